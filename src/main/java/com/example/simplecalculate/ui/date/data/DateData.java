/*
 * Holds one countdown entry and moves it between three forms: a Room row of table date_data, a
 * Gson object whose JSON keys come from the SerializedName annotations, and a Parcel for Bundles.
 * targetDate and distanceDay/distanceTime describe the same gap from today. The two value
 * constructors derive one from the other, but the setters change a single field, so callers must
 * keep the fields in step, as DateAdapter.updateDistance does. writeToParcel and the Parcel
 * constructor must handle fields in the same order. themeColor travels through the Parcel but
 * takes no part in equals or hashCode.
 */
package com.example.simplecalculate.ui.date.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import theme.ThemeColors;

@Entity(tableName = "date_data")
public class DateData implements Parcelable {
    /**
     * DateAdapter treats ids 3, 4 and 5 specially and recomputes their distance on each bind. The
     * targetDate constructor leaves id at 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("groupId")
    private long groupId;
    @SerializedName("type")
    private int type;
    @SerializedName("cycleType")
    private int cycleType;
    @SerializedName("cycleNumber")
    private int cycleNumber;
    @SerializedName("topTag")
    private boolean topTag;
    @SerializedName("hidden")
    private boolean hidden;
    /**
     * When true, DateAdapter shows the day count without its sign. Both value constructors set it
     * to true.
     */
    @SerializedName("minusTag")
    private boolean minusTag;
    @SerializedName("countdownName")
    private String countdownName;
    /**
     * When built by the distanceDay constructor or by DateAdapter.updateDistance, this holds text
     * in "yyyy-MM-dd HH:mm:ss" form.
     */
    @SerializedName("targetDate")
    private String targetDate;
    /**
     * Milliseconds equal to distanceDay × 86,400,000. Both value constructors set it together with
     * distanceDay.
     */
    @SerializedName("distanceTime")
    private long distanceTime;
    @SerializedName("distanceDay")
    private int distanceDay;
    @SerializedName("memoText")
    private String memoText;
    @SerializedName("imagePath")
    private String imagePath;

    /**
     * 0 means the entry has no colour of its own, and DateAdapter then falls back to its default.
     * It is carried in the Parcel but left out of equals and hashCode.
     */
    private int themeColor;
    /**
     * Builds an entry distanceDay days from now. targetDate is the current moment shifted by that
     * many days, so it keeps today's time of day, and the entry starts visible. Worked:
     * distanceDay −2 gives a target two days ago and a distanceTime of −172,800,000.
     */
    public DateData(int id, long groupId, int type, String countdownName, int distanceDay) {
        this.id = id;
        this.groupId = groupId;
        this.countdownName = countdownName;

        Calendar calendar = Calendar.getInstance();
        DateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        calendar.add(Calendar.DATE, (int) distanceDay);
        String targetDate = ft.format(calendar.getTime());
        this.targetDate = targetDate;
        this.distanceDay = (int) distanceDay;
        this.distanceTime = distanceDay * 24 * 60 * 60 * 1000L;
        this.type = type;
        this.cycleType = 0;
        this.cycleNumber = 0;
        this.topTag = false;
        this.hidden = false;
        this.minusTag = true;
        this.memoText = "";
    }

