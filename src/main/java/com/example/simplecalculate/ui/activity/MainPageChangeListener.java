/*
 * Reacts to a swipe between keyboard pages by storing the new position in pagerType and then
 * refreshing the input, the calculator and the history.
 */
package com.example.simplecalculate.ui.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * 键盘页切换：记录页码并刷新输入框和历史面板。
 */
public final class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first, so pagerType already holds the new page when the three refresh calls run.
        activity.pagerType = position;
        activity.refreshInput();
        activity.initCalculator();
        activity.queryHistory();
    }
}
