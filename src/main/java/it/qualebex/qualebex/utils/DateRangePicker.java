/*
 * Turns single day taps into a range. A tap while awaiting a start, or a tap before the current
 * start, opens a range there, and a later tap closes it. Example: with start 10, tapping 5
 * restarts at 5, then tapping 12 gives 5 to 12.
 */
package it.qualebex.qualebex.utils;

import android.annotation.SuppressLint;

import com.google.android.material.datepicker.RangeDateSelector;

@SuppressLint("RestrictedApi")
public class DateRangePicker extends RangeDateSelector {

    public boolean awaitingStart = true;
    public Long rangeStart = 0L;

    @Override
    public void select(long selection) {
        if (awaitingStart || selection < rangeStart) {
            super.select(selection);
            super.select(selection);
            rangeStart = selection;
            awaitingStart = false;
        } else {
            super.select(rangeStart);
            super.select(selection);
            // Picking the start day again keeps waiting for the end day
            if (selection == rangeStart)
                return;
            awaitingStart = true;
        }
    }
}
