/*
 * Wraps a RecyclerView row; its public icon field is left null by the constructor.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public MenuViewHolder(View view) {
        super(view);
    }
}
