/*
 * Signs users in on a two-page pager: page 0 takes email and password, page 1 takes a phone number
 * with an international prefix. onCreateView builds the toolbar, fills the bottom-sheet prefix
 * picker from CityHelper's list, and attaches the adapter and tabs. It then creates the
 * controller, session and analytics that the pages use. The adapter inflates each page on demand,
 * prefills the field with the last user when the last sign-in type matches, and attaches listeners
 * that receive the adapter itself. The prefix picker reports back through onSearchResult, which
 * writes into the phone page's prefix view.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.BadgeClickListener;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

import fragmentlisteners.PasswordEditorActionListener;
import fragmentlisteners.SignInActionListener;

public class SignInWithEmailFragment extends CoreFragment implements BottomSearchSheetListener
{
    public SignEventListener eventListener;
    public String savedValue;

    public KeyboardUtil keyboardUtil;
    public UserController userController;

    public QualeBexSession session;
    public QualeBexTextView prefixView;
    public View progressContainer;
    public BottomSearchSheetDialog prefixDialog;
    public QualeBexAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(AppResources.layout.fragment_sign_in_with_email, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        if(toolbar!=null)
            toolbar.setTitle(AppResources.string.sign_in_toolbar_title, CNToolbar.GRAVITY_CENTER);

        progressContainer = v.findViewById(AppResources.id.progress_container);

        prefixDialog = new BottomSearchSheetDialog(getActivity(),
                v.findViewById(AppResources.id.bottom_sheet_dialog_container), AppResources.string.search_prefix,
                v.findViewById(AppResources.id.container), this);

        ArrayList<String> prefixList;
        if(getContext()!=null)
        {
            try
            {
                // If the list cannot be read, the IOException is swallowed and the dialog keeps no
                // data; with no context the list is not loaded at all.
                prefixList = CityHelper.getPrefixList(getContext());
                prefixDialog.setData(prefixList);
            }
            catch(IOException e)
            {
            }
        }

        LinearLayout skip = v.findViewById(AppResources.id.toolbar_skip_btn);

        skip.setOnClickListener(new ActivityClickListener(this, 27));

        ViewPager pager = v.findViewById(AppResources.id.signup_with_email_pager);
        // The adapter's title array calls getString during construction, so the adapter must be
        // built while the fragment is attached, as it is here.
        SignInWithEmailAdapter adapter = new SignInWithEmailAdapter();
        pager.setAdapter(adapter);

        TabLayout tabs = v.findViewById(AppResources.id.signup_with_email_tabs);
        tabs.setupWithViewPager(pager, true);

        // instantiateItem reads session and analytics, so these must be set before the pager
        // creates its pages.
        userController = new UserController(this);
        session = QualeBexSession.getInstance(getContext());
        analytics = QualeBexAnalytics.getInstance(getContext());

        if(getActivity()!=null)
            keyboardUtil = new KeyboardUtil(getActivity());

        return v;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        try {
            // The host is kept as the sign listener only when it implements SignEventListener;
            // otherwise the field stays null.
            eventListener = (SignEventListener) context;
        }
        catch(Exception e)
        {
            eventListener = null;
        }
    }

    @Override
    public void onSearchResult(String code)
    {
        // prefixView is set only when the phone page is instantiated, so a result needs that page
        // to have been built.
        prefixView.setText(code);
    }

    public class SignInWithEmailAdapter extends PagerAdapter
    {
        /**
         * Lets code that holds the adapter reach the outer fragment; the listeners below receive
         * the adapter itself as this.
         */
        public final SignInWithEmailFragment fragment = SignInWithEmailFragment.this;

        /**
         * Two titles make getCount return 2; index 0 is the email page and index 1 the phone page,
         * matching the branches in instantiateItem.
         */
        public final String[] pageTitles = new String[]
        {
                getString(AppResources.string.sign_up_email_tab_2),
                getString(AppResources.string.sign_up_email_tab_1)
        };

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            final View layout;

            // Position 0 builds the email and password page; every other position gets the phone
            // layout.
            if(position == 0)
            {
                // Inflated with a null parent because the adapter adds the view to the container
                // itself before returning it.
                layout = LayoutInflater.from(container.getContext())
                        .inflate(AppResources.layout.item_sign_in_email, null);

                final LinearLayout confirm_layout = layout.findViewById(AppResources.id.sign_in_email_confirm_btn_container);
                final QualeBexTextView confirm = layout.findViewById(AppResources.id.sign_in_email_confirm_btn);

                QualeBexTextView forgot = layout.findViewById(AppResources.id.sign_in_forgot_password_btn);
                // The forgot link's listener receives the page position, which is 0 on this page.
                forgot.setOnClickListener(new SignInActionListener(this, position));

                final AppCompatEditText email = layout.findViewById(AppResources.id.sign_in_email);
                final AppCompatEditText password = layout.findViewById(AppResources.id.sign_in_password);

                // Each watcher is handed the other field along with the confirm button, the page
                // view and the button container.
                email.addTextChangedListener(new EmailTextWatcher(password, confirm, layout, confirm_layout));

                password.addTextChangedListener(new PasswordTextWatcher(email, confirm, layout, confirm_layout));

                password.setOnEditorActionListener(new PasswordEditorActionListener(this, email, password));

                if (getContext()!=null) {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                            "fonts/Figtree-Regular.ttf");

                    email.setTypeface(typeface);
                    email.setTypeface(typeface);
                    password.setTypeface(typeface);
                }

                if (getActivity()!=null)
                    analytics.trackScreen(getActivity(), "Login - UserPass");

                // The email is prefilled only when the last sign-in type was "e_mail", compared
                // ignoring case.
                if (session.getLastType(email.getContext()).equalsIgnoreCase("e_mail")){
                    email.setText(session.getLastUser(getContext()));
                }


                confirm.setOnClickListener(new BadgeClickListener(4, this, email, password));
            }
            else
            {
                layout = LayoutInflater.from(container.getContext())
                        .inflate(AppResources.layout.item_sign_in_phone_number, null);

                final QualeBexTextView confirm = layout.findViewById(AppResources.id.sign_in_phone_confirm_btn);
                confirm.setOnClickListener(new SignInActionListener(this, 1));
                prefixView = layout.findViewById(AppResources.id.sign_in_prefix);

                final AppCompatEditText phoneNumber = layout.findViewById(AppResources.id.sign_in_phone_number);
                // The phone number is prefilled only when the last sign-in type was "msisdn",
                // compared ignoring case.
                if (session.getLastType(phoneNumber.getContext()).equalsIgnoreCase("msisdn")){
                    phoneNumber.setText(session.getLastUser(phoneNumber.getContext()));
                }

                LinearLayout confirmContainer = layout.findViewById(AppResources.id.sign_in_phone_confirm_btn_container);

                // The prefix starts as "+39" until the user picks another one in the dialog opened
                // by the listener with code 2.
                prefixView.setText("+39");
                prefixView.setOnClickListener(new SignInActionListener(this, 2));

                phoneNumber.addTextChangedListener(new PhoneNumberTextWatcher(this, confirm, layout, confirmContainer));
            }

            container.addView(layout);

            // The page view itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return pageTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return pageTitles[position];
        }
    }

}
