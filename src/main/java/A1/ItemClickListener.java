/*
 * Switches the more-functions list between rows and a grid when its toggle is tapped.
 */
package A1;

import android.view.View;

import com.example.simplecalculate.ui.financial.MoreFunListFragment;

/**
 * The list/grid toggle of the more-functions list: kind 0 shows rows, kind 1 a grid.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final MoreFunListFragment fragment;
    public final int kind;

    public ItemClickListener(MoreFunListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 counts as grid, and the flag is stored on the fragment before
        // setGridMode is called with it.
        fragment.linearMode = kind == 0;
        fragment.setGridMode(fragment.linearMode);
    }
}
