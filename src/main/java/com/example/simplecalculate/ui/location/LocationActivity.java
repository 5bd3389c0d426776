package com.example.simplecalculate.ui.location;

import D.g_2;

import L0.c_2;

import M2.b0_2;
import M2.d2_2;
import M2.g2_2;
import M2.y0_2;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.D_2;
import androidx.lifecycle.a0_2;

import base.BaseActivity;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.account.QueryResultConsumer;
import com.example.simplecalculate.ui.account.ResultViewBinder;
import com.example.simplecalculate.widget.ClearEditText;
import com.google.gson.Gson;

import coordinate.ArticleItem;
import coordinate.CoordinateDao;
import coordinate.CoordinateQueryCallable;
import coordinate.LocationRepository;

import e3.b_2;

import f.h_2;
import f.i_2;

import f0.A_2;
import f0.G_2;

import app.ui.handlers.ClickHandler;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.location.listener.LocationActionClickListener;
import app.location.listener.LocationEditorActionListener;
import locator.LocationInputDialog;
import app.location.listener.LocationUpdateListener;
import app.location.listener.LocationViewModel;

import m.O_2;

import observer.InsertObserver;

import util.AppUtils;

import v2.K_2;
import v2.r_2;

import y0.n_2;

public class LocationActivity extends BaseActivity implements c_2 {
    public LocationViewModel viewModel;
    public b_2 disposables;
    public O_2 locationClient;
    public L0.b_2 locationOption = null;

    public r_2 cache;
    public LocationInputDialog inputDialog;

    public i_2 gpsDisabledDialog;
    public long coordinateCount;
    public ArticleItem locationInfo;
    public int accentColor;
    public boolean manualMode = false; // 名称输入模式标志位（默认false=自动定位）
    public int configWidth;
    public int configHeight;
    public static final int defaultValue = 0;
    public boolean forceRefresh;

    public int groupId;

    public LocationManager locationManager; //位置管理
    public LocationRepository repository;
    public i_2 permissionDialog; //定位权限弹框提示

    public int updateCount; // 定位成功回调次数


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        androidx.activity.m_2.a(this);
        super.onCreate(savedInstanceState);
        configWidth = CodeConfig.colorScheme;
        configHeight = CodeConfig.colorShade;
        // 获取主题强调色
        accentColor = M1.a_2.K(configWidth, configHeight, this);

        // A zero theme result means no accent color, so the color resource is used instead.
        if (accentColor == defaultValue) {
            accentColor = D.d_2.a(this, R.color.sizer_core_accent);
        } else {
            accentColor = M1.a_2.K(configWidth, configHeight, this);
        }

        groupId = 1;

        v2.f_2 cacheBuilder = new v2.f_2();
        // -1 marks both settings as unset; the check below throws if the expiry was already set.
        cacheBuilder.a = -1L;
        cacheBuilder.b = -1L;

        cacheBuilder.a = 10L;
        TimeUnit unit = TimeUnit.SECONDS;
        if (cacheBuilder.b != -1L) {
            throw new IllegalStateException(M1.a_2.O("expireAfterWrite was already set to %s ns", cacheBuilder.b));
        }
        // 写入后 60 秒过期
        cacheBuilder.b = unit.toNanos(60L);

        cache = new r_2(cacheBuilder);
        // Seeds the flag that saveLocation reads. Missing (after the 60 s expiry) or TRUE lets the
        // next fix overwrite locationInfo whatever its accuracy.
        cache.h.put("setTag", Boolean.TRUE); //填充 或 写入数据
        disposables = new b_2(0);

