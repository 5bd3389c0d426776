package theme;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.simplecalculate.data.CountdownData;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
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
        return themeType >= 0 && themeType < DEFAULT_THEME ? customColor | 0xFF000000 : 0;
    }

    /** A readable text colour on the given background. */
    public static int toTextColor(Context context, int background) {
        return AppUtils.isDarkColor(background) ? Color.WHITE : 0xFF212121;
    }

    public static boolean isLightColor(Context context, int color) {
        return !AppUtils.isDarkColor(color);
    }

    /** A darker shade of the theme colour for the status bar. */
    public static int statusBarColor(Context context, int color) {
        return AppUtils.blendColors(color, Color.BLACK, 0.8);
    }

    /** Large keys get the size in sp, the others three quarters of it. */
    public static void applyFontSize(int size, boolean large, Button... buttons) {
        for (Button button : buttons) {
            if (button != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? size : size * 0.75f);
            }
        }
    }

    /** Blurs what lies behind the blur view within root: RenderEffect from API 31, RenderScript before. */
    public static void setupBlur(ViewGroup root, BlurView blurView) {
        if (root != null && blurView != null) {
            blurView.setupWith(root, Build.VERSION.SDK_INT >= 31 ? new RenderEffectBlur()
                    : new RenderScriptBlur(root.getContext()));
        }
    }

    /** Whole days from today to the date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"); negative when past. */
    public static int daysUntil(String date) {
        Date target = parseDay(date);
        if (target == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTime(target);
        startOfDay(day);
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** The weekday name: "星期一" in Chinese, "Monday" otherwise. */
    public static String formatFullDate(Context context, Calendar calendar) {
        if (AppUtils.isChinese(context)) {
            return "星期" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        }
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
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
    public static void updateCountdown(CountdownData data) {
        data.setTargetDate(nextTarget(data.getTargetDate(), data.getCycleType(), data.getCycleNumber()));
        int days = daysUntil(data.getTargetDate());
        data.setDistanceDay(days);
        data.setDistanceTime(days * TimeUnit.DAYS.toMillis(1));
        data.setMinusTag(days < 0);
    }

    static String nextTarget(String targetDate, int cycleType, int cycleNumber) {
        Date date;
        try {
            date = new SimpleDateFormat(pattern(targetDate), Locale.getDefault()).parse(targetDate);
        } catch (ParseException | NullPointerException e) {
            return targetDate;
        }
        if (cycleType < 1 || cycleType > 4 || cycleType == 1 && cycleNumber <= 0) {
            return targetDate;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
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
        return like.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
    }

    private static String format(Calendar calendar, String like) {
        return new SimpleDateFormat(pattern(like), Locale.getDefault()).format(calendar.getTime());
    }

    private static Date parseDay(String date) {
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
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
