/*
 * Looks up the article id behind an article URL, but only after checking that the URL contains one
 * of the app's two host names. openLink runs this lookup from a ContentActivity while a progress
 * indicator is shown.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.responses.ArticleUrlListener;
import app.network.responses.LinkRedirectListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class LinkRedirectCtrl extends UICtrl
{
    public final Context context;

    public LinkRedirectCtrl(VolleyUi view) {
        super(view);
        context = view.getContext();
    }

    public void getArticleUrl(final String articleUrl, final CoreController.ParsedResponse<String> callback)
    {
        // These are plain substring checks against the host_name and today_host_name resources,
        // and articleUrl must not be null. A URL containing neither fails at once with the fixed
        // message, and no request is made.
        if(!articleUrl.contains(getView().getContext().getResources().getString(R.string.host_name))  && !articleUrl.contains(getView().getContext().getResources().getString(R.string.today_host_name)))
        {
            callback.onError("Articolo non disponibile");
            return;
        }

        getRest().getArticleId(articleUrl, new ArticleUrlListener(callback, articleUrl));
    }

    public void openLink(final @NonNull String articleUrl)
    {
        // The controller's context must be a ContentActivity, or the cast throws; a null context
        // passes the cast and is stopped by the check below.
        final ContentActivity ctx = (ContentActivity) context;
        if(ctx == null)
            return;

        // Progress is turned on before the lookup; LinkRedirectListener receives the activity and
        // the URL for the reply.
        ctx.showProgress(true);
        getArticleUrl(articleUrl, new LinkRedirectListener(this, ctx, articleUrl));
    }
}
