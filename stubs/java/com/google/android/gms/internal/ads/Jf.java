package com.google.android.gms.internal.ads;

import android.os.Bundle;

/**
 * Stand-in for a Google Mobile Ads internal listener (an ad service), under its obfuscated name: the
 * target lI forwards every event to.
 */
public interface Jf {

    void Cb();

    void H();

    void I();

    void J();

    void N();

    void O();

    void P();

    void b(aqa value);

    void c(int code);

    void ja();

    void k(String text);

    void ka();

    void ob();

    void qa();

    void r(String text);

    void c(aqa value);

    void a(int code);

    void a(int code, String message);

    void a(Of value);

    void a(String name, String value);

    void a(Gb value, String text);

    void a(gj value);

    void a(Bundle bundle);

    void a(ij value);
}
