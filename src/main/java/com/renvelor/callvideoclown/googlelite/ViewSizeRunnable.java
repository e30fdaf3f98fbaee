/*
 * Posted to the texture view; it reads the view's size when it runs and passes it to
 * scaleTextureView.
 */
package com.renvelor.callvideoclown.googlelite;

class ViewSizeRunnable implements Runnable {
    final VideoRecordingFragment fragment;

    ViewSizeRunnable(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.scaleTextureView(this.fragment.textureView.getWidth(), this.fragment.textureView.getHeight());
    }
}
