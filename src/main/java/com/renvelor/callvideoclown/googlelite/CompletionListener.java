package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final F4_CallActivity activity;

    CompletionListener(F4_CallActivity f4CallActivity) {
        this.activity = f4CallActivity;
    }

    /**
     * Cancels the pending hangupRunnable and clears handler, so a repeated completion skips
     * that step. The chronometer stops before saving, so the duration text passed to saveRecord is
     * final.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.activity.handler != null) {
            this.activity.handler.removeCallbacks(this.activity.hangupRunnable);
            this.activity.handler = null;
        }
        this.activity.callChronometer.stop();
        // A recorder that failed to start has nothing to stop or save.
        if (AppState.getInstance().recordEnabled && this.activity.isRecording) {
            // A failure while stopping or saving is only printed. The activity still returns to
            // main.
            try {
                this.activity.toggleRecording();
                this.activity.saveRecord(String.format("%s%s", this.activity.recordFileName, this.activity.getString(R.string.video_file_name)), this.activity.recordTitle, this.activity.recordDate, this.activity.recordTime, this.activity.callChronometer.getText().toString(), this.activity.episodeFileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity.returnToMain();
    }
}
