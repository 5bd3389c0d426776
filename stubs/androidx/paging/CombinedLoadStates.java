// Stand-in for paging 3's CombinedLoadStates (androidx.paging), which no registry serves: the state of
// the first load and of the loads that append to it. The adapter hears of a list only once every page of
// it is loaded, so both are done then.
package androidx.paging;

public final class CombinedLoadStates {

    CombinedLoadStates() {
    }

    /**
     * Fixed NotLoading, unlike paging 3, which also reports Loading and Error.
     */
    public LoadState getRefresh() {
        return new LoadState.NotLoading();
    }

    public LoadState getAppend() {
        return new LoadState.NotLoading();
    }
}
