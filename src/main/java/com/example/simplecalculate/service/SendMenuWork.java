/*
 * WorkManager job that reports per-menu usage counts. The constructor runs on creation: it loads
 * the menu list ordered by CodeConfig's permutation table and turns each item with a positive day
 * count into a MenuCountData record kept in menuCounts. doWork then calls uploadMenuData. That
 * method signs each record from a key-sorted parameter map, serializes the list with a Timestamp
 * adapter and posts it through a Retrofit MenuCountApi.
 */
package com.example.simplecalculate.service;

import menu.StatisticalData;

import util.AppUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.c_2;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.MenuCountData;
import com.example.simplecalculate.ui.menu.data.MenuData;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

import app.calc.misc.CalcHelper;

import timber.log.Timber;

import network.MenuCountApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timeutil.TimestampAdapter;

/**
 * 发送菜单统计数据的工作者类
 * <p>
 * 继承自{@link Worker}，实现异步发送菜单相关操作。
 */
public class SendMenuWork extends Worker {


    /**
     * 构造方法
     *
     * @param context      上下文
     * @param workerParams 工作者参数
     */
    public SendMenuWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        //获取菜单
        int[] permutationTable = CodeConfig.getPermutationTable();
        // Building the list here means the upload sends counts as they stood when the worker was
        // created, not when doWork runs.
        List<MenuData> menuDataList = EditMenuOrderFragment.loadMenuList(permutationTable, context);
        List<MenuCountData> menuCountDataList = new ArrayList<>();
        if (menuDataList.size() != 0) {
            for (MenuData menuItemData : menuDataList) {
                //获取统计数据
                if (menuItemData.getStatisticalData().dayCount > 0L) {
                    StatisticalData item = menuItemData.getStatisticalData();
                    MenuCountData menuCountData = new MenuCountData();
                    menuCountData.setId(0L);
                    menuCountData.setAppVer(AppUtils.getVersionName(context));
                    menuCountData.setDatetime(new Timestamp(System.currentTimeMillis()));
                    menuCountData.setCount(item.totalCount);
                    // Fields are filled as written: the year pair takes monthKey/monthCount and
                    // the mon pair takes weekKey/weekCount, and the signature below covers these
                    // same values.
                    menuCountData.setYearStr(item.monthKey);
                    menuCountData.setYearCount(item.monthCount);
                    menuCountData.setMonStr(item.weekKey);
                    menuCountData.setMonCount(item.weekCount);
                    menuCountData.setDayStr(item.dayKey);
                    menuCountData.setDayCount(item.dayCount);
                    menuCountData.setCalFun(menuItemData.getFunCode());
                    menuCountData.setFunName(menuItemData.getFunCode().name());
                    // Both appId and deviceId get the function name appended, e.g. app id "X" and
                    // function F1 give "X-F1", so each record differs per menu function.
                    menuCountData.setAppId(AppUtils.getAppId(context) + "-" + menuCountData.getFunName());
                    menuCountData.setDeviceId(
                            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + menuCountData.getFunName());
                    //添加到集合
                    menuCountDataList.add(menuCountData);
                }
            }
            // This JSON is only logged; the uploaded body is built separately in uploadMenuData
            // with the Timestamp adapter.
            Gson gson = new Gson();
            String data = gson.toJson(menuCountDataList);
            Timber.d("发送的菜单数据：%s", data);
        }
        menuCounts = menuCountDataList;
    }

    /**
     * 菜单计数列表
     */
    public final List menuCounts;

    /**
     * 执行工作的方法
     *
     * @return {@link ListenableWorker.Result}
     */
    @Override
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        try {
            //上传菜单数据
            uploadMenuData(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions while building or signing the request mark the work failed. Network
            // errors arrive later in the CalcHelper callback and do not change this result.
            return new ListenableWorker.Result.Failure();
        }
        return new ListenableWorker.Result.Success(Data.EMPTY);
    }

    /**
     * 上传菜单数据
     */
    public final void uploadMenuData(Context context) {
        //获取数据发送的地址
        String url = AppUtils.getConfigValue(context, "parameter7");
        //获取客户端
        OkHttpClient client = AppUtils.getHttpClient();
        //获取签名秘钥
        String mason = AppUtils.getConfigValue(context, "parameter6");
        //获取密钥
        String secret = AppUtils.getConfigValue(context, "parameter5");
        //获取数据
        List menuCountDataList = menuCounts;
        // With a null or empty list the method returns without building a Retrofit instance or
        // request.
        if (menuCountDataList != null && menuCountDataList.size() > 0) {
            List countList = menuCounts;
            CalcHelper menuCallback = new CalcHelper(1);
            // Retrofit rejects a "parameter7" base URL that is malformed or lacks a trailing
            // slash, and the exception makes doWork return Failure.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.client(client);
            MenuCountApi api = retrofitBuilder.build().create(MenuCountApi.class);
            if (countList == null || countList.size() == 0) {
                throw new NullPointerException("菜单签名数据为空，出现异常");
            }
            List<MenuCountData> signedList = new ArrayList<>();
            for (MenuCountData item : (List<MenuCountData>) countList) {
                //按键名排序的签名参数
                TreeMap<String, String> params = new TreeMap<>();
                // TreeMap keeps keys in natural String order, so c_2.F always gets them as appId,
                // appVer, calFunction, count, datetime, day, dayCount and so on, whatever order
                // they are put in.
                params.put("key", secret);
                params.put("deviceId", item.getDeviceId());
                params.put("appId", item.getAppId());
                Timestamp datetime = item.getDatetime();
                // Rendered in UTC with milliseconds, e.g. a Timestamp at 12:00 in a UTC+8 zone
                // becomes "...T04:00:00.000".
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                params.put("datetime", format.format(datetime));
                params.put("funName", item.getFunName());
                params.put("calFunction", String.valueOf(item.getCalFun().getId()));
                params.put("count", String.valueOf(item.getCount()));
                params.put("year", item.getYearStr());
                params.put("yearCount", String.valueOf(item.getYearCount()));
                params.put("mon", item.getMonStr());
                params.put("monCount", String.valueOf(item.getMonCount()));
                params.put("day", item.getDayStr());
                params.put("dayCount", String.valueOf(item.getDayCount()));
                params.put("appVer", item.getAppVer());
                String sign = c_2.F(params, mason);
                // Key and sign are written onto the very objects held in menuCounts.
                item.setKey(secret);
                item.setSign(sign);
                // A null signature aborts the whole batch, so no records are sent.
                if (item.getSign() == null) {
                    throw new NullPointerException("MenuCountController 菜单数据签名出现空指针异常");
                }
                signedList.add(item);
            }
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The body is sent as a raw RequestBody, so this adapter, not the
            // GsonConverterFactory, decides how datetime appears in the JSON.
            gsonBuilder.registerTypeAdapter(Timestamp.class, new TimestampAdapter());
            String json = gsonBuilder.create().toJson(signedList);
            MediaType contentType = MediaType.get("application/json; charset=utf-8");
            // enqueue returns at once, so doWork reports Success before any response arrives.
            api.uploadMenuCounts(RequestBody.create(json, contentType)).enqueue(menuCallback);
        }
    }

}
