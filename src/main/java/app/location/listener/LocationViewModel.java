package app.location.listener;

import androidx.lifecycle.D_2;
import androidx.lifecycle.U_2;

public final class LocationViewModel extends U_2 {

    public D_2 firstEvent;
    public D_2 secondEvent;

    /**
     * Created lazily on first access. firstEvent has no such getter and can be null.
     */
    public D_2 getSecondEvent() {
        if (null == secondEvent) {
            secondEvent = new D_2();
        }
        return secondEvent;
    }
}
