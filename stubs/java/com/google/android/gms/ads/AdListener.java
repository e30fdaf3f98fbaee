package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (an ad service): I() is the ad-closed callback, which
 * the stand-in never calls since no ad loads.
 */
public abstract class AdListener {

    public void I() {
    }
}
