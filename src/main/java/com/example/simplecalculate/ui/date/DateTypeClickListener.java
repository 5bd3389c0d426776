/*
 * Handles clicks on the two date buttons of DateFragment. Mode 0 selects the end button and opens
 * the presenter on endDate. Any other mode selects the start button and opens it on startDate.
 * Each case sets its own title string.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

final public class DateTypeClickListener implements View.OnClickListener {
    public final DateFragment fragment;
    public final int mode;

    public DateTypeClickListener(DateFragment dateFragment, int mode) {
        this.mode = mode;
        this.fragment = dateFragment;
    }

    public void onClick(View view) {
        DateFragment dateFragment = fragment;
        switch (mode) {
            case 0:
                // Both buttons are set explicitly, so exactly one appears selected while the
                // presenter is shown.
                dateFragment.startButton.setSelected(false);
                dateFragment.endButton.setSelected(true);
                dateFragment.presenter.setTitleText(dateFragment.getString(2131886816));
                dateFragment.presenter.setDate(dateFragment.endDate);
                dateFragment.presenter.show(view);
                return;
            default:
                dateFragment.startButton.setSelected(true);
                dateFragment.endButton.setSelected(false);
                dateFragment.presenter.setTitleText(dateFragment.getString(2131886438));
                dateFragment.presenter.setDate(dateFragment.startDate);
                dateFragment.presenter.show(view);
                return;
        }
    }
}
