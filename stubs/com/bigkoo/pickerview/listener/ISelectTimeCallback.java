// Stand-in for Android-PickerView's ISelectTimeCallback (com.bigkoo.pickerview.listener), which no
// registry serves: how WheelTime tells its picker that a wheel moved.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {

    void refreshSelectedDate();
}
