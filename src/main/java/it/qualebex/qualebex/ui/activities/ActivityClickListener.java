/*
 * Routes clicks from many screens through one View.OnClickListener: the constructor stores a
 * target object and an action number, and onClick casts the target to the type that action expects
 * before acting on it. Most cases do one of three things: replay the click on a view of the target
 * with callOnClick, open a screen (gallery, content or public profile) for the item at the
 * holder's adapter position, or call a method on a fragment to reload, edit a profile, recover a
 * password or resend a code. The action and the target must match, or the cast throws
 * ClassCastException. Any action outside 0 to 28 is handled as a sign-up code resend.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import contents.ContentItemHolder;
import filtered.FilteredContentHolder;
import gallery.GalleryImageHolder;
import items.ClickableItemHolder;
import listeners.RecoverPasswordResponse;
import app.qualebex.listeners.SignUpCodeResponseListener;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.premium.ContentBillingViewController;
import it.qualebex.qualebex.ui.content.scroll.FeedImageHolder;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsAdapter;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

// Shared click handler; the action tells which kind of object the target is
public final class ActivityClickListener implements View.OnClickListener
{
	/**
	 * Picks the branch in onClick, and with it the type that target must have.
	 */
	public final int action;
	public final Object target;

	public ActivityClickListener(Object target, int action)
	{
		this.action = action;
		this.target = target;
	}

	@Override
	public void onClick(View v)
	{
		switch (this.action)
		{
			// The click reaches the target button only while it is VISIBLE; a hidden or gone
			// button ignores it.
			case 0:
				AppCompatImageView button = (AppCompatImageView) this.target;
				if (button.getVisibility() == View.VISIBLE)
				{
					button.callOnClick();
				}
				break;
			case 1:
				AvatarViewHolder avatarViewHolder = (AvatarViewHolder) this.target;

				// selectedPosition is -1 while nothing is chosen. Otherwise the previous avatar is
				// cleared and its row redrawn, so only one row shows as selected.
				if (avatarViewHolder.adapter.selectedPosition > -1)
				{
					avatarViewHolder.adapter.avatars.get(avatarViewHolder.adapter.selectedPosition).selected = false;
					avatarViewHolder.adapter.notifyItemChanged(avatarViewHolder.adapter.selectedPosition);
				}
				// The tapped row becomes the selection. Only its frame is shown here, because the
				// old row is refreshed by notifyItemChanged above.
				avatarViewHolder.adapter.selectedPosition = avatarViewHolder.getAbsoluteAdapterPosition();
				avatarViewHolder.adapter.avatars.get(avatarViewHolder.getAbsoluteAdapterPosition()).selected = true;

				avatarViewHolder.selectedFrame.setVisibility(View.VISIBLE);
				// Returns the chosen avatar's id and link as AVATAR_ID and AVATAR_LINK extras with
				// RESULT_OK, then closes the picker. Both values are read through the activity's
				// avatarAdapter at its selectedPosition.
				Intent intent = new Intent();
				intent.putExtra("AVATAR_ID", avatarViewHolder.adapter.activity.avatarAdapter.avatars.get(avatarViewHolder.adapter.activity.avatarAdapter.selectedPosition).getId());
				intent.putExtra("AVATAR_LINK", avatarViewHolder.adapter.activity.avatarAdapter.avatars.get(avatarViewHolder.adapter.activity.avatarAdapter.selectedPosition).getLink());
				avatarViewHolder.adapter.activity.setResult(Activity.RESULT_OK, intent);
				avatarViewHolder.adapter.activity.finish();
				break;
			case 2:
				UserViewHolder userViewHolder = (UserViewHolder) this.target;
				// The item at this row is cast to User to get the id that PublicProfileActivity is
				// started with.
				PublicProfileActivity.startActivity(userViewHolder.adapter.activity.getContext(), ((User) userViewHolder.adapter.users.get(userViewHolder.getAbsoluteAdapterPosition())).getId());
				break;
			case 3:
				GalleryImageHolder galleryHolder = (GalleryImageHolder) this.target;
				// Opens the gallery on the whole image list, starting at the tapped row's index.
				GalleryActivity.start(galleryHolder.adapter.images, galleryHolder.getAbsoluteAdapterPosition(), v.getContext());
				break;
			case 4:
				ClickableItemHolder itemHolder = (ClickableItemHolder) this.target;
				// An item with no listener ignores the click; otherwise the listener gets both the
				// holder and its item.
				if (itemHolder.clickListener != null)
				{
					itemHolder.clickListener.onClick(itemHolder, itemHolder.item);
				}
				break;
			case 5:
				ContentBillingViewController contentBillingViewController = (ContentBillingViewController) this.target;
				// Opens the store listing through a generic VIEW intent, started from the context
				// of the controller's bound view.
				Intent googlePlayStore = new Intent("android.intent.action.VIEW");
				googlePlayStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=PLAY_STORE_APP_ID"));
				contentBillingViewController.boundView.getContext().startActivity(googlePlayStore);
				break;
			case 6:
				ContentItemHolder contentItemHolder = (ContentItemHolder) this.target;
				// Opens the content at this row and passes 8 as the second argument, where the
				// search, event and filtered cases below pass 1.
				ContentActivity.open(contentItemHolder.adapter.contents.get(contentItemHolder.getAbsoluteAdapterPosition()), 8, contentItemHolder.itemView.getContext());
				break;
			case 7:
				// Both image item types open the gallery on their single image.
				FeedImageHolder.ImageItem i = (FeedImageHolder.ImageItem) this.target;
				GalleryActivity.start(i.image, v.getContext());
				break;
			case 8:
				ImageHolder.ImageItem imageItem = (ImageHolder.ImageItem) this.target;
				GalleryActivity.start(imageItem.image, v.getContext());
				break;
			case 9:
				RecyclerFragment recyclerFragment = (RecyclerFragment) this.target;
				// The progress indicator is shown first, then page 0 is requested, so the list
				// reloads from its start.
				recyclerFragment.showProgress();
				recyclerFragment.getPage(0);
				break;
			case 10:
				// This case and the feed holder cases below only replay the click on a view of the
				// target. The real handling stays in that view's own listener.
				QualeBexTextView textView = (QualeBexTextView) this.target;
				textView.callOnClick();
				break;
			case 11:
				// Here the target is the ContentDetails model itself, and its image opens in the
				// gallery.
				GalleryActivity.start(((ContentDetails) this.target).getImage(), v.getContext());
				break;
			case 12:
				BottomSheetCloseHolder closeHolder = (BottomSheetCloseHolder) this.target;
				closeHolder.closeListener.onItemClose();
				break;
			case 13:
				FeedCommentHolder commentHolder = (FeedCommentHolder) this.target;
				commentHolder.commentView.callOnClick();
				break;
			case 14:
				FeedEventHolder eventHolder = (FeedEventHolder) this.target;
				eventHolder.eventView.callOnClick();
				break;
			case 15:
				FeedHolder feedHolder = (FeedHolder) this.target;
				feedHolder.itemView.callOnClick();
				break;
			case 16:
				FeedPriceHolder priceHolder = (FeedPriceHolder) this.target;
				priceHolder.priceView.callOnClick();
				break;
			case 17:
				FeedProfileHolder feedProfileHolder = (FeedProfileHolder) this.target;
				feedProfileHolder.itemView.callOnClick();
				break;
			case 18:
				SearchContentsAdapter.ContentHolder contentHolder = (SearchContentsAdapter.ContentHolder) this.target;
				// The -1 offset turns the adapter position into a list index: adapter position 3
				// reads index 2 of the list from getContents.
				ContentActivity.open(SearchContentsAdapter.getContents(contentHolder.adapter).get(contentHolder.getAbsoluteAdapterPosition()-1), 1, contentHolder.itemView.getContext());
				break;
			case 19:
				EventsAdapter.EventHolder eventHolder2 = (EventsAdapter.EventHolder) this.target;
				// No offset here: the adapter position is the index into the events list.
				ContentActivity.open(EventsAdapter.getEvents(eventHolder2.adapter).get(eventHolder2.getAbsoluteAdapterPosition()), 1, eventHolder2.itemView.getContext());
				break;
			case 20:
				FilteredContentHolder filteredHolder = (FilteredContentHolder) this.target;
				ContentActivity.open(filteredHolder.adapter.contents.get(filteredHolder.getAbsoluteAdapterPosition()), 1, v.getContext());
				break;
			case 21:
				FilterRadioHolder filterRadioHolder = (FilterRadioHolder) this.target;
				// Inverts the checked state, so a second tap on the row unchecks it.
				filterRadioHolder.radioButton.setChecked(!filterRadioHolder.radioButton.isChecked());
				break;
			case 22:
				BlockHomeLatestFragment blockHomeLatestFragment = (BlockHomeLatestFragment) this.target;
				blockHomeLatestFragment.fetchLatestData(false);
				break;
			case 23:
				BlockPagerFragment blockPagerFragment = (BlockPagerFragment) this.target;
				blockPagerFragment.getHome();
				break;
			case 24:
				CreatePasswordFragment createPasswordFragment = (CreatePasswordFragment) this.target;
				// The profile edit is sent only once a password is set. A null password makes the
				// click do nothing, while an empty one is still sent.
				if (createPasswordFragment.password != null)
					createPasswordFragment.userController.editProfile(createPasswordFragment.name, createPasswordFragment.email, createPasswordFragment.password, createPasswordFragment.editListener);
				break;
			case 25:
				ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.target;
				// Both null and empty passwords are skipped here. The fragment's type is mapped to
				// a sign-up type before recoverPassword is called with the username, password and
				// code.
				if (resetPasswordFragment.password != null && !resetPasswordFragment.password.isEmpty())
				{
					resetPasswordFragment.userController.recoverPassword(resetPasswordFragment.userController.getSignUpType(resetPasswordFragment.type), resetPasswordFragment.username, resetPasswordFragment.password, resetPasswordFragment.code, new RecoverPasswordResponse(resetPasswordFragment));
					break;
				}
				break;
			case 26:
				ResetUserCodeFragment resetUserCodeFragment = (ResetUserCodeFragment) this.target;
				// While a resend is already requested, the click is ignored. Otherwise a long
				// toast tells the user, and a new code is requested with false.
				if (!resetUserCodeFragment.resendRequested)
				{
					Toast.makeText(resetUserCodeFragment.getContext(), resetUserCodeFragment.getString(AppResources.string.user_code_confirm_resend), Toast.LENGTH_LONG).show();
					resetUserCodeFragment.requestCode(false);
				}
				break;
			case 27:
				SignInWithEmailFragment signInWithEmailFragment = (SignInWithEmailFragment) this.target;
				signInWithEmailFragment.eventListener.onSkipButton();
				break;
			case 28:
				SignInWithPasswordFragment signInWithPasswordFragment = (SignInWithPasswordFragment) this.target;
				// Hands phone-number password recovery to the event listener, together with the
				// fragment's dataKey.
				signInWithPasswordFragment.eventListener.forgotPhoneNumberPassword(signInWithPasswordFragment.dataKey);
				break;
			default:
				// Every action not matched above lands here, so the target must be a
				// SignUpUserCodeFragment.
				SignUpUserCodeFragment signUpUserCodeFragment = (SignUpUserCodeFragment) this.target;
				if (!signUpUserCodeFragment.isResending)
				{
					Toast.makeText(signUpUserCodeFragment.getContext(), signUpUserCodeFragment.getString(AppResources.string.user_code_confirm_resend), Toast.LENGTH_LONG).show();
					// isResending is set before the request starts, so further taps are ignored
					// until something clears it.
					signUpUserCodeFragment.isResending = true;
					UserController userController = signUpUserCodeFragment.userController;
					// Restarts the AUTH flow for the same username and sign-up type.
					// SignUpCodeResponseListener receives the fragment and false.
					userController.start(userController.getSignUpType(signUpUserCodeFragment.signUpType), UserController.EndPoint.AUTH, signUpUserCodeFragment.username, new SignUpCodeResponseListener(signUpUserCodeFragment, false));
				}
				break;
		}
	}
}
