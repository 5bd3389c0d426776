/*
 * Hosts the bookkeeping screens: a navigation host with a bottom bar, an activity-scoped view
 * model, and a blurred view drawn over the content. On creation it restores a JSON config from
 * encrypted preferences into the view model and overwrites its theme fields with the global theme
 * codes. It then derives the bar's highlight colour and asks the view model to preload type data
 * and the year, category and month totals. On pause it writes the config back as JSON under the
 * same "config2" key, so the config carries over between visits.
 */
package com.example.simplecalculate.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.ui.account.AccountDestinationListener;
import com.example.simplecalculate.ui.account.AccountViewModel2;
import com.example.simplecalculate.ui.account.SecurePrefs;
import com.example.simplecalculate.widget.BottomNavigationBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import base.BaseActivity;
import app.calc.CalcHandler;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.BlurViewFacade;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;
import theme.ThemeColors;
import timber.log.Timber;
import util.AppUtils;

public class AccountsActivity extends BaseActivity {
    public BottomNavigationBar bottomNavigationBar;
    public NavController navController;
    public AccountViewModel2 viewModel;
    public int savedColorType, savedColorValue;
    private static final int NONE = 0 ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        Timber.i("开始主题设置");
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
        int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // светлая тема
                getWindow().getDecorView().setSystemUiVisibility(8192);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // тёмная тема
                break;
        }
        this.setContentView(2131492899);

        bottomNavigationBar = findViewById(2131297413);
        ViewGroup contentView = findViewById(2131297409);
        BlurView blurView = findViewById(2131296450);

        viewModel = new ViewModelProvider(this).get(AccountViewModel2.class);

        // When nothing is stored, the empty default skips parsing and the view model keeps
        // whatever value it started with.
        String encryptedAccounts = SecurePrefs.getInstance(this).encryptedPrefs.getString("config2", "");
        if (AppUtils.isNotEmpty(encryptedAccounts)){
            // The TypeToken only supplies the ConfigData type to Gson. Gson throws on malformed
            // text, and no catch surrounds this call.
            Type type = new TypeToken<ConfigData>() {}.getType();
            ConfigData jsonData = new Gson().fromJson(encryptedAccounts, type);
            viewModel.getConfigData().setValue(jsonData);
        }
        Timber.i("AccountActivity加载主题设置完成");

        // The global theme codes override what was stored. They are written into the config before
        // the theme is read back, so the copy saved on pause carries the current codes.
        int codeMain = CodeConfig.themeType;
        int codeSub = CodeConfig.customColor;
        ((ConfigData) viewModel.getConfigData().getValue()).setThemeType(codeMain);
        ((ConfigData) viewModel.getConfigData().getValue()).setThemeCustomColor(codeSub);
        // Read back through the view model and kept in fields so onResume can resolve the same
        // colour again.
        savedColorType = viewModel.getThemeType2();
        savedColorValue = viewModel.getThemeCustomColor2();
        // If no theme colour resolves, the result is 0 (NONE) and the bar falls back to a fixed
        // colour resource.
        int resolvedColor = ThemeColors.resolveColor(savedColorType, savedColorValue, this);
        int effectiveColor;
        if (resolvedColor!=NONE) effectiveColor=resolvedColor;
        else effectiveColor = ContextCompat.getColor(this, 2131099710);
        bottomNavigationBar.setSelectColor(effectiveColor);
        // These preloads run once per creation, for both types 0 and 1 and for the year the view
        // model currently holds; a recreation repeats them.
        viewModel.initType(0);
        viewModel.initType(1);
        viewModel.loadYearTotals(0);
        viewModel.loadYearTotals(1);
        viewModel.loadCategoryTotalsForBoth(viewModel.getAccountYear2());
        viewModel.loadMonthTotalsForBoth(viewModel.getAccountYear2());

        // Both lookups target the same host container. The host's own controller receives the
        // destination listener, while the controller found through Navigation is kept in
        // navController.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(2131297408);
        NavController controller = Navigation.findNavController(this, 2131297408);
        navController = controller;

        navHostFragment.getNavController().addOnDestinationChangedListener(new AccountDestinationListener(this));
        // Bottom bar events go to a handler built with code 13 and this activity.
        bottomNavigationBar.setOnListener(new CalcHandler(13, this));

        // Set up blur
        if (contentView != null && blurView != null) {
            Drawable windowBackground = getWindow().getDecorView().getBackground();
            BlurViewFacade blurConfig;
            if (Build.VERSION.SDK_INT >= 31) {
                blurConfig = blurView.setupWith(contentView, new RenderEffectBlur());
            } else {
                blurConfig = blurView.setupWith(contentView, new RenderScriptBlur(this));
            }
            blurConfig.setFrameClearDrawable(windowBackground);
            blurConfig.setBlurRadius(15f);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((ConfigData) viewModel.getConfigData().getValue()).setAccountPager(0);
        // The config is serialized twice, once for the log line and once for storage, both from
        // the same in-memory value.
        String savedConfig = new Gson().toJson(viewModel.getConfigData().getValue());
        Timber.i("储存配置信息:%s", savedConfig);
        SecurePrefs.getInstance(this).saveString("config2",
                new Gson().toJson(viewModel.getConfigData().getValue()));

    }

    @Override
    public final void onResume() {
        // Resolves the colour from the same saved theme fields as onCreate. Only when a colour
        // resolves does it build a two-state list: unchecked first with a fixed resource, then
        // checked with the theme colour.
        int resolvedColor = ThemeColors.resolveColor(savedColorType, savedColorValue, this);
        if (resolvedColor!=NONE) {
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_checked },  // не активный
                    new int[] {  android.R.attr.state_checked }       // активный
            };
            ColorStateList colorList = new ColorStateList(states,
                    new int[] {
                            ContextCompat.getColor(this, 2131099914),
                             resolvedColor});
        }
        super.onResume();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same handling as the other screens: set the delegate's local night mode for the new
        // mode, then recreate.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                // светлая тема
                getDelegate().setLocalNightMode(1);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // тёмная тема
                getDelegate().setLocalNightMode(2);
                break;
        }
        recreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the controller and bar references so the finished activity no longer holds them
        // through these fields.
        navController = null;
        if (bottomNavigationBar != null) bottomNavigationBar = null;
    }
}
