/*
 * Sends the About screen's back button to page 11, which navigateTo maps to the parents screen,
 * with the new screen sliding in from the left.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutBackClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        // Only the back button's id is acted on; taps on other views are ignored.
        switch (view.getId()) {

            case R.id.btn_aboutus_back:
                fragment.navigateTo(11, false);
                break;
        }
    }
}
