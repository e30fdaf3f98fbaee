package com.google.android.gms.ads.c;

/**
 * Stand-in for Google Mobile Ads' initialization status (an ad service), under its obfuscated name;
 * it carries nothing.
 */
public interface b_2 {
}
