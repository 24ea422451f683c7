package fragmentlisteners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Lights the confirm button while a password is typed.
 */
public final class PasswordWatcher implements TextWatcher {

    public final QualeBexTextView buttonText;
    public final View rootView;
    public final LinearLayout buttonContainer;

    public PasswordWatcher(QualeBexTextView buttonText, View rootView, LinearLayout buttonContainer) {
        this.buttonText = buttonText;
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean active = !editable.toString().isEmpty();
        buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(),
                active ? AppResources.color.buttonActiveTextColor : AppResources.color.buttonDeactivatedTextColor));
        buttonContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(),
                active ? AppResources.drawable.button_active : AppResources.drawable.button_deactivated));
    }
}
