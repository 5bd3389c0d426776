/*
 * Shows an about screen. When created, it reads the theme codes from the shared configuration,
 * fills a version line and wires five buttons to one click-listener class, each button told apart
 * by an index. It also listens for an app-internal update broadcast for its whole lifetime. On
 * resume it paints the system bars, shows the second extra button only for Chinese, and tints the
 * first extra button when a theme colour resolves. A change between day and night mode recreates
 * the screen, which reruns onCreate and so reads the theme codes again.
 */
package com.example.simplecalculate.ui.activity;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.simplecalculate.data.CodeConfig;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import theme.ThemeColors;
import util.AppUtils;

public class AboutActivity extends AppCompatActivity {
    private static final int NONE = 0 ;

    public Button Button1, Button2;
    public UpdateReceiver broadcastReceiver;
    public int codeMain;
    public int codeSub;
    public int codeText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets keep whatever orientation the system gives them.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
        super.onCreate(savedInstanceState);
        this.setContentView(2131492898);
        // Only the light case changes the decor view flags. Dark mode keeps the defaults, and an
        // undefined night value matches neither case.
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
        // The theme codes are copied once here. onResume uses codeMain and codeSub, so a later
        // change to the shared config shows up only after the activity is recreated.
        codeMain = CodeConfig.themeType;
        codeSub = CodeConfig.customColor;
        codeText = CodeConfig.themeTextColor;
        broadcastReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter("com.example.simplecalculate.UPDATE_BROADCAST");
        // Registered here and unregistered in onDestroy; keep the pair, because unregistering a
        // receiver that was never registered throws.
        // Only the app's own broadcasts reach it.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        Button btn_home = findViewById(2131296460);
        Button btn_fuba = findViewById(2131296629);
        TextView textView = findViewById(2131297799);
        Button btn_contact = findViewById(2131296555);
        Button1 = findViewById(2131296287);
        Button2 = findViewById(2131296286);
        // The version label is a string resource with the version name appended directly; no
        // separator is added here.
        textView.setText(getString(2131886829) + AppUtils.getVersionName(this));
        // One listener class handles all five buttons, and the second argument, 0 to 4, tells it
        // which button was pressed.
        btn_home.setOnClickListener(new AboutClickListener(this,0));
        btn_fuba.setOnClickListener(new AboutClickListener(this,1));
        btn_contact.setOnClickListener(new AboutClickListener(this,2));
        Button1.setOnClickListener(new AboutClickListener(this,3));
        Button2.setOnClickListener(new AboutClickListener(this,4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.setStatusBarColor(this,getColor(2131099693));
        AppUtils.setNavBarColorRes(this, 2131099693);
        // Evaluated again on every resume, so a language change made while the screen was paused
        // is picked up.
        Button2.setVisibility(AppUtils.isChinese(this) ? View.VISIBLE : View.GONE);
        // A result of 0 (NONE) means no theme colour applies, and Button1 then keeps the text
        // colour from its layout.
        int resolvedColor = ThemeColors.resolveColor(codeMain, codeSub, this);
        if (resolvedColor != NONE) { Button1.setTextColor(resolvedColor); }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each light or dark change sets the delegate's local night mode to a value for the new
        // mode and then recreates the activity, so the layout and colours are rebuilt.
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
        // The receiver is removed before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
