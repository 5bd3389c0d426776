/*
 * Holds a history row's child views, which HistoryAdapter.onCreateViewHolder assigns after
 * construction; the row root is not kept, since its listeners are set at creation.
 */
package app.history.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import androidx.recyclerview.widget.RecyclerView;

import eightbitlab.com.blurview.BlurView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public BlurView blurView;
    public ImageButton copyButton;
    public ImageButton deleteButton;
    public TextView dateView;
    public ImageButton editButton;
    public ImageButton moreButton;
    public TextView noteView;
    public TextView titleView;
    public SwipeMenuLayout swipeLayout;

    public HistoryViewHolder(View itemView) {
        super(itemView);
    }
}
