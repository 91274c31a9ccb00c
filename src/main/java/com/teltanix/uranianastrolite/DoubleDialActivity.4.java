/*
 * Wires the touch controls of a two-wheel Uranian dial screen. A star-pad tap builds a sensitive
 * point in arc-seconds on a 1296000-step circle (360 × 3600). The point can be one star, a negated
 * star, or a midpoint, sum or difference of two or three stars. It is reduced to the current
 * harmonic dial and pushed into the seek bars, angle labels and wheel animations. Every handler
 * reads and writes the same activity fields (harmonic, starUra, countType, starClick, the angle
 * pairs), so each tap starts from the state the previous one left. Calls to setProgress re-enter
 * the matching seek-bar listeners, and that is how one control moves another.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Angles shown on the wheels are double degrees, and star positions are int arc-seconds. The two
 * meet through the reduction `x % (1296000 / harmonic) * harmonic` followed by division by 3600.0,
 * which every point path below repeats.
 */
public class DoubleDialActivity extends AppCompatActivity {
    TextView tvDialRL,tvLeg,tvSolarArc,tvPoint_1,tvPoint_2,tvAngDial,tvAngle,tvZodi,tvABC,
            tvDialSize,tvOutput,tvTableAB,tvTableAB2,tvAng360,tvAngLibda,tvAngArm,tvCloseAB,tvStarClear,tvStarClose;
    CheckBox checkMirror,checkReal,checkAntiscia,checkColor,checkLM,checkAuto,checkRotateFont,checkABC;
    SeekBar seekBarDial,seekBarChart,seekBarAll;
    LinearLayout lyScroll,lyAB,lyRightB,lyLeg_1,lyLeg_2,lyPad,lyV2Chart;
    TextView[] tvOutputAB = new TextView[3];
    LinearLayout[] lyLeftRight = new LinearLayout[3];
    /**
     * Entries 0..21 are the star buttons that the pad loops paint. Entries 22 and 23 take the
     * separate extra-point path, which reads rows 24 and 25 of sumpusStar and StarFont.
     */
    TextView[] tvStarB = new TextView [24];
    TextView[] tvStarType = new TextView[3];
    /**
     * tvSeekBarDial and tvSeekBarChart hold four step buttons each, and tvSeekBarAll holds two.
     * tvRadix and tvTransit are groups of five labels shown and hidden together, with entry 1 used
     * as the visibility probe.
     */
    TextView[] tvSeekBarDial,tvSeekBarChart,tvSeekBarAll;
    TextView[] tvRadix,tvTransit,tvPointType;
    ImageButton  btnLyPad,btnCloseZoom,btnSaveImage,btnSharePic,btnLock;
    RadioButton[] radioDial,radioChart;
    ImageView[] imgStarChart;
    ImageView imgZoomCrop;
    TouchImageView3 imgZoomCropZ;
    LinearLayout lyZoomCropAll,lyZoomCropAllZ,lyBtnZoom;
    /**
     * handleStateName receives a copy of the tvABC label after every point is built. tmptvAngDial
     * and txttvAngDial carry the A/B midpoint degrees and label only in three-star A,B,C mode, and
     * every tap clears them first.
     */
    String  handleStateName,tmptvAngDial="",txttvAngDial="";
    int chkColor,chkDial,chkbtnPlot;
    int colorMirror;
    /**
     * sortAB indexes arrToast. The tvTableAB2 handler steps it through 0..3, and reaching 4 closes
     * the AB table instead of indexing past the array.
     */
    String[] arrToast = {"Sort by Aspect","Sort by Orb","Sort by Star A","Sort by Star C or B"}; int sortAB;

