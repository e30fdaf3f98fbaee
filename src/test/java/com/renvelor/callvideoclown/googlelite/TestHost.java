package com.renvelor.callvideoclown.googlelite;

import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that every test shares: the app's process-wide singletons start anew for each
 * test (a device would start a new process), the billing store holds no purchase, and every media
 * source has a second of media info, as a device's decoder would report.
 */
final class TestHost {

    private TestHost() {
    }

    static void reset() {
        for (Class<?> type : new Class<?>[]{InAppManager.class, AppSettings.class, AdManager.class,
                CallStateHolder.class, DatabaseHelper.class, S3Downloader.class}) {
            setStatic(type, "instance", null);
        }
        InAppBillingService.clearPurchases();
        ShadowMediaPlayer.setMediaInfoProvider(TestHost::mediaInfo);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        return new ShadowMediaPlayer.MediaInfo(1000, 0);
    }
}
