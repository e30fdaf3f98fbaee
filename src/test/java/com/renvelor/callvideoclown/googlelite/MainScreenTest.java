/*
 * Robolectric tests that drive the main screen through MainActivity and read back what it shows.
 * Each test resets TestHost, builds and sets up a fresh activity, then idles, so work posted
 * during start-up has run before anything is checked. The helpers click views or append digits to
 * the passcode field and idle after each action, then read the fragment now in fragmentContainer.
 * The tests cover setting and entering the passcode, the share chooser, pressing back to exit, and
 * the first-run permission popup with its denial alerts.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Rebuilt in setUp, so no test sees another test's activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs before the build, so the activity created next starts from the state TestHost
        // resets to.
        TestHost.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
    }

    /**
     * Returns whatever fragment currently fills the container, or null if there is none; tests
     * check its type with instanceof.
     */
    private Object page() {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private MainFragment main() {
        return (MainFragment) page();
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so this also fails if the view
        // has no listener attached.
        assertTrue(activity.findViewById(id).performClick());
        TestHost.idle();
    }

    /**
     * Appends one character at a time so each digit fires its own text change, as typing would;
     * "1234" gives four changes, then a single idle.
     */
    private void type(String digits) {
        for (char digit : digits.toCharArray()) {
            main().passcodeEdit.getText().append(digit);
        }
        TestHost.idle();
    }

    /**
     * Robolectric records which resource a drawable was loaded from, so tests compare resource ids
     * instead of bitmaps.
     */
    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Counts the dots showing the filled image; after typing "123" into an empty entry this is 3.
     */
    private int filledDots() {
        int filled = 0;
        for (ImageView dot : main().passcodeDots) {
            if (resId(dot.getDrawable()) == R.drawable.f1_passcode_fill) {
                filled++;
            }
        }
        return filled;
    }

    /**
     * Depends on no passcode being stored yet: the first four digits typed after opening the panel
     * are saved as the new passcode.
     */
    private void setPasscode(String digits) {
        click(R.id.btn_main_parents);
        type(digits);
    }

    @Test
    public void callButtonOpensCallPageAndParentsButtonAsksPasscode() {
        click(R.id.btn_main_parents);
        assertTrue(page() instanceof MainFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main_parent).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_main_edit).getVisibility());

        // Closing hides the panel with GONE but leaves the edit field INVISIBLE, so it keeps its
        // layout space.
        click(R.id.btn_passcode_close);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_main_parent).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_main_edit).getVisibility());

        click(R.id.btn_main_call);
        assertTrue(page() instanceof AlarmListFragment);
    }

    @Test
    public void passcodeIsSetFirstThenRightDigitsOpenParentsPage() {
        click(R.id.btn_main_parents);
        assertEquals(activity.getString(R.string.set_passcode), main().titleText.getText().toString());
        // Three digits only fill dots; the fourth digit triggers the save.
        type("123");
        assertEquals(3, filledDots());
        type("4");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Reads the stored row straight from the database, which shows the passcode is kept as the
        // plain digit string in row _id=1.
        Cursor cursor = DatabaseHelper.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT Passcode FROM passcode WHERE _id=1", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("1234", cursor.getString(0));
        cursor.close();
        assertEquals(activity.getString(R.string.enter_passcode), main().titleText.getText().toString());
        // After the save the dots clear and the title switches from set to enter, so the same four
        // digits now count as a login.
        assertEquals(0, filledDots());

        type("1234");
        assertTrue(page() instanceof ParentsFragment);
    }

    @Test
    public void wrongPasscodeShakesAndClearsDots() {
        setPasscode("1234");
        // 1299 differs from 1234 in the last two digits, so the screen stays on MainFragment.
        type("1299");
        assertTrue(page() instanceof MainFragment);
        assertTrue(shadowOf(activity.<View>findViewById(R.id.image_main_passcodeImage)).getAnimations().contains(main().shakeAnimation));
        assertEquals(0, filledDots());
        // Both the digit counter and the hidden field are reset, so the next attempt starts from
        // zero.
        assertEquals(0, main().enteredCount);
        assertEquals("", main().passcodeEdit.getText().toString());
    }

    @Test
    public void enterWithFewerThanFourDigitsWarnsAndClosesInput() {
        click(R.id.btn_main_parents);
        type("12");
        View edit = activity.findViewById(R.id.edit_main_edit);
        // The field must report the Enter key as handled; with only two digits the entry is
        // rejected and the panel closes.
        assertTrue(edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("Please Insert 4 Digits", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_main_parent).getVisibility());
        assertEquals(View.INVISIBLE, edit.getVisibility());
        assertEquals(0, filledDots());
    }

    @Test
    public void shareOffersShareTextToSendTargets() {
        for (String pkg : new String[]{"com.example.mail", "com.example.chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Send";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
        // Drops the popup intent queued during start-up so the next started activity read is the
        // chooser.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.btn_main_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent second = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        String shareText = activity.getString(R.string.share_url);
        assertEquals("com.example.mail", first.getPackage());
        assertEquals(shareText, first.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.example.chat", second.getPackage());
        assertEquals(shareText, second.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsSavesPausedFlagAndExits() {
        // A first back press only shows the toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals("Press the button again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException so the test JVM keeps running;
        // checkPermission is empty so every other check, including restoring the old manager,
        // passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            // Reached only if the second back press returned without calling System.exit.
            fail("System.exit not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run without the throwing manager.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        // The exit path stores the flag that ActivityPrefs reports as enabled.
        assertTrue(ActivityPrefs.getInstance(activity).isEnabled());
    }

    @Test
    public void permissionPopupStartsUnlessFlagSetAndTilesRequestPermissions() {
        // setUp left the popup intent queued, so the first started activity read here is the
        // permission dialog.
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogPermission.class.getName(), popup.getComponent().getClassName());

        DialogPermission dialog = Robolectric.buildActivity(DialogPermission.class, popup).setup().get();
        dialog.findViewById(R.id.permission_camera).performClick();
        assertEquals("android.permission.CAMERA", shadowOf(dialog).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(R.drawable.f1_btn_permission_camera, resId(dialog.cameraView.getBackground()));
        shadowOf(dialog.getApplication()).grantPermissions("android.permission.CAMERA");
        // 102 is the code the camera tile requested with; a result of 0 is PERMISSION_GRANTED,
        // which switches the tile to its done image.
        dialog.onRequestPermissionsResult(102, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(R.drawable.f1_btn_permission_done, resId(dialog.cameraView.getBackground()));

        // Each row holds the tile id, the request code that tile uses and the ALERT_NUM expected
        // after a denial (-1 results); for example, microphone uses 100 and gives alert 1.
        int[][] denials = {{R.id.permission_microphone, 100, 1}, {R.id.permission_photos, 101, 2}};
        for (int[] denial : denials) {
            dialog.findViewById(denial[0]).performClick();
            assertEquals(denial[1], shadowOf(dialog).getLastRequestedPermission().requestCode);
            dialog.onRequestPermissionsResult(denial[1], new String[]{"x", "x"}, new int[]{-1, -1});
            Intent alert = shadowOf(dialog).getNextStartedActivity();
            assertEquals(DialogAlert.class.getName(), alert.getComponent().getClassName());
            assertEquals(denial[2], alert.getIntExtra("ALERT_NUM", -1));
        }
        // Sets the dialog's "don't show again" toggle, which the rest of the test relies on.
        dialog.findViewById(R.id.tgg_permission_popup).performClick();

        shadowOf(dialog).clearNextStartedActivities();
        // The setting outlives TestHost.reset, so a new MainActivity starts no popup and the queue
        // stays empty.
        TestHost.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void cameraDenialAlertDismissesAndOpensAppSettings() {
        DialogPermission dialog = Robolectric.buildActivity(DialogPermission.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        dialog.findViewById(R.id.permission_camera).performClick();
        // A camera denial gives alert number 0, which shows the camera message.
        dialog.onRequestPermissionsResult(102, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        Intent alertIntent = shadowOf(dialog).getNextStartedActivity();
        assertEquals(0, alertIntent.getIntExtra("ALERT_NUM", -1));

        DialogAlert alert = Robolectric.buildActivity(DialogAlert.class, alertIntent).setup().get();
        assertEquals(alert.getString(R.string.permission_camera), alert.messageView.getText().toString());
        alert.findViewById(R.id.permission_settings_btn).performClick();
        Intent settings = shadowOf(alert).getNextStartedActivity();
        // The settings button opens the system app-details page for this package through a
        // package: URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + alert.getPackageName(), settings.getDataString());

        alert.findViewById(R.id.permission_dismiss_btn).performClick();
        assertTrue(alert.isFinishing());
    }
}
