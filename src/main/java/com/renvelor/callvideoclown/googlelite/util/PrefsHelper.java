/*
 * Static helpers that store and read int values in the app's default SharedPreferences, writing
 * synchronously.
 */
package com.renvelor.callvideoclown.googlelite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static void putInt(Context context, String key, int value){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        // commit writes synchronously and blocks the calling thread until the value is saved.
        editor.commit();
    }

    public static int getInt(Context context, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never stored reads as 0, so a saved 0 cannot be told apart from a missing
        // key.
        return prefs.getInt(key, 0);
    }

    private static SharedPreferences.Editor getEditor(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.edit();
    }
}
