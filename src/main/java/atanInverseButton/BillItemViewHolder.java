/*
 * The constructor only hands itemView to RecyclerView.ViewHolder, so every public view field stays
 * null until the adapter looks it up and assigns it; SwipeActionClickListener later reads
 * swipeLayout.
 */
package atanInverseButton;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * Holder of an income bill row (AccountListAdapter kind 1).
 */
public final class BillItemViewHolder extends RecyclerView.ViewHolder {
    public View contentView;
    public View rowBackground;
    public TextView titleText, amountText, noteText, dateText, categoryText;
    public ImageView iconView;
    public ImageButton editButton, deleteButton;
    public SwipeMenuLayout swipeLayout;

    public BillItemViewHolder(View itemView) {
        super(itemView);
    }
}
