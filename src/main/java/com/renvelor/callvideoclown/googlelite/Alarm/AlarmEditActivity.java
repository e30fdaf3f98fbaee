package com.renvelor.callvideoclown.googlelite.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renvelor.callvideoclown.googlelite.MainReceiverActivity;

import java.util.Calendar;

/**
 * Schedules a reserved call: at the given moment the AlarmManager opens MainReceiverActivity,
 * which relays to F4_CallActivity. Nothing starts this class as an activity, so it holds only the
 * scheduling.
 */
public class AlarmEditActivity {

    /**
     * month is 0-based, as in Calendar. Each moment gets its own request code, so several
     * reserved calls stay scheduled side by side.
     */
    public static void scheduleAlarm(Context context, int hour, int minute, int second, int year, int month, int day) {
        long time = getTime(hour, minute, second, year, month, day);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, getPendingIntent(context, time));
    }

    static void cancelAlarm(Context context, int hour, int minute, int second, int year, int month, int day) {
        long time = getTime(hour, minute, second, year, month, day);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(context, time));
    }

    private static long getTime(int hour, int minute, int second, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static PendingIntent getPendingIntent(Context context, long time) {
        Intent intent = new Intent(context, MainReceiverActivity.class);
        // The activity is started from outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, (int) (time / 1000), intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
