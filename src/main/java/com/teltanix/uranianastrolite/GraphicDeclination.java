/*
 * Shows one calendar year, or one quarter of it, as a vertical graph of body declinations. Rows
 * are days, and columns are declination mapped to 0..360 units as declination × 6 + 180, drawn at
 * 4 px per unit on a 1440 px bitmap. onCreate reads the year range, time zone and radix arrays
 * from the launching intent, sizes the views and draws the empty grid. Each change of year,
 * quarter or body set redraws the grid with PlotBackgroundChart and then calls setSumpusGraph.
 * setSumpusGraph samples Swiss Ephemeris into sumpusGraph, spaces the legend labels and draws the
 * curves into a separate overlay image. Touching the grid turns the finger position into a date
 * and a declination, places a crosshair and lists bodies at the same absolute declination; crop,
 * zoom, save and share render the stacked views into bitmaps.
 */
package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * All state lives in fields shared by the methods. The plot methods read intmonth, the leap-year
 * tables, activeStar and the sumpus arrays, so a handler must update those fields before it calls
 * any Plot method.
 */
public class GraphicDeclination extends AppCompatActivity {
    /**
     * Year bounds used by the year buttons and by the OK range check; onCreate replaces both with
     * values from the intent.
     */
    int maxyear = 2005;
    int minyear = 1583;
    /**
     * Stays 0 until setSumpusGraph has filled sumpusGraph. While it is 0, the composite plot
     * leaves out the curves and the aspect search returns an empty string.
     */
    int chkStart = 0;
    int chkTropical = 0;
    /**
     * Period shown: 0 is the whole year at 4 px per day, and 1 to 4 are the quarters at 16 px per
     * day. The month radio buttons set it.
     */
    int intmonth = 0;
    int halfyear = 0;
    /**
     * Index of the last day of the year in sumpusGraph: 364, or 365 in a leap year. checkLeafYear
     * keeps it in step with leafyear.
     */
    int stopyear = 364;
    /**
     * 1 in a Gregorian leap year, otherwise 0. Adding it to 365 gives the last valid touch row.
     */
    int leafyear = 0;
    int ayanang;
    int chkAngle = 3;
    /**
     * Mirrors the trans-Neptune checkbox and selects 11 or 19 body slots through activeStar.
     */
    int chkTransNeptune = 0;

    public double mCurrAngle;
    public double mLastAngle;
    public double mPrevAngle;
    public double mStartAngle;
    public double mDownAngle;
    /**
     * Hours east of UT, subtracted by calJulianDay; it is 7 when the intent does not carry it.
     */
    double timezone1;
    /**
     * Touch x converted to chart units (0..360), kept unrounded.
     */
    double andoy;
    /**
     * Last touch in chart units: [0] is the column, [1] the row before the top-area offset, [2]
     * the previous row. PlotCrossLineChartTmp multiplies these by 4 to get bitmap pixels.
     */
    float[] axisXY = new float[3];
    /**
     * Touch in graph terms: [0] is the declination column, [1] the day row after the offset and
     * end-snapping, [2] the previous row.
     */
    int[] spdoy = new int[3];
    /**
     * Set to 1 when the composite bitmap has the crosshair drawn into it instead of shown on the
     * overlay.
     */
    int chkCrossline = 0;
    /**
     * Set to 1 once a second finger touches the chart. MOVE events are then ignored until the next
     * DOWN clears it.
     */
    int chkFinger = 0;
    int chkRadix = 0;
    int chkRadix2 = 0;
    int st = 99;
    /**
     * Pixel y of the first day row on the 1440 px wide bitmaps; the title strip and the start
     * legends sit above it.
     */
    int margin = 185;
    int defaultYear;
    /**
     * Year shown in the year box while the arrows step it; dtime[2] takes it at the next redraw.
     */
    int stepYear;

