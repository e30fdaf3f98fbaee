package com.renvelor.callvideoclown.googlelite.Alarm;

/**
 * One reserved call, as a row of AlarmHelper's alarm table. month is 0-based, as in Calendar and
 * DatePicker; hour is 0 to 23.
 */
public class AlarmItem {
    public int id;
    public int hour;
    public int minute;
    public int second;
    public int year;
    public int month;
    public int day;
    public boolean enabled;
}
