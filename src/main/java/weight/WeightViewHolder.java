package weight;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import formatHelper.RecyclerViewHolder;

/**
 * The view fields are set outside the constructor. The click listeners read swipeMenuLayout, so it
 * must be assigned before they fire.
 */
public final class WeightViewHolder extends RecyclerViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;
    public ImageButton actionButton;
    public SwipeMenuLayout swipeMenuLayout;

    public WeightViewHolder(View view) {
        super(view);
    }
}
