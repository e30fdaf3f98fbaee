/*
 * Both buttons return to page 2 through navigateTo, and only save first stores and schedules the
 * reservation read from the pickers.
 */
package com.renvelor.callvideoclown.googlelite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmEditActivity;
import com.renvelor.callvideoclown.googlelite.Alarm.AlarmHelper;

/**
 * The reserve page: the picked date and time are stored as a call, scheduled, and the call page
 * opens again.
 */
public class ReserveFragment extends BaseFragment implements View.OnClickListener {

    DatePicker datePicker;
    TimePicker timePicker;
    Button backButton, saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.f3_reservefragment, container, false);

        // 3 is this page's number in navigateTo.
        CallStateHolder.getInstance().setCallState(3);

        datePicker = (DatePicker) rootView.findViewById(R.id.reserve_datepicker);
        timePicker = (TimePicker) rootView.findViewById(R.id.reserve_timepicker);

        backButton = (Button) rootView.findViewById(R.id.btn_reserve_back);
        backButton.setOnClickListener(this);
        saveButton = (Button) rootView.findViewById(R.id.btn_reserve_save);
        saveButton.setOnClickListener(this);

        return rootView;
    }

    // The pickers have no seconds, so the call rings at second 0. month is 0-based.
    void saveReservation() {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        // getCurrentHour gives the 24-hour value, 0 to 23, whatever the picker displays, which is
        // the range AlarmItem uses.
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();

        // Stored before scheduling and with the same seven values. AlarmHelper later rebuilds the
        // time from this row to cancel, so it reaches the same PendingIntent.
        AlarmHelper.addAlarm(getContext(), hour, minute, 0, year, month, day);
        // The request code is the time in whole seconds cast to int. A second reservation for the
        // same minute therefore gets the same PendingIntent and replaces this alarm rather than
        // adding one.
        AlarmEditActivity.scheduleAlarm(getContext(), hour, minute, 0, year, month, day);

        navigateTo(2, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reserve_back:
                navigateTo(2, false);
                break;
            case R.id.btn_reserve_save:
                saveReservation();
                break;
        }
    }
}
