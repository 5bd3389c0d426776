/*
 * A RecyclerView adapter shared by two lists, chosen once by viewType: 0 shows saved locations
 * (ArticleItem), and any other value shows weight records (BodyMetrics). The owner sets items, tag
 * and action directly. items is untyped, so its elements must match viewType or the casts in
 * onBindViewHolder fail. onCreateViewHolder inflates a row and attaches listeners tied only to the
 * holder, while onBindViewHolder fills in text and attaches listeners that capture the bound item.
 */
package app.location.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchingClickListener;
import com.example.simplecalculate.ui.account.EnumNameUtils;

import account.stats.ItemLongClickListener;
import app.ui.handlers.ClickHandler;
import model.BodyMetrics;
import squareToggleButton.ArticleItem;
import weight.WeightClickListener;
import weight.WeightLongClickListener;
import weight.WeightViewHolder;

import java.util.List;
import java.util.Locale;

public final class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int viewType;
    /**
     * getItemCount treats null as an empty list.
     */
    public List items;
    public Object tag;
    /**
     * LocationItemLongClickListener casts this to ListItemActionListener, so a location list must
     * have it set before any long press.
     */
    public Object action;

    public LocationAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // Both view types count items the same way, with null counting as zero.
        switch (viewType) {
            case 0 :
                return items != null ? items.size() : 0;
            default:
                return items != null ? items.size() : 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0 :
                LocationViewHolder locationHolder = (LocationViewHolder) holder;
                ArticleItem item = (ArticleItem) items.get(position);
                // A null name or address becomes an empty string, so a recycled row never keeps
                // the previous item's text.
                locationHolder.titleText.setText(null != item.name ? item.name : "");
                String subtitle = null != item.address ? item.address : "";
                locationHolder.subtitleText.setText(subtitle);
                StringBuilder b = new StringBuilder();
                // Coordinates are shown unformatted as x,y, for example 116.4,39.9, without
                // formatDecimal.
                b.append(item.x).append(",").append(item.y);
                locationHolder.coordsText.setText(b.toString());
                // These listeners are replaced on every bind because they capture the item now
                // shown in the row.
                locationHolder.actionButton.setOnClickListener(new DispatchingClickListener(4, this, item, locationHolder));
                locationHolder.actionButton.setOnLongClickListener(new LocationItemLongClickListener(this, item, locationHolder));
                break;
            default:
                WeightViewHolder weightHolder = (WeightViewHolder) holder;
                BodyMetrics weight = (BodyMetrics) items.get(position);
                // The text fields don't match their names: dateText shows weight, infoText height,
                // and bmiText the date. For example, weight 60.0 shows " 60kg".
                weightHolder.dateText.setText(" " + formatDecimal(weight.weight) + "kg");
                String centimeter = EnumNameUtils.concatThree(" ", formatDecimal(weight.height), "cm");
                weightHolder.infoText.setText(centimeter);
                String date = com.bumptech.glide.d_2.x(weight.timestamp, "yyyy/MM/dd");
                weightHolder.bmiText.setText(date);
                // The swipe row's front view gets mode 0 listeners; the hidden delete button got
                // mode 1 listeners at creation.
                weightHolder.deleteButton.setOnClickListener(new WeightClickListener(this, weightHolder, 0));
                weightHolder.deleteButton.setOnLongClickListener(new WeightLongClickListener(this, weightHolder, 0));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second parameter is RecyclerView's view type and is ignored; only the viewType field
        // picks the layout.
        switch (viewType) {
            case 0 :
                View locationView = EnumNameUtils.inflateItemView((RecyclerView) parent, R.layout.adapter_location_item, (RecyclerView) parent, false);
                LocationViewHolder locationHolder = new LocationViewHolder(locationView);
                locationHolder.titleText = locationView.findViewById(R.id.text_location_title);
                locationHolder.subtitleText = locationView.findViewById(R.id.text_location_subtitle);
                locationHolder.coordsText = locationView.findViewById(R.id.text_location_coords);
                locationHolder.actionButton = locationView.findViewById(R.id.btn_location_action);
                View reset = locationView.findViewById(R.id.btn_location_reset);
                // These listeners are set once per holder, not per bind, so they capture no item;
                // 22 and 3 select behaviour inside those shared listener classes.
                reset.setOnClickListener(new ClickHandler(this, 22, locationHolder));
                reset.setOnLongClickListener(new ItemLongClickListener(this, locationHolder, 3));
                return locationHolder;
            default:
                View weightView = EnumNameUtils.inflateItemView((RecyclerView) parent, R.layout.adapter_weight_item, (RecyclerView) parent, false);
                WeightViewHolder weightHolder = new WeightViewHolder(weightView);
                weightHolder.dateText = weightView.findViewById(R.id.text_weight_time);
                weightHolder.infoText = weightView.findViewById(R.id.text_weight_info);
                weightHolder.bmiText = weightView.findViewById(R.id.text_bmi);
                View delete = weightView.findViewById(R.id.btn_delete_weight_record);
                // deleteButton holds the swipe_item view, not btn_delete_weight_record, which is
                // only wired up here.
                weightHolder.deleteButton = weightView.findViewById(R.id.swipe_item);
                weightHolder.swipeLayout = weightView.findViewById(R.id.swipeLayout);
                delete.setOnClickListener(new WeightClickListener(this, weightHolder, 1));
                delete.setOnLongClickListener(new WeightLongClickListener(this, weightHolder, 1));
                return weightHolder;
        }
    }

    // 前三位小数为零时按整数显示，否则保留两位小数
    public static String formatDecimal(double value) {
        // Both casts truncate toward zero. For 72.5, intPart is 72 and decimalPart is 72500; the
        // difference of 500 gives "72.50". For 72.0004 the difference is 0, so "72" is returned.
        int intPart = (int) value;
        int decimalPart = (int) (value * 1000);
        if ((decimalPart - intPart * 1000) == 0) {
            return String.valueOf(intPart);
        } else {
            // Locale.CHINA keeps the decimal separator a dot.
            return String.format(Locale.CHINA, "%.2f", value);
        }
    }
}
