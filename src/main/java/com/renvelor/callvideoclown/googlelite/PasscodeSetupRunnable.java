/*
 * Refreshes the alarm list fragment when run, rebuilding the alarm list first and then updating
 * the AM/PM labels.
 */
package com.renvelor.callvideoclown.googlelite;

class PasscodeSetupRunnable implements Runnable {
    final AlarmListFragment alarmListFragment;

    PasscodeSetupRunnable(AlarmListFragment alarmListFragment)
    {
        this.alarmListFragment = alarmListFragment;
    }

    @Override
    public void run()
    {
        alarmListFragment.setupAlarmList();
        alarmListFragment.updateAmPmLabels();
    }
}
