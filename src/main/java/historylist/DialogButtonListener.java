/*
 * Kind 0 empties the history table before it reloads, so the reload sees no rows, and the empty
 * state is updated after the reload. Every kind then hides the keyboard and closes the dialog.
 */
package historylist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.history.HistoryFragment;

import org.litepal.LitePal;

import util.AppUtils;

/**
 * The history dialogs' buttons: kind 0 clears the whole history, any other kind closes the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    public final AlertDialog dialog;
    public final int kind;

    public DialogButtonListener(HistoryFragment fragment, AlertDialog dialog, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // The delete is synchronous on the click's thread, so loadRecords already sees an
            // empty table.
            LitePal.deleteAll(DataBaseCalculate.class);
            fragment.loadRecords();
            fragment.adapter.updateEmptyState();
        }
        AppUtils.hideKeyboard(fragment.requireContext(), view);
        dialog.dismiss();
    }
}
