package callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.ContentPageListener;
import it.qualebex.qualebex.ui.content.pages.PagesPresenter;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the content screen once its requests are all back: the article, its ads, the tags of
 * the two sites, its comment options and the user's reaction. A scrolling article becomes one
 * list with the ads and tags in it, a paged one a page per part; without the article the screen
 * closes. A screen already closing is left as it is.
 */
public final class ContentRequestsCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
	public final ContentActivity activity;
	public final MultipleCoreRequests.CtrlRequest contentRequest;
	public final MultipleCoreRequests.CtrlRequest adsRequest;
	public final MultipleCoreRequests.CtrlRequest tagsRequest;
	public final MultipleCoreRequests.CtrlRequest todayTagsRequest;
	public final MultipleCoreRequests.CtrlRequest optionsRequest;
	public final MultipleCoreRequests.CtrlRequest reactionRequest;
	public final String uri;

	public ContentRequestsCallback(ContentActivity activity, MultipleCoreRequests.CtrlRequest contentRequest, MultipleCoreRequests.CtrlRequest adsRequest,
								   MultipleCoreRequests.CtrlRequest tagsRequest, MultipleCoreRequests.CtrlRequest todayTagsRequest,
								   MultipleCoreRequests.CtrlRequest optionsRequest, MultipleCoreRequests.CtrlRequest reactionRequest, String uri)
	{
		this.activity = activity;
		this.contentRequest = contentRequest;
		this.adsRequest = adsRequest;
		this.tagsRequest = tagsRequest;
		this.todayTagsRequest = todayTagsRequest;
		this.optionsRequest = optionsRequest;
		this.reactionRequest = reactionRequest;
		this.uri = uri;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onAllFinished(boolean error)
	{
		// Nothing is built for a screen already closing, including the error toast.
		if (activity.isFinishing())
			return;
		// Only the article is required; every other result may be null and is then left out.
		ContentBody body = (ContentBody) contentRequest.getResult();
		if (body == null)
		{
			Toast.makeText(activity, AppResources.string.error_loading, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		ContentDetails details = body.getDetails();
		activity.articleUri = uri;
		activity.articleTitle = details.getTitle();

		List<FeedModel> tags = new ArrayList<>();
		// Tags of the first site come before those of today's site.
		if (tagsRequest.getResult() != null)
			tags.addAll((List<FeedModel>) tagsRequest.getResult());
		if (todayTagsRequest.getResult() != null)
			tags.addAll((List<FeedModel>) todayTagsRequest.getResult());

		// Without ads an empty list is merged, so the layout is built the same way.
		List<AdResponse> ads = adsRequest.getResult() != null ? (List<AdResponse>) adsRequest.getResult() : new ArrayList<>();

		ContentAdapter adapter;
		// Tags go only into a scrolling article; a paged one leaves them out.
		if (details.paginated())
		{
			// Ads are merged into the pages before their impressions are read and cleared.
			List<Object> pages = AdCtrl.mergeDetails(new PagesPresenter(activity, body).getPages(), ads);
			adapter = new ContentAdapter(activity, body, activity.getImpressionsViewCtrl().readAndCleanPagesImpressions(pages), commentsOptions(details));
		}
		else
		{
			ScrollPresenter.ScrollItems items = AdCtrl.mergeDetails(new ScrollPresenter(body).getItems(tags), ads);
			adapter = new ContentAdapter(activity, body, activity.getImpressionsViewCtrl().readAndCleanScrollItemsImpressions(items), commentsOptions(details));
			// The whole list is one page, shown at once, so its ads' impressions all count now.
			activity.getImpressionsViewCtrl().loadImpressionAll();
		}
		activity.adapter = adapter;
		activity.verticalPager.setAdapter(adapter);
		// Page changes are followed for the adapter just set.
		activity.verticalPager.registerOnPageChangeCallback(new ContentPageListener(adapter, body));

		// The footer's bookmark, like and "Non mi interessa" buttons work on this content.
		LikeViewCtrl footer = new LikeViewCtrl(activity.likesViewCtrl, activity.contentFooter, true, activity);
		footer.bind(details);
		// The new footer is bound before the old one is unbound, and the activity keeps only the
		// new one.
		if (activity.footerLikeCtrl != null) activity.footerLikeCtrl.unbind();
		activity.footerLikeCtrl = footer;
		Reaction reaction = (Reaction) reactionRequest.getResult();
		// Without a reaction result the footer keeps the state bound from the details.
		if (reaction != null)
		{
			footer.setReaction(reaction.getReactions(), reaction.isReaction());
		}

		activity.updateCommentsCount(details.getCommentsCount());
		activity.progress.setVisibility(View.GONE);
		activity.contentFooter.setVisibility(View.VISIBLE);
	}

	/**
	 * The options loaded, or, when they could not be, comments turned off for this content.
	 */
	public CommentsOptions commentsOptions(ContentDetails details)
	{
		// Loaded options always win over the disabled fallback.
		if (optionsRequest.getResult() != null)
			return (CommentsOptions) optionsRequest.getResult();
		try
		{
			return new CommentsOptions(details.getBaseUrl(), details.getId(), new JSONObject().put("code", "COMMENTS_DISABLED"));
		}
		catch (JSONException e)
		{
			// put with a non-null name and a string value does not throw; the catch only answers
			// the checked exception.
			throw new IllegalStateException(e);
		}
	}
}
