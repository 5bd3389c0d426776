// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location), which no registry
// serves: which providers the client reads and how often.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Battery_Saving reads the network provider, Device_Sensors GPS, Hight_Accuracy both. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /** The time between two reports, in milliseconds. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
