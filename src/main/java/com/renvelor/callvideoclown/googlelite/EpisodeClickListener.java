/*
 * Routes clicks on the episode screen by view id. The four thumbnails select episodes 0 to 3, and
 * the four category buttons open a preview and refresh the checkmarks. The close button returns to
 * the main screen, and any other id is ignored.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class EpisodeClickListener implements View.OnClickListener {
    final EpisodeActivity activity;

    EpisodeClickListener(EpisodeActivity episodeActivity) {
        this.activity = episodeActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.episode_0_thumbnail:
                this.activity.selectEpisode(0);
                return;
            case R.id.episode_1_thumbnail:
                this.activity.selectEpisode(1);
                return;
            case R.id.episode_2_thumbnail:
                this.activity.selectEpisode(2);
                return;
            case R.id.episode_3_thumbnail:
                this.activity.selectEpisode(3);
                return;
            case R.id.episode_close_btn:
                this.activity.returnToMain();
                return;
            // The category indices run from 3 for naughty down to 0 for original, and
            // updateCheckmarks always follows openPreview, so the marks refresh after the preview
            // call.
            case R.id.episode_naughty_btn:
                this.activity.openPreview(3);
                this.activity.updateCheckmarks();
                return;
            case R.id.episode_nice_btn:
                this.activity.openPreview(2);
                this.activity.updateCheckmarks();
                return;
            case R.id.episode_off_season_btn:
                this.activity.openPreview(1);
                this.activity.updateCheckmarks();
                return;
            case R.id.episode_original_btn:
                this.activity.openPreview(0);
                this.activity.updateCheckmarks();
                return;
            default:
                return;
        }
    }
}
