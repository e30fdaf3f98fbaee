/*
 * Routes clicks from a DialogQuality's buttons: close finishes that activity and next calls its
 * checkPermissionsAndRender. Clicks from any other view id are ignored.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class QualityClickListener implements View.OnClickListener {

    final DialogQuality qualityDialog;

    QualityClickListener(DialogQuality qualityDialog)
    {
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quality_close:
                qualityDialog.finish();
                break;
            case R.id.btn_quality_next:
                qualityDialog.checkPermissionsAndRender();
                break;
        }
    }
}
