package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads internal listener (an ad service), under its obfuscated name: the
 * second target of lI, which gets I, a(aqa), a(int) and a(int, String).
 */
public interface dv {

    void I();

    void a(aqa value);

    void a(int code);

    void a(int code, String message);
}
