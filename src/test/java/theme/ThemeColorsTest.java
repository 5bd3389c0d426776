/*
 * Robolectric tests of ThemeColors: a colour from a theme style and accent, text colour and
 * lightness for a background, day counts to a date string, locale-dependent date texts, and the
 * rolling of a cycling CountdownData through persistCountdown. day(offset) moves the current time
 * by offset days and passes it to d_2.y with a timestamp pattern, so the day counts are relative
 * to when the test runs.
 */
package theme;

import android.content.Context;
import android.graphics.Color;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.data.CountdownData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colourOfStyleAndAccent() {
        // Style 0 turns the accent into an opaque colour, style 5 returns the given colour as is,
        // and DEFAULT_THEME gives 0 whatever the accent.
        assertEquals(0xFF297FF9, ThemeColors.resolveColor(0, 2719737, context));
        assertEquals(0xFFE81A1A, ThemeColors.resolveColor(5, 0xFFE81A1A, context));
        assertEquals(0, ThemeColors.resolveColor(ThemeColors.DEFAULT_THEME, 2719737, context));
        // Both checks agree on the same colour: white text, and not light.
        assertEquals(Color.WHITE, ThemeColors.toTextColor(context, 0xFF1A237E));
        assertFalse(ThemeColors.isLightColor(context, 0xFF1A237E));
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return d_2.y("yyyy-MM-dd HH:mm:ss", calendar.getTime());
    }

    @Test
    public void daysUntilAndCountdowns() {
        // Both a full timestamp and its first ten characters are accepted; an unparseable string
        // falls back to 0.
        assertEquals(0, ThemeColors.daysUntil(day(0)));
        assertEquals(3, ThemeColors.daysUntil(day(3).substring(0, 10)));
        assertEquals(-2, ThemeColors.daysUntil(day(-2)));
        assertEquals(0, ThemeColors.daysUntil("not a date"));
        Calendar may1 = Calendar.getInstance();
        may1.set(2024, Calendar.MAY, 1);
        assertEquals("2024-05-01", ThemeColors.formatDate(context, may1));
        // In the default locale the full form is only the weekday name.
        assertEquals("Wednesday", ThemeColors.formatFullDate(context, may1));

        // Two days in the past sets the minus tag, with a distance of exactly -2 × 86,400,000 ms.
        CountdownData once = new CountdownData(1, 0, "past", day(-2));
        assertTrue(once.isMinusTag());
        assertEquals(-2 * 86400000L, once.getDistanceTime());

        CountdownData weekly = new CountdownData();
        weekly.setTargetDate(day(-9));
        weekly.setCycleType(2);
        // A target nine days back with cycle type 2 ends five days ahead, 14 days later, and is no
        // longer flagged minus.
        ThemeColors.persistCountdown(weekly);
        assertEquals(5, weekly.getDistanceDay());
        assertEquals(day(5), weekly.getTargetDate());
        assertFalse(weekly.isMinusTag());
    }

    @Test
    @Config(qualifiers = "zh")
    public void dateTextsFollowTheLanguage() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MAY, 1);
        assertEquals("2024年5月1日", ThemeColors.formatDate(context, calendar));
        assertEquals("星期三", ThemeColors.formatFullDate(context, calendar));
        assertEquals("2024-05-01 10:20:30", d_2.y("yyyy-MM-dd HH:mm:ss", d_2.K("2024-05-01 10:20:30", "yyyy-MM-dd HH:mm:ss")));
        assertNull(d_2.K("2024/05/01", "yyyy-MM-dd"));
    }
}
