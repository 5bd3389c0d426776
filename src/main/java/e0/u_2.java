/*
 * Copies the first visible adapter position into the fragment's scrollPosition on every scroll
 * callback, casting target to MoreFunListFragment.
 */
package e0;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.ui.financial.MoreFunListFragment;

/**
 * Scroll listener of the more-functions list (kind 5): keeps the first visible position, which the
 * list/grid toggle scrolls back to.
 */
public final class u_2 extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public u_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The cast needs a LinearLayoutManager; GridLayoutManager extends it, so both list and grid
     * layouts work. With no items visible, the position is RecyclerView.NO_POSITION, which is -1.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ((MoreFunListFragment) target).scrollPosition =
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
