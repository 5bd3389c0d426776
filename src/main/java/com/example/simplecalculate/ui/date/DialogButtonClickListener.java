package com.example.simplecalculate.ui.date;

import android.view.View;

import ref.HostRef;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final HostRef host;

    /**
     * host.target must be a DateAddFragment, or onClick throws ClassCastException.
     */
    public DialogButtonClickListener(HostRef host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        HostRef host = this.host;
        switch (mode) {
            // Mode 0 clears the selection before closing. Every other mode only closes.
            case 0:
                ((DateAddFragment) host.target).dialogHost.clearSelection();
                ((DateAddFragment) host.target).dialogHost.close();
                return;
            default:
                ((DateAddFragment) host.target).dialogHost.close();
                return;
        }
    }
}
