package viewhelpers;

import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.QualeBexDetailTextView;

/**
 * A link of an expandable detail text. While the text is collapsed a tap expands it; once shown
 * whole, the link opens like the other content links (in the app for articles, else the browser).
 */
public final class DetailTextLinkSpan extends URLSpan {

    public final QualeBexDetailTextView textView;
    @Nullable
    public final LinkRedirectCtrl ctrl;

    public DetailTextLinkSpan(QualeBexDetailTextView textView, @Nullable LinkRedirectCtrl ctrl, URLSpan span) {
        // Only the URL of the given span is copied.
        super(span.getURL());
        this.textView = textView;
        this.ctrl = ctrl;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (textView.isCollapsed()) {
            // The first tap on collapsed text only expands it and never opens the link.
            textView.onClick(textView);
        } else if (ctrl != null) {
            ctrl.openLink(getURL());
        } else {
            // Without a controller, the default URLSpan click opens the URL from the widget's
            // context.
            super.onClick(widget);
        }
    }
}
