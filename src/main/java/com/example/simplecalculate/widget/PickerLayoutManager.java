/*
 * Linear layout manager that scales each visible child, and optionally fades it, by its distance
 * from the horizontal center. The effect is recomputed after every layout pass and every
 * horizontal scroll.
 */
package com.example.simplecalculate.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {

    public float shrinkAmount;

    public float falloffRange;

    public boolean fadeEnabled;

    public PickerLayoutManager(int orientation) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        updateItemScales();
    }
    /**
     * In vertical orientation it reports no horizontal scroll, and only horizontal scrolling
     * triggers rescaling here.
     */
    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int orientation = getOrientation();

        if (orientation == HORIZONTAL){
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            updateItemScales();
            return scrolled;
        }

        return 0;
    }


    @Override
    public final void onScrollStateChanged(int state) {

    }

    /**
     * scale = 1 - shrinkAmount * min(distance, falloffDistance) / falloffDistance. Example: width
     * 1000, falloffRange 0.5 and shrinkAmount 0.4 give falloffDistance 250, so a child centered at
     * 625 is 125 away and gets scale 0.8. Anything 250 or more away stays at 0.6. falloffRange
     * must be above zero because falloffDistance is a divisor.
     */
    public final void updateItemScales() {
        float center = getWidth() / 2f;
        float falloffDistance = falloffRange * center;

        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);

            if (item != null) {
                int start = getDecoratedLeft(item);
                int end = getDecoratedRight(item);
                float mid = (start + end) / 2f;

                float distance = Math.abs(center - mid);
                float clampedDistance = Math.min(falloffDistance, distance);

                float distanceFactor = -shrinkAmount * clampedDistance / falloffDistance;
                float scale = 1 + distanceFactor;

                item.setScaleX(scale);
                item.setScaleY(scale);

                if (fadeEnabled) {
                    item.setAlpha(scale);
                }
            }
        }
    }

}
