/*
 * Holds references to a countdown card's text views and card container; the constructor only
 * passes the item view to RecyclerView.ViewHolder, so callers assign the fields.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

public final class CountdownCardViewHolder
    extends RecyclerView.ViewHolder
{
    public TextView daysText;
    public TextView nameText;
    public TextView statusText;
    public TextView dateText;
    public CardView cardView;

    public CountdownCardViewHolder(View itemView) {
        super(itemView);
    }
}
