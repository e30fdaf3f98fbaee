/*
 * Confirm handler of the Episode III dialog: asks the preview to download index 2 if needed, then
 * dismisses the dialog.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.view.View;

class DownloadEpisode3ClickListener implements View.OnClickListener {
    final DialogPreview preview;

    DownloadEpisode3ClickListener(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        preview.downloadEpisodeIfNeeded(2);
        preview.episode3Dialog.dismiss();
    }
}
