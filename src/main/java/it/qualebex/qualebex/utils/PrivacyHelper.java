package it.qualebex.qualebex.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import it.qualebex.qualebex.AppResources;
import ui.media.PrivacyPolicyLinkSpan;

/**
 * Builds the privacy notice shown under the sign-up forms.
 */
public class PrivacyHelper {

    /**
     * Sets the notice text followed by the privacy policy link; the link opens the policy page.
     */
    public static void setSignPrivacyLink(TextView textView) {
        String notice = textView.getContext().getString(AppResources.string.sign_privacy_notice);
        String link = textView.getContext().getString(AppResources.string.sign_privacy_link);

        SpannableStringBuilder text = new SpannableStringBuilder(notice).append(' ');
        int start = text.length();
        text.append(link);
        text.setSpan(new PrivacyPolicyLinkSpan(textView), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(text);
        // Without a link movement method the span is drawn but never receives the click.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
