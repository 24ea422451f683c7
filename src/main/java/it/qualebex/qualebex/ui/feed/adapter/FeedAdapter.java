/*
 * Shows feed items and updates rows in place after likes, comment counts, user blocks and
 * removals. Comment and subscribe actions get a comment-style holder; every other action gets the
 * full feed holder. setData appends one item and does not notify, so the caller notifies after
 * adding; clearData empties the list and notifies. Holders receive the listener when they are
 * created, so it must be set before the first rows appear. userVisible is passed to every bind;
 * when it is false, items with no user get the news card colour.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final     ArrayList<FeedModel>        items   = new ArrayList<>();
    /**
     * Passed to every holder's bind. When false, it also picks the news background for items that
     * have no user.
     */
    public final     boolean             userVisible;
    /**
     * Read only in onCreateViewHolder, so holders that already exist keep the listener they were
     * built with.
     */
    public           OnFeedClickListener listener;

    public interface OnFeedClickListener {
        void onShowComment(FeedModel.FeedType type, FeedModel.FeedModelType modelType, String contentId, String title, String url);
        void onShowComment(FeedModel.FeedAction action, FeedModel.FeedModelType modelType, String contentId, String title, String url);
        void onShowContent(FeedModel.FeedType type, FeedModel.FeedModelType modelType, String contentId, String title, String url);
        void onShowContent(FeedModel.FeedAction action, FeedModel.FeedModelType modelType, String contentId, String title, String url);
        void onShowProfile(String userId);
        void onTopMenuClick(FeedModel.FeedType type, ContentId contentId);
        void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId);
    }

    public FeedAdapter(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void setOnFeedClickListener(OnFeedClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends and does not replace: calling it again with the same model adds a second row.
     */
    public void setData(FeedModel feed) {
        items.add(feed);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every row that is not a comment or subscribe action gets its position as its type, so those
     * holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        // comment and subscribe actions share the comment layout (-1), other items use their position
        return !items.isEmpty() ? (items.get(position).getFeedAction() == FeedModel.FeedAction.COMMENT || items.get(position).getFeedAction() == FeedModel.FeedAction.SUBSCRIBE ? -1 : position) : position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids after a removed row shift by one.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type -1 only ever comes from the comment branch of onCreateViewHolder, so the cast to
        // FeedCommentHolder matches the holder that was built.
        if(holder.getItemViewType() == -1)
            ((FeedCommentHolder) holder).bind(items.get(position), userVisible);
        else {
            // The background is set again on every bind, so a recycled card never keeps the colour
            // from an earlier item.
            if(!userVisible && items.get(position).getUser() == null)
                ((CardView) holder.itemView.findViewById(AppResources.id.feed_content_container)).setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), AppResources.color.feed_news_card_background));
            else ((CardView) holder.itemView.findViewById(AppResources.id.feed_content_container)).setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), AppResources.color.feed_card_background));
            ((FeedHolder) holder).bind(items.get(position), userVisible);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == -1 ? (RecyclerView.ViewHolder) new FeedCommentHolder(parent, listener) : (RecyclerView.ViewHolder) new FeedHolder(parent, listener);
    }

    public void updateLike(String id, boolean like, int reactionsCount) {
        // Every matching row is updated, not just the first. Rows with no reaction object are
        // skipped and not notified.
        for(int i = 0 ; i < items.size(); i++)
            if(id.equalsIgnoreCase(items.get(i).getContentId().getId()) && items.get(i).getReaction() != null) {
                items.get(i).getReaction().setReaction(like);
                items.get(i).getReaction().setReactions(reactionsCount);
                notifyItemChanged(i);
            }
    }

    public void updateComment(String id, int commentCount) {
        // Like updateLike, it sets the count on every row whose content id matches.
        for(int i = 0 ; i < items.size(); i++)
            if(id.equalsIgnoreCase(items.get(i).getContentId().getId())) {
                items.get(i).setCommentsCount(commentCount);
                notifyItemChanged(i);
            }
    }

    /**
     * Every item posted by that user is removed.
     */
    public void onFeedBlockUser(String userId) {
        // The loop runs backwards, so a removal never shifts an index the loop has not reached
        // yet. With matches at 1 and 2, removing 2 first leaves index 1 in place. Items with a
        // null user are skipped.
        for(int i = items.size() - 1 ; i >= 0; i--)
            if(items.get(i).getUser() != null && userId.equalsIgnoreCase(items.get(i).getUser().getId())) {
                items.remove(i);
                notifyItemRemoved(i);
            }
    }

    public void onFeedItemRemove(String contentId) {
        // Stops at the first match, so only one row with that content id is removed.
        for(int i = 0 ; i < items.size(); i++)
            if(contentId.equalsIgnoreCase(items.get(i).getContentId().getId())) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
    }
}
