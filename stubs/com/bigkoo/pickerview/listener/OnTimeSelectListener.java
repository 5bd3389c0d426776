// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener), which no
// registry serves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectListener {

    /** Called with the chosen date. */
    void onDateTimeSelected(Date date);
}
