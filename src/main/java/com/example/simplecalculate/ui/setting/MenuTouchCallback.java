package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import e0.E_2;
import e0.u0_2;

import java.util.Collections;

// 负责处理 RecyclerView 中项的拖拽移动和状态恢复
public final class MenuTouchCallback extends E_2 {
    // MenuAdapter 实例，用于管理菜单数据
    public final MenuAdapter adapter;

    public MenuTouchCallback(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    // 在拖拽结束后恢复菜单项的默认状态（高度和背景）
    @Override
    public final void a(RecyclerView recyclerView, u0_2 viewHolder) {
        // Puts the row back to elevation 0 and its idle background. This undoes what j sets when a
        // drag starts.
        super.a(recyclerView, viewHolder);
        if (viewHolder instanceof MenuViewHolder) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) viewHolder;
            menuViewHolder.a.setTranslationZ(0.0F);
            View background = menuViewHolder.background;
            Context context = menuViewHolder.a.getContext();
            Object colorRes = D.g_2.a;
            background.setBackground(D.c_2.b(context, 2131230821));
        }
    }

    // 获取拖拽的移动方向标志
    @Override
    public final int d(RecyclerView recyclerView) {
        return E_2.g(3);
    }

    // 判断是否允许滑动删除项
    @Override
    public final boolean f() {
        return false; // 禁用滑动删除功能
    }

    // 处理项的拖拽移动
    @Override
    public final boolean i(u0_2 sourceHolder, u0_2 targetHolder) {
        // The data swap and the adapter notice use the same two positions, so the list stays in
        // step with the rows shown.
        int fromPosition = sourceHolder.c(); // 获取拖拽项的起始位置
        int toPosition = targetHolder.c(); // 获取目标位置
        // Positions outside the list throw IndexOutOfBoundsException.
        Collections.swap(adapter.items, fromPosition, toPosition); // 交换数据列表中的位置
        adapter.h.c(fromPosition, toPosition); // 通知适配器更新位置
        return true;
    }

    // 拖拽开始时抬高菜单项并更换背景
    @Override
    public final void j(u0_2 viewHolder, int actionState) {
        // Only a non-zero action state raises the row. State 0 leaves it as it is.
        if (actionState != 0 && viewHolder instanceof MenuViewHolder) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) viewHolder;
            if (menuViewHolder != null) {
                // Raised to 10 here and reset to 0 in a when the drag ends.
                menuViewHolder.a.setTranslationZ(10.0F);
                View background = menuViewHolder.background;
                Context context = menuViewHolder.a.getContext();
                Object colorRes = D.g_2.a;
                background.setBackground(D.c_2.b(context, 2131230913));
            }
        }
    }
}
