/*
 * Background service that checks a remote update descriptor and, when a newer version applies,
 * either opens an update dialog or starts an APK download. onHandleIntent picks a stored address
 * by locale and fetches a JSON array over an OkHttp client whose trust store holds only the
 * bundled service.crt. From the array's first object it reads the version, forced-update,
 * time-window and server fields. A reported server is adopted only after checkServer fetches it
 * and it reports the same address; the serverUrl field carries that value between the two methods.
 * A broadcast reports the decision, and CodeConfig flags steer and record the outcome.
 */
package com.example.simplecalculate.service;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import util.AppUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.jvm.internal.Intrinsics;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.windows.UpdateDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.UpdaterConnection;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.service.DownloadService;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

import network.HostVerifier;

import store.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

import theme.ThemeColors;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UpdateService extends IntentService {

    /**
     * Set from the "server" field of the latest descriptor in onHandleIntent and compared by
     * checkServer; null until a descriptor is parsed.
     */
    public String serverUrl;

    /**
     * Alias index under which the bundled certificate is stored in the key store.
     */
    public static final int BASE_INDEX = 0;

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * 版本号对比
     *
     * @param context 上下文
     * @param version 版本号
     * @return true表示新版本较高
     */
    public static boolean isOlderVersion(Context context, String version) {
        // Compares the installed version name with the given one; true when the given version is
        // newer.
        return isOlderVersion(AppUtils.getVersionName(context), version);
    }

    /**
     * 版本号逐段对比
     *
     * @param curVersion 当前版本号
     * @param sNewVersion 新版本号
     * @return true表示新版本较高
     */
    public static boolean isOlderVersion(String curVersion, String sNewVersion) {
        //用新版本的版本号和当前的版本号进行对比，新版本的版本号更高为true
        String[] cur = curVersion.split("\\."), neu = sNewVersion.split("\\.");
        // Missing segments count as 0 and each segment is compared as an integer. "1.2" against
        // "1.2.1" gives 0<1, true. "1.10" against "1.9" gives 10>9, false. Equal versions return
        // false, and a non-numeric segment such as "2-beta" throws NumberFormatException.
        for (int i = 0; i < Math.max(cur.length, neu.length); i++) {
            int c = i < cur.length ? Integer.parseInt(cur[i]) : 0;
            int n = i < neu.length ? Integer.parseInt(neu[i]) : 0;
            if (c != n) {
                return c < n;
            }
        }
        return false;
    }

    /**
     * 检查是否应该显示更新
     *
     * @param context 上下文
     * @return 是否显示更新
     */
    public static boolean shouldShowUpdate(Context context) {
        PreferenceStore mrKeyValue = PreferenceStore.getInstance(context);
        String cntdnJson = mrKeyValue.getString("countdown_list_install");
        //计数
        int countNum = 0;
        try {
            CountdownData countdownData = null;
            if (!d_2.D(cntdnJson)) {
                Gson gson = new Gson();
                Type token = new TypeToken<List<CountdownData>>() { }.getType();
                List<CountdownData> list = gson.fromJson(cntdnJson, token);
                countdownData = list.get(0);
            }
            // With no stored list countNum is 1. A parse or date failure, including an empty list,
            // leaves it 0. Otherwise it is the absolute value of ThemeColors.daysUntil for the
            // first item's target date.
            countNum = countdownData == null ? 1 : Math.abs(ThemeColors.daysUntil(countdownData.getTargetDate()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UpdateService", "发生异常");
        }
        // Both must hold: 11 launches with countNum 6 gives true, while 11 launches with 5, or any
        // case above, gives false.
        return CodeConfig.startupCount > 10 && countNum > 5;
    }

    /**
     * 构建信任客户端
     *
     * @return {@link HttpClient}
     */
    public final OkHttpClient buildTrustedClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null);

            // The key store starts empty via load(null) and receives only this asset's
            // certificate, so the trust managers accept only chains leading to it.
            InputStream caInput = UpdateService.this.getAssets().open("service.crt");
            keyStore.setCertificateEntry(Integer.toString(BASE_INDEX), cf.generateCertificate(caInput));
            SSLContext sslContext = SSLContext.getInstance("TLS");
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            sslContext.init(null, trustManagers, new SecureRandom());
            // OkHttp's sslSocketFactory overload needs the matching X509TrustManager, so any other
            // trust-manager array throws IllegalStateException, caught below.
            if (trustManagers.length == 1 && (trustManagers[0] instanceof X509TrustManager)) {
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                HostVerifier verifier = new HostVerifier(1);
                Intrinsics.areEqual(verifier, builder.getHostnameVerifier$okhttp());
                builder.hostnameVerifier(verifier);
            } else {
                throw new IllegalStateException(
                        "Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
        } catch (Exception e) {
            // On any exception the builder is built without the custom socket factory or verifier,
            // so OkHttp defaults apply.
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * 请求服务器
     *
     * @param updateUrl 更新url
     * @return 服务器返回的地址是否与当前地址一致
     */
    public final boolean checkServer(String updateUrl) {
        Timber.d("新服务器app升级地址：%s", updateUrl);
        OkHttpClient client = buildTrustedClient();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(updateUrl);
        Request request = reqBuilder.build();
        try {
            Call call = client.newCall(request);
            Response response = call.execute();
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            // Only the first array element is read; an empty array, a non-JSON body, a missing
            // "server" or a network error all yield false.
            JSONArray jsonArray = new JSONArray(body.string());
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // True only when the fetched server reports the same "server" value already held in
            // serverUrl.
            if (!jsonObject.getString("server").equals(serverUrl)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 探测升级地址
     *
     * @param intent -
     */
    @Override
    public final void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String updateUrl;
            //初始服务器
            if (AppUtils.isChinese(this)) {
                // Chinese locale selects "ID0", otherwise "ID1". A missing entry leaves updateUrl
                // null, so the request below throws and no update follows.
                updateUrl = (String) ConfigStore.store.getAddressMap(this).get("ID0");
            } else {
                updateUrl = (String) ConfigStore.store.getAddressMap(this).get("ID1");
            }
            Timber.d("服务器app正在使用升级地址：%s", updateUrl);
            String versionUrl = "";
            try {
                Map<String, String> downAddrMap = ConfigStore.store.getAddressMap(this);
                OkHttpClient client = buildTrustedClient();
                // 先请求服务器
                Request.Builder reqBuildService = new Request.Builder();
                reqBuildService.url(updateUrl);
                Request request = reqBuildService.build();
                Timber.d("updateUrl：%s", updateUrl);
                Call call = client.newCall(request);
                Response response = call.execute();
                ResponseBody body = response.body();
                //处理更新服务器可用性
                if (body != null) {
                    String bodyJsonStr = Objects.requireNonNull(body).string();
                    JSONArray jsonArray = new JSONArray(bodyJsonStr);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // A JSONException from any missing key aborts this block, leaving versionUrl
                    // empty. Then no broadcast is sent and the final branch clears
                    // showUpdateDialog.
                    String serverId = jsonObject.getString("serverId");
                    boolean isForceUpdate = jsonObject.getBoolean("fUpdate");
                    String minVersion = jsonObject.getString("fUpdateVersion");
                    serverUrl = jsonObject.getString("server");
                    String version = jsonObject.getString("version");
                    String name = jsonObject.getString("name");
                    String type = jsonObject.getString("type");
                    String log = jsonObject.getString("log");
                    // forceUpdateEnable changes only when fUpdateVersion is not newer than
                    // version, and becomes true only if fUpdate is set and the installed version
                    // is below fUpdateVersion. With version 2.0 and fUpdateVersion 1.5, installed
                    // 1.4 forces and 1.6 does not. With fUpdateVersion 2.1 the flag keeps its old
                    // value.
                    if (!UpdateService.isOlderVersion(version, minVersion)) {
                        if (isForceUpdate && UpdateService.isOlderVersion(this, minVersion)) {
                            Timber.e("版本过低，为了更好提升体验请升级最新版本");
                            isForceUpdate = true;
                        } else {
                            isForceUpdate = false;
                        }
                        CodeConfig.forceUpdateEnable = isForceUpdate;
                    }
                    CodeConfig.pTag = jsonObject.getBoolean("pTag");
                    CodeConfig.enableTag = jsonObject.getBoolean("enableTag");
                    // The server is switched only for a non-empty "ID0" or "ID1" entry confirmed
                    // by checkServer. The stored map then gains the address plus log, name and
                    // version, and the package URL below is built from the new server.
                    if (AppUtils.isNotEmpty(serverId, serverUrl)
                            && ("ID0".equals(serverId) || "ID1".equals(serverId))
                            && this.checkServer(serverUrl)) {
                        //服务器地址保存到本地存储
                        downAddrMap.put(serverId, serverUrl);
                        downAddrMap.put("log", log);
                        downAddrMap.put("name", name);
                        downAddrMap.put("version", version);
                        //存储数据
                        ConfigStore.store.saveAddressMap(downAddrMap);
                        updateUrl = serverUrl;
                    }
                    int startTime = jsonObject.getInt("startTime");
                    int endTime = jsonObject.getInt("endTime");
                    Calendar instance = Calendar.getInstance();
                    //当前的小时
                    int currHour = instance.get(Calendar.HOUR_OF_DAY);
                    Timber.d(
                            "StartTime:" + startTime + "\n" + "endTime:" + endTime + "\n" + "currentHour:" + currHour);
                    //当前版本比新版本低6以上时不受时间段限制，否则须在对应的时间段(开始跟结束时间小于等于24并且大于等于0)
                    boolean inTime;
                    // Dots are stripped and the digits compared as integers, so installed 1.2.3
                    // (123) against remote 1.3.0 (130) gives 129<130 and skips the hour window. A
                    // non-digit character makes parseInt throw, ending the check with no update.
                    if (Integer.parseInt(AppUtils.getVersionName(this).replaceAll("\\.", "")) + 6
                            < Integer.parseInt(version.replaceAll("\\.", ""))) {
                        inTime = true;
                    } else if (startTime <= 24 && endTime <= 24 && startTime >= 0 && endTime >= 0) {
                        // When start is below end the window is [start, end), e.g. 9 to 18 allows
                        // hours 9–17. Otherwise it wraps inclusively, e.g. 22 to 6 allows 22, 23
                        // and 0–6. Equal bounds such as 10 and 10 match every hour.
                        if (startTime < endTime) {
                            inTime = currHour >= startTime && currHour < endTime;
                        } else {
                            inTime = currHour <= endTime || currHour >= startTime;
                        }
                    } else {
                        inTime = false;
                    }
                    //是否要升级软件
                    boolean isTrue;
                    // manualCheck bypasses only the window; the "update" flag and a newer remote
                    // version are still required.
                    if ((inTime || CodeConfig.manualCheck) && jsonObject.getBoolean("update")
                            && UpdateService.isOlderVersion(this, version)) {
                        isTrue = true;
                    } else {
                        isTrue = false;
                    }
                    //发送广播应用升级状态
                    Intent i = new Intent("com.example.simplecalculate.UPDATE_BROADCAST");
                    // Sent whether or not an update is due, with updateBit carrying the decision.
                    i.putExtra("updateBit", isTrue);
                    sendBroadcast(i);
                    if (isTrue) {
                        // The last path segment of the address in use is replaced, e.g.
                        // "host/dir/info" with name "calc", version "1.3.0" and type ".apk" gives
                        // "host/dir/calc1.3.0.apk".
                        versionUrl =
                                updateUrl.substring(0, updateUrl.lastIndexOf("/") + 1) + name + version +
                                        type;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //更新
            boolean isTrue = !versionUrl.isEmpty();
            if (isTrue) {
                //升级弹窗通知
                synchronized (this) {
                    if (CodeConfig.showUpdateDialog) {
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                        // context.
                        Intent i = new Intent(UpdateService.this, UpdateDialog.class).setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }
                // With the dialog flag off, the download starts directly through AppUpdater using
                // the application context from LitePalApplication.
                if (!CodeConfig.showUpdateDialog) {
                    //直接启动下载
                    Context context = LitePalApplication.getContext();
                    AppUpdater updater = new AppUpdater();
                    updater.context = context;
                    UpdateConfig config = new UpdateConfig();
                    config.showNotification = true;
                    config.installApk = true;
                    config.notificationId = 102;
                    config.reDownload = true;
                    config.reDownloadCount = 3;
                    config.showPercentage = true;
                    config.vibrate = true;
                    config.sound = false;
                    updater.config = config;
                    //下载地址
                    config.url = versionUrl;
                    if (TextUtils.isEmpty(versionUrl)) {
                        throw new NullPointerException("Url must not be empty.");
                    }
                    //如果是来自activity的context
                    if ((Context) updater.context instanceof Activity
                            && !TextUtils.isEmpty(((UpdateConfig) updater.config).path)) {
                        //是否有需要的权限
                        boolean readBit =
                                ContextCompat.checkSelfPermission(
                                        (Activity) (Context) updater.context,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED;
                        boolean writeBit =
                                ContextCompat.checkSelfPermission(
                                        (Activity) (Context) updater.context,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED;
                        // Both storage permissions are requested together with code 102 if either
                        // is missing; the code continues without waiting for the answer.
                        if (readBit || writeBit) {
                            //动态申请读取写入权限
                            ActivityCompat.requestPermissions(
                                    (Activity) (Context) updater.context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        }
                    }
                    Context context1 = (Context) updater.context;
                    if (((UpdateConfig) updater.config).showNotification) {
                        //通知权限是否已开启
                        boolean notifyEnabled = false;
                        // Below API 26, or when the app's notification importance is not NONE, the
                        // OP_POST_NOTIFICATION app-op is read through reflection on
                        // checkOpNoThrow. A result of 0, AppOpsManager.MODE_ALLOWED, marks
                        // notifications as enabled.
                        if (Build.VERSION.SDK_INT < 26
                                || ((NotificationManager) context1.getSystemService(
                                        Context.NOTIFICATION_SERVICE))
                                        .getImportance()
                                        != NotificationManager.IMPORTANCE_NONE) {
                            AppOpsManager appOps =
                                    (AppOpsManager) context1.getSystemService(Context.APP_OPS_SERVICE);
                            ApplicationInfo appInfo = context1.getApplicationInfo();
                            String pkg = context1.getApplicationContext().getPackageName();
                            int uid = appInfo.uid;
                            try {
                                Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
                                Method checkOpNoThrowMethod =
                                        appOpsClazz.getMethod("checkOpNoThrow", int.class, int.class,
                                                String.class);
                                Field opPostNotificationValue =
                                        appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
                                Integer integer = (Integer) opPostNotificationValue.get(Integer.class);
                                int value = integer;
                                if (((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg)).intValue() == 0) {
                                    notifyEnabled = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A disabled or unreadable notification state only logs a warning; the
                        // download still proceeds.
                        if (!notifyEnabled) {
                            Log.w("AppUpdater", "Notification permission not enabled.");
                        }
                    }
                    Intent intent2 = new Intent((Context) updater.context, DownloadService.class);
                    EnumNameUtils.assertNull(updater.manager);
                    // With a callback set, the download service is bound so it can report back
                    // through UpdaterConnection. Without one, the config travels as the
                    // "app_update_config" extra and the service is just started.
                    if ((UpdateCallback) updater.callback != null) {
                        updater.connection = new UpdaterConnection(1, updater);
                        //绑定下载服务
                        ((Context) updater.context).getApplicationContext()
                                .bindService(
                                        intent2,
                                        (ServiceConnection) updater.connection,
                                        Context.BIND_AUTO_CREATE);
                    } else {
                        //启动下载服务
                        intent2.putExtra("app_update_config", (UpdateConfig) updater.config);
                        ((Context) updater.context).startService(intent2);
                    }
                    //重置手动检测字段
                    CodeConfig.manualCheck = false;
                }
            } else {
                // No update URL was built, so the dialog flag is cleared; manualCheck is reset
                // only on the direct-download path above.
                CodeConfig.showUpdateDialog = false;
            }
        }
    }
}
