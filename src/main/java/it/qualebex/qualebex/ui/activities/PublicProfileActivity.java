/*
 * Shows a user's public profile and, for other users, lets the signed-in user follow, unfollow,
 * block or unblock them. onCreate sets up the views, sheets and the community feed fragment, shows
 * the progress and asks UserCtrl for the author profile. bindAuthor fills in the views and, for
 * someone else's profile with a signed-in user, loadRelation sends two independent requests, for
 * followed users and for ignored users, whose replies set followStatus and blockStatus. setIsBlock
 * and onFollowView end in updateResult, which rewrites the result the caller gets. Sheet actions
 * need sign-in: isSign opens SignActivity with request 1234, and its return reloads the profile.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's public profile (extra "comment-author-id"): picture, name, zone, biography, and for the
 * others' profiles the follow and block actions. The screen returns BLOCK_USER_REQUEST,
 * FOLLOW_USER_REQUEST and the author id to the caller.
 */
public class PublicProfileActivity extends CoreActivity implements BottomPlayerSheetListener, BottomSheetFeedAdapter.OnDialogClickListener
{
	/**
	 * Result extra keys for two booleans; the author id goes back under CommentAuthor.KEY_ID.
	 */
	public static final String BLOCK_USER_REQUEST = "BLOCK_USER_REQUEST";
	public static final String FOLLOW_USER_REQUEST = "FOLLOW_USER_REQUEST";
	/**
	 * Height of the folded biography: two lines.
	 */
	public static final int DESCRIPTION_FOLDED_DP = 40;

	/**
	 * Read from the launching intent's CommentAuthor.KEY_ID extra; null when the extra is missing.
	 */
	public String authorId;
	public QualeBexSession session;
	public UserCtrl userCtrl;
	public FeedCtrl feedCtrl;
	public FeedModel feedModel;
	/**
	 * Both states start at unfollowed and unblocked until loadRelation's replies arrive.
	 */
	public FeedDialogViewCtrl.Follow followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
	public FeedDialogViewCtrl.Block blockStatus = FeedDialogViewCtrl.Block.UNBLOCKED;
	/**
	 * Actions offered in the user sheet, rebuilt whenever the follow or block state changes.
	 */
	public ArrayList<Feed> userTypeItems = new ArrayList<>();
	public BottomFeedSheetDialog feedSheetDialog;
	public BottomPlayerSheetDialog playerSheetDialog;
	public boolean isRefreshing;
	/**
	 * True while the biography is folded: the next tap on its arrow unfolds it (SharedClickListener kind 17).
	 */
	public boolean isLoading = true;
	/**
	 * Taken from the biography view in bindAuthor; null until the profile has been bound.
	 */
	public RelativeLayout.LayoutParams layoutParams;

	public View progressContainer;
	public ProgressBar progressBar;
	public View playerViewContainer;
	public QualeBexTextView followButton;

	public static void startActivity(Context context, String userId)
	{
		Intent intent = new Intent(context, PublicProfileActivity.class);
		intent.putExtra(CommentAuthor.KEY_ID, userId);
		context.startActivity(intent);
	}

	/**
	 * Unfolded, the biography takes its whole height; folded, two lines.
	 */
	public static void applyDescriptionLayout(RelativeLayout.LayoutParams params, boolean unfold)
	{
		// WRAP_CONTENT lets the text set its own height, while the folded height is
		// DESCRIPTION_FOLDED_DP passed through DisplayUtil.dpToPx.
		params.height = unfold ? ViewGroup.LayoutParams.WRAP_CONTENT : DisplayUtil.dpToPx(DESCRIPTION_FOLDED_DP);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_public_profile);

		CNToolbar.build(this).showBack();

		authorId = getIntent().getStringExtra(CommentAuthor.KEY_ID);
		session = QualeBexSession.getInstance(this);
		userCtrl = new UserCtrl(this);
		feedCtrl = new FeedCtrl(this);

