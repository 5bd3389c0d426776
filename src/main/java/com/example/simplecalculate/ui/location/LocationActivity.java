/*
 * Captures the device position through the location SDK client and keeps the most accurate recent
 * fix in locationInfo. The user can then name that fix and store it as a coordinate row. onCreate
 * sets up the accent colour, a small expiring cache whose "setTag" entry decides whether a new fix
 * may replace the held one, the ViewModel and the repository, and a main-thread subscription to
 * the count of stored coordinates in group 1. onResume checks the GPS switch and the fine-location
 * permission before calling startLocating. Each fix reaches onLocationChanged, which passes it to
 * saveLocation, which publishes locationInfo through viewModel.firstEvent to the name-input
 * dialog. searchAddress inserts the named point on an IO thread; onStop and onDestroy stop the
 * client and release what onCreate built.
 */
package com.example.simplecalculate.ui.location;

import com.amap.api.location.ALManager;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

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

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.account.ResultConsumer;
import com.example.simplecalculate.ui.account.ResultViewBinder;
import com.example.simplecalculate.widget.ClearEditText;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.cache.Cache;
import com.google.common.base.Strings;
import com.google.common.cache.CacheBuilder;
import com.google.gson.Gson;

import squareToggleButton.ArticleItem;
import coordinate.CoordinateDao;
import coordinate.CoordinateQuery;
import coordinate.LocationRepository;

import androidx.room.RoomSQLiteQuery;

import app.ui.picker.DispatchCallback;
import app.ui.callbacks.MultiListener;
import app.ui.callbacks.QueryObservables;
import app.ui.handlers.ClickHandler;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.location.listener.LocationActionClickListener;
import app.location.listener.LocationEditorActionListener;
import locator.LocationInputDialog;
import app.location.listener.LocationUpdateListener;
import app.location.listener.LocationViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import theme.ThemeColors;

import timber.log.Timber;

import util.AppUtils;

/**
 * Implements the SDK listener so that startLocating can register the activity itself, which routes
 * every fix or failure into onLocationChanged.
 */
public class LocationActivity extends BaseActivity implements AMapLocationListener {
    public LocationViewModel viewModel;
    public CompositeDisposable disposables;
    public AMapLocationClient locationClient;
    /**
     * Rebuilt by each startLocating call and set to null by stopLocating and onDestroy, so it
     * holds only the options of the current locating run.
     */
    public AMapLocationClientOption locationOption = null;

    /**
     * Holds only the "setTag" key. saveLocation accepts every fix while the entry is absent or
     * TRUE; only a stored FALSE leaves the decision to the accuracy comparison.
     */
    public Cache<String, Boolean> cache;
    public LocationInputDialog inputDialog;

    /**
     * Reused while it is showing. showGpsDisabledDialog builds a new dialog and overwrites this
     * reference whenever the old one is no longer visible.
     */
    public AlertDialog gpsDisabledDialog;
    /**
     * showAddressInput suggests the default point name from this value plus one, so with 4 stored
     * points the name ends in 5.
     */
    public long coordinateCount;
    public ArticleItem locationInfo;
    public int accentColor;
    public boolean manualMode = false; // 名称输入模式标志位（默认false=自动定位）
    /**
     * configWidth and configHeight are copied from CodeConfig.themeType and
     * CodeConfig.customColor, and serve only as the two inputs to ThemeColors.resolveColor.
     */
    public int configWidth;
    public int configHeight;
    /**
     * A resolved accent colour equal to this 0 is treated as no theme colour, and onCreate falls
     * back to the colour resource.
     */
    public static final int defaultValue = 0;
    /**
     * When true, onLocationChanged stops the client after the first successful fix, whatever the
     * mode.
     */
    public boolean forceRefresh;

    /**
     * Set to 1 in onCreate. It tags locationInfo, so saved points belong to this group, and it is
     * the bound argument of the count query.
     */
    public int groupId;

