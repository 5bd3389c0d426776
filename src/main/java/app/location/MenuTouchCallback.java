/*
 * Lets the user reorder menu grid entries by long-press dragging; swiping is not enabled. onMove
 * shifts the entry through adapter.allMenus with adjacent swaps. It then passes the new list and
 * id order to the MenuFragment reached through adapter.dragCallback.target, and points
 * filteredMenus back at the full list. onSelectedChanged lifts the dragged item and hides its
 * title, and clearView restores both. SearchTextWatcher switches dragEnabled off while a search is
 * active.
 */
package app.location;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import timber.log.Timber;

public final class MenuTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Read by ItemTouchHelper on each long press; false means no drag starts.
     */
    public boolean dragEnabled;
    public MenuAdapter adapter;

    // 是否允许长按拖动
    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    // 拖动方向
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 上下左右
            dragFlags = 15;
        } else {
            // 上下
            dragFlags = 3;
        }

        // Swipe flags are 0, so only dragging is enabled.
        int returnValue = makeMovementFlags(dragFlags, 0);
        return returnValue;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 调用适配器移动位置
        int targetPos = target.getAdapterPosition();
        int firstPos = source.getAdapterPosition();
        // Adjacent swaps shift the entries in between by one. Moving position 1 to 4 on page 0
        // swaps (1,2), (2,3), (3,4), so the entry lands at 4 and the former 2 to 4 move to 1 to 3.
        if (firstPos < targetPos) {
            // pageIndex * 12 turns page-local positions into indices in the full list.
            for (int i = adapter.pageIndex * 12 + firstPos; i < adapter.pageIndex * 12 + targetPos; i++) {
                Collections.swap(adapter.allMenus, i, i + 1);
            }
        } else {
            for (int i = adapter.pageIndex * 12 + firstPos; i > adapter.pageIndex * 12 + targetPos; i--) {
                Collections.swap(adapter.allMenus, i, i - 1);
            }
        }
        // 把移动后的顺序交给 MenuFragment
        MenuFragment fragment = (MenuFragment) adapter.dragCallback.target;
        // The id array is stored in savedOrder so the fragment's onPause saves the new order.
        int[] order = fragment.savedOrder = MenuFragment.toIdArray(adapter.allMenus);
        fragment.menuOrder = adapter.allMenus;
        Timber.d("移动后传递出来顺序:%s", Arrays.toString(order));
        adapter.filteredMenus = adapter.allMenus;
        // The notification uses page-local positions, which are the ones the RecyclerView shows.
        adapter.notifyItemMoved(firstPos, targetPos);
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 选中时改变视图（非空闲状态）
        if (actionState != 0 && viewHolder instanceof MenuViewHolder) {
            MenuViewHolder itemView = (MenuViewHolder) viewHolder;
            if (itemView != null) {
                // A nonzero state means a drag is in progress. The item is raised above its
                // neighbours and its title is hidden.
                itemView.itemView.setTranslationZ(20);
                itemView.title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 恢复初始视图
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof MenuViewHolder) {
            MenuViewHolder itemView = (MenuViewHolder) viewHolder;
            itemView.itemView.setTranslationZ(0);
            itemView.title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