		progressContainer = findViewById(AppResources.id.progress_container);
		progressBar = findViewById(AppResources.id.progress);
		playerViewContainer = findViewById(AppResources.id.player_view_container);
		playerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);
		feedSheetDialog = new BottomFeedSheetDialog(findViewById(AppResources.id.bottom_sheet_dialog_container));
		feedSheetDialog.setOnDialogClickListener(this);

		followButton = findViewById(AppResources.id.profile_follow_btn);
		// One listener class serves both the follow button and the top menu, told apart by its
		// second argument.
		followButton.setOnClickListener(new PublicProfileClickListener(this, 1));
		findViewById(AppResources.id.profile_top_menu).setOnClickListener(new PublicProfileClickListener(this, 0));
		boolean personal = isPersonalProfile();
		// On the user's own profile, where the session reports authorId as the signed-in user, the
		// follow button and the menu are hidden.
		followButton.setVisibility(personal ? View.GONE : View.VISIBLE);
		findViewById(AppResources.id.profile_top_menu).setVisibility(personal ? View.GONE : View.VISIBLE);
		// Sets a result at once, so leaving before any reply still returns unblocked, unfollowed
		// and the author id.
		updateResult();

		// Under the profile, what the user did in the community.
		Bundle arguments = new Bundle();
		arguments.putString(ProfileFeedFragment.USER_ID_KEY, authorId);
		ProfileFeedFragment activityFragment = new ProfileFeedFragment();
		activityFragment.setArguments(arguments);
		// A plain commit is fine here because onCreate runs before any state is saved.
		getSupportFragmentManager().beginTransaction().replace(AppResources.id.profile_feed_container, activityFragment).commit();

		progressContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// The same request is repeated in onActivityResult after a sign-in.
		userCtrl.getAuthorProfile(authorId, new PublicProfileResponse(this));
	}

	/**
	 * Shows the author, then, for someone else's profile, whether the signed-in user follows or
	 * blocks them.
	 */
	public void bindAuthor(CommentAuthor author)
	{
		QualeBexTextView nameView = findViewById(AppResources.id.profile_name);
		QualeBexTextView placeholderView = findViewById(AppResources.id.profile_placeholder_name);
		QualeBexTextView zoneView = findViewById(AppResources.id.profile_zone);
		QualeBexTextView descriptionView = findViewById(AppResources.id.profile_description);
		AppCompatImageView descriptionIcon = findViewById(AppResources.id.profile_description_icon);
		AppCompatImageView avatarView = findViewById(AppResources.id.profile_image);

		nameView.setText(author.getTitle());
		// A zone that is null or empty falls back to the city; for example, an empty zone with
		// city "Roma" shows "Roma".
		zoneView.setText(author.getZone() != null && !author.getZone().isEmpty() ? author.getZone() : author.getCity());

		// The cast needs the biography view's parent to be a RelativeLayout.
		layoutParams = (RelativeLayout.LayoutParams) descriptionView.getLayoutParams();
		descriptionView.setText(author.getBiography());
		descriptionView.getViewTreeObserver().addOnPreDrawListener(new TextLayoutPreDrawListener(this, descriptionIcon, descriptionView));
		descriptionIcon.setOnClickListener(new com.google.android.material.snackbar.SharedClickListener(17, this, descriptionView));

		if (isPersonalProfile())
			ImageLoader.loadUrlWithMask(author.getPictureUrl(), AppResources.drawable.placeholder_mask_100, (ImageViewWithMask) avatarView,
					new AuthorAvatarLoadListener(this, placeholderView, avatarView, author, session.getUser()));
		else
			ImageLoader.loadUrlWithMask(author.getPictureUrl(), AppResources.drawable.placeholder_mask_100, (ImageViewWithMask) avatarView,
					new CommentAuthorLoadListener(this, placeholderView, avatarView, author));

		// Signed-out visitors keep the default unfollowed and unblocked state and get no relation
		// requests.
		if (!isPersonalProfile() && session.isLoggedIn()) loadRelation(author);
	}

	/**
	 * The author is followed when they are among the user's followed users, and blocked when they
	 * are on the ignore list.
	 */
	public final void loadRelation(CommentAuthor author)
	{
		// The two requests may answer in either order. When the block reply comes first and says
		// blocked, this reply defers to setIsBlock(true); when it comes last, setIsBlock overrides
		// the follow state either way.
		feedCtrl.getUserSubscriptionList("", FeedModel.getFeedType(FeedModel.FeedType.USER), new CoreController.ParsedResponse<List<FeedModel>>()
		{
			@Override
			public void onSuccess(List<FeedModel> followed)
			{
				boolean following = false;
				// The whole list is scanned, and the author is followed when any entry's object id
				// equals authorId.
				for (FeedModel model : followed)
					if (model.getObject() != null && authorId.equals(model.getObject().getId())) following = true;
				// The model is built even when the author is blocked, so the follow action has one
				// once the block is lifted.
				feedModel = authorFeed(author, following);
				if (blockStatus == FeedDialogViewCtrl.Block.BLOCKED)
				{
					setIsBlock(true);
					return;
				}
				followStatus = following ? FeedDialogViewCtrl.Follow.FOLLOW : FeedDialogViewCtrl.Follow.UNFOLLOW;
				userTypeItems = Feed.getUserTypeItemList(getContext(), following);
				feedSheetDialog.setData(userTypeItems);
				onFollowView(following);
			}

			@Override
			public void onError(String error)
			{
				Toast.makeText(getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
			}
		});
		feedCtrl.getIgnoreUserList(new CoreResponseListener<List<User>>()
		{
			@Override
			public void onSuccess(List<User> ignored)
			{
				boolean blocked = false;
				// The author counts as blocked when any ignored user's id equals authorId.
				for (User user : ignored)
					if (authorId.equals(user.getId())) blocked = true;
				// Also called with false, which rebuilds the sheet and button from the current
				// follow state.
				setIsBlock(blocked);
			}

			@Override
			public void onError(VolleyError error)
			{
				Toast.makeText(getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The subscription to this author, as the follow requests take it.
	 */
	public static FeedModel authorFeed(CommentAuthor author, boolean following)
	{
		try
		{
			JSONObject object = new JSONObject().put("id", author.getId()).put("name", author.getTitle());
			// The subscribe flag carries the current follow state into the model the follow
			// requests use.
			return new FeedModel(new JSONObject()
					.put("type", FeedModel.getFeedType(FeedModel.FeedType.USER))
					.put("domain", "")
					.put("subscribe", following)
					.put("object", object));
		}
		catch (JSONException e)
		{
			// A JSON failure is rethrown unchecked, so the caller never gets a null model.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Follows the author, or stops following them when already followed.
	 */
	public void onFollow(FeedModel feed)
	{
		// The choice comes from followStatus, not from the model's subscribe flag; the domain, id
		// and name come from the model made by authorFeed.
		if (followStatus == FeedDialogViewCtrl.Follow.FOLLOW)
			feedCtrl.onRemoveSubscription(feed.getDomain(), FeedModel.getFeedType(FeedModel.FeedType.USER),
					feed.getObject().getId(), feed.getObject().getName(), new UnfollowResponseListener(this));
		else
			feedCtrl.onFollowSubscription(feed.getDomain(), FeedModel.getFeedType(FeedModel.FeedType.USER),
					feed.getObject().getId(), feed.getObject().getName(), new FollowResponseListener(this));
	}

	public void onFollowView(boolean following)
	{
		// While blocked, the button keeps the unblock label that setIsBlock set.
		if (blockStatus == FeedDialogViewCtrl.Block.BLOCKED) return;
		followButton.setText(following ? AppResources.string.profile_following : AppResources.string.profile_follow);
		followButton.setSelected(following);
		updateResult();
	}

	/**
	 * A blocked author is no longer followed, and the sheet offers to unblock them.
	 */
	public void setIsBlock(boolean blocked)
	{
		blockStatus = blocked ? FeedDialogViewCtrl.Block.BLOCKED : FeedDialogViewCtrl.Block.UNBLOCKED;
		// Blocking also drops the follow, and the model's subscribe flag is kept in step with
		// followStatus.
		if (blocked) followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
		if (feedModel != null) feedModel.setIsSubscribe(followStatus == FeedDialogViewCtrl.Follow.FOLLOW);
		// A blocked author's sheet offers only UNBLOCK; otherwise Feed builds the list for the
		// current follow state.
		userTypeItems = blocked ? new ArrayList<>(Collections.singletonList(new Feed(Feed.ActionType.UNBLOCK, getString(AppResources.string.unblock_user))))
				: Feed.getUserTypeItemList(getContext(), followStatus == FeedDialogViewCtrl.Follow.FOLLOW);
		feedSheetDialog.setData(userTypeItems);
		if (blocked) followButton.setText(AppResources.string.profile_unblock);
		else onFollowView(followStatus == FeedDialogViewCtrl.Follow.FOLLOW);
		updateResult();
	}

	/**
	 * The state the caller gets back, refreshed at every change.
	 */
	public final void updateResult()
	{
		// A new intent replaces the earlier result each time, always with RESULT_OK.
		Intent result = new Intent();
		result.putExtra(BLOCK_USER_REQUEST, blockStatus == FeedDialogViewCtrl.Block.BLOCKED);
		result.putExtra(FOLLOW_USER_REQUEST, followStatus == FeedDialogViewCtrl.Follow.FOLLOW);
		result.putExtra(CommentAuthor.KEY_ID, authorId);
		setResult(Activity.RESULT_OK, result);
	}

	public boolean isPersonalProfile()
	{
		return session.isMe(authorId);
	}

	/**
	 * True when the user is signed in; otherwise the sign-in opens and false is returned.
	 */
	public boolean isSign()
	{
		if (session.isLoggedIn()) return true;
		// The sign screen opens with NAVIGATION_KEY false and LOGIN_KEY true, under request code
		// 1234, the code onActivityResult checks.
		Intent intent = new Intent(this, SignActivity.class);
		intent.putExtra(SignActivity.NAVIGATION_KEY, false);
		intent.putExtra(SignActivity.LOGIN_KEY, true);
		ActivityCompat.startActivityForResult(this, intent, 1234, new Bundle());
		return false;
	}

	/**
	 * Actions of the user sheet: follow or stop following, block, unblock.
	 */
	@Override
	public void onItemClick(Feed.ActionType action)
	{
		// A signed-out tap opens sign-in and drops the chosen action; the user must choose it
		// again after signing in.
		if (!isSign()) return;
		if (action == Feed.ActionType.UNBLOCK)
			feedCtrl.removeIgnoreUserList(authorId, new UnblockUserListener(this));
		else if (action == Feed.ActionType.BLOCK)
		{
			feedCtrl.addIgnoreUserList(authorId, new CoreResponseListener<String>()
			{
				@Override
				public void onSuccess(String response)
				{
					// Only a successful reply changes the state; a failure keeps it and shows a
					// toast.
					setIsBlock(true);
				}

				@Override
				public void onError(VolleyError error)
				{
					Toast.makeText(getContext(), AppResources.string.server_error, Toast.LENGTH_LONG).show();
				}
			});
		}
		else if (feedModel != null)
		{
			// Any other action is follow or unfollow, which needs feedModel from loadRelation;
			// before that reply arrives the tap does nothing.
			onFollow(feedModel);
		}
	}

	/**
	 * The sheet closes itself.
	 */
	@Override
	public void onItemClose()
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Back from signing in: the relation to this author is now known.
		if (requestCode == 1234 && session.isLoggedIn())
		{
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			// Reloads the whole profile, with the progress shown again, rather than only the
			// relation.
			userCtrl.getAuthorProfile(authorId, new PublicProfileResponse(this));
		}
	}

	@Override
	public void onBackPressed()
	{
		// A false answer from the player sheet or then the feed sheet ends the back press there;
		// the default back runs only after both.
		if (!playerSheetDialog.onBackPressed()) return;
		if (!feedSheetDialog.onBackPressed()) return;
		super.onBackPressed();
	}

	@Override
	public void onPlayerStop()
	{
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise; stop, play and resume use task kinds 0, 2 and 1.
		runOnUiThread(new PublicProfileVisibilityTask(this, 0));
	}

	@Override
	public void onPlaying(boolean isPlaying)
	{
		runOnUiThread(new PublicProfileVisibilityTask(this, 2));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// When the player sheet reports nothing to resume, the container is hidden directly.
		if (playerSheetDialog.onResume())
			runOnUiThread(new PublicProfileVisibilityTask(this, 1));
		else
			playerViewContainer.setVisibility(View.INVISIBLE);
	}
}
