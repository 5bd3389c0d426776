/*
 * Holds the fields of one report and is only written to, through its setters. Gson reads the
 * private fields by reflection and uses their names as JSON keys, so renaming a field changes the
 * posted JSON.
 */
package com.example.simplecalculate.data;

/** The usage report of one device, posted to the statistics server (Gson JSON). */
public class CalPostDeviceData {
    /**
     * The counts are ints that stay 0 when never set, so a report always carries them.
     */
    private int dayCount;
    private int monthCount;
    private int yearCount;
    private int appLaunchCount;
    /**
     * String fields stay null until they are set, and a Gson instance with default settings leaves
     * null fields out of the JSON entirely.
     */
    private String detailsCount;
    private String appId;
    private String datetime;
    private String mobileModel;
    private int sdkVersion;
    private String appVersion;
    private String deviceId;
    private String calConfig;
    private String otherInfo;
    private String installTime;
    private String mobileSize;
    /**
     * key has a setter only, and nothing in this class reads it back.
     */
    private String key;

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }

    public void setAppLaunchCount(int appLaunchCount) {
        this.appLaunchCount = appLaunchCount;
    }

    public void setDetailsCount(String detailsCount) {
        this.detailsCount = detailsCount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCalConfig(String calConfig) {
        this.calConfig = calConfig;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setMobileSize(String mobileSize) {
        this.mobileSize = mobileSize;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
