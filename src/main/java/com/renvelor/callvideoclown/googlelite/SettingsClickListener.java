package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final AlarmListFragment settingsFragment;

    SettingsClickListener(AlarmListFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btn_settings_back:
                settingsFragment.navigateTo(1, false);

                break;
            case R.id.btn_settings_reserve:
                settingsFragment.navigateTo(3, true);

                break;
            case R.id.btn_settings_connect:
                Intent intent = new Intent(settingsFragment.getContext(), F4_CallActivity.class);
                settingsFragment.startActivity(intent);

                break;
        }
    }
}
