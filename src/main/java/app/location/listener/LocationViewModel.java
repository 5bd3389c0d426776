/*
 * Keeps the location screens' LiveData in a ViewModel so it survives configuration changes.
 */
package app.location.listener;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class LocationViewModel extends ViewModel {

    public MutableLiveData firstEvent;
    public MutableLiveData secondEvent;

    /**
     * Created lazily on the first call; firstEvent has no such getter, so it stays null until
     * assigned.
     */
    public MutableLiveData getSecondEvent() {
        if (null == secondEvent) {
            secondEvent = new MutableLiveData();
        }
        return secondEvent;
    }
}
