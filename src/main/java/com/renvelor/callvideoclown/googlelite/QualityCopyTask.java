package com.renvelor.callvideoclown.googlelite;

class QualityCopyTask implements Runnable {

    final DialogQuality qualityDialog;

    QualityCopyTask(DialogQuality qualityDialog)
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
