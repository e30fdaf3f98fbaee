/*
 * Hosts the app's fragments in one container and decides where the back button leads from the call
 * state kept in CallStateHolder. Each handled state swaps in a fresh fragment with a slide-in
 * animation, and state 1 hands the press to ExitConfirmer, which leaves only after a second press
 * within two seconds. The pause state is pushed to ActivityPrefs on every pause and resume, and
 * once more just before exit.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;

public class MainActivity
extends Activity {
    Fragment currentFragment;
    ExitConfirmer backPressHandler;

    /**
     * Passes the flag to ActivityPrefs.setEnabled; onPause sends true and onResume false.
     */
    private void setPaused(boolean paused) {
        if (paused) {
            ActivityPrefs.getInstance(this.getApplicationContext()).setEnabled(paused);
        } else {
            ActivityPrefs.getInstance(this.getApplicationContext()).setEnabled(paused);
        }
    }

    @Override
    public void onBackPressed() {
        // VideoRecordingFragment sets 12 when its view is built, so backing out of it opens
        // ParentsFragment.
        int callState = CallStateHolder.getInstance().callState;
        // super.onBackPressed is never called, so a state not listed here leaves the back press
        // with no effect and the activity does not finish.
        switch (callState) {
            case 1: {
                this.backPressHandler.handleBackPress();
                return;
            }
            case 2: {
                // States 2 and 11 both return to MainFragment; the animation makes it slide in
                // from the left.
                this.currentFragment = new MainFragment();
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragmentContainer, this.currentFragment);
                transaction.commit();
                return;
            }
            case 3: {
                // State 3 goes back to AlarmListFragment.
                this.currentFragment = new AlarmListFragment();
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragmentContainer, this.currentFragment);
                transaction.commit();
                return;
            }
            case 11: {
                this.currentFragment = new MainFragment();
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragmentContainer, this.currentFragment);
                transaction.commit();
                return;
            }
            case 12: {
                this.currentFragment = new ParentsFragment();
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragmentContainer, this.currentFragment);
                transaction.commit();
            }
            // falls through to case 16
            case 16: {
                // States 16, 17 and 18 all return to ParentsFragment.
                this.currentFragment = new ParentsFragment();
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragmentContainer, this.currentFragment);
                transaction.commit();
                return;
            }
            case 17: {
                this.currentFragment = new ParentsFragment();
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragmentContainer, this.currentFragment);
                transaction.commit();
                return;
            }
            case 18: {
                this.currentFragment = new ParentsFragment();
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragmentContainer, this.currentFragment);
                transaction.commit();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // Keeps the display on for as long as this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MultiDex.install(this.getApplicationContext());
        // The first fragment is added without the custom animations that the back-press swaps use.
        this.currentFragment = new MainFragment();
        this.backPressHandler = new ExitConfirmer(this);
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, this.currentFragment);
        transaction.commit();
        // A missing preference counts as false, so the permission dialog opens on every launch
        // until something stores true under that key.
        if (!this.getSharedPreferences(this.getString(R.string.permissionpopup_preference), MODE_PRIVATE).getBoolean("permissionpopup_status", false)) {
            this.startActivity(new Intent(this, DialogPermission.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setPaused(false);
    }
    /**
     * Two-press exit guard: the first press shows a hint and records the time, and a second press
     * within 2000 ms leaves the app.
     */
    class ExitConfirmer {
        /**
         * Starts at 0, so the first press shows only the hint.
         */
        private long lastBackPressTime = 0L;
        private Toast toast;
        private Activity activity;

        public ExitConfirmer(Activity activity) {
            this.activity = activity;
        }

        public void handleBackPress() {

            // E.g. a press at t=10000 shows the hint; one at 11500 is within 12000 and exits,
            // while one at 12500 shows the hint again and restarts the window.
            if (System.currentTimeMillis() > this.lastBackPressTime + 2000L) {
                this.lastBackPressTime = System.currentTimeMillis();
                this.showExitHint();
                return;
            }
            if (System.currentTimeMillis() <= this.lastBackPressTime + 2000L) {
                // Recorded before exiting because System.exit ends the process at once, before
                // onPause would get to run.
                MainActivity.this.setPaused(true);
                MainActivity.this.moveTaskToBack(true);
                this.activity.finish();
                System.exit(0);
                this.toast.cancel();
                return;
            }
        }

        public void showExitHint() {
            this.toast = Toast.makeText(this.activity, "Press the button again to exit.", Toast.LENGTH_SHORT);
            this.toast.show();
        }
    }

}
