/*
 * Shows a transparent, titleless alert whose message is chosen by the ALERT_NUM extra: 0 for
 * camera, 1 for microphone and 2 for storage, the numbers DialogPermission sends. The dismiss and
 * settings buttons share one click listener. openAppSettings opens this package's details page in
 * the system settings. The activity finishes itself when stopped.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogAlert extends Activity {
    int alertNum;
    View.OnClickListener clickListener = new AlertClickListener(this);
    RelativeLayout dismissButton;
    TextView messageView;
    RelativeLayout settingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_alert);
        // A transparent background, so only the layout's own shapes show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dismissButton = (RelativeLayout) findViewById(R.id.permission_dismiss_btn);
        this.settingsButton = (RelativeLayout) findViewById(R.id.permission_settings_btn);
        this.dismissButton.setOnClickListener(this.clickListener);
        this.settingsButton.setOnClickListener(this.clickListener);
        this.messageView = (TextView) findViewById(R.id.permission_message);
        // A missing extra gives -1; that value, and any number other than 0, 1 or 2, leaves the
        // layout's own message text in place.
        this.alertNum = getIntent().getIntExtra("ALERT_NUM", -1);
        if (this.alertNum == 0) {
            this.messageView.setText(getString(R.string.permission_camera));
        } else if (this.alertNum == 1) {
            this.messageView.setText(getString(R.string.permission_microphone));
        } else if (this.alertNum == 2) {
            this.messageView.setText(getString(R.string.permission_storage));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that leaving the alert, for example for the settings screen,
        // closes it instead of keeping it to return to.
        finish();
    }

    final void openAppSettings() {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package-scheme URI names this app, so settings opens this app's details page rather
        // than a list of apps.
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(settingsIntent);
    }
}
