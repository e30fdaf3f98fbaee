/*
 * Closes the permission dialog on any click of the view it is attached to.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class PermissionCloseListener implements View.OnClickListener {
    final DialogPermission dialog;

    PermissionCloseListener(DialogPermission dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.finish();
    }
}
