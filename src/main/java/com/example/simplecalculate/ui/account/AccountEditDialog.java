/*
 * Builds the bottom-sheet form for entering one account record: amount, income-or-expense choice,
 * account type and sub type, a colour swatch, and a date from a wheel time picker. onCreate
 * resolves the theme text colour first, because onCreateDialog reads textColor when it styles the
 * picker and the confirm button. onCreateDialog reads the arguments, fills the shared account
 * object and the view fields, and then hands this fragment and the swatch arrays to listener
 * objects. onDestroyView releases the view fields, so the view helpers only work while the view
 * exists.
 */
package com.example.simplecalculate.ui.account;

import android.app.Dialog;
import android.content.Context;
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.CodeConfig;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import app.ui.callbacks.MultiHandler;
import app.ui.callbacks.MultiListener;
import app.ui.handlers.ClickHandler;
import app.calc.CalcHandler;
import theme.ThemeColors;
import util.AppUtils;

public class AccountEditDialog extends BottomSheetDialogFragment {

    // 数据模型
    public final Account account = new Account();
    /**
     * Index into the picker_unit string array; onCreateDialog reads the unit text at this
     * position, so it must fall inside that array.
     */
    public int unitType;
    public int accountType;
    /**
     * True selects the expense side: spinner index 1, the picker_account_1 list, the expense
     * colour index and a leading minus sign in the amount.
     */
    public boolean accountTagged;
    /**
     * Swatch indexes for the income and expense sides; applyColorSelection only honours values 0
     * to 7.
     */
    public int incomeColorIndex;
    public int expenseColorIndex;
    /**
     * Swatch chosen at creation, taken from the expense or income index depending on
     * accountTagged.
     */
    public int selectedColorIndex;
    public Date date;

    // 根据当前主题动态获取
    public int textColor;
    public int themeStyle;
    public int themeColor;
    /**
     * Fallback for unitType and accountType when their argument keys are missing, which selects
     * the first unit and the first account type.
     */
    public static final int DEFAULT_VALUE = 0;

    public MultiListener callback;  // 接口对象

    public EditText amountInput; // 金额
    public NiceSpinner subTypeSpinner;
    public NiceSpinner accountTypeSpinner;
    public Button dateButton;
    /**
     * Date picker built in onCreateDialog; its inner Dialog is restyled below to sit at the bottom
     * of the screen.
     */
    public TimePickerView dialog;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity the default dialog is returned, and none of the fields below are set
        // up.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), 2131951848);
        View inputView = LayoutInflater.from(requireContext()).inflate(R.layout.bottom_account_input, null);
        bottomSheetDialog.setContentView(inputView);

        // 获取参数内容
        Bundle args = getArguments();
        // With no arguments every value keeps its field default, so both colour indexes stay 0
        // rather than 2 and 5.
        if (args != null) {
            // 显示货币单位
            unitType = args.getInt("unitType", DEFAULT_VALUE);
            // 账本类型
            accountType = args.getInt("accountType", DEFAULT_VALUE);
            // 收入还是花销
            accountTagged = args.getBoolean("accountTag", false);
            // 彩色类型
            incomeColorIndex = args.getInt("incomeColorIndex", 2);
            expenseColorIndex = args.getInt("expenseColorIndex", 5);
        }

        // 初始化
        bottomSheetDialog.setOnShowListener(new ShowListener(this, 0));
        // The record starts at the current time, and the date button text below is formatted from
        // this value.
        this.date = new Date();
        account.accountName = "default";
        account.enabled = true;
        // Example: with accountTag true and expenseColorIndex 5 this gives 5; with accountTag
        // false and incomeColorIndex 2 it gives 2.
        selectedColorIndex = accountTagged ? expenseColorIndex : incomeColorIndex;

        CharSequence[] unitArray = getResources().getTextArray(R.array.picker_unit);
        // Throws if unitType lies outside the picker_unit array.
        account.unit = unitArray[unitType].toString();

