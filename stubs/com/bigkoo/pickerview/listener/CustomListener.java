// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener), which no registry
// serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    /** Called once with the inflated custom layout, to set up its own buttons. */
    void customLayout(View v);
}
