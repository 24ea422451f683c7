package it.qualebex.qualebex.ui.content.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.comment.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens a comment tree (root comments holding their replies as sub comments, as built by
 * CommentsCtrl) into the rows of a list: each root is followed by its replies, depth first.
 */
public class CommentsPresenter {

	public final List<Comment> comments;
	public final List<IndentedComment> indentedComments = new ArrayList<>();

	public CommentsPresenter(@NonNull List<Comment> comments) {
		this.comments = comments;

		for (Comment comment : comments) {
			addWithReplies(comment, 0);
		}
	}

	public final void addWithReplies(Comment comment, int level) {
		indentedComments.add(new IndentedComment(comment, level));

		for (Comment reply : comment.getSubComments()) {
			addWithReplies(reply, level + 1);
		}
	}

	public int getCount() {
		return indentedComments.size();
	}

	public IndentedComment get(int position) {
		return indentedComments.get(position);
	}

	/**
	 * Root comments only.
	 */
	public List<Comment> getComments() {
		return comments;
	}

	public List<IndentedComment> getIndentedComments() {
		return indentedComments;
	}

	/**
	 * Row of the comment, or -1 when it is not listed.
	 */
	public int indexOf(Comment comment) {
		for (int i = 0; i < indentedComments.size(); i++) {
			if (indentedComments.get(i).comment == comment) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds a new root comment at the end of the list, or a reply after the last row of its parent's
	 * thread, and returns the row it was given.
	 */
	public int insert(@NonNull Comment comment, @Nullable Comment parent) {
		int parentIndex = parent != null ? indexOf(parent) : -1;

		if (parentIndex < 0) {
			comments.add(comment);
			indentedComments.add(new IndentedComment(comment, 0));
			return indentedComments.size() - 1;
		}

		int level = indentedComments.get(parentIndex).level + 1;
		int position = parentIndex + 1;

		// Skips the rows nested deeper than the parent, which belong to its thread.
		while (position < indentedComments.size() && indentedComments.get(position).level >= level) {
			position++;
		}

		parent.addSubComment(comment, parent.getAuthorName());
		indentedComments.add(position, new IndentedComment(comment, level));
		return position;
	}

	/**
	 * One row: the comment and its depth.
	 */
	public static class IndentedComment {
		public final Comment comment;
		/**
		 * True for replies, which get the narrow left padding.
		 */
		public final boolean isReply;
		/**
		 * Depth in the thread, 0 (CommentHolder.INDENT_NONE) for root comments.
		 */
		public final int level;

		public IndentedComment(Comment comment, int level) {
			this.comment = comment;
			this.isReply = level > 0;
			this.level = level;
		}
	}
}
