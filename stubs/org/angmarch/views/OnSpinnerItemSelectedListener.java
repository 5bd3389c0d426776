// Stand-in for NiceSpinner's selection listener (org.angmarch.views), which no registry serves.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {

    /** Called when the user picks the item at position from the drop-down list. */
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
