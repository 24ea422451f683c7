package callbacks;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * Reply to user/signin with a Facebook account, of type "oauth_facebook". An account the server does not know
 * gives the error USER_NOT_REGISTERED, on which the screen opens the registration.
 */
public final class FacebookSignInResponse extends SignInResponse
{
	public FacebookSignInResponse(UserController controller, CoreController.ParsedResponse<?> errorListener, UserModel[] holder, CoreController.ParsedResponse<UserModel> listener)
	{
		// No user name is passed, so the e-mail fallback in SignInResponse never applies; this
		// type fills a reply without one.
		super(controller, errorListener, holder, null, "oauth_facebook", listener);
	}
}
