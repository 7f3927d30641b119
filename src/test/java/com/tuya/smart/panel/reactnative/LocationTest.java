/*
 * Tests location features under Robolectric's Android: turning coordinate points into addresses
 * through TuyaGeocodeSearch, and the location store falling back to the phone's last known GPS
 * fix. The geocode helper builds a real activity, starts an asynchronous lookup and polls until
 * the listener hands back its list. Each geocode test therefore depends on that callback arriving
 * within the helper's wait.
 */
package com.tuya.smart.panel.reactnative;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.panel.reactnative.manager.TuyaGeocodeSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import testsupport.AppTestBase;
import unnamed.LocationProvider;
import unnamed.LocationStore;
import unnamed.Router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestBase {

    /**
     * Fills a GeoPoint's latitude and longitude fields directly after its no-argument constructor.
     */
    private static TuyaGeocodeSearch.GeoPoint point(double latitude, double longitude) {
        TuyaGeocodeSearch.GeoPoint point = new TuyaGeocodeSearch.GeoPoint();
        point.latitude = latitude;
        point.longitude = longitude;
        return point;
    }

    /**
     * Runs one lookup and blocks until its result arrives. The one-element array lets the
     * anonymous listener store a value the enclosing method can read. It returns null if no
     * callback came in time.
     */
    private static List<TuyaGeocodeSearch.GeocodeAddress> geocode(TuyaGeocodeSearch.GeoPoint... points) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<TuyaGeocodeSearch.GeocodeAddress>[] result = new List[1];
        new TuyaGeocodeSearch().geocodeAddresses(activity, Arrays.asList(points), new TuyaGeocodeSearch.OnTuyaGeocodeSearchListener() {
            @Override
            public void onAddressesLoaded(List<TuyaGeocodeSearch.GeocodeAddress> addresses) {
                result[0] = addresses;
            }
        });
        // Polls at most 250 times with 20 ms sleeps, about five seconds, and calls idle() between
        // checks so the listener can be delivered.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return result[0];
    }

    @Test
    public void pointsAreNamedInTheirOrder() throws Exception {
        // Addresses come back in the order the points were given, index 0 for the first point.
        List<TuyaGeocodeSearch.GeocodeAddress> addresses = geocode(point(48.86, 2.35), point(52.5, 13.4));
        assertEquals("Paris, FR", addresses.get(0).getAddress());
        assertEquals("Berlin, DE", addresses.get(1).getAddress());
        assertEquals("Berlin", addresses.get(1).subAddress);
    }

    @Test
    public void aPointFarFromAnyPlaceKeepsItsCoordinatesWithoutAnAddress() throws Exception {
        // A point in open ocean yields a null address but keeps its own longitude.
        TuyaGeocodeSearch.GeocodeAddress sea = geocode(point(40.0, -30.0)).get(0);
        assertNull(sea.getAddress());
        assertEquals(-30.0, sea.getLongitude(), 1e-9);
        // the platform geocoder, which finds no address there either
        PreferencesUtil.set("GOOGLE_MAP", true);
        // With the preference switched on, the same point takes the other lookup path and must
        // give the same null address and kept coordinates.
        sea = geocode(point(40.0, -30.0)).get(0);
        assertNull(sea.getAddress());
        assertEquals(-30.0, sea.getLongitude(), 1e-9);
    }

    @Test
    public void theStoreKeepsWhereThePhoneLastWas() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is registered on the Router before the store is used. Granting fine
        // location and seeding the GPS last known location give the store a fix to read.
        Router.getInstance().registerProvider(new LocationProvider());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location berlin = new Location(LocationManager.GPS_PROVIDER);
        berlin.setLatitude(52.52);
        berlin.setLongitude(13.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, berlin);
        // Clearing the stored location first means the 52.52 latitude can only come from the
        // seeded GPS fix.
        LocationStore.getInstance(app).clearLocation();
        assertEquals(52.52, LocationStore.getInstance(app).getLocation().getLat(), 1e-9);
    }
}
