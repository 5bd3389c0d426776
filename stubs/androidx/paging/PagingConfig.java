// Stand-in for paging 3's PagingConfig (androidx.paging), which no registry serves: the page sizes a Pager
// asks its PagingSource for.
package androidx.paging;

public final class PagingConfig {

    public final int pageSize;
    /** The size of the first load, three pages. */
    public final int initialLoadSize;

    public PagingConfig(int pageSize) {
        this.pageSize = pageSize;
        this.initialLoadSize = pageSize * 3;
    }
}
