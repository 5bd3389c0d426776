/*
 * Callback a chart marker uses to fill its view for one entry.
 */
package xorButton;

import android.view.View;

/**
 * Fills a chart marker's view for the entry at x position pos.
 */
public interface MarkerBinder {
    void bindMarker(View view, int pos);
}
