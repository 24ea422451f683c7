/*
 * Fills a content's head views from its ContentDetails. The constructor looks up the four child
 * views once, and load can then be called for each content. Every call sets or hides each part, so
 * a reused view shows nothing left over from the previous content. The section falls back from the
 * zone to the first category, and the description is rendered from HTML.
 */
package it.qualebex.qualebex.ui.content.head;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import html.HtmlHelper;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Binds the head of a content: cover image (a tap opens it in the gallery), section, title and
 * description. Parts the content lacks are hidden.
 */
public class HeadViewController {

    public final View view;
    public final ImageView imageView;
    public final TextView sectionView;
    public final TextView titleView;
    public final TextView descriptionView;

    /**
     * The view must hold all four ids; a missing one leaves its field null, and load then throws
     * on it.
     */
    public HeadViewController(@NonNull View view) {
        this.view = view;
        imageView = view.findViewById(AppResources.id.head_image);
        sectionView = view.findViewById(AppResources.id.head_section);
        titleView = view.findViewById(AppResources.id.head_title);
        descriptionView = view.findViewById(AppResources.id.head_description);
    }

    public void load(@NonNull ContentDetails details) {
        ContentImage image = details.getImage();

        if (image != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(image.getLandscape(ContentImage.Quality.HIGH), imageView);
            imageView.setOnClickListener(new ActivityClickListener(details, 11));
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The zone names the section; without one the first category does.
        Tag section = details.getZone();
        // Example: with a null zone and categories [A, B], A's title is shown; with a null zone
        // and null or empty categories, section stays null and the row is hidden.
        if (section == null && details.getCategories() != null && !details.getCategories().isEmpty()) {
            section = details.getCategories().get(0);
        }
        setTextOrHide(sectionView, section != null ? section.title : null);

        setTextOrHide(titleView, details.getTitle());

        String description = details.getDescription();
        if (description != null && !description.isEmpty()) {
            descriptionView.setText(HtmlHelper.fromHtml(description));
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set before visibility is chosen, so a null or empty value also clears what the
     * view showed before; "" hides the view just as null does.
     */
    public static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
