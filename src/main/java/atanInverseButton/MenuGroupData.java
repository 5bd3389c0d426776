/*
 * Mutable, non-final data class with no logic. Every total is a long in hundredths, so 250 stands
 * for 2.50, and entries is a raw List.
 */
package atanInverseButton;

import java.util.List;

/**
 * The statistics header of a year: its title and unit, the year's total, the five group totals (in
 * hundredths) and the month entries (MenuEntry) listed under it.
 */
public class MenuGroupData {
    public String title;
    public String unit;
    public long total;
    public long firstTotal;
    public long secondTotal;
    public long thirdTotal;
    public long fourthTotal;
    public long fifthTotal;
    public List entries;
}
