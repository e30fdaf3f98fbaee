package com.renvelor.callvideoclown.googlelite;

class PasscodeSetupRunnable implements Runnable {
    final AlarmListFragment settingsFragment;

    PasscodeSetupRunnable(AlarmListFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void run()
    {
        settingsFragment.setupAlarmList();
        settingsFragment.updateAmPmLabels();
    }
}
