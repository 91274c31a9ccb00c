/*
 * Draws the face of a harmonic dial onto an Android Canvas. One method picks a layout from the
 * harmonic field (1, 4, 8 or 16) and draws tick scales, coloured degree bands, numeric degree
 * labels, cross hairs and glyph symbols around the centre point Global.radx, Global.rady. Every
 * radius and offset is read from the float arrays scl, scale, scalex, cirs, starpos and ajx, so
 * those arrays must be filled before drawing. Symbols are short strings rendered in the astromono2
 * typeface. The Global helpers are given an angle plus a radius, and a single Paint is
 * reconfigured before each group of shapes, so the order of the colour, width and style calls
 * decides how each group looks.
 */
package com.teltanix.uranianastrolite;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the drawing state for the dial. Because harmonic starts at 8, the eighth-harmonic layout
 * is drawn unless the value is changed before PlotDialHarmonic runs.
 */
public class DoubleDialActivity extends AppCompatActivity {

    /**
     * Set on the paint at the start of drawing and again before the centre symbol, so every glyph
     * string is rendered in this face.
     */
    Typeface astromono2;
    /**
     * Selects the layout branch. Only 1, 4, 8 and 16 have a branch; any other value draws just the
     * outline, the small centre ring and, when it is above 1, the centre symbol.
     */
    int harmonic = 8;
    /**
     * Only column 0 of rows 0 to 2 is read here, as large text in the harmonic 4 layout.
     */
    String[][] ZodiacFont;

    /**
     * Radial depths subtracted from scl[3]. Indices 0 to 7 are read, and only the harmonic 8
     * branch needs scale[7].
     */
    float[] scale;
    /**
     * Tick lengths for the inner harmonic scale at radius scl[1]; indices 0, 1, 2 and 4 are read.
     */
    float[] scalex;
    /**
     * cirs[1] is the dial outline and the outer end of the dividers and spokes; cirs[2] is their
     * inner end.
     */
    float[] cirs;
    /**
     * scl[1] anchors the inner harmonic scale, and scl[3] is the outer ring from which most label
     * radii are subtracted.
     */
    float[] scl;
    /**
     * Index 5 gives the radius of the harmonic and axis glyphs, and index 6 that of the centre
     * symbol; 12 is added to each.
     */
    float[] starpos;
    /**
     * Negated before use as a text offset: index 7 for the harmonic glyph, index 6 for the centre
     * symbol.
     */
    float[] ajx;

