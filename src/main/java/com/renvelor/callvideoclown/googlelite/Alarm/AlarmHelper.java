package com.renvelor.callvideoclown.googlelite.Alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reserved calls, one row each in the table alarm. Every value is passed as a parameter.
 */
public class AlarmHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String NAME = "alarm.db";
    static final String TABLE = "alarm";

    public AlarmHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minute INTEGER, second INTEGER, year INTEGER, month INTEGER, day INTEGER, enabled INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a new enabled call and returns its id.
     */
    public static long addAlarm(Context context, int hour, int minute, int second, int year, int month, int day) {
        AlarmHelper helper = new AlarmHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("minute", minute);
        values.put("second", second);
        values.put("year", year);
        values.put("month", month);
        values.put("day", day);
        values.put("enabled", 1);
        long id = db.insert(TABLE, null, values);
        helper.close();
        return id;
    }

    /**
     * All calls, the earliest first. The cursor has the _id column that a CursorAdapter needs; its
     * database stays open while the cursor is in use.
     */
    public static Cursor getAlarms(Context context) {
        SQLiteDatabase db = new AlarmHelper(context).getReadableDatabase();
        return db.query(TABLE, null, null, null, null, null, "year, month, day, hour, minute, second");
    }

    /**
     * The call with this id, or null when there is none.
     */
    public static AlarmItem getAlarm(Context context, int id) {
        AlarmHelper helper = new AlarmHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        AlarmItem alarm = null;
        if (cursor.moveToFirst()) {
            alarm = getAlarmItem(cursor);
        }
        cursor.close();
        helper.close();
        return alarm;
    }

    /**
     * Reads the row the cursor stands on.
     */
    public static AlarmItem getAlarmItem(Cursor cursor) {
        AlarmItem alarm = new AlarmItem();
        alarm.id = cursor.getInt(cursor.getColumnIndex("_id"));
        alarm.hour = cursor.getInt(cursor.getColumnIndex("hour"));
        alarm.minute = cursor.getInt(cursor.getColumnIndex("minute"));
        alarm.second = cursor.getInt(cursor.getColumnIndex("second"));
        alarm.year = cursor.getInt(cursor.getColumnIndex("year"));
        alarm.month = cursor.getInt(cursor.getColumnIndex("month"));
        alarm.day = cursor.getInt(cursor.getColumnIndex("day"));
        alarm.enabled = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
        return alarm;
    }

    /**
     * Stores the flag; turning a call off also takes its alarm out of the AlarmManager. Turning it
     * on is scheduled by the caller.
     */
    public static void setAlarmEnabled(Context context, int id, boolean enabled) {
        AlarmHelper helper = new AlarmHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        db.update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
        helper.close();

        if (!enabled) {
            cancelAlarm(context, id);
        }
    }

    /**
     * Removes the call and its alarm.
     */
    public static void deleteAlarm(Context context, int id) {
        cancelAlarm(context, id);
        AlarmHelper helper = new AlarmHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
        helper.close();
    }

    private static void cancelAlarm(Context context, int id) {
        AlarmItem alarm = getAlarm(context, id);
        if (alarm != null) {
            AlarmEditActivity.cancelAlarm(context, alarm.hour, alarm.minute, alarm.second, alarm.year, alarm.month, alarm.day);
        }
    }
}
