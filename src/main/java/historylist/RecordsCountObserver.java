/*
 * Puts the result of a one-shot "any favourite exists" query into the UI. The subscription is
 * added to the fragment's disposables, and a failure is only logged, so the button keeps its
 * current state.
 */
package historylist;

import app.history.view.FragmentUpdateRunnable;

import com.example.simplecalculate.ui.history.HistoryFragment;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import timber.log.Timber;

/**
 * Receives whether any favourite exists and shows or hides the favourites button to match.
 */
public final class RecordsCountObserver implements SingleObserver<Boolean> {
    public final HistoryFragment fragment;

    public RecordsCountObserver(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        fragment.disposables.add(disposable);
    }

    @Override
    public final void onSuccess(Boolean exists) {
        // run() is called directly, so it runs on whatever thread delivers onSuccess.
        new FragmentUpdateRunnable(fragment, exists).run();
    }

    @Override
    public final void onError(Throwable error) {
        Timber.e(error, "查询收藏数据失败");
    }
}
