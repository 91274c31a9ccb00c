/*
 * Draws the layers of a circular chart onto bitmaps and shows them in the ImageViews held in
 * imgStarChart. Each Plot method makes a fresh bitmap in the shared blankBitmap field, hands a
 * Canvas and a Paint with the astromono2 typeface to its Sub method, then sets that bitmap on one
 * ImageView. The Sub methods read shared fields for their geometry and options: the centre
 * radx/rady, the ring radii in cirs, the text nudge in ajx, the checkboxes, and the harChart,
 * countMonth, selectMonth and chkmonth mode flags. PlotBackgroundChartSub picks its rings, spokes
 * and labels from those flags, then overlays the planet symbols and harmonic markers when
 * checkRadix is ticked.
 */
package com.teltanix.uranianastrolite;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class GraphActivity extends AppCompatActivity
{
    /**
     * One ImageView per chart layer; the cross-line layer always goes to index 4, and
     * PlotStarChart writes to whatever index it is given.
     */
    ImageView[] imgStarChart;

    CheckBox checkRadix,checkHouse;

    /**
     * Column selector for the position tables: used directly as the house-cusp column and
     * multiplied by 3 for the planet tables.
     */
    int chkTropical			= 0;
    /**
     * Chooses the month-ring layout when selectMonth is 0: 0 draws months 1 to 6, 1 draws months 7
     * to 12, 2 draws the whole year at one pixel per day.
     */
    int chkmonth			                            = 0;

    int selectMonth			= 0;
    int countMonth			= 0;

    int leafyear=0;

    /**
     * Harmonic dial layout 1 to 5; it applies only while countMonth is also above zero.
     */
    int harChart=0;

    /**
     * Month lengths indexed 1 to 12, with a 0 at index 0 so that a running sum over arrDay[i-1]
     * starts at zero.
     */
    int[]   arrDay			= {0,31,28,31,30,31,30,31,31,30,31,30,31};

    String 	StarFont[][] = null;    // [i][2] short name (symbol)
    Double 	sumpusOngsaPosition[][]  = null;       // ongsa position 0 - 360 degree
    Double 	sumpusOngsaHarmo[][]	 = null;		   // Ongsa dial plate harmonic   0 - 360 degree
    double  sumpusHouseOngsa[][]	 = null;	     // house cusps

    /**
     * One paint colour per planet row; it needs at least 22 entries because rows 0 to 21 are
     * drawn.
     */
    int[] 	starColorB		 = null;

    /**
     * Holds the most recently created bitmap and is replaced on every Plot call, so only the
     * newest layer is referenced here.
     */
    Bitmap  blankBitmap;

    Typeface 	astromono2;

    LinearLayout lyDial;

    int     imgw,imgh;
    /**
     * cirs holds ring radii used as drawing bases (cirs[0] planet ring, cirs[1] zero circle,
     * cirs[2] inner month ring, cirs[3] outer spoke ring, cirs[4] house ring), and ajx[0] nudges
     * text so it sits centred on a point.
     */
    float radx,rady,cirs[],ajx[];

    /**
     * Draws either a harmonic dial (tick marks and spokes) or the zodiac, house and month rings.
     * It then draws the planet layer over them whenever checkRadix is ticked.
     */
    private void PlotBackgroundChartSub(Canvas canvas, Paint mPaint)    //********   สำหรับรูปภาพ Background เท่านั้น *************
    {
        // The harmonic dial applies only when both countMonth and harChart are positive; any other
        // combination falls through to the zodiac layout.
        if(countMonth>0 && harChart>0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(radx, rady, (cirs[3])+2,  mPaint);		//3 circle

            // Every spoke runs from cirs[3]+4+2*leafyear outward to cirs[2], so it starts 2 px
            // outside the circle drawn at cirs[3]+2+2*leafyear. A harChart value outside 1 to 5
            // leaves only the outer circle.
            switch (harChart) {
                // Nine spokes 40 degrees apart, with every third spoke (0, 120, 240) drawn darker.
                case 1:
                    for (float i = 0; i < 9; i++) {		//9
                        if(i%3==0) {
                            mPaint.setColor(Color.GRAY);
                        }
                        else {
                            mPaint.setColor(Color.LTGRAY);
                        }

                        canvas.drawLine(	getX(i * 40,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 40, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 40, 	cirs[2]),
                                getY(i * 40, 	cirs[2]),
                                mPaint);
                    }
                    // 89 ticks every 4 degrees point inward from cirs[3]+2; every fifth tick
                    // (every 20 degrees) is 40 px long and the rest are 15 px.
                    for (float i = 1; i < 90; i++) {		//90
                        mPaint.setColor(Color.GRAY);
                        if(i%5==0)
                            canvas.drawLine(getX(i*4,	cirs[3]+2), 	getY(i*4, 	cirs[3]+2),
                                    getX(i*4,	cirs[3]+2-40),  getY(i*4, 	cirs[3]+2-40), 		mPaint);
                        else
                            canvas.drawLine(getX(i*4,	cirs[3]+2), 	getY(i*4, 	cirs[3]+2),
                                    getX(i*4,	cirs[3]+2-15),  getY(i*4, 	cirs[3]+2-15), 		mPaint);
                    }
                    break;
                // Same nine 40-degree spokes, but darker on alternate ones. The ticks are 8
                // degrees apart, and every fifth one (every 40 degrees) is long.
                case 2:
                    for (float i = 0; i < 9; i++) {		//9
                        if(i%2==0) {
                            mPaint.setColor(Color.GRAY);
                        }
                        else {
                            mPaint.setColor(Color.LTGRAY);
                        }

                        canvas.drawLine(	getX(i * 40,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 40, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 40, 	cirs[2]),
                                getY(i * 40, 	cirs[2]),
                                mPaint);
                    }
                    for (float i = 1; i < 45; i++) {

                        mPaint.setColor(Color.GRAY);
                        if(i%5==0) {
                            canvas.drawLine(getX(i*8, cirs[3]+2), 	getY(i*8, 	cirs[3]+2),
                                    getX(i*8, cirs[3]+2-40), getY(i*8, 	cirs[3]+2-40), 		mPaint);
                        }
                        else{
                            canvas.drawLine(getX(i*8, cirs[3]+2), 	getY(i*8, 	cirs[3]+2),			// But line length 15
                                    getX(i*8, cirs[3]+2-15), getY(i*8, 	cirs[3]+2-15), 		mPaint);
                        }
                    }
                    break;
                // 23 evenly coloured spokes every 16 degrees, from 0 to 352 degrees, with no tick
                // marks.
                case 3:

                    mPaint.setColor(Color.LTGRAY);
                    for (float i = 0; i <= 22; i++) {
                        canvas.drawLine(	getX(i * 16,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 16, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 16, 	cirs[2]),
                                getY(i * 16, 	cirs[2]),
                                mPaint);
                    }
                    break;
                // Twelve spokes every 30 degrees, darker at 0, 90, 180 and 270. Then 119 ticks
                // every 3 degrees, with a long tick every 15 degrees.
                case 4:
                    for (float i = 0; i < 12; i++) {		//12
                        if(i%3==0) {
                            mPaint.setColor(Color.GRAY);
                        }
                        else {
                            mPaint.setColor(Color.LTGRAY);
                        }
                        canvas.drawLine(	getX(i * 30,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 30, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 30, 	cirs[2]),
                                getY(i * 30, 	cirs[2]),
                                mPaint);
                    }

                    for (float i = 1; i < 120; i++) {		//120
                        mPaint.setColor(Color.GRAY);
                        if(i%5==0)
                            canvas.drawLine(getX(i*3,	cirs[3]+2), 	getY(i*3, 	cirs[3]+2),
                                    getX(i*3,	cirs[3]+2-40),  getY(i*3, 	cirs[3]+2-40), 		mPaint);
                        else
                            canvas.drawLine(getX(i*3,	cirs[3]+2), 	getY(i*3, 	cirs[3]+2),
                                    getX(i*3,	cirs[3]+2-15),  getY(i*3, 	cirs[3]+2-15), 		mPaint);
                    }
                    break;
                // Thirty spokes every 12 degrees, darker at 0, 120 and 240; this layout has no
                // ticks.
                case 5:
                    for (float i = 0; i < 30; i++) {		//30
                        if(i%10==0)
                            mPaint.setColor(Color.GRAY);
                        else
                            mPaint.setColor(Color.LTGRAY);
                        canvas.drawLine(	getX(i * 12,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 12, 	2+ (cirs[3])+2+(leafyear*2)),

                                getX(i * 12, 	cirs[2]),
                                getY(i * 12, 	cirs[2]),
                                mPaint);
                    }
                    break;

            }
        }
        else {
            // Zodiac layout. The dial panel lyDial is hidden only when the radix and house options
            // are both on.
            drawZodiacArc(canvas, mPaint, cirs[3] + 40, 76, 1);
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            if (checkHouse.isChecked() && checkRadix.isChecked())
                lyDial.setVisibility(View.INVISIBLE);
            else
                lyDial.setVisibility(View.VISIBLE);

            if(checkRadix.isChecked()) {
                // Reached only from the zodiac branch, so this condition holds here and the zero
                // circle with its 12 sign spokes is drawn whenever radix is ticked.
                if (countMonth <= 0 || harChart<=0){
                    drawZodiacArc(canvas, mPaint, cirs[1] + 25, 50, 0);

                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.LTGRAY);

                    for (float i = 0; i < 12; i++) {
                        canvas.drawLine(	getX(i * 30,	2+ (cirs[3])+2+(leafyear*2)),
                                getY(i * 30, 	2+ (cirs[3])+2+(leafyear*2)),
                                getX(i * 30, 	cirs[1]-0),
                                getY(i * 30, 	cirs[1]-0),
                                mPaint);
                    }

                    mPaint.setColor(Color.GRAY);
                    canvas.drawCircle(radx, rady, cirs[1] + 0,  mPaint);		// 0 circle
                }

                // Houses need countMonth and harChart to be exactly 0, so negative values draw the
                // zodiac but no houses. sumpusHouseOngsa is read at rows 1 to 13, so it needs at
                // least 14 rows.
                if (checkHouse.isChecked() && countMonth==0 && harChart==0) {    // house cusps and house numbers

                    canvas.drawCircle(radx, rady, (cirs[4]-0),  mPaint);

                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setTextSize(28);
                    mPaint.setStrokeWidth(3);
                    double u;
                    for (int i = 1; i <= 12; i++) {
                            Global.Canvas_Draw_Line(canvas,mPaint, 		sumpusHouseOngsa[i][chkTropical],		(cirs[4]	- 0),		sumpusHouseOngsa[i][chkTropical],		2+ (cirs[3])+2+(leafyear*2));

                            // middle of the house, wrapping past 360
                            if (sumpusHouseOngsa[i+1][chkTropical]<sumpusHouseOngsa[i][chkTropical])
                                u=sumpusHouseOngsa[i][chkTropical]+((sumpusHouseOngsa[i+1][chkTropical]+360-sumpusHouseOngsa[i][chkTropical])/2);
                            else
                                u=sumpusHouseOngsa[i][chkTropical]+((sumpusHouseOngsa[i+1][chkTropical]-sumpusHouseOngsa[i][chkTropical])/2);
                            // Worked wrap example: a cusp at 350 followed by one at 20 gives u =
                            // 350 + (20+360-350)/2 = 365, i.e. 5 degrees past zero. The offset of
                            // -18 for houses 10 to 12 makes room for the wider two-digit label.
                            if(i==1)
                                Global.Canvas_Draw_Text(canvas, mPaint, String.valueOf(i), u, (cirs[4]	+ 25 ), -10, 10);
                        else if(i>=10)
                            Global.Canvas_Draw_Text(canvas, mPaint, String.valueOf(i), u, (cirs[4]	+ 25 ),-18,	10);
                        else
                            Global.Canvas_Draw_Text(canvas, mPaint, String.valueOf(i), u, (cirs[4]	+ 25 ),-8,	10);
                    }
                }
            }

            else{                                         // check box not check
                // With radix off, only the 12 sign spokes are drawn, using the light grey paint
                // already set above, out to cirs[2] rather than cirs[1].
                for (float i = 0; i < 12; i++) {		//12
                    canvas.drawLine(	getX(i * 30,	2+ (cirs[3])+2+(leafyear*2)),
                            getY(i * 30, 	2+ (cirs[3])+2+(leafyear*2)),

                            getX(i * 30, 	cirs[2]),
                            getY(i * 30, 	cirs[2]),
                            mPaint);
                }

            }
        }

        // Month-count mode draws seven rings 58 px apart from cirs[2] to cirs[2]+348, alternating
        // grey and light grey.
        if(selectMonth>0){
            mPaint.setTextSize(32);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.GRAY);
            // The radii 117 and 230 put these two labels next to the second and fourth rings,
            // which sit at 116 and 232.
            canvas.drawText("11", getX(1.5, cirs[2] + 117) -ajx[0], 	getY(1.5, cirs[2] + 117) + ajx[0], mPaint);
            canvas.drawText("21", getX(1.25, cirs[2] + 230) -ajx[0], 	getY(1.25, cirs[2] + 230) + ajx[0], mPaint);

            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);

            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i <= 6; i++) {
                float c1=58;
                float c2=i*c1;
                if(i%2==0)		mPaint.setColor(Color.GRAY);
                else			mPaint.setColor(Color.LTGRAY);
                canvas.drawCircle(radx, rady, (cirs[2]+c2),  mPaint);
            }
        }
        else {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            // Without selectMonth, the ring layout comes from chkmonth; any value other than 0, 1
            // or 2 leaves just this circle.
            canvas.drawCircle(radx, rady, (cirs[3])+2+(leafyear*2),  mPaint);		// 3
            switch (chkmonth) {
                // Labels 1 to 6 sit at 358 degrees, 60 px apart starting at cirs[2]+30, roughly in
                // the middle of each month band.
                case 0:
                    mPaint.setTextSize(38);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.GRAY);
                    for (int i = 1; i <= 6; i++)
                        canvas.drawText(String.valueOf(i), getX(358, cirs[2] + 30 + ((i - 1) * (60))) - ajx[0]+5, getY(358, cirs[2] + 30 + ((i - 1) * (60))) + ajx[0], mPaint);

                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.STROKE);

                    int c = 0;
                    for (int i = 1; i <= 6; i++) {
                        // Rings sit 2 px per day after the start of the half year, computed as
                        // 60*days/30 in integer arithmetic. For example, i=1 gives c=0 (ring at
                        // cirs[2]), i=2 gives 1860/30=62, and i=3 gives (1860+1680)/30=118.
                        c = c + (60 * arrDay[i - 1]);
                        if(i%3==1)  mPaint.setColor(Color.GRAY);
                        else mPaint.setColor(Color.LTGRAY);

                        // Rings 1 and 4 are drawn darker.
                        canvas.drawCircle(radx, rady, (cirs[2] + (c / 30)),  mPaint);
                    }
                    break;

                // Labels 7 to 12. The two-digit labels shift 5 px the other way so they stay
                // centred.
                case 1:

                    mPaint.setTextSize(38);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.GRAY);
                    for (int i = 7; i <= 12; i++)
                        if(i>=10)
                            canvas.drawText(String.valueOf(i), getX(358, cirs[2] + 30 + ((i - 7) * (60))) - ajx[0]-5, getY(358, cirs[2] + 30 + ((i - 7) * (60))) + ajx[0], mPaint);
                        else
                            canvas.drawText(String.valueOf(i), getX(358, cirs[2] + 30 + ((i - 7) * (60))) - ajx[0]+5, getY(358, cirs[2] + 30 + ((i - 7) * (60))) + ajx[0], mPaint);

                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.STROKE);

                    // The base ring is drawn separately here because the loop below starts its sum
                    // at arrDay[6]. It takes whatever colour the label drawing left on the paint.
                    canvas.drawCircle(radx, rady, (cirs[2]),  mPaint);

                    c = 0;
                    for (int i = 1; i < 6; i++) {
                        // Ring i lies at cirs[2] plus twice the sum of arrDay[6] through
                        // arrDay[i+5]; for i=1 that is 2*30=60 px.
                        c = c + (60 * arrDay[i+5]);
                        if(i%3==0)  mPaint.setColor(Color.GRAY);
                        else mPaint.setColor(Color.LTGRAY);

                        canvas.drawCircle(radx, rady, (cirs[2] +  (c/30)),  mPaint);
                    }
                    break;

                // Whole-year layout at 1 px per day, with labels 1, 4, 7 and 10 placed at radii
                // 20, 110, 200 and 290.
                case 2:
                    mPaint.setTextSize(24);
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText("1", getX(356.5, cirs[2] + 20) -ajx[0], 	getY(356.5, cirs[2] + 20) + ajx[0], mPaint);
                    canvas.drawText("4", getX(357, cirs[2] + 20 +90) -ajx[0], 	getY(357, cirs[2] + 20 +90) + ajx[0], mPaint);
                    canvas.drawText("7", getX(357.5, cirs[2] + 20 +180) -ajx[0], getY(357.5, cirs[2] + 20 +180) + ajx[0], mPaint);

                    canvas.drawText("10", getX(358.5, cirs[2] + 20 +270) -ajx[0], getY(358.5, cirs[2] + 20 +270) + ajx[0], mPaint);

                    mPaint.setStyle(Paint.Style.STROKE);

                    c = 0;
                    for (int i = 1; i <= 12; i++) {
                        // For example, after i=4 the sum is 0+31+28+31=90, so the fourth ring sits
                        // 90 px out. The darker rings are months 1, 4, 7 and 10.
                        c = c + ((arrDay[i - 1]));
                        if(i%3==1)  mPaint.setColor(Color.GRAY);
                        else mPaint.setColor(Color.LTGRAY);
                        canvas.drawCircle(radx, rady, (cirs[2] +  c),  mPaint);
                    }
                    break;

            }
        }

    // planet symbols and their harmonic markers
    if(checkRadix.isChecked()) {

        // Planet tables hold groups of three columns per system, so chkTropical 0 reads column 0
        // and chkTropical 1 reads column 3.
        int k=chkTropical*3;
        mPaint.setTextSize(30);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        for (int i = 0; i <= 21; i++) {
                mPaint.setColor(starColorB[i]);

            // The symbol is drawn 25 px inside the planet ring, shifted 12 px left and down so the
            // glyph centres on its angle.
            canvas.drawText(StarFont[i][2], getX(sumpusOngsaPosition[i][0+k], cirs[0] -25) -12, 	getY(sumpusOngsaPosition[i][0+k], cirs[0] -25) + 12, mPaint);

            // A connector runs from the harmonic angle on the planet ring to the planet's own
            // angle 15 px inside it.
            canvas.drawLine(getX(sumpusOngsaHarmo[i][0+k], 	cirs[0]),                          	getY(sumpusOngsaHarmo[i][0+k], cirs[0]),
                    getX(sumpusOngsaPosition[i][0+k], 	cirs[0]-15),                        getY(sumpusOngsaPosition[i][0+k], 	cirs[0]-15), mPaint);
        }

        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);

        // Row 0 gets a symbol and a connector but no dashed ray, because this loop starts at 1.
        for (int i = 1; i <= 21; i++) {
            mPaint.setColor(starColorB[i]);
            // Each ray has 21 dashes, each 12 px long with an 8 px gap, from cirs[0] out to
            // cirs[0]+412.
            for (int j = 0; j <= (20); j++) {  // dashed line, 20 pixel per step
                canvas.drawLine(getX(sumpusOngsaHarmo[i][0+k],			                        	cirs[0]+(j*20)),                      	getY(sumpusOngsaHarmo[i][0+k], 		                        	cirs[0]+(j*20)),
                        getX(sumpusOngsaHarmo[i][0+k], 			                        	cirs[0]+(j*20)+(12)),      	getY(sumpusOngsaHarmo[i][0+k], 	                        	cirs[0]+(j*20)+(12)), mPaint);
            }

        }
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(radx, rady, cirs[0], mPaint);

    }
    }

    /**
     * Draws a cursor onto a square imgw by imgw bitmap and shows it on layer 4. Each call replaces
     * the previous cursor image.
     */
    private void PlotCrossLine(double deg, int radius,int type)
    {
        if (blankBitmap != null)  blankBitmap = null;

        // The bitmap is square on imgw, while PlotStarChart uses imgw by imgh, so this layer
        // assumes a square chart area.
        blankBitmap = Bitmap.createBitmap(imgw, imgw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);

        Paint mPaint = new Paint();
        mPaint.setTypeface(astromono2);

        PlotCrossLineSub(canvas, mPaint, deg, radius,type);
        imgStarChart[4].setImageBitmap(blankBitmap);  // cross line
        imgStarChart[4].setVisibility(View.VISIBLE);
    }

    /**
     * With type 1, an orange ring marks the whole radius. Every call then marks the point at angle
     * deg on radius+4 with a 23 px half-transparent red circle (alpha 150 of 255).
     */
    private void PlotCrossLineSub(Canvas canvas, Paint mPaint, double deg, int radius,int type)
    {
        mPaint.setStyle(Paint.Style.STROKE);
        if(type==1) {
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.rgb(255,153,0));       //orange
            canvas.drawCircle(radx, rady, radius + 4, mPaint);
        }

        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.argb(150,255, 0, 0));   //alpha,r,g,b

        canvas.drawCircle(		    getX(deg+0, radius+4),             getY(deg+0,	radius+4),                       23,	mPaint );
    }

    //'************************************ Chart Part

    private void PlotStarChart( int select,int calTrop)
    {
        if (blankBitmap != null) blankBitmap = null;

        // The bitmap is made at full imgw by imgh, so all drawing by PlotStarChartSub must fit
        // those bounds; select must be a valid index into imgStarChart.
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        // Caps the view's height at its current width to keep the chart from growing taller than
        // it is wide.
        imgStarChart[select].setMaxHeight(imgStarChart[select].getWidth());

        Canvas canvas = new Canvas(blankBitmap);

        Paint mPaint = new Paint();
        mPaint.setTypeface(astromono2);

        // calTrop is passed through unchanged, so which table columns are used is left to
        // PlotStarChartSub.
        PlotStarChartSub(canvas, mPaint, select,calTrop);
        imgStarChart[select].setImageBitmap(blankBitmap);
    }

}
