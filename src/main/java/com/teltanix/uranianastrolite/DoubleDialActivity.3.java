/*
 * Pushes the activity's stored settings and chart data into its widgets, then redraws and rotates
 * the double dial. blindMainActivity turns int flags (1 means on) into check box and radio states,
 * highlights the chosen star type and marks the dial size for the harmonic. It then decides
 * whether MC is hidden, fills the radix and transit text, draws the charts and turns the dial to
 * the solar arc angle. All view arrays, data arrays and sumpusStar must be filled before it runs.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity
{

    CheckBox checkLM,checkRotateFont,checkReal,checkAntiscia,checkMirror,checkColor;
    TextView[] tvRadix;
    TextView[] tvTransit;
    TextView[] tvOutputAB = new TextView[3];
    TextView[] tvStarType = new TextView[3];
    TextView  tvAng360,tvDialSize;

    ImageView[] imgStarChart;
    ImageView imgZoomCrop;
    TouchImageView3 imgZoomCropZ;
    RadioButton[] radioDial;
    RadioButton[] radioChart;
    /**
     * Only entries 0 and 1 are set below, with 1 meaning hide MC for that chart column.
     */
    int[] chkHideMC = {0,0,0,0};
    int chkShowMC = 1;
    int chkRotateFont = 1;
    /**
     * Splits 360° into the dial span: 1 gives 360°, 4 gives 90°, 8 gives 45° and 16 gives 22.5°.
     */
    int harmonic = 8;
    int selectChart = 1;
    double cLastAngle=0;
    String radixData[];
    String transitData[];
    int[][] sumpusStar;
    int starType = 0;
    int chkAntiscia = 1;
    int chkMirrorDouble = 1;
    int chkLocal = 0;
    int chkReal = 1;
    /**
     * Held in arcseconds, since 1296000 is 360 times 3600.
     */
    int spSolarArc = 0;
    int chkColor;
    Typeface astromono;

    private void blindMainActivity() {

        setTextStarFont();
        if(chkRotateFont==1){checkRotateFont.setChecked(true);}else {checkRotateFont.setChecked(false);}
        if(chkColor==1){checkColor.setChecked(true);}else {checkColor.setChecked(false);}
        if(chkMirrorDouble==1){checkMirror.setChecked(true);}else {checkMirror.setChecked(false);}
        if(chkAntiscia==1){checkAntiscia.setChecked(true);}else {checkAntiscia.setChecked(false);}
        if(chkReal==1){checkReal.setChecked(true);}else {checkReal.setChecked(false);}
        if(chkLocal==1){checkLM.setChecked(true);}else {checkLM.setChecked(false);}
        // Any selectChart other than 0 checks the second radio button.
        if(selectChart==0){ radioChart[0].setChecked(true); radioChart[1].setChecked(false);}else {  radioChart[0].setChecked(false); radioChart[1].setChecked(true);}
        starType = selectChart;
        for (int i=0; i<3; i++) {
            tvStarType[i].setBackgroundColor(Color.rgb(164, 195, 255));
        }
        tvStarType[starType].setBackgroundColor(Color.rgb(250, 242, 140));


        // select radio button for harmonic
        switch (harmonic) {
            case 1:  //360°
                radioDial[0].setChecked(false); radioDial[1].setChecked(false); radioDial[2].setChecked(false);radioDial[3].setChecked(true); tvDialSize.setText("360° Dial");
                break;
            case 4:  //90°
                radioDial[0].setChecked(true); radioDial[1].setChecked(false); radioDial[2].setChecked(false); radioDial[3].setChecked(false);tvDialSize.setText("90° Dial");
                break;
            case 8:  //45°
                radioDial[0].setChecked(false); radioDial[1].setChecked(true); radioDial[2].setChecked(false); radioDial[3].setChecked(false);tvDialSize.setText("45° Dial");
                break;
            case 16: //22.5°
                radioDial[0].setChecked(false); radioDial[1].setChecked(false); radioDial[2].setChecked(true); radioDial[3].setChecked(false);tvDialSize.setText("22.5° Dial");
                break;
        }
        if (chkShowMC == 0) {
            // Row 3 of column 0 is compared with rows 1 and 2. For example, values 100 and 120
            // differ by 20, which is under 33, so MC is hidden.
            if ((Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) < 33) || (Math.abs(sumpusStar[2][0] - sumpusStar[3][0]) < 33)) {
                chkHideMC[0] = 1;//hide MC;
            } else  chkHideMC[0] = 0;//not hide MC;
        } else  chkHideMC[0] = 0;//not hide MC;
        if (chkShowMC == 0) {
            if ((Math.abs(sumpusStar[1][1] - sumpusStar[3][1]) < 33) || (Math.abs(sumpusStar[2][1] - sumpusStar[3][1]) < 33)) {
                chkHideMC[1] = 1;//hide MC;
            } else  chkHideMC[1] = 0;//not hide MC;
        } else  chkHideMC[1] = 0;//not hide MC;

        getStringMidpoint();// make Midpoint String

        // show radix and transit data
        for (int i=0; i<=4; i++){
            tvRadix[i].setText(radixData[i]);
            tvTransit[i].setText(transitData[i]);
        }

        for (int i=0; i<=2; i++){
            tvOutputAB[i].setTypeface(astromono);
        }

        createDialChart(imgStarChart[0], imgStarChart[1], imgStarChart[2], imgStarChart[3], imgStarChart[4], imgStarChart[5],imgZoomCrop,imgZoomCropZ);  //make star chart.
        PlotLeg(imgStarChart[4]);
        PlotLeg(imgStarChart[5]);



        get2Dial(selectChart);
        // The arc is reduced to one dial span, then scaled to a full circle. For example, 180000
        // with harmonic 8 gives 180000 % 162000 = 18000, times 8 is 144000, and divided by 3600 is
        // 40.0.
        tvAng360.setText(String.valueOf(((spSolarArc%(1296000/harmonic))*harmonic)/3600.0));
        // Reads the angle back from the label, so that text must parse as a double. The rotation
        // runs from cLastAngle to 360 minus that angle.
        animateV2(cLastAngle,(360-(Double.valueOf(tvAng360.getText().toString()))),0);
        starType = selectChart;
        settvAngDialHtext("V", 1, getTvAng360());  //set V text


    }
}
