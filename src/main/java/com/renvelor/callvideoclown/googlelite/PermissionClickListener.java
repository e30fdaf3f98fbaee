/*
 * Routes taps on the permission dialog's buttons to the matching request method: microphone,
 * camera, or storage for the photos button. Any other view id is ignored.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class PermissionClickListener implements View.OnClickListener {

    final DialogPermission permissionDialog;

    PermissionClickListener(DialogPermission permissionDialog)
    {
        this.permissionDialog = permissionDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.permission_microphone:
                permissionDialog.requestMicrophonePermission();
                break;
            case R.id.permission_camera:
                permissionDialog.requestCameraPermission();
                break;
            // The photos button asks for storage permission, not a separate photos permission.
            case R.id.permission_photos:
                permissionDialog.requestStoragePermission();
                break;
        }
    }
}
