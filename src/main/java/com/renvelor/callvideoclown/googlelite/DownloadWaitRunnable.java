package com.renvelor.callvideoclown.googlelite;

import android.util.Log;
import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

class DownloadWaitRunnable implements Runnable {
    final EpisodeActivity activity;

    DownloadWaitRunnable(EpisodeActivity episodeActivity) {
        this.activity = episodeActivity;
    }

    /**
     * Blocks its own thread, polling every 500 ms until S3Downloader.downloading clears. When
     * waitingForDownload is already set, this run does nothing.
     */
    @Override
    public void run() {
        if (!this.activity.waitingForDownload) {
            Log.e("EpisodeActivity", "Downloading is True?  " + S3Downloader.downloading);
            while (S3Downloader.downloading) {
                this.activity.waitingForDownload = true;
                try {
                    this.activity.runOnUiThread(new UpdateDownloadViewRunnable(this));
                    Thread.sleep(500);
                } catch (Exception e) {
                }
            }
            // 999 marks no slot selected. Resetting to it, with waitingForDownload cleared, lets the
            // next wait start.
            // Read once: another wait thread may reset it to 999 meanwhile.
            int index = S3Downloader.selectedIndex;
            if (index != 999) {
                this.activity.progressBars[index].setProgress(0);
                this.activity.stateIcons[index].setAnimation(null);
                S3Downloader.selectedIndex = 999;
                this.activity.waitingForDownload = false;
            }
        }
    }
}
