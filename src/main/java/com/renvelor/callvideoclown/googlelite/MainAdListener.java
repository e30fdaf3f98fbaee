/*
 * Reloads the main interstitial with the same request when it closes, so showMainAd has a fresh ad
 * the next time.
 */
package com.renvelor.callvideoclown.googlelite;

import com.google.android.gms.ads.AdRequest;

class MainAdListener extends com.google.android.gms.ads.AdListener {

    final AdManager manager;
    final AdRequest adRequest;

    MainAdListener(AdManager manager, AdRequest adRequest) {
        this.manager = manager;
        this.adRequest = adRequest;
    }


    // Loads the main ad again with the same request
    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // The static field is read here, so if the ad object has been replaced, the new one is
        // reloaded.
        manager.mainAd.loadAd(adRequest);

    }


}
