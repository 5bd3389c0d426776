/*
 * Forwards a row tap, with the position captured when the listener was made, to
 * adapter.itemClickListener, which must be an OnItemClickListener or the cast throws
 * ClassCastException.
 */
package atanInverseButton;

import android.view.View;

import account.stats.AccountListAdapter;
import account.stats.OnItemClickListener;

/**
 * A tap on a bill row: hands the row's position to the adapter's click listener (itemClickListener).
 */
public final class SwipeClickListener implements View.OnClickListener {
    public final AccountListAdapter adapter;
    public final int position;

    public SwipeClickListener(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((OnItemClickListener) adapter.itemClickListener).onItemClick(v, position);
    }
}
