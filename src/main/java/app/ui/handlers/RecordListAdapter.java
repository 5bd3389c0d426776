/*
 * Shows one list in one of three row styles, fixed by the viewType given to the constructor rather
 * than chosen per item: 0 loads image resource ids into icons with Glide, 1 shows expense records
 * with a minus sign, and any other value shows income records with a plus sign. onCreateViewHolder
 * inflates the matching layout and attaches a ClickHandler built from this adapter, a code and the
 * holder. onBindViewHolder then casts each element of the shared items list to the type its style
 * expects, so the list must hold Integer ids for style 0 and AccountBalance objects otherwise.
 * onViewRecycled clears Glide loads for style 0 only.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.AccountBalance;
import com.example.simplecalculate.ui.account.EnumNameUtils;

import account.stats.ItemViewHolder;
import atanInverseButton.IncomeViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 按 viewType 显示图片、支出或收入记录的列表
 */
public final class RecordListAdapter extends RecyclerView.Adapter {

    public Object tag;
    /**
     * Raw list read by every callback; the constructor stores the caller's reference, so the
     * caller's later changes show up on the next count or bind.
     */
    public final List items;
    /**
     * Row style for every row of this adapter, fixed at construction.
     */
    public final int viewType;

    public RecordListAdapter(List items, int viewType) {
        this.viewType = viewType;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns the same count, and a null list gives 0 rows instead of throwing,
        // so an adapter built with null shows an empty list.
        switch (viewType) {
            case 0:
                List items = this.items;
                if (items != null)
                    return items.size();
                else
                    return 0;
            case 1:
                items = this.items;
                if (items != null)
                    return items.size();
                else
                    return 0;
            default:
                items = this.items;
                if (items != null)
                    return items.size();
                else
                    return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch assumes the element type for its style; a wrong type throws
        // ClassCastException, which is caught only in style 0.
        List items = this.items;
        switch (viewType) {
            case 0:
                MenuViewHolder menuViewholder = (MenuViewHolder) holder;
                // Collapses the icon's layout bounds to zero before the new image is requested for
                // this holder.
                menuViewholder.icon.layout(0, 0, 0, 0);
                try {
                    Context context = menuViewholder.itemView.getContext();
                    Integer resId = (Integer) items.get(position);
                    // Asks Glide for a 720 by 1280 target and scales with fitCenter, so the whole
                    // image fits inside that box with its aspect ratio kept.
                    Glide.with(context).load(resId).override(720, 1280).fitCenter().into(menuViewholder.icon);
                } catch (Exception e) {
                    // Any failure, such as a non-Integer element, is only logged, and the click
                    // listener below is still attached.
                    e.printStackTrace();
                }
                // A new listener with code 0 and the current holder is set on every bind, whereas
                // styles 1 and 2 attach theirs once when the holder is created.
                menuViewholder.icon.setOnClickListener(new ClickHandler(this, 0, menuViewholder));
                break;
            case 1:
                ItemViewHolder itemViewholder = (ItemViewHolder) holder;
                AccountBalance balance = (AccountBalance) items.get(position);
                // The amount is read as hundredths: 1234 becomes 12.34 and prints "-12.34", and 5
                // prints "-0.05", because the pattern keeps at least one integer digit and exactly
                // two decimals.
                String value = "-" + new DecimalFormat("#0.00").format(balance.amount / 100.0);
                itemViewholder.subtitleView.setText(value);
                // The title joins the balance_hint_out string from the row's context with the
                // record's category id through EnumNameUtils.concat.
                value = EnumNameUtils.concat(itemViewholder.itemView.getContext().getString(R.string.balance_hint_out), balance.categoryId);
                itemViewholder.titleView.setText(value);
                break;
            default:
                IncomeViewHolder incomeViewholder = (IncomeViewHolder) holder;
                balance = (AccountBalance) items.get(position);
                // Same hundredths formatting as style 1 but prefixed with "+", so 250 shows
                // "+2.50".
                value = "+" + new DecimalFormat("#0.00").format(balance.amount / 100.0);
                incomeViewholder.subtitleView.setText(value);
                value = EnumNameUtils.concat(incomeViewholder.itemView.getContext().getString(R.string.balance_hint_in), balance.categoryId);
                incomeViewholder.titleView.setText(value);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder vh;
        // Switches on the field, not the parameter, so the value getItemViewType passes in has no
        // effect and every holder matches the constructor's style.
        switch (this.viewType) {
            case 0:
                // Inflates without attaching to the parent, since RecyclerView adds the row view
                // itself.
                view = EnumNameUtils.inflateItemView(parent, R.layout.simple_constraintlayout, parent, false);
                MenuViewHolder menuViewholder = new MenuViewHolder(view);
                menuViewholder.icon = view.findViewById(R.id.icon_iv);
                vh = menuViewholder;
                break;
            case 1:
                view = EnumNameUtils.inflateItemView(parent, R.layout.account_list_item, parent, false);
                ItemViewHolder itemViewholder = new ItemViewHolder(view);
                itemViewholder.titleView = view.findViewById(R.id.title_tv);
                itemViewholder.subtitleView = view.findViewById(R.id.subtitle_tv);
                // Styles 1 and 2 get their click handler once here, with codes 4 and 7
                // respectively.
                view.setOnClickListener(new ClickHandler(this, 4, itemViewholder));
                vh = itemViewholder;
                break;
            default:
                view = EnumNameUtils.inflateItemView(parent, R.layout.account_income_item, parent, false);
                IncomeViewHolder incomeViewholder = new IncomeViewHolder(view);
                incomeViewholder.titleView = view.findViewById(R.id.income_title_tv);
                incomeViewholder.subtitleView = view.findViewById(R.id.balance_tv);
                view.setOnClickListener(new ClickHandler(this, 7, incomeViewholder));
                vh = incomeViewholder;
                break;
        }
        return vh;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only style 0 holds Glide loads; clearing cancels any pending request for the icon and
        // releases its image so a reused row does not keep the old one. If the icon is still null,
        // the case falls through to the default break.
        switch (viewType) {
            case 0:
                MenuViewHolder menuViewholder = (MenuViewHolder) holder;
                ImageView icon_iv = menuViewholder.icon;
                if (icon_iv != null) {
                    Glide.with(menuViewholder.itemView.getContext()).clear(icon_iv);
                    break;
                }
            default:
                break;
        }
    }
}
