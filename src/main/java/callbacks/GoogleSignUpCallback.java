package callbacks;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * Registers a Google account once a token is at hand: the account type is "oauth_google" and the
 * Google token stands in for the password.
 */
public final class GoogleSignUpCallback extends SignUpResponse
{
	public GoogleSignUpCallback(UserController controller, String oauthToken, String lastName, String msisdn, String lang, String siteUrl,
							  String profileId, String mediaGroupId, String firstName, String mediaType, CoreController.ParsedResponse<UserModel> listener)
	{
		// The arguments are put in SignUpResponse's order, first name first. The user name is
		// null, the OAuth token fills the password slot, and a fresh one-element holder takes the
		// signed-in user.
		super(controller, GuestSessionCtrl.getDeviceId(controller.context), firstName, lastName, msisdn, null, "oauth_google", lang, siteUrl,
				oauthToken, profileId, mediaGroupId, mediaType, listener, new UserModel[1]);
	}
}
