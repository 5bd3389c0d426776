// Stand-in for WheelView's selection listener (com.contrarywind.listener), which no registry serves.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    /** Called when the user has moved the wheel to the item at index. */
    void onItemSelected(int index);
}
