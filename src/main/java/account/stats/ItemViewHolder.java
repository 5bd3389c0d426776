package account.stats;

import android.view.View;
import android.widget.TextView;

import e0.u0_2;

/**
 * Holder for title and subtitle views. Both stay null until assigned.
 */
public final class ItemViewHolder extends u0_2 {
    public TextView subtitleView;
    public TextView titleView;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
