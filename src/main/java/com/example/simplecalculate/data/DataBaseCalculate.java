/*
 * A history entry that LitePal stores through the methods inherited from LitePalSupport and that
 * screens pass around as a Parcelable. The private fields are the table's columns, with id as the
 * row key. The Parcel form carries the same six fields, so an entry can be rebuilt on the
 * receiving side.
 */
package com.example.simplecalculate.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/** One calculation of the history, a LitePal row (table databasecalculate). */
public class DataBaseCalculate extends LitePalSupport implements Parcelable {
    /**
     * id has a getter but no setter; LitePal fills it for stored rows, and the Parcel constructor
     * restores it.
     */
    private long id;
    private String calculateExpression;
    private String calculateDisplay;
    private String calculateResult;
    private String calculateTime;
    private String noteStr;

    public DataBaseCalculate() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, id first and then the five strings;
     * changing only one side misreads every later field.
     */
    protected DataBaseCalculate(Parcel in) {
        id = in.readLong();
        calculateExpression = in.readString();
        calculateDisplay = in.readString();
        calculateResult = in.readString();
        calculateTime = in.readString();
        noteStr = in.readString();
    }

    public static final Creator<DataBaseCalculate> CREATOR = new Creator<DataBaseCalculate>() {
        @Override
        public DataBaseCalculate createFromParcel(Parcel in) {
            return new DataBaseCalculate(in);
        }

        @Override
        public DataBaseCalculate[] newArray(int size) {
            return new DataBaseCalculate[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order the Parcel constructor depends on.
        dest.writeLong(id);
        dest.writeString(calculateExpression);
        dest.writeString(calculateDisplay);
        dest.writeString(calculateResult);
        dest.writeString(calculateTime);
        dest.writeString(noteStr);
    }

    public long getId() {
        return id;
    }

    public String getCalculateExpression() {
        return calculateExpression;
    }

    public void setCalculateExpression(String calculateExpression) {
        this.calculateExpression = calculateExpression;
    }

    public String getCalculateDisplay() {
        return calculateDisplay;
    }

    public void setCalculateDisplay(String calculateDisplay) {
        this.calculateDisplay = calculateDisplay;
    }

    public String getCalculateResult() {
        return calculateResult;
    }

    public void setCalculateResult(String calculateResult) {
        this.calculateResult = calculateResult;
    }

    public String getCalculateTime() {
        return calculateTime;
    }

    public void setCalculateTime(String calculateTime) {
        this.calculateTime = calculateTime;
    }

    public String getNoteStr() {
        return noteStr;
    }

    public void setNoteStr(String noteStr) {
        this.noteStr = noteStr;
    }
}
