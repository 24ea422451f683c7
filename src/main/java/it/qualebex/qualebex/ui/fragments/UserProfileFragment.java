/*
 * Profile edit screen. onCreateView inflates the layout, binds every input to small listener
 * objects that each get this fragment and an integer code, starts an embedded map, and requests
 * the user's data behind a progress overlay. A ten-entry boolean array records which editable
 * values differ from the loaded user. Text watchers, switches, the image pickers and the address
 * flow set entries in it and call updateConfirmButton, and isDataUpdated reads the same array.
 * buildProfileMap collects the current field values into a map keyed by field name. The MapView's
 * lifecycle is forwarded by hand, and a fused location callback is replaced on each request and
 * removed on destroy.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.GenderSelectedListener;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.BlockingTouchListener;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import callbacks.AddressMapCallback;
import callbacks.MapReadyCallback;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import listeners.LocationPermissionCallback;
import listeners.MapResultCallback;
import app.qualebex.listeners.ProfileClickListener;
import listeners.ProfileLocationCallback;
import listeners.ProfileSwitchListener;
import listeners.ProfileTextWatcher;
import listeners.UserDataCallback;
import listeners.YearPickerDialog;
import listeners.YearSetListener;

public class UserProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {

    /**
     * Read from the "navigation_key" argument; when true the divider above the delete row is
     * hidden.
     */
    public boolean navigationMode;
    public String imagePath = null;
    public AppCompatImageView profileImage;
    public AppCompatEditText profileInfo;
    public String avatarId;
    public UserCtrl userCtrl;

    public String city;
    public String street;
    public String streetNumber;

    public QualeBexTextView placeholderName;

    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText yearInput;
    public Spinner genderSpinner;

    public boolean pendingFlag;

    public QualeBexTextView mapAddressText;
    public QualeBexTextView mapAddressError;
    public View addressContainer;
    public View mapContainer;
    public View mapButtonContainer;

    public MapView mapView;
    public EditText bioInput;
    public QualeBexTextView bioMaxWords;
    public SwitchCompat lastNameSwitch;
    public SwitchCompat yearSwitch;
    public SwitchCompat zoneSwitch;
    public View confirmButtonContainer;
    public QualeBexTextView confirmButton;

    /**
     * Read from the "profile.key" argument. When false, the confirm button is always active and
     * isDataUpdated always returns true. When true, the delete-account row is shown.
     */
    public boolean profileMode;
    /**
     * Set by applyFieldRestrictions when any address part is locked; while it is true,
     * onLocationPicker does not open the map.
     */
    public boolean hasAddress;
    public boolean userAddressFlag = true;

    public PermissionRequestListener permissionListener;

    public CityHelper cityHelper;
    public Geocoder geocoder;
    public MarkerOptions markerOptions;

    public View progressContainer;
    public ProgressBar progressBar;

    public FilePicker filePicker;
    public UserModel userModel;

    public QualeBexSession session;
    /**
     * Sent as "1" or "0" under has_password in buildProfileMap.
     */
    public boolean hasPassword = true;

    public static final int NONE = 0;

    /**
     * Entries for the gender spinner in display order. The gender string below starts empty and is
     * put into the profile map as it is.
     */
    public final String[] genderOptions = {"Non mostrare", "Maschio", "Femmina"};

    public String gender = "";

    // one entry per editable profile value; index 6 is the address, index 9 the image
    public final boolean[] dirtyFlags = new boolean[10];

    public ProfileLocationCallback locationCallback;


    /**
     * Registered while the fragment is being constructed, because the Activity Result API only
     * accepts registration before the fragment reaches STARTED. MapResultCallback handles the
     * returned intent.
     */
    public final ActivityResultLauncher<Intent> mapLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MapResultCallback(this));

    // Disables every field whose key is contained in the given list
    public static void applyFieldRestrictions(UserProfileFragment fragment, ArrayList<String> disabledFields) {
        fragment.firstNameInput.setEnabled(!disabledFields.contains("first_name"));
        fragment.lastNameInput.setEnabled(!disabledFields.contains("last_name"));
        fragment.yearInput.setEnabled(!disabledFields.contains("year"));
        fragment.genderSpinner.setEnabled(!disabledFields.contains("gender"));
        // The address has no single view of its own: if any of street, street_number or city is
        // locked, hasAddress becomes true. This overwrites any earlier value, and it blocks the
        // map picker in onLocationPicker.
        fragment.hasAddress = disabledFields.contains("street")
                || disabledFields.contains("street_number")
                || disabledFields.contains("city");
        fragment.bioInput.setEnabled(!disabledFields.contains("biography"));
        fragment.lastNameSwitch.setEnabled(!disabledFields.contains("show_last_name"));
        fragment.yearSwitch.setEnabled(!disabledFields.contains("show_year"));
        fragment.zoneSwitch.setEnabled(!disabledFields.contains("hide_zone"));
    }

    // The button is active outside the profile mode or when at least one value changed
    public final void updateConfirmButton (boolean[] dirtyFlags) {
        // The !profileMode test sits inside the loop, so outside profile mode the first pass
        // returns active. In profile mode with all ten flags false, the loop falls through to the
        // deactivated look. An empty array would skip the loop and draw deactivated even outside
        // profile mode.
        for (boolean dirtyFlag : dirtyFlags) {
            if (dirtyFlag || !profileMode) {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), AppResources.color.buttonActiveTextColor));
                confirmButtonContainer.setBackground(ContextCompat.getDrawable(confirmButtonContainer.getContext(), AppResources.drawable.button_active));
                return;
            }
        }
        confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), AppResources.color.buttonDeactivatedTextColor));
        confirmButtonContainer.setBackground(ContextCompat.getDrawable(confirmButtonContainer.getContext(), AppResources.drawable.button_deactivated));
    }

    /**
     * Text fields are sent as typed and switches as "1" or "0". city, street and streetNumber are
     * taken from the fields, and they may be null if no address was chosen. image is added only
     * when an avatar id was picked, so its absence means no avatar in the map.
     */
    public final HashMap<String, String> buildProfileMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_name", firstNameInput.getText().toString());
        map.put("last_name", lastNameInput.getText().toString());
        map.put("has_password", hasPassword ? "1" : "0");
        map.put("city", city);
        // The province is looked up from the city through cityHelper, which onCreateView creates
        // only when an activity is attached.
        map.put("province", cityHelper.getProvinceForCity(city));
        map.put("street", street);
        map.put("street_number", streetNumber);
        map.put("show_last_name", lastNameSwitch.isChecked() ? "1" : "0");
        map.put("show_year", yearSwitch.isChecked() ? "1" : "0");
        map.put("hide_zone", zoneSwitch.isChecked() ? "1" : "0");
        map.put("gender", gender);
        map.put("year", yearInput.getText().toString());
        map.put("biography", bioInput.getText().toString());
        if (avatarId != null) {
            map.put("image", avatarId);
        }
        return map;
    }

    /**
     * The dialog is preset to today's year, month and day. The same Calendar and a "yyyy"
     * formatter are passed to YearSetListener, which handles the chosen date.
     */
    public final void showYearPicker() {
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy", Locale.getDefault());

        YearPickerDialog datePickerDialog = new YearPickerDialog(this,
                getActivity(),
                AppResources.style.YearDialog,
                new YearSetListener(this, calendar, dateFormatter),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.show();
    }

    /**
     * Swaps the address input for the map panel and writes the one-line address. It then marks
     * index 6 dirty only if the text differs from the stored address ignoring case, so "Via Roma
     * 1" against "via roma 1" counts as unchanged. The check is skipped until userModel has
     * loaded.
     */
    public final void showAddress(Address address) {
        addressContainer.setVisibility(View.GONE);
        mapButtonContainer.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);

        mapAddressText.setText(MapUtil.getSingleLineAddress(mapAddressText.getContext(), address));
        if (userModel != null) {
            dirtyFlags[6] = !mapAddressText.getText().toString().equalsIgnoreCase(userModel.getAddress());
            updateConfirmButton(dirtyFlags);
        }

        // The map is updated later through AddressMapCallback, once the GoogleMap instance is
        // ready.
        mapView.getMapAsync(new AddressMapCallback(5, this, address));
    }

    public final void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.layout.fragment_user_profile, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.showBack();
        }

        // Without arguments, both modes keep their default of false: no delete row, and the
        // confirm button is always active.
        if (getArguments() != null) {
            this.navigationMode = getArguments().getBoolean("navigation_key");
            this.profileMode = getArguments().getBoolean("profile.key");
        }

        this.userCtrl = new UserCtrl(this);
        this.session = QualeBexSession.getInstance(getContext());

        // Reverse geocoding uses the Italian locale regardless of the device setting.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();

        if (getActivity() != null) {
            cityHelper = CityHelper.newInstance(getActivity());
        }

        this.profileImage = view.findViewById(AppResources.id.user_profile_image);
        this.profileInfo = view.findViewById(AppResources.id.user_profile_info);
        this.placeholderName = view.findViewById(AppResources.id.profile_placeholder_name);
        firstNameInput = view.findViewById(AppResources.id.profile_user_name);
        lastNameInput = view.findViewById(AppResources.id.profile_user_last_name);
        genderSpinner = view.findViewById(AppResources.id.profile_user_gender);
        yearInput = view.findViewById(AppResources.id.profile_user_year);
        EditText addressInput = view.findViewById(AppResources.id.user_profile_address);
        mapAddressText = view.findViewById(AppResources.id.user_profile_map_address);
        addressContainer = view.findViewById(AppResources.id.user_profile_address_container);
        mapContainer = view.findViewById(AppResources.id.profile_map_container);
        mapButtonContainer = view.findViewById(AppResources.id.user_profile_map_btn_container);
        // The fragment instance can outlive its view. A MapView left over from an earlier
        // onCreateView is therefore stopped and destroyed before the field is pointed at the new
        // one.
        if (mapView != null) {
            mapView.onStop();
            mapView.onDestroy();
        }
        mapView = view.findViewById(AppResources.id.map_view);
        AppCompatImageView addressClose = view.findViewById(AppResources.id.user_profile_address_close_btn);
        bioInput = view.findViewById(AppResources.id.profile_user_bio);
        bioMaxWords = view.findViewById(AppResources.id.profile_user_bio_max_words);
        mapAddressError = view.findViewById(AppResources.id.map_address_error);
        lastNameSwitch = view.findViewById(AppResources.id.profile_user_last_ame_switch);
        yearSwitch = view.findViewById(AppResources.id.profile_user_birth_switch);
        zoneSwitch = view.findViewById(AppResources.id.profile_user_zone_switch);
        // Each listener class takes this fragment and an integer code. Different controls served
        // by the same class get different codes: 0, 1 and 2 for the three switches here.
        lastNameSwitch.setOnCheckedChangeListener(new ProfileSwitchListener(this, 0));
        yearSwitch.setOnCheckedChangeListener( new ProfileSwitchListener(this, 1));
        zoneSwitch.setOnCheckedChangeListener( new ProfileSwitchListener(this,2));


        // A MapView only works if its lifecycle is forwarded by hand: onCreate and onStart here,
        // then onResume, onPause, onLowMemory and onDestroy in the overrides below.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        mapView.getMapAsync(new MapReadyCallback(this, 5));

        profileInfo.setEnabled(false);

        addressInput.setOnClickListener(new ProfileClickListener(this, 3));

        mapButtonContainer.setOnClickListener(new ProfileClickListener(this, 4));

        UserRowView deleteAccountBtn = view.findViewById(AppResources.id.row_delete_account);
        deleteAccountBtn.setTitleColor(ContextCompat.getColor(view.getContext(), AppResources.color.notification_alert));
        deleteAccountBtn.setOnSectionClickListener(new ProfileClickListener(this, 5));
        // Deleting the account is offered only when editing an existing profile.
        deleteAccountBtn.setVisibility(profileMode ? View.VISIBLE: View.GONE);

        view.findViewById(AppResources.id.profile_user_delete_div_line).setVisibility(navigationMode ? View.GONE: View.VISIBLE);

        progressContainer = view.findViewById(AppResources.id.progress_container);
        progressBar = view.findViewById(AppResources.id.progress);
        // The overlay gets its own touch listener so it handles touches while it is visible.
        progressContainer.setOnTouchListener(new BlockingTouchListener(this, 9));

        // The word counter starts at 150; ProfileTextWatcher with code 0 is attached to the bio
        // below.
        bioMaxWords.setText(String.valueOf(150));


        yearInput.setOnClickListener(new ProfileClickListener(this, 6));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, genderOptions);
        genderSpinner.setAdapter(adapter);
        genderSpinner.setOnItemSelectedListener(new GenderSelectedListener(this, 3));

        bioInput.addTextChangedListener(new ProfileTextWatcher(this, 0));

        CardView bioContainer = view.findViewById(AppResources.id.profile_user_bio_bkg);
        bioContainer.setOnClickListener(new ProfileClickListener(this, 7));

        Typeface custom_font = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Figtree-Regular.ttf");
        firstNameInput.setTypeface(custom_font);
        lastNameInput.setTypeface(custom_font);
        yearInput.setTypeface(custom_font);
        mapAddressText.setTypeface(custom_font);
        bioInput.setTypeface(custom_font);

        firstNameInput.addTextChangedListener(new ProfileTextWatcher(this, 1));
        lastNameInput.addTextChangedListener(new ProfileTextWatcher(this, 2));

        AppCompatImageView calendarIcon = view.findViewById(AppResources.id.profile_user_calendar_picker);
        calendarIcon.setOnClickListener(new ProfileClickListener(this, 0));

        confirmButton = view.findViewById(AppResources.id.user_profile_confirm_btn);
        confirmButtonContainer = view.findViewById(AppResources.id.user_profile_confirm_btn_container);
        confirmButtonContainer.setOnClickListener(new ProfileClickListener(this, 1));

        ImageView addImageBtn = view.findViewById(AppResources.id.user_profile_image_upload);
        addImageBtn.setOnClickListener(new ProfileClickListener(this, 2));

        // The overlay is shown before the request, and UserDataCallback receives the loaded data.
        setProgressVisible(true);
        this.userCtrl.getUserData(new UserDataCallback(this));

        if (MainAppLauncher.isShowFeedWizard()) {
            view.bringToFront();
        }

        return view;
    }

    /**
     * Runs after the camera has written to imagePath, which onFileCreated sets. The photo is
     * compressed, imagePath is replaced by the compressed path, and the image is shown masked. If
     * the context or path is missing, flag 9 falls back to whether the user already had an image,
     * and the name placeholder comes back.
     */
    public void captureImage() {
        if (getContext() != null && imagePath != null) {
            imagePath = ImageLoader.compress(getContext(), Uri.parse(imagePath));
            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);
            if (userModel != null) {
                dirtyFlags[9] = true;
                updateConfirmButton(dirtyFlags);
            }
            placeholderName.setVisibility(View.GONE);
        }
        else {
            if (userModel != null) {
                dirtyFlags[9] = userModel.isHasImage();
                updateConfirmButton(dirtyFlags);
            }
            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same rule as updateConfirmButton: in profile mode, true only if some flag is
     * set; otherwise always true.
     */
    public boolean isDataUpdated() {
        if(profileMode) {
            for (boolean dirtyState : dirtyFlags) {
                if (dirtyState) {
                    return true;
                }
            }
            return false;
        }
        else {
            return true;
        }
    }

    public boolean isUserAddress() {
        return userAddressFlag;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity might not implement PermissionRequestListener. In that case the failed
        // cast leaves the field null, and onGpsLocation then does nothing.
        try {
            permissionListener = (PermissionRequestListener) context;
        } catch (Exception e) {
            permissionListener = null;
        }
    }

    @Override
    public void onDestroy() {
        // Location updates are removed so the callback, which holds this fragment, stops being
        // called once the fragment is gone.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
    }

    @Override
    public void onFileCreated(String path) {
        // Only stores the path; captureImage reads and compresses it later.
        this.imagePath = path;
    }

    public void onGpsLocation() {
        if (permissionListener != null) {
            permissionListener.requestPermissionCallback(new LocationPermissionCallback(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
        }
    }

    public void onLocationPicker() {
        // The map picker opens only while no address part is locked.
        if (!hasAddress) {
            Intent intent = new Intent(getContext(), MapActivity.class);
            mapLauncher.launch(intent);
        }
    }

    @SuppressLint("MissingPermission")
    public void onLocationRequest() {
        // The builder starts with high accuracy and a Long.MAX_VALUE interval, but the later
        // setters win: the request ends up balanced power with a 60000 ms, or one minute,
        // interval.
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, Long.MAX_VALUE)
                .setWaitForAccurateLocation(false)
                .setIntervalMillis(60000L)
                .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .build();

        // Any earlier callback is removed first, so repeated requests replace the update stream
        // instead of adding a second one.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }
        locationCallback = new ProfileLocationCallback(this);
        if (getContext() != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Takes the gallery result. A URI is compressed into imagePath, shown masked, and marks the
     * image dirty. A missing intent, URI or context falls back to the user's existing-image state,
     * as in captureImage.
     */
    public void photoPicker(Intent data) {
        if (getContext() != null && data != null && data.getData() != null) {
            imagePath = ImageLoader.compress(getContext(), data.getData());
            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);
            if (userModel != null) {
                dirtyFlags[9] = true;
                updateConfirmButton(dirtyFlags);
            }
            placeholderName.setVisibility(View.GONE);
        } else {
            if (userModel != null) {
                dirtyFlags[9] = userModel.isHasImage();
                updateConfirmButton(dirtyFlags);
            }
            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Choosing an avatar clears imagePath, so that an earlier photo path is not left next to the
     * avatar id that buildProfileMap sends under "image".
     */
    public void selectAvatar(Intent data) {
        if (data != null) {
            // The avatar id and link come from the "AVATAR_ID" and "AVATAR_LINK" extras. The link
            // is loaded with a placeholder and a default user image.
            this.imagePath = null;
            avatarId = data.getStringExtra("AVATAR_ID");
            ImageLoader.loadUrlWithMask(data.getStringExtra("AVATAR_LINK"),
                    AppResources.drawable.placeholder_mask_80,
                    AppResources.drawable.default_user, (ImageViewWithMask) profileImage);
            if (userModel != null) {
                dirtyFlags[9] = true;
                updateConfirmButton(dirtyFlags);
            }
            placeholderName.setVisibility(View.GONE);
        } else {
            if (userModel != null) {
                dirtyFlags[9] = userModel.isHasImage();
                updateConfirmButton(dirtyFlags);
            }
            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forces the soft keyboard to toggle. Any failure is swallowed, so the call never throws to
     * the caller.
     */
    public void showKeyboard() {
        if (getActivity() != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } catch (Exception ignored) {
            }
        }
    }

}
