/*
 * One class serves three callback interfaces, and kind decides which path is used. Each
 * constructor sets kind and the matching owner and item. Tag follow results and notification pages
 * arrive through onSuccess(Object). Notification page failures arrive through onError(String), and
 * tag call failures through onError(VolleyError). Comment author pictures arrive through the
 * no-argument image listener methods. Each method casts owner and item to its own kind's types, so
 * it must only run on an instance built by the matching constructor.
 */
package callbacks;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * Shared result handler; kind says whose: 0 a tag followed and 1 a tag no longer followed (the
 * tag's state changes and its row is redrawn), 2 a page of notifications (added to the list, the
 * first page replacing what was shown), 3 the picture of a comment's author (a picture that does
 * not load gives way to the author's initials).
 */
public final class TitleLayoutImageCallback extends CoreResponseListener implements CoreController.ParsedResponse, ImageLoader.ImageLoadListener
{
	public final int kind;
	public final Object owner;
	public final Object item;
	/**
	 * Page index, used only by kind 2; 0 means the first page.
	 */
	public final int page;

	public TitleLayoutImageCallback(TagsViewController controller, FeedModel tag, int kind)
	{
		this.kind = kind;
		this.owner = controller;
		this.item = tag;
		this.page = 0;
	}

	public TitleLayoutImageCallback(NotificationsFragment fragment, int page)
	{
		this.kind = 2;
		this.owner = fragment;
		this.item = null;
		this.page = page;
	}

	public TitleLayoutImageCallback(CommentHolder holder, View pictureView, CommentAuthor author)
	{
		this.kind = 3;
		this.owner = holder;
		this.item = author;
		this.page = 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object response)
	{
		switch (kind)
		{
			case 0:
			case 1:
			{
				TagsViewController controller = (TagsViewController) owner;
				((FeedModel) item).setIsSubscribe(kind == 0);
				if (controller.adapter != null)
					controller.adapter.notifyDataSetChanged();
				break;
			}
			case 2:
			{
				NotificationsFragment fragment = (NotificationsFragment) owner;
				List<Notification> notifications = (List<Notification>) response;
				if (fragment.adapter != null)
				{
					// Page 0 clears the list first, so a first-page load replaces what was shown
					// while later pages append.
					if (page == 0)
						fragment.adapter.clear();
					fragment.adapter.addAll(notifications);
					fragment.adapter.notifyDataSetChanged();
				}
				// Runs even when the adapter is gone and gets the page's count, for example 0 for
				// an empty page.
				fragment.onPageLoaded(notifications.size());
				break;
			}
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		// Failure of a tag follow call. The error text is shown as a toast only when the root view
		// exists and the message is non-null.
		TagsViewController controller = (TagsViewController) owner;
		if (controller.rootView != null && error.getMessage() != null)
			Toast.makeText(controller.rootView.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(String error)
	{
		((NotificationsFragment) owner).onPageError();
	}

	@Override
	public void onSuccess()
	{
		// The picture loaded, so it is shown and the initials placeholder hidden; onError does the
		// reverse.
		CommentHolder holder = (CommentHolder) owner;
		holder.rootProfilePicture.setVisibility(View.VISIBLE);
		holder.profilePlaceholderName.setVisibility(View.GONE);
	}

	@Override
	public void onError()
	{
		CommentHolder holder = (CommentHolder) owner;
		holder.profilePlaceholderName.setText(UserUtils.getAuthorPlaceholder(((CommentAuthor) item).getName()));
		holder.profilePlaceholderName.setVisibility(View.VISIBLE);
		holder.rootProfilePicture.setVisibility(View.GONE);
	}
}
