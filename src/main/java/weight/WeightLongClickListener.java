/*
 * Handles a long press on a weight list row. It turns the WeightChartSelection stored on the
 * LocationAdapter into a WeightChartFragment.showEditDialog call for the row's current adapter
 * position. Unlike the tap listener, both selection codes open the dialog. Kind 0 reads tag and
 * closes the swipe menu afterward; other kinds read action, do nothing when it is null, and leave
 * the menu as it is.
 */
package weight;

import android.view.View;

import app.location.listener.LocationAdapter;

import com.example.simplecalculate.ui.weight.WeightChartFragment;

public final class WeightLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final LocationAdapter holder;
    public final WeightViewHolder fragmentRef;

    public WeightLongClickListener(LocationAdapter holder, WeightViewHolder fragmentRef, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                // tag must be non-null here; only the action branch checks for null.
                WeightSelection selectionCallback = ((WeightSelection) this.holder.tag);
                // The position is read at press time and may be NO_POSITION (-1) if the row is
                // being removed.
                int clickPosition = this.fragmentRef.getAdapterPosition();
                WeightChartSelection chartSelection = (WeightChartSelection) selectionCallback;
                int selectionKind = chartSelection.position;
                WeightChartFragment fragment = chartSelection.fragment;
                //弹出编辑数据界面
                switch (selectionKind) {
                    case 0:
                        WeightChartFragment.showEditDialog(fragment, clickPosition);
                        break;
                    default:
                        WeightChartFragment.showEditDialog(fragment, clickPosition);
                        break;
                }
                this.fragmentRef.swipeLayout.b();
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }
            default: {
                WeightSelection selection = ((WeightSelection) this.holder.action);
                if(selection != null) {
                    int pos = this.fragmentRef.getAdapterPosition();
                    WeightChartSelection chartSelection = (WeightChartSelection) selection;
                    int selectionKind = chartSelection.position;
                    WeightChartFragment fragment = chartSelection.fragment;
                    switch (selectionKind) {
                        case 0:
                            WeightChartFragment.showEditDialog(fragment, pos);
                            break;
                        default:
                            WeightChartFragment.showEditDialog(fragment, pos);
                            break;
                    }
                }
                // Returns true even when no selection is set, so the press is still consumed.
                return true;
            }
        }

    }
}
