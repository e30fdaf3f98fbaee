package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.widget.CompoundButton;

class TurnRecordCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DialogTurnRecord dialog;

    TurnRecordCheckListener(DialogTurnRecord dialog) {
        this.dialog = dialog;
    }

    /**
     * Stores the check under the key F4_CallActivity reads before it shows this popup. commit is
     * synchronous, so the value is on disk before the popup closes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        dialog.dontShowPrefs = dialog.getSharedPreferences(dialog.getString(R.string.call_dontshow_preference), Context.MODE_PRIVATE);
        dialog.dontShowPrefsEditor = dialog.dontShowPrefs.edit();

        dialog.dontShowPrefsEditor.putBoolean("call_dontshow_status", isChecked);
        dialog.dontShowPrefsEditor.commit();
    }
}
