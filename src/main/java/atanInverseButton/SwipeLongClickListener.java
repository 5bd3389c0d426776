/*
 * Forwards a long press with the captured row position to adapter.tagB as an OnItemClickListener,
 * the same target that a non-zero SwipeActionClickListener action uses.
 */
package atanInverseButton;

import android.view.View;

import account.stats.AccountListAdapter;
import account.stats.OnItemClickListener;

/**
 * A long press on a bill row: hands the row's position to the adapter's long-press listener (tagB).
 */
public final class SwipeLongClickListener implements View.OnLongClickListener {
    public final AccountListAdapter adapter;
    public final int position;

    public SwipeLongClickListener(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ((OnItemClickListener) adapter.tagB).onItemClick(v, position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
