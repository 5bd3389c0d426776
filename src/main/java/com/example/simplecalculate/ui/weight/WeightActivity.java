/*
 * Hosts the weight screen: it enables edge-to-edge drawing, sets the layout, locks non-tablets to
 * portrait, and matches the status-bar icons and the local night mode to the system's night
 * setting.
 */
package com.example.simplecalculate.ui.weight;

import util.AppUtils;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;

import base.BaseActivity;

public class WeightActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Called ahead of super.onCreate and setContentView, so the window is already edge-to-edge
        // when content is attached.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492917);
        if (!AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Dark status bar icons in day mode
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // 2 = night mode, 1 = day mode
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES -> getDelegate().setLocalNightMode(2);
            case Configuration.UI_MODE_NIGHT_NO -> getDelegate().setLocalNightMode(1);
        }
        // Recreates on every configuration change this activity receives, including ones where
        // night mode is neither yes nor no and no local mode is set.
        recreate();
    }
}
