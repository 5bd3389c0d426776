// Stand-in for paging 3's PagingData (androidx.paging), which no registry serves: one snapshot of the
// whole list that a Pager's source loaded.
package androidx.paging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PagingData<T> {

    final List<T> items;

    /**
     * Only Pager builds one here; paging 3 also offers PagingData.from and empty.
     */
    PagingData(List<T> items) {
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }
}
