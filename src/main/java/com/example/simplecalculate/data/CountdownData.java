/*
 * A countdown entry that moves between screens as a Parcelable and is stored as Gson JSON. The
 * empty constructor serves Gson, the Parcel constructor serves CREATOR, and the two named
 * constructors create new entries. distanceTime and distanceDay are not computed here; they are
 * plain values that callers set. targetDate stays a formatted string, so all date arithmetic
 * happens outside this class.
 */
package com.example.simplecalculate.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import theme.ThemeColors;

/** A countdown kept in the preferences lists ("countdown_list", "countdown_list_install") as Gson JSON. */
public class CountdownData implements Parcelable {
    private int id;
    private int type;
    private int cycleType;
    private int cycleNumber;
    private boolean topTag;
    private boolean hidden;
    private boolean minusTag;
    private String countdownName;
    private String targetDate;
    private long distanceTime;
    private int distanceDay;
    /**
     * memoText starts empty rather than null, and because Gson uses the empty constructor, JSON
     * without a memo also leaves it empty.
     */
    private String memoText = "";
    private String imagePath;

    public CountdownData() {
    }

    /** A countdown distanceDay days from now, at the current time of day. */
    public CountdownData(int id, int type, String countdownName, int distanceDay) {
        // The distanceDay argument only shifts targetDate, and the distanceDay field itself stays
        // 0.
        this(id, type, countdownName, dayFromNow(distanceDay));
    }

    /** A countdown to targetDate ("yyyy-MM-dd HH:mm:ss"). */
    public CountdownData(int id, int type, String countdownName, String targetDate) {
        this.id = id;
        this.type = type;
        this.countdownName = countdownName;
        this.targetDate = targetDate;
        // Only the named constructors reach ThemeColors.persistCountdown, so objects made by Gson
        // or from a Parcel skip it. When it runs, id, type, name and date are set and all other
        // fields still hold their defaults.
        ThemeColors.persistCountdown(this);
    }

    /**
     * Reads must follow writeToParcel field for field and type for type, since one mismatch shifts
     * every later value.
     */
    protected CountdownData(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        cycleType = in.readInt();
        cycleNumber = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        topTag = in.readByte() != 0;
        hidden = in.readByte() != 0;
        minusTag = in.readByte() != 0;
        countdownName = in.readString();
        targetDate = in.readString();
        distanceTime = in.readLong();
        distanceDay = in.readInt();
        memoText = in.readString();
        imagePath = in.readString();
    }

    public static final Creator<CountdownData> CREATOR = new Creator<CountdownData>() {
        @Override
        public CountdownData createFromParcel(Parcel in) {
            return new CountdownData(in);
        }

        @Override
        public CountdownData[] newArray(int size) {
            return new CountdownData[size];
        }
    };

    /**
     * Calendar.add rolls over month and year ends, and a negative count moves back. For example, 3
     * gives the date three days ahead at the current hour, minute and second, and -1 gives the day
     * before.
     */
    private static String dayFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        // The pattern has the same shape as the targetDate the other constructor takes, so both
        // constructors store strings alike.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(cycleType);
        dest.writeInt(cycleNumber);
        dest.writeByte((byte) (topTag ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (minusTag ? 1 : 0));
        dest.writeString(countdownName);
        dest.writeString(targetDate);
        dest.writeLong(distanceTime);
        dest.writeInt(distanceDay);
        dest.writeString(memoText);
        dest.writeString(imagePath);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCycleType() {
        return cycleType;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public int getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(int cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public boolean isTopTag() {
        return topTag;
    }

    public void setTopTag(boolean topTag) {
        this.topTag = topTag;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isMinusTag() {
        return minusTag;
    }

    public void setMinusTag(boolean minusTag) {
        this.minusTag = minusTag;
    }

    public String getCountdownName() {
        return countdownName;
    }

    public void setCountdownName(String countdownName) {
        this.countdownName = countdownName;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public long getDistanceTime() {
        return distanceTime;
    }

    public void setDistanceTime(long distanceTime) {
        this.distanceTime = distanceTime;
    }

    public int getDistanceDay() {
        return distanceDay;
    }

    public void setDistanceDay(int distanceDay) {
        this.distanceDay = distanceDay;
    }

    public String getMemoText() {
        return memoText;
    }

    public void setMemoText(String memoText) {
        this.memoText = memoText;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
