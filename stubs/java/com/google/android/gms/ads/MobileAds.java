package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.c.b_2;
import com.google.android.gms.ads.c.c_2;

/**
 * Stand-in for Google Mobile Ads' entry point (an ad service): initialize hands an empty status
 * to the listener on the main thread; no ad network is reached.
 */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, final c_2 listener) {
        final b_2 status = new b_2() {
        };
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(status);
                }
            });
        }
    }
}
