package viewhelpers;

import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

/**
 * A link of a content text: an article link opens in the app through the redirect controller,
 * any other in the browser. Without a controller the link opens as a plain URL.
 */
public final class LinkTextSpan extends URLSpan {

    public final LinkTextView textView;
    @Nullable
    public final LinkRedirectCtrl ctrl;

    public LinkTextSpan(LinkTextView textView, @Nullable LinkRedirectCtrl ctrl, URLSpan span) {
        // Only the URL of the given span is carried over.
        super(span.getURL());
        this.textView = textView;
        this.ctrl = ctrl;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (ctrl != null) {
            ctrl.openLink(getURL());
        } else {
            // URLSpan's own click sends an ACTION_VIEW of the URL from the widget's context.
            super.onClick(widget);
        }
    }
}
