/*
 * Sets up a chart screen from a radix chart passed in by the launching Intent. onCreate loads the
 * astrology fonts and opens a SwissEph instance on the app's "ephe" files folder in Lahiri
 * sidereal mode. It then copies the Intent's arrays into the shared fields, binds the layout views
 * and calls blindMainActivity. Planet and house positions are kept in arc seconds in two columns:
 * one as received and one shifted by ayanang. blindMainActivity builds the font tables and dial
 * images, derives harmonic positions and sets the initial visibility of the radix and transit
 * labels.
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
import android.graphics.RectF;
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
import java.util.TimeZone;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class GraphActivity extends AppCompatActivity {
    Typeface astromono, astromono2, astrofont;
    FrameLayout fragment_1;
    LinearLayout lyGlobal, lyZoom, lyEarthTmp, lyBtnZoom, lyZoomCrop, lyZoomCropAll ;
    ImageButton btnSaveImage, btnSharePic, btnCloseZoom;
    LinearLayout lyZoomCropZ, lyZoomCropAllZ;
    ImageView imgZoomCrop, imgZoomCropZ;
    ArrayList<String> arrMP = new ArrayList<String>();
    Button btOK;
    TextView tvABC, tvAngle, tvAngle2, tvZodi, tvAngLibda, tvTempStar, tvOutput;
    TextView tvAngDial, tvAngDialH, tvGeoType, tvDialSize;
    TouchImageView3 imgZoom;
    SeekBar seekBarDial, seekBarDate;
    LinearLayout lyABCAngle, lyDial;
    EditText editYear;
    CheckBox checkLock, checkHouse, checkRadix, checkTransNeptune;
    ImageButton btnPlot;
    Spinner mSpinner, aSpinner;

    double andoy,  timezone1;
    int ayanang;
    int defaultYear;
    ArrayList<String> arrSortMP = new ArrayList<String>();
    /**
     * Start value only: onCreate replaces it with the "minyear" extra, which defaults to 1600
     * rather than 1583.
     */
    int   minyear=1583;
    int chkStart=0;
    int chkTropical=0, chkAxStar=0;
    SwissEph sw;
    SweDate sd;
    int sType=1, chkRadix=1;
    String tmpDayOfMonth;
    int chkmonth=0, selectMonth=0, countMonth=0;
    int halfyear = 0,  stopyear = 364,  leafyear=0;

    int chkAngle=3, chkTransNeptune=0;
    int[] spdoy = new int[2];
    int[] spdoyT = new int[2];
    int chkCrossline=0, chkFinger=0, dofy=30, harChart=0;
    int[] arrHarmo={1,4,8,16,3,12};
    /**
     * Index 1 is passed to spinnerMonth as the month, and index 2 holds the year that onCreate
     * sets from defaultYear.
     */
    int[] dtime={1,1,2000, 0,0,0};

    /**
     * Days per month for months 1 to 12, with index 0 unused. February is fixed at 28 here, so
     * leap years are handled apart through leafyear.
     */
    int[] arrDay = {0, 31,28,31, 30,31,30, 31,31,30, 31,30,31};
    int[] planetg={0, 0,11,2,3,4,5, 6,7,8,9,40,41,42,43,44,45,46,47, 1};
    String[] starTypeFont = {"x", "y", String.valueOf( Character.toChars(210+1)),  String.valueOf( Character.toChars(210+2)) };
    int[] starColorB = { Color.BLACK, Color.rgb(0, 0, 153), Color.rgb(0, 0, 153), Color.RED, Color.rgb(255, 75, 0)
            ,Color.DKGRAY, Color.rgb(51, 153, 0), Color.rgb(0, 102, 255), Color.rgb(255, 51, 255), Color.rgb(255, 90, 0)
            ,Color.rgb(155, 0, 155), Color.rgb(0, 51, 255), Color.rgb(0, 150, 255), Color.rgb(153, 153, 51)
            ,Color.GRAY, Color.GRAY,Color.GRAY,Color.GRAY, Color.GRAY,Color.GRAY,Color.GRAY, Color.GRAY
            ,Color.rgb(255, 75, 0)};
    /**
     * Built from starColorB, which must stay declared above this field: Java runs instance
     * initializers in textual order. Entries 0 and 1 both take starColorB[3], starColorB[4] is
     * skipped, and entries 2 to 19 map to starColorB[5] through starColorB[22].
     */
    int[] starColor = { starColorB[3], starColorB[3], starColorB[5], starColorB[6], starColorB[7], starColorB[8], starColorB[9], starColorB[10], starColorB[11], starColorB[12], starColorB[13]
            , starColorB[14], starColorB[15], starColorB[16], starColorB[17], starColorB[18], starColorB[19], starColorB[20], starColorB[21], starColorB[22]};

    /**
     * Eighteen entries, parallel by index to strAspect and strAspectSort. onCreate overwrites
     * indices 0 to 16 from the Intent, so index 17 always keeps 3900.
     */
    int[] orbAspect = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500
                            , 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900};
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S",  "S",  "T",  "T",  "V",  "V",  "U",  "U" };
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06", "01", "09", "10", "11", "12", "13","14", "15","16", "17"};


    String[] strMonth = {"January", "February", "March", "April", "May", "June"
                             , "July", "August", "September", "October", "November", "December"};
    int maxyear=2005;
    TextView[] tvYear =new TextView[2];

    RadioButton[] radioMonth =new RadioButton[3];
    RadioButton[] radioAngle =new RadioButton[4];
    Bitmap blankBitmap;

    int harmonic=1, selectChart=1, activeStar=10;
    float plus=(float)4.75;
    private ArrayAdapter<String> idAdapter;

    double angDial=0, angChart=0, angDialH=0, angChartH=0, dLastAngle=0, dSetAngle=0, cSetAngle=0, cLastAngle=0;
    int[] th = new int[3];
    int[] starUra = new int[4];
    int pointType=0, countType=-1;
    /**
     * Rows match the 26 rows of the other sumpus arrays. Each row has 368 slots.
     */
    double[][] sumpusGraph= new double[26][368];
    double[][] sumpusGraphCal= new double[26][368];
    /**
     * Column 0 holds the received radix position in arc seconds and column 3 the ayanang-shifted
     * one. Columns 1 and 2 are not written here.
     */
    int[][] sumpusStar= new int[26][4];
    int[][] sumpusHarmonic= new int[26][4];
    /**
     * Boxed Double arrays start as nulls. Unboxing an entry before blindMainActivity fills them
     * with 0.0 would throw a NullPointerException.
     */
    Double[][] sumpusOngsaHarmo= new Double[26][4];
    int[][] sumpusPosition= new int[26][4];
    Double[][] sumpusOngsaPosition= new Double[26][4];
    /**
     * Fourteen house points. Column 0 is as received and column 1 is shifted by ayanang, both in
     * arc seconds. sumpusHouseOngsa holds the same values in degrees.
     */
    int[][] sumpusHouse= new int[14][2];
    double[][] sumpusHouseOngsa= new double[14][2];
    String[][] StarFont=new String[26][4];
    String[][] ZodiacFont=new String[12][3];

    String[] radixData =new String[5];
    //---setting chart
    int header=0;
    int imgw=1440;
    int imgh=1440+header;
    /**
     * The integer division happens before the cast. With imgw 1440 and header 0, radx and rady are
     * both 720, the centre of a square 1440 canvas.
     */
    float radx = (float)(imgw/2);
    float rady = (float)((imgh-header)/2);
    float[] cirs={220, 170 , 266, 629, 120 };
    float[] scl={627, 627, 627, 440, 580, 710 };
    float[] starpos={230, 675, 480, 690, 348,  625, 560,353 };
    float[] ajx={  10, 23, 22, 22,  18, 10, 40,31 };
    float[] scale={10, 24,36,  40,50, 60, 70,80,90 };
    /**
     * This copies the array reference, not the contents, so writes through zodiacColor also change
     * Global.zodiacColor.
     */
    int[] zodiacColor = Global.zodiacColor;
    ImageView[] imgStarChart = new ImageView[5];
    TextView[] tvRadix = new TextView[5];
    TextView[] tvTransit=new TextView[5];
    RadioButton[] radioZodiac=new RadioButton[2];

    TextView[] tvSeekBarDial = new TextView[4];
    TextView[] tvSeekDate = new TextView[2];
    public double mCurrAngle=0;
    public double mLastAngle=0;
    public double mPrevAngle=0;
    public double mStartAngle=0;
    public double mDownAngle=0;

    int angDialLibda=0;

    public GraphActivity() {
        super();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.graphcalendar);
        setOrientation();

        // Below API 26 the typefaces are read from assets. From API 26 on they come from font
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

        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
        // All later sidereal calculations through sw use the Lahiri ayanamsa with no custom
        // reference epoch.
        sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);

        Intent intent = getIntent();
        // The launching Intent must carry these extras. tmpRadixData needs at least 5 entries,
        // spRadix 22, sumpusHouseR 14 and orbAspect 17, because the loops below index them without
        // checks.
        Bundle bundle = intent.getExtras();

        maxyear = intent.getIntExtra("maxyear", 2005);
        minyear = intent.getIntExtra("minyear", 1600);
        ayanang = intent.getIntExtra("ayanang", 0);
        chkTropical = intent.getIntExtra("chkTropical", 0);
        defaultYear= intent.getIntExtra("defaultYear", 2019);
        timezone1 = intent.getDoubleExtra("timezone1", 7);

        String[] tmpRadixData = bundle.getStringArray("tmpRadixData");
        int[] spRadix = bundle.getIntArray("spRadix");
        int[] sumpusHouseR = bundle.getIntArray("sumpusHouseR");
        int[] orbAspect2 = bundle.getIntArray("orbAspect");

        boolean chkSleepMode= intent.getIntExtra("chkSleepMode", 0)==1;
        if (chkSleepMode) { getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }

        // The year has to be stored before checkLeafYear reads dtime[2].
        dtime[2]= defaultYear;
        leafyear= checkLeafYear(dtime[2]);
        activeStar=10;



        // Positions are in arc seconds; 1296000 is a full circle
        for (int i = 0; i<= 21; i++) {
            // Java's % keeps the sign of the left operand, so a full circle is added before the
            // modulo. Example: with spRadix 1000 and ayanang 86400, (1000 − 86400 + 1296000) %
            // 1296000 = 1210600 instead of a negative value.
            sumpusStar[i][0] = spRadix[i];
            sumpusStar[i][3] = (spRadix[i]-ayanang + 1296000) % 1296000;
        }
        // Each house value is stored in both columns and also converted to degrees by dividing by
        // 3600. For example, 1210600 arc seconds becomes about 336.28°.
        for (int i = 0; i<= 13; i++) {
            sumpusHouse[i][0] = sumpusHouseR[i];
            sumpusHouse[i][1] = (sumpusHouseR[i]-ayanang + 1296000) % 1296000;
            sumpusHouseOngsa[i][0] = (double)sumpusHouse[i][0]/3600;
            sumpusHouseOngsa[i][1] = (double)sumpusHouse[i][1]/3600;
        }
        // Only five strings are copied, one for each tvRadix label filled in blindMainActivity.
        for (int i = 0; i<= 4; i++) {radixData[i]=tmpRadixData[i];}
        // Only the first 17 orbs come from the Intent. The 18th keeps its field default.
        for (int i = 0; i<= 16; i++) {orbAspect[i]=orbAspect2[i]; }

        fragment_1=(FrameLayout) findViewById(R.id.fragment_1);

        lyGlobal=(LinearLayout)findViewById(R.id.lyGlobal);
        lyDial=(LinearLayout)findViewById(R.id.lyDial);

        btnSaveImage= (ImageButton)findViewById(R.id.btnSaveImage);
        btnSharePic= (ImageButton)findViewById(R.id.btnSharePic);
        btnCloseZoom= (ImageButton)findViewById(R.id.btnCloseZoom);

        lyEarthTmp=(LinearLayout)findViewById(R.id.lyEarthTmp);
        lyBtnZoom=(LinearLayout)findViewById(R.id.lyBtnZoom);

        lyZoomCrop=(LinearLayout)findViewById(R.id.lyZoomCrop);
        lyZoomCropAll=(LinearLayout)findViewById(R.id.lyZoomCropAll);


        imgZoomCrop=(ImageView)findViewById(R.id.imgZoomCrop);

        lyZoomCropZ=(LinearLayout)findViewById(R.id.lyZoomCropZ);
        lyZoomCropAllZ=(LinearLayout)findViewById(R.id.lyZoomCropAllZ);
        imgZoomCropZ=(ImageView)findViewById(R.id.imgZoomCropZ);


        tvYear[0]=(TextView) findViewById(R.id.tvYearMin);  tvYear[1]=(TextView) findViewById(R.id.tvYearMax);
        mSpinner=findViewById(R.id.spinner); aSpinner=findViewById(R.id.aspinner);
        editYear = (EditText)findViewById(R.id.editYear);
        btOK=(Button)findViewById(R.id.btOK);

        checkRadix = (CheckBox) findViewById(R.id.checkRadix);
        checkHouse = (CheckBox) findViewById(R.id.checkHouse);
         lyZoom=(LinearLayout)findViewById(R.id.lyZoom);
        imgZoom=(TouchImageView3)findViewById(R.id.imgZoom);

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
        radioMonth[0] = (RadioButton) findViewById(R.id.radioY_0);
        radioMonth[1] = (RadioButton) findViewById(R.id.radioY_1);
        radioMonth[2] = (RadioButton) findViewById(R.id.radioY_2);
        radioAngle[0] = (RadioButton) findViewById(R.id.radioAng_0);
        radioAngle[1] = (RadioButton) findViewById(R.id.radioAng_1);
        radioAngle[2] = (RadioButton) findViewById(R.id.radioAng_2);
        radioAngle[3] = (RadioButton) findViewById(R.id.radioAng_3);
        tvDialSize = (TextView) findViewById(R.id.tvDialSize);
        lyABCAngle=(LinearLayout)findViewById(R.id.lyABCAngle);
        tvABC = (TextView) findViewById(R.id.tvABC);tvABC.setTypeface(astromono);
        tvAngle = (TextView) findViewById(R.id.tvAngle);
        tvAngle2 = (TextView) findViewById(R.id.tvAngle2);
        tvZodi = (TextView) findViewById(R.id.tvZodi);tvZodi.setTypeface(astromono);
        tvAngLibda = (TextView) findViewById(R.id.tvAngLibda);
        checkLock = (CheckBox) findViewById(R.id.checkLock);
        checkTransNeptune = (CheckBox) findViewById(R.id.checkTransNeptune);
        tvSeekBarDial[0] = (TextView) findViewById(R.id.tvDialMin);
        tvSeekBarDial[1] = (TextView) findViewById(R.id.tvDialMinMin);
        tvSeekBarDial[2] = (TextView) findViewById(R.id.tvDialMax);
        tvSeekBarDial[3] = (TextView) findViewById(R.id.tvDialMaxMax);
        tvSeekDate[0] = (TextView) findViewById(R.id.tvSeekDateMin);
        tvSeekDate[1] = (TextView) findViewById(R.id.tvSeekDateMax);
        tvTempStar = (TextView) findViewById(R.id.tvTempStar);tvTempStar.setTypeface(astromono);
        tvOutput = (TextView) findViewById(R.id.tvOutput);tvOutput.setTypeface(astromono);
        seekBarDial = (SeekBar) findViewById(R.id.seekBarDial);
        seekBarDate = (SeekBar) findViewById(R.id.seekBarDate);
        tvAngDial = (TextView) findViewById(R.id.tvAngDial);
        tvAngDialH = (TextView) findViewById(R.id.tvAngDialH);
        tvGeoType = (TextView) findViewById(R.id.tvGeoType);
        btnPlot = (ImageButton) findViewById(R.id.btnPlot);
        // Both calls must come after all findViewById bindings above, because they use the view
        // fields directly.
        blindMainActivity();
        blindButtonClick();

    } //End Of OnCreate


    /**
     * Fills the star and zodiac font tables and the month and angle spinners. It zeroes the boxed
     * position arrays, sets the zodiac radio buttons from chkTropical, draws the dial and
     * background chart and computes harmonics. Then it leaves the radix and transit labels in
     * their start state.
     */
    private void blindMainActivity() {
        StarFont= arrStarFont();
        ZodiacFont = arrZodiacFont();
          spinnerMonth(dtime[1]);
          spinnerAngle(0);

        // Every row 0 to 25 and column 0 to 3 is set. This replaces the nulls before any code
        // unboxes these entries.
        for (int i = 0; i <= 25; i++) {
            for (int j = 0; j <= 3; j++) {
                sumpusOngsaPosition[i][j] = 0.0;
                sumpusOngsaHarmo[i][j] = 0.0;
            }
        }

        editYear.setText(Global.getTextThisYear(dtime[2])); checkTransNeptune.setTypeface(astromono2);

            // chkTropical 0 checks the tropical button. Any other value checks the sidereal one.
            if (chkTropical == 0) {    //Set Tropical
                radioZodiac[1].setChecked(false);
                radioZodiac[0].setChecked(true);
            } else {   //Set Sideral
                    radioZodiac[0].setChecked(false);
                    radioZodiac[1].setChecked(true);
            }

        createDialChart(imgZoom, imgZoomCrop, imgZoomCropZ, imgStarChart);
        PlotDial(imgStarChart[3]);
        // The first arguments, 0 and 3, match the two sumpusStar columns filled in onCreate. The
        // 21 matches the last row index of that loop.
        getSumpusHarmonic(0, 21);    //Harmonic
        getSumpusHarmonic(3, 21);
        PlotBackgroundChart(2);

        // The radix labels get their text here but are hidden again at the end of this method.
        // Their content stays in place for when they are shown.
        for (int i = 0; i <= 4; i++) { tvRadix[i].setText(radixData[i]); }

        // Transit labels 2 to 4 are hidden, and labels 0 and 1 are emptied rather than hidden, so
        // their layout space remains.
        for (int i = 2; i <= 4; i++) { tvTransit[i].setVisibility(View.INVISIBLE); }
        tvTransit[0].setText(""); tvTransit[1].setText(""); tvTransit[2].setTypeface(astromono2);

        // This records that the radix labels are off, matching the INVISIBLE state set on the next
        // line.
        chkRadix = 0;

        for (int i = 0; i <= 4; i++) { tvRadix[i].setVisibility(View.INVISIBLE); }
    }

