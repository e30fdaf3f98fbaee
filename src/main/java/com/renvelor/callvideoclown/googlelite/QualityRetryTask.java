package com.renvelor.callvideoclown.googlelite;

class QualityRetryTask implements Runnable {

    final DialogQuality qualityDialog;

    QualityRetryTask(DialogQuality qualityDialog)
    {
        this.qualityDialog = qualityDialog;
    }

    /**
     * Runs on the thread startRender starts: copies the render source out of the assets, and the
     * copy starts the encode once the file is written.
     */
    @Override
    public void run() {
        qualityDialog.copyAssetIfMissing();
    }
}
