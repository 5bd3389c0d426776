/*
 * Builds the bottom-sheet form for adding a countdown entry, with a wheel date picker dialog
 * behind it. onCreate resolves themeColor first; onCreateDialog then uses it to tint the save
 * button, name and day fields and date button, and SwitchCheckedListener reads it later.
 * onCreateDialog builds the picker and keeps it in dialogHelper, numbers the new entry from the
 * list in the arguments, and hands the views plus a prefilled CountdownData to
 * SaveCountdownClickListener. That listener reads selectedDate and, when set, callback at save
 * time. onDestroy drops the date button and the picker.
 */
package com.example.simplecalculate.ui.date;

import static android.os.Build.VERSION.SDK_INT;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.handlers.ClickHandler;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.account.DismissListener;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.ShowListener;

import app.calc.CalcHandler;

import theme.ThemeColors;

import app.ui.callbacks.MultiListener;

import util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.angmarch.views.NiceSpinner;

public class CountdownAddDialogFragment extends BottomSheetDialogFragment {
    public int themeColor;
    /**
     * Shared with SaveCountdownClickListener, which formats it when the form is saved;
     * onCreateDialog resets it to the current moment each time it runs.
     */
    public Calendar selectedDate;
    public Button dateButton;
    /**
     * Replaced by the list in the arguments when arguments exist; its size becomes the new entry's
     * id, so three existing entries give id 3 and an empty list gives id 0.
     */
    public ArrayList<CountdownData> countdownDataList = new ArrayList<>();
    /**
     * The picker built in onCreateDialog; HostClickListener calls confirm and dismiss on it, and
     * onDestroy sets it to null.
     */
    public TimePickerView dialogHelper;
    /**
     * Not assigned in this class; when set from outside, SaveCountdownClickListener casts its
     * target to DateOverviewFragment and adds the saved entry to that list, and when null the save
     * only closes the sheet.
     */
    public MultiListener callback;

    public int themeKey;
    public int themeFallback;

    public static final int REQUEST_ADD = 0;

