/*
 * Lets the user pick a place from either a local SQLite table named atlas or the platform
 * Geocoder, and returns it to the calling activity as intent extras. onCreate reads the search
 * text and the default country and state from the starting intent, opens the database through
 * MyDbHelper, fills the country and state spinners and wires every listener in blindWidget. Atlas
 * searches, by city text or spinner choice, go through queryData, which fills lvPlaceData and
 * keeps each row's _id in arrData; tapping a row rereads that record and finishes with its
 * coordinates and timezone. Geocoder searches fill lvGeo and the shared geo arrays, and btOK sends
 * the chosen result back in the same eight-int layout. Pausing closes the database and finishes
 * the activity.
 */
package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class place_db extends AppCompatActivity{
    /**
     * Folder of the app's databases; deleteDb builds the database file path from it.
     */
    String DB_PATH;
// SQLite
    SQLiteDatabase mDb;
    MyDbHelper mHelper;
    /**
     * Cursor of the latest query. Every query method reassigns it, and only queryData closes the
     * cursor it replaces.
     */
    Cursor mCursor;
// Other
    ArrayList<String> arrMP = new ArrayList<String>();
    /**
     * Holds strings that run parallel to the list shown last: atlas _id values after queryData, or
     * timezone minutes after queryTimezone with at least one match. The lvPlaceData and lvTimezone
     * click handlers index into it by position, so it must belong to the list that was clicked.
     */
    String arrData[];
    private ArrayAdapter<String> idAdapter;
    /**
     * Timezone in minutes for the single-result path. 99 means several candidates and none chosen
     * yet, and 9 means none found. Both are sent back as a blank tz.
     */
    int tmpTZ = 9;
    /**
     * Display form such as "GMT 5:30", set by geoSuperSearh when tmpTZ holds real minutes.
     */
    String strTZ = " ";
    TextView tvCity ;
    Button btSearch, btOK, btClose;
    Spinner mSpinner, sSpinner ;
    String lid = "";
    ImageButton ibtSearch;
    LinearLayout lvLocation;
    ListView lvTimezone, lvPlaceData, lvGeo;
    EditText editTextSearch;
    TextView tvLocation;
    /**
     * Feature name, country name and country code of the first Geocoder match, in slots 0 to 2.
     * The remaining slots are not filled here.
     */
    String [] addr = {"","","","",""};
    /**
     * Rows 0, 1 and 2 hold feature name, country name and country code. Each column is one
     * Geocoder result, and there are eight columns to match the eight results geoSearh requests.
     */
    String [][] geoAddr = new String[3][8];
    /**
     * Display text per Geocoder result, shown in tvLocation when that result is tapped.
     */
    String [] geoString = new String[8];
    /**
     * gdx is the tapped Geocoder result column. countgdx is how many results the last geoSearh
     * filled, and btOK accepts a lone result even before one is tapped.
     */
    int gdx = 0, countgdx = 0;
    /**
     * Rows 0 to 5 use the getArrLocation layout (long deg, long min, E/W index, lat deg, lat min,
     * N/S index). Row 6 holds the timezone code. Each column is one Geocoder result.
     */
    int [][] geoLocation  = new int[7][8];
    String tmpGeoSearch = "";
    /**
     * Selects which data btOK sends: 0 reads the geoLocation/geoAddr column gdx, and 1 reads
     * tmpLocation/addr/tmpTZ from the timezone-list path.
     */
    int geoType = 0;
    Double xlatitude = 0.0 , xlongitude = 0.0;
    /**
     * Last coordinates converted by getArrLocation, in the same six-slot layout as rows 0 to 5 of
     * geoLocation.
     */
    int [] tmpLocation = new int[6];
    /**
     * Indexed by the 0/1 hemisphere flags from getArrLocation, so a flag of 1 prints W or S.
     */
    String [] EW = {"E", "W"};
    String [] NS = {"N", "S"};
    /**
     * Slot 0 is the latitude text and slot 1 the longitude text, for example "13S45" and "100E30".
     */
    String [] txtLatLong = new String[2];
    /**
     * Country shown second in the country spinner and returned to the caller. Atlas rows and
     * spinner picks overwrite it.
     */
    String defaultContry = "Thailand";
    String defaultState = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifting the thread policy lets the blocking Geocoder lookups and SQLite queries run on
        // the UI thread without StrictMode complaints.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.place_db);
        setOrientation();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Used only to build the database file path in deleteDb. The open database itself comes
        // from MyDbHelper.
        DB_PATH = "data/data/" + getApplicationContext().getPackageName() + "/databases";

// Get intent
        Intent intent = getIntent();
        intent.getExtras();
        tmpGeoSearch = intent.getStringExtra("tmpGeoSearch");
        String dc = intent.getStringExtra("defaultContry");
        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
        // The caller passes 1 to keep the screen awake while this screen is shown.
        if (chkSleepMode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        defaultState = intent.getStringExtra("defaultState");
        // Replaces the "Thailand" field default with whatever the intent carried, even when the
        // extra is absent.
        defaultContry = dc;

        // Initialize views
        lvLocation  = (LinearLayout)findViewById(R.id.lvLocation);
        tvLocation  = (TextView)findViewById(R.id.tvLocation);
        btOK = (Button) findViewById(R.id.btOK);
        btClose = (Button) findViewById(R.id.btClose);
        btSearch = (Button) findViewById(R.id.btSearch);
        lvTimezone = (ListView) findViewById(R.id.lvTimezone);
        lvPlaceData = (ListView) findViewById(R.id.lvPlaceData);
        lvGeo = (ListView) findViewById(R.id.lvGeo);
        mSpinner = (Spinner)findViewById(R.id.mSpinner);
        sSpinner = (Spinner) findViewById(R.id.sSpinner);
        ibtSearch  = (ImageButton)findViewById(R.id.ibtSearch);
        editTextSearch  = (EditText)findViewById(R.id.editTextSearch);

        tvCity = (TextView) findViewById(R.id.tvCity);

        mHelper = new MyDbHelper(this);
        mDb = mHelper.getWritableDatabase();

        // Prefills the box with the previous search so the caller can resume it. The search itself
        // still waits for a button.
        if (tmpGeoSearch != null && ! tmpGeoSearch.equals("")) {
            editTextSearch.setText(tmpGeoSearch);
        }
        // The spinners are filled only after mDb is open, because both run queries on it.
        spinnerCountry();
        spinnerState();
        blindWidget();
        hideMyKeyboard();
    }

    /**
     * Wires all click and selection handlers. Each handler that finishes the activity puts
     * tmpGeoSearch, nm, longlat, tz, defaultContry, defaultState and the int array "tmpLocation"
     * in the result intent.
     */
    private void blindWidget() {
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the city label clears the search box so a new name can be typed.
                editTextSearch.setText("");

            }
        });
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                geoSearh();
                hideMyKeyboard();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result needs either a shown location or exactly one Geocoder result. Otherwise
                // the tap does nothing.
                if (!tvLocation.getText().toString().equals("") || countgdx == 1) {
                    String city = "";
                    int[] tmpLoc = new int[8];
                    // A Geocoder list pick copies column gdx. Codes 99 (not chosen) and 9 (none
                    // found) become 999 in slot 6.
                    if (geoType == 0) {
                        tmpLoc[0] = geoLocation[0][gdx];
                        tmpLoc[1] = geoLocation[1][gdx];
                        tmpLoc[2] = geoLocation[2][gdx];
                        tmpLoc[3] = geoLocation[3][gdx];
                        tmpLoc[4] = geoLocation[4][gdx];
                        tmpLoc[5] = geoLocation[5][gdx];
                        // Shown codes are tested because geoSearh always stores 99 here.
                        if (geoLocation[6][gdx] == 99 || geoLocation[6][gdx] == 9) {
                            tmpLoc[6] = 999;
                        } else {
                            tmpLoc[6] = geoLocation[6][gdx];
                        }
                        tmpLoc[7] = 0;

                        // Builds the name from the feature name plus the country name, or the
                        // country code when the country name is empty or repeats the feature. For
                        // example, "Bangkok" with "Thailand" gives "Bangkok-Thailand", and
                        // "Singapore" with "Singapore"/"SG" gives "Singapore-SG".
                        city = geoAddr[0][gdx];
                        if (geoAddr[1][gdx] == null || geoAddr[1][gdx].equals("") || geoAddr[1][gdx].equals(geoAddr[0][gdx])) {
                            if (geoAddr[2][gdx] != null && !geoAddr[2][gdx].equals("")) {
                                city = city + "-" + geoAddr[2][gdx];
                            }

                        } else {
                            city = city + "-" + geoAddr[1][gdx];
                        }
                    } else {
                        // Timezone-list path: copies the coordinates geoSuperSearh stored and
                        // applies the same naming rule to addr.
                        tmpLoc[0] = tmpLocation[0];
                        tmpLoc[1] = tmpLocation[1];
                        tmpLoc[2] = tmpLocation[2];
                        tmpLoc[3] = tmpLocation[3];
                        tmpLoc[4] = tmpLocation[4];
                        tmpLoc[5] = tmpLocation[5];
                        if (tmpTZ == 99 || tmpTZ == 9) {
                            tmpLoc[6] = 999;
                        } else {
                            tmpLoc[6] = tmpTZ;
                        }
                        tmpLoc[7] = 0;
                        city = addr[0];
                        if (addr[1] == null || addr[1].equals("") || addr[1].equals(addr[0])) {
                            if (addr[2] != null && !addr[2].equals("")) {
                                city = city + "-" + addr[2];
                            }
                        } else {
                            city = city + "-" + addr[1];
                        }
                    }
                    // Whatever either branch put in slot 6, it is set to 999 here before the
                    // result is sent, and slot 7 (atlas id) stays 0.
                    tmpLoc[6] = 999;
                    Intent intent = new Intent();
// Create a new Bundle for intent
                    Bundle bundle = new Bundle() ;

                    intent.putExtra("tmpGeoSearch", tmpGeoSearch);
                    // Here rid goes in as the String "0", while the atlas row path puts an int, so
                    // the reader must match the path.
                    intent.putExtra("rid", "0");
                    intent.putExtra("nm", city);
                    // Longitude comes first, for example "100E30 13S45", matching the atlas
                    // longlat order used elsewhere.
                    intent.putExtra("longlat", txtLatLong[1] + " " + txtLatLong[0]);
                    // A blank tz tells the caller that no timezone was resolved. Otherwise it is
                    // the "GMT h:mm" text from geoSuperSearh.
                    if (tmpTZ == 99 || tmpTZ == 9) {
                        intent.putExtra("tz", " ");
                    } else {
                        intent.putExtra("tz", strTZ);
                    }
                    intent.putExtra("defaultContry", defaultContry);
                    // The state is cleared because Geocoder results carry no state.
                    intent.putExtra("defaultState", "");

                    bundle.putIntArray("tmpLocation", tmpLoc);
                    intent.putExtras(bundle);

// Sets the Result and data to be sent back
                    setResult(RESULT_OK, intent);

// Finish the activity
                    finish();
                }
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the location panel. The activity and its lists stay as they are.
                lvLocation.setVisibility(View.INVISIBLE);
            }
        });
        ibtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
                String keySearch = editTextSearch.getText().toString();
                // Needs at least two characters, so a single letter does not match most of the
                // atlas through LIKE. Shorter input is ignored but the panel is still hidden.
                if (keySearch.length() >= 2) {
                    tmpGeoSearch = keySearch;
                    queryData(5, 1, keySearch);
                }
                lvLocation.setVisibility(View.INVISIBLE);

            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is the dash separator, so resetting the spinner to it, as the state
                // handler does, starts no query.
                if (position > 0) {
                    final String item = (String) parent.getItemAtPosition(position);
                    // Guards against short entries replacing the country returned to the caller,
                    // though the query still runs with the item.
                    if (item.length() > 2) {
                        defaultContry = item;
                    }
                    queryData(3, 1, item);
                    hideMyKeyboard();
                    lvLocation.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 still runs a state query, using the "----" text itself as the state.
                final String item = (String) parent.getItemAtPosition(position);
                // Choosing a real state resets the country spinner to its separator and sets the
                // country to USA.
                if (position > 0) {
                    // Setting the country spinner to position 0 starts no country query, because
                    // that handler skips position 0.
                    mSpinner.setSelection(0);
                    defaultContry ="USA";
                }
                // Mode 4 matches the state exactly. Color index 1 gives dark gray rows.
                queryData(4, 1, item);
                hideMyKeyboard();
                lvLocation.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lvPlaceData.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int rid, tz;
                // arrData holds the _id values from queryData, in the same order as the rows
                // shown.
                lid = arrData[position];
                // onPause closes the database, so every handler reopens it before querying.
                if (!mDb.isOpen()) {mDb = mHelper.getWritableDatabase();}
// Query Data
                mCursor = mDb.rawQuery(
                        "SELECT * FROM atlas WHERE _id=" + lid , null);
                mCursor.moveToFirst();

                String nmCountry, nmState, nmCity;
                nmState = mCursor.getString(mCursor.getColumnIndex("state"));
                defaultContry = mCursor.getString(mCursor.getColumnIndex("country"));
                // Builds names such as "Austin-Texas:USA" with a state, or "Bangkok-Thailand"
                // without one, and updates the default state returned.
                if (nmState == null) {
                    nmCountry = "-" + defaultContry;
                    defaultState = "";
                }else{
                    nmCountry = "-"+ nmState + ":" + defaultContry;
                    defaultState = nmState;
                }
                nmCity = mCursor.getString(mCursor.getColumnIndex("city")) + nmCountry;
                rid = mCursor.getInt(mCursor.getColumnIndex("_id"));
                String longlat = mCursor.getString(mCursor.getColumnIndex("longlat"));

                // tz is stored in minutes. Java division truncates toward zero, so 330 gives "GMT
                // 5:30" and -210 gives ttz -3 and tmin 30, printed "GMT -3:30".
                tz = mCursor.getInt(mCursor.getColumnIndex("tz"));
                int ttz = tz / 60;
                int tmin = Math.abs(tz % 60);
                String strTmin = String.format(Locale.US,"GMT %d:%02d" , ttz , tmin);

                // Same eight-slot layout as btOK: six coordinate ints, then the timezone minutes
                // and the row id.
                int[] tmpLoc = {mCursor.getInt(mCursor.getColumnIndex("longi")), mCursor.getInt(mCursor.getColumnIndex("longmin")),
                        mCursor.getInt(mCursor.getColumnIndex("ew")), mCursor.getInt(mCursor.getColumnIndex("lati")),
                        mCursor.getInt(mCursor.getColumnIndex("latmin")), mCursor.getInt(mCursor.getColumnIndex("ns")), tz, rid
                };

// Create new intent
                Intent intent = new Intent();
// Create a new Bundle for intent
                Bundle bundle = new Bundle() ;

                intent.putExtra("tmpGeoSearch", tmpGeoSearch);
                intent.putExtra("rid", rid);
                intent.putExtra("nm", nmCity);
                intent.putExtra("longlat", longlat);
                intent.putExtra("tz", strTmin);
                intent.putExtra("defaultContry", defaultContry);
                intent.putExtra("defaultState", defaultState);

                bundle.putIntArray("tmpLocation", tmpLoc);
                intent.putExtras(bundle);

// Sets the Result and data to be sent back
                setResult(RESULT_OK, intent);

// Finish the activity
                finish();
            }
        });

