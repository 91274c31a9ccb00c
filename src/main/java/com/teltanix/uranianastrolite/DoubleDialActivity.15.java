/*
 * Draws a large harmonic dial onto an Android Canvas, with one of three fixed layouts chosen by
 * the harmonic field: 16, 8 or 4. Any other value draws only the centre pieces that every layout
 * shares. The one drawing method reads its geometry from the shared arrays cirs, scl, scale,
 * starpos and ajx, and centres plain circles on Global.radx and Global.rady. It hands the
 * placement of ticks, small circles and rotated text to Global helpers. For the whole switch it
 * swaps scl[3] for scl[2], so all ticks and labels hang from that radius, and it restores scl[3]
 * at the end.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {

	/**
	 * Picks the switch branch in PlotDialHarmonicBig, and the tick loops also divide it to get
	 * their step. Only 4, 8 and 16 have layouts; the default of 8 selects the middle one.
	 */
	int harmonic = 8;

	/**
	 * Glyph strings indexed by two levels. Only [0][0], [1][0] and [2][0] are read here, as the
	 * large rotated labels of the harmonic-4 layout, so those slots must be filled before that
	 * layout is drawn.
	 */
	String[][] ZodiacFont;
	/**
	 * Geometry arrays that must be non-null and long enough before any draw. Lines before the
	 * switch already read scl[2], scl[3], scl[4] and scale[4]. The branches also read cirs[1..3],
	 * scale[0..3], scale[5] and scale[7], starpos[5..6] and ajx[6..7].
	 */
	float[] cirs, scl, scale, starpos, ajx;

	/**
	 * Typeface set on the paint at the start and again before the final glyph, so every label and
	 * glyph drawn here uses it.
	 */
	Typeface astromono2;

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
}
