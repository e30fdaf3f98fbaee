/*
 * Ads SDK initialization-complete callback that keeps the SplashScreen it was created with.
 */
package com.renvelor.callvideoclown.googlelite;

class SplashAdListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
	final SplashScreen screen;

	SplashAdListener(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus result) {

	}

}
