/*
 * Holds the title and day-count text views of a countdown title row; CountdownAdapter assigns both
 * fields after inflation.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CountdownTitleViewHolder
    extends RecyclerView.ViewHolder
{
    public TextView titleText;
    public TextView dayText;

    public CountdownTitleViewHolder(View itemView)
    {
        super(itemView);
    }
}
