// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components), which no registry
// serves: an axis's line, grid lines and labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;
    protected int mLabelCount = 6;
    protected Float mCustomAxisMin;
    protected ValueFormatter mAxisValueFormatter;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** About how many labels the axis shows. */
    public void setLabelCount(int count) {
        // Raises counts below two to two but, unlike the library, does not cap them at 25.
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** The stand-in's x-axis labels always stand at whole values; its y-axis labels at round steps. */
    public void setGranularityEnabled(boolean enabled) {
    }

    /** Fixes the axis's smallest value instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = min;
    }

    /** The fixed smallest value, or null when the data decides. */
    public Float getCustomAxisMinimum() {
        return mCustomAxisMin;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            // Falls back to a fixed pattern; the library picks the decimals from the axis's range.
            mAxisValueFormatter = new ValueFormatter() {
            };
        }
        return mAxisValueFormatter;
    }
}
