package com.renvelor.callvideoclown.googlelite;

import android.content.DialogInterface;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmHelper;

class AlarmDialogClickListener implements DialogInterface.OnClickListener {
    final AlarmListFragment settingsFragment;
    final int alarmId;

    AlarmDialogClickListener(AlarmListFragment settingsFragment, int alarmId)
    {
        this.settingsFragment = settingsFragment;
        this.alarmId = alarmId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmHelper.deleteAlarm(settingsFragment.getContext(), alarmId);
        settingsFragment.setupAlarmList();
    }
}
