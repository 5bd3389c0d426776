/*
 * Forwards a tap on a favorite row's button to one of the adapter's two dialog handlers, chosen by
 * action, then calls b() on the row's swipe layout.
 */
package app.history.view;

import android.view.View;

import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

// 每个条目上按钮点击监听
public final class FavoriteClickListener implements View.OnClickListener {
    public final FavoriteAdapter adapter;
    public final FavoriteHistoryData data;
    public final int position;
    public final FavoriteViewHolder holder;
    public final int action;

    /**
     * action 0 selects editListener and any other value selects deleteListener; position is the
     * index captured when the row was bound.
     */
    public FavoriteClickListener(FavoriteAdapter adapter, FavoriteHistoryData data, int position, FavoriteViewHolder holder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.data = data;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int i = action;
        FavoriteViewHolder holder = this.holder;
        int position = this.position;
        FavoriteHistoryData data = this.data;
        FavoriteAdapter adapter = this.adapter;
        // Both listener fields are cast to FavoriteDialogHandler, so each must hold that type and
        // be non-null when a button is tapped.
        switch (i) {
            case 0:
                ((FavoriteDialogHandler) adapter.editListener).showDialog(data, position);
                holder.swipeLayout.b();
                return;
            default:
                ((FavoriteDialogHandler) adapter.deleteListener).showDialog(data, position);
                holder.swipeLayout.b();
                return;
        }
    }
}