    /**
     * Draws the whole dial for the current harmonic. The shared paint is changed as it goes and is
     * not restored on return. width is used only by being passed to PlotDialHarmonicSub360 when
     * harmonic is 1.
     */
    private void PlotDialHarmonic(Canvas canvas, Paint paint, int width)
    {   float outer;
//*****************************************************************
// *******************Draw Dial Plate *****************
        RectF oval1 = new RectF();
        // oval1 bounds the thick coloured bands. Its radius lies scale[4] inside scl[3], and each
        // band's 16 to 20 wide stroke is centred on that circle.
        outer = scl[3] - scale[4];
        oval1.set(Global.radx - outer, Global.rady - outer, Global.radx + outer, Global.rady + outer);
        RectF oval2 = new RectF();
        outer = scl[3] - 35;
        oval2.set(Global.radx - outer, Global.rady - outer, Global.radx + outer, Global.rady + outer);

        paint.setTypeface(astromono2);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        // The outline at cirs[1] is drawn for every harmonic before the branch, in thin black
        // stroke.
        canvas.drawCircle(Global.radx, Global.rady, cirs[1], paint);
//*****************************************************************
//* Draw Dial Scale
        if (harmonic == 1) {
            // Harmonic 1 hands its scale to PlotDialHarmonicSub360 and then continues to the
            // shared centre drawing at the end.
            PlotDialHarmonicSub360(canvas, paint, width);
        } else if (harmonic == 4) {
            paint.setColor(Color.GRAY);                                      //gray
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(28);

            for (float d = 1; d <= 4; d++) {                                      // Draw the 4 Dividers  +/-
                // Each pair sits 4 degrees either side of 90, 180, 270 and 360; for example, d=1
                // gives lines at 86 and 94.
                Global.Canvas_Draw_Line(canvas, paint, d * 90 - 4, cirs[2], d * 90 - 4, cirs[1]);
                Global.Canvas_Draw_Line(canvas, paint, d * 90 + 4, cirs[2], d * 90 + 4, cirs[1]);
            }
            paint.setColor(Color.BLACK);                                      //black
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);

// Draw Harmonic Lines
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);
// Draw outer scale
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.BLACK);                                      //black
            // The harmonic scale is repeated at scl[3], with scale[5] plus 15 as its last
            // argument.
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[3], scale[0], scale[1], scale[2], scale[5] + 15);
// Draw Degrees Circle (Pink)
            paint.setColor(Color.rgb(250,64,129));
            paint.setStrokeWidth(20.f);
            paint.setStyle(Paint.Style.STROKE);
            // Android arcs sweep clockwise from the start angle. These eight 20-degree bands leave
            // 20-degree gaps between them and wider 40-degree gaps at 70-110 and 250-290.
            canvas.drawArc(oval1, 290, 20, false, paint);
            canvas.drawArc(oval1, 330, 20, false, paint);
            canvas.drawArc(oval1, 10, 20, false, paint);
            canvas.drawArc(oval1, 50, 20, false, paint);
            canvas.drawArc(oval1, 110, 20, false, paint);
            canvas.drawArc(oval1, 150, 20, false, paint);
            canvas.drawArc(oval1, 190, 20, false, paint);
            canvas.drawArc(oval1, 230, 20, false, paint);
            paint.setStrokeWidth(2.0f);
            // Two circles 20 apart frame the band ring. The labels below are placed at offsets
            // from the same base, scl[3] - scale[3].
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3], paint);
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20, paint);
// Draw Inner Degree Labels  second circle
            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // Major labels every 20 degrees print w/4, so w=20 prints 5 and w=160 prints 40. The
            // 1.25f or 2.65f argument is chosen by whether the text has one or two digits.
            for (int w = 20; w < 180; w = w + 20) {
                if (w / 4 < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.25f, scl[3] - scale[3] - 65, String.valueOf(w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.65f, scl[3] - scale[3] - 65, String.valueOf(w / 4));
            }
            // The other half counts the opposite way, 90 - w/4: w=340 prints 5 and w=200 prints
            // 40. Both halves therefore rise toward the 45 label at 180.
            for (int w = 340; w >= 200; w = w - 20) {
                // Only w=340 gives a single digit (5) on this side, so it alone gets the narrower
                // factor.
                if (w == 340)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.25f, scl[3] - scale[3] - 65, String.valueOf(90 - w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.75f, scl[3] - scale[3] - 65, String.valueOf(90 - w / 4));
            }
            // Minor labels every 4 degrees print 1 to 44 in smaller text, 27 further out than the
            // major labels.
            for (int w = 4; w <180; w = w + 4) {
                // Multiples of 5 are skipped because the 20-degree loops already printed them; for
                // example, w=20 gives 5 % 5 = 0.
                if ((w/4 % 5) == 0)
                    continue;
                if (w / 4 < 10)
                    Global.PlotRotationFont(canvas, paint, 18, w, 1f, scl[3] - scale[3] - 38, String.valueOf(w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 18, w, 1.65f, scl[3] - scale[3] - 38, String.valueOf(w / 4));
            }
            for (int w = 356; w > 180; w = w - 4) {
                // w=356 gives 90-89=1 and w=184 gives 44; the loop stops before 180, where the 45
                // label is drawn separately.
                if (((90 - w / 4) % 5) == 0)
                    continue;
                if ((90 - w / 4) < 10)
                    Global.PlotRotationFont(canvas, paint, 18, w, 1f, scl[3] - scale[3] - 38, String.valueOf(90 - w / 4));
                else
                    Global.PlotRotationFont(canvas, paint, 18, w, 1.65f, scl[3] - scale[3] - 38, String.valueOf(90 - w / 4));
            }
// Draw Primary Cross Hair
            paint.setColor(Color.RED);                                      //Red
            paint.setStrokeWidth(2.0f);
            // The red cross hair is a full spoke from angle 0 and short stubs at 90 and 270. At
            // 180 two pieces leave an undrawn stretch between radius 145 and 235.
            canvas.drawLine(Global.getX(0, cirs[2]), Global.getY(0, cirs[2]), Global.radx, Global.rady, paint);
            Global.Canvas_Draw_Line(canvas, paint, 90, cirs[2], 90, cirs[2] - 200);
            Global.Canvas_Draw_Line(canvas, paint, 270, cirs[2], 270, cirs[2] - 200);

            canvas.drawLine(Global.getX(180, 145), Global.getY(180, 145),
                    Global.radx, Global.rady, paint);

            Global.Canvas_Draw_Line(canvas, paint, 180, 235, 180, cirs[2]);
            // Extra spokes at 120 and 240 start at cirs[1] - 115.
            for (float d = 1; d <= 2; d++) {
                canvas.drawLine(Global.getX(d * 120, cirs[1] - 115), Global.getY(d * 120, cirs[1] - 115),
                        Global.radx, Global.rady, paint);
            }
            // d*90+45 gives 135, 225, 315 and 405. The last value is passed unreduced, so the
            // Global helpers receive an angle beyond 360.
            for (float d = 1; d <= 4; d++) {                                      // Draw
                paint.setColor(Color.rgb(250,64,129));
                Global.Canvas_Draw_Line(canvas, paint, d * 90 + 45, cirs[2], d * 90 + 45, cirs[1]);
                paint.setColor(Color.rgb(100,100,100));
                Global.Canvas_Draw_Circle(canvas, paint, d * 90 + 45, scl[3] - scale[3] + 20, 7);
            }
//*****************************************************************************
// Draw harmonic symbol
            paint.setColor(Color.rgb(47,119, 62));
            paint.setTextSize(64);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // The harmonic glyph at 180 uses ajx[7], negated, as its offset.
            Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12, -ajx[7], -6);

// Draw symbols at 90 and 270
            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setTextSize(48);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // The glyphs at 90 and 270 use fixed offsets of -5 and -40 instead of ajx values.
            Global.Canvas_Draw_Text(canvas, paint, "#", 90, starpos[5] + 12, -5, 13);
            Global.Canvas_Draw_Text(canvas, paint, "&", 270, starpos[5] + 12, -40, 13);

// Draw Dial Grade LABELS
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // Each grade marker is drawn as a white disc, then an outline, then the number. The
            // disc comes after the cross hair so it hides the lines under the text.
            canvas.drawCircle(Global.getX(180, scl[3]-scale[3] - 60),
                    Global.getY(180, scl[3]-scale[3] - 60), 22, paint);
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            Global.Canvas_Draw_Circle(canvas, paint, 180.f, (scl[3]-scale[3] - 60), 22);

            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setTextSize(28);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.PlotRotationFont(canvas, paint, 28, 180, 2.75f, scl[3]-scale[3] - 70, "45");

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // The marker at 0 reads 90, which matches 90 - w/4 at w=0, the top of this 90-unit
            // scale.
            canvas.drawCircle(Global.getX(0, scl[3]-scale[3] - 80),
                    Global.getY(0, scl[3]-scale[3] - 80), 22, paint);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            Global.Canvas_Draw_Circle(canvas, paint,0,(scl[3]-scale[3] - 80), 22);

            paint.setColor(Global.COLOR_DKRED); //darkred
            paint.setTextSize(28);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.PlotRotationFont(canvas, paint, 28, 0, 2.85f, (scl[3]-scale[3] - 90), "90");

            //* Draw Planet Placeholder Circle***************
            paint.setColor(Color.rgb(100,100,100));
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // Grey placeholder dots at 90 and 270.
            Global.Canvas_Draw_Circle(canvas, paint, 90, (scl[3]-scale[3] - 54), 8);
            Global.Canvas_Draw_Circle(canvas, paint, 270, (scl[3]-scale[3] - 54), 8);

            paint.setColor(Color.GRAY);
            // Three large ZodiacFont glyphs at 60, 300 and 180, at a fixed radius of 180 rather
            // than one taken from the arrays.
            Global.PlotRotationFont(canvas, paint,150, 60, 30, 180, ZodiacFont[0][0]);
            Global.PlotRotationFont(canvas, paint,150, 300, 30, 180, ZodiacFont[2][0]);
            Global.PlotRotationFont(canvas, paint,150, 180, 30, 180, ZodiacFont[1][0]);
        }
        else if (harmonic == 8) {
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // Light grey diagonals run from cirs[1] to the centre. They are drawn first so that
            // the ticks and labels paint over them.
            for (float d = 1; d <= 4; d++) {
                canvas.drawLine(Global.getX(d * 90 + 45, cirs[1]), Global.getY(d * 90 + 45, cirs[1]),
                        Global.radx, Global.rady, paint);
            }
            paint.setColor(Color.GRAY);                                      //gray
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(28);

            // d=0 gives dividers at -8 and 8, and d=1 gives them at 172 and 188, bracketing the 0
            // and 180 axes.
            for (float d = 0; d < 2; d++) {                                      // Draw the 2 Dividers  +/-
                Global.Canvas_Draw_Line(canvas, paint, d * 90*2 - 8, cirs[2], d * 90*2 - 8, cirs[1]);
                Global.Canvas_Draw_Line(canvas, paint, d * 90*2 + 8, cirs[2], d * 90*2 + 8, cirs[1]);
            }
            paint.setColor(Color.BLACK);                                      //black
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);

