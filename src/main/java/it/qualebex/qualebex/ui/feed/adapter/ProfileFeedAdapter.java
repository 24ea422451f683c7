/*
 * Shows a profile's feed entries in a RecyclerView from one in-memory list, which the callers
 * fill, clear, prune and patch in place. Comment and user-follow entries use the comment holder,
 * and every other entry uses the profile holder. Both holders get the click listener when created
 * and the two display flags on each bind.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.ArrayList;

public class ProfileFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Whether the viewer owns this profile; passed to every holder bind.
     */
    public final boolean profileOwner;
    /**
     * When false, entries without a user get the news card background color.
     */
    public final boolean showGuestCards;
    public final ArrayList<FeedModel> feedItems = new ArrayList<>();
    public FeedAdapter.OnFeedClickListener feedClickListener;

    public ProfileFeedAdapter(boolean profileOwner, boolean showGuestCards) {
        this.profileOwner = profileOwner;
        this.showGuestCards = showGuestCards;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only -1 comes from comment-type entries; every other view type is a position, so all of
        // them get the profile holder.
        if (viewType == -1) {
            return new FeedProfileCommentHolder(parent, feedClickListener);
        } else {
            return new FeedProfileHolder(parent, feedClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -1) {
            ((FeedProfileCommentHolder) holder).bind(feedItems.get(position), profileOwner, showGuestCards);
        } else {
            // The color is applied to the card before bind runs.
            if (feedItems.get(position).getUser() == null && !showGuestCards) {
                CardView cardView = holder.itemView.findViewById(AppResources.id.feed_content_container);
                cardView.setCardBackgroundColor(
                        ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(),
                                AppResources.color.feed_news_card_background)));
            }
            if (!feedItems.isEmpty()) {
                ((FeedProfileHolder) holder).bind(feedItems.get(position), profileOwner, showGuestCards);
            }
        }
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Comment and user-follow entries use the comment row; an entry without an api is a content.
        if (!feedItems.isEmpty() && (feedItems.get(position).getFeedApi() == FeedModel.FeedType.COMMENT
                || feedItems.get(position).getFeedApi() == FeedModel.FeedType.UB_USER)) return -1;
        // Any other entry gets its own position as its view type, so RecyclerView only reuses a
        // holder at the same position. Positions start at 0, so they never collide with -1.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an entry's id changes once an earlier entry is removed.
        return position;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData() {
        feedItems.clear();
        notifyDataSetChanged();
    }

    public void setData(FeedModel feedProfileModel) {
        // Appends one entry without notifying the adapter; callers must notify afterwards for the
        // new row to appear.
        feedItems.add(feedProfileModel);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onFeedItemRemove(String itemOrUserID) {
        // The match is on the entry id or the entry's user id, ignoring case. Only the first match
        // is removed: with entries A(id p1, user u1) and B(id p2, user u1), passing "U1" removes A
        // and keeps B.
        for (int i = 0; i < feedItems.size(); i++) {
            if ((feedItems.get(i).getId() != null && itemOrUserID.equalsIgnoreCase(feedItems.get(i).getId()))
                    || (feedItems.get(i).getUser() != null && feedItems.get(i).getUser().getId() != null
                    && itemOrUserID.equalsIgnoreCase(feedItems.get(i).getUser().getId()))) {
                feedItems.remove(i);
                notifyDataSetChanged();
                // The loop stops right after the removal, so no index shifted by it is visited.
                break;
            }
        }
    }

    /**
     * Every entry of that user is removed, as FeedAdapter.onFeedBlockUser does in the feed.
     */
    public void onFeedBlockUser(String userId) {
        // The loop walks backward so a removal never shifts an entry still to be checked. For
        // users [u1, u2, u1] and "u1", index 2 and then index 0 are removed, leaving [u2]. Each
        // notification is sent while the lower indices are still valid.
        for (int i = feedItems.size() - 1; i >= 0; i--)
            if (feedItems.get(i).getUser() != null && userId.equalsIgnoreCase(feedItems.get(i).getUser().getId())) {
                feedItems.remove(i);
                notifyItemRemoved(i);
            }
    }

    /**
     * Every entry whose id matches, ignoring case, is updated, with no early exit. An entry with a
     * null id never matches.
     */
    public void updateComment(String postID, int commentsCount) {
        for (int i = 0; i < feedItems.size(); i++) {
            if (postID.equalsIgnoreCase(feedItems.get(i).getId())) {
                feedItems.get(i).setCommentsCount(commentsCount);
                notifyItemChanged(i);
            }
        }
    }

    public void updateLike(String postID, boolean reaction, int reactions) {
        for (int i = 0; i < feedItems.size(); i++) {
            // Entries without a reaction object are skipped, so their like state stays as it was.
            if (postID.equalsIgnoreCase(feedItems.get(i).getId()) && feedItems.get(i).getReaction() != null) {
                feedItems.get(i).getReaction().setReaction(reaction);
                feedItems.get(i).getReaction().setReactions(reactions);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Holders receive the listener only when they are created, so set it before the list is first
     * laid out; holders already built keep the listener they were given.
     */
    public void setOnProfileFeedClickListener(FeedAdapter.OnFeedClickListener feedClickListener) {
        this.feedClickListener = feedClickListener;
    }

}
