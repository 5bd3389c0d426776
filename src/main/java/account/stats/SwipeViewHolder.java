/*
 * Holds the views of one swipeable list row: content views, edit and delete buttons, and the
 * SwipeMenuLayout.
 */
package account.stats;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor assigns no fields, so the adapter must fill each view before binding.
 * ItemClickListener calls b() on swipeLayout after every click.
 */
public final class SwipeViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView categoryView;
    public TextView amountView;
    public ImageButton deleteButton;
    public TextView titleView;
    public View contentView;
    public ImageButton editButton;
    public TextView noteView;
    public TextView timeView;
    public SwipeMenuLayout swipeLayout;
    public TextView dateView;
    public View menuView;

    public SwipeViewHolder(View itemView) {
        super(itemView);
    }
}
