/*
 * Shows the last step of the password reset. getInstance stores the reset type, the account name
 * and the code as arguments, and onCreate reads them back into fields. The screen has a password
 * field whose NewPasswordWatcher keeps a password only once it passes the length and RegexUtil
 * rule, and styles the confirm button to match. The confirm tap goes to an ActivityClickListener
 * built with this fragment and works from these public fields and the UserController.
 */
package it.qualebex.qualebex.ui.fragments;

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

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Last step of the password recovery: the new password, sent with the code the account received.
 */
public class ResetPasswordFragment extends CoreFragment {

    /**
     * Stored as a SignUpType although it arrives as a ResetType name, so every ResetType value
     * used here needs a SignUpType of the same name.
     */
    public SignActivity.SignUpType type;
    public String username;
    public String code;
    /**
     * The new password, or null while it does not pass the password rule.
     */
    public String password;
    /**
     * Created in onCreateView, so it is null before the view exists.
     */
    public UserController userController;

    /**
     * Use this instead of the constructor: onCreate reads only the keys written here, and
     * resetType must not be null because its name is read.
     */
    public static ResetPasswordFragment getInstance(ResetPasswordActivity.ResetType resetType, String username, String code) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ResetPasswordActivity.RESET_TYPE, resetType.name());
        args.putString("data.key", username);
        args.putString("pin.key", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // ResetType and SignUpType share the names EMAIL and MSISDN.
            type = SignActivity.SignUpType.valueOf(getArguments().getString(ResetPasswordActivity.RESET_TYPE));
            username = getArguments().getString("data.key");
            code = getArguments().getString("pin.key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_reset_password, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.showBack();

        userController = new UserController(this);

        EditText passwordInput = view.findViewById(AppResources.id.reset_password_input);
        QualeBexTextView confirm = view.findViewById(AppResources.id.reset_password_confirm_btn);
        LinearLayout confirmContainer = view.findViewById(AppResources.id.reset_password_confirm_btn_container);
        passwordInput.addTextChangedListener(new NewPasswordWatcher(this, confirm, confirmContainer));
        // The listener gets this fragment and the value 25; which action it runs is decided in
        // that class.
        confirmContainer.setOnClickListener(new ActivityClickListener(this, 25));
        return view;
    }

    /**
     * Keeps the password once it passes the rule, and lights the confirm button meanwhile.
     */
    public static final class NewPasswordWatcher implements TextWatcher {
        public final ResetPasswordFragment fragment;
        public final QualeBexTextView buttonText;
        public final LinearLayout buttonContainer;

        public NewPasswordWatcher(ResetPasswordFragment fragment, QualeBexTextView buttonText, LinearLayout buttonContainer) {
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
            String text = s.toString();
            // Both rules must pass: for example, "abc" fails the length check, so password becomes
            // null and the button is deactivated. An eight-character text is kept only if
            // RegexUtil also accepts it.
            boolean valid = text.length() >= 8 && RegexUtil.isValidPassword(text);
            // Null until the rule passes again, so a later edit that breaks the rule also discards
            // a password that passed before.
            fragment.password = valid ? text : null;
            buttonText.setTextColor(ContextCompat.getColor(buttonText.getContext(),
                    valid ? AppResources.color.buttonActiveTextColor : AppResources.color.buttonDeactivatedTextColor));
            buttonContainer.setBackground(ContextCompat.getDrawable(buttonContainer.getContext(),
                    valid ? AppResources.drawable.button_active : AppResources.drawable.button_deactivated));
        }
    }
}
