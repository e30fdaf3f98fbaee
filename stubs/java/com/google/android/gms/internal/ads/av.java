package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads internal interface (an ad service), under its obfuscated name:
 * what takes a dv listener.
 */
public interface av {

    void a(dv listener);
}
