/*
 * Stateless static helpers in three groups: text emptiness, date parsing and formatting in the
 * default locale, and point conversion between WGS-84, GCJ-02 and BD-09. Every date text goes
 * through y, which makes a fresh SimpleDateFormat per call. Every conversion is built from the
 * private wgsToGcj shift and the BD-09 pair d and t, chained or reversed.
 */
package com.bumptech.glide;

import squareToggleButton.ArticleItem;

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

    /** True when any of the texts is null or "". */
    public static boolean D(String... texts) {
        // An empty argument list returns false; a single null or empty text is enough for true.
        for (String text : texts) {
            if (text == null || text.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The date in text, or null when it does not match the pattern. */
    public static Date K(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // parse reads from the start of the text and ignores any trailing characters. The
            // formatter is lenient by default, so out-of-range fields roll over instead of
            // failing.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String x(long millis, String pattern) {
        return y(pattern, new Date(millis));
    }

    public static String y(String pattern, Date date) {
        // A new formatter is made per call, so calls from different threads share no
        // SimpleDateFormat state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String y(String pattern, Calendar calendar) {
        return y(pattern, calendar.getTime());
    }

    /** Now, as history rows store it. */
    public static String w() {
        // The 'T' is a quoted literal, and .SSS adds milliseconds.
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
        // Rounding is DecimalFormat's default HALF_EVEN, there is no grouping, and the decimal
        // separator follows the default locale: 1234.5 gives "1234.50" where the separator is a
        // point.
        return new DecimalFormat("0.00").format(value);
    }

    /** The fragment's name, passed on as a navigation argument. */
    public static String v(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** WGS-84 to BD-09 (x = longitude, y = latitude). */
    public static ArticleItem R(double x, double y) {
        // Two steps: the GCJ-02 shift, then d's BD-09 transform.
        double[] gcj = wgsToGcj(x, y);
        return d(gcj[0], gcj[1]);
    }

    /** BD-09 to GCJ-02. */
    public static ArticleItem t(double x, double y) {
        double bx = x - 0.0065;
        double by = y - 0.006;
        // t undoes d. It removes the 0.0065 and 0.006 shift, then reverses the small radius and
        // angle terms that d adds, only approximately, because those terms are taken at the
        // shifted point.
        double z = Math.sqrt(bx * bx + by * by) - 0.00002 * Math.sin(by * X_PI);
        double theta = Math.atan2(by, bx) - 0.000003 * Math.cos(bx * X_PI);
        return point(z * Math.cos(theta), z * Math.sin(theta));
    }

    /** GCJ-02 to BD-09. */
    public static ArticleItem d(double x, double y) {
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return point(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }

    /** BD-09 to WGS-84: to GCJ-02, then the GCJ-02 offset taken back. */
    public static ArticleItem u(double x, double y) {
        ArticleItem gcj = t(x, y);
        double[] shifted = wgsToGcj(gcj.x, gcj.y);
        // The shift at gcj is taken as close to the shift at the unknown WGS-84 point, so
        // subtracting it once, 2 * gcj - shifted, gives an approximate inverse.
        return point(2 * gcj.x - shifted[0], 2 * gcj.y - shifted[1]);
    }

    private static ArticleItem point(double x, double y) {
        ArticleItem item = new ArticleItem();
        item.x = x;
        item.y = y;
        return item;
    }

    private static double[] wgsToGcj(double x, double y) {
        // Offsets are computed relative to x 105, y 35 by offsetLat and offsetLng, then scaled
        // into degrees by factors that depend on y through A and EE; the longitude factor also
        // includes cos(latitude).
        double dLat = offsetLat(x - 105.0, y - 35.0);
        double dLng = offsetLng(x - 105.0, y - 35.0);
        double radLat = y / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{x + dLng, y + dLat};
    }

    private static double offsetLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double offsetLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
