/*
 * Shows the six-box screen where the user types the code sent for a password reset, and asks the
 * server for that code. getInstance stores the reset type name and the contact (email or phone
 * number) as arguments, onCreate reads them back, and onCreateView builds the description, sends
 * the first code request and wires the boxes. Each of the first five boxes gets a watcher tied to
 * the next box, the sixth gets a watcher bound to this fragment, and every box also reports its
 * index in a shared input array. requestCode relies on userController, which onCreateView creates
 * before its first call.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.ResetCodeTextWatcher;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import fragmentlisteners.RecoverCodeCallback;
import fragmentlisteners.ScrollContentAndCommentsFragmentListener;

public class ResetUserCodeFragment extends CoreFragment
{
    public String resetType;
    public String dataKey;
    public String savedValue;

    public AppCompatEditText codeInput1;
    public AppCompatEditText codeInput2;
    public AppCompatEditText codeInput3;
    public AppCompatEditText codeInput4;
    public AppCompatEditText codeInput5;
    public AppCompatEditText codeInput6;

    public ResetPasswordEventListener resetListener;
    public KeyboardUtil keyboardUtil;
    public UserController userController;

    public boolean resendRequested;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The host activity is kept as the reset listener only when it implements
        // ResetPasswordEventListener; otherwise the cast throws and the field stays null, so any
        // user of it has to check for null.
        try {
            resetListener = (ResetPasswordEventListener) context;
        }
        catch(Exception e)
        {
            resetListener = null;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null)
        {
            // The type arrives as an enum name string, so later checks compare it with
            // ResetType.EMAIL.name() and not with the enum itself.
            this.resetType = getArguments().getString(ResetPasswordActivity.RESET_TYPE);
            this.dataKey = getArguments().getString("data.key");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(AppResources.layout.fragment_user_code, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        if(toolbar!=null)
            toolbar.showBack();

        QualeBexTextView description = v.findViewById(AppResources.id.user_code_desc);
        String desc;
        // For an email reset the contact follows the description text unchanged; any other type is
        // treated as a phone number and gets a "+" in front, so dataKey "393331234567" is shown as
        // "+393331234567".
        if(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()))
            desc = getString(AppResources.string.user_code_number_desc) + " " + dataKey;
        else
            desc = getString(AppResources.string.user_code_number_text) + " +" + dataKey;
        description.setText(desc);

        // Created here because the first requestCode call just below starts its request through
        // this controller.
        userController = new UserController(this);

        if(getActivity()!=null)
            keyboardUtil = new KeyboardUtil(getActivity());

        // A code is requested when the page first opens; a view rebuilt from the back stack or
        // after a recreation keeps the code already sent.
        if (codeInput1 == null && savedInstanceState == null)
            requestCode(true);

        QualeBexTextView send = v.findViewById(AppResources.id.user_code_resend_btn);
        send.setOnClickListener(new ActivityClickListener(this, 26));

        codeInput1 = v.findViewById(AppResources.id.user_code_number_1);
        codeInput2 = v.findViewById(AppResources.id.user_code_number_2);
        codeInput3 = v.findViewById(AppResources.id.user_code_number_3);
        codeInput4 = v.findViewById(AppResources.id.user_code_number_4);
        codeInput5 = v.findViewById(AppResources.id.user_code_number_5);
        codeInput6 = v.findViewById(AppResources.id.user_code_number_6);

        // Each watcher gets the following box and its own box, chaining the six inputs in screen
        // order.
        codeInput1.addTextChangedListener(new UserCodeTextWatcher(codeInput2, codeInput1));
        codeInput2.addTextChangedListener(new UserCodeTextWatcher(codeInput3, codeInput2));
        codeInput3.addTextChangedListener(new UserCodeTextWatcher(codeInput4, codeInput3));
        codeInput4.addTextChangedListener(new UserCodeTextWatcher(codeInput5, codeInput4));
        codeInput5.addTextChangedListener(new UserCodeTextWatcher(codeInput6, codeInput5));

        // The last box has no following box, so its watcher is bound to this fragment instead.
        codeInput6.addTextChangedListener(new ResetCodeTextWatcher(this, 7));

        QualeBexTextView signIn = v.findViewById(AppResources.id.user_code_sign_in_with_password_btn);
        signIn.setVisibility(View.GONE);

        // The array order must match the on-screen order, because the listener gets each box's
        // index in this array. The boxes keep no digits when the page is rebuilt (back from the
        // password page), so no restored code sends the user on to it again.
        final AppCompatEditText[] inputs = {codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6};
        for(int i=0; i<inputs.length; i++)
        {
            inputs[i].setSaveEnabled(false);
            inputs[i].addTextChangedListener(new ScrollContentAndCommentsFragmentListener(i, inputs, 0));
        }

        return v;
    }

    /**
     * The type is stored by enum name and the contact under "data.key", the same keys onCreate
     * reads back.
     */
    public static ResetUserCodeFragment getInstance(ResetPasswordActivity.ResetType resetType, String dataKey)
    {
        ResetUserCodeFragment fragment = new ResetUserCodeFragment();

        Bundle args = new Bundle();
        args.putString(ResetPasswordActivity.RESET_TYPE, resetType.name());
        args.putString("data.key", dataKey);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Starts the RECOVER request for the stored contact, choosing the email or phone sign-up type
     * from resetType. resendRequested becomes true on every call, whatever the argument; the
     * argument itself is only passed on to the callback.
     */
    public final void requestCode(boolean resend)
    {
        resendRequested = true;
        userController.start(
                userController.getSignUpType(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name())
                        ? SignActivity.SignUpType.EMAIL
                        : SignActivity.SignUpType.MSISDN),
                UserController.EndPoint.RECOVER,
                dataKey,
                new RecoverCodeCallback(this, resend)
        );
    }
}
