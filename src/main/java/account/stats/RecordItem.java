/*
 * Plain mutable record with an entry's text fields, timestamp and numeric type code.
 */
package account.stats;

public final class RecordItem {
    public String category;
    public String date;
    public String name;
    public String note;
    public String remark;
    public String symbol;
    public long time;
    public int type;
}