/*
 * Wires every control of the yearly graph screen to shared fields and redraw calls, using a year
 * box with step buttons and an OK button, month and harmonic spinners, period, angle and zodiac
 * radio buttons, checkboxes, share and save buttons for a captured image, and two seek bars for
 * the date and the dial angle. blindButtonClick registers all listeners and then calls getWheel.
 * The listeners communicate through fields such as dtime, countMonth, chkmonth, harChart, spdoy
 * and angDial. Most listeners redraw only after OK has accepted a year and set chkStart to 1;
 * until then they show a Snackbar asking the user to press OK.
 */
    /**
     * Anchor view for every Snackbar, and the view captured by Screenshot when the zoom layer is
     * open.
     */

    /**
     * Index 3 is the image PlotDial redraws; index 4 is hidden whenever the graph is recomputed
     * and is shown again on closing zoom only when chkCrossline is 1.
     */
    /**
     * tvRadix holds five labels toggled together by checkRadix; tvTransit[1] shows the date for
     * the seek position and tvTransit[2] the aspect text; tvYear[0] steps the year down and
     * tvYear[1] steps it up.
     */

    /**
     * radioMonth has three period choices, radioAngle four and radioZodiac two, each indexed by
     * the loops in blindButtonClick.
     */
    /**
     * tvSeekBarDial are four step buttons for the dial, and tvSeekDate are two step buttons for
     * the date bar.
     */

    /**
     * Dial angle in units of 1/3600 degree, clamped to 0..1296000, which is 360 × 3600.
     */
    /**
     * angDial is in degrees (seekBarDial progress / 100), angDialH is angDial / harmonic,
     * dSetAngle is 360 − angDial, and dLastAngle keeps the previous dSetAngle as the start of the
     * next animate call.
     */

    /**
     * planetg[11] is switched between 1 and 40 by the month and trans-Neptune listeners; spdoy[0]
     * is the date progress / 100 plus 260, and spdoy[1] is the day index used to look up the graph
     * arrays.
     */
    /**
     * dtime[1] holds the month and dtime[2] the year, kept within minyear..maxyear; chkStart stays
     * 0 until OK accepts a year; chkmonth 0, 1 or 2 chooses the date-bar mapping; stopyear caps
     * the day index; harChart indexes arrHarmo.
     */

    /**
     * Indexed as [chkAxStar][day index]; sumpusGraph values are multiplied by 100 to become dial
     * progress, and sumpusGraphCal values by 3600 to pass to sp2Zodiac.
     */
    /**
     * StarFont[11][0] is swapped between "e" and "o" together with planetg[11] and starColor[11].
     */

/**
 * Registers all listeners; getWheel is called last, once every handler is in place.
 */
