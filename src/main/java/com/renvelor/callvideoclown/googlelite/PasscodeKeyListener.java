/*
 * Handles Enter on the passcode field. If the count is not four, it warns, closes the input and
 * consumes the key. Any other key, a key release, or Enter with four digits entered returns false,
 * so normal handling continues.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

class PasscodeKeyListener implements View.OnKeyListener {
    final MainFragment fragment;

    PasscodeKeyListener(MainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

            if (fragment.enteredCount != 4) {
                Toast toast = Toast.makeText(fragment.getActivity(), "Please Insert 4 Digits", Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                fragment.closePasscodeInput();
                return true;
            }
        }
        return false;
    }
}
