/*
 * When the VideoView reaches its end, calls togglePlayback, which from the playing state stops
 * both players and shows the play button again.
 */
package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoRecordingFragment fragment;

    PlaybackCompletionListener(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompletion(MediaPlayer mp) {
        this.fragment.togglePlayback();
    }
}
