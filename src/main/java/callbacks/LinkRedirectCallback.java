package callbacks;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController;

/**
 * Continues a content screen opened from a link: once the link is resolved to its article, the
 * article's id is taken and the content loaded. A link that names no article opens in the
 * browser instead, and the screen closes.
 */
public final class LinkRedirectCallback implements CoreController.ParsedResponse<String>
{
	public final ContentActivity activity;
	public final String link;

	public LinkRedirectCallback(ContentActivity activity, String link)
	{
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onSuccess(String articleUrl)
	{
		// contentId is set before loadContent, so the screen holds the resolved article's id, not
		// one taken from the link.
		activity.contentId = ContentCtrl.getContentId(articleUrl);
		activity.loadContent(articleUrl);
	}

	@Override
	public void onError(String error)
	{
		// Any resolution error opens the original link externally, and then this screen finishes.
		RecommendationsLauncher.openInExternalBrowser(activity, link);
		activity.finish();
	}
}
