/*
 * Routes a click on a swipe row to one of two click callbacks on the AccountListAdapter, passing
 * the row position captured when the listener was built. It then calls b() on that row's
 * SwipeMenuLayout.
 */
package account.stats;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final AccountListAdapter owner;
    public final int position;
    public final SwipeViewHolder holder;

    public ItemClickListener(AccountListAdapter adapter, int position, SwipeViewHolder holder, int type) {
        this.type = type;
        this.owner = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // Type 0 goes to the adapter's tagB callback and any other value goes to
        // itemClickListener. Either field must hold an OnItemClickListener or the cast throws.
        switch(this.type) {
            case 0:
                ((OnItemClickListener) this.owner.tagB).onItemClick(v, this.position);
                this.holder.swipeLayout.b();
                return;
            default:
                ((OnItemClickListener) this.owner.itemClickListener).onItemClick(v, this.position);
                this.holder.swipeLayout.b();
                return;
        }
    }
}
