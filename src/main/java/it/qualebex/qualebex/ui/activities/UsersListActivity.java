/*
 * Lists the users of the signed-in user's area. onCreate sets up a vertical RecyclerView with a
 * UsersListAdapter, posts visibility action 0, then asks UserCtrl for the users. The answer either
 * hands the list to the adapter or shows a toast, and in both cases posts visibility action 1, so
 * one runnable class brackets the request on the UI thread.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * The users of the signed-in user's area; a tap on a row opens that user's public profile.
 */
public class UsersListActivity extends CoreActivity
{
	public View progressContainer;
	public UsersListAdapter usersAdapter;

	/**
	 * The Intent carries no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an
	 * Activity.
	 */
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, UsersListActivity.class));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_users_list);

		CNToolbar.build(this).setTitle(AppResources.string.users_from_area, CNToolbar.GRAVITY_CENTER).showBack();

		progressContainer = findViewById(AppResources.id.progress_container);
		usersAdapter = new UsersListAdapter(this);
		RecyclerView recyclerView = findViewById(AppResources.id.users_list_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(usersAdapter);

		runOnUiThread(new UsersListVisibilityRunnable(this, 0));
		new UserCtrl(this).getUsersFromArea(new CoreController.ParsedResponse<List<User>>()
		{
			@Override
			public void onSuccess(List<User> users)
			{
				// The adapter reads this list by reference, and notifyDataSetChanged redraws every
				// row because the old and new lists are never compared.
				usersAdapter.users = users;
				usersAdapter.notifyDataSetChanged();
				runOnUiThread(new UsersListVisibilityRunnable(UsersListActivity.this, 1));
			}

			@Override
			public void onError(String error)
			{
				runOnUiThread(new UsersListVisibilityRunnable(UsersListActivity.this, 1));
				// A null error message falls back to the generic loading error string.
				Toast.makeText(getContext(), error != null ? error : getString(AppResources.string.error_loading), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
