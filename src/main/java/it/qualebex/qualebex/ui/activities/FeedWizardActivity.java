/*
 * Loads the suggestions through FeedCtrl with WizardResponseListener kind 0 and lists them in
 * FeedWizardAdapter. Each row follows or unfollows a feed at once, while the matching server call
 * runs. subscribedFeeds holds the feeds followed in this visit and gates the continue button,
 * which sends the completion (kind 1) and closes the screen. Each keystroke in the toolbar search
 * either restores localFeeds or runs a tag search; its results arrive in showItems with a footer
 * row added.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.FiltersRequestCallback;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run wizard of the community feed: the user follows some of the suggested local feeds (or
 * ones found by searching) and continues once at least one is followed, or skips the wizard.
 */
public class FeedWizardActivity extends CoreActivity implements EditFollowSearchAdapter.OnFollowClickListener
{
	/**
	 * Label of the toolbar action that closes the screen without sending the completion.
	 */
	public static final String SKIP_BTN_LABEL = "Salta";
	/**
	 * Type of the footer row that closes the list.
	 */
	public static final String FOOTER_TYPE = "wizard_footer";

	/**
	 * Shown again whenever the search query becomes empty.
	 */
	public ArrayList<FeedModel> localFeeds = new ArrayList<>();
	public ArrayList<FeedModel> todayFeeds = new ArrayList<>();
	/**
	 * Feeds followed on this screen: added when a feed is followed and removed when it is
	 * unfollowed. Continue works only while the list is not empty.
	 */
	public final ArrayList<FeedModel> subscribedFeeds = new ArrayList<>();
	public FeedWizardAdapter feedAdapter;
	public RecyclerView feedListView;
	public QualeBexTextView continueButton;
	public FeedCtrl feedCtrl;

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, FeedWizardActivity.class));
	}

	/**
	 * The last row of the list, under the feeds.
	 */
	public static FeedModel createFooterItem()
	{
		try
		{
			// put with a fixed key and a string value does not fail, so the checked JSONException
			// is turned into an unchecked error instead of being handled.
			return new FeedModel(new JSONObject().put("type", FOOTER_TYPE));
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_feed_wizard);

		CNToolbar.build(this)
				.setTitle(AppResources.string.feed_wizard_title, CNToolbar.GRAVITY_CENTER)
				.setActionText(SKIP_BTN_LABEL)
				.setAction(v -> finish())
				.enableSearch(AppResources.string.feed_wizard_search)
				.setOnSearchListener(new CNToolbar.OnSearchListener()
				{
					@Override
					public void onType(String value)
					{
						search(value);
					}
				});

		feedCtrl = new FeedCtrl(this);
		feedAdapter = new FeedWizardAdapter();
		feedListView = findViewById(AppResources.id.feed_wizard_list);
		feedListView.setLayoutManager(new LinearLayoutManager(this));
		feedListView.setAdapter(feedAdapter);

		continueButton = findViewById(AppResources.id.feed_wizard_continue_btn);
		continueButton.setOnClickListener(v -> {
			// Repeats the disabled state as a guard, so the completion is never sent with no feed
			// followed.
			if (subscribedFeeds.isEmpty()) return;
			// The screen finishes right after the request is sent, without waiting for its reply.
			feedCtrl.completeSubscriptionWizard(new WizardResponseListener(this, 1));
			finish();
		});
		// Continue starts disabled and is enabled by onFollow once a first feed is followed.
		setContinueEnabled(false);

		feedCtrl.getSubscriptionWizard(new WizardResponseListener(this, 0));
	}

	public void setContinueEnabled(boolean enabled)
	{
		continueButton.setEnabled(enabled);
		// Half alpha gives the disabled look; 1 restores it.
		continueButton.setAlpha(enabled ? 1f : 0.5f);
	}

	/**
	 * An empty query brings the suggestions back; otherwise the feeds found are listed
	 * (FiltersRequestCallback kind 25 calls showItems).
	 */
	public final void search(String query)
	{
		// Runs on every keystroke. Pending requests are cancelled before each new search, and also
		// before returning to the suggestions.
		cancelAllRequests();
		if (query.isEmpty())
		{
			// The suggestions are shown as they are, with no footer row added, unlike search
			// results.
			feedAdapter.setData(localFeeds);
			return;
		}
		// The query is sent as a search over the tag feed type.
		MultipleCoreRequests.CtrlRequest request = new MultipleCoreRequests.CtrlRequest(feedCtrl, "subscriptionWizardSearch",
				"", query, FeedModel.getFeedType(FeedModel.FeedType.TAG));
		new MultipleCoreRequests(request).start(new FiltersRequestCallback(25, this, request));
	}

	public void showItems(List<?> items)
	{
		ArrayList<FeedModel> feeds = new ArrayList<>();
		// Each result is cast to FeedModel; any other type throws ClassCastException.
		for (Object item : items) feeds.add((FeedModel) item);
		// The footer always goes last, so a search with no matches shows only the footer row.
		feeds.add(createFooterItem());
		feedAdapter.setData(feeds);
	}

	/**
	 * Follows a feed or stops following it; the row and the continue button change at once.
	 */
	@Override
	public void onFollow(FeedModel feed)
	{
		// The server call depends on the state before the toggle: a followed feed is removed (kind
		// 3), otherwise it is followed (kind 2).
		if (feed.isSubscribe())
			feedCtrl.onRemoveSubscription(feed.getDomain(), feed.getTypeName(), feed.getObject().getId(), feed.getObject().getName(), new WizardResponseListener(this, 3));
		else
			feedCtrl.onFollowSubscription(feed.getDomain(), feed.getTypeName(), feed.getObject().getId(), feed.getObject().getName(), new WizardResponseListener(this, 2));
		// The local state flips without waiting for the reply, so the row and the button change at
		// once.
		feed.setIsSubscribe(!feed.isSubscribe());
		if (feed.isSubscribe()) subscribedFeeds.add(feed);
		else subscribedFeeds.remove(feed);
		// For example, unfollowing the only followed feed empties the list and disables continue
		// again.
		setContinueEnabled(!subscribedFeeds.isEmpty());
		// The whole list is redrawn so the tapped row shows its new state.
		feedAdapter.notifyDataSetChanged();
	}

	@Override
	public void onProfileClick(String userId)
	{
		PublicProfileActivity.startActivity(this, userId);
	}

	@Override
	public void onUserIgnore(User user, boolean ignore)
	{
	}

	@Override
	public void onDisableDislike(Dislike dislike, boolean disable)
	{
	}

	/**
	 * One follow row per feed; the footer item gets the closing row.
	 */
	public final class FeedWizardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		/**
		 * Holds its own copy of the list it is given, so later changes to localFeeds do not show
		 * until setData is called again.
		 */
		public final ArrayList<FeedModel> items = new ArrayList<>();

		public void setData(List<FeedModel> data)
		{
			items.clear();
			items.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position)
		{
			// Footer rows are recognised by their type name: view type 1 for the footer, 0 for
			// every feed row.
			return FOOTER_TYPE.equals(items.get(position).getTypeName()) ? 1 : 0;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			if (viewType == 1)
				return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_feed_wizard_footer, parent, false)) {};
			// The activity is passed as the row listener, so follow and profile taps reach
			// onFollow and onProfileClick.
			return new EditFollowHolder(parent, FeedWizardActivity.this, true);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			// The footer holder has nothing to bind.
			if (holder instanceof EditFollowHolder) ((EditFollowHolder) holder).bind(items.get(position));
		}

		@Override
		public int getItemCount()
		{
			return items.size();
		}
	}
}
