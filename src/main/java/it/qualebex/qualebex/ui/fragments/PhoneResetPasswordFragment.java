/*
 * Shows the screen for resetting the password of a phone account. The user picks a dial prefix
 * from a searchable bottom sheet, which starts at "+39", and types a number. NumberWatcher stores
 * the number in generatedCode only while it is valid and styles the confirm button to match. The
 * prefix field and the confirm button each get a PhoneResetClickListener, tagged 0 and 1, and
 * those listeners get this fragment; onSearchResult writes the prefix chosen in the sheet back
 * into the prefix field.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.qualebex.listeners.PhoneResetClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;

/**
 * Password recovery of a phone account whose number is not known yet: the dial prefix, picked
 * from a list, and the number.
 */
public class PhoneResetPasswordFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Null when the host context does not implement ResetPasswordEventListener.
     */
    public ResetPasswordEventListener resetListener;
    /**
     * The dial prefix shown, such as "+39".
     */
    public QualeBexTextView phoneInput;
    /**
     * The prefix search sheet; it reports the chosen entry back through onSearchResult because
     * this fragment is passed as its listener.
     */
    public BottomSearchSheetDialog toggleView;
    /**
     * The number typed, without spaces, or null while it is not a valid number.
     */
    public String generatedCode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        resetListener = context instanceof ResetPasswordEventListener ? (ResetPasswordEventListener) context : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_phone_reset_password, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.showBack();

        toggleView = new BottomSearchSheetDialog(getActivity(), view.findViewById(AppResources.id.bottom_sheet_dialog_container),
                AppResources.string.search_prefix, view.findViewById(AppResources.id.container), this);
        try {
            // If reading the prefix list fails, the sheet gets no data while the rest of the
            // screen still works.
            toggleView.setData(CityHelper.getPrefixList(requireContext()));
        } catch (IOException ignored) {
            // Without the list only the default prefix can be used.
        }

        phoneInput = view.findViewById(AppResources.id.reset_phone_prefix);
        // Starting value of the prefix, kept until a prefix is chosen in the sheet.
        phoneInput.setText("+39");
        // Tag 0 is given to the prefix field's listener and tag 1 to the confirm button's, so one
        // listener class tells the two taps apart.
        phoneInput.setOnClickListener(new PhoneResetClickListener(this, 0));

        QualeBexTextView confirm = view.findViewById(AppResources.id.reset_phone_confirm_btn);
        LinearLayout confirmContainer = view.findViewById(AppResources.id.reset_phone_confirm_btn_container);
        confirmContainer.setOnClickListener(new PhoneResetClickListener(this, 1));

        EditText number = view.findViewById(AppResources.id.reset_phone_number);
        // The watcher writes generatedCode on this fragment and styles the confirm button; it does
        // not look at the prefix.
        number.addTextChangedListener(new NumberWatcher(this, confirm, confirmContainer));
        return view;
    }

    @Override
    public void onSearchResult(String prefix) {
        // Only the shown text changes, so the current prefix is read back from phoneInput.
        phoneInput.setText(prefix);
    }

    /**
     * Keeps a valid number and lights the confirm button meanwhile.
     */
    public static final class NumberWatcher implements TextWatcher {
        public final PhoneResetPasswordFragment fragment;
        public final QualeBexTextView buttonText;
        public final LinearLayout buttonContainer;

        public NumberWatcher(PhoneResetPasswordFragment fragment, QualeBexTextView buttonText, LinearLayout buttonContainer) {
            this.fragment = fragment;
            this.buttonText = buttonText;
            this.buttonContainer = buttonContainer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The check runs on the text as typed, spaces included.
            boolean valid = RegexUtil.isValidPhoneNumber(s.toString());
            // Spaces are removed only from a valid number. An invalid edit sets null, so text that
            // stops passing also drops the earlier value.
            fragment.generatedCode = valid ? s.toString().replace(" ", "") : null;
            buttonText.setTextColor(ContextCompat.getColor(buttonText.getContext(),
                    valid ? AppResources.color.buttonActiveTextColor : AppResources.color.buttonDeactivatedTextColor));
            buttonContainer.setBackground(ContextCompat.getDrawable(buttonContainer.getContext(),
                    valid ? AppResources.drawable.button_active : AppResources.drawable.button_deactivated));
        }
    }
}
