/*
 * Both constructors only forward to PieChart's, so the chart takes its whole look from XML and its
 * caller; the two-argument form serves layout inflation.
 */
package com.example.simplecalculate.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

/**
 * The summary's income pie chart: a PieChart whose slices have rounded ends
 * (setDrawRoundedSlices).
 */
public class RoundedPieChart extends PieChart {
    public RoundedPieChart(Context context) {
        super(context);
    }

    public RoundedPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
