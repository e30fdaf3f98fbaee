/*
 * Click handler that keeps the EpisodeActivity it is built with and touches it only on a click,
 * serving the dialog stored there as downloadIvDialog.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class DownloadEpisode4ClickListener implements View.OnClickListener {
    final EpisodeActivity activity;

    DownloadEpisode4ClickListener(EpisodeActivity episodeActivity) {
        this.activity = episodeActivity;
    }

    /**
     * Reports episode 3 to the activity first, then closes downloadIvDialog.
     */
    @Override
    public void onClick(View v) {
        this.activity.onEpisodeClicked(3);
        this.activity.downloadIvDialog.dismiss();
    }
}
