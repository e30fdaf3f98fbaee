package com.renvelor.callvideoclown.googlelite.Popup;

import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

/**
 * Background poll that posts a PreviewStopTask every 700 ms while purchasing stays true.
 */
class PreviewPlaybackLoop implements Runnable {
    final DialogPreview preview;

    PreviewPlaybackLoop(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        // A run that finds purchasing already true returns at once.
        if (!this.preview.purchasing) {
            this.preview.purchasing = true;
            while (this.preview.purchasing) {
                this.preview.runOnUiThread(new PreviewStopTask(this));
                try {
                    Thread.sleep(700);
                } catch (Exception e) {
                }
            }

            // After the loop ends, sets selectedIndex to 999 unless a download has started again.
            if (!S3Downloader.downloading && S3Downloader.selectedIndex != 999) {
                S3Downloader.selectedIndex = 999;
            }
        }
    }
}
