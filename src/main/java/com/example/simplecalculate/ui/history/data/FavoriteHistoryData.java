/*
 * Holds one saved calculation record: its id, raw and displayed expression, result, a combined
 * expression-result string, timestamp, date-time string and description. Setters fill the fields
 * and getters read them. The Parcel constructor and writeToParcel pass the record through an
 * Android Parcel, so both must keep the same field order. equals and hashCode compare every field
 * except expressionResult, so records that differ only there count as equal.
 */
package com.example.simplecalculate.ui.history.data;

import decimalModeButton.FavoriteHistoryDataCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

// 将其视为实体类
// FavoriteHistoryData 继承了 Parcelable   可以跨页面传递 FavoriteHistoryData类数据
public class FavoriteHistoryData implements Parcelable {
        private long id ;   // id
        private String expression ;
        private String displayExpression ;

        private String result ;
        /**
         * Written to and read from parcels, but left out of equals and hashCode.
         */
        private String expressionResult;

        /**
         * Nothing here derives dateTime from timestamp; each is set on its own and can disagree.
         */
        private long timestamp;
        private String dateTime;
        private String describe ;

        /**
         * Reads in exactly the order writeToParcel writes: long, four strings, long, two strings.
         * Swapping two reads would, for example, put result into displayExpression.
         */
        public FavoriteHistoryData(Parcel in) {
            id = in.readLong();
            expression = in.readString();
            displayExpression = in.readString();
            result = in.readString();
            expressionResult = in.readString();
            timestamp = in.readLong();
            dateTime = in.readString();
            describe = in.readString();
        }
        /**
         * Leaves every String field null and id and timestamp at zero until the setters fill them.
         */
        public FavoriteHistoryData() {

        }

        // expressionResult 不参与比较
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so a subclass instance never equals a plain
            // record.
            if (o == null || getClass() != o.getClass()) return false;
            FavoriteHistoryData that = (FavoriteHistoryData) o;
            // Objects.equals treats two null strings as equal, so unset fields still match.
            return id == that.id &&
                    timestamp == that.timestamp &&
                    Objects.equals(expression, that.expression) &&
                    Objects.equals(displayExpression, that.displayExpression) &&
                    Objects.equals(result, that.result) &&
                    Objects.equals(dateTime, that.dateTime) &&
                    Objects.equals(describe, that.describe);
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields that equals compares, so equal records get equal
            // hashes; a field added to one method must be added to the other.
            return Objects.hash(id, expression, displayExpression, result, timestamp, dateTime, describe);
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDisplayExpression() {
            return displayExpression;
        }

        public String getExpression() {
            return expression;
        }

        public long getId() {
            return id;
        }

        public String getResult() {
            return result;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

    public String getExpressionResult() {
        return expressionResult;
    }

    public void setDisplayExpression(String displayExpression) {
            this.displayExpression = displayExpression;
        }

        public void setExpression(String expression) {
            this.expression = expression;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setResult(String result) {
            this.result = result;
        }

    public void setExpressionResult(String expressionResult) {
        this.expressionResult = expressionResult;
    }
    public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dst, int flags) {
            dst.writeLong(id);
            dst.writeString(expression);
            dst.writeString(displayExpression);
            dst.writeString(result);
            dst.writeString(expressionResult);
            dst.writeLong(timestamp);
            dst.writeString(dateTime);
            dst.writeString(describe);
        }

        /**
         * Android looks up this static field named CREATOR to rebuild the record from a parcel.
         */
        public static final Creator<FavoriteHistoryData> CREATOR = new FavoriteHistoryDataCreator(0);
}
