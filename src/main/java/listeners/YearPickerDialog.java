package listeners;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * A date picker that asks only for the year of birth: day and month are hidden, the future cannot
 * be picked, and a year already in the form is the one shown first.
 */
public final class YearPickerDialog extends DatePickerDialog {

    public YearPickerDialog(UserProfileFragment fragment, Context context, int themeResId, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, themeResId, listener, year, month, dayOfMonth);

        getDatePicker().setMaxDate(System.currentTimeMillis());
        hideField("day");
        hideField("month");

        String current = fragment.yearInput.getText().toString();
        if (current.matches("\\d{4}"))
            updateDate(Integer.parseInt(current), month, dayOfMonth);
    }

    /**
     * Hides one of the spinners of the platform picker, looked up by its system id.
     */
    public void hideField(String name) {
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        View field = id != 0 ? getDatePicker().findViewById(id) : null;
        if (field != null)
            field.setVisibility(View.GONE);
    }
}
