/*
 * Draws the inner small dial of a double dial onto an Android Canvas for harmonics 4, 8 and 16,
 * and hands harmonic 1 to PlotDialHarmonic360. The activity's fields hold precomputed radii (scl,
 * cirs, scale, scalex), text offsets (starpos, ajx), the astromono2 typeface and the ZodiacFont
 * glyph strings, and all of them must be filled before drawing. Most positions are given as an
 * angle plus a radius around (Global.radx, Global.rady) and passed to Global helpers. One shared
 * Paint is reset before each element, so the order of calls in each case decides the colour,
 * stroke and style of every shape.
 */
package com.teltanix.uranianastrolite;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {

    /**
     * Picks the switch branch in PlotDialHarmonicSmall. Only 1, 4, 8 and 16 draw a dial; any other
     * value falls to default and keeps just the rings, the centre circle and the top glyph.
     */
    int harmonic = 8;

    /**
     * scl[1] and scl[3] are read as base radii, and scl[3] is the ring from which the scale depths
     * and rad are subtracted. The array must be filled up to index 3 before drawing.
     */
    float scl[];
    /**
     * cirs[1] is the outer ring and cirs[2] the outer end of the spoke lines. Indices 1 and 2 must
     * exist.
     */
    float cirs[];

    /**
     * Depths subtracted from scl[3]: indices 0, 1, 3, 5 and 7 set tick lengths, and 3 and 4 place
     * the label ring and the arc band.
     */
    float scale[];
    /**
     * Passed to Global.Canvas_Draw_ScaleHarmonic for the outer scale ring; indices 0, 1, 2 and 4
     * are read.
     */
    float scalex[];

    /**
     * starpos[5] and starpos[6] give the radii of the glyphs drawn with Canvas_Draw_Text.
     */
    float[] starpos;
    /**
     * ajx[6] and ajx[7] are negated and used as offsets for the glyph text.
     */
    float[] ajx;

    /**
     * Set on the paint for every piece of text, so the strings drawn below are rendered as glyphs
     * of this typeface.
     */
    Typeface astromono2;

    /**
     * Rows 0 to 2 must each hold at least one entry, because case 4 reads ZodiacFont[0..2][0].
     */
    String[][] ZodiacFont;

    /**
     * Draws the small dial for the 4th, 8th and 16th harmonic; harmonic 1 is drawn by
     * PlotDialHarmonic360.
     */
    private void PlotDialHarmonicSmall(Canvas canvas, Paint paint, int mode) {

        // Nearly every radius below subtracts rad, so the small dial sits 80 units inside the
        // positions the same scl and scale values would give. For example, the label ring at
        // scl[3]-scale[3]-65 moves to scl[3]-scale[3]-145.
        final float rad = 80;
        RectF rectF = new RectF();
        // A square box inset by scale[4]+rad on each side, so arcs drawn on it follow a circle of
        // radius scl[3]-scale[4]-rad. drawArc takes degrees clockwise from 3 o'clock, which need
        // not match the angles given to the Global helpers.
        rectF.set(Global.radx-scl[3]+scale[4]+rad, Global.rady-scl[3]+scale[4]+rad, (Global.radx+scl[3]-scale[4]-rad), (Global.rady+scl[3]-scale[4]-rad));

        new RectF().set(Global.radx-scl[3]+35+rad, Global.rady-scl[3]+35+rad, (Global.radx+scl[3]-35-rad), (Global.rady+scl[3]-35-rad));

        paint.setTypeface(astromono2);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        // The outer ring is always drawn. The ring at cirs[1]-rad bounds the small dial and is
        // skipped for harmonic 1.
        canvas.drawCircle(Global.radx, Global.rady, cirs[1], paint);
        if (harmonic > 1) canvas.drawCircle(Global.radx, Global.rady, cirs[1]-rad, paint);

        switch (harmonic) {
            case 1:
                // The mode argument is used only on this path.
                PlotDialHarmonic360(canvas, paint, mode);
                break;
            case 4:
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(28);

                for (float f = 1; f <= 4; f++) {
                    Global.Canvas_Draw_Line(canvas, paint, f * 90F - 4F, cirs[2], f * 90F - 4F, cirs[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, f * 90F + 4F, cirs[2], f * 90F + 4F, cirs[1]-rad);
                }

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                // Draws the outer scale ring from scl[1] and scalex, then an inner one at
                // scl[3]-rad from scale. The last value, scalex[4] here, is 0 in case 8.
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);

                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[3]-rad, scale[0], scale[1], scale[2], scale[5] + 15F);

                paint.setColor(Color.rgb(250, 64, 129));
                paint.setStrokeWidth(20);
                paint.setStyle(Paint.Style.STROKE);

                // Eight 20-degree arcs start every 40 degrees. The 70 to 110 and 250 to 290
                // stretches are left empty, so the band breaks at Android's 90 and 270.
                canvas.drawArc(rectF,290,20,false,paint); canvas.drawArc(rectF,330,20,false,paint);
                canvas.drawArc(rectF,10,20,false,paint); canvas.drawArc(rectF,50,20,false,paint);
                canvas.drawArc(rectF,110,20,false,paint); canvas.drawArc(rectF,150,20,false,paint);
                canvas.drawArc(rectF,190,20,false,paint); canvas.drawArc(rectF,230,20,false,paint);

                paint.setStrokeWidth(2);
                // Two circles 20 apart edge the label ring.
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - rad, paint);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - rad - 20, paint);

                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                // i runs 20, 40 … 160, and i/4 gives the labels 5 … 40. Only 5 is a single digit,
                // so it gets the 1.5 offset and the two-digit labels get 3.25.
                for (int i = 20; i < 180; i += 20) {
                    int j = i / 4;
                    if (j < 10) Global.PlotRotationFont(canvas, paint, 28, i, 1.5f, (scl[3] - scale[3] - 65-rad), String.valueOf(j));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3.25f, (scl[3] - scale[3] - 65-rad), String.valueOf(j));
                }
                // Mirrors the other side: i=340 gives 90-85=5, and on down to i=200, which gives
                // 40. Since 340 is the only single-digit case, it gets 1.75.
                for (int i = 340; i >= 200; i -= 20) {
                    if (i == 340) Global.PlotRotationFont(canvas, paint, 28, i, 1.75f, (scl[3] - scale[3] - 65-rad), String.valueOf(90 -i / 4));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3.25f, (scl[3] - scale[3] - 65-rad), String.valueOf(90 - i / 4));
                }

                paint.setColor(Color.RED);
                paint.setStrokeWidth(2);
                // Red spokes: the 0 line runs to the centre, the 90 and 270 lines stop 200+rad
                // inside cirs[2], and the 180 line is split into two pieces that leave a gap
                // between radius 110 and 200.
                canvas.drawLine(Global.getX(0, cirs[2]), Global.getY(0, cirs[2]), Global.radx, Global.rady, paint);
                Global.Canvas_Draw_Line(canvas, paint, 90, cirs[2], 90, cirs[2]-200-rad);
                Global.Canvas_Draw_Line(canvas, paint, 270, cirs[2], 270, cirs[2]-200-rad);
                canvas.drawLine(Global.getX(180, 110), Global.getY(180, 110), Global.radx, Global.rady, paint);
                Global.Canvas_Draw_Line(canvas, paint, 180, 200, 180, cirs[2]);
                // f = 1 and 2 draw spokes at 120 and 240 degrees.
                for (float f = 1; f <= 2F; f++) canvas.drawLine(Global.getX(120 * f, cirs[1]-115-rad), Global.getY(120 * f, cirs[1]-115-rad), Global.radx, Global.rady, paint);

                // Angles 135, 225, 315 and 405 (which equals 45) get a full-length line and a
                // small dot.
                for (float f = 1; f <= 4; f++) {
                    paint.setColor(Color.rgb(250, 64, 129));
                    Global.Canvas_Draw_Line(canvas, paint, f * 90F + 45F, cirs[2], f * 90F + 45F, cirs[1]);
                    paint.setColor(Color.rgb(100, 100, 100));
                    Global.Canvas_Draw_Circle(canvas, paint, f * 90F + 45F, scl[3] - scale[3] + 20-rad, 7);
                }

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setTextSize(64);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                // The glyph strings are drawn in astromono2. The last two arguments shift the text
                // from its anchor, and here one of them comes from ajx.
                Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12-rad, -ajx[7], -6);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(48);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Text(canvas, paint, "#", 90, starpos[5] + 12-rad + 3, -5, 13);
                Global.Canvas_Draw_Text(canvas, paint, "&", 270, starpos[5] + 12-rad + 3, -40, 13);

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // The white disc is filled first so it hides the lines beneath it, and then it
                // gets an outline. Its label 45 follows the i/4 rule: 180/4.
                canvas.drawCircle(Global.getX(180, scl[3]-scale[3]-60-rad), Global.getY(180, scl[3]-scale[3]-60-rad), 22, paint);
                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, 180, scl[3] - scale[3] - 60-rad, 22);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(28);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                Global.PlotRotationFont(canvas, paint, 28,180, 3.5f, (scl[3] - scale[3] - 70-rad), "45");


                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // The same marker style at 0 is labelled 90, which is 360/4.
                canvas.drawCircle(Global.getX(0, scl[3]-scale[3]-80-rad), Global.getY(0, scl[3]-scale[3]-80-rad), 22, paint);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, 0, scl[3] - scale[3] - 80-rad, 22);
                paint.setColor(Global.COLOR_DKRED);
                paint.setTextSize(28);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                Global.PlotRotationFont(canvas, paint, 28,0, 3.75f, (scl[3] - scale[3] - 90-rad),"90");

                paint.setColor(Color.rgb(100, 100, 100));
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // Small filled dots mark 90 and 270 just outside the label ring.
                Global.Canvas_Draw_Circle(canvas, paint, 90, scl[3] - scale[3] - 54-rad, 8);
                Global.Canvas_Draw_Circle(canvas, paint, 270, scl[3] - scale[3] - 54-rad, 8);

                paint.setColor(Color.GRAY);
                // Three zodiac glyphs at 60, 180 and 300 degrees, with text size 150 and radius
                // 150, which is not reduced by rad.
                Global.PlotRotationFont(canvas, paint, 150, 60F, 37f, 150, ZodiacFont[0][0]);
                Global.PlotRotationFont(canvas, paint, 150, 300F, 37f, 150, ZodiacFont[2][0]);
                Global.PlotRotationFont(canvas, paint, 150, 180F, 37f, 150, ZodiacFont[1][0]);

                break;
            case 8:
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);

                // Grey spokes at 135, 225, 315 and 45 run from cirs[1]-rad to the centre.
                for (float f = 1; f <= 4; f++) canvas.drawLine(Global.getX(f * 90F + 45F, cirs[1]-rad), Global.getY(f * 90F + 45F, cirs[1]-rad), Global.radx, Global.rady, paint);

                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(28);

                // f = 0 and 1 give line pairs at -8/8 and 172/188.
                for (float f = 0; f < 2F; f++) {
                    Global.Canvas_Draw_Line(canvas, paint, (f*180) - 8f, cirs[2], (f*180) - 8f, cirs[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, (f*180) + 8f, cirs[2], (f*180) + 8f, cirs[1]-rad);
                }

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[1], scalex[0], scalex[1], scalex[2], 0);

                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                // harmonic/2 is 4 by integer division, so i = 0, 4 … 356. Each 4-degree step draws
                // ticks at i+1 and i+3 (depth scale[0]), at i+2 (scale[1]) and at i (scale[3]),
                // with a deeper tick every 8 degrees (scale[5]) and every 40 degrees (scale[7]).
                for (int i = 0; i <= 360 - harmonic / 2; i += harmonic / 2) {
                    Global.Canvas_Draw_Line(canvas, paint, 1 + i, scl[3]-rad, 1 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 3 + i, scl[3]-rad, 3 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 2 + i, scl[3]-rad, 2 + i, scl[3] - scale[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[3]-rad);
                    if (i % 8 == 0) Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[5]-rad);
                    if (i % 40 == 0) Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[7]-rad);
                }

                paint.setColor(Color.rgb(120, 134, 203));
                paint.setStrokeWidth(16);
                paint.setStyle(Paint.Style.STROKE);
                // Draws 22 arcs, each 8 degrees, every 16 degrees. i=1 starts at 278 and i=22 at
                // (360+352-98)%360=254, which leaves 262 to 278 empty. Adding 360 keeps the value
                // non-negative before the %.
                for (int i = 1; i <= 22; i++) canvas.drawArc(rectF,(360+(i*16)-98)%360,8,false,paint);

                paint.setStrokeWidth(2);
                // Two circles 16 apart edge the arc band, offset by an extra 2 units.
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - 2f - scale[3] - rad, paint);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - 2f - scale[3] - 16 - rad, paint);

                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(80, 75, 164));

                paint.setColor(Color.DKGRAY);
                // The large labels 5, 10, 15 and 20 sit at 40, 80, 120 and 160. Only 5 is a single
                // digit, so it gets the 2 offset.
                for (int i = 40; i <= 180; i += 40) {
                    int j = i / 8;
                    if (j < 10) Global.PlotRotationFont(canvas, paint, 28, i, 2f, (scl[3] - scale[3] - 70-rad), String.valueOf(j));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3f, (scl[3] - scale[3] - 70-rad), String.valueOf(j));
                }
                // i=320 gives 45-40=5, and i=200 gives 45-25=20.
                for (int i = 320; i >= 200; i -= 40) {
                    if (i == 320) Global.PlotRotationFont(canvas, paint, 28, i, 2f, (scl[3] - scale[3] - 70-rad), String.valueOf(45 -i / 8));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3f, (scl[3] - scale[3] - 70-rad), String.valueOf(45 - i / 8));
                }

                paint.setColor(Color.rgb(170, 170, 170));
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(24);
                // Smaller labels from 1 to 22 every 8 degrees. Multiples of 5 are skipped because
                // they already have large labels.
                for (int i = 8; i <= 180; i += 8) {
                    int j = i / 8;
                    if (j % 5 != 0) {
                        if (j < 10) Global.PlotRotationFont(canvas, paint, 24, i, 1.5f, (scl[3] - scale[3] - 45-rad), String.valueOf(j));
                        else Global.PlotRotationFont(canvas, paint, 24, i, 2.75f, (scl[3] - scale[3] - 45-rad), String.valueOf(j));
                    }
                }
                // i runs 352 down to 184, so j runs 44 … 23 and the labels are 45-j = 1 … 22. The
                // else binds to the inner if, so when j is a multiple of 5 (labels 5, 10, 15, 20)
                // nothing is drawn.
                for (int i = 352; i >= 180; i -= 8) {
                    int j = i / 8;
                    if (j % 5 != 0) if (45 - j < 10) Global.PlotRotationFont(canvas, paint, 24, i, 1.5f, (scl[3] - scale[3] - 45-rad), String.valueOf(45 -j));
                    else Global.PlotRotationFont(canvas, paint, 24, i, 2.75f, (scl[3] - scale[3] - 45-rad), String.valueOf(45 - j));
                }

                paint.setColor(Color.BLUE);
                paint.setStrokeWidth(2);
                // Blue spokes at 0, 90, 180 and 270 run from cirs[2] to the centre.
                for (float f = 0; f < 4F; f++) canvas.drawLine(Global.getX(f * 90F, cirs[2]), Global.getY(f * 90F, cirs[2]), Global.radx, Global.rady, paint);

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                // The marker at 0 is labelled 45, which is 360/8.
                canvas.drawCircle(Global.getX(0, scl[3]-scale[3]-80-rad), Global.getY(0, scl[3]-scale[3]-80-rad), 22, paint);
                paint.setColor(Color.BLUE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, 0, scl[3] - scale[3] - 80-rad, 22);
                paint.setColor(Global.COLOR_DKBLUE);
                paint.setTextSize(28);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                Global.PlotRotationFont(canvas, paint, 28,0, 3.75f, (scl[3] - scale[3] - 90-rad), "45");

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setTextSize(64);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12-rad, -ajx[7], -6);

                break;
            case 16:
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);

                // The same grey 45-degree spokes as in case 8.
                for (float f = 1; f <= 4; f++) canvas.drawLine(Global.getX(f * 90F + 45F, cirs[1]-rad), Global.getY(f * 90F + 45F, cirs[1]-rad), Global.radx, Global.rady, paint);

                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(28);

                // Lines at -16 and 16 degrees either side of 0.
                Global.Canvas_Draw_Line(canvas, paint, -16.0, cirs[2], -16.0, cirs[1]-rad);
                Global.Canvas_Draw_Line(canvas, paint, 16.0, cirs[2], 16.0, cirs[1]-rad);

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic, scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);

                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                // harmonic/4 is 4, so this uses the same 4-degree tick pattern as case 8 but
                // without the deeper 8- and 40-degree marks.
                for (int i = 0; i <= 360 - harmonic / 4; i += harmonic / 4) {
                    Global.Canvas_Draw_Line(canvas, paint, 1 + i, scl[3]-rad, 1 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 3 + i, scl[3]-rad, 3 + i, scl[3] - scale[0]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, 2 + i, scl[3]-rad, 2 + i, scl[3] - scale[1]-rad);
                    Global.Canvas_Draw_Line(canvas, paint, i, scl[3]-rad, i, scl[3] - scale[3]-rad);
                }

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setStrokeWidth(20);
                paint.setStyle(Paint.Style.STROKE);

                // Ten 16-degree arcs start every 32 degrees, and there is one 8-degree arc at 86
                // to 94. 254 to 286 is left empty.
                canvas.drawArc(rectF,286,16,false,paint); canvas.drawArc(rectF,318,16,false,paint);
                canvas.drawArc(rectF,350,16,false,paint); canvas.drawArc(rectF,22,16,false,paint);
                canvas.drawArc(rectF,54,16,false,paint); canvas.drawArc(rectF,86,8,false,paint);
                canvas.drawArc(rectF,110,16,false,paint); canvas.drawArc(rectF,142,16,false,paint);
                canvas.drawArc(rectF,174,16,false,paint); canvas.drawArc(rectF,206,16,false,paint);
                canvas.drawArc(rectF,238,16,false,paint);

                paint.setStrokeWidth(2);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - rad, paint);
                canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20 - rad, paint);

                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);

                int co = 0;
                // i = 16, 32 … 176 draws a line and a count from 1 to 11. Counts of 10 or more
                // take the wider 3.5 offset.
                for (int i = 16; i <= 180; i += 16) {
                    co++;
                    Global.Canvas_Draw_Line(canvas, paint,  i, scl[3]-rad, i, scl[3] - scale[3] - 40-rad);
                    if (co < 10) Global.PlotRotationFont(canvas, paint, 28, i, 2f, (scl[3] - scale[3] - 65-rad), String.valueOf(co));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 3.5f, (scl[3] - scale[3] - 65-rad), String.valueOf(co));
                }
                int coBack = 0;
                // i = 344 down to 196 counts 1 to 10 back from 360. Only 10 uses the 4.0 offset.
                for (int i = 344; i > 180; i -= 16) {
                    coBack++;
                    Global.Canvas_Draw_Line(canvas, paint,  i, scl[3]-rad, i, scl[3] - scale[3] - 40-rad);
                    if (coBack < 10) Global.PlotRotationFont(canvas, paint, 28, i, 1.75f, (scl[3] - scale[3] - 65-rad), String.valueOf(coBack));
                    else Global.PlotRotationFont(canvas, paint, 28, i, 4.0f, (scl[3] - scale[3] - 65-rad), String.valueOf(coBack));
                }

                paint.setColor(Color.rgb(47, 119, 62));
                paint.setStrokeWidth(2);
                // Green spokes at 0, 90, 180 and 270 run from cirs[2] to the centre.
                for (float f = 0; f < 4F; f++) canvas.drawLine(Global.getX(f * 90F, cirs[2]), Global.getY(f * 90F, cirs[2]), Global.radx, Global.rady, paint);

                break;
            default:
                break;
        }

        // This runs for every harmonic, including 1 and unknown values.
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);

        canvas.drawCircle(Global.radx, Global.rady, 25, paint);

        // For any harmonic above 1, a red glyph is drawn at 0. Fake bold, the fill style and the
        // typeface stay set on the shared paint after this method returns.
        if (harmonic > 1) {
            paint.setTypeface(astromono2);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);

            paint.setTextSize(78);
            Global.Canvas_Draw_Text(canvas, paint, "$", 0, starpos[6] + 12-rad, -ajx[6]+9, -10);
        }

    }
}
