package fragmentlisteners;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * Reply to recover/start, which sends the recovery code: when showMessage is set the server's
 * text (where the code went) is shown. An account the server does not know, a wrong field or a
 * failed request goes back to the previous screen. Either way a new code can be asked again.
 */
public final class RecoverCodeCallback extends CoreResponseListener<JSONObject>
{
	public final ResetUserCodeFragment fragment;
	public final boolean showMessage;

	public RecoverCodeCallback(ResetUserCodeFragment fragment, boolean showMessage)
	{
		this.fragment = fragment;
		this.showMessage = showMessage;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// optString gives an empty string for a missing key, so code is never null here.
		String code = response.optString("code");
		if (showMessage && fragment.getContext() != null)
			Toast.makeText(fragment.getContext(), response.optString("description"), Toast.LENGTH_LONG).show();

		// Codes are compared ignoring case. Going back needs the fragment still attached to its
		// activity.
		if ((code.equalsIgnoreCase(UserController.USER_NOT_REGISTERED) || code.equalsIgnoreCase(UserController.INVALID_FIELDS))
				&& fragment.getActivity() != null)
			fragment.getActivity().onBackPressed();

		// This is cleared on every reply, success or failure, so a new code can be asked for
		// again.
		fragment.resendRequested = false;
	}

	@Override
	public void onError(VolleyError error)
	{
		// The server_error text is used when the error has no message.
		if (fragment.getContext() != null)
			(error.getMessage() != null
					? Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG)
					: Toast.makeText(fragment.getContext(), AppResources.string.server_error, Toast.LENGTH_LONG)).show();
		if (fragment.getActivity() != null)
			fragment.getActivity().onBackPressed();

		fragment.resendRequested = false;
	}
}
