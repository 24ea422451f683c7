/*
 * Copies a profile reply into the UserProfileFragment and then marks the form as unchanged.
 * onSuccess fills, in order, the text inputs, the gender spinner, the switches, the picture or the
 * initials placeholder, the address and the field restrictions. It then sets userModel from the
 * session, clears dirtyFlags, refreshes the confirm button and hides the progress. onError hides
 * the progress and shows the message as a toast when the fragment still has a context.
 */
package listeners;

import android.location.Address;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.GenderSelectedListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the profile form with the user's data: {first_name, last_name, year, gender ("", "M",
 * "F"), biography, city, street, street_number, latitude, longitude, show_last_name, show_year,
 * hide_zone, has_password, image, disabled_fields[]}. The fields the server names in
 * disabled_fields cannot be changed. Nothing counts as changed once the form is filled.
 */
public final class UserDataCallback implements CoreController.ParsedResponse<JSONObject>
{
	public final UserProfileFragment fragment;

	public UserDataCallback(UserProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject user)
	{
		// A reply that arrives after the fragment lost its context is dropped before any view is
		// touched, so the progress stays as it was.
		if (fragment.getContext() == null)
			return;
		fragment.firstNameInput.setText(user.optString("first_name"));
		fragment.lastNameInput.setText(user.optString("last_name"));
		fragment.yearInput.setText(user.optString("year"));
		fragment.bioInput.setText(user.optString("biography"));

		fragment.gender = user.optString("gender");
		// indexOf gives -1 for a gender not in GENDER_VALUES, and Math.max turns that into 0, so
		// an unknown value selects the first entry instead of an invalid position.
		fragment.genderSpinner.setSelection(Math.max(Arrays.asList(GenderSelectedListener.GENDER_VALUES).indexOf(fragment.gender), 0));

		fragment.lastNameSwitch.setChecked(user.optBoolean("show_last_name"));
		fragment.yearSwitch.setChecked(user.optBoolean("show_year"));
		fragment.zoneSwitch.setChecked(user.optBoolean("hide_zone"));
		// A reply without has_password counts as having one, because the fallback is true.
		fragment.hasPassword = user.optBoolean("has_password", true);

		String image = user.optString("image");
		// optString gives an empty string for a missing or empty image, which leads to the
		// initials placeholder.
		if (!image.isEmpty())
		{
			ImageLoader.loadUrlWithMask(image, AppResources.drawable.placeholder_mask_80, AppResources.drawable.default_user, (ImageViewWithMask) fragment.profileImage);
			fragment.placeholderName.setVisibility(View.GONE);
		}
		else
		{
			// Missing name parts come in as empty strings, so a reply with only first_name passes
			// that name followed by a space.
			fragment.placeholderName.setText(UserUtils.getAuthorPlaceholder(user.optString("first_name") + " " + user.optString("last_name")));
			fragment.placeholderName.setVisibility(View.VISIBLE);
		}

		// The null fallback keeps absent address keys as null rather than empty, and the city
		// check below relies on that.
		fragment.city = user.optString("city", null);
		fragment.street = user.optString("street", null);
		fragment.streetNumber = user.optString("street_number", null);
		if (fragment.city != null && !fragment.city.isEmpty())
		{
			Address address = new Address(Locale.ITALY);
			address.setLocality(fragment.city);
			address.setThoroughfare(fragment.street);
			address.setSubThoroughfare(fragment.streetNumber);
			// Coordinates are set only when both keys are present, so a half-filled pair leaves
			// the address without any position.
			if (user.has("latitude") && user.has("longitude"))
			{
				address.setLatitude(user.optDouble("latitude"));
				address.setLongitude(user.optDouble("longitude"));
			}
			fragment.showAddress(address);
		}

		ArrayList<String> disabled = new ArrayList<>();
		JSONArray fields = user.optJSONArray("disabled_fields");
		// Without disabled_fields an empty list is still passed on, so no field is restricted.
		if (fields != null)
		{
			for (int i = 0; i < fields.length(); i++)
				disabled.add(fields.optString(i));
		}
		UserProfileFragment.applyFieldRestrictions(fragment, disabled);

		// userModel is assigned only after every field is filled, and YearSetListener raises a
		// flag only once userModel is non-null.
		fragment.userModel = fragment.session.getUser();
		// Clearing the flags last leaves the filled form counted as unchanged.
		Arrays.fill(fragment.dirtyFlags, false);
		fragment.updateConfirmButton(fragment.dirtyFlags);
		fragment.setProgressVisible(false);
	}

	@Override
	public void onError(String error)
	{
		// The progress is hidden even when the fragment is detached, and the toast needs a
		// context.
		fragment.setProgressVisible(false);
		if (fragment.getContext() != null)
			Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
	}
}
