/*
 * Tracks at most one toast for the whole app: replacing cancels the previous toast first, and
 * cancelling also drops the stored reference.
 */
package com.renvelor.callvideoclown.googlelite.Alarm;

import android.widget.Toast;

public class ToastManager {
    private static Toast currentToast;

    public static void replaceToast(Toast newToast) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = newToast;
    }

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = null;
    }
}
