package com.example.simplecalculate.ui.account;

import N.s0_2;
import N.u0_2;

import android.view.View;

import com.example.simplecalculate.ui.date.DateCountdownFragment;
import com.example.simplecalculate.ui.financial.LoanFragment;
import com.example.simplecalculate.ui.financial.TaxFragment;
import com.example.simplecalculate.ui.fragment.SpeedCalFragment;

import util.AppUtils;

/**
 * Pads two views by the window insets, one at the top and one at the bottom; mode decides which
 * view takes which edge.
 */
public final class InsetsPaddingListener implements N.v_2 {

    public final int mode;
    public final View viewA;
    public final View viewB;

    public InsetsPaddingListener(View viewA, View viewB, int mode) {
        this.mode = mode;
        this.viewA = viewA;
        this.viewB = viewB;
    }

    @Override
    public final u0_2 n(View view, u0_2 insets) {
        // viewB always takes the edge viewA does not, so both edges are padded in every mode.
        s0_2 insetsCompat = insets.a;
        View viewB = this.viewB;
        View viewA = this.viewA;
        // modes 0-2 give viewA the top inset, the others give it the bottom inset
        switch (mode) {
            case 0:
                int i0 = DetailFragment.INITIAL_INDEX;
                F.c_2 insetsData0 = insetsCompat.f(16);
                // In every branch b is applied as the top inset and d as the bottom inset.
                int n0 = insetsData0.b;
                AppUtils.applyTopInset(viewA, n0);
                int n1 = insetsData0.d;
                AppUtils.applyBottomInset(viewB, n1);
                return u0_2.b;
            case 1:
                int i1 = FilterDataFragment.DEFAULT_INDEX;
                F.c_2 insetsData1 = insetsCompat.f(16);
                int i2 = insetsData1.b;
                AppUtils.applyTopInset(viewA, i2);
                int i3 = insetsData1.d;
                AppUtils.applyBottomInset(viewB, i3);
                return u0_2.b;
            case 2:
                int i4 = DateCountdownFragment.defaultIndex;
                F.c_2 insetsData2 = insetsCompat.f(16);
                int i5 = insetsData2.b;
                AppUtils.applyTopInset(viewA, i5);
                int i6 = insetsData2.d;
                AppUtils.applyBottomInset(viewB, i6);
                return u0_2.b;
            // Mode 3, mode 4 and any unlisted value all apply the same padding.
            case 3:
                int i7 = LoanFragment.DEFAULT_INDEX;
                F.c_2 insetsData3 = insetsCompat.f(16);
                int i8 = insetsData3.d;
                AppUtils.applyBottomInset(viewA, i8);
                int i9 = insetsData3.b;
                AppUtils.applyTopInset(viewB, i9);
                return u0_2.b;
            case 4:
                int i10 = TaxFragment.DEFAULT_INDEX;
                F.c_2 insetsData4 = insetsCompat.f(16);
                int i11 = insetsData4.d;
                AppUtils.applyBottomInset(viewA, i11);
                int i12 = insetsData4.b;
                AppUtils.applyTopInset(viewB, i12);
                return u0_2.b;
            default:
                String[] strs = SpeedCalFragment.LABELS;
                F.c_2 insetsData5 = insetsCompat.f(16);
                int i13 = insetsData5.d;
                AppUtils.applyBottomInset(viewA, i13);
                int i14 = insetsData5.b;
                AppUtils.applyTopInset(viewB, i14);
                return u0_2.b;
        }
    }
}
