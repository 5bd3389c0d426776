/*
 * Holds the child views of one menu row. MenuAdapter.onCreateViewHolder fills every field right
 * after construction, and both the adapter's bind and MenuTouchCallback read them.
 */
package com.example.simplecalculate.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eightbitlab.com.blurview.BlurView;

// 菜单项的 ViewHolder，持有文本、图标、开关按钮等控件
public final class MenuViewHolder extends RecyclerView.ViewHolder {
    // 菜单项的文本标题
    public TextView title;
    // 菜单项的开关按钮
    public ImageButton toggleButton;
    // 菜单项的拖拽按钮
    public Button dragHandle;
    // 菜单项的背景视图
    public View background;
    // 菜单项的图标
    public ImageView icon;
    // 模糊效果视图
    public BlurView blurView;

    public MenuViewHolder(View rootView) {
        // Fields stay null until the adapter assigns them.
        super(rootView);
    }
}
