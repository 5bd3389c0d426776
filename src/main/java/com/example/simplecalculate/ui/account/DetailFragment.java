/*
 * Edits one Account taken from the activity-scoped AccountViewModel2's categoryTotals.
 * onViewCreated fills the amount, date, type and subtype spinners, remark and category buttons
 * from it. saveAccount copies the edited values back into the same object and updates it through
 * the DAO on an IO thread. The numeric code in typeDetail drives both spinners: entries use 100
 * plus ten times the type index plus the subtype, other accounts use 10 plus the type index. The
 * load and save formulas invert each other. Theme colors from the view model tint the save button
 * on each resume.
 */
package com.example.simplecalculate.ui.account;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.callbacks.MultiHandler;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.Account;
import com.example.simplecalculate.data.AccountDao;
import com.example.simplecalculate.data.DaoSingleTask;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.google.gson.Gson;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import common.ExpressionWatcher;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

import org.angmarch.views.NiceSpinner;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import theme.ThemeColors;

import util.AppUtils;

public class DetailFragment extends Fragment {
    /**
     * typeSpinner holds the type index and subtypeSpinner the subtype; together they encode
     * account.typeDetail.
     */
    public NiceSpinner typeSpinner, subtypeSpinner;
    public ImageButton categoryButton0, categoryButton1, categoryButton2, categoryButton3,
            categoryButton4, categoryButton5, categoryButton6, categoryButton7;
    /**
     * Eight RGB colors with no alpha byte, one per category button. saveAccount stores the chosen
     * one in account.color, and alpha is added when it is displayed.
     */
    public final int[] CATEGORY_COLORS = new int[]{
            0x297FF9, 0xE9BF00, 0x32BD30, 0xE78C00, 0xA65BD0, 0xE60000, 0x00BCD4, 0x7B7B80
    };
    public final static int INITIAL_INDEX = 0;

