/*
 * Draws a fixed 360-degree dial face onto a Canvas: the zodiac ring with sign numbers, concentric
 * circles and scales, 30/45/90-degree spokes, degree labels folded to read 0–180 each way from 0,
 * and coloured factor letters. One Paint is passed in and reconfigured before each group, so each
 * group sets its own colour, style, width and size first. Radii come from the float arrays scl,
 * cirs, scale and starpos, and an offset from ajx, which must all be filled before drawing. Canvas
 * paints in call order, so white fills come before the text meant to sit on them.
 */
package com.teltanix.uranianastrolite;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {



    /**
     * Radii used by the 360 dial; only indices 0, 1 and 3 are read.
     */
    float scl[];
    /**
     * Radii used by the 360 dial; indices 0, 1 and 2 are read.
     */
    float cirs[];
    /**
     * Values passed to Global.Canvas_Draw_Scale360 (indices 0–2) and to a spoke end radius (index
     * 4).
     */
    float scale[];


    /**
     * Radii for the degree labels and glyph text; indices 4, 5 and 6 are read.
     */
    float starpos[];


    /**
     * Text per zodiac sign; PlotDialHarmonic360 needs 12 rows, each with at least a column 0.
     */
    String ZodiacFont[][];
    /**
     * Only index 7 is read, as a negated offset for the "%" and "$" glyphs.
     */
    float ajx[];

    //for 360

    int chk360newDial = 0;

    /**
     * The type argument is not read here. Many radii subtract 80, which moves those rings inward
     * by the same amount.
     */
    private void PlotDialHarmonic360(Canvas canvas, Paint myPaint, int type){
        myPaint .setStyle(Paint.Style.FILL);
        myPaint .setColor(Color.DKGRAY);
        // Twelve 30-degree sectors, each labelled at its midpoint. For example, i=0 gives t=15,
        // sign row (0+3)%12=3 and number (0+9)%12+1=10. i=3 gives t=105, row 6 and number 1.
        for (int i = 0; i <= 11; i++) {
            float t = 15 + i * 30;
            Global.PlotRotationFont(canvas,myPaint,46, t, 10, 165, ZodiacFont[(i + 3) % 12][0]);
            int x = (i + 9) % 12 + 1;
            // Two-digit numbers (10–12) get an offset of 10 instead of 5, which allows for their
            // wider text.
            if (x >= 10) Global.PlotRotationFont(canvas,myPaint,28, t, 10, 100, Integer.toString(x));
            else Global.PlotRotationFont(canvas,myPaint,28, t, 5, 100, Integer.toString(x));
        }

        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setColor(Color.DKGRAY);
        myPaint.setStrokeWidth(2);

        // print AJX Circle

        canvas.drawCircle(Global.radx, Global.rady, 140, myPaint);
        canvas.drawCircle(Global.radx, Global.rady, 80, myPaint);
        canvas.drawCircle(Global.radx, Global.rady, scl[0] - 35, myPaint);
        // Sector dividers at 30–330 degrees between radii scl[0]-130 and scl[0]-270; i starts at
        // 1, so none is drawn at 0.
        for (float i = 1; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas,myPaint, 30 * i, scl[0] - 130, 30 * i, scl[0] - 270);
        }

        canvas.drawCircle(Global.radx, Global.rady, scl[3] - 80, myPaint);// AJX Circle
        canvas.drawCircle(Global.radx, Global.rady, scl[0] - 130, myPaint);

        myPaint .setColor(Color.rgb(200, 200, 200));
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.STROKE);
        myPaint.setColor(Color.DKGRAY);
        // The outer scale uses scale[2]+5 where the inner one on the AJX circle uses scale[2]
        // itself.
        Global.Canvas_Draw_Scale360(canvas,myPaint, scl[1], scale[0], scale[1], scale[2] + 5);
        myPaint.setStrokeWidth(2);
        myPaint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Scale360(canvas,myPaint, scl[3] - 80, scale[0], scale[1], scale[2]);//For AJX Circle


        myPaint .setColor(Color.DKGRAY);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.STROKE);
        for (float i = 1; i < 12; i++) {
            // Spokes at every 30 degrees except 0, running from scl[1] in to scl[3]-scale[4]-100.
            Global.Canvas_Draw_Line(canvas, myPaint, 30 * i, scl[1], 30 * i, scl[3] - scale[4] - 20 - 80);
        }


        myPaint .setColor(Color.DKGRAY);
        myPaint .setTextSize(24);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);

        int rotation360 = 0;
        if(chk360newDial == 1){
            rotation360 = 90;
        }

        // Degree labels from 10 to 170, skipping multiples of 30
        for (int i = 10; i < 180; i += 10) {
            if (i % 30 != 0) {
                if(i <100) {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 2.5f, starpos[4] + 35-80, Integer.toString(i));
                }
                else {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 3.75f, starpos[4] + 35-80, Integer.toString(i));
                }
            }
        }

        // Mirrored degree labels on the other half, showing 360 minus the angle
        for (int i = 350; i > 180; i -= 10) {
            if (i % 30 != 0) {
                int x = 360 - i;
                if(x <100) {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 2.5f, starpos[4] + 35-80, Integer.toString(x));
                }
                else {
                    Global.PlotRotationFont(canvas,myPaint,24, i + rotation360, 3.75f, starpos[4] + 35-80, Integer.toString(x));
                }
            }
        }

        // 90 degrees lines
        myPaint .setColor(Color.BLACK);
        myPaint .setStrokeWidth(2);
        for (float i = 0; i < 4; i++) {
            // Four spokes, at 0, 90, 180 and 270, from radius cirs[2] to the centre.
            canvas.drawLine(Global.getX(90 * i, cirs[2]), Global.getY(90 * i, cirs[2]), Global.radx, Global.rady, myPaint);
        }

        //Plot Four Balen Dial Lines
        myPaint .setColor(Color.BLUE);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);
        for (float i = 1; i <= 4; i++) {
            // i=1..4 gives angles 135, 225, 315 and 405.
            Global.Canvas_Draw_Line(canvas,myPaint, 90 * i + 45, scl[0] - 80, 90 * i + 45, cirs[2]);
        }

        // Interdectile lines, 22.5 degrees off each 45 degree step
        myPaint .setColor(Color.rgb(255, 64, 129));
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);
        for (float i = 1; i <= 8; i++) {
            // i=1..8 gives 67.5, 112.5 … 382.5, halfway between the 45-degree steps.
            Global.Canvas_Draw_Line(canvas,myPaint, 45 * i + 22.5, cirs[1] - 80, 45 * i + 22.5, cirs[2]);
        }

        //filler circles
        myPaint .setColor(Color.GRAY);
        for (float i = 1; i <= 8; i++) {
            // Small 6-radius dots at the same angles as the lines above, 8 units inside
            // cirs[1]-80.
            Global.Canvas_Draw_Circle(canvas,myPaint, 45 * i + 22.5, cirs[1] - 8 - 80, 6);
        }


        // Blank circles behind the ditectile degree labels
        myPaint .setColor(Color.WHITE);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        // These white fills share the radius of the 30-step labels below. Because they are drawn
        // first, the labels at 0, 90, 180 and 270 sit on a blank patch.
        Global.Canvas_Draw_Circle(canvas,myPaint, 0, starpos[4] - 5 - 80, 25);
        Global.Canvas_Draw_Circle(canvas,myPaint, 90, starpos[4] - 5-80, 25);
        Global.Canvas_Draw_Circle(canvas,myPaint, 270, starpos[4] - 5-80, 25);
        Global.Canvas_Draw_Circle(canvas,myPaint, 180, starpos[4] - 5-80, 25);

        //Print Bottom Zone - Ditectile degrees
        myPaint .setColor(Color.DKGRAY);
        myPaint .setTextSize(24);
        myPaint .setStrokeWidth(2);
        myPaint .setStyle(Paint.Style.FILL);
        // Labels 30..180 on one side; the loop at 160 covers 330..210 and shows 30..150, so 180 is
        // labelled once.
        for (int i = 30; i <= 180; i+=30) {
            if(i <100) {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 3.5f, starpos[4] - 5-80, Integer.toString(i));
            }
            else {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 5, starpos[4] - 5-80, Integer.toString(i));
            }
        }
        for (int i = 330; i > 180; i-=30) {
            int x = 360 - i;
            if(x <100) {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 3.5f, starpos[4] - 5-80, Integer.toString(x));
            }
            else {
                Global.PlotRotationFont(canvas,myPaint,28, i + rotation360, 5, starpos[4] - 5-80, Integer.toString(x));
            }
        }

        myPaint .setTextSize(60);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        myPaint .setColor(Color.rgb(47, 119, 62));
        // Single characters drawn at text size 60. The last two arguments are per-glyph offsets,
        // and for "%" and "$" the first of these is -ajx[7]+2.
        Global.Canvas_Draw_Text(canvas,myPaint, "%", 180, starpos[5] + 12 - 80, -ajx[7] + 2, 0);

        myPaint .setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas,myPaint, "#", 90, starpos[5] + 12 - 80, -10, 16);

        myPaint .setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas,myPaint, "&", 270, starpos[5] + 12 - 80, -45, 16);

        myPaint.setColor(Color.RED);
        Global.Canvas_Draw_Text(canvas,myPaint, "$" , 0, starpos[6] + 12 + 18 - 80, -ajx[7] + 2, -10);

        // Direction markers on AspectDial
        myPaint .setColor(Color.WHITE);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        for (float i = 0; i < 360; i += 45) {
            // The angle stays at 0+rotation360 each time, and only the radius depends on i: -40 at
            // 0 and 180, -17 otherwise.
            if (i == 0 || i == 180) {
                Global.Canvas_Draw_Circle(canvas,myPaint, 0 + rotation360, starpos[4] - 40-80, 18);
            } else {
                Global.Canvas_Draw_Circle(canvas,myPaint, 0 + rotation360, starpos[4] - 17-80, 18);
            }
        }

        // Blank circles behind the factor letters
        myPaint .setColor(Color.WHITE);
        myPaint .setStrokeWidth(1);
        myPaint .setStyle(Paint.Style.FILL);
        // Sixteen white fills at every multiple of 30 and of 45. They clear the ground under the
        // letters drawn at the same angles and radius below.
        Global.Canvas_Draw_Circle(canvas,myPaint, 0, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 90, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 270, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 180, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 45, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 135, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 225, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 315, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 30, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 60, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 120, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 150, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 210, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 240, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 300, cirs[0] - 15-80, 24);
        Global.Canvas_Draw_Circle(canvas,myPaint, 330, cirs[0] - 15-80, 24);

        // Center 0 Text.
        myPaint .setColor(Color.DKGRAY);
        // The 0 label is not drawn by the loops above, which start at 10 and 30.
        Global.PlotRotationFont(canvas,myPaint,34, 0+ rotation360, 2.25f, starpos[4] - 8-80, Integer.toString(0));

        // Color code the six degree factors
        Global.PlotRotationFont(canvas,myPaint,48, 0+ rotation360, 4.5f, cirs[0] - 33-80, "M");
        Global.PlotRotationFont(canvas,myPaint,48, 90+ rotation360, 4.5f, cirs[0] - 33-80, "O");
        Global.PlotRotationFont(canvas,myPaint,48, 270+ rotation360, 4.5f, cirs[0] - 33-80, "O");
        Global.PlotRotationFont(canvas,myPaint,48, 180+ rotation360, 4.5f, cirs[0] - 33-80, "N");

        //U & V
        myPaint .setColor(Color.MAGENTA);
        Global.PlotRotationFont(canvas,myPaint,48, 30+ rotation360, 4.5f, cirs[0] - 33-80, "U");// U
        Global.PlotRotationFont(canvas,myPaint,48, 150+ rotation360, 4.5f,cirs[0] - 33-80, "V");// V
        Global.PlotRotationFont(canvas,myPaint,48, 210+ rotation360, 4.5f, cirs[0] - 33-80, "V");// V
        Global.PlotRotationFont(canvas,myPaint,48, 330+ rotation360, 4.5f, cirs[0] - 33-80, "U");// U

        //S & T
        myPaint .setColor(Color.rgb(47, 119, 62));

        Global.PlotRotationFont(canvas,myPaint,48, 60+ rotation360, 4.5f, cirs[0] - 33-80, "T");// T green
        Global.PlotRotationFont(canvas,myPaint,48, 120+ rotation360, 4.5f, cirs[0] - 33-80, "S");// S
        Global.PlotRotationFont(canvas,myPaint,48, 240+ rotation360, 4.5f, cirs[0] - 33-80, "S");// S
        Global.PlotRotationFont(canvas,myPaint,48, 300+ rotation360, 4.5f, cirs[0] - 33-80, "T");// T

        //P & Q
        myPaint .setColor(Color.BLUE);
        // P and Q sit at radius -31 rather than -33, unlike the other letters.
        Global.PlotRotationFont(canvas,myPaint,48, 45+ rotation360, 4.5f, cirs[0] - 31-80, "P");
        Global.PlotRotationFont(canvas,myPaint,48, 135+ rotation360, 4.5f, cirs[0] - 31-80, "Q");
        Global.PlotRotationFont(canvas,myPaint,48, 225+ rotation360, 4.5f, cirs[0] - 31-80, "Q");
        Global.PlotRotationFont(canvas,myPaint,48, 315+ rotation360, 4.5f, cirs[0] - 31-80, "P");


        myPaint .setStyle(Paint.Style.STROKE);
        myPaint .setTextSize(28);
        myPaint .setColor(Color.GRAY);
        myPaint .setStrokeWidth(3);
        // The final stroked circle of radius 25 marks the centre. The text size set with it is not
        // used by any later call in this method.
        canvas.drawCircle(Global.radx, Global.rady, 25, myPaint);


    }

}
