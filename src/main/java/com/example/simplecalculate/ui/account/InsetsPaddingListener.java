/*
 * Hands system bar insets to two views through AppUtils.applyTopInset and applyBottomInset. mode
 * fixes which view gets which edge for the listener's lifetime. Every branch returns CONSUMED, so
 * the insets do not propagate further to child views.
 */
package com.example.simplecalculate.ui.account;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import com.example.simplecalculate.ui.date.DateCountdownFragment;
import com.example.simplecalculate.ui.financial.LoanFragment;
import com.example.simplecalculate.ui.financial.TaxFragment;
import com.example.simplecalculate.ui.fragment.SpeedCalFragment;

import util.AppUtils;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

    /**
     * Modes 0, 1 and 2 share one layout; modes 3, 4 and every other value use the reversed
     * assignment.
     */
    public final int mode;
    public final View viewA;
    public final View viewB;

    public InsetsPaddingListener(View viewA, View viewB, int mode) {
        this.mode = mode;
        this.viewA = viewA;
        this.viewB = viewB;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat insetsCompat = insets;
        View viewB = this.viewB;
        View viewA = this.viewA;
        // modes 0-2 give viewA the top inset, the others give it the bottom inset
        switch (mode) {
            case 0:
                int i0 = DetailFragment.INITIAL_INDEX;
                // systemBars combines status and navigation bars; for example a top of 63 and a
                // bottom of 126 send 63 to viewA and 126 to viewB.
                Insets insetsData0 = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                int n0 = insetsData0.top;
                AppUtils.applyTopInset(viewA, n0);
                int n1 = insetsData0.bottom;
                AppUtils.applyBottomInset(viewB, n1);
                // Returning CONSUMED stops descendants from applying the same insets a second
                // time.
                return WindowInsetsCompat.CONSUMED;
            case 1:
                int i1 = FilterDataFragment.defaultPosition;
                Insets insetsData1 = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                int i2 = insetsData1.top;
                AppUtils.applyTopInset(viewA, i2);
                int i3 = insetsData1.bottom;
                AppUtils.applyBottomInset(viewB, i3);
                return WindowInsetsCompat.CONSUMED;
            case 2:
                int i4 = DateCountdownFragment.defaultIndex;
                Insets insetsData2 = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                int i5 = insetsData2.top;
                AppUtils.applyTopInset(viewA, i5);
                int i6 = insetsData2.bottom;
                AppUtils.applyBottomInset(viewB, i6);
                return WindowInsetsCompat.CONSUMED;
            case 3:
                // From here on viewA gets the bottom inset and viewB the top inset.
                int i7 = LoanFragment.DEFAULT_INDEX;
                Insets insetsData3 = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                int i8 = insetsData3.bottom;
                AppUtils.applyBottomInset(viewA, i8);
                int i9 = insetsData3.top;
                AppUtils.applyTopInset(viewB, i9);
                return WindowInsetsCompat.CONSUMED;
            case 4:
                int i10 = TaxFragment.DEFAULT_VALUE;
                Insets insetsData4 = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                int i11 = insetsData4.bottom;
                AppUtils.applyBottomInset(viewA, i11);
                int i12 = insetsData4.top;
                AppUtils.applyTopInset(viewB, i12);
                return WindowInsetsCompat.CONSUMED;
            default:
                // Covers mode 5 and any larger or negative value, with the same reversed
                // assignment as modes 3 and 4.
                String[] strs = SpeedCalFragment.unitLabels;
                Insets insetsData5 = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                int i13 = insetsData5.bottom;
                AppUtils.applyBottomInset(viewA, i13);
                int i14 = insetsData5.top;
                AppUtils.applyTopInset(viewB, i14);
                return WindowInsetsCompat.CONSUMED;
        }
    }
}
