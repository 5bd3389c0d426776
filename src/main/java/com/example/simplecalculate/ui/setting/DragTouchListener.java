package com.example.simplecalculate.ui.setting;

import N.V_2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import e0.E_2;
import e0.G_2;

import java.util.WeakHashMap;

// 处理菜单项拖拽按钮的触摸事件，按下时开始拖拽
public final class DragTouchListener implements View.OnTouchListener {

    public final MenuAdapter adapter;
    public final MenuViewHolder holder;

    public DragTouchListener(MenuAdapter adapter, MenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Starts a drag as soon as a finger touches the handle. Returns false in every case, so the
     * event still reaches other handlers.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MenuAdapter adapter = this.adapter;

        // 检查触摸事件是否为 ACTION_DOWN（手指按下）
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The cast expects listener.target to be a G_2. Any other type throws
            // ClassCastException.
            G_2 helper = (G_2) adapter.listener.target;

            // 检查是否允许拖拽功能
            E_2 callback = helper.m;
            RecyclerView recyclerView = helper.q;
            int flags = callback.d(recyclerView);
            WeakHashMap weakHashMap = V_2.a;
            String message;
            // If the masked flags are zero, only an error is logged and no drag starts.
            if ((E_2.b(flags, N.E_2.d(recyclerView)) & 0xff0000) == 0) {
                message = "Start drag has been called but dragging is not enabled";
            } else {
                MenuViewHolder holderRef = holder;

                // 检查触摸的项是否属于 RecyclerView
                if (holderRef.a.getParent() == helper.q) {
                    // 重置 VelocityTracker 以开始新的拖拽
                    VelocityTracker tracker = helper.s;
                    // The old tracker is recycled before it is replaced, so it goes back to the
                    // pool.
                    if (tracker != null) {
                        tracker.recycle();
                    }
                    helper.s = VelocityTracker.obtain();
                    // Both values are reset before s is called with the holder.
                    helper.i = 0.0F;
                    helper.h = 0.0F;

                    helper.s(holderRef, 2);
                    return false;
                }
                message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
            }
            Log.e("ItemTouchHelper", message);
        }

        // 不消费触摸事件
        return false;
    }
}
