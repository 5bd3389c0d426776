/*
 * Handles long presses for several unrelated adapters, with the constructor's type code picking
 * the branch. Each branch casts the stored adapter and holder to the classes it expects. Every
 * branch returns true, so each long press is reported as handled. Types 0 and 1 only read the
 * adapter position. Type 2 opens the statistics screen, and any other type opens an input dialog
 * for a location row.
 */
package account.stats;

import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.date.CountdownAdapter;
import com.example.simplecalculate.ui.date.CountdownTitleViewHolder;
import com.example.simplecalculate.ui.location.LocationListFragment;

import app.calc.CalcHandler;
import app.history.view.HeaderViewHolder;
import app.history.view.SelectionAdapter;
import app.location.listener.ListItemActionListener;
import app.location.listener.LocationAdapter;
import app.location.listener.LocationViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import squareToggleButton.ArticleItem;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int type;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;

    public ItemLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.owner = adapter;
        this.holder = holder;
    }

    @Override  // android.view.View$OnLongClickListener
    public final boolean onLongClick(View view) {
        // The type must match the adapter and holder passed to the constructor, or a cast in the
        // chosen branch throws ClassCastException.
        switch(this.type) {
            case 0: {
                SwipeViewHolder swipeHolder = (SwipeViewHolder) this.holder;
                swipeHolder.getAdapterPosition();
                return true;
            }
            case 1: {
                CountdownTitleViewHolder titleHolder = (CountdownTitleViewHolder) this.holder;
                titleHolder.getAdapterPosition();
                return true;
            }
            case 2: {
                SelectionAdapter adapter = (SelectionAdapter) this.owner;
                HeaderViewHolder headerHolder = (HeaderViewHolder) this.holder;
                headerHolder.getAdapterPosition();
                // Requires adapter.extra to be a CalcHandler whose payload is a MainActivity.
                // A long press on a history row opens the statistics over the history.
                MainActivity mainActivity = (MainActivity) ((CalcHandler) adapter.callback).value;
                mainActivity.showStatistics();
                return true;
            }
            default: {
                LocationAdapter adapter = (LocationAdapter) this.owner;
                LocationViewHolder locationHolder = (LocationViewHolder) this.holder;
                // The position is read at press time, not bind time, so it follows rows that
                // moved. The holder must still be bound, because an unbound holder reports
                // RecyclerView.NO_POSITION (-1) and the list lookup then fails.
                int position = locationHolder.getAdapterPosition();
                ArticleItem item = (ArticleItem) adapter.items.get(position);
                // The adapter's tag must be a ListItemActionListener. Its fragment hosts the
                // dialog and its action code selects the case below.
                ListItemActionListener listener = (ListItemActionListener) adapter.tag;
                int action = listener.action;
                LocationListFragment fragment = listener.fragment;
                // Action 0 and every other action make the same call, so the action value does not
                // change what happens.
                switch(action) {
                    case 0: {
                        LocationListFragment.showInputDialog(fragment, item);
                        break;
                    }
                    default: {
                        LocationListFragment.showInputDialog(fragment, item);
                        break;
                    }
                }
                return true;
            }
        }
    }
}
