/*
 * Supplies the theme settings that JLatexMathPlugin applies to MainActivity's formulas, with the
 * kind chosen at construction deciding alignment and colour.
 */
package com.example.simplecalculate.ui.activity;

import io.noties.markwon.ext.latex.JLatexMathPlugin;
import ru.noties.jlatexmath.JLatexMathDrawable;

/**
 * MainActivity 的回调。kind：0 统计对话框，1 分数面板的公式样式，2 提示对话框的公式样式，3 内存键。
 */
public final class ActivityCallback implements JLatexMathPlugin.BuilderConfigure {
    public final MainActivity activity;
    public final int kind;

    public ActivityCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void configureBuilder(JLatexMathPlugin.Builder builder) {
        // Only kind 1 gets left alignment and the expression text colour; every other kind is
        // centred and keeps the theme's default colour.
        if (kind == 1) {
            // The panel formula takes the colour of the expression text.
            builder.theme().textColor(activity.expressionView.getCurrentTextColor())
                    .blockHorizontalAlignment(JLatexMathDrawable.ALIGN_LEFT);
        } else {
            builder.theme().blockHorizontalAlignment(JLatexMathDrawable.ALIGN_CENTER);
        }
    }
}
