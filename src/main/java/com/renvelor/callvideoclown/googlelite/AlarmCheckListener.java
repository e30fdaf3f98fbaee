package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmEditActivity;
import com.renvelor.callvideoclown.googlelite.Alarm.AlarmHelper;
import com.renvelor.callvideoclown.googlelite.Alarm.AlarmItem;

class AlarmCheckListener implements View.OnClickListener {

    final AlarmItem alarm;
    final AlarmListFragment.AlarmCursorAdapter holder;

    AlarmCheckListener(AlarmListFragment.AlarmCursorAdapter holder, AlarmItem alarm)
    {
        this.holder = holder;
        this.alarm = alarm;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = ((CheckBox) v).isChecked();

        AlarmHelper.setAlarmEnabled(holder.alarmListFragment.getContext(), alarm.id, enabled);

        if (enabled)
        {
            Context context = holder.alarmListFragment.getContext();
            AlarmEditActivity.scheduleAlarm(context, alarm.hour, alarm.minute, alarm.second, alarm.year, alarm.month, alarm.day);
        }
    }
}
