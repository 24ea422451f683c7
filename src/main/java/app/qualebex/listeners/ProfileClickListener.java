/*
 * One click handler class serves several controls of the user profile fragment, and the index
 * chosen at construction selects the action: year picker, save, avatar choice, location picker,
 * GPS location, account deletion, or bio editing. The save branch checks first name, last name,
 * street, street number and city in that order, and stops at the first failure with a message. It
 * then shows progress and sends the profile map through the user controller, with a different call
 * and callback when an image path is set. All work runs on the fragment's own fields and methods.
 */
package app.qualebex.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.utils.FilePicker;

import java.util.HashMap;

public final class ProfileClickListener implements View.OnClickListener {
    public final int index;
    public final UserProfileFragment fragment;

    public ProfileClickListener(UserProfileFragment userProfileFragment, int i) {
        this.index = i;
        this.fragment = userProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        UserProfileFragment userProfileFragment = this.fragment;
        // Indices 0 to 6 have their own cases; any other value, for example 7, edits the bio.
        switch (this.index) {
            case 0:
                // The year picker opens only while the year field is enabled.
                if (userProfileFragment.yearInput.isEnabled()) {
                    userProfileFragment.showYearPicker();
                    return;
                }
                return;
            case 1:
                // When isDataUpdated reports no change, the save click does nothing.
                if (userProfileFragment.isDataUpdated()) {
                    String firstName = userProfileFragment.firstNameInput.getText().toString();
                    String lastName = userProfileFragment.lastNameInput.getText().toString();
                    // length() < 1 rejects only empty strings, so a name made of a single space
                    // passes.
                    if (firstName.length() < 1) {
                        Toast.makeText(userProfileFragment.getContext(), AppResources.string.name_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (lastName.length() < 1) {
                        Toast.makeText(userProfileFragment.getContext(), AppResources.string.surname_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String street = userProfileFragment.street;
                    if (street == null || street.isEmpty()) {
                        // The toast is shown only while the map is hidden; the
                        // inline error text is always set.
                        if (userProfileFragment.mapContainer.getVisibility() == View.GONE) {
                            Toast.makeText(userProfileFragment.getContext(), userProfileFragment.getString(AppResources.string.new_content_street_missing), Toast.LENGTH_SHORT).show();
                        }
                        userProfileFragment.mapAddressError.setText(userProfileFragment.getString(AppResources.string.new_content_street_missing));
                        return;
                    }
                    String streetNumber = userProfileFragment.streetNumber;
                    // The same error view receives the street number and city messages, each one
                    // replacing the earlier text.
                    TextView textView = userProfileFragment.mapAddressError;
                    if (streetNumber == null || streetNumber.isEmpty()) {
                        if (userProfileFragment.mapContainer.getVisibility() == View.GONE) {
                            Toast.makeText(userProfileFragment.getContext(), userProfileFragment.getString(AppResources.string.new_content_street_code_missing), Toast.LENGTH_SHORT).show();
                        }
                        textView.setText(userProfileFragment.getString(AppResources.string.new_content_street_code_missing));
                        return;
                    }
                    String city = userProfileFragment.city;
                    if (city == null || city.isEmpty()) {
                        if (userProfileFragment.mapContainer.getVisibility() == View.GONE) {
                            Toast.makeText(userProfileFragment.getContext(), userProfileFragment.getString(AppResources.string.new_content_location_missing), Toast.LENGTH_SHORT).show();
                        }
                        textView.setText(userProfileFragment.getString(AppResources.string.new_content_location_missing));
                        return;
                    }
                    String imagePath = userProfileFragment.imagePath;
                    // Progress is shown before either update call, so both branches start with it
                    // visible.
                    userProfileFragment.setProgressVisible(true);
                    // With an image path, the map gets an extra image entry and is sent through
                    // the overload that also takes the fragment, with ProfileImageUpdateCallback.
                    // Without one, the bar is set to 30 and the plain update runs with
                    // ProfileUpdateCallback.
                    if (imagePath != null) {
                        HashMap profileMap = userProfileFragment.buildProfileMap();
                        profileMap.put("image", userProfileFragment.imagePath);
                        userProfileFragment.userCtrl.updateUserData(profileMap, userProfileFragment, new ProfileImageUpdateCallback(userProfileFragment));
                        return;
                    } else {
                        HashMap profileMap = userProfileFragment.buildProfileMap();
                        userProfileFragment.progressBar.setProgress(30);
                        userProfileFragment.userCtrl.updateUserData(profileMap, new ProfileUpdateCallback(userProfileFragment));
                        return;
                    }
                }
                return;
            case 2:
                // The FilePicker is created on the first avatar tap and reused afterwards. The
                // cast requires the host activity to be a ProfileActivity.
                if (userProfileFragment.filePicker == null) {
                    userProfileFragment.filePicker = new FilePicker((ProfileActivity) userProfileFragment.getActivity(), userProfileFragment);
                }
                // Four options with cancel last. The item listener gets the fragment and 3, and is
                // told which entry was picked.
                CharSequence[] options = {userProfileFragment.getString(AppResources.string.choose_avatar), userProfileFragment.getString(AppResources.string.take_photo), userProfileFragment.getString(AppResources.string.choose_photo_from_lib), userProfileFragment.getString(AppResources.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(userProfileFragment.getContext());
                builder.setTitle(AppResources.string.content_add_new_media);
                builder.setItems(options, new com.facebook.login.PhotoChoiceClickListener(userProfileFragment, 3));
                builder.show();
                return;
            case 3:
                userProfileFragment.onLocationPicker();
                return;
            case 4:
                userProfileFragment.onGpsLocation();
                return;
            case 5:
                userProfileFragment.getClass();
                // Opens the account deletion screen with no extras.
                userProfileFragment.startActivity(new Intent(userProfileFragment.getContext(), DeleteAccountActivity.class));
                return;
            case 6:
                // Unlike index 0, this opens the year picker without checking whether the year
                // field is enabled.
                userProfileFragment.showYearPicker();
                return;
            default:
                // The bio gets focus and the keyboard only while the field is enabled.
                if (userProfileFragment.bioInput.isEnabled()) {
                    userProfileFragment.bioInput.requestFocus();
                    userProfileFragment.showKeyboard();
                    return;
                }
                return;
        }
    }
}
