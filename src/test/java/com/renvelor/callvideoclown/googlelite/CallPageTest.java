/*
 * Drives the call page reached from the main screen. The call button swaps in AlarmListFragment.
 * Its connect button starts F4_CallActivity, and its reserve button opens ReserveFragment, where a
 * dated call is saved. Saved calls appear as list rows showing date, time, AM/PM and an enabled
 * box, and each enabled call is set as an RTC_WAKEUP alarm. The alarm's PendingIntent opens
 * MainReceiverActivity, which starts F4_CallActivity and finishes. Every test begins on the call
 * page opened in setUp, and each click is followed by TestHost.idle before anything is checked.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallPageTest {

    private MainActivity main;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        TestHost.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
        // Taken from the application context so that its shadow can report the alarms the
        // fragments schedule.
        alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        main.findViewById(R.id.btn_main_call).performClick();
        TestHost.idle();
    }

    private Fragment page() {
        return main.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestHost.idle();
    }

    /** Reserves a call on the reserve page (month 0-based) and returns to the call page. */
    private void reserve(int year, int month, int day, int hour, int minute) {
        click(R.id.btn_settings_reserve);
        assertTrue(page() instanceof ReserveFragment);
        ((DatePicker) main.findViewById(R.id.reserve_datepicker)).updateDate(year, month, day);
        TimePicker time = main.findViewById(R.id.reserve_timepicker);
        // The hour is in 24-hour form. 13 here becomes 1:05 with the PM string in the row test.
        time.setHour(hour);
        time.setMinute(minute);
        // Saving must return to AlarmListFragment, and the next assertion checks this so that a
        // failed save stops the test here.
        click(R.id.btn_reserve_save);
        assertTrue(page() instanceof AlarmListFragment);
    }

    private ListView list() {
        ListView list = main.findViewById(R.id.alarm_listview);
        // The list is measured and laid out by hand at a fixed 480x800 size. getChildAt only
        // returns rows that a layout pass has created, so without this row 0 would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private CheckBox enabledCheck() {
        // The test that uses this reserves exactly one call, so row 0 is that call.
        return list().getChildAt(0).findViewById(R.id.alarm_row_enabled);
    }

    private void revisitCallPage() {
        // Leaving for MainFragment and coming back gives a new visit of the call page, so the row
        // is shown again from what was stored.
        click(R.id.btn_settings_back);
        click(R.id.btn_main_call);
    }

    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, before set() fills year to second.
        // The value therefore lands on the whole minute, the same time an alarm reserved for that
        // minute should carry, in the default time zone.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void callButtonOpensCallPageWhoseConnectStartsTheCall() {
        // setUp has already clicked the call button, so the list page is showing.
        assertTrue(page() instanceof AlarmListFragment);
        click(R.id.btn_settings_connect);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(F4_CallActivity.class.getName(), call.getComponent().getClassName());
    }

    @Test
    public void reservedCallIsListedAndScheduledToOpenTheReceiver() {
        // 13:05 exercises the 12-hour display. Hour 13 shows as 1:05, and the AM/PM view holds
        // index 1 of the locale's AM/PM strings, the PM text.
        reserve(2031, Calendar.MAY, 6, 13, 5);

        ListView list = list();
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("2031-05-06", ((TextView) row.findViewById(R.id.alarm_row_date)).getText().toString());
        assertEquals("1:05", ((TextView) row.findViewById(R.id.alarm_row_time)).getText().toString());
        assertEquals(new DateFormatSymbols().getAmPmStrings()[1],
                ((TextView) row.findViewById(R.id.alarm_row_ampm)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.alarm_row_enabled)).isChecked());

        // The one reserved call must be scheduled as an RTC_WAKEUP alarm at exactly the
        // millisecond that millis() gives for that minute.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(millis(2031, Calendar.MAY, 6, 13, 5), alarm.getTriggerAtMs());
        // The intent saved inside the PendingIntent shows which activity the alarm will open.
        Intent target = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainReceiverActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void checkBoxTurnsTheCallOffAndOn() {
        reserve(2031, Calendar.MAY, 6, 8, 30);
        // Unchecking must cancel the alarm, so no alarm is left scheduled.
        enabledCheck().performClick();
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());

        // The stored flag shows on a new visit of the call page.
        revisitCallPage();
        assertFalse(enabledCheck().isChecked());
        // Checking again reschedules at the original reserved time, which shows the time was kept
        // while the call was off.
        enabledCheck().performClick();
        assertEquals(millis(2031, Calendar.MAY, 6, 8, 30), shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
        revisitCallPage();
        assertTrue(enabledCheck().isChecked());
    }

    @Test
    public void deleteAfterConfirmingRemovesCallAndAlarm() {
        reserve(2031, Calendar.MAY, 6, 8, 30);
        // Delete asks first. The call and its alarm stay until the dialog's positive button is
        // pressed.
        list().getChildAt(0).findViewById(R.id.alarm_row_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();

        assertEquals(0, list().getCount());
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void cancelledDeleteKeepsTheCall() {
        reserve(2031, Calendar.MAY, 6, 8, 30);
        list().getChildAt(0).findViewById(R.id.alarm_row_delete).performClick();
        // The negative button must leave both the row and its scheduled alarm in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();

        assertEquals(1, list().getCount());
        assertEquals(millis(2031, Calendar.MAY, 6, 8, 30), shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void firedAlarmOpensTheReceiverWhichStartsTheCall() throws Exception {
        reserve(2031, Calendar.MAY, 6, 8, 30);
        PendingIntent operation = shadowOf(alarmManager).getNextScheduledAlarm().operation;
        // Sending the alarm's PendingIntent acts as the alarm firing. The started intent is read
        // from the application's shadow.
        operation.send();
        Intent fired = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainReceiverActivity.class.getName(), fired.getComponent().getClassName());

        // Building the receiver with the fired intent runs its start-up, which must start
        // F4_CallActivity and finish the receiver.
        MainReceiverActivity receiver = Robolectric.buildActivity(MainReceiverActivity.class, fired).setup().get();
        Intent call = shadowOf(receiver).getNextStartedActivity();
        assertEquals(F4_CallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void backGoesFromReservePageToCallPageToMainPage() {
        // First, the on-screen back buttons must walk back one page at a time.
        click(R.id.btn_settings_reserve);
        click(R.id.btn_reserve_back);
        assertTrue(page() instanceof AlarmListFragment);
        click(R.id.btn_settings_back);
        assertTrue(page() instanceof MainFragment);

        click(R.id.btn_main_call);
        click(R.id.btn_settings_reserve);
        assertTrue(page() instanceof ReserveFragment);
        // Then the system back key must give the same order: ReserveFragment, then
        // AlarmListFragment, then MainFragment.
        main.onBackPressed();
        TestHost.idle();
        assertTrue(page() instanceof AlarmListFragment);
        main.onBackPressed();
        TestHost.idle();
        assertTrue(page() instanceof MainFragment);
    }
}
