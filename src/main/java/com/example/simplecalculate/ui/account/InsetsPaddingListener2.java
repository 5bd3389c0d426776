/*
 * Applies a system bar inset as padding to a stored view, choosing by mode whether the top or the
 * bottom inset is used. Modes 0 to 5, 7, 25 to 28 and every value outside 0 to 28 apply the top
 * inset. Modes 6 and 8 to 24 apply the bottom inset, and modes 10, 11, 15, 16 and 18 also log that
 * bottom value. Every branch returns WindowInsetsCompat.CONSUMED, so the insets are not dispatched
 * on to child views.
 */
package com.example.simplecalculate.ui.account;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import timber.log.Timber;
import util.AppUtils;

/**
 * 通用的窗口内边距监听器，根据不同的 {@code mode}
 * 为视图设置顶部或底部的系统栏内边距。
 */
public final class InsetsPaddingListener2 implements OnApplyWindowInsetsListener {

    /**
     * Chooses the branch; it is fixed at construction, so one listener always pads the same edge.
     */
    public final int mode;
    /**
     * Receives the padding; the View argument of onApplyWindowInsets is ignored, so this need not
     * be the view the listener is attached to.
     */
    public final View view;

    public InsetsPaddingListener2(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    /**
     * Called by the framework whenever insets are dispatched, so the padding is recomputed on each
     * change such as rotation.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat compat) {
        WindowInsetsCompat insets = compat;
        // Every branch reads Type.systemBars(), which covers status, navigation and caption bars,
        // so neither the ime inset nor display cutouts are added to the padding.
        switch (mode) {
            case 0: {
                // ConfigFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                // Returning CONSUMED stops inset dispatch here, so descendants of the view this
                // listener is set on receive no insets.
                return WindowInsetsCompat.CONSUMED;
            }
            case 1: {
                // ExpenseFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            case 2: {
                // IncomeFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            case 3: {
                // SummaryFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            case 4: {
                // ConvertActivity
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            case 5: {
                // DateCalFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            // The only mode below 8 that pads the bottom edge rather than the top.
            case 6: {
                // DateFragment
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 7: {
                // MoreFunListFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }

            // ==================== 单位换算页面：底部内边距 ====================

            case 8: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 9: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 10: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Logged at error level through Timber, with the bottom inset in pixels as the
                // single format argument; the padding is applied right after.
                Timber.e("执行Density 加载底部高度：%s", new Object[]{bars.bottom});  // 记录调试日志
                AppUtils.applyBottomInset(view, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 11: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Timber.e("执行power 加载底部高度：%s", new Object[]{bars.bottom});  // 调试日志
                AppUtils.applyBottomInset(view, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 12: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 13: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 14: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 15: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Timber.e("执行power 加载底部高度：%s", new Object[]{bars.bottom});
                AppUtils.applyBottomInset(view, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 16: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Timber.e("执行Pressure 加载底部高度：%s", new Object[]{bars.bottom});
                AppUtils.applyBottomInset(view, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 17: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 18: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Timber.e("执行Resistance 加载底部高度：%s", new Object[]{bars.bottom});
                AppUtils.applyBottomInset(view, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 19: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 20: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 21: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 22: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 23: {
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }

            // ==================== L O C A T I O N ====================

            case 24: {
                // LocationConvertFragment
                AppUtils.applyBottomInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 25: {
                // LocationFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            case 26: {
                // Has no label but behaves like 25, padding the top.
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }

            // ==================== S E T T I N G ====================

            case 27: {
                // EditMenuOrderFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            case 28: {
                // SettingCalculateFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
            // Catches 29 and any other unmatched value, negatives included, and pads the top edge.
            default: {
                // SettingDisplayFragment
                AppUtils.applyTopInset(view, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
}
