package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AWS SDK's transfer observer (S3 can't be had here): it hands TransferUtility's
 * events to the listener on the main thread, and gives a listener set late the last state reached.
 */
public class TransferObserver {
    private final int id;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Touched on the main thread only.
    private TransferListener listener;
    private TransferState state;
    private Exception error;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(final TransferListener listener) {
        Runnable attach = new Runnable() {
            @Override
            public void run() {
                TransferObserver.this.listener = listener;
                if (listener != null && state != null) {
                    if (error != null) {
                        listener.onError(id, error);
                    }
                    listener.onStateChanged(id, state);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            attach.run();
        } else {
            handler.post(attach);
        }
    }

    void stateChanged(final TransferState newState, final Exception ex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                error = ex;
                if (listener != null) {
                    if (ex != null) {
                        listener.onError(id, ex);
                    }
                    listener.onStateChanged(id, newState);
                }
            }
        });
    }

    void progressChanged(final long bytesCurrent, final long bytesTotal) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgressChanged(id, bytesCurrent, bytesTotal);
                }
            }
        });
    }
}
