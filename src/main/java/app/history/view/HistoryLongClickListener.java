/*
 * Routes a long press to onItemLongClick on the delete listener for action 0, or on the root
 * listener for any other action, using the holder's position at press time.
 */
package app.history.view;

import android.view.View;

public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final HistoryAdapter adapter;
    public final HistoryViewHolder holder;
    public final int action;

    public HistoryLongClickListener(HistoryAdapter adapter, HistoryViewHolder holder, int i) {
        this.action = i;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View clickView) {
        int i = this.action;
        HistoryViewHolder holder = this.holder;
        HistoryAdapter adapter = this.adapter;
        switch (i) {
            case 0:
                HistoryItemListener deleteListener = adapter.onDeleteClick;
                int index = holder.getAdapterPosition();
                ((HistoryItemClickHandler) deleteListener).onItemLongClick(index);
                // As with a tap, only the delete path calls b() on the swipe layout.
                holder.swipeLayout.b();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            default:
                int position;
                position = holder.getAdapterPosition();
                HistoryItemClickHandler rootListener = (HistoryItemClickHandler) adapter.onRootClick;
                rootListener.onItemLongClick(position);
                return true;
        }
    }
}
