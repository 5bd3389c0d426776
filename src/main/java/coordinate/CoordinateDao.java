/*
 * Builds Room's two statement adapters for the Coordinate table around one CoordinateDatabase, and
 * both share bindText. The insert adapter binds nine columns of an ArticleItem, while the delete
 * adapter binds only its id.
 */
package coordinate;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.simplecalculate.ui.location.data.CoordinateDatabase;

import squareToggleButton.ArticleItem;

/**
 * Data access for table Coordinate. Inserts (arrayAdapter) and deletes (singleAdapter) run through
 * DaoCallable kinds 4 and 5, the queries through CoordinateQuery.
 */
public final class CoordinateDao {
    public final CoordinateDatabase database;
    public final EntityInsertionAdapter<ArticleItem> arrayAdapter;
    public final EntityDeletionOrUpdateAdapter<ArticleItem> singleAdapter;

    public CoordinateDao(CoordinateDatabase database) {
        this.database = database;
        this.arrayAdapter = new EntityInsertionAdapter<ArticleItem>(database) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // autoincrement id. Any other id is stored as given, and OR ABORT makes the insert
                // fail if that id is already present.
                return "INSERT OR ABORT INTO `Coordinate` (`id`,`group_id`,`name`,`location_name`,`lng`,`lat`,`lng_str`,`lat_str`,`elevation_str`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ArticleItem item) {
                // Parameters follow the column list: 1 id, 2 group_id, 3 name, 4 location_name
                // from address, 5 lng from x, 6 lat from y, then the three converted strings.
                statement.bindLong(1, item.id);
                statement.bindLong(2, item.groupId);
                bindText(statement, 3, item.name);
                bindText(statement, 4, item.address);
                statement.bindDouble(5, item.x);
                statement.bindDouble(6, item.y);
                bindText(statement, 7, item.convertedLongitudeStr);
                bindText(statement, 8, item.convertedLatitudeStr);
                bindText(statement, 9, item.convertedAltitudeStr);
            }
        };
        this.singleAdapter = new EntityDeletionOrUpdateAdapter<ArticleItem>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `Coordinate` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ArticleItem item) {
                // Only the id is bound, so the row is matched by id alone and the item's other
                // fields may hold anything.
                statement.bindLong(1, item.id);
            }
        };
    }

    /**
     * Binds SQL NULL for a null string, so bindString is only ever handed a value.
     */
    static void bindText(SupportSQLiteStatement statement, int index, String text) {
        if (text == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, text);
        }
    }
}
