package app.qualebex.listeners;

import android.widget.Toast;

import java.util.Arrays;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.network.CoreController;

/**
 * Result of saving the profile form. In the sign-up flow a saved profile ends the sign-up; when
 * editing, the form stays and counts as saved.
 */
public final class ProfileUpdateCallback implements CoreController.ParsedResponse<String> {

	public final UserProfileFragment fragment;

	public ProfileUpdateCallback(final UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String reply) {
		// A detached fragment has no context; nothing is touched then.
		if (fragment.getContext() == null) return;
		fragment.progressBar.setProgress(100);
		fragment.setProgressVisible(false);
		// Clearing every flag makes the confirm button treat the whole form as saved.
		Arrays.fill(fragment.dirtyFlags, false);
		fragment.updateConfirmButton(fragment.dirtyFlags);
		// The session takes the saved name, picture and zone, which the Profilo tab shows.
		fragment.userCtrl.getUpdatedUserData(new CoreController.ParsedResponse<UserModel>() {
			@Override
			public void onSuccess(UserModel user) {
				// The context is checked again because this reply can come after the fragment is
				// detached.
				if (fragment.getContext() != null) fragment.session.updateSessionDetails(fragment, user, fragment.getContext());
			}

			// A failed refresh leaves the session as it was; the save itself still counts as done.
			@Override
			public void onError(String error) {
			}
		});

		// Signing up, the thank-you page came before the profile: the sign-up is over.
		if (!fragment.profileMode && fragment.getActivity() instanceof ProfileEventListener) {
			((ProfileEventListener) fragment.getActivity()).onSkipButton();
		} else {
			Toast.makeText(fragment.getContext(), AppResources.string.profile_update_success, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(String reply) {
		if (fragment.getContext() == null) return;
		fragment.setProgressVisible(false);
		// A null or empty reply, such as the "" from a photo upload whose reply was not JSON,
		// shows the generic error text.
		String message = reply != null && !reply.isEmpty() ? reply : fragment.getString(AppResources.string.unknown_error);
		Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
	}
}
