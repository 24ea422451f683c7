/*
 * Handles the server reply to a sign-up verification code check. An error shows the error message,
 * or a generic server error text when there is none. A reply with success true moves the sign
 * activity to password creation with the contact, code and sign-up type. Any other reply clears
 * the six digit inputs, puts focus back on the first one and shows the reply's description.
 */
package app.qualebex.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class SignUpCodeCheckListener extends CoreResponseListener {

    public final SignUpUserCodeFragment fragment;

    public SignUpCodeCheckListener(SignUpUserCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        (error.getMessage() != null ?
                Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) :
                Toast.makeText(fragment.getContext(), AppResources.string.server_error,
                        Toast.LENGTH_LONG)
        ).show();
    }

    @Override
    public void onSuccess(Object response) {
        final JSONObject jsonObject = (JSONObject) response;

        Log.d("SignUp_Check", jsonObject.toString());

        // optString gives an empty string for a missing key, so a reply with no success field
        // takes the failure branch, and one with no description shows an empty toast.
        String success = jsonObject.optString("success");
        String msg = jsonObject.optString("description");

        if (success.equalsIgnoreCase("true")) {
            fragment.signActivity.createPassword(
                    fragment.contact,
                    fragment.verificationCode,
                    fragment.signUpType
            );
        } else {
            final AppCompatEditText[] editText = {
                    fragment.digitInput1,
                    fragment.digitInput2,
                    fragment.digitInput3,
                    fragment.digitInput4,
                    fragment.digitInput5,
                    fragment.digitInput6,
            };

            // Clears focus from every box before focusing the first, so input starts again from
            // digit one.
            for (AppCompatEditText codeEditText : editText) {
                codeEditText.setText("");
                codeEditText.clearFocus();
            }

            if (editText[0] != null) {
                editText[0].requestFocus();
            }
            Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
