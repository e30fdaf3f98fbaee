/*
 * Robolectric tests for the parents area, which is reached through TestHost.openParentsPage from a
 * MainActivity whose controller is kept so tests can pause and resume it. Recordings are seeded
 * the way the call screen stores them: a video file copied into the files directory plus a row in
 * the record table. Interactions are checked through the fragment in fragmentContainer, the record
 * table, shared preferences and the activities started, which are read from the application's
 * shadow so starts made from fragments and dialogs are caught too. The tests cover tab switching,
 * deleting and opening recordings, playback, renaming, sharing, the settings rows, link text, the
 * personalize tab and the more-apps list.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper;
import com.renvelor.callvideoclown.googlelite.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentsPageTest {

    /**
     * Kept so a test can run lifecycle steps such as pause and resume on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.reset();
        // VideoRecordingFragment seeks before any source is set: a device reports an error event,
        // the shadow would complete a seek in media it lacks.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestHost.idle();
        shadowOf(main).getNextStartedActivity(); // the first-run permission popup
    }

    private Fragment page() {
        return main.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Files.copy throws if the target already exists, so each file name may be used only once per
     * test. The 4x4 PNG gives the row a decodable thumbnail.
     */
    private void addRecording(String file, String title) throws Exception {
        try (InputStream in = main.getResources().openRawResource(R.raw.preview_original)) {
            Files.copy(in, new File(main.getFilesDir(), file).toPath());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues values = new ContentValues(); // the columns F4_CallActivity.saveRecord fills
        values.put("recordFile", file);
        values.put("recordTitle", title);
        values.put("recordDate", "5/6/24");
        values.put("recordTime", "10:15 AM");
        values.put("recordChronometter", "00:01");
        values.put("recordThumbnail", png.toByteArray());
        values.put("recordEpisodeFile", main.getString(R.string.video_original));
        new RecordDatabaseHelper(main).getWritableDatabase().insert("record", null, values);
    }

    /**
     * group_concat joins all titles with commas, so a single row yields just its title and an
     * empty table yields null.
     */
    private String storedTitles() {
        return DatabaseUtils.stringForQuery(new RecordDatabaseHelper(main).getReadableDatabase(),
                "SELECT group_concat(recordTitle) FROM record", null);
    }

    /**
     * Idling lets the fragment transaction started by the click commit before the container is
     * read.
     */
    private Fragment tap(View view) {
        view.performClick();
        TestHost.idle();
        return page();
    }

    /**
     * Takes the next queued start and removes it from the queue; returns null when nothing was
     * started.
     */
    private Intent nextStarted() {
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tabsShowTheirOwnPartAndBackReturnsToMain() {
        ParentsFragment parents = TestHost.openParentsPage(main);
        // The two arrays share an index, so tab i should show only part i. The order 1, 2, 0
        // clicks each tab while a different part is showing.
        View[] parts = {parents.recordingsContainer, parents.personalizeContainer, parents.settingsLayout};
        View[] tabs = {parents.recordingsTabText, parents.personalizeTabText, parents.settingsTabText};
        for (int tab : new int[]{1, 2, 0}) {
            tabs[tab].performClick();
            for (int part = 0; part < 3; part++) {
                assertEquals(part == tab ? View.VISIBLE : View.GONE, parts[part].getVisibility());
            }
        }

        assertTrue(tap(parents.backButton) instanceof MainFragment);
    }

    @Test
    public void recordingsListNewestFirstDeleteSelectedAndTapOpensPlayback() throws Exception {
        addRecording("1.mp4", "First");
        addRecording("2.mp4", "Second");
        addRecording("3.mp4", "Third");
        ListView list = TestHost.openParentsPage(main).listView;
        // Rows are newest first, so "Third", inserted last, is row 0; each row reads as title,
        // date, time and duration.
        assertEquals("Third 5/6/24 10:15 AM 00:01", row(list, 0));
        assertTrue(row(list, 2).startsWith("First "));

        // Measuring and laying out at 800x800 gives the list real child views, so touch events and
        // getChildAt can reach rows.
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 800, 800);
        long now = SystemClock.uptimeMillis();
        // Holding a touch at (5,5) on row 0 for one second exceeds the long-press timeout, which
        // starts selection with row 0 checked; clicking row 2 makes two checked.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a long press on row 0
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(2, list.getCheckedItemCount());
        // the action mode's delete item, then OK
        find(main.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        // Rows Third and First are removed from both the adapter and the table, leaving Second.
        assertEquals(1, list.getCount());
        assertTrue(row(list, 0).startsWith("Second "));
        assertEquals("Second", storedTitles());

        // A null view is enough to fire the item listener for position 0, which opens playback.
        list.performItemClick(null, 0, 0);
        TestHost.idle();
        assertEquals("Second", ((VideoRecordingFragment) page()).titleText.getText().toString());
        main.onBackPressed();
        TestHost.idle();
        assertTrue(page() instanceof ParentsFragment);
    }

    @Test
    public void playbackPlaysStopsRenamesSharesAndGoesBack() throws Exception {
        addRecording("a.mp4", "Clown call");
        TestHost.openParentsPage(main).listView.performItemClick(null, 0, 0);
        TestHost.idle();
        VideoRecordingFragment rec = (VideoRecordingFragment) page();
        // The surface is set on the view first and then the fragment's own listener is called, as
        // the view would do once its surface is ready.
        SurfaceTexture texture = new SurfaceTexture(0); // the host's part: the view holds the surface it reports
        rec.textureView.setSurfaceTexture(texture);
        rec.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 100, 100);
        TestHost.idle();

        rec.playButton.performClick();
        assertTrue(rec.mediaPlayer.isPlaying());
        // The separate MediaPlayer is expected to play muted, while the VideoView plays the
        // recording from the files directory.
        assertEquals(0f, shadowOf(rec.mediaPlayer).getLeftVolume(), 0f);
        VideoView video = rec.videoView;
        assertEquals(main.getFilesDir() + "/a.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // Firing the prepared callback lets the fragment fill the time label, which must read as
        // two digits, a colon and two digits.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(text(rec.rootView, R.id.video_time_text).matches("\\d\\d:\\d\\d"));

        rec.stopButton.performClick();
        assertEquals(View.GONE, rec.stopButton.getVisibility());
        assertTrue(!video.isPlaying());
        // After a full pause, stop, restart, start and resume cycle, play must still start the
        // same fragment's player.
        controller.pause().stop().restart().start().resume(); // leaving the app and coming back
        TestHost.idle();
        rec.playButton.performClick();
        assertTrue(rec.mediaPlayer.isPlaying());
        rec.stopButton.performClick();

        // The new title is cut to its first 15 characters, "A much too long", both on screen and
        // in the table.
        rename(rec, "A much too long title");
        assertEquals("A much too long", rec.titleText.getText().toString());
        assertEquals("A much too long", storedTitles());
        // An empty title is stored as "Untitled".
        rename(rec, "");
        assertEquals("Untitled", storedTitles());

        // Sharing opens the quality dialog and passes the episode name and the bare file name as
        // extras.
        rec.shareButton.performClick();
        Intent share = nextStarted();
        assertEquals(DialogQuality.class.getName(), share.getComponent().getClassName());
        assertEquals(main.getString(R.string.video_original), share.getStringExtra("episode_name"));
        assertEquals("a.mp4", share.getStringExtra("F12_REC_FILE_NAME"));

        assertTrue(tap(rec.backButton) instanceof ParentsFragment);
    }

    @Test
    public void recordSwitchStoresStatusAndOpensPopupUnlessDontShow() {
        ParentsFragment parents = TestHost.openParentsPage(main);
        parents.settingsTabText.performClick();
        // Turning the switch on stores record_status as true in the preference file named by
        // record_preference, and the first time it also opens the popup.
        parents.recordSwitch.performClick();
        assertTrue(main.getSharedPreferences(main.getString(R.string.record_preference), 0)
                .getBoolean("record_status", false));
        Intent opened = nextStarted();
        assertEquals(Dialog.class.getName(), opened.getComponent().getClassName());
        Dialog popup = Robolectric.buildActivity(Dialog.class, opened).setup().get();
        // Ticks the "don't show" box; the privacy link then starts a view of the policy URL.
        popup.recordCheckBox.performClick();
        popup.privacyLink.performClick();
        assertEquals(main.getString(R.string.dualverse_privacypolicy_url), nextStarted().getDataString());
        popup.closeButton.performClick();
        assertTrue(popup.isFinishing());

        // With the box ticked, turning recording back on starts nothing, and the privacy start was
        // already taken from the queue.
        parents.recordSwitch.performClick(); // off, then on
        parents.recordSwitch.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void ringtoneRowOpensPickerWhoseChoiceShowsOnReturn() {
        ParentsFragment parents = TestHost.openParentsPage(main);
        parents.settingsTabText.performClick();
        parents.ringtoneButton.performClick();
        Intent pick = nextStarted();
        assertEquals(DialogRingtone.class.getName(), pick.getComponent().getClassName());
        // Pausing main mirrors the ringtone dialog covering it; resuming it later is when the row
        // is expected to show the new choice.
        controller.pause();

        DialogRingtone dialog = Robolectric.buildActivity(DialogRingtone.class, pick).setup().get();
        SharedPreferences saved = main.getSharedPreferences("RingtoneName", 0);
        dialog.noneRadio.performClick();
        // Each radio stores its index under the key RingtoneName in the file of the same name:
        // none is 0 and the scary organ is 3, which also plays a preview.
        assertEquals(0, saved.getInt("RingtoneName", -1));
        dialog.scaryRadio.performClick();
        assertTrue(dialog.player.isPlaying());
        assertEquals(3, saved.getInt("RingtoneName", -1));
        dialog.closeButton.performClick();
        assertTrue(dialog.isFinishing());

        controller.resume();
        assertEquals(main.getString(R.string.ringtone_scaryorgan), parents.ringtoneNameText.getText().toString());
    }

    @Test
    public void aboutWhySafeAndPrivacyOpenTheirPagesAndAddresses() {
        ParentsFragment parents = TestHost.openParentsPage(main);
        parents.settingsTabText.performClick();
        parents.privacyButton.performClick();
        assertEquals(main.getString(R.string.dualverse_privacypolicy_url), nextStarted().getDataString());

        AboutFragment about = (AboutFragment) tap(parents.aboutUsButton);
        // The label is "v " followed by the app's versionName.
        assertEquals("v 1.0", about.versionText.getText().toString()); // versionName 1.0
        assertEquals("http://studio.example", clickLink(about.summaryText));
        assertEquals("http://appco.example/privacy-policy/", clickLink(about.centerText));
        parents = (ParentsFragment) tap(about.aboutBackButton);
        WhySafeFragment whySafe = (WhySafeFragment) tap(parents.whySafeButton);
        assertEquals("http://appco.example", clickLink(whySafe.bottomText));
        assertTrue(tap(whySafe.backButton) instanceof ParentsFragment);
    }

    @Test
    public void personalizeShowsSelectedEpisodeAndOpensEpisodes() {
        // Stored before the page opens, so the personalize tab shows episode value 1 with its
        // title, subtitle and image.
        PrefsHelper.putInt(main, "EPISODE_KEY", 1);
        ParentsFragment parents = TestHost.openParentsPage(main);
        parents.personalizeTabText.performClick();
        assertEquals("Off Season", parents.episodeTitleText.getText().toString());
        assertEquals("Episode II", parents.episodeDescText.getText().toString());
        assertEquals(R.drawable.img_episode2, shadowOf(parents.episodeImage.getBackground()).getCreatedFromResId());
        // Each of the three views starts EpisodeActivity.
        for (View opener : new View[]{parents.episodePlayButton, parents.episodeImage, parents.episodeButton}) {
            opener.performClick();
            assertEquals(EpisodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void moreAppsListsNineAppsAndBackReturns() {
        ParentsFragment parents = TestHost.openParentsPage(main);
        parents.settingsTabText.performClick();
        MoreAppsFragment more = (MoreAppsFragment) tap(parents.moreAppsButton);
        assertEquals(9, more.appList.getCount());
        // Position 8 is the last of the nine rows; a null convertView makes the adapter inflate a
        // new row.
        View row = more.appList.getAdapter().getView(8, null, more.appList);
        assertEquals(main.getString(R.string.catch_santa_desc), text(row, R.id.text_description));
        assertTrue(((ImageView) row.findViewById(R.id.app_image)).getDrawable() != null);
        parents = (ParentsFragment) tap(more.backButton);
        parents.settingsTabText.performClick();
        // Opens the list again to check that the system back key also returns to the parents page,
        // like the back button does.
        tap(parents.moreAppsButton);
        main.onBackPressed();
        TestHost.idle();
        assertTrue(page() instanceof ParentsFragment);
    }

    /**
     * Fires the first ClickableSpan in the view's text and returns the data URI of the activity it
     * starts.
     */
    private String clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        return nextStarted().getDataString();
    }

    /**
     * Opens the rename dialog, replaces the title and confirms with OK, then idles so the save and
     * the label update run.
     */
    private void rename(VideoRecordingFragment rec, String title) {
        rec.editButton.performClick();
        rec.titleInput.setText(title);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
    }

    /**
     * Builds a fresh row view and joins title, date, time and duration with single spaces, for
     * example "Third 5/6/24 10:15 AM 00:01".
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.list_title) + " " + text(row, R.id.list_date) + " " + text(row, R.id.list_time)
                + " " + text(row, R.id.list_chronometter);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth-first and returns the first ActionMenuView found, such as the
     * action mode's menu bar, or null if there is none; views that are not ViewGroups are not
     * searched further.
     */
    private static ActionMenuView find(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
