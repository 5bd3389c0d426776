/*
 * Every click closes the row menu first. Then the text goes either to the clipboard, with a short
 * "copied" toast, or to the system share chooser as plain text. copy is static and needs only a
 * Context.
 */
package historylist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.history.HistoryFragment;

/**
 * The row menu's copy (kind 0: to the clipboard) and share (kind 1: to another app) buttons.
 */
public final class CopyTextListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    public final String text;
    public final AlertDialog dialog;
    public final int kind;

    public CopyTextListener(HistoryFragment fragment, String text, AlertDialog dialog, int kind) {
        this.fragment = fragment;
        this.text = text;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Any kind other than 0 shares, not only 1.
        if (kind == 0) {
            copy(fragment.requireContext(), text);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // createChooser, titled with R.string.share, asks every time rather than using a
            // default app. Starting it through the fragment needs the fragment to be attached.
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share)));
        }
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "history" is only the clip's label; the text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("history", text));
        Toast.makeText(context.getApplicationContext(), R.string.copied, Toast.LENGTH_SHORT).show();
    }
}
