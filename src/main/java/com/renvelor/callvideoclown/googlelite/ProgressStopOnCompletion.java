/*
 * When the texture view's player finishes, cancels a pending launchMainRunnable on launchHandler
 * and clears the handler, so a later completion finds null and does nothing.
 */
package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;
import android.os.Handler;

class ProgressStopOnCompletion implements MediaPlayer.OnCompletionListener {
    final VideoRecordingFragment fragment;

    ProgressStopOnCompletion(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompletion(MediaPlayer mp) {
        Handler launchHandler = fragment.launchHandler;
        if (launchHandler != null) {
            launchHandler.removeCallbacks(fragment.launchMainRunnable);
            fragment.launchHandler = null;
        }
    }
}
