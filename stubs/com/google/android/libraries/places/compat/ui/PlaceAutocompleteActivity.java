/* Stand-in for Google's Places SDK compat library (not served by any registry here, needs Google's servers): only the members the app calls; place search runs on Android's Geocoder. */
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Searches typed text with Android's Geocoder and returns the picked address as the place. */
public class PlaceAutocompleteActivity extends Activity {
    EditText query;
    ListView results;
    final List<Address> addresses = new ArrayList<>();
    public Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this, Locale.ENGLISH);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        query.setHint("Search a place");
        Button search = new Button(this);
        search.setText("Search");
        results = new ListView(this);
        layout.addView(query);
        layout.addView(search);
        layout.addView(results);
        setContentView(layout);
        search.setOnClickListener(v -> search(query.getText().toString()));
        results.setOnItemClickListener((parent, view, position, id) -> pick(addresses.get(position)));
    }

    void search(String text) {
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, 5, found -> runOnUiThread(() -> show(found)));
            return;
        }
        try {
            show(geocoder.getFromLocationName(text, 5));
        } catch (IOException e) {
            // A failed lookup only shows an empty list and the screen stays open, unlike the
            // Places SDK activity, which ends with PlaceAutocomplete.RESULT_ERROR.
            show(null);
        }
    }

    void show(List<Address> found) {
        addresses.clear();
        if (found != null) addresses.addAll(found);
        List<String> lines = new ArrayList<>();
        for (Address a : addresses) lines.add(address(a));
        results.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    static String address(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
        if (sb.length() == 0) sb.append(a.getLocality() == null ? "" : a.getLocality()).append(a.getCountryName() == null ? "" : ", " + a.getCountryName());
        return sb.toString();
    }

    void pick(Address a) {
        Intent data = new Intent();
        String address = address(a);
        data.putExtra(PlaceAutocomplete.NAME, a.getFeatureName() != null ? a.getFeatureName() : a.getLocality() != null ? a.getLocality() : address);
        data.putExtra(PlaceAutocomplete.ADDRESS, address);
        data.putExtra(PlaceAutocomplete.LATITUDE, a.getLatitude());
        data.putExtra(PlaceAutocomplete.LONGITUDE, a.getLongitude());
        setResult(RESULT_OK, data);
        finish();
    }
}
