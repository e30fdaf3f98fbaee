/*
 * Starts S3 video downloads into the app's files folder and exposes their state through static
 * fields. download looks up the key for an index in a string-array resource and builds a
 * Cognito-backed S3 client. It hands the transfer to TransferUtility and attaches a
 * DownloadProgressListener, which later updates downloading, progress and episodeTitle.
 * getInstance creates one shared instance on first use.
 */
package com.renvelor.callvideoclown.googlelite.util;

import android.content.Context;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.renvelor.callvideoclown.googlelite.Ndk.NDK_Key;
import com.renvelor.callvideoclown.googlelite.R;

import java.io.File;

public class S3Downloader {
    private static S3Downloader instance = null;
    /**
     * Static, so other screens can read the index of the last started download. It is set when a
     * transfer is queued, not when it ends.
     */
    public static int selectedIndex;
    /**
     * Shared across threads without synchronization. DownloadProgressListener sets it from the
     * transfer state, and the preview screen reads it to turn down a second download.
     */
    public static boolean downloading = false;
    /**
     * The last reported percentage, which is not reset when a new download starts.
     */
    public static int progress = 0;
    Context context;
    AmazonS3 s3Client;
    String[] videoList;
    String bucket;
    String currentKey;
    String localPath;
    String episodeTitle;

    private S3Downloader(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized. The Context passed on the first call is kept for as long as the instance
     * lives, and contexts passed later are ignored.
     */
    public static S3Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new S3Downloader(context);
        }
        return instance;
    }


    public void download(int index) {
        // The list and bucket are reread from resources, and the files folder path, on every call.
        this.videoList = this.context.getResources().getStringArray(R.array.s3_video_list);
        this.bucket = this.context.getString(R.string.s3_bucket);
        // index must lie within the resource array, otherwise this access throws before any
        // transfer starts.
        this.currentKey = videoList[index];
        this.localPath = context.getFilesDir() + "/";
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                this.context,
                new NDK_Key().getS3ObjectKey(), // Identity Pool ID
                Regions.US_WEST_2
        );


        // The files folder path and key are joined directly, so localPath must end with its own
        // separator.
        File file = new File(localPath + currentKey);

        this.s3Client = new AmazonS3Client(credentialsProvider);

        GetObjectRequest get = new GetObjectRequest(this.bucket, this.currentKey);
        get.setRange(0, 10);
        TransferUtility transferUtility = new TransferUtility(s3Client, context);

        TransferObserver observer = transferUtility.download(this.bucket, this.currentKey, file);
        selectedIndex = index;

        // The listener keeps this instance and reads currentKey and videoList from it on
        // completion, so a later download call overwrites what an earlier transfer's listener
        // sees.
        observer.setTransferListener(new DownloadProgressListener(this, index));

        Toast.makeText(this.context, "Video Downloading", Toast.LENGTH_LONG).show();
    }
}
