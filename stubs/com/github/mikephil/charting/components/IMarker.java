// Stand-in for MPAndroidChart's IMarker (com.github.mikephil.charting.components), which no registry
// serves: what a chart shows over the entry that a tap picked.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Lacks the library's getOffset and getOffsetForDrawingAtPoint.
 */
public interface IMarker {

    /** Called when a tap picks entry e, before the marker is drawn for it. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker with the bottom middle of it at posX, posY. */
    void draw(Canvas canvas, float posX, float posY);
}
