/*
 * Drives reordering of the menu list for an ItemTouchHelper: vertical drags only, started by
 * DragTouchListener rather than by long press, and no swipes. While a row is held,
 * onSelectedChanged raises it and swaps in a highlight background. Each move swaps two entries in
 * adapter.items and notifies the adapter. clearView puts the elevation and background back when
 * the row is released.
 */
package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

// 负责处理 RecyclerView 中项的拖拽移动和状态恢复
public final class MenuTouchCallback extends ItemTouchHelper.Callback {
    // MenuAdapter 实例，用于管理菜单数据
    public final MenuAdapter adapter;

    public MenuTouchCallback(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    // 在拖拽结束后恢复菜单项的默认状态（高度和背景）
    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs after the row is released; z back to 0 undoes the 10 set in onSelectedChanged.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof MenuViewHolder) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) viewHolder;
            menuViewHolder.itemView.setTranslationZ(0.0F);
            View background = menuViewHolder.background;
            Context context = menuViewHolder.itemView.getContext();
            background.setBackground(ContextCompat.getDrawable(context, 2131230821));
        }
    }

    // 获取拖拽的移动方向标志
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 3 are UP (1) plus DOWN (2). Swipe flags 0 mean rows cannot be swiped, so
        // onSwiped is not reached.
        return makeMovementFlags(3, 0);
    }

    // 判断是否允许滑动删除项
    @Override
    public final boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag begins only when DragTouchListener calls startDrag.
        return false; // 禁用滑动删除功能
    }

    // 处理项的拖拽移动
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder, RecyclerView.ViewHolder targetHolder) {
        int fromPosition = sourceHolder.getAdapterPosition(); // 获取拖拽项的起始位置
        int toPosition = targetHolder.getAdapterPosition(); // 获取目标位置
        // Example: dragging the row at 3 over the row at 2 swaps items[3] and items[2] and reports
        // a move from 3 to 2. Returning true tells ItemTouchHelper the move happened.
        Collections.swap(adapter.items, fromPosition, toPosition); // 交换数据列表中的位置
        adapter.notifyItemMoved(fromPosition, toPosition); // 通知适配器更新位置
        return true;
    }

    // 拖拽开始时抬高菜单项并更换背景
    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A nonzero state means a row has just become active, since ACTION_STATE_IDLE is 0. On the
        // way back to idle the holder passed is null, and the reset is done in clearView instead.
        if (actionState != 0 && viewHolder instanceof MenuViewHolder) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) viewHolder;
            if (menuViewHolder != null) {
                menuViewHolder.itemView.setTranslationZ(10.0F);
                View background = menuViewHolder.background;
                Context context = menuViewHolder.itemView.getContext();
                background.setBackground(ContextCompat.getDrawable(context, 2131230913));
            }
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
