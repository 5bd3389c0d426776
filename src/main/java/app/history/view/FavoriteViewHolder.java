/*
 * Holds the child views of one favorite row; the fields stay null until
 * FavoriteAdapter.onCreateViewHolder assigns them after construction.
 */
package app.history.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import androidx.recyclerview.widget.RecyclerView;

// 收藏项 ViewHolder
public final class FavoriteViewHolder extends RecyclerView.ViewHolder {
    public TextView describeView;
    public TextView expressionView;
    public TextView dateView;
    public ImageButton editButton;
    public ImageButton deleteButton;
    public SwipeMenuLayout swipeLayout;

    public FavoriteViewHolder(View itemView) {
        super(itemView);
    }
}
