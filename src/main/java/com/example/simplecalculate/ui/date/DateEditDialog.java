/*
 * Builds the bottom-sheet dialog that creates or edits one countdown date entry. onCreate resolves
 * the accent colour and creates disposables before onCreateDialog runs. onCreateDialog reads
 * groupId and an optional DateData from the arguments, then either fills the form from the
 * existing entry or starts a new entry in that group. It also wires a year-month-day picker and
 * the cancel and create buttons, which are handled by SaveClickListener. The chosen date is held
 * in calendar, and DateDataCallback adds its subscriptions to disposables.
 */
package com.example.simplecalculate.ui.date;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.store.PreferenceStore;
import app.ui.callbacks.MultiHandler;
import app.ui.picker.DispatchCallback;
import app.viewmodel.DateViewModel;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.ConfigCheckListener;
import com.example.simplecalculate.ui.account.DismissListener;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.ShowListener;
import com.example.simplecalculate.ui.date.data.DateData;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import theme.ThemeColors;

import util.AppUtils;

import java.util.Calendar;
import java.util.Date;

import org.angmarch.views.NiceSpinner;

// 添加日期对话框
public class DateEditDialog extends BottomSheetDialogFragment {
    public static final int DEFAULT_TYPE = 0;
    /**
     * The entry being edited; it stays null until onCreateDialog reads it from the arguments or
     * creates a new one.
     */
    public DateData dateData;
    /**
     * The group the entry belongs to; it is 0 when there are no arguments or the key is absent.
     */
    public long groupId;
    // 日期修改栏
    public Button dateButton;
    public TimePickerView pickerDialog;
    public DateSelectListener selectListener;
    // 时间日历
    public Calendar calendar;
    public SwitchCompat topSwitch;
    public NiceSpinner cycleSpinner;
    public EditText memoEdit;
    public EditText cycleNumberEdit;
    public EditText nameEdit;
    public int themeType;
    public int customColor;
    public int accentColor;
    public DateViewModel viewModel;
    /**
     * Created in onCreate and filled by DateDataCallback.onSubscribe; onDestroy leaves it in
     * place.
     */
    public CompositeDisposable disposables;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity the base dialog is returned and none of the fields below are set, so
        // the view fields stay null.
        if (getActivity() == null) return super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.new_countdowm_dialog, null);
        // 对话框基本显示参数配置
        dialog.setContentView(root);
        // A one-slot holder passed to both PreferenceStore and MultiHandler, so both see whichever
        // TextView is put into it.
        TextView[] value = new TextView[1];

        TimePickerBuilder builder = new TimePickerBuilder(requireContext(), new DateSelectionListener(this));
        builder.setLayoutRes(R.layout.picker_date, new PreferenceStore(this, value, 27));
        // Shows only the year, month and day columns of the picker.
        builder.setType((new boolean[]{true, true, true, false, false, false}));
        builder.setSubmitText(getString(R.string.confirm));
        builder.setCancelText(getString(R.string.cancel));
        builder.setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.grayColorButton));
        builder.setContentGravity(16);
        builder.setDialogMode();
        // 添加取消监听
        builder.setOnDismissListener(new DismissListener(5));
        builder.setTimeSelectChangeListener(new MultiHandler(this, 7, value));
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);
        pickerDialog = builder.build();
        Dialog pickerDialogDialog = pickerDialog.dialog;
        pickerDialogDialog.setCanceledOnTouchOutside(false);
        // The picker panel spans the full width and half the screen height, e.g. 1200 px on a 2400
        // px screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppUtils.getScreenHeight(requireContext())) * 0.50));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerDialog.getDialogContainerLayout().setLayoutParams(params);
        // 风格设计
        pickerDialog.getDialogContainerLayout().setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_top_big));
        Window dialogWindow = pickerDialogDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.PickerView);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setDimAmount(0.5f);
        }

        // 数据解析
        if (getArguments() != null) {
            groupId = getArguments().getLong("groupId");
            // On API 33 and above the entry is read through DateBundles.getDateData; older
            // versions use the untyped getParcelable lookup under the key DateData.
            dateData = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    DateBundles.getDateData(getArguments()) :
                    getArguments().getParcelable("DateData");
        }
        // 监听对话框显示完成事件
        dialog.setOnShowListener(new ShowListener(this, 2));
        // 取消对话框
        Button cancelDialog = root.findViewById(R.id.btn_cancel);
        // 创建对话框
        Button createDialog = root.findViewById(R.id.btn_create);
        dateButton = root.findViewById(R.id.btn_date);
        // 基本信息栏
        nameEdit = root.findViewById(R.id.et_name);
        cycleNumberEdit = root.findViewById(R.id.et_cycle_number);
        memoEdit = root.findViewById(R.id.et_memo);
        // 周期选择
        cycleSpinner = root.findViewById(R.id.spinner_cycle);
        topSwitch = root.findViewById(R.id.switch_top);

        DispatchCallback dispatchCallback = DispatchCallback.createDateCallback(requireContext());
        // The view model is scoped to this fragment's own ViewModelStore and is created by the
        // factory from DispatchCallback.createDateCallback.
        viewModel = (DateViewModel) new ViewModelProvider(getViewModelStore(), dispatchCallback).get(DateViewModel.class);

        calendar = Calendar.getInstance();
        if (null == dateData) {  // 日期数据为空 新建一个日期基本资料
            dateData = new DateData();
            dateData.setGroupId(groupId);
        } else {
            // Editing path: every form field is filled from the stored entry, but the name and
            // memo are set only when they are non-empty.
            topSwitch.setChecked(dateData.isTopTag());
            // 更新Switch轨道颜色
            if (topSwitch.isChecked()) {
                ((GradientDrawable) ((StateListDrawable) topSwitch.getTrackDrawable()).getCurrent()).setColor(accentColor);
            }
            if (!TextUtils.isEmpty(dateData.getCountdownName())) {
                nameEdit.setText(dateData.getCountdownName());
            }
            // 转换外来时间
            Date date = com.bumptech.glide.d_2.K(dateData.getTargetDate(), "yyyy-MM-dd HH:mm:ss");
            // A null parse result leaves calendar at the current time, and that time is what the
            // date button shows.
            if (date != null) calendar.setTime(date);
            dateButton.setText(ThemeColors.formatDate(requireContext(), calendar));
            // The stored cycle type is used directly as the spinner index, so it has to be a valid
            // position in the spinner.
            cycleSpinner.setSelectedIndex(dateData.getCycleType());
            cycleNumberEdit.setText(String.valueOf(dateData.getCycleNumber()));
            // 备注栏更新
            if (!TextUtils.isEmpty(dateData.getMemoText())) {
                memoEdit.setText(dateData.getMemoText());
            }
        }
        // This runs for new and edited entries alike, so every entry saved from this dialog
        // carries type 1.
        dateData.setType(1);
        // accentColor was set in onCreate, which runs before onCreateDialog.
        createDialog.setTextColor(accentColor);
        nameEdit.setTextColor(accentColor);
        int sdkInt = Build.VERSION.SDK_INT;
        // 光标颜色跟随主题色
        if (sdkInt >= Build.VERSION_CODES.Q) {
            // Text cursor drawables can be read and set only from API 29, so on older devices the
            // cursor keeps its default colour.
            Drawable nameCursor = nameEdit.getTextCursorDrawable();
            nameCursor.setTint(accentColor);
            nameEdit.setTextCursorDrawable(nameCursor);
        }
        cycleNumberEdit.setTextColor(accentColor);
        if (sdkInt >= Build.VERSION_CODES.Q) {
            Drawable cycleCursor = cycleNumberEdit.getTextCursorDrawable();
            cycleCursor.setTint(accentColor);
            cycleNumberEdit.setTextCursorDrawable(cycleCursor);
        }
        dateButton.setTextColor(accentColor);
        // 切换事件(Switch变色)
        topSwitch.setOnCheckedChangeListener(new ConfigCheckListener(2, this));
        // For a new entry this is the first text on the date button, showing today; for an edited
        // entry it repeats the text set above.
        String style = ThemeColors.formatDate(requireContext(), calendar);
        dateButton.setText(style);
        // Taps on the date button are handled by DispatchClickListener, selected by code 10.
        dateButton.setOnClickListener(new DispatchClickListener(10, this));
        // 监听事件(SpinnerCycle)
        cycleSpinner.setOnSpinnerItemSelectedListener(new DateSelectionListener(this));
        // 默认进入编辑框
        AppUtils.showKeyboard(dialog, nameEdit);
        // 事件监听 按钮-取消
        cancelDialog.setOnClickListener(new SaveClickListener(this, dialog, 0));
        // 事件监听 按钮-创建
        createDialog.setOnClickListener(new SaveClickListener(this, dialog, 1));

        // 宽度为屏幕宽度，高度为屏幕高度的93%
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidth(requireContext());
        // For example, a 2400 px tall screen gives a sheet 2232 px high.
        int dialogHeight = (int) (AppUtils.getScreenHeight(requireContext()) * 0.93);
        layoutParams.height = dialogHeight;
        root.setLayoutParams(layoutParams);

        // 检查是大屏还是系统版本过低
        if (AppUtils.isTablet(requireContext()) || sdkInt < Build.VERSION_CODES.S) {
            Drawable background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_top_big);
            root.setBackground(background);
        }
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) window.setWindowAnimations(R.style.BottomDialogCreate);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeType and customColor are copied from CodeConfig once at creation, so an open dialog
        // does not see a later theme change.
        themeType = CodeConfig.themeType;
        customColor = CodeConfig.customColor;
        int theme = ThemeColors.resolveColor(themeType, customColor, requireContext());
        // When the resolved colour is 0 the accent falls back to redTheme; otherwise resolveColor
        // is called again with the same arguments to get the value.
        accentColor = theme == 0 ? ContextCompat.getColor(requireContext(), R.color.redTheme) : ThemeColors.resolveColor(themeType, customColor, requireContext());
        // 创建订阅容器
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped once the fragment is destroyed. disposables stays, because a
        // pinned countdown is inserted again after the dialog has closed.
        dateButton = null;
        pickerDialog = null;
        topSwitch = null;
        cycleSpinner = null;
        memoEdit = null;
        cycleNumberEdit = null;
        nameEdit = null;
    }
}
