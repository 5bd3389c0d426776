/*
 * Mutable data with no logic; a total of 1234 means 12.34, and children is a raw List.
 */
package atanInverseButton;

import java.util.List;

/**
 * One month of a year's statistics: name is the month key "yyyy-MM", total its sum in hundredths,
 * children its daily AccountBalance rows (filled by ChildQueryCallback).
 */
public final class MenuEntry {
    public String name;
    public long total;
    public List children;
}
