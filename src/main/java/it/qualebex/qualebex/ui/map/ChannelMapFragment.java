/*
 * Shows articles as markers on a Google map and tracks a single selected marker. addArticles adds
 * one marker per located article and records it in markersById. selectArticle looks markers up
 * there, swaps the selected and unselected icons, and can centre the camera on the choice.
 * onCreateView lays the action buttons over the map, starts the embedded map view and asks for the
 * map asynchronously. addArticles and selectArticle use googleMap without a null check, so they
 * rely on it having been set. onResume picks the starting point: the default coordinates when GPS
 * is off, otherwise the device's last known location.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.MapMarkerModel;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.utils.CustomMapView;

import callbacks.ChannelMapReadyCallback;

import java.util.HashMap;
import java.util.List;

public class ChannelMapFragment extends SupportMapFragment {

	public MapSelectionListener newPositionListener;
	/**
	 * Used as the search position when GPS is disabled.
	 */
	public final LatLng defaultLatLng = new LatLng(
			Double.parseDouble("44.4949"),
			Double.parseDouble("11.3420")
	);
	/**
	 * Set by onResume when GPS is off. getSearchLatLng falls back to lastLatLng while this is
	 * null.
	 */
	public LatLng searchLatLng;
	public LatLng lastLatLng;
	/**
	 * Raw map from article id to Marker. Adding the same id twice replaces the stored reference,
	 * but the earlier marker stays on the map.
	 */
	public final HashMap markersById = new HashMap<>();
	public Marker selectedMarker;
	public PermissionRequestListener permissionListener;
	public CustomMapView mapView;
	/**
	 * Set to true just before selectArticle starts a camera animation.
	 */
	public boolean cameraMoving;
	public GoogleMap googleMap;
	public ArticleSelectionListener articleClickListener;
	public View goHomeButton;
	public View goToDeviceButton;

	public void addArticles(List<ContentDetails> articles) {
		for (ContentDetails article : articles) {
			// Articles without a location never get a marker, so selectArticle can never select
			// them.
			if (article.getLocation() == null) {
				continue;
			}
			// The builder may return a null position, and then no marker is added for that
			// article.
			LatLng position = MapMarkerModel.builder()
					.latitude(article.getLocation().latitude)
					.longitude(article.getLocation().longitude)
					.title(article.getTitle())
					.id(article.getId())
					.getPosition();
			if (position != null) {
				// Every new marker starts with the unselected icon.
				Marker marker = googleMap.addMarker(new MarkerOptions()
						.position(position)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.news_marker_unsel))
				);
				markersById.put(article.getId(), marker);
			}
		}
	}


	public void selectArticle(@Nullable String articleId, boolean moveMap) {
		// The previous selection is reset first, so at most one marker shows the selected icon; a
		// null id only clears it.
		if ((selectedMarker != null)) {
			selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.news_marker_unsel));
		}
		selectedMarker = null;

		if (articleId == null) {
			return;
		}
		// An unknown or unlocated id leaves selectedMarker null, and the map stays where it is.
		if (markersById.containsKey(articleId)) {
			Marker marker = (Marker) markersById.get(articleId);
			if (marker != null) {
				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.news_marker_sel));
			}
			selectedMarker = marker;
		}
		if (moveMap && selectedMarker != null) {
			cameraMoving = true;
			// Only the target changes. The current zoom is kept, so a user at zoom 12 stays at
			// zoom 12.
			CameraPosition position = new CameraPosition.Builder()
					.zoom(googleMap.getCameraPosition().zoom)
					.target(selectedMarker.getPosition())
					.build();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}
	}

	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The cast relies on the parent fragment's view being a FrameLayout. Because inflate with
		// attachToRoot true returns that root, actionsView is the whole frame.
		FrameLayout layout = (FrameLayout) super.onCreateView(inflater, parent, savedInstanceState);
		View actionsView = inflater.inflate(R.layout.view_action_map_buttons, layout, true);
		mapView = layout.findViewById(R.id.map_view);
		goHomeButton = actionsView.findViewById(R.id.go_to_home_btn);
		goToDeviceButton = actionsView.findViewById(R.id.go_to_device_btn);
		goToDeviceButton.setOnClickListener(new LocateButtonListener(this, 0));

		// The embedded map view is driven by hand: it is created with the fragment arguments and
		// resumed at once.
		mapView.onCreate(getArguments());
		mapView.onResume();
		// Without a context the map is neither initialised nor requested, so googleMap stays
		// unset.
		if (getContext() != null) {
			MapsInitializer.initialize(getContext());
			mapView.getMapAsync(new ChannelMapReadyCallback(this, 6));
		}
		return layout;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// A host that does not implement PermissionRequestListener causes a ClassCastException; it
		// is caught here and leaves the field null.
		try {
			permissionListener = (PermissionRequestListener) context;
		} catch (Exception ignored) {
			permissionListener = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// permissionListener is used without a null check, so the host must implement it. The
		// success listener is scoped to the activity.
		if (!permissionListener.isGpsEnabled()) {
			permissionListener.showGpsDialog(null);
			searchLatLng = new LatLng(defaultLatLng.latitude, defaultLatLng.longitude);
		} else if (getActivity() != null) {
			FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
			locationClient.getLastLocation().addOnSuccessListener(getActivity(), new ChannelMapMapListener(this, 0));
		}
	}

	public final void moveToPosition(final LatLng location) {
		// Before the map is ready there is nothing to move; the ready map starts on its own place.
		if (googleMap == null) return;
		// Zoom is fixed at 14 here, unlike selectArticle, and cameraMoving is not set.
		CameraPosition position = new CameraPosition.Builder().target(location).zoom(14).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
	}

	public void setOnArticleClickListener(ArticleSelectionListener listener) {
		articleClickListener = listener;
	}
	public void setOnNewPositionListener(MapSelectionListener listener) {
		newPositionListener = listener;
	}

	// Falls back to the last known position when no search position is set
	public LatLng getSearchLatLng() {
		// Returns null when neither position has been set.
		return searchLatLng == null ? lastLatLng : searchLatLng;
	}
}
