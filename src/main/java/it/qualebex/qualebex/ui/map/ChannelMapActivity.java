/*
 * Shows a map of located articles together with a bottom sheet that holds either a list or one
 * article's details. onCreate wires the map fragment, the list adapter and the details controller
 * to listeners built with this activity, so list clicks, marker clicks and new positions come back
 * here. openArticle looks ids up in the articles map and ignores any id that is not there. Reverse
 * geocoding runs on a single-thread executor, and a Handler bound to the main looper is kept
 * beside it. onStop cancels pending requests and onDestroy stops the executor.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelMapActivity extends PermissionsActivity {

	public ChannelMapFragment mapFragment;
	public BottomSheetBehavior bottomSheet;
	public ContentCtrl contentCtrl;
	public MapListAdapter listAdapter;
	public ChannelMapViewCtrl detailsController;

	protected TextView locationText;
	public LatLng selectedLatLng;

	public QualeBexAnalytics analytics;
	public Geocoder geocoder;
	public ExecutorService executor;
	public Handler mainHandler;
	/**
	 * Raw map from article id to ContentDetails. openArticle casts its values back to
	 * ContentDetails and treats a missing key as nothing to open.
	 */
	public final HashMap articles = new HashMap<>();
	public final ArrayList articleList = new ArrayList<>();

	// Resolves the place name off the main thread
	public void loadLocationName(LatLng coord) {
		// Once onDestroy has shut the executor down, execute would throw
		// RejectedExecutionException, so late calls are dropped instead.
		if (!executor.isShutdown()) executor.execute(new ReverseGeocodeTask(this, coord, 0));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_map);
		CNToolbar toolbar = CNToolbar.build(this).showBack();
		if (getIntent().hasExtra("TITLE")) {
			String title = getIntent().getStringExtra("TITLE");
			toolbar.setTitle(title, CNToolbar.GRAVITY_CENTER);
		} else {
			toolbar.setTitle(R.string.map, CNToolbar.GRAVITY_CENTER);
		}

		View bottomSheetView = findViewById(R.id.bottom_navigation_container);
		bottomSheet = BottomSheetBehavior.from(bottomSheetView);

		analytics = QualeBexAnalytics.getInstance(getContext());
		contentCtrl = new ContentCtrl(this);
		// A single worker thread, so geocode tasks run one at a time in the order they were
		// queued.
		executor = Executors.newSingleThreadExecutor();
		mainHandler = new Handler(Looper.getMainLooper());
		geocoder = new Geocoder(getContext(), Locale.getDefault());

		// The fragment comes from the inflated layout, so this lookup only works after
		// setContentView.
		mapFragment = (ChannelMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cn_map);
		locationText = findViewById(R.id.location_text);
		listAdapter = new MapListAdapter(findViewById(R.id.bottom_sheet_map_recycler));
		detailsController = new ChannelMapViewCtrl(findViewById(R.id.bottom_sheet_map_details));
		// Each of the four sources gets its own listener instance, and every one of them holds
		// this activity.
		detailsController.setListener(new ChannelMapNavListener(this));
		listAdapter.setListener(new ArticleClickListener(this));
		mapFragment.setOnArticleClickListener(new ArticleClickListener(this));
		mapFragment.setOnNewPositionListener(new ArticleClickListener(this));
	}


	public final void openArticle(String articleId, boolean animate) {
		if (!articles.containsKey(articleId)) {
			return;
		}
		// Pending requests are dropped before this article's details are shown.
		cancelAllRequests();
		// The sheet is expanded only when it is not already expanded, so the state is not set
		// again.
		if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
			bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
		// The list's loading flag is cleared because details are about to replace it.
		listAdapter.setInLoading(false);
		mapFragment.selectArticle(articleId, animate);
		// selectedLatLng may be null; in that case showDetails leaves the distance out of the time
		// line.
		detailsController.showDetails((ContentDetails) articles.get(articleId), selectedLatLng);
	}

	@Override
	public void onResume() {
		super.onResume();
		analytics.trackScreen(this, "Map");
	}


	@Override
	public void onStop() {
		super.onStop();
		cancelAllRequests();
	}

	@Override
	protected void onDestroy() {
		// shutdownNow interrupts a running geocode and discards queued ones; later
		// loadLocationName calls then see isShutdown and do nothing.
		executor.shutdownNow();
		super.onDestroy();
	}


	/**
	 * The title travels as the "TITLE" extra, which onCreate uses in place of the default map
	 * title.
	 */
	public static void start(Context context, String title) {
		Intent intent = new Intent(context, ChannelMapActivity.class);
		intent.putExtra("TITLE", title);
		context.startActivity(intent);
	}
}
