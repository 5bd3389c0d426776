/*
 * Shows menu entries in a grid, at most twelve per page, and gives each one an icon, a title and
 * an overlay. MenuFragment sets the two lists and the callbacks before attaching the adapter.
 * MenuTouchCallback reorders allMenus and reaches the fragment through dragCallback.target. Search
 * goes through getFilter, which wraps this adapter in a new MenuFilter.
 */
package app.location;

import app.calc.CalcHandler;
import app.filter.MenuFilter;
import app.ui.callbacks.MultiListener;
import app.ui.handlers.ClickHandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.menu.data.MenuData;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * 0 is the first page. Any other value shifts bound positions in onBindViewHolder and in
     * MenuTouchCallback.onMove.
     */
    public int pageIndex;
    /**
     * 0 keeps the layout's own title color. MenuFragment.applyThemeColor sets a theme-derived
     * color, which items get when they are next bound.
     */
    public int textColor;
    /**
     * When true, the overlay is shown on every item, whatever the item's own flag says.
     */
    public boolean showHidden;
    public List allMenus; // 原始数据
    public List filteredMenus; //过滤后数据
    /**
     * Set by MenuFragment when the view is created.
     */
    public CalcHandler menuClickCallback;
    /**
     * Its target field holds the MenuFragment, which MenuTouchCallback casts back to push the new
     * order after a drag.
     */
    public MultiListener dragCallback;

    public MenuAdapter() {
    }

    // 条目数量，每页最多 12 个
    @Override
    public int getItemCount() {
        // 支持分页索引
        int total = (allMenus == null) ? 0 : allMenus.size();
        int filtered = (filteredMenus == null) ? 0 : filteredMenus.size();
        // Page 0 counts the filtered list, and any other page counts the full list. The result is
        // capped at 12, so 30 filtered entries on page 0 give 12 cells and 5 give 5.
        int count = (pageIndex == 0) ? filtered : total;
        return Math.min(count, 12);
    }

    // 创建条目视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without attaching, because RecyclerView adds the view itself.
        View view = EnumNameUtils.inflateItemView((RecyclerView) parent, R.layout.item_menu, (RecyclerView) parent, false);
        MenuViewHolder holder = new MenuViewHolder(view);
        holder.icon = view.findViewById(R.id.menu_icon);
        holder.title = view.findViewById(R.id.menu_title);
        holder.overlay = view.findViewById(R.id.fl_overlay);
        // The overlay's listener gets both the adapter and the holder, so a click can be resolved
        // to its entry.
        holder.overlay.setOnClickListener(new ClickHandler(this, 23, holder));
        return holder;
    }

    // 绑定条目数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 增加分页索引
        MenuViewHolder thisHolder = (MenuViewHolder) holder;
        // On any page other than 0, position 3 reads filteredMenus index 15.
        int index = pageIndex == 0 ? position : position + 12;
        MenuData data = (MenuData) filteredMenus.get(index);

        LocationHelper item = new LocationHelper(data, thisHolder.itemView.getContext());
        thisHolder.icon.setImageDrawable(item.getMenuIcon());
        String titleText = item.getMenuTitle();
        thisHolder.title.setText(titleText);
        // A value of 0 leaves the title color untouched.
        if (textColor != 0) {
            thisHolder.title.setTextColor(textColor);
        }
        boolean containsHidden = ((MenuData) item.primary).isVisibleEnable();
        // The overlay is visible if the entry reports isVisibleEnable or showHidden is on;
        // otherwise it is GONE and takes no space.
        int overlayVis = (containsHidden || showHidden) ? View.VISIBLE : View.GONE;
        thisHolder.overlay.setVisibility(overlayVis);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh filter bound to this adapter.
        return new MenuFilter(this);
    }

}
