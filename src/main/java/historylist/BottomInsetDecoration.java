/*
 * Switches one view's visibility from scroll deltas. A positive dy, moving toward later items,
 * sets GONE, and a negative dy sets VISIBLE.
 */
package historylist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides the history list's bottom bar while the list scrolls down and shows it again on the way up.
 */
public final class BottomInsetDecoration extends RecyclerView.OnScrollListener {
    public final View bottomView;

    public BottomInsetDecoration(View bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0 comes from a layout pass without scrolling and leaves the view as it is.
        if (dy != 0) {
            bottomView.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
