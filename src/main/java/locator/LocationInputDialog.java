/*
 * The content view is applied from params inside onCreate, so callers must fill params.customView
 * before the first show. A view placed in params after that isn't picked up.
 */
package locator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The plain dialog that shows a custom view: kind 0 the point-name input of LocationActivity,
 * kind 1 the add dialog of WeightChartFragment (owner). The view comes from setView or from params.
 */
public final class LocationInputDialog extends AlertDialog {
    public final Object owner;
    public final int kind;
    public final DialogParams params = new DialogParams();

    public LocationInputDialog(Object owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setView must come before super.onCreate, which builds the layout. A null customView
        // keeps whatever setView was given earlier.
        if (params.customView != null) {
            setView(params.customView);
        }
        super.onCreate(savedInstanceState);
    }

    /** The custom view the dialog shows, as its callers fill it in before show(). */
    public static final class DialogParams {
        public View customView;
        public int customViewLayoutResId;
        public boolean viewSpacingSpecified;
    }
}
