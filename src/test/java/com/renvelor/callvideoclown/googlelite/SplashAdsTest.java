/*
 * Robolectric tests for the splash screen, ad setup and two small helpers. Two splash tests check
 * the fallback to MainActivity when the splash video cannot be set, and whether the MobileAds
 * start-up callback is queued, depending on the stored AdFree flag. Reflection reads that pending
 * callback from the main looper's private message list, and reads the AdManager interstitials'
 * private unit ids and listeners. Another test starts MainActivity the way the splash does and
 * checks the parents banner by tab. The others call lI with recording proxies and check
 * ToastManager's cancel rules.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.Jf;
import com.google.android.gms.internal.ads.dv;
import com.google.android.gms.internal.ads.lI;
import com.renvelor.callvideoclown.googlelite.Alarm.ToastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void splashWhoseVideoCannotBeSetUpOpensMainActivityAtOnce() {
        // The activity is built but not created, so the inflater factory can be installed before
        // onCreate inflates the layout.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class);
        SplashScreen splash = controller.get();
        // A device whose video view refuses the splash video.
        splash.getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Returning null for every other tag lets normal inflation go on. Only VideoView
                // is replaced, with a subclass whose setVideoURI throws.
                return !name.equals("VideoView") ? null : new VideoView(context, attrs) {
                    @Override
                    public void setVideoURI(Uri uri) {
                        throw new IllegalStateException("no video");
                    }
                };
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The older single-parent entry point passes a null parent to the Factory2 method,
                // so both inflation paths get the failing VideoView.
                return onCreateView(null, name, context, attrs);
            }
        });
        controller.create();

        // Exactly one activity is started: MainActivity, with the splash finishing. The null from
        // the second read shows nothing else was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adFreeFlagDecidesMobileAdsAndSplashRequestsTheThreeInterstitials() {
        // Only created: the initialisation's callback still waits on the main thread.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // The pending listener's screen field must be this splash instance.
        assertSame(splash, mobileAdsListener().screen);
        String mainId = splash.getString(R.string.Admob_ID);
        // The main and secondary interstitials use the same Admob_ID unit, and each gets its own
        // listener class.
        assertInterstitial(AdManager.mainAd, mainId, MainAdListener.class);
        assertInterstitial(AdManager.callAfterAd, splash.getString(R.string.Admob_Call_After_ID), CallAfterAdListener.class);
        assertInterstitial(AdManager.secondaryAd, mainId, ExtraAdListener.class);
        // Runs the pending start-up callback, so it is not still queued when the second half looks
        // for one.
        TestHost.idle();

        // What an all-episodes purchase stores.
        TestHost.reset();
        // commit() writes synchronously, so the flag is stored before the next splash is created.
        // The preference file is named after the package.
        splash.getSharedPreferences(splash.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(splash.getString(R.string.AdFree), true).commit();
        Robolectric.buildActivity(SplashScreen.class).create();
        // With AdFree stored, no MobileAds start-up callback is queued.
        assertNull(mobileAdsListener());
    }

    @Test
    public void parentsBannerShowsOnRecordingsTabOnlyAndHidesWhenAdsAreRemoved() {
        MainActivity main = startMainFromSplash();
        // MainFragment shows the unloaded main interstitial on the way: nothing shows, the page opens.
        TestHost.openParentsPage(main);
        // The banner is shown on the default tab and on recordings, and hidden on personalize and
        // settings.
        View banner = main.findViewById(R.id.parents_admob_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        main.findViewById(R.id.btn_parents_personalize).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        main.findViewById(R.id.btn_parents_recordings).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        main.findViewById(R.id.btn_parents_settings).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // An item purchase is enough to turn ads-removed to YES, after which the rebuilt parents
        // page hides the banner.
        InAppBillingService.recordPurchase(main.getString(R.string.InappItem));
        main.findViewById(R.id.btn_parents_back).performClick();
        TestHost.idle();
        // Polls for at most 200 rounds of 10 ms, about 2 s. The loop ends quietly on timeout, and
        // the banner assertion below decides the result.
        for (int i = 0; i < 200 && !"YES".equals(InAppManager.getInstance(main).getAdsRemovedStatus()); i++) {
            sleep();
            TestHost.idle();
        }
        TestHost.openParentsPage(main);
        // Looks up the banner again because the parents page was opened anew.
        assertEquals(View.GONE, main.findViewById(R.id.parents_admob_banner).getVisibility());
    }

    @Test
    public void lIForwardsEachCallToItsTargetsAndSkipsNullOnes() throws Exception {
        List<String> toA = new ArrayList<>();
        List<String> toB = new ArrayList<>();
        List<String> expectedA = new ArrayList<>();
        List<String> expectedB = new ArrayList<>();
        lI forwarder = new lI();
        forwarder.a(recorder(Jf.class, toA));
        forwarder.a(recorder(dv.class, toB));
        // Every public method of Jf is called on lI with generated arguments, and each expected
        // call is written in the same "name[args]" form that the recorders produce.
        for (Method method : Jf.class.getMethods()) {
            Object[] args = argumentsFor(method);
            method.invoke(forwarder, args);
            String name = method.getName();
            Class<?>[] types = method.getParameterTypes();
            expectedA.add(call(name, args));
            if (name.equals("I") || name.equals("b") || name.equals("a") && types.length > 0 && types[0] == int.class) {
                // dv takes b(aqa) as a(aqa).
                expectedB.add(call(name.equals("I") ? "I" : "a", args));
            }
        }
        // The counts 24 and 4 fix how many calls are made, so a change in Jf's methods shows up
        // here.
        assertEquals(24, expectedA.size());
        assertEquals(expectedA, toA);
        assertEquals(4, expectedB.size());
        assertEquals(expectedB, toB);

        // After both targets are set to null, the same calls must not throw, and neither recording
        // list grows.
        forwarder.a((Jf) null);
        forwarder.a((dv) null);
        for (Method method : Jf.class.getMethods()) {
            method.invoke(forwarder, argumentsFor(method));
        }
        assertEquals(24, toA.size());
        assertEquals(4, toB.size());
    }

    @Test
    public void toastManagerCancelsTheToastBeforeAndTheCurrentOne() {
        Context context = RuntimeEnvironment.getApplication();
        Toast first = Toast.makeText(context, "first", Toast.LENGTH_SHORT);
        Toast second = Toast.makeText(context, "second", Toast.LENGTH_SHORT);
        first.show();
        ToastManager.replaceToast(first);
        second.show();
        ToastManager.replaceToast(second);
        // Giving replaceToast a new toast cancels the one it held before, and leaves the new one
        // running.
        assertTrue(shadowOf(first).isCancelled());
        assertFalse(shadowOf(second).isCancelled());

        // cancelToast() cancels the toast that was registered last.
        ToastManager.cancelToast();
        assertTrue(shadowOf(second).isCancelled());
    }

    /** The listener of the MobileAds initialisation still waiting on the main thread, or null. */
    private static SplashAdListener mobileAdsListener() {
        // Walks MessageQueue's private mMessages list through each Message's private next field,
        // reading the queue without running any message.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        for (Message message = (Message) read(queue, field(MessageQueue.class, "mMessages")); message != null;
                message = (Message) read(message, field(Message.class, "next"))) {
            Runnable callback = message.getCallback();
            // Only callbacks whose class is declared inside MobileAds are checked, and their
            // fields are searched for the SplashAdListener they hold.
            if (callback != null && callback.getClass().getEnclosingClass() == MobileAds.class) {
                for (Field field : callback.getClass().getDeclaredFields()) {
                    Object value = read(callback, field);
                    if (value instanceof SplashAdListener) {
                        return (SplashAdListener) value;
                    }
                }
            }
        }
        return null;
    }

    private static void assertInterstitial(InterstitialAd ad, String unitId, Class<?> listenerType) {
        // adUnitId and adListener are private fields of InterstitialAd, so they are read by
        // reflection.
        assertEquals(unitId, read(ad, field(InterstitialAd.class, "adUnitId")));
        // The load methods set the listener right after the request.
        assertEquals(listenerType, read(ad, field(InterstitialAd.class, "adListener")).getClass());
    }

    private static MainActivity startMainFromSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        VideoView video = splash.findViewById(R.id.splash_videoview);
        // The splash video's completion listener is called by hand, which makes the splash start
        // MainActivity.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // MainActivity is built from the intent the splash started, so whatever the splash put in
        // it reaches the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        TestHost.idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // Each call on the proxy is recorded as "name[args]" and returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(call(method.getName(), args));
                    return null;
                });
    }

    private static Object[] argumentsFor(Method method) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // int gets 7, String gets "text" plus its index, Bundle gets an empty Bundle, and any
            // other type its public no-argument constructor. A type without one fails the test
            // with an exception.
            args[i] = types[i] == int.class ? 7 : types[i] == String.class ? "text" + i
                    : types[i] == Bundle.class ? new Bundle() : types[i].getConstructor().newInstance();
        }
        return args;
    }

    private static String call(String name, Object[] args) {
        // A proxy receives null for a call with no arguments, while argumentsFor passes an empty
        // array. Both print as "name[]", so expected and recorded entries match.
        return name + Arrays.toString(args == null ? new Object[0] : args);
    }

    private static Field field(Class<?> type, String name) {
        try {
            return type.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    private static Object read(Object target, Field field) {
        try {
            // setAccessible is needed because the fields read here are private.
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
