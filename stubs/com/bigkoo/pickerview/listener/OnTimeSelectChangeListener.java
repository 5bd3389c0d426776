// Stand-in for Android-PickerView's OnTimeSelectChangeListener (com.bigkoo.pickerview.listener), which no
// registry serves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    /** Called with the wheels' date each time a wheel moves. */
    void onDateSelected(Date date);
}
