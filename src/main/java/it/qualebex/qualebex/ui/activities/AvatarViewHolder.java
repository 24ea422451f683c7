package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;

/**
 * ViewHolder used by <code>AvatarAdapter</code>.
 */
public final class AvatarViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Clicks on this view go through ActivityClickListener with action 1.
	 */
	public final AppCompatImageView avatarView; // The avatar ImageView
	/**
	 * Visible only for the selected avatar; see AvatarAdapter.onBindViewHolder.
	 */
	public final FrameLayout selectedFrame; // The selection FrameLayout
	public final AvatarAdapter adapter; // The parent adapter

	/**
	 * Constructor.
	 *
	 * @param tagAdapter        The parent <code>AvatarAdapter</code>.
	 * @param rowView The view for the single item.
	 */
	public AvatarViewHolder(@NonNull AvatarAdapter tagAdapter, @NonNull View rowView)
	{
		super(rowView);

		adapter = tagAdapter;
		avatarView = rowView.findViewById(AppResources.id.avatar_iv);
		selectedFrame = rowView.findViewById(AppResources.id.avatar_selected);

		// Action code 1 is passed to ActivityClickListener to select the avatar.
		avatarView.setOnClickListener(new ActivityClickListener(this, 1));
	}
}
