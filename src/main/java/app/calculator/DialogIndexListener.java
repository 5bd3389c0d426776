/*
 * Wheel selection callback that writes the picked position into the DataSelectDialog's left or
 * right index.
 */
package app.calculator;

import com.example.simplecalculate.ui.fragment.DataSelectDialog;

import com.contrarywind.listener.OnItemSelectedListener;

/**
 * 选择单位
 */
public final class DialogIndexListener implements OnItemSelectedListener {
    public final int index;
    public final DataSelectDialog dialog;

    public DialogIndexListener(DataSelectDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(int i) {
        // 0 writes leftIndex; any other value writes rightIndex.
        switch (index) {
            case 0 -> {
                dialog.leftIndex = i;
            }
            default -> {
                dialog.rightIndex = i;
            }
        }
    }
}
