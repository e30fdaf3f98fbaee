/*
 * Writes the permission popup checkbox state to its preferences file on each change, storing the
 * preferences and editor on the dialog's fields. commit saves it synchronously before returning.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.widget.CompoundButton;

class PermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DialogPermission dialog;

    PermissionCheckListener(DialogPermission dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        dialog.prefs = dialog.getSharedPreferences(dialog.getString(R.string.permissionpopup_preference), Context.MODE_PRIVATE);
        dialog.prefsEditor = dialog.prefs.edit();

        dialog.prefsEditor.putBoolean("permissionpopup_status", isChecked);
        dialog.prefsEditor.commit();
    }
}