    public LocationManager locationManager; //位置管理
    public LocationRepository repository;
    public AlertDialog permissionDialog; //定位权限弹框提示

    public int updateCount; // 定位成功回调次数


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Both theme inputs must be read before resolveColor. When the result is non-zero, the
        // else branch resolves it again with the same arguments.
        configWidth = CodeConfig.themeType;
        configHeight = CodeConfig.customColor;
        // 获取主题强调色
        accentColor = ThemeColors.resolveColor(configWidth, configHeight, this);

        if (accentColor == defaultValue) {
            accentColor = ContextCompat.getColor(this, R.color.sizer_core_accent);
        } else {
            accentColor = ThemeColors.resolveColor(configWidth, configHeight, this);
        }

        groupId = 1;

        // Both settings start at -1, meaning unset. a then becomes a maximum of 10 entries. The
        // guard only throws if b was already set, and here b was just reset to -1.
        CacheSettings cacheBuilder = new CacheSettings();
        cacheBuilder.a = -1L;
        cacheBuilder.b = -1L;

        cacheBuilder.a = 10L;
        TimeUnit unit = TimeUnit.SECONDS;
        if (cacheBuilder.b != -1L) {
            throw new IllegalStateException(Strings.lenientFormat("expireAfterWrite was already set to %s ns", cacheBuilder.b));
        }
        // 写入后 60 秒过期
        cacheBuilder.b = unit.toNanos(60L);

        // The cache is built with at most 10 entries, and each entry expires 60,000,000,000 ns (60
        // s) after it is written. Seeding "setTag" with TRUE lets the first fixes after start
        // replace locationInfo unconditionally.
        cache = CacheBuilder.newBuilder().maximumSize(cacheBuilder.a).expireAfterWrite(cacheBuilder.b, TimeUnit.NANOSECONDS).build();
        cache.put("setTag", Boolean.TRUE); //填充 或 写入数据
        // Collects the count subscription so that onDestroy can cancel it with one dispose call.
        disposables = new CompositeDisposable();

