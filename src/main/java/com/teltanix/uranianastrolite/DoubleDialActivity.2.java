/*
 * Shows a double dial screen for two sets of point positions, a radix set and a transit set, which
 * the launching Intent passes in. onCreate reads the positions and a solar arc value, both in
 * units where a full circle is 1296000 (360 × 3600), along with option flags. It builds a mirrored
 * copy of every position, binds each view of the doubledial layout, and then calls
 * blindMainActivity, getSumpusMidpoint for 0 and 1, and blindButtonClick, in that order. The
 * fields hold the state shared between onCreate and those methods, so they are all filled before
 * the three calls run.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

public class DoubleDialActivity extends AppCompatActivity {
	FrameLayout fragment_1;
	Bitmap bImgDial;

	ImageButton btnSaveImage, btnSharePic, btnLyPad, btnCloseZoom, btnLock;
	LinearLayout lyAB, lySpace, lyPad, lyTool[] = new LinearLayout[6], lyLeftRight[] = new LinearLayout[3], lyRightB, lyZoomCrop, lyZoomCropAll, lyZoomCropZ, lyZoomCropAllZ, lyBtnZoom, lyScroll, lyLeftBottom, lyRightBottom, lyRightBottom2, lyLeg_1, lyLeg_2, lyABCAngle, lyV2Chart;
	TouchImageView3 imgZoomCropZ;
	ImageView[] imgStarChart;
	TextView tvPoint_1, tvPoint_2, tvTableAB, tvTableAB2, tvCloseAB, tvOutput, tvOutputAB[] = new TextView[3], tvStarType[] = new TextView[3], tvPointType[], tvABC, tvLeg, tvAngle, tvZodi, tvAngLibda, tvSolarArc, tvTempStar, tvAngDial, tvAngDialH, tvAng360, tvAngArm, tvDialRL, tvDialSize;
	TextView tvStarB[] = new TextView[24];
	ImageView imgZoomCrop;
	TextView tvRadix[], tvTransit[];
	ScrollView scrollOutput;
	SeekBar seekBarAll, seekBarDial, seekBarChart;
	TextView tvSeekBarChart[], tvSeekBarDial[], tvSeekBarAll[];
	CheckBox checkColor, checkMirror, checkABC, checkAntiscia, checkReal, checkAuto, checkLM, checkRotateFont;
	RadioButton radioChart[], radioDial[];

	/**
	 * Aspect ratio from the caller, defaulting to 1.5; a value below 1.4 caps adjChartSize at 80
	 * in onCreate.
	 */
	Double ScreenRatio;

	TextView tvStarClear, tvStarClose;

	/**
	 * adjChartSize defaults to 100 when the Intent has no value; chkColor and colorMirror come
	 * from chkValue[11] and chkValue[12].
	 */
	int adjChartSize, chkShowMC = 1, chkColor, colorMirror;
	int harmonic = 8, selectChart = 1;
	/**
	 * Both defaults are replaced in onCreate, where arrC is derived from activeStar.
	 */
	int activeStar = 21, arrC = 231;
	int starType = 0;
	/**
	 * Flags use 1 for on and 0 for off; onCreate overwrites all of them from chkValue except
	 * chkSolarArc, and it forces chkReal to 1.
	 */
	int chkSolarArc = 0, chkDirection = 0, chkAntiscia = 1, chkMirrorDouble = 1, chkLocal = 0, chkReal = 1, chkRotateFont = 1;
	/**
	 * Snapshot of the mirror, real and antiscia flags, in that order, taken just after chkReal is
	 * forced to 1.
	 */
	int[] oldCheck = new int[3];
	/**
	 * spSolarV1 is the raw solar arc from the caller; spSolarArc is either the same value or its
	 * complement to 1296000, depending on chkSolarArc.
	 */
	int spSolarArc = 0, spSolarV1 = 0;
	/**
	 * Index 0 holds the doubled arc wrapped at 1296000, index 1 the arc itself, and index 2 the
	 * halved arc, truncated by integer division.
	 */
	int[] arrSolarArc = new int[3];
	/**
	 * spSolarArc converted to degrees by dividing by 3600, so 45000 becomes 12.5.
	 */
	double spOngsaSolarArc = 0;
	/**
	 * One row per point for indexes 0 to 25. Column 0 is the radix position, column 1 the transit
	 * position, and columns 2 and 3 are their mirrors, 1296000 minus the value.
	 */
	int[][] sumpusStar;
	String[] radixData;
	String[] transitData;
	
	//URANIAN@LITE
	Typeface astrofont, astromono, astromono2;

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
}
