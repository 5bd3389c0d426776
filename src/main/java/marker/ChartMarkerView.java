/*
 * A marker over a picked chart point whose text is supplied by a MarkerBinder. On every refresh
 * the binder gets this view and the point's x as an int, before the base class places the marker.
 */
package marker;

import android.content.Context;

import com.example.simplecalculate.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import xorButton.MarkerBinder;

/**
 * The marker shown over a picked point of a chart; its listener fills the text for the point.
 */
public final class ChartMarkerView extends MarkerView {
    public MarkerBinder listener;

    public ChartMarkerView(Context context, Chart<?> chart) {
        super(context, R.layout.chart_marker);
        setChartView(chart);
    }

    public void setOnMarkerViewListener(MarkerBinder listener) {
        this.listener = listener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (listener != null) {
            // The cast truncates toward zero, so an entry at x 2.9 is bound as position 2.
            listener.bindMarker(this, (int) e.getX());
        }
        super.refreshContent(e, highlight);
    }
}
