/*
 * Binds one comment row in a RecyclerView. The constructor inflates the row, looks up its views
 * and scales six text views once by the user's chosen text size. bind then fills the row from a
 * CommentsPresenter.IndentedComment: level decides between the top-level layout and the "replying
 * to" layout with a 50 dp margin, isReply decides the left padding, and the ignored flag switches
 * between redacted and normal styling. Row clicks are routed to the OnClickListener. Because
 * holders are recycled, bind sets visibility, fonts, colours and listeners in both branches so
 * nothing carries over from the previous comment.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

import callbacks.TitleLayoutImageCallback;

public class CommentHolder extends RecyclerView.ViewHolder {

	/**
	 * Level value that marks a top-level comment in bind; any other level gets the reply layout.
	 */
	public final static int INDENT_NONE = 0;

	public final AppCompatImageView rootProfilePicture, likeButton;
	public final QualeBexTextView profilePlaceholderName;
	public final ImageView newProfilePicturePlaceholder;
	public final TextView authorName, parentAuthorName, commentText, commentDate, likeCount, replyButton, reportButton;
	public final View profilePictureContainer, rootProfilePictureContainer, commentLayout, clickContainer, firstDivider, secondDivider;
	/**
	 * 2 dp in pixels, so about 6 px at density 3.0. It is used as left padding when comment.isReply is
	 * set; otherwise the padding is 24 dp.
	 */
	public final int replyIndentPx;
	public final 	Typeface notoSerifTypeface;
	/**
	 * replyEnabled controls the reply button and first divider, and hideReport the report button
	 * and second divider, on every bind.
	 */
	public final boolean replyEnabled, hideReport;
	public final OnClickListener clickListener;

	public CommentHolder(ViewGroup parent, OnClickListener listener, boolean canReply, boolean hideReport) {
		super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_content_comment, parent, false));

		this.clickListener = listener;
		this.replyEnabled = canReply;
		this.hideReport = hideReport;
		// Loaded once per holder and reused for the parent-author span on every bind.
		notoSerifTypeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/NotoSerif-Regular.ttf");

		ImageView profilePicture = itemView.findViewById(AppResources.id.comment_profile_picture);
		profilePlaceholderName = itemView.findViewById(AppResources.id.profile_placeholder_name);
		newProfilePicturePlaceholder = itemView.findViewById(AppResources.id.new_comment_profile_picture_placeholder);
		profilePictureContainer = itemView.findViewById(AppResources.id.comment_profile_picture_container);
		rootProfilePicture = itemView.findViewById(AppResources.id.comment_root_profile_picture);
		rootProfilePictureContainer = itemView.findViewById(AppResources.id.comment_root_profile_picture_container);
		authorName = itemView.findViewById(AppResources.id.comment_author);
		parentAuthorName = itemView.findViewById(AppResources.id.comment_parentAuthor);
		commentText = itemView.findViewById(AppResources.id.comment_text);
		commentDate = itemView.findViewById(AppResources.id.comment_date);
		commentLayout = itemView.findViewById(AppResources.id.comment_layout);
		clickContainer = itemView.findViewById(AppResources.id.container);
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, itemView.getResources().getDisplayMetrics());
		replyIndentPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, itemView.getResources().getDisplayMetrics());
		replyButton = itemView.findViewById(AppResources.id.comment_reply_btn);
		reportButton = itemView.findViewById(AppResources.id.comment_report_btn);
		secondDivider = itemView.findViewById(AppResources.id.comment_divider_2);
		firstDivider = itemView.findViewById(AppResources.id.comment_divider_1);
		likeButton = itemView.findViewById(AppResources.id.comment_like_btn);
		likeCount = itemView.findViewById(AppResources.id.comment_like_count);

		// Requires the row's context to be a CoreActivity, or the cast throws. Scaling runs only
		// here, not in bind, so rebinding a recycled holder does not compound the factor.
		float size =  new TextSizeCtrl((CoreActivity)itemView.getContext()).getSelectedSize().value;
		scaleTextSize(authorName, size);
		scaleTextSize(commentText, size);
		scaleTextSize(parentAuthorName, size);
		scaleTextSize(likeCount, size);
		scaleTextSize(replyButton, size);
		scaleTextSize(reportButton, size);
	}

	/**
	 * Comments with isIgnored() set get placeholder visuals and no click handlers, and the others
	 * get their picture or initials and live handlers.
	 */
	public void bind(CommentsPresenter.IndentedComment comment, boolean first) {
		CommentAuthor author =  comment.comment.getAuthor();
		authorName.setText(author.getName());
		String date = DateUtils.getCommentDate(comment.comment.getCreated());
		commentDate.setText(date);
		likeCount.setText(String.valueOf(comment.comment.getLikesCount()));
		AnimUtils.fillLike(commentLayout.getContext(), likeButton, comment.comment.getLiked());
		if (hideReport) {
			reportButton.setVisibility(View.GONE);
			secondDivider.setVisibility(View.GONE);
		} else {
			reportButton.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.VISIBLE);
		}
		// Top-level rows have no "replying to" line and no extra margin, and only the root picture
		// container opens the author's profile.
		if (comment.level == INDENT_NONE) {

			parentAuthorName.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DisplayUtil.dpToPx(commentLayout.getContext(), 0), 0, 0, 0);
			commentLayout.setLayoutParams(layoutParams);
			profilePictureContainer.setOnClickListener(null);
			rootProfilePictureContainer.setOnClickListener(v -> clickListener.onProfileClick(author));
			rootProfilePictureContainer.setVisibility(View.VISIBLE);
		} else {
			// Replies show the "replying to" text built from the parent author's name and are
			// shifted right by a 50 dp margin, for example 150 px at density 3.0.
			rootProfilePictureContainer.setOnClickListener(v -> clickListener.onProfileClick(author));

			SpannableStringBuilder ssb = new SpannableStringBuilder(" " + comment.comment.getParentAuthorName());
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(notoSerifTypeface);
			ssb.setSpan(typefaceSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), AppResources.color.darker_gray)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


			String replyingTo = itemView.getContext().getString(AppResources.string.replying_to);
			String replyingToName = String.format("%s %s", replyingTo, ssb);
			parentAuthorName.setText(replyingToName);
			parentAuthorName.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DisplayUtil.dpToPx(commentLayout.getContext(), 50), 0, 0, 0);
			commentLayout.setLayoutParams(layoutParams);
		}
		// INVISIBLE rather than GONE keeps the container's space in the row for every comment.
		profilePictureContainer.setVisibility(View.INVISIBLE);
		if (comment.comment.isIgnored()) {
			newProfilePicturePlaceholder.setVisibility(View.VISIBLE);
			profilePlaceholderName.setVisibility(View.GONE);
			rootProfilePicture.setVisibility(View.GONE);
			// Ignored comments are drawn in the Redacted font in gray. Their click listeners are
			// cleared below.
			Typeface redactedTF = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Redacted-Regular.otf");
			authorName.setTypeface(redactedTF);
			authorName.setTextColor(ContextCompat.getColor(itemView.getContext(), AppResources.color.gray));
			parentAuthorName.setTypeface(redactedTF);
			parentAuthorName.setTextColor(ContextCompat.getColor(itemView.getContext(), AppResources.color.gray));
			commentText.setTypeface(redactedTF);
			commentText.setTextColor(ContextCompat.getColor(itemView.getContext(), AppResources.color.gray));
		} else {
			newProfilePicturePlaceholder.setVisibility(View.GONE);
			String imageUrl = author.getPictureUrl();
			CommentAuthor commentAuthor = comment.comment.getAuthor();
			// The picture is loaded only when the author reports having one and the URL is
			// non-null; otherwise the placeholder text produced from the author's name stands in.
			if (commentAuthor.isHasPicture() && imageUrl != null) {
				ImageLoader.loadUrlWithMask(imageUrl, AppResources.drawable.placeholder_mask_40, (ImageViewWithMask) rootProfilePicture, new TitleLayoutImageCallback(this, rootProfilePicture, commentAuthor));
				rootProfilePicture.setVisibility(View.VISIBLE);
				profilePlaceholderName.setVisibility(View.GONE);
			} else {
				String placeholder = UserUtils.getAuthorPlaceholder(commentAuthor.getName());
				profilePlaceholderName.setText(placeholder);
				profilePlaceholderName.setVisibility(View.VISIBLE);
				rootProfilePicture.setVisibility(View.GONE);
			}

			// These fonts and colours restore the normal look over whatever an earlier ignored
			// comment set on this recycled holder.
			Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Figtree-Bold.ttf");
			Typeface regularTF = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Figtree-Regular.ttf");
			authorName.setTypeface(tf);
			authorName.setTextColor(ContextCompat.getColor(itemView.getContext(), AppResources.color.blackTextColor));

			parentAuthorName.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Figtree-Regular.ttf"));
			parentAuthorName.setTextColor(ContextCompat.getColor(itemView.getContext(), AppResources.color.grayTextColor));
			commentText.setTypeface(regularTF);
			commentText.setTextColor(ContextCompat.getColor(itemView.getContext(), AppResources.color.commentText));
		}

		commentText.setText(comment.comment.getContent());
		// At density 3.0 a reply gets replyIndentPx, about 6 px, and any other comment gets 24 dp,
		// which is 72 px.
		commentLayout.setPadding(comment.isReply ? replyIndentPx : DisplayUtil.dpToPx(commentLayout.getContext(), 24), 0, 0, 0);

		// The Comment model is attached as the row's tag, so it can be read back from itemView.
		itemView.setTag(comment.comment);
		// With a null listener, nothing is set or cleared here, and handlers already on the views
		// stay as they are.
		if (clickListener != null) {
			if (!comment.comment.isIgnored()) {
				replyButton.setOnClickListener(v -> clickListener.onReplyClick(comment.comment));
				reportButton.setOnClickListener(v -> clickListener.onReportClick(comment.comment));
				// The position is read when the click happens, not at bind time, so it reflects
				// later inserts; RecyclerView returns NO_POSITION (-1) if the row has been
				// removed.
				likeButton.setOnClickListener(v -> clickListener.onLikeClick(comment.comment, likeButton, getAbsoluteAdapterPosition()));
				itemView.findViewById(AppResources.id.comment_like_container).setOnClickListener(v -> clickListener.onLikeClick(comment.comment, likeButton, getAbsoluteAdapterPosition()));
				authorName.setOnClickListener(v -> clickListener.onProfileClick(author));
				clickContainer.setOnClickListener(v -> clickListener.onLongClick(comment.comment, getAbsoluteAdapterPosition()));
			} else {
				replyButton.setOnClickListener(null);
				reportButton.setOnClickListener(null);
				likeButton.setOnClickListener(null);
				itemView.findViewById(AppResources.id.comment_like_container).setOnClickListener(null);
				authorName.setOnClickListener(null);
				clickContainer.setOnClickListener(null);
			}
		}
		// The first divider copies the reply button's visibility, so both show or hide together.
		replyButton.setVisibility(replyEnabled ? View.VISIBLE : View.GONE);
		firstDivider.setVisibility(replyButton.getVisibility());
	}

	/**
	 * getTextSize returns pixels, so setting the result in COMPLEX_UNIT_PX avoids applying density
	 * a second time; 14 px with a factor of 1.2 becomes 16.8 px, and calling it twice would give
	 * 1.44 times the size.
	 */
	public static void scaleTextSize(TextView view, float val) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * val);
	}

	/**
	 * Callbacks wired up in bind; like and long-click callbacks receive the row's adapter position
	 * at the moment of the click.
	 */
	public interface OnClickListener {
		void onReplyClick(Comment comment);

		void onReportClick(Comment comment);

		void onLikeClick(Comment comment, ImageView likeButton, int position);

		void onProfileClick(CommentAuthor author);

		void onLongClick(Comment comment, int position);
	}
}
