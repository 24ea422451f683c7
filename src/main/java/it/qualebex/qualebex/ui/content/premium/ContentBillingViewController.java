/*
 * Binds the subscription prompt layout. bindToLayout stores the view, shows content_title with the
 * text "Sblocca " plus the app name and "+", and sets an ActivityClickListener built with this
 * controller on content_sub_btn. unbindToLayout only clears the stored view. The bound layout must
 * contain content_sub_btn, because its listener is set without a null check.
 */
package it.qualebex.qualebex.ui.content.premium;

import android.view.View;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class ContentBillingViewController {

    public View boundView;

    public void bindToLayout(@NonNull View view) {
        boundView = view;

        QualeBexTextView title    = boundView.findViewById(AppResources.id.content_title);
        String           subTitle = "Sblocca " + boundView.getContext().getString(AppResources.string.app_name) + "+";

        if (title != null) {
            if (!subTitle.isEmpty() && !subTitle.equals("null")) {
                title.setVisibility(View.VISIBLE);
                title.setText(subTitle);
            } else {
                title.setVisibility(View.GONE);
            }
        }

        QualeBexTextView btn = boundView.findViewById(AppResources.id.content_sub_btn);
        btn.setOnClickListener(new ActivityClickListener(this, 5));
    }

    public void unbindToLayout() {
        boundView = null;
    }
}
