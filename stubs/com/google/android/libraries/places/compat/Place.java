/* Stand-in for Google's Places SDK compat library (not served by any registry here, needs Google's servers): only the members the app calls; place search runs on Android's Geocoder. */
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
    CharSequence getName();
    CharSequence getAddress();
}
