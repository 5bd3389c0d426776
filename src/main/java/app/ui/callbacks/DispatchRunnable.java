package app.ui.callbacks;

import f0.A_2;
import f0.k_2;
import f0.p_2;

/**
 * Removes the observer that bindEmitter registered when the subscription is disposed.
 */
public final class DispatchRunnable implements g3.a_2 {
    public final A_2 database;
    public final k_2 callback;

    public DispatchRunnable(A_2 database, p_2 callback) {
        this.database = database;
        this.callback = callback;
    }

    @Override
    public final void run() {
        database.e.c(callback);
    }
}
