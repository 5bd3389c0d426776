/*
 * Computes the span between two calendar dates and lets the user move one of them by a typed
 * number of days. startDate and endDate hold the two dates, and whichever of startButton or
 * endButton is selected decides which date stays fixed. Each key press in onClick edits the input
 * digits. refreshDisplay then parses them, shifts the other date by that many days, and writes
 * both dates and the formatDiff text to the screen. onCreateView finds the views before
 * resolveAccentColor sets their initial text, and it builds the date picker.
 */
package com.example.simplecalculate.ui.date;

import android.app.Dialog;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.calc.CalcHandler;
import app.calculator.BaseCalcFragment;
import app.store.PreferenceStore;
import app.ui.callbacks.MultiListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.account.DateSelectListener;

import eightbitlab.com.blurview.BlurView;

import theme.ThemeColors;

import timber.log.Timber;

import util.AppUtils;

import java.util.Calendar;

// 日期计算 Fragment
public class DateFragment extends BaseCalcFragment {

    /**
     * Used by onClick to append key tokens to input.
     */
    public final CalcHandler handler = new CalcHandler(10);

    // 数据存储
    public Calendar startDate; // 开始日期
    public Calendar endDate;   // 结束日期

    // 输入的天数
    public final StringBuilder input = new StringBuilder();

    // UI 组件
    public android.widget.ImageButton deleteButton;
    public TextView diffText;
    public LinearLayout containerLayout;
    public static final int DEFAULT_INDEX = 0;
    public Button startButton;
    public Button endButton;
    /**
     * The date picker dialog built in onCreateView.
     */
    public TimePickerView presenter;
    public Calendar calendar;
    public int themeType;
    public int customColor;
    public int accentColor;

    // 读取主题配色并初始化日期显示
    @Override
    public final void resolveAccentColor() {
        // Called from onCreateView only after startButton, endButton and diffText have been found,
        // because it writes their text.
        themeType = CodeConfig.themeType;
        customColor = CodeConfig.customColor;
        int theme = ThemeColors.resolveColor(themeType, customColor, requireContext());
        accentColor = theme == 0 ? ContextCompat.getColor(requireContext(), R.color.redTheme) : ThemeColors.resolveColor(themeType, customColor, requireContext());

        // 日期初始化
        startDate = Calendar.getInstance();
        // At first both fields refer to one Calendar object; refreshDisplay assigns a new instance
        // to whichever date it recomputes before changing it.
        endDate = startDate; // 初始令起始与结束相同

        String fmtStart = formatDate(startDate);
        // The initial difference reads as zero years, months and days, in Chinese or English
        // depending on the locale.
        String fmtEnd = AppUtils.isChinese(requireContext()) ? "0 年 0月 0天" : "0 Y 0 M 0 D";

        // 初始化按钮文字
        endButton.setText(fmtStart);
        startButton.setText(fmtStart);
        diffText.setText(fmtEnd);
        Timber.i("DateFragment 当前主题类型:%s,自定义主题颜色:%s", themeType, Integer.toHexString(customColor));
    }

