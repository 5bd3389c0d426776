/*
 * A runnable that renders the fraction tip's formula string resource into the text view through
 * Markwon. Since it holds everything it needs, it can be posted to run later. kind is only stored.
 */
package tasks;

import android.app.Activity;
import android.widget.TextView;

import com.example.simplecalculate.R;

import io.noties.markwon.Markwon;

/**
 * 在布局完成后渲染公式。kind 1：分数提示对话框里的示例公式。
 */
public final class LatexRenderTask implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Markwon markwon;
    public final TextView textView;

    public LatexRenderTask(int kind, Activity activity, Markwon markwon, TextView textView) {
        this.kind = kind;
        this.activity = activity;
        this.markwon = markwon;
        this.textView = textView;
    }

    @Override
    public void run() {
        markwon.setMarkdown(textView, activity.getString(R.string.fraction_tip_formula));
    }
}
