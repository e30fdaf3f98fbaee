package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide holder of the ad-free setting, read from the preferences named after the package
 * where AllEpisodesPurchaseListener stores the AdFree flag.
 */
public class AppSettings
{

    static private AppSettings instance;
    Context context;
    boolean adFree;

    private AppSettings(Context context)
    {
        this.context = context;
    }

    /**
     * Keeps the first context it is given for the life of the process and ignores later arguments.
     */
    public static AppSettings getInstance(Context context)
    {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * Reads the AdFree flag again; it is false until an all-episodes purchase stores it.
     */
    public void load()
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        adFree = sharedPrefs.getBoolean(context.getString(R.string.AdFree), false);
    }

    /**
     * "YES" when the AdFree flag is stored as true, otherwise "NO".
     */
    public String getAdFreeFlag()
    {
        return adFree ? "YES" : "NO";
    }
}
