/*
 * Drives the footer of one content item: the bookmark, like and visibility buttons. bind attaches
 * it to the item's LikeStatus from LikesViewCtrl, draws the bookmark from that status through
 * onChange and asks for the reaction count; unbind detaches it. Like counts arrive either from
 * that request or from onLike, which is called by a LikeBroadcastReceiver registered on an action
 * named after the host activity's class, and both paths go through setReaction to the like icon
 * and label.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

import app.qualebex.listeners.MultiClickListener;
import actions.FilterConfirmListener;

public class LikeViewCtrl implements LikeStatus.Listener, LikeBroadcastReceiver.OnFeedReceiverEvent
{
 /**
  * The item's reaction count and whether the user reacted, as item/reaction gave them.
  */
 public int likesCount = 0;
 public boolean added = false;
 
 public final View footer;
 public final ImageView bookmarkImg;
 public final LinearLayout likeBtn;
 public final ImageView likeImg;
 public final ImageView visibilityImg;
 public final QualeBexTextView likeDesc;
 public final boolean whiteIcons;
 
 public final QualeBexSession session;
 
 /**
  * LikeStatus of the bound item, obtained from LikesViewCtrl.retriveStatus; null before the first
  * bind and after unbind.
  */
 public LikeStatus status;
 public final LikesViewCtrl likesCtrl;
 /**
  * When true, the next onChange that finds the item liked and not loading plays the bounce once
  * and clears the flag; bind clears it too.
  */
 public boolean pendingAnimation = false;
 /**
  * Set by bind and not cleared by unbind, so fetchReaction replies and onLike events keep matching
  * the last bound item.
  */
 public ContentId contentId;
 
 private final LocalBroadcastManager broadcastManager;
 private final LikeBroadcastReceiver followReaction;
 private final IntentFilter followFilter;
 /**
  * Tracks registration so the receiver is not registered twice and is only unregistered while
  * registered.
  */
 private boolean followRegistered = false;
 
 public static final String FEED_CONTENT_DELETE = "FEED_CONTENT_DELETE";

 public static final String FEED_RECEIVER_EVENT = "FEED_RECEIVER_EVENT";

 public static final String FOLLOW_REACTION = "FOLLOW_REACTION";

 public static final String FOLLOW_IS_REACTION = "FOLLOW_IS_REACTION";

 public static final String CONTENT_ID = "FOLLOW_CONTENT_ID";

 public static final String FEED_FOOTER_EVENT = "FEED_FOOTER_EVENT";

 public static final String FEED_CONTENT_COMMENT_ACTION = "FEED_COMMENT_ACTION";

 public static final String FEED_CONTENT_LIKE_ACTION = "FEED_LIKE_ACTION";

 public static final String FEED_CONTENT_EVENT = "FEED_CONTENT_EVENT";

 public static final String FEED_BLOCK_USER = "FEED_BLOCK_USER";
 public static final String COMMENT_COUNT = "COMMENT_COUNT";

 public static final String LIKE_EXTRA = "LIKE_EXTRA";

 public LikeViewCtrl(LikesViewCtrl likesCtrl, View itemView, boolean showVisibility, Activity activity)
 {
  this(likesCtrl, itemView, showVisibility, false, activity);
 }
 
 public LikeViewCtrl(LikesViewCtrl likesCtrl, View footerBar, boolean showVisibility, boolean whiteIcons,
                     Activity activity)
 {
  footer = footerBar.findViewById(AppResources.id.content_footer);
  
  final LinearLayout bookmarkBtn = footerBar.findViewById(AppResources.id.bookmark_btn);
  this.bookmarkImg = footerBar.findViewById(AppResources.id.bookmark_img);
  
  this.likeBtn = footerBar.findViewById(AppResources.id.like_btn);
  this.likeImg = footerBar.findViewById(AppResources.id.like_img);
  
  final LinearLayout visibilityBtn = footerBar.findViewById(AppResources.id.visibility_btn);
  this.visibilityImg = footerBar.findViewById(AppResources.id.visibility_img);
  
  TextView visibilityDesc = footerBar.findViewById(AppResources.id.disable_desc);
  TextView bookmarkDesc = footerBar.findViewById(AppResources.id.bookmark_desc);
  
  this.likeDesc = footerBar.findViewById(AppResources.id.like_desc);
  
  this.session = QualeBexSession.getInstance(footerBar.getContext());
  
  this.whiteIcons = whiteIcons;
  
  // If showVisibility is false the image is hidden and no listener is set; when visibilityImg is
  // missing, the else branch still wires visibilityBtn if that view exists.
  if((!showVisibility) && (this.visibilityImg != null))
  {
   this.visibilityImg.setVisibility(View.GONE);
  }
  else if(visibilityBtn != null)
  {
   View.OnClickListener visibilityListener = new FilterConfirmListener(14, this, visibilityBtn);
   visibilityBtn.setOnClickListener(visibilityListener);
   
   if(visibilityDesc != null)
    visibilityDesc.setOnClickListener(visibilityListener);
  }
  
  footerBar.findViewById(AppResources.id.content_footer).setVisibility(View.VISIBLE);
  
  // A receiver is registered for every instance under the activity class name; unbind()
  // unregisters it and bind() registers it again.
  followReaction = new LikeBroadcastReceiver(
    activity,
    null,
    null,
    this,
    null
  );
  
  // The action equals the host activity's simple class name, so only broadcasts sent with that
  // action reach this receiver.
  followFilter = new IntentFilter(activity.getClass().getSimpleName());
  broadcastManager = LocalBroadcastManager.getInstance(activity);
  registerFollowReaction();
  
  this.likesCtrl = likesCtrl;
  
  View.OnClickListener bookmarkListener = new FilterConfirmListener(15, this, likesCtrl);
  bookmarkBtn.setOnClickListener(bookmarkListener);
  
  if(bookmarkDesc != null)
   bookmarkDesc.setOnClickListener(bookmarkListener);
  
  MultiClickListener likeListener = new MultiClickListener(this, 5);
  if(likeBtn != null)
   likeBtn.setOnClickListener(likeListener);
  if(likeDesc != null)
   likeDesc.setOnClickListener(likeListener);
 }
 
 public static boolean isFollowed()
 {
  return false;
 }
 
 /**
  * Any previous item is detached first; then onChange draws the bookmark at once from the current
  * status and fetchReaction requests the like count. Clearing pendingAnimation last means a later
  * status change does not bounce unless it is armed again.
  */
 public void bind(ContentDetails details)
 {
  ContentId content = new ContentId(details);
  this.contentId = content;
  
  if(status != null)
   unbind();
  
  status = (likesCtrl.retriveStatus(this.contentId));
  status.addListener(this);
  registerFollowReaction();
  onChange(status);
  fetchReaction();
  
  pendingAnimation = false;
 }
 
 /**
  * Same steps as the ContentDetails overload, with the ContentId built from a BlockItemNews.
  */
 public void bind(BlockItemNews item)
 {
  ContentId content = new ContentId(item);
  this.contentId = content;
  
  if(status != null)
   unbind();
  
  status = (likesCtrl.retriveStatus(this.contentId));
  status.addListener(this);
  registerFollowReaction();
  onChange(status);
  fetchReaction();
  
  pendingAnimation = false;
 }
 
 /**
  * Asks the bound item's reaction count and state for the like button, if the footer has one.
  */
 public final void fetchReaction()
 {
  if(likeImg == null)
   return;
  
  ContentId content = contentId;
  int countAsked = likesCount;
  boolean addedAsked = added;
  likesCtrl.getReaction(content.getId(), new CoreController.ParsedResponse<Reaction>()
  {
   @Override
   public void onSuccess(Reaction reaction)
   {
    // A reply for an item this footer no longer shows, or one that a tap made since has
    // outdated, is dropped.
    if(content.equals(contentId) && countAsked == likesCount && addedAsked == added)
     setReaction(reaction.getReactions(), reaction.isReaction());
   }
   
   // Errors are ignored, so the like label keeps its last value.
   @Override
   public void onError(String error)
   {
   }
  });
 }
 
 /**
  * Repeated calls do nothing further, since the registration flag and the null status check guard
  * both steps; the receiver is unregistered even when no status is bound.
  */
 public void unbind()
 {
  if(followRegistered)
  {
   broadcastManager.unregisterReceiver(followReaction);
   followRegistered = false;
  }
  
  if(status == null)
   return;
  
  status.removeListener(this);
  status = null;
  pendingAnimation = false;
 }
 
 @Override
 public void onChange(LikeStatus status)
 {
  // The bookmark is drawn at 0.2 alpha while the status is loading.
  float alpha = status.isLoading() ? 0.2f : 1f;
  
  bookmarkImg.setAlpha(alpha);
  
  Like like = status.getLike();
  
  // With no Like yet, or one that canLike, the footer and bookmark show; otherwise the bookmark
  // hides, and the whole footer hides only if the visibility image is hidden too.
  if((like == null) || (status.getLike().canLike()))
  {
   footer.setVisibility(View.VISIBLE);
   bookmarkImg.setVisibility(View.VISIBLE);
  }
  else
  {
   bookmarkImg.setVisibility(View.GONE);
   
   if((visibilityImg != null) && (visibilityImg.getVisibility() == View.GONE))
    footer.setVisibility(View.GONE);
  }
  
  int icon;
  
  if(whiteIcons)
  {
   // Liked items get the filled like bitmap in both colour modes; only the unliked bookmark
   // differs between white and gray.
   icon = !status.haveLike() ? AppResources.drawable.bookmark_white : AppResources.drawable.bitmap_like_filled;
  }
  else
  {
   icon = !status.haveLike() ? AppResources.drawable.bookmark_gray : AppResources.drawable.bitmap_like_filled;
  }
  
  bookmarkImg.setImageResource(icon);
  
  if(status.haveLike() && (!status.isLoading()))
  {
   if((pendingAnimation))
   {
    this.pendingAnimation = false;
    Animation bounce = AnimationUtils.loadAnimation(bookmarkImg.getContext(), AppResources.anim.bounce);
    
    bookmarkImg.startAnimation(bounce);
   }
  }
 }
 
 @Override
 public void onLike(String contentId, boolean toReaction, int count)
 {
  // Footers without a like icon, and those of other items, ignore like events.
  if((likeImg != null) && (this.contentId != null) && this.contentId.getId().equals(contentId))
   setReaction(count, toReaction);
 }
 
 /**
  * Shows the item's count and whether the user reacted.
  */
 public final void setReaction(int count, boolean isAdded)
 {
  // Both fields are stored before drawing, so a reply to an earlier fetchReaction no longer
  // matches them and is dropped; likeImg must be non-null here, and both shown callers check it
  // first.
  likesCount = count;
  added = isAdded;
  
  if(isAdded)
   showLikedState();
  else
   showUnlikedState();
 }
 
 /**
  * Example: a count of 0 shows the like string and a count of 12 shows "12", next to the outline
  * like bitmap.
  */
 public final void showUnlikedState()
 {
  likeImg.setImageResource(AppResources.drawable.bitmap_comment_like);
  
  if(likeDesc != null)
  {
   int count = likesCount;
   
   // likesCount is shown, or the like label when it is 0 or less.
   likeDesc.setText(likesCount > 0 ? String.valueOf(count) : likeDesc.getContext()
     .getText(AppResources.string.like));
  }
 }
 
 /**
  * Same label rule as showUnlikedState, with the filled like bitmap.
  */
 public final void showLikedState()
 {
  likeImg.setImageResource(AppResources.drawable.bitmap_comment_like_filled);
  
  if(likeDesc != null)
  {
   int count = likesCount;
   
   likeDesc.setText(likesCount > 0 ? String.valueOf(count) : likeDesc.getContext()
     .getText(AppResources.string.like));
  }
 }
 
 /**
  * Stores the value without redrawing, as setIsAdded does; changing either field also causes a
  * pending fetchReaction reply to be dropped.
  */
 public void setLikesCount(int likesCount)
 {
  this.likesCount = likesCount;
 }
 
 public void setIsAdded(boolean isAdded)
 {
  this.added = isAdded;
 }
 
 public int getLikesCount()
 {
  return likesCount;
 }
 
 public boolean isAdded()
 {
  return added;
 }
 
 private void registerFollowReaction()
 {
  if(followRegistered)
   return;
  
  broadcastManager.registerReceiver(followReaction, followFilter);
  followRegistered = true;
 }
 
 public ImageView getBookmarkView()
 {
  return bookmarkImg;
 }
 
 public ImageView getVisibilityView()
 {
  return visibilityImg;
 }
}
