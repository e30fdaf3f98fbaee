/*
 * Runs a staged incoming video call: first a looping ringtone and a ringing layout, then a
 * connected layout with a chronometer and an episode video drawn onto a texture view, while the
 * front camera can record the user. onResume reads the settings and opens the front camera through
 * setupCamera. startCall needs the ringtone player that setupCamera creates, and it posts
 * CallStartTask to the texture view. The episode player is built once the texture's surface
 * becomes available. endCall stops a running recording, stores it as a database row with a
 * thumbnail and hands control back to MainActivity, while onPause frees the players and the
 * camera.
 */
package com.renvelor.callvideoclown.googlelite;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper;
import com.renvelor.callvideoclown.googlelite.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class F4_CallActivity extends Activity implements TextureView.SurfaceTextureListener
{
    static String logTag = "F4_CallFragment";

    /**
     * Holds the boolean "record_status", which both onCreate and setupCamera read.
     */
    SharedPreferences recordPreferences;
    /**
     * Holds "call_dontshow_status"; when it is set, onCreate skips the record prompt.
     */
    SharedPreferences dontShowPreferences;
    /**
     * Holds the int "RingtoneName", which setupCamera maps to a raw ringtone.
     */
    SharedPreferences ringtonePreferences;

    Animation fadeInAnimation;
    Typeface typeface;

    LinearLayout ringLayout;
    LinearLayout connectLayout;
    TextView ringNameText;
    TextView connectNameText;

    TextureView videoTextureView;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;

    /**
     * Plays the episode video onto videoTextureView; it is built in onSurfaceTextureAvailable and
     * released and cleared in onPause.
     */
    MediaPlayer episodePlayer;
    /**
     * Created by setupCamera on each resume and cleared by onPause; startCall does nothing while
     * it is null.
     */
    MediaPlayer ringtonePlayer;
    MediaRecorder mediaRecorder;
    /**
     * Held only from an open until releaseCamera or onPause; toggleRecording unlocks it and hands
     * it to the recorder.
     */
    Camera camera;
    // The front camera that setupCamera found; recording opens it.
    int frontCameraId = 1;

    ImageButton declineButton;
    ImageButton answerButton;
    ImageButton endCallButton;

    Chronometer callChronometer;

    String[] episodeList;
    String episodeFileName;

    boolean callAnswered = false;
    /**
     * True only after the recorder has prepared and started; endCall saves a recording only while
     * it is set.
     */
    boolean isRecording = false;

    /**
     * Taken once when the activity object is built; onCreate formats the record file name, date
     * and time from it.
     */
    long startTimeMillis = System.currentTimeMillis();
    Date startDate = new Date(startTimeMillis);
    int screenWidthDp;
    /**
     * Set by readVideoDimensions from the episode's metadata; both stay 0 until a read succeeds.
     */
    float videoWidth;
    float videoHeight;

    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat fileTimeFormat;

    Handler uiHandler = new Handler();
    /**
     * When this is not null, endCall removes hangupRunnable from it and then clears it.
     */
    Handler handler;

    String recordTitle;
    String recordDate;
    String recordTime;
    String recordFileName;

    private static final int REQUEST_CODE = 111;

    /**
     * Holds the same value as REQUEST_CODE, exposed as a public final field.
     */
    public final int permissionRequestCode;
    String[] requiredPermissions;

    public F4_CallActivity()
    {
        permissionRequestCode = REQUEST_CODE;
        // Camera comes first and audio second, the order of onRequestPermissionsResult's results.
        requiredPermissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
    }

    /**
     * Moves a ringing call to the connected state. It needs ringtonePlayer, so it only acts after
     * onResume has run setupCamera and before onPause has cleared the player.
     */
    final void startCall()
    {
        if (ringtonePlayer != null)
        {
            ringtonePlayer.stop();
            ringLayout.setVisibility(View.GONE);
            connectLayout.setVisibility(View.VISIBLE);
            // The dimensions are read here, before CallStartTask is queued, so they are already
            // set when the task runs.
            readVideoDimensions();
            // Setting the base to the current time makes the chronometer count from 00:00.
            callChronometer.setBase(SystemClock.elapsedRealtime());
            callChronometer.start();
            // The task runs later on the UI thread, after this method has returned.
            videoTextureView.post(new CallStartTask(F4_CallActivity.this));
        }
    }

    /**
     * Ends the call from either the ringing or the connected state. It always finishes into
     * MainActivity, whether or not saving worked.
     */
    final void endCall()
    {
        if (handler != null)
        {
            // Drops a hangupRunnable that is still queued, so it does not run after the call has
            // ended here.
            handler.removeCallbacks(hangupRunnable);
            handler = null;
        }

        callChronometer.stop();

        // A call declined while ringing, or whose recorder failed to start, has no recording to
        // stop or save.
        if (AppState.getInstance().recordEnabled && isRecording)
        {
            try
            {
                // Stopping first closes the output file, so saveRecord can read a frame from it
                // for the thumbnail.
                toggleRecording();
                // The name joins recordFileName and the video_file_name string in the same way
                // toggleRecording built the output path, so the row points at the recorded file.
                // The duration is the stopped chronometer's text, such as "01:23".
                saveRecord(String.format("%s%s", recordFileName, getString(R.string.video_file_name)), recordTitle, recordDate, recordTime, callChronometer.getText().toString(), episodeFileName);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        returnToMain();
    }

    final void returnToMain()
    {
        finish();
        Intent intent = new Intent(F4_CallActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Either stops and frees a running recording, or opens the front camera and starts recording
     * into the files dir. The recorder comes from onCreate, and the stop branch releases it and
     * sets it to null.
     */
    final void toggleRecording()
    {
        if (isRecording)
        {
            isRecording = false;
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        else
        {
            Log.i(logTag, "Camera Capture Open");
            // A camera can be held by only one client. Any camera opened during setup is released
            // before the front camera is opened for recording.
            releaseCamera();
            // frontCameraId is the index that setupCamera found, or 1 if it found none.
            camera = Camera.open(frontCameraId);
            // Rotates the preview by 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            // The camera must be unlocked before MediaRecorder can drive it through setCamera.
            camera.unlock();

            mediaRecorder.setCamera(camera);
            // Both sources are set before setProfile, which takes the output format and encoders
            // from the same camera's QVGA profile.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(frontCameraId, CamcorderProfile.QUALITY_QVGA));
            // 240000 ms ends the recording after four minutes.
            mediaRecorder.setMaxDuration(240000);
            mediaRecorder.setOutputFile(getFilesDir().toString() + "/" + String.format("%s%s", recordFileName, getString(R.string.video_file_name)));
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            // Stores a 270 degree rotation hint in the output, which players apply when showing
            // the video.
            mediaRecorder.setOrientationHint(270);

            if (mediaRecorder != null)
            {
                try
                {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    // If prepare or start throws, isRecording stays false, so endCall skips
                    // stopping and saving.
                    isRecording = true;
                } catch (IllegalStateException e) {
                    Toast.makeText(F4_CallActivity.this, "Camera Error. " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                catch (IOException e) {
                    Toast.makeText(F4_CallActivity.this, "Camera Error. " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Consumes every key, volume keys included. Only Back has an effect: its release ends the call.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            endCall();

        return true;
    }

    /**
     * Starts the call at once when both permissions are held. Otherwise the answer arrives in
     * onRequestPermissionsResult, which starts the call only on a full grant.
     */
    final void checkPermissionsAndStart()
    {
        if (!hasPermissions(F4_CallActivity.this, requiredPermissions))
            ActivityCompat.requestPermissions(F4_CallActivity.this, new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, REQUEST_CODE);
        else
            startCall();
    }

    /**
     * Does nothing when no camera is held; afterwards camera is null, so later null checks skip
     * it.
     */
    private void releaseCamera()
    {
        if (camera != null)
        {
            // On API 19 too the camera is released before the reference is dropped
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
            {
                camera.release();
                camera = null;
            }
            else
            {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Runs on every resume. It copies the record switch into AppState, starts the chosen ringtone,
     * picks the episode, then opens the front camera if one is found.
     */
    private void setupCamera()
    {
        AppState.getInstance().setRecordEnabled(recordPreferences.getBoolean("record_status", false));


        // 1 is the default when nothing is stored, so an unset preference plays the same ringtone
        // as 1.
        int ringtoneStatus = ringtonePreferences.getInt("RingtoneName", 1);
        if (ringtoneStatus == 1)
        {
            ringtonePlayer = MediaPlayer.create(F4_CallActivity.this, getResources().getIdentifier("original", "raw", getPackageName()));
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        }
        else if (ringtoneStatus == 2)
        {
            ringtonePlayer = MediaPlayer.create(F4_CallActivity.this, getResources().getIdentifier("creepybell", "raw", getPackageName()));
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        }
        else if (ringtoneStatus == 3)
        {
            ringtonePlayer = MediaPlayer.create(F4_CallActivity.this, getResources().getIdentifier("scaryorgan", "raw", getPackageName()));
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        }
        else
        {
            ringtonePlayer = MediaPlayer.create(F4_CallActivity.this, getResources().getIdentifier("original", "raw", getPackageName()));
            ringtonePlayer.stop();
        }

        selectEpisode();

        // With zero cameras the preview is hidden. With one camera it is used only if it faces
        // front, and with more the first front-facing one is taken.
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount == 0)
            surfaceView.setVisibility(View.GONE);
        else if (cameraCount == 1)
        {
            int cameraIdx = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIdx, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                frontCameraId = cameraIdx;
                camera = Camera.open(cameraIdx);
                Log.i(logTag, "Camera Facing Front");
            }
            else
                surfaceView.setVisibility(View.GONE);
        }
        else
        {
            for (int i = 0; i < cameraCount; i++)
            {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    // The id is kept even if opening fails, so toggleRecording later opens this
                    // same camera. Either way the search stops at the first front camera.
                    frontCameraId = i;
                    try
                    {
                        camera = Camera.open(i);
                        break;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets episodeFileName to the entry at the stored EPISODE_KEY index. A key outside the list,
     * such as 7 with four entries, matches nothing and leaves the previous value, which is null on
     * the first run.
     */
    private void selectEpisode()
    {
        for (int idx = 0; idx < episodeList.length; idx++)
        {
            int key = PrefsHelper.getInt(this, "EPISODE_KEY");
            if (key == idx)
                episodeFileName = episodeList[idx];
        }
    }

    private void showTurnRecordDialog()
    {
        Intent intent = new Intent(this, DialogTurnRecord.class);
        startActivity(intent);
    }

    /**
     * Reads the episode asset's width and height into videoWidth and videoHeight. Any failure,
     * such as an asset that cannot be opened or missing metadata, is only logged, and the fields
     * keep their earlier values.
     */
    void readVideoDimensions()
    {
        try
        {
            AssetFileDescriptor afd = getAssets().openFd(episodeFileName);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            String videoHeightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String videoWidthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // parseFloat throws on null metadata, and that exception lands in the catch below.
            videoHeight = Float.parseFloat(videoHeightString);
            videoWidth = Float.parseFloat(videoWidthString);
            retriever.release();
            afd.close();

            Log.e(logTag, "videoWidth : " + videoWidth + ", videoHeight : " + videoHeight);
        }
        catch (Exception e)
        {
            Log.e(logTag, "Error : " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f4_callfragment);

        // Setup Typeface
        typeface = Typeface.createFromAsset(getAssets(), "font/Muli-Light.ttf");

        // Setup Preferences
        recordPreferences = getSharedPreferences(getString(R.string.record_preference), MODE_PRIVATE);
        dontShowPreferences = getSharedPreferences(getString(R.string.call_dontshow_preference), MODE_PRIVATE);
        ringtonePreferences = getSharedPreferences("RingtoneName", MODE_PRIVATE);
        episodeList = getResources().getStringArray(R.array.s3_video_list);

        // The record prompt appears only when neither the don't-show flag nor recording is set.
        if (!dontShowPreferences.getBoolean("call_dontshow_status", false) && !recordPreferences.getBoolean("record_status", false))
            showTurnRecordDialog();

        // Ring Layout
        ringLayout = findViewById(R.id.layout_ring_call);
        ringLayout.setVisibility(View.VISIBLE);
        ringNameText = findViewById(R.id.text_ring_name);
        ringNameText.setTypeface(typeface);

        // Connect Layout
        connectLayout = findViewById(R.id.layout_connect_call);
        connectLayout.setVisibility(View.GONE);
        connectNameText = findViewById(R.id.text_connect_name);
        connectNameText.setTypeface(typeface);

        // Buttons
        declineButton = findViewById(R.id.btn_ring_decline);
        declineButton.setOnClickListener(buttonClickListener);
        answerButton = findViewById(R.id.btn_ring_answer);
        answerButton.setOnClickListener(buttonClickListener);
        endCallButton = findViewById(R.id.btn_connect_end);
        endCallButton.setOnClickListener(buttonClickListener);
        endCallButton.setVisibility(View.GONE);

        // Video
        videoTextureView = findViewById(R.id.view_connect_textureView);
        videoTextureView.setSurfaceTextureListener(this);
        surfaceView = findViewById(R.id.view_connect_surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Push buffers are needed for camera preview on old platform versions; newer versions
        // ignore this type.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(surfaceCallback);

        // Get Screen Size
        screenWidthDp = Resources.getSystem().getConfiguration().smallestScreenWidthDp;

        // Record title, file name, date and time
        recordTitle = "Untitled";
        // Gives a 15-character name made of eight date digits, an underscore and six time digits.
        // The same name is used for the output file and for the database row.
        fileTimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        recordFileName = fileTimeFormat.format(startDate);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        recordDate = dateFormat.format(startDate);
        // Formats a 12-hour clock time with an AM or PM marker, for example "03:07 PM".
        timeFormat = new SimpleDateFormat("hh:mm a");
        recordTime = timeFormat.format(startDate);

        callChronometer = findViewById(R.id.chronometer_calling_time);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // The only recorder this activity creates; toggleRecording releases it after one
        // recording, and onDestroy when none was made.
        mediaRecorder = new MediaRecorder();
    }

    /**
     * Releases a recorder that was never used. A recorder that made a recording was already
     * released and cleared by toggleRecording.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.e(logTag, "onDestroy");
        callChronometer.stop();
        // Still unused when recording was off or the call was declined.
        if (mediaRecorder != null)
        {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        System.gc();
        finish();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.e(logTag, "onPause");

        // Stores 4 in the shared call state.
        CallStateHolder.getInstance().setCallState(4);

        // Players and camera are freed on every pause, so a resumed activity relies on setupCamera
        // to rebuild the ringtone player and the camera.
        if (episodePlayer != null)
        {
            episodePlayer.stop();
            episodePlayer.release();
            episodePlayer = null;
        }

        if (ringtonePlayer != null)
        {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        if (camera != null)
        {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE:
            {
                // Both must be granted. An empty result array, which comes from a cancelled request,
                // counts as a denial.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    startCall();
                }
                else
                {
                    // Below API 23 there is no rationale check, and a denial shows no dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        // A granted camera also has no rationale, so it counts as not blocked.
                        boolean cameraNotBlocked = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || hasPermissions(F4_CallActivity.this, Manifest.permission.CAMERA);
                        boolean audioNotBlocked = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                        // A blocked camera is reported first, with alert 0. The audio alert 1 is
                        // shown only when the camera is not blocked.
                        if (!cameraNotBlocked)
                        {
                            Intent intent = new Intent(getApplicationContext(), DialogAlert.class);
                            intent.putExtra("ALERT_NUM", 0);
                            startActivity(intent);
                        }
                        else if (!audioNotBlocked)
                        {
                            Intent intent = new Intent(getApplicationContext(), DialogAlert.class);
                            intent.putExtra("ALERT_NUM", 1);
                            startActivity(intent);
                        }
                    }
                }

                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.e(logTag, "onRestart");
        // Coming back to a stopped call ends it, which finishes this activity and reopens
        // MainActivity.
        endCall();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e(logTag, "onResume");
        // Billing setup runs again on every resume, before setupCamera prepares the ringtone and
        // the camera.
        InAppManager.getInstance(this).initialize();
        setupCamera();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.e(logTag, "onStop");
    }

    /**
     * Builds the episode player once the texture has a surface. Key 0 reads the episode from the
     * assets, and any other key reads a file of the same name from the files dir. Preparation runs
     * asynchronously, and any error here is only logged.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        Surface videoSurface = new Surface(surface);
        try
        {
            int key = PrefsHelper.getInt(this, "EPISODE_KEY");
            if (key == 0)
            {
                AssetFileDescriptor afd = getAssets().openFd(episodeFileName);
                episodePlayer = new MediaPlayer();
                episodePlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                episodePlayer.setSurface(videoSurface);
                episodePlayer.setLooping(false);
            }
            else
            {
                episodePlayer = new MediaPlayer();
                episodePlayer.setDataSource(this, Uri.parse(getFilesDir().getAbsoluteFile() + "/" + episodeFileName));
                episodePlayer.setSurface(videoSurface);
                episodePlayer.setLooping(false);
            }
            // The player keeps its own hold on the surface.
            videoSurface.release();

            episodePlayer.prepareAsync();
            episodePlayer.setOnPreparedListener(new PreparedListener(this));
            episodePlayer.setOnCompletionListener(new CompletionListener(this));
        }
        catch (Exception e)
        {
            Log.e(logTag, "Error -> " + e.getMessage());
        }
    }

    /**
     * Returning false leaves the release of the SurfaceTexture to the app rather than to the view.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    /**
     * Returns a centred region of at most cropWidth by cropHeight. For a 400x300 bitmap and a
     * 200x200 crop, x is 100 and y is 50, giving a 200x200 region. For a 100x300 bitmap the width
     * is kept whole, with x 0 and y 50, giving 100x200. A null bitmap gives null.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int cropWidth, int cropHeight)
    {
        if (bitmap == null)
            return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Bitmap smaller than the crop area in both dimensions is returned as is
        if (w < cropWidth && h < cropHeight)
        {
            return bitmap;
        }
        int x = (w > cropWidth ? (w - cropWidth) / 2 : 0);
        int y = (h > cropHeight ? (h - cropHeight) / 2 : 0);
        int cropW = (cropWidth > w ? w : cropWidth);
        int cropH = (cropHeight > h ? h : cropHeight);

        return Bitmap.createBitmap(bitmap, x, y, cropW, cropH);
    }

    /**
     * Field initialisers run at construction, so this task and the two listeners exist before
     * onCreate registers them.
     */
    Runnable hangupRunnable = new CallHangupTask(this);

    View.OnClickListener buttonClickListener = new CallButtonClickListener(this);

    /**
     * Inserts one row into the record table, with a PNG thumbnail taken from the recorded file.
     * fileSrc is relative to the files dir, and every call opens and closes a new database helper.
     */
    void saveRecord(String fileSrc, String recordName, String recordDate, String recordTime, String recordChronometer, String episodeSrc)
    {
        RecordDatabaseHelper dbHelper = new RecordDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        View view = getLayoutInflater().inflate(R.layout.list_row, null);
        ImageView row_img = view.findViewById(R.id.list_thumbnail);

        // createVideoThumbnail returns null when it cannot read a frame. compress then throws,
        // endCall's catch logs it, and no row is inserted.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(getFilesDir().toString() + "/" + fileSrc, MediaStore.Images.Thumbnails.MICRO_KIND);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        ContentValues values = new ContentValues();
        // The keys must match the record table's column names exactly as they are spelled there.
        values.put("recordFile", fileSrc);
        values.put("recordTitle", recordName);
        values.put("recordDate", recordDate);
        values.put("recordTime", recordTime);
        values.put("recordChronometter", recordChronometer);
        values.put("recordThumbnail", byteArray);
        values.put("recordEpisodeFile", episodeSrc);

        db.insert("record", null, values);
        dbHelper.close();
        row_img.setImageBitmap(bmp);
    }

    /**
     * Stretches the video horizontally by 1.4 about the view centre and sizes the view to the
     * given dimensions. For a width of 1000, cx is 500, so x 0 maps to -200 and x 1000 maps to
     * 1200, pushing 200 pixels past each side.
     */
    void applyTextureTransform(int textureViewWidth, int textureViewHeight)
    {
        Log.e(logTag, "textureViewWidth : " + textureViewWidth + ", textureViewHeight : " + textureViewHeight);

        int cx = textureViewWidth / 2;
        int cy = textureViewHeight / 2;

        Matrix matrix = new Matrix();
        matrix.setScale(1.4f, 1f, cx, cy);

        videoTextureView.setTransform(matrix);
        videoTextureView.setLayoutParams(new LinearLayout.LayoutParams(textureViewWidth, textureViewHeight));
    }

    /**
     * Returns the entry with the largest width times height, keeping the earlier entry on a tie;
     * given 640x480 and 1280x720 it picks 1280x720. The width and height arguments do not change
     * the result, and an empty list throws.
     */
    Camera.Size pickLargestSize(List<Camera.Size> previewSizeList, int videoWidth, int videoHeight)
    {
        Camera.Size maxSize = previewSizeList.get(0);
        int maxArea = maxSize.width * maxSize.height;
        for (Camera.Size cur : previewSizeList)
        {
            int curArea = cur.width * cur.height;
            if (curArea > maxArea)
            {
                maxSize = cur;
                maxArea = curArea;
            }
        }

        return maxSize;
    }

    /**
     * True below API 23, or when context or permissions is null. Otherwise it returns false as
     * soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (String permission : permissions)
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
        }

        return true;
    }

    /**
     * Callback for surfaceHolder; onCreate adds it to the holder.
     */
    SurfaceHolder.Callback surfaceCallback = new CallSurfaceCallback(this);
}
