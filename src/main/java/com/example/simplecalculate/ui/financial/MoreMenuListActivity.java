/*
 * Hosts a navigation graph and, on each resume, moves it to the page named by the intent's
 * "fragmentId" extra, or to the menu list page when the intent has no extras. onNewIntent stores a
 * newly delivered intent so the onResume that follows reads its extras. A night-mode change sets
 * the local night mode and recreates the activity.
 */
package com.example.simplecalculate.ui.financial;

import util.AppUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.Navigation;

import com.bumptech.glide.d_2;

import com.example.simplecalculate.R;

public class MoreMenuListActivity extends AppCompatActivity {
    @Override
    public final void onResume() {
        super.onResume();
        var intent = getIntent();
        var navController = Navigation.findNavController(this, R.id.nav_host_fragment_financial);
        var bundle = intent.getExtras();
        try {
            if (bundle != null) {
                var fragmentId = bundle.getString("fragmentId");
                // With popEnable false, the default, the current top page is popped before
                // navigating, so the new page replaces it instead of stacking on top.
                var popEnable = bundle.getBoolean("popEnable", false);
                var fragmentIds = new String[]{fragmentId};
                // This check on the one-element array can end the call before any navigation.
                if (d_2.D(fragmentIds)) {
                    return;
                }
                if (!popEnable) {
                    navController.popBackStack();
                }
                // The string must be a decimal destination id; a non-numeric one makes parseInt
                // throw, and the catch below prints the exception.
                navController.navigate(Integer.parseInt(fragmentId));
            } else {
                navController.navigate(R.id.moreFunListFragment);
            }
            // Once shown, the intent names no page, so a later resume keeps the pages as they are.
            intent.putExtra("fragmentId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES -> getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            case Configuration.UI_MODE_NIGHT_NO -> getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            default -> {
                // do nothing
            }
        }
        // recreate runs for every configuration change delivered here, including ones that leave
        // night mode as it was.
        recreate();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        if (!AppUtils.isTablet(this)) {
            // 非平板设备固定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 浅色模式下使用深色状态栏图标
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_NO) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_financial);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the first intent and onResume would never
        // see the new extras.
        setIntent(intent);
    }
}
