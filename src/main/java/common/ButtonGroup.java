/*
 * A plain holder with public fields and no behaviour; its users set and read the views, the shared
 * MemoryValue and the ActivityCallback.
 */
package common;

import android.view.View;
import android.widget.TextView;

import com.example.simplecalculate.ui.activity.ActivityCallback;

import fraction.MemoryValue;

/**
 * 内存键 MC、MR、M+、M- 与它们共用的内存值和结果显示。
 */
public final class ButtonGroup {
    public MemoryValue memory;
    public View clearButton;
    public View recallButton;
    public View addButton;
    public View subtractButton;
    public TextView displayView;
    public ActivityCallback listener;
}