// Draw Harmonic Lines
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[1], scalex[0], scalex[1], scalex[2], 0);
// Draw minor lines
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.BLACK);                                      //black
            // harmonic/2 is 4 in this branch, so each pass ticks one 4-degree cell. There are
            // ticks at d+1 and d+3 (scale[0]), at d+2 (scale[1]) and at d (scale[3]). The bound
            // stops the last cell at 356.
            for (int d = 0; d <= 360-harmonic/2; d+=harmonic/2) {                 // Draw increments
                Global.Canvas_Draw_Line(canvas, paint, d+1, scl[3], d+1, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+3, scl[3], d+3, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+2, scl[3], d+2, scl[3]-scale[1]);
                Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[3]);
                // Every 8 and every 40 degrees the tick at d is redrawn longer, with scale[5] or
                // scale[7], over the shorter one.
                if (d % 8==0)
                    Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[5]);
                if (d % 40==0)
                    Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[7]);
            }

// Draw Degrees Circle (Blue)
            paint.setColor(Color.rgb(120, 134, 203));
            paint.setStrokeWidth(16.f);
            paint.setStyle(Paint.Style.STROKE);
            // Each band sweeps 8 degrees and starts 16 after the last: w=1 starts at 278 and w=22
            // at 614 % 360 = 254. The 262-278 slot around 270 stays empty.
            for (int w = 1; w <= 22; w++){
                canvas.drawArc(oval1, (w *16 + 262) % 360, 8, false, paint);
            }

            paint.setStrokeWidth(2.0f);
            // These frame circles use scl[3]-2 and are 16 apart, matching the narrower 16-wide
            // band stroke.
            canvas.drawCircle(Global.radx, Global.rady, (scl[3]-2) - scale[3], paint);
            canvas.drawCircle(Global.radx, Global.rady, (scl[3]-2) - scale[3] - 16, paint);
