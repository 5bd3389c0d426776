/*
 * Holds the icon, title and overlay views of one menu grid item; MenuAdapter.onCreateViewHolder
 * fills these fields after construction.
 */
package app.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public View overlay;

    public MenuViewHolder(View view) {
        super(view);
    }
}
