/*
 * Lets Android rebuild FavoriteHistoryData objects, and arrays of them, from a Parcel.
 */
package decimalModeButton;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

/**
 * FavoriteHistoryData's Parcelable creator (kind 0).
 */
public final class FavoriteHistoryDataCreator implements Parcelable.Creator<FavoriteHistoryData> {
    public final int kind;

    public FavoriteHistoryDataCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final FavoriteHistoryData createFromParcel(Parcel in) {
        // The Parcel constructor must read the fields in the order the object wrote them.
        return new FavoriteHistoryData(in);
    }

    @Override
    public final FavoriteHistoryData[] newArray(int size) {
        // Entries start as null and are filled by the caller.
        return new FavoriteHistoryData[size];
    }
}
