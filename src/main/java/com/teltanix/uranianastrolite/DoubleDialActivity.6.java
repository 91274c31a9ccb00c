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
package com.teltanix.uranianastrolite;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {
    /**
     * tvAng360 and tvAngDial are parsed with Double.valueOf, so their text must always be a plain
     * number; the reset path writes "0.0" into both.
     */
    TextView tvABC, tvZodi, tvAng360, tvAngDial, tvAngle, tvTempStar, tvAngLibda, tvOutput;
    /**
     * Three result views, filled by getMidpointAllAB with index 0, 1 and 2 whenever lyAB is
     * visible.
     */
    TextView[] tvOutputAB = new TextView[3];
    /**
     * In this listener seekBarDial and seekBarAll take 100 steps per degree and seekBarChart takes
     * 200, so 90 degrees is progress 9000 on the dial and 18000 on the chart.
     */
    SeekBar seekBarChart, seekBarDial, seekBarAll;
    CheckBox checkMirror, checkAuto, checkReal;
    LinearLayout lyAB, lyScroll;
    /**
     * chkDz is 1 only after a press in the centre band. While chkPoint is non-zero, dragging the
     * drag rings does nothing, and the next release there clears it.
     */
    int chkDz, chkPoint = 0, chkDial;
    TextView[] tvStarType = new TextView[3];
    /**
     * Written on a third-star release: the A/B midpoint in harmonic degrees and its glyph label,
     * taken before the third star reshuffles the pair.
     */
    String tmptvAngDial = "", txttvAngDial = "";

    String handleStateName;
    /**
     * harmonic divides 1296000 and 360, so it must not be zero; at the default 8 one sector is
     * 162000 arcseconds, or 45 degrees. selectChart is added to the band code to pick a column,
     * and it also indexes tvStarType, so it must stay 0..2.
     */
    int chkLock, chkLockArc, harmonic = 8, selectChart = 1, chkbtnPlot;
    /**
     * After a star release, angChart holds twice the harmonic point in degrees, which is why
     * seekBarChart then gets angChart*100, the same 200 steps per degree as a drag. angChartH is
     * angChart divided by harmonic, and cSetAngle is set to 360 minus angChart for animateZ.
     */
    double angChart = 0, angChartH = 0, cSetAngle = 0.0f, cLastAngle = 0.0f;
    /**
     * Band codes: th[0] for the press, th[2] for the latest move, th[1] a copy of th[2] used at
     * release. The codes are 10 centre, 19 and 20 drag rings, 18 V2 handle, 0 and 2 star rings, 9
     * outside.
     */
    int th[] = new int[3];
    /**
     * Indices 0..2 hold the selected star indexes as A, B, C; index 3 is set to 99 when a press on
     * a star ring finds no star.
     */
    int starUra[] = new int[4];
    /**
     * pointType is 0 for a single star, 1 for a two-star midpoint and 2 for a three-star result.
     */
    int starType = 0, pointType = 0;
    /**
     * countType is -1 until the first star press, then 0 on each new selection; each third-star
     * release flips it to alternate A+B-C with (A/B);C. countType2 keeps the value that produced
     * the last three-star result.
     */
    int countType = -1;
    int countType2 = 0;
    /**
     * chkFinger is set by a multi-finger event and blocks ACTION_MOVE until the next ACTION_DOWN
     * clears it; chkStarTouch is zeroed on every event.
     */
    int chkFinger = 0, chkStarTouch = 0;
    /**
     * When 0, band 2 is ignored on press, move and release.
     */
    int chkAntiscia = 1;
    /**
     * chkLeg 1 makes the listener swallow every event. chkV2 1, with chkLockArc 0, turns scaled
     * distances 160..230 into the V2 band.
     */
    int chkLeg = 0, chkV2 = 0;
    /**
     * Point used for calculations: raw arcseconds after a star release, but harmonic arcseconds
     * after the multi-finger snap.
     */
    int angle4cal = 0;
    /**
     * spPoint is the last point in raw arcseconds and spOngsaPointHarmo its harmonic image in
     * degrees; the centre reset zeroes both.
     */
    int spPoint = 0;
    double spOngsaPointHarmo = 0.0f;
    /**
     * sumpusStar[star][selectChart + band] holds positions in arcseconds on a 1296000 circle;
     * StarFont[star][0] is the glyph text used in every label.
     */
    int[][] sumpusStar;
    Double[][] sumpusOngsaHarmo;
    String[][] StarFont;

    /**
     * Element 3 is the image that receives all touches handled below.
     */
    ImageView[] imgStarChart;

    /**
     * mCurrAngle is the finger angle in degrees, clockwise from 12 o'clock, as atan2 returns it
     * (-180..180); mDownAngle is that angle at press.
     */
    public double mCurrAngle;
    /**
     * Last drag result, always normalised to 0..360 before it is stored.
     */
    public double mLastAngle;
    /**
     * Copied from mLastAngle on release, so the next drag continues from where the last one
     * stopped.
     */
    public double mPrevAngle;
    public double mDownAngle;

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

                            // 360 / harmonic is integer division, 45 for harmonic 8; an angChartH
                            // above one sector is pulled back by one sector only, so 50 becomes 5.
                            if (angChartH > (360 / harmonic))
                                angChartH = angChartH - (360 / harmonic);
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
}
