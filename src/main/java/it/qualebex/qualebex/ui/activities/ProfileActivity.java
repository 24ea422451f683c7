/*
 * Hosts the profile screens in one container. One screen completes the profile of a new account
 * and is opened through openProfile with the credentials passed as extras; the other edits an
 * existing profile and is opened through editProfile. onCreate reads the extras and puts the
 * matching fragment in the container. The fragments then move on through showUserProfileFragment,
 * showThankYouPage, onSkipButton and onTracking. The three fragment fields stay set once created
 * and decide how back navigation behaves and which fragments receive picker, camera and avatar
 * results. The bottom player sheet is built in onCreate, before the back, resume and player
 * callbacks that call it directly.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.utils.ActivityRunning;
import it.qualebex.qualebex.utils.FilePicker;

public class ProfileActivity extends PermissionsActivity implements ProfileEventListener, BottomPlayerSheetListener {

    /**
     * Used both as an intent extra and as a fragment argument: true opens editing of an existing
     * profile, false the sign-up flow.
     */
    public static final String PROFILE_KEY = "profile.key";
    /**
     * Passed on to the fragments and used to pick the first analytics value, which is 1 when the
     * flag is false and 0 when it is true.
     */
    public static final String NAVIGATION_KEY = "navigation_key";

    /**
     * Each field is set when its fragment is first shown and is never cleared, so a non-null field
     * means that screen was reached during this activity's life.
     */
    public SignUpProfileFragment signUpProfileFragment;
    public ProfileThankYouFragment profileThankYouFragment;
    public UserProfileFragment userProfileFragment;

    public boolean navigationKey;

    public View playerViewContainer;
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;

    @Override
    public void onBackPressed() {
        // When the player sheet returns false, the press stops here and nothing below runs.
        if (!bottomPlayerSheetDialog.onBackPressed()) return;

        if (signUpProfileFragment != null) {
            // Before the thank-you page exists, leaving sign-up asks for confirmation through
            // ProfileHomeListener; after it exists, back shows the thank-you page again instead of
            // leaving.
            if (profileThankYouFragment == null) {
                super.showDialog(null, getString(R.string.sign_in_dialog_title),null, getString(R.string.sign_in_dialog_confirm), getString(R.string.sign_in_dialog_dismiss),
                        new ProfileHomeListener(this));
            } else
                showThankYouPage();
        } else if (userProfileFragment != null && !userProfileFragment.isUserAddress()) {
            // Shows an information dialog with only a skip button and no listener, so back does
            // not leave the screen while the address is missing.
            showEditAddressDialog();
        } else if (userProfileFragment != null && userProfileFragment.isDataUpdated()) {
            // Asks before dropping unsaved changes; ProfileExitListener handles the answer.
            super.showDialog(null, getString(R.string.profile_dialog_title), getString(R.string.profile_dialog_desc),
                    getString(R.string.sign_in_dialog_confirm), getString(R.string.sign_in_dialog_dismiss), new ProfileExitListener(this));
        } else {
            // With nothing pending, back goes to MainActivity and this activity finishes.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        View progressBarContainer = findViewById(R.id.progress_container);
        playerViewContainer = findViewById(R.id.player_view_container);
        // Built before the extras are read, so onBackPressed, onResume and the player callbacks
        // find it in both flows.
        bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressBarContainer);

        Bundle bundle = getIntent().getExtras();
        boolean profile = bundle.getBoolean(PROFILE_KEY, false);
        // A missing navigation extra reads as false.
        navigationKey = bundle.getBoolean(NAVIGATION_KEY);

        if (profile) {
            showUserProfileFragment(true, navigationKey);
        } else {
            // openProfile stores dataType.name(), so valueOf turns it back into the same constant;
            // a string that names no constant makes valueOf throw IllegalArgumentException.
            SignActivity.SignUpType dataType = SignActivity.SignUpType.valueOf(bundle.getString("data.type.key"));
            String data = bundle.getString("data.key");
            String pin = bundle.getString("pin.key");
            String password = bundle.getString("pass.key");

            if (getSupportActionBar() != null)
                getSupportActionBar().hide();

            if (getContext() != null) {
                QualeBexWebAnalytics analytics = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
                // Example: a Google sign-up opened with navigation false sends trackEvent(1, 7,
                // "oauth_google"). Any type other than the four listed sends an empty label.
                if (dataType == SignActivity.SignUpType.EMAIL)
                    analytics.trackEvent(!navigationKey ? 1 : 0, 7, "e_mail");
                else if(dataType == SignActivity.SignUpType.MSISDN)
                    analytics.trackEvent(!navigationKey ? 1 : 0, 7, "msisdn");
                else if(dataType == SignActivity.SignUpType.FACEBOOK)
                    analytics.trackEvent(!navigationKey ? 1 : 0, 7, "oauth_facebook");
                else if(dataType == SignActivity.SignUpType.GOOGLE)
                    analytics.trackEvent(!navigationKey ? 1 : 0, 7, "oauth_google");
                else
                    analytics.trackEvent(!navigationKey ? 1 : 0, 7, "");
            }

            signUpProfileFragment = new SignUpProfileFragment();
            // The fragment arguments reuse the same keys as the intent extras.
            Bundle args = new Bundle();
            args.putString("data.key", data);
            args.putString("pass.key", password);
            args.putString("pin.key", pin);
            args.putString("data.type.key", dataType.name());
            signUpProfileFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_intro_container, signUpProfileFragment, "SignUpProfileFragment")
                    .commit();
        }
    }

    public void showEditAddressDialog(){
        super.showDialog(null, getString(R.string.profile_dialog_address_title), AppLogger.Logger.prefixed("Sample Gazette ", getString(R.string.profile_dialog_address_desc)), getString (R.string.profile_thank_skip_btn), null, null);
    }

    /**
     * Sets only PROFILE_KEY, so navigationKey reads as false in this flow.
     */
    public static void editProfile(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(PROFILE_KEY, true);
        context.startActivity(intent);
    }

    /**
     * The caller chooses the navigation flag here, unlike the launcher variant below.
     */
    public static void openProfile(Context context, String data, String pin, String password, SignActivity.SignUpType dataType, boolean navigation) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("data.key", data);
        intent.putExtra("pin.key", pin);
        intent.putExtra("pass.key", password);
        intent.putExtra(PROFILE_KEY, false);
        intent.putExtra("data.type.key", dataType.name());
        intent.putExtra(NAVIGATION_KEY, navigation);
        context.startActivity(intent);
    }

    /**
     * The sign screen starts the profile of a new account for a result, so it can close once the
     * profile is done; the navigation flag is the sign screen's own.
     */
    public static void openProfile(Context context, String data, String pin, String password, SignActivity.SignUpType dataType, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("data.key", data);
        intent.putExtra("pin.key", pin);
        intent.putExtra("pass.key", password);
        intent.putExtra(PROFILE_KEY, false);
        intent.putExtra("data.type.key", dataType.name());
        // Any context other than a SignActivity gives false.
        intent.putExtra(NAVIGATION_KEY, context instanceof SignActivity && ((SignActivity) context).navigation);
        launcher.launch(intent);
    }

    /**
     * The fragments can also call this. If it runs during sign-up, both this field and
     * signUpProfileFragment are non-null, and onBackPressed still takes the sign-up branch because
     * it checks that field first.
     */
    @Override
    public void showUserProfileFragment(boolean profile, boolean from){
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        userProfileFragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean(PROFILE_KEY, profile);
        args.putBoolean(NAVIGATION_KEY, from);
        userProfileFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_intro_container, userProfileFragment, "UserProfileFragment")
                .commit();
    }

    @Override
    public void showThankYouPage(){
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        profileThankYouFragment = new ProfileThankYouFragment();
        Bundle args = new Bundle();
        // The thank-you page gets the flag read in onCreate, not a value from its caller.
        args.putBoolean(NAVIGATION_KEY, navigationKey);
        profileThankYouFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_intro_container, profileThankYouFragment, "ProfileThankYouFragment")
                .commit();
    }
    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return bottomPlayerSheetDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; a cancelled pick or capture is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FilePicker.REQUEST_PHOTO_PICKER_ID:
                    // The result goes to every profile fragment created so far, because the fields
                    // are never cleared.
                    if (signUpProfileFragment != null) signUpProfileFragment.photoPicker(data);
                    if (userProfileFragment!= null) userProfileFragment.photoPicker(data);

                    break;
                case FilePicker.REQUEST_CODE_CAPTURE_IMAGE:
                    if (signUpProfileFragment != null) {
                        // No intent data is passed for a capture, unlike the picker and avatar
                        // cases.
                        signUpProfileFragment.captureImage();
                    }
                    if (userProfileFragment!= null){
                        userProfileFragment.captureImage();
                    }
                    break;
                case SignUpProfileFragment.REQUEST_SELECT_AVATAR:
                    if (signUpProfileFragment != null) signUpProfileFragment.selectAvatar(data);
                    if (userProfileFragment!= null)  userProfileFragment.selectAvatar(data);
                    break;
            }
        }
    }

    @Override
    public void onPlayerStop() {
        // runOnUiThread lets player callbacks arrive on any thread. Each caller passes its own
        // code (0, 1 or 2) to ProfileVisibilityRunnable.
        runOnUiThread(new ProfileVisibilityRunnable(this, 0));
    }

    @Override
    public void onPlaying(boolean radioPlaying) {
        runOnUiThread(new ProfileVisibilityRunnable(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sheet's onResume result decides whether the player area is restored or hidden.
        if (bottomPlayerSheetDialog.onResume()) {
            runOnUiThread(new ProfileVisibilityRunnable(this, 2));
        } else {
            // INVISIBLE hides the player but keeps its layout space, unlike GONE.
            playerViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSkipButton() {
        // Starts MainActivity only when it is not already running, so no second copy is stacked.
        if (!ActivityRunning.isMainActivityRunning(getContext())) {
            Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
            ActivityCompat.startActivityForResult(ProfileActivity.this, intent, 1023, new Bundle());
        }
        // Finishes in both cases, so skipping always closes the profile screen.
        finish();
    }

    /**
     * Sends the action with the same navigation-based first value as onCreate, with 8 in place of
     * 7, then passes param to trackToken.
     */
    @Override
    public void onTracking(String action, String param) {
        ((MainAppLauncher)getApplicationContext()).getAnalytics().trackEvent(!navigationKey ? 1 : 0,8,action);
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackToken(param);

    }
}
