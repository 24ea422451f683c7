package it.qualebex.qualebex.dialog;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

import it.qualebex.network.uielements.CoreActivity;

/**
 * Activity able to ask the user something in a dialog: a confirm button, an optional dismiss
 * button, and a listener told which one closed it. Closing it any other way counts as a dismiss.
 */
public class DialogActivity extends CoreActivity {

    public interface DialogEventListener {
        void onConfirm();
        void onDismiss();
    }

    public AlertDialog dialog;

    public void showDialog(Drawable icon, CharSequence title, String description, String confirm, String dismiss, DialogEventListener listener) {
        // One-element array because a lambda can capture only effectively final locals; it serves
        // as a mutable flag.
        final boolean[] confirmed = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(confirm, (d, which) -> confirmed[0] = true);
        // Without a dismiss label there is no second button, but a back press or outside tap still
        // closes the dialog as a dismiss.
        if (dismiss != null) builder.setNegativeButton(dismiss, null);
        builder.setOnDismissListener(d -> {
            if (listener == null) return;
            if (confirmed[0]) listener.onConfirm();
            else listener.onDismiss();
        });
        // A new call replaces this reference without dismissing an earlier dialog.
        dialog = builder.show();
    }
}