    public TimePickerView datePickerDialog;
    public EditText amountInput;
    public TextView remarkView;
    public Toolbar toolbar;
    public Date date;
    public AccountViewModel2 viewModel;
    public Account account;
    public Button confirmButton;
    public Button cancelButton;
    /**
     * Category index chosen by the buttons. saveAccount maps a value outside the color table to 0.
     */
    public int selectedCategory;
    /**
     * primaryColor and secondaryColor are the theme inputs to ThemeColors.resolveColor. They are
     * read in onViewCreated and reused in onResume.
     */
    public int primaryColor;
    public int secondaryColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_detail, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.top_account, menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            View rootLayout = view.findViewById(R.id.detail_layout);
            View footerLayout = view.findViewById(R.id.button_layout);
            View rootView = requireActivity().getWindow().getDecorView().getRootView();
            // Insets arriving at the decor root view are passed to a listener built with the
            // detail and button layouts.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener(rootLayout, footerLayout, 0));
        }

        requireActivity().getWindow().setSoftInputMode(34);//adjustPan并隐藏软键盘
        toolbar = requireView().findViewById(R.id.toolBar);
        setHasOptionsMenu(true); //加入在activity的标题的menu
        confirmButton = requireView().findViewById(R.id.button_save);
        cancelButton = requireView().findViewById(R.id.button_exit);
        amountInput = requireView().findViewById(R.id.tv_amount_input);
        Button dateChange = requireView().findViewById(R.id.btn_date_change);
        typeSpinner = requireView().findViewById(R.id.spinner_type);
        subtypeSpinner = requireView().findViewById(R.id.spinner_subtype);
        remarkView = requireView().findViewById(R.id.tv_remark);
        categoryButton0 = requireView().findViewById(R.id.category_button_0);
        categoryButton1 = requireView().findViewById(R.id.category_button_1);
        categoryButton2 = requireView().findViewById(R.id.category_button_2);
        categoryButton3 = requireView().findViewById(R.id.category_button_3);
        categoryButton4 = requireView().findViewById(R.id.category_button_4);
        categoryButton5 = requireView().findViewById(R.id.category_button_5);
        categoryButton6 = requireView().findViewById(R.id.category_button_6);
        categoryButton7 = requireView().findViewById(R.id.category_button_7);

        ImageButton[] categoryButtons = new ImageButton[]{
                categoryButton0, categoryButton1, categoryButton2, categoryButton3, categoryButton4,
                categoryButton5, categoryButton6, categoryButton7
        };

        // Each listener gets the whole button array plus its own index, matching the positions
        // selectCategory loops over.
        categoryButton0.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 0));
        categoryButton1.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 1));
        categoryButton2.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 2));
        categoryButton3.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 3));
        categoryButton4.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 4));
        categoryButton5.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 5));
        categoryButton6.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 6));
        categoryButton7.setOnClickListener(new ThemeSelectListener(this, categoryButtons, 7));

        // 记录当前日期时间
        date = new Date();

        //设置标题栏
        ((AccountsActivity) requireActivity()).setSupportActionBar(toolbar);
        // The host must be an AccountsActivity, as the cast above requires. The toolbar stays its
        // action bar until onDestroyView clears it.
        toolbar.setNavigationOnClickListener(new DetailClickHandler(this , 3));
        toolbar.inflateMenu(R.menu.top_account);
        toolbar.setOnMenuItemClickListener(new DetailMenuHandler(this));

        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel2.class);
        // The screen can open before any row was tapped. In that case a blank Account is created
        // so the reads below have an object.
        if (viewModel.categoryTotals == null) {
            viewModel.categoryTotals = new androidx.lifecycle.MutableLiveData<>();
            viewModel.categoryTotals.setValue(new Account());
        }
        // account is the same object the LiveData holds, so saveAccount's edits change the view
        // model's value in place.
        account = (Account) viewModel.categoryTotals.getValue();
        // money is in hundredths: 12345 becomes "123.45", shown as "-123.45" when isEntry is set.
        String amountText = (account.isEntry ? "-" : "") + BigDecimal.valueOf(account.money, 2).toPlainString();
        amountInput.setText(amountText);
        amountInput.setTextColor(0xFF000000 | account.color); //补全alpha通道
        subtypeSpinner.setTextColor(0xFF000000 | account.color); //补全alpha通道

        // Replaces the current time set earlier with the account's own timestamp.
        date = new Date(account.timestamp);
        //输入时间并设置显示至dateChange按钮(注意这里传参)
        String dateFormat = AppUtils.isChinese(requireContext()) ? "yyyy年MM月dd日 HH:mm" : "yyyy-MM-dd HH:mm";
        dateChange.setText(d_2.y(dateFormat, date));

        //加载“类型”选择框
        int type = Integer.parseInt(account.typeDetail);
        // Codes of 100 or more load the entry type names; smaller codes load the other list. A
        // non-numeric typeDetail throws from parseInt above.
        String[] typeStrings = getResources().getStringArray(type >= 100 ? R.array.entryType : R.array.statType);
        List<String> types = Arrays.asList(typeStrings);
        typeSpinner.attachDataSource(types);  //向NiceSpinner对象设置并显示“类型”选择框中的选项
        // Inverts saveAccount's encoding: entry code 113 gives (113 - 100) / 10 = 1, and non-entry
        // code 13 gives 13 % 10 = 3.
        typeSpinner.setSelectedIndex(account.isEntry ? (type - 100) / 10 : type % 10);
        // Loads the subtype list for the chosen type before the selection listener is attached and
        // before a subtype is selected, so the index set below refers to the right list.
        updateSubtypes(typeSpinner.getSelectedIndex());
        typeSpinner.setOnSpinnerItemSelectedListener(new DetailMenuHandler(this));

        // The last digit minus one is the subtype: 113 gives 2. A last digit of 0, as in 140,
        // gives 0.
        subtypeSpinner.setSelectedIndex(account.isEntry && type % 10 != 0 ? type % 10 - 1 : 0);

        remarkView.setText(account.remark);
        selectedCategory = account.colorIndex;
        selectCategory(categoryButtons, selectedCategory);

        // Watchers and click handlers are attached after the fields are filled, so the initial
        // setText above does not reach this watcher.
        amountInput.addTextChangedListener(new ExpressionWatcher(1, this)); //金额输入框的textwatcher侦听
        confirmButton.setOnClickListener(new DetailClickHandler(this , 0)); //点击保存按钮时侦听
        cancelButton.setOnClickListener(new DetailClickHandler(this , 1));

        //构建时间选择器
        TimePickerBuilder pb = new TimePickerBuilder(requireContext(), new MultiHandler(this, 2, dateChange));
        pb.setTimeSelectChangeListener(new DateSelectListener(1));
        // Only the sixth field is turned off, matching the minute precision of the date text.
        pb.setType(new boolean[]{true, true, true, true, true, false});
        pb.setCancelText(getString(R.string.picker_cancel));
        pb.setSubmitText(getString(R.string.picker_confirm));
        pb.setCancelColor(ContextCompat.getColor(requireContext(), R.color.orange_yellow_picker_button_text));
        pb.setSubmitColor(ContextCompat.getColor(requireContext(), R.color.orange_yellow_picker_button_text));
        pb.setContentGravity(17);
        pb.setDialogMode();
        pb.setOnDismissListener(new DismissListener(1));
        pb.setItemVisibleCount(5);
        pb.setLineSpacingMultiplier(2.0f);
        pb.isAlphaGradient(true);
        datePickerDialog = pb.build();
        Dialog dialog1 = datePickerDialog.dialog;
        // With outside touches ignored, the picker closes only through its own buttons.
        dialog1.setCanceledOnTouchOutside(false);//设置点击周围不消失
        // Stretches the picker container to full width with no side margins and anchors it with
        // the same gravity value the window uses below.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        params.leftMargin = 0;
        params.rightMargin = 0;
        datePickerDialog.getDialogContainerLayout().setLayoutParams(params);
        Window window = dialog1.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画
            window.setGravity(80);//改成Bottom,底部显示
            window.setDimAmount(0.3f);//设置背景变暗程度
        }
        dateChange.setOnClickListener(new DetailClickHandler(this , 2)); //点击日期调出日期选择器


        //读取theme配色
        primaryColor = viewModel.getThemeType2();
        secondaryColor = viewModel.getThemeCustomColor2();
        final int color = ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());
        if (color == 0)
            ContextCompat.getColor(requireContext(), R.color.md_amber_A200);
        else
            ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());
    }

    /**
     * Shows the subtype spinner only for entries whose selected type index is not 4. Visibility
     * reads the spinner's current index, while the list follows the type argument: indexes 0 to 3
     * attach their subtype list, and any other index, or a non-entry account, only resets the
     * selection to 0.
     */
    public final void updateSubtypes(int type) {
        subtypeSpinner.setVisibility(account.isEntry && typeSpinner.getSelectedIndex() != 4 ? View.VISIBLE : View.GONE);
        if (!account.isEntry)
            subtypeSpinner.setSelectedIndex(0);
        else {
            List<String> subtypeStrings;
            switch (type) {
                case 0: //支出
                    String[] expenseTypeStrings = getResources().getStringArray(R.array.subtype_expense);
                    subtypeStrings = Arrays.asList(expenseTypeStrings);
                    subtypeSpinner.attachDataSource(subtypeStrings);
                    break;

                case 1: //收入
                    String[] cincomeStrings = getResources().getStringArray(R.array.subtype_cincome);
                    subtypeStrings = Arrays.asList(cincomeStrings);
                    subtypeSpinner.attachDataSource(subtypeStrings);
                    break;

                case 2: //负债
                    String[] paymentStrings = getResources().getStringArray(R.array.subtype_payment);
                    subtypeStrings = Arrays.asList(paymentStrings);
                    subtypeSpinner.attachDataSource(subtypeStrings);
                    break;

                case 3: //转账
                    String[] transferStrings = getResources().getStringArray(R.array.subtype_transfer);
                    subtypeStrings = Arrays.asList(transferStrings);
                    subtypeSpinner.attachDataSource(subtypeStrings);
                    break;

                default:
                    subtypeSpinner.setSelectedIndex(0);
                    break;
            }
        }
    }

    public final void selectCategory(ImageButton[] icons, int category) {
        // Expects at least eight buttons in icons. The button whose index equals category is
        // marked selected and framed; a category outside 0 to 7 leaves none selected.
        for (int i = 0; i < 8; i++) {
            icons[i].setSelected(i == category);
            if (i == category) {
                icons[i].setImageResource(R.drawable.ic_account_category_frame);
                icons[i].setColorFilter(ContextCompat.getColor(requireContext(), R.color.deep_purple_500));
            } else {
                icons[i].setImageResource(2131099935);
            }
        }
    }

    public final void saveAccount() {
        // With no account, nothing is read or saved.
        if (account != null) {
            // Every minus sign is removed, so the sign shown for entries never becomes part of
            // money.
            String amountString = amountInput.getText().toString().replace("-", "");
            // A blank amount shows a toast and returns before any field of account is changed.
            if (!AppUtils.isNotEmpty( amountString )) {  //未输入金额点击保存按钮时弹Toast提醒
                Toast.makeText(requireContext().getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Commas are stripped and the value is scaled to hundredths. longValue drops
                // further digits, so "1,234.567" becomes 123456.7 and then 123456.
                account.money = new BigDecimal(amountString.replaceAll("[,]","")).multiply(new BigDecimal("100")).longValue();
            } catch (NumberFormatException e) {
                // Text that BigDecimal cannot parse also returns before any field is changed.
                Toast.makeText(requireContext().getApplicationContext(), "金额格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            account.timestamp = date.getTime();
            account.stringTime = d_2.x( date.getTime() , "yyyy-MM-dd'T'HH:mm:ss'Z'");
            // Non-entry code is 10 plus the type index, so index 3 gives 13.
            int type = 10;
            if (account.isEntry) {
                // Entry code is 100 plus ten per type index plus the subtype index plus one: type
                // 1 with subtype 2 gives 113. Type 4 adds the subtype index without the one,
                // giving 140 for subtype 0.
                type = 100 + (typeSpinner.getSelectedIndex() * 10);
                type += typeSpinner.getSelectedIndex() != 4 ? (subtypeSpinner.getSelectedIndex() + 1) : subtypeSpinner.getSelectedIndex();
            } else
                type += typeSpinner.getSelectedIndex();
            account.typeDetail = String.valueOf(type);
            account.typeDescribe = ThemeColors.getTypeName(requireContext(), type);

            account.remark = AppUtils.isNotEmpty( remarkView.getText().toString() ) ? remarkView.getText().toString() : "";
            account.colorIndex = selectedCategory;
            // Clamps the index so the color table lookup stays inside its eight entries.
            int category = selectedCategory >= CATEGORY_COLORS.length || selectedCategory < 0 ? 0 : selectedCategory;
            account.color = CATEGORY_COLORS[category];

            String json = new Gson().toJson(account);
            Timber.d("修改后的dataAccount账单信息：%s", json);

            //在后台线程更新账单
            AccountDao dao = viewModel.repository.dao;
            // The DAO call runs on an IO scheduler thread, not the main thread.
            // AccountSaveCallback receives the outcome along with the view model and account.
            Completable.fromCallable(new DaoSingleTask(dao, account, 1)).subscribeOn(Schedulers.io())
                    .subscribe(new AccountSaveCallback(viewModel, account, 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-resolved on every resume; a result of 0 leaves the save button's background untinted.
        int color = ThemeColors.resolveColor(primaryColor, secondaryColor, requireContext());
        if (color != 0)
            this.confirmButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AccountsActivity) requireActivity()).setSupportActionBar(null);
        // The support action bar was cleared above so the activity no longer holds this view's
        // toolbar. The view references are dropped because the fragment outlives its view.
        toolbar = null;
        typeSpinner = null;
        confirmButton = null;
        cancelButton = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard for this view whenever the fragment stops.
        AppUtils.hideKeyboard(requireContext(), requireView());
    }
}
