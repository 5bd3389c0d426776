/*
 * Binds MenuData entries into rows or grid tiles of the more-functions list and routes taps to a
 * CalcHandler's onMenuClick. The layout is chosen from linear when each holder is created. A tap
 * reads items at the holder's current adapter position, so after a drag reorders the list, the tap
 * delivers the entry now shown there.
 */
package A1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calc.CalcHandler;
import app.location.LocationHelper;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.menu.data.MenuData;

import java.util.List;

/**
 * The more-functions list: icon and title of each entry, as rows or as grid tiles. A tap hands the
 * entry to onItemClickListener.
 */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
    public List items;
    /**
     * This is read only in onCreateViewHolder, so only holders created after a change use the
     * other layout.
     */
    public boolean linear;
    public CalcHandler onItemClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(linear ? R.layout.item_more_fun : R.layout.item_menu, parent, false);
        // The holder is created first so the click lambda can capture it and look up its position
        // when tapped.
        Holder holder = new Holder(view);
        // A grid tile's clickable overlay covers it and takes the touch, so the tap is heard there.
        View overlay = view.findViewById(R.id.fl_overlay);
        (overlay != null ? overlay : view).setOnClickListener(v -> onItemClickListener.onMenuClick((MenuData) items.get(holder.getAdapterPosition())));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // LocationHelper resolves the entry's drawable and title through the item view's context.
        LocationHelper item = new LocationHelper(items.get(position), holder.itemView.getContext());
        holder.icon.setImageDrawable(item.getMenuIcon());
        holder.title.setText(item.getMenuTitle());
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public Holder(View view) {
            super(view);
            // Both ids must exist in item_more_fun and in item_menu, because onBindViewHolder uses
            // the two views whatever the layout.
            icon = view.findViewById(R.id.menu_icon);
            title = view.findViewById(R.id.menu_title);
        }
    }
}
