// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts), which no registry serves: a
// view that keeps the data it is given and draws it plainly, or the no-data text while it has none. A tap
// picks the entry under it and shows the marker there; a second tap on it hides the marker. The stand-in
// charts draw no description or legend and do not animate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected T mData;
    protected float mExtraBottomOffset;
    private final Legend mLegend = new Legend();
    private IMarker mMarker;
    private Highlight mHighlighted;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mTouchEnabled = true;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Takes in changes to the data; this stand-in works its ranges out each time it draws. */
    public void notifyDataSetChanged() {
    }

    public void setDescription(Description description) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** Draws the data at once; this stand-in does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(12 * mDensity);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawChart(canvas);
        // Only the marker shows the picked entry here, while the real chart also shades the
        // highlighted bar or draws highlight lines.
        if (mHighlighted != null && mMarker != null) {
            float[] position = getMarkerPosition(mHighlighted);
            mMarker.draw(canvas, position[0], position[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight highlight = getHighlightByTouchPoint(event.getX(), event.getY());
            if (highlight == null || mHighlighted != null && mHighlighted.getX() == highlight.getX()
                    && mHighlighted.getDataSetIndex() == highlight.getDataSetIndex()) {
                mHighlighted = null;
            } else {
                mHighlighted = highlight;
                if (mMarker != null) {
                    mMarker.refreshContent(getEntryForHighlight(highlight), highlight);
                }
            }
            performClick();
            invalidate();
        }
        return true;
    }

    protected abstract void drawChart(Canvas canvas);

    /** The entry under a tap at x, y, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight highlight);

    /** Where the marker of highlight stands: its bottom middle, in pixels. */
    protected abstract float[] getMarkerPosition(Highlight highlight);
}
