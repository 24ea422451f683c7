/*
 * Shows an event's details in the scroll list: rating, place with an optional embedded map, date
 * range and hours, price, and website and artist rows. bind stores the item in a field because the
 * asynchronous onMapReady later reads its location and info. Sections whose source strings are
 * empty are set to GONE. Tapping the place layout or the map builds a maps intent through openMap.
 * The MapView lifecycle calls are made only on the first bind that has coordinates, tracked by
 * mapStarted.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.SharedClickListener;

import util.ToastHelper;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.EventInfo;

public class EventInfoHolder extends ItemHolder implements OnMapReadyCallback {

    public static final int EVENT_INFO_TYPE = newType();

    public final RatingBar  ratingBar;
    public final View       placeLayout;
    public final TextView   locationText;
    public final TextView   streetText;
    public final View       whenLayout;
    public final TextView   fromToText;
    public final TextView   hoursText;
    public final View       priceLayout;
    public final TextView   priceText;
    public final View       otherInfoLayout;
    public final View       websiteLayout;
    public final TextView   websiteText;
    public final View       artistLayout;
    public final TextView   artistText;
    public final LinkRedirectCtrl linkRedirectCtrl;
    /**
     * Last bound item; onMapReady reads it, so a callback that arrives after a rebind draws the
     * newer item's location.
     */
    public       EventInfoItem     item;
    /**
     * Set on the first bind with a location so that MapView.onCreate and onStart are not repeated
     * when the holder is rebound.
     */
    private      boolean           mapStarted;

    public EventInfoHolder(ViewGroup parent, LinkRedirectCtrl linkRedirectCtrl) {
        super(parent, AppResources.layout.item_content_event_info);
        this.linkRedirectCtrl = linkRedirectCtrl;
        ratingBar = itemView.findViewById(AppResources.id.rating_bar);
        placeLayout = itemView.findViewById(AppResources.id.place_layout);
        locationText = itemView.findViewById(AppResources.id.location_text);
        streetText = itemView.findViewById(AppResources.id.street_text);
        whenLayout = itemView.findViewById(AppResources.id.when_layout);
        fromToText = itemView.findViewById(AppResources.id.from_to_text);
        hoursText = itemView.findViewById(AppResources.id.hours_text);
        priceLayout = itemView.findViewById(AppResources.id.price_layout);
        priceText = itemView.findViewById(AppResources.id.price_text);
        otherInfoLayout = itemView.findViewById(AppResources.id.other_info_layout);
        websiteLayout = itemView.findViewById(AppResources.id.website_layout);
        websiteText = itemView.findViewById(AppResources.id.website_text);
        artistLayout = itemView.findViewById(AppResources.id.artist_layout);
        artistText = itemView.findViewById(AppResources.id.artist_text);
    }

    public void bind(EventInfoItem item) {
        this.item = item;
        EventInfo eventInfo = item.info;

        // The rating is scaled by 5, so 0.8 becomes 4.0.
        ratingBar.setRating((float) eventInfo.getRating() * 5F);

        // The place section is hidden only when there are no coordinates and both the location and
        // street strings are empty. Those strings must be non-null, since isEmpty is called on
        // them.
        if ((item.location == null) && eventInfo.getLocation().isEmpty() && eventInfo.getStreet().isEmpty()) {
            placeLayout.setVisibility(View.GONE);
        } else {
            setTextOrHide(locationText, eventInfo.getLocation());
            setTextOrHide(streetText, eventInfo.getStreet());

            MapView mapView = itemView.findViewById(AppResources.id.map_view);

            if (item.location != null) {
                // On the first call, onCreate and onStart surround getMapAsync. Later binds only
                // request the map again, which runs onMapReady with the current item.
                if (!mapStarted) mapView.onCreate(new Bundle());
                mapView.getMapAsync(this);
                if (!mapStarted) mapView.onStart();
                mapStarted = true;
            } else {
                // Without coordinates the map is hidden, but the place row stays clickable and
                // openMap falls back to a text query.
                mapView.setVisibility(View.GONE);
            }

            // The lambda captures this bind's eventInfo and location.
            placeLayout.setOnClickListener(v -> openMap(eventInfo, item.location));

        }

        if (eventInfo.getDateFrom().isEmpty() && eventInfo.getDateTo().isEmpty() && eventInfo.getHours().isEmpty()) {
            whenLayout.setVisibility(View.GONE);
        } else {
            String dateRange;

            // Two dates produce "from X to Y" with localized words, and a single date is shown
            // alone. The empty branch is reached only when just the hours are set, and
            // setTextOrHide then hides the date text.
            if (!eventInfo.getDateFrom().isEmpty() && !eventInfo.getDateTo().isEmpty()) {
                dateRange = itemView.getContext().getString(AppResources.string.from)
                            + " " + eventInfo.getDateFrom() + " "
                            + itemView.getContext().getString(AppResources.string.to)
                            + " " + eventInfo.getDateTo();
            } else if (!eventInfo.getDateFrom().isEmpty()) {
                dateRange = eventInfo.getDateFrom();
            } else if (!eventInfo.getDateTo().isEmpty()) {
                dateRange = eventInfo.getDateTo();
            } else {
                dateRange = "";
            }

            setTextOrHide(fromToText, dateRange);
            setTextOrHide(hoursText, eventInfo.getHours());
        }

        if (!eventInfo.getPrice().isEmpty()) {
            priceText.setText(eventInfo.getPrice());
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // otherInfoLayout groups the website and artist rows and is hidden only when both are
        // empty.
        if (eventInfo.getArtist().isEmpty() && eventInfo.getWebSite().isEmpty()) {
            otherInfoLayout.setVisibility(View.GONE);
        } else {
            if (!eventInfo.getWebSite().isEmpty()) {
                websiteText.setText(eventInfo.getWebSite());

                websiteLayout.setOnClickListener(new SharedClickListener(22, this, eventInfo));
            } else {
                websiteLayout.setVisibility(View.GONE);
            }

            if (!eventInfo.getArtist().isEmpty()) {
                artistText.setText(eventInfo.getArtist());
            } else {
                artistLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMapReady(@Nullable GoogleMap googleMap) {
        // A null map shows the GPS alert toast and draws nothing.
        if (googleMap == null) {
            ToastHelper.showToast(itemView.getContext(), AppResources.string.gps_dialog_alert, itemView.getContext(), Toast.LENGTH_SHORT);
            return;
        }

        // Clearing first removes any marker drawn for an earlier item on this reused map.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(item.location));

        // With gestures off the map acts as a static preview. A tap goes to openMap with the
        // tapped point, not the event's own location.
        googleMap.getUiSettings().setAllGesturesEnabled(false);

        googleMap.setOnMapClickListener(latLng -> openMap(item.info, latLng));

        // Centers the camera on the event at zoom level 14.
        CameraUpdate cameraPosition = CameraUpdateFactory.newCameraPosition(
            new CameraPosition.Builder().target(item.location).zoom(14).build()
        );
        googleMap.moveCamera(cameraPosition);
    }

    /**
     * text must be non-null; an empty string hides the view instead of setting it.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    public final void openMap(EventInfo info, LatLng coordinates) {
        String query;

        // Coordinates come first, then street, then location name. For example, a point at (45.46,
        // 9.19) becomes the query "45.46,9.19".
        if (coordinates != null) {
            query = coordinates.latitude + "," + coordinates.longitude;
        } else if (!info.getStreet().isEmpty()) {
            query = info.getStreet();
        } else {
            query = info.getLocation();
        }

        // The query is empty only when there are no coordinates and both strings are empty, and
        // then no activity starts.
        if (!query.isEmpty()) {
            // The query is used as the destination (daddr) of a maps directions URL opened with
            // ACTION_VIEW.
            String format = "http://maps.google.com/maps?daddr=" + query;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(format));
            itemView.getContext().startActivity(intent);
        }
    }

    public static class EventInfoItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<EventInfoItem> CREATOR = new EventInfoItemCreator();

        public final EventInfo info;
        public final LatLng    location;

        /**
         * Reads the info and then the location, matching the order writeToParcel writes them.
         */
        public EventInfoItem(Parcel in) {
            info = in.readParcelable(EventInfo.class.getClassLoader());
            location = in.readParcelable(LatLng.class.getClassLoader());
        }

        public EventInfoItem(EventInfo info, LatLng location) {
            this.info = info;
            this.location = location;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(info, flags);
            dest.writeParcelable(location, flags);
        }
    }
}
