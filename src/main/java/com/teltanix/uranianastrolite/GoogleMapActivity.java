/*
 * Shows an astrological chart on a Google map and lets the user mark places on it. onCreate copies
 * chart positions, chart texts and the two chart coordinates from the launching Intent into
 * fields, then asks for the map asynchronously. onMapReady clears the map and draws the chart
 * location marker, one solid meridian and marker per star, a dashed opposite meridian and marker
 * per star, and the reference latitude lines. Every control that changes the view (radio buttons,
 * position switch, clear button) repeats that same clear-and-redraw sequence using StarType and
 * chkLMpos. A shared "current point" in xlatitude/xlongitude is set by map taps, marker taps, GPS
 * or place search, and is turned into a geocoded marker on request.
 */
package com.teltanix.uranianastrolite;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the map's click, long-click, camera-idle, marker and my-location listener in
 * onMapReady; several of those callbacks are intentionally empty bodies that just satisfy the
 * interfaces.
 */
public class GoogleMapActivity extends AppCompatActivity 
        implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnCameraIdleListener,
        OnMapReadyCallback {
    /**
     * Request codes passed to ActivityCompat.requestPermissions for storage and location
     * respectively.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;
    private static final int REQUEST_LOCATION = 2;

    /**
     * Null until onMapReady runs; every drawing method dereferences it, so none of them may run
     * before the map is ready.
     */
    private GoogleMap mMap; 
    private UiSettings mUiSettings;

    Switch switchPosition;
    Button btOK;
    EditText mAutocompleteView;

    /**
     * Bounds covering the whole globe, from (-90,-180) to (90,180).
     */
    private static final LatLngBounds BOUNDS_GREATER =
            new LatLngBounds(new LatLng(-90, -180), new LatLng(90, 180));

    TextView tvDate,tvLat,tvLong,tvAddress;
    String snippet, title;
    Marker locMarker,myMarker;
    /**
     * Inclusive upper row index for the star drawing loops, which start at row 3; it must stay at
     * most 21 because imgStarMark and imgStarMirror have 22 entries.
     */
    int activeStar=21;

    /**
     * markID holds the id of the last tapped marker, or an empty string when there is none to
     * delete.
     */
    String placename="",markID="";
    /**
     * The shared current point, written by map clicks, marker clicks, GPS, and place search, and
     * read by setLatLong and the saved instance state.
     */
    double xlatitude=0, xlongitude=0;
    private boolean gpsFound = false;
    String[][] StarFont,ZodiacFont;
    /**
     * Five chart texts each, copied from the Intent; index 0 is shown as the address, 1 and 4 form
     * the date label, 2 is the chart marker title.
     */
    String[] radixData = new String[5];
    String[] transitData = new String[5];
    /**
     * Two-element arrays indexed by StarType: element 0 belongs to the radix chart, element 1 to
     * the transit chart; onCreate replaces them with the arrays from the Intent.
     */
    double[] latitude={0,0};
    double[] longitude={0,0};
    double[] timezone={0,0};

    /**
     * Marker bitmaps indexed by star row, decoded once in onCreate.
     */
    Bitmap[] imgStarMark = new Bitmap[22];
    Bitmap[] imgStarMirror = new Bitmap[22];
    /**
     * Rows 0 to 21 receive the sumpusRx and sumpusTr values in columns 0 and 1; column StarType is
     * passed to sp2Zodiac for the marker title.
     */
    int[][] sumpusRxTr = new int[26][2];
    /**
     * Rows 0 to 23 receive four Intent arrays in columns 0 to 3; columns StarType hold longitudes
     * and StarType+2 hold latitudes, all in arc-seconds, while columns 4 and 5 stay zero.
     */
    int[][] sumpusStar = new int[26][6];
    /**
     * Six-part split of a coordinate as produced by getArrLocation.
     */
    int[] tmpLocation =new int[6];
    
    /**
     * Order matters: getSelectedPattern maps position 0 to solid, 1 to dashed, 2 to dotted and 3
     * to mixed.
     */
    private static final int[] PATTERN_TYPE_NAME_RESOURCE_IDS =
            {R.string.pattern_solid, R.string.pattern_dashed,
            R.string.pattern_dotted, R.string.pattern_mixed};

    /**
     * Dash and gap lengths in pixels for the polyline patterns built below.
     */
    private static final int PATTERN_DASH_LENGTH_PX = 20;
    private static final int PATTERN_GAP_LENGTH_PX = 10;
    private static final Dot DOT = new Dot();
    private static final Dash DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    private static final Gap GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    /**
     * Pattern lists shared by all polylines; PATTERN_DASHED is the one used for mirror meridians,
     * the equator and the latitude lines.
     */
    private static final List<PatternItem> PATTERN_DOTTED = Arrays.asList(DOT, GAP);
    private static final List<PatternItem> PATTERN_DASHED = Arrays.asList(DASH, GAP);
    private static final List<PatternItem> PATTERN_MIXED = Arrays.asList(DOT, GAP, DOT, DASH, GAP);
    /**
     * Hemisphere letters indexed by the sign flag of getArrLocation: 0 gives E or N, 1 gives W or
     * S.
     */
    String[] EW ={"E", "W"}, NS ={"N", "S"};
    private static final int INITIAL_STROKE_WIDTH_PX = 3;
    Polyline eqline1,eqline2,eqline3,eqline4,eqline5,eqline6;
    Marker curMark;

    String[] txtLatLong= {"",""};
    /**
     * Hue values passed to BitmapDescriptorFactory.defaultMarker for ordinary user markers, used
     * in rotation by setMarker.
     */
    float[] arrcolorIcon = {180, 120, 0, 240, 330, 210, 30, 270};
    /**
     * Index into arrcolorIcon; setMarker increments it before use, so the first user marker gets
     * index 1, hue 120.
     */
    int colorIcon=0;
    /**
     * Selects the chart: 0 uses radix columns and texts, 1 uses transit ones; it starts at 1, so
     * the transit chart is shown first.
     */
    int StarType = 1;
    /**
     * 1 draws star longitudes relative to row 22 of sumpusStar, 0 draws them as stored; the switch
     * sets 0 when checked and 1 when unchecked.
     */
    int chkLMpos = 1;

    /**
     * Step counter for the map-position button, cycling 0, 1, 2.
     */
    int mappos=0;
    RadioButton[] radioType = new RadioButton[2];

    /**
     * Reads the Intent and binds views, but draws nothing; drawing waits for onMapReady.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlemap);
        setOrientation();
        // Permits disk and network work on the main thread, which the synchronous Geocoder lookups
        // in this class perform.
        StrictMode.ThreadPolicy policy = new  StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Intent iv1 = getIntent();

        placename = iv1.getStringExtra("placename");
        xlatitude = iv1.getDoubleExtra("xlatitude",xlatitude);
        xlongitude = iv1.getDoubleExtra("xlongitude",xlongitude);

        // The Intent must carry every array read here; a missing one comes back null and the copy
        // loops below throw.
        Bundle bundle = iv1.getExtras();
        int[] chartSF = bundle.getIntArray("sumpusRx");
        int[] chartTR = bundle.getIntArray("sumpusTr");

        int[] chartR = bundle.getIntArray("spRadix");
        int[] chartT = bundle.getIntArray("spTransit");
        int[] chartP = bundle.getIntArray("spSolarArc");
        int[] chartG = bundle.getIntArray("spSolarArc2");

        // Defaults to 21 so that rows 3 through 21 are drawn when the caller sends no value.
        activeStar = iv1.getIntExtra("activeStar",21);
        int chkSleepMode = iv1.getIntExtra("chkSleepMode",0);
        if(chkSleepMode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        String[] sval = bundle.getStringArray("KEY_RadixData");
        String[] sval2 = bundle.getStringArray("KEY_TransitData");
        latitude = bundle.getDoubleArray("latitude");
        longitude = bundle.getDoubleArray("longitude");
        timezone = bundle.getDoubleArray("timezone");

        // Needs at least 24 entries in each chart array; fewer throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0; i<=23; i++) {
            sumpusStar[i][0] = chartR[i];
            sumpusStar[i][1] = chartT[i];
            sumpusStar[i][2] = chartP[i];
            sumpusStar[i][3] = chartG[i];
        }

        // Needs at least 22 entries in sumpusRx and sumpusTr.
        for(int i=0; i<=21 ; i++) {
            sumpusRxTr[i][0] = chartSF[i];
            sumpusRxTr[i][1] = chartTR[i];
        }

        // Needs at least five strings in each text array.
        for(int i=0; i<=4; i++) {
            radixData[i] = sval[i];
            transitData[i] = sval2[i];
        }

        // The map arrives later through onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        this.tvDate = (TextView) findViewById(R.id.tvDate);
        this.tvLat = (TextView) findViewById(R.id.tvLat);
        this.tvLong = (TextView) findViewById(R.id.tvLong);
        this.tvAddress = (TextView) findViewById(R.id.tvAddress);
        this.btOK = (Button) findViewById(R.id.btOK);
        
        radioType[0] = (RadioButton) findViewById(R.id.radioRadix);
        radioType[1] = (RadioButton) findViewById(R.id.radioTransit);
        switchPosition = (Switch) findViewById(R.id.switchPosition);

        mAutocompleteView = (EditText) findViewById(R.id.autocomplete_places);
        // Built before the map is ready because setStarMarker reads StarFont for marker titles.
        StarFont=arrStarFont();
        ZodiacFont=arrZodiacFont();

        // Bitmaps must be loaded before onMapReady draws the star markers.
        setImgStarMark();
        setImgStarMirror();
        blindWidget();

        // Same labeling as in the radio handler; the date text drops the last three characters of
        // entry 1, so that entry must have at least three characters or substring throws.
        if(StarType==0) {
            tvAddress.setText((radixData[0]));
            tvDate.setText((radixData[1].substring(0,radixData[1].length()-3) +" "+
                    radixData[4]));
        }else{
            tvAddress.setText((transitData[0]));
            tvDate.setText((transitData[1].substring(0,transitData[1].length()-3) +" "+
                    transitData[4]));
        }

        // Only warns; the activity still runs, but map tiles and geocoding will not load offline.
        boolean chk = isOnline();
        if(chk==false){
            Toast.makeText(GoogleMapActivity.this,"Internet connection failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires every control; each chart-changing handler clears the map and rebuilds everything,
     * because mMap.clear removes all markers and polylines at once.
     */
    public void blindWidget(){
        switchPosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switch gives 0, absolute longitudes; unchecked gives 1, longitudes
                // relative to row 22.
                chkLMpos = (switchPosition.isChecked()) ? 0 : 1;
                // Dereferences mMap, so toggling before onMapReady has run would fail.
                mMapClear();
                setStarMarker(StarType);
                setStarMirror(StarType);
                setEqline();
                setChartLocation(StarType);
            }
        });

        mAutocompleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAutocomplete();
            }
        });

        // Creates one listener per radio button; k captures the loop index because an anonymous
        // class can only read effectively final locals.
        for (int i=0; i<= 1; i++){
            final int k=i;
            radioType[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StarType =k;
                    mMapClear();
                    setStarMarker(StarType);
                    setStarMirror(StarType);
                    setEqline();

                    if(StarType==0) {
                        tvAddress.setText((radixData[0]));
                        tvDate.setText((radixData[1].substring(0,radixData[1].length()-3) +" "+
                                radixData[4]));
                    }else{
                        tvAddress.setText((transitData[0]));
                        tvDate.setText((transitData[1].substring(0,transitData[1].length()-3) +" "+
                                transitData[4]));
                    }
                    setChartLocation(StarType);
                }
            });
        }

        tvAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        // Hides the keyboard first so it does not remain open over the returning activity.
        btOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideMyKeyboard();
                finish();
            }
        });

    }

    /**
     * Dispatches the image buttons declared in the layout by view id.
     */
    public void onClickObject(View view) {
        switch (view.getId()) {
            case R.id.ibtClear: 
                mMapClear();
                setEqline();
                setStarMarker(StarType);
                setStarMirror(StarType);
                setChartLocation(StarType);
                break;
            case R.id.ibtClear2:
                showAutocomplete();
                break;
            case R.id.ibtMapPos:
                // Cycles the camera center along the equator. Example: mappos 1 gives 120; mappos
                // 2 gives 240, which exceeds 180 and becomes -(360-240) = -120; mappos 0 gives 0.
                // The zoom level is kept.
                mappos=(mappos+1)%3;
                double longitude=mappos * 120;
                if (longitude>180) longitude=-(360 - longitude);
                LatLng newposition = new LatLng(0,longitude);
                GoogleMap googleMap=mMap;
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newposition,
                        googleMap.getCameraPosition().zoom));
                break;
            // Cycles map type normal, hybrid, satellite, then back to normal.
            case R.id.ibtLayer:
                hideMyKeyboard();
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    setEqline();
                }else if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    setEqline();
                }else{
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // On the normal map setEqline skips the equator, so removing these two lines
                    // here leaves the normal map without an equator.
                    if(eqline1!=null) eqline1.remove();
                    if(eqline2!=null) eqline2.remove();
                    setEqline();
                }
                break;
            case R.id.ibtLocation:
                setMyLocation();
                break;
            case R.id.ibtLatLong:
                boolean chk = isOnline();
                if(!chk){
                    Toast.makeText(GoogleMapActivity.this,"Internet connection failed", Toast.LENGTH_SHORT).show();
                }else {
                    setLatLong();
                }
                break;
            // Deletes the marker last tapped in onMarkerClick, once; clearing markID makes a
            // second press do nothing.
            case R.id.ibtDelete:
                if(markID.length()>0){
                    curMark.remove();
                    markID="";
                }
                break;
       }
    }

    /**
     * Called from onResume and state restore; requests the map again only when none has been
     * delivered yet.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Computes tmpLocation and labels from the current point, then setChartLocation overwrites the
     * labels with the selected chart's coordinates.
     */
    private void setUpMap() {
        tmpLocation = getArrLocation(xlongitude,xlatitude);
        txtLatLong = getTextLocation(xlongitude,xlatitude);
        tvLat.setText(txtLatLong[0]);
        tvLong.setText(txtLatLong[1]);
        setChartLocation(StarType);
    }

    /**
     * Registers listeners, configures UI controls and draws the full chart; this is the first
     * point at which drawing methods may use mMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnCameraIdleListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        
        mUiSettings = mMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setAllGesturesEnabled(true);
        mUiSettings.setMapToolbarEnabled(false);

        // Only the mirror meridians are created clickable, so only they toggle color here.
        mMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
        public void onPolylineClick(Polyline polyline) {
            int c = polyline.getColor();
            // XOR with 0x00ffffff inverts the RGB channels and keeps alpha, so a second click
            // restores the line. Example: gray 0xFF888888 becomes 0xFF777777.
            polyline.setColor(c^0x00ffffff);
        }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
        public void onInfoWindowClick(Marker marker) {
            marker.hideInfoWindow();
        }
        });

        // Clears first, then adds the chart marker, star meridians and markers, mirror lines, and
        // latitude lines in that order.
        mMapClear(); 
        setUpMap();
        setStarMarker(StarType);
        setStarMirror(StarType);
        setEqline();
    }

    /**
     * Index i matches the star row i of sumpusStar and StarFont; rows 0 to 2 are loaded but the
     * drawing loops start at row 3.
     */
    private void setImgStarMark(){
        imgStarMark[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ar);
        imgStarMark[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.mc);
        imgStarMark[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.as);
        imgStarMark[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.su);
        imgStarMark[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.mo);
        imgStarMark[5] = BitmapFactory.decodeResource(this.getResources(), R.drawable.no);
        imgStarMark[6] = BitmapFactory.decodeResource(this.getResources(), R.drawable.me);
        imgStarMark[7] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ve);
        imgStarMark[8] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ma);
        imgStarMark[9] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ju);
        imgStarMark[10] = BitmapFactory.decodeResource(this.getResources(), R.drawable.sa);
        imgStarMark[11] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ur);
        imgStarMark[12] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ne);
        imgStarMark[13] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pl);
        imgStarMark[14] = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu);
        imgStarMark[15] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ha);
        imgStarMark[16] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ze);
        imgStarMark[17] = BitmapFactory.decodeResource(this.getResources(), R.drawable.kr);
        imgStarMark[18] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ap);
        imgStarMark[19] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ad);
        imgStarMark[20] = BitmapFactory.decodeResource(this.getResources(), R.drawable.vu);
        imgStarMark[21] = BitmapFactory.decodeResource(this.getResources(), R.drawable.po);
    }

    /**
     * Same indexing as imgStarMark, with a second image per star used for the opposite-meridian
     * markers.
     */
    private void setImgStarMirror(){
        imgStarMirror[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ar_1);
        imgStarMirror[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.mc_1);
        imgStarMirror[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.as_1);
        imgStarMirror[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.su_1);
        imgStarMirror[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.mo_1);
        imgStarMirror[5] = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_1);
        imgStarMirror[6] = BitmapFactory.decodeResource(this.getResources(), R.drawable.me_1);
        imgStarMirror[7] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ve_1);
        imgStarMirror[8] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ma_1);
        imgStarMirror[9] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ju_1);
        imgStarMirror[10] = BitmapFactory.decodeResource(this.getResources(), R.drawable.sa_1);
        imgStarMirror[11] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ur_1);
        imgStarMirror[12] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ne_1);
        imgStarMirror[13] = BitmapFactory.decodeResource(this.getResources(), R.drawable.pl_1);
        imgStarMirror[14] = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu_1);
        imgStarMirror[15] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ha_1);
        imgStarMirror[16] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ze_1);
        imgStarMirror[17] = BitmapFactory.decodeResource(this.getResources(), R.drawable.kr_1);
        imgStarMirror[18] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ap_1);
        imgStarMirror[19] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ad_1);
        imgStarMirror[20] = BitmapFactory.decodeResource(this.getResources(), R.drawable.vu_1);
        imgStarMirror[21] = BitmapFactory.decodeResource(this.getResources(), R.drawable.po_1);
    }

    /**
     * For each star row from 3 to activeStar, converts the arc-second longitude to degrees, draws
     * a magenta meridian from latitude 89 to -89 and a marker at the star's latitude.
     */
    private void setStarMarker(int type){
        LatLng SA,SB,SO;
        double lat,lon ;
        String SA1,SA2;
        int asc;

        for (int i=3; i<=activeStar; i++) {
            if(chkLMpos==1) {
                // Adding 1296000 (360 degrees in arc-seconds) before the modulo keeps the
                // difference non-negative. Example: star 100000, row 22 at 1200000 gives
                // (1296000+100000-1200000) % 1296000 = 196000.
                asc = (1296000 + sumpusStar[i][type] - sumpusStar[22][type]) %1296000;
            }else{
                asc = sumpusStar[i][type];
            }
            // Maps 0 to 1296000 arc-seconds onto -180 to 180 degrees. Example: 196000 gives 54.44;
            // 1000000 exceeds 648000 and gives -(296000/3600) = -82.22.
            lon = (asc<=648000)? asc/3600d : -((1296000-asc)/3600d);
            // Column type+2 supplies the latitude in arc-seconds; for type 1 that is column 3.
            lat = sumpusStar[i][type+2]/3600d;
            SA = new LatLng(lat ,lon);

            // Title is the two-letter label from StarFont plus the zodiac text for the sumpusRxTr
            // value of the selected chart.
            SA1 = StarFont[i][1] +" ["+ sp2Zodiac(sumpusRxTr[i][type],13) +"]";
            String[] txtStar = getTextLocation(lon,lat);
            SA2 = txtStar[0]+" "+txtStar[1];

            // Ends at 89 and -89 rather than the poles, where every meridian meets.
            SO = new LatLng(89 ,lon);
            SB = new LatLng(-89 ,lon);
            PolylineOptions pOpts1 = new PolylineOptions().add(SO,SB)
            .width(INITIAL_STROKE_WIDTH_PX).color(Color.MAGENTA)
            .geodesic(true).clickable(false);
            mMap.addPolyline(pOpts1);

            // Lower rows get higher z-index (15 - i), so earlier stars draw above later ones when
            // markers overlap.
            mMap.addMarker(new MarkerOptions()
                .position(SA)
                .title(SA1)
                .snippet(SA2)
                .icon(BitmapDescriptorFactory.fromBitmap (imgStarMark[i]))
                .zIndex(15-i));
        }
    }
    
    /**
     * Draws, for each star, a dashed gray meridian on the opposite side of the globe and a marker
     * at latitude 57; the snippet still shows the star's own coordinates, not the mirrored ones.
     */
    private void setStarMirror(int type){
        LatLng SA,SB,SO;
        double lat,lon,mlon ;
        String SA1,SA2;
        int asc;

        for (int i=3; i<=activeStar; i++) {
            if(chkLMpos==1) {
                asc = (1296000 + sumpusStar[i][type] - sumpusStar[22][type]) %1296000;
            }else{
                asc = sumpusStar[i][type];
            }
            lon = (asc<=648000)? asc/3600d : -((1296000-asc)/3600d);
            // opposite meridian of the star
            mlon = (lon + 180d) ;
            // Wraps into -180 to 180. Example: lon 54.44 gives 234.44, wrapped to -125.56.
            if(mlon>180.0){ mlon = mlon - 360 ; }
            lat = sumpusStar[i][type+2]/3600d;
            SA = new LatLng(57 ,mlon);
            
            SA1 = StarFont[i][1] +" ["+ sp2Zodiac(sumpusRxTr[i][type],13) +"]";
            String[] txtStar = getTextLocation(lon,lat);
            SA2 = txtStar[0]+" "+txtStar[1];
            
            // The mirror meridian is drawn as two segments, 89 to 0 and 0 to -89, sharing the
            // equator point SB.
            SO = new LatLng(89 ,mlon);
            SB = new LatLng(0 ,mlon);
            PolylineOptions pOpts1 = new PolylineOptions().add(SO,SB)
            .width(INITIAL_STROKE_WIDTH_PX).color(Color.GRAY).pattern(PATTERN_DASHED)
            .geodesic(true).clickable(true);
            mMap.addPolyline(pOpts1);

            SO = new LatLng(-89 ,mlon);
            PolylineOptions pOpts2 = new PolylineOptions().add(SB,SO)
            .width(INITIAL_STROKE_WIDTH_PX).color(Color.GRAY).pattern(PATTERN_DASHED)
            .geodesic(true).clickable(true);
            mMap.addPolyline(pOpts2);

            mMap.addMarker(new MarkerOptions()
                .position(SA)
                .title(SA1)
                .snippet(SA2)
                .icon(BitmapDescriptorFactory.fromBitmap (imgStarMirror[i]))
                .zIndex(15-i));
        }
    }

    /**
     * typemarker 0 adds an ordinary marker in the next hue of arrcolorIcon; 1 stores the marker in
     * myMarker with hue 300 and title "Current Location"; other values add nothing. The camera
     * moves to the location in every case, keeping the current zoom.
     */
    private void setMarker(GoogleMap map, LatLng location,String title, String snippet,int typemarker) {
        switch (typemarker) {
            case 0:  // Ordinary user marker
                // Wraps after 8 markers, so hues repeat from the ninth marker on.
                colorIcon =(colorIcon+1) % arrcolorIcon.length;
                if(snippet.length()==0) {
                    map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.defaultMarker(arrcolorIcon[colorIcon]))
                    .position(location)
                    .title(title));
                }else {
                    map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.defaultMarker(arrcolorIcon[colorIcon]))
                    .position(location)
                    .title(title)
                    .snippet(snippet));
                }
                break;
            // With an empty snippet the passed title is shown as the snippet, so the place text
            // still appears under "Current Location".
            case 1:  // My personal
                if(snippet.length()==0) {
                    myMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.defaultMarker(300))
                    .position(location)
                    .title("Current Location")
                    .snippet(title));
                }else {
                    myMarker = map.addMarker(new MarkerOptions()
                    .position(location)
                    .title("Current Location")
                    .snippet(snippet)
                    .icon(BitmapDescriptorFactory.defaultMarker(300)));
                    // Raises only this branch's marker one z level above the default.
                    myMarker.setZIndex(myMarker.getZIndex() + 1);
                }
                break;
            default:
                break;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, map.getCameraPosition().zoom));
    }

    /**
     * Shows the radix (btn 0) or transit (btn 1) chart coordinates in the labels, replaces the red
     * chart marker and centers the camera on the equator at that longitude.
     */
    private void setChartLocation(int btn) {
        if (btn == 0) {
            title =radixData[2];
        }else{
            title =transitData[2];
        }

        txtLatLong  = getTextLocation(longitude[btn],latitude[btn]);
        tvLat.setText(txtLatLong[0]);
        tvLong.setText(txtLatLong[1]);
        snippet = txtLatLong[0] +" "+txtLatLong[1];

        LatLng location = new LatLng(latitude[btn],longitude[btn]);
        // Removes the previous chart marker so only one exists when this runs without a preceding
        // clear.
        if (locMarker!=null) locMarker.remove();

        locMarker = mMap.addMarker(new MarkerOptions()
            .icon(BitmapDescriptorFactory.defaultMarker(0))
            .position(location)
            .title(title)
            .snippet(snippet));

        LatLng MP=new LatLng(0,longitude[btn]);
        GoogleMap googleMap=mMap;
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MP , googleMap.getCameraPosition().zoom));
    }

    /**
     * Removes every marker and polyline; the field references to eqline, locMarker and myMarker
     * still point to removed objects afterwards.
     */
    private void mMapClear(){
        mMap.clear();
    }

    /**
     * The black dashed equator is drawn only on hybrid and satellite maps; the latitude lines of
     * setDecline are drawn on every map type.
     */
    private void setEqline(){
        LatLng SA,SO;

        if (mMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL){
            if(eqline1!=null) eqline1.remove();
            if(eqline2!=null) eqline2.remove();

            // Split at longitude 0 into two halves ending at ±179.9, because a single geodesic
            // segment between the two ends would take the short path across the antimeridian.
            SO = new LatLng(0 ,-179.9);
            SA = new LatLng(0,0);
            PolylineOptions pOpts0 = new PolylineOptions().add(SO,SA)
            .width(INITIAL_STROKE_WIDTH_PX).pattern(PATTERN_DASHED)
            .color(Color.BLACK).geodesic(true).clickable(false);
            eqline1 = mMap.addPolyline(pOpts0);
            
            SO = new LatLng(0 ,0);
            SA = new LatLng(0,179.9);
            pOpts0 = new PolylineOptions().add(SO,SA)
            .width(INITIAL_STROKE_WIDTH_PX).pattern(PATTERN_DASHED)
            .color(Color.BLACK).geodesic(true).clickable(false);
            eqline2 = mMap.addPolyline(pOpts0);
        }
        
        setDecline();
    } 

    /**
     * Draws red dashed lines at latitudes 23.44 and -23.42, each as two halves meeting at
     * longitude 0; geodesic is off so they follow the parallel.
     */
    private void setDecline(){
        LatLng SA,SO;

        if(eqline3!=null) eqline3.remove();
        if(eqline4!=null) eqline4.remove();
        if(eqline4!=null) eqline5.remove();
        if(eqline5!=null) eqline6.remove();
        
        SO = new LatLng(23.44 ,-179.9);
        SA = new LatLng(23.44,0.0);
        PolylineOptions pOpts0 = new PolylineOptions().add(SO,SA)
        .width(2).pattern(PATTERN_DASHED)
        .color(Color.RED).geodesic(false).clickable(false);
        eqline3 = mMap.addPolyline(pOpts0);

        SO = new LatLng(23.44 ,0.0);
        SA = new LatLng(23.44,179.9);
        pOpts0 = new PolylineOptions().add(SO,SA)
        .width(2).pattern(PATTERN_DASHED)
        .color(Color.RED).geodesic(false).clickable(false);
        eqline4 = mMap.addPolyline(pOpts0);

        SO = new LatLng(-23.42 ,-179.9);
        SA = new LatLng(-23.42,0.0);
        pOpts0 = new PolylineOptions().add(SO,SA)
        .width(2).pattern(PATTERN_DASHED)
        .color(Color.RED).geodesic(false).clickable(false);
        eqline5 = mMap.addPolyline(pOpts0);

        SO = new LatLng(-23.42 ,0.0);
        SA = new LatLng(-23.42,179.9);
        pOpts0 = new PolylineOptions().add(SO,SA)
        .width(2).pattern(PATTERN_DASHED)
        .color(Color.RED).geodesic(false).clickable(false);
        eqline6 = mMap.addPolyline(pOpts0);
    } 

    /**
     * Forward-geocodes a place name with English results. Level 0 returns "Locality-CountryCode",
     * or "" when there is no locality; level 1 returns the country code or country name; other
     * levels, no result or an IOException return "".
     */
    private String getGeoFromName(String placeName, int level) {
        String strLocality= "", countryCode, countryName;
        Address address=null;

        // Runs synchronously on the calling thread, which the StrictMode policy set in onCreate
        // permits.
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocationName(placeName, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if ((addressList != null) && (addressList.size() != 0)) {
            address = addressList.get(0);
            switch(level){
                case 0 :
                    strLocality= address.getLocality();
                    if ((strLocality == null) || (strLocality.length() == 0)) {return "";}
                    countryCode = address.getCountryCode();
                    countryName = address.getCountryName();
                    // The country name is appended only when the country code is null and the name
                    // is longer than two characters.
                    if (countryCode != null) {
                        strLocality = strLocality +"-"+countryCode;
                    }else{
                        if(countryName.length()>2){strLocality = strLocality +"-"+countryName;}
                    }                     
                    break;
                case 1:
                    countryCode = address.getCountryCode();
                    if (countryCode=="" || countryCode.trim().length() == 0) {
                        countryName = address.getCountryName();
                        strLocality = countryName;
                    }else{            
                        strLocality = countryCode;
                    }                     
                    break;
                default :
                    break; 
            }
        }
        return strLocality;
    }

    /**
     * Same result rules as getGeoFromName, but reverse-geocodes from latitude and longitude.
     */
    private String getGeoFromLatLong(double lat, double lng, int level) {
        String strLocality= "", countryCode, countryName;
        Address address=null;

        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        List<Address> addressList = null;

        try {
            addressList = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if ((addressList != null) && (addressList.size() != 0)) {
            address = addressList.get(0);
            switch(level){
                case 0 :
                    strLocality= address.getLocality();
                    if ((strLocality == null) || (strLocality.length() == 0)) {return "";}
                    countryCode = address.getCountryCode();
                    countryName = address.getCountryName();
                    if (countryCode != null) {
                        strLocality = strLocality +"-"+countryCode;
                    }else{
                        if(countryName.length()>2){strLocality = strLocality +"-"+countryName;}
                    }                     
                    break;
                case 1:
                    countryCode = address.getCountryCode();
                    if (countryCode=="" || countryCode.trim().length() == 0) {
                        countryName = address.getCountryName();
                        strLocality = countryName;
                    }else{            
                        strLocality = countryCode;
                    }                     
                    break;
                default :
                    break; 
            }
        }
        return strLocality;
    }

    /**
     * Reverse-geocodes a point, updates tmpLocation and the labels, and sets title and snippet;
     * when level is 0 it also adds a marker via setMarker with the given typemarker. A found
     * locality becomes the title with coordinates as snippet; otherwise the coordinates become the
     * title.
     */
    private void setGeoFromLatLong(double lat, double lng, int level, int typemarker) {
        Address address = null;
        String strLocality= "", countryCode,countryName;

        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ((addressList != null) && (addressList.size() != 0)) {
            address = addressList.get(0);

            strLocality= address.getLocality();
            // A missing locality leaves strLocality empty, which later selects the coordinate-only
            // title.
            if ((strLocality == null) || (strLocality.length() == 0)) {
                strLocality ="";
            }else{
                countryCode = address.getCountryCode();
                if (countryCode == null) {
                    countryName = address.getCountryName();
                    if(countryName.length()>2){strLocality = strLocality +"-"+countryName;}
                }else{
                    strLocality = strLocality +"-"+countryCode;
                }                     
            }
            
            // Labels are updated whether or not a locality was found.
            tmpLocation = getArrLocation(lng,lat);
            txtLatLong = getTextLocation(lng,lat);
            tvLat.setText(txtLatLong[0]);
            tvLong.setText(txtLatLong[1]);
            
            if(strLocality.trim().length()==0){
                title = txtLatLong[0] +" "+txtLatLong[1];
                snippet ="";
            }else{
                title = strLocality;
                snippet = txtLatLong[0] +" "+txtLatLong[1];
            }

            switch (level){
                case 0 :
                    LatLng location = new LatLng(lat,lng);
                    setMarker(mMap, location,title,snippet,typemarker);
                    break; 
                default :
                    break; 
            }
        }else{
            // No geocoder result, for example offline: coordinates only, the address label is
            // cleared and a marker is still added for level 0.
            tmpLocation = getArrLocation(lng,lat);
            txtLatLong = getTextLocation(lng,lat);
            tvLat.setText(txtLatLong[0]);
            tvLong.setText(txtLatLong[1]);
            tvAddress.setText("");
            title = txtLatLong[0] +" "+txtLatLong[1];
            snippet ="";

            if(level==0) {
                LatLng location = new LatLng(lat,lng);
                setMarker(mMap, location,title,"",typemarker);
            }
        }
    }

    /**
     * Turns the current point, last set by a map tap, marker tap or search, into an ordinary
     * geocoded marker.
     */
    public void setLatLong(){
        hideMyKeyboard();
        setGeoFromLatLong(xlatitude, xlongitude, 0, 0);
    }

    /**
     * On success copies the tracker's coordinates into the current point; otherwise shows its
     * settings alert and leaves the point unchanged.
     */
    public void getGPSTracker(){
        GPSTracker gps = new GPSTracker(this);

        // check if GPS enabled
        gpsFound = gps.canGetLocation();
        if(gpsFound){
            xlatitude = gps.getLatitude();
            xlongitude = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }
    
    private void setMyLocation(){
        // Requires both fine and coarse location grants; without them it starts the request flow
        // and returns without locating.
        if (Build.VERSION.SDK_INT >= 23 && !checkPermissionFineLoc()) {
            setPermissionLoc();
            return;
        }else{
            getGPSTracker(); 
            if(!gpsFound) return;
            // Keeps at most one current-location marker by removing the previous one before adding
            // the new one.
            if(myMarker!=null) myMarker.remove();
            setGeoFromLatLong(xlatitude, xlongitude, 0,1);
        }
    }
    
    /**
     * Makes the tapped marker the current point and the target of the delete button, shows its
     * info window, centers on it and lifts it one z level.
     */
    @Override public boolean onMarkerClick(final Marker curMark) {
        xlatitude = curMark.getPosition().latitude;
        xlongitude = curMark.getPosition().longitude;
        tmpLocation = getArrLocation(xlongitude,xlatitude);
        txtLatLong = getTextLocation(xlongitude,xlatitude);
        tvLat.setText(txtLatLong[0]);
        tvLong.setText(txtLatLong[1]);
        curMark.showInfoWindow();
        
        LatLng position = curMark.getPosition();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, mMap.getCameraPosition().zoom));
        curMark.setZIndex(curMark.getZIndex() + 1);//make it on top
        this.curMark = curMark;
        markID = curMark.getId();
        // Returning true consumes the tap, so the map's default marker-click handling does not
        // also run.
        return true;
    }

    @Override public void onMyLocationClick(Location location) {
    }
    @Override public boolean onMyLocationButtonClick() {
        return false;
    }
    
    @Override public void onMapLongClick(LatLng point) {
    }
    
    /**
     * Only records and displays the tapped point; no marker is added until the lat/long button
     * calls setLatLong.
     */
    @Override public void onMapClick(LatLng point) {
        hideMyKeyboard();
        xlatitude = point.latitude;
        xlongitude = point.longitude;
        tmpLocation = getArrLocation(xlongitude,xlatitude);
        txtLatLong = getTextLocation(xlongitude,xlatitude);
        tvLat.setText(txtLatLong[0]);
        tvLong.setText(txtLatLong[1]);
    }

    @Override public void onCameraIdle() {
    }
    
    /**
     * Splits a coordinate into {lon degrees, lon minutes, lon sign, lat degrees, lat minutes, lat
     * sign}, where sign is 0 for east or north and 1 for west or south; degrees and minutes are
     * absolute and truncated.
     */
    private int[] getArrLocation(double longi, double lat){
        int[] out = new int[6]; 
        out[2] = (longi>=0? 0 : 1);
        // Adds a tiny offset before truncation so a value stored just below a whole minute is not
        // cut down one minute by floating-point error.
        longi += (longi>=0? 1 : -1) * 0.5/3600/10000; 
        out[0] = (int)longi;
        out[1] = Math.abs((int)((longi -out[0])*60));
        out[0] = Math.abs(out[0]);

        out[5] = (lat>=0? 0 : 1);
        lat += (lat>=0? 1 : -1) * 0.5/3600/10000; 
        out[3] = (int)lat;
        out[4] = Math.abs((int)((lat-out[3])*60));
        out[3] = Math.abs(out[3]);

        return out;
    }

    /**
     * Same decomposition as getArrLocation, formatted as degrees, hemisphere letter and two-digit
     * minutes.
     */
    private String[] getTextLocation(double longi, double lat){
        int[] out = new int[6]; 
        String[] sval={"",""};

        out[2] = (longi>=0? 0 : 1);
        longi += (longi>=0? 1 : -1) * 0.5/3600/10000; 
        out[0] = (int)longi;
        out[1] = Math.abs((int)((longi -out[0])*60));
        out[0] = Math.abs(out[0]);

        out[5] = (lat>=0? 0 : 1);
        lat += (lat>=0? 1 : -1) * 0.5/3600/10000; 
        out[3] = (int)lat;
        out[4] = Math.abs((int)((lat-out[3])*60));
        out[3] = Math.abs(out[3]);

        // Example: latitude 40.75 gives 40 degrees and 45 minutes, formatted "40N45"; longitude
        // 8.5 gives "8E30".
        sval[0] = String.format("%d%s%02d",out[3],NS[out[5]],out[4]);
        sval[1] = String.format("%d%s%02d",out[0],EW[out[2]],out[1]);
        return sval;
    }

    /**
     * Forces portrait orientation.
     */
    protected void setOrientation() {
        if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideMyKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * On Android 11 and later opens the all-files-access settings screen with request code 2296,
     * falling back to the general settings action if the app-specific one fails; below that it
     * asks for WRITE_EXTERNAL_STORAGE, showing a rationale dialog first when the system asks for
     * one.
     */
    private void setPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s",
                        getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else { //below android 11
            if (ContextCompat.checkSelfPermission(GoogleMapActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(GoogleMapActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapActivity.this);
                    builder.setMessage("Permission to access the Storage is required for this app to Backup Data and Save Image")
                            .setTitle("Permission required");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            makeRequest();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    makeRequest();
                }
            } else if (checkPermission()) {
                Toast.makeText(GoogleMapActivity.this,
                        "Permission to access storage already", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests fine location, showing a rationale dialog first when the system asks for one; the
     * grant result arrives asynchronously.
     */
    private void setPermissionLoc() {
        if (ContextCompat.checkSelfPermission(GoogleMapActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(GoogleMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapActivity.this);
                builder.setMessage("Permission to access location is required for this app")
                        .setTitle("Permission required");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        makeRequestLoc();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                makeRequestLoc();
            }
        } else if (checkPermission()) {
            Toast.makeText(GoogleMapActivity.this,
                    "Permission to access location already", Toast.LENGTH_SHORT).show();
        }
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            REQUEST_WRITE_STORAGE);
    }

    protected void makeRequestLoc() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            REQUEST_LOCATION);
    }

    /**
     * On Android 11 and later reports true without checking, so the menu actions capture directly
     * there; below that it checks WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(GoogleMapActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        }
    }

    private boolean checkPermissionFineLoc() {
        int Permission_FINE_LOCATION =
                ContextCompat.checkSelfPermission(GoogleMapActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        int Permission_COARSE_LOCATION =
                ContextCompat.checkSelfPermission(GoogleMapActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
        return (Permission_FINE_LOCATION == PackageManager.PERMISSION_GRANTED) && 
               (Permission_COARSE_LOCATION == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Renders a vector drawable at its intrinsic size into an ARGB_8888 bitmap, tinted with the
     * given color, and wraps it for use as a marker icon.
     */
    private BitmapDescriptor vectorToBitmap(int id, int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Checks network types 0 and 1 for a connected state; any exception, including a null network
     * info, yields false.
     */
    public boolean isInternetConnection() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED ||
                     cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when an active network exists and reports connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    @Override protected void onResume(){
        super.onResume();
        setUpMapIfNeeded();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_saveshare,menu);
        return true;
    }
    /**
     * The capture and share items first make sure storage permission is held on Android 6 and
     * later; if not, they start the permission flow and the user has to pick the item again.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_back) {
            finish();
            return true;
        }

        if (id == R.id.action_crop) {
            if (Build.VERSION.SDK_INT >= 23 && !checkPermission()) {
                setPermission();
            }else{
                CaptureMapScreen();
            }
            return true;
        }

        if (id == R.id.action_share) {
            if (Build.VERSION.SDK_INT >= 23 && !checkPermission()) {
                setPermission();
            }else{
                CaptureMapShare();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the current point and place name saved in onSaveInstanceState; the map itself is
     * requested again if it is still missing.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        placename = savedInstanceState.getString("placename");
        xlatitude = savedInstanceState.getDouble("xlatitude");
        xlongitude = savedInstanceState.getDouble("xlongitude");
        setUpMapIfNeeded();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putString("placename", placename);
        outState.putDouble("xlatitude", xlatitude);
        outState.putDouble("xlongitude", xlongitude);
    }

    /**
     * The snapshot arrives asynchronously; the callback hands the bitmap to Global.saveBitmapFile.
     */
    public  void CaptureMapScreen(){
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            Bitmap bitmap;
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap = snapshot;
                Global.saveBitmapFile(getBaseContext(), bitmap);
            }
        };
        mMap.snapshot(callback);
    }

    /**
     * Snapshots the map and opens a share chooser for the image, named "Uranian_" plus the current
     * time in milliseconds with a .jpg extension.
     */
    public void CaptureMapShare(){
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            Bitmap bitmap;
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap = snapshot;
                String name = "Uranian_"+ System.currentTimeMillis()+".jpg";
                // Android 10 and later saves through Global.saveBitmap2Album and shares a
                // FileProvider URI for the returned path.
                if (Build.VERSION.SDK_INT >= 29) {
                    String filename = Global.saveBitmap2Album(GoogleMapActivity.this, bitmap, name);
                    if (TextUtils.isEmpty(filename)) {
                        Toast.makeText(GoogleMapActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File imagefile = new File(new File(filename).getAbsolutePath());
                    Global.fileScanner(imagefile, GoogleMapActivity.this);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    File sharefile = new File(imagefile.getAbsolutePath());
                    Uri uri = FileProvider.getUriForFile(GoogleMapActivity.this,
                            "com.teltanix.uranianastrolite.provider", sharefile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri );
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    // Older versions write a JPEG at quality 100 into DCIM/Camera on external
                    // storage, creating the folder if needed.
                    String dirPath = Environment.getExternalStorageDirectory().toString();
                    File subDir = new File(dirPath + "/DCIM/Camera/");
                    subDir.mkdirs();
                    File file = new File(subDir, name);
                    FileOutputStream fileOS = null;
                    try {
                        fileOS = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOS);
                        fileOS.flush();
                        fileOS.close();
                        Global.fileScanner(file, GoogleMapActivity.this);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        File sharefile = new File(subDir, name);
                        // Below Android 7 a plain file URI is shared; from Android 7 a
                        // FileProvider URI with the app's provider authority is used.
                        if (Build.VERSION.SDK_INT < 24) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharefile));
                        }else{
                            Uri uri = FileProvider.getUriForFile(GoogleMapActivity.this,
                                    "com.teltanix.uranianastrolite.provider", sharefile);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri );
                        }
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    } catch (Exception e) {
                        if (fileOS != null) {
                            try {
                                fileOS.close();
                            } catch (IOException ignored) {
                            }
                        }
                        Toast.makeText(GoogleMapActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        mMap.snapshot(callback);
    }

    /**
     * Resolves the name inside the app's private files directory, registers it in MediaStore as a
     * JPEG and opens a share chooser for the resulting content URI; an empty name does nothing.
     */
    public void openShareImageDialog(String filePath) {
        File file = this.getFileStreamPath(filePath);
        if(!filePath.equals("")){
            final ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            final Uri contentUriFile = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, contentUriFile);
            startActivity(Intent.createChooser(intent, "Share Image"));
        }
    }

    /**
     * Builds rows of {symbol, two-letter label}; rows 0 to 24 are filled and row 25 stays null,
     * and marker titles use column 1 for rows 3 to activeStar.
     */
    private String[][] arrStarFont(){
        String[][] arr0 = new String[26][2];
        String[] val="a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,],{,[".split(",");
        String[] val2="AR,MC,AS,SU,MO,NO,ME,VE,MA,JU,SA,UR,NE,PL,CU,HA,ZE,KR,AP,AD,VU,PO,],{,[".split(",");
        for(int i=0;i<=24;i++) {
            arr0[i][0]=val[i];
            arr0[i][1]=val2[i];
        }
        return arr0;
    }

    /**
     * Builds 12 rows of {symbol letter, three-letter name, two-letter code}.
     */
    private String[][] arrZodiacFont(){
        String[][] arr0 = new String[12][3];
        String[] val1="A,B,C,D,E,F,G,H,I,J,K,L".split(",");
        String[] val2="Ari,Tau,Gem,Can,Leo,Vir,Lib,Sco,Sag,Cap,Aqu,Pis".split(",");
        String[] val3="AR,TA,GE,CN,LE,VI,LI,SC,SG,CP,AQ,PI".split(",");
        for(int i=0;i<=11;i++) {
            arr0[i][0]=val1[i];
            arr0[i][1]=val2[i];
            arr0[i][2]=val3[i];
        }
        return arr0;
    }
    
    /**
     * Delegates to Global.sp2Zodiac; the markers always pass 13 as the second argument.
     */
    private String sp2Zodiac(int sudut,int jmldesimal){
        return Global.sp2Zodiac(sudut,jmldesimal);
    }

    /**
     * Looks up the resource id at the given position and returns its pattern list; solid returns
     * null, which the map draws as an unbroken line. Positions outside 0 to 3 throw.
     */
    private List<PatternItem> getSelectedPattern(int position) {
        switch (PATTERN_TYPE_NAME_RESOURCE_IDS[position]) {
            case R.string.pattern_dotted: return PATTERN_DOTTED;
            case R.string.pattern_dashed: return PATTERN_DASHED;
            case R.string.pattern_mixed:  return PATTERN_MIXED;
            case R.string.pattern_solid:  
            default:  return null;
        }
    }

    /**
     * Opens the place search overlay with request code 2; if Play services is missing or needs
     * repair the exception is swallowed and nothing opens.
     */
    private void showAutocomplete() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .build(this);
            startActivityForResult(intent, 2);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
        }
    }

    /**
     * Any successful result is treated as a place search result and passed to showPlace.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            showPlace(PlaceAutocomplete.getPlace(this, data));
        }
    }

    /**
     * Makes the chosen place the current point, builds a short label, shows it in the labels and
     * search field and adds an ordinary marker.
     */
    private void showPlace(Place place) {
        xlatitude = place.getLatLng().latitude;
        xlongitude = place.getLatLng().longitude;
        String strLocality = place.getName().toString();

        String strPlace = place.getAddress().toString();
        // Splits the address on ", ", falling back to spaces when that yields one part; the last
        // part is taken as the country.
        String[] arr=strPlace.split(", ");
        if (arr.length<=1) arr=strPlace.split(" ");
        // Example: name "Paris" with address "75001 Paris, France" gives parts ["75001 Paris",
        // "France"] and the label "Paris-France".
        String country = (arr.length>1?arr[arr.length-1]: "");

        if(country.length()>0) {
            strLocality =  strLocality +"-"+ country;
        }else{
            // With no country part, an address shorter than 35 characters replaces the name, with
            // ", " turned into "-".
            if(strPlace.length()<35)
                strLocality =  strPlace.replace(", ", "-");
        }

        // Labels longer than 35 characters fall back to the plain place name.
        if(strLocality.length()>35) {strLocality = place.getName().toString();}
        tmpLocation = getArrLocation(xlongitude,xlatitude);
        txtLatLong = getTextLocation(xlongitude,xlatitude);
        tvLat.setText("Lat " +txtLatLong[0]);
        tvLong.setText("Long " +txtLatLong[1]);
        tvAddress.setText(strLocality);
        mAutocompleteView.setText(strLocality);
        
        if(strLocality.trim().length()==0){
            title = txtLatLong[0] +" "+txtLatLong[1];
            snippet ="";
        }else{
            title = strLocality;
            snippet = txtLatLong[0] +" "+txtLatLong[1];
        }
        LatLng location = new LatLng(xlatitude,xlongitude);
        // Type 0 adds a new marker in the next hue without removing earlier ones.
        setMarker(mMap,location,title,snippet,0);

    }
}
