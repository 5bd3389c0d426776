/*
 * Shows a theme guide in a pager whose pages come from a tab adapter built with mode 0. The
 * toolbar is installed as the action bar and then hidden at once, and a title text view is filled
 * from a string resource. The system bar colours are set whenever the content view changes.
 */
package com.example.simplecalculate.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Objects;

import app.ui.handlers.TabPagerAdapter;
import util.AppUtils;

public class GuideThemeActivity extends AppCompatActivity {
    public ViewPager2 viewPager;

    @Override
    public final void onContentChanged() {
        super.onContentChanged();
        AppUtils.setStatusBarColor(this,getColor(2131099686));
        AppUtils.setNavBarColorRes(this, 2131099686);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                // светлая тема
                getWindow().getDecorView().setSystemUiVisibility(8192);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // тёмная тема
                break;
        }
        setContentView(2131492914);

        TextView tv = findViewById(2131297911);
        Toolbar toolbar = findViewById(2131297909);

        this.setSupportActionBar(toolbar);
        ActionBar actionBar =  this.getSupportActionBar();
        // requireNonNull throws if no action bar exists, so setSupportActionBar must run first.
        Objects.requireNonNull(actionBar).hide();
        tv.setText(getString(2131886800));

        viewPager = findViewById(2131297912);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getLifecycle(), 0);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only when code sets the current item.
        viewPager.setUserInputEnabled(false);
        // The pager's first child is its internal scrolling view, so it must exist when this runs;
        // turning off its overscroll removes the edge effect.
        viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
        // Cleared so the destroyed activity no longer holds the pager.
        viewPager = null;
    }
}
