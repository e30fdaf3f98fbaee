/*
 * Ok handler for the title dialog: saves the input as customTitle, shows it, and writes it to the
 * record row for the fragment's recordFileName.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.DialogInterface;

class TitleSaveClickListener implements DialogInterface.OnClickListener {
    final VideoRecordingFragment fragment;

    TitleSaveClickListener(VideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int id) {
        this.fragment.customTitle = this.fragment.titleInput.getText().toString();
        // An empty entry is displayed and stored as "Untitled", while customTitle keeps the empty
        // string.
        if (this.fragment.customTitle.isEmpty()) {
            this.fragment.titleText.setText("Untitled");
            this.fragment.updateRecordTitle(this.fragment.recordFileName, "Untitled");
        } else {
            this.fragment.titleText.setText(this.fragment.customTitle);
            this.fragment.updateRecordTitle(this.fragment.recordFileName, this.fragment.customTitle);
        }
    }
}
