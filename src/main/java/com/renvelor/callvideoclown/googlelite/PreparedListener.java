/*
 * Starts playback as soon as the player is prepared, and schedules the reveal of the end-call
 * button.
 */
package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;
import android.util.Log;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final F4_CallActivity activity;

    PreparedListener(F4_CallActivity f4CallActivity) {
        this.activity = f4CallActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e(F4_CallActivity.logTag, "Start");
        // Posted before start, so ShowViewRunnable runs on uiHandler 2000 ms after preparation.
        this.activity.uiHandler.postDelayed(new ShowViewRunnable(this), 2000);
        mp.start();
    }
}
