// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which no registry serves: a
// slice for each entry of the data set, in proportion to its value and in its colour, clockwise from the
// top, with a hole in the middle holding the centre text. The stand-in does not rotate and draws plain
// slice ends.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize;
    private int mCenterTextColor = Color.BLACK;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterTextSize = 12 * mDensity;
    }

    /** The hole's radius, in percent of the pie's. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** The radius of the pale ring around the hole, in percent of the pie's. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    /** The centre text's size, in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size * mDensity;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** Whether each slice shows its entry's label. */
    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawRoundedSlices(boolean enabled) {
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - 4 * mDensity;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSets().get(0);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = radius(), total = total(set);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float angle = 270;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = 360 * Math.abs(set.getEntryForIndex(i).getValue()) / total;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            if (mDrawEntryLabels && set.getEntryForIndex(i).getLabel() != null) {
                double middle = Math.toRadians(angle + sweep / 2);
                mPaint.setColor(Color.WHITE);
                // Entry labels are always white and 10 dp here; the library takes their colour and
                // size from setEntryLabelColor and setEntryLabelTextSize.
                mPaint.setTextSize(10 * mDensity);
                canvas.drawText(set.getEntryForIndex(i).getLabel(), cx + (float) Math.cos(middle) * radius * 0.8f,
                        cy + (float) Math.sin(middle) * radius * 0.8f, mPaint);
            }
            angle += sweep;
        }
        // The ring is always white at alpha 100 here; the library sets it with
        // setTransparentCircleColor and setTransparentCircleAlpha.
        mPaint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100, mPaint);
        mPaint.setColor(mHoleColor);
        canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100, mPaint);
        if (mDrawCenterText) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(mCenterTextSize);
            String[] lines = mCenterText.toString().split("\n");
            float spacing = mPaint.getFontSpacing();
            float y = cy - spacing * (lines.length - 1) / 2 + spacing / 3;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mPaint);
                y += spacing;
            }
        }
    }

    /** The slice under x, y; its index is the highlight's x. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSets().get(0);
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f, total = total(set);
        if (total <= 0 || Math.hypot(dx, dy) > radius()) {
            return null;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360), start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += 360 * Math.abs(set.getEntryForIndex(i).getValue()) / total;
            if (angle < start) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        return mData.getDataSets().get(0).getEntryForIndex((int) highlight.getX());
    }

    /** The marker stands in the middle of its slice. */
    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        PieDataSet set = mData.getDataSets().get(0);
        float total = total(set), start = 270;
        for (int i = 0; i < (int) highlight.getX(); i++) {
            start += 360 * Math.abs(set.getEntryForIndex(i).getValue()) / total;
        }
        double middle = Math.toRadians(start + 180 * Math.abs(set.getEntryForIndex((int) highlight.getX()).getValue()) / total);
        float r = radius() * 0.75f;
        return new float[]{getWidth() / 2f + (float) Math.cos(middle) * r, getHeight() / 2f + (float) Math.sin(middle) * r};
    }
}
