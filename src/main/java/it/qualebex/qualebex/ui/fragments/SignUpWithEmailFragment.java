/*
 * Runs the email-or-phone sign-up screen. onCreateView inflates the layout, sets the centred
 * toolbar title and fills a bottom-sheet prefix search dialog from CityHelper. It also wires the
 * skip button and puts a two-page ViewPager under a TabLayout. The inner adapter builds the email
 * page at position 0 and the phone page at position 1, and gives their buttons and text fields
 * listeners that hold the adapter. A prefix picked in the search dialog comes back through
 * onSearchResult and is written into the phone page's prefix view.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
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

import app.qualebex.listeners.MultiClickListener;
import app.qualebex.listeners.SignUpClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

public class SignUpWithEmailFragment extends CoreFragment  implements BottomSearchSheetListener {

    /**
     * Set only when the adapter builds the phone page, so onSearchResult writes into whichever
     * phone page was built last.
     */
    public QualeBexTextView phonePrefixView;
    /**
     * Built in onCreateView with this fragment as its BottomSearchSheetListener, so its picks
     * arrive in onSearchResult.
     */
    public BottomSearchSheetDialog prefixSearchDialog;
    public String emailAddress;
    public SignEventListener signEventListener;
    public String email;

    public SignUpWithEmailFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sign_up_with_email,container,false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        LinearLayout prefixListItemContainer = view.findViewById(R.id.bottom_sheet_dialog_container);
        prefixSearchDialog = new BottomSearchSheetDialog(getActivity(), prefixListItemContainer, R.string.search_prefix, view.findViewById(R.id.container), this);

        // getContext can be null if the fragment is already detached; the prefix list is then not
        // loaded.
        if (getContext()!=null) {
            try {
                final ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
                // If reading the list throws IOException, the exception is swallowed and the
                // dialog is left without data rather than failing the screen.
                prefixSearchDialog.setData(prefixList);
            } catch (IOException ignored) {}
        }

        LinearLayout tvSkip = view.findViewById(R.id.toolbar_skip_btn);
        // MultiClickListener gets this fragment plus an index, 0 here, that identifies the click
        // source.
        tvSkip.setOnClickListener(new MultiClickListener(this, 0));


        ViewPager viewPager = view.findViewById(R.id.signup_with_email_pager);
        SignUpWithEmailAdapter emailAdapter = new SignUpWithEmailAdapter();
        viewPager.setAdapter(emailAdapter);

        TabLayout tabLayout = view.findViewById(R.id.signup_with_email_tabs);
        // With autoRefresh true the tabs are rebuilt from getPageTitle whenever the adapter's data
        // changes.
        tabLayout.setupWithViewPager(viewPager, true);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement SignEventListener throws ClassCastException here, and
            // the field is left null instead of the attach failing.
            signEventListener = (SignEventListener) context;
        } catch (Exception ex) {
            signEventListener = null;
        }

    }


    /**
     * Inner, not static, so it can call getString and write phonePrefixView on the enclosing
     * fragment.
     */
    public class SignUpWithEmailAdapter extends PagerAdapter {
        public final SignUpWithEmailFragment fragment = SignUpWithEmailFragment.this;

        /**
         * Filled with getString when the adapter is constructed, which needs an attached fragment.
         * Its two entries fix getCount at 2, so positions are only 0 and 1. The tab_2 string
         * titles page 0, the email page.
         */
        public final String[] tabTitles = {
                getString(R.string.sign_up_email_tab_2),
                getString(R.string.sign_up_email_tab_1)
        };

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;

            // Position 0 builds the email page; the else branch serves position 1, the phone page.
            if (position == 0){
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_email, null);
                LinearLayout btnContainer = view.findViewById(R.id.sign_up_email_confirm_btn_container);
                QualeBexTextView btnConfirm = view.findViewById(R.id.sign_up_email_confirm_btn);
                // SignUpClickListener index: 0 is the email confirm button, 1 the phone confirm
                // button, 2 the prefix view.
                btnConfirm.setOnClickListener(new SignUpClickListener(this, 0));
                AppCompatEditText emailText = view.findViewById(R.id.sign_up_email);
                emailText.addTextChangedListener(new EmailWatcher(this, btnConfirm, view, btnContainer));
                QualeBexTextView privacyLinkText = view.findViewById(R.id.sign_up_email_privacy);
                PrivacyHelper.setSignPrivacyLink(privacyLinkText);

            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_phone_number, null);
                LinearLayout btnContainer = view.findViewById(R.id.sign_up_phone_confirm_btn_container);
                QualeBexTextView btnConfirm = view.findViewById(R.id.sign_up_phone_confirm_btn);
                btnConfirm.setOnClickListener(new SignUpClickListener(this, 1));

                QualeBexTextView phonePrefix = view.findViewById(R.id.sign_up_prefix);
                phonePrefixView = phonePrefix;
                // Default text shown until the user picks a prefix from the search dialog.
                phonePrefix.setText("+39");
                phonePrefix.setOnClickListener(new SignUpClickListener(this, 2));

                AppCompatEditText phoneNumber = view.findViewById(R.id.sign_up_phone_number);
                phoneNumber.addTextChangedListener(new PhoneNumberWatcher2(this, btnConfirm, view, btnContainer));
                QualeBexTextView privacyLinkText = view.findViewById(R.id.sign_up_phone_privacy);
                PrivacyHelper.setSignPrivacyLink(privacyLinkText);
            }

            // The page is inflated with a null root, so it must be added to the container here.
            // The same view is returned as the page key that isViewFromObject and destroyItem rely
            // on.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their own view, so identity comparison is enough.
            return view == object;
        }
    }

    @Override
    public void onSearchResult(String prefix) {
        phonePrefixView.setText(prefix);
    }


}
