/*
 * Serves SummaryFragment in three roles: time-picker listener, item-click listener and LiveData
 * observer, with kind choosing which data an observer handles. Each observer stores the new list
 * on the fragment, combines it with the list its partner observer stored, and redraws the matching
 * chart. The date listener stores the picked date and reloads accounts. All state lives in
 * SummaryFragment fields, so results depend on which partner list has already arrived.
 */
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
import account.stats.OnItemClickListener;
import androidx.core.content.ContextCompat;
import atanInverseButton.MenuEntry;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import enums.TypeResolver;
import theme.ThemeColors;
import timber.log.Timber;
import util.AppUtils;

/**
 * SummaryFragment 数据回调与 UI 交互集中处理。
 */
public final class SummaryCallback implements OnTimeSelectListener, Observer,
        OnItemClickListener {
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
        // The month_table_habd drawable is tinted with the fragment's accent color before it
        // becomes the background.
        Drawable backgroundRes = ContextCompat.getDrawable(summaryFragment.requireContext(), R.drawable.month_table_habd);
        backgroundRes.setTint(summaryFragment.accentColor);
        tv.setTextColor(summaryFragment.requireContext().getColor(R.color.white));
        tv.setBackground(backgroundRes);
        // position indexes balanceMap keys in iteration order; e.g. key 3 becomes 03, giving
        // 03月结余: followed by the formatted balance.
        Integer month = (Integer) new ArrayList<>(summaryFragment.balanceMap.keySet()).get(position);
        String test = String.valueOf(month.intValue());
        if (month.intValue() < 10) {
            test = EnumNameUtils.concatWithBuilder("0", test);
        }
        StringBuilder builder = TypeResolver.concatToBuilder(test, "月结余:");
        test = CalcHandler.stripTrailingZeros(String.valueOf(summaryFragment.balanceMap.get(month)));
        String string3 = CalcHandler.formatWithSeparator(
                summaryFragment.getContext(), test, ",");
        CharSequence balanceDetailText = builder.append(string3).toString();
        tv.setText(balanceDetailText);
    }

    @Override
    public void onDateTimeSelected(Date date) {
        // calendar is set before loadAccounts runs. The pattern is yyyy年MM月 in Chinese or yyyy-MM
        // otherwise, and it goes with the date to d_2.y.
        SummaryFragment summaryFragment = fragment;
        summaryFragment.calendar = date;
        TextView textView = summaryFragment.dateButton;
        boolean boo = AppUtils.isChinese(summaryFragment.requireContext());
        String pattern = boo ? "yyyy年MM月" : "yyyy-MM";
        textView.setText(com.bumptech.glide.d_2.y(pattern, date));
        summaryFragment.loadAccounts();
    }

    /**
     * kind is fixed at construction, so each instance handles a single kind.
     */
    @Override
    public void onChanged(Object t) {
        Object[] objArray;
        String logMessage;
        SummaryFragment summaryFragment = fragment;
        switch (kind) {
            // Income pie: the list is logged as JSON, wrapped in PieData and drawn on incomeChart,
            // then all charts refresh.
            case 5:
                List incomePie = summaryFragment.accountList = (List) t;
                objArray = new Object[1];
                objArray[0] = new Gson().toJson(summaryFragment.accountList);
                logMessage = "饼图收入信息%s";
                Timber.d(logMessage, objArray);
                PieData data = new PieData(summaryFragment.createPieSet(incomePie));
                summaryFragment.incomeData = data;
                summaryFragment.setupIncomeChart(summaryFragment.accountList);
                summaryFragment.incomeChart.notifyDataSetChanged();
                summaryFragment.incomeChart.invalidate();
                summaryFragment.refreshAllCharts();
                break;
            // Expense months are merged with income only when income exists and its first entry's
            // name starts with selectedYear; e.g. selectedYear 2024 and a first name starting with
            // 2023 merge the expenses alone. Names must have at least four characters.
            case 4:
                summaryFragment.expenseList = (List) t;
                List expenseEntries = summaryFragment.incomeList;
                summaryFragment.balanceMap = (expenseEntries == null || expenseEntries.size() <= 0 || !((MenuEntry) summaryFragment.incomeList.get(0)).name.substring(0, 4).equals(summaryFragment.selectedYear)) ? ThemeColors.mergeBalances(null, summaryFragment.expenseList) : ThemeColors.mergeBalances(summaryFragment.incomeList, summaryFragment.expenseList);
                summaryFragment.setupBarChart();
                break;
            // Mirror of case 4 for income: expense data joins only if its first name starts with
            // the selected year.
            case 3:
                List type = summaryFragment.incomeList = (List) t;
                List incomeEntries = summaryFragment.expenseList;
                summaryFragment.balanceMap = (incomeEntries == null || incomeEntries.size() <= 0 || !((MenuEntry) summaryFragment.expenseList.get(0)).name.substring(0, 4).equals(summaryFragment.selectedYear)) ? ThemeColors.mergeBalances(type, null) : ThemeColors.mergeBalances(type, summaryFragment.expenseList);
                summaryFragment.setupBarChart();
                break;
            // Cases 2 and 1 each store one list and group it with the other through groupByYear;
            // the other may still be null if its data has not arrived. The grouped map becomes
            // yearMap and feeds updateBalanceTotals for selectedYear.
            case 2:
                type = summaryFragment.yearlyCategoryList = (List) t;
                TreeMap mergedBalances = ThemeColors.groupByYear(summaryFragment.dailyList, type);
                summaryFragment.yearMap = mergedBalances;
                summaryFragment.updateBalanceTotals(summaryFragment.selectedYear, mergedBalances);
                break;
            case 1:
                type = summaryFragment.dailyList = (List) t;
                List expenseMonths = summaryFragment.yearlyCategoryList;
                TreeMap mergedBalances2 = ThemeColors.groupByYear(type, expenseMonths);
                summaryFragment.yearMap = mergedBalances2;
                summaryFragment.updateBalanceTotals(summaryFragment.selectedYear, mergedBalances2);
                break;
            // Kind 0, and any kind not listed above, handles the expense pie the same way case 5
            // handles income.
            default:
                type = summaryFragment.optionList = (List) t;
                objArray = new Object[1];
                objArray[0] = new Gson().toJson(summaryFragment.optionList);
                logMessage = "饼图支出信息%s";
                Timber.d(logMessage, objArray);
                data = new PieData(summaryFragment.createPieSet(type));
                summaryFragment.expenseData = data;
                summaryFragment.setupExpenseChart(summaryFragment.optionList);
                summaryFragment.expenseChart.notifyDataSetChanged();
                summaryFragment.expenseChart.invalidate();
                summaryFragment.refreshAllCharts();
        }
    }
}
