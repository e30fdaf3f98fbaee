/*
 * Holds three interstitial ads in static fields, so every AdManager instance acts on the same ads.
 * Each load method builds a new ad, sets its unit id, starts a load and attaches a listener that
 * reloads the ad after it closes. Each show method displays its ad only once it has loaded.
 * loadAllAds only creates the objects and sets their unit ids without requesting ads, so the show
 * methods skip them until a load method runs.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdManager {

    static com.google.android.gms.ads.InterstitialAd mainAd;
    static com.google.android.gms.ads.InterstitialAd callAfterAd;
    static com.google.android.gms.ads.InterstitialAd secondaryAd;


    /**
     * Used to create ads and read unit ids; the singleton keeps the first context it was given.
     */
    Context context;
    private static AdManager instance;

    public AdManager(Context context) {

        this.context = context;

    }

    //==================================================================================

    public void loadCallAfterAd() {

        String admobCallID = context.getString(R.string.Admob_Call_After_ID);
        String admobTestID = context.getString(R.string.Test_Admob_Call_After_ID);

        callAfterAd = new com.google.android.gms.ads.InterstitialAd(context);
        callAfterAd.setAdUnitId(admobCallID);

        AdRequest adRequest = new AdRequest.Builder().build();
        callAfterAd.loadAd(adRequest);

        // The listener keeps this same request so it can reload the ad when it closes.
        callAfterAd.setAdListener(new CallAfterAdListener(this, adRequest));

    }

    public void loadSecondaryAd() {

        String admobID = context.getString(R.string.Admob_ID);
        String admobTestID = context.getString(R.string.Test_Admob_ID);

        secondaryAd = new com.google.android.gms.ads.InterstitialAd(context);
        // Uses the same unit id as the main ad; the two differ only in the field that holds them
        // and the listener attached.
        secondaryAd.setAdUnitId(admobID);

        AdRequest adRequest = new AdRequest.Builder().build();
        secondaryAd.loadAd(adRequest);

        secondaryAd.setAdListener(new ExtraAdListener(this, adRequest));

    }

    public void loadMainAd() {

        String admobID = context.getString(R.string.Admob_ID);
        String admobTestID = context.getString(R.string.Test_Admob_ID);

        mainAd = new com.google.android.gms.ads.InterstitialAd(context);
        mainAd.setAdUnitId(admobID);

        AdRequest adRequest = new AdRequest.Builder().build();
        mainAd.loadAd(adRequest);

        mainAd.setAdListener(new MainAdListener(this, adRequest));
    }

    public void loadAllAds() {

        String admobID = context.getString(R.string.Admob_ID);
        mainAd = new com.google.android.gms.ads.InterstitialAd(context);
        mainAd.setAdUnitId(admobID);

        String admobCallID = context.getString(R.string.Admob_Call_After_ID);
        callAfterAd = new com.google.android.gms.ads.InterstitialAd(context);
        callAfterAd.setAdUnitId(admobCallID);

        String admobSecondID = context.getString(R.string.Admob_ID);
        secondaryAd = new com.google.android.gms.ads.InterstitialAd(context);
        secondaryAd.setAdUnitId(admobSecondID);


    }
    //==================================================================================

    public void showCallAfterAd() {

        // The null check covers calls made before any load method. The isLoaded check skips an ad
        // whose load has not finished.
        if (callAfterAd != null && callAfterAd.isLoaded()) {
            callAfterAd.show();
        }
    }

    public void showSecondaryAd() {

        if (secondaryAd != null && secondaryAd.isLoaded()) {
            secondaryAd.show();
        }
    }

    public void showMainAd() {

        if (mainAd != null && mainAd.isLoaded()) {
            mainAd.show();
        }
    }

    public static AdManager getInstance(Context context) {
        // Only the first context is kept; later calls return this instance even when given a
        // different context.
        if (instance == null) {
            instance = new AdManager(context);

        }
        return instance;
    }
}
