/*
 * Routes a click to one of eight handlers chosen by mode, reading its targets from the untyped
 * slots t0, t1 and t2, whose types change from mode to mode. Modes 0, 5, 6 and the default start
 * database work as RxJava Completables on the io scheduler. Mode 0 checks the password held by
 * ConfigFragment before running a DaoTransactionTask. Mode 5 runs a DaoCallable on a location
 * item, and modes 6 and default parse weight and height, compute a BMI and insert a BmiRecord.
 * Modes 1 to 4 navigate, show a detail dialog, refresh the location conversion or pass an item to
 * an adapter's action.
 */
package com.example.simplecalculate.ui.account;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.simplecalculate.data.AccountDao;
import com.example.simplecalculate.data.DaoTransactionTask;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.data.PasswordRecord;
import com.example.simplecalculate.ui.history.HistoryFragment;
import com.example.simplecalculate.ui.location.LocationActivity;
import com.example.simplecalculate.ui.location.LocationConvertFragment;
import com.example.simplecalculate.ui.location.LocationListFragment;
import com.example.simplecalculate.ui.weight.WeightBmiFragment;
import com.example.simplecalculate.ui.weight.WeightChartFragment;
import com.google.gson.Gson;

import app.location.listener.ConvertFragmentCallback;
import app.location.listener.LocationAdapter;
import app.location.listener.LocationItemAction;
import app.location.listener.LocationViewHolder;
import app.ui.picker.DispatchCallback;
import coordinate.CoordinateDao;
import app.core.AlertDialogBuilder;
import util.AppUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import squareToggleButton.ArticleItem;
import weight.BmiEncryptionRecord;
import weight.BmiRecord;
import weight.WeightErrorHandler;
import weight.WeightOperationCallback;

import java.util.Date;
import java.util.Objects;

