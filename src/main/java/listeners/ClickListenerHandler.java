package listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;

/**
 * Key listener of a code field: kind 1 tells the field's watcher which key was pressed, and a
 * delete in an empty field goes back to the other field.
 */
public final class ClickListenerHandler implements View.OnKeyListener {

    public final int kind;
    public final AppCompatEditText otherField;
    public final AppCompatEditText field;
    public final UserCodeTextWatcher watcher;

    public ClickListenerHandler(int kind, AppCompatEditText otherField, AppCompatEditText field, UserCodeTextWatcher watcher) {
        this.kind = kind;
        this.otherField = otherField;
        this.field = field;
        this.watcher = watcher;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        watcher.lastKeyCode = keyCode;
        // An empty field changes no text, so the watcher would never move the focus back.
        if (keyCode == KeyEvent.KEYCODE_DEL && (field.getText() == null || field.getText().length() == 0)) {
            otherField.requestFocus();
            watcher.lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;
        }
        return false;
    }
}
