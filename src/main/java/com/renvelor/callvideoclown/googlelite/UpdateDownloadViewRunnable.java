/*
 * Refreshes the selected download slot on the UI thread; DownloadWaitRunnable posts it every 500
 * ms while S3Downloader.downloading is set.
 */
package com.renvelor.callvideoclown.googlelite;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

class UpdateDownloadViewRunnable implements Runnable {
    final DownloadWaitRunnable holder;

    UpdateDownloadViewRunnable(DownloadWaitRunnable downloadWaitRunnable) {
        this.holder = downloadWaitRunnable;
    }

    @Override
    public void run() {
        Animation animation = AnimationUtils.loadAnimation(this.holder.activity.getApplicationContext(), R.anim.rotate_anim);
        // S3Downloader.selectedIndex is read afresh at each access and chooses which slot's icon,
        // progress bar and thumbnail change.
        this.holder.activity.stateIcons[S3Downloader.selectedIndex].setImageResource(R.drawable.f11_btn_personalize_video_download);
        this.holder.activity.stateIcons[S3Downloader.selectedIndex].startAnimation(animation);
        this.holder.activity.progressBars[S3Downloader.selectedIndex].setProgress(S3Downloader.progress);
        // The icon is hidden right after its spin starts, so the progress bar carries the visible
        // state; DownloadWaitRunnable later clears the animation.
        this.holder.activity.stateIcons[S3Downloader.selectedIndex].setVisibility(View.GONE);
        // MULTIPLY by white leaves the thumbnail's colours unchanged.
        this.holder.activity.thumbnails[S3Downloader.selectedIndex].setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    }
}
