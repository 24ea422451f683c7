/*
 * Handles the server reply to a request that sends a sign-up code. Both outcomes clear the
 * fragment's request-in-progress flag, and an error shows a toast and goes back. On success the
 * reply's description can be shown as a toast, with its first number prefixed by a plus sign for
 * non-email sign-ups. Replies whose code means already registered, registered by OAuth or invalid
 * fields also go back.
 */
package app.qualebex.listeners;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class SignUpCodeResponseListener extends CoreResponseListener {

    public final SignUpUserCodeFragment fragment;
    /**
     * When false, no toast appears on success; the code check and back navigation still run.
     */
    public final boolean showMessage;

    public SignUpCodeResponseListener(SignUpUserCodeFragment fragment, boolean showMessage) {
        this.fragment = fragment;
        this.showMessage = showMessage;
    }

    @Override
    public void onError(VolleyError error) {
        (error.getMessage() != null ?
            Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) :
            Toast.makeText(fragment.getContext(), AppResources.string.server_error,
                    Toast.LENGTH_LONG)
        ).show();

        fragment.signActivity.onBackPressed();

        fragment.requestInProgress = false;
    }

    @Override
    public void onSuccess(Object response) {
        final JSONObject jsonObject = (JSONObject) response;

        Log.d("SignUp_Start", jsonObject.toString());

        String code = jsonObject.optString("code");

        if (showMessage) {
            final String msg = jsonObject.optString("description");

            Toast toast;
            if (!fragment.signUpType.equals(SignActivity.SignUpType.EMAIL)) {
                // The pattern must match the whole message and captures its first run of digits;
                // for "Code sent to 3912345." it captures 3912345, and the toast reads "Code sent
                // to +3912345.".
                final Pattern pattern = Pattern.compile("[^0-9]*([0-9]+).*");
                final String nn = getMatcher(msg, pattern);

                if (nn != null && !nn.isEmpty()) {
                    // replaceAll prefixes every occurrence of that digit string, not only the
                    // first one.
                    final String sendMsg = msg.replaceAll(nn, "+" + nn);
                    toast = Toast.makeText(fragment.getContext(), sendMsg,
                            Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(fragment.getContext(), msg,
                            Toast.LENGTH_LONG);
                }

            } else {
                toast = Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_LONG);
            }

            toast.show();
        }

        if (code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED)
                || code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED_BY_OAUTH)
                || code.equalsIgnoreCase(UserController.INVALID_FIELDS)) {
            fragment.signActivity.onBackPressed();
        }

        fragment.requestInProgress = false;
    }

    private String getMatcher(String sourceString, Pattern pattern) {
        Matcher matcher = pattern.matcher(sourceString);

        // Returns null when the message has no digits, so the original text is shown unchanged.
        return matcher.matches() && !matcher.group().isEmpty() ? matcher.group(1) : null;
    }
}
