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

    private static final List<String> BIG_MONTHS = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    private static final List<String> LITTLE_MONTHS = Arrays.asList("4", "6", "9", "11");

    public int startYear = 1900, endYear = 2100;
    public int startMonth = 1, endMonth = 12;
    public int startDay = 1, endDay = 31;
    public int currentYear;
    public WheelView wv_year, wv_month, wv_day, wv_hours, wv_minutes, wv_seconds;
    public ISelectTimeCallback mSelectChangeCallback;

    /** Adds the six wheels to container; those that options.type leaves out are hidden. */
    public WheelTime(LinearLayout container, PickerOptions options) {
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
        wv_year = wheels[0];
        wv_month = wheels[1];
        wv_day = wheels[2];
        wv_hours = wheels[3];
        wv_minutes = wheels[4];
        wv_seconds = wheels[5];
        wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wv_month.setAdapter(new NumericWheelAdapter(startMonth, endMonth));
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_minutes.setAdapter(new NumericWheelAdapter(0, 59));
        wv_seconds.setAdapter(new NumericWheelAdapter(0, 59));
        wv_year.setOnItemSelectedListener(index -> {
            currentYear = startYear + index;
            setReDay(currentYear, value(wv_month), startDay, endDay, BIG_MONTHS, LITTLE_MONTHS);
            changed();
        });
        wv_month.setOnItemSelectedListener(index -> {
            setReDay(currentYear, startMonth + index, startDay, endDay, BIG_MONTHS, LITTLE_MONTHS);
            changed();
        });
        wv_day.setOnItemSelectedListener(index -> changed());
        wv_hours.setOnItemSelectedListener(index -> changed());
        wv_minutes.setOnItemSelectedListener(index -> changed());
        wv_seconds.setOnItemSelectedListener(index -> changed());
        setPicker(Calendar.getInstance());
    }

    /** Moves the wheels to date. */
    public void setPicker(Calendar date) {
        currentYear = date.get(Calendar.YEAR);
        wv_year.setCurrentItem(currentYear - startYear);
        wv_month.setCurrentItem(date.get(Calendar.MONTH) + 1 - startMonth);
        setReDay(currentYear, date.get(Calendar.MONTH) + 1, startDay, endDay, BIG_MONTHS, LITTLE_MONTHS);
        wv_day.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - startDay);
        wv_hours.setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wv_minutes.setCurrentItem(date.get(Calendar.MINUTE));
        wv_seconds.setCurrentItem(date.get(Calendar.SECOND));
    }

    /**
     * Fills the day wheel with startD to endD, cut to the length of month in year: 31 days for a
     * month in bigMonths, 30 for one in littleMonths, else February's 28 or 29.
     */
    public void setReDay(int year, int month, int startD, int endD, List<String> bigMonths, List<String> littleMonths) {
        int length;
        if (bigMonths.contains(String.valueOf(month))) {
            length = 31;
        } else if (littleMonths.contains(String.valueOf(month))) {
            length = 30;
        } else {
            length = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
        }
        int last = Math.min(endD, length);
        wv_day.setAdapter(new NumericWheelAdapter(startD, last));
        if (wv_day.getCurrentItem() > last - startD) {
            wv_day.setCurrentItem(last - startD);
        }
    }

    /** The wheels' date and time as dateFormat writes it. */
    public String getTime() {
        return String.format(Locale.ROOT, "%d-%d-%d %d:%d:%d", value(wv_year), value(wv_month), value(wv_day),
                value(wv_hours), value(wv_minutes), value(wv_seconds));
    }

    private static int value(WheelView wheel) {
        return (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    private void changed() {
        if (mSelectChangeCallback != null) {
            mSelectChangeCallback.onTimeSelectChanged();
        }
    }
}
