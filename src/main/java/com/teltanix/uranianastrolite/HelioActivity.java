/*
 * Draws a zodiac chart wheel with a turnable dial over it, lets the user read dial angles and pick
 * bodies, and exports the picture. onCreate copies per-row positions in arc-seconds (1,296,000 per
 * circle) from the intent into sumpusStarAll, setSumpusAll derives the zodiac-adjusted sumpusStar
 * table, and get2Dial turns the chosen column into harmonic and label-spread positions before
 * PlotStarChart draws the wheel into a 1440-pixel bitmap. The dial bitmap is drawn once; the seek
 * bar, step buttons, half-turn button, drags and locked taps all end in setProgress, whose
 * listener turns the dial view with a zero-length RotateAnimation and refreshes the angle texts.
 * With the lock box checked, taps on the label ring look up a body with getAxisSingle and swing
 * the dial to it. The crop, zoom, save and share paths render layouts into bitmaps and pass them
 * to Global helpers or a share chooser.
 */
package com.teltanix.uranianastrolite;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

public class HelioActivity extends AppCompatActivity {


	int zodiacType = 1; // 0 = tropical, 1 = sideral
	int geoType = 1; // 0 = geo, 1 = helio
	int chkHideMC = 1; // 0 = show points 1-4, 1 = hide points 1-4
	/**
	 * Replaced from the intent in onCreate; when zodiacType is 1, index 0 is subtracted from
	 * columns 0 and 2 and index 1 from columns 1 and 3.
	 */
	int[] spAyanang = new int[2]; //0 = RA, 1=TR

	int harmonic = 1;  // show harmonic
	int selectChart = 1;   // 0 = radix, 1 = transit
	/**
	 * Highest row index that is drawn, spread and hit-tested; onCreate fixes it at 13, so rows 0
	 * to 13 take part.
	 */
	int activeStar = 23;
	int actStar = 21;


	float plus = (float) 4.75;

	int adjChartSize;
	/**
	 * angDial is the dial reading in degrees, 0 to 360, and angDialH the same divided by harmonic;
	 * angChart and angChartH hold the harmonic position of the last body picked by a locked tap.
	 */
	double angDial = 0, angChart = 0, angDialH = 0, angChartH = 0;
	/**
	 * dLastAngle is the rotation last applied to the dial view, 360 minus angDial; the seek
	 * listener animates from it, and PlotStarAndDialTmp reuses it to bake the same rotation into
	 * the zoom image.
	 */
	double dLastAngle = 0, dSetAngle = 0, cSetAngle = 0, cLastAngle = 0;
	/**
	 * Radial band codes set by the dial touch handler: slot 0 for the press, 1 for the release, 2
	 * for moves; 0 means the label ring, 9 outside every ring, 10 the centre.
	 */
	int[] th = new int[3];
	/**
	 * Selection state for a locked tap; the touch handler sets it and PlotStarAndDialTmp compares
	 * slots 0 and 1.
	 */
	int[] starUra = new int[4];
	int starType = 0, pointType = 0, countType = -1;
	/**
	 * chkFinger becomes 1 when a second pointer touches the dial and 0 again on the next
	 * single-finger press.
	 */
	int chkAntiscia = 0, chkLocal = 0, chkTouchWheel = 0, chkFinger = 0;
	int spSolarArc = 0, spSolarHarmo = 0;
	double spOngsaSolarHarmo = 0;


	Bitmap blankBitmap;

	/**
	 * Rows are bodies, of which only 0 to 23 are filled. sumpusStarAll keeps the four intent
	 * columns as received; sumpusStar holds them after setSumpusAll, plus retrograde codes in
	 * columns 4 and 5.
	 */
	int[][] sumpusStarAll = new int[26][6];
	int[][] sumpusStar = new int[26][6];
	/**
	 * Harmonic positions for chart columns 0 and 1 in arc-seconds, filled by getSumpusHarmonic;
	 * sumpusOngsaHarmo holds the same in degrees and gives each body's true tick.
	 */
	int[][] sumpusHarmonic = new int[26][4];
	Double[][] sumpusOngsaHarmo = new Double[26][4];
	/**
	 * Label positions after setStarPositionHelio pushes crowded bodies apart, in arc-seconds and
	 * in degrees; glyphs are drawn and hit-tested here, not at the true position.
	 */
	int[][] sumpusPosition = new int[26][4];
	Double[][] sumpusOngsaPosition = new Double[26][4];
	/**
	 * Row drawn on each inner orbit: entry i goes on the circle of radius i*60+30, so row 6 sits
	 * at 90 pixels and row 13 at 570; the drawing loops start at entry 1.
	 */
	int[] starInner = new int[]{0, 6, 7, 3, 8, 9, 10, 11, 12, 13};
	/**
	 * Column 0 holds the glyph drawn with the astro typeface, column 1 a short name; replaced by
	 * the 26-by-2 table from arrStarFont.
	 */
	String[][] StarFont = new String[26][4]; // [sp][name]
	String[][] ZodiacFont = new String[12][3]; // [sp][name]
	String[] pointFont = new String[]{"w", "W", "X", "Y"};
	String[] radixData = new String[5];
	String[] transitData = new String[5];

	Typeface astrofont, astromono, astromono2;


	// Start chart panel
	int header = 0;
	/**
	 * The chart bitmap is 1440 pixels square, so the centre is at 720, 720 and every radius below
	 * is in bitmap pixels before the image view scales it.
	 */
	int imgw = 1440, imgh = 1440 + header;
	float radx = imgw / 2 ;
	float rady = imgh / 2 ;
	/**
	 * cirs[3] and scl[1] are the 627-pixel outer circle, starpos[1] the 675-pixel label ring,
	 * ajx[1] the glyph offset and scale the tick lengths used by the drawing methods.
	 */
	float[] cirs = new float[] { 310, 418, 528, 627 };
	float[] scl = new float[] { 627, 627, 627, 440, 580, 710 };
	float[] starpos = new float[] { 530, 675, 480, 690, 348, 625, 560, 353 };
	float[] ajx = new float[] { 22, 22, 22, 22, 18, 10, 40, 31 };
	float[] scale = new float[] { 10, 24, 36, 40, 50, 60, 70, 80, 90 };

	FrameLayout fragment_1;

	LinearLayout lyZoom, lyBtnZoom, lyZoomCrop, lyZoomCropAll, lyZoomCropZ, lyZoomCropAllZ, lyEarthTmp, lyGlobal, lyABCAngle;
	TouchImageView3 imgZoom;
	ImageView imgZoomCrop, imgZoomCropZ;
	ImageButton btnCloseZoom, btnSaveImage, ibtCrop, btnSharePic, btnPlot;
	ImageView[] imgStarChart = new ImageView[4];
	TextView[] tvRadix = new TextView[5];
	TextView[] tvTransit = new TextView[5];
	RadioButton[] radioChart = new RadioButton[2], radioType = new RadioButton[2], radioZodiac = new RadioButton[2];
	TextView[] tvSeekBarDial = new TextView[4];
	TextView tvGeoType;
	TextView tvDialSize, tvAngDial, tvAngDialH, tvTempStar, tvAngle, tvZodi, tvABC, tvAngLibda;
	SeekBar seekBarDial;
	TextView tvDialRL;
	CheckBox checkLock;


