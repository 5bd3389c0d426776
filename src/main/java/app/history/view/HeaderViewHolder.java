/*
 * Holds the single text view of a header row, assigned by SelectionAdapter after construction.
 */
package app.history.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// 标题 ViewHolder
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
