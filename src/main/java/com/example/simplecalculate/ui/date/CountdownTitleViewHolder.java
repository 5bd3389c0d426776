package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.TextView;

import formatHelper.RecyclerViewHolder;

/**
 * Both text views start null; CountdownAdapter.onCreateViewHolder fills them right after
 * construction.
 */
public final class CountdownTitleViewHolder
    extends RecyclerViewHolder
{
    public TextView titleText;
    public TextView dayText;

    public CountdownTitleViewHolder(View itemView)
    {
        super(itemView);
    }
}
