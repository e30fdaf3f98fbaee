/*
 * Handles a tap on a recordings list row. Each pass opens page 12 and saves the tapped row's
 * title, file, date, time, duration, episode file and file name into AlarmSettings, all read at
 * the tapped position from the ParentsFragment arrays. How many passes run depends on how many
 * recordings exist.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;
import android.widget.AdapterView;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmSettings;

/**
 * Opens page 12 and stores the tapped recording's fields by position. Every array must be
 * parallel to recordFiles.
 */
class AlarmItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * The fragment whose record arrays are read and whose navigateTo is called; set once in the
     * constructor.
     */
    final ParentsFragment screen;

    AlarmItemClickListener(ParentsFragment instance)
    {
        screen = instance;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // A single recording is handled in exactly one pass.
        if (screen.recordFiles.length == 1)
        {
            screen.navigateTo(12, true);
            AlarmSettings.saveRecord(screen.getContext(), screen.recordTitles[position], screen.recordFiles[position], screen.recordDates[position], screen.recordTimes[position], screen.recordDurations[position], screen.episodeFiles[position]);
            AlarmSettings.saveRecordFileName(screen.getContext(), screen.recordFileNames[position]);
        }
        else
        {
            // Runs length minus one times, every pass with the same position. With three
            // recordings the same page is opened and the same record saved twice, and with an
            // empty array the body never runs.
            for (int idx = 0; idx < screen.recordFiles.length - 1; idx++)
            {
                screen.navigateTo(12, true);
                AlarmSettings.saveRecord(screen.getContext(), screen.recordTitles[position], screen.recordFiles[position], screen.recordDates[position], screen.recordTimes[position], screen.recordDurations[position], screen.episodeFiles[position]);
                AlarmSettings.saveRecordFileName(screen.getContext(), screen.recordFileNames[position]);
            }
        }
    }
}
