/*
 * Reloads the secondary interstitial with its original request after it is closed, keeping an ad
 * ready for the next showSecondaryAd call.
 */
package com.renvelor.callvideoclown.googlelite;

import com.google.android.gms.ads.AdRequest;

class ExtraAdListener extends com.google.android.gms.ads.AdListener {

    final AdManager manager;
    final AdRequest adRequest;

    ExtraAdListener(AdManager manager, AdRequest adRequest) {
        this.manager = manager;
        this.adRequest = adRequest;
    }


    // Loads the secondary ad again with the same request
    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // Reads the static field, so the current secondary ad object is the one reloaded.
        manager.secondaryAd.loadAd(adRequest);

    }


}
