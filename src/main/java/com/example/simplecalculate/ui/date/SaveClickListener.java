/*
 * Handles the DateEditDialog bottom sheet's buttons. Mode 0 hides the keyboard and closes the
 * sheet. Any other mode validates the name, copies the form into the dialog's dateData, and starts
 * a background delete for a pinned item that is already saved. It then checks the cycle number,
 * stores the memo, passes the item to selectListener and closes the sheet.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.Toast;

import com.example.simplecalculate.ui.date.data.DateData;

import java.util.Objects;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import daterepo.DateQuery;
import daterepo.DateRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.AppUtils;

public final class SaveClickListener implements View.OnClickListener {
    public final int mode;
    public final DateEditDialog fragment;
    public final BottomSheetDialog dialog;

    public SaveClickListener(DateEditDialog fragment, BottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        BottomSheetDialog dialog = this.dialog;
        DateEditDialog fragment = this.fragment;
        switch (mode) {
            case 0: {
                int defaultType = DateEditDialog.DEFAULT_TYPE;
                AppUtils.hideKeyboard(fragment.requireContext(), view);
                dialog.dismiss();
                return;
            }
            default: {
                // An empty name skips everything below and shows the name toast at the end, with
                // the sheet left open.
                if (AppUtils.isNotEmpty(fragment.nameEdit.getText().toString())) {
                    fragment.dateData.setCountdownName(fragment.nameEdit.getText().toString());
                    // The date is written as text in the "yyyy-MM-dd HH:mm:ss" pattern the edit
                    // screen also parses.
                    String targetDate = com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", fragment.calendar.getTime());
                    fragment.dateData.setTargetDate(targetDate);
                    fragment.dateData.setTopTag(fragment.topSwitch.isChecked());
                    // A saved item that is pinned is deleted off the main thread, and DateDataCallback
                    // inserts it again as the newest on the main thread. A new item is inserted once,
                    // by the save callback.
                    if (fragment.topSwitch.isChecked() && fragment.dateData.getId() != 0) {
                        DateData dateData = fragment.dateData;
                        DateRepository repository = fragment.viewModel.repository;
                        // 在后台线程执行，结果回到主线程回调
                        DateQuery saveAction = new DateQuery(repository, dateData, 0);
                        // The delete runs on the io scheduler, and the callback is delivered on
                        // the Android main thread through observeOn.
                        Completable completable = Completable.fromCallable(saveAction).subscribeOn(Schedulers.io());
                        Scheduler scheduler = AndroidSchedulers.mainThread();
                        DateDataCallback callback = new DateDataCallback(fragment, dateData, 1);
                        Objects.requireNonNull(callback, "observer is null");
                        // A NullPointerException from subscribe is rethrown as is; any other
                        // non-fatal error is reported to RxJavaPlugins.onError and rethrown inside
                        // a NullPointerException whose cause is that error.
                        try {
                            completable.observeOn(scheduler).subscribe(callback);
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            RxJavaPlugins.onError(e);
                            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                            npe.initCause(e);
                            throw npe;
                        }
                    }
                    fragment.dateData.setCycleType(fragment.cycleSpinner.getSelectedIndex());
                    // Cycle type 0 always clears the minus flag.
                    if (fragment.dateData.getCycleType() == 0) {
                        fragment.dateData.setMinusTag(false);
                    }
                    // Spinner position 1 with an empty field shows a toast and returns with the
                    // sheet still open; the name, date and pin fields set above stay changed on
                    // dateData.
                    if (fragment.cycleSpinner.getSelectedIndex() != 1 || !AppUtils.isNotEmpty(fragment.cycleNumberEdit.getText().toString())) {
                        if (fragment.cycleSpinner.getSelectedIndex() == 1) {
                            Toast.makeText(fragment.requireContext().getApplicationContext(), "天数不能为空", 0).show();
                            return;
                        }
                    } else {
                        fragment.dateData.setCycleNumber(Integer.parseInt(fragment.cycleNumberEdit.getText().toString()));
                    }
                    String stringValue = fragment.memoEdit.getText().toString();

                    // An empty memo is stored as an empty string.
                    if( !AppUtils.isNotEmpty( stringValue ) )
                        stringValue = "";

                    fragment.dateData.setMemoText(stringValue);
                    DateSelectListener dateSaveListener = fragment.selectListener;
                    // Without a select listener the item is not handed on, but the sheet still
                    // closes.
                    if (dateSaveListener != null) {
                        dateSaveListener.saveDate(fragment.dateData);
                    }
                    // The keyboard is hidden before dismissing, while the view is still attached.
                    AppUtils.hideKeyboard(fragment.requireContext(), view);
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(fragment.requireContext().getApplicationContext(), "名称不能为空", 0).show();
                return;
            }
        }
    }
}
