/*
 * Tests the episode list EpisodeActivity and its preview popup DialogPreview. The list shows four
 * episode thumbnails, with a check on the one stored under EPISODE_KEY. A tap selects an episode
 * whose file is in the files folder and opens a preview for one that is not. S3Downloader fetches
 * episodes with progress and a completion toast, and the preview pages through videos with replay
 * and select or download buttons. Downloads finish off the test thread, so the tests poll with
 * waitFor while running main-looper tasks. setUp clears S3Downloader's static fields, points the
 * s3.stand_in.root property at a temporary folder and turns Wi-Fi on.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvelor.callvideoclown.googlelite.Popup.DialogPreview;
import com.renvelor.callvideoclown.googlelite.util.PrefsHelper;
import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpisodesTest {

    /**
     * A fresh folder for each test keeps objects written by one test out of the next.
     */
    @Rule
    public TemporaryFolder s3 = new TemporaryFolder();

    private ActivityController<EpisodeActivity> controller;
    private EpisodeActivity episodes;
    private ActivityController<DialogPreview> previewController;

    @Before
    public void setUp() {
        TestHost.reset();
        // A new process: the downloader's static state starts anew.
        S3Downloader.downloading = false;
        // These fields are static, so values left by an earlier test would otherwise carry over
        // into waits such as selectedIndex == 999.
        S3Downloader.progress = 0;
        S3Downloader.selectedIndex = 0;
        // The download test places its object under this root, at
        // clowncall-episodes/episode_offseason.mp4, and expects those bytes in the files folder
        // afterwards.
        System.setProperty("s3.stand_in.root", s3.getRoot().getPath());
        setNetwork(true);
    }

    @Test
    public void listShowsEpisodesSelectsOrPreviewsAndReturnsToMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A one-byte file is enough for episode 1 to count as present, so tapping it selects it
        // instead of opening a preview.
        Files.write(new File(app.getFilesDir(), "episode_offseason.mp4").toPath(), new byte[]{1});
        PrefsHelper.putInt(app, "EPISODE_KEY", 1);
        openEpisodes();
        for (int i = 0; i < 4; i++) {
            // All four rows show a thumbnail image.
            assertTrue(((ImageView) view(episodes, "episode_" + i + "_thumbnail")).getDrawable() != null);
        }
        assertChecked(1);

        view(episodes, "episode_0_thumbnail").performClick();
        assertChecked(0);
        view(episodes, "episode_1_thumbnail").performClick();
        assertChecked(1);

        // Episode 2's file is absent, so its tap opens a preview for index 2 and the stored choice
        // stays 1.
        view(episodes, "episode_2_thumbnail").performClick();
        Intent preview = shadowOf(episodes).getNextStartedActivity();
        assertEquals(DialogPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("preview", -1));
        assertChecked(1);

        // Both the close button and the back key send the user to MainActivity with the
        // reorder-to-front flag.
        episodes.findViewById(R.id.episode_close_btn).performClick();
        assertMainForward(shadowOf(episodes).getNextStartedActivity());
        episodes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertMainForward(shadowOf(episodes).getNextStartedActivity());
    }

    @Test
    public void downloadFetchesEpisodeWithProgressThenSelectsIt() throws Exception {
        // 3 × 8192 + 100 = 24676 bytes. This size is not a multiple of 8192, so a copy in
        // 8192-byte blocks ends with a short block.
        byte[] video = new byte[3 * 8192 + 100];
        Arrays.fill(video, (byte) 7);
        // The object sits under clowncall-episodes/ with the same file name the app then writes in
        // its files folder.
        File object = new File(s3.getRoot(), "clowncall-episodes/episode_offseason.mp4");
        object.getParentFile().mkdirs();
        Files.write(object.toPath(), video);
        openEpisodes();

        DialogPreview preview = previewOf(1);
        preview.findViewById(R.id.preview_selected_btn).performClick();
        // The confirm popup's OK starts the download and closes the popup.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first block is reported: the download is under way.
        waitFor(() -> {
            // Runs posted main-looper tasks one at a time while the download works, until some
            // progress has been recorded.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            return S3Downloader.progress > 0;
        });
        // Closing the preview mid-download finishes it. The list is then resumed and must see that
        // a download is running.
        preview.findViewById(R.id.preview_popup_close).performClick();
        assertTrue(preview.isFinishing());
        controller.resume();
        waitFor(() -> episodes.waitingForDownload);

        ProgressBar ring = (ProgressBar) view(episodes, "circle_1_progress_bar");
        int[] shown = {0};
        // The highest value the episode 1 ring shows while polling is kept, and it must reach 100
        // by the time the wait ends.
        waitFor(() -> {
            TestHost.idle();
            shown[0] = Math.max(shown[0], ring.getProgress());
            return S3Downloader.selectedIndex == 999;
        });
        assertEquals(100, shown[0]);
        // The file in the files folder must match the object byte for byte.
        assertArrayEquals(video, Files.readAllBytes(new File(episodes.getFilesDir(), "episode_offseason.mp4").toPath()));
        assertTrue(ShadowToast.showedToast("Episode II Complete."));
        view(episodes, "episode_1_thumbnail").performClick();
        assertChecked(1);

        // With no active network, asking for episode 2 sets its state icon to the internet
        // drawable, shows Network None and writes no episode_nice.mp4.
        setNetwork(false);
        episodes.downloadIiiDialog.show();
        episodes.downloadIiiDialog.findViewById(R.id.popup_ok_btn).performClick();
        assertEquals(R.drawable.f11_btn_personalize_video_internet,
                shadowOf(((ImageView) view(episodes, "episode_2_state_icon")).getDrawable()).getCreatedFromResId());
        assertEquals("Network None", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(episodes.getFilesDir(), "episode_nice.mp4").exists());
    }

    @Test
    public void missingObjectFailsAndDownloadingClears() {
        openEpisodes();
        DialogPreview preview = previewOf(1);
        View select = preview.findViewById(R.id.preview_selected_btn);
        select.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok_btn).performClick();
        // Straight after OK, the preview shows its download icon.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_download_icon).getVisibility());

        // Two seconds of main-looper time, followed by polling, let the download fail on the
        // missing object and report back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> {
            TestHost.idle();
            return S3Downloader.selectedIndex == 999;
        });
        assertTrue(ShadowToast.showedToast("File Download Error"));
        // After the failure the flag is clear and no file is left behind. The preview's select
        // button and label again offer the download.
        assertFalse(S3Downloader.downloading);
        assertFalse(new File(preview.getFilesDir(), "episode_offseason.mp4").exists());
        assertEquals(View.VISIBLE, select.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.preview_download_icon).getVisibility());
        assertEquals("Download this Episode", text(preview, R.id.preview_selected_txt));

        // Nothing is downloading any more, so the episode can be asked for again.
        select.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void previewPlaysMovesSelectsAndPromptsDownload() throws Exception {
        openEpisodes();
        // The original episode's own button opens its preview directly.
        episodes.findViewById(R.id.episode_original_btn).performClick();
        DialogPreview preview = startedPreview();
        VideoView video = preview.findViewById(R.id.preview_popup_video);
        assertPlays(preview, "preview_original");
        // The first preview has no previous arrow, and its label shows the selected state.
        assertEquals(View.GONE, preview.findViewById(R.id.preview_popup_previous).getVisibility());
        assertEquals("Selected Episode", text(preview, R.id.preview_selected_txt));
        // After a full pause, stop, restart, start and resume cycle, the select button must still
        // show the selected drawable.
        previewController.pause().stop().restart().start().resume();
        assertEquals(R.drawable.f11_btn_personalize_video_select_y, shadowOf(
                ((ImageView) preview.findViewById(R.id.preview_selected_btn)).getDrawable()).getCreatedFromResId());

        View replay = preview.findViewById(R.id.preview_popup_replay);
        assertEquals(View.GONE, replay.getVisibility());
        // Completion shows the replay button, and tapping replay hides it again.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());

        preview.findViewById(R.id.preview_popup_next).performClick();
        assertPlays(preview, "preview_offseason");
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_popup_previous).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_free_layout).getVisibility());
        assertEquals("Download this Episode", text(preview, R.id.preview_selected_txt));
        preview.findViewById(R.id.preview_selected_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Download Episode II? \n11.7mb", ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
        popup.findViewById(R.id.popup_cancel_btn).performClick();
        assertFalse(popup.isShowing());
        // Cancel closes the prompt and starts no download, so no Video Downloading toast appears.
        assertFalse(ShadowToast.showedToast("Video Downloading"));

        // Once the file exists, the same button selects episode 1 instead of prompting, and no
        // popup shows.
        Files.write(new File(preview.getFilesDir(), "episode_offseason.mp4").toPath(), new byte[]{1});
        preview.findViewById(R.id.preview_selected_btn).performClick();
        assertEquals(1, PrefsHelper.getInt(preview, "EPISODE_KEY"));
        assertEquals("Selected Episode", text(preview, R.id.preview_selected_txt));
        assertFalse(popup.isShowing());

        // The last two episodes show the purchase layout in place of the free one.
        for (String next : new String[]{"preview_nice", "preview_naughty"}) {
            preview.findViewById(R.id.preview_popup_next).performClick();
            assertPlays(preview, next);
            assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_purchase_layout).getVisibility());
            assertEquals(View.GONE, preview.findViewById(R.id.preview_free_layout).getVisibility());
        }
        // On the last episode the next arrow is gone, and going back to the previous episode
        // brings it back.
        assertEquals(View.GONE, preview.findViewById(R.id.preview_popup_next).getVisibility());
        preview.findViewById(R.id.preview_popup_previous).performClick();
        assertPlays(preview, "preview_nice");
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_popup_next).getVisibility());
    }

    /** Opens the list as ParentsFragment does, and lets its start-up wait for downloads end. */
    private void openEpisodes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        controller = Robolectric.buildActivity(EpisodeActivity.class, intent).setup();
        episodes = controller.get();
        // The wait ends when selectedIndex equals 999, the end condition every wait in this class
        // uses.
        waitFor(() -> S3Downloader.selectedIndex == 999);
    }

    /** Taps the thumbnail of a missing episode and opens the preview it asks for. */
    private DialogPreview previewOf(int episode) {
        view(episodes, "episode_" + episode + "_thumbnail").performClick();
        return startedPreview();
    }

    private DialogPreview startedPreview() {
        Intent intent = shadowOf(episodes).getNextStartedActivity();
        // The list is paused before the preview is built, as it would be when another activity
        // comes over it.
        controller.pause();
        previewController = Robolectric.buildActivity(DialogPreview.class, intent).setup();
        TestHost.idle();
        return previewController.get();
    }

    private void setNetwork(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network is modelled as no active network info, and Wi-Fi as a connected TYPE_WIFI
        // network.
        shadowOf(manager).setActiveNetworkInfo(!wifi ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms and fails after 10 seconds, so a download that never finishes fails
        // the test instead of blocking it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static View view(Activity activity, String name) {
        // Looks views up by resource name, because the per-episode ids are built from the index,
        // as in episode_2_thumbnail.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertChecked(int episode) {
        assertEquals(episode, PrefsHelper.getInt(episodes, "EPISODE_KEY"));
        for (int i = 0; i < 4; i++) {
            // Only the stored episode shows its check mark, and the other three hide theirs.
            assertEquals(i == episode ? View.VISIBLE : View.GONE, view(episodes, "episode_" + i + "_check").getVisibility());
        }
    }

    private static void assertPlays(DialogPreview preview, String raw) {
        VideoView video = preview.findViewById(R.id.preview_popup_video);
        // Raw videos are compared by the name form of URI, /raw/<name>, not by numeric resource
        // id.
        assertEquals("android.resource://" + preview.getPackageName() + "/raw/" + raw, shadowOf(video).getVideoURIString());
    }

    private static void assertMainForward(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The reorder flag means an existing MainActivity is brought forward rather than a new one
        // stacked on top.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
