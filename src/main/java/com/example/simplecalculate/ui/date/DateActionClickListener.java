/*
 * Handles clicks on a date dialog's buttons for the DateFragment held as the store's owner. Mode 0
 * confirms its presenter and then dismisses it, and any other mode only dismisses it.
 */
package com.example.simplecalculate.ui.date;

import android.view.View;

import app.store.PreferenceStore;

final public class DateActionClickListener implements View.OnClickListener {
    public final PreferenceStore host;
    public final int mode;

    public DateActionClickListener(PreferenceStore preferenceStore, int mode) {
        this.mode = mode;
        this.host = preferenceStore;
    }

    public void onClick(View view) {
        int i = this.mode;
        PreferenceStore preferenceStore = this.host;
        switch (i) {
            // Mode 0 is the confirm button. Both branches cast the owner to DateFragment, so any
            // other owner type throws ClassCastException.
            case 0:
                ((DateFragment) preferenceStore.owner).presenter.confirm();
                ((DateFragment) preferenceStore.owner).presenter.dismiss();
                return;
            default:
                ((DateFragment) preferenceStore.owner).presenter.dismiss();
                return;
        }
    }
}