    /**
     * Wires the picker first, then the form, so dialogHelper exists before the date button's click
     * handler can reach it.
     */
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireContext would throw without an attached activity, so the superclass dialog is
        // returned instead.
        if (this.getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), 2131951848);
        final LayoutInflater inflater = LayoutInflater.from(this.requireContext());

        View rootView = inflater.inflate(2131492951, null);
        dialog.setContentView(rootView);

        TimePickerBuilder builder = new TimePickerBuilder(requireContext(), new MultiListener(10, this));

        builder.setLayoutRes(R.layout.picker_date, new CalcHandler(15, this));
        // The six flags turn on the year, month and day wheels and turn off hour, minute and
        // second.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setCancelText(getString(2131886259));
        builder.setSubmitText(getString(2131886359));
        builder.setContentGravity(Gravity.CENTER);
        builder.setDialogMode();
        builder.setOnDismissListener(new DismissListener(3));
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);

        // build creates the picker's own dialog in dialog mode; its container and window are
        // styled below, before it is ever shown.
        TimePickerView controller = builder.build();
        this.dialogHelper = controller;
        Dialog pickerWindow = controller.dialog;
        // Touches outside the picker don't close it.
        pickerWindow.setCanceledOnTouchOutside(false);

        // The picker's container fills the width and takes half the screen height, e.g. 1200 px on
        // a 2400 px screen.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (AppUtils.getScreenHeight(this.requireContext()) * 0.5));
        flp.gravity = Gravity.CENTER;
        flp.leftMargin = 0;
        flp.rightMargin = 0;
        controller.getDialogContainerLayout().setLayoutParams(flp);
        // The container background drawable depends on whether the device is below Android 12 (S)
        // or not.
        controller.getDialogContainerLayout().setBackground(ContextCompat.getDrawable(this.requireContext(), SDK_INT < Build.VERSION_CODES.S ? 2131230862 : 2131230830));
        Window window = pickerWindow.getWindow();
        if (window != null) {
            window.setWindowAnimations(2131952400);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.5f);
        }
        Bundle bundle = this.getArguments();
        if ( bundle != null ) {
            this.countdownDataList = bundle.getParcelableArrayList("countdownDataList");
        }
        dialog.setOnShowListener(new ShowListener(this, 1));

        // selectedDate 默认为当前时间
        this.selectedDate = Calendar.getInstance();

        // Created before any input; the save listener fills in the rest. Type 1 is the only type
        // that buildDateList keeps from stored entries.
        CountdownData data = new CountdownData();
        data.setId(this.countdownDataList.size());

        data.setType(1);

        Button cancelButton = rootView.findViewById(R.id.btnCancel);
        Button saveButton = rootView.findViewById(R.id.btnSave);
        this.dateButton = rootView.findViewById(R.id.btnDatePicker);

        EditText editText1 = rootView.findViewById(R.id.etName);
        EditText editText2 = rootView.findViewById(R.id.etDay);
        EditText editText3 = rootView.findViewById(R.id.etMemo);

        NiceSpinner spinner = rootView.findViewById(R.id.spinnerCycle);
        SwitchCompat switchCompat = rootView.findViewById(R.id.switchAlwaysShow);

        saveButton.setTextColor(themeColor);
        editText1.setTextColor(themeColor);
        EditText editText = editText1;
        int nameCursorColor = themeColor;

        // getTextCursorDrawable exists from API 29 (Q), so older devices keep the default cursor
        // color.
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = editText.getTextCursorDrawable();
            drawable.setTint(nameCursorColor);
            editText.setTextCursorDrawable(drawable);
        }

        editText2.setTextColor(themeColor);
        EditText editText5 = editText2;
        int dayCursorColor = themeColor;

        if (SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable dr = editText5.getTextCursorDrawable();
            dr.setTint(dayCursorColor);
            editText5.setTextCursorDrawable(dr);
        }

        this.dateButton.setTextColor(themeColor);
        // Turning the top switch on tints its track with themeColor.
        switchCompat.setOnCheckedChangeListener(new SwitchCheckedListener(this, switchCompat));

       // 通过日历对象获取到当前显示日期的样式字符串
        String dateText = ThemeColors.formatDate(this.requireContext(), this.selectedDate);
        this.dateButton.setText(dateText);

        this.dateButton.setOnClickListener(new DispatchClickListener(7, this));

        // 循环类型切换时关联天数输入框
        spinner.setOnSpinnerItemSelectedListener(new MultiListener(9, editText2));

        // The keyboard opens on the name field.
        AppUtils.showKeyboard(dialog, editText1);
        cancelButton.setOnClickListener(new ClickHandler(this, 10, dialog));
        // The save listener receives every input plus the prefilled entry and the sheet, so it can
        // validate, store and close in one step.
        saveButton.setOnClickListener(new SaveCountdownClickListener(this, editText1, data, switchCompat, spinner, editText2, editText3, dialog));

        // Uses the layout params that setContentView gave rootView above; the sheet spans the
        // screen width and 93% of its height, e.g. 2232 px of 2400.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidth(this.requireContext());
        layoutParams.height = (int) (AppUtils.getScreenHeight(this.requireContext()) * 0.93);
        rootView.setLayoutParams(layoutParams);
        int sdkInt = SDK_INT;

        // Below Android 12 (S) a fixed background is set; from S on the layout keeps its own.
        if (sdkInt < Build.VERSION_CODES.S) {
            rootView.setBackground(ContextCompat.getDrawable(this.requireContext(), 2131230862));
        }

        dialog.setCanceledOnTouchOutside(false);
        Window window1 = dialog.getWindow();
        if (window1 != null) {
            window1.setWindowAnimations(2131951852);
        }
        return dialog;
    }

    /**
     * Runs before onCreateDialog, so themeColor is ready when the views are tinted. A resolved
     * color of 0 counts as none and is replaced by a fixed app color.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解析主题颜色
        this.themeKey = CodeConfig.themeType;
        this.themeFallback = CodeConfig.customColor;
        if (ThemeColors.resolveColor(themeKey, themeFallback, this.requireContext()) == 0) {
            themeColor = ContextCompat.getColor(requireContext(), 2131099767);
        } else {
            themeColor = ThemeColors.resolveColor(themeKey, themeFallback, this.requireContext());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.dateButton = null;
        this.dialogHelper = null;
    }
}
