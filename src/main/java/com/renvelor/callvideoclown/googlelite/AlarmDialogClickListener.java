/*
 * Deletes one alarm when the dialog button this listener is attached to is pressed, using the id
 * captured at construction, then rebuilds the fragment's alarm list. The dialog and the button
 * index are ignored.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.DialogInterface;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmHelper;

class AlarmDialogClickListener implements DialogInterface.OnClickListener {
    final AlarmListFragment alarmListFragment;
    final int alarmId;

    AlarmDialogClickListener(AlarmListFragment alarmListFragment, int alarmId)
    {
        this.alarmListFragment = alarmListFragment;
        this.alarmId = alarmId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmHelper.deleteAlarm(alarmListFragment.getContext(), alarmId);
        // Rebuilding after the delete keeps the removed alarm from staying in the list.
        alarmListFragment.setupAlarmList();
    }
}
