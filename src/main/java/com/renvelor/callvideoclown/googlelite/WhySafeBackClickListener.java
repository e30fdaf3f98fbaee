/*
 * Sends the why-safe screen back to page 11, the parents screen, with the new screen sliding in
 * from the left.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class WhySafeBackClickListener implements View.OnClickListener {
    final WhySafeFragment fragment;

    WhySafeBackClickListener(WhySafeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        // Only the back button's id is acted on.
        switch (view.getId()) {

            case R.id.btn_whysafe_back:
                fragment.navigateTo(11, false);
                break;
        }
    }
}
