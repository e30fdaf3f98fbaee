package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class AlertClickListener implements View.OnClickListener {
    final DialogAlert dialog;

    AlertClickListener(DialogAlert dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismiss closes the alert. Settings opens the app's details page, and the alert closes in
     * onStop once that page covers it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.permission_dismiss_btn:
                dialog.finish();
                break;
            case R.id.permission_settings_btn:
                dialog.openAppSettings();
                break;
        }
    }
}
