/*
 * Loads the signed-in user's likes through LikeCtrl into a list that the inner adapter reads by
 * position. The empty view is shown when the reply has no likes. BookmarksVisibilityRunnable kind
 * 0 runs before the request, and kind 1 runs after either reply. A row tap opens the content
 * through ContentActivity, with a URL built from the like's domain and id. A user who is not
 * signed in gets no screen, because it finishes during onCreate.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents the signed-in user saved ("favourites"); a tap opens the content.
 */
public class BookmarksActivity extends CoreActivity
{
	/**
	 * Switched by BookmarksVisibilityRunnable: kind 0 before the request and kind 1 after the
	 * reply.
	 */
	public View loadingView;
	/**
	 * The only data the adapter reads. It is replaced as a whole on each success, so a repeated
	 * load does not add the same entries twice.
	 */
	public final List<Like> bookmarks = new ArrayList<>();

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, BookmarksActivity.class));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_bookmarks);

		CNToolbar.build(this).setTitle(AppResources.string.saved, CNToolbar.GRAVITY_CENTER).showBack();

		loadingView = findViewById(AppResources.id.progress_container);
		View emptyView = findViewById(AppResources.id.bookmarks_empty);
		RecyclerView recyclerView = findViewById(AppResources.id.bookmarks_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		BookmarksAdapter adapter = new BookmarksAdapter();
		recyclerView.setAdapter(adapter);

		// The check comes before getUser, so the id below is read only when there is a signed-in
		// user.
		QualeBexSession session = QualeBexSession.getInstance(this);
		// The saved contents belong to the signed-in user.
		if (!session.isLoggedIn())
		{
			finish();
			return;
		}
		runOnUiThread(new BookmarksVisibilityRunnable(this, 0));
		// The id is kept as a string. parseInt turns "42" into 42, and it throws
		// NumberFormatException if the string is not a decimal integer.
		int userId = Integer.parseInt(session.getUser().getId());
		new LikeCtrl(this).getUserLikes(userId, new CoreController.ParsedResponse<List<Like>>()
		{
			@Override
			public void onSuccess(List<Like> likes)
			{
				// Clearing before adding makes the list an exact copy of this reply.
				bookmarks.clear();
				bookmarks.addAll(likes);
				adapter.notifyDataSetChanged();
				// Worked out after the list is filled, so an empty reply (size 0) shows the empty
				// view and any other reply hides it.
				emptyView.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
				runOnUiThread(new BookmarksVisibilityRunnable(BookmarksActivity.this, 1));
			}

			@Override
			public void onError(String error)
			{
				runOnUiThread(new BookmarksVisibilityRunnable(BookmarksActivity.this, 1));
				// When the error text is null, the generic loading error is shown.
				Toast.makeText(getContext(), error != null ? error : getString(AppResources.string.error_loading), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * One row per saved content: its image and title.
	 */
	public final class BookmarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			View row = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_bookmark, parent, false);
			// ViewHolder is abstract, so an empty subclass is used; the row's views are looked up
			// again on each bind.
			return new RecyclerView.ViewHolder(row) {};
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			// The position indexes bookmarks directly. getItemCount returns its size, so the two
			// stay in step as long as every change is followed by notifyDataSetChanged.
			Like bookmark = bookmarks.get(position);
			((TextView) holder.itemView.findViewById(AppResources.id.bookmark_title)).setText(bookmark.title);
			ImageLoader.load(bookmark.image, (ImageView) holder.itemView.findViewById(AppResources.id.bookmark_image));
			// The content URL is built from the base URL of the bookmark's domain plus its id.
			holder.itemView.setOnClickListener(v -> ContentActivity.openUrl(ContentCtrl.getContentUrl(
					APICtrl.getBaseUrlFromDomain(bookmark.getId().getDomain()), bookmark.getId().getId()), 8, v.getContext()));
		}

		@Override
		public int getItemCount()
		{
			return bookmarks.size();
		}
	}
}
