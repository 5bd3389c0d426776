/*
 * Header clicks go to the fragment by kind. Every kind except 1 and 2 finishes the whole hosting
 * activity, not only the fragment.
 */
package historylist;

import android.view.View;

import com.example.simplecalculate.ui.history.HistoryFragment;

/**
 * The history header's buttons: 0 back and 3 skip leave the screen, 1 opens the favourites,
 * 2 asks to clear the history.
 */
public final class HistoryButtonListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    public final int kind;

    public HistoryButtonListener(HistoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                // A static call driven only by the clicked view; the fragment field isn't used on
                // this path.
                HistoryFragment.navigateToContent(view);
                return;
            case 2:
                fragment.showClearDialog();
                return;
            default:
                fragment.requireActivity().finish();
        }
    }
}
