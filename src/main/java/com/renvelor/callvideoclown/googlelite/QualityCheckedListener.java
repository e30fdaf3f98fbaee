/*
 * Watches the quality radio group: choosing the high-quality button opens the premium dialog and
 * closes the quality dialog, and any other choice does nothing here.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.widget.RadioGroup;

class QualityCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DialogQuality qualityDialog;

    QualityCheckedListener(DialogQuality qualityDialog)
    {
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.high_radio_btn){
            Intent intent = new Intent(qualityDialog, DialogPremium.class);
            qualityDialog.startActivity(intent);
            // Finishing after the start removes the quality dialog, so going back from the premium
            // screen does not return to it.
            qualityDialog.finish();
        }
    }
}
