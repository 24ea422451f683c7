/*
 * A token callback for registration. Once a token arrives, onSuccess sends the stored registration
 * fields to the sign-up call; onError passes the token failure straight to the listener. The reply
 * is read by a SignInResponse that shares this listener and holder array, so after success the
 * caller finds the new user in holder[0]. The Facebook and Google subclasses pass a fresh one-slot
 * array.
 */
package callbacks;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * Sends the registration once a token is at hand; the reply signs the new user in and is read by
 * SignInResponse, the user keeping the type it registered with.
 */
public class SignUpResponse implements CoreController.ParsedResponse<String>
{
	public final UserController controller;
	public final String deviceId;
	public final String firstName;
	public final String lastName;
	public final String msisdn;
	public final String userName;
	public final String userType;
	public final String lang;
	public final String siteUrl;
	public final String password;
	public final String profileId;
	public final String mediaGroupId;
	public final String mediaType;
	public final CoreController.ParsedResponse<UserModel> listener;
	/**
	 * SignInResponse writes to index 0 on success, so this array needs at least one slot.
	 */
	public final UserModel[] holder;

	public SignUpResponse(UserController controller, String deviceId, String firstName, String lastName, String msisdn, String userName, String userType,
						  String lang, String siteUrl, String password, String profileId, String mediaGroupId, String mediaType,
						  CoreController.ParsedResponse<UserModel> listener, UserModel[] holder)
	{
		this.controller = controller;
		this.deviceId = deviceId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.msisdn = msisdn;
		this.userName = userName;
		this.userType = userType;
		this.lang = lang;
		this.siteUrl = siteUrl;
		this.password = password;
		this.profileId = profileId;
		this.mediaGroupId = mediaGroupId;
		this.mediaType = mediaType;
		this.listener = listener;
		this.holder = holder;
	}

	@Override
	public void onSuccess(String token)
	{
		// The listener also serves as the reply handler's error listener. userType is passed along
		// so that a reply without a type keeps the type the user registered with.
		controller.getRest().signUp(token, "com.example.app", controller.sdkVersion, "7.5.4", deviceId, firstName, lastName, msisdn, userName,
				userType, lang, siteUrl, password, profileId, mediaGroupId, mediaType, new SignInResponse(controller, listener, holder, userName, userType, listener));
	}

	@Override
	public void onError(String error)
	{
		listener.onError(error);
	}
}
