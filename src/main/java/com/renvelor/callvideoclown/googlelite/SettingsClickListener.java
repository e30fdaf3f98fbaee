/*
 * Handles the settings screen's three buttons for the alarm list fragment. Back and reserve go
 * through navigateTo with destinations 1 and 3, while connect starts F4_CallActivity directly
 * instead of navigating.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final AlarmListFragment alarmListFragment;

    SettingsClickListener(AlarmListFragment alarmListFragment)
    {
        this.alarmListFragment = alarmListFragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btn_settings_back:
                // Back passes false as navigateTo's second argument, while reserve passes true, as
                // MainFragment's page openers do.
                alarmListFragment.navigateTo(1, false);

                break;
            case R.id.btn_settings_reserve:
                alarmListFragment.navigateTo(3, true);

                break;
            case R.id.btn_settings_connect:
                // The intent uses the fragment's context, and the fragment starts the activity
                // itself.
                Intent intent = new Intent(alarmListFragment.getContext(), F4_CallActivity.class);
                alarmListFragment.startActivity(intent);

                break;
        }
    }
}
