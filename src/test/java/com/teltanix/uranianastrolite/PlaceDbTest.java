/*
 * Robolectric tests of the place_db screen, each opened from MainActivity's "Place" button after a
 * radix is typed. A place is chosen by a text search, by the state spinner or through a shadowed
 * Geocoder. The screen's result is then passed back to MainActivity with receiveResult, and the
 * tests check the place, longitude, latitude and timezone fields, and the radix computed from
 * them. Typing and clicking helpers come from MainActivityTest and MainDbTest. The two Geocoder
 * shadows return fixed addresses in place of real geocoding.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlaceDbTest {

    /**
     * Reads what a TextView in MainActivity currently shows, as a plain String, so whole field
     * values can be compared.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void searchedCityIsPickedBackAndTheRadixRecomputedThere() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2000", "08:30");
        // Keeps spRadix[2] as computed for the default place, so the test can later show that
        // applying Bangkok changed it.
        int asc = main.spRadix[2];
        Intent intent = MainActivityTest.press(main, "Place");
        place_db place = Robolectric.buildActivity(place_db.class, intent).setup().get();
        // Runs the tasks setup posted to the main looper, so the screen is ready before the first
        // search.
        ShadowLooper.idleMainLooper();
        ListView list = place.findViewById(R.id.lvPlaceData);
        // A name that matches nothing must empty the list; the prefix "Bangk" must then match
        // exactly one place, so search works on partial text.
        MainDbTest.type(place, R.id.editTextSearch, "Xyzzy");
        place.findViewById(R.id.ibtSearch).performClick();
        assertEquals(0, list.getAdapter().getCount());
        MainDbTest.type(place, R.id.editTextSearch, "Bangk");
        place.findViewById(R.id.ibtSearch).performClick();
        assertEquals(1, list.getAdapter().getCount());
        MainDbTest.click(list, 0);
        // Hands the result place_db set to MainActivity's onActivityResult, as the system would
        // after the screen finishes.
        shadowOf(main).receiveResult(intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        assertEquals("Bangkok-Thailand", text(main, R.id.etPlace));
        // Coordinates come back with four decimals, so 13.75 is shown as 13.7500; the timezone is
        // shown as a whole number.
        assertEquals("100.5167 13.7500 7", text(main, R.id.etLongitude) + " " + text(main, R.id.etLatitude) + " " + text(main, R.id.etTimezone));
        assertNotEquals(asc, main.spRadix[2]);
        // A second activity gets the same date, time and coordinates typed by hand, so equal
        // spRadix arrays prove the picked place was used in a full recalculation.
        MainActivity typed = MainActivityTest.typeRadix("15/06/2000", "08:30");
        MainDbTest.type(typed, R.id.etLongitude, "100.5167");
        MainDbTest.type(typed, R.id.etLatitude, "13.75");
        MainDbTest.type(typed, R.id.etTimezone, "7");
        typed.findViewById(R.id.btnCalculate).performClick();
        assertArrayEquals(typed.spRadix, main.spRadix);
        assertEquals("Bangkok-Thailand", main.radixPlace);
    }

    @Test
    public void stateFilterGivesUsPlacesWestAndBehindGmt() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2000", "08:30");
        Intent intent = MainActivityTest.press(main, "Place");
        place_db place = Robolectric.buildActivity(place_db.class, intent).setup().get();
        Spinner states = place.findViewById(R.id.sSpinner);
        // A Spinner cannot be selected by label, so the loop finds the position of "New York" and
        // selects it there.
        for (int i = 0; i < states.getCount(); i++) {
            if (states.getItemAtPosition(i).equals("New York")) states.setSelection(i);
        }
        // Runs the looper so the spinner's selection can take effect before the list is read.
        ShadowLooper.idleMainLooper();
        ListView list = place.findViewById(R.id.lvPlaceData);
        assertEquals(1, list.getAdapter().getCount());
        MainDbTest.click(list, 0);
        shadowOf(main).receiveResult(intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("New York-New York:USA", text(main, R.id.etPlace));
        // A place west of Greenwich and behind GMT comes back with a negative longitude and
        // timezone: -74.0000 and -5.
        assertEquals("-74.0000 40.7167 -5", text(main, R.id.etLongitude) + " " + text(main, R.id.etLatitude) + " " + text(main, R.id.etTimezone));
        assertEquals(-5.0, main.radixTimezone, 0);
    }

    /** A Geocoder that answers every name with Santiago, Chile, at 70.75 W 33.5 S. */
    @Implements(Geocoder.class)
    public static class SantiagoGeocoder {
        /**
         * Ignores both the name and maxResults, so any search returns this single address.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address santiago = new Address(Locale.ENGLISH);
            santiago.setFeatureName("Santiago");
            santiago.setCountryName("Chile");
            // West and south are negative in Address, so 70.75 W 33.5 S is stored as -70.75 and
            // -33.5.
            santiago.setLongitude(-70.75);
            santiago.setLatitude(-33.5);
            return Collections.singletonList(santiago);
        }
    }

    @Test
    @Config(shadows = SantiagoGeocoder.class)
    public void geocodedPlaceWestAndSouthKeepsItsWholeMinutes() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2000", "08:30");
        Intent intent = MainActivityTest.press(main, "Place");
        place_db place = Robolectric.buildActivity(place_db.class, intent).setup().get();
        MainDbTest.type(place, R.id.editTextSearch, "Santiago");
        // btSearch fills the geocoder list lvGeo, while ibtSearch fills lvPlaceData from the place
        // table.
        place.findViewById(R.id.btSearch).performClick();
        ListView found = place.findViewById(R.id.lvGeo);
        // The row shows degrees and whole minutes with a hemisphere letter: 0.75 degree is 45
        // minutes, so -70.75 gives 70W45 and -33.5 gives 33S30.
        assertEquals("Santiago, Chile\n70W45  33S30", found.getAdapter().getItem(0));
        // No row is clicked here, and the test expects the first geocoded place to be returned.
        place.findViewById(R.id.btOK).performClick();
        shadowOf(main).receiveResult(intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("Santiago-Chile", text(main, R.id.etPlace));
        // The fields keep the full decimal degrees, -70.7500 and -33.5000, not the rounded minutes
        // shown in the list.
        assertEquals("-70.7500 -33.5000", text(main, R.id.etLongitude) + " " + text(main, R.id.etLatitude));
    }

    /** A Geocoder that answers every name with Santiago, Chile, then Santiago de Compostela, Spain. */
    @Implements(Geocoder.class)
    public static class TwoSantiagosGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address compostela = new Address(Locale.ENGLISH);
            compostela.setFeatureName("Santiago de Compostela");
            compostela.setCountryName("Spain");
            compostela.setLongitude(-8.55);
            compostela.setLatitude(42.88);
            // Reuses SantiagoGeocoder's address as the first entry, so both shadows agree on
            // Santiago's values.
            return Arrays.asList(new SantiagoGeocoder().getFromLocationName(name, 1).get(0), compostela);
        }
    }

    @Test
    @Config(shadows = TwoSantiagosGeocoder.class)
    public void firstOfTwoGeocodedPlacesComesBackWithItsOwnLongLat() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2000", "08:30");
        place_db place = Robolectric.buildActivity(place_db.class, MainActivityTest.press(main, "Place")).setup().get();
        MainDbTest.type(place, R.id.editTextSearch, "Santiago");
        place.findViewById(R.id.btSearch).performClick();
        MainDbTest.click(place.findViewById(R.id.lvGeo), 0);
        place.findViewById(R.id.btOK).performClick();
        // The "longlat" extra has a single space between its parts, where the list row has two;
        // this checks that row 0 gives Santiago and not the second place.
        assertEquals("70W45 33S30", shadowOf(place).getResultIntent().getStringExtra("longlat"));
    }
}
