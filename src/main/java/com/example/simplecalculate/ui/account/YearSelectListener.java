/*
 * Reacts to a year picked on SummaryFragment's spinner. It stores the year on the fragment and in
 * ConfigData, asks the ViewModel to load month and category totals for it, retitles four text
 * views, and recomputes the balance totals. The text views are given at construction, and the
 * titles switch between Chinese and English by locale.
 */
package com.example.simplecalculate.ui.account;

import android.widget.TextView;

import com.example.simplecalculate.data.ConfigData;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import text.TextTemplate;
import util.AppUtils;

/**
 * 图表年份选择监听器，用户切换年份时更新各标题与柱状图。
 */
public final class YearSelectListener implements OnSpinnerItemSelectedListener {
    public final TextView balanceText;
    public final SummaryFragment fragment;
    public final TextView monthlyText;
    public final TextView incomeText;
    public final TextView expenseText;

    public YearSelectListener(SummaryFragment fragment, TextView balanceText, TextView monthlyText, TextView incomeText, TextView expenseText) {
        this.fragment = fragment;
        this.balanceText = balanceText;
        this.monthlyText = monthlyText;
        this.incomeText = incomeText;
        this.expenseText = expenseText;
    }

    @Override
    public void onItemSelected(NiceSpinner parent, android.view.View view, int position, long id) {
        SummaryFragment summaryFragment = fragment;
        // position indexes yearKeys, so the spinner must list those keys in the same order.
        String year = (String) summaryFragment.yearKeys.get(position);
        summaryFragment.selectedYear = year;
        ((ConfigData) summaryFragment.viewModel.getConfigData().getValue()).setAccountYear(year);
        // The loads are requested before the titles change, while updateBalanceTotals at the end
        // reads the yearMap field as it is at that moment.
        summaryFragment.viewModel.loadMonthTotalsForBoth(summaryFragment.selectedYear);
        summaryFragment.viewModel.loadCategoryTotalsForBoth(summaryFragment.selectedYear);
        String chineseBalanceText = "{}年结余";
        String englishBalanceText = "In {} the balance";
        boolean isChinese = AppUtils.isChinese(summaryFragment.requireContext());
        String text = isChinese ? chineseBalanceText : englishBalanceText;
        // Each title fills its {} template with selectedYear, or with d_2.o() when the year is
        // empty; e.g. 2024 in Chinese uses {}年结余.
        String chineseText = TextTemplate.format(text,
                AppUtils.isNotEmpty(summaryFragment.selectedYear) ? summaryFragment.selectedYear : com.bumptech.glide.d_2.o());
        balanceText.setText(chineseText);
        boolean boo = AppUtils.isChinese(summaryFragment.requireContext());
        String string4 = boo ? "{}年每月结余统计" : "Monthly balance statistics in {}";
        String string3 = TextTemplate.format(string4,
                AppUtils.isNotEmpty(summaryFragment.selectedYear) ? summaryFragment.selectedYear : com.bumptech.glide.d_2.o());
        monthlyText.setText(string3);
        boo = AppUtils.isChinese(summaryFragment.requireContext());
        string4 = boo ? "{}年收入统计" : "{} income statistics";
        String string = TextTemplate.format(string4,
                AppUtils.isNotEmpty(summaryFragment.selectedYear) ? summaryFragment.selectedYear : com.bumptech.glide.d_2.o());
        incomeText.setText(string);
        boo = AppUtils.isChinese(summaryFragment.requireContext());
        string4 = boo ? "{}年支出统计" : "{} expenditure statistics";
        String string6 = TextTemplate.format(string4,
                AppUtils.isNotEmpty(summaryFragment.selectedYear) ? summaryFragment.selectedYear : com.bumptech.glide.d_2.o());
        expenseText.setText(string6);
        // Totals follow the new year at once from yearMap; the kind 1 and 2 observers in
        // SummaryCallback call updateBalanceTotals again when yearMap is rebuilt.
        summaryFragment.updateBalanceTotals(summaryFragment.selectedYear, summaryFragment.yearMap);
    }
}
