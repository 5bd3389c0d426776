/*
 * Handles one memory key per listener, choosing the action by key. Keys 0 and 1 work on
 * group.memory directly: 0 clears it and 1 writes it into the activity's expression and input. The
 * other keys parse the number shown in group.displayView and add it to or subtract it from the
 * stored value.
 */
package memorykeys;

import android.view.View;

import com.example.simplecalculate.ui.activity.MainActivity;

import common.ButtonGroup;

import java.math.BigDecimal;

/**
 * 内存键：0 MC 清零，1 MR 读出到表达式，2 M+ 加上当前结果，3 M- 减去当前结果。
 */
public final class MemoryButtonListener implements View.OnClickListener {
    public final ButtonGroup group;
    public final int key;

    public MemoryButtonListener(ButtonGroup group, int key) {
        this.group = group;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        switch (key) {
            case 0:
                group.memory.value = 0.0;
                return;
            case 1: {
                // BigDecimal.valueOf keeps the double's short decimal form and stripTrailingZeros
                // drops zeros, so 5.0 becomes "5". toPlainString then keeps 1000.0 as "1000"
                // rather than "1E+3".
                String value = BigDecimal.valueOf(group.memory.value).stripTrailingZeros().toPlainString();
                MainActivity activity = group.listener.activity;
                // The same text goes to both expression arguments and, on the next line, to the
                // input. The memory value itself is left unchanged.
                activity.appendToExpressions(value, value);
                activity.appendInput(value);
                return;
            }
            default:
                // The shown result without its "," grouping; text that is no number adds nothing.
                double shown;
                try {
                    shown = Double.parseDouble(group.displayView.getText().toString().replace(",", ""));
                } catch (NumberFormatException e) {
                    return;
                }
                // Key 2 adds, and any other key reaching here subtracts. For example, memory 10
                // with "1,234.5" shown and key 3 leaves -1224.5.
                group.memory.value += key == 2 ? shown : -shown;
        }
    }
}