// Draw Inner Degree Labels  second circle

            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(80, 75, 164));
            paint.setColor(Color.DKGRAY);
            // Labels every 40 degrees print w/8, so 40 prints 5 and 160 prints 20. Eight degrees
            // make one unit, so the circle spans 45 units.
            for (int w = 40; w <= 180; w = w + 40) {
                if (w / 8 < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 70, String.valueOf(w / 8));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.5f, scl[3] - scale[3] - 70, String.valueOf(w / 8));
            }

            // V counts iterations so that only the first label, w=320 printing 45-40=5, gets the
            // single-digit factor.
            int V = 0;
            for (int w = 320; w >= 200; w = w - 40) {
                V++;
                if (V == 1)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 70, String.valueOf(45 - w / 8));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.5f, scl[3] - scale[3] - 70, String.valueOf(45 - w / 8));
            }

// Draw Dial Grade LABELS
            paint.setColor(Color.rgb(170, 170, 170));
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(24);

            // t/8 taken through a float and cast back to int equals integer division for these
            // positive values, giving labels 1 to 21 on this half.
            for (int t = 8; t <= 175; t += 8) {
                float c = t;
                c = c / 8;
                int u = (int) c;
                if ((u % 5) == 0) continue;
                if (u < 10)
                    Global.PlotRotationFont(canvas, paint, 24, t, 1, scl[3]-scale[3] - 45, String.valueOf(u));
                else
                    Global.PlotRotationFont(canvas, paint, 24, t, 2.25f, scl[3]-scale[3] - 45, String.valueOf(u));
            }
            // t runs from 352 down to 192, giving u from 44 down to 24 and printed values 1 to 21.
            for (int t = 352; t >= 185; t = t - 8) {
                float c = t;
                c = c / 8;
                int u = (int) c;
                // u is tested before becoming 45 - u, and the skip still matches because 45 is a
                // multiple of 5. For example, t=320 gives u=40, which would print 5.
                if ((u % 5) == 0) continue;
                u = 45 - u;
                if (u < 10)
                    Global.PlotRotationFont(canvas, paint, 24, t, 1, scl[3]-scale[3] - 45, String.valueOf(u));
                else
                    Global.PlotRotationFont(canvas, paint, 24, t, 2.25f, scl[3]-scale[3] - 45, String.valueOf(u));
            }

            paint.setColor(Color.rgb(80, 75, 164));
            // At 180, t/8 would be 22.5, which the integer loops never reach, so a fixed string is
            // drawn at that angle instead.
            Global.PlotRotationFont(canvas, paint,25, 180, 5, scl[3]-scale[3] - 45, "22^30");
