// Stand-in for appcompat's AlertDialog as app.core.AlertDialogBuilder.buildDialog builds it: the library
// keeps the theme look-up, the (Context, int) constructor and the controller non-public, so this subclass
// offers them and hands the controller's title, icon, list and view to the public setters on creation.
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

public class AlertDialog2 extends AlertDialog {
    public final AlertDialogController alert = new AlertDialogController(this);

    public AlertDialog2(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
    }

    /** A theme resource id is kept; 0 gives the context theme's alertDialogTheme. */
    public static int resolveDialogTheme(Context context, int themeResId) {
        if ((themeResId >>> 24) != 0) {
            return themeResId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (alert.customTitleView != null) {
            setCustomTitle(alert.customTitleView);
        } else {
            setTitle(alert.title);
            setIcon(alert.icon);
        }
        if (alert.listView != null) {
            alert.listView.setAdapter(alert.adapter);
            if (alert.checkedItem > -1) {
                alert.listView.setItemChecked(alert.checkedItem, true);
            }
            // appcompat puts its list in the content panel in place of the message; here the list
            // goes through setView, into the custom-view panel.
            setView(alert.listView);
        } else if (alert.view != null) {
            setView(alert.view);
        }
        super.onCreate(savedInstanceState);
    }
}
