package delegates;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.example.simplecalculate.ui.date.database.DateDataBase;
import com.example.simplecalculate.ui.history.database.FavoriteHistoryDataBase;

/**
 * Room's open-helper delegate of the date database (kind 2, table date_data) and the favourite
 * history database (kind 3, table favorite_history_data).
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
            case 2:
                db.execSQL("CREATE TABLE IF NOT EXISTS `date_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `cycleType` INTEGER NOT NULL, `cycleNumber` INTEGER NOT NULL, `topTag` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `minusTag` INTEGER NOT NULL, `countdownName` TEXT, `targetDate` TEXT, `distanceTime` INTEGER NOT NULL, `distanceDay` INTEGER NOT NULL, `memoText` TEXT, `imagePath` TEXT, `themeColor` INTEGER NOT NULL)");
                return;
            default:
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_history_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `expression` TEXT, `displayExpression` TEXT, `result` TEXT, `expressionResult` TEXT, `timestamp` INTEGER NOT NULL, `dateTime` TEXT, `describe` TEXT)");
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL(kind == 2 ? "DROP TABLE IF EXISTS `date_data`" : "DROP TABLE IF EXISTS `favorite_history_data`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        opened(db, true);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        opened(db, false);
    }

    public final void opened(SupportSQLiteDatabase db, boolean created) {
        switch (kind) {
            case 2:
                ((DateDataBase) database).onOpenHelper(db, created);
                return;
            default:
                ((FavoriteHistoryDataBase) database).onOpenHelper(db, created);
        }
    }
}
