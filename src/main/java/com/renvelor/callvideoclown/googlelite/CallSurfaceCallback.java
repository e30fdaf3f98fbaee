package com.renvelor.callvideoclown.googlelite;

import android.view.SurfaceHolder;

import java.io.IOException;

class CallSurfaceCallback implements SurfaceHolder.Callback {
    final F4_CallActivity activity;

    CallSurfaceCallback(F4_CallActivity f4CallActivity) {
        this.activity = f4CallActivity;
    }

    /**
     * Shows the front camera's preview on the surface. camera is null when no front camera was
     * opened, and after onPause released it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.activity.camera != null) {
            try {
                this.activity.camera.setPreviewDisplay(holder);
                this.activity.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.activity.camera != null) {
            this.activity.camera.stopPreview();
        }
    }
}
