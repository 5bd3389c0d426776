package com.example.simplecalculate.ui.account;

import N.s0_2;
import N.u0_2;

import android.view.View;

import util.AppUtils;

/**
 * 通用的窗口内边距监听器，根据不同的 {@code mode}
 * 为视图设置顶部或底部的系统栏内边距。
 */
public final class InsetsPaddingListener2 implements N.v_2 {

    /**
     * Chooses top or bottom padding. Modes 6 and 8–24 use the bottom value; all others, including
     * any value above 28, use the top value.
     */
    public final int mode;
    public final View view;

    /**
     * Argument order is view then mode, the reverse of DispatchingClickListener, which takes mode
     * first.
     */
    public InsetsPaddingListener2(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final u0_2 n(View v, u0_2 compat) {
        // Only compat.a is read. The parameter v is ignored, and padding always goes to the view
        // given at construction.
        s0_2 insets = compat.a;
        switch (mode) {
            case 0: {
                // ConfigFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 1: {
                // ExpenseFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 2: {
                // IncomeFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 3: {
                // SummaryFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 4: {
                // ConvertActivity
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 5: {
                // DateCalFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 6: {
                // DateFragment
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 7: {
                // MoreFunListFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }

            // ==================== 单位换算页面：底部内边距 ====================

            case 8: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 9: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 10: {
                // Modes 10, 11, 15, 16 and 18 also log the value before applying it. Modes 11 and
                // 15 use the same message text, so their log lines look alike.
                F.c_2 bars = insets.f(16);
                k5.b_2.a.b("执行Density 加载底部高度：%s", new Object[]{bars.d});  // 记录调试日志
                AppUtils.applyBottomPadding(view, bars.d);
                return u0_2.b;
            }
            case 11: {
                F.c_2 bars = insets.f(16);
                k5.b_2.a.b("执行power 加载底部高度：%s", new Object[]{bars.d});  // 调试日志
                AppUtils.applyBottomPadding(view, bars.d);
                return u0_2.b;
            }
            case 12: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 13: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 14: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 15: {
                F.c_2 bars = insets.f(16);
                k5.b_2.a.b("执行power 加载底部高度：%s", new Object[]{bars.d});
                AppUtils.applyBottomPadding(view, bars.d);
                return u0_2.b;
            }
            case 16: {
                F.c_2 bars = insets.f(16);
                k5.b_2.a.b("执行Pressure 加载底部高度：%s", new Object[]{bars.d});
                AppUtils.applyBottomPadding(view, bars.d);
                return u0_2.b;
            }
            case 17: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 18: {
                F.c_2 bars = insets.f(16);
                k5.b_2.a.b("执行Resistance 加载底部高度：%s", new Object[]{bars.d});
                AppUtils.applyBottomPadding(view, bars.d);
                return u0_2.b;
            }
            case 19: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 20: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 21: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 22: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 23: {
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }

            // ==================== L O C A T I O N ====================

            case 24: {
                // LocationConvertFragment
                AppUtils.applyBottomPadding(view, insets.f(16).d);
                return u0_2.b;
            }
            case 25: {
                // LocationFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 26: {
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }

            // ==================== S E T T I N G ====================

            case 27: {
                // EditMenuOrderFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            case 28: {
                // SettingCalculateFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
            // Any mode above 28 lands here and gets top padding.
            default: {
                // SettingDisplayFragment
                AppUtils.applyTopPadding(view, insets.f(16).b);
                return u0_2.b;
            }
        }
    }
}
