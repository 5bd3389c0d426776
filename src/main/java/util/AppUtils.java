/*
 * Static helpers over Android's Context, Resources and Window APIs. Screen, locale and night-mode
 * checks read the current Configuration, and applyLanguage rewrites it. The bar, padding and
 * margin helpers act on the activity or view they are given. The other readers return package,
 * device and preference values. The only shared state is one lazily created OkHttpClient, handed
 * out under the class lock so every caller reuses the same client.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;

/** The app's shared helpers: screen class, locale, system bars, keyboard, colours and settings. */
public final class AppUtils {
    /**
     * Created by the first getHttpClient call and kept for the life of the process; nothing here
     * resets it.
     */
    private static OkHttpClient httpClient;

    private AppUtils() {
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        // screenLayout packs several fields, and the mask keeps only the size bits. The size
        // constants rise from small to extra-large, so >= LARGE also accepts extra-large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The app's current language is Chinese. */
    public static boolean isChinese(Context context) {
        // Only the first locale in the list is checked, so Chinese as a second preference does not
        // count. Both simplified and traditional Chinese have the language code "zh".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage());
    }

    /** Sets the resources' language: 0 follows the system, 1 Chinese, 2 English. */
    public static void applyLanguage(Context context, int languageType) {
        // Any value other than 1 or 2 falls back to the system's first locale, not only 0.
        Locale locale = languageType == 1 ? Locale.SIMPLIFIED_CHINESE : languageType == 2 ? Locale.ENGLISH
                : android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // This changes the Resources object in place, so only resources read after this call use
        // the new locale.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /** The UI is in night mode. */
    public static boolean isDarkMode(Context context) {
        // Masks out the night bits of uiMode, so both "not set" and "no" give false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavBarColorRes(Activity activity, int colorRes) {
        // Takes a colour resource id and resolves it, while setStatusBarColor takes a colour
        // value.
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Both system bars in one colour resource. */
    public static void applyTheme(Activity activity, int colorRes) {
        // The resource is resolved here for the status bar, and setNavBarColorRes resolves it
        // again for the navigation bar.
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
        setNavBarColorRes(activity, colorRes);
    }

    public static void setSystemBarColors(Activity activity, int navColor, int statusColor) {
        // Both arguments are colour values, not resource ids.
        activity.getWindow().setNavigationBarColor(navColor);
        activity.getWindow().setStatusBarColor(statusColor);
    }

    /** Colours the status bar; light bars get dark icons. */
    public static void applyWindowTint(Activity activity, int color, boolean lightBars) {
        activity.getWindow().setStatusBarColor(color);
        // true gives dark status bar icons for a light background, and false gives light icons.
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(lightBars);
    }

    /** True when every value is non-null and non-empty. */
    public static boolean isNotEmpty(String... values) {
        // A null array, as from isNotEmpty((String[]) null), gives false. A call with no arguments
        // passes an empty array and so gives true.
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null view makes this do nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses the field and opens the keyboard with the dialog. */
    public static void showKeyboard(Dialog dialog, EditText editText) {
        editText.requestFocus();
        if (dialog.getWindow() != null) {
            // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog's window takes focus.
            // A dialog with no window only gets the focus request.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Mixes two colours; ratio is the share of the first (1.0 gives c1). */
    public static int blendColors(int c1, int c2, double ratio) {
        double inverse = 1.0 - ratio;
        // Each channel, alpha included, is mixed on its own and truncated. For example, red 200
        // and 100 at ratio 0.8 give 200*0.8 + 100*0.2 = 180.
        return Color.argb((int) (Color.alpha(c1) * ratio + Color.alpha(c2) * inverse),
                (int) (Color.red(c1) * ratio + Color.red(c2) * inverse),
                (int) (Color.green(c1) * ratio + Color.green(c2) * inverse),
                (int) (Color.blue(c1) * ratio + Color.blue(c2) * inverse));
    }

    /** The colour, a lighter and a darker shade of it. */
    public static int[] gradientColors(int color) {
        // Ratio 0.8 keeps 80% of the colour. A red channel of 100 becomes 100*0.8 + 255*0.2 = 131
        // in the lighter shade and 100*0.8 = 80 in the darker one.
        return new int[]{color, blendColors(color, Color.WHITE, 0.8), blendColors(color, Color.BLACK, 0.8)};
    }

    public static boolean isDarkColor(int color) {
        // Weighted luma scaled to 0..1, with alpha ignored. Pure blue (0,0,255) gives 0.114, so it
        // counts as dark, while pure green gives 0.587, so it counts as light.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5;
    }

    public static void applyTopInset(View view, int px) {
        // Replaces the top padding rather than adding to it, so repeated calls do not add up.
        view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void applyBottomInset(View view, int px) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), px);
    }

    public static void setBottomMargin(View view, int px) {
        // The view's layout params must be MarginLayoutParams or a subclass, so the view needs a
        // parent that uses margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = px;
        // Setting the params again makes the view lay out with the new margin.
        view.setLayoutParams(params);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string rather than null.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String currentDate() {
        // A new formatter on each call, with the date taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static int getResId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource has that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void saveLocation(Context context, String location) {
        // apply writes to disk in the background, but the new value is readable from these
        // preferences at once.
        context.getSharedPreferences("location_config", Context.MODE_PRIVATE).edit().putString("location", location)
                .apply();
    }

    public static synchronized OkHttpClient getHttpClient() {
        // The synchronized method makes two threads calling at the same time get the same
        // instance.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * A server address or parameter: the JVM system property "simplecalculate." + name, or null when
     * it is not set. The start command and the tests point it at the local server stand-in.
     */
    public static String getConfigValue(Context context, String name) {
        // The context is not read. A property that is not set gives null.
        return System.getProperty("simplecalculate." + name);
    }
}
