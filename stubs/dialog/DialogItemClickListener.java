// Stand-in for appcompat's own item listener on an AlertDialog's list (not public): a tap reports the
// position to the builder's click listener and closes the dialog unless it is a single-choice list.
package dialog;

import android.view.View;
import android.widget.AdapterView;

public class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final AlertDialogController controller;

    /** Kind 0, the only one built, is the plain item click. */
    public DialogItemClickListener(AlertParams params, int kind, AlertDialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.onClickListener.onClick(controller.dialog, position);
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
    }
}
