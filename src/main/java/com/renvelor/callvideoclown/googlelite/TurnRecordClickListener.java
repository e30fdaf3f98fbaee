package com.renvelor.callvideoclown.googlelite;

import android.view.View;

class TurnRecordClickListener implements View.OnClickListener {
    final DialogTurnRecord dialog;

    TurnRecordClickListener(DialogTurnRecord dialog) {
        this.dialog = dialog;
    }

    /**
     * Close and "no thanks" just close the popup. Record turns recording on, and saveRecordStatus
     * closes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_turnrecord_close:
                dialog.finish();
                break;
            case R.id.btn_turnrecord_nothanks:
                dialog.finish();
                break;
            case R.id.btn_turnrecord_record:
                dialog.saveRecordStatus();
                break;
        }
    }
}