// ItemClick listener ListView Timezone
        lvTimezone.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the timezone-list path, so btOK reads tmpLocation, addr and tmpTZ.
                geoType = 1;
                String item = arrData[position];
                // arrData holds timezone minutes as text, filled by queryTimezone with the rows of
                // this list.
                int tz = Integer.valueOf(item);
                geoSuperSearh(tz);
            }
        });
        lvGeo.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                geoType = 0;
                // The list position doubles as the column index in geoLocation, geoAddr and
                // geoString, since geoSearh adds rows in result order.
                gdx = position;
                // Rebuilds the lat and long text from the stored ints. For example, column values
                // 100, 30, 0, 13, 45, 1 give "13S45" and "100E30".
                txtLatLong = new String[] {
                        String.format("%d%s%02d", geoLocation[3][gdx], NS[geoLocation[5][gdx]], geoLocation[4][gdx]),
                        String.format("%d%s%02d", geoLocation[0][gdx], EW[geoLocation[2][gdx]], geoLocation[1][gdx])
                };
                tvLocation.setText(geoString[gdx]);
            }
        });
    }
    /**
     * Runs one of six atlas queries chosen by selected: 5 for a city substring, 4 for an exact
     * state, 3 for an exact country, 2 for all rows by country, 1 for all rows by city, and 0 for
     * all rows unordered. It fills lvPlaceData and arrData in row order. jcolor indexes a
     * four-color table and must be 0 to 3.
     */
    private void queryData(final int selected, final int jcolor, final String txt) {
        final String selectTxt;
        // Single quotes are removed so the text cannot end the SQL string literal early. A name
        // like "Xi'an" is searched as "Xian".
        selectTxt = txt.replace("'","");
        if (!mDb.isOpen()) {mDb = mHelper.getWritableDatabase();}
        // The previous cursor is kept so it can be closed once the new query has replaced it.
        final Cursor oldCursor = mCursor;

        // Any other value of selected runs no query and reuses the old cursor, which is then not
        // closed.
        switch (selected) {
            case 5:
                mCursor = mDb.rawQuery(
                        "SELECT * FROM atlas WHERE city LIKE '%"+ selectTxt + "%'  ORDER BY city" , null);
                break;
            case 4:
                mCursor = mDb.rawQuery(
                        "SELECT * FROM atlas WHERE state ='"+ selectTxt + "'  ORDER BY city" , null);
                break;
            case 3:
                mCursor = mDb.rawQuery(
                        "SELECT * FROM atlas WHERE country ='"+ selectTxt + "'  ORDER BY city" , null);
                break;
            case 2:
                mCursor = mDb.rawQuery(
                        "SELECT * FROM atlas ORDER BY country" , null);
                break;
            case 1:
                mCursor = mDb.rawQuery(
                        "SELECT * FROM atlas ORDER BY city" , null);
                break;
            case 0:
                mCursor = mDb.rawQuery("SELECT * FROM atlas" , null);
                break;
        }
        if (oldCursor != null && oldCursor != mCursor) {
            oldCursor.close();
        }
// Array List for Binding Data from cursor to ListView.
        arrMP.clear();
        ArrayList<String> TextArray = new ArrayList<String>();
// Move Cursor to first row
        mCursor.moveToFirst();
        // An empty result yields an empty list and an empty arrData.
        while (!mCursor.isAfterLast()) {
// Use the field name you want to be extracted
            String nmCountry, nmState;
            nmState = mCursor.getString(mCursor.getColumnIndex("state"));
            if (nmState == null) {
                nmCountry = ", " + mCursor.getString(mCursor.getColumnIndex("country"));
            }else{
                nmCountry = ", "+ nmState + "-" + mCursor.getString(mCursor.getColumnIndex("country"));
            }

            // Each row reads like "Bangkok , Thailand", then longlat and the hours, where 420
            // minutes shows as "GMT 7.0" and 330 as "GMT 5.5".
            TextArray.add(mCursor.getString(mCursor.getColumnIndex("city"))+ " " +nmCountry +"\n"
                    +mCursor.getString(mCursor.getColumnIndex("longlat"))
                    + "   GMT " + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))/60.0)
            );
            // Stored in step with TextArray so list position n maps to arrData[n].
            arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
            mCursor.moveToNext();
        }
        // Shared with the lvTimezone handler, so a later queryTimezone call can replace these ids.
        arrData =  arrMP.toArray(new String[arrMP.size()]);

