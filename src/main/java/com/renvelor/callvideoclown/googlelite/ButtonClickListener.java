/*
 * Routes clicks from the five buttons of VideoRecordingFragment by view id to the fragment's
 * methods; any other id is ignored.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final VideoRecordingFragment fragment;

    ButtonClickListener(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Play and stop share one handler because togglePlayback picks the direction from the
            // fragment's isPaused flag.
            case R.id.btn_play_parents:
                fragment.togglePlayback();
                break;
            case R.id.btn_stop_parents:
                fragment.togglePlayback();
                break;
            case R.id.btn_share_parents:
                // Starts DialogQuality with the episode name and record file name as extras, taken
                // from the fragment at click time.
                Intent i = new Intent(fragment.getContext(), DialogQuality.class);
                i.putExtra("episode_name", fragment.episodeName);
                i.putExtra("F12_REC_FILE_NAME", fragment.recordFileName);
                fragment.startActivity(i);
                break;
            case R.id.btn_edit_parents:
                fragment.showTitleDialog();
                break;
            case R.id.btn_parentslist_back:
                fragment.navigateTo(11, false);
                break;
            default:
                break;
        }
    }
}
