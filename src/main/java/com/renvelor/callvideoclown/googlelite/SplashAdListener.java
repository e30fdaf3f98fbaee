package com.renvelor.callvideoclown.googlelite;

/**
 * Keeps a reference to the splash screen it was created for.
 */
class SplashAdListener implements com.google.android.gms.ads.c.c_2 {
	final SplashScreen screen;

	SplashAdListener(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void a(com.google.android.gms.ads.c.b_2 result) {

	}

}
