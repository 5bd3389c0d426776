/*
 * Forwards a tap on a history row or one of its buttons to the adapter listener chosen by action,
 * passing the holder's current adapter position.
 */
package app.history.view;

import android.view.View;

import timber.log.Timber;

// -------------------- 点击监听--------------------
public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryViewHolder holder;
    public final int action;

    /**
     * Action codes: 0 delete, 1 edit, 2 copy, 3 more, any other value the row root.
     */
    public HistoryClickListener(HistoryAdapter adapter, HistoryViewHolder holder, int i) {
        this.action = i;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int i = action;
        HistoryViewHolder holder = this.holder;
        HistoryAdapter adapter = this.adapter;
        // Each listener field is cast to HistoryItemClickHandler, so it must be that type and set.
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being removed,
        // and that value is passed on as is.
        switch (i) {
            case 0:
                HistoryItemListener deleteListener = adapter.onDeleteClick;
                ((HistoryItemClickHandler) deleteListener).onItemClick(v, holder.getAdapterPosition());
                // Only the delete path calls b() on the swipe layout and logs the tap.
                holder.swipeLayout.b();
                Object[] var4 = new Object[0];
                Timber.d("点击历史记录删掉按钮", var4);
                break;
            case 1:
                HistoryItemListener editListener = adapter.onEditClick;
                ((HistoryItemClickHandler) editListener).onItemClick(v, holder.getAdapterPosition());
                break;
            case 2:
                HistoryItemListener copyListener = adapter.onCopyClick;
                ((HistoryItemClickHandler) copyListener).onItemClick(v, holder.getAdapterPosition());
                break;
            case 3:
                HistoryItemListener moreListener = adapter.onMoreClick;
                ((HistoryItemClickHandler) moreListener).onItemClick(v, holder.getAdapterPosition());
                break;
            default:
                int position = holder.getAdapterPosition();
                HistoryItemClickHandler rootListener = (HistoryItemClickHandler) adapter.onRootClick;
                rootListener.onItemClick(v, position);
                break;
        }
    }
}