        amountInput = inputView.findViewById(R.id.editText_money);
        NiceSpinner incomeExpenseSpinner = inputView.findViewById(R.id.spinner);
        dateButton = inputView.findViewById(R.id.button_date);
        accountTypeSpinner = inputView.findViewById(R.id.spinner_account);
        subTypeSpinner = inputView.findViewById(R.id.spinner_sub_account);
        EditText remark = inputView.findViewById(R.id.edittext_remark);

        Button cf0 = inputView.findViewById(R.id.button_cf0);
        Button cfe0 = inputView.findViewById(R.id.button_cfe0);
        Button cf10 = inputView.findViewById(R.id.button_cf10);
        Button cf2 = inputView.findViewById(R.id.button_cf2);
        Button cf20 = inputView.findViewById(R.id.button_cf20);
        Button cf3 = inputView.findViewById(R.id.button_cf3);
        Button cf6 = inputView.findViewById(R.id.button_cf6);
        Button cf8 = inputView.findViewById(R.id.button_cf8);
        // The order here is the swatch index used by applyColorSelection: cf0 is 0 and cf8 is 7.
        Button[] cfAll = new Button[]{cf0, cfe0, cf10, cf2, cf20, cf3, cf6, cf8};

        // Text colours, parallel to cfAll, with one per swatch.
        int[] cfAllColor_text = new int[]{
        resolveColor(R.color.cf0Text),
                resolveColor(R.color.cfe0Text),
                resolveColor(R.color.cf10Text),
                resolveColor(R.color.cf2Text),
                resolveColor(R.color.cf20Text),
                resolveColor(R.color.cf3Text),
                resolveColor(R.color.cf6Text),
                resolveColor(R.color.cf8Text)
        };

        // Raw colour values, parallel to cfAll; applyColorSelection stores the chosen one into
        // account.color.
        int[] cfAllColor_bg = new int[]{
                0x297FF9,
                0xE9BF00,
                0x32BD30,
                0xE78C00,
                0xA65BD0,
                0xE60000,
                0x00BCD4,
                0x7B7B80,
        };

        // 更新所有状态
        applyColorSelection(cfAll, cfAllColor_text, cfAllColor_bg, selectedColorIndex);

        // The watcher is added before the amount is prefilled below, so it also receives that
        // initial text.
        amountInput.addTextChangedListener(new AmountTextWatcher(this, incomeExpenseSpinner,
                                                                 cfAll, cfAllColor_text, cfAllColor_bg));

        // 收入还是花销 - 预设选中状态 0 or 1
        incomeExpenseSpinner.setSelectedIndex(accountTagged ? 1 : 0);
        // Expense entries start with a minus sign so the typed amount reads as negative; income
        // entries start empty.
        amountInput.setText(incomeExpenseSpinner.getSelectedIndex() == 1 ? "-" : "");

        // 账本类型
        List<String> list_account1 = Arrays.asList(getResources().getStringArray(accountTagged ? R.array.picker_account_1 : R.array.picker_account_0));
        // Expense and income use different account type lists, and accountType picks the starting
        // entry in whichever list was loaded.
        accountTypeSpinner.attachDataSource(list_account1);
        accountTypeSpinner.setSelectedIndex(accountType);

        // 子类型的选项列表
        subTypeSpinner.setVisibility(incomeExpenseSpinner.getSelectedIndex() == 1 && accountTypeSpinner.getSelectedIndex() != 4 ? View.VISIBLE : View.GONE);
        // Sub types exist only on the expense side. The spinner is hidden when the account type is
        // 4, but the list is still loaded for the starting type.
        if (incomeExpenseSpinner.getSelectedIndex() == 1) subTypeSpinner_updateContent(subTypeSpinner, accountType);

