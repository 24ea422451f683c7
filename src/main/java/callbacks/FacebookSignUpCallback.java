package callbacks;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * Registers a Facebook account once a token is at hand: the account type is "oauth_facebook" and the
 * Facebook token stands in for the password. The reply signs the new user in and is read by
 * FacebookSignInResponse.
 */
public final class FacebookSignUpCallback implements CoreController.ParsedResponse<String>
{
	public final UserController controller;
	public final String oauthToken;
	public final String lastName;
	public final String msisdn;
	public final String lang;
	public final String siteUrl;
	public final String profileId;
	public final String mediaGroupId;
	public final String firstName;
	public final String mediaType;
	public final CoreController.ParsedResponse<UserModel> listener;

	public FacebookSignUpCallback(UserController controller, String oauthToken, String lastName, String msisdn, String lang, String siteUrl,
							  String profileId, String mediaGroupId, String firstName, String mediaType, CoreController.ParsedResponse<UserModel> listener)
	{
		this.controller = controller;
		this.oauthToken = oauthToken;
		this.lastName = lastName;
		this.msisdn = msisdn;
		this.lang = lang;
		this.siteUrl = siteUrl;
		this.profileId = profileId;
		this.mediaGroupId = mediaGroupId;
		this.firstName = firstName;
		this.mediaType = mediaType;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String token)
	{
		String deviceId = GuestSessionCtrl.getDeviceId(controller.context);
		controller.getRest().signUp(token, "com.example.app", controller.sdkVersion, "7.5.4", deviceId, firstName, lastName, msisdn, null,
				"oauth_facebook", lang, siteUrl, oauthToken, profileId, mediaGroupId, mediaType,
				new FacebookSignInResponse(controller, listener, new UserModel[1], listener));
	}

	@Override
	public void onError(String error)
	{
		listener.onError(error);
	}
}
