/*
 * Static helpers grouped in one class. They cover theme colour choices built on AppUtils, key font
 * sizing and blur setup, date arithmetic for countdown items, and turning account rows into list
 * items, labels and totals. Dates are strings in "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss", and day
 * counts compare local midnights. Amounts in AccountBalance and MenuEntry rows are hundredths,
 * divided by 100 for totals. Both countdown refreshers use nextTarget to move a repeating date
 * forward before counting days.
 */
package theme;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.AccountBalance;
import com.example.simplecalculate.data.CountdownData;

import account.stats.RecordItem;
import atanInverseButton.MenuEntry;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import com.google.crypto.tink.subtle.Hex;

import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import util.AppUtils;

/** Theme colours, text colours, key font sizes, and the date and countdown arithmetic of the screens. */
public final class ThemeColors {
    /** The themeType of the default theme, which has no colour of its own. */
    public static final int DEFAULT_THEME = 9;

    private ThemeColors() {
    }

    /**
     * The colour of a theme: themeType 0 to 8 use the custom colour, made opaque. The default theme
     * (9) and unknown types give 0, and callers then use their own default colour.
     */
    public static int resolveColor(int themeType, int customColor, Context context) {
        // ORing in 0xFF000000 sets alpha to 255, so 0x3366CC with type 2 gives 0xFF3366CC. Black
        // as a custom colour still gives 0xFF000000, which differs from the 0 returned for the
        // default theme.
        return themeType >= 0 && themeType < DEFAULT_THEME ? customColor | 0xFF000000 : 0;
    }

    /** A readable text colour on the given background. */
    public static int toTextColor(Context context, int background) {
        // A background that AppUtils.isDarkColor calls dark gets white text. Every other
        // background gets the dark grey 0xFF212121.
        return AppUtils.isDarkColor(background) ? Color.WHITE : 0xFF212121;
    }

    public static boolean isLightColor(Context context, int color) {
        // This is the exact negation of isDarkColor, so every colour is either light or dark and
        // never both.
        return !AppUtils.isDarkColor(color);
    }

    /** A darker shade of the theme colour for the status bar. */
    public static int statusBarColor(Context context, int color) {
        return AppUtils.blendColors(color, Color.BLACK, 0.8);
    }