private void blindButtonClick() {
    //checkbox
    checkTransNeptune.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chkTransNeptune = checkTransNeptune.isChecked() ? 1 : 0;
            // Without trans-Neptune the count is countMonth + 10, with it countMonth + 18; for
            // example a selected month (countMonth 1) gives 11 or 19.
            activeStar = chkTransNeptune == 0 ? countMonth+10 : countMonth+18;
            // The same three-field swap appears in the month spinner listener, and both copies
            // must stay identical so planetg, StarFont and starColor agree at index 11.
            if (countMonth == 1 && chkTransNeptune == 0) {
                planetg[11] = 1;
                StarFont[11][0] = "e";
                starColor[11] = starColorB[22];
            }
            else {
                planetg[11] = 40;
                StarFont[11][0] = "o";
                starColor[11] = starColorB[14];
            }
            // A redraw happens only after OK has produced data; resetting the date bar to 0 also
            // runs its listener.
            if(chkStart==1) {
                setSumpusGraphAll();
                seekBarDate.setProgress(0);
                imgStarChart[4].setVisibility(View.INVISIBLE);
            }
            else
                Snackbar.make(fragment_1, "Click OK and wait for result", Snackbar.LENGTH_SHORT).show();
        }
    });

        for(int i=0; i<=1; i++) {
            // Each listener needs its own final copy of the loop index; j 0 means step down and 1
            // means step up.
            final int j = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(j==0) {
                        dtime[2]--;
                        // The year 1582 is skipped, and the clamps below keep the result within
                        // minyear..maxyear, so stepping down from 1583 stays at 1583.
                        if(dtime[2]==1582)
                            dtime[2]=1581;
                    }
                    else{
                        dtime[2]++;
                        if(dtime[2]==1582)
                            dtime[2]=1583;
                    }
                    if(dtime[2]>maxyear)
                        dtime[2]=maxyear;
                    if(dtime[2]<minyear)
                        dtime[2]=minyear;
                    // Only the text box and dtime[2] change here; nothing is recomputed until OK
                    // parses the box again.
                    editYear.setText(String.valueOf(dtime[2]));
                }
            });
    }
        for(int i=0; i<=3; i++) {
            final int c = i;
            radioAngle[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the dial image is redrawn; the date graph is left unchanged.
                    chkAngle = c;
                    PlotDial(imgStarChart[3]);
                }
            });
        }
        aSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // position indexes arrHarmo; data are recomputed only when a single month is
                    // selected (countMonth > 0), and chkStart is not checked here.
                    harChart = position;
                    if(countMonth>0) {
                        getSumpusHarmonic(0,21);
                        getSumpusHarmonic(3, 21);
                        PlotDial(imgStarChart[3]);
                        PlotBackgroundChart(2);
                        setSumpusGraphAll();
                    }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectMonth = position;
                // Position 0 means the whole year and resets the month to 1; any other position is
                // stored directly as the month number.
                if(position>0) {
                    countMonth = 1;
                    dtime[1] = selectMonth;
                }
                else {
                    countMonth = 0;
                    dtime[1] = 1;
                }
                if (countMonth == 1 && chkTransNeptune == 0) {
                    planetg[11] = 1;
                    StarFont[11][0] = "e";
                    starColor[11] = starColorB[22];
                }
                else {
                    planetg[11] = 40;
                    StarFont[11][0] = "o";
                    starColor[11] = starColorB[14];
                }
                // activeStar must be recomputed after countMonth changes, because it is derived
                // from it.
                activeStar = chkTransNeptune == 0 ? countMonth+10 : countMonth+18;
                if (chkStart == 1) {
                    getSumpusHarmonic(0,21);
                    getSumpusHarmonic(3, 21);
                    PlotDial(imgStarChart[3]);
                    PlotBackgroundChart(2);
                    setSumpusGraphAll();
                    seekBarDate.setProgress(0);
                    imgStarChart[4].setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        for(int i=0; i <=2; i++) {
            final int mth = i;
            radioMonth[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a period clears the month and harmonic choices, so the period
                    // mapping in the date listener takes effect instead of the month mapping.
                    mSpinner.setSelection(0);
                    aSpinner.setSelection(0);
                    harChart = 0;
                    selectMonth = 0;
                    countMonth = 0;
                    dtime[1] = 1;
                    chkmonth = mth;
                    if(chkmonth==1) {
                        // The second half-year starts at leafyear + 182; with leafyear 0 this
                        // gives 182, and with leafyear 1 it gives 183.
                        halfyear = leafyear + 181+1;
                    }
                    else {
                        halfyear = 0;
                    }
                    // The harmonic data are rebuilt even before OK; only the drawing waits for
                    // chkStart.
                    getSumpusHarmonic(0,21);
                    getSumpusHarmonic(3, 21);
                    activeStar = chkTransNeptune == 0 ? countMonth+10 : countMonth+18;
                    if (chkStart == 1) {
                        PlotDial(imgStarChart[3]);
                        PlotBackgroundChart(2);
                        setSumpusGraphAll();
                        seekBarDate.setProgress(0);
                        imgStarChart[4].setVisibility(View.INVISIBLE);
                    }
                    else
                        Snackbar.make(fragment_1, "Click OK and wait for result : "+ radioMonth[mth].getText().toString() , Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        for(int i = 0; i<=1;i++) {
            final int index = i;
            radioZodiac[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // chkTropical takes the radio index, 0 or 1.
                    chkTropical = index;
                    hideMyKeyboard();
                    if(chkStart==1) {
                        setSumpusGraphAll();
                        seekBarDate.setProgress(0);
                        imgStarChart[4].setVisibility(View.INVISIBLE);
                    }
                    else
                        Snackbar.make(fragment_1, "Click OK and wait for result : "+ radioZodiac[index].getText().toString(), Snackbar.LENGTH_SHORT).show();
                }
            });
        }
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous year is kept so that an empty or out-of-range entry can be written
                // back to the box and to dtime[2].
                int oldYear = dtime[2];
                if (editYear.getText().toString().length() > 0) {
                    hideMyKeyboard();
                    dtime[2] = Integer.parseInt(editYear.getText().toString());
                    if (dtime[2] < minyear || dtime[2] > maxyear) {
                        editYear.setText(String.valueOf(oldYear));
                        dtime[2] = oldYear;
                    } else {
                        // A typed 1582 is moved to 1583, matching the step buttons.
                        if(dtime[2]==1582){
                            dtime[2] = 1583;
                            editYear.setText(String.valueOf(dtime[2]));
                        }
                        // This is the only place chkStart becomes 1, which unlocks redrawing in
                        // the other listeners.
                        chkStart = 1;
                        // leafyear must be set before the recompute, because the half-year offsets
                        // and day clamps in the date listener depend on it.
                        leafyear = checkLeafYear(dtime[2]);
                        // Without a single month the harmonic falls back to the first entry of
                        // arrHarmo.
                        if(countMonth==0) {
                            aSpinner.setSelection(0);
                            harChart = 0;
                        }
                        getSumpusHarmonic(0,21);
                        getSumpusHarmonic(3, 21);
                        PlotDial(imgStarChart[3]);
                        PlotBackgroundChart(2);
                        setSumpusGraphAll();
                        seekBarDate.setProgress(0);
                        imgStarChart[4].setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    editYear.setText(String.valueOf(oldYear));
                    dtime[2] = oldYear;
                }
            }
        });
        checkHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlotBackgroundChart(2);
            }
        });
        checkRadix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkRadix.isChecked()) {
                    chkRadix = 1;
                    for(int j=0; j<=4; j++)
                        tvRadix[j].setVisibility(View.VISIBLE);
                }
                else {
                    chkRadix = 0;
                    for(int j=0; j<=4; j++)
                        tvRadix[j].setVisibility(View.INVISIBLE);
                }
                PlotBackgroundChart(2);
            }
        });
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmpshare;
                String paths;
                // With zoom open, the step buttons are hidden before capturing fragment_1, so they
                // do not appear in the image. The capture is then shown briefly in imgZoomCropZ to
                // read its drawing cache, and the visibility is restored afterwards.
                if(lyZoom.getVisibility()==View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    bmpshare = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bmpshare);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                }
                else{
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCrop.getDrawingCache();
                }
                // The timestamp from getDateTimeNow(0) gives each saved image its own name.
                String fname = "Uranian_"+getDateTimeNow(0)+".jpg";
                // On Android Q and later, the bitmap goes to the album through
                // Global.saveBitmap2Album. It is shared through a FileProvider URI, whose
                // authority string must match the provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    paths = Global.saveBitmap2Album(GraphActivity.this, bmpshare,fname);
                    if (TextUtils.isEmpty(paths)) {
                        Toast.makeText(GraphActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    } else {
                        File fnew = new File(paths);
                        fnew = new File(fnew.getAbsolutePath());
                        Global.fileScanner(fnew, GraphActivity.this);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        fnew = new File(fnew.getAbsolutePath());
                        Uri fileurl = FileProvider.getUriForFile(GraphActivity.this, "com.teltanix.uranianastrolite.provider", fnew);
                        share.putExtra(Intent.EXTRA_STREAM, fileurl);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }
                }
                else {
                    // Before Q, the JPEG is written at quality 100 into DCIM/Camera under external
                    // storage; the directories are created first.
                    paths = Environment.getExternalStorageDirectory().toString();
                    FileOutputStream fout;
                    File file = new File(paths+"/DCIM/Camera/");
                    file.mkdirs();
                        File fnew = new File(file, fname);
                        try {
                            fout = new FileOutputStream(fnew);
                            bmpshare.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                            fout.flush();
                            fout.close();
                            Global.fileScanner(fnew, GraphActivity.this);
                            final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/*");
                            File files = new File(file,fname);
                            // Below Android N a plain file URI is attached; from N onward a
                            // FileProvider URI is used instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));
                            } else {
                                Uri uri = FileProvider.getUriForFile(GraphActivity.this, "com.teltanix.uranianastrolite.provider", files);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        startActivity(Intent.createChooser(share, "Share Image Chart"));
                    }
                    catch (Exception e){
                        Toast.makeText(GraphActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    }
                }
                // Disabling the drawing caches discards the cached bitmaps, so the next share or
                // save builds a fresh capture.
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmpshare;
                // The same capture steps as in sharing, but the result is handed to
                // Global.saveBitmapFile instead of a share intent.
                if(lyZoom.getVisibility()==View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    bmpshare = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bmpshare);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                }
                else{
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCrop.getDrawingCache();
                }
                Global.saveBitmapFile(getBaseContext(), bmpshare);
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                // The crossline image comes back only if chkCrossline is 1.
                if(chkCrossline==1)
                    imgStarChart[4].setVisibility(View.VISIBLE);
            }
        });
        for(int i=0; i <=1; i++) {
            final int ip = i;
            tvSeekDate[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p = seekBarDate.getProgress();
                    // Step size is Math.round(295.16129032258067) = 295 when a month is selected,
                    // 200 for chkmonth 0 or 1, and 100 for chkmonth 2.
                    int minus = 200;
                    if(selectMonth>0)
                        minus =(int) Math.round(295.16129032258067);
                    else if(chkmonth==0 || chkmonth==1){
                        minus = 200;
                    }
                    else
                        minus = 100;
                    switch (ip) {
                        case 0:
                            p = p - minus;
                            if (p < 0)
                                p = 0;
                            break;
                        case 1:
                            p = p + minus;
                            // Clamped to 0..36600. For example, 36500 + 200 gives 36600, and the
                            // setProgress call below runs the date bar listener, which redraws
                            // everything.
                            if (p > 36600)
                                p = 36600;
                            break;
                    }
                    seekBarDate.setProgress(p);
                }
            });
        }
        for(int i=0; i <=3; i++) {
            final int im = i;
            tvSeekBarDial[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps are 900 units (a quarter degree) or 3600 units (one degree). For
                    // example, angDial 10.5 gives 37800, minus 900 gives 36900, which is 10.25
                    // degrees.
                    angDialLibda = (int) (angDial * 3600);
                    switch (im) {
                        case 0:
                            angDialLibda -= 900;
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            angDial = angDialLibda / 3600.0;
                            break;
                        case 1:
                            angDialLibda -= 3600;
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            angDial = angDialLibda / 3600.0;
                            break;
                        case 2:
                            angDialLibda += 900;
                            if (angDialLibda > 1296000)
                                angDialLibda = 1296000;
                            angDial = angDialLibda / 3600.0;
                            break;
                        case 3:
                            angDialLibda += 3600;
                            if (angDialLibda > 1296000)
                                angDialLibda = 1296000;
                            angDial = angDialLibda / 3600.0;
                            break;
                    }
                    angDialH = angDial / harmonic;

                    tvAngDial.setText(String.valueOf(angDial));
                    // A zodiac label is shown only for the base chart (harChart 0); harmonic
                    // charts leave it blank.
                    if(harChart==0)
                        tvZodi.setText(sp2Zodiac((int)(angDial*3600), 0));
                    else
                        tvZodi.setText("");
                    // The dial bar works in hundredths of a degree, so 10.25 becomes 1025.
                    seekBarDial.setProgress((int)(angDial*100));
                    // The dial image rotates opposite to the angle: 90 degrees gives a set angle
                    // of 270.
                    dSetAngle = 360 - angDial;
                    dLastAngle = dSetAngle;
                }
            });
            }



        seekBarDate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress runs in hundredths, so 36600 becomes 366 here.
                progress /= 100;
                // day index shown for the current seek position
                int day;
                if (selectMonth > 0) {
                    // Month mode: for example, progress 300 gives round(101.64) = 102. The result
                    // is capped at dofy × 4, which is 120 with the default dofy of 30, so 366
                    // gives 124 and then 120.
                    day = (int)Math.round(progress*0.33879781420765026);
                    if(day>dofy*4)
                        day = dofy*4;
                }
                else {
                    switch (chkmonth) {
                        // First half-year: the day is progress / 2, held between 1 and leafyear +
                        // 181; for example, 200 gives day 100.
                        case 0:
                            day = Math.round(progress / 2);
                            if (day <= 0)
                                day = 1;
                            if (day > leafyear + 181)
                                day = leafyear + 181;
                            break;
                        case 1:
                            // Second half-year: offset by 182 + leafyear. With leafyear 0,
                            // progress 100 gives 50 + 182 = 232, and the result is capped at
                            // stopyear.
                            day = Math.round(progress / 2) + 181 + leafyear + 1;
                            if (day < leafyear + 181 + 1)
                                day = leafyear + 181 + 1;
                            if (day > stopyear)
                                day = stopyear;
                            break;
                        case 2:
                            // Whole year: the day equals progress, held between 1 and stopyear.
                            day = progress;
                            if (day <= 0)
                                day = 1;
                            if (day > stopyear)
                                day = stopyear;
                            break;
                        default:
                            day = 0;
                            break;
                    }
                }
                spdoy[1] = day;
                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]));
                spdoy[0] = progress+260;
                // When a star is followed, the dial is moved to that star's graph value for this
                // day. This runs the dial listener, which rewrites tvAngle before it is read
                // below.
                if (chkAxStar > 0)
                    seekBarDial.setProgress ((int) (sumpusGraph[chkAxStar][spdoy[1]]*100));
                // The angle is parsed back from the label text, so it reflects whatever the dial
                // listener last wrote there.
                andoy =  libda2angle(tvAngle.getText().toString());
                tvAngDialH.setText(getDays(spdoy[1]));
                PlotCrossLine(andoy,spdoy[0],1);
                tvTransit[2].setVisibility(View.VISIBLE);
                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2), getAspectSingleR(andoy,spdoy[1],2)));
                // At the ends of the bar (progress ≤ 1 or 366) the crossline image is hidden.
                if(progress<=1 || progress==366)
                    imgStarChart[4].setVisibility(View.INVISIBLE);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress 36000 gives 360.0 degrees.
                angDial = progress / 100.0;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.valueOf(angDial));
                // The base chart shows zodiac text. A followed star with sType 1 shows its
                // calculated position. Otherwise angDialH is divided by the harmonic factor; for
                // example, harChart 1 divides by 4.
                if(harChart==0) {
                    tvAngle2.setText(sp2Zodiac((int) (angDial * 3600),7));
                    tvZodi.setText(sp2Zodiac((int) (angDial * 3600), 0));
                }
                else if(chkAxStar>0 && sType==1) {
                    tvAngle2.setText(sp2Zodiac((int) (sumpusGraphCal[chkAxStar][spdoy[1]]*3600), 7));
                    tvZodi.setText(sp2Zodiac((int)(sumpusGraphCal[chkAxStar][spdoy[1]]*3600), 0));
                }
                else{
                    tvAngle2.setText(sp2Zodiac((int)(angDialH*3600/arrHarmo[harChart]), 7));
                    tvZodi.setText("");
                }
                // tvAngle is formatted with sp2Zodiac mode 7 and then parsed by libda2angle, so
                // these two methods must stay in step.
                tvAngle.setText(sp2Zodiac((int)(angDialH*3600), 7));
                dSetAngle = 360 - angDial;
                // animate runs from the previous set angle to the new one, and then the new one
                // becomes the start of the next animation.
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
                andoy =  libda2angle(tvAngle.getText().toString());
                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]));
                tvTransit[2].setVisibility(View.VISIBLE);
                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                // The crossline is redrawn only while it is visible, so moving the dial does not
                // bring back a hidden line.
                if(imgStarChart[4].getVisibility()==View.VISIBLE)
                    PlotCrossLine(andoy, spdoy[0], 1);
                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2), getAspectSingleR(andoy,spdoy[1],2)));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // getWheel runs after every listener has been attached.
        getWheel();
    }

/*
 * Turns single-finger touches on the chart image imgStarChart[2] into dial, date and star
 * selections, depending on whether checkLock is ticked. Each touch is measured two ways. Its
 * distance from the image centre is scaled so that the half-width equals 360. Its angle is
 * measured clockwise from straight up. The distance gives a day through getDayofYear and also
 * picks a ring; the angle gives a dial rotation or a star. Results go to the seek bars, the text
 * views and PlotCrossLine, while shared fields carry state from ACTION_DOWN through ACTION_MOVE to
 * ACTION_UP.
 */
/**
 * Holds the views and the touch state that the listener installed by getWheel reads and updates
 * between events; th, starUra and the view arrays must be assigned before any touch arrives.
 */
    /**
     * Locked-mode touches are ignored while this is 0; nothing in getWheel changes it.
     */

    /**
     * mDownAngle is the finger angle at press and mLastAngle is the last wrapped dial angle.
     * mPrevAngle is the angle a drag starts from, copied from mLastAngle on release.
     */
    /**
     * andoy is the angle parsed from tvAngle by libda2angle and passed to every aspect lookup.
     * cSetAngle and cLastAngle receive the complement of a selected star's angle.
     */

    /**
     * A locked press that lands on a star stores its index in all four slots; a press on a ring
     * with no star sets only starUra[3] to 99.
     */

    /**
     * Set to 1 when any event has more than one pointer and cleared only on ACTION_DOWN, so after
     * a second finger lands the rest of that gesture skips move handling and the release only
     * reports the last position.
     */
    /**
     * Holds the star index picked on the outer ring at release, or 0; while it is non-zero, the
     * star-ring release paths skip PlotCrossLine.
     */
    /**
     * Index into starTypeFont for the tvABC label: reset to 1 on each locked release and set to 0
     * for a middle-ring release.
     */
    /**
     * spdoy[0] is twice the scaled radius, clamped to 260..625 before PlotCrossLine; spdoy[1] is
     * the getDayofYear result for the undoubled radius.
     */
    /**
     * Copy of spdoy saved on locked releases that pick no star, and copied back when a star is
     * picked.
     */

    /**
     * Only dtime[2] is read here, as the second argument to getDayOfMonth.
     */

    /**
     * Ring codes for a locked gesture: th[0] at press, th[1] at release, th[2] during a drag. 10
     * is the centre, 0 the middle ring (3 when chkTropical is 1), 1 the outer ring and 9 anything
     * else.
     */

    /**
     * The listener always returns true, so every event of a gesture keeps coming to it after
     * ACTION_DOWN.
     */
    private void getWheel(){

        imgStarChart[2].setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A second pointer sets chkFinger and returns before any geometry is computed, in
                // both modes.
                int icount=event.getPointerCount();
                if(icount>1){
                    chkFinger=1;
                    return true;
                }

                // The integer division runs before the float conversion, so an odd width of 801
                // gives a centre of 400.
                float centreX = imgStarChart[2].getWidth()/2;
                float centreY = imgStarChart[2].getHeight()/2;

                float x = event.getX();
                float y = event.getY();
                if(!checkLock.isChecked()){ //Check Lock

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            chkFinger=0;

                            tvTransit[2].setVisibility(View.INVISIBLE);
                            imgStarChart[4].setVisibility(View.INVISIBLE);

                            double idx = x - centreX;
                            // Each squared axis is truncated to int. spdoy below uses the square
                            // root of this sum directly, so it keeps the fraction that idistance
                            // drops.
                            int ipitagora = (int) Math.pow(idx, 2) + (int) Math.pow(y - centreY, 2);
                            int idistance = (int) Math.sqrt(ipitagora);

                            // dial degrees per pixel of radius
                            double perwatan=360.0/centreX;
                            // With centreX 400, perwatan is 0.9, so a touch 200 px out scales to
                            // 180 and spdoy[0] becomes 360. A touch at the image edge gives 720,
                            // which is later clamped to 625.
                            spdoy[0] = (int) (Math.sqrt(ipitagora) * perwatan * 2.0);

                            double degreeTo2 = Math.sqrt(ipitagora) * perwatan;
                            spdoy[1]= getDayofYear(degreeTo2);

                            tvAngDialH.setText(getDays(spdoy[1]));

                            // touch inside the centre circle
                            if((int)(idistance * perwatan)<90) return true;

                            // A touch right of centre gives 90, below gives 180 and left gives
                            // -90. The angle is stored only outside the centre circle, so a centre
                            // press leaves the previous mDownAngle in place.
                            mDownAngle = Math.toDegrees(Math.atan2(idx, centreY - y));
                            break;
                        case MotionEvent.ACTION_UP:

                            // A gesture that had a second finger only reports aspects for the
                            // andoy and spdoy[1] left by its last single-finger event.
                            if(chkFinger==1){

                                tvTransit[2].setVisibility(View.VISIBLE);
                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));

                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                            }else{


                                int jpitagora = (int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2);
                                int jdistance = (int) Math.sqrt(jpitagora);

                                int jdegree = (int) (jdistance * (360.0 / centreX));
                                // A release inside the centre circle resets the dial and date bars
                                // and clears the star label instead of committing a rotation.
                                if(jdegree<90){

                                    chkAxStar=0;
                                    dLastAngle=0;

                                    if(spdoy[0]>0)seekBarDial.setProgress(0);

                                    tvABC.setText("");
                                    seekBarDate.setProgress(0);
                                    imgStarChart[4].setVisibility(View.INVISIBLE);

                                    return true;}
                                // Commits the drag, so the next press-and-drag rotates on from
                                // where this one ended.
                                mPrevAngle=mLastAngle;



                                // The aspect lines below use whatever angle tvAngle shows at the
                                // moment of release.
                                andoy =libda2angle(tvAngle.getText().toString());

                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );
                                tvTransit[2].setVisibility(View.VISIBLE);

                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                            }


                            break;
                        case MotionEvent.ACTION_MOVE:

                            if(chkFinger!=1){

                                double mdx = x - centreX;
                                int pitagora = (int) Math.pow(mdx, 2) + (int) Math.pow(y - centreY, 2);
                                int distance = (int) Math.sqrt(pitagora);

                                double perDegree = 360.0 / centreX;
                                spdoy[0]= (int) (Math.sqrt(pitagora) * perDegree * 2.0);

                                double degreeTo=Math.sqrt(pitagora) * perDegree;
                                spdoy[1]= getDayofYear(degreeTo);
                                tvAngDialH.setText(getDays(spdoy[1]));

                                // Inside the centre circle the day readout still updates, but the
                                // dial angle and the bars do not.
                                if((int)(distance * perDegree)<90) return true;

                                mCurrAngle = Math.toDegrees(Math.atan2(mdx, centreY - y));
                                mStartAngle=mCurrAngle;
                                // The dial turns against the finger, relative to the press: with
                                // mPrevAngle 100, mDownAngle 90 and the finger now at 120,
                                // newAngle is 70.
                                double newAngle = mPrevAngle + mDownAngle - mCurrAngle;
                                tvAngDial.setText(Global.changeAngle(newAngle, 4, 1));

                                // The clamp runs after spdoy[1] is derived, so it bounds only the
                                // value passed to PlotCrossLine, not the day.
                                if (spdoy[0]>625)spdoy[0]=625;
                                if (spdoy[0]<260)spdoy[0]=260;
                                PlotCrossLine(andoy,spdoy[0],1);

                                tvABC.setText("");
                                // mPrevAngle stays in 0..360 and both finger angles lie in
                                // -180..180, so newAngle falls between -360 and 720, and these
                                // steps bring it into 0..360.
                                if (newAngle >= 360.0) {
                                    newAngle -= 360.0;
                                }

                                if (newAngle >= 360.0) {
                                    newAngle -= 360.0;
                                }
                                if (newAngle < 0.0) {
                                    newAngle += 360.0;
                                }

                                if (newAngle < 0.0) {
                                    newAngle += 360.0;
                                }

                                seekBarDate.setProgress(getProgress(spdoy[1]));
                                // Progress is in hundredths of a degree, so 70.5 becomes 7050.
                                seekBarDial.setProgress((int)(newAngle*100));

                                mLastAngle = newAngle;
                                mStartAngle=mCurrAngle;
                                andoy =libda2angle(tvAngle.getText().toString());

                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );
                                tvTransit[2].setVisibility(View.VISIBLE);

                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                            }


                            break;
                    }
                }else{
                    if(chkStart==0)return true;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            chkFinger=0;
                            tvTempStar.setVisibility(View.INVISIBLE);
                            tvTransit[2].setVisibility(View.INVISIBLE);

                            double idx = x - centreX;
                            int ipitagora = (int) Math.pow(idx, 2) + (int) Math.pow(y - centreY, 2);
                            int idistance = (int) Math.sqrt(ipitagora);

                            double perwatan=360.0/centreX;
                            int idegree = (int) (idistance * perwatan);
                            spdoy[0] = (int) (Math.sqrt(ipitagora) * perwatan * 2.0);

                            double degreeTo=Math.sqrt(ipitagora) * perwatan;
                            // In locked mode, a press updates the day readout only in the 130..312
                            // band between the middle and outer rings.
                            if(idegree>=130&&idegree<=312){

                                spdoy[1]= getDayofYear(degreeTo);
                                tvAngDialH.setText(getDays(spdoy[1]));
                            }

                            // ring touched: 10 centre, 0 middle ring, 1 outer ring, 9 other
                            if(idegree<80){
                                th[0]=10;
                            }else if(idegree>90&&idegree<130){
                                th[0]=0;
                            }else if((idegree>=313)&&(idegree<350)){
                                th[0]=1;
                            }else{
                                // This also catches 80..90, 130..312 and 350 or more, none of
                                // which lies on a ring.
                                th[0]=9;
                            }

                            if(th[0]==9){

                                tvTempStar.setVisibility(View.INVISIBLE);

                            }else if(th[0]<=1){
                                if(th[0]==0&&chkTropical==1)th[0]=3; //jika sidhereal dan diset tropical


                                mCurrAngle = Math.toDegrees(Math.atan2(idx, centreY - y));
                                // Turns the clockwise-from-top angle into a counter-clockwise one.
                                // A touch on the right gives 360 - 90 = 270; a touch on the left
                                // gives 450, which % 360 turns into 90.
                                double newStar = (360.0 - mCurrAngle) % 360;
                                // getAxisSingle returns 99 when no star matches. The preview glyph
                                // comes from StarFont column 0 for the outer ring and column 2
                                // otherwise.
                                int starIndex = getAxisSingle(newStar, th[0]);
                                if(starIndex!=99){
                                    tvTempStar.setVisibility(View.VISIBLE);

                                    if(th[0]==1){
                                        tvTempStar.setText(StarFont[starIndex][0]);
                                    }else {
                                        tvTempStar.setText(StarFont[starIndex][2]);
                                    }
                                }else{
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }

                                if(starIndex!=99){
                                    // A found star also resets pointType and countType; a miss
                                    // marks only starUra[3].
                                    starUra[0] = starIndex; starUra[1] = starIndex; starUra[2] = starIndex;
                                    starUra[3] = starIndex; pointType=0; countType=0;}else  starUra[3] = 99;

                            }
                            break;
                        case MotionEvent.ACTION_UP:

                            tvTempStar.setVisibility(View.INVISIBLE);
                            // After a two-finger gesture, the last single-finger date is reported
                            // and saved to spdoyT.
                            if(chkFinger==1){
                                tvTransit[2].setVisibility(View.VISIBLE);
                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvAngDialH.setText(getDays(spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                if(spdoy[0]>0) PlotCrossLine(andoy,spdoy[0],1);

                                spdoyT[0]= spdoy[0];
                                spdoyT[1]= spdoy[1];
                            }else{

                                double jdx = x - centreX;
                                int jpitagora = (int) Math.pow(jdx, 2) + (int) Math.pow(y - centreY, 2);
                                int jdistance = (int) Math.sqrt(jpitagora);

                                double perDegree2=360.0/centreX;
                                int jdegree = (int) (jdistance * perDegree2);

                                spdoy[0] = (int) (Math.sqrt(jpitagora) * perDegree2 * 2.0);

                                double degreeTo2;
                                degreeTo2 = Math.sqrt(jpitagora) * perDegree2;
                                spdoy[1]= getDayofYear(degreeTo2);

                                tvAngDialH.setText(getDays(spdoy[1]));

                                andoy =libda2angle(tvAngle.getText().toString());
                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );

                                // Every single-finger locked release draws the clamped cross line
                                // before the ring decides what else happens.
                                if (spdoy[0]>625)spdoy[0]=625;
                                if (spdoy[0]<260)spdoy[0]=260;
                                PlotCrossLine(andoy,spdoy[0],1);


                                // sType stays 1 for every ring except the middle one.
                                sType=1;

                                // Uses the same bands as the press, stored separately in th[1] so
                                // the press and release rings can be compared.
                                if(jdegree<80){
                                    th[1]=10;
                                }else if(jdegree>90&&jdegree<130){
                                    th[1]=0;
                                    sType=0;
                                }else if((jdegree>=313)&&(jdegree<350)){
                                    th[1]=1;
                                    sType=1;
                                }else if((jdegree>=350)){
                                    th[1]=9;


                                }else{
                                    th[1]=9;
                                }

                                /*region Middle*/
                                if(th[1]==10){

                                    // A centre release gives the same reset as the centre release
                                    // in unlocked mode.
                                    chkAxStar=0;
                                    dLastAngle=0;

                                    if(spdoy[0]>0)seekBarDial.setProgress(0);

                                    tvABC.setText("");
                                    seekBarDate.setProgress(0);
                                    imgStarChart[4].setVisibility(View.INVISIBLE);

                                }else if(th[1]==9){  /*region Normal*/

                                    // A release outside any ring reports aspects for the released
                                    // date and saves it as the date to restore after a star pick.
                                    tvTransit[2].setVisibility(View.VISIBLE);
                                    tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                    tvAngDialH.setText(getDays(spdoy[1]));
                                    tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                    if(spdoy[0]>0)PlotCrossLine(andoy,spdoy[0],1);


                                    // In this branch, jdegree of 330 or more can only mean 350 or
                                    // more, because 313..349 is ring 1.
                                    if(jdegree>=330) imgStarChart[4].setVisibility(View.INVISIBLE);

                                    spdoyT[0]= spdoy[0];
                                    spdoyT[1]= spdoy[1];

                                } else if(((th[0]== th[1])||th[0]==9)&&th[1]<9){


                                        // This branch runs only when the release ring is 0 or 1
                                        // and either equals the press ring or the press was off
                                        // every ring. The tropical remap to 3 happens after that
                                        // comparison.
                                        if(th[1]==0&&chkTropical==1)th[1]=3;

                                        mCurrAngle = Math.toDegrees(Math.atan2(jdx, centreY - y));
                                        double newStar = (360.0 - mCurrAngle) % 360;
                                        int starIndex = getAxisSingle(newStar, th[1]);

                                        // With no star at the release point, this acts like a
                                        // plain date release, but it skips the cross line while an
                                        // outer-ring star is held in chkAxStar.
                                        if(starIndex==99){

                                            tvTransit[2].setVisibility(View.VISIBLE);
                                            tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                            tvAngDialH.setText(getDays(spdoy[1]));
                                            tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                            if(spdoy[0]>0&&chkAxStar==0)PlotCrossLine(andoy,spdoy[0],1);

                                            if((spdoy[1]<=1)||(spdoy[1]==366))imgStarChart[4].setVisibility(View.INVISIBLE);

                                            spdoyT[0]= spdoy[0];
                                            spdoyT[1]= spdoy[1];

                                        }else{

                                            // The star's chart angle comes from sumpusOngsaHarmo
                                            // at the ring's column; angChartH divides it by
                                            // harmonic.
                                            angChart=sumpusOngsaHarmo[starIndex][th[1]];
                                            angChartH=angChart/harmonic;
                                            angDial=angChart;

                                            if(th[1]==1){
                                                // Only an outer-ring star is kept in chkAxStar; a
                                                // middle-ring star clears it.
                                                chkAxStar=starIndex;
                                                imgStarChart[4].setVisibility(View.INVISIBLE);
                                            } else chkAxStar=0;

                                                // A star at 120.0 gives dial progress 12000 and
                                                // cSetAngle 240.0.
                                                seekBarDial.setProgress((int)( angChart*100));
                                                cSetAngle=360.0-angChart;
                                                cLastAngle=cSetAngle;
                                                tvAngDial.setText(String.format("%.2f", angChart));

                                            // tvAngle is written before andoy is read back from it
                                            // below, so the aspect lookups use the selected star's
                                            // position.
                                            tvAngle.setText(sp2Zodiac(sumpusStar[starIndex][th[1]],7));
                                            // tvZodi shows the plain zodiac text only when
                                            // harChart is 0.
                                            if(harChart==0){
                                                tvZodi.setText(sp2Zodiac(sumpusStar[starIndex][th[1]],0));

                                            }else{
                                                tvZodi.setText("");}

                                            if(th[1]==1){
                                                // The label joins the star glyph from the ring's
                                                // StarFont column, the starTypeFont entry for sType,
                                                // and a fixed trailing character.
                                                tvABC.setText(StarFont[starIndex][0]+ starTypeFont[sType]+String.valueOf(Character.toChars(35)));
                                            }else{
                                                tvABC.setText(StarFont[starIndex][2]+ starTypeFont[sType]+String.valueOf(Character.toChars(35)));
                                            }


                                            // Restores the date saved by the last release that
                                            // picked no star, so picking a star does not move the
                                            // date to the star's radius.
                                            spdoy[0] = spdoyT[0];
                                            spdoy[1] = spdoyT[1];
                                            andoy =libda2angle(tvAngle.getText().toString());
                                            tvAngDialH.setText(getDays(spdoy[1]));
                                            tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]));

                                            tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                            if(spdoy[0]>0&&chkAxStar==0)PlotCrossLine(andoy,spdoy[0],1);

                                            if((spdoy[1]<=1)||(spdoy[1]==366))imgStarChart[4].setVisibility(View.INVISIBLE);
                                            spdoyT[0]= spdoy[0];
                                            spdoyT[1]= spdoy[1];

                                        }


                                }



                            }

                            break;

                        case MotionEvent.ACTION_MOVE:


                            // A locked drag tracks the date continuously and previews the star
                            // under the finger, but selects nothing; selection happens only on
                            // release.
                            if(chkFinger!=1){
                                double mdx = x - centreX;
                                int pitagora = (int) Math.pow(mdx, 2) + (int) Math.pow(y - centreY, 2);
                                int distance = (int) Math.sqrt(pitagora);
                                double perDegree = 360.0 / centreX;
                                int degree = (int) (distance * perDegree);

                                spdoy[0] = (int) (Math.sqrt(pitagora) * perDegree * 2.0);

                                double mdegreeTo=Math.sqrt(pitagora) * perDegree;
                                spdoy[1]= getDayofYear(mdegreeTo);

                                // seekBarDate follows the unclamped day; the 260..625 clamp below
                                // affects only the cross line.
                                seekBarDate.setProgress(getProgress(spdoy[1]));
                                tvAngDialH.setText(getDays(spdoy[1]));
                                andoy =libda2angle(tvAngle.getText().toString());
                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );
                                tvTransit[2].setVisibility(View.VISIBLE);

                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                                if (spdoy[0]>625)spdoy[0]=625;
                                if (spdoy[0]<260)spdoy[0]=260;
                                PlotCrossLine(andoy,spdoy[0],1);

                                if((spdoy[1]<=1)||(spdoy[1]==366))imgStarChart[4].setVisibility(View.INVISIBLE);

                                // The ring code goes into th[2]; the outer ring and 350 or more
                                // also hide imgStarChart[4].
                                if(degree<80){
                                    th[2]=10;
                                }else if(degree>90&&degree<130){
                                    th[2]=0;
                                }else if((degree>=313)&&(degree<350)){
                                    th[2]=1;
                                    imgStarChart[4].setVisibility(View.INVISIBLE);
                                }else if(degree>=350){
                                    th[2]=9;
                                    imgStarChart[4].setVisibility(View.INVISIBLE);
                                }else{
                                    th[2]=9;
                                }

                                if(th[2]==9){

                                    tvTempStar.setVisibility(View.INVISIBLE);

                                }else if(th[2]<=1){
                                    // Uses the same tropical remap and glyph preview as the press,
                                    // without recording starUra.
                                    if(th[2]==0&&chkTropical==1)th[2]=3;

                                    mCurrAngle = Math.toDegrees(Math.atan2(mdx, centreY - y));
                                    double newStar = (360.0 - mCurrAngle) % 360;
                                    int starIndex = getAxisSingle(newStar, th[2]);
                                    if(starIndex!=99){
                                        tvTempStar.setVisibility(View.VISIBLE);

                                        if(th[2]==1){
                                            tvTempStar.setText(StarFont[starIndex][0]);
                                        }else {
                                            tvTempStar.setText(StarFont[starIndex][2]);
                                        }
                                    }else{
                                        tvTempStar.setVisibility(View.INVISIBLE);
                                    }

                                }



                            }


                            break;
                    }
                }


                // Returning true for every action keeps the whole gesture routed to this listener.
                return true;
            }
        });

    }

