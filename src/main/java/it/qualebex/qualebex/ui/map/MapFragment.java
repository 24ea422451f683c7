/*
 * Map fragment for choosing a position. onCreateView lays the top action buttons over the map,
 * tells the position listener the view exists, and prepares a pin marker style. initMap starts the
 * embedded map view and requests the GoogleMap asynchronously. showUserMarkers moves the camera to
 * the stored coordinates, or to the default when none are set, and then installs a camera-move
 * listener; googleMap must be ready before it runs.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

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
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.utils.CustomMapView;

import callbacks.MapReadyCallback;
import app.qualebex.listeners.MultiClickListener;

public class MapFragment extends SupportMapFragment {

	/**
	 * The camera falls back to this point when no coordinates have been set.
	 */
	public final LatLng defaultLatLng = new LatLng(Double.parseDouble("44.4949"), Double.parseDouble("11.3420"));
	public OnNewPositionListener newPositionListener;
	public LatLng coordinates;
	public PermissionRequestListener permissionListener;
	public CustomMapView mapView;
	public Marker marker;
	public boolean cameraMoving;
	public MarkerOptions markerOptions;
	public GoogleMap googleMap;
	public View goToDeviceButton;

	public LatLng getDefCoordinates() {
		return defaultLatLng;
	}

	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		FrameLayout layout = (FrameLayout) super.onCreateView(inflater, parent, savedInstanceState);
		View actionsView = inflater.inflate(R.layout.view_top_action_map_buttons, layout, true);
		// Inflating with attachToRoot true returns the root frame, so map_view is looked up across
		// the whole layout.
		mapView = actionsView.findViewById(R.id.map_view);
		goToDeviceButton = actionsView.findViewById(R.id.go_to_device_btn);
		goToDeviceButton.setOnClickListener(new MultiClickListener(this, 6));
		// On first creation the listener is usually still null, because MapActivity sets it only
		// after setContentView and then calls onMapRead itself.
		OnNewPositionListener listener = newPositionListener;
		if (listener != null) {
			listener.onMapRead();
		}
		markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
		return layout;
	}

	public void initMap() {
		// mapView is assigned in onCreateView, so initMap needs that to have run first.
		mapView.onCreate(getArguments());
		mapView.onResume();
		Context context = getContext();
		if (context != null) {
			MapsInitializer.initialize(context);
			mapView.getMapAsync(new MapReadyCallback(7, this, context));
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			// A host that is not a PermissionRequestListener causes a ClassCastException, which is
			// caught here and leaves the field null.
			permissionListener = (PermissionRequestListener)context;
		} catch (Exception ignored) {
			permissionListener = null;
		}
	}

	public PermissionRequestListener requestPermission() {
		return permissionListener;
	}

	public void showUserMarkers(boolean showMarkers) {
		LatLng target = coordinates;
		// With no coordinates, the device button loses its background and the camera goes to the
		// default point.
		if (target == null) {
			goToDeviceButton.setBackground(null);
			target = defaultLatLng;
		} else {
			goToDeviceButton.setAlpha(1);
		}
		// true keeps the current zoom through updateMapPosition; false zooms to 14 and marks the
		// move as programmatic.
		if (showMarkers) {
			updateMapPosition(target);
		} else {
			cameraMoving = true;
			CameraPosition position = new CameraPosition.Builder().target(target).zoom(14).build();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}
		// The move listener is installed only after the first camera move has been started.
		googleMap.setOnCameraMoveListener(new MapEventListener(this));
	}

	public void updateMapPosition(LatLng coordinates) {
		// A null position is ignored and the camera stays where it is.
		if (coordinates == null) {
			return;
		}
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.zoom(googleMap.getCameraPosition().zoom)
				.target(coordinates)
				.build()));
	}

	public void setCoordinates(LatLng coordinates) {
		this.coordinates = coordinates;
	}

	public void setOnNewPositionListener(OnNewPositionListener onNewPositionListener) {
		newPositionListener = onNewPositionListener;
	}

	public interface OnNewPositionListener {
		void onGpsPosition();
		void onMapRead();
		void onNewPosition(LatLng coordinates);
	}
}
