/*
 * Row holder with a title and a subtitle text view. The constructor assigns neither, so the
 * adapter's binding code must set both before use.
 */
package account.stats;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView subtitleView;
    public TextView titleView;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
