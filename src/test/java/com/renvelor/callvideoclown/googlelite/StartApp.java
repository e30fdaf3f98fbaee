/*
 * Each step hands on to the next: singletons are reset first, the splash video's end is forced by
 * hand, the intent the splash started then opens MainActivity, and queued main-thread work is run
 * before the fragment container's visible views are printed as an indented tree.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example, run with `mvn -q test -Dtest=StartApp`: starts the launcher activity
 * as Android does, plays the host's part when the splash video ends, and prints what the main
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Must come first, or singletons left by an earlier test would carry their state into this
        // one.
        TestHost.reset();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        VideoView video = splash.findViewById(R.id.splash_videoview);
        System.out.println("SplashScreen plays " + shadowOf(video).getVideoURIString());
        // Robolectric's video view never finishes playing on its own, so the test calls the
        // completion listener itself.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Reuses the splash's intent, so MainActivity starts with the same intent as on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs tasks posted to the main looper, such as the stubs' callbacks, before the screen is
        // read.
        TestHost.idle();
        System.out.println(main.getClass().getSimpleName() + " shows "
                + main.getFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName() + ":");
        print(main.findViewById(R.id.fragmentContainer), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView, Button included, prints its text, e.g. Button "Play"; any other view prints
        // its content description, or nothing.
        String label = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        // Gives the id's bare name, e.g. fragmentContainer, without its package or type.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + label);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
