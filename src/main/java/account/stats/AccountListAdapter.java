/*
 * Adapts a list of RecordItem entries to a RecyclerView using one of two row layouts. The layout
 * is picked once, by the viewType given to the constructor, not per row. onCreateViewHolder
 * inflates that layout and stores its child views on a holder. onBindViewHolder fills them from
 * the item at the position: name, amount, remark and text fields, then a background and color set
 * chosen by TypeResolver.resolveCode of the item's type. The icon is chosen through
 * CategoryMapper.mapCode of the item's date parsed as an integer. The shared items list drives
 * both the row count and binding, and click handlers receive this adapter, a position or holder,
 * and an action code.
 */
package account.stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import app.calc.CalcHandler;
import app.ui.handlers.ClickHandler;
import atanInverseButton.BillItemViewHolder;
import atanInverseButton.SwipeActionClickListener;
import atanInverseButton.SwipeClickListener;
import atanInverseButton.SwipeLongClickListener;
import atanToggleButton.CategoryMapper;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.google.gson.Gson;
import timber.log.Timber;
import enums.TypeResolver;
import util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public final class AccountListAdapter extends RecyclerView.Adapter {

    /**
     * Fixed for the adapter's whole life. 0 selects the swipe layout backed by SwipeViewHolder,
     * and any other value selects the BillItemViewHolder layout. Both view creation and binding
     * branch only on this field, so every row of one adapter shares the same layout.
     */
    public final int viewType;
    /**
     * Read by index during binding and cast to RecordItem, so every element must be a RecordItem
     * or binding throws ClassCastException. Null is allowed and gives zero rows. No method in this
     * class notifies the adapter when the list changes, so callers that replace or edit it must do
     * that themselves.
     */
    public List items;
    public Object itemClickListener;
    public Object tagB;
    public Object tagC;

    public AccountListAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        // Both layouts count rows the same way, so the result depends only on items.
        switch (viewType) {
            case 0:
            default:
        }
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (viewType) {
            case 0:
                final SwipeViewHolder swipeViewHolder = (SwipeViewHolder) viewHolder;
                final RecordItem recordItem = (RecordItem) this.items.get(i);
                swipeViewHolder.titleView.setText(recordItem.name);

                // Amounts are held in hundredths and always shown with two decimals. For example,
                // time 12345 becomes 123.45, or -123.45 under the minus rule below, and time 5
                // becomes 0.05. The result then goes to CalcHandler.formatWithSeparator with a
                // comma separator.
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                StringBuilder stringBuilder = new StringBuilder();
                // Bill type 1 and types from 100 up get a leading minus sign
                boolean isMinus = false;
                // Example: a date of "1" or "150" gets the minus sign, while "0" or "42" does not.
                if (Integer.parseInt(recordItem.date) != 0 && (Integer.parseInt(recordItem.date) == 1 || Integer.parseInt(recordItem.date) >= 100.0)) {
                    isMinus = true;
                }

                String format4 = stringBuilder.append(isMinus ? "-" : "").append(decimalFormat.format(recordItem.time / 100.0)).toString();
                Context context = swipeViewHolder.menuView.getContext();
                String formatWithSeparator = CalcHandler.formatWithSeparator(context, format4, ",");
                // dateView displays the formatted amount, and amountView just below carries the
                // remark instead.
                swipeViewHolder.dateView.setText(formatWithSeparator);


                // The visibility is set on every bind because holders are recycled. GONE removes
                // the view's space from the row when the remark is empty.
                swipeViewHolder.amountView.setVisibility(AppUtils.isNotEmpty(recordItem.remark) ? View.VISIBLE : View.GONE);
                swipeViewHolder.amountView.setText(recordItem.remark);
                // The remaining slots also differ from their view names: categoryView shows note,
                // noteView shows symbol and timeView shows category. noteView and dateView are the
                // two views recolored by the type switch.
                swipeViewHolder.categoryView.setText(recordItem.note);
                swipeViewHolder.noteView.setText(recordItem.symbol);
                swipeViewHolder.timeView.setText(recordItem.category);

                // Each resolved type code from 0 to 7 sets the row background, the color of
                // noteView and dateView, and the icon tint. A code outside 0 to 7 sets none of
                // these, so a recycled holder keeps the styling of the row it last showed.
                switch (TypeResolver.resolveCode(recordItem.type)) {
                    case 0:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230841));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099914, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099914, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099914));
                        break;
                    case 1:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230853));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099923, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099923, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099914));
                        break;
                    case 2:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230833));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099910, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099910, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099910));
                        break;
                    case 3:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230844));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099916, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099916, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099916));
                        break;
                    case 4:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230857));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099925, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099925, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099925));
                        break;
                    case 5:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230847));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099918, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099918, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099918));
                        break;
                    case 6:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230850));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099920, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099920, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099920));
                        break;
                    case 7:
                        swipeViewHolder.contentView.setBackground(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230836));
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099912, swipeViewHolder.noteView);
                        EnumNameUtils.setTextColorFromRes(swipeViewHolder.menuView, 2131099912, swipeViewHolder.dateView);
                        swipeViewHolder.icon.setColorFilter(ContextCompat.getColor(swipeViewHolder.menuView.getContext(), 2131099912));
                        break;
                }

                // A mapped value of 0 means the date has no category. In that case the code only
                // logs a warning with the parsed number, and the icon is left as it was from the
                // previous bind.
                int tab = CategoryMapper.mapCode(Integer.parseInt(recordItem.date));

                if (tab == 0) {
                    Object[] objArr = new Object[]{Integer.parseInt(recordItem.date)};
                    Timber.w("出现异常该账单类型不存在 无法解析:%s", objArr);
                } else {
                    // Codes 2 to 5 and code 34 each have their own icon. Codes 7 to 12, 13 to 20,
                    // 21 to 28 and 29 to 33 each share one icon per range. Code 6 and every code
                    // not listed fall to the default icon.
                    switch (TypeResolver.resolveCode(tab)) {
                        case 2:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131231028));
                            break;
                        case 3:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230901));
                            break;
                        case 4:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131231009));
                            break;
                        case 5:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131231008));
                            break;
                        case 6:
                        default:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230986));
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230938));
                            break;
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230941));
                            break;
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230939));
                            break;
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230942));
                            break;
                        case 34:
                            swipeViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(swipeViewHolder.menuView.getContext(), 2131230940));
                            break;
                    }
                }
                // The position is read at bind time and copied into new listener objects. Because
                // the listeners are recreated on every bind, rebinding a row after items move
                // refreshes the position they carry.
                final int adapterPosition = swipeViewHolder.getPosition();
                // Delete receives action code 0 and edit receives code 1. The other layout passes
                // these codes the other way round to SwipeActionClickListener.
                swipeViewHolder.deleteButton.setOnClickListener(new ItemClickListener(this, adapterPosition, swipeViewHolder, 0));
                swipeViewHolder.editButton.setOnClickListener(new ItemClickListener(this, adapterPosition, swipeViewHolder, 1));
                return;
            default:
                // Any viewType other than 0 binds a BillItemViewHolder whose view fields were
                // assigned in onCreateViewHolder.
                BillItemViewHolder billItemViewHolder = (BillItemViewHolder) viewHolder;
                final RecordItem item = (RecordItem) this.items.get(i);
                billItemViewHolder.titleText.setText(item.name);
                // The whole item is serialized with a new Gson instance on every bind, only to
                // feed this debug log line.
                Object[] objArr = new Object[]{new Gson().toJson(item)};
                Timber.d("onBindViewHolder格式化输出:%s", objArr);

                // The amount comes from CalcHandler.formatSignedAmount, applied to the raw time
                // value with false as the last argument. It does not use the local minus-sign rule
                // of the swipe layout.
                billItemViewHolder.amountText.setText(CalcHandler.formatSignedAmount(billItemViewHolder.itemView.getContext(), item.time, false));

                // Same visibility rule as the swipe layout, except that the remark is wrapped in a
                // one-element array for AppUtils.isNotEmpty.
                billItemViewHolder.noteText.setVisibility(AppUtils.isNotEmpty(new String[]{item.remark}) ? View.VISIBLE : View.GONE);
                billItemViewHolder.noteText.setText(item.remark);

                // dateText shows item.note. It and amountText are the two text views recolored by
                // the type switch below.
                billItemViewHolder.dateText.setText(item.note);
                billItemViewHolder.categoryText.setText(item.category);

                // Uses the same background and color resources per type code as the swipe layout,
                // applied to rowBackground, dateText, amountText and the icon tint. Codes outside
                // 0 to 7 again leave the previous styling in place.
                switch (TypeResolver.resolveCode(item.type)) {
                    case 0:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230841));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099914, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099914, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099914));
                        break;
                    case 1:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230853));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099923, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099923, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099923));
                        break;
                    case 2:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230833));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099910, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099910, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099910));
                        break;
                    case 3:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230844));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099916, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099916, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099916));
                        break;
                    case 4:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230857));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099925, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099925, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099925));
                        break;
                    case 5:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230847));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099918, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099918, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099918));
                        break;
                    case 6:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230850));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099920, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099920, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099920));
                        break;
                    case 7:
                        billItemViewHolder.rowBackground.setBackground(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230836));
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099912, billItemViewHolder.dateText);
                        EnumNameUtils.setTextColorFromRes(billItemViewHolder.contentView, 2131099912, billItemViewHolder.amountText);
                        billItemViewHolder.iconView.setColorFilter(ContextCompat.getColor(billItemViewHolder.contentView.getContext(), 2131099912));
                        break;
                }

                int tabCode = CategoryMapper.mapCode(Integer.parseInt(item.date));

                if (tabCode == 0) {
                    Timber.w("出现异常该账单类型不存在 无法解析:%s", Integer.parseInt(item.date));
                } else {
                    // Only codes 2 to 5 get dedicated icons in this layout. Every other non-zero
                    // mapping, including the ranges that the swipe layout groups, shows the
                    // default icon.
                    switch (TypeResolver.resolveCode(tabCode)) {
                        case 2:
                            billItemViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131231028));
                            break;
                        case 3:
                            billItemViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230901));
                            break;
                        case 4:
                            billItemViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131231009));
                            break;
                        case 5:
                            billItemViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131231008));
                            break;
                        case 6:
                        default:
                            billItemViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(billItemViewHolder.contentView.getContext(), 2131230986));
                            break;
                    }
                }
                final int adapterPosition2 = billItemViewHolder.getPosition();
                // Tap, long press and both swipe-menu buttons are attached again on each bind with
                // the current position. Edit carries code 0 and delete carries code 1.
                billItemViewHolder.contentView.setOnClickListener(new SwipeClickListener(this, adapterPosition2));
                billItemViewHolder.contentView.setOnLongClickListener(new SwipeLongClickListener(this, adapterPosition2));
                billItemViewHolder.editButton.setOnClickListener(new SwipeActionClickListener(this, adapterPosition2, billItemViewHolder, 0));
                billItemViewHolder.deleteButton.setOnClickListener(new SwipeActionClickListener(this, adapterPosition2, billItemViewHolder, 1));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        switch (viewType) {
            case 0:
                // The swipe layout has twelve child views, including the content area, a swipe
                // layout, and delete and edit buttons.
                View itemView_swipe = EnumNameUtils.inflateItemView(recyclerView, 2131493018, recyclerView, false);
                SwipeViewHolder swipeViewHolder = new SwipeViewHolder(itemView_swipe);

                swipeViewHolder.menuView = itemView_swipe.findViewById(2131297232);
                swipeViewHolder.titleView = itemView_swipe.findViewById(2131297227);
                swipeViewHolder.dateView = itemView_swipe.findViewById(2131297235);
                swipeViewHolder.amountView = itemView_swipe.findViewById(2131297228);
                swipeViewHolder.categoryView = itemView_swipe.findViewById(2131297236);
                swipeViewHolder.noteView = itemView_swipe.findViewById(2131297237);
                swipeViewHolder.timeView = itemView_swipe.findViewById(2131297238);
                swipeViewHolder.icon = itemView_swipe.findViewById(2131297229);
                swipeViewHolder.contentView = itemView_swipe.findViewById(2131297226);
                swipeViewHolder.deleteButton = itemView_swipe.findViewById(2131297233);
                swipeViewHolder.editButton = itemView_swipe.findViewById(2131297234);
                swipeViewHolder.swipeLayout = itemView_swipe.findViewById(2131297230);

                // Unlike the per-bind listeners, these two are attached once at creation and are
                // given the holder itself instead of a fixed position. ClickHandler receives code
                // 5 and ItemLongClickListener receives code 0.
                View.OnClickListener onClickListener = new ClickHandler(this, 5, swipeViewHolder);
                swipeViewHolder.menuView.setOnClickListener(onClickListener);
                View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this, swipeViewHolder, 0);
                swipeViewHolder.menuView.setOnLongClickListener(itemLongClickListener);
                return swipeViewHolder;
            default:
                // This layout gets no listeners at creation; all of its click handlers are set
                // during binding.
                itemView_swipe = EnumNameUtils.inflateItemView(recyclerView, 2131493024, recyclerView, false);
                BillItemViewHolder billItemViewHolder = new BillItemViewHolder(itemView_swipe);

                billItemViewHolder.contentView = itemView_swipe.findViewById(2131297244);
                billItemViewHolder.categoryText = itemView_swipe.findViewById(2131297249);
                billItemViewHolder.titleText = itemView_swipe.findViewById(2131297240);
                billItemViewHolder.amountText = itemView_swipe.findViewById(2131297247);
                billItemViewHolder.noteText = itemView_swipe.findViewById(2131297241);
                billItemViewHolder.dateText = itemView_swipe.findViewById(2131297248);
                billItemViewHolder.iconView = itemView_swipe.findViewById(2131297242);
                billItemViewHolder.rowBackground = itemView_swipe.findViewById(2131297239);
                billItemViewHolder.editButton = itemView_swipe.findViewById(2131297245);
                billItemViewHolder.deleteButton = itemView_swipe.findViewById(2131297246);
                billItemViewHolder.swipeLayout = itemView_swipe.findViewById(2131297243);
                return billItemViewHolder;
        }
    }
}
