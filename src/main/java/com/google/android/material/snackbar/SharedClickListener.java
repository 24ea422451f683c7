/*
 * Routes clicks from many unrelated screens through one listener. The constructor fixes an integer
 * kind and two untyped objects. onClick switches on the kind, casts target and payload to the pair
 * of types that kind expects, and performs one action, such as focusing a description field,
 * removing a media item, opening a link or starting a full-screen video. The three fields are
 * final, so a given instance always runs the same branch. A caller must pair each kind with the
 * matching object types, because a mismatch only shows up as a ClassCastException when the view is
 * clicked.
 */
package com.google.android.material.snackbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.gartetro.iab.GartetroCMP;

import callbacks.AuthorProfileCallback;

import util.ToastHelper;

import upload.UploadPresenter;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaHolder2;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;
import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;
import it.qualebex.qualebex.dataHolder.CategoryHolder;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountResponseListener;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.activities.AuthorAvatarLoadListener;
import it.qualebex.qualebex.ui.activities.CommentAuthorLoadListener;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.pages.VideoPageFragment;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.VideoHolder;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class SharedClickListener implements View.OnClickListener {
    /**
     * Selects which case onClick runs, and with it the types that target and payload are cast to.
     */
    public final int kind;
    /**
     * The object the action is performed on, such as a view holder, activity, fragment or model;
     * its required type depends on kind.
     */
    public final Object target;
    /**
     * The action's second operand, such as a listener, model or view. Most branches cast and
     * dereference it straight away; kind 15 explicitly tolerates a null analytics object.
     */
    public final Object payload;

    public SharedClickListener(int type, Object target, Object payload) {
        this.kind = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Each case casts its operands, performs a single action and returns, so exactly one branch
     * runs per click.
     */
    @Override
    public final void onClick(View view) {
        // Any kind outside 1 to 28 falls to the default case, so an unknown kind is treated as a
        // price-item click rather than ignored.
        switch (kind) {
            // The description input takes focus before the listener is asked to show the keyboard,
            // so the field that should receive typing already holds focus. Kinds 4, 6 and 7 repeat
            // this for the discussion, event and product forms.
            case 1:
                NewContentAdapter.ContentDescHolder holder = (NewContentAdapter.ContentDescHolder) target;
                NewContentAdapter.NewContentFormListener listener2 = (NewContentAdapter.NewContentFormListener) payload;
                holder.descriptionInput.requestFocus();
                listener2.onShowKeyboard();
                return;
            case 2:
                NewContentMediaAdapter adapter = (NewContentMediaAdapter) target;
                NewContentMediaHolder data = (NewContentMediaHolder) payload;
                // Outside editing mode a click on a media item does nothing.
                if (adapter.editing) {
                    // The adapter position is RecyclerView.NO_POSITION (-1) when the holder is no
                    // longer bound, for example right after a removal that has not been laid out
                    // yet. Passing it on would make items.remove throw.
                    int position = data.getAbsoluteAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // The item is removed from the backing list and then exactly that index is
                    // notified, which keeps the list and the RecyclerView in step. For example,
                    // removing position 2 of 5 items leaves 4 and animates only that row.
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    return;
                }
                return;
            case 3:
                NewContentMediaHolder2 holder2 = (NewContentMediaHolder2) target;
                NewContentMediaAdapter.NewContentUploadListener listener3 = (NewContentMediaAdapter.NewContentUploadListener) payload;
                NewContentMediaAdapter ad = holder2.adapter;
                // Editing mode is switched off before the picker opens, and the picker receives
                // the adapter's selectionLimit.
                ad.setEditing(false);
                listener3.onDialogPicker(ad.selectionLimit);
                return;
            case 4:
                NewDiscussionAdapter.ContentDescHolder holder3 = (NewDiscussionAdapter.ContentDescHolder) target;
                NewDiscussionAdapter.NewDiscussionFormListener listener4 = (NewDiscussionAdapter.NewDiscussionFormListener) payload;
                holder3.descriptionInput.requestFocus();
                listener4.onShowKeyboard();
                return;
            case 5:
                NewEventAdapter.ContentCalendarHolder holder4 = (NewEventAdapter.ContentCalendarHolder) target;
                NewEventAdapter.NewEventFormListener listener5 = (NewEventAdapter.NewEventFormListener) payload;
                listener5.onHideKeyboard();
                // The content type is read from the item view's tag, so whoever binds this holder
                // must have stored a NewContent.ContentType there or the cast fails. The keyboard
                // is hidden before the selection is reported.
                listener5.onItemSelected((NewContent.ContentType) holder4.itemView.getTag());
                return;
            case 6:
                NewEventAdapter.ContentDescHolder holder5 = (NewEventAdapter.ContentDescHolder) target;
                NewEventAdapter.NewEventFormListener listener6 = (NewEventAdapter.NewEventFormListener) payload;
                holder5.descriptionInput.requestFocus();
                listener6.onShowKeyboard();
                return;
            case 7:
                NewProductAdapter.ContentDescHolder holder6 = (NewProductAdapter.ContentDescHolder) target;
                NewProductAdapter.NewProductFormListener listener7 = (NewProductAdapter.NewProductFormListener) payload;
                holder6.descriptionInput.requestFocus();
                listener7.onShowKeyboard();
                return;
            case 8:
                UploadPresenter presenter = (UploadPresenter) target;
                ContentTypeCategoryModel model = (ContentTypeCategoryModel) payload;
                // Forwards the chosen category's title and name, in that order, to the presenter's
                // upload listener.
                presenter.uploadListener.uploadNewContent(model.getTitle(), model.getName());
                return;
            case 9:
                BottomSheetMapHolder mapHolder = (BottomSheetMapHolder) target;
                Address address = (Address) payload;
                mapHolder.listener.onItemClick(address);
                return;
            case 10:
                BottomSheetSearchHolder searchHolder = (BottomSheetSearchHolder) target;
                // The payload must be a String, or null, for this cast to succeed.
                searchHolder.listener.onItemClick((String) payload);
                return;
            case 11:
                CategoryHolder categoryHolder = (CategoryHolder) target;
                Dislike next = (Dislike) payload;
                // Both resources are chosen from the state before the toggle. When selected is
                // false, the card_category background and the
                // onboarding_category_text_color_selected colour are applied. When selected is
                // true, the inverted card and onboarding_category_text_color are applied.
                Drawable background = ContextCompat.getDrawable(categoryHolder.itemView.getContext(), categoryHolder.selected ? AppResources.drawable.card_category_inverted : AppResources.drawable.card_category);
                categoryHolder.card.setBackground(background);
                int textColor = ContextCompat.getColor(categoryHolder.itemView.getContext(), categoryHolder.selected ? AppResources.color.onboarding_category_text_color : AppResources.color.onboarding_category_text_color_selected);
                categoryHolder.label.setTextColor(textColor);
                AnimUtils.bounce(categoryHolder.itemView);
                // The listener runs before selected is flipped, so during onCategoryClick the
                // holder still reports the previous state.
                categoryHolder.listener.onCategoryClick(next);
                categoryHolder.selected = !categoryHolder.selected;
                return;
            case 12:
                EditZoneHolder zoneHolder = (EditZoneHolder) target;
                SubscriptionOption subscriptionOption = (SubscriptionOption) payload;
                // Disabled options never reach the row listener; the click shows an informational
                // toast instead.
                if (!subscriptionOption.isDisabled()) {
                    zoneHolder.listener.onRowClick(subscriptionOption);
                    return;
                } else {
                    Context context = zoneHolder.itemView.getContext();
                    ToastHelper.showToast(zoneHolder.itemView.getContext(), AppResources.string.edit_zone_dialog_info, context, 0);
                    return;
                }
            case 13:
                BottomPlayerSheetDialog playerDialog = (BottomPlayerSheetDialog) target;
                View view2 = (View) payload;
                if (view == null) {
                    return;
                }
                // The media-focus shortcut is only possible when the payload view is hosted by a
                // ContentActivity; any other host falls through to showHide.
                if (view2.getContext() instanceof ContentActivity) {
                    ContentActivity context2 = (ContentActivity) view2.getContext();
                    // Without a usable web view the click focuses the media item instead of toggling the sheet
                    if (playerDialog.focusMediaOnClick || playerDialog.getStaticWebView() == null) {
                        ContentAdapter adapter2 = context2.getAdapter();
                        // Only a ScrollContentAndCommentsFragment can focus the media item. With
                        // any other fragment the click is consumed without toggling the sheet. The
                        // item passed is the dialog class's static currentMediaItem, not a field
                        // of this dialog instance.
                        if (adapter2.getFragment() instanceof ScrollContentAndCommentsFragment) {
                            ((ScrollContentAndCommentsFragment) adapter2.getFragment()).onFocusMediaItem(BottomPlayerSheetDialog.currentMediaItem);
                        }
                        return;
                    }
                }
                playerDialog.showHide();
                return;
            case 14:
                ContentNotificationActivity notificationActivity = (ContentNotificationActivity) target;
                ContentId contentId = (ContentId) payload;
                // The URL is built from the base URL for the content id's own domain, so content
                // from another domain is opened against that domain's server.
                String url = ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), contentId.getId());
                ContentActivity.openUrl(url, 8, notificationActivity);
                return;
            case 15:
                CookiesPrivacyActivity privacyActivity = (CookiesPrivacyActivity) target;
                QualeBexAnalytics analytics = (QualeBexAnalytics) payload;
                // Nothing happens unless isInitialized reports true. The opt-in is tracked, only
                // when an analytics object was supplied, before the preferences screen opens.
                if (GartetroCMP.isInitialized()) {
                    if (analytics != null) {
                        analytics.trackPrivacyOptIn();
                    }
                    GartetroCMP.openPreferences(privacyActivity);
                    return;
                }
                return;
            case 16:
                DeleteAccountActivity deleteActivity = (DeleteAccountActivity) target;
                AlertDialog dialog = (AlertDialog) payload;
                // The confirmation dialog is dismissed and the progress container shown before the
                // delete request is issued. The request's outcome is handed to a
                // DeleteAccountResponseListener bound to this activity.
                dialog.dismiss();
                deleteActivity.progressContainer.setVisibility(View.VISIBLE);
                // Accounts without a password send an empty string instead of reading the password
                // field.
                deleteActivity.userController.deleteUser(deleteActivity.accountType, deleteActivity.userName, deleteActivity.hasPassword ? deleteActivity.passwordField.getText().toString() : "", new DeleteAccountResponseListener(deleteActivity));
                return;
            case 17:
                PublicProfileActivity profileActivity = (PublicProfileActivity) target;
                QualeBexTextView descriptionTextView = (QualeBexTextView) payload;
                RelativeLayout.LayoutParams layoutParams = profileActivity.layoutParams;
                // isLoading acts here as a two-state toggle. Its current value picks the
                // description layout and the clicked view's rotation (180 degrees when true, 0
                // when false), and it is then inverted so the next click reverses both. The shared
                // params object is changed in place, and setLayoutParams is still called so the
                // text view requests a new layout.
                PublicProfileActivity.applyDescriptionLayout(layoutParams, profileActivity.isLoading);
                descriptionTextView.setLayoutParams(layoutParams);
                view.setRotation(profileActivity.isLoading ? 180.0f : 0.0f);
                profileActivity.isLoading = !profileActivity.isLoading;
                return;
            case 18:
                AuthorAvatarLoadListener avatarListener = (AuthorAvatarLoadListener) target;
                CommentAuthor commentAuthor = (CommentAuthor) payload;
                // The gallery shows the portrait variant because every "avatar_" in the picture
                // URL becomes "portrait_". For example, .../avatar_42.jpg becomes
                // .../portrait_42.jpg, while a URL without that text is used unchanged.
                GalleryActivity.start(new ContentImage(commentAuthor.getPictureUrl().replace("avatar_", "portrait_")), avatarListener.avatarView.getContext());
                return;
            case 19:
                CommentAuthorLoadListener authorListener = (CommentAuthorLoadListener) target;
                CommentAuthor commentAuthor2 = (CommentAuthor) payload;
                // Same as kind 18, except that the context comes from a
                // CommentAuthorLoadListener's avatar view.
                GalleryActivity.start(new ContentImage(commentAuthor2.getPictureUrl().replace("avatar_", "portrait_")), authorListener.avatarView.getContext());
                return;
            case 20:
                Channel channel = (Channel) target;
                View view3 = (View) payload;
                // The channel page URL is built from the channel's own base URL and id; the
                // payload view only supplies the context.
                ContentActivity.openUrl(ContentCtrl.getContentUrl(channel.getBaseUrl(), channel.getId()), 0, 0, view3.getContext());
                return;
            case 21:
                VideoPageFragment videoPageFragment = (VideoPageFragment) target;
                VideoPageFragment.VideoPage videoPage = (VideoPageFragment.VideoPage) payload;
                // The full-screen player receives the SD-quality URL under the "videoPath" extra.
                // Kinds 23 to 25 start the same activity with the same key.
                Intent intent = new Intent(videoPageFragment.getActivity(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", videoPage.video.getUrl(ContentVideo.Quality.SD));
                videoPageFragment.startActivity(intent);
                return;
            case 22:
                EventInfoHolder eventInfoHolder = (EventInfoHolder) target;
                EventInfo eventInfo = (EventInfo) payload;
                // Opens the event's website through the holder's link controller; kind 28 does the
                // same from a feed holder.
                eventInfoHolder.linkRedirectCtrl.openLink(eventInfo.getWebSite());
                return;
            case 23:
                FilmCoverHolder filmCoverHolder = (FilmCoverHolder) target;
                ContentVideo filmVideo = (ContentVideo) payload;
                // The holder's context is cast to Activity, so these holders must be inflated with
                // an activity context; kinds 24 and 25 rely on the same.
                Activity activity = (Activity) filmCoverHolder.itemView.getContext();
                Intent intent2 = new Intent(filmCoverHolder.itemView.getContext(), VideoFullscreenActivity.class);
                intent2.putExtra("videoPath", filmVideo.getUrl(ContentVideo.Quality.SD));
                activity.startActivity(intent2);
                return;
            case 24:
                FilmTrailerHolder filmTrailerHolder = (FilmTrailerHolder) target;
                FilmTrailerHolder.FilmTrailerItem item = (FilmTrailerHolder.FilmTrailerItem) payload;
                Activity activity2 = (Activity) filmTrailerHolder.itemView.getContext();
                Intent intent3 = new Intent(filmTrailerHolder.itemView.getContext(), VideoFullscreenActivity.class);
                // The trailer item already carries a URL string, so no quality is selected here.
                intent3.putExtra("videoPath", item.videoUrl);
                activity2.startActivity(intent3);
                return;
            case 25:
                VideoHolder videoHolder = (VideoHolder) target;
                VideoHolder.VideoItem videoItem = (VideoHolder.VideoItem) payload;
                Activity activity3 = (Activity) videoHolder.itemView.getContext();
                Intent intent4 = new Intent(videoHolder.itemView.getContext(), VideoFullscreenActivity.class);
                intent4.putExtra("videoPath", videoItem.video.getUrl(ContentVideo.Quality.SD));
                activity3.startActivity(intent4);
                return;
            case 26:
                AuthorProfileCallback authorProfileCallback = (AuthorProfileCallback) target;
                CommentAuthor authorInfo = (CommentAuthor) payload;
                // Opens the public profile for the comment author's id, using the context of the
                // callback owner's container view.
                PublicProfileActivity.startActivity(authorProfileCallback.owner.containerView.getContext(), authorInfo.getId());
                return;
            case 27:
                BottomSheetFeedHolder bottomSheetFeedHolder = (BottomSheetFeedHolder) target;
                Feed feed = (Feed) payload;
                BottomSheetFeedAdapter.OnDialogClickListener listener9 = bottomSheetFeedHolder.listener;
                // A holder without a listener ignores the click instead of throwing.
                if (listener9 != null) {
                    listener9.onItemClick(feed.getFeedType());
                }
                return;
            case 28:
                FeedEventHolder feedEventHolder = (FeedEventHolder) target;
                EventInfo eventInfo2 = (EventInfo) payload;
                feedEventHolder.linkRedirectCtrl.openLink(eventInfo2.getWebSite());
                return;
            default:
                // Opens the contact screen, passing the price item's user id, the user's name and
                // the item's object id, in that order.
                FeedPriceHolder holder7 = (FeedPriceHolder) target;
                FeedPriceHolder.PriceItem priceItem = (FeedPriceHolder.PriceItem) payload;
                ContactUserActivity.open(holder7.priceView.getContext(), priceItem.getUser().getId(), priceItem.getUser().getName(), priceItem.getObjectId());
                return;
        }
    }
}
