package ui.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;

/**
 * Clickable span that opens the privacy policy page in whichever app handles ACTION_VIEW for the
 * URL.
 */
final public class PrivacyPolicyLinkSpan extends ClickableSpan {

	public final TextView textView;

	public PrivacyPolicyLinkSpan(@NonNull final TextView textView) {
		super();
		this.textView = textView;
	}

	/**
	 * Performs the click action associated with this span.
	 *
	 * @param widget the clicked widget
	 */
	@Override
	public void onClick(View widget) {
		// Intent for Privacy Policy
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://publisher.example/privacy-applicazioni"));
			// This uses the stored TextView's context, not the clicked widget.
			textView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app can open the link, a short toast shows instead of the exception
			// escaping.
			Toast.makeText(this.textView.getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Makes the text underlined and in the link color.
	 *
	 * @param ds the text paint object
	 */
	@Override
	public void updateDrawState(@NonNull TextPaint ds) {
		super.updateDrawState(ds);
	}
}
