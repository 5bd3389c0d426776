/*
 * Holds UI state for the account screens as LiveData: month expand flags, transactions and four
 * integer ranges. Each range getter creates its LiveData on first call with an IntPair(0, 0)
 * value, so callers never get a null holder. The fields are public, so callers such as
 * AccountYearFragment can also create them directly.
 */
package com.example.simplecalculate.ui.account;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 账户页面 ViewModel
 */
public final class AccountViewModel extends ViewModel {
    public MutableLiveData monthFlags;
    public MutableLiveData transactions;

    public MutableLiveData startRange;
    public MutableLiveData endRange;
    public MutableLiveData primaryRange;
    public MutableLiveData secondaryRange;

    public final MutableLiveData getStartRange() {
        // LiveData.setValue requires the main thread, so the first call of any range getter must
        // happen there.
        if (this.startRange == null) {
            (this.startRange = new MutableLiveData()).setValue(new IntPair(0, 0));
        }
        return this.startRange;
    }

    public final MutableLiveData getEndRange() {
        if (this.endRange == null) {
            (this.endRange = new MutableLiveData()).setValue(new IntPair(0, 0));
        }
        return this.endRange;
    }

    public final MutableLiveData getPrimaryRange() {
        if (this.primaryRange == null) {
            (this.primaryRange = new MutableLiveData()).setValue(new IntPair(0, 0));
        }
        return this.primaryRange;
    }

    public final MutableLiveData getSecondaryRange() {
        if (this.secondaryRange == null) {
            (this.secondaryRange = new MutableLiveData()).setValue(new IntPair(0, 0));
        }
        return this.secondaryRange;
    }
}
