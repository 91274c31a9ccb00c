/*
 * Plots a graphic ephemeris: each body's longitude as a coloured track across a 360-degree strip,
 * with one row per day of a year or per 3-hour step of a month. The strip can be folded into a 90,
 * 45, 22.5 or 30 degree harmonic, with natal (radix) positions from the caller drawn below. Swiss
 * Ephemeris fills sumpusGraph and the sumpusStar columns; getSumpusHarmonic folds them,
 * setStarPositionHelio spreads their labels, and the Plot methods render 1440-pixel bitmaps at 4
 * px per degree. Touches become a degree and a row that move a cross-hair and list aspecting
 * bodies. A picked date can be returned as the activity result.
 */
package com.teltanix.uranianastrolite;

import android.annotation.SuppressLint;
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
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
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
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * All work runs inside UI listeners: each handler updates the shared fields below and then calls
 * the compute and plot methods in turn. The order of those calls inside a handler matters as much
 * as any single method, because each step reads tables the previous one filled.
 */
public class GraphicEphemeris extends AppCompatActivity {

    /**
     * Scratch lists shared by getAspectSingle and getAspectSingleR: each clears them on entry and
     * copies them to arrays before returning. The two can therefore be called one after the other,
     * as the touch handler does, but never interleaved.
     */
    ArrayList<String> arrMP = new ArrayList<String>();
    ArrayList<String> arrSortMP = new ArrayList<String>();

    FrameLayout fragment_1;
    Bitmap blankBitmap;

    LinearLayout lyGlobal, lyDial, lyEarthTmp, lyBtnZoom, lyZoomCrop, lyZoomCropAll, lyZoomCropZ, lyZoomCropAllZ;
    LinearLayout lyABCAngle, lyZoom;
    ImageView imgZoomCrop, imgZoomCropZ;
    ImageButton btnSaveImage, btnSharePic, btnCloseZoom;
    EditText editYear;
    TouchImageView3 imgZoom;
    Typeface astrofont, astromono, astromono2;

    /**
     * Year bounds for the year stepper and the OK button; onCreate replaces both from the intent
     * extras, where minyear defaults to 1600 rather than the 1583 set here.
     */
    int maxyear = 2005;
    int minyear = 1583;
    /**
     * ayanang is an offset in arc-seconds subtracted from the radix longitudes to build the
     * sidereal columns. chkStart turns 1 once a transit computation has run and gates transit
     * drawing and the aspect lists. chkTropical is 0 for tropical and 1 for sidereal, and it
     * doubles as a column selector through chkTropical*3.
     */
    int ayanang, chkStart=0, chkTropical=0;
    /**
     * selectMonth is the month spinner position (0 = whole year) and countMonth mirrors it as 0/1.
     * stopyear is the last 0-based day index of the year (364 or 365) and leafyear its 0/1 leap
     * flag, both set by checkLeafYear. chkTransNeptune is 1 when the trans-Neptunian bodies are
     * included.
     */
    int selectMonth=0, defaultYear, countMonth=0, stopyear=364, leafyear=0, chkAngle=3, chkTransNeptune=0;
    /**
     * Year shown in the year box while the arrows step it; dtime[2] takes it at the next
     * computation.
     */
    int stepYear;

    /**
     * timezone1 is the local offset in hours used to turn local dates into UT. andoy is the cursor
     * longitude in degrees kept as a double; it is used instead of the integer spdoy[0] while a
     * radix body is selected.
     */
    double timezone1, andoy;
    DisplayMetrics metricsX = new DisplayMetrics();
    /**
     * Screen width in pixels that stands for 360 degrees of the strip; it is set from the display
     * in onCreate and narrowed by createDialChart on short screens. Touch x divided by this and
     * multiplied by 360 gives the degree.
     */
    int metricsXWid;
    /**
     * Left offset in pixels added when positioning the cross-hair overlay; it equals half the
     * width removed by createDialChart's shrinking, so the overlay lines up with the centred
     * chart.
     */
    int adjmetricsXWid;
    String tmpDayOfMonth;

    /**
     * Cursor in chart units: [0] is the degree and [1] the vertical unit (one unit is 4 bitmap
     * pixels). [2] keeps the previous vertical value, restored when a tap on the radix row selects
     * nothing.
     */
    float[] axisXY = new float[]{0f, 0f, 0f};
    /**
     * Cursor as ints: [0] is the degree and [1] the day index in year mode or the 3-hour step
     * index in month mode. [2] is the previous row, restored when a radix tap finds no body.
     */
    int[] spdoy = new int[]{0, 0, 0};
    /**
     * Touch state: chkFinger is 1 after a multi-finger touch and chkRadix is 1 while the cursor is
     * pinned to a radix body. chkRadix2 is 50 right after a radix body was chosen and 1 after a
     * miss. st is the chosen radix row and stt the followed transit row, with 99 meaning none.
     * dofy is the day count of the selected month.
     */
    int chkCrossline=0, chkFinger=0, chkRadix=0, chkRadix2=0, st=99, stt=99, dofy=30;
    int harChart=0;
    /**
     * Parallel to the angle spinner's entries: harChart indexes both, giving the fold factor n and
     * its label. Folding a longitude L in arc-seconds uses (L mod 1296000/n) * n, so with n = 4 a
     * body at 100 degrees lands at 40 degrees on the 90-degree chart.
     */
    int[] arrHarmo = {1, 4, 8, 16, 12};
    String[] angHarmo = {"360", "90", "45", "22.5", "30"};
    /**
     * Top offset in bitmap pixels of the first row. All row drawing measures from here, and
     * PlotCrossLineChartTmp adds margin/4 chart units when converting the cursor back to pixels.
     */
    int margin = 185;

    /**
     * Longitude in degrees per body row and time column, as drawn. In year mode column d is day d
     * counted from January 1. In month mode column d is d*3 hours from the 1st, already
     * harmonic-folded. The 368 columns hold both the 367 daily and the 249 three-hourly values.
     */
    double[][] sumpusGraph = new double[21][367+1];
    /**
     * Unfolded longitudes for the same rows and columns; the degree text and aspect tests read
     * these, so they show true positions even when the chart is folded.
     */
    double[][] sumpusGraphCal = new double[21][367+1];
    /**
     * Date fields {day, month, year, hour, minute, second} in the order calJulianDay reads them.
     * No code here changes the day or the time, so every computation starts at local midnight on
     * the 1st of month dtime[1].
     */
    int[] dtime = {1, 1, 2000, 0, 0, 0};
    /**
     * Month lengths indexed 1 to 12, with index 0 set to 0 so that running sums start at January;
     * checkLeafYear rewrites February.
     */
    int[] arrDay = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    int selectChart;
    SweDate sd;
    SwissEph sw;
    CheckBox checkLock, checkTransNeptune, checkLunar, checkRadix;
    Spinner mSpinner, aSpinner;
    private ArrayAdapter<String> idAdapter;
    Button btOK;
    ImageButton btnPlot;
    /**
     * Highest body row that is computed and drawn: 10 for a year, 11 for a month, and 18 or 19
     * with trans-Neptunians. Rows 1 to activeStar must fit both planetg and starColor (20
     * entries).
     */
    int activeStar;
    public double mCurrAngle, mLastAngle, mPrevAngle, mStartAngle;
    public double mDownAngle;
    /**
     * angDialLibda is the dial angle in arc-seconds used by the step buttons. angDial is the dial
     * angle in degrees (seek bar progress / 100), and angDialH is that angle divided by harmonic.
     */
    int angDialLibda;
    double angDial, angDialH;
    /**
     * dSetAngle is the rotation applied to the dial image (360 minus angDial); dLastAngle is the
     * previous rotation and the start of the next rotate animation.
     */
    double dLastAngle=0.0, dSetAngle=0.0;
    //*** planets/house image location
    int[][] sumpusStar;
    /**
     * sumpusStar (above) holds per body row, in arc-seconds: [0] the radix tropical value, [1] the
     * transit end value, [2] the transit start value and [3] the radix sidereal value.
     * sumpusHarmonic has the same layout folded by the current harmonic.
     */
    int[][] sumpusHarmonic;
    /**
     * Same values as sumpusHarmonic in degrees, stored as boxed Doubles, so every cell must be set
     * before it is unboxed in drawing.
     */
    Double[][] sumpusOngsaHarmo;
    /**
     * Label x positions in arc-seconds after setStarPositionHelio spreads them at least 8 degrees
     * apart, indexed by body row; sumpusOngsaPosition holds the same in degrees. Drawing puts each
     * glyph here and a connector line back to its folded position.
     */
    int[][] sumpusPosition;
    Double[][] sumpusOngsaPosition;
    /**
     * Swiss Ephemeris body number for each row, read by getSumpusGraph. Row 11 is switched between
     * 1 and 40 by both the month spinner and the trans-Neptunian box.
     */
    int[] planetg;
    int[][] sumpusHouse;
    /**
     * House cusps per row: [0] tropical and [1] with the sidereal offset removed; sumpusHouseOngsa
     * holds them in degrees.
     */
    double[][] sumpusHouseOngsa;
    String[] starTypeFont;
    /**
     * starColorB is the colour per radix row (0 to 22). starColor is a 20-entry subset for transit
     * rows, built from starColorB with entries 1, 2 and 4 skipped, so the same row number can get
     * different colours in the two tables.
     */
    int[] starColorB, starColor;
    /**
     * Orb per aspect class in arc-seconds, indexed by the cn value computed in getAspectSingle,
     * and overwritten from the caller in onCreate. strAspect gives the glyph per class, and
     * strAspectSort a two-digit key that orders the aspect list.
     */
    int[] orbAspect;
    String[] strAspect, strAspectSort, strMonth;
    /**
     * StarFont[row] holds [0] the transit glyph, [1] an alternate glyph, [2] the radix glyph and
     * [3] a short code. ZodiacFont[sign] holds glyph, name and month abbreviation.
     * blindMainActivity fills both before any drawing.
     */
    String[][] StarFont;
    String[][] ZodiacFont;
    TextView[] tvYear;
    RadioButton[] radioAngle;
    String[] radixData;
    /**
     * Bitmap width: 360 degrees times 4 px, so x = degrees * 4 everywhere. The height is imgw *
     * hiplus, which truncates to 1792 px.
     */
    int imgw = 1440;
    double hiplus = 1.245;
    /**
     * Only ajx[0] is read: the 18 px left shift applied to each glyph's x position.
     */
    float[] ajx = {18, 22, 22, 22, 18, 10, 40, 31};

    /**
     * When this is 1, setStarPositionHelio skips the pair re-centring at sorted index 2 if that
     * position is exactly 1 arc-second.
     */
    int chkHideMC = 1;
    int denWidth, denHeight, harmonic;
    ImageView[] imgStarChart;
    TextView[] tvRadix;
    TextView[] tvTransit;
    RadioButton[] radioZodiac;

    TextView tvZodi, tvAngle, tvAngLibda;
    TextView tvOutput, tvABC;
    TextView tvTempStar, tvGeoType, tvDialSize, tvCalChart;
    TextView tvAngDial, tvAngDialH;
    TextView[] tvSeekBarDial;
    SeekBar seekBarDial;

    /**
     * Fills the lookup tables and array shapes before onCreate runs. The sizes here (26 body rows,
     * 14 house rows, 5 chart images) are the upper bounds every loop below relies on.
     */
    public GraphicEphemeris() {
        starTypeFont = new String[]{"x","y", String.valueOf(Character.toChars(211)),String.valueOf(Character.toChars(212))};
        // Entry 0 is never passed to Swiss Ephemeris, because getSumpusGraph starts at row 1.
        planetg = new int[]{0, 0, 11, 2, 3, 4, 5, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47, 1};
        starColorB = new int[]{Color.BLACK, Color.rgb(0, 0, 153), Color.rgb(0, 0, 153), Color.RED,
                Color.rgb(255, 75, 0), Color.DKGRAY, Color.rgb(51, 153, 0),
                Color.rgb(0, 102, 255), Color.rgb(255, 51, 255), Color.rgb(255, 90, 0),
                Color.rgb(155, 0, 155), Color.rgb(0, 51, 255), Color.rgb(0, 150, 255),
                Color.rgb(153, 153, 51), Color.GRAY, Color.GRAY, Color.GRAY,
                Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.rgb(255, 75, 0)};
        // Index mapping example: starColor[1] = starColorB[3] and starColor[2] = starColorB[5].
        // Row 11 is reassigned to starColorB[22] or starColorB[14] whenever planetg[11] changes.
        starColor = new int[]{starColorB[0], starColorB[3], starColorB[5],starColorB[6], starColorB[7],
                starColorB[8], starColorB[9], starColorB[10], starColorB[11],
                starColorB[12], starColorB[13], starColorB[14], starColorB[15],
                starColorB[16], starColorB[17], starColorB[18], starColorB[19],
                starColorB[20], starColorB[21], starColorB[22]};

        // Default orbs in arc-seconds; for example, 7500 is 2 degrees 5 minutes. onCreate
        // overwrites them with the caller's values.
        orbAspect = new int[]{7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900};
        strAspect = new String[]{"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S", "S", "T", "T", "V", "V", "U","U"};
        strAspectSort = new String[]{"01", "05", "03", "07", "02", "08", "04", "06", "01", "09", "10", "11", "12", "13", "14", "15", "16", "17"};
        strMonth = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        tvYear = new TextView[2];
        radioAngle = new RadioButton[4];
        harmonic = 1;

        chkHideMC = 1;
        selectChart = 1;
        activeStar = 10;
        angDial = 0;
        angDialH = 0;
        dLastAngle = 0;
        dSetAngle = 0;
        sumpusGraph = new double[21][367+1];
        sumpusGraphCal = new double[21][367+1];
        sumpusStar = new int[26][4];
        sumpusHarmonic = new int[26][4];
        sumpusOngsaHarmo = new Double[26][4];
        sumpusPosition = new int[26][4];
        sumpusOngsaPosition = new Double[26][4];
        sumpusHouse = new int[14][2];
        sumpusHouseOngsa = new double[14][2];
        StarFont = new String[26][4];
        ZodiacFont = new String[12][3];
        radixData = new String[5];
        imgStarChart = new ImageView[5];
        tvRadix = new TextView[5];
        tvTransit = new TextView[5];
        radioZodiac = new RadioButton[2];
        tvSeekBarDial = new TextView[4];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphicephemeris);
        setOrientation();

