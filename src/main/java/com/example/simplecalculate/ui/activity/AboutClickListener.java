/*
 * Dispatches the about screen's buttons on the kind fixed at construction; each kind starts one
 * activity or the update service.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.service.UpdateService;

import util.AppUtils;

/**
 * The about screen's buttons: 0 back to the calculator, 1 the help page, 2 the feedback screen, 3 an update
 * check (its answer comes back through UpdateReceiver), 4 the privacy policy.
 */
public class AboutClickListener implements View.OnClickListener {
    private final AboutActivity activity;
    private final int kind;

    public AboutClickListener(AboutActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // CLEAR_TOP brings an existing calculator to the front and removes the screens
                // above it, and the about screen then finishes itself.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                break;
            case 1:
                // AppUtils.isChinese picks the help asset: the Chinese page when it returns true,
                // the English page otherwise.
                activity.startActivity(new Intent(activity, WebActivity.class)
                        .putExtra("title", activity.getString(R.string.about_help_page))
                        .putExtra("url", AppUtils.isChinese(activity) ? "file:///android_asset/helpCN.html"
                                : "file:///android_asset/helpEn.html"));
                break;
            case 2:
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case 3:
                // The flag is set before startService is called, so it already holds when the
                // service is asked to run.
                CodeConfig.manualCheck = true;
                activity.startService(new Intent(activity, UpdateService.class));
                break;
            // Every kind above 3, and any other unlisted value, opens the privacy policy, the same
            // page PrivacyLinkSpan opens.
            default:
                activity.startActivity(new Intent(activity, WebActivity.class)
                        .putExtra("title", activity.getString(R.string.privacy_title))
                        .putExtra("url", "file:///android_asset/privacy.html"));
        }
    }
}
