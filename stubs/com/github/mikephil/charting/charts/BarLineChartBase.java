// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting.charts), which no registry
// serves: a chart with an x axis and a left and a right y axis. Each y axis spans the data sets drawn
// against it (or all, if none is), from its fixed minimum when it has one; x labels stand at whole values.
// With no entries the axes draw no labels.
// The stand-in does not zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected final RectF mContent = new RectF();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /** min, max and label step of the x axis, then of the left and the right y axis. */
    private final float[] mXRange = new float[3], mLeftRange = new float[3], mRightRange = new float[3];
    private boolean mDrawGridBackground;
    /** Whether any data set holds an entry; with none the axes draw no labels. */
    private boolean mHasEntries;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    protected abstract List<? extends DataSet<?>> getDataSets();

    /** Room left at either end of the x axis, in x-axis units. */
    protected float getXPadding() {
        return 0;
    }

    protected abstract void drawData(Canvas canvas);

    protected final float toPixelX(float x) {
        return mContent.left + (x - mXRange[0]) / (mXRange[1] - mXRange[0]) * mContent.width();
    }

    protected final float toPixelY(float y, YAxis.AxisDependency dependency) {
        float[] range = dependency == YAxis.AxisDependency.LEFT ? mLeftRange : mRightRange;
        return mContent.bottom - (y - range[0]) / (range[1] - range[0]) * mContent.height();
    }

    private static float niceStep(float raw) {
        if (!(raw > 0)) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        return (float) ((r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * magnitude);
    }

    /** Spans min..max (from the fixed minimum, when set) in about the axis's label count of round steps. */
    private static void fitAxis(AxisBase axis, float min, float max, float[] range) {
        // The span is rounded out to whole label steps with no headroom here, while the real YAxis
        // ends at the data's extremes widened by its 10 percent top and bottom space.
        if (axis.getCustomAxisMinimum() != null) {
            min = axis.getCustomAxisMinimum();
        }
        if (!(max > min)) {
            max = min + Math.max(1, Math.abs(min));
        }
        float step = niceStep((max - min) / (axis.getLabelCount() - 1));
        if (axis.getCustomAxisMinimum() == null) {
            min = (float) Math.floor(min / step) * step;
        }
        range[0] = min;
        range[1] = min + step * (float) Math.ceil((max - min) / step);
        range[2] = step;
    }

    private void computeRanges() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] left = {Float.MAX_VALUE, -Float.MAX_VALUE}, right = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (DataSet<?> set : getDataSets()) {
            float[] y = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                y[0] = Math.min(y[0], e.getY());
                y[1] = Math.max(y[1], e.getY());
            }
        }
        mHasEntries = xMin <= xMax;
        if (!mHasEntries) {
            xMin = 0;
            xMax = 1;
            left = new float[]{0, 1};
        }
        float[] all = {Math.min(left[0], right[0]), Math.max(left[1], right[1])};
        mXRange[0] = mXAxis.getCustomAxisMinimum() != null ? mXAxis.getCustomAxisMinimum() : xMin - getXPadding();
        mXRange[1] = Math.max(xMax + getXPadding(), mXRange[0] + 1);
        mXRange[2] = Math.max(1, (float) Math.ceil((mXRange[1] - mXRange[0]) / mXAxis.getLabelCount()));
        fitAxis(mAxisLeft, left[0] <= left[1] ? left[0] : all[0], left[0] <= left[1] ? left[1] : all[1], mLeftRange);
        fitAxis(mAxisRight, right[0] <= right[1] ? right[0] : all[0], right[0] <= right[1] ? right[1] : all[1], mRightRange);
    }

    private float widestLabel(YAxis axis, float[] range) {
        float widest = 0;
        for (float v = range[0]; mHasEntries && v <= range[1] + range[2] / 2; v += range[2]) {
            widest = Math.max(widest, mPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return widest;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();
        float gap = 6 * mDensity;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(10 * mDensity);
        float labelHeight = mPaint.getFontSpacing();
        boolean xLabels = mXAxis.isEnabled();
        // Every position but BOTTOM puts the labels above the content here, so BOTH_SIDED gets
        // only the top row and the INSIDE positions still take room outside the content, unlike
        // the real chart.
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent.set(gap + (mAxisLeft.isEnabled() ? widestLabel(mAxisLeft, mLeftRange) + gap : 0),
                gap + (xLabels && !bottom ? labelHeight : 0),
                getWidth() - gap - (mAxisRight.isEnabled() ? widestLabel(mAxisRight, mRightRange) + gap : 0),
                getHeight() - gap - (xLabels && bottom ? labelHeight : 0) - mExtraBottomOffset);
        if (mDrawGridBackground) {
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(mContent, mPaint);
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean isLeft = axis == mAxisLeft;
            float[] range = isLeft ? mLeftRange : mRightRange;
            for (float v = range[0]; mHasEntries && v <= range[1] + range[2] / 2; v += range[2]) {
                float y = toPixelY(v, axis.getAxisDependency());
                if (axis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(axis.getGridColor());
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                }
                mPaint.setColor(axis.getTextColor());
                mPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v),
                        isLeft ? mContent.left - gap / 2 : mContent.right + gap / 2, y + labelHeight / 3, mPaint);
            }
            if (axis.isDrawAxisLineEnabled()) {
                mPaint.setColor(axis.getAxisLineColor());
                float x = isLeft ? mContent.left : mContent.right;
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        if (xLabels) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (float v = (float) Math.ceil(mXRange[0]) + 0f; mHasEntries && v <= mXRange[1]; v += mXRange[2]) {
                float x = toPixelX(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mXAxis.getGridColor());
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v), x,
                        bottom ? mContent.bottom + labelHeight : mContent.top - labelHeight / 3, mPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                float y = bottom ? mContent.bottom : mContent.top;
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        int saved = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        List<? extends DataSet<?>> sets = getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                Entry e = sets.get(s).getEntryForIndex(i);
                float d = Math.abs(toPixelX(e.getX()) - x);
                if (d < distance) {
                    distance = d;
                    nearest = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return nearest;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        DataSet<?> set = getDataSets().get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == highlight.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        YAxis.AxisDependency dependency = getDataSets().get(highlight.getDataSetIndex()).getAxisDependency();
        return new float[]{toPixelX(highlight.getX()), toPixelY(highlight.getY(), dependency)};
    }
}
