/*
 * Builds a lunar calendar for one month of a chosen year. The Swiss Ephemeris gives the Moon's
 * position every 3 hours. The screen lists the Moon's aspects in the 22.5° series, and optionally
 * soft aspects, either to the transiting bodies or to chart points the caller supplies (fixed, or
 * moved forward or back by a solar arc). It also finds each day's lunar sign ingress to the
 * minute. takeAction checks the year, then setSumpusStar fills the shared sumpusStar table and the
 * month list. Tapping a day opens a detail list that getAspectSingleDay or getAspectSingleDayR
 * builds from the same table. Picking a row and pressing OK, or long-pressing a day, hands a
 * date-time string and a label back to the caller through setResult.
 */
package com.teltanix.uranianastrolite;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * Every position here is a whole number of arc-seconds: 3600 is one degree, 81000 is 22.5°, 108000
 * is one sign and 1296000 is a full circle. The month methods share dtime, dDay, chkChart, chkSort
 * and the check boxes, and read them when they run.
 */
public class LunarCalendar extends AppCompatActivity {

    ListView lvCalenData;
    Spinner mSpinner;
    EditText editYear;
    TextView tvYearResult, tvAstroType;
    /**
     * Index 0 steps the year back and index 1 steps it forward.
     */
    TextView[] tvYear = new TextView[2];
    /**
     * Index 0 moves the daily panel to the previous day and index 1 to the next day.
     */
    TextView[] tvPrev = new TextView[2];
    /**
     * The index of each button is the chkChart value it sets. 1 compares against the transit
     * table; 0, 2 and 3 compare against column 0 of sumpusHarmonic, either as is or shifted by the
     * solar arc.
     */
    RadioButton[] radioChart = new RadioButton[4];
    CheckBox checkOrb, checkTnps, checkSoft;
    Button btOK;
    TextView tvSort;
    LinearLayout lyDaily, lyZoomCrop, lyZoomCropAll, lyBtnZoom;
    ImageButton ibtOK, btnSaveImage, btnSharePic, btnCloseZoom;
    private ArrayAdapter<String> idAdapter;
    ListView lvData;
    FrameLayout fragment_1;
    ImageView imgZoomCrop;
    /**
     * Scratch lists shared by the four aspect builders and cleared by each of them before use;
     * entry i of arrMP pairs with entry i of arrSortMP until they are sorted together.
     */
    ArrayList<String> arrMP = new ArrayList<String>();
    ArrayList<String> arrSortMP = new ArrayList<String>();
    /**
     * Rebuilt by setSumpusStar with one entry per day of the month; the four lists feed the date,
     * morning, evening and ingress columns of LunarAdapter.
     */
    ArrayList<String> arrList1 = new ArrayList<String>();
    ArrayList<String> arrList2 = new ArrayList<String>();
    ArrayList<String> arrList3 = new ArrayList<String>();
    ArrayList<String> arrList4 = new ArrayList<String>();
    /**
     * arrI2 has one entry per row of the daily list, "time/99" for an aspect row or
     * "time/signIndex" for the ingress row, and the lvData click handler reads it by row position.
     */
    String arrData1[], arrData2[], arrData3[], arrData4[], arrI[], arrI2[];
    /**
     * Highest year takeAction and the year buttons accept; the intent replaces the default.
     */
    int maxyear = 2005;
    /**
     * chkStart stays 0 until the first takeAction, so month or year changes made before that do
     * not compute anything; chkTropical 1 selects sidereal positions.
     */
    int chkStart = 0, chkTropical = 0;

    Typeface fonts[] = new Typeface[3];
    Typeface astrofont, astromono, astromono2;
    String strTransit = "Transit";
    /**
     * Layout is day, month, year, hour, minute, second; onCreate replaces this array with the
     * caller's one.
     */
    int dtime[] = {1, 1, 2000, 0, 0, 0};
    int arrDay[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    String strMonth[] = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    String strMonthS[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    String strZodiac[] = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};

    // Swiss Ephemeris body ids: AR, SU, NO, ME .. PL, CU .. PO, then the Moon
    int[] planetg = {0, 0, 11, 2, 3, 4, 5, 6, 7, 8, 9,
            40, 41, 42, 43, 44, 45, 46, 47,
            1};
    /**
     * Indexed by chart number 0..3 and appended to glyphs so a row shows which chart a point or
     * the Moon comes from.
     */
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};

