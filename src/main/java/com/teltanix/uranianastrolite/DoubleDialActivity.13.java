/*
 * Draws a 360-degree dial onto a Canvas in a single pass, working from the outer zodiac rings in
 * to a small centre circle. Every ring is centred on Global.radx and Global.rady, and the Global
 * helpers receive degree values along with radii taken from the scl, scale, cirs, starpos and ajx
 * arrays. The Paint is shared, so each section sets its own style, colour and width instead of
 * relying on the one before. Some sections fill white discs first and then draw text over them, so
 * the order of the sections matters.
 */
package com.teltanix.uranianastrolite;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {

    /**
     * When this is 1, the degree labels and marker letters turn by r=90. Any other value leaves r
     * at 0. Ring lines, sign glyphs, spokes and white discs never use r.
     */
    int chk360newDial = 0;

    /**
     * Only column 0 is read, and rows are picked modulo 12, so it needs at least twelve rows
     * before drawing.
     */
    String[][] ZodiacFont;

    /**
     * These radius arrays are read by fixed index in the draw method: scl 0, 1 and 3; scale 0 to
     * 4; cirs 0 to 2; ajx 7; starpos 4 to 6. They must be filled before drawing, or the method
     * throws.
     */
    float[] scl;
    float[] cirs;
    float[] ajx;
    float[] scale;
    float[] starpos;

    // Draws the 360-degree dial: rings, scales, sign and degree labels, marker circles and letters.
    private void PlotDialHarmonicSub360(Canvas canvas, Paint paint, int h) {

        int i;

        //0. sign glyphs and numbers
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);

        // Glyphs sit at the sign midpoints 15, 45, ..., 345. The row index (3+i)%12 starts at row
        // 3 for i=0 and wraps to row 0 at i=9.
        for (i = 0; i <= 11; i++) {
            Global.PlotRotationFont(canvas, paint, 60, (float) (15 + i * 30), 10F, 210F, ZodiacFont[(3 + i) % 12][0]);
            // The labels run 10, 11, 12, 1, ..., 9. For example, i=0 gives 9%12+1=10 and i=3 gives
            // 0+1=1. Two-digit labels get offset 10 rather than 5.
            int num = (9 + i) % 12+1;

            if( num >= 10) Global.PlotRotationFont(canvas, paint, 34, (float) (15 + i * 30),  10F, 132F, String.valueOf(num) );
            else Global.PlotRotationFont(canvas, paint, 34, (float) (15 + i * 30), 5F, 132F, String.valueOf(num) );
        }

        //1. draw zodiac
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        canvas.drawCircle(Global.radx, Global.rady, 180.0f, paint);
        canvas.drawCircle(Global.radx, Global.rady, 110.0f, paint);
        // Eleven sign dividers are drawn at 30 to 330. Starting at 1 leaves angle 0 undrawn here.
        for (i = 1; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, i * 30, scl[0]-70F, i * 30, scl[0]-240F);
        }


        //2. draw scale
        canvas.drawCircle(Global.radx, Global.rady, scl[3]-2F-scale[3]-26F,  paint);
        canvas.drawCircle(Global.radx, Global.rady, scl[0]-70F,  paint);
        paint.setColor(Color.rgb(200,200,200));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // Two scales are drawn at radii scl[1] and scl[3]. The first one gets its last size
        // argument raised by 5.
        Global.Canvas_Draw_Scale360(canvas, paint, scl[1], scale[0],scale[1],scale[2]+5F);

        paint.setStrokeWidth(2);
        paint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Scale360(canvas, paint, scl[3], scale[0],scale[1],scale[2]);

        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // Divider lines run between the two scales at every 30 degrees except 0.
        for (i = 1; i < 12; i++) {
            Global.Canvas_Draw_Line(canvas, paint, i * 30, scl[1], i * 30, scl[3]-scale[4]-30F);
        }


        //3. draw degree
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        // r is shared by sections 3, 4 and 6 as an added angle for their labels.
        int r=0;
        if( chk360newDial == 1) r=90;
        // Labels go every 10 degrees from 10 to 170, skipping multiples of 30, which section 4
        // labels. Three-digit values get offset 3.25 instead of 2.
        for (i = 10; i < 180; i+=10) if(i%30!=0) if(i<100) Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 2, starpos[4] +35F, String.valueOf( i));
            else Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 3.25F, starpos[4] +35F, String.valueOf( i));
        // This mirrors the previous loop: position i is labelled 360-i, so 350 reads 10 and 190
        // reads 170. Both halves therefore count up from 0 toward 180.
        for (i = 350; i > 180; i-=10) if(i%30!=0)  if(360-i<100) Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 2, starpos[4] +35F, String.valueOf(360-i));
            else Global.PlotRotationFont(canvas, paint, 24, (float) (i+r), 3.25F, starpos[4] +35F, String.valueOf(360-i));


        //4.draw harmonic dial
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        // Four black spokes run from radius cirs[2] to the centre at 0, 90, 180 and 270.
        for (float g = 0F; g < 4; g++)
            canvas.drawLine(Global.getX(90F * g, cirs[2]), Global.getY(90F * g, cirs[2]), Global.radx, Global.rady, paint);

        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        // Blue lines sit at 90g+45, giving 135, 225, 315 and 405, which is one turn past 45.
        for (float g = 1; g <= 4; g++)
            Global.Canvas_Draw_Line(canvas, paint, 90*g+45F,  scl[0]-70F, 90*g+45F,  cirs[2]);

        paint.setColor(Color.rgb(255,64,129));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        // Pink lines at 45g+22.5 give 67.5, 112.5, ..., 382.5, halfway between the 45-degree
        // marks. The gray circles below mark the same angles just inside cirs[1].
        for (float g = 1; g <= 8; g++)
            Global.Canvas_Draw_Line(canvas, paint, 45F * g+22.5, cirs[1], 45F * g+22.5, cirs[2]);

        paint.setColor(Color.GRAY);
        for (float g = 1; g <= 8; g++)
            Global.Canvas_Draw_Circle(canvas, paint, 45F * g+22.5F, cirs[1]-8F, 8F);

        // White discs at the four cardinal angles are filled before the section 4 labels, so the
        // text drawn afterwards sits on top of them.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        Global.Canvas_Draw_Circle(canvas, paint, 0, starpos[4] -10F, 25F);
        Global.Canvas_Draw_Circle(canvas, paint, 90, starpos[4] -10F, 25F);
        Global.Canvas_Draw_Circle(canvas, paint, 270, starpos[4] -10F, 25F);
        Global.Canvas_Draw_Circle(canvas, paint, 180, starpos[4] -10F, 25F);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        // Labels go every 30 degrees from 30 to 180, then mirrored from 330 down to 210 (reading
        // 30 to 150), on the same radius as the discs. Three-digit 180 gets offset 4.
        for (i = 30; i <= 180; i+=30)  if( i<100 ) Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 2.5F, starpos[4] -10F, String.valueOf(i));
        else Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 4, starpos[4] -10F, String.valueOf(i));
        for (i = 330; i > 180; i-=30)
          if( 360-i<100) Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 2.5F, starpos[4] -10F, String.valueOf(360-i));
          else Global.PlotRotationFont(canvas, paint, 28, (float) (i+r), 4F, starpos[4] -10F, String.valueOf(360-i));

        //5.planetary mark
        paint.setTextSize(60);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(47,119,62));
        // These four marks use the fixed angles 180, 90, 270 and 0 and ignore r. The one at 0 sits
        // on starpos[6] plus 18 more, not on starpos[5].
        Global.Canvas_Draw_Text(canvas, paint, "%", 180F, starpos[5] + 12F, -ajx[7] + 2F, 0F);
        paint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas, paint, "#", 90F, starpos[5] + 12F, -10F, 16F);
        paint.setColor(Color.DKGRAY);
        Global.Canvas_Draw_Text(canvas, paint, "&", 270F, starpos[5] + 12F, -45F, 16F);
        paint.setColor(Color.RED);
        Global.Canvas_Draw_Text(canvas, paint, "$", 0F, starpos[6] + 12F + 18F, -ajx[7] + 2F, -10F);

        //6. points
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        for (float g = 0; g < 360; g += 45) {
            if( g==0 || g==180 ) Global.Canvas_Draw_Circle(canvas, paint, r + 0, starpos[4] -40F, 19F);
            else Global.Canvas_Draw_Circle(canvas, paint, r + 0, starpos[4] - 17F, 19F);
        }

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // Sixteen discs sit at every multiple of 30 and 45. A 90-degree turn maps this set onto
        // itself, so the discs stay on the letters' angles even when r is 90.
        Global.Canvas_Draw_Circle(canvas, paint, 0, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 90, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 270, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 180, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 45, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 135, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 225, cirs[0]-30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 315, cirs[0]-30F, 28F);

        Global.Canvas_Draw_Circle(canvas, paint, 30, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 60, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 120, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 150, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 210, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 240, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 300, cirs[0] - 30F, 28F);
        Global.Canvas_Draw_Circle(canvas, paint, 330, cirs[0] - 30F, 28F);

        // The letters come in pairs mirrored across the 0 to 180 line, matching the mirrored
        // degree numbering. M at 0 and N at 180 stand alone, and O appears at both 90 and 270.
        paint.setColor(Color.DKGRAY);
        Global.PlotRotationFont(canvas, paint, 36, r + 0, 1.75F, starpos[4] - 17F, String.valueOf( 0 ) );
        Global.PlotRotationFont(canvas, paint, 56, r+0,   4F, cirs[0] - 50F, "M");
        Global.PlotRotationFont(canvas, paint, 56, r+90,  4F, cirs[0] - 50F, "O");
        Global.PlotRotationFont(canvas, paint, 56, r+270, 4F, cirs[0] - 50F, "O");
        Global.PlotRotationFont(canvas, paint, 56, r+180, 4F, cirs[0] - 50F, "N");

        // Each colour group keeps the mirror: U at 30 and 330, V at 150 and 210. T and S, and P
        // and Q, pair up the same way.
        paint.setColor(Color.MAGENTA);
        Global.PlotRotationFont(canvas, paint, 56, r+30,  4F, cirs[0] - 50F, "U");
        Global.PlotRotationFont(canvas, paint, 56, r+150, 4F, cirs[0] - 50F, "V");
        Global.PlotRotationFont(canvas, paint, 56, r+210, 4F, cirs[0] - 50F, "V");
        Global.PlotRotationFont(canvas, paint, 56, r+330, 4F, cirs[0] - 50F, "U");

        paint.setColor(Color.rgb(47,119,62));
        Global.PlotRotationFont(canvas, paint, 56, r+60,  4F, cirs[0] - 50F, "T");
        Global.PlotRotationFont(canvas, paint, 56, r+120, 4F, cirs[0] - 50F, "S");
        Global.PlotRotationFont(canvas, paint, 56, r+240, 4F, cirs[0] - 50F, "S");
        Global.PlotRotationFont(canvas, paint, 56, r+300, 4F, cirs[0] - 50F, "T");

        paint.setColor(Color.BLUE);
        Global.PlotRotationFont(canvas, paint, 56, r+45,  4F, cirs[0] - 50F, "P");
        Global.PlotRotationFont(canvas, paint, 56, r+135, 4F, cirs[0] - 50F, "Q");
        Global.PlotRotationFont(canvas, paint, 56, r+225, 4F, cirs[0] - 50F, "Q");
        Global.PlotRotationFont(canvas, paint, 56, r+315, 4F, cirs[0] - 50F, "P");

        //7. center circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);
        // This outline of radius 25 is drawn last, so it lies over the inner ends of the black
        // spokes.
        canvas.drawCircle(Global.radx, Global.rady, 25F, paint);
    }
}
