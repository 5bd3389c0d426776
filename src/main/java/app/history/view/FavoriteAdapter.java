/*
 * Binds paged favorite entries to swipeable rows that show a date, an expression result and an
 * optional description, each row with edit and delete buttons. The two FavoriteItemListener fields
 * must be set from outside before any button is tapped, because FavoriteClickListener casts them
 * to FavoriteDialogHandler and calls showDialog on them. Row child views are looked up once in
 * onCreateViewHolder, stored on the FavoriteViewHolder and reused by onBindViewHolder.
 */
package app.history.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.date.CountdownDiffCallback;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import util.AppUtils;

import java.util.Date;

public final class FavoriteAdapter extends PagingDataAdapter<Object, RecyclerView.ViewHolder> {
    public static final CountdownDiffCallback dateFormatter = new CountdownDiffCallback(2);
    public FavoriteItemListener deleteListener;
    public FavoriteItemListener editListener;

    public FavoriteAdapter(CountdownDiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) viewHolder;
        // PagingDataAdapter.getItem can return null for a placeholder not loaded yet; in that case
        // nothing below runs for this row.
        FavoriteHistoryData data = (FavoriteHistoryData) getItem(i);

        if (data != null) {
            TextView textView;
            textView = favoriteViewHolder.dateView;
            Context context = favoriteViewHolder.itemView.getContext();
            String dataTime = data.getDateTime();
            Date dateTmp = com.bumptech.glide.d_2.K(dataTime, "yyyy-MM-dd'T'HH:mm:ss.SSS");
            // When the first d_2 call returns non-null, dataTime is replaced by a second d_2 call
            // with a pattern picked by AppUtils.isChinese; otherwise the stored string is shown
            // unchanged.
            if (dateTmp != null) {
                String string = AppUtils.isChinese(context) ? "yyyy年MM月dd HH:mm" : "yyyy-MM-dd HH:mm";
                dataTime = com.bumptech.glide.d_2.y(string, dateTmp);
            }
            textView.setText(dataTime);
            favoriteViewHolder.expressionView.setText(data.getExpressionResult());
            // The describe view's visibility is set in both branches: GONE when D returns true for
            // the description, VISIBLE with the text otherwise.
            boolean describe = com.bumptech.glide.d_2.D(data.getDescribe());
            TextView textView2 = favoriteViewHolder.describeView;
            if (describe) {
                textView2.setVisibility(8);
            } else {
                textView2.setVisibility(0);
                textView2.setText(data.getDescribe());
            }
            FavoriteViewHolder favoriteViewHolder1 = favoriteViewHolder;
            // Action 0 routes the edit button to editListener and action 1 routes the delete
            // button to deleteListener. The bind-time index i is captured, so a listener keeps
            // that index even if items shift later.
            FavoriteClickListener editListener = new FavoriteClickListener(this, data, i, favoriteViewHolder1, 0);
            favoriteViewHolder.editButton.setOnClickListener(editListener);
            FavoriteClickListener deleteListener = new FavoriteClickListener(this, data, i, favoriteViewHolder1, 1);
            favoriteViewHolder.deleteButton.setOnClickListener(deleteListener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // viewType is ignored: every row uses the same layout, and its child views are found once
        // here.
        View inflateItemView = EnumNameUtils.inflateItemView(recyclerView, 2131493022, recyclerView, false);
        FavoriteViewHolder favoriteViewHolder = new FavoriteViewHolder(inflateItemView);

        favoriteViewHolder.describeView = inflateItemView.findViewById(2131296986);
        favoriteViewHolder.expressionView = inflateItemView.findViewById(2131296988);
        favoriteViewHolder.dateView = inflateItemView.findViewById(2131296985);
        favoriteViewHolder.editButton = inflateItemView.findViewById(2131296990);
        favoriteViewHolder.deleteButton = inflateItemView.findViewById(2131296991);
        favoriteViewHolder.swipeLayout = inflateItemView.findViewById(2131296987);
        return favoriteViewHolder;
    }
}
