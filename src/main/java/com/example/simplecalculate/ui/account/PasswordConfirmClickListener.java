/*
 * Handles the confirm button of two dialogs, chosen by mode: mode 0 runs setPassword for
 * ConfigFragment's password dialog, and any other mode runs confirmResult for
 * AccountFragmentLogic's bottom sheet. The untyped constructor fields change meaning per mode and
 * are cast inside each method. setPassword checks the old password through the fragment's
 * AlertDialogBuilder and requires a six-character new password entered twice. It then replaces the
 * builder and saves the record as JSON in SecurePrefs. confirmResult takes the number after the
 * last '=' in the result text and either appends it to MainActivity's input or saves a
 * DataBaseCalculate record and restarts MainActivity at that history index.
 */
package com.example.simplecalculate.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.data.PasswordRecord;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.ActivityCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.math.NumberUtils;
import org.litepal.LitePal;

import app.history.view.AccountFragmentLogic;
import app.history.view.SelectableItem;
import app.core.AlertDialogBuilder;
import util.AppUtils;

/**
 * 二合一的确认点击监听器。
 * 根据 {@link #mode} 执行不同逻辑：mode 0 为设置密码，其余为确认计算结果。
 */
public final class PasswordConfirmClickListener implements View.OnClickListener {

    public final int mode;
    public final Fragment fragment;
    public final TextView textView;          // 旧密码输入框或结果文本
    /**
     * An AtomicReference to the selectable item list in result mode, and the new-password EditText
     * in mode 0.
     */
    public final Object extra;
    public final TextView secondTextView;    // 确认新密码框或复选框
    /**
     * An AlertDialog in mode 0 and a BottomSheetDialog otherwise; a dialog of the other kind fails
     * the cast inside the method.
     */
    public final AppCompatDialog dialog;

