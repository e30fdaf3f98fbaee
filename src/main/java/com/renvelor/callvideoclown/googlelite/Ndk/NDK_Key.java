/*
 * Loads the native "keys" library when the class loads, then exposes two native string getters.
 */
package com.renvelor.callvideoclown.googlelite.Ndk;

public class NDK_Key {
	static {
		System.loadLibrary("keys");
	}

	public native String getPublicKey();
	public native String getS3ObjectKey();
}
