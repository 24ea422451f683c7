package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.service.DMPJSInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an alert asked for by the audience (DMP) script: the extra alert_extra holds a JSON object
 * with "title", "message" and an optional "button" label. The screen closes with the alert.
 */
public class DmpActivity extends DialogActivity implements DialogActivity.DialogEventListener
{
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String json = getIntent().getStringExtra(DMPJSInterface.ALERT_OBJECT_EXTRA);
		JSONObject alert;
		try
		{
			// A missing extra becomes an empty string, which the JSON parser rejects, so that
			// screen closes the same way as one with malformed JSON.
			alert = new JSONObject(json != null ? json : "");
		}
		catch (JSONException e)
		{
			// Nothing readable to show.
			finish();
			return;
		}
		// A missing title or message shows as empty text; only the button has a default label.
		showDialog(null, alert.optString("title"), alert.optString("message"),
				alert.optString("button", getString(AppResources.string.ok)), null, this);
	}

	@Override
	public void onConfirm()
	{
		finish();
	}

	@Override
	public void onDismiss()
	{
		finish();
	}
}