        ///横竖屏适配
        if (!AppUtils.isTablet(this)) {
            // Phones are locked to portrait; tablets may rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // 浅色模式下使用深色状态栏图标
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            // This call replaces all other system UI visibility flags on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_location);

        // 构建坐标点
        locationInfo = new ArticleItem();
        locationInfo.groupId = groupId;

        // 初始化 ViewModel
        viewModel = (LocationViewModel) new f.c_2((a0_2) this).t(LocationViewModel.class);

        // 初始化定位系统
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        // 初始化Repository
        repository = new LocationRepository(this);

        // 异步请求组内坐标总数
        long groupIdArg = groupId;
        CoordinateDao dao = repository.dao;
        G_2 countQuery = n_2.p(1, "SELECT COUNT(*) FROM coordinate WHERE group_id=?");
        // Binds groupId to the query's single placeholder; the index starts at 1.
        countQuery.E(1, groupIdArg);
        j0.e_2.a((A_2) dao.database, new String[]{"coordinate"}, new CoordinateQueryCallable(dao, countQuery, 1))
                .Q(u3.e_2.b)
                .G(c3.c_2.a())
                .O(new QueryResultConsumer(1, this));

        // 观察 ViewModel 数据变化
        viewModel.getSecondEvent().e(this, new j0.b_2(18, this));

    }

    /**
     * 保存手动输入名称的坐标点，尚未换算坐标时先复制坐标点再换算
     */
    public final void saveNamedLocation(View view, EditText nameInput) {
        AppUtils.hideKeyboard(this, view);
        String name = nameInput.getText().toString();
        // Only a truly empty name is rejected. Whitespace passes, and the dialog stays open on
        // rejection.
        if (!TextUtils.isEmpty(name)) {
            ArticleItem item = locationInfo;
            item.name = name;
            LocationRepository repo = repository;
            ArticleItem[] items = new ArticleItem[1];
            // Either converted value at exactly 0.0 counts as not yet converted, including a
            // genuine 0.0 result.
            if (item.convertedLongitude == 0.0 || item.convertedLatitude == 0.0) {
                // 通过 Gson 深拷贝，避免修改当前坐标点
                Gson gson = new Gson();
                // The JSON round trip gives a separate object, so locationInfo keeps its raw,
                // unconverted values for later fixes and saves.
                item = gson.fromJson(gson.toJson(item), ArticleItem.class);
                ArticleItem converted = com.bumptech.glide.d_2.u(item.longitude, item.latitude);
                double convertedLongitude = converted.longitude;
                item.convertedLongitudeStr = String.valueOf(convertedLongitude);
                item.convertedLongitude = convertedLongitude;
                double convertedLatitude = converted.latitude;
                item.convertedLatitudeStr = String.valueOf(convertedLatitude);
                item.convertedLatitude = convertedLatitude;
                // Altitude is copied unchanged into the converted fields.
                double altitude = item.altitude;
                item.convertedAltitudeStr = String.valueOf(altitude);
                item.convertedAltitude = altitude;
                item.converted = true;
            }
            items[0] = item;
            CoordinateDao dao = repo.dao;
            DaoCallable insertCallable = new DaoCallable(dao, 4, items);
            new k3.a_2(insertCallable).h0(u3.e_2.b).f0(new InsertObserver(4, this));
            // The dialog closes as soon as the insert is scheduled, without waiting for its
            // result.
            inputDialog.dismiss();
        } else {
            Toast.makeText(getApplicationContext(), getString(2131886609), Toast.LENGTH_SHORT).show();
        }
    }

