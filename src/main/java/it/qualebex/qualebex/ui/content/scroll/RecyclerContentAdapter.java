/*
 * Binds the rows of a content screen to RecyclerView holders. getItemViewType maps each row's
 * ScrollItem class to a view type. onCreateViewHolder builds the holder for that type, passing it
 * controllers from the activity or the shared LinkRedirectCtrl. onBindViewHolder chooses the bind
 * call by holder class and casts the item to match, so these three methods must stay in step.
 * Web-content rows are told when they enter or leave the window, and one ad row at a time is kept
 * focused through selectAd and unselectedAd, tracked in selectedAdPosition.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.feed.holder.FeedAuthorHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedFooterHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedGalleryHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

/**
 * Shows the rows of a content item, one holder type per ScrollItem class (the feed holders for a
 * community item). The holders that need
 * more than their item (links, tags, likes, relateds, tracking) get it from the activity.
 */
public class RecyclerContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the controllers handed to holders, and the login state passed when binding
     * encrypted text.
     */
    public final ContentActivity activity;
    /**
     * Every callback reads this row list by position; changing it without notifying the adapter
     * leaves positions out of step with the rows on screen.
     */
    public final ScrollPresenter.ScrollItems items;
    /**
     * The list this adapter feeds; it is searched for the holder of an ad row by position.
     */
    public final RecyclerView contentRecycler;
    /**
     * One instance, shared by every event, event info, text, detail and encrypted text holder this
     * adapter builds or binds.
     */
    public final LinkRedirectCtrl linkRedirectCtrl;
    /**
     * Set when the content was opened from the user feed; the comments header then uses the feed
     * layout.
     */
    public final boolean feedMode;
    /**
     * Null until setDragSupportListener is called; only ad holders created after that call receive
     * it.
     */
    public DragSupportChromeClient.ScrollListener dragSupportListener;
    /**
     * Adapter position of the ad that last got onShow, or -1 when there is none.
     */
    public int selectedAdPosition = -1;

    public RecyclerContentAdapter(@NonNull ContentActivity activity, @NonNull ScrollPresenter.ScrollItems items, @NonNull RecyclerView recyclerView) {
        this.activity = activity;
        this.items = items;
        this.contentRecycler = recyclerView;
        this.linkRedirectCtrl = new LinkRedirectCtrl(activity);
        // Copied once here; later changes to activity.isFromFeed do not reach this adapter.
        this.feedMode = activity.isFromFeed;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The checks run in order and the first match wins, so a class that extends another listed
     * class must be tested before its parent.
     */
    @Override
    public int getItemViewType(int position) {
        ScrollPresenter.ScrollItem item = items.get(position);

        if (item instanceof HeadHolder.HeadItem) return HeadHolder.HEAD_TYPE;
        // The rows of a community item come before the article rows they extend.
        if (item instanceof FeedAuthorHolder.AuthorItem) return FeedAuthorHolder.FEED_AUTHOR_TYPE;
        if (item instanceof FeedPriceHolder.PriceItem) return FeedPriceHolder.FEED_PRICE_TYPE;
        if (item instanceof FeedEventHolder.FeedEventItem) return FeedEventHolder.FEED_EVENT_TYPE;
        if (item instanceof FeedGalleryHolder.FeedGalleryItem) return FeedGalleryHolder.FEED_GALLERY_TYPE;
        if (item instanceof FeedFooterHolder.FeedFooterItem) return FeedFooterHolder.FEED_FOOTER_TYPE;
        if (item instanceof AuthorHolder.AuthorItem) return AuthorHolder.AUTHOR_TYPE;
        if (item instanceof TextHolder.TextItem) return TextHolder.TEXT_TYPE;
        if (item instanceof DetailContentHolder.DetailContentItem) return DetailContentHolder.DETAIL_TEXT_TYPE;
        if (item instanceof ImageHolder.ImageItem) return ImageHolder.IMAGE_TYPE;
        if (item instanceof FeedImageHolder.ImageItem) return FeedImageHolder.IMAGE_TYPE;
        if (item instanceof GalleryHolder.GalleryItem) return GalleryHolder.GALLERY_TYPE;
        if (item instanceof TableContentHolder.TableContentItem) return TableContentHolder.TABLE_TEXT_TYPE;
        if (item instanceof VideoHolder.VideoItem) return VideoHolder.VIDEO_TYPE;
        if (item instanceof WebContentHolder.WebContentItem) return WebContentHolder.WEB_CONTENT_TYPE;
        if (item instanceof FilmCoverHolder.FilmCoverImage) return FilmCoverHolder.FILM_COVER_TYPE;
        if (item instanceof FilmInfoHolder.FilmInfoItem) return FilmInfoHolder.FILM_INFO_TYPE;
        if (item instanceof FilmRoomHolder.FilmRoomItem) return FilmRoomHolder.FILM_ROOM_TYPE;
        if (item instanceof FilmTrailerHolder.FilmTrailerItem) return FilmTrailerHolder.FILM_TRAILER_TYPE;
        if (item instanceof EventInfoHolder.EventInfoItem) return EventInfoHolder.EVENT_INFO_TYPE;
        if (item instanceof TagsHolder.TagsItem) return TagsHolder.TAGS_TYPE;
        if (item instanceof FooterHolder.FooterItem) return FooterHolder.FOOTER_TYPE;
        if (item instanceof RelatedsHolder.RelatedsItem) return RelatedsHolder.RELATEDS_TYPE;
        if (item instanceof AdvHolder.AdvItem) return AdvHolder.ADV_TYPE;
        if (item instanceof AnalyticsTrackHolder.AnalyticsTrackItem) return AnalyticsTrackHolder.ANALYTICS_TYPE;
        if (item instanceof EncryptedTextHolder.EncryptedTextItem) return EncryptedTextHolder.ENCRYPT_TEXT_TYPE;
        if (item instanceof ContentBillingHolder.ContentSubItem) return ContentBillingHolder.CONTENT_SUB_TYPE;

        // A row class missing from the checks above fails fast here instead of being shown with
        // the wrong holder.
        throw new IllegalArgumentException("No row type for " + item.getClass().getName());
    }

    /**
     * Each type constant must differ from every other one, because the first equal constant
     * decides the holder: if ImageHolder.IMAGE_TYPE and FeedImageHolder.IMAGE_TYPE shared a value,
     * both would be built as ImageHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HeadHolder.HEAD_TYPE) return new HeadHolder(parent);
        // Each feed author holder gets its own UserCtrl and FeedDialogViewCtrl, made from the
        // activity.
        if (viewType == FeedAuthorHolder.FEED_AUTHOR_TYPE) return new FeedAuthorHolder(parent, new UserCtrl(activity), new FeedDialogViewCtrl(activity));
        if (viewType == FeedPriceHolder.FEED_PRICE_TYPE) return new FeedPriceHolder(parent);
        if (viewType == FeedEventHolder.FEED_EVENT_TYPE) return new FeedEventHolder(parent, linkRedirectCtrl);
        if (viewType == FeedGalleryHolder.FEED_GALLERY_TYPE) return new FeedGalleryHolder(parent);
        // The feed footer gets the same likes controller and activity as the regular footer row
        // built below.
        if (viewType == FeedFooterHolder.FEED_FOOTER_TYPE) return new FeedFooterHolder(activity.getLikesViewCtrl(), parent, activity);
        if (viewType == AuthorHolder.AUTHOR_TYPE) return new AuthorHolder(parent);
        if (viewType == TextHolder.TEXT_TYPE) return new TextHolder(parent);
        if (viewType == DetailContentHolder.DETAIL_TEXT_TYPE) return new DetailContentHolder(parent);
        if (viewType == ImageHolder.IMAGE_TYPE) return new ImageHolder(parent);
        if (viewType == FeedImageHolder.IMAGE_TYPE) return new FeedImageHolder(parent);
        if (viewType == GalleryHolder.GALLERY_TYPE) return new GalleryHolder(parent);
        if (viewType == TableContentHolder.TABLE_TEXT_TYPE) return new TableContentHolder(parent);
        if (viewType == VideoHolder.VIDEO_TYPE) return new VideoHolder(parent);
        if (viewType == WebContentHolder.WEB_CONTENT_TYPE) return new WebContentHolder(parent);
        if (viewType == FilmCoverHolder.FILM_COVER_TYPE) return new FilmCoverHolder(parent);
        if (viewType == FilmInfoHolder.FILM_INFO_TYPE) return new FilmInfoHolder(parent);
        if (viewType == FilmRoomHolder.FILM_ROOM_TYPE) return new FilmRoomHolder(parent);
        if (viewType == FilmTrailerHolder.FILM_TRAILER_TYPE) return new FilmTrailerHolder(parent);
        if (viewType == EventInfoHolder.EVENT_INFO_TYPE) return new EventInfoHolder(parent, linkRedirectCtrl);
        // The tags, footer, relateds and analytics holders take their controllers from the
        // activity's getters at creation time, and keep whatever those getters returned then.
        if (viewType == TagsHolder.TAGS_TYPE) return new TagsHolder(activity.getTagsCtrl(), activity.getFeedSubscriptionCtrl(), parent);
        if (viewType == FooterHolder.FOOTER_TYPE) return new FooterHolder(activity.getLikesViewCtrl(), parent, activity);
        if (viewType == RelatedsHolder.RELATEDS_TYPE) return new RelatedsHolder(activity.getRelatedCtrl(), parent);
        if (viewType == AnalyticsTrackHolder.ANALYTICS_TYPE) return new AnalyticsTrackHolder(activity.getAnalyticsCtrl(), parent);
        if (viewType == EncryptedTextHolder.ENCRYPT_TEXT_TYPE) return new EncryptedTextHolder(parent);
        if (viewType == ContentBillingHolder.CONTENT_SUB_TYPE) return new ContentBillingHolder(parent);

        // The listener is read only when the holder is created, so recycled ad holders keep the
        // one they had at that moment.
        if (viewType == AdvHolder.ADV_TYPE) {
            AdvHolder holder = new AdvHolder(parent);
            if (dragSupportListener != null) {
                holder.setDragSupportListener(dragSupportListener);
            }
            return holder;
        }

        // Reached only for a view type that none of the branches above matches.
        throw new IllegalArgumentException("Unknown row type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same position the view type was taken from, so the item class matches the
        // holder built for that type.
        ScrollPresenter.ScrollItem item = items.get(position);

        // Each branch tests the holder class and casts the item without checking it; if types and
        // holders fall out of step, the cast throws ClassCastException.
        if (holder instanceof HeadHolder) ((HeadHolder) holder).bind((HeadHolder.HeadItem) item);
        else if (holder instanceof FeedAuthorHolder) ((FeedAuthorHolder) holder).bind((FeedAuthorHolder.AuthorItem) item);
        else if (holder instanceof FeedPriceHolder) ((FeedPriceHolder) holder).bind((FeedPriceHolder.PriceItem) item);
        else if (holder instanceof FeedEventHolder) ((FeedEventHolder) holder).bind((FeedEventHolder.FeedEventItem) item);
        else if (holder instanceof FeedGalleryHolder) ((FeedGalleryHolder) holder).bind((FeedGalleryHolder.FeedGalleryItem) item);
        else if (holder instanceof AuthorHolder) ((AuthorHolder) holder).bind((AuthorHolder.AuthorItem) item);
        else if (holder instanceof TextHolder) ((TextHolder) holder).bind((TextHolder.TextItem) item, linkRedirectCtrl);
        else if (holder instanceof DetailContentHolder) ((DetailContentHolder) holder).bind((DetailContentHolder.DetailContentItem) item, linkRedirectCtrl);
        else if (holder instanceof ImageHolder) ((ImageHolder) holder).bind((ImageHolder.ImageItem) item);
        else if (holder instanceof FeedImageHolder) ((FeedImageHolder) holder).bind((FeedImageHolder.ImageItem) item);
        else if (holder instanceof GalleryHolder) ((GalleryHolder) holder).bind((GalleryHolder.GalleryItem) item);
        else if (holder instanceof TableContentHolder) ((TableContentHolder) holder).bind((TableContentHolder.TableContentItem) item);
        else if (holder instanceof VideoHolder) ((VideoHolder) holder).bind((VideoHolder.VideoItem) item);
        else if (holder instanceof WebContentHolder) ((WebContentHolder) holder).bind((WebContentHolder.WebContentItem) item);
        else if (holder instanceof FilmCoverHolder) ((FilmCoverHolder) holder).bind((FilmCoverHolder.FilmCoverImage) item);
        else if (holder instanceof FilmInfoHolder) ((FilmInfoHolder) holder).bind((FilmInfoHolder.FilmInfoItem) item);
        else if (holder instanceof FilmRoomHolder) ((FilmRoomHolder) holder).bind((FilmRoomHolder.FilmRoomItem) item);
        else if (holder instanceof FilmTrailerHolder) ((FilmTrailerHolder) holder).bind((FilmTrailerHolder.FilmTrailerItem) item);
        else if (holder instanceof EventInfoHolder) ((EventInfoHolder) holder).bind((EventInfoHolder.EventInfoItem) item);
        else if (holder instanceof TagsHolder) ((TagsHolder) holder).bind((TagsHolder.TagsItem) item);
        else if (holder instanceof FooterHolder) ((FooterHolder) holder).bind((FooterHolder.FooterItem) item);
        else if (holder instanceof RelatedsHolder) ((RelatedsHolder) holder).bind((RelatedsHolder.RelatedsItem) item);
        else if (holder instanceof AdvHolder) ((AdvHolder) holder).bind((AdvHolder.AdvItem) item);
        else if (holder instanceof AnalyticsTrackHolder) ((AnalyticsTrackHolder) holder).bind((AnalyticsTrackHolder.AnalyticsTrackItem) item);
        else if (holder instanceof EncryptedTextHolder) ((EncryptedTextHolder) holder).bind((EncryptedTextHolder.EncryptedTextItem) item, linkRedirectCtrl, activity.isLogged());
        else if (holder instanceof ContentBillingHolder) ((ContentBillingHolder) holder).bind((ContentBillingHolder.ContentSubItem) item);
    }

    /**
     * Web players already playing are shown static while their row is on screen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // getBindingAdapterPosition gives -1 (RecyclerView.NO_POSITION) while the row has no
        // position, and webContentItemAt then passes null to the holder.
        if (holder instanceof WebContentHolder) {
            ((WebContentHolder) holder).onViewAttachedToWindow(webContentItemAt(holder.getBindingAdapterPosition()));
        }
    }

    /**
     * Uses the same lookup on detach, so the holder may receive null here as well.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof WebContentHolder) {
            ((WebContentHolder) holder).onViewDetachedFromWindow(webContentItemAt(holder.getBindingAdapterPosition()));
        }
    }

    /**
     * Returns null for any position outside 0 to size-1, or one holding a different item class:
     * with 5 rows, both -1 and 5 give null.
     */
    public final WebContentHolder.WebContentItem webContentItemAt(int position) {
        if (position < 0 || position >= items.size() || !(items.get(position) instanceof WebContentHolder.WebContentItem)) {
            return null;
        }
        return (WebContentHolder.WebContentItem) items.get(position);
    }

    /**
     * Returns false for out-of-range positions instead of throwing, so it can be called with any
     * scroll position.
     */
    public boolean isAd(int position) {
        return position >= 0 && position < items.size() && items.get(position) instanceof AdvHolder.AdvItem;
    }

    /**
     * Gives focus to the ad shown at the position, after taking it from the one focused before.
     */
    public void selectAd(int position) {
        // A repeated call for the ad already selected does nothing, so onShow is not sent twice.
        if (selectedAdPosition == position) {
            return;
        }
        // The previous ad is hidden first, so at most one holder is shown as focused.
        unselectedAd();

        // The holder is null when the row is not laid out; selectedAdPosition then stays -1, so a
        // later call for the same position tries again.
        RecyclerView.ViewHolder holder = contentRecycler.findViewHolderForAdapterPosition(position);
        if (holder instanceof AdvHolder) {
            ((AdvHolder) holder).onShow();
            selectedAdPosition = position;
        }
    }

    /**
     * Does nothing when no ad is selected; otherwise sends onHide to that ad's holder if it can
     * still be found.
     */
    public void unselectedAd() {
        if (selectedAdPosition < 0) {
            return;
        }

        // After scrolling, the holder may be gone or no longer an ad; onHide is then skipped, but
        // the position is still cleared below.
        RecyclerView.ViewHolder holder = contentRecycler.findViewHolderForAdapterPosition(selectedAdPosition);
        if (holder instanceof AdvHolder) {
            ((AdvHolder) holder).onHide();
        }
        selectedAdPosition = -1;
    }

    /**
     * Lets ad pages stop the list from scrolling while they are dragged; applied to ad rows made
     * from now on.
     */
    public void setDragSupportListener(DragSupportChromeClient.ScrollListener dragSupportListener) {
        this.dragSupportListener = dragSupportListener;
    }
}
