package com.renvelor.callvideoclown.googlelite;

class CallStartTask implements Runnable {
    final F4_CallActivity activity;

    CallStartTask(F4_CallActivity f4CallActivity) {
        this.activity = f4CallActivity;
    }

    /**
     * Runs via videoTextureView.post, so the view's size is read after layout. With recording on,
     * the front camera recording starts here.
     */
    @Override
    public void run() {
        this.activity.applyTextureTransform(this.activity.videoTextureView.getWidth(), this.activity.videoTextureView.getHeight());
        if (AppState.getInstance().recordEnabled) {
            this.activity.toggleRecording();
        }
    }
}
