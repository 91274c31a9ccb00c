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
package com.teltanix.uranianastrolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {
    /**
     * Chart views indexed by imgVIndex; the point methods always draw index 1, and draw index 2
     * only when checkReal or checkMirror is checked.
     */
    ImageView[] imgStarChart ;

    Bitmap blankBitmap = null;

    CheckBox checkMirror;
    CheckBox checkReal;
    /**
     * Label of the currently selected point; getStarChartPoint treats a non-empty value as a
     * selected point and rebuilds the dial from spOngsaPointHarmo.
     */
    String handleStateName;
    /**
     * Progress holds the chart angle times 100, so 62.22 degrees becomes 6222.
     */
    SeekBar seekBarChart;
    TextView tvABC;
    TextView tvAng360;
    TextView tvAngDial;
    TextView tvAngLibda;
    TextView tvAngle;
    TextView tvZodi;

    /**
     * Every position is reduced as (p % (1296000 / harmonic)) * harmonic, so this must never be
     * zero.
     */
    int harmonic = 8;
    /**
     * Used as the column index into sumpusStar and sumpusOngsaHarmo.
     */
    int selectChart = 1;  // sum =0 dif=1
    double angChart = 0; // double angle15
    double angChartH = 0; //angChart/harmonic

    /**
     * Only th[1] is read here, as an extra column offset added to selectChart.
     */
    int[] th = new int[3];
    /**
     * Row indices into sumpusStar and StarFont for the first, second and third chosen factor.
     */
    int[] starUra = new int[4];

    /**
     * Positions by row and column in 1/3600-degree units; the wrap-around sums below stay
     * non-negative only while every value lies in 0..1295999.
     */
    int[][] sumpusStar;
    /**
     * Degree values read with the same row and column as sumpusStar; doubling one gives the chart
     * angle.
     */
    Double[][] sumpusOngsaHarmo;
    /**
     * Selects the formula in refreshStarChartPoint and getAxisStar: 0 for one factor, 1 for a
     * pair, 2 for up to three factors; getAxisStar also accepts 98 and 99.
     */
    int pointType = 0;
    int chkbtnPlot;

    // stardate plot
    double cSetAngle = 0;
    /**
     * Chart angle last passed to animateZ, used as the start angle of the following animate call.
     */
    double cLastAngle = 0;
    Typeface astromono;

    // point legs
    int angle4cal = 0;
    /**
     * Raw circle position of the selected point, before harmonic reduction.
     */
    int spPoint = 0;
    /**
     * Selected point on the harmonic dial, in degrees from 0 up to 360.
     */
    double spOngsaPointHarmo = 0;

    /**
     * Read only by getAxisStar when pointType is 99.
     */
    public double mStartAngle;
    /**
     * A second marker is drawn at this angle only when it is above zero.
     */
    public double mPointAngle2;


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
    int countType = -1;
    /**
     * Written only when three distinct rows are combined: the midpoint of the first two in dial
     * degrees, and its label.
     */
    String tmptvAngDial = "";
    String txttvAngDial = "";
    /**
     * A value of 1 or more makes pointType 0 also call animateArm.
     */
    int chkLeg = 0;
    String[][] StarFont;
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



}
