package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

import recycler.RecyclerViewHolder;

/**
 * The constructor does not set icon, so it starts null.
 */
public final class MenuViewHolder extends RecyclerViewHolder {
    public ImageView icon;

    public MenuViewHolder(View view) {
        super(view);
    }
}
