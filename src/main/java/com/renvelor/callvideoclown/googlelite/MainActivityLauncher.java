/*
 * Runnable that opens MainActivity from the fragment's activity; it is held as launchMainRunnable,
 * and ProgressStopOnCompletion removes it from launchHandler.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;

class MainActivityLauncher implements Runnable {
    final VideoRecordingFragment fragment;

    MainActivityLauncher(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        fragment.startActivity(intent);
    }
}
