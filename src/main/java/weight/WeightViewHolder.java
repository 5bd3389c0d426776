/*
 * Row holder for the weight list. Its fields are public and not set by the constructor, so the
 * code that binds a row must assign them before the click listeners use swipeLayout.
 */
package weight;

import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class WeightViewHolder extends RecyclerView.ViewHolder {
    public TextView dateText;
    public TextView infoText;
    public TextView bmiText;
    public View deleteButton;
    public SwipeMenuLayout swipeLayout;

    public WeightViewHolder(View view) {
        super(view);
    }
}
