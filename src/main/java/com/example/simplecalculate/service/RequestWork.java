/*
 * Background WorkManager job that raises three launch counters, uploads a device report and then
 * saves the counters. doWork calls loadCounts, which gets a JSON map from the "startupCount_log"
 * preferences through loadLaunchCounts and fills the int fields. It then raises each counter under
 * its d_2 key and calls postDeviceData. Last, it writes countMap back as JSON. The fields are
 * state shared across these steps, so loadCounts must run before the increments and the upload.
 */
package com.example.simplecalculate.service;

import util.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.data.CalPostDeviceData;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import store.PreferenceStore;

import app.calc.misc.CalcHelper;

import network.DeviceDataUploader;

public class RequestWork extends Worker {

    /**
     * Parsed from countMap by loadCounts, 0 when the key is absent, then pre-incremented in doWork
     * before being stored.
     */
    public int dayCount;
    public int monthCount;
    public int yearCount;
    /**
     * Map returned by loadLaunchCounts; doWork mutates it and serializes it back under the "map"
     * preference key.
     */
    public Map countMap;

    /**
     * 构造方法
     */
    public RequestWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 获取应用安装时间
     *
     * @return 安装时间
     */
    public static String getInstallTime(Context context) {
        PreferenceStore mrKeyValue = PreferenceStore.getInstance(context);
        String cntdnJson = mrKeyValue.getString("countdown_list_install");
        String nowTime = d_2.y("yyyy-MM-dd HH:mm:ss", new Date());
        // On the first call nothing is stored, so a one-item list dated now is saved and the
        // current time is returned. Later calls return the first saved item's target date. An
        // empty saved list falls through to the current time.
        if (AppUtils.isNotEmpty(cntdnJson)) {
            Gson gson = new Gson();
            List<CountdownData> countdownDataList = gson.fromJson(cntdnJson, new RequestWork$2().getType());
            if (countdownDataList.size() >= 1) {
                return countdownDataList.get(0).getTargetDate();
            }
        } else {
            //初始化默认的倒计时
            List<CountdownData> countdownDataList = new ArrayList<CountdownData>();
            // 获取当前时间
            Date now = new Date();
            CountdownData dataItem0 = new CountdownData(0, 0, "default_countdown", d_2.y("yyyy-MM-dd HH:mm:ss", now));
            countdownDataList.add(dataItem0);
            //保存数据
            Gson gson = new Gson();
            String json = gson.toJson(countdownDataList);
            PreferenceStore.getInstance(context).saveInstallCountdown(json);
        }
        return nowTime;
    }

    /**
     * 获取sharedPreferences 内存储的map值
     *
     * @return Map
     */
    public static Map<String, String> loadLaunchCounts(Context context) {
        // With no saved string an empty map is returned. Otherwise the d_2.m() key is checked
        // first, and if present the map is returned unchanged. If it is absent it is added as "0"
        // and the d_2.n() key is checked the same way. Only when that key is also missing is the
        // d_2.o() key examined.
        Map<String, String> map = new HashMap<>(32);
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("startupCount_log", Context.MODE_PRIVATE);
        String mapStr = sharedPreferences.getString("map", "");
        if (AppUtils.isNotEmpty(mapStr)) {
            Gson gson = new Gson();
            map = gson.fromJson(mapStr, new RequestWork$3().getType());
            String dateKeyDay = d_2.m();
            if (!map.containsKey(dateKeyDay)) {
                map.put(dateKeyDay, "0");
            } else {
                return map;
            }
            String dateKeyMon = d_2.n();
            if (!map.containsKey(dateKeyMon)) {
                map.put(dateKeyMon, "0");
            } else {
                return map;
            }
            String dateKeyYear = d_2.o();
            if (!map.containsKey(dateKeyYear)) {
                // Clearing also drops the two entries added just above, so a map like {old:"3"}
                // holding none of the three keys ends as only the d_2.o() key at "0".
                map.clear();
                map.put(dateKeyYear, "0");
            }
        }
        return map;
    }

