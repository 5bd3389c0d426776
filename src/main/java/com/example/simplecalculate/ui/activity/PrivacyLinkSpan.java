/*
 * Makes part of the privacy statement text tappable. A tap opens WebActivity with the privacy
 * title and the bundled privacy.html asset, the same extras AboutClickListener sends for its
 * privacy button.
 */
package com.example.simplecalculate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.simplecalculate.R;

/** The link in the privacy statement: opens the policy page. */
public class PrivacyLinkSpan extends ClickableSpan {
    private final Activity activity;

    public PrivacyLinkSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.getString(R.string.privacy_title));
        intent.putExtra("url", "file:///android_asset/privacy.html");
        activity.startActivity(intent);
    }
}
