/*
 * Runs once the VideoView has prepared its video: shows the length as minutes and seconds, sizes
 * the seek bar to it and starts the progress loop.
 */
package com.renvelor.callvideoclown.googlelite;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

class DurationPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoRecordingFragment fragment;

    DurationPreparedListener(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void onPrepared(MediaPlayer mp) {
        int duration = fragment.videoView.getDuration();
        Log.e(VideoRecordingFragment.logTag, "duration - " + fragment.videoView.getDuration());

        // Minutes, then the seconds left over after whole minutes; e.g. 125000 ms gives 2 and 125
        // - 120 = 5, shown as "02:05".
        String hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                (TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));

        ((TextView) fragment.rootView.findViewById(R.id.video_time_text)).setText(hms);

        if (duration < 10) {
            // The bar's maximum is in milliseconds, the same unit ProgressUpdater writes as
            // progress.
            fragment.seekBar.setMax(duration);
        } else {
            fragment.seekBar.setMax(duration);
        }

        fragment.seekBar.setProgress(0);
        // ProgressUpdater first runs after 100 ms and then reposts itself.
        fragment.progressHandler.postDelayed(fragment.progressRunnable, 100);
    }
}
