/*
 * Shows a titleless popup that loads a bundled font. Its close button and privacy link share one
 * click listener, and changes to its checkbox go to DontShowCheckListener.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

public class Dialog extends Activity {
    ImageButton closeButton;
    /**
     * Built when the field is initialised, so both views share one listener instance that holds
     * this activity.
     */
    View.OnClickListener clickListener = new DialogClickListener(this);
    TextView privacyLink;
    CheckBox recordCheckBox;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Typeface typeface = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_dialog);
        // Loads the font from assets only when this instance has none cached; each new activity
        // instance starts with null and loads it again.
        if (this.typeface == null) {
            this.typeface = Typeface.createFromAsset(getAssets(), "font/Muli-Regular.ttf");
        }
        this.closeButton = (ImageButton) findViewById(R.id.btn_dialog_close);
        this.privacyLink = (TextView) findViewById(R.id.url_dualverse_privacy);
        this.closeButton.setOnClickListener(this.clickListener);
        this.privacyLink.setOnClickListener(this.clickListener);
        this.recordCheckBox = (CheckBox) findViewById(R.id.tgg_record_popup);
        this.recordCheckBox.setOnCheckedChangeListener(new DontShowCheckListener(this));
    }
}
