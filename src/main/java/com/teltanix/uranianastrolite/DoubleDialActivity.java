/*
 * Holds the widget references and working state for a double or triple dial screen. There are only
 * field declarations with initial values, no methods. Widget fields start null until they are
 * assigned. Counts, flags and angles start at zero or at the literal given. Several groups of
 * arrays share a fixed row count, so any index used across one group must stay within that shared
 * bound.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.ArrayList;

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
}
