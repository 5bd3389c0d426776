/*
 * Fills a chart marker's text through a listener. Each time the chart highlights an entry,
 * refreshContent gives the listener this view and the entry's x value as an int. It then lets the
 * base MarkerView lay the marker out.
 */
package marker;

import android.content.Context;

import com.example.simplecalculate.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import account.stats.OnItemClickListener;

/**
 * The summary's bar-chart marker: when a bar is picked, its listener fills the marker's text for
 * that bar's position.
 */
public final class BalanceMarkerView extends MarkerView {
    /**
     * Stays null until setOnMarkerViewListener is called. Until then the marker shows its layout
     * unchanged.
     */
    public OnItemClickListener listener;

    public BalanceMarkerView(Context context, Chart<?> chart) {
        super(context, R.layout.marker_balance);
        setChartView(chart);
    }

    public void setOnMarkerViewListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (listener != null && e != null) {
            // The x value is cast to int, so an entry at x 3.7 reports position 3. A null entry
            // skips the listener but still reaches the base call.
            listener.onItemClick(this, (int) e.getX());
        }
        super.refreshContent(e, highlight);
    }
}
