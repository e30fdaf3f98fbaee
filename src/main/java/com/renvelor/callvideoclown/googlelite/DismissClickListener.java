package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final EpisodeActivity activity;

    DismissClickListener(EpisodeActivity episodeActivity) {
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
