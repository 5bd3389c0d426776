package locator;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The plain dialog that shows a custom view: kind 0 the point-name input of LocationActivity,
 * kind 1 the add dialog of WeightChartFragment (owner).
 */
public final class LocationInputDialog extends AlertDialog {
    public final Object owner;
    public final int kind;

    public LocationInputDialog(Object owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }
}
