package fragmentlisteners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One digit box of a code: kind 0 keeps one digit in it, so a whole code pasted into a box is
 * spread over it and the boxes after it.
 */
public final class ScrollContentAndCommentsFragmentListener implements TextWatcher {

    public final int index;
    public final AppCompatEditText[] inputs;
    public final int kind;

    public ScrollContentAndCommentsFragmentListener(int index, AppCompatEditText[] inputs, int kind) {
        this.index = index;
        this.inputs = inputs;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String digits = editable.toString().replaceAll("[^0-9]", "");
        // A single digit or an empty box needs no work. This also ends the calls that setText
        // below triggers.
        if (editable.length() <= 1 && digits.length() == editable.length()) return;

        // Setting the text of a box calls its watchers again, with a single digit this time.
        int box = index;
        // Stops at the last box and drops extra digits. E.g. "1234" pasted into box 1 of 4 fills
        // boxes 1..3 with 1, 2 and 3.
        for (int i = 0; i < digits.length() && box < inputs.length; i++, box++) {
            inputs[box].setText(digits.substring(i, i + 1));
        }
        // Input holding no digit at all clears the box.
        if (digits.isEmpty()) inputs[index].setText("");
        inputs[digits.isEmpty() ? index : box - 1].requestFocus();
    }
}