    /**
     * Curve samples as [body slot][day index from 1 January], each value being declination × 6 +
     * 180. With 368 columns, day 0 to stopyear + 1 fits even in a leap year.
     */
    double[][] sumpusGraph = new double[21][368];
    /**
     * Radix declinations in degrees; onCreate fills slots 1..19.
     */
    double[] tmpSumpusR = new double[22];
    /**
     * Start date for the ephemeris as day, month, year, hour, minute, second. The handlers here
     * change only the year, so sampling starts on 1 January at 00:00 local time.
     */
    int[] dtime = {1, 1, 2000, 0, 0, 0};
    /**
     * Days per month with index 1 as January; checkLeafYear rewrites February. Index 0 is 0, so
     * running sums can start from it.
     */
    int[] arrDay = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * [0] is the number of days in the year and [1..4] the days in each quarter. checkLeafYear
     * sets [0] and [1]; the other quarters keep a fixed length.
     */
    int[] arrMonth = {365, 90, 91, 92, 92};
    /**
     * Swiss Ephemeris body number for each body slot, read by getSumpusGraph. Slot 1 is 0 (Sun),
     * slot 2 is 1 (Moon), and slots 12 onward use body numbers 40 to 47.
     */
    int[] planetg = {0, 0, 1, 11, 2, 3, 4, 5, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47};
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};
    /**
     * Colour palette from which starColor below is built.
     */
    int[] starColorB = {Color.BLACK, Color.rgb(0, 0, 153), Color.rgb(0, 0, 153), Color.RED, Color.rgb(255, 153, 0),
            Color.DKGRAY, Color.rgb(51, 153, 0), Color.rgb(0, 102, 255), Color.rgb(255, 51, 255),
            Color.rgb(255, 90, 0), Color.rgb(155, 0, 155), Color.rgb(0, 51, 255), Color.rgb(0, 150, 255),
            Color.rgb(153, 153, 51), Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY};

    /**
     * Curve and legend colour for body slot k. It takes starColorB without entries 1 and 2, so its
     * 20 colours cover slots 0..19.
     */
    int[] starColor = {starColorB[0], starColorB[3], starColorB[4], starColorB[5], starColorB[6], starColorB[7], starColorB[8], starColorB[9], starColorB[10], starColorB[11], starColorB[12], starColorB[13],
            starColorB[14], starColorB[15], starColorB[16], starColorB[17], starColorB[18], starColorB[19], starColorB[20], starColorB[21]};
    /**
     * Holds 18 entries; onCreate overwrites the first 17 from the intent's orbAspect array.
     */
    int[] orbAspect = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900};
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S", "S", "T", "T", "V", "V", "U", "U"};
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06", "01", "09", "10", "11", "12", "13", "14", "15", "16", "17"};

    TextView tvTransit[], tvZodi, tvABC, tvGeoType;
    TextView[] tvYear = new TextView[2];
    Button btOK;
    TextView tvRadix[], tvTempStar, tvOutput, tvCalChart, tvAngLibda, tvDialSize, tvAngDial, tvAngDialH, tvAngle;
    RadioButton[] radioMonth = new RadioButton[5];
    EditText editYear;

    FrameLayout fragment_1;
    LinearLayout lyGlobal, lyDial, lyEarthTmp, lyBtnZoom, lyZoom, lyZoomCrop, lyZoomCropZ, lyZoomCropAll, lyZoomCropAllZ, lyABCAngle;
    TouchImageView3 imgZoom;
    ImageView[] imgStarChart;
    ImageView imgZoomCrop, imgZoomCropZ;
    ImageButton btnPlot, btnCloseZoom, btnSaveImage, btnSharePic;

    DisplayMetrics metricsX;
    Typeface astromono, astromono2, astrofont;
    CheckBox checkTransNeptune, checkLunar, checkRadix;
    // Sumpus
    int chkHideMC = 1;
    /**
     * Chart number that the label click handlers pass to get2Dial.
     */
    int selectChart = 1;
    /**
     * Highest body slot computed and drawn: 11 normally and 19 with trans-Neptune bodies. Every
     * body loop runs 1..activeStar inclusive.
     */
    int activeStar = 11;  // transNeptune check

    /**
     * Per-slot columns: 0 is radix, 1 the end of the period, 2 its start, 3 the radix longitude.
     * sumpusStar holds scaled positions in arcseconds (units × 3600), sumpusHarmonic a copy used
     * for sorting, and sumpusPosition the spaced legend positions.
     */
    int[][] sumpusStar = new int[26][4], sumpusHarmonic = new int[26][4], sumpusPosition = new int[26][4];
    /**
     * The same harmonic and legend-position values divided by 3600, i.e. in chart units; drawing
     * code multiplies them by 4 to get pixels.
     */
    Double[][] sumpusOngsaHarmo = new Double[26][4], sumpusOngsaPosition = new Double[26][4];
    /**
     * Glyph and name tables, filled by arrStarFont and arrZodiacFont.
     */
    String[][] StarFont = new String[26][4], ZodiacFont = new String[12][3];
    double dLastAngle = 0;

    // Radix
    String[] radixData = new String[5];
    /**
     * metricsXWid starts as the screen width, but createDialChart replaces it with the drawn chart
     * width, which the touch handler divides by. adjmetricsXWid is the left offset of the centred
     * chart.
     */
    int metricsXWid, adjmetricsXWid;
    int header = 0;
    /**
     * A 1440 px width gives 4 px per unit across the 360 chart units.
     */
    int imgw = 1440, imgh = imgw + header;
    /**
     * Height-to-width ratio of the graph bitmaps and views; 1440 × 1.245 truncates to 1792 px.
     */
    double hiplus = 1.245;
    /**
     * Centre of a square 1440 px bitmap, (720, 720), used by getX and getY.
     */
    float radx = imgw / 2, rady = imgh / 2;
    /**
     * Only ajx[0] is read here; it shifts each legend glyph 18 px left of its computed x.
     */
    float[] ajx = {18, 22, 22, 22, 18, 10, 40, 31};

    /**
     * Refers to the most recently drawn bitmap. Each Plot method allocates a new one, so every
     * view keeps the bitmap it was given.
     */
    Bitmap blankBitmap;
    /**
     * Swiss Ephemeris instance shared by all position calls; it reads data files from the app's
     * files/ephe folder.
     */
    SwissEph sw;
    SweDate sd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.declinationgraph);

        // Forces portrait orientation before the views are sized.
        setOrientation();

        // Below API 26 the fonts load from assets; from 26 the same faces come from font
        // resources.
        if (Build.VERSION.SDK_INT < 26) {
            astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
        } else {
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.astroura);
        }

        // Points the ephemeris at files/ephe in app storage and sets Lahiri sidereal mode on the
        // instance.
        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
        sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);

        // screen
        metricsX = new DisplayMetrics();
        // Initial width only; createDialChart overwrites metricsXWid with the chart width.
        getWindowManager().getDefaultDisplay().getMetrics(metricsX);
        metricsXWid = metricsX.widthPixels;

        // The extras bundle must be present, because the arrays below are read from it without
        // checks.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        maxyear = intent.getIntExtra("maxyear", 2005);
        minyear = intent.getIntExtra("minyear", 1600);
        chkTropical = intent.getIntExtra("chkTropical", 0);
        defaultYear = intent.getIntExtra("defaultYear", 2019);
        timezone1 = intent.getDoubleExtra("timezone1", 7.00);

        // Required lengths follow from the loops below: tmpRadixData at least 5, spRadix and
        // reSumpusDecR at least 22, orbAspect at least 17.
        String[] tmpRadixData = extras.getStringArray("tmpRadixData");
        int[] spRadix = extras.getIntArray("spRadix");
        int[] reSumpusDecR = extras.getIntArray("reSumpusDecR");
        int[] tmpOrbAspect = extras.getIntArray("orbAspect");

        // With chkSleepMode set to 1, the screen stays on while this activity is shown.
        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
        if (chkSleepMode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The start year must pass through checkLeafYear so that stopyear, arrDay and arrMonth
        // match it before any plot.
        dtime[2] = defaultYear;
        stepYear = dtime[2];
        leafyear = checkLeafYear(dtime[2]);
        activeStar = 11;

        // Column 2 gets the raw intent values. Column 3 gets the radix longitudes shifted by
        // ayanang and wrapped into 0..1295999 arcseconds, where 1296000 = 360 × 3600.
        for (int i = 0; i <= 21; i++) {
            sumpusStar[i][2] = reSumpusDecR[i];
            sumpusStar[i][3] = (spRadix[i] - ayanang + 1296000) % 1296000;
        }

        // Slot i reads reSumpusDecR[i + 2], converts arcseconds to degrees and maps the result to
        // chart units, as getSumpusGraph does. The int cast truncates before the × 3600: 23.44°
        // gives 320.64, then 320, then 1152000.
        for (int i = 1; i <= 19; i++) {
            int ipl = i + 2;
            tmpSumpusR[i] = reSumpusDecR[ipl] / 3600D;
            sumpusStar[i][0] = ((int) (tmpSumpusR[i] * 6 + 180) * 3600);
        }

        for (int i = 0; i <= 4; i++) {
            radixData[i] = tmpRadixData[i];
        }

        // Copies 17 orbs; orbAspect[17] keeps its declared value.
        for (int i = 0; i <= 16; i++) {
            orbAspect[i] = tmpOrbAspect[i];
        }

        fragment_1 = (FrameLayout) findViewById(R.id.fragment_1);

        lyGlobal = (LinearLayout) findViewById(R.id.lyGlobal);
        lyDial = (LinearLayout) findViewById(R.id.lyDial);
        btnSaveImage = (ImageButton) findViewById(R.id.btnSaveImage);
        btnSharePic = (ImageButton) findViewById(R.id.btnSharePic);
        btnCloseZoom = (ImageButton) findViewById(R.id.btnCloseZoom);
        lyEarthTmp = (LinearLayout) findViewById(R.id.lyEarthTmp);
        lyBtnZoom = (LinearLayout) findViewById(R.id.lyBtnZoom);
        lyZoomCrop = (LinearLayout) findViewById(R.id.lyZoomCrop);
        lyZoomCropAll = (LinearLayout) findViewById(R.id.lyZoomCropAll);
        imgZoomCrop = (ImageView) findViewById(R.id.imgZoomCrop);
        lyZoomCropZ = (LinearLayout) findViewById(R.id.lyZoomCropZ);
        lyZoomCropAllZ = (LinearLayout) findViewById(R.id.lyZoomCropAllZ);
        imgZoomCropZ = (ImageView) findViewById(R.id.imgZoomCropZ);

        tvYear[0] = (TextView) findViewById(R.id.tvYearMin);
        tvYear[1] = (TextView) findViewById(R.id.tvYearMax);
        editYear = (EditText) findViewById(R.id.editYear);
        btOK = (Button) findViewById(R.id.btOK);

        lyZoom = (LinearLayout) findViewById(R.id.lyZoom);
        imgZoom = (TouchImageView3) findViewById(R.id.imgZoom);

        // Index 0 is the composite image, 1 the curve overlay, 2 the grid and touch target, 3 the
        // dial, 4 the crosshair overlay.
        imgStarChart = new ImageView[5];
        imgStarChart[0] = (ImageView) findViewById(R.id.imgEarthTmp);
        imgStarChart[1] = (ImageView) findViewById(R.id.imgTransitChart);
        imgStarChart[2] = (ImageView) findViewById(R.id.imgChart);
        imgStarChart[3] = (ImageView) findViewById(R.id.imgDial);
        imgStarChart[4] = (ImageView) findViewById(R.id.imgCrossline);

        tvRadix = new TextView[5];
        tvRadix[0] = (TextView) findViewById(R.id.tvRadix);
        tvRadix[1] = (TextView) findViewById(R.id.tvRadixDate);
        tvRadix[2] = (TextView) findViewById(R.id.tvRadixPlace);
        tvRadix[3] = (TextView) findViewById(R.id.tvRadixLocation);
        tvRadix[4] = (TextView) findViewById(R.id.tvRadixTz);
        tvTransit = new TextView[5];
        tvTransit[0] = (TextView) findViewById(R.id.tvTransit);
        tvTransit[1] = (TextView) findViewById(R.id.tvTransitDate);
        tvTransit[2] = (TextView) findViewById(R.id.tvTransitPlace);
        tvTransit[3] = (TextView) findViewById(R.id.tvTransitLocation);
        tvTransit[4] = (TextView) findViewById(R.id.tvTransitTz);

        radioMonth[0] = (RadioButton) findViewById(R.id.radioMonth_0);
        radioMonth[1] = (RadioButton) findViewById(R.id.radioMonth_1);
        radioMonth[2] = (RadioButton) findViewById(R.id.radioMonth_2);
        radioMonth[3] = (RadioButton) findViewById(R.id.radioMonth_3);
        radioMonth[4] = (RadioButton) findViewById(R.id.radioMonth_4);
        tvDialSize = (TextView) findViewById(R.id.tvDialSize);
        lyABCAngle = (LinearLayout) findViewById(R.id.lyABCAngle);
        tvABC = (TextView) findViewById(R.id.tvABC);
        tvABC.setTypeface(astromono);
        tvAngle = (TextView) findViewById(R.id.tvAngle);

        tvZodi = (TextView) findViewById(R.id.tvZodi);
        tvZodi.setTypeface(astromono);
        tvAngLibda = (TextView) findViewById(R.id.tvAngLibda);
        checkTransNeptune = (CheckBox) findViewById(R.id.checkTransNeptune);
        checkLunar = (CheckBox) findViewById(R.id.checkLunar);
        checkRadix = (CheckBox) findViewById(R.id.checkRadix);
        tvCalChart = (TextView) findViewById(R.id.tvCalChart);

        tvTempStar = (TextView) findViewById(R.id.tvTempStar);
        tvTempStar.setTypeface(astromono);
        tvOutput = (TextView) findViewById(R.id.tvOutput);
        tvOutput.setTypeface(astromono);

        tvAngDial = (TextView) findViewById(R.id.tvAngDial);
        tvAngDialH = (TextView) findViewById(R.id.tvAngDialH);
        tvGeoType = (TextView) findViewById(R.id.tvGeoType);

        btnPlot = (ImageButton) findViewById(R.id.btnPlot);

        // Draws the initial grid and crosshair and then attaches the handlers. Curves appear only
        // after the first setSumpusGraph, which a user action triggers.
        blindMainActivity();
        blindButtonClick();

    } // onCreate


    /**
     * Prepares the first screen: builds the glyph tables, shows the start year, sizes the views,
     * draws the empty grid into image 2 and the short crosshair into image 4, and hides the
     * labels. The font tables must exist before the grid is drawn, because the grid reads
     * ZodiacFont.
     */
    private void blindMainActivity() {
        StarFont = arrStarFont();
        ZodiacFont = arrZodiacFont();
        editYear.setText(Global.getTextThisYear(dtime[2]));

        // Must run before any touch is handled, since it sets metricsXWid and adjmetricsXWid,
        // which the touch mapping divides and offsets by.
        createDialChart(imgZoom, imgZoomCrop, imgZoomCropZ, imgStarChart);
        PlotBackgroundChart(2);

        PlotCrossLineChart(1);
        for (int i = 0; i <= 4; i++) {
            // Radix labels get their text here but start out hidden.
            tvRadix[i].setText(radixData[i]);
            tvRadix[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 2; i <= 4; i++) {
            tvTransit[i].setVisibility(View.INVISIBLE);
        }
        tvTransit[0].setText("");
        tvTransit[1].setText("");
        // The aspect list shown in tvTransit[2] uses the glyph face, so body letters appear as
        // symbols.
        tvTransit[2].setTypeface(astrofont);

    }

    /**
     * Attaches every click handler. Most follow the same order: update a state field, redraw the
     * grid with PlotBackgroundChart(2), then call setSumpusGraph to recompute and redraw the
     * curves.
     */
    private void blindButtonClick() {

        tvCalChart.setOnClickListener(new View.OnClickListener() {   // Calendar
            @Override
            public void onClick(View v) {
                // Acts only on a visible, non-empty date label. The label text starts with
                // dd/mm/yyyy followed by spaces, so the first split piece is the date; it is sent
                // back with noon as the time.
                if (tvTransit[1].getVisibility() == View.VISIBLE && tvTransit[1].getText().toString().length() > 0) {
                    String datetime = tvTransit[1].getText().toString().split(" ")[0] + " 12:00:00";
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", datetime);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        checkTransNeptune.setOnClickListener(new View.OnClickListener() {   // trans. Neptune Star
            @Override
            public void onClick(View v) {
                // Switches the slot count between 11 and 19. The grid is drawn first because, with
                // radix shown, it computes legend positions for activeStar slots.
                chkTransNeptune = checkTransNeptune.isChecked() ? 1 : 0;
                activeStar = chkTransNeptune == 0 ? 11 : 19;
                PlotBackgroundChart(2);
                setSumpusGraph();
            }
        });

        checkLunar.setOnClickListener(new View.OnClickListener() {    // include LunarMode
            @Override
            public void onClick(View v) {
                PlotBackgroundChart(2);
                setSumpusGraph();
            }
        });

        checkRadix.setOnClickListener(new View.OnClickListener() {    // include Radix
            @Override
            public void onClick(View v) {
                PlotBackgroundChart(2);
                setSumpusGraph();
            }
        });

        // j is a per-iteration copy, so each listener knows whether it is the down control (0) or
        // the up control (1).
        for (int i = 0; i <= 1; i++) {   // year down / up
            int j = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1582 is skipped in both directions, and the result is then clamped to
                    // minyear..maxyear. Only the text changes; the next redraw applies the year.
                    // For example, stepping down from 1583 gives 1581, which is raised to
                    // minyear if 1581 lies below it.
                    if (j == 0) {
                        stepYear--;
                        if (stepYear == 1582) {
                            stepYear = 1581;
                        }
                    } else {
                        stepYear++;
                        if (stepYear == 1582) {
                            stepYear = 1583;
                        }
                    }
                    if (stepYear > maxyear) {
                        stepYear = maxyear;
                    }
                    if (stepYear < minyear) {
                        stepYear = minyear;
                    }

                    editYear.setText(String.valueOf(stepYear));
                }
            });
        }

        // The radio index becomes intmonth: 0 is the whole year, 1 to 4 are the quarters.
        for (int i = 0; i <= 4; i++) {   // month
            int j = i;
            radioMonth[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intmonth = j;
                    PlotBackgroundChart(2);
                    setSumpusGraph();
                }
            });
        }

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // oldyear is put back when the text is empty or outside minyear..maxyear, and a
                // valid 1582 becomes 1583.
                int oldyear = dtime[2];
                if (editYear.getText().toString().length() > 0) {
                    hideMyKeyboard();
                    dtime[2] = Integer.parseInt(editYear.getText().toString());
                    // check range
                    if (dtime[2] < minyear || dtime[2] > maxyear) {
                        editYear.setText(String.valueOf(oldyear));
                        dtime[2] = oldyear;
                    } else {
                        if (dtime[2] == 1582) {
                            dtime[2] = 1583;
                            editYear.setText(String.valueOf(dtime[2]));
                        }
                        // The redraw applies the year and refreshes the leap tables, which both
                        // the grid and the sampling loops read.
                        stepYear = dtime[2];
                        PlotBackgroundChart(2);
                        setSumpusGraph();
                    }
                } else {
                    editYear.setText(String.valueOf(oldyear));
                    dtime[2] = oldyear;
                }
                stepYear = dtime[2];


            }
        });

        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap;

                // When zoom is shown, a screenshot of fragment_1 goes into the Z crop view so its
                // drawing cache can be read. The zoom buttons are hidden during the capture so
                // they do not appear in the image, then shown again.
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    Bitmap bitmapX = null;
                    bitmapX = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bitmapX);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bitmap = imgZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                } else {
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bitmap = imgZoomCrop.getDrawingCache();
                }


                // The file name is "Uranian_" followed by a numeric UTC time stamp and ".jpg".
                String dateTime = "Uranian_" + getDateTimeNow(0) + ".jpg";
                String filePath;
                // From Android 10, Global.saveBitmap2Album stores the image, which is then
                // media-scanned and shared through a content URI from the app's FileProvider.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    filePath = Global.saveBitmap2Album(GraphicDeclination.this, bitmap, dateTime);
                    if (TextUtils.isEmpty(filePath)) {
                        Toast.makeText(GraphicDeclination.this, "Share Image failed", Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File(new File(filePath).getAbsolutePath());

                        Global.fileScanner(file, GraphicDeclination.this);

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        File fileWithinMyDir = new File(file.getAbsolutePath());
                        Uri photoURI = FileProvider.getUriForFile(GraphicDeclination.this, "com.teltanix.uranianastrolite.provider", fileWithinMyDir);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }

                } else {

                    // Older versions write a full-quality JPEG to DCIM/Camera. The share uses a
                    // file URI below API 24 and a FileProvider URI from 24. A failure while
                    // writing or sharing is caught and reported; only a written file is media-scanned.
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dirImages = new File(path + "/DCIM/Camera/");
                    dirImages.mkdirs(); // Create directories for Image

                    File file = new File(dirImages, dateTime); // Name the file to be saved
                    try {
                        FileOutputStream fOut = new FileOutputStream(file);

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        Global.fileScanner(file, GraphicDeclination.this);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        File fileWithinMyDir = new File(dirImages, dateTime);

                        if (Build.VERSION.SDK_INT < 24) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
                        } else {
                            Uri photoURI = FileProvider.getUriForFile(GraphicDeclination.this, "com.teltanix.uranianastrolite.provider", fileWithinMyDir);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        }
                        startActivity(Intent.createChooser(shareIntent, "Share Image Chart"));
                    } catch (Exception e) {
                        Toast.makeText(GraphicDeclination.this, "Share Image failed", Toast.LENGTH_SHORT).show();
                    }
                }

                // Turning the caches off drops the cached bitmaps, so the next capture is rendered
                // fresh.
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap;

                // Same capture as for sharing; the bitmap then goes to Global.saveBitmapFile and
                // the caches are released.
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    Bitmap bitmapX = null;
                    bitmapX = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bitmapX);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bitmap = imgZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                } else {
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bitmap = imgZoomCrop.getDrawingCache();
                }

                Global.saveBitmapFile(getBaseContext(), bitmap);
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        // Hides every crop and zoom layer; the crosshair comes back only if a date is currently
        // shown.
        btnCloseZoom.setOnClickListener(new View.OnClickListener() {   // ImageCrop
            @Override
            public void onClick(View v) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                if (tvTransit[1].getVisibility() == View.VISIBLE) {
                    imgStarChart[4].setVisibility(View.VISIBLE);
                }
            }
        });

        // These four labels all redraw the curves and clear the readouts through get2Dial.
        tvAngle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });

        tvZodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });

        tvABC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });

        tvDialSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });

        getCrossLine();
    }

    /**
     * Turns touches on the grid image into a picked day and declination. The chart width
     * metricsXWid spans 360 units, so x / width × 360 gives the column, and the same scale on y
     * gives a row after the top area is removed. Rows within 20 of either end snap to the first or
     * last day; rows further out hide the readout and crosshair.
     */
    private void getCrossLine() {

        imgStarChart[2].setOnTouchListener(new View.OnTouchListener() {   // imgChart
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // A second finger marks the gesture as multi-touch. MOVE is then ignored, and UP
                // only restores the short crosshair.
                if (motionEvent.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }
                float x = motionEvent.getX();
                // Subtracts one eighth of the dial image width as the top offset.
                float y = motionEvent.getY() - imgStarChart[3].getWidth() / 8;  // margin top

                int spX = (int) ((x / metricsXWid * 360D));
                // width × 0.125 / (width / 360) comes out near 45 units whatever the width, so spy
                // is the row count minus about 46. For a 1000 px chart and y = 300 px after the
                // offset, 300 / 1000 × 360 = 108, and spy = 108 − 45 − 1 = 62.
                int spy = (int) ((y / metricsXWid * 360D)) - (int) (metricsXWid * 0.125 / (metricsXWid / 360D)) - 1;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:                 // UP
                        if (chkFinger == 1) {
                            PlotCrossLineChart(1);
                        } else {
                            // On release, rows just outside the year snap to the first or last day
                            // before the code decides whether to show the aspect list.
                            if (spy > -20 && spy <= 0) {
                                spy = 1;
                            }
                            if (spy > leafyear + 365 && spy <= leafyear + 365 + 20) {
                                spy = leafyear + 365;
                            }
                            if (spy > 0 && spy <= leafyear + 365) {
                                tvTransit[1].setVisibility(View.VISIBLE);
                                imgStarChart[4].setVisibility(View.VISIBLE);
                                tvTransit[2].setVisibility(View.VISIBLE);
                                tvTransit[2].setText(getAspectSingle360(spdoy[0], spdoy[1]));
                                PlotCrossLineChart(1);
                            } else {
                                tvTransit[1].setText("");
                                tvTransit[1].setVisibility(View.INVISIBLE);
                                tvTransit[2].setVisibility(View.INVISIBLE);
                                imgStarChart[4].setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:             // DOWN

                        // A new press clears the multi-touch flag. Unless the chkRadix2 and st
                        // condition holds, the previous row is kept in index 2 and the new column
                        // and row are recorded.
                        chkFinger = 0;
                        chkRadix = 0;
                        if (chkRadix2 == 50 && st != 99) {
                            chkRadix = 1;
                            chkRadix2 = 0;
                        } else {
                            spdoy[2] = spdoy[1];
                            axisXY[2] = axisXY[1];
                            andoy = x / metricsXWid * 360;
                            spdoy[0] = spX;
                            spdoy[1] = spy;
                            axisXY[0] = spX;
                            axisXY[1] = (int) (y / metricsXWid * 360);
                            tvTransit[1].setVisibility(View.VISIBLE);
                            tvTransit[2].setVisibility(View.INVISIBLE);

                            // Rows from −19 to 0 snap to day 1, and rows up to 20 past the end
                            // snap to the last day; in a common year, row 370 becomes 365.
                            if (spdoy[1] > -20 && spdoy[1] <= 0) {
                                spdoy[1] = 1;
                            }
                            if (spdoy[1] > leafyear + 365 && spdoy[1] <= leafyear + 365 + 20) {
                                spdoy[1] = leafyear + 365;
                            }
                            if (spdoy[1] > 0 && spdoy[1] <= leafyear + 365) {
                                // Shows the full-length crosshair while the finger is down,
                                // together with the date and the column's declination. The overlay
                                // is centred on the finger by adding the chart's left offset and
                                // subtracting half the overlay width.
                                imgStarChart[4].setVisibility(View.VISIBLE);
                                tvTransit[1].setVisibility(View.VISIBLE);
                                PlotCrossLineChart(0);
                                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "   " + sp2Zodiac(spdoy[0] * 3600, 6));
                                imgStarChart[4].setX(x + (adjmetricsXWid) - imgStarChart[4].getWidth() / 2);
                                // The crosshair follows vertically only for unsnapped rows, so a
                                // snapped touch leaves it at its last in-range height.
                                if (spy > 0 && spy <= leafyear + 365) {
                                    imgStarChart[4].setY(y - imgStarChart[4].getWidth() / 2);
                                }

                            } else {
                                tvTransit[1].setText("");
                                tvTransit[1].setVisibility(View.INVISIBLE);
                                tvTransit[2].setVisibility(View.INVISIBLE);
                                imgStarChart[4].setVisibility(View.INVISIBLE);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:         //   Move
                        if (chkFinger == 1) break;
                        // With chkRadix set, the column stays fixed and only the day changes.
                        if (chkRadix == 0) {
                            andoy = x / metricsXWid * 360;
                            spdoy[0] = spX;
                            axisXY[0] = spX;
                        }
                        spdoy[1] = spy;

                        axisXY[1] = (int) (y / metricsXWid * 360);

                        if (spdoy[1] > -20 && spdoy[1] <= 0) {
                            spdoy[1] = 1;
                        }
                        if (spdoy[1] > leafyear + 365 && spdoy[1] <= leafyear + 365 + 20) {
                            spdoy[1] = leafyear + 365;
                        }
                        if (spdoy[1] > 0 && spdoy[1] <= leafyear + 365) {
                            imgStarChart[4].setVisibility(View.VISIBLE);
                            tvTransit[1].setVisibility(View.VISIBLE);
                            tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "   " + sp2Zodiac(spdoy[0] * 3600, 6));
                            imgStarChart[4].setX(x + (adjmetricsXWid) - imgStarChart[4].getWidth() / 2);
                            // The aspect list is refreshed on every move, not only on release.
                            tvTransit[2].setText(getAspectSingle360(spdoy[0], spdoy[1]));
                            if (spy > 0 && spy <= leafyear + 365) {
                                imgStarChart[4].setY(y - imgStarChart[4].getWidth() / 2);
                            }
                            tvTransit[2].setVisibility(View.VISIBLE);

                        } else {
                            tvTransit[1].setText("");
                            tvTransit[1].setVisibility(View.INVISIBLE);
                            tvTransit[2].setVisibility(View.INVISIBLE);
                            imgStarChart[4].setVisibility(View.INVISIBLE);
                        }
                        break;

                }
                return true;
            }
        });
    }

    /**
     * Converts a touch row to a dd/mm/yyyy date. In whole-year mode the row is the day of the
     * year. In quarter mode four rows make one day, so floor(row / 4) + 1 is the day within the
     * quarter, and the earlier quarters' lengths are added. For quarter 2 and row 40 this gives 11
     * + 90 = day 101, which is 11/04 in a common year.
     */
    private String getDayOfMonth(int doy, int year) {


        int day = Global.floor(doy / 4D) + 1;
        int doy2 = day;
        switch (intmonth) {
            case 0:   // whole year: one unit per day
                doy2 = doy;
                break;
            case 2:
                doy2 = day + arrMonth[1];
                break;
            case 3:
                doy2 = day + arrMonth[1] + arrMonth[2];
                break;
            case 4:
                doy2 = day + arrMonth[1] + arrMonth[2] + arrMonth[3];
                break;
        }

        // The calendar keeps the current time and zone; only YEAR and DAY_OF_YEAR are set, and the
        // lenient calendar turns the day of year into a month and day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_YEAR, doy2);
        int month = calendar.get(Calendar.MONTH) + 1;  // WARNING - Month is zero based!

        return String.format("%02d/%02d/%04d", calendar.get(Calendar.DAY_OF_MONTH), month, year);
    }

    /**
     * Samples the ephemeris at daily steps from 1 January 00:00 local time over the selected
     * period, stores the positions in sumpusGraph, keeps each body's first and last value for the
     * legends, and redraws. Whole-year mode fills day indices 0 to stopyear + 1. Quarter mode
     * fills only that quarter's indices plus one, so other columns keep earlier values.
     */
    private void setSumpusGraph() {
        double jd1 = calJulianDay(dtime, timezone1, 1);
        double[] sumpusR = new double[activeStar];
        if (intmonth == 0) {
            for (int iday = 0; iday <= stopyear + 1; iday++) {
                sumpusR = getSumpusGraph(sw, iday + jd1);
                for (int k = 1; k <= activeStar; k++) {
                    sumpusGraph[k][iday] = sumpusR[k];
                }
            }

            // Columns 1 and 2 take the last and first day of the period in arcseconds of chart
            // units; these feed the end and start legends.
            for (int k = 1; k <= activeStar; k++) {
                // no-retro no-harmonic
                sumpusStar[k][1] = (int) (sumpusGraph[k][stopyear] * 3600);
                sumpusStar[k][2] = (int) (sumpusGraph[k][0] * 3600);
            }

        } else {
            // Quarter bounds as 0-based day indices. In a common year, quarter 1 covers 0..90 and
            // quarter 4 covers 273..365, so stop + 1 stays within the 368 columns.
            int[] start_stop = {1, 2};
            switch (intmonth) {
                case 1:
                    start_stop[0] = 0;
                    start_stop[1] = arrMonth[1];
                    break;
                case 2:
                    start_stop[0] = arrMonth[1];
                    start_stop[1] = arrMonth[1] + arrMonth[2];
                    break;
                case 3:
                    start_stop[0] = arrMonth[1] + arrMonth[2];
                    start_stop[1] = arrMonth[1] + arrMonth[2] + arrMonth[3];
                    break;
                case 4:
                    start_stop[0] = arrMonth[1] + arrMonth[2] + arrMonth[3];
                    start_stop[1] = arrMonth[1] + arrMonth[2] + arrMonth[3] + arrMonth[4];
                    break;
            }

            // Samples one day past stop, so the last drawn segment has an end point.
            for (int iday = start_stop[0]; iday <= start_stop[1] + 1; iday++) {
                sumpusR = getSumpusGraph(sw, iday + jd1);
                for (int k = 1; k <= activeStar; k++) {
                    sumpusGraph[k][iday] = sumpusR[k];
                }
            }

            for (int k = 1; k <= activeStar; k++) {
                // no-retro no-harmonic

                sumpusStar[k][1] = (int) (sumpusGraph[k][start_stop[1]] * 3600);
                sumpusStar[k][2] = (int) (sumpusGraph[k][start_stop[0]] * 3600);
            }
        }
        // chkStart switches on the curves in the composite plot and the aspect search. The legend
        // positions for columns 1 and 2 must be computed before get2Dial draws them.
        chkStart = 1;
        getSumpusHarmonic(1, activeStar);
        getSumpusHarmonic(2, activeStar);

        get2Dial(1);
        return;
    }

    /**
     * Redraws the curve overlay in image 1, resets the angle state, and sets the header to the
     * year followed by " Declination".
     */
    private void get2Dial(int selectChart) {
        PlotStarChart(1, selectChart);

        dLastAngle = 0;
        tvABC.setText("");
        if (chkTropical == 0) {
            tvTransit[0].setText(String.valueOf(dtime[2]) + " Declination");
        }else {
            tvTransit[0].setText(String.valueOf(dtime[2]) + " Declination");
        }

        // Hides the date, the aspect list and the crosshair, so no pick from the previous curves
        // stays visible.
        tvTransit[1].setVisibility(View.INVISIBLE);
        tvTransit[2].setVisibility(View.INVISIBLE);
        imgStarChart[4].setVisibility(View.INVISIBLE);
        tvOutput.setText("");
    }


    /**
     * Returns, for slots 1..activeStar, the declination at the given UT Julian day mapped to chart
     * units as declination × 6 + 180. On this scale 0° sits at 180 and ±30° at 0 and 360; for
     * example, −23.44° becomes 39.36 units, or 157.4 px. Slot 0 of the result stays 0.
     */
    private double[] getSumpusGraph(SwissEph sw, double jd1) {
        double[] sumpusR = new double[activeStar + 1];
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        int ipl;
        for (int k = 1; k <= activeStar; k++) {
            ipl = planetg[k];
            // SEFLG_EQUATORIAL makes xp[0] the right ascension and xp[1] the declination in
            // degrees; SEFLG_TRUEPOS asks for true rather than apparent positions.
            sw.swe_calc_ut(jd1, ipl, SweConst.SEFLG_EQUATORIAL | SweConst.SEFLG_TRUEPOS, xp, serr);
            sumpusR[k] = xp[1] * 6D + 180D;    // declination scaled by 6, shifted by 180
        }
        return sumpusR;
    }

    /**
     * Julian day for the date in dtime (day, month, year, hour, minute, second) read as local time
     * and shifted to UT by timezone1 hours. The SweDate it builds is also kept in sd.
     */
    private double calJulianDay(int[] dtime, double timezone1, int ephem_file) {

        double jd1;

        int year = dtime[2], month = dtime[1], day = dtime[0];
        double hour = dtime[3] + dtime[4] / 60.D + dtime[5] / 3600.D;

        sd = new SweDate(year, month, day, hour);
        jd1 = sd.getJulDay();
        // At +7 hours, 7 / 24 ≈ 0.2917 of a day is subtracted, so local midnight becomes 17:00 UT
        // on the previous day.
        jd1 -= timezone1 / 24.D;     // as UT for Calculation
        return jd1;
    }

    /**
     * Sizes the image views from the display. Chart views are screen-width wide and 1.245 × width
     * tall, shrunk to 80, 85 or 90 % when height / width is below 1.25, 1.34 or 1.41. The chosen
     * width becomes metricsXWid, the divisor for touch mapping, and half the unused width becomes
     * adjmetricsXWid.
     */
    private void createDialChart(TouchImageView3 imgZoom, ImageView imgZoomCrop, ImageView imgZoomCropZ, ImageView[] imgStarChart) {

        DisplayMetrics metricsS = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metricsS);

        int scrWidth = metricsS.widthPixels;
        int scrHeight = metricsS.heightPixels;

        // This local margin, 2.5 % of the screen width, hides the field margin and only feeds
        // rowbtY.
        int margin = (int) (scrWidth * 0.025);
        int height = (int) (scrWidth * hiplus);
        // rowbt is the number of tenths of the width that fit in the height, minus one. For 1080 ×
        // 2340, 23400 / 1080 = 21, so rowbt is 20 and rowbtY is 27 + 108 × 20 = 2187.
        int rowbt = scrHeight * 10 / scrWidth - 1;
        int rowbtY = margin + (scrWidth / 10 * rowbt);


        LinearLayout.LayoutParams lpS = new LinearLayout.LayoutParams(scrWidth, scrWidth);
        imgZoom.setLayoutParams(lpS);
        imgStarChart[4].setLayoutParams(lpS);  // cross line

        final int ImgBtPos = scrWidth / 12;          // TempStar Button Y-adj
        final int ImgBtPos2 = scrWidth / 26;         // TVYear.ABCAngle
        final int ImgBtPos2H = scrWidth / 28;
        LinearLayout.LayoutParams lpX = new LinearLayout.LayoutParams(scrWidth, rowbtY);
        imgZoom.setLayoutParams(lpX);
        imgZoomCropZ.setLayoutParams(lpX);

        // For example, 1080 × 1920 has a ratio of 1.78 and keeps full size. 1200 × 1600 has 1.33,
        // so it becomes 1020 wide and 1269 tall (1494 × 0.85, truncated).
        double adjDev = Double.valueOf(scrHeight) / Double.valueOf(scrWidth);  // Ratio H/W
        int adjWidth = scrWidth;
        int adjHeight = height;
        if (adjDev < 1.25) {
            adjHeight *= 0.80;
            adjWidth *= 0.80;
        } else if (adjDev < 1.34) {
            adjHeight *= 0.85;
            adjWidth *= 0.85;
        } else if (adjDev < 1.41) {
            adjHeight *= 0.90;
            adjWidth *= 0.90;
        }
        // From here on, touch positions are scaled against the drawn chart width rather than the
        // screen width.
        metricsXWid = adjWidth;
        adjmetricsXWid = (metricsS.widthPixels - metricsXWid) / 2;
        // An offset of exactly 1 px is treated as no offset.
        if (adjmetricsXWid == 1) {
            adjmetricsXWid = 0;
        }

        LinearLayout.LayoutParams lpZ = new LinearLayout.LayoutParams(metricsS.widthPixels, adjHeight);
        imgZoomCrop.setLayoutParams(lpZ);

        LinearLayout.LayoutParams lpY = new LinearLayout.LayoutParams(adjWidth, adjHeight);
        for (int i = 0; i <= 3; i++) {
            imgStarChart[i].setLayoutParams(lpY);
        }

        // Overlay controls are placed relative to the chart width, so they move with the shrink.
        tvDialSize.setY(adjWidth - ImgBtPos2 * 2);
        lyABCAngle.setY(adjWidth - ImgBtPos2);
        tvAngDial.setY(adjWidth);
        tvAngDialH.setY(adjWidth - ImgBtPos2H);
        btnPlot.setY(adjWidth - ImgBtPos * 2);

        // TempStar
        tvTempStar.setY(adjWidth - ImgBtPos2 * 2);
        tvGeoType.setY(adjWidth - ImgBtPos2);


    }

    /**
     * Builds one combined bitmap for the zoom capture: the grid, the curves once chkStart is set,
     * and the crosshair. A visible crosshair overlay is hidden and drawn into the bitmap from
     * axisXY instead, and chkCrossline is set.
     */
    private void PlotStarAndDialTmp(ImageView imgView, int SumpusHourGlass, int chartNo) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        Paint p;
        blankBitmap = Bitmap.createBitmap(imgw, (int) (imgw * hiplus), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        p = new Paint();
        p.setTypeface(astromono);

        PlotBackgroundChartSub(canvas, p);
        if (chkStart == 1) {
            PlotStarChartSub(canvas, p, 1, chartNo);
        }
        if (imgStarChart[4].getVisibility() == View.VISIBLE) {
            imgStarChart[4].setVisibility(View.INVISIBLE);
            PlotCrossLineChartTmp(canvas, p);
            chkCrossline = 1;
        }

        // A zero-duration rotation with fill-after turns image 0 by 270° at once and keeps it
        // there.
        animateChart(imgStarChart[0], 0, 270, 0);
        imgView.setImageBitmap(blankBitmap);
    }

    /**
     * Draws a marker for a circular layout into the crosshair overlay. It draws an optional orange
     * ring of radius doy + 4 around the centre, then a red dot and ring at angle spY on that
     * radius.
     */
    private void PlotCrossLine(double spY, int doy, int showRing) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        Paint p;
        blankBitmap = Bitmap.createBitmap(imgw, imgw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        p = new Paint();
        p.setTypeface(astromono2);

        PlotCrossLineSub(canvas, p, spY, doy, showRing);

        imgStarChart[4].setImageBitmap(blankBitmap);
        imgStarChart[4].setVisibility(View.VISIBLE);

        return;
    }

    private void PlotCrossLineSub(Canvas canvas, Paint p, double spY, int doy, int showRing) {
        int y = doy;
        p.setStyle(Paint.Style.STROKE);   // Circle 1
        // The orange ring is drawn only when showRing is 1; the red dot and ring are always drawn.
        if (showRing == 1) {
            p.setStrokeWidth(2.f);
            p.setColor(Color.rgb(255, 153, 0));

            canvas.drawCircle(radx, rady, (y + 4), p);
        }
        p.setStrokeWidth(4.f);
        p.setColor(Color.argb(150, 255, 0, 0)); // red tranparency = 150
        // dot
        canvas.drawCircle(getX(0.f + spY, y + 4), getY(0.f + spY, y + 4), 7.f, p);  // dot red

        // hole
        canvas.drawCircle(getX(0.f + spY, y + 4), getY(0.f + spY, y + 4), 15.f, p);

        return;
    }

    /**
     * Redraws the crosshair overlay as a square 1440 px bitmap. crosslineXY 0 gives full-width
     * lines, and any other value gives short arms.
     */
    private void PlotCrossLineChart(int crosslineXY) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        Paint p;
        blankBitmap = Bitmap.createBitmap(imgw, imgw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        p = new Paint();
        PlotCrossLineChartSub(canvas, p, crosslineXY);
        imgStarChart[4].setImageBitmap(blankBitmap);
    }

    /**
     * Draws the crosshair straight onto the composite at the picked point, multiplying axisXY
     * chart units by 4 to get pixels. An orange line marks the row across the full width, and a
     * red ring of radius 45 marks the point. Four 65 px arms leave a 5 px gap at the centre.
     */
    private void PlotCrossLineChartTmp(Canvas canvas, Paint p) {
        p.setStrokeWidth(2.f);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.argb(150, 255, 153, 0)); // orange
        canvas.drawLine(0, axisXY[1] * 4, 1440, axisXY[1] * 4, p);
        p.setStrokeWidth(4.f);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.argb(150, 255, 0, 0)); // red tranparency = 150
        canvas.drawCircle(axisXY[0] * 4, axisXY[1] * 4, 45.f, p);

        p.setStrokeWidth(4.f);
        p.setColor(Color.argb(100, 0, 0, 0)); // transparent
        p.setStyle(Paint.Style.STROKE);
        canvas.drawLine(axisXY[0] * 4 - 70, axisXY[1] * 4, axisXY[0] * 4 - 5, axisXY[1] * 4, p);
        canvas.drawLine(axisXY[0] * 4 + 5, axisXY[1] * 4, axisXY[0] * 4 + 70, axisXY[1] * 4, p);
        canvas.drawLine(axisXY[0] * 4, axisXY[1] * 4 - 70, axisXY[0] * 4, axisXY[1] * 4 - 5, p);
        canvas.drawLine(axisXY[0] * 4, axisXY[1] * 4 + 5, axisXY[0] * 4, axisXY[1] * 4 + 70, p);
    }

    /**
     * The overlay view is moved so its centre sits under the finger, so the lines are drawn about
     * the bitmap centre.
     */
    private void PlotCrossLineChartSub(Canvas canvas, Paint p, int crosslineXY) {   // cross line
        p.setStrokeWidth(4.f);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.argb(150, 255, 0, 0)); // red tranparency = 150
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, 45.f, p);  // crossline - centre

        p.setStrokeWidth(4.f);
        p.setColor(Color.argb(100, 0, 0, 0)); // transparent
        p.setStyle(Paint.Style.STROKE);
        // Both styles leave a 5 px gap at the centre. Style 0 reaches the bitmap edges; the other
        // style stops 70 px out.
        if (crosslineXY == 0) {   // full lines
            canvas.drawLine(0, canvas.getWidth() / 2, canvas.getWidth() / 2 - 5, canvas.getWidth() / 2, p);
            canvas.drawLine(canvas.getWidth() / 2 + 5, canvas.getWidth() / 2, canvas.getWidth(), canvas.getWidth() / 2, p);
            canvas.drawLine(canvas.getWidth() / 2, 0, canvas.getWidth() / 2, canvas.getWidth() / 2 - 5, p);
            canvas.drawLine(canvas.getWidth() / 2, canvas.getWidth() / 2 + 5, canvas.getWidth() / 2, canvas.getWidth(), p);
        } else {
            canvas.drawLine(canvas.getWidth() / 2 - 70, canvas.getWidth() / 2, canvas.getWidth() / 2 - 5, canvas.getWidth() / 2, p);
            canvas.drawLine(canvas.getWidth() / 2 + 5, canvas.getWidth() / 2, canvas.getWidth() / 2 + 70, canvas.getWidth() / 2, p);
            canvas.drawLine(canvas.getWidth() / 2, canvas.getWidth() / 2 - 70, canvas.getWidth() / 2, canvas.getWidth() / 2 - 5, p);
            canvas.drawLine(canvas.getWidth() / 2, canvas.getWidth() / 2 + 5, canvas.getWidth() / 2, canvas.getWidth() / 2 + 70, p);
        }

        return;
    }

    /**
     * Draws the grid alone into image imgNo, using the astromono2 face for labels.
     */
    private void PlotBackgroundChart(int imgNo) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        Paint p;
        // Every redraw starts here, so it takes the stepped year with its leap tables, while a
        // touch before it still reads the year that is drawn.
        dtime[2] = stepYear;
        leafyear = checkLeafYear(dtime[2]);
        // 1440 × 1.245 gives 1792 px, enough for 366 days × 4 px or a 92-day quarter × 16 px (1472
        // px) below the 185 px margin, with room for the labels.
        blankBitmap = Bitmap.createBitmap(imgw, (int) (imgw * hiplus), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        p = new Paint();
        p.setTypeface(astromono2);
        PlotBackgroundChartSub(canvas, p);

        imgStarChart[imgNo].setImageBitmap(blankBitmap);
        return;


    }

    /**
     * Draws the static graph: a title strip, declination labels every 5°, vertical lines every 30
     * units, shaded side bands, the red centre line and borders, then the day and month grid for
     * the year or the chosen quarter. With the radix box checked, it first computes radix legend
     * positions. Each body's radix declination is then drawn as a dashed vertical line with its
     * glyph below.
     */
    private void PlotBackgroundChartSub(Canvas canvas, Paint p) {
        // Horzontal Aspect & Starname
        p.setColor(Color.argb(15, 0, 30, 255));  // fluency Line
        // A 120 px stroke centred 60 px above margin fills the strip from margin − 120 to margin.
        p.setStrokeWidth(120.f);
        canvas.drawLine(0, margin - 60, 1440, margin - 60, p);
        if (checkRadix.isChecked()) {     // draw radix
            // Column 0 holds the radix values scaled in onCreate. This call fills
            // sumpusOngsaPosition[k][0] and sumpusOngsaHarmo[k][0], which are read just below.
            getSumpusHarmonic(0, activeStar);   // radix Harmonic Position


            p.setTextSize(42.f);
            p.setFakeBoldText(false);   // thin font
            p.setStrokeWidth(2);
            p.setStyle(Paint.Style.FILL);
            for (int k = 1; k <= activeStar; k++) {   // Radix
                p.setColor(starColor[k]);

                // starname
                canvas.drawText(StarFont[k][0], (int) (sumpusOngsaPosition[k][0] * 4)-ajx[0], margin + stopyear * 4 + 60 + 55, p);

                // vertical dash line
                for (int i = 0; i <= stopyear * 4 + 60; i = i + 30) {
                    // Dashes 20 px long, every 30 px, run from margin down to stopyear × 4 + 60
                    // below it, at x = radix arcseconds / 3600 × 4.
                    canvas.drawLine(sumpusHarmonic[k][0]/3600F*4, margin + (i), sumpusHarmonic[k][0]/3600F*4, margin + i + 20, p);
                }

                // Harmonic Position
                p.setColor(Color.DKGRAY);  // harmonic aspect line
                // A leader joins the true radix x to the spaced label x, so crowded labels still
                // point at their own line.
                canvas.drawLine((int) (sumpusOngsaHarmo[k][0] * 4), margin + stopyear * 4 + 2 + 55, (int) (sumpusOngsaPosition[k][0] * 4), margin + stopyear * 4 + 25 + 55, p);
            }
        }
        p.setTextSize(32.f);
        p.setFakeBoldText(false);   // thin font
        p.setStrokeWidth(1);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.DKGRAY);
        int i3 = 0;

        // Dec & Zodiac Angle

        for (int iarc = 1; iarc <= 11; iarc = iarc + 1) {
            // Label iarc sits at iarc × 120 px, which is iarc × 30 units, i.e. (iarc − 6) × 5
            // degrees: iarc 1 gives −25 at 120 px and iarc 11 gives 25 at 1320 px. The left shift
            // grows with the text width: 10 px for 0 and 5, 20 for 10..25, 30 for −5 and 40 for
            // −10..−25.
            i3 = iarc - 6;
            if (i3 == 0 || i3 == 1) {
                canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 10, margin - 75, p);
            } else {
                if (i3 == -1) {    // -
                    canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 30, margin - 75, p);
                } else if (i3 < -1) {  // --
                    canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 40, margin - 75, p);
                } else {  // ++
                    canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 20, margin - 75, p);
                }
            }
        }

        // Without radix, the same labels are repeated below the last day; with radix, that space
        // holds the radix glyphs.
        if (!checkRadix.isChecked()){
            for (int iarc = 1; iarc <= 11; iarc = iarc + 1) {
                i3 = iarc - 6;
                if (i3 == 0 || i3 == 1) {
                    canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 10, margin + 0 + 107 + (leafyear + 365) * 4, p);
                } else {
                    if (i3 == -1) {    // -
                        canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 30, margin + 0 + 107 + (leafyear + 365) * 4, p);
                    } else if (i3 < -1) {  // --
                        canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 40, margin + 0 + 107 + (leafyear + 365) * 4, p);
                    } else {  // ++
                        canvas.drawText(String.valueOf(i3*5), iarc * 30 * 4 - 20, margin + 0 + 107 + (leafyear + 365) * 4, p);
                    }
                }
            }
        }

        //  ArcDegree   30 x 4 = 120
        for (int iarc = 0; iarc <= 12; iarc = iarc + 1) {
            // Every third line, at each 15°, is darker. Index 6, the 0° line, is skipped here and
            // drawn red below.
            if (iarc % 3 == 0) {
                p.setColor(Color.DKGRAY);
            } else {
                p.setColor(Color.GRAY);
            }

            if (checkRadix.isChecked()) {
                if (iarc != 6) {
                    canvas.drawLine(iarc * 30 * 4, margin - 65, iarc * 30 * 4, margin + 0 + (leafyear + 365) * 4, p);   // V-line one
                }
            } else {

                if (iarc != 6) {
                    canvas.drawLine(iarc * 30 * 4, margin - 65, iarc * 30 * 4, margin + 0 + 70 + (leafyear + 365) * 4, p);   // V-line one
                }
            }
        }

        // shaded side bands
        p.setColor(Color.argb(90, 200, 200, 200));
        // A 157.6 px stroke centred at 78.8 and at 1361.2 shades 0..157.6 and 1282.4..1440. On the
        // declination × 6 + 180 scale, 157.6 px is 39.4 units, or −23.43°, and 1282.4 px is
        // +23.43°. The bands therefore cover declinations beyond about ±23.43°.
        p.setStrokeWidth(157.6f);
        p.setStyle(Paint.Style.FILL);
        canvas.drawLine(1361.2f, margin - 120, 1361.2f, margin + 0 + 120 + (leafyear + 365) * 4, p);
        canvas.drawLine(78.8f, margin - 120, 78.8f, margin + 0 + 120 + (leafyear + 365) * 4, p);

        p.setColor(Color.RED);
        p.setStrokeWidth(2.f);
        p.setStyle(Paint.Style.STROKE);
        // The red lines mark 0° at 720 px and the inner edges of both bands; the horizontal red
        // lines frame the title strip and the area below the last day.
        canvas.drawLine(30 * 4 * 6, margin - 65, 30 * 4 * 6, margin + 0 + 70 + (leafyear + 365) * 4, p);    // V-line centre
        canvas.drawLine(1282.4f, margin - 120, 1282.4f, margin + 0 + 120 + (leafyear + 365) * 4, p);    // V-line band edge
        canvas.drawLine(157.6f, margin - 120, 157.6f, margin + 0 + 120 + (leafyear + 365) * 4, p);    // V-line band edge
        canvas.drawLine(0, margin - 120, 1440, margin - 120, p);   // Title Aspect
        canvas.drawLine(0,  margin + 0 + 120 + (leafyear + 365) * 4, 1440, margin + 0 + 120 + (leafyear + 365) * 4, p);
        // border
        canvas.drawLine(0, margin, 1440, margin, p);

        //  H lines
        if (intmonth == 0) {

            // Whole-year mode at 4 px per day: a line at each month end, taken from the running
            // day sum, darker after March, June, September and December.
            int columSlideBar = 0;
            for (int i = 1; i <= 12; i++) {
                if (i % 3 == 0) {  // every three months
                    p.setColor(Color.GRAY);
                } else {
                    p.setColor(Color.LTGRAY);
                }

                columSlideBar = columSlideBar + arrDay[i];
                canvas.drawLine(0, margin + columSlideBar * 4, 1440, margin + columSlideBar * 4, p);   // H-line
            }

            p.setTextSize(38.f);
            p.setColor(Color.rgb(120, 120, 120));   // text
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.f);
            p.setTypeface(Typeface.DEFAULT);
            columSlideBar = 0;
            // arrDay[0] is 0, so label i sits 75 px below the start of month i + 1. March, for
            // example, sits at margin + 75 + 59 × 4 in a common year.
            for (int i = 0; i < 12; i++) {  // month names
                columSlideBar = columSlideBar + arrDay[i];
                canvas.drawText(ZodiacFont[i][2], 730, margin + 75 + columSlideBar * 4, p);
            }
            p.setTypeface(astromono);
            columSlideBar = 0;
            for (int i = 0; i < 12; i++) {  // month numbers 1-12
                columSlideBar = columSlideBar + arrDay[i];
                // The x position depends on the number of digits: 685 for 1, 687 for 2..9, and 665
                // for 10..12.
                if (i + 1 == 1) {
                    canvas.drawText(String.valueOf(i + 1), 685, margin + 75 + columSlideBar * 4, p);
                } else {
                    if (i + 1 < 10) {
                        canvas.drawText(String.valueOf(i + 1), 687, margin + 75 + columSlideBar * 4, p);
                    } else {
                        canvas.drawText(String.valueOf(i + 1), 665, margin + 75 + columSlideBar * 4, p);
                    }
                }
            }

        } else {
            int start, stop;

            // Quarter mode at 16 px per day covers months start..stop of the chosen quarter; any
            // other value falls back to January..March.
            switch (intmonth) {
                case 1:
                    start = 1;
                    stop = 3;
                    break;
                case 2:
                    start = 4;
                    stop = 6;
                    break;
                case 3:
                    start = 7;
                    stop = 9;
                    break;
                case 4:
                    start = 10;
                    stop = 12;
                    break;
                default:   // 1-3
                    start = 1;
                    stop = 3;
            }
            int tmpday = 0;
            for (int i = start; i <= stop; i++) {
                tmpday = tmpday + arrDay[i];
                // Grey lines every 5 days inside each month, at (days before this month in the
                // quarter + j) × 16 px.
                for (int j = 5; j < arrDay[i]; j = j + 5) {  // H-line every 5 days
                    if (j % 15 == 0) {
                        p.setColor(Color.LTGRAY);
                    } else {
                        p.setColor(Color.LTGRAY);
                    }

                    canvas.drawLine(0, margin + (tmpday - arrDay[i] + j) * 4 * 4, 1440, margin + (tmpday - arrDay[i] + j) * 4 * 4, p);
                }
                p.setColor(Color.RED);
                // A red line at each month end, at the running day count within the quarter × 16
                // px.
                canvas.drawLine(0, margin + tmpday * 4 * 4, 1440, margin + tmpday * 4 * 4, p);   // H-line RED month end
            }


            // month labels
            p.setTextSize(38.f);
            p.setColor(Color.rgb(120, 120, 120)); // Text
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.f);
            p.setTypeface(Typeface.DEFAULT);
            int columSlideBar = 0;
            // Each month's number and name are drawn 250 px below its first row.
            for (int i = start; i <= stop; i++) {
                columSlideBar = columSlideBar + arrDay[i];
                if (i + 1 == 1) {
                    canvas.drawText(String.valueOf(i), 685, margin + 250 + (columSlideBar - arrDay[i]) * 4 * 4, p);
                } else {
                    if (i + 1 < 10) {
                        canvas.drawText(String.valueOf(i), 687, margin + 250 + (columSlideBar - arrDay[i]) * 4 * 4, p);
                    } else {
                        canvas.drawText(String.valueOf(i), 665, margin + 250 + (columSlideBar - arrDay[i]) * 4 * 4, p);
                    }
                }
                canvas.drawText(ZodiacFont[i - 1][2], 730, margin + 250 + (columSlideBar - arrDay[i]) * 4 * 4, p);  // Text
            }
            p.setTypeface(astromono);
        }
        return;
    }


    /**
     * Draws the curves and legends alone into image imgNo. The new bitmap starts transparent, so
     * it lies over the grid image without hiding it.
     */
    private void PlotStarChart(int imgNo, int chartNo) {

        if (blankBitmap != null) {
            blankBitmap = null;
        }
        Paint p;
        blankBitmap = Bitmap.createBitmap(imgw, (int) (imgw * hiplus), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        p = new Paint();
        p.setTypeface(astromono2);

        PlotStarChartSub(canvas, p, imgNo, chartNo);

        imgStarChart[imgNo].setImageBitmap(blankBitmap);
        return;
    }

    /**
     * Draws each body's declination as a polyline from sumpusGraph, one segment per day, with x =
     * value × 4 and y = margin + 4 px per day (16 px in quarter mode). Legend glyphs follow at the
     * end and start of the period, with leaders from the true to the spaced position. Slots are
     * drawn from activeStar down to 0, so lower slots end up on top.
     */
    private void PlotStarChartSub(Canvas canvas, Paint p, int A, int chartNo) {
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3.f);
        int start, stop;
        start = 1;
        stop = arrMonth[1];

        if (intmonth == 0) {
            for (int k = activeStar; k >= 0; k--) {
                // In whole-year mode the Moon slot (2) is skipped unless its box is checked.
                if (k != 2 || checkLunar.isChecked()) {
                    p.setColor(starColor[k]);
                    for (int i = 1; i <= stopyear; i = i + 1) {
                        canvas.drawLine((int) (sumpusGraph[k][i - 1] * 4), margin + (i - 1) * 4, (int) (sumpusGraph[k][i] * 4), margin + i * 4, p);   // Line Start
                    }
                }
            }
        } else {
            // start and stop are 1-based days, and segment i runs from sample i − 1 to sample i.
            // In quarter 2 of a common year, start is 91, so the first segment joins index 90 to
            // index 91 between margin and margin + 16.
            switch (intmonth) {
                case 1:
                    start = 1;
                    stop = arrMonth[1];
                    break;
                case 2:
                    start = arrMonth[1] + 1;
                    stop = arrMonth[1] + arrMonth[2];
                    break;
                case 3:
                    start = arrMonth[1] + arrMonth[2] + 1;
                    stop = arrMonth[1] + arrMonth[2] + arrMonth[3];
                    break;
                case 4:
                    start = arrMonth[1] + arrMonth[2] + arrMonth[3] + 1;
                    stop = arrMonth[1] + arrMonth[2] + arrMonth[3] + arrMonth[4];
                    break;
            }


            for (int k = activeStar; k >= 0; k--) {


                p.setColor(starColor[k]);
                for (int i = start; i <= stop; i = i + 1) {
                    canvas.drawLine((int) (sumpusGraph[k][i-1] * 4), margin + (i - start) * 4*4, (int) (sumpusGraph[k][i] * 4), margin + (i - start + 1) * 4*4, p);   // Line Start

                }
            }
        }
        /////////////////////////////////// Star Name Position

        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(3.f);
        p.setTextSize(46.f);


        // legend at the end of the period
        if (intmonth == 0) {
            // End labels go 60 px below the last row: stopyear × 4 in whole-year mode, or the
            // quarter length × 16 otherwise.
            for (int k = 1; k <= activeStar; k++) {
                p.setColor(starColor[k]);
                canvas.drawText(StarFont[k][0], (int) (sumpusOngsaPosition[k][1] * 4)-ajx[0], margin + stopyear * 4 + 60, p);
                p.setColor(Color.DKGRAY);
                canvas.drawLine((int) (sumpusOngsaHarmo[k][1] * 4), margin + stopyear * 4 + 2, (int) (sumpusOngsaPosition[k][1] * 4), margin + stopyear * 4 + 25, p);
            }
        } else {
            for (int k = 1; k <= activeStar; k++) {
                p.setColor(starColor[k]);
                canvas.drawText(StarFont[k][0], (int) (sumpusOngsaPosition[k][1] * 4)-ajx[0], margin + arrMonth[intmonth] * 4 * 4 + 60, p);
                p.setColor(Color.DKGRAY);
                canvas.drawLine((int) (sumpusOngsaHarmo[k][1] * 4), margin + arrMonth[intmonth] * 4 * 4 + 2, (int) (sumpusOngsaPosition[k][1] * 4), margin + arrMonth[intmonth] * 4 * 4 + 25, p);
            }
        }

        // Start labels sit 25 px above margin, with leaders running up from the first row.
        for (int k = 1; k <= activeStar; k++) {   // legend at the start of the period
            p.setColor(starColor[k]);
            canvas.drawText(StarFont[k][0], (int) (sumpusOngsaPosition[k][2] * 4)-ajx[0], margin - 25, p);
            p.setColor(Color.DKGRAY);
            canvas.drawLine((int) (sumpusOngsaHarmo[k][2] * 4), margin, (int) (sumpusOngsaPosition[k][2] * 4), margin - 20, p);
        }
        return;
    }


    /**
     * Prepares legend positions for column ARD (0 radix, 1 end, 2 start) of slots 0..activeStarH.
     * It copies sumpusStar into sumpusHarmonic and converts the values to units in
     * sumpusOngsaHarmo. It then spaces them with setStarPosition and writes each spaced value back
     * under its original slot.
     */
    private void getSumpusHarmonic(int ARD, int activeStarH) {
        int pnum_max = activeStarH;
        for (int i = 0; i <= pnum_max; i++) {   // calculate starname in formation
            sumpusHarmonic[i][ARD] = sumpusStar[i][ARD];
            sumpusOngsaHarmo[i][ARD] = sumpusHarmonic[i][ARD] / 3600d;
        }   // convert float
        // sumpus Hamonic Position start
        int[][] sumpusTmp = new int[pnum_max + 1][2];
        // Each returned row is [spaced position, original slot], in position order.
        sumpusTmp = setStarPosition(sumpusHarmonic, ARD, activeStarH);

        for (int i = 0; i <= pnum_max; i++) {
            // Column 1 of the sorted row gives the slot, so each position lands under the body it
            // came from.
            sumpusPosition[sumpusTmp[i][1]][ARD] = sumpusTmp[i][0];
            sumpusOngsaPosition[sumpusTmp[i][1]][ARD] = sumpusPosition[sumpusTmp[i][1]][ARD] / 3600d;
        }   // convert float
    }


    /**
     * Uses a minimum spacing of 28800 arcseconds, i.e. 8 chart units or 32 px, and 7 as the number
     * of labels that may be pulled back from the right edge. Both branches pass the same values.
     */
    private int[][] setStarPosition(int[][] array, int ARD, int stars) {

        int threshold;
        threshold = 28800;
        if (stars == 7) {
            return setStarPositionHelio(array, ARD, stars, threshold, 7);
        } else {

            return setStarPositionHelio(array, ARD, stars, threshold, 7);
        }


    }

    /**
     * Spreads label positions so that neighbours end up at least threshold apart. Rows of output
     * are [position, original slot], sorted by position. Successive passes move the first label
     * away from the left edge, centre close pairs on the midpoint of their true positions, push
     * each label at least threshold past the previous one, and pull the last labels back inside
     * 1296000 (360 units).
     */
    private int[][] setStarPositionHelio(int[][] starFormula, int formulaOrder, int starCount, int threshold, int starCountTmp) {

        int ruleStars, ruleGap, ruleMove;
        ruleStars = starCount;
        int[][] output = new int[starCount + 1][2];    // 0.Angle 1.Numerology

        // set angle in output first
        for (int h = 0; h <= starCount; h++) {
            output[h][0] = starFormula[h][formulaOrder];   // keep
            output[h][1] = h;
        }
        // Sort Angle
        Arrays.sort(output, new Comparator<int[]>() {
            @Override
            public int compare(int[] int1, int[] int2) {
                Integer num1 = int1[0];
                Integer num2 = int2[0];
                return num1.compareTo(num2);
            }
        });

        ruleGap = threshold;
        ruleMove = starCountTmp;
        for (int h = 1; h <= ruleStars; h++) {   // 0.Angle 1.Numerology

            // A first label closer than threshold to the left edge moves to 21600 (6 units), and
            // the next label moves to at least 50400 (14 units).
            if (h == 1 && output[h][0] < ruleGap) {
                output[h][0] = ruleGap - 7200;
                if (output[h + 1][0] < ruleGap * 2 - 7200) {
                    output[h + 1][0] = ruleGap * 2 - 7200;
                }

            } else {
                // A first label at least 1.5 × threshold in, close to the second label and with a
                // wide gap after the pair, is centred with the second on their midpoint. True
                // positions 100000 and 110000 give 90600 and 119400, exactly threshold apart.
                if (h == 1 && output[h][0] >= ruleGap * 1.50) {

                    if (output[h + 1][0] - output[h][0] <= ruleGap && output[h + 2][0] - output[h + 1][0] > ruleGap * 1.50) {
                        //  slot the pair around the middle of 1st & 2nd star
                        output[h][0] = starFormula[output[h][1]][formulaOrder] + (starFormula[output[h + 1][1]][formulaOrder] - starFormula[output[h][1]][formulaOrder]) / 2 - ruleGap / 2;

                        output[h + 1][0] = output[h][0] + ruleGap;

                    }
                } else {    // 1 ->
                    // A middle label too close to its predecessor is either centred with it or
                    // pushed to predecessor + threshold. It is centred when the predecessor is far
                    // from its own predecessor and the next label is also close.
                    if (h >= 2 && h < ruleStars) {
                        if (output[h][0] - output[h - 1][0] <= ruleGap) {

                            if (output[h - 1][0] - output[h - 2][0] > ruleGap && output[h + 1][0] - output[h][0] <= ruleGap) {

                                output[h][0] = starFormula[output[(h - 1)][1]][formulaOrder] + (starFormula[output[h][1]][formulaOrder] - starFormula[output[(h - 1)][1]][formulaOrder]) / 2 + ruleGap / 2;   // jumpAt align middle of 2º & 3rd
                                output[h - 1][0] = output[h][0] - ruleGap;
                            } else {
                                output[h][0] = output[h - 1][0] + ruleGap;    // Legend Start Position
                            }
                        }
                    } else {
                        // Reached by the last label, or by a first label between threshold and 1.5
                        // × threshold. When close to its predecessor and below 1294200 − threshold
                        // / 2 (1279800), it is centred with that predecessor.
                        if (output[h][0] - output[h - 1][0] <= ruleGap && output[h][0] < 1294200 - ruleGap / 2) {
                            output[h][0] = starFormula[output[(h - 1)][1]][formulaOrder] + (starFormula[output[h][1]][formulaOrder] - starFormula[output[(h - 1)][1]][formulaOrder]) / 2 + ruleGap / 2;   // jumpAt align middle of 2º & 3rd
                            output[h - 1][0] = output[h][0] - ruleGap;
                        }
                    }
                }
            }
        }
        // 1 <- End

        // center close pairs that have room on both sides
        int p2 = 2;
        // Second pass over rows 2 to count − 2. A close pair with more than 1.5 × threshold free
        // on both sides is centred on its true midpoint, and the next row is skipped. At h = 2, a
        // value of exactly 1 is left alone while chkHideMC is 1.
        for (int h = p2; h <= ruleStars - p2; h++) {
            if (output[h][0] == 1 && h <= p2 && chkHideMC == 1) {   // hide MC & 12thH
            } else {

                if (output[(h + 1)][0] - output[h][0] <= ruleGap
                        && output[(h + 2)][0] - output[(h + 1)][0] > ruleGap + ruleGap / 2
                        && output[h][0] - output[(h - 1)][0] > ruleGap + ruleGap / 2) {    // Check 2nd & 3rd

                    output[h][0] = starFormula[output[h][1]][formulaOrder] + (starFormula[output[(h + 1)][1]][formulaOrder] - starFormula[output[h][1]][formulaOrder]) / 2 - ruleGap / 2;   // jump at middle

                    output[(h + 1)][0] = output[h][0] + ruleGap;// Legend Start

                    h++;    // By Pass
                }
            }
        }
        // Enforces the minimum gap from left to right. Pushes accumulate, so a cluster of close
        // labels spreads out to the right.
        for (int h = 2; h <= ruleStars; h++) {   // keep minimum gap
            if (output[(h)][0] - output[(h - 1)][0] < ruleGap) {
                output[(h)][0] = output[(h - 1)][0] + ruleGap;    // Legend Start
            }
        }

        // past the end: pull the last ruleMove legends back
        if (output[ruleStars][0] >= 1296000 - ruleGap) {
            // A last label within threshold of 1296000 goes to 1267200 (352 units). Up to ruleMove
            // earlier labels are then capped one threshold apart below it, stopping at the first
            // one that already fits. For example, 340, 348 and 356 units become 336, 344 and 352.
            output[ruleStars][0] = 1296000 - ruleGap;    // Legend Start

            for (int h = 1; h <= ruleMove; h++) {
                if (output[ruleStars - h][0] > 1296000 - ruleGap * (h + 1)) {
                    output[ruleStars - h][0] = 1296000 - ruleGap * (h + 1);    // Legend Start
                } else {
                    break;
                }
            }
        }
        return output;
    }

    /* compute the aspect  for radix transit sumpus */
    private String getAspectSingle360(double oldRadix, int xRadix) {
        // Lists bodies whose declination on the picked day matches the picked column's declination
        // in size, whatever the sign. Values above 180 are folded to 360 − v; since v = 180 + 6 ×
        // dec, both sides become 180 − 6 × |dec|. A body within 2.1 units (0.35°) is listed by
        // glyph and formatted position. Column 150 (−5°) and a body at 212 (+5.33°, folded to 148)
        // differ by 2, so that body is listed.
        double degree1, degree2;

        String tmpAspect = "";

        // Returns an empty string for rows outside 0..366 or before any curves have been computed.
        if (xRadix > 366 || xRadix < 0) {
            return tmpAspect;
        }
        if (chkStart == 0) {
            return tmpAspect;
        }

        degree1 = oldRadix;
        if (degree1 > 180) {
            degree1 = 360 - degree1;
        }
        double aspAbs;

        int mDoy;
        // Maps the row to a sumpusGraph index: the row itself in whole-year mode, or floor(row /
        // 4) + 1 plus the earlier quarters' lengths in quarter mode, as getDayOfMonth does.
        mDoy = Global.floor(xRadix / 4D) + 1;

        switch (intmonth) {
            case 0:
                mDoy = xRadix;
                break;
            case 1:
                mDoy = mDoy;
                break;
            case 2:
                mDoy = mDoy + arrMonth[1];
                break;
            case 3:
                mDoy = mDoy + arrMonth[1] + arrMonth[2];
                break;
            case 4:
                mDoy = mDoy + arrMonth[1] + arrMonth[2] + arrMonth[3];
                break;
        }

        for (int i = 1; i <= activeStar; i++) {
            degree2 = sumpusGraph[i][mDoy];
            if (degree2 > 180) {
                degree2 = 360 - degree2;
            }
            // Both values are already folded, so the difference is at most 180; the matches come
            // from the ±2.1 test.
            aspAbs = Math.abs(degree2 - degree1);
            if ((aspAbs >= -2.1 && aspAbs <= 2.1) || (aspAbs >= 357.9 && aspAbs <= 362.1)) {
                if (tmpAspect.length() > 0) {
                    tmpAspect = tmpAspect + ", ";
                }
                tmpAspect = tmpAspect + StarFont[i][0] + "  " + sp2Zodiac((int) (sumpusGraph[i][mDoy] * 3600), 6);
            }

        }
        return tmpAspect;
    }

    /**
     * Builds the glyph table by slot. [k][0] is the chart-font letter and [k][1] a two-letter code
     * for slots 0..19; [k][2] and [k][3] are a type glyph and short name for slots 0..25. Columns
     * 0 and 1 of slots 20..25 stay null, and legends read column 0 only for slots up to
     * activeStar.
     */
    private String[][] arrStarFont() {
        String[][] StarFont = new String[26][4];
        String[] starLetter = {"a", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v"};
        String[] starCode = {"AR", "SU", "MO", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO"};

        String[] starType = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(125)), String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(91))};
        String[] starName = {"AR", "MC", "AS", "SU", "MO", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO", String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(125)), String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(91))};

        int jup, up;
        for (jup = 0; jup <= 19; jup++) {
            StarFont[jup][0] = starLetter[jup];
            StarFont[jup][1] = starCode[jup];
        }
        for (up = 0; up <= 25; up++) {
            StarFont[up][2] = starType[up];
            StarFont[up][3] = starName[up];  // Name for graph
        }
        return StarFont;
    }


    /**
     * Builds 12 rows of letter, sign code and month abbreviation; the grid reads column 2, the
     * month names.
     */
    private String[][] arrZodiacFont() {
        String[][] ZodiacFont = new String[12][3];
        String[] zodiacLetter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        String[] zodiacCode = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};
        String[] zodiacName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        int jup;
        for (jup = 0; jup <= 11; jup++) {
            ZodiacFont[jup][0] = zodiacLetter[jup];
            ZodiacFont[jup][1] = zodiacCode[jup];  // Name txt
            ZodiacFont[jup][2] = zodiacName[jup];
        }
        return ZodiacFont;
    }

    /**
     * Days in month mon (1..12) of year yr, using the Gregorian leap rule: February 1900 gives 28
     * and February 2000 gives 29.
     */
    private int dayOfMonth(int mon, int yr) {
        int[] arrDays = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int tmpMonth;
        if (mon == 2) {
            if ((yr % 4 == 0) && ((yr % 100 != 0) || (yr % 400 == 0))) {
                tmpMonth = 29;
            } else {
                tmpMonth = 28;
            }
        } else {
            tmpMonth = arrDays[mon];
        }
        return tmpMonth;
    }

    /**
     * Returns 1 for a Gregorian leap year and 0 otherwise, and updates the shared tables for that
     * year. Every year change must call it before sampling or plotting, since those loops read
     * these fields. For 2024 it gives stopyear 365 and arrMonth[1] 91.
     */
    private int checkLeafYear(int mLeafyear) {
        int tmpLeafyear = 0;
        if ((mLeafyear % 4 == 0) && ((mLeafyear % 100 != 0) || (mLeafyear % 400 == 0))) {
            tmpLeafyear = 1;
        } else {
            tmpLeafyear = 0;
        }
        // February length, last day index, quarter 1 length and year length all move by the same 0
        // or 1.
        arrDay[2] = 28 + tmpLeafyear;
        stopyear = 364 + tmpLeafyear;

        arrMonth[1] = 90 + tmpLeafyear;
        arrMonth[0] = 365 + tmpLeafyear;
        return tmpLeafyear;
    }

    /**
     * Builds a 14-digit stamp from the current UTC calendar fields, used in image file names.
     */
    private String getDateTimeNow(double timezone1) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return String.format("%04d%02d%02d%02d%02d%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    ////// Cross Line Start

    private float getX(double d, double r) {
        // Converts an angle to canvas x about (radx, rady), turned 180° so that angle 0 points up.
        // d = 90 becomes 270°, where sin is −1 and x = radx − r, so angles run counter-clockwise
        // on screen.
        d = d + 180;
        if (d >= 360.f) {
            d = d - 360.f;
        }
        return (float) (radx + r * Math.sin(Math.toRadians(d)));
    }

    /**
     * Uses the same 180° turn as getX; cos(180°) = −1 puts angle 0 at rady − r, the top of the
     * circle.
     */
    private float getY(double d, double r) {
        d = d + 180;
        if (d >= 360.f) {
            d = d - 360.f;
        }
        return (float) (rady + r * Math.cos(Math.toRadians(d)));
    }


    /**
     * Rotates the view about its centre from angle1 to angle2 over ms milliseconds; fill-after
     * keeps the final angle once the animation ends.
     */
    private void animateChart(ImageView imgNum, double angle1, double angle2, long ms) {
        RotateAnimation rotate = new RotateAnimation((float) angle1, (float) angle2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ms);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        imgNum.startAnimation(rotate);
    }


    /**
     * Closes the soft keyboard through the focused view's window token, and does nothing when no
     * view has focus.
     */
    private void hideMyKeyboard() {
        View myView = this.getCurrentFocus();
        if (myView != null) {
            InputMethodManager imm = (InputMethodManager) GraphicDeclination.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);
        }
    }

    /**
     * Turns chart arcseconds back into declination arcseconds before Global formats them: (units ×
     * 3600 − 180 × 3600) / 6. Column 210 gives (756000 − 648000) / 6 = 18000 arcseconds, i.e. +5°.
     */
    private String sp2Zodiac(int sp, int precision) {
        return Global.sp2Zodiac((sp - 648000) / 6, precision);
    }

    /**
     * Maps code 0 to a space and codes 1 and 2 to chart-font glyphs; any other code gives an empty
     * string.
     */
    private String getRetro(int retroCode) {
        String tmpRetro = "";
        switch (retroCode) {
            case 0:
                tmpRetro = " ";
                break;
            case 1:
                tmpRetro = String.valueOf(Character.toChars(215));
                break;
            case 2:
                tmpRetro = String.valueOf(Character.toChars(214));
                break;
        }
        return tmpRetro;
    }


    /**
     * Renders the whole fragment_1 stack into a bitmap for the crop view, with the crosshair
     * restored if a date is shown. fragment_1 must already be measured, since createBitmap rejects
     * a zero width or height.
     */
    private void setCropImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        if (tvTransit[1].getVisibility() == View.VISIBLE) {
            imgStarChart[4].setVisibility(View.VISIBLE);
        }
        // Drawing the parent frame captures the grid, the curve overlay and the crosshair together
        // in one image.
        Bitmap bitmap = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bitmap);
        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the temporary layer and draws the combined grid, curves and crosshair into it. That
     * layer is rendered into a bitmap for the zoomable view, then hidden again while the zoom view
     * and its buttons are shown.
     */
    private void setCropZoomImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyEarthTmp.setVisibility(View.VISIBLE);
        PlotStarAndDialTmp(imgStarChart[0], 1, selectChart);
        Bitmap bitmap = Bitmap.createBitmap(lyEarthTmp.getMeasuredWidth(), lyEarthTmp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        lyEarthTmp.draw(canvas);
        imgZoom.setImageBitmap(bitmap);
        lyBtnZoom.setVisibility(View.VISIBLE);
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        lyZoomCropAll.setVisibility(View.INVISIBLE);
        lyZoom.setVisibility(View.VISIBLE);
        lyEarthTmp.setVisibility(View.INVISIBLE);

        Toast.makeText(this, "Crop Zoom Image", Toast.LENGTH_SHORT).show();
    }


    /**
     * Requests portrait only when a different orientation is currently requested.
     */
    protected void setOrientation() {
        int currentOrientation = getRequestedOrientation();
        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dec, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Back first closes any crop or zoom overlay, and finishes only when none is shown.
            case R.id.action_back:  // go back
                if (lyBtnZoom.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                return true;
            case R.id.action_chart:  // chart
                // Returns the shown date with 23:59:00 as the time, where the calendar label
                // returns noon.
                if (tvTransit[1].getVisibility() == View.VISIBLE && tvTransit[1].getText().toString().length() > 0) {
                    String datetime = tvTransit[1].getText().toString().split(" ")[0] + " 23:59:00";
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", datetime);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            // Toggles the crop view: hides it when shown, otherwise builds it with setCropImage.
            case R.id.action_crop:
                if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    setCropImage();
                }
                return true;
            case R.id.action_tnps:  // trans.neptune
                // Flips the trans-Neptune checkbox as a tap does, so its listener redraws.
                checkTransNeptune.performClick();
                break;
            // Toggles the zoom view, restoring the crosshair on close if a date is shown.
            case R.id.action_zoom:
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    if (tvTransit[1].getVisibility() == View.VISIBLE) {
                        imgStarChart[4].setVisibility(View.VISIBLE);
                    }
                } else {
                    setCropZoomImage();
                }
                break;
        }

        // Items that break out of the switch, and unknown items, are passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first press closes the overlays; a press with none shown leaves the activity.
        if (lyBtnZoom.getVisibility() == View.VISIBLE) {
            lyZoomCropAllZ.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyZoom.setVisibility(View.INVISIBLE);
            lyBtnZoom.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the point at radius and angle from origin, with 0° along +x. Screen y grows
     * downward, so 90° lies below the origin: radius 10 at 90° gives about (origin.x, origin.y +
     * 10).
     */
    protected final static PointF PointOnCircle(float radius, float angleInDegrees, PointF origin) {
        // Convert from degrees to radians via multiplication by PI/180
        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;
        return new PointF(x, y);
    }


}
