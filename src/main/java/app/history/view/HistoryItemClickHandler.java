/*
 * Row listener whose kind, fixed at construction, picks one of five actions on a HistoryFragment
 * row. onItemClick converts the row position to the stored record index and dispatches.
 * onItemLongClick deletes for kind 1 and otherwise opens the same menu dialog that kind 3 opens
 * from a click.
 */
package app.history.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.core.AlertDialogBuilder;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.history.HistoryFragment;

import historylist.CopyTextListener;

/**
 * The history rows' actions, by kind: 0 the row (a click takes the calculation back to the
 * calculator, a long press opens the row's menu), 1 delete (click and long press), 2 edit the
 * note, 3 the row's menu, 4 copy. position is the row, newest first.
 */
public final class HistoryItemClickHandler implements HistoryItemListener {
    public final HistoryFragment fragment;
    public final int kind;

    public HistoryItemClickHandler(HistoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public final void onItemClick(View view, int position) {
        // Rows show newest first, while records and indexes run oldest first: with itemCount 5,
        // position 0 is index 4 and position 4 is index 0.
        int index = fragment.itemCount - position - 1;
        switch (kind) {
            case 0: {
                // MainActivity restores history entry "History_index" (1-based, in stored order).
                CodeConfig.restoreHistory = true;
                Intent intent = new Intent(fragment.requireContext(), MainActivity.class);
                intent.putExtra("History_index", index + 1);
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task: it removes
                // what sits above it and delivers the intent to it rather than stacking a new one.
                // This screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                fragment.startActivity(intent);
                fragment.requireActivity().finish();
                return;
            }
            case 1:
                // deleteItem takes the row position, while showNoteDialog and records.get take the
                // converted index.
                fragment.deleteItem(position);
                return;
            case 2:
                fragment.showNoteDialog(index);
                return;
            case 3:
                showMenu(position);
                return;
            // Kind 4 and any unknown kind copy the display text followed directly by the result.
            default: {
                DataBaseCalculate record = fragment.records.get(index);
                CopyTextListener.copy(fragment.requireContext(), record.getCalculateDisplay() + record.getCalculateResult());
            }
        }
    }

    public final void onItemLongClick(int position) {
        if (kind == 1) {
            fragment.deleteItem(position);
        } else {
            showMenu(position);
        }
    }

    public final void showMenu(int position) {
        View root = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_history_menu, null, false);
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), R.style.AlertDialogStyleBase);
        builder.setCustomView(root);
        AlertDialog dialog = builder.buildDialog();
        // The menu is bound together with its dialog before show, so the binding receives the
        // dialog before it appears.
        fragment.bindItemMenu(position, root, dialog);
        dialog.show();
    }
}
