package com.renvelor.callvideoclown.googlelite;

import android.os.Looper;
import android.widget.EditText;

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

    /** The main page's parents button, then the passcode 1234: set on the first visit, entered after. */
    static ParentsFragment openParentsPage(MainActivity main) {
        main.findViewById(R.id.btn_main_parents).performClick();
        MainFragment home = (MainFragment) main.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        EditText passcode = main.findViewById(R.id.edit_main_edit);
        for (char digit : (home.settingPasscode ? "12341234" : "1234").toCharArray()) {
            passcode.append(String.valueOf(digit));
        }
        idle();
        return (ParentsFragment) main.getFragmentManager().findFragmentById(R.id.fragmentContainer);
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