// Draw Primary Cross Hair
            paint.setColor(Color.BLUE);                                      // BLUE
            paint.setStrokeWidth(2.0f);
            float d;
            // Blue spokes at 0, 90, 180 and 270, each running from cirs[2] to the centre.
            for (d = 0; d < 4; d++) {
                canvas.drawLine(Global.getX(d * 90, cirs[2]), Global.getY(d * 90, cirs[2]), Global.radx, Global.rady, paint);
            }
// Draw Dial Grade LABELS
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            // As in harmonic 4, the white disc is drawn after the spoke at 0 so it masks that
            // spoke under the 45 marker.
            canvas.drawCircle(Global.getX(0, scl[3]-scale[3] - 80),
                    Global.getY(0, scl[3]-scale[3] - 80), 22, paint);
            paint.setColor(Color.BLUE);                                      // BLUE
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            Global.Canvas_Draw_Circle(canvas, paint, 0f, (scl[3]-scale[3] - 80), 22);

            paint.setColor(Global.COLOR_DKBLUE);
            paint.setTextSize(28);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.PlotRotationFont(canvas, paint, 28, 0, 2.85f, (scl[3]-scale[3] - 90), "45");

            paint.setColor(Color.rgb(47,119, 62));
            paint.setTextSize(64);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            Global.Canvas_Draw_Text(canvas, paint, "%", 180, starpos[5] + 12, -ajx[7], -6);
        }
        else if (harmonic == 16) {
            paint.setColor(Color.LTGRAY);                                      //LTGRAY
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            for (float d = 1; d <= 4; d++) {
                canvas.drawLine(Global.getX(d * 90 + 45, cirs[1]), Global.getY(d * 90 + 45, cirs[1]),
                        Global.radx, Global.rady, paint);
            }
            paint.setColor(Color.GRAY);                                      //gray
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(28);
            // A single divider pair at -16 and 16 brackets the 0 axis only.
            Global.Canvas_Draw_Line(canvas, paint, -16, cirs[2], -16, cirs[1]);
            Global.Canvas_Draw_Line(canvas, paint, 16, cirs[2], 16, cirs[1]);
            paint.setColor(Color.BLACK);                                      //black
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);

// Draw Harmonic Lines
            Global.Canvas_Draw_ScaleHarmonic(canvas, paint, harmonic,
                    scl[1], scalex[0], scalex[1], scalex[2], scalex[4]);
