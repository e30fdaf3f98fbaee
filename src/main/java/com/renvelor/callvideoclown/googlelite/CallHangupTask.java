package com.renvelor.callvideoclown.googlelite;

class CallHangupTask implements Runnable {
    final F4_CallActivity activity;

    CallHangupTask(F4_CallActivity f4CallActivity) {
        this.activity = f4CallActivity;
    }

    /**
     * Hangs up the call. endCall and CompletionListener remove it from the activity's handler.
     */
    @Override
    public void run() {
        this.activity.endCall();
    }
}
