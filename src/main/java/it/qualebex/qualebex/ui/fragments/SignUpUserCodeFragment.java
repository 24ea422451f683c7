/*
 * Reads the contact and sign-up type from the arguments set by getInstance, builds six one-digit
 * boxes, and asks the server for a code each time the view is created. Every edit to any box
 * re-reads all six, and a full code that differs from the last one sent is checked through
 * userController with a SignUpCodeCheckListener. The watchers and listeners share the fragment's
 * public fields. verificationCode holds the code last sent for checking, and requestInProgress
 * blocks a second request. userController only exists after onCreateView, so requestCode and
 * CodeCompleteWatcher need onCreateView to have run first.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.qualebex.listeners.SignUpCodeCheckListener;
import app.qualebex.listeners.SignUpCodeResponseListener;
import fragmentlisteners.ScrollContentAndCommentsFragmentListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Signing up, the six-digit code sent to the new e-mail address or phone number: it is asked for
 * when the page opens, and checked once all six digits are typed. A right code moves on to the
 * password.
 */
public class SignUpUserCodeFragment extends CoreFragment {

    /**
     * Set in onCreateView by casting the host activity, so a host that is not a SignActivity
     * throws ClassCastException there. The sign-in-with-password button uses it.
     */
    public SignActivity signActivity;
    /**
     * Parsed from its enum name in onCreate. EMAIL picks the description text, and
     * userController.getSignUpType maps it for both the request and the check.
     */
    public SignActivity.SignUpType signUpType;
    /**
     * The e-mail address or phone number the code goes to; it is also the account's user name.
     */
    public String contact;
    /**
     * Copied from contact in onCreate; it is the identity sent with both the code request and the
     * code check.
     */
    public String username;
    /**
     * The full code last passed to check, reset to null whenever a box is not exactly one
     * character. Because of this, the same six digits are not checked twice in a row.
     */
    public String verificationCode;
    public UserController userController;
    /**
     * Set by requestCode. While it is true, requestCode returns at once, so only code that sets it
     * back to false allows another request.
     */
    public boolean requestInProgress;
    public boolean isResending;

    /**
     * One digit per box; getTypedCode reads them in the order 1 to 6.
     */
    public AppCompatEditText digitInput1;
    public AppCompatEditText digitInput2;
    public AppCompatEditText digitInput3;
    public AppCompatEditText digitInput4;
    public AppCompatEditText digitInput5;
    public AppCompatEditText digitInput6;

