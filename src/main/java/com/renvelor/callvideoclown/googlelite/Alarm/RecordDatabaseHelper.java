package com.renvelor.callvideoclown.googlelite.Alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved call recordings, one row each in the table record. recordFile is the file name under
 * the files dir, and recordThumbnail a PNG.
 */
public class RecordDatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String NAME = "record.db";

    public RecordDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (recordFile TEXT, recordTitle TEXT, recordDate TEXT, recordTime TEXT, recordChronometter TEXT, recordThumbnail BLOB, recordEpisodeFile TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
