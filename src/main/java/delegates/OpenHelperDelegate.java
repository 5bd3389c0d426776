/*
 * Room drives this class through its open-helper callbacks. createAllTables and dropAllTables
 * choose the table SQL by kind, while onCreate and onOpen hand the opened database to the owning
 * database object. Kinds 2 and 3 go through opened, which is also told whether the file was just
 * created. Kinds 4 and 5 attach only on open.
 */
package delegates;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.example.simplecalculate.ui.date.database.DateDataBase;
import com.example.simplecalculate.ui.history.database.FavoriteHistoryDataBase;
import com.example.simplecalculate.ui.location.data.CoordinateDatabase_Impl;
import com.example.simplecalculate.ui.weight.BmiDatabase_Impl;

/**
 * Room's open-helper delegate of the app's databases, one kind each: 2 the date database (table date_data),
 * 3 the favourite history database (table favorite_history_data), 4 coordinate_database.db, 5 bmi_database.db.
 * It creates the tables and attaches the opened file to its database.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final RoomDatabase database;
    public final int kind;

    public OpenHelperDelegate(RoomDatabase database, int version, int kind) {
        // The version goes to Room, which compares it with the file's version to decide between
        // creation and migration.
        super(version);
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Any kind other than 2, 3 or 4 takes the default branch, so kind 5 and any unknown kind
        // get the BmiData table.
        switch (kind) {
            case 2:
                // IF NOT EXISTS lets this run on a file that already has the table; the columns
                // must match those the DAO reads and binds.
                db.execSQL("CREATE TABLE IF NOT EXISTS `date_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `cycleType` INTEGER NOT NULL, `cycleNumber` INTEGER NOT NULL, `topTag` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `minusTag` INTEGER NOT NULL, `countdownName` TEXT, `targetDate` TEXT, `distanceTime` INTEGER NOT NULL, `distanceDay` INTEGER NOT NULL, `memoText` TEXT, `imagePath` TEXT, `themeColor` INTEGER NOT NULL)");
                return;
            case 3:
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_history_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `expression` TEXT, `displayExpression` TEXT, `result` TEXT, `expressionResult` TEXT, `timestamp` INTEGER NOT NULL, `dateTime` TEXT, `describe` TEXT)");
                return;
            case 4:
                db.execSQL("CREATE TABLE IF NOT EXISTS `Coordinate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `name` TEXT, `location_name` TEXT, `lng` REAL NOT NULL, `lat` REAL NOT NULL, `lng_str` TEXT, `lat_str` TEXT, `elevation_str` TEXT)");
                return;
            default:
                db.execSQL("CREATE TABLE IF NOT EXISTS `BmiData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT, `timestamp` INTEGER NOT NULL, `datetime` TEXT, `height` REAL NOT NULL, `weight` REAL NOT NULL, `bmi` REAL NOT NULL, `status` TEXT)");
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Room calls this on a destructive migration before creating the tables again; each kind
        // drops only its own table.
        switch (kind) {
            case 2:
                db.execSQL("DROP TABLE IF EXISTS `date_data`");
                return;
            case 3:
                db.execSQL("DROP TABLE IF EXISTS `favorite_history_data`");
                return;
            case 4:
                db.execSQL("DROP TABLE IF EXISTS `Coordinate`");
                return;
            default:
                db.execSQL("DROP TABLE IF EXISTS `BmiData`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Only kinds 2 and 3 react to creation; kinds 4 and 5 are handled in onOpen alone.
        if (kind <= 3) {
            opened(db, true);
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        switch (kind) {
            case 2:
            case 3:
                opened(db, false);
                return;
            case 4:
                ((CoordinateDatabase_Impl) database).attach(db);
                return;
            default:
                ((BmiDatabase_Impl) database).attach(db);
        }
    }

    public final void opened(SupportSQLiteDatabase db, boolean created) {
        switch (kind) {
            // Only kinds 2 and 3 reach opened, so the default branch serves the favourite history
            // database.
            case 2:
                ((DateDataBase) database).onOpenHelper(db, created);
                return;
            default:
                ((FavoriteHistoryDataBase) database).onOpenHelper(db, created);
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Always reports the schema as valid with no message, so Room raises no schema mismatch on
        // open.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
