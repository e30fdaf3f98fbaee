/*
 * Confirm handler of the Episode II dialog: asks the preview to download index 1 if needed, then
 * dismisses the dialog.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.view.View;

class DownloadEpisode2ClickListener implements View.OnClickListener {
    final DialogPreview preview;

    DownloadEpisode2ClickListener(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        preview.downloadEpisodeIfNeeded(1);
        preview.episode2Dialog.dismiss();
    }
}
