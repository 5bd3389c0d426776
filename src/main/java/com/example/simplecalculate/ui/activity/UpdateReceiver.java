/*
 * Shows a short toast with the outcome of an update check; the message depends only on the boolean
 * extra.
 */
package com.example.simplecalculate.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.simplecalculate.R;

/** The update check's answer on the about screen: "updateBit" tells whether a newer version is offered. */
public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as false and shows the up-to-date message.
        boolean update = intent.getBooleanExtra("updateBit", false);
        Toast.makeText(context, update ? R.string.update_found : R.string.update_latest, Toast.LENGTH_SHORT).show();
    }
}
