/*
 * Singleton over a private preferences file that holds one boolean flag. getInstance binds the
 * file from the first context it receives, and later calls reuse it, so getInstance must run
 * before setEnabled or isEnabled.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivityPrefs {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static ActivityPrefs instance = new ActivityPrefs();

    public static ActivityPrefs getInstance(Context context) {

        if (prefs == null) {
            prefs = context.getSharedPreferences("enable_activity_preference", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
        return instance;
    }

    private ActivityPrefs() {
    }

    public void setEnabled(boolean status) {

        editor.putBoolean("enable_activity_preference", status);
        // commit writes synchronously, so a following isEnabled call sees the new value.
        editor.commit();
    }

    public boolean isEnabled() {

        // Returns false until a value has been stored.
        return prefs.getBoolean("enable_activity_preference", false);
    }


}
