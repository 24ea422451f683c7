package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Avatar picker, started for result (request 103 of the profile screens). A tap on an avatar
 * returns AVATAR_ID and AVATAR_LINK and closes the screen (ActivityClickListener action 1).
 */
public class SelectAvatarActivity extends CoreActivity
{
	public AvatarAdapter avatarAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_select_avatar);

		CNToolbar.build(this).setTitle(AppResources.string.select_avatar, CNToolbar.GRAVITY_CENTER).showBack();

		avatarAdapter = new AvatarAdapter(this);
		RecyclerView recyclerView = findViewById(AppResources.id.select_avatar_recycler);
		// Avatars are shown three per row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(avatarAdapter);

		// The adapter is attached before the avatars are requested, so the grid starts empty.
		new UserCtrl(this).getAvatars(new AvatarListResponseListener(this));
	}
}
