package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainReceiverActivity extends Activity {
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_receive);
        this.getWindow().setFlags(32, 32);
        this.getWindow().addFlags(6815872);
        // Only relays to F4_CallActivity, then finishes so it does not stay in the back stack.
        this.startActivity(new Intent(this.getApplicationContext(), F4_CallActivity.class));
        this.finish();
    }

    /**
     * Back is ignored while this screen is showing.
     */
    public void onBackPressed() {
    }

}
