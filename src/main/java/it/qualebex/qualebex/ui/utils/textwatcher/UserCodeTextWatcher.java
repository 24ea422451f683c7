/*
 * Moves focus between two edit fields that together take one code. Each text change picks the
 * field to focus from the new text, and when lastKeyCode holds the delete key the next change
 * sends focus to the second field.
 */
package it.qualebex.qualebex.ui.utils.textwatcher;

import listeners.ClickListenerHandler;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import org.jsoup.internal.StringUtil;

/**
 * It handles the insertion of a code split in two sequential input sub-fields,
 * moving the focus between them.
 */

public class UserCodeTextWatcher implements TextWatcher  {

    /**
     * Only read and reset in this class; any other value has to be set from outside it.
     */
    public int lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;

    public final AppCompatEditText firstField;
    public final AppCompatEditText secondField;

    public UserCodeTextWatcher(AppCompatEditText first, AppCompatEditText second){
        firstField = first;
        secondField = second;

        firstField.setOnKeyListener(new ClickListenerHandler(1, secondField, firstField, this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(lastKeyCode == KeyEvent.KEYCODE_DEL){
            secondField.requestFocus();
            lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
            // One character focuses the first field, longer non-blank text the second, and empty
            // or whitespace-only text leaves focus where it is; e.g. "a" focuses the first field
            // and "ab" the second.
            View view = (s.toString().length() == 1) ? firstField : !StringUtil.isBlank(s.toString()) ? secondField : null;

            if(view != null) view.requestFocus();
    }

}
