/*
 * Item callback for DiffUtil, where kind selects the item type: kinds 0 and 1 compare DateData,
 * and any other value compares FavoriteHistoryData. Two items count as the same entry when their
 * ids match, and as having the same contents when equals holds. The inner switches on kind run the
 * same comparison in both branches, so the result does not depend on them.
 */
package com.example.simplecalculate.ui.date;

import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import androidx.recyclerview.widget.DiffUtil;

public final class CountdownDiffCallback
    extends DiffUtil.ItemCallback
{
    /**
     * Fixed at construction; it must match the item type the adapter holds, or the casts below
     * throw ClassCastException.
     */
    public final int kind;

    public CountdownDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean areContentsTheSame(Object _oldItem, Object _newItem) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                DateData oldItem = (DateData) _oldItem;
                DateData newItem = (DateData) _newItem;
                boolean result;
                switch (kind) {
                    case 0:
                        result = oldItem.equals(newItem);
                        break;
                    default:
                        result = oldItem.equals(newItem);
                        break;
                }
                return result;
            case 1:
                DateData oldItem2 = (DateData) _oldItem;
                DateData newItem2 = (DateData) _newItem;
                boolean result2;
                switch (kind) {
                    case 0:
                        result2 = oldItem2.equals(newItem2);
                        break;
                    default:
                        result2 = oldItem2.equals(newItem2);
                        break;
                }
                return result2;
            default:
                FavoriteHistoryData oldItem3 = (FavoriteHistoryData) _oldItem;
                FavoriteHistoryData newItem3 = (FavoriteHistoryData) _newItem;
                return oldItem3.equals(newItem3);
        }
    }

    @Override
    public final boolean areItemsTheSame(Object _oldItem2, Object _newItem2) {
        // isSame stays false throughout. It is returned when the ids differ, while matching ids
        // break out of the inner switch and reach return true.
        boolean isSame = false;
        int kind = this.kind;
        switch (kind) {
            case 0:
                DateData oldItem1 = (DateData) _oldItem2;
                DateData newItem1 = (DateData) _newItem2;
                switch (kind) {
                    case 0:
                        // The ids are compared with ==; for example, 7 and 7 give true, and 7 and
                        // 8 give false.
                        if (oldItem1.getId() == newItem1.getId()) {
                            break;
                        }
                        return isSame;
                    default:
                        if (oldItem1.getId() == newItem1.getId()) {
                            break;
                        }
                        return isSame;
                }
                return true;
            case 1:
                DateData oldItem = (DateData) _oldItem2;
                DateData newItem = (DateData) _newItem2;
                switch (kind) {
                    case 0:
                        if (oldItem.getId() == newItem.getId()) {
                            break;
                        }
                        return isSame;
                    default:
                        if (oldItem.getId() == newItem.getId()) {
                            break;
                        }
                        return isSame;
                }
                return true;
            default:
                FavoriteHistoryData item = (FavoriteHistoryData) _oldItem2;
                FavoriteHistoryData newItem2 = (FavoriteHistoryData) _newItem2;
                // For FavoriteHistoryData, matching ids give true; otherwise the still-false
                // isSame is returned.
                return item.getId() == newItem2.getId() ? true : isSame;
        }
    }
}
