/*
 * Holds the views of a swipeable countdown row for CountdownListAdapter, which assigns every field
 * in onCreateViewHolder and reads them in onBindViewHolder.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import androidx.recyclerview.widget.RecyclerView;

import eightbitlab.com.blurview.BlurView;

public final class SwipeCountdownViewHolder
    extends RecyclerView.ViewHolder
{
    /**
     * CountdownClickListener calls b() on this menu after either button's action.
     */
    public SwipeMenuLayout swipeMenu;

    public TextView titleText;
    public TextView daysText;
    public TextView statusText;
    public ConstraintLayout container;
    /**
     * Given a CountdownClickListener with mode 0 on each bind, which routes to primaryListener.
     */
    public ImageButton primaryButton;
    public TextView targetDateText;
    public TextView hintText;
    /**
     * Given a CountdownClickListener with mode 1 on each bind, which routes to secondaryListener.
     */
    public ImageButton secondaryButton;
    public BlurView blurView;

    public SwipeCountdownViewHolder(View itemView) {
        super(itemView);
    }
}
