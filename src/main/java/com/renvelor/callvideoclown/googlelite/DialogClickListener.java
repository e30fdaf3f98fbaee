/*
 * Handles the dialog screen's buttons. Close finishes the dialog. The privacy link opens the
 * privacy policy address, read from a string resource, in whichever app handles ACTION_VIEW for
 * it.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {

        // Other view ids are ignored.
        switch (view.getId()) {

            case R.id.btn_dialog_close:
                dialog.finish();
                break;

            case R.id.url_dualverse_privacy:

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.getString(R.string.dualverse_privacypolicy_url)));
                dialog.startActivity(intent);
                break;
        }
    }
}
