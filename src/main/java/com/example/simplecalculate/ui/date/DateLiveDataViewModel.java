/*
 * Holds one MutableLiveData list, created lazily on the first getLiveData call and seeded with an
 * empty ArrayList, so the first observed value is an empty list rather than null.
 */
package com.example.simplecalculate.ui.date;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

final public class DateLiveDataViewModel extends ViewModel {
    public MutableLiveData liveData;

    public MutableLiveData getLiveData() {
        if (liveData == null) {
            ArrayList arrayList = new ArrayList();
            MutableLiveData liveData2 = new MutableLiveData();
            liveData = liveData2;
            liveData2.setValue(arrayList);
        }
        return liveData;
    }
}
