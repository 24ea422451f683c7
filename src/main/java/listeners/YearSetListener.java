/*
 * Formats the year the picker reports with the shared calendar and formatter and writes it into
 * the year input. It marks the year as changed only when the text differs and a user model is
 * already loaded.
 */
package listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Writes the picked year into the profile form.
 */
public final class YearSetListener implements DatePickerDialog.OnDateSetListener {

    public final UserProfileFragment fragment;
    public final Calendar calendar;
    public final SimpleDateFormat dateFormatter;

    public YearSetListener(UserProfileFragment fragment, Calendar calendar, SimpleDateFormat dateFormatter) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateFormatter = dateFormatter;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The calendar is shared with the caller and gets overwritten on each pick.
        calendar.set(year, month, dayOfMonth);
        String value = dateFormatter.format(calendar.getTime());
        // The comparison must come before setText, because afterwards the two values are always
        // equal.
        boolean changed = !value.equals(fragment.yearInput.getText().toString());
        fragment.yearInput.setText(value);
        // Slot 2 of dirtyFlags is raised only for a real change after the profile was filled.
        // Picking the same year leaves the confirm button as it was.
        if (changed && fragment.userModel != null) {
            fragment.dirtyFlags[2] = true;
            fragment.updateConfirmButton(fragment.dirtyFlags);
        }
    }
}
