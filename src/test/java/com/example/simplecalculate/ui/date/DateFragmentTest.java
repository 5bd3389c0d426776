/*
 * Tests the date calculator page, which sits second in the date screen's ViewPager2 after the
 * countdown home page. Helpers start DateActivity with the looper idled, switch the pager to page
 * 1 and reach the DateFragment through the nav host's child managers by the tag "f1". The
 * calculator tests add days from the keypad to a start date. They also check formatDiff's
 * years-months-days text and total day count in both argument orders.
 */
package com.example.simplecalculate.ui.date;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.activity.DateActivity;
import com.example.simplecalculate.ui.date.database.DateDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class DateFragmentTest {

    @Before
    public void freshDatabase() {
        DateDataBase.instance = null;
    }

    static DateActivity start() {
        DateActivity activity = Robolectric.buildActivity(DateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static DateFragment calculator(DateActivity activity) {
        ((ViewPager2) activity.findViewById(R.id.vp2_calculator_hor)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's primary navigation fragment is the nav host, and its primary child owns
        // the pager's pages. ViewPager2's FragmentStateAdapter tags those pages "f" plus the item
        // id.
        return (DateFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().findFragmentByTag("f1");
    }

    static Calendar day(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, and the month is shifted to
        // Calendar's zero-based numbering, so day(2024, 1, 30) is 30 January 2024 at noon.
        calendar.clear();
        calendar.set(year, month - 1, date, 12, 0, 0);
        return calendar;
    }

    @Test
    public void tabsShowCountdownsThenTheCalculator() {
        DateActivity activity = start();
        ViewPager2 pager = activity.findViewById(R.id.vp2_calculator_hor);
        assertEquals(2, pager.getAdapter().getItemCount());
        DateFragment calculator = calculator(activity);
        assertEquals(CountdownHomeFragment.class, calculator.getParentFragmentManager().findFragmentByTag("f0").getClass());
    }

    @Test
    public void keypadDaysMoveTheEndDate() {
        DateFragment fragment = calculator(start());
        fragment.startDate = day(2024, 1, 30);
        fragment.requireView().findViewById(R.id.button_one).performClick();
        fragment.requireView().findViewById(R.id.button_zero).performClick();
        // Counting ten days from 30 January, the 31st is day 1, so 9 February is day 10.
        assertEquals("2024/2/9", ((TextView) fragment.requireView().findViewById(R.id.btn_end)).getText().toString());
        assertEquals("0 Y 0 M 10 D\n(10 days)", ((TextView) fragment.requireView().findViewById(R.id.tv_total_diff)).getText().toString());
        fragment.requireView().findViewById(R.id.button_delete).performLongClick();
        // A long press on delete clears the day count, so the end date falls back to the start
        // date.
        assertEquals("2024/1/30", ((TextView) fragment.requireView().findViewById(R.id.btn_end)).getText().toString());
    }

    @Test
    public void spanOfKnownDatesInEitherOrder() {
        DateFragment fragment = calculator(start());
        // One month from 31 January lands on 28 February, and two more days reach 2 March; the
        // total is 28 + 2 = 30 days.
        assertEquals("0 Y 1 M 2 D\n(30 days)", fragment.formatDiff(day(2023, 1, 31), day(2023, 3, 2)));
        assertEquals("0 Y 1 M 2 D\n(30 days)", fragment.formatDiff(day(2023, 3, 2), day(2023, 1, 31)));
        assertEquals("1 Y 0 M 1 D\n(366 days)", fragment.formatDiff(day(2024, 2, 29), day(2025, 3, 1)));
        assertEquals("2 Y 11 M 30 D\n(1,094 days)", fragment.formatDiff(day(2021, 1, 1), day(2023, 12, 31)));
    }

    @Test
    public void daysCountFromTheStartMovedByTheWholeMonths() {
        DateFragment fragment = calculator(start());
        // Two months from 15 December reach 15 February, leaving 14 days to 1 March in a 28-day
        // February; counting back from the end would give 17. Total: 31 + 31 + 14 = 76.
        assertEquals("0 Y 2 M 14 D\n(76 days)", fragment.formatDiff(day(2026, 12, 15), day(2027, 3, 1)));
        assertEquals("0 Y 2 M 14 D\n(76 days)", fragment.formatDiff(day(2027, 3, 1), day(2026, 12, 15)));
    }
}
