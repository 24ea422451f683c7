/*
 * Lets the user pick a place on a map and confirm it, with a bottom sheet for searching addresses
 * by name. Name searches and map positions are geocoded by tasks on a single-thread executor.
 * Device positions arrive through a fused-location callback, which the no-argument getFromLocation
 * re-registers on each call. onCreate builds and shows the sheet and connects the map fragment
 * through MapFragmentListener. The sheet reports typed queries, chosen results and slide offsets
 * back through BottomSheetMapListener. The activity forwards pause, resume, low-memory and destroy
 * to the fragment, and onDestroy removes location updates and stops the executor.
 */
package it.qualebex.qualebex.ui.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;
import it.qualebex.qualebex.dialog.BottomMapSheetDialog;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.BottomSheetMapListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.MapUtil;

import runnables.DeferredRecyclerRunnable;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MapActivity extends PermissionsActivity implements BottomSheetMapListener {

	public MapFragment mapFragment;
	public LatLng selectedLatLng;
	public ExecutorService executor;
	public Handler handler;
	public boolean mapLoaded;
	public View addressContainer;
	public BottomMapSheetDialog bottomSheet;
	public BottomSheetMapAdapter addressAdapter;
	public MapLocationCallback locationCallback;
	public TextView addressText;
	public QualeBexAnalytics analytics;
	public Geocoder geocoder;

	public void getFromLocation() {
		// The later setters override the builder's arguments, so the request ends up at balanced
		// power with a 60,000 ms interval (TimeUnit.MINUTES.toMillis(1)), not high accuracy with
		// Long.MAX_VALUE.
		LocationRequest locationRequest = new LocationRequest.Builder(
				Priority.PRIORITY_HIGH_ACCURACY, Long.MAX_VALUE
		).setWaitForAccurateLocation(false)
				.setIntervalMillis(TimeUnit.MINUTES.toMillis(1))
				.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
				.build();

		// The old callback is removed first, so repeated calls keep only one registration instead
		// of stacking updates.
		if (locationCallback != null) {
			LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
		}
		locationCallback = new MapLocationCallback(this);
		FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
		// With a null Looper, updates are delivered on the calling thread's looper, so this must
		// be called from a thread that has one.
		locationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
	}

	public void getFromLocation(LatLng coordinates) {
		// Must run before onDestroy; a shut-down executor rejects the task with
		// RejectedExecutionException.
		executor.execute(new MapReverseGeocodeTask(this, coordinates, 0));
	}
	public void getFromLocation(String query) {
		executor.execute(new MapNameGeocodeTask(this, query, 0));
	}

	public static void start(Context context, String title) {
		Intent intent = new Intent(context, MapActivity.class);
		intent.putExtra("TITLE", title);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Going back reports RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		((QualeBexTextView) findViewById(R.id.bottom_toolbar_title_center)).setText(getString(R.string.map));
		// The back and confirm buttons share one listener class, told apart by index 0 and 1.
		findViewById(R.id.bottom_toolbar_back_btn).setOnClickListener(new MapPickerClickListener(this, 0));
		findViewById(R.id.map_address_confirm_btn).setOnClickListener(new MapPickerClickListener(this, 1));

		LinearLayout bottomSheetView = findViewById(R.id.bottom_navigation_container);
		bottomSheet = new BottomMapSheetDialog(this, bottomSheetView, this);
		addressAdapter = bottomSheet.adapter;

		executor = Executors.newSingleThreadExecutor();
		handler = new Handler(Looper.getMainLooper());
		geocoder = new Geocoder(getContext(), Locale.getDefault());
		analytics = QualeBexAnalytics.getInstance(getContext());
		addressText = findViewById(R.id.map_address);
		addressContainer = findViewById(R.id.map_address_container);
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);

		bottomSheet.show();
		// A deferred runnable built with this activity runs 300 ms after the sheet is shown.
		handler.postDelayed(new DeferredRecyclerRunnable(this, 24), 300);
		mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cn_map);
		if (mapFragment != null) {
			mapFragment.setOnNewPositionListener(new MapFragmentListener(this));
			// setContentView already made the fragment's view, before there was a listener to
			// tell that the map can start.
			if (mapFragment.mapView != null) mapFragment.newPositionListener.onMapRead();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapFragment != null) {
			mapFragment.onPause();
		}
	}

	public void onPermissionRequest() {
		// requestPermission returns the listener the fragment captured in onAttach, which is null
		// if the host did not implement it.
		mapFragment.requestPermission()
				.requestPermissionCallback(new MapPermissionRequest(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
	}

	@Override
	public void onResume() {
		super.onResume();
		analytics.trackScreen(this, "Choose Place Screen");
		if (mapFragment != null) {
			mapFragment.onResume();
		}
	}

	@Override
	public void onDestroy() {
		// Location updates are removed and the executor is stopped before the superclass tears the
		// activity down.
		if (locationCallback != null) {
			FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
			locationProviderClient.removeLocationUpdates(locationCallback);
		}
		executor.shutdownNow();
		super.onDestroy();
		if (mapFragment != null) {
			mapFragment.onDestroy();
		}
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapFragment != null) {
			mapFragment.onLowMemory();
		}
	}

	@Override
	public void onSearchResult(Address address) {
		// The camera moves to the result with its zoom unchanged, the address text is filled in,
		// and the sheet is hidden.
		LatLng result = new LatLng(address.getLatitude(), address.getLongitude());
		mapFragment.updateMapPosition(result);
		addressText.setText(MapUtil.getAddress(this, address));
		bottomSheet.hide();
	}

	@Override
	public void onSlide(int offset) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addressContainer.getLayoutParams();
		// Keeps the address box tied to the sheet's top edge. With offset 800, peek height 200 and
		// box height 120, the margin is 800 - 200 + 120 = 720.
		params.topMargin = offset - bottomSheet.getPeekHeight() + params.height;
		addressContainer.setLayoutParams(params);
	}

	@Override
	public void onTypeSearch(String query) {
		getFromLocation(query);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pending requests are cancelled whenever the activity leaves the screen.
		cancelAllRequests();
	}
}