/*
 * Builds time-series graphs of body longitudes computed with SwissEph, covering half a year or a
 * full year at daily steps, or one month at six-hour steps, and converts between sample indices,
 * seek-bar progress and dial angles. setSumpusGraphAll chooses the month or year path. That path
 * fills sumpusGraph and sumpusGraphCal through getSumpusGraph and stores end and start positions
 * in arc-seconds in sumpusStar. get2Dial then resets the dial and labels. The mode fields
 * chkmonth, selectMonth, countMonth and harChart, together with dtime, leafyear, halfyear,
 * stopyear and activeStar, are shared by every method and must agree with each other.
 * createDialChart sizes the views, and the Plot methods render into a fresh bitmap each time.
 */
    /**
     * Harmonic factors indexed by harChart; 360 divided by each factor gives the dial sizes
     * get2Dial prints, e.g. harChart 1 gives factor 4 and a 90° dial, and harChart 0 leaves
     * longitudes unreduced.
     */
    /**
     * Holds day, month (1-based), year, hour, minute and second, in the order calJulianDay reads
     * them.
     */
    /**
     * Body numbers passed to swe_calc_ut for indices 1 to activeStar; getSumpusGraph never reads
     * index 0.
     */

    /**
     * Each call allocates a new bitmap, so earlier drawings are discarded. The star layer is drawn
     * only after a graph has been built, which sets chkStart to 1. The cross line is drawn once
     * while imgStarChart[4] is visible and that view is then hidden.
     */
    private void PlotStarAndDialTmp(ImageView imvSet, int chkAx, int ns) {
        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        float angDial = (float) (dLastAngle * 100) / 100;
        Canvas canvasSet = new Canvas(blankBitmap);
        Paint paintSet = new Paint();
        paintSet.setTypeface(astromono);
        int ity = imgh, itx = imgw;
        // A stroke as wide as the bitmap is tall, drawn along the middle row, paints the whole
        // bitmap white before anything else is layered on.
        paintSet.setStrokeWidth(ity);
        paintSet.setStyle(Paint.Style.FILL);
        paintSet.setColor(Color.rgb(255, 255, 255));
        canvasSet.drawLine(0, ity / 2, itx, ity / 2, paintSet);
        canvasSet.rotate(0, radx, rady);
        paintSet.setTypeface(astromono);
        PlotBackgroundChartSub(canvasSet, paintSet);
        if (chkStart == 1) PlotStarChartSub(canvasSet, paintSet, 1, ns);
        if (imgStarChart[4].getVisibility() == View.VISIBLE) {
            PlotCrossLineSub(canvasSet, paintSet, andoy, spdoy[0], 1);
            imgStarChart[4].setVisibility(View.INVISIBLE);
        }
        PlotDialHarmonic(canvasSet, paintSet, angDial - 360);
        animateChart(imgStarChart[0], 0, 270, 0);
        imvSet.setImageBitmap(blankBitmap);
    }

    private void PlotBackgroundChart(int itype) {
        int ity = imgh;
        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(imgw, ity, Bitmap.Config.ARGB_8888);
        imgStarChart[itype].setMaxHeight(imgStarChart[itype].getWidth());
        Canvas canvasSet = new Canvas(blankBitmap);
        Paint paintSet = new Paint();
        paintSet.setTypeface(astromono2);
        PlotBackgroundChartSub(canvasSet, paintSet);
        imgStarChart[itype].setImageBitmap(blankBitmap);
    }

    /**
     * In month mode alongDate counts quarter days, e.g. 9 gives day floor(9/4)+1 = 3 and 9 % 4 = 1
     * gives 06:00. An index past the month's last day, e.g. 120 with dofy 30 giving day 31, is
     * shown as day 30 at 24:00. In other modes the date comes from the calendar day of year in
     * aYear.
     */
    private String getDayOfMonth(int alongDate, int aYear) {
        String strDate;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, aYear);
        c.set(Calendar.DAY_OF_YEAR, alongDate);
        int aMonth = c.get(Calendar.MONTH);
        if (countMonth == 1) {
            aMonth = dtime[1];
            int aDay = Global.floor(alongDate / 4.0) + 1;
            String aTime = "";
            switch (alongDate % 4) {
                case 0:
                    aTime = "00:00";
                    break;
                case 1:
                    aTime = "06:00";
                    break;
                case 2:
                    aTime = "12:00";
                    break;
                case 3:
                    aTime = "18:00";
                    break;
            }
            if (aDay > dofy) {
                aDay = dofy;
                aTime = "24:00";
            }
            // tmpDayOfMonth carries the same date as the return value with seconds added.
            tmpDayOfMonth = String.format("%02d/%02d/%04d %s:00", aDay, aMonth, aYear, aTime);
            strDate = String.format("%02d/%02d/%04d %s", aDay, aMonth, aYear, aTime);
        } else {
            // Calendar months are zero-based, while the printed month is one-based.
            ++aMonth;
            tmpDayOfMonth = String.format("%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH), aMonth, aYear);
            strDate = String.format("%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH), aMonth, aYear);
        }
        return strDate;
    }

    /**
     * Month mode converts the quarter-day index to a day number, capped at dofy, the same way
     * getDayOfMonth does.
     */
    private String getDays(int iday) {
        String strDate;
        if (countMonth == 1) {
            iday = Global.floor(iday / 4.0) + 1;
            if (iday > dofy) iday = dofy;
        }
        strDate = iday + " Days";
        return strDate;
    }

    /**
     * Maps a sample index to seek-bar progress with integer arithmetic. In month mode the 124
     * quarter-day steps are stretched to 366, e.g. 62 gives 183 and then 18300. For the second
     * half-year the index less 182 + leafyear, which the date bar's listener adds back, is used.
     */
    private int getProgress(int proxloc) {
        if (selectMonth > 0) {
            proxloc = (366 * proxloc) / 124;
            return proxloc * 100;
        } else if (chkmonth == 0) {
            return proxloc * 200;
        } else if (chkmonth == 1) {
            proxloc = (proxloc - leafyear - 182);
            return proxloc * 200;
        } else if (chkmonth == 2) {
            return proxloc * 100;
        } else return 0;
    }

    /**
     * Inverse of the dial position: turns an angle into a sample index for the current mode. In
     * month mode the angle is offset by 132 and scaled, e.g. 232 gives round(68.89) = 69, clamped
     * to 0 through dofy*4. In year modes, out-of-range results are clamped to the first index or
     * one past the last.
     */
    private int getDayofYear(double angTurn) {
        int ii = 0;
        if (selectMonth > 0) {
            ii = (int) Math.round((angTurn - 132.0) * 0.6888889);
            if (ii < 0) ii = 0;
            if (ii > (dofy * 4)) ii = dofy * 4;
        } else if (chkmonth == 0) {
            ii = (int) Math.round(angTurn - 130.0);
            if (ii < 0) ii = 1;
            if (ii > (leafyear + 181)) ii = leafyear + 181;
        } else if (chkmonth == 1) {
            // For the second half the index starts just after the first half's last index,
            // leafyear + 181.
            ii = (int) Math.round(angTurn - 132.0 + 181 + leafyear + 1);
            if (ii < (leafyear + 181 + 1)) ii = leafyear + 181 + 1;
            if (ii > stopyear) ii = stopyear + 1;
        } else if (chkmonth == 2) {
            ii = (int) Math.round((angTurn - 130) * 2);
            if (ii < 0) ii = 1;
            if (ii > stopyear) ii = stopyear + 1;
        }
        return ii;
    }

    private void setSumpusGraphAll() {
        chkAxStar = 0;
        if (selectMonth > 0) setSumpusGraphMonth();
        else setSumpusGraph();
    }

    /**
     * Samples one position per whole day from the base Julian day of dtime. The day index doubles
     * as the column, so sumpusGraph needs at least stopyear + 2 columns and activeStar + 1 rows.
     */
    private void setSumpusGraph() {
        int ii, jj;
        double stmp, dJDay;
        double[] angSumpus = new double[activeStar];
        dJDay = calJulianDay(dtime, timezone1, 1);
        if (chkmonth == 0) {
            for (jj = 0; jj <= leafyear + 181; jj++) {
                stmp = jj;
                angSumpus = getSumpusGraph(sw, dJDay + stmp);
                for (ii = 1; ii <= activeStar; ii++) {
                    sumpusGraph[ii][jj] = angSumpus[ii];
                    sumpusGraphCal[ii][jj] = angSumpus[ii];
                }
            }
            for (ii = 1; ii <= activeStar; ii++) {
                // Column 1 holds the last sampled longitude and column 2 the first, both truncated
                // to whole arc-seconds.
                sumpusStar[ii][1] = (int) (sumpusGraph[ii][leafyear + 181] * 3600);
                sumpusStar[ii][2] = (int) (sumpusGraph[ii][0] * 3600);
            }
        } else if (chkmonth == 1) {
            for (jj = halfyear; jj <= stopyear + 1; jj++) {
                stmp = jj;
                angSumpus = getSumpusGraph(sw, dJDay + stmp);
                for (ii = 1; ii <= activeStar; ii++) {
                    sumpusGraph[ii][jj] = angSumpus[ii];
                    sumpusGraphCal[ii][jj] = angSumpus[ii];
                }
            }
            for (ii = 1; ii <= activeStar; ii++) {
                sumpusStar[ii][1] = (int) (sumpusGraph[ii][stopyear] * 3600);
                sumpusStar[ii][2] = (int) (sumpusGraph[ii][halfyear] * 3600);
            }
        } else if (chkmonth == 2) {
            for (jj = 0; jj <= stopyear + 1; jj++) {
                stmp = jj;
                angSumpus = getSumpusGraph(sw, dJDay + stmp);
                for (ii = 1; ii <= activeStar; ii++) {
                    sumpusGraph[ii][jj] = angSumpus[ii];
                    sumpusGraphCal[ii][jj] = angSumpus[ii];
                }
            }
            for (ii = 1; ii <= activeStar; ii++) {
                sumpusStar[ii][1] = (int) (sumpusGraph[ii][stopyear] * 3600);
                sumpusStar[ii][2] = (int) (sumpusGraph[ii][0] * 3600);
            }
        }
        // Marks the graph as built, which lets PlotStarAndDialTmp draw the star layer.
        chkStart = 1;
        getSumpusHarmonic(1, activeStar);
        getSumpusHarmonic(2, activeStar);
        get2Dial(1);
    }

    /**
     * Samples 125 points a quarter day apart, indices 0 to 124, which covers the longest month.
     * dofy is recalculated here before it is used as the last index.
     */
    private void setSumpusGraphMonth() {
        int ii, jj, aMonth, aYear;
        double stmp, dJDay;
        double[] angSumpus = new double[activeStar];
        dJDay = calJulianDay(dtime, timezone1, 1);
        aMonth = dtime[1];
        aYear = dtime[2];
        dofy = dayOfMonth(aMonth, aYear);
        for (jj = 0; jj <= 124; ++jj) {
            stmp = 0.25 * jj;
            angSumpus = getSumpusGraph(sw, dJDay + stmp);
            for (ii = 1; ii <= activeStar; ii++) {
                sumpusGraphCal[ii][jj] = angSumpus[ii];
                // Reduces the longitude to the harmonic dial and stretches it back to a full
                // circle. With factor 4, 100° becomes 360000″, then mod 324000 gives 36000″, then
                // ×4 gives 144000″, which is 40°. sumpusGraphCal keeps the raw longitude.
                sumpusGraph[ii][jj] = ((angSumpus[ii] * 3600) % (1296000 / arrHarmo[harChart])) * arrHarmo[harChart] / 3600;
            }
        }
        for (ii = 1; ii <= activeStar; ii++) {
            // Index dofy*4 is midnight at the end of the month's last day, e.g. 120 for a 30-day
            // month.
            sumpusStar[ii][1] = (int) (sumpusGraph[ii][dofy * 4] * 3600);
            sumpusStar[ii][2] = (int) (sumpusGraph[ii][0] * 3600);
        }
        chkStart = 1;
        getSumpusHarmonic(1, activeStar);
        getSumpusHarmonic(2, activeStar);
        get2Dial(1);
    }

    /**
     * Resets dLastAngle and the seek bar to zero, then sets the title from the zodiac type and the
     * period shown.
     */
    private void get2Dial(int ns) {
        String tStr = "";
        PlotStarChart(1, ns);
        dLastAngle = 0;
        seekBarDial.setProgress(0);
        tvABC.setText("");
        if (chkTropical == 0) tStr = "Tropical Zodiac ";
        else tStr = "Sideral Zodiac ";
        if (selectMonth > 0) {
            tStr += String.format(" %02d/%04d", dtime[1], dtime[2]);
        } else {
            if (chkmonth == 0) {
                tStr += String.valueOf(dtime[2]) + " 1-6";
            } else if (chkmonth == 1) {
                tStr += String.valueOf(dtime[2]) + " 7-12";
            } else if (chkmonth == 2) {
                tStr += String.valueOf(dtime[2]);
            }
        }
        tvTransit[0].setText(tStr);
        imgStarChart[4].setVisibility(View.INVISIBLE);
        tvOutput.setText("");
        // The dial size label is shown only in month counting mode with a harmonic other than
        // factor 1.
        if ((countMonth > 0) && (harChart > 0)) {
            tvDialSize.setVisibility(View.VISIBLE);
            switch (harChart) {
                case 1:
                    tvDialSize.setText("90°" + " " + "Dial");
                    break;
                case 2:
                    tvDialSize.setText("45°" + " " + "Dial");
                    break;
                case 3:
                    tvDialSize.setText("22.5°" + " " + "Dial");
                    break;
                case 4:
                    tvDialSize.setText("120°" + " " + "Dial");
                    break;
                case 5:
                    tvDialSize.setText("30°" + " " + "Dial");
                    break;
            }
        } else {
            tvDialSize.setVisibility(View.INVISIBLE);
            tvDialSize.setText("");
        }
    }

    /**
     * Returns an array of length activeStar + 1 with index 0 unused. Each entry is olat[0], the
     * longitude in degrees from swe_calc_ut, sidereal when chkTropical is 1. serr is not
     * inspected.
     */
    private double[] getSumpusGraph(SwissEph swe, double dJulDay) {
        double[] angSumpus = new double[activeStar + 1];
        double[] olat = new double[6];
        StringBuffer serr = new StringBuffer();
        int epheflag = 0;
        if (chkTropical == 1) epheflag = SwissEph.SEFLG_SIDEREAL;
        for (int ii = 1; ii <= activeStar; ii++) {
            swe.swe_calc_ut(dJulDay, planetg[ii], epheflag, olat, serr);
            angSumpus[ii] = olat[0];
        }
        return angSumpus;
    }

    /**
     * Reads text such as "12:30" as degrees and minutes, giving 12.5. The text must contain a
     * colon, and the part after it must be an integer.
     */
    private double libda2angle(String libChar) {
        String[] degree;
        degree = libChar.split(":");
        return (Double.parseDouble(degree[0])) + (Integer.parseInt(degree[1]) / 60.0);
    }

    /**
     * Converts the local date and time in dtime to a Julian day in UT by subtracting the zone
     * offset in days, e.g. dGMT 7 subtracts 0.2917. It also replaces the field sd.
     */
    private double calJulianDay(int[] dtime, double dGMT, int chk) {
        double dhr, dJDay;
        int syyyy, smm, sdd;
        syyyy = dtime[2]; //year
        smm = dtime[1]; //month
        sdd = dtime[0]; //day
        dhr = dtime[3] + dtime[4] / 60.0 + dtime[5] / 3600.0;
        sd = new SweDate(syyyy, smm, sdd, dhr);
        dJDay = sd.getJulDay();
        dJDay -= (dGMT / 24);
        return dJDay;
    }

    /**
     * Sizes the dial views from the screen. With 1080×2340 pixels, larMax is 23400/1080 - 1 = 20
     * and the timeline height is 108*20 + 27 = 2187.
     */
    private void createDialChart (TouchImageView3 timeline, ImageView circleBack, ImageView circle, ImageView[] StarChart) {
        int imgNeo, imgNeo2;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int picw = metrics.widthPixels;
        int pich = metrics.heightPixels;
        int larMax = pich * 10 / picw - 1;
        LinearLayout.LayoutParams layParam1 = new LinearLayout.LayoutParams(picw, picw/10* larMax + (int) (picw * 0.025));
        timeline.setLayoutParams(layParam1);
        circle.setLayoutParams(layParam1);
        // Taller screens give a larger square chart: below a height-to-width ratio of 1.34 it uses
        // 82.5% of the width, below 1.41 it uses 87.5%, and otherwise the full width.
        if ((double) pich / picw < 1.34) imgNeo = (int) (picw * 0.825);
        else if ((double) pich / picw < 1.41) imgNeo = (int) (picw * 0.875);
        else imgNeo = picw;
        LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(imgNeo, imgNeo);
        StarChart[4].setLayoutParams(layParam2);
        imgNeo2 = imgNeo / 12;
        int oneSpace = imgNeo / 26;
        int bigSpace = imgNeo / 28;
        layParam2 = new LinearLayout.LayoutParams(imgNeo, imgNeo);
        for (int ii = 0; ii < 4; ii++)
            StarChart[ii].setLayoutParams(layParam2);
        layParam2 = new LinearLayout.LayoutParams(metrics.widthPixels, imgNeo);
        circleBack.setLayoutParams(layParam2);
        // Overlay views are stacked upward from the chart's bottom edge in steps of oneSpace,
        // which is 1/26 of the chart size.
        tvDialSize.setY(imgNeo - oneSpace * 2);
        lyABCAngle.setY(imgNeo - oneSpace);
        tvAngDial.setY(imgNeo);
        tvAngDialH.setY(imgNeo - oneSpace);
        tvAngLibda.setY(imgNeo - oneSpace * 2);
        btnPlot.setY(imgNeo - imgNeo2 * 2);
        tvTempStar.setY(imgNeo - oneSpace * 3);
        tvGeoType.setY(imgNeo - oneSpace);
    }

/*
 * Draws the layers of a circular chart onto bitmaps and shows them in the ImageViews held in
 * imgStarChart. Each Plot method makes a fresh bitmap in the shared blankBitmap field, hands a
 * Canvas and a Paint with the astromono2 typeface to its Sub method, then sets that bitmap on one
 * ImageView. The Sub methods read shared fields for their geometry and options: the centre
 * radx/rady, the ring radii in cirs, the text nudge in ajx, the checkboxes, and the harChart,
 * countMonth, selectMonth and chkmonth mode flags. PlotBackgroundChartSub picks its rings, spokes
 * and labels from those flags, then overlays the planet symbols and harmonic markers when
 * checkRadix is ticked.
 */
    /**
     * One ImageView per chart layer; the cross-line layer always goes to index 4, and
     * PlotStarChart writes to whatever index it is given.
     */

    /**
     * Column selector for the position tables: used directly as the house-cusp column and
     * multiplied by 3 for the planet tables.
     */
    /**
     * Chooses the month-ring layout when selectMonth is 0: 0 draws months 1 to 6, 1 draws months 7
     * to 12, 2 draws the whole year at one pixel per day.
     */

    /**
     * Harmonic dial layout 1 to 5; it applies only while countMonth is also above zero.
     */

    /**
     * Month lengths indexed 1 to 12, with a 0 at index 0 so that a running sum over arrDay[i-1]
     * starts at zero.
     */

    // [i][2] short name (symbol)
    // ongsa position 0 - 360 degree
    // Ongsa dial plate harmonic   0 - 360 degree
    // house cusps

    /**
     * One paint colour per planet row; it needs at least 22 entries because rows 0 to 21 are
     * drawn.
     */

    /**
     * Holds the most recently created bitmap and is replaced on every Plot call, so only the
     * newest layer is referenced here.
     */

    /**
     * cirs holds ring radii used as drawing bases (cirs[0] planet ring, cirs[1] zero circle,
     * cirs[2] inner month ring, cirs[3] outer spoke ring, cirs[4] house ring), and ajx[0] nudges
     * text so it sits centred on a point.
     */

    /**
     * Draws either a harmonic dial (tick marks and spokes) or the zodiac, house and month rings.
     * It then draws the planet layer over them whenever checkRadix is ticked.
     */
    private void PlotBackgroundChartSub(Canvas canvas, Paint mPaint)    //********   สำหรับรูปภาพ Background เท่านั้น *************
    {
        // The harmonic dial applies only when both countMonth and harChart are positive; any other
        // combination falls through to the zodiac layout.
        if(countMonth>0 && harChart>0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(radx, rady, (cirs[3])+2,  mPaint);		//3 circle

            // Every spoke runs from cirs[3]+4+2*leafyear outward to cirs[2], so it starts 2 px
            // outside the circle drawn at cirs[3]+2+2*leafyear. A harChart value outside 1 to 5
            // leaves only the outer circle.
            switch (harChart) {
                // Nine spokes 40 degrees apart, with every third spoke (0, 120, 240) drawn darker.
                case 1:
                    for (float i = 0; i < 9; i++) {		//9
                        if(i%3==0) {
                            mPaint.setColor(Color.GRAY);
                        }
                        else {
                            mPaint.setColor(Color.LTGRAY);
                        }

                        canvas.drawLine(	getX(i * 40,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 40, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 40, 	cirs[2]),
                                getY(i * 40, 	cirs[2]),
                                mPaint);
                    }
                    // 89 ticks every 4 degrees point inward from cirs[3]+2; every fifth tick
                    // (every 20 degrees) is 40 px long and the rest are 15 px.
                    for (float i = 1; i < 90; i++) {		//90
                        mPaint.setColor(Color.GRAY);
                        if(i%5==0)
                            canvas.drawLine(getX(i*4,	cirs[3]+2), 	getY(i*4, 	cirs[3]+2),
                                    getX(i*4,	cirs[3]+2-40),  getY(i*4, 	cirs[3]+2-40), 		mPaint);
                        else
                            canvas.drawLine(getX(i*4,	cirs[3]+2), 	getY(i*4, 	cirs[3]+2),
                                    getX(i*4,	cirs[3]+2-15),  getY(i*4, 	cirs[3]+2-15), 		mPaint);
                    }
                    break;
                // Same nine 40-degree spokes, but darker on alternate ones. The ticks are 8
                // degrees apart, and every fifth one (every 40 degrees) is long.
                case 2:
                    for (float i = 0; i < 9; i++) {		//9
                        if(i%2==0) {
                            mPaint.setColor(Color.GRAY);
                        }
                        else {
                            mPaint.setColor(Color.LTGRAY);
                        }

                        canvas.drawLine(	getX(i * 40,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 40, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 40, 	cirs[2]),
                                getY(i * 40, 	cirs[2]),
                                mPaint);
                    }
                    for (float i = 1; i < 45; i++) {

                        mPaint.setColor(Color.GRAY);
                        if(i%5==0) {
                            canvas.drawLine(getX(i*8, cirs[3]+2), 	getY(i*8, 	cirs[3]+2),
                                    getX(i*8, cirs[3]+2-40), getY(i*8, 	cirs[3]+2-40), 		mPaint);
                        }
                        else{
                            canvas.drawLine(getX(i*8, cirs[3]+2), 	getY(i*8, 	cirs[3]+2),			// But line length 15
                                    getX(i*8, cirs[3]+2-15), getY(i*8, 	cirs[3]+2-15), 		mPaint);
                        }
                    }
                    break;
                // 23 evenly coloured spokes every 16 degrees, from 0 to 352 degrees, with no tick
                // marks.
                case 3:

                    mPaint.setColor(Color.LTGRAY);
                    for (float i = 0; i <= 22; i++) {
                        canvas.drawLine(	getX(i * 16,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 16, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 16, 	cirs[2]),
                                getY(i * 16, 	cirs[2]),
                                mPaint);
                    }
                    break;
                // Twelve spokes every 30 degrees, darker at 0, 90, 180 and 270. Then 119 ticks
                // every 3 degrees, with a long tick every 15 degrees.
                case 4:
                    for (float i = 0; i < 12; i++) {		//12
                        if(i%3==0) {
                            mPaint.setColor(Color.GRAY);
                        }
                        else {
                            mPaint.setColor(Color.LTGRAY);
                        }
                        canvas.drawLine(	getX(i * 30,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 30, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 30, 	cirs[2]),
                                getY(i * 30, 	cirs[2]),
                                mPaint);
                    }

                    for (float i = 1; i < 120; i++) {		//120
                        mPaint.setColor(Color.GRAY);
                        if(i%5==0)
                            canvas.drawLine(getX(i*3,	cirs[3]+2), 	getY(i*3, 	cirs[3]+2),
                                    getX(i*3,	cirs[3]+2-40),  getY(i*3, 	cirs[3]+2-40), 		mPaint);
                        else
                            canvas.drawLine(getX(i*3,	cirs[3]+2), 	getY(i*3, 	cirs[3]+2),
                                    getX(i*3,	cirs[3]+2-15),  getY(i*3, 	cirs[3]+2-15), 		mPaint);
                    }
                    break;
                // Thirty spokes every 12 degrees, darker at 0, 120 and 240; this layout has no
                // ticks.
                case 5:
                    for (float i = 0; i < 30; i++) {		//30
                        if(i%10==0)
                            mPaint.setColor(Color.GRAY);
                        else
                            mPaint.setColor(Color.LTGRAY);
                        canvas.drawLine(	getX(i * 12,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 12, 	2+ (cirs[3])+2+(leafyear*2)),

                                getX(i * 12, 	cirs[2]),
                                getY(i * 12, 	cirs[2]),
                                mPaint);
                    }
                    break;

            }
        }
        else {
            // Zodiac layout. The dial panel lyDial is hidden only when the radix and house options
            // are both on.
            drawZodiacArc(canvas, mPaint, cirs[3] + 40, 76, 1);
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            if (checkHouse.isChecked() && checkRadix.isChecked())
                lyDial.setVisibility(View.INVISIBLE);
            else
                lyDial.setVisibility(View.VISIBLE);

            if(checkRadix.isChecked()) {
                // Reached only from the zodiac branch, so this condition holds here and the zero
                // circle with its 12 sign spokes is drawn whenever radix is ticked.
                if (countMonth <= 0 || harChart<=0){
                    drawZodiacArc(canvas, mPaint, cirs[1] + 25, 50, 0);

                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.LTGRAY);

                    for (float i = 0; i < 12; i++) {
                        canvas.drawLine(	getX(i * 30,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 30, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 30, 	cirs[1]-0),
                                getY(i * 30, 	cirs[1]-0),
                                mPaint);
                    }

                    mPaint.setColor(Color.GRAY);
                    canvas.drawCircle(radx, rady, cirs[1] + 0,  mPaint);		// 0 circle
                }

                // Houses need countMonth and harChart to be exactly 0, so negative values draw the
                // zodiac but no houses. sumpusHouseOngsa is read at rows 1 to 13, so it needs at
                // least 14 rows.
                if (checkHouse.isChecked() && countMonth==0 && harChart==0) {    // house cusps and house numbers

                    canvas.drawCircle(radx, rady, (cirs[4]-0),  mPaint);

                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setTextSize(28);
                    mPaint.setStrokeWidth(3);
                    double u;
                    for (int i = 1; i <= 12; i++) {
                            Global.Canvas_Draw_Line(canvas,mPaint, 		sumpusHouseOngsa[i][chkTropical],		(cirs[4]	- 0),		sumpusHouseOngsa[i][chkTropical],		2+ (cirs[3])+2+(leafyear*2));

                            // middle of the house, wrapping past 360
                            if (sumpusHouseOngsa[i+1][chkTropical]<sumpusHouseOngsa[i][chkTropical])
                                u=sumpusHouseOngsa[i][chkTropical]+((sumpusHouseOngsa[i+1][chkTropical]+360-sumpusHouseOngsa[i][chkTropical])/2);
                            else
                                u=sumpusHouseOngsa[i][chkTropical]+((sumpusHouseOngsa[i+1][chkTropical]-sumpusHouseOngsa[i][chkTropical])/2);
                            // Worked wrap example: a cusp at 350 followed by one at 20 gives u =
                            // 350 + (20+360-350)/2 = 365, i.e. 5 degrees past zero. The offset of
                            // -18 for houses 10 to 12 makes room for the wider two-digit label.
                            if(i==1)
                                Global.Canvas_Draw_Text(canvas, mPaint, String.valueOf(i), u, (cirs[4]	+ 25 ), -10, 10);
                        else if(i>=10)
                            Global.Canvas_Draw_Text(canvas, mPaint, String.valueOf(i), u, (cirs[4]	+ 25 ),-18,	10);
                        else
                            Global.Canvas_Draw_Text(canvas, mPaint, String.valueOf(i), u, (cirs[4]	+ 25 ),-8,	10);
                    }
                }
            }

            else{                                         // check box not check
                // With radix off, only the 12 sign spokes are drawn, using the light grey paint
                // already set above, out to cirs[2] rather than cirs[1].
                for (float i = 0; i < 12; i++) {		//12
                    canvas.drawLine(	getX(i * 30,	2+ (cirs[3])+2+(leafyear*2)),
                            getY(i * 30, 	2+ (cirs[3])+2+(leafyear*2)),

                            getX(i * 30, 	cirs[2]),
                            getY(i * 30, 	cirs[2]),
                            mPaint);
                }

            }
        }

        // Month-count mode draws seven rings 58 px apart from cirs[2] to cirs[2]+348, alternating
        // grey and light grey.
        if(selectMonth>0){
            mPaint.setTextSize(32);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.GRAY);
            // The radii 117 and 230 put these two labels next to the second and fourth rings,
            // which sit at 116 and 232.
            canvas.drawText("11", getX(1.5, cirs[2] + 117) -ajx[0], 	getY(1.5, cirs[2] + 117) + ajx[0], mPaint);
            canvas.drawText("21", getX(1.25, cirs[2] + 230) -ajx[0], 	getY(1.25, cirs[2] + 230) + ajx[0], mPaint);

            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);

            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i <= 6; i++) {
                float c1=58;
                float c2=i*c1;
                if(i%2==0)		mPaint.setColor(Color.GRAY);
                else			mPaint.setColor(Color.LTGRAY);
                canvas.drawCircle(radx, rady, (cirs[2]+c2),  mPaint);
            }
        }
        else {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            // Without selectMonth, the ring layout comes from chkmonth; any value other than 0, 1
            // or 2 leaves just this circle.
            canvas.drawCircle(radx, rady, (cirs[3])+2+(leafyear*2),  mPaint);		// 3
            switch (chkmonth) {
                // Labels 1 to 6 sit at 358 degrees, 60 px apart starting at cirs[2]+30, roughly in
                // the middle of each month band.
                case 0:
                    mPaint.setTextSize(38);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.GRAY);
                    for (int i = 1; i <= 6; i++)
                        canvas.drawText(String.valueOf(i), getX(358, cirs[2] + 30 + ((i - 1) * (60))) - ajx[0]+5, getY(358, cirs[2] + 30 + ((i - 1) * (60))) + ajx[0], mPaint);

                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.STROKE);

                    int c = 0;
                    for (int i = 1; i <= 6; i++) {
                        // Rings sit 2 px per day after the start of the half year, computed as
                        // 60*days/30 in integer arithmetic. For example, i=1 gives c=0 (ring at
                        // cirs[2]), i=2 gives 1860/30=62, and i=3 gives (1860+1680)/30=118.
                        c = c + (60 * arrDay[i - 1]);
                        if(i%3==1)  mPaint.setColor(Color.GRAY);
                        else mPaint.setColor(Color.LTGRAY);

                        // Rings 1 and 4 are drawn darker.
                        canvas.drawCircle(radx, rady, (cirs[2] + (c / 30)),  mPaint);
                    }
                    break;

                // Labels 7 to 12. The two-digit labels shift 5 px the other way so they stay
                // centred.
                case 1:

                    mPaint.setTextSize(38);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.GRAY);
                    for (int i = 7; i <= 12; i++)
                        if(i>=10)
                            canvas.drawText(String.valueOf(i), getX(358, cirs[2] + 30 + ((i - 7) * (60))) - ajx[0]-5, getY(358, cirs[2] + 30 + ((i - 7) * (60))) + ajx[0], mPaint);
                        else
                            canvas.drawText(String.valueOf(i), getX(358, cirs[2] + 30 + ((i - 7) * (60))) - ajx[0]+5, getY(358, cirs[2] + 30 + ((i - 7) * (60))) + ajx[0], mPaint);

                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.STROKE);

                    // The base ring is drawn separately here because the loop below starts its sum
                    // at arrDay[7]. It takes whatever colour the label drawing left on the paint.
                    canvas.drawCircle(radx, rady, (cirs[2]),  mPaint);

                    c = 0;
                    for (int i = 1; i < 6; i++) {
                        // Ring i lies twice the sum of arrDay[7] through arrDay[i+6] out from
                        // 1 July, which is 2 px inside cirs[2], where the trail starts at halfyear
                        // (2 July); for i=1 that is 2*31-2=60 px.
                        c = c + (60 * arrDay[i+6]);
                        if(i%3==0)  mPaint.setColor(Color.GRAY);
                        else mPaint.setColor(Color.LTGRAY);

                        canvas.drawCircle(radx, rady, (cirs[2] - 2 +  (c/30)),  mPaint);
                    }
                    break;

                // Whole-year layout at 1 px per day, with labels 1, 4, 7 and 10 placed at radii
                // 20, 110, 200 and 290.
                case 2:
                    mPaint.setTextSize(24);
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText("1", getX(356.5, cirs[2] + 20) -ajx[0], 	getY(356.5, cirs[2] + 20) + ajx[0], mPaint);
                    canvas.drawText("4", getX(357, cirs[2] + 20 +90) -ajx[0], 	getY(357, cirs[2] + 20 +90) + ajx[0], mPaint);
                    canvas.drawText("7", getX(357.5, cirs[2] + 20 +180) -ajx[0], getY(357.5, cirs[2] + 20 +180) + ajx[0], mPaint);

                    canvas.drawText("10", getX(358.5, cirs[2] + 20 +270) -ajx[0], getY(358.5, cirs[2] + 20 +270) + ajx[0], mPaint);

                    mPaint.setStyle(Paint.Style.STROKE);

                    c = 0;
                    for (int i = 1; i <= 12; i++) {
                        // For example, after i=4 the sum is 0+31+28+31=90, so the fourth ring sits
                        // 90 px out. The darker rings are months 1, 4, 7 and 10.
                        c = c + ((arrDay[i - 1]));
                        if(i%3==1)  mPaint.setColor(Color.GRAY);
                        else mPaint.setColor(Color.LTGRAY);
                        canvas.drawCircle(radx, rady, (cirs[2] +  c),  mPaint);
                    }
                    break;

            }
        }

    // planet symbols and their harmonic markers
    if(checkRadix.isChecked()) {

        // Planet tables hold groups of three columns per system, so chkTropical 0 reads column 0
        // and chkTropical 1 reads column 3.
        int k=chkTropical*3;
        mPaint.setTextSize(30);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        for (int i = 0; i <= 21; i++) {
                mPaint.setColor(starColorB[i]);

            // The symbol is drawn 25 px inside the planet ring, shifted 12 px left and down so the
            // glyph centres on its angle.
            canvas.drawText(StarFont[i][2], getX(sumpusOngsaPosition[i][0+k], cirs[0] -25) -12, 	getY(sumpusOngsaPosition[i][0+k], cirs[0] -25) + 12, mPaint);

            // A connector runs from the harmonic angle on the planet ring to the planet's own
            // angle 15 px inside it.
            canvas.drawLine(getX(sumpusOngsaHarmo[i][0+k], 	cirs[0]),                          	getY(sumpusOngsaHarmo[i][0+k], cirs[0]),
                    getX(sumpusOngsaPosition[i][0+k], 	cirs[0]-15),                        getY(sumpusOngsaPosition[i][0+k], 	cirs[0]-15), mPaint);
        }

        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);

        // Row 0 gets a symbol and a connector but no dashed ray, because this loop starts at 1.
        for (int i = 1; i <= 21; i++) {
            mPaint.setColor(starColorB[i]);
            // Each ray has 21 dashes, each 12 px long with an 8 px gap, from cirs[0] out to
            // cirs[0]+412.
            for (int j = 0; j <= (20); j++) {  // dashed line, 20 pixel per step
                canvas.drawLine(getX(sumpusOngsaHarmo[i][0+k],			                        	cirs[0]+(j*20)),                      	getY(sumpusOngsaHarmo[i][0+k], 		                        	cirs[0]+(j*20)),
                        getX(sumpusOngsaHarmo[i][0+k], 			                        	cirs[0]+(j*20)+(12)),      	getY(sumpusOngsaHarmo[i][0+k], 	                        	cirs[0]+(j*20)+(12)), mPaint);
            }

        }
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(radx, rady, cirs[0], mPaint);

    }
    }

    /**
     * Draws a cursor onto a square imgw by imgw bitmap and shows it on layer 4. Each call replaces
     * the previous cursor image.
     */
    private void PlotCrossLine(double deg, int radius,int type)
    {
        if (blankBitmap != null)  blankBitmap = null;

        // The bitmap is square on imgw, while PlotStarChart uses imgw by imgh, so this layer
        // assumes a square chart area.
        blankBitmap = Bitmap.createBitmap(imgw, imgw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);

        Paint mPaint = new Paint();
        mPaint.setTypeface(astromono2);

        PlotCrossLineSub(canvas, mPaint, deg, radius,type);
        imgStarChart[4].setImageBitmap(blankBitmap);  // cross line
        imgStarChart[4].setVisibility(View.VISIBLE);
    }

    /**
     * With type 1, an orange ring marks the whole radius. Every call then marks the point at angle
     * deg on radius+4 with a 23 px half-transparent red circle (alpha 150 of 255).
     */
    private void PlotCrossLineSub(Canvas canvas, Paint mPaint, double deg, int radius,int type)
    {
        mPaint.setStyle(Paint.Style.STROKE);
        if(type==1) {
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.rgb(255,153,0));       //orange
            canvas.drawCircle(radx, rady, radius + 4, mPaint);
        }

        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.argb(150,255, 0, 0));   //alpha,r,g,b

        canvas.drawCircle(		    getX(deg+0, radius+4),             getY(deg+0,	radius+4),                       23,	mPaint );
    }

    //'************************************ Chart Part

    private void PlotStarChart( int select,int calTrop)
    {
        if (blankBitmap != null) blankBitmap = null;

        // The bitmap is made at full imgw by imgh, so all drawing by PlotStarChartSub must fit
        // those bounds; select must be a valid index into imgStarChart.
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        // Caps the view's height at its current width to keep the chart from growing taller than
        // it is wide.
        imgStarChart[select].setMaxHeight(imgStarChart[select].getWidth());

        Canvas canvas = new Canvas(blankBitmap);

        Paint mPaint = new Paint();
        mPaint.setTypeface(astromono2);

        // calTrop is passed through unchanged, so which table columns are used is left to
        // PlotStarChartSub.
        PlotStarChartSub(canvas, mPaint, select,calTrop);
        imgStarChart[select].setImageBitmap(blankBitmap);
    }

