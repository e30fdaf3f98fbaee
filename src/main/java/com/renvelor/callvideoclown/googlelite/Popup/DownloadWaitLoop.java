package com.renvelor.callvideoclown.googlelite.Popup;

import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

/**
 * Background poll that posts a PreviewStopTask every 700 ms while waitingForDownload stays true.
 */
class DownloadWaitLoop implements Runnable {
    final DialogPreview preview;

    DownloadWaitLoop(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        // A run that finds waitingForDownload already true returns at once.
        if (!this.preview.waitingForDownload) {
            this.preview.waitingForDownload = true;
            while (this.preview.waitingForDownload) {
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
