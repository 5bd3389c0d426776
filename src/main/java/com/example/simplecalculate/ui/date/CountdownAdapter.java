/*
 * Binds a plain list of CountdownData to title rows and never shows the list's first element.
 * getItemCount reports one less than the list size, and onBindViewHolder reads position + 1 to
 * match. Each row is built with a click handler and a long-click handler that both receive this
 * adapter and the holder. Items marked hidden stay in the list but are collapsed to zero height,
 * so positions keep lining up with list indexes.
 */
package com.example.simplecalculate.ui.date;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calc.CalcHandler;
import account.stats.ItemLongClickListener;
import app.ui.handlers.ClickHandler;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.account.EnumNameUtils;


import java.util.List;

public final class CountdownAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Raw list of CountdownData with element 0 skipped; for example, 4 elements give 3 rows, bound
     * to indexes 1, 2 and 3.
     */
    public List items;
    public CalcHandler itemClickListener;
    public int highlightColor;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountdownTitleViewHolder titleHolder = (CountdownTitleViewHolder) holder;
        CountdownData item = (CountdownData) items.get(position + 1);

        // 设置高亮颜色
        if(highlightColor != 0) {
            titleHolder.titleText.setBackgroundColor(highlightColor);
            titleHolder.dayText.setTextColor(highlightColor);
        }

        // 设置标题
        String title = item.getCountdownName();
        titleHolder.titleText.setText(title);

        // 设置天数和颜色
        int days = item.getDistanceDay();
        // Minus-tagged items show the absolute count without the red color; for example, -12
        // displays as 12.
        if(item.isMinusTag()) { // 正负反转
            titleHolder.dayText.setText(String.valueOf(Math.abs(days)));
        } else {
            titleHolder.dayText.setText(String.valueOf(days));
            // Only untagged negative counts turn red, and this runs after the highlight so red
            // wins over it.
            if(days < 0) {
                titleHolder.dayText.setTextColor(Color.RED);
            }
        }

        // 隐藏处理
        View itemView = titleHolder.itemView;
        ViewGroup.MarginLayoutParams params =
                (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // Height is forced to 0 together with GONE, and the visible branch restores WRAP_CONTENT
        // and MATCH_PARENT because holders are reused for other items.
        if(item.isHidden()) {
            itemView.setVisibility(View.GONE);
            params.height = 0; // 主动收缩高度
        } else {
            itemView.setVisibility(View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = EnumNameUtils.inflateItemView(parent, 2131493015, parent, false);
        CountdownTitleViewHolder holder = new CountdownTitleViewHolder(view);
        
        holder.titleText = (TextView) view.findViewById(2131297214);
        holder.dayText = (TextView) view.findViewById(2131297213);

        view.setOnClickListener(new ClickHandler(this, 11, holder));
        view.setOnLongClickListener(new ItemLongClickListener(this, holder, 1));

        return holder;
    }

    @Override
    public final int getItemCount() {
        if (items != null) {
            // Math.max keeps an empty list at 0 rows instead of -1.
            return Math.max(items.size() - 1, 0);
        } else {
            return 0;
        }
    }
}
