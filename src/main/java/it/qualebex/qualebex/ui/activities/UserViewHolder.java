package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * ViewHolder used by <code>UsersListAdapter</code>: a user's avatar and name; a tap on the row
 * opens the user's public profile.
 */
public final class UserViewHolder extends RecyclerView.ViewHolder
{
	public final UsersListAdapter adapter; // The parent adapter
	public final AppCompatImageView avatar; // The avatar ImageView
	public final QualeBexTextView nameView; // The user name

	/**
	 * Views are looked up once per created row; rebinding a recycled row reuses these fields and
	 * this click listener.
	 */
	public UserViewHolder(@NonNull UsersListAdapter usersAdapter, @NonNull View rowView)
	{
		super(rowView);

		adapter = usersAdapter;
		// findViewById returns null if the row layout lacks the id, so the layout must hold both
		// views.
		avatar = rowView.findViewById(AppResources.id.user_avatar);
		nameView = rowView.findViewById(AppResources.id.user_name);

		// Action code 2 is passed to ActivityClickListener to open the profile.
		rowView.setOnClickListener(new ActivityClickListener(this, 2));
	}
}
