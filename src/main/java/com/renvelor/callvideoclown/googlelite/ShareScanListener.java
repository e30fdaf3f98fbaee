package com.renvelor.callvideoclown.googlelite;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final DialogSelectShare shareDialog;

    ShareScanListener(DialogSelectShare shareDialog)
    {
        this.shareDialog = shareDialog;
    }

    /**
     * Called by the media scanner, on its own thread, once the gallery copy is indexed.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + " -> uri=" + uri);
    }
}
