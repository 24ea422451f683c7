/*
 * Turns a tap on an author into navigation, using the context of the controller's info view. The
 * mode fixed at construction chooses between an in-app profile screen and an outside app.
 */
package callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.AuthorViewController;

/**
 * Tap on a content's author: mode 0 opens the author's profile by id, mode 1 opens the author's
 * page at its address.
 */
public final class AuthorClickListener implements View.OnClickListener {

    public final AuthorViewController controller;
    public final Author author;
    public final int mode;

    public AuthorClickListener(AuthorViewController controller, Author author, int mode) {
        this.controller = controller;
        this.author = author;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Context context = controller.infoView.getContext();

        // Any mode other than 0, not only 1, takes the address route.
        switch (mode) {
            case 0:
                PublicProfileActivity.startActivity(context, author.getId());
                break;
            default:
                try {
                    // ACTION_VIEW lets the system choose the app that opens the author's URL.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(author.getAuthorUrl())));
                } catch (ActivityNotFoundException e) {
                    // When no installed app can handle the URL, the tap is only logged instead of
                    // crashing the screen.
                    Log.e("AuthorClickListener", "No app for " + author.getAuthorUrl());
                }
                break;
        }
    }
}
