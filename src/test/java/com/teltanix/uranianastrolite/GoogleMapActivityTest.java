/*
 * Robolectric tests that build the astro map screen from a radix typed into MainActivity, then
 * check the lines, markers and coordinate texts it shows. Each test first calls openMap. openMap
 * types the date and time, presses "Astro map" to get the launching intent and builds
 * GoogleMapActivity from that intent. It then asks the map fragment for its GoogleMap and idles
 * the main looper, so that the callback has filled the map field before any test reads polylines
 * or markers by index.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {

    /**
     * Filled only by the getMapAsync callback in openMap, so it stays null until the main looper
     * has run that callback.
     */
    GoogleMap map;

    GoogleMapActivity openMap(String date, String time) {
        MainActivity main = MainActivityTest.typeRadix(date, time);
        Intent intent = MainActivityTest.press(main, "Astro map");
        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // Runs the queued main-thread work, including the map-ready callback; the tests read map
        // right after this returns.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void sunLineOfRadixLiesWhereTheSunCulminates() {
        // 1998-02-11 12:00 UT: the equation of time is -14.2 min, so the Sun culminates at 3.55 deg E.
        GoogleMapActivity activity = openMap("11/02/1998", "12:00");
        // Selects the radix chart, so the lines below are the ones drawn for the typed radix.
        activity.findViewById(R.id.radioRadix).performClick();
        // Polyline 0 is taken as the Sun's culmination meridian.
        Polyline sunLine = map.getPolylines().get(0);
        // The 0.2 deg tolerance covers the point where the line starts and rounding in the
        // equation of time.
        assertEquals(3.55, sunLine.points.get(0).longitude, 0.2);
        // The opposite, dashed meridian and the Sun's icon at its declination (-14 deg).
        assertEquals(3.55 - 180, map.getPolylines().get(19).points.get(0).longitude, 0.2);
        // Marker 0 is taken as the Sun's icon, and its latitude must be within 0.5 deg of the
        // declination.
        assertEquals(-14.0, map.getMarkers().get(0).getPosition().latitude, 0.5);
    }

    @Test
    public void placeSearchMarksThePlaceFound() {
        GoogleMapActivity activity = openMap("11/02/1998", "12:00");
        // Counting the markers first means the new place marker should sit at index markers, right
        // after the ones the chart drew.
        int markers = map.getMarkers().size();
        Address paris = new Address(Locale.ENGLISH);
        paris.setFeatureName("Paris");
        paris.setAddressLine(0, "Paris, France");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        // ibtClear2 starts the place search screen; its intent is taken back so that the result
        // can be delivered against it.
        activity.findViewById(R.id.ibtClear2).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        PlaceAutocompleteActivity places = Robolectric.buildActivity(PlaceAutocompleteActivity.class, search).setup().get();
        // The shadowed geocoder answers each lookup with the one Paris address.
        shadowOf(places.geocoder).setFromLocation(Collections.singletonList(paris));
        // The search layout is read by position: child 0 is the text field, 1 the search button
        // and 2 the result list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) layout.getChildAt(0)).setText("Paris");
        layout.getChildAt(1).performClick();
        // Lets the search post its results into the list before row 0 is clicked.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) layout.getChildAt(2);
        list.performItemClick(null, 0, 0);
        // Delivers the search screen's result to the map activity, as the system would once that
        // screen finished.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("Paris-France", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(markers + 1, map.getMarkers().size());
        assertEquals(48.8566, map.getMarkers().get(markers).getPosition().latitude, 1e-6);
    }

    @Test
    public void tappedPointWestAndSouthKeepsItsWholeMinutes() {
        GoogleMapActivity activity = openMap("11/02/1998", "12:00");
        // 33.5 and 8.5 deg are 33 deg 30' and 8 deg 30', so negative south and west values must
        // keep their 30 minutes and gain S and W.
        activity.onMapClick(new LatLng(-33.5, -8.5));
        assertEquals("33S30 8W30", ((TextView) activity.findViewById(R.id.tvLat)).getText() + " " + ((TextView) activity.findViewById(R.id.tvLong)).getText());
    }
}