        ///横竖屏适配
        if (!AppUtils.isTablet(this)) {
            // Only devices that AppUtils does not report as tablets are locked to portrait;
            // tablets keep the default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // 浅色模式下使用深色状态栏图标
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Light status-bar icons are requested only when night mode is explicitly off; in night
        // mode or an undefined mode the decor flags are left unchanged.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The layout is set before the ViewModel, repository and observers are wired, so later
        // view lookups find it.
        setContentView(R.layout.activity_location);

        // 构建坐标点
        locationInfo = new ArticleItem();
        // The point object is created once here and then mutated in place by saveLocation; it is
        // never replaced.
        locationInfo.groupId = groupId;

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(LocationViewModel.class);

        // 初始化定位系统
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        // 初始化Repository
        repository = new LocationRepository(this);

        // 异步请求组内坐标总数
        long groupIdArg = groupId;
        // The query is acquired with one argument slot and bound at index 1, because SQLite
        // argument indexes start at 1. With groupId 1 it counts rows where group_id=1.
        CoordinateDao dao = repository.dao;
        RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM coordinate WHERE group_id=?", 1);
        countQuery.bindLong(1, groupIdArg);
        // The observable is built over the coordinate table and runs on the IO scheduler, and
        // ResultConsumer receives the result on the main thread. Adding it to disposables lets
        // onDestroy stop delivery to this activity.
        disposables.add(QueryObservables.createObservable(dao.database, new String[]{"coordinate"}, new CoordinateQuery(dao, countQuery, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(1, this)));

        // 观察 ViewModel 数据变化
        viewModel.getSecondEvent().observe(this, new MultiListener(18, this));

    }

    /**
     * 保存手动输入名称的坐标点，尚未换算坐标时先复制坐标点再换算
     */
    public final void searchAddress(View view, EditText nameInput) {
        // The keyboard is hidden before validation, so it closes even when the name is empty and
        // the dialog stays open with a toast.
        AppUtils.hideKeyboard(this, view);
        String name = nameInput.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            ArticleItem item = locationInfo;
            // The name is written onto the live locationInfo before any copy is made, so both the
            // held point and the copy carry it.
            item.name = name;
            LocationRepository repo = repository;
            ArticleItem[] items = new ArticleItem[1];
            // A value of 0.0 in either converted coordinate counts as not yet converted. Only in
            // that case is a copy converted and inserted, leaving locationInfo's own converted
            // fields untouched.
            if (item.convertedLongitude == 0.0 || item.convertedLatitude == 0.0) {
                // 通过 Gson 深拷贝，避免修改当前坐标点
                Gson gson = new Gson();
                item = gson.fromJson(gson.toJson(item), ArticleItem.class);
                // The x and y of the returned item become the converted longitude and latitude,
                // each stored both as a double and as its String.valueOf text. Altitude is carried
                // over unchanged.
                ArticleItem converted = com.bumptech.glide.d_2.u(item.x, item.y);
                double convertedLongitude = converted.x;
                item.convertedLongitudeStr = String.valueOf(convertedLongitude);
                item.convertedLongitude = convertedLongitude;
                double convertedLatitude = converted.y;
                item.convertedLatitudeStr = String.valueOf(convertedLatitude);
                item.convertedLatitude = convertedLatitude;
                double altitude = item.altitude;
                item.convertedAltitudeStr = String.valueOf(altitude);
                item.convertedAltitude = altitude;
                // Marks the copy as converted; locationInfo keeps its previous flag.
                item.converted = true;
            }
            // When both converted values are already non-zero, the live locationInfo object itself
            // is inserted.
            items[0] = item;
            CoordinateDao dao = repo.dao;
            // The one-element array is handed to DaoCallable together with the DAO.
            // Completable.fromCallable runs it on the IO scheduler, and completion goes to
            // DispatchCallback.
            DaoCallable insertCallable = new DaoCallable(dao, 4, items);
            Completable.fromCallable(insertCallable).subscribeOn(Schedulers.io()).subscribe(new DispatchCallback(4, this));
            // The dialog closes as soon as the insert is scheduled; it does not wait for the
            // insert to complete.
            inputDialog.dismiss();
        } else {
            Toast.makeText(getApplicationContext(), getString(2131886609), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the "GPS is off" prompt and returns early while one is already visible, so repeated
     * calls from onResume and onRequestPermissionsResult do not stack dialogs. Any exception while
     * building the dialog is caught and printed, which can leave a created but unshown dialog in
     * gpsDisabledDialog.
     */
    public final void showGpsDisabledDialog() {
        if (gpsDisabledDialog != null && gpsDisabledDialog.isShowing()) {
            return;
        }
        try {
            // 1. 加载 Dialog 视图
            View dialogView = LayoutInflater.from(this).inflate(
                    R.layout.activity_permission, null, false);

            // 2. 创建 Dialog
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialog);
            builder.setView(dialogView);
            // The view is attached before create(), and the button and text lookups below go
            // through that same inflated view.
            gpsDisabledDialog = builder.create();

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
            // show() runs before the window is resized, because the size set below must be applied
            // to the window of a dialog that is already showing.
            gpsDisabledDialog.show();

            // 8. 调整 Dialog 尺寸
            Window window = gpsDisabledDialog.getWindow();
            //适配深色模式
            if (AppUtils.isDarkMode(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // The custom background is applied in dark mode or below API level S; otherwise
                // the theme's default dialog background is kept.
                window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
            }

            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Integer division runs before multiplying. For a 1000 px screen, 1000/6*5 = 166*5 =
            // 830 px, and that is used unless 320 dp converts to fewer pixels.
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
        // Each teardown step sits in its own try block, so a failure is logged and the remaining
        // references are still released.
        super.onDestroy();

        // 销毁定位客户端
        if (locationClient != null) {
            try {
                // Reads the client's j field and, when it is present, calls its b method with 1011
                // and then sets its q flag. A failure in either step is logged under its own tag.
                Object client = locationClient.j;
                if (client != null) {
                    ALManager manager = (ALManager) client;
                    try {
                        manager.b(1011, 0L, null);
                        manager.q = true;
                    } catch (Throwable e) {
                        geo.AppUtils.logException(e, "ALManager", "onDestroy");
                    }
                }
            } catch (Throwable e) {
                geo.AppUtils.logException(e, "AMClt", "onDy");
            }
            // Clearing the client means that a later startLocating on this instance would
            // construct a new one.
            locationClient = null;
            locationOption = null;
        }
        locationManager = null; //位置管理
        inputDialog = null;
        if (disposables != null) {
            // Dispose runs before the field is nulled, which stops the count subscription from
            // delivering results to a destroyed activity.
            disposables.dispose();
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
        // Only request code 1, the one used in onResume, is handled here. An empty grantResults
        // array, for example from a cancelled request, falls into the denied branch and finishes
        // the activity.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意。
                if (((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // The argument 3 selects high-accuracy mode, because startLocating treats any
                    // value other than 2 that way. This branch does not look at manualMode.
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

        // super is called for every request code, including 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public final void onResume() {
        super.onResume();

        // 1. 检查系统 GPS 开关，未开启则弹框提示
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // This check runs on every resume. Each call builds a new dialog and overwrites
        // gpsDisabledDialog, unless one is still showing; onStop dismisses that one.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 弹框提示开启
            showGpsDisabledDialog();
        }

        // 同步定位 SDK 状态
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // Both privacy calls run on every resume, before startLocating further down can construct
        // the location client.
        AMapLocationClient.updatePrivacyAgree(this, true);

        // 2. 未授权：申请定位权限，并在顶部显示权限说明弹框
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult. The dialog built
            // alongside it only explains the request, which is why both of its buttons are hidden.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_permission, null);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialog);
            builder.setView(dialogView);
            permissionDialog = builder.create();

            // 初始化Dialog组件（复用原有布局）
            TextView tvTitle = dialogView.findViewById(R.id.tv_permission_title);
            TextView tvContent = dialogView.findViewById(R.id.tv_permission_content);
            Button btnGoSettings = dialogView.findViewById(R.id.btn_go_settings);
            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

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
                // The explanation dialog is pinned to the top of the screen; its background is
                // replaced only below API level S.
                window.setGravity(Gravity.TOP);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
                // 设置高度和宽度
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Integer division runs first. For 1080 px, 1080/100*98 = 10*98 = 980 px, which is
                // slightly under 98% when the width is not a multiple of 100.
                layoutParams.width = screenWidth / 100 * 98; // 宽度占屏幕98%
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
                // verticalMargin is a fraction of the screen height, so 0.03 offsets the dialog by
                // 3% from the top.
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
        // Stops the SDK client, but the client object is kept for reuse by the next startLocating.
        stopLocating();
        // Resetting the counter means the two-fix automatic stop in onLocationChanged counts from
        // zero after each return to the foreground.
        updateCount = 0;
        // This unregisters the system GPS listener that onLocationChanged registers on each
        // successful fix; stopLocating does not remove it.
        locationManager.removeUpdates(locationListener);
        // 销毁输入对话框
        if (inputDialog != null) {
            // The dialogs are dismissed but their references are kept. showAddressInput creates a
            // new input dialog, and showGpsDisabledDialog builds a new prompt once the old one is
            // hidden.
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

        // Calling startLocating(2) just above switches the client to device-sensor mode while the
        // dialog is open, and manualMode stops the automatic two-fix stop.
        View inputView = LayoutInflater.from(this).inflate(R.layout.dialog_location_input, null, false);
        inputDialog = new LocationInputDialog(this, this, 0);

        // 配置基础参数
        inputDialog.setView(inputView);

        Button btnCancel = inputView.findViewById(2131296737);
        Button btnConfirm = inputView.findViewById(R.id.btn_confirm);
        EditText etAddress = inputView.findViewById(R.id.et_address);
        TextView tvLoadingText = inputView.findViewById(R.id.tv_loading_text);
        TextView tvTitle = inputView.findViewById(R.id.tv_dialog_title);
        TextView tvContent = inputView.findViewById(R.id.tv_dialog_content);
        ProgressBar progressBar = inputView.findViewById(R.id.progress_bar);

        // 调整输入框样式
        int textColor = ContextCompat.getColor(this, R.color.text_country_second);
        etAddress.setTextColor(textColor);

        // 填写默认点名称
        etAddress.setText(getString(R.string.trace_point_state) + (coordinateCount + 1L));

        // 调整图标颜色
        int iconColor = ContextCompat.getColor(this, R.color.hint_text_color);
        ((ClearEditText) etAddress).setIconColor(iconColor);

        // The ClearEditText cast above requires et_address in this layout to be a ClearEditText.
        // The spinner is tinted with the same accent colour as the confirm button.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor));
        // 观察位置更新后的状态
        if (viewModel.firstEvent == null) {
            // firstEvent is created lazily either here or in saveLocation, whichever runs first,
            // so both always share one live data object.
            viewModel.firstEvent = new MutableLiveData();
        }
        // If saveLocation has already set a value, LiveData delivers that latest locationInfo to
        // this new observer once the activity is started, so the dialog can show an existing fix
        // at once.
        viewModel.firstEvent.observe(this, new ResultViewBinder(progressBar, tvLoadingText, tvTitle, tvContent));

        // Asks AppUtils to show the keyboard for the address field in the new input dialog.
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
        // The dialog is shown before the window is resized, for the same reason as in
        // showGpsDisabledDialog.
        inputDialog.show();

        // 设置自定义宽度
        Window window = inputDialog.getWindow();
        //适配深色模式
        if (AppUtils.isDarkMode(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For 1080 px, 1080/8*7 = 135*7 = 945 px, and that is used unless 450 dp converts to fewer
        // pixels.
        layoutParams.width = Math.min(screenWidth / 8 * 7, AppUtils.dpToPx(this, 450));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(layoutParams.width, layoutParams.height);

        // Back can close the dialog, while touches outside it cannot.
        inputDialog.setCancelable(true);
    }





    /**
     * 位置更新回调
     * 1. 定位成功时注册系统 GPS 监听并保存位置
     * 2. 定位失败时记录错误信息
     * 3. 强制刷新或自动定位更新两次以上时停止定位
     */
    @Override
    public final void onLocationChanged(AMapLocation location) {
        // Any exception in handling a fix is caught and printed, so one bad callback does not
        // crash the activity.
        try {
            if (null != location) {
                // An error code of 0 means a successful fix; any other code takes the logging
                // branch and leaves locationInfo untouched.
                int errCode = location.getErrorCode();
                if (errCode == 0) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The system GPS listener is registered with a 0 ms interval and a 0 m
                        // distance on every successful fix. Registering the same listener again
                        // replaces its earlier registration. The permission check guards the call.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
                    }
                    // Counts successful fixes only. The saveLocation call that follows passes
                    // longitude, latitude, altitude and accuracy as values[0] to values[3], with
                    // the float accuracy widened to double.
                    updateCount++;

                    // 定位成功，保存位置信息
                    saveLocation(location.getAddress(), location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy());
                    // The GPS status is written onto the same locationInfo object after
                    // saveLocation has already pushed it to the live data.
                    locationInfo.gpsStatus = location.getGpsAccuracyStatus();
                    // Logs location type, latitude, longitude, altitude, accuracy, address and GPS
                    // status at debug level through Timber.
                    Timber.Tree logger = Timber.Forest;
                    Object[] objArr = {location.getLocationType()};
                    logger.d("定位类型: %s ", objArr);
                    logger.d("获取纬度: %s ", location.getLatitude());
                    logger.d("获取经度:  %s", location.getLongitude());
                    logger.d("海拔：%s", location.getAltitude());
                    logger.d("获取精度信息:  %s", location.getAccuracy());
                    logger.d("地址:  %s", location.getAddress());
                    logger.d("获取GPS的当前状态: %s ", location.getGpsAccuracyStatus());
                    // 自动定位更新不止一次后停止定位
                    boolean isStopClient = !manualMode && updateCount >= 2;
                    // In automatic mode the first fix leaves updateCount at 1 and locating
                    // continues; the second fix makes it 2, and the client stops. In manual mode
                    // only forceRefresh stops it, otherwise it runs until onStop.
                    if (forceRefresh || isStopClient) {
                        // 停止定位
                        stopLocating();
                    }

                } else {
                    // 如果定位失败
                    StringBuilder errorMessage = new StringBuilder();
                    // The log line has the form "location Error, ErrCode:<code>, errInfo:<info>",
                    // logged under the AmapError tag.
                    errorMessage.append("location Error, ErrCode:").append(errCode).append(", errInfo:").append(location.getErrorInfo());
                    Timber.tag("AmapError").e(errorMessage.toString());
                }
            } else {
                // A null location produces only a toast; updateCount and locationInfo are
                // unchanged.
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
        // values must hold at least four entries in the order longitude, latitude, altitude,
        // accuracy; fewer throws ArrayIndexOutOfBoundsException.
        double accuracy = values[3];
        // 读取缓存标识并记录命中统计
        Object cached = cache.getIfPresent("setTag");
        // The fix is accepted when the flag is absent (expired or evicted), when it is TRUE, or
        // when the held accuracy is still -1. Otherwise the smaller accuracy value wins: with 25.0
        // held, a new 10.0 replaces it and a new 30.0 is ignored.
        Boolean isFirst = (Boolean) cached;

        // 首次缓存、没缓存、尚无精度或精度更高时更新，否则跳过
        if (isFirst == null || isFirst || locationInfo.accuracy == -1.0 || locationInfo.accuracy > accuracy) {
            // Each coordinate is stored both as a double and as its String.valueOf text, and the
            // two must stay in step.
            locationInfo.address = address;
            locationInfo.longitudeStr = String.valueOf(values[0]);
            locationInfo.x = values[0];
            locationInfo.latitudeStr = String.valueOf(values[1]);
            locationInfo.y = values[1];
            locationInfo.altitudeStr = String.valueOf(values[2]);
            locationInfo.altitude = values[2];
            // 更新精度值
            locationInfo.accuracy = accuracy;
            // 更新记录时间
            locationInfo.timeText = com.bumptech.glide.d_2.x(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
            // 通知位置更新
            // The convert page may not exist yet; the fix waits in the live data for it.
            if (viewModel.firstEvent == null) {
                viewModel.firstEvent = new MutableLiveData();
            }
            // The same locationInfo object is posted each time, so observers always read its
            // current fields rather than a snapshot.
            viewModel.firstEvent.setValue(locationInfo);
            // An expired or evicted flag is written back as TRUE, which starts a new 60-second
            // window that accepts every fix.
            if (cache.getIfPresent("setTag") == null) {
                Object[] opts = {};
                Timber.d("坐标点缓存被清空，旧数据被替换", opts);
                cache.put("setTag", Boolean.TRUE);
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
        // Every call logs once, including calls from onResume, from the permission result and from
        // showAddressInput.
        Object[] opts = {};
        Timber.d("执行一次定位初始化 showLocation", opts);
        try {
            // 初始化定位客户端
            if (locationClient == null) {
                // The client is built from the application context only once and then reused
                // across starts and stops until onDestroy clears it.
                locationClient = new AMapLocationClient(this.getApplicationContext());
            }

            // 确保客户端处于停止状态（如果正在定位）
            boolean isStarted = false;
            try {
                // The client counts as started when its j field is present and its g flag is set.
                // Reading them is guarded, so a failure is logged and treated as not started.
                Object client = locationClient.j;
                if (client != null && ((ALManager) client).g) {
                    isStarted = true;
                }
            } catch (Throwable e) {
                geo.AppUtils.logException(e, "AMClt", "isS");
            }
            if (isStarted) {
                stopLocating();
            }

            // A fresh option object is used for each run, so settings from the previous mode do
            // not carry over.
            locationOption = new AMapLocationClientOption();
            // 设置定位监听器
            locationClient.setLocationListener(this);
            // Mode 2 selects Device_Sensors; any other value, such as the 3 used by onResume,
            // selects Hight_Accuracy. The interval below asks for a fix every 1000 ms.
            locationOption.setLocationMode(mode == 2 ? AMapLocationClientOption.AMapLocationMode.Device_Sensors
                    : AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            if (mode == 2) {
                // 纯GPS定位模式
                Object[] opts1 = {};
                Timber.d("执行的设备GPS定位模式", opts1);
            } else {
                Object[] opts1 = {};
                Timber.d("执行的设备高精度网络定位模式", opts1);
            }
            // 定位时间参数（毫秒）
            locationOption.setInterval(1000L);
            // 更新的定位参数
            locationClient.setLocationOption(locationOption);
            // 开始定位
            locationClient.startLocation();
        } catch (Exception e) {
            // Any exception while configuring or starting is printed and swallowed, which can
            // leave the client built but not started.
            e.printStackTrace();
        }
    }

    /**
     * 停止定位并注销定位监听
     */
    public final void stopLocating() {
        // Does nothing when no client has been built, for example before the first startLocating.
        if (locationClient != null) {
            // 停止定位
            try {
                // The stop call uses argument 1004 with no listener; the unregister call below
                // uses 1005 and passes this activity. Each call is guarded separately, so a failed
                // stop still attempts to unregister.
                Object client = locationClient.j;
                if (client != null) {
                    ALManager manager = (ALManager) client;
                    try {
                        manager.b(1004, 0L, null);
                    } catch (Throwable e) {
                        geo.AppUtils.logException(e, "ALManager", "stopLocation");
                    }
                }
            } catch (Throwable e) {
                geo.AppUtils.logException(e, "AMClt", "stl");
            }
            // 注销定位监听
            try {
                Object client = locationClient.j;
                if (client != null) {
                    ALManager manager = (ALManager) client;
                    try {
                        manager.b(1005, 0L, this);
                    } catch (Throwable e) {
                        geo.AppUtils.logException(e, "ALManager", "unRegisterLocationListener");
                    }
                }
            } catch (Throwable e) {
                geo.AppUtils.logException(e, "AMClt", "unRL");
            }
            // Only the option is cleared; the client stays so that startLocating can reuse it.
            locationOption = null;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The night bits of the new configuration are mapped onto AppCompat's local night mode,
        // with 2 for night and 1 for day. An undefined night value leaves the mode unchanged.
        super.onConfigurationChanged(newConfig);
        // 检测系统模式变化
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // 切换到深色模式
                getDelegate().setLocalNightMode(2);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // 切换到浅色模式
                getDelegate().setLocalNightMode(1);
                break;
        }
        // recreate runs for every configuration change delivered here, not only for night-mode
        // switches.
        recreate();
    }

    /**
     * 系统 GPS 位置更新监听器
     */
    public final LocationUpdateListener locationListener = new LocationUpdateListener(this);

    /** The cache's settings before it is built: a is the maximum size, b the expiry after write in ns. */
    static final class CacheSettings {
        long a;
        long b;
    }
}
