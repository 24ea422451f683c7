/*
 * Feeds a RecyclerView of selectable avatars for SelectAvatarActivity. Each row is inflated from
 * item_avatar into an AvatarViewHolder. Binding loads the avatar link into a masked image and
 * shows the selection frame only for items flagged selected. The avatars list is replaced from
 * outside as a whole, so whoever swaps it must also call notifyDataSetChanged.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class AvatarAdapter extends RecyclerView.Adapter
{
	public final SelectAvatarActivity activity;

	/**
	 * Starts at -1, which matches no adapter position.
	 */
	public int selectedPosition = -1;
	/**
	 * Starts empty, so the list shows no rows until AvatarListResponseListener stores the loaded
	 * list here.
	 */
	public List<Avatar> avatars = new ArrayList<>();

	public AvatarAdapter(@NonNull SelectAvatarActivity parentActivity)
	{
		this.activity = parentActivity;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(activity.getContext()).inflate(AppResources.layout.item_avatar, parent, false);

		return new AvatarViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds because onCreateViewHolder only ever creates AvatarViewHolder instances.
		AvatarViewHolder viewHolder = (AvatarViewHolder) holder;

		// Retrieve item
		Avatar item = avatars.get(position);

		// Set image
		ImageLoader.loadUrlWithMask(item.getLink(), AppResources.drawable.placeholder_mask_80, AppResources.drawable.default_user, (ImageViewWithMask) viewHolder.avatarView);

		// Check selection status to set icon visibility
		viewHolder.selectedFrame.setVisibility(item.selected ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount()
	{
		// The count follows whichever list is currently stored, for example 0 before the avatars
		// arrive.
		return avatars.size();
	}
}