    // 应用主题色
    public final void applyColor(int theme) {
        // A colour of 0 leaves the delete button and the container with their layout colours.
        if (theme == 0) return;
        // 删除按钮的背景色修改
        deleteButton.setBackgroundColor(theme);

        // 界面容器颜色修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = containerLayout.getBackground();
            // BlendModeColorFilter exists from API 29; older versions use the PorterDuff overload
            // with the same SRC_OVER mode, which draws the colour over the background.
            drawable.setColorFilter(new BlendModeColorFilter(theme, BlendMode.SRC_OVER));
        } else containerLayout.getBackground().setColorFilter(theme, PorterDuff.Mode.SRC_OVER);
    }

    // 工具：格式化日期
    public final String formatDate(Calendar c) {
        // Calendar.MONTH counts from 0, so 1 is added; e.g. 5 March 2024 becomes 2024年3月5日 or
        // 2024/3/5.
        int month = c.get(Calendar.MONTH) + 1;
        return AppUtils.isChinese(requireContext()) ? c.get(Calendar.YEAR) + "年" + month + "月" + c.get(Calendar.DATE) + "日" :
                c.get(Calendar.YEAR) + "/" + month + "/" + c.get(Calendar.DATE);
    }

    // 工具：计算差值并格式化为 "X 年 Y 月 Z 日\n(N 天)"
    public final String formatDiff(Calendar start, Calendar end) {
        // diff is negative when end is before start; that branch swaps the roles, so years, months
        // and days are always counted from the earlier date to the later one.
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        int years, months, laterDay, earlierDay;

        Calendar earlier = start;
        if (diff < 0) {
            diff = -diff;
            earlier = end;
            years = start.get(Calendar.YEAR) - end.get(Calendar.YEAR);
            months = start.get(Calendar.MONTH) - end.get(Calendar.MONTH);
            if (months < 0) {
                years--;
                months += 12;
            }
            laterDay = start.get(Calendar.DATE);
            earlierDay = end.get(Calendar.DATE);
        } else {
            years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
            months = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            if (months < 0) {
                years--;
                months += 12;
            }
            laterDay = end.get(Calendar.DATE);
            earlierDay = start.get(Calendar.DATE);
        }
        // Example, 20 Nov 2023 to 10 Feb 2024: years is 1 and months is 1 - 10 = -9, which becomes
        // 0 years 3 months. Days is 10 - 20 = -10, which borrows a month to give 2 months, and
        // counting from 20 Jan to 10 Feb gives 21 days.
        int days = laterDay - earlierDay;
        if (days < 0) {
            // 日数不足时向月份借位
            months--;
            if (months < 0) {
                years--;
                months += 12;
            }
            // The days count from the earlier date moved forward by the whole months, up to the
            // later date (earlier + diff). For example, Dec 15 to Mar 1 gives 2 months (to Feb 15)
            // and 14 days, and Jan 31 to Mar 1 gives 1 month (to Feb 28) and 1 day.
            Calendar moved = (Calendar) earlier.clone();
            moved.add(Calendar.MONTH, years * 12 + months);
            // Adding 12 hours before dividing by one day rounds to the nearest whole day, so a
            // one-hour daylight-saving shift does not lose a day.
            days = (int) ((earlier.getTimeInMillis() + diff - moved.getTimeInMillis() + 43200000L) / 86400000L);
        }
        // 总天数按四舍五入计算
        long totalDays = (diff + 43200000L) / 86400000L;
        // totalDays is grouped with commas by CalcHandler.formatWithSeparator; for example, a
        // 23-hour span counts (23 + 12) / 24 = 1 day.
        return AppUtils.isChinese(requireContext()) ? years + "年 " + months + "月 " + days + "日\n(" + CalcHandler.formatWithSeparator(getContext(), String.valueOf(totalDays), ",") + "天)" : years + " Y " + months + " M " + days + " D\n(" + CalcHandler.formatWithSeparator(getContext(), String.valueOf(totalDays), ",") + " days)";
    }

    // 根据输入天数更新日期显示
    public final void refreshDisplay() {
        // An empty input becomes 0, so Integer.parseInt below always gets a digit; a leading 0
        // followed by anything but a dot is dropped, so 05 becomes 5.
        if (input.length() == 0) input.append(0);
        else if (input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) != '.'){
            input.delete(0, 1); // 如果第一位是零第二位不是点则删除该零
        }

        // With start selected, startDate stays fixed and endDate is set N days later; otherwise
        // endDate stays fixed and startDate is moved N days earlier.
        if (startButton.isSelected()) {  // 如果是开始日期按钮处于选中时
            endDate = Calendar.getInstance();
            // 如果是"开始日"，基于当前开始日进行偏移
            endDate.setTimeInMillis(startDate.getTimeInMillis() + (long) Integer.parseInt(input.toString()) * 86400000L);
            endButton.setText(formatDate(endDate));
        } else {
            startDate = Calendar.getInstance();
            // 如果是"结束日"，基于当前结束日反推开始日
            startDate.setTimeInMillis(endDate.getTimeInMillis() - (long) Integer.parseInt(input.toString()) * 86400000L);
            startButton.setText(formatDate(startDate));
        }
        // Offsets use fixed 24-hour days, so across a daylight-saving change the time of day can
        // move by an hour; the half-day rounding in formatDiff absorbs this.
        diffText.setText(formatDiff(startDate, endDate));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A token is appended only while input is shorter than 7 characters, so input never holds
        // more than 7 characters.
        int limit = 7;
        if (id == R.id.button_delete) {
            // Deleting from an empty input does nothing here, and refreshDisplay then shows 0.
            if (input.length() != 0) {
                input.delete(input.length() - 1, input.length());
            }
        }
        else if (id == R.id.button_dot) {
            // An empty input gets 0. rather than a bare dot.
            if (input.length() == 0)
                handler.appendExpressionToken("0.", input);
            else if (input.length() > 0 && input.length() < limit)
                handler.appendExpressionToken(".", input);
        }
        else if (id == R.id.button_zero) {
            if (input.length() < limit)
                handler.appendExpressionToken("0", input);
        }
        else if (id == R.id.button_one) {
            if (input.length() < limit)
                handler.appendExpressionToken("1", input);
        }
        else if (id == R.id.button_two) {
            if (input.length() < limit)
                handler.appendExpressionToken("2", input);
        }
        else if (id == R.id.button_three) {
            if (input.length() < limit)
                handler.appendExpressionToken("3", input);
        }
        else if (id == R.id.button_four) {
            if (input.length() < limit)
                handler.appendExpressionToken("4", input);
        }
        else if (id == R.id.button_five) {
            if (input.length() < limit)
                handler.appendExpressionToken("5", input);
        }
        else if (id == R.id.button_six) {
            if (input.length() < limit)
                handler.appendExpressionToken("6", input);
        }
        else if (id == R.id.button_seven) {
            if (input.length() < limit)
                handler.appendExpressionToken("7", input);
        }
        else if (id == R.id.button_eight) {
            if (input.length() < limit)
                handler.appendExpressionToken("8", input);
        }
        else if (id == R.id.button_nine) {
            if (input.length() < limit)
                handler.appendExpressionToken("9", input);
        }
        else {
            // Clicks from any other view return before refreshDisplay, so the dates stay as they
            // are.
            return;
        }
        refreshDisplay();
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on delete clears the input; refreshDisplay then puts 0 back, so the moved
        // date becomes equal to the fixed one.
        if (v.getId() == R.id.button_delete) {
            // 清空
            input.delete(0, input.length());
            refreshDisplay();
        }
        // Returning true consumes every long press on the views this is bound to.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-resolving the colour on each resume reapplies it to the delete button and the
        // container.
        int theme = ThemeColors.resolveColor(themeType, customColor, requireContext());
        // 重新应用主题色
        applyColor(theme);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_date, container, false);

        View dialogContainerCompat = root.findViewById(R.id.box_root);
        // The insets listener is registered on the activity's root view and is given box_root.
        View rootView = this.requireActivity().getWindow().getDecorView().getRootView();
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener2(dialogContainerCompat, 6));
        // 模糊背景初始化
        setupBlur(root.findViewById(R.id.blurView), root);

        // 控件初始化
        startButton = root.findViewById(R.id.btn_start);
        endButton = root.findViewById(R.id.btn_end);
        diffText = root.findViewById(R.id.tv_total_diff);
        containerLayout = root.findViewById(R.id.box_container);

        // 调用配色
        resolveAccentColor();

        // A one-slot holder shared by PreferenceStore and the MultiListener with code 13, so both
        // use the same TextView reference.
        TextView[] value = new TextView[1];
        TimePickerBuilder builder = new TimePickerBuilder(requireContext(), new MultiListener(12, this));
        builder.setTimeSelectChangeListener(new DateSelectListener(4));
        builder.setLayoutRes(R.layout.picker_date, new PreferenceStore(this, value, 29));
        // Only the year, month and day columns are shown.
        builder.setType((new boolean[]{true, true, true, false, false, false}));
        builder.setSubmitText(getString(R.string.confirm));
        builder.setCancelText(getString(R.string.cancel));
        builder.setSubmitColor(accentColor);
        builder.setCancelColor(accentColor);
        builder.setContentGravity(17);
        builder.setTimeSelectChangeListener(new MultiListener(13, value));
        builder.setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.grayColorButton));
        builder.setDialogMode();
        builder.setItemVisibleCount(5);
        builder.setLineSpacingMultiplier(2.0f);
        builder.isAlphaGradient(true);
        presenter = builder.build();
        Dialog dialog = presenter.dialog;
        // 对话框基本显示参数配置
        dialog.setCanceledOnTouchOutside(false);
        // The panel is full width, half the screen high and anchored to the bottom, e.g. 1200 px
        // on a 2400 px screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppUtils.getScreenHeight(requireContext())) * 0.50), Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        presenter.getDialogContainerLayout().setLayoutParams(params);
        // 风格设计
        presenter.getDialogContainerLayout().setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_top_big));
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.PickerView);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setDimAmount(0.30f);
        }

        // 按钮监听绑定
        deleteButton = root.findViewById(R.id.button_delete);
        Button dot = root.findViewById(R.id.button_dot);
        Button zero = root.findViewById(R.id.button_zero);
        Button one = root.findViewById(R.id.button_one);
        Button two = root.findViewById(R.id.button_two);
        Button three = root.findViewById(R.id.button_three);
        Button four = root.findViewById(R.id.button_four);
        Button five = root.findViewById(R.id.button_five);
        Button six = root.findViewById(R.id.button_six);
        Button seven = root.findViewById(R.id.button_seven);
        Button eight = root.findViewById(R.id.button_eight);
        Button nine = root.findViewById(R.id.button_nine);

        // 注册点击监听
        dot.setOnClickListener(this);
        zero.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        // 天数只接受整数，禁用小数点按钮
        dot.setEnabled(false);
        dot.setTextColor(ContextCompat.getColor(requireContext(), R.color.cfg_line_color));
        // 默认将开始日设置为选中
        startButton.setSelected(true);
        // 日期选择注册
        endButton.setOnClickListener(new DateTypeClickListener(this, 0));
        startButton.setOnClickListener(new DateTypeClickListener(this, 1));

        // 应用主题色（为 0 时不处理）
        applyColor(ThemeColors.resolveColor(themeType, customColor, requireContext()));

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放资源
        containerLayout = null;
        // Only view references are cleared here; presenter, the dates and input are kept.
        startButton = null;
        endButton = null;
        diffText = null;
        deleteButton = null;
    }
}
