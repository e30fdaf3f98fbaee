package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String NAME = "CallClown_GoogleLite.db";
    private static DatabaseHelper instance = null;
    /**
     * Path of the database file, set in the constructor after the first open; the copy and version
     * stamp both write to this path.
     */
    private static File dbFile;
    private Context context;
    /**
     * Both flags are set only from onCreate or onUpgrade, which run inside the getReadableDatabase
     * call in the constructor.
     */
    private boolean needsCopy = false;
    private boolean needsUpgrade = false;
    /**
     * Raised in onOpen and lowered in close(), so super.close() runs only when every counted open
     * has a matching close.
     */
    private int openCount = 0;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
        SQLiteDatabase db = null;
        try {
            // Opening runs SQLiteOpenHelper's version check: a stored user_version of 0 calls
            // onCreate, and one below VERSION calls onUpgrade, which decides whether the copy
            // below happens. An SQLiteException here is swallowed and the copy and upgrade steps
            // are skipped.
            db = this.getReadableDatabase();
            if (db != null) {
                // This closes the SQLiteDatabase itself, not this helper, so it does not lower
                // openCount and the connection is released before the file is overwritten.
                db.close();
            }
            dbFile = context.getDatabasePath(NAME);
            if (needsCopy) {
                this.copyDatabaseFromAssets();
            }
            if (needsUpgrade) {
                this.afterUpgrade();
            }
        } catch (SQLiteException e) {
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public synchronized void close() {
        this.openCount = this.openCount - 1;
        // Example: two onOpen calls leave openCount at 2; the first close() drops it to 1 and
        // keeps the database open, and the second drops it to 0 and closes it.
        if (this.openCount == 0) {
            super.close();
        }
    }

    private void copyDatabaseFromAssets() {
        AssetManager assets = this.context.getResources().getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assets.open(NAME);
            fos = new FileOutputStream(dbFile);
            // read returns how many bytes it filled, or -1 at end of stream; writing only count
            // bytes stops the last partial chunk from adding stale buffer bytes.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Without a version mark the next start copies again.
            dbFile.delete();
            return;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
        // Reached only after the whole asset has been copied, because the IOException path returns
        // early.
        this.markUserVersion();
        this.needsCopy = false;
    }

    private void markUserVersion() {
        SQLiteDatabase db = null;
        try {
            // Opens the copied file by path, not through the helper, so onOpen and openCount are
            // not involved.
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            // Setting user_version to VERSION makes the next helper open match, so neither
            // onCreate nor onUpgrade fires and the file is not copied again.
            db.execSQL("PRAGMA user_version = " + VERSION);
        } catch (SQLiteException e) {

        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No tables are created here; the empty new file is replaced by the asset copy once the
        // constructor resumes.
        this.needsCopy = true;
    }

    @Override
    public synchronized void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        this.openCount = this.openCount + 1;
        // Foreign-key enforcement is switched on only for writable connections.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // An upgrade replaces the whole file with the asset copy, then runs afterUpgrade.
        this.needsCopy = true;
        this.needsUpgrade = true;
    }

    private void afterUpgrade() {
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            Log.i("Repository_data", "null");
            // Holding the application context rather than the caller's context keeps the shared
            // helper from tying itself to one Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        Log.i("Repository_data", "not_null");
        return instance;
    }
}
