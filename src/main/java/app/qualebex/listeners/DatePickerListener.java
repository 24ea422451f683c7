/*
 * Receives a confirmed date-range selection from a material date picker and writes it, as
 * day/month/year, into the calendar row of an event upload form. It then clears that row's error
 * and rechecks the confirm button.
 */
package app.qualebex.listeners;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DatePickerListener implements MaterialPickerOnPositiveButtonClickListener {
    public final NewEventUploadFragment fragment;

    public DatePickerListener(NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {
        // The selection is cast to a pair of millisecond values, so the picker must be a range
        // picker; first and second are the range bounds.
        Pair<Long, Long> selectedRange = (Pair<Long, Long>) selection;
        Long start = selectedRange.first, end = selectedRange.second;

        // Any exception while locating the holder or formatting is caught and ignored, and a
        // holder that is not found is skipped; either way the form stays unchanged.
        try {
            NewEventAdapter.ContentCalendarHolder cCH = (NewEventAdapter.ContentCalendarHolder) fragment.getNewContentRecycler().findContainingViewHolder(fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.CALENDAR));

            if (cCH != null) {
                String formated_dt1;

                java.text.DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Formatting in UTC matches the picker's UTC-based millisecond values, so a device
                // zone west of UTC does not print the previous day.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                // A range whose start equals its end prints one date; otherwise the result has the
                // form dd/MM/yyyy - dd/MM/yyyy.
                formated_dt1 = start.equals(end) ? "" + formatter.format(start) : formatter.format(start) + " - " + formatter.format(end);

                cCH.setFormEdit(formated_dt1);
                cCH.resetInputError();

                fragment.checkEnableConfirmBtn();
            }
        } catch (Exception ignored) {}
    }
}