// Draw minor lines
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.BLACK);                                      //black
            // harmonic/4 is also 4 here, so the same 4-degree cells are ticked as for harmonic 8,
            // but without the longer 8- and 40-degree ticks.
            for (int d = 0; d <= 360-harmonic/4; d+=harmonic/4) {                 // Draw increments
                Global.Canvas_Draw_Line(canvas, paint, d+1, scl[3], d+1, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+3, scl[3], d+3, scl[3]-scale[0]);
                Global.Canvas_Draw_Line(canvas, paint, d+2, scl[3], d+2, scl[3]-scale[1]);
                Global.Canvas_Draw_Line(canvas, paint, d, scl[3], d, scl[3]-scale[3]);
            }
// Draw Degrees Circle (Green)
            paint.setColor(Color.rgb(47,119, 62));
            paint.setStrokeWidth(20.f);
            paint.setStyle(Paint.Style.STROKE);

            // Green bands 16 degrees wide every 32 degrees, plus a half-width band at 86-94. The
            // 254-286 span around 270 is left open.
            canvas.drawArc(oval1, 286, 16, false, paint);
            canvas.drawArc(oval1, 318, 16, false, paint);
            canvas.drawArc(oval1, 350, 16, false, paint);
            canvas.drawArc(oval1, 22, 16, false, paint);
            canvas.drawArc(oval1, 54, 16, false, paint);
            canvas.drawArc(oval1, 86, 8, false, paint);
            canvas.drawArc(oval1, 110, 16, false, paint);
            canvas.drawArc(oval1, 142, 16, false, paint);
            canvas.drawArc(oval1, 174, 16, false, paint);
            canvas.drawArc(oval1, 206, 16, false, paint);
            canvas.drawArc(oval1, 238, 16, false, paint);
            paint.setStrokeWidth(2.0f);
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3], paint);
            canvas.drawCircle(Global.radx, Global.rady, scl[3] - scale[3] - 20, paint);
// Draw Inner Degree Labels  second circle
            int V = 0;
            paint.setColor(Color.DKGRAY);                                      //gray
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // V numbers the 16-degree marks 1 to 11 (w=16 to 176), one unit per 16 degrees. Each
            // mark also gets a line reaching 40 inside the frame.
            for (int w = 16; w <= 180; w = w + 16) {
                V++;
                Global.Canvas_Draw_Line(canvas, paint, w, scl[3], w, scl[3] - scale[3] - 40);
                if (V < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 65, String.valueOf(V));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.25f, scl[3] - scale[3] - 65, String.valueOf(V));
            }

            V = 0;
            // V restarts at 1 for w=344 down to 192, so both halves count up from the 0 axis.
            for (int w = 344; w > 180; w = w - 16) {
                V++;
                Global.Canvas_Draw_Line(canvas, paint, w, scl[3], w, scl[3] - scale[3] - 40);
                if (V < 10)
                    Global.PlotRotationFont(canvas, paint, 28, w, 1.5f, scl[3] - scale[3] - 65, String.valueOf(V));
                else
                    Global.PlotRotationFont(canvas, paint, 28, w, 2.25f, scl[3] - scale[3] - 65, String.valueOf(V));
            }

// Draw Primary Cross Hair
            paint.setColor(Color.rgb(47,119, 62));
            paint.setStrokeWidth(2.0f);
            // Green spokes on the four axes.
            for (float d = 0; d < 4; d++) {
                canvas.drawLine(Global.getX(d * 90, cirs[2]), Global.getY(d * 90, cirs[2]), Global.radx, Global.rady, paint);
            }
        }

        // For every harmonic, a grey ring of radius 25 is drawn at the centre.
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);                                      //gray
        paint.setStrokeWidth(3.0f);
        canvas.drawCircle(Global.radx, Global.rady, (float) 25, paint);
// Draw Center Symbol
        if (harmonic > 1) {
            paint.setTypeface(astromono2);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2.0f);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(96);
            Global.Canvas_Draw_Text(canvas, paint, "$", 0, starpos[6] + 12, -ajx[6], 5);
        }
//...................................................................................................................
    }
}
