/*
 * Holds a selectable row's check box and two text views, assigned by SelectionAdapter after
 * construction.
 */
package app.history.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// 可选择项 ViewHolder
public final class SelectableViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView detailView;
    public CheckBox checkBox;

    public SelectableViewHolder(View itemView) {
        super(itemView);
    }
}
