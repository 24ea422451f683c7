/*
 * Adapter that shows comments held by a CommentsPresenter, reading its count and its
 * IndentedComment entries and creating a CommentHolder for each row. The whole presenter can be
 * swapped, or one comment inserted at the index the presenter returns. One row can be marked to
 * play a bounce animation the next time it binds.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentHolder> {

	/**
	 * -1 means no row is marked; onBindViewHolder resets it after animating, so the bounce plays
	 * once.
	 */
	public int animateItemPosition = -1;
	public final boolean canReply;
	public CommentsPresenter comments;
	public final CommentHolder.OnClickListener clickListener;
	public boolean needResizeForDensity;

	public CommentsAdapter(@Nullable CommentsOptions options, CommentHolder.OnClickListener listener) {
		// Replies are allowed only when options exist and allow both answering and writing.
		this.canReply = options != null && options.canAnswer() && options.canWrite();
		this.clickListener = listener;
		this.comments = new CommentsPresenter(new ArrayList<>());
	}

	public CommentsPresenter getComments() {
		return comments;
	}

	@Override
	public int getItemCount() {
		return comments != null ? comments.getCount() : 0;
	}

	@NonNull
	@Override
	public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// needResizeForDensity is passed as the holder's hideReport flag, so holders created after
		// it is set to true hide the report button, while holders already created keep their
		// earlier value.
		return new CommentHolder(parent, clickListener, canReply, needResizeForDensity);
	}

	@Override
	public void onBindViewHolder(CommentHolder holder, int position) {
		holder.bind(comments.get(position), position == 0);

		if (animateItemPosition > -1 && position == animateItemPosition) {
			holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), AppResources.anim.soft_bounce));
			animateItemPosition = -1;
		}

	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(CommentsPresenter comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * notifyItemChanged forces the row to rebind, which is when the marked animation starts.
	 */
	public void setAnimateItem(int position) {
		this.animateItemPosition = position;
		notifyItemChanged(position);
	}

	/**
	 * The presenter decides the index, for example below the parent for a reply, and the index is
	 * returned so the caller can scroll to or animate the new row.
	 */
	public int insertComment(Comment comment, @Nullable Comment parent) {
		int pos = comments.insert(comment, parent);
		notifyItemInserted(pos);
		return pos;
	}

	public void setNeedResizeForDensity(boolean needResizeForDensity) {
		this.needResizeForDensity = needResizeForDensity;
	}

	public void updateComment(int position) {
		notifyItemChanged(position);
	}
}
