package com.example.simplecalculate.ui.account;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.example.simplecalculate.R;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import app.calc.CalcHandler;
import icons.MenuIconLoader;
import logging.EventLogger;
import enums.TypeResolver;
import theme.ThemeColors;
import utils.AppUtils;

/**
 * SummaryFragment 数据回调与 UI 交互集中处理。
 */
public final class SummaryCallback implements modulusButton.DateSelectListener, Observer,
        xorButton.DatePickListener {
    /**
     * One callback fills several roles. kind chooses which LiveData stream onChanged handles.
     */
    public final SummaryFragment fragment;
    public final int kind;

    public SummaryCallback(SummaryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        SummaryFragment summaryFragment = fragment;
        TextView tv = view.findViewById(R.id.dateTextView);
        Drawable backgroundRes = MenuIconLoader.loadIcon(summaryFragment.requireContext(), R.drawable.month_table_habd);
        backgroundRes.setTint(summaryFragment.accentColor);
        tv.setTextColor(summaryFragment.requireContext().getColor(R.color.white));
        tv.setBackground(backgroundRes);
        // position indexes monthBalances keys in their map order. Months below 10 are padded, e.g.
        // 3 becomes "03月结余:" followed by the formatted balance.
        Integer month = (Integer) new ArrayList<>(summaryFragment.monthBalances.keySet()).get(position);
        String test = String.valueOf(month.intValue());
        if (month.intValue() < 10) {
            test = EnumNameUtils.concatWithBuilder("0", test);
        }
        StringBuilder builder = TypeResolver.concatToBuilder(test, "月结余:");
        test = CalcHandler.stripTrailingZeros(String.valueOf(summaryFragment.monthBalances.get(month)));
        String string3 = CalcHandler.formatWithSeparator(
                summaryFragment.getContext(), test, ",");
        CharSequence balanceDetailText = builder.append(string3).toString();
        tv.setText(balanceDetailText);
    }

    @Override
    public void onDateSelected(Date date) {
        SummaryFragment summaryFragment = fragment;
        // The date is stored before reloadData so the reload sees the new month. The label pattern
        // depends on language, e.g. "2024年03月" or "2024-03".
        summaryFragment.selectedDate = date;
        TextView textView = summaryFragment.dateText;
        boolean boo = AppUtils.isChinese(summaryFragment.requireContext());
        String pattern = boo ? "yyyy年MM月" : "yyyy-MM";
        textView.setText(com.bumptech.glide.d_2.y(pattern, date));
        summaryFragment.reloadData();
    }

    @Override
    public void onChanged(Object t) {
        Object[] objArray;
        String logMessage;
        SummaryFragment summaryFragment = fragment;
        // kind 5 is the income pie, 4 income entries, 3 expense entries, 2 expense months, 1
        // income months, and any other value the expense pie.
        switch (kind) {
            case 5:
                List incomePie = summaryFragment.incomePie = (List) t;
                objArray = new Object[1];
                objArray[0] = new Gson().toJson(summaryFragment.incomePie);
                logMessage = "饼图收入信息%s";
                EventLogger.tree.log(logMessage, objArray);
                PieData data = new PieData(summaryFragment.buildPieDataSet(incomePie));
                summaryFragment.incomePieData = data;
                summaryFragment.styleIncomePie(summaryFragment.incomePie);
                summaryFragment.incomeChart.notifyDataSetChanged();
                summaryFragment.incomeChart.invalidate();
                summaryFragment.refreshAllCharts();
                break;
            case 4:
                summaryFragment.incomeEntries = (List) t;
                List expenseEntries = summaryFragment.expenseEntries;
                // Expense entries are merged only when they are non-empty and the first entry's
                // date begins with the selected year. Otherwise the totals use income alone. Dates
                // shorter than 4 characters make substring throw.
                summaryFragment.monthBalances = (expenseEntries == null || expenseEntries.size() <= 0 || !((formatHelper.MenuEntry) summaryFragment.expenseEntries.get(0)).date.substring(0, 4).equals(summaryFragment.selectedYear)) ? ThemeColors.buildCategoryTotals(null, summaryFragment.incomeEntries) : ThemeColors.buildCategoryTotals(summaryFragment.expenseEntries, summaryFragment.incomeEntries);
                summaryFragment.refreshPieChart();
                break;
            case 3:
                List type = summaryFragment.expenseEntries = (List) t;
                List incomeEntries = summaryFragment.incomeEntries;
                // Mirrors case 4: income is merged only when its first entry belongs to the
                // selected year.
                summaryFragment.monthBalances = (incomeEntries == null || incomeEntries.size() <= 0 || !((formatHelper.MenuEntry) summaryFragment.incomeEntries.get(0)).date.substring(0, 4).equals(summaryFragment.selectedYear)) ? ThemeColors.buildCategoryTotals(type, null) : ThemeColors.buildCategoryTotals(type, summaryFragment.incomeEntries);
                summaryFragment.refreshPieChart();
                break;
            case 2:
                type = summaryFragment.expenseMonths = (List) t;
                // Merges with the latest income months, which may still be null if that stream has
                // not delivered yet.
                TreeMap mergedBalances = ThemeColors.mergeMonths(summaryFragment.incomeMonths, type);
                summaryFragment.mergedBalances = mergedBalances;
                summaryFragment.refreshBarChart(summaryFragment.selectedYear, mergedBalances);
                break;
            case 1:
                type = summaryFragment.incomeMonths = (List) t;
                List expenseMonths = summaryFragment.expenseMonths;
                TreeMap mergedBalances2 = ThemeColors.mergeMonths(type, expenseMonths);
                summaryFragment.mergedBalances = mergedBalances2;
                summaryFragment.refreshBarChart(summaryFragment.selectedYear, mergedBalances2);
                break;
            default:
                type = summaryFragment.expensePie = (List) t;
                objArray = new Object[1];
                objArray[0] = new Gson().toJson(summaryFragment.expensePie);
                logMessage = "饼图支出信息%s";
                EventLogger.tree.log(logMessage, objArray);
                data = new PieData(summaryFragment.buildPieDataSet(type));
                summaryFragment.expensePieData = data;
                summaryFragment.styleExpensePie(summaryFragment.expensePie);
                summaryFragment.expenseChart.notifyDataSetChanged();
                summaryFragment.expenseChart.invalidate();
                summaryFragment.refreshAllCharts();
        }
    }
}
