/*
 * Shows the first-run guide. When created, it may start the update service, and if privacy consent
 * is still needed it opens the consent screen on top of itself. Its button and four text views
 * become visible on resume only once consent is no longer required. Every pause records parameters
 * through a helper.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.service.UpdateService;
import com.example.simplecalculate.ui.account.DispatchClickListener;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import app.calc.misc.CalcHelper;
import util.AppUtils;

public class GuideActivity extends AppCompatActivity {
    public static final int NONE = 0 ;
    public Button btn_next;
    public TextView tv1, tv2, tv3, tv4;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
        setContentView(2131492906);
        btn_next = findViewById(2131297067);
        tv1 = findViewById(2131297075);
        tv2 = findViewById(2131297068);
        tv3 = findViewById(2131297074);
        tv4 = findViewById(2131297066);
        // A failure to start the service is caught and printed, so the guide still appears.
        if (CodeConfig.autoUpdate){
            try {
                Intent intent = new Intent(this, UpdateService.class);
                startService(intent);
            } catch (Exception e) {
                // 处理异常，这里简单地打印堆栈跟踪信息
                e.printStackTrace();
            }
        }
        // The consent screen runs on top; when it closes, onResume checks the same flag again.
        if (CodeConfig.needPrivacyConsent){
            Intent intent = new Intent(this, GuidePrivacyActivity.class);
            startActivity(intent);
        }
        btn_next.setOnClickListener(new DispatchClickListener(4, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Views are only made visible here, never hidden, so once shown they stay shown for this
        // instance.
        if (!CodeConfig.needPrivacyConsent){
            btn_next.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Runs on each pause with arguments 0 and 1 and this context.
        CalcHelper.saveParameters(NONE, 1, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
