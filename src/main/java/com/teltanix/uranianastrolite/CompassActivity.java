/*
 * Draws a chart of star positions onto a square dial image, with a rotatable hand or dial overlay
 * on top, for one of two position sets passed in through the launching Intent. onCreate copies the
 * Intent arrays into sumpusStar, finds the views, sizes them, and draws the first chart through
 * blindMainActivity before blindButtonClick wires the listeners. get2Dial reduces each position by
 * the harmonic, spreads the glyph positions through setStarPosition and redraws the chart bitmap,
 * while PlotStarChartPoint redraws it with a blue marker at the angle held in tvAngDial. Most
 * angle changes go through the dial seek bar, whose listener rewrites the angle texts and rotates
 * the overlay with animate. A crop layer copies the chart frame into a bitmap that can be saved or
 * shared.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CompassActivity extends AppCompatActivity {

    // ***** Set up Compass
    private static final String TAG = "CompassActivity";
    /**
     * Loaded once in onCreate; astromono is the face for the glyph labels and for every chart
     * Paint built here.
     */
    Typeface astromono, astromono2, astrofont;

    /**
     * Its arrowView is both the rotated overlay and the touch surface; its two text views are the
     * same views as tvAngDial and tvAngDialH.
     */
    private Compass compass;

    // Chart
    FrameLayout fragment_1;
    ImageButton btnSaveImage, btnSharePic, btnCloseZoom;
    LinearLayout lyBtnZoom, lyZoomCrop, lyZoomCropAll;
    ImageView imgZoomCrop;
    ImageButton ibtCrop;
    /**
     * Both bitmaps are decoded once in onCreate; checkDial swaps them on imgDial without decoding
     * again.
     */
    Bitmap bImgDial, bImgCompass ;

    // ***** set up Chart
    int[] chkHideMC = { 0, 0, 0, 0 };
    /**
     * 1 shows MC and AS always; 0 hides both in a chart whenever either lies within 33 arc-seconds
     * of SU in that chart's column.
     */
    int chkShowMC = 1;
    /**
     * Divisor of the circle in arc-seconds before positions are multiplied back up; at 1 the
     * positions are unchanged.
     */
    int harmonic = 1;
    /**
     * Column of the sumpus arrays being shown: 0 for the radix set, 1 for the transit set; the
     * radio buttons switch it.
     */
    int selectChart = 1;
    /**
     * Highest star index drawn and searched; the Intent value replaces this default, and falls
     * back to 21 if the extra is missing.
     */
    int activeStar = 23 ;

    /**
     * Angle of the hand in degrees as read from the seek bar (progress / 100); PlotStarChartPoint
     * later rewrites it without the north offset.
     */
    double angDial = 0.0D;
    double angChart = 0.0D;
    double angDialH = 0.0D;
    double angChartH = 0.0D;


    /**
     * Last angle reached by a drag in unlocked mode; kept only as a record, the seek bar holds the
     * live value.
     */
    double mLastAngle = 0D;    // angDial
    double dLastAngle = 0D;    // angle wheel
    /**
     * dSetAngle is the rotation target (360 minus angDial) and dLastAngle the previous one;
     * animate always runs from the last to the new target.
     */
    double dSetAngle = 0D;
    /**
     * Rotation values derived from a picked star or midpoint, kept alongside the dial values.
     */
    double cSetAngle = 0D;
    double cLastAngle = 0D;
    /**
     * Offset added to chart angles so the zero point of the sign ring sits at the chosen compass
     * side: East 180, North 90, West 0, South 270.
     */
    double angNorth = 180D;


    /**
     * Band codes for the touch radius: index 0 is set on press, 1 on release, 2 during a move; 0
     * means the star ring, 9 outside it, 10 the centre.
     */
    int th[] = new int[3] ;
    /**
     * Index 0 holds the star hit on the last press that found one and index 1 the star found on
     * release; 99 in index 3 marks a press that found none.
     */
    int starUra[] = new int[4] ;
    /**
     * Set to the shown chart and reset together with pointType and countType when a press finds a
     * star.
     */
    int starType = 0;    //starType position 0-Radix;1-Transit
    int pointType = 0;
    int countType = -1;  // set count fistOrder/lastOrder
    int chkAntiscia = 0;
    int chkTouchWheel = 0;
    int chkFinger = 0;

    int spSolarArc = 0;
    int spSolarHarmo = 0;
    double spOngsaSolarHarmo = 0D;

    /**
     * Per star row: columns 0 and 1 hold radix and transit positions in arc-seconds, 2 and 3 the
     * two solar-arc arrays, 4 and 5 the radix and transit values passed to Global.getRetro.
     */
    int[][] sumpusStar = new int[26][6];        // sumpus data of each star
    /**
     * Position reduced by the harmonic, in arc-seconds, filled by getSumpusHarmonic for rows
     * 0..activeStar of the shown column.
     */
    int[][] sumpusHarmonic = new int[26][4];
    /**
     * Same values in degrees; the Double elements stay null until getSumpusHarmonic fills a row.
     */
    Double[][] sumpusOngsaHarmo = new Double[26][4];

    /**
     * Glyph positions after Global.setStarPosition spreads crowded stars apart, in arc-seconds and
     * in degrees.
     */
    int[][] sumpusPosition = new int[26][4];
    Double[][] sumpusOngsaPosition = new Double[26][4];

    /**
     * Replaced in blindMainActivity by the table from arrStarFont; column 0 holds the glyph
     * letter.
     */
    String[][] StarFont = new String[26][4];
    String[][] ZodiacFont = new String[12][3];

    /**
     * Only index 1 is drawn, as the blue point marker.
     */
    String[] pointFont = new String[] { "w", "W", "X", "Y" };
    String[] radixData = new String[5];
    String[] transitData = new String[5];

    /**
     * Radii used by the drawing code; only index 3, the outer star circle, is read in this class.
     */
    float[] cirs = new float[] { 310f, 418f, 528f, 627f };
    /**
     * Only index 1 is read, as the base radius for glyphs, ticks and the point marker.
     */
    float[] starpos = new float[] { 530f, 675f, 480f, 690f, 348f, 625f, 560f, 353f };
    /**
     * Only index 1 is read, as the text offset for the glyph of star 0.
     */
    float[] ajx = new float[] { 22f, 22f, 22f, 22f, 18f, 10f, 40f, 31f };
    /**
     * Shares the Global array; drawZodiacArc reads entries 0..11, so it must have at least twelve
     * colours.
     */
    int[] zodiacColor = Global.zodiacColor;


    // ***** Widget

    ImageView[] imgStarChart = new ImageView[4];
    TextView[] tvRadix = new TextView[5];
    TextView[] tvTransit = new TextView[5];


    /**
     * Result labels for the hand angle: tvAngle shows the harmonic angle, tvZodi the full angle,
     * tvABC the picked glyphs.
     */
    TextView tvAngle, tvZodi, tvABC, tvAngDialH, tvDialSize;    //showAngle
    /**
     * Its text must stay a plain decimal number, since PlotStarChartPoint parses it back.
     */
    TextView tvAngDial;    //getShowAngle
    TextView tvAngLibda;
    LinearLayout lyABCAngle;
    CheckBox checkLock, checkCompass, checkDial, checkAuto;
    ImageButton btnPlot;

    //Radio Chart
    RadioButton[] radioChart = new RadioButton[2];
    RadioButton[] radioCompass = new RadioButton[4];
    /**
     * Step labels in the order: one step down, ten steps down, one step up, ten steps up.
     */
    TextView[] tvSeekBarDial = new TextView[4];

    /**
     * Floating preview of the glyph under the finger while picking stars.
     */
    TextView tvTempStar;

    //######################################
    SeekBar seekBarChart, seekBarDial;


    // Step №1: define Variables and Helper functions
    double mCurrAngle = 0D;

    /**
     * Drag angles in degrees measured clockwise from the top of the dial view, as atan2 returns
     * them here.
     */
    double mPrevAngle = 0D;
    double mStartAngle = 0D;
    double mDownAngle = 0D;

    /**
     * Hand angle in arc-seconds while the step labels work on it, clamped to 0..1296000 (0..360
     * degrees).
     */
    int angDialLibda = 0;



    //========================================
    // ##4 onCreate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below returns views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);

        // Locks the screen to portrait so the square sizing in createDialChart stays valid.
        setOrientation();
        // From API 26 the fonts come from the font resources; below it they are read from the
        // asset files.
        if (Build.VERSION.SDK_INT < 26) {
            astromono = Typeface.createFromAsset(this.getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(this.getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(this.getAssets(), "fonts/astroura.ttf");
        } else {
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.astroura);
        }


        Intent intent = getIntent();
        // getExtras must return a bundle here; every array read below is used without a null
        // check.
        Bundle bundle = intent.getExtras();

        // The four position arrays need at least 24 entries, the retro arrays at least 22 and the
        // string arrays at least 5, matching the copy loops.
        int[] spRadix = bundle.getIntArray("spRadix");
        int[] spTransit = bundle.getIntArray("spTransit");
        int[] spSolar1 = bundle.getIntArray("spSolarArc");    // solarArc
        int[] spSolar2 = bundle.getIntArray("spSolarArc2");    // solarArc
        int[] tmpRetroR = bundle.getIntArray("tmpRetroR");
        int[] tmpRetroT = bundle.getIntArray("tmpRetroT");

        activeStar = intent.getIntExtra("activeStar", 21);
        chkShowMC = intent.getIntExtra("chkShowMC", 1);

        // 1 keeps the screen on while this screen is in front.
        int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
        if (chkSleepMode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        String[] stringdata_Radix = bundle.getStringArray("KEY_RadixData");
        String[] stringdata_Transit = bundle.getStringArray("KEY_TransitData");

        // Map spRadix with sumpus_Radix
        for (int i = 0; i <= 23; i++) {
            // Rows 0..23 get all four position columns; rows 24 and 25 stay zero.
            sumpusStar[i][0] = spRadix[i];
            sumpusStar[i][1] = spTransit[i];
            sumpusStar[i][2] = spSolar1[i];
            sumpusStar[i][3] = spSolar2[i];  // solarArc2
        }

        // Only rows 0..21 get retro values; for rows 22 and 23 columns 4 and 5 stay zero.
        for (int i = 0; i <= 21; i++) {
            sumpusStar[i][4] = tmpRetroR[i];
            sumpusStar[i][5] = tmpRetroT[i];
        }

        for (int i = 0; i <= 4; i++) {
            radixData[i] = stringdata_Radix[i];
            transitData[i] = stringdata_Transit[i];
        }


        // hide MC and AS when either lies within 33 arc-seconds of SU
        if (chkShowMC == 0) {
            // Positions are in arc-seconds: with MC at 100000 and SU at 100020 the difference is
            // 20, under 33, so the radix MC and AS are hidden.
            if ( Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) >= 33 ) {
                if ( Math.abs(sumpusStar[2][0] - sumpusStar[3][0]) >= 33 ) {
                    chkHideMC[0] = 0;
                } else {
                    chkHideMC[0] = 1;
                }
            } else {
                chkHideMC[0] = 1;
            }  // for natal
        } else {
            chkHideMC[0] = 0;	// for hide MC
        }

        // Same test on column 1 for the transit chart.
        if (chkShowMC == 0) {
            if ( Math.abs(sumpusStar[1][1] - sumpusStar[3][1]) >= 33 ) {
                if ( Math.abs(sumpusStar[2][1] - sumpusStar[3][1]) >= 33 ) {
                    chkHideMC[1] = 0;
                } else {
                    chkHideMC[1] = 1;
                }
            } else {
                chkHideMC[1] = 1;
            } // for transit
        } else {
            chkHideMC[1] = 0;
        }

        // ------------------Compass -------------------------
        compass = new Compass(this);
        // imgDial is the touch surface and the rotated overlay; the chart images lie beneath it.
        compass.arrowView = (ImageView) findViewById(R.id.imgDial);

        compass.tvAngle = (TextView) findViewById(R.id.tvAngDial);
        compass.tvAngleH = (TextView) findViewById(R.id.tvAngDialH);

        // ###### Chart Idea
        fragment_1 = (FrameLayout) findViewById(R.id.fragment_1);

        btnSaveImage = (ImageButton) findViewById(R.id.btnSaveImage);
        btnSharePic = (ImageButton) findViewById(R.id.btnSharePic);
        btnCloseZoom = (ImageButton) findViewById(R.id.btnCloseZoom);

        lyBtnZoom = (LinearLayout) findViewById(R.id.lyBtnZoom);
        lyZoomCrop = (LinearLayout) findViewById(R.id.lyZoomCrop);
        lyZoomCropAll = (LinearLayout) findViewById(R.id.lyZoomCropAll);
        imgZoomCrop = (ImageView) findViewById(R.id.imgZoomCrop);
        ibtCrop = (ImageButton) findViewById(R.id.ibtCrop);

        // Slot 0 is left unset; every plotting call in this class passes index 1, the transit
        // chart view.
        imgStarChart[1] = (ImageView) findViewById(R.id.imgTransitChart);
        imgStarChart[2] = (ImageView) findViewById(R.id.imgChart);
        // The same view as compass.arrowView, so a bitmap set here is what rotates.
        imgStarChart[3] = (ImageView) findViewById(R.id.imgDial);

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

        radioChart[0] = (RadioButton) findViewById(R.id.radioRa);
        radioChart[1] = (RadioButton) findViewById(R.id.radioTr);

        radioCompass[0] = (RadioButton) findViewById(R.id.radioEast);
        radioCompass[1] = (RadioButton) findViewById(R.id.radioNorth);
        radioCompass[2] = (RadioButton) findViewById(R.id.radioWest);
        radioCompass[3] = (RadioButton) findViewById(R.id.radioSouth);

        tvDialSize = (TextView) findViewById(R.id.tvDialSize);

        lyABCAngle = (LinearLayout) findViewById(R.id.lyABCAngle);

        tvABC = (TextView) findViewById(R.id.tvABC);
        // The glyph labels need the symbol typeface to show star letters as symbols.
        tvABC.setTypeface(astromono);

        tvAngle = (TextView) findViewById(R.id.tvAngle);
        tvZodi = (TextView) findViewById(R.id.tvZodi);
        tvAngLibda = (TextView) findViewById(R.id.tvAngLibda);

        checkLock = (CheckBox) findViewById(R.id.checkLock);
        checkCompass = (CheckBox) findViewById(R.id.checkCompass);
        checkDial = (CheckBox) findViewById(R.id.checkDial);
        checkAuto = (CheckBox) findViewById(R.id.checkAuto);

        tvSeekBarDial[0] = (TextView) findViewById(R.id.tvDialMin);
        tvSeekBarDial[1] = (TextView) findViewById(R.id.tvDialMinMin);
        tvSeekBarDial[2] = (TextView) findViewById(R.id.tvDialMax);
        tvSeekBarDial[3] = (TextView) findViewById(R.id.tvDialMaxMax);

        tvTempStar = (TextView) findViewById(R.id.tvTempStar);
        tvTempStar.setTypeface(astromono);


        //======================================

        seekBarChart = (SeekBar) findViewById(R.id.seekBarChart);
        seekBarDial = (SeekBar) findViewById(R.id.seekBarDial);

        // These are the same views the compass object holds, found again by the same ids.
        tvAngDial = (TextView) findViewById(R.id.tvAngDial);
        tvAngDialH = (TextView) findViewById(R.id.tvAngDialH);

        btnPlot = (ImageButton) findViewById(R.id.btnPlot);

        // Set the image
        bImgDial = BitmapFactory.decodeResource(getResources(), R.drawable.dial360_720_03);
        // The hands image is shown first, matching an unchecked checkDial.
        bImgCompass = BitmapFactory.decodeResource(getResources(), R.drawable.hands);

        imgStarChart[3].setImageBitmap(bImgCompass);

        //----------------------------------------
        blindMainActivity();
        // Listeners are wired after the first draw, so the initial setProgress in
        // blindMainActivity runs with the default listener-free bar.
        blindButtonClick();
    }



    /**
     * Builds the glyph tables, fills the header texts, sizes the images and draws the first chart;
     * the tables must exist before get2Dial draws any glyph.
     */
    private void blindMainActivity() {
        StarFont = arrStarFont();
        ZodiacFont = arrZodiacFont();

        for (int i = 0; i <= 4; i++) {
            tvRadix[i].setText(radixData[i]);
            tvTransit[i].setText(transitData[i]);
        }

        // ###### Chart Idea
        createDialChart(imgStarChart[1], imgStarChart[2], imgStarChart[3], imgZoomCrop);
        // Draws the chart for the default selectChart of 1, the transit column.
        get2Dial(selectChart);
        // Progress is degrees times 100, so 9000 puts the hand at 90 degrees.
        seekBarDial.setProgress(9000);

        // Pins the overlay at 270 degrees, which is 360 minus the 90 set just above.
        animate(270D, 270D, 0L);
    }


    /**
     * Wires every button, label, radio button, check box, the dial touch surface and the seek bar;
     * all of them share the angle and selection fields of this activity.
     */
    private void blindButtonClick() {

        // ###### Chart Idea
        // ----------------- btnSharePic ------------
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The drawing cache must be enabled before getDrawingCache returns the crop image;
                // it is released at the end of the click.
                imgZoomCrop.setDrawingCacheEnabled(true);
                Bitmap bitmap = imgZoomCrop.getDrawingCache();

                String timeStamp = getDateTimeNow(0D);

                // The UTC time stamp makes each shared file name unique to the second.
                String fname = "Uranian_" + timeStamp + ".jpg";


                // From Android Q the image goes through Global.saveBitmap2Album, which returns the
                // saved path or an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String path = Global.saveBitmap2Album(CompassActivity.this, bitmap, fname);
                    // An empty or null path means the save failed, so nothing is shared.
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(CompassActivity.this, "Cannot share image", Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File(new File(path).getAbsolutePath());

                        // Global.fileScanner is called so the new file can be listed before the
                        // share sheet opens.
                        Global.fileScanner(file, CompassActivity.this) ;

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");

                        String pathImage = file.getAbsolutePath();

                        File imagePath = new File(pathImage);
                        // The authority must match the FileProvider declared for this app, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri contentUri = FileProvider.getUriForFile(CompassActivity.this, "com.teltanix.uranianastrolite.provider", imagePath);
                        share.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }

                } else {
                    // Before Q the JPEG is written straight into DCIM/Camera on external storage;
                    // the mkdirs result is not checked, so a failed write lands in the catch
                    // below.
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(extStorageDirectory + "/DCIM/Camera/");
                    dir.mkdirs();

                    File file = new File(dir, fname);
                    try {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();

                        Global.fileScanner(file, CompassActivity.this) ;

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");

                        File imagePath = new File(dir, fname);
                        // Below API 24 a file Uri is sent; from 24 a file Uri passed to another
                        // app raises FileUriExposedException, so a content Uri is used.
                        if (Build.VERSION.SDK_INT < 24)   {
                            Uri uri = Uri.fromFile(imagePath);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            Uri contentUri = FileProvider.getUriForFile(CompassActivity.this, "com.teltanix.uranianastrolite.provider", imagePath);
                            share.putExtra(Intent.EXTRA_STREAM, contentUri);
                        }

                        startActivity(Intent.createChooser(share, "Share Image"));

                    } catch (Exception e) {
                        // Any failure in writing or sharing is logged and reported with a short
                        // toast; the cache is still released after the branch.
                        Log.e(TAG, "share image failed", e);
                        Toast.makeText(CompassActivity.this, "Cannot share image", Toast.LENGTH_SHORT).show();
                    }
                }

                // Disabling the cache releases the bitmap taken from it, so the bitmap must not be
                // used after this line.
                imgZoomCrop.setDrawingCacheEnabled(false);

            }
        });

        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imgZoomCrop.setDrawingCacheEnabled(true);
                Bitmap bitmap = imgZoomCrop.getDrawingCache();

                // Saving is left to Global.saveBitmapFile with the bitmap taken from the crop
                // view's cache.
                Global.saveBitmapFile(getBaseContext(), bitmap);

                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });
        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Hides the crop layer and its buttons together; the back key and menu do the
                // same.
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyBtnZoom.setVisibility(View.INVISIBLE);
            }
        });

        ibtCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setCropImage();
            }
        });

        // ###### Chart Idea
        for (int i = 0; i <= 3; i++) {
            // Each radio button captures its own index through the final copy, so the switch sees
            // the button that was clicked.
            final int index = i;
            radioCompass[index].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // East sets 180, North 90, West 0 and South 270 as the chart offset.
                    switch (index) {
                        case 0:
                            angNorth = 180D;
                            break;
                        case 1:
                            angNorth = 90D;
                            break;
                        case 2:
                            angNorth = 0D;
                            break;
                        case 3:
                            angNorth = 270D;
                            break;
                    }

                    // The hand moves to the north offset, e.g. North gives progress 9000; the seek
                    // listener rotates the overlay and get2Dial redraws the chart without a
                    // marker.
                    seekBarDial.setProgress( (int) (angNorth * 100) );
                    get2Dial(selectChart);
                }
            });
        }

        // -----------------------------------------------------------------
        checkCompass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Boolean on = ( (CheckBox) view).isChecked();

                // An unchecked box means the compass runs; checking it stops the sensor and
                // carries its last reading into the seek bar.
                if (!on) {
                    // on
                    compass.start();
                } else {
                    // off
                    compass.stop();

                    String angDialH = compass.tvAngleH.getText().toString() ;
                    String[] parts = angDialH.split(":");
                    // Expects the text as degrees:minutes: "123:30" gives 123 + 30/60 = 123.5, so
                    // progress 12350; a text without a colon throws on parts[1].
                    double angDialToSeekbar = Double.valueOf(parts[0])  + Double.valueOf(parts[1])/60D ;
                    seekBarDial.setProgress( (int) (angDialToSeekbar * 100) );
                }

            }
        });

        checkDial.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Boolean on = ( (CheckBox) view).isChecked();

                // Unchecked shows the hands image, checked the dial image, on the same rotating
                // view.
                if (!on) {
                    imgStarChart[3].setImageBitmap(bImgCompass);
                } else {
                    imgStarChart[3].setImageBitmap(bImgDial);
                }

            }
        });

        // ###### Chart Idea
        for (int i = 0; i <= 3; i++) {
            final int index = i;
            tvSeekBarDial[index].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Step sizes in arc-seconds: at harmonic 1 a single step is 360 + 60 = 420 (7
                    // arc-minutes) and a ten step is 3600 (one degree).
                    int spHalfArc = 360 * harmonic ;
                    int extraStep = 0;
                    if ((harmonic == 1)) {
                        extraStep = 60;
                    }

                    // The cast drops any fraction of an arc-second from the current angle.
                    angDialLibda = (int) ( (angDial * 3600));
                    switch (index) {
                        case 0:	// < 1
                            // Stepping below zero clamps to 0 instead of wrapping round.
                            angDialLibda = angDialLibda - ( spHalfArc + extraStep);
                            if (angDialLibda < 0) {
                                angDialLibda = 0;
                            }
                            break;
                        case 1:	// << 10
                            angDialLibda = angDialLibda - (spHalfArc * 10);
                            if (angDialLibda < 0) {
                                angDialLibda = 0;
                            }
                            break;
                        case 2:	// > 1
                            angDialLibda = angDialLibda + (spHalfArc + extraStep);
                            // Stepping past 1296000 (360 degrees) clamps to 1296000 instead of
                            // wrapping round.
                            if (angDialLibda > 1296000) {
                                angDialLibda = 1296000;
                            }
                            break;
                        case 3:	// >> 10
                            angDialLibda = angDialLibda + (spHalfArc * 10);
                            if (angDialLibda > 1296000) {
                                angDialLibda = 1296000;
                            }
                            break;
                    }

                    // Converts back to degrees and to the harmonic angle before updating the
                    // labels.
                    angDial  = angDialLibda / 3600D ;   // libdaArc
                    angDialH = angDial / harmonic ;     // harmonicArc

                    tvAngDial.setText(String.valueOf(angDial));            // libdaArc
                    tvAngle.setText(Global.sp2Zodiac( (int) (angDialH * 3600), 7) );
                    tvAngLibda.setText(String.valueOf( (int) (angDialH * 3600)));

                    tvZodi.setText(Global.sp2Zodiac( (int) (angDial * 3600), 7) );

                    // setProgress runs the seek listener when the value changes, and that call
                    // rotates the overlay; the two lines after it store the same target again.
                    seekBarDial.setProgress( (int) (angDial * 100) );
                    dSetAngle = 360D - angDial;
                    dLastAngle = dSetAngle;
                }
            });
        }

        // ----------------------------
        tvAngle.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping any of these labels redraws the chart without the point marker.
                get2Dial(selectChart);
            }
        });

        tvZodi.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                get2Dial(selectChart);
            }
        });

        tvABC.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                get2Dial(selectChart);
            }
        });

        tvDialSize.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                get2Dial(selectChart);
            }
        });

        // ------ plot starpoint
        btnPlot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Adds the blue marker at the angle currently shown in tvAngDial.
                PlotStarChartPoint(1, selectChart);
            }
        });

        // --------------- select Dial
        compass.arrowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A second finger cancels handling; chkFinger stays 1 and blocks locked-mode moves
                // until the next press resets it.
                int chkMEve = motionEvent.getPointerCount();  // more than 1
                if (chkMEve > 1) {
                    chkFinger = 1;
                    return true;
                }

                // The view centre; getWidth and getHeight are ints, so odd sizes are rounded down.
                float centerX = compass.arrowView.getWidth() / 2 ;
                float centerY = compass.arrowView.getHeight() / 2  ;

                float x = motionEvent.getX();
                float y = motionEvent.getY();
                double a, da, r, angY;
                int starPoint, ang;

                // Unlocked, a drag rotates the hand; locked, presses and releases pick stars on
                // the chart.
                if ( !checkLock.isChecked() ) {

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            chkFinger = 0;
                            chkTouchWheel = 0;
                            // atan2 of (dx, -dy) gives 0 at the top and grows clockwise, in
                            // -180..180 degrees.
                            mDownAngle = Math.toDegrees( Math.atan2(x - centerX, centerY - y) );
                            // The drag starts from the seek bar angle, so a drag always continues
                            // from where the hand was left.
                            mPrevAngle = seekBarDial.getProgress() / 100D;   // set mAngle from seekBar
                            mStartAngle = 360D - mPrevAngle;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            mCurrAngle = Math.toDegrees(Math.atan2(x - centerX, centerY - y) );
                            // Clockwise motion lowers the angle: start 10, press at 0, finger now
                            // at 30 gives da = -20, wrapped below to 340.
                            da = mPrevAngle + mDownAngle - mCurrAngle;
                            if (da >= 360) {
                                a = da - 360D;
                            } else {
                                a = da ;
                            }
                            // da lies between about -360 and 720, so a second wrap on each side
                            // brings every case into 0..360.
                            if (a >= 360) a = a - 360D ;    // 2-times
                            if (a < 0) a = a + 360D ;
                            if (a < 0) a = a + 360D ;       // 2-times

                            // The seek listener writes the dial text last, so a drag plots where
                            // the seek bar and step buttons would.
                            tvAngDial.setText( Global.changeAngle(a, 4, harmonic) );
                            // Progress is degrees times 100; 340 becomes 34000, and the seek
                            // listener then rotates the overlay.
                            seekBarDial.setProgress( (int) (a * 100) );
                            mLastAngle = a;
                            mStartAngle = 360D - mLastAngle;
                            tvABC.setText("") ;

                            break;

                        case MotionEvent.ACTION_UP:
                            break;
                    }

                } else {    // Touch press

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            chkFinger = 0;
                            chkTouchWheel = 0;
                            tvTempStar.setVisibility(View.INVISIBLE);

                            // r is the horizontal offset from the centre and is reused below as
                            // the atan2 argument.
                            r = x - centerX ;
                            // distance from the center, scaled so the dial radius is 360
                            ang = (int) ( (int) Math.sqrt( (int) Math.pow(r, 2D) + (int) Math.pow(y - centerY, 2D) ) * (360D / centerX) );

                            // The radius is scaled so the horizontal edge of the view reads 360;
                            // only 280..370 counts as the star ring (band 0), everything else is
                            // band 9.
                            if (ang > 180 && ang < 220) {
                                th[0] = 9;
                            } else if (ang >= 220 && ang < 280) {
                                th[0] = 9;    // field of Radix
                            } else if (ang >= 280 && ang < 330) {
                                th[0] = 0;
                            } else if (ang >= 330 && ang < 370) {
                                th[0] = 0;    // Aries area
                            } else {
                                th[0] = 9 ;
                            }

                            // th[0] is only ever 0 or 9 here, so the lookup runs only for presses
                            // on the star ring.
                            if ( (th[0] != 2 || chkAntiscia != 0) && th[0] != 9 ) {
                                mCurrAngle = Math.toDegrees( Math.atan2(r, centerY - y) );
                                // Turns the clockwise angle into a counter-clockwise one in
                                // 0..360: a press right of centre has atan2 90 and gives 270.
                                angY = (360D - mCurrAngle) % 360D ;
                                // Band 0 adds nothing, so the shown chart's column is searched.
                                starPoint = getAxisSingle(angY, selectChart + th[0]);

                                // 99 from getAxisSingle means no star within the orb.
                                if (starPoint != 99) {
                                    tvTempStar.setVisibility(View.VISIBLE);
                                    if (th[0] == 2) {
                                        tvTempStar.setText("-" + StarFont[starPoint][0]);
                                    } else {
                                        tvTempStar.setText(StarFont[starPoint][0]);
                                    }
                                } else {
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }

                                if (starPoint != 99) {
                                    // The pressed star is remembered in every slot; a release on
                                    // the same star then selects it alone.
                                    starUra[0] = starPoint;
                                    starUra[1] = starPoint;
                                    starUra[2] = starPoint;
                                    starUra[3] = starPoint;
                                    starType = selectChart;
                                    pointType = 0;
                                    countType = 0;
                                } else {
                                    // starUra[0] keeps the star of the last press that found one.
                                    starUra[3] = 99;
                                }
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Ignored after a multi-finger gesture until the next press.
                            if (chkFinger == 1) break;

                            r = x - centerX ;
                            ang = (int) ( (int) Math.sqrt( (int) Math.pow(r, 2D) + (int) Math.pow(y - centerY, 2D) ) * (360D / centerX) );

                            if (ang > 180 && ang < 220) {
                                th[2] = 9;
                            } else if (ang >= 220 && ang < 280) {
                                th[2] = 9;    // field of Radix
                            } else if (ang >= 280 && ang < 330) {
                                th[2] = 0;
                            } else if (ang >= 330 && ang < 370) {
                                th[2] = 0;    // Aries area
                            } else {
                                th[2] = 9 ;
                            }

                            // Only previews the glyph under the finger; nothing is stored during a
                            // move.
                            if (th[2] != 9) {
                                mCurrAngle = Math.toDegrees( Math.atan2(r, centerY - y) );
                                angY = (360D - mCurrAngle) % 360D ;
                                starPoint = getAxisSingle(angY, selectChart + th[2]);
                                if (starPoint != 99) {
                                    tvTempStar.setVisibility(View.VISIBLE);
                                    tvTempStar.setText(StarFont[starPoint][0]);
                                } else {
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }
                            }

                            break;

                        case MotionEvent.ACTION_UP:
                            tvTempStar.setVisibility(View.INVISIBLE);

                            r = x - centerX ;
                            ang = (int) ( (int) Math.sqrt( (int) Math.pow(r, 2D) + (int) Math.pow(y - centerY, 2D) ) * (360D / centerX) );

                            // Releasing inside radius 80 of the scaled 360 counts as a centre tap
                            // (band 10).
                            if (ang < 80) {
                                th[1] = 10;
                            } else if (ang >= 220 && ang < 280) {
                                th[1] = 9;    // field of Radix
                            } else if (ang >= 280 && ang < 330) {
                                th[1] = 0;
                            } else if (ang >= 330 && ang < 370) {
                                th[1] = 0;    // Aries area
                            } else {
                                th[1] = 9 ;
                            }

                            // A centre tap clears any marker and returns the hand to the north
                            // offset.
                            if (th[1] == 10) {
                                get2Dial(selectChart);
                                seekBarDial.setProgress( (int) (angNorth * 100) );

                            } else {
                                // A pick needs the release on the star ring and the press either
                                // there too or outside the ring; a press at the centre blocks it.
                                if (th[1] != 9 && ( (th[0] == th[1]) || (th[0] == 9))) {
                                    if (th[1] != 9) {

                                        mCurrAngle = Math.toDegrees( Math.atan2(r, centerY - y) );
                                        angY = (360D - mCurrAngle) % 360D ;
                                        starPoint = getAxisSingle(angY, selectChart + th[1]);

                                        if (starPoint != 99) {
                                            // The same star at press and release selects that
                                            // star; a different one selects the midpoint of the
                                            // two.
                                            if (starPoint == starUra[0])	{

                                                // The star's harmonic angle in degrees becomes the
                                                // hand angle before the north offset is added.
                                                angChart = sumpusOngsaHarmo[starPoint] [selectChart + th[1]] ;
                                                angChartH = angChart / harmonic ;
                                                angDial = angChart ;    // for PlotStarChartPoint()

                                                // libda degree of this star converted to the harmonic
                                                int spHarmo = sumpusStar[starPoint] [selectChart + th[1]] % ( 1296000 / harmonic) * harmonic ;
                                                // The offset turns the chart angle into a hand
                                                // angle: a star at 100 degrees with angNorth 180
                                                // gives 280.
                                                angChart = angChart  + angNorth  ;     // center Aries

                                                // angChart is below 360 and angNorth at most 270, so
                                                // one subtraction always brings the sum below 360.
                                                if (angChart >= 360) angChart = angChart - 360 ;
                                                seekBarDial.setProgress( (int) (angChart * 100) );
                                                cSetAngle = 360D - angChart + angNorth ;
                                                cLastAngle = cSetAngle;

                                                // Locale.US keeps a decimal point, which
                                                // PlotStarChartPoint needs when it parses this text.
                                                tvAngDial.setText(String.format(Locale.US, "%.2f", angChart));            // libdaArc
                                                // The labels show the star's position in its column,
                                                // and tvZodi its harmonic position.
                                                tvAngle.setText(Global.sp2Zodiac(sumpusStar[starPoint] [selectChart + th[1]], 7) );
                                                tvAngLibda.setText(String.valueOf(sumpusStar[starPoint] [selectChart + th[1]]));

                                                tvZodi.setText(Global.sp2Zodiac( spHarmo, 7) );
                                                tvABC.setText(StarFont[starPoint][0]);

                                            } else {

                                                // A different star on release becomes the second end
                                                // of a midpoint, paired with the star remembered
                                                // from the press.
                                                starUra[1] = starPoint;

                                                // Both positions come from the same column, and the
                                                // midpoint returned by Global.calMidpointStar is
                                                // treated as arc-seconds.
                                                int midPoint = Global.calMidpointStar( sumpusStar[starUra[0]] [selectChart + th[1]],  sumpusStar[starUra[1]] [selectChart + th[1]]);
                                                angChart  = midPoint / 3600D ;    // libdaArc
                                                angChartH = angChart / harmonic ;     // harmonicArc
                                                angDial =  angChart;      // for PlotStarChartPoint()

                                                // Same offset and single wrap as for a single star.
                                                angChart = angChart + angNorth ;   // center Aries
                                                if (angChart >= 360) angChart = angChart - 360 ;
                                                seekBarDial.setProgress( (int) (angChart * 100) );
                                                cSetAngle = 360D - angChart + angNorth ;
                                                cLastAngle = cSetAngle;

                                                tvAngDial.setText(String.format(Locale.US, "%.2f", angChart));            // libdaArc
                                                tvAngle.setText(Global.sp2Zodiac( midPoint, 7) );
                                                tvAngLibda.setText(String.valueOf( midPoint ) );

                                                // tvZodi is set from zero for a midpoint, since
                                                // there is no harmonic reading for it here.
                                                tvZodi.setText(Global.sp2Zodiac(0, 7) );
                                                // Shows both glyphs as first/second.
                                                tvABC.setText(StarFont[starUra[0]][0] + "/"	 + StarFont[starUra[1]][0]) ;

                                                // Plots at the angle written to tvAngDial just
                                                // above, minus the north offset.
                                                PlotStarChartPoint(1, selectChart) ;    // Plot Midpoint Star
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }

                }   // end if

                // Returning true consumes every event so the view keeps receiving the move and up
                // events.
                return true;
            }
        });


        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

           @Override
           public void onProgressChanged(SeekBar seekBar, int progresValue,boolean fromUser) {
               // Progress is degrees times 100: 12350 gives 123.5 degrees.
               angDial = progresValue / 100D ;                 // libdaArc
               angDialH = angDial / harmonic ;     // harmonicArc

               tvAngDial.setText(String.valueOf(angDial));            // libdaArc
               // The harmonic angle goes to the labels in whole arc-seconds, truncated by the
               // cast.
               tvAngle.setText(Global.sp2Zodiac( (int) (angDialH * 3600), 7) );
               tvAngLibda.setText(String.valueOf( (int) (angDialH * 3600)));

               tvZodi.setText(Global.sp2Zodiac( (int) (angDial * 3600), 7) );

               // The overlay rotates by 360 minus the hand angle: 90 degrees gives a rotation
               // target of 270.
               dSetAngle = 360D - angDial;

               //Animate
               animate(dLastAngle, dSetAngle, 0L);
               // Keeping the last target makes the next animate start where this one ended.
               dLastAngle = dSetAngle;
           }

           @Override
           public void onStartTrackingTouch(SeekBar seekBar) {
           }

           @Override
           public void onStopTrackingTouch(SeekBar seekBar) {
           }
        });

        // ------- set up selectChart
        for (int i = 0; i <= 1; i++) {
            // Radio index 0 selects the radix column and 1 the transit column.
            final int index = i;
            radioChart[index].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectChart = index;
                    get2Dial(selectChart);
                    // Resets the overlay to a rotation of 180 degrees.
                    animate(180D, 180D, 0L);
                }
            });
        }


    }





    // #### Drawing Chart
    private void get2Dial(int selChart) {
        // Reduction must run first, as PlotStarChart reads the positions it fills.
        getSumpusHarmonic(selChart, harmonic);
        PlotStarChart(1, selChart ) ;

        // Only the header texts of the shown chart stay visible.
        if (selChart == 0)	{
            for (int index = 0; index <= 4; index++) {
                tvRadix[index].setVisibility(View.VISIBLE);
                tvTransit[index].setVisibility(View.INVISIBLE);
            }
        } else {
            for (int index = 0; index <= 4; index++) {
                tvRadix[index].setVisibility(View.INVISIBLE);
                tvTransit[index].setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sizes the three stacked chart images as squares of the screen width and places the labels at
     * fixed fractions of that width from the bottom of the square.
     */
    private void createDialChart(final ImageView img_1, final ImageView img_2, final ImageView img_3, final ImageView img_zoom) {
        final DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);

        int size_w = screen.widthPixels;
        int size_h = screen.heightPixels;

        //------ Scale
        double mScal = Double.valueOf(size_h) / Double.valueOf(size_w) ;

        // Screens with a height-to-width ratio under 1.34 use 92.5% of the width: 1080x1350 gives
        // 1.25, so the square becomes 999 pixels.
        if (mScal < 1.34D) {
            size_w = (int) (size_w * 0.925) ;
        }
        int dw = size_w;

        int ds = size_h * 10 / size_w;

        // Fractions of the square side: for dw = 1080 these are 90, 41, 38 and 36 pixels.
        int dw_zodiac = dw / 12;
        int dw_txt = dw / 26;
        int magin_top = dw / 28;
        int dw_planet = dw / 30;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( size_w, (int) (size_h * 0.9) );
        // Each chart image is square, size_w by size_w.
        layoutParams = new LinearLayout.LayoutParams(size_w, dw);

        img_1.setLayoutParams(layoutParams);
        img_2.setLayoutParams(layoutParams);
        img_3.setLayoutParams(layoutParams);

        // The crop view uses the full screen width with the square's height.
        layoutParams = new LinearLayout.LayoutParams( screen.widthPixels, dw);
        img_zoom.setLayoutParams(layoutParams);

        // Labels are placed upward from the bottom edge of the square, each offset by magin_top.
        tvDialSize.setY(dw - dw_txt*2 - magin_top);
        lyABCAngle.setY(dw - dw_planet/6 - magin_top);

        // set Pos txt_3
        tvAngDial.setY(dw - magin_top - magin_top)  ;
        tvAngDialH.setY(dw - magin_top) ;
        btnPlot.setY(dw - dw_zodiac*2 - magin_top) ;


        tvTempStar.setY(dw - dw_txt - magin_top)  ;
    }

    /**
     * Draws the chart without a point marker into a new bitmap and shows it on
     * imgStarChart[dline_1].
     */
    private void PlotStarChart(final int dline_1, final int selChart) {
        // initialize a bitmap
        Bitmap bitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.RGB_565);
        imgStarChart[dline_1].setMaxHeight(imgStarChart[dline_1].getWidth());

        // initialize a canvas
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setTypeface(astromono);
        paint.setStrokeWidth(Global.imgh);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255,255,255));

        // A line as thick as the bitmap is tall, drawn through its middle, paints the whole
        // background white.
        canvas.drawLine(0f, Global.imgh / 2, Global.imgw, Global.imgh / 2, paint);

        // --------
        PlotStarChartSub(canvas, paint, dline_1, selChart);
        imgStarChart[dline_1].setImageBitmap(bitmap);
    }

    /**
     * Draws the translucent large glyph, the sign ring, the star circle, the star glyphs with
     * their ticks and the retro markers for column selChart.
     */
    private void PlotStarChartSub(Canvas canvas, Paint paint, int dline_1, int selChart) {
        int u;

        // A very large, mostly transparent glyph is drawn first so everything else lands on top of
        // it.
        paint.setColor(Color.argb(100, 245, 245, 245));
        paint.setTextSize(254);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        Global.Canvas_Draw_Text(canvas, paint, "l", 0d, 0f, -102f, 59f) ;

        // The sign ring sits 40 pixels outside the star circle.
        drawZodiacArc(canvas, paint, cirs[3] + 40f, 80f);

        paint.setColor( Color.DKGRAY);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle( (float)Global.radx,(float)Global.rady,(cirs[3]), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setTextSize(56);
        paint.setColor(Color.DKGRAY);

        // MC, AS in transit chart
        u = 0;
        // When MC and AS are hidden, indices 1 and 2 are skipped.

        for (int i = 0; i <= activeStar - u; i++) {

            // When MC and AS are hidden for this column, rows 1 and 2 are skipped entirely.
            if  ( !( (chkHideMC[selChart] == 1) && ( (i == 1) || (i == 2) )) ) {
                // Row 0 is drawn at its spread position in degrees as plain text; all other rows
                // are rotated along the circle.
                if (i > 0) {
                    Global.PlotRotationFont (canvas, paint, 56, (float) (sumpusPosition[i] [selChart] / 3600D), 1.95f, starpos[1] - 15f, StarFont[i][0]);
                } else {
                    Global.Canvas_Draw_Text(canvas, paint, StarFont[i][0], (double) (sumpusOngsaPosition[i] [selChart]), starpos[1] + 5f, -ajx[1], ajx[1]);
                }

                // Short tick at the star's true harmonic angle, joined below to its spread glyph
                // position.
                Global.Canvas_Draw_Line( canvas, paint, sumpusOngsaHarmo[i] [selChart], starpos[1] - 35f, sumpusOngsaHarmo[i] [selChart], starpos[1] - 50f);

                // draw line from position to harmonic
                Global.Canvas_Draw_Line( canvas, paint, sumpusOngsaHarmo[i] [selChart], starpos[1] - 35f, sumpusOngsaPosition[i] [selChart], starpos[1] - 20f);

            }
        }

        paint.setTextSize(34);
        paint.setColor(Color.RED);

        // Retro markers start at row 6; selChart + 4 picks column 4 for radix and 5 for transit.
        for (int i = 6; i <= activeStar; i++) {
            Global.PlotRotationFont(canvas, paint, 34, (float) (sumpusPosition[i] [selChart] / 3600D), 0.75f, starpos[1] + 27f, Global.getRetro(sumpusStar[i] [selChart + 4]));
        }


    }

    /**
     * Twelve 30-degree coloured arcs with dividers, sign glyphs and an inner circle; with radius
     * 667 and bold 80 the band is 78 pixels wide, from 628 to 706.
     */
    private void drawZodiacArc(Canvas canvas, Paint paint, float radius, float bold) {
        RectF rec = new RectF();

        rec.set(Global.radx - radius, Global.rady - radius, Global.radx + radius, Global.rady + radius);

        paint.setStrokeWidth(bold - 2f);
        paint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i <= 11; i++) {
            paint.setColor(zodiacColor[i]);

            // Canvas arcs start at the 3 o'clock position and run clockwise, so sign i covers i*30
            // to i*30 + 30.
            canvas.drawArc(rec, ( (float) (i * 30) - 0.0f), 30f, false, paint);
        }

        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(200, 200, 200));

        double uu;

        // One divider per sign boundary, crossing the full width of the band.
        for (float i = 0.0f; i < 12.0f; i++) {

            uu = (30f * i + 0.0f);
            Global.Canvas_Draw_Line (canvas, paint, uu, ( radius - (bold - 2f) / 2 ), uu, ( radius + (bold - 2f) / 2) );
        }

        paint.setTextSize(32);
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i <= 11; i++) {
            // Each sign glyph sits at the middle of its arc, 15 degrees past the boundary.
            Global.PlotRotationFont(canvas,paint, 56, (float) ( (i * 30) + 0.0f + 15f), 3f, radius - 18f, ZodiacFont[i][0]);
        }

        paint.setColor(Color.rgb(200, 200, 200));
        paint.setStrokeWidth(1);
        // Inner edge of the band, drawn as a thin circle.
        canvas.drawCircle( (float) Global.radx, (float) Global.rady, (float) ( (radius - (bold - 2f) / 2 ) ), paint);
    }

    /**
     * Redraws the chart with the point marker on top; the ARGB_8888 bitmap has no fill, so the
     * background stays transparent unlike PlotStarChart.
     */
    private void PlotStarChartPoint(final int dline_1, int selChart) {
        // initialize a bitmap
        Bitmap bitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[dline_1].setMaxHeight(imgStarChart[dline_1].getWidth());

        // initialize a canvas
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setTypeface(astromono);

        // The chart is rebuilt from scratch, so any older marker disappears.
        PlotStarChartSub(canvas, paint, dline_1, selChart ) ;

        double angStar ;
        // Reads the angle back from tvAngDial, which must hold a plain decimal number. The north
        // offset is removed and the result is wrapped into 0..360.
        angStar = Double.valueOf(tvAngDial.getText().toString()) - angNorth ;

        // Example: tvAngDial 100 with angNorth 180 gives -80, then 280; values 0 or more are kept
        // as they are.
        angDial = angStar ;

        if (angStar < 0) {
            angDial = angStar + 360D ;
        }

        // The unoffset angle is stored in angDial and is what gets plotted.
        PlotStarPoint(canvas, paint, dline_1, angDial ) ;

        imgStarChart[dline_1].setImageBitmap(bitmap);

    }

    /**
     * Draws the blue marker glyph and its tick; case 1 plots the angle as given, case 2 mirrors it
     * as 360 minus the angle further in, and every call in this class passes 1.
     */
    private void PlotStarPoint(Canvas canvas, Paint paint, final int dline_1, double angStar) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setTextSize(36);
        double u;
        float r, d;

        switch (dline_1) {
            case 1:
                paint.setColor(Color.BLUE);
                Global.Canvas_Draw_Text(canvas, paint, pointFont[1], angStar,  starpos[1] - 28f, -14f, 12f);

                u = angStar;
                d = starpos[1] - 32f;
                r = starpos[1] - 50f;
                Global.Canvas_Draw_Line(canvas, paint, u, d, u, r);
                break;

            case 2:
                paint.setColor(Color.BLUE);
                u = 360D - angStar;
                d = starpos[1] - 72f ;
                Global.Canvas_Draw_Text(canvas, paint, pointFont[1], u, (float) d, -14f, 12f);

                d = starpos[1] - 72f + 10f;
                r = starpos[1] - 50f;
                Global.Canvas_Draw_Line(canvas, paint, u,d,u,r);
                break;
        }

    }


    // #### get Sumpus Harmonic
    private void getSumpusHarmonic(final int sumpusNumber, final int harmonic) {
        // Reduces each star by the harmonic: at harmonic 4 the circle is 324000 arc-seconds, so
        // 400000 gives 76000, times 4 gives 304000 (about 84.44 degrees).
        int limitStar, ongsaStar;
        int u = 0;

        // Rows run from 0 to activeStar; any row past it keeps null in sumpusOngsaHarmo.
        for (int i = 0; i <= (activeStar - u); i++) {
            int t = sumpusStar[i][sumpusNumber];    // libdaArc
            ongsaStar = (1296000 / harmonic);
            t = t % ongsaStar;            // harmonicArc
            limitStar = t * harmonic;    // luppa

            sumpusHarmonic[i] [sumpusNumber] = limitStar;
            sumpusOngsaHarmo[i] [sumpusNumber] = limitStar / 3600D ;
        }

        ongsaStar = 1296000 / harmonic;
        // The solar-arc value is reduced the same way; spSolarArc stays at 0 unless set outside
        // this code.
        spSolarHarmo = (int) (spSolarArc % ongsaStar) * harmonic;        // harmonicArc
        spOngsaSolarHarmo = spSolarHarmo / 3600D ;

        int[][] starsListHarmo = new int[activeStar + 1 - u][2] ;    // {order, LibdaArc-Star}
        // Global.setStarPosition returns pairs of spread position and star index for the reduced
        // positions.
        starsListHarmo = setStarPosition(sumpusHarmonic, sumpusNumber);

        // Column 1 of each pair is the star row and column 0 its spread position, so each star
        // index must occur once for every row to be set.
        for (int i = 0; i <= (activeStar - u); i++) {
            sumpusPosition[starsListHarmo[i][1]] [sumpusNumber] = starsListHarmo[i][0] ;
            sumpusOngsaPosition[starsListHarmo[i][1]] [sumpusNumber] = sumpusPosition[starsListHarmo[i][1]] [sumpusNumber]/ 3600D ;
        }

    }

    /**
     * Recomputes the MC/AS hide flag for the column, as onCreate does, then asks
     * Global.setStarPosition for spread positions.
     */
    private int[][] setStarPosition(int[][] harmoSumpus, int sumpusNumber) {
        if (chkShowMC == 0) {

            // Same 33 arc-second test against SU as in onCreate, on the requested column.
            if ( Math.abs(sumpusStar[1][sumpusNumber] - sumpusStar[3][sumpusNumber]) >= 33) {

                if (Math.abs(sumpusStar[2][sumpusNumber] - sumpusStar[3][sumpusNumber]) >= 33) {
                    chkHideMC[sumpusNumber] = 0;
                } else {
                    chkHideMC[sumpusNumber] = 1;	// hide MC
                }
            } else chkHideMC[sumpusNumber] = 1;	// hide MC

        } else chkHideMC[sumpusNumber] = 0;

        // Slots 2 and 3 copy the flag of the column just tested.
        chkHideMC[2] = chkHideMC[sumpusNumber];
        chkHideMC[3] = chkHideMC[sumpusNumber];

        int chkMc;
        chkMc = 0;
        // The flag is passed along so the spreading can account for the hidden MC and AS.
        int[][] starsList = Global.setStarPosition(harmoSumpus, sumpusNumber, activeStar - chkMc, 13500, 7, chkHideMC[sumpusNumber]  );

        return starsList;

    }


    //  helper getAxis
    private int getAxisSingle(double mAngle, int sumpusNumber) {
        // Returns the first star, in index order, whose spread position lies within 3.5 degrees of
        // the angle, or 99 if none does.
        int starPoint , u = 99;
        double orb = 3.50D ;
        for (starPoint = 0; starPoint <= activeStar ; starPoint++) {

            double angSp = sumpusOngsaPosition[starPoint] [sumpusNumber];	// libdaArc

            // The position is first wrapped into 0..360, so the distance lies between 0 and 360.
            double distance = Math.abs( (angSp + 360D) % 360D - mAngle);

            // Close angles and angles near the wrap both match: a star at 358 and a touch at 1
            // give 357, within 3.5 of 360.
            if ( (distance >= -orb) && (distance <= orb) || (distance >= (360 - orb)) && (distance <= (360 + orb))) {
                u = starPoint;
                // Returning on the first hit means the lower index wins when two stars fall inside
                // the orb.
                return u;
            }

        }
        return u;
    }



    /**
     * Builds a 26-row glyph table: column 0 the letter drawn in the symbol font, column 1 a
     * two-letter name; the last three entries come from character codes.
     */
    private String[][] arrStarFont() {
        String[] b = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
                String.valueOf(Character.toChars(93) ), String.valueOf(Character.toChars(123) ), String.valueOf(Character.toChars(91) ) };

        String[] bb = new String[] { "AR", "MC", "AS", "SU", "MO", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO",
                String.valueOf(Character.toChars(93) ), String.valueOf(Character.toChars(123) ), String.valueOf(Character.toChars(91) )
        };

        String[][] arrStarFont = new String[26][2];
        // Only 25 names exist, so row 25 stays null in both columns.
        for (int i = 0; i <= 24; i++) {
            arrStarFont[i][0] = b[i];
            arrStarFont[i][1] = bb[i];
        }

        return arrStarFont;
    }

    /**
     * Twelve signs in ring order: column 0 the glyph letter drawn on the ring, columns 1 and 2 two
     * forms of the name.
     */
    private String[][] arrZodiacFont() {
        String[][] arrZodiacFont = new String[12][3];
        String[] b = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L" };
        String[] bb = new String[] { "Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis" };
        String[] bbb = new String[] { "AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI" };

        for (int i = 0; i <= 11; i++) {
            arrZodiacFont[i][0] = b[i];
            arrZodiacFont[i][1] = bb[i];
            arrZodiacFont[i][2] = bbb[i];
        }
        return arrZodiacFont;
    }


    /**
     * This is a function that will rotate the compass image
     * according to the degrees passed to it
     *
     * @param fromDegrees rotate from degrees
     * @param toDegrees rotate to degrees.
     * @param duration animation duration in ms
     */
    private void animate(double fromDegrees, double toDegrees, long duration) {
        // Rotation pivots on the centre of the view; with duration 0 it jumps straight to
        // toDegrees.
        RotateAnimation rotateAnimation = new RotateAnimation((float) fromDegrees, (float) toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF,0.5f);

        rotateAnimation.setDuration( duration );

        // Fill-after keeps the view at the end angle; without it the overlay would snap back after
        // each call.
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        compass.arrowView.startAnimation(rotateAnimation);
    }



    // #### Chart Idea
    private void setCropImage() {
        // The crop layer is hidden while fragment_1 is drawn into the bitmap and shown again
        // afterwards.
        lyZoomCropAll.setVisibility(View.INVISIBLE);

        // Uses the measured size, which must be above zero, or createBitmap throws
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        fragment_1.draw(c);
        imgZoomCrop.setImageBitmap(b);


        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(this, "\u0e04\u0e23\u0e2d\u0e1b\u0e15\u0e31\u0e14\u0e20\u0e32\u0e1e", Toast.LENGTH_SHORT).show();

        // The save, share and close buttons become visible together with the cropped image.
        lyBtnZoom.setVisibility(View.VISIBLE);

    }


    private String getDateTimeNow(double effect) {
        // The time is taken in UTC; Calendar.MONTH counts from 0, hence the +1 in the format.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC")) ;

        // Fields are written in the order year, month, day of month, hour, minute, second, in UTC,
        // and this string becomes the image file name.
        String timeStamp = String.format("%04d%02d%02d%02d%02d%02d", instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DATE),
                instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), instance.get(Calendar.SECOND) );

        return timeStamp;
    }


    //----------------- Action Bar
    protected void setOrientation() {
        int originalOrientation = getRequestedOrientation();

        // Only requests portrait when another orientation is set, so the request is not repeated.
        if (originalOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        // Returning true makes the crop menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Back first closes an open crop layer; only without one does it finish the screen.
            case R.id.action_back:
                if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                return true;

            // The crop item toggles: it closes an open crop layer or creates a new capture.
            case R.id.action_crop:

                if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    setCropImage();
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the menu back item: an open crop layer closes before the screen does.
        if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyBtnZoom.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }




    // ---------------------------------------------
    @Override
    protected void onStart() {
        // The compass starts only while checkCompass is unchecked, the same rule as its click
        // listener.
        super.onStart();
        Log.d(TAG, "start compass");

        boolean on = checkCompass.isChecked();
        if (!on) {
            compass.start();
        } //start the compass when the activity starts
    }

    @Override
    protected void onPause() {
        // The sensor stops whenever the screen leaves the foreground.
        super.onPause();
        compass.stop();
    }

    @Override
    protected void onResume() {
        // Restarts the compass after a pause unless the user has frozen it with checkCompass.
        super.onResume();

        boolean on = checkCompass.isChecked();
        if (!on) {
            compass.start();
        } // continues after pause
    }

    @Override
    protected void onStop() {
        // Stops the compass again when the screen is no longer visible.
        super.onStop();
        Log.d(TAG, "stop loupancompass");
        compass.stop(); //stop the compass when the activity stops
    }

}
