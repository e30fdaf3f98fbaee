/*
 * Info listener for the VideoView that returns false for each event, reporting it as not handled.
 */
package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoRecordingFragment fragment;

    VideoInfoListener(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onInfo(MediaPlayer player, int what, int extra) {
        return false;
    }
}
