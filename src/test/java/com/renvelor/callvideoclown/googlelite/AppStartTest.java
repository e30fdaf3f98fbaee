/*
 * Checks the app's start path under Robolectric. The splash screen plays its raw splash video, and
 * when the video completes it starts MainActivity and finishes itself. MainActivity then shows
 * MainFragment in its fragment container.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void splashVideoEndOpensMainActivityWithMainFragment() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        VideoView video = splash.findViewById(R.id.splash_videoview);
        assertEquals("android.resource://" + splash.getPackageName() + "/" + R.raw.splash_video,
                shadowOf(video).getVideoURIString());

        // Robolectric plays no video, so the test fires the completion listener by hand. It passes
        // null as the player, so the listener must not use its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestHost.idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainFragment);
    }
}
