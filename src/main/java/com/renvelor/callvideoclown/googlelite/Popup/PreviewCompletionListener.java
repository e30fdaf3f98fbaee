/*
 * Makes the preview's replay button visible once the media player finishes playback, so the user
 * can restart the video.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.media.MediaPlayer;
import android.view.View;

class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    final DialogPreview preview;

    PreviewCompletionListener(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        preview.replayButton.setVisibility(View.VISIBLE);
    }
}
