/*
 * Screen for managing followed and blocked users: a ViewPager with one EditFollowSearchAdapter
 * page per tab title, kept in sync with a TabLayout. Once the pager is laid out it loads the
 * subscription and suggestion lists in one batched MultipleCoreRequests call, and the ignore list
 * through FeedCtrl. The adapter calls back here for follow, dislike, ignore, profile and search
 * actions. Most of them issue a FeedCtrl request whose response listener gets a per-action mode
 * number and, where relevant, the user id. Profile taps open PublicProfileActivity through a
 * result launcher.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

public class EditUserFollowActivity extends CoreActivity implements EditFollowSearchAdapter.OnSearchFollowClickListener, BottomPlayerSheetListener
{
	public static final int            defaultValue    = 0;
	/**
	 * The length of this array, two, sets the adapter's page count, the pager's offscreen limit
	 * and the number of tabs, and its order is the tab order.
	 */
	public final int[]                 tabTitles       = {R.string.edit_dislike_tab_follow, R.string.edit_dislike_tab_block};
	/**
	 * Registered in a field initializer because AndroidX requires registerForActivityResult before
	 * the activity reaches STARTED; registering later, for example from a click, throws.
	 */
	public final ActivityResultLauncher profileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new app.listeners.FilterResultCallback(this, 18));

	public EditFollowSearchAdapter searchAdapter;
	public FeedCtrl                feedCtrl;
	/**
	 * Bound to the main looper so delayed search runnables run on the UI thread.
	 */
	public Handler                 handler;
	/**
	 * False until the first non-empty search; it decides whether a search runs at once or through
	 * the delayed runnable.
	 */
	public boolean                 searchStarted;
	public int                     followRequestId;
	public BottomPlayerSheetDialog bottomPlayerSheetDialog;
	public View                    playerViewContainer;


	@Override
	public void onPlaying(boolean isUpdatingTicker)
	{
		runOnUiThread(new EditUserFollowVisibilityTask(this, 2));
	}

	@Override
	public void onPlayerStop()
	{
		runOnUiThread(new EditUserFollowVisibilityTask(this, 1));
	}

	public BottomPlayerSheetDialog getBottomPlayerSheetDialog()
	{
		return bottomPlayerSheetDialog;
	}

	@Override
	public void onBack()
	{
		super.onBackPressed();
	}

	@Override
	public void onBackPressed()
	{
		// The sheet gets the back press first, and a false result keeps the activity open.
		if (!bottomPlayerSheetDialog.onBackPressed())
		{
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_dislike);

		CNToolbar toolbar = CNToolbar.build(this);
		toolbar.setTitle(R.string.edit_users, CNToolbar.GRAVITY_CENTER);
		toolbar.showBack();

		View progressContainer = findViewById(R.id.progress_container);
		playerViewContainer = findViewById(R.id.player_view_container);

		bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);

		TabLayout tabLayout = findViewById(R.id.edit_dislike_tab_layout);
		ViewPager viewPager = findViewById(R.id.edit_dislike_pager);

		searchAdapter = new EditFollowSearchAdapter(this, tabTitles.length, true);
		searchAdapter.setOnSearchFollowClickListener(this);

		feedCtrl = new FeedCtrl(this);

		handler = new Handler(Looper.getMainLooper());

		// With two pages a limit of two keeps both pages created while switching tabs.
		viewPager.setOffscreenPageLimit(tabTitles.length);

		for (int resId : tabTitles)
		{
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(resId);
			tabLayout.addTab(tab);
		}
		// Listeners in both directions keep tabs and pager in step: a tab tap moves the pager and
		// a swipe selects the matching tab.
		tabLayout.addOnTabSelectedListener(new TabToViewPagerListener(viewPager));
		viewPager.setAdapter(searchAdapter);
		viewPager.addOnPageChangeListener(new ViewPagerTabSyncListener(tabLayout));

		if (searchAdapter != null)
		{
			// Progress shows before the list requests are posted, since those run only after
			// layout.
			searchAdapter.showFollowProgress(true);
		}

		// The pages exist once the pager has laid them out.
		viewPager.post(this::loadSubscriptions);

		// Also posted so it runs after layout; mode 4 without a user id is the listener used for
		// the ignore list.
		viewPager.post(() -> feedCtrl.getIgnoreUserList(new EditUserFollowResponseListener(this, 4)));

		((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("Friends List");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (bottomPlayerSheetDialog.onResume())
		{
			runOnUiThread(new EditUserFollowVisibilityTask(this, 0));
		}
		else
		{
			playerViewContainer.setVisibility(View.INVISIBLE);
		}
	}

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, EditUserFollowActivity.class));
	}

	@Override
	public void onFollow(FeedModel feedModel)
	{
		if (!feedModel.isSubscribe())
		{
			// A model not yet subscribed is followed and a subscribed one is unfollowed, both with
			// the USER feed type and the model's own domain; modes 0 and 1 with the object id go
			// to the shared listener class.
			feedCtrl.onFollowSubscription(
				feedModel.getDomain(),
				FeedModel.getFeedType(FeedModel.FeedType.USER),
				feedModel.getObject().getId(),
				feedModel.getObject().getName(),
				new EditUserFollowResponseListener(this, 0, feedModel.getObject().getId()));
		}
		else
		{
			feedCtrl.onRemoveSubscription(
				feedModel.getDomain(),
				FeedModel.getFeedType(FeedModel.FeedType.USER),
				feedModel.getObject().getId(),
				feedModel.getObject().getName(),
				new EditUserFollowResponseListener(this, 1, feedModel.getObject().getId()));
		}
	}

	@Override
	public void onDisableDislike(Dislike dislike, boolean isDisable)
	{
		if (isDisable)
		{
			// Disabling and enabling use different response classes.
			feedCtrl.disableDislike(dislike, new EditUserFollowDislikeResponse(this));
		}
		else
		{
			feedCtrl.enableDislike(dislike, new EditUserFollowDislikeCallback(this));
		}
	}

	@Override
	public void onUserIgnore(User user, boolean isIgnore)
	{
		if (isIgnore)
		{
			// When isIgnore is true the user is taken off the ignore list, otherwise added; modes
			// 2 and 3 with the user id go to the shared listener class.
			feedCtrl.removeIgnoreUserList(user.getId(), new EditUserFollowResponseListener(this, 2, user.getId()));
		}
		else
		{
			feedCtrl.addIgnoreUserList(user.getId(), new EditUserFollowResponseListener(this, 3, user.getId()));
		}
	}

	@Override
	public void onProfileClick(String userId)
	{
		Intent intent = new Intent(this, PublicProfileActivity.class);
		// The user id goes under the "comment-author-id" extra, and the result comes back through
		// profileLauncher.
		intent.putExtra("comment-author-id", userId);
		profileLauncher.launch(intent);
	}

	public final void loadSubscriptions()
	{
		// There are four requests: subscriptions on the default domain and on TODAY, then the
		// suggestions of the same two sites. FollowListsResponse gets each one by position.
		MultipleCoreRequests.CtrlRequest[] feedRequests = new MultipleCoreRequests.CtrlRequest[]{
			new MultipleCoreRequests.CtrlRequest(feedCtrl, "getUserSubscriptionList", "", FeedModel.getFeedType(FeedModel.FeedType.USER)),
			new MultipleCoreRequests.CtrlRequest(feedCtrl, "getUserSubscriptionList", APICtrl.TODAY_DOMAIN, FeedModel.getFeedType(FeedModel.FeedType.USER)),
			new MultipleCoreRequests.CtrlRequest(feedCtrl, "getSubscriptionSuggested", "", FeedModel.getFeedType(FeedModel.FeedType.USER)),
			new MultipleCoreRequests.CtrlRequest(feedCtrl, "getSubscriptionSuggested", APICtrl.TODAY_DOMAIN, FeedModel.getFeedType(FeedModel.FeedType.USER))
		};

		// The four requests also go to FollowListsResponse one by one in array order, so
		// reordering the array changes which list each result fills.
		new MultipleCoreRequests(feedRequests).start(
			new FollowListsResponse(this,
				feedRequests[0], feedRequests[1], feedRequests[2], feedRequests[3]));
	}

	@Override
	public void onSearch(String searchText)
	{
		// Each new list response supersedes earlier ones, so only the latest list is shown.

		if (searchText.isEmpty())
		{
			// An empty query restores the full subscription and suggestion lists instead of
			// searching.
			loadSubscriptions();
		}
		else
		{
			// Only the first non-empty query runs at once; searchStarted is not cleared in this
			// class, so every later query is posted with a 50 ms delay through
			// DelayedSearchRunnable on the main-thread handler.
			if (!searchStarted)
			{
				searchSubscriptions(searchText);
				searchStarted = true;
			}
			else
			{
				handler.postDelayed(new tasks.DelayedSearchRunnable(11, this, searchText), 50L);
			}
		}
	}

	/**
	 * Searches the same two domains as the subscription lists, default and TODAY, with the USER
	 * feed type; the callback gets both requests in that order.
	 */
	public final void searchSubscriptions(String searchText)
	{
		MultipleCoreRequests.CtrlRequest[] feedRequests = new MultipleCoreRequests.CtrlRequest[]{
			new MultipleCoreRequests.CtrlRequest(feedCtrl, "subscriptionSearch", "", searchText, FeedModel.getFeedType(FeedModel.FeedType.USER)),
			new MultipleCoreRequests.CtrlRequest(feedCtrl, "subscriptionSearch", APICtrl.TODAY_DOMAIN, searchText, FeedModel.getFeedType(FeedModel.FeedType.USER))
		};

		new MultipleCoreRequests(feedRequests).start(new requests.MultiRequestCallback(6, this,
			feedRequests[0],
			feedRequests[1]));
	}
}
