// Stand-in for WheelView (com.contrarywind.view), which no registry serves: a vertical wheel of the
// adapter's items with the selected one in the middle between two divider lines. Dragging moves the
// wheel and it settles on the nearest item; tapping an item above or below moves to it. Either way the
// listener hears the new index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int selectedItem;
    private boolean cyclic = true;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private int textColorCenter = 0xFF2A2A2A;
    private int itemsVisibleCount = 7;
    private boolean alphaGradient;
    private int gravity = Gravity.CENTER;
    /** How far the items are dragged from their resting place, in pixels. */
    private float offset;
    private float downY, lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(18 * density);
    }

    public final void setTextSize(float size) {
        if (size > 0) {
            paint.setTextSize(size * density);
            requestLayout();
            invalidate();
        }
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Any non-zero multiplier is kept as given here, while the real WheelView clamps it to between
     * 1.0 and 4.0.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    /** How many items show at once; an even count shows one more so that one is in the middle. */
    public void setItemsVisibleCount(int visibleCount) {
        itemsVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    /** Lets the items fade towards the top and bottom edges. */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /** Shows adapter's items; the selected index is kept. */
    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    /** Moves the wheel to index without telling the listener. */
    public final void setCurrentItem(int currentItem) {
        selectedItem = currentItem;
        offset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        return cyclic ? Math.floorMod(selectedItem, count) : Math.max(0, Math.min(selectedItem, count - 1));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    /**
     * Items are shown only by toString here; the real WheelView first asks an IPickerViewData item
     * for its picker text.
     */
    private String label(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    private float widestLabel() {
        float widest = 0;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            widest = Math.max(widest, paint.measureText(label(i)));
        }
        return widest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (widestLabel() + 16 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float left = getPaddingLeft() + 8 * density, right = getWidth() - getPaddingRight() - 8 * density;
        if (dividerType == DividerType.WRAP) {
            float half = widestLabel() / 2 + 8 * density;
            left = Math.max(0, getWidth() / 2f - half);
            right = Math.min(getWidth(), getWidth() / 2f + half);
        }
        // The dividers and the off-centre text always use fixed colours here, while the real
        // WheelView lets setDividerColor and setTextColorOut change them.
        paint.setColor(0xFFD5D5D5);
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, paint);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, paint);
        if (count == 0) {
            return;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float x;
        if (horizontal == Gravity.LEFT) {
            paint.setTextAlign(Paint.Align.LEFT);
            x = getPaddingLeft() + 8 * density;
        } else if (horizontal == Gravity.RIGHT) {
            paint.setTextAlign(Paint.Align.RIGHT);
            x = getWidth() - getPaddingRight() - 8 * density;
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            x = getWidth() / 2f;
        }
        int reach = itemsVisibleCount / 2 + 1;
        int current = getCurrentItem();
        int first = current - (int) (offset / itemHeight);
        for (int k = -reach; k <= reach; k++) {
            int index = first + k;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + (first + k - current) * itemHeight + offset;
            float distance = Math.abs(y - centerY);
            paint.setColor(distance < itemHeight / 2 ? textColorCenter : 0xFFA8A8A8);
            if (alphaGradient) {
                paint.setAlpha((int) (255 * Math.max(0.1f, 1 - distance / centerY)));
            }
            canvas.drawText(label(index), x, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    int current = getCurrentItem();
                    offset = Math.max((current - count + 1) * itemHeight, Math.min(current * itemHeight, offset));
                }
                invalidate();
                return true;
            // On release this wheel jumps straight to the chosen item and tells the listener at
            // once; the real WheelView also flings with the drag's speed and scrolls smoothly to
            // the item before it reports it.
            case MotionEvent.ACTION_UP:
                int steps = Math.abs(event.getY() - downY) < touchSlop
                        ? Math.round((event.getY() - getHeight() / 2f) / itemHeight)
                        : -Math.round(offset / itemHeight);
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                }
                select(getCurrentItem() + steps, count);
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void select(int index, int count) {
        int previous = getCurrentItem();
        selectedItem = cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
        offset = 0;
        invalidate();
        if (selectedItem != previous && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }
}
