/*
 * Click handler that keeps the EpisodeActivity it is built with and touches it only on a click,
 * serving the dialog stored there as downloadIiDialog.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class DownloadEpisode2ClickListener implements View.OnClickListener {
    final EpisodeActivity activity;

    DownloadEpisode2ClickListener(EpisodeActivity episodeActivity) {
        this.activity = episodeActivity;
    }

    /**
     * Reports episode 1 to the activity first, then closes downloadIiDialog.
     */
    @Override
    public void onClick(View v) {
        this.activity.onEpisodeClicked(1);
        this.activity.downloadIiDialog.dismiss();
    }
}