    /**
     * Orbs in arc-seconds, indexed in step with aspectAngel, strAspect and strAspectSort (7500 is
     * 2°05′, 3900 is 1°05′); onCreate overwrites all 22 values with the caller's orbs.
     */
    int orbAspect[] = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500, 3900, 7500, 7500, 5700,
            5700, 3900, 3900, 3900, 3900, 3900, 3900, 3900, 3900};
    /**
     * Indices 0..8 are the multiples of 45° from 0 to 360, index 9 is 22.5°, and 10..21 are soft
     * aspects in pairs of an angle and its complement to 360°.
     */
    double aspectAngel[] = {0, 45, 90, 135, 180, 225, 270, 315, 360, 22.5, 120, 240, 60, 300,
                            150, 210, 30, 330, 72, 288, 144, 216};
    /**
     * An angle and its complement share a glyph, so 90° and 270° both show "O".
     */
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M",
            "R", "S", "S", "T", "T", "V", "V", "U",
            "U", String.valueOf(Character.toChars(190)), String.valueOf(Character.toChars(190)),
            String.valueOf(Character.toChars(191)), String.valueOf(Character.toChars(191))};
    /**
     * Sort codes that order the aspects inside one time slot; 0° and 360° share "01", so they sort
     * together.
     */
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06", "01",
            "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21"};

    /**
     * chkSort 0 sorts the daily list by time and then orb, and 1 sorts it by body; dDay is the
     * 1-based day shown in the daily panel; activeStar 19 is the Moon's row in sumpusStar.
     */
    int chkSort = 0, dDay = 1, chkChart = 1, daymonth = 31, daysofYear = 364, activeStar = 19, leafyear;
    /**
     * DofY scales elapsed days to progressed days in getSolarArc; timezone1 is hours east of UT,
     * subtracted when a local time is turned into a Julian day.
     */
    double DofY = 365.242199074, timezone1, julianradix;

    SwissEph sw;
    SweDate sd;

    /**
     * Replaced by arrStarFont, so only columns 0..2 are ever filled.
     */
    String[][] StarFont = new String[26][4];
    String[][] ZodiacFont = new String[12][3];
    int[][][] sumpusStar = new int[26][33][9];//["Star"][Days][3 Hours]
    int[][] sumpusHarmonic = new int[26][33];//["Planet"][Chart: Radix, Transit, Solar Arc, Solar Arc 2]
    int[][] sumpusSolarArc = new int[33][9];//["Days"][3 Hours]

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the caller's charts, orbs and date, copies them into the tables the month builder
        // reads, and wires the views. No month is computed here; the table is first filled when
        // takeAction runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunarcalendar);
        // Locks the screen to portrait before any layout sizes are read.
        setOrientation();
        // Below API 26 the symbol fonts are loaded from asset files, and from 26 on from font
        // resources; both branches fill the same slots.
        fonts[1] = Typeface.MONOSPACE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
        } else {
            fonts[0] = ResourcesCompat.getFont(this, R.font.astromonospace);
            fonts[2] = ResourcesCompat.getFont(this, R.font.astromonospace2);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
        } else {
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.astroura);
        }

        // Ephemeris data files are read from the "ephe" folder in the app's files directory.
        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
        // Lahiri mode applies only to calls made with SEFLG_SIDEREAL, which happens only when
        // chkTropical is 1.
        sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0.0, 0.0);

        // Read all data passed in the intent
        Intent intent = getIntent();
        // spRadix, spTransit, spSolarArc, spSolarArc2, orbAspect and dtime must all be present,
        // with at least 22 entries for the first five, because the loops below index 0..21 without
        // checks.
        Bundle bundle = intent.getExtras();
        int spRadix[];
        spRadix = bundle.getIntArray("spRadix");
        int spTransit[];
        spTransit = bundle.getIntArray("spTransit");
        int spSolarArc[];
        spSolarArc = bundle.getIntArray("spSolarArc");
        int spSolarArc2[];
        spSolarArc2 = bundle.getIntArray("spSolarArc2");
        maxyear = intent.getIntExtra("maxyear", 2005);
        chkTropical = intent.getIntExtra("chkTropical", 0);
        timezone1 = intent.getDoubleExtra("timezone1", 7);
        julianradix = intent.getDoubleExtra("julianradix", 0);
        int aspect3[];
        aspect3 = bundle.getIntArray("orbAspect");
        // Only the month and year of the caller's dtime survive, because day and time are reset
        // two statements later.
        dtime = bundle.getIntArray("dtime");
        int isMode = intent.getIntExtra("chkSleepMode", 0);
        if (isMode == 1) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // ไม่ปิดจอ
        }

        // Sets leafyear and also updates arrDay[2] and daysofYear for the starting year.
        leafyear = checkLeafYear(dtime[2]);
        activeStar = 19;
        // Pins the date to day 1 at 00:00:00 so that calJulianDay always gives the start of the
        // month; nothing later changes dtime[0].
        dtime[0] = 1; dtime[3] = 0; dtime[4] = 0; dtime[5] = 0;
        // Row i of sumpusHarmonic gets point i of each of the four caller charts in columns 0..3.
        for (int i=0; i<=21; i++) {
            sumpusHarmonic[i][0] = spRadix[i];
            sumpusHarmonic[i][1] = spTransit[i];
            sumpusHarmonic[i][2] = spSolarArc[i];
            sumpusHarmonic[i][3] = spSolarArc2[i];
        }
        for(int i=0; i<=21; i++){
            orbAspect[i] = aspect3[i];
        }

        lvCalenData = findViewById(R.id.lvCalenData);
        mSpinner = findViewById(R.id.spinner);
        tvYear[0] = findViewById(R.id.tvYearMin);
        tvYear[1] = findViewById(R.id.tvYearMax);
        tvPrev[0] = findViewById(R.id.tvPrev);
        tvPrev[1] = findViewById(R.id.tvNext);
        tvAstroType = findViewById(R.id.tvAstroType);
        editYear = findViewById(R.id.editYear);
        btOK = findViewById(R.id.btOK);
        checkOrb = findViewById(R.id.checkOrb);
        checkTnps = findViewById(R.id.checkTnps);
        checkSoft = findViewById(R.id.checkSoft);
        radioChart[0] = findViewById(R.id.radioRd);
        radioChart[1] = findViewById(R.id.radioTr);
        radioChart[2] = findViewById(R.id.radioV1);
        radioChart[3] = findViewById(R.id.radioV2);
        fragment_1 = findViewById(R.id.fragment_1);
        btnSaveImage = findViewById(R.id.btnSaveImage);
        btnSharePic = findViewById(R.id.btnSharePic);
        btnCloseZoom = findViewById(R.id.btnCloseZoom);
        lyBtnZoom = findViewById(R.id.lyBtnZoom);
        lyZoomCrop = findViewById(R.id.lyZoomCrop);
        lyZoomCropAll = findViewById(R.id.lyZoomCropAll);
        imgZoomCrop = findViewById(R.id.imgZoomCrop);
        lyDaily = findViewById(R.id.lyDaily);
        ibtOK = findViewById(R.id.ibtOK);
        tvYearResult = findViewById(R.id.tvYearResult);
        tvSort = findViewById(R.id.tvSort);
        lvData = findViewById(R.id.lvData);

        // The daily panel stays hidden until a day in the month list is tapped.
        lyDaily.setVisibility(View.INVISIBLE);
        checkTnps.setTypeface(fonts[0]);
        // blindMainActivity runs first so that the font tables, the year text and the spinner
        // exist before any listener can fire.
        blindMainActivity();
        blindButtonClick();
    }

    private void blindMainActivity() {
        // StartUp
        StarFont = arrStarFont();
        ZodiacFont = arrZodiacFont();
        if (chkTropical == 0){
            tvAstroType.setText(" Trop. Tr=");
        } else {
            tvAstroType.setText(" Sid. Tr=");
        }
        // Initial Show Result
        editYear.setText(Global.getTextThisYear(dtime[2]));
        // Uses the starting month and year; the spinner listener recomputes this each time the
        // month changes.
        daymonth = dayOfMonth(dtime[1], dtime[2]);
        spinnerMonth(dtime[1]);
        // Sizes the crop image view from the screen; it does not draw anything.
        createDialChart(imgZoomCrop);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void blindButtonClick() {
        lyDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
            }
        });

        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache captures imgZoomCrop as it is currently drawn, and it is
                // switched off again after the share attempt, whatever its outcome.
                imgZoomCrop.setDrawingCacheEnabled(true);
                Bitmap bitmapCopy = imgZoomCrop.getDrawingCache();
                // getDateTimeNow gives the current UTC time as 14 digits (year, month, day, hour,
                // minute, second), so each share gets its own file name.
                String strFileName = "Uranian_" + getDateTimeNow(0) + ".jpg";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android Q on, the bitmap is saved through Global.saveBitmap2Album, and
                    // an empty result string is treated as failure.
                    String uriFile = Global.saveBitmap2Album(LunarCalendar.this, bitmapCopy, strFileName);
                    if (TextUtils.isEmpty(uriFile)) {
                        Toast.makeText(LunarCalendar.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File((new File(uriFile).getAbsolutePath()));
                        Global.fileScanner(file, LunarCalendar.this);

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        File photoFile = new File(file.getAbsolutePath());
                        // The chooser is given a content URI from the app's FileProvider
                        // authority.
                        Uri uri = FileProvider.getUriForFile(LunarCalendar.this,
                                "com.teltanix.uranianastrolite.provider", photoFile);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }
                } else {
                    OutputStream fout = null;
                    // Below Q the JPEG is written straight into DCIM/Camera on external storage,
                    // and the folder is created if needed.
                    String rootPath = Environment.getExternalStorageDirectory().toString();
                    File fileDirectory = new File(rootPath + "/DCIM/Camera/");
                    fileDirectory.mkdirs();
                    File file = new File(fileDirectory, strFileName);
                    try {
                        fout = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG setting.
                        bitmapCopy.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        fout.flush();
                        fout.close();
                        Global.fileScanner(file, LunarCalendar.this);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        File photoFile = new File(fileDirectory, strFileName);
                        // Before Android N a file URI is attached; from N on, a content URI from
                        // the same FileProvider.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
                        } else {
                            Uri uri = FileProvider.getUriForFile(LunarCalendar.this,
                                    "com.teltanix.uranianastrolite.provider", photoFile);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        startActivity(Intent.createChooser(share, "Share Image Chart"));

                    } catch (Exception e) {
                        Toast.makeText(LunarCalendar.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs when compress or flush throws before the close in the try block, so
                        // the stream is still released.
                        if (fout != null) {
                            try { fout.close(); } catch (Exception ignored) { }
                        }
                    }
                }
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgZoomCrop.setDrawingCacheEnabled(true);
                Bitmap bitmapCopy = imgZoomCrop.getDrawingCache();
                // Saving goes through Global.saveBitmapFile with the same cached bitmap.
                Global.saveBitmapFile(getBaseContext(), bitmapCopy);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the crop overlay and its buttons without discarding the image in
                // imgZoomCrop.
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
            }
        });

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                final String item = (String) parent.getItemAtPosition(pos);
                // Spinner positions are 0-based and months 1-based, so position 0 becomes January.
                dtime[1] = pos + 1; // set Month
                daymonth = dayOfMonth(dtime[1], dtime[2]);
                hideMyKeyboard();
                // Before the first takeAction a month change only updates dtime and daymonth;
                // afterwards it rebuilds the whole month.
                if (chkStart == 1) {
                    takeAction();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        for (int i=0; i<=3; i++) {
            final int k = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The month list text depends on the chart, so a chart change rebuilds the
                    // month through takeAction rather than refreshing only the daily list.
                    chkChart = k;
                    hideMyKeyboard();
                    takeAction();
                }
            });
        }

        for (int i=0; i<=1; i++) {
            final int k = i;
            tvPrev[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int chkOk = 0; // 1 = first day reached, 2 = last day reached
                    if (k == 0) {
                        // Keeps dDay within 1..daymonth; when a limit is reached chkOk stays
                        // non-zero and the list is not rebuilt.
                        dDay-=1;
                        if (dDay<=0) {
                            dDay = 1;
                            chkOk = 1;
                        }
                    } else {
                        dDay+=1;
                        if (dDay>daymonth) {
                            dDay = daymonth;
                            chkOk = 2;
                        }
                    }
                    if (chkOk == 0) {
                        // chkChart 1 is the transit comparison, which has its own builder; 0, 2
                        // and 3 go to the chart-point builder.
                        if (chkChart == 1) {
                            getAspectSingleDay(dDay, chkSort);
                        } else {
                            getAspectSingleDayR(dDay, chkChart, chkSort);
                        }
                        // Shows only the date, with no time, so the OK button adds 12:00 when it
                        // returns this value.
                        tvYearResult.setText(String.format("%02d/%02d/%d", dDay, dtime[1], dtime[2]));
                        strTransit = "Transit";
                    }
                }
            });
        }

        for (int i=0; i<=1; i++) {
            final int k = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (k==0) { // Negative
                        dtime[2]-=1;
                    } else { // Positive
                        dtime[2]+=1;
                    }
                    // The year is kept between 1700 and maxyear here. takeAction checks the
                    // 1700–2200 range when the year is applied, which a computed month needs at once.
                    if (dtime[2]> maxyear) {
                        dtime[2] = maxyear;
                    }
                    if (dtime[2] < 1700) {
                        dtime[2] = 1700;
                    }
                    // takeAction reads the year from editYear, so the text must be updated before
                    // it runs.
                    editYear.setText(String.valueOf(dtime[2]));
                    if (chkStart == 1) takeAction();
                }
            });
        }

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 0 (time, then orb) and 1 (body) and rebuilds only the daily
                // list.
                chkSort = (chkSort + 1) % 2;
                if (chkChart == 1) {
                    getAspectSingleDay(dDay, chkSort);
                } else {
                    getAspectSingleDayR(dDay, chkChart, chkSort);
                }
            }
        });

        checkOrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Orb, body-set and soft-aspect options change the month list as well as the daily
                // list, so each of them recomputes the whole month.
                takeAction();
            }
        });

        checkTnps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeAction();
            }
        });

        checkSoft.setOnClickListener(new View.OnClickListener() {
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

        ibtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example "05/03/2024 03:00 " trims to "05/03/2024 03:00" and leaves as
                // "05/03/2024 03:00:00", while a date alone becomes "05/03/2024 12:00:00".
                String strmydt = tvYearResult.getText().toString().trim();
                if (strmydt.indexOf(":") == -1) { strmydt = strmydt + " 12:00"; }
                strmydt = strmydt + ":00";
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("datetime", strmydt);
                bundle.putString("strTransit", strTransit);
                returnIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        // Listener To Lunar Calendar Ingress
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("DefaultLocale")
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                hideMyKeyboard();
                // Rows of lvData and entries of arrI2 are built in the same order, so position
                // picks the matching "time/code" pair; code 99 marks an aspect row.
                String[] strItemData = arrI2[position].split("/");
                tvYearResult.setText(String.format("%02d/%02d/%d %s", dDay, dtime[1], dtime[2], strItemData[0]));
                if (Integer.parseInt(strItemData[1]) < 99) {
                    // Codes below 99 are sign indices 0..11 from getLunarIngress, used to name the
                    // sign the Moon enters.
                    strTransit = "Lunar Ingress to " + strZodiac[Integer.parseInt(strItemData[1])];
                } else {
                    strTransit = "Transit";
                }
            }
        });

        lvCalenData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // A tap while the panel is open only closes it, so the day under the tap is not
                // selected.
                if (lyDaily.getVisibility() == View.VISIBLE) {
                    lyDaily.setVisibility(View.INVISIBLE);
                } else {
                    lyDaily.setVisibility(View.VISIBLE);
                    // List positions are 0-based and days 1-based.
                    dDay = pos + 1;
                    tvYearResult.setText(String.format("%02d/%02d/%d", dDay, dtime[1], dtime[2]));
                    strTransit = "Transit";
                    // Each newly opened day starts in time order, whatever sort was chosen for the
                    // previous day.
                    chkSort = 0;
                    if (chkChart == 1) {
                        getAspectSingleDay(dDay, chkSort);
                    } else {
                        getAspectSingleDayR(dDay, chkChart, chkSort);
                    }
                }
            }
        });

        lvCalenData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressLint("DefaultLocale")
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                // Element 0 holds the ingress time "HH:MM" or is empty when the Moon stays in one
                // sign all day; element 2 holds the index of the new sign.
                String[] strTime = getLunarIngress(position + 1);
                String strmydt;
                if (strTime[0].length() > 0) {
                    // Returns the ingress minute, such as "05/03/2024 14:27:00", or noon when the
                    // day has no ingress.
                    strmydt = String.format("%02d/%02d/%04d", position+1, dtime[1], dtime[2]) + " " + strTime[0] + ":00";
                    bundle.putString("strTransit", "Lunar Ingress to " + strZodiac[Integer.parseInt(strTime[2])]);
                } else {
                    strmydt = String.format("%02d/%02d/%04d", position+1, dtime[1], dtime[2]) + " 12:00:00";
                    bundle.putString("strTransit", "Transit");
                }
                bundle.putString("datetime", strmydt);
                returnIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, returnIntent);
                finish(); // End Activity
                return false;
            }
        });
    }

    private void takeAction() {
        // Marks the screen as started, so later spinner and year-button changes also recompute.
        chkStart = 1;
        // The previous year is kept so it can be restored when the typed year is empty or out of
        // range.
        int iOld = dtime[2];
        if (editYear.getText().toString().length() > 0) {
            hideMyKeyboard();
            dtime[2] = Integer.parseInt(editYear.getText().toString());
            // Accepts years from 1700 to 2200 that are also not above maxyear; anything else
            // restores the previous year and keeps the current table.
            if (dtime[2] <1700 || dtime[2] >2200 || dtime[2] > maxyear) {
                editYear.setText(String.valueOf(iOld));
                dtime[2] = iOld;
            } else {
                leafyear = checkLeafYear(dtime[2]);
                daymonth = dayOfMonth(dtime[1], dtime[2]);
                // Order matters: daymonth must match the new year before setSumpusStar sizes its
                // loops, as February depends on the leap rule.
                setSumpusStar();
            }
        } else {
            editYear.setText(String.valueOf(iOld));
            dtime[2] = iOld;
        }
    }

    private void spinnerMonth(int month) {
        List<String> list = new ArrayList<>();
        for (int i=0; i<=11; i++) {
            list.add(strMonthS[i]);
        }
        // Always lists all twelve short month names; only the selection depends on the argument.
        idAdapter = new ArrayAdapter<>(this, R.layout.myspinner, list);
        idAdapter.setDropDownViewResource(R.layout.myspinner_1);
        mSpinner.setAdapter(idAdapter);
        mSpinner.setSelection(month-1); // เดือนปัจจุบัน Index จะเริ่มจาก 0
    }

    private void createDialChart(ImageView img) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthScr = displayMetrics.widthPixels;
        int heightScr = displayMetrics.heightPixels;
        int width = widthScr;
        // The height is 2.5% of the width plus (width / 10) times one less than ten times the
        // aspect ratio. For a 1080 × 2340 screen, 10 × 2340 / 1080 is 21 in long division, so the
        // height is 27 + 108 × 20 = 2187.
        int height = (int) (0.025 * widthScr) + (width / 10) * ((int) (10L * heightScr / widthScr) - 1);
        img.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    private void setSumpusStar() {
        double jd_sum = calJulianDay(dtime, timezone1, 1) - 1; // ลบ 1 วัน เป็น Index แรกเก็บค่า Moon ของวันสุดท้ายของเดือนก่อน
        int[] starszp6;
        int[] sumpus14;
        // ------------------ สำหรับ ArrayAdapter -----------------------------------------------
        arrList1.clear();   // date
        arrList2.clear();   // aspects 00-09 h
        arrList3.clear();   // aspects 12-21 h
        arrList4.clear();   // lunar ingress
        sumpus14 = new int[activeStar+1];

        // sumpusStar[19][0][7]: Moon at 21:00 of the last day of the previous month
        sumpusStar[19][0][7] = getSumpusMoon(sw, (7.0/8.0)+jd_sum);
        // sumpusStar[19][daymonth+1][0]: Moon at 00:00 of the first day of the next month
        sumpusStar[19][daymonth+1][0] = getSumpusMoon(sw, (24.0/24+daymonth)+jd_sum);
        for (int I=1; I<=daymonth; I++) {       // 2. ผลการคำนวณลงดาว
            for (int J=0; J<8; J++) {
                starszp6 = getSumpusStar(sw, I+jd_sum+(J*0.125));
                for (int K=1; K<=activeStar; K++) {
                    sumpusStar[K][I][J] = starszp6[K]; // [Star][Day][Hours] activeStar = 19 ดาว
                }
            }
            // Produces a two-line label such as "05 Mar" followed by the year.
            arrList1.add(String.format("%02d", I) + " " + strMonthS[dtime[1]-1] + "\n" + dtime[2]);
            String[] sLunar = null;
            if (chkChart == 1) {
                sLunar = getAspectSingle(I, I, 0);
            } else {
                for (int J=0; J<8; J++) {
                    sumpusSolarArc[I][J] = getSolarArc(julianradix, I+jd_sum+(J*0.125));
                }
                sLunar = getAspectSingleR(I, chkChart, 0);
            }
            arrList2.add(sLunar[0]);
            arrList3.add(sLunar[1]);
        }

        // Lunar ingress of each day
        for (int I=1; I<=daymonth; I++) {
            arrList4.add(getStarZodiac(I));
        }
        // ------------------ สำหรับ ArrayAdapter -----------------------------------------------
        arrData1 = arrList1.toArray(new String[arrList1.size()]);
        arrData2 = arrList2.toArray(new String[arrList2.size()]);
        arrData3 = arrList3.toArray(new String[arrList3.size()]);
        arrData4 = arrList4.toArray(new String[arrList4.size()]);
        LunarAdapter myAdapter = new LunarAdapter(getApplicationContext(), arrData1, arrData2, arrData3, arrData4);
        lvCalenData.setAdapter(myAdapter);
    }

    private int[] getSumpusStar(SwissEph sw, double jd_sum) {
        // A new array on each call, so the caller's copy into sumpusStar cannot be changed by a
        // later call.
        int[] sumpusStar = new int[activeStar+1];
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        int ifl_calc = (chkTropical == 1) ? SweConst.SEFLG_SIDEREAL: 0;
        for (int I=1; I<=activeStar; I++) {
            // Bodies 11..18 are computed only when checkTnps is checked; otherwise their entries
            // stay 0.
            if (checkTnps.isChecked() || (I <= 10 || I >=19)) {
                sw.swe_calc_ut(jd_sum, planetg[I], ifl_calc, xp, serr);
                // Longitude in degrees is turned into arc-seconds and truncated, so 12.5° becomes
                // 45000.
                sumpusStar[I] = (int) (xp[0] * 3600);
            }
        }
        return sumpusStar;
    }

    private int getSumpusMoon(SwissEph sw, double jd_sum) {
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        int ifl_calc = (chkTropical == 1) ? SweConst.SEFLG_SIDEREAL: 0;
        // Same calculation and flags as getSumpusStar, but for the Moon alone, which is what the
        // border slots and the minute-by-minute ingress search need.
        sw.swe_calc_ut(jd_sum, planetg[19], ifl_calc, xp, serr);
        return (int) (xp[0] * 3600);
    }

    /**
     * Builds the month-list text for day d1 from the transit table. sAspect[0] covers slots 0..3
     * (00 to 09 h) and sAspect[1] covers slots 4..7 (12 to 21 h), and each slot is one line
     * "hour=" followed by its aspect glyphs.
     */
    private String[] getAspectSingle(int d1, int d2, int chksongtran){
        String[] sAspect = new String[]{"", ""};
        int k1;
        // Compares the Moon with rows 0..10, or 0..18 when checkTnps is checked.
        if (! checkTnps.isChecked()) {
            k1 = 10;
        } else {
            k1 = activeStar - 1;
        }
        String strA = "", strasp = "";
        for (int J=0; J<=7; J++) {
            arrMP.clear();
            arrSortMP.clear();
            String xx = String.format("%d", J*3);
            int defcp = sumpusStar[19][d1][J]; // Moon
            for (int I=0; I<=k1; I++) {
                int defc = sumpusStar[I][d1][J];
                // defc1 is the position within the circle; defc2 and defcp2 are the positions
                // within one 22.5° sector (0..80999 for non-negative positions), which is all the
                // hard-aspect test needs.
                int defc1 = defc % 1296000, defc2 = defc1 % 81000;
                int defcp1 = defcp % 1296000, defcp2 = defcp1 % 81000;
                int defct = Math.abs(defc2 - defcp2);
                // Math.floor runs on the integer sum, so the division is in double and the int
                // cast truncates. 90° gives (324000 + 28800) / 81000 = 4.35, so 4, which is even
                // and halves to index 2 (90°). 22.5° gives 1.35, so 1, which is odd and becomes
                // index 9. 355° gives 16.13, so 16 and index 8 (360°).
                int dff = (int) (Math.floor(Math.abs(defc-defcp) + 28800) / 81000);
                if (dff % 2 == 1) {
                    dff = 9;
                } else {
                    if (dff > 16) {
                        dff = dff - 16;
                    }
                    dff = dff / 2; // 0-9 idx Aspect, Angel
                }
                int aOrb = orbAspect[dff];
                if (checkOrb.isChecked()) {
                    // checkOrb replaces every orb with 3660 (1°01′).
                    aOrb = 3660;
                }
                // Matches when the separation lies within aOrb of a multiple of 22.5° on either
                // side. With aOrb 3900, a sector difference of 2000 or 79000 matches and 40000
                // does not.
                if ((defct >= -aOrb && defct <= aOrb) ||
                        (defct >= 81000 - aOrb && defct <= 81000 + aOrb)) {
                    strasp = StarFont[I][0];
                    strasp = String.format("%s%s", strAspect[dff], strasp);
                    // The "!" mark goes only to even indices 0, 2, 4, 6 and 8 (multiples of 90°)
                    // whose difference is under 3660, and never when checkOrb is set.
                    if (Math.abs(defct) < 3660 && (! checkOrb.isChecked())) {
                        if (dff % 2 == 0) {
                            strasp = strasp + "!";
                        }
                    }
                    arrMP.add(strasp);
                    // The key is the slot digit then the aspect sort code, so within a slot the
                    // glyphs follow strAspectSort order.
                    arrSortMP.add(String.format("%d%s", J, strAspectSort[dff]));
                } else {
                    // Soft aspects are tried only when no 22.5°-family aspect matched. The first K
                    // whose window contains the separation wins. The test uses the difference
                    // body − Moon wrapped into 0..360°, so 240° is a body 120° behind the Moon.
                    if (checkSoft.isChecked()) {
                        if (defc1 < defcp1) { defc1 += 1296000; }
                        for (int K=10; K<=21; K++) { // soft aspect 10-21
                            int aSpectAngel = (int) (aspectAngel[K] * 3600);
                            aOrb = orbAspect[K];
                            if (checkOrb.isChecked()) {
                                aOrb = 3660;
                            }
                            if (defc1 - defcp1 >= aSpectAngel - aOrb && defc1 - defcp1 <= aSpectAngel + aOrb) {
                                strasp = StarFont[I][0];
                                strasp = String.format("%s%s", strAspect[K], strasp);
                                if (Math.abs(defc1 - defcp1) < 3660 && (!checkOrb.isChecked())) {
                                    if (K % 2 == 0) {
                                        strasp = strasp + "!";
                                    }
                                }
                                arrMP.add(strasp);
                                arrSortMP.add(String.format("%d%s", J, strAspectSort[K]));
                                break;
                            }
                        }
                    }
                }
            }
            // Sort Muti Array
            String[] strMP = arrMP.toArray(new String[arrMP.size()]);
            String[] strSortMP = arrSortMP.toArray(new String[arrSortMP.size()]);
            String[][] sortedArray = new String[strSortMP.length][2];
            for (int I=0; I<strSortMP.length; I++) {
                sortedArray[I][0] = strSortMP[I];
                sortedArray[I][1] = strMP[I];
            }
            // Arrays.sort on objects is a stable merge sort, so rows with equal keys keep body
            // order.
            Arrays.sort(sortedArray, new Comparator<String[]>() {
                @Override
                public int compare(String[] strings, String[] otherStrings) {
                    return strings[0].compareTo(otherStrings[0]);
                }
            });

            // Slot J is labelled by its hour, for example "6=" for the 06:00 slot.
            strA = strA + xx + "=";
            for (int I = 0; I < strMP.length; I++) {
                strA = strA + sortedArray[I][1];
            }
            if (J == 3) {
                sAspect[0] = strA; // Morning
                strA = "";
            } else if (J == 7) {
                sAspect[1] = strA; // Evening
            } else {
                strA = strA + "\n";
            }
        }
        return sAspect;
    }

    /**
     * Same month-list text as getAspectSingle, but the Moon is compared with the caller's chart
     * points: rows 0..13, or 0..21 with checkTnps, taken from column 0 of sumpusHarmonic.
     */
    private String[] getAspectSingleR(int d1, int d2, int chksongtran){
        String[] sAspect = new String[]{"", ""};
        int k1;
        if (! checkTnps.isChecked()) {
            k1 = 13;
        } else {
            k1 = 21;
        }

        String strA = "", strasp = "";
        int defc1 = 0, defc2;
        for (int J=0; J<=7; J++) {
            arrMP.clear();
            arrSortMP.clear();
            String xx = String.valueOf(J*3);
            int defcp = sumpusStar[19][d1][J]; // Moon
            for (int I=0; I<=k1; I++) {
                // Case 0 uses the points as given, case 2 adds the solar arc for this day and
                // slot, and case 3 subtracts it. Adding 1296000 first keeps the difference
                // non-negative, so a point at 10° (36000) with a 30° arc becomes 1224000, which is
                // 340°.
                switch (d2) {
                    case 0: defc1 = sumpusHarmonic[I][0]; break;
                    case 2: defc1 = (sumpusHarmonic[I][0] + sumpusSolarArc[d1][J]) % 1296000;break;
                    case 3: defc1 = (sumpusHarmonic[I][0] + 1296000 - sumpusSolarArc[d1][J]) % 1296000;break;
                }
                int defcm = defc1 % 1296000;
                defc2 = defcm % 81000;
                int defcp1 = defcp % 1296000, defcp2 = defcp1 % 81000;
                int defct = Math.abs(defc2 - defcp2);
                int dff = (int) (Math.floor(Math.abs(defc1-defcp) + 28800) / 81000);
                if (dff % 2 == 1) {
                    dff = 9;
                } else {
                    if (dff > 16) {
                        dff = dff - 16;
                    }
                    dff = dff / 2; // 0-9 idx Aspect, Angel
                }
                int aOrb = orbAspect[dff];
                if (checkOrb.isChecked()) {
                    aOrb = 3660;
                }
                if ((defct >= -aOrb && defct <= aOrb) ||
                        (defct >= 81000 - aOrb && defct <= 81000 + aOrb)) {
                    // Column 2 of StarFont is used because it has glyphs for all 26 points, while
                    // column 0 stops at 18.
                    strasp = StarFont[I][2];
                    strasp = String.format("%s%s", strAspect[dff], strasp);
                    if (Math.abs(defct) < 3660 && (! checkOrb.isChecked())) {
                        if (dff % 2 == 0) {
                            strasp = strasp + "!";
                        }
                    }
                    arrMP.add(strasp);
                    arrSortMP.add(String.format("%d%s", J, strAspectSort[dff]));
                } else {
                    if (checkSoft.isChecked()) {
                        if (defcm < defcp1) { defcm += 1296000; }
                        for (int K=10; K<=21; K++) { // soft aspect 10-21
                            int aSpectAngel = (int) (aspectAngel[K] * 3600);
                            aOrb = orbAspect[K];
                            if (checkOrb.isChecked()) {
                                aOrb = 3660;
                            }
                            if (defcm - defcp1 >= aSpectAngel - aOrb && defcm - defcp1 <= aSpectAngel + aOrb) {
                                strasp = StarFont[I][2];
                                strasp = String.format("%s%s", strAspect[K], strasp);
                                if (Math.abs(defcm - defcp1) < 3660 && (!checkOrb.isChecked())) {
                                    if (K % 2 == 0) {
                                        strasp = strasp + "!";
                                    }
                                }
                                arrMP.add(strasp);
                                arrSortMP.add(String.format("%d%s", J, strAspectSort[K]));
                                break;
                            }
                        }
                    }
                }
            }
            // Sort Muti Array
            String[] strMP = arrMP.toArray(new String[arrMP.size()]);
            String[] strSortMP = arrSortMP.toArray(new String[arrSortMP.size()]);
            String[][] sortedArray = new String[strSortMP.length][2];
            for (int I=0; I<strSortMP.length; I++) {
                sortedArray[I][0] = strSortMP[I];
                sortedArray[I][1] = strMP[I];
            }
            Arrays.sort(sortedArray, new Comparator<String[]>() {
                @Override
                public int compare(String[] strings, String[] otherStrings) {
                    return strings[0].compareTo(otherStrings[0]);
                }
            });
            strA = strA + xx + "=";
            // The chart marker is written once per slot and only when the slot has at least one
            // aspect.
            if (strMP.length > 0) {
                strA = strA + starTypeFont[d2];
            }
            for (int I = 0; I < strMP.length; I++) {
                strA = strA + sortedArray[I][1];
            }
            if (J == 3) {
                sAspect[0] = strA; // Morning
                strA = "";
            } else if (J == 7) {
                sAspect[1] = strA; // Evening
            } else {
                strA = strA + "\n";
            }
        }
        return sAspect;
    }

    @SuppressLint("DefaultLocale")
    private void getAspectSingleDay(int dd, int sort){
        String[] sAspect = new String[]{"", ""};
        int k1;
        if (! checkTnps.isChecked()) {
            k1 = 10;
        } else {
            k1 = activeStar - 1;
        }
        arrMP.clear();
        arrSortMP.clear();
        int sumff = 0;
        for (int J=0; J<=7; J++) {
            // A two-digit hour with a trailing space, such as "06:00 ", used both as the row
            // prefix and as the time returned on selection.
            String xx = String.format("%02d:00 ", J*3);
            int defcp = sumpusStar[19][dd][J]; // Moon
            for (int I=0; I<=k1; I++) {
                int defc = sumpusStar[I][dd][J];
                int defc1 = defc % 1296000, defc2 = defc1 % 81000;
                int defcp1 = defcp % 1296000, defcp2 = defcp1 % 81000;
                int defct = Math.abs(defc2 - defcp2);
                int dff = (int) (Math.floor(Math.abs(defc-defcp) + 28800) / 81000);
                if (dff % 2 == 1) {
                    dff = 9;
                } else {
                    if (dff > 16) {
                        dff = dff - 16;
                    }
                    dff = dff / 2; // 0-9 idx Aspect, Angel
                }
                int aOrb = orbAspect[dff];
                if ((defct >= -aOrb && defct <= aOrb) ||
                        (defct >= 81000 - aOrb && defct <= 81000 + aOrb)) {
                    // Rounds body minus Moon, taken within 0..360°, to the nearest multiple of
                    // 22.5°, and folds angles past 180° back. For 250°: (900000 + 40501) / 81000
                    // gives 11, so 247.5°, which folds to 1296000 − 891000 = 405000 (112.5°).
                    double sumdf = ((defc-defcp)*1.0);
                    if (sumdf < 0) {
                        sumdf = sumdf + 1296000;
                    }
                    int j = (int) Math.floor((sumdf+40500+1)/81000.0);
                    double sumf = j * 22.5;
                    sumff = (int) (3600 * sumf);
                    if (sumf > 180) {
                        sumff = Math.abs(sumff - 1296000);
                    }
                    // A sector difference above aOrb means the match is near the next multiple, so
                    // the distance is taken to that side and defc2 is shifted by a sector to keep
                    // the sign test right. For example, defc2 80000 and defcp2 1000 give 79000,
                    // then defc2 −1000, distance 2000 and orb −2000, meaning the body is behind
                    // the Moon.
                    if (defc2 - defcp2 < 0) {
                        if (defct > aOrb) {
                            defc2 += 81000;
                            defct = Math.abs(defct - 81000);
                            defct = getCalAspect(defct, aOrb);
                        }
                    } else {
                        if (defct > aOrb) {
                            defc2 -= 81000;
                            defct = Math.abs(defct - 81000);
                            defct = getCalAspect(defct, aOrb);
                        }
                    }
                    if (defc2 < defcp2) {
                        defct = - defct;
                    }
                    // Adding 810000 makes negative orbs sort as six-digit text, so within a slot
                    // rows run from the most negative orb to the most positive.
                    int defcs = 81*10000 + defct; // sort key of the orb
                    String strIo = StarFont[I][0];
                    // "!" marks a multiple of 90° within 3660; every other row ends in "##", which
                    // the shortened rows and the list layout rely on.
                    strIo = (Math.abs(defct) < 3660 && (dff % 2 == 0))
                            ? strIo + "!" : strIo + "##";
                    // The row has the form " HH:00 =glyphs  moon  body  orb=HH:00 ". The split on
                    // "=" further down depends on those separators: part 0 is the time, part 1 the
                    // text and part 2 the time again.
                    String strMP = String.format(" %s=%s%s%s", xx, StarFont[4][2], strAspect[dff], strIo);
                    strMP = strMP + String.format("  %s  %s  %s", sp2Zodiac(sumpusStar[19][dd][J],0),
                            sp2Zodiac(defc, 0), sp2Zodiac(defct, 6));
                    strMP = strMP + String.format("=%s", xx);
                    arrMP.add(strMP);
                    if (sort == 0) {
                        // Sort 0 orders by slot, orb, aspect code, body and day; sort 1 orders by
                        // body, slot and day. The display text is in the key too, which makes keys
                        // unique apart from true duplicates.
                        arrSortMP.add(String.format("%2d%06d%s%2d%2d %s%05d", J, defcs, strAspectSort[dff], I, dd, strMP, sumff));
                    } else {
                        arrSortMP.add(String.format("%2d%2d%2d %s%05d", I, J, dd, strMP, sumff));
                    }
                } else {
                    if (checkSoft.isChecked()) {
                        if (defc1 < defcp1) { defc1 += 1296000; }
                        for (int K=10; K<=21; K++) { // soft aspect 10-21
                            int aSpectAngel = (int) (aspectAngel[K] * 3600);
                            aOrb = orbAspect[K];
                            if (checkOrb.isChecked()) {
                                aOrb = 3660;
                            }
                            if (defc1 - defcp1 >= aSpectAngel - aOrb && defc1 - defcp1 <= aSpectAngel + aOrb) {
                                // Gives the signed distance from the exact soft angle: a
                                // separation of 118° against 120° gives −7200.
                                defct = getCalOrb(defc1 - defcp1, aSpectAngel);
                                String strIo = StarFont[I][0];
                                // For soft aspects the "!" mark is limited to indices 10..13
                                // (120°, 240°, 60° and 300°).
                                strIo = (Math.abs(defct) < 3660 && (K < 14))
                                        ? strIo + "!" : strIo + "##";
                                int defcs = 81*10000 + defct; // sort key of the orb
                                String strMP = String.format(" %s=%s%s%s", xx, StarFont[4][2],
                                        strAspect[K], strIo);
                                strMP = strMP + String.format("  %s  %s  %s",
                                        sp2Zodiac(sumpusStar[19][dd][J],0), sp2Zodiac(defc, 0),
                                        sp2Zodiac(defct, 6));
                                strMP = strMP + String.format("=%s", xx);
                                arrMP.add(strMP);
                                if (sort == 0) {
                                    arrSortMP.add(String.format("%2d%06d%s%2d%2d %s%05d", J, defcs, strAspectSort[K], I, dd, strMP, sumff));
                                } else {
                                    arrSortMP.add(String.format("%2d%2d%2d %s%05d", I, J, dd, strMP, sumff));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Sort Muti Array
        String strA, strf;
        String[] MP_arrAll = arrMP.toArray(new String[arrMP.size()]);
        String[] MP_SortMP = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] mySort = new String[MP_SortMP.length][2];
        for (int I=0; I<MP_SortMP.length; I++) {
            mySort[I][0] = MP_SortMP[I];
            mySort[I][1] = MP_arrAll[I];
        }
        Arrays.sort(mySort, new Comparator<String[]>() {
            @Override
            public int compare(String[] strings, String[] otherStrings) {
                return strings[0].compareTo(otherStrings[0]);
            }
        });

        // No time prefix equals a single space, so the first row is always shown in full; the J >
        // 0 test guards it too.
        strf = " ";
        ArrayList<String> arrLists = new ArrayList<String>();
        ArrayList<String> arrItem2 = new ArrayList<String>();
        for (int J=0; J<MP_arrAll.length; J++) {
            strA = mySort[J][1];
            String[] strDash = strA.split("=");
            if (J > 0 && strDash[0].equals(strf)) { // same time as the row above
                String[] items0 = strDash[1].split(" ");
                // The shortened row keeps token 0, the glyph text, and two later tokens of the
                // space-split text; which token holds the orb depends on whether the split gave
                // eight tokens.
                if (items0.length == 8) {
                    arrLists.add("      " + String.valueOf(Character.toChars('$')) + items0[0] +
                            "          " + items0[4] + "   " + items0[7]);
                } else {
                    arrLists.add("      " + String.valueOf(Character.toChars('$')) + items0[0] +
                            "          " + items0[4] + "  " + items0[6]);
                }
            } else {
                arrLists.add(strDash[0] + strDash[1]);
            }
            strf = strDash[0];
            // Every aspect row gets "time/99" in arrI2 so that row positions stay aligned with
            // arrLists.
            arrItem2.add(strDash[2] + "/" + "99");
        }

        // The ingress row is appended only when getLunarIngress found a sign change, and it
        // carries the sign index instead of 99.
        String[] strZpStar = getLunarIngress(dDay);
        if (strZpStar[0].length() > 0) {
            arrLists.add(strZpStar[1]);
            arrItem2.add(strZpStar[0] + "/" + strZpStar[2]);
        }
        // Convert To String Array
        arrI2 = arrItem2.toArray(new String[arrItem2.size()]);

        // The adapter sets the grey text color and the monospaced symbol font on each row view it
        // returns.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, arrLists) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.text1);
                tv.setTextColor(Color.DKGRAY);
                tv.setTypeface(astromono);
                return view;
            }
        };
        lvData.setAdapter(arrayAdapter);
    }

    @SuppressLint("DefaultLocale")
    private void getAspectSingleDayR(int dd, int chkChart, int sort){
        String[] sAspect = new String[]{"", ""};
        int k1;
        if (! checkTnps.isChecked()) {
            k1 = 13;
        } else {
            k1 = 21;
        }
        arrMP.clear();
        arrSortMP.clear();
        int defc1 =0, defc2;
        int sumff = 0;
        for (int J=0; J<=7; J++) {
            String xx = String.format("%02d:00 ", J*3);
            int defcp = sumpusStar[19][dd][J]; // Moon
            for (int I=0; I<=k1; I++) {
                switch (chkChart) {
                    case 0: defc1 = sumpusHarmonic[I][0]; break;
                    case 2: defc1 = (sumpusHarmonic[I][0] + sumpusSolarArc[dd][J]) % 1296000;break;
                    case 3: defc1 = (sumpusHarmonic[I][0] + 1296000 - sumpusSolarArc[dd][J]) % 1296000;break;
                }
                int defcm = defc1 % 1296000;
                defc2 = defcm % 81000;
                int defcp1 = defcp % 1296000, defcp2 = defcp1 % 81000;
                int defct = Math.abs(defc2 - defcp2);
                int dff = (int) (Math.floor(Math.abs(defc1-defcp) + 28800) / 81000);
                if (dff % 2 == 1) {
                    dff = 9;
                } else {
                    if (dff > 16) {
                        dff = dff - 16;
                    }
                    dff = dff / 2; // 0-9 idx Aspect, Angel
                }
                int aOrb = orbAspect[dff];
                if ((defct >= -aOrb && defct <= aOrb) ||
                        (defct >= 81000 - aOrb && defct <= 81000 + aOrb)) {
                    double sumdf = ((defc1-defcp)*1.0);
                    if (sumdf < 0) {
                        sumdf = sumdf + 1296000;
                    }
                    int j = (int) Math.floor((sumdf+40500+1)/81000.0);
                    double sumf = j * 22.5;
                    sumff = (int) (3600 * sumf);
                    if (sumf > 180) {
                        sumff = Math.abs(sumff - 1296000);
                    }
                    if (defc2 - defcp2 < 0) {
                        if (defct > aOrb) {
                            defc2 += 81000;
                            defct = Math.abs(defct - 81000);
                            defct = getCalAspect(defct, aOrb);
                        }
                    } else {
                        if (defct > aOrb) {
                            defc2 -= 81000;
                            defct = Math.abs(defct - 81000);
                            defct = getCalAspect(defct, aOrb);
                        }
                    }
                    if (defc2 < defcp2) {
                        defct = - defct;
                    }
                    int defcs = 81*10000 + defct; // sort key of the orb
                    // The point's glyph comes with its chart marker and the Moon's glyph with the
                    // transit marker, so each row shows which chart each side belongs to.
                    String strIo = StarFont[I][2] + starTypeFont[chkChart];
                    strIo = (Math.abs(defct) < 3660 && (dff % 2 == 0))
                            ? strIo + "!" : strIo + "##";
                    String strMP = String.format(" %s=%s%s%s", xx, StarFont[4][2] + starTypeFont[1], strAspect[dff], strIo);
                    strMP = strMP + String.format("  %s  %s  %s", sp2Zodiac(sumpusStar[19][dd][J],0),
                            sp2Zodiac(defc1, 0), sp2Zodiac(defct, 6));
                    strMP = strMP + String.format("=%s", xx);
                    arrMP.add(strMP);
                    if (sort == 0) {
                        arrSortMP.add(String.format("%2d%06d%s%2d%2d %s%05d", J, defcs, strAspectSort[dff], I, dd, strMP, sumff));
                    } else {
                        arrSortMP.add(String.format("%2d%2d%2d %s%05d", I, J, dd, strMP, sumff));
                    }
                } else {
                    if (checkSoft.isChecked()) {
                        if (defcm < defcp1) { defcm += 1296000; }
                        for (int K=10; K<=21; K++) { // soft aspect 10-21
                            int aSpectAngel = (int) (aspectAngel[K] * 3600);
                            aOrb = orbAspect[K];
                            if (checkOrb.isChecked()) {
                                aOrb = 3660;
                            }
                            if (defcm - defcp1 >= aSpectAngel - aOrb && defcm - defcp1 <= aSpectAngel + aOrb) {
                                defct = getCalOrb(defcm - defcp1, aSpectAngel);
                                String strIo = StarFont[I][2] + starTypeFont[chkChart];
                                strIo = (Math.abs(defct) < 3660 && (K < 14))
                                        ? strIo + "!" : strIo + "##";
                                int defcs = 81*10000 + defct; // sort key of the orb
                                String strMP = String.format(" %s=%s%s%s", xx, StarFont[4][2] + starTypeFont[1],
                                        strAspect[K], strIo);
                                strMP = strMP + String.format("  %s  %s  %s",
                                        sp2Zodiac(sumpusStar[19][dd][J],0), sp2Zodiac(defc1,0),
                                        sp2Zodiac(defct, 6));
                                strMP = strMP + String.format("=%s", xx);
                                arrMP.add(strMP);
                                if (sort == 0) {
                                    arrSortMP.add(String.format("%2d%06d%s%2d%2d %s%05d", J, defcs, strAspectSort[K], I, dd, strMP, sumff));
                                } else {
                                    arrSortMP.add(String.format("%2d%2d%2d %s%05d", I, J, dd, strMP, sumff));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Sort Muti Array
        String strA, strf;
        String[] MP_arrAll = arrMP.toArray(new String[arrMP.size()]);
        String[] MP_SortMP = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] mySort = new String[MP_SortMP.length][2];
        for (int I=0; I<MP_SortMP.length; I++) {
            mySort[I][0] = MP_SortMP[I];
            mySort[I][1] = MP_arrAll[I];
        }
        Arrays.sort(mySort, new Comparator<String[]>() {
            @Override
            public int compare(String[] strings, String[] otherStrings) {
                return strings[0].compareTo(otherStrings[0]);
            }
        });

        strf = " ";
        ArrayList<String> arrLists = new ArrayList<String>();
        ArrayList<String> arrItem2 = new ArrayList<String>();
        for (int J=0; J<MP_arrAll.length; J++) {
            strA = mySort[J][1];
            String[] strDash = strA.split("=");
            if (J > 0 && strDash[0].equals(strf)) { // same time as the row above
                String[] items0 = strDash[1].split(" ");
                if (items0.length == 8) {
                    arrLists.add("      " + String.valueOf(Character.toChars('$')) + items0[0] +
                            "          " + items0[4] + "   " + items0[7]);
                } else {
                    arrLists.add("      " + String.valueOf(Character.toChars('$')) + items0[0] +
                            "          " + items0[4] + "  " + items0[6]);
                }
            } else {
                arrLists.add(strDash[0] + strDash[1]);
            }
            strf = strDash[0];
            arrItem2.add(strDash[2] + "/" + "99");
        }
        String[] strZpStar = getLunarIngress(dDay);
        if (strZpStar[0].length() > 0) {
            arrLists.add(strZpStar[1]);
            arrItem2.add(strZpStar[0] + "/" + strZpStar[2]);
        }

        // Convert To String Array
        arrI2 = arrItem2.toArray(new String[arrItem2.size()]);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, arrLists) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.text1);
                tv.setTextColor(Color.DKGRAY);
                tv.setTypeface(astromono);
                return view;
            }
        };
        lvData.setAdapter(arrayAdapter);
    }

    private int calSumpusOneFromJD(SwissEph swe, int K, double jday) {
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        // Uses the same sidereal or tropical choice as the other position helpers, for a single
        // body id K.
        int calcflag = (chkTropical == 1) ? SweConst.SEFLG_SIDEREAL: 0;
        swe.swe_calc_ut(jday, K, calcflag, xp, serr);
        return (int) (xp[0]*3600);
    }

    private int getSolarArc(double jd_Upload, double jday) {
        // Advances the radix date by one day for each DofY days that have passed: a jday exactly
        // 365.242199074 days after the radix gives the radix date plus one day.
        double DTJ = jd_Upload + ((jday - jd_Upload)/DofY);
        // 1. Solar arc Planet = I=1
        int s = calSumpusOneFromJD(sw, planetg[1], DTJ) + 1296000 - sumpusHarmonic[3][0];  // In Second
        return s % 1296000;
    }

    /**
     * Returns the month-list ingress cell for day d: the glyph from StarFont[4][2], the old and
     * new sign glyphs joined by ">", a newline and "HH:MM". It returns an empty string when the
     * Moon stays in one sign all day.
     */
    private String getStarZodiac(int d) {
        String sReturn = "";
        double jd_sum = calJulianDay(dtime, timezone1, 1) - 1 + d;
        int a = sp2Zodi(getSumpusMoon(sw, jd_sum-(1.0/1440))); // ก่อนเที่ยงคืน 1 นาที
        int b = sp2Zodi(sumpusStar[19][d][0]); // ดาว Moon เริ่มต้น วันที่ d เดือนนั้น
        if (a == b) {
            // Finds the first 3-hour slot whose end lies in a different sign, then steps minute by
            // minute, up to and including the slot's end, to the first minute already in the new
            // sign; the end of slot 7 is the next day's 00:00, which that day reports. Only one
            // ingress per day is reported, because the Moon spends about 2.5 days in a sign.
            for (int K=0; K<=7; K++) {
                int a1, b1;
                if (K == 7) {
                    a1 = sp2Zodi(sumpusStar[19][d][7]); // ดาว Moon สุดท้าย วันที่ d เดือนนั้น
                    b1 = sp2Zodi(sumpusStar[19][d+1][0]); // ดาว Moon เริ่มต้น วันที่ d+1 เดือนนั้น
                } else {
                    a1 = sp2Zodi(sumpusStar[19][d][K]);
                    b1 = sp2Zodi(sumpusStar[19][d][K+1]);
                }
                if (a1 != b1) {
                    // search minute by minute within the 3-hour slot
                    for (int J=0; J<(K<7 ? 181 : 180); J++) {
                        // jd_sum is 00:00 of day d, so the probe is K × 3 hours plus J minutes; K
                        // = 2 and J = 47 report min2hour(407), which is 06:47.
                        int a3 = sp2Zodi(getSumpusMoon(sw, jd_sum + (K * 3)/24.0 + (J*1)/1440.0));
                        if (a3 == b1) {
                            sReturn  = StarFont[4][2] + ZodiacFont[a1][0] + ">" + ZodiacFont[b1][0];
                            sReturn = sReturn + "\n" + min2hour(K*3*60+J);
                            break;
                        }
                    }
                    break;
                }
            }
        } else { // Start Ingress > 23:59 to star Beginning Zodiac
            // The Moon changed sign in the last minute of the previous day, so the ingress is
            // reported at 00:00.
            sReturn = StarFont[4][2] + ZodiacFont[a][0] + ">" + ZodiacFont[b][0];
            sReturn = sReturn + "\n" + min2hour(0);
        }
        return sReturn;
    }

    private String[] getLunarIngress(int d) {
        // Returns three parts: the ingress time "HH:MM", the display row for the daily list, and
        // the new sign index as text. All three stay empty when no sign change is found, which is
        // what callers test with the length of element 0.
        String[] sReturn = {"", "", ""};
        double jd_sum = calJulianDay(dtime, timezone1, 1) - 1 + d;
        int a = sp2Zodi(getSumpusMoon(sw, jd_sum-(1.0/1440))); // ก่อนเที่ยงคืน 1 นาที
        int b = sp2Zodi(sumpusStar[19][d][0]); // ดาว Moon เริ่มต้น วันที่ d เดือนนั้น
        if (a == b) {
            for (int K=0; K<=7; K++) {
                int a1, b1;
                if (K == 7) {
                    a1 = sp2Zodi(sumpusStar[19][d][7]); // ดาว Moon สุดท้าย วันที่ d เดือนนั้น
                    b1 = sp2Zodi(sumpusStar[19][d+1][0]); // ดาว Moon เริ่มต้น วันที่ d+1 เดือนนั้น
                } else {
                    a1 = sp2Zodi(sumpusStar[19][d][K]);
                    b1 = sp2Zodi(sumpusStar[19][d][K+1]);
                }
                if (a1 != b1) {
                    // search minute by minute within the 3-hour slot
                    for (int J=0; J<(K<7 ? 181 : 180); J++) {
                        int a3 = sp2Zodi(getSumpusMoon(sw, jd_sum + (K * 3)/24.0 + (J*1)/1440.0));
                        if (a3 == b1) {
                            sReturn[0] = min2hour(K*3*60+J);
                            sReturn[1] = " " + sReturn[0] + " " + StarFont[4][2] + ZodiacFont[a1][0]
                                    + "-->" + ZodiacFont[b1][0]; // ShowStar
                            sReturn[2] = String.valueOf(b1);
                            break;
                        }
                    }
                    break;
                }
            }
        } else { // Start Ingress > 23:59 to star Beginning Zodiac
            sReturn[0] = min2hour(0);
            sReturn[1] = " " + sReturn[0] + " " + StarFont[4][2] + ZodiacFont[a][0] + "-->" + ZodiacFont[b][0]; // ShowStar
            sReturn[2] = String.valueOf(b);
        }
        return sReturn;
    }

    private int getCalAspect(int df, int aOrb) {
        // The callers pass a distance that is at most aOrb, so the result equals df. For example,
        // 2000 % 3900 is 2000 and 3900 returns 3900.
        if (df != aOrb){
            return df % aOrb;
        } else {
            return df;
        }
    }

    private double calJulianDay(int[] dtime, double timezone, int mCal) {
        int year = dtime[2], month = dtime[1], day = dtime[0];
        // Hours, minutes and seconds are combined into decimal hours for SweDate, so 6:30:00
        // becomes 6.5.
        double ut = dtime[3] + (1.0 * dtime[4] / 60) + (1.0 * dtime[5] / 3600);
        sd = new SweDate(year, month, day, ut);
        // Turns local time into UT, so with timezone 7, 00:00 local falls 7/24 day earlier. The
        // SweDate is also kept in the field sd.
        return (sd.getJulDay()) - (timezone/24.0); // UTC 0 ยุโรป
    }

    /**
     * Column 0 holds the glyphs for bodies 0..18, column 1 their two-letter codes, column 2 glyphs
     * for 26 points.
     */
    private String[][] arrStarFont(){
        // Rows 19..25 get only column 2, so columns 0 and 1 are null there.
        String[][] StarFont = new String[26][3];
        String A[] = {"a","d","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v"};
        String B[] = {"AR", "SU", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO"};
        String C[] = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v", String.valueOf(Character.toChars(123)),
                String.valueOf(Character.toChars(125)), String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(91))};
        for (int i=0; i<=18; i++){
            StarFont[i][0] = A[i]; StarFont[i][1] = B[i];
        }
        for (int i=0; i<=25; i++){
            StarFont[i][2] = C[i]; // Symbol
        }
        return StarFont;
    }

    private String[][] arrZodiacFont() {
        String[][] ZodiacT = new String[12][3];
        // Column 0 holds the sign glyphs, column 1 three-letter names and column 2 two-letter
        // codes, all indexed by sign 0..11 from Aries.
        String A2[] = {"A","B","C","D","E","F","G","H","I","J","K","L"}; // Fonts
        String B2[] = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir",
                "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"}; // Text
        String C2[] = {"AR", "TA", "GE", "CN", "LE", "VI", "LI",
                "SC", "SG", "CP", "AQ", "PI"}; // Text
        for (int i=0; i<=11; i++) {
            ZodiacT[i][0] = A2[i];
            ZodiacT[i][1] = B2[i];
            ZodiacT[i][2] = C2[i];
        }
        return ZodiacT;
    }

    private int dayOfMonth(int M, int Y) {
        int arrdd[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian leap rule: a February in a year divisible by 4 has 29 days, except years
        // divisible by 100 and not by 400. The other months come from the table, where index 0 is
        // unused.
        int daymonth = (M==2) ? ((Y % 4 == 0) && ((Y % 100 != 0) || (Y % 400 == 0))) ? 29 : 28 : arrdd[M];
        return daymonth;
    }

    private int checkLeafYear(int yy) {
        // Same Gregorian rule as dayOfMonth; it also updates arrDay[2] and daysofYear, whose
        // 0-based count is 364 or 365.
        int leapYear = (yy % 4 == 0 && (yy % 100 != 0 || yy % 400 == 0)) ? 1 : 0;
        arrDay[2] = 28 + leapYear;
        daysofYear = 364 + leapYear; // index start 0
        return leapYear;
    }

    private String getDateTimeNow(double utc) {
        // Create a calendar object with today's date
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Get Now hour, year, month, day, month, hour, minute, second
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Note: zero based!
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        return (String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, seconds));
    }

    private void hideMyKeyboard() {
        View focusedView = getCurrentFocus();
        // Does nothing when no view has focus, so it can be called from any handler.
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    private int getCalOrb(int defct, int a60) {
        // Both branches give defct − a60, a signed distance that is negative when defct lies short
        // of a60.
        if (defct >= a60) {
            defct = (defct - a60);
        } else {
            defct = 0 - (a60 - defct);
        }
        return defct;
    }

    private int sp2Zodi(int sp) {
        int i;
        // Divides by 108000 arc-seconds per sign; 1300000 gives 12, which wraps to 0, and values
        // of 720° or more are not wrapped further.
        i=(sp/3600/30);
        if(i>=12) {
            i=i-12;
        }
        return i;
    }

    private String min2hour(int m) {
        int hh, mm;
        // Turns minutes from midnight into "HH:MM", so 407 gives "06:47".
        hh = m/ 60;
        mm = m % 60;
        return String.format("%02d:%02d", hh, mm);
    }

    private String[] sp2Zod2(int num, int t){
        String[] zodiac2 = new String[4];
        // Removes at most one full circle. 1234567 gives 342 whole degrees, so sign 11, 12° into
        // the sign and 56 minutes, and the sign glyph comes from column t of ZodiacFont.
        num = (num >= 1296000) ? num - 1296000 : num;
        int dd=num/3600;
        int i=dd/30;
        int dd1=dd%30;
        int mm=num%3600;
        int mm1=Math.abs(Math.round(mm/60));
        int ss=num%60;
        ss=Math.abs(ss);
        if(i>=12) {
            i=i-12;
        }
        zodiac2[0] = String.format("%02d", dd1);
        zodiac2[1] = String.format("%s", ZodiacFont[i][t]);
        zodiac2[2] = String.format("%02d", mm1);
        zodiac2[3] = String.valueOf(i);
        return zodiac2;
    }

    private String sp2Zodiac(int num, int t) {
        // Position text is formatted by Global.sp2Zodiac, with t choosing the format; the daily
        // rows use 0 for positions and 6 for orbs.
        return Global.sp2Zodiac(num, t);
    }

    protected void setOrientation() {
        // Calls setRequestedOrientation only when portrait is not already requested, which avoids
        // a needless request on each create.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // Back to active
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setCropImage() {
        // The overlay and its buttons are hidden while fragment_1 is drawn into the bitmap, then
        // shown again with the copy in imgZoomCrop.
        lyZoomCropAll.setVisibility(View.INVISIBLE); // SuperImposes
        lyBtnZoom.setVisibility(View.INVISIBLE);
        // The bitmap takes the measured size of fragment_1, so the crop works only after that view
        // has been laid out.
        Bitmap bm = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(bm);
        fragment_1.draw(cs); // Copy Image
        imgZoomCrop.setImageBitmap(bm);
        lyZoomCropAll.setVisibility(View.VISIBLE); // SuperImposes
        Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_back) {
            hideMyKeyboard();
            // Back closes the daily panel and crop overlay when the panel is open, the same as
            // onBackPressed, and leaves the screen otherwise.
            if (lyDaily.getVisibility() == View.VISIBLE) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyDaily.setVisibility(View.INVISIBLE);
            } else {
                finish();
            }
            return true;
        } else if (id == R.id.action_crop) {
            setCropImage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the ephemeris files opened in onCreate.
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        hideMyKeyboard();
        // Closes the daily panel and crop overlay first; only a back press with the panel closed
        // leaves the screen without a result.
        if (lyDaily.getVisibility() == View.VISIBLE) {
            lyBtnZoom.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyDaily.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the base class state is saved. After recreation, onCreate reads the month and year
        // from the intent again, and the table is rebuilt only when takeAction runs.
        super.onSaveInstanceState(outState);
    }

}
