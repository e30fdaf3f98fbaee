/*
 * Relays each callback it receives to up to two listeners, held in fields a and b and set through
 * a(Jf) and a(dv). Every method is synchronized on this instance, so swapping a listener never
 * interleaves with a relay in progress, and a relay sees either the old listener or the new one.
 * Field a receives every callback except the two setters. Field b receives only four: I(), b(aqa),
 * a(int) and a(int, String). A listener that is null is skipped, so calls made before registration
 * are dropped rather than queued.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

/**
 * 事件转发
 */
public final class lI extends Mf implements av {
    /**
     * Set by a(Jf) and null until then; passing null to it clears the field again.
     */
    private Jf a;
    /**
     * Set by a(dv); only one is held, so setting it again replaces the previous listener.
     */
    private dv b;

    @Override
    public final synchronized void Cb() {
        if (a != null) {
            a.Cb();
        }
    }

    @Override
    public final synchronized void H() {
        if (a != null) {
            a.H();
        }
    }

    @Override
    public final synchronized void I() {
        if (a != null) {
            a.I();
        }
        // a always hears I() before b does, which matters to any listeners that share state.
        if (b != null) {
            b.I();
        }
    }

    @Override
    public final synchronized void J() {
        if (a != null) {
            a.J();
        }
    }

    @Override
    public final synchronized void N() {
        if (a != null) {
            a.N();
        }
    }

    @Override
    public final synchronized void O() {
        if (a != null) {
            a.O();
        }
    }

    @Override
    public final synchronized void P() {
        if (a != null) {
            a.P();
        }
    }

    public final synchronized void a(Jf listener) {
        a = listener;
    }

    @Override
    public final synchronized void b(aqa value) {
        if (a != null) {
            a.b(value);
        }
        // b receives this value through its a(...) method, not b(...), so the method name changes
        // in the relay.
        if (b != null) {
            b.a(value);
        }
    }

    @Override
    public final synchronized void c(int code) {
        if (a != null) {
            a.c(code);
        }
    }

    @Override
    public final synchronized void ja() {
        if (a != null) {
            a.ja();
        }
    }

    @Override
    public final synchronized void k(String text) {
        if (a != null) {
            a.k(text);
        }
    }

    @Override
    public final synchronized void ka() {
        if (a != null) {
            a.ka();
        }
    }

    @Override
    public final synchronized void ob() {
        if (a != null) {
            a.ob();
        }
    }

    @Override
    public final synchronized void qa() {
        if (a != null) {
            a.qa();
        }
    }

    @Override
    public final synchronized void r(String text) {
        if (a != null) {
            a.r(text);
        }
    }

    /**
     * Overrides the setter declared for the second listener and is the only place b is assigned.
     */
    @Override
    public final synchronized void a(dv listener) {
        b = listener;
    }

    @Override
    public final synchronized void c(aqa value) {
        if (a != null) {
            a.c(value);
        }
    }

    @Override
    public final synchronized void a(int code) {
        if (a != null) {
            a.a(code);
        }
        if (b != null) {
            b.a(code);
        }
    }

    @Override
    public final synchronized void a(int code, String message) {
        if (a != null) {
            a.a(code, message);
        }
        if (b != null) {
            b.a(code, message);
        }
    }

    @Override
    public final synchronized void a(Of value) {
        if (a != null) {
            a.a(value);
        }
    }

    @Override
    public final synchronized void a(String name, String value) {
        if (a != null) {
            a.a(name, value);
        }
    }

    @Override
    public final synchronized void a(Gb value, String text) {
        if (a != null) {
            a.a(value, text);
        }
    }

    @Override
    public final synchronized void a(gj value) {
        if (a != null) {
            a.a(value);
        }
    }

    @Override
    public final synchronized void a(Bundle bundle) {
        if (a != null) {
            a.a(bundle);
        }
    }

    @Override
    public final synchronized void a(ij value) {
        if (a != null) {
            a.a(value);
        }
    }
}
