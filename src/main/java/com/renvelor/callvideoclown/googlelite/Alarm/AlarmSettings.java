package com.renvelor.callvideoclown.googlelite.Alarm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The recording tapped on the parents page, kept in shared preferences so that
 * VideoRecordingFragment and DialogQuality (another activity) read it back.
 */
public class AlarmSettings {
    private static final String PREFS = "AlarmSettings";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * videoPath is the recording's full path under the files dir, date and time when it was made,
     * duration its "MM:SS" length and episodeName the episode it was made with.
     */
    public static void saveRecord(Context context, String title, String videoPath, String date, String time, String duration, String episodeName) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("title", title);
        editor.putString("video_path", videoPath);
        editor.putString("date", date);
        editor.putString("time", time);
        editor.putString("duration", duration);
        editor.putString("episode_name", episodeName);
        editor.commit();
    }

    /**
     * fileName is the recording's file name, the recordFile key of its row.
     */
    public static void saveRecordFileName(Context context, String fileName) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("record_file_name", fileName);
        editor.commit();
    }

    public static String getVideoPath(Context context) {
        return getPrefs(context).getString("video_path", null);
    }

    public static String getTitle(Context context) {
        return getPrefs(context).getString("title", null);
    }

    // The recording's stored file, the same path as getVideoPath.
    public static String getStoragePath(Context context) {
        return getPrefs(context).getString("video_path", null);
    }

    public static String getEpisodeName(Context context) {
        return getPrefs(context).getString("episode_name", null);
    }

    public static String getRecordFileName(Context context) {
        return getPrefs(context).getString("record_file_name", null);
    }

    // The recording file carries the call's sound, so its path is the audio input.
    public static String getAudioPath(Context context) {
        return getPrefs(context).getString("video_path", null);
    }

    public static String getDuration(Context context) {
        return getPrefs(context).getString("duration", null);
    }
}