        // Below Android 8.0 the fonts come from assets; from 8.0 on, ResourcesCompat loads them
        // from the font resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
        } else {
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.astroura);
        }

        // Ephemeris files are looked up under the app's files directory in ephe. The sidereal mode
        // set here applies whenever a later calculation passes the sidereal flag.
        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
        sw.swe_set_sid_mode(1, 0.0, 0.0);

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metricsX);
        // Provisional width; createDialChart replaces it with the chart width, which may be
        // shrunk.
        metricsXWid = metricsX.widthPixels;

        // The bundle must be present and carry tmpRadixData (5 strings), spRadix (22 ints),
        // sumpusHouseR (14 ints) and orbAspect (at least 17 ints). A shorter array throws when the
        // loops below index it.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        maxyear = intent.getIntExtra("maxyear", 2005);
        minyear = intent.getIntExtra("minyear", 1600);
        ayanang = intent.getIntExtra("ayanang", 0);
        chkTropical = intent.getIntExtra("chkTropical", 0);
        defaultYear = intent.getIntExtra("defaultYear", 2019);
        timezone1 = intent.getDoubleExtra("timezone1", 7);
        String[] tmpRadixData = bundle.getStringArray("tmpRadixData");
        int[] spRadix = bundle.getIntArray("spRadix");
        int[] sumpusHouseR = bundle.getIntArray("sumpusHouseR");
        int[] orbAspect = bundle.getIntArray("orbAspect");        // orb Aspect
        if (intent.getIntExtra("chkSleepMode", 0) == 1)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts in the caller's default year. checkLeafYear also sets stopyear and February's
        // length as side effects, and the first background plot reads both.
        dtime[2] = defaultYear;
        stepYear = dtime[2];
        leafyear = checkLeafYear(dtime[2]);
        activeStar = 10;
        // Radix column 0 keeps the tropical value and column 3 the sidereal one. Adding 360*3600
        // before the modulo keeps the result non-negative: 1 degree (3600) with an offset of 86400
        // gives (3600 - 86400 + 1296000) % 1296000 = 1213200, which is 337 degrees.
        for (int m = 0; m <= 21; m++) {
            sumpusStar[m][0] = spRadix[m];
            sumpusStar[m][3] = (spRadix[m] - ayanang + 360 * 3600) % (360 * 3600);      // sidereal
        }
        for (int m = 0; m <= 13; m++) {      // sumpusHouse
            sumpusHouse[m][0] = sumpusHouseR[m];
            sumpusHouse[m][1] = (sumpusHouseR[m] - ayanang + 360 * 3600) % (360 * 3600);      // sidereal
            sumpusHouseOngsa[m][0] = sumpusHouse[m][0] / 3600.0;
            sumpusHouseOngsa[m][1] = sumpusHouse[m][1] / 3600.0;
        }
        for (int m = 0; m <= 4; m++)
            radixData[m] = tmpRadixData[m];
        for (int m = 0; m <= 16; m++)
            this.orbAspect[m] = orbAspect[m];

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
        mSpinner = (Spinner) findViewById(R.id.spinner);
        aSpinner = (Spinner) findViewById(R.id.aspinner);
        editYear = (EditText) findViewById(R.id.editYear);
        btOK = (Button) findViewById(R.id.btOK);
        lyZoom = (LinearLayout) findViewById(R.id.lyZoom);
        imgZoom = (TouchImageView3) findViewById(R.id.imgZoom);
        imgStarChart[0] = (ImageView) findViewById(R.id.imgEarthTmp);
        imgStarChart[1] = (ImageView) findViewById(R.id.imgTransitChart);
        imgStarChart[2] = (ImageView) findViewById(R.id.imgChart);
        imgStarChart[3] = (ImageView) findViewById(R.id.imgDial);
        imgStarChart[4] = (ImageView) findViewById(R.id.imgCrossline);
        tvRadix[0] = (TextView) findViewById(R.id.tvRadix);
        tvRadix[1] = (TextView) findViewById(R.id.tvRadixDate);
        tvRadix[2] = (TextView) findViewById(R.id.tvRadixPlace);
        tvRadix[3] = (TextView) findViewById(R.id.tvRadixLocation);
        tvRadix[4] = (TextView) findViewById(R.id.tvRadixTz);
        tvTransit[0] = (TextView) findViewById(R.id.tvTransit);
        tvTransit[1] = (TextView) findViewById(R.id.tvTransitDate);
        tvTransit[2] = (TextView) findViewById(R.id.tvTransitPlace);
        tvTransit[3] = (TextView) findViewById(R.id.tvTransitLocation);
        tvTransit[4] = (TextView) findViewById(R.id.tvTransitTz);
        radioZodiac[0] = (RadioButton) findViewById(R.id.radioTropical);
        radioZodiac[1] = (RadioButton) findViewById(R.id.radioSideral);
        radioAngle[0] = (RadioButton) findViewById(R.id.radioAng_0);
        radioAngle[1] = (RadioButton) findViewById(R.id.radioAng_1);
        radioAngle[2] = (RadioButton) findViewById(R.id.radioAng_2);
        radioAngle[3] = (RadioButton) findViewById(R.id.radioAng_3);
        tvDialSize = (TextView) findViewById(R.id.tvDialSize);
        lyABCAngle = (LinearLayout) findViewById(R.id.lyABCAngle);
        tvABC = (TextView) findViewById(R.id.tvABC);
        tvABC.setTypeface(astromono);
        tvAngle = (TextView) findViewById(R.id.tvAngle);
        tvZodi = (TextView) findViewById(R.id.tvZodi);
        tvZodi.setTypeface(astromono);
        tvAngLibda = (TextView) findViewById(R.id.tvAngLibda);
        checkLock = (CheckBox) findViewById(R.id.checkLock);
        checkTransNeptune = (CheckBox) findViewById(R.id.checkTransNeptune);
        checkLunar = (CheckBox) findViewById(R.id.checkLunar);
        checkRadix = (CheckBox) findViewById(R.id.checkRadix);
        tvSeekBarDial[0] = (TextView) findViewById(R.id.tvDialMin);
        tvSeekBarDial[1] = (TextView) findViewById(R.id.tvDialMinMin);
        tvSeekBarDial[2] = (TextView) findViewById(R.id.tvDialMax);
        tvSeekBarDial[3] = (TextView) findViewById(R.id.tvDialMaxMax);
        tvCalChart = (TextView) findViewById(R.id.tvCalChart);
        tvTempStar = (TextView) findViewById(R.id.tvTempStar);
        tvTempStar.setTypeface(astromono);
        tvOutput = (TextView) findViewById(R.id.tvOutput);
        tvOutput.setTypeface(astromono);
        seekBarDial = (SeekBar) findViewById(R.id.seekBarDial);
        tvAngDial = (TextView) findViewById(R.id.tvAngDial);
        tvAngDialH = (TextView) findViewById(R.id.tvAngDialH);
        tvGeoType = (TextView) findViewById(R.id.tvGeoType);
        btnPlot = (ImageButton) findViewById(R.id.btnPlot);

        checkTransNeptune.setTypeface(astrofont);
        checkLunar.setTypeface(astrofont);

        // Order matters here. blindMainActivity sizes the views and draws the first chart, and the
        // listeners set up next assume those tables and views are already in place.
        blindMainActivity();    // call rendering Graph
        blindButtonClick();     // click button

    }

    @SuppressLint("ClickableViewAccessibility")
    private void blindMainActivity() {
        // ***** convert data angle and time **** //
        StarFont = arrStarFont();
        // The glyph tables must exist before PlotBackgroundChart runs, because it draws ZodiacFont
        // text.
        ZodiacFont = arrZodiacFont();
        editYear.setText(Global.getTextThisYear(dtime[2]));

        // The Ongsa arrays hold boxed Doubles that start as null. Zeroing them avoids unboxing
        // null when the background draws radix labels before any transit has been computed.
        for (int i = 0; i <= 25; i++) {
            for (int j = 0; j <= 3; j++) {
                sumpusOngsaPosition[i][j] = 0.0;
                sumpusOngsaHarmo[i][j] = 0.0;
            }
        }
        // Sizes the image views and sets metricsXWid and adjmetricsXWid before anything maps
        // touches or draws.
        createDialChart(imgZoom, imgZoomCrop, imgZoomCropZ, imgStarChart);
        // Folds and spreads both radix columns (0 tropical, 3 sidereal) for rows 0 to 21, so the
        // radix row can be drawn in either zodiac.
        getSumpusHarmonic(0, 21);
        getSumpusHarmonic(3, 21);
        PlotBackgroundChart(2);

        // Prepares the cross-hair overlay with short arms; it stays hidden until a touch shows it.
        PlotCrossLineChart(1);
        for (int st = 0; st <= 4; st++) {
            tvRadix[st].setText(radixData[st]);
            tvRadix[st].setVisibility(View.INVISIBLE);
        }
        for (int i = 2; i <= 4; i++) {
            tvTransit[i].setVisibility(View.INVISIBLE);
        }
        tvTransit[0].setText("");
        tvTransit[1].setText("");
        tvTransit[2].setTypeface(astrofont);

        // Fills the month and angle spinners and selects their first entries: year mode and the
        // 360-degree chart.
        spinnerMonth(0);
        spinnerAngle(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void blindButtonClick() {

        // Returns the cursor's date to the calling activity. The first space-separated token of
        // the transit label is the date, and the end of that day is appended as the time. Nothing
        // happens while the label is hidden or empty.
        tvCalChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvTransit[1].getVisibility() == View.VISIBLE && tvTransit[1].getText().toString().length() > 0) {
                    String myDayOfMonth = tvTransit[1].getText().toString().split(" ")[0];
                    String datetime = myDayOfMonth + " 23:59:00";
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", datetime);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish(); // pop-up stack
                }
            }
        });

        // Unchecking stops following a body: stt 99 makes the touch handler use the finger's x
        // again.
        checkLunar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!checkLunar.isChecked()) {
                    stt = 99;
                    checkLunar.setText("a");
                }
            }
        });

        // Re-folds both radix columns and redraws the background, which draws the radix row only
        // while the box is checked.
        checkRadix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getSumpusHarmonic(0, 21);
                getSumpusHarmonic(3, 21);
                PlotBackgroundChart(2);
            }
        });

        // Sets how many rows later computations use, and swaps row 11 between body 1 (month
        // without trans-Neptunians) and body 40, with matching glyph and colour. Positions stay as
        // they are until OK runs a new computation.
        checkTransNeptune.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chkTransNeptune = checkTransNeptune.isChecked() ? 1 : 0;
                activeStar = chkTransNeptune == 0 ? countMonth + 10 : countMonth + 18;
                if (countMonth == 1 && chkTransNeptune == 0) {
                    planetg[11] = 1;
                    StarFont[11][0] = "e";
                    starColor[11] = starColorB[22];
                } else {
                    planetg[11] = 40;
                    StarFont[11][0] = "o";
                    starColor[11] = starColorB[14];
                }
                Snackbar.make(fragment_1, "Click OK and wait for result", Snackbar.LENGTH_SHORT).show();
            }
        });

        //*** aSpinner ***//
        aSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                harChart = pos;
                if (countMonth > 0) {
                    dtime[2] = stepYear;
                    leafyear = checkLeafYear(dtime[2]);
                    dofy = dayOfMonth(dtime[1], dtime[2]);
                    getSumpusHarmonic(0, 21);
                    getSumpusHarmonic(3, 21);
                    PlotBackgroundChart(2);
                    setSumpusGraphAll();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 is the placeholder line meaning the whole year; positions 1 to 12 are
                // the months, so pos doubles as the month number.
                String item = (String) parent.getItemAtPosition(pos);
                selectMonth = pos;    // select starting month
                if (pos > 0) {      // select month in year
                    countMonth = 1;
                    dtime[1] = selectMonth; // set month
                } else {
                    countMonth = 0;
                    dtime[1] = 1;
                }

                // Same row-11 swap as in the trans-Neptunian listener; the two must stay in step.
                if (countMonth == 1 && chkTransNeptune == 0) {
                    planetg[11] = 1;
                    StarFont[11][0] = "e";
                    starColor[11] = starColorB[22];
                } else {
                    planetg[11] = 40;
                    StarFont[11][0] = "o";
                    starColor[11] = starColorB[14];
                }
                activeStar = chkTransNeptune == 0 ? countMonth + 10 : countMonth + 18;

                // The year in the edit box is applied here too when it lies within bounds, so
                // choosing a month recomputes at once with the typed year. dofy is computed
                // again after the year may have changed, because February's length depends on it.
                if (pos > 0) {
                    dofy = dayOfMonth(dtime[1], dtime[2]);
                    if (editYear.getText().toString().length() > 0) {
                        int typedYear = Integer.parseInt(editYear.getText().toString());
                        if (typedYear >= minyear && typedYear <= maxyear)
                            dtime[2] = typedYear == 1582 ? 1583 : typedYear;
                    }
                    editYear.setText(String.valueOf(dtime[2]));
                    stepYear = dtime[2];
                    leafyear = checkLeafYear(dtime[2]);
                    dofy = dayOfMonth(dtime[1], dtime[2]);
                    stt = 99;
                    checkLunar.setText("a");
                    chkStart = 1;
                    getSumpusHarmonic(0, 21);
                    getSumpusHarmonic(3, 21);
                    PlotBackgroundChart(2);
                    setSumpusGraphAll();
                } else {
                    // Back to year mode: the fold resets to 360 degrees, and the chart waits for
                    // OK.
                    aSpinner.setSelection(0);
                    harChart = 0;
                    if (chkStart == 1)
                        Snackbar.make(fragment_1, "Click OK and wait for result", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Year stepper: index 0 steps down and index 1 steps up, jumping over 1582, then the year
        // is clamped to [minyear, maxyear]. With minyear 1600, stepping down from 1600 gives 1599,
        // which is clamped back to 1600. Only the text changes; the next computation (OK, a month
        // or an angle) applies the year.
        for (int i = 0; i <= 1; i++) {
            int finalI = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (finalI == 0) {
                        stepYear = stepYear - 1;
                        if (stepYear == 1582) {
                            stepYear = 1581;
                        }
                    } else {
                        stepYear = stepYear + 1;
                        if (stepYear == 1582) {
                            stepYear = 1583;
                        }
                    }
                    if (stepYear > maxyear)
                        stepYear = maxyear;
                    if (stepYear < minyear)
                        stepYear = minyear;

                    editYear.setText(String.valueOf(stepYear));
                }
            });
        }
        for (int i = 0; i <= 3; i++) {
            int finalI = i;
            radioAngle[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chkAngle = finalI;
                }
            });
        }
        for (int i = 0; i <= 1; i++) {
            int finalI = i;
            // Index 0 is tropical and index 1 sidereal; the flag takes effect on the next OK.
            radioZodiac[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chkTropical = finalI;
                    hideMyKeyboard();
                    Snackbar.make(fragment_1, "Click OK and wait for result", Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        // Applies the typed year when it is within bounds, moving 1582 to 1583. It then refreshes
        // the leap data and month length, clears the followed body and forces the 360-degree fold
        // in year mode. The recompute order is: fold the radix columns, draw the background,
        // compute the transits. Empty or out-of-range input restores the previous year.
        btOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int oldYear = dtime[2];
                if (editYear.getText().toString().length() > 0) {
                    hideMyKeyboard();
                    dtime[2] = Integer.parseInt(editYear.getText().toString());
                    if (dtime[2] >= minyear && dtime[2] <= maxyear) {
                        if (dtime[2] == 1582) {
                            dtime[2] = 1583;
                            editYear.setText(String.valueOf(dtime[2]));
                        }
                        leafyear = checkLeafYear(dtime[2]);
                        dofy = dayOfMonth(dtime[1], dtime[2]);
                        stt = 99;
                        checkLunar.setText("a");
                        chkStart = 1;
                        if (countMonth == 0) {
                            aSpinner.setSelection(0);
                            harChart = 0;
                        }
                        getSumpusHarmonic(0, 21);
                        getSumpusHarmonic(3, 21);
                        PlotBackgroundChart(2);
                        setSumpusGraphAll();
                    } else {
                        editYear.setText(String.valueOf(oldYear));
                        dtime[2] = oldYear;
                    }
                } else {
                    editYear.setText(String.valueOf(oldYear));
                    dtime[2] = oldYear;
                }
                stepYear = dtime[2];
            }
        });

        // Shares the current image. With the zoom view open, the button bar is hidden while
        // fragment_1 is captured so it stays out of the shot; the capture is shown in imgZoomCropZ
        // and read back through that view's drawing cache. Otherwise the crop image made by
        // setCropImage is used.
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap bitmap = null;
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    Bitmap bitmapZoom = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bitmapZoom);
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
                // The file name carries a UTC stamp from getDateTimeNow, so repeated shares create
                // separate files.
                String dateTime = "Uranian_" + getDateTimeNow(0) + ".jpg";

                // From Android 10 the image goes to the album through Global and is shared by a
                // FileProvider content URI. Before that it is written as a JPEG under DCIM/Camera
                // and shared by a file URI below Android 7.0, or by a content URI from 7.0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String imgPath = Global.saveBitmap2Album(GraphicEphemeris.this, bitmap, dateTime);
                    if (TextUtils.isEmpty(imgPath)) {
                        Toast.makeText(GraphicEphemeris.this, "Share Image failed", Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File(new File(imgPath).getAbsolutePath());
                        Global.fileScanner(file, GraphicEphemeris.this);
                        //*** share image after import to Gallery
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        File myFile = new File(file.getAbsolutePath());

                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(GraphicEphemeris.this,
                                "com.teltanix.uranianastrolite.provider", myFile));
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    }
                } else {
                    File mainPath = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DCIM + "/Camera/");
                    mainPath.mkdirs();
                    File file = new File(mainPath, dateTime);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        Global.fileScanner(file, GraphicEphemeris.this);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");

                        File myFile = new File(mainPath, dateTime);
                        Uri uri;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(myFile);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            uri = FileProvider.getUriForFile(
                                    GraphicEphemeris.this,
                                    "com.teltanix.uranianastrolite.provider",
                                    myFile);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        startActivity(Intent.createChooser(intent, "Share Image Chart"));
                    } catch (Exception ex) {
                        Toast.makeText(GraphicEphemeris.this, "Share Image failed", Toast.LENGTH_SHORT).show();
                    }
                }
                // Turning the caches off releases them, so the next capture builds a fresh one
                // instead of reusing the old picture.
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });
        // Same capture steps as sharing; Global.saveBitmapFile then stores the bitmap.
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap bitmap = null;
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    Bitmap bitmapZoom = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bitmapZoom);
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
        // Closes both crop views and the zoom; the cross-hair overlay comes back only if a cursor
        // date is shown.
        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                if (tvTransit[1].getVisibility() == View.VISIBLE)
                    imgStarChart[4].setVisibility(View.VISIBLE);
            }
        });
        // Dial step buttons: indexes 0 and 1 decrease the angle, 2 and 3 increase it. The work is
        // done in arc-seconds: a small step is 360*harmonic plus 60 when harmonic is 1, and a
        // large step is ten times 360*harmonic. With harmonic 1 and the dial at 10 degrees, a
        // small up step gives 36000 + 420 = 36420, about 10.117 degrees. The result is clamped to
        // 0..360 degrees.
        for (int i = 0; i <= 3; i++) {
            int finalI = i;
            tvSeekBarDial[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int harmonicStep = 360 * harmonic;
                    int plusDegree = harmonic == 1 ? 60 : 0;

                    angDialLibda = (int) (angDial * 3600);
                    switch (finalI) {
                        case 0:
                            angDialLibda -= harmonicStep + plusDegree;
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            break;
                        case 1:
                            angDialLibda -= harmonicStep * 10;
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            break;
                        case 2:
                            angDialLibda += harmonicStep + plusDegree;
                            if (angDialLibda > 360 * 3600)
                                angDialLibda = 360 * 3600;
                            break;
                        case 3:
                            angDialLibda += harmonicStep * 10;
                            if (angDialLibda > 360 * 3600)
                                angDialLibda = 360 * 3600;
                            break;
                    }
                    angDial = angDialLibda / 3600.0;
                    angDialH = angDial / harmonic;
                    tvAngDial.setText(String.valueOf(angDial));
                    tvAngDialH.setText(sp2Zodiac((int) (angDialH * 3600), 7));
                    tvAngle.setText(sp2Zodiac((int) (angDialH * 3600), 7));
                    tvAngLibda.setText(String.valueOf((int) (angDialH * 3600)));
                    tvZodi.setText(sp2Zodiac((int) (angDial * 3600), 0));

                    // Progress is in hundredths of a degree. Setting it runs onProgressChanged
                    // when the value changes, and that handler rotates the dial image.
                    seekBarDial.setProgress((int) (angDial * 100));
                    dSetAngle = 360.0 - angDial;
                    dLastAngle = dSetAngle;
                }
            });
        }
        // Tapping any of the dial labels redraws the transit layer and resets the dial without
        // recomputing positions.
        tvAngle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });
        tvZodi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });
        tvABC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });
        tvDialSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                get2Dial(selectChart);
            }
        });
        // Rotating the dial image by 360 minus angDial turns it opposite to the angle. The
        // zero-length animation with fill-after snaps the image to the new angle and keeps it
        // there.
        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                angDial = arg1 / 100.0;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.valueOf(angDial));
                tvAngDialH.setText(sp2Zodiac((int) (angDialH * 3600), 7));
                tvAngle.setText(sp2Zodiac((int) (angDialH * 3600), 7));
                tvAngLibda.setText(String.valueOf((int) (angDialH * 3600)));
                tvZodi.setText(sp2Zodiac((int) (angDial * 3600), 0));


                dSetAngle = 360.0 - angDial;
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });

        // Touch handling for the main chart is set up last, once the views and tables it reads
        // exist.
        getCrossLine();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void getCrossLine() {
        // Turns a touch on the main chart into a cursor. ACTION_DOWN places it and draws a
        // full-length cross-hair, ACTION_MOVE drags it, and ACTION_UP redraws short arms and fills
        // the aspect list. All three share the same row clamping, which must stay identical across
        // them.
        imgStarChart[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A second finger marks the gesture as multi-touch. Later MOVE events are then
                // ignored, and the UP only refreshes the cross-hair and aspect text at the
                // existing cursor.
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }

                // Chart units are degrees horizontally, and the same scale vertically (one unit is
                // metricsXWid/360 px). With metricsXWid 1080 and x = 540, spx = 180. spy22 comes
                // to 0.125*360 = 45, or 44 if the division truncates below that, and spy2
                // subtracts it plus 1 from the vertical unit.
                float x = event.getX();
                float y1 = event.getY();
                float y2 = y1 - imgStarChart[2].getWidth() / 8;
                int spx = (int) ((x) / metricsXWid * 360.00);
                int spy21 = (int) (y2 / metricsXWid * 360.00);
                int spy22 = (int) (metricsXWid * 0.125 / (metricsXWid / 360.00));
                int spy2 = spy21 - spy22 - 1;

                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    chkFinger = 0;
                    chkRadix = 0;
                    // A DOWN right after choosing a radix body (chkRadix2 50) keeps the cursor
                    // pinned to that body instead of moving it.
                    if (chkRadix2 == 50 && st != 99) {
                        chkRadix = 1;
                        chkRadix2 = 0;
                    } else {
                        // Remembers the previous row, so a missed radix tap can put it back.
                        spdoy[2] = spdoy[1];
                        axisXY[2] = axisXY[1];
                        andoy = x / metricsXWid * 360.0;
                        spdoy[0] = spx;
                        spdoy[1] = spy2;
                        axisXY[0] = spx;
                        axisXY[1] = (int) (y2 / metricsXWid * 360.0);
                        tvTransit[1].setVisibility(View.VISIBLE);
                        tvTransit[2].setVisibility(View.INVISIBLE);

                        // tap on the radix row selects a radix star
                        if (axisXY[1] >= 370 && axisXY[1] <= 410 && checkRadix.isChecked()) {
                            // Units 370 to 410 are the radix strip below the year. A body whose
                            // label lies within 4.5 degrees of the tap is looked up in the current
                            // zodiac column (0 or 3). A miss restores the row and ends the event.
                            // A hit pins x to that body's folded radix longitude and sets
                            // chkRadix2 to 50.
                            st = getAxisSingle(spdoy[0], chkTropical * 3);
                            if (st == 99) {
                                spdoy[1] = spdoy[2];
                                axisXY[1] = axisXY[2];
                                chkRadix2 = 1;
                                return true;
                            }
                            chkRadix = 1;
                            spdoy[0] = sumpusHarmonic[st][chkTropical * 3] / 3600;
                            axisXY[0] = (float) (sumpusHarmonic[st][chkTropical * 3] / 3600.0);
                            andoy = sumpusHarmonic[st][chkTropical * 3] / 3600.0;
                            spdoy[1] = spdoy[2];
                            axisXY[1] = axisXY[2];
                            chkRadix2 = 50;
                        }
                        // tap above the graph selects a star line to follow
                        if (axisXY[1] < 0 && axisXY[1] >= -20 && checkLunar.isChecked()) {
                            // Units -20 to -1 are the start-label band above the graph. With the
                            // follow box checked, the body whose start label lies within 4.5
                            // degrees becomes stt, and the box shows its glyph.
                            stt = getAxisSingleGraph(spdoy[0], 2);
                            if (stt != 99)
                                checkLunar.setText(StarFont[stt][0]);
                            else
                                checkLunar.setText("a");
                            imgStarChart[4].setVisibility(View.INVISIBLE);
                        }
                        // Row clamping: a row below the first becomes row 1. In year mode, up to
                        // 20 rows past the last day snap to that day. In month mode, units become
                        // 3-hour steps by units*2/3, because steps are 6 px apart against 4 px per
                        // unit, capped at dofy*8. For example, unit 90 gives step 60, which is day
                        // 8 at 12:00.
                        if (spdoy[1] <= 0)
                            spdoy[1]=1;

                        if (countMonth == 0) {
                            if (spdoy[1] > leafyear + 365 && spdoy[1] <= leafyear + 365 + 20)
                                spdoy[1] = leafyear + 365;
                        } else {
                            spdoy[1] = (int) (spdoy[1] * 2 / 3.0);
                            if (spdoy[1] > dofy*8)
                                spdoy[1] = dofy*8;
                        }

                        // While following a body, x becomes that body's longitude on the chosen
                        // row, so the cursor runs along its track. In year mode, rows past 366 end
                        // the event.
                        if (checkLunar.isChecked() && stt != 99) {
                            if (countMonth == 0 && spdoy[1] > 366)
                                return true;
                            spdoy[0] = (int) sumpusGraph[stt][spdoy[1]];
                        }
                        // A valid row lies inside the year (1 to 365 or 366) in year mode, or is
                        // any non-negative step in month mode.
                        if (spdoy[1] > 0 && spdoy[1] <= leafyear + 365 && countMonth == 0 || spdoy[1] >= 0 && countMonth == 1) {
                            imgStarChart[4].setVisibility(View.VISIBLE);
                            tvTransit[1].setVisibility(View.VISIBLE);
                            PlotCrossLineChart(0);
                            // Pinned to a radix body, the label shows the date, the body's short
                            // code and its radix position. Otherwise it shows the date and the
                            // cursor degree, or only the date on a folded month chart.
                            if (chkRadix == 1) {
                                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "  " + StarFont[st][3] + " " + sp2Zodiac(sumpusHarmonic[st][chkTropical * 3], 7));
                                // Converts x back to pixels: degrees times metricsXWid/360, plus
                                // the centring offset, minus half the overlay width so its centre
                                // sits on the point.
                                imgStarChart[4].setX(axisXY[0] * (metricsXWid / 360.0F) + adjmetricsXWid - imgStarChart[4].getWidth() / 2);
                            } else {
                                if (countMonth > 0 && harChart > 0) {
                                    if (chkTropical == 0)
                                        tvTransit[0].setText(angHarmo[harChart] + "° Tropical");
                                    else
                                        tvTransit[0].setText(angHarmo[harChart] + "° Sideral");
                                    tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "  ");
                                } else
                                    tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "  " + String.valueOf(spdoy[0]) + "°");
                                if (checkLunar.isChecked() && stt != 99)
                                    imgStarChart[4].setX(spdoy[0] * (metricsXWid / 360.0F) + adjmetricsXWid - imgStarChart[4].getWidth() / 2);
                                else
                                    imgStarChart[4].setX(x + adjmetricsXWid - imgStarChart[4].getWidth() / 2);
                            }
                            // In the start-label band the cross-hair goes to vertical unit 47;
                            // otherwise it follows the finger's y while that lies within the
                            // chart.
                            if (axisXY[1] < 0 && axisXY[1] >= -20 && checkLunar.isChecked() && stt != 99)
                                imgStarChart[4].setY(metricsXWid * 47 / 360.0F - imgStarChart[4].getWidth() / 2);
                            else if (spy2 > 0 && spy2 <= leafyear + 365 && countMonth == 0 || spy2 > 0 && spy2 <= dofy*12 && countMonth == 1)
                                imgStarChart[4].setY(y2 - imgStarChart[4].getWidth() / 2);
                        } else {
                            tvTransit[1].setText("");
                            tvTransit[1].setVisibility(View.INVISIBLE);
                            tvTransit[2].setVisibility(View.INVISIBLE);
                            imgStarChart[4].setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // After a multi-touch, only the short cross-hair and the aspect text are
                    // refreshed; the cursor stays where it was.
                    if (chkFinger == 1) {
                        PlotCrossLineChart(1);
                        if (chkRadix == 1) {
                            tvOutput.setText(getStringAspect(getAspectSingle(andoy, spdoy[1], 2), getAspectSingleR(andoy, spdoy[1], 2)));
                        } else {
                            tvOutput.setText(getStringAspect(getAspectSingle(spdoy[0], spdoy[1], 2), getAspectSingleR(spdoy[0], spdoy[1], 2)));
                        }
                    } else {
                        // Lifting the finger above unit 350 with the radix box on clears the radix
                        // pick state, so the next DOWN moves the cursor again.
                        if ((int) (y2 / metricsXWid * 360.0) < 350 && checkRadix.isChecked())
                            chkRadix2 = 0;
                        if (spy2 <= 0)
                            spy2 = 1;

                        if (countMonth == 0) {
                            if (spy2 > leafyear + 365 && spy2 <= leafyear + 365 + 20)
                                spy2 = leafyear + 365;
                        } else {
                            spy2 = (int) (spy2 * 2 / 3.0);
                            if (spy2 > dofy*8)
                                spy2 = dofy*8;
                        }
                        // With the follow box on and no radix pin, the stored x follows the
                        // followed body's degree.
                        if (chkRadix == 0 && checkLunar.isChecked())
                            axisXY[0] = spdoy[0];

                        // tvTransit[2] lists the bodies near the cursor. tvOutput lists transit
                        // aspects and, with the radix box on, radix aspects as well. When pinned
                        // to a radix body, the double andoy is used so the exact radix longitude
                        // is tested.
                        if (spy2 > 0 && spy2 <= leafyear + 365 && countMonth == 0 || spy2 >= 0 && countMonth == 1) {
                            tvTransit[1].setVisibility(View.VISIBLE);
                            imgStarChart[4].setVisibility(View.VISIBLE);
                            tvTransit[2].setVisibility(View.VISIBLE);
                            tvTransit[2].setText(getAspectSingle360(spdoy[0], spdoy[1]));
                            PlotCrossLineChart(1);
                            if (chkRadix == 1) {
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy, spdoy[1], 2), getAspectSingleR(andoy, spdoy[1], 2)));
                            } else {
                                tvOutput.setText(getStringAspect(getAspectSingle(spdoy[0], spdoy[1], 2), getAspectSingleR(spdoy[0], spdoy[1], 2)));
                            }
                        } else {
                            tvTransit[1].setText("");
                            tvTransit[1].setVisibility(View.INVISIBLE);
                            tvTransit[2].setVisibility(View.INVISIBLE);
                            imgStarChart[4].setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (action == MotionEvent.ACTION_MOVE && chkFinger != 1) {
                    // A pinned radix cursor keeps its x and only changes row while dragging.
                    if (chkRadix == 0) {
                        andoy = x / metricsXWid * 360.0;
                        spdoy[0] = spx;
                        axisXY[0] = spx;
                    }
                    spdoy[1] = spy2;
                    axisXY[1] = (int) (y2 / metricsXWid * 360.0);

                    if (spdoy[1] <= 0)
                        spdoy[1]=1;

                    if (countMonth == 0) {
                        if (spdoy[1] > leafyear + 365 && spdoy[1] <= leafyear + 365 + 20)
                            spdoy[1] = leafyear + 365;
                    } else {
                        spdoy[1] = (int) (spdoy[1] * 2 / 3.0);
                        if (spdoy[1] > dofy*8)
                            spdoy[1] = dofy*8;
                    }

                    if (checkLunar.isChecked() && stt != 99) {
                        if (countMonth == 0 && spdoy[1] > 366)
                            return true;
                        spdoy[0] = (int) sumpusGraph[stt][spdoy[1]];
                    }

                    if (spdoy[1] > 0 && spdoy[1] <= leafyear + 365 && countMonth == 0 || spdoy[1] >= 0 && countMonth == 1) {
                        imgStarChart[4].setVisibility(View.VISIBLE);
                        tvTransit[1].setVisibility(View.VISIBLE);
                        if (chkRadix == 1) {
                            tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "  " + StarFont[st][3] + " " + sp2Zodiac(sumpusHarmonic[st][chkTropical * 3], 7));
                            imgStarChart[4].setX(axisXY[0] * (metricsXWid / 360.0F) + adjmetricsXWid - imgStarChart[4].getWidth() / 2);
                            tvTransit[2].setText(getAspectSingle360(andoy, spdoy[1]));
                            tvOutput.setText(getStringAspect(getAspectSingle(andoy, spdoy[1], 2), getAspectSingleR(andoy, spdoy[1], 2)));
                        } else {
                            if (countMonth > 0 && harChart > 0) {
                                if (chkTropical == 0)
                                    tvTransit[0].setText(angHarmo[harChart] + "° Tropical");
                                else
                                    tvTransit[0].setText(angHarmo[harChart] + "° Sideral");
                                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "  ");
                            } else
                                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]) + "  " + String.valueOf(spdoy[0]) + "°");
                            if (checkLunar.isChecked() && stt != 99)
                                imgStarChart[4].setX(spdoy[0] * (metricsXWid / 360.0F) + adjmetricsXWid - imgStarChart[4].getWidth() / 2);
                            else
                                imgStarChart[4].setX(x + adjmetricsXWid - imgStarChart[4].getWidth() / 2);
                            tvTransit[2].setText(getAspectSingle360(spdoy[0], spdoy[1]));
                            tvOutput.setText(getStringAspect(getAspectSingle(spdoy[0], spdoy[1], 2), getAspectSingleR(spdoy[0], spdoy[1], 2)));
                        }
                        if (spy2 > 0 && spy2 <= leafyear + 365 && countMonth == 0 || spy2 > 0 && spy2 <= dofy*12 && countMonth == 1)
                            imgStarChart[4].setY(y2 - imgStarChart[4].getWidth() / 2);
                        tvTransit[2].setVisibility(View.VISIBLE);
                    } else {
                        tvTransit[1].setText("");
                        tvTransit[1].setVisibility(View.INVISIBLE);
                        tvTransit[2].setVisibility(View.INVISIBLE);
                        imgStarChart[4].setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Turns a row index into display text and keeps a copy in tmpDayOfMonth for action_chart.
     * Month mode has 8 rows a day: day = index/8 + 1 and the remainder picks the hour, so index 21
     * gives day 3 at 15:00. An index past the month's last day becomes that day at 24:00. In year
     * mode the index is the day of the year, so 60 gives 29 February in a leap year and 1 March
     * otherwise.
     */
    private String getDayOfMonth(int dayOfYear, int year) {
        Calendar dateSet = Calendar.getInstance();
        String datePlot = "";
        dateSet.set(Calendar.YEAR, year);
        if (countMonth == 1) {
            int m=dtime[1];
            String hh = "";
            int dofy=Global.floor(dayOfYear/8.0)+1;
            switch (dayOfYear%8) {
                case 0:
                    hh = "00:00";
                    break;
                case 1:
                    hh = "03:00";
                    break;
                case 2:
                    hh = "06:00";
                    break;
                case 3:
                    hh = "09:00";
                    break;
                case 4:
                    hh = "12:00";
                    break;
                case 5:
                    hh = "15:00";
                    break;
                case 6:
                    hh = "18:00";
                    break;
                case 7:
                    hh = "21:00";
                    break;
            }
            if (dofy > this.dofy) {
                dofy = this.dofy;
                hh = "24:00";
            }
            // In month mode tmpDayOfMonth adds seconds, so action_chart returns it as is. In year
            // mode it carries no time, and action_chart appends one.
            tmpDayOfMonth = String.format("%02d/%02d/%04d %s:00", dofy, m, year, hh);
            datePlot = String.format("%02d/%02d/%04d %s", dofy, m, year, hh);
        } else {
            dateSet.set(Calendar.DAY_OF_YEAR, dayOfYear);
            int month = dateSet.get(Calendar.MONTH) + 1;
            int day = dateSet.get(Calendar.DATE);
            datePlot = String.format("%02d/%02d/%04d", day, month, year);
            tmpDayOfMonth = String.format("%02d/%02d/%04d", day, month, year);
        }
        return datePlot;
    }

    /**
     * Picks the month or the year computation from the month spinner. Both end by folding and
     * spreading the transit columns and redrawing the transit layer.
     */
    private void setSumpusGraphAll() {
        if (selectMonth > 0)
            setSumpusGraphMonth();
        else
            setSumpusGraph();
    }

    private void setSumpusGraph() {

        // Year mode makes one Swiss Ephemeris call per body per day, starting at local midnight of
        // 1 January (dtime[1] is 1 in year mode). Days 0 to stopyear+1 give 366 or 367 values per
        // row. Row 0 is not written, because getSumpusGraph starts at 1.
        double planetJD = calJulianDay(dtime, timezone1, 1);
        double[] starPos = new double[activeStar];
        // calculate all stars in line
        for (int dd = 0; dd <= stopyear+1; dd++) {
            starPos = getSumpusGraph(sw, planetJD + (dd));
            for (int st = 1; st <= activeStar; st++) {
                sumpusGraph[st][dd] = starPos[st];
                sumpusGraphCal[st][dd] = starPos[st];    // raw data
            }
        }
        // Column 1 gets the position on the last day (stopyear) and column 2 the first day, both
        // in arc-seconds. getSumpusHarmonic then folds and spreads them for the end and start
        // labels.
        for (int st = 1; st <= activeStar; st++) {
            sumpusStar[st][1] = (int) (sumpusGraph[st][stopyear] * 3600L);
            sumpusStar[st][2] = (int) (sumpusGraph[st][0] * 3600L);
        }
        // chkStart 1 lets the plots and aspect lookups use these tables from now on.
        chkStart = 1;
        getSumpusHarmonic(1, activeStar);
        getSumpusHarmonic(2, activeStar);
        get2Dial(1);
    }

    private void setSumpusGraphMonth() {

        // Month mode takes 249 samples at 0.125 day from local midnight of the 1st, covering 31
        // days plus the closing midnight. The raw value goes to sumpusGraphCal and the folded one
        // to sumpusGraph: with the 90-degree chart (n 4), 100 degrees becomes (360000 % 324000) *
        // 4 / 3600 = 40.
        double planetJD = calJulianDay(dtime, timezone1, 1);
        double[] starPos = new double[activeStar];

        dofy = dayOfMonth(dtime[1], dtime[2]);
        for (int dd = 0; dd <= 248; dd++) {     // 3-hour steps
            starPos = getSumpusGraph(sw, planetJD + dd * 0.125);
            for (int st = 1; st <= activeStar; st++) {
                sumpusGraphCal[st][dd] = starPos[st];    // raw data
                sumpusGraph[st][dd] = (starPos[st] * 3600 % (1296000 / arrHarmo[harChart])) * arrHarmo[harChart] / 3600.0; // for chart
            }
        }

        // End labels use column dofy*8, the midnight after the month's last day (240 for a 30-day
        // month).
        for (int st = 1; st <= activeStar; st++) {
            sumpusStar[st][1] = (int) (sumpusGraph[st][dofy*8] * 3600L);
            sumpusStar[st][2] = (int) (sumpusGraph[st][0] * 3600L);
        }

        chkStart = 1;
        getSumpusHarmonic(1, activeStar);
        getSumpusHarmonic(2, activeStar);
        get2Dial(1);
    }

    /**
     * Redraws the transit layer into imgStarChart[1] and resets the dial to 0. It also writes the
     * chart title from mode, fold and zodiac, and hides the cursor and its texts, so any earlier
     * cursor must be placed again.
     */
    private void get2Dial(int track) {
        PlotStarChart(1, track);
        dLastAngle=0;
        seekBarDial.setProgress(0);
        tvABC.setText("");
        if (countMonth > 0 && harChart > 0) {
            if (chkTropical == 0)
                tvTransit[0].setText(angHarmo[harChart] + "° " + String.format("%02d/%02d Tropical", dtime[1], dtime[2] % 100));
            else
                tvTransit[0].setText(angHarmo[harChart] + "° " + String.format("%02d/%02d Sideral", dtime[1], dtime[2] % 100));
        } else {
            if (countMonth == 0) {
                if (chkTropical == 0)
                    tvTransit[0].setText(dtime[2] + " Tropical Zodiac");
                else
                    tvTransit[0].setText(dtime[2] + " Sideral Zodiac");
            } else {
                if (chkTropical == 0)
                    tvTransit[0].setText(String.format("%02d/%d Tropical", dtime[1], dtime[2]));
                else
                    tvTransit[0].setText(String.format("%02d/%d Sideral", dtime[1], dtime[2]));
            }
        }
        tvTransit[1].setVisibility(View.INVISIBLE);
        tvTransit[2].setVisibility(View.INVISIBLE);
        imgStarChart[4].setVisibility(View.INVISIBLE);
        tvOutput.setText("");
    }

    // ---- for sumpus Graph  -----  //
    private double[] getSumpusGraph(SwissEph sw, double jdet) {
        // Returns longitudes in degrees indexed by row, with index 0 left at 0.0; the sidereal
        // flag follows chkTropical.
        int epheflagChart = 0;
        if (chkTropical == 1)
            epheflagChart = 65536;     // sidereal
        double[] calPlanet = new double[activeStar + 1];
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        int ipl;
        for (int st = 1; st <= activeStar; st++) {
            ipl = planetg[st];
            sw.swe_calc_ut(jdet, ipl, epheflagChart, xx, serr);
            calPlanet[st] = xx[0];
        }
        return calPlanet;
    }

    private double calJulianDay(int[] dtime, double tgmt, int param) {
        // Builds the Julian day of the local date and time in dtime, then subtracts the zone to
        // get UT. With timezone 7, local midnight becomes 17:00 UT of the day before.
        sd = new SweDate(dtime[2], dtime[1], dtime[0], dtime[3] + dtime[4] / 60.0 + dtime[5] / 3600.0);
        return sd.getJulDay() - tgmt / 24.0;   // UT time
    }

    private String[] getLunarPhase(int mofy, int yofy, int moon_star) {
        String[] resultMoon = {"", ""};
        double jd1560s = calJulianDay(new int[]{1, mofy, yofy, 0, 0, 0}, timezone1, 1);
        int checkMoon;
        if (moon_star == 1)
            checkMoon = 180 * 3600;
        else
            checkMoon = 0;

        double dPlus = 0.0;
        for (int i = 0; i <= 31; i++) {     // day steps
            dPlus = i;
            double jd = jd1560s + dPlus;
            int sunArc = calSumpusOneFromJD(sw, 4, jd);
            int moonArc = (calSumpusOneFromJD(sw, 3, jd) + checkMoon) % (360 * 3600);
            if (sunArc > moonArc && sunArc - moonArc <= 54660)
                break;
            if (sunArc < 2 * 3600 && moonArc > 358 * 3600 || moonArc < 2 * 3600 && sunArc > 358 * 3600 || sunArc < 2 * 3600 && moonArc < 2 * 3600 || moonArc > 358 * 3600 && sunArc > 358 * 3600) {  // 0 degree = 0 and 360
                sunArc = sunArc + 20 * 3600;
                moonArc = moonArc + 20 * 3600;
                if (sunArc > moonArc && sunArc - moonArc <= 54660)
                    break;
            }
            if (sunArc < moonArc && Math.floor(sunArc / (60 * 60 * 30)) == 0 && Math.floor(moonArc / (60 * 60 * 30)) == 11)
                break;
        }

        jd1560s = jd1560s + dPlus - 1;
        for (int i = 0; i <= 24 * 31; i++) {     // hour steps
            dPlus = i / 24.0;
            double jd = jd1560s + dPlus;
            int sunArc = calSumpusOneFromJD(sw, 4, jd);
            int moonArc = (calSumpusOneFromJD(sw, 3, jd) + checkMoon) % (360 * 3600);
            if (sunArc >= moonArc && Math.abs(sunArc / 3600 - moonArc / 3600) <= 1)
                break;
            if (sunArc < 2 * 3600 && moonArc > 358 * 3600 || moonArc < 2 * 3600 && sunArc > 358 * 3600 || sunArc < 2 * 3600 && moonArc < 2 * 3600 || moonArc > 358 * 3600 && sunArc > 358 * 3600) {  // 0 degree = 0 and 360
                int sunArc2 = sunArc + 20 * 3600;
                int moonArc2 = moonArc + 20 * 3600;
                if (sunArc2 >= moonArc2 && Math.abs(sunArc2 / 3600 - moonArc2 / 3600) <= 1)
                    break;
            }
        }

        jd1560s = jd1560s + dPlus - 1 / 24.0;
        for (int i = 0; i <= 60 * 24; i++) {     // minute steps
            dPlus = i / 1440.0;
            double jd = jd1560s + dPlus;
            int sunArc = calSumpusOneFromJD(sw, 4, jd);
            int moonArc = (calSumpusOneFromJD(sw, 3, jd) + checkMoon) % (360 * 3600);
            if (sunArc >= moonArc && Math.abs(sunArc / 3600 - moonArc / 3600) <= 1)
                break;
            if (sunArc < 2 * 3600 && moonArc > 358 * 3600 || moonArc < 2 * 3600 && sunArc > 358 * 3600 || sunArc < 2 * 3600 && moonArc < 2 * 3600 || moonArc > 358 * 3600 && sunArc > 358 * 3600) {  // 0 degree = 0 and 360
                int sunArc2 = sunArc + 20 * 3600;
                int moonArc2 = moonArc + 20 * 3600;
                if (sunArc2 >= moonArc2 && Math.abs(sunArc2 / 3600 - moonArc2 / 3600) <= 1)
                    break;
            }
        }

        int[] arrTime = jdtoGregorianTZ(jd1560s + dPlus - 1 / 1440.0, timezone1);
        // minutes
        int minute;
        for (minute = 0; minute <= 60; minute++) {
            int sunArc = calSumpusOneFromDate(4, arrTime[0], arrTime[1], arrTime[2], arrTime[3], minute, 0, 1);
            int moonArc = (calSumpusOneFromDate(3, arrTime[0], arrTime[1], arrTime[2], arrTime[3], minute, 0, 1) + checkMoon) % (360 * 3600);
            if (sunArc >= moonArc && Math.abs(sunArc / 3600 - moonArc / 3600) <= 1)
                break;
            if (sunArc < 2 * 3600 && moonArc > 358 * 3600 || moonArc < 2 * 3600 && sunArc > 358 * 3600 || sunArc < 2 * 3600 && moonArc < 2 * 3600 || moonArc > 358 * 3600 && sunArc > 358 * 3600) {  // 0 degree = 0 and 360
                int sunArc2 = sunArc + 20 * 3600;
                int moonArc2 = moonArc + 20 * 3600;
                if (sunArc2 >= moonArc2 && Math.abs(sunArc2 / 3600 - moonArc2 / 3600) <= 1)
                    break;
            }
        }
        arrTime[4] = minute - 1;
        // seconds
        int second;
        for (second = 1; second < 60; second++) {
            int sunArc = calSumpusOneFromDate(4, arrTime[0], arrTime[1], arrTime[2], arrTime[3], arrTime[4], second, 1);
            int moonArc = (calSumpusOneFromDate(3, arrTime[0], arrTime[1], arrTime[2], arrTime[3], arrTime[4], second, 1) + checkMoon) % (360 * 3600);
            if (sunArc >= moonArc && Math.abs(sunArc / 3600 - moonArc / 3600) <= 1)
                break;
            if (sunArc < 2 * 3600 && moonArc > 358 * 3600 || moonArc < 2 * 3600 && sunArc > 358 * 3600 || sunArc < 2 * 3600 && moonArc < 2 * 3600 || moonArc > 358 * 3600 && sunArc > 358 * 3600) {  // 0 degree = 0 and 360
                int sunArc2 = sunArc + 10 * 3600;
                int moonArc2 = moonArc + 10 * 3600;
                if (sunArc2 >= moonArc2 && Math.abs(sunArc2 / 3600 - moonArc2 / 3600) <= 1)
                    break;
            }
        }
        arrTime[5] = second;
        String strResult = String.format("%02d/%02d/%d %02d:%02d:%02d", arrTime[2], arrTime[1], arrTime[0], arrTime[3], arrTime[4], arrTime[5]);
        resultMoon[0] = String.valueOf(arrTime[0]);
        resultMoon[1] = String.format("%04d%02d%02d", arrTime[0], arrTime[1], arrTime[2]);
        return resultMoon;
    }

    private int calSumpusOneFromJD(SwissEph sw, int pl, double jdet) {
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        int epheflagChart = 0;
        if (chkTropical == 1)
            epheflagChart = 65536;     // sidereal
        sw.swe_calc_ut(jdet, Global.planets[pl - 3], epheflagChart, xx, serr);
        return (int) (xx[0] * 3600);
    }

    private int calSumpusOneFromDate(int pl, int yofy, int mofy, int dofy, int hofy, int iofy, int jofy, int chkTime) {
        sd = new SweDate(yofy, mofy, dofy, hofy + iofy / 60.0 + jofy / 3600.0);
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        int epheflagChart = 0;
        if (chkTropical == 1)
            epheflagChart = 65536;     // sidereal
        double jdet = sd.getJulDay() - timezone1 / 24.0;
        sw.swe_calc_ut(jdet, Global.planets[pl - 3], epheflagChart, xx, serr);
        return (int) (xx[0] * 3600);
    }

    private int[] jdtoGregorianTZ(double jd0, double tz) {    // timezone
        SweDate sd1 = new SweDate(jd0 + tz / 24.0);   // + tz for UT to LT;
        int yofy = sd1.getYear();
        int mofy = sd1.getMonth();
        int dofy = sd1.getDay();
        int hofy = Global.round(sd1.getHour() * 3600.0);
        return new int[]{yofy, mofy, dofy, Global.floor(hofy / 3600.0), Global.floor(hofy % 3600 / 60.0), hofy % 60};
    }

    /**
     * Sizes the image views from the display. The square overlay, zoom and crop views are set
     * first. Then, on screens with height/width below 1.41, the chart width and height are cut to
     * 87.5, 85 or 80 percent, and metricsXWid and the centring offset follow. A 1080x1350 screen
     * (ratio 1.25) uses 85 percent: 918 px wide with an 81 px offset.
     */
    private void createDialChart(TouchImageView3 tmpImg, ImageView hImg, ImageView xhImg, ImageView[] cImg) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        denWidth = metrics.widthPixels;
        denHeight = metrics.heightPixels;
        int radixChkHeight = (int) (denWidth*hiplus);
        // Integer arithmetic: for 1080x1350, 13500/1080 = 12, minus 1 gives 11, so the zoom height
        // is 108*11 + 27 = 1215 px.
        int dialHeight = denHeight * 10 / denWidth - 1;
        int radixChkHeight1 = denWidth / 10 * dialHeight + (int) (denWidth * 0.025);
        LinearLayout.LayoutParams layoutimgTmp = new LinearLayout.LayoutParams(denWidth, denWidth);
        tmpImg.setLayoutParams(layoutimgTmp);
        cImg[4].setLayoutParams(layoutimgTmp);  // chk Crossline
        int base_width = denWidth / 12;
        int base_width2 = denWidth / 26;
        int base_width3 = denWidth / 28;
        LinearLayout.LayoutParams lpWH2 = new LinearLayout.LayoutParams(denWidth, radixChkHeight1);
        tmpImg.setLayoutParams(lpWH2);
        xhImg.setLayoutParams(lpWH2);

        double phoW = Double.valueOf(denHeight) / Double.valueOf(denWidth);
        // shrink the chart on screens that are not tall enough
        if (phoW < 1.25) {        // 5:4
            denWidth = (int) (denWidth * 0.8);
            radixChkHeight = (int) (radixChkHeight * 0.8);
        } else if (phoW < 1.34) {     // 4:3
            denWidth = (int) (denWidth * 0.85);
            radixChkHeight = (int) (radixChkHeight * 0.85);
        } else if (phoW < 1.41) {
            denWidth = (int) (denWidth * 0.875);
            radixChkHeight = (int) (radixChkHeight * 0.875);
        }

        metricsXWid = denWidth;
        adjmetricsXWid = (metrics.widthPixels - metricsXWid) / 2;     // to align cross line zodiac
        // A one-pixel half-difference is treated as no offset.
        if (adjmetricsXWid == 1)
            adjmetricsXWid = 0;
        LinearLayout.LayoutParams layoutTmp = new LinearLayout.LayoutParams(metrics.widthPixels, radixChkHeight);
        hImg.setLayoutParams(layoutTmp);
        LinearLayout.LayoutParams layoutimg = new LinearLayout.LayoutParams(denWidth, radixChkHeight);
        for (int i = 0; i < 4; i++)
            cImg[i].setLayoutParams(layoutimg);

        // Dial labels and buttons are placed by y relative to the chart width, which may have been
        // shrunk.
        tvDialSize.setY(denWidth - base_width2 * 2);
        lyABCAngle.setY(denWidth - base_width2);
        tvAngDial.setY(denWidth);
        tvAngDialH.setY(denWidth - base_width3);
        btnPlot.setY(denWidth - base_width * 2);
        tvTempStar.setY(denWidth - base_width2 * 2);
        tvGeoType.setY(denWidth - base_width2);
    }

    /**
     * Composes the background and, once computed, the transit tracks into one bitmap for the zoom
     * snapshot. If the live cross-hair is showing, it is drawn straight into the same bitmap and
     * the overlay view is hidden, so it is not shown twice.
     */
    private void PlotStarAndDialTmp(ImageView imgPlot, int plotMode, int selectChart) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        blankBitmap = Bitmap.createBitmap(imgw, (int) (imgw * hiplus), Bitmap.Config.ARGB_8888); // Note: image width, the vertical height for radix
        Canvas tempCanvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono);
        PlotBackgroundChartSub(tempCanvas, paint);
        if (chkStart == 1)
            PlotStarChartSub(tempCanvas, paint, 1, selectChart);
        if (imgStarChart[4].getVisibility() == View.VISIBLE) {
            imgStarChart[4].setVisibility(View.INVISIBLE);
            PlotCrossLineChartTmp(tempCanvas, paint);
            chkCrossline = 1;
        }
        // Starts a zero-length 270-degree rotation on the temporary image view and keeps it after
        // the animation ends.
        animateChart(imgStarChart[0], 0, 270, 0);
        imgPlot.setImageBitmap(blankBitmap);
    }

    /**
     * Draws the cross-hair into its own square 1440 px bitmap for the overlay view, which the
     * touch handler moves around.
     */
    private void PlotCrossLineChart(int plotMode) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        blankBitmap = Bitmap.createBitmap(imgw, imgw, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        PlotCrossLineChartSub(tempCanvas, paint, plotMode);
        imgStarChart[4].setImageBitmap(blankBitmap);
    }

    /**
     * Draws a red circle at the centre (radius 65 on the 22.5-degree month chart, 45 otherwise),
     * then grey lines that leave a 5 px gap. The lines run full length for plotMode 0 (finger
     * down) and are 80 px arms otherwise.
     */
    private void PlotCrossLineChartSub(Canvas tempCanvas, Paint paint, int plotMode) {
        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(150, 255, 0, 0));

        if (countMonth > 0 && harChart == 3) {
            tempCanvas.drawCircle(tempCanvas.getWidth() / 2, tempCanvas.getHeight() / 2, 65, paint);
        } else {
            tempCanvas.drawCircle(tempCanvas.getWidth() / 2, tempCanvas.getHeight() / 2, 45, paint);
        }

        paint.setStrokeWidth(4.0f);
        paint.setColor(Color.argb(100, 0, 0, 0));
        paint.setStyle(Paint.Style.STROKE);

        if (plotMode == 0) {
            tempCanvas.drawLine(0, tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 - 5, tempCanvas.getWidth() / 2, paint);
            tempCanvas.drawLine(tempCanvas.getWidth() / 2 + 5, tempCanvas.getWidth() / 2, tempCanvas.getWidth(), tempCanvas.getWidth() / 2, paint);

            tempCanvas.drawLine(tempCanvas.getWidth() / 2, 0, tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 - 5, paint);
            tempCanvas.drawLine(tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 + 5, tempCanvas.getWidth() / 2, tempCanvas.getWidth(), paint);
        } else {
            tempCanvas.drawLine(tempCanvas.getWidth() / 2 - 80, tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 - 5, tempCanvas.getWidth() / 2, paint);
            tempCanvas.drawLine(tempCanvas.getWidth() / 2 + 5, tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 + 80, tempCanvas.getWidth() / 2, paint);

            tempCanvas.drawLine(tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 - 80, tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 - 5, paint);
            tempCanvas.drawLine(tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 + 5, tempCanvas.getWidth() / 2, tempCanvas.getWidth() / 2 + 80, paint);
        }
    }

    private void PlotCrossLineChartTmp(Canvas tempCanvas, Paint paint) {
        // Converts the cursor back to bitmap pixels: x = degree * 4 + 1 and y = (row + margin/4) *
        // 4 + 1, with row*3/2 for month steps because they are 6 px apart. Step 60 in month mode
        // gives y = (90 + 46.25) * 4 + 1 = 546.
        float[] axisTemp = new float[2];
        axisTemp[0] = (float) spdoy[0];
        if (countMonth == 0)
            axisTemp[1] = spdoy[1] + margin / 4f;
        else
            axisTemp[1] = spdoy[1] * 3 / 2 + margin / 4f;

        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(150, 255, 0, 0));
        if (countMonth > 0 && harChart == 3) {
            tempCanvas.drawCircle(axisTemp[0] * 4 + 1, axisTemp[1] * 4 + 1, 65, paint);
        } else {
            tempCanvas.drawCircle(axisTemp[0] * 4 + 1, axisTemp[1] * 4 + 1, 45, paint);
        }
        paint.setStrokeWidth(4.0f);
        paint.setColor(Color.argb(100, 0, 0, 0));
        paint.setStyle(Paint.Style.STROKE);

        tempCanvas.drawLine(axisTemp[0] * 4 - 80 + 1, axisTemp[1] * 4 + 1, axisTemp[0] * 4 - 5 + 1, axisTemp[1] * 4 + 1, paint);
        tempCanvas.drawLine(axisTemp[0] * 4 + 5 + 1, axisTemp[1] * 4 + 1, axisTemp[0] * 4 + 80 + 1, axisTemp[1] * 4 + 1, paint);
        tempCanvas.drawLine(axisTemp[0] * 4 + 1, axisTemp[1] * 4 - 80 + 1, axisTemp[0] * 4 + 1, axisTemp[1] * 4 - 5 + 1, paint);
        tempCanvas.drawLine(axisTemp[0] * 4 + 1, axisTemp[1] * 4 + 5 + 1, axisTemp[0] * 4 + 1, axisTemp[1] * 4 + 80 + 1, paint);
    }

    /**
     * Draws only the background into a fresh bitmap for imgStarChart[plotMode]; every caller here
     * passes 2.
     */
    private void PlotBackgroundChart(int plotMode) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        blankBitmap = Bitmap.createBitmap(imgw, (int) (imgw * hiplus), Bitmap.Config.ARGB_8888); // Note: image width, the vertical height for radix
        Canvas tempCanvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono2);
        PlotBackgroundChartSub(tempCanvas, paint);
        imgStarChart[plotMode].setImageBitmap(blankBitmap);
    }

    private void PlotBackgroundChartSub(Canvas tempCanvas, Paint paint) {

        // With the radix row shown, everything drawn below the year moves 20 px down.
        int adjYRadix = checkRadix.isChecked() ? 20 : 0;    // for set space

        // background Zodiac
        paint.setColor(Color.argb(15, 0, 30, 255));
        paint.setStrokeWidth(120.0f);

        // A 120 px wide translucent band across the top holds the scale labels.
        tempCanvas.drawLine(0, margin - 60, 360 * 4, margin - 60, paint);

        // Folded month charts get a degree ruler for the fold instead of signs. The pixels per
        // degree are 1440/(360/n): 16 for 90, 32 for 45, 64 for 22.5 and 48 for 30. The 90-degree
        // case therefore labels every 10 degrees (160 px) and rules every 5 degrees (80 px).
        if (countMonth > 0 && harChart > 0) {
            paint.setTextSize(36.0f);
            paint.setFakeBoldText(false);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            switch (harChart) {
                case 1:
                    for (int i = 1; i <= 8; i++) {
                        paint.setColor(Color.GRAY);
                        tempCanvas.drawText(String.format("%d°", i * 10), i * 160 - 23, margin - 82, paint);
                    }
                    tempCanvas.drawText(String.format("%d°", 90), 1383, margin - 82, paint);
                    for (int i = 0; i <= 16; i++) {
                        if (i == 9) {
                            paint.setColor(Color.DKGRAY);
                            tempCanvas.drawLine(i * 80, margin - 120, i * 80, margin + adjYRadix + 120 + (leafyear + 365) * 4, paint);    // line ruler
                        } else if (i % 2 == 0) {
                            paint.setColor(Color.GRAY);
                            tempCanvas.drawLine(i * 80, margin - 70, i * 80, margin + adjYRadix + 50 + (leafyear + 365) * 4, paint);    // line ruler
                        } else {
                            paint.setColor(Color.LTGRAY);
                            tempCanvas.drawLine(i * 80, margin, i * 80, margin + adjYRadix + 20 + (leafyear + 365) * 4, paint);    // line ruler
                        }
                    }
                    break;
                // 45-degree fold: 1-degree lines every 32 px, rulers every 5 degrees (160 px) and
                // labels every 10 degrees (320 px).
                case 2:
                    for (int i = 1; i <= 4; i++) {
                        paint.setColor(Color.GRAY);
                        tempCanvas.drawText(String.format("%d°", i * 10), i * 320 - 23, margin - 82, paint);
                    }
                    tempCanvas.drawText(String.format("%d°", 45), 1383, margin - 82, paint);
                    for (int i = 0; i <= 44; i++) {
                        paint.setColor(Color.LTGRAY);
                        tempCanvas.drawLine(i * 32, margin, i * 32, margin + adjYRadix + 25 + (leafyear + 365) * 4, paint); //---- plot lines ----
                    }
                    for (int i = 0; i <= 8; i++) {
                        if (i % 2 == 0) {
                            paint.setColor(Color.DKGRAY);
                            tempCanvas.drawLine(i * 160, margin - 70, i * 160, margin + adjYRadix + 50 + (leafyear + 365) * 4, paint);    // line ruler
                        } else {
                            paint.setColor(Color.GRAY);
                            tempCanvas.drawLine(i * 160, margin - 20, i * 160, margin + adjYRadix + 120 + (leafyear + 365) * 4, paint);    // line ruler
                        }
                    }
                    break;
                // 22.5-degree fold: 1-degree lines every 64 px, heavier every 5 degrees, with
                // labels 320 px apart.
                case 3:
                    for (int i = 1; i <= 4; i++) {
                        paint.setColor(Color.GRAY);
                        if (i == 1)
                            tempCanvas.drawText(String.format("%d°", i * 5), i * 320 - 12, margin - 82, paint);
                        else
                            tempCanvas.drawText(String.format("%d°", i * 5), i * 320 - 23, margin - 82, paint);
                        tempCanvas.drawText("22.5°", 1348, margin - 82, paint);
                    }
                    for (int i = 0; i <= 22; i++) {
                        if (i % 5 == 0) {
                            paint.setColor(Color.GRAY);
                            tempCanvas.drawLine(i * 64, margin - 70, i * 64, margin + adjYRadix + 50 + (leafyear + 365) * 4, paint);    // line ruler
                        } else {
                            paint.setColor(Color.LTGRAY);
                            tempCanvas.drawLine(i * 64, margin, i * 64, margin + adjYRadix + 20 + (leafyear + 365) * 4, paint);    // line ruler
                        }
                    }
                    break;
                // 30-degree fold: 1-degree lines every 48 px, heavier every 5 degrees, with labels
                // 240 px apart.
                case 4:
                    for (int i = 1; i <= 5; i++) {
                        paint.setColor(Color.GRAY);
                        if (i == 1)
                            tempCanvas.drawText(String.format("%d°", i * 5), i * 240 - 12, margin - 82, paint);
                        else
                            tempCanvas.drawText(String.format("%d°", i * 5), i * 240 - 23, margin - 82, paint);
                        tempCanvas.drawText(String.format("%d°", 30), 1383, margin - 82, paint);
                    }
                    for (int i = 0; i <= 29; i++) {
                        if (i % 5 == 0) {
                            paint.setColor(Color.GRAY);
                            tempCanvas.drawLine(i * 48, margin - 70, i * 48, margin + adjYRadix + 50 + (leafyear + 365) * 4, paint);    // line ruler
                        } else {
                            paint.setColor(Color.LTGRAY);
                            tempCanvas.drawLine(i * 48, margin, i * 48, margin + adjYRadix + 20 + (leafyear + 365) * 4, paint);    // line ruler
                        }
                    }
                    break;
            }
        } else {
            // 360-degree scale: a sign glyph every 30 degrees (120 px) at the top and again below
            // the year, and rulers every 30 degrees, darker every 90.
            paint.setTextSize(46.0f);
            paint.setFakeBoldText(false);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            for (int i = 0; i <= 11; i++) {
                tempCanvas.drawText(ZodiacFont[i][0], i * 30 * 4 + 30, margin - 75, paint);    // value Zodiac
            }
            if (checkRadix.isChecked())
                paint.setColor(Color.LTGRAY);
            else
                paint.setColor(Color.GRAY);

            for (int i = 0; i <= 11; i++) {
                tempCanvas.drawText(ZodiacFont[i][0], i * 30 * 4 + 30, margin + adjYRadix + 107 + (leafyear + 365) * 4, paint);    // value Zodiac
            }

            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            int margin1 = margin - 120;
            int margin2 = margin + 120;
            for (int i = 0; i <= 12; i++) {
                if (i % 3 == 0)
                    paint.setColor(Color.GRAY);
                else
                    paint.setColor(Color.LTGRAY);
                tempCanvas.drawLine(i * 90 * 4 / 3, margin1, i * 90 * 4 / 3, margin2 + adjYRadix + (leafyear + 365) * 4, paint);    // line ruler
            }
        }

        // Month mode draws a grid line per day, 48 px apart (8 steps of 6 px), darker every fifth
        // day and on the last. Day numbers every 5 days are placed 240 px apart to match.
        if (selectMonth != 0) {
            tempCanvas.drawLine(0, margin - 120, 4 * 360, margin - 120, paint);    // line top
            tempCanvas.drawLine(0, margin + adjYRadix + 120 + (leafyear + 365) * 4, 4 * 360, margin + adjYRadix + 120 + (leafyear + 365) * 4, paint);    // line end
            tempCanvas.drawLine(0, margin + 2, (leafyear + 365) * 4, margin +2, paint);    // line month top
            for (int i = 1; i <= dofy; i++) {
                if (i % 5 == 0 || i == dofy)
                    paint.setColor(Color.GRAY);
                else
                    paint.setColor(Color.LTGRAY);
                tempCanvas.drawLine(0, i * 12 * 4 + margin, (leafyear + 365) * 4, i * 12 * 4+ margin, paint);    // line day
            }

            paint.setTextSize(38.0f);
            paint.setColor(Color.rgb(120, 120, 120));
            paint.setStyle(Paint.Style.STROKE);     // outline
            paint.setStrokeWidth(1.0f);
            paint.setTypeface(astromono);
            int margin3 = 0;
            for (int i = 5; i < dofy; i = i + 5) {
                margin3 = margin3 + 60 * 4;
                if (i < 10)
                    tempCanvas.drawText(String.valueOf(i), 687, margin + 75 - 80 + margin3, paint);    // value day
                else
                    tempCanvas.drawText(String.valueOf(i), 665, margin + 75 - 80 + margin3, paint);    // value day
            }
        } else {
            // Year mode draws month boundaries from running sums of arrDay at 4 px per day, darker
            // each quarter. Month labels appear only once data has been computed.
            tempCanvas.drawLine(0, margin - 120, 4 * 360, margin - 120, paint);    // line top
            tempCanvas.drawLine(0, margin + adjYRadix + 120 + (leafyear + 365) * 4, 4 * 360, margin + adjYRadix + 120 + (leafyear + 365) * 4, paint);    // line end
            tempCanvas.drawLine(0, margin + 2, (leafyear + 365) * 4, margin +2, paint);    // line month top
            int margin3 = 0;
            for (int i = 1; i <= 12; i++) {
                if (i % 3 == 0)
                    paint.setColor(Color.GRAY);
                else
                    paint.setColor(Color.LTGRAY);
                margin3 = margin3 + arrDay[i];
                tempCanvas.drawLine(0, margin + margin3 * 4, (leafyear + 365) * 4, margin + margin3 * 4, paint);    // line month
            }
            if (chkStart == 1) {

                paint.setTextSize(38.0f);
                paint.setColor(Color.rgb(120, 120, 120));
                paint.setStyle(Paint.Style.STROKE);     // outline
                paint.setStrokeWidth(1.0f);
                paint.setTypeface(Typeface.DEFAULT);
                margin3 = 0;
                // arrDay[0] is 0, so the first label sits at the top of January and label i at the
                // start of month i+1.
                for (int i = 0; i < 12; i++) {
                    margin3 = margin3 + arrDay[i];
                    tempCanvas.drawText(ZodiacFont[i][2], 730, margin + 75 + margin3 * 4, paint);    // value month
                }

                paint.setTypeface(astromono);
                margin3 = 0;
                for (int i = 0; i < 12; i++) {
                    margin3 = margin3 + arrDay[i];
                    if (i + 1 == 1) {
                        tempCanvas.drawText(String.valueOf(i + 1), 685, margin + 75 + margin3 * 4, paint);    // value month
                    } else if (i + 1 < 10) {
                        tempCanvas.drawText(String.valueOf(i + 1), 687, margin + 75 + margin3 * 4, paint);    // value month
                    } else {
                        tempCanvas.drawText(String.valueOf(i + 1), 665, margin + 75 + margin3 * 4, paint);    // value month
                    }
                }

            }
        }

        // ---- radix stars ---- //
        if (checkRadix.isChecked()) {
            int iX = chkTropical*3;   // 0 and 3
            paint.setTextSize(46.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.GRAY);
            // The radix strip sits below the last day, and year mode draws a separator line there.
            // Each body's glyph is drawn at its spread position with a slanted link to its folded
            // position. A dashed line (30 px on, 10 off) marks its folded longitude down the whole
            // chart.
            if (countMonth==0)
                tempCanvas.drawLine(0, margin + stopyear*4+75, 4 * 360, margin + stopyear*4+75, paint);    // line star top

            for (int st = 1; st <= 21; st++) {    // value = sidereal/ tropical
                paint.setColor(starColorB[st]);
                tempCanvas.drawText(StarFont[st][2], (int) (sumpusOngsaPosition[st][iX + 0] * 4) - ajx[0], margin + stopyear * 4 + 55 + 75, paint);
                tempCanvas.drawLine((int) (sumpusOngsaHarmo[st][iX + 0] * 4), margin + stopyear * 4 + 75, (int) (sumpusOngsaPosition[st][iX + 0] * 4), margin + stopyear * 4 + 95, paint);
            }
            for (int st = 1; st <= 21; st++) {    // value = sidereal/ tropical
                paint.setColor(starColorB[st]);
                if (countMonth == 0) {
                    tempCanvas.drawLine(sumpusHarmonic[st][iX + 0] / 3600f * 4, margin + stopyear * 4 + 65, sumpusHarmonic[st][iX + 0] / 3600f * 4, margin + stopyear * 4 + 75, paint);
                } else {
                    tempCanvas.drawLine(sumpusHarmonic[st][iX + 0] / 3600f * 4, margin + stopyear * 4, sumpusHarmonic[st][iX + 0] / 3600f * 4, margin + stopyear * 4 + 75, paint);
                }

                for (int i = 0; i <= stopyear * 4; i = i + 40) {
                    tempCanvas.drawLine(sumpusHarmonic[st][iX + 0] / 3600f * 4, margin + i, sumpusHarmonic[st][iX + 0] / 3600f * 4, margin + i + 30, paint);    // line star
                }
            }
        }
    }

    /**
     * Transit layer: a fresh bitmap holding just the tracks and labels, shown in
     * imgStarChart[plotMode].
     */
    private void PlotStarChart(int plotMode, int track) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        blankBitmap = Bitmap.createBitmap(imgw, (int) (imgw * hiplus), Bitmap.Config.ARGB_8888); // Note: image width, the vertical height for radix
        Canvas tempCanvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono2);
        PlotStarChartSub(tempCanvas, paint, plotMode, track);
        imgStarChart[plotMode].setImageBitmap(blankBitmap);
    }

    private void PlotStarChartSub(Canvas tempCanvas, Paint paint, int plotMode, int track) {    // Plot Transit Star

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        // Month mode joins consecutive 3-hour samples 6 px apart on each track. A jump across 0
        // degrees (from 355 or more to 5 or less, or back) is drawn as two pieces, to the right
        // edge and from the left edge, so it does not cross the chart.
        if (selectMonth > 0) {
            for (int st = 1; st <= activeStar; st++) {
                // In month mode the last row is body 1 in planetg. It is skipped on folds finer
                // than 90 degrees and gets a wider wrap test (352/8) on the 90-degree chart.
                if (harChart > 1 && st == activeStar)
                    continue;
                paint.setColor(starColor[st]);
                for (int i = 1; i <= dofy*8; i++) {
                    if (st == activeStar && harChart == 1 && sumpusGraph[st][i] <= 8 && sumpusGraph[st][i - 1] >= 352) {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i - 1] * 4), margin + (i - 1) * 6, 4 * 360, margin - 2 + i * 6, paint);
                        tempCanvas.drawLine(0, margin + 2 + (i - 1) * 6, (int) (sumpusGraph[st][i] * 4), margin + i * 6, paint);
                    } else if (st == activeStar && harChart == 1 && sumpusGraph[st][i] >= 352 && sumpusGraph[st][i - 1] <= 8) {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i] * 4), margin + (i - 1) * 6, 4 * 360, margin - 2 + i * 6, paint);
                        tempCanvas.drawLine(0, margin + 2 + (i - 1) * 6, (int) (sumpusGraph[st][i - 1] * 4), margin + i * 6, paint);
                    } else if (sumpusGraph[st][i] <= 5 && sumpusGraph[st][i - 1] >= 355) {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i - 1] * 4), margin + (i - 1) * 6, 4 * 360, margin + i * 6, paint);
                        tempCanvas.drawLine(0, margin + (i - 1) * 6, (int) (sumpusGraph[st][i] * 4), margin + i * 6, paint);
                    } else if (sumpusGraph[st][i] >= 355 && sumpusGraph[st][i - 1] <= 5) {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i] * 4), margin + (i - 1) * 6, 4 * 360, margin + i * 6, paint);
                        tempCanvas.drawLine(0, margin + (i - 1) * 6, (int) (sumpusGraph[st][i - 1] * 4), margin + i * 6, paint);
                    } else {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i - 1] * 4), margin + (i - 1) * 6, (int) (sumpusGraph[st][i] * 4), margin + i * 6, paint);
                    }
                }
            }
            // End labels move with the month length; 30-day months use -20.
            int margin3;     // vertical offset of the end labels by month length
            if (dofy == 31)
                margin3 = 28;
            else if (dofy == 29)
                margin3 = -70;
            else if (dofy == 28)
                margin3 = -115;
            else
                margin3 = -20;

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3.0f);
            paint.setTextSize(46.0f);
            for (int st = 1; st <= activeStar; st++) {  //  ## font
                paint.setColor(starColor[st]);
                tempCanvas.drawText(StarFont[st][0], (int) (sumpusOngsaPosition[st][1] * 4) - ajx[0], margin + stopyear * 4 + 60 + margin3, paint);
                paint.setColor(Color.DKGRAY);
                tempCanvas.drawLine((int) (sumpusOngsaHarmo[st][1] * 4), margin + stopyear * 4 + 2 + margin3, (int) (sumpusOngsaPosition[st][1] * 4), margin + stopyear * 4 + 25 + margin3, paint);
            }
        } else {
            // Year mode uses 4 px per day and a 2-degree wrap test. Rows are drawn from last to
            // first, so lower-numbered tracks paint over higher ones.
            for (int st = activeStar; st >= 0; st--) {
                paint.setColor(starColor[st]);
                for (int i = 1; i <= stopyear; i++) {
                    if (sumpusGraph[st][i] < 2 && sumpusGraph[st][i - 1] > 358) {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i - 1] * 4), margin + (i - 1) * 4, 4 * 360, margin + i * 4, paint);
                        tempCanvas.drawLine(0, margin + (i - 1) * 4, (int) (sumpusGraph[st][i] * 4), margin + i * 4, paint);
                    } else if (sumpusGraph[st][i] > 358 && sumpusGraph[st][i - 1] < 2) {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i] * 4), margin + (i - 1) * 4, 4 * 360, margin + i * 4, paint);
                        tempCanvas.drawLine(0, margin + (i - 1) * 4, (int) (sumpusGraph[st][i - 1] * 4), margin + i * 4, paint);
                    } else {
                        tempCanvas.drawLine((int) (sumpusGraph[st][i - 1] * 4), margin + (i - 1) * 4, (int) (sumpusGraph[st][i] * 4), margin + i * 4, paint);
                    }
                }
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3.0f);
            paint.setTextSize(46.0f);
            // End labels sit at their spread positions from column 1, each with a link to its
            // folded end position.
            for (int st = 1; st <= activeStar; st++) {  //  ## font
                paint.setColor(starColor[st]);
                tempCanvas.drawText(StarFont[st][0], (int) (sumpusOngsaPosition[st][1] * 4) - ajx[0], margin + stopyear * 4 + 60, paint);
                paint.setColor(Color.DKGRAY);
                tempCanvas.drawLine((int) (sumpusOngsaHarmo[st][1] * 4), margin + stopyear * 4 + 2, (int) (sumpusOngsaPosition[st][1] * 4), margin + stopyear * 4 + 25, paint);
            }
        }

        // Start labels from column 2 sit above the first row, linked to their folded start
        // positions.
        for (int st = 1; st <= activeStar; st++) {  //  ## font
            paint.setColor(starColor[st]);
            tempCanvas.drawText(StarFont[st][0], (int) (sumpusOngsaPosition[st][2] * 4) - ajx[0], margin - 25, paint);
            paint.setColor(Color.DKGRAY);
            tempCanvas.drawLine((int) (sumpusOngsaHarmo[st][2] * 4), margin, (int) (sumpusOngsaPosition[st][2] * 4), margin - 20, paint);    //  ## star
        }
    }

    // ----- for radix Chart Dial Zodiacs -----  //
    private void getSumpusHarmonic(int iX, int imax) {
        // Folds column iX of rows 0 to imax into sumpusHarmonic, then spreads the labels and
        // stores their positions per body row. Transit columns 1 and 2 on a folded month chart are
        // copied unchanged, because setSumpusGraphMonth already folded those values. With n = 1,
        // the modulo by 1296000 leaves a longitude as it is.
        if (countMonth > 0 && harChart > 0 && iX > 0 && iX < 3) {
            for (int st = 0; st <= imax; st++) {
                sumpusHarmonic[st][iX] = sumpusStar[st][iX];
                sumpusOngsaHarmo[st][iX] = sumpusHarmonic[st][iX] / 3600.0;
            }
        } else {
            // Only a month chart is folded; the year chart stays at 360 degrees.
            int n = countMonth > 0 ? arrHarmo[harChart] : 1;
            for (int st = 0; st <= imax; st++) {
                sumpusHarmonic[st][iX] = sumpusStar[st][iX] % (1296000 / n) * n;
                sumpusOngsaHarmo[st][iX] = sumpusHarmonic[st][iX] / 3600.0;
            }
        }

        // The spread array comes back sorted by position, with each entry's body row in [1], so
        // the loop turns the sorted order back into per-body storage.
        int[][] twodim = new int[imax + 1][2];
        twodim = setStarPosition(sumpusHarmonic, iX, imax);
        for (int st = 0; st <= imax; st++) {
            sumpusPosition[twodim[st][1]][iX] = twodim[st][0];
            sumpusOngsaPosition[twodim[st][1]][iX] = sumpusPosition[twodim[st][1]][iX] / 3600.0;
        }
    }

    // Dimension position
    private int[][] setStarPosition(int[][] sumpusPosition, int iX, int imax) {
        // Minimum label spacing is 28800 arc-seconds (8 degrees), and up to 7 labels may be pushed
        // back from the 360-degree end.
        int limitStar = 28800, limitStar0 = 7;
        return setStarPositionHelio(sumpusPosition, iX, imax, limitStar, limitStar0);
    }

    // spread star labels so they do not overlap
    private int[][] setStarPositionHelio(int[][] sarr, int iX, int imax, int limitStar, int limitStar0) {
        // Pairs each position with its row and sorts by position; index 0, the smallest position,
        // is never moved.
        int[][] twodim = new int[imax + 1][2];
        for (int st = 0; st <= imax; st++) {
            twodim[st][0] = sarr[st][iX];    // position
            twodim[st][1] = st;             // star No.
        }

        Arrays.sort(twodim, new Comparator<int[]>() {
            @Override
            public int compare(final int[] entry1, final int[] entry2) {
                final int time1 = entry1[0];
                final int time2 = entry2[0];
                return Integer.compare(time1, time2);
            }
        });

        // First pass: a first label before 8 degrees is set at 6 degrees (28800 - 7200), and the
        // next is pushed to at least 14. A close pair with room around it is centred on its
        // midpoint, 4 degrees each side: labels at 100 and 103 degrees become 97.5 and 105.5. Any
        // other label within 8 degrees of the one before is set 8 degrees after it.
        for (int st = 1; st <= imax; st++) {
            if (st == 1 && twodim[st][0] < limitStar) {
                twodim[st][0] = limitStar - 7200;   // (- 7200 = -2 deg.)
                if (twodim[st + 1][0] < limitStar * 2 - 7200) {
                    twodim[st + 1][0] = limitStar * 2 - 7200;
                }
            } else if (st == 1 && twodim[st][0] >= (int) (limitStar * 1.5)) {
                if (twodim[st + 1][0] - twodim[st][0] <= limitStar && twodim[st + 2][0] - twodim[st + 1][0] > (int) (limitStar * 1.5)) {   // shift to right
                    // rotate 2 stars overlap
                    twodim[st][0] = sarr[twodim[st][1]][iX] + (sarr[twodim[st + 1][1]][iX] - sarr[twodim[st][1]][iX]) / 2 - limitStar / 2;
                    twodim[st + 1][0] = twodim[st][0] + limitStar;
                }
            } else if (st >= 2 && st < imax) {
                if (twodim[st][0] - twodim[st - 1][0] <= limitStar) {
                    if (twodim[st - 1][0] - twodim[st - 2][0] > limitStar && twodim[st + 1][0] - twodim[st][0] <= limitStar) {
                        // rotate 2 stars overlap
                        twodim[st][0] = sarr[twodim[st - 1][1]][iX] + (sarr[twodim[st][1]][iX] - sarr[twodim[st - 1][1]][iX]) / 2 + limitStar / 2;
                        twodim[st - 1][0] = twodim[st][0] - limitStar;
                    } else {
                        twodim[st][0] = twodim[st - 1][0] + limitStar;
                    }
                }
            } else {
                if (twodim[st][0] - twodim[st - 1][0] <= limitStar && twodim[st][0] < 1294200 - limitStar / 2) {
                    twodim[st][0] = sarr[twodim[st - 1][1]][iX] + (sarr[twodim[st][1]][iX] - sarr[twodim[st - 1][1]][iX]) / 2 + limitStar / 2;
                    twodim[st - 1][0] = twodim[st][0] - limitStar;
                    // shift to left
                }
            }
        }
        // The second pass looks for an isolated close pair, with more than 12 degrees clear on
        // both sides, centres it the same way and then skips the partner.
        for (int st = 2; st <= imax - 2; st++) {
            if (twodim[st][0] == 1 && st <= 2 && chkHideMC == 1) {
                continue;
            } else if (twodim[st + 1][0] - twodim[st][0] <= limitStar && twodim[st + 2][0] - twodim[st + 1][0] > limitStar + limitStar / 2 && twodim[st][0] - twodim[st - 1][0] > limitStar + limitStar / 2) {
                twodim[st][0] = sarr[twodim[st][1]][iX] + (sarr[twodim[st + 1][1]][iX] - sarr[twodim[st][1]][iX]) / 2 - limitStar / 2;
                twodim[st + 1][0] = twodim[st][0] + limitStar;
                st = st + 1;
            }
        }
        // The final pass ensures each label is at least 8 degrees after the previous one, pushing
        // right as needed. This can run past 360 degrees, which the clamp below pulls back.
        for (int st = 2; st <= imax; st++) {
            if (twodim[st][0] - twodim[st - 1][0] < limitStar) {
                twodim[st][0] = twodim[st - 1][0] + limitStar;
            }
        }

        // keep the last stars inside 360 degrees
        if (twodim[imax][0] >= 1296000 - limitStar) {
            // Example: with the last label at 355 degrees, it becomes 352, a label at 350 becomes
            // 344, and one at 330 ends the loop since it is already below 336.
            twodim[imax][0] = 1296000 - limitStar;
            for (int st = 1; st <= limitStar0; st++) {
                if (twodim[imax - st][0] > 1296000 - limitStar * (st + 1)) {
                    twodim[imax - st][0] = 1296000 - limitStar * (st + 1);
                } else {
                    break;
                }
            }
        }
        return twodim;
    }

    /**
     * Lists the bodies whose drawn position on row ijd lies within 2.1 degrees of the cursor, or
     * within n+0.1 degrees on a folded month chart (4.1 for the 90-degree fold), counting the
     * 0/360 wrap. Each entry shows the unfolded position. Rows outside 0..366, or any call before
     * a computation, give an empty string.
     */
    private String getAspectSingle360(double spv, int ijd) {
        String stg = "";
        if (ijd > 366 || ijd < 0)
            return "";
        if (chkStart == 0)
            return "";

        for (int st = 1; st <= activeStar; st++) {
            double zSPsub = Math.abs(sumpusGraph[st][ijd] - spv);
            double draw = 2.1;
            if (countMonth > 0 && harChart > 0)
                draw = arrHarmo[harChart] + 0.1;
            if (zSPsub >= -draw && zSPsub <= draw || zSPsub >= 360 - draw && zSPsub <= 360+draw) {
                if (stg.length()>0) {
                    stg += ", ";
                }
                stg += StarFont[st][0] + " " + sp2Zodiac((int) (sumpusGraphCal[st][ijd] *3600L), 7);
            }
        }
        return stg;
    }

    /**
     * Transit aspects: compares each body's unfolded position on row ijd with the cursor modulo
     * 22.5 degrees (81000 arc-seconds), so every multiple of 22.5 degrees counts. On a folded
     * month chart the cursor is divided by n first, and a fixed orb of 65 minutes replaces the
     * per-class orb.
     */
    private String getAspectSingle(double spv, int ijd, int draw) {
        if (chkStart == 0)
            return "";
        String stg = "";
        int mNo = activeStar, yN;   // planet count
        arrMP.clear();
        arrSortMP.clear();

        String birthSP = chkRadix == 0 ? sp2Zodiac((int) (spv * 3600.0), 15) : sp2Zodiac((int) (spv * 3600.0), 7);
        int spv2 = (int) (spv * 3600.0);
        if (countMonth > 0 && harChart > 0) {
            spv2 = spv2 / arrHarmo[harChart];
            birthSP = "";
        }
        for (int st = 0; st <= mNo; st++) {         // Transit to Radix
            int zSP2 = (int) (sumpusGraphCal[st][ijd] * 3600);
            int ang1 = zSP2 % 1296000;
            ang1 = ang1 % (1296000 / 16);
            int ang2 = spv2 % 1296000;
            ang2 = ang2 % (1296000 / 16);
            int znAsp = ang1 - ang2;
            int znAsp2 = Math.abs(znAsp);
            int cn = 0;
            // The raw separation plus 8 degrees, counted in 22.5-degree steps, picks the aspect
            // class: odd steps share class 9, and even steps use half the step. With a body at 95
            // and the cursor at 5 degrees, (324000 + 28800)/81000 = 4 gives class 2. Both reduce
            // to 18000 modulo 81000, so the difference of 0 is within orb.
            yN = (int) (Math.floor(Math.abs(zSP2 - spv2) + 28800) / 81000);
            if (yN % 2 == 1) {
                cn = 9;
            } else {
                if (yN > 16)
                    yN = yN - 16;
                cn = yN / 2;
            }
            int draw3 = orbAspect[cn];      // draw3= Orb for Degree
            if (countMonth > 0 && harChart > 0)
                draw3 = 65 * 60;         // harmonic orb
            // Accepts a difference near 0 or near 81000, which is the same angle seen across the
            // 22.5-degree wrap. In the second case ang1 is moved by 81000 and the remainder is
            // derived again by getCalAspect. The sign then marks whether the body is behind the
            // cursor.
            if (znAsp2 >= -draw3 && znAsp2 <= draw3 || znAsp2 >= 81000 - draw3 && znAsp2 <= 81000 + draw3) {
                if (znAsp < 0) {
                    if (znAsp2 > draw3) {
                        ang1 = ang1 + 81000;
                        znAsp2 = getCalAspect(Math.abs(znAsp2 - 81000), draw3);
                    }
                } else {
                    if (znAsp2 > draw3) {
                        ang1 = ang1 - 81000;
                        znAsp2 = getCalAspect(Math.abs(znAsp2 - 81000), draw3);
                    }
                }
                if (ang1 < ang2) {
                    znAsp2 = -znAsp2;
                }
                // Each sort key starts with the aspect key, or the row number on a folded chart,
                // followed by formatted positions, so the string sort below groups the entries by
                // class.
                if (countMonth > 0 && harChart > 0) {
                    String ty = String.format("%s", StarFont[st][0] + sp2Zodiac(znAsp2, 14));
                    arrMP.add(ty);
                    String ty2 = String.format("%02d%s%s%s", st, sp2Zodiac(zSP2, 5), "0", sp2Zodiac(znAsp2, 6));
                    arrSortMP.add(ty2);
                } else {
                    String tyCal;
                    if (chkRadix == 0)
                        tyCal = StarFont[st][0] + "(" + sp2Zodiac(zSP2, 7) + ")";
                    else
                        tyCal = StarFont[st][0] + sp2Zodiac(znAsp2, 14);
                    String ty = String.format("%s%s", strAspect[cn], tyCal);
                    arrMP.add(ty);
                    String ty2 = String.format("%s%s%s%s", strAspectSort[cn], sp2Zodiac(zSP2, 5), "0", sp2Zodiac(znAsp2, 6));
                    arrSortMP.add(ty2);
                }
            }
        }

        // to arrayList transit to radix
        String[] mStr = arrMP.toArray(new String[arrMP.size()]);
        String[] mStrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] strElements = new String[mStrSort.length][2];
        for (int i = 0; i < mStrSort.length; i++) {
            strElements[i][0] = mStrSort[i];
            strElements[i][1] = mStr[i];           // data
        }

        // Keys and display texts are sorted together as pairs, so each text stays with its key.
        Arrays.sort(strElements, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });

        // The result is the cursor position, '=', a marker glyph, then the sorted entries
        // separated by spaces; it is empty when nothing is in orb.
        if (mStr.length > 0) {
            stg = birthSP + "=" + starTypeFont[1];     // Display planet for Transit to Radix
            for (int i = 0; i < mStr.length; i++) {
                stg += strElements[i][1];
                if (i < mStr.length - 1)
                    stg += " ";
            }
        }
        return stg;
    }

    /**
     * Same test as getAspectSingle, but against the 22 radix positions of the zodiac in use
     * (column 0 tropical, 3 sidereal) and labelled with radix glyphs; it returns an empty string
     * unless the radix box is checked.
     */
    private String getAspectSingleR(double spv, int ijd, int draw) {
        if (!checkRadix.isChecked())
            return "";
        int yN;
        arrMP.clear();
        arrSortMP.clear();

        String birthSP = chkRadix == 0 ? sp2Zodiac((int) (spv * 3600.0), 15) : sp2Zodiac((int) (spv * 3600.0), 7);
        int spv2 = (int) (spv * 3600.0);
        if (countMonth > 0 && harChart > 0) {
            spv2 = spv2 / arrHarmo[harChart];
            birthSP = "";
        }
        for (int st = 0; st <= 21; st++) {         // Radix to Radix
            int zSP2 = sumpusStar[st][chkTropical * 3];
            int ang1 = zSP2 % 1296000;
            ang1 = ang1 % (1296000 / 16);
            int ang2 = spv2 % 1296000;
            ang2 = ang2 % (1296000 / 16);
            int znAsp = ang1 - ang2;
            int znAsp2 = Math.abs(znAsp);
            int cn = 0;
            yN = (int) (Math.floor(Math.abs(zSP2 - spv2) + 28800) / 81000);
            if (yN % 2 == 1) {
                cn = 9;
            } else {
                if (yN > 16)
                    yN = yN - 16;
                cn = yN / 2;
            }
            int draw3 = orbAspect[cn];      // draw3= Orb for Degree
            if (countMonth > 0 && harChart > 0)
                draw3 = 65 * 60;         // harmonic orb

            if (znAsp2 >= -draw3 && znAsp2 <= draw3 || znAsp2 >= 81000 - draw3 && znAsp2 <= 81000 + draw3) {
                if (znAsp < 0) {
                    if (znAsp2 > draw3) {
                        ang1 = ang1 + 81000;
                        znAsp2 = getCalAspect(Math.abs(znAsp2 - 81000), draw3);
                    }
                } else {
                    if (znAsp2 > draw3) {
                        ang1 = ang1 - 81000;
                        znAsp2 = getCalAspect(Math.abs(znAsp2 - 81000), draw3);
                    }
                }
                if (ang1 < ang2) {
                    znAsp2 = -znAsp2;
                }
                if (countMonth > 0 && harChart > 0) {
                    String ty = String.format("%s", StarFont[st][2] + sp2Zodiac(znAsp2, 14));
                    arrMP.add(ty);
                    String ty2 = String.format("%02d%s%s", st, sp2Zodiac(znAsp2, 5), sp2Zodiac(sumpusHarmonic[st][chkTropical * 3], 5));
                    arrSortMP.add(ty2);
                } else {
                    String tyCal;
                    if (chkRadix == 0)
                        tyCal = StarFont[st][2] + "(" + sp2Zodiac(sumpusHarmonic[st][chkTropical * 3], 7) + ")";
                    else
                        tyCal = StarFont[st][2] + sp2Zodiac(znAsp2, 14);
                    String ty = String.format("%s%s", strAspect[cn], tyCal);
                    arrMP.add(ty);
                    String ty2 = String.format("%s%s%s", strAspectSort[cn], sp2Zodiac(znAsp2, 5), sp2Zodiac(sumpusHarmonic[st][chkTropical * 3], 5));
                    arrSortMP.add(ty2);
                }
            }
        }

        // to arrayList radix
        String[] mStr = arrMP.toArray(new String[arrMP.size()]);
        String[] mStrSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] strElements = new String[mStrSort.length][2];
        for (int i = 0; i < mStrSort.length; i++) {
            strElements[i][0] = mStrSort[i];
            strElements[i][1] = mStr[i];           // data
        }

        Arrays.sort(strElements, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });

        String stg = "";
        if (mStr.length > 0) {
            stg = birthSP + "=" + starTypeFont[0];     // Display planet for Radix
            for (int i = 0; i < mStr.length; i++) {
                stg += strElements[i][1];
                if (i < mStr.length - 1)
                    stg += " ";
            }
        }
        return stg;
    }

    /**
     * Joins the two lists with a line break, or returns whichever is non-empty; two empty lists
     * give an empty string.
     */
    private String getStringAspect(String strTransit, String strRadix) {
        String strT = "";
        if (strTransit.length() > 0 && strRadix.length() > 0)          // Transit and Radix
            strT = strTransit + "\n" + strRadix;
        else if (strTransit.length() == 0 && strRadix.length() > 0)
            strT = strRadix;
        else if (strTransit.length() > 0 && strRadix.length() == 0)
            strT = strTransit;
        return strT;
    }

    /**
     * Remainder of the difference by the orb, except that a difference equal to the orb is kept as
     * is. With orb 3900, a difference of 4000 gives 100, and 3900 stays 3900.
     */
    private int getCalAspect(int znAsp2, int draw3) {
        int zSPsub2 = znAsp2;
        if (znAsp2 == draw3)
            zSPsub2 = draw3;
        else
            zSPsub2 = znAsp2 % draw3;
        return zSPsub2;
    }

    /**
     * Returns the first row whose label position in column iX lies within 4.5 degrees of xy,
     * counting the wrap at 360, or 99 if none does. Column 0 scans rows 0 to 21; other columns
     * scan rows 0 to activeStar.
     */
    private int getAxisSingle(double xy, int iX) {

        double zSPsub2;
        int st0 = 21;
        if (iX != 0)
            st0 = activeStar;
        for (int st = 0; st <= st0; st++) {
            // Adding 360 before the modulo keeps a negative position in range.
            zSPsub2 = Math.abs(((sumpusOngsaPosition[st][iX] + 360.0) % 360.0 - xy));

            if (zSPsub2 >= -4.5 && zSPsub2 <= 4.5 || zSPsub2 >= 355.5 && zSPsub2 <= 364.5 ) {  //  ## orb 4.5
                return st;
            }
        }
        return 99;
    }

    /**
     * Same search over rows 0 to activeStar; the touch handler uses it on column 2, the spread
     * start labels at the top.
     */
    private int getAxisSingleGraph(double xy, int iX) {

        double zSPsub2;
        for (int st = 0; st <= activeStar; st++) {
            zSPsub2 = Math.abs(((sumpusOngsaPosition[st][iX] + 360.0) % 360.0 - xy));
            if (zSPsub2 >= -4.5 && zSPsub2 <= 4.5 || zSPsub2 >= 355.5 && zSPsub2 <= 364.5 ) {  //  ## orb 4.5
                return st;
            }
        }
        return 99;
    }

    /**
     * Transit glyph columns 0 and 1 are filled for rows 0 to 19 only; rows 20 to 25 get radix
     * glyphs and codes, but their transit glyphs stay null.
     */
    private String[][] arrStarFont() {
        String[][] StarFont = new String[26][4];
        String[] fontA = new String[]{"a", "d", "f", "g", "h", "i", "j", "k",
                "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "e"};
        String[] fontAs = new String[]{"a", "d", "e", "f", "g", "h", "i", "j",
                "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v"};
        String[] fontB = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
                "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
                String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(125)), String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(91))};
        String[] fontC = new String[]{"AR", "MC", "AS", "SU", "MO", "NO", "ME",
                "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU",
                "HA", "ZE", "KR", "AP", "AD", "VU", "PO",
                String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(125)), String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(91))};

        for (int st = 0; st <= 19; st++) {
            StarFont[st][0] = fontA[st];        // ## mmo TransitRadix
            StarFont[st][1] = fontAs[st];
        }
        for (int st = 0; st <= 25; st++) {
            StarFont[st][2] = fontB[st];        // alfab for Self-Radix
            StarFont[st][3] = fontC[st];        // short names
        }
        return StarFont;
    }

    private String[][] arrZodiacFont() {
        String[][] ZodiacFont = new String[12][3];
        String[] zodiacA = new String[]{"A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L"};
        String[] zodiacB = new String[]{"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib",
                "Sco", "Sag", "Cap", "Aqu", "Pis"};
        String[] zodiacAB = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};


        for (int st = 0; st <= 11; st++) {
            ZodiacFont[st][0] = zodiacA[st];        // zodiac glyph
            ZodiacFont[st][1] = zodiacB[st];        // zodiac name
            ZodiacFont[st][2] = zodiacAB[st];       // month name
        }
        return ZodiacFont;
    }

    /**
     * Days in month 1..12 of the given year, using the Gregorian leap rule for February: 1900
     * gives 28 and 2000 gives 29. Month 0 gives 0, and months above 12 throw.
     */
    private int dayOfMonth(int month, int yearCal) {
        int maxDay;
        int gLeap = 0;

        if (month == 2) {        // February only
            if ((yearCal % 4) == 0) {
                if ((yearCal % 100) == 0) {
                    if ((yearCal % 400) == 0) {
                        gLeap = 1;
                    } else {
                        gLeap = 0;
                    }
                } else {
                    gLeap = 1;
                }
            }
            maxDay = 28 + gLeap;
        } else {
            int[] n0fday = new int[]{0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            maxDay = n0fday[month];
        }
        return maxDay;
    }

    /**
     * Returns 1 for a Gregorian leap year. As side effects it sets February in arrDay and sets
     * stopyear (364 or 365), so it must run whenever dtime[2] changes and before plotting.
     */
    private int checkLeafYear(int defaultYear) {
        int gLeap;
        gLeap = 0;
        if ((defaultYear % 4) == 0) {
            if ((defaultYear % 100) == 0) {
                if ((defaultYear % 400) == 0) {
                    gLeap = 1;
                } else {
                    gLeap = 0;
                }
            } else {
                gLeap = 1;
            }
        }
        arrDay[2] = 28 + gLeap;
        stopyear = 364 + gLeap;
        return gLeap;
    }

    /**
     * Builds a 14-digit UTC stamp from year, day of month, month, hour, minute and second, in that
     * order.
     */
    private String getDateTimeNow(double hour) {
        Calendar calCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return (String.format("%04d%02d%02d%02d%02d%02d",
                calCal.get(Calendar.YEAR),
                calCal.get(Calendar.MONTH) + 1,
                calCal.get(Calendar.DATE),
                calCal.get(Calendar.HOUR_OF_DAY),
                calCal.get(Calendar.MINUTE),
                calCal.get(Calendar.SECOND)
        ));
    }

    /**
     * Rotates the view about its centre with fill-after, so the view keeps the final angle; a zero
     * duration snaps it straight there.
     */
    private void animateChart(final ImageView iChart, double previousAngle, final double currentAngle, long durationMillis) {
        RotateAnimation rotate = new RotateAnimation((float) previousAngle, (float) (currentAngle),
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        iChart.startAnimation(rotate);
    }

    /**
     * Same rotation, applied to the dial image imgStarChart[3].
     */
    private void animate(double angleFrom, double angleTo, long durationMillis) {
        RotateAnimation rotate = new RotateAnimation((float) angleFrom, (float) (angleTo),
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        imgStarChart[3].startAnimation(rotate);
    }

    /**
     * Hides the soft keyboard for the focused view, and does nothing when no view has focus.
     */
    private void hideMyKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Formats arc-seconds through Global.sp2Zodiac; chk selects the format variant (this class
     * passes 0, 5, 6, 7, 14 and 15).
     */
    private String sp2Zodiac(int zSP, int chk) {
        return Global.sp2Zodiac(zSP, chk);
    }

    /**
     * Hides the zoom and restores the cross-hair if a cursor is set, then draws fragment_1 into a
     * bitmap of its measured size for the crop view. The view must already be measured, because a
     * zero size makes createBitmap throw.
     */
    private void setCropImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        if (tvTransit[1].getVisibility() == View.VISIBLE)
            imgStarChart[4].setVisibility(View.VISIBLE);

        Bitmap b = Bitmap.createBitmap(fragment_1.getMeasuredWidth(),
                fragment_1.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        fragment_1.draw(c);
        imgZoomCrop.setImageBitmap(b);
        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(GraphicEphemeris.this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the temporary layout just long enough to compose a full chart into it and draw it to a
     * bitmap for the zoomable view, then hides it again.
     */
    private void setCropZoomImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyEarthTmp.setVisibility(View.VISIBLE);
        PlotStarAndDialTmp(imgStarChart[0], 1, selectChart);

        Bitmap b = Bitmap.createBitmap(lyEarthTmp.getMeasuredWidth(),
                lyEarthTmp.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        lyEarthTmp.draw(c);
        imgZoom.setImageBitmap(b);
        lyBtnZoom.setVisibility(View.VISIBLE);
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        lyZoomCropAll.setVisibility(View.INVISIBLE);
        lyZoom.setVisibility(View.VISIBLE);
        lyEarthTmp.setVisibility(View.INVISIBLE);
        Toast.makeText(GraphicEphemeris.this, "Crop Zoom Image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Position 0 is the dashed placeholder for year mode, followed by January to December,
     * matching the month numbers the listener reads.
     */
    private void spinnerMonth(int returnYear) {
        List<String> IDList = new ArrayList<String>();
        String stFile = "-----------------";
        IDList.add(stFile);
        for (int ii=0; ii<=11; ii++) {
            stFile = strMonth[ii];
            IDList.add(stFile);
        }

        idAdapter = new ArrayAdapter<String>(this, R.layout.myspinner_blue, IDList);
        idAdapter.setDropDownViewResource(R.layout.myspinner_3);
        mSpinner.setAdapter(idAdapter);
        mSpinner.setSelection(0);

    }

    /**
     * Entries follow arrHarmo's order (360, 90, 45, 22.5, 30), since the listener uses the
     * position as harChart.
     */
    private void spinnerAngle(int returnYear) {
        List<String> IDList = new ArrayList<String>();
        String stFile = " 360";
        IDList.add(stFile);
        stFile = "   90";
        IDList.add(stFile);
        stFile = "   45";
        IDList.add(stFile);
        stFile = "22.5";
        IDList.add(stFile);
        stFile = "   30";
        IDList.add(stFile);

        idAdapter = new ArrayAdapter<String>(this, R.layout.myspinner_blue, IDList);
        idAdapter.setDropDownViewResource(R.layout.myspinner_3);
        aSpinner.setAdapter(idAdapter);
        aSpinner.setSelection(0);

    }

    /**
     * Locks the screen to portrait; all pixel mapping assumes the width read at start.
     */
    protected void setOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ephe, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Back closes an open zoom or crop first, and only then leaves the screen.
            case R.id.action_back:
                if (lyBtnZoom.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else
                    finish();
                return true;
            case R.id.action_chart:
                // Returns the cursor's date and time to the caller: month mode uses the stored
                // time, year mode the end of the day.
                if (tvTransit[1].getVisibility() == View.VISIBLE && tvTransit[1].getText().toString().length() > 0) {
                    String datetime;
                    if (countMonth == 1) {
                        datetime = tmpDayOfMonth;
                    } else {
                        datetime = tmpDayOfMonth + " 23:59:00";
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", datetime);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish(); // pop-up stack
                }
                break;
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
            case R.id.action_radix:
                // Toggling the box here redraws only the background. setChecked does not run the
                // box's click listener, which also re-folds the radix columns.
                if (checkRadix.isChecked()) {
                    checkRadix.setChecked(false);
                } else {
                    checkRadix.setChecked(true);
                }
                PlotBackgroundChart(2);
                break;
            case R.id.action_tnps:
                // A tap on the box, so its listener also switches the computed bodies.
                checkTransNeptune.performClick();
                break;
            case R.id.action_zoom:
                // A second zoom press closes the zoom and restores the cross-hair if a cursor date
                // is shown; otherwise a fresh zoom image is built.
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    if (tvTransit[1].getVisibility() == View.VISIBLE)
                        imgStarChart[4].setVisibility(View.VISIBLE);
                } else
                    setCropZoomImage();
                break;
        }
        // Branches that break still pass the item to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the point at angleInDegrees and radius r from origin. Android's y axis points down,
     * so r 10 at 90 degrees gives about (origin.x, origin.y + 10), below the origin.
     */
    protected static final PointF PointOnCircle(float r, float angleInDegrees, PointF origin) {
        // Convert from degrees to radians via multiplication by PI/180
        float x = (float) (r * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        float y = (float) (r * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;

        return new PointF(x, y);
    }

    @Override
    protected void onDestroy() {
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back menu item: an open zoom or crop is closed before the activity can
        // finish.
        if (lyBtnZoom.getVisibility() == View.VISIBLE) {
            lyZoomCropAllZ.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyZoom.setVisibility(View.INVISIBLE);
            lyBtnZoom.setVisibility(View.INVISIBLE);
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
        super.onSaveInstanceState(outState);
    }

}
