/*
 * Room calls onCreate once, when the database file is first created. This callback then inserts
 * every DateData from CountdownHomeFragment.buildDateList straight through the raw database.
 */
package datestore;

import adapter.InsertAdapter;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.simplecalculate.ui.date.CountdownHomeFragment;
import com.example.simplecalculate.ui.date.data.DateData;
import com.example.simplecalculate.ui.date.database.DateDataBase;

import java.lang.ref.WeakReference;

/**
 * Seeds a new date_data table with the built-in countdowns and those kept in "countdown_list".
 */
public final class DateDbCallback extends RoomDatabase.Callback {
    public final WeakReference<Context> context;

    public DateDbCallback(WeakReference<Context> context) {
        this.context = context;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // No DAO is passed; the adapter supplies only its INSERT SQL and its row binding.
        InsertAdapter adapter = new InsertAdapter(null, DateDataBase.instance, 0);
        // Compiled once and rebound for each row; each bind overwrites the previous row's
        // parameters.
        SupportSQLiteStatement statement = db.compileStatement(adapter.createQuery());
        // The weak reference gives null once the Context has been collected.
        for (DateData data : CountdownHomeFragment.buildDateList(context.get())) {
            adapter.bind(statement, data);
            statement.executeInsert();
        }
    }
}
