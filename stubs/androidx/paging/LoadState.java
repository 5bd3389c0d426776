// Stand-in for paging 3's LoadState (androidx.paging), which no registry serves. This stand-in's loads
// are done when their list arrives; a failed load fails the pager's stream instead.
package androidx.paging;

public abstract class LoadState {

    LoadState() {
    }

    public static final class NotLoading extends LoadState {

        /**
         * Takes no endOfPaginationReached flag, unlike paging 3's NotLoading.
         */
        NotLoading() {
        }
    }
}
