/*
 * Runs the last sign-up step, where the user enters a name, chooses a photo and gives an address.
 * The photo can be an avatar, with its id in avatarId, or a camera or gallery picture, with its
 * path in imagePath; picking one clears the other. The address comes either from the typed fields
 * or from one location fix, turned into an address by a GeocodeLocationCallback. signUp checks the
 * name, then either calls the Facebook or Google registration or uploads the whole form. For the
 * upload, SignUpObserver signs in with the same contact and password once the server reports no
 * error, and otherwise hides the progress view and shows a toast.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import app.qualebex.listeners.FacebookRegistrationResponseListener;
import app.qualebex.listeners.FacebookSignUpResponseListener;
import app.qualebex.listeners.GalleryPermissionRequest;
import app.qualebex.listeners.GeocodeLocationCallback;
import app.qualebex.listeners.GpsPermissionRequest;
import app.qualebex.listeners.LoginResponseListener;
import app.qualebex.listeners.PhotoShootPermissionRequest;
import app.qualebex.listeners.ProfileImageUpdateCallback;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreFragment;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.util.HashMap;
import java.util.Locale;

/**
 * Last step of signing up: name, photo and address of the new user. An e-mail or phone account
 * is registered with the form (and the photo) and then signed in; a Facebook or Google account is
 * registered with the provider's token.
 */
public class SignUpProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {

    /**
     * Request code for the avatar screen. Because ActivityCompat starts that screen from the
     * activity, the result arrives at the activity, not at this fragment.
     */
    public static final int REQUEST_SELECT_AVATAR = 103;

    /**
     * Read from the data.type.key argument; the switch in signUp relies on it, so it must be set
     * before signUp is called.
     */
    public SignActivity.SignUpType signUpMethod;
    /**
     * Sent as username, as msisdn for phone accounts, and as the first argument of the Facebook
     * and Google calls.
     */
    public String contact;
    public String pin;
    public String password;

    public UserController signUpHelper;
    public QualeBexSession sessionController;
    public ProfileEventListener signUpListener;
    /**
     * The host activity, which runs the permission requests; null if it does not implement
     * PermissionRequestListener, in which case the GPS and photo buttons do nothing.
     */
    public PermissionRequestListener locationHelper;
    public FilePicker photoPicker;
    public Geocoder geocoder;

    /**
     * Local path of the chosen photo. It is sent as the image form field and is null when an
     * avatar was chosen instead.
     */
    public String imagePath;
    /**
     * Id of the chosen avatar, sent as profile_id, or an empty string when none was chosen.
     */
    public String avatarId;
    /**
     * With the two fields below, filled from the typed inputs in signUp unless a detected address
     * is showing; in that case they keep the values they already had, which may be null.
     */
    public String city;
    public String street;
    public String streetNumber;

