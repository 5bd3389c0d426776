/*
 * Handles clicks on the two swipe-menu buttons of a countdown row. It passes the row's position
 * and DateData to one of the adapter's two listeners, cast to DateDialogLauncher, and then calls
 * b() on the row's swipe menu.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

import com.example.simplecalculate.ui.date.data.DateData;

public final class CountdownClickListener
    implements View.OnClickListener
{
    /**
     * Mode 0 selects primaryListener; any other value selects secondaryListener.
     */
    public final int mode;
    public final CountdownListAdapter adapter;
    public final DateData data;
    /**
     * The position is the one captured when the row was bound; it is not looked up again at click
     * time.
     */
    public final int position;
    public final SwipeCountdownViewHolder holder;

    public CountdownClickListener(CountdownListAdapter adapter, DateData data, int position, SwipeCountdownViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.data = data;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SwipeCountdownViewHolder holder = this.holder;
        DateData data = this.data;
        int position = this.position;
        CountdownListAdapter adapter = this.adapter;
        switch (mode) {
            case 0:
                ((DateDialogLauncher) adapter.primaryListener).showDateDialog(position, data);
                holder.swipeMenu.b();
                return;
            default:
                ((DateDialogLauncher) adapter.secondaryListener).showDateDialog(position, data);
                holder.swipeMenu.b();
                return;
        }
    }
}