/*
 * Draws an astrology dial and a spiral graph of daily planet positions onto bitmaps, and builds
 * text lists of the planets that sit at, or in aspect to, an angle picked on the dial. Positions
 * live in the shared sumpus tables, indexed by star and then by column or day, either as integer
 * arcseconds or as degrees (arcseconds / 3600). getSumpusHarmonic fills one column of the harmonic
 * and position tables, and PlotStarChartSub later reads columns 1 and 2, so those columns must be
 * filled first. PlotDial makes a fresh bitmap and hands the drawing to PlotDialHarmonic, so the
 * radius arrays, the centre and the image size must be set before any drawing. The mode fields
 * harChart, countMonth, chkmonth, selectMonth and chkAngle decide what every method draws or
 * matches.
 */
    /**
     * When 0, both aspect lookups return an empty string at once.
     */
    /**
     * In getAspectSingle, 0 shows each matching planet's own position in parentheses, and any
     * other value shows its signed distance from the aspect point.
     */

    /**
     * Picks the graph span when selectMonth is 0: 0 is the first 182 days at 2 px per day, 1 is
     * halfyear to stopyear at 2 px, and 2 is the whole year at 1 px.
     */
    /**
     * Any value above 0 takes precedence over chkmonth and draws the month graph instead.
     */
    /**
     * Above 0 together with harChart above 0, this turns on harmonic month mode. In that mode
     * columns 1 and 2 keep raw positions, the orb widens to the harmonic number, and red marker
     * lines appear on the dial.
     */
    // first day plotted in the half-year graph
    // last day plotted in the year graph
    // extra day allowed on a leap year
    // dial lines: 0 = 45 degrees, 1 = 45 and 22.5 degrees, 2 = 30 degrees, other = none
    /**
     * The month graph draws dofy * 4 segments, 120 with the default of 30, so sumpusGraph rows
     * need at least dofy * 4 + 1 entries.
     */
    // index into arrHarmo, 0 = original chart
    /**
     * Each value divides the 360 degree circle in getSumpusHarmonic; in harmonic month mode it is
     * also the orb in degrees and the angle of the red dial markers.
     */
    /**
     * Entry 1 is placed between the angle text and the planet list in getAspectSingle.
     */

    /**
     * Highest star index, inclusive, for every loop over the star tables.
     */
    /**
     * Radii and offsets that place rings and glyphs around the centre radx, rady.
     */

    /**
     * sumpusGraph[star][day] holds the degrees traced by the graph and compared in
     * getAspectSingle360; sumpusGraphCal holds the degrees that are printed and used for aspects.
     */

    /**
     * Integer arcsecond tables indexed [star][column]; sumpusOngsaHarmo and sumpusOngsaPosition
     * below hold the same values divided by 3600.
     */

    /**
     * Draws the planet glyphs on the outer ring from column 1, then the inner ring glyphs from
     * column 2, then one trail per planet through sumpusGraph. Each trail's radius grows with the
     * day index, so the graph spirals outward from cirs[2]. Glyphs sit at the rearranged positions
     * in sumpusOngsaPosition, while a short grey tick marks each exact harmonic position from
     * sumpusOngsaHarmo, joined to the glyph by a connector. Colours and widths stay set on the
     * shared Paint afterwards.
     */
    private void PlotStarChartSub(Canvas canvas, Paint mPaint, int sday, int stm) {
        int i, j;
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setStrokeWidth(3);    //PLOT HARMONIC
        mPaint.setTextSize(56);
        for (i = 0; i <= activeStar; i++) {
            mPaint.setColor(starColor[i]);
            canvas.drawText(StarFont[i][0], getX(sumpusOngsaPosition[i][1], starpos[1] + 5) - ajx[1],
                    getY(sumpusOngsaPosition[i][1], starpos[1] + 5) + ajx[1], mPaint); // planet sign on the harmonic ring

            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(getX(sumpusOngsaHarmo[i][1], starpos[1] - 35), getY(sumpusOngsaHarmo[i][1], starpos[1] - 35),    // START HARMONIC line
                    getX(sumpusOngsaHarmo[i][1], starpos[1] - 45), getY(sumpusOngsaHarmo[i][1], starpos[1] - 45), mPaint);

            // Star 0 gets a connector that ends 5 px further in than the others.
            if (i == 0) {
                canvas.drawLine(getX(sumpusOngsaHarmo[i][1], starpos[1] - 35), getY(sumpusOngsaHarmo[i][1], starpos[1] - 35),    // END HARMONIC line
                        getX(sumpusOngsaPosition[i][1], starpos[1] - 25), getY(sumpusOngsaPosition[i][1], starpos[1] - 25), mPaint);
            } else {
                canvas.drawLine(getX(sumpusOngsaHarmo[i][1], starpos[1] - 35), getY(sumpusOngsaHarmo[i][1], starpos[1] - 35),    // END HARMONIC line
                        getX(sumpusOngsaPosition[i][1], starpos[1] - 20), getY(sumpusOngsaPosition[i][1], starpos[1] - 20), mPaint);
            }
        }

        mPaint.setTextSize(32);             // PLANET SIGN
        // This ring starts at star 1, so star 0 has no glyph here.
        for (i = 1; i <= activeStar; i++) {
            mPaint.setColor(starColor[i]);
            canvas.drawText(StarFont[i][0],
                    getX(sumpusOngsaPosition[i][2], cirs[2] - 28) - ajx[0],
                    getY(sumpusOngsaPosition[i][2], cirs[2] - 28) + ajx[0], mPaint);

            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(getX(sumpusOngsaHarmo[i][2], cirs[2]),
                    getY(sumpusOngsaHarmo[i][2], cirs[2]),
                    getX(sumpusOngsaPosition[i][2], cirs[2] - 15),
                    getY(sumpusOngsaPosition[i][2], cirs[2] - 15), mPaint);
        }
        mPaint.setStrokeWidth(3);                   //    CHART, PLOT
        if (selectMonth > 0) {
            for (i = 1; i <= activeStar; i++) {     // on harmonic charts the last star is not plotted
                if (!((harChart > 0) && (i == activeStar))) {
                    mPaint.setColor(starColor[i]);
                    // Each segment joins day j - 1 to day j, and the radius rises 2.925 px per
                    // day, so with dofy at 30 the 120 segments reach about 351 px beyond cirs[2] -
                    // 1.
                    for (j = 1; j <= dofy * 4; j++) {
                        canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] - 1 + (2.925 * (j - 1))),//Linear
                                getY(sumpusGraph[i][j - 1], cirs[2] - 1 + (2.925 * (j - 1))),
                                getX(sumpusGraph[i][j], cirs[2] - 1 + (2.925 * j)),
                                getY(sumpusGraph[i][j], cirs[2] - 1 + (2.925 * j)), mPaint);
                    }
                }
            }

        } else if (chkmonth == 0) {
            for (i = 1; i <= activeStar; i++) {
                mPaint.setColor(starColor[i]);
                // Covers days 0 to 181, or 0 to 182 when leafyear is 1, at 2 px per day, giving a
                // spiral 362 or 364 px deep.
                for (j = 1; j <= 181 + leafyear; j++) {
                    canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - 1))),
                            getY(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - 1))),
                            getX(sumpusGraph[i][j], cirs[2] + (2 * j)),
                            getY(sumpusGraph[i][j], cirs[2] + (2 * j)), mPaint);
                }
            }
        } else if (chkmonth == 1) {
            for (i = 1; i <= activeStar; i++) {
                mPaint.setColor(starColor[i]);
                // The radius is measured from halfyear, so the first plotted day always starts at
                // cirs[2]. With halfyear 182 and stopyear 364, the trail is 364 px deep.
                for (j = halfyear + 1; j <= stopyear; j++) {
                    canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - halfyear - 1))),///'graph
                            getY(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - halfyear - 1))),
                            getX(sumpusGraph[i][j], cirs[2] + (2 * (j - halfyear))),
                            getY(sumpusGraph[i][j], cirs[2] + (2 * (j - halfyear))), mPaint);
                }
            }

        } else if (chkmonth == 2) {
            for (i = 1; i <= activeStar; i++) {
                mPaint.setColor(starColor[i]);
                // At 1 px per day, the whole year (stopyear 364) keeps the trail 364 px deep, the
                // same depth as the half-year spans.
                for (j = 1; j <= stopyear; j++) {
                    canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] + (j - 1)),
                            getY(sumpusGraph[i][j - 1], cirs[2] + (j - 1)),
                            getX(sumpusGraph[i][j], cirs[2] + (j)),
                            getY(sumpusGraph[i][j], cirs[2] + (j)), mPaint);
                }
            }
        }
    }

    /**
     * A ring of radius r drawn with stroke w - 2, with boundary ticks spanning the full ring width
     * and a thin circle on its inner edge. For example, r = 300 and w = 42 give a 40 px stroke
     * covering radii 280 to 320, ticks from 280 to 320, and the inner circle at 280.
     */
    private void drawZodiacArc(Canvas canvas, Paint mPaint, float r, float w, int t) { //draw colored sign arcs and, if t == 1, the sign names
        int ei, j;
        double degree;

        // The box circumscribes the circle of radius r around the dial centre, which is what
        // drawArc needs.
        RectF tagetBox = new RectF();
        tagetBox.set(radx - r, rady - r, radx + r, rady + r);

        mPaint.setStrokeWidth(w - 2);

        mPaint.setStyle(Paint.Style.STROKE);
        for (ei = 0; ei <= 11; ei++) {
            mPaint.setColor(zodiacColor[ei]);
            // drawArc angles start at the 3 o'clock position and run clockwise, so sign ei spans
            // ei * 30 to ei * 30 + 30; zodiacColor needs 12 entries.
            canvas.drawArc(tagetBox, (ei * 30) + 0 - 0, 30, false, mPaint);
        }

        mPaint.setStrokeWidth(2);        //      ZODIAC EDGE MARK
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(200, 200, 200));

        for (ei = 0; ei < 12; ei++) {
            degree = 0 + (ei * 30);
            canvas.drawLine(getX(degree, r - ((w - 2) / 2)), getY(degree, r - ((w - 2) / 2)),
                    getX(degree, r + ((w - 2) / 2)), getY(degree, r + ((w - 2) / 2)), mPaint);
        }

        if (t == 1) {
            mPaint.setTextSize(44);
            mPaint.setFakeBoldText(false);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setStyle(Paint.Style.STROKE);

            for (j = 0; j <= 11; j++) {
                // Each glyph is centred 15 degrees into its sign and 18 px inside the ring radius;
                // ZodiacFont needs 12 rows.
                Global.PlotRotationFont(canvas,
                        mPaint,
                        44,
                        0 + (j * 30) + 15,
                        2.5f,
                        r - 18,
                        ZodiacFont[j][0]);
            }
        }

        mPaint.setColor(Color.rgb(200, 200, 200)); //border arc
        mPaint.setStrokeWidth(1);
        // The paint is still in stroke style here, so this draws an outline, and its width and
        // colour stay on the shared Paint for the caller.
        canvas.drawCircle(radx, rady, r - ((w - 2) / 2), mPaint);      //inner circle
    }

    /**
     * Builds a new ARGB_8888 bitmap of imgw by imgh on every call, draws the unrotated dial into
     * it and shows it in chartScreen. imgw and imgh must both be above 0, or createBitmap throws.
     */
    private void PlotDial(ImageView chartScreen) {

        if (blankBitmap != null) {
            blankBitmap = null;
        }

        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);

        // getWidth returns 0 before the view has been laid out, which would cap the height at 0.
        chartScreen.setMaxHeight(chartScreen.getWidth()); // keep the dial square

        Canvas canvas = new Canvas(blankBitmap);
        Paint mPaint = new Paint();

        // Passing 0 skips the canvas rotation.
        PlotDialHarmonic(canvas, mPaint, 0f);

        chartScreen.setImageBitmap(blankBitmap);
    }

    /**
     * Draws the dial: a small centre circle, black spokes every 90 degrees, then either the red
     * harmonic markers or the guide lines picked by chkAngle, and finally a red glyph at 0
     * degrees. A non-zero rot turns the canvas about the dial centre. The matrix is not restored
     * here, so everything drawn later on the same canvas is rotated too.
     */
    private void PlotDialHarmonic(Canvas canvas, Paint mPaint, float rot) {//PLOT DIAL
        if (rot != 0) {
            canvas.rotate(rot, radx, rady);
        }

        RectF tagetBox = new RectF();// for draw oval

        tagetBox.set(radx - scl[3] + scale[4], rady - scl[3] + scale[4], radx + scl[3] - scale[4], rady + scl[3] - scale[4]);

        mPaint.setTypeface(astromono2);
        mPaint.setStrokeWidth(1);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(28);

        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(radx, rady, 25, mPaint);            //** center

        mPaint.setColor(Color.rgb(200, 200, 200)); //border arc
        mPaint.setColor(Color.BLACK);

        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        int i;
        // Spokes run from just outside cirs[3] in to the centre at 0, 90, 180 and 270 degrees.
        for (i = 0; i < 4; i += 1) {
            canvas.drawLine(getX((i * 90), cirs[3] + 2), getY((i * 90), cirs[3] + 2), radx, rady, mPaint); //Dial Cycles cirs[3] = scl[3]
        }

        // ' for draw aspect plot line
        if (countMonth > 0 && harChart > 0) {
            // In harmonic month mode, two red lines at plus and minus the harmonic number in
            // degrees mark about the orb that getAspectSingle360 uses. For harChart 1 they sit at
            // 4 and 356 degrees, running from just outside cirs[3] in to cirs[2].
            mPaint.setColor(Color.RED);
            canvas.drawLine(getX(arrHarmo[harChart], cirs[3] + 2), getY(arrHarmo[harChart], cirs[3] + 2), getX(arrHarmo[harChart], cirs[2]), getY(arrHarmo[harChart], cirs[2]), mPaint); //Dial Cycles cirs[3] = scl[3]
            canvas.drawLine(getX((360 - arrHarmo[harChart]), cirs[3] + 2), getY((360 - arrHarmo[harChart]), cirs[3] + 2), getX((360 - arrHarmo[harChart]), cirs[2]), getY((360 - arrHarmo[harChart]), cirs[2]), mPaint); //Dial Cycles cirs[3] = scl[3]
        } else {
            switch (chkAngle) {
                case 0:
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.argb(200, 0, 150, 255));
                    for (i = 0; i < 4; i += 1) {
                        canvas.drawLine(getX((45 + (i * 90)), cirs[3] + 2), getY((45 + (i * 90)), cirs[3] + 2), radx, rady, mPaint);
                    }
                    mPaint.setColor(Color.BLUE);
                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.FILL);
                    // 45 + i * 90 for i from 1 to 4 gives 135, 225, 315 and 405, and 405 is the
                    // same point as 45.
                    for (i = 1; i <= 4; i += 1) {
                        canvas.drawCircle(getX((45 + (i * 90)), cirs[3] - 2), getY((45 + (i * 90)), cirs[3] - 2), 6, mPaint);
                    }
                    break;

                case 1:
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.argb(200, 0, 150, 255));
                    for (i = 0; i < 4; i += 1) {
                        canvas.drawLine(getX((45 + (i * 90)), cirs[3] + 2), getY((45 + (i * 90)), cirs[3] + 2), radx, rady, mPaint);
                    }
                    mPaint.setColor(Color.argb(200, 255, 180, 120));
                    // 22.5 + i * 45 for i from 1 to 8 covers the eight odd multiples of 22.5, from
                    // 67.5 round to 382.5, and 382.5 is the same point as 22.5.
                    for (i = 1; i <= 8; i += 1) {
                        canvas.drawLine(getX((22.5 + (i * 45)), cirs[3] + 2), getY((22.5 + (i * 45)), cirs[3] + 2), radx, rady, mPaint);
                    }
                    mPaint.setColor(Color.BLUE); // Draw Circle Big
                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.FILL);
                    for (i = 1; i <= 4; i += 1) {
                        canvas.drawCircle(getX((45 + (i * 90)), cirs[3] - 2), getY((45 + (i * 90)), cirs[3] - 2), 6, mPaint);
                    }
                    mPaint.setColor(Color.rgb(100, 100, 100));
                    mPaint.setStrokeWidth(1);
                    mPaint.setStyle(Paint.Style.FILL);
                    for (i = 1; i <= 8; i += 1) {
                        canvas.drawCircle(getX((22.5 + (i * 45)), cirs[3] - 2), getY((22.5 + (i * 45)), cirs[3] - 2), 6, mPaint);
                    }
                    break;
                case 2:
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.argb(200, 0, 150, 255));
                    for (i = 0; i < 12; i++) {
                        // Skipping multiples of 90 leaves eight lines at 30, 60, 120 and so on,
                        // because the quarter spokes were already drawn above.
                        if ((i * 30) % 90 != 0) {
                            canvas.drawLine(getX((30 * i), cirs[3] + 2), getY((30 * i), cirs[3] + 2), radx, rady, mPaint);
                        }
                    }
                    mPaint.setColor(Color.argb(220, 0, 150, 255));
                    mPaint.setStyle(Paint.Style.FILL);
                    for (i = 0; i < 12; i++) {
                        if ((i * 30) % 90 != 0) {
                            canvas.drawCircle(getX(30 * i, cirs[3] - 2), getY(30 * i, cirs[3] - 2), 6, mPaint);
                        }
                    }
                    break;
            }
        }

        mPaint.setTypeface(astromono2);
        mPaint.setColor(Color.rgb(200, 0, 0));
        mPaint.setTextSize(45);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        // The x uses radius starpos[6] while the y uses starpos[6] + 35, and the -22 shifts the
        // text left of that point.
        canvas.drawText("$", getX(0, starpos[6]) - 22, getY(0, starpos[6] + 35), mPaint);     // "$" glyph of the astromono2 font at 0 degrees

    }

    /**
     * Fills the given column of the harmonic tables for stars 0 to lastStar. It then gets a
     * rearranged list of positions from setStarPosition and stores each one in sumpusPosition
     * under the star index that list reports. The tables need at least lastStar + 1 rows and
     * column + 1 columns.
     */
    private void getSumpusHarmonic(int column, int lastStar) {
        int lvl;
        // In harmonic month mode, columns 1 and 2 copy the raw positions without harmonic scaling.
        if ((countMonth > 0) && (harChart > 0) && (column > 0) && (column < 3)) {
            for (lvl = 0; lvl <= lastStar; lvl++) {
                sumpusHarmonic[lvl][column] = sumpusStar[lvl][column];
                sumpusOngsaHarmo[lvl][column] = sumpusHarmonic[lvl][column] / 3600.0;
            }
        } else {
            for (lvl = 0; lvl <= lastStar; lvl++) {
                // 1296000 is 360 degrees in arcseconds; folding a position into one harmonic
                // sector and multiplying spreads that sector over the full circle. With harmonic
                // 4, 400000 (about 111.1 degrees) gives 400000 % 324000 = 76000, and times 4 that
                // is 304000, about 84.4 degrees. With harChart 0 the harmonic is 1, so this only
                // reduces the value modulo 360 degrees.
                sumpusHarmonic[lvl][column] = (sumpusStar[lvl][column] % (1296000 / arrHarmo[harChart])) * arrHarmo[harChart];
                sumpusOngsaHarmo[lvl][column] = sumpusHarmonic[lvl][column] / 3600.0;
            }
        }

        int[][] tmpInt = new int[(lastStar + 1)][2];
        tmpInt = setStarPosition(sumpusHarmonic, column, lastStar);
        // tmpInt[lvl][0] holds the position, tmpInt[lvl][1] the star index
        for (lvl = 0; lvl <= lastStar; lvl++) {
            // Results are written back by the star index held in element 1 of each row, so the
            // tables stay in star order whatever row order setStarPosition returns.
            sumpusPosition[tmpInt[lvl][1]][column] = tmpInt[lvl][0];
            sumpusOngsaPosition[tmpInt[lvl][1]][column] = sumpusPosition[tmpInt[lvl][1]][column] / 3600.0;
        }
    }

    /**
     * Lists, one per line, the planets whose graph value for day valLvl lies within the orb of val
     * degrees, each with its glyph and its position from sumpusGraphCal. Returns an empty string
     * if valLvl is outside 0 to 366, if chkStart is 0, or if no planet matches.
     */
    private String getAspectSingle360(double val, int valLvl) {
        int lvl, chk;
        double dayVal, orb;
        String str = "";
        if (valLvl > 366 || valLvl < 0) {
            return str;
        }
        if (chkStart == 0) {
            return str;
        }
        for (lvl = 1; lvl <= activeStar; lvl++) {
            dayVal = sumpusGraph[lvl][valLvl] - val;
            dayVal = Math.abs(dayVal);
            // && binds tighter than ||, so star 19 always gets the wider 3.75 degree orb, while
            // star 11 gets it only when countMonth is exactly 1.
            if (lvl == 11 && countMonth == 1 || lvl == 19) {
                orb = 3.75;
            } else {
                orb = 2.1;
            }
            // Harmonic month mode overrides both orbs, for example 4.1 degrees for harmonic 4.
            if (countMonth > 0 && harChart > 0) {
                orb = arrHarmo[harChart] + 0.1;
            }
            // The second range catches matches across 0 degrees: val 359 and a graph value of 1
            // give 358, which lies inside 357.9 to 362.1 with the 2.1 orb.
            if (((0 - orb <= dayVal) && (dayVal <= (0 + orb))) || ((360 - orb <= dayVal) && (dayVal <= (360 + orb)))) {
                chk = 1;
            } else {
                chk = 0;
            }
            if (chk == 1) {
                if (str.length() > 0) {
                    str = str + "\n";
                }

                str = str + StarFont[lvl][0] + " " + sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 7);
            }
        }
        return str;
    }

    /**
     * Finds the planets in an aspect from the 22.5 degree family to angle val, using row valLvl of
     * sumpusGraphCal, and returns them on one line after the angle text from tvAngle. All the
     * arithmetic is in integer arcseconds. arrMP and arrSortMP are cleared and refilled here as
     * parallel lists of display text and sort key. Returns an empty string when chkStart is 0 or
     * nothing falls within the orb.
     */
    private String getAspectSingle(double val, int valLvl, int chkmonth) {  // Aspect Planet
        int lvl, dayVal, starSec, compSec, dayValSec, diffSec, compVal, chkVal, aspLvl, orb;
        String str = "";
        String degree = "";

        if (chkStart == 0) {
            return str;
        }
        int act = activeStar;

        arrMP.clear();
        arrSortMP.clear();

        degree = tvAngle.getText().toString();
        compVal = (int) (val * 3600);
        if (countMonth > 0 && harChart > 0) {
            // The angle picked on a harmonic dial is divided back to the 360 degree scale, and the
            // angle text is dropped.
            compVal = compVal / arrHarmo[harChart];
            degree = "";
        }  // back from the harmonic dial to 360 degrees

        for (lvl = 0; lvl <= act; lvl++) {
            dayVal = (int) (sumpusGraphCal[lvl][valLvl] * 3600);
            // Reducing both values to within one 81000 arcsecond step lets a single comparison
            // catch every multiple of 22.5 degrees.
            starSec = (dayVal % 1296000) % 81000;   // both values reduced mod 81000 (22.30 degrees)
            compSec = (compVal % 1296000) % 81000;
            dayValSec = starSec - compSec;
            diffSec = Math.abs(dayValSec);
            dayVal = dayVal - compVal;
            dayVal = Math.abs(dayVal);
            // chkVal counts 22.5 degree steps of the full separation after adding 28800 arcseconds
            // (8 degrees). A 90 degree gap gives (324000 + 28800) / 81000 = 4, so aspLvl 2; 180
            // gives 8, so aspLvl 4; 45 gives 2, so aspLvl 1; 22.5 gives 1, which is odd, so aspLvl
            // 9.
            chkVal = (int) (Math.floor(dayVal + 28800) / 81000);
            if ((chkVal % 2) == 1) {
                aspLvl = 9;
            } else {
                // Even steps above 16 only come from separations beyond 360 degrees; 18 maps back
                // to 2, giving aspLvl 1. aspLvl indexes orbAspect, strAspect and strAspectSort.
                if (chkVal > 16) {
                    chkVal = chkVal - 16;
                }
                aspLvl = chkVal / 2;
            }
            orb = orbAspect[aspLvl];
            if (countMonth > 0 && harChart > 0) {
                // 3900 arcseconds is 1 degree 5 minutes.
                orb = 3900;
            }
            if (lvl == 11 && countMonth == 1 || lvl == 19) {
                orb = orb * 2;
            }
            // The second range catches a match across a step boundary, where the two reduced
            // values sit near opposite ends of 0 to 81000.
            if ((-orb <= diffSec && diffSec <= orb) || (81000 - orb <= diffSec && diffSec <= 81000 + orb)) {

                // For a boundary match, starSec moves one step to the same side as compSec, and
                // the remaining gap goes to getCalAspect. For example, starSec 80500 and compSec
                // 200 give 80300, so starSec becomes -500 and getCalAspect receives 700. The
                // result is then made negative below, because -500 is less than 200.
                if (dayValSec < 0) {
                    if (diffSec > orb) {
                        starSec = starSec + 81000;
                        diffSec = getCalAspect(Math.abs(diffSec - 81000), orb);
                    }
                } else {
                    if (diffSec > orb) {
                        starSec = starSec - 81000;
                        diffSec = getCalAspect(Math.abs(diffSec - 81000), orb);
                    }
                }
                // A negative diffSec means the planet lies before the angle within its step.
                if (starSec < compSec) {
                    diffSec = -diffSec;
                }

                //Print
                if (countMonth > 0 && harChart > 0) {
                    str = String.format("%s", StarFont[lvl][0] + sp2Zodiac(diffSec, 14));
                    arrMP.add(str);
                    // The sort key starts with the two-digit star index, so harmonic results sort
                    // by star number; %02d keeps indexes below 100 in numeric order when compared
                    // as strings.
                    arrSortMP.add(String.format("%02d", lvl) + sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 5) + "0" + sp2Zodiac(diffSec, 6));
                } else {
                    if (chkRadix == 0) {
                        str = StarFont[lvl][0] + "(" + sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 7) + ")";
                    } else {
                        str = StarFont[lvl][0] + sp2Zodiac(diffSec, 14);
                    }
                    str = String.format("%s%s", strAspect[aspLvl], str); // strAspectSort[aspLvl] is the sort key
                    arrMP.add(str);
                    // The key starts with the aspect's sort text, so results group by aspect and
                    // then by planet position.
                    arrSortMP.add(String.format("%s%s%s%s", strAspectSort[aspLvl], sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 5), "0", sp2Zodiac(diffSec, 6)));
                }
            }
        }

        // pair each sort key with its display text, then sort by the key
        String[] arrMP2 = arrMP.toArray(new String[arrMP.size()]);
        String[] arrDescSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        // Row i pairs key i with text i; both lists were filled together, so they have equal
        // length.
        String[][] Arr2DSort = new String[arrDescSort.length][2];

        for (int i = 0; i < arrDescSort.length; i++) {
            Arr2DSort[i][0] = arrDescSort[i];
            Arr2DSort[i][1] = arrMP2[i];
        }

        // Arrays.sort on objects is stable, so rows with equal keys keep star order.
        Arrays.sort(Arr2DSort, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String time1 = entry1[0];
                final String time2 = entry2[0];
                return time1.compareTo(time2);
            }
        });

        // str is assigned only on a match, so when nothing matches the initial empty string is
        // returned.
        if (arrMP2.length > 0) {
            // The result is the angle text, then "=", then the entry-1 glyph, then the sorted
            // texts separated by single spaces.
            str = degree + "=" + starTypeFont[1];
            for (int i = 0; i < arrMP2.length; i++) {
                str = str + Arr2DSort[i][1];
                if (i < arrMP2.length - 1) {
                    str = str + " ";
                }
            }
        }
        return str;
    }