        Context context = requireContext();
        // The picker's result listener and its custom layout handler both receive this fragment.
        TimePickerBuilder builder = new TimePickerBuilder(context, new MultiListener(2, this));
        builder.setLayoutRes(R.layout.pickerview_custom_time, new CalcHandler(11, this));
        builder.setTimeSelectChangeListener(new DateSelectListener(0));
        // Wheels for year, month, day, hour and minute; seconds are hidden.
        boolean[] type = {true, true, true, true, true, false};  // 年月日时分秒
        builder.setType(type);
        builder.setSubmitText(getString(R.string.confirm));
        builder.setCancelText(getString(R.string.cancel));
        builder.setSubmitColor(textColor);
        builder.setCancelColor(textColor);
        int mainColor = ContextCompat.getColor(requireContext(), R.color.timePickerViewBg);
        builder.setTextColorCenter(mainColor);
        builder.setContentGravity(Gravity.CENTER);
        builder.setDialogMode();
        builder.setOnDismissListener(new DismissListener(0));
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);
        dialog = builder.build();

        Dialog d = dialog.dialog;
        d.setCanceledOnTouchOutside(false); // 点击弹窗外部不消失
        // The picker container fills the width and half the screen height, anchored to the bottom;
        // on a 2000 px tall screen it is 1000 px high.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (AppUtils.getScreenHeight(requireContext()) * 0.5),
                Gravity.BOTTOM
        );
        lp.leftMargin = 0;
        lp.rightMargin = 0;

        dialog.getDialogContainerLayout().setLayoutParams(lp);
        dialog.getDialogContainerLayout().setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.dialog_round_shape));
        Window window = d.getWindow();
        // getWindow can return null, so animation, gravity and dim are applied only when a window
        // exists.
        if (window != null) {
            window.setWindowAnimations(R.style.Bottom_Menu_Animation); //出现的动画
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.3f);
        }

        // Chinese locales get a pattern with year, month and day characters; every other locale
        // gets a dash-separated pattern.
        String formatString =
                AppUtils.isChinese(requireContext())
                ?
                "yyyy年MM月dd日 HH:mm" : "yyyy-MM-dd HH:mm";
        String dateString = com.bumptech.glide.d_2.y(formatString, date);
        dateButton.setText(dateString);
        dateButton.setOnClickListener(new DispatchClickListener(0, this));

        // 选择发生事件
        accountTypeSpinner.setOnSpinnerItemSelectedListener(new MultiHandler(this, 1, incomeExpenseSpinner));
        incomeExpenseSpinner.setOnSpinnerItemSelectedListener(new ResultViewBinder(this, cfAll, cfAllColor_text, cfAllColor_bg));

        // Each swatch button gets its own listener, which shares the same three arrays and carries
        // a fixed index from 0 to 7.
        cf0.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 2));
        cfe0.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 3));
        cf10.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 4));
        cf2.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 5));
        cf20.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 6));
        cf3.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 7));
        cf6.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 0));
        cf8.setOnClickListener(new BaseFragment(this, cfAll, cfAllColor_text, cfAllColor_bg, 1));

        Button btn_cancel = inputView.findViewById(R.id.button_cancel);
        Button btn_confirm = inputView.findViewById(R.id.button_confirm);
        btn_confirm.setTextColor(textColor);
        remark.setOnEditorActionListener(new RemarkEditorActionListener(this, 0));
        // 自动打开输入法
        AppUtils.showKeyboard(bottomSheetDialog, amountInput);

        // Both buttons receive the bottom sheet; confirm also gets the remark field and the
        // income-or-expense spinner.
        btn_cancel.setOnClickListener(new ClickHandler(this, 1, bottomSheetDialog));
        btn_confirm.setOnClickListener(new ConfirmClickListener(this, remark, incomeExpenseSpinner, bottomSheetDialog, 0));

        // Relies on setContentView having already given inputView layout params. The sheet is
        // sized to the full screen width and 85% of the height, for example 1700 px on a 2000 px
        // screen.
        ViewGroup.LayoutParams lp_v = inputView.getLayoutParams();
        lp_v.width  = AppUtils.getScreenWidth(requireContext()); //直接设置最大宽度
        lp_v.height = (int) (AppUtils.getScreenHeight(requireContext()) *0.85); // 占屏幕85%
        inputView.setLayoutParams(lp_v);

        // The rounded background is applied only on tablets or below API 31.
        if (AppUtils.isTablet(requireContext()) || Build.VERSION.SDK_INT < 31) {
            inputView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.dialog_round_shape));
        }
        // Touches outside the sheet are ignored, matching the picker dialog above.
        bottomSheetDialog.setCanceledOnTouchOutside(false); // 点击弹窗外部不消失

        Window windowNew = bottomSheetDialog.getWindow();
        if (windowNew != null) {
            windowNew.setWindowAnimations(2131951852); //出现的动画
        }
        return bottomSheetDialog;
    }

    /**
     * Reads a colour resource; because it uses requireContext, it may only run while the fragment
     * is attached.
     */
    public final int resolveColor(int colorId) {
        return ContextCompat.getColor(requireContext(), colorId);
    }

    // 更新颜色选择状态
    public final void applyColorSelection(Button[] cfAll, int[] cfAllColor_text, int[] cfAllColor_bg, int column){
        // The raw column is stored even when it is out of range, while the colours fall back to
        // swatch 0 for any value outside 0..7. Example: column 9 stores colorIndex 9 but uses
        // swatch 0's colours.
        account.colorIndex = column;
        int color = (column >= 0 && column <= 7) ? column : 0;
        account.color = cfAllColor_bg[color];
        amountInput.setTextColor(cfAllColor_text[color]);
        dateButton.setTextColor(cfAllColor_text[color]);
        accountTypeSpinner.setTextColor(cfAllColor_text[color]);
        subTypeSpinner.setTextColor(cfAllColor_text[color]);
        // With a valid column, the loop marks only that swatch as selected and clears the rest.
        if (cfAll == null || cfAll.length == 0 || column < 0 || column > cfAll.length) {
            return;
        }
        int m = cfAll.length;
        for(int i = 0; i < m; i++) {
            cfAll[i].setSelected(i == column);
        }
    }

    /**
     * Loads the expense sub types for account types 0 to 3; any other type keeps the current list
     * and only resets the selection to the first entry.
     */
    public final void subTypeSpinner_updateContent(NiceSpinner subTypeSpinner, int part){
        List list_account2;
        switch (part) {
            case 0:
                list_account2 = Arrays.asList(getResources().getStringArray(R.array.picker_account_2_0));
                break;
            case 1:
                list_account2 = Arrays.asList(getResources().getStringArray(R.array.picker_account_2_1));
                break;
            case 2:
                list_account2 = Arrays.asList(getResources().getStringArray(R.array.picker_account_2_2));
                break;
            case 3:
                list_account2 = Arrays.asList(getResources().getStringArray(R.array.picker_account_2_3));
                break;
            default:
                subTypeSpinner.setSelectedIndex(0);
                return;
        }
        subTypeSpinner.attachDataSource(list_account2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme values come from the global config and are read here, so textColor exists before
        // onCreateDialog uses it.
        themeStyle = CodeConfig.themeType;
        // A resolved colour of 0 means no theme colour is set, so white is used instead.
        themeColor = CodeConfig.customColor;
        // 主题颜色为0时使用默认颜色
        textColor = ThemeColors.resolveColor(themeStyle, themeColor, requireContext()) == 0
                ?
                ContextCompat.getColor(requireContext(), R.color.white)
                :
                ThemeColors.resolveColor(themeStyle, themeColor, requireContext());
    }

    @Override
    public final void onDestroyView() {
        // The views are dropped once the view is destroyed; applyColorSelection and the other view
        // helpers must not run after this.
        super.onDestroyView();
        // 释放视图引用
        if (dateButton != null) {
            dateButton = null;
        }
        if (amountInput != null) {
            amountInput = null;
        }
        if (accountTypeSpinner != null) {
            accountTypeSpinner = null;
        }
        if (subTypeSpinner != null) {
            subTypeSpinner = null;
        }
    }
}
