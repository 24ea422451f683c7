/*
 * Switches an author avatar between the loaded picture and a text placeholder once an image load
 * finishes, acting as the callback handed to ImageLoader. On failure it fills the placeholder text
 * from the user's display name and shows the placeholder background and text. On success it shows
 * only the picture. Both callbacks hide the default image, so it stays visible only until one of
 * them runs.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorImageLoadListener implements ImageLoader.ImageLoadListener {
    public final AppCompatImageView authorImage;
    public final AppCompatImageView placeholderBackground;
    public final ImageView defaultImage;
    public final QualeBexTextView placeholderText;
    public final UserModel user;

    public AuthorImageLoadListener(AppCompatImageView authorImage, AppCompatImageView placeholderBackground, ImageView defaultImage, QualeBexTextView placeholderText, UserModel user) {
        this.authorImage = authorImage;
        this.placeholderBackground = placeholderBackground;
        this.defaultImage = defaultImage;
        this.placeholderText = placeholderText;
        this.user = user;
    }

    @Override
    public final void onError() {
        placeholderText.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
        // INVISIBLE rather than GONE keeps the picture's space in the layout.
        authorImage.setVisibility(View.INVISIBLE);
        placeholderBackground.setVisibility(View.VISIBLE);
        defaultImage.setVisibility(View.GONE);
        placeholderText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        authorImage.setVisibility(View.VISIBLE);
        placeholderBackground.setVisibility(View.GONE);
        defaultImage.setVisibility(View.GONE);
        placeholderText.setVisibility(View.GONE);
    }
}
