/*
 * Builds the call page, then posts setupRunnable to the handler on each resume and drops it on
 * pause. setupAlarmList fetches a fresh cursor from AlarmHelper, creates the AlarmCursorAdapter
 * once and only swaps cursors after that. updateAmPmLabels fills amLabel and pmLabel, which the
 * adapter reads on every bind. Each bound row gets listeners that carry its own alarm or id, and
 * delete goes through confirmDelete's dialog before anything is removed.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmHelper;
import com.renvelor.callvideoclown.googlelite.Alarm.AlarmItem;

import java.text.DateFormatSymbols;

/**
 * The call page: connect calls at once, reserve opens page 3, and the reserved calls are listed
 * with their date, time, AM/PM label, an enable check box and a delete button.
 */
public class AlarmListFragment extends BaseFragment {

    ListView alarmListView;
    Button backButton, reserveButton, connectButton;
    /**
     * Holds the newest cursor from AlarmHelper.getAlarms, which the adapter uses once it is handed
     * over.
     */
    Cursor cursor;
    AlarmCursorAdapter adapter;
    /**
     * Null until updateAmPmLabels runs, so rows bound before then get null AM/PM text.
     */
    String amLabel, pmLabel;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it.
     */
    Handler handler = new Handler();

    View.OnClickListener clickListener = new SettingsClickListener(this);
    Runnable setupRunnable = new PasscodeSetupRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.f2_alarmlistfragment, container, false);

        // 2 is this page's number in navigateTo.
        CallStateHolder.getInstance().setCallState(2);

        backButton = (Button) rootView.findViewById(R.id.btn_settings_back);
        backButton.setOnClickListener(clickListener);
        reserveButton = (Button) rootView.findViewById(R.id.btn_settings_reserve);
        reserveButton.setOnClickListener(clickListener);
        connectButton = (Button) rootView.findViewById(R.id.btn_settings_connect);
        connectButton.setOnClickListener(clickListener);

        alarmListView = (ListView) rootView.findViewById(R.id.alarm_listview);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is read again on every resume, so a call saved on the reserve page shows.
        handler.post(setupRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a post that has not run yet, so setupRunnable cannot run while the fragment is
        // paused.
        handler.removeCallbacks(setupRunnable);
    }

    /**
     * Needs alarmListView from onCreateView. The first call builds the adapter, and later calls
     * keep it and swap in the new cursor.
     */
    void setupAlarmList() {
        cursor = AlarmHelper.getAlarms(getContext());
        if (adapter == null) {
            adapter = new AlarmCursorAdapter(this, cursor);
            alarmListView.setAdapter(adapter);
        } else {
            // Closes the previous cursor.
            adapter.changeCursor(cursor);
        }
    }

    /**
     * Uses adapter, so it must run after setupAlarmList has created it or it throws a
     * NullPointerException.
     */
    void updateAmPmLabels() {
        // Taken from the default locale, where index 0 is the AM string and index 1 the PM string.
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amLabel = amPm[0];
        pmLabel = amPm[1];
        // Rebinds the visible rows so they show the new labels.
        adapter.notifyDataSetChanged();
    }

    /**
     * OK goes to AlarmDialogClickListener; cancel keeps the call.
     */
    void confirmDelete(int alarmId) {
        new AlertDialog.Builder(getContext()).setTitle(getString(R.string.delete_alarm)).setMessage(getString(R.string.delete_alarm_confirm))
                .setPositiveButton(android.R.string.ok, new AlarmDialogClickListener(this, alarmId)).setNegativeButton(android.R.string.cancel, null).show();
    }

    static class AlarmCursorAdapter extends CursorAdapter {
        final AlarmListFragment alarmListFragment;

        AlarmCursorAdapter(AlarmListFragment alarmListFragment, Cursor cursor) {
            // Flags 0 register no content observer and no auto-requery, so the list changes only
            // when setupAlarmList swaps the cursor.
            super(alarmListFragment.getContext(), cursor, 0);
            this.alarmListFragment = alarmListFragment;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.alarm_row, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            AlarmItem alarm = AlarmHelper.getAlarmItem(cursor);

            TextView dateText = (TextView) view.findViewById(R.id.alarm_row_date);
            TextView timeText = (TextView) view.findViewById(R.id.alarm_row_time);
            TextView amPmText = (TextView) view.findViewById(R.id.alarm_row_ampm);
            CheckBox enabledCheck = (CheckBox) view.findViewById(R.id.alarm_row_enabled);
            ImageButton deleteButton = (ImageButton) view.findViewById(R.id.alarm_row_delete);

            // month is 0-based. For example 13:05 shows as "1:05" with the PM label.
            dateText.setText(String.format("%04d-%02d-%02d", alarm.year, alarm.month + 1, alarm.day));
            // Midnight, hour 0, shows as 12 with the AM label, and noon, hour 12, shows as 12 with
            // the PM label.
            int hour = alarm.hour % 12 == 0 ? 12 : alarm.hour % 12;
            timeText.setText(String.format("%d:%02d", hour, alarm.minute));
            amPmText.setText(alarm.hour < 12 ? alarmListFragment.amLabel : alarmListFragment.pmLabel);

            enabledCheck.setChecked(alarm.enabled);
            // Listeners are set on every bind, so a recycled row acts on the alarm it now shows
            // and not on its earlier one.
            enabledCheck.setOnClickListener(new AlarmCheckListener(this, alarm));
            deleteButton.setOnClickListener(new DeleteClickListener(alarmListFragment, alarm.id));
        }
    }

    /**
     * Keeps the id taken at bind time instead of reading the cursor when clicked.
     */
    static class DeleteClickListener implements View.OnClickListener {
        final AlarmListFragment alarmListFragment;
        final int alarmId;

        DeleteClickListener(AlarmListFragment alarmListFragment, int alarmId) {
            this.alarmListFragment = alarmListFragment;
            this.alarmId = alarmId;
        }

        @Override
        public void onClick(View v) {
            // Only asks; the row is deleted, if at all, by the dialog's OK listener.
            alarmListFragment.confirmDelete(alarmId);
        }
    }
}
