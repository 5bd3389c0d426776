package com.bumptech.glide;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The app's static helpers (not Glide's): emptiness, date texts and period keys, number text. */
public final class d_2 {
    private d_2() {
    }

    /** Null or "". */
    public static boolean D(String text) {
        return text == null || text.isEmpty();
    }

    /** The date in text, or null when it does not match the pattern. */
    public static Date K(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String x(long millis, String pattern) {
        return y(pattern, new Date(millis));
    }

    public static String y(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String y(String pattern, Calendar calendar) {
        return y(pattern, calendar.getTime());
    }

    /** Now, as history rows store it. */
    public static String w() {
        return y("yyyy-MM-dd'T'HH:mm:ss.SSS", new Date());
    }

    /** Now, as feedback and uploads stamp it. */
    public static String z() {
        return y("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Today's key. */
    public static String m() {
        return y("yyyy-MM-dd", new Date());
    }

    /** This month's key. */
    public static String n() {
        return y("yyyy-MM", new Date());
    }

    /** This year's key. */
    public static String o() {
        return y("yyyy", new Date());
    }

    /** The number with two decimals. */
    public static String s(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** The fragment's name, passed on as a navigation argument. */
    public static String v(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }
}
