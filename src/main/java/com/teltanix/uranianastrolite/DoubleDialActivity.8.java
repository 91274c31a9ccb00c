/*
 * Renders the star dials for the double-dial screen onto bitmaps. PlotStarChartPoint makes a fresh
 * bitmap for one dial and passes its canvas and a single Paint to PlotStarChartSub, which draws
 * that dial's layers. It then draws the temporary and selected points, shows the bitmap, and may
 * redraw dial 0 too. Every layer reads the same tables, indexed [row][column]. Integer positions
 * are in arcseconds and are divided by 3600 into degrees for labels; the Double angle tables go
 * straight to the Global drawing helpers. Checkbox states and the chk* flags decide which layers
 * appear, and column + 2 selects the second set of values used by the antiscia and Real layers.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {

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

    Typeface astromono;
    Typeface astromono2;
    Bitmap blankBitmap;
    CheckBox checkAntiscia;
    CheckBox checkLM;
    CheckBox checkMirror;
    CheckBox checkReal;
    TextView tvABC;
    TextView tvAngDial;
    /**
     * An empty string means there is no temporary point; both drawing paths test its length before
     * parsing it.
     */
    String tmptvAngDial = "";
    /**
     * One hide flag per column, read with the base column even where values come from column + 2.
     * A flag of 1 hides rows 1 and 2.
     */
    int[] chkHideMC = {0, 0, 0, 0};
    int chkHalfSum = 0;
    /**
     * harmonic only chooses the background glyph on dial 1 here; the "l" glyph needs the value 1.
     */
    int harmonic = 8;   // default harmonic 8
    int selectChart = 1;
    /**
     * Inclusive index of the last star row drawn by the loops.
     */
    int activeStar = 21;
    /**
     * Inclusive index of the last half-sum row drawn.
     */
    int arrC = 231;
    int starType = 0;
    int pointType = 0;
    int chkLeg = 0;
    int chkV2 = 0;
    int chkClearPoint = 0;
    /**
     * Table indexed [row][column] holding angles passed directly to the drawing helpers. Elements
     * are boxed Doubles, so a null entry throws NullPointerException when unboxed.
     */
    Double[][] sumpusOngsaHarmo;
    /**
     * Positions in arcseconds, indexed [row][column]; dividing by 3600 gives the degrees used for
     * glyph placement.
     */
    int[][] sumpusPosition;
    Double[][] sumpusOngsaPosition;
    /**
     * A value of 1 in a row's entry for a column hides that half-sum on dial 1.
     */
    int[][] sumpusHalfSum;
    Double[][] sumpusOngsaHarmoHalf;
    /**
     * Half-sum positions in arcseconds. The 648000 (180 degree) threshold chooses how each label
     * is drawn.
     */
    int[][] sumpusPositionHalf;
    Double[][] sumpusOngsaPositionHalf;
    String [][] StarFont;
    String[] strHalfSum;
    int[] colorHalfSum;
    /**
     * Radii of the dial's reference circles, read at indexes 1 to 3.
     */
    float[] cirs;
    /**
     * Base radii of the glyph rings, read at indexes 0 to 3, from which each layer offsets its
     * ticks and labels.
     */
    float[] starpos;
    float[] ajx;
    ImageView[] imgStarChart;
    int chkColor;
    int colorMirror;
    int chkLockArc;
    /**
     * Public angle of the last selected point on dial 1, parsed from tvAngDial.
     */
    public double mPointAngle2;

}
