/*
 * Shows paged countdown entries as cards in a RecyclerView. onCreateViewHolder inflates the
 * countdown item layout and caches its five views in the holder. onBindViewHolder then fills those
 * views from the DateData at that position. Before display, entries with id 3, 4 or 5 get their
 * distance and target date recomputed from today's calendar through updateDistance, which writes
 * the new values back into the DateData object itself. The card colour comes from the entry, else
 * from the adapter-wide defaultThemeColor, else from a colour resource.
 */
package com.example.simplecalculate.ui.date;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.date.data.DateData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import theme.ThemeColors;

public final class DateAdapter extends PagingDataAdapter<DateData, RecyclerView.ViewHolder> {

    /**
     * Fallback card colour for entries whose own themeColor is 0. While this field is also 0,
     * onBindViewHolder uses the countdown_light_blue resource instead.
     */
    public int defaultThemeColor;

    /**
     * One diff callback instance shared by all adapters and passed to PagingDataAdapter, which
     * uses it to compare old and new page items.
     */
    public static final CountdownDiffCallback diffCallback = new CountdownDiffCallback(1);

    public DateAdapter() {
        super(diffCallback);
    }

    /**
     * Inflates the countdown item layout and binds its views to a new holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = EnumNameUtils.inflateItemView(parent, R.layout.countdownitem, parent, false);

        // Views are looked up once per holder here, so each bind only sets values. viewType is
        // ignored, so every holder is of this one type.
        CountdownCardViewHolder holder = new CountdownCardViewHolder(view);
        holder.nameText = view.findViewById(R.id.countdown_name_text);
        holder.daysText = view.findViewById(R.id.countdown_days_text);
        holder.statusText = view.findViewById(R.id.countdown_status_text);
        holder.dateText = view.findViewById(R.id.countdown_date_text);
        holder.cardView = view.findViewById(R.id.card_view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CountdownCardViewHolder.
        CountdownCardViewHolder countdownHolder = (CountdownCardViewHolder) holder;
        // getItem returns null for a placeholder that is not yet loaded. In that case nothing is
        // bound and the recycled view keeps whatever it showed before.
        DateData countdown = getItem(position);
        if (countdown != null) {
            // 計算星期、月、年至月底、年底距離日
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Worked: on a Wednesday DAY_OF_WEEK is 4, so (7 − 4) % 6 = 3.
            int restDayOfWeek = (7 - dayOfWeek) % 6;
            // Both counts include today. On the 28th of a 30-day month, 30 − 28 + 1 = 3; on the
            // last day of a 365-day year, 365 − 365 + 1 = 1.
            int restDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DATE) + 1;
            int restDayOfYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) + 1;

            // These three ids have their distance reset from the values above on every bind. Every
            // other entry keeps its stored distanceDay and targetDate.
            if (countdown.getId() == 3) {
                updateDistance(countdown, restDayOfWeek);
            } else if (countdown.getId() == 4) {
                updateDistance(countdown, restDayOfMonth);
            } else if (countdown.getId() == 5) {
                updateDistance(countdown, restDayOfYear);
            }


            ThemeColors.refreshDerived(countdown);

            // 顯示
            countdownHolder.nameText.setText(countdown.getCountdownName());

            // 剩餘天數
            int daysRemaining = countdown.getDistanceDay();
            Context context = holder.itemView.getContext();
            int statusBackgroundColor = ContextCompat.getColor(context, R.color.red);

// 獲取背景 Drawable
            Drawable background = countdownHolder.statusText.getBackground();
            // The tint goes onto the drawable already set as the status label's background. If
            // there is no background, nothing is tinted.
            if (background != null) {
                background.setTint(statusBackgroundColor);
                countdownHolder.statusText.setBackground(background);
            }

// 獲取顏色資源
            int textColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.textGray);
            // Reset to gray on every bind before the sign check, because a recycled view may still
            // carry the red set for an earlier negative entry.
            countdownHolder.daysText.setTextColor(textColor);

            // 判斷是否隱藏負號（countdown.isMinusTag() 返回 true 時，不顯示負號）
            if (countdown.isMinusTag()) {
                // 顯示絕對值，去除負號
                countdownHolder.daysText.setText(String.valueOf(Math.abs(daysRemaining)));
            } else {
                // 正常顯示原始天數（正數或負數）
                countdownHolder.daysText.setText(String.valueOf(daysRemaining));
                // 當天數小於 0 時，將文字顏色設置為紅色
                if (daysRemaining < 0) {
                    countdownHolder.daysText.setTextColor(Color.RED);
                }
            }

            // 目標日期
            Date targetDate = com.bumptech.glide.d_2.K(countdown.getTargetDate(),
                    "yyyy-MM-dd HH:mm:ss");
            String targetDateText = context.getString(R.string.label_target_date);

            String formattedTargetDate = com.bumptech.glide.d_2.y("yyyy-MM-dd", targetDate);
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTime(targetDate);
            String cycleText = ThemeColors.formatFullDate(countdownHolder.itemView.getContext(), targetCalendar);
            // The text is the target-date label, an underscore, formattedTargetDate, a space, and
            // then the text from formatFullDate.
            targetDateText += "_" + formattedTargetDate + " " + cycleText;
            countdownHolder.dateText.setText(targetDateText);

            // 狀態區域
            countdownHolder.statusText.setText(R.string.label_date_status);

            // 設置 CardView 背景顏色
            int themeColor=0;
            // Colour chain: the entry's colour if nonzero, else defaultThemeColor if nonzero, else
            // the resource. For example, entry 0 and default 0xFF00FF00 give 0xFF00FF00.
            if(countdown.getThemeColor() != 0){
                themeColor=countdown.getThemeColor();
            }else if(defaultThemeColor==0){
                themeColor=ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.countdown_light_blue);
            }else{
                themeColor=defaultThemeColor;
            }

            countdownHolder.cardView.setCardBackgroundColor(themeColor);
        }
    }

    /**
     * Keeps the three distance fields of countdown in step. distanceDay becomes distance, and
     * targetDate becomes now plus distance days in "yyyy-MM-dd HH:mm:ss" form, keeping the current
     * time of day. distanceTime becomes distance days in milliseconds; for example, distance 3
     * gives 259,200,000. Because it mutates the item held by the adapter, the new values stay on
     * that object after the bind.
     */
    public static void updateDistance(DateData countdown, int distance) {
        countdown.setDistanceDay(distance);

        Calendar calendar = Calendar.getInstance();
        DateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        calendar.add(Calendar.DATE, (int) distance);
        String targetDate = ft.format(calendar.getTime());

        countdown.setTargetDate(targetDate);
        countdown.setDistanceTime(distance * 24 * 60 * 60 * 1000L);
    }
}
