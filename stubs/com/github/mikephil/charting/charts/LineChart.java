// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which no registry serves:
// each data set as a line through its entries, with a circle at each.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<? extends DataSet<?>> getDataSets() {
        return mData.getDataSets();
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            float firstX = 0, lastX = 0, lastY = 0;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toPixelX(e.getX()), y = toPixelY(e.getY(), set.getAxisDependency());
                if (i == 0) {
                    firstX = x;
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the midpoint of the step, which gives a fixed
                    // smoothing; MPAndroidChart's cubic mode shapes each curve from the
                    // neighbouring entries and the set's cubic intensity.
                    float middle = (lastX + x) / 2;
                    line.cubicTo(middle, lastY, middle, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, mContent.bottom);
                fill.lineTo(firstX, mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The line is one dp wide here, while the library's default line width is 2.5 dp.
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY(), set.getAxisDependency()), 4 * mDensity, mPaint);
            }
        }
    }
}
