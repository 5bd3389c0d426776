/*
 * Removes a Room invalidation observer from its database's tracker when run as an Rx Action.
 * MultiHandler.subscribe installs it as the emitter's disposable, so disposing the stream
 * unregisters the observer.
 */
package app.ui.callbacks;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.functions.Action;

public final class DispatchRunnable implements Action {
    public final RoomDatabase database;
    public final InvalidationTracker.Observer callback;

    public DispatchRunnable(RoomDatabase database, InvalidationTracker.Observer callback) {
        this.database = database;
        this.callback = callback;
    }

    @Override
    public final void run() {
        database.getInvalidationTracker().removeObserver(callback);
    }
}
