package listeners;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * Reply to recover/password: the server's text is shown, and once the new password is set the
 * recovery screen closes, back to the sign-in. A wrong code goes back to the code page, for
 * another one.
 */
public final class RecoverPasswordResponse extends CoreResponseListener<JSONObject>
{
	public final ResetPasswordFragment fragment;

	public RecoverPasswordResponse(ResetPasswordFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		if (fragment.getContext() == null)
			return;
		Toast.makeText(fragment.getContext(), response.optString("description"), Toast.LENGTH_LONG).show();
		if (response.optBoolean("success") && fragment.getActivity() != null)
			fragment.getActivity().finish();
		else if ("INVALID_CODE".equals(response.optString("code")))
			fragment.getParentFragmentManager().popBackStack();
	}

	@Override
	public void onError(VolleyError error)
	{
		if (fragment.getContext() == null)
			return;
		(error.getMessage() != null
				? Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG)
				: Toast.makeText(fragment.getContext(), AppResources.string.server_error, Toast.LENGTH_LONG)).show();
	}
}
