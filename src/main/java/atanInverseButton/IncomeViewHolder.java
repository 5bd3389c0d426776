/*
 * Both text fields start null; the constructor only passes itemView on, so the adapter must assign
 * them.
 */
package atanInverseButton;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one daily income total under an income month (RecordListAdapter kind 2).
 */
public final class IncomeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;

    public IncomeViewHolder(View itemView) {
        super(itemView);
    }
}
