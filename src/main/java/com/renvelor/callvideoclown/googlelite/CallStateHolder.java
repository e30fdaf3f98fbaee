/*
 * Keeps one integer call state in a lazily created shared instance; F4_CallActivity writes 4 into
 * it each time it pauses.
 */
package com.renvelor.callvideoclown.googlelite;

public class CallStateHolder {
    int callState;
    private static CallStateHolder instance;

    public static CallStateHolder getInstance() {

        if (instance == null) {
            instance = new CallStateHolder();
        }

        return instance;
    }

    public CallStateHolder() {

    }

    public int getCallState() {
        return callState;
    }
    public void setCallState(int callState){
        this.callState = callState;
    }
}