    /**
     * Builds an entry from a known target-date string and gets distanceDay from
     * ThemeColors.daysUntil. Unlike the other value constructor, it leaves id at 0 and starts
     * hidden.
     */
    public DateData(long groupId, int type, String countdownName, String targetDate) {
        this.groupId = groupId;
        this.countdownName = countdownName;
        this.targetDate = targetDate;
        this.distanceDay = ThemeColors.daysUntil(targetDate);
        this.distanceTime = distanceDay * 24 * 60 * 60 * 1000L;
        this.type = type;
        this.cycleType = 0;
        this.cycleNumber = 0;
        this.topTag = false;
        this.hidden = true;
        this.minusTag = true;
        this.memoText = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any byte other than 0 counts as
     * true.
     */
    public DateData(Parcel in) {
        id = in.readInt();
        groupId = in.readLong();
        type = in.readInt();
        cycleType = in.readInt();
        cycleNumber = in.readInt();
        topTag = in.readByte() != 0;
        hidden = in.readByte() != 0;
        minusTag = in.readByte() != 0;
        countdownName = in.readString();
        targetDate = in.readString();
        distanceTime = in.readLong();
        distanceDay = in.readInt();
        memoText = in.readString();
        imagePath = in.readString();
        themeColor = in.readInt();
    }

    /**
     * Leaves every field at its Java default: 0, false, and null for strings.
     */
    public DateData() {}

    /**
     * Parcelable factory that Bundle.getParcelable and Parcel readers call to rebuild entries.
     */
    public static final Creator<DateData> CREATOR = new Creator<DateData>() {
        @Override
        public DateData createFromParcel(Parcel in) {
            return new DateData(in);
        }

        @Override
        public DateData[] newArray(int size) {
            return new DateData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;              // 同一引用
        if (o == null || getClass() != o.getClass()) return false; // 类型不一致

        DateData that = (DateData) o;            // 向下转型
        // Compares every stored field except themeColor, so two entries that differ only in colour
        // are equal.
        return  id == that.id &&
                groupId == that.groupId &&
                type == that.type &&
                cycleType == that.cycleType &&
                cycleNumber == that.cycleNumber &&
                topTag == that.topTag &&
                hidden == that.hidden &&
                minusTag == that.minusTag &&
                distanceTime == that.distanceTime &&
                distanceDay == that.distanceDay &&
                Objects.equals(countdownName, that.countdownName) &&
                Objects.equals(targetDate, that.targetDate) &&
                Objects.equals(memoText, that.memoText) &&
                Objects.equals(imagePath, that.imagePath);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal entries get equal hashes.
        return Objects.hash(id, groupId, type, cycleType, cycleNumber, topTag, hidden, minusTag,
                countdownName, targetDate, distanceTime, distanceDay, memoText, imagePath);
    }

    @Override
    public int describeContents() {
        // The Parcel holds no file descriptors, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // The field order here is the wire format. A new field must be written and read at the
        // same position here and in the Parcel constructor, or every later field is misread.
        parcel.writeInt(id);
        parcel.writeLong(groupId);
        parcel.writeInt(type);
        parcel.writeInt(cycleType);
        parcel.writeInt(cycleNumber);

        // 将 boolean 值转换为 byte 类型进行存储
        parcel.writeByte(topTag ? (byte) 1 : (byte) 0);  // 1 为 true，0 为 false
        parcel.writeByte(hidden ? (byte) 1 : (byte) 0);
        parcel.writeByte(minusTag ? (byte) 1 : (byte) 0);

        parcel.writeString(countdownName);
        parcel.writeString(targetDate);
        parcel.writeLong(distanceTime);
        parcel.writeInt(distanceDay);
        parcel.writeString(memoText);
        parcel.writeString(imagePath);
        parcel.writeInt(themeColor);
    }

    public String getCountdownName() {
        return countdownName;
    }

    public int getCycleNumber() {
        return cycleNumber;
    }

    public int getCycleType() {
        return cycleType;
    }

    public int getDistanceDay() {
        return distanceDay;
    }

    public long getDistanceTime() {
        return distanceTime;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMemoText() {
        return memoText;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public int getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isMinusTag() {
        return minusTag;
    }

    public boolean isTopTag() {
        return topTag;
    }

    public void setCountdownName(String countdownName) {
        this.countdownName = countdownName;
    }

    public void setCycleNumber(int cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    /**
     * Changes distanceDay only; targetDate and distanceTime are not updated with it.
     */
    public void setDistanceDay(int distanceDay) {
        this.distanceDay = distanceDay;
    }

    public void setDistanceTime(long distanceTime) {
        this.distanceTime = distanceTime;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMemoText(String memoText) {
        this.memoText = memoText;
    }

    public void setMinusTag(boolean minusTag) {
        this.minusTag = minusTag;
    }

    /**
     * Stores the string as given; distanceDay and distanceTime are not recomputed.
     */
    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public void setTopTag(boolean topTag) {
        this.topTag = topTag;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * DateAdapter treats a return of 0 as no colour set.
     */
    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
