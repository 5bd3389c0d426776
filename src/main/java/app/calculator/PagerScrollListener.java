/*
 * Watches the style carousel's scroll state. Once scrolling stops, it passes the adapter position
 * of the child under the list's centre point to ModePickerFragment.applyMode.
 */
package app.calculator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When the style carousel comes to rest, the style under its centre is applied.
 */
public final class PagerScrollListener extends RecyclerView.OnScrollListener {
    public final ModePickerFragment fragment;

    public PagerScrollListener(ModePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            View center = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2f, recyclerView.getHeight() / 2f);
            // When no child covers the centre, for instance a gap between items, no style is
            // applied.
            if (center != null) {
                fragment.applyMode(recyclerView.getChildAdapterPosition(center));
            }
        }
    }
}
