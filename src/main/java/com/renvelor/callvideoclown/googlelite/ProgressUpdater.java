/*
 * Every 100 ms copies the VideoView's position in milliseconds into the seek bar, then reposts
 * itself on progressHandler, so one run keeps the loop going.
 */
package com.renvelor.callvideoclown.googlelite;

class ProgressUpdater implements Runnable {
    final VideoRecordingFragment fragment;

    ProgressUpdater(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.seekBar.setProgress(this.fragment.videoView.getCurrentPosition());
        this.fragment.progressHandler.postDelayed(this, 100);
    }
}
