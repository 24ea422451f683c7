/*
 * The password step of sign-up. The contact, code and sign-up type arrive through the arguments,
 * and onCreate derives a name and an e-mail from the contact. The view attaches a
 * PasswordTextWatcher to the input, the two icons and the confirm button, and the button's clicks
 * go through an ActivityClickListener. PasswordSavedResponse handles the save reply. On success it
 * opens ProfileActivity from SignActivity with the contact, code, password and type. On error it
 * shows a toast.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.qualebex.listeners.PasswordTextWatcher;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Signing up, after the code: the new account's password, at least eight characters that pass
 * the password rule. Once saved, the profile of the new user is asked for.
 */
public class CreatePasswordFragment extends CoreFragment {

    public String contact;
    public String code;
    public SignActivity.SignUpType signUpType;
    public String name;
    public String email;
    /**
     * The password typed, or null while it does not pass the rule.
     */
    public String password;
    public UserController userController;
    public CoreController.ParsedResponse<String> editListener;

    /**
     * The type is stored by its enum name and read back with valueOf in onCreate.
     */
    public static CreatePasswordFragment getInstance(String contact, String code, SignActivity.SignUpType type) {
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        Bundle args = new Bundle();
        args.putString("data.key", contact);
        args.putString("pin.key", code);
        args.putString("data.type.key", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contact = getArguments().getString("data.key");
            code = getArguments().getString("pin.key");
            // valueOf throws when the stored name is missing or matches no constant; getInstance
            // always stores one.
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }
        // An e-mail account is named after its address; a phone account after its number.
        boolean byEmail = signUpType == SignActivity.SignUpType.EMAIL && contact != null;
        email = byEmail ? contact : "";
        // For an EMAIL contact "user@host", name is "user" and email is "user@host". A phone
        // contact becomes the name with an empty email. An e-mail contact without '@' is used
        // whole as the name, and a null contact leaves both fields empty.
        name = byEmail && contact.contains("@") ? contact.substring(0, contact.indexOf('@')) : (contact != null ? contact : "");
        // Built once per fragment and kept in editListener.
        editListener = new PasswordSavedResponse(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_create_password, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.showBack();

        // Made in onCreateView, so each new view gets a new controller.
        userController = new UserController(this);

        EditText passwordInput = view.findViewById(AppResources.id.create_password_input);
        ImageView lengthIcon = view.findViewById(AppResources.id.create_password_length_icon);
        ImageView validityIcon = view.findViewById(AppResources.id.create_password_valid_icon);
        QualeBexTextView submitText = view.findViewById(AppResources.id.create_password_confirm_btn);
        LinearLayout submitButton = view.findViewById(AppResources.id.create_password_confirm_btn_container);

        // The watcher gets both icons and the button so it can update them on every edit.
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this, lengthIcon, view, validityIcon, submitText, submitButton));
        submitButton.setOnClickListener(new ActivityClickListener(this, 24));
        return view;
    }

    /**
     * A saved password goes on to the profile of the new user.
     */
    public static final class PasswordSavedResponse implements CoreController.ParsedResponse<String> {
        public final CreatePasswordFragment fragment;

        public PasswordSavedResponse(CreatePasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String reply) {
            // The sign screen closes once the profile ends signed in.
            if (!(fragment.getActivity() instanceof SignActivity)) return;
            SignActivity activity = (SignActivity) fragment.getActivity();
            // password is whatever the fragment holds at this moment. activity.profileLauncher
            // carries the profile's result back to SignActivity.
            ProfileActivity.openProfile(activity, fragment.contact, fragment.code, fragment.password, fragment.signUpType, activity.profileLauncher);
        }

        @Override
        public void onError(String error) {
            // A detached fragment has no context, so the toast is skipped.
            if (fragment.getContext() == null) return;
            // A null or empty error falls back to the server_error string.
            Toast.makeText(fragment.getContext(), error != null && !error.isEmpty() ? error : fragment.getString(AppResources.string.server_error), Toast.LENGTH_LONG).show();
        }
    }
}