    /** Large keys get the size in sp, the others three quarters of it. */
    public static void applyFontSize(int size, boolean large, TextView... buttons) {
        for (TextView button : buttons) {
            if (button != null) {
                // A size of 20 gives 20sp on large keys and 15sp on the others. Null entries among
                // the buttons are skipped.
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? size : size * 0.75f);
            }
        }
    }

    /** Blurs what lies behind the blur view within root: RenderEffect from API 31, RenderScript before. */
    public static void setupBlur(ViewGroup root, BlurView blurView) {
        // A null root or blur view leaves the blur unset. RenderScriptBlur needs a context, taken
        // here from the root.
        if (root != null && blurView != null) {
            blurView.setupWith(root, Build.VERSION.SDK_INT >= 31 ? new RenderEffectBlur()
                    : new RenderScriptBlur(root.getContext()));
        }
    }

    /** Whole days from today to the date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"); negative when past. */
    public static int daysUntil(String date) {
        // A null, short or unparseable date counts as 0 days, the same as today.
        Date target = parseDay(date);
        if (target == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTime(target);
        startOfDay(day);
        // Both sides are set to midnight, and rounding absorbs a daylight-saving hour. For
        // example, a 23-hour gap to tomorrow still gives 1.
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** The weekday name: "星期一" in Chinese, "Monday" otherwise. */
    public static String formatFullDate(Context context, Calendar calendar) {
        if (AppUtils.isChinese(context)) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 therefore
            // indexes the seven characters starting with Sunday.
            return "星期" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        }
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
    }

    /** The English ordinal suffix of n, as in 1st, 2nd, 3rd, 11th, 12th, 13th, 22nd and 51st. */
    public static String ordinalSuffix(int n) {
        // A tens digit of 1 (11-19, 111-119) or a last digit of 0 or 4-9 gives "th". For example,
        // 112 gives 112 % 100 / 10 = 1.
        if (n % 100 / 10 == 1 || n % 10 == 0 || n % 10 > 3) {
            return "th";
        }
        // What remains ends in 1, 2 or 3: 21 gives "st", 22 gives "nd" and 23 gives "rd".
        return n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : "rd";
    }

    /** The date shown on date buttons: "2024年5月1日" in Chinese, "2024-05-01" otherwise. */
    public static String formatDate(Context context, Calendar calendar) {
        String pattern = AppUtils.isChinese(context) ? "yyyy年M月d日" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Brings a countdown up to date: a passed cyclic target moves forward by its cycle (cycleType 1
     * every cycleNumber days, 2 weekly, 3 monthly, 4 yearly), then the day count, its time span and
     * the passed flag are recomputed.
     */
    public static void persistCountdown(CountdownData data) {
        // The target moves first so the count is taken from the new date. A one-off target in the
        // past keeps its date and gets a negative count with the minus tag.
        data.setTargetDate(nextTarget(data.getTargetDate(), data.getCycleType(), data.getCycleNumber()));
        int days = daysUntil(data.getTargetDate());
        data.setDistanceDay(days);
        // distanceTime is whole days in milliseconds, for example 3 days gives 259200000. The
        // target's clock time is not counted.
        data.setDistanceTime(days * TimeUnit.DAYS.toMillis(1));
        data.setMinusTag(days < 0);
    }

    /** The same for a row of the countdown database. */
    public static void refreshDerived(com.example.simplecalculate.ui.date.data.DateData data) {
        // These are the same steps as persistCountdown, for the database row type, so a change to
        // one belongs in both.
        data.setTargetDate(nextTarget(data.getTargetDate(), data.getCycleType(), data.getCycleNumber()));
        int days = daysUntil(data.getTargetDate());
        data.setDistanceDay(days);
        data.setDistanceTime(days * TimeUnit.DAYS.toMillis(1));
        data.setMinusTag(days < 0);
    }

    /**
     * Returns the input unchanged when it cannot be parsed, including null, when the type is
     * outside 1-4, or when type 1 has no positive step. Otherwise it steps until the date is today
     * or later and keeps the input's format. For example, yearly "2020-03-01" checked on
     * 2024-05-10 steps past 2024-03-01, which is still behind, to "2025-03-01".
     */
    static String nextTarget(String targetDate, int cycleType, int cycleNumber) {
        Date date;
        try {
            date = new SimpleDateFormat(pattern(targetDate), Locale.getDefault()).parse(targetDate);
        } catch (ParseException | NullPointerException e) {
            return targetDate;
        }
        // This check is what lets the loop end. With type 1 and a step of 0 or less the date would
        // never reach today.
        if (cycleType < 1 || cycleType > 4 || cycleType == 1 && cycleNumber <= 0) {
            return targetDate;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // Calendar clamps monthly steps. Jan 31 plus one month is the last day of February, and
        // later steps stay on that day number.
        while (daysUntil(format(target, targetDate)) < 0) {
            switch (cycleType) {
                case 1:
                    target.add(Calendar.DATE, cycleNumber);
                    break;
                case 2:
                    target.add(Calendar.DATE, 7);
                    break;
                case 3:
                    target.add(Calendar.MONTH, 1);
                    break;
                default:
                    target.add(Calendar.YEAR, 1);
                    break;
            }
        }
        return format(target, targetDate);
    }

    private static String pattern(String like) {
        // Any text longer than ten characters is read with a time part.
        return like.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
    }

    private static String format(Calendar calendar, String like) {
        return new SimpleDateFormat(pattern(like), Locale.getDefault()).format(calendar.getTime());
    }

    private static Date parseDay(String date) {
        // Only the first ten characters are parsed, so "2024-05-01 18:00:00" and "2024-05-01" give
        // the same day.
        if (date == null || date.length() < 10) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    private static void startOfDay(Calendar calendar) {
        // HOUR_OF_DAY is used rather than HOUR so that an afternoon time is also reset to midnight
        // and not to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
    // ---- The account book's records and totals ----

    /** The record-row colour code for each colour index 0-7 (blue, yellow, green, orange, purple, red, cyan, grey). */
    private static final int[] ROW_COLOURS = {2, 4, 3, 5, 1, 6, 7, 0};

    /** The expense list's rows (swipe rows): type, amount, remark, date, unit. */
    public static List buildTypeItems(Context context, List accounts) {
        // Each element is cast to Account, and a null list gives an empty list. The raw List types
        // leave the element check to the cast.
        List<RecordItem> items = new ArrayList<>();
        if (accounts != null) {
            for (Object o : accounts) {
                items.add(toItem(context, (Account) o));
            }
        }
        return items;
    }

    /** The income list's rows (bill rows): the same fields, shown with a plus sign. */
    public static List buildCategoryItems(Context context, List accounts) {
        // The call delegates unchanged, so nothing here gives income rows a sign or layout
        // different from expense rows.
        return buildTypeItems(context, accounts);
    }

    private static RecordItem toItem(Context context, Account account) {
        RecordItem item = new RecordItem();
        // A non-numeric typeDetail becomes code 0, which gets an empty label. The code itself is
        // kept as text in item.date.
        int code = parseCode(account.typeDetail);
        item.date = String.valueOf(code);
        item.name = getTypeName(context, code);
        item.time = account.money;
        item.remark = account.remark;
        // note is the record's timestamp formatted to the minute in the default locale.
        item.note = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(account.timestamp));
        item.symbol = account.unit;
        item.category = account.accountName;
        // An index outside 0-7 falls back to 0, and the table value plus 1 is stored. For example,
        // index 5 gives 6 + 1 = 7.
        int colour = account.colorIndex >= 0 && account.colorIndex < ROW_COLOURS.length ? account.colorIndex : 0;
        item.type = ROW_COLOURS[colour] + 1;
        return item;
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The label of a bill code: income 10-14 are the income types; expense 100 + group * 10 +
     * subtype + 1 is "group · subtype", a round code (120, 140) the group alone.
     */
    public static String getTypeName(Context context, int code) {
        // Income codes 10-14 index the income_type array from 0, so 12 picks its third entry.
        if (code >= 10 && code <= 14) {
            return context.getResources().getStringArray(R.array.income_type)[code - 10];
        }
        // Integer division gives the group, so 123 is group 2 with subtype 3. Codes below 100, or
        // 150 and above, give an empty label.
        int group = (code - 100) / 10;
        if (code < 100 || group > 4) {
            return "";
        }
        String name = context.getResources().getStringArray(R.array.expense_type)[group];
        int sub = code % 10;
        // Group 4 has no subtype array, and a round code such as 120 has subtype 0. Both return
        // the group name alone.
        if (group == 4 || sub == 0) {
            return name;
        }
        int[] subtypes = {R.array.subtype_expense, R.array.subtype_cincome, R.array.subtype_payment, R.array.subtype_transfer};
        String[] names = context.getResources().getStringArray(subtypes[group]);
        // Subtypes count from 1. For example, 123 gives expense_type[2] + " · " +
        // subtype_payment[2], and a subtype past the array's end falls back to the group name.
        return sub <= names.length ? name + " · " + names[sub - 1] : name;
    }

    public static String getCategoryName(Context context, int code) {
        return getTypeName(context, code);
    }

    /** The label of a "yyyy-MM" month key: "3月" in Chinese, "Mar" otherwise. */
    public static String getName(Context context, String key) {
        // The text after the first '-' must be a month from 1 to 12. "2024-03" gives 3, shown as
        // "3月" or "Mar".
        int month = Integer.parseInt(key.substring(key.indexOf('-') + 1));
        return AppUtils.isChinese(context) ? month + "月"
                : new java.text.DateFormatSymbols(Locale.ENGLISH).getShortMonths()[month - 1];
    }

    /** The sum of the rows' amounts, in units with two decimals ("123.45"). */
    public static String sumAmounts(List balances) {
        long sum = 0;
        if (balances != null) {
            for (Object o : balances) {
                // Amounts are summed as a long before one division. For example, 12345 and 55 give
                // 12400, formatted as 124.00 with the default locale's decimal sign.
                sum += ((AccountBalance) o).amount;
            }
        }
        return new DecimalFormat("#0.00").format(sum / 100.0);
    }

    /** Each year's balance, income less expense, in units. */
    public static TreeMap groupByYear(List income, List expense) {
        TreeMap<String, Float> years = new TreeMap<>();
        if (income != null) {
            for (Object o : income) {
                AccountBalance b = (AccountBalance) o;
                // categoryId carries the year key here. Income adds and expense subtracts, so
                // income 50000 and expense 12050 for "2024" give 379.5.
                years.put(b.categoryId, years.getOrDefault(b.categoryId, 0f) + b.amount / 100f);
            }
        }
        if (expense != null) {
            for (Object o : expense) {
                AccountBalance b = (AccountBalance) o;
                years.put(b.categoryId, years.getOrDefault(b.categoryId, 0f) - b.amount / 100f);
            }
        }
        return years;
    }

    /** Each month's balance (by month number), income less expense, in units. */
    public static TreeMap mergeBalances(List income, List expense) {
        TreeMap<Integer, Float> months = new TreeMap<>();
        if (income != null) {
            for (Object o : income) {
                MenuEntry e = (MenuEntry) o;
                // Rows are keyed only by the number after the '-' in name, so "2024-03" and
                // "2023-03" both add into month 3. A name without a month number makes parseInt
                // throw.
                int month = Integer.parseInt(e.name.substring(e.name.indexOf('-') + 1));
                months.put(month, months.getOrDefault(month, 0f) + e.total / 100f);
            }
        }
        if (expense != null) {
            for (Object o : expense) {
                MenuEntry e = (MenuEntry) o;
                int month = Integer.parseInt(e.name.substring(e.name.indexOf('-') + 1));
                months.put(month, months.getOrDefault(month, 0f) - e.total / 100f);
            }
        }
        return months;
    }

    /** The bytes of a hex text (Tink's Hex.decode). */
    public static byte[] hexDecode(String hex) {
        // Decoding is left entirely to Tink's Hex, and no null or length check is made here.
        return Hex.decode(hex);
    }
}
