/*
 * Holds the views of one saved-location row; LocationAdapter fills these fields right after
 * inflating the row and reads them on every bind.
 */
package app.location.listener;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LocationViewHolder extends RecyclerView.ViewHolder {
    public TextView subtitleText;
    public TextView titleText;
    public TextView coordsText;
    public ImageButton actionButton;
    public LocationViewHolder(View itemView) {
        super(itemView);
    }
}
