/*
 * Cancel handler for the title dialog; it does nothing, so the dialog just closes and the shown
 * and stored titles stay unchanged.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.DialogInterface;

class TitleCancelClickListener implements DialogInterface.OnClickListener {
    final VideoRecordingFragment fragment;

    TitleCancelClickListener(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
