/*
 * Builds the Room database on first use under a lock; after that, every repository reads its DAO
 * from that one instance.
 */
package coordinate;

import android.content.Context;

import androidx.room.Room;

import com.example.simplecalculate.ui.location.data.CoordinateDatabase;

/**
 * Opens coordinate_database.db once for the whole app and hands out its DAO.
 */
public final class LocationRepository {
    public final CoordinateDao dao;

    public LocationRepository(Context context) {
        // The outer test skips the lock once the database exists; the inner test stops a second
        // build when two threads pass the outer test together.
        if (CoordinateDatabase.INSTANCE == null) {
            synchronized (CoordinateDatabase.class) {
                if (CoordinateDatabase.INSTANCE == null) {
                    // The application context keeps the database from holding on to the caller's
                    // activity.
                    CoordinateDatabase.INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            CoordinateDatabase.class, "coordinate_database.db").build();
                }
            }
        }
        this.dao = CoordinateDatabase.INSTANCE.coordinateDao();
    }
}
