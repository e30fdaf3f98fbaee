/*
 * Input filter on the passcode field that drives a four-dot display. Each digit fills the next dot
 * and raises the fragment's enteredCount; any other input empties the last filled dot. On the
 * fourth digit it either stores a new passcode in the database or compares the entry with the
 * saved one. All state lives on MainFragment.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.ContentValues;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PasscodeInputFilter implements InputFilter {
    final MainFragment fragment;

    PasscodeInputFilter(MainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The pattern needs at least one digit, so the empty source a deletion delivers fails it
        // and counts as a removal.
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher matcher = pattern.matcher(source);

        // Non-digit input (e.g. a deletion) clears the last filled dot
        if (!matcher.matches()) {

            if (fragment.enteredCount > 0) {
                fragment.passcodeDots[--fragment.enteredCount].setImageResource(R.drawable.f1_passcode_blank);
            }
            // Returning "" drops typed non-digits. For a deletion the replacement is already
            // empty, so the delete still happens.
            return "";

        } else {

            // The dot filled is the one at the count before the increment: with two digits
            // entered, the third dot (index 2) is filled. A multi-digit source still fills only
            // one dot.
            fragment.passcodeDots[fragment.enteredCount].setImageResource(R.drawable.f1_passcode_fill);
            fragment.enteredCount++;

        }

        // On the fourth digit the passcode is either saved or checked
        if (fragment.enteredCount == 4) {

            if (fragment.settingPasscode) {

                // The field text does not yet include the new character, so it is appended: "123"
                // plus "4" gives "1234".
                fragment.pendingPasscode = fragment.passcodeEdit.getText().toString() + source;
                Log.e(MainFragment.TAG, "Pass -> saved");

                fragment.titleText.setText(R.string.change_passcode);

                ContentValues contentValues = new ContentValues();

                contentValues.put("Passcode", fragment.pendingPasscode);
                // Overwrites the Passcode column of row 1 in the passcode table.
                fragment.database.update("passcode", contentValues, "_id=1", null);

                Toast toast = Toast.makeText(fragment.getActivity(), "Saved", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                fragment.showPasscodePage();

                // Cleared after showPasscodePage, so later four-digit entries are checked rather
                // than saved.
                fragment.settingPasscode = false;

            } else {

                Log.i(MainFragment.TAG, "Passcode Set State -- False");
                String checkPass = fragment.passcodeEdit.getText().toString() + source;

                if (fragment.passcode.equals(checkPass)) {

                    fragment.closePasscodeInput();
                    fragment.openParentsPage();

                } else {

                    Log.i(MainFragment.TAG, "Not match passcode.");

                    fragment.shakePasscodeImage();
                    fragment.resetPasscodeDots();
                }
            }
        }

        // Returning null accepts the digit unchanged.
        return null;
    }
}
