package com.renvelor.callvideoclown.googlelite;

import android.view.View;
import android.widget.AdapterView;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmSettings;

/**
 * Opens page 12 and stores the tapped recording's fields by position i. Every array must be
 * parallel to recordFiles.
 */
class AlarmItemClickListener implements AdapterView.OnItemClickListener
{
    final ParentsFragment screen;

    AlarmItemClickListener(ParentsFragment instance)
    {
        screen = instance;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // With a single recording, the only valid position is 0.
        if (screen.recordFiles.length == 1)
        {
            screen.navigateTo(12, true);
            AlarmSettings.saveRecord(screen.getContext(), screen.recordTitles[i], screen.recordFiles[i], screen.recordTimes[i], screen.recordDurations[i], screen.recordChronometers[i], screen.episodeFiles[i]);
            AlarmSettings.saveRecordDate(screen.getContext(), screen.recordDates[i]);
        }
        else
        {
            for (int idx = 0; idx < screen.recordFiles.length - 1; idx++)
            {
                screen.navigateTo(12, true);
                AlarmSettings.saveRecord(screen.getContext(), screen.recordTitles[i], screen.recordFiles[i], screen.recordTimes[i], screen.recordDurations[i], screen.recordChronometers[i], screen.episodeFiles[i]);
                AlarmSettings.saveRecordDate(screen.getContext(), screen.recordDates[i]);
            }
        }
    }
}
