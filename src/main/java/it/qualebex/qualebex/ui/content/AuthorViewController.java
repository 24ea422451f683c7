/*
 * Fills the author strip of a content screen from a ContentDetails and then fades it in. It shows
 * the relative publish time, the name, a masked avatar, an optional magazine icon and a click
 * action. The constructor finds the views and hides the strip, so nothing shows until bind runs.
 */
package it.qualebex.qualebex.ui.content;

import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import callbacks.AuthorClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public class AuthorViewController {
    public final View infoView;
    public final AppCompatImageView authorImage;
    public final ImageView magazineIcon;
    public final TextView authorName;
    public final TextView publishTime;

    public AuthorViewController(View baseView) {
        infoView = baseView.findViewById(R.id.info_author);
        authorImage = infoView.findViewById(R.id.author_image);
        magazineIcon = infoView.findViewById(R.id.magazine_icon);
        authorName = infoView.findViewById(R.id.author_name);
        publishTime = infoView.findViewById(R.id.content_detail_time);

        infoView.setVisibility(View.INVISIBLE);
    }

    public void bind(final ContentDetails details) {
        String friendlyTime = DateUtils.getRelativeTimeSpanString(
                details.getCreated().getTime()).toString();

        // The relative phrase can contain the typographic apostrophe U+2019, which is replaced by
        // the plain ASCII apostrophe before display.
        friendlyTime = friendlyTime.replaceAll("\u2019", "\'");

        publishTime.setText(friendlyTime);

        final Author author = details.getAuthor();

        authorName.setText(author.getName());
        final ContentImage contentImage = new ContentImage(author.getPictureUrl());

        // The avatar is tinted only for an author with a url and no attached user. The tint is the
        // Today colour when the page url contains TODAY_URL, otherwise the accent colour.
        if (author.getAuthorUrl() != null && details.getUser() == null) {
            int colorRes = details.getWebPageURl().contains(APICtrl.TODAY_URL) ? R.color.today : R.color.colorAccent;

            ImageLoader.loadUrlWithFilterMask(contentImage.getMedia(),
                    R.drawable.placeholder_mask_50,
                    com.facebook.login.R.drawable.com_facebook_profile_picture_blank_square,
                    (ImageViewWithMask) authorImage,
                    colorRes);
        } else {
            // Both branches cast authorImage to ImageViewWithMask, so the layout must use that
            // view class.
            ImageLoader.loadUrlWithMask(author.getPictureUrl(),
                    R.drawable.placeholder_mask_50,
                    com.facebook.login.R.drawable.com_facebook_profile_picture_blank_square,
                    (ImageViewWithMask) authorImage);
        }

        // bind only ever makes the icon visible. A later bind for an author without a magazine url
        // leaves it as it was.
        if (author.getMagazineUrl() != null) {
            magazineIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(author.getMagazineUrl(), magazineIcon);
        }

        // The last argument selects the click action: 0 opens by author id, 1 by author url
        if (author.getId() != null && !author.getId().isEmpty())
            infoView.setOnClickListener(new AuthorClickListener(this, author, 0));
        else if (author.getAuthorUrl() != null && !author.getAuthorUrl().isEmpty())
            infoView.setOnClickListener(new AuthorClickListener(this, author, 1));

        // When the author has neither a non-empty id nor a non-empty url, no listener is set and
        // any earlier one stays.
        infoView.setVisibility(View.VISIBLE);

        // Fades the strip from fully transparent to opaque over 250 ms.
        Animation animation = new AlphaAnimation(0f, 1f);

        animation.setDuration(250L);

        infoView.startAnimation(animation);
    }
}
