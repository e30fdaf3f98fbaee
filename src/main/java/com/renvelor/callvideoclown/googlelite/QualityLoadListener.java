/*
 * Load-binary callback for the quality dialog; its only override hands success to the base class,
 * so a finished load causes no dialog action.
 */
package com.renvelor.callvideoclown.googlelite;

class QualityLoadListener extends com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler {

    final DialogQuality qualityDialog;

    QualityLoadListener(DialogQuality qualityDialog)
    {
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
    }
}
