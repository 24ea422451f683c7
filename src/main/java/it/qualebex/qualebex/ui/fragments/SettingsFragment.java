/*
 * Builds the settings menu, giving each row a click listener with its own action code, and
 * switches rows between the signed-in and signed-out layout. onCreateView inflates the layout,
 * keeps rootView and the session, finds every row and section, and registers the listeners.
 * refreshVisibility, run from onResume, then reads the session to show or hide views by their
 * tags, fill the area rows from the user's zone, and show either the avatar or a name placeholder.
 * showProfileDialog is a static helper that opens a custom dialog whose confirm button is handled
 * together with the fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.DialogDismissClickListener;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreFragment;

import commonlisteners.BlockClickListener;

import fragmentlisteners.AvatarLoadListener;
import fragmentlisteners.SettingsRowClickListener;

public class SettingsFragment extends CoreFragment
{
    public static final int SIGN_OUT_ACTION_RESULT = 1023;

    public QualeBexSession session;

    public GuestSessionCtrl guestSessionCtrl;

    // Views
    public View rootView;
    public UserRowView followUsersRow;
    public UserRowView usersFromRow;
    public UserRowView newsFromRow;
    public View logoutSection;
    public View loggedSection;
    public View followSection;
    public View userLoggedOutSection;
    public QualeBexTextView usernameView;
    public AppCompatImageView avatarView;
    public UserRowView accountRow;
    public UserRowView changePasswordRow;
    public View progressContainer;
    public View userLoggedSection;
    public UserRowView disabledRow;
    public QualeBexTextView placeholderNameView;

    public CityHelper cityHelper;

    public static SettingsFragment getInstance()
    {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Created on attach so it is ready before onResume runs refreshVisibility, which asks it
        // for provinces.
        this.cityHelper = CityHelper.newInstance(context);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Assigned first because findRow searches rootView, and every findRow call below depends
        // on it.
        rootView = inflater.inflate(AppResources.layout.fragment_settings, container, false);

        QualeBexTextView title = rootView.findViewById(AppResources.id.toolbar_title);
        title.setText(AppResources.string.menu);

        // Get session instance
        this.session = QualeBexSession.getInstance(getContext());

        placeholderNameView = rootView.findViewById(AppResources.id.user_placeholder_name);

        accountRow = findRow(AppResources.id.row_account);
        userLoggedSection = rootView.findViewById(AppResources.id.user_logged);

        changePasswordRow = findRow(AppResources.id.row_change_password);
        userLoggedOutSection = rootView.findViewById(AppResources.id.user_logged_out);
        followSection = rootView.findViewById(AppResources.id.section_user_follow);
        loggedSection = rootView.findViewById(AppResources.id.section_logged);
        logoutSection = rootView.findViewById(AppResources.id.section_logout);
        usernameView = rootView.findViewById(AppResources.id.username);
        avatarView = rootView.findViewById(AppResources.id.user_avatar);
        newsFromRow = rootView.findViewById(AppResources.id.news_from);
        usersFromRow = rootView.findViewById(AppResources.id.users_from);
        followUsersRow = findRow(AppResources.id.row_follow_users);
        disabledRow = findRow(AppResources.id.row_disabled);
        progressContainer = rootView.findViewById(AppResources.id.progress_container);

        guestSessionCtrl = new GuestSessionCtrl(this);

        RelativeLayout signIn = rootView.findViewById(AppResources.id.signIn_button);

        QualeBexTextView viewProfile = rootView.findViewById(AppResources.id.show_profile);

        QualeBexTextView versionName = rootView.findViewById(AppResources.id.app_version);
        // The version label is fixed text here and is not read from the installed package.
        versionName.setText("BolognaToday v7.5.4");

        UserRowView savedNewsRow = findRow(AppResources.id.row_saved_contents);
        UserRowView notificationRow = findRow(AppResources.id.row_notification);
        UserRowView menuRow = findRow(AppResources.id.row_ui_options);
        UserRowView privacyRow = findRow(AppResources.id.row_privacy_row);
        UserRowView contactUsRow = findRow(AppResources.id.row_contact_us);
        UserRowView selectCityRow = findRow(AppResources.id.row_cities);
        UserRowView supportRow = findRow(AppResources.id.row_support);
        UserRowView logoutRow = findRow(AppResources.id.row_logout);


        // Each of the 18 clickable views gets a SettingsRowClickListener with its own code from 0
        // to 17; no two views share a code.
        logoutRow.setOnSectionClickListener(new SettingsRowClickListener(this, 0));
        avatarView.setOnClickListener(new SettingsRowClickListener(this,9));
        usernameView.setOnClickListener(new SettingsRowClickListener(this,10));
        usersFromRow.setOnSectionClickListener(new SettingsRowClickListener(this,11));
        newsFromRow.setOnSectionClickListener(new SettingsRowClickListener(this,12));
        signIn.setOnClickListener(new SettingsRowClickListener(this,13));
        savedNewsRow.setOnSectionClickListener(new SettingsRowClickListener(this,14));
        menuRow.setOnSectionClickListener(new SettingsRowClickListener(this,15));
        contactUsRow.setOnSectionClickListener(new SettingsRowClickListener(this,16));
        privacyRow.setOnSectionClickListener(new SettingsRowClickListener(this,17));
        supportRow.setOnSectionClickListener(new SettingsRowClickListener(this,1));
        disabledRow.setOnSectionClickListener(new SettingsRowClickListener(this,2));
        followUsersRow.setOnSectionClickListener(new SettingsRowClickListener(this,3));
        accountRow.setOnSectionClickListener(new SettingsRowClickListener(this,4));
        changePasswordRow.setOnSectionClickListener(new SettingsRowClickListener(this,5));
        notificationRow.setOnSectionClickListener(new SettingsRowClickListener(this,6));
        selectCityRow.setOnSectionClickListener(new SettingsRowClickListener(this,7));
        viewProfile.setOnClickListener(new SettingsRowClickListener(this,8));
        // The application context is cast to MainAppLauncher to reach its analytics, so this
        // throws a ClassCastException if the app runs under any other Application class.
        MainAppLauncher.class.cast(rootView.getContext().getApplicationContext()).getAnalytics().trackScreen("SETTINGS");
        return rootView;
    }
    /**
     * Returns null for an id that is not in the layout, and fails with a NullPointerException if
     * called before onCreateView has set rootView.
     */
    public final UserRowView findRow(@IdRes int id)
    {
        return rootView.findViewById(id);
    }





    /**
     * Views tagged LOGGED, ACCOUNT, CHANGE_PASSWORD, EDIT_FOLLOW_USER or DISABLED_CONTENT are
     * shown only when signed in. Any other tagged view in the list is shown only when signed out,
     * and untagged views keep their current visibility. A signed-in user then also gets the area
     * rows and the avatar filled in.
     */
    public final void refreshVisibility()
    {
        boolean isLogged = session.isLoggedIn();



        // Only views in this array are switched by their tag in the loop below.
        final @NonNull View[] loggedViews = { accountRow, changePasswordRow, disabledRow, followSection, followUsersRow, userLoggedSection, userLoggedOutSection, logoutSection, loggedSection };

        for(View v : loggedViews)
        {
            String tag = (String)v.getTag();


            // Log.d is called before the null check, so an untagged view is logged as the text
            // "null".
            Log.d("UserProfile", String.valueOf(tag));
            if(tag==null)
                continue;

            boolean shouldVisible = false;

            if(tag.equals("LOGGED") || tag.equals("ACCOUNT") || tag.equals("CHANGE_PASSWORD") || tag.equals("EDIT_FOLLOW_USER") || tag.equals("DISABLED_CONTENT"))
                shouldVisible = isLogged;
            else
                shouldVisible = !isLogged;

            v.setVisibility(shouldVisible ? View.VISIBLE : View.GONE);
        }

        if (session.isLoggedIn()) {
            UserModel user = session.getUser();
            String provinceBologna = cityHelper.getProvinceForCity("BOLOGNA");
            String provinceUserCity = cityHelper.getProvinceForCity(user.getCity());

            // loggedSection is hidden only when the user's city is null or empty and its province
            // differs from the one returned for "BOLOGNA"; with any non-empty city the else branch
            // runs.
            if(!provinceBologna.equalsIgnoreCase(provinceUserCity) && (user.getCity() == null || user.getCity().isEmpty())){
                //comment this line to disable check for the Last City of the user
                loggedSection.setVisibility(View.GONE);
            }else {
                // With no zone nothing here touches loggedSection, so it keeps the visibility the
                // tag loop gave it.
                if (user.getZone() != null) {
                    // The zone is appended straight after the resource text with no separator
                    // added here, so zone "Centro" yields that text followed directly by "Centro".
                    newsFromRow.setTitle(getString(AppResources.string.new_from_area) + user.getZone());
                    usersFromRow.setTitle(getString(AppResources.string.users_from) + user.getZone());
                    loggedSection.setVisibility(View.VISIBLE);
                }
            }

            if(session!=null)
            {
                // A user with an image has it loaded into avatarView through a mask; the cast
                // requires the layout's avatar view to be an ImageViewWithMask.
                if (session.getUser() != null && session.getUser().isHasImage())
                {
                    ImageLoader.loadUrlWithMask(session.getUser().getImage(),
                            AppResources.drawable.placeholder_mask_50, (ImageViewWithMask) avatarView, new AvatarLoadListener(this));
                } else
                {
                    UserModel sessionUser = session.getUser();
                    if(sessionUser!=null)
                    {
                        // Without an image, a placeholder built from the display name is shown and
                        // the avatar view is hidden.
                        String author = UserUtils.getAuthorPlaceholder(sessionUser.getDisplayName());
                        placeholderNameView.setText(author);
                        placeholderNameView.setVisibility(View.VISIBLE);
                    }

                    avatarView.setVisibility(View.GONE);

                }

                usernameView.setText(session.getUser().getDisplayName());
                avatarView.setImageURI(null);
            }
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Rerun on every resume so the layout follows a sign-in or sign-out made on another
        // screen.
        refreshVisibility();
        if (getActivity()!=null)
            QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), "Private profile");
    }

    public static void showProfileDialog(SettingsFragment settingsFragment)
    {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would cover a view set earlier.
        AlertDialog show = new AlertDialog.Builder(settingsFragment.getContext()).create();
        show.show();
        View layout = settingsFragment.getLayoutInflater().inflate(AppResources.layout.view_profile_dialog, null);
        show.getWindow().setContentView(layout);
        // Dismiss goes through DialogDismissClickListener with code 1; confirm hands the fragment
        // and the dialog to BlockClickListener with code 7.
        layout.findViewById(AppResources.id.user_dialog_dismiss_btn).setOnClickListener(new DialogDismissClickListener(show, 1));
        layout.findViewById(AppResources.id.user_dialog_confirm_btn).setOnClickListener(new BlockClickListener(7, settingsFragment, show));
    }
}
