/*
 * Asks the user to turn on call recording. onCreate makes the window background transparent, sends
 * the close, no-thanks and record buttons to one click listener and watches the check box;
 * saveRecordStatus stores the enabled flag and closes the dialog.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

public class DialogTurnRecord extends Activity {
    ImageButton closeButton;
    ImageButton notThanksButton;
    ImageButton recordButton;
    CheckBox callRecordCheck;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences dontShowPrefs;
    SharedPreferences.Editor dontShowPrefsEditor;
    View.OnClickListener clickListener = new TurnRecordClickListener(this);

    /**
     * Drops touches outside the decor view's hit rectangle by returning false, so only touches on
     * the dialog reach its views.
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
        setContentView(R.layout.turnrecord_popup);
        // A transparent background, so only the layout's own artwork shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeButton = (ImageButton) findViewById(R.id.btn_turnrecord_close);
        notThanksButton = (ImageButton) findViewById(R.id.btn_turnrecord_nothanks);
        recordButton =(ImageButton) findViewById(R.id.btn_turnrecord_record);
        closeButton.setOnClickListener(clickListener);
        notThanksButton.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);
        callRecordCheck = (CheckBox) findViewById(R.id.tgg_call_record_popup);
        callRecordCheck.setOnCheckedChangeListener(new TurnRecordCheckListener(this));
    }

    /**
     * Writes record_status true to the preference file named by record_preference and commits it
     * synchronously, mirrors it in AppState's recordEnabled so running code sees it at once, then
     * finishes the activity.
     */
    final void saveRecordStatus() {
        prefs = getApplicationContext().getSharedPreferences(getString(R.string.record_preference), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("record_status", true);
        prefsEditor.commit();
        AppState.getInstance().recordEnabled = true;
        finish();
    }
}
