// Stand-in for paging 3's LoadState (androidx.paging), which no registry serves: whether a load is done
// or has failed.
package androidx.paging;

public abstract class LoadState {

    LoadState() {
    }

    public static final class NotLoading extends LoadState {

        NotLoading() {
        }
    }

    public static final class Error extends LoadState {

        private final Throwable error;

        Error(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
