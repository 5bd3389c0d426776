/*
 * All four fields start null, since the constructor only passes itemView to
 * RecyclerView.ViewHolder. The adapter assigns them, including itemList, the nested RecyclerView
 * for the month's daily rows.
 */
package atanInverseButton;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of an income month row: arrow, month name, total and the nested list of daily totals.
 */
public final class MenuItemHolder extends RecyclerView.ViewHolder {
    public ImageView arrowIcon;
    public TextView nameText;
    public TextView totalText;
    public RecyclerView itemList;

    public MenuItemHolder(View itemView) {
        super(itemView);
    }
}
