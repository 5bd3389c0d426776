// Stand-in for Android-PickerView's WheelTime (com.bigkoo.pickerview.view), which no registry serves:
// the year, month, day, hour, minute and second wheels of a time picker, from 1900 to 2100. Moving the
// year or month wheel fits the day wheel to that month's length.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    private static final List<String> LONG_MONTHS = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    private static final List<String> SHORT_MONTHS = Arrays.asList("4", "6", "9", "11");

    public int minYear = 1900, maxYear = 2100;
    public int minMonth = 1, maxMonth = 12;
    public int minDay = 1, maxDay = 31;
    public int currentYear;
    public WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, secondWheel;
    public ISelectTimeCallback callback;

    /** Adds the six wheels to container; those that options.type leaves out are hidden. */
    public WheelTime(LinearLayout container, PickerOptions options) {
        // This stub creates the six wheels itself and adds them to the container, whereas the
        // library finds its wheels by id in its own timepicker layout.
        WheelView[] wheels = new WheelView[6];
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(container.getContext());
            wheel.setCyclic(false);
            wheel.setGravity(options.textGravity);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setItemsVisibleCount(options.itemsVisibleCount);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setAlphaGradient(options.isAlphaGradient);
            wheel.setVisibility(options.type[i] ? WheelView.VISIBLE : WheelView.GONE);
            container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        yearWheel = wheels[0];
        monthWheel = wheels[1];
        dayWheel = wheels[2];
        hourWheel = wheels[3];
        minuteWheel = wheels[4];
        secondWheel = wheels[5];
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        secondWheel.setAdapter(new NumericWheelAdapter(0, 59));
        yearWheel.setOnItemSelectedListener(index -> {
            currentYear = minYear + index;
            updateDayWheel(this, currentYear, value(monthWheel), minDay, maxDay, LONG_MONTHS, SHORT_MONTHS);
            changed();
        });
        monthWheel.setOnItemSelectedListener(index -> {
            updateDayWheel(this, currentYear, minMonth + index, minDay, maxDay, LONG_MONTHS, SHORT_MONTHS);
            changed();
        });
        dayWheel.setOnItemSelectedListener(index -> changed());
        hourWheel.setOnItemSelectedListener(index -> changed());
        minuteWheel.setOnItemSelectedListener(index -> changed());
        secondWheel.setOnItemSelectedListener(index -> changed());
        setPicker(Calendar.getInstance());
    }

    /** Moves the wheels to date. */
    public void setPicker(Calendar date) {
        currentYear = date.get(Calendar.YEAR);
        yearWheel.setCurrentItem(currentYear - minYear);
        monthWheel.setCurrentItem(date.get(Calendar.MONTH) + 1 - minMonth);
        updateDayWheel(this, currentYear, date.get(Calendar.MONTH) + 1, minDay, maxDay, LONG_MONTHS, SHORT_MONTHS);
        dayWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - minDay);
        hourWheel.setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(date.get(Calendar.MINUTE));
        secondWheel.setCurrentItem(date.get(Calendar.SECOND));
    }

    /**
     * Fills host's day wheel with startD to endD, cut to the length of month in year: 31 days for a
     * month in longMonths, 30 for one in shortMonths, else February's 28 or 29.
     */
    public static void updateDayWheel(WheelTime host, int year, int month, int startD, int endD, List<String> longMonths, List<String> shortMonths) {
        int length;
        if (longMonths.contains(String.valueOf(month))) {
            length = 31;
        } else if (shortMonths.contains(String.valueOf(month))) {
            length = 30;
        } else {
            length = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
        }
        int last = Math.min(endD, length);
        host.dayWheel.setAdapter(new NumericWheelAdapter(startD, last));
        if (host.dayWheel.getCurrentItem() > last - startD) {
            host.dayWheel.setCurrentItem(last - startD);
        }
    }

    /** The wheels' date and time as dateFormat writes it. */
    public String getDateText() {
        return String.format(Locale.ROOT, "%d-%d-%d %d:%d:%d", value(yearWheel), value(monthWheel), value(dayWheel),
                value(hourWheel), value(minuteWheel), value(secondWheel));
    }

    private static int value(WheelView wheel) {
        return (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    private void changed() {
        if (callback != null) {
            callback.refreshSelectedDate();
        }
    }
}
