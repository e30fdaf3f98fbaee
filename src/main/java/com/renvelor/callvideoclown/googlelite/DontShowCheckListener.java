/*
 * Saves the "don't show" checkbox state to its preferences file on each change and mirrors it into
 * AppState, so code reading the in-memory flag sees it without reading preferences.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.widget.CompoundButton;

class DontShowCheckListener implements CompoundButton.OnCheckedChangeListener{
    final Dialog dialog;

    DontShowCheckListener(Dialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The preferences and editor are fetched again on every change and stored on the dialog's
        // own fields.
        dialog.prefs = dialog.getSharedPreferences(dialog.getString(R.string.dontshow_preference), Context.MODE_PRIVATE);
        dialog.prefsEditor = dialog.prefs.edit();

        dialog.prefsEditor.putBoolean("dontshow_status", isChecked);
        dialog.prefsEditor.commit();

        AppState.getInstance().dontShow = isChecked;
    }
}
