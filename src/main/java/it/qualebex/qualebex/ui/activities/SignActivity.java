package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.utils.ActivityRunning;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

import java.util.Arrays;

/**
 * Sign-in and sign-up screen. "navigation_key" tells whether it was opened in the first-run flow,
 * "login_key" whether it opens on the sign-in rather than the sign-up step.
 * Sign-up by e-mail or phone goes code, password, then profile; Facebook and Google sign in, or
 * open the profile of a new account. Callers that start it for a result get RESULT_OK once the
 * user is signed in.
 */
public class SignActivity extends CoreActivity implements SignEventListener, BottomPlayerSheetListener {

    public static final String NAVIGATION_KEY = "navigation_key";
    public static final String LOGIN_KEY = "login_key";

    public enum SignUpType {EMAIL, MSISDN, FACEBOOK, GOOGLE}

    public boolean navigation;

    public UserController userController;
    public QualeBexSession sessionManager;
    public View loadingOverlay;
    public View progressView;
    public View playerViewContainer;
    public BottomPlayerSheetDialog playerSheetDialog;
    public CallbackManager callbackManager;

    /**
     * The profile of a new account; when it ends with the user signed in, so does this screen.
     * The Google retry (GoogleSignInRetryResponse) opens it under its own name.
     */
    public final ActivityResultLauncher<Intent> profileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onProfileResult());
    /**
     * The same launcher, so a retry from Google ends in onProfileResult too.
     */
    public final ActivityResultLauncher<Intent> retryProfileLauncher = profileLauncher;
    public final ActivityResultLauncher<Intent> googleLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onGoogleResult(result.getData()));

    public static void openSign(Context context, boolean navigation, boolean login) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra(NAVIGATION_KEY, navigation);
        intent.putExtra(LOGIN_KEY, login);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Without the extra, the screen behaves as outside the first-run flow.
        navigation = getIntent().getBooleanExtra(NAVIGATION_KEY, false);

        userController = new UserController(this);
        sessionManager = QualeBexSession.getInstance(this);
        loadingOverlay = findViewById(R.id.progress_container);
        progressView = findViewById(R.id.progress);
        playerViewContainer = findViewById(R.id.player_view_container);
        playerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, loadingOverlay);

        callbackManager = CallbackManager.Factory.create();
        // Facebook reports through this manager only if onActivityResult forwards results to it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback2(this));
        // The ID token is requested with the server client id; without requestIdToken, getIdToken
        // would be null and the Google sign-in would stop in onGoogleResult.
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GCloudApp.getServerClientId(this))
                .requestEmail()
                .build());

        findViewById(R.id.sign_facebook_btn).setOnClickListener(v -> {
            // The overlay is shown before leaving for the provider; a failed or cancelled Google
            // choice hides it again in onGoogleResult.
            showProgress();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        });
        findViewById(R.id.sign_google_btn).setOnClickListener(v -> {
            showProgress();
            googleLauncher.launch(googleSignInClient.getSignInIntent());
        });

        // After a recreation the fragment manager restores the page shown.
        if (savedInstanceState == null)
            showFragment(getIntent().getBooleanExtra(LOGIN_KEY, false) ? new SignInWithEmailFragment() : new SignUpWithEmailFragment(), false);
    }

    public final void showFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack)
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_sign_container, fragment).addToBackStack(null).commit();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_sign_container, fragment).commit();
    }

    public final void showProgress() {
        loadingOverlay.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * The verification code is sent to the contact, then asked for.
     */
    @Override
    public void userGeneratedCode(String contact, SignUpType type) {
        showFragment(SignUpUserCodeFragment.getInstance(contact, type), true);
    }

    /**
     * The code was right: the password of the new account comes next.
     */
    public void createPassword(String contact, String code, SignUpType type) {
        showFragment(CreatePasswordFragment.getInstance(contact, code, type), true);
    }

    /**
     * An account that exists signs in with its password.
     */
    @Override
    public void signInWithPassword(String contact) {
        showFragment(SignInWithPasswordFragment.getInstance(contact), true);
    }

    @Override
    public void forgotPhoneNumberPassword(String phoneNumber) {
        // The reset screen opens on top, so this screen stays open behind it.
        ResetPasswordActivity.start(this, ResetPasswordActivity.ResetType.MSISDN, phoneNumber);
    }

    /**
     * Leaves without signing in; in the first-run flow the app goes on to the main screen.
     */
    @Override
    public void onSkipButton() {
        // MainActivity starts only in the first-run flow and only when it is not already running,
        // so no second main screen is created.
        if (navigation && !ActivityRunning.isMainActivityRunning(this))
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The user is signed in: the caller gets RESULT_OK, then the screen closes as on skip.
     */
    public void onComplete() {
        // The result is set before onSkipButton calls finish.
        setResult(RESULT_OK, new Intent());
        onSkipButton();
    }

    /**
     * Tracks a completed sign-in with its type and the user's token, as the profile screen does
     * for a completed sign-up.
     */
    public void onSignInTracking(String type, String token) {
        MainAppLauncher app = (MainAppLauncher) getApplicationContext();
        app.getAnalytics().trackEvent(!navigation ? 1 : 0, 8, type);
        app.getAnalytics().trackToken(token);
    }

    public final void onProfileResult() {
        // Only the signed-in state counts, not the result code; leaving the profile without
        // signing in keeps this screen open.
        if (sessionManager.isLoggedIn()) onComplete();
    }

    /**
     * The Google account chosen is signed in to the server (GoogleSignInResponse).
     */
    public final void onGoogleResult(@Nullable Intent data) {
        GoogleSignInAccount account = null;
        try {
            // getResult throws ApiException on failure, so account stays null.
            account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
        } catch (ApiException e) {
            // A cancelled choice needs no message.
            if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
                Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show();
        }
        // A missing ID token is treated like a failed choice: the overlay is hidden and nothing is
        // sent.
        if (account == null || account.getIdToken() == null) {
            loadingOverlay.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            return;
        }
        userController.signInWithGoogle(account.getIdToken(), new GoogleSignInResponse(this, account));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, FacebookLoginCallback2 never receives the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The player sheet first, then the sign-up steps one by one.
     */
    @Override
    public void onBackPressed() {
        if (!playerSheetDialog.onBackPressed()) return;
        // Back undoes one sign-up step at a time before the screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPlayerStop() {
        runOnUiThread(new SignVisibilityTask(this, 1));
    }

    @Override
    public void onPlaying(boolean isPlaying) {
        runOnUiThread(new SignVisibilityTask(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // As on the profile screen, the player container is made INVISIBLE when the player sheet
        // has nothing to show.
        if (playerSheetDialog.onResume())
            runOnUiThread(new SignVisibilityTask(this, 0));
        else
            playerViewContainer.setVisibility(View.INVISIBLE);
    }
}
