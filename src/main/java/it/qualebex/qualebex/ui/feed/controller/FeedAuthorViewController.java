package it.qualebex.qualebex.ui.feed.controller;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import callbacks.AuthorProfileCallback;

/**
 * Holds the author header views of a feed card and starts loading the author's profile whenever
 * bind is called.
 */
public class FeedAuthorViewController {

    public final View containerView;
    public final FeedDialogViewCtrl dialogCtrl;
    public final UserCtrl userCtrl;
    public final AppCompatImageView topMenu;
    public final QualeBexTextView nameView;
    public final QualeBexTextView zoneView;
    public final QualeBexTextView placeholderNameView;

    public final AppCompatImageView imageView;
    public Author author;

    /**
     * The views are looked up once here; the image container, user info container and placeholder
     * image are found but never stored.
     */
    public FeedAuthorViewController(View rootV, UserCtrl userCtrl, FeedDialogViewCtrl dialogCtrl){
        containerView = rootV.findViewById(AppResources.id.feed_content_user_container);

        topMenu = rootV.findViewById(AppResources.id.profile_top_menu);
        View imgContainer = rootV.findViewById(AppResources.id.profile_picture_container);
        View userInfoContainer = rootV.findViewById(AppResources.id.user_info_container);
        nameView = rootV.findViewById(AppResources.id.profile_name);
        zoneView = rootV.findViewById(AppResources.id.profile_zone);
        placeholderNameView = rootV.findViewById(AppResources.id.profile_placeholder_name);

        imageView = rootV.findViewById(AppResources.id.profile_image);
        AppCompatImageView placeholderImageView = rootV.findViewById(AppResources.id.feed_placeholder_image);
        this.dialogCtrl = dialogCtrl;
        this.userCtrl = userCtrl;
    }

    public void bind(ContentDetails contentDetails){

        // Kept in a field so the profile callback, which receives this controller, can reach the
        // author once the profile arrives.
        author = contentDetails.getAuthor();

        // Throws when the content has no author, since getId is called without a null check.
        String authorId =  author.getId();

        // the profile is loaded asynchronously and delivered to this controller
        userCtrl.getAuthorProfile(authorId, new AuthorProfileCallback(this));

    }

}
