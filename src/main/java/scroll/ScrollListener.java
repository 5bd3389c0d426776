/*
 * Records a ledger list's scroll place on every scroll event: the first visible adapter position
 * and the top pixel of its row. It writes them into the fragment selected by kind. Kind 2 and any
 * kind other than 1 to 3 also publish them as an IntPair, offset first and position second, to a
 * view-model LiveData. The fragment is cast by kind, so the object passed must match the kind.
 */
package scroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.ui.account.AccountListFragment;
import com.example.simplecalculate.ui.account.AccountListFragment2;
import com.example.simplecalculate.ui.account.AccountListFragment3;
import com.example.simplecalculate.ui.account.AccountYearFragment;
import com.example.simplecalculate.ui.account.IntPair;

/**
 * Keeps a ledger list's scroll place: the first visible position and its top offset, in the pair
 * fields of the fragment (kind 1 expense records, 2 expense statistics, 3 income records, 4 income
 * statistics). The statistics pages, which save nothing on pause, keep the pair in AccountViewModel
 * at once.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object fragment;

    public ScrollListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager can report the first visible position. With any other manager
        // nothing is saved.
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        View first = manager.findViewByPosition(position);
        // On an empty list the position is -1 and no view is found, so the offset falls back to 0.
        // A row scrolled 40 px above the top gives -40.
        int offset = first == null ? 0 : first.getTop();
        switch (kind) {
            case 1: {
                AccountListFragment f = (AccountListFragment) fragment;
                // scrollMode receives the offset and savedPosition receives the position, the same
                // as for kind 3.
                f.scrollMode = offset;
                f.savedPosition = position;
                return;
            }
            case 2: {
                AccountListFragment2 f = (AccountListFragment2) fragment;
                f.scrollOffset = offset;
                f.scrollPosition = position;
                // A new IntPair is set on every scroll event, so observers of getStartRange see
                // each change.
                f.filterViewModel.getStartRange().setValue(new IntPair(offset, position));
                return;
            }
            case 3: {
                AccountListFragment3 f = (AccountListFragment3) fragment;
                f.scrollMode = offset;
                f.savedPosition = position;
                return;
            }
            default: {
                AccountYearFragment f = (AccountYearFragment) fragment;
                // rangeStart gets the offset and rangeEnd gets the position, matching the order
                // inside the IntPair.
                f.rangeStart = offset;
                f.rangeEnd = position;
                f.accountViewModel.getPrimaryRange().setValue(new IntPair(offset, position));
            }
        }
    }
}
