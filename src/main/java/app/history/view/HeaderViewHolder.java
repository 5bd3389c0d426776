package app.history.view;

import android.view.View;
import android.widget.TextView;

import formatHelper.RecyclerViewHolder;

// 标题 ViewHolder
public final class HeaderViewHolder extends RecyclerViewHolder {
    /**
     * Left null by the constructor; SelectionAdapter assigns it right after inflation.
     */
    public TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
