/*
 * Asks for privacy consent. It shows a statement with one tappable link section and two buttons
 * handled by one listener class keyed 0 and 1. Pressing back leaves for the home screen with
 * consent still marked as required.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.example.simplecalculate.data.CodeConfig;

import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;
import util.AppUtils;

public class GuidePrivacyActivity extends AppCompatActivity {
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
        setContentView(2131492907);

        TextView tv = findViewById(2131297070);
        Button btn1 = findViewById(2131297069);
        Button btn2 = findViewById(2131297071);

        // The link covers a fixed-length slice starting at the first marker character: "《" with
        // length 11 for Chinese, "P" with length 33 otherwise. Example: if "《" is at index 20, the
        // span runs from 20 to 31. The marker and the length must both match the string resource.
        // If the marker is absent, indexOf returns -1 and setSpan throws.
        String initalString = getString(2131886451);
        int startPosition =  initalString.indexOf(AppUtils.isChinese(this) ? "《" : "P");
        int endPosition = startPosition + (AppUtils.isChinese(this) ? 11 : 33);
        Timber.i("输出声明内容：%s \n开始字符位置信息：%s", initalString, startPosition);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(initalString);
        spannableString.setSpan(new PrivacyLinkSpan(this), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method, taps on the span are not delivered to it.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Both buttons share one listener class, told apart by 0 and 1.
        btn1.setOnClickListener(new PrivacyClickListener(this,0));
        btn2.setOnClickListener(new PrivacyClickListener(this,1));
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
    public final void onResume() {
        super.onResume();
        AppUtils.setStatusBarColor(this,getColor(2131099693));
        AppUtils.setNavBarColorRes(this, 2131099693);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The flag is set to true so the guide opens this screen again on its next creation. Home
        // is then launched and this screen finished, so back takes the user out of the app.
        CodeConfig.needPrivacyConsent = true;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }
}
