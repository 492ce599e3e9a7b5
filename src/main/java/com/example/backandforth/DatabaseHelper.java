/*
 * Makes sure an SQLite database file is present in the app's database directory, and otherwise
 * copies a bundled asset of the same name there. The check and the copy run in the constructor.
 * After that, getDatabase opens the file read-write each time it is called, and the caller closes
 * the handle. The file counts as present only if a read-only open of it succeeds.
 */
package com.example.backandforth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper {
    private static final String DB_NAME = "mydb.sqlite";
    private final Context context;
    private String dbPath;

    public DatabaseHelper(Context context) {
        this.context = context;
        this.dbPath = context.getDatabasePath(DB_NAME).getPath();
        copyDatabaseIfNeeded();
    }

    /**
     * Only copies when the open test fails, so an existing, readable file is never overwritten.
     */
    private void copyDatabaseIfNeeded() {
        if (!databaseExists()) {
            // Creating and closing an empty database first makes the databases directory and the
            // file exist, so the FileOutputStream below can open dbPath; the copy then replaces
            // its contents.
            SQLiteDatabase createDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            createDb.close();

            try (InputStream is = context.getAssets().open(DB_NAME);
                 OutputStream os = new FileOutputStream(dbPath)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) > 0) {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
            } catch (IOException e) {
                // Wraps the I/O error in an unchecked exception with a resource message, so
                // constructing the helper fails outright.
                throw new RuntimeException(context.getString(R.string.faildb), e);
            }
        }
    }

    private boolean databaseExists() {
        try {
            // Any SQLiteException, for a missing file or an unreadable one, is taken to mean the
            // database is absent.
            SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    public SQLiteDatabase getDatabase() {
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
}
