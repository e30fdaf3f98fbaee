/*
 * Receives transfer callbacks for one S3 download started by S3Downloader and mirrors them into
 * S3Downloader's static fields. downloading is true while the transfer is in progress and false
 * once it completes or fails. progress holds a whole percentage. On completion it picks an episode
 * title from the current key and shows a toast.
 */
package com.renvelor.callvideoclown.googlelite.util;

import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

class DownloadProgressListener implements TransferListener {
    final S3Downloader downloader;
    final int index;

    DownloadProgressListener(S3Downloader downloader, int index) {
        this.downloader = downloader;
        this.index = index;
    }

    @Override
    public void onError(int id, Exception ex) {
        // An error only shows a toast and logs, and downloading is not reset here, so it changes
        // only through onStateChanged.
        Toast.makeText(this.downloader.context, "File Download Error",
                Toast.LENGTH_SHORT).show();
        Log.e("onError", "Exception - " + ex.toString());
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        Log.e("E", "Progress ID = " + this.index);
        // The percentage is computed in double and then truncated, so 512 of 2048 bytes gives 25.0
        // and stores 25. If bytesTotal is 0, the double result is NaN or infinite, which the cast
        // turns into 0 or Integer.MAX_VALUE.
        S3Downloader.progress = (int) (bytesCurrent * 100.0d / bytesTotal);
        Log.e("onProgressChanged", "Progress = " + S3Downloader.progress + " %");
    }

    @Override
    public void onStateChanged(int id, TransferState newState) {
        Log.e("onStateChanged", "" + newState);
        if (newState == TransferState.IN_PROGRESS) {
            // Only IN_PROGRESS raises the flag, and COMPLETED and FAILED are the only states that
            // lower it.
            S3Downloader.downloading = true;
        } else if (newState == TransferState.COMPLETED) {
            S3Downloader.downloading = false;
            // The key is checked against entries 1 to 3 of videoList. A key matching none of them,
            // such as entry 0, keeps the previous episodeTitle, which is null if no title was ever
            // set.
            if (this.downloader.currentKey.equals(this.downloader.videoList[1])) {
                this.downloader.episodeTitle = "Episode II";
            } else if (this.downloader.currentKey.equals(this.downloader.videoList[2])) {
                this.downloader.episodeTitle = "Episode III";
            } else if (this.downloader.currentKey.equals(this.downloader.videoList[3])) {
                this.downloader.episodeTitle = "Episode IV";
            }
            Toast.makeText(this.downloader.context, this.downloader.episodeTitle + " Complete." ,
                    Toast.LENGTH_SHORT).show();
        } else if (newState == TransferState.FAILED) {
            // Any other state, such as waiting or paused, leaves downloading unchanged.
            S3Downloader.downloading = false;
        }
    }
}
