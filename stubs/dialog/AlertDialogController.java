// Stand-in for the controller that appcompat's AlertDialog keeps package-private: it holds what
// app.core.AlertDialogBuilder.buildDialog sets, and AlertDialog2 hands it to the dialog when it is created.
package dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AlertDialogController {
    public final AlertDialog2 dialog;
    public View customTitleView;
    public CharSequence title;
    // The title and icon views exist only once the dialog is created; until then they stay null.
    public TextView titleView;
    public Drawable icon;
    public int iconId;
    public ImageView iconView;
    /**
     * These layouts are fixed here; appcompat's controller reads them from the dialog theme's
     * AlertDialog attributes.
     */
    public int listLayout = androidx.appcompat.R.layout.abc_select_dialog_material;
    public int singleChoiceItemLayout = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
    public int listItemLayout = androidx.appcompat.R.layout.select_dialog_item_material;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public ListView listView;
    public View view;
    public int viewLayoutResId;
    public boolean viewSpacingSpecified;

    public AlertDialogController(AlertDialog2 dialog) {
        this.dialog = dialog;
    }
}
