/*
 * A text view that never reports itself as scrollable. Through setText(text, ctrl), it swaps every
 * URLSpan in the given text for a LinkTextSpan built from this view, the controller and the
 * original span. It then installs LinkMovementMethod so that those spans receive taps.
 */
package it.qualebex.qualebex.ui.views;

import viewhelpers.LinkTextSpan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;

public class LinkTextView extends AppCompatTextView {

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false in both directions makes the view report that it cannot scroll, however long
     * its content is.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    public void setText(CharSequence text, LinkRedirectCtrl ctrl) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        URLSpan[] urls = spannable.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : urls) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            // The wrapper gets the original start, end and flags. The old span is removed
            // afterwards, so only the wrapper covers that range.
            spannable.setSpan(new LinkTextSpan(this, ctrl, span), start, end, flags);
            spannable.removeSpan(span);
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

}
