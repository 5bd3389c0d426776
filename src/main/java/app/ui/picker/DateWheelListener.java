/*
 * Reacts to a scroll on the year wheel (kind 0) or the month wheel (any other kind) of a Gregorian
 * WheelTime picker. It works out the selected year and month and, when the year is the first or
 * last allowed one, narrows the month wheel's range. It also picks the first and last allowed day.
 * These bounds go, with the two month lists, to WheelTime.updateDayWheel to rebuild the day wheel,
 * and then the host's callback refreshes the selected date. The year branch stores
 * host.currentYear, and the month branch reads that stored value instead of the year wheel.
 */
package app.ui.picker;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.view.WheelTime;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.List;

//滚动时的回调事件
public final class DateWheelListener implements OnItemSelectedListener {
    /**
     * Picker whose wheels, range limits and currentYear this listener reads and updates.
     */
    public final WheelTime host;

    /**
     * Month lists passed unchanged to WheelTime.updateDayWheel together with the computed day
     * bounds.
     */
    public final List longMonths;
    public final List shortMonths;
    /**
     * 0 runs the year-wheel logic; every other value runs the month-wheel logic.
     */
    public final int kind;

    public DateWheelListener(WheelTime view, List longMon, List shortMon, int kind) {
        this.host = view;
        this.longMonths = longMon;
        this.shortMonths = shortMon;
        this.kind = kind;
    }

@Override
    public final void onItemSelected(int position) {

        switch (kind) {
            case 0: {
                // Wheel positions are offsets from the earliest year, e.g. minYear 1990 and
                // position 5 give 1995.
                int currentYear = position + host.minYear;
                host.currentYear = currentYear;
        
                // Position the month wheel held before its adapter is replaced; it may fall
                // outside the new, shorter range.
                int currentMonthPosition = host.monthWheel.getCurrentItem();
                int minYear = host.minYear;
                int maxYear = host.maxYear;
                int currentMonth;
                // Defaults allow the whole month; updateDayWheel receives them as the lower and
                // upper day limits.
                int startDay = 1;
                int endDay = 31;
        
                if (minYear == maxYear) {
                    //同一年，只有某月到某月
                    host.monthWheel.setAdapter(new NumericWheelAdapter(host.minMonth, host.maxMonth));
                    //不要超范围
                    if (currentMonthPosition > host.monthWheel.getAdapter().getItemsCount() - 1) {
                        // Clamp to the last item of the shorter adapter, e.g. months 3..7 give 5
                        // items, so position 9 becomes 4, which is month 7.
                        currentMonthPosition = host.monthWheel.getAdapter().getItemsCount() - 1;
                        host.monthWheel.setCurrentItem(currentMonthPosition);
                    }
                    // Positions count from minMonth in this adapter: position 2 with minMonth 3 is
                    // month 5.
                    currentMonth = currentMonthPosition + host.minMonth;
                    if (host.minMonth == host.maxMonth) {
                        //这里代表同一年，日期是同一月的区间
                        startDay = host.minDay;
                        endDay = host.maxDay;
                    } else if (currentMonth == host.minMonth) {
                        startDay = host.minDay;
                    } else if (currentMonth == host.maxMonth) {
                        endDay = host.maxDay;
                    }
                } else if (currentYear == minYear) {
                    //第一年只能是某最小月份开始到12月份
                    host.monthWheel.setAdapter(new NumericWheelAdapter(host.minMonth, 12));
                    if (currentMonthPosition > host.monthWheel.getAdapter().getItemsCount() - 1) {
                        currentMonthPosition = host.monthWheel.getAdapter().getItemsCount() - 1;
                        host.monthWheel.setCurrentItem(currentMonthPosition);
                    }
                    // The first year's adapter also starts at minMonth, so the same offset
                    // applies.
                    currentMonth = currentMonthPosition + host.minMonth;
                    if (currentMonth == host.minMonth) {
                        startDay = host.minDay;
                    }
                } else if (currentYear == maxYear) {
                    //最后一年只到最大月份
                    host.monthWheel.setAdapter(new NumericWheelAdapter(1, host.maxMonth));
                    if (currentMonthPosition > host.monthWheel.getAdapter().getItemsCount() - 1) {
                        currentMonthPosition = host.monthWheel.getAdapter().getItemsCount() - 1;
                        host.monthWheel.setCurrentItem(currentMonthPosition);
                    }
                    // The last year's adapter starts at 1, so position plus one is the month.
                    currentMonth = currentMonthPosition + 1;
                    if (currentMonth == host.maxMonth) {
                        endDay = host.maxDay;
                    }
                } else {
                    //不是minYear也不是maxYear
                    host.monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
                    // Middle years show all twelve months, so any old position is still valid and
                    // needs no clamping.
                    currentMonth = host.monthWheel.getCurrentItem() + 1;
                }
                //应该根据month的具体内容，来判断day的范围
                WheelTime.updateDayWheel(host, currentYear, currentMonth, startDay, endDay, longMonths, shortMonths);
                //回调一下
                if (host.callback != null) {
                    host.callback.refreshSelectedDate();
                }

                return;
            }
        
            default: {
                // Month-wheel position counted from 1, shifted below when the adapter starts at
                // minMonth, e.g. position 0 with minMonth 4 gives month 4.
                int currentMonth = position + 1;
                int minYear = host.minYear;
                int maxYear = host.maxYear;
                // Year comes from the value stored by the year branch, not from the year wheel.
                int currentYear = host.currentYear;
                int startDay = 1;
                int endDay = 31;
                if (minYear == maxYear) {
                    //正常加上起始月份
                    currentMonth += host.minMonth - 1;
                    if (host.minMonth == host.maxMonth) {
                        startDay = host.minDay;
                        endDay = host.maxDay;
                    } else if (currentMonth == host.minMonth) {
                        startDay = host.minDay;
                    } else if (currentMonth == host.maxMonth) {
                        endDay = host.maxDay;
                    }
                } else if (currentYear == minYear) {
                    //在第一年
                    //正常加上起始月份
                    currentMonth += host.minMonth - 1;
                    if (currentMonth == host.minMonth) {
                        startDay = host.minDay;
                    }
                } else if (currentYear == maxYear) {
                    //在最后一年
                    if (currentMonth == host.maxMonth) {
                        //末尾的指定日期
                        endDay = host.maxDay;
                    }
                    // Month re-read from the month wheel, whose last-year adapter starts at 1.
                    currentMonth = host.monthWheel.getCurrentItem() + 1;
                }
                //应该根据month的具体内容，来判断day的范围
                WheelTime.updateDayWheel(host, currentYear, currentMonth, startDay, endDay, longMonths, shortMonths);

                //回调一下
                if (host.callback != null) {
                    host.callback.refreshSelectedDate();
                }
            }
        }
    }
}