    int chkHalfSum=0,chkRotateFont=1;
    /**
     * The number of times the circle is folded onto the dial. The dial span is 360/harmonic
     * degrees, so the default 8 gives 45° and a fold length of 1296000/8 = 162000 arc-seconds.
     */
    int harmonic = 8;
    int selectChart=1;
    /**
     * angChart and angDial are the chart and dial angles in degrees, and the H variants are the
     * same angles divided by harmonic.
     */
    double angDial = 0.0,angChart=0.0;
    double angDialH = 0.0,angChartH=0.0;
    /**
     * cLastAngle and dLastAngle remember the end angle of the previous chart or dial animation, so
     * the next animate call starts from there. cSetAngle and dSetAngle hold the new target, always
     * 360 minus the angle.
     */
    double dLastAngle = 0.0,dSetAngle = 0.0,cSetAngle = 0.0,cLastAngle=0.0;
    int[] th = new int[3];
    /**
     * Star indices picked on the pad. Slot 0 is painted orange, slot 1 blue and slot 2 purple.
     * With fewer picks the later slots repeat the last index, so equal slots mean "same star".
     */
    int[] starUra = new int[4];
    /**
     * Selects the column of sumpusStar and the suffix in starTypeFont. Value 2 instead reads
     * column 0, adds spSolarArc and shifts the suffix index by chkSolarArc.
     */
    int starType = 0;
    int pointType = 0;  // 0 = A , 1 = A,B , 2 = A,B,C
    /**
     * Pick counter, where -1 means no pick yet. In pointType 1 and 2 it climbs by one per tap and
     * is clamped to pointType, so it ends at 1 or 2.
     */
    int starClick = -1;
    /**
     * Chooses the operation for the current selection: plus/minus in single mode, or one of four
     * combinations in two- and three-star mode. countType2 is copied back into it when the chart
     * radio changes in three-star mode.
     */
    int countType = -1,countType2=0;
    /**
     * All of these are 0/1 switches. chkLeg counts as on when it is at least 1, and the seekBarAll
     * and radioDial handlers reset it to 0.
     */
    int chkLockArc,chkSolarArc=0,chkAntiscia=1,chkMirrorDouble=1,chkReal=1,chkLeg=0,chkV2=0;
    int[] oldCheck = new int[3];
    /**
     * Both stay 1 only around a single call. chkArcClick makes the seekBarAll listener label the
     * angle with the solar-arc text, and chkClearPoint is raised around get2Dial/getStarChartPoint
     * by the three label taps.
     */
    int chkArcClick=0,chkClearPoint=0;
    int angle4cal=0;
    /**
     * Arc-second offset added to column-0 positions whenever starType is 2, always followed by `%
     * 1296000`.
     */
    int spSolarArc=0;
    /**
     * Arc-second arcs indexed by solarType 0..2, with their captions in arrSolarArcText. The
     * radioDial handler always reads entry 1.
     */
    int[] arrSolarArc = new int[3];
    int solarType=1;// Solar Arc
    int spPoint = 0;
    /**
     * spPoint is the last built point in arc-seconds before harmonic reduction. spOngsaPointHarmo
     * is that point reduced to the dial, in degrees.
     */
    double spOngsaPointHarmo=0.0;
    /**
     * Rows are star indices and values are arc-seconds. Columns 0..2 are addressed by starType,
     * and the extra points read column 1. StarFont[row][0] is the label used in tvABC.
     */
    int[][] sumpusStar;
    String[][] StarFont;
    String[] arrSolarArcText;
    String[] starTypeFont;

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
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        File media = new File(loc, nameFile);
                        // Below API 26 a plain file URI is attached. From 26 on the FileProvider
                        // URI is used instead.
                        if (Build.VERSION.SDK_INT < 26) {
                            Uri uri = Uri.fromFile(media);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            Uri uri = FileProvider.getUriForFile(DoubleDialActivity.this, "com.teltanix.uranianastrolite.provider", media);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        startActivity(Intent.createChooser(share, "Share Image Chart"));
                    } catch (Exception e) {
                    }
                    // The media scan runs even if writing failed, because the catch block swallows
                    // the exception.
                    Global.fileScanner(mainFile, DoubleDialActivity.this);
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
                    // span (int 360/harmonic) and angChart loses 360 once.
                    if(angChartH > 360/harmonic) { angChartH -= 360/harmonic;  }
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
                // The bound 360/harmonic is int arithmetic: 45 for harmonic 8, 22 for harmonic 16.
                // The chart angle itself loses a full 360 only when it reaches 360.
                if(angChartH > 360/harmonic) angChartH -= 360/harmonic;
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
                if(angChartH > 360/harmonic) angChartH -= 360/harmonic;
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
}
