// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener), which no
// registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** Called with the chosen date and the view that opened the picker. */
    void onTimeSelect(Date date, View v);
}
