/*
 * One click listener class serves three LocationActivity buttons, selected by actionId: 0 closes
 * the manual input dialog, 1 closes the GPS-off dialog and finishes the activity, and any other
 * value opens the system location settings.
 */
package app.location.listener;

import util.AppUtils;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.example.simplecalculate.ui.location.LocationActivity;

public final class LocationActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final LocationActivity activity;

    public LocationActionClickListener(LocationActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0 :
                activity.manualMode = false;
                // The keyboard is hidden through the clicked view before the dialog holding it is
                // dismissed.
                AppUtils.hideKeyboard(activity, v);
                activity.inputDialog.dismiss();
                break;

            case 1:
                activity.gpsDisabledDialog.dismiss();
                activity.finish();
                break;

            default:
                // The settings screen starts before the dialog closes, and unlike action 1, the
                // activity stays open.
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                activity.gpsDisabledDialog.dismiss();
        }
    }
}
