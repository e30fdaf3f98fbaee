/*
 * Shows a title-less dialog with a transparent window background that displays a message and two
 * buttons: a cancel button that dismisses it and an OK button whose behaviour the caller supplies.
 * The constructor only stores the message and the OK listener. The views are looked up and wired
 * in onCreate, after the popup layout is set.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvelor.callvideoclown.googlelite.R;

public class PopupDialog extends Dialog {
    String message;
    TextView messageView;

    RelativeLayout cancelButton;
    RelativeLayout okButton;

    /**
     * Built when the dialog is constructed, so the cancel button's listener is bound to this
     * dialog instance.
     */
    View.OnClickListener cancelListener = new PopupCancelListener(this);
    View.OnClickListener okListener;

    public PopupDialog(Context context, String message, View.OnClickListener okListener) {
        super(context);
        this.message = message;
        this.okListener = okListener;
    }

    // Used for initialize dialog
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        messageView = (TextView) findViewById(R.id.popup_message);
        messageView.setText(message);

        cancelButton = (RelativeLayout) findViewById(R.id.popup_cancel_btn);
        cancelButton.setOnClickListener(cancelListener);
        okButton = (RelativeLayout) findViewById(R.id.popup_ok_btn);
        // The caller's listener is attached as given, so a null okListener leaves the OK button
        // with no click handler.
        okButton.setOnClickListener(okListener);
    }

}
