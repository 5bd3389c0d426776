/*
 * Handles a long press on a saved location row by opening the list fragment's edit dialog for that
 * row's item. It reaches the fragment through the adapter's action field.
 */
package app.location.listener;

import android.view.View;

import com.example.simplecalculate.ui.location.LocationListFragment;

import squareToggleButton.ArticleItem;

public final class LocationItemLongClickListener implements View.OnLongClickListener {
    public final LocationViewHolder holder;
    public final LocationAdapter owner;
    public final ArticleItem item;

    public LocationItemLongClickListener(LocationAdapter owner, ArticleItem item, LocationViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // owner.action must be a ListItemActionListener; any other type throws ClassCastException,
        // and null throws NullPointerException at listener.action.
        LocationItemAction l = (LocationItemAction) owner.action;
        holder.getAdapterPosition();
        ListItemActionListener listener = (ListItemActionListener) l;
        // 长按时两种模式都走同一处理
        switch (listener.action) {
            case 0:
                LocationListFragment.showInputDialog(listener.fragment, item);
                break;
            default:
                LocationListFragment.showInputDialog(listener.fragment, item);
                break;
        }
        // Returning true consumes the event, so no ordinary click follows the long press.
        return true;
    }
}
