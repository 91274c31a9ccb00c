/*
 * Shows a radix or transit chart as a rotating wheel of point glyphs, with a separate dial image
 * over it, and lets the user read angles, single points and midpoints by touch, seek bar and step
 * buttons. onCreate reads the point arrays from the launching Intent. setValue derives tropical or
 * sidereal positions and house cusps into shared arrays. get2Dial then folds them by harmonic,
 * redraws the wheel bitmap and turns the background, wheel and dial images with zero-length
 * RotateAnimations. The drawing helpers share the fields tmpAS (wheel offset in degrees),
 * selectChart and activeStar, so any change to these must be followed by get2Dial. Crop, zoom,
 * save and share capture the laid-out views as bitmaps.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class AstroEarthActivity extends AppCompatActivity {

    /**
     * Root layout captured whole by setCropImage and by the zoom-mode screenshot used for saving
     * and sharing.
     */
    FrameLayout fragment_1;
    LinearLayout lyGlobal;
    LinearLayout lyDial;

    ImageButton btnSaveImage;
    ImageButton btnSharePic;
    ImageButton btnCloseZoom;
    /**
     * Holder layout that setCropZoomImage shows only long enough to draw it into a bitmap for the
     * zoom view, then hides again.
     */
    LinearLayout lyEarthTmp;
    LinearLayout lyBtnZoom;
    LinearLayout lyZoomCrop;
    LinearLayout lyZoomCropAll;
    ImageView imgZoomCrop;
    // Zoom with Touch
    LinearLayout lyZoomCropZ;
    LinearLayout lyZoomCropAllZ;
    ImageView imgZoomCropZ;
    ImageButton ibtCrop;
    ImageButton ibtZoom;
    ImageButton ibtLong_0;
    LinearLayout lyZoom;
    /**
     * Zoomable view. The one-finger rotation set up in blindButtonClick only runs while isZoomed()
     * is false.
     */
    TouchImageView3 imgZoom;

    Bitmap bImage;
    /**
     * Scratch bitmap. Each Plot method replaces it with a new one of Global.imgw by Global.imgh
     * (PlotCrossLine uses Global.imgw by Global.imgw) and hands it to an ImageView.
     */
    Bitmap blankBitmap;
    /**
     * Slots: 0 holds the composite built for zoom, 1 the point wheel drawn by PlotStarChart, 2 the
     * background image turned by animateZ, 3 the dial turned by animate, 4 the cross-circle
     * overlay.
     */
    ImageView[] imgStarChart = new ImageView[5];
    TextView[] tvRadix = new TextView[5];
    TextView[] tvTransit = new TextView[5];
    RadioButton[] radioChart = new RadioButton[2];
    TextView tvAngDial;
    TextView tvAngDialH;
    TextView tvABC;
    LinearLayout lyABCAngle;
    TextView tvDialSize;
    TextView tvAngLibda;
    TextView tvZodi;
    TextView tvAngle;
    SeekBar seekBarDial;
    /**
     * Step buttons, by index: 0 small step back, 1 large step back, 2 small step forward, 3 large
     * step forward. The arithmetic is in the click listener.
     */
    TextView[] tvSeekBarDial = new TextView[4];
    TextView tvDialRL;
    TextView tvTempStar;
    ImageButton btnPlot;

    CheckBox check180;
    CheckBox checkLock;
    CheckBox chkTransneptune;
    CheckBox chkHouse;
    CheckBox chkClassic;
    CheckBox chkRotate;
    /**
     * When 1, point indexes 1 and 2 get no glyph in PlotStarChartSub. The value is also passed to
     * Global.setStarPosition.
     */
    int chkHideMC = 1;
    /**
     * chkTropical is the zodiac the Intent data came in; chkZodiac is the zodiac shown. setValue
     * shifts positions by the ayanamsa only when the two differ.
     */
    int chkTropical;
    int chkZodiac;
    /**
     * Toggled by ibtLong_0. When 1, classic mode centres point 22 (or 14) instead of 23 (or 15).
     * Choosing a chart resets it to 0.
     */
    int chkLong_0 = 0;

    /**
     * Fold factor for getSumpusHarmonic and for the step sizes. With 1, positions pass through
     * unchanged.
     */
    int harmonic = 1;
    /**
     * 0 for radix, 1 for transit. Used directly as the column index into the sumpus arrays, so
     * only these two values are valid.
     */
    int selectChart = 1;

    /**
     * Highest point index drawn and hit-tested: 23 when the transneptune box is ticked, otherwise
     * 15. In the 15 case, slots 14 and 15 carry the data of points 22 and 23.
     */
    int activeStar = 23;
    /**
     * Value from the Intent, 21 by default. Only 21 turns on the 23-point set in onCreate.
     */
    int actStar = 21;
    /**
     * Radial pixels per degree of N/S value for the marker of point tmpStar in PlotStarChartSub.
     */
    float plus = (float) 4.7;
    float plus2 = (float) 4.55;
    int[] ayanamsa = new int[2];
    int[] ayanam = new int[2];
    /**
     * Set to 1 when a locked-mode touch starts on the inner ring (th[0] == 1). MOVE then draws
     * cross circles, and UP restores mPrevAngle instead of picking a point.
     */
    int chkTouchWheel = 0;
    int chkFinger = 0;  // must be set 0 on ActionDown
    /**
     * spdoy[0] is the cross-circle radius in chart units, clamped to 310..528. PlotStarAndDialTmp
     * reuses it while the overlay is visible.
     */
    int[] spdoy = new int[2];
    /**
     * Extra degrees added to every wheel turn in get2Dial. It stays 0 in this class.
     */
    double dblLong = 0;

    Typeface astromono;
    Typeface astromono2;
    Typeface astrofont;

    /**
     * Dial-drag angles in degrees. atan2(x - centreX, centreY - y) gives 0 with the finger
     * straight above the centre and 90 straight to the right, rising clockwise.
     */
    double mCurrAngle, mLastAngle, mPrevAngle, mStartAngle, mDownAngle;
    /**
     * The same kind of angles for rotating the zoom view. zLastAngle is its current turn, reset to
     * 0 whenever the zoom image is rebuilt or zoomed.
     */
    double zCurrAngle, zLastAngle, zPrevAngle, zDownAngle;
    /**
     * angDial is the dial reading in degrees, 0..360. angDialH is that reading divided by
     * harmonic, which feeds the zodiac text.
     */
    double angDial = 0, angChart = 0;
    double angDialH = 0, angChartH = 0;
    /**
     * The dial reading in arc-seconds, used by the step buttons so steps stay whole seconds.
     */
    int angDialLibda;
    int chkHouseType = 0; // 1: show houses

    /**
     * dLastAngle is the end angle of the last dial animation, passed as the next from-angle so
     * each zero-length animation starts where the image already appears.
     */
    double dLastAngle = 0, dSetAngle = 0; // dial angle
    double cSetAngle = 0, cLastAngle = 0; // chart angle

    /**
     * Ring codes for the last locked-mode touch: th[0] at DOWN, th[1] at UP, th[2] during MOVE. 1
     * is the inner wheel (80..300, DOWN only), 0 the glyph ring (300..370), 9 elsewhere, 10 the
     * centre (<80, UP only).
     */
    int[] th = new int[3];
    /**
     * starUra[0] is the point picked at DOWN and starUra[1] the one at UP. Equal values mean a
     * single point. starUra[3] is 99 when DOWN hit nothing. get2Dial overwrites [0] and [1] with
     * the centred point, or 0.
     */
    int[] starUra = new int[4];
    int starType = 0;
    int pointType = 0;
    int countType = -1;
    int chkAntiscia = 0;
    int chk180 = 180;
    /**
     * Per chart, the count of 30° signs from point 2 to point 3, 0..11. It relabels the inner sign
     * ring and sets the wheel offset in rotate mode.
     */
    int[] adjZod = new int[2];
    int spSolarArc = 0;
    int spSolarHarmo = 0;
    double spOngsaSolarHarmo = 0;
    /**
     * Per-point values from the Intent, copied or ayanamsa-shifted into sumpusRxTr, whose entries
     * Global.sp2Zodiac renders in tvZodi.
     */
    int[] sumpusRx = new int[26];
    int[] sumpusTr = new int[26];
    /**
     * Point positions in arc-seconds (a full circle is 1296000), one per point index. setValue
     * reads indexes 0..25.
     */
    int[] reRadix;
    int[] reTransit;
    int[] reRadixDec;
    int[] reTransitDec;
    int[] tmpRetroR;
    int[] tmpRetroT;
    /**
     * House cusps in arc-seconds for indexes 0..13. Cusp 10 anchors the shift in setValue, and
     * cusps 1..13 are read when drawing houses 1..12.
     */
    int[] sumpusHouseR = new int[14];
    int[] sumpusHouseT = new int[14];

    int[][] sumpusRxTr = new int[26][2];
    /**
     * Columns: 0 radix position, 1 transit position, 2 radix N/S value, 3 transit N/S value, 4
     * radix retrograde flag, 5 transit retrograde flag. Code reaches them as chartType, chartType
     * + 2 and chartType + 4.
     */
    int[][] sumpusStar = new int[26][6];
    /**
     * Positions folded by harmonic, in arc-seconds, with the same values in degrees alongside.
     * Both are refilled by getSumpusHarmonic before every wheel draw.
     */
    int[][] sumpusHarmonic = new int[26][4];
    Double[][] sumpusOngsaHarmo = new Double[26][4];
    /**
     * Label angles returned by Global.setStarPosition. The glyph is drawn there, while its tick
     * starts at the true folded angle in sumpusOngsaHarmo.
     */
    int[][] sumpusPosition = new int[26][4];
    Double[][] sumpusOngsaPosition = new Double[26][4];
    int[][] sumpusHouse = new int[14][2];
    double[][] sumpusHouseOngsa = new double[14][2];
    /**
     * StarFont[i][0] is the glyph drawn for point i and StarFont[i][1] the two-letter label set by
     * arrStarFont.
     */
    String[][] StarFont = new String[26][4];
    String[][] ZodiacFont = new String[12][3];
    String[] pointFont = {"w", "W", "X", "Y"};
    String[] radixData = new String[5];
    String[] transitData = new String[5];
    /**
     * Ring radii in bitmap units: [0] 310 and [2] 528 black rings, [1] 418 red base ring for N/S
     * markers, [3] 627 outer rim, [5] 140 and [6] 80 the house band.
     */
    float[] cirs = {310, 418, 528, 627, 220, 140, 80};
    float[] scl = {627, 627, 627, 440, 580, 710};
    /**
     * starpos[1] (675) is the base radius of the glyph ring; starpos[5] and starpos[6] place the
     * dial glyphs.
     */
    float[] starpos = {530, 675, 480, 690, 348, 625, 560, 353};
    float[] ajx = {22, 22, 22, 22, 18, 10, 33, 31};
    float[] scale = {10, 24, 36, 40, 50, 60, 70, 80, 90};
    /**
     * One colour per 30° sign arc, shared with Global.
     */
    int[] zodiacColor = Global.zodiacColor;

    /**
     * Indexed by the sign flags in getTextLocation: 0 for values of zero or more, 1 for negative
     * ones.
     */
    String[] EW = {"E", "W"};
    String[] NS = {"N", "S"};
    int[] tmpLocation = new int[6];
    /**
     * Wheel offset in degrees, added to every plotted angle and to stored angles in getAxisSingle
     * so glyphs and touch lookup stay aligned. get2Dial recomputes it; it is also saved with the
     * instance state.
     */
    float tmpAS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.astroearth);
        // Portrait is requested before createDialChart derives sizes from the screen width and the
        // height-to-width ratio.
        setOrientation();

        // Below API 26 fonts load from assets; from API 26 on, from font resources. Both paths
        // must finish before the setTypeface calls below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
            astrofont = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");

        } else {
            astromono = ResourcesCompat.getFont(this, R.font.astromonospace);
            astromono2 = ResourcesCompat.getFont(this, R.font.astromonospace2);
            astrofont = ResourcesCompat.getFont(this, R.font.astroura);
        }

        Intent intent = getIntent();
        Bundle b = intent.getExtras(); // Obtaining data
        // Each of these arrays must be in the extras and long enough: the loops below read 26
        // entries of the solar-arc arrays and 22 of the retro arrays, and setValue reads 26 of the
        // positions.
        sumpusRx = b.getIntArray("sumpusRx");
        sumpusTr = b.getIntArray("sumpusTr");
        reRadix = b.getIntArray("spRadix");
        reTransit = b.getIntArray("spTransit");
        reRadixDec = b.getIntArray("spSolarArc");
        reTransitDec = b.getIntArray("spSolarArc2");
        tmpRetroR = b.getIntArray("tmpRetroR");
        tmpRetroT = b.getIntArray("tmpRetroT");
        sumpusHouseR = b.getIntArray("sumpusHouseR");
        sumpusHouseT = b.getIntArray("sumpusHouseT");
        ayanamsa = b.getIntArray("spAyanangEarth");
        actStar = intent.getIntExtra("activeStar", 21);
        chkTropical = intent.getIntExtra("chkTropical", 0);

        String[] RadixData = b.getStringArray("KEY_RadixData");   // get DataArray
        String[] TransitData = b.getStringArray("KEY_TransitData");

        // The screen is kept on only when the caller passes chkSleepMode 1.
        if (intent.getIntExtra("chkSleepMode", 0) == 1) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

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
        // Zoom with Touch
        lyZoomCropZ = (LinearLayout) findViewById(R.id.lyZoomCropZ);
        lyZoomCropAllZ = (LinearLayout) findViewById(R.id.lyZoomCropAllZ);
        imgZoomCropZ = (ImageView) findViewById(R.id.imgZoomCropZ);
        ibtCrop = (ImageButton) findViewById(R.id.ibtCrop);
        ibtZoom = (ImageButton) findViewById(R.id.ibtZoom);
        ibtLong_0 = (ImageButton) findViewById(R.id.ibtLong_0);
        lyZoom = (LinearLayout) findViewById(R.id.lyZoom);
        imgZoom = (TouchImageView3) findViewById(R.id.imgZoom);

        imgStarChart[0] = (ImageView) findViewById(R.id.imgEarthTmp);
        imgStarChart[1] = (ImageView) findViewById(R.id.imgTransitChart);
        imgStarChart[2] = (ImageView) findViewById(R.id.imgChart);
        imgStarChart[3] = (ImageView) findViewById(R.id.imgDial);
        imgStarChart[4] = (ImageView) findViewById(R.id.imgCrossChart);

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
        tvDialSize = (TextView) findViewById(R.id.tvDialSize);

        lyABCAngle = (LinearLayout) findViewById(R.id.lyABCAngle);
        tvABC = (TextView) findViewById(R.id.tvABC);
        tvABC.setTypeface(astromono);
        tvAngle = (TextView) findViewById(R.id.tvAngle);
        tvZodi = (TextView) findViewById(R.id.tvZodi);
        tvAngLibda = (TextView) findViewById(R.id.tvAngLibda);
        tvSeekBarDial[0] = (TextView) findViewById(R.id.tvDialMin);
        tvSeekBarDial[1] = (TextView) findViewById(R.id.tvDialMinMin);
        tvSeekBarDial[2] = (TextView) findViewById(R.id.tvDialMax);
        tvSeekBarDial[3] = (TextView) findViewById(R.id.tvDialMaxMax);
        tvDialRL = (TextView) findViewById(R.id.tvDialRL);
        tvTempStar = (TextView) findViewById(R.id.tvTempStar);
        tvTempStar.setTypeface(astromono);
        seekBarDial = (SeekBar) findViewById(R.id.seekBarDial);
        tvAngDial = (TextView) findViewById(R.id.tvAngDial);
        tvAngDialH = (TextView) findViewById(R.id.tvAngDialH);
        btnPlot = (ImageButton) findViewById(R.id.btnPlot);

        checkLock = (CheckBox) findViewById(R.id.checkLock);
        chkTransneptune = (CheckBox) findViewById(R.id.chkTransneptune);
        chkHouse = (CheckBox) findViewById(R.id.chkHouse);
        chkClassic = (CheckBox) findViewById(R.id.chkClassic);
        check180 = (CheckBox) findViewById(R.id.check180);
        chkRotate = (CheckBox) findViewById(R.id.chkRotate);

        // The point count follows the caller's value and the checkbox mirrors it before any
        // drawing.
        if (actStar == 21) {
            activeStar = 23;
            chkTransneptune.setChecked(true);
        } else {
            activeStar = 15;
            chkTransneptune.setChecked(false);
        }
        // The display starts in the data's own zodiac, so the first setValue copies positions
        // without shifting.
        chkZodiac = chkTropical;

        // Columns 2 and 3 are filled only here. setValue rewrites only columns 0 and 1, so the N/S
        // values survive zodiac switches.
        for (int i = 0; i <= 25; i++) {
            sumpusStar[i][2] = (int) reRadixDec[i];
            sumpusStar[i][3] = (int) reTransitDec[i];
        }

        // Retrograde flags exist for indexes 0..21 only; the retro markers in PlotStarChartSub
        // stay inside that range.
        for (int i = 0; i <= 21; i++) {
            sumpusStar[i][4] = (int) tmpRetroR[i];
            sumpusStar[i][5] = (int) tmpRetroT[i];
        }

        // Exactly five header strings per chart are copied, one for each of the five TextViews in
        // tvRadix and tvTransit.
        for (int i = 0; i <= 4; i++) {
            radixData[i] = RadixData[i];
            transitData[i] = TransitData[i];
        }
        // Order matters: setValue fills sumpusStar before blindMainActivity draws from it, and
        // listeners attach only after the first draw.
        setValue();
        blindMainActivity();
        blindButtonClick();
    }

    private void blindMainActivity() {
        // Background image for slot 2, which animateZ turns with the wheel.
        bImage = BitmapFactory.decodeResource(getResources(), R.drawable.global);
        imgStarChart[2].setImageBitmap(bImage);

        // arrStarFont rebuilds every glyph, undoing the slot 14/15 override setValue already made,
        // so the 16-point override is applied again here.
        StarFont = arrStarFont();

        if (activeStar == 15) {
            StarFont[14][0] = String.valueOf(Character.toChars(93));
            StarFont[15][0] = String.valueOf(Character.toChars(123));
        }

        // chkZodiac still equals chkTropical here, so the label names the zodiac of the incoming
        // data.
        if (chkTropical == 0) tvAngDialH.setText("Tropical Zodiac");
        else tvAngDialH.setText("Sideral Zodiac");

        ZodiacFont = arrZodiacFont();

        for (int i = 0; i <= 4; i++) {
            tvRadix[i].setText(radixData[i]);
            tvTransit[i].setText(transitData[i]);
        }

        // Views are sized before drawing. The dial is drawn once here and redrawn only when the
        // house box changes; get2Dial then draws the wheel.
        createDialChart(imgZoom, imgZoomCropZ, imgZoomCrop, imgStarChart);
        PlotDial(imgStarChart[3]);
        get2Dial(selectChart);
    }

    private void blindButtonClick() {

        // Each tap flips the shown zodiac; setValue shifts positions by the ayanamsa or copies
        // them back, and the wheel is redrawn.
        tvAngDialH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkZodiac = (chkZodiac + 1) % 2;
                if (chkZodiac == 0) tvAngDialH.setText("Tropical Zodiac");
                else tvAngDialH.setText("Sideral Zodiac");
                setValue();
                get2Dial(selectChart);
            }
        });

        // Ticking 180 forces classic mode on and rotate mode off. The redraw is skipped when
        // classic is off, because chk180 only affects the classic offset.
        check180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check180.isChecked()) {
                    chkClassic.setChecked(true);
                    chkRotate.setChecked(false);
                }
                if (chkClassic.isChecked()) get2Dial(selectChart);
            }
        });

        // Rotate and classic exclude each other: a click on either unticks the other, whatever the
        // clicked box's new state.
        chkRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkClassic.setChecked(false);
                get2Dial(selectChart);
            }
        });

        chkClassic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkRotate.setChecked(false);
                get2Dial(selectChart);
            }
        });

        // The dial is redrawn as well, because PlotDialHarmonic draws its 30° spokes as short
        // marks or full lines depending on this box.
        chkHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkHouse.isChecked()) chkHouseType = 1;
                else chkHouseType = 0;
                PlotDial(imgStarChart[3]);
                get2Dial(selectChart);
            }
        });

        // Switching between 24 and 16 points reloads slots 14 and 15 and their glyphs in setValue
        // before the redraw.
        chkTransneptune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkTransneptune.isChecked()) activeStar = 23;
                else activeStar = 15;
                setValue();
                get2Dial(selectChart);
            }
        });

        // Turning Long_0 on also turns classic mode on, since only classic mode reads chkLong_0.
        // The background colour shows the state.
        ibtLong_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chkLong_0 = (1 + chkLong_0) % 2;
                if (chkLong_0 == 0) {
                    ibtLong_0.setBackgroundColor(Color.argb(31, 0, 0, 0));  // Alpha, Red, Green, Blue
                } else {
                    ibtLong_0.setBackgroundColor(Color.argb(220, 241, 163, 255));  // Alpha, Red, Green, Blue
                    if (!chkClassic.isChecked()) {
                        chkClassic.setChecked(true);
                        chkRotate.setChecked(false);
                    }
                }
                if (chkClassic.isChecked()) get2Dial(selectChart);
            }
        });

        ibtZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCropZoomImage();
            }
        });

        ibtCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setCropImage();
            }
        });

        // In zoom mode, the root layout is screenshotted into imgZoomCropZ and its holder is shown
        // just long enough for the drawing cache to render. Otherwise the existing crop image is
        // captured.
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap bitmap;
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    final Bitmap bitmapEarth = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bitmapEarth);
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

                // The file name carries a 14-digit UTC stamp from getDateTimeNow, so names differ
                // from second to second.
                String createName = "Uranian_" + getDateTimeNow(0) + ".jpg";

                // From Android Q on, Global.saveBitmap2Album stores the image. An empty returned
                // path is treated as failure, and the share goes through a FileProvider content
                // Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String imagePath = Global.saveBitmap2Album(AstroEarthActivity.this, bitmap,  createName);
                    if (TextUtils.isEmpty(imagePath)) {
                        Toast.makeText(AstroEarthActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    } else {
                        File imageFile = new File(new File(imagePath).getAbsolutePath());
                        Global.fileScanner(imageFile, AstroEarthActivity.this);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        File imagefile = new File(imageFile.getAbsolutePath());
                        Uri photoURI = FileProvider.getUriForFile(AstroEarthActivity.this, "com.teltanix.uranianastrolite.provider", imagefile);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }

                } else {
                    // Before Q, the JPEG is written at quality 100 into DCIM/Camera on external
                    // storage.
                    String storage = Environment.getExternalStorageDirectory().toString();
                    File file = new File(storage + "/DCIM/Camera/");
                    file.mkdirs();

                    File newFile = new File(file, createName);
                    try {
                        FileOutputStream os = new FileOutputStream(newFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                        os.close();

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");

                        File imagefile = new File(file, createName);
                        Uri photoURI;
                        // Before Android N a file Uri is shared. From N on, passing a file Uri in
                        // an Intent throws FileUriExposedException, so a FileProvider Uri is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            photoURI = Uri.fromFile(imagefile);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        } else {
                            photoURI = FileProvider.getUriForFile(AstroEarthActivity.this, "com.teltanix.uranianastrolite.provider", imagefile);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        }

                        startActivity(Intent.createChooser(shareIntent, "Share Image Chart"));
                    } catch (Exception e) {
                        Toast.makeText(AstroEarthActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    }
                    // The media scan runs whenever the file exists, even if building or starting
                    // the share failed.
                    if (newFile.exists()) Global.fileScanner(newFile, AstroEarthActivity.this);
                }

                // Both caches are switched off so the next capture renders afresh instead of
                // reusing the old bitmap.
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap bitmap;
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    final Bitmap bitmapEarth = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bitmapEarth);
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

                // Same capture rules as sharing; storing the file is left to
                // Global.saveBitmapFile.
                Global.saveBitmapFile(getBaseContext(), bitmap);

                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        // Hides every crop and zoom layer at once, leaving the chart underneath.
        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
            }
        });

        for (int i = 0; i <= 3; i++) {
            final int fi = i;
            tvSeekBarDial[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps are in arc-seconds: small is harmonic*360 plus 60 when harmonic is 1,
                    // large is harmonic*3600. For example, at harmonic 1 a reading of 10° (36000)
                    // stepped back small gives 35580, about 9.88°.
                    int tmp360 = harmonic * 360;
                    int tmp60 = (harmonic == 1) ? 60 : 0;
                    angDialLibda = (int) (angDial * 3600);

                    switch (fi) {
                        case 0:
                            angDialLibda -= (tmp360 + tmp60);
                            // Readings are clamped to 0..1296000 arc-seconds (0..360°) instead of
                            // wrapping.
                            if (angDialLibda < 0) angDialLibda = 0;
                            break;
                        case 1:
                            angDialLibda -= tmp360 * 10;
                            if (angDialLibda < 0) angDialLibda = 0;
                            break;
                        case 2:
                            angDialLibda += (tmp360 + tmp60);
                            if (angDialLibda > 1296000) angDialLibda = 1296000;
                            break;
                        case 3:
                            angDialLibda += tmp360 * 10;
                            if (angDialLibda > 1296000) angDialLibda = 1296000;
                            break;
                    }

                    angDial = angDialLibda / 3600.0;
                    angDialH = angDial / harmonic;

                    tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                    tvAngle.setText(Global.sp2Zodiac((int) (angDialH * 3600), 7));
                    tvAngLibda.setText(String.valueOf((int) (angDialH * 3600)));

                    seekBarDial.setProgress((int) (angDial * 100));
                    // The dial image turns opposite to the reading. dLastAngle keeps the end angle
                    // so the next zero-length animation starts from it.
                    dSetAngle = 360 - angDial;
                    animate(dLastAngle, dSetAngle, 0);
                    dLastAngle = dSetAngle;
                }
            });
        }

        // Tapping a readout only redraws, which resets the wheel position and clears the tvABC
        // text.
        tvAngle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get2Dial(selectChart);
            }
        });

        tvZodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get2Dial(selectChart);
            }
        });

        tvABC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get2Dial(selectChart);
            }
        });

        tvDialSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get2Dial(selectChart);
            }
        });

        // Draws the blue reading marker at tvAngDial's value over a freshly drawn wheel.
        btnPlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlotStarChartPoint(1, selectChart);
            }
        });

        /* Start Zoom Chart ---- */
        imgZoom.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // A second finger sets chkFinger, so MOVE and UP of the same gesture are ignored
                // until the next DOWN clears it.
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }
                int centreX, centreY, ClockW;
                float x, y;
                double zAngle;
                centreX = imgZoom.getWidth() / 2;
                centreY = imgZoom.getHeight() / 2;

                x = event.getX();
                y = event.getY();

                // While zoomed, rotation is dropped and reset to 0 so the zoomed image is not also
                // turned.
                if (imgZoom.isZoomed()) {
                    imgZoom.clearAnimation();
                    zLastAngle = 0;
                    return true;
                } else {
                    if (event.getPointerCount() > 1) {
                        imgZoom.clearAnimation();
                        zLastAngle = 0;
                        return true;
                    }
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chkFinger = 0;
                        // The finger angle and the current turn (kept as 360 - zLastAngle) are
                        // stored at DOWN, so MOVE can add the finger's change to the turn.
                        zDownAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                        zPrevAngle = 360 - (zLastAngle);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (chkFinger == 1) return true;
                        // Ignore touches near the centre
                        ClockW = (int) Math.sqrt((int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2));
                        if ((int) (ClockW * (360.0 / centreX)) < 100) return true;
                        zCurrAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                        // This simplifies to zLastAngle + (current - down). For example, a turn of
                        // 30, DOWN at 90 and finger now at 120 give 60, kept within 0..360.
                        zAngle = 360 - zPrevAngle - zDownAngle + zCurrAngle;
                        if (zAngle >= 360) zAngle = zAngle - 360;
                        if (zAngle < 0) zAngle = zAngle + 360;

                        animateZoom(zLastAngle, zAngle, 0);
                        zLastAngle = zAngle;
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (chkFinger == 1) return true;
                        zPrevAngle = 360 - zLastAngle;
                        ClockW = (int) Math.sqrt((int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2));

                        return true;
                }
                return true;
            }
        });
        /* End Zoom Chart ---- */

        /*--- Start drag Angle ---*/
        imgStarChart[3].setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }
                int centreX, centreY, currentTime, ClockW;
                float x, y;
                double touchAngle;
                centreX = imgStarChart[3].getWidth() / 2;
                centreY = imgStarChart[3].getHeight() / 2;
                x = event.getX();
                y = event.getY();

                // Unlocked, a drag turns the reading. Locked, the rings select points, midpoints
                // or cross circles.
                if (!checkLock.isChecked()) {
                    if (event.getPointerCount() > 1) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                chkFinger = 0;
                                imgStarChart[3].clearAnimation();
                                break;
                            case MotionEvent.ACTION_UP:
                                imgStarChart[3].clearAnimation();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                imgStarChart[3].clearAnimation();
                                break;
                        }
                        imgStarChart[3].clearAnimation();
                        return true;
                    }

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            chkFinger = 0;
                            // An empty reading is replaced by "0.0" first, so Double.valueOf can
                            // parse it as the starting value.
                            mDownAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                            if (tvAngDial.getText().toString().trim().equals("") || (tvAngDial.getText().toString().trim().length() == 0))
                                tvAngDial.setText("0.0");
                            mPrevAngle = Double.valueOf(tvAngDial.getText().toString());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mCurrAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                            mStartAngle = mCurrAngle;
                            // The reading moves against the finger: start 10, DOWN at 90, finger
                            // at 60 gives 40. setProgress fires onProgressChanged when the
                            // progress changes, which rewrites tvAngDial and turns the dial.
                            double tmpTxt = (mPrevAngle) + (mDownAngle - mCurrAngle);
                            tvAngDial.setText(changeAngle(tmpTxt, 4));
                            tvABC.setText("");
                            // Two passes each way bring values up to two turns outside 0..360 back
                            // into range before the seek-bar progress (hundredths of a degree) is
                            // set.
                            if (tmpTxt >= 360) tmpTxt -= 360;
                            if (tmpTxt >= 360) tmpTxt -= 360;
                            if (tmpTxt < 0) tmpTxt += 360;
                            if (tmpTxt < 0) tmpTxt += 360;

                            seekBarDial.setProgress((int) (tmpTxt * 100));
                            mLastAngle = tmpTxt;
                            mStartAngle = mCurrAngle;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (chkFinger == 1) return true;
                            mPrevAngle = mLastAngle;
                            break;
                    }
                    return true;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            chkFinger = 0;
                            tvTempStar.setVisibility(View.INVISIBLE);

                            // The same scaling as the zoom view: with centreX 540, a touch 400
                            // pixels out scores 266, which is the inner wheel (th[0] = 1).
                            ClockW = (int) Math.sqrt((int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2));
                            ClockW = (int) (ClockW * (360.0 / centreX));
                            if (ClockW > 80 && ClockW < 300) th[0] = 1;
                            else if (ClockW >= 300 && ClockW < 370) th[0] = 0;
                            else th[0] = 9;

                            if (th[0] == 1) {
                                chkTouchWheel = 1;
                                mDownAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                                if (tvAngDial.getText().toString().trim().equals("") || (tvAngDial.getText().toString().trim().length() == 0))
                                    tvAngDial.setText("0.0");
                                mPrevAngle = Double.valueOf(tvAngDial.getText().toString());
                            } else {
                                chkTouchWheel = 0;
                                if (th[0] != 9) {
                                    mCurrAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                                    // The clockwise finger angle from atan2 lies in -180..180, so
                                    // 360 minus it lies in 180..540, and % 360 gives the
                                    // counter-clockwise chart angle 0..360 that getAxisSingle
                                    // compares against.
                                    touchAngle = (360 - mCurrAngle) % 360;

                                    // th[0] is 0 here, so the lookup uses the selected chart's own
                                    // column. 99 means no glyph within 3.5°.
                                    currentTime = getAxisSingle(touchAngle, selectChart + th[0]);
                                    if (currentTime != 99) {
                                        tvTempStar.setVisibility(View.VISIBLE);
                                        if (th[0] == 2) tvTempStar.setText("-" + StarFont[currentTime][0]);
                                        else tvTempStar.setText(StarFont[currentTime][0]);
                                    } else {
                                        tvTempStar.setVisibility(View.INVISIBLE);
                                    }

                                    // The hit becomes both ends of the selection, so an UP on the
                                    // same glyph shows it as a single point. A miss only marks
                                    // starUra[3].
                                    if (currentTime != 99) {
                                        starUra[0] = currentTime;
                                        starUra[1] = currentTime;
                                        starUra[2] = currentTime;
                                        starUra[3] = currentTime;
                                        starType = selectChart;
                                        pointType = 0;
                                        countType = 0;
                                    } else {
                                        starUra[3] = 99;
                                    }
                                }
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (chkFinger == 1) return true;
                            if (chkTouchWheel == 1) {
                                // The scaled distance is doubled into chart radius units: a score
                                // of 200 gives radius 400, clamped to the band between rings
                                // cirs[0] and cirs[2].
                                spdoy[0] = (int) (Math.sqrt((int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2)) * (360.0 / centreX) * 2);

                                if (spdoy[0] < 310) spdoy[0] = 310;
                                if (spdoy[0] > 528) spdoy[0] = 528;

                                PlotCrossLine(0, spdoy[0], 1);

                                tvDialSize.setText(getDayofYear(spdoy[0]));
                            } else {
                                ClockW = (int) Math.sqrt((int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2));
                                ClockW = (int) (ClockW * (360.0 / centreX));

                                // During a locked drag outside the inner wheel, only the glyph
                                // ring (th[2] = 0) previews the glyph under the finger.
                                if (ClockW > 180 && ClockW < 220) th[2] = 9;
                                else if (ClockW >= 220 && ClockW < 300) th[2] = 9;
                                else if (ClockW >= 300 && ClockW < 370) th[2] = 0;
                                else th[2] = 9;

                                if (th[2] != 9) {
                                    mCurrAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                                    touchAngle = (360 - mCurrAngle) % 360;
                                    currentTime = getAxisSingle(touchAngle, selectChart + th[2]);
                                    if (currentTime != 99) {
                                        tvTempStar.setVisibility(View.VISIBLE);
                                        if (th[2] == 2) tvTempStar.setText("-" + StarFont[currentTime][0]);
                                        else tvTempStar.setText(StarFont[currentTime][0]);
                                    } else {
                                        tvTempStar.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            if (chkFinger == 1) return true;
                            if (chkTouchWheel == 1) {
                                chkTouchWheel = 0;
                                mPrevAngle = mLastAngle;
                            } else {
                                tvTempStar.setVisibility(View.INVISIBLE);

                                ClockW = (int) Math.sqrt((int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2));
                                ClockW = (int) (ClockW * (360.0 / centreX));

                                // At UP, a centre tap (th[1] = 10) clears the cross overlay. Only
                                // an UP on the glyph ring (th[1] = 0) can pick a point.
                                if (ClockW < 80) th[1] = 10;
                                else if (ClockW >= 80 && ClockW < 300) th[1] = 9;
                                else if (ClockW >= 300 && ClockW < 370) th[1] = 0;
                                else th[1] = 9;

                                if (th[1] == 10) {
                                    imgStarChart[4].setVisibility(View.INVISIBLE);
                                    tvDialSize.setVisibility(View.INVISIBLE);
                                    get2Dial(selectChart);
                                } else if ((th[1] != 9) && ((th[0] == th[1]) || (th[0] == 9))) {
                                    if ((th[1] != 2) || (chkAntiscia != 0)) {
                                        if ((th[1] != 9)) {
                                            mCurrAngle = Math.toDegrees(Math.atan2(x - centreX, centreY - y));
                                            touchAngle = (360 - mCurrAngle) % 360;

                                            currentTime = getAxisSingle(touchAngle, selectChart + th[1]);
                                            if (currentTime != 99) {
                                                // A second, different point within the first
                                                // activeStar - 1 indexes yields a midpoint.
                                                // Releasing on the same point, or on one of the last
                                                // two indexes, shows that point alone.
                                                if (currentTime != starUra[0] && currentTime <= (activeStar - 2)) {
                                                    starUra[1] = currentTime;

                                                    if ((starUra[0] <= activeStar - 2) && (starUra[1] <= activeStar - 2)) {
                                                        // Global.calMidpointStar combines the two positions
                                                        // in this chart's column. The result is folded by
                                                        // harmonic, and the dial, seek bar and text all move
                                                        // to it; tvABC shows both glyphs.
                                                        int tMidpointLibda = Global.calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1]], sumpusStar[starUra[1]][selectChart + th[1]]);
                                                        int angleCTTMP = tMidpointLibda % (1296000 / harmonic) * harmonic;
                                                        int angleCTTMPRx = Global.calMidpointStar(sumpusRxTr[starUra[0]][selectChart + th[1]], sumpusRxTr[starUra[1]][selectChart + th[1]]);

                                                        angChart = angleCTTMP / 3600.0;
                                                        angChartH = angChart / harmonic;
                                                        angDial = angChart;
                                                        seekBarDial.setProgress((int) (angDial * 100));

                                                        cSetAngle = 360 - (angChart);
                                                        cLastAngle = cSetAngle;
                                                        tvAngle.setText(getTextLocationSp(angleCTTMP, selectChart + th[1]));
                                                        tvAngLibda.setText(String.valueOf(tMidpointLibda));
                                                        tvAngDial.setText(String.format(Locale.US, "%.2f", angChart));
                                                        tvZodi.setText(Global.sp2Zodiac(angleCTTMPRx, 7));
                                                        tvABC.setText(StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0]);
                                                        PlotStarChartPoint(1, selectChart);
                                                    }
                                                } else {
                                                    // A single point sets the reading to its folded
                                                    // degrees. tvAngle shows its E/W offset from point
                                                    // 22 and its N/S value.
                                                    angChart = sumpusOngsaHarmo[currentTime][selectChart + th[1]];
                                                    angChartH = angChart / harmonic;
                                                    angDial = angChart;

                                                    int angleCTTMP = sumpusStar[currentTime][selectChart + th[1]] % 1296000;
                                                    int angleCTTMPRx = sumpusRxTr[currentTime][selectChart + th[1]] % 1296000;

                                                    seekBarDial.setProgress((int) (angDial * 100));

                                                    cSetAngle = 360 - (angChart);
                                                    cLastAngle = cSetAngle;
                                                    tvAngle.setText(getTextLocation(currentTime, selectChart + th[1]));
                                                    // Zodiac text is given only for indexes up to
                                                    // activeStar - 2; higher indexes clear it.
                                                    if (currentTime <= activeStar - 2) tvZodi.setText(Global.sp2Zodiac(angleCTTMPRx, 7));
                                                    else tvZodi.setText("");
                                                    tvABC.setText(StarFont[currentTime][0]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    return true;
                }
            }
        });
        /*--- End drag Angle ---*/

        tvDialRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the reading by 180°, for example 270 becomes 90. A value of exactly 360 is
                // left as 360 by the strict > test.
                angDial += 180;
                if (angDial > 360) angDial -= 360;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                tvAngle.setText(Global.sp2Zodiac((int) (angDialH * 3600), 7));
                tvAngLibda.setText(String.valueOf((int) (angDialH * 3600)));
                tvZodi.setText("");
                seekBarDial.setProgress((int) (angDial * 100));
                dSetAngle = 360 - angDial;
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
            }
        });

        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is in hundredths of a degree. The dial also subtracts tmpAS so its zero
                // stays aligned with the turned wheel.
                angDial = i / 100.0;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.format(Locale.US, "%.2f", angDial));
                tvAngle.setText(Global.sp2Zodiac((int) (angDialH * 3600), 7));
                tvAngLibda.setText(String.valueOf((int) (angDialH * 3600)));
                tvZodi.setText("");
                dSetAngle = 360 - angDial - (tmpAS);
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /*--- Start Select Chart ---*/
        for (int i = 0; i <= 1; i++) {
            // Switching chart turns Long_0 off and shows its off colour before get2Dial redraws in
            // the chosen column.
            final int chartNo = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chkLong_0 = 0;
                    ibtLong_0.setBackgroundColor(Color.argb(31, 0, 0, 0));
                    selectChart = chartNo;
                    get2Dial(selectChart);
                }
            });
        }
    }

    /**
     * Copies the positions without any ayanamsa shift and rebuilds the house cusps and adjZod from
     * them, the same way as the matching branch of setValue.
     */
    private void setSumpusStar() {
        for (int i = 0; i <= 21; i++) {
            sumpusRxTr[i][0] = sumpusRx[i];
            sumpusRxTr[i][1] = sumpusTr[i];
        }

        for (int i = 0; i <= 25; i++) {
            sumpusStar[i][0] = reRadix[i];
            sumpusStar[i][1] = reTransit[i];
        }

        for (int i = 0; i <= 13; i++) {
            // Every cusp is moved by the same amount so that cusp 10 lands exactly on point 1. For
            // example, cusp 10 at 100000 and point 1 at 90000 shift all cusps by -10000; adding
            // 1296000 keeps the % result non-negative.
            sumpusHouse[i][0] = (1296000 + sumpusHouseR[i] - (sumpusHouseR[10] - sumpusStar[1][0])) % 1296000;
            sumpusHouseOngsa[i][0] = sumpusHouse[i][0] / 3600.0;

            sumpusHouse[i][1] = (1296000 + sumpusHouseT[i] - (sumpusHouseT[10] - sumpusStar[1][1])) % 1296000;
            sumpusHouseOngsa[i][1] = sumpusHouse[i][1] / 3600.0;
        }

        // The count of 30° signs from point 2 to point 3, wrapped into 0..11 by the +12 and % 12.
        adjZod[0] = (Global.floor(sumpusStar[3][0] / (30 * 3600.0)) + 12 - Global.floor(sumpusStar[2][0] / (30 * 3600.0))) % 12;
        adjZod[1] = (Global.floor(sumpusStar[3][1] / (30 * 3600.0)) + 12 - Global.floor(sumpusStar[2][1] / (30 * 3600.0))) % 12;
    }

    private void setValue() {
        // Same zodiac: plain copies. Different zodiac: every value is shifted by the ayanamsa.
        if (chkTropical == chkZodiac) {
            for (int i = 0; i <= 21; i++) {
                sumpusRxTr[i][0] = sumpusRx[i];
                sumpusRxTr[i][1] = sumpusTr[i];
            }

            for (int i = 0; i <= 25; i++) {
                sumpusStar[i][0] = reRadix[i];
                sumpusStar[i][1] = reTransit[i];
            }

            // With 16 points, slots 14 and 15 take the data of points 22 and 23; with 24 points
            // they are restored from their own indexes.
            if (activeStar == 15) {
                sumpusStar[14][0] = reRadix[22];
                sumpusStar[14][1] = reTransit[22];
                sumpusStar[15][0] = reRadix[23];
                sumpusStar[15][1] = reTransit[23];
            } else {
                sumpusStar[14][0] = reRadix[14];
                sumpusStar[14][1] = reTransit[14];
                sumpusStar[15][0] = reRadix[15];
                sumpusStar[15][1] = reTransit[15];
            }
        } else {
            // The shift runs both ways: tropical data shown as sidereal subtract the ayanamsa, and
            // sidereal data shown as tropical add it back via the negated value.
            if (chkTropical == 0) {
                ayanam[0] = ayanamsa[0];
                ayanam[1] = ayanamsa[1];
            } else {
                ayanam[0] = -ayanamsa[0];
                ayanam[1] = -ayanamsa[1];
            }

            // For example, 100 minus an ayanamsa of 86400 gives (1296000 + 100 - 86400) % 1296000
            // = 1209700. Index 0 is not shifted in this branch.
            for (int i = 1; i <= 21; i++) {
                sumpusRxTr[i][0] = (1296000 + sumpusRx[i] - ayanam[0]) % 1296000;
                sumpusRxTr[i][1] = (1296000 + sumpusTr[i] - ayanam[1]) % 1296000;
            }

            for (int i = 1; i <= 25; i++) {
                sumpusStar[i][0] = (1296000 + reRadix[i] - ayanam[0]) % 1296000;
                sumpusStar[i][1] = (1296000 + reTransit[i] - ayanam[1]) % 1296000;
            }

            if (activeStar == 15) {
                sumpusStar[14][0] = (1296000 + reRadix[22] - ayanam[0]) % 1296000;
                sumpusStar[14][1] = (1296000 + reTransit[22] - ayanam[1]) % 1296000;
                sumpusStar[15][0] = (1296000 + reRadix[23] - ayanam[0]) % 1296000;
                sumpusStar[15][1] = (1296000 + reTransit[23] - ayanam[1]) % 1296000;
            }
        }

        // Cusps are re-anchored to the shifted point 1, as in setSumpusStar, so houses follow the
        // zodiac switch.
        for (int i = 0; i <= 13; i++) {
            sumpusHouse[i][0] = (1296000 + sumpusHouseR[i] - (sumpusHouseR[10] - sumpusStar[1][0])) % 1296000;
            sumpusHouseOngsa[i][0] = sumpusHouse[i][0] / 3600.0;

            sumpusHouse[i][1] = (1296000 + sumpusHouseT[i] - (sumpusHouseT[10] - sumpusStar[1][1])) % 1296000;
            sumpusHouseOngsa[i][1] = sumpusHouse[i][1] / 3600.0;
        }

        // The glyphs for slots 14 and 15 follow the point set, so the wheel shows which data those
        // slots hold.
        if (activeStar == 15) {
            StarFont[14][0] = String.valueOf(Character.toChars(93));
            StarFont[15][0] = String.valueOf(Character.toChars(123));
        } else {
            StarFont[14][0] = "o";
            StarFont[15][0] = "p";
        }

        // adjZod is recomputed from the possibly shifted points 2 and 3, so rotate mode and the
        // inner sign labels follow the zodiac switch.
        adjZod[0] = (Global.floor(sumpusStar[3][0] / (30 * 3600.0)) + 12 - Global.floor(sumpusStar[2][0] / (30 * 3600.0))) % 12;
        adjZod[1] = (Global.floor(sumpusStar[3][1] / (30 * 3600.0)) + 12 - Global.floor(sumpusStar[2][1] / (30 * 3600.0))) % 12;

        if (activeStar == 23) chkTransneptune.setChecked(true);
        else chkTransneptune.setChecked(false);
    }

    private void get2Dial(int chart) {
        // chk180 is the angle at which classic mode parks the centred point: 180 with the box
        // ticked, 0 without.
        if (check180.isChecked()) chk180 = 180;
        else chk180 = 0;

        if (chkClassic.isChecked()) {
            if (chkLong_0 == 1) {
                // In classic mode the wheel is turned so that point 22 (Long_0 on) or point 23
                // sits at chk180. sumpusStar is stored in arc-seconds, so dividing by 3600 gives
                // degrees. With 16 points, slots 14 and 15 stand for points 22 and 23.
                tmpAS = (float) (chk180 - (sumpusStar[22][selectChart] / 3600.0));
                // In classic mode the centred point also becomes both ends of the selection, which
                // PlotStarAndDialTmp uses to orient the zoom composite.
                starUra[0] = (activeStar > 15) ? 22 : 14;
                starUra[1] = starUra[0];
            } else {
                tmpAS = (float) (chk180 - (sumpusStar[23][selectChart] / 3600.0));
                starUra[0] = (activeStar > 15) ? 23 : 15;
                starUra[1] = starUra[0];
            }
        } else if (chkRotate.isChecked()) {
            // Rotate mode turns the wheel by whole signs: adjZod 3 gives tmpAS = 270.
            tmpAS = (12 - adjZod[chart]) * 30;
        } else {
            tmpAS = 0;
            starUra[0] = 0;
            starUra[1] = 0;
        }

        // Folding must come before drawing, because PlotStarChartSub and every animation below
        // read sumpusOngsaHarmo and sumpusPosition.
        getSumpusHarmonic(chart, harmonic);
        PlotStarChart(1, chart);

        // Only the header of the selected chart stays visible.
        if (chart == 0) {
            for (int i = 0; i <= 4; i++) {
                tvRadix[i].setVisibility(View.VISIBLE);
                tvTransit[i].setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i <= 4; i++) {
                tvRadix[i].setVisibility(View.INVISIBLE);
                tvTransit[i].setVisibility(View.VISIBLE);
            }
        }

        // dLastAngle is reset to match the new wheel, so the next seek-bar or step animation
        // starts from it.
        if (activeStar > 15) dLastAngle = 360 - sumpusOngsaHarmo[22][chart];
        else dLastAngle = 360 - sumpusOngsaHarmo[14][chart];

        // The background turns so point 22 (or 14) meets the offset. For example, point at 100°,
        // tmpAS 30 and dblLong 0 give 360 - 100 - 30 = 230.
        if (activeStar > 15)
            animateZ(cLastAngle, 360 + (dblLong) - sumpusOngsaHarmo[22][chart] - (tmpAS), 0);
        else
            animateZ(cLastAngle, 360 + (dblLong) - sumpusOngsaHarmo[14][chart] - (tmpAS), 0);

        // Any earlier point or midpoint label is cleared, since the wheel has just been redrawn.
        tvABC.setText("");

        // The dial follows the wheel only in classic mode; otherwise it snaps back to 0.
        if (chkClassic.isChecked()) {
            if (chkLong_0 == 1) {   // Long_0
                if (activeStar > 15)
                    animate(cLastAngle, 360 + (dblLong) - sumpusOngsaHarmo[22][chart] - (tmpAS), 0);
                else
                    animate(cLastAngle, 360 + (dblLong) - sumpusOngsaHarmo[14][chart] - (tmpAS), 0);
            } else {
                if (activeStar > 15)
                    animate(cLastAngle, 360 + (dblLong) - sumpusOngsaHarmo[23][chart] - (tmpAS), 0);
                else animate(cLastAngle, 360 + (dblLong) - sumpusOngsaHarmo[15][chart] - (tmpAS), 0);
            }
        } else {
            animate(0, 0, 0);
        }
    }

    private void createDialChart(TouchImageView3 imgZoom, ImageView imgZoomCropZ, ImageView imgZoomCrop, ImageView[] imgStarChart) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Sets the zoom view height from the screen's aspect ratio. For example, 1080 by 2340
        // gives 23400 / 1080 = 21, minus 1 = 20, so the height is 108 * 20 + 27 = 2187 pixels.
        int nDialHeight = ((height * 10) / width) - 1;

        imgZoom.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 10) * nDialHeight + (int) (width * 0.025)));
        imgZoomCropZ.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 10) * nDialHeight + (int) (width * 0.025)));

        // Near-square screens (height under 1.34 times width) get a chart at 95% of the width so
        // the controls below still fit.
        int imgSize = (Double.valueOf(height) / (Double.valueOf(width)) < 1.34) ? (int) (width * 0.95) : width;

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgSize, imgSize);

        // All five chart layers share one square size so their centres coincide and they rotate
        // together.
        for (int i = 0; i < imgStarChart.length; i++) {
            imgStarChart[i].setLayoutParams(imgParams);
        }

        imgZoomCrop.setLayoutParams(new LinearLayout.LayoutParams(width, imgSize));
        // The readouts are placed just above the chart's bottom edge at offsets proportional to
        // the width.
        tvDialSize.setY(imgSize - ((width / 28) * 3));
        lyABCAngle.setY(imgSize - ((width / 30)));
        tvAngDial.setY(imgSize - ((width / 30)));
        tvZodi.setY(imgSize - ((width / 30) * 2));
        tvAngDialH.setY(imgSize - ((width / 30)));
        btnPlot.setY(imgSize - ((width / 12) * 2));
        tvTempStar.setY(imgSize - ((width / 28) * 2));

    }

    private void PlotStarAndDialTmp(ImageView imgView, int townFlag, int chartType) {
        // Builds the zoom composite: a screenshot of the background layer, the wheel, the optional
        // cross circles and the dial turned to match, all in one bitmap.
        final Bitmap bitmap = Screenshot.getInstance().takeScreenshotForView(lyGlobal);

        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono);
        // Defaults used when the selection is a midpoint (the two ends differ); a single selected
        // point replaces them in the branch below.
        float planetStar = (float) (sumpusOngsaHarmo[0][chartType] * 100) / 100 + 90;
        float planetDial = (float) (dLastAngle * 100) / 100;

        // For a single selected point, the wheel is aimed at that point. For any other point, the
        // dial follows the current reading text instead.
        if (starUra[0] == starUra[1]) {
            if (starUra[0] == 0) {
                planetStar = (float) (sumpusOngsaHarmo[0][chartType] * 100) / 100 + 90;
                planetDial = (float) (sumpusOngsaHarmo[0][chartType] * 100) / 100;
            } else if (starUra[0] == 1) {
                planetStar = (float) (sumpusOngsaHarmo[1][chartType] * 100) / 100 + 90;
                planetDial = 360 - (float) (sumpusOngsaHarmo[1][chartType] * 100) / 100;
            } else if (starUra[0] == 2) {
                planetStar = (float) (sumpusOngsaHarmo[2][chartType] * 100) / 100;
                planetDial = 360 - (float) (sumpusOngsaHarmo[2][chartType] * 100) / 100;
            } else if (starUra[0] == 22) {
                planetStar = (float) (sumpusOngsaHarmo[22][chartType] * 100) / 100 + 90;
                planetDial = 360 - (float) (sumpusOngsaHarmo[22][chartType] * 100) / 100;
            } else if (starUra[0] == 23) {
                planetStar = (float) (sumpusOngsaHarmo[23][chartType] * 100) / 100 + 90;
                planetDial = 360 - (float) (sumpusOngsaHarmo[23][chartType] * 100) / 100;
            } else if ((starUra[0] == 14) && (activeStar == 15)) {
                planetStar = (float) (sumpusOngsaHarmo[14][chartType] * 100) / 100 + 90;
                planetDial = 360 - (float) (sumpusOngsaHarmo[14][chartType] * 100) / 100;
            } else if ((starUra[0] == 15) && (activeStar == 15)) {
                planetStar = (float) (sumpusOngsaHarmo[15][chartType] * 100) / 100 + 90;
                planetDial = 360 - (float) (sumpusOngsaHarmo[15][chartType] * 100) / 100;
            } else {
                planetStar = (float) (sumpusOngsaHarmo[0][chartType] * 100) / 100 + 90;
                planetDial = 360 - (float) (Double.valueOf(tvAngDial.getText().toString()) * 100) / 100;
            }

            // The wheel offset is removed from both angles so the composite lines up with the
            // turned on-screen views.
            planetStar -= (tmpAS);
            planetDial -= (tmpAS);
        }

        canvas.rotate(0f, Global.radx, Global.rady);
        // The screenshot is drawn into a square of Global.imgw so the composite keeps the chart's
        // square geometry.
        Rect rect = new Rect(0, 0, Global.imgw, Global.imgw);
        canvas.drawBitmap(bitmap, null, rect, paint);

        paint.setTypeface(astromono);
        PlotStarChartSub(canvas, paint, townFlag, chartType);

        // A midpoint selection gets the reading marker drawn at the current dial value.
        if (starUra[0] != starUra[1])
            PlotStarPoint(canvas, paint, townFlag, Double.valueOf(tvAngDial.getText().toString()));

        if ((imgStarChart[4].getVisibility()) == View.VISIBLE) PlotCrossLineSub(canvas, paint, 0, spdoy[0], 1);
        // The dial is drawn last and turned by planetDial - 360, so it lies over the wheel at the
        // same relative angle as on screen.
        PlotDialHarmonic(canvas, paint, planetDial - 360);
        // The holding view is turned by 270 plus the wheel angle, and the zoom rotation is reset
        // so the new image starts upright.
        animateChart(imgView, 0, 90 + 180 + planetStar, 0);
        imgView.setImageBitmap(blankBitmap);

        imgZoom.clearAnimation();
        zLastAngle = 0;
    }

    private void PlotStarChart(int townFlag, int chartType) {
        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        // Draws only the point wheel into the given slot, without the reading marker that
        // PlotStarChartPoint adds.
        imgStarChart[townFlag].setMaxHeight(imgStarChart[townFlag].getWidth());

        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono);
        PlotStarChartSub(canvas, paint, townFlag, chartType);
        imgStarChart[townFlag].setImageBitmap(blankBitmap);
    }

    private void PlotStarChartSub(Canvas canvas, Paint paint, int townFlag, int chartType) {
        paint.setColor(Color.argb(100, 245, 245, 245));
        paint.setTextSize(254);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // A large faint glyph is drawn first as a backdrop, so everything after it paints on top.
        Global.Canvas_Draw_Text(canvas, paint, "l", 0, 0, -102, 59);

        // The coloured sign band sits outside the rim: centre radius cirs[3] + 40 = 667, about 80
        // units thick.
        drawZodiacArc(canvas, paint, cirs[3] + 40, 80, tmpAS);

        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(60, 60, 60));
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i <= 11; i++) {
            // Inner sign labels are shifted by adjZod: with adjZod 3, slot 0 shows sign 9. Slot
            // value 7 uses a smaller offset (2 instead of 2.45).
            int tmp = (i + 12 - adjZod[chartType]) % 12;
            if (tmp == 7)
                Global.PlotRotationFont(canvas, paint, 40, i * 30 + (tmpAS) + 15, 2, cirs[3] - 50, ZodiacFont[(i + 12 - adjZod[chartType]) % 12][0]);
            else
                Global.PlotRotationFont(canvas, paint, 40, i * 30 + (tmpAS) + 15, (float) 2.45, cirs[3] - 50, ZodiacFont[(i + 12 - adjZod[chartType]) % 12][0]);
        }

        // House ring
        paint.setStyle(Paint.Style.STROKE);
        // The house band is filled with a thick stroke: width 140 - 80 = 60 centred on radius 110,
        // so it covers exactly 80..140.
        if (chkHouseType == 1) {
            paint.setStrokeWidth(cirs[5] - cirs[6]);
            paint.setColor(Color.argb(75, 254, 254, 254));
            canvas.drawCircle(Global.radx, Global.rady, cirs[6] + (int) ((cirs[5] - cirs[6]) / 2.0), paint);

            paint.setStrokeWidth(2);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(Global.radx, Global.rady, cirs[5], paint); // radx, rady, radius
            canvas.drawCircle(Global.radx, Global.rady, cirs[6], paint); // radx, rady, radius
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);
        canvas.drawCircle(Global.radx, Global.rady, cirs[1], paint); // radx, rady, radius
        paint.setColor(Color.BLACK);
        canvas.drawCircle(Global.radx, Global.rady, cirs[0], paint); // radx, rady, radius
        canvas.drawCircle(Global.radx, Global.rady, cirs[2], paint); // radx, rady, radius

        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(Global.radx, Global.rady, cirs[3], paint); // radx, rady, radius

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setTextSize(56);
        paint.setColor(Color.DKGRAY);

        // Each point gets its glyph at its label angle and a bent tick running from its true
        // folded angle to the label angle, so spread-out labels still point to the real position.
        for (int i = 0; i <= activeStar; i++) {
            if ((chkHideMC == 1) && ((i == 1) || (i == 2))) continue;
            Global.PlotRotationFont(canvas, paint, 56, (float) (sumpusPosition[i][chartType] / 3600.0) + tmpAS, 2, starpos[1] - 16, StarFont[i][0]);

            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[i][chartType] + (tmpAS), starpos[1] - 35, sumpusOngsaHarmo[i][chartType] + (tmpAS), starpos[1] - 50);
            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[i][chartType] + (tmpAS), starpos[1] - 35, sumpusOngsaPosition[i][chartType] + (tmpAS), starpos[1] - 20);

        }

        // Retrograde markers
        paint.setTextSize(34);
        paint.setColor(Color.RED);
        // A red dot marks each point from 6 to activeStar - 2 whose retrograde flag for this chart
        // is positive.
        for (int i = 6; i <= activeStar - 2; i++) {
            if (sumpusStar[i][chartType + 4] > 0) Global.Canvas_Draw_Circle(canvas, paint, (float) (sumpusPosition[i][chartType] / 3600.0) + (tmpAS), starpos[1] + 35, 6);
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);

        // A white ring with a black centre on the red base ring marks point 22 (or slot 14 with 16
        // points) at its folded angle.
        if (activeStar > 15) Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[22][chartType] + (tmpAS), cirs[1], 8);
        else Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[14][chartType] + (tmpAS), cirs[1], 8);
        paint.setColor(Color.BLACK);
        if (activeStar > 15) Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[22][chartType] + (tmpAS), cirs[1], 6);
        else Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[14][chartType] + (tmpAS), cirs[1], 6);

        int tmpStar = 15;
        if (activeStar > 15) tmpStar = 23;

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        // Marker for point 23 (or 15) is pulled inward by its N/S value times plus. For example,
        // 36000 arc-seconds (10°) puts it at 418 - 47 = 371.
        Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[tmpStar][chartType] + (tmpAS), cirs[1] - ((float) (sumpusStar[23][chartType + 2] / 3600.0)) * plus, 7);
        paint.setColor(Color.MAGENTA);
        Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[tmpStar][chartType] + (tmpAS), cirs[1] - ((float) (sumpusStar[23][chartType + 2] / 3600.0)) * plus, 5);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        // N/S markers are drawn from high index to low, so lower indexes paint on top. The scale
        // is 4.6 per degree for values of zero or more and 4.7 for negative ones.
        for (int i = activeStar - 2; i >= 3; i--) {
            float temp = (sumpusStar[i][chartType + 2] >= 0) ? (float) 4.6 : (float) 4.7;
            paint.setColor(Color.BLACK);
            Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[i][chartType] + (tmpAS), cirs[1] - ((float) (sumpusStar[i][chartType + 2] / 3600.0)) * temp, 7);

            // Yellow is used inside ±84373 arc-seconds and always for index 3; red outside. A line
            // joins each marker to the rim.
            if ((sumpusStar[i][chartType + 2] >= -84373 && sumpusStar[i][chartType + 2] <= 84373) || i == 3) {
                paint.setColor(Color.YELLOW);
                Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[i][chartType] + (tmpAS), cirs[1] - ((float) (sumpusStar[i][chartType + 2] / 3600.0)) * temp, 5);
            } else {
                paint.setColor(Color.RED);
                Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaHarmo[i][chartType] + (tmpAS), cirs[1] - ((float) (sumpusStar[i][chartType + 2] / 3600.0)) * temp, 6);
            }
            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[i][chartType] + (tmpAS), cirs[3], sumpusOngsaHarmo[i][chartType] + (tmpAS), cirs[1] + 8 - ((float) (sumpusStar[i][chartType + 2] / 3600.0)) * temp);
        }

        // Start Plot House
        if (chkHouseType == 1) {
            paint.setColor(Color.argb(200, 140, 0, 140));
            paint.setStrokeWidth(2);
            paint.setTextSize(30);

            // Cusp lines run from the rim to the inner house circle. Numbers sit halfway to the
            // next cusp, wrapping past 0: cusp 350 and next 20 give 350 + 15 = 365, drawn at 5°.
            for (int i = 1; i <= 12; i++) {
                Global.Canvas_Draw_Line(canvas, paint, sumpusHouseOngsa[i][chartType] + (tmpAS), cirs[3], sumpusHouseOngsa[i][chartType] + (tmpAS), cirs[6]);
                Double tHouseOngsa;
                if (sumpusHouseOngsa[i + 1][chartType] < sumpusHouseOngsa[i][chartType])
                    tHouseOngsa = sumpusHouseOngsa[i][chartType] + ((360 + sumpusHouseOngsa[i + 1][chartType] - sumpusHouseOngsa[i][chartType]) / 2) + (tmpAS);
                else
                    tHouseOngsa = sumpusHouseOngsa[i][chartType] + ((sumpusHouseOngsa[i + 1][chartType] - sumpusHouseOngsa[i][chartType]) / 2) + (tmpAS);

                // Two-digit numbers (10..12) get a larger offset than one-digit numbers so they
                // stay centred.
                if (i == 1)
                    Global.PlotRotationFont(canvas, paint, 30, tHouseOngsa.floatValue(), 5, cirs[6] + 20, String.valueOf(i));
                else if (i >= 10) //maximum width 2
                    Global.PlotRotationFont(canvas, paint, 30, tHouseOngsa.floatValue(), 12, cirs[6] + 20, String.valueOf(i));
                else //maximum width 1
                    Global.PlotRotationFont(canvas, paint, 30, tHouseOngsa.floatValue(), 5, cirs[6] + 20, String.valueOf(i));
            }

            paint.setTypeface(astromono2);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // Cusps 1 and 10 get an extra marker glyph from the second font; the main font is
            // restored afterwards for later text.
            Global.PlotRotationFont(canvas, paint, 48, (float) sumpusHouseOngsa[1][chartType] + (tmpAS), (float) 2.25, cirs[3] - 35, "$");
            Global.PlotRotationFont(canvas, paint, 48, (float) sumpusHouseOngsa[10][chartType] + (tmpAS), (float) 2.25, cirs[3] - 35, "$");

            paint.setTypeface(astromono);
        }
        // Stop Plot House
    }

    private void drawZodiacArc(Canvas canvas, Paint paint, float radius, float thickness, float rotationAngle) {
        final RectF oval = new RectF();
        // Android measures arc angles clockwise from the 3 o'clock direction; the oval is centred
        // on Global.radx and Global.rady.
        oval.set(Global.radx - radius, Global.rady - radius, Global.radx + radius, Global.rady + radius);
        float strokeWidth = thickness - 2f;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Twelve 30° arcs, one colour each, with starts moved by tmpAS; the labels below move by
        // rotationAngle instead.
        for (int i = 0; i <= 11; i++) {
            paint.setColor(zodiacColor[i]);
            canvas.drawArc(oval, i * 30 - (tmpAS), 30, false, paint); //not drawing center
        }

        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(100, 100, 100));
        // Short dividers cross the band at each sign boundary; longer darker ones run 70 units
        // further inward.
        for (float i = 0; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, 30 * i + (tmpAS), radius - (strokeWidth / 2), 30 * i + (tmpAS), radius + (strokeWidth / 2));
        }

        paint.setColor(Color.rgb(75, 75, 75));
        for (float i = 0; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, 30 * i + (tmpAS), radius - (strokeWidth / 2) - 70, 30 * i + (tmpAS), radius - (strokeWidth / 2));
        }

        paint.setTextSize(32);
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        // Sign glyphs are centred 15° into each sign. Index 7 uses a smaller offset (2.5 instead
        // of 3).
        for (int i = 0; i <= 11; i++) {
            if (i == 7)
                Global.PlotRotationFont(canvas, paint, 56, i * 30 + rotationAngle + 15, 2.5f, radius - 18f, ZodiacFont[i][0]);
            else
                Global.PlotRotationFont(canvas, paint, 56, i * 30 + rotationAngle + 15, 3, radius - 18f, ZodiacFont[i][0]);
        }

        // A thin light circle marks the band's inner edge.
        paint.setColor(Color.rgb(200, 200, 200));
        paint.setStrokeWidth(1f);
        canvas.drawCircle(Global.radx, Global.rady, radius - (strokeWidth / 2), paint); // radx, rady, radius
    }

    /**
     * A smaller sign band: arcs turned by rotationAngle, black boundary lines reaching the rim,
     * small labels shifted by signOffset (wrapping mod 12), and a second, larger set of unshifted
     * labels at cirs[3] - 50.
     */
    private void drawZodiacArcMini(Canvas canvas, Paint paint, float radius, float thickness, float rotationAngle, int signOffset) {
        final RectF oval = new RectF();
        oval.set(Global.radx - radius, Global.rady - radius, Global.radx + radius, Global.rady + radius);
        float strokeWidth = thickness - 2f;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i <= 11; i++) {
            paint.setColor(zodiacColor[i]);
            canvas.drawArc(oval, i * 30 - rotationAngle, 30, false, paint); //not drawing center
        }

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        for (float i = 0; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, 30 * i + rotationAngle, radius - (strokeWidth / 2), 30 * i + rotationAngle, cirs[3]);
        }

        paint.setTextSize(20);
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i <= 11; i++) {
            Global.PlotRotationFont(canvas, paint, 30, i * 30 + rotationAngle + 15, 7, radius - 10, ZodiacFont[(i + signOffset) % 12][0]);
        }

        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(60, 60, 60));
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i <= 11; i++) {
            Global.PlotRotationFont(canvas, paint, 40, i * 30 + (rotationAngle) + 15, 2.5f, cirs[3] - 50, ZodiacFont[i][0]);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(1f);
        canvas.drawCircle(Global.radx, Global.rady, radius - (strokeWidth / 2), paint); // radx, rady, radius
    }

    /**
     * Draws sign boundary lines inward from radius by thickness and sign glyphs 15° into each sign
     * at radius - 50. Label i shows sign (i + signOffset) % 12, so signOffset 2 puts sign 2 in the
     * first slot.
     */
    private void drawZodiacArcOut(Canvas canvas, Paint paint, float radius, float thickness, float rotationAngle, int signOffset) {
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        for (float i = 0; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, 30 * i + rotationAngle, radius, 30 * i + rotationAngle, radius - thickness);
        }

        paint.setFakeBoldText(false);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(60, 60, 60));
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i <= 11; i++) {
            Global.PlotRotationFont(canvas, paint, 40, i * 30 + (rotationAngle) + 15, 2.45f, radius - 50, ZodiacFont[(i + signOffset) % 12][0]);
        }
    }

    /**
     * Full wheel redraw plus the reading marker. tvAngDial must hold parseable text, which the
     * drag code ensures by writing "0.0" into an empty field.
     */
    private void PlotStarChartPoint(int townFlag, int chartType) {
        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[townFlag].setMaxHeight(imgStarChart[townFlag].getWidth());

        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono);
        PlotStarChartSub(canvas, paint, townFlag, chartType);
        PlotStarPoint(canvas, paint, townFlag, Double.valueOf(tvAngDial.getText().toString()));
        imgStarChart[townFlag].setImageBitmap(blankBitmap);
    }

    private void PlotStarPoint(Canvas canvas, Paint paint, int townFlag, double angDial) {
        paint.setStyle(Paint.Style.FILL); // Plot Point
        paint.setStrokeWidth(3);
        paint.setTextSize(36);
        // The marker is turned by the same offset as the wheel so it lines up with the glyphs.
        angDial = angDial + (tmpAS);

        // townFlag 0 draws nothing. 1 draws inside the glyph ring at the reading. 2 draws further
        // inward at the mirrored angle 360 - reading.
        switch (townFlag) {
            case 0:
                break;
            case 1:
                paint.setColor(Color.BLUE);
                Global.Canvas_Draw_Text(canvas, paint, pointFont[1], angDial, starpos[1] - 28, -14f, 12);
                Global.Canvas_Draw_Line(canvas, paint, angDial, starpos[1] - 32, angDial, starpos[1] - 50);
                break;
            case 2:
                paint.setColor(Color.BLUE);
                Global.Canvas_Draw_Text(canvas, paint, pointFont[1], 360 - angDial, starpos[1] - 72, -14f, 12);
                Global.Canvas_Draw_Line(canvas, paint, 360 - angDial, starpos[1] - 62, 360 - angDial, starpos[1] - 50);
                break;
        }
    }

    private void PlotDial(ImageView imgStarChart) {
        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        // The dial is drawn unrotated; turning it is left to animate on view slot 3.
        imgStarChart.setMaxHeight(imgStarChart.getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        PlotDialHarmonic(canvas, paint, 0);
        imgStarChart.setImageBitmap(blankBitmap);
    }

    private void PlotDialHarmonic(Canvas canvas, Paint paint, float rotateAngle) {
        // PlotStarAndDialTmp passes a turn here so the dial is drawn already rotated into the
        // composite; PlotDial passes 0.
        if (rotateAngle != 0) canvas.rotate(rotateAngle, Global.radx, Global.rady);

        final RectF oval = new RectF();
        // The oval is computed but not used in the drawing below.
        oval.set(Global.radx - scl[3] + (scale[4]), Global.rady - scl[3] + (scale[4]), Global.radx + scl[3] - (scale[4]), Global.rady + scl[3] - (scale[4]));

        paint.setTypeface(astromono2);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(Global.radx, Global.rady, 25, paint);                   // radx, rady, radius
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // Ticks every degree: 10 units long, 24 at each 5° that is not a 10°, and 36 at each 10°.
        for (float i = 0; i < 360; i++) {
            Global.Canvas_Draw_Line(canvas, paint, i, scl[1], i, scl[1] - scale[0]);
            if (i % 5 == 0) {
                if (i % 10 != 0) {
                    Global.Canvas_Draw_Line(canvas, paint, i, scl[1], i, scl[1] - scale[1]); // Draw 5-LineSmall
                } else {
                    Global.Canvas_Draw_Line(canvas, paint, i, scl[1], i, scl[1] - scale[2]);
                }
            }
        }

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        // With houses on, the 30° spokes are short marks at the rim so the house band stays clear;
        // otherwise they run to the centre.
        for (float i = 1; i < 12; i++) {
            if (chkHouse.isChecked()) {
                Global.Canvas_Draw_Line(canvas, paint, 30 * i, cirs[3], 30 * i, cirs[3] - 100);
            } else {
                canvas.drawLine(Global.getX(30 * i, scl[1]), Global.getY(30 * i, scl[1]), Global.radx, Global.rady, paint);
            }
        }

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        // Four axis lines at 0, 90, 180 and 270 degrees always reach the centre.
        for (float i = 0; i < 4; i++) {
            canvas.drawLine(Global.getX(90 * i, cirs[3]), Global.getY(90 * i, cirs[3]), Global.radx, Global.rady, paint);
        }

        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        // Blue dots sit midway between the axes (at 135, 225, 315 and 405, the same as 45) and
        // grey dots at the 22.5° steps between those.
        for (float i = 1; i <= 4; i++) {
            Global.Canvas_Draw_Circle(canvas, paint, i * 90 + 45, cirs[3] - 10, 8);
        }

        paint.setColor(Color.rgb(100, 100, 100));
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        for (float i = 1; i <= 8; i++) {
            Global.Canvas_Draw_Circle(canvas, paint, i * 45 + 22.5, cirs[3] - 10, 8);
        }

        paint.setColor(Color.rgb(47, 119, 62));
        paint.setTextSize(64);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // Marker glyphs are drawn at 180, 90, 270 and 0 degrees, the last one bold and red.
        Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5], -ajx[7], -5);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        Global.Canvas_Draw_Text(canvas, paint, "#", 90, starpos[5], -5f, 13f);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        Global.Canvas_Draw_Text(canvas, paint, "&", 270, starpos[5], -40f, 13f);

        paint.setTypeface(astromono2);
        paint.setColor(Color.rgb(200, 0, 0));
        paint.setTextSize(64);
        paint.setStrokeWidth(2);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        Global.Canvas_Draw_Text(canvas, paint, "$", 0, starpos[6], -ajx[7] - 2, -13);
    }

    private void getSumpusHarmonic(int chart, int harmonic) {
        // Folding keeps the position modulo 360/harmonic and stretches it back over 360. For
        // example, at harmonic 4, 400000 arc-seconds becomes 400000 % 324000 * 4 = 304000, about
        // 84.4°.
        for (int i = 0; i <= activeStar; i++) {
            sumpusHarmonic[i][chart] = sumpusStar[i][chart] % (1296000 / harmonic) * harmonic;
            sumpusOngsaHarmo[i][chart] = sumpusHarmonic[i][chart] / 3600.0;
        }
        // The solar-arc value is folded the same way; it starts at 0.
        spSolarHarmo = ((spSolarArc % (1296000 / harmonic)) * harmonic);
        spOngsaSolarHarmo = spSolarHarmo / 3600.0;

        // Global.setStarPosition returns pairs of [label angle, point index]; these are scattered
        // back into sumpusPosition by point index.
        int[][] TMPDATA = new int[activeStar + 1][2];
        TMPDATA = setStarPosition(sumpusHarmonic, chart);
        for (int i = 0; i <= activeStar; i++) {
            sumpusPosition[TMPDATA[i][1]][chart] = TMPDATA[i][0];
            sumpusOngsaPosition[TMPDATA[i][1]][chart] = sumpusPosition[TMPDATA[i][1]][chart] / 3600.0;
        }
    }

    private int[][] setStarPosition(int[][] sumpusHarmonic, int chart) {
        return Global.setStarPosition(sumpusHarmonic, chart, activeStar, 13500, 7, chkHideMC);
    }

    private int getAxisSingle(double starAx, int chartType) { // Find Star
        for (int i = 0; i <= activeStar; i++) {
            // Each candidate is offset by tmpAS and wrapped into 0..360 before comparing, so
            // lookup matches what is drawn.
            double betweenAS = (sumpusOngsaPosition[i][chartType] + (tmpAS) + 360) % 360;

            double temp = Math.abs(betweenAS - starAx);

            // The distance is absolute, so only 0..3.5 and 356.5..363.5 matter; the second band
            // catches matches across 0°. For example, a glyph at 359° and a touch at 1° differ by
            // 358 and match. The lowest matching index wins, and 99 means none.
            if (((temp >= -3.5) && (temp <= 3.5)) || ((temp >= 356.5) && (temp <= 363.5))) {
                return i;
            }
        }
        return 99;
    }

    private String[][] arrStarFont() {
        String[][] starFont2 = new String[26][2];
        // Twenty-six glyph strings, one per point index; the last four are built from character
        // codes.
        String[] glyphs = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(91)), String.valueOf(Character.toChars(125)),};
        // The second column holds two-letter labels, except for the last four entries, which
        // repeat the glyph strings.
        String[] temp = {"AR", "MC", "AS", "SU", "MO", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO", String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(91)), String.valueOf(Character.toChars(125)),};
        for (int i = 0; i <= 25; i++) {
            starFont2[i][0] = glyphs[i];
            starFont2[i][1] = temp[i];
        }
        return starFont2;
    }

    private String[][] arrZodiacFont() {
        String[][] zodFont2 = new String[12][3];
        String[] glyphs = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",};
        // The second glyph set lists the first set in reversed order within each half; only column
        // 0 is read in this class.
        String[] glyphs2 = {"G", "F", "E", "D", "C", "B", "A", "L", "K", "J", "I", "H",};
        String[] temp = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis",};
        String[] temp2 = {"AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI"};

        for (int i = 0; i <= 11; i++) {
            zodFont2[i][0] = glyphs[i];
            zodFont2[i][1] = glyphs2[i];
            zodFont2[i][2] = temp2[i];
        }
        return zodFont2;
    }

    private String getDateTimeNow(double altitude) {
        // The stamp is built in UTC, so names do not depend on the device time zone. For example,
        // it looks like 20240131235959 (14 digits).
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return String.format("%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    private void animateChart(ImageView image, double fromAngle, double toAngle, long duration) {
        // The pivot is the view's own centre. A zero duration with fillAfter makes the turn
        // instant and keeps it, but the view content itself stays unrotated, so every caller
        // passes the last end angle back in.
        RotateAnimation rotateAnimation = new RotateAnimation((float) fromAngle, (float) toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        image.startAnimation(rotateAnimation);
    }

    private void animate(double fromAngle, double toAngle, long duration) {
        RotateAnimation rotateAnimation = new RotateAnimation((float) fromAngle, (float) toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        imgStarChart[3].startAnimation(rotateAnimation);
    }

    private void animateZ(double fromAngle, double toAngle, long duration) {
        RotateAnimation rotateAnimation = new RotateAnimation((float) fromAngle, (float) toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        imgStarChart[2].startAnimation(rotateAnimation);
    }

    private void animateZoom(double fromAngle, double toAngle, long duration) {
        RotateAnimation rotateAnimation = new RotateAnimation((float) fromAngle, (float) toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        imgZoom.startAnimation(rotateAnimation);
    }

    private String changeAngle(double tmpTxt, int type) {
        // Converts a clockwise turn into a reading: 350 gives 10. It is wrapped into 0..360 and
        // divided by harmonic.
        tmpTxt = (360 - tmpTxt);
        if (tmpTxt >= 360) tmpTxt -= 360;
        if (tmpTxt >= 360) tmpTxt -= 360;
        if (tmpTxt < 0) tmpTxt += 360;

        if (tmpTxt < 0) tmpTxt += 360;  // harmonic
        tmpTxt = tmpTxt / harmonic;

        // A tiny amount is added before the (int) truncations below, so values a hair under a
        // whole degree or minute are not cut down.
        tmpTxt = tmpTxt + 1.3888888888888889e-08;
        String a = String.format(Locale.US, "%.2f", tmpTxt);
        // temp2 is the 30° sign index and temp3 the degrees within that sign: 75.5 gives sign 2,
        // 15°.
        int temp1 = (int) tmpTxt;
        int temp2 = temp1 / 30;
        int temp3 = temp1 % 30;

        double temp4 = (tmpTxt - temp1) * 60;
        int temp5 = Math.abs((int) ((temp4 - temp1) * 60));
        int temp6 = (int) ((temp4 - temp5) * 60);
        // Mode 4, used by the dial drag, keeps the two-decimal string built above; the other modes
        // build degree, minute and sign-glyph formats.
        switch (type) { // mode
            case 0:
                a = String.format("%d:%02d", temp1, temp5);
                break;
            case 1:
                a = String.format("%02d°%s%02d\'", temp3, ZodiacFont[temp2][0], temp5);
                break;
            case 2:
                a = String.format("%02d%s%02d", temp3, ZodiacFont[temp2][0], temp5);
                break;
            case 3:
                a = String.format("%3d:%02d:%02d", temp1, temp5, temp6);
                break;
            case 4:
                break;
        }
        return a;
    }

    private String getTextLocation(int star, int chartType) {
        int[] buf = new int[6];
        String[] text = new String[2];

        // Offset from point 22 in arc-seconds, wrapped into 0..1296000 and then made signed: star
        // at 340°, point 22 at 350° gives 350°, which is over 180 and becomes -10, shown as 10W00.
        int Ast = (1296000 + sumpusStar[star][chartType] - sumpusStar[22][chartType]) % 1296000;
        double El = (double) Ast;
        El = (El > 360 * 3600 / 2) ? -((1296000 - Ast) / 3600.0) : (((double) Ast) / 3600);

        // With 16 points, slots 14/15 show points 22/23, whose N/S values stay in rows 22/23.
        double B = sumpusStar[(activeStar == 15 && star >= 14) ? star + 8 : star][chartType + 2] / 3600.0;

        // Start El
        buf[2] = (El >= 0) ? 0 : 1;

        // The same tiny nudge as in changeAngle, applied before truncating. The sign is taken
        // first, so -0.5° still shows W with 0 degrees and 30 minutes.
        El = El + 1.3888888888888889e-08;
        buf[0] = (int) El;
        double min = (El - buf[0]) * 60;

        buf[0] = Math.abs(buf[0]);
        buf[1] = Math.abs((int) (min));
        // Stop El

        // Start B
        buf[5] = (B >= 0) ? 0 : 1;

        B = B + 1.3888888888888889e-08;
        buf[3] = (int) B;
        min = (B - buf[3]) * 60;
        buf[3] = Math.abs(buf[3]);
        buf[4] = Math.abs((int) (min));
        // Stop B

        text[0] = String.format("%d%s%02d", buf[3], NS[buf[5]], buf[4]);
        // Degrees are followed by E or W and then two-digit minutes, all truncated. For example,
        // 20.5° gives 20E30.
        text[1] = String.format("%d%s%02d", buf[0], EW[buf[2]], buf[1]);

        // Points 0..2 get no N/S part, leaving the E/W text followed by a single space.
        if (star <= 2) text[0] = "";

        return text[1] + " " + text[0];
    }

    private String getTextLocationSp(int star, int chartType) {  // position of a midpoint value
        int[] buf = new int[6];
        String[] text = new String[2];

        // The argument here is an arc-second value, not a point index: it is the midpoint computed
        // by the dial's touch handler.
        int Ast = (1296000 + star - sumpusStar[22][chartType]) % 1296000;
        double El = (double) Ast;
        El = (El > 360 * 3600 / 2) ? -((1296000 - Ast) / 3600.0) : (((double) Ast) / 3600);

        // A midpoint has no N/S value, so B is 0 and only the E/W part is returned.
        double B = 0 / 3600.0;

        buf[2] = (El >= 0) ? 0 : 1;
        El = El + 1.3888888888888889e-08;
        buf[0] = (int) El;
        double min = (El - buf[0]) * 60;
        buf[0] = Math.abs(buf[0]);
        buf[1] = Math.abs((int) (min));

        buf[5] = (B >= 0) ? 0 : 1;
        B = B + 1.3888888888888889e-08;
        buf[3] = (int) B;
        min = (B - buf[3]) * 60;
        buf[3] = Math.abs(buf[3]);
        buf[4] = Math.abs((int) (min));

        text[0] = String.format("%d%s%02d", buf[3], NS[buf[5]], buf[4]);
        text[1] = String.format("%d%s%02d", buf[0], EW[buf[2]], buf[1]);

        return text[1];
    }

    private String getDayofYear(int x) {
        // Maps a cross-circle radius to a value for Global.sp2Zodiac mode 18: radius 419 gives 0,
        // and radius 310 gives (int)(-109 * 773.95) = -84360, negated to 84360.
        x = (int) ((x - 419) * 773.95) * -1;
        return Global.sp2Zodiac(x, 18);
    }

    private void PlotCrossLine(double startAngle, int radius, int type) {
        if (blankBitmap != null) blankBitmap = null;
        // The overlay bitmap is square (Global.imgw on both sides), and showing it also shows the
        // tvDialSize readout.
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();

        paint.setTypeface(astromono2);
        PlotCrossLineSub(canvas, paint, startAngle, radius, type);
        imgStarChart[4].setImageBitmap(blankBitmap);
        imgStarChart[4].setVisibility(View.VISIBLE);
        tvDialSize.setVisibility(View.VISIBLE);
    }

    private void PlotCrossLineSub(Canvas canvas, Paint paint, double startAngle, int radius, int type) {
        // The second circle mirrors the first about radius 419: 400 gives 438 and 500 gives 338,
        // so the pair stays symmetric inside the 310..528 band.
        int circle2 = radius > 419 ? 419 - (radius - 419) : 419 + (419 - radius);

        paint.setStyle(Paint.Style.STROKE);
        switch (type) {
            case 1: // radius
                paint.setStrokeWidth(2);
                paint.setColor(Color.rgb(255, 255, 255));
                canvas.drawCircle(Global.radx, Global.rady, radius, paint);
                canvas.drawCircle(Global.radx, Global.rady, circle2, paint);
                break;
        }
    }

    private void setCropImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);

        // The root layout must already be measured; its full drawing becomes the crop image.
        Bitmap bitmap = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bitmap);

        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }

    private void setCropZoomImage() {
        lyZoom.setVisibility(View.INVISIBLE);
        lyEarthTmp.setVisibility(View.VISIBLE);

        // The composite is built first into slot 0, inside lyEarthTmp, which is visible at this
        // point so that drawing it below captures the new content.
        PlotStarAndDialTmp(imgStarChart[0], 1, selectChart);

        // The holder is drawn at its measured size into the zoom view and then hidden again, so
        // the user sees only the zoom layer.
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

    protected void setOrientation() {
        // Portrait is set only when it differs, so an Activity already in portrait is not asked
        // again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cropzoom, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_back:
                // Back first closes an open crop or zoom layer; only when none is open does it
                // leave the Activity.
                if (lyBtnZoom.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                return true;
            case R.id.action_crop:
                // Crop and zoom act as toggles: if their layer is showing they close all layers,
                // otherwise they build a new capture.
                if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    setCropImage();
                }
                return true;
            case R.id.action_zoom:
                if (lyZoom.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    setCropZoomImage();
                }
                // Zoom falls through to the superclass result, while back and crop report the item
                // as handled themselves.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the back menu item.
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
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only these five fields are restored. The charts are then redrawn from them.
        activeStar = savedInstanceState.getInt("activeStar");
        // The framework calls this after onCreate, so the charts already drawn from the Intent are
        // redrawn with the saved choices.
        selectChart = savedInstanceState.getInt("selectChart");
        tmpAS = savedInstanceState.getFloat("tmpAS");
        chkLong_0 = savedInstanceState.getInt("chkLong_0");
        chkHouseType = savedInstanceState.getInt("chkHouseType");

        // Checkboxes and the Long_0 colour are synced first, because get2Dial reads the checkbox
        // states.
        if (activeStar == 23) chkTransneptune.setChecked(true);
        else chkTransneptune.setChecked(false);

        if (chkHouseType == 1) chkHouse.setChecked(true);
        else chkHouse.setChecked(false);

        if (chkLong_0 == 0) ibtLong_0.setBackgroundColor(Color.argb(31, 0, 0, 0));
        else ibtLong_0.setBackgroundColor(Color.argb(220, 241, 163, 255));

        if (selectChart == 1) {
            radioChart[0].setChecked(false);
            radioChart[1].setChecked(true);
        } else {
            radioChart[1].setChecked(false);
            radioChart[0].setChecked(true);
        }

        // setValue must run before drawing so slots 14 and 15 match the restored point count.
        // get2Dial then recomputes tmpAS from the checkboxes.
        setValue();
        PlotDial(imgStarChart[3]);
        get2Dial(selectChart);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onRestoreInstanceState; the dial reading and the
        // zodiac choice are not saved.
        outState.putInt("activeStar", activeStar);
        outState.putInt("selectChart", selectChart);
        outState.putFloat("tmpAS", tmpAS);
        outState.putInt("chkLong_0", chkLong_0);
        outState.putInt("chkHouseType", chkHouseType);
    }
}
