/*
 * Handles a tap on a weight list row. It turns the selection stored on a LocationAdapter into a
 * WeightChartFragment.showEditDialog call for the row. The row's position is read from the
 * WeightViewHolder at click time rather than stored when the listener is made, so it still matches
 * after rows move.
 */
package weight;

import android.view.View;

import app.location.listener.LocationAdapter;

import com.example.simplecalculate.ui.weight.WeightChartFragment;

/**
 * 列表项点击事件监听器
 */
public final class WeightClickListener implements View.OnClickListener {
    /**
     * kind 0 reads the selection from holder.tag and always calls swipeLayout.b(). Other
     * kinds read holder.action, do nothing when it is null, and never close the swipe menu.
     */
    public final int kind;
    public final LocationAdapter holder;
    public final WeightViewHolder fragmentRef;

    public WeightClickListener(LocationAdapter holder, WeightViewHolder fragmentRef, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                WeightSelection selection = ((WeightSelection) this.holder.tag);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is removed
                // or awaiting layout; that value is passed on as it is.
                int position = this.fragmentRef.getAdapterPosition();
                // The cast assumes every WeightSelection stored here is a WeightChartSelection.
                WeightChartSelection chartSelection = (WeightChartSelection) selection;
                // A selection code of 0 opens nothing; any other code opens the edit dialog for
                // the tapped row.
                switch (chartSelection.position) {
                    case 0:
                        break;
                    default:
                        WeightChartFragment.showEditDialog(chartSelection.fragment, position);
                        break;
                }
                this.fragmentRef.swipeLayout.b();
                return;
            }
            default: {
                WeightSelection selection = ((WeightSelection) this.holder.action);
                if(selection != null) {
                    int position = this.fragmentRef.getAdapterPosition();
                    WeightChartSelection chartSelection = (WeightChartSelection) selection;
                    switch (chartSelection.position) {
                        case 0:
                            break;
                        default:
                            WeightChartFragment.showEditDialog(chartSelection.fragment, position);
                            break;
                    }
                }
                return;
            }
        }

    }
}
