/*
 * Holder for a row with a name, an icon, a total and a nested RecyclerView. Its fields stay null
 * until the creating code assigns them.
 */
package account.stats;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;

    public RecyclerView itemList;
    public ImageView iconView;
    public TextView totalText;

    public SummaryViewHolder(View itemView) {
        super(itemView);
    }
}
