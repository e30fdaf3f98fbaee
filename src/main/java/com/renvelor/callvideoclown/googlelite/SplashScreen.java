/*
 * Splash activity that loads settings, starts ad setup and plays a bundled video before moving on
 * to MainActivity. Ads SDK initialization runs only when the ad-free flag reads "NO", while the
 * four AdManager loads run in every case. If setting up the video throws, MainActivity opens right
 * away.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.google.android.gms.ads.MobileAds;

public class SplashScreen extends Activity {
    VideoView splashVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        AppSettings.getInstance(getApplicationContext()).load();
        if (AppSettings.getInstance(getApplicationContext()).getAdFreeFlag().equals("NO")) {
            MobileAds.initialize(getApplicationContext(), new SplashAdListener(this));
        }

        AdManager.getInstance(getApplicationContext()).loadAllAds();
        AdManager.getInstance(getApplicationContext()).loadMainAd();
        AdManager.getInstance(getApplicationContext()).loadCallAfterAd();
        AdManager.getInstance(getApplicationContext()).loadSecondaryAd();
        try {
            splashVideo = (VideoView) findViewById(R.id.splash_videoview);
            // The android.resource scheme with the package name and raw resource id lets the
            // VideoView play a file packed in the APK.
            String uriPath = "android.resource://" + this.getPackageName() + "/" + R.raw.splash_video;
            Uri uri = Uri.parse(uriPath);
            splashVideo.setVideoURI(uri);
            splashVideo.setOnCompletionListener(new SplashCompletionListener(this));
            splashVideo.start();
        } catch (Exception e) {
            launchMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void launchMainActivity() {
        // Returns if finish() has already run, so a repeated call does not start MainActivity a
        // second time.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
