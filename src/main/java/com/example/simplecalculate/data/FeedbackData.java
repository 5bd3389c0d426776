/*
 * Public fields and no methods: Gson writes each field under its own name, so the field names form
 * the posted JSON keys.
 */
package com.example.simplecalculate.data;

/** A feedback or feature request as it is posted to the feedback server (Gson JSON). */
public class FeedbackData {
    public String androidId;
    public String deviceModel;
    public int sdkVersion;
    public boolean flag;
    public String configValue;
    public int category;
    public String time;
    public String contact;
    public String content;
    public String history;
}
