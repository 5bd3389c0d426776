package app.history.view;

/**
 * A history row's listener as HistoryAdapter holds it; HistoryItemClickHandler does the work.
 */
public interface HistoryItemListener {
}
