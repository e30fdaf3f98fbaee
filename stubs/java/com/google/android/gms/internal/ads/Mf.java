package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads internal base class (an ad service), under its obfuscated name:
 * the stub side of Jf, which its subclasses implement.
 */
public abstract class Mf implements Jf {
}
