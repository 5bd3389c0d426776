/*
 * Shows the reorderable menu rows. Each row gets its icon and title from a LocationHelper built
 * over the row's MenuData, its title color and toggle state from that data's visible flag, and a
 * drag handle wired to DragTouchListener. The list in items is shared with MenuTouchCallback,
 * which reorders it in place during drags, so the order of items is the order on screen. Views are
 * looked up once in onCreateViewHolder and reused across binds.
 */
package com.example.simplecalculate.ui.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.MultiListener;
import app.ui.handlers.ClickHandler;
import app.location.LocationHelper;
import theme.ThemeColors;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.menu.data.CalFun;
import com.example.simplecalculate.ui.menu.data.MenuData;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

// 负责将菜单数据绑定到 RecyclerView 的 ViewHolder，管理菜单项的显示和交互
public final class MenuAdapter extends RecyclerView.Adapter {
    // 菜单项的数据列表
    public List<MenuData> items;
    // 持有拖拽辅助对象
    public MultiListener listener;
    public MenuChangeListener changeListener;

    // 返回菜单项的总数
    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows before items is assigned.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    // 绑定数据到 ViewHolder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only MenuViewHolder instances.
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        // 获取当前位置的菜单数据
        MenuData item = this.items.get(position);
        // A fresh helper is built per bind and supplies icon and title; the flags below read the
        // MenuData it exposes as primary. The drag touch listener is also replaced on every bind,
        // while the toggle's click listener is set once at creation.
        LocationHelper helper = new LocationHelper(item, viewHolder.itemView.getContext());
        // 设置菜单图标
        viewHolder.icon.setImageDrawable(helper.getMenuIcon());
        // 设置菜单标题
        viewHolder.title.setText(helper.getMenuTitle());
        // 设置拖拽按钮的触摸监听器
        viewHolder.dragHandle.setOnTouchListener(new DragTouchListener(this, viewHolder));

        Context context = viewHolder.itemView.getContext();
        // Enabled items take the first color resource and disabled ones the second, so a hidden
        // menu entry shows with a different title color.
        int colorRes = ((MenuData) helper.primary).isVisibleEnable() ?
                2131099766 : 2131099770;

        // 获取颜色并设置
        int color = ContextCompat.getColor(context, colorRes);
        viewHolder.title.setTextColor(color);
        // 设置、反馈和主计算器项不显示开关按钮
        int visibility = ((MenuData) helper.primary).getFunCode() != CalFun.SETTING && ((MenuData) helper.primary).getFunCode() != CalFun.FEEDBACK && ((MenuData) helper.primary).getFunCode() != CalFun.MAIN_CAL ? View.VISIBLE : View.GONE;
        // For example, an item whose fun code is FEEDBACK gets View.GONE, so its switch takes no
        // space and cannot be tapped; every other code shows it.
        viewHolder.toggleButton.setVisibility(visibility);
        // 根据菜单数据更新开关按钮的选中状态
        viewHolder.toggleButton.setSelected(((MenuData) helper.primary).isVisibleEnable());
        // 根据菜单数据设置图标的可见性
        viewHolder.icon.setVisibility(((MenuData) helper.primary).isVisibleEnable()?View.VISIBLE:View.GONE);
        // 配置模糊效果
        ThemeColors.setupBlur((ViewGroup) viewHolder.itemView, viewHolder.blurView);
    }

    // 创建并返回自定义的 ViewHolder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int position) {
        // 加载菜单项的布局
        int layoutRes = 2131493017;
        // The row is inflated unattached (false) because RecyclerView attaches it itself.
        View itemView = EnumNameUtils.inflateItemView(recyclerView, layoutRes, recyclerView, false);
        // The holder starts with empty view fields; the lookups below fill them, and
        // MenuTouchCallback later relies on background being set.
        MenuViewHolder holder = new MenuViewHolder(itemView);
        // 绑定拖拽按钮（dragHandle）
        holder.dragHandle = (Button) itemView.findViewById(R.id.drag_handle);
        // 绑定标题文本视图（title）
        holder.title = (TextView) itemView.findViewById(R.id.title);
        // 绑定图标图像视图（icon）
        holder.icon = (ImageView) itemView.findViewById(R.id.drag_image);
        // 绑定开关按钮（toggleButton）
        holder.toggleButton = (ImageButton) itemView.findViewById(R.id.toggle_button);
        // 绑定背景视图（background）
        holder.background = itemView.findViewById(R.id.background);
        // 绑定模糊视图（blurView）
        holder.blurView = (BlurView) itemView.findViewById(R.id.blurView);
        // 设置开关按钮的点击监听器
        holder.toggleButton.setOnClickListener(new ClickHandler(this, 24, holder));
        return holder;
    }
}
