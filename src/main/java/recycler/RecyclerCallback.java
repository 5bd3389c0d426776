/*
 * A scroll listener that shows or hides the fragment's summary text according to scroll direction.
 * kind is kept but never changes what it does.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;

/**
 * Scroll listener of the favourites list (kind 6): the header's summary line hides while the list
 * scrolls down and comes back on the way up.
 */
public final class RecyclerCallback extends RecyclerView.OnScrollListener {
    public final int kind;
    public final FavoriteHistoryFragment fragment;

    public RecyclerCallback(int kind, FavoriteHistoryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0 leaves the text as it is. A positive dy, scrolling down, hides the text with
        // GONE, and a negative dy shows it again.
        if (dy != 0) {
            fragment.summaryText.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
