/*
 * Process-wide singleton holding the record-switch state, a dont-show flag and a pending-change
 * flag, whose fields other classes in the package read and write directly.
 */
package com.renvelor.callvideoclown.googlelite;

public class AppState {
    private AppState() {
    }

    static private AppState instance;
    boolean recordEnabled;
    boolean dontShow;
    boolean hasPendingChange;

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setRecordEnabled(boolean enabled) {
        recordEnabled = enabled;
    }
}
