/*
 * Validates and saves the add-countdown form when the save button is pressed. It copies the name,
 * the fragment's selectedDate, the top switch, the spinner index, an optional cycle day count and
 * the memo into the CountdownData the dialog made. A blank name or a bad day count shows a toast
 * and leaves the sheet open. On success the entry goes to persistCountdown and into the
 * DateOverviewFragment reached through the fragment's callback, when one is set; then the keyboard
 * is hidden and the sheet closed.
 */
package com.example.simplecalculate.ui.date;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.example.simplecalculate.data.CountdownData;

import theme.ThemeColors;

import app.ui.callbacks.MultiListener;

import java.util.Calendar;

import org.angmarch.views.NiceSpinner;

import util.AppUtils;

public final class SaveCountdownClickListener implements View.OnClickListener{
    public final CountdownAddDialogFragment fragment;
    public final EditText nameInput;
    public final CountdownData countdown;
    public final SwitchCompat topSwitch;
    public final NiceSpinner cycleSpinner;
    public final EditText dayInput;
    public final EditText memoInput;
    public final BottomSheetDialog dialog;

    public SaveCountdownClickListener(CountdownAddDialogFragment fragment, EditText nameInput, CountdownData countdown, SwitchCompat topSwitch, NiceSpinner cycleSpinner, EditText dayInput, EditText memoInput, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.countdown = countdown;
        this.topSwitch = topSwitch;
        this.cycleSpinner = cycleSpinner;
        this.dayInput = dayInput;
        this.memoInput = memoInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 从输入框获取用户输入的数据
        int requestAdd = CountdownAddDialogFragment.REQUEST_ADD;

        CountdownAddDialogFragment dialogFragment = this.fragment;
        String text = this.nameInput.getText().toString();

        // A blank name falls to the toast below without writing anything to countdown.
        if (  AppUtils.isNotEmpty(text) ) {
            this.countdown.setCountdownName(text);

            // 获取设置好的日期，并将它转换为字符串格式
            Calendar cal = dialogFragment.selectedDate;
            String formattedDate = com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", cal.getTime());

            // targetDate 存放倒数日的目标时间
            this.countdown.setTargetDate(formattedDate);

           // 根据目标日期判断倒计时是否已经过期
            int daysRemaining = ThemeColors.daysUntil(formattedDate);
            // Negative means the target has passed: -1 sets minusTag, while 0 and above do not.
            boolean flag = daysRemaining < 0;
            this.countdown.setMinusTag(flag);

            // 设置倒数日是否置顶
            flag = this.topSwitch.isChecked();
            this.countdown.setTopTag(flag);

            // 读取倒数日类型、循环的间隔天数，还有备注信息
            int cycleType = this.cycleSpinner.getSelectedIndex();
            this.countdown.setCycleType(cycleType);

            // Cycle index 1 needs a day count. A blank entry returns here with the dialog open,
            // but the fields set above are already written to countdown. Non-integer text makes
            // parseInt throw NumberFormatException.
            // Such text also shows a toast and returns the same way.
            if (this.cycleSpinner.getSelectedIndex() == 1) {
                String days = this.dayInput.getText().toString();
                if (  !AppUtils.isNotEmpty(days)) {
                    Toast.makeText(dialogFragment.requireContext().getApplicationContext(), "天数不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                String daysStr = this.dayInput.getText().toString();
                try {
                    Integer.parseInt(daysStr);
                } catch (NumberFormatException e) {
                    Toast.makeText(dialogFragment.requireContext().getApplicationContext(), "天数格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                int day = Integer.parseInt(daysStr);
                // Parsing again is safe because the check above passed; other spinner indices
                // leave cycleNumber as it was.
                this.countdown.setCycleNumber(day);
            }
            text = this.memoInput.getText().toString();

            // A blank memo is stored as an empty string.
            text = !AppUtils.isNotEmpty(text) ? "" : text;

            this.countdown.setMemoText(text);

            MultiListener multiListener = dialogFragment.callback;
            if (   multiListener != null) {
                // The callback's target must be a DateOverviewFragment, or this cast throws.
                DateOverviewFragment countdown2Fragment = (DateOverviewFragment) multiListener.target;
                // 加入列表前先处理要存的倒数日
                ThemeColors.persistCountdown(this.countdown);

                // 列表超过 7 项时插入到第 8 位，否则追加到末尾
                if (countdown2Fragment.countdowns.size() > 7) {
                    // With 10 items the entry lands at index 7, ahead of the last three; with 7 or
                    // fewer it is appended.
                    countdown2Fragment.countdowns.add(7, this.countdown);
                } else {
                    countdown2Fragment.countdowns.add(this.countdown);
                }
                // A full refresh is used, since the entry may land in the middle or at the end.
                countdown2Fragment.adapter.notifyDataSetChanged();
            }
            AppUtils.hideKeyboard(dialogFragment.requireContext(), view);
            this.dialog.dismiss();
        } else {
            Context context = dialogFragment.requireContext();
            Context appContext = context.getApplicationContext();
            Toast.makeText(appContext, "名称不能为空", Toast.LENGTH_SHORT).show();
        }

    }
}
