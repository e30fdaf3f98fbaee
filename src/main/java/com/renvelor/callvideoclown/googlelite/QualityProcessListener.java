/*
 * Callback for a binary run started from the quality dialog. Every override defers to the base
 * class, and only onFinish adds work: it closes the render dialog, opens sharing, then finishes
 * the quality dialog.
 */
package com.renvelor.callvideoclown.googlelite;

class QualityProcessListener extends com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler {

    final DialogQuality qualityDialog;

    QualityProcessListener(DialogQuality qualityDialog)
    {
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // These steps run in onFinish rather than onSuccess, so this listener closes and shares
        // whether or not onSuccess was called.
        qualityDialog.renderDialog.dismiss();
        qualityDialog.openShare();
        qualityDialog.finish();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
    }

    @Override
    public void onProgress(String s) {
        super.onProgress(s);
    }

    @Override
    public void onFailure(String s) {
        super.onFailure(s);
    }

}
