/*
 * Keeps one alarm's stored enabled flag in sync with its checkbox in the alarm list. Each click
 * writes the new checkbox state through AlarmHelper, and turning the alarm on also schedules it
 * again from the alarm's saved date and time.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;
import android.widget.CheckBox;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmEditActivity;
import com.renvelor.callvideoclown.googlelite.Alarm.AlarmHelper;
import com.renvelor.callvideoclown.googlelite.Alarm.AlarmItem;

class AlarmCheckListener implements View.OnClickListener {

    final AlarmItem alarm;
    final AlarmListFragment.AlarmCursorAdapter adapter;

    AlarmCheckListener(AlarmListFragment.AlarmCursorAdapter adapter, AlarmItem alarm)
    {
        this.adapter = adapter;
        this.alarm = alarm;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the checkbox itself, and its state has already toggled when onClick
        // runs, so this is the new value.
        boolean enabled = ((CheckBox) v).isChecked();

        AlarmHelper.setAlarmEnabled(adapter.alarmListFragment.getContext(), alarm.id, enabled);

        // Only enabling reschedules; unchecking just stores the flag.
        if (enabled)
        {
            AlarmEditActivity.scheduleAlarm(adapter.alarmListFragment.getContext(), alarm.hour, alarm.minute, alarm.second, alarm.year, alarm.month, alarm.day);
        }
    }
}
