/*
 * Routes clicks on the feedback screen by a fixed index given at construction. Indices 0 to 2
 * choose a category tab, 3 opens a web page and any other value closes the activity.
 * FeedbackFragment creates one instance per view, each with its own index.
 */
package com.example.simplecalculate.ui.feedback;

import android.content.Intent;
import android.view.View;

import com.example.simplecalculate.ui.activity.WebActivity;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final FeedbackFragment fragment;

    public FeedbackClickListener(FeedbackFragment fragment, int tabIndex) {
        this.tabIndex = tabIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tabIndex) {
            case 0:
                // selectedType must be set before updateTabs runs, because updateTabs reads it to
                // mark the tab and copies it into the device info as the category.
                this.fragment.selectedType = 0;
                this.fragment.updateTabs();
                break;
            case 1:
                this.fragment.selectedType = 1;
                this.fragment.updateTabs();
                break;
            case 2:
                this.fragment.selectedType = 2;
                this.fragment.updateTabs();
                break;
            case 3: {
                int defaultIndex = FeedbackFragment.DEFAULT_INDEX;
                Intent activityIntent = new Intent(fragment.requireActivity(), WebActivity.class);
                activityIntent.putExtra("title", fragment.getString(2131886406));
                // The page is loaded from the app's bundled assets rather than from the network.
                activityIntent.putExtra("url", "file:///android_asset/AdDec.html");
                fragment.startActivity(activityIntent);
                break;
            }
            default: {
                int defaultIndex = FeedbackFragment.DEFAULT_INDEX;
                fragment.requireActivity().finish();
            }
        }
    }
}
