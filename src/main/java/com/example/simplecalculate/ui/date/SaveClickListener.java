package com.example.simplecalculate.ui.date;

import android.view.View;
import android.widget.Toast;

import com.example.simplecalculate.ui.date.data.DateData;

import java.util.Objects;

import async.CallableTask;
import async.ObserveOnObserver;
import common.AppUtils;
import repository.DateRepository;
import repository.SaveAction;
import schedulers.WorkerSchedulers;
import support.BottomDialog;
import support.ErrorHandling;
import threads.ThreadScheduler;
import uithread.UiSchedulers;

/**
 * Mode 0 closes the dialog without saving. Any other mode checks the input and writes it to
 * fragment.countdown.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final int mode;
    public final DateAddFragment fragment;
    public final BottomDialog dialog;

    public SaveClickListener(DateAddFragment fragment, BottomDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        BottomDialog dialog = this.dialog;
        DateAddFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                int defaultType = DateAddFragment.DEFAULT_TYPE;
                // The keyboard is hidden before dismiss, while the view is still attached.
                AppUtils.hideKeyboard(fragment.requireContext(), view);
                dialog.dismiss();
                return;
            }
            default: {
                // An empty name shows a toast and returns with the dialog still open.
                if (AppUtils.isNotEmpty(fragment.nameEdit.getText().toString())) {
                    fragment.countdown.setCountdownName(fragment.nameEdit.getText().toString());
                    String targetDate = com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", fragment.calendar.getTime());
                    fragment.countdown.setTargetDate(targetDate);
                    fragment.countdown.setTopTag(fragment.topSwitch.isChecked());
                    // Pinned items are saved off the main thread, and DateDataCallback runs on the
                    // main thread.
                    if (fragment.topSwitch.isChecked()) {
                        DateData dateData = fragment.countdown;
                        DateRepository repository = fragment.holder.source.repository;
                        // 在后台线程执行，结果回到主线程回调
                        SaveAction saveAction = new SaveAction(repository, dateData, 0);
                        com.bumptech.glide.c_2 completable = new CallableTask(saveAction).h0(WorkerSchedulers.background);
                        ThreadScheduler scheduler = UiSchedulers.mainThread();
                        DateDataCallback callback = new DateDataCallback(fragment, dateData, 1);
                        Objects.requireNonNull(callback, "observer is null");
                        try {
                            completable.f0(new ObserveOnObserver(callback, scheduler));
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            // Fatal errors are rethrown as they are. Others are reported and then
                            // wrapped, so a checked throwable can leave without a throws clause,
                            // with the original kept as the cause.
                            ErrorHandling.throwIfFatal(e);
                            ErrorHandling.report(e);
                            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                            npe.initCause(e);
                            throw npe;
                        }
                    }
                    fragment.countdown.setCycleType(fragment.cycleSpinner.getSelectedIndex());
                    // Cycle type 0 always clears the minus tag.
                    if (fragment.countdown.getCycleType() == 0) {
                        fragment.countdown.setMinusTag(false);
                    }
                    // Cycle type 1 needs a number: empty text shows a toast and returns. Other
                    // types keep the stored cycle number.
                    if (fragment.cycleSpinner.getSelectedIndex() != 1 || !AppUtils.isNotEmpty(fragment.cycleNumberEdit.getText().toString())) {
                        if (fragment.cycleSpinner.getSelectedIndex() == 1) {
                            Toast.makeText(fragment.requireContext().getApplicationContext(), "天数不能为空", 0).show();
                            return;
                        }
                    } else {
                        // parseInt throws NumberFormatException on non-digit text or on values
                        // outside the int range.
                        fragment.countdown.setCycleNumber(Integer.parseInt(fragment.cycleNumberEdit.getText().toString()));
                    }
                    String stringValue = fragment.memoEdit.getText().toString();

                    // Text that AppUtils.isNotEmpty rejects is stored as an empty string.
                    if( !AppUtils.isNotEmpty( stringValue ) )
                        stringValue = "";

                    fragment.countdown.setMemoText(stringValue);
                    DateSaveListener dateSaveListener = fragment.dateListener;
                    // The listener is optional; with none set, the values stay only on
                    // fragment.countdown.
                    if (dateSaveListener != null) {
                        dateSaveListener.onDateSaved(fragment.countdown);
                    }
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