// Create an ArrayAdapter
        ArrayAdapter adapter = new ArrayAdapter<String>(this,R.layout.mytextview,TextArray){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tvMyText = (TextView) view.findViewById(R.id.text1);
                int[] mColor = {
                        Color.DKGRAY,
                        Color.DKGRAY,
                        Color.rgb(23,131,37),
                        Color.rgb(213,81,83)
                };
                // Indexes 0 and 1 are both dark gray, 2 is green and 3 is red. The callers here
                // pass 1.
                int color = mColor[jcolor];
                tvMyText.setTextColor(color);
                return view;
            }


        };
        lvPlaceData.setAdapter(adapter);
    }
    //Spinner Country

    private void spinnerCountry() {
        // The country list starts with a separator, then the intent's default country, then every
        // distinct country. The default therefore shows twice, and the handler skips only index 0.
        if (!mDb.isOpen()) {mDb = mHelper.getWritableDatabase();}
        mCursor = mDb.rawQuery(
                "SELECT DISTINCT (country) FROM atlas ORDER BY country" , null);
// Array List for Binding Data from cursor to ListView.
        ArrayList<String> TextArray = new ArrayList<String>();

// Move Cursor to first row
        mCursor.moveToFirst();
        // Index 0 must stay a non-country, because the country handler ignores position 0.
        TextArray.add("------------------------");
        TextArray.add(defaultContry);
        while (!mCursor.isAfterLast()) {
            TextArray.add(mCursor.getString(mCursor.getColumnIndex("country")));
            mCursor.moveToNext();
        }

        idAdapter = new ArrayAdapter<>(this,R.layout.myspinner,TextArray);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
// Apply the adapter to the spinner
        mSpinner.setAdapter(idAdapter);
    }
