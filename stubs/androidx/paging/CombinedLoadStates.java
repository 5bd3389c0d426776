// Stand-in for paging 3's CombinedLoadStates (androidx.paging), which no registry serves: the state of
// the first load and of the loads that append to it. This stand-in loads every page in the first load, so
// nothing is ever left to append.
package androidx.paging;

public final class CombinedLoadStates {

    private final LoadState refresh;

    CombinedLoadStates(LoadState refresh) {
        this.refresh = refresh;
    }

    public LoadState getRefresh() {
        return refresh;
    }

    public LoadState getAppend() {
        return new LoadState.NotLoading();
    }
}
