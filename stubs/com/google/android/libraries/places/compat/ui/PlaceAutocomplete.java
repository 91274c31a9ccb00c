/* Stand-in for Google's Places SDK compat library (not served by any registry here, needs Google's servers): only the members the app calls; place search runs on Android's Geocoder. */
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

/** Opens the place search screen and reads the place it returns. */
public final class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    static final String NAME = "name", ADDRESS = "address", LATITUDE = "latitude", LONGITUDE = "longitude";

    public static class IntentBuilder {
        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlaceAutocompleteActivity.class);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra(NAME), address = intent.getStringExtra(ADDRESS);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(LATITUDE, 0), intent.getDoubleExtra(LONGITUDE, 0));
        return new Place() {
            public LatLng getLatLng() { return latLng; }
            public CharSequence getName() { return name; }
            public CharSequence getAddress() { return address; }
        };
    }
}
