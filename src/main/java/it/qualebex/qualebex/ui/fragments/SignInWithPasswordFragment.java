/*
 * Asks for the password of a contact passed in through getInstance and starts sign-in from the
 * confirm button. The contact is stored under "data.key" and read back in onCreateView. The
 * confirm button's BlockClickListener gets the password field, while an ActivationTextWatcher on
 * that field is given the button, the root view and the button container. The forgot-password link
 * goes to an ActivityClickListener, and the host activity is kept as the sign event listener when
 * it implements SignEventListener.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import commonlisteners.BlockClickListener;

import app.qualebex.listeners.ActivationTextWatcher;

public class SignInWithPasswordFragment extends CoreFragment
{
    public SignEventListener eventListener;
    public String dataKey;

    public UserController userController;
    public QualeBexSession session;
    public KeyboardUtil keyboardUtil;

    public View progressView;

    public static SignInWithPasswordFragment getInstance(String contact)
    {
        SignInWithPasswordFragment fragment = new SignInWithPasswordFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads back into dataKey.
        args.putString("data.key", contact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        try {
            // Left null when the host does not implement SignEventListener, because the failed
            // cast is caught.
            eventListener = (SignEventListener) context;
        }
        catch(Exception e)
        {
            eventListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(AppResources.layout.fragment_sign_in_with_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        if(toolbar!=null)
            toolbar.showBack();

        // Read in onCreateView rather than in onCreate, so dataKey stays null until the view has
        // been built once.
        if(getArguments()!=null)
            this.dataKey = getArguments().getString("data.key");

        progressView = v.findViewById(AppResources.id.progress_container);

        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);

        if(getActivity()!=null)
            keyboardUtil = new KeyboardUtil(getActivity());

        final LinearLayout confirm_layout = v.findViewById(AppResources.id.sign_in_password_confirm_btn_container);

        QualeBexTextView forgotPassword = v.findViewById(AppResources.id.sign_in_password_forgot_btn);
        forgotPassword.setOnClickListener(new ActivityClickListener(this, 28));

        final AppCompatEditText password = v.findViewById(AppResources.id.sign_in_password);
        // The font is loaded from assets each time the view is built; createFromAsset throws if
        // the file is missing from assets.
        Typeface typeface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Figtree-Regular.ttf");
        password.setTypeface(typeface);

        final QualeBexTextView confirm = v.findViewById(AppResources.id.sign_in_password_confirm_btn);
        // The listener gets action code 8 and the password field, so it reads the typed password
        // when clicked.
        confirm.setOnClickListener(new BlockClickListener(8, this, password));

        password.addTextChangedListener(new ActivationTextWatcher(confirm, v, confirm_layout));

        return v;
    }
}
