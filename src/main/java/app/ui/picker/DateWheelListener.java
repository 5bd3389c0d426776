package app.ui.picker;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.view.WheelTime;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.List;

//滚动时的回调事件
public final class DateWheelListener implements OnItemSelectedListener {
    /**
     * Kind 0 handles the year wheel; any other value handles the month wheel.
     */
    public final WheelTime host;

    public final List longMonths;
    public final List shortMonths;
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
                int currentYear = position + host.startYear;
                // This is stored first because the month-wheel listener reads host.currentYear,
                // not the year wheel.
                host.currentYear = currentYear;
        
                int currentMonthPosition = host.wv_month.getCurrentItem();
                int minYear = host.startYear;
                int maxYear = host.endYear;
                int currentMonth;
                int startDay = 1;
                int endDay = 31;
        
                // The month list depends on where the year sits in the range. startDay and endDay
                // start at 1 and 31 and are narrowed only on boundary months; setReDay then
                // applies the month's real length.
                if (minYear == maxYear) {
                    //同一年，只有某月到某月
                    host.wv_month.setAdapter(new NumericWheelAdapter(host.startMonth, host.endMonth));
                    //不要超范围
                    if (currentMonthPosition > host.wv_month.getAdapter().getItemsCount() - 1) {
                        currentMonthPosition = host.wv_month.getAdapter().getItemsCount() - 1;
                        host.wv_month.setCurrentItem(currentMonthPosition);
                    }
                    // Example: minMonth 3, maxMonth 7 and position 2 give month 5, with no day
                    // limit.
                    currentMonth = currentMonthPosition + host.startMonth;
                    if (host.startMonth == host.endMonth) {
                        //这里代表同一年，日期是同一月的区间
                        startDay = host.startDay;
                        endDay = host.endDay;
                    } else if (currentMonth == host.startMonth) {
                        startDay = host.startDay;
                    } else if (currentMonth == host.endMonth) {
                        endDay = host.endDay;
                    }
                } else if (currentYear == minYear) {
                    //第一年只能是某最小月份开始到12月份
                    host.wv_month.setAdapter(new NumericWheelAdapter(host.startMonth, 12));
                    if (currentMonthPosition > host.wv_month.getAdapter().getItemsCount() - 1) {
                        currentMonthPosition = host.wv_month.getAdapter().getItemsCount() - 1;
                        host.wv_month.setCurrentItem(currentMonthPosition);
                    }
                    currentMonth = currentMonthPosition + host.startMonth;
                    if (currentMonth == host.startMonth) {
                        startDay = host.startDay;
                    }
                } else if (currentYear == maxYear) {
                    //最后一年只到最大月份
                    host.wv_month.setAdapter(new NumericWheelAdapter(1, host.endMonth));
                    if (currentMonthPosition > host.wv_month.getAdapter().getItemsCount() - 1) {
                        currentMonthPosition = host.wv_month.getAdapter().getItemsCount() - 1;
                        host.wv_month.setCurrentItem(currentMonthPosition);
                    }
                    currentMonth = currentMonthPosition + 1;
                    if (currentMonth == host.endMonth) {
                        endDay = host.endDay;
                    }
                } else {
                    //不是minYear也不是maxYear
                    host.wv_month.setAdapter(new NumericWheelAdapter(1, 12));
                    currentMonth = host.wv_month.getCurrentItem() + 1;
                }
                //应该根据month的具体内容，来判断day的范围
                host.setReDay(currentYear, currentMonth, startDay, endDay, longMonths, shortMonths);
                //回调一下
                if (host.mSelectChangeCallback != null) {
                    host.mSelectChangeCallback.onTimeSelectChanged();
                }

                return;
            }
        
            default: {
                int currentMonth = position + 1;
                int minYear = host.startYear;
                int maxYear = host.endYear;
                int currentYear = host.currentYear;
                int startDay = 1;
                int endDay = 31;
                if (minYear == maxYear) {
                    //正常加上起始月份
                    currentMonth += host.startMonth - 1;
                    if (host.startMonth == host.endMonth) {
                        startDay = host.startDay;
                        endDay = host.endDay;
                    } else if (currentMonth == host.startMonth) {
                        startDay = host.startDay;
                    } else if (currentMonth == host.endMonth) {
                        endDay = host.endDay;
                    }
                } else if (currentYear == minYear) {
                    //在第一年
                    //正常加上起始月份
                    currentMonth += host.startMonth - 1;
                    if (currentMonth == host.startMonth) {
                        startDay = host.startDay;
                    }
                } else if (currentYear == maxYear) {
                    //在最后一年
                    if (currentMonth == host.endMonth) {
                        //末尾的指定日期
                        endDay = host.endDay;
                    }
                    currentMonth = host.wv_month.getCurrentItem() + 1;
                }
                //应该根据month的具体内容，来判断day的范围
                host.setReDay(currentYear, currentMonth, startDay, endDay, longMonths, shortMonths);

                //回调一下
                if (host.mSelectChangeCallback != null) {
                    host.mSelectChangeCallback.onTimeSelectChanged();
                }
            }
        }
    }
}
