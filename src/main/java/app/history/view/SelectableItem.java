/*
 * Describes one checkable option and turns a list of them into the numeric values of the checked
 * ones.
 */
package app.history.view;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SelectableItem {
    public String title;
    public String describe;
    public boolean checked;
    public String value;

    /**
     * Null or empty input gives an empty array. Otherwise the value strings of checked items are
     * parsed in list order: checked "1.5", unchecked "2" and checked "3" give [1.5, 3.0]. A
     * checked item whose value is not numeric makes Double.parseDouble throw.
     */
    public static double[] parseCheckedValues(List list) {
        ArrayList<Double> list2 = new ArrayList<Double>();
        if (list != null && list.size() != 0) {
            for (SelectableItem selectableItem : (List<SelectableItem>) list) {
                if (selectableItem.checked) {
                    list2.add(Double.parseDouble(selectableItem.value));
                }
            }
            return CollectionsKt.toDoubleArray(list2);
        }
        return CollectionsKt.toDoubleArray(list2);
    }
}
