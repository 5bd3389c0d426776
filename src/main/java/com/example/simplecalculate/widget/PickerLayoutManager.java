package com.example.simplecalculate.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.a_2;

import e0.ItemRecycler;
import e0.RecyclerState;

public class PickerLayoutManager extends LinearLayoutManager {

    public float shrinkAmount;

    public float falloffRange;

    public boolean fadeEnabled;

    public PickerLayoutManager(int orientation) {
        super(orientation);
    }

    @Override
    public final void g0(ItemRecycler recycler, RecyclerState state) {
        super.g0(recycler, state);

        updateItemScales();
    }
    @Override
    public final int s0(int dx, ItemRecycler recycler, RecyclerState state) {
        // When p is not HORIZONTAL, this returns 0 without calling the superclass.
        int orientation = p;

        if (orientation == HORIZONTAL){
            int scrolled = super.s0(dx, recycler, state);
            updateItemScales();
            return scrolled;
        }

        return 0;
    }


    /**
     * Leaves the superclass k0 uncalled.
     */
    @Override
    public final void k0(int state) {

    }

    /**
     * Scale is 1 - shrinkAmount * min(distance, falloffDistance) / falloffDistance. For example,
     * with n 1000, falloffRange 0.5, shrinkAmount 0.3 and an item mid at 375: falloffDistance is
     * 250, distance is 125, and scale is 0.85. A falloffDistance of zero gives NaN.
     */
    public final void updateItemScales() {
        float center = n / 2f;
        float falloffDistance = falloffRange * center;

        for (int i = 0; i < w(); i++) {
            View item = v(i);

            if (item != null) {
                int start = a_2.B(item);
                int end = a_2.C(item);
                float mid = (start + end) / 2f;

                float distance = Math.abs(center - mid);
                float clampedDistance = Math.min(falloffDistance, distance);

                float distanceFactor = -shrinkAmount * clampedDistance / falloffDistance;
                float scale = 1 + distanceFactor;

                item.setScaleX(scale);
                item.setScaleY(scale);

                if (fadeEnabled) {
                    // Alpha follows scale, so items fade as they shrink.
                    item.setAlpha(scale);
                }
            }
        }
    }

}
