package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the AWS SDK's transfer utility (S3 can't be had here): the folder named by the system
 * property s3.stand_in.root (default java.io.tmpdir/s3) stands for S3, object bucket/key being
 * <root>/<bucket>/<key>.
 */
public class TransferUtility {
    private static final String ROOT_PROPERTY = "s3.stand_in.root";
    private static int nextId = 1;
    private final AmazonS3 s3;
    private final Context context;

    public TransferUtility(AmazonS3 s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    /**
     * Copies the object to file on its own thread: IN_PROGRESS, progress after each block, then
     * COMPLETED; after IN_PROGRESS, FAILED follows onError when the object is missing or the copy
     * fails.
     */
    public TransferObserver download(String bucket, String key, final File file) {
        final TransferObserver observer = new TransferObserver(newId());
        String root = System.getProperty(ROOT_PROPERTY, System.getProperty("java.io.tmpdir") + "/s3");
        final File object = new File(new File(root, bucket), key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                observer.stateChanged(TransferState.IN_PROGRESS, null);
                if (!object.isFile()) {
                    observer.stateChanged(TransferState.FAILED,
                            new FileNotFoundException("No such object: " + object));
                    return;
                }
                long total = object.length();
                long current = 0;
                try {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = new FileInputStream(object);
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                current += read;
                                observer.progressChanged(current, total);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    observer.stateChanged(TransferState.FAILED, e);
                    return;
                }
                observer.stateChanged(TransferState.COMPLETED, null);
            }
        }).start();
        return observer;
    }

    private static synchronized int newId() {
        return nextId++;
    }
}
