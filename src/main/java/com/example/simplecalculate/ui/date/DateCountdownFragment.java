/*
 * Edits one countdown entry taken from a list shared through an activity-scoped
 * DateLiveDataViewModel. onCreate picks the theme color and reads the entry's position from the
 * "index" argument. onCreateView builds a bottom date-picker dialog, loads the entry into the form
 * fields and wires the buttons, the spinner and the toolbar. The save menu item calls
 * saveCountdown, which writes the form back into the same entry object, reorders the list when the
 * entry is pinned, republishes the list and then leaves the screen.
 */
package com.example.simplecalculate.ui.date;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.account.DateSelectListener;
import com.example.simplecalculate.ui.account.DismissListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener;
import com.example.simplecalculate.ui.activity.DateActivity;
import theme.ThemeColors;
import util.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class DateCountdownFragment extends Fragment {
    /**
     * Position used when the "index" argument is missing.
     */
    public static final int defaultIndex = 0;

    public Toolbar toolbar;
    public NiceSpinner cycleSpinner;
    public Button deleteButton;
    public Button cancelButton;
    public EditText nameEdit;
    public Button dateButton;
    public EditText cycleNumberEdit;
    public EditText memoEdit;
    public SwitchCompat topSwitch;
    public DateLiveDataViewModel viewModel;
    /**
     * Raw list held by the view model; every element read here is cast to CountdownData.
     */
    public List countdownList;
    public CountdownData countdown;
    /**
     * Position of the edited entry in countdownList; it stays 0 when there are no arguments.
     */
    public int index;
    /**
     * Date shown on dateButton and written out as the target date by saveCountdown.
     */
    public Calendar calendar;

    /**
     * Picker built in onCreateView; its dialog is used for the bottom-sheet-like date selection.
     */
    public TimePickerView dialogHolder;
    public int primaryColorKey;
    public int accentColorKey;
    /**
     * Color used for the picker buttons and for the checked switch track.
     */
    public int themeColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primaryColorKey = CodeConfig.themeType;
        accentColorKey = CodeConfig.customColor;
        int fallbackColor = ThemeColors.resolveColor(
                primaryColorKey,
                accentColorKey,
                requireContext()
        );

        // A resolved value of 0 means no theme color, so the baseorg color resource is used;
        // otherwise themeColor takes the resolved color.
        if (fallbackColor == 0) {
            themeColor = ContextCompat.getColor(requireContext(), R.color.baseorg);
        } else {

            themeColor = ThemeColors.resolveColor(
                    primaryColorKey,
                    accentColorKey,
                    requireContext()
            );
        }


        // Scoping to the activity returns the same view model instance to every fragment of that
        // activity, so edits here change the list other screens observe.
        ViewModelProvider viewModelBuilder = new ViewModelProvider(requireActivity());
        viewModel = viewModelBuilder.get(DateLiveDataViewModel.class);
        countdownList = (List) viewModel.getLiveData().getValue();
        Bundle args = getArguments();
        if (args != null) {
            // For example, arguments holding index 2 make this screen edit the third entry of the
            // list.
            index = args.getInt("index", defaultIndex);
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        calendar = Calendar.getInstance();
        // DateFragmentCallbacks is given both as the picker's select callback and as the
        // custom-layout callback for picker_date.
        TimePickerBuilder builder = new TimePickerBuilder(
                requireContext(),
                new DateFragmentCallbacks(
                        this
                )
        );
        builder.setLayoutRes(R.layout.picker_date,
                new DateFragmentCallbacks(
                        this
                )
        );
        builder.setTimeSelectChangeListener(
                new DateSelectListener(
                        3
                )
        );
        // The picker's type flags run year, month, day, hour, minute, second, so only the date
        // wheels are shown.
        builder.setType(
                new boolean[]{
                        true,
                        true,
                        true,
                        false,
                        false,
                        false}
        );
        builder.setCancelText(getString(R.string.where_date));
        builder.setSubmitText(getString(R.string.select_date_tip));
        builder.setCancelColor(themeColor);
        builder.setSubmitColor(themeColor);
        builder.setContentGravity(Gravity.CENTER);
        // Dialog mode makes the picker build its own Dialog, which is read from
        // dialogHolder.dialog below.
        builder.setDialogMode();
        builder.setOnDismissListener(
                new DismissListener(
                        4
                )
        );
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);

        dialogHolder = builder.build();
        Dialog dialog = dialogHolder.dialog;
        // 禁用点击背景关闭对话框
        dialog.setCanceledOnTouchOutside(false);
        // The container spans the full width and half the screen height at the bottom; for
        // example, a 2000-pixel-tall screen gives a 1000-pixel container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (AppUtils.getScreenHeight(requireContext()) * 0.5),
                Gravity.BOTTOM
        );
        params.leftMargin = 0;
        params.rightMargin = 0;
        dialogHolder.getDialogContainerLayout().setLayoutParams(params);
        dialogHolder.getDialogContainerLayout().setBackground(
                ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.sh_background
                )
        );
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.3f);
        }
        // 获取编辑的对象，数据准备
        countdownList = (List) viewModel.getLiveData().getValue();
        countdown = (CountdownData) countdownList.get(index);
        // The stored text is parsed with the same pattern saveCountdown writes; on a null result
        // the calendar keeps the current time.
        Date targetDate = com.bumptech.glide.d_2.K(countdown.getTargetDate(), "yyyy-MM-dd HH:mm:ss");
        if (targetDate != null) {
            calendar.setTime(targetDate);
        }
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_date_countdown, container, false);
        if (view != null) {
            // Insets padding applies to the view11 and top_date_show_layout views, with mode 2,
            // through a listener on the window's root decor view.
            InsetsPaddingListener listener2 = new InsetsPaddingListener(
                    view.findViewById(R.id.view11),
                    view.findViewById(R.id.top_date_show_layout),
                    2
            );
            View decorView = requireActivity().getWindow().getDecorView().getRootView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, listener2);
        }
        deleteButton = view.findViewById(R.id.button_del_date);
        cancelButton = view.findViewById(R.id.button_cancel_date);
        toolbar = view.findViewById(R.id.toolbar_date);
        nameEdit = view.findViewById(R.id.edit_text_date_name);
        cycleNumberEdit = view.findViewById(R.id.edit_text_cycle_number);
        memoEdit = view.findViewById(R.id.edit_text_memo);

        topSwitch = view.findViewById(R.id.switch_top);

        dateButton = view.findViewById(R.id.button_date);
        cycleSpinner = view.findViewById(R.id.cycle_spinner);
        // 切换"置顶"开关
        topSwitch.setChecked((countdownList.size() == index + 1));
        int newColor = themeColor;
        SwitchCompat switchCompat = topSwitch;

        // Only the checked track is tinted, by coloring the drawable the track's state list
        // currently shows; this relies on the track being a StateListDrawable over a
        // GradientDrawable.
        if (switchCompat.isChecked()) {
            GradientDrawable gd = (GradientDrawable) ((StateListDrawable) switchCompat.getTrackDrawable()).getCurrent();
            gd.setColor(newColor);
        }
        // 初始化编辑项内容
        nameEdit.setText(countdown.getCountdownName());
        cycleNumberEdit.setText(countdown.getMemoText());
        dateButton.setText(ThemeColors.formatDate(requireContext(), calendar));
        // The stored cycle type is used directly as the spinner position.
        cycleSpinner.setSelectedIndex(countdown.getCycleType());
        cycleNumberEdit.setText(String.valueOf(countdown.getCycleNumber()));
        memoEdit.setText(countdown.getMemoText());
        // Entries of type 0 get no delete button here, and onCreateOptionsMenu also hides their
        // save item, so this screen cannot change them.
        deleteButton.setVisibility(countdown.getType() == 0 ? View.GONE : View.VISIBLE);
        // 设置toolbar
        ((DateActivity) requireActivity()).setToolbar(toolbar);
        toolbar.setTitle(requireContext().getString(R.string.date_edit));
        // Modes 0 to 3 tell DateFragmentClickListener which control was tapped: navigation,
        // delete, cancel or the date button.
        toolbar.setNavigationOnClickListener(new DateFragmentClickListener(this, 0));
        // 使用 Options menu
        setHasOptionsMenu(true);
        // 设置点击事件
        deleteButton.setOnClickListener(new DateFragmentClickListener(this, 1));
        cancelButton.setOnClickListener(new DateFragmentClickListener(this, 2));
        dateButton.setOnClickListener(new DateFragmentClickListener(this, 3));
        // The cycle-number field is shown only for spinner position 1, the same rule the spinner
        // callback applies on later changes.
        cycleNumberEdit.setVisibility(cycleSpinner.getSelectedIndex() == 1 ? View.VISIBLE : View.GONE);
        cycleSpinner.setOnSpinnerItemSelectedListener(new DateFragmentCallbacks(this));

        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The screen closes only once the countdown is saved.
        if (item.getItemId() == R.id.item_save && saveCountdown()) {
            // Leaving through the nav controller returns to the previous destination, which sees
            // the republished list.
            NavController navController = Navigation.findNavController(requireView());
            navController.popBackStack();
        }
        // 确保事件不会继续传播
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        int accentColor2 = ThemeColors.resolveColor(
                primaryColorKey,
                accentColorKey,
                requireContext()
        );

        // Controls are recolored on each resume, but only when a theme color resolves to a
        // non-zero value.
        if (accentColor2 != 0) {
            // SRC_OVER draws the accent color over the delete button's background.
            deleteButton.getBackground().setColorFilter(accentColor2, PorterDuff.Mode.SRC_OVER);
            nameEdit.setTextColor(accentColor2);
            dateButton.setTextColor(accentColor2);
            cycleNumberEdit.setTextColor(accentColor2);
        }
    }

    /**
     * countdown is the object stored in the list, so each setter changes the list entry directly.
     * Fields set before the cycle-number check stay set even when that check returns early.
     * Returns whether it was saved.
     */
    public final boolean saveCountdown() {
        // An empty name stops the save before any field of the entry is changed.
        if (!AppUtils.isNotEmpty(nameEdit.getText().toString())) {
            Toast.makeText(requireContext().getApplicationContext(), requireContext().getString(R.string.nameEmpty), Toast.LENGTH_SHORT).show();
            return false;
        }
        countdown.setCountdownName(nameEdit.getText().toString());
        String date = com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", calendar.getTime());
        countdown.setTargetDate(date);
        // The minus flag is set when daysUntil returns a negative count for the new date, for
        // example -1.
        countdown.setMinusTag(ThemeColors.daysUntil(date) < 0);
        countdown.setTopTag(topSwitch.isChecked());
        countdown.setCycleType(cycleSpinner.getSelectedIndex());
        // A cycle number is read only for spinner position 1; other positions keep the entry's
        // previous cycle number.
        if (cycleSpinner.getSelectedIndex() == 1 && AppUtils.isNotEmpty(cycleNumberEdit.getText().toString())) {
            // parseInt throws NumberFormatException on non-digit text or on values outside the int
            // range.
            // Such text gets a toast and is not saved.
            try {
                Integer.parseInt(cycleNumberEdit.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(requireContext().getApplicationContext(), requireContext().getString(R.string.numberInvalid), Toast.LENGTH_SHORT).show();
                return false;
            }
            countdown.setCycleNumber(Integer.parseInt(cycleNumberEdit.getText().toString()));
        } else if (cycleSpinner.getSelectedIndex() == 1) {
            Toast.makeText(requireContext().getApplicationContext(), requireContext().getString(R.string.numberEmpty), Toast.LENGTH_SHORT).show();
            return false;
        }
        String memoText = memoEdit.getText().toString();
        // An empty memo is stored as an empty string.
        countdown.setMemoText(AppUtils.isNotEmpty(memoText) ? memoText : "");
        // The same object is appended and then the old slot is removed; since the append lands
        // after index, remove(index) removes the original, so [A,B,C] with index 0 becomes
        // [B,C,A].
        if (topSwitch.isChecked()) {
            countdownList.add(countdown);
            countdownList.remove(index);
        } else {
            // Unpinned entries keep their position; the element is the same object already there.
            countdownList.set(index, countdown);
        }
        // Setting the value notifies observers of the view model; LiveData.setValue must be called
        // on the main thread.
        viewModel.getLiveData().setValue(countdownList);
        return true;
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        // The save item is hidden for type-0 entries, matching the hidden delete button.
        menu.findItem(R.id.item_save).setVisible(countdown.getType() != 0);
    }

    /**
     * 释放Fragment持有的视图引用
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ((DateActivity) requireActivity()).setToolbar(null);
        toolbar = null;
        cycleSpinner = null;
        deleteButton = null;
        cancelButton = null;
        nameEdit = null;
        dateButton = null;
        cycleNumberEdit = null;
        memoEdit = null;
        topSwitch = null;
        // The list and the entry are cleared too; onCreateView reads them again from the view
        // model.
        countdownList = null;
        countdown = null;
    }

    /**
     * 停止时收起键盘
     */
    @Override
    public final void onStop() {
        super.onStop();
        // The keyboard is hidden when the screen stops so it does not stay open over the next
        // screen.
        AppUtils.hideKeyboard(requireContext(), requireView());
    }
}
