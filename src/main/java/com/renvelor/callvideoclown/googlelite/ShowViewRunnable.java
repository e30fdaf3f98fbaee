/*
 * Fades in the call screen's end-call button; PreparedListener posts this 2000 ms after the player
 * is prepared.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final PreparedListener holder;

    ShowViewRunnable(PreparedListener preparedListener) {
        this.holder = preparedListener;
    }

    @Override
    public void run() {
        this.holder.activity.endCallButton.startAnimation(this.holder.activity.fadeInAnimation);
        this.holder.activity.endCallButton.setVisibility(View.VISIBLE);
    }
}