/*
 * Displays a star chart with a zoomable, croppable snapshot and can hand a chosen date back to the
 * calling screen. Star longitudes are handled in arc seconds, so 1296000 is a full circle and
 * 81000 is one 22.5 degree sector. getAspectSingleR compares one position with stars 1 to 21 and
 * builds a sorted line of aspect glyphs. setStarPositionHelio spreads sorted positions so that
 * labels keep a minimum gap. getX and getY place degrees around the centre radx, rady. The options
 * menu and the back key switch between the zoom overlay, the crop overlay and the plain chart, and
 * both overlays share lyBtnZoom as the marker that one of them is open.
 */
    /**
     * Only index 0 is read here: it is appended right after the "=" that opens a non-empty aspect
     * line.
     */

    /**
     * chkCrossline saves whether imgStarChart[4] was visible when zoom opened, so closing zoom can
     * show it again. stopyear is 364 or 365 after checkLeafYear.
     */
    /**
     * Divisor per harChart value, in the same order as spinnerAngle's dials: 360/4 = 90 and 360/16
     * = 22.5.
     */
    /**
     * Index 0 is a filler so that a month number 1 to 12 indexes directly. checkLeafYear rewrites
     * entry 2.
     */

    /**
     * Glyph table from arrStarFont. Aspect labels read column 2.
     */
    /**
     * Positions in arc seconds. getAspectSingleR reads [i][0] for i from 1 to 21, and the layout
     * code reads column pStype.
     */
    /**
     * Positions in degrees, read by the axis search with a 3.5 degree window.
     */
    /**
     * Orbs in arc seconds, indexed by the aspect class 0 to 9 that getAspectSingleR derives.
     * strAspect and strAspectSort use the same index.
     */
    /**
     * Centre point used by getX and getY.
     */

    /**
     * Row 0 is a dashed placeholder and stays selected. Rows 1 to 12 read "01 : " plus
     * strMonth[0], and so on, so strMonth needs at least 12 entries. The shared idAdapter field is
     * replaced.
     */
    private void spinnerMonth(int sPos) {
        ArrayList<String> list = new ArrayList<>();
        list.add("--------------------");
        for (int i = 0; i <= 11; i++)
            list.add(String.format("%02d : ", i + 1) + strMonth[i]);

        idAdapter = new ArrayAdapter<>(this,
                R.layout.myspinner_blue, list);
        idAdapter.setDropDownViewResource(R.layout.myspinner_1);
        mSpinner.setAdapter(idAdapter);
        mSpinner.setSelection(0);
    }

    /**
     * Dial sizes in the order of arrHarmo: each one is 360 divided by the matching divisor, for
     * example 360/3 = 120.
     */
    private void spinnerAngle(int sPos) {
        ArrayList<String> list = new ArrayList<>();
        list.add(" 360");
        list.add("   90");
        list.add("   45");
        list.add("22.5");
        list.add(" 120");
        list.add("   30");
        idAdapter = new ArrayAdapter<>(this,
                R.layout.myspinner_blue, list);
        idAdapter.setDropDownViewResource(R.layout.myspinner_3);
        aSpinner.setAdapter(idAdapter);
        aSpinner.setSelection(0);
    }

    /**
     * Returns one line listing every star from 1 to 21 that lies within orb of a multiple of 22.5
     * degrees from pryTPos (degrees), sorted by aspect and orb. It returns "" when the radix box
     * is unchecked or when no star qualifies.
     */
    private String getAspectSingleR(double pryTPos, int pStype, int starType) {

        if (!checkRadix.isChecked())
            return "";

        // The two lists are fields, so they are cleared on every call, and each list entry lines
        // up with the entry of the same index in the other.
        arrMP.clear();
        arrSortMP.clear();

        String strReturn;
        String starText = tvAngle.getText().toString();
        double degMod = 60 * 60;
        // Converts degrees to whole arc seconds by truncating, for example 12.5 becomes 45000.
        int timePosition = (int) (pryTPos * degMod);

        if (countMonth > 0) {
            strReturn = "";
            if (harChart > 0) {
                // In harmonic month mode the position is divided by the harmonic, and the line
                // loses its star prefix.
                timePosition /= arrHarmo[harChart];
                starText = strReturn;
            }
        } else
            strReturn = "";

        for (int i = 1; i <= 21; i++) {
            int aspect,
                    aspDiff,
                    tPos, tStar,
                    tOrb, pfPos,
                    posDiff, absDiff;

            tStar = sumpusStar[i][0];
            // Both values are reduced to their offset inside a 22.5 degree sector, so any multiple
            // of 22.5 degrees compares as offset 0. For example, 100000 becomes 19000.
            tPos = tStar % 1296000 % 81000;
            pfPos = timePosition % 1296000 % 81000;

            posDiff = tPos - pfPos;
            absDiff = Math.abs(posDiff);

            aspDiff = Math.abs(tStar - (timePosition));
            // Adds 8 degrees, then counts whole sectors. For a 45 degree gap, (162000 + 28800) /
            // 81000 = 2.35, which gives class 2.
            aspDiff = (int) (Math.floor(aspDiff + (degMod * 8)) / 81000);
            aspect = aspDiff;

            // Odd sector counts all map to class 9. Even counts fold into 0 to 8, so a count of 16
            // (near 360 degrees) gives 8.
            if ((aspect % 2) == 1)
                aspect = 9;
            else {
                if (aspect > 16)
                    aspect = aspect - 16;
                aspect = aspect / 2;
            }
            tOrb = orbAspect[aspect];
            // The harmonic month mode uses one fixed orb of 3900 arc seconds.
            if (countMonth > 0 && harChart > 0)
                tOrb = 195 * 20;

            // Keeps the star only when its offset is within orb of 0 or of a full sector, which
            // covers pairs that straddle a sector boundary.
            if (!((absDiff >= -tOrb && absDiff <= tOrb)
                    || (absDiff >= 81000 - tOrb && absDiff <= 81000 + tOrb)))
                continue;

            // Shift the star position by one 22.5 degree sector when the orb wraps around
            if (posDiff < 0) {
                // When the offset is past the orb, the star is moved one sector to the other side.
                // For example, with tPos 80500, pfPos 500 and orb 3600, the else branch gives tPos
                // -500 and an orb of |80000 - 81000| = 1000.
                if (absDiff > tOrb) {
                    tPos = tPos + (81000);
                    absDiff = absDiff - 81000;
                    absDiff = Math.abs(absDiff);
                    // Reduces the value modulo the orb so the stored orb stays below tOrb.
                    absDiff = getCalAspect(absDiff, tOrb);
                }
            } else if (absDiff > tOrb) {
                tPos = tPos - (81000);
                absDiff = absDiff - 81000;
                absDiff = Math.abs(absDiff);
                absDiff = getCalAspect(absDiff, tOrb);
            }

            // A negative orb marks a star that lies before the position. In the example above,
            // -500 < 500 gives -1000.
            if (tPos < pfPos)
                absDiff = -absDiff;

            if (countMonth > 0 && harChart > 0) {
                // This sort key starts with the two-digit star number, so in harmonic mode the
                // entries keep star order.
                String tNow = String.format("%s", (StarFont[i][2] + sp2Zodiac(absDiff, 14)));
                arrMP.add(tNow);
                arrSortMP.add(String.format("%02d%s%s", i, sp2Zodiac(absDiff, 5), sp2Zodiac(sumpusHarmonic[i][0], 5)));
            } else {
                // With chkRadix 0 the star's harmonic position is shown in brackets in place of
                // its orb.
                String tNow = chkRadix == 0 ? StarFont[i][2] + "(" + sp2Zodiac(sumpusHarmonic[i][0], 7) + ")"
                        : StarFont[i][2] + sp2Zodiac(absDiff, 14);
                arrMP.add(String.format("%s%s", strAspect[aspect], tNow));
                // The key starts with the aspect's sort code and then the orb, so entries group by
                // aspect and then by closeness.
                arrSortMP.add(String.format("%s%s%s", strAspectSort[aspect], sp2Zodiac(absDiff, 5), sp2Zodiac(sumpusHarmonic[i][0], 5)));
            }
        }
        String[] aspectText = arrMP.toArray(new String[arrMP.size()]);
        String[] aspectSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        // Sort keys and texts are paired so that each text moves with its key during the sort.
        String[][] sumAspect = new String[aspectSort.length][2];
        for (int i = 0; i < aspectSort.length; i++) {
            sumAspect[i][0] = aspectSort[i];
            sumAspect[i][1] = aspectText[i];
        }
        Arrays.sort(sumAspect, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });

        if (aspectText.length > 0) {
            // Entries are joined with single spaces after starText and the "=" glyph prefix.
            strReturn = (starText) + "=" + this.starTypeFont[0];
            for (int i = 0; i < aspectText.length; i++) {
                strReturn = strReturn + sumAspect[i][1];
                if (i < aspectText.length - 1) {
                    strReturn = strReturn + " ";
                }
            }
        }
        return strReturn;
    }

    /**
     * Joins two strings with a newline, dropping any that are empty. Two empty strings give "".
     */
    private String getStringAspect(String pStr1, String pStr2) {
        if (pStr1.length() > 0 && pStr2.length() > 0)
            return pStr1 + "\n" + pStr2;
        else if ((pStr1.length() == 0) && (pStr2.length() > 0))
            return pStr2;
        else if ((pStr1.length() > 0) && (pStr2.length() == 0))
            return pStr1;
        else
            return "";
    }

    /**
     * Returns pint1 unchanged when it equals pint2 instead of 0. A pint2 of 0 with a different
     * pint1 throws ArithmeticException.
     */
    private int getCalAspect(int pint1, int pint2) {
        if (pint1 != pint2)
            return pint1 % pint2;
        else
            return pint1;
    }

    /**
     * Chooses the minimum label gap in arc seconds by chart type: 21600 (6 degrees) for types 0
     * and 3, 18000 for type 2, and 13500 otherwise.
     */
    private int[][] setStarPosition(int[][] pStar, int pStype, int activeStar) {
        int pMax = 13500;
        if (pStype == 0 || pStype == 3)
            pMax = 21600;
        else if (pStype == 2)
            pMax = 18000;
        return setStarPositionHelio(pStar, pStype, activeStar, pMax, 7, 0);
    }

    private int[][] setStarPositionHelio(int[][] pStar, int pStype, int activeStar, int pMax, int pShow, int preActiveStar) {
        // Each row holds a position and its original star index. pStar needs at least activeStar +
        // 1 rows, and the loops also read up to two rows ahead.
        int[][] starList = new int[activeStar + 1][2];
        int i, pprefin = 4;

        // With preActiveStar 1, stars 1 to 4 are zeroed in the caller's array for this column and
        // the first four sorted slots are left alone (pprefin 4).
        if (preActiveStar == 1) {
            pStar[1][pStype] = 0;
            pStar[2][pStype] = 0;
            pStar[3][pStype] = 0;
            pStar[4][pStype] = 0;
        } else
            pprefin = 0;

        for (i = 0; i <= activeStar; i++) {
            starList[i][0] = pStar[i][pStype];
            starList[i][1] = i;
        }

        Arrays.sort(starList, new Comparator<int[]>() {
            @Override
            public int compare(final int[] entry1, final int[] entry2) {
                return Integer.compare(entry1[0], entry2[0]);
            }
        });

        // Spread out stars that lie closer together than pMax
        for (i = 1; i <= activeStar; i++) {
            // The first free slot is pushed to at least pMax, and the next one to at least twice
            // pMax.
            if (i == (pprefin + 1) && starList[i][0] < pMax) {
                starList[i][0] = pMax;
                if (starList[i + 1][0] < pMax * 2)
                    starList[i + 1][0] = pMax * 2;
            } else {
                if (i == (pprefin + 1) && starList[i][0] >= (int) (pMax * 1.5)) {
                    if ((starList[i + 1][0] - starList[i][0]) <= pMax
                            && (starList[i + 2][0] - starList[i + 1][0]) > (int) (pMax * 1.5)) {
                        // Centres a close pair on the midpoint of their original pStar positions.
                        // With 100000 and 110000 and pMax 21600, this gives 94200 and 115800.
                        starList[i][0] = pStar[starList[i][1]][pStype] + ((pStar[starList[i + 1][1]][pStype] - pStar[starList[i][1]][pStype]) / 2) - (pMax / 2);
                        starList[i + 1][0] = starList[i][0] + (pMax);
                    }
                    continue;
                }
                if (i >= (pprefin + 2) && i < activeStar) {
                    if ((starList[i][0] - starList[i - 1][0]) <= pMax) {
                        if (starList[i - 1][0] - starList[i - 2][0] > pMax
                                && starList[i + 1][0] - starList[i][0] <= pMax) {
                            // Same centring for a pair whose left neighbour is far but whose right
                            // neighbour is also close. Otherwise the star is pushed one gap past
                            // the previous one.
                            starList[i][0] = pStar[starList[i - 1][1]][pStype] + ((pStar[starList[i][1]][pStype] - pStar[starList[i - 1][1]][pStype]) / 2) + (pMax / 2);
                            starList[i - 1][0] = starList[i][0] - (pMax);
                        } else {
                            starList[i][0] = starList[i - 1][0] + pMax;
                        }
                    }
                } else if ((starList[i][0] - starList[i - 1][0]) <= pMax
                        && starList[i][0] < 1294200 - (pMax / 2)) {
                    starList[i][0] = pStar[starList[i - 1][1]][pStype] + ((pStar[starList[i][1]][pStype] - pStar[starList[i - 1][1]][pStype]) / 2) + (pMax / 2);
                    starList[i - 1][0] = starList[i][0] - (pMax);
                }
            }
        }

        // Second pass: an isolated close pair, with more than 1.5 gaps on each side, is centred
        // again from original positions.
        for (i = pprefin + 2; i <= activeStar - 2; i++) {
            if ((starList[i][0] == 1 && i <= 2) && preActiveStar == 1) ;
            else if ((starList[i + 1][0] - starList[i][0]) <= pMax
                    && (starList[i + 2][0] - starList[i + 1][0]) > pMax + (pMax / 2)
                    && (starList[i][0] - starList[i - 1][0] > pMax + (pMax / 2))) {

                starList[i][0] = pStar[starList[i][1]][pStype] + ((pStar[starList[i + 1][1]][pStype] - pStar[starList[i][1]][pStype]) / 2) - (pMax / 2);
                starList[i + 1][0] = starList[i][0] + (pMax);

                // Skips the partner that was just placed.
                i++;
            }
        }

        // Final pass enforcing the minimum gap. For example, with pMax 13500, labels at 50000 and
        // 55000 become 50000 and 63500.
        for (i = pprefin + 1; i <= activeStar; i++) {
            if ((starList[i][0] == 1 && i <= pprefin) && preActiveStar == 1) {
            } else if ((starList[i][0] - starList[i - 1][0]) < pMax) {
                starList[i][0] = starList[i - 1][0] + pMax;
            }
        }

        // Labels pushed past the end of the circle are stacked back from 360 degrees. With pMax
        // 21600 the last one goes to 1274400 and the one before it to at most 1252800, for up to
        // pShow stars, stopping at the first that already fits.
        if (starList[activeStar][0] >= 1296000 - pMax) {
            starList[activeStar][0] = 1296000 - pMax;
            i = 1;
            while (i <= pShow) {
                if (starList[activeStar - i][0] > 1296000 - (pMax * (i + 1)))
                    starList[activeStar - i][0] = 1296000 - (pMax * (i + 1));
                else
                    break;
                i++;
            }

        }
        return starList;
    }


    /**
     * Returns the index of the first planet within 3.5 degrees of pMP (degrees), or 99 when none
     * matches or chkStart is 0. It checks 22 planets for types 0 and 3, and otherwise activeStar +
     * 1.
     */
    private int getAxisSingle(double pMP, int pStype) {
        int planet = 0, starL = 21, sp9trans = 99;

        if (chkStart == 0)
            return sp9trans;

        if (pStype == 0 || pStype == 3)
            starL = 21;
        else starL = activeStar;
        for (planet = 0; planet <= starL; planet++) {
            // Moves a negative angle above -360 into 0 to 360, so -10 becomes 350.
            double degPla = (sumpusOngsaPosition[planet][pStype] + 360) % 360;
            double midPos = Math.abs(degPla - pMP);
            // The second range catches the wrap: a planet at 358 and pMP 1 differ by 357, which
            // counts as a match.
            if ((midPos >= -3.5 && midPos <= 3.5)
                    || (midPos >= 360d - 3.5d && midPos <= 360d + 3.5d)) {
                sp9trans = planet;
                break;
            }
        }
        return sp9trans;
    }

    /**
     * Performs the same search and returns the same results as getAxisSingle.
     */
    private int getAxisSingleR(double pMP, int pStype) {
        int planet = 0;
        int starL, sp9trans = 99;

        if (chkStart == 0)
            return sp9trans;

        if (pStype == 0 || pStype == 3)
            starL = 21;
        else starL = activeStar;
        for (planet = 0; planet <= starL; planet++) {
            double degPla = (sumpusOngsaPosition[planet][pStype] + 360) % 360;
            double midPos = Math.abs(degPla - pMP);
            if ((midPos >= -3.5 && midPos <= 3.5)
                    || (midPos >= 360d - 3.5d && midPos <= 360d + 3.5d)) {
                sp9trans = planet;
                break;
            }
        }
        return sp9trans;
    }

    /**
     * Builds glyph letters for 26 stars. Columns 0 and 1 are filled only for rows 0 to 19 and stay
     * null in rows 20 to 25. Column 2 covers all 26 rows.
     */
    private String[][] arrStarFont() {
        String[][] strFont = new String[26][3];
        String[] star1 = new String[]{"a", "d", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "e"};
        String[] star2 = new String[]{"a", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v"},
                star3 = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", String.valueOf(Character.toChars(0x07B)),
                        String.valueOf(Character.toChars(0x07D)), String.valueOf(Character.toChars(0x05D)), String.valueOf(Character.toChars(0x05B))};
        for (int i = 0; i <= 19; i++) {
            strFont[i][0] = star1[i];
            strFont[i][1] = star2[i];
        }
        for (int i = 0; i <= 25; i++) {
            strFont[i][2] = star3[i];
        }
        return strFont;
    }

    /**
     * Gives each of the 12 signs three forms: a glyph letter, a three-letter abbreviation and a
     * two-letter code.
     */
    private String[][] arrZodiacFont() {
        String[][] strFont = new String[12][];
        String[] zodiac1, zodiac2, zodiac3;

        zodiac1 = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};

        zodiac2 = new String[]{"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};

        zodiac3 = new String[]{"AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI"};

        for (int i = 0; i <= 11; i++) {
            strFont[i] = new String[]{zodiac1[i], zodiac2[i], zodiac3[i]};
        }
        return strFont;
    }

    /**
     * m must be 1 to 12. February follows the Gregorian rule, so 1900 gives 28 and 2000 gives 29.
     */
    private int dayOfMonth(int m, int y) {
        int[] days = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int d = days[m];
        if (m == 2) {
            d = 28;
            if ((y % 4 == 0) && !(y % 100 == 0 && y % 400 != 0))
                d = 29;
        }
        return d;
    }

    /**
     * Uses the same leap rule as dayOfMonth, but also updates arrDay[2] and stopyear as a side
     * effect. Returns 1 in a leap year and 0 otherwise.
     */
    private int checkLeafYear(int y) {
        int ch = 0;
        if (y % 4 == 0) {
            if (y % 100 == 0 && y % 400 != 0) {
            } else
                ch = 1;
        }
        arrDay[2] = ch + 28;
        stopyear = ch + 364;
        return ch;
    }

    /**
     * Builds a 14-digit current UTC stamp from year, day of month, month (1-based), hour, minute
     * and second, in that order.
     */
    private String getDateTimeNow(double pTime) {
        String str = "";
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        str = String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        return str;
    }

    /**
     * Adding 180 makes 0 degrees point straight up from the centre. Because x uses sin, 90 degrees
     * lands to the left of the centre, so angles run anticlockwise on screen.
     */
    private float getX(double degree, double offSet) {
        double radians;
        degree = degree + 180;
        if (degree >= 360d)
            degree = degree - 360d;
        radians = Math.toRadians(degree);
        return (float) (radx + offSet * Math.sin(radians));
    }

    /**
     * Uses the same convention as getX: at 0 degrees, cos(180) = -1, which places the point offSet
     * pixels above rady.
     */
    private float getY(double degree, double offSet) {
        double radians;
        degree = degree + 180;
        if (degree >= 360d)
            degree = degree - 360d;
        radians = Math.toRadians(degree);
        return (float) (rady + offSet * Math.cos(radians));
    }

    /**
     * Rotates the view about its own centre from fp to tp degrees over tSec milliseconds.
     * Fill-after keeps the final angle once the animation ends.
     */
    private void animateChart(ImageView v, double fp, double tp, long tSec) {
        RotateAnimation anim = new RotateAnimation((float) fp, (float) tp,
                Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.50f);
        anim.setDuration(tSec);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * Performs the same rotation as animateChart, always applied to imgStarChart[3].
     */
    private void animate(double fp, double tp, long tSec) {
        RotateAnimation anim = new RotateAnimation((float) fp, (float) tp,
                Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.50f);
        anim.setDuration(tSec);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        imgStarChart[3].startAnimation(anim);
    }

    /**
     * Does nothing when no view holds focus, since a window token is needed to hide the keyboard.
     */
    private void hideMyKeyboard(){
        View v = getCurrentFocus();
        if (v!= null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private String sp2Zodiac(int elong, int pMaxSp) {
        return Global.sp2Zodiac(elong, pMaxSp);
    }

    /**
     * Captures the current chart frame as a bitmap and shows it in the crop overlay. Its measured
     * size must be non-zero, because Bitmap.createBitmap rejects a zero width or height.
     */
    private void setCropImage() {

        lyZoom.setVisibility(View.INVISIBLE);

        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        Bitmap bit = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bit);
        lyZoomCropAll.setVisibility(View.VISIBLE);

        Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the chart into the hidden layout lyEarthTmp and then captures it for the zoom view.
     * The plot must come before the capture, or the bitmap would hold the old drawing.
     */
    private void setCropZoomImage() {

        lyZoom.setVisibility(View.INVISIBLE);
        lyEarthTmp.setVisibility(View.VISIBLE);

        // Saves the crossline state so that closing zoom from the menu can show imgStarChart[4]
        // again.
        if (imgStarChart[4].getVisibility() == View.VISIBLE)
            chkCrossline = 1;
        else chkCrossline = 0;

        PlotStarAndDialTmp(imgStarChart[0], 1, selectChart);

        Bitmap bit = Bitmap.createBitmap(lyEarthTmp.getMeasuredWidth(), lyEarthTmp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        lyEarthTmp.draw(canvas);
        imgZoom.setImageBitmap(bit);
        lyBtnZoom.setVisibility(View.VISIBLE);

        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        lyZoomCropAll.setVisibility(View.INVISIBLE);
        lyZoom.setVisibility(View.VISIBLE);
        lyEarthTmp.setVisibility(View.INVISIBLE);

        Toast.makeText(this, "Crop Zoom Image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only requests portrait when a different orientation is set, so a repeated call changes
     * nothing.
     */
    protected void setOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_graph, menu);
        return true;
    }

    /**
     * Back, zoom and crop act as toggles. When lyBtnZoom is visible, an overlay is open and back
     * closes it instead of leaving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_back:
                if (lyBtnZoom.getVisibility() == View.VISIBLE) {

                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);

                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                return true;
            case R.id.action_chart:
                // Returns a date only while a transit line is shown. Unless countMonth is 1, the
                // time 23:59:00 is appended to tmpDayOfMonth under the "datetime" extra.
                if (tvTransit[1].getVisibility() == View.VISIBLE && tvTransit[1].getText().toString().length() > 0) {

                    String tDateText = tmpDayOfMonth;
                    if (countMonth != 1)
                        tDateText = tDateText + " 23:59:00";
                    Intent resultIntent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("datetime", tDateText);
                    resultIntent.putExtras(extras);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                // The chart and zoom cases break out of the switch, so they also reach the
                // superclass handler.
                break;
            case R.id.action_zoom:
                if (lyZoom.getVisibility() == View.VISIBLE) {

                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);

                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    if (chkCrossline == 1)
                        imgStarChart[4].setVisibility(View.VISIBLE);
                } else {
                    setCropZoomImage();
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
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the menu's back action: an open overlay is closed first.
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
     * Unlike getX and getY, 0 degrees points right of origin, and on a y-down screen 90 degrees
     * points down. For example, radius 10 at 90 degrees from (0, 0) gives about (0, 10).
     */
    protected static final PointF PointOnCircle(float radius, float angleInDegrees, PointF origin) {
        // Convert from degrees to radians via multiplication by PI/180
        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;

        return new PointF(x, y);
    }
} //End of class