    /**
     * 执行任务
     *
     * @return {@link ListenableWorker.Result}
     */
    @Override
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        try {
            //加载数据
            loadCounts();
            //新增次数
            countMap.put(d_2.m(), String.valueOf(++dayCount));
            countMap.put(d_2.n(), String.valueOf(++monthCount));
            countMap.put(d_2.o(), String.valueOf(++yearCount));
            //请求服务器
            postDeviceData(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from loading or counting returns Failure before the save below, so the
            // stored map keeps its old values. postDeviceData catches its own exceptions.
            return new ListenableWorker.Result.Failure();
        }
        //更新数据
        if (countMap.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(countMap);
            SharedPreferences sharedPreferences = context.getSharedPreferences("startupCount_log",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("map", json);
            editor.apply();
        }
        return new ListenableWorker.Result.Success(Data.EMPTY);
    }

    /**
     * 加载统计次数
     */
    public final void loadCounts() {
        // Counts are parsed with Integer.parseInt, so a non-numeric stored value throws
        // NumberFormatException, which doWork turns into Failure.
        countMap = loadLaunchCounts(getApplicationContext());
        Timber.d("加载统计次数信息%s", countMap.toString());
        String countDayStr = (String) countMap.get(d_2.m());
        String countMonStr = (String) countMap.get(d_2.n());
        String countYearStr = (String) countMap.get(d_2.o());

        dayCount = (countDayStr == null) ? 0 : Integer.parseInt(countDayStr);
        monthCount = (countMonStr == null) ? 0 : Integer.parseInt(countMonStr);
        yearCount = (countYearStr == null) ? 0 : Integer.parseInt(countYearStr);
    }

    /**
     * 上传app数据
     *
     * @param context 上下文
     */
    public final void postDeviceData(Context context) {
        try {
            CalPostDeviceData postDeviceData = new CalPostDeviceData();
            postDeviceData.setDayCount(dayCount);
            postDeviceData.setMonthCount(monthCount);
            postDeviceData.setYearCount(yearCount);
            postDeviceData.setAppLaunchCount(CodeConfig.startupCount);
            // This rereads the preferences rather than using countMap, and doWork saves only after
            // this method returns. The details sent are therefore the counts stored before this
            // run's increments.
            postDeviceData.setDetailsCount(new Gson().toJson(loadLaunchCounts(getApplicationContext())));
            postDeviceData.setAppId(AppUtils.getAppId(context));
            postDeviceData.setDatetime(d_2.z());
            postDeviceData.setMobileModel(AppUtils.getBrand());
            postDeviceData.setSdkVersion(Build.VERSION.SDK_INT);
            postDeviceData.setAppVersion(AppUtils.getVersionName(context));
            postDeviceData.setDeviceId(
                    Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID));
            postDeviceData.setCalConfig("");
            postDeviceData.setOtherInfo("");
            //获取安装时间
            String installTime = getInstallTime(context);
            Timber.d("应用的安装时间是：%s", installTime);
            postDeviceData.setInstallTime(installTime);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height comes first, e.g. a 1080 by 2340 portrait screen gives "2340*1080".
            String mobileSize = dm.heightPixels + "*" + dm.widthPixels;
            postDeviceData.setMobileSize(mobileSize);
            // 获取密钥
            String key = AppUtils.getConfigValue(context, "parameter5");
            // 设置密钥
            postDeviceData.setKey(key);
            //获取数据发送的地址
            String url = AppUtils.getConfigValue(context, "parameter7");
            //上传app数据
            DeviceDataUploader uploader = new DeviceDataUploader();
            // Endpoint comes from "parameter7" and the signing secret from "parameter6", while
            // "parameter5" travels in the payload as key; SendMenuWork reads the same three
            // values.
            uploader.client = AppUtils.getHttpClient();
            uploader.baseUrl = url;
            uploader.signSecret = AppUtils.getConfigValue(context, "parameter6");
            uploader.upload(postDeviceData, new CalcHelper(0));
        } catch (Exception e) {
            // Failures while building or starting the upload are only logged, so doWork still
            // saves the counts and returns Success.
            Timber.e("上传app数据发生异常");
            e.printStackTrace();
        }
    }


}
