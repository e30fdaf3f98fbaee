/*
 * Runnable posted after a delay by the preview screen; when run, it starts that screen's
 * download-wait thread.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

class PreviewRefreshTask implements Runnable {
    final DialogPreview preview;

    PreviewRefreshTask(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        preview.startBackgroundTask();
    }
}
