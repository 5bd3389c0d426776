/*
 * Shows an in-memory list of HistoryRecord rows. Each row has a title, a formatted time, an
 * optional note, and delete, edit, copy and more buttons inside a swipe layout. Every button and
 * the row root get a HistoryClickListener or HistoryLongClickListener whose action code picks
 * which of the five HistoryItemListener fields receives the event, so those fields must be set
 * before the user taps. updateEmptyState refreshes all rows and toggles the fragment's empty text,
 * and it expects historyFragment to wrap a HistoryFragment.
 */
package app.history.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.history.HistoryFragment;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import app.ui.callbacks.MultiListener;


import eightbitlab.com.blurview.BlurView;

import theme.ThemeColors;

import util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list of HistoryRecord objects; the reference is final but its contents may change,
     * and a notify call such as updateEmptyState is then needed.
     */
    public final List items;
    public MultiListener historyFragment;
    public HistoryItemListener onCopyClick;
    public HistoryItemListener onDeleteClick;
    public HistoryItemListener onEditClick;
    public HistoryItemListener onMoreClick;
    public HistoryItemListener onRootClick;

    /**
     * Colour for the note text; 0 leaves the layout's own colour.
     */
    public int noteColor;

    public HistoryAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        HistoryRecord item = (HistoryRecord) this.items.get(position);

        String time;
        holder.titleView.setText(item.title);

        TextView dateView = holder.dateView;
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        time = item.time;
        boolean isChinese = AppUtils.isChinese(context);
        Date timeData = com.bumptech.glide.d_2.K(time, "yyyy-MM-dd'T'HH:mm:ss.SSS");

        // If the first d_2 call returns null, the raw time string is shown. Otherwise non-Chinese
        // locales always get the absolute pattern, and Chinese gets a relative label from the age
        // of the record.
        if (timeData != null) {
            if (!isChinese) {
                String english = "yyyy-MM-dd HH:mm";
                time = com.bumptech.glide.d_2.y(english, timeData);
            } else {
                long timeMillis = timeData.getTime();
                long nowMillis = System.currentTimeMillis();
                // Traced with diff as now minus record time: 5 000 ms gives 刚刚, 30 000 ms gives
                // 30秒前 and 150 000 ms gives 2分钟前. Exactly 3 600 000 ms skips the minute branch
                // (diffMinutes is 60) and gives 1小时前. Twelve hours or more falls through to the
                // full date pattern.
                long diff = nowMillis - timeMillis;
                long diffSeconds = diff / 1000;

                // diffSeconds 0 counts as just now, so a record from the current second never
                // reads as 0 seconds ago.
                if (diffSeconds < 10 && diffSeconds >= 0) {
                    time = "刚刚";
                } else {
                    if (diffSeconds < 60 && diffSeconds > 0) {
                        // In this branch diff is below 60 000 ms, so the modulo leaves it
                        // unchanged and seconds equals diffSeconds.
                        int seconds = (int) ((diff % 60000) / 1000);
                        String s = String.valueOf(seconds);
                        time = s + "秒前";
                    } else {
                        long diffMinutes = diff / 60000;
                        if (diffMinutes < 60 && diffMinutes > 0) {
                            // Likewise diff is below 3 600 000 ms here, so minutes equals
                            // diffMinutes.
                            int minutes = (int) ((diff % 3600000) / 60000);
                            String m = String.valueOf(minutes);
                            time = m + "分钟前";
                        } else {
                            long diffHours = diff / 3600000;
                            if (diffHours < 12 && diffHours >= 0) {
                                int hours = (int) diffHours;
                                String h = String.valueOf(hours);
                                time = h + "小时前";
                            } else {
                                String chinese = "yyyy年MM月dd日 HH:mm";
                                // x is given the millisecond value rather than the Date.
                                time = com.bumptech.glide.d_2.x(timeMillis, chinese);
                            }
                        }
                    }
                }
            }
        }

        dateView.setText(time);

        int color = this.noteColor;
        TextView noteView = holder.noteView;
        if (color != 0) {
            noteView.setTextColor(color);
        }

        String note = item.note;

        String[] array = new String[1];
        array[0] = note;
        // isNotEmpty takes a String array, so the note is wrapped in one; visibility is set in
        // both branches so recycled rows do not keep an old state.
        boolean validNote = AppUtils.isNotEmpty(array);
        if (validNote) {
            noteView.setVisibility(0);
            noteView.setText(note);
        } else {
            noteView.setVisibility(8);
        }

        // Listeners are created on every bind and read getAdapterPosition at click time, so a
        // shifted row reports its current index. Delete has both a click and a long-click (each
        // action 0), while edit, copy and more use click actions 1, 2 and 3.
        HistoryClickListener deleteListener = new HistoryClickListener(this, holder, 0);
        ImageButton deleteBtn = holder.deleteButton;
        deleteBtn.setOnClickListener(deleteListener);

        HistoryLongClickListener longDeleteListener = new HistoryLongClickListener(this, holder, 0);
        deleteBtn.setOnLongClickListener(longDeleteListener);

        HistoryClickListener editListener = new HistoryClickListener(this, holder, 1);
        holder.editButton.setOnClickListener(editListener);

        HistoryClickListener copyListener = new HistoryClickListener(this, holder, 2);
        holder.copyButton.setOnClickListener(copyListener);

        HistoryClickListener moreListener = new HistoryClickListener(this, holder, 3);
        holder.moreButton.setOnClickListener(moreListener);

        // The item view is passed as the blur root, so the cast needs the inflated root to be a
        // ViewGroup.
        ThemeColors.setupBlur((ViewGroup) itemView, holder.blurView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = EnumNameUtils.inflateItemView(viewGroup, 2131493149, viewGroup, false);
        HistoryViewHolder holder = new HistoryViewHolder(inflate);

        View root = inflate.findViewById(2131297102);
        holder.titleView = (TextView) inflate.findViewById(2131297111);
        holder.dateView = (TextView) inflate.findViewById(2131297113);
        holder.noteView = (TextView) inflate.findViewById(2131297108);
        holder.deleteButton = (ImageButton) inflate.findViewById(2131297104);
        holder.editButton = (ImageButton) inflate.findViewById(2131297105);
        holder.copyButton = (ImageButton) inflate.findViewById(2131297106);
        holder.moreButton = (ImageButton) inflate.findViewById(2131297118);
        holder.blurView = (BlurView) inflate.findViewById(2131297100);
        holder.swipeLayout = (SwipeMenuLayout) inflate.findViewById(2131297101);

        // Root listeners are set once per holder here, not per bind; click action 4 and long-click
        // action 1 both go to onRootClick.
        HistoryClickListener rootClick = new HistoryClickListener(this, holder, 4);
        root.setOnClickListener(rootClick);

        HistoryLongClickListener rootLongClick = new HistoryLongClickListener(this, holder, 1);
        root.setOnLongClickListener(rootLongClick);

        return holder;
    }

    /**
     * Calls notifyDataSetChanged before checking the size, then makes emptyText VISIBLE only for
     * an empty list and GONE otherwise; historyFragment.target must be a HistoryFragment or the
     * cast fails.
     */
    public final void updateEmptyState() {
        notifyDataSetChanged();
        MultiListener fragment = this.historyFragment;
        int size = this.items.size();
        ((HistoryFragment) fragment.target).emptyText.setVisibility(size == 0 ? 0 : 8);
    }
}
