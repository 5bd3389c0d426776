/*
 * Draws two filled sine-shaped waves along the top of the view and shifts them by lowering phase
 * on each draw, redrawing every two seconds. While drawing, it also sets the bottom margin of the
 * layout params held by the wave listener. The listener must therefore be a MultiListener whose
 * target is a FrameLayout.LayoutParams before the first draw.
 */
package com.example.simplecalculate.widget;

import wave.WaveAnimationListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.simplecalculate.R;

import app.ui.callbacks.MultiListener;

public class WaveView extends View {

    public final Path wavePath = new Path();
    public final Path secondWavePath = new Path();

    public final Paint wavePaint;
    public final Paint secondWavePaint;

    public float phase;
    public final PaintFlagsDrawFilter drawFilter;

    public WaveAnimationListener waveListener;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(context.getColor(R.color.FA6B21_50));

        secondWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondWavePaint.setAntiAlias(true);
        secondWavePaint.setStyle(Paint.Style.FILL);
        secondWavePaint.setColor(context.getColor(R.color.FA6B21_50));
        // Alpha 80 of 255 replaces the color's own alpha, so the second wave is fainter than the
        // first.
        secondWavePaint.setAlpha(80);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        wavePath.reset();
        secondWavePath.reset();

        phase-=0.1f;

        int waveHeight = 8;

        // 计算每个x值对应的y值
        double angularFreq = 2 * Math.PI / getWidth();

        wavePath.moveTo(0, getHeight());
        secondWavePath.moveTo(0, getHeight());

        // One full cycle spans the width, sampled every 20 px. The first wave lies 0 to 16 px down
        // (8 * (1 + cos)) and the second -8 to 8. Each path starts and ends at the bottom corners,
        // so the fill covers the area under the curve.
        for (float x = 0; x <= getWidth(); x += 20) {
            double angle = angularFreq * x;
            float y = (float) (waveHeight * (1+ Math.cos(angle + phase)));
            float secondY = (float) (waveHeight* (Math.sin(angle + phase)));

            wavePath.lineTo(x, y);
            secondWavePath.lineTo(x, secondY);

            // This runs for every sample, so the margin left in place is y + 2 from the last x
            // sampled.
            ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) ((MultiListener) waveListener).target;
            params.setMargins(0, 0, 0, (int) y +2);
        }

        wavePath.lineTo(getWidth(), getHeight());
        secondWavePath.lineTo(getWidth(), getHeight());

        canvas.drawPath(wavePath, wavePaint);
        canvas.drawPath(secondWavePath, secondWavePaint);

        // Schedules the next frame two seconds later, so phase drops by 0.1 per redraw.
        postInvalidateDelayed(2000);
    }

    public void setOnWaveAnimationListener(WaveAnimationListener listener) {
        waveListener = listener;
    }
}
