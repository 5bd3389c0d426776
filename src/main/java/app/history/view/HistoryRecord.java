/*
 * Plain holder for one history row's time, note and title strings, read by HistoryAdapter.
 */
package app.history.view;

public final class HistoryRecord {
    public String time;
    public String note;
    public String title;
}
