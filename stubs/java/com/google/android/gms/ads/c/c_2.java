package com.google.android.gms.ads.c;

/**
 * Stand-in for Google Mobile Ads' initialization-complete listener (an ad service), under its
 * obfuscated name.
 */
public interface c_2 {

    void a(b_2 status);
}
