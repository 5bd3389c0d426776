/*
 * Scrolls a horizontal row of buttons to its first selected child. It expects the scroll view's
 * first child to be the ViewGroup holding the buttons, and it does nothing when none is selected.
 */
package selection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 滚动按钮行，使选中的按钮可见。
 */
public final class ScrollRunnable implements Runnable {
    public final HorizontalScrollView scrollView;
    public final int kind;

    public ScrollRunnable(HorizontalScrollView scrollView, int kind) {
        this.scrollView = scrollView;
        this.kind = kind;
    }

    @Override
    public void run() {
        ViewGroup row = (ViewGroup) scrollView.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i);
            if (button.isSelected()) {
                // getLeft is measured within the row, which lines up with the scroll view's x
                // scroll. This brings the selected button's left edge to the left side, and the
                // loop then stops.
                scrollView.smoothScrollTo(button.getLeft(), 0);
                return;
            }
        }
    }
}
