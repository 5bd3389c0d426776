/*
 * Steps the style carousel one place left or right from the item under its centre. The step is
 * clamped to the icon list; the carousel scrolls there and that style is applied at once.
 */
package app.calculator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The left (kind 0) and right (kind 1) buttons of the style carousel: move one style over and
 * apply it.
 */
public final class PickerButtonListener implements View.OnClickListener {
    public final ModePickerFragment fragment;
    public final int kind;

    public PickerButtonListener(ModePickerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        RecyclerView list = fragment.recyclerView;
        View center = list.findChildViewUnder(list.getWidth() / 2f, list.getHeight() / 2f);
        // With no child under the centre, counting starts from position 3.
        int current = center == null ? 3 : list.getChildAdapterPosition(center);
        // The target is clamped to 0..size-1, so at the first style the left button stays on 0,
        // and with 10 icons the right button stops at 9.
        int target = Math.max(0, Math.min(fragment.iconIds.size() - 1, current + (kind == 0 ? -1 : 1)));
        list.smoothScrollToPosition(target);
        // This applies without waiting for the scroll to settle, so PagerScrollListener may apply
        // the same position again when scrolling stops.
        fragment.applyMode(target);
    }
}
