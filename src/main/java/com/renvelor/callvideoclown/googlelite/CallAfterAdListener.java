/*
 * Reloads the call-after interstitial with its original request once the user closes it, so the
 * next show finds a fresh ad.
 */
package com.renvelor.callvideoclown.googlelite;

import com.google.android.gms.ads.AdRequest;

class CallAfterAdListener extends com.google.android.gms.ads.AdListener {

    final AdManager manager;
    final AdRequest adRequest;

    CallAfterAdListener(AdManager manager, AdRequest adRequest) {
        this.manager = manager;
        this.adRequest = adRequest;
    }


    // Loads the call-after ad again with the same request
    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // Goes through the static field, so it reloads whichever ad object is currently stored
        // there.
        manager.callAfterAd.loadAd(adRequest);

    }


}
