// Stand-in for paging 3's PagingDataAdapter (androidx.paging), which no registry serves: a RecyclerView
// adapter over the whole list of the last PagingData it was given; a new one is diffed against the old
// list with the item callback, and then the load state listeners hear that loading is done.
package androidx.paging;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class PagingDataAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> diffCallback;
    private final List<Function1<CombinedLoadStates, Unit>> loadStateListeners = new CopyOnWriteArrayList<>();
    private List<T> items = Collections.emptyList();
    private CombinedLoadStates loadStates;

    public PagingDataAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    /** Shows pagingData's list, unless lifecycle is already destroyed; call it on the main thread. */
    public final void submitData(@NonNull Lifecycle lifecycle, @NonNull PagingData<T> pagingData) {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        List<T> oldItems = items;
        List<T> newItems = pagingData.items;
        // The diff runs on the calling thread before submitData returns, whereas paging 3 computes
        // it in the background and applies it later.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                return diffCallback.getChangePayload(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        });
        items = newItems;
        diff.dispatchUpdatesTo(this);
        loadStates = new CombinedLoadStates();
        // Listeners hear only this finished state, once per list; paging 3 also reports the
        // Loading states in between.
        for (Function1<CombinedLoadStates, Unit> listener : loadStateListeners) {
            listener.invoke(loadStates);
        }
    }

    protected final T getItem(int position) {
        // Plain lookup, with no null placeholders and no load hints, unlike paging 3's getItem.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** listener hears the state of each list given from now on, and of the current one if any. */
    public final void addLoadStateListener(@NonNull Function1<CombinedLoadStates, Unit> listener) {
        loadStateListeners.add(listener);
        if (loadStates != null) {
            listener.invoke(loadStates);
        }
    }
}
