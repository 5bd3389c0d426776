package export;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the SQLite-to-Excel exporter library the build used (not served): runs one query
 * against a database file and writes its columns and rows to an .xls sheet with Apache POI, in the
 * app's external files folder, on a worker thread; the listener hears of it on the main thread. A
 * non-empty password protects the sheet.
 */
public final class SQLiteExporter {
    public final Context context;
    public String dbPath;
    public String fileName;
    public String password;
    public String sql;
    public String sheetName;

    public SQLiteExporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void export(ExportListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            try {
                File dir = context.getExternalFilesDir(null);
                File file = new File(dir != null ? dir : context.getFilesDir(), fileName);
                try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                     Cursor cursor = db.rawQuery(sql, null);
                     HSSFWorkbook workbook = new HSSFWorkbook();
                     FileOutputStream out = new FileOutputStream(file)) {
                    Sheet sheet = workbook.createSheet(sheetName);
                    Row header = sheet.createRow(0);
                    for (int c = 0; c < cursor.getColumnCount(); c++) {
                        header.createCell(c).setCellValue(cursor.getColumnName(c));
                    }
                    int r = 1;
                    while (cursor.moveToNext()) {
                        Row row = sheet.createRow(r++);
                        for (int c = 0; c < cursor.getColumnCount(); c++) {
                            if (cursor.getType(c) == Cursor.FIELD_TYPE_INTEGER || cursor.getType(c) == Cursor.FIELD_TYPE_FLOAT) {
                                row.createCell(c).setCellValue(cursor.getDouble(c));
                            } else {
                                row.createCell(c).setCellValue(cursor.getString(c));
                            }
                        }
                    }
                    if (password != null && !password.isEmpty()) {
                        sheet.protectSheet(password);
                    }
                    workbook.write(out);
                }
                main.post(() -> listener.onCompleted(file.getPath()));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }
}
