package com.example.simplecalculate.ui.date;

import android.view.View;

/**
 * Opens the shared picker for one of two tabs. Mode 0 selects the second tab and edits
 * secondValue; any other mode selects the first tab and edits firstValue.
 */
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
                dateFragment.firstTab.setSelected(false);
                dateFragment.secondTab.setSelected(true);
                // Title and value are set before showAt, so the picker is already filled when it
                // appears at the clicked view.
                dateFragment.presenter.setTitle(dateFragment.getString(2131886816));
                dateFragment.presenter.setValue(dateFragment.secondValue);
                dateFragment.presenter.showAt(view);
                return;
            default:
                dateFragment.firstTab.setSelected(true);
                dateFragment.secondTab.setSelected(false);
                dateFragment.presenter.setTitle(dateFragment.getString(2131886438));
                dateFragment.presenter.setValue(dateFragment.firstValue);
                dateFragment.presenter.showAt(view);
                return;
        }
    }
}
