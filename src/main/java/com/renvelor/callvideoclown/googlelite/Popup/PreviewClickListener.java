/*
 * Routes clicks on the preview screen's buttons to DialogPreview by view id. These cover selecting
 * the current episode and then either warning about a running download or prompting a new one,
 * replaying, stepping to the next or previous episode, closing, and the two purchase buttons. Ids
 * not listed are ignored.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.view.View;
import android.widget.Toast;

import com.renvelor.callvideoclown.googlelite.R;
import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

class PreviewClickListener implements View.OnClickListener {
    final DialogPreview preview;

    PreviewClickListener(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.preview_selected_btn:
                // The episode is selected before the downloading flag is checked, so the selection
                // changes even when the toast turns the download away.
                preview.selectEpisode(preview.currentEpisode);
                if (S3Downloader.downloading) {
                    Toast.makeText(preview, "File downloading.. please wait.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    preview.promptDownloadForEpisode();
                }
                break;
            case R.id.preview_popup_replay:
                preview.loadEpisodeVideo();

                break;
            case R.id.preview_popup_next:
                // No range check happens here, and the changed index goes straight to
                // loadEpisodeVideo.
                preview.currentEpisode++;
                preview.loadEpisodeVideo();
                break;
            case R.id.preview_popup_previous:
                // Same as next, and here the index can drop below its starting value with no lower
                // bound applied in this method.
                preview.currentEpisode--;
                preview.loadEpisodeVideo();
                break;
            case R.id.preview_popup_close:
                preview.finish();
                break;
            case R.id.preview_purchase_1:
                preview.purchaseEpisode();
                break;
            case R.id.preview_purchase_2:
                preview.purchaseAllEpisodes();
                break;
        }
    }
}
