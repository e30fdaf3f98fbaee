package com.renvelor.callvideoclown.googlelite;

public class AppState {
    private AppState() {
    }

    static private AppState dontShowMarker;
    boolean recordEnabled;
    boolean dontShow;
    boolean hasPendingChange;

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static AppState getInstance() {
        if (dontShowMarker == null) {
            dontShowMarker = new AppState();
        }
        return dontShowMarker;
    }

    public void setRecordEnabled(boolean b) {
        recordEnabled = b;
    }
}
