/*
 * Turns chart axis values into labels, choosing by formatType. Types 0 and 1 format numbers, 2
 * maps a bar index to a month name from SummaryFragment, and any other value maps a point to a
 * weight record date from WeightChartFragment. The fragment must be of the type its formatType
 * expects, or the cast fails.
 */
package com.example.simplecalculate.ui.account;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.example.simplecalculate.ui.weight.WeightChartFragment;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import app.calc.CalcHandler;
import model.BodyMetrics;
import util.AppUtils;

/**
 * 图表轴格式化器，在各统计图表 Fragment 间共享。
 */
public final class ChartAxisFormatter extends ValueFormatter {
    public final int formatType;
    public final Fragment fragment;

    public ChartAxisFormatter(Fragment fragment, int formatType) {
        this.formatType = formatType;
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        switch (formatType) {
            case 0: {
                // The float becomes text, goes through stripTrailingZeros, then through
                // formatWithSeparator with a comma.
                String str = CalcHandler.stripTrailingZeros(String.valueOf(value));
                String string2 = CalcHandler.formatWithSeparator(
                        ((SummaryFragment) fragment).getContext(), str, ",");
                return string2;
            }
            case 1: {
                String str2 = CalcHandler.stripTrailingZeros(String.valueOf(value));
                String string4 = CalcHandler.formatWithSeparator(
                        ((SummaryFragment) fragment).getContext(), str2, ",");
                return string4;
            }
            case 2: {
                SummaryFragment step5Fragment = (SummaryFragment) fragment;
                // The value is truncated to an index into balanceMap's keys in iteration order,
                // e.g. 2.0 picks the third key; it must be below the key count.
                int index = (int) value;
                int monthNum = (Integer) new ArrayList<>(step5Fragment.balanceMap.keySet()).get(index);
                Context context = step5Fragment.getContext();
                String result;
                if (monthNum >= 1 && monthNum <= 12) {
                    String[][] labels = {{"1月", "2月", "3月", "4月", "5月", "6月", "7月",
                            "8月", "9月", "10月", "11月", "12月"},
                            {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"}};
                    // Without a context the Chinese labels are used; month 3 gives 3月 or Mar.
                    result = context == null
                            ? labels[0][monthNum - 1]
                            : AppUtils.isChinese(context) ? labels[0][monthNum - 1]
                            : labels[1][monthNum - 1];
                } else {
                    result = "";
                }
                return result;
            }
            default: {
                WeightChartFragment weightFragment = (WeightChartFragment) fragment;
                // Points count backward from the end of the current page, e.g. pageSize 7,
                // currentPage 1 and value 0 give index 6. An index outside weightList gives a
                // single space.
                int position = weightFragment.pageSize * weightFragment.currentPage;
                int index = position - (int) value - 1;
                List weightList = weightFragment.weightList;
                if (index < 0 || index >= weightList.size()) {
                    return " ";
                }
                return com.bumptech.glide.d_2.x(((BodyMetrics) weightList.get(index)).timestamp, "MM/dd");
            }
        }
    }
}