    public PasswordConfirmClickListener(Fragment fragment, TextView textView, Object extra,
                                        TextView secondTextView, AppCompatDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.textView = textView;
        this.extra = extra;
        this.secondTextView = secondTextView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is special; every other value, including negatives, confirms a result.
        switch (mode) {
            case 0:
                setPassword();
                break;
            default:
                confirmResult();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void confirmResult() {
        AccountFragmentLogic frg = (AccountFragmentLogic) fragment;
        AtomicReference<List<SelectableItem>> allItems = (AtomicReference) extra;
        CompoundButton checkBox = (CheckBox) secondTextView;
        AppCompatDialog dialog_ = (BottomSheetDialog) dialog;
        // Without '=', lastIndexOf gives -1 and the whole text is used: "3+4=7" yields "7" and
        // "12" yields "12". Text ending in '=' yields an empty string, which fails the number
        // check.
        String resultStr = textView.getText().toString();
        String[] texts = {resultStr};
        // 提取等号右侧的结果
        String expr = resultStr.substring(resultStr.lastIndexOf("=") + 1);
        if (AppUtils.isNotEmpty(texts) && NumberUtils.isNumber(expr)) {
            // returnToMain sends the value to MainActivity through the callback and stays on this
            // screen; with a null callback nothing is appended, but the dialog still closes.
            if (frg.returnToMain) {
                // 将结果直接交给主界面
                ActivityCallback callback = frg.callback;
                if (callback != null) {
                    MainActivity activity = callback.activity;
                    activity.appendToExpressions(expr, expr);
                    activity.appendInput(expr);
                }
            } else {
                // 创建新的历史记录并保存到数据库
                List<SelectableItem> selectedItems = allItems.get();
                // Only items with checked set are joined into the stored expression and display
                // text, both built over frg.yearRange.
                List<SelectableItem> checkedItems = new ArrayList<>();
                for (SelectableItem item : selectedItems) {
                    if (item.checked)
                        checkedItems.add(item);
                }
                DataBaseCalculate calculate = new DataBaseCalculate();
                // 拼接表达式和显示文本
                String calcExpr = AccountFragmentLogic.joinItems(frg.yearRange, checkedItems, true);
                String viewText = AccountFragmentLogic.joinItems(frg.yearRange, checkedItems, false);
                // 生成时间戳
                Calendar rightNow = Calendar.getInstance();
                // Hour and minute come from one Calendar and seconds from the other, each padded
                // to two digits by "00", so 9:05:07 becomes "09:05:07", followed by a newline and
                // AppUtils.currentDate().
                Calendar get = Calendar.getInstance();
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String hour = decimalFormat.format(get.get(Calendar.HOUR_OF_DAY)) + ":" + decimalFormat.format(get.get(Calendar.MINUTE));
                String seconds = new DecimalFormat("00").format(rightNow.get(Calendar.SECOND));
                String fullDate = hour + ":" + seconds + "\n" + AppUtils.currentDate();
                // 填充数据对象
                calculate.setCalculateExpression(calcExpr);   // 写入表达式
                calculate.setCalculateDisplay(viewText);      // 写入显示文本
                calculate.setCalculateResult(expr);           // 写入结果
                calculate.setCalculateTime(fullDate);         // 写入时间戳
                calculate.save();                                 // 保存到数据库

                // restoreHistory is set, and the row count, which includes the row just saved, is
                // passed to the new MainActivity as History_index; this fragment's activity then
                // finishes.
                CodeConfig.restoreHistory = true;                // 表示历史记录有更新
                int cnt = LitePal.count(DataBaseCalculate.class); // 当前总数
                Intent intent = new Intent(frg.requireContext(), MainActivity.class);
                intent.putExtra("History_index", cnt);
                frg.startActivity(intent);
                frg.requireActivity().finish();
            }
            // The checkbox state is recorded in both outcomes; an invalid result skips this and
            // leaves the dialog open with a prompt.
            CodeConfig.optionChecked = checkBox.isChecked();
            dialog_.dismiss();
        } else {
            Toast.makeText(frg.requireContext().getApplicationContext(), 2131886496, Toast.LENGTH_SHORT).show();
        }
    }

    private void setPassword() {
        ConfigFragment frg = (ConfigFragment) fragment;
        EditText oldPasswordEditText = (EditText) textView;
        EditText newPasswordEditText = (EditText) extra;
        EditText confirmPasswordEditText = (EditText) secondTextView;
        AppCompatDialog dialog_ = (AlertDialog) dialog;
        // 获取用户输入
        String oldPassword = oldPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        // The check below groups as (builder present and old empty) or new empty or confirm empty,
        // so an empty new or confirm field is always rejected.
        String confirmPassword = confirmPasswordEditText.getText().toString();

        // 必填字段校验：未设置过密码时不要求旧密码
        if (frg.dialogBuilder != null && oldPasswordEditText.length() == 0 ||
                newPasswordEditText.length() == 0 || confirmPassword.length() == 0) {
            Toast.makeText(frg.requireContext().getApplicationContext(), frg.requireContext().getString(2131886680), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialogBuilder builder = frg.dialogBuilder;
            // A stored builder must accept the old password, and with no builder the change goes
            // ahead. On failure, a non-zero lock state shows the remaining minutes, vibrates for
            // 100 ms and closes the dialog, while state 0 shows a prompt and keeps it open.
            if (builder != null && !builder.checkPassword(oldPassword)) {
                // 旧密码校验失败
                if (frg.dialogBuilder.getLockState() != 0) {
                    Toast.makeText(frg.requireContext().getApplicationContext(),
                            String.format(frg.requireContext().getString(2131886676),
                                    Long.valueOf(frg.dialogBuilder.getRemainingLockMinutes())),
                            Toast.LENGTH_SHORT).show();
                    Vibrator v = (Vibrator) frg.requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) v.vibrate(100L);  // 震动100ms
                    dialog_.dismiss();
                } else {
                    Toast.makeText(frg.requireContext().getApplicationContext(), frg.requireContext().getString(2131886681), Toast.LENGTH_SHORT).show();
                }
            } else {
                // 新密码必须为6位且两次输入一致
                if (newPassword.length() == 6 && confirmPassword.length() == 6) {
                    // Both lengths are exactly 6 here, so "12345" or "1234567" was already
                    // rejected before equality is compared.
                    if (newPassword.equals(confirmPassword)) {
                        // 更新密码
                        PasswordRecord record = frg.passwordRecord = new PasswordRecord(newPassword);
                        // The new record is stored on the fragment and wrapped in a fresh
                        // AlertDialogBuilder, which replaces the previous builder.
                        frg.dialogBuilder = new AlertDialogBuilder(record);
                        // 将新密码持久化（键与读取时一致：“password”）
                        SecurePrefs.getInstance(frg.requireContext()).saveString("password", new Gson().toJson((PasswordRecord) frg.dialogBuilder.payload));
                        dialog_.dismiss();
                        Toast.makeText(frg.requireContext().getApplicationContext(), frg.requireContext().getString(2131886682), Toast.LENGTH_SHORT).show();
                        // Navigates to another destination after the success toast; the dialog is
                        // already dismissed.
                        Navigation.findNavController(frg.requireView()).navigate(2131297427);
                    } else {
                        // 新密码两次不一致
                        Toast.makeText(frg.requireContext().getApplicationContext(), frg.requireContext().getString(2131886683), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 新密码必须为6位
                    Toast.makeText(frg.requireContext().getApplicationContext(), frg.requireContext().getString(2131886679), Toast.LENGTH_SHORT).show();
                }
            }

            // 清空所有输入框
            oldPasswordEditText.setText("");
            // Fields are cleared for every outcome past the empty check, failures and the lock
            // case included.
            newPasswordEditText.setText("");
            confirmPasswordEditText.setText("");
            // 同步保存当前密码记录
            AlertDialogBuilder current = frg.dialogBuilder;
            // Saves the builder's record for each such outcome, so the stored JSON matches
            // whatever record the builder holds after this attempt.
            if (current != null && (PasswordRecord) current.payload != null) {
                SecurePrefs.getInstance(frg.requireContext())
                        .saveString("password", new Gson()
                                .toJson((PasswordRecord) frg.dialogBuilder.payload));
            }
        }
    }
}