    public ImageViewWithMask profileImage;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText cityInput;
    public EditText streetInput;
    public EditText streetNumberInput;
    public View detectedAddressLayout;
    public QualeBexTextView addressText;
    public QualeBexTextView streetWarningText;
    public View progressView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        signUpListener = context instanceof ProfileEventListener ? (ProfileEventListener) context : null;
        locationHelper = context instanceof PermissionRequestListener ? (PermissionRequestListener) context : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contact = getArguments().getString("data.key");
            password = getArguments().getString("pass.key");
            pin = getArguments().getString("pin.key");
            signUpMethod = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_sign_up_profile, container, false);
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.setTitle(AppResources.string.sign_up_profile_title, CNToolbar.GRAVITY_CENTER);

        signUpHelper = new UserController(this);
        sessionController = QualeBexSession.getInstance(getContext());
        // Locale.ITALY sets the language of the addresses the Geocoder returns.
        geocoder = new Geocoder(requireContext(), Locale.ITALY);
        if (getActivity() instanceof AppCompatActivity)
            photoPicker = new FilePicker((AppCompatActivity) getActivity(), this);

        profileImage = view.findViewById(AppResources.id.user_profile_image);
        firstNameInput = view.findViewById(AppResources.id.profile_user_name);
        lastNameInput = view.findViewById(AppResources.id.profile_user_last_name);
        cityInput = view.findViewById(AppResources.id.sign_up_city);
        streetInput = view.findViewById(AppResources.id.sign_up_street);
        streetNumberInput = view.findViewById(AppResources.id.sign_up_street_number);
        detectedAddressLayout = view.findViewById(AppResources.id.sign_up_detected_address);
        addressText = view.findViewById(AppResources.id.sign_up_address_text);
        streetWarningText = view.findViewById(AppResources.id.map_address_error);
        progressView = view.findViewById(AppResources.id.progress_container);

        // Each click goes through a lambda, so the helper methods run with the fragment's state at
        // the time of the tap.
        view.findViewById(AppResources.id.user_profile_image_upload).setOnClickListener(v -> showPhotoChoice());
        view.findViewById(AppResources.id.sign_up_gps_btn).setOnClickListener(v -> {
            // Only fine location is asked for, and the request object gets this fragment so it can
            // continue once the permission is answered.
            if (locationHelper != null)
                locationHelper.requestPermissionCallback(new GpsPermissionRequest(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
        });
        view.findViewById(AppResources.id.sign_up_confirm_btn_container).setOnClickListener(v -> signUp());
        return view;
    }

    public void showProgress(boolean show) {
        // Does nothing if called before the view was created.
        if (progressView != null) progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Avatar, camera or gallery, as on the profile screen.
     */
    public void showPhotoChoice() {
        // Returns without a dialog if the host is gone or cannot handle permissions, since two of
        // the choices need it.
        if (getActivity() == null || locationHelper == null) return;
        CharSequence[] options = {getString(AppResources.string.choose_avatar), getString(AppResources.string.take_photo),
                getString(AppResources.string.choose_photo_from_lib), getString(AppResources.string.cancel)};
        // From API 33 (TIRAMISU) gallery access uses READ_MEDIA_IMAGES; older systems use
        // READ_EXTERNAL_STORAGE.
        String storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        new AlertDialog.Builder(getActivity())
                .setTitle(AppResources.string.content_add_new_media)
                .setItems(options, (dialog, which) -> {
                    // which is the index of the options above: 0 avatar, 1 camera, 2 gallery, 3
                    // cancel, which only closes the dialog.
                    if (which == 0) {
                        ActivityCompat.startActivityForResult(getActivity(), new Intent(getActivity(), SelectAvatarActivity.class), REQUEST_SELECT_AVATAR, null);
                    } else if (which == 1) {
                        locationHelper.requestPermissionCallback(new PhotoShootPermissionRequest(this, new String[]{Manifest.permission.CAMERA}));
                    } else if (which == 2) {
                        locationHelper.requestPermissionCallback(new GalleryPermissionRequest(this, new String[]{storage}));
                    }
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onFileCreated(String path) {
        // Called by FilePicker with the path of the file it created; captureImage later reads and
        // replaces this value.
        imagePath = path;
    }

    /**
     * The camera wrote the photo to imagePath.
     */
    public void captureImage() {
        // Needs the path set earlier by onFileCreated; without it, nothing happens.
        if (getContext() == null || imagePath == null) return;
        // The path is parsed as a Uri and replaced by whatever compress returns, so imagePath then
        // points to the compressed copy.
        imagePath = ImageLoader.compress(getContext(), Uri.parse(imagePath));
        // A picture replaces any avatar chosen earlier, so only one of imagePath and avatarId is
        // sent.
        avatarId = null;
        ImageLoader.loadPathWithMask(imagePath, profileImage);
    }

    public void photoPicker(Intent data) {
        if (getContext() == null || data == null || data.getData() == null) return;
        // The gallery Uri is compressed in the same way as a camera shot, and imagePath holds the
        // result.
        imagePath = ImageLoader.compress(getContext(), data.getData());
        avatarId = null;
        ImageLoader.loadPathWithMask(imagePath, profileImage);
    }

    public void selectAvatar(Intent data) {
        if (data == null) return;
        // An avatar replaces a picture taken or picked earlier.
        imagePath = null;
        avatarId = data.getStringExtra("AVATAR_ID");
        // The avatar image is loaded from AVATAR_LINK with a placeholder, falling back to
        // default_user if the load fails.
        ImageLoader.loadUrlWithMask(data.getStringExtra("AVATAR_LINK"), AppResources.drawable.placeholder_mask_80,
                AppResources.drawable.default_user, profileImage);
    }

    /**
     * One location fix is enough: the first address found fills the form.
     */
    @SuppressLint("MissingPermission")
    public void onLocationRequest() {
        if (getContext() == null) return;
        // Balanced power priority with a 10000 ms interval; setMaxUpdates(1) stops the updates
        // after the first fix.
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L)
                .setMaxUpdates(1)
                .build();
        // A null Looper means the callback runs on the calling thread's looper, which here is the
        // main thread.
        LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(request, new GeocodeLocationCallback(this), null);
    }

    /**
     * The address from the position replaces the address fields.
     */
    public void onAddressFound(Address address) {
        if (getContext() == null) return;
        // Only the single-line text is shown here; city, street and streetNumber are not written
        // by this method.
        addressText.setText(MapUtil.getSingleLineAddress(getContext(), address));
        detectedAddressLayout.setVisibility(View.VISIBLE);
        // Hiding the typed fields is also the signal signUp uses to skip reading them.
        cityInput.setVisibility(View.GONE);
        streetInput.setVisibility(View.GONE);
        streetNumberInput.setVisibility(View.GONE);
    }

    public void signUp() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        // Trimmed names must not be empty; "  " counts as missing, and the method returns before
        // any progress view or request.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Toast.makeText(getContext(), AppResources.string.sign_up_profile_name_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // Typed address fields are used when no address was found from the position.
        if (detectedAddressLayout.getVisibility() != View.VISIBLE) {
            city = cityInput.getText().toString().trim();
            street = streetInput.getText().toString().trim();
            streetNumber = streetNumberInput.getText().toString().trim();
        }

        showProgress(true);
        // The server's type string for the sign-up method; it is used only in the uploaded form.
        String type = signUpHelper.getSignUpType(signUpMethod);
        // An empty string stands for "no avatar", so profile_id is never null.
        String profileId = avatarId != null ? avatarId : "";
        switch (signUpMethod) {
            case FACEBOOK:
                // The empty strings and null in these calls are passed as given; the reply goes to
                // a listener that receives this fragment.
                signUpHelper.signupWithFacebook(contact, firstName, lastName, "", "it", APICtrl.BASE_URL, profileId, "", null, new FacebookSignUpResponseListener(this));
                break;
            case GOOGLE:
                signUpHelper.signupWithGoogle(contact, firstName, lastName, "", "it", APICtrl.BASE_URL, profileId, "", null, new FacebookRegistrationResponseListener(this));
                break;
            default:
                HashMap<String, String> form = new HashMap<>();
                form.put("first_name", firstName);
                form.put("last_name", lastName);
                // Set only for phone sign-ups; for every other method this key is present with a
                // null value.
                form.put("msisdn", signUpMethod == SignActivity.SignUpType.MSISDN ? contact : null);
                form.put("username", contact);
                form.put("type", type);
                form.put("lang", "it");
                form.put("site", APICtrl.BASE_URL);
                form.put("password", password);
                form.put("code", pin);
                form.put("profile_id", profileId);
                form.put("city", city);
                form.put("street", street);
                form.put("street_number", streetNumber);
                // The image key is added only when a picture was chosen, so avatar and no-photo
                // sign-ups upload the form alone.
                if (imagePath != null) form.put("image", imagePath);
                // The observer receives this fragment so it can sign in or report an error once
                // the upload ends.
                signUpHelper.signUpAndUpload(this, form, new SignUpObserver(this));
        }
    }

    /**
     * The registration of an e-mail or phone account; once the server accepts it the new account
     * is signed in.
     */
    public static final class SignUpObserver implements RequestObserverDelegate {
        public final SignUpProfileFragment fragment;
        /**
         * Starts as the empty string, which onCompleted treats as a failure with the generic
         * server message. Only onSuccess can set it to null, and null is the one value that leads
         * to sign-in.
         */
        public String error = "";

        public SignUpObserver(SignUpProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
        }

        @Override
        public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            // The reply's error text, with null meaning the server accepted the registration.
            error = ProfileImageUpdateCallback.getReplyError(serverResponse);
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
            // An exception without a message becomes "", so the user sees the generic server
            // error.
            error = exception.getMessage() != null ? exception.getMessage() : "";
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo) {
            // If the fragment has been detached, the result is dropped with no sign-in and no
            // toast.
            if (fragment.getContext() == null) return;
            if (error == null) {
                // The progress view stays on while signing in; the reply goes to a
                // LoginResponseListener for this fragment, in the same "it" language sent during
                // sign-up.
                fragment.signUpHelper.signInWithEmailAndPassword(fragment.contact, fragment.password, "it", new LoginResponseListener(fragment));
            } else {
                fragment.showProgress(false);
                // An empty error is replaced by the server_error string; any other text, such as a
                // message from the server, is shown as it is.
                Toast.makeText(fragment.getContext(), error.isEmpty() ? fragment.getString(AppResources.string.server_error) : error, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCompletedWhileNotObserving() {
        }
    }
}
