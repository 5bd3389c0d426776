package common;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.simplecalculate.ui.activity.MainActivity;

/**
 * 表达式显示变化时，让覆盖其上的光标输入框保持同样的字号。
 */
public final class ExpressionWatcher implements TextWatcher {
    public final int kind;
    public final MainActivity activity;

    public ExpressionWatcher(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inputEditText.setTextSize(0, activity.expressionView.getTextSize());
    }
}
