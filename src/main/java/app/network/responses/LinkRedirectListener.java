/*
 * Finishes a link redirect lookup for a ContentActivity, hiding the progress indicator in both
 * outcomes. On success it opens the resolved link inside the app; on error it opens the original
 * url in an external browser.
 */
package app.network.responses;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController.ParsedResponse;

public final class LinkRedirectListener implements ParsedResponse
{
	public final LinkRedirectCtrl ctrl;
	public final ContentActivity activity;
	public final String url;

	public LinkRedirectListener(LinkRedirectCtrl ctrl, ContentActivity activity, String url)
	{
		this.ctrl = ctrl;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onError(String error)
	{
		activity.showProgress(false);
		RecommendationsLauncher.openInExternalBrowser(ctrl.getView().getContext(), url);
	}

	@Override
	public void onSuccess(Object response)
	{
		// The response must be a String, or the cast throws ClassCastException.
		String link = (String)response;
		activity.showProgress(false);
		ContentActivity.openUrl(link, 8, ctrl.getView().getContext());
	}
}
