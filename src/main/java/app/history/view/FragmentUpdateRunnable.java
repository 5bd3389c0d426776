/*
 * Runnable that shows fragment.clearButton when hasFavorites was true at construction and sets it
 * to GONE otherwise, so it takes no layout space. The fragment's view is touched only when run is
 * called.
 */
package app.history.view;

import android.view.View;

import com.example.simplecalculate.ui.history.HistoryFragment;

/**
 * Shows the history screen's favourites button once favourites exist, hides it otherwise.
 */
public final class FragmentUpdateRunnable implements Runnable {
    public final HistoryFragment fragment;
    public final boolean hasFavorites;

    public FragmentUpdateRunnable(HistoryFragment fragment, boolean hasFavorites) {
        this.fragment = fragment;
        this.hasFavorites = hasFavorites;
    }

    @Override
    public final void run() {
        fragment.clearButton.setVisibility(hasFavorites ? View.VISIBLE : View.GONE);
    }
}
