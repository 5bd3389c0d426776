package menu;

/**
 * Usage counts of one menu entry: the total, and the count of the current day, month and year with
 * the key each count belongs to.
 */
public class StatisticalData {
    public String funCode;
    public long count;
    public String dayStr;
    public long dayCount;
    public String monStr;
    public long monCount;
    public String yearStr;
    public long yearCount;

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }
}