//Spinner State
    private void spinnerState() {
        // Lists distinct non-null states after a "----" placeholder at index 0.
        if (!mDb.isOpen()) {mDb = mHelper.getWritableDatabase();}
        mCursor = mDb.rawQuery(
                "SELECT DISTINCT (state) FROM atlas WHERE state IS NOT NULL ORDER BY state" , null);

// Array List for Binding Data from cursor to ListView.
        ArrayList<String> TextArray = new ArrayList<String>();

// Move Cursor to first row
        mCursor.moveToFirst();
        TextArray.add("----");
        while (!mCursor.isAfterLast()) {
            TextArray.add(mCursor.getString(mCursor.getColumnIndex("state")));
            mCursor.moveToNext();
        }
        idAdapter = new ArrayAdapter<>(this,R.layout.myspinner,TextArray);
        idAdapter.setDropDownViewResource(R.layout.myspinner);
// Apply the adapter to the spinner
        sSpinner.setAdapter(idAdapter);
    }
    @Override
    public void onPause(){
        super.onPause();
        // The database is closed on every pause, which is why the query code checks isOpen first.
        mDb.close();
        // Leaving the screen ends it, so a paused picker never resumes with stale state.
        finish();
    }
    /**
     * Removes the UranianData file under DB_PATH if it exists. The result of delete is ignored.
     */
    public void deleteDb(){
        String myPath = DB_PATH + "/UranianData";
        File dbFile = new File(myPath);
        if(dbFile.exists()){ dbFile.delete(); }
    }
    /**
     * Locks the screen to portrait, asking only when it is not already set.
     */
    protected void setOrientation(){
        if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * Does nothing when no view has focus, since there is no window token to use.
     */
    private void hideMyKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ana, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideMyKeyboard();
// Handle action bar item clicks here. The action bar will
// automatically handle clicks on the Home/Up button, so long
// as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

//noinspection SimplifiableIfStatement
        if (id == R.id.action_back) {
            // No result is set, so the caller receives RESULT_CANCELED.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits decimal degrees into six ints: long degrees, long minutes, E/W flag, lat degrees, lat
     * minutes and N/S flag. Flag 0 is east or north and 1 is west or south. Example: 100.5 and
     * -13.75 give 100, 30, 0, 13, 45, 1.
     */
    private int[] getArrLocation(double longi, double lat) {
        int[] tmpLoc = new int[6];
        // The tiny offset is added away from zero before truncating, so a value that lands a hair
        // short of a whole minute is counted as that minute. The sign is still taken from the raw
        // value.
        Double flongi = longi + Math.copySign(0.000000013888888888888889, longi);
        // The flag is taken before truncating, because truncation turns -0.5 into 0 and would lose
        // the sign.
        tmpLoc[2] = (longi >= 0) ? 0 : 1;
        tmpLoc[0] = (int) flongi.doubleValue();
        Double flongMin = (flongi - tmpLoc[0]) * 60;
        // Minutes come from the signed remainder before the degrees are made positive. -13.75
        // gives -0.75 × 60 = -45, stored as 45.
        tmpLoc[0] = Math.abs(tmpLoc[0]);
        tmpLoc[1] = Math.abs((int) flongMin.doubleValue());
        Double flati = lat + Math.copySign(0.000000013888888888888889, lat);
        tmpLoc[5] = (lat >= 0) ? 0 : 1;
        tmpLoc[3] = (int) flati.doubleValue();
        Double flatMin = (flati - tmpLoc[3]) * 60;
        tmpLoc[3] = Math.abs(tmpLoc[3]);
        tmpLoc[4] = Math.abs((int) flatMin.doubleValue());

        return tmpLoc;
    }
    /**
     * Does the same split as getArrLocation, then formats it. -13.75 and 100.5 become "13S45" in
     * slot 0 and "100E30" in slot 1.
     */
    private String[] getTextLocation(double longi, double lat) {
        String[] ret = new String[2];
        int[] tmpLoc = new int[6];
        Double flongi = longi + Math.copySign(0.000000013888888888888889, longi);
        tmpLoc[2] = (longi >= 0) ? 0 : 1;
        tmpLoc[0] = (int) flongi.doubleValue();
        Double flongMin = (flongi - tmpLoc[0]) * 60;
        tmpLoc[0] = Math.abs(tmpLoc[0]);
        tmpLoc[1] = Math.abs((int) flongMin.doubleValue());
        Double flati = lat + Math.copySign(0.000000013888888888888889, lat);
        tmpLoc[5] = (lat >= 0) ? 0 : 1;
        tmpLoc[3] = (int) flati.doubleValue();
        Double flatMin = (flati - tmpLoc[3]) * 60;
        tmpLoc[3] = Math.abs(tmpLoc[3]);
        tmpLoc[4] = Math.abs((int) flatMin.doubleValue());
        ret[0] = String.format("%d%s%02d", tmpLoc[3], NS[tmpLoc[5]], tmpLoc[4]);
        ret[1] = String.format("%d%s%02d", tmpLoc[0], EW[tmpLoc[2]], tmpLoc[1]);

        return ret;
    }
    /**
     * Picks the narrowest search box that finds any atlas timezone, matching whole degrees and the
     * same hemispheres. It returns 0 for an exact degree match, 1 for ±2° on both axes, and 2 for
     * ±2° long and ±3° lat. Otherwise it returns 3, which stands for ±2° long and ±5° lat whether
     * or not that box matched.
     */
    private int queryTimezoneCount(int[] intLoc) {
        int ret = 0;
        if (!mDb.isOpen()) {mDb = mHelper.getWritableDatabase();}
// Use exact lat-long
        mCursor = mDb.rawQuery(
                "SELECT DISTINCT(tz) FROM atlas WHERE longi=" + intLoc[0] + " AND ew=" + intLoc[2] +
                " AND lati=" + intLoc[3] + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
// Move Cursor to first row
        mCursor.moveToFirst();
        while ( ! mCursor.isAfterLast()) {
            ret++;
            mCursor.moveToNext();
        }
        // Any count above zero stops the widening, so a close match is never diluted by farther
        // zones.
        if (ret > 0 ){
            return 0;
        }

// Use lat-long(-2 and +2)
        mCursor = mDb.rawQuery(
                "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  "
                + String.valueOf(intLoc[0] - 2) + " and " + String.valueOf(intLoc[0] + 2)
                + " AND ew=" + intLoc[2] + " AND lati BETWEEN  "
                + String.valueOf(intLoc[3] - 2) + " and " + String.valueOf(intLoc[3] + 2)
                + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
// Move Cursor to first row
        mCursor.moveToFirst();
        while ( ! mCursor.isAfterLast()) {
            ret++;
            mCursor.moveToNext();
        }
        if (ret > 0 ){ return 1 ; }

// Use lat-long(+/-2 and +/-3)
        mCursor = mDb.rawQuery(
                "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  "
                        + String.valueOf(intLoc[0] - 2) + " and " + String.valueOf(intLoc[0] + 2)
                        + " AND ew=" + intLoc[2] + " AND lati BETWEEN  "
                        + String.valueOf(intLoc[3] - 3) + " and " + String.valueOf(intLoc[3] + 3)
                        + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
// Move Cursor to first row
        mCursor.moveToFirst();
        while ( ! mCursor.isAfterLast()) {
            ret++;
            mCursor.moveToNext();
        }
        if (ret > 0 ){ return 2 ; }

// Use lat-long(+/-2 and +/-5)
        mCursor = mDb.rawQuery(
                "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  "
                        + String.valueOf(intLoc[0] - 2) + " and " + String.valueOf(intLoc[0] + 2)
                        + " AND ew=" + intLoc[2] + " AND lati BETWEEN  "
                        + String.valueOf(intLoc[3] - 5) + " and " + String.valueOf(intLoc[3] + 5)
                        + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
// Move Cursor to first row
        mCursor.moveToFirst();
        while ( ! mCursor.isAfterLast()) {
            ret++;
            mCursor.moveToNext();
        }
        // The last count is not checked. queryTimezone runs this widest box for code 3 and handles
        // an empty result itself.
        return 3;
    }
    /**
     * Reruns the box chosen by queryTimezoneCount and lists its distinct timezones. It returns 9
     * when none match, the minutes of a single match with the list hidden, or 99 when there are
     * several, in which case the list is shown and arrData holds their minutes for the lvTimezone
     * handler.
     */
    private int queryTimezone(int[] intLoc) {
        int ret = 0, selectFlag = 0, znum = 0;
        selectFlag = queryTimezoneCount(intLoc);
        if (!mDb.isOpen()) {mDb = mHelper.getWritableDatabase();}
        switch (selectFlag) {
            case 0:
                mCursor = mDb.rawQuery(
                        "SELECT DISTINCT(tz) FROM atlas WHERE longi=" + intLoc[0] + " AND ew=" + intLoc[2] +
                        " AND lati=" + intLoc[3] + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
                break;
            case 1:
                mCursor = mDb.rawQuery(
                        "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  "
                                + String.valueOf(intLoc[0] - 2) + " and " + String.valueOf(intLoc[0] + 2)
                                + " AND ew=" + intLoc[2] + " AND lati BETWEEN  "
                                + String.valueOf(intLoc[3] - 2) + " and " + String.valueOf(intLoc[3] + 2)
                                + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
                break;
            case 2:
                mCursor = mDb.rawQuery(
                        "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  "
                                + String.valueOf(intLoc[0] - 2) + " and " + String.valueOf(intLoc[0] + 2)
                                + " AND ew=" + intLoc[2] + " AND lati BETWEEN  "
                                + String.valueOf(intLoc[3] - 3) + " and " + String.valueOf(intLoc[3] + 3)
                                + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
                break;
            default:
                mCursor = mDb.rawQuery(
                        "SELECT DISTINCT(tz) FROM atlas WHERE longi BETWEEN  "
                                + String.valueOf(intLoc[0] - 2) + " and " + String.valueOf(intLoc[0] + 2)
                                + " AND ew=" + intLoc[2] + " AND lati BETWEEN  "
                                + String.valueOf(intLoc[3] - 5) + " and " + String.valueOf(intLoc[3] + 5)
                                + " AND ns=" + intLoc[5] + " ORDER BY tz" , null);
                break;
        }

        arrMP.clear();
        ArrayList<String> TextArray = new ArrayList<String>();
        mCursor.moveToFirst();
        while ( ! mCursor.isAfterLast()) {
            // Rows read like "TZ = 5.5 = 330 Min.", giving hours and the stored minutes.
            String strTZ = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz")) / 60.0);
            TextArray.add("TZ = " + String.valueOf(strTZ + " = " + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))) ) + " Min.");
            arrMP.add(String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))));
            mCursor.moveToNext();
            znum++;
        }
        // With no match, arrData keeps whatever it held before.
        if (znum == 0) {
            lvTimezone.setVisibility(View.INVISIBLE);
            ret = 9;
        }else if (znum == 1) {
            lvTimezone.setVisibility(View.INVISIBLE);
            arrData = arrMP.toArray(new String[arrMP.size()]);
            // A single zone is returned directly in minutes, so the user does not have to pick it.
            ret = Integer.valueOf(arrData[0]);
        }else {
            lvTimezone.setVisibility(View.VISIBLE);
            // 99 tells the caller the user must choose from lvTimezone.
            ret = 99;
            arrData = arrMP.toArray(new String[arrMP.size()]);
// Create an ArrayAdapter
            ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.mytextview, TextArray) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tvMyText = (TextView) view.findViewById(R.id.text1);
                    int color =  Color.DKGRAY ;
                    tvMyText.setTextColor(color);
                    return view;
                }
            };
            lvTimezone.setAdapter(adapter);
        }
        return ret;
    }

    /**
     * Asks the platform Geocoder for up to eight matches of the search text and fills geoAddr,
     * geoLocation and geoString column by column, in the order lvGeo shows them. The timezone code
     * of each result is set to 99, and tmpTZ is reset to 99 as well.
     */
    private void geoSearh(){
        Address address;
        List<Address> addresses = null;
        ArrayList<String> TextArray = new ArrayList<String>();

        tvLocation.setText("");
        tmpGeoSearch = "";
        EditText edText =  (EditText)findViewById(R.id.editTextSearch);
        // An empty box shows a toast and leaves countgdx and the previous lists as they were.
        if (edText.getText().length() == 0) {
            Toast.makeText(this, "Please enter Location Name", Toast.LENGTH_SHORT).show();
            return;
        }
        String location = edText.getText().toString();
        if (location != null || !location.equals("")) {
            tmpGeoSearch = location;
            // English locale keeps the returned feature and country names in English.
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            try {
                // An IOException, for example with no geocoding service, leaves addresses null,
                // which then shows the no-data toast.
                addresses = geocoder.getFromLocationName(location, 8);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // countgdx is zeroed here, so btOK needs a shown location before it accepts anything.
            if (addresses == null || addresses.size()  == 0) {
                countgdx = 0;
                Toast.makeText(this, "No Data or no Geosearh on this Device", Toast.LENGTH_SHORT).show();
            }else {
// Set count
                countgdx = 0;
                gdx = 0;
                // At most eight results come back, matching the eight columns of the geo arrays.
                for (int i = 0; i < addresses.size(); i++) {
                    address = addresses.get(i);
                    xlatitude = address.getLatitude();
                    xlongitude = address.getLongitude();
                    geoAddr[0][i] = address.getFeatureName();
                    geoAddr[1][i] = address.getCountryName();
                    geoAddr[2][i] = address.getCountryCode();

                    // Get Location
                    tmpLocation = getArrLocation(xlongitude, xlatitude);
                    txtLatLong = getTextLocation(xlongitude, xlatitude);
                    lvLocation.setVisibility(View.VISIBLE);
// Set timezone
                    tmpTZ = 99;
                    geoLocation[6][i] = 99;
// set longitude, latidude
                    for (int lx = 0; lx <= 5 ;lx++) {
                        geoLocation[lx][i] = tmpLocation[lx];
                    }
// Set Location address
                    String retAddress = geoAddr[0][i];
                    if (geoAddr[1][i] != null  && ! geoAddr[1][i].equals("")){
                        retAddress = retAddress + ", " + geoAddr[1][i];
                    }
                    if (geoAddr[2][i] != null  && ! geoAddr[2][i].equals("")) {
                        retAddress = retAddress + ", " + geoAddr[2][i];
                    }
                    retAddress = retAddress + "\n";
                    retAddress = retAddress + txtLatLong[1] + "  " + txtLatLong[0];
                    TextArray.add(retAddress);
                    geoString[i] = retAddress;
                    // Counts filled columns, so a single result lets btOK send column 0 directly.
                    countgdx++;
                }
                ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.mytextview, TextArray) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tvMyText = (TextView) view.findViewById(R.id.text1);
                        int color =  Color.DKGRAY ;
                        tvMyText.setTextColor(color);
                        return view;
                    }
                };
                lvGeo.setAdapter(adapter);
            }
        }


    }
    /**
     * Geocodes the search text again, keeps only the first match in addr and tmpLocation, stores
     * the timezone chosen in lvTimezone and shows a summary in tvLocation. The parameter shadows
     * the tmpTZ field and is copied into it.
     */
    private void geoSuperSearh(int tmpTZ){

        EditText edText =  (EditText)findViewById(R.id.editTextSearch);
        if (edText.getText().length() == 0) {
            Toast.makeText(this, "Please enter Location Name", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Address> addresses = null;
        String location = edText.getText().toString();
        if (location != null || ! location.equals("")) {
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            try {
                // Asks for five results but reads only the first.
                addresses = geocoder.getFromLocationName(location, 5);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses == null || addresses.size() == 0) {
                Toast.makeText(this, "No Data or no Geosearh on this Device", Toast.LENGTH_SHORT).show();
            }else {
                gdx = 0;
                // gdx is reset to the first result.
                Address address = addresses.get(0);
                xlatitude = address.getLatitude();
                xlongitude = address.getLongitude();
                addr[0] = address.getFeatureName();
                addr[1] = address.getCountryName();
                addr[2] = address.getCountryCode();
// Get Location
                tmpLocation = getArrLocation(xlongitude, xlatitude);
                txtLatLong = getTextLocation(xlongitude, xlatitude);
// Set to TextView
                lvLocation.setVisibility(View.VISIBLE);
                // The minutes are stored so btOK can test them for the 9 and 99 codes and send
                // strTZ.
                this.tmpTZ = tmpTZ;
                String locTxt = "Long : " + txtLatLong[1] + "    ";
                locTxt = locTxt + "Lat : " + txtLatLong[0] + "\n";
                locTxt = locTxt + "Address : " + addr[0] + "\n";
                locTxt = locTxt + "Country : " + addr[1] + "\n";
                locTxt = locTxt + "Country Code : " + addr[2] + "\n";
                // Code 9 shows "No Data", and 99 leaves the timezone blank while a choice is still
                // pending.
                if (this.tmpTZ == 99 || this.tmpTZ == 9) {
                    if (this.tmpTZ == 9) {
                        locTxt = locTxt + "Timezone : No Data" ;
                    }else{
                        locTxt = locTxt + "Timezone : ";
                    }

                }else{
                    // Same conversion as the atlas path: 330 gives "GMT 5:30", and -210 gives "GMT
                    // -3:30" because the division truncates toward zero.
                    int ttz = (this.tmpTZ) / 60;
                    int tmin = Math.abs(this.tmpTZ % 60);
                    strTZ = String.format("GMT %d:%02d", ttz, tmin);
                    locTxt = locTxt + "Timezone : " + strTZ;
                }
                tvLocation.setText(locTxt);
            }
        }
    }
}
