/*
 * Shows a ringtone choice dialog that previews each selection and keeps it in the RingtoneName
 * preferences as a number: 1 original, 2 creepy, 3 scary, and any other value shown as none.
 * onCreate wires every radio to one click listener and re-checks the stored choice; playAndSave
 * swaps the preview player and saves the new number.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class DialogRingtone extends Activity {
    ImageButton closeButton;
    RadioGroup ringtoneGroup;
    RadioButton originalRadio;
    RadioButton creepyRadio;
    RadioButton scaryRadio;
    RadioButton noneRadio;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    MediaPlayer player;
    View.OnClickListener clickListener = new RingtoneClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ringtone_dialog);
        closeButton = (ImageButton) findViewById(R.id.btn_ringtone_close);
        closeButton.setOnClickListener(clickListener);
        ringtoneGroup = (RadioGroup) findViewById(R.id.rt_radio_group);
        originalRadio = (RadioButton) findViewById(R.id.rt_original);
        originalRadio.setOnClickListener(clickListener);
        creepyRadio = (RadioButton) findViewById(R.id.rt_creepy);
        creepyRadio.setOnClickListener(clickListener);
        scaryRadio = (RadioButton) findViewById(R.id.rt_scary);
        scaryRadio.setOnClickListener(clickListener);
        noneRadio = (RadioButton) findViewById(R.id.rt_none);
        noneRadio.setOnClickListener(clickListener);
        // Created up front so the first stop() in playAndSave has a player to act on.
        player = new MediaPlayer();
        restoreSelection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview player; the field is null when the last choice was 0 or the player
        // was already released.
        if (player == null) return;
        player.stop();
        player.release();
        player = null;
    }

    /**
     * Stops and releases any current preview first so only one plays, then creates and starts a
     * new one unless selectId is 0. selectId is saved with commit, so it is on disk before the
     * method returns.
     */
    final void playAndSave(int resId, int selectId) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if(selectId != 0) {
            player = MediaPlayer.create(getApplicationContext(), resId);
            player.start();
        }
        prefs = getSharedPreferences("RingtoneName", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("RingtoneName", selectId);
        prefsEditor.commit();
    }

    private void restoreSelection() {
        prefs = getSharedPreferences("RingtoneName", MODE_PRIVATE);
        // Defaults to 1 when nothing is saved, so the original option starts checked; a stored 0,
        // for example, falls to the else branch and checks none.
        int savedRingtone = prefs.getInt("RingtoneName", 1);
        if (savedRingtone==1){
            originalRadio.setChecked(true);
        }
        else if(savedRingtone==2){
            creepyRadio.setChecked(true);
        }
        else if(savedRingtone==3){
            scaryRadio.setChecked(true);
        }
        else
            noneRadio.setChecked(true);
    }
}
