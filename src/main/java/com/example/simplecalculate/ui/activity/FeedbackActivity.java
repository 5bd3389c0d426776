/*
 * Shows feedback pages inside a navigation host and picks the page on each resume. A "fragmentId"
 * string extra names the destination id to open; with no extras, a fixed default destination is
 * opened. Back presses go through a callback registered on the back dispatcher, and pages can
 * install their own toolbar as the action bar.
 */
package com.example.simplecalculate.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.N_2;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import timber.log.Timber;
import util.AppUtils;

public class FeedbackActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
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
        setContentView(2131492904);
        // Registered with this activity as lifecycle owner, so the dispatcher removes the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new N_2(6, this, true));
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.setStatusBarColor(this,getColor(2131099693));
        AppUtils.setNavBarColorRes(this, 2131099693);
        NavController navController;
        try {
            // Runs on every resume; a page already shown is not opened again.
            navController = Navigation.findNavController(this, 2131296997);
            // The extra must hold a decimal destination id as text. Example: "42" is parsed to 42
            // and opened unless 42 is already the current destination. Text that is not a number
            // makes parseInt throw, which lands in the catch below.
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                String id = extra.getString("fragmentId");
                // Navigation happens only when the call on id returns false and the current
                // destination has a different id.
                if (!com.bumptech.glide.d_2.D(id) && navController.getCurrentDestination().getId() != Integer.parseInt(id)) {
                    navController.navigate(Integer.parseInt(id));
                }
            } else if (navController.getCurrentDestination().getId() != 2131297710) {
                navController.navigate(2131297710);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.w("跳转反馈界面出现异常了");
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the matching local night mode and recreates, like the other screens.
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

    /** The pages' toolbars act as this screen's action bar. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
