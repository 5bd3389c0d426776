// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location), which no registry
// serves: once started, it reports the platform LocationManager's newest last-known fix from the
// option's providers to the listener on the main thread, every interval, with an address from the
// platform Geocoder when it has one. As in the SDK, no client is made before the privacy terms are
// shown and agreed to.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static boolean privacyShown, privacyAgreed;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /** The SDK's manager behind this client; it holds the started flag. */
    public final ALManager j = new ALManager(this);

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("The privacy terms must be shown and agreed to before locating.");
        }
        this.context = context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        j.g = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        j.g = false;
        handler.removeCallbacks(report);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public boolean isStarted() {
        return j.g;
    }

    private void report() {
        AMapLocation location = locate();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (j.g) {
            handler.postDelayed(report, option.interval);
        }
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AMapLocationClientOption.AMapLocationMode mode = option.locationMode;
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                boolean gps = provider.equals(LocationManager.GPS_PROVIDER);
                if (gps && mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                        || !gps && mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                    continue;
                }
                // Only the platform's cached last-known fixes are read and no location updates are
                // requested, so every report is error 13 until something else on the device
                // locates; the AMap SDK runs its own positioning instead.
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return failure(12, "No permission to read the location.");
        }
        if (best == null) {
            return failure(13, "No location fix yet.");
        }
        // The coordinates pass through as the platform gives them, while the AMap SDK reports
        // points in China in its GCJ-02 system, so the two can place the same fix apart.
        AMapLocation location = new AMapLocation(best);
        boolean gps = LocationManager.GPS_PROVIDER.equals(best.getProvider());
        location.locationType = gps ? 1 : 6;
        location.gpsAccuracyStatus = gps ? 1 : -1;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                    location.address = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                location.address = "";
            }
        }
        return location;
    }

    private static AMapLocation failure(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation(new Location("lbs"));
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        return location;
    }
}
