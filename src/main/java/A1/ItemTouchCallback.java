/*
 * Lets the user long-press and drag entries of the more-functions list in any direction,
 * reordering MenuAdapter's items to match; swiping is not enabled.
 */
package A1;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Long-press drag of the more-functions list, in every direction; moves the entry step by step.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final MenuAdapter adapter;

    public ItemTouchCallback(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so no swipe gesture is offered and onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Swaps neighbours one step at a time so every entry in between shifts by one: from 1 to 3
        // swaps (1,2) then (2,3), which puts the dragged item at 3 and moves the others back a
        // place.
        for (int i = from; i != to; i += from < to ? 1 : -1) {
            Collections.swap(adapter.items, i, from < to ? i + 1 : i - 1);
        }
        // A single move notification matches the data change so RecyclerView can animate it, and
        // returning true tells the helper the move happened.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
