/*
 * A plain holder of one menu entry's usage. It keeps a total count, plus day, week and month
 * counts, each paired with the key string naming the period it counts. Only funCode has a setter.
 */
package menu;

/**
 * Usage counts of one menu entry: the total, and the count of the current day, month and year with
 * the key each count belongs to.
 */
public class StatisticalData {
    public String funCode;
    public long totalCount;
    public String dayKey;
    public long dayCount;
    public String weekKey;
    public long weekCount;
    public String monthKey;
    public long monthCount;

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }
}
