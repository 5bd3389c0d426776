/*
 * ViewModel holding one MutableLiveData, created with no value in the constructor and kept for as
 * long as the ViewModel lives.
 */
package weight;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class WeightViewModel extends ViewModel {
    public MutableLiveData events;

    public WeightViewModel() {
        super();
        this.events = new MutableLiveData();
    }
}
