/*
 * Lets the user pick an output quality and renders a video with FFmpeg from two inputs: a bundled
 * asset chosen by episode and the media at the stored audio path. onCreate resolves the asset
 * name, reads the target file name and loads the FFmpeg binary; checkPermissionsAndRender then
 * secures storage permission and calls startRender, which shows a progress dialog and either hands
 * the work to a QualityCopyTask thread or encodes at once. renderedName, fileName and renderDialog
 * are shared across these steps, and fileName gains a quality prefix before it names the output in
 * the app's external Downloads folder.
 */
package com.renvelor.callvideoclown.googlelite;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.renvelor.callvideoclown.googlelite.Alarm.AlarmSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogQuality extends Activity {
    /**
     * Taken when the activity object is constructed, so the timestamp formatted in onCreate
     * records that moment rather than when onCreate runs.
     */
    long startMillis=System.currentTimeMillis();
    Date startDate = new Date(startMillis);
    RadioGroup qualityGroup;
    ImageButton closeButton;
    RadioButton lowRadioButton;
    RadioButton mediumRadioButton;
    RadioButton highRadioButton;
    ImageButton nextButton;
    TextView  highQualityText;
    String timestamp;
    ProgressDialog renderDialog;
    SimpleDateFormat timeFormat;
    FFmpeg ffmpeg;
    String audioPath;
    String fileName;
    String duration;
    ImageView popupImage;
    String renderedName;
    String episodeName;
    String[] videoNames;

    /**
     * Request code for the storage permission request; onRequestPermissionsResult acts only on
     * this value.
     */
    public final int STORAGE_REQUEST = 101;

    /**
     * Reads the target name passed as F12_REC_FILE_NAME; encodeSelected later prefixes it and the
     * encoders append it to the Downloads path.
     */
    private void loadFileName() {
        Intent intent = getIntent();
        fileName = intent.getStringExtra("F12_REC_FILE_NAME");
    }

    /**
     * Matches episodeName against the first four entries of s3_video_list by position and picks
     * the matching render_video_name string. episodeName must be non-null, the list needs four
     * entries unless an earlier one matches, and with no match renderedName keeps its previous
     * value, null on first use.
     */
    private void resolveOutputName() {
        if (episodeName.equals(videoNames[0]))
            renderedName = getString(R.string.render_video_name);

        else if (episodeName.equals(videoNames[1]))
            renderedName = getString(R.string.render_video_name2);

        else if (episodeName.equals(videoNames[2]))
            renderedName = getString(R.string.render_video_name3);

        else if (episodeName.equals(videoNames[3]))
            renderedName = getString(R.string.render_video_name4);
        Log.e("TT", "get File name = " + episodeName);
        Log.e("TT", "file names == " + renderedName);
    }

    /**
     * High preset: 480x360 at 30 fps and 3000k video bitrate; the three presets differ only in
     * size, frame rate and bitrate.
     */
    private void encodeHigh() {
        String amazonVideoName = getFilesDir() + "/" + renderedName;
        // -n makes FFmpeg refuse to overwrite an existing output; the filter doubles the first
        // input's width and overlays the second input's video at x equal to its own width, the
        // right half when both are equally wide; -t turns a duration such as 01:30 into 00:01:30,
        // that is 90 seconds.
        String cmd[] = {"-n", "-i", amazonVideoName, "-i", audioPath, "-strict", "experimental", "-filter_complex", "[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w", "-threads", "4", "-preset", "ultrafast", "-strict", "-2", "-s", "480x360", "-r", "30", "-b", "3000k", "-t", "00:"+duration, "-vcodec", "mpeg4",  "-ab", "48000", "-ac", "2", "-ar", "22050", "-map", "0:v:0", "-map", "1:a:0", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName};
        runFfmpeg(cmd);
    }

    /**
     * Gets the shared FFmpeg instance and loads its binary, reporting through QualityLoadListener;
     * on an unsupported device the exception is swallowed and ffmpeg still holds the instance.
     */
    private void initFfmpeg() {
        ffmpeg = FFmpeg.getInstance(DialogQuality.this);
        try {
            ffmpeg.loadBinary(new QualityLoadListener(this));
        } catch (FFmpegNotSupportedException e) {
            // device not supported; rendering stays unavailable
        }
    }

    /**
     * Low preset: 160x120 at 15 fps and 100k, the smallest output.
     */
    private void encodeLow(){
        String amazonVideoName = getFilesDir() + "/" + renderedName;
        String cmd[] = {"-n", "-i", amazonVideoName, "-i", audioPath, "-strict", "experimental", "-filter_complex", "[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w", "-threads", "4", "-preset", "ultrafast", "-strict", "-2", "-s", "160x120", "-r", "15", "-b", "100k", "-t", "00:"+duration, "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-map", "0:v:0", "-map", "1:a:0", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName};
        runFfmpeg(cmd);
    }

    /**
     * Medium preset: 320x240 at 24 fps and 800k.
     */
    private void encodeMedium() {
        String amazonVideoName = getFilesDir() + "/" + renderedName;
        String cmd[] = {"-n", "-i", amazonVideoName, "-i", audioPath, "-strict", "experimental", "-filter_complex", "[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w", "-threads", "4", "-preset", "ultrafast", "-strict", "-2", "-s", "320x240", "-r", "24", "-b", "800k", "-t", "00:"+duration, "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-map", "0:v:0", "-map", "1:a:0", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName};
        runFfmpeg(cmd);
    }

    /**
     * Prefixes fileName by the checked button before encoding, so rec.mp4 becomes h_rec.mp4,
     * m_rec.mp4 or l_rec.mp4; the prefixed name is also what openShare passes on. With no button
     * checked nothing is encoded.
     */
    private void encodeSelected() {
        if(highRadioButton.isChecked()) {
            fileName = "h_" + fileName;
            encodeHigh();
        }

        else if(mediumRadioButton.isChecked()) {
            fileName = "m_" + fileName;
            encodeMedium();
        }

        else if(lowRadioButton.isChecked()){
            fileName = "l_" + fileName;
            encodeLow();
        }
    }

    /**
     * Shows the progress dialog first, because copyAssetIfMissing dismisses it when a copy fails;
     * if the asset is already in internal storage the copy is skipped and encoding starts on this
     * thread.
     */
    private void startRender() {
        File renderFile = new File(getFilesDir(), renderedName);
        showRenderDialog();
        if (!renderFile.exists()) {
            new Thread(new QualityCopyTask(this)).start();
        } else {
            encodeSelected();
        }
    }

    private void showRenderDialog(){
        // Indeterminate with an empty title; the reference is kept so the copy failure path can
        // dismiss it.
        renderDialog = ProgressDialog.show(DialogQuality.this, "", "Rendering..", true);
        renderDialog.show();
    }

    /**
     * Hands the final, prefixed output name to DialogSelectShare as QUALITY_FILE_NAME.
     */
    final void openShare() {
        Intent intent = new Intent(this, DialogSelectShare.class);
        intent.putExtra("QUALITY_FILE_NAME", fileName);
        startActivity(intent);
    }

    /**
     * Created with the activity object, before onCreate, so it is ready when onCreate attaches it
     * to the buttons.
     */
    View.OnClickListener clickListener = new QualityClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from AlarmSettings and feed every encode: audioPath is the second
        // FFmpeg input and duration the -t limit.
        audioPath = AlarmSettings.getAudioPath(getApplicationContext());
        duration = AlarmSettings.getDuration(getApplicationContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quality_dialog);
        closeButton = (ImageButton) findViewById(R.id.btn_quality_close);
        closeButton.setOnClickListener(clickListener);
        highRadioButton = (RadioButton) findViewById(R.id.high_radio_btn);
        mediumRadioButton = (RadioButton) findViewById(R.id.medium_radio_btn);
        lowRadioButton = (RadioButton) findViewById(R.id.low_radio_btn);
        highQualityText = (TextView) findViewById(R.id.high_quality_text);
        qualityGroup = (RadioGroup) findViewById(R.id.btn_radio_group);
        nextButton = (ImageButton) findViewById(R.id.btn_quality_next);
        nextButton.setOnClickListener(clickListener);
        timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        timestamp = timeFormat.format(startDate);
        // Must be loaded before resolveOutputName runs, since that reads indices 0 to 3.
        videoNames = getResources().getStringArray(R.array.s3_video_list);
        popupImage = (ImageView) findViewById(R.id.img_quality_popup);
        // Set as a BitmapDrawable so that releaseBackground can cast it and recycle the bitmap in
        // onDestroy.
        popupImage.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.f12_quality_popup)));
        InAppManager inventory=InAppManager.getInstance(DialogQuality.this);
        // When the item status is NO, the high option is shown with a lock icon and grey text, and
        // the group gets a QualityCheckedListener.
        if (inventory.getItemStatus().equals("NO")) {
            highRadioButton.setButtonDrawable(R.drawable.f12_img_lock_icon);
            highQualityText.setTextColor(Color.parseColor("#cccccc"));
            qualityGroup.setOnCheckedChangeListener(new QualityCheckedListener(this));
        }
        // Requires extras carrying episode_name; the next calls depend on it and on videoNames,
        // and initFfmpeg comes last.
        episodeName = getIntent().getExtras().getString("episode_name");
        resolveOutputName();
        loadFileName();
        initFfmpeg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the popup bitmap set in onCreate.
        releaseBackground(findViewById(R.id.img_quality_popup));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST: {
                // Both entries must be granted: the request asks for read then write, so indices 0
                // and 1 line up with those. Any denial opens DialogAlert with ALERT_NUM 2 instead
                // of rendering.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startRender();
                } else {
                    Intent alertIntent = new Intent(getApplicationContext(), DialogAlert.class);
                    alertIntent.putExtra("ALERT_NUM", 2);
                    startActivity(alertIntent);
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs the command asynchronously with QualityProcessListener; if another command is already
     * running or the arguments are rejected, the stack trace is printed and this command is
     * dropped.
     */
    private void runFfmpeg(String[] cmd) {
        try {
            ffmpeg.execute(cmd, new QualityProcessListener(this));
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset named renderedName from the app's assets into internal files, returning at
     * once if that file already exists; encoding is started from copyStream once the copy
     * completes.
     */
    final void copyAssetIfMissing() {
        File outputFile = new File(getFilesDir(), renderedName);
        if (outputFile.exists()) return;

        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(renderedName);
            outputFile = new File(getFilesDir(), renderedName);
            out = new FileOutputStream(outputFile);
            copyStream(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + renderedName, e);
            // A partial file would later pass as the whole asset, and no encode will close the
            // dialog.
            outputFile.delete();
            renderDialog.dismiss();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks and only then calls encodeSelected, so an IOException mid-copy skips
     * encoding. FileOutputStream does not buffer, so the bytes are already in the file even though
     * out is closed afterwards.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read = 0;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

        // the asset is in place, start encoding
        encodeSelected();
    }

    /**
     * Clears the drawable callback, recycles its bitmap and detaches it; the cast assumes a
     * BitmapDrawable, as set in onCreate.
     */
    private void releaseBackground(View view) {
        if(view != null) {
            Drawable background = view.getBackground();
            if(background != null) {
                background.setCallback(null);
                ((BitmapDrawable) background).getBitmap().recycle();
                view.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Entry point for rendering: from Android M on it requests both storage permissions when
     * either is missing, leaving the outcome to onRequestPermissionsResult; older versions grant
     * them at install, so it renders straight away.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissionsAndRender() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
            } else {
                startRender();
            }
        } else {
            startRender();
        }
    }
}
