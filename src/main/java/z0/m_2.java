/*
 * Copies the result of one SQL query on a database file into a sheet of an .xls workbook, with an
 * optional password, and writes it to the app's external files directory. Callers first set the
 * public fields: a (database path), f (query), g (sheet name), d (file name) and e (password).
 * They then call a with a listener, or call export directly to get the File. a runs export on a
 * new thread and posts onSuccess or onError to the main looper.
 */
package z0;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import callbacks.ResultListener;

/**
 * Exports the rows of one query on a database file to an .xls workbook (Apache POI) in the app's
 * external files directory. The work runs off the main thread; the listener hears the outcome on
 * the main thread.
 */
public final class m_2 {
    public final Context context;
    // database file path
    public String a;
    // file name of the workbook
    public String d;
    // password of the workbook; none when empty
    public String e;
    // query whose column names make the header row
    public String f;
    // sheet name
    public String g;

    public m_2(Context context) {
        // Keeps the application context so the worker thread holds no activity.
        this.context = context.getApplicationContext();
    }

    public final void a(ResultListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                export();
                main.post(listener::onSuccess);
            } catch (Exception error) {
                // String.valueOf turns a null message into the text "null", so the listener never
                // receives null.
                main.post(() -> listener.onError(String.valueOf(error.getMessage())));
            }
        }).start();
    }

    public final File export() throws Exception {
        File file = new File(context.getExternalFilesDir(null), d);
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(a, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery(f, null);
             HSSFWorkbook workbook = new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(g);
            Row header = sheet.createRow(0);
            // The header cells hold the cursor's column names, so the header appears even when the
            // query returns no rows.
            for (int column = 0; column < cursor.getColumnCount(); column++) {
                header.createCell(column).setCellValue(cursor.getColumnName(column));
            }
            while (cursor.moveToNext()) {
                // Data rows sit one below the header, so cursor position 0 goes to sheet row 1.
                Row row = sheet.createRow(cursor.getPosition() + 1);
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    int type = cursor.getType(column);
                    // Integer and float columns become numeric cells read as double. NULL columns
                    // get no cell at all, and every other type is written as text.
                    if (type == Cursor.FIELD_TYPE_INTEGER || type == Cursor.FIELD_TYPE_FLOAT) {
                        row.createCell(column).setCellValue(cursor.getDouble(column));
                    } else if (type != Cursor.FIELD_TYPE_NULL) {
                        row.createCell(column).setCellValue(cursor.getString(column));
                    }
                }
            }
            // The password is set just before write so POI encrypts this workbook with it. A null
            // or empty e writes the workbook unencrypted.
            Biff8EncryptionKey.setCurrentUserPassword(e == null || e.isEmpty() ? null : e);
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            } finally {
                // Cleared in finally, even when the write throws, so a later write is not
                // encrypted with this password.
                Biff8EncryptionKey.setCurrentUserPassword(null);
            }
        }
        return file;
    }
}