    public final void showGpsDisabledDialog() {
        try {
            // 1. 加载 Dialog 视图
            View dialogView = LayoutInflater.from(this).inflate(
                    R.layout.activity_permission, null, false);

            // 2. 创建 Dialog
            I2.b_2 builder = new I2.b_2(this, R.style.AlertDialog);
            builder.j(dialogView);
            gpsDisabledDialog = builder.c();

            // 3. 初始化视图组件
            TextView tvTitle = dialogView.findViewById(R.id.tv_permission_title);
            TextView tvContent = dialogView.findViewById(R.id.tv_permission_content);
            Button btnGoSettings = dialogView.findViewById(R.id.btn_go_settings);
            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

            // 4. 设置文本内容
            tvTitle.setText(R.string.bsec_blss_notice);
            tvTitle.setGravity(Gravity.LEFT); // 左对齐
            tvContent.setText(R.string.gps_request_msg_config);
            tvContent.setTextSize(18.0F);

            btnGoSettings.setText(R.string.monitoringshare_string);
            btnCancel.setText(R.string.utc_timetnow);

            // 5. 绑定点击事件
            btnGoSettings.setOnClickListener(new LocationActionClickListener(this, 1));
            btnCancel.setOnClickListener(new LocationActionClickListener(this, 2));

            // 6. 样式：使用强调色
            btnCancel.setTextColor(accentColor);

            // 7. 显示 Dialog
            gpsDisabledDialog.setCanceledOnTouchOutside(false);
            gpsDisabledDialog.show();

            // 8. 调整 Dialog 尺寸
            Window window = gpsDisabledDialog.getWindow();
            //适配深色模式
            if (AppUtils.isNightMode(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
            }

            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Integer division comes first. A 1080 px screen gives 1080 / 6 * 5 = 900 px; if 320
            // dp is 960 px there, the width is 900.
            params.width = Math.min(screenWidth / 6 * 5, AppUtils.dpToPx(this, 320));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(params.width, params.height);
            gpsDisabledDialog.setCancelable(true); // 允许返回键关闭

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 销毁定位客户端
        if (locationClient != null) {
            try {
                Object client = locationClient.j;
                if (client != null) {
                    y0_2 manager = (y0_2) client;
                    try {
                        manager.b(1011, 0L, null);
                        manager.q = true;
                    } catch (Throwable e) {
                        b0_2.i(e, "ALManager", "onDestroy");
                    }
                }
            } catch (Throwable e) {
                b0_2.i(e, "AMClt", "onDy");
            }
            locationClient = null;
            locationOption = null;
        }
        locationManager = null; //位置管理
        inputDialog = null;
        if (disposables != null) {
            disposables.d();
        }
        disposables = null;
        repository = null;
        gpsDisabledDialog = null;
        permissionDialog = null;


    }


    /**
     * @param requestCode  请求码
     * @param permissions  请求的系统权限
     * @param grantResults 授权结果
     *                     1. 检查第一个申请的权限是否通过
     *                     2. 已授权时检查 GPS 开关：已开启则开始定位，未开启则提示并弹框
     *                     3. 被拒绝时提示用户并关闭页面
     *                     4. 最后关闭权限说明弹框
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array (an interrupted request) counts as a denial and closes the
            // activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意。
                if (((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    startLocating(3);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "需要开启定位功能", Toast.LENGTH_SHORT);
                    toast.show();
                    // 弹框提示开启
                    showGpsDisabledDialog();
                }

            } else {
                // 权限被用户拒绝了。
                Toast toast = Toast.makeText(getApplicationContext(), "权限已拒绝,请前往设置开启应用位置权限", Toast.LENGTH_LONG);
                toast.show();
                finish();
            }
            // 隐藏等待提示框
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public final void onResume() {
        super.onResume();

        // 1. 检查系统 GPS 开关，未开启则弹框提示
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // This check runs on every resume. Each call builds a new dialog and overwrites
        // gpsDisabledDialog, and onStop dismisses only the latest one.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 弹框提示开启
            showGpsDisabledDialog();
        }

        // 同步定位 SDK 状态
        g2_2 config = b0_2.o();
        Boolean isSync = false;
        // Shared static state is changed under the class lock.
        synchronized (d2_2.class) {
            if (config != null) {
                // The flag limits the one-time call to the first resume.
                if (!d2_2.l) {
                    d2_2.g(this);
                    d2_2.l = true;
                }
                if (3 != d2_2.b) {
                    isSync = true;
                    d2_2.b = 3;
                }
                if (3 != d2_2.a) {
                    isSync = true;
                    d2_2.a = 3;
                }
                // The values and timestamps are rewritten, and f called, only when a or b was not
                // already 3. Later resumes skip this.
                if (isSync) {
                    d2_2.c = config.a();
                    d2_2.d = config.f;
                    d2_2.j = d2_2.e = System.currentTimeMillis();
                    d2_2.f(this);
                }

            }

        }
        O_2.M(this);

        // 2. 未授权：申请定位权限，并在顶部显示权限说明弹框
        if (g_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult.
            C.e_2.b(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_permission, null);
            I2.b_2 builder = new I2.b_2(this, R.style.AlertDialog);
            builder.j(dialogView);
            permissionDialog = builder.c();

            // 初始化Dialog组件（复用原有布局）
            TextView tvTitle = dialogView.findViewById(R.id.tv_permission_title);
            TextView tvContent = dialogView.findViewById(R.id.tv_permission_content);
            Button btnGoSettings = dialogView.findViewById(R.id.btn_go_settings);
            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

            // With both buttons hidden, this dialog is only a notice. Back closes it, and so does
            // the permission result.
            btnGoSettings.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);

            // 设置提示文本
            tvTitle.setText(R.string.location_permission_request_title_config);
            tvContent.setText(R.string.location_permission_request_msg_config);
            // 显示Dialog
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.show();

            // Dialog样式调整
            Window window = permissionDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.TOP);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
                // 设置高度和宽度
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Dividing first truncates: 1080 px gives 10 * 98 = 980 px, a little under 98%.
                layoutParams.width = screenWidth / 100 * 98; // 宽度占屏幕98%
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
                layoutParams.verticalMargin = 0.03f; // 顶部留白3%
                window.setAttributes(layoutParams);
            }
            permissionDialog.setCancelable(true);


        } else {
            // 3. 已授权：开始定位（手动输入模式用 GPS 模式）
            startLocating(!manualMode ? 3 : 2);

        }


    }

    @Override
    public final void onStop() {
        super.onStop();
        // Resetting the count lets the next session's automatic stop count from zero again.
        stopLocating();
        updateCount = 0;
        // The system GPS listener added in n is removed here. Removing a listener that was never
        // registered does nothing.
        locationManager.removeUpdates(locationListener);
        // 销毁输入对话框
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        // 关闭 GPS 未开启提示对话框
        if (gpsDisabledDialog != null) {
            gpsDisabledDialog.dismiss();
        }
    }

    //显示坐标点名称输入对话框
    public final void showAddressInput() {
        //手动输入模式，设置标志位
        manualMode = true;

        //以 GPS 模式开始定位
        startLocating(2);

        View inputView = LayoutInflater.from(this).inflate(R.layout.dialog_location_input, null, false);
        inputDialog = new LocationInputDialog(this, this, 0);
        h_2 params = inputDialog.j;

        // 配置基础参数
        params.f = inputView;
        params.g = 0;
        params.h = false;

        Button btnCancel = inputView.findViewById(2131296737);
        Button btnConfirm = inputView.findViewById(R.id.btn_confirm);
        EditText etAddress = inputView.findViewById(R.id.et_address);
        TextView tvLoadingText = inputView.findViewById(R.id.tv_loading_text);
        TextView tvTitle = inputView.findViewById(R.id.tv_dialog_title);
        TextView tvContent = inputView.findViewById(R.id.tv_dialog_content);
        ProgressBar progressBar = inputView.findViewById(R.id.progress_bar);

        // 调整输入框样式
        int textColor = D.d_2.a(this, R.color.text_country_second);
        etAddress.setTextColor(textColor);

        // 填写默认点名称
        etAddress.setText(getString(R.string.trace_point_state) + (coordinateCount + 1L));

        // 调整图标颜色
        int iconColor = D.d_2.a(this, R.color.hint_text_color);
        ((ClearEditText) etAddress).setIconColor(iconColor);

        progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor));
        // 观察位置更新后的状态
        if (viewModel.firstEvent == null) {
            viewModel.firstEvent = new D_2();
        }
        viewModel.firstEvent.e(this, new ResultViewBinder(progressBar, tvLoadingText, tvTitle, tvContent));

        AppUtils.showKeyboard(inputDialog, etAddress);
        //确认按钮设置强调色
        btnConfirm.setTextColor(accentColor);

        // 配置按钮事件
        // 取消操作
        btnCancel.setOnClickListener(new LocationActionClickListener(this, 0));

        // 确认按钮
        btnConfirm.setOnClickListener(new ClickHandler(this, 20, etAddress));

        // 键盘完成事件
        etAddress.setOnEditorActionListener(new LocationEditorActionListener(this, etAddress));

        // 显示对话框
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();

        // 设置自定义宽度
        Window window = inputDialog.getWindow();
        //适配深色模式
        if (AppUtils.isNightMode(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Same rule at 7/8: 1080 px gives 945 px, capped at 450 dp.
        layoutParams.width = Math.min(screenWidth / 8 * 7, AppUtils.dpToPx(this, 450));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(layoutParams.width, layoutParams.height);

        inputDialog.setCancelable(true);
    }





    /**
     * 位置更新回调
     * 1. 定位成功时注册系统 GPS 监听并保存位置
     * 2. 定位失败时记录错误信息
     * 3. 强制刷新或自动定位更新两次以上时停止定位
     */
    public final void n(L0.a_2 location) {
        try {
            if (null != location) {
                // Zero is success; any other code is only logged and does not count toward
                // updateCount.
                int errCode = location.t;
                if (errCode == 0) {
                    if (g_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || g_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The permission check must come first, or requestLocationUpdates throws
                        // SecurityException. 0 ms and 0 m ask for every update the provider sends.
                        // This runs on each successful fix.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
                    }
                    updateCount++;

                    // 定位成功，保存位置信息
                    saveLocation(location.m, location.y, location.x, location.z, location.getAccuracy());
                    locationInfo.gpsStatus = location.G;
                    r1.a_2 logger = k5.b_2.a;
                    Object[] objArr = {location.w};
                    logger.a("定位类型: %s ", objArr);
                    logger.a("获取纬度: %s ", location.x);
                    logger.a("获取经度:  %s", location.y);
                    logger.a("海拔：%s", location.z);
                    logger.a("获取精度信息:  %s", location.getAccuracy());
                    logger.a("地址:  %s", location.m);
                    logger.a("获取GPS的当前状态: %s ", location.G);
                    // 自动定位更新不止一次后停止定位
                    boolean isStopClient = !manualMode && updateCount >= 2;
                    if (forceRefresh || isStopClient) {
                        // 停止定位
                        stopLocating();
                    }

                } else {
                    // 如果定位失败
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append("location Error, ErrCode:").append(errCode).append(", errInfo:").append(location.b());
                    k5.b_2.a("AmapError").b(errorMessage.toString());
                }
            } else {
                // A null location only shows a toast and does not change updateCount.
                Toast.makeText(getBaseContext(), "定位失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存本地位置信息
     * 1. 读取缓存标识
     * 2. 首次缓存、缓存失效、尚无精度或新精度更高时更新 locationInfo
     * 3. 通知 ViewModel，并在缓存被清空时重新写入标识
     */
    public final void saveLocation(String address, double... values) {
        // values must hold at least four entries (longitude, latitude, altitude, accuracy); fewer
        // throws ArrayIndexOutOfBoundsException.
        double accuracy = values[3];
        // 读取缓存标识并记录命中统计
        K_2 localCache = cache.h;
        // Reads the entry by hand and counts a miss when it is null and a hit otherwise, so
        // statistics stay right.
        int hash = localCache.e("setTag");
        Object cached = localCache.g(hash).h(hash, "setTag");
        v2.a_2 statsCounter = localCache.w;
        if (cached == null) {
            statsCounter.b();
        } else {
            statsCounter.c();
        }
        Boolean isFirst = (Boolean) cached;

        // 首次缓存、没缓存、尚无精度或精度更高时更新，否则跳过
        if (isFirst == null || isFirst || locationInfo.accuracy == -1.0 || locationInfo.accuracy > accuracy) {
            locationInfo.address = address;
            locationInfo.longitudeStr = String.valueOf(values[0]);
            locationInfo.longitude = values[0];
            locationInfo.latitudeStr = String.valueOf(values[1]);
            locationInfo.latitude = values[1];
            locationInfo.altitudeStr = String.valueOf(values[2]);
            locationInfo.altitude = values[2];
            // 更新精度值
            locationInfo.accuracy = accuracy;
            // 更新记录时间
            locationInfo.time = com.bumptech.glide.d_2.x(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
            // 通知位置更新
            viewModel.firstEvent.g(locationInfo);
            // Re-seeds the flag after expiry, so the following fixes are again accepted
            // unconditionally.
            if (!cache.h.containsKey("setTag")) {
                Object[] opts = {};
                k5.b_2.a.a("坐标点缓存被清空，旧数据被替换", opts);
                cache.h.put("setTag", Boolean.TRUE);
            }

        }
    }

    /**
     * 开始位置定位
     * 1. 初始化定位客户端
     * 2. 正在定位时先停止
     * 3. 设置定位监听和定位参数
     * 4. 启动定位
     */
    public final void startLocating(int mode) {
        Object[] opts = {};
        k5.b_2.a.a("执行一次定位初始化 showLocation", opts);
        try {
            // 初始化定位客户端
            if (locationClient == null) {
                // The application context keeps the client from holding on to this activity.
                locationClient = new O_2(this.getApplicationContext(), 9);
            }

            // 确保客户端处于停止状态（如果正在定位）
            boolean isStarted = false;
            // A failed state check is logged and treated as not started.
            try {
                Object client = locationClient.j;
                if (client != null && ((y0_2) client).g) {
                    isStarted = true;
                }
            } catch (Throwable e) {
                b0_2.i(e, "AMClt", "isS");
            }
            // A running client is stopped before it gets a new listener and options.
            if (isStarted) {
                stopLocating();
            }

            // A fresh option object each time, so a previous mode or interval never carries over.
            locationOption = new L0.b_2();
            // 设置定位监听器
            locationClient.H(this);
            locationOption.D = mode;
            if (mode == 2) {
                // 纯GPS定位模式
                Object[] opts1 = {};
                k5.b_2.a.a("执行的设备GPS定位模式", opts1);
            } else {
                Object[] opts1 = {};
                k5.b_2.a.a("执行的设备高精度网络定位模式", opts1);
            }
            // 定位时间参数（毫秒）
            locationOption.h = 1000L;
            // 更新的定位参数
            locationClient.I(locationOption);
            // 开始定位
            locationClient.L();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位并注销定位监听
     */
    public final void stopLocating() {
        if (locationClient != null) {
            // 停止定位
            try {
                Object client = locationClient.j;
                if (client != null) {
                    y0_2 manager = (y0_2) client;
                    try {
                        manager.b(1004, 0L, null);
                    } catch (Throwable e) {
                        b0_2.i(e, "ALManager", "stopLocation");
                    }
                }
            } catch (Throwable e) {
                b0_2.i(e, "AMClt", "stl");
            }
            // 注销定位监听
            try {
                Object client = locationClient.j;
                if (client != null) {
                    y0_2 manager = (y0_2) client;
                    try {
                        manager.b(1005, 0L, this);
                    } catch (Throwable e) {
                        b0_2.i(e, "ALManager", "unRegisterLocationListener");
                    }
                }
            } catch (Throwable e) {
                b0_2.i(e, "AMClt", "unRL");
            }
            // The client object is kept for reuse by startLocating; only the option is dropped.
            locationOption = null;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测系统模式变化
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // 切换到深色模式
                i().k(2);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // 切换到浅色模式
                i().k(1);
                break;
        }
        // Every configuration change recreates the activity. An undefined night mode skips both
        // branches but still recreates.
        recreate();
    }

    /**
     * 系统 GPS 位置更新监听器
     */
    public final LocationUpdateListener locationListener = new LocationUpdateListener(this);
}
