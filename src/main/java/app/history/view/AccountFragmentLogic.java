package app.history.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.ResultViewBinder;
import com.example.simplecalculate.ui.activity.ActivityCallback;
import com.example.simplecalculate.ui.activity.MainActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 历史统计对话框：勾选历史结果，按所选方式（求和、平均值、个数、最大值、最小值）统计，结果可交回计算器。
 */
public final class AccountFragmentLogic extends DialogFragment implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    /** 勾选的结果 */
    public double[] checkedValues;
    /** 统计方式：0 求和，1 平均值，2 个数，3 最大值，4 最小值 */
    public int yearRange = DEFAULT_MODE;
    public ActivityCallback callback;
    public TextView resultView;
    public List modeButtons = new ArrayList<>();

    /** 显示所选统计方式的结果，没有勾选时为 0 */
    public static void updateSelectionText(double[] values, int mode, TextView view) {
        BigDecimal result = BigDecimal.ZERO;
        if (values != null && values.length > 0) {
            BigDecimal sum = BigDecimal.ZERO;
            double max = values[0];
            double min = values[0];
            for (double value : values) {
                sum = sum.add(BigDecimal.valueOf(value));
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
            switch (mode) {
                case 1:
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
        view.setText(result.stripTrailingZeros().toPlainString());
    }

    /** 标出所选统计方式；没有勾选时统计按钮不可用 */
    public void refreshButtons(TextView view, List buttons) {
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
        SelectionAdapter adapter = new SelectionAdapter();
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
        view.findViewById(R.id.statistics_use).setOnClickListener(this);
        checkedValues = SelectableItem.parseCheckedValues(adapter.items);
        updateSelectionText(checkedValues, yearRange, resultView);
        refreshButtons(resultView, modeButtons);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.statistics_use) {
            if (callback != null) {
                callback.onResult(resultView.getText().toString());
            }
            dismiss();
            return;
        }
        yearRange = modeButtons.indexOf(view);
        updateSelectionText(checkedValues, yearRange, resultView);
        refreshButtons(resultView, modeButtons);
    }
}
