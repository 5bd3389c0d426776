/*
 * CustomListener that the picker calls with its inflated custom layout. customLayout publishes the
 * title view through the shared value array, tints both buttons with the owner's accentColor, and
 * gives them listeners that carry this store and an action: 0 for confirm, 1 for cancel.
 */
package app.store;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.date.DateActionClickListener;
import com.example.simplecalculate.ui.date.DateEditDialog;
import com.example.simplecalculate.ui.date.DateFragment;
import com.example.simplecalculate.ui.date.DialogButtonClickListener;

/**
 * Sets up the date pickers' own layout: its title goes into value[0] for the wheels' change
 * listener, and its confirm and cancel buttons, in the owner's accent colour, go to the owner's
 * picker (kind 27: DateEditDialog, kind 29: DateFragment).
 */
public final class PreferenceStore implements CustomListener {
    public final Object owner;
    public final TextView[] value;
    public final int kind;

    public PreferenceStore(Object owner, TextView[] value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void customLayout(View view) {
        // The title view is handed out through value[0], so the array must have at least one slot,
        // and the reader sees the view only after this call.
        value[0] = view.findViewById(R.id.tvTitle);
        Button confirm = view.findViewById(2131296458);
        Button cancel = view.findViewById(2131296455);
        // Any kind other than 27 takes the DateFragment branch, where an owner of another type
        // would throw ClassCastException.
        switch (kind) {
            case 27:
                confirm.setTextColor(((DateEditDialog) owner).accentColor);
                cancel.setTextColor(((DateEditDialog) owner).accentColor);
                confirm.setOnClickListener(new DialogButtonClickListener(this, 0));
                cancel.setOnClickListener(new DialogButtonClickListener(this, 1));
                return;
            default:
                confirm.setTextColor(((DateFragment) owner).accentColor);
                cancel.setTextColor(((DateFragment) owner).accentColor);
                confirm.setOnClickListener(new DateActionClickListener(this, 0));
                cancel.setOnClickListener(new DateActionClickListener(this, 1));
        }
    }
}
