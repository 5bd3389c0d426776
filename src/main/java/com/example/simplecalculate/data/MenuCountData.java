/*
 * Carries one usage record for a menu function. Callers fill it through setters, and Gson turns
 * the private fields into JSON keyed by field name. calFun is nested as an object, while funName
 * is a separate string. key and sign travel alongside the counts.
 */
package com.example.simplecalculate.data;

import com.example.simplecalculate.ui.menu.data.CalFun;

import java.sql.Timestamp;

/** How often one menu function was used, posted signed to the statistics server (Gson JSON). */
public class MenuCountData {
    /**
     * id and key have setters only, and this class never reads them.
     */
    private long id;
    private String appVer;
    /**
     * datetime is a java.sql.Timestamp, so its JSON form depends on the date handling of the Gson
     * instance that serializes it.
     */
    private Timestamp datetime;
    private long count;
    /**
     * Each period string sits beside the count for the same period, but the class keeps no link
     * between them, so the caller must set both.
     */
    private String yearStr;
    private long yearCount;
    private String monStr;
    private long monCount;
    private String dayStr;
    private long dayCount;
    private CalFun calFun;
    private String funName;
    private String appId;
    private String deviceId;
    private String key;
    /**
     * sign is stored and returned as given, and nothing in this class computes it.
     */
    private String sign;

    public void setId(long id) {
        this.id = id;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public Timestamp getDatetime() {
        return datetime;
    }

    public void setDatetime(Timestamp datetime) {
        this.datetime = datetime;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getYearStr() {
        return yearStr;
    }

    public void setYearStr(String yearStr) {
        this.yearStr = yearStr;
    }

    public long getYearCount() {
        return yearCount;
    }

    public void setYearCount(long yearCount) {
        this.yearCount = yearCount;
    }

    public String getMonStr() {
        return monStr;
    }

    public void setMonStr(String monStr) {
        this.monStr = monStr;
    }

    public long getMonCount() {
        return monCount;
    }

    public void setMonCount(long monCount) {
        this.monCount = monCount;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public long getDayCount() {
        return dayCount;
    }

    public void setDayCount(long dayCount) {
        this.dayCount = dayCount;
    }

    public CalFun getCalFun() {
        return calFun;
    }

    public void setCalFun(CalFun calFun) {
        this.calFun = calFun;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
