package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialization-complete listener (an ad service).
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
