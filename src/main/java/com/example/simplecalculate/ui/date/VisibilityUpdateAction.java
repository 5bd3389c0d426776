package com.example.simplecalculate.ui.date;

import paging.Success;

import paging.Resource;

import android.widget.TextView;

import app.calculator.BaseCalcFragment;
import functions.ResultFunction;

import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;

/**
 * Shows an empty-state text once a list has loaded with no items. Mode 0 serves
 * CountdownHomeFragment, any other mode FavoriteHistoryFragment; the wrong owner type throws
 * ClassCastException.
 */
final public class VisibilityUpdateAction implements ResultFunction {
    public final int mode;
    public final BaseCalcFragment owner;

    public VisibilityUpdateAction(BaseCalcFragment baseCalcFragment, int mode) {
        this.mode = mode;
        this.owner = baseCalcFragment;
    }

    public final Object invoke(Object obj) {
        int i = mode;
        // 8 is View.GONE and 0 is View.VISIBLE, so the text is visible only when the adapter count
        // is 0.
        int i2 = 8;
        BaseCalcFragment baseCalcFragment = this.owner;
        switch (i) {
            case 0:
                CountdownHomeFragment countdownHomeFragment = (CountdownHomeFragment) baseCalcFragment;
                Resource resource = (Resource) obj;
                countdownHomeFragment.getClass();
                // Visibility changes only when both data and error are Success; otherwise it stays
                // as it was.
                if ((resource.data instanceof Success) && (resource.error instanceof Success)) {
                    int a10 = countdownHomeFragment.cardAdapter.getCount();
                    TextView today = countdownHomeFragment.todayText;
                    if (a10 == 0) {
                        i2 = 0;
                    }
                    today.setVisibility(i2);
                }
                return null;
            default:
                FavoriteHistoryFragment favoriteHistoryFragment = (FavoriteHistoryFragment) baseCalcFragment;
                Resource resource2 = (Resource) obj;
                favoriteHistoryFragment.getClass();
                if ((resource2.data instanceof Success) && (resource2.error instanceof Success)) {
                    int a11 = favoriteHistoryFragment.adapter.getCount();
                    boolean z9 = a11 == 0;
                    TextView textView = favoriteHistoryFragment.titleText;
                    if (z9) {
                        i2 = 0;
                    }
                    textView.setVisibility(i2);
                }
                return null;
        }
    }
}
