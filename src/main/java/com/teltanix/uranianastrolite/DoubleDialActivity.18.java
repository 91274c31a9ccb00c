/*
 * Hosts a double-dial chart screen: star positions held in arc seconds (a full circle is 1296000)
 * are mirrored and tested against a midpoint, and each hit goes into a display list and a sort-key
 * list. Rotating chart layers are animated by angle, and the dial header shows either the dial
 * angle with its harmonic repeats or the solar arc. getAngArm reads the dial angle from tvAngDial
 * and splits the arm angle by the current harmonic. The crop helpers render fragment_1 into
 * bitmaps for a zoom overlay.
 */
package com.teltanix.uranianastrolite;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class DoubleDialActivity extends AppCompatActivity {

    Typeface astromono;

    TextView[] tvStarB = new TextView[24];

    TextView tvPoint_1, tvPoint_2;
    String[] pointFont;
    ImageView [] imgStarChart;


    ArrayList <String> arrMP = new ArrayList <> ();
    ArrayList <String> arrSortMP = new ArrayList <> ();
    TextView tvAngDial, tvAngDialH, tvAngArm;

    /**
     * One flag per chart; a value of 1 keeps stars 1 and 2 out of the midpoint search.
     */
    int[] chkHideMC = {0,0,0,0};
    /**
     * Divisor used for the arm lengths, the solar-arc remainder and the choice of header repeats;
     * only 1, 4, 8 and 16 produce header text.
     */
    int harmonic=8;
    int sortAB;
    /**
     * Inclusive upper bound of the star loop, which starts at index 1.
     */
    int activeStar = 21;

    double angDialH = 0;
    int chkSolarArc = 0, spSolarArc = 0;
    int[][] sumpusStar; // positions in arc seconds, [star][chart]
    String[][] StarFont;
    String [] strAspectSort, strAspect;

    LinearLayout lyZoomCropAll, lyZoomCropAllZ, lyBtnZoom;
    TouchImageView3 imgZoomCropZ;
    ImageView  imgZoomCrop;
    FrameLayout fragment_1;


    private void getMidpointFacMirror(int skipStarA, int skipStarB, int unusedArg, int skipChart, int skipLevel, int midDegree, int chart, int unusedSort) {
        // Adds one arrMP entry per hit. An arrSortMP key is added only when sortAB is 0 to 3, and
        // only then do the two lists stay index-aligned.
        for (int star = 1; star <= activeStar; star++) {
            // skip hidden angles and the stars that form the midpoint itself
            if ((chkHideMC[chart] != 1 || star != 1 && star != 2) && (star != skipStarA && star != skipStarB || skipChart != chart || skipLevel >= 2)) {
                int mirror = 1296000 - sumpusStar[star][chart];
                // Both residues are taken modulo 81000 (22.5°), so every multiple of 22.5° between
                // the two points counts as a contact.
                int mirrorMod = mirror % 1296000 % 81000;
                int midMod = midDegree % 1296000 % 81000;
                int diff = mirrorMod - midMod;
                int orb = Math.abs(diff);
                int dist = mirror - midDegree;
                // Math.floor acts on an int sum here, so this is plain integer division of the
                // distance plus 28800 (8°) by one 22.5° step.
                int sector = (int) (Math.floor(Math.abs(dist) + 28800) / 81000);
                int aspIdx;
                if (sector % 2 == 1) {
                    aspIdx = 9;
                } else {
                    if (sector > 16) { sector -= 16; }
                    aspIdx = sector / 2;
                }
                // A hit is a residue gap within 3900 (1°05'), or within 3900 of a full 81000 step,
                // where the two points straddle a step boundary.
                if (orb >= -3900 && orb <= 3900 || orb >= 77100 && orb <= 84900) {
                    String label = StarFont[star][0] + "-&";
                    double angle = dist * 1.0;
                    double aspAngle = 0.0;
                    if (angle < 0.0) { angle += 1.296E06; }
                    // Rounds the angle to the nearest multiple of 22.5°, in degrees. For example,
                    // 162500 gives floor(203001/81000) = 2, so the result is 45.0.
                    double rounded = (int) Math.floor((angle + 40501.0) / 81000.0) * 22.5;
                    if (aspIdx != 0 || rounded != 22.5) { aspAngle = rounded; }
                    int aspSec = (int) (3600.0 * aspAngle);
                    String flag = "0";
                    String overHalf;
                    // Angles past 180° are folded to 360° minus the angle, and overHalf records
                    // that the fold happened.
                    if (aspAngle > 180.0) {
                        aspSec = Math.abs(aspSec - 1296000);
                        overHalf = "1";
                    } else {
                        overHalf = "0";
                    }
                    // This corrects a wrapped hit back to a small gap. With mirrorMod 80500 and
                    // midMod 500, diff is 80000, so mirrorMod becomes -500 and orb becomes
                    // |80000-81000| % 3900 = 1000. The next step then makes orb -1000.
                    if (diff < 0) {
                        if (orb >= 3900) {
                            mirrorMod += 81000;
                            orb = getCalAspect(Math.abs(orb - 81000), 3900);
                        }
                    } else if (orb >= 3900) {
                        mirrorMod -= 81000;
                        orb = getCalAspect(Math.abs(orb - 81000), 3900);
                    }
                    // The orb's sign records which side of the midpoint the mirror point falls on.
                    if (mirrorMod < midMod) { orb = -orb; }
                    arrMP.add(String.format("#%s#%s#%5s", strAspect[aspIdx], label, Global.sp2Zodiac(orb, 6)));
                    if (aspIdx == 8) { aspIdx = 0; }
                    if (aspIdx != 0 || !overHalf.equals("1")) { flag = overHalf; }
                    switch (sortAB) {
                        // The 54000 (15°) offset keeps negative orbs non-negative, so the
                        // zero-padded keys sort as strings.
                        case 0: arrSortMP.add(String.format("%02d%02d%s%07d%s%06d", 0, chart + 5, strAspectSort[aspIdx], aspSec, flag, orb + 54000));
                            break;
                        case 1: arrSortMP.add(String.format("%06d%02d%02d %d", orb + 54000, star, star, chart));
                            break;
                        case 2: arrSortMP.add(String.format("%02d%02d%s%07d%s%s", star, star, strAspectSort[aspIdx], aspSec, flag, Global.sp2Zodiac(orb, 6)));
                            break;
                        case 3: arrSortMP.add(String.format("%02d%02d%s%07d%s%s ", star, star, strAspectSort[aspIdx], aspSec, flag, Global.sp2Zodiac(orb, 6)));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns value modulo limit, except that a value exactly equal to limit is returned whole
     * instead of becoming 0.
     */
    private int getCalAspect(int value, int limit) {
        return value != limit ? value % limit : value;
    }

    private void settvAngDialHtext(String stDS, int normalMode, int ang3dialh){
        // Mode 0 lists ang3dialh and its copies spaced 360/harmonic apart, up to 90°. For harmonic
        // 8 these are +0°, +45° and +90°. Any other harmonic leaves the text unchanged.
        if(normalMode==0) { int myMode=harmonic; switch (myMode) {
            case 1: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7));
                break;
            case 4: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7)+", "+Global.sp2Zodiac(ang3dialh+324000, 7));
                break;
            case 8: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7)+", "+Global.sp2Zodiac(ang3dialh+162000, 7)+", "+Global.sp2Zodiac(ang3dialh+324000, 7));
                break;
            case 16: tvAngDialH.setText(stDS + " "+Global.sp2Zodiac(ang3dialh, 7)+", "+Global.sp2Zodiac(ang3dialh+81000, 7)+", "+Global.sp2Zodiac(ang3dialh+162000, 7)+", "+Global.sp2Zodiac(ang3dialh+243000, 7)+", "+Global.sp2Zodiac(ang3dialh+324000, 7));
                break;
        }
        }else {
            if (chkSolarArc==0) {
                // The bracketed part is the solar arc reduced to one harmonic sector. With
                // harmonic 8 the sector is 162000, so 200000 shows as 38000.
                if(harmonic==1) {tvAngDialH.setText("V " + Global.sp2Zodiac(spSolarArc, 4));} else {tvAngDialH.setText("V " + Global.sp2Zodiac(spSolarArc, 4)+" ["+Global.sp2Zodiac(spSolarArc%(1296000/harmonic), 7)+"]"); }
            }	else {
                if(harmonic==1) {tvAngDialH.setText("V2 " +Global.sp2Zodiac(spSolarArc, 4));} else {tvAngDialH.setText("V2 " +Global.sp2Zodiac(spSolarArc, 4)+" ["+Global.sp2Zodiac(spSolarArc%(1296000/harmonic), 7)+"]"); }}
        }

    }

    private int getTvAng360(){
        // Converts degrees to arc seconds, truncating toward zero.
        int ang360 = (int)(angDialH * 3600) ;

        return ang360;
    }

    private String getDateTimeNow(double r){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Produces a 14-digit zero-padded string built from the current UTC calendar fields.
        String formattedDate = String.format("%04d%02d%02d%02d%02d%02d",calendar.get(Calendar.YEAR),calendar.get(Calendar.DATE),calendar.get(Calendar.MONTH)+ 1,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));

        return  formattedDate;
    }

    private String getAngArm(double ang3myADarm){
        // Double.valueOf throws NumberFormatException if tvAngDial does not hold a number.
        double ang_arm =  (ang3myADarm + Double.valueOf(tvAngDial.getText().toString()));
        // Only one 360° is removed, so the sum is brought back into range only when it is below
        // 720.
        if (ang_arm>360) {
            ang_arm=ang_arm-360;
        }
        if (ang_arm==360) {ang_arm=00;}
        if(ang_arm == 0 ) {
            return  " ";
        }

        // Angles from 180° upward are reflected onto their distance from 180°. For example, 250
        // becomes -70, and the next line makes it 70.
        if (ang_arm>=180) {
            ang_arm=180-ang_arm;
        }
        if(ang_arm < 0) { ang_arm = Math.abs(ang_arm); }
        // The two arms split the 180° half-circle at ang_arm, each scaled by the harmonic. With
        // 70° and harmonic 8 they are 8.75° and 13.75°.
        double arm_b = ( ang_arm/harmonic ) ;
        double arm_a = ( (180-ang_arm)/harmonic ) ;
        if(arm_a < 0) { arm_a = Math.abs(arm_a); }
        // smaller arm first
        if(arm_a>=arm_b) { return  Global.sp2Zodiac((int) (arm_b*3600), 7) + " " + Global.sp2Zodiac((int) (arm_a*3600), 7);}else { return  Global.sp2Zodiac((int) (arm_a*3600),7) +" "+ Global.sp2Zodiac((int) (arm_b*3600), 7);}
    }

    private void animateLeg1(double ang_old, double ang_new, long ani_speed){
        // Rotates about the view's centre. Fill-after keeps the final angle once the animation
        // ends, so the next call should start from this call's ang_new.
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);
        // The arm text is refreshed only when the harmonic divides the circle.
        if(harmonic>1){
            tvAngArm.setText(getAngArm(ang_new));
        }   imgStarChart[4].startAnimation(animateenv);

    }

    private void animateLeg2(double ang_old,double ang_new,long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);

        // Same rotation as animateLeg1, applied to layer 5 and without the arm-text update.
        imgStarChart[5].startAnimation(animateenv);
    }

    private void animateV2 (double ang_old, double ang_new, long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);

        // Rotates chart layer 0.
        imgStarChart[0].startAnimation(animateenv);
    }

    private void animate(double ang_old, double ang_new, long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);
        // Rotates chart layer 3.
        imgStarChart[3].startAnimation(animateenv);

    }

    private void animateZ (double ang_old,double ang_new,long ani_speed){
        RotateAnimation animateenv = new RotateAnimation(((float) ang_old), ((float) ang_new), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animateenv.setDuration(ani_speed);
        animateenv.setFillEnabled(true);
        animateenv.setFillAfter(true);

        // Rotates chart layer 2.
        imgStarChart[2].startAnimation(animateenv);
    }

    private void setTextStarFont(){
        // Only the first 22 of the 24 star views get the typeface.
        for(int i=0; i<=21; i++) {  tvStarB[i].setTypeface(astromono); }
        // Fills the two point labels from entries 1 and 2 of pointFont, so that array needs at
        // least three entries.
        tvPoint_1.setTypeface(astromono);tvPoint_1.setText(pointFont[1]); tvPoint_2.setTypeface(astromono);tvPoint_2.setText(pointFont[2]);
    }

    private void setCropImage() {
        lyZoomCropAllZ.setVisibility(View.INVISIBLE);

        // The bitmap uses fragment_1's measured size. Called before layout, when the size is 0,
        // createBitmap throws IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp); fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bmp);
        // Shows the plain crop and hides the zoomed overlay, so only one of the two is visible.
        lyZoomCropAll.setVisibility(View.VISIBLE);
        lyBtnZoom.setVisibility(View.VISIBLE);

        Toast.makeText(DoubleDialActivity.this ,"Crop Image", Toast.LENGTH_SHORT).show();
    }


    private void setCropZoomImage(){

        lyZoomCropAll.setVisibility(View.INVISIBLE);

        Bitmap bmp = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp); fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bmp);
        // imgZoomCrop is made visible before its capture and hidden again afterwards, leaving only
        // the zoomed copy on screen.
        lyZoomCropAll.setVisibility(View.VISIBLE);

        Bitmap bmp_s = Screenshot.getInstance().takeScreenshotForView(imgZoomCrop);
        imgZoomCropZ.setImageBitmap(bmp_s);
        lyZoomCropAllZ.setVisibility(View.VISIBLE);
        lyBtnZoom.setVisibility(View.VISIBLE);

        lyZoomCropAll.setVisibility(View.INVISIBLE);

        Toast.makeText(DoubleDialActivity.this ,"Crop Zoom Image", Toast.LENGTH_SHORT).show();
    }

    protected void setOrientation(){
        // A portrait request is made only when a different orientation is currently requested.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuFull) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_double, menuFull);

        // Returning true lets the inflated menu be displayed.
        return true;
    }

}