/**
 * 统一的点击监听器分发器。
 * <p>
 * 通过 {@link #mode} 标识不同的业务场景，并在 {@link #onClick(View)} 中根据 {@code mode}
 * 执行对应的逻辑；{@link #t0}、{@link #t1}、{@link #t2} 存放点击时需要访问的关联对象。
 * </p>
 */
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 6 falls through to the
     * WeightChartFragment branch.
     */
    public final int mode;
    /**
     * The slot types depend on mode; each branch casts them, so an object of the wrong type throws
     * ClassCastException on the click rather than at construction.
     */
    public final Object t0;
    public final Object t1;
    public final Object t2;

    /**
     * General form: the caller must pass slot objects matching the casts that the chosen mode's
     * branch performs.
     */
    public DispatchingClickListener(int mode, Object t0, Object t1, Object t2) {
        this.mode = mode;
        this.t0 = t0;
        this.t1 = t1;
        this.t2 = t2;
    }

    /**
     * Shortcut for mode 2; the dialog goes into t2 and the record into t1, the reverse of the
     * parameter order, which is how case 2 reads them back.
     */
    public DispatchingClickListener(HistoryFragment fragment, androidx.appcompat.app.AlertDialog dialog, DataBaseCalculate calculate) {
        this.mode = 2;
        this.t0 = fragment;
        this.t2 = dialog;
        this.t1 = calculate;
    }

    @Override
    public final void onClick(View v) {
        // Each case ends with break, and the default branch only runs for modes not listed.
        switch (mode) {

            // ==================== C O N F I G F R A G M E N T ====================

            case 0: {
                // t0 → ConfigFragment, t1 → EditText, t2 → 对话框
                // 密码验证对话框：校验通过后执行数据库任务
                ConfigFragment fragment = (ConfigFragment) t0;
                EditText editText = (EditText) t1;
                AppCompatDialog dialog = (AlertDialog) t2;
                String password = editText.getText().toString();
                // An empty entry passes only when no password is stored (no dialogBuilder).
                if (fragment.dialogBuilder != null && TextUtils.isEmpty(password)) {
                    Toast.makeText(fragment.requireContext().getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A null builder means no password is stored, so the check below is skipped
                    // and the task runs directly.
                    AlertDialogBuilder builder = fragment.dialogBuilder;
                    if (builder != null && !builder.checkPassword(password)) {
                        // A wrong password with a non-zero lock state shows the remaining lock
                        // minutes, vibrates for 100 ms and closes the dialog; with state 0 only a
                        // prompt is shown and the dialog stays open for another try.
                        if (fragment.dialogBuilder.getLockState() != 0) {
                            // 已锁定：提示剩余时间并震动
                            Toast.makeText(fragment.requireContext().getApplicationContext(),
                                    String.format(fragment.requireContext().getString(2131886676),
                                            Long.valueOf(fragment.dialogBuilder.getRemainingLockMinutes())),
                                    Toast.LENGTH_SHORT).show();
                            Vibrator vibrator = (Vibrator) fragment.requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                vibrator.vibrate(100L);
                            }
                            dialog.dismiss();
                        } else {
                            Toast.makeText(fragment.requireContext().getApplicationContext(),
                                    fragment.requireContext().getString(2131886677), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 密码正确：在 IO 线程执行任务，结果回到主线程
                        AccountDao dao = fragment.viewModel.repository.dao;
                        // subscribeOn puts the task on the io scheduler, and observeOn below
                        // delivers completion to DispatchCallback mode 0 on the Android main
                        // thread.
                        DaoTransactionTask task = new DaoTransactionTask(dao);
                        Completable completable = Completable.fromCallable(task).subscribeOn(Schedulers.io());
                        Scheduler scheduler = AndroidSchedulers.mainThread();
                        DispatchCallback observer = new DispatchCallback(0, fragment);
                        // Mirrors Completable.subscribe's own handling: a NullPointerException is
                        // rethrown as is, a fatal Throwable is thrown by throwIfFatal, and any
                        // other is reported to RxJavaPlugins and rethrown as the cause of a
                        // NullPointerException.
                        Objects.requireNonNull(observer, "observer is null");
                        try {
                            completable.observeOn(scheduler).subscribe(observer);
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            RxJavaPlugins.onError(e);
                            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                            npe.initCause(e);
                            throw npe;
                        }
                        // The dialog closes as soon as the work is subscribed, without waiting for
                        // the task to finish.
                        dialog.dismiss();
                    }
                    // Runs after every attempt past the empty check, whether it succeeded, failed
                    // or hit the lock.
                    editText.setText("");   // 清空输入框
                    // The builder's current PasswordRecord is written back as JSON under the key
                    // "password" after each such attempt; nothing is written when no builder or
                    // record exists.
                    AlertDialogBuilder current = fragment.dialogBuilder;
                    if (current != null && (PasswordRecord) current.payload != null) {
                        SecurePrefs.getInstance(fragment.requireContext())
                                .saveString("password", new Gson().toJson((PasswordRecord) fragment.dialogBuilder.payload));
                    }
                }
                break;
            }

            // ==================== H I S T O R Y F R A G M E N T ====================

            case 1: {
                // t1 → View, t2 → 对话框
                View view1 = (View) t1;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) t2;
                // Navigates from the view in t1 first and then closes the dialog; t0 is not read
                // in this mode.
                HistoryFragment.navigateToContent(view1);
                dialog.dismiss();
                break;
            }
            case 2: {
                // t0 → HistoryFragment, t1 → DataBaseCalculate, t2 → 对话框
                HistoryFragment fragment = (HistoryFragment) t0;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) t2;
                DataBaseCalculate item = (DataBaseCalculate) t1;
                // The current dialog is dismissed before the fragment is asked to show the detail
                // dialog for the record.
                dialog.dismiss();
                fragment.showDetailDialog(item);
                break;
            }

            // ==================== L O C A T I O N ====================

            case 3: {
                // t0 → LocationActivity, t1 → ConvertFragmentCallback, t2 → 对话框
                LocationActivity activity = (LocationActivity) t0;
                ConvertFragmentCallback callback = (ConvertFragmentCallback) t1;
                android.app.Dialog dialog = (android.app.Dialog) t2;
                // Clears manual mode, shows the activity's current location in the convert
                // fragment, converts the point read from its inputs, and only then stops locating
                // and closes the dialog.
                activity.manualMode = false;
                ArticleItem location = activity.locationInfo;
                LocationConvertFragment convertFragment = callback.fragment;
                convertFragment.updateDisplay(location);
                convertFragment.convertPoint(convertFragment.readInputPoint());
                activity.stopLocating();
                dialog.dismiss();
                break;
            }
            case 4: {
                // t0 → LocationAdapter, t1 → LocationItem, t2 → LocationMenu
                LocationAdapter locationAdapter = (LocationAdapter) t0;
                ArticleItem item = (ArticleItem) t1;
                LocationViewHolder menu = (LocationViewHolder) t2;
                // The item is handed to the adapter's action object, which must implement
                // LocationItemAction.
                LocationItemAction listener = (LocationItemAction) locationAdapter.action;
                menu.getAdapterPosition();
                listener.onItemClick(item);
                break;
            }
            case 5: {
                // t0 → LocationListFragment, t1 → LocationItem, t2 → 对话框
                // 在 IO 线程对该条目执行数据库任务并关闭对话框
                LocationListFragment fragment = (LocationListFragment) t0;
                ArticleItem item = (ArticleItem) t1;
                android.app.Dialog dialog = (android.app.Dialog) t2;
                CoordinateDao dao = fragment.repository.dao;
                // DaoCallable gets code 5 and the single item as its argument.
                DaoCallable task = new DaoCallable(dao, 5, item);
                // With no observeOn, DispatchCallback mode 5 is notified on the io thread that ran
                // the task, not on the main thread; the dialog closes right after subscribing.
                Completable.fromCallable(task).subscribeOn(Schedulers.io()).subscribe(new DispatchCallback(5, fragment));
                dialog.dismiss();
                break;
            }

            // ==================== W E I G H T ====================

            case 6: {
                // t0 → WeightBmiFragment, t1 → EditText (体重), t2 → EditText (身高)
                // 点击确认：校验输入，计算 BMI 并保存记录
                WeightBmiFragment fragment = (WeightBmiFragment) t0;
                EditText weightInput = (EditText) t1;
                // Both fields must be non-empty below; otherwise the incomplete-entry prompt in
                // the else branch is shown and the dialog stays open.
                EditText heightInput = (EditText) t2;
                // 隐藏输入法
                AppUtils.hideKeyboard(fragment.requireContext(), v);

                // 校验输入框是否为空
                if (!weightInput.getText().toString().isEmpty() && !heightInput.getText().toString().isEmpty()) {
                    // fragment.from supplies the user name stored on the record.
                    String account = fragment.from;
                    String height = heightInput.getText().toString();                 // 身高输入框文本
                    String wt = weightInput.getText().toString();                     // 体重输入框文本
                    // The timestamp and datetime string are taken before parsing, each from its
                    // own clock read.
                    long time = System.currentTimeMillis();                           // 当前时间戳（毫秒）
                    String dateStr = com.bumptech.glide.d_2.x(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // Only emptiness is checked above, so non-numeric text makes
                    // Double.parseDouble throw NumberFormatException here.
                    // Such text gets the prompt of an incomplete entry.
                    if (!readsAsNumbers(fragment, height, wt)) {
                        break;
                    }
                    double h = Double.parseDouble(height);           // 解析身高
                    double w = Double.parseDouble(wt);               // 解析体重
                    // Zero height or weight gives a BMI of 0.0 instead of dividing by zero;
                    // otherwise w / h² is scaled by 10000, e.g. h = 170 and w = 65 give 65 / 28900
                    // × 10000 ≈ 22.49.
                    double bmi = h != 0.0 && w != 0.0 ? (w / (h * h)) * 10000.0 : 0.0;  // 计算 BMI
                    // The evaluation is the text of the BMI's band.
                    String evaluation = WeightBmiFragment.getStatusText(fragment.requireContext(), WeightBmiFragment.calculateStatus(bmi)); // BMI 评价结果
                    WeightErrorHandler repository = fragment.MH;
                    BmiRecord record = new BmiRecord();
                    record.id = 0L;     // 新纪录为 0
                    record.userName = account;
                    record.timestamp = time;
                    record.datetime = dateStr;
                    record.height = h;
                    record.weight = w;
                    record.bmi = bmi;
                    record.status = evaluation;
                    // The record goes in a one-element array for DaoCallable code 6, run on the io
                    // scheduler; WeightOperationCallback gets 2 here, while the chart branch
                    // passes 1.
                    BmiRecord[] records = {record};
                    BmiEncryptionRecord dao = (BmiEncryptionRecord) repository.target;
                    DaoCallable task = new DaoCallable(dao, 6, records);
                    Completable.fromCallable(task).subscribeOn(Schedulers.io()).subscribe(new WeightOperationCallback(fragment, 2));
                    // The BMI dialog closes right after subscribing, before the insert finishes.
                    fragment.bmiDialog.dismiss();                                     // 关闭弹窗
                } else {
                    Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.getString(2131886680), Toast.LENGTH_SHORT).show(); // 输入未满提示
                }
                break;
            }
            // Reached by every mode not matched above. Same steps as case 6, but the user name
            // comes from userName, the repository from database, the callback code is 1 and
            // fragment.dialog is the one closed.
            default: {
                // t0 → WeightChartFragment, t1 → EditText (体重), t2 → EditText (身高)
                // 点击确认（图表页）：同体重添加逻辑
                WeightChartFragment fragment = (WeightChartFragment) t0;
                EditText weightInput = (EditText) t1;
                EditText heightInput = (EditText) t2;
                AppUtils.hideKeyboard(fragment.requireContext(), v);   // 隐藏输入法
                if (!weightInput.getText().toString().isEmpty() && !heightInput.getText().toString().isEmpty()) {
                    String account = fragment.userName;
                    String height = heightInput.getText().toString();
                    String wt = weightInput.getText().toString();
                    long time = System.currentTimeMillis();      // 当前时间戳（毫秒）
                    String dateStr = com.bumptech.glide.d_2.x(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    if (!readsAsNumbers(fragment, height, wt)) {
                        break;
                    }
                    double h = Double.parseDouble(height);     // 解析身高
                    double w = Double.parseDouble(wt);         // 解析体重
                    double bmi = h != 0.0 && w != 0.0 ? (w / (h * h)) * 10000.0 : 0.0;  // 计算 BMI
                    String evaluation = WeightBmiFragment.getStatusText(fragment.requireContext(), WeightBmiFragment.calculateStatus(bmi)); // 评价文本
                    WeightErrorHandler repository = fragment.database;
                    BmiRecord record = new BmiRecord();
                    record.id = 0L;
                    record.userName = account;
                    record.timestamp = time;
                    record.datetime = dateStr;
                    record.height = h;
                    record.weight = w;
                    record.bmi = bmi;
                    record.status = evaluation;
                    BmiRecord[] records = {record};
                    BmiEncryptionRecord dao = (BmiEncryptionRecord) repository.target;
                    DaoCallable task = new DaoCallable(dao, 6, records);
                    Completable.fromCallable(task).subscribeOn(Schedulers.io()).subscribe(new WeightOperationCallback(fragment, 1));  // 写入数据库
                    fragment.dialog.dismiss();                                          // 关闭弹窗
                } else {
                    Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.getString(2131886680), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /** Whether every text parses as a number; if not, shows the prompt of an incomplete entry. */
    private static boolean readsAsNumbers(androidx.fragment.app.Fragment fragment, String... texts) {
        // Parses each text only to test it and discards the value; the first failure ends the
        // loop, shows one prompt and returns false, so callers break out of the switch with the
        // dialog still open. Double.parseDouble trims whitespace and accepts forms such as "1e2",
        // "NaN" and "Infinity", so these pass.
        try {
            for (String text : texts) {
                Double.parseDouble(text);
            }
            return true;
        } catch (NumberFormatException e) {
            Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.getString(2131886680), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
