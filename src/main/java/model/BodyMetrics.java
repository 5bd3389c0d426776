/*
 * A screen-side BMI record with the same eight fields as BmiRecord. toBmiRecord copies them one by
 * one into a new record, and the two records share the same String objects.
 */
package model;

import weight.BmiRecord;

/**
 * A BMI record as the screens use it: the record being typed on the BMI page (height in metres
 * there) and the rows of the history list and chart (height in centimetres, as stored).
 */
public class BodyMetrics {
    public long id;
    public String userName;
    public long timestamp;
    public String datetime;
    public double height;
    public double weight;
    public double bmi;
    public String status;

    public static BmiRecord toBmiRecord(BodyMetrics metrics) {
        BmiRecord record = new BmiRecord();
        record.id = metrics.id;
        record.userName = metrics.userName;
        record.timestamp = metrics.timestamp;
        record.datetime = metrics.datetime;
        // Height is copied as it is, with no metres-to-centimetres step.
        record.height = metrics.height;
        record.weight = metrics.weight;
        record.bmi = metrics.bmi;
        record.status = metrics.status;
        return record;
    }
}