	/**
	 * Finger angles in degrees from atan2, clockwise from the top of the view, carried from the
	 * press to the move events of a drag.
	 */
	public double mCurrAngle = 0;
	public double mLastAngle = 0;
	public double mPrevAngle = 0;
	public double mStartAngle = 0;
	public double mDownAngle = 0;
	/**
	 * Dial angle in whole arc-seconds while a step button adjusts it.
	 */
	int angDialLibda = 0;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helio);
		setOrientation();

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
		Bundle KEY = intent.getExtras();

		// Each array extra must be present, since getIntArray gives null for a missing key and the
		// copy loops then throw; the position arrays need at least 24 entries and the retrograde
		// arrays at least activeStar + 1.
		int[] spRadix = KEY.getIntArray("spRadix");
		int[] spTransit = KEY.getIntArray("spTransit");
		int[] spSolarArc = KEY.getIntArray("spSolarArc");
		int[] spSolarArc2 = KEY.getIntArray("spSolarArc2");
		int[] tmpRetroR = KEY.getIntArray("tmpRetroR");
		int[] tmpRetroT = KEY.getIntArray("tmpRetroT");
		// Must be set before setSumpusAll runs below, because sidereal mode subtracts these
		// values.
		spAyanang = KEY.getIntArray("spAyanang");

		actStar = intent.getIntExtra("activeStar", 21);
		adjChartSize = intent.getIntExtra("adjChartSize", 95);

		int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
		if (chkSleepMode == 1)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		// Fixed here independently of the activeStar extra, which is kept in actStar; activeStar
		// bounds the loops below.
		activeStar = 13;

		String[] radixDataName = KEY.getStringArray("KEY_RadixData");
		String[] transitDataName = KEY.getStringArray("KEY_TransitData");


		// Columns 0 and 1 take the radix and transit arrays, columns 2 and 3 the second pair,
		// which getSumpusHarmonic reads when geoType is 1.
		for (int i = 0; i <= 23; i++) {
			sumpusStarAll[i][0] = spRadix[i];
			sumpusStarAll[i][1] = spTransit[i];
			sumpusStarAll[i][2] = spSolarArc[i];
			sumpusStarAll[i][3] = spSolarArc2[i];
		}
		// Runs before the retrograde copy; setSumpusAll writes only columns 0 to 3, so columns 4
		// and 5 keep the codes copied next.
		setSumpusAll();

		// Column 4 feeds the radix chart and column 5 the transit chart through getRetro.
		for (int i = 0; i <= activeStar; i++) {
			sumpusStar[i][4] = tmpRetroR[i];
			sumpusStar[i][5] = tmpRetroT[i];
		}

		for (int i = 0; i <= 4; i++) {
			radixData[i] = radixDataName[i];
			transitData[i] = transitDataName[i];
		}

		// Prepare graphics
		fragment_1 = (FrameLayout) findViewById(R.id.fragment_1);
		lyGlobal = (LinearLayout) findViewById(R.id.lyGlobal);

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
		ibtCrop = (ImageButton) findViewById(R.id.ibtCrop);
		lyZoom = (LinearLayout) findViewById(R.id.lyZoom);

		imgZoom = (TouchImageView3) findViewById(R.id.imgZoom);
		imgStarChart[0] = (ImageView) findViewById(R.id.imgEarthTmp);
		imgStarChart[1] = (ImageView) findViewById(R.id.imgTransitChart);
		imgStarChart[2] = (ImageView) findViewById(R.id.imgChart);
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

		radioType[0] = (RadioButton) findViewById(R.id.radioGeo);
		radioType[1] = (RadioButton) findViewById(R.id.radioHelio);

		radioZodiac[0] = (RadioButton) findViewById(R.id.radioTropical);
		radioZodiac[1] = (RadioButton) findViewById(R.id.radioSideral);

		tvDialSize = (TextView) findViewById(R.id.tvDialSize);
		lyABCAngle = (LinearLayout) findViewById(R.id.lyABCAngle);
		tvABC = (TextView) findViewById(R.id.tvABC);
		tvABC.setTypeface(astromono);
		tvAngle = (TextView) findViewById(R.id.tvAngle);
		tvZodi = (TextView) findViewById(R.id.tvZodi);
		tvZodi.setTypeface(astromono);
		tvAngLibda = (TextView) findViewById(R.id.tvAngLibda);
		checkLock = (CheckBox) findViewById(R.id.checkLock);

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
		tvGeoType = (TextView) findViewById(R.id.tvGeoType);

		btnPlot = (ImageButton) findViewById(R.id.btnPlot);

		// Needs every view found above; it sizes the views, draws the dial and the first chart,
		// then wires the listeners.
		blindMainActivity();
		blindButtonClick();


	}


	private void blindMainActivity() {

		// Row 25 of the returned table stays null; only rows up to activeStar are drawn.
		StarFont = arrStarFont();
		if (activeStar == 15) {
			StarFont[14][0] = String.valueOf(Character.toChars(93));
			StarFont[15][0] = String.valueOf(Character.toChars(123));
		}

		// In helio mode rows 3 and 5 show a plain marker glyph; the geoType radio handler repeats
		// this switch.
		if(geoType==0) {
			StarFont[5][0] = "f";
			StarFont[3][0] = "d";
		}else {
			StarFont[5][0] = "*";
			StarFont[3][0] = "*";
		}

		ZodiacFont = arrZodiacFont();

		for (int i = 0; i <= 4; i++) {
			tvRadix[i].setText(radixData[i]);
			tvTransit[i].setText(transitData[i]);
		}

		// Sizing runs first so the chart and dial views are square before they receive bitmaps.
		createDialChart(imgZoom, imgZoomCrop, imgZoomCropZ, imgStarChart);

		// The dial is drawn only here; turning it later just rotates the image view.
		PlotDial(imgStarChart[3]);

		// Also zeroes the dial and shows the label set for selectChart.
		get2Dial(selectChart);

		tvZodi.setText(sp2Zodiac(0,0));

	}

	private void blindButtonClick() {

		ibtCrop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCropImage();
			}
		});

		btnSharePic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String fileName;
				Bitmap mBitmap;
				// While the zoom layer shows, the fragment is captured without the button bar,
				// routed through imgZoomCropZ so its drawing cache can be read, and the layers are
				// put back; otherwise the bitmap comes from the crop view that setCropImage
				// filled.
				if (lyZoom.getVisibility() == View.VISIBLE) {
					lyBtnZoom.setVisibility(View.INVISIBLE);
					Screenshot screenshot = Screenshot.getInstance();
					Bitmap shotView = screenshot.takeScreenshotForView(fragment_1);
					imgZoomCropZ.setImageBitmap(shotView);
					lyZoomCropAllZ.setVisibility(View.VISIBLE);
					lyZoomCropAll.setVisibility(View.INVISIBLE);
					imgZoomCropZ.setDrawingCacheEnabled(true);
					mBitmap = imgZoomCropZ.getDrawingCache();
					lyBtnZoom.setVisibility(View.VISIBLE);
					lyZoomCropAllZ.setVisibility(View.INVISIBLE);

				} else {
					imgZoomCrop.setDrawingCacheEnabled(true);
					mBitmap = imgZoomCrop.getDrawingCache();
				}

				// image naming and path  to include sd card  appending name you choose for file

				fileName = "Uranian_" + getDateTimeNow(0) + ".jpg";
				// From Android 10 the bitmap goes through Global.saveBitmap2Album, whose empty
				// path means failure; older versions write the JPEG directly under the external
				// DCIM/Camera folder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					String imgPath = Global.saveBitmap2Album(HelioActivity.this, mBitmap, fileName);
					if (TextUtils.isEmpty(imgPath)) {
						Toast.makeText(HelioActivity.this, "Share Image failed", Toast.LENGTH_SHORT).show();
					} else {
						File imageFile = new File(new File(imgPath).getAbsolutePath());
						Global.fileScanner(imageFile, HelioActivity.this);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");

						File fileWithinMyDir = new File(imageFile.getAbsolutePath());
						// The authority must match the app's declared FileProvider, otherwise
						// getUriForFile throws.
						shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
								HelioActivity.this, "com.teltanix.uranianastrolite.provider", fileWithinMyDir));
						startActivity(Intent.createChooser(shareIntent, "Share Image"));
					}
				} else {
					String path = Environment.getExternalStorageDirectory().toString();
					File file = new File(path + "/DCIM/Camera/");
					file.mkdirs(); // if folder not existing create it
					File imageFile = new File(file, fileName);

					try {
						// get file output stream
						try (FileOutputStream output = new FileOutputStream(imageFile)) {

							// Compress and save as JPEG
							mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

							output.flush();
						}
						Global.fileScanner(imageFile, HelioActivity.this);

						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");           // set our image file pathList to share

						File fileWithinMyDir = new File(file, fileName);
						// A plain file URI is only allowed below Android 7; from Android 7
						// exposing one in an intent throws FileUriExposedException, so a
						// FileProvider content URI is used.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
						else
							shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
									HelioActivity.this, "com.teltanix.uranianastrolite.provider", fileWithinMyDir));


						startActivity(Intent.createChooser(shareIntent, "Share Image Chart"));
					} catch (Exception e) {
						Toast.makeText(HelioActivity.this, "Share Image failed", Toast.LENGTH_SHORT).show();
					}
				}

				// Both caches are switched off on every path, so the next capture rebuilds them
				// from the current images.
				imgZoomCropZ.setDrawingCacheEnabled(false);
				imgZoomCrop.setDrawingCacheEnabled(false);
			}
		});

		// Builds the bitmap the same way as the share button and passes it to
		// Global.saveBitmapFile.
		btnSaveImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Bitmap mBitmap;
				if (lyZoom.getVisibility() == View.VISIBLE) {
					lyBtnZoom.setVisibility(View.INVISIBLE);
					Screenshot screenshot = Screenshot.getInstance();
					Bitmap shotView = screenshot.takeScreenshotForView(fragment_1);
					imgZoomCropZ.setImageBitmap(shotView);
					lyZoomCropAllZ.setVisibility(View.VISIBLE);
					lyZoomCropAll.setVisibility(View.INVISIBLE);
					imgZoomCropZ.setDrawingCacheEnabled(true);
					mBitmap = imgZoomCropZ.getDrawingCache();
					lyBtnZoom.setVisibility(View.VISIBLE);
					lyZoomCropAllZ.setVisibility(View.INVISIBLE);

				} else {
					imgZoomCrop.setDrawingCacheEnabled(true);
					mBitmap = imgZoomCrop.getDrawingCache();
				}

				Global.saveBitmapFile(getBaseContext(), mBitmap);
				imgZoomCropZ.setDrawingCacheEnabled(false);
				imgZoomCrop.setDrawingCacheEnabled(false);

			}
		});

		// Hides all export layers together so none is left over the chart.
		btnCloseZoom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lyBtnZoom.setVisibility(View.INVISIBLE);
				lyZoomCropAll.setVisibility(View.INVISIBLE);
				lyZoomCropAllZ.setVisibility(View.INVISIBLE);
				lyZoom.setVisibility(View.INVISIBLE);
			}
		});

		// Steps 0 and 2 move the dial down or up by harmonic*360 arc-seconds, plus 60 when
		// harmonic is 1; steps 1 and 3 by ten times harmonic*360. With harmonic 1 that is 420 or
		// 3600 arc-seconds: from 10 degrees (36000), step 0 gives 35580, about 9.883 degrees,
		// clamped to 0 to 1296000.
		for (int i = 0; i <= 3; i++) {
			final int index = i;
			tvSeekBarDial[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int harmo360 = harmonic * 360;
					int harmo2 = 0;
					if (harmonic == 1)	harmo2 = 60;

					angDialLibda = (int) (angDial * 3600);
					switch (index) {
						case 0: angDialLibda = angDialLibda - harmo360-harmo2;
							if (angDialLibda < 0) angDialLibda = 0;
							break;
						case 1: angDialLibda = angDialLibda - harmo360*10;
							if (angDialLibda < 0) angDialLibda = 0;
							break;
						case 2: angDialLibda = angDialLibda + harmo360+harmo2;
							if (angDialLibda > 1296000) angDialLibda = 1296000;
							break;
						case 3: angDialLibda = angDialLibda + harmo360*10;
							if (angDialLibda > 1296000) angDialLibda = 1296000;
							break;
					}

					// When the progress value changes, setProgress below fires the seek listener,
					// which rewrites angDial from whole hundredths: 9.883 becomes progress 988 and
					// angDial 9.88, and the dial view turns to match.
					angDial = angDialLibda / 3600.0;
					angDialH = angDial / harmonic;
					tvAngDial.setText(String.valueOf(angDial));
					tvAngDialH.setText(sp2Zodiac((int) (angDialH * 3600),7));
				    tvAngle.setText(sp2Zodiac((int) (angDialH * 3600),7));
					tvAngLibda.setText(String.valueOf((int) (angDialH*3600)));
					tvZodi.setText(sp2Zodiac((int) (angDial*3600),0));

					seekBarDial.setProgress((int) (angDial * 100));
					// Runs after the listener, so the rotation is recomputed from the rounded
					// angle and dLastAngle stays in step for the next animation.
					dSetAngle = (double) 360.0 - angDial;
					dLastAngle = dSetAngle;
					// Marks any body selection as stale.
					starUra[1] = 99;

				}
			});
		}

		// Tapping any of these four readouts redraws the chart and resets the dial to 0.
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


		// Redraws the chart with a marker at the angle in tvAngDial, so that text must hold a
		// plain number for Double.valueOf.
		btnPlot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlotStarChartPoint(1, selectChart);
			}
		});


		// While the image is zoomed, or with two fingers, the rotation is cleared and the event
		// consumed, so only single-finger drags on the unzoomed image turn it.
		imgZoom.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				float centerX = imgZoom.getWidth() / 2;
				float centerY = imgZoom.getHeight() / 2;
				float touchX = event.getX();
				float touchY = event.getY();

				if (imgZoom.isZoomed()) {
					imgZoom.clearAnimation();
					return true;
				}

				if (event.getPointerCount() > 1) {
					imgZoom.clearAnimation();
					return true;
				}

				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						double distance1 = Math.sqrt((int) Math.pow((touchX - centerX), 2)
								+ (int) Math.pow((touchY - centerY), 2));

						break;

					case MotionEvent.ACTION_MOVE:
						// intRadius*360/centerX scales the distance so the view's half-width is
						// 360; under 200, about 56 percent of the half-width, the touch is
						// ignored, so only the outer part turns the image.
						int intRadius = (int) Math.sqrt((int) Math.pow((touchX - centerX), 2)
								+ (int) Math.pow((touchY - centerY), 2));
						double mTemp1 = (double) (360.0 / centerX);
						int intAngle = (int) (intRadius * mTemp1);
						if (intAngle < 200) {
							return true;
						}
						mPrevAngle = mCurrAngle;

						double mRotate = (double) (centerY - touchY);
						// atan2 of the x offset over the upward offset gives 0 at the top and 90
						// to the right, the clockwise sense RotateAnimation uses.
						double newAngle = Math.toDegrees(Math.atan2((double) (touchX - centerX),
								mRotate));

						mCurrAngle = newAngle;
						animateZoom(mPrevAngle, mCurrAngle, 0);

						break;

					case MotionEvent.ACTION_UP:

						double distance2 = Math.sqrt((int) Math.pow((touchX - centerX), 2)
								+ (int) Math.pow((touchY - centerY), 2));

						break;
				}
				return true;
			}
		});

		// Two or more fingers are only recorded in chkFinger and the event is consumed.
		imgStarChart[3].setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getPointerCount() > 1) {
					chkFinger = 1;
					return true;
				}

				float centerX = imgStarChart[3].getWidth() / 2;
				float centerY = imgStarChart[3].getHeight() / 2;
				float touchX = event.getX();
				float touchY = event.getY();
				int intRadius, intAngle;
				double mTemp1;

				// Unlocked, a drag turns the dial; locked, touches on the label ring pick a body.
				if (checkLock.isChecked() == false) {
					switch (event.getAction()) {

						case MotionEvent.ACTION_DOWN:
							chkFinger = 0;
							chkTouchWheel = 0;

							double mStart = Math.toDegrees(Math.atan2((double) (touchX - centerX),
									(double) (centerY - touchY)));
							mDownAngle = mStart;
							// The drag starts from the seek bar's reading, so the dial continues
							// from where it is instead of jumping to the finger.
							mPrevAngle = seekBarDial.getProgress() / 100.0;
							mStartAngle = 0 + (0 + (double) 360.0) - mPrevAngle;

							break;

						case MotionEvent.ACTION_MOVE:

							mCurrAngle = Math.toDegrees(Math.atan2((double) (touchX - centerX),
									(double) (centerY - touchY)));
							// Moving the finger clockwise lowers the reading, since the dial view
							// is turned by 360 minus it. With reading 10, press at 30 and finger
							// now at 50 the sum is -10, which wraps to 350.
							double mLastAngle1 = mPrevAngle + mDownAngle - mCurrAngle;

							// With a reading between 0 and 360 the sum lies above -360 and below
							// 720, which the paired checks fold back into 0 up to 360.
							if (mLastAngle1 >= 360) mLastAngle1 = mLastAngle1 - 360f;
							if (mLastAngle1 >= 360) mLastAngle1 = mLastAngle1 - 360f;
							if (mLastAngle1 < 0) mLastAngle1 = mLastAngle1 + 360f;
							if (mLastAngle1 < 0) mLastAngle1 = mLastAngle1 + 360f;

							// The seek listener writes the dial text last, so a drag plots where
							// the seek bar and step buttons would.
							tvAngDial.setText(Global.changeAngle(mLastAngle1, 4, harmonic));
							// Progress is in hundredths of a degree, so 45.678 becomes 4567.
							seekBarDial.setProgress((int) (mLastAngle1 * 100));
							mLastAngle = mLastAngle1;

							mStartAngle = 0 + (double) 360.0 - (double) mLastAngle;

							tvABC.setText("");
							starUra[1] = 99;
							break;

					}
				} else {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							chkFinger = 0;
							chkTouchWheel = 0;
							tvTempStar.setVisibility(View.INVISIBLE);

							intRadius = (int) Math.sqrt((int) Math.pow((touchX - centerX), 2)
									+ (int) Math.pow((touchY - centerY), 2));
							mTemp1 = (double) (360.0 / centerX);
							intAngle = (int) (intRadius * mTemp1);
							if (intAngle > 180 && intAngle < 220) {
								th[0] = 9;
							} else if (intAngle >= 220 && intAngle < 280) {
								th[0] = 9;
							} else if (intAngle >= 280 && intAngle < 330) {
								th[0] = 0;
							} else if (intAngle >= 330 && intAngle < 370) {
								th[0] = 0;
							} else {
								th[0] = 9;
							}

							if (th[0] == 2 && chkAntiscia == 0) {
							} else if (th[0] == 9) {
							} else {
								mCurrAngle = Math.toDegrees(Math.atan2((double) (touchX - centerX), (double) (centerY - touchY)));

								// Chart angles grow counterclockwise from the top while the finger
								// angle grows clockwise, so 360 minus it, modulo 360, converts: a
								// finger at 90, to the right, is chart angle 270.
								double angle = (360 - mCurrAngle) % 360;
								// The column is selectChart plus the band code, so a ring hit
								// searches the labels of the chart now shown and the preview glyph
								// names the body found.
								int indx = getAxisSingle(angle, selectChart + th[0]);
								if (indx != 99) {
									tvTempStar.setVisibility(View.VISIBLE);
									if (th[0] == 2) {
										tvTempStar.setText("-" + StarFont[indx][0]);
									} else {
										tvTempStar.setText(StarFont[indx][0]);
									}
								} else {
									tvTempStar.setVisibility(View.INVISIBLE);
								}

								// A hit records the star in all four starUra slots.
								// PlotStarAndDialTmp treats starUra[0] == starUra[1] as "a star is
								// selected"; turning the dial sets starUra[1] to 99. A miss sets
								// only starUra[3] to 99.
								if (indx != 99) {
									starUra[0] = indx;
									starUra[1] = indx;
									starUra[2] = indx;
									starUra[3] = indx;
									starType = selectChart;
									pointType = 0;
									countType = 0;
								} else {
									starUra[3] = 99;
								}
							}


							break;

						case MotionEvent.ACTION_MOVE:
							// Moves only update the preview glyph; selection and dial stay as the
							// press left them.
							intRadius = (int) Math.sqrt((int) Math.pow((touchX - centerX), 2)
									+ (int) Math.pow((touchY - centerY), 2));
							mTemp1 = (double) (360.0 / centerX);
							intAngle = (int) (intRadius * mTemp1);
							if (intAngle > 180 && intAngle < 220) {
								th[2] = 9;
							} else if (intAngle >= 220 && intAngle < 280) {
								th[2] = 9;
							} else if (intAngle >= 280 && intAngle < 330) {
								th[2] = 0;
							} else if (intAngle >= 330 && intAngle < 370) {
								th[2] = 0;
							} else {
								th[2] = 9;
							}

							if (th[2] == 2 && chkAntiscia == 0) {
							} else if (th[2] == 9) {
							} else {
								mCurrAngle = Math.toDegrees(Math.atan2((double) (touchX - centerX), (double) (centerY - touchY)));

								double angle = (360 - mCurrAngle) % 360;
								int indx = getAxisSingle(angle, selectChart + th[2]);
								if (indx != 99) {
									tvTempStar.setVisibility(View.VISIBLE);
									if (th[2] == 2) {
										tvTempStar.setText("-" + StarFont[indx][0]);
									} else {
										tvTempStar.setText(StarFont[indx][0]);
									}
								} else {
									tvTempStar.setVisibility(View.INVISIBLE);
								}
							}
							break;

						case MotionEvent.ACTION_UP:
							tvTempStar.setVisibility(View.INVISIBLE);
							intRadius = (int) Math.sqrt((int) Math.pow((touchX - centerX), 2)
									+ (int) Math.pow((touchY - centerY), 2));
							mTemp1 = (double) (360.0 / centerX);
							intAngle = (int) (intRadius * mTemp1);

							// The release adds a centre zone: under 80, about 22 percent of the
							// half-width, means code 10.
							if (intAngle < 80) {
								th[1] = 10;
							} else if (intAngle >= 220 && intAngle < 280) {
								th[1] = 9;
							} else if (intAngle >= 280 && intAngle < 330) {
								th[1] = 0;
							} else if (intAngle >= 330 && intAngle < 370) {
								th[1] = 0;
							} else {
								th[1] = 9;
							}

							// A centre release redraws the chart and zeroes the dial. A ring
							// release selects only if the press was on the same ring or outside
							// every ring, so a slide from outside onto a label still counts.
							if (th[1] == 10) {
								get2Dial(selectChart);
							} else if (th[1] != 9 && (th[0] == th[1] || th[0] == 9)
									&& (th[1] != 2 || chkAntiscia != 0)) {

								mCurrAngle = Math.toDegrees(Math.atan2((double) (touchX - centerX), (double) (centerY - touchY)));

								double angle = (360 - mCurrAngle) % 360;
								int indx = getAxisSingle(angle, selectChart + th[1]);
								if (indx != 99) {
									// The dial goes to the body's true harmonic position, not its
									// spread label, so the pointer lands on the exact degree.
									angChart = sumpusOngsaHarmo[indx][selectChart + th[1]];
									angChartH = angChart / harmonic;

									angDial = angChart;
									// setProgress fires the seek listener, which turns the dial
									// and writes its own text; the format call below then replaces
									// that text with exactly two decimals, for example 45.50.
									seekBarDial.setProgress((int) (angChart * 100));

									cSetAngle = (double) 360.0 - angChart;
									cLastAngle = cSetAngle;

									tvAngDial.setText(String.format(Locale.US, "%.2f", angChart));

									// These readouts use the raw arc-second position from
									// sumpusStar, two columns further in helio mode, so they show
									// the position before harmonic multiplication.
									tvAngle.setText(sp2Zodiac(sumpusStar[indx][selectChart + th[1] + geoType * 2], 7));
									tvAngLibda.setText(String.valueOf(sumpusStar[indx][selectChart + th[1] + geoType * 2]));
									tvZodi.setText(sp2Zodiac(sumpusStar[indx][selectChart + th[1] + geoType * 2], 0));
									tvABC.setText(StarFont[indx][0]);
								}
							}
							break;
					}
				}


				return true;
			}
		});


		tvDialRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Adds a half turn: 200 becomes 380 and wraps to 20; only values above 360 wrap,
				// so 180 becomes 360. The rest repeats the step buttons' update.
				angDial = angDial + 180;

				if (angDial > 360.0) {
					angDial = angDial - 360.0;
				}
				angDialH = angDial / harmonic;

				tvAngDial.setText(String.valueOf(angDial));

				tvAngDialH.setText(sp2Zodiac((int) (angDialH * 3600),7));
				tvAngle.setText(sp2Zodiac((int) (angDialH * 3600),7));
				tvAngLibda.setText(String.valueOf((int) (angDialH* 3600)));
				tvZodi.setText(sp2Zodiac((int) (angDial*3600),0));

				seekBarDial.setProgress((int) (angDial * 100));
				dSetAngle = (double) 360.0 - angDial;
				dLastAngle = dSetAngle;
				starUra[1] = 99;


			}
		});

		seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Every dial change ends here. Progress 4550 gives 45.5 degrees, the texts follow, and
			// the dial view is set to 360 - 45.5 = 314.5 by a zero-length animation whose
			// fill-after keeps it there.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				angDial = (double) progress / 100;
				angDialH = angDial / harmonic;

				tvAngDial.setText(String.valueOf(angDial));
				tvAngDialH.setText(sp2Zodiac((int) (angDialH * 3600),7));
				tvAngle.setText(sp2Zodiac((int) (angDialH * 3600),7));
				tvAngLibda.setText(String.valueOf((int) (angDialH* 3600)));
				tvZodi.setText(sp2Zodiac((int) (angDial*3600),0));

				dSetAngle = (double) 360.0 - angDial;
				animate(dLastAngle, dSetAngle, 0);
				dLastAngle = dSetAngle;
				// Only changes made on the bar by the user clear the selection; programmatic
				// changes leave starUra to their caller.
				if (fromUser) starUra[1] = 99;

			}
		});


		for (int i = 0; i <= 1; i++) {
			final int index = i;
			radioZodiac[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// sumpusStar is rebuilt before the redraw, since get2Dial reads it.
					zodiacType = index;
					setSumpusAll();
					get2Dial(selectChart);
				}
			});
		}

		for (int i = 0; i <= 1; i++) {
			final int index = i;
			radioType[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// chkHideMC follows geoType, so helio mode also hides rows 1 to 4.
					geoType = index;
					chkHideMC = geoType;

					if(geoType==0) {
						StarFont[5][0] = "f";
						StarFont[3][0] = "d";
					}else {
						StarFont[5][0] = "*";
						StarFont[3][0] = "*";
					}

					get2Dial(selectChart);
				}
			});
		}


		for (int i = 0; i <= 1; i++) {
			final int index = i;
			radioChart[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectChart = index;
					get2Dial(selectChart);
				}
			});
		}


	}


	private void setSumpusAll() {

		// Rebuilds rows 1 to 23 of columns 0 to 3. Sidereal mode subtracts the spAyanang value,
		// adding 1296000 first so the modulo stays non-negative: 1000 minus 5000 gives 1292000.
		// Row 0 is not written here.
		if (zodiacType==1) {
			for (int i = 1; i <= 23; i++) {
				sumpusStar[i][0] = (1296000 + sumpusStarAll[i][0] - spAyanang[0]) % 1296000;
				sumpusStar[i][1] = (1296000 + sumpusStarAll[i][1] - spAyanang[1]) % 1296000;
				sumpusStar[i][2] = (1296000 + sumpusStarAll[i][2] - spAyanang[0]) % 1296000;
				sumpusStar[i][3] = (1296000 + sumpusStarAll[i][3] - spAyanang[1]) % 1296000;
			}
		}else{
			for (int i = 1; i <= 23; i++) {
				sumpusStar[i][0] = sumpusStarAll[i][0];
				sumpusStar[i][1] = sumpusStarAll[i][1];
				sumpusStar[i][2] = sumpusStarAll[i][2];
				sumpusStar[i][3] = sumpusStarAll[i][3];
			}

		}

		// 648000 arc-seconds is half a circle: columns 2 and 3 of rows 3 and 5 become row 3's
		// columns 0 and 1 turned by 180 degrees, and row 4 copies its own first two columns,
		// replacing what the second array pair held.
		sumpusStar[3][2] = (648000 + sumpusStar[3][0]) % 1296000;
		sumpusStar[3][3] = (648000 + sumpusStar[3][1]) % 1296000;
		sumpusStar[4][2] = (sumpusStar[4][0]);
		sumpusStar[4][3] = (sumpusStar[4][1]);
		sumpusStar[5][2] = (648000 + sumpusStar[3][0]) % 1296000;
		sumpusStar[5][3] = (648000 + sumpusStar[3][1]) % 1296000;

	}


	private void get2Dial(int selectChart){

		// Harmonic and label positions must exist before PlotStarChart reads them.
		getSumpusHarmonic(selectChart, harmonic);
		PlotStarChart(1,selectChart);   // 1 means value in img[1]

		if (selectChart==0) {
			for(int i=0;i<=4;i++) {
				tvRadix[i].setVisibility(View.VISIBLE);
				tvTransit[i].setVisibility(View.INVISIBLE);
			}
		}else{
			for(int i=0;i<=4;i++) {
				tvRadix[i].setVisibility(View.INVISIBLE);
				tvTransit[i].setVisibility(View.VISIBLE);
			}
		}
		// Dial reset
		dLastAngle = 0;
		// Zeroing dLastAngle first makes the listener's animation start from an unturned dial; if
		// progress was already 0 no listener call happens and the rotation stays.
		seekBarDial.setProgress(0);
		tvABC.setText("");
		if (geoType==0) {
			tvGeoType.setText("Geo Centric");
		}else{
			tvGeoType.setText("Helio Centric");
		}

	}



	private void createDialChart(TouchImageView3 zoomView, ImageView cropView, ImageView cropZView, ImageView[] chartViews) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		// wh is the screen aspect in whole tenths: 1080 by 2340 gives 21, so the zoom views get
		// 108*20 + 27 = 2187 pixels of height.
		int wh = height * 10 / width;
		int w = width / 10 * (wh - 1) + (int) (width * 0.025);
		int btnMove = (int) (width / 12);
		int tvMove = (int) (width / 26);
		int tvMove2 = (int) (width / 28);


		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, w);

		cropZView.setLayoutParams(layoutParams);
		zoomView.setLayoutParams(layoutParams);

		// chart size: full width, reduced on wide screens
		int size = width;
		// Near-square screens shrink the chart: height/width under 1.25 uses 90 percent of the
		// width, under 1.4 uses 95 percent; 1080 by 1300 (about 1.20) gives 972.
		if(Double.valueOf(height)/Double.valueOf(width)<1.25) {
			size = (int) (width * 0.90);
			layoutParams = new LinearLayout.LayoutParams(size,(int) (w * 0.90));
		}else if(Double.valueOf(height)/Double.valueOf(width)<1.4) {
			size = (int) (width * 0.95);
			layoutParams = new LinearLayout.LayoutParams(size,(int) (w * 0.95));
		}


		// The crop view keeps the full width but takes the chart's height.
		cropView.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels, size));

		layoutParams = new LinearLayout.LayoutParams(size, size);

		// All four chart views share one square size so their bitmaps scale alike. The readouts
		// are then placed from the bottom edge of that square: at width 1080 tvMove is 41 and
		// btnMove 90, so tvDialSize sits 82 pixels above it.
		for (int i = 0; i  < chartViews.length; i++) {
			chartViews[i].setLayoutParams(layoutParams);
		}

		((TextView) tvDialSize).setY(size-tvMove*2);
		((LinearLayout) lyABCAngle).setY(size-tvMove);
		((TextView) tvAngDial).setY(size);
		((TextView) tvAngDialH).setY(size-tvMove2);
		((ImageButton) btnPlot).setY(size-btnMove*2);
		((TextView) tvTempStar).setY(size-tvMove*2);
		((TextView) tvGeoType).setY(size-tvMove);


	}




	//Plot star and Dial



	private void PlotStarChart(int pos, int type) {

		// Each plot method swaps in a new bitmap; the image view keeps the one it was given.
		if (blankBitmap != null) {
			blankBitmap = null;
		}

		// RGB_565 has no alpha; the stroke as thick as the bitmap, drawn across its middle, paints
		// it all white before the chart is drawn.
		blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.RGB_565);
		imgStarChart[pos].setMaxHeight(imgStarChart[pos].getWidth());

		Canvas canvas = new Canvas(blankBitmap);
		Paint paint = new Paint();
		paint.setTypeface(astromono2);
		paint.setStrokeWidth(imgh);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(255, 255, 255));
		canvas.drawLine(0, imgh / 2, imgw, imgh / 2, paint);

		PlotStarChartSub(canvas, paint, pos, type);
		imgStarChart[pos].setImageBitmap(blankBitmap);


	}


	private void PlotStarChartSub(Canvas canvas, Paint paint, int pos, int type) {

		// Draws only for pos 1; other values leave the canvas unchanged.
		if (pos == 1) {

			// The zodiac ring sits 40 pixels outside the 627-pixel circle, 80 pixels wide.
			drawZodiacArc(canvas,paint,cirs[3]+40, 80);

			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);

			for (float i=0; i<12; i++) {
				canvas.drawLine(getX(i*30, scl[1]), getY(i*30, scl[1]), radx, rady, paint);
			}

			paint.setColor(Color.DKGRAY);

			// One tick per degree inward from 627: 10 pixels long, 24 at each fifth degree and 36
			// at each tenth.
			for (float i=0; i<360; i++) {
				canvas.drawLine(getX(i, scl[1]), getY(i, scl[1]), getX(i, scl[1]-scale[0]), getY(i, scl[1]-scale[0]), paint);
				if (i%5==0) {
					if (i%10!=0) {
						canvas.drawLine(getX(i, scl[1]), getY(i, scl[1]), getX(i, scl[1]-scale[1]), getY(i, scl[1]-scale[1]), paint);
					}else{
						canvas.drawLine(getX(i, scl[1]), getY(i, scl[1]), getX(i, scl[1]-scale[2]), getY(i, scl[1]-scale[2]), paint);
					}
				}
			}

				if (geoType == 0) {
					paint.setColor(Color.rgb(0, 100, 225));
				} else {
					paint.setColor(Color.rgb(225, 100, 0));
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(20);
				canvas.drawCircle(radx, rady, 20, paint);

			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(radx, rady, cirs[3], paint);

			paint.setColor(Color.argb(100, 240, 240, 240));
			paint.setStrokeWidth(60);
			paint.setStyle(Paint.Style.STROKE);
			// Odd i gives shaded 60-pixel bands centred on 180, 300, 420 and 540.
			for (int i = 0; i < 9; i++) {
				if (i % 2 == 1) {
					canvas.drawCircle(radx, rady, (i * 60) + 120, paint);
				}
			}

			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			// Nine thin circles at 90, 150 up to 570 form the orbits the inner bodies sit on.
			for (int i = 0; i < 9; i++) {
				canvas.drawCircle(radx, rady, (i * 60) + 90, paint);
			}

			if (geoType == 0) {
				canvas.drawCircle(radx, rady, 45, paint);
			}

			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			// Each starInner entry is drawn at its true harmonic angle on its own orbit; a larger
			// dark disk under a smaller filled one gives an outline, and row 3's fill depends on
			// geoType.
			for (int i = 1; i <= 9; i++) {
				paint.setColor(-16777216);
				canvas.drawCircle(getX(sumpusOngsaHarmo[starInner[i]][type], ((i * 60) + 30)), getY(sumpusOngsaHarmo[starInner[i]][type], ((i * 60) + 30)), 18, paint);
				if (starInner[i] == 3) {
					if (geoType == 0) {
						paint.setColor(Color.rgb(255, 203, 192));
					} else {
						paint.setColor(Color.rgb(202, 211, 255));
					}

				} else {
					paint.setColor(Color.YELLOW);
				}
				canvas.drawCircle(getX(sumpusOngsaHarmo[starInner[i]][type], ((i * 60) + 30)), getY(sumpusOngsaHarmo[starInner[i]][type], ((i * 60) + 30)), 16, paint);

			}

			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(34);
			for (int i = 1; i <= 9; i++) {
				paint.setColor(-16777216);
				canvas.drawText(StarFont[starInner[i]][0], getX(sumpusOngsaHarmo[starInner[i]][type], ((i * 60) + 30)) - 14, getY(sumpusOngsaHarmo[starInner[i]][type], ((i * 60) + 30)) + 12, paint);
			}

			// Geo mode puts row 4 on the 45-pixel circle; helio mode draws a 30-pixel ring around
			// row 3's spot on the 210-pixel orbit and puts row 4 on that ring at its own angle,
			// using getX1 and getY1.
			if (geoType == 0) {
				paint.setColor(-16777216);
				canvas.drawCircle(getX(sumpusOngsaHarmo[0+4][type], 45), getY(sumpusOngsaHarmo[0+4][type], 45), 10, paint);
				paint.setColor(Color.YELLOW);
				canvas.drawCircle(getX(sumpusOngsaHarmo[0+4][type], 45), getY(sumpusOngsaHarmo[0+4][type], 45), 7, paint);

			} else {

				paint.setColor(-3355444);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(getX(sumpusOngsaHarmo[3][type], 210), getY(sumpusOngsaHarmo[3][type], 210), 30, paint);

				paint.setColor(-16777216);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setStrokeWidth(2);
				canvas.drawCircle(getX1(getX(sumpusOngsaHarmo[3][type], 210), sumpusOngsaHarmo[0+4][type], 30), getY1(getY(sumpusOngsaHarmo[3][type], 210), sumpusOngsaHarmo[0+4][type], 30), 6, paint);

				paint.setColor(Color.YELLOW);
				canvas.drawCircle(getX1(getX(sumpusOngsaHarmo[3][type], 210), sumpusOngsaHarmo[0+4][type], 30), getY1(getY(sumpusOngsaHarmo[3][type], 210), sumpusOngsaHarmo[0+4][type], 30), 4, paint);

			}

			// star point
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(3);
			paint.setTextSize(56);
			paint.setColor(Color.DKGRAY);

			// Each shown row gets its glyph at the spread position just outside 675, a tick at its
			// true angle from 640 in to 625, and a leader from that tick to the label foot at 655,
			// so crowded labels still point at their exact degree. chkHideMC 1 skips rows 1 to 4.
			for (int j = 0; j <= activeStar; j++) {
				if (chkHideMC!=1 || (j!=1 && j!=2 && j!=3 && j!=4)) {
					canvas.drawText(StarFont[j][0], getX(sumpusOngsaPosition[j][type], (starpos[1] + 5)) - ajx[1], getY(sumpusOngsaPosition[j][type], (starpos[1] + 5)) + ajx[1], paint);
					canvas.drawLine(getX(sumpusOngsaHarmo[j][type], starpos[1] - 35), getY(sumpusOngsaHarmo[j][type], starpos[1] - 35), getX(sumpusOngsaHarmo[j][type], starpos[1] - 50), getY(sumpusOngsaHarmo[j][type], starpos[1] - 50), paint);
					canvas.drawLine(getX(sumpusOngsaHarmo[j][type], starpos[1] - 35), getY(sumpusOngsaHarmo[j][type], starpos[1] - 35), getX(sumpusOngsaPosition[j][type], starpos[1] - 20), getY(sumpusOngsaPosition[j][type], starpos[1] - 20), paint);
				}
			}


			// Retrograde marks appear only in geo mode and from row 6 on, from column type+4 of
			// sumpusStar.
			if (geoType == 0) {
				paint.setColor(Color.RED);
				paint.setTextSize(30);
				for (int j = 0+6; j <= activeStar; j++) {
					canvas.drawText(getRetro(sumpusStar[j][type + 4]), getX(sumpusOngsaPosition[j][type], (starpos[1] + 30)) - 6, getY(sumpusOngsaPosition[j][type], (starpos[1] + 30)) + 5, paint);
				}
			}

		}

	}

	private void drawZodiacArc(Canvas canvas, Paint paint, float radius, float width) {

		RectF drawRect = new RectF();
		drawRect.set(radx - radius, rady - radius, radx + radius, rady + radius);

		paint.setStrokeWidth(width-2);
		paint.setStyle(Paint.Style.STROKE);

		// Twelve 30-degree arcs of one translucent colour form a full ring, so drawArc counting
		// from three o'clock does not shift anything.
		for (int i = 0; i<= 11; i++) {
			paint.setColor(Color.argb(15,30,30,255));

			canvas.drawArc(drawRect, i * 30+0, 30, false, paint);
		}

		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(200,200,200));
		// Sign borders span the ring width: with radius 667 and width 80, from 628 to 706.
		for (float i=0; i<12; i++) {
			canvas.drawLine(getX(i*30+0, radius-((width-2)/2)), getY(i*30+0, radius-((width-2)/2)), getX(i*30+0, radius+((width-2)/2)), getY(i*30+0, radius+((width-2)/2)), paint);
		}

		paint.setTextSize(48);
		paint.setFakeBoldText(false);

		paint.setStrokeWidth(1);
		paint.setColor(Color.DKGRAY);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i<= 11; i++) {
			// Each glyph sits mid-sign, 15 degrees in, shifted 2.5 degrees more and 18 pixels
			// inside the ring's centre line.
			PlotRotationFont(canvas, paint, 44, i*30+0+(30/2f), 2.5f, radius-(18), ZodiacFont[i][0]);
		}

		paint.setColor(Color.rgb(200,200,200));
		paint.setStrokeWidth(1);
		canvas.drawCircle(radx, rady, radius-((width-2)/2), paint);

	}


	private void PlotStarChartPoint(int pos, int type){

		if (blankBitmap != null) {
			blankBitmap = null;
		}

		// ARGB_8888 without the white fill leaves the background transparent, unlike
		// PlotStarChart.
		blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
		imgStarChart[pos].setMaxHeight(imgStarChart[pos].getWidth());

		Canvas canvas = new Canvas(blankBitmap);
		Paint paint = new Paint();
		paint.setTypeface(astromono);

		PlotStarChartSub(canvas,paint,pos,type);

		// The marker uses the text of tvAngDial, which the seek listener keeps at the dial
		// reading.
		PlotStarPoint(canvas,paint,pos, Double.valueOf(tvAngDial.getText().toString()));
		imgStarChart[pos].setImageBitmap(blankBitmap);

	}



	private void PlotStarPoint(Canvas canvas, Paint paint, int pos, double ang) {

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);
		paint.setTextSize(36);

		// pos 1 puts the marker glyph at 647 pixels with a tick from 643 to 625 at the given
		// angle; pos 2 mirrors the angle to 360 minus it and puts the glyph further in, at 603.
		switch (pos){
			case 1:
				paint.setColor(Color.BLUE);
				canvas.drawText(pointFont[1], getX(ang, starpos[1]-28) -14, getY(ang, starpos[1]-28) + 12, paint);
				canvas.drawLine(getX(ang, starpos[1]-32), getY(ang, starpos[1]-32), getX(ang, starpos[1]-50), getY(ang, starpos[1]-50), paint);
				break;
			case 2:
				paint.setColor(Color.BLUE);
				canvas.drawText(pointFont[1], getX(360 - ang, starpos[1] - 72) - 14, getY(360 - ang, starpos[1] - 72) + 12, paint);
				canvas.drawLine(getX(360 - ang, starpos[1] - 62), getY(360 - ang, starpos[1] - 62), getX(360 - ang, starpos[1] - 50), getY(360 - ang, starpos[1] - 50), paint);
				break;
		}

	}


	private void PlotDial(ImageView imgDial) {

		if (blankBitmap != null) {
			blankBitmap = null;
		}

		// ARGB_8888 without fill, so everything outside the dial marks stays see-through.
		blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
		imgDial.setMaxHeight(imgDial.getWidth());

		Canvas canvas = new Canvas(blankBitmap);
		Paint paint = new Paint();

		PlotDialHarmonic(canvas, paint, 0);
		imgDial.setImageBitmap(blankBitmap);

	}


	private void PlotDialHarmonic(Canvas canvas, Paint paint, float har) {

		// The canvas rotation is not restored here, so anything drawn afterwards on the same
		// canvas is turned too; positive values turn clockwise.
		if (har != 0) canvas.rotate((float) har, radx, rady);

		RectF drawRect = new RectF();
		drawRect.set(radx - scl[3] + scale[4], rady - scl[3] + scale[4], radx + scl[3] - scale[4], rady + scl[3] - scale[4]);


		paint.setTypeface(astromono2);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(28);

		paint.setColor(Color.GRAY);
		canvas.drawCircle(radx, rady, 25, paint);

		paint.setColor(Color.rgb(200, 200, 200));

		// The cross, dots and three side glyphs appear only at harmonic 1.
		if (harmonic == 1) {
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			// Four spokes at 0, 90, 180 and 270 run from 627 to the centre.
			for (float i = 0; i < 4; i++) {
				canvas.drawLine(getX(i*90, cirs[3]), getY(i*90, cirs[3]), radx, rady, paint);
			}

			paint.setColor(Color.BLUE);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL);
			// Dots at 135, 225, 315 and 405, which getX reads as 45, just inside the rim.
			for (float i = 1; i <= 4; i++) {
				canvas.drawCircle(getX(i*90+45, cirs[3]-10), getY(i*90+45, cirs[3]-10), 8, paint);
			}

			paint.setColor(Color.rgb(100, 100, 100));
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			// Eight dots every 45 degrees starting at 67.5.
			for (float i = 1; i <= 8; i++) {
				canvas.drawCircle(getX(i*45+22.5, cirs[3]-10), getY(i*45+22.5, cirs[3]-10), 8, paint);
			}

			paint.setColor(Color.rgb(47,119, 62));
			paint.setTextSize(64);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText("%", getX(180, starpos[5]) -ajx[7], getY(180, starpos[5]-4), paint);

			paint.setColor(Color.DKGRAY);
			paint.setTextSize(48);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText("#", getX(90, starpos[5]) -5, getY(90, starpos[5])+13, paint);

			paint.setColor(Color.DKGRAY);
			paint.setTextSize(48);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText("&", getX(270, starpos[5]) -40, getY(270, starpos[5])+13, paint);

		}

		paint.setTypeface(astromono2);
		paint.setColor(Color.rgb(200, 0, 0));
		paint.setTextSize(80);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		// The pointer marks 0, the top of the unturned dial; turning the view clockwise by 360
		// minus the reading moves it to the reading's chart angle, since chart angles run
		// counterclockwise.
		canvas.drawText("$", getX(0, starpos[6])-39, getY(0, starpos[6]+6), paint);

	}

	private void PlotRotationFont(Canvas canvas, Paint paint, int fontsize, float deg, float shift, float rad, String text) {
		// save and restore keep the per-glyph rotation from leaking. PointOnCircle counts
		// clockwise from three o'clock, so 270 minus deg starts at the top and runs
		// counterclockwise like the chart: deg 15 with shift 2.5 gives 252.5. Turning by minus deg
		// about that point lays the glyph along the ring.
		paint.setTextSize(fontsize);
		canvas.save();
		PointF tmp = PointOnCircle(rad, 270-deg-shift, new PointF(radx, rady));
		canvas.rotate(-deg, tmp.x, tmp.y);
		canvas.drawText(text, tmp.x, tmp.y, paint);

		canvas.restore();
	}

	private void getSumpusHarmonic(int col, int harm) {
		// har is one harmonic sector in arc-seconds; position modulo har times harm multiplies the
		// angle by harm around the circle. With harm 4, har is 324000 and 100 degrees (360000)
		// becomes 36000 times 4, 40 degrees.
		int har = 1296000 / harm;

		// Geo reads column col, helio column col+2; both store into column col.
		if (geoType == 0) {
			for (int i = 0; i <= activeStar; i++) {
				sumpusHarmonic[i][col] = (sumpusStar[i][col] % har) * harm;
				sumpusOngsaHarmo[i][col] = (double) sumpusHarmonic[i][col] / 3600.0;
			}
		} else {
			for (int i = 0; i <= activeStar; i++) {
				sumpusHarmonic[i][col] = (sumpusStar[i][col + 2] % har) * harm;
				sumpusOngsaHarmo[i][col] = (double) sumpusHarmonic[i][col] / 3600.0;
			}
		}

		spSolarHarmo = (spSolarArc % har) * harm;
		spOngsaSolarHarmo = (double) spSolarHarmo / 3600;

		// star position value
		int[][] arrayPosition = new int[activeStar + 1][2];
		// The result is sorted by position with the original row in column 1; writing back by that
		// row stores each body's spread label position in its own row.
		arrayPosition = setStarPosition(sumpusHarmonic, col);
		for (int i = 0; i <= activeStar; i++) {
			sumpusPosition[arrayPosition[i][1]][col] = arrayPosition[i][0];
			sumpusOngsaPosition[arrayPosition[i][1]][col] = (double) sumpusPosition[arrayPosition[i][1]][col] / 3600;
		}

	}

	private int[][] setStarPosition(int[][] sumpusHarmonic, int col) {
		// 13500 arc-seconds, 3.75 degrees, is the minimum gap between labels; 7 is how many labels
		// the end cap may pull back.
		return setStarPositionHelio(sumpusHarmonic, col, activeStar, 13500, 7, chkHideMC);
	}


	// Spreads the sorted positions so neighbouring labels keep at least "jarak" apart
	private int[][] setStarPositionHelio(int[][] sumpusHarmonic, int col, int nilai, int jarak, int multi, int chkHideMC) {
		// When hidden, rows 1 to 4 are zeroed in the caller's sumpusHarmonic itself so they sort
		// to the front; with nilai 13 as passed here, sorted entries 0 to hiddenCount are never
		// moved by the passes below.
		int hiddenCount = 0;

		int[][] starHarmo = new int[nilai + 1][2];

		// Set hidden points 1-4 to 0 before sorting
		if (chkHideMC == 1) {
			sumpusHarmonic[1][col] = 0;
			sumpusHarmonic[2][col] = 0;
			sumpusHarmonic[3][col] = 0;
			sumpusHarmonic[4][col] = 0;
			hiddenCount = 4;
		}


		for (int i = 0; i <= nilai; i++) {
			starHarmo[i][0] = sumpusHarmonic[i][col];
			starHarmo[i][1] = i;
		}

		// Arrays.sort on objects is stable, so equal positions keep their row order.
		Arrays.sort(starHarmo, new Comparator<int[]>() {
			@Override
			public int compare(final int[] entry1, final int[] entry2) {
				return Integer.compare(entry1[0], entry2[0]);
			}
		});

		// First pass: each label is pushed up to at least one gap above its predecessor.
		for (int i = 1 + hiddenCount; i <= nilai; i++) {

			if ((starHarmo[i][0] == 1) && (i <= hiddenCount) && (chkHideMC == 1)) {
			} else {

				if ((starHarmo[i][0] - starHarmo[i - 1][0]) < jarak) {
					starHarmo[i][0] = starHarmo[i - 1][0] + jarak;
				}

				// If the push reached or passed the next label, the two are split half a gap
				// either way and the previous one is pulled down if now too close. Gap 13500:
				// 100000, 105000, 106000 becomes 100000, 113500, 106000, then 93250, 106750,
				// 120250, evenly spaced around the middle value.
				if (i >= hiddenCount + 2 && i <= nilai - 1) {
					if (starHarmo[i][0] >= starHarmo[i + 1][0]) {
						starHarmo[i + 1][0] = starHarmo[i][0] + jarak / 2;
						starHarmo[i][0] = starHarmo[i][0] - jarak / 2;

						if ((starHarmo[i][0] - starHarmo[i - 1][0]) < jarak) {
							starHarmo[i - 1][0] = starHarmo[i][0] - jarak;
						}
					}
				}
			}
		}


		// The downward moves above can break the gap to earlier labels, so a plain forward pass
		// restores it.
		for (int i = 1 + hiddenCount; i <= nilai; i++) {
			if ((starHarmo[i][0] == 1) && (i <= hiddenCount) && (chkHideMC == 1)) {
			} else {
				if ((starHarmo[i][0] - starHarmo[i - 1][0]) < jarak) {
					starHarmo[i][0] = starHarmo[i - 1][0] + jarak;
				}
			}
		}

		// Where a tight pair has at least 1.5 × jarak free on both sides, re-centre the pair on
		// its true midpoint (taken from the unspread sumpusHarmonic values) and skip the partner.
		// The i+2 and i-1 reads bound the loop to hiddenCount+2..nilai-2.
		for (int i = hiddenCount + 2; i <= nilai - 2; i++) {
			if ((starHarmo[i][0] == 1) && (i <= hiddenCount) && (chkHideMC == 1)) {
			} else {
				if (starHarmo[i + 1][0] - starHarmo[i][0] <= jarak) {
					if (starHarmo[i + 2][0] - starHarmo[i + 1][0] > jarak + jarak / 2
							&& starHarmo[i][0] - starHarmo[i - 1][0] > jarak + jarak / 2) {
						// True values 200000 and 205000, spread to 200000 and 213500, become
						// 195750 and 209250, centred on 202500.
						starHarmo[i][0] = starHarmo[i][0] + (sumpusHarmonic[starHarmo[i + 1][1]][col] - sumpusHarmonic[starHarmo[i][1]][col]) / 2 - jarak / 2;
						starHarmo[i + 1][0] = starHarmo[i][0] + jarak;
						i = i + 1;
					}
				}
			}


		}


		// Re-centring can bring a pair closer to its neighbours, so the gap is enforced once more.
		for (int i = 1 + hiddenCount; i <= nilai; i++) {
			if ((starHarmo[i][0] == 1) && (i <= hiddenCount) && (chkHideMC == 1)) {
			} else {
				if ((starHarmo[i][0] - starHarmo[i - 1][0]) < jarak)
					starHarmo[i][0] = starHarmo[i - 1][0] + jarak;
			}
		}

		// Labels stay below a full circle: if the last reaches 1296000 minus the gap it is set to
		// 1282500 (356.25 degrees), and up to multi predecessors are pulled to successive gaps
		// below it, stopping at the first already low enough; one at 1280000 becomes 1269000.
		if (starHarmo[nilai][0] >= 1296000 - jarak) {
			starHarmo[nilai][0] = 1296000 - jarak;
			for (int i = 1; i <= multi; i++) {
				if (starHarmo[nilai - i][0] > 1296000 - jarak * (i + 1)) {
					starHarmo[nilai - i][0] = 1296000 - jarak * (i + 1);
				} else {
					break;
				}
			}
		}

		// Column 0 holds the spread arc-seconds, which may fall below 0 after the downward pulls,
		// and column 1 the original row.
		return starHarmo;

	}

	private int getAxisSingle(double angle, int col) {
		int indx = 99;
		double deg;
		for (int i = 0; i <= activeStar; i++) {
			// Adding 360 before the modulo moves a label pushed below 0 to its place near 360: -2
			// becomes 358.
			deg = (sumpusOngsaPosition[i][col] + 360) % 360;
			double deg2 = Math.abs(deg - angle);
			// A hit lies within 3.5 degrees of the label, or within 3.5 of a full turn to cover
			// the seam: touch at 359 and label at 1 differ by 358, which counts. The first
			// matching row wins, so overlapping windows favour the lower row; 99 means no hit.
			if ((deg2>=-3.5 && deg2<=3.5) || (deg2>=356.5 && deg2<=363.5)) {
				indx = i;
				break;
			}
		}
		return indx;
	}

	private String[][] arrStarFont() {

		int nilai = 24;
		// Rows 0 to 24 are filled, glyphs in column 0 and short names in column 1; row 25 stays
		// null.
		String[] arrData1 = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(91))};
		String[] arrData2 = new String[]{"AR", "MC", "AS","SU", "MO", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO", String.valueOf(Character.toChars(93)), String.valueOf(Character.toChars(123)), String.valueOf(Character.toChars(91))};

		String[][] fontList = new String[26][2];

		for (int i = 0; i <= nilai; i++) {
			fontList[i][0] = arrData1[i];
			fontList[i][1] = arrData2[i];
		}

		return fontList;
	}

	private String[][] arrZodiacFont() {

		int nilai = 11;
		String[] arrData1 = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
		String[] arrData3 = new String[]{"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};

		String[] arrData2 = new String[]{"AR", "TA", "GE","CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI"};

		String[][] fontList = new String[12][3];

		// Column 1 takes the three-letter names and column 2 the two-letter ones.
		for (int i = 0; i <= nilai; i++) {
			fontList[i][0] = arrData1[i];
			fontList[i][1] = arrData3[i];
			fontList[i][2] = arrData2[i];
		}

		return fontList;
	}

	private String getDateTimeNow(double e) {

		// Calendar.MONTH counts from 0, hence the +1 below.
		Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

		// The output has 14 digits: year, month, day of month, then time, all in UTC.
		return String.format ("%04d%02d%02d%02d%02d%02d", mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH)+1, mCal.get(Calendar.DATE),
				mCal.get(Calendar.HOUR_OF_DAY),mCal.get(Calendar.MINUTE),mCal.get(Calendar.SECOND));	}


	//Math
	private float getX (double v, double r) {

		// Chart angles start at the top and grow counterclockwise: adding 180 turns the formulas
		// into x = radx - r*sin v and y = rady - r*cos v, so v = 90 with r = 100 lands 100 pixels
		// left of centre.
		v = v + 180;
		if (v >= 360) v = v - 360;
		return  (float) ( radx + r * Math.sin(Math.toRadians(v)));
	}



	private float getY(double v, double r) {
		// Pairs with getX; one wrap covers any v below 540.
		v = v + 180;
		if (v >= 360) v = v - 360;
		return (float) ( rady + r * Math.cos(Math.toRadians(v)));
	}


	private float getX1(float v, double v1, double r) {

		// Same mapping as getX around the point v instead of the centre, used to place row 4 on
		// its ring around row 3.
		v1 = v1 + 180;
		if (v1 >= 360) v1 = v1 - 360;
		return  (float) (v + r * Math.sin(Math.toRadians(v1)));
	}


	private float getY1(float v, double v1, double r) {
		v1 = v1 + 180;
		if (v1 >= 360) v1 = v1 - 360;
		return (float) (v + r * Math.cos(Math.toRadians(v1)));
	}

	private void animateChart(ImageView img, double aa, double bb, long v) {
		// The pivot is the view's own centre; a zero duration with fill-after makes the view jump
		// to bb and keep it, while the bitmap itself is unchanged.
		RotateAnimation rotate = new RotateAnimation((float) aa, (float) bb,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(v);
		rotate.setFillEnabled(true);
		rotate.setFillAfter(true);
		img.startAnimation(rotate);
	}

	private void animate(double aa, double bb, long v) {
		// Turns the dial view the same way animateChart turns its view.
		RotateAnimation rotate = new RotateAnimation((float) aa, (float) bb,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(v);
		rotate.setFillEnabled(true);
		rotate.setFillAfter(true);
		imgStarChart[3].startAnimation(rotate);

	}

	private void animateZoom(double aa, double bb, long v) {
		RotateAnimation rotate = new RotateAnimation((float) aa, (float) bb,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(v);
		rotate.setFillEnabled(true);
		rotate.setFillAfter(true);
		imgZoom.startAnimation(rotate);

	}

	private String sp2Zodiac(int sp, int col) {
		return Global.sp2Zodiac(sp, col);

	}

	private String getRetro(int retro) {

		String strRetro = "";
		// 0 gives a space and 1 and 2 a glyph from the astro typeface; any other code gives an
		// empty string.
		switch (retro) {
			case 0:
				strRetro = " ";
				break;
			case 1:
				strRetro = String.valueOf(Character.toChars(215));
				break;
			case 2:
				strRetro = String.valueOf(Character.toChars(214));
				break;
		}

		return strRetro;
	}


	private void setCropImage() {

		lyZoom.setVisibility(View.INVISIBLE);
		lyZoomCropAllZ.setVisibility(View.INVISIBLE);
		// fragment_1 must already be measured, since a zero width or height makes createBitmap
		// throw; the share and save buttons later read this picture from imgZoomCrop.
		Bitmap b = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		fragment_1.draw(c);
		imgZoomCrop.setImageBitmap(b);
		lyZoomCropAll.setVisibility(View.VISIBLE);
		Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
		lyBtnZoom.setVisibility(View.VISIBLE);

	}

	private void setCropZoomImage() {

		lyZoom.setVisibility(View.INVISIBLE);
		// lyEarthTmp is shown only while the combined chart and dial are drawn into it and copied,
		// then hidden again.
		lyEarthTmp.setVisibility(View.VISIBLE);
		PlotStarAndDialTmp(imgStarChart[0], 1, selectChart);

		// The copy uses the layout's last measured size and goes into imgZoom, where the zoom
		// touch handler can turn it.
		Bitmap b = Bitmap.createBitmap(lyEarthTmp.getMeasuredWidth(), lyEarthTmp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		lyEarthTmp.draw(c);
		imgZoom.setImageBitmap(b);
		lyBtnZoom.setVisibility(View.VISIBLE);
		lyZoomCropAllZ.setVisibility(View.INVISIBLE);
		lyZoomCropAll.setVisibility(View.INVISIBLE);

		lyZoom.setVisibility(View.VISIBLE);
		lyEarthTmp.setVisibility(View.INVISIBLE);
		Toast.makeText(this, "Crop Zoom Image", Toast.LENGTH_SHORT).show();

	}

	private void PlotStarAndDialTmp(ImageView imgBlank, int type, int col) {

		if (blankBitmap !=null)	blankBitmap = null;

		blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(blankBitmap);

		Paint paint = new Paint();
		paint.setTypeface(astromono);

		paint.setStrokeWidth(imgh);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(255, 255, 255));
		canvas.drawLine(0, imgh / 2, imgw, imgh / 2, paint);

		// By default the image is turned by row 0's harmonic angle (tmp + 270 below is that angle
		// plus 360) and the dial keeps its on-screen rotation dLastAngle.
		float tmp = 270+90, toRot = 360;
		tmp = (float) (sumpusOngsaHarmo[0][col]*100)/100 + 90;
		toRot = (float) (dLastAngle*100)/100;


		// With a selection left by a locked tap, rows 0, 1, 2, 22 and 23, and 14 or 15 when
		// activeStar is 15, take the dial rotation from their own harmonic angle; other rows keep
		// dLastAngle.
		if(starUra[0] == starUra[1]) {
			if (starUra[0]==0) {
				tmp = (float) (sumpusOngsaHarmo[0][col]*100)/100 + 90;
				toRot = (float) (sumpusOngsaHarmo[0][col]*100)/100;
			}else if(starUra[0]==1) {
				tmp = (float) (sumpusOngsaHarmo[1][col]*100)/100 + 90;
				toRot = 360-(float) (sumpusOngsaHarmo[1][col]*100)/100;
			}else if(starUra[0]==2) {
				tmp = (float) (sumpusOngsaHarmo[2][col]*100)/100;
				toRot = 360-(float) (sumpusOngsaHarmo[2][col]*100)/100;
			}else if(starUra[0]==22) {
				tmp = (float) (sumpusOngsaHarmo[22][col]*100)/100 + 90;
				toRot = 360-(float) (sumpusOngsaHarmo[22][col]*100)/100;
			}else if(starUra[0]==23) {
				tmp = (float) (sumpusOngsaHarmo[23][col]*100)/100 + 90;
				toRot = 360-(float) (sumpusOngsaHarmo[23][col]*100)/100;
			}else if(starUra[0]==14 && activeStar ==15) {
				tmp = (float) (sumpusOngsaHarmo[14][col]*100)/100 + 90;
				toRot = 360-(float) (sumpusOngsaHarmo[14][col]*100)/100;
			}else if(starUra[0]==15 && activeStar ==15) {
				tmp = (float) (sumpusOngsaHarmo[15][col]*100)/100 + 90;
				toRot = 360-(float) (sumpusOngsaHarmo[15][col]*100)/100;
			}else{
				tmp = (float) (sumpusOngsaHarmo[0][col]*100)/100 + 90;
			}

		}

		canvas.rotate((float) 0, radx, rady);

		paint.setTypeface(astromono);
		// type is passed as pos, so the chart is drawn only when type is 1.
		PlotStarChartSub(canvas, paint, type, col);

		// The dial marker is drawn only when no body is selected.
		if (starUra[0] != starUra[1]) PlotStarPoint(canvas, paint, type, Double.valueOf(tvAngDial.getText().toString()));
		// With toRot equal to dLastAngle, 360 minus the reading, toRot - 360 is minus the reading,
		// and a negative canvas turn is counterclockwise, so the baked dial matches the view
		// rotation on screen.
		PlotDialHarmonic(canvas, paint,(float) (toRot -360));



		// Turning the view clockwise by row 0's angle brings row 0, which sits that far
		// counterclockwise from the top, up to the top.
		animateChart(imgStarChart[0],(double) 0, (double) tmp + 270,0);

		imgBlank.setImageBitmap(blankBitmap);
	}


	protected void setOrientation() {
		// SCREEN_ORIENTATION_PORTRAIT has the value 1, so portrait is requested only when not
		// already requested.
		if (getRequestedOrientation() == 1)
			return;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cropzoom, menu);
		return true;
	}

	// options
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item either closes every export layer or opens its own; back finishes the activity
		// only when the button bar is hidden.
		switch (item.getItemId()) {
			case (R.id.action_back):
				if (lyBtnZoom.getVisibility() == View.VISIBLE) {
					lyZoomCropAllZ.setVisibility(View.INVISIBLE);
					lyZoomCropAll.setVisibility(View.INVISIBLE);
					lyZoom.setVisibility(View.INVISIBLE);
					lyBtnZoom.setVisibility(View.INVISIBLE);
				} else {
					finish();
				}
				return true;
			case (R.id.action_crop):
				if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
					lyZoomCropAllZ.setVisibility(View.INVISIBLE);
					lyZoomCropAll.setVisibility(View.INVISIBLE);
					lyZoom.setVisibility(View.INVISIBLE);
					lyBtnZoom.setVisibility(View.INVISIBLE);
				} else {
					setCropImage();
				}
				return true;
			case (R.id.action_zoom):
				if (lyZoom.getVisibility() == View.VISIBLE) {
					lyZoomCropAllZ.setVisibility(View.INVISIBLE);
					lyZoomCropAll.setVisibility(View.INVISIBLE);
					lyZoom.setVisibility(View.INVISIBLE);
					lyBtnZoom.setVisibility(View.INVISIBLE);
				} else {
					setCropZoomImage();
				}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void onBackPressed() {
		// Back first closes the export layers and leaves only on a press with the button bar
		// hidden.
		if (lyBtnZoom.getVisibility() == View.VISIBLE) {
			lyZoomCropAllZ.setVisibility(View.INVISIBLE);
			lyZoomCropAll.setVisibility(View.INVISIBLE);
			lyZoom.setVisibility(View.INVISIBLE);
			lyBtnZoom.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}
	}


	static protected final PointF PointOnCircle(float radius, float angleInDegrees, PointF origin) {
		// Convert from degrees to radians via multiplication by PI/180
		float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
		// Screen y grows downward, so angles run clockwise from three o'clock: 270 gives the point
		// straight above origin.
		float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;

		return new PointF(x, y);
	}

	/**
	 * Restores the radio buttons, then redraws the chart for the restored zodiacType, geoType and
	 * selectChart as a tap on the type and zodiac buttons does.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);

		// Missing keys read as 0.
		geoType = outState.getInt("geoType");

		zodiacType = outState.getInt("zodiacType");
		selectChart = outState.getInt("selectChart");

		if (geoType==1) {
			radioType[0].setChecked(false);
			radioType[1].setChecked(true);
		}else{
			radioType[0].setChecked(true);
			radioType[1].setChecked(false);
		}

		if (zodiacType==1) {
			radioZodiac[0].setChecked(false);
			radioZodiac[1].setChecked(true);
		}else{
			radioZodiac[0].setChecked(true);
			radioZodiac[1].setChecked(false);
		}

		if (selectChart==1) {
			radioChart[0].setChecked(false);
			radioChart[1].setChecked(true);
		}else{
			radioChart[0].setChecked(true);
			radioChart[1].setChecked(false);
		}

		// performClick runs the click listeners, which set the fields again, rebuild sumpusStar
		// for the zodiac and redraw with the restored selectChart; the zodiac click runs last, so
		// its redraw is the final one.
		radioType[geoType].performClick();
		radioZodiac[zodiacType].performClick();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only these three values are saved, under the keys onRestoreInstanceState reads.
		outState.putInt("geoType",geoType);
		outState.putInt("zodiacType",zodiacType);
		outState.putInt("selectChart",selectChart);


	}


}
