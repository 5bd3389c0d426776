package lunar;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's lunar calendar helper (not served), which the copied WheelTime lunar
 * listener in app/ui/picker/DispatchCallback names: month and day names and month lengths of a Chinese
 * lunar year, computed with the platform's android.icu ChineseCalendar.
 */
public final class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private LunarCalendar() {
    }

    private static ChineseCalendar month(int year, int month, boolean leap) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.clear();
        calendar.set(ChineseCalendar.EXTENDED_YEAR, year + 2637);
        calendar.set(ChineseCalendar.MONTH, month - 1);
        calendar.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        calendar.set(ChineseCalendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /** The leap month of the lunar year (1..12), or 0 when it has none. */
    public static int leapMonth(int year) {
        for (int m = 1; m <= 12; m++) {
            ChineseCalendar calendar = month(year, m, true);
            if (calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && calendar.get(ChineseCalendar.MONTH) == m - 1) {
                return m;
            }
        }
        return 0;
    }

    /** Days in the leap month, or 0 when the year has none. */
    public static int leapMonthDays(int year) {
        int leap = leapMonth(year);
        return leap == 0 ? 0 : month(year, leap, true).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** Days in the (non-leap) month 1..12 of the lunar year. */
    public static int dayCount(int year, int month) {
        return month(year, month, false).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** The year's month names, the leap month after its month. */
    public static List<String> monthNames(int year) {
        List<String> names = new ArrayList<>();
        int leap = leapMonth(year);
        for (int m = 1; m <= 12; m++) {
            names.add(MONTHS[m - 1] + "月");
            if (m == leap) {
                names.add("闰" + MONTHS[m - 1] + "月");
            }
        }
        return names;
    }

    /** Day names 初一 .. for a month of the given length. */
    public static List<String> dayNames(int days) {
        List<String> names = new ArrayList<>();
        for (int d = 1; d <= days; d++) {
            names.add(d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十" : TENS[d / 10] + DIGITS[d % 10 - 1]);
        }
        return names;
    }
}
