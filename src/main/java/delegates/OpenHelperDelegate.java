package delegates;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.example.simplecalculate.ui.location.data.CoordinateDatabase_Impl;
import com.example.simplecalculate.ui.weight.BmiDatabase_Impl;

/**
 * Room's open-helper delegate of the app's databases, one kind each: 4 coordinate_database.db,
 * 5 bmi_database.db. It creates the tables and attaches the opened file to its database.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final RoomDatabase database;
    public final int kind;

    public OpenHelperDelegate(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        switch (kind) {
            case 4:
                db.execSQL("CREATE TABLE IF NOT EXISTS `Coordinate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `name` TEXT, `location_name` TEXT, `lng` REAL NOT NULL, `lat` REAL NOT NULL, `lng_str` TEXT, `lat_str` TEXT, `elevation_str` TEXT)");
                break;
            default:
                db.execSQL("CREATE TABLE IF NOT EXISTS `BmiData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT, `timestamp` INTEGER NOT NULL, `datetime` TEXT, `height` REAL NOT NULL, `weight` REAL NOT NULL, `bmi` REAL NOT NULL, `status` TEXT)");
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        switch (kind) {
            case 4:
                db.execSQL("DROP TABLE IF EXISTS `Coordinate`");
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS `BmiData`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        switch (kind) {
            case 4:
                ((CoordinateDatabase_Impl) database).attach(db);
                break;
            default:
                ((BmiDatabase_Impl) database).attach(db);
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
