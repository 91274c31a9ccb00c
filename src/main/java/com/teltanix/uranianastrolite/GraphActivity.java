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

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;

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


} //End of class
