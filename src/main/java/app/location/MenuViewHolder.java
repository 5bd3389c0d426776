package app.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import e0.u0_2;

/**
 * Holds the icon, title and overlay views; MenuAdapter fills these fields right after
 * construction.
 */
public final class MenuViewHolder extends u0_2 {
    public ImageView icon;
    public TextView title;
    public View overlay;

    public MenuViewHolder(View view) {
        super(view);
    }
}
