/*
 * Click handler that keeps the EpisodeActivity it is built with and touches it only on a click,
 * serving the dialog stored there as downloadIiiDialog.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class DownloadEpisode3ClickListener implements View.OnClickListener {
    final EpisodeActivity activity;

    DownloadEpisode3ClickListener(EpisodeActivity episodeActivity) {
        this.activity = episodeActivity;
    }

    /**
     * Reports episode 2 to the activity first, then closes downloadIiiDialog.
     */
    @Override
    public void onClick(View v) {
        this.activity.onEpisodeClicked(2);
        this.activity.downloadIiiDialog.dismiss();
    }
}
