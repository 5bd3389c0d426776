/*
 * Starts a drag of one menu row as soon as a finger touches its handle, by calling startDrag on
 * the ItemTouchHelper held in the adapter's listener.target. Because MenuTouchCallback turns off
 * long-press dragging, this touch is what begins a reorder.
 */
package com.example.simplecalculate.ui.setting;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import java.util.WeakHashMap;

import androidx.recyclerview.widget.ItemTouchHelper;

// 处理菜单项拖拽按钮的触摸事件，按下时开始拖拽
public final class DragTouchListener implements View.OnTouchListener {

    public final MenuAdapter adapter;
    public final MenuViewHolder holder;

    public DragTouchListener(MenuAdapter adapter, MenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the first finger-down starts a drag; later moves and the lift pass through
        // untouched.
        MenuAdapter adapter = this.adapter;

        // 检查触摸事件是否为 ACTION_DOWN（手指按下）
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ((ItemTouchHelper) adapter.listener.target).startDrag(holder);
        }
        // 不消费触摸事件
        return false;
    }
}
