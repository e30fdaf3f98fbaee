package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class CallButtonClickListener implements View.OnClickListener {
    final F4_CallActivity activity;

    CallButtonClickListener(F4_CallActivity f4CallActivity) {
        this.activity = f4CallActivity;
    }

    /**
     * Decline and end both end the call. Answer asks for the missing permissions first and starts
     * the call once they are granted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ring_decline:
                this.activity.endCall();
                break;
            case R.id.btn_ring_answer:
                this.activity.checkPermissionsAndStart();
                break;
            case R.id.btn_connect_end:
                this.activity.endCall();
                break;
        }
    }
}
