/*
 * Bottom sheet that lists history results as checkable rows and shows one statistic of the checked
 * values. onCreateView loads the rows from the arguments, makes each child of the mode strip a
 * mode button, and wires up the select-all box and the use button. Every later change ends in
 * onClick, which re-reads checkedValues, writes the result through statistic and refreshes the
 * buttons. The static statistic and joinItems work only on the values or items passed to them.
 */
package app.history.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.PasswordConfirmClickListener;
import com.example.simplecalculate.ui.account.ResultViewBinder;
import com.example.simplecalculate.ui.activity.ActivityCallback;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.apache.commons.lang3.math.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 历史统计：勾选历史结果，按所选方式（求和、平均值、个数、最大值、最小值）统计。确认后结果交回计算器，
 * 没有计算器回调时另存为一条历史记录。
 */
public final class AccountFragmentLogic extends BottomSheetDialogFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_MODE = 0;
    /** 勾选的结果 */
    public double[] checkedValues;
    /** 统计方式：0 求和，1 平均值，2 个数，3 最大值，4 最小值 */
    public int yearRange = DEFAULT_MODE;
    /** MainActivity 的回调；有回调时结果直接交回计算器 */
    public ActivityCallback callback;
    public boolean returnToMain;
    public TextView resultView;
    public SelectionAdapter adapter;
    public final List modeButtons = new ArrayList<>();

    /** 显示所选统计方式的结果 */
    public static void updateSelectionText(double[] values, int mode, TextView view) {
        view.setText(statistic(values, mode));
    }

    /** 所选统计方式的结果，没有勾选时为 0 */
    public static String statistic(double[] values, int mode) {
        // Null or no values leave the result at zero, so every mode then shows "0".
        BigDecimal result = BigDecimal.ZERO;
        if (values != null && values.length > 0) {
            BigDecimal sum = BigDecimal.ZERO;
            // Seeding with the first value rather than zero keeps max right for all-negative input
            // and min right for all-positive input.
            double max = values[0];
            double min = values[0];
            for (double value : values) {
                // BigDecimal.valueOf goes through Double.toString, so 0.1 and 0.2 add up to
                // exactly 0.3 rather than the double sum 0.30000000000000004.
                sum = sum.add(BigDecimal.valueOf(value));
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
            switch (mode) {
                case 1:
                    // Eleven decimals, rounded half up: {1, 1, 2} gives 4/3 = 1.33333333333, and
                    // {1, 2} gives 1.50000000000, shown as 1.5.
                    result = sum.divide(BigDecimal.valueOf(values.length), 11, RoundingMode.HALF_UP);
                    break;
                case 2:
                    result = BigDecimal.valueOf(values.length);
                    break;
                case 3:
                    result = BigDecimal.valueOf(max);
                    break;
                case 4:
                    result = BigDecimal.valueOf(min);
                    break;
                default:
                    result = sum;
                    break;
            }
        }
        // stripTrailingZeros alone would turn 100 into 1E+2; toPlainString writes it back as
        // "100".
        return result.stripTrailingZeros().toPlainString();
    }

    /**
     * 统计式：求和 "a+b+c"，平均值 "(a+b+c)÷3"（计算式用 "/"）；个数、最大值、最小值直接为结果。
     */
    public static String joinItems(int mode, List<SelectableItem> items, boolean expression) {
        // Modes 0 and 1 use every item in items as given, with its value text unchanged; the other
        // modes go through parseCheckedValues.
        StringBuilder sum = new StringBuilder();
        for (SelectableItem item : items) {
            sum.append(sum.length() > 0 ? "+" : "").append(item.value);
        }
        if (mode == 0) {
            return sum.toString();
        }
        if (mode == 1) {
            // Items 3 and 4 give "(3+4)÷2", or "(3+4)/2" when expression is true.
            return "(" + sum + ")" + (expression ? "/" : "÷") + items.size();
        }
        return statistic(SelectableItem.parseCheckedValues(items), mode);
    }

    /** 标出所选统计方式；没有勾选时统计按钮与结果不可用 */
    public void refreshButtons(TextView view, List buttons) {
        // When nothing is checked, every mode button and the result view are disabled, so the mode
        // cannot change until a row is checked.
        boolean any = checkedValues != null && checkedValues.length > 0;
        for (int i = 0; i < buttons.size(); i++) {
            View button = (View) buttons.get(i);
            button.setSelected(i == yearRange);
            button.setEnabled(any);
        }
        view.setEnabled(any);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_statistics, container, false);
        Bundle args = requireArguments();
        returnToMain = callback != null;
        adapter = new SelectionAdapter();
        adapter.items = MainActivity.toSelectableItems(args.getParcelableArrayList("dataBaseCalculates"),
                args.getBoolean("enableMoreStatistics"));
        resultView = view.findViewById(R.id.statistics_result);
        ViewGroup modes = view.findViewById(R.id.statistics_modes);
        for (int i = 0; i < modes.getChildCount(); i++) {
            modes.getChildAt(i).setOnClickListener(this);
            modeButtons.add(modes.getChildAt(i));
        }
        HorizontalScrollView scrollView = view.findViewById(R.id.statistics_modes_scroll);
        adapter.callback = new ResultViewBinder(this, resultView, new AtomicReference<>(modeButtons), scrollView);
        RecyclerView list = view.findViewById(R.id.statistics_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        CheckBox selectAll = view.findViewById(R.id.statistics_select_all);
        // The box is set before its listener is attached, so setup does not fire onCheckedChanged.
        // When the stored option is on, the call below does the select-all by hand.
        selectAll.setChecked(CodeConfig.optionChecked);
        selectAll.setOnCheckedChangeListener(this);
        if (CodeConfig.optionChecked) {
            onCheckedChanged(selectAll, true);
        }
        view.findViewById(R.id.statistics_use).setOnClickListener(new PasswordConfirmClickListener(this, resultView,
                new AtomicReference<>(adapter.items), selectAll, (AppCompatDialog) getDialog(), 1));
        // resultView is not a mode button, so this only computes the first result and button
        // states with the current mode.
        onClick(resultView);
        return view;
    }

    /** 全选：勾选或取消全部数字结果 */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        for (SelectableItem item : (List<SelectableItem>) adapter.items) {
            // Only items whose value NumberUtils.isNumber accepts get checked; unchecking clears
            // every item.
            item.checked = checked && NumberUtils.isNumber(item.value);
        }
        adapter.notifyDataSetChanged();
        onClick(resultView);
    }

    /** 统计方式按钮：换统计方式；其他视图只刷新结果 */
    @Override
    public void onClick(View view) {
        if (modeButtons.contains(view)) {
            yearRange = modeButtons.indexOf(view);
        }
        checkedValues = SelectableItem.parseCheckedValues(adapter.items);
        updateSelectionText(checkedValues, yearRange, resultView);
        refreshButtons(resultView, modeButtons);
    }
}
