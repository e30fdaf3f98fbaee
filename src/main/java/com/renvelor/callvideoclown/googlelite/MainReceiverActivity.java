/*
 * Short-lived activity that shows its window over the lock screen, turns the screen on and
 * dismisses the keyguard, then starts F4_CallActivity and finishes itself at once.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public class MainReceiverActivity extends Activity {
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_receive);
        // Not touch modal, so touches outside this window go to the windows behind it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.startActivity(new Intent(this.getApplicationContext(), F4_CallActivity.class));
        this.finish();
    }

    /**
     * The empty override swallows the back press.
     */
    public void onBackPressed() {
    }

}
