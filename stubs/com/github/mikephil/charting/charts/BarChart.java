// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts), which no registry serves:
// a bar from zero to each entry's value, in the entry's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x axis by half a bar at each end, so that the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected List<? extends DataSet<?>> getDataSets() {
        return (List) mData.getDataSets();
    }

    @Override
    protected float getXPadding() {
        return mFitBars ? mData.getBarWidth() / 2 : 0;
    }

    /**
     * No value labels are drawn here, while the real BarChart writes each bar's value above it
     * unless its data set turns that off.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            float base = toPixelY(0, set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = toPixelY(e.getY(), set.getAxisDependency());
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(e.getX() - half), Math.min(top, base), toPixelX(e.getX() + half),
                        Math.max(top, base), mPaint);
            }
        }
    }
}
