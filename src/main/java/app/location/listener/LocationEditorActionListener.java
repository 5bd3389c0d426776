/*
 * Handles the Done key in an input field of LocationActivity: it leaves manual mode, runs the
 * activity's searchAddress with the field, and increments coordinateCount.
 */
package app.location.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.simplecalculate.ui.location.LocationActivity;

public final class LocationEditorActionListener implements TextView.OnEditorActionListener {

    public final LocationActivity activity;
    public final EditText input;

    public LocationEditorActionListener(LocationActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other IME actions return false so their default handling, such as moving focus, still
        // happens.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.manualMode = false;
            activity.searchAddress(v, input);
            // Incremented once per Done press, after searchAddress returns.
            ++activity.coordinateCount;
            return  true;
        }
        return false;
    }
}
