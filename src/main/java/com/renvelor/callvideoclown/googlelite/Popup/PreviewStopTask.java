package com.renvelor.callvideoclown.googlelite.Popup;

import android.util.Log;

import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

/**
 * DownloadWaitLoop posts this to the UI thread on every tick.
 */
class PreviewStopTask implements Runnable {
    final DownloadWaitLoop runner;

    PreviewStopTask(DownloadWaitLoop runner) {
        this.runner = runner;
    }

    @Override
    public void run() {

        // Once no download is running, clears waitingForDownload so the loop exits, then restores
        // the select button and titles.
        if (!S3Downloader.downloading) {
            Log.e("DialogPreview", "thread stop");
            this.runner.preview.waitingForDownload = false;
            runner.preview.showSelectButton();
            this.runner.preview.updateTitles();
            return;
        }

        Log.e("DialogPreview", "thread run");


    }
}
