package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.FilterResultCallback;
import app.network.responses.MultiModeResponse;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataAdapters.EditZoneAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Community settings: the zone whose posts the user follows (one of the server's subscription
 * options, kept in the session), and the links to the followed topics and users.
 */
public class EditZoneActivity extends CoreActivity
{
	public QualeBexSession session;
	/**
	 * Filled by the options reply; until then the list is empty.
	 */
	public EditZoneAdapter optionsAdapter;
	public RecyclerView recyclerView;

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, EditZoneActivity.class));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_edit_zone);

		CNToolbar.build(this).setTitle(AppResources.string.edit_zone, CNToolbar.GRAVITY_CENTER).showBack();

		// The session holds the chosen zone; both the row taps and the options reply below work
		// against it.
		session = QualeBexSession.getInstance(this);

		// A row tap is stored in the session and checked in the list (FilterResultCallback.onRowClick).
		optionsAdapter = new EditZoneAdapter(new FilterResultCallback(this, 13));
		recyclerView = findViewById(AppResources.id.edit_zone_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(optionsAdapter);

		// One listener class serves both links. Kind 0 is set on the follow link and kind 1 on the
		// users link.
		findViewById(AppResources.id.edit_zone_follow).setOnClickListener(new EditZoneFollowClickListener(this, 0));
		findViewById(AppResources.id.edit_zone_users).setOnClickListener(new EditZoneFollowClickListener(this, 1));

		// The options come back checked against the zone stored in the session (MultiModeResponse mode 1).
		new FeedCtrl(this).getSubscriptionOptions(new MultiModeResponse(this, 1));
	}
}
