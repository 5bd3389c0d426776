/*
 * Handles the privacy screen's two buttons: kind 0 clears CodeConfig.needPrivacyConsent before
 * finishing, and any other kind goes through onBackPressed.
 */
package com.example.simplecalculate.ui.activity;

import android.view.View;

import com.example.simplecalculate.data.CodeConfig;

/** The privacy screen's buttons: 0 agrees and returns to the guide, 1 declines as the back key does. */
public class PrivacyClickListener implements View.OnClickListener {
    private final GuidePrivacyActivity activity;
    private final int kind;

    public PrivacyClickListener(GuidePrivacyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            CodeConfig.needPrivacyConsent = false;
            activity.finish();
        } else {
            // Going through onBackPressed gives the decline button whatever the screen does for
            // the back key, rather than a plain finish.
            activity.onBackPressed();
        }
    }
}
