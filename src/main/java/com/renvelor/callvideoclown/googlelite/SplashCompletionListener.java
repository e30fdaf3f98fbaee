/*
 * When the splash media finishes playing, asks the SplashScreen it was built with to launch the
 * main activity.
 */
package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;

class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
	final SplashScreen screen;

	SplashCompletionListener(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		screen.launchMainActivity();
	}
}
