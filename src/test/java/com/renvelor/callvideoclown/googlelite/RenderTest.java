/*
 * Robolectric tests for sharing a recording. shareIntent() makes a real one-second clip with the
 * ffmpeg command-line tool and stores it as a record-table row and in AlarmSettings. It then taps
 * the share button on VideoRecordingFragment to get the DialogQuality intent. The tests go through
 * the quality choice, the storage permission request, the background render and
 * DialogSelectShare's save and share buttons. The output files are measured with ffprobe and
 * ffmpeg, so both tools must be runnable from the test machine's PATH. await() idles the main
 * looper until the render dialog finishes, for up to 60 s.
 */
package com.renvelor.callvideoclown.googlelite;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmSettings;
import com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {

    /**
     * The rendered copy takes this name with a quality prefix, "l_" for low and "m_" for medium,
     * as the output paths below expect.
     */
    private static final String RECORD = "20260101_120000_call.mp4";
    private Context app;

    @Before
    public void setUp() {
        TestHost.reset();
        app = RuntimeEnvironment.getApplication();
        // a device's player turns to its error state on calls out of order, as the page's first stop
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @Test
    public void qualityOffersThreeAndLocksHighWithoutPremium() throws Exception {
        Intent intent = shareIntent();
        DialogQuality quality = Robolectric.buildActivity(DialogQuality.class, intent).setup().get();
        // All three radio buttons must share qualityGroup as their parent, so only one can be
        // checked at a time.
        for (int id : new int[]{R.id.low_radio_btn, R.id.medium_radio_btn, R.id.high_radio_btn}) {
            assertEquals(quality.qualityGroup, quality.findViewById(id).getParent());
        }
        // The lock drawable on the high option is checked by the resource it was created from.
        assertEquals(R.drawable.f12_img_lock_icon,
                shadowOf(quality.highRadioButton.getButtonDrawable()).getCreatedFromResId());

        // Choosing high leads to DialogPremium and closes the quality dialog, so the test needs a
        // second instance for the close button.
        quality.highRadioButton.performClick();
        assertEquals(DialogPremium.class.getName(), next(quality).getComponent().getClassName());
        assertTrue(quality.isFinishing());

        DialogQuality other = Robolectric.buildActivity(DialogQuality.class, intent).setup().get();
        other.findViewById(R.id.btn_quality_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void renderAsksStorageThenJoinsEpisodeAndRecordingSideBySide() throws Exception {
        DialogQuality quality = Robolectric.buildActivity(DialogQuality.class, shareIntent()).setup().get();
        quality.mediumRadioButton.performClick();
        quality.findViewById(R.id.btn_quality_next).performClick();
        // Both storage permissions are requested together under request code 101, and the render
        // does not start before the answer (renderDialog is still null).
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(quality).getLastRequestedPermission().requestedPermissions);
        assertEquals(101, shadowOf(quality).getLastRequestedPermission().requestCode);
        assertNull(quality.renderDialog);
        // A denial of both permissions opens DialogAlert with ALERT_NUM 2 instead of rendering.
        quality.onRequestPermissionsResult(101, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent alert = next(quality);
        assertEquals(DialogAlert.class.getName(), alert.getComponent().getClassName());
        assertEquals(2, alert.getIntExtra("ALERT_NUM", -1));

        // render() grants the permissions and presses next again, so the same dialog goes on after
        // the earlier denial.
        DialogSelectShare share = render(quality);
        // Medium quality gives the "m_" prefix, as the later output path relies on.
        assertEquals("m_" + RECORD, share.qualityFileName);
        String source = app.getString(R.string.render_video_name);
        File copy = new File(app.getFilesDir(), source);
        // The render first copies the episode asset into the files directory byte for byte, and
        // the copy is used as the episode input.
        assertArrayEquals(asset(source), Files.readAllBytes(copy.toPath()));
        File output = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "m_" + RECORD);
        // The two videos are joined side by side at the episode's height, so the display aspect
        // doubles: two 1:1 halves give 2:1. The 0.01 tolerance absorbs rounding in ffprobe's
        // ratio.
        assertEquals(2 * aspect(copy), aspect(output), 0.01);
        // After the render, the recording in the files directory has the same aspect as the
        // episode copy.
        assertEquals(aspect(copy), aspect(new File(app.getFilesDir(), RECORD)), 0.01);
        // the recording's tone, not the episode's silence
        assertTrue(meanVolume(output) > -50);
        // The episode copy is below -80 dB mean volume, so any audio above -50 dB in the output
        // can only come from the recording.
        assertTrue(meanVolume(copy) < -80);
    }

    @Test
    public void savedCopyGoesToGalleryAndShareOffersIt() throws Exception {
        DialogQuality quality = Robolectric.buildActivity(DialogQuality.class, shareIntent()).setup().get();
        quality.lowRadioButton.performClick();
        DialogSelectShare share = render(quality);
        // Low quality gives the "l_" prefix in the downloads directory.
        File rendered = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "l_" + RECORD);

        share.findViewById(R.id.btn_save_gallery).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                + "/" + app.getString(R.string.app_name)), "l_" + RECORD);
        // Saving writes a byte-identical copy under DCIM in a folder named after the app, passes
        // its path to the media scanner and shows a "Saved." toast.
        assertArrayEquals(Files.readAllBytes(rendered.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());

        ComponentName target = new ComponentName("com.example.mail", "com.example.mail.Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the test checks that inner
        // intent's stream and resolution.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file Uri of the rendered download, not of the DCIM copy.
        assertEquals(Uri.fromFile(rendered), send.getParcelableExtra(Intent.EXTRA_STREAM));
        ResolveInfo offered = app.getPackageManager().queryIntentActivities(send, 0).get(0);
        assertEquals(target.getClassName(), offered.activityInfo.name);

        share.findViewById(R.id.btn_share_select_close).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void renderOfSourceThatIsNoVideoFailsWithoutOutput() throws Exception {
        DialogQuality quality = Robolectric.buildActivity(DialogQuality.class, shareIntent()).setup().get();
        File source = new File(app.getFilesDir(), app.getString(R.string.render_video_name));
        // Replaces the episode copy with plain text, so the render gets an input that is not a
        // video.
        Files.write(source.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        quality.lowRadioButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        quality.findViewById(R.id.btn_quality_next).performClick();
        // The dialog still finishes when the render fails, so await() returns without timing out.
        await(quality::isFinishing);
        assertFalse(quality.renderDialog.isShowing());
        // A failed render leaves no output file and does not overwrite the broken source with the
        // asset again.
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "l_" + RECORD).exists());
        assertEquals("not a video", new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * A recording stored as the parents page stores a tapped row; its page hosted in MainActivity;
     * the intent that its share button starts.
     */
    private Intent shareIntent() throws Exception {
        String episode = app.getString(R.string.video_original);
        File recording = new File(app.getFilesDir(), RECORD);
        // Makes a one-second 64x64 blue clip with a 440 Hz tone. -shortest stops at the shorter
        // input, and -y overwrites a file left from before. The tool's text output is kept for the
        // assertion message.
        String probe = exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=1",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-shortest", "-c:v", "mpeg4", "-c:a", "aac",
                recording.getPath());
        // If ffmpeg wrote nothing, the test fails with ffmpeg's own output as the message.
        assertTrue(probe, recording.length() > 0);
        ContentValues row = new ContentValues();
        row.put("recordFile", RECORD);
        row.put("recordTitle", "Untitled");
        row.put("recordChronometter", "00:01");
        row.put("recordEpisodeFile", episode);
        // The record-table row and the AlarmSettings entries describe the same file and link it to
        // the video_original episode, which the render later uses.
        new RecordDatabaseHelper(app).getWritableDatabase().insert("record", null, row);
        AlarmSettings.saveRecord(app, "Untitled", recording.getPath(), null, null, "00:01", episode);
        AlarmSettings.saveRecordFileName(app, RECORD);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
        ((BaseFragment) main.getFragmentManager().findFragmentById(R.id.fragmentContainer)).navigateTo(12, true);
        TestHost.idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof VideoRecordingFragment);
        // Clears activities started during setup, so next(main) returns the intent the share
        // button starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_share_parents).performClick();
        Intent intent = next(main);
        assertEquals(DialogQuality.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Storage granted, next pressed; waits for the render, then opens the share dialog it starts. */
    private DialogSelectShare render(DialogQuality quality) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        quality.findViewById(R.id.btn_quality_next).performClick();
        // The render dialog is visible while the work runs. The dialog finishing marks the end,
        // after which the progress dialog must be gone.
        assertTrue(quality.renderDialog.isShowing());
        await(quality::isFinishing);
        assertFalse(quality.renderDialog.isShowing());
        Intent intent = next(quality);
        assertEquals(DialogSelectShare.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DialogSelectShare.class, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A deadline of 60 s allows for real ffmpeg encoding. A timeout fails through assertTrue,
        // not through an exception.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestHost.idle();
            Thread.sleep(20);
        }
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read() returns the number of bytes read, or -1 at the end of the stream. Only the
            // first n bytes of each fill are written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Display width over height of the first video stream. */
    private static double aspect(File video) throws Exception {
        // ffprobe prints the ratio as "width:height", for example "16:9". Splitting on the colon
        // and dividing gives 16 / 9 ≈ 1.78.
        String[] ratio = exec("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=display_aspect_ratio", "-of", "csv=p=0", video.getPath()).trim().split(":");
        return Double.parseDouble(ratio[0]) / Double.parseDouble(ratio[1]);
    }

    private static double meanVolume(File video) throws Exception {
        String out = exec("ffmpeg", "-i", video.getPath(), "-map", "0:a:0", "-af", "volumedetect", "-f", "null", "-");
        // Matches volumedetect's mean_volume figure, such as "mean_volume: -20.5 dB", or "-inf"
        // for pure digital silence.
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+|-inf) dB").matcher(out);
        assertTrue(out, m.find());
        // "-inf" becomes negative infinity, which passes the below -80 dB check for a silent
        // track.
        return m.group(1).equals("-inf") ? Double.NEGATIVE_INFINITY : Double.parseDouble(m.group(1));
    }

    private static String exec(String... cmd) throws Exception {
        Process process = new ProcessBuilder(Arrays.asList(cmd)).redirectErrorStream(true).start();
        // Closing the child's standard input keeps it from waiting for input that never comes.
        process.getOutputStream().close();
        // Output and error share one stream, and it is read to the end before waitFor(). Reading
        // first drains the pipe, so the child cannot block on a full buffer.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }
}
