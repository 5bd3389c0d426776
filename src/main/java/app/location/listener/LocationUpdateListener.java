/*
 * Copies each location fix into the activity's shared locationInfo, and shows or hides the
 * GPS-disabled dialog as the provider is switched off or on. Every field is overwritten on each
 * fix, so locationInfo holds the latest fix this listener received.
 */
package app.location.listener;

import android.location.Location;
import android.location.LocationListener;

import com.example.simplecalculate.ui.location.LocationActivity;

import timber.log.Timber;

public final class LocationUpdateListener implements LocationListener {

    public final LocationActivity activity;

    public LocationUpdateListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        double longitude = location.getLongitude();
        // Each coordinate is stored as both text and a double, so readers can use either form.
        activity.locationInfo.convertedLongitudeStr = String.valueOf(longitude);
        activity.locationInfo.convertedLongitude = longitude;
        double latitude = location.getLatitude();
        activity.locationInfo.convertedLatitudeStr = String.valueOf(latitude);
        activity.locationInfo.convertedLatitude = latitude;
        double altitude = location.getAltitude();
        activity.locationInfo.convertedAltitudeStr = String.valueOf(altitude);
        activity.locationInfo.convertedAltitude = altitude;
        // Location reports accuracy as a radius in metres.
        activity.locationInfo.accuracy = location.getAccuracy();
        // The fix time is in epoch milliseconds; the pattern appends a literal Z.
        String timeText = com.bumptech.glide.d_2.x(location.getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
        activity.locationInfo.timeText = timeText;
        activity.locationInfo.time = location.getTime();
        Timber.d("Wgs84获取纬度: %s ", activity.locationInfo.convertedLatitude);
        Timber.d("Wgs84获取经度:  %s", activity.locationInfo.convertedLongitude);
        Timber.d("Wgs84海拔：%s", activity.locationInfo.convertedAltitude);
        Timber.d("Wgs84获取精度信息:  %s", activity.locationInfo.accuracy);
    }

    @Override
    public void onProviderEnabled(String provider) {
        // When the dialog field is null, nothing is dismissed.
        if (null != activity.gpsDisabledDialog) {
            activity.gpsDisabledDialog.dismiss();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // A dialog is shown only when none exists yet; once the field is set, later disable events
        // show nothing new here.
        if (null == activity.gpsDisabledDialog) {
            activity.showGpsDisabledDialog();
        }
    }
}
