/*
 * Listens to load states and shows a screen's empty view once paging is idle. When both the
 * refresh and append states are NotLoading, it reads the adapter's item count and makes the view
 * VISIBLE if the count is zero, GONE otherwise. Mode 0 uses the countdown fragment's todayText,
 * and any other mode uses the favorites fragment's emptyView.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.TextView;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;

import app.calculator.BaseCalcFragment;

import kotlin.jvm.functions.Function1;

import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;

final public class VisibilityUpdateAction implements Function1 {
    public final int mode;
    public final BaseCalcFragment owner;

    public VisibilityUpdateAction(BaseCalcFragment baseCalcFragment, int mode) {
        this.mode = mode;
        this.owner = baseCalcFragment;
    }

    public final Object invoke(Object obj) {
        int i = mode;
        // 8 is View.GONE and 0 is View.VISIBLE; i2 starts as GONE and flips only when the adapter
        // is empty.
        int i2 = 8;
        BaseCalcFragment baseCalcFragment = this.owner;
        switch (i) {
            case 0:
                CountdownHomeFragment countdownHomeFragment = (CountdownHomeFragment) baseCalcFragment;
                CombinedLoadStates resource = (CombinedLoadStates) obj;
                countdownHomeFragment.getClass();
                // While either load is still running nothing changes, so the view keeps its
                // current state. For example, refresh NotLoading with append Loading leaves it as
                // it is.
                if ((resource.getRefresh() instanceof LoadState.NotLoading) && (resource.getAppend() instanceof LoadState.NotLoading)) {
                    int a10 = countdownHomeFragment.cardAdapter.getItemCount();
                    TextView today = countdownHomeFragment.todayText;
                    if (a10 == 0) {
                        i2 = 0;
                    }
                    today.setVisibility(i2);
                }
                return null;
            default:
                FavoriteHistoryFragment favoriteHistoryFragment = (FavoriteHistoryFragment) baseCalcFragment;
                CombinedLoadStates resource2 = (CombinedLoadStates) obj;
                favoriteHistoryFragment.getClass();
                if ((resource2.getRefresh() instanceof LoadState.NotLoading) && (resource2.getAppend() instanceof LoadState.NotLoading)) {
                    int a11 = favoriteHistoryFragment.adapter.getItemCount();
                    boolean z9 = a11 == 0;
                    View textView = favoriteHistoryFragment.emptyView;
                    if (z9) {
                        i2 = 0;
                    }
                    textView.setVisibility(i2);
                }
                return null;
        }
    }
}
