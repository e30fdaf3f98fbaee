/*
 * Confirm handler of the Episode IV dialog: asks the preview to download index 3 if needed, then
 * dismisses the dialog.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.view.View;

class DownloadEpisode4ClickListener implements View.OnClickListener {
    final DialogPreview preview;

    DownloadEpisode4ClickListener(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        preview.downloadEpisodeIfNeeded(3);
        preview.episode4Dialog.dismiss();
    }
}
