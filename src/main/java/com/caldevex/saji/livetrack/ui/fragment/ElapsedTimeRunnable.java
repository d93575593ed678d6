/*
 * Formats the time elapsed since the adapter's start time as hours, minutes and seconds, and
 * writes it into the holder's time view each time it runs.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.widget.TextView;

import com.caldevex.saji.livetrack.common.C;

class ElapsedTimeRunnable implements Runnable {
    final secondTask task;

    ElapsedTimeRunnable(secondTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        long millis = System.currentTimeMillis() - task.outer.adapter.starttime;
        C.logite("starttime", task.outer.adapter.starttime + "");

        // Worked example: millis 3725000 gives seconds 3725, minutes 62, hours 1, then seconds 5
        // and minutes 2, shown as "1:2:05", with only seconds zero-padded.
        int seconds = (int) (millis / 1000L);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds %= 60;
        minutes %= 60;

        TextView time = task.holder.time;
        String s = task.outer.adapter.String;
        time.setText(String.format("%d:%d:%02d", hours, minutes, seconds));

    }


}
