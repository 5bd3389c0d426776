/*
 * Serves one of two list kinds, fixed by type at construction: checkable SelectableItem rows or
 * plain string header rows. The no-argument constructor gives type 0 with items still null, so
 * items must be assigned before any row appears; the list constructor gives type 1. Each row view
 * gets a ClickHandler (code 17 or 19) when created, and header rows also get an
 * ItemLongClickListener. A non-zero accentColor colours the check box tint and describe text of
 * item rows, or the header text.
 */
package app.history.view;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.ui.account.EnumNameUtils;

import androidx.core.widget.CompoundButtonCompat;
import app.ui.handlers.ClickHandler;
import account.stats.ItemLongClickListener;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public final class SelectionAdapter extends RecyclerView.Adapter {
    // 0：可选择项列表，1：字符串列表
    public final int type;
    /**
     * A null list counts as empty in getItemCount.
     */
    public List items;
    /**
     * 0 means no accent, and rows keep their layout colours.
     */
    public int accentColor;
    public Object callback;

    public SelectionAdapter() {
        type = 0;
    }

    public SelectionAdapter(ArrayList items) {
        type = 1;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        switch (type) {
            case 0:
                List list = this.items;
                return list != null ? list.size() : 0;
            default:
                List list2 = this.items;
                return list2 != null ? list2.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (type) {
            case 0:
                SelectableViewHolder holder = (SelectableViewHolder) viewHolder;
                SelectableItem item = (SelectableItem) this.items.get(position);
                if (item != null) {
                    // The check state comes from the item first, so a recycled row never shows the
                    // previous item's state.
                    holder.checkBox.setChecked(item.checked);
                    int selected = accentColor;
                    CompoundButton checkBox = holder.checkBox;
                    TextView titleView = holder.titleView;
                    if (selected != 0) {
                        // Two-state tint list: the checked state uses accentColor, and the empty
                        // state set matches every other state and gets the fixed fallback colour.
                        int[][] state = new int[][]{{android.R.attr.state_checked}, {}};
                        int[] iArr = new int[]{selected, -5263183};
                        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(state, iArr));
                        titleView.setTextColor(selected);
                    }
                    // detailView shows title and titleView shows describe; titleView is GONE when
                    // describe is empty.
                    holder.detailView.setText(item.title);
                    String describe = item.describe;
                    if (AppUtils.isNotEmpty(new String[]{describe})) {
                        titleView.setVisibility(0);
                        titleView.setText(describe);
                    } else {
                        titleView.setVisibility(8);
                    }
                    String str = item.value;
                    // An item whose value NumberUtils.isNumber rejects is unchecked on screen and
                    // in the list, so once bound parseCheckedValues skips it.
                    if (!NumberUtils.isNumber(str)) {
                        checkBox.setChecked(false);
                        ((SelectableItem) this.items.get(position)).checked = false;
                        return;
                    }
                    return;
                }
                return;
            default:
                HeaderViewHolder holder2 = (HeaderViewHolder) viewHolder;
                String str2 = (String) this.items.get(position);
                // A null or empty header string returns early without setting any text or colour.
                if (str2 == null || str2.length() <= 0) {
                    return;
                }
                holder2.headerText.setText(str2);
                int selected2 = accentColor;
                if (selected2 != 0) {
                    holder2.headerText.setTextColor(selected2);
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (type) {
            case 0:
                View viewItemView = EnumNameUtils.inflateItemView(viewGroup, 2131493023, viewGroup, false);
                SelectableViewHolder holder = new SelectableViewHolder(viewItemView);
                holder.detailView = viewItemView.findViewById(2131296841);
                holder.checkBox = viewItemView.findViewById(2131296840);
                holder.titleView = viewItemView.findViewById(2131296842);
                // Each created view gets its own ClickHandler bound to its holder.
                viewItemView.setOnClickListener(new ClickHandler(this, 17, holder));
                return holder;
            default:
                View viewItemView2 = EnumNameUtils.inflateItemView(viewGroup, 2131493029, viewGroup, false);
                HeaderViewHolder holder2 = new HeaderViewHolder(viewItemView2);
                holder2.headerText = (TextView) viewItemView2.findViewById(2131297255);
                viewItemView2.setOnClickListener(new ClickHandler(this, 19, holder2));
                viewItemView2.setOnLongClickListener(new ItemLongClickListener(this, holder2, 2));
                return holder2;
        }
    }
}
