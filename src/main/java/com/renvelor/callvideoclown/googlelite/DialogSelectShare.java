/*
 * Offers saving or sharing a rendered video: onCreate reads the name sent as QUALITY_FILE_NAME and
 * attaches one click listener to the save, share and close buttons, and copyToGallery copies a
 * file into a public DCIM folder named after the app, asks the media scanner to index it and shows
 * a toast. Touches outside the window are dropped.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogSelectShare extends Activity {
    long startMillis=System.currentTimeMillis();
    Date startDate=new Date(startMillis);
    ImageButton saveButton;
    ImageButton shareButton;
    ImageButton selectCloseButton;
    SimpleDateFormat timeFormat;
    String timestamp;
    String qualityFileName;

    /**
     * Copies sourceFileLocation to imageFileName under DCIM/<app name>; sourceFileName is not read
     * here. Any exception, such as a missing source, is printed and no toast is shown.
     */
    public void copyToGallery(String sourceFileLocation, String sourceFileName, String imageFileName) {
        File galleryDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/" + getString(R.string.app_name));
        // Creates the folder and any missing parents; a folder that already exists is left as is.
        galleryDir.mkdirs();
        final File galleryFile = new File(galleryDir, imageFileName);
        try (FileInputStream inStream = new FileInputStream(sourceFileLocation);
             FileOutputStream outStream = new FileOutputStream(galleryFile)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Transfers from position 0 for the source's whole size in a single channel call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
            outChannel.close();
            inStream.close();
            outStream.flush();
            outStream.close();
            ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
            // Scans the new file so gallery apps can list it; ShareScanListener receives the scan
            // result.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{galleryFile.getAbsolutePath()}, null,
                    new ShareScanListener(this));
            // Only a whole copy is reported as saved.
            Toast.makeText(getApplicationContext(), "Saved.", Toast.LENGTH_SHORT).show();

            while ((inChannel.read(buffer)) != -1) {
                buffer.flip();
                outChannel.write(buffer);
                buffer.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener clickListener = new SelectShareClickListener(this);

    /**
     * Compares the touch point with the decor view's hit rectangle and returns false for points
     * outside it, so taps beyond the dialog are not passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.galleryshare_popup);
        timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        timestamp = timeFormat.format(startDate);
        // Installs an empty VM policy in place of any current one, so no VM-wide StrictMode
        // checks, file URI exposure included, are active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        saveButton = (ImageButton) findViewById(R.id.btn_save_gallery);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        selectCloseButton = (ImageButton) findViewById(R.id.btn_share_select_close);
        saveButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        selectCloseButton.setOnClickListener(clickListener);
        Intent intent = getIntent();
        qualityFileName = intent.getStringExtra("QUALITY_FILE_NAME");
    }
}
