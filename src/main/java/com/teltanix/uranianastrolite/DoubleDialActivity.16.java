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
package com.teltanix.uranianastrolite;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DoubleDialActivity extends AppCompatActivity {

    /**
     * Replaced with a fresh Global.imgw by Global.imgh bitmap on every PlotLeg call; the ImageView
     * that shows it holds the only other reference.
     */
    Bitmap blankBitmap;

    /**
     * Radii of the dial rings; PlotLeg uses cirs[2] for the leg length and the orb arc radius.
     */
    float[] cirs;

    /**
     * Set by animateArm to the dial angle minus and plus the leg spread, in degrees.
     */
    public double leg1LastAngle;
    public double leg2LastAngle;

    CheckBox checkABC, checkAntiscia;


    /**
     * Filled by the getMidpointFac* calls and read back by index together with arrSortMP, so both
     * lists must grow in step and end the same length.
     */
    ArrayList<String> arrMP= new ArrayList<>();
    ArrayList<String> arrSortMP = new ArrayList<>();

    /**
     * One hide-MC flag per chart; setStarPosition copies the last computed chart's flag into slots
     * 2 and 3.
     */
    int[] chkHideMC = {0, 0, 0, 0};

    int chkShowMC = 1;
    /**
     * Divisor of the circle for harmonic projection; 4, 8 and 16 also get orb sectors in PlotLeg
     * and a leg spread of harmonic degrees per step.
     */
    int harmonic = 8;
    int selectChart = 1;
    int activeStar = 21;

    /**
     * Highest midpoint index, so the midpoint tables hold arrC + 1 = 232 rows.
     */
    int arrC = 231;

    /**
     * 0 hides the legs; 1 places both legs on the dial angle; 2 or more spreads them apart in
     * animateArm.
     */
    int chkLeg = 0;
    int spSolarArc = 0;
    int spSolarHarmo = 0;
    double spOngsaSolarHarmo = 0;
    double spOngsaPointHarmo = 0;

    /**
     * Indexed [star or midpoint][chart]; values are arc-seconds in the range 0 to 1295999.
     */
    int[][] sumpusStar, sumpusHarmonic, sumpusPosition, sumpusHalfSum, sumpusHarmonicHalf, sumpusPositionHalf;

    /**
     * Degree copies of the matching int tables, each value being the arc-seconds divided by 3600.
     */
    Double[][] sumpusOngsaHarmo, sumpusOngsaPosition, sumpusOngsaHarmoHalf, sumpusOngsaPositionHalf ;

    ImageView[] imgStarChart;

    LinearLayout lyLeg_1, lyLeg_2;

    TextView tvLeg, tvAngDial, tvAngArm;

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
}
