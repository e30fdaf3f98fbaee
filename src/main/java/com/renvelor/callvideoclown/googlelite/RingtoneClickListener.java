/*
 * Looks up each ringtone's raw resource by name when clicked and passes that id, with its number,
 * to the dialog's playAndSave.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

/**
 * Each radio plays its ringtone and saves its number (1 original, 2 creepy, 3 scary, 0 none); close
 * finishes the dialog.
 */
class RingtoneClickListener implements View.OnClickListener {
    final DialogRingtone dialog;

    RingtoneClickListener(DialogRingtone dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btn_ringtone_close:
                dialog.finish();

                break;
            case R.id.rt_original:
                // getIdentifier returns 0 when no raw resource has this name, which is the same id
                // the none case passes.
                dialog.playAndSave(dialog.getResources().getIdentifier("original", "raw", dialog.getPackageName()), 1);

                break;
            case R.id.rt_creepy:
                dialog.playAndSave(dialog.getResources().getIdentifier("creepybell", "raw", dialog.getPackageName()), 2);

                break;
            case R.id.rt_scary:
                dialog.playAndSave(dialog.getResources().getIdentifier("scaryorgan", "raw", dialog.getPackageName()), 3);

                break;
            case R.id.rt_none:
                // Passes resource id 0 instead of looking one up.
                dialog.playAndSave(0, 0);

                break;
        }
    }
}
