/*
 * Per-row click listener: action 0 sends the click to adapter.tagC and any other action to
 * adapter.tagB, each cast to OnItemClickListener. The position is captured at construction, so a
 * listener kept after rows move reports the old position.
 */
package atanInverseButton;

import android.view.View;

import account.stats.AccountListAdapter;
import account.stats.OnItemClickListener;

/**
 * A bill row's swipe buttons: action 0 edits (tagC), 1 deletes (tagB); the menu closes afterwards.
 */
public final class SwipeActionClickListener implements View.OnClickListener {
    public final AccountListAdapter adapter;
    public final int position;
    public final BillItemViewHolder holder;
    public final int action;

    public SwipeActionClickListener(AccountListAdapter adapter, int position, BillItemViewHolder holder, int action) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ((OnItemClickListener) (action == 0 ? adapter.tagC : adapter.tagB)).onItemClick(v, position);
        holder.swipeLayout.b();
    }
}
