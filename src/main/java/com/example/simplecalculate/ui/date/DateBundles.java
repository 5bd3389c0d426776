package com.example.simplecalculate.ui.date;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.example.simplecalculate.ui.date.data.DateData;

public abstract class DateBundles {

    // Reads the DateData stored under the "DateData" key (typed getParcelable, API 33+)
    public static DateData getDateData(@NonNull Bundle arguments) {
        // The typed lookup needs API 33. A missing key or a different class gives null.
        return arguments.getParcelable("DateData", DateData.class);
    }
}
