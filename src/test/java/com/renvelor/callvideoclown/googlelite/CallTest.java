/*
 * Exercises the incoming-call screen F4_CallActivity as MainReceiverActivity starts it. This
 * covers ringing with the chosen ringtone, the turn-record popup, answering once camera and audio
 * permissions are granted, the connected episode video and front-camera preview, and recording to
 * an MP4 in the files folder with a row saved in the record table when the call ends. setUp
 * registers a back camera with id 0 and a front camera with id 1 for every test. Helpers build the
 * call, grant permissions, make the texture surface available and feed the media retriever the
 * thumbnail data the save step reads. Tests that end a call check that MainActivity is the only
 * activity started.
 */
package com.renvelor.callvideoclown.googlelite;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;

import com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper;
import com.renvelor.callvideoclown.googlelite.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Both permissions are requested in this order, and the tests pass result arrays in the same
     * order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.reset();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Test
    public void ringingPlaysChosenRingtoneAndOffersTurnRecordPopup() {
        // The 0 at index 0 is never read, because choice 0 means no ringtone plays. Indices 1 to 3
        // map the stored RingtoneName value to its raw resource.
        int[] raws = {0, R.raw.original, R.raw.creepybell, R.raw.scaryorgan};
        for (int choice = 0; choice <= 3; choice++) {
            // commit() writes at once, so the next call activity reads the new choice.
            app.getSharedPreferences("RingtoneName", Context.MODE_PRIVATE).edit().putInt("RingtoneName", choice).commit();
            F4_CallActivity call = call();
            ShadowMediaPlayer ring = shadowOf(call.ringtonePlayer);
            assertEquals(choice != 0, call.ringtonePlayer.isPlaying());
            if (choice != 0) {
                assertEquals(raws[choice], ring.getSourceResId());
            }
            // While record_status is unset, each ringing call starts DialogTurnRecord and nothing
            // else.
            assertEquals(Collections.singletonList(DialogTurnRecord.class.getName()), started(call));
        }
        // Once record_status is true, the popup is no longer offered.
        recordPrefs().edit().putBoolean("record_status", true).commit();
        assertEquals(Collections.emptyList(), started(call()));
    }

    @Test
    public void answerAsksPermissionsThenConnectsAndPlaysEpisodeFromAssets() throws Exception {
        // The transform turns a file descriptor into a string holding its offset. This lets the
        // data source set from the asset be compared with the asset's start offset read below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        F4_CallActivity call = call();
        call.answerButton.performClick();
        // Answering without the permissions asks for both and keeps ringing until the result
        // arrives.
        assertArrayEquals(PERMISSIONS, shadowOf(call).getLastRequestedPermission().requestedPermissions);
        assertTrue(call.ringtonePlayer.isPlaying());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // 0 is PackageManager.PERMISSION_GRANTED for each entry. With both granted, the ringtone
        // stops and the connect layout replaces the ring layout.
        call.onRequestPermissionsResult(111, PERMISSIONS, new int[]{0, 0});
        assertFalse(call.ringtonePlayer.isPlaying());
        assertEquals(View.GONE, call.findViewById(R.id.layout_ring_call).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.layout_connect_call).getVisibility());

        // The episode starts only once the texture surface exists, which the test delivers by
        // hand.
        surfaceAvailable(call);
        long offset = call.getAssets().openFd("episode_original.mp4").getStartOffset();
        assertEquals(DataSource.toDataSource("offset " + offset), shadowOf(call.episodePlayer).getDataSource());
        assertTrue(call.episodePlayer.isPlaying());
        // At 1.9 s the chronometer shows 00:01 and the end button is still hidden. 0.1 s later, at
        // 2 s, the button appears, so it is held back for about two seconds.
        shadowOf(call.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.GONE, call.endCallButton.getVisibility());
        assertEquals("00:01", call.callChronometer.getText().toString());
        shadowOf(call.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, call.endCallButton.getVisibility());
    }

    @Test
    public void previewSurfaceShowsFrontCameraWhileItLives() {
        F4_CallActivity call = call();
        SurfaceView surface = call.findViewById(R.id.view_connect_surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        ShadowCamera camera = shadowOf(call.camera);
        // Every callback registered on the holder gets the create event and later the destroy
        // event, as the system would send them.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Creation must start the camera preview on that holder, and destruction must stop it.
        assertTrue(camera.isPreviewing());
        assertEquals(holder, camera.getPreviewDisplay());
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertFalse(camera.isPreviewing());
    }

    @Test
    public void answerDeniedForGoodShowsCameraAlert() {
        F4_CallActivity call = call();
        // Draining the started list first removes the DialogTurnRecord popup intent, so the next
        // started activity is the alert.
        started(call);
        call.answerButton.performClick();
        // -1 is PackageManager.PERMISSION_DENIED for both permissions. The activity must open
        // DialogAlert with ALERT_NUM 0 and keep ringing.
        call.onRequestPermissionsResult(111, PERMISSIONS, new int[]{-1, -1});
        Intent alert = shadowOf(call).getNextStartedActivity();
        assertEquals(DialogAlert.class.getName(), alert.getComponent().getClassName());
        assertEquals(0, alert.getIntExtra("ALERT_NUM", -1));
        assertTrue(call.ringtonePlayer.isPlaying());
    }

    @Test
    public void endButtonStopsRecordingAndSavesRecordThenOpensMain() throws Exception {
        // Every media source reports 60000 ms, so the episode does not end during the 2 s the test
        // waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        F4_CallActivity call = answeredWithRecording();
        ShadowMediaRecorder recorder = shadowOf(call.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Recording uses camera 1, the front camera registered in setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        String path = recorder.getOutputPath();
        // The thumbnail data is registered for this exact output path before the call ends, since
        // the save step reads it from that file.
        giveThumbnail(path);

        // Two seconds of call gives the stored chronometer value 00:02.
        shadowOf(call.getMainLooper()).idleFor(Duration.ofSeconds(2));
        call.endCallButton.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        try (Cursor row = records()) {
            assertTrue(row.moveToFirst());
            String file = row.getString(row.getColumnIndexOrThrow("recordFile"));
            // The table stores only the file name, and the recorder wrote to that name inside
            // getFilesDir.
            assertEquals(new File(call.getFilesDir(), file).getPath(), path);
            // The name is the call's start time as yyyyMMdd_HHmmss followed by _call.mp4. The
            // parse below reads the leading date and time and ignores the trailing text.
            assertTrue(file.matches("\\d{8}_\\d{6}_call\\.mp4"));
            Date start = new SimpleDateFormat("yyyyMMdd_HHmmss").parse(file);
            assertEquals("Untitled", row.getString(row.getColumnIndexOrThrow("recordTitle")));
            // The date and time columns hold that same start written as yyyy-MM-dd and hh:mm a.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(start), row.getString(row.getColumnIndexOrThrow("recordDate")));
            assertEquals(new SimpleDateFormat("hh:mm a").format(start), row.getString(row.getColumnIndexOrThrow("recordTime")));
            assertEquals("00:02", row.getString(row.getColumnIndexOrThrow("recordChronometter")));
            byte[] png = row.getBlob(row.getColumnIndexOrThrow("recordThumbnail"));
            // The PNG thumbnail decodes to 64 px wide, the width that giveThumbnail registers.
            assertEquals(64, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
            assertEquals("episode_original.mp4", row.getString(row.getColumnIndexOrThrow("recordEpisodeFile")));
        }
        assertTrue(call.isFinishing());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started(call));
    }

    @Test
    public void episodeEndFromFilesFolderSavesRecordThenOpensMain() {
        // EPISODE_KEY 1 picks the offseason episode. It plays from the files folder by absolute
        // path, not from assets as episode_original.mp4 does.
        PrefsHelper.putInt(app, "EPISODE_KEY", 1);
        F4_CallActivity call = answeredWithRecording();
        assertEquals(DataSource.toDataSource(call.getFilesDir().getAbsoluteFile() + "/episode_offseason.mp4"),
                shadowOf(call.episodePlayer).getDataSource());
        giveThumbnail(shadowOf(call.mediaRecorder).getOutputPath());

        // One second of looper time is enough for the episode's end to be reported. The record is
        // then saved and the call finished without the end button being pressed.
        shadowOf(call.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try (Cursor row = records()) {
            assertEquals(1, row.getCount());
        }
        assertTrue(call.isFinishing());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started(call));
    }

    @Test
    public void declineOrBackEndsTheCallOnceWithoutRecordingAndOpensMain() {
        // Declining a ringing call with recording on must not start recording.
        F4_CallActivity declined = recordingCall();
        declined.declineButton.performClick();
        assertFalse(declined.isRecording);
        assertTrue(declined.isFinishing());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started(declined));

        F4_CallActivity ended = recordingCall();
        ended.answerButton.performClick();
        // Back is sent as a down and up pair. It comes after answering but before any surface
        // exists, and it must still end the call with no record saved.
        ended.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ended.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ended.isFinishing());
        // started() returns a single entry, which shows MainActivity was started only once.
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started(ended));
        try (Cursor rows = records()) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void recorderThatFailsToPrepareShowsErrorAndTheCallGoesOnUnrecorded() {
        F4_CallActivity call = recordingCall();
        // The device's recorder: prepare fails without a usable camera, and start then throws.
        call.mediaRecorder = new MediaRecorder() {
            @Override
            public void prepare() throws IOException {
                throw new IOException("no camera");
            }

            @Override
            public void start() {
                throw new IllegalStateException("not prepared");
            }
        };
        // Replacing the field before answering means answering and the surface reach this prepare.
        // Its exception message appears in the toast.
        call.answerButton.performClick();
        surfaceAvailable(call);
        assertEquals("Camera Error. no camera", ShadowToast.getTextOfLatestToast());
        // isRecording stays false, so ending the call afterwards saves no row.
        assertFalse(call.isRecording);

        call.endCallButton.performClick();
        try (Cursor rows = records()) {
            assertEquals(0, rows.getCount());
        }
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started(call));
    }

    @Test
    public void turnRecordPopupRecordsClosesAndCanBeSilenced() {
        // The popup intent from one ringing call is reused to build three separate popups.
        Intent popupIntent = shadowOf(call()).getNextStartedActivity();

        DialogTurnRecord closed = popup(popupIntent);
        closed.findViewById(R.id.btn_turnrecord_close).performClick();
        assertTrue(closed.isFinishing());
        DialogTurnRecord silenced = popup(popupIntent);
        ((CheckBox) silenced.findViewById(R.id.tgg_call_record_popup)).performClick();
        // With the box ticked, "no thanks" leaves record_status false, yet the next call offers no
        // popup, so the ticked box alone stops later calls from offering it.
        silenced.findViewById(R.id.btn_turnrecord_nothanks).performClick();
        assertTrue(silenced.isFinishing());
        assertFalse(recordPrefs().getBoolean("record_status", false));
        assertEquals(Collections.emptyList(), started(call()));

        DialogTurnRecord recorded = popup(popupIntent);
        // Record sets record_status to true and closes the popup.
        recorded.findViewById(R.id.btn_turnrecord_record).performClick();
        assertTrue(recorded.isFinishing());
        assertTrue(recordPrefs().getBoolean("record_status", false));
    }

    /** Starts the call as MainReceiverActivity does; the host's window manager then shows its window. */
    private F4_CallActivity call() {
        MainReceiverActivity receiver = Robolectric.buildActivity(MainReceiverActivity.class).setup().get();
        Intent intent = shadowOf(receiver).getNextStartedActivity();
        // The call is built from the intent the receiver started, so it carries the receiver's
        // extras.
        F4_CallActivity call = Robolectric.buildActivity(F4_CallActivity.class, intent).setup().get();
        call.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        TestHost.idle();
        return call;
    }

    private F4_CallActivity answeredWithRecording() {
        F4_CallActivity call = recordingCall();
        call.answerButton.performClick();
        surfaceAvailable(call);
        return call;
    }

    /** A ringing call with recording on and both permissions granted. */
    private F4_CallActivity recordingCall() {
        recordPrefs().edit().putBoolean("record_status", true).commit();
        // Registers a QVGA camcorder profile for camera 1, the front camera the recorder is set up
        // with.
        ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_QVGA,
                ShadowCamcorderProfile.createProfile(1, CamcorderProfile.QUALITY_QVGA, 2, 2, 384000, 15, 320, 240, 3, 64000, 16000, 1));
        shadowOf(app).grantPermissions(PERMISSIONS);
        return call();
    }

    /** The host's part: a TextureView's surface never becomes available under Robolectric. */
    private static void surfaceAvailable(F4_CallActivity call) {
        // Calls the listener the activity set on videoTextureView directly, with a new
        // SurfaceTexture. If no listener was set by then, this throws a NullPointerException.
        call.videoTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        TestHost.idle();
    }

    /** The host's decoder: a 64x48 recording of 2 s whose middle frame ThumbnailUtils takes. */
    private static void giveThumbnail(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is keyed in microseconds at the midpoint of the 2000 ms duration: 2000 / 2 =
        // 1000 ms = 1000000 us.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    private DialogTurnRecord popup(Intent intent) {
        return Robolectric.buildActivity(DialogTurnRecord.class, intent).setup().get();
    }

    private SharedPreferences recordPrefs() {
        // The preference file name comes from the record_preference string resource, and the app
        // reads record_status from that same file.
        return app.getSharedPreferences(app.getString(R.string.record_preference), Context.MODE_PRIVATE);
    }

    private Cursor records() {
        // Reads every row of the record table through RecordDatabaseHelper. Callers close the
        // cursor with try-with-resources.
        return new RecordDatabaseHelper(app).getReadableDatabase().query("record", null, null, null, null, null, null);
    }

    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this drains the queue. A
        // second call straight after returns an empty list.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the facing is set. Id 1 is the front camera the recording test expects to be
        // opened.
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }
}
