/*
 * Prepared callback for the texture view's player that takes no action, so the player waits until
 * startRecordingPlayback starts it.
 */
package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;

class NoOpPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoRecordingFragment fragment;

    NoOpPreparedListener(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void onPrepared(MediaPlayer mp) {
    }
}
