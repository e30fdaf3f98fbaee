package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (an ad service): onAdClosed() is the ad-closed
 * callback, which the stand-in never calls since no ad loads.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
