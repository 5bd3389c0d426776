/*
 * Paged adapter that binds DateData items to swipeable countdown rows. Each bind first passes the
 * item to ThemeColors.refreshDerived, then fills in the title, day count, status label, target
 * date and background tint. It then wires the two swipe-menu buttons to CountdownClickListener
 * with modes 0 and 1, which route to primaryListener and secondaryListener. A null item, as
 * PagingDataAdapter returns for placeholders, leaves the row's content as it was, while the blur
 * setup runs for every row.
 */
package com.example.simplecalculate.ui.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.date.data.DateData;

import theme.ThemeColors;

import eightbitlab.com.blurview.BlurView;

import java.util.Calendar;
import java.util.Date;

public final class CountdownListAdapter
    extends PagingDataAdapter<Object, RecyclerView.ViewHolder>
{
    /**
     * Shared callback of kind 0, which compares DateData by id and by equals; callers pass it to
     * the constructor.
     */
    public final static CountdownDiffCallback DIFF_CALLBACK = new CountdownDiffCallback(0);
    public CountdownActionListener secondaryListener;
    public CountdownActionListener primaryListener;
    /**
     * Background tint for items whose own theme color is 0; when this field is also 0, a color
     * resource is used instead.
     */
    public int defaultColor;

    public CountdownListAdapter(CountdownDiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SwipeCountdownViewHolder viewHolder = (SwipeCountdownViewHolder) holder;
        // getItem can return null for positions not yet loaded, which the check below handles.
        DateData dateData = (DateData) getItem(position);
        View itemView = viewHolder.itemView;

        if(dateData != null) {
            // 在此处更新倒计时等信息
            ThemeColors.refreshDerived(dateData);

            viewHolder.titleText.setText(dateData.getCountdownName());
            int remainingDays = dateData.getDistanceDay();
            // The status text and tint are reset to the normal state on every bind, so a reused
            // holder does not keep an earlier row's overdue label; the overdue branch below
            // overrides them.
            viewHolder.statusText.setText(2131886202);

            Context context = itemView.getContext();
            int trackingTint = ContextCompat.getColor(context, 2131099910);
            Drawable statusBg = viewHolder.statusText.getBackground();
            if(statusBg != null) {
                statusBg.setTint(trackingTint);
                viewHolder.statusText.setBackground(statusBg);
            }
            Context context2 = itemView.getContext();
            int themeColor = ContextCompat.getColor(context2, 2131099766);
            // The day color is reset to the theme color before the sign check, for the same reuse
            // reason.
            viewHolder.daysText.setTextColor(themeColor);
            // Minus-tagged items show the absolute value and keep the normal status; for example,
            // -5 shows as 5.
            if(dateData.isMinusTag()) { // 正负反转
                viewHolder.daysText.setText(String.valueOf(Math.abs(remainingDays)));
            } else {
                viewHolder.daysText.setText(String.valueOf(remainingDays));
                // Only untagged negative counts are marked overdue, with a red number, the overdue
                // label and a red tint.
                if(remainingDays < 0) {
                    viewHolder.daysText.setTextColor(Color.RED);
                    viewHolder.statusText.setText(2131886325);
                    Drawable overdueBg = viewHolder.statusText.getBackground();
                    if(overdueBg != null) {
                        overdueBg.setTint(Color.RED);
                        viewHolder.statusText.setBackground(overdueBg);
                    }
                }
            }

            // The target date is parsed with the pattern yyyy-MM-dd HH:mm:ss, cut down to its day
            // part, and followed by a full date string built from the same instant through a
            // Calendar.
            Date targetDate = com.bumptech.glide.d_2.K(dateData.getTargetDate(), "yyyy-MM-dd HH:mm:ss");
            String targetDay = com.bumptech.glide.d_2.y("yyyy-MM-dd", targetDate);
            Context context3 = itemView.getContext();
            Calendar cal = Calendar.getInstance();
            cal.setTime(targetDate);
            String scheduleInfo = targetDay + " " + ThemeColors.formatFullDate(context3, cal);

            viewHolder.targetDateText.setText(scheduleInfo);

            int targetColor;
            // Color order: the item's own nonzero color wins, then defaultColor if it is nonzero,
            // then a color resource.
            if(dateData.getThemeColor() == 0) {
                if(defaultColor != 0) {
                    targetColor = defaultColor;
                } else {
                    Context context1 = itemView.getContext();
                    targetColor = ContextCompat.getColor(context1, 2131099710);
                }
                Drawable backgroundDrawable = viewHolder.container.getBackground();
                if(backgroundDrawable != null){
                    backgroundDrawable.setTint(targetColor);
                    viewHolder.container.setBackground(backgroundDrawable);
                }
            } else {
                targetColor = dateData.getThemeColor();
                Drawable backgroundDrawable = viewHolder.container.getBackground();
                if(backgroundDrawable != null){
                    backgroundDrawable.setTint(targetColor);
                    viewHolder.container.setBackground(backgroundDrawable);
                }
            }

            // Listeners are replaced on each bind, so they always capture this bind's item,
            // position and holder.
            viewHolder.primaryButton
                    .setOnClickListener(
                            new CountdownClickListener(
                                    CountdownListAdapter.this,
                                    dateData,
                                    position,
                                    viewHolder,
                                    0));

            viewHolder.secondaryButton.setOnClickListener(
                    new CountdownClickListener(
                            CountdownListAdapter.this,
                            dateData,
                            position,
                            viewHolder,
                            1));
            Context context4 = itemView.getContext();
            String targetText = context4.getString(2131886789);
            // The hint is built from a string resource with "-" passed on both sides through
            // concatThree.
            viewHolder.hintText.setText(EnumNameUtils.concatThree("-", targetText, "-"));
        }

        // Runs even when the item is null, so every row gets its blur set up with the item view as
        // the container.
        BlurView blurView = viewHolder.blurView;
        ViewGroup contentContainer = (ViewGroup) itemView;
        ThemeColors.setupBlur(contentContainer, blurView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row and stores every view the bind step uses in the holder once, so binding
        // does no view lookups.
        View itemView = EnumNameUtils.inflateItemView(parent, 2131493014, parent, false);

        SwipeCountdownViewHolder holder = new SwipeCountdownViewHolder(itemView);
        holder.titleText = itemView.findViewById(2131296775);
        holder.daysText = itemView.findViewById(2131296769);
        holder.statusText = itemView.findViewById(2131296770);
        holder.targetDateText = itemView.findViewById(2131296766);
        holder.hintText = itemView.findViewById(2131296767);
        holder.container = itemView.findViewById(2131296758);
        holder.secondaryButton = itemView.findViewById(2131296771);
        holder.primaryButton = itemView.findViewById(2131296772);
        holder.swipeMenu = itemView.findViewById(2131296768);
        holder.blurView = itemView.findViewById(2131296765);

        return holder;
    }

}
