/*
 * Shows a month of daily planetary longitudes, computed with Swiss Ephemeris, as a scrolling
 * calendar. It finds aspects on a 22.5° dial, either among the transits themselves or from
 * transits to radix points, which may be shifted forward or back by a daily solar arc. The
 * caller's intent supplies the radix positions, orbs, zodiac mode, time zone, start date and year
 * limit; takeAction checks the typed year and calls setSumpusStar, which fills the shared
 * sumpusStar and sumpusRetro tables and builds the calendar rows. Tapping a day opens the daily
 * panel, tapping an aspect there opens a month-long list for that pair, and long taps or the OK
 * button hand a "dd/mm/yyyy 23:59:00" string back through setResult. Every aspect routine reads
 * the tables, chkChart, daymonth and dtime left by the last setSumpusStar run, and all positions
 * are integer arcseconds, so 1296000 is a full circle and 81000 is 22.5°.
 */
package com.teltanix.uranianastrolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class EphemerisCalen extends AppCompatActivity {

    ListView lvCalenData, lvData, lvData2;
    /**
     * lyDaily is the single-day aspect panel, lyDaily2 is the month detail panel opened from it,
     * and lyZoomCropAll with lyBtnZoom is the snapshot preview; the back handlers close them from
     * the top layer down.
     */
    LinearLayout lyDaily, lyZoomCrop, lyZoomCropAll, lyBtnZoom, lyDaily2;
    FrameLayout fragment_1;
    ImageButton btnSaveImage, btnCloseZoom, btnSharePic, ibtOK;
    ImageView imgZoomCrop;

    /**
     * sw is built once in onCreate and serves every position lookup; sd is replaced on each
     * calJulianDay call and is only read there.
     */
    SwissEph sw;
    SweDate sd;

    /**
     * Scratch lists shared by every aspect builder: each builder clears them, then adds one
     * display string and one sort key per hit, and pairs them by index before sorting, so the two
     * lists must always grow together.
     */
    ArrayList<String> arrMP = new ArrayList<String>();
    ArrayList<String> arrSortMP = new ArrayList<String>();

    /**
     * tvYear index 0 steps the year down and index 1 steps it up; tvPrev index 0 moves the daily
     * panel one day back and index 1 one day forward.
     */
    TextView tvAstroType, tvYear[] = new TextView[2], tvPrev[] = new TextView[2], tvYearResult, tvYearResult2, tvSort, tvHead2;
    EditText editYear;
    Button btOK, btClose2;

    /**
     * The index of each radio button is the chkChart value it sets: 0 radix, 1 transit to transit,
     * 2 radix plus solar arc, 3 radix minus solar arc, matching the headings written for the
     * detail panel.
     */
    RadioButton radioChart[] = new RadioButton[4];
    CheckBox checkOrb;
    /**
     * chkStart stays 0 until the first takeAction, which keeps the month spinner from computing
     * anything on its first selection; chkChart starts at 1, the transit-to-transit mode; daymonth
     * is the length of the month held in dtime and bounds every per-day loop.
     */
    int maxyear = 2005, chkStart = 0, chkTropical = 0, stopyear = 364, leafyear = 0, daymonth = 31, chkChart = 1;
    /**
     * timezone1 is in hours and is subtracted from the Julian day in calJulianDay; julianradix is
     * the radix Julian day for getSolarArc, and DofY is the number of days per year that
     * getSolarArc divides elapsed days by.
     */
    double timezone1, julianradix, DofY = 365.242199074;

    Typeface astromono, astromono2, astrofont;
    /**
     * Index 0 and 2 hold the two astro monospace faces and index 1 plain monospace; the month
     * detail lists use index 0.
     */
    Typeface fonts[] = new Typeface[3];
    /**
     * Layout is day, month, year, hour, minute, second, the order calJulianDay reads; onCreate
     * replaces this array with the caller's.
     */
    int dtime[] = {1, 1, 2000, 0, 0, 0};
    /**
     * Indexed by month 1..12 with a placeholder at 0; checkLeafYear rewrites the February entry,
     * while dayOfMonth works from its own local copy.
     */
    int arrDay[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    String strMonth[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    String strMonthS[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * Swiss Ephemeris body numbers indexed by star row, so row j of sumpusStar comes from
     * planetg[j]; the loops start at 1, which leaves row 0 of sumpusStar at zero, the row the code
     * sorts as the Aries point.
     */
    int planetg[] = {0, 0, 11, 2, 3, 4, 5, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47};
    /**
     * Marker glyphs indexed by chkChart, appended after a radix-based point's glyph in the R
     * variants so each hit shows which chart the point came from.
     */
    String starTypeFont[] = {"x", "y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};


    Spinner mSpinner;
    private ArrayAdapter<String> idAdapter;

    /**
     * Orb per aspect bucket (aspAng2, 0..9 in use) in arcseconds, for example 30 * 250 = 7500
     * arcseconds, that is 2°05′; onCreate overwrites entries 0..16 with the caller's values.
     */
    int[] orbAspect = {30 * 250, 15 * 260, 19 * 300, 13 * 300, 25 * 300, 13 * 300, 19 * 300, 15 * 260, 30 * 250, 13 * 300, 25 * 300, 30 * 250, 19 * 300, 19 * 300, 15 * 260, 15 * 260, 13 * 300, 13 * 300};
    /**
     * Glyph per bucket: bucket b from 0 to 8 means a full-circle difference near b × 45°, and
     * bucket 9 means near any odd multiple of 22.5°; mirrored buckets such as 1 and 7 share a
     * glyph.
     */
    String strAspect[] = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S", "S", "T", "T", "V", "V", "U", "U"};
    /**
     * Two-digit sort code per bucket, so sorting groups hits by aspect type; buckets 0 and 8 (near
     * 0° and near 360°) both sort as "01".
     */
    String strAspectSort[] = {"01", "05", "03", "07", "02", "08", "04", "06", "01", "09", "10", "11", "12", "13", "14", "15", "16", "17"};

    /**
     * sumpusStar[row][col] is a longitude in arcseconds; column 0 is midnight at the start of the
     * 1st and column i is i days later, the midnight that ends day i, which is why returned dates
     * carry 23:59:00. Forty columns cover the 32 a long month needs.
     */
    int sumpusStar[][] = new int[26][40];
    /**
     * Speeds from the same ephemeris calls, scaled by 3600; only getStarZodiac reads them, to
     * detect changes of retrograde state.
     */
    int sumpusRetro[][] = new int[26][40];
    /**
     * Columns 0..3 hold rows 0..21 of the caller's spRadix, spTransit, spSolarArc and spSolarArc2;
     * the R variants use column 0 as the radix points.
     */
    int sumpusHarmonic[][] = new int[26][4];
    /**
     * Solar arc in arcseconds for each day column, written by setSumpusStar only while chkChart is
     * not 1.
     */
    int sumpusSolarArc[] = new int[40];
    /**
     * Scratch filled by getSumpusStar with each body's speed for the instant it last computed;
     * setSumpusStar copies it out right after each call.
     */
    int retroTemp[] = new int[26];
    /**
     * dDay is the day shown in the daily panel and activeStar the highest star row computed.
     */
    int chkSort = 0, dDay = 1, activeStar = 18;
    /**
     * StarFont column 0 is the glyph used in most lists, column 1 a two-letter name, column 2 the
     * glyph for radix-based points; ZodiacFont column 0 is the sign glyph.
     */
    String[][] StarFont = new String[26][4], ZodiacFont = new String[12][3];
    /**
     * arrI2 holds, for each row of lvData in display order, the "starA!starB!bucket" key that the
     * row click parses.
     */
    String arrData1[], arrData2[], arrData3[], arrData4[], arrI[], arrI2[];
    /**
     * Four parallel per-day columns for CalendarAdapter: date label, two aspect text blocks, and
     * the sign and retrograde changes.
     */
    ArrayList<String> arrList1 = new ArrayList<String>();
    ArrayList<String> arrList2 = new ArrayList<String>();
    ArrayList<String> arrList3 = new ArrayList<String>();
    ArrayList<String> arrList4 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ephemeriscalen);

        // Portrait is locked before any sizing, since createDialChart sizes the image from the
        // current screen metrics.
        setOrientation();

        fonts[1] = Typeface.MONOSPACE;

        // Each face is loaded from assets below API 26 and from font resources from API 26 on.
        if (Build.VERSION.SDK_INT < 26) {
            astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
        } else {
            // above Oreo
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.astroura);
        }
        if (Build.VERSION.SDK_INT < 26) {
            fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
        } else {
            // above Oreo
            fonts[0] = ResourcesCompat.getFont(this, R.font.astromonospace);
            fonts[2] = ResourcesCompat.getFont(this, R.font.astromonospace2);
        }

        // Ephemeris data files are looked up in the ephe folder under the app's files directory.
        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
        // Lahiri sidereal mode is set up front; it only takes effect for calls that pass the
        // sidereal flag.
        sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);

        Intent intent = getIntent();
        // The activity needs its extras: without them getExtras returns null and this throws. Each
        // of these arrays needs at least 22 entries because rows 0..21 are copied below.
        int[] spRadix = intent.getExtras().getIntArray("spRadix");
        int[] spTransit = intent.getExtras().getIntArray("spTransit");
        int[] spSolarArc = intent.getExtras().getIntArray("spSolarArc");
        int[] spSolarArc2 = intent.getExtras().getIntArray("spSolarArc2");
        // These fallback values apply only when the caller sent no such extra.
        maxyear = intent.getIntExtra("maxyear", 2005);
        chkTropical = intent.getIntExtra("chkTropical", 0);
        timezone1 = intent.getDoubleExtra("timezone1", 7);
        julianradix = intent.getDoubleExtra("julianradix", 0);
        // Must hold at least 17 entries, since entries 0..16 are copied into orbAspect.
        int[] orbAspect2 = intent.getExtras().getIntArray("orbAspect");

        // The caller's array is used directly and then rewritten below, so it needs all six
        // entries.
        dtime = intent.getExtras().getIntArray("dtime");
        // A value of 1 keeps the screen on while this activity is shown.
        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
        if (chkSleepMode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Sets February's length and stopyear for the starting year.
        leafyear = checkLeafYear(dtime[2]);
        activeStar = 18;
        // Resets to the 1st at 00:00:00, so that column 0 built by setSumpusStar is the start of
        // the month.
        dtime[0] = 1;
        dtime[3] = 0;
        dtime[4] = 0;
        dtime[5] = 0;
        // Rows 22..25 of sumpusHarmonic stay zero.
        for (int i = 0; i <= 21; i++) {
            sumpusHarmonic[i][0] = spRadix[i];
            sumpusHarmonic[i][1] = spTransit[i];
            sumpusHarmonic[i][2] = spSolarArc[i];
            sumpusHarmonic[i][3] = spSolarArc2[i];
        }
        // Index 17 keeps its declared value.
        for (int i = 0; i <= 16; i++) {
            orbAspect[i] = orbAspect2[i];
        }


        lvCalenData = (ListView) findViewById(R.id.lvCalenData);
        mSpinner = findViewById(R.id.spinner);

        tvYear[0] = (TextView) findViewById(R.id.tvYearMin);
        tvYear[1] = (TextView) findViewById(R.id.tvYearMax);

        tvPrev[0] = (TextView) findViewById(R.id.tvPrev);
        tvPrev[1] = (TextView) findViewById(R.id.tvNext);

        tvAstroType = (TextView) findViewById(R.id.tvAstroType);
        editYear = (EditText) findViewById(R.id.editYear);
        btOK = (Button) findViewById(R.id.btOK);

        checkOrb = (CheckBox) findViewById(R.id.checkOrb);

        radioChart[0] = (RadioButton) findViewById(R.id.radioRd);
        radioChart[1] = (RadioButton) findViewById(R.id.radioTr);
        radioChart[2] = (RadioButton) findViewById(R.id.radioV1);
        radioChart[3] = (RadioButton) findViewById(R.id.radioV2);

        fragment_1 = (FrameLayout) findViewById(R.id.fragment_1);
        btnSaveImage = (ImageButton) findViewById(R.id.btnSaveImage);
        btnSharePic = (ImageButton) findViewById(R.id.btnSharePic);
        btnCloseZoom = (ImageButton) findViewById(R.id.btnCloseZoom);
        lyBtnZoom = (LinearLayout) findViewById(R.id.lyBtnZoom);
        lyZoomCrop = (LinearLayout) findViewById(R.id.lyZoomCrop);
        lyZoomCropAll = (LinearLayout) findViewById(R.id.lyZoomCropAll);
        imgZoomCrop = (ImageView) findViewById(R.id.imgZoomCrop);

        lyDaily = (LinearLayout) findViewById(R.id.lyDaily);
        ibtOK = (ImageButton) findViewById(R.id.ibtOK);
        tvYearResult = (TextView) findViewById(R.id.tvYearResult);
        tvSort = (TextView) findViewById(R.id.tvSort);
        lvData = (ListView) findViewById(R.id.lvData);

        lyDaily2 = (LinearLayout) findViewById(R.id.lyDaily2);
        btClose2 = (Button) findViewById(R.id.btClose2);
        tvYearResult2 = (TextView) findViewById(R.id.tvYearResult2);
        tvHead2 = (TextView) findViewById(R.id.tvHead2);
        lvData2 = (ListView) findViewById(R.id.lvData2);

        // The daily panel starts hidden; nothing is computed until the user confirms a year.
        lyDaily.setVisibility(View.INVISIBLE);
        blindMainActivity();
        blindButtonClick();
    }

    /**
     * Sets up the fixed parts of the screen: glyph tables, mode label, year text, month spinner
     * and the snapshot image size. It computes no positions.
     */
    private void blindMainActivity() {

        // The glyph tables must exist before any aspect builder runs, since every builder indexes
        // them.
        StarFont = arrStarFont();
        ZodiacFont = arrZodiacFont();

        // Any nonzero chkTropical is labelled sidereal.
        if (chkTropical == 0) {
            tvAstroType.setText("Tropical  TR=");
        } else {
            tvAstroType.setText("Sideral  TR=");
        }

        editYear.setText(Global.getTextThisYear(dtime[2]));
        daymonth = dayOfMonth(dtime[1], dtime[2]);

        // setSelection fires the spinner listener, but chkStart is still 0, so no month is
        // computed yet.
        spinnerMonth(dtime[1]);
        createDialChart(imgZoomCrop);

    }

    /**
     * Wires every control: most handlers end in takeAction, which recomputes the month, or in a
     * daily builder, which reuses the current tables.
     */
    private void blindButtonClick() {

        // Taps on the panel background only close the soft keyboard.
        lyDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMyKeyboard();
            }
        });

        lyDaily2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMyKeyboard();
            }
        });

        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawing cache gives a bitmap of what imgZoomCrop shows; it is turned off
                // again once the share is set up.
                imgZoomCrop.setDrawingCacheEnabled(true);
                Bitmap b = imgZoomCrop.getDrawingCache();
                // getDateTimeNow yields only digits, so the name needs no escaping.
                String filename = "Uranian_" + getDateTimeNow(0) + ".jpg";

                String path;
                // From API 29 the image is written through Global.saveBitmap2Album, whose returned
                // path is then shared; older versions write the JPEG themselves under DCIM/Camera.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    path = Global.saveBitmap2Album(EphemerisCalen.this, b, filename);
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(EphemerisCalen.this, "Unable to save image", Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File(new File(path).getAbsolutePath());
                        Global.fileScanner(file, EphemerisCalen.this);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        File dest = new File(file.getAbsolutePath());
                        // The authority string has to equal the FileProvider authority declared for
                        // this app, or getUriForFile throws.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EphemerisCalen.this, "com.teltanix.uranianastrolite.provider", dest));
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }
                } else {
                    path = Environment.getExternalStorageDirectory().toString();
                    FileOutputStream fOut = null;
                    // mkdirs creates the folder when needed and leaves an existing one as it is.
                    File file = new File(path + "/DCIM/Camera/");
                    file.mkdirs();
                    File imageFile = new File(file, filename);
                    try {
                        fOut = new FileOutputStream(imageFile);
                        // Quality 100 is the highest JPEG quality setting.
                        b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        Global.fileScanner(imageFile, EphemerisCalen.this);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        File dest = new File(file, filename);
                        // Below API 24 a plain file Uri is shared; from API 24 on, a content Uri
                        // from FileProvider.
                        if (android.os.Build.VERSION.SDK_INT < 24) {
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
                        } else {
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EphemerisCalen.this, "com.teltanix.uranianastrolite.provider", dest));
                        }
                        startActivity(Intent.createChooser(share, "Share Image Chart"));
                    } catch (Exception e) {
                        Toast.makeText(EphemerisCalen.this, "Unable to save image", Toast.LENGTH_SHORT).show();
                    }
                    // A failure while writing or sharing shows a short message; no chooser
                    // appears, and the scanner runs only once the file has been written.
                }
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgZoomCrop.setDrawingCacheEnabled(true);
                Bitmap b = imgZoomCrop.getDrawingCache();
                // Global.saveBitmapFile decides where the image is stored.
                Global.saveBitmapFile(getBaseContext(), b);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyDaily2.setVisibility(View.INVISIBLE);
                hideMyKeyboard();
            }
        });

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the preview hides both the button bar and the image frame.
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
            }
        });

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // Spinner positions 0..11 map to months 1..12.
                dtime[1] = position + 1;
                // The month length must change before takeAction, because the per-day loops are
                // bounded by daymonth.
                daymonth = dayOfMonth(dtime[1], dtime[2]);
                hideMyKeyboard();
                // Skipped before the first takeAction, so the selection made by spinnerMonth
                // during setup computes nothing.
                if(chkStart == 1) takeAction();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        for (int i = 0; i <= 3; i++) {
            final int chart = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The radio index becomes chkChart, and takeAction recomputes the month so
                    // that sumpusSolarArc is filled for modes 2 and 3.
                    chkChart = chart;
                    hideMyKeyboard();
                    takeAction();
                }
            });
        }

        for (int i = 0; i <= 1; i++) {
            final int prev = i;
            tvPrev[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stop becomes 1 or 2 when the step would leave the month; dDay is then
                    // clamped and the panel is not rebuilt.
                    int stop = 0;
                    if (prev == 0) {
                        dDay--;
                        if (dDay <= 0) {
                            dDay = 1;
                            stop = 1;
                        }
                    } else {
                        dDay++;
                        // daymonth is the upper bound, so on a 30-day month the forward step stops
                        // at 30.
                        if (dDay > daymonth) {
                            dDay = daymonth;
                            stop = 2;
                        }
                    }
                    if (stop == 0) {
                        // lvData chart=1
                        if (chkChart == 1) {
                            getAspectSingleDay(dDay, chkSort);
                        } else {
                            getAspectSingleDayR(dDay, chkChart, chkSort);
                        }
                        tvYearResult.setText(String.format("%02d/%02d/%d", dDay, dtime[1], dtime[2]));
                    }
                }
            });
        }

        for (int i = 0; i <= 1; i++) {
            final int direction = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Changes dtime[2] at once, kept between 1700 and maxyear; no month is computed
                    // until takeAction reads the text.
                    if (direction == 0) {
                        dtime[2]--;
                    } else {
                        dtime[2]++;
                    }
                    if (dtime[2] > maxyear) dtime[2] = maxyear;
                    if (dtime[2] < 1700) dtime[2] = 1700;
                    editYear.setText(String.valueOf(dtime[2]));
                }
            });
        }

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 0 and 1: 0 sorts the daily rows by the first star, 1 by the
                // second star.
                chkSort=(chkSort+1) % 2;
                if(chkChart==1) {
                    getAspectSingleDay(dDay, chkSort);
                } else {
                    getAspectSingleDayR(dDay, chkChart, chkSort);
                }
            }
        });

        // The 1°01′ orb checkbox changes the calendar text, so the month is recomputed.
        checkOrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeAction();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeAction();
            }
        });

        // Returns the date shown in the daily panel as an end-of-day instant.
        ibtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // tvYearResult holds dd/mm/yyyy, so the result has the form "dd/mm/yyyy 23:59:00",
                // the moment column dDay of the tables stands for.
                String strYear2 = tvYearResult.getText().toString() + " 23:59:00";
                Intent returnIntent = new Intent();

                Bundle extras = new Bundle();
                extras.putString("datetime", strYear2);
                returnIntent.putExtras(extras);

                // The caller receives the string under the key "datetime" with RESULT_OK.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        lvData2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideMyKeyboard();
                String str=lvData2.getItemAtPosition(i).toString();
                String arrstr[]=str.split(" ");
                // Each detail row ends with its date, so the last space-separated token is
                // dd/mm/yyyy.
                String strdate=arrstr[arrstr.length - 1];
                tvYearResult2.setText(strdate);
            }
        });
        // A long press returns that row's date at 23:59:00 to the caller and closes the activity.
        lvData2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int pos, long id) {
                String str=lvData2.getItemAtPosition(pos).toString();
                String arrstr[]=str.split(" ");
                String strTime=arrstr[arrstr.length - 1] + " 23:59:00";
                Intent returnIntent = new Intent();

                Bundle extras = new Bundle();
                extras.putString("datetime", strTime);
                returnIntent.putExtras(extras);

                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                // Returning false leaves the long press unconsumed; the activity is already
                // finishing.
                return false;
            }
        });

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideMyKeyboard();
                // arrI2 is in the same order as the rows of lvData, so position i gives that row's
                // "starA!starB!bucket" key; only the two star rows are used.
                String arrstr[]=arrI2[i].split("!");
                // chkSet 0 is passed, so the detail list is ordered by star rows and then by day.
                if(chkChart==1) {
                    getAspectDailyDetail(Integer.parseInt(arrstr[0]), Integer.parseInt(arrstr[1]), 0, 0);
                } else {
                    getAspectDailyDetailR(Integer.parseInt(arrstr[0]), Integer.parseInt(arrstr[1]), chkChart, 0);
                }
                tvYearResult2.setText("");
                switch(chkChart) {
                    case 0: tvHead2.setText("Tr = Rd"); break;
                    case 1: tvHead2.setText("Tr = Tr"); break;
                    case 2: tvHead2.setText("Tr = V1"); break;
                    case 3: tvHead2.setText("Tr = V2"); break;
                }
            }
        });

        lvCalenData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap toggles the daily panel; when it opens, list position i is day i + 1.
                if (lyDaily.getVisibility() == View.VISIBLE) {
                    lyDaily.setVisibility(View.INVISIBLE);
                } else {
                    lyDaily.setVisibility(View.VISIBLE);
                    tvYearResult.setText(String.format("%02d/%02d/%04d", i + 1, dtime[1], dtime[2]));
                    dDay = i + 1;
                    // Each newly opened day starts sorted by the first star.
                    chkSort=0;
                    // lvData
                    if(chkChart==1) {
                        getAspectSingleDay(dDay, chkSort);
                    } else {
                        getAspectSingleDayR(dDay, chkChart, chkSort);
                    }
                }
            }
        });

        lvCalenData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int pos, long id) {
                // A long press returns the chosen day at 23:59:00 without opening the panel.
                String strTime=String.format("%02d/%02d/%04d", pos + 1, dtime[1], dtime[2]) + " 23:59:00";
                Intent returnIntent = new Intent();

                Bundle extras = new Bundle();
                extras.putString("datetime", strTime);
                returnIntent.putExtras(extras);

                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return false;
            }
        });

    }

    /**
     * Reads the year text, rejects it unless it lies in 1700..2200 and not past maxyear, and on
     * acceptance refreshes leap state and month length before recomputing the whole month table.
     * An empty field puts the current year back. The text must parse as an int, or parseInt
     * throws.
     */
    private void takeAction() {
        // Once set, month spinner changes also recompute.
        chkStart=1;
        int dtemp = dtime[2];
        if (editYear.getText().toString().length() > 0) {
            hideMyKeyboard();
            dtime[2] = Integer.parseInt(editYear.getText().toString());
            if (dtime[2] < 1700 || dtime[2] > 2200 || dtime[2] > maxyear) {
                editYear.setText(String.valueOf(dtemp));
                dtime[2] = dtemp;
            } else {
                // Both values must be current before setSumpusStar, which loops over daymonth
                // days.
                leafyear = checkLeafYear(dtime[2]);
                daymonth = dayOfMonth(dtime[1], dtime[2]);
                setSumpusStar();
            }
        } else {
            editYear.setText(String.valueOf(dtemp));
            dtime[2] = dtemp;
        }
    }


    // method to inflate the options menu when
    // the user opens the menu for the first time
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    // methods to control the operations that will
    // happen when user clicks on the action buttons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_crop:
                setCropImage();
                return true;
            case R.id.action_back:
                hideMyKeyboard();
                // Back closes the topmost layer first: the detail panel or snapshot preview, then
                // the daily panel, and only then the activity.
                if (lyDaily2.getVisibility() == View.VISIBLE || lyBtnZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyDaily2.setVisibility(View.INVISIBLE);
                    if (lyBtnZoom.getVisibility() == View.VISIBLE)
                        lyDaily.setVisibility(View.INVISIBLE);
                } else {
                    if (lyDaily.getVisibility() == View.VISIBLE) {
                        lyBtnZoom.setVisibility(View.INVISIBLE);
                        lyZoomCropAll.setVisibility(View.INVISIBLE);
                        lyDaily.setVisibility(View.INVISIBLE);
                    } else {
                        finish();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        hideMyKeyboard();
        // Same layered closing as the toolbar back action.
        if (lyDaily2.getVisibility() == View.VISIBLE || lyBtnZoom.getVisibility() == View.VISIBLE) {
            lyBtnZoom.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyDaily2.setVisibility(View.INVISIBLE);
            if (lyBtnZoom.getVisibility() == View.VISIBLE)
                lyDaily.setVisibility(View.INVISIBLE);
        } else {
            if (lyDaily.getVisibility() == View.VISIBLE) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyDaily.setVisibility(View.INVISIBLE);
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * Fills the spinner with full month names and selects iinit, a month number 1..12.
     */
    private void spinnerMonth(int iinit) {
        ArrayList<String> idList = new ArrayList<String>();
        int i;
        for (i = 0; i <= 11; i++) idList.add(strMonth[i]);
        idAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, idList);
        idAdapter.setDropDownViewResource(R.layout.myspinner_1);
        mSpinner.setAdapter(idAdapter);
        mSpinner.setSelection(iinit - 1);
    }

    /**
     * Sizes the snapshot image to the full screen width and to a height made of whole tiles a
     * tenth of the width wide. For a 1080 × 2340 screen: col = 23400 / 1080 − 1 = 20, tilesize =
     * 108, dialsize2 = 27, height = 20 × 108 + 27 = 2187.
     */
    private void createDialChart(ImageView imgDial) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mwidth = metrics.widthPixels;
        int mheight = metrics.heightPixels;

        // number of tile rows that fit the screen height
        int col = mheight * 10 / mwidth - 1;

        int tilesize = mwidth / 10;
        int dialsize2 = (int) (mwidth * 0.025);
        int canvasWidth = tilesize * col + dialsize2;

        imgDial.setLayoutParams(new LinearLayout.LayoutParams(mwidth, canvasWidth));
    }

    /**
     * Computes the month: body longitudes and speeds for every column from the start of the 1st to
     * the end of the last day, then for each day the calendar label, the two aspect text blocks
     * and the sign and retrograde changes. It finishes by installing a new CalendarAdapter. Every
     * daily panel reads the tables this leaves behind.
     */
    private void setSumpusStar() {
        // Julian day in UT for the 1st at 00:00 local time, since onCreate fixed the day and time
        // fields.
        double jd = calJulianDay(dtime, timezone1, 1);
        int sumpus[] = new int[activeStar + 1];
        arrList1.clear();
        arrList2.clear();
        arrList3.clear();
        arrList4.clear();
        // Column 0 is needed so that day 1 has a previous value for the comparisons in
        // getStarZodiac and calRetro.
        sumpus = getSumpusStar(sw, jd);
        for (int j = 1; j <= activeStar; j++) {
            sumpusStar[j][0] = sumpus[j];
            sumpusRetro[j][0] = retroTemp[j];
        }
        // Column i is jd + i, the midnight that ends day i; a 31-day month fills columns 0..31.
        for (int i = 1; i <= daymonth; i++) {
            sumpus = getSumpusStar(sw, jd + i);
            for (int j = 1; j <= activeStar; j++) {
                sumpusStar[j][i] = sumpus[j];
                sumpusRetro[j][i] = retroTemp[j];
            }
            // A two-line label: day and short month name, then the year.
            arrList1.add(String.format("%02d", i) + " " + strMonthS[dtime[1] - 1] + "\n" + dtime[2]);
            // lvData chart=1
            String strtemp[] = new String[2];
            // In modes other than 1, the solar arc for column i must be stored before
            // getAspectSingleR reads it.
            if(chkChart==1) {
                // chkSet 1 orders each star's hits by the second star.
                strtemp = getAspectSingle(i, i, 1);
            } else {
                sumpusSolarArc[i] = getSolarArc(julianradix, jd + i);
                strtemp = getAspectSingleR(i, chkChart, 1);
            }
            arrList2.add(strtemp[0]);
            arrList3.add(strtemp[1]);
            // Comparing columns i − 1 and i lists what changed during day i.
            arrList4.add(getStarZodiac(i - 1, i));
        }

        arrData1 = arrList1.toArray(new String[arrList1.size()]);
        arrData2 = arrList2.toArray(new String[arrList2.size()]);
        arrData3 = arrList3.toArray(new String[arrList3.size()]);
        arrData4 = arrList4.toArray(new String[arrList4.size()]);

        // A new adapter replaces the old list contents.
        CalendarAdapter adapter = new CalendarAdapter(this.getApplicationContext(), arrData1, arrData2, arrData3, arrData4);
        lvCalenData.setAdapter(adapter);
    }

    /**
     * Returns longitudes in arcseconds for rows 1..activeStar at the given UT Julian day and
     * leaves each body's speed in retroTemp. Index 0 of the result stays 0. Errors from
     * swe_calc_ut go into serr, which nothing reads.
     */
    private int[] getSumpusStar(SwissEph sw, double t_ut) {
        // t_ut = Julian Day
        int sumpus[] = new int[activeStar + 1];
        double daya[] = new double[6];
        StringBuffer serr = new StringBuffer();
        // chk is the flag word for swe_calc_ut and takes a different value when chkTropical is
        // nonzero; calSumpusOneFromJD switches only when chkTropical is exactly 1.
        int chk = 256;
        if (chkTropical != 0) chk = 65792;
        for (int i = 1; i <= activeStar; i++) {
            sw.swe_calc_ut(t_ut, planetg[i], chk, daya, serr);
            // daya[0] is the longitude in degrees; multiplying by 3600 and casting truncates to
            // whole arcseconds, so 123.4567° becomes 444444.
            sumpus[i] = (int) (daya[0] * 3600);
            // daya[3], the speed-in-longitude slot of the result array, is scaled the same way.
            retroTemp[i] = (int) (daya[3] * 3600) ;
        }
        return sumpus;
    }

    /**
     * Builds the two calendar text blocks for one day column. For each star row A it collects hits
     * against rows B, sorts them, joins them as "A=hit#hit", and splits the groups between two
     * strings. chkSet picks the sort key: 0 by first star, bucket, angle and closeness, 1 by
     * second star, bucket, angle and orb text.
     */
    private String[] getAspectSingle(int day, int day2, int chkSet) {
        int i, j, k, starA, starB, maxStar, maxStar2, max_2_pi, max_pi = 81000, aspAng, aspAng2, orb;
        int va_zg, va_md, val1, val2, val3, valsp, valsp2;
        String starFont, strFont, strAs, strsum, strsort, strTemp1, strTemp2;
        String arrstr[] = new String[2];
        double dval;

        // max_pi is 22.5° in arcseconds and max_2_pi is 45°.
        max_2_pi = 2 * max_pi;
        maxStar = activeStar;
        maxStar2 = activeStar;
        arrstr[0] = "";
        arrstr[1] = "";

        strsum = "";

        // Row 0 is included here, so hits to the zero row show in the calendar.
        for (i = 0; i <= maxStar; i++) {
            arrMP.clear();
            arrSortMP.clear();
            strAs = "";
            starA = i;
            starFont = StarFont[starA][0];
            for (j = 1; j <= maxStar2; j++) {
                starB = j;
                // Rows up to 10 pair with every other row, so those pairs appear under both stars,
                // while rows above 10 pair only with higher rows. For A = 3, B runs over 1, 2 and
                // 4..18; for A = 12, only over 13..18.
                if (starB == starA && starB <= 10 || starB <= starA && starA > 10) {

                } else {
                    val1 = sumpusStar[starA][day];
                    val2 = sumpusStar[starB][day];

                    // Both longitudes are reduced modulo 22.5° (modulo 45° first, which doesn't
                    // change the result), so any multiple of 22.5° between them shows as a dial
                    // difference near 0 or near 81000.
                    val3 = val2 % max_2_pi;
                    val2 = val3 % max_pi;
                    val3 = val1 % max_2_pi;
                    val1 = val3 % max_pi;
                    va_md = val2 - val1;
                    aspAng = Math.abs(va_md);
                    // va_zg is the signed full-circle difference B − A, which picks the bucket and
                    // the exact aspect angle.
                    va_zg = sumpusStar[starB][day] - sumpusStar[starA][day];

                    // 8° (28800) is added before dividing by 22.5°, so a difference a little short
                    // of a multiple still lands on it. At 90° apart: (324000 + 28800) / 81000 =
                    // 4.35, floor 4.
                    dval = (Math.abs(va_zg) + 28800) / (double) max_pi;
                    aspAng2 = (int) (Math.floor(dval));

                    // Odd raw values (near odd multiples of 22.5°) all become bucket 9; even ones
                    // are halved, so 4 becomes bucket 2 and 16 becomes 8. A raw value above 16
                    // would need a difference beyond 1348200, which two longitudes in range cannot
                    // give.
                    if (aspAng2 % 2 == 1) aspAng2 = 9;
                    else {
                        if (aspAng2 > 16) aspAng2 = aspAng2 - 16;
                        aspAng2 = aspAng2 / 2;
                    }

                    orb = orbAspect[aspAng2];
                    // With the checkbox on, every bucket uses the 3660 arcsecond (1°01′) orb
                    // instead.
                    if (checkOrb.isChecked()) {
                        orb = 3660;
                    }

                    // A hit is a small dial difference, or one close to 81000 where the two
                    // reduced values sit on opposite sides of the 22.5° wrap. Example: 10° and
                    // 100.5° reduce to 36000 and 37800, a difference of 1800, inside bucket 2's
                    // 5700.
                    if (aspAng >= -orb && aspAng <= orb ||
                            aspAng >= max_pi - orb && aspAng <= max_pi + orb) {
                        // show table aspect
                        strFont = StarFont[starB][0];

                        // Exact aspect angle: the full-circle difference is normalised to
                        // 0..1296000 and rounded to the nearest 22.5° step by adding 40501 before
                        // the floor, then folded into 0..180°. For 92°: floor((331200 + 40501) /
                        // 81000) = 4, so valsp = 90° = 324000.
                        dval = va_zg * 1.0d;
                        if (dval < 0) dval = dval + 1296000;
                        valsp2 = (int) Math.floor((dval + 40501) / max_pi);
                        dval = 22.5d * valsp2;

                        valsp = (int) (dval * 3600);
                        if (dval > 180) valsp = Math.abs(valsp - 1296000);

                        // For a hit near 81000, val2 is moved across the wrap and the orb is
                        // remeasured from 81000. Example: 22° and 45.5° reduce to 79200 and 1800;
                        // aspAng 77400 is within bucket 9's 3900 of 81000, val2 becomes 82800, and
                        // aspAng becomes 3600 % 3900 = 3600.
                        if (va_md < 0) {
                            if (aspAng > orb) {
                                val2 = val2 + max_pi;
                                aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                            }
                        } else {
                            if (aspAng > orb) {
                                val2 = val2 - max_pi;
                                aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                            }
                        }
                        // The sign shows on which side of exact B lies: positive when B's dial
                        // value is past A's. In the example 82800 > 79200, so the orb stays +3600.
                        if (val2 < val1) aspAng = -aspAng;

                        strTemp1 = String.format("%s%s", strAspect[aspAng2], strFont);
                        strTemp2 = "";
                        // "!" goes only on buckets 0, 2, 4, 6 and 8 (multiples of 90°) within
                        // 1°01′, and never while the checkbox already narrows every orb.
                        if (Math.abs(aspAng) < 3660 && checkOrb.isChecked() == false) if (aspAng2 % 2 == 0) strTemp2 = "!";
                        strAs = strTemp1 + String.format("%s", strTemp2);

                        arrMP.add(strAs);
                        if (chkSet == 0) {
                            // 20000 − aspAng stays five digits for orbs under 10000 of either
                            // sign, so closer hits sort after wider ones within a group.
                            arrSortMP.add(String.format("%d%s%07d%05d", starA, strAspectSort[aspAng2], valsp, 20000 - aspAng));
                        } else if (chkSet == 1) {
                            strsort = sp2Zodiac(aspAng, 6);
                            // Zero-padded fields keep lexical order the same as numeric order.
                            arrSortMP.add(String.format("%02d%s%07d%s", starB, strAspectSort[aspAng2], valsp, strsort));
                        }
                    }
                }
            }
            // Hits and keys are paired by index, sorted by key, and only the hit strings are kept,
            // so arrMP and arrSortMP must have equal length.
            String[] arrStr = arrMP.toArray(new String[arrMP.size()]);
            String[] arrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
            String[][] arrStr2 = new String[arrSort.length][2];
            for (k = 0; k < arrSort.length; k++) {
                arrStr2[k][0] = arrSort[k];
                arrStr2[k][1] = arrStr[k];
            }
            Arrays.sort(arrStr2, new Comparator<String[]>() {
                @Override
                public int compare(final String[] entry1, final String[] entry2) {
                    return entry1[0].compareTo(entry2[0]);
                }
            });
            arrStr = new String[arrStr2.length];
            for (k = 0; k < arrStr2.length; k++) {
                arrStr[k] = arrStr2[k][1];
            }
            // Stars without hits add no group, so group positions in the split below count only
            // stars that have hits.
            if (arrStr.length > 0) {
                strsum += starFont + "=";
                for (int m = 0; m < arrStr.length; m++) {
                    strsum += arrStr[m];
                    if (m < arrStr.length - 1) strsum += "#";
                }
                strsum += "/";
            }
        }
        // Groups 0..5 go to the first block, the sixth without a trailing newline. Groups 6 on go
        // to the second block, where group 11 ends the lines and later groups follow on the same
        // line after two spaces. An empty strsum splits into one empty group, so the first block
        // then holds just a newline.
        String arrstr3[] = strsum.split("/");
        for (i = 0; i < arrstr3.length; i++) {
            if (i < 5) {
                arrstr[0] += arrstr3[i] + "\n";
            } else {
                if (i == 5) {
                    arrstr[0] += arrstr3[i];
                } else {
                    if (i < 11) {
                        arrstr[1] += arrstr3[i] + "\n";
                    } else {
                        if (i == 11) arrstr[1] += arrstr3[i];
                        else arrstr[1] += "  " + arrstr3[i];
                    }
                }
            }
        }
        return arrstr;
    }

    /**
     * Same calendar blocks for modes 0, 2 and 3: transit rows 1..10 against radix-based points
     * 0..21. The points are the radix rows, shifted by plus or minus the day's solar arc in modes
     * 2 and 3. setSumpusStar calls it only when chkChart is not 1.
     */
    private String[] getAspectSingleR(int day, int chkChart, int chkSet) {
        int i, j, k, starA, maxStar, maxStar2, max_2_pi, max_pi = 81000, aspAng, aspAng2, orb;
        int va_zg, va_md, val1, val2, val3, valsp, valsp2, hrmtest = 0;
        String starFont, strFont, strAs, strsum, strsort, strTemp1, strTemp2;
        String arrstr[] = new String[2];
        double dval;
        //
        max_2_pi = 2 * max_pi;
        maxStar = 10;
        maxStar2 = 18;
        arrstr[0] = "";
        arrstr[1] = "";
        strsum = "";

        for (i = 1; i <= maxStar; i++) {
            arrMP.clear();
            arrSortMP.clear();
            strAs = "";
            starA = i;
            starFont = StarFont[starA][0];

            // Runs to maxStar2 + 3 = 21, the last radix row copied in onCreate.
            for (j = 0; j <= maxStar2 + 3; j++) {
                // chkChart==0  Rd
                // chkChart==2  V1
                // chkChart==3  V2
                if (chkChart == 0) {
                    hrmtest = sumpusHarmonic[j][0];
                } else if (chkChart == 2) {
                    // The modulo keeps both shifted values in 0..1296000; the subtraction adds a
                    // full circle first, so it cannot go negative for inputs in range.
                    hrmtest = (sumpusHarmonic[j][0] + sumpusSolarArc[day]) % 1296000;
                } else if (chkChart == 3) {
                    hrmtest = (sumpusHarmonic[j][0] + 1296000 - sumpusSolarArc[day]) % 1296000;
                }

                val3 = hrmtest % max_2_pi;
                val2 = val3 % max_pi;
                val3 = sumpusStar[starA][day] % max_2_pi;
                val1 = val3 % max_pi;
                va_md = val2 - val1;
                aspAng = Math.abs(va_md);
                va_zg = hrmtest - sumpusStar[starA][day];


                dval = (Math.abs(va_zg) + 28800) / (double) max_pi;
                aspAng2 = (int) (Math.floor(dval));

                if (aspAng2 % 2 == 1) aspAng2 = 9;
                else {
                    if (aspAng2 > 16) aspAng2 = aspAng2 - 16;
                    aspAng2 = aspAng2 / 2;
                }

                orb = orbAspect[aspAng2];
                if (checkOrb.isChecked()) {
                    orb = 3660;
                }

                if ((aspAng >= -orb && aspAng <= orb) || (aspAng >= max_pi - orb && aspAng <= max_pi + orb)) {
                    // show table aspect
                    strFont = StarFont[j][2];
                    dval = va_zg * 1.0d;
                    if (dval < 0) dval = dval + 1296000;
                    valsp2 = (int) Math.floor((dval + 40501) / max_pi);
                    dval = 22.5d * valsp2;
                    valsp = (int) (dval * 3600);
                    if (dval > 180) valsp = Math.abs(valsp - 1296000);

                    if (va_md < 0) {
                        if (aspAng > orb) {
                            val2 = val2 + max_pi;
                            aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                        }
                    } else {
                        if (aspAng > orb) {
                            val2 = val2 - max_pi;
                            aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                        }
                    }
                    if (val2 < val1) aspAng = -aspAng;

                    strTemp1 = String.format("%s%s", strAspect[aspAng2], strFont);
                    strTemp2 = "";
                    if (Math.abs(aspAng) < 3660 && checkOrb.isChecked() == false) if (aspAng2 % 2 == 0) strTemp2 = "!";
                    strAs = strTemp1 + strTemp2;

                    arrMP.add(strAs);
                    if (chkSet == 0) {
                        arrSortMP.add(String.format("%d%s%07d%05d", starA, strAspectSort[aspAng2], valsp, 20000 - aspAng));
                    } else if (chkSet == 1) {
                        strsort = sp2Zodiac(aspAng, 6);
                        arrSortMP.add(String.format("%02d%s%07d%s", j, strAspectSort[aspAng2], valsp, strsort));
                    }


                }
            }
            String[] arrStr = arrMP.toArray(new String[arrMP.size()]);
            String[] arrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
            String[][] arrStr2 = new String[arrSort.length][2];
            for (k = 0; k < arrSort.length; k++) {
                arrStr2[k][0] = arrSort[k];
                arrStr2[k][1] = arrStr[k];
            }
            Arrays.sort(arrStr2, new Comparator<String[]>() {
                @Override
                public int compare(final String[] entry1, final String[] entry2) {
                    return entry1[0].compareTo(entry2[0]);
                }
            });
            arrStr = new String[arrStr2.length];
            for (k = 0; k < arrStr2.length; k++) {
                arrStr[k] = arrStr2[k][1];
            }

            if (arrStr.length > 0) {
                // The chart marker follows the transit's "=", so each group shows which mode it
                // belongs to.
                strsum += starFont + "=" + starTypeFont[chkChart];

                for (int m = 0; m < arrStr.length; m++) {
                    strsum += arrStr[m];
                    if (m < arrStr.length - 1) strsum += "#";
                }
                strsum += "/";
            }
        }
        // Here groups 0..4 go to the first block and all others to the second, one per line, the
        // last without a newline.
        String arrstr3[] = strsum.split("/");
        for (i = 0; i < arrstr3.length; i++) {
            if (i < 4) {
                arrstr[0] += arrstr3[i] + "\n";
            } else {
                if (i == 4) {
                    arrstr[0] += arrstr3[i];
                } else {
                    if (i < arrstr3.length - 1) {
                        arrstr[1] += arrstr3[i] + "\n";
                    } else {
                        arrstr[1] += arrstr3[i];
                    }
                }
            }
        }
        return arrstr;
    }

    /**
     * Checks one transit pair (as, af) against every day column of the month and lists each day
     * the pair is within orb of the bucket that day's difference falls in. It puts the list in
     * lvData2 and opens that panel. Each line ends "=glyphs!day!dayMark!A!B!bucket", and only the
     * part before "=" is displayed.
     */
    private void getAspectDailyDetail(int as, int af, int as2, int chkSet) {
        // chkSet=0  aspect order
        // chkSet=1  ZodiacValue order
        int i, j, k, starA, starB, max_2_pi, max_pi = 81000, aspAng, aspAng2, orb;
        int va_zg, va_md, val1, val2, val3, valsp, valsp2, starASort, starBSort, dayMark;
        String starFont, strAs, strFont, strTemp2;
        String arrstr[] = new String[2];
        double dval;

        max_2_pi = 2 * max_pi;

        arrMP.clear();
        arrSortMP.clear();
        String[] arrStr, arrSort;
        String[][] arrStr2;
        // Columns 1..daymonth; column i − 1 supplies the previous value for calRetro, so day 1
        // reads column 0.
        for (i = 1; i <= daymonth; i++) {
            strFont = "";
            // Both inner loops run exactly once; they only bind starA and starB.
            for (j = as; j <= as; j++) {
                starA = j;
                starFont = StarFont[starA][0];
                for (k = af; k <= af; k++) {
                    starB = k;
                    val1 = sumpusStar[starA][i];
                    val2 = sumpusStar[starB][i];
                    val3 = val2 % max_2_pi;
                    val2 = val3 % max_pi;
                    val3 = val1 % max_2_pi;
                    val1 = val3 % max_pi;
                    va_md = val2 - val1;
                    aspAng = Math.abs(va_md);
                    va_zg = sumpusStar[starB][i] - sumpusStar[starA][i];
                    dval = (Math.abs(va_zg) + 28800) / (double) max_pi;
                    aspAng2 = (int) (Math.floor(dval));

                    if (aspAng2 % 2 == 1) aspAng2 = 9;
                    else {
                        if (aspAng2 > 16) aspAng2 = aspAng2 - 16;
                        aspAng2 = aspAng2 / 2;
                    }

                    orb = orbAspect[aspAng2];
                    if (checkOrb.isChecked()) {
                        orb = 3660;
                    }

                    boolean chkDisplay = false;
                    if (aspAng >= -orb && aspAng <= orb) chkDisplay = true;
                    if (aspAng >= max_pi - orb && aspAng <= max_pi + orb) chkDisplay = true;

                    if (chkDisplay) {
                        // show table aspect
                        dval = va_zg * 1.0d;
                        if (dval < 0) dval = dval + 1296000;
                        valsp2 = (int) Math.floor((dval + 40501) / max_pi);
                        dval = 22.5d * valsp2;
                        valsp = (int) (dval * 3600);
                        if (dval > 180) valsp = Math.abs(valsp - 1296000);

                        if (va_md < 0) {
                            if (aspAng > orb) {
                                val2 = val2 + max_pi;
                                aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                            }
                        } else {
                            if (aspAng > orb) {
                                val2 = val2 - max_pi;
                                aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                            }
                        }
                        if (val2 < val1) aspAng = -aspAng;

                        strTemp2 = "";
                        starASort = starA;
                        if (starA == 0) starASort = 20;  // Aries point sorts last
                        starBSort = starB;
                        // Rows within 1°01′ of a multiple-of-90° bucket get "!" and record their
                        // day in dayMark; all others get "##" and dayMark 0.
                        if (Math.abs(aspAng) < 3660 && checkOrb.isChecked() == false) {
                            if (aspAng2 % 2 == 0) {
                                strTemp2 = "!";
                                strFont = StarFont[starB][0];
                                dayMark = i;
                            } else {
                                strTemp2 = "##";
                                strFont = StarFont[starB][0];
                                dayMark = 0;
                            }
                        } else {
                            strTemp2 = "##";
                            strFont = StarFont[starB][0];
                            dayMark = 0;
                        }

                        // Retrograde flags compare the previous column with this one.
                        int calRetro1 = calRetro(starA, sumpusStar[starA][i - 1], sumpusStar[starA][i]);
                        int calRetro2 = calRetro(starB, sumpusStar[starB][i - 1], sumpusStar[starB][i]);

                        // Display part: pair glyphs and aspect, both positions with their
                        // retrograde marks from getRetroD, the signed orb, then the date.
                        strAs = String.format(" %s%s%s", starFont, strAspect[aspAng2], strFont + strTemp2);
                        strAs += String.format(" %s%s %s%s %s", sp2Zodiac(sumpusStar[starA][i], 0), getRetroD(calRetro1), sp2Zodiac(sumpusStar[starB][i], 0), getRetroD(calRetro2), sp2Zodiac(aspAng, 6));
                        strAs += String.format("   %02d/%02d/%04d", i, dtime[1], dtime[2]);
                        // Key part after "=": glyphs, day, dayMark, both rows and the bucket,
                        // separated by "!".
                        strAs += String.format("=%s%s%s!%d!%d!%d!%d!%d", starFont, strAspect[aspAng2], StarFont[starB][0], i, dayMark, starA, starB, aspAng2);

                        arrMP.add(strAs);
                        // The pair is fixed, so both key shapes order the rows by day; the padded
                        // fields keep that order numeric.
                        if (chkSet == 0) {
                            arrSortMP.add(String.format("%2d%2d%2d %s%05d", starASort, starBSort, i, strAs, valsp));
                        } else if (chkSet == 1) {
                            arrSortMP.add(String.format("%2d%2d%2d %s%05d", starBSort, starASort, i, strAs, valsp));
                        }

                    }
                }
            }
        }
        arrStr = arrMP.toArray(new String[arrMP.size()]);
        arrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        arrStr2 = new String[arrSort.length][2];
        for (k = 0; k < arrSort.length; k++) {
            arrStr2[k][0] = arrSort[k];
            arrStr2[k][1] = arrStr[k];
        }
        Arrays.sort(arrStr2, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });
        arrStr = new String[arrStr2.length];
        for (k = 0; k < arrStr2.length; k++) {
            arrStr[k] = arrStr2[k][1];
        }

        // Only the display part before "=" reaches the list; the lvData2 click then reads the date
        // as the last token.
        ArrayList<String> mylist = new ArrayList<String>();
        for (i = 0; i < arrStr.length; i++) {
            arrstr = arrStr2[i][1].split("=");
            mylist.add(arrstr[0]);
        }

        // Rows use the first astro face in dark gray.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, mylist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(R.id.text1);
                /* apply fonts to the text */
                textView.setTextColor(Color.DKGRAY);
                textView.setTypeface(fonts[0]);
                return view;
            }
        };
        lvData2.setAdapter(adapter);

        lyDaily2.setVisibility(View.VISIBLE);
    }

    /**
     * Month list for one transit row against one radix-based point in mode chkChart (0 radix, 2
     * plus arc, 3 minus arc). The point is recomputed for each day because the solar arc changes
     * daily.
     */
    private void getAspectDailyDetailR(int as, int af, int chkChart, int chkSet) {
        // chkSet=0  aspect order
        // chkSet=1  ZodiacValue order
        int i, j, k, starA, starB, max_2_pi, max_pi = 81000, aspAng, aspAng2, orb;
        int va_zg, va_md, val1, val2, val3, valsp, valsp2, dayMark, hrmtest = 0;
        String starFont, strAs, strFont, strTemp2;
        String arrstr[] = new String[2];
        double dval;

        max_2_pi = 2 * max_pi;
        arrstr[0] = "";
        arrstr[1] = "";

        arrMP.clear();
        arrSortMP.clear();

        String[] arrStr, arrSort;
        String[][] arrStr2;
        for (i = 1; i <= daymonth; i++) {
            strFont = "";
            for (j = as; j <= as; j++) {
                starA = j;
                starFont = StarFont[starA][0];
                for (k = af; k <= af; k++) {
                    starB = k;

                    // chkChart==0  Rd
                    // chkChart==2  V1 = Solar arc +
                    // chkChart==3  V2 = Solar arc -
                    if (chkChart == 0) {
                        hrmtest = sumpusHarmonic[starB][0];
                    } else if (chkChart == 2) {
                        hrmtest = (sumpusHarmonic[starB][0] + sumpusSolarArc[i]) % 1296000;
                    } else if (chkChart == 3) {
                        hrmtest = (sumpusHarmonic[starB][0] + 1296000 - sumpusSolarArc[i]) % 1296000;
                    }

                    val1 = sumpusStar[starA][i];
                    // The radix-based value takes the place of the second star's longitude in the
                    // same dial arithmetic.
                    val2 = hrmtest;
                    val3 = val2 % max_2_pi;
                    val2 = val3 % max_pi;
                    val3 = val1 % max_2_pi;
                    val1 = val3 % max_pi;
                    va_md = val2 - val1;
                    aspAng = Math.abs(va_md);
                    va_zg = hrmtest - sumpusStar[starA][i];
                    dval = (Math.abs(va_zg) + 28800) / (double) max_pi;
                    aspAng2 = (int) (Math.floor(dval));

                    if (aspAng2 % 2 == 1) aspAng2 = 9;
                    else {
                        if (aspAng2 > 16) aspAng2 = aspAng2 - 16;
                        aspAng2 = aspAng2 / 2;
                    }

                    orb = orbAspect[aspAng2];
                    if (checkOrb.isChecked()) {
                        orb = 3660;
                    }

                    boolean chkDisplay = false;
                    if (aspAng >= -orb && aspAng <= orb) chkDisplay = true;
                    if (aspAng >= max_pi - orb && aspAng <= max_pi + orb) chkDisplay = true;

                    if (chkDisplay) {
                        // show table aspect
                        dval = va_zg * 1.0d;
                        if (dval < 0) dval = dval + 1296000;
                        valsp2 = (int) Math.floor((dval + 40501) / max_pi);
                        dval = 22.5d * valsp2;
                        valsp = (int) (dval * 3600);
                        if (dval > 180) valsp = Math.abs(valsp - 1296000);

                        if (va_md < 0) {
                            if (aspAng > orb) {
                                val2 = val2 + max_pi;
                                aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                            }
                        } else {
                            if (aspAng > orb) {
                                val2 = val2 - max_pi;
                                aspAng = getCalAspect(Math.abs(aspAng - max_pi), orb);
                            }
                        }
                        if (val2 < val1) aspAng = -aspAng;

                        strTemp2 = "";
                        if (Math.abs(aspAng) < 3660 && checkOrb.isChecked() == false) {
                            if (aspAng2 % 2 == 0) {
                                strTemp2 = "!";
                                strFont = StarFont[starB][2];
                                dayMark = i;
                            } else {
                                strTemp2 = "##";
                                strFont = StarFont[starB][2];
                                dayMark = 0;
                            }
                        } else {
                            strTemp2 = "##";
                            strFont = StarFont[starB][2];
                            dayMark = 0;
                        }
                        int calRetro1 = calRetro(starA, sumpusStar[starA][i-1], sumpusStar[starA][i]);
                        // starTypeFont[chkChart] marks which chart the point comes from.
                        strAs = String.format(" %s%s%s", starFont, strAspect[aspAng2], strFont + starTypeFont[chkChart] + strTemp2);
                        // Only the transit row gets a retrograde glyph, from getRetro.
                        strAs += String.format(" %s%s %s %s", sp2Zodiac(sumpusStar[starA][i], 0), getRetro(calRetro1), sp2Zodiac(hrmtest, 0), sp2Zodiac(aspAng, 6));
                        strAs += String.format("   %02d/%02d/%04d", i, dtime[1], dtime[2]);
                        strAs += String.format("=%s%s%s!%d!%d!%d!%d!%d", starFont, strAspect[aspAng2], StarFont[starB][2], i, dayMark, starA, starB, aspAng2);
                        arrMP.add(strAs);
                        if (chkSet == 0) {
                            arrSortMP.add(String.format("%2d%2d%2d %s%05d", starA, starB, i, strAs, valsp));
                        } else if (chkSet == 1) {
                            // chkSet 1 builds a different key shape: second row, bucket code,
                            // angle and orb text; the row click here passes 0.
                            arrSortMP.add(String.format("%02d%s%07d%s", starB, strAspectSort[aspAng2], valsp, sp2Zodiac(aspAng, 6)));
                        }
                    }
                }

            }
        }

        arrStr = arrMP.toArray(new String[arrMP.size()]);
        arrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        arrStr2 = new String[arrSort.length][2];
        for (k = 0; k < arrSort.length; k++) {
            arrStr2[k][0] = arrSort[k];
            arrStr2[k][1] = arrStr[k];
        }

        Arrays.sort(arrStr2, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });
        arrStr = new String[arrStr2.length];
        for (k = 0; k < arrStr2.length; k++) {
            arrStr[k] = arrStr2[k][1];
        }
        ArrayList<String> mylist = new ArrayList<String>();
        ArrayList<String> myValue = new ArrayList<String>();
        for (i = 0; i < arrStr.length; i++) {
            arrstr = arrStr2[i][1].split("=");
            mylist.add(arrstr[0]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, mylist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(R.id.text1);
                /* apply fonts to the text */
                textView.setTextColor(Color.DKGRAY);
                textView.setTypeface(fonts[0]);
                return view;
            }
        };
        lvData2.setAdapter(adapter);
        lyDaily2.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the daily panel for transit-to-transit mode with every pair that is within its
     * bucket's orbAspect orb on column day. Each row shows positions, signed orb and the run of
     * days in the month around the hit from getAspectSingleMonth. The checkbox doesn't narrow orbs
     * here. arrI2 receives each row's key in display order.
     */
    private void getAspectSingleDay(int day, int chkSet) {
        int i, j, k, starA, starB, maxStar, maxStar2, max_2_pi, max_pi = 81000, aspAng, aspAng2;
        int va_zg, va_md, val1, val2, val3, valsp, valsp2, starASort, starBSort;
        String starFont, strAs, strFont, strTemp2;
        String arrstr[] = new String[2];
        double dval;

        maxStar = activeStar;
        maxStar2 = activeStar;

        max_2_pi = 2 * max_pi;
        arrstr[0] = "";
        arrstr[1] = "";

        arrMP.clear();
        arrSortMP.clear();
        for (i = 0; i <= maxStar; i++) {
            starA = i;
            starFont = StarFont[starA][0];
            for (j = 1; j <= maxStar2; j++) {
                starB = j;
                // Skipping B ≤ A lists each unordered pair once, and row 0 pairs with every star.
                if (starB <= starA) continue;
                val1 = sumpusStar[starA][day];
                val2 = sumpusStar[starB][day];
                val3 = val2 % max_2_pi;
                val2 = val3 % max_pi;
                val3 = val1 % max_2_pi;
                val1 = val3 % max_pi;
                va_md = val2 - val1;
                aspAng = Math.abs(va_md);

                va_zg = sumpusStar[starB][day] - sumpusStar[starA][day];
                dval = (Math.abs(va_zg) + 28800) / (double) max_pi;
                aspAng2 = (int) (Math.floor(dval));

                if (aspAng2 % 2 == 1) aspAng2 = 9;
                else {
                    if (aspAng2 > 16) aspAng2 = aspAng2 - 16;
                    aspAng2 = aspAng2 / 2;
                }

                boolean chkDisplay = false;
                if (aspAng >= -orbAspect[aspAng2] && aspAng <= orbAspect[aspAng2]) chkDisplay = true;
                if (aspAng >= max_pi - orbAspect[aspAng2] && aspAng <= max_pi + orbAspect[aspAng2]) chkDisplay = true;

                if (chkDisplay) {
                    // show table aspect
                    dval = va_zg * 1.0d;
                    if (dval < 0) dval = dval + 1296000;
                    valsp2 = (int) Math.floor((dval + 40501) / max_pi);
                    dval = 22.5d * valsp2;
                    valsp = (int) (dval * 3600);
                    if (dval > 180) valsp = Math.abs(valsp - 1296000);

                    if (va_md < 0) {
                        if (aspAng > orbAspect[aspAng2]) {
                            val2 = val2 + max_pi;
                            aspAng = getCalAspect(Math.abs(aspAng - max_pi), orbAspect[aspAng2]);
                        }
                    } else {
                        if (aspAng > orbAspect[aspAng2]) {
                            val2 = val2 - max_pi;
                            aspAng = getCalAspect(Math.abs(aspAng - max_pi), orbAspect[aspAng2]);
                        }
                    }
                    if (val2 < val1) aspAng = -aspAng;

                    strTemp2 = "";
                    starASort = starA;
                    if (starA == 0) starASort = 20;  // Aries point sorts last
                    starBSort = starB;
                    // "!" marks multiples of 90° within 1°01′; everything else gets "##".
                    if (Math.abs(aspAng) < 3660 && aspAng2 % 2 == 0) {
                        strTemp2 = "!";
                        strFont = StarFont[starB][0];
                    } else {
                        strTemp2 = "##";
                        strFont = StarFont[starB][0];
                    }
                    strAs = String.format(" %s%s%s", starFont, strAspect[aspAng2], strFont + strTemp2);
                    strAs += String.format(" %s %s %s", sp2Zodiac(sumpusStar[starA][day], 0), sp2Zodiac(sumpusStar[starB][day], 0), sp2Zodiac(aspAng, 6));
                    // getAspectSingleMonth returns "dd-dd", which together with month and year
                    // gives a range such as "03-07/mm/yyyy"; with no run found it returns "-".
                    strAs += "   " + getAspectSingleMonth(starA, starB, day, aspAng2) + String.format("/%02d/%04d", dtime[1], dtime[2]);
                    strAs += String.format("=%d!%d!%d", starA, starB, aspAng2);

                    arrMP.add(strAs);
                    // 0 sorts by first star, 1 by second star; the day is the same for every row,
                    // so the hit text decides after the star rows.
                    if (chkSet == 0) {
                        arrSortMP.add(String.format("%2d%2d%2d %s%05d", starASort, starBSort, day, strAs, valsp));
                    } else {
                        arrSortMP.add(String.format("%2d%2d%2d %s%05d", starBSort, starASort, day, strAs, valsp));
                    }
                }
            }
        }

        String[] arrStr = arrMP.toArray(new String[arrMP.size()]);
        String[] arrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] arrStr2 = new String[arrSort.length][2];

        for (k = 0; k < arrSort.length; k++) {
            arrStr2[k][0] = arrSort[k];
            arrStr2[k][1] = arrStr[k];
        }
        Arrays.sort(arrStr2, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });
        // Each sorted hit is split at "=": the display text goes to the list and the key to arrI2,
        // so positions in both stay aligned.
        ArrayList<String> mylist = new ArrayList<String>();
        ArrayList<String> mylist2 = new ArrayList<String>();
        for (i = 0; i < arrStr.length; i++) {
            String[] arrTemp = arrStr2[i][1].split("=");
            mylist.add(arrTemp[0]);
            mylist2.add(arrTemp[1]);
        }

        arrI2 = mylist2.toArray(new String[mylist2.size()]);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, mylist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(R.id.text1);
                /* apply fonts to the text */
                textView.setTextColor(Color.DKGRAY);
                textView.setTypeface(astromono);
                return view;
            }
        };
        lvData.setAdapter(adapter);
    }

    /**
     * Daily panel for modes 0, 2 and 3: transit rows 1..10 against radix-based points shifted by
     * the day's solar arc, with the run of days from getAspectSingleMonthR.
     */
    private void getAspectSingleDayR(int day, int chkChart, int chkSet) {
        int i, j, k, starA, starB, max_2_pi, max_pi = 81000, aspAng, aspAng2;
        int va_zg, va_md, val1, val2, val3, valsp, valsp2, hrmtest = 0;
        String starFont, strAs, strFont, strTemp2;
        String arrstr[] = new String[2];
        double dval;

        max_2_pi = 2 * max_pi;

        arrstr[0] = "";
        arrstr[1] = "";

        arrMP.clear();
        arrSortMP.clear();
        for (i = 1; i <= 10; i++) {
            starA = i;
            starFont = StarFont[starA][0];
            // Points run from 1 to 21, so radix row 0 is left out of this panel, though the
            // calendar blocks include it.
            for (j = 1; j <= 21; j++) {
                starB = j;
                // chkChart==0  Rd
                // chkChart==2  V1 = Solar arc +
                // chkChart==3  V2 = Solar arc -

                if (chkChart == 0) {
                    hrmtest = sumpusHarmonic[starB][0];
                } else if (chkChart == 2) {
                    hrmtest = (sumpusHarmonic[starB][0] + sumpusSolarArc[day]) % 1296000;
                } else if (chkChart == 3) {
                    hrmtest = (sumpusHarmonic[starB][0] + 1296000 - sumpusSolarArc[day]) % 1296000;
                }

                val1 = sumpusStar[starA][day];
                val2 = hrmtest;
                val3 = val2 % max_2_pi;
                val2 = val3 % max_pi;
                val3 = val1 % max_2_pi;
                val1 = val3 % max_pi;
                va_md = val2 - val1;
                aspAng = Math.abs(va_md);
                va_zg = hrmtest - sumpusStar[starA][day];

                dval = (Math.abs(va_zg) + 28800) / (double) max_pi;
                aspAng2 = (int) (Math.floor(dval));

                if (aspAng2 % 2 == 1) aspAng2 = 9;
                else {
                    if (aspAng2 > 16) aspAng2 = aspAng2 - 16;
                    aspAng2 = aspAng2 / 2;
                }
                boolean chkDisplay = false;
                if (aspAng >= -orbAspect[aspAng2] && aspAng <= orbAspect[aspAng2]) chkDisplay = true;
                if (aspAng >= max_pi - orbAspect[aspAng2] && aspAng <= max_pi + orbAspect[aspAng2]) chkDisplay = true;

                if (chkDisplay) {
                    // show table aspect
                    dval = va_zg * 1.0d;
                    if (dval < 0) dval = dval + 1296000;
                    valsp2 = (int) Math.floor((dval + 40501) / max_pi);
                    dval = 22.5d * valsp2;
                    valsp = (int) (dval * 3600);
                    if (dval > 180) valsp = Math.abs(valsp - 1296000);

                    if (va_md < 0) {
                        if (aspAng > orbAspect[aspAng2]) {
                            val2 = val2 + max_pi;
                            aspAng = getCalAspect(Math.abs(aspAng - max_pi), orbAspect[aspAng2]);
                        }
                    } else {
                        if (aspAng > orbAspect[aspAng2]) {
                            val2 = val2 - max_pi;
                            aspAng = getCalAspect(Math.abs(aspAng - max_pi), orbAspect[aspAng2]);
                        }
                    }
                    if (val2 < val1) aspAng = -aspAng;

                    strTemp2 = "";
                    if (Math.abs(aspAng) < 3660 && aspAng2 % 2 == 0) {
                        strTemp2 = "!";
                        strFont = StarFont[starB][2];
                    } else {
                        strTemp2 = "##";
                        strFont = StarFont[starB][2];
                    }

                    strAs = String.format(" %s%s%s", starFont, strAspect[aspAng2], strFont + starTypeFont[chkChart] + strTemp2);
                    strAs += String.format(" %s %s %s", sp2Zodiac(sumpusStar[starA][day], 5), sp2Zodiac(hrmtest, 5), sp2Zodiac(aspAng, 6));
                    // getAspectSingleMonthR finds the run for this transit and point, shifting the
                    // point by each day's own arc.
                    strAs += "  " + getAspectSingleMonthR(starA, starB, day, aspAng2, chkChart) + String.format("/%02d/%04d", dtime[1], dtime[2]);
                    strAs += String.format("=%d!%d!%d", starA, starB, aspAng2);

                    arrMP.add(strAs);
                    if (chkSet == 0) {
                        arrSortMP.add(String.format("%2d%2d%2d %s%05d", starA, starB, day, strAs, valsp));
                    } else {
                        arrSortMP.add(String.format("%2d%2d%2d %s%05d", starB, starA, day, strAs, valsp));
                    }
                }
            }
        }

        String[] arrStr = arrMP.toArray(new String[arrMP.size()]);
        String[] arrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] arrStr2 = new String[arrSort.length][2];
        for (k = 0; k < arrSort.length; k++) {
            arrStr2[k][0] = arrSort[k];
            arrStr2[k][1] = arrStr[k];
        }
        Arrays.sort(arrStr2, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });
        ArrayList<String> mylist = new ArrayList<String>();
        ArrayList<String> mylist2 = new ArrayList<String>();
        for (i = 0; i < arrStr.length; i++) {
            String[] arrTemp = arrStr2[i][1].split("=");
            mylist.add(arrTemp[0]);
            mylist2.add(arrTemp[1]);
        }

        arrI2 = mylist2.toArray(new String[mylist2.size()]);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, mylist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(R.id.text1);
                /* apply fonts to the text */
                textView.setTextColor(Color.DKGRAY);
                textView.setTypeface(astromono);
                return view;
            }
        };
        lvData.setAdapter(adapter);
    }

    /**
     * Scans columns 1..daymonth for days when rows si and sj fall in bucket sk and within its
     * orbAspect orb. It returns the first and last day of the run that covers the selected day as
     * "dd-dd". Days in another bucket are skipped without touching a run, a single out-of-orb day
     * inside a run is bridged, and a run closes on the second out-of-orb day.
     */
    private String getAspectSingleMonth(int si, int sj, int day, int sk) {
        int aj, ak, starA, starB, aspList, max_2_pi, max_pi = 81000, orb;
        int va_zg, val1, val2, val3, valsp;
        int arrMonth[] = {0, 0};  // first and last day of the current aspect period

        String strsum2monA = "", strsum2monB = "";
        int chkMax = 0;
        boolean chkend = false;

        max_2_pi = 2 * max_pi;
        aj = sk;

        for (ak = 1; ak <= daymonth; ak++) {
            starA = sumpusStar[si][ak];
            starB = sumpusStar[sj][ak];

            val1 = starA % max_2_pi;
            val2 = val1 % max_pi;

            val1 = starB % max_2_pi;
            val3 = val1 % max_pi;

            va_zg = val3 - val2;
            valsp = Math.abs(va_zg);

            // Same bucket rule as the aspect builders; integer division already floors this
            // nonnegative value.
            val2 = (int) ((Math.abs(starB - starA) + 28800) / max_pi);
            aspList = (int) Math.floor(val2);
            if (aspList % 2 == 1) aspList = 9;
            else {
                if (aspList > 16) aspList = aspList - 16;
                aspList = aspList / 2;
            }
            // Only days in the requested bucket count toward a run.
            if (aspList == aj) {
                orb = orbAspect[aspList];
                // valsp is nonnegative, so the first test reduces to valsp <= orb.
                if (valsp >= -orb && valsp <= orb || valsp >= max_pi - orb && valsp <= max_pi + orb) {
                    chkMax++;
                    // The first day of a run sets the start, and every in-orb day moves the end
                    // forward.
                    if (chkMax == 1) {
                        strsum2monB = String.format("%02d", ak);
                        arrMonth[0] = ak;
                    }
                    if (chkMax >= 1) {
                        strsum2monA = String.format("%02d", ak);
                        arrMonth[1] = ak;
                    }
                    chkend = true;
                } else if (chkMax > 0 && chkend == false) {
                    // keep the period that contains the selected day
                    if (day >= arrMonth[0] && day <= arrMonth[1]) {
                        // The selected day lies inside the run just closed, so its bounds are the
                        // answer.
                        break;
                    }
                    arrMonth[0] = 0;
                    arrMonth[1] = 0;
                    chkMax = 0;
                } else {
                    // The first out-of-orb day after a run only clears chkend, so an in-orb day
                    // right after continues the run. Example: in orb on days 3..5, out on 6, in on
                    // 7, out on 8 and 9 gives "03-07", closed on day 9.
                    chkend = false;
                }
            }
        }
        // With no in-orb day at all, both parts are empty and the result is "-".
        return strsum2monB + "-" + strsum2monA;
    }

    /**
     * Same run search for transit row si against radix-based point sj in mode chkChart, with the
     * point shifted by the solar arc of each scanned day.
     */
    private String getAspectSingleMonthR(int si, int sj, int day, int sk, int chkChart) {
        int aj, ak, starA, starB, aspList, max_2_pi, max_pi = 81000, orb, hrmtest = 0;
        int va_zg, val1, val2, val3, valsp;
        int arrMonth[] = {0, 0};  // first and last day of the current aspect period

        String strsum2monA = "", strsum2monB = "";
        int chkMax = 0;
        boolean chkend = false;

        max_2_pi = 2 * max_pi;
        aj = sk;

        for (ak = 1; ak <= daymonth; ak++) {

            // chkChart==0  Rd
            // chkChart==2  V1 = Solar arc +
            // chkChart==3  V2 = Solar arc -
            if (chkChart == 0) {
                hrmtest = sumpusHarmonic[sj][0];
            } else if (chkChart == 2) {
                hrmtest = (sumpusHarmonic[sj][0] + sumpusSolarArc[ak]) % 1296000;
            } else if (chkChart == 3) {
                hrmtest = (sumpusHarmonic[sj][0] + 1296000 - sumpusSolarArc[ak]) % 1296000;
            }

            starA = sumpusStar[si][ak];
            starB = hrmtest;

            val1 = starA % max_2_pi;
            val2 = val1 % max_pi;

            val1 = starB % max_2_pi;
            val3 = val1 % max_pi;

            va_zg = val3 - val2;
            valsp = Math.abs(va_zg);

            val2 = (int) ((Math.abs(hrmtest - starA) + 28800) / max_pi);
            aspList = (int) Math.floor(val2);
            if (aspList % 2 == 1) aspList = 9;
            else {
                if (aspList > 16) aspList = aspList - 16;
                aspList = aspList / 2;
            }
            if (aspList == aj) {
                orb = orbAspect[aspList];
                if (valsp >= -orb && valsp <= orb || valsp >= max_pi - orb && valsp <= max_pi + orb) {
                    chkMax++;
                    if (chkMax == 1) {
                        strsum2monB = String.format("%02d", ak);
                        arrMonth[0] = ak;
                    }
                    if (chkMax >= 1) {
                        strsum2monA = String.format("%02d", ak);
                        arrMonth[1] = ak;
                    }
                    chkend = true;
                } else if (chkMax > 0 && chkend == false) {
                    // keep the period that contains the selected day
                    if (day >= arrMonth[0] && day <= arrMonth[1]) {
                        break;
                    }
                    arrMonth[0] = 0;
                    arrMonth[1] = 0;
                    chkMax = 0;
                } else {
                    chkend = false;
                }
            }
        }
        return strsum2monB + "-" + strsum2monA;
    }

    /**
     * Longitude of one body in whole arcseconds at a UT Julian day, without speed; it switches to
     * sidereal only when chkTropical equals 1.
     */
    private int calSumpusOneFromJD(SwissEph sw, int planet, double t_ut) {
        // t_ut = Julian Day
        int result = 0;
        int chk;
        double daya[] = new double[6];
        StringBuffer serr = new StringBuffer();
        chk = 0;
        if (chkTropical == 1) chk = SweConst.SEFLG_SIDEREAL;
        sw.swe_calc_ut(t_ut, planet, chk, daya, serr);
        result = (int) (daya[0] * 3600);
        return result;
    }

    /**
     * Elapsed days since the radix are divided by DofY, and the planetg[1] longitude is taken at
     * that many days after the radix. The result is that longitude minus radix row 3. Example:
     * 36524.2199 days after the radix gives jdtemp = julianradix + 100.
     */
    private int getSolarArc(double julian, double julian2) {
        // julian = radix
        // julian2 = transit day
        int spval = 0, spval2 = 0, spret = 0;
        double jdtemp;

        jdtemp= julian + ((julian2-julian)/DofY);
        spval=calSumpusOneFromJD(sw, planetg[1], jdtemp);
        // Adding 1296000 before the modulo keeps the difference nonnegative for values in range.
        spval2 = (1296000+spval-sumpusHarmonic[3][0] )%1296000;
        spret = spval2;
        return spret;
    }

    /**
     * Describes what changed during one day. Stars whose sign glyph differs between columns dayBef
     * and day appear as "star sign>sign"; then stars 3..activeStar whose classic retrograde state
     * changed appear with the new state's glyph. Entries are separated by newlines, and an empty
     * string means nothing changed.
     */
    private String getStarZodiac(int dayBef, int day) {
        String result = "";
        String strZodB, strZenB;
        int i, count = 0, chkStar = 1;

        for (i = chkStar; i <= activeStar; i++) {
            strZodB = ZodiacFont[sp2Zodi(sumpusStar[i][dayBef])][0];
            strZenB = ZodiacFont[sp2Zodi(sumpusStar[i][day])][0];
            if (strZodB.equals(strZenB)) {

            } else {
                if (count > 0) result += "\n";
                result += StarFont[i][0] + strZodB + ">" + strZenB;
                count++;
            }
        }
        // Retrograde changes are checked from row 3 on; rows 1 and 2 are not checked.
        for (i = 3; i <= activeStar; i++) {
            // Global.calRetrogradeClassic maps a row and its speed to a state number that getRetro
            // turns into a glyph.
            int retroBef = Global.calRetrogradeClassic(i, sumpusRetro[i][dayBef], 0);
            int retroNow = Global.calRetrogradeClassic(i, sumpusRetro[i][day], 0);
            if (retroBef == retroNow) {

            } else {
                if (count > 0) result += "\n";
                result += StarFont[i][0] + getRetro(retroNow) + "    ";
                count++;
            }
        }
        return result;
    }

    /**
     * Maps states 0..3 to a glyph character; any other state gives an empty string.
     */
    private String getRetro(int retro) {
        String strPos = "";
        switch (retro) {
            case 0:
                strPos = String.valueOf(Character.toChars(213));
                break;
            case 1:
                strPos = String.valueOf(Character.toChars(215));
                break;
            case 2:
                strPos = String.valueOf(Character.toChars(214));
                break;
            case 3:
                strPos = String.valueOf(Character.toChars(217));
                break;
        }
        return strPos;
    }
    /**
     * Like getRetro, but state 0 gives a space, which keeps the detail columns the same width.
     */
    private String getRetroD(int retro) {
        String strPos = "";
        switch (retro) {
            case 0:
                strPos = " ";
                break;
            case 1:
                strPos = String.valueOf(Character.toChars(215));
                break;
            case 2:
                strPos = String.valueOf(Character.toChars(214));
                break;
            case 3:
                strPos = String.valueOf(Character.toChars(217));
                break;
        }
        return strPos;
    }

    /**
     * Reduces x2 by y2 with a remainder except when they are equal, where it returns y2 instead of
     * 0: 3600 and 3900 give 3600, 3900 and 3900 give 3900. y2 must be nonzero, or the remainder
     * throws ArithmeticException.
     */
    private int getCalAspect(int x2, int y2) {
        int calc2;
        if (x2 == y2) calc2 = x2;
        else calc2 = x2 % y2;
        return calc2;
    }

    /**
     * Builds the decimal hour, asks SweDate for the Julian day of that local date and time, then
     * subtracts timezone / 24 to reach UT; a time zone of 7 moves the result back 7 / 24 ≈ 0.2917
     * days.
     */
    private double calJulianDay(int mydate[], double timezone, int gregflag) {
        // mydate holds day, month, year, hour, minute, second; result is shifted to UT by the time zone
        double decimalhour, jd_et;
        // 13:30:36 gives 13 + 0.5 + 0.01 = 13.51.
        decimalhour = mydate[3] + ((mydate[4] / 60.0d) + (mydate[5] / 3600.0d));
        sd = new SweDate(mydate[2], mydate[1], mydate[0], decimalhour);
        jd_et = sd.getJulDay();
        jd_et = jd_et - (timezone / 24);
        return jd_et;
    }


    /**
     * Month length for months 1..12; February follows the Gregorian leap rule, so 1900 gives 28
     * and 2000 gives 29.
     */
    private int dayOfMonth(int month, int year) {
        int arrDay[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int dayout = 28;
        if (month == 2) {
            if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0))
                dayout = 29;
        } else {
            dayout = arrDay[month];
        }
        return dayout;
    }

    /**
     * Returns 1 for a Gregorian leap year and 0 otherwise. It also stores February's length in
     * arrDay[2] and sets stopyear to 364 plus that value.
     */
    private int checkLeafYear(int year) {
        int leaf = 0;
        int leafinc = 0;
        int arrleaf[] = {28, 29};
        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            leafinc = 1;
        }
        leaf = arrleaf[leafinc];
        arrDay[2] = leaf;
        stopyear = 364 + leafinc;
        return leafinc;
    }

    /**
     * Fourteen digits from the current UTC time: a four-digit year, then day of month, month,
     * hour, minute and second, two digits each; used to name shared image files.
     */
    private String getDateTimeNow(double finley) {
        Calendar mycal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return String.format("%04d%02d%02d%02d%02d%02d", mycal.get(Calendar.YEAR),
                mycal.get(Calendar.MONTH) + 1, mycal.get(Calendar.DAY_OF_MONTH), mycal.get(Calendar.HOUR_OF_DAY), mycal.get(Calendar.MINUTE), mycal.get(Calendar.SECOND));
    }

    /**
     * Builds the 26 × 3 glyph table: columns 0 and 1 for rows 0..18 only, leaving rows 19..25 null
     * there, and column 2 for all 26 rows. Callers reading column 0 or 1 must stay at or below row
     * 18.
     */
    private String[][] arrStarFont() {
        String strSign[][] = new String[26][3];
        String strSign0[] = {"a", "d", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v"};
        String strSign1[] = {"AR", "SU", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO"};
        String strSign2[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(125)), String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(91))};
        int i = 0;
        for (i = 0; i <= 18; i++) {
            strSign[i][0] = strSign0[i];
            strSign[i][1] = strSign1[i];
        }
        for (i = 0; i <= 25; i++) {
            strSign[i][2] = strSign2[i];
        }
        return strSign;
    }

    /**
     * Twelve signs with three columns: glyph, three-letter name and two-letter code.
     */
    private String[][] arrZodiacFont() {
        String strSign[][] = new String[12][3];
        String strSign0[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        String strSign1[] = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};
        String strSign2[] = {"AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP",
                "AQ", "PI"};
        int i = 0;
        for (i = 0; i <= 11; i++) {
            strSign[i][0] = strSign0[i];
            strSign[i][1] = strSign1[i];
            strSign[i][2] = strSign2[i];
        }
        return strSign;
    }

    /**
     * Sign index from arcseconds: whole degrees divided by 30. 1000000 gives 277° and sign 9;
     * values from 360° to under 720° wrap back, while a negative input gives a negative index.
     */
    private int sp2Zodi(int xx) {
        int zodi;
        zodi = (xx / 3600) / 30;
        if (zodi >= 12) zodi = zodi - 12;
        return zodi;
    }

    /**
     * Returns 1 when a row's longitude dropped from spb to spe over one day, else 0; row 2 always
     * returns 0. Near 0° both values are first turned by 180° so that crossing 0° does not look
     * like a large backward step. Example: 1295000 to 1000 becomes 647000 to 649000, a forward
     * move.
     */
    private int calRetro(int inPlanet, int spb, int spe) {
        int Rx = 0, spv = 0;
        if (inPlanet == 2) { // lunar node
            Rx = 0;
        } else {
            spv = 0;
            if (spb > 1285200) spv = 1;  // 357
            if (spb < 10800) spv = 1;    // 3
            if (spv == 1) {
                spb = (spb + 648000) % 1296000;
                spe = (spe + 648000) % 1296000;
            }
            // A long keeps the difference of two ints from overflowing, though in-range values
            // never come close.
            long spt = spe - spb;
            if (spt < 0) {
                Rx = 1; // Rx
            } else {
                Rx = 0;
            }
        }
        return Rx;
    }

    /**
     * Delegates to Global.sp2Zodiac; this class uses mode 0 for positions, 5 in the R daily panel
     * and 6 for signed orbs.
     */
    private String sp2Zodiac(int xx, int zodi) {
        return Global.sp2Zodiac(xx, zodi);
    }

    /**
     * Splits arcseconds into a two-digit degree within the sign, the sign's entry from column
     * zodi2 of ZodiacFont, two-digit minutes and the sign index. 1000000 gives "07", sign 9's
     * entry, "46" and "9".
     */
    private String[] sp2Zod2(int xx, int zodi2) {
        int zm, zd, zsign;
        String arrstr[] = new String[4];
        // One full turn is removed, so inputs up to just under 720° are accepted.
        if (xx >= 1296000) xx = xx - 1296000;
        zd = xx / 3600;
        zsign = zd / 30;
        zm = zd % 30;
        zd = zm;
        zm = (xx % 3600) / 60;
        zm = Math.abs(Math.round(zm));
        if (zsign >= 12) zsign = zsign - 12;
        arrstr[0] = String.format("%02d", zd);
        arrstr[1] = String.format("%s", ZodiacFont[zsign][zodi2]);
        arrstr[2] = String.format("%02d", zm);
        arrstr[3] = String.valueOf(zsign);

        return arrstr;
    }

    protected void setOrientation() {
        int orientation = getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Snapshots fragment_1 into a new bitmap, shows it in imgZoomCrop and reveals the save and
     * share buttons, which then read imgZoomCrop's drawing cache. fragment_1 must already be
     * measured, since createBitmap throws on a zero width or height.
     */
    private void setCropImage() {
        lyZoomCropAll.setVisibility(View.INVISIBLE);
        lyBtnZoom.setVisibility(View.INVISIBLE);
        // Creating bitmap and Canvas using current dial
        Bitmap bitmap = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the layout's current content into the bitmap before it is shown.
        fragment_1.draw(canvas);

        // setting imageView using this bitmap
        imgZoomCrop.setImageBitmap(bitmap);
        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard only when some view holds focus, since the window token comes from
     * that view.
     */
    private void hideMyKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Nothing extra is saved, so a recreated activity starts again from its intent and shows no
     * month until takeAction runs.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