    /**
     * The contact goes under "data.key" and the type's enum name under "data.type.key", which are
     * the keys onCreate reads back. A null type throws NullPointerException at type.name().
     */
    public static SignUpUserCodeFragment getInstance(String contact, SignActivity.SignUpType type) {
        SignUpUserCodeFragment fragment = new SignUpUserCodeFragment();
        Bundle args = new Bundle();
        args.putString("data.key", contact);
        args.putString("data.type.key", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contact, signUpType and username all stay null. With arguments but no
        // type key, getString gives null and SignUpType.valueOf throws NullPointerException.
        if (getArguments() != null) {
            contact = getArguments().getString("data.key");
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }
        username = contact;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_user_code, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.showBack();
        signActivity = (SignActivity) getActivity();

        QualeBexTextView description = view.findViewById(AppResources.id.user_code_desc);
        // An EMAIL contact is shown as it is. Any other type is shown as a number with "+" in
        // front, so a contact "123" appears as "+123".
        description.setText(signUpType == SignActivity.SignUpType.EMAIL
                ? getString(AppResources.string.user_code_number_desc) + " " + contact
                : getString(AppResources.string.user_code_number_text) + " +" + contact);

        // Created before requestCode is called below and before any watcher can fire, since both
        // use it.
        userController = new UserController(this);
        // Any kind past ActivityClickListener's own cases reaches its default one, the resend of this code.
        view.findViewById(AppResources.id.user_code_resend_btn).setOnClickListener(new ActivityClickListener(this, 29));
        view.findViewById(AppResources.id.user_code_sign_in_with_password_btn).setOnClickListener(v -> signActivity.signInWithPassword(contact));

        digitInput1 = view.findViewById(AppResources.id.user_code_number_1);
        digitInput2 = view.findViewById(AppResources.id.user_code_number_2);
        digitInput3 = view.findViewById(AppResources.id.user_code_number_3);
        digitInput4 = view.findViewById(AppResources.id.user_code_number_4);
        digitInput5 = view.findViewById(AppResources.id.user_code_number_5);
        digitInput6 = view.findViewById(AppResources.id.user_code_number_6);

        // Boxes 1 to 5 each get a UserCodeTextWatcher given the following box and the box itself.
        // Box 6 gets none, as no box follows it.
        digitInput1.addTextChangedListener(new UserCodeTextWatcher(digitInput2, digitInput1));
        digitInput2.addTextChangedListener(new UserCodeTextWatcher(digitInput3, digitInput2));
        digitInput3.addTextChangedListener(new UserCodeTextWatcher(digitInput4, digitInput3));
        digitInput4.addTextChangedListener(new UserCodeTextWatcher(digitInput5, digitInput4));
        digitInput5.addTextChangedListener(new UserCodeTextWatcher(digitInput6, digitInput5));

        // Every box, including the sixth, gets two more watchers: a
        // ScrollContentAndCommentsFragmentListener given its index, the whole array and 0, and its
        // own CodeCompleteWatcher.
        final AppCompatEditText[] inputs = {digitInput1, digitInput2, digitInput3, digitInput4, digitInput5, digitInput6};
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].addTextChangedListener(new ScrollContentAndCommentsFragmentListener(i, inputs, 0));
            inputs[i].addTextChangedListener(new CodeCompleteWatcher(this));
        }

        // Runs each time the view is created, so recreating the view asks for a code again unless
        // requestInProgress is still set.
        requestCode();
        return view;
    }

    /**
     * Asks the server to send the code.
     */
    public void requestCode() {
        if (requestInProgress) return;
        requestInProgress = true;
        userController.start(userController.getSignUpType(signUpType), UserController.EndPoint.AUTH, username, new SignUpCodeResponseListener(this, true));
    }

    /**
     * The six digits typed, or null while a box is empty.
     */
    @Nullable
    public String getTypedCode() {
        // A box counts only if it holds exactly one character. Boxes "1","2","3","4","5","" give
        // null, and "1".."6" give "123456".
        StringBuilder code = new StringBuilder();
        for (AppCompatEditText input : new AppCompatEditText[]{digitInput1, digitInput2, digitInput3, digitInput4, digitInput5, digitInput6}) {
            if (input.getText() == null || input.getText().length() != 1) return null;
            code.append(input.getText());
        }
        return code.toString();
    }

    /**
     * Checks the code as soon as the last of the six digits is typed.
     */
    public static final class CodeCompleteWatcher implements TextWatcher {
        public final SignUpUserCodeFragment fragment;

        public CodeCompleteWatcher(SignUpUserCodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // If the sixth digit makes "123456", that differs from the stored null, so it is
            // stored and checked. A later change that still reads "123456" returns before a second
            // check.
            String code = fragment.getTypedCode();
            // A box emptied again, as after a wrong code, lets the next full code be checked.
            if (code == null) fragment.verificationCode = null;
            if (code == null || code.equals(fragment.verificationCode)) return;
            // Stored before check is called, so an edit that fires during or after the call with
            // the same digits is skipped above.
            fragment.verificationCode = code;
            UserController controller = fragment.userController;
            controller.check(controller.getSignUpType(fragment.signUpType), UserController.EndPoint.AUTH, fragment.username, code, new SignUpCodeCheckListener(fragment));
        }
    }
}
