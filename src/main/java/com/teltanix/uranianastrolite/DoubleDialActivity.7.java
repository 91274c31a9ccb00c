/*
 * Drives a double-dial chart screen: it lays out dial images and side text panels from the display
 * size, steps the dial angle through seek bars, and redraws the dial, its midpoint values and
 * three planet layers. A relation flag selects which pair of data slots (0 and 2, or 1 and 3) is
 * computed and whether the radix or the transit labels show. Pair results in sumpusHalfSum and
 * their labels and colours in strHalfSum and colorHalfSum share one index order, so the loops that
 * fill them must stay the same. angChart is shared by the seek bar helpers and is held in degrees,
 * while seek bars hold hundredths of a degree.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity{

    CheckBox checkReal, checkMirror;
    SeekBar seekBarAll, seekBarChart;
    ImageView[] imgStarChart;
    TextView[] tvTransit, tvRadix;
    Bitmap blankBitmap;
    LinearLayout lyScroll, lyRightBottom, lyRightBottom2, lyLeftBottom, lySpace;
    ScrollView scrollOutput;
    Typeface  astromono;
    /**
     * Both arrays are indexed by entry and then by relation slot, with the slot in the second
     * position; sumpusHalfSum holds one entry per star pair, built by getSumpusMidpoint.
     */
    int[][] sumpusStar, sumpusHalfSum;
    String[][] StarFont;
    String[] strHalfSum;
    int[] colorMidpoint, colorHalfSum;
    /**
     * One flag per relation slot; a value of 1 makes getSumpusMidpoint put 1 in every pair
     * involving star 1 or 2.
     */
    int[] chkHideMC = {0, 0, 0, 0};
    int chkHalfSum = 0, harmonic = 8, activeStar = 21;
    int adjChartSize;
    int chkLockArc;
    double angChart = 0;

    /**
     * Returns num 1 as angChart+90; otherwise, for harmonic 1 it maps star 0 to 270, stars 1 and 4
     * to angChart, 2 and 5 to +90, 3 and above 5 to +180, and a negative star to 0. For other
     * harmonics it returns angChart. The map applies when num is 2, or when star equals condition;
     * any other star gets +90.
     */
    private double getSetAngle(double angChart, int star, int condition, int num) {
        if(num == 1) {
            return angChart + 90;
        }
        if(num == 2 && harmonic == 1) {
            switch (star) {
                case 0:
                    return 270;
                case 1:
                    return angChart;
                case 2:
                    return angChart + 90;
                case 3:
                    return angChart + 180;
                case 4:
                    return angChart;
                case 5:
                    return angChart + 90;
                default:
                    if (star > 5) return angChart + 180;
                    return 0;
            }
        }
        if(harmonic != 1) {
            return angChart;
        }
        if(star == condition) {
            switch (star) {
            case 0:  return 270;
            case 1:  return angChart;
            case 2:  return angChart + 90;
            case 3:  return angChart + 180;
            case 4:  return angChart;
            case 5:  return angChart + 90;
            default:
                if(star>5)return angChart+180;
                return 0;
            }
        }
        return angChart + 90;
    }

    /**
     * Cases 0 and 1 step down by r or 2r and cases 2 and 3 step up; other values of i leave the
     * angle unchanged. Example: harmonic 8 and progress 10 (0.1°) with case 0 gives -0.4, which
     * wraps to 720 and is written back as progress 72000.
     */
    private void setTvSeekBarChart(int i) {
        double r=0.25;
        if(harmonic==1 || harmonic==4) r=0.25;
        else if(harmonic==8) r=0.5;
        else r=1;
        // With the arc locked, the shared seek bar is read and written instead of the chart one.
        if(chkLockArc==1)
            angChart = (double) seekBarAll.getProgress() / 100;
        else
            angChart = (double) seekBarChart.getProgress() / 100;
        switch(i){
            case 0: if((angChart -=  r)<0) angChart =720;
                break;
            case 1: if((angChart -=  r*2)<0) angChart =720;
                break;
            case 2: if((angChart +=  r)>720) angChart =0;
                break;
            case 3: if((angChart +=  r*2)>720) angChart =0;
                break;
        }
        if(chkLockArc==1)
            seekBarAll.setProgress((int) (angChart*100));
        else
            seekBarChart.setProgress((int) (angChart*100));
    }

    /**
     * Same stepping as setTvSeekBarChart but always on seekBarAll and wrapping over 0 to 360
     * instead of 720.
     */
    private void setTvSeekBarAll(int i) {
        double r=0.25;
        if(harmonic==1 || harmonic==4) r=0.25;
        else if(harmonic==8) r=0.5;
        else r=1;
        angChart = (double) seekBarAll.getProgress() / 100;
        switch(i){
            case 0: if((angChart -=  r)<0) angChart =360;
                break;
            case 1: if((angChart -=  r*2)<0) angChart =360;
                break;
            case 2: if((angChart +=  r)>360) angChart =0;
                break;
            case 3: if((angChart +=  r*2)>360) angChart =0;
                break;
        }
        seekBarAll.setProgress((int) (angChart*100));
    }

    /**
     * Order matters: the dial background is plotted first, then the data for the two slots of this
     * relation and the optional half sums, and only then the three planet layers.
     */
    private void get2Dial(int relation) {
        //---------Plot Dial
        PlotDial(imgStarChart[3]);
        //---- Plot Sumpus
        if(relation==0) {
            getSumpusHarmonic(0, harmonic);
            getSumpusHarmonic(2, harmonic);
        }
        else {
            getSumpusHarmonic(1, harmonic);
            getSumpusHarmonic(3, harmonic);
        }
        if(chkHalfSum ==1)getSumpusHarmonicHalf(relation,harmonic);
        //---- Plot Planets
        PlotStarChart(0,relation);
        PlotStarChart(1,relation);
        PlotStarChart(2,relation);

        if(relation==0){
            for(int i=0;i<=4;i++) {
                tvRadix[i].setVisibility(View.VISIBLE);
                tvTransit[i].setVisibility(View.INVISIBLE);
            }
        }
        else {
            for(int i=0;i<=4;i++) {
                tvRadix[i].setVisibility(View.INVISIBLE);
                tvTransit[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Slot 0 is set to 0, then one entry per pair with x ≤ y, x from 0 and y from 1, so pair (0,0)
     * is skipped; with activeStar 21 that is 21 pairs for x=0 plus 21 down to 1 for x=1..21. Equal
     * stars store 1296000 minus the star value; other pairs use calMidpointStar.
     */
    private void getSumpusMidpoint(int iRelation){
        int ix=0;
        sumpusHalfSum[ix][iRelation]=0;
        ix++;
        for(int x=0;x<=activeStar;x++){
            for(int y=1;y<=activeStar;y++){
                if(y>=x) {
                    if(chkHideMC[iRelation]==1){
                        if (x == 1||x == 2||y == 1||y == 2) {
                            sumpusHalfSum[ix][iRelation] = 1;
                        } else if (x == y) {
                            sumpusHalfSum[ix][iRelation] = 1296000 - sumpusStar[x][iRelation];
                        } else {
                            sumpusHalfSum[ix][iRelation] = calMidpointStar(sumpusStar[x][iRelation], sumpusStar[y][iRelation]);
                        }
                    }
                    else{
                        if (x == y) {
                            sumpusHalfSum[ix][iRelation] = 1296000 - sumpusStar[x][iRelation];
                        } else {
                            sumpusHalfSum[ix][iRelation] = calMidpointStar(sumpusStar[x][iRelation], sumpusStar[y][iRelation]);
                        }
                    }
                    ix++;
                }
            }
        }
    }

    /**
     * Walks the pairs in the same order as getSumpusMidpoint so each label and colour matches its
     * value. Equal stars get a bracketed glyph and colour 3; pairs of stars ≤5 get colour 0, a low
     * with a high star colour 1, and the rest colour 2.
     */
    private void getStringMidpoint(){
        int ix=0;
        strHalfSum[ix]="";
        ix++;
        for(int x=0;x<=activeStar;x++){
            for(int y=1;y<=activeStar;y++){
                if(y>=x) {
                    if(x==y){
                        strHalfSum[ix] = "("+StarFont[y][0]+")";
                    }
                    else
                        strHalfSum[ix]=StarFont[x][0]+StarFont[y][0];

                    if(x==y) {
                        colorHalfSum[ix] = colorMidpoint[3];
                    }
                    else if(x<=5 && y<=5){
                        colorHalfSum[ix] = colorMidpoint[0];
                    }
                    else if(x<=5 && y>5) {
                        colorHalfSum[ix] = colorMidpoint[1];
                    }
                    else {
                        colorHalfSum[ix] = colorMidpoint[2];
                    }

                    ix++;
                }
            }
        }
        // An empty label follows the last pair, so strHalfSum needs one slot more than the pair
        // count.
        strHalfSum[ix]="";
    }

    private void createDialChart(ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView imgDiv,
                                ImageView imgBot, ImageView imgDn1, TouchImageView3 imgDn2) {
        int iDiv, iH2, iRad, iW2, chartSize;
        //============= Image Size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        iDiv = width / 10;
        // Example: 1080×2340 gives iDiv 108 and 23400/1080 = 21 in integer division, so iH2 =
        // 108×20 = 2160 and iRad = 2160+27 = 2187.
        iH2 = iDiv * (height * 10 / width - 1);
        iRad = iH2 + (int) (width * 0.025);
        //============= Adjust Chart size
        chartSize = adjChartSize;
        // Screens less than 1.4 times taller than wide cap the chart at 90% of the width, e.g. 972
        // px on a 1080 px screen.
        if(chartSize>90 && Double.valueOf(height) / Double.valueOf(width) < 1.4) chartSize=90;
        iW2=(int)(width*chartSize/100.0);
        //============= Chart
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iW2, iW2);
        img1.setLayoutParams(params);
        img2.setLayoutParams(params);
        img3.setLayoutParams(params);
        img4.setLayoutParams(params);
        imgDiv.setLayoutParams(params);
        imgBot.setLayoutParams(params);
        lySpace.setLayoutParams(new LinearLayout.LayoutParams(iW2, iW2));
        imgDn2.setLayoutParams(new LinearLayout.LayoutParams(displaymetrics.widthPixels, iRad));
        imgDn1.setLayoutParams(new LinearLayout.LayoutParams(displaymetrics.widthPixels, iW2));
        //============Text
        lyRightBottom.setLayoutParams(new LinearLayout.LayoutParams(iW2/2, iW2));
        lyLeftBottom.setLayoutParams(new LinearLayout.LayoutParams(iW2/2, iW2));
        lyRightBottom2.setLayoutParams(new LinearLayout.LayoutParams(iW2/2, iW2));
        setScrollSize();
    }

    /**
     * The width here uses adjChartSize without the 90% cap in createDialChart. Example: w 972 with
     * both boxes clear gives a 194×435 scroll area placed at 486-219 = 267; either box checked
     * gives a shorter area and a y set back by exactly half its height.
     */
    private void setScrollSize() {
        //============= Scroll Size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = (int) (displaymetrics.widthPixels * adjChartSize/100.0);
        if(!checkReal.isChecked() && !checkMirror.isChecked()) {
            scrollOutput.setLayoutParams(new LinearLayout.LayoutParams((int) (w * 0.2), (int) (w * 0.448)));
            lyScroll.setY((int) (w * 0.5) - (int) (w * 0.226));
        }
        else {
            scrollOutput.setLayoutParams(new LinearLayout.LayoutParams((int) (w * 0.2), (int) (w * 0.39)));
            lyScroll.setY((int) (w * 0.5) - (int) (w * 0.195));
        }
    }

    /**
     * A new bitmap of Global.imgw by Global.imgh is made on every call; PlotStarChartSub draws
     * into it before it is handed to the image view, so each layer is redrawn from blank.
     */
    private void PlotStarChart(int imgIndex, int iRelation){
        if(blankBitmap!=null) blankBitmap=null;
        blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
        imgStarChart[imgIndex].setMaxHeight(imgStarChart[imgIndex].getWidth());
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setTypeface(astromono);
        PlotStarChartSub(canvas, paint, imgIndex,iRelation);
        imgStarChart[imgIndex].setImageBitmap(blankBitmap);
    }

}
