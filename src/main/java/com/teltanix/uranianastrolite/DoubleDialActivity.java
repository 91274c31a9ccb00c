/*
 * Holds the widget references and working state for a double or triple dial screen. There are only
 * field declarations with initial values, no methods. Widget fields start null until they are
 * assigned. Counts, flags and angles start at zero or at the literal given. Several groups of
 * arrays share a fixed row count, so any index used across one group must stay within that shared
 * bound.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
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

public class DoubleDialActivity extends AppCompatActivity {
	TextView tvOutput, tvAngle, tvAngDial, tvAngDialH, tvPoint_1, tvPoint_2;
	TextView tvABC, tvTempStar, tvZodi, tvCloseAB;
	ImageButton btnLyPad, btnLock, btnCloseZoom, btnSharePic, btnSaveImage;
	CheckBox checkAuto, checkMirror, checkAntiscia, checkReal, checkABC, checkColor, checkRotateFont, checkLM;
	TextView tvAngArm;
	SeekBar seekBarAll, seekBarDial, seekBarChart;
	TextView tvTableAB, tvTableAB2;
	/**
	 * Element slots of fixed-size view arrays like this one stay null until each is assigned, so a
	 * loop over the full length meets null for any slot left unset.
	 */
	TextView[] tvOutputAB = new TextView[3];
	TextView tvAngLibda;
	TextView[] tvStarB = new TextView[24], tvStarType = new TextView[3];
	TextView tvStarClear, tvStarClose;
	TextView tvAng360, tvSolarArc;
	// database
	ArrayList<String> arrMP = new ArrayList<String>();
	// sort database
	ArrayList<String> arrSortMP = new ArrayList<String>();
	// dialog dial
	TextView tvDialSize, tvDialRL, tvLeg;
	int chkDial, chkDz;
	int chkPoint = 0;
	LinearLayout[] lyTool = new LinearLayout[6];
	LinearLayout lyLeg_1, lyLeg_2;
	LinearLayout lySpace, lyV2Chart, lyABCAngle, lyPad, lyRightBottom, lyRightBottom2, lyRightB, lyLeftBottom, lyScroll;
	LinearLayout lyAB;
	LinearLayout[] lyLeftRight = new LinearLayout[3];
	LinearLayout lyBtnZoom, lyZoomCrop, lyZoomCropAll;
	ImageView imgZoomCrop;
	TouchImageView3 imgZoomCropZ;
	LinearLayout lyZoomCropZ, lyZoomCropAllZ;
	FrameLayout fragment_1;
	ScrollView scrollOutput;
	/**
	 * As a boxed Double this starts null, and using it in arithmetic before assignment throws a
	 * NullPointerException from unboxing.
	 */
	Double ScreenRatio;
	int adjChartSize;
	// toast texts for the table sort modes
	String[] arrToast = {"Sort by Aspect", "Sort by Orb", "Sort by Star A", "Sort by Star C or B"};
	int[] chkHideMC = {0, 0, 0, 0};
	int chkShowMC = 1;
	int chkHalfSum = 0;
	int chkRotateFont = 1;
	// dial
	int harmonic = 8;
	int selectChart = 1;
	int activeStar = 21;
	int arrC = 231;
	// double/triple dial variable
	double angDial = 0, angChart = 0, angDialH = 0, angChartH = 0, dLastAngle = 0, dSetAngle = 0;
	double cSetAngle = 0, cLastAngle = 0;
	int[] th = new int[3];
	int[] starUra = new int[4];
	int starType = 0, pointType = 0, starClick = -1, countType = -1, countType2 = 0;
	int chkSolarArc = 0;
	// ตัวเลือก
	int chkFirstArc = 0, chkFinger = 0, chkStarTouch = 0, chkTouchWheel = 0, chk360newDial = 0, chkDirection = 0;
	int chkAntiscia = 1, chkMirrorDouble = 1, chkLocal = 0, chkReal = 1, chkLeg = 0, chkV2 = 0;
	int[] oldCheck = new int[3];
	int chkArcClick = 0, chkClearPoint = 0, angle4cal = 0;
	// solar setting
	int spSolarArc = 0, spSolarV1 = 0, spSolarHarmo = 0;
	int[] arrSolarArc = new int[3];
	int solarType = 1;
	double spOngsaSolarArc = 0, spOngsaSolarHarmo = 0;
	// arab part
	int spPoint = 0;
	double spOngsaPointHarmo = 0;
	/**
	 * The int arrays here start filled with 0, but the Double arrays on later lines start filled
	 * with null. Reading an unset Double cell as a primitive therefore fails, while an unset int
	 * cell quietly reads 0.
	 */
	int[][] sumpusStar = new int[26][4];
	int[][] sumpusHarmonic = new int[26][4];
	Double[][] sumpusOngsaHarmo = new Double[26][4];
	int[][] sumpusPosition = new int[26][4];
	Double[][] sumpusOngsaPosition = new Double[26][4];
	// table
	int sortAB = 0;
	String[] arrSolarArcText = {"Vx2", "V", "V/2"};
	// color
	int[] colorMidpoint = {Color.argb(160, 255, 0, 0), Color.argb(160, 0, 0, 175), Color.argb(160, 80, 80, 80),
			Color.argb(160, 200, 40, 230)};

	/**
	 * This group has 254 rows, the same as strHalfSum and colorHalfSum further down, so a row
	 * index valid for one is valid for all.
	 */
	int[][] sumpusHalfSum = new int[254][2];
	int[][] sumpusHarmonicHalf = new int[254][2];
	Double[][] sumpusOngsaHarmoHalf = new Double[254][2];
	int[][] sumpusPositionHalf = new int[254][2];
	Double[][] sumpusOngsaPositionHalf = new Double[254][4];

	/**
	 * strAspect and strAspectSort are parallel 18-entry arrays. Index 0 and 8 both hold "M" and
	 * share key "01", while the two "Q" entries at 3 and 5 get different keys, "07" and "08". Keys
	 * are zero-padded to two digits so that text order equals numeric order, e.g. "09" before
	 * "10".
	 */
	String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S", "S", "T", "T", "V", "V", "U", "U"};
	String[] strAspectSort = {"01", "05", "03",
			"07", "02",
			"08", "04",
			"06", "01",
			"09",
			"10", "11",
			"12", "13",
			"14", "15",
			"16", "17"};
	/**
	 * Global.arrStarFont() runs once per activity instance, as part of field initialisation before
	 * any constructor body.
	 */
	String[][] StarFont = Global.arrStarFont();
	String[][] ZodiacFont = Global.arrZodiacFont();
	/**
	 * Character.toChars returns a one-char array here, turned into a one-character string for
	 * codes 211 and 212.
	 */
	String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(211)),
			String.valueOf(Character.toChars(212))};
	String[] pointFont = {"w", "W", "X", "Y"};
	String[] strHalfSum = new String[254];
	int[] colorHalfSum = new int[254];
	// top info
	String[] radixData = new String[5];
	String[] transitData = new String[5];
	float[] cirs = {350, 466, 580, 440, 610};
	float[] scl = {350, 580, 580, 466, 440, 710};
	float[] starpos = {534, 630, 494, 680, 372, 450, 380, 353};
	float[] ajx = {18, 18, 18, 18, 18, 10, 48, 31};
	/**
	 * The trailing comma is legal in a Java array initializer, so scale and scalex each have
	 * exactly nine elements.
	 */
	float[] scale = {14, 28, 38, 40, 50, 60, 70, 80, 90,};
	float[] scalex = {8, 14, 24, 28, 35, 42, 49, 56, 90,};
	// For chart
	int[] zodiacColor = Global.zodiacColor;
	ImageView[] imgStarChart = new ImageView[6];
	Bitmap bImgDial;
	Bitmap blankBitmap;
	TextView[] tvRadix = new TextView[5];
	TextView[] tvTransit = new TextView[5];
	Typeface astrofont, astromono, astromono2;
	TextView[] tvPointType = new TextView[3];
	RadioButton[] radioDial = new RadioButton[4];
	RadioButton[] radioChart = new RadioButton[2];
	int chkColor = 0;
	/**
	 * Alpha 130 of 255 makes this colour about half transparent. colorMidpoint uses alpha 160,
	 * which is slightly more opaque.
	 */
	int colorMirror = Color.argb(130, 255, 0, 0);
	TextView[] tvSeekBarChart = new TextView[4], tvSeekBarDial = new TextView[4], tvSeekBarAll = new TextView[2];
	int chkLock = 0, chkLockArc = 0, chkbtnPlot = 0;
	// dial rotation angles
	public double mCurrAngle, mLastAngle, mPrevAngle, mStartAngle;
	public double mDownAngle, mPointAngle2, mLastAnglePoint, legDownAngle;
	public double leg1CurrAngle, leg1LastAngle, leg1PrevAngle;
	public double leg2LastAngle;

	/**
	 * These start as empty strings, whereas handleAngDial and handleStateName start null.
	 */
	String tmptvAngDial = "", txttvAngDial = "";
	String handleAngDial, handleStateName;

/*
 * Shows a double dial screen for two sets of point positions, a radix set and a transit set, which
 * the launching Intent passes in. onCreate reads the positions and a solar arc value, both in
 * units where a full circle is 1296000 (360 × 3600), along with option flags. It builds a mirrored
 * copy of every position, binds each view of the doubledial layout, and then calls
 * blindMainActivity, getSumpusMidpoint for 0 and 1, and blindButtonClick, in that order. The
 * fields hold the state shared between onCreate and those methods, so they are all filled before
 * the three calls run.
 */
	/**
	 * Aspect ratio from the caller, defaulting to 1.5; a value below 1.4 caps adjChartSize at 80
	 * in onCreate.
	 */

	/**
	 * adjChartSize defaults to 100 when the Intent has no value; chkColor and colorMirror come
	 * from chkValue[11] and chkValue[12].
	 */
	/**
	 * Both defaults are replaced in onCreate, where arrC is derived from activeStar.
	 */
	/**
	 * Flags use 1 for on and 0 for off; onCreate overwrites all of them from chkValue except
	 * chkSolarArc, and it forces chkReal to 1.
	 */
	/**
	 * Snapshot of the mirror, real and antiscia flags, in that order, taken just after chkReal is
	 * forced to 1.
	 */
	/**
	 * spSolarV1 is the raw solar arc from the caller; spSolarArc is either the same value or its
	 * complement to 1296000, depending on chkSolarArc.
	 */
	/**
	 * Index 0 holds the doubled arc wrapped at 1296000, index 1 the arc itself, and index 2 the
	 * halved arc, truncated by integer division.
	 */
	/**
	 * spSolarArc converted to degrees by dividing by 3600, so 45000 becomes 12.5.
	 */
	/**
	 * One row per point for indexes 0 to 25. Column 0 is the radix position, column 1 the transit
	 * position, and columns 2 and 3 are their mirrors, 1296000 minus the value.
	 */

	//URANIAN@LITE

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.doubledial);
		setOrientation();

//********************** URANIAN@LITE ******************* // ถ้ารัน Android 8+ ( API level 26) ให้ ใช้ฟอนต์จาก res else ใช้ฟอนต์จาก assets
		if (Build.VERSION.SDK_INT < 26) {
			// Before API 26 the three typefaces are loaded from asset files. Both branches fill
			// the same three fields, which later lines apply to several TextViews.
			astromono = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
			astromono2 = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
			astrofont = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
		} else {
			astromono = ResourcesCompat.getFont(DoubleDialActivity.this, R.font.astromonospace);
			astromono2 = ResourcesCompat.getFont(DoubleDialActivity.this, R.font.astromonospace2);
			astrofont = ResourcesCompat.getFont(DoubleDialActivity.this, R.font.astroura);
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// chkValue is read by index up to 12, so the caller's array needs at least 13 entries;
		// indexes 6 to 8 are not read here.
		int[] spRadix = bundle.getIntArray("spRadix"), spTransit = bundle.getIntArray("spTransit"), mArrSolarArc = bundle.getIntArray("spSolarArc"), chkValue = bundle.getIntArray("chkValue");
		activeStar = intent.getIntExtra("activeStar", 21);
		chkShowMC = intent.getIntExtra("chkShowMC", 1);
		adjChartSize = intent.getIntExtra("adjChartSize", 100);
		ScreenRatio = intent.getDoubleExtra("ScreenRatio", 1.5);
		if (intent.getIntExtra("chkSleepMode", 0) == 1) {
			// Keeps the screen on only while this window is showing, and only when the caller
			// passed chkSleepMode as 1.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (ScreenRatio < 1.4 && adjChartSize > 80) {
			// Narrower screens, with a ratio below 1.4, get a chart size of at most 80, whatever
			// value the caller sent.
			adjChartSize = 80;
		}

		// This is the number of pairs among activeStar + 1 points, plus 21. For the default of 21
		// it gives 22 × 21 / 2 + 21 = 231 + 21 = 252.
		arrC = (activeStar + 1) * (activeStar + 0) / 2 + 21;

		chkMirrorDouble = chkValue[0];
		chkAntiscia = chkValue[1];
		chkReal = chkValue[2];
		harmonic = chkValue[3];
		selectChart = chkValue[4];
		chkLocal = chkValue[5];
		chkDirection = chkValue[9];
		chkRotateFont = chkValue[10];
		chkColor = chkValue[11];
		colorMirror = chkValue[12];

		// chkReal is set to 1 whatever chkValue[2] held, before oldCheck records it.
		chkReal = 1;
		oldCheck[0] = chkMirrorDouble;
		oldCheck[1] = chkReal;
		oldCheck[2] = chkAntiscia;

		// starType starts out equal to the chart selection read from chkValue[4].
		starType = selectChart;
		String[] radixStrings = bundle.getStringArray("KEY_RadixData");
		String[] transitStrings = bundle.getStringArray("KEY_TransitData");

		spSolarV1 = mArrSolarArc[0];
		// In the first branch the arc is kept as it is; in the second it is measured the other way
		// round the circle. For example, 1296000 - 100000 gives 1196000. Either way, the double is
		// divided by 3600 only after both fields are assigned, so spSolarArc stays in whole units.
		if (chkSolarArc == 0) {
			spOngsaSolarArc = spSolarArc = spSolarV1;
			spOngsaSolarArc /= 3600;
		} else {
			spOngsaSolarArc = spSolarArc = (1296000 - spSolarV1);
			spOngsaSolarArc /= 3600;
		}
		// The modulo keeps the doubled arc below a full circle. For example, 700000 × 2 = 1400000
		// wraps to 104000, and the halved value is 350000.
		arrSolarArc[0] = (spSolarV1 * 2) % 1296000;
		arrSolarArc[1] = spSolarV1;
		arrSolarArc[2] = (spSolarV1 / 2);

		// Fills rows 0 to 25, so spRadix and spTransit need at least 26 entries.
		for (int i = 0; i <= 25; i++) {
			sumpusStar[i][0] = (int) (spRadix[i]);
			sumpusStar[i][1] = (int) (spTransit[i]);
			sumpusStar[i][2] = 1296000 - (int) (spRadix[i]);
			// A mirrored value that lands on a multiple of 81000 (22.5 degrees) is moved back by
			// one unit, for every row except row 0. For example, a radix value of 81000 mirrors to
			// 1215000, which is 15 × 81000, so 1214999 is stored. A radix value of 0 mirrors to
			// 1296000, a full circle, which is not reduced below 1296000.
			if ((sumpusStar[i][2] % 81000) == 0 && i > 0) {
				sumpusStar[i][2]--;
			}
			sumpusStar[i][3] = 1296000 - (int) (spTransit[i]);
			if ((sumpusStar[i][3] % 81000) == 0 && i > 0) {
				sumpusStar[i][3]--;
			}
		}

		// Copies only the first five strings of each data set, one for each label in tvRadix and
		// tvTransit.
		for (int i = 0; i <= 4; i++) {
			radixData[i] = radixStrings[i];
			transitData[i] = transitStrings[i];
		}
		tvPoint_1 = (TextView) findViewById(R.id.tvPoint_1);
		tvPoint_2 = (TextView) findViewById(R.id.tvPoint_2);

		fragment_1 = (FrameLayout) findViewById(R.id.fragment_1);
		btnSaveImage = (ImageButton) findViewById(R.id.btnSaveImage);
		btnSharePic = (ImageButton) findViewById(R.id.btnSharePic);
		btnCloseZoom = (ImageButton) findViewById(R.id.btnCloseZoom);
		lyAB = (LinearLayout) findViewById(R.id.lyAB);
		lySpace = (LinearLayout) findViewById(R.id.lySpace);
		lyBtnZoom = (LinearLayout) findViewById(R.id.lyBtnZoom);
		lyZoomCrop = (LinearLayout) findViewById(R.id.lyZoomCrop);
		lyZoomCropAll = (LinearLayout) findViewById(R.id.lyZoomCropAll);
		lyZoomCropZ = (LinearLayout) findViewById(R.id.lyZoomCropZ);
		lyZoomCropAllZ = (LinearLayout) findViewById(R.id.lyZoomCropAllZ);
		imgZoomCropZ = (TouchImageView3) findViewById(R.id.imgZoomCropZ);
		lyScroll = (LinearLayout) findViewById(R.id.lyScroll);
		scrollOutput = (ScrollView) findViewById(R.id.scrollOutput);
		tvTableAB = (TextView) findViewById(R.id.tvTableAB);
		tvTableAB2 = (TextView) findViewById(R.id.tvTableAB2);
		tvCloseAB = (TextView) findViewById(R.id.tvCloseAB);

		tvOutput = (TextView) findViewById(R.id.tvOutput);
		// The monospace astro typeface is applied to the output, ABC, solar arc and temporary star
		// text views, so the typeface load above has to come first.
		tvOutput.setTypeface(astromono);

		tvOutputAB[0] = (TextView) findViewById(R.id.tvOutput1);
		tvOutputAB[1] = (TextView) findViewById(R.id.tvOutput2);
		tvOutputAB[2] = (TextView) findViewById(R.id.tvOutput3);
		lyPad = (LinearLayout) findViewById(R.id.lyPad);
		lyTool[0] = (LinearLayout) findViewById(R.id.lyTool);
		lyTool[1] = (LinearLayout) findViewById(R.id.lyTool_1);
		lyTool[2] = (LinearLayout) findViewById(R.id.lyTool_2);
		lyTool[3] = (LinearLayout) findViewById(R.id.lyTool_3);
		lyTool[4] = (LinearLayout) findViewById(R.id.lyTool_4);
		lyTool[5] = (LinearLayout) findViewById(R.id.lyTool_5);

		lyLeftRight[0] = (LinearLayout) findViewById(R.id.lyLeft);
		lyLeftRight[1] = (LinearLayout) findViewById(R.id.lyRight);
		lyRightB = (LinearLayout) findViewById(R.id.lyRightB);
		imgZoomCrop = (ImageView) findViewById(R.id.imgZoomCrop);
		// The six chart images are kept in one array in this fixed order: V2 chart, transit,
		// chart, dial, then the two legend images.
		imgStarChart[0] = (ImageView) findViewById(R.id.imgV2Chart);
		imgStarChart[1] = (ImageView) findViewById(R.id.imgTransitChart);
		imgStarChart[2] = (ImageView) findViewById(R.id.imgChart);
		imgStarChart[3] = (ImageView) findViewById(R.id.imgDial);
		imgStarChart[4] = (ImageView) findViewById(R.id.imgLeg_1);
		imgStarChart[5] = (ImageView) findViewById(R.id.imgLeg_2);

		tvPointType[0] = (TextView) findViewById(R.id.tvPointType_0);
		tvPointType[1] = (TextView) findViewById(R.id.tvPointType_1);
		tvPointType[2] = (TextView) findViewById(R.id.tvPointType_2);
		tvStarClear = (TextView) findViewById(R.id.tvStarClear);
		tvStarClose = (TextView) findViewById(R.id.tvStarClose);
		btnLyPad = (ImageButton) findViewById(R.id.btnLyPad);

		tvStarB[0] = (TextView) findViewById(R.id.imgStar_0);
		tvStarB[1] = (TextView) findViewById(R.id.imgStar_1);
		tvStarB[2] = (TextView) findViewById(R.id.imgStar_2);
		tvStarB[3] = (TextView) findViewById(R.id.imgStar_3);
		tvStarB[4] = (TextView) findViewById(R.id.imgStar_4);
		tvStarB[5] = (TextView) findViewById(R.id.imgStar_5);
		tvStarB[6] = (TextView) findViewById(R.id.imgStar_6);
		tvStarB[7] = (TextView) findViewById(R.id.imgStar_7);
		tvStarB[8] = (TextView) findViewById(R.id.imgStar_8);
		tvStarB[9] = (TextView) findViewById(R.id.imgStar_9);
		tvStarB[10] = (TextView) findViewById(R.id.imgStar_10);
		tvStarB[11] = (TextView) findViewById(R.id.imgStar_11);
		tvStarB[12] = (TextView) findViewById(R.id.imgStar_12);
		tvStarB[13] = (TextView) findViewById(R.id.imgStar_13);
		tvStarB[14] = (TextView) findViewById(R.id.imgStar_14);
		tvStarB[15] = (TextView) findViewById(R.id.imgStar_15);
		tvStarB[16] = (TextView) findViewById(R.id.imgStar_16);
		tvStarB[17] = (TextView) findViewById(R.id.imgStar_17);
		tvStarB[18] = (TextView) findViewById(R.id.imgStar_18);
		tvStarB[19] = (TextView) findViewById(R.id.imgStar_19);
		tvStarB[20] = (TextView) findViewById(R.id.imgStar_20);
		tvStarB[21] = (TextView) findViewById(R.id.imgStar_21);
		tvStarB[22] = (TextView) findViewById(R.id.imgStar_22);
		tvStarB[23] = (TextView) findViewById(R.id.imgStar_23);

		tvStarType[0] = (TextView) findViewById(R.id.tvStarType_0);
		tvStarType[1] = (TextView) findViewById(R.id.tvStarType_1);
		tvStarType[2] = (TextView) findViewById(R.id.tvStarType_2);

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

		// radioDial follows the order 90, 45, 22 and 360, and radioChart follows radix then
		// transit; the index, not the id, is what the array exposes.
		radioDial[0] = (RadioButton) findViewById(R.id.radio_90);
		radioDial[1] = (RadioButton) findViewById(R.id.radio_45);
		radioDial[2] = (RadioButton) findViewById(R.id.radio_22);
		radioDial[3] = (RadioButton) findViewById(R.id.radio_360);
		radioChart[0] = (RadioButton) findViewById(R.id.radioRa);
		radioChart[1] = (RadioButton) findViewById(R.id.radioTr);

		tvDialSize = (TextView) findViewById(R.id.tvDialSize);

		lyLeftBottom = (LinearLayout) findViewById(R.id.lyLeftBottom);
		lyRightBottom = (LinearLayout) findViewById(R.id.lyRightBottom);
		lyRightBottom2 = (LinearLayout) findViewById(R.id.lyRightBottom2);
		lyABCAngle = (LinearLayout) findViewById(R.id.lyABCAngle);
		lyLeg_1 = (LinearLayout) findViewById(R.id.lyLeg_1);
		lyLeg_2 = (LinearLayout) findViewById(R.id.lyLeg_2);
		lyV2Chart = (LinearLayout) findViewById(R.id.lyV2Chart);
		tvLeg = (TextView) findViewById(R.id.tvLeg);
		tvABC = (TextView) findViewById(R.id.tvABC);
		tvABC.setTypeface(astromono);
		tvAngle = (TextView) findViewById(R.id.tvAngle);
		tvZodi = (TextView) findViewById(R.id.tvZodi);
		tvAngLibda = (TextView) findViewById(R.id.tvAngLibda);
		tvSolarArc = (TextView) findViewById(R.id.tvSolarArc);
		tvSolarArc.setTypeface(astromono);

		checkRotateFont = (CheckBox) findViewById(R.id.checkRotateFont);
		checkAntiscia = (CheckBox) findViewById(R.id.checkAntiscia);
		checkColor = (CheckBox) findViewById(R.id.checkColor);
		checkMirror = (CheckBox) findViewById(R.id.checkMirror);
		checkReal = (CheckBox) findViewById(R.id.checkReal);
		checkAuto = (CheckBox) findViewById(R.id.checkAuto);
		checkLM = (CheckBox) findViewById(R.id.checkLM);
		checkABC = (CheckBox) findViewById(R.id.checkABC);
		tvSeekBarDial[0] = (TextView) findViewById(R.id.tvDialMin);
		tvSeekBarDial[1] = (TextView) findViewById(R.id.tvDialMinMin);
		tvSeekBarDial[2] = (TextView) findViewById(R.id.tvDialMax);
		tvSeekBarDial[3] = (TextView) findViewById(R.id.tvDialMaxMax);
		tvSeekBarChart[0] = (TextView) findViewById(R.id.tvChartMin);
		tvSeekBarChart[1] = (TextView) findViewById(R.id.tvChartMinMin);
		tvSeekBarChart[2] = (TextView) findViewById(R.id.tvChartMax);
		tvSeekBarChart[3] = (TextView) findViewById(R.id.tvChartMaxMax);
		tvSeekBarAll[0] = (TextView) findViewById(R.id.tvAllMin);
		tvSeekBarAll[1] = (TextView) findViewById(R.id.tvAllMax);
		tvDialRL = (TextView) findViewById(R.id.tvDialRL);
		tvTempStar = (TextView) findViewById(R.id.tvTempStar);
		tvTempStar.setTypeface(astromono);
		seekBarChart = (SeekBar) findViewById(R.id.seekBarChart);
		seekBarDial = (SeekBar) findViewById(R.id.seekBarDial);
		seekBarAll = (SeekBar) findViewById(R.id.seekBarAll);
		tvAngDial = (TextView) findViewById(R.id.tvAngDial);
		tvAngDialH = (TextView) findViewById(R.id.tvAngDialH);
		tvAng360 = (TextView) findViewById(R.id.tvAng360);
		tvAngArm = (TextView) findViewById(R.id.tvAngArm);

		btnLock = (ImageButton) findViewById(R.id.btnLock);
		// The lock button starts with a fixed light grey background, rgb(200, 200, 200).
		btnLock.setBackgroundColor(Color.rgb(200, 200, 200));

		// The dial base image is decoded once and kept in bImgDial for later drawing.
		bImgDial = BitmapFactory.decodeResource(getResources(), R.drawable.dial360_720_04);

		// Runs only after every view reference and all position data above have been assigned,
		// since these calls work from the same fields.
		blindMainActivity();

		// Runs for index 0 and then index 1, after sumpusStar and the solar arc values are in
		// place.
		getSumpusMidpoint(0);
		getSumpusMidpoint(1);

		// Click handling is set up last, after the views and the first results already exist.
		blindButtonClick();
	}

/*
 * Pushes the activity's stored settings and chart data into its widgets, then redraws and rotates
 * the double dial. blindMainActivity turns int flags (1 means on) into check box and radio states,
 * highlights the chosen star type and marks the dial size for the harmonic. It then decides
 * whether MC is hidden, fills the radix and transit text, draws the charts and turns the dial to
 * the solar arc angle. All view arrays, data arrays and sumpusStar must be filled before it runs.
 */
    /**
     * Only entries 0 and 1 are set below, with 1 meaning hide MC for that chart column.
     */
    /**
     * Splits 360° into the dial span: 1 gives 360°, 4 gives 90°, 8 gives 45° and 16 gives 22.5°.
     */
    /**
     * Held in arcseconds, since 1296000 is 360 times 3600.
     */

    private void blindMainActivity() {

        setTextStarFont();
        if(chkRotateFont==1){checkRotateFont.setChecked(true);}else {checkRotateFont.setChecked(false);}
        if(chkColor==1){checkColor.setChecked(true);}else {checkColor.setChecked(false);}
        if(chkMirrorDouble==1){checkMirror.setChecked(true);}else {checkMirror.setChecked(false);}
        if(chkAntiscia==1){checkAntiscia.setChecked(true);}else {checkAntiscia.setChecked(false);}
        if(chkReal==1){checkReal.setChecked(true);}else {checkReal.setChecked(false);}
        if(chkLocal==1){checkLM.setChecked(true);}else {checkLM.setChecked(false);}
        // Any selectChart other than 0 checks the second radio button.
        if(selectChart==0){ radioChart[0].setChecked(true); radioChart[1].setChecked(false);}else {  radioChart[0].setChecked(false); radioChart[1].setChecked(true);}
        starType = selectChart;
        for (int i=0; i<3; i++) {
            tvStarType[i].setBackgroundColor(Color.rgb(164, 195, 255));
        }
        tvStarType[starType].setBackgroundColor(Color.rgb(250, 242, 140));


        // select radio button for harmonic
        switch (harmonic) {
            case 1:  //360°
                radioDial[0].setChecked(false); radioDial[1].setChecked(false); radioDial[2].setChecked(false);radioDial[3].setChecked(true); tvDialSize.setText("360° Dial");
                break;
            case 4:  //90°
                radioDial[0].setChecked(true); radioDial[1].setChecked(false); radioDial[2].setChecked(false); radioDial[3].setChecked(false);tvDialSize.setText("90° Dial");
                break;
            case 8:  //45°
                radioDial[0].setChecked(false); radioDial[1].setChecked(true); radioDial[2].setChecked(false); radioDial[3].setChecked(false);tvDialSize.setText("45° Dial");
                break;
            case 16: //22.5°
                radioDial[0].setChecked(false); radioDial[1].setChecked(false); radioDial[2].setChecked(true); radioDial[3].setChecked(false);tvDialSize.setText("22.5° Dial");
                break;
        }
        if (chkShowMC == 0) {
            // Row 3 of column 0 is compared with rows 1 and 2. For example, values 100 and 120
            // differ by 20, which is under 33, so MC is hidden.
            if ((Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) < 33) || (Math.abs(sumpusStar[2][0] - sumpusStar[3][0]) < 33)) {
                chkHideMC[0] = 1;//hide MC;
            } else  chkHideMC[0] = 0;//not hide MC;
        } else  chkHideMC[0] = 0;//not hide MC;
        if (chkShowMC == 0) {
            if ((Math.abs(sumpusStar[1][1] - sumpusStar[3][1]) < 33) || (Math.abs(sumpusStar[2][1] - sumpusStar[3][1]) < 33)) {
                chkHideMC[1] = 1;//hide MC;
            } else  chkHideMC[1] = 0;//not hide MC;
        } else  chkHideMC[1] = 0;//not hide MC;

        getStringMidpoint();// make Midpoint String

        // show radix and transit data
        for (int i=0; i<=4; i++){
            tvRadix[i].setText(radixData[i]);
            tvTransit[i].setText(transitData[i]);
        }

        for (int i=0; i<=2; i++){
            tvOutputAB[i].setTypeface(astromono);
        }

        createDialChart(imgStarChart[0], imgStarChart[1], imgStarChart[2], imgStarChart[3], imgStarChart[4], imgStarChart[5],imgZoomCrop,imgZoomCropZ);  //make star chart.
        PlotLeg(imgStarChart[4]);
        PlotLeg(imgStarChart[5]);



        get2Dial(selectChart);
        // The arc is reduced to one dial span, then scaled to a full circle. For example, 180000
        // with harmonic 8 gives 180000 % 162000 = 18000, times 8 is 144000, and divided by 3600 is
        // 40.0.
        tvAng360.setText(String.valueOf(((spSolarArc%(1296000/harmonic))*harmonic)/3600.0));
        // Reads the angle back from the label, so that text must parse as a double. The rotation
        // runs from cLastAngle to 360 minus that angle.
        animateV2(cLastAngle,(360-(Double.valueOf(tvAng360.getText().toString()))),0);
        starType = selectChart;
        settvAngDialHtext("V", 1, getTvAng360());  //set V text


    }

/*
 * Wires the touch controls of a two-wheel Uranian dial screen. A star-pad tap builds a sensitive
 * point in arc-seconds on a 1296000-step circle (360 × 3600). The point can be one star, a negated
 * star, or a midpoint, sum or difference of two or three stars. It is reduced to the current
 * harmonic dial and pushed into the seek bars, angle labels and wheel animations. Every handler
 * reads and writes the same activity fields (harmonic, starUra, countType, starClick, the angle
 * pairs), so each tap starts from the state the previous one left. Calls to setProgress re-enter
 * the matching seek-bar listeners, and that is how one control moves another.
 */
/**
 * Angles shown on the wheels are double degrees, and star positions are int arc-seconds. The two
 * meet through the reduction `x % (1296000 / harmonic) * harmonic` followed by division by 3600.0,
 * which every point path below repeats.
 */
    /**
     * Entries 0..21 are the star buttons that the pad loops paint. Entries 22 and 23 take the
     * separate extra-point path, which reads rows 24 and 25 of sumpusStar and StarFont.
     */
    /**
     * tvSeekBarDial and tvSeekBarChart hold four step buttons each, and tvSeekBarAll holds two.
     * tvRadix and tvTransit are groups of five labels shown and hidden together, with entry 1 used
     * as the visibility probe.
     */
    /**
     * handleStateName receives a copy of the tvABC label after every point is built. tmptvAngDial
     * and txttvAngDial carry the A/B midpoint degrees and label only in three-star A,B,C mode, and
     * every tap clears them first.
     */
    /**
     * sortAB indexes arrToast. The tvTableAB2 handler steps it through 0..3, and reaching 4 closes
     * the AB table instead of indexing past the array.
     */

    /**
     * The number of times the circle is folded onto the dial. The dial span is 360/harmonic
     * degrees, so the default 8 gives 45° and a fold length of 1296000/8 = 162000 arc-seconds.
     */
    /**
     * angChart and angDial are the chart and dial angles in degrees, and the H variants are the
     * same angles divided by harmonic.
     */
    /**
     * cLastAngle and dLastAngle remember the end angle of the previous chart or dial animation, so
     * the next animate call starts from there. cSetAngle and dSetAngle hold the new target, always
     * 360 minus the angle.
     */
    /**
     * Star indices picked on the pad. Slot 0 is painted orange, slot 1 blue and slot 2 purple.
     * With fewer picks the later slots repeat the last index, so equal slots mean "same star".
     */
    /**
     * Selects the column of sumpusStar and the suffix in starTypeFont. Value 2 instead reads
     * column 0, adds spSolarArc and shifts the suffix index by chkSolarArc.
     */
    // 0 = A , 1 = A,B , 2 = A,B,C
    /**
     * Pick counter, where -1 means no pick yet. In pointType 1 and 2 it climbs by one per tap and
     * is clamped to pointType, so it ends at 1 or 2.
     */
    /**
     * Chooses the operation for the current selection: plus/minus in single mode, or one of four
     * combinations in two- and three-star mode. countType2 is copied back into it when the chart
     * radio changes in three-star mode.
     */
    /**
     * All of these are 0/1 switches. chkLeg counts as on when it is at least 1, and the seekBarAll
     * and radioDial handlers reset it to 0.
     */
    /**
     * Both stay 1 only around a single call. chkArcClick makes the seekBarAll listener label the
     * angle with the solar-arc text, and chkClearPoint is raised around get2Dial/getStarChartPoint
     * by the three label taps.
     */
    /**
     * Arc-second offset added to column-0 positions whenever starType is 2, always followed by `%
     * 1296000`.
     */
    /**
     * Arc-second arcs indexed by solarType 0..2, with their captions in arrSolarArcText. The
     * radioDial handler always reads entry 1.
     */
    // Solar Arc
    /**
     * spPoint is the last built point in arc-seconds before harmonic reduction. spOngsaPointHarmo
     * is that point reduced to the dial, in degrees.
     */
    /**
     * Rows are star indices and values are arc-seconds. Columns 0..2 are addressed by starType,
     * and the extra points read column 1. StarFont[row][0] is the label used in tvABC.
     */

    /**
     * Only attaches listeners; nothing runs until the user acts, except the two calls at the end.
     * Every view field and array used below must already be assigned, because each
     * setOnClickListener dereferences it.
     */
    private void blindButtonClick(){
        lyRightB.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The right-hand strip reacts only in lock-arc or V2 mode. Otherwise a tap does
                // nothing.
                if(chkLockArc == 1 || chkV2 == 1 ){
                    // Cycles the arc choice 1 → 2 → 0 → 1 so that repeated taps walk through all
                    // three entries of arrSolarArc.
                    solarType = (solarType + 1) % 3;
                    // Lock-arc mode forces mirror on and real off, setting both the checkboxes and
                    // the flags. Other handlers test either the checkbox state or the int flag, so
                    // the two must agree.
                    if(chkLockArc == 1) {
                        chkMirrorDouble = 1;
                        checkMirror.setChecked(true);
                        checkReal.setChecked(false);
                        chkReal = 0;
                    }
                    get2Dial(selectChart);
                    // With chart 0 selected, both the radix and transit label groups are made
                    // visible after the redraw.
                    if(selectChart == 0) {
                        for (int i = 0; i <= 4; i++) {
                            tvRadix[i].setVisibility(View.VISIBLE);tvTransit[i].setVisibility(View.VISIBLE);
                        }
                    }
                    // Example for harmonic 8 and an arc of 200000″: 200000 % 162000 = 38000, × 8 =
                    // 304000″ = 84.44°. The seek bar then gets progress 8444.
                    int arcSec = arrSolarArc[solarType] % (1296000 / harmonic) * harmonic;
                    if(chkLockArc == 1){
                        // Raising chkArcClick while calling setProgress makes the seekBarAll
                        // listener label the angle with arrSolarArcText instead of "V". It must
                        // drop back to 0 afterwards, or ordinary slider moves would keep that
                        // label.
                        chkArcClick = 1;
                        seekBarAll.setProgress((int) (arcSec / 3600.0 * 100.0));
                        chkArcClick = 0;
                    } else {
                        seekBarDial.setProgress((int) (arcSec / 3600.0 * 100.0));
                        // In V2 mode only the dial bar and the V2 wheel move. 84.44° becomes a
                        // wheel angle of 360 − 84.44 = 275.56, passed as both start and end with
                        // no delay.
                        double setAngle = 360.0 - arcSec / 3600.0;
                        animateV2(setAngle, setAngle, 0L);
                        settvAngDialHtext(arrSolarArcText[solarType], 0, getTvAng360());
                    }
                }
            }});

        checkRotateFont.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The rotate-font box sets the mirror colour alpha: red at alpha 130 when checked,
                // opaque red otherwise. The redraw picks that colour up.
                chkRotateFont = checkRotateFont.isChecked() ? 1:0;
                if(chkRotateFont == 1){ colorMirror = Color.argb(130, 255, 0, 0); }
                else {colorMirror = Color.rgb(255, 0, 0);    }
                get2Dial(selectChart);
                if(chkLockArc == 0) {  getStarChartPoint(); }
            }});

        // One listener per pad button. h is copied into a final local because the anonymous class
        // needs the loop index at tap time.
        for(int j = 0;j < tvStarB.length;j++){
            final int h=j;
            tvStarB[j].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The A/B midpoint text is cleared on every tap, and only the three-star A,B,C
                    // branch sets it again.
                    tmptvAngDial="";txttvAngDial="";
                    if(h >= 22){  // extra wheel points after the 22 stars
                        // Buttons 22 and 23 map to rows 24 and 25, reading column 1 regardless of
                        // starType. They skip the starUra and countType bookkeeping entirely.
                        int tmpAngle = sumpusStar[h+2][1];
                        String tmpABC = StarFont[h+2][0];
                        int arcSec = tmpAngle % (1296000 / harmonic) * harmonic;
                        double ongsa = (double) arcSec / 3600.0;
                        spPoint = tmpAngle;spOngsaPointHarmo = ongsa;
                        // The chart angle is twice the reduced angle. For a reduced 31.11° with
                        // harmonic 8, angChart = 62.22, angChartH = 7.78 and cSetAngle = 297.78.
                        angChart = ongsa*2;angChartH=angChart/harmonic;
                        cSetAngle = 360.0 - angChart;
                        // In lock-arc mode the dial bar gets half of the chart progress:
                        // (int)(6222.2) / 2 = 3111. Both wheels are then placed from the tvAng360
                        // text, which the seekBarAll listener last wrote.
                        if(chkLockArc == 1){
                            seekBarDial.setProgress((int)(angChart * 100.0)/2);
                            animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                            animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                        } else {
                            seekBarChart.setProgress((int) (angChart * 100.0));
                            animateZ(cSetAngle,cSetAngle, 0L);
                            animateV2(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                        }
                        cLastAngle=cSetAngle;
                        // On the 360° dial only, the dial wheel is also animated. The target comes
                        // from getSetAngle, and the final argument (1 here, 2 on the pad paths) is
                        // passed unchanged.
                        if(harmonic == 1) { animate(cLastAngle, getSetAngle(360.0-ongsa, starUra[0], starUra[0],1),0L); }
                        tvAngle.setText(Global.sp2Zodiac(tmpAngle,7)); angle4cal = tmpAngle;
                        tvAngLibda.setText(String.valueOf(tmpAngle)); tvZodi.setText(Global.sp2Zodiac(arcSec,7)); tvABC.setText(tmpABC);
                        // chkbtnPlot is 1 for single-star points and 0 for two- or three-star
                        // combinations, set before PlotStarChartPoint runs.
                        chkbtnPlot = 1;PlotStarChartPoint(1,selectChart);
                        if(chkLockArc == 0 && (checkReal.isChecked() || checkMirror.isChecked())){ PlotStarChartPoint(2,selectChart); }
                        handleStateName = tvABC.getText().toString();
                    }
                    else {
                        switch (pointType){
                            case 0: {
                                // Single mode alternates plus and minus on repeated taps of the
                                // same star. A new star resets countType to −1, so the increment
                                // gives 0 (plus). A second tap gives 1 (minus) and a third gives 0
                                // again.
                                if(h != starUra[0]) countType = -1;
                                countType = (countType + 1) % 2;
                                starClick = (starClick + 1) % 2;
                                starUra[0] = h;starUra[1] = h;starUra[2] = h;
                                // Star index 0 is pinned to plus, so tapping it repeatedly never
                                // produces its negative.
                                if(starUra[2] == 0) countType = 0;
                                th[1] = countType;
                                // Repaints all 22 buttons so that only the picked star stays
                                // highlighted. This clears the previous pick without tracking it.
                                for(int i=0;i < 22;i++){
                                    if(i == starUra[0]) { tvStarB[i].setBackgroundColor(Color.rgb(255, 196, 104)); }
                                    else  tvStarB[i].setBackgroundColor(Color.rgb(212, 212, 212));
                                }
                                int point; String tmpABC = "";
                                switch(countType){
                                    case 0:  // Plus
                                        if(starType == 2){
                                            // The solar-arc variant always uses column 0, adds
                                            // spSolarArc and wraps. Its label suffix index
                                            // starType + chkSolarArc means starTypeFont needs an
                                            // entry at 3 when chkSolarArc is 1.
                                            point = (spSolarArc+sumpusStar[starUra[0]][0])%1296000;
                                            tmpABC = StarFont[starUra[0]][0]+starTypeFont[starType+chkSolarArc];
                                        }
                                        else {
                                            point = sumpusStar[starUra[0]][starType];
                                            tmpABC = StarFont[starUra[0]][0]+starTypeFont[starType];
                                        }
                                        break;
                                    case 1:  // Minus
                                        if(starType == 2){
                                            // The negative of a position is 1296000 − p. The extra
                                            // 1296000 before the subtraction keeps the sum
                                            // non-negative before the modulo.
                                            point = (spSolarArc+1296000-sumpusStar[starUra[0]][0])%1296000;
                                            tmpABC = "-"+StarFont[starUra[0]][0]+starTypeFont[starType+chkSolarArc];
                                        }
                                        else {
                                            point = 1296000-sumpusStar[starUra[0]][starType];
                                            tmpABC = "-"+StarFont[starUra[0]][0]+starTypeFont[starType];
                                        }
                                        break;
                                    default:
                                        point = 0;
                                        break;
                                }
                                spPoint = point;
                                // Harmonic reduction: fold the circle into 1296000/harmonic
                                // arc-seconds, then stretch back to a full circle. For p = 500000
                                // at harmonic 8: 500000 % 162000 = 14000, × 8 = 112000″ = 31.11°.
                                int arcSec = point % (1296000 / harmonic) * harmonic;
                                double ongsa = (double) arcSec / 3600.0;
                                spOngsaPointHarmo = ongsa;
                                angChart = ongsa * 2;
                                angChartH = angChart/harmonic;
                                cSetAngle = 360.0 - angChart;
                                if(chkLockArc == 1){
                                    seekBarDial.setProgress((int)(angChart * 100.0)/2);
                                    animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                    animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                                } else {
                                    seekBarChart.setProgress((int) (angChart * 100.0));
                                    animateZ(cSetAngle,cSetAngle, 0L);
                                    animateV2(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                }
                                cLastAngle=cSetAngle;
                                if(harmonic == 1) { animate(cLastAngle, getSetAngle(360.0-ongsa, starUra[0], starUra[0],2), 0L);  }
                                tvAngle.setText(Global.sp2Zodiac(point,7)); angle4cal = point;
                                tvAngLibda.setText(String.valueOf(point)); tvZodi.setText(Global.sp2Zodiac(arcSec,7)); tvABC.setText(tmpABC);
                                chkbtnPlot = 1;
                                // When the selected chart matches the star column, the chart-point
                                // plots are skipped for single stars. The combination branches
                                // below always plot.
                                if(selectChart != starType) {
                                    PlotStarChartPoint(1,selectChart);
                                    if(checkReal.isChecked() || checkMirror.isChecked()){ PlotStarChartPoint(2,selectChart); }
                                }
                                handleStateName = tvABC.getText().toString();
                                // An Arm overlay that is showing is re-animated so it follows the
                                // new point.
                                if(chkLeg >= 1) animateArm();
                                break;
                            }
                            case 1: {
                                // Two-star mode. The first tap (starClick 0) fills all three slots
                                // with h. Later taps only replace slots 1 and 2, so slot 0 stays
                                // the first star picked.
                                if(h != starUra[1]) countType = -1;
                                starClick++ ;
                                // Once two picks exist, starClick stays at 1. Re-tapping the same
                                // second star flips th[1] between 0 and 1.
                                if(starClick > pointType) {
                                    starClick = pointType;
                                    if(h == starUra[1]) { th[1] = (th[1] + 1) % 2; }
                                }
                                if (starClick == 0) {
                                    starUra[0] = h;starUra[1] = h;starUra[2] = h;
                                    th[1] = 0;
                                }
                                else { starUra[1] = h;starUra[2] = h; }
                                // Tapping a different second star resets countType to −1 and the
                                // increment gives 0 (A/B). Re-tapping it walks 1 −(A/B), 2 A+B, 3
                                // A−B, and then back to 0. With a single star, countType is forced
                                // to 2 and is not used.
                                if(starUra[0] == starUra[1]){ countType=1; }
                                countType++;
                                countType %= 4;
                                // Slot 0 is painted after slot 1 in the if-chain, so slot 0's
                                // colour wins when both hold the same index.
                                for(int i=0;i < 22;i++){
                                    if(i == starUra[0]) { tvStarB[i].setBackgroundColor(Color.rgb(255, 196, 104)); }
                                    else if(i == starUra[1]) { tvStarB[i].setBackgroundColor(Color.rgb(159, 180, 255)); }
                                    else   tvStarB[i].setBackgroundColor(Color.rgb(212, 212, 212));
                                }
                                // Until a distinct second star is picked, slot 0 equals slot 1 and
                                // the plain star position is used, as in single mode.
                                if(starUra[0] == starUra[1]) {  // single star
                                    int point; String tmpABC;
                                    if(starType == 2){
                                        point = (spSolarArc+sumpusStar[starUra[0]][0])%1296000;
                                        tmpABC = StarFont[starUra[0]][0]+starTypeFont[starType+chkSolarArc];
                                    }
                                    else {
                                        point = sumpusStar[starUra[0]][starType];
                                        tmpABC = StarFont[starUra[0]][0]+starTypeFont[starType];
                                    }
                                    spPoint = point;
                                    int arcSec = point % (1296000 / harmonic) * harmonic;
                                    double ongsa = (double) arcSec / 3600.0;
                                    spOngsaPointHarmo = ongsa;
                                    angChart = ongsa * 2;
                                    angChartH = angChart/harmonic;
                                    cSetAngle = 360.0 - angChart;
                                    if(chkLockArc == 1){
                                        seekBarDial.setProgress((int)(angChart * 100.0)/2);
                                        animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                        animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                                    } else {
                                        seekBarChart.setProgress((int) (angChart * 100.0));
                                        animateZ(cSetAngle,cSetAngle, 0L);
                                        animateV2(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                    }
                                    cLastAngle=cSetAngle;
                                    if(harmonic == 1) { animate(cLastAngle, getSetAngle(360.0-ongsa, starUra[0], starUra[0],2), 0L);  }
                                    tvAngle.setText(Global.sp2Zodiac(point,7)); angle4cal = point;
                                    tvAngLibda.setText(String.valueOf(point)); tvZodi.setText(Global.sp2Zodiac(arcSec,7)); tvABC.setText(tmpABC);
                                    if(selectChart != starType) {
                                        PlotStarChartPoint(1,selectChart);
                                        if(checkReal.isChecked() || checkMirror.isChecked()){ PlotStarChartPoint(2,selectChart); }
                                    }
                                    handleStateName = tvABC.getText().toString();
                                    if(chkLeg >= 1) animateArm();
                                }
                                else {
                                    int point; String tmpABC = "";
                                    switch(countType){
                                        case 0: { // star0 / star1
                                            if(starType == 2){
                                                // Midpoints come from calMidpointStar on two
                                                // arc-second positions. In the solar-arc variant the
                                                // offset is added after the midpoint is taken, then
                                                // wrapped.
                                                int midPoint = calMidpointStar(sumpusStar[starUra[0]][0],sumpusStar[starUra[1]][0]);
                                                point = (spSolarArc+midPoint)%1296000;
                                                tmpABC = StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+starTypeFont[starType+chkSolarArc];
                                            }
                                            else {
                                                point = calMidpointStar(sumpusStar[starUra[0]][starType],sumpusStar[starUra[1]][starType]);
                                                tmpABC = StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+starTypeFont[starType];
                                            }
                                            break;
                                        }
                                        case 1: { // -(star0 / star1)
                                            // th[1] is set to 2 only for the negated midpoint.
                                            th[1]=2;
                                            if(starType == 2){
                                                int midPoint = 1296000 - calMidpointStar(sumpusStar[starUra[0]][0],sumpusStar[starUra[1]][0]);
                                                point = (spSolarArc+midPoint)%1296000;
                                                tmpABC = "("+StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+")"+starTypeFont[starType+chkSolarArc];
                                            }
                                            else {
                                                point = 1296000-calMidpointStar(sumpusStar[starUra[0]][starType],sumpusStar[starUra[1]][starType]);
                                                tmpABC = "("+StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+")"+starTypeFont[starType];
                                            }
                                            break;
                                        }
                                        case 2: { // star0 + star1
                                            if(starType == 2){
                                                // Sums wrap with `% 1296000`. Each term is below
                                                // 1296000, so the int sum stays far from overflow.
                                                int sum = (sumpusStar[starUra[0]][0]+sumpusStar[starUra[1]][0])%1296000;
                                                point = (spSolarArc+sum)%1296000;
                                                tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+starTypeFont[starType+chkSolarArc];
                                            }
                                            else {
                                                point = (sumpusStar[starUra[0]][starType]+sumpusStar[starUra[1]][starType])%1296000;
                                                tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+starTypeFont[starType];
                                            }
                                            break;
                                        }
                                        case 3: { // star0 - star1
                                            if(starType == 2){
                                                // Difference A − B, with 1296000 added first so that
                                                // a smaller A (for example 10000 − 50000) wraps to
                                                // 1256000 instead of going negative.
                                                int diff = (sumpusStar[starUra[0]][0]+1296000-sumpusStar[starUra[1]][0])%1296000;
                                                point = (spSolarArc+diff)%1296000;
                                                tmpABC = StarFont[starUra[0]][0]+"-"+StarFont[starUra[1]][0]+starTypeFont[starType+chkSolarArc];
                                            }
                                            else {
                                                point = (sumpusStar[starUra[0]][starType]+1296000-sumpusStar[starUra[1]][starType])%1296000;
                                                tmpABC = StarFont[starUra[0]][0]+"-"+StarFont[starUra[1]][0]+starTypeFont[starType];
                                            }
                                            break;
                                        }
                                        default:
                                            point = 0;
                                            break;
                                    }
                                    spPoint = point;
                                    int arcSec = point % (1296000 / harmonic) * harmonic;
                                    double ongsa = (double) arcSec / 3600.0;
                                    spOngsaPointHarmo = ongsa;
                                    angChart = ongsa * 2;
                                    angChartH = angChart/harmonic;
                                    cSetAngle = 360.0 - angChart;
                                    if(chkLockArc == 1){
                                        seekBarDial.setProgress((int)(angChart * 100.0)/2);
                                        animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                        animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                                    } else {
                                        seekBarChart.setProgress((int) (angChart * 100.0));
                                        animateZ(cSetAngle,cSetAngle, 0L);
                                        animateV2(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                    }
                                    cLastAngle=cSetAngle;
                                    if(harmonic == 1) { animate(cLastAngle, getSetAngle(360.0-ongsa, starUra[0], starUra[1],2), 0L);  }
                                    tvAngle.setText(Global.sp2Zodiac(point,7)); angle4cal = point;
                                    tvAngLibda.setText(String.valueOf(point)); tvZodi.setText(Global.sp2Zodiac(arcSec,7)); tvABC.setText(tmpABC);
                                    // Combination points always plot both chart points when real
                                    // or mirror is checked, unlike the single-star branch, which
                                    // requires selectChart != starType.
                                    chkbtnPlot = 0;PlotStarChartPoint(1,selectChart);
                                    if(checkReal.isChecked() || checkMirror.isChecked()){ PlotStarChartPoint(2,selectChart); }
                                    handleStateName = tvABC.getText().toString();
                                }
                                break;
                            }
                            case 2: {
                                // Three-star mode. The first and second taps set countType to 3.
                                // The third tap fills slot 2, and later taps keep replacing slot 2
                                // while starClick stays clamped at 2.
                                if(h != starUra[2]) countType = -1;
                                starClick++ ;
                                if(starClick > pointType) { starClick = pointType; }
                                if (starClick == 0) {
                                    starUra[0] = h;starUra[1] = h;starUra[2] = h; countType = 3;
                                }
                                else if(starClick == 1){
                                    starUra[1] = h; starUra[2] = h; countType = 3;
                                }
                                else {
                                    starUra[2] = h;
                                }
                                // Any repeated index forces countType to 3. With three distinct
                                // stars each tap adds one, so a fresh C (countType −1) gives 0.
                                // Re-tapping the same C walks 1, 2, 3 and back to 0.
                                if(starUra[0] == starUra[1] || starUra[0] == starUra[2]|| starUra[1] == starUra[2]){ countType=3;  }
                                if(starUra[0] != starUra[1] && starUra[0] != starUra[2]&& starUra[1] != starUra[2]){
                                    countType++;
                                    countType %= 4;
                                }
                                // On the third pick, a duplicate is moved into slots 0 and 1. For
                                // picks 3,5,3 the slots become 3,3,5, and for 3,5,5 they become
                                // 5,5,3. Either way the A,A,B formula below applies.
                                if(countType == 3 && starClick == 2){
                                    if(starUra[0] != starUra[1] && starUra[0] == starUra[2]){
                                        starUra[2] = starUra[1];
                                        starUra[1] = starUra[0];
                                    }
                                    if(starUra[0] != starUra[1] && starUra[1] == starUra[2]){
                                        starUra[2] = starUra[0];
                                        starUra[0] = starUra[1];
                                    }
                                }
                                // The if-chain paints slot 0 first, then slot 1, then slot 2, so a
                                // shared index shows the earlier slot's colour.
                                for(int i=0;i < 22;i++){
                                    if(i == starUra[0]) { tvStarB[i].setBackgroundColor(Color.rgb(255, 196, 104)); }
                                    else if(i == starUra[1]) { tvStarB[i].setBackgroundColor(Color.rgb(159, 180, 255)); }
                                    else if(i == starUra[2]) { tvStarB[i].setBackgroundColor(Color.rgb(209, 129, 209)); }
                                    else   tvStarB[i].setBackgroundColor(Color.rgb(212, 212, 212));
                                }
                                if(starUra[0] == starUra[1] && starUra[0] == starUra[2]) {  // single star
                                    int point; String tmpABC;
                                    if(starType == 2){
                                        point = (spSolarArc+sumpusStar[starUra[0]][0])%1296000;
                                        tmpABC = StarFont[starUra[0]][0]+starTypeFont[starType+chkSolarArc];
                                    }
                                    else {
                                        point = sumpusStar[starUra[0]][starType];
                                        tmpABC = StarFont[starUra[0]][0]+starTypeFont[starType];
                                    }
                                    spPoint = point;
                                    int arcSec = point % (1296000 / harmonic) * harmonic;
                                    double ongsa = (double) arcSec / 3600.0;
                                    spOngsaPointHarmo = ongsa;
                                    angChart = ongsa * 2;
                                    angChartH = angChart/harmonic;
                                    cSetAngle = 360.0 - angChart;
                                    if(chkLockArc == 1){
                                        seekBarDial.setProgress((int)(angChart * 100.0)/2);
                                        animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                        animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                                    } else {
                                        seekBarChart.setProgress((int) (angChart * 100.0));
                                        animateZ(cSetAngle,cSetAngle, 0L);
                                        animateV2(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                    }
                                    cLastAngle=cSetAngle;
                                    if(harmonic == 1) { animate(cLastAngle, getSetAngle(360.0-ongsa, starUra[0], starUra[0],2), 0L);  }
                                    tvAngle.setText(Global.sp2Zodiac(point,7)); angle4cal = point;
                                    tvAngLibda.setText(String.valueOf(point)); tvZodi.setText(Global.sp2Zodiac(arcSec,7)); tvABC.setText(tmpABC);
                                    if(selectChart != starType) {
                                        PlotStarChartPoint(1,selectChart);
                                        if(checkReal.isChecked() || checkMirror.isChecked()){ PlotStarChartPoint(2,selectChart); }
                                    }
                                    handleStateName = tvABC.getText().toString();
                                    if(chkLeg >= 1) animateArm();
                                }
                                else {
                                    int point; String tmpABC = "";
                                    // With slots 0 and 1 equal, A+B−C evaluates to 2A − B. Slots
                                    // 3,3,5 give 2·p3 − p5, plus 1296000 to keep the value
                                    // non-negative before the modulo.
                                    if(starUra[0] == starUra[1] && starUra[0] != starUra[2]){  // A,A,B
                                        if(starType == 2){
                                            int sum = (sumpusStar[starUra[0]][0]+1296000+sumpusStar[starUra[1]][0]-sumpusStar[starUra[2]][0])%1296000;
                                            point = (spSolarArc+sum)%1296000;
                                            tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+"-"+StarFont[starUra[2]][0]+starTypeFont[starType+chkSolarArc];
                                        }
                                        else {
                                            point = (sumpusStar[starUra[0]][starType]+1296000+sumpusStar[starUra[1]][starType]-sumpusStar[starUra[2]][starType])%1296000;
                                            tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+"-"+StarFont[starUra[2]][0]+starTypeFont[starType];
                                        }
                                    }
                                    else if(starUra[1] != starUra[2] && starUra[0] != starUra[2]){  // A,B,C
                                        int midPoint = calMidpointStar(sumpusStar[starUra[0]][starType],sumpusStar[starUra[1]][starType]);
                                        spPoint = midPoint;
                                        double midOngsa = midPoint % (1296000 / harmonic) * harmonic / 3600.0;
                                        spOngsaPointHarmo = midOngsa;
                                        tmptvAngDial = String.valueOf(midOngsa);
                                        txttvAngDial = StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0];
                                        switch(countType){
                                            case 0: { // A+B-C
                                                if(starType == 2){
                                                    int sum = (sumpusStar[starUra[0]][0]+1296000+sumpusStar[starUra[1]][0]-sumpusStar[starUra[2]][0])%1296000;
                                                    point = (spSolarArc+sum)%1296000;
                                                    tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+"-"+StarFont[starUra[2]][0]+starTypeFont[starType+chkSolarArc];
                                                }
                                                else {
                                                    point = (sumpusStar[starUra[0]][starType]+1296000+sumpusStar[starUra[1]][starType]-sumpusStar[starUra[2]][starType])%1296000;
                                                    tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+"-"+StarFont[starUra[2]][0]+starTypeFont[starType];
                                                }
                                                break;
                                            }
                                            case 1: { // A/B;C
                                                if(starType == 2){
                                                    // A/B;C is the midpoint of the A/B midpoint with C,
                                                    // made from two nested calMidpointStar calls.
                                                    int sum = calMidpointStar(calMidpointStar(sumpusStar[starUra[0]][0],sumpusStar[starUra[1]][0]),sumpusStar[starUra[2]][0]);
                                                    point = (spSolarArc+sum)%1296000;
                                                    tmpABC = StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+";"+StarFont[starUra[2]][0]+starTypeFont[starType+chkSolarArc];
                                                }
                                                else {
                                                    point = calMidpointStar(calMidpointStar(sumpusStar[starUra[0]][starType],sumpusStar[starUra[1]][starType]),sumpusStar[starUra[2]][starType]);
                                                    tmpABC = StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+";"+StarFont[starUra[2]][0]+starTypeFont[starType];
                                                }
                                                break;
                                            }
                                            case 2: { // A+B+C
                                                if(starType == 2){
                                                    int sum = (sumpusStar[starUra[0]][0]+sumpusStar[starUra[1]][0]+sumpusStar[starUra[2]][0])%1296000;
                                                    point = (spSolarArc+sum)%1296000;
                                                    tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+"+"+StarFont[starUra[2]][0]+starTypeFont[starType+chkSolarArc];
                                                }
                                                else {
                                                    point = (sumpusStar[starUra[0]][starType]+sumpusStar[starUra[1]][starType]+sumpusStar[starUra[2]][starType])%1296000;
                                                    tmpABC = StarFont[starUra[0]][0]+"+"+StarFont[starUra[1]][0]+"+"+StarFont[starUra[2]][0]+starTypeFont[starType];
                                                }
                                                break;
                                            }
                                            case 3: { // A-B-C
                                                if(starType == 2){
                                                    // Two positions are subtracted here, so 2592000 (2 ×
                                                    // 1296000) is added to keep the sum non-negative for
                                                    // values below 1296000.
                                                    int sum = (sumpusStar[starUra[0]][0]+2592000-sumpusStar[starUra[1]][0]-sumpusStar[starUra[2]][0])%1296000;
                                                    point = (spSolarArc+sum)%1296000;
                                                    tmpABC = StarFont[starUra[0]][0]+"-"+StarFont[starUra[1]][0]+"-"+StarFont[starUra[2]][0]+starTypeFont[starType+chkSolarArc];
                                                }
                                                else {
                                                    point = (sumpusStar[starUra[0]][starType]+2592000-sumpusStar[starUra[1]][starType]-sumpusStar[starUra[2]][starType])%1296000;
                                                    tmpABC = StarFont[starUra[0]][0]+"-"+StarFont[starUra[1]][0]+"-"+StarFont[starUra[2]][0]+starTypeFont[starType];
                                                }
                                                break;
                                            }
                                            default:
                                                point = 0;
                                                break;
                                        }
                                    }
                                    else if(starType == 2){  // A/B
                                        int midPoint = calMidpointStar(sumpusStar[starUra[0]][0],sumpusStar[starUra[1]][0]);
                                        point = (spSolarArc+midPoint)%1296000;
                                        tmpABC = StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+starTypeFont[starType+chkSolarArc];
                                    }
                                    else {
                                        point = calMidpointStar(sumpusStar[starUra[0]][starType],sumpusStar[starUra[1]][starType]);
                                        tmpABC = StarFont[starUra[0]][0]+"/"+StarFont[starUra[1]][0]+starTypeFont[starType];
                                    }
                                    spPoint = point;
                                    int arcSec = point % (1296000 / harmonic) * harmonic;
                                    double ongsa = (double) arcSec / 3600.0;
                                    spOngsaPointHarmo = ongsa;
                                    angChart = ongsa * 2;
                                    angChartH = angChart/harmonic;
                                    cSetAngle = 360.0 - angChart;
                                    if(chkLockArc == 1){
                                        seekBarDial.setProgress((int)(angChart * 100.0)/2);
                                        animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                        animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                                    } else {
                                        seekBarChart.setProgress((int) (angChart * 100.0));
                                        animateZ(cSetAngle,cSetAngle, 0L);
                                        animateV2(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                                    }
                                    cLastAngle=cSetAngle;
                                    if(harmonic == 1) { animate(cLastAngle, getSetAngle(360.0-ongsa, starUra[0], starUra[1],2), 0L);  }
                                    tvAngle.setText(Global.sp2Zodiac(point,7)); angle4cal = point;
                                    tvAngLibda.setText(String.valueOf(point)); tvZodi.setText(Global.sp2Zodiac(arcSec,7)); tvABC.setText(tmpABC);
                                    chkbtnPlot = 0;PlotStarChartPoint(1,selectChart);
                                    if(checkReal.isChecked() || checkMirror.isChecked()){ PlotStarChartPoint(2,selectChart); }
                                    handleStateName = tvABC.getText().toString();
                                    if(chkLeg >= 1) animateArm();
                                }
                                break;
                            }
                        } // End switch
                    }
                    // After any pad tap, the open midpoint table and the three AB tables are
                    // rebuilt. They read from the current starUra, starType and pointType and from
                    // the tvAngle text, converted with Global.changeOngsa2Libda.
                    if(lyScroll.getVisibility() == View.VISIBLE){
                        tvOutput.setText(getMidpointAll(starUra[0], starUra[1], starUra[2], starType,pointType,Global.changeOngsa2Libda(tvAngle.getText().toString()))); }
                    if(lyAB.getVisibility() == View.VISIBLE){ for(int i=0;i<=2;i++){
                        tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[1], starUra[2], starType,pointType,i,Global.changeOngsa2Libda(tvAngle.getText().toString())));} }
                }
            });
        }

        for(int j=0;j<=1;j++){
            final int h=j;
            lyLeftRight[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Panel 0 toggles the radix labels and panel 1 the transit labels. Each group
                    // is checked through its entry 1 and flipped as a whole.
                    if(h==0){
                        if(tvRadix[1].getVisibility() == View.VISIBLE){
                            for(int i=0;i<=4;i++){ tvRadix[i].setVisibility(View.INVISIBLE); }
                        }
                        else {
                            for(int i=0;i<=4;i++){ tvRadix[i].setVisibility(View.VISIBLE); }
                        }
                    }
                    else {
                        if(tvTransit[1].getVisibility() == View.VISIBLE){
                            for(int i=0;i<=4;i++){ tvTransit[i].setVisibility(View.INVISIBLE); }
                        }
                        else {
                            for(int i=0;i<=4;i++){ tvTransit[i].setVisibility(View.VISIBLE); }
                        }
                    }
                }
            });
        }

        for(int j = 0;j < 3;j++){
            final int h=j;
            tvStarType[j].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Choosing a star column discards the current selection: all slots go back to
                    // 0, starClick and countType to −1, and the pad is repainted grey.
                    starType = h;
                    for(int i=0;i < 3;i++){ tvStarType[i].setBackgroundColor(Color.rgb(164, 195, 255)); }
                    tvStarType[starType].setBackgroundColor(Color.rgb(250, 242, 140));
                    tvABC.setText("");tmptvAngDial="";txttvAngDial="";
                    countType = -1; starClick = -1; starUra[0] = 0;starUra[1] = 0;starUra[2] = 0;
                    for(int i=0;i < 22;i++){ tvStarB[i].setBackgroundColor(Color.rgb(212, 212, 212)); }
                }
            });
        }

        for(int j=0;j<3;j++){
            final int h=j;
            tvPointType[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Changing the point type also resets the selection. The dial bar returns to
                    // 0, and the chart bar too unless lock-arc is on.
                    tvABC.setText("");tmptvAngDial="";txttvAngDial="";
                    countType = -1;starClick = -1;starUra[0] = 0;starUra[1] = 0;starUra[2] = 0;
                    for(int i=0;i < 22;i++){ tvStarB[i].setBackgroundColor(Color.rgb(212, 212, 212)); }
                    for(int i=0;i < 3;i++){ tvPointType[i].setBackgroundColor(Color.rgb(233, 194, 233)); }
                    tvPointType[h].setBackgroundColor(Color.rgb(108, 217, 139)); pointType = h;
                    get2Dial(selectChart);
                    // The first assignment is immediately replaced. cSetAngle ends as 360 −
                    // angChart, where angChart is the value left after get2Dial.
                    cSetAngle = 0.0;cSetAngle = 360.0-angChart;
                    seekBarDial.setProgress(0);
                    if(chkLockArc == 1){
                        animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                        animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                    } else {
                        seekBarChart.setProgress(0);
                        animate(cLastAngle,cSetAngle, 0L);
                        animateV2(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                    }
                    cLastAngle=cSetAngle;
                    tvAngDial.setText("0.0"); handleStateName = "";
                    // The slots are zeroed again after the redraw and animations, so the reset
                    // holds even if those calls changed them.
                    starUra[0] = 0;starUra[1] = 0;starUra[2] = 0;
                } });
        }

        tvStarClear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tvABC.setText("");tmptvAngDial="";txttvAngDial="";
                countType = -1; starClick = -1; starUra[0] = 0;starUra[1] = 0;starUra[2] = 0;
                for(int i=0;i < 22;i++){ tvStarB[i].setBackgroundColor(Color.rgb(212, 212, 212)); }
            }
        });

        tvStarClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Toggles V2 mode. The V2 chart is shown only while V2 is on and real or mirror is
                // enabled.
                chkV2 = (chkV2+1)%2;
                PlotDial(imgStarChart[3]);
                if(chkV2 == 1){
                    if(chkReal == 1 || chkMirrorDouble == 1) lyV2Chart.setVisibility(View.VISIBLE);  else lyV2Chart.setVisibility(View.INVISIBLE); }
                else { lyV2Chart.setVisibility(View.INVISIBLE);  }
            }
        });

        btnLyPad.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(lyPad.getVisibility() == View.VISIBLE){
                    lyPad.setVisibility(View.INVISIBLE);
                }
                else{
                    // Opening the pad also checks Auto, which makes later chart slider moves drive
                    // the dial at half angle.
                    checkAuto.setChecked(true);
                    lyPad.setVisibility(View.VISIBLE);
                    for(int i=0; i < 22; i++) { tvStarB[i].setBackgroundColor(Color.rgb(212, 212, 212));}
                    for(int i = 0;i < 3;i++){ tvPointType[i].setBackgroundColor(Color.rgb(233, 194, 233)); }
                    tvPointType[pointType].setBackgroundColor(Color.rgb(108, 217, 139));
                    // Highlights are restored from the kept starUra. Slots are painted from 2 down
                    // to 0, so slot 0's colour wins when indices repeat.
                    switch(pointType) {
                        case 2: {
                            tvStarB[starUra[2]].setBackgroundColor(Color.rgb(209, 129, 209));
                            tvStarB[starUra[1]].setBackgroundColor(Color.rgb(159, 180, 255));
                            tvStarB[starUra[0]].setBackgroundColor(Color.rgb(255, 196, 104)); break;
                        }
                        case 1: { tvStarB[starUra[1]].setBackgroundColor(Color.rgb(159, 180, 255));
                            tvStarB[starUra[0]].setBackgroundColor(Color.rgb(255, 196, 104)); break; }
                        case 0: { tvStarB[starUra[0]].setBackgroundColor(Color.rgb(255, 196, 104));break; }
                    }
                    // starType follows the selected chart each time the pad opens, so an earlier
                    // column choice on the pad is not kept.
                    starType = selectChart; //reset starType
                    for(int i = 0;i < 3;i++){ tvStarType[i].setBackgroundColor(Color.rgb(164, 195, 255)); }
                    tvStarType[starType].setBackgroundColor(Color.rgb(250, 242, 140));
                }
            }
        });

        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap comes from whichever zoom view is showing, using its drawing cache.
                // Both caches are switched off again at the end.
                Bitmap bmp  = null;
                if (lyZoomCropAllZ.getVisibility() == View.VISIBLE) {
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bmp = imgZoomCropZ.getDrawingCache();
                } else {
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bmp = imgZoomCrop.getDrawingCache();
                }

                // The file name is built from getDateTimeNow(0.0), so each share writes a separate
                // file.
                String nameFile = "Uranian_" + getDateTimeNow(0.0) + ".jpg";
                // From API 29 the image goes through Global.saveBitmap2Album and is shared with a
                // FileProvider URI. Older versions write straight into DCIM/Camera on external
                // storage.
                if (Build.VERSION.SDK_INT >= 29) {
                    String fileName = Global.saveBitmap2Album(DoubleDialActivity.this, bmp, nameFile);
                    if (TextUtils.isEmpty(fileName)) {
                        Toast.makeText(DoubleDialActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    } else {
                        File imageFile = new File(new File(fileName).getAbsolutePath());
                        Global.fileScanner(imageFile, DoubleDialActivity.this);

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        File media = new File(imageFile.getAbsolutePath());
                        // This authority string must match the provider declared for the app, or
                        // getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(DoubleDialActivity.this, "com.teltanix.uranianastrolite.provider", media);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }
                } else {
                    String dirs = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
                    File loc = new File(dirs);
                    loc.mkdirs();
                    File mainFile = new File(loc, nameFile);
                    try {
                        FileOutputStream fos = new FileOutputStream(mainFile);
                        // JPEG at quality 100. The stream is flushed and closed before the share
                        // intent is built, so the receiver sees the complete file.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();fos.close();
                        Global.fileScanner(mainFile, DoubleDialActivity.this);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        File media = new File(loc, nameFile);
                        // Below API 24 a plain file URI is attached. From 24 on the FileProvider
                        // URI is used instead.
                        if (Build.VERSION.SDK_INT < 24) {
                            Uri uri = Uri.fromFile(media);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            Uri uri = FileProvider.getUriForFile(DoubleDialActivity.this, "com.teltanix.uranianastrolite.provider", media);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        startActivity(Intent.createChooser(share, "Share Image Chart"));
                    } catch (Exception e) {
                        Toast.makeText(DoubleDialActivity.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    }
                }
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }});

        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmp = null;
                if (lyZoomCropAllZ.getVisibility() == View.VISIBLE) {
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bmp = imgZoomCropZ.getDrawingCache();
                } else {
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bmp = imgZoomCrop.getDrawingCache();
                }
                // Saving uses the same cached-bitmap choice as sharing but hands the bitmap to
                // Global.saveBitmapFile with the base context.
                Global.saveBitmapFile(getBaseContext(), bmp);
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }});

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE); lyZoomCropAllZ.setVisibility(View.INVISIBLE);
            }});


        tvTableAB.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { mainManuSelected(15); }});

        checkABC.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(lyAB.getVisibility() == View.VISIBLE){
                    for(int i=0;i<=2;i++){
                        // Toggling ABC rebuilds the AB tables with fixed arguments 99, 99, 0, 99,
                        // 99 instead of the current star selection.
                        tvOutputAB[i].setText(getMidpointAllAB(99,99,0,99,99,i,Global.changeOngsa2Libda(tvAngle.getText().toString())));}
                }
            }});

        tvCloseAB.setOnClickListener(new View.OnClickListener() {
            // Closing hides both tables, resets sortAB to 0 and greys both table buttons.
            @Override public void onClick(View view) { sortAB = 0;lyScroll.setVisibility(View.INVISIBLE);
                tvTableAB.setBackgroundColor(Color.argb(200, 229, 229, 229));
                lyAB.setVisibility(View.INVISIBLE);
                tvTableAB2.setBackgroundColor(Color.argb(200, 229, 229, 229));
            }});

        tvTableAB2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The first tap opens the AB table at sort 0. Each later tap moves to the next
                // sort and shows its name. The fourth later tap (sortAB 4) closes the table and
                // resets to 0.
                if(lyAB.getVisibility() == View.INVISIBLE) { sortAB=0;
                    lyAB.setVisibility(View.VISIBLE);
                    tvTableAB2.setBackgroundColor(Color.rgb(175, 202, 232));
                    for(int i=0;i<=2;i++){
                        tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[1], starUra[2], starType,pointType,i,Global.changeOngsa2Libda(tvAngle.getText().toString()))); }
                    Toast.makeText(DoubleDialActivity.this,arrToast[sortAB],Toast.LENGTH_SHORT).show();
                } else { sortAB++;
                    if(sortAB == 4) { sortAB = 0; lyAB.setVisibility(View.INVISIBLE);
                        tvTableAB2.setBackgroundColor(Color.argb(200, 229, 229, 229)); }
                    else {
                        for(int i=0;i<=2;i++){
                            tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[1], starUra[2], starType,pointType,i,Global.changeOngsa2Libda(tvAngle.getText().toString()))); }
                        Toast.makeText(DoubleDialActivity.this,arrToast[sortAB],Toast.LENGTH_SHORT).show();
                    }
                }
            }});

        tvLeg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { mainManuSelected(5); }});

        for(int j=0; j<=3;j++){
            final int h=j;
            tvSeekBarDial[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The step size depends on the dial: 0.25° for harmonic 1 or 4, 0.5° for 8,
                    // and 1.0° for 16, which falls through the switch unchanged.
                    double showP = 1.0;
                    switch(harmonic){
                        case 1:
                        case 4:{ showP /= 4;break;}
                        case 8:{ showP /= 2;break;}
                    }
                    angDial = seekBarDial.getProgress() / 100.0;
                    switch(h){
                        // Buttons 0 and 1 step down by one or two steps, and buttons 2 and 3 step
                        // up. Going past an end jumps to the other end instead of wrapping the
                        // remainder: −0.5 becomes 360.0 and 360.5 becomes 0.0.
                        case 1:{ angDial -= 2.0*showP;if(angDial < 0.0 ) angDial = 360.0; break;}
                        case 2:{ angDial += showP;if(angDial > 360.0 ) angDial = 0.0;break;}
                        case 0:{ angDial -= showP;if(angDial < 0.0 ) angDial = 360.0; break;}
                        case 3:{ angDial += 2.0*showP;if(angDial > 360.0 ) angDial = 0.0;break;}
                    }
                    angDialH = angDial / harmonic;
                    tvAngDial.setText(String.format("%.2f", angDial));
                    tvAngle.setText(Global.sp2Zodiac((int)(angDialH*3600),7));
                    angle4cal = (int)(angDialH*3600);
                    tvAngLibda.setText(String.valueOf((int)(angDialH*3600)));
                    tvZodi.setText(Global.sp2Zodiac((int)(angDial*3600),7));
                    // setProgress on a changed value fires the seekBarDial listener, which
                    // recomputes the labels and animation from the new progress.
                    seekBarDial.setProgress((int)(angDial * 100.0));
                    dSetAngle = 360.0-angDial;
                    // Animates from the previous dial end angle to the new one, then stores the
                    // new end for the next move.
                    animate(dLastAngle,dSetAngle, 0L);
                    dLastAngle = dSetAngle;
                }});
        }

        for(int j=0; j<=3;j++){
            final int h=j;
            tvSeekBarChart[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { setTvSeekBarChart(h);   }});
        }

        for(int j=0; j<=1;j++){
            final int h=j;
            tvSeekBarAll[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The two all-bar buttons pass 0 and 2 to setTvSeekBarAll.
                    switch(h){
                        case 0:{setTvSeekBarAll(0);break;}
                        case 1:{setTvSeekBarAll(2);break;}
                    }
                }});
        }


        tvSolarArc.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { mainManuSelected(6); }});


        checkLM.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                get2Dial(selectChart);
                if(chkLockArc == 0) {  getStarChartPoint(); }
            }});

        tvAngle.setOnClickListener(new View.OnClickListener() {
            // chkClearPoint is 1 only while the redraw runs, giving get2Dial and getStarChartPoint
            // a way to tell a label tap from other redraws.
            @Override public void onClick(View view) {chkClearPoint = 1;
                get2Dial(selectChart); if(chkLockArc == 0) {  getStarChartPoint(); }chkClearPoint = 0;}});

        tvZodi.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {chkClearPoint = 1;
                get2Dial(selectChart); if(chkLockArc == 0) {  getStarChartPoint(); }chkClearPoint = 0;}});

        tvABC.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {chkClearPoint = 1;
                get2Dial(selectChart); if(chkLockArc == 0) {  getStarChartPoint(); }chkClearPoint = 0;}});

        tvDialSize.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {get2Dial(selectChart); if(chkLockArc == 0) {  getStarChartPoint(); } }});

        btnLock.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mainManuSelected(13);

            }});

        tvPoint_1.setOnClickListener(new View.OnClickListener() {
            // Point 1 runs menu action 7 with chkDial = 1. With Auto on, it then moves the chart
            // bar to twice the dial angle.
            @Override public void onClick(View view) {chkDial = 1;mainManuSelected(7);
                if(checkAuto.isChecked()){
                    double up = Double.valueOf(tvAngDial.getText().toString());
                    // up × 200 is twice the dial angle in progress units: "31.11" gives 6222. The
                    // seekBarChart listener runs during this call, and the next line then sets
                    // angChart back to up, replacing the value the listener stored.
                    seekBarChart.setProgress((int)(up*200));
                    angChart=up;angChartH = angChart/harmonic;
                    if(chkLockArc == 1){
                        seekBarDial.setProgress((int)(angChart * 100.0));
                        animateZ(360.0-Double.valueOf(tvAng360.getText().toString()),360.0-Double.valueOf(tvAng360.getText().toString()), 0L);
                        animateV2(Double.valueOf(tvAng360.getText().toString()),Double.valueOf(tvAng360.getText().toString()), 0L);
                    }
                    // Both chart angles are brought back below one turn: angChartH loses one dial
                    // span (360.0/harmonic) and angChart loses 360 once.
                    if(angChartH > 360.0/harmonic) { angChartH -= 360.0/harmonic;  }
                    if(angChart >= 360.0) angChart -=360.0;
                    tvZodi.setText(Global.sp2Zodiac((int)(angChart*3600),7));
                    tvAngle.setText(Global.sp2Zodiac((int)(angChartH*3600),7));
                    angle4cal = (int)(angDialH*3600);
                    tvAngLibda.setText(String.valueOf((int)(angChartH*3600)));
                }
            }});

        tvPoint_2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {chkDial = 0;
                // Point 2 clears chkDial and plots with PlotStarChartPoint2. The second plot is
                // skipped in lock-arc mode.
                PlotStarChartPoint2(1,selectChart);
                if(chkLockArc == 0 && (checkReal.isChecked() || checkMirror.isChecked())){ PlotStarChartPoint2(2,selectChart); }
            }});


        checkMirror.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                chkMirrorDouble = checkMirror.isChecked() ? 1:0;
                // oldCheck[0] keeps the last mirror choice made through the checkbox, separate
                // from the forced value set in lock-arc mode.
                oldCheck[0] = chkMirrorDouble;
                setScrollSize();
                get2Dial(selectChart);
                if(chkLockArc == 0) {  getStarChartPoint(); }
                if(chkV2 == 1){
                    if(chkReal == 1 || chkMirrorDouble == 1) lyV2Chart.setVisibility(View.VISIBLE);  else lyV2Chart.setVisibility(View.INVISIBLE); }
                else { lyV2Chart.setVisibility(View.INVISIBLE);  }

            }});

        checkReal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                chkReal = checkReal.isChecked() ? 1:0;
                setScrollSize();
                get2Dial(selectChart);
                if(chkLockArc == 0) {  getStarChartPoint(); }
                if(chkV2 == 1){
                    if(chkReal == 1 || chkMirrorDouble == 1) lyV2Chart.setVisibility(View.VISIBLE);  else lyV2Chart.setVisibility(View.INVISIBLE); }
                else { lyV2Chart.setVisibility(View.INVISIBLE);  }

            }});

        checkAntiscia.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                chkAntiscia = checkAntiscia.isChecked() ? 1:0;
                // Changing antiscia clears chkHalfSum before the redraw, then refreshes any open
                // tables.
                chkHalfSum = 0;
                get2Dial(selectChart);
                if(chkLockArc == 0) {  getStarChartPoint(); }
                if(lyScroll.getVisibility() == View.VISIBLE){
                    tvOutput.setText(getMidpointAll(starUra[0], starUra[1], starUra[2], starType,pointType,Global.changeOngsa2Libda(tvAngle.getText().toString()))); }
                if(lyAB.getVisibility() == View.VISIBLE){
                    for(int i=0;i<=2;i++){
                        tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[1], starUra[2], starType,pointType,i,Global.changeOngsa2Libda(tvAngle.getText().toString()))); }
                }
            }});

        checkColor.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                chkColor = checkColor.isChecked() ? 1:0;
                get2Dial(selectChart);
                if(chkLockArc == 0) {  getStarChartPoint(); }
            }});

        tvDialRL.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {  mainManuSelected(8); }});

        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onStartTrackingTouch(SeekBar seekBarZ) { }
            @Override public void onStopTrackingTouch(SeekBar seekBarZ) { }
            @Override public void onProgressChanged(SeekBar seekBarZ, int progressValue, boolean fromUser) {
                // Progress is hundredths of a degree. 4500 gives 45.00°, angDialH 5.625 at
                // harmonic 8, and 20250″ for tvAngle and angle4cal.
                angDial = progressValue / 100.0;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.format("%.2f", angDial));
                tvAngle.setText(Global.sp2Zodiac((int)(angDialH*3600),7));
                angle4cal = (int)(angDialH*3600); tvAngLibda.setText(String.valueOf((int)(angDialH*3600)));
                tvZodi.setText(Global.sp2Zodiac((int)(angDial*3600),7));
                dSetAngle = 360.0-angDial;
                animate(dLastAngle,dSetAngle, 0L);
                dLastAngle = dSetAngle;
                if(lyScroll.getVisibility() == View.VISIBLE){
                    // The tables are refreshed with fixed arguments 99, 99, 0, 99, 99 instead of
                    // starUra, starType and pointType.
                    tvOutput.setText(getMidpointAll(99, 99, 0, 99,99,Global.changeOngsa2Libda(tvAngle.getText().toString()))); }
                if(lyAB.getVisibility() == View.VISIBLE){ for(int i=0;i<=2;i++){
                    tvOutputAB[i].setText(getMidpointAllAB(99, 99, 0, 99,99,i,Global.changeOngsa2Libda(tvAngle.getText().toString())));} }
            }});

        seekBarChart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onStartTrackingTouch(SeekBar seekBarZ) { }
            @Override public void onStopTrackingTouch(SeekBar seekBarZ) { }
            @Override public void onProgressChanged(SeekBar seekBarZ, int progressValue, boolean fromUser) {
                double progressAngle = progressValue/100.0;
                angChart = progressAngle;
                angChartH = angChart/harmonic;
                // The bound 360.0/harmonic is the dial span: 45 for harmonic 8, 22.5 for harmonic
                // 16. The chart angle itself loses a full 360 only when it reaches 360.
                if(angChartH > 360.0/harmonic) angChartH -= 360.0/harmonic;
                if(angChart >= 360.0) angChart -=360.0;
                tvZodi.setText(String.format("%.2f", angChart));
                tvAngle.setText(Global.sp2Zodiac((int)(angChartH*3600),7));
                angle4cal = (int)(angDialH*3600); tvAngLibda.setText(String.valueOf((int)(angChartH*3600)));
                tvABC.setText("");cSetAngle = 360.0-angChart;
                animateZ(cSetAngle,cSetAngle, 0L);
                cLastAngle = cSetAngle;
                // With Auto on, the dial follows at half the chart angle through its own bar and
                // listener (chart 62.22° → dial 31.11°, progress 3111). Otherwise the dial takes
                // the chart angle directly and only its label is updated.
                if(checkAuto.isChecked()) {
                    angDial = progressAngle / 2.0;
                    seekBarDial.setProgress((int) (angDial * 100.0));
                }
                else{
                    angDial = progressAngle;
                    if(angDial >= 360.0) angDial -=360.0;
                    angDialH = angDial/harmonic;
                    tvAngDial.setText(String.format("%.2f", angDial));
                }
            }});

        seekBarAll.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onStartTrackingTouch(SeekBar seekBarZ) { }
            @Override public void onStopTrackingTouch(SeekBar seekBarZ) { }
            @Override public void onProgressChanged(SeekBar seekBarZ, int progressValue, boolean fromUser) {
                // The all bar sets chart and dial to the same angle. The chart wheel is placed at
                // 360 − angle, and the V2 wheel is animated from the previous complement to the
                // new one.
                double progressAngle = angChart = progressValue/100.0;
                angChartH = angChart/harmonic;
                if(angChartH > 360.0/harmonic) angChartH -= 360.0/harmonic;
                if(angChart >= 360.0) angChart -=360.0;
                tvZodi.setText(String.format("%.2f", angChart));
                tvAngle.setText(Global.sp2Zodiac((int)(angChartH*3600),7));
                angle4cal = (int)(angDialH*3600); tvAngLibda.setText(String.valueOf((int)(angChartH*3600)));
                tvABC.setText("");cSetAngle = 360.0-angChart;
                animateZ(cSetAngle,cSetAngle, 0L);
                // Uses cLastAngle before it is overwritten on the next line, so the V2 move starts
                // from the old position.
                animateV2(360.0-cLastAngle,360.0-cSetAngle, 0L);
                cLastAngle = cSetAngle;
                angDial = progressAngle;
                if(angDial >= 360.0) angDial -=360.0;
                angDialH = angDial/harmonic;
                seekBarDial.setProgress((int) (angDial * 100.0));
                tvAngDial.setText(String.format("%.2f", angDial));

                // The label shows the solar-arc caption only when lyRightB raised chkArcClick.
                // Otherwise it shows "V".
                if(chkArcClick == 1) settvAngDialHtext(arrSolarArcText[solarType],0,getTvAng360());
                else settvAngDialHtext("V",0,getTvAng360());
                // tvAng360 keeps this angle as text, and the pad and point-type handlers later
                // parse it with Double.valueOf to place the wheels in lock-arc mode.
                tvAng360.setText(String.valueOf(angDial));
                // Moving the all bar always closes the Arm overlay and resets its button.
                if (chkLeg >= 1) {
                    lyLeg_1.setVisibility(View.INVISIBLE);
                    lyLeg_2.setVisibility(View.INVISIBLE);
                    chkLeg = 0;tvLeg.setText("Arm");tvLeg.setBackgroundColor(Color.argb(230, 200, 200, 200));
                    tvAngArm.setVisibility(View.INVISIBLE);
                }
            }});

        for(int j = 0;j < 4;j++){
            final int h=j;
            radioDial[j].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Radio 0 sets harmonic 4 (90°), 1 sets 8 (45°), 2 sets 16 (22.5°) and 3 sets
                    // 1 (360°). The span label is 360/harmonic degrees.
                    switch (h){
                        case 3:{
                            harmonic = 1;
                            tvDialSize.setText("360\u00b0 Dial");
                            break;
                        }
                        case 2:{
                            harmonic = 16;
                            tvDialSize.setText("22.5\u00b0 Dial");
                            break;
                        }
                        case 1:{
                            harmonic = 8;
                            tvDialSize.setText("45\u00b0 Dial");
                            break;
                        }
                        case 0:{
                            harmonic = 4;
                            tvDialSize.setText("90\u00b0 Dial");
                            break;}
                    }
                    // Rescaled to the new dial as at opening, so Back with arc returns the arc shown.
                    tvAng360.setText(String.valueOf(((spSolarArc%(1296000/harmonic))*harmonic)/3600.0));
                    // The dial and chart angles are captured in arc-seconds before get2Dial, so
                    // the code can tell whether both wheels were on the same angle before the
                    // change.
                    int[] tmpCang = {(int) (angDial*3600),  (int) (angChart*3600)};
                    get2Dial(selectChart);
                    // tvAngLibda must hold a plain integer, or parseInt throws. The handlers above
                    // always write it with String.valueOf of an int.
                    int tmpAngle = Integer.parseInt(tvAngLibda.getText().toString());
                    // Reduces the stored position to the new dial. For 500000″ at harmonic 4:
                    // 1296000/4 = 324000, 500000 % 324000 = 176000, × 4 = 704000″ = 195.56°.
                    int arcSec1 = tmpAngle % (1296000 / harmonic) * harmonic;
                    int arcSec = tmpAngle % (1296000 / harmonic) * harmonic;
                    spOngsaPointHarmo = (double) arcSec / 3600.0;
                    // If the two angles matched, they move together through seekBarAll and the Arm
                    // overlay is closed. Otherwise the chart gets twice the reduced angle (195.56
                    // → 391.11) and the chart points and legs are redrawn.
                    if(tmpCang[0] == tmpCang[1]){
                        angChart = (double)arcSec1 / 3600.0;
                        seekBarAll.setProgress((int) (angChart * 100.0));
                        lyLeg_1.setVisibility(View.INVISIBLE);lyLeg_2.setVisibility(View.INVISIBLE);chkLeg = 0;
                        tvLeg.setText("Arm");tvLeg.setBackgroundColor(Color.argb(230, 200, 200, 200));
                        tvAngArm.setVisibility(View.INVISIBLE);}
                    else {
                        angChart = ((double)arcSec1 / 3600.0)*2;
                        angChartH = angChart/harmonic;
                        seekBarChart.setProgress((int) (angChart * 100.0));
                        cSetAngle = 360.0-angChart;
                        animateZ(cSetAngle,cSetAngle, 0L);
                        cLastAngle = cSetAngle;
                        tvAngle.setText(Global.sp2Zodiac(tmpAngle,7));
                        angle4cal = tmpAngle; tvAngLibda.setText(String.valueOf(arcSec1));
                        tvZodi.setText(Global.sp2Zodiac(arcSec,7));
                        if(chkLockArc == 0) {  getStarChartPoint(); }
                        PlotLeg(imgStarChart[4]); PlotLeg(imgStarChart[5]);
                        if (chkLeg >= 1) animateArm();
                    }
                    // In lock-arc or V2 mode the wheels are placed from arrSolarArc[1], whatever
                    // solarType is. Lock-arc uses the angle and its complement; V2 alone uses only
                    // the complement.
                    if(chkLockArc == 1 || chkV2 == 1  ){
                        arcSec = arrSolarArc[1] % (1296000 / harmonic) * harmonic;
                        if(chkV2 == 1 ){
                            if(chkLockArc == 1) {
                                animateZ(360.0-arcSec/3600.0,360.0-arcSec/3600.0, 0L);
                                animateV2(arcSec/3600.0,arcSec/3600.0, 0L);
                            } else  animateV2(360.0-arcSec/3600.0,360.0-arcSec/3600.0, 0L);
                        }
                        settvAngDialHtext("V",1,getTvAng360());
                    } else {
                        settvAngDialHtext("V",1,getTvAng360());}
                    // The V2 chart visibility follows the real and mirror checkboxes, as in the V2
                    // toggle.
                    if(chkV2 == 1){
                        if(checkReal.isChecked() || checkMirror.isChecked()) lyV2Chart.setVisibility(View.VISIBLE);  else lyV2Chart.setVisibility(View.INVISIBLE); }
                }});
        }

        for(int j = 0;j < 2;j++){
            final int h=j;
            radioChart[j].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Switching charts makes the star column follow the chart and redraws. In
                    // three-star mode the saved countType2 is restored before the points are
                    // refreshed.
                    selectChart = h;
                    starType = selectChart;
                    for(int i = 0;i < 3;i++){ tvStarType[i].setBackgroundColor(Color.rgb(164, 195, 255)); }
                    tvStarType[starType].setBackgroundColor(Color.rgb(250, 242, 140));
                    get2Dial(selectChart);
                    if(pointType == 2){ countType = countType2; }
                    refreshStarChartPoint();
                    if (chkLeg >= 1) animateArm();
                    if(lyScroll.getVisibility() == View.VISIBLE){
                        tvOutput.setText(getMidpointAll(starUra[0], starUra[1], starUra[2], starType,pointType,Global.changeOngsa2Libda(tvAngle.getText().toString()))); }
                    if(lyAB.getVisibility() == View.VISIBLE){ for(int i=0;i<=2;i++){
                        tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[1], starUra[2], starType,pointType,i,Global.changeOngsa2Libda(tvAngle.getText().toString()))); } }
                }});
        }

        // Called once after every listener is attached.
        getWheelDial();
        getWheelLeg();
    }

/*
 * Turns drags on the chart overlay into rotations of two dial legs. A touch in the outer ring
 * records a starting angle, and each move adds the finger's angular travel to leg 1. Leg 2 is then
 * placed as leg 1's mirror around the dial angle read from tvAngDial. A tap that both starts and
 * ends near the centre hides the legs and switches leg mode off. The saved last angles in the
 * fields carry each drag on from where the previous one stopped.
 */
    // starting point for leg 1,2
    // get value after moving arm.
    // get value when finger touches screen

    /**
     * Set to 1 when a second pointer appears, so moves are ignored until the next ACTION_DOWN
     * resets it.
     */

    /**
     * when dial touched, check angle of touch location.
     * Add leg to wheel angle. Mirror 2nd leg around the dial angle.
     * when move, show line and angle on dial.
     */
    // check leg 1 or 2 is on.



    /**
     * Touches are read on imgStarChart[4], but the centre comes from the size of imgStarChart[3].
     */
    private void getWheelLeg() {

        imgStarChart[4].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int ang;
                if (chkLeg == 0) {
                    return true;
                }
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }

                float cx = imgStarChart[3].getWidth() / 2;
                float cy = imgStarChart[3].getHeight() / 2;

                float tx = event.getX();
                float ty = event.getY();

                // angle dial
                double ad = 360.00 - Double.valueOf(tvAngDial.getText().toString());

                switch (event.getAction()) {

                    default:
                        break;

                    case MotionEvent.ACTION_DOWN:
                        chkFinger = 0;
                        int r = (int) Math.sqrt((int) Math.pow((tx - cx), 2) + (int) Math.pow((ty - cy), 2));
                        // Distance is scaled so that cx maps to 360; with cx = 500, r = 100 gives
                        // 72, which counts as the outer ring because it is at least 70.
                        ang = (int) (r * (360.0 / cx));
                        if (ang >= 70) {
                            tx = tx - cx;
                            ty = cy - ty;
                            // With y flipped, atan2(x, y) gives degrees clockwise from straight
                            // up, from -180 to 180.
                            legDownAngle = Math.toDegrees(Math.atan2(tx, ty));
                            // Stored as 360 minus the last angle so that the move formula reduces
                            // to the last angle plus the finger's travel.
                            leg1PrevAngle = 360 - leg1LastAngle;
                        } else { // check if touch dial
                            chkTouchWheel = 1;

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (chkFinger == 1) {
                            break;
                        }
                        // leg 1 angle
                        tx = tx - cx;
                        ty = cy - ty;

                        int rt = (int) Math.sqrt((int) Math.pow(tx, 2) + (int) Math.pow(ty, 2));
                        ang = (int) (rt * (360.0 / cx));
                        // Moves inside the centre area leave both legs where they are.
                        if (ang < 70) {
                            break;
                        }
                        leg1CurrAngle = Math.toDegrees(Math.atan2(tx, ty));
                        // Equals leg1LastAngle + (leg1CurrAngle - legDownAngle); for example, last
                        // 30, down 10 and now 25 gives 45. Because the travel is under 360 either
                        // way, one wrap brings the result back into 0..360.
                        double leg1NewAngle = 360 - leg1PrevAngle - legDownAngle + leg1CurrAngle;
                        if (leg1NewAngle >= 360) leg1NewAngle -= 360;
                        if (leg1NewAngle < 0) leg1NewAngle += 360;


                        // graph animator
                        animateLeg1(leg1LastAngle, leg1NewAngle, 0);
                        // leg 2 angle

                        double leg2CurrAngle = ad + ad - leg1NewAngle;


                        // graph animator
                        animateLeg2(leg2LastAngle, leg2CurrAngle, 0);



                        // Leg 2 is 2·ad − leg1, the reflection of leg 1 about ad; with ad = 100
                        // and leg 1 at 45, it sits at 155.
                        leg1LastAngle = leg1NewAngle;
                        leg2LastAngle = leg2CurrAngle;
                        break;


                    case MotionEvent.ACTION_UP:

                        // Here tx and ty are still raw touch coordinates, so the offset from the
                        // centre is taken again.
                        r = (int) Math.sqrt((int) Math.pow((tx - cx), 2) + (int) Math.pow((ty - cy), 2));
                        ang = (int) (r * (360.0 / cx));

                        leg1PrevAngle = leg1LastAngle;
                        // turn off scratch paper if dial pressed outside of dial wheel
                        if (ang < 70 && chkLeg==1 && chkTouchWheel==1) {
                            // scratch paper
                            lyLeg_1.setVisibility(View.INVISIBLE);
                            lyLeg_2.setVisibility(View.INVISIBLE);
                            chkLeg = 0;
                            tvLeg.setText("Arm");
                            tvLeg.setBackgroundColor(Color.argb(230, 200, 200, 200));
                            tvAngArm.setVisibility(View.INVISIBLE);
                        }
                        // Cleared on every release, so a centre tap only counts when its own down
                        // and up both fall inside.
                        chkTouchWheel=0;


                        break;
                }


                return true;
            }


        });

    }

/*
 * Turns touches on the top chart image into dial rotation and star-point selection. Each touch is
 * reduced to its distance from the image centre, scaled so the half-width counts as 360, and
 * sorted into bands: centre, two drag rings, an optional V2 handle and two star rings. A press
 * records the band and start angle. A move turns seek bars and animations, or previews a star
 * glyph. A release on a star ring computes a single, two-star or three-star point in arcseconds,
 * folds it into the harmonic, and pushes it to the seek bars, labels and output lists. The fields
 * th, starUra, pointType and countType carry state from down to move to up, so the events must
 * arrive in that order.
 */
    /**
     * tvAng360 and tvAngDial are parsed with Double.valueOf, so their text must always be a plain
     * number; the reset path writes "0.0" into both.
     */
    /**
     * Three result views, filled by getMidpointAllAB with index 0, 1 and 2 whenever lyAB is
     * visible.
     */
    /**
     * In this listener seekBarDial and seekBarAll take 100 steps per degree and seekBarChart takes
     * 200, so 90 degrees is progress 9000 on the dial and 18000 on the chart.
     */
    /**
     * chkDz is 1 only after a press in the centre band. While chkPoint is non-zero, dragging the
     * drag rings does nothing, and the next release there clears it.
     */
    /**
     * Written on a third-star release: the A/B midpoint in harmonic degrees and its glyph label,
     * taken before the third star reshuffles the pair.
     */

    /**
     * harmonic divides 1296000 and 360, so it must not be zero; at the default 8 one sector is
     * 162000 arcseconds, or 45 degrees. selectChart is added to the band code to pick a column,
     * and it also indexes tvStarType, so it must stay 0..2.
     */
    /**
     * After a star release, angChart holds twice the harmonic point in degrees, which is why
     * seekBarChart then gets angChart*100, the same 200 steps per degree as a drag. angChartH is
     * angChart divided by harmonic, and cSetAngle is set to 360 minus angChart for animateZ.
     */
    /**
     * Band codes: th[0] for the press, th[2] for the latest move, th[1] a copy of th[2] used at
     * release. The codes are 10 centre, 19 and 20 drag rings, 18 V2 handle, 0 and 2 star rings, 9
     * outside.
     */
    /**
     * Indices 0..2 hold the selected star indexes as A, B, C; index 3 is set to 99 when a press on
     * a star ring finds no star.
     */
    /**
     * pointType is 0 for a single star, 1 for a two-star midpoint and 2 for a three-star result.
     */
    /**
     * countType is -1 until the first star press, then 0 on each new selection; each third-star
     * release flips it to alternate A+B-C with (A/B);C. countType2 keeps the value that produced
     * the last three-star result.
     */
    /**
     * chkFinger is set by a multi-finger event and blocks ACTION_MOVE until the next ACTION_DOWN
     * clears it; chkStarTouch is zeroed on every event.
     */
    /**
     * When 0, band 2 is ignored on press, move and release.
     */
    /**
     * chkLeg 1 makes the listener swallow every event. chkV2 1, with chkLockArc 0, turns scaled
     * distances 160..230 into the V2 band.
     */
    /**
     * Point used for calculations: raw arcseconds after a star release, but harmonic arcseconds
     * after the multi-finger snap.
     */
    /**
     * spPoint is the last point in raw arcseconds and spOngsaPointHarmo its harmonic image in
     * degrees; the centre reset zeroes both.
     */
    /**
     * sumpusStar[star][selectChart + band] holds positions in arcseconds on a 1296000 circle;
     * StarFont[star][0] is the glyph text used in every label.
     */

    /**
     * Element 3 is the image that receives all touches handled below.
     */

    /**
     * mCurrAngle is the finger angle in degrees, clockwise from 12 o'clock, as atan2 returns it
     * (-180..180); mDownAngle is that angle at press.
     */
    /**
     * Last drag result, always normalised to 0..360 before it is stored.
     */
    /**
     * Copied from mLastAngle on release, so the next drag continues from where the last one
     * stopped.
     */

    // Touch handling for the chart wheel: dragging turns the dial or chart,
    // tapping the outer rings picks stars for midpoint calculations.
    private void getWheelDial() {

        // The listener always returns true, so the image keeps receiving the whole down, move and
        // up sequence.
        imgStarChart[3].setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, android.view.MotionEvent event) {

                // With chkLeg set, the event is consumed before any field or view is touched.
                if (chkLeg == 1) {
                    return true;
                }

                // Raw getAction is compared against DOWN, UP and MOVE; multi-finger events never
                // reach that switch, because the pointer-count check returns first.
                final int action = event.getAction();

                // The width and height are halved as ints, then held as floats: the centre in view
                // coordinates.
                float xImg = imgStarChart[3].getWidth() / 2;
                float yImg = imgStarChart[3].getHeight() / 2;

                float x = event.getX();
                float y = event.getY();

                // tvABC is cleared on every event, so it stays empty unless a release writes a new
                // point label.
                chkStarTouch = 0;
                tvABC.setText("");


                // With two or more fingers the only action is snapping the chart to the dial
                // reading; chkFinger = 1 stops drag handling for the rest of the gesture.
                if (event.getPointerCount() > 1) {

                    // Progress 25..35975 means the dial reads strictly between 0.25 and 359.75
                    // degrees; near zero nothing happens.
                    if (seekBarDial.getProgress() > 25 && seekBarDial.getProgress() < 35975) {

                        chkDial = 1;
                        chkFinger = 1;
                        mainManuSelected(7);

                        if (checkAuto.isChecked()) {
                            // tvAngDial is read as degrees and set on the chart bar at 200 steps
                            // per degree, so 30.5 becomes 6100.
                            double tmpV2 = Double.valueOf(tvAngDial.getText().toString());

                            seekBarChart.setProgress((int) (tmpV2 * 200));
                            angChart = tmpV2;
                            angChartH = angChart / harmonic;

                            // With the arc locked, the dial bar takes the same reading at 100
                            // steps per degree; animateZ then turns by 360 minus tvAng360, and
                            // animateV2 by tvAng360 itself.
                            if (chkLockArc == 1) {
                                seekBarDial.setProgress((int) (angChart * 100));
                                animateZ(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                                animateV2(Double.valueOf(tvAng360.getText().toString()), Double.valueOf(tvAng360.getText().toString()), 0);
                            }

                            // 360.0 / harmonic is one sector, 45 for harmonic 8; an angChartH
                            // above one sector is pulled back by one sector only, so 50 becomes 5.
                            if (angChartH > (360.0 / harmonic))
                                angChartH = angChartH - (360.0 / harmonic);
                            if (angChart >= 360) angChart = angChart - 360;

                            // sp2Zodiac receives arcseconds, degrees*3600 truncated to int; tvZodi
                            // shows the full angle and tvAngle the harmonic one.
                            tvZodi.setText(Global.sp2Zodiac((int) (angChart * 3600), 7));
                            tvAngle.setText(Global.sp2Zodiac((int) (angChartH * 3600), 7));

                            angle4cal = (int) (angChartH * 3600);
                            tvAngLibda.setText(String.valueOf((int) (angChartH * 3600)));

                        }
                    }

                    // Returning here keeps a multi-finger event from ever being treated as a
                    // press, drag or release.
                    return true;
                }


                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        // A fresh press re-enables drag handling after a multi-finger gesture.
                        chkFinger = 0;

                        tvTempStar.setVisibility(View.INVISIBLE);

                        double dx = x - xImg;

                        double dy = y - yImg;

                        // Each squared component is truncated to int before the sum, and the root
                        // is truncated to whole pixels.
                        int outDistance = (int) Math.sqrt((int) (Math.pow(dx, 2))
                                + (int) (Math.pow(dy, 2)));

                        chkDz = 0;

                        // Scaling by 360/xImg gives the same bands at any image size: on a
                        // 1080-pixel-wide image, a touch 270 pixels from centre scores 270*360/540
                        // = 180, which is band 19.
                        outDistance = (int) (outDistance * (360.0 / xImg));

                        // Bands by scaled distance: under 70 centre, up to 220 inner drag, up to
                        // 290 outer drag, up to 340 band 0, up to 380 band 2, beyond that outside.
                        if (outDistance < 70) {
                            th[0] = 10;
                            chkDz = 1;
                        } else if (outDistance > 70 && outDistance < 220) {
                            th[0] = 19;
                            // With V2 on and the arc unlocked, the 160..230 stretch across bands
                            // 19 and 20 becomes the V2 handle.
                            if (chkV2 == 1 && chkLockArc == 0 && outDistance > 160) th[0] = 18;
                        } else if (outDistance >= 220 && outDistance < 290) {
                            th[0] = 20;
                            if (chkV2 == 1 && chkLockArc == 0 && outDistance < 230) th[0] = 18;
                        } else if (outDistance >= 290 && outDistance < 340) {
                            th[0] = 0;
                        } else if (outDistance >= 340 && outDistance < 380) {
                            th[0] = 2;
                        } else {
                            th[0] = 9;
                        }

                        // A press on band 2 with antiscia off leaves th[0] = 2 and records nothing
                        // else.
                        if (th[0] == 2 && chkAntiscia == 0) break;

                        // A V2 press stores only the start angle; the handle turns in ACTION_MOVE
                        // relative to mPrevAngle.
                        if (th[0] == 18) {
                            // atan2(dx, yImg - y) measures clockwise from straight up: directly
                            // right of centre gives 90, directly left gives -90.
                            mDownAngle = Math.toDegrees(Math.atan2(dx, yImg - y));
                            break;
                        }
                        // When chkLock is set, a drag-ring press falls to the else branch, where
                        // th[0] >= 9 does nothing.
                        if (th[0] >= 19 && chkLock == 0) {
                            if (chkPoint == 0) {
                                mDownAngle = Math.toDegrees(Math.atan2(dx, yImg - y));

                                // chkDial picks what the drag turns: 0 the dial, 1 the chart (or
                                // everything when the arc is locked). The chart turns only from
                                // the outer band, and only with real or mirror checked.
                                if (outDistance >= 220 && (checkReal.isChecked() || checkMirror.isChecked()))
                                    chkDial = 1;
                                else
                                    chkDial = 0;
                            }

                        } else {

                            if (th[0] < 9) {
                                mCurrAngle = Math.toDegrees(Math.atan2(dx, yImg - y));
                                // Converts the angle to counterclockwise 0..360 from the top:
                                // right of centre, 90, becomes 270; left, -90, becomes 90.
                                double axAngle = (360 - mCurrAngle) % 360;
                                // Returns a star index below 99, 99 for no star, or 100, which the
                                // release handles separately; the column is selectChart plus the
                                // band.
                                int axCal = getAxisSingle(axAngle, selectChart + th[0]);

                                // The glyph under the finger is previewed, with a minus prefix on
                                // band 2.
                                if (axCal < 99) {
                                    tvTempStar.setVisibility(View.VISIBLE);
                                    if (th[0] == 2)
                                        tvTempStar.setText("-" + StarFont[axCal][0]);
                                    else
                                        tvTempStar.setText(StarFont[axCal][0]);
                                } else {
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }

                                // A press on a star resets the selection to that single star, so
                                // each gesture starting on a star begins a new point. A press on
                                // empty ring space keeps the earlier selection.
                                if (axCal < 99) {
                                    starUra[0] = axCal;
                                    starUra[1] = axCal;
                                    starUra[2] = axCal;
                                    starUra[3] = axCal;
                                    pointType = 0;
                                    countType = 0;
                                } else {
                                    starUra[3] = 99;
                                }
                            }

                        }


                        break;
                    case MotionEvent.ACTION_UP:

                        // The preview is hidden on every release.
                        tvTempStar.setVisibility(View.INVISIBLE);


                        double dx2 = x - xImg;
                        double dy2 = y - yImg;

                        int outDistance2 = (int) Math.sqrt((int) (Math.pow(dx2, 2))
                                + (int) (Math.pow(dy2, 2)));


                        // The release distance only drives the drag-ring decisions below; which
                        // band the release counts as comes from th[2].
                        outDistance2 = (int) (outDistance2 * (360.0 / xImg));

                        // The release band is the one recorded by the last ACTION_MOVE, not one
                        // computed from the release coordinates.
                        th[1] = th[2];

                        // Reset when both the press and the last move were in the centre.
                        // Otherwise the release is dropped if it ended outside, if a star-ring
                        // press ended on another band, or if it is on band 2 with antiscia off.
                        if (th[0] == 10 && th[1] == 10) {   // reset

                            // get2Dial redraws for selectChart; then angles, seek bars, animations
                            // and text go to zero, and stars A..C go to index 0.
                            get2Dial(selectChart);

                            cSetAngle = 0;
                            seekBarChart.setProgress(0);
                            animate(0, 0, 0);
                            seekBarDial.setProgress(0);
                            animateZ(0, 0, 0);
                            animateV2(0, 0, 0);
                            tvAngDial.setText("0.0");
                            tvAng360.setText("0.0");
                            handleStateName = "";
                            starUra[0] = 0;
                            starUra[1] = 0;
                            starUra[2] = 0;
                            spPoint = 0;
                            spOngsaPointHarmo = 0;

                            // starType is kept equal to selectChart, because it is what the output
                            // lists receive.
                            starType = selectChart;

                            break;

                        }


                        else if (th[1] == 9 || (th[0] != th[1] && th[0] < 9)) break;

                        else if (th[1] == 2 && chkAntiscia == 0) break;


                        // Saving mLastAngle into mPrevAngle makes the next V2 drag start from the
                        // current handle angle rather than jump back.
                        if (th[0] == 18) {   //V2


                            mPrevAngle = mLastAngle;
                            break;
                        } else if ((th[0] >= 19) && chkLock == 0) {

                            if (outDistance2 < 70 && chkDz == 1) {  // set zero values
                                chkPoint = 0;
                                mLastAngle = 0;
                                mPrevAngle = mLastAngle;

                                seekBarChart.setProgress(0);

                                seekBarDial.setProgress(0);
                                break;
                            }


                            // chkDial is recomputed from the release distance: beyond 300 if it
                            // was 0, beyond 200 if it was 1, and each only with real or mirror
                            // checked.
                            if (chkPoint == 0) {
                                mPrevAngle = mLastAngle;
                                if (chkDial == 0)
                                    if (outDistance2 > 300 && (checkReal.isChecked() || checkMirror.isChecked())) {
                                        chkDial = 1;
                                    } else
                                        chkDial = 0;
                                else {
                                    if (outDistance2 > 200 && (checkReal.isChecked() || checkMirror.isChecked()))
                                        chkDial = 1;
                                    else
                                        chkDial = 0;
                                }
                                break;
                            } else {
                                // A release with chkPoint set only clears it, so the following
                                // drag works again.
                                chkPoint = 0;
                                break;
                            }
                        }


                        // Star-ring release. Because a star press resets pointType to 0, the pair
                        // and triple branches are reached by pressing one star and releasing on
                        // another, or by pressing empty ring space.
                        if (th[1] < 9) {

                            mCurrAngle = Math.toDegrees(Math.atan2(dx2, yImg - y));
                            double axAngle1 = (360 - mCurrAngle) % 360;
                            int axCal1 = getAxisSingle(axAngle1, selectChart + th[1]);

                            // 99 means no star, so nothing changes; 100 redraws the dial and the
                            // star points without touching the selection.
                            if (axCal1 == 99)
                                break;

                            else if (axCal1 == 100) {
                                get2Dial(selectChart);
                                getStarChartPoint();
                                break;
                            }

                            // Only the tvStarType entry for selectChart is highlighted yellow; the
                            // rest return to light blue.
                            starType = selectChart;
                            for (int i = 0; i < 3; i++) {
                                tvStarType[i].setBackgroundColor(Color.rgb(164, 195, 255));
                            }

                            tvStarType[starType].setBackgroundColor(Color.rgb(250, 242, 140));


                            // pointType 0, released on the pressed star: a single-star point.
                            if (pointType == 0) {
                                if (axCal1 == starUra[0]) {
                                    pointType = 0;
                                    countType = 0;

                                    int spPointA = (sumpusStar[axCal1][selectChart + th[1]]);

                                    angChart = sumpusOngsaHarmo[axCal1][selectChart + th[1]] * 2;
                                    angChartH = angChart / harmonic;

                                    // Harmonic fold, for harmonic 8 and spPointA 200000: 200000 %
                                    // 162000 = 38000, times 8 is 304000 arcseconds, or 84.444
                                    // degrees. angChart is then 168.889 and cSetAngle 191.111.
                                    int spPointAHsec = spPointA % (1296000 / harmonic) * harmonic;
                                    double spPointAH = spPointAHsec / 3600.0;

                                    spPoint = spPointA;
                                    spOngsaPointHarmo = spPointAH;
                                    angChart = 2 * spPointAH;
                                    angChartH = angChart / harmonic;


                                    double cPointAngle = 360 - angChart;

                                    cSetAngle = cPointAngle;

                                    // Locked arc: (int)(angChart*100) is cast before halving, so
                                    // 16888 / 2 = 8444 puts the dial at 84.44, and both animations
                                    // follow tvAng360. Unlocked: the chart bar gets 16888, and
                                    // animateZ turns to cSetAngle.
                                    if (chkLockArc == 1) {
                                        seekBarDial.setProgress((int) (angChart * 100) / 2);
                                        animateZ(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                                        animateV2(Double.valueOf(tvAng360.getText().toString()), Double.valueOf(tvAng360.getText().toString()), 0);

                                    } else {
                                        seekBarChart.setProgress((int) (angChart * 100));
                                        animateZ(cSetAngle, cSetAngle, 0);
                                        animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                                    }

                                    cLastAngle = cSetAngle;

                                    // Only at harmonic 1 is the main animation moved, from
                                    // cLastAngle to a target adjusted by getSetAngle; its last
                                    // argument is 0 for a single star and 1 for pairs and triples.
                                    if (harmonic == 1) {
                                        double cPointAngle1 = 360 - spPointAH;
                                        cPointAngle1 = getSetAngle(cPointAngle1, starUra[0], axCal1, 0);
                                        animate(cLastAngle, cPointAngle1, 0);
                                    }


                                    // tvAngle shows the unfolded position and tvZodi its harmonic
                                    // image; angle4cal and tvAngLibda carry raw arcseconds.
                                    tvAngle.setText(Global.sp2Zodiac(spPointA, 7));
                                    angle4cal = spPointA;
                                    tvAngLibda.setText(String.valueOf(spPointA));

                                    tvZodi.setText(Global.sp2Zodiac(spPointAHsec, 7));

                                    // th[1] is 0 or 2 here, so > 0 means band 2, and the glyph
                                    // gets a minus prefix.
                                    if (th[1] > 0) {
                                        tvABC.setText("-" + StarFont[starUra[0]][0]);
                                    } else {
                                        tvABC.setText(StarFont[starUra[0]][0]);
                                    }

                                    handleStateName = tvABC.getText().toString();

                                    // Lists are recomputed only for visible panels. Their point is
                                    // tvAngle's text converted back with changeOngsa2Libda, not
                                    // spPointA directly.
                                    if (lyScroll.getVisibility() == View.VISIBLE)
                                        tvOutput.setText(getMidpointAll(starUra[0], starUra[0], 0, starType, pointType, Global.changeOngsa2Libda(tvAngle.getText().toString())));

                                    if (lyAB.getVisibility() == View.VISIBLE) {
                                        for (int i = 0; i <= 2; i++) {
                                            tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[0], 0, starType, pointType, i, Global.changeOngsa2Libda(tvAngle.getText().toString()) ));
                                        }
                                    }



                                } else {
                                    // Pressed on A and released on B: B becomes the second star,
                                    // and the point is their midpoint from calMidpointStar.
                                    starUra[1] = axCal1;
                                    pointType = 1;
                                    countType = 0;
                                    int spPointA = calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1]], sumpusStar[starUra[1]][selectChart + th[1]]);

                                    int spPointAHsec = spPointA % (1296000 / harmonic) * harmonic;
                                    double spPointAH = spPointAHsec / 3600.0;

                                    spPoint = spPointA;
                                    spOngsaPointHarmo = spPointAH;
                                    angChart = spPointAH * 2;
                                    angChartH = angChart / harmonic;


                                    double cPointAngle = 360 - angChart;

                                    cSetAngle = cPointAngle;


                                    if (chkLockArc == 1) {
                                        seekBarDial.setProgress((int) (angChart * 100) / 2);
                                        animateZ(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                                        animateV2(Double.valueOf(tvAng360.getText().toString()), Double.valueOf(tvAng360.getText().toString()), 0);

                                    } else {
                                        seekBarChart.setProgress((int) (angChart * 100));
                                        animateZ(cSetAngle, cSetAngle, 0);
                                        animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                                    }
                                    cLastAngle = cSetAngle;

                                    if (harmonic == 1) {
                                        double cPointAngle1 = 360 - spPointAH;
                                        cPointAngle1 = getSetAngle(cPointAngle1, starUra[0], axCal1, 1);
                                        animate(cLastAngle, cPointAngle1, 0);
                                    }


                                    tvAngle.setText(Global.sp2Zodiac(spPointA, 7));
                                    angle4cal = spPointA;
                                    tvAngLibda.setText(String.valueOf(spPointA));

                                    tvZodi.setText(Global.sp2Zodiac(spPointAHsec, 7));

                                    // Band-2 pairs are shown in parentheses; band-0 pairs as a
                                    // plain A/B.
                                    if (th[1] > 0) {
                                        tvABC.setText("(" + StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0] + ")");
                                    } else {
                                        tvABC.setText(StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0]);
                                    }


                                    // chkbtnPlot is cleared before plotting. Plot 1 is always
                                    // drawn; plot 2 is drawn only when real or mirror is shown.
                                    chkbtnPlot = 0;
                                    try {

                                        PlotStarChartPoint(1, selectChart);
                                        if (checkReal.isChecked() || checkMirror.isChecked())
                                            PlotStarChartPoint(2, selectChart);
                                    } catch (Exception e) {
                                    }

                                    handleStateName = tvABC.getText().toString();

                                    if (lyScroll.getVisibility() == View.VISIBLE)
                                        tvOutput.setText(getMidpointAll(starUra[0], starUra[1], 0, starType, pointType, Global.changeOngsa2Libda(tvAngle.getText().toString())));

                                    if (lyAB.getVisibility() == View.VISIBLE) {
                                        for (int i = 0; i <= 2; i++) {
                                            tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[1], 0, starType, pointType, i, Global.changeOngsa2Libda(tvAngle.getText().toString())));
                                        }
                                    }

                                }

                            } else {
                                // The current pair's midpoint, folded to harmonic degrees, is
                                // saved as text before C alters the pair.
                                double midPointAH = calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1]], sumpusStar[starUra[1]][selectChart + th[1]]) % (1296000 / harmonic) * harmonic / 3600.0;

                                tmptvAngDial = String.valueOf(midPointAH);
                                txttvAngDial = StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0];

                                // Reselecting A turns [A,B] into [A,A,B]; reselecting B turns it
                                // into [B,B,A]. Both reset countType to 0, so they always give the
                                // sum form; a new star C gives [A,B,C].
                                if (axCal1 == starUra[0]) {
                                    starUra[2] = starUra[1];
                                    starUra[1] = starUra[0];
                                    pointType = 2;
                                    countType = 0;
                                } else if (axCal1 == starUra[1]) {
                                    starUra[2] = starUra[0];
                                    starUra[0] = starUra[1];
                                    pointType = 2;
                                    countType = 0;
                                } else {
                                    starUra[2] = axCal1;
                                    pointType = 2;

                                }

                                int spPointA;
                                // A+B-C with a full circle added before subtracting, which keeps
                                // the sum non-negative for positions under 1296000: 100000 +
                                // 1296000 + 50000 - 200000 = 1246000, or 346.11 degrees.
                                if (countType == 0)
                                    spPointA = (sumpusStar[starUra[0]][selectChart + th[1]] + 1296000 + sumpusStar[starUra[1]][selectChart + th[1]] - sumpusStar[starUra[2]][selectChart + th[1]]) % 1296000;
                                else {
                                    // With countType 1 the point is the midpoint of the A/B
                                    // midpoint and C.
                                    spPointA = calMidpointStar(calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1]], sumpusStar[starUra[1]][selectChart + th[1]]), sumpusStar[starUra[2]][selectChart + th[1]]);
                                }


                                int spPointAHsec = spPointA % (1296000 / harmonic) * harmonic;
                                double spPointAH = spPointAHsec / 3600.0;

                                spPoint = spPointA;
                                spOngsaPointHarmo = spPointAH;
                                angChart = 2 * spPointAH;
                                angChartH = angChart / harmonic;


                                double cPointAngle = 360 - angChart;

                                cSetAngle = cPointAngle;

                                if (chkLockArc == 1) {
                                    seekBarDial.setProgress((int) (angChart * 100) / 2);
                                    animateZ(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                                    animateV2(Double.valueOf(tvAng360.getText().toString()), Double.valueOf(tvAng360.getText().toString()), 0);

                                } else {
                                    seekBarChart.setProgress((int) (angChart * 100));
                                    animateZ(cSetAngle, cSetAngle, 0);
                                    animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                                }
                                cLastAngle = cSetAngle;

                                if (harmonic == 1) {
                                    double cPointAngle1 = 360 - spPointAH;
                                    cPointAngle1 = getSetAngle(cPointAngle1, starUra[0], axCal1, 1);
                                    animate(cLastAngle, cPointAngle1, 0);
                                }


                                tvAngle.setText(Global.sp2Zodiac(spPointA, 7));
                                angle4cal = spPointA;
                                tvAngLibda.setText(String.valueOf(spPointA));

                                tvZodi.setText(Global.sp2Zodiac(spPointAHsec, 7));

                                // Repeated releases on a new third star alternate: countType 0
                                // shows A+B-C and sets 1; the next shows A/B;C and sets 0.
                                countType2 = countType;
                                if (countType == 0) {
                                    countType = 1;
                                    tvABC.setText(StarFont[starUra[0]][0] + "+" + StarFont[starUra[1]][0] + "-" + StarFont[starUra[2]][0]);
                                } else {
                                    countType = 0;
                                    tvABC.setText(StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0] + ";" + StarFont[starUra[2]][0]);
                                }

                                chkbtnPlot = 0;
                                PlotStarChartPoint(1, selectChart);
                                if (checkReal.isChecked() || checkMirror.isChecked())
                                    PlotStarChartPoint(2, selectChart);

                                // handleStateName keeps the final label text of the selection.
                                handleStateName = tvABC.getText().toString();


                                if (lyScroll.getVisibility() == View.VISIBLE)
                                    tvOutput.setText(getMidpointAll(starUra[0], starUra[1], starUra[2], starType, pointType, Global.changeOngsa2Libda(tvAngle.getText().toString())));

                                if (lyAB.getVisibility() == View.VISIBLE) {
                                    for (int i = 0; i <= 2; i++) {
                                        tvOutputAB[i].setText(getMidpointAllAB(starUra[0], starUra[1], starUra[2], starType, pointType, i, Global.changeOngsa2Libda(tvAngle.getText().toString())));
                                    }
                                }


                            }


                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Drags are ignored for the rest of a multi-finger gesture.
                        if (chkFinger == 1) break;

                        double dx3 = x - xImg;
                        double dy3 = y - yImg;

                        int outDistance3 = (int) Math.sqrt((int) (Math.pow(dx3, 2))
                                + (int) (Math.pow(dy3, 2)));

                        // Same scaling and band table as the press, stored in th[2] so the release
                        // can compare it with th[0].
                        outDistance3 = (int) (outDistance3 * (360.0 / xImg));

                        if (outDistance3 < 70) {
                            th[2] = 10;
                        } else if (outDistance3 > 70 && outDistance3 < 220) {
                            th[2] = 19;
                            if (chkV2 == 1 && chkLockArc == 0 && outDistance3 > 160) th[2] = 18;
                        } else if (outDistance3 >= 220 && outDistance3 < 290) {
                            th[2] = 20;
                            if (chkV2 == 1 && chkLockArc == 0 && outDistance3 < 230) th[2] = 18;
                        } else if (outDistance3 >= 290 && outDistance3 < 340) {
                            th[2] = 0;
                        } else if (outDistance3 >= 340 && outDistance3 < 380) {
                            th[2] = 2;
                        } else {
                            th[2] = 9;
                        }

                        // Leaving the image hides the preview, and th[2] = 9 makes the coming
                        // release be dropped.
                        if (th[2] == 9) {
                            tvTempStar.setVisibility(View.INVISIBLE);
                            break;
                        }

                        if (th[2] == 2 && chkAntiscia == 0) break;

                        // The drag mode is chosen by the press band th[0], so a drag started on
                        // the V2 handle keeps turning it even when the finger wanders into other
                        // bands.
                        if (th[0] == 18) {
                            mCurrAngle = Math.toDegrees(Math.atan2(dx3, yImg - y));
                            // Rotation is the previous result plus the press angle minus the
                            // current one; for prev 350, down 30 and current -10 it is 390, which
                            // becomes 30. The sum lies in -360..720, which the paired checks bring
                            // back to 0..360.
                            double angle = (mPrevAngle + mDownAngle) - mCurrAngle;

                            if (angle >= 360.0) angle -= 360.0;
                            if (angle >= 360.0) angle -= 360.0;

                            if (angle < 0) angle += 360.0;
                            if (angle < 0) angle += 360.0;


                            // The angle is written to the dial bar at 100 steps per degree and to
                            // tvAng360, whose text is then re-parsed for animateV2.
                            seekBarDial.setProgress((int) (angle * 100));
                            tvAng360.setText(String.valueOf(angle));

                            animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);

                            mLastAngle = angle;

                            settvAngDialHtext("V", 0, getTvAng360());

                            break;
                        } else if ((th[0] >= 19) && chkLock == 0) {

                            if (chkPoint == 0) {
                                mCurrAngle = Math.toDegrees(Math.atan2(dx3, yImg - y));
                                double angle = (mPrevAngle + mDownAngle) - mCurrAngle;

                                if (angle >= 360.0) angle -= 360.0;
                                if (angle >= 360.0) angle -= 360.0;

                                if (angle < 0) angle += 360.0;
                                if (angle < 0) angle += 360.0;

                                // chkDial, fixed at press, routes the angle: 0 to the dial bar, 1
                                // to seekBarAll when the arc is locked, otherwise to the chart bar
                                // at 200 steps per degree.
                                if (chkDial == 0)
                                    seekBarDial.setProgress((int) (angle * 100));
                                else {
                                    if (chkLockArc == 1)
                                        seekBarAll.setProgress((int) (angle * 100));
                                    else
                                        seekBarChart.setProgress((int) (angle * 200));
                                }
                                mLastAngle = angle;
                                break;
                            } else
                                break;
                        } else {

                            // Any other press band only previews the star under the finger on star
                            // bands; nothing is selected until release.
                            if (th[2] < 9) {

                                mCurrAngle = Math.toDegrees(Math.atan2(dx3, yImg - y));
                                double axAngle = (360 - mCurrAngle) % 360;
                                int axCal = getAxisSingle(axAngle, selectChart + th[2]);

                                if (axCal < 99) {
                                    tvTempStar.setVisibility(View.VISIBLE);
                                    if (th[2] == 2)
                                        tvTempStar.setText("-" + StarFont[axCal][0]);
                                    else
                                        tvTempStar.setText(StarFont[axCal][0]);
                                } else {
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }
                            }

                            break;

                        }

                }

                // Every single-finger event is consumed, including ones that matched no case.
                return true;
            }
        });

    }

/*
 * Drives a double-dial chart screen: it lays out dial images and side text panels from the display
 * size, steps the dial angle through seek bars, and redraws the dial, its midpoint values and
 * three planet layers. A relation flag selects which pair of data slots (0 and 2, or 1 and 3) is
 * computed and whether the radix or the transit labels show. Pair results in sumpusHalfSum and
 * their labels and colours in strHalfSum and colorHalfSum share one index order, so the loops that
 * fill them must stay the same. angChart is shared by the seek bar helpers and is held in degrees,
 * while seek bars hold hundredths of a degree.
 */
    /**
     * Both arrays are indexed by entry and then by relation slot, with the slot in the second
     * position; sumpusHalfSum holds one entry per star pair, built by getSumpusMidpoint.
     */
    /**
     * One flag per relation slot; a value of 1 makes getSumpusMidpoint put 1 in every pair
     * involving star 1 or 2.
     */

    /**
     * Returns num 1 as angChart+90; otherwise, for harmonic 1 it maps star 0 to 270, stars 1 and 4
     * to angChart, 2 and 5 to +90, 3 and above 5 to +180, and a negative star to 0. For other
     * harmonics it returns angChart. The map applies when num is 2, or when star equals condition;
     * any other star gets +90.
     */
    private double getSetAngle(double angChart, int star, int condition, int num) {
        if(num == 1) {
            return angChart + 90;
        }
        if(num == 2 && harmonic == 1) {
            switch (star) {
                case 0:
                    return 270;
                case 1:
                    return angChart;
                case 2:
                    return angChart + 90;
                case 3:
                    return angChart + 180;
                case 4:
                    return angChart;
                case 5:
                    return angChart + 90;
                default:
                    if (star > 5) return angChart + 180;
                    return 0;
            }
        }
        if(harmonic != 1) {
            return angChart;
        }
        if(star == condition) {
            switch (star) {
            case 0:  return 270;
            case 1:  return angChart;
            case 2:  return angChart + 90;
            case 3:  return angChart + 180;
            case 4:  return angChart;
            case 5:  return angChart + 90;
            default:
                if(star>5)return angChart+180;
                return 0;
            }
        }
        return angChart + 90;
    }

    /**
     * Cases 0 and 1 step down by r or 2r and cases 2 and 3 step up; other values of i leave the
     * angle unchanged. Example: harmonic 8 and progress 10 (0.1°) with case 0 gives -0.4, which
     * wraps to 720 and is written back as progress 72000.
     */
    private void setTvSeekBarChart(int i) {
        double r=0.25;
        if(harmonic==1 || harmonic==4) r=0.25;
        else if(harmonic==8) r=0.5;
        else r=1;
        // With the arc locked, the shared seek bar is read and written instead of the chart one.
        if(chkLockArc==1)
            angChart = (double) seekBarAll.getProgress() / 100;
        else
            angChart = (double) seekBarChart.getProgress() / 100;
        switch(i){
            case 0: if((angChart -=  r)<0) angChart =720;
                break;
            case 1: if((angChart -=  r*2)<0) angChart =720;
                break;
            case 2: if((angChart +=  r)>720) angChart =0;
                break;
            case 3: if((angChart +=  r*2)>720) angChart =0;
                break;
        }
        if(chkLockArc==1)
            seekBarAll.setProgress((int) (angChart*100));
        else
            seekBarChart.setProgress((int) (angChart*100));
    }

    /**
     * Same stepping as setTvSeekBarChart but always on seekBarAll and wrapping over 0 to 360
     * instead of 720.
     */
    private void setTvSeekBarAll(int i) {
        double r=0.25;
        if(harmonic==1 || harmonic==4) r=0.25;
        else if(harmonic==8) r=0.5;
        else r=1;
        angChart = (double) seekBarAll.getProgress() / 100;
        switch(i){
            case 0: if((angChart -=  r)<0) angChart =360;
                break;
            case 1: if((angChart -=  r*2)<0) angChart =360;
                break;
            case 2: if((angChart +=  r)>360) angChart =0;
                break;
            case 3: if((angChart +=  r*2)>360) angChart =0;
                break;
        }
        seekBarAll.setProgress((int) (angChart*100));
    }

    /**
     * Order matters: the dial background is plotted first, then the data for the two slots of this
     * relation and the optional half sums, and only then the three planet layers.
     */
    private void get2Dial(int relation) {
        //---------Plot Dial
        PlotDial(imgStarChart[3]);
        //---- Plot Sumpus
        if(relation==0) {
            getSumpusHarmonic(0, harmonic);
            getSumpusHarmonic(2, harmonic);
        }
        else {
            getSumpusHarmonic(1, harmonic);
            getSumpusHarmonic(3, harmonic);
        }
        if(chkHalfSum ==1)getSumpusHarmonicHalf(relation,harmonic);
        //---- Plot Planets
        PlotStarChart(0,relation);
        PlotStarChart(1,relation);
        PlotStarChart(2,relation);

        if(relation==0){
            for(int i=0;i<=4;i++) {
                tvRadix[i].setVisibility(View.VISIBLE);
                tvTransit[i].setVisibility(View.INVISIBLE);
            }
        }
        else {
            for(int i=0;i<=4;i++) {
                tvRadix[i].setVisibility(View.INVISIBLE);
                tvTransit[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Slot 0 is set to 0, then one entry per pair with x ≤ y, x from 0 and y from 1, so pair (0,0)
     * is skipped; with activeStar 21 that is 21 pairs for x=0 plus 21 down to 1 for x=1..21. Equal
     * stars store 1296000 minus the star value; other pairs use calMidpointStar.
     */
    private void getSumpusMidpoint(int iRelation){
        int ix=0;
        sumpusHalfSum[ix][iRelation]=0;
        ix++;
        for(int x=0;x<=activeStar;x++){
            for(int y=1;y<=activeStar;y++){
                if(y>=x) {
                    if(chkHideMC[iRelation]==1){
                        if (x == 1||x == 2||y == 1||y == 2) {
                            sumpusHalfSum[ix][iRelation] = 1;
                        } else if (x == y) {
                            sumpusHalfSum[ix][iRelation] = 1296000 - sumpusStar[x][iRelation];
                        } else {
                            sumpusHalfSum[ix][iRelation] = calMidpointStar(sumpusStar[x][iRelation], sumpusStar[y][iRelation]);
                        }
                    }
                    else{
                        if (x == y) {
                            sumpusHalfSum[ix][iRelation] = 1296000 - sumpusStar[x][iRelation];
                        } else {
                            sumpusHalfSum[ix][iRelation] = calMidpointStar(sumpusStar[x][iRelation], sumpusStar[y][iRelation]);
                        }
                    }
                    ix++;
                }
            }
        }
    }

    /**
     * Walks the pairs in the same order as getSumpusMidpoint so each label and colour matches its
     * value. Equal stars get a bracketed glyph and colour 3; pairs of stars ≤5 get colour 0, a low
     * with a high star colour 1, and the rest colour 2.
     */
    private void getStringMidpoint(){
        int ix=0;
        strHalfSum[ix]="";
        ix++;
        for(int x=0;x<=activeStar;x++){
            for(int y=1;y<=activeStar;y++){
                if(y>=x) {
                    if(x==y){
                        strHalfSum[ix] = "("+StarFont[y][0]+")";
                    }
                    else
                        strHalfSum[ix]=StarFont[x][0]+StarFont[y][0];

                    if(x==y) {
                        colorHalfSum[ix] = colorMidpoint[3];
                    }
                    else if(x<=5 && y<=5){
                        colorHalfSum[ix] = colorMidpoint[0];
                    }
                    else if(x<=5 && y>5) {
                        colorHalfSum[ix] = colorMidpoint[1];
                    }
                    else {
                        colorHalfSum[ix] = colorMidpoint[2];
                    }

                    ix++;
                }
            }
        }
        // An empty label follows the last pair, so strHalfSum needs one slot more than the pair
        // count.
        strHalfSum[ix]="";
    }

    private void createDialChart(ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView imgDiv,
                                ImageView imgBot, ImageView imgDn1, TouchImageView3 imgDn2) {
        int iDiv, iH2, iRad, iW2, chartSize;
        //============= Image Size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        iDiv = width / 10;
        // Example: 1080×2340 gives iDiv 108 and 23400/1080 = 21 in integer division, so iH2 =
        // 108×20 = 2160 and iRad = 2160+27 = 2187.
        iH2 = iDiv * (height * 10 / width - 1);
        iRad = iH2 + (int) (width * 0.025);
        //============= Adjust Chart size
        chartSize = adjChartSize;
        // Screens less than 1.4 times taller than wide cap the chart at 90% of the width, e.g. 972
        // px on a 1080 px screen.
        if(chartSize>90 && Double.valueOf(height) / Double.valueOf(width) < 1.4) chartSize=90;
        iW2=(int)(width*chartSize/100.0);
        //============= Chart
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iW2, iW2);
        img1.setLayoutParams(params);
        img2.setLayoutParams(params);
        img3.setLayoutParams(params);
        img4.setLayoutParams(params);
        imgDiv.setLayoutParams(params);
        imgBot.setLayoutParams(params);
        lySpace.setLayoutParams(new LinearLayout.LayoutParams(iW2, iW2));
        imgDn2.setLayoutParams(new LinearLayout.LayoutParams(displaymetrics.widthPixels, iRad));
        imgDn1.setLayoutParams(new LinearLayout.LayoutParams(displaymetrics.widthPixels, iW2));
        //============Text
        lyRightBottom.setLayoutParams(new LinearLayout.LayoutParams(iW2/2, iW2));
        lyLeftBottom.setLayoutParams(new LinearLayout.LayoutParams(iW2/2, iW2));
        lyRightBottom2.setLayoutParams(new LinearLayout.LayoutParams(iW2/2, iW2));
        setScrollSize();
    }

    /**
     * The width here uses adjChartSize without the 90% cap in createDialChart. Example: w 972 with
     * both boxes clear gives a 194×435 scroll area placed at 486-219 = 267; either box checked
     * gives a shorter area and a y set back by exactly half its height.
     */
    private void setScrollSize() {
        //============= Scroll Size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = (int) (displaymetrics.widthPixels * adjChartSize/100.0);
        if(!checkReal.isChecked() && !checkMirror.isChecked()) {
            scrollOutput.setLayoutParams(new LinearLayout.LayoutParams((int) (w * 0.2), (int) (w * 0.448)));
            lyScroll.setY((int) (w * 0.5) - (int) (w * 0.226));
        }
        else {
            scrollOutput.setLayoutParams(new LinearLayout.LayoutParams((int) (w * 0.2), (int) (w * 0.39)));
            lyScroll.setY((int) (w * 0.5) - (int) (w * 0.195));
        }
    }

    /**
     * A new bitmap of Global.imgw by Global.imgh is made on every call; PlotStarChartSub draws
     * into it before it is handed to the image view, so each layer is redrawn from blank.
     */
    private void PlotStarChart(int imgIndex, int iRelation){
        if(blankBitmap!=null) blankBitmap=null;
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[imgIndex].setMaxHeight(imgStarChart[imgIndex].getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono);
        PlotStarChartSub(canvas, paint, imgIndex,iRelation);
        imgStarChart[imgIndex].setImageBitmap(blankBitmap);
    }

/*
 * Renders the star dials for the double-dial screen onto bitmaps. PlotStarChartPoint makes a fresh
 * bitmap for one dial and passes its canvas and a single Paint to PlotStarChartSub, which draws
 * that dial's layers. It then draws the temporary and selected points, shows the bitmap, and may
 * redraw dial 0 too. Every layer reads the same tables, indexed [row][column]. Integer positions
 * are in arcseconds and are divided by 3600 into degrees for labels; the Double angle tables go
 * straight to the Global drawing helpers. Checkbox states and the chk* flags decide which layers
 * appear, and column + 2 selects the second set of values used by the antiscia and Real layers.
 */
    /**
     * Draws the layers of dial chart (0, 1 or 2) onto canvas for one table column. The same paint
     * is reconfigured step by step, so each block must set every property it relies on; settings
     * such as typeface and fake bold stay on paint after the call and carry into the point drawing
     * that follows in PlotStarChartPoint.
     */
    private void PlotStarChartSub(Canvas canvas, Paint paint, int chart, int column) {
        // chart selects the dial image (0, 1 or 2), column selects the position column of the star tables

        if (chart == 0) {
            // The tint of the background ring is the only thing on dial 0 that chkLockArc changes.
            if (chkLockArc == 1)
                paint.setColor(Color.argb(200, 224, 246, 227));
            else
                paint.setColor(Color.argb(200, 255, 255, 206));
            // An 80 px stroke is centred on its radius, so the ring at starpos[2] - 70 fills the
            // band from starpos[2] - 110 to starpos[2] - 30, behind the ticks drawn next.
            paint.setStrokeWidth(80);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(Global.radx, Global.rady, starpos[2] + 10 - 80, paint);

            // Stroke width and style must be reset here, or the star ticks below would be drawn
            // with the 80 px ring stroke.
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.FILL);

            // activeStar is an inclusive upper bound; with the default 21 the loop draws rows 0 to
            // 21, so rows 22 and up are never drawn by this loop.
            for (int j = 0; j <= activeStar; j++) {
                // Rows 1 and 2 are skipped only when chkHideMC for this column is 1; every other
                // row is always drawn.
                if ((chkHideMC[column] != 1) || ((j != 1) && (j != 2))) {
                    paint.setColor(Global.COLOR_DKBLUE);
                    Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmo[j][column], starpos[2] + 43 - 80, (double) sumpusOngsaHarmo[j][column], starpos[2] + 53 - 80);
                    // The slanted leader joins the sumpusOngsaHarmo angle at the inner radius to
                    // the sumpusOngsaPosition angle further out, so a glyph can sit at a different
                    // angle from its tick.
                    Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmo[j][column], starpos[2] + 43 - 80, (double) sumpusOngsaPosition[j][column], starpos[2] + 28 - 80);
                    Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmo[j][column], starpos[2] - 28 - 80, (double) sumpusOngsaHarmo[j][column], starpos[2] - 13 - 80);
                    // The cast to double before dividing keeps fractions of a degree: 5400
                    // arcseconds gives 1.5, where integer division would give 1.
                    Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column] / 3600)), 2.5f, starpos[2] - 8 - 80, StarFont[j][0]);
                }
            }
            paint.setTypeface(astromono2);
            paint.setColor(Color.BLACK);
            paint.setTextSize(27);
            paint.setStrokeWidth(2);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            // Draws the "$" glyph of astromono2 at angle 0 with a short line under it; the
            // typeface set here stays on paint after this call.
            Global.Canvas_Draw_Text(canvas, paint, "$", 0.0, starpos[2] + 31 - 80, -13.0f, 0.0f);
            Global.Canvas_Draw_Line(canvas, paint, 0.0, starpos[2] + 45 - 80, 0.0, starpos[2] + 23 - 80);

            // plot marker
            if ((chkV2 == 1) && (chkClearPoint == 0) && (!(tvABC.getText().toString().equals("")))) {
                paint.setColor(Color.RED);
                Global.Canvas_Draw_Circle(canvas, paint, Double.valueOf(tvAngDial.getText().toString()), starpos[2] - 38, 7);
                // With pointType 2, a second, magenta circle marks the angle held in tmptvAngDial;
                // an empty string means there is no such point.
                if ((pointType == 2) && (tmptvAngDial.length() > 0)) {
                    paint.setColor(Color.MAGENTA);
                    Global.Canvas_Draw_Circle(canvas, paint, Double.valueOf(tmptvAngDial), starpos[2] - 38, 7);
                }
            }
        }
        if (chart == 1) {
            // The grey "l" background is shown only when neither Real nor Mirror is checked and
            // harmonic is 1. With the default harmonic of 8, the "Z" branch is taken.
            if (!checkReal.isChecked() && !checkMirror.isChecked() && (harmonic == 1)) {
                // display a big "l" character at the background
                paint.setColor(Color.argb(200, 220, 220, 220));
                paint.setTextSize(336);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Text(canvas, paint, "l", 0.0, 0.0f, -134.0f, 78.0f);
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(Global.radx, Global.rady, cirs[3] + 10, paint);
            } else {
                // display a big "Z" character at the background
                paint.setColor(Color.argb(160, 240, 240, 240));
                paint.setTextSize(334);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Text(canvas, paint,String.valueOf(Character.toChars(90)), 0.0, 0.0f, -133.0f, 120.0f);
            }
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            // This circle at cirs[2] is the inner end of every half-sum leader line drawn below.
            canvas.drawCircle(Global.radx, Global.rady, cirs[2], paint);
            paint.setStyle(Paint.Style.FILL);

            // display half-sums
            if (chkHalfSum == 1) {
                paint.setColor(Color.argb(130, 255, 0, 0));
                paint.setStrokeWidth(2);
                paint.setFakeBoldText(true);
                // arrC is inclusive, so the default 231 visits 232 half-sum rows. A row is skipped
                // when its sumpusHalfSum flag for this column is 1.
                for (int j = 0; j <= arrC; j++) {
                    if (sumpusHalfSum[j][column] != 1) {
                        paint.setColor(colorHalfSum[j]);
                        // 648000 arcseconds is 180 degrees. Labels below it use PlotRotationFont2
                        // at starpos[3] + 32 with offset 0.75; labels from 180 degrees up use
                        // PlotRotationFont3 at starpos[3] with offset -0.55. For example, 324000
                        // (90 degrees) takes the first branch.
                        if (sumpusPositionHalf[j][column] < 648000)
                            PlotRotationFont2(canvas, paint, 19, (float) (((double) sumpusPositionHalf[j][column] / 3600)), 0.75f, starpos[3] + 32, strHalfSum[j]);
                        else
                            PlotRotationFont3(canvas, paint, 19, (float) (((double) sumpusPositionHalf[j][column] / 3600)), -0.55f, starpos[3], strHalfSum[j]);
                        // Each half-sum leader runs from the cirs[2] circle to the half-sum's own
                        // angle just inside starpos[3].
                        Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmoHalf[j][column], cirs[2], (double) sumpusOngsaPositionHalf[j][column], starpos[3] - 3.0f);
                    }
                }
            }
            // The half-sum block leaves fake bold and a 2 px stroke on paint, so both are reset
            // before the star ticks.
            paint.setFakeBoldText(false);
            paint.setStrokeWidth(3);
            paint.setTextSize(48);
            paint.setColor(Color.BLACK);
            for (int j = 0; j <= activeStar; j++) {
                if ((chkHideMC[column] != 1) || ((j != 1) && (j != 2))) {
                    Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmo[j][column], starpos[1] - 50, (double) sumpusOngsaHarmo[j][column], starpos[1] - 43);
                    Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmo[j][column], starpos[1] - 43, (double) sumpusOngsaPosition[j][column], starpos[1] - 28);
                    Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaPosition[j][column], starpos[1] - 28, (double) sumpusOngsaPosition[j][column], starpos[1] - 20);
                    // Row 0 is written as plain text at its sumpusOngsaPosition angle, with ajx[3]
                    // offsets, rather than through PlotRotationFont.
                    if (j > 0)
                        Global.PlotRotationFont(canvas, paint, 48, (float) (((double) sumpusPosition[j][column] / 3600)), 1.75f, starpos[1] - 15, StarFont[j][0]);
                    else
                        Global.Canvas_Draw_Text(canvas, paint, StarFont[j][0], (double) sumpusOngsaPosition[j][column], starpos[1], -ajx[3], ajx[3]);
                }
            }

            // display antiscia points
            if ((chkHalfSum == 0) && (checkAntiscia.isChecked())) {
                paint.setColor(colorMirror);
                paint.setTextSize(48);
                for (int j = 1; j <= activeStar; j++) {
                    if ((chkHideMC[column] != 1) || ((j != 1) && (j != 2))) {
                        Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmo[j][column + 2], starpos[3] - 45, (double) sumpusOngsaHarmo[j][column + 2], cirs[2]);
                        Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaHarmo[j][column + 2], starpos[3] - 45, (double) sumpusOngsaPosition[j][column + 2], starpos[3] - 30);
                        Global.Canvas_Draw_Line(canvas, paint, (double) sumpusOngsaPosition[j][column + 2], starpos[3] - 20, (double) sumpusOngsaPosition[j][column + 2], starpos[3] - 30);
                        Global.PlotRotationFont(canvas, paint, 48, (float) (((double) sumpusPosition[j][column + 2] / 3600)), 1.7f, starpos[3] - 15, StarFont[j][0]);
                    }
                }
            }

            // plot local points 22 and 23
            if (checkLM.isChecked()) {
                // Rows 22 and 23 lie past the default activeStar of 21, so they reach the dial
                // only through these PlotLocalPoint calls.
                PlotLocalPoint(canvas, paint, chart, 22, (float) ((sumpusOngsaHarmo[22][column] * 3600) / 3600));
                PlotLocalPoint(canvas, paint, chart, 23, (float) ((sumpusOngsaHarmo[23][column] * 3600) / 3600));
            }
        }
        if (chart == 2) {
            // The 110 px stroke centred at cirs[1] + 55 fills the band from cirs[1] to cirs[1] +
            // 110. It appears only with the arc lock on and Real or Mirror checked.
            if ((chkLockArc == 1) && ((checkMirror.isChecked()) || (checkReal.isChecked()))) {
                paint.setColor(Color.argb(200, 255, 255, 206));
                paint.setStrokeWidth(110);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(Global.radx, Global.rady, cirs[1] + 55, paint);
            }
            // Dial 2 also sets astromono2 here, and it stays set unless the local-point block at
            // the end switches it back.
            paint.setTypeface(astromono2);
            paint.setColor(Color.BLACK);
            paint.setTextSize(32);
            paint.setStrokeWidth(2);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            Global.Canvas_Draw_Text(canvas, paint, "$", 0.0, starpos[2] + 60, -16.0f, 0.0f);
            // The angle-0 reference line runs from cirs[2] - 40 out to cirs[2].
            Global.Canvas_Draw_Line(canvas, paint, 0.0, cirs[2] - 40, 0.0, cirs[2]);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(false);
            paint.setStrokeWidth(3);

            // With Mirror checked, the branch uses the base column; the Real layer further down
            // reads column + 2, so when both boxes are checked both sets are drawn.
            if (checkMirror.isChecked()) {
                if (checkReal.isChecked()) {
                    paint.setTextSize(46);
                    for (int j = 1; j <= activeStar; j++) {
                        if ((chkHideMC[column] != 1) || ((j != 1) && (j != 2))) {
                            // Within this branch Mirror is already checked, so this test reduces
                            // to chkLockArc == 1, and dark blue then overrides chkColor.
                            if ((chkLockArc == 1) && ((checkMirror.isChecked()) || (checkReal.isChecked())))
                                paint.setColor(Global.COLOR_DKBLUE);
                            else {
                                if (chkColor == 0)
                                    paint.setColor(colorMirror);
                                else
                                    paint.setColor(Global.COLOR_DKRED);
                            }
                            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column], starpos[2] + 43, sumpusOngsaHarmo[j][column], cirs[2]);
                            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column], starpos[2] + 43, sumpusOngsaPosition[j][column], starpos[2] + 28);
                            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaPosition[j][column], starpos[2] + 28, sumpusOngsaPosition[j][column], starpos[2] + 20);
                            if ((chkLockArc == 1) && ((checkMirror.isChecked()) || (checkReal.isChecked())))
                                paint.setColor(Global.COLOR_DKBLUE);
                            else {
                                if (chkColor == 0)
                                    paint.setColor(colorMirror);
                                else
                                    paint.setColor(Color.BLACK);
                            }
                            if (j > 0)
                                Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column] / 3600)), 2.25f, starpos[2] - 15, StarFont[j][0]);
                            else
                                Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column + 2] / 3600)), 2.10f, starpos[0] - 30, StarFont[j][0]);
                        }
                    }
                } else {
                    // With only Mirror checked, row 0 is included but gets just the short tick at
                    // cirs[1]; the leader lines are drawn only for rows 1 and up.
                    paint.setTextSize(46);
                    paint.setColor(Color.BLACK);
                    for (int j = 0; j <= activeStar; j++) {
                        if ((chkHideMC[column] != 1) || ((j != 1) && (j != 2))) {
                            if ((chkLockArc == 1) && ((checkMirror.isChecked()) || (checkReal.isChecked())))
                                paint.setColor(Global.COLOR_DKBLUE);
                            else {
                                if ((chkColor == 0) || (j == 0))
                                    paint.setColor(Global.COLOR_DKRED);
                                else
                                    paint.setColor(colorMirror);
                            }
                            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column], cirs[1], sumpusOngsaHarmo[j][column], cirs[1] + 20);
                            if (j > 0) {
                                Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column], starpos[0] + 35, sumpusOngsaHarmo[j][column], cirs[2]);
                                Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column], starpos[0] + 35, sumpusOngsaPosition[j][column], starpos[0] + 20);
                                Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaPosition[j][column], starpos[0] + 20, sumpusOngsaPosition[j][column], starpos[0] + 10);
                            }
                            if ((chkLockArc == 1) && ((checkMirror.isChecked()) || (checkReal.isChecked())))
                                paint.setColor(Global.COLOR_DKBLUE);
                            else {
                                if ((chkColor == 0) || (j == 0))
                                    paint.setColor(Color.BLACK);
                                else
                                    paint.setColor(colorMirror);
                            }
                            // For row 0, the label angle is read from column + 2, while its tick
                            // above uses column.
                            if (j > 0)
                                Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column] / 3600)), 2.1f, starpos[0] - 27, StarFont[j][0]);
                            else
                                Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column + 2] / 3600)), 2.1f, starpos[0] - 30, StarFont[j][0]);
                        }
                    }
                }
            }

            // The Real layer draws from column + 2 whether or not Mirror is checked. Its colours
            // depend only on chkColor, and chkLockArc plays no part here.
            if (checkReal.isChecked()) {
                paint.setTextSize(46);
                paint.setColor(Color.BLACK);
                for (int j = 0; j <= activeStar; j++) {
                    if ((chkHideMC[column] != 1) || ((j != 1) && (j != 2))) {
                        // Ongsa sticks
                        if ((chkColor == 0) || (j == 0))
                            paint.setColor(Global.COLOR_DKRED);
                        else
                            paint.setColor(colorMirror);
                        Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column + 2], cirs[1], sumpusOngsaHarmo[j][column + 2], cirs[1] + 20);
                        if (j > 0) {
                            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column + 2], starpos[0] + 38, sumpusOngsaHarmo[j][column + 2], cirs[2]);
                            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaHarmo[j][column + 2], starpos[0] + 38, sumpusOngsaPosition[j][column + 2], starpos[0] + 23);
                            Global.Canvas_Draw_Line(canvas, paint, sumpusOngsaPosition[j][column + 2], starpos[0] + 23, sumpusOngsaPosition[j][column + 2], starpos[0] + 15);
                        }
                        if ((chkColor == 0) || (j == 0))
                            paint.setColor(Color.BLACK);
                        else
                            paint.setColor(colorMirror);
                        // The label radius depends on whether the Mirror layer is also drawn:
                        // starpos[0] - 15 for rows above 0 when both are on, and starpos[0] - 30
                        // when only Real is on.
                        if (checkMirror.isChecked()) {
                            if (j > 0)
                                Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column + 2] / 3600)), 2.10f, starpos[0] - 15, StarFont[j][0]);
                            else
                                Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column + 2] / 3600)), 2.10f, starpos[0] - 27, StarFont[j][0]);
                        } else
                            Global.PlotRotationFont(canvas, paint, 46, (float) (((double) sumpusPosition[j][column + 2] / 3600)), 2.10f, starpos[0] - 30, StarFont[j][0]);
                    }
                }
            }
            // plot local points 22 and 23
            if (checkLM.isChecked() && ((checkReal.isChecked()) || (checkMirror.isChecked()))) {
                // The typeface is switched back from astromono2 to astromono before the local
                // points are drawn.
                paint.setTypeface(astromono);
                PlotLocalPoint(canvas, paint, chart, 22, (float) ((sumpusOngsaHarmo[22][column] * 3600) / 3600));
                PlotLocalPoint(canvas, paint, chart, 23, (float) ((sumpusOngsaHarmo[23][column] * 3600) / 3600));
            }
        }
    }

    /**
     * Rebuilds the bitmap of one dial after the point selection changes, and shows it in
     * imgStarChart[chart]. tvAngDial must hold a number, because Double.valueOf throws
     * NumberFormatException on empty or other text.
     */
    private void PlotStarChartPoint(int chart, int column) {
        // redraw the dial after a star point is selected or unselected

        if (blankBitmap != null) {
            blankBitmap = null;
        }
        // A new bitmap is made on every call. ARGB_8888 uses 4 bytes per pixel, so a 1000 x 1000
        // dial takes 4,000,000 bytes; the old bitmap stays on the ImageView until setImageBitmap
        // below replaces it.
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        // astromono is only the starting typeface; PlotStarChartSub may leave astromono2 on paint
        // for the point calls below.
        paint.setTypeface(astromono);

        PlotStarChartSub(canvas, paint, chart, column);
        // The temporary point is drawn before the selected point, so the selected point is painted
        // on top where the two overlap.
        if ((pointType == 2) && (tmptvAngDial.length() > 0))
            PlotStarPointTmp(canvas, paint, chart, column, Double.valueOf(tmptvAngDial), 1);
        // mPointAngle2 is updated only when dial 1 is redrawn; redraws of dials 0 and 2 leave it
        // unchanged.
        if (chart == 1)
            // remember the point angle of dial 1
            mPointAngle2 = Double.valueOf(tvAngDial.getText().toString());
        PlotStarPoint(canvas, paint, chart, column, Double.valueOf(tvAngDial.getText().toString()));

        // The bitmap is handed to the view only after all drawing is done, so the view receives
        // the finished dial.
        imgStarChart[chart].setImageBitmap(blankBitmap);
        // redraw dial 0 as well
        if ((chkV2 == 1) && (chart == 1)) {
            // Dial 0 is redrawn from dial 1 only when selectChart equals starType and the label in
            // tvABC is not one of the StarFont labels of rows 24 and 25.
            if ((selectChart == starType) && !(tvABC.getText().toString().equals(StarFont[24][0])) && !(tvABC.getText().toString().equals(StarFont[25][0])))
                PlotStarChart(0, selectChart);
        }
        // Any chkLeg value of 1 or more triggers animateArm after the redraw.
        if (chkLeg >= 1)
            animateArm();
    }

    /**
     * An empty string means there is no temporary point; both drawing paths test its length before
     * parsing it.
     */
    /**
     * One hide flag per column, read with the base column even where values come from column + 2.
     * A flag of 1 hides rows 1 and 2.
     */
    /**
     * harmonic only chooses the background glyph on dial 1 here; the "l" glyph needs the value 1.
     */
    // default harmonic 8
    /**
     * Inclusive index of the last star row drawn by the loops.
     */
    /**
     * Inclusive index of the last half-sum row drawn.
     */
    /**
     * Table indexed [row][column] holding angles passed directly to the drawing helpers. Elements
     * are boxed Doubles, so a null entry throws NullPointerException when unboxed.
     */
    /**
     * Positions in arcseconds, indexed [row][column]; dividing by 3600 gives the degrees used for
     * glyph placement.
     */
    /**
     * A value of 1 in a row's entry for a column hides that half-sum on dial 1.
     */
    /**
     * Half-sum positions in arcseconds. The 648000 (180 degree) threshold chooses how each label
     * is drawn.
     */
    /**
     * Radii of the dial's reference circles, read at indexes 1 to 3.
     */
    /**
     * Base radii of the glyph rings, read at indexes 0 to 3, from which each layer offsets its
     * ticks and labels.
     */
    /**
     * Public angle of the last selected point on dial 1, parsed from tvAngDial.
     */

/*
 * Computes a chosen point on a harmonic dial from a table of integer positions, then pushes it
 * into the seek bar, text views and dial animations and redraws the star chart images. Positions
 * are whole numbers on a 0..1295999 circle (360 × 3600 units) and become degrees when divided by
 * 3600. refreshStarChartPoint picks the point from pointType, countType, starUra and th, stores it
 * in spPoint and spOngsaPointHarmo, and saves the label in handleStateName; getStarChartPoint
 * later reads those fields back to restore the display. getAxisStar repeats the same formulas
 * without touching any view, and PlotStarChartPoint2 draws a chart with the dial marker. The
 * shared tables and indices must be filled before any of these methods run.
 */
    /**
     * Chart views indexed by imgVIndex; the point methods always draw index 1, and draw index 2
     * only when checkReal or checkMirror is checked.
     */

    /**
     * Label of the currently selected point; getStarChartPoint treats a non-empty value as a
     * selected point and rebuilds the dial from spOngsaPointHarmo.
     */
    /**
     * Progress holds the chart angle times 100, so 62.22 degrees becomes 6222.
     */

    /**
     * Every position is reduced as (p % (1296000 / harmonic)) * harmonic, so this must never be
     * zero.
     */
    /**
     * Used as the column index into sumpusStar and sumpusOngsaHarmo.
     */
    // sum =0 dif=1
    // double angle15
    //angChart/harmonic

    /**
     * Only th[1] is read here, as an extra column offset added to selectChart.
     */
    /**
     * Row indices into sumpusStar and StarFont for the first, second and third chosen factor.
     */

    /**
     * Positions by row and column in 1/3600-degree units; the wrap-around sums below stay
     * non-negative only while every value lies in 0..1295999.
     */
    /**
     * Degree values read with the same row and column as sumpusStar; doubling one gives the chart
     * angle.
     */
    /**
     * Selects the formula in refreshStarChartPoint and getAxisStar: 0 for one factor, 1 for a
     * pair, 2 for up to three factors; getAxisStar also accepts 98 and 99.
     */

    // stardate plot
    /**
     * Chart angle last passed to animateZ, used as the start angle of the following animate call.
     */

    // point legs
    /**
     * Raw circle position of the selected point, before harmonic reduction.
     */
    /**
     * Selected point on the harmonic dial, in degrees from 0 up to 360.
     */

    /**
     * Read only by getAxisStar when pointType is 99.
     */
    /**
     * A second marker is drawn at this angle only when it is above zero.
     */

/////////////////////////////////////////////
//            Method Start             //////
///////////////////////////////////////////



    private void PlotStarChartPoint2(int imgVIndex, int selectChart) {
        //================================================================================
        // Initialize Bitmap
        //================================================================================
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        // Each call makes a fresh bitmap of Global.imgw by Global.imgh, so the chart is drawn from
        // empty every time: base chart first, then the markers on top.
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        // Cap the height at the view's width
        imgStarChart[imgVIndex].setMaxHeight(imgStarChart[imgVIndex].getWidth());

        //================================================================================
        // Initialize Canvas over the Bitmap
        //================================================================================
        Canvas canvas = new Canvas(blankBitmap);
        //================================================================================
        // Initialize Paint Object
        //================================================================================
        Paint paint = new Paint();
        paint.setTypeface(astromono);

        PlotStarChartSub(canvas, paint, imgVIndex, selectChart);

        //================================================================================
        // Draw Merked Point
        //================================================================================
        double tmpDegree = 0;
        // tvAngDial must hold a parseable number; otherwise Double.valueOf throws here and the
        // view keeps its previous image.
        tmpDegree = Double.valueOf(tvAngDial.getText().toString());
        PlotStarPointTmp(canvas, paint, imgVIndex, selectChart, tmpDegree, 2);
        if (this.mPointAngle2>0){
            PlotStarPoint(canvas, paint, imgVIndex, selectChart, this.mPointAngle2);
        }
        imgStarChart[imgVIndex].setImageBitmap(blankBitmap);
    }

    /**
     * Chooses the three-factor formula when pointType is 2 and all three rows differ, and the pair
     * formula in getAxisStar; unmatched values leave the result at 0.
     */
    /**
     * Written only when three distinct rows are combined: the midpoint of the first two in dial
     * degrees, and its label.
     */
    /**
     * A value of 1 or more makes pointType 0 also call animateArm.
     */
/////////////////////////////////////////////////////////
//              getStarChartPoint()              ///////
///////////////////////////////////////////////////////
    private void getStarChartPoint() {

        // Nothing happens for blank text or a dial value of exactly zero; any exception from
        // parsing or from the calls below is caught and dropped, so a failure partway leaves
        // earlier view changes in place.
        if (!tvAngDial.getText().toString().trim().equals("") || tvAngDial.getText().toString().trim().length() > 0) {
            try {
                double d = 0;
                d = Double.valueOf(tvAngDial.getText().toString());
                if (d != 0) {
                    // Copying handleStateName into tvABC and then testing that text means an empty
                    // name only replots, while a stored name rebuilds the dial from
                    // spOngsaPointHarmo.
                    tvABC.setText(handleStateName);
                    if (tvABC.getText().toString().equals("")) {
                        // Charts are redrawn only when the first two factor rows differ.
                        if (starUra[0] != starUra[1]) {

                            PlotStarChartPoint(1, selectChart);
                            if (checkReal.isChecked() || checkMirror.isChecked()) {
                                PlotStarChartPoint(2, selectChart);
                            }
                        }

                    } else {

                        // Written with two decimals, so 31.1111 shows as 31.11, formatted in the
                        // default locale.
                        tvAngDial.setText(String.format("%.2f", spOngsaPointHarmo));

                        if (starUra[0] != starUra[1]) {
                            PlotStarChartPoint(1, selectChart);
                            if (checkReal.isChecked() || checkMirror.isChecked()) {
                                PlotStarChartPoint(2, selectChart);
                            }

                        }
                        // Dial degrees doubled give the chart angle: 31.11 becomes 62.22, seek
                        // progress 6222, and the dial turns to 360 − 62.22 = 297.78.
                        angChart = spOngsaPointHarmo * 2;
                        angChartH = angChart / harmonic;
                        seekBarChart.setProgress((int) (angChart * 100));
                        cSetAngle = (360 - angChart);
                        animateZ(cSetAngle, cSetAngle, 0);

                        // The second dial turns by 360 minus the degree value in tvAng360, so that
                        // view must hold a number.
                        animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                        // Kept so the arm animation below starts from where the chart now stands.
                        cLastAngle = cSetAngle;

                        //      ///////////////////////////////////////////////////////             ///////////////////////////////////////////////////////       <--Activity
                        //    ////'''''' N1 np------------|      |------------np ''''''//          /////'''''''''''' arm_N1M0_76            ''''''''''''//  <--Activity
                        //  /////------------N2 nh       |-np--|       nh------------N2 //      ////-------------arm_N2M0        mp ------------//  <--Activity
                        // ////-------------N3 nm--(np10)|      |(np01) nm-------------N3////      ////-------------arm_N3M0 -- arm_N4M0 ------//  <--Activity
                        /////''''''''''''' N4 nc------------|      |------------nc ''''''''''/////      /////'''''''''''' arm_N5M0(dial)  ''''''''//  <--Activity
                        //  /////////////////////////////////////////////////////////////////////           /////////////////////////////////////

                        //-------------------------------------------------------
                        // Calculate Arms Animation for p/2, h, p/2
                        //-------------------------------------------------------

                        switch (harmonic) {
                            case 1: // p=sumpusStar[StarUra[0]][th]-sumpusStar[StarUra[1]][th+selectChart]
                                // With harmonic 1 the arm is animated only when neither the real
                                // nor the mirror chart is shown; every other harmonic skips the
                                // arm.
                                if (!checkReal.isChecked() && !checkMirror.isChecked()) {
                                    animate(cLastAngle, getSetAngle(360 - spOngsaPointHarmo, starUra[0], starUra[1], 1), 0);
                                }
                                break;
                            default:

                        }

                        tvAngle.setText(Global.sp2Zodiac(spPoint, 7));
                        angle4cal = spPoint;
                        tvAngLibda.setText(String.valueOf(spPoint));
                        // Zodiac text of the harmonic-reduced position; with harmonic 8, 500000
                        // becomes (500000 % 162000) × 8 = 112000, or 31.11 degrees.
                        tvZodi.setText(Global.sp2Zodiac((spPoint % (1296000 / harmonic)) * harmonic, 7));
                        tvABC.setText(handleStateName);
                    }
                }
            } catch (Exception e) {
            }

        }
    }



    /////////////////////////////////////////////////////
//               refreshStarChartPoint      ///////////
///////////////////////////////////////////////////////
    private void refreshStarChartPoint() {
        // Picks the point for pointType, writes spPoint, spOngsaPointHarmo and the chart angle,
        // updates the seek bar, dials and texts, and saves the label in handleStateName for
        // getStarChartPoint.
        switch (pointType) {
            case 0: // k=30 angle divide/2 ++++++++

                // A value above 2 wraps back to 0, which keeps selectChart + th[1] within three
                // columns.
                if (th[1] > 2) th[1] = 0;

                // The chart angle comes straight from the degree table, not from the reduced
                // integer position computed below.
                angChart = sumpusOngsaHarmo[starUra[0]][th[1] + selectChart] * 2;
                angChartH = angChart / harmonic;

                spPoint = (sumpusStar[starUra[0]][selectChart + th[1]] % (1296000 / harmonic)) * harmonic;
                spOngsaPointHarmo = spPoint / 3600.0;

                spPoint = sumpusStar[starUra[0]][selectChart + th[1]];

                seekBarChart.setProgress((int) (angChart * 100));

                cSetAngle = (360 - angChart);
                animateZ(cSetAngle, cSetAngle, 0);
                animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                cLastAngle = cSetAngle;
                switch (harmonic) {
                    case 1:


                        // Both factor arguments are the same row, and the last argument is 0,
                        // where the pair and combined branches pass 2.
                        animate(cLastAngle, getSetAngle(360 - spOngsaPointHarmo, starUra[0], starUra[0], 0), 0);


                        break;
                    default:

                }


                tvAngle.setText(Global.sp2Zodiac(sumpusStar[starUra[0]][selectChart + th[1]], 7));
                angle4cal = sumpusStar[starUra[0]][selectChart + th[1]];
                tvAngLibda.setText(String.valueOf(sumpusStar[starUra[0]][selectChart + th[1]]));
                // spPoint is raw at this point, so it is reduced again for the dial zodiac text.
                tvZodi.setText(Global.sp2Zodiac((spPoint % (1296000 / harmonic)) * harmonic, 7));

                // A nonzero column offset is shown as a leading minus on the label.
                if (th[1] > 0) {
                    tvABC.setText("-" + StarFont[starUra[0]][0]);
                } else {

                    tvABC.setText(StarFont[starUra[0]][0]);
                }
                // Read back after setText so getStarChartPoint later sees exactly the label shown.
                handleStateName = tvABC.getText().toString();

                if (chkLeg >= 1) {
                    animateArm();

                }


                break;


            case 1: // k/2 n=2**** mid point n=4 *****

                // Only offset 0 is handled; for any other th[1] value this branch changes nothing.
                switch (th[1]) {
                    case 0:

                        int star0;
                        // Midpoint of the two factors in the same column, then reduced to the dial
                        // as in the other branches.
                        star0 = calMidpointStar(sumpusStar[starUra[0]][selectChart + th[1]], sumpusStar[starUra[1]][selectChart + th[1]]);
                        // =================calculation ========================
                        spPoint = star0;
                        star0 = spPoint % (1296000 / harmonic);
                        star0 = star0 * harmonic;
                        spOngsaPointHarmo = star0 / 3600.0;
                        angChart = spOngsaPointHarmo * 2;
                        angChartH = angChart / harmonic;
                        seekBarChart.setProgress((int) (angChart * 100));
                        cSetAngle = (360 - angChart);
                        animateZ(cSetAngle, cSetAngle, 0);
                        animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                        cLastAngle = cSetAngle;
                        switch (harmonic) {
                            case 1:
                                animate(cLastAngle, getSetAngle(360 - spOngsaPointHarmo, starUra[0], starUra[1], 2), 0);

                                break;
                            default:

                        }


                        tvAngle.setText(Global.sp2Zodiac(spPoint, 7));
                        angle4cal = spPoint;
                        tvAngLibda.setText(String.valueOf(spPoint));
                        tvZodi.setText(Global.sp2Zodiac(star0, 7));


                        if (this.th[1] > 0) {
                            tvABC.setText("(" + StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0] + ")");
                        } else {
                            tvABC.setText(StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0]);
                        }
                        chkbtnPlot = 0;

                        PlotStarChartPoint(1, selectChart);

                        if (checkReal.isChecked() || checkMirror.isChecked()) {
                            PlotStarChartPoint(2, selectChart);
                        }
                        handleStateName = tvABC.getText().toString();
                        break;
                }
                break;

            case 2: // dif = calculation function
                // Nothing is done when all three factor rows are the same.
                if (starUra[0] != starUra[1] || starUra[0] != starUra[2]) {
                    int star2Angle = 0;
                    String label = "";
                    // When the first two rows are equal and the third differs, the result is twice
                    // the first minus the third, with 1296000 added so the sum stays non-negative
                    // before the modulo: 1296000 + 100000 + 100000 − 300000 = 1196000.
                    if (starUra[0] == starUra[1] && starUra[0] != starUra[2]) {
                        star2Angle = (1296000 + sumpusStar[starUra[0]][selectChart]
                                + sumpusStar[starUra[1]][selectChart]
                                - sumpusStar[starUra[2]][selectChart])
                                % 1296000;

                        label = StarFont[starUra[0]][0] + "+" + StarFont[starUra[1]][0] + "-" + StarFont[starUra[2]][0];


                    } else if (starUra[1] != starUra[2] && starUra[0] != starUra[2]) {
                        // Reached only when all three rows differ; the midpoint of the first two
                        // is kept in dial degrees with its label, whatever countType holds.
                        tmptvAngDial = String.valueOf(calMidpointStar(sumpusStar[starUra[0]][selectChart], sumpusStar[starUra[1]][selectChart]) % (1296000 / harmonic) * harmonic / 3600.0);
                        txttvAngDial = StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0];
                        // 0 gives A+B−C, 1 the midpoint of A/B with C, 2 the sum of all three, 3
                        // A−B−C; any other value leaves star2Angle at 0 and the label empty.
                        switch (countType) {
                            case 0:
                                star2Angle = (1296000 + sumpusStar[starUra[0]][selectChart]
                                        + sumpusStar[starUra[1]][selectChart]
                                        - sumpusStar[starUra[2]][selectChart])
                                        % 1296000;
                                label = StarFont[starUra[0]][0] + "+" + StarFont[starUra[1]][0] + "-" + StarFont[starUra[2]][0];

                                break;
                            case 1:
                                star2Angle = calMidpointStar(calMidpointStar(sumpusStar[starUra[0]][selectChart], sumpusStar[starUra[1]][selectChart]), sumpusStar[starUra[2]][selectChart]);
                                label = StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0] + ";" + StarFont[starUra[2]][0];
                                break;
                            case 2:
                                star2Angle = (sumpusStar[starUra[0]][selectChart] + sumpusStar[starUra[1]][selectChart] + sumpusStar[starUra[2]][selectChart]) % 1296000;
                                label = StarFont[starUra[0]][0] + "+" + StarFont[starUra[1]][0] + "+" + StarFont[starUra[2]][0];

                                break;
                            case 3:
                                // Two full circles are added because two positions are subtracted:
                                // 2592000 + 100000 − 600000 − 900000 = 1192000.
                                star2Angle = (2592000 + sumpusStar[starUra[0]][selectChart]
                                        - sumpusStar[starUra[1]][selectChart]
                                        - sumpusStar[starUra[2]][selectChart]) % 1296000;
                                label = StarFont[starUra[0]][0] + "-" + StarFont[starUra[1]][0] + "-" + StarFont[starUra[2]][0];


                                break;
                        }
                    } else {
                        // Reached when the first two rows differ and the third repeats one of
                        // them; only the midpoint of the first two is used.
                        star2Angle = calMidpointStar(sumpusStar[starUra[0]][selectChart], sumpusStar[starUra[1]][selectChart]);
                        label = StarFont[starUra[0]][0] + "/" + StarFont[starUra[1]][0];


                    }
                    /////////////////////////////////////////////////////////
                    //////////////// star2Angle ////////////////////////////
                    ///  k sumpusStar[0~25][4kind on 2+program index]    ///
                    ///  Merkpoint 2-3-4                                 ///
                    ///  sumpusStar[top][left]                           ///
                    ////////////                   //////////////////////////
                    //////////////// starAngle2 3 ////////////////////////////
                    //  k star2Angle [0~1295999]  call star to angle num  ///
                    //  spOngsaPoint(merkpoint)[angle]                    ///
                    /////////////////////////////////////////////////////////
                    spPoint = star2Angle;
                    // Harmonic reduction with harmonic 8: 1196000 % 162000 = 62000, and × 8 gives
                    // 496000, so spOngsaPointHarmo becomes 137.78 degrees.
                    star2Angle = star2Angle % (1296000 / harmonic);
                    star2Angle = star2Angle * harmonic;
                    spOngsaPointHarmo = star2Angle / 3600.0;
                    angChart = spOngsaPointHarmo * 2;
                    angChartH = angChart / harmonic;
                    seekBarChart.setProgress((int) (angChart * 100));

                    cSetAngle = (360 - angChart);
                    animateZ(cSetAngle, cSetAngle, 0);
                    animateV2(360 - Double.valueOf(tvAng360.getText().toString()), 360 - Double.valueOf(tvAng360.getText().toString()), 0);
                    cLastAngle = cSetAngle;
                    switch (harmonic) {
                        case 1:


                            animate(cLastAngle, getSetAngle(360 - spOngsaPointHarmo, starUra[0], starUra[1], 2), 0);
                        default:


                    }

                    tvAngle.setText(Global.sp2Zodiac(spPoint, 7));

                    angle4cal = spPoint;
                    tvAngLibda.setText(String.valueOf(spPoint));
                    tvZodi.setText(Global.sp2Zodiac((spPoint % (1296000 / harmonic)) * harmonic, 7));


                    tvABC.setText(label);

                    chkbtnPlot = 0;

                    PlotStarChartPoint(1, selectChart);

                    if (checkReal.isChecked() || checkMirror.isChecked()) {
                        PlotStarChartPoint(2, selectChart);
                    }
                    handleStateName = tvABC.getText().toString();
                }
                break;

        }
    }



    /////////////////////////////////////
//            getAxisStar         ////
///////////////////////////////////
    private int getAxisStar(int starUra0, int starUra1, int starUra2, int selectChart, int pointType, int countType) {
        // Gives the selected point reduced to the harmonic dial in circle units, using the same
        // formulas as refreshStarChartPoint but reading only its arguments, harmonic, mStartAngle
        // and sumpusStar; an unmatched pointType or countType yields 0.
        int r = 0;
        switch (pointType) {
            case 99://mstartangleT
                // Turns mStartAngle into the dial position for 360 minus that angle: with harmonic
                // 8 and 40 degrees, 162000 − 18000 = 144000, which the final reduction scales to
                // 1152000, or 320 degrees.
                r = ((1296000 / harmonic - (int) (mStartAngle / harmonic * 3600)) % (1296000 / harmonic));

                break;
            case 98:
                // Rows 25 and 24 always read column 1 and row 23 reads the chosen column; row 22
                // uses its own position only when starUra1 is also 22, and otherwise its midpoint
                // with row 23; any other row gives 0.
                switch (starUra0) {
                    case 25:
                        r = sumpusStar[25][1];
                        break;
                    case 24:
                        r = sumpusStar[24][1];
                        break;
                    case 23:
                        r = sumpusStar[23][selectChart];
                        break;
                    case 22:
                        if (22 == starUra1) r = sumpusStar[22][selectChart];
                        else {
                            r = calMidpointStar(sumpusStar[22][selectChart], sumpusStar[23][selectChart]);
                        }
                        break;
                }
                break;
            case 2:
                // Same three-factor rules as refreshStarChartPoint, except that three equal rows
                // return that single position.
                if (starUra0 == starUra1 && starUra0 == starUra2) {
                    r = sumpusStar[starUra0][selectChart];
                } else if (starUra0 == starUra1 && starUra0 != starUra2) {
                    r = (1296000 + sumpusStar[starUra0][selectChart]
                            + sumpusStar[starUra1][selectChart]
                            - sumpusStar[starUra2][selectChart])
                            % 1296000;
                } else if (starUra1 != starUra2 && starUra0 != starUra2) {
                    switch (countType) {
                        case 0:
                            r = (1296000 + sumpusStar[starUra0][selectChart]
                                    + sumpusStar[starUra1][selectChart]
                                    - sumpusStar[starUra2][selectChart])
                                    % 1296000;
                            break;
                        case 1:
                            r = calMidpointStar(calMidpointStar(sumpusStar[starUra0][selectChart], sumpusStar[starUra1][selectChart]), sumpusStar[starUra2][selectChart]);
                            break;
                        case 2:
                            r = (sumpusStar[starUra0][selectChart]
                                    + sumpusStar[starUra1][selectChart]
                                    + sumpusStar[starUra2][selectChart]) % 1296000;
                            break;
                        case 3:
                            r = (2592000 + sumpusStar[starUra0][selectChart]
                                    - sumpusStar[starUra1][selectChart]
                                    - sumpusStar[starUra2][selectChart]) % 1296000;
                            break;

                    }
                } else {
                    r = calMidpointStar(sumpusStar[starUra0][selectChart], sumpusStar[starUra1][selectChart]);
                }
                break;
            case 1:
                // The same row twice returns its own position; otherwise countType 0 gives the
                // midpoint, 1 the sum, 2 the first minus the second, each wrapped into one circle.
                if (starUra0 == starUra1) r = sumpusStar[starUra0][selectChart];
                else {
                    switch (countType) {
                        case 0:
                            r = calMidpointStar(sumpusStar[starUra0][selectChart],
                                    sumpusStar[starUra1][selectChart]);
                            break;
                        case 1:
                            r = (sumpusStar[starUra0][selectChart]
                                    + sumpusStar[starUra1][selectChart]) % 1296000;

                            break;
                        case 2:
                            r = (1296000 + sumpusStar[starUra0][selectChart]
                                    - sumpusStar[starUra1][selectChart]) % 1296000;

                            break;
                    }
                }
                break;
            case 0:
                // countType 0 gives the position; any other value reflects a nonzero row about row
                // 0 as 2 × row0 − row, so row0 100000 and row 300000 give 1196000; row 0 returns
                // its own position.
                if (countType == 0) r = sumpusStar[starUra0][selectChart];
                else {
                    if (starUra0 > 0) {
                        r = (sumpusStar[0][selectChart] + 1296000 + sumpusStar[0][selectChart] - sumpusStar[starUra0][selectChart]) % 1296000;
                    } else {
                        r = sumpusStar[starUra0][selectChart];
                    }


                }
                break;
            default:

        }
        // Applied to every case, so any non-negative r ends below 1296000.
        r = r % (1296000 / harmonic);
        r = r * harmonic;
        return r;
    }

/*
 * Draws a dial chart for the activity: PlotDial either shows the prepared bImgDial as it is or
 * renders a fresh bitmap through one of three harmonic routines, chosen by the Real and Mirror
 * checkboxes, chkV2 and harmonic. The point helpers then draw markers and highlight rings on a
 * shared Canvas and Paint, reading the activity fields starpos (radii), starUra (row indices into
 * sumpusOngsaPosition), activeStar, selectChart, chkLockArc and chkbtnPlot. Each helper resets the
 * paint style and colour before drawing, so the order of calls does not leak colours between them.
 */
  /**
   * With harmonic starting at 8, PlotDial renders a fresh bitmap even when both checkboxes are
   * clear, until harmonic is set to 1.
   */
  /**
   * starUra[0] and starUra[1] select the sumpusOngsaPosition rows for the two magenta rings, and
   * starUra[2] selects the row for the amber ring; starUra[3] is not read here.
   */
  /**
   * When chkLockArc is 0, type 2 values are drawn mirrored as 360 minus the value; when it is 1,
   * they are drawn unmirrored.
   */
  /**
   * Draws one point marker and, for the selected chart, its highlight rings; the starType
   * parameter shadows the field of the same name, which is reached through this.starType.
   */
  private void PlotStarPoint(Canvas canvas, Paint paint, int starType, int starName, double pointAngle){
    // Values of zero or below draw nothing, so 0 acts as "no position".
    if(pointAngle>0){
      paint.setStyle(Paint.Style.FILL); paint.setStrokeWidth(3); paint.setTextSize(30); //SelectFontSize
      // All three starUra rows must be within activeStar; with activeStar 21, a row of 22
      // suppresses the whole point.
      if((starUra[0]<=activeStar)&&(starUra[1]<=activeStar)&&(starUra[2]<=activeStar)){
        if (starType == 1) {
          paint.setColor(Color.BLUE);
          // Type 1 marker: a dot at starpos[1]-34 and a tick from -43 to -50, with the tvABC text
          // as a label at -20.
          Global.Canvas_Draw_Circle(canvas, paint, pointAngle, starpos[1] - 34, 9);
          Global.Canvas_Draw_Line(canvas, paint, pointAngle, starpos[1] - 43, pointAngle, starpos[1] - 50); // (x1, y1, x2, y2)
          PlotRotationFont3(canvas, paint, 26, (float)pointAngle, -0.75f, starpos[1] - 20, tvABC.getText().toString());
          // the chart selection is compared with the activity's chart type field
          if ((selectChart == this.starType) && (chkbtnPlot == 0)) {
            if (th[1] == 2) {
              if (checkAntiscia.isChecked()) {
                paint.setColor(Color.argb(50, 243, 74, 255)); paint.setStyle(Paint.Style.FILL);
                // Row 0 is pulled 45 units inward from starpos[3], and the other rows sit on
                // starpos[3]; columns are offset by +2 in this branch.
                if (starUra[0] == 0) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3] - 45, 32); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3], 32); }
                if (starUra[1] == 0) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3] - 45, 32); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3], 32); }
                // Each ring is a translucent fill of radius 32 followed by an opaque stroke of
                // radius 30, and the stroke must come second to stay visible over the fill.
                paint.setColor(Color.rgb(243, 74, 255)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                if (starUra[0] == 0){ Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3] - 45, 30); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3], 30); }
                if (starUra[1] == 0){ Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3] - 45, 30); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3], 30); }
              }
            }
            else {
              // This tests the pointType field, not a parameter; a value of 2 adds an amber ring
              // from row starUra[2] under the magenta ones.
              if (pointType == 2) {
                paint.setColor(Color.argb(50, 227, 170, 26)); paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName], starpos[starType], 32);
                paint.setColor(Color.rgb(227, 170, 26)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName], starpos[starType], 30);
              }
              paint.setColor(Color.argb(50, 243, 74, 255)); paint.setStyle(Paint.Style.FILL);
              Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType], 32);
              if (starUra[1] == 0) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType], 32); }
              else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType], 32); } paint.setColor(Color.rgb(243, 74, 255)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
              Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType], 30);
              Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType], 30);
            }
          }
        }
        else if (starType == 2) {
          paint.setColor(Color.BLUE);
          if (chkLockArc == 0) {
            // Mirroring turns 30 into 330; the dot sits at starpos[1]-66 and its tick runs from
            // -58 to -50, so it meets the type 1 tick at -50 from the other side.
            Global.Canvas_Draw_Circle(canvas, paint, (360 - pointAngle), starpos[1] - 66, 9);
            Global.Canvas_Draw_Line(canvas, paint, (360 - pointAngle), starpos[1] - 58, (360 - pointAngle), starpos[1] - 50); // (x1, y1, x2, y2)
          }else {
            // When locked, the unmirrored marker is drawn only for the selected chart.
            if ((chkLockArc == 1) && (selectChart == this.starType)) {Global.Canvas_Draw_Circle(canvas, paint, pointAngle, starpos[1] - 66, 9); Global.Canvas_Draw_Line(canvas, paint, pointAngle, starpos[1] - 58, pointAngle, starpos[1] - 50); }
          }
          if (selectChart == this.starType) {
            if (chkbtnPlot == 0) {
              if (th[1] == 2) {
                if (checkMirror.isChecked()) {
                  if (chkLockArc == 0){
                    // With starpos[2]=200, Real checked puts row 0 at 230 and other rows at 200;
                    // Real unchecked puts every row at 225.
                    int ringOffset = 0;
                    if (!(checkReal.isChecked())) { ringOffset=25;}
                    paint.setColor(Color.argb(50, 243, 74, 255));
                    paint.setStyle(Paint.Style.FILL);
                    if ((starUra[0] == 0) && (checkReal.isChecked())) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType] + ringOffset + 30, 32); }
                    else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType]+ringOffset, 32); }
                    if ((starUra[1] == 0) && (checkReal.isChecked())) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType] + ringOffset + 30, 32); }
                    else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType]+ringOffset, 32); }
                    paint.setColor(Color.rgb(243, 74, 255));
                    paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                    if (starUra[0] == 0){
                      if (checkReal.isChecked()) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType] + ringOffset + 30, 30); }
                      else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType]+ringOffset, 30); }
                    }else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType]+ringOffset, 30); }
                    if (starUra[1] == 0){
                      if (checkReal.isChecked()) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType] + ringOffset + 30, 30); }
                      else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType]+ringOffset, 30); }
                    }else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType]+ringOffset, 30); }
                  }
                }
              }else {
                if (checkReal.isChecked()) {
                  if (chkLockArc == 0){
                    int ringInset = 0;
                    // The ring radius is starpos[0] reduced by 15 when Mirror is clear, for
                    // example 300 becomes 285; columns are offset by +2 here as well.
                    if (!(checkMirror.isChecked())) { ringInset=15; }
                    if (pointType == 2) {
                      paint.setColor(Color.argb(50, 227, 170, 26)); paint.setStyle(Paint.Style.FILL);
                      Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName+2], starpos[0] - ringInset, 32);
                      paint.setColor(Color.rgb(227, 170, 26)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                      Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName+2], starpos[0] - ringInset, 30);
                    }
                    paint.setColor(Color.argb(50, 243, 74, 255)); paint.setStyle(Paint.Style.FILL);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName+2], starpos[0] - ringInset, 32);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName+2], starpos[0] - ringInset, 32);
                    paint.setColor(Color.rgb(243, 74, 255)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName+2], starpos[0] - ringInset, 30);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName+2], starpos[0] - ringInset, 30);
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  /**
   * Draws only a blue mirrored dot at starpos[2]-40 with a tick out to -30; starType and starName
   * are not read.
   */
  private void PlotStarPointV2(Canvas canvas, Paint paint, int starType, int starName, double pointAngle){
    if(pointAngle>0){
      paint.setColor(Color.BLUE);
      Global.Canvas_Draw_Circle(canvas, paint, (360 - pointAngle), starpos[2] - 40, 9);
      Global.Canvas_Draw_Line(canvas, paint, (360 - pointAngle), starpos[2] - 40, (360 - pointAngle), starpos[2] - 30); // (x1, y1, x2, y2)
    }
  }
  /**
   * Like the type 1 and type 2 markers of PlotStarPoint, but in magenta with the txttvAngDial
   * label, and only for the selected chart; the pointType parameter shadows the field and is not
   * read.
   */
  private void PlotStarPointTmp(Canvas canvas, Paint paint, int starType, int starName, double pointAngle, int pointType){
    if(pointAngle>0){
      paint.setStyle(Paint.Style.FILL); paint.setStrokeWidth(3); paint.setTextSize(30); //SelectFontSize
      if((starUra[0]<=activeStar)&&(starUra[1]<=activeStar)&&(starUra[2]<=activeStar)){
        if (selectChart == this.starType) {
          if (starType == 1) {
            paint.setColor(Color.rgb(255,0,255));
            Global.Canvas_Draw_Circle(canvas, paint, pointAngle, starpos[1] - 34, 9);
            Global.Canvas_Draw_Line(canvas, paint, pointAngle, starpos[1] - 43, pointAngle, starpos[1] - 50); // (x1, y1, x2, y2)
            PlotRotationFont3(canvas, paint, 26, (float)pointAngle, -0.75f, starpos[1] - 20, txttvAngDial);
          }
          else if (starType == 2) {
            paint.setColor(Color.rgb(255,0,255));
            if (chkLockArc == 0) {
              Global.Canvas_Draw_Circle(canvas, paint, (360 - pointAngle), starpos[1] - 66, 9);
              Global.Canvas_Draw_Line(canvas, paint, (360 - pointAngle), starpos[1] - 58, (360 - pointAngle), starpos[1] - 50); // (x1, y1, x2, y2)
            } else {
              // A locked arc is drawn unmirrored here without the selectChart check that
              // PlotStarPoint adds, because the outer test already requires it.
              Global.Canvas_Draw_Circle(canvas, paint, pointAngle, starpos[1] - 66, 9);
              Global.Canvas_Draw_Line(canvas, paint, pointAngle, starpos[1] - 58, pointAngle, starpos[1] - 50); // (x1, y1, x2, y2)
            }
          }
        }
      }
    }
  }
  /**
   * Draws a glyph and tick for a point taken from StarFont[starName][0]; unlike the other helpers,
   * it has no test for a zero or negative value.
   */
  private void PlotLocalPoint(Canvas canvas, Paint paint, int starType, int starName, float pointAngle){
    paint.setStyle(Paint.Style.FILL); paint.setStrokeWidth(3); paint.setTextSize(32); //SelectFontSize
    // Point 22 is drawn in magenta and every other point in green.
    if (starName == 22) paint.setColor(Color.MAGENTA); else paint.setColor(Color.rgb(47, 119, 62));
    if (starType == 1) {
      Global.PlotRotationFont(canvas, paint, 32, pointAngle, 1.25f, starpos[1] - 35, StarFont[starName][0]);
      Global.Canvas_Draw_Line(canvas, paint, pointAngle, starpos[1] - 32, pointAngle, starpos[1] - 50); // (x1, y1, x2, y2)
    }
    else if (starType == 2) {
      // The parameter is reassigned to its mirror so that the label and the line both use it; for
      // example, 90 becomes 270.
      pointAngle= 360 - pointAngle;
      // The type 2 glyph sits further out at starpos[1]-85, with its tick from -62 to -50.
      Global.PlotRotationFont(canvas, paint, 32, pointAngle, 1.25f, starpos[1] - 85, StarFont[starName][0]);
      Global.Canvas_Draw_Line(canvas, paint, pointAngle, starpos[1] - 62, pointAngle, starpos[1] - 50); // (x1, y1, x2, y2)
    }
  }
  /**
   * Chooses between the stored image and a freshly drawn harmonic dial, and toggles the seek bar
   * and lyV2Chart to match.
   */
  private void PlotDial(ImageView dial){
    if (checkReal.isChecked() || checkMirror.isChecked() || (harmonic != 1)) {
      if (blankBitmap != null){ blankBitmap = null; }
      // A new ARGB bitmap of Global.imgw by Global.imgh is allocated on every call and then drawn
      // onto through the Canvas.
      blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
      // The maximum height is capped at the current width, which keeps the dial no taller than it
      // is wide.
      dial.setMaxHeight(dial.getWidth());
      Canvas canvas = new Canvas(blankBitmap);
      Paint paint = new Paint();
      if (checkReal.isChecked() || checkMirror.isChecked()) {
        // chkV2 set to 1 selects the small harmonic drawing and shows the second chart layout;
        // otherwise the standard drawing is used and that layout is hidden.
        if ((chkV2 == 1) && ((checkReal.isChecked()) || (checkMirror.isChecked()))) {
          PlotDialHarmonicSmall(canvas, paint, 0);
          lyV2Chart.setVisibility(View.VISIBLE);
        }else {PlotDialHarmonic(canvas, paint, 0); lyV2Chart.setVisibility(View.INVISIBLE); }
      }
      else {
        // Reached only when both boxes are clear but harmonic is not 1.
        PlotDialHarmonicBig(canvas, paint, 0);
        lyV2Chart.setVisibility(View.INVISIBLE);
      }
      dial.setImageBitmap(blankBitmap); seekBarDial.setVisibility(View.VISIBLE);
    }else {dial.setImageBitmap(bImgDial); seekBarDial.setVisibility(View.INVISIBLE);}
  }

/*
 * Draws the face of a harmonic dial onto an Android Canvas. One method picks a layout from the
 * harmonic field (1, 4, 8 or 16) and draws tick scales, coloured degree bands, numeric degree
 * labels, cross hairs and glyph symbols around the centre point Global.radx, Global.rady. Every
 * radius and offset is read from the float arrays scl, scale, scalex, cirs, starpos and ajx, so
 * those arrays must be filled before drawing. Symbols are short strings rendered in the astromono2
 * typeface. The Global helpers are given an angle plus a radius, and a single Paint is
 * reconfigured before each group of shapes, so the order of the colour, width and style calls
 * decides how each group looks.
 */
/**
 * Holds the drawing state for the dial. Because harmonic starts at 8, the eighth-harmonic layout
 * is drawn unless the value is changed before PlotDialHarmonic runs.
 */
    /**
     * Set on the paint at the start of drawing and again before the centre symbol, so every glyph
     * string is rendered in this face.
     */
    /**
     * Selects the layout branch. Only 1, 4, 8 and 16 have a branch; any other value draws just the
     * outline, the small centre ring and, when it is above 1, the centre symbol.
     */
    /**
     * Only column 0 of rows 0 to 2 is read here, as large text in the harmonic 4 layout.
     */

    /**
     * Radial depths subtracted from scl[3]. Indices 0 to 7 are read, and only the harmonic 8
     * branch needs scale[7].
     */
    /**
     * Tick lengths for the inner harmonic scale at radius scl[1]; indices 0, 1, 2 and 4 are read.
     */
    /**
     * cirs[1] is the dial outline and the outer end of the dividers and spokes; cirs[2] is their
     * inner end.
     */
    /**
     * scl[1] anchors the inner harmonic scale, and scl[3] is the outer ring from which most label
     * radii are subtracted.
     */
    /**
     * Index 5 gives the radius of the harmonic and axis glyphs, and index 6 that of the centre
     * symbol; 12 is added to each.
     */
    /**
     * Negated before use as a text offset: index 7 for the harmonic glyph, index 6 for the centre
     * symbol.
     */

    /**
     * Draws the whole dial for the current harmonic. The shared paint is changed as it goes and is
     * not restored on return. width is used only by being passed to PlotDialHarmonicSub360 when
     * harmonic is 1.
     */
    private void PlotDialHarmonic(Canvas canvas, Paint paint, int width)
    {   float outer;
//*****************************************************************
// *******************Draw Dial Plate *****************
        RectF oval1 = new RectF();
        // oval1 bounds the thick coloured bands. Its radius lies scale[4] inside scl[3], and each
        // band's 16 to 20 wide stroke is centred on that circle.
        outer = scl[3] - scale[4];
        oval1.set(Global.radx - outer, Global.rady - outer, Global.radx + outer, Global.rady + outer);
        RectF oval2 = new RectF();
        outer = scl[3] - 35;
        oval2.set(Global.radx - outer, Global.rady - outer, Global.radx + outer, Global.rady + outer);

        paint.setTypeface(astromono2);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        // The outline at cirs[1] is drawn for every harmonic before the branch, in thin black
        // stroke.
        canvas.drawCircle(Global.radx, Global.rady, cirs[1], paint);
//*****************************************************************
//* Draw Dial Scale
        if (harmonic == 1) {
            // Harmonic 1 hands its scale to PlotDialHarmonicSub360 and then continues to the
            // shared centre drawing at the end.
            PlotDialHarmonicSub360(canvas, paint, width);
        } else if (harmonic == 4) {
            paint.setColor(Color.GRAY);                                      //gray
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(28);

            for (float d = 1; d <= 4; d++) {                                      // Draw the 4 Dividers  +/-
                // Each pair sits 4 degrees either side of 90, 180, 270 and 360; for example, d=1
                // gives lines at 86 and 94.
                Global.Canvas_Draw_Line(canvas, paint, d * 90 - 4, cirs[2], d * 90 - 4, cirs[1]);
                Global.Canvas_Draw_Line(canvas, paint, d * 90 + 4, cirs[2], d * 90 + 4, cirs[1]);
            }
            paint.setColor(Color.BLACK);                                      //black
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);

// Draw Harmonic Lines
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);
// Draw outer scale
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.BLACK);                                      //black
            // The harmonic scale is repeated at scl[3], with scale[5] plus 15 as its last
            // argument.
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[3], scale[0], scale[1], scale[2], scale[5] + 15);
// Draw Degrees Circle (Pink)
            paint.setColor(Color.rgb(250,64,129));
            paint.setStrokeWidth(20.f);
            paint.setStyle(Paint.Style.STROKE);
            // Android arcs sweep clockwise from the start angle. These eight 20-degree bands leave
            // 20-degree gaps between them and wider 40-degree gaps at 70-110 and 250-290.
            canvas.drawArc(oval1, 290, 20, false, paint);
            canvas.drawArc(oval1, 330, 20, false, paint);
            canvas.drawArc(oval1, 10, 20, false, paint);
            canvas.drawArc(oval1, 50, 20, false, paint);
            canvas.drawArc(oval1, 110, 20, false, paint);
            canvas.drawArc(oval1, 150, 20, false, paint);
            canvas.drawArc(oval1, 190, 20, false, paint);
            canvas.drawArc(oval1, 230, 20, false, paint);
            paint.setStrokeWidth(2.0f);
            // Two circles 20 apart frame the band ring. The labels below are placed at offsets
            // from the same base, scl[3] - scale[3].
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3], paint);
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20, paint);
// Draw Inner Degree Labels  second circle
            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // Major labels every 20 degrees print w/4, so w=20 prints 5 and w=160 prints 40. The
            // 1.25f or 2.65f argument is chosen by whether the text has one or two digits.
            for (int w = 20; w < 180; w = w + 20) {
                if (w / 4 < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.25f, scl[3] - scale[3] - 65, String.valueOf(w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.65f, scl[3] - scale[3] - 65, String.valueOf(w / 4));
            }
            // The other half counts the opposite way, 90 - w/4: w=340 prints 5 and w=200 prints
            // 40. Both halves therefore rise toward the 45 label at 180.
            for (int w = 340; w >= 200; w = w - 20) {
                // Only w=340 gives a single digit (5) on this side, so it alone gets the narrower
                // factor.
                if (w == 340)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.25f, scl[3] - scale[3] - 65, String.valueOf(90 - w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.75f, scl[3] - scale[3] - 65, String.valueOf(90 - w / 4));
            }
            // Minor labels every 4 degrees print 1 to 44 in smaller text, 27 further out than the
            // major labels.
            for (int w = 4; w <180; w = w + 4) {
                // Multiples of 5 are skipped because the 20-degree loops already printed them; for
                // example, w=20 gives 5 % 5 = 0.
                if ((w/4 % 5) == 0)
                    continue;
                if (w / 4 < 10)
                    Global.PlotRotationFont(canvas, paint, 18, w, 1f, scl[3] - scale[3] - 38, String.valueOf(w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 18, w, 1.65f, scl[3] - scale[3] - 38, String.valueOf(w / 4));
            }
            for (int w = 356; w > 180; w = w - 4) {
                // w=356 gives 90-89=1 and w=184 gives 44; the loop stops before 180, where the 45
                // label is drawn separately.
                if (((90 - w / 4) % 5) == 0)
                    continue;
                if ((90 - w / 4) < 10)
                    Global.PlotRotationFont(canvas, paint, 18, w, 1f, scl[3] - scale[3] - 38, String.valueOf(90 - w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 18, w, 1.65f, scl[3] - scale[3] - 38, String.valueOf(90 - w / 4));
            }
// Draw Primary Cross Hair
            paint.setColor(Color.RED);                                      //Red
            paint.setStrokeWidth(2.0f);
            // The red cross hair is a full spoke from angle 0 and short stubs at 90 and 270. At
            // 180 two pieces leave an undrawn stretch between radius 145 and 235.
            canvas.drawLine(Global.getX(0, cirs[2]), Global.getY(0, cirs[2]), Global.radx, Global.rady, paint);
            Global.Canvas_Draw_Line(canvas, paint, 90, cirs[2], 90, cirs[2] - 200);
            Global.Canvas_Draw_Line(canvas, paint, 270, cirs[2], 270, cirs[2] - 200);

            canvas.drawLine(Global.getX(180, 145), Global.getY(180, 145),
                    Global.radx, Global.rady, paint);

            Global.Canvas_Draw_Line(canvas, paint, 180, 235, 180, cirs[2]);
            // Extra spokes at 120 and 240 start at cirs[1] - 115.
            for (float d = 1; d <= 2; d++) {
                canvas.drawLine(Global.getX(d * 120, cirs[1] - 115), Global.getY(d * 120, cirs[1] - 115),
                        Global.radx, Global.rady, paint);
            }
            // d*90+45 gives 135, 225, 315 and 405. The last value is passed unreduced, so the
            // Global helpers receive an angle beyond 360.
            for (float d = 1; d <= 4; d++) {                                      // Draw
                paint.setColor(Color.rgb(250,64,129));
                Global.Canvas_Draw_Line(canvas, paint, d * 90 + 45, cirs[2], d * 90 + 45, cirs[1]);
                paint.setColor(Color.rgb(100,100,100));
                Global.Canvas_Draw_Circle(canvas, paint, d * 90 + 45, scl[3] - scale[3] + 20, 7);
            }
//*****************************************************************************
// Draw harmonic symbol
            paint.setColor(Color.rgb(47,119, 62));
            paint.setTextSize(64);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // The harmonic glyph at 180 uses ajx[7], negated, as its offset.
            Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12, -ajx[7], -6);

// Draw symbols at 90 and 270
            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setTextSize(48);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // The glyphs at 90 and 270 use fixed offsets of -5 and -40 instead of ajx values.
            Global.Canvas_Draw_Text(canvas, paint, "#", 90, starpos[5] + 12, -5, 13);
            Global.Canvas_Draw_Text(canvas, paint, "&", 270, starpos[5] + 12, -40, 13);

// Draw Dial Grade LABELS
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // Each grade marker is drawn as a white disc, then an outline, then the number. The
            // disc comes after the cross hair so it hides the lines under the text.
            canvas.drawCircle(Global.getX(180, scl[3]-scale[3] - 60),
                    Global.getY(180, scl[3]-scale[3] - 60), 22, paint);
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            Global.Canvas_Draw_Circle(canvas, paint, 180.f, (scl[3]-scale[3] - 60), 22);

            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setTextSize(28);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.PlotRotationFont(canvas, paint, 28, 180, 2.75f, scl[3]-scale[3] - 70, "45");

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // The marker at 0 reads 90, which matches 90 - w/4 at w=0, the top of this 90-unit
            // scale.
            canvas.drawCircle(Global.getX(0, scl[3]-scale[3] - 80),
                    Global.getY(0, scl[3]-scale[3] - 80), 22, paint);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            Global.Canvas_Draw_Circle(canvas, paint,0,(scl[3]-scale[3] - 80), 22);

            paint.setColor(Global.COLOR_DKRED); //darkred
            paint.setTextSize(28);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.PlotRotationFont(canvas, paint, 28, 0, 2.85f, (scl[3]-scale[3] - 90), "90");

            //* Draw Planet Placeholder Circle***************
            paint.setColor(Color.rgb(100,100,100));
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // Grey placeholder dots at 90 and 270.
            Global.Canvas_Draw_Circle(canvas, paint, 90, (scl[3]-scale[3] - 54), 8);
            Global.Canvas_Draw_Circle(canvas, paint, 270, (scl[3]-scale[3] - 54), 8);

            paint.setColor(Color.GRAY);
            // Three large ZodiacFont glyphs at 60, 300 and 180, at a fixed radius of 180 rather
            // than one taken from the arrays.
            Global.PlotRotationFont(canvas, paint,150, 60, 30, 180, ZodiacFont[0][0]);
            Global.PlotRotationFont(canvas, paint,150, 300, 30, 180, ZodiacFont[2][0]);
            Global.PlotRotationFont(canvas, paint,150, 180, 30, 180, ZodiacFont[1][0]);
        }
        else if (harmonic == 8) {
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // Light grey diagonals run from cirs[1] to the centre. They are drawn first so that
            // the ticks and labels paint over them.
            for (float d = 1; d <= 4; d++) {
                canvas.drawLine(Global.getX(d * 90 + 45, cirs[1]), Global.getY(d * 90 + 45, cirs[1]),
                        Global.radx, Global.rady, paint);
            }
            paint.setColor(Color.GRAY);                                      //gray
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(28);

            // d=0 gives dividers at -8 and 8, and d=1 gives them at 172 and 188, bracketing the 0
            // and 180 axes.
            for (float d = 0; d < 2; d++) {                                      // Draw the 2 Dividers  +/-
                Global.Canvas_Draw_Line(canvas, paint, d * 90*2 - 8, cirs[2], d * 90*2 - 8, cirs[1]);
                Global.Canvas_Draw_Line(canvas, paint, d * 90*2 + 8, cirs[2], d * 90*2 + 8, cirs[1]);
            }
            paint.setColor(Color.BLACK);                                      //black
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);

// Draw Harmonic Lines
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[1], scalex[0], scalex[1], scalex[2], 0);
// Draw minor lines
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.BLACK);                                      //black
            // harmonic/2 is 4 in this branch, so each pass ticks one 4-degree cell. There are
            // ticks at d+1 and d+3 (scale[0]), at d+2 (scale[1]) and at d (scale[3]). The bound
            // stops the last cell at 356.
            for (int d = 0; d <= 360-harmonic/2; d+=harmonic/2) {                 // Draw increments
                Global.Canvas_Draw_Line(canvas, paint, d+1, scl[3], d+1, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+3, scl[3], d+3, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+2, scl[3], d+2, scl[3]-scale[1]);
                Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[3]);
                // Every 8 and every 40 degrees the tick at d is redrawn longer, with scale[5] or
                // scale[7], over the shorter one.
                if (d % 8==0)
                    Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[5]);
                if (d % 40==0)
                    Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[7]);
            }

// Draw Degrees Circle (Blue)
            paint.setColor(Color.rgb(120, 134, 203));
            paint.setStrokeWidth(16.f);
            paint.setStyle(Paint.Style.STROKE);
            // Each band sweeps 8 degrees and starts 16 after the last: w=1 starts at 278 and w=22
            // at 614 % 360 = 254. The 262-278 slot around 270 stays empty.
            for (int w = 1; w <= 22; w++){
                canvas.drawArc(oval1, (w *16 + 262) % 360, 8, false, paint);
            }

            paint.setStrokeWidth(2.0f);
            // These frame circles use scl[3]-2 and are 16 apart, matching the narrower 16-wide
            // band stroke.
            canvas.drawCircle(Global.radx, Global.rady, (scl[3]-2) - scale[3], paint);
            canvas.drawCircle(Global.radx, Global.rady, (scl[3]-2) - scale[3] - 16, paint);
// Draw Inner Degree Labels  second circle

            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(80, 75, 164));
            paint.setColor(Color.DKGRAY);
            // Labels every 40 degrees print w/8, so 40 prints 5 and 160 prints 20. Eight degrees
            // make one unit, so the circle spans 45 units.
            for (int w = 40; w <= 180; w = w + 40) {
                if (w / 8 < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 70, String.valueOf(w / 8));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.5f, scl[3] - scale[3] - 70, String.valueOf(w / 8));
            }

            // V counts iterations so that only the first label, w=320 printing 45-40=5, gets the
            // single-digit factor.
            int V = 0;
            for (int w = 320; w >= 200; w = w - 40) {
                V++;
                if (V == 1)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 70, String.valueOf(45 - w / 8));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.5f, scl[3] - scale[3] - 70, String.valueOf(45 - w / 8));
            }

// Draw Dial Grade LABELS
            paint.setColor(Color.rgb(170, 170, 170));
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(24);

            // t/8 taken through a float and cast back to int equals integer division for these
            // positive values, giving labels 1 to 21 on this half.
            for (int t = 8; t <= 175; t += 8) {
                float c = t;
                c = c / 8;
                int u = (int) c;
                if ((u % 5) == 0) continue;
                if (u < 10)
                    Global.PlotRotationFont(canvas, paint, 24, t, 1, scl[3]-scale[3] - 45, String.valueOf(u));
                else
                    Global.PlotRotationFont(canvas, paint, 24, t, 2.25f, scl[3]-scale[3] - 45, String.valueOf(u));
            }
            // t runs from 352 down to 192, giving u from 44 down to 24 and printed values 1 to 21.
            for (int t = 352; t >= 185; t = t - 8) {
                float c = t;
                c = c / 8;
                int u = (int) c;
                // u is tested before becoming 45 - u, and the skip still matches because 45 is a
                // multiple of 5. For example, t=320 gives u=40, which would print 5.
                if ((u % 5) == 0) continue;
                u = 45 - u;
                if (u < 10)
                    Global.PlotRotationFont(canvas, paint, 24, t, 1, scl[3]-scale[3] - 45, String.valueOf(u));
                else
                    Global.PlotRotationFont(canvas, paint, 24, t, 2.25f, scl[3]-scale[3] - 45, String.valueOf(u));
            }

            paint.setColor(Color.rgb(80, 75, 164));
            // At 180, t/8 would be 22.5, which the integer loops never reach, so a fixed string is
            // drawn at that angle instead.
            Global.PlotRotationFont(canvas, paint,25, 180, 5, scl[3]-scale[3] - 45, "22^30");
// Draw Primary Cross Hair
            paint.setColor(Color.BLUE);                                      // BLUE
            paint.setStrokeWidth(2.0f);
            float d;
            // Blue spokes at 0, 90, 180 and 270, each running from cirs[2] to the centre.
            for (d = 0; d < 4; d++) {
                canvas.drawLine(Global.getX(d * 90, cirs[2]), Global.getY(d * 90, cirs[2]), Global.radx, Global.rady, paint);
            }
// Draw Dial Grade LABELS
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // As in harmonic 4, the white disc is drawn after the spoke at 0 so it masks that
            // spoke under the 45 marker.
            canvas.drawCircle(Global.getX(0, scl[3]-scale[3] - 80),
                    Global.getY(0, scl[3]-scale[3] - 80), 22, paint);
            paint.setColor(Color.BLUE);                                      // BLUE
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            Global.Canvas_Draw_Circle(canvas, paint, 0f, (scl[3]-scale[3] - 80), 22);

            paint.setColor(Global.COLOR_DKBLUE);
            paint.setTextSize(28);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.PlotRotationFont(canvas, paint, 28, 0, 2.85f, (scl[3]-scale[3] - 90), "45");

            paint.setColor(Color.rgb(47,119, 62));
            paint.setTextSize(64);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12, -ajx[7], -6);
        }
        else if (harmonic == 16) {
            paint.setColor(Color.LTGRAY);                                      //LTGRAY
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            for (float d = 1; d <= 4; d++) {
                canvas.drawLine(Global.getX(d * 90 + 45, cirs[1]), Global.getY(d * 90 + 45, cirs[1]),
                        Global.radx, Global.rady, paint);
            }
            paint.setColor(Color.GRAY);                                      //gray
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(28);
            // A single divider pair at -16 and 16 brackets the 0 axis only.
            Global.Canvas_Draw_Line(canvas, paint, -16, cirs[2], -16, cirs[1]);
            Global.Canvas_Draw_Line(canvas, paint, 16, cirs[2], 16, cirs[1]);
            paint.setColor(Color.BLACK);                                      //black
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);

// Draw Harmonic Lines
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);
// Draw minor lines
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.BLACK);                                      //black
            // harmonic/4 is also 4 here, so the same 4-degree cells are ticked as for harmonic 8,
            // but without the longer 8- and 40-degree ticks.
            for (int d = 0; d <= 360-harmonic/4; d+=harmonic/4) {                 // Draw increments
                Global.Canvas_Draw_Line(canvas, paint, d+1, scl[3], d+1, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+3, scl[3], d+3, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+2, scl[3], d+2, scl[3]-scale[1]);
                Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[3]);
            }
// Draw Degrees Circle (Green)
            paint.setColor(Color.rgb(47,119, 62));
            paint.setStrokeWidth(20.f);
            paint.setStyle(Paint.Style.STROKE);

            // Green bands 16 degrees wide every 32 degrees, plus a half-width band at 86-94. The
            // 254-286 span around 270 is left open.
            canvas.drawArc(oval1, 286, 16, false, paint);
            canvas.drawArc(oval1, 318, 16, false, paint);
            canvas.drawArc(oval1, 350, 16, false, paint);
            canvas.drawArc(oval1, 22, 16, false, paint);
            canvas.drawArc(oval1, 54, 16, false, paint);
            canvas.drawArc(oval1, 86, 8, false, paint);
            canvas.drawArc(oval1, 110, 16, false, paint);
            canvas.drawArc(oval1, 142, 16, false, paint);
            canvas.drawArc(oval1, 174, 16, false, paint);
            canvas.drawArc(oval1, 206, 16, false, paint);
            canvas.drawArc(oval1, 238, 16, false, paint);
            paint.setStrokeWidth(2.0f);
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3], paint);
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20, paint);
// Draw Inner Degree Labels  second circle
            int V = 0;
            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // V numbers the 16-degree marks 1 to 11 (w=16 to 176), one unit per 16 degrees. Each
            // mark also gets a line reaching 40 inside the frame.
            for (int w = 16; w <= 180; w = w + 16) {
                V++;
                Global.Canvas_Draw_Line(canvas, paint, w, scl[3], w, scl[3] - scale[3] - 40);
                if (V < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 65, String.valueOf(V));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.25f, scl[3] - scale[3] - 65, String.valueOf(V));
            }

            V = 0;
            // V restarts at 1 for w=344 down to 192, so both halves count up from the 0 axis.
            for (int w = 344; w > 180; w = w - 16) {
                V++;
                Global.Canvas_Draw_Line(canvas, paint, w, scl[3], w, scl[3] - scale[3] - 40);
                if (V < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 65, String.valueOf(V));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.25f, scl[3] - scale[3] - 65, String.valueOf(V));
            }

// Draw Primary Cross Hair
            paint.setColor(Color.rgb(47,119, 62));
            paint.setStrokeWidth(2.0f);
            // Green spokes on the four axes.
            for (float d = 0; d < 4; d++) {
                canvas.drawLine(Global.getX(d * 90, cirs[2]), Global.getY(d * 90, cirs[2]), Global.radx, Global.rady, paint);
            }
        }

        // For every harmonic, a grey ring of radius 25 is drawn at the centre.
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);                                      //gray
        paint.setStrokeWidth(3.0f);
        canvas.drawCircle(Global.radx, Global.rady, (float) 25, paint);
// Draw Center Symbol
        if (harmonic > 1) {
            paint.setTypeface(astromono2);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2.0f);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(96);
            Global.Canvas_Draw_Text(canvas, paint, "$", 0, starpos[6] + 12, -ajx[6], 5);
        }
//...................................................................................................................
    }

/*
 * Draws the inner small dial of a double dial onto an Android Canvas for harmonics 4, 8 and 16,
 * and hands harmonic 1 to PlotDialHarmonic360. The activity's fields hold precomputed radii (scl,
 * cirs, scale, scalex), text offsets (starpos, ajx), the astromono2 typeface and the ZodiacFont
 * glyph strings, and all of them must be filled before drawing. Most positions are given as an
 * angle plus a radius around (Global.radx, Global.rady) and passed to Global helpers. One shared
 * Paint is reset before each element, so the order of calls in each case decides the colour,
 * stroke and style of every shape.
 */
    /**
     * Picks the switch branch in PlotDialHarmonicSmall. Only 1, 4, 8 and 16 draw a dial; any other
     * value falls to default and keeps just the rings, the centre circle and the top glyph.
     */

    /**
     * scl[1] and scl[3] are read as base radii, and scl[3] is the ring from which the scale depths
     * and rad are subtracted. The array must be filled up to index 3 before drawing.
     */
    /**
     * cirs[1] is the outer ring and cirs[2] the outer end of the spoke lines. Indices 1 and 2 must
     * exist.
     */

    /**
     * Depths subtracted from scl[3]: indices 0, 1, 3, 5 and 7 set tick lengths, and 3 and 4 place
     * the label ring and the arc band.
     */
    /**
     * Passed to Global.Canvas_Draw_ScaleHarmonic for the outer scale ring; indices 0, 1, 2 and 4
     * are read.
     */

    /**
     * starpos[5] and starpos[6] give the radii of the glyphs drawn with Canvas_Draw_Text.
     */
    /**
     * ajx[6] and ajx[7] are negated and used as offsets for the glyph text.
     */

    /**
     * Set on the paint for every piece of text, so the strings drawn below are rendered as glyphs
     * of this typeface.
     */

    /**
     * Rows 0 to 2 must each hold at least one entry, because case 4 reads ZodiacFont[0..2][0].
     */

    /**
     * Draws the small dial for the 4th, 8th and 16th harmonic; harmonic 1 is drawn by
     * PlotDialHarmonic360.
     */
    private void PlotDialHarmonicSmall(Canvas canvas, Paint paint, int mode) {

        // Nearly every radius below subtracts rad, so the small dial sits 80 units inside the
        // positions the same scl and scale values would give. For example, the label ring at
        // scl[3]-scale[3]-65 moves to scl[3]-scale[3]-145.
        final float rad = 80;
        RectF rectF = new RectF();
        // A square box inset by scale[4]+rad on each side, so arcs drawn on it follow a circle of
        // radius scl[3]-scale[4]-rad. drawArc takes degrees clockwise from 3 o'clock, which need
        // not match the angles given to the Global helpers.
        rectF.set(Global.radx-scl[3]+scale[4]+rad, Global.rady-scl[3]+scale[4]+rad, (Global.radx+scl[3]-scale[4]-rad), (Global.rady+scl[3]-scale[4]-rad));

        new RectF().set(Global.radx-scl[3]+35+rad, Global.rady-scl[3]+35+rad, (Global.radx+scl[3]-35-rad), (Global.rady+scl[3]-35-rad));

        paint.setTypeface(astromono2);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        // The outer ring is always drawn. The ring at cirs[1]-rad bounds the small dial and is
        // skipped for harmonic 1.
        canvas.drawCircle(Global.radx, Global.rady, cirs[1], paint);
        if (harmonic > 1) canvas.drawCircle(Global.radx, Global.rady, cirs[1]-rad, paint);

        switch (harmonic) {
            case 1:
                // The mode argument is used only on this path.
                PlotDialHarmonic360(canvas, paint, mode);
                break;
            case 4:
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(28);

                for (float f = 1; f <= 4; f++) {
                    Global.Canvas_Draw_Line(canvas, paint, f * 90F - 4F, cirs[2], f * 90F - 4F, cirs[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, f * 90F + 4F, cirs[2], f * 90F + 4F, cirs[1]-rad);
                }

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                // Draws the outer scale ring from scl[1] and scalex, then an inner one at
                // scl[3]-rad from scale. The last value, scalex[4] here, is 0 in case 8.
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);

                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[3]-rad, scale[0], scale[1], scale[2], scale[5] + 15F);

                paint.setColor(Color.rgb(250, 64, 129));
                paint.setStrokeWidth(20);
                paint.setStyle(Paint.Style.STROKE);

                // Eight 20-degree arcs start every 40 degrees. The 70 to 110 and 250 to 290
                // stretches are left empty, so the band breaks at Android's 90 and 270.
                canvas.drawArc(rectF,290,20,false,paint); canvas.drawArc(rectF,330,20,false,paint);
                canvas.drawArc(rectF,10,20,false,paint); canvas.drawArc(rectF,50,20,false,paint);
                canvas.drawArc(rectF,110,20,false,paint); canvas.drawArc(rectF,150,20,false,paint);
                canvas.drawArc(rectF,190,20,false,paint); canvas.drawArc(rectF,230,20,false,paint);

                paint.setStrokeWidth(2);
                // Two circles 20 apart edge the label ring.
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - rad, paint);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - rad - 20, paint);

                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                // i runs 20, 40 … 160, and i/4 gives the labels 5 … 40. Only 5 is a single digit,
                // so it gets the 1.5 offset and the two-digit labels get 3.25.
                for (int i = 20; i < 180; i += 20) {
                    int j = i / 4;
                    if (j < 10) Global.PlotRotationFont(canvas, paint, 28, i, 1.5f, (scl[3] - scale[3] - 65-rad), String.valueOf(j));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3.25f, (scl[3] - scale[3] - 65-rad), String.valueOf(j));
                }
                // Mirrors the other side: i=340 gives 90-85=5, and on down to i=200, which gives
                // 40. Since 340 is the only single-digit case, it gets 1.75.
                for (int i = 340; i >= 200; i -= 20) {
                    if (i == 340) Global.PlotRotationFont(canvas, paint, 28, i, 1.75f, (scl[3] - scale[3] - 65-rad), String.valueOf(90 -i / 4));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3.25f, (scl[3] - scale[3] - 65-rad), String.valueOf(90 - i / 4));
                }

                paint.setColor(Color.RED);
                paint.setStrokeWidth(2);
                // Red spokes: the 0 line runs to the centre, the 90 and 270 lines stop 200+rad
                // inside cirs[2], and the 180 line is split into two pieces that leave a gap
                // between radius 110 and 200.
                canvas.drawLine(Global.getX(0, cirs[2]), Global.getY(0, cirs[2]), Global.radx, Global.rady, paint);
                Global.Canvas_Draw_Line(canvas, paint, 90, cirs[2], 90, cirs[2]-200-rad);
                Global.Canvas_Draw_Line(canvas, paint, 270, cirs[2], 270, cirs[2]-200-rad);
                canvas.drawLine(Global.getX(180, 110), Global.getY(180, 110), Global.radx, Global.rady, paint);
                Global.Canvas_Draw_Line(canvas, paint, 180, 200, 180, cirs[2]);
                // f = 1 and 2 draw spokes at 120 and 240 degrees.
                for (float f = 1; f <= 2F; f++) canvas.drawLine(Global.getX(120 * f, cirs[1]-115-rad), Global.getY(120 * f, cirs[1]-115-rad), Global.radx, Global.rady, paint);

                // Angles 135, 225, 315 and 405 (which equals 45) get a full-length line and a
                // small dot.
                for (float f = 1; f <= 4; f++) {
                    paint.setColor(Color.rgb(250, 64, 129));
                    Global.Canvas_Draw_Line(canvas, paint, f * 90F + 45F, cirs[2], f * 90F + 45F, cirs[1]);
                    paint.setColor(Color.rgb(100, 100, 100));
                    Global.Canvas_Draw_Circle(canvas, paint, f * 90F + 45F, scl[3] - scale[3] + 20-rad, 7);
                }

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setTextSize(64);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                // The glyph strings are drawn in astromono2. The last two arguments shift the text
                // from its anchor, and here one of them comes from ajx.
                Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12-rad, -ajx[7], -6);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(48);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Text(canvas, paint, "#", 90, starpos[5] + 12-rad + 3, -5, 13);
                Global.Canvas_Draw_Text(canvas, paint, "&", 270, starpos[5] + 12-rad + 3, -40, 13);

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // The white disc is filled first so it hides the lines beneath it, and then it
                // gets an outline. Its label 45 follows the i/4 rule: 180/4.
                canvas.drawCircle(Global.getX(180, scl[3]-scale[3]-60-rad), Global.getY(180, scl[3]-scale[3]-60-rad), 22, paint);
                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, 180, scl[3] - scale[3] - 60-rad, 22);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(28);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                Global.PlotRotationFont(canvas, paint, 28,180, 3.5f, (scl[3] - scale[3] - 70-rad), "45");


                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // The same marker style at 0 is labelled 90, which is 360/4.
                canvas.drawCircle(Global.getX(0, scl[3]-scale[3]-80-rad), Global.getY(0, scl[3]-scale[3]-80-rad), 22, paint);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, 0, scl[3] - scale[3] - 80-rad, 22);
                paint.setColor(Global.COLOR_DKRED);
                paint.setTextSize(28);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                Global.PlotRotationFont(canvas, paint, 28,0, 3.75f, (scl[3] - scale[3] - 90-rad),"90");

                paint.setColor(Color.rgb(100, 100, 100));
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // Small filled dots mark 90 and 270 just outside the label ring.
                Global.Canvas_Draw_Circle(canvas, paint, 90, scl[3] - scale[3] - 54-rad, 8);
                Global.Canvas_Draw_Circle(canvas, paint, 270, scl[3] - scale[3] - 54-rad, 8);

                paint.setColor(Color.GRAY);
                // Three zodiac glyphs at 60, 180 and 300 degrees, with text size 150 and radius
                // 150, which is not reduced by rad.
                Global.PlotRotationFont(canvas, paint, 150, 60F, 37f, 150, ZodiacFont[0][0]);
                Global.PlotRotationFont(canvas, paint, 150, 300F, 37f, 150, ZodiacFont[2][0]);
                Global.PlotRotationFont(canvas, paint, 150, 180F, 37f, 150, ZodiacFont[1][0]);

                break;
            case 8:
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);

                // Grey spokes at 135, 225, 315 and 45 run from cirs[1]-rad to the centre.
                for (float f = 1; f <= 4; f++) canvas.drawLine(Global.getX(f * 90F + 45F, cirs[1]-rad), Global.getY(f * 90F + 45F, cirs[1]-rad), Global.radx, Global.rady, paint);

                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(28);

                // f = 0 and 1 give line pairs at -8/8 and 172/188.
                for (float f = 0; f < 2F; f++) {
                    Global.Canvas_Draw_Line(canvas, paint, (f*180) - 8f, cirs[2], (f*180) - 8f, cirs[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, (f*180) + 8f, cirs[2], (f*180) + 8f, cirs[1]-rad);
                }

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[1], scalex[0], scalex[1], scalex[2], 0);

                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                // harmonic/2 is 4 by integer division, so i = 0, 4 … 356. Each 4-degree step draws
                // ticks at i+1 and i+3 (depth scale[0]), at i+2 (scale[1]) and at i (scale[3]),
                // with a deeper tick every 8 degrees (scale[5]) and every 40 degrees (scale[7]).
                for (int i = 0; i <= 360 - harmonic / 2; i += harmonic / 2) {
                    Global.Canvas_Draw_Line(canvas, paint, 1 + i, scl[3]-rad, 1 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 3 + i, scl[3]-rad, 3 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 2 + i, scl[3]-rad, 2 + i, scl[3] - scale[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[3]-rad);
                    if (i % 8 == 0) Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[5]-rad);
                    if (i % 40 == 0) Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[7]-rad);
                }

                paint.setColor(Color.rgb(120, 134, 203));
                paint.setStrokeWidth(16);
                paint.setStyle(Paint.Style.STROKE);
                // Draws 22 arcs, each 8 degrees, every 16 degrees. i=1 starts at 278 and i=22 at
                // (360+352-98)%360=254, which leaves 262 to 278 empty. Adding 360 keeps the value
                // non-negative before the %.
                for (int i = 1; i <= 22; i++) canvas.drawArc(rectF,(360+(i*16)-98)%360,8,false,paint);

                paint.setStrokeWidth(2);
                // Two circles 16 apart edge the arc band, offset by an extra 2 units.
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - 2f - scale[3] - rad, paint);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - 2f - scale[3] - 16 - rad, paint);

                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(80, 75, 164));

                paint.setColor(Color.DKGRAY);
                // The large labels 5, 10, 15 and 20 sit at 40, 80, 120 and 160. Only 5 is a single
                // digit, so it gets the 2 offset.
                for (int i = 40; i <= 180; i += 40) {
                    int j = i / 8;
                    if (j < 10) Global.PlotRotationFont(canvas, paint, 28, i, 2f, (scl[3] - scale[3] - 70-rad), String.valueOf(j));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3f, (scl[3] - scale[3] - 70-rad), String.valueOf(j));
                }
                // i=320 gives 45-40=5, and i=200 gives 45-25=20.
                for (int i = 320; i >= 200; i -= 40) {
                    if (i == 320) Global.PlotRotationFont(canvas, paint, 28, i, 2f, (scl[3] - scale[3] - 70-rad), String.valueOf(45 -i / 8));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3f, (scl[3] - scale[3] - 70-rad), String.valueOf(45 - i / 8));
                }

                paint.setColor(Color.rgb(170, 170, 170));
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(24);
                // Smaller labels from 1 to 22 every 8 degrees. Multiples of 5 are skipped because
                // they already have large labels.
                for (int i = 8; i <= 180; i += 8) {
                    int j = i / 8;
                    if (j % 5 != 0) {
                        if (j < 10) Global.PlotRotationFont(canvas, paint, 24, i, 1.5f, (scl[3] - scale[3] - 45-rad), String.valueOf(j));
                        else Global.PlotRotationFont(canvas, paint, 24, i, 2.75f, (scl[3] - scale[3] - 45-rad), String.valueOf(j));
                    }
                }
                // i runs 352 down to 184, so j runs 44 … 23 and the labels are 45-j = 1 … 22. The
                // else binds to the inner if, so when j is a multiple of 5 (labels 5, 10, 15, 20)
                // nothing is drawn.
                for (int i = 352; i >= 180; i -= 8) {
                    int j = i / 8;
                    if (j % 5 != 0) if (45 - j < 10) Global.PlotRotationFont(canvas, paint, 24, i, 1.5f, (scl[3] - scale[3] - 45-rad), String.valueOf(45 -j));
                    else Global.PlotRotationFont(canvas, paint, 24, i, 2.75f, (scl[3] - scale[3] - 45-rad), String.valueOf(45 - j));
                }

                paint.setColor(Color.BLUE);
                paint.setStrokeWidth(2);
                // Blue spokes at 0, 90, 180 and 270 run from cirs[2] to the centre.
                for (float f = 0; f < 4F; f++) canvas.drawLine(Global.getX(f * 90F, cirs[2]), Global.getY(f * 90F, cirs[2]), Global.radx, Global.rady, paint);

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // The marker at 0 is labelled 45, which is 360/8.
                canvas.drawCircle(Global.getX(0, scl[3]-scale[3]-80-rad), Global.getY(0, scl[3]-scale[3]-80-rad), 22, paint);
                paint.setColor(Color.BLUE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, 0, scl[3] - scale[3] - 80-rad, 22);
                paint.setColor(Global.COLOR_DKBLUE);
                paint.setTextSize(28);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                Global.PlotRotationFont(canvas, paint, 28,0, 3.75f, (scl[3] - scale[3] - 90-rad), "45");

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setTextSize(64);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12-rad, -ajx[7], -6);

                break;
            case 16:
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);

                // The same grey 45-degree spokes as in case 8.
                for (float f = 1; f <= 4; f++) canvas.drawLine(Global.getX(f * 90F + 45F, cirs[1]-rad), Global.getY(f * 90F + 45F, cirs[1]-rad), Global.radx, Global.rady, paint);

                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(28);

                // Lines at -16 and 16 degrees either side of 0.
                Global.Canvas_Draw_Line(canvas, paint, -16.0, cirs[2], -16.0, cirs[1]-rad);
                Global.Canvas_Draw_Line(canvas, paint, 16.0, cirs[2], 16.0, cirs[1]-rad);

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);

                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                // harmonic/4 is 4, so this uses the same 4-degree tick pattern as case 8 but
                // without the deeper 8- and 40-degree marks.
                for (int i = 0; i <= 360 - harmonic / 4; i += harmonic / 4) {
                    Global.Canvas_Draw_Line(canvas, paint, 1 + i, scl[3]-rad, 1 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 3 + i, scl[3]-rad, 3 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 2 + i, scl[3]-rad, 2 + i, scl[3] - scale[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[3]-rad);
                }

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setStrokeWidth(20);
                paint.setStyle(Paint.Style.STROKE);

                // Ten 16-degree arcs start every 32 degrees, and there is one 8-degree arc at 86
                // to 94. 254 to 286 is left empty.
                canvas.drawArc(rectF,286,16,false,paint); canvas.drawArc(rectF,318,16,false,paint);
                canvas.drawArc(rectF,350,16,false,paint); canvas.drawArc(rectF,22,16,false,paint);
                canvas.drawArc(rectF,54,16,false,paint); canvas.drawArc(rectF,86,8,false,paint);
                canvas.drawArc(rectF,110,16,false,paint); canvas.drawArc(rectF,142,16,false,paint);
                canvas.drawArc(rectF,174,16,false,paint); canvas.drawArc(rectF,206,16,false,paint);
                canvas.drawArc(rectF,238,16,false,paint);

                paint.setStrokeWidth(2);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - rad, paint);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20 - rad, paint);

                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);

                int co = 0;
                // i = 16, 32 … 176 draws a line and a count from 1 to 11. Counts of 10 or more
                // take the wider 3.5 offset.
                for (int i = 16; i <= 180; i += 16) {
                    co++;
                    Global.Canvas_Draw_Line(canvas, paint,  i, scl[3]-rad, i, scl[3] - scale[3] - 40-rad);
                    if (co < 10) Global.PlotRotationFont(canvas, paint, 28, i, 2f, (scl[3] - scale[3] - 65-rad), String.valueOf(co));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3.5f, (scl[3] - scale[3] - 65-rad), String.valueOf(co));
                }
                int coBack = 0;
                // i = 344 down to 196 counts 1 to 10 back from 360. Only 10 uses the 4.0 offset.
                for (int i = 344; i > 180; i -= 16) {
                    coBack++;
                    Global.Canvas_Draw_Line(canvas, paint,  i, scl[3]-rad, i, scl[3] - scale[3] - 40-rad);
                    if (coBack < 10) Global.PlotRotationFont(canvas, paint, 28, i, 1.75f, (scl[3] - scale[3] - 65-rad), String.valueOf(coBack));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 4.0f, (scl[3] - scale[3] - 65-rad), String.valueOf(coBack));
                }

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setStrokeWidth(2);
                // Green spokes at 0, 90, 180 and 270 run from cirs[2] to the centre.
                for (float f = 0; f < 4F; f++) canvas.drawLine(Global.getX(f * 90F, cirs[2]), Global.getY(f * 90F, cirs[2]), Global.radx, Global.rady, paint);

                break;
            default:
                break;
        }

        // This runs for every harmonic, including 1 and unknown values.
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);

        canvas.drawCircle(Global.radx, Global.rady, 25, paint);

        // For any harmonic above 1, a red glyph is drawn at 0. Fake bold, the fill style and the
        // typeface stay set on the shared paint after this method returns.
        if (harmonic > 1) {
            paint.setTypeface(astromono2);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);

            paint.setTextSize(78);
            Global.Canvas_Draw_Text(canvas, paint, "$", 0, starpos[6] + 12-rad, -ajx[6]+9, -10);
        }

    }

/*
 * Draws a 360-degree dial onto a Canvas in a single pass, working from the outer zodiac rings in
 * to a small centre circle. Every ring is centred on Global.radx and Global.rady, and the Global
 * helpers receive degree values along with radii taken from the scl, scale, cirs, starpos and ajx
 * arrays. The Paint is shared, so each section sets its own style, colour and width instead of
 * relying on the one before. Some sections fill white discs first and then draw text over them, so
 * the order of the sections matters.
 */
    /**
     * When this is 1, the degree labels and marker letters turn by r=90. Any other value leaves r
     * at 0. Ring lines, sign glyphs, spokes and white discs never use r.
     */

    /**
     * Only column 0 is read, and rows are picked modulo 12, so it needs at least twelve rows
     * before drawing.
     */

    /**
     * These radius arrays are read by fixed index in the draw method: scl 0, 1 and 3; scale 0 to
     * 4; cirs 0 to 2; ajx 7; starpos 4 to 6. They must be filled before drawing, or the method
     * throws.
     */

    // Draws the 360-degree dial: rings, scales, sign and degree labels, marker circles and letters.
    private void PlotDialHarmonicSub360(Canvas canvas, Paint paint, int h) {

        int i;

        //0. sign glyphs and numbers
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);

        // Glyphs sit at the sign midpoints 15, 45, ..., 345. The row index (3+i)%12 starts at row
        // 3 for i=0 and wraps to row 0 at i=9.
        for (i = 0; i <= 11; i++) {
            Global.PlotRotationFont(canvas, paint, 60, (float) (15 + i * 30), 10F, 210F, ZodiacFont[(3 + i) % 12][0]);
            // The labels run 10, 11, 12, 1, ..., 9. For example, i=0 gives 9%12+1=10 and i=3 gives
            // 0+1=1. Two-digit labels get offset 10 rather than 5.
            int num = (9 + i) % 12+1;

            if( num >= 10) Global.PlotRotationFont(canvas, paint, 34, (float) (15 + i * 30),  10F, 132F, String.valueOf(num) );
            else Global.PlotRotationFont(canvas, paint, 34, (float) (15 + i * 30), 5F, 132F, String.valueOf(num) );
        }

        //1. draw zodiac
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        canvas.drawCircle(Global.radx, Global.rady, 180.0f, paint);
        canvas.drawCircle(Global.radx, Global.rady, 110.0f, paint);
        // Eleven sign dividers are drawn at 30 to 330. Starting at 1 leaves angle 0 undrawn here.
        for (i = 1; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, i * 30, scl[0]-70F, i * 30, scl[0]-240F);
        }


        //2. draw scale
        canvas.drawCircle(Global.radx, Global.rady, scl[3]-2F-scale[3]-26F,  paint);
        canvas.drawCircle(Global.radx, Global.rady, scl[0]-70F,  paint);
        paint.setColor(Color.rgb(200,200,200));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // Two scales are drawn at radii scl[1] and scl[3]. The first one gets its last size
        // argument raised by 5.
        Global.Canvas_Draw_Scale360(canvas, paint, scl[1], scale[0],scale[1],scale[2]+5F);

        paint.setStrokeWidth(2);
        paint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Scale360(canvas, paint, scl[3], scale[0],scale[1],scale[2]);

        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // Divider lines run between the two scales at every 30 degrees except 0.
        for (i = 1; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, i * 30, scl[1], i * 30, scl[3]-scale[4]-30F);
        }


        //3. draw degree
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        // r is shared by sections 3, 4 and 6 as an added angle for their labels.
        int r=0;
        if( chk360newDial == 1) r=90;
        // Labels go every 10 degrees from 10 to 170, skipping multiples of 30, which section 4
        // labels. Three-digit values get offset 3.25 instead of 2.
        for (i = 10; i < 180; i+=10) if(i%30!=0) if(i<100) Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 2, starpos[4] +35F, String.valueOf( i));
            else Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 3.25F, starpos[4] +35F, String.valueOf( i));
        // This mirrors the previous loop: position i is labelled 360-i, so 350 reads 10 and 190
        // reads 170. Both halves therefore count up from 0 toward 180.
        for (i = 350; i > 180; i-=10) if(i%30!=0)  if(360-i<100) Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 2, starpos[4] +35F, String.valueOf(360-i));
            else Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 3.25F, starpos[4] +35F, String.valueOf(360-i));


        //4.draw harmonic dial
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        // Four black spokes run from radius cirs[2] to the centre at 0, 90, 180 and 270.
        for (float g = 0F; g < 4; g++)
            canvas.drawLine(Global.getX(90F * g, cirs[2]), Global.getY(90F * g, cirs[2]), Global.radx, Global.rady, paint);

        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        // Blue lines sit at 90g+45, giving 135, 225, 315 and 405, which is one turn past 45.
        for (float g = 1; g <= 4; g++)
            Global.Canvas_Draw_Line(canvas, paint, 90*g+45F,  scl[0]-70F, 90*g+45F,  cirs[2]);

        paint.setColor(Color.rgb(255,64,129));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        // Pink lines at 45g+22.5 give 67.5, 112.5, ..., 382.5, halfway between the 45-degree
        // marks. The gray circles below mark the same angles just inside cirs[1].
        for (float g = 1; g <= 8; g++)
            Global.Canvas_Draw_Line(canvas, paint, 45F * g+22.5, cirs[1], 45F * g+22.5, cirs[2]);

        paint.setColor(Color.GRAY);
        for (float g = 1; g <= 8; g++)
            Global.Canvas_Draw_Circle(canvas, paint, 45F * g+22.5F, cirs[1]-8F, 8F);

        // White discs at the four cardinal angles are filled before the section 4 labels, so the
        // text drawn afterwards sits on top of them.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        Global.Canvas_Draw_Circle(canvas, paint, 0, starpos[4] -10F, 25F);
        Global.Canvas_Draw_Circle(canvas, paint, 90, starpos[4] -10F, 25F);
        Global.Canvas_Draw_Circle(canvas, paint, 270, starpos[4] -10F, 25F);
        Global.Canvas_Draw_Circle(canvas, paint, 180, starpos[4] -10F, 25F);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        // Labels go every 30 degrees from 30 to 180, then mirrored from 330 down to 210 (reading
        // 30 to 150), on the same radius as the discs. Three-digit 180 gets offset 4.
        for (i = 30; i <= 180; i+=30)  if( i<100 ) Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 2.5F, starpos[4] -10F, String.valueOf(i));
        else Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 4, starpos[4] -10F, String.valueOf(i));
        for (i = 330; i > 180; i-=30)
          if( 360-i<100) Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 2.5F, starpos[4] -10F, String.valueOf(360-i));
          else Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 4F, starpos[4] -10F, String.valueOf(360-i));

        //5.planetary mark
        paint.setTextSize(60);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(47,119,62));
        // These four marks use the fixed angles 180, 90, 270 and 0 and ignore r. The one at 0 sits
        // on starpos[6] plus 18 more, not on starpos[5].
        Global.Canvas_Draw_Text(canvas, paint, "%", 180F, starpos[5] + 12F, -ajx[7] + 2F, 0F);
        paint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas, paint, "#", 90F, starpos[5] + 12F, -10F, 16F);
        paint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas, paint, "&", 270F, starpos[5] + 12F, -45F, 16F);
        paint.setColor(Color.RED);
        Global.Canvas_Draw_Text(canvas, paint, "$", 0F, starpos[6] + 12F + 18F, -ajx[7] + 2F, -10F);

        //6. points
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        for (float g = 0; g < 360; g += 45) {
            if( g==0 || g==180 ) Global.Canvas_Draw_Circle(canvas, paint, r + 0, starpos[4] -40F, 19F);
            else Global.Canvas_Draw_Circle(canvas, paint, r + 0, starpos[4] - 17F, 19F);
        }

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // Sixteen discs sit at every multiple of 30 and 45. A 90-degree turn maps this set onto
        // itself, so the discs stay on the letters' angles even when r is 90.
        Global.Canvas_Draw_Circle(canvas, paint, 0, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 90, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 270, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 180, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 45, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 135, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 225, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 315, cirs[0]-30F, 28F);

        Global.Canvas_Draw_Circle(canvas, paint, 30, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 60, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 120, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 150, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 210, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 240, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 300, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 330, cirs[0] - 30F, 28F);

        // The letters come in pairs mirrored across the 0 to 180 line, matching the mirrored
        // degree numbering. M at 0 and N at 180 stand alone, and O appears at both 90 and 270.
        paint.setColor(Color.DKGRAY);
        Global.PlotRotationFont(canvas, paint, 36, r + 0, 1.75F, starpos[4] - 17F, String.valueOf( 0 ) );
        Global.PlotRotationFont(canvas, paint, 56, r+0,   4F, cirs[0] - 50F, "M");
        Global.PlotRotationFont(canvas, paint, 56, r+90,  4F, cirs[0] - 50F, "O");
        Global.PlotRotationFont(canvas, paint, 56, r+270, 4F, cirs[0] - 50F, "O");
        Global.PlotRotationFont(canvas, paint, 56, r+180, 4F, cirs[0] - 50F, "N");

        // Each colour group keeps the mirror: U at 30 and 330, V at 150 and 210. T and S, and P
        // and Q, pair up the same way.
        paint.setColor(Color.MAGENTA);
        Global.PlotRotationFont(canvas, paint, 56, r+30,  4F, cirs[0] - 50F, "U");
        Global.PlotRotationFont(canvas, paint, 56, r+150, 4F, cirs[0] - 50F, "V");
        Global.PlotRotationFont(canvas, paint, 56, r+210, 4F, cirs[0] - 50F, "V");
        Global.PlotRotationFont(canvas, paint, 56, r+330, 4F, cirs[0] - 50F, "U");

        paint.setColor(Color.rgb(47,119,62));
        Global.PlotRotationFont(canvas, paint, 56, r+60,  4F, cirs[0] - 50F, "T");
        Global.PlotRotationFont(canvas, paint, 56, r+120, 4F, cirs[0] - 50F, "S");
        Global.PlotRotationFont(canvas, paint, 56, r+240, 4F, cirs[0] - 50F, "S");
        Global.PlotRotationFont(canvas, paint, 56, r+300, 4F, cirs[0] - 50F, "T");

        paint.setColor(Color.BLUE);
        Global.PlotRotationFont(canvas, paint, 56, r+45,  4F, cirs[0] - 50F, "P");
        Global.PlotRotationFont(canvas, paint, 56, r+135, 4F, cirs[0] - 50F, "Q");
        Global.PlotRotationFont(canvas, paint, 56, r+225, 4F, cirs[0] - 50F, "Q");
        Global.PlotRotationFont(canvas, paint, 56, r+315, 4F, cirs[0] - 50F, "P");

        //7. center circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);
        // This outline of radius 25 is drawn last, so it lies over the inner ends of the black
        // spokes.
        canvas.drawCircle(Global.radx, Global.rady, 25F, paint);
    }

/*
 * Draws a fixed 360-degree dial face onto a Canvas: the zodiac ring with sign numbers, concentric
 * circles and scales, 30/45/90-degree spokes, degree labels folded to read 0–180 each way from 0,
 * and coloured factor letters. One Paint is passed in and reconfigured before each group, so each
 * group sets its own colour, style, width and size first. Radii come from the float arrays scl,
 * cirs, scale and starpos, and an offset from ajx, which must all be filled before drawing. Canvas
 * paints in call order, so white fills come before the text meant to sit on them.
 */
    /**
     * Radii used by the 360 dial; only indices 0, 1 and 3 are read.
     */
    /**
     * Radii used by the 360 dial; indices 0, 1 and 2 are read.
     */
    /**
     * Values passed to Global.Canvas_Draw_Scale360 (indices 0–2) and to a spoke end radius (index
     * 4).
     */

    /**
     * Radii for the degree labels and glyph text; indices 4, 5 and 6 are read.
     */

    /**
     * Text per zodiac sign; PlotDialHarmonic360 needs 12 rows, each with at least a column 0.
     */
    /**
     * Only index 7 is read, as a negated offset for the "%" and "$" glyphs.
     */

    //for 360

    /**
     * The type argument is not read here. Many radii subtract 80, which moves those rings inward
     * by the same amount.
     */
    private void PlotDialHarmonic360(Canvas canvas, Paint myPaint, int type){
        myPaint .setStyle(Paint.Style.FILL);
        myPaint .setColor(Color.DKGRAY);
        // Twelve 30-degree sectors, each labelled at its midpoint. For example, i=0 gives t=15,
        // sign row (0+3)%12=3 and number (0+9)%12+1=10. i=3 gives t=105, row 6 and number 1.
        for (int i = 0; i <= 11; i++) {
            float t = 15 + i * 30;
            Global.PlotRotationFont(canvas,myPaint,46, t, 10, 165, ZodiacFont[(i + 3) % 12][0]);
            int x = (i + 9) % 12 + 1;
            // Two-digit numbers (10–12) get an offset of 10 instead of 5, which allows for their
            // wider text.
            if (x >= 10) Global.PlotRotationFont(canvas,myPaint,28, t, 10, 100, Integer.toString(x));
            else Global.PlotRotationFont(canvas,myPaint,28, t, 5, 100, Integer.toString(x));
        }

        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setColor(Color.DKGRAY);
        myPaint.setStrokeWidth(2);

        // print AJX Circle

        canvas.drawCircle(Global.radx, Global.rady, 140, myPaint);
        canvas.drawCircle(Global.radx, Global.rady, 80, myPaint);
        canvas.drawCircle(Global.radx, Global.rady, scl[0] - 35, myPaint);
        // Sector dividers at 30–330 degrees between radii scl[0]-130 and scl[0]-270; i starts at
        // 1, so none is drawn at 0.
        for (float i = 1; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas,myPaint, 30 * i, scl[0] - 130, 30 * i, scl[0] - 270);
        }

        canvas.drawCircle(Global.radx, Global.rady, scl[3] - 80, myPaint);// AJX Circle
        canvas.drawCircle(Global.radx, Global.rady, scl[0] - 130, myPaint);

        myPaint .setColor(Color.rgb(200, 200, 200));
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.STROKE);
        myPaint.setColor(Color.DKGRAY);
        // The outer scale uses scale[2]+5 where the inner one on the AJX circle uses scale[2]
        // itself.
        Global.Canvas_Draw_Scale360(canvas,myPaint, scl[1], scale[0], scale[1], scale[2] + 5);
        myPaint.setStrokeWidth(2);
        myPaint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Scale360(canvas,myPaint, scl[3] - 80, scale[0], scale[1], scale[2]);//For AJX Circle


        myPaint .setColor(Color.DKGRAY);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.STROKE);
        for (float i = 1; i < 12; i++) {
            // Spokes at every 30 degrees except 0, running from scl[1] in to scl[3]-scale[4]-100.
            Global.Canvas_Draw_Line(canvas, myPaint, 30 * i, scl[1], 30 * i, scl[3] - scale[4] - 20 - 80);
        }


        myPaint .setColor(Color.DKGRAY);
        myPaint .setTextSize(24);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);

        int rotation360 = 0;
        if(chk360newDial == 1){
            rotation360 = 90;
        }

        // Degree labels from 10 to 170, skipping multiples of 30
        for (int i = 10; i < 180; i += 10) {
            if (i % 30 != 0) {
                if(i <100) {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 2.5f, starpos[4] + 35-80, Integer.toString(i));
                }
                else {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 3.75f, starpos[4] + 35-80, Integer.toString(i));
                }
            }
        }

        // Mirrored degree labels on the other half, showing 360 minus the angle
        for (int i = 350; i > 180; i -= 10) {
            if (i % 30 != 0) {
                int x = 360 - i;
                if(x <100) {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 2.5f, starpos[4] + 35-80, Integer.toString(x));
                }
                else {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 3.75f, starpos[4] + 35-80, Integer.toString(x));
                }
            }
        }

        // 90 degrees lines
        myPaint .setColor(Color.BLACK);
        myPaint .setStrokeWidth(2);
        for (float i = 0; i < 4; i++) {
            // Four spokes, at 0, 90, 180 and 270, from radius cirs[2] to the centre.
            canvas.drawLine(Global.getX(90 * i, cirs[2]), Global.getY(90 * i, cirs[2]), Global.radx, Global.rady, myPaint);
        }

        //Plot Four Balen Dial Lines
        myPaint .setColor(Color.BLUE);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);
        for (float i = 1; i <= 4; i++) {
            // i=1..4 gives angles 135, 225, 315 and 405.
            Global.Canvas_Draw_Line(canvas,myPaint, 90 * i + 45, scl[0] - 80, 90 * i + 45, cirs[2]);
        }

        // Interdectile lines, 22.5 degrees off each 45 degree step
        myPaint .setColor(Color.rgb(255, 64, 129));
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);
        for (float i = 1; i <= 8; i++) {
            // i=1..8 gives 67.5, 112.5 … 382.5, halfway between the 45-degree steps.
            Global.Canvas_Draw_Line(canvas,myPaint, 45 * i + 22.5, cirs[1] - 80, 45 * i + 22.5, cirs[2]);
        }

        //filler circles
        myPaint .setColor(Color.GRAY);
        for (float i = 1; i <= 8; i++) {
            // Small 6-radius dots at the same angles as the lines above, 8 units inside
            // cirs[1]-80.
            Global.Canvas_Draw_Circle(canvas,myPaint, 45 * i + 22.5, cirs[1] - 8 - 80, 6);
        }


        // Blank circles behind the ditectile degree labels
        myPaint .setColor(Color.WHITE);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        // These white fills share the radius of the 30-step labels below. Because they are drawn
        // first, the labels at 0, 90, 180 and 270 sit on a blank patch.
        Global.Canvas_Draw_Circle(canvas,myPaint, 0, starpos[4] - 5 - 80, 25);
        Global.Canvas_Draw_Circle(canvas,myPaint, 90, starpos[4] - 5-80, 25);
        Global.Canvas_Draw_Circle(canvas,myPaint, 270, starpos[4] - 5-80, 25);
        Global.Canvas_Draw_Circle(canvas,myPaint, 180, starpos[4] - 5-80, 25);

        //Print Bottom Zone - Ditectile degrees
        myPaint .setColor(Color.DKGRAY);
        myPaint .setTextSize(24);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);
        // Labels 30..180 on one side; the loop at 160 covers 330..210 and shows 30..150, so 180 is
        // labelled once.
        for (int i = 30; i <= 180; i+=30) {
            if(i <100) {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 3.5f, starpos[4] - 5-80, Integer.toString(i));
            }
            else {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 5, starpos[4] - 5-80, Integer.toString(i));
            }
        }
        for (int i = 330; i > 180; i-=30) {
            int x = 360 - i;
            if(x <100) {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 3.5f, starpos[4] - 5-80, Integer.toString(x));
            }
            else {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 5, starpos[4] - 5-80, Integer.toString(x));
            }
        }

        myPaint .setTextSize(60);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        myPaint .setColor(Color.rgb(47, 119, 62));
        // Single characters drawn at text size 60. The last two arguments are per-glyph offsets,
        // and for "%" and "$" the first of these is -ajx[7]+2.
        Global.Canvas_Draw_Text(canvas,myPaint, "%", 180, starpos[5] + 12 - 80, -ajx[7] + 2, 0);

        myPaint .setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas,myPaint, "#", 90, starpos[5] + 12 - 80, -10, 16);

        myPaint .setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas,myPaint, "&", 270, starpos[5] + 12 - 80, -45, 16);

        myPaint.setColor(Color.RED);
        Global.Canvas_Draw_Text(canvas,myPaint, "$" , 0, starpos[6] + 12 + 18 - 80, -ajx[7] + 2, -10);

        // Direction markers on AspectDial
        myPaint .setColor(Color.WHITE);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        for (float i = 0; i < 360; i += 45) {
            // The angle stays at 0+rotation360 each time, and only the radius depends on i: -40 at
            // 0 and 180, -17 otherwise.
            if (i == 0 || i == 180) {
                Global.Canvas_Draw_Circle(canvas,myPaint, 0 + rotation360, starpos[4] - 40-80, 18);
            } else {
                Global.Canvas_Draw_Circle(canvas,myPaint, 0 + rotation360, starpos[4] - 17-80, 18);
            }
        }

        // Blank circles behind the factor letters
        myPaint .setColor(Color.WHITE);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        // Sixteen white fills at every multiple of 30 and of 45. They clear the ground under the
        // letters drawn at the same angles and radius below.
        Global.Canvas_Draw_Circle(canvas,myPaint, 0, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 90, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 270, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 180, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 45, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 135, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 225, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 315, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 30, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 60, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 120, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 150, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 210, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 240, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 300, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 330, cirs[0] - 15-80, 24);

        // Center 0 Text.
        myPaint .setColor(Color.DKGRAY);
        // The 0 label is not drawn by the loops above, which start at 10 and 30.
        Global.PlotRotationFont(canvas,myPaint,34, 0+ rotation360, 2.25f, starpos[4] - 8-80, Integer.toString(0));

        // Color code the six degree factors
        Global.PlotRotationFont(canvas,myPaint,48, 0+ rotation360, 4.5f, cirs[0] - 33-80, "M");
        Global.PlotRotationFont(canvas,myPaint,48, 90+ rotation360, 4.5f, cirs[0] - 33-80, "O");
        Global.PlotRotationFont(canvas,myPaint,48, 270+ rotation360, 4.5f, cirs[0] - 33-80, "O");
        Global.PlotRotationFont(canvas,myPaint,48, 180+ rotation360, 4.5f, cirs[0] - 33-80, "N");

        //U & V
        myPaint .setColor(Color.MAGENTA);
        Global.PlotRotationFont(canvas,myPaint,48, 30+ rotation360, 4.5f, cirs[0] - 33-80, "U");// U
        Global.PlotRotationFont(canvas,myPaint,48, 150+ rotation360, 4.5f,cirs[0] - 33-80, "V");// V
        Global.PlotRotationFont(canvas,myPaint,48, 210+ rotation360, 4.5f, cirs[0] - 33-80, "V");// V
        Global.PlotRotationFont(canvas,myPaint,48, 330+ rotation360, 4.5f, cirs[0] - 33-80, "U");// U

        //S & T
        myPaint .setColor(Color.rgb(47, 119, 62));

        Global.PlotRotationFont(canvas,myPaint,48, 60+ rotation360, 4.5f, cirs[0] - 33-80, "T");// T green
        Global.PlotRotationFont(canvas,myPaint,48, 120+ rotation360, 4.5f, cirs[0] - 33-80, "S");// S
        Global.PlotRotationFont(canvas,myPaint,48, 240+ rotation360, 4.5f, cirs[0] - 33-80, "S");// S
        Global.PlotRotationFont(canvas,myPaint,48, 300+ rotation360, 4.5f, cirs[0] - 33-80, "T");// T

        //P & Q
        myPaint .setColor(Color.BLUE);
        // P and Q sit at radius -31 rather than -33, unlike the other letters.
        Global.PlotRotationFont(canvas,myPaint,48, 45+ rotation360, 4.5f, cirs[0] - 31-80, "P");
        Global.PlotRotationFont(canvas,myPaint,48, 135+ rotation360, 4.5f, cirs[0] - 31-80, "Q");
        Global.PlotRotationFont(canvas,myPaint,48, 225+ rotation360, 4.5f, cirs[0] - 31-80, "Q");
        Global.PlotRotationFont(canvas,myPaint,48, 315+ rotation360, 4.5f, cirs[0] - 31-80, "P");


        myPaint .setStyle(Paint.Style.STROKE);
        myPaint .setTextSize(28);
        myPaint .setColor(Color.GRAY);
        myPaint .setStrokeWidth(3);
        // The final stroked circle of radius 25 marks the centre. The text size set with it is not
        // used by any later call in this method.
        canvas.drawCircle(Global.radx, Global.rady, 25, myPaint);


    }

/*
 * Draws a large harmonic dial onto an Android Canvas, with one of three fixed layouts chosen by
 * the harmonic field: 16, 8 or 4. Any other value draws only the centre pieces that every layout
 * shares. The one drawing method reads its geometry from the shared arrays cirs, scl, scale,
 * starpos and ajx, and centres plain circles on Global.radx and Global.rady. It hands the
 * placement of ticks, small circles and rotated text to Global helpers. For the whole switch it
 * swaps scl[3] for scl[2], so all ticks and labels hang from that radius, and it restores scl[3]
 * at the end.
 */
	/**
	 * Picks the switch branch in PlotDialHarmonicBig, and the tick loops also divide it to get
	 * their step. Only 4, 8 and 16 have layouts; the default of 8 selects the middle one.
	 */

	/**
	 * Glyph strings indexed by two levels. Only [0][0], [1][0] and [2][0] are read here, as the
	 * large rotated labels of the harmonic-4 layout, so those slots must be filled before that
	 * layout is drawn.
	 */
	/**
	 * Geometry arrays that must be non-null and long enough before any draw. Lines before the
	 * switch already read scl[2], scl[3], scl[4] and scale[4]. The branches also read cirs[1..3],
	 * scale[0..3], scale[5] and scale[7], starpos[5..6] and ajx[6..7].
	 */

	/**
	 * Typeface set on the paint at the start and again before the final glyph, so every label and
	 * glyph drawn here uses it.
	 */

	//============================ CANVAS DRAW =========================================

	/**
	 * Draws the large harmonic dial (arcs, ticks, degree labels and centre markers)
	 * for harmonic 4, 8 or 16.
	 */
	private void PlotDialHarmonicBig(Canvas canvas, Paint paint, int line) {

		// Scratch values that each branch reuses: x and y for points, radius for the inner ring, i
		// and j as loop positions, and i1 and i2 as label numbers.
		float x, y, radius;
		float scl_3 = scl[3];
		int i, j, i1, i2;

		RectF rectF = new RectF();
		// Builds a square around the dial centre with half-side scl[4] + 140 - scale[4]. Every
		// drawArc call uses it as its oval, so all outer-ring arcs share this radius.
		rectF.set(Global.radx - scl[4] - 140f + scale[4], Global.rady - scl[4] - 140f + scale[4], Global.radx + scl[4] + 140f - scale[4], Global.rady + scl[4] + 140f - scale[4]);

		// From here to the restore, every tick and label offset "scl[3] - ..." is measured from
		// scl[2].
		scl[3] = scl[2];

		// The caller's paint is changed in place throughout. It leaves this method with the last
		// settings applied below, including fake bold.
		paint.setTypeface(astromono2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(28);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(200, 200, 200));

		// Each case sets every paint property it needs before drawing, so the cases can be
		// reordered without depending on one another.
		switch (harmonic) {

			case 16:

				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(Global.radx, Global.rady, cirs[3] + 10f, paint);

				/*  RADIAL LINES1  */
				paint.setColor(Color.LTGRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				// The positions run 135, 225, 315 and 405, giving four grey spokes from radius
				// cirs[2] to the centre, halfway between the quarter lines.
				for (i = 1; i <= 4; i++) {
					x = Global.getX((i * 90) + 45, cirs[2]);
					y = Global.getY((i * 90) + 45, cirs[2]);
					canvas.drawLine(x, y, Global.radx, Global.rady, paint);
				}//for loop

				paint.setColor(Color.DKGRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);

				// With harmonic 16 the step is 16/4 = 4. So i = 0, 4, ..., 356, and each group of
				// four positions gets an inner line at i, major ticks at i+1 and i+3, and a minor
				// tick at i+2.
				for (i = 0; i <= 360 - harmonic / 4; i += harmonic / 4) {
					// SCALE 0 - major
					Global.Canvas_Draw_Line(canvas, paint, i + 1, scl[3], i + 1, scl[3] - scale[0]);
					Global.Canvas_Draw_Line(canvas, paint, i + 3, scl[3], i + 3, scl[3] - scale[0]);
					// SCALE 1 - minor
					Global.Canvas_Draw_Line(canvas, paint, i + 2, scl[3], i + 2, scl[3] - scale[1]);
					// SCALE 3 - inner line
					Global.Canvas_Draw_Line(canvas, paint, i, scl[3], i, scl[3] - scale[3]);
				}//for loop

				//outer dial
				paint.setColor(Color.rgb(47, 119, 62));
				paint.setStrokeWidth(20);
				paint.setStyle(Paint.Style.STROKE);
				// drawArc measures start angles clockwise from the positive x axis, and
				// useCenter=false draws only the stroked band. These are 16-degree segments every
				// 32 degrees, except the 8-degree one at 86.
				canvas.drawArc(rectF, 286.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 318.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 350.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 22.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 54.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 86.0f, 8.0f, false, paint);
				canvas.drawArc(rectF, 110.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 142.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 174.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 206.0f, 16.0f, false, paint);
				canvas.drawArc(rectF, 238.0f, 16.0f, false, paint);

				// main scale lines
				paint.setStrokeWidth(2);
				canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3], paint);
				canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20, paint);

				paint.setColor(Color.DKGRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);

				// j runs 16, 32, ..., 176 while the label i+1 runs 1 to 11. The test i < 9
				// separates the one-digit labels 1 to 9, which use offset 1.25, from 10 and 11,
				// which use 2.0.
				for (i = 0, j = 16; j <= 180; i++, j += 16) {
					Global.Canvas_Draw_Line(canvas, paint, j, scl[3], j, scl[3] - scale[3] - 40);

					// numbers 1, 2, ... inside the main circle
					if (i < 9) Global.PlotRotationFont(canvas, paint, 28, j, 1.25f, scl[3] - scale[3] - 15 - 50f, String.valueOf(i + 1));
					else Global.PlotRotationFont(canvas, paint, 28, j, 2.0f, scl[3] - scale[3] - 15 - 50f, String.valueOf(i + 1));
				}//for loop

				// This mirrors the loop above on the other half: j = 344, 328, ..., 184 (stopping
				// above 180) gets the same labels 1 to 11, counting from the top down each side.
				for (i = 0, j = 344; j > 180; i++, j -= 16) {
					Global.Canvas_Draw_Line(canvas, paint, j, scl[3], j, scl[3] - scale[3] - 40);
					if (i < 9) Global.PlotRotationFont(canvas, paint, 28, j, 1.25f, scl[3] - scale[3] - 15 - 50f, String.valueOf(i + 1));
					else Global.PlotRotationFont(canvas, paint, 28, j, 2.0f, scl[3] - scale[3] - 15 - 50f, String.valueOf(i + 1));
				}//for loop

				/*  RADIAL LINES  */
				paint.setColor(Color.rgb(47, 119, 62));
				paint.setStrokeWidth(2);
				// Draws the spokes at 0, 90, 180 and 270 last, in green, so they lie over the
				// ticks and labels already drawn.
				for (i = 0; i < 4; i++) {
					x = Global.getX(i * 90, cirs[2]);
					y = Global.getY(i * 90, cirs[2]);
					canvas.drawLine(x, y, Global.radx, Global.rady, paint);
				}//for loop

				break;

			case 8:

				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(Global.radx, Global.rady, cirs[3] + 10f, paint);

				/*  RADIAL LINES1  */
				paint.setColor(Color.LTGRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				for (i = 1; i <= 4; i++) {
					x = Global.getX((i * 90) + 45, cirs[2]);
					y = Global.getY((i * 90) + 45, cirs[2]);
					canvas.drawLine(x, y, Global.radx, Global.rady, paint);
				}//for loop

				paint.setColor(Color.DKGRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(28);

				// Draws pairs of long marks 8 degrees either side of 180 and of 0. The pair at 352
				// and 8 starts 95 units further in, so it begins below the top start marker's
				// area.
				Global.Canvas_Draw_Line(canvas, paint, 172.0, cirs[2], 172.0, cirs[2] - 140f + 10f);
				Global.Canvas_Draw_Line(canvas, paint, 188.0, cirs[2], 188.0, cirs[2] - 140f + 10f);

				Global.Canvas_Draw_Line(canvas, paint, 352.0, cirs[2] - 95, 352.0, cirs[2] - 140f + 10f);
				Global.Canvas_Draw_Line(canvas, paint, 8.0, cirs[2] - 95, 8.0, cirs[2] - 140f + 10f);

				paint.setColor(Color.DKGRAY);
				// With harmonic 8 the step is 8/2 = 4, so i = 0, 4, ..., 356. On top of the
				// four-tick group, i % 8 == 0 adds a scale[5] tick (0, 8, 16 ...) and i % 40 == 0
				// adds a longer scale[7] tick (0, 40, 80 ...).
				for (i = 0; i <= 360 - harmonic / 2; i += harmonic / 2) {

					// SCALE 0 - major
					Global.Canvas_Draw_Line(canvas, paint, i + 1, scl[3], i + 1, scl[3] - scale[0]);
					Global.Canvas_Draw_Line(canvas, paint, i + 3, scl[3], i + 3, scl[3] - scale[0]);

					// SCALE 1 - minor
					Global.Canvas_Draw_Line(canvas, paint, i + 2, scl[3], i + 2, scl[3] - scale[1]);

					// SCALE 3 - inner line
					Global.Canvas_Draw_Line(canvas, paint, i, scl[3], i, scl[3] - scale[3]);

					// SCALE 5 every 8 degrees
					if ((i % 8) == 0)
						Global.Canvas_Draw_Line(canvas, paint, i, scl[3], i, scl[3] - scale[5]);

					// SCALE 7 every 40 degrees
					if ((i % 40) == 0)
						Global.Canvas_Draw_Line(canvas, paint, i, scl[3], i, scl[3] - scale[7]);

				}//for loop

				// The second tick ring sits just outside cirs[3], the grey circle drawn at the
				// start of this case. Only every eighth and every fortieth position is marked
				// there.
				radius = cirs[3] + 10f;
				for (i = 0; i <= 360 - harmonic / 2; i += harmonic / 2) {
					// SCALE 0 - major - at Centre Outer Circle
					if ((i % 8) == 0)
						Global.Canvas_Draw_Line(canvas, paint, i, radius, i, radius - scale[0]);

					// SCALE 1 - minor
					if ((i % 40) == 0)
						Global.Canvas_Draw_Line(canvas, paint, i, radius + 10f, i, radius + 10f - scale[1] - 12f);
				}//for loop

				// outer ring segments
				paint.setColor(Color.rgb(120, 134, 203));
				paint.setStrokeWidth(16);
				paint.setStyle(Paint.Style.STROKE);

				for (int jk = 1; jk <= 22; jk++) {
					// jk = 1 gives 278 and jk = 6 gives 358. jk = 7 gives 374 % 360 = 14. The
					// modulo keeps starts in 0 to 359, giving 22 arcs of 8 degrees spaced every 16
					// degrees around the ring.
					int start = ((jk * 16) + 262) % 360;
					canvas.drawArc(rectF, start, 8.0f, false, paint);
				}

				// main scale lines
				paint.setStrokeWidth(2);
				canvas.drawCircle(Global.radx, Global.rady, scl[3] - 2f - scale[3], paint);
				canvas.drawCircle(Global.radx, Global.rady, scl[3] - 2f - scale[3] - 16f, paint);

				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.rgb(80, 75, 164));
				paint.setColor(Global.COLOR_DKBLUE);

				// At i = 40, 80, 120 and 160, the outer label is i/8 = 5, 10, 15, 20 and the
				// inner-ring label is 45 - i/8 = 40, 35, 30, 25. Only 5 is one digit, so only 5
				// gets the 1.25 offset.
				for (i = 40; i <= 180; i += 40) {

					i1 = i / 8;
					if (i1 < 10) Global.PlotRotationFont(canvas, paint, 28, i, 1.25f, scl[3] - scale[3] - 70, String.valueOf(i1));
					else Global.PlotRotationFont(canvas, paint, 28, i, 2.25f, scl[3] - scale[3] - 70, String.valueOf(i1));

					i2 = 45 - i / 8;
					Global.PlotRotationFont(canvas, paint, 28, i, 2.25f, radius - scale[3] - 20f, String.valueOf(i2));
				}

				// This is the mirror half: i = 320, 280, 240, 200 gives i1 = 40, 35, 30, 25. The
				// outer label is 45 - i1 = 5, 10, 15, 20 and the inner label is i1. Only i == 320
				// yields the one-digit 5, hence the narrow offset.
				for (i = 320, j = 200; i >= j; i -= 40) {

					i1 = i / 8;
					if (i == 320) Global.PlotRotationFont(canvas, paint, 28, i, 1.25f, scl[3] - scale[3] - 70, String.valueOf(45 - i1));
					else Global.PlotRotationFont(canvas, paint, 28, i, 2.25f, scl[3] - scale[3] - 70, String.valueOf(45 - i1));

					Global.PlotRotationFont(canvas, paint, 28, i, 2.25f, radius - scale[3] - 20f, String.valueOf(i1));
				}

				paint.setColor(Color.rgb(170, 170, 170));
				paint.setColor(Color.DKGRAY);
				paint.setTextSize(24);

				// i = 8, 16, ..., 168 gives i1 = 1 to 21. Multiples of 5 are skipped because the
				// larger labels above already print them.
				for (i = 8, j = 175; i <= j; i += 8) {

					i1 = i / 8;
					if ((i1 % 5) != 0) {
						if (i1 < 10) Global.PlotRotationFont(canvas, paint, 24, i, 1f, scl[3] - scale[3] - 45, String.valueOf(i1));
						else Global.PlotRotationFont(canvas, paint, 24, i, 2.25f, scl[3] - scale[3] - 45, String.valueOf(i1));
					}
				}

				// i = 352 down to 192 gives i1 = 44 to 24, shown as i2 = 45 - i1 = 1 to 21, so
				// both halves count 1, 2, 3 ... from the top.
				for (i = 352, j = 185; i >= j; i -= 8) {

					i1 = i / 8;
					if ((i1 % 5) != 0) {
						i2 = 45 - (i / 8);
						if (i2 < 10) Global.PlotRotationFont(canvas, paint, 24, i, 1f, scl[3] - scale[3] - 45, String.valueOf(i2));
						else Global.PlotRotationFont(canvas, paint, 24, i, 2.25f, scl[3] - scale[3] - 45, String.valueOf(i2));
					}
				}

				// On the inner ring the numbering runs the other way: i = 8 to 176 prints 45 - i/8
				// = 44 down to 23, again skipping positions where i/8 is a multiple of 5.
				for (i = 8, j = 180; i < j; i += 8) {
					i1 = i / 8;
					if ((i1 % 5) != 0) Global.PlotRotationFont(canvas, paint, 24, i, 2.25f, 5 + (radius - scale[3]), String.valueOf(45 - i / 8));
				}

				// i = 352 down to 184 prints i/8 = 44 down to 23 on the inner ring, mirroring the
				// loop above.
				for (i = 352, j = 180; i > j; i -= 8) {
					i1 = i / 8;
					if ((i1 % 5) != 0)
						Global.PlotRotationFont(canvas, paint, 24, i, 2.25f, 5 + (radius - scale[3]), String.valueOf(i / 8));
				}

				paint.setColor(Color.rgb(80, 75, 164));
				Global.PlotRotationFont(canvas, paint, 25, 180, 4.0f, scl[3] - scale[3] - 60, "22^30");

				paint.setColor(Color.BLUE);
				paint.setStrokeWidth(2);
				// A float counter gives 0, 90, 180 and 270 for the four blue spokes.
				for (float r1 = 0; r1 < 4; r1++) {
					x = Global.getX(r1 * 90, cirs[2]);
					y = Global.getY(r1 * 90, cirs[2]);
					canvas.drawLine(x, y, Global.radx, Global.rady, paint);
				}

				/////////////////////////////// START POINT MARKER ///////////////////////////////
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				// The start marker is a white disc drawn first, so it hides the ticks under it. A
				// blue ring of the same radius 24 and the "45" label are then drawn on top at
				// position 0.
				x = Global.getX(0, scl[3] - scale[3] - 135);
				y = Global.getY(0, scl[3] - scale[3] - 135);
				canvas.drawCircle(x, y, 24, paint);

				paint.setColor(Color.BLUE);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);
				Global.Canvas_Draw_Circle(canvas, paint, 0, scl[3] - scale[3] - 135, 24);

				paint.setColor(Global.COLOR_DKBLUE);
				paint.setTextSize(28);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				Global.PlotRotationFont(canvas, paint, 30, 0f, 2.65f, scl[3] - scale[3] - 145, "45");

				paint.setColor(Color.rgb(47, 119, 62));
				paint.setTextSize(64);
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL);
				// The glyph is drawn through Global.Canvas_Draw_Text at position 180, with radius
				// taken from starpos[5] and the offset -ajx[7]. The harmonic-4 layout draws it the
				// same way.
				Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 140f - 20f, -ajx[7], 0f);
				break;

			case 4:

				/////////////////////////////// FIXED CIRCLES ///////////////////////////////
				paint.setColor(Color.DKGRAY);
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(Global.radx, Global.rady, cirs[3], paint);

				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(2);
				for (i = 1; i <= 4; i++) {

					if (i == 4) {

						// MID HARMONIC LINES
						Global.Canvas_Draw_Line(canvas, paint, (i * 90) - 4, cirs[2], (i * 90) - 4, cirs[2] - 60);
						Global.Canvas_Draw_Line(canvas, paint, (i * 90) - 4, cirs[2] - 90, (i * 90) - 4, cirs[2] - 140f);
						Global.Canvas_Draw_Line(canvas, paint, (i * 90) + 4, cirs[2], (i * 90) + 4, cirs[2] - 60);
						Global.Canvas_Draw_Line(canvas, paint, (i * 90) + 4, cirs[2] - 90, (i * 90) + 4, cirs[2] - 140f);
					} else {

						Global.Canvas_Draw_Line(canvas, paint, (i * 90) - 4, cirs[2], (i * 90) - 4, cirs[2] - 140f);
						Global.Canvas_Draw_Line(canvas, paint, (i * 90) + 4, cirs[2], (i * 90) + 4, cirs[2] - 140f);
					}
				}

				paint.setStrokeWidth(3);
				paint.setColor(Color.DKGRAY);
				// The step here is the harmonic itself, 4, so i = 0, 4, ..., 356. Each pass draws
				// the major, minor and inner ticks 2 units longer than the base scale values.
				for (i = 0; i <= 360 - harmonic; i += harmonic) {

					// SCALE 0 - major
					Global.Canvas_Draw_Line(canvas, paint, i + 1, scl[3], i + 1, scl[3] - scale[0] - 2);
					Global.Canvas_Draw_Line(canvas, paint, i + 3, scl[3], i + 3, scl[3] - scale[0] - 2);

					if ((i % 2) == 0) {
						// SCALE 1 - minor
						Global.Canvas_Draw_Line(canvas, paint, i + 2, scl[3], i + 2, scl[3] - scale[1] - 2);
					}

					// SCALE 2 - inner line
					Global.Canvas_Draw_Line(canvas, paint, i, scl[3], i, scl[3] - scale[2] - 2);

					// SCALE 5 - major
					if ((i % 20) == 0) {
						// Long ticks go every 20 positions, leaving out 0 and 180, where other
						// marks are drawn later. The second line is a short segment centred near
						// scl[3] - 140.
						if (i != 180 && i != 0)
							Global.Canvas_Draw_Line(canvas, paint, i, scl[3], i, scl[3] - scale[5] - 15 - 5);

						if (i != 180 && i != 0)
							Global.Canvas_Draw_Line(canvas, paint, i, scl[3] - 140f + 15f + 15f, i, scl[3] - 140f - 15f);
					}

				}//for loop

				paint.setStrokeWidth(2);
				paint.setColor(Color.DKGRAY);
				// Draws the same short segments at 20-unit spacing again, now at stroke width 2,
				// over the width-3 ones drawn in the loop above.
				for (i = 0; i <= 360 - harmonic; i += harmonic) {

					if ((i % 20) == 0) {
						if (i != 180 && i != 0)
							Global.Canvas_Draw_Line(canvas, paint, i, scl[3] - 140f + 15f + 15f, i, scl[3] - 140f - 15f);
					}

				}//for loop


				/////////////////////////////// OUTER ARCS ///////////////////////////////
				paint.setColor(Color.rgb(250, 64, 129));
				paint.setStrokeWidth(22);
				paint.setStyle(Paint.Style.STROKE);
				// Eight 20-degree arcs spaced every 40 degrees, with none starting at 70, 90 or
				// 270, which leaves those spans of the ring open.
				canvas.drawArc(rectF, 290.0f, 20.0f, false, paint);
				canvas.drawArc(rectF, 330.0f, 20.0f, false, paint);
				canvas.drawArc(rectF, 10.0f, 20.0f, false, paint);
				canvas.drawArc(rectF, 50.0f, 20.0f, false, paint);
				canvas.drawArc(rectF, 110.0f, 20.0f, false, paint);
				canvas.drawArc(rectF, 150.0f, 20.0f, false, paint);
				canvas.drawArc(rectF, 190.0f, 20.0f, false, paint);
				canvas.drawArc(rectF, 230.0f, 20.0f, false, paint);

				/////////////////////////////// NUMBERS LINES ///////////////////////////////
				// main scale lines
				paint.setStrokeWidth(3);
				canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3], paint);
				canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20, paint);

				paint.setColor(Color.DKGRAY);
				paint.setTextSize(28);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				// j = 20, 40, ..., 160 gives the outer label j/4 = 5 to 40 and the inner label 90
				// - j/4 = 85 to 50. Only 5 is one digit and gets offset 1.
				for (j = 20; j < 180; j += 20) {

					i1 = j / 4;
					if (i1 < 10) Global.PlotRotationFont(canvas, paint, 28, j, 1, scl[3] - scale[3] - 17 - 47f, String.valueOf(i1));
					else Global.PlotRotationFont(canvas, paint, 28, j, 2.25f, scl[3] - scale[3] - 17 - 47f, String.valueOf(i1));

					i2 = 90 - i1;
					Global.PlotRotationFont(canvas, paint, 28, j, 2.5f, scl[3] - scale[3] - 17 - 125f, String.valueOf(i2));
				}

				// The mirror half: j = 340 down to 200 gives i1 = 85 to 50. The outer label is 90
				// - i1 = 5 to 40 and the inner label is i1; only j == 340 yields the one-digit 5.
				for (j = 340; j >= 200; j -= 20) {

					i1 = j / 4;
					if (j == 340) Global.PlotRotationFont(canvas, paint, 28, j, 1, scl[3] - scale[3] - 17 - 47f, String.valueOf(90 - i1));
					else Global.PlotRotationFont(canvas, paint, 28, j, 2.25f, scl[3] - scale[3] - 17 - 47f, String.valueOf(90 - i1));

					Global.PlotRotationFont(canvas, paint, 28, j, 2.5f, scl[3] - scale[3] - 17 - 125f, String.valueOf(i1));
				}

				// j = 4 to 176 gives small labels i1 = 1 to 44 outside and 90 - i1 = 89 to 46
				// inside, with a short separator line. Positions where i1 is a multiple of 5 are
				// skipped because they carry the large labels.
				for (j = 4; j < 180; j += 4) {

					i1 = j / 4;

					if ((i1 % 5) != 0) {

						if (i1 < 10) Global.PlotRotationFont(canvas, paint, 20, j, 0.75f, scl[3] - scale[3] - 17 - 24, String.valueOf(i1));
						else Global.PlotRotationFont(canvas, paint, 20, j, 1.25f, scl[3] - scale[3] - 17 - 24, String.valueOf(i1));

						Global.PlotRotationFont(canvas, paint, 20, j, 1.5f, scl[3] - scale[3] - 17 - 70f, String.valueOf(90 - i1));

						Global.Canvas_Draw_Line(canvas, paint, j, scl[3] - scale[3] - 17 - 72, j, scl[3] - scale[3] - 17 - 83);
					}
				}

				// j = 356 down to 184 gives i1 = 89 to 46. The outer label is 90 - i1 = 1 to 44
				// and the inner label is i1, so the numbering mirrors the loop above.
				for (j = 356; j > 180; j -= 4) {

					i1 = j / 4;
					if ((i1 % 5) != 0) {

						i2 = 90 - i1;
						if (i2 < 10) Global.PlotRotationFont(canvas, paint, 20, j, 0.75f, scl[3] - scale[3] - 17 - 24, String.valueOf(i2));
						else Global.PlotRotationFont(canvas, paint, 20, j, 1.25f, scl[3] - scale[3] - 17 - 24, String.valueOf(i2));

						Global.PlotRotationFont(canvas, paint, 20, j, 1.5f, scl[3] - scale[3] - 17 - 70f, String.valueOf(i1));

						Global.Canvas_Draw_Line(canvas, paint, j, scl[3] - scale[3] - 17 - 72, j, scl[3] - scale[3] - 17 - 83);

					}
				}


				/*  RADIAL LINES  */
				paint.setColor(Color.RED);
				paint.setStrokeWidth(2);
				x = Global.getX(0, cirs[2]);
				y = Global.getY(0, cirs[2]);
				canvas.drawLine(x, y, Global.radx, Global.rady, paint);

				Global.Canvas_Draw_Line(canvas, paint, 90, cirs[2], 90, cirs[2] - 140f);
				Global.Canvas_Draw_Line(canvas, paint, 270, cirs[2], 270, cirs[2] - 140f);

				// This red line runs from a fixed radius of 165 at position 180 to the centre. The
				// next call adds a segment from cirs[2] down to the fixed radius 260.
				x = Global.getX(180.0, 165.0);
				y = Global.getY(180.0, 165.0);
				canvas.drawLine(x, y, Global.radx, Global.rady, paint);

				Global.Canvas_Draw_Line(canvas, paint, 180, cirs[2], 180, 260f);

				// Draws a white disc and then a dark ring at the same point, so the "45" label
				// sits on a blank background over the lines beneath.
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				x = Global.getX(180, cirs[1]);
				y = Global.getY(180, cirs[3] - 30f);
				canvas.drawCircle(x, y, 22, paint);

				paint.setColor(Color.DKGRAY);
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.STROKE);
				x = Global.getX(180, cirs[1]);
				y = Global.getY(180, cirs[3] - 30f);
				canvas.drawCircle(x, y, 22, paint);

				paint.setColor(Color.DKGRAY);
				paint.setTextSize(28);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				Global.PlotRotationFont(canvas, paint, 28, 180, 2.25f, cirs[3] - 40f, "45");

				/////////////////////////////// START POINT MARKER ///////////////////////////////
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);

				// Start marker for this layout: it is the same as the harmonic-8 marker, but red
				// and labelled "90".
				x = Global.getX(0, scl[3] - scale[3] - 135);
				y = Global.getY(0, scl[3] - scale[3] - 135);
				canvas.drawCircle(x, y, 24, paint);

				paint.setColor(Color.RED);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);
				Global.Canvas_Draw_Circle(canvas, paint, 0, scl[3] - scale[3] - 135, 24);

				paint.setColor(Global.COLOR_DKRED);
				paint.setTextSize(28);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				Global.PlotRotationFont(canvas, paint, 30, 0f, 2.65f, scl[3] - scale[3] - 145, "90");

				/////////////////////////////// MIDDLE POINTS ///////////////////////////////
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.FILL);
				x = Global.getX(90, cirs[3] - 15f);
				y = Global.getY(90, cirs[3] - 15f);
				canvas.drawCircle(x, y, 10, paint);

				x = Global.getX(270, cirs[3] - 15f);
				y = Global.getY(270, cirs[3] - 15f);
				canvas.drawCircle(x, y, 10, paint);

				paint.setColor(Color.RED);
				for (i = 1; i <= 2; i++) {
					// Draws two red spokes at 120 and 240 from radius cirs[3] + 140 - 197 to the
					// centre.
					x = Global.getX(120 * i, (cirs[3] + 140f) - 180 - 17);
					y = Global.getY(120 * i, (cirs[3] + 140f) - 180 - 17);
					canvas.drawLine(x, y, Global.radx, Global.rady, paint);
				}//for loop

				paint.setColor(Color.DKGRAY);
				paint.setStrokeWidth(2);
				// Positions 135, 225, 315 and 405 each get a short tick just inside cirs[2] and a
				// small circle of radius 8 below it.
				for (i = 1; i <= 4; i++) {
					Global.Canvas_Draw_Line(canvas, paint, (i * 90) + 45, cirs[2], (i * 90) + 45, cirs[2] - 10);
					Global.Canvas_Draw_Circle(canvas, paint, (i * 90) + 45, cirs[2] - 15, 8);
				}

				paint.setColor(Color.rgb(47, 119, 62));
				paint.setTextSize(64);
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL);
				Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 140f - 20f, -ajx[7], 0f);

				paint.setColor(Color.DKGRAY);
				paint.setTextSize(48);
				Global.Canvas_Draw_Text(canvas, paint, "#", 90, starpos[5] + 140f - 20f, -5, 13);
				Global.Canvas_Draw_Text(canvas, paint, "&", 270, starpos[5] + 140f - 20f, -40, 13);

				paint.setColor(Color.GRAY);
				// Large rotated labels at 60, 180 and 300, all at radius 200 with text size 150.
				// Each reads the first entry of a different ZodiacFont row.
				Global.PlotRotationFont(canvas, paint, 150, 60, 27.0f, 200, ZodiacFont[0][0]);
				Global.PlotRotationFont(canvas, paint, 150, 300, 27.0f, 200, ZodiacFont[2][0]);
				Global.PlotRotationFont(canvas, paint, 150, 180, 27.0f, 200, ZodiacFont[1][0]);
				break;

			default:
				break;
		}//switch statement

		// The code from here runs for every harmonic value, including unsupported ones: a grey
		// circle of radius 25 around the centre and a bold red glyph at position 0.
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(28);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(3);
		canvas.drawCircle(Global.radx, Global.rady, 25, paint);

		paint.setTypeface(astromono2);
		paint.setColor(Color.RED);
		paint.setTextSize(96);
		paint.setStrokeWidth(2);
		// Fake bold is switched on and never cleared here, so the caller's paint keeps it after
		// this method returns.
		paint.setFakeBoldText(true);
		paint.setStyle(Paint.Style.FILL);
		Global.Canvas_Draw_Text(canvas, paint, "$", 0, (starpos[6] - 15f) + 140f, -ajx[6], 5f);

		// LAST RESET
		scl[3] = scl_3;

	}//PlotDialHarmonic

/*
 * Builds the harmonic dial view for up to four charts, with positions held as whole arc-seconds
 * (1296000 per circle) and shown in degrees after dividing by 3600. getSumpusHarmonic and
 * getSumpusHarmonicHalf project star and midpoint values into the current harmonic. They then sort
 * and spread them through setStarPosition and setMidpointPosition so labels keep a minimum gap,
 * writing results back by original index. PlotLeg and animateArm draw the two pointer legs and the
 * orb sectors and set the leg angles from the dial text. getMidpointAll and getMidpointAllAB
 * collect midpoint lines into the shared arrMP and arrSortMP lists and return them sorted as one
 * text block.
 */
    /**
     * Replaced with a fresh Global.imgw by Global.imgh bitmap on every PlotLeg call; the ImageView
     * that shows it holds the only other reference.
     */

    /**
     * Radii of the dial rings; PlotLeg uses cirs[2] for the leg length and the orb arc radius.
     */

    /**
     * Set by animateArm to the dial angle minus and plus the leg spread, in degrees.
     */

    /**
     * Filled by the getMidpointFac* calls and read back by index together with arrSortMP, so both
     * lists must grow in step and end the same length.
     */

    /**
     * One hide-MC flag per chart; setStarPosition copies the last computed chart's flag into slots
     * 2 and 3.
     */

    /**
     * Divisor of the circle for harmonic projection; 4, 8 and 16 also get orb sectors in PlotLeg
     * and a leg spread of harmonic degrees per step.
     */

    /**
     * Highest midpoint index, so the midpoint tables hold arrC + 1 = 232 rows.
     */

    /**
     * 0 hides the legs; 1 places both legs on the dial angle; 2 or more spreads them apart in
     * animateArm.
     */

    /**
     * Indexed [star or midpoint][chart]; values are arc-seconds in the range 0 to 1295999.
     */

    /**
     * Degree copies of the matching int tables, each value being the arc-seconds divided by 3600.
     */

    /**
     * Places text on the circle of the given radius around (Global.radx, Global.rady); line_thick
     * is the text size and linewidth is the angle in degrees. The canvas is rotated 90 - linewidth
     * about the anchor so the text runs along the radius, and save/restore keeps that rotation off
     * later drawing.
     */
    private void PlotRotationFont2(Canvas canvas, Paint paint, int line_thick, float linewidth, float angle_shift, float radius,
                                   String str) {
        paint.setTextSize(line_thick);
        canvas.save();
        PointF point1 = Global.PointOnCircle(radius, 270 - linewidth - angle_shift, new PointF(Global.radx, Global.rady));
        canvas.rotate(-linewidth + 90, point1.x, point1.y);
        canvas.drawText(str, point1.x, point1.y, paint);
        canvas.restore();
    }

    /**
     * Same placement as PlotRotationFont2 but rotated 270 - linewidth, so the text points the
     * opposite way along the same radius.
     */
    private void PlotRotationFont3(Canvas canvas, Paint paint, int line_thick, float linewidth, float angle_shift, float radius,
                                  String str) {
        paint.setTextSize(line_thick);
        canvas.save();
        PointF point1 = Global.PointOnCircle(radius, 270 - linewidth - angle_shift, new PointF(Global.radx, Global.rady));
        canvas.rotate(-linewidth + 270, point1.x, point1.y);
        canvas.drawText(str, point1.x, point1.y, paint);
        canvas.restore();
    }

    /**
     * Draws a fresh overlay of a small centre circle, two opposite legs of length cirs[2], and
     * shaded orb sectors for harmonics 4, 8 and 16.
     */
    private void PlotLeg(ImageView imgBox) {
        if (blankBitmap != null) {
            blankBitmap = null;
        }
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        imgBox.setMaxHeight(imgBox.getWidth());

        Canvas canvas = new Canvas(blankBitmap);
        final Paint paint = new Paint();
        if (harmonic == 4) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.RED);
        }
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle((float) Global.radx, (float) Global.rady, 25, paint);
        // Plot Leg
        canvas.drawLine((float) Global.getX(0, cirs[2]), (float) Global.getY(0, cirs[2]), (float) Global.radx, (float) Global.rady, paint);
        canvas.drawLine((float) Global.getX(180, cirs[2]), (float) Global.getY(180, cirs[2]), (float) Global.radx, (float) Global.rady, paint);

        // Canvas arcs start at 3 o'clock and run clockwise; with harmonic 8 the first arc starts
        // at 82 and sweeps 16, covering 82 to 98 and so giving plus or minus harmonic degrees
        // around each leg.
        if (harmonic == 4 || harmonic == 8 || harmonic == 16) {
            RectF oval = new RectF();
            oval.set((float) Global.radx - cirs[2] - 7, (float) Global.rady - cirs[2] - 7,
                    (float) Global.radx + cirs[2] + 7, (float) Global.rady + cirs[2] + 7);
            // A 240 px stroke centred on radius cirs[2] + 7 turns the arc into a band from 113 px
            // inside to 127 px outside that radius; the boundary lines below use the same span.
            paint.setStrokeWidth(240);
            paint.setColor(Color.argb(30, 47, 119, 62));
            canvas.drawArc(oval, 90 - harmonic, harmonic * 2, false, paint);
            canvas.drawArc(oval, 270 - harmonic, harmonic * 2, false, paint);

            paint.setColor(Color.argb(120, 47, 119, 62));
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL);
            // Runs for i = 0 and i = 1, drawing the two edge lines of the sector at 0 and at 180
            // degrees.
            for (float i = 0; i <= 1; i++) {
                Global.Canvas_Draw_Line(canvas, paint, 0 + i*180 - harmonic, cirs[2] + 7 + 120, 0 + i*180 - harmonic, cirs[2] + 7 - 120);
                Global.Canvas_Draw_Line(canvas, paint, 0 + i*180 + harmonic, cirs[2] + 7 + 120, 0 + i*180 + harmonic, cirs[2] + 7 - 120);
            }
        }

        imgBox.setImageBitmap(blankBitmap);
    }

    /**
     * Refreshes both leg overlays and works out the leg angles from the dial angle text, or hides
     * the legs when chkLeg is 0.
     */
    private void animateArm() {
        if (chkLeg > 0) {
            PlotLeg(imgStarChart[4]);
            PlotLeg(imgStarChart[5]);
            // Double.valueOf throws NumberFormatException if tvAngDial holds non-numeric text.
            double getPh1MC = 360 - Double.valueOf(tvAngDial.getText().toString());

            // Example: dial 30, harmonic 8, chkLeg 2 gives getPh1MC 330, leg1 322 and leg2 338;
            // chkLeg 1 puts both legs on 330. Other harmonics always spread by 10.
            if (harmonic == 4 || harmonic == 8 || harmonic == 16) {
                leg1LastAngle = getPh1MC - (chkLeg - 1) * harmonic;
                leg2LastAngle = getPh1MC + (chkLeg - 1) * harmonic;
            } else {
                leg1LastAngle = getPh1MC - 5*2;
                leg2LastAngle = getPh1MC + 5*2;
            }

            if (chkLeg == 1) {
                lyLeg_1.setVisibility(View.VISIBLE);
                lyLeg_2.setVisibility(View.INVISIBLE);
                tvLeg.setText("1");
            } else {
                lyLeg_1.setVisibility(View.VISIBLE);
                lyLeg_2.setVisibility(View.VISIBLE);
                tvLeg.setText("2");
            }

            animateLeg1(getPh1MC, leg1LastAngle, 0);
            animateLeg2(getPh1MC, leg2LastAngle, 0);

            tvLeg.setBackgroundColor(Color.rgb(175, 202, 232));

            if (harmonic > 1) tvAngArm.setVisibility(View.VISIBLE);

        } else {
            lyLeg_1.setVisibility(View.INVISIBLE);
            lyLeg_2.setVisibility(View.INVISIBLE);
            tvLeg.setText("Arm");
            tvLeg.setBackgroundColor(Color.argb(230,200,200,200));
            tvAngArm.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Projects stars 0 to 23 and the solar arc into the harmonic, then spaces the first activeStar
     * + 1 of them for display. Example for harmonic 8: 360000 (100 degrees) % 162000 = 36000,
     * times 8 = 288000, which is 80 degrees.
     */
    private void getSumpusHarmonic(int chart, int harmonic) { // chart radix = 0
        for (int star = 0; star <= 23; star++) {
            sumpusHarmonic[star][chart] = sumpusStar[star][chart] % (1296000/harmonic) * harmonic;
            sumpusOngsaHarmo[star][chart] = sumpusHarmonic[star][chart]/3600d;
        }
        // Applies the same projection to spSolarArc. spOngsaPointHarmo, which getAxisSingle reads,
        // is not set here.
        spSolarHarmo = spSolarArc % (1296000/harmonic) * harmonic;
        spOngsaSolarHarmo = spSolarHarmo/3600d;

        // Calculate position
        int sumpusStarSorted[][] = new int[activeStar + 1][2];
        // Each sorted row is {spaced value, original index}, so row [1] is used to write the
        // spaced value back under that star's own index.
        sumpusStarSorted = setStarPosition(sumpusHarmonic, chart);
        for (int sym = 0; sym <= activeStar; sym++) {
            sumpusPosition[sumpusStarSorted[sym][1]][chart] = sumpusStarSorted[sym][0];
            sumpusOngsaPosition[sumpusStarSorted[sym][1]][chart] = sumpusPosition[sumpusStarSorted[sym][1]][chart]/3600d;
        }
    }

    /**
     * Midpoint version of getSumpusHarmonic over rows 0 to arrC. It must run after setStarPosition
     * for the same chart, because setMidpointPosition reads the chkHideMC flag set there.
     */
    private void getSumpusHarmonicHalf(int chart, int harmonic) { // chart 0 radix, chart 1 transit
        for (int arr = 0; arr <= arrC; arr++) {
            // Taking the remainder before multiplying keeps the result below 1296000, so the
            // product stays within int range.
            sumpusHarmonicHalf[arr][chart] = sumpusHalfSum[arr][chart] % (1296000/harmonic) * harmonic;
            sumpusOngsaHarmoHalf[arr][chart] = sumpusHarmonicHalf[arr][chart]/3600d;
        }

        // Calculate position
        int sumpusMPSorted[][] = new int[arrC + 1][2];
        sumpusMPSorted = setMidpointPosition(sumpusHarmonicHalf, chart);

        for (int sum = 0; sum <= arrC; sum++) {
            sumpusPositionHalf[sumpusMPSorted[sum][1]][chart] = sumpusMPSorted[sum][0];
            sumpusOngsaPositionHalf[sumpusMPSorted[sum][1]][chart] = sumpusPositionHalf[sumpusMPSorted[sum][1]][chart]/3600d;
        }
    }


    private int[][] setStarPosition(int[][] sumpusIn, int chart) {
        // When MC is not forced on, the hide flag is set if raw star 1 or 2 is within 33
        // arc-seconds of star 3. This reads sumpusStar, not sumpusIn.
        if (chkShowMC == 0) {
            // Detect Retro MC
            if (Math.abs(sumpusStar[1][chart] - sumpusStar[3][chart]) < 33 || Math.abs(sumpusStar[2][chart] - sumpusStar[3][chart]) < 33) {
                chkHideMC[chart] = 1;
            } else {
                chkHideMC[chart] = 0;
            }
        } else {
            chkHideMC[chart] = 0;
        }

        chkHideMC[2] = chkHideMC[chart];
        chkHideMC[3] = chkHideMC[chart];
        // Hide MC by default if MC is retro. Show MC if user select show mc.
        return Global.setStarPosition(sumpusIn, chart, activeStar, 14400, 7, chkHideMC[chart]);
    }

    /**
     * Sorts midpoint values ascending, keeping each original index. It then moves values so that
     * neighbours are at least 4140 apart, and pulls the top of the list back under the end of the
     * circle.
     */
    private int[][] setMidpointPosition(int[][] sumpusIn, int chart) {
        int j, mpPos[][];
        mpPos = new int[arrC + 1][2];
        int offset = 0;

        // With the hide flag set, spacing starts 41 rows later, so the lowest rows are left as
        // sorted.
        if (chkHideMC[chart] == 1) {
            offset = 41;
        }

        for (int i = 0; i <= arrC; i++) {
            mpPos[i][0] = sumpusIn[i][chart];
            mpPos[i][1] = i;
        }

        Arrays.sort(mpPos, new Comparator<int[]>() {
            public int compare(int[] o1, int[] o2) {
                return Integer.valueOf(o1[0]).compareTo(o2[0]);
            }
        });

        // Row offset + 1, not row offset, is the first spaced row; a value below 4140 there is set
        // to 2070.
        if (mpPos[offset + 1][0] < 4140) {
            mpPos[offset + 1][0] = 2070;
        }
        for (int i = (offset + 2); i <= arrC; i++) {
            // Integer division equals 1 only for values from harmonic to 2 * harmonic - 1, so such
            // rows are not moved.
            if ((mpPos[i][0])/harmonic != 1) {
                if ((mpPos[i][0] - mpPos[i - 1][0]) < 4140) {
                    mpPos[i][0] = mpPos[i - 1][0] + 4140;
                }

                // If the next row is now at or below this one, the next row is pushed 4140 past it
                // and this row drops back 2070. The previous row is then moved down if the gap
                // shrank.
                if (i >= 3 + offset && i <= arrC - 1 && mpPos[i][0] >= mpPos[i + 1][0]) {
                    // Push the next midpoint forward by the minimum spacing
                    mpPos[i + 1][0] = mpPos[i][0] + 4140;
                    // Move this midpoint back by half the minimum spacing
                    mpPos[i][0] = mpPos[i][0] - 2070;
                    if ((mpPos[i][0] - mpPos[i - 1][0]) < 4140) {
                        mpPos[i - 1][0] = mpPos[i][0] - 4140;
                    }
                }
            }
        }

        // Second pass to enforce the minimum spacing
        for (int i = (offset + 2); i <= arrC; i++) {
            // The backward moves in the first pass can reopen gaps below 4140, so each row is
            // pushed forward again from its now-final predecessor.
            if ((mpPos[i][0])/harmonic != 1) {
                if ((mpPos[i][0] - mpPos[i - 1][0]) < 4140) {
                    mpPos[i][0] = mpPos[i - 1][0] + 4140;
                }
            }
        }

        // Pull midpoints that run past the end of the circle back below it
        if (mpPos[arrC][0] >= 1293930 || mpPos[arrC][0] <= 12420) {
            // Triggers when the last value reaches 1293930 or is at most 12420. The last row is
            // pinned at 1293930, and up to 125 earlier rows are stacked down at 4140 steps until
            // one is already low enough.
            mpPos[arrC][0] = 1293930;
            for (int i = 1; i <= 125; i++) {
                j = (arrC - i);
                // Example: at i = 1 the row is capped at 1289790, and the first row already at or
                // below its cap ends the walk.
                if (mpPos[j][0] <= 1293930 - 4140 * i) {
                    break;
                } else {
                    mpPos[j][0] = 1293930 - 4140 * i;
                }
            }
        }

        return mpPos;
    }

    // Returns the star within 3.5 degrees of deg, 100 for the solar point, or 99 if none
    private int getAxisSingle(double deg, int chart) {
        int axis = 99;
        for (int i = 0; i <= activeStar; i++) {
            // Adding 360 before % 360 maps negative degrees into 0 to 360. The 356.5 to 363.5 band
            // below catches pairs across 0; for example, star at 359 and deg 1 gives 358 and
            // matches.
            double pos = Math.abs(((((sumpusOngsaPosition[i][chart]+360)%360) - deg)));
            if ( (pos >= -3.5 && pos <= 3.5) || (pos >= 356.5 && pos <= 363.5) ) {
                axis = i;
                break;
            }
        }
        if (axis == 99) {
            // The solar point is tested only when no star matched, so a star always wins over it.
            double pos = Math.abs(((((spOngsaPointHarmo+360)%360) - deg)));
            if ( (pos >= -3.5 && pos <= 3.5) || (pos >= 356.5 && pos <= 363.5) ) {
                axis = 100;
            }
        }

        return axis;
    }

    private int calMidpointStar(int starPos, int chart) {
        return Global.calMidpointStar(starPos, chart);
    }

    /**
     * Clears both shared lists and fills them with direct midpoints, adding mirrored ones when
     * checkAntiscia is ticked. It returns the display lines ordered by their sort keys, one per
     * line, or an empty string when nothing was added.
     */
    private String getMidpointAll(int chartDist, int symbol, int shift, int range, int chkChart, int chkDeg) {
        // get midpoint function
        arrMP.clear();
        arrSortMP.clear();
        getMidpointFac(chartDist, symbol, shift, range, chkChart, chkDeg, selectChart, 1);
        if (checkAntiscia.isChecked()) getMidpointFacMirror(chartDist, symbol, shift, range, chkChart, chkDeg, selectChart, 1);

        String arrMPSort[] = arrMP.toArray(new String[arrMP.size()]);
        String arrSortMPSort[] = arrSortMP.toArray(new String[arrSortMP.size()]);

        String[][] arrSortTwoDms = new String[arrSortMPSort.length][2];
        // Pairs each sort key with its display line by position; this depends on both lists having
        // been appended in step.
        for (int i = 0; i < arrSortMPSort.length; i++) {
            arrSortTwoDms[i][0] = arrSortMPSort[i];
            arrSortTwoDms[i][1] = arrMPSort[i];
        }

        // Sort by the sort key column
        Arrays.sort(arrSortTwoDms, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                // String.compareTo orders keys as text, so "10" sorts before "9" unless the keys
                // are built with fixed width.
                final String arrTime1 = entry1[0];
                final String arrTime2 = entry2[0];
                return arrTime1.compareTo(arrTime2);
            }
        });

        String strMP = "";
        for (int i = 0; i < arrMPSort.length; i++) {
            strMP += arrSortTwoDms[i][1] + '\n';
        }

        return strMP;
    }

    /**
     * With chkABC 0, AB midpoints and optional mirrored ones are gathered. Otherwise the ABC or AB
     * variant is chosen by the checkABC box and mirrors are never added. Sorting and joining work
     * as in getMidpointAll.
     */
    private String getMidpointAllAB(int chartDist, int symbol, int shift, int range, int chkChart, int chkABC, int chkDeg) {
        // get midpoint function
        arrMP.clear();
        arrSortMP.clear();
        if (chkABC == 0) {
            getMidpointFacAB(chartDist, symbol, shift, range, chkChart, chkDeg, selectChart, chkABC);
            if (checkAntiscia.isChecked()) getMidpointFacMirror(chartDist, symbol, shift, range, chkChart, chkDeg, selectChart, 1);
        } else {
            if (checkABC.isChecked()) {
                getMidpointFacABC(chartDist, symbol, shift, range, chkChart, chkDeg, selectChart, chkABC);
            } else {
                getMidpointFacAB(chartDist, symbol, shift, range, chkChart, chkDeg, selectChart, chkABC);
            }
        }

        String arrMPSort[] = arrMP.toArray(new String[arrMP.size()]);
        String arrSortMPSort[] = arrSortMP.toArray(new String[arrSortMP.size()]);

        String[][] arrSortTwoDms = new String[arrSortMPSort.length][2];
        for (int i = 0; i < arrSortMPSort.length; i++) {
            arrSortTwoDms[i][0] = arrSortMPSort[i];
            arrSortTwoDms[i][1] = arrMPSort[i];
        }

        // Sort by the sort key column
        Arrays.sort(arrSortTwoDms, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String arrTime1 = entry1[0];
                final String arrTime2 = entry2[0];
                return arrTime1.compareTo(arrTime2);
            }
        });

        String strMP = "";
        for (int i = 0; i < arrMPSort.length; i++) {
            strMP += arrSortTwoDms[i][1] + '\n';
        }

        return strMP;
    }

/*
 * Scans pairs and triples of chart positions in sumpusStar and combines each into one point: a
 * midpoint, a sum, a difference, or an A+B-C form. It keeps only those points whose offset inside
 * a 22.5-degree sector lies within 3900 arc seconds of tropAscend's offset in its own sector. Each
 * kept hit appends a display row "#aspect#label#orb" to arrMP and a matching fixed-width key to
 * arrSortMP, whose layout sortAB selects. All three scans share the same filtering, aspect-step
 * and orb arithmetic, and differ in which index combinations they visit and how positions are
 * combined. No method here clears the lists, so successive calls accumulate results.
 */
    /**
     * One display row per accepted hit, appended in scan order.
     */
    /**
     * One key per arrMP row, appended in the same step, so index i in both lists describes the
     * same hit.
     */
    /**
     * Indexed by the decans argument; a 1 removes indices 1 and 2 from every loop for that column.
     */
    /**
     * Inclusive last index scanned, so sumpusStar and StarFont need at least activeStar+1 rows, 22
     * with the default.
     */
    /**
     * Positions in arc seconds, read as sumpusStar[index][decans]; the +1296000 corrections in the
     * sum and difference forms keep results non-negative only while entries stay below 1296000.
     */
    /**
     * Selects the arrSortMP key layout: 0 leads with chkSolSort and column, 1 leads with the orb,
     * 2 with the pair A,B, and 3 with the pair reversed (C,A for triples).
     */
    /**
     * Display names indexed by aspect step 0 to 9; strAspectSort uses the same index after step 8
     * has been folded to 0.
     */

    /**
     * Visits every ordered triple with A<=B and C distinct from both. majorSet 1 forms A+B-C
     * without index 0, and majorSet 2 forms the midpoint of the A/B midpoint with C. Unlike the
     * two-point scans, hits on aspect step 9 are rejected.
     */
    private void getMidpointFacABC(int planetIndexA, int planetIndexB, int planetIndexC, int outPlanet, int midpointLIM,
                                   int tropAscend, int decans, int majorSet) {
        // Assigned only in the majorSet 1 and 2 branches; chkSolSort becomes 1 in both.
        int calMP = 0;
        String calMidpt = "";
        int chkSolSort = 0;
        for (int A = 0; A <= activeStar; A++) {
            // Hidden indices 1 and 2 drop out as the first factor for this column.
            if (chkHideMC[decans] == 1 && (A == 1 || A == 2)) continue;
            // Equal residues mod 648000 mean the two positions coincide or lie exactly 180 degrees
            // apart; the skip applies only when outPlanet equals decans.
            if (planetIndexA == 3 && A == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 4 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            // This pair compares index 0's residue mod 648000 with index 3's residue mod 324000,
            // again only when outPlanet equals decans.
            if (planetIndexA == 0 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            if (planetIndexA == 3 && A == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            for (int B = 0; B <= activeStar; B++) {
                // Starting B at A visits each unordered pair once, and it still allows A==B, which
                // gives the form A+A-C.
                if (B < A) continue;
                if (chkHideMC[decans] == 1 && (B == 1 || B == 2)) continue;
                // When outPlanet equals decans and midpointLIM is 2 or less, any pair that touches
                // planetIndexA or planetIndexB is dropped.
                if ((A == planetIndexA || A == planetIndexB || B == planetIndexA || B == planetIndexB)
                        && outPlanet == decans && midpointLIM <= 2) continue;
                for (int C = 0; C <= activeStar; C++) {
                    // The third factor must differ from both pair members.
                    if (C == A || C == B) continue;
                    // The same coincidence exclusions as for A, now tested on the third factor.
                    if (planetIndexA == 3 && C == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 648000 && outPlanet == decans) continue;
                    if (planetIndexA == 4 && C == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 648000 && outPlanet == decans) continue;
                    if (planetIndexA == 0 && C == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 324000 && outPlanet == decans) continue;
                    if (planetIndexA == 3 && C == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 324000 && outPlanet == decans) continue;

                    if (majorSet == 1) {
                        if (A == 0 || B == 0 || C == 0) continue;
                        if (A <= B) {
                            // Adding the full circle before the modulo keeps a negative result in
                            // range: 100000+200000-500000+1296000 = 1096000.
                            calMP = (sumpusStar[A][decans] + sumpusStar[B][decans] - sumpusStar[C][decans] + 1296000) % 1296000;
                            chkSolSort = 1;
                        }
                    } else if (majorSet == 2) {
                        if (A == B) continue;
                        // calMidpointStar is applied twice, first to the pair and then to that
                        // result with C.
                        calMP = calMidpointStar(calMidpointStar(sumpusStar[A][decans], sumpusStar[B][decans]),
                                sumpusStar[C][decans]);
                        chkSolSort = 1;
                    }
                    // positions are in arc seconds: 1296000 is the full circle, 81000 is 22.5 degrees
                    int midPoint_SeqAF = calMP % 1296000;
                    // Offset inside the current 22.5-degree sector: a point at 100000 gives 19000.
                    int midPoint_DecanAF = midPoint_SeqAF % 81000;
                    // The double modulo first brings tropAscend within one circle, then into its
                    // sector.
                    int tropAscendDecan = tropAscend % 1296000 % 81000;
                    int midPointDecanHALFAF = midPoint_DecanAF - tropAscendDecan;
                    // Absolute offset distance from 0 to 80999; values near 81000 mean the two sit
                    // on opposite sides of a sector boundary.
                    int midPointDecanHALF = Math.abs(midPointDecanHALFAF);
                    int aspectDecanAF = calMP - tropAscend;
                    // Counts 22.5-degree steps of the full separation with an 8-degree lead
                    // (28800): 90 degrees (324000) gives (324000+28800)/81000 = 4.35, truncated to
                    // 4.
                    int midPointAspectAF = (int) (Math.floor(Math.abs(aspectDecanAF) + 28800) / 81000);
                    int midPointAspect;
                    // Odd step counts map to index 9. Even counts halve, so 90 degrees gives 2,
                    // 180 degrees gives 4, and a near-full circle (16) gives 8.
                    if (midPointAspectAF % 2 == 1) {
                        midPointAspect = 9;
                    } else {
                        // Step counts above 16 are brought back into the 0 to 16 range before
                        // halving.
                        if (midPointAspectAF > 16) midPointAspectAF = midPointAspectAF - 16;
                        midPointAspect = midPointAspectAF / 2;
                    }
                    // Accepts offsets within 3900 directly, or from 77100 upward across a sector
                    // boundary; for example, a point offset of 500 against an ascendant offset of
                    // 80000 gives 79500, which passes.
                    if (midPointAspect != 9 && ((midPointDecanHALF >= -3900 && midPointDecanHALF <= 3900) ||
                            (midPointDecanHALF >= 81000 - 3900 && midPointDecanHALF <= 81000 + 3900))) {
                        if (majorSet == 1) {
                            calMidpt = StarFont[A][0] + "+" + StarFont[B][0] + "-" + StarFont[C][0];
                        } else if (majorSet == 2) {
                            // Character 59 is the semicolon that separates the pair from the third
                            // factor.
                            calMidpt = StarFont[A][0] + "/" + StarFont[B][0] + String.valueOf(Character.toChars(59)) + StarFont[C][0];
                        }
                        // The sort angle is built from the signed full separation, not from the
                        // sector offset.
                        double midPointDecanHALFSort = aspectDecanAF * 1.0;
                        if (midPointDecanHALFSort < 0) {
                            midPointDecanHALFSort = midPointDecanHALFSort + 360 * 3600;
                        }
                        // Rounds to the nearest multiple of 22.5 degrees, since 40501 is just over
                        // half a sector: 337.5 degrees (1215000) gives floor(15.50001) = 15, which
                        // is 337.5.
                        midPointDecanHALFSort = (int) Math.floor((midPointDecanHALFSort + 40501) / 81000) * 22.5;
                        // Forces the conjunction step to sort at 0 even when the separation rounds
                        // to one sector.
                        if (midPointAspect == 0 && midPointDecanHALFSort == 22.5) {
                            midPointDecanHALFSort = 0;
                        }

                        boolean isNegHoriz = false;
                        // Angles past 180 degrees are mirrored and flagged: 337.5 degrees becomes
                        // |1215000 - 1296000| = 81000 with isNegHoriz set.
                        if (midPointDecanHALFSort > 180) {
                            isNegHoriz = true;
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                            midPointDecanHALFSort = Math.abs(midPointDecanHALFSort - 1296000);
                        } else {
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                        }

                        // On a boundary wrap, the point's offset is moved one sector toward the
                        // ascendant's, and the orb is recomputed by getCalAspect from the distance
                        // measured across the boundary; with point 500 and ascendant 80000, the
                        // offset becomes 81500 and getCalAspect gets 1500.
                        if (midPointDecanHALFAF < 0) {
                            if (midPointDecanHALF > 3900) {
                                midPoint_DecanAF = midPoint_DecanAF + 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        } else {
                            if (midPointDecanHALF > 3900) {
                                midPoint_DecanAF = midPoint_DecanAF - 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        }
                        // The orb is negative when the point's adjusted offset falls before the
                        // ascendant's: point 500 against 2000 gives -1500, while the wrapped 81500
                        // against 80000 stays positive.
                        if (midPoint_DecanAF < tropAscendDecan) {
                            midPointDecanHALF = -midPointDecanHALF;
                        }
                        // The orb is formatted by Global.sp2Zodiac and right-aligned to width 5.
                        String midPointUranStr = String.format("#%s#%s#%5s", strAspect[midPointAspect],
                                calMidpt, Global.sp2Zodiac(midPointDecanHALF, 6));
                        arrMP.add(midPointUranStr);
                        String aspSubStr = "0";
                        // The display row already used strAspect[8]; only the sort key treats step
                        // 8 as conjunction.
                        if (midPointAspect == 8) {
                            midPointAspect = 0;
                        }
                        // aspSubStr separates mirrored angles from direct ones with the same sort
                        // angle; conjunctions never carry the flag.
                        if (isNegHoriz && midPointAspect != 0) {
                            aspSubStr = "1";
                        }
                        if (sortAB != 0) {
                            if (sortAB == 1) {
                                // In triples the orb key is the unsigned orb, so positive and
                                // negative orbs of equal size sort together.
                                String dialmpSort = String.format("%06d%02d%02d %d", Math.abs(midPointDecanHALF), A, B, decans);
                                arrSortMP.add(dialmpSort);
                            } else if (sortAB == 2) {
                                // Pair-led key; the seven-digit sort angle in arc seconds follows
                                // the aspect code.
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        A, B, strAspectSort[midPointAspect], (int) midPointDecanHALFSort, aspSubStr, Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            } else if (sortAB == 3) {
                                // Keyed by C then A, so hits group by the third factor.
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        C, A, strAspectSort[midPointAspect], (int) midPointDecanHALFSort, aspSubStr, Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            }
                        } else {
                            // The default key groups single points (0) apart from combinations
                            // (1), then by column and aspect; adding 54000 keeps the signed orb
                            // non-negative, so six-digit string order follows numeric order.
                            String dialmpSort = String.format("%02d%02d%s%07d%s%06d", chkSolSort, decans, strAspectSort[midPointAspect], (int) midPointDecanHALFSort, aspSubStr, (midPointDecanHALF + 54000));
                            arrSortMP.add(dialmpSort);
                        }
                    }
                }
            }
        }
    }

    /**
     * Visits pairs only. majorSet 0 forms the midpoint, or the single position when A==B. majorSet
     * 1 forms the sum of two positions. majorSet 2 forms their difference in both orders. Aspect
     * step 9 is kept here.
     */
    private void  getMidpointFacAB(int planetIndexA,int planetIndexB,int planetIndexC, int outPlanet,int midpointLIM,int tropAscend,int decans,int majorSet){
        int calMP = 0;
        String calMidpt= "";
        int chkSolSort = 0;
        for (int A = 0;A<=activeStar;A++) {
            if (chkHideMC[decans] == 1 && (A == 1 || A == 2) ) continue;
            if (planetIndexA == 3 && A == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 4 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 0 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            if (planetIndexA == 3 && A == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            for (int B = 0;B<=activeStar;B++) {
                // The difference form needs both orders because A-B and B-A are distinct points,
                // so B<A is allowed only for majorSet 2.
                if (B < A && majorSet != 2) continue;
                if (chkHideMC[decans] == 1 && (B == 1 || B == 2)) continue;
                if ((A == planetIndexA || A == planetIndexB || B == planetIndexA || B == planetIndexB)
                        && outPlanet == decans && midpointLIM <= 2) continue;

                if (majorSet == 0) {
                    // A pair with itself stands for the single position and is labelled apart in
                    // the output.
                    if (A == B) {
                        calMP = sumpusStar[A][decans];
                        chkSolSort = 0;
                    } else if (A < B) {
                        calMP = calMidpointStar(sumpusStar[A][decans], sumpusStar[B][decans]);
                        chkSolSort = 1;
                    }
                } else if (majorSet == 1) {
                    // Index 0 takes no part in sums or differences.
                    if (A == 0 || B == 0) continue;
                    if (A <= B) {
                        // A sum of two in-range positions is at most one circle over, so a single
                        // modulo is enough.
                        calMP = (sumpusStar[A][decans] + sumpusStar[B][decans]) % 1296000;
                        chkSolSort = 1;
                    }
                } else if (majorSet == 2) {
                    if (A == B || A == 0 || B == 0) continue;
                    // Example: 100000-300000+1296000 gives 1096000, the forward distance from B to
                    // A.
                    calMP = (sumpusStar[A][decans] - sumpusStar[B][decans] + 1296000) % 1296000;
                    chkSolSort = 1;
                }
                // positions are in arc seconds: 1296000 is the full circle, 81000 is 22.5 degrees
                int midPoint_SeqAF = calMP % 1296000;

                int midPoint_DecanAF = midPoint_SeqAF % 81000;
                int tropAscendDecan = tropAscend % 1296000 % 81000;
                int midPointDecanHALFAF = midPoint_DecanAF - tropAscendDecan;
                int midPointDecanHALF = Math.abs(midPointDecanHALFAF);
                int aspectDecanAF = calMP - tropAscend;
                int midPointAspectAF = (int) (Math.floor(Math.abs(aspectDecanAF) + 28800) / 81000);
                int midPointAspect;
                if (midPointAspectAF % 2 == 1) {
                    midPointAspect = 9;
                } else {
                    if (midPointAspectAF > 16) midPointAspectAF = midPointAspectAF - 16;
                    midPointAspect = midPointAspectAF / 2;
                }
                // Without an aspect-step check, odd steps pass and are shown with strAspect[9].
                if ((midPointDecanHALF >= -3900 && midPointDecanHALF <= 3900) ||
                        (midPointDecanHALF >= 81000 - 3900 && midPointDecanHALF <= 81000 + 3900)) {
                    if (majorSet == 0) {
                        if (chkSolSort == 0) {
                            // Character 160 is a non-breaking space; a single position shows its
                            // glyph followed by "?".
                            calMidpt = StarFont[A][0] + String.valueOf(Character.toChars(160)) + "?";
                        } else {
                            calMidpt = StarFont[A][0] + "/" + StarFont[B][0];
                        }
                    } else if (majorSet == 1) {
                        calMidpt = StarFont[A][0] + "+" + StarFont[B][0];
                    } else if (majorSet == 2) {
                        calMidpt = StarFont[A][0] + "-" + StarFont[B][0];
                    }

                    double midPointDecanHALFSort = aspectDecanAF * 1.0;
                    if (midPointDecanHALFSort < 0) {
                        midPointDecanHALFSort = midPointDecanHALFSort + 360 * 3600;
                    }
                    midPointDecanHALFSort = (int) Math.floor((midPointDecanHALFSort + 40501) / 81000) * 22.5;
                    if (midPointAspect == 0 && midPointDecanHALFSort ==22.5) midPointDecanHALFSort = 0;
                    boolean isNegHoriz = false;
                    if (midPointDecanHALFSort > 180) {
                        isNegHoriz = true;
                        midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                        midPointDecanHALFSort = Math.abs(midPointDecanHALFSort - 1296000);
                    } else {
                        midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                    }

                    if (midPointDecanHALFAF < 0) {
                        if (midPointDecanHALF > 3900) {
                            midPoint_DecanAF = midPoint_DecanAF + 81000;
                            midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                        }
                    } else {
                        if (midPointDecanHALF > 3900) {
                            midPoint_DecanAF = midPoint_DecanAF - 81000;
                            midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                        }
                    }
                    if (midPoint_DecanAF < tropAscendDecan) {
                        midPointDecanHALF = -midPointDecanHALF;
                    }
                    String midPointUranStr = String.format("#%s#%s#%5s", strAspect[midPointAspect],
                            calMidpt, Global.sp2Zodiac(midPointDecanHALF, 6));
                    arrMP.add(midPointUranStr);

                    String aspSubStr = "0";
                    if (midPointAspect == 8) {
                        midPointAspect = 0;
                    }
                    if (isNegHoriz && midPointAspect != 0) {
                        aspSubStr = "1";
                    }
                    if (sortAB!=0) {
                        if (sortAB == 1) {
                            // Unlike the triple scan, the orb keeps its sign, offset by 54000 so
                            // that negatives still format as six digits.
                            String dialmpSort = String.format("%06d%02d%02d %d", midPointDecanHALF + 54000,A,B,decans);
                            arrSortMP.add(dialmpSort);
                        }else if (sortAB == 2) {
                            String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                    A,B,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                            arrSortMP.add(dialmpSort);
                        }else if (sortAB == 3) {
                            // The reversed key lets the same pair list group by its second member.
                            String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                    B,A,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                            arrSortMP.add(dialmpSort);
                        }
                    } else {
                        String dialmpSort = String.format("%02d%02d%s%07d%s%06d",chkSolSort,decans,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,(midPointDecanHALF+54000));
                        arrSortMP.add(dialmpSort);
                    }
                }
            }
        }
    }


    /**
     * Does the same work as getMidpointFacAB with majorSet 0: each position alone plus each
     * unordered midpoint. The majorSet argument is not read.
     */
    private void  getMidpointFac(int planetIndexA,int planetIndexB,int planetIndexC, int outPlanet,int midpointLIM,int tropAscend,int decans,int majorSet){
        int calMP = 0;
        String calMidpt= "";
        int chkSolSort = 0;
        for (int A = 0;A<=activeStar;A++) {
            if (chkHideMC[decans] == 1 && (A == 1 || A == 2) ) continue;
            if (planetIndexA == 3 && A == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 4 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 0 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            if (planetIndexA == 3 && A == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            for (int B = 0;B<=activeStar;B++) {
                // Both the unordered-pair rule and the hidden-index rule are folded into one
                // guard, so a rejected B falls through without work.
                if (B >= A && !(chkHideMC[decans] == 1 && (B == 1 || B ==2)) ) {
                    if ((A == planetIndexA || A == planetIndexB || B == planetIndexA || B == planetIndexB)
                            && outPlanet == decans && midpointLIM <= 2) continue;

                    // Because B>=A, these two branches set calMP on every pass that gets this far.
                    if (A == B ) {
                        calMP = sumpusStar[A][decans];
                        chkSolSort = 0;
                    } else if (A < B) {
                        calMP = calMidpointStar(sumpusStar[A][decans],sumpusStar[B][decans]);
                        chkSolSort = 1;
                    }
                    // positions are in arc seconds: 1296000 is the full circle, 81000 is 22.5 degrees
                    int midPoint_SeqAF = calMP % 1296000;
                    int midPoint_DecanAF = midPoint_SeqAF % 81000;
                    int tropAscendDecan = tropAscend % 1296000 % 81000;
                    int midPointDecanHALFAF = midPoint_DecanAF - tropAscendDecan;
                    int midPointDecanHALF = Math.abs(midPointDecanHALFAF);
                    int aspectDecanAF = calMP - tropAscend;
                    int midPointAspectAF = (int) (Math.floor(Math.abs(aspectDecanAF) + 28800) / 81000);
                    int midPointAspect;
                    if (midPointAspectAF % 2 == 1) {
                        midPointAspect = 9;
                    } else {
                        if (midPointAspectAF > 16) midPointAspectAF = midPointAspectAF - 16;
                        midPointAspect = midPointAspectAF / 2;
                    }
                    if ((midPointDecanHALF >= -3900 && midPointDecanHALF <= 3900) ||
                            (midPointDecanHALF >= 81000 - 3900 && midPointDecanHALF <= 81000 + 3900)) {
                        if (chkSolSort == 0) {
                            calMidpt = StarFont[A][0] + String.valueOf(Character.toChars(160)) + "?";
                        } else {
                            calMidpt = StarFont[A][0] + "/" + StarFont[B][0];
                        }

                        double midPointDecanHALFSort = aspectDecanAF * 1.0;
                        if (midPointDecanHALFSort < 0) {
                            midPointDecanHALFSort = midPointDecanHALFSort + 360 * 3600;
                        }
                        midPointDecanHALFSort = (int) Math.floor((midPointDecanHALFSort + 40501) / 81000) * 22.5;
                        if (midPointAspect == 0 && midPointDecanHALFSort ==22.5) midPointDecanHALFSort = 0;
                        boolean isNegHoriz = false;
                        if (midPointDecanHALFSort > 180) {
                            isNegHoriz = true;
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                            midPointDecanHALFSort = Math.abs(midPointDecanHALFSort - 1296000);
                        } else {
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                        }

                        if (midPointDecanHALFAF < 0) {
                            if (midPointDecanHALF > 3900) {
                                midPoint_DecanAF = midPoint_DecanAF + 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        } else {
                            if (midPointDecanHALF > 3900) {
                                midPoint_DecanAF = midPoint_DecanAF - 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        }
                        if (midPoint_DecanAF < tropAscendDecan) {
                            midPointDecanHALF = -midPointDecanHALF;
                        }
                        String midPointUranStr = String.format("#%s#%s#%5s", strAspect[midPointAspect],
                                calMidpt, Global.sp2Zodiac(midPointDecanHALF, 6));
                        arrMP.add(midPointUranStr);

                        String aspSubStr = "0";
                        if (midPointAspect == 8) {
                            midPointAspect = 0;
                        }
                        if (isNegHoriz && midPointAspect != 0) {
                            aspSubStr = "1";
                        }
                        if (sortAB!=0) {
                            if (sortAB == 1) {
                                // The signed orb plus 54000 leads the key, so ascending string
                                // order runs from the most negative orb to the most positive.
                                String dialmpSort = String.format("%06d%02d%02d %d", midPointDecanHALF + 54000,A,B,decans);
                                arrSortMP.add(dialmpSort);
                            }else if (sortAB == 2) {
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        A,B,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            }else if (sortAB == 3) {
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        B,A,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            }
                        } else {
                            String dialmpSort = String.format("%02d%02d%s%07d%s%06d",chkSolSort,decans,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,(midPointDecanHALF+54000));
                            arrSortMP.add(dialmpSort);
                        }

                    }
                }
            }
        }
    }

/*
 * Hosts a double-dial chart screen: star positions held in arc seconds (a full circle is 1296000)
 * are mirrored and tested against a midpoint, and each hit goes into a display list and a sort-key
 * list. Rotating chart layers are animated by angle, and the dial header shows either the dial
 * angle with its harmonic repeats or the solar arc. getAngArm reads the dial angle from tvAngDial
 * and splits the arm angle by the current harmonic. The crop helpers render fragment_1 into
 * bitmaps for a zoom overlay.
 */
    /**
     * One flag per chart; a value of 1 keeps stars 1 and 2 out of the midpoint search.
     */
    /**
     * Divisor used for the arm lengths, the solar-arc remainder and the choice of header repeats;
     * only 1, 4, 8 and 16 produce header text.
     */
    /**
     * Inclusive upper bound of the star loop, which starts at index 1.
     */

    // positions in arc seconds, [star][chart]

    private void getMidpointFacMirror(int skipStarA, int skipStarB, int unusedArg, int skipChart, int skipLevel, int midDegree, int chart, int unusedSort) {
        // Adds one arrMP entry per hit. An arrSortMP key is added only when sortAB is 0 to 3, and
        // only then do the two lists stay index-aligned.
        for (int star = 1; star <= activeStar; star++) {
            // skip hidden angles and the stars that form the midpoint itself
            if ((chkHideMC[chart] != 1 || star != 1 && star != 2) && (star != skipStarA && star != skipStarB || skipChart != chart || skipLevel >= 2)) {
                int mirror = 1296000 - sumpusStar[star][chart];
                // Both residues are taken modulo 81000 (22.5°), so every multiple of 22.5° between
                // the two points counts as a contact.
                int mirrorMod = mirror % 1296000 % 81000;
                int midMod = midDegree % 1296000 % 81000;
                int diff = mirrorMod - midMod;
                int orb = Math.abs(diff);
                int dist = mirror - midDegree;
                // Math.floor acts on an int sum here, so this is plain integer division of the
                // distance plus 28800 (8°) by one 22.5° step.
                int sector = (int) (Math.floor(Math.abs(dist) + 28800) / 81000);
                int aspIdx;
                if (sector % 2 == 1) {
                    aspIdx = 9;
                } else {
                    if (sector > 16) { sector -= 16; }
                    aspIdx = sector / 2;
                }
                // A hit is a residue gap within 3900 (1°05'), or within 3900 of a full 81000 step,
                // where the two points straddle a step boundary.
                if (orb >= -3900 && orb <= 3900 || orb >= 77100 && orb <= 84900) {
                    String label = StarFont[star][0] + "-&";
                    double angle = dist * 1.0;
                    double aspAngle = 0.0;
                    if (angle < 0.0) { angle += 1.296E06; }
                    // Rounds the angle to the nearest multiple of 22.5°, in degrees. For example,
                    // 162500 gives floor(203001/81000) = 2, so the result is 45.0.
                    double rounded = (int) Math.floor((angle + 40501.0) / 81000.0) * 22.5;
                    if (aspIdx != 0 || rounded != 22.5) { aspAngle = rounded; }
                    int aspSec = (int) (3600.0 * aspAngle);
                    String flag = "0";
                    String overHalf;
                    // Angles past 180° are folded to 360° minus the angle, and overHalf records
                    // that the fold happened.
                    if (aspAngle > 180.0) {
                        aspSec = Math.abs(aspSec - 1296000);
                        overHalf = "1";
                    } else {
                        overHalf = "0";
                    }
                    // This corrects a wrapped hit back to a small gap. With mirrorMod 80500 and
                    // midMod 500, diff is 80000, so mirrorMod becomes -500 and orb becomes
                    // |80000-81000| % 3900 = 1000. The next step then makes orb -1000.
                    if (diff < 0) {
                        if (orb > 3900) {
                            mirrorMod += 81000;
                            orb = getCalAspect(Math.abs(orb - 81000), 3900);
                        }
                    } else if (orb > 3900) {
                        mirrorMod -= 81000;
                        orb = getCalAspect(Math.abs(orb - 81000), 3900);
                    }
                    // The orb's sign records which side of the midpoint the mirror point falls on.
                    if (mirrorMod < midMod) { orb = -orb; }
                    arrMP.add(String.format("#%s#%s#%5s", strAspect[aspIdx], label, Global.sp2Zodiac(orb, 6)));
                    if (aspIdx == 8) { aspIdx = 0; }
                    if (aspIdx != 0 || !overHalf.equals("1")) { flag = overHalf; }
                    switch (sortAB) {
                        // The 54000 (15°) offset keeps negative orbs non-negative, so the
                        // zero-padded keys sort as strings.
                        case 0: arrSortMP.add(String.format("%02d%02d%s%07d%s%06d", 0, chart + 5, strAspectSort[aspIdx], aspSec, flag, orb + 54000));
                            break;
                        case 1: arrSortMP.add(String.format("%06d%02d%02d %d", orb + 54000, star, star, chart));
                            break;
                        case 2: arrSortMP.add(String.format("%02d%02d%s%07d%s%s", star, star, strAspectSort[aspIdx], aspSec, flag, Global.sp2Zodiac(orb, 6)));
                            break;
                        case 3: arrSortMP.add(String.format("%02d%02d%s%07d%s%s ", star, star, strAspectSort[aspIdx], aspSec, flag, Global.sp2Zodiac(orb, 6)));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns value modulo limit, except that a value exactly equal to limit is returned whole
     * instead of becoming 0.
     */
    private int getCalAspect(int value, int limit) {
        return value != limit ? value % limit : value;
    }

    private void settvAngDialHtext(String stDS, int normalMode, int ang3dialh){
        // Mode 0 lists ang3dialh and its copies spaced 360/harmonic apart, up to 90°. For harmonic
        // 8 these are +0°, +45° and +90°. Any other harmonic leaves the text unchanged.
        if(normalMode==0) { int myMode=harmonic; switch (myMode) {
            case 1: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7));
                break;
            case 4: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7)+", "+Global.sp2Zodiac(ang3dialh+324000, 7));
                break;
            case 8: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7)+", "+Global.sp2Zodiac(ang3dialh+162000, 7)+", "+Global.sp2Zodiac(ang3dialh+324000, 7));
                break;
            case 16: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7)+", "+Global.sp2Zodiac(ang3dialh+81000, 7)+", "+Global.sp2Zodiac(ang3dialh+162000, 7)+", "+Global.sp2Zodiac(ang3dialh+243000, 7)+", "+Global.sp2Zodiac(ang3dialh+324000, 7));
                break;
        }
        }else {
            if (chkSolarArc==0) {
                // The bracketed part is the solar arc reduced to one harmonic sector. With
                // harmonic 8 the sector is 162000, so 200000 shows as 38000.
                if(harmonic==1) {tvAngDialH.setText("V " + Global.sp2Zodiac(spSolarArc, 4));} else {tvAngDialH.setText("V " + Global.sp2Zodiac(spSolarArc, 4)+" ["+Global.sp2Zodiac(spSolarArc%(1296000/harmonic), 7)+"]"); }
            }	else {
                if(harmonic==1) {tvAngDialH.setText("V2 " +Global.sp2Zodiac(spSolarArc, 4));} else {tvAngDialH.setText("V2 " +Global.sp2Zodiac(spSolarArc, 4)+" ["+Global.sp2Zodiac(spSolarArc%(1296000/harmonic), 7)+"]"); }}
        }

    }

    private int getTvAng360(){
        // Converts degrees to arc seconds, truncating toward zero.
        int ang360 = (int)(angDialH * 3600) ;

        return ang360;
    }

    private String getDateTimeNow(double r){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Produces a 14-digit zero-padded string built from the current UTC calendar fields.
        String formattedDate = String.format("%04d%02d%02d%02d%02d%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+ 1,calendar.get(Calendar.DATE),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));

        return  formattedDate;
    }

    private String getAngArm(double ang3myADarm){
        // Double.valueOf throws NumberFormatException if tvAngDial does not hold a number.
        double ang_arm =  (ang3myADarm + Double.valueOf(tvAngDial.getText().toString()));
        // Only one 360° is removed, so the sum is brought back into range only when it is below
        // 720.
        if (ang_arm>360) {
            ang_arm=ang_arm-360;
        }
        if (ang_arm==360) {ang_arm=00;}
        if(ang_arm == 0 ) {
            return  " ";
        }

        // Angles from 180° upward are reflected onto their distance from 180°. For example, 250
        // becomes -70, and the next line makes it 70.
        if (ang_arm>=180) {
            ang_arm=180-ang_arm;
        }
        if(ang_arm < 0) { ang_arm = Math.abs(ang_arm); }
        // The two arms split the 180° half-circle at ang_arm, each scaled by the harmonic. With
        // 70° and harmonic 8 they are 8.75° and 13.75°.
        double arm_b = ( ang_arm/harmonic ) ;
        double arm_a = ( (180-ang_arm)/harmonic ) ;
        if(arm_a < 0) { arm_a = Math.abs(arm_a); }
        // smaller arm first
        if(arm_a>=arm_b) { return  Global.sp2Zodiac((int) (arm_b*3600), 7) + " " + Global.sp2Zodiac((int) (arm_a*3600), 7);}else { return  Global.sp2Zodiac((int) (arm_a*3600),7) +" "+ Global.sp2Zodiac((int) (arm_b*3600), 7);}
    }

    private void animateLeg1(double ang_old, double ang_new, long ani_speed){
        // Rotates about the view's centre. Fill-after keeps the final angle once the animation
        // ends, so the next call should start from this call's ang_new.
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);
        // The arm text is refreshed only when the harmonic divides the circle.
        if(harmonic>1){
            tvAngArm.setText(getAngArm(ang_new));
        }   imgStarChart[4].startAnimation(animateenv);

    }

    private void animateLeg2(double ang_old,double ang_new,long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);

        // Same rotation as animateLeg1, applied to layer 5 and without the arm-text update.
        imgStarChart[5].startAnimation(animateenv);
    }

    private void animateV2 (double ang_old, double ang_new, long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);

        // Rotates chart layer 0.
        imgStarChart[0].startAnimation(animateenv);
    }

    private void animate(double ang_old, double ang_new, long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);
        // Rotates chart layer 3.
        imgStarChart[3].startAnimation(animateenv);

    }

    private void animateZ (double ang_old,double ang_new,long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);

        // Rotates chart layer 2.
        imgStarChart[2].startAnimation(animateenv);
    }

    private void setTextStarFont(){
        // Only the first 22 of the 24 star views get the typeface.
        for(int i=0; i<=21; i++) {  tvStarB[i].setTypeface(astromono); }
        // Fills the two point labels from entries 1 and 2 of pointFont, so that array needs at
        // least three entries.
        tvPoint_1.setTypeface(astromono);tvPoint_1.setText(pointFont[1]); tvPoint_2.setTypeface(astromono);tvPoint_2.setText(pointFont[2]);
    }

    private void setCropImage() {
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);

        // The bitmap uses fragment_1's measured size. Called before layout, when the size is 0,
        // createBitmap throws IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp); fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bmp);
        // Shows the plain crop and hides the zoomed overlay, so only one of the two is visible.
        lyZoomCropAll.setVisibility(View.VISIBLE);
        lyBtnZoom.setVisibility(View.VISIBLE);

        Toast.makeText(DoubleDialActivity.this ,"Crop Image", Toast.LENGTH_SHORT).show();
    }


    private void setCropZoomImage(){

        lyZoomCropAll.setVisibility(View.INVISIBLE);

        Bitmap bmp = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp); fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bmp);
        // imgZoomCrop is made visible before its capture and hidden again afterwards, leaving only
        // the zoomed copy on screen.
        lyZoomCropAll.setVisibility(View.VISIBLE);

        Bitmap bmp_s = Screenshot.getInstance().takeScreenshotForView(imgZoomCrop);
        imgZoomCropZ.setImageBitmap(bmp_s);
        lyZoomCropAllZ.setVisibility(View.VISIBLE);
        lyBtnZoom.setVisibility(View.VISIBLE);

        lyZoomCropAll.setVisibility(View.INVISIBLE);

        Toast.makeText(DoubleDialActivity.this ,"Crop Zoom Image", Toast.LENGTH_SHORT).show();
    }

    protected void setOrientation(){
        // A portrait request is made only when a different orientation is currently requested.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuFull) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_double, menuFull);

        // Returning true lets the inflated menu be displayed.
        return true;
    }

/*
 * An Android screen showing two stacked astrology dials whose toolbar menu items all pass through
 * onOptionsItemSelected into the integer-coded mainManuSelected. Each branch flips int flags and
 * their matching checkboxes, redraws with get2Dial and getStarChartPoint or the plot helpers, and
 * turns the bottom zodiac, centre wheel and second dial through animate, animateZ and animateV2.
 * Angle state comes in pairs: a last angle and a target angle per dial, plus a copy divided by
 * harmonic. Flags survive recreation through onSaveInstanceState and onRestoreInstanceState. On
 * leaving, the flags are packed into an ordered int array and returned with setResult.
 */
/**
 * Most int fields act as 0/1 switches that mirror a CheckBox, and every branch that changes one
 * also sets its box so the two agree before redrawing.
 */
    /**
     * Divisor that maps a full dial angle to its harmonic angle, for example 90 / 8 = 11.25.
     */
    /**
     * Last rotation given to the centre wheel; case 8 animates from it to dSetAngle and then
     * stores dSetAngle here, so the next turn starts where this one ended.
     */
    //  2.คัดลอกค่า angle มาไว้ก่อน
    //  1.เอามาใช้ setAngle ที่นี่
    /**
     * cSetAngle and cLastAngle do the same for the chart dial, set to 360 minus the chart angle in
     * solar arc mode.
     */

    /**
     * The first three entries are passed to getMidpointAll and compared on restore to decide
     * whether a point must be re-plotted.
     */
    /**
     * Indexes tvStarType, so it must stay within 0..2; the selected entry is painted yellow and
     * the others light blue.
     */
    // 0 = A, 1 = B, 2 = C

    /**
     * Only oldCheck[0] is read here, when the arc is unlocked, to decide whether the mirror
     * checkbox comes back checked.
     */

    /**
     * 0 means the arc is free and 1 means it is locked; several branches redraw star points only
     * when it is 0.
     */

    /**
     * Each index is one menu action and each branch returns on its own, so actions never fall
     * through into each other.
     */
    public void mainManuSelected(int index){
        switch (index){
            case 7: //Plot the specific star chart point or synastry point
                chkbtnPlot = 1;
                PlotStarChartPoint(1, selectChart);
                // The second plot is drawn only while the arc is free and at least one of the real
                // or mirror dials is shown.
                if(chkLockArc == 0) {// Arc not locked
                    if (checkReal.isChecked() || checkMirror.isChecked()) {
                        PlotStarChartPoint2(2, selectChart);
                    }
                }
                return;

            case 3: // Show/Hide: Bottom & Upper Dial
                // Real and mirror are switched together, keyed on the real checkbox alone, and
                // both are redrawn.
                if(!checkReal.isChecked() ) {
                    checkReal.setChecked(true);
                    checkMirror.setChecked(true);
                    chkMirrorDouble = 1;
                    chkReal = 1;
                }else{
                    checkReal.setChecked(false);
                    checkMirror.setChecked(false);
                    chkMirrorDouble = 0;
                    chkReal = 0;
                }
                get2Dial(selectChart);
                getStarChartPoint();
                return;

            case 6: //Show/Hide: Solar Arc Mode
                // On first use chkSolarArc is forced to 1 so that the toggle below gives 0; the
                // first press therefore always opens mode 0 and later presses alternate.
                if(chkFirstArc == 0){ // first use
                    chkSolarArc = 1;
                    chkFirstArc = 1;
                }
                chkSolarArc = (chkSolarArc+1)%2; // toggle mode

                // 1296000 equals 360 × 3600, so mode 1 uses the complement of spSolarV1 within
                // that range; spSolarV1 = 36000 gives 36000 and 10.0 in mode 0, or 1260000 and
                // 350.0 in mode 1.
                if(chkSolarArc == 0) spOngsaSolarArc = (spSolarArc = spSolarV1) /3600.0;
                else  spOngsaSolarArc = (spSolarArc = (1296000 - spSolarV1)) /3600.0;

                radioChart[0].setChecked(true);
                radioChart[1].setChecked(false);
                // Solar arc mode always returns to chart 0 and resets starType to 0 unless it is
                // 2, which is kept as it is.
                if(starType != 2) {
                    starType = 0;
                    selectChart=0;
                }
                else {
                    selectChart =0;
                }
                countType = -1;
                for(int i=0; i<3; i++) {
                    tvStarType[i].setBackgroundColor(Color.rgb(164, 195, 255)); //Default Light blue
                }
                tvStarType[starType].setBackgroundColor(Color.rgb(250, 242, 140)); //select color

                get2Dial(selectChart);
                // Auto is unchecked while the seek bars and dials are moved to the harmonic arc
                // angle and rechecked near the end, so every update below runs with it off.
                checkAuto.setChecked(false);
                //Move second dial by SHM turn off Auto Rotate
                angChart = spOngsaSolarHarmo;
                angChartH = angChart/harmonic;
                // Seek bar progress holds the angle times 100, so an angle of 12.34 becomes 1234
                // and the fraction below hundredths is cut off.
                seekBarChart.setProgress((int)(angChart*100));
                seekBarDial.setProgress((int)(angChart*100));
                seekBarAll.setProgress((int)(angChart*100));

                // For angChart = 30 the zodiac turns to 330; when locked, the second dial gets 360
                // − 330 = 30 instead, moving with the chart rather than against it.
                cSetAngle = 360-angChart;
                animateZ(cSetAngle, cSetAngle, 0);	//Rotate Zodiac: Bottom Dial
                animate(cLastAngle, cLastAngle, 0); //Rotate Center wheel

                if(chkLockArc == 1){//Lock Arc
                    animateV2(360-cSetAngle, 360-cSetAngle, 0);
                }else{
                    animateV2(cSetAngle, cSetAngle, 0);
                }
                cLastAngle = cSetAngle;
                settvAngDialHtext("V", 1, getTvAng360());

                // Both branches show the same text, but since mode 1 stored 1296000 − spSolarV1 in
                // spSolarArc, angle4cal ends up equal to spSolarV1 in either mode.
                if(chkSolarArc ==0){
                    tvAngle.setText(Global.sp2Zodiac(spSolarArc, 4));
                    angle4cal = spSolarArc;
                }else{
                    tvAngle.setText(Global.sp2Zodiac(spSolarArc, 4));
                    angle4cal = 1296000 - spSolarArc;
                }
                tvAngLibda.setText(String.valueOf(spSolarArc));

                checkAuto.setChecked(true);
                if(selectChart == 0 && chkLockArc == 1){
                    // tvRadix and tvTransit must each have at least five entries for this loop.
                    for(int i=0; i<=4; i++) {
                        tvRadix[i].setVisibility(View.VISIBLE);
                        tvTransit[i].setVisibility(View.VISIBLE);
                    }
                }
                return;

            case 9: //Show/Hide: Color Dial
                if(checkColor.isChecked()) {
                    checkColor.setChecked(false);
                    chkColor = 0;
                }
                else{
                    checkColor.setChecked(true);
                    chkColor = 1;
                }
                get2Dial(selectChart);
                if(chkLockArc == 0)getStarChartPoint();
                return;

            case 11: //Show/Hide: Local midpoint
                if(checkLM.isChecked()) checkLM.setChecked(false);
                else checkLM.setChecked(true);
                get2Dial(selectChart);
                if(chkLockArc == 0)getStarChartPoint();
                return;

            // Turning half-sum on also unchecks the antiscia box; in both directions the zoom and
            // crop overlays are hidden after the redraw.
            case 2: //Press: Turn half-Sum for line of Sun
                if(chkHalfSum == 0) {
                    chkHalfSum = 1;
                    checkAntiscia.setChecked(false);
                }else chkHalfSum = 0;
                get2Dial(selectChart);
                getStarChartPoint();
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                return;

            case 0:
                // Visibility 4 is View.INVISIBLE, so this opens the crop view when it is hidden
                // and otherwise closes every overlay.
                if(lyZoomCropAll.getVisibility() == 4) {
                    setCropImage();
                }else{
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                }
                return;
            case 1:
                if(lyZoomCropAllZ.getVisibility() == 4 ) {
                    setCropZoomImage();
                }else{
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                }
                return;
            case 4:  //Show/Hide: Line of Antiscia (milkPink)
                // Antiscia and mirror are switched together and both flags are set to match,
                // unlike case 2, which changes only the antiscia box.
                if(!checkAntiscia.isChecked() ) {
                    checkAntiscia.setChecked(true);
                    checkMirror.setChecked(true);
                    chkMirrorDouble = 1;
                    chkAntiscia = 1;
                }else{
                    checkAntiscia.setChecked(false);
                    checkMirror.setChecked(false);
                    chkMirrorDouble = 0;
                    chkAntiscia = 0;
                }
                get2Dial(selectChart);
                getStarChartPoint();
                return;
            case 5:  //Show/Hide: Toggle Planet Legs
                // Cycles 0, 1, 2, 0 through three leg display states.
                chkLeg = ((chkLeg) + 1) % 3;
                animateArm();
                return;

            case 8: //Press: Reverse the Zodiac Dial
                // Adds half a turn and wraps only above 360, so 250 becomes 70, while 180 becomes
                // 360 and stays there.
                angDial = angDial + 180;
                if (angDial > 360) angDial = angDial - 360;
                // With angDial = 70 and harmonic 8 this gives 8.75, shown and stored as 31500
                // through the × 3600 conversion, with progress 7000 and a wheel target of 290.
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.format("%.2f",angDial));
                tvAngle.setText(Global.sp2Zodiac((int)(angDialH*3600), 7));
                angle4cal = (int)(angDialH*3600);
                tvAngLibda.setText(String.valueOf((int)(angDialH*3600)));
                tvZodi.setText(Global.sp2Zodiac((int)(angDial*3600), 7));
                seekBarDial.setProgress((int)(angDial*100));
                dSetAngle = 360 - angDial;
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
                return;

            case 12: //Press: Exit to Previous page
                // Visibility 0 is View.VISIBLE; with the zoom overlay open, the first press only
                // closes it.
                if(lyBtnZoom.getVisibility() == 0){
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                }else {
                    Intent setTmpAngle = new Intent();
                    Bundle angleBundle = new Bundle();
                    // The receiver reads this array by position, so the order mirrorDouble,
                    // antiscia, real, harmonic, selectChart, rotateFont, color, colorMirror must
                    // stay the same in every place it is built.
                    angleBundle.putIntArray("tmpChkValue", new int[]{chkMirrorDouble, chkAntiscia, chkReal, harmonic, selectChart, chkRotateFont, chkColor, colorMirror});
                    angleBundle.putInt("tmpSolarArc", 0);
                    setTmpAngle.putExtras(angleBundle);
                    setResult(RESULT_OK, setTmpAngle);
                    super.onBackPressed();
                    finish();
                }
                return;
            case 15: //Press: Show/Hide: Table of AB Score
                // Repeated presses step sortAB through 0 to 3 and hide the table when it reaches
                // 4; sortAB also indexes arrToast, so it must stay below 4 whenever a toast is
                // shown.
                if(lyScroll.getVisibility() == View.INVISIBLE){
                    sortAB = 0;
                    lyScroll.setVisibility(View.VISIBLE);
                    tvTableAB.setBackgroundColor(Color.rgb(175, 202, 232));
                    // The text of tvAngle is converted back through Global.changeOngsa2Libda, so
                    // the table uses the angle as it is shown on screen.
                    tvOutput.setText(getMidpointAll(starUra[0], starUra[1], starUra[2], starType, pointType, Global.changeOngsa2Libda(tvAngle.getText().toString())));
                    Toast.makeText(this, arrToast[sortAB], Toast.LENGTH_SHORT).show();
                }else{
                    ++sortAB;
                    if(sortAB ==4){
                        sortAB = 0;  // reset loop
                        lyScroll.setVisibility(View.INVISIBLE);// hide score table
                        tvTableAB.setBackgroundColor(Color.argb(200, 229, 229, 229));

                    }else {
                        tvOutput.setText(getMidpointAll(starUra[0], starUra[1], starUra[2], starType, pointType, Global.changeOngsa2Libda(tvAngle.getText().toString())));
                        Toast.makeText(this, arrToast[sortAB], Toast.LENGTH_SHORT).show();
                    }
                }
                return;

            case 14: //Press: Show/Hide: Mirror chart with specific color
                // colorMirror starts at 0, so the first press goes to the else branch and sets it
                // to opaque red with rotated font off; later presses alternate with the
                // semi-transparent red, whose alpha is 130, with rotated font on.
                if(colorMirror ==  Color.rgb(255, 0, 0)){
                    chkRotateFont = 1;
                    checkRotateFont.setChecked(true);
                    colorMirror =  Color.argb(130, 255, 0, 0);
                }else{
                    chkRotateFont = 0;
                    checkRotateFont.setChecked(false);
                    colorMirror =  Color.rgb(255, 0, 0);
                }
                get2Dial(selectChart);
                if(chkLockArc == 0)getStarChartPoint();
                return;

            case 10: //Press: Return to Transit parameter to Pick Mode
                if(lyBtnZoom.getVisibility() == View.VISIBLE){
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                }else {
                    // Converts the shown 360 angle to the harmonic value times 3600, for example
                    // 90 / 8 × 3600 = 40500; Double.valueOf throws NumberFormatException if
                    // tvAng360 does not hold a number.
                    int tmpSolarArc = (int)(3600*(Double.valueOf(tvAng360.getText().toString())/harmonic));
                    Intent setTmpAngle = new Intent();
                    Bundle angleBundle = new Bundle();
                    angleBundle.putIntArray("tmpChkValue", new int[]{chkMirrorDouble, chkAntiscia, chkReal, harmonic, selectChart, chkRotateFont, chkColor, colorMirror});
                    angleBundle.putInt("tmpSolarArc", tmpSolarArc);
                    setTmpAngle.putExtras(angleBundle);
                    setResult(RESULT_OK, setTmpAngle);
                    super.onBackPressed();
                    finish();
                }
                return;

            case 13: //Press: Locked/UnLocked Vertex Arc
                // Locking forces mirror on and real off, then turns the zodiac to 360 minus the
                // tvAng360 value, so 45 gives 315, and the second dial to 45.
                if(chkLockArc == 0){ //Lock Arc
                    chkLockArc = 1;
                    chkMirrorDouble = 1;
                    checkMirror.setChecked(true);
                    checkReal.setChecked(false);
                    chkReal = 0;
                    btnLock.setBackgroundColor(Color.rgb(220, 165, 0));//Lock Mode

                    get2Dial(selectChart);
                    if(selectChart == 0) {
                        for(int i=0; i<=4; i++){
                            tvRadix[i].setVisibility(View.VISIBLE);
                            tvTransit[i].setVisibility(View.VISIBLE);
                        }
                    }

                    animateZ(360 -Double.valueOf(tvAng360.getText().toString()), 360 -Double.valueOf(tvAng360.getText().toString()), 0);	//Rotate Zodiac: Bottom Dial
                    animateV2(Double.valueOf(tvAng360.getText().toString()), Double.valueOf(tvAng360.getText().toString()), 0);

                }else{ //UnLock Arc
                    chkLockArc =0;
                    // Unlocking always turns real back on, while mirror follows oldCheck[0].
                    if(oldCheck[0] ==1) {
                        checkMirror.setChecked(true);
                    }else {
                        checkMirror.setChecked(false);
                    }
                    checkReal.setChecked(true);
                    chkReal = 1;
                    btnLock.setBackgroundColor(Color.rgb(200, 200, 200));//UnLock Mode
                    get2Dial(selectChart);
                    if(chkLockArc == 0)getStarChartPoint();
                    animateV2(360 -Double.valueOf(tvAng360.getText().toString()), 360 -Double.valueOf(tvAng360.getText().toString()), 0);
                }
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item except the AB table goes through mainManuSelected, so menu actions and any
        // other callers of that method behave the same.
        switch (item.getItemId()) {
            case R.id.action_arm:
                mainManuSelected(5);
                return true;
            case R.id.action_backtransit:
                mainManuSelected(10);
                return true;
            case R.id.action_back:
                mainManuSelected(12);
                return true;
            case R.id.action_crop:
                mainManuSelected(0);
                return true;
            case R.id.action_zoom:
                mainManuSelected(1);
                return true;
            case R.id.action_colorMirror:
                mainManuSelected(14);
                return true;
            case R.id.action_dial:
                mainManuSelected(3);
                return true;
            case R.id.action_color:
                mainManuSelected(9);
                return true;
            case R.id.action_local:
                mainManuSelected(11);
                return true;
            case R.id.action_solararc:
                mainManuSelected(6);
                return true;
            case R.id.action_reverse:
                mainManuSelected(8);
                return true;
            case R.id.action_halfsum:
                mainManuSelected(2);
                return true;
            // Unlike case 15, this item just opens or closes the table, resets the sort to 0 and
            // shows no toast.
            case R.id.action_tableAB:
                if(lyScroll.getVisibility() == View.INVISIBLE){
                    sortAB = 0;
                    lyScroll.setVisibility(View.VISIBLE);
                    tvTableAB.setBackgroundColor(Color.rgb(175, 202, 232));
                    tvOutput.setText(getMidpointAll(starUra[0], starUra[1], starUra[2], starType, pointType, Global.changeOngsa2Libda(tvAngle.getText().toString())));
                }else{
                    sortAB = 0;
                    lyScroll.setVisibility(View.INVISIBLE);
                    tvTableAB.setBackgroundColor(Color.argb(200, 229, 229, 229));
                }
                return true;

            case R.id.action_mirror1:
                mainManuSelected(4);
                return true;
            case R.id.action_point:
                mainManuSelected(7);
                return true;
            case R.id.action_lock:// Lock/Free Arc
                mainManuSelected(13);
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //This is where you recover your data, (from onSaveInstanceState or any other place you saved it)
        handleStateName = savedInstanceState.getString("handleStateName");
        handleAngDial = savedInstanceState.getString("handleAngDial");

        starUra = savedInstanceState.getIntArray("STAR_URA");
        chkbtnPlot = savedInstanceState.getInt("chkbtnPlot");
        chkHalfSum = savedInstanceState.getInt("chkHalfSum");
        pointType = savedInstanceState.getInt("pointType");
        chkRotateFont = savedInstanceState.getInt("chkRotateFont");
        chkColor = savedInstanceState.getInt("chkColor");
        colorMirror = savedInstanceState.getInt("colorMirror");
        chkMirrorDouble = savedInstanceState.getInt("chkMirrorDouble");
        chkAntiscia = savedInstanceState.getInt("chkAntiscia");
        chkReal = savedInstanceState.getInt("chkReal"); //Real Chart: Bottom of Zodiac: 0 = off, 1 = true
        chkLocal =  savedInstanceState.getInt("chkLocal"); //Local Midpoint
        chkRotateFont = savedInstanceState.getInt("chkRotateFont"); // 0 = off, 1 = AC

        if(chkRotateFont == 1) checkRotateFont.setChecked(true);
        else checkRotateFont.setChecked(false);
        if(chkColor == 1) checkColor.setChecked(true);
        else checkColor.setChecked(false);
        if(chkMirrorDouble == 1) checkMirror.setChecked(true);
        else checkMirror.setChecked(false);
        if(chkAntiscia == 1) checkAntiscia.setChecked(true);
        else checkAntiscia.setChecked(false);
        if(chkReal == 1) checkReal.setChecked(true);
        else checkReal.setChecked(false);
        if(chkLocal == 1) checkLM.setChecked(true);
        else checkLM.setChecked(false);

        tvABC.setText(handleStateName);

        // When the saved text is null or empty, the dial text falls back to "0.0".
        if(handleAngDial != null && handleAngDial.equals("") == false){
            // the saved text is already formatted with two decimals
            tvAngDial.setText(handleAngDial);
        }else{
            tvAngDial.setText("0.0");
        }

        if(chkHalfSum ==1) get2Dial(selectChart);  // must set before
        // Re-plots only when the first three starUra values are not all equal, so the default
        // array of zeros skips plotting.
        if(starUra[0] != starUra[1] || starUra[0] != starUra[2]) {
            PlotStarChartPoint(1, selectChart);
            if (checkReal.isChecked() || checkMirror.isChecked()) {
                PlotStarChartPoint(2, selectChart);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        //Here you save the data as it is when you leave the app (e.g hitting the home button)
        savedInstanceState.putString("handleStateName",handleStateName);
        // The dial angle is saved as its displayed text rather than as angDial; fields that are
        // not put here, such as angDial, harmonic and chkLockArc, are not restored with the rest.
        savedInstanceState.putString("handleAngDial", tvAngDial.getText().toString());
        savedInstanceState.putIntArray("STAR_URA", starUra);
        savedInstanceState.putInt("chkbtnPlot", chkbtnPlot);
        savedInstanceState.putInt("chkHalfSum", chkHalfSum);

        savedInstanceState.putInt("pointType", pointType);
        savedInstanceState.putInt("chkRotateFont", chkRotateFont);
        savedInstanceState.putInt("chkColor", chkColor);
        savedInstanceState.putInt("colorMirror", colorMirror);
        savedInstanceState.putInt("chkMirrorDouble", chkMirrorDouble);
        savedInstanceState.putInt("chkAntiscia", chkAntiscia);
        savedInstanceState.putInt("chkReal", chkReal); //Real Chart: Bottom of Zodiac: 0 = off, 1 = true
        savedInstanceState.putInt("chkLocal", chkLocal); //Local Midpoint
        savedInstanceState.putInt("chkRotateFont", chkRotateFont); // 0 = off, 1 = AC
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Return Double Wheel
        if(lyBtnZoom.getVisibility() == View.VISIBLE){
            lyBtnZoom.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        }else {
            Intent setTmpAngle = new Intent();
            Bundle angleBundle = new Bundle();
            angleBundle.putIntArray("tmpChkValue", new int[]{chkMirrorDouble,chkAntiscia,chkReal, harmonic, selectChart, chkRotateFont, chkColor, colorMirror});
            angleBundle.putInt("tmpSolarArc", 0);
            setTmpAngle.putExtras(angleBundle);
            setResult(RESULT_OK, setTmpAngle);
            super.onBackPressed();
        }
    }
}
