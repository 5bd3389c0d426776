/*
 * Row holder that only carries public references to a row's child views, for the code that
 * inflates the row to fill in after construction. The constructor hands the item view to
 * RecyclerView.ViewHolder and assigns nothing, so every field stays null until that code sets it.
 */
package account.stats;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecordViewHolder extends RecyclerView.ViewHolder {
    public TextView amountLabel;
    public View deleteArea;
    public TextView timeText;
    public TextView remarkLabel;
    public View editArea;
    public View iconContainer;
    public View rowDivider;
    public TextView categoryText;
    public TextView amountText;
    public View swipeContent;
    public TextView dateText;
    public TextView titleText;
    public TextView noteText;
    public View rowBackground;
    public TextView categoryLabel;
    public TextView dateLabel;

    public RecordViewHolder(View itemView) {
        super(itemView);
    }
}
