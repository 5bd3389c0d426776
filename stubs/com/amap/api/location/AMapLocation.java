// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location), which no registry serves: a
// platform Location with the SDK's result fields. Error codes: 0 success, 12 no location permission,
// 13 no fix yet. Location types: 1 a GPS fix, 6 a network fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String address = "";
    int locationType;
    /** 1 when the fix comes from GPS, -1 (unknown) otherwise. */
    int gpsAccuracyStatus = -1;

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }
}
