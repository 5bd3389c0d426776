package com.example.simplecalculate.ui.date;

import androidx.lifecycle.D_2;
import androidx.lifecycle.U_2;

import java.util.ArrayList;

final public class DateLiveDataViewModel extends U_2 {
    public D_2 liveData;

    /**
     * Created on the first call and handed an empty ArrayList through g; later calls return that
     * same instance.
     */
    public D_2 getLiveData() {
        if (liveData == null) {
            ArrayList arrayList = new ArrayList();
            D_2 liveData2 = new D_2();
            liveData = liveData2;
            liveData2.g(arrayList);
        }
        return liveData;
    }
}
