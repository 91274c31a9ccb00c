/*
 * An Android screen that scans a chosen year one day at a time. It looks for days when the
 * ecliptic longitude of the body in planets[0] comes within one degree, inside a 45° or 22.5°
 * sector, of five targets built from the radix value sumpusStar[3][0] and a day-for-a-year arc. It
 * refines each hit to the second and lists the results. onCreate reads the intent extras and opens
 * SwissEph, and blindWidget wires the controls, whose year, sort and sector events call
 * getImportantday. That method uses calSolarArc, calSumpusOneFromJD and calDateTimeSolar, then
 * fills the list and arrI with each row's target kind. Tapping a row and pressing OK, or
 * long-pressing a row, returns "suncase" and "returnDateTime" as the activity result.
 */
package com.teltanix.uranianastrolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class importantday extends AppCompatActivity {

    String[] arrI;
    /**
     * Divisor used by calSolarArc: each DofY days that pass after the radix moment move the
     * progressed moment forward by one day.
     */
    double DofY = 365.242199074;
    /**
     * These lists are filled together by getImportantday. arrMP holds each row's text ending in
     * "!kk", and arrSortMP holds the same text behind a six-digit sort key, so their indexes must
     * stay aligned.
     */
    ArrayList<String> arrMP = new ArrayList<>();
    ArrayList<String> arrSortMP = new ArrayList<>();

    ImageButton btOK, ibtCal;
    ListView lvData;
    private ArrayAdapter<String> idAdapter;

    EditText editYear;
    TextView tvSort, tvYearResult;
    String lid = "";
    /**
     * Date-time text of the selected row. It stays "" until a row is tapped, which is what the OK
     * button's length check relies on.
     */
    String returnDateTime = "";
    /**
     * Target kind (0..4, the kk of getImportantday) of the last tapped or long-pressed row.
     */
    int scase = 0;
    TextView[] tvYear = new TextView[2];
    RadioButton[] radioYear = new RadioButton[2];
    Typeface[] fonts = new Typeface[3];

    int[] planets = Global.planets;
    int chkTropical = 0;
    int intYear = 2019;
    int harcase = 0;
    int chksort = 1;
    SwissEph sw;
    SweDate sd;
    /**
     * Offsets in hours, converted from the minutes in the longTimezone extra. Index 1 is used for
     * every local-time conversion in this class; index 0 is used only if a caller passes tmsrc 0.
     */
    Double[] timezone = new Double[2];

    /**
     * Positions in whole arcseconds, where 1296000 is the full circle. Only column 0 of rows 0..21
     * is filled from spRadix, and row 3 is the radix value that all targets in getImportantday
     * start from.
     */
    int[][] sumpusStar = new int[26][4];
    String[] radixData = new String[5];
    double julianradix;
    double julianday0 = 0;
    String[][] StarFont = Global.arrStarFont2();
    /**
     * Suffix glyphs: index 0 marks the radix target, 1 the moving position, 2 the forward-directed
     * targets and 3 the backward-directed ones.
     */
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};
    /**
     * Glyphs indexed by forRangeOfAspect. Entries 0..8 mirror around index 4, so a distance and
     * its complement to the full circle get the same glyph; index 9 is used for odd multiples of
     * the 22.5° sector.
     */
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S", "S", "T", "T", "V", "V", "U", "U"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importantday);
        setOrientation();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Extras must be present: spRadix with at least 22 entries, longTimezone with 2 and
        // tmpRadixDataArc with 5, or the copies below throw.
        int[] spRadix = b.getIntArray("spRadix");
        int[] longTimezone = b.getIntArray("longTimezone");
        String[] tmpRadixDataArc = b.getStringArray("tmpRadixDataArc");

        chkTropical = intent.getIntExtra("chkTropical", chkTropical);
        intYear = intent.getIntExtra("defaultYear", intYear);
        julianday0 = intent.getDoubleExtra("julianday0", 0);
        julianradix = intent.getDoubleExtra("julianradix", 0);
        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
        if (chkSleepMode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }
        fonts[1] = Typeface.MONOSPACE;

        // Below API 26 the two glyph fonts come from assets; from API 26 on they come from font
        // resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
        } else {
            fonts[0] = ResourcesCompat.getFont(this, R.font.astromonospace);
            fonts[2] = ResourcesCompat.getFont(this, R.font.astromonospace2);
        }
        for (int n = 0; n <= 21; n++) {
            sumpusStar[n][0] = spRadix[n];
        }
        for (int n = 0; n <= 4; n++) {
            radixData[n] = tmpRadixDataArc[n];
        }
        timezone[0] = longTimezone[0] / 60.0;
        timezone[1] = longTimezone[1] / 60.0;
        String swephPath = getApplicationContext().getFilesDir() + File.separator + "ephe";
        // Ephemeris files are read from the "ephe" folder in the app's files directory. The
        // sidereal mode is set once on this instance, before any calculation uses it.
        sw = new SwissEph(swephPath);  //PATH ESPECIFICADO
        sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);   //Set Siderial Mode
        btOK = (ImageButton) findViewById(R.id.ibtOK);
        lvData = (ListView) findViewById(R.id.lvData);
        tvYearResult = (TextView) findViewById(R.id.tvYearResult);
        tvYear[0] = (TextView) findViewById(R.id.tvYearMin);
        tvYear[1] = (TextView) findViewById(R.id.tvYearMax);
        tvSort = (TextView) findViewById(R.id.tvSort);
        radioYear[0] = (RadioButton) findViewById(R.id.radioButton1);
        radioYear[1] = (RadioButton) findViewById(R.id.radioButton2);
        editYear = (EditText) findViewById(R.id.editYear);
        ibtCal = (ImageButton) findViewById(R.id.ibtCal);
        // Only fills the year field. No list is computed until the user presses calculate, the
        // sort toggle or a sector radio button.
        editYear.setText(String.valueOf(intYear));
        blindWidget();
        hideMyKeyboard();

    }


    /**
     * Attaches listeners to every control. Each path that rebuilds the list calls getImportantday
     * with the current harcase and intYear.
     */
    private void blindWidget() {
        for (int i = 0; i <= 1; i++) {
            int side = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrows change intYear and the field only; the list keeps showing the old
                    // year until it is recomputed.
                    if (side == 0) {
                        intYear--;
                    } else {

                        intYear++;
                    }

                    editYear.setText(String.valueOf(intYear));
                }
            });
        }

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 1 (rows ordered by date) and 0 (rows ordered by target kind).
                // The whole scan is rerun because the sort key is built during the scan.
                chksort = (chksort + 1) % 2;
                if (chksort == 0) {
                    tvSort.setBackgroundColor(Color.rgb(255, 196, 104));
                } else {
                    tvSort.setBackgroundColor(Color.rgb(159, 180, 255));
                }

                getImportantday(harcase, intYear);
                hideMyKeyboard();
            }
        });


        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

                String item;
                item = lvData.getItemAtPosition(pos).toString();
                // arrI is rebuilt together with the adapter, so pos gives the kk of the same row.
                // Splitting on " :  " matches the row's "  :  " separator starting at its second
                // space, so arr[1] is the date-time. A long press returns at once without needing
                // OK.
                scase = Integer.valueOf(arrI[pos]);
                String[] arr = item.split(" :  ");
                returnDateTime = arr[1];
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                returnIntent.putExtra("suncase", scase);
                returnIntent.putExtra("returnDateTime", returnDateTime);
                returnIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return false;
            }

        });

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                String item;
                item = lvData.getItemAtPosition(pos).toString();
                scase = Integer.valueOf(arrI[pos]);
                String[] arr = item.split("  :  ");
                returnDateTime = arr[1];
                // Shows which of the five targets the tapped row was measured against, using the
                // same kk numbering as getImportantday.
                switch (scase) {
                    case 0:
                        tvYearResult.setText("SUt=SUr" + "   " + returnDateTime);
                        break;
                    case 1:
                        tvYearResult.setText("SUt=SUv1" + "   " + returnDateTime);
                        break;
                    case 2:
                        tvYearResult.setText("SUt=SUv2" + "   " + returnDateTime);
                        break;
                    case 3:
                        tvYearResult.setText("SUt=ARv1" + "   " + returnDateTime);
                        break;
                    case 4:
                        tvYearResult.setText("SUt=ARv2" + "   " + returnDateTime);
                        break;
                }

                hideMyKeyboard();
            }
        });
        for (int i = 0; i < radioYear.length; i++) {
            int side = i;
            radioYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first radio button selects harcase 1 (22.5° sector, 20-day skip after a
                    // hit); the second selects harcase 0 (45° sector, 42-day skip).
                    switch (side) {
                        case 0:
                            harcase = 1;
                            break;
                        case 1:
                            harcase = 0;
                            break;
                    }
                    hideMyKeyboard();
                    getImportantday(harcase, intYear);

                }
            });
        }


        ibtCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int intYearTmp = intYear;
                // Only four-character input is accepted; anything else restores the previous year.
                // If no sector is chosen yet, the second button is checked so the UI matches the
                // harcase 0 used in the scan.
                if (editYear.getText().toString().length() == 4) {
                    hideMyKeyboard();
                    if ((!radioYear[0].isChecked()) && (!radioYear[1].isChecked())) {
                        radioYear[1].setChecked(true);
                        harcase = 0;
                    }

                    intYear = Integer.valueOf(editYear.getText().toString());
                    // Years outside 1800..2100 are rejected and the previous year is put back
                    // without rescanning.
                    if (intYear < 1800 || intYear > 2100) {
                        editYear.setText(String.valueOf(intYearTmp));
                        intYear = intYearTmp;
                    } else {

                        getImportantday(harcase, intYear);
                    }
                } else {
                    editYear.setText(String.valueOf(intYearTmp));
                    intYear = intYearTmp;
                }

            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns only after a row has been tapped, because returnDateTime is "" before
                // that.
                if (returnDateTime.length() > 5) {
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    returnIntent.putExtra("suncase", scase);
                    returnIntent.putExtra("returnDateTime", returnDateTime);
                    returnIntent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();

                }
            }
        });


    }

    /**
     * Rebuilds the list for year innyear. For each of five targets and each day, it compares the
     * moving position with the target inside one sector of size orb. It records a hit when their
     * residues lie within 3600 arcseconds (1°) of each other, then refines the moment, stores the
     * row and skips ahead. The rows are sorted by a key that depends on chksort and shown with
     * their kk kept in arrI.
     */
    private void getImportantday(int hartype, int innyear) {
        lvData.setVisibility(View.INVISIBLE);
        arrMP.clear();
        arrSortMP.clear();
        // sumpus holds the moving position [0] and the target [1] in arcseconds, sumpus2 holds
        // their residues modulo orb, and sumpusDisp holds their display glyphs.
        int[] sumpus = {0, 0};
        int[] sumpus2 = {0, 0};
        String[] sumpusDisp = new String[2];
        sumpusDisp[0] = StarFont[3][0] + starTypeFont[1];
        int orb, ora;
        // 162000 arcseconds is 45° and 81000 is 22.5°. ora is the number of days skipped after a
        // hit so that one contact is not listed again on the following days; the loop's d++ adds
        // one more day.
        if (hartype == 0) {
            orb = 162000;
            ora = 42;
        } else {
            orb = 81000;
            ora = 20;
        }
        // The scan starts at local midnight on 1 January, converted to UT with timezone[1]. d runs
        // from 0 to 365, which is 366 days, so a common year's scan also reaches 1 January of the
        // next year.
        double Julstday = calJulianDay(new int[]{1, 1, innyear, 0, 0, 0}, timezone[1]);
        for (int kk = 0; kk <= 4; kk++) {
            for (int d = 0; d <= 365; d++) {
                Double jd = Julstday + d;

                // The arc is recomputed for every day because it depends on jd.
                int sumpusAR = calSolarArc(jd);

                sumpus[0] = calSumpusOneFromJD(sw, 3, jd);


                switch (kk) {
                    case 0:
                        sumpus[1] = sumpusStar[3][0];
                        sumpusDisp[1] = StarFont[3][0] + starTypeFont[0];
                        break;
                    case 1:
                        // kk 1 adds the arc to the radix and wraps it; kk 2 subtracts the arc and
                        // wraps negatives; kk 3 uses the arc alone, measured from 0; kk 4 uses the
                        // arc's complement to the full circle.
                        sumpus[1] = (sumpusStar[3][0] + sumpusAR) % 1296000;  //ForwardDirected

                        sumpusDisp[1] = StarFont[3][0] + starTypeFont[2];
                        break;
                    case 2:
                        sumpus[1] = (sumpusStar[3][0] - sumpusAR);  //Backdog Directed

                        if (sumpus[1] < 0) {
                            sumpus[1] = sumpus[1] + 1296000;
                        }
                        sumpusDisp[1] = StarFont[3][0] + starTypeFont[3];
                        break;

                    case 3:
                        sumpus[1] = (sumpusAR);  //Forward  Directed Degree 0 Aries Progressed
                        sumpusDisp[1] = StarFont[0][0] + starTypeFont[2];
                        break;
                    case 4:
                        sumpus[1] = (1296000 - sumpusAR);  //Backdog Directed Degree 0 Aries Progressed    Progressed IV
                        if (sumpus[1] < 0) {
                            sumpus[1] = sumpus[1] + 1296000;
                        }
                        sumpusDisp[1] = StarFont[0][0] + starTypeFont[3];

                        break;
                }

                // positions reduced into one harmonic sector
                sumpus2[0] = sumpus[0] % orb;
                sumpus2[1] = sumpus[1] % orb;
                int sumpusOrb = Math.abs(sumpus2[0] - sumpus2[1]);   //Orb2
                // aspect symbol index from the full angular distance
                int forRangeOfAspect = (int) (Math.floor(Math.abs(sumpus[0] - sumpus[1]) + 28800) / orb);
                // The full distance plus 28800 (8°), divided by orb and truncated, picks the
                // glyph. With orb 162000, a distance of 162000 gives 190800/162000 = 1, so "P".
                // With orb 81000 the same distance gives 2, which is even and halves to 1, so the
                // glyph is again "P". A distance of 81000 gives 1, which is odd, so index 9 "R" is
                // used.
                if (orb == 81000) {
                    if (forRangeOfAspect % 2 == 1) {
                        forRangeOfAspect = 9;
                    } else if (forRangeOfAspect > 16) {
                        forRangeOfAspect = forRangeOfAspect - 16;
                        forRangeOfAspect /= 2;

                    } else forRangeOfAspect /= 2;
                } else if (forRangeOfAspect >= 9) {
                    forRangeOfAspect = forRangeOfAspect - 8;
                }


                // A value near 0 or near orb means the residues are within 1° inside the sector;
                // the second range catches pairs on either side of the sector's end. For example,
                // with orb 162000, residues 161000 and 500 differ by 160500, which is within 3600
                // of orb.
                if ((sumpusOrb >= -3600 && sumpusOrb <= 3600) || (sumpusOrb >= (orb - 3600) && sumpusOrb <= (orb + 3600))) {
                    // The refinement starts from the previous day because the crossing found at jd
                    // may have happened after that day's moment. The target residue is the value
                    // searched for, and the result comes back as {day, month, year, hour, minute,
                    // second}.
                    int[] dt = calDateTimeSolar(jd - 1, sumpus2[1], orb);
                    String dttmSR = String.format("%02d/%02d/%4d %02d:%02d:%02d", dt[0], dt[1], dt[2], dt[3], dt[4], dt[5]);
                    String min;
                    // The "!" and kk suffix is removed before display and kept in arrI.
                    min = " " + sumpusDisp[0] + " " + strAspect[forRangeOfAspect] + " " + sumpusDisp[1] + "  :  " + dttmSR + "!" + kk;
                    arrMP.add(min);
                    d += ora;
                    // The key uses d after the skip. Both numbers are zero-padded to three digits,
                    // so string order matches numeric order; d is at most 365 + 42 = 407.
                    switch (chksort) {
                        case 0:
                            arrSortMP.add(String.format("%03d%03d%s", kk, d, min));
                            break;
                        case 1:
                            arrSortMP.add(String.format("%03d%03d%s", d, kk, min));
                            break;
                    }
                }

            }
        }


        // Each sort key is paired with its text, and the pairs are sorted by key only, so the
        // texts follow the chosen order.
        String[] arrStr = arrMP.toArray(new String[arrMP.size()]);
        String[] arrSortSU = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] arr = new String[arrSortSU.length][2];
        for (int i = 0; i < arrSortSU.length; i++) {
            arr[i][0] = arrSortSU[i];
            arr[i][1] = arrStr[i];
        }
        Arrays.sort(arr, new Comparator<String[]>() {
            @Override
            public int compare(final String[] item, final String[] other)
            {

                return item[0].compareTo(other[0]);
            }
        });

        final ArrayList<String> listText = new ArrayList<String>();
        final ArrayList<String> listCase = new ArrayList<String>();
        // Rows are numbered from 1 in sorted order. listCase is filled in the same order, so
        // arrI[pos] matches the row at pos.
        for (int i = 0; i < arrStr.length; i++) {
            String[] tmpArr = arr[i][1].split("!");
            listText.add(String.format("%2d  %s", (i + 1), tmpArr[0]));
            listCase.add(tmpArr[1]);
        }
        arrI = listCase.toArray(new String[listCase.size()]);
        // The adapter overrides getView only to apply dark grey text and the glyph font fonts[0]
        // to each row.
        idAdapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, listText) {
            @Override
            public View getView(int aspc, View convertView, ViewGroup parent) {
                View v = super.getView(aspc, convertView, parent);
                TextView tv = (TextView) v.findViewById(R.id.text1);
                tv.setTextColor(Color.DKGRAY);
                tv.setTypeface(fonts[0]);

                return v;
            }
        };

        lvData.setAdapter(idAdapter);
        lvData.setVisibility(View.VISIBLE);

    }

    /**
     * Starts from the day before the hit and narrows the moment the Sun's harmonic residue first
     * reaches chkvalue (counted forward, across the sector's end). It steps by day, then hour,
     * then minute, then second. Each loop overshoots by one step and is backed off with the
     * decrement after it.
     */
    private int[] calDateTimeSolar(double jdstart, int chkvalue, int orb) {
        // This array holds {year, month, day, ...} from jdtoGregorianTZ and is reused at the end
        // to hold {day, month, year, ...}.
        int[] dmyhms = jdtoGregorianTZ(jdstart, timezone[1]);
        int n;
        int yr = dmyhms[0];
        int mt = dmyhms[1];
        int da = dmyhms[2];
        int[] num = {0, 0};
        int sumpusSolar;
        num[0] = calSumpusOneFromJD(sw, 3, jdstart);
        num[1] = calSumpusOneFromJD(sw, 3, jdstart + 1);
        // This is the daily solar motion, wrapped so a crossing of 0 Aries stays positive. It is
        // capped to 3600 when it goes over 4000; the searches below take it, per step, as the tolerance.
        num[1] = (num[1] - num[0] + 1296000) % 1296000;   //Solar speed
        if (num[1] > 4000) num[1] = 3600;
        // Day search: it takes the first local midnight (n from 0 to 3) where the residue is at
        // most one day's motion past chkvalue, measured forward modulo orb. da += n - 1 then steps
        // back to the midnight before the crossing.
        for (n = 0; n <= 3; n++) {
            sumpusSolar = calSumpusOneFromDate(3, yr, mt, da + n, 0, 0, 0, 1);
            num[0] = sumpusSolar % orb;
            if ((num[0] - chkvalue + orb) % orb <= num[1]) break;
        }
        da += n - 1;
        int hh;
        // The tolerance is num[1]/24 per hour step. The minute and second tests scale the distance
        // by 10 and 100, giving bounds of about num[1]/1440 and num[1]/86400 with integer
        // division. With num[1] = 3600 the hour tolerance is 150, the minute test allows a
        // distance of 2 (3600/144 = 25), and the second test allows 0.
        for (hh = 0; hh <= 24; hh++) {
            sumpusSolar = calSumpusOneFromDate(3, yr, mt, da, hh, 0, 0, 1);
            num[0] = sumpusSolar % orb;

            if ((num[0] - chkvalue + orb) % orb <= num[1] / 24) {
                break;
            }

        }
        hh--;
        int mm;
        for (mm = 0; mm <= 60; mm++) {
            sumpusSolar = calSumpusOneFromDate(3, yr, mt, da, hh, mm, 0, 1);
            num[0] = sumpusSolar % orb;

            if ((num[0] - chkvalue + orb) % orb * 10 <= num[1] / 144) {
                break;
            }
        }
        mm--;
        int ss;
        for (ss = 0; ss <= 60; ss++) {
            sumpusSolar = calSumpusOneFromDate(3, yr, mt, da, hh, mm, ss, 1);
            num[0] = sumpusSolar % orb;

            if ((num[0] - chkvalue + orb) % orb * 100 <= num[1] / 864) {
                break;
            }
        }
        // Seconds are not backed off. A loop that runs to its end leaves 60 or more, which rolls
        // into minutes; any carry then passes through hours, days, months and the year.
        if (ss >= 60) {
            ss %= 60;
            mm++;
        }
        if (mm >= 60) {
            mm %= 60;
            hh++;
            if (hh >= 24) {
                hh -= 24;
                da++;
            }
        }

        if (da > dayOfMonth(mt, yr)) {
            da -= dayOfMonth(mt, yr);
            mt++;
            if (mt > 12) {
                mt -= 12;
                yr++;
            }
        }

        dmyhms[0] = da;
        dmyhms[1] = mt;
        dmyhms[2] = yr;
        dmyhms[3] = hh;
        dmyhms[4] = mm;
        dmyhms[5] = ss;

        return dmyhms;
    }

    /**
     * Treats the date and time as local time and subtracts timezone[tmsrc] hours to get UT. The
     * ephemeris longitude in degrees is multiplied by 3600 and truncated to whole arcseconds, so
     * 123.456789° gives 444444. The call overwrites the shared sd. chkTropical 0 passes flag 0;
     * any other value passes the other flag.
     */
    private int calSumpusOneFromDate(int planet, int yyyy, int mm, int dd, int hh, int nn, int ss, int tmsrc) {
        double sec = (Double.valueOf(hh)) + (Double.valueOf(nn)) / 60 + (Double.valueOf(ss)) / 3600;
        sd = new SweDate(yyyy, mm, dd, sec);
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        int iflgret;
        double tjut;
        double csumpus;
        if (chkTropical == 0) {
            iflgret = 0;
        } else {
            iflgret = 65536;
        }
        tjut = sd.getJulDay() - timezone[tmsrc] / 24;
        sw.swe_calc_ut(tjut, planets[planet - 3], iflgret, xx, serr);
        csumpus = (int) (xx[0] * 3600);
        return (int) csumpus;
    }

    /**
     * Day-for-a-year arc: the moment used is the radix moment plus elapsed days divided by DofY,
     * so about 3652.42 days after the radix gives radix + 10 days. The result is that moment's
     * position minus sumpusStar[3][0], wrapped into 0..1295999.
     */
    private int calSolarArc(Double JD) {
        double jdform = JD;
        double jdstart = julianradix;
        double jdcal = jdstart + ((jdform - jdstart) / DofY);
        int sumpus = calSumpusOneFromJD(sw, 3, jdcal);
        int sumpusSolarArc = (sumpus + 1296000 - sumpusStar[3][0]) % 1296000;
        return sumpusSolarArc;
    }

    /**
     * Uses the same arc formula but measures at Jd plus jdstart days and returns the arc as
     * "dd:mm:ss" text.
     */
    private String calSolarArcV1(Double Jd, int jdstart) {
        int sumpus;
        Double tJd = Jd + jdstart;
        sumpus = calSumpusOneFromJD(sw, 3, tJd);
        int sumpusSolarArc = (sumpus + 1296000 - sumpusStar[3][0]) % 1296000;
        return sp2Zodiac(sumpusSolarArc, 10);
    }

    /**
     * Formats arcseconds as degrees, minutes and seconds, with strValue choosing the layout. A
     * value at or above the full circle is reduced once. An unknown strValue gives "". For
     * example, 45296 with strValue 10 gives "12:34:56".
     */
    private String sp2Zodiac(int spc, int strValue) {
        if (spc >= 1296000) {
            spc -= 1296000;
        }
        int deg = spc / 3600;
        int aa = spc % 3600;
        int am = aa / 60;
        int amr = Math.abs(Math.round(am));
        int tam = Math.abs(am);
        int as = Math.abs(spc % 60);
        String retStr = "";
        switch (strValue) {
            case 4:

                retStr = String.format("%d:%02d:%02d", deg, tam, as);
                break;
            case 5:
                retStr = String.format("%3d:%02d", deg, amr);
                break;
            case 6:
                if (spc < 0) {
                    retStr = String.format("-%d:%02d", Math.abs(deg), amr);
                } else {
                    retStr = String.format(" %d:%02d", deg, amr);
                }
                break;
            case 7:

                retStr = String.format("%d:%02d", deg, amr);
                break;
            case 9:

                retStr = String.format("%d:%02d", Math.abs(deg), amr);
                break;
            case 10:
                retStr = String.format("%02d:%02d:%02d", deg, tam, as);
                break;
        }
        return retStr;
    }

    /**
     * Works like calSumpusOneFromDate but takes a UT Julian day directly; the sw parameter, not
     * the field, is used for the calculation.
     */
    private int calSumpusOneFromJD(SwissEph sw, int planet, Double jd) {

        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        int iflgret;
        int csumpus;

        if (chkTropical == 0) {
            iflgret = 0;
        } else {
            iflgret = 65536;
        }
        sw.swe_calc_ut(jd, planets[planet - 3], iflgret, xx, serr);
        csumpus = (int) (xx[0] * 3600);
        return (int) csumpus;
    }

    /**
     * datetime is laid out as {day, month, year, hour, minute, second}. SG hours are subtracted to
     * convert local time to UT, so 1 January 00:00 with SG 2 gives 31 December 22:00 UT.
     */
    private double calJulianDay(int[] datetime, double SG) {
        int yr = datetime[2];
        int mo = datetime[1];
        int da = datetime[0];
        double jstime = datetime[3] + ((double) datetime[4] / 60) + ((double) datetime[5] / 3600);
        double julday;
        sd = new SweDate(yr, mo, da, jstime);
        julday = sd.getJulDay() - SG / 24;
        return julday;
    }

    /**
     * Returns {year, month, day, hour, minute, second} in local time, which is not the order
     * calDateTimeSolar returns. For example, hour 13.5125 becomes 13 h, then 0.5125 × 60 = 30.75
     * gives 30 m, then 0.75 × 60 = 45 s.
     */
    private int[] jdtoGregorianTZ(double jd, Double SG) {
        int mmx, nnx, hhx;
        sd = new SweDate(jd + SG / 24);
        int yr = sd.getYear();
        int mo = sd.getMonth();
        int da = sd.getDay();
        double nhms = sd.getHour();
        double timnn = Math.floor(nhms);
        hhx = (int) timnn;
        nhms = (nhms - timnn) * 60;
        timnn = Math.floor(nhms);
        mmx = (int) timnn;
        nhms = (nhms - timnn) * 60;
        // Seconds are truncated. The carries below only handle minutes reaching 60 and hours
        // reaching 24 from floating-point rounding.
        nnx = (int) nhms;

        if (mmx >= 60) {
            mmx -= 60;
            hhx++;
        }
        if (hhx >= 24) {
            hhx -= 24;
            da++;
        }
        if (da > dayOfMonth(mo, yr)) {
            da -= dayOfMonth(mo, yr);
            mo++;
        }
        if (mo > 12) {
            yr++;
            mo = 1;
        }

        return new int[]{yr, mo, da, hhx, mmx, nnx};
    }

    /**
     * mm must be 1..12, since index 0 is a placeholder. The leap rule is the Gregorian one, so
     * 1900 gives 28 and 2000 gives 29.
     */
    private int dayOfMonth(int mm, int yr) {  // function to find last day of the month
        int dmm;

        int[] daysOfMonth = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (mm == 2) {
            if ((yr % 4 == 0) && (yr % 100 != 0) || (yr % 400 == 0)) dmm = 29;
            else dmm = 28;
        } else dmm = daysOfMonth[mm];
        return dmm;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The screen closes whenever it is paused, so switching away discards the list; a result
        // is returned only if one was set before.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the ephemeris files opened in onCreate.
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    protected void setOrientation() {

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    private void hideMyKeyboard() {
        View view = getCurrentFocus();
        // The keyboard is hidden only when some view has focus, since the window token comes from
        // that view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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

        int id = item.getItemId();

        // Closes the screen without setting a result, so the caller gets the default
        // RESULT_CANCELED.
        if (id == R.id.action_back) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
