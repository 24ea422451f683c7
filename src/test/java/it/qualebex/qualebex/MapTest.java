package it.qualebex.qualebex;

import static it.qualebex.qualebex.ChannelsTest.openChannelsTab;
import static it.qualebex.qualebex.ChannelsTest.tap;
import static it.qualebex.qualebex.ChannelsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.map.MapActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import qualebex.standin.AppHost;
import qualebex.standin.MapHost;
import qualebex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = {MapHost.ShadowMapView.class, MapHost.ShadowBitmapDescriptorFactory.class})
public class MapTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newsMapAsksAroundThePositionAndMarksTheLocatedArticles() throws Exception {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity home = openChannelsTab(server, main);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(home, "Notizie vicino a te").getAction());
            String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
            shadowOf(home.getApplication()).grantPermissions(asked);
            home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(ChannelMapActivity.class.getName(), open.getComponent().getClassName());
            assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));

            try (ActivityController<ChannelMapActivity> controller = Robolectric.buildActivity(ChannelMapActivity.class, open).setup()) {
                ChannelMapActivity map = controller.get();
                MapHost.ready();
                MapHost.userMovesTo(new LatLng(44.4990, 11.3430));
                AppHost.idleUntil(() -> texts(map.findViewById(android.R.id.content)).contains("Concerto gratuito in piazza Maggiore stasera"));

                Map<String, String> query = server.queries("item/map").get(0);
                assertEquals(44.499, Double.parseDouble(query.get("lat")), 1e-6);
                assertEquals(11.343, Double.parseDouble(query.get("lng")), 1e-6);
                assertEquals(3, MapHost.markers.size()); // two news and the event of the article seed
                assertTrue(texts(map.findViewById(android.R.id.content)).contains("Lavori in via Indipendenza fino a giugno"));

                // An article without a place opens its details and leaves the map where it is.
                tap(map, "Concerto gratuito in piazza Maggiore stasera");
                assertEquals(44.499, MapHost.camera.target.latitude, 1e-6);
                assertNull(map.mapFragment.selectedMarker);
            }
        }
    }

    static Address address(String street, String city, double latitude, double longitude) {
        Address address = new Address(Locale.ITALY);
        address.setThoroughfare(street);
        address.setAddressLine(0, street + ", " + city);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Test
    public void placePickerAsksTheLocationShowsSuggestionsAndReturnsThePlace() throws Exception {
        try (ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup()) {
            MapActivity picker = controller.get();
            String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
            assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), List.of(asked));
            picker.onRequestPermissionsResult(shadowOf(picker).getLastRequestedPermission().requestCode, asked,
                    new int[] {PackageManager.PERMISSION_DENIED});
            MapHost.ready();

            shadowOf(picker.geocoder).setFromLocation(List.of(address("Via Rizzoli", "Bologna", 44.4939, 11.3460),
                    address("Via Rizzoli", "Imola", 44.3530, 11.7140)));
            ((EditText) picker.findViewById(R.id.bottom_sheet_search_input)).setText("via rizzoli");
            AppHost.idleUntil(() -> texts(picker.findViewById(R.id.bottom_sheet_recycler)).size() >= 2);

            ((android.view.ViewGroup) picker.findViewById(R.id.bottom_sheet_recycler)).getChildAt(0).performClick();
            shadowOf(picker.geocoder).setFromLocation(List.of(address("Via Rizzoli", "Bologna", 44.4939, 11.3460)));
            AppHost.idleUntil(() -> picker.selectedLatLng != null && picker.selectedLatLng.latitude < 44.494);
            picker.findViewById(R.id.map_address_confirm_btn).performClick();

            assertTrue(picker.isFinishing());
            Intent place = shadowOf(picker).getResultIntent();
            assertEquals(44.4939, place.getDoubleExtra("activity.loc.picker.latitude", 0), 1e-6);
            assertTrue(place.getStringExtra("activity.loc.picker.address"), place.getStringExtra("activity.loc.picker.address").contains("Rizzoli"));
        }
    }
}
