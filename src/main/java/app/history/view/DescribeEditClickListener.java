/*
 * Saves the text typed into a dialog's EditText as the describe value of one favorite entry, then
 * closes the dialog. On click the entry is changed in memory. A FavoriteQuery built from the
 * fragment's view-model repository then runs through Completable.fromCallable on the RxJava io
 * scheduler. Its completion is delivered on the Android main thread to a DateUpdateCallback that
 * also gets the fragment, entry and position. The keyboard is hidden and the dialog dismissed
 * right after subscribing, so closing does not wait for the write. With no entry, only a toast is
 * shown and the dialog stays open.
 */
package app.history.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.simplecalculate.ui.date.DateUpdateCallback;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import androidx.appcompat.app.AlertDialog;

import favoriterepo.FavoriteQuery;

import favorites.FavoriteHistoryRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.AppUtils;

import java.util.Objects;

public final class DescribeEditClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final FavoriteHistoryData data;
    public final FavoriteHistoryFragment fragment;
    public final EditText input;
    /**
     * Adapter position taken when the dialog was built; it is handed to the callback as is, not
     * re-read at click time.
     */
    public final int position;

    public DescribeEditClickListener(FavoriteHistoryFragment fragment, FavoriteHistoryData data, EditText input, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.data = data;
        this.input = input;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickView) {
        FavoriteHistoryFragment fragment = this.fragment;

        String inputText = input.getText().toString();
        FavoriteHistoryData data = this.data;
        if (data != null) {
            if (inputText == null) {
                inputText = "";
            }
            // The entry object changes before the write is scheduled, so any holder of the same
            // instance sees the new text whatever the write's outcome.
            data.setDescribe(inputText);

            FavoriteHistoryRepository store = fragment.viewModel.repository;

            FavoriteQuery singleFuture = new FavoriteQuery(store, data, 1);
            Completable singleWithScheduler = Completable.fromCallable(singleFuture)
                    .subscribeOn(Schedulers.io());

            Scheduler mainThreadScheduler = AndroidSchedulers.mainThread();

            DateUpdateCallback observer = new DateUpdateCallback(fragment, data, position, 1);

            try {
                Objects.requireNonNull(observer, "observer is null");
                // Same pattern as RxJava's own subscribe: a NullPointerException passes straight
                // through, and throwIfFatal rethrows fatal errors. Any other throwable goes to
                // RxJavaPlugins.onError and then becomes the cause of a new NullPointerException.
                try {
                    singleWithScheduler.observeOn(mainThreadScheduler).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable throwable) {
                    Exceptions.throwIfFatal(throwable);
                    RxJavaPlugins.onError(throwable);
                    NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    npe.initCause(throwable);
                    throw npe;
                }
            } catch (Throwable throwable) {
                // Rethrows whatever escaped, unchanged, so the caller sees the original exception
                // type.
                throw rethrow(throwable);
            }

            Context context = fragment.requireContext();
            AppUtils.hideKeyboard(context, clickView);
            dialog.dismiss();
            return;
        }

        // Reached only when data is null; the toast is made with the application context.
        Context context = fragment.requireContext();
        Toast.makeText(context.getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Throws the given throwable as is. The unchecked cast to T lets checked exceptions leave
     * without a throws clause, and the RuntimeException return type exists only so callers can
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
