/*
 * An Android screen showing two stacked astrology dials whose toolbar menu items all pass through
 * onOptionsItemSelected into the integer-coded mainManuSelected. Each branch flips int flags and
 * their matching checkboxes, redraws with get2Dial and getStarChartPoint or the plot helpers, and
 * turns the bottom zodiac, centre wheel and second dial through animate, animateZ and animateV2.
 * Angle state comes in pairs: a last angle and a target angle per dial, plus a copy divided by
 * harmonic. Flags survive recreation through onSaveInstanceState and onRestoreInstanceState. On
 * leaving, the flags are packed into an ordered int array and returned with setResult.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Most int fields act as 0/1 switches that mirror a CheckBox, and every branch that changes one
 * also sets its box so the two agree before redrawing.
 */
public class DoubleDialActivity extends AppCompatActivity {

    LinearLayout lyBtnZoom;
    LinearLayout lyZoomCropAll;
    LinearLayout lyZoomCropAllZ;
    LinearLayout lyScroll;

    TextView tvOutput, tvAngle, tvAngLibda;
    TextView tvZodi;
    TextView tvAngDial ;
    TextView tvAng360;

    ImageButton btnLock;

    SeekBar seekBarAll, seekBarChart, seekBarDial;

    CheckBox checkReal, checkMirror;
    CheckBox checkAuto, checkRotateFont;
    CheckBox checkAntiscia;
    CheckBox checkLM;
    CheckBox checkColor;

    TextView tvABC, tvTableAB;
    String[] arrToast = {"Sort by Aspect", "Sort by Orb", "Sort by Star A", "Sort by Star C or B"};
    int sortAB;

    String handleStateName, handleAngDial;
    TextView [] tvRadix, tvTransit;
    RadioButton[] radioChart;
    TextView [] tvStarType = new TextView[3];

    int chkHalfSum = 0;
    int chkRotateFont = 1;
    /**
     * Divisor that maps a full dial angle to its harmonic angle, for example 90 / 8 = 11.25.
     */
    int harmonic = 8;
    int selectChart= 1;
    double angDial=0;
    double angChart=0;
    double angDialH=0;
    double angChartH=0;
    /**
     * Last rotation given to the centre wheel; case 8 animates from it to dSetAngle and then
     * stores dSetAngle here, so the next turn starts where this one ended.
     */
    double dLastAngle = 0;	//  2.คัดลอกค่า angle มาไว้ก่อน
    double dSetAngle = 0;	//  1.เอามาใช้ setAngle ที่นี่
    /**
     * cSetAngle and cLastAngle do the same for the chart dial, set to 360 minus the chart angle in
     * solar arc mode.
     */
    double cSetAngle = 0;
    double cLastAngle = 0;

    /**
     * The first three entries are passed to getMidpointAll and compared on restore to decide
     * whether a point must be re-plotted.
     */
    int [] starUra = new int[4];
    /**
     * Indexes tvStarType, so it must stay within 0..2; the selected entry is painted yellow and
     * the others light blue.
     */
    int starType = 0; // 0 = A, 1 = B, 2 = C
    int pointType = 0;
    int countType = -1;
    int chkSolarArc  = 0;
    int chkFirstArc = 0;
    int chkAntiscia = 1;
    int chkMirrorDouble = 1;

    int chkLocal = 0, chkReal = 1;
    int chkLeg = 0;

    /**
     * Only oldCheck[0] is read here, when the arc is unlocked, to decide whether the mirror
     * checkbox comes back checked.
     */
    int []oldCheck = new int[3];

    int angle4cal = 0;
    int spSolarArc = 0;
    int spSolarV1 = 0;
    double spOngsaSolarArc = 0 ;
    double spOngsaSolarHarmo = 0;

    int chkColor, colorMirror;
    /**
     * 0 means the arc is free and 1 means it is locked; several branches redraw star points only
     * when it is 0.
     */
    int chkLockArc;
    int chkbtnPlot;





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
