/*
 * Binds the event part of a feed content: a place line built from location and street, a date
 * range and an optional website. When coordinates exist it also shows a small map with one marker
 * that cannot be moved by gestures. The map view is created and started only on the first bind
 * that needs it. Each bind requests the map again, so onMapReady draws the item stored in
 * eventItem. The place line opens directions chosen from the coordinates, then the street, then
 * the location name.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.SharedClickListener;

import app.listeners.FilterResultCallback;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * The event row of a feed content: where and when, with a small map, and the event's website.
 * The place and the map open the directions.
 */
public class FeedEventHolder extends ItemHolder<FeedEventHolder.FeedEventItem> implements OnMapReadyCallback {

    public static final int FEED_EVENT_TYPE = ItemHolder.newType();

    public final View eventView;
    public final QualeBexTextView placeView;
    public final QualeBexTextView dateView;
    public final QualeBexTextView websiteView;
    public final MapView mapView;
    public final LinkRedirectCtrl linkRedirectCtrl;
    /**
     * Set on each bind before the map is requested, so onMapReady reads the last item bound.
     */
    public FeedEventItem eventItem;
    private boolean mapStarted;

    public FeedEventHolder(ViewGroup parent, LinkRedirectCtrl linkRedirectCtrl) {
        super(parent, AppResources.layout.item_feed_content_event);
        this.linkRedirectCtrl = linkRedirectCtrl;
        eventView = itemView.findViewById(AppResources.id.place_layout);
        placeView = itemView.findViewById(AppResources.id.location_text);
        dateView = itemView.findViewById(AppResources.id.from_to_text);
        websiteView = itemView.findViewById(AppResources.id.website_text);
        mapView = itemView.findViewById(AppResources.id.map_view);
        // The map's caption answers like the place.
        itemView.findViewById(AppResources.id.street_text).setOnClickListener(new ActivityClickListener(this, 14));
    }

    @Override
    public void bind(FeedEventItem item) {
        eventItem = item;
        EventInfo info = item.info;

        // The place is the location alone, or location and street joined by a space. Trimming
        // removes the edge space, so an empty location with street "Via Roma" gives "Via Roma".
        String place = info.getStreet().isEmpty() ? info.getLocation() : info.getLocation() + " " + info.getStreet();
        placeView.setText(place.trim());
        eventView.setOnClickListener(v -> openMap(info, item.location));

        // With both dates the line reads "from A to B" using localized words. With one date
        // missing the other is shown bare, so from A and an empty to gives "A". With neither, the
        // text is empty and the view is hidden.
        String dates = info.getDateFrom().isEmpty() || info.getDateTo().isEmpty()
                ? info.getDateFrom() + info.getDateTo()
                : itemView.getContext().getString(AppResources.string.from) + " " + info.getDateFrom() + " "
                + itemView.getContext().getString(AppResources.string.to) + " " + info.getDateTo();
        dateView.setText(dates);
        dateView.setVisibility(dates.isEmpty() ? View.GONE : View.VISIBLE);

        if (info.getWebSite().isEmpty()) {
            websiteView.setVisibility(View.GONE);
        } else {
            websiteView.setVisibility(View.VISIBLE);
            websiteView.setText(info.getWebSite());
            // A new listener on each bind holds the current event info, so a recycled row never
            // keeps the old one.
            websiteView.setOnClickListener(new SharedClickListener(28, this, info));
        }

        if (item.location != null) {
            mapView.setVisibility(View.VISIBLE);
            // onCreate and onStart run only once per MapView. getMapAsync runs on every bind, so
            // the map is redrawn for the new item.
            if (!mapStarted) mapView.onCreate(new Bundle());
            mapView.getMapAsync(this);
            if (!mapStarted) mapView.onStart();
            mapStarted = true;
        } else {
            // The map view is hidden without coordinates; it stays created and is reused if a
            // later item has a location.
            mapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Clearing removes the previous item's marker when the holder is reused.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(eventItem.location));
        // The map only shows the place; a tap opens the directions.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(new FilterResultCallback(this, 21));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(eventItem.location, 14));
    }

    /**
     * Directions to the coordinates, or else to the street or the place's name.
     */
    public final void openMap(EventInfo info, LatLng coordinates) {
        String query;
        if (coordinates != null) {
            // Coordinates win and are sent as "latitude,longitude", for example "45.46,9.19";
            // without them the street is used, then the location name.
            query = coordinates.latitude + "," + coordinates.longitude;
        } else if (!info.getStreet().isEmpty()) {
            query = info.getStreet();
        } else {
            query = info.getLocation();
        }

        // With no coordinates, street or location the query is empty and no activity starts.
        if (!query.isEmpty()) {
            // The directions URL opens with a view intent, and the system chooses the app.
            itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + query)));
        }
    }

    public static class FeedEventItem extends EventInfoHolder.EventInfoItem {
        /**
         * The class has its own creator so that unparcelling yields this subclass.
         */
        public static final Creator<FeedEventItem> CREATOR = new FeedEventItemCreator();

        public FeedEventItem(Parcel in) {
            super(in);
        }

        public FeedEventItem(EventInfo info, LatLng location) {
            super(info, location);
        }
    }
}
