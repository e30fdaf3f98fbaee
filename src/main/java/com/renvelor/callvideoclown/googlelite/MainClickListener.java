/*
 * Routes taps on the main screen by view id to one MainFragment method each: call, parents, share,
 * and the passcode overlay's close button. The parents button shows the passcode page rather than
 * opening the parents screen directly. Other ids are ignored.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainFragment fragment;

    MainClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main_call:
                fragment.openCallPage();
                break;
            case R.id.btn_main_parents:
                fragment.showPasscodePage();
                break;
            case R.id.btn_main_share:
                fragment.shareApp();
                break;
            case R.id.btn_passcode_close:
                fragment.closePasscodeInput();
                break;
        }
    }
}
