/*
 * Dismisses the owning PopupDialog when the view with the cancel button id is clicked; a click
 * from any other view falls through the switch and does nothing.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.view.View;

import com.renvelor.callvideoclown.googlelite.R;

class PopupCancelListener implements View.OnClickListener {
    final PopupDialog dialog;

    PopupCancelListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_cancel_btn:
                dialog.dismiss();
                break;
        }
    }
}
