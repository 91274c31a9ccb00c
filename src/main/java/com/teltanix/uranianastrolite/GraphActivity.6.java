/*
 * Draws an astrology dial and a spiral graph of daily planet positions onto bitmaps, and builds
 * text lists of the planets that sit at, or in aspect to, an angle picked on the dial. Positions
 * live in the shared sumpus tables, indexed by star and then by column or day, either as integer
 * arcseconds or as degrees (arcseconds / 3600). getSumpusHarmonic fills one column of the harmonic
 * and position tables, and PlotStarChartSub later reads columns 1 and 2, so those columns must be
 * filled first. PlotDial makes a fresh bitmap and hands the drawing to PlotDialHarmonic, so the
 * radius arrays, the centre and the image size must be set before any drawing. The mode fields
 * harChart, countMonth, chkmonth, selectMonth and chkAngle decide what every method draws or
 * matches.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class GraphActivity extends AppCompatActivity {

    Typeface astromono2;
    Bitmap blankBitmap;
    TextView tvAngle;
    ArrayList<String> arrMP = new ArrayList<>();
    ArrayList<String> arrSortMP = new ArrayList<>();

    /**
     * When 0, both aspect lookups return an empty string at once.
     */
    int chkStart = 0;
    /**
     * In getAspectSingle, 0 shows each matching planet's own position in parentheses, and any
     * other value shows its signed distance from the aspect point.
     */
    int chkRadix = 1;

    /**
     * Picks the graph span when selectMonth is 0: 0 is the first 182 days at 2 px per day, 1 is
     * halfyear to stopyear at 2 px, and 2 is the whole year at 1 px.
     */
    int chkmonth = 0;
    /**
     * Any value above 0 takes precedence over chkmonth and draws the month graph instead.
     */
    int selectMonth = 0;
    /**
     * Above 0 together with harChart above 0, this turns on harmonic month mode. In that mode
     * columns 1 and 2 keep raw positions, the orb widens to the harmonic number, and red marker
     * lines appear on the dial.
     */
    int countMonth = 0;
    int halfyear = 0;            // first day plotted in the half-year graph
    int stopyear = 364;          // last day plotted in the year graph
    int leafyear = 0;            // extra day allowed on a leap year
    int chkAngle = 3;            // dial lines: 0 = 45 degrees, 1 = 45 and 22.5 degrees, 2 = 30 degrees, other = none
    /**
     * The month graph draws dofy * 4 segments, 120 with the default of 30, so sumpusGraph rows
     * need at least dofy * 4 + 1 entries.
     */
    int dofy = 30;
    int harChart = 0;            // index into arrHarmo, 0 = original chart
    /**
     * Each value divides the 360 degree circle in getSumpusHarmonic; in harmonic month mode it is
     * also the orb in degrees and the angle of the red dial markers.
     */
    int[] arrHarmo = {1, 4, 8, 16, 3, 12};
    /**
     * Entry 1 is placed between the angle text and the planet list in getAspectSingle.
     */
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};

    /**
     * Highest star index, inclusive, for every loop over the star tables.
     */
    int activeStar;
    int imgw, imgh;
    float rady, radx;
    /**
     * Radii and offsets that place rings and glyphs around the centre radx, rady.
     */
    float[] cirs, starpos, scl, ajx;
    int[] zodiacColor;
    float[] scale;

    int[] starColor, orbAspect;
    String[] strAspect, strAspectSort;
    /**
     * sumpusGraph[star][day] holds the degrees traced by the graph and compared in
     * getAspectSingle360; sumpusGraphCal holds the degrees that are printed and used for aspects.
     */
    double[][] sumpusGraph, sumpusGraphCal;
    String[][] StarFont, ZodiacFont;

    /**
     * Integer arcsecond tables indexed [star][column]; sumpusOngsaHarmo and sumpusOngsaPosition
     * below hold the same values divided by 3600.
     */
    int[][] sumpusStar, sumpusHarmonic, sumpusPosition;
    Double[][] sumpusOngsaHarmo, sumpusOngsaPosition;


    /**
     * Draws the planet glyphs on the outer ring from column 1, then the inner ring glyphs from
     * column 2, then one trail per planet through sumpusGraph. Each trail's radius grows with the
     * day index, so the graph spirals outward from cirs[2]. Glyphs sit at the rearranged positions
     * in sumpusOngsaPosition, while a short grey tick marks each exact harmonic position from
     * sumpusOngsaHarmo, joined to the glyph by a connector. Colours and widths stay set on the
     * shared Paint afterwards.
     */
    private void PlotStarChartSub(Canvas canvas, Paint mPaint, int sday, int stm) {
        int i, j;
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setStrokeWidth(3);    //PLOT HARMONIC
        mPaint.setTextSize(56);
        for (i = 0; i <= activeStar; i++) {
            mPaint.setColor(starColor[i]);
            canvas.drawText(StarFont[i][0], getX(sumpusOngsaPosition[i][1], starpos[1] + 5) - ajx[1],
                    getY(sumpusOngsaPosition[i][1], starpos[1] + 5) + ajx[1], mPaint); // planet sign on the harmonic ring

            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(getX(sumpusOngsaHarmo[i][1], starpos[1] - 35), getY(sumpusOngsaHarmo[i][1], starpos[1] - 35),    // START HARMONIC line
                    getX(sumpusOngsaHarmo[i][1], starpos[1] - 45), getY(sumpusOngsaHarmo[i][1], starpos[1] - 45), mPaint);

            // Star 0 gets a connector that ends 5 px further in than the others.
            if (i == 0) {
                canvas.drawLine(getX(sumpusOngsaHarmo[i][1], starpos[1] - 35), getY(sumpusOngsaHarmo[i][1], starpos[1] - 35),    // END HARMONIC line
                        getX(sumpusOngsaPosition[i][1], starpos[1] - 25), getY(sumpusOngsaPosition[i][1], starpos[1] - 25), mPaint);
            } else {
                canvas.drawLine(getX(sumpusOngsaHarmo[i][1], starpos[1] - 35), getY(sumpusOngsaHarmo[i][1], starpos[1] - 35),    // END HARMONIC line
                        getX(sumpusOngsaPosition[i][1], starpos[1] - 20), getY(sumpusOngsaPosition[i][1], starpos[1] - 20), mPaint);
            }
        }

        mPaint.setTextSize(32);             // PLANET SIGN
        // This ring starts at star 1, so star 0 has no glyph here.
        for (i = 1; i <= activeStar; i++) {
            mPaint.setColor(starColor[i]);
            canvas.drawText(StarFont[i][0],
                    getX(sumpusOngsaPosition[i][2], cirs[2] - 28) - ajx[0],
                    getY(sumpusOngsaPosition[i][2], cirs[2] - 28) + ajx[0], mPaint);

            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(getX(sumpusOngsaHarmo[i][2], cirs[2]),
                    getY(sumpusOngsaHarmo[i][2], cirs[2]),
                    getX(sumpusOngsaPosition[i][2], cirs[2] - 15),
                    getY(sumpusOngsaPosition[i][2], cirs[2] - 15), mPaint);
        }
        mPaint.setStrokeWidth(3);                   //    CHART, PLOT
        if (selectMonth > 0) {
            for (i = 1; i <= activeStar; i++) {     // on harmonic charts the last star is not plotted
                if (!((harChart > 0) && (i == activeStar))) {
                    mPaint.setColor(starColor[i]);
                    // Each segment joins day j - 1 to day j, and the radius rises 2.925 px per
                    // day, so with dofy at 30 the 120 segments reach about 351 px beyond cirs[2] -
                    // 1.
                    for (j = 1; j <= dofy * 4; j++) {
                        canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] - 1 + (2.925 * (j - 1))),//Linear
                                getY(sumpusGraph[i][j - 1], cirs[2] - 1 + (2.925 * (j - 1))),
                                getX(sumpusGraph[i][j], cirs[2] - 1 + (2.925 * j)),
                                getY(sumpusGraph[i][j], cirs[2] - 1 + (2.925 * j)), mPaint);
                    }
                }
            }

        } else if (chkmonth == 0) {
            for (i = 1; i <= activeStar; i++) {
                mPaint.setColor(starColor[i]);
                // Covers days 0 to 181, or 0 to 182 when leafyear is 1, at 2 px per day, giving a
                // spiral 362 or 364 px deep.
                for (j = 1; j <= 181 + leafyear; j++) {
                    canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - 1))),
                            getY(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - 1))),
                            getX(sumpusGraph[i][j], cirs[2] + (2 * j)),
                            getY(sumpusGraph[i][j], cirs[2] + (2 * j)), mPaint);
                }
            }
        } else if (chkmonth == 1) {
            for (i = 1; i <= activeStar; i++) {
                mPaint.setColor(starColor[i]);
                // The radius is measured from halfyear, so the first plotted day always starts at
                // cirs[2]. With halfyear 182 and stopyear 364, the trail is 364 px deep.
                for (j = halfyear + 1; j <= stopyear; j++) {
                    canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - halfyear - 1))),///'graph
                            getY(sumpusGraph[i][j - 1], cirs[2] + (2 * (j - halfyear - 1))),
                            getX(sumpusGraph[i][j], cirs[2] + (2 * (j - halfyear))),
                            getY(sumpusGraph[i][j], cirs[2] + (2 * (j - halfyear))), mPaint);
                }
            }

        } else if (chkmonth == 2) {
            for (i = 1; i <= activeStar; i++) {
                mPaint.setColor(starColor[i]);
                // At 1 px per day, the whole year (stopyear 364) keeps the trail 364 px deep, the
                // same depth as the half-year spans.
                for (j = 1; j <= stopyear; j++) {
                    canvas.drawLine(getX(sumpusGraph[i][j - 1], cirs[2] + (j - 1)),
                            getY(sumpusGraph[i][j - 1], cirs[2] + (j - 1)),
                            getX(sumpusGraph[i][j], cirs[2] + (j)),
                            getY(sumpusGraph[i][j], cirs[2] + (j)), mPaint);
                }
            }
        }
    }

    /**
     * A ring of radius r drawn with stroke w - 2, with boundary ticks spanning the full ring width
     * and a thin circle on its inner edge. For example, r = 300 and w = 42 give a 40 px stroke
     * covering radii 280 to 320, ticks from 280 to 320, and the inner circle at 280.
     */
    private void drawZodiacArc(Canvas canvas, Paint mPaint, float r, float w, int t) { //draw colored sign arcs and, if t == 1, the sign names
        int ei, j;
        double degree;

        // The box circumscribes the circle of radius r around the dial centre, which is what
        // drawArc needs.
        RectF tagetBox = new RectF();
        tagetBox.set(radx - r, rady - r, radx + r, rady + r);

        mPaint.setStrokeWidth(w - 2);

        mPaint.setStyle(Paint.Style.STROKE);
        for (ei = 0; ei <= 11; ei++) {
            mPaint.setColor(zodiacColor[ei]);
            // drawArc angles start at the 3 o'clock position and run clockwise, so sign ei spans
            // ei * 30 to ei * 30 + 30; zodiacColor needs 12 entries.
            canvas.drawArc(tagetBox, (ei * 30) + 0 - 0, 30, false, mPaint);
        }

        mPaint.setStrokeWidth(2);        //      ZODIAC EDGE MARK
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(200, 200, 200));

        for (ei = 0; ei < 12; ei++) {
            degree = 0 + (ei * 30);
            canvas.drawLine(getX(degree, r - ((w - 2) / 2)), getY(degree, r - ((w - 2) / 2)),
                    getX(degree, r + ((w - 2) / 2)), getY(degree, r + ((w - 2) / 2)), mPaint);
        }

        if (t == 1) {
            mPaint.setTextSize(44);
            mPaint.setFakeBoldText(false);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setStyle(Paint.Style.STROKE);

            for (j = 0; j <= 11; j++) {
                // Each glyph is centred 15 degrees into its sign and 18 px inside the ring radius;
                // ZodiacFont needs 12 rows.
                Global.PlotRotationFont(canvas,
                        mPaint,
                        44,
                        0 + (j * 30) + 15,
                        2.5f,
                        r - 18,
                        ZodiacFont[j][0]);
            }
        }

        mPaint.setColor(Color.rgb(200, 200, 200)); //border arc
        mPaint.setStrokeWidth(1);
        // The paint is still in stroke style here, so this draws an outline, and its width and
        // colour stay on the shared Paint for the caller.
        canvas.drawCircle(radx, rady, r - ((w - 2) / 2), mPaint);      //inner circle
    }

    /**
     * Builds a new ARGB_8888 bitmap of imgw by imgh on every call, draws the unrotated dial into
     * it and shows it in chartScreen. imgw and imgh must both be above 0, or createBitmap throws.
     */
    private void PlotDial(ImageView chartScreen) {

        if (blankBitmap != null) {
            blankBitmap = null;
        }

        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);

        // getWidth returns 0 before the view has been laid out, which would cap the height at 0.
        chartScreen.setMaxHeight(chartScreen.getWidth()); // keep the dial square

        Canvas canvas = new Canvas(blankBitmap);
        Paint mPaint = new Paint();

        // Passing 0 skips the canvas rotation.
        PlotDialHarmonic(canvas, mPaint, 0f);

        chartScreen.setImageBitmap(blankBitmap);
    }

    /**
     * Draws the dial: a small centre circle, black spokes every 90 degrees, then either the red
     * harmonic markers or the guide lines picked by chkAngle, and finally a red glyph at 0
     * degrees. A non-zero rot turns the canvas about the dial centre. The matrix is not restored
     * here, so everything drawn later on the same canvas is rotated too.
     */
    private void PlotDialHarmonic(Canvas canvas, Paint mPaint, float rot) {//PLOT DIAL
        if (rot != 0) {
            canvas.rotate(rot, radx, rady);
        }

        RectF tagetBox = new RectF();// for draw oval

        tagetBox.set(radx - scl[3] + scale[4], rady - scl[3] + scale[4], radx + scl[3] - scale[4], rady + scl[3] - scale[4]);

        mPaint.setTypeface(astromono2);
        mPaint.setStrokeWidth(1);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(28);

        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(radx, rady, 25, mPaint);            //** center

        mPaint.setColor(Color.rgb(200, 200, 200)); //border arc
        mPaint.setColor(Color.BLACK);

        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        int i;
        // Spokes run from just outside cirs[3] in to the centre at 0, 90, 180 and 270 degrees.
        for (i = 0; i < 4; i += 1) {
            canvas.drawLine(getX((i * 90), cirs[3] + 2), getY((i * 90), cirs[3] + 2), radx, rady, mPaint); //Dial Cycles cirs[3] = scl[3]
        }

        // ' for draw aspect plot line
        if (countMonth > 0 && harChart > 0) {
            // In harmonic month mode, two red lines at plus and minus the harmonic number in
            // degrees mark about the orb that getAspectSingle360 uses. For harChart 1 they sit at
            // 4 and 356 degrees, running from just outside cirs[3] in to cirs[2].
            mPaint.setColor(Color.RED);
            canvas.drawLine(getX(arrHarmo[harChart], cirs[3] + 2), getY(arrHarmo[harChart], cirs[3] + 2), getX(arrHarmo[harChart], cirs[2]), getY(arrHarmo[harChart], cirs[2]), mPaint); //Dial Cycles cirs[3] = scl[3]
            canvas.drawLine(getX((360 - arrHarmo[harChart]), cirs[3] + 2), getY((360 - arrHarmo[harChart]), cirs[3] + 2), getX((360 - arrHarmo[harChart]), cirs[2]), getY((360 - arrHarmo[harChart]), cirs[2]), mPaint); //Dial Cycles cirs[3] = scl[3]
        } else {
            switch (chkAngle) {
                case 0:
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.argb(200, 0, 150, 255));
                    for (i = 0; i < 4; i += 1) {
                        canvas.drawLine(getX((45 + (i * 90)), cirs[3] + 2), getY((45 + (i * 90)), cirs[3] + 2), radx, rady, mPaint);
                    }
                    mPaint.setColor(Color.BLUE);
                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.FILL);
                    // 45 + i * 90 for i from 1 to 4 gives 135, 225, 315 and 405, and 405 is the
                    // same point as 45.
                    for (i = 1; i <= 4; i += 1) {
                        canvas.drawCircle(getX((45 + (i * 90)), cirs[3] - 2), getY((45 + (i * 90)), cirs[3] - 2), 6, mPaint);
                    }
                    break;

                case 1:
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.argb(200, 0, 150, 255));
                    for (i = 0; i < 4; i += 1) {
                        canvas.drawLine(getX((45 + (i * 90)), cirs[3] + 2), getY((45 + (i * 90)), cirs[3] + 2), radx, rady, mPaint);
                    }
                    mPaint.setColor(Color.argb(200, 255, 180, 120));
                    // 22.5 + i * 45 for i from 1 to 8 covers the eight odd multiples of 22.5, from
                    // 67.5 round to 382.5, and 382.5 is the same point as 22.5.
                    for (i = 1; i <= 8; i += 1) {
                        canvas.drawLine(getX((22.5 + (i * 45)), cirs[3] + 2), getY((22.5 + (i * 45)), cirs[3] + 2), radx, rady, mPaint);
                    }
                    mPaint.setColor(Color.BLUE); // Draw Circle Big
                    mPaint.setStrokeWidth(2);
                    mPaint.setStyle(Paint.Style.FILL);
                    for (i = 1; i <= 4; i += 1) {
                        canvas.drawCircle(getX((45 + (i * 90)), cirs[3] - 2), getY((45 + (i * 90)), cirs[3] - 2), 6, mPaint);
                    }
                    mPaint.setColor(Color.rgb(100, 100, 100));
                    mPaint.setStrokeWidth(1);
                    mPaint.setStyle(Paint.Style.FILL);
                    for (i = 1; i <= 8; i += 1) {
                        canvas.drawCircle(getX((22.5 + (i * 45)), cirs[3] - 2), getY((22.5 + (i * 45)), cirs[3] - 2), 6, mPaint);
                    }
                    break;
                case 2:
                    mPaint.setStrokeWidth(2);
                    mPaint.setColor(Color.argb(200, 0, 150, 255));
                    for (i = 0; i < 12; i++) {
                        // Skipping multiples of 90 leaves eight lines at 30, 60, 120 and so on,
                        // because the quarter spokes were already drawn above.
                        if ((i * 30) % 90 != 0) {
                            canvas.drawLine(getX((30 * i), cirs[3] + 2), getY((30 * i), cirs[3] + 2), radx, rady, mPaint);
                        }
                    }
                    mPaint.setColor(Color.argb(220, 0, 150, 255));
                    mPaint.setStyle(Paint.Style.FILL);
                    for (i = 0; i < 12; i++) {
                        if ((i * 30) % 90 != 0) {
                            canvas.drawCircle(getX(30 * i, cirs[3] - 2), getY(30 * i, cirs[3] - 2), 6, mPaint);
                        }
                    }
                    break;
            }
        }

        mPaint.setTypeface(astromono2);
        mPaint.setColor(Color.rgb(200, 0, 0));
        mPaint.setTextSize(45);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        // The x uses radius starpos[6] while the y uses starpos[6] + 35, and the -22 shifts the
        // text left of that point.
        canvas.drawText("$", getX(0, starpos[6]) - 22, getY(0, starpos[6] + 35), mPaint);     // "$" glyph of the astromono2 font at 0 degrees

    }

    /**
     * Fills column wstyear of the harmonic tables for stars 0 to wndyear. It then gets a
     * rearranged list of positions from setStarPosition and stores each one in sumpusPosition
     * under the star index that list reports. The tables need at least wndyear + 1 rows and
     * wstyear + 1 columns.
     */
    private void getSumpusHarmonic(int wstyear, int wndyear) {
        int lvl;
        // In harmonic month mode, columns 1 and 2 copy the raw positions without harmonic scaling.
        if ((countMonth > 0) && (harChart > 0) && (wstyear > 0) && (wstyear < 3)) {
            for (lvl = 0; lvl <= wndyear; lvl++) {
                sumpusHarmonic[lvl][wstyear] = sumpusStar[lvl][wstyear];
                sumpusOngsaHarmo[lvl][wstyear] = sumpusHarmonic[lvl][wstyear] / 3600.0;
            }
        } else {
            for (lvl = 0; lvl <= wndyear; lvl++) {
                // 1296000 is 360 degrees in arcseconds; folding a position into one harmonic
                // sector and multiplying spreads that sector over the full circle. With harmonic
                // 4, 400000 (about 111.1 degrees) gives 400000 % 324000 = 76000, and times 4 that
                // is 304000, about 84.4 degrees. With harChart 0 the harmonic is 1, so this only
                // reduces the value modulo 360 degrees.
                sumpusHarmonic[lvl][wstyear] = (sumpusStar[lvl][wstyear] % (1296000 / arrHarmo[harChart])) * arrHarmo[harChart];
                sumpusOngsaHarmo[lvl][wstyear] = sumpusHarmonic[lvl][wstyear] / 3600.0;
            }
        }

        int[][] tmpInt = new int[(wndyear + 1)][2];
        tmpInt = setStarPosition(sumpusHarmonic, wstyear, wndyear);
        // tmpInt[lvl][0] holds the position, tmpInt[lvl][1] the star index
        for (lvl = 0; lvl <= wndyear; lvl++) {
            // Results are written back by the star index held in element 1 of each row, so the
            // tables stay in star order whatever row order setStarPosition returns.
            sumpusPosition[tmpInt[lvl][1]][wstyear] = tmpInt[lvl][0];
            sumpusOngsaPosition[tmpInt[lvl][1]][wstyear] = sumpusPosition[tmpInt[lvl][1]][wstyear] / 3600.0;
        }
    }

    /**
     * Lists, one per line, the planets whose graph value for day valLvl lies within the orb of val
     * degrees, each with its glyph and its position from sumpusGraphCal. Returns an empty string
     * if valLvl is outside 0 to 366, if chkStart is 0, or if no planet matches.
     */
    private String getAspectSingle360(double val, int valLvl) {
        int lvl, chk;
        double dayVal, orb;
        String str = "";
        if (valLvl > 366 || valLvl < 0) {
            return str;
        }
        if (chkStart == 0) {
            return str;
        }
        for (lvl = 1; lvl <= activeStar; lvl++) {
            dayVal = sumpusGraph[lvl][valLvl] - val;
            dayVal = Math.abs(dayVal);
            // && binds tighter than ||, so star 19 always gets the wider 3.75 degree orb, while
            // star 11 gets it only when countMonth is exactly 1.
            if (lvl == 11 && countMonth == 1 || lvl == 19) {
                orb = 3.75;
            } else {
                orb = 2.1;
            }
            // Harmonic month mode overrides both orbs, for example 4.1 degrees for harmonic 4.
            if (countMonth > 0 && harChart > 0) {
                orb = arrHarmo[harChart] + 0.1;
            }
            // The second range catches matches across 0 degrees: val 359 and a graph value of 1
            // give 358, which lies inside 357.9 to 362.1 with the 2.1 orb.
            if (((0 - orb <= dayVal) && (dayVal <= (0 + orb))) || ((360 - orb <= dayVal) && (dayVal <= (360 + orb)))) {
                chk = 1;
            } else {
                chk = 0;
            }
            if (chk == 1) {
                if (str.length() > 0) {
                    str = str + "\n";
                }

                str = str + StarFont[lvl][0] + " " + sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 7);
            }
        }
        return str;
    }

    /**
     * Finds the planets in an aspect from the 22.5 degree family to angle val, using row valLvl of
     * sumpusGraphCal, and returns them on one line after the angle text from tvAngle. All the
     * arithmetic is in integer arcseconds. arrMP and arrSortMP are cleared and refilled here as
     * parallel lists of display text and sort key. Returns an empty string when chkStart is 0 or
     * nothing falls within the orb.
     */
    private String getAspectSingle(double val, int valLvl, int chkmonth) {  // Aspect Planet
        int lvl, dayVal, starSec, compSec, dayValSec, diffSec, compVal, chkVal, aspLvl, orb;
        String str = "";
        String degree = "";

        if (chkStart == 0) {
            return str;
        }
        int act = activeStar;

        arrMP.clear();
        arrSortMP.clear();

        degree = tvAngle.getText().toString();
        compVal = (int) (val * 3600);
        if (countMonth > 0 && harChart > 0) {
            // The angle picked on a harmonic dial is divided back to the 360 degree scale, and the
            // angle text is dropped.
            compVal = compVal / arrHarmo[harChart];
            degree = "";
        }  // back from the harmonic dial to 360 degrees

        for (lvl = 0; lvl <= act; lvl++) {
            dayVal = (int) (sumpusGraphCal[lvl][valLvl] * 3600);
            // Reducing both values to within one 81000 arcsecond step lets a single comparison
            // catch every multiple of 22.5 degrees.
            starSec = (dayVal % 1296000) % 81000;   // both values reduced mod 81000 (22.30 degrees)
            compSec = (compVal % 1296000) % 81000;
            dayValSec = starSec - compSec;
            diffSec = Math.abs(dayValSec);
            dayVal = dayVal - compVal;
            dayVal = Math.abs(dayVal);
            // chkVal counts 22.5 degree steps of the full separation after adding 28800 arcseconds
            // (8 degrees). A 90 degree gap gives (324000 + 28800) / 81000 = 4, so aspLvl 2; 180
            // gives 8, so aspLvl 4; 45 gives 2, so aspLvl 1; 22.5 gives 1, which is odd, so aspLvl
            // 9.
            chkVal = (int) (Math.floor(dayVal + 28800) / 81000);
            if ((chkVal % 2) == 1) {
                aspLvl = 9;
            } else {
                // Even steps above 16 only come from separations beyond 360 degrees; 18 maps back
                // to 2, giving aspLvl 1. aspLvl indexes orbAspect, strAspect and strAspectSort.
                if (chkVal > 16) {
                    chkVal = chkVal - 16;
                }
                aspLvl = chkVal / 2;
            }
            orb = orbAspect[aspLvl];
            if (countMonth > 0 && harChart > 0) {
                // 3900 arcseconds is 1 degree 5 minutes.
                orb = 3900;
            }
            if (lvl == 11 && countMonth == 1 || lvl == 19) {
                orb = orb * 2;
            }
            // The second range catches a match across a step boundary, where the two reduced
            // values sit near opposite ends of 0 to 81000.
            if ((-orb <= diffSec && diffSec <= orb) || (81000 - orb <= diffSec && diffSec <= 81000 + orb)) {

                // For a boundary match, starSec moves one step to the same side as compSec, and
                // the remaining gap goes to getCalAspect. For example, starSec 80500 and compSec
                // 200 give 80300, so starSec becomes -500 and getCalAspect receives 700. The
                // result is then made negative below, because -500 is less than 200.
                if (dayValSec < 0) {
                    if (diffSec >= orb) {
                        starSec = starSec + 81000;
                        diffSec = getCalAspect(Math.abs(diffSec - 81000), orb);
                    }
                } else {
                    if (diffSec >= orb) {
                        starSec = starSec - 81000;
                        diffSec = getCalAspect(Math.abs(diffSec - 81000), orb);
                    }
                }
                // A negative diffSec means the planet lies before the angle within its step.
                if (starSec < compSec) {
                    diffSec = -diffSec;
                }

                //Print
                if (countMonth > 0 && harChart > 0) {
                    str = String.format("%s", StarFont[lvl][0] + sp2Zodiac(diffSec, 14));
                    arrMP.add(str);
                    // The sort key starts with the two-digit star index, so harmonic results sort
                    // by star number; %02d keeps indexes below 100 in numeric order when compared
                    // as strings.
                    arrSortMP.add(String.format("%02d", lvl) + sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 5) + "0" + sp2Zodiac(diffSec, 6));
                } else {
                    if (chkRadix == 0) {
                        str = StarFont[lvl][0] + "(" + sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 7) + ")";
                    } else {
                        str = StarFont[lvl][0] + sp2Zodiac(diffSec, 14);
                    }
                    str = String.format("%s%s", strAspect[aspLvl], str); // strAspectSort[aspLvl] is the sort key
                    arrMP.add(str);
                    // The key starts with the aspect's sort text, so results group by aspect and
                    // then by planet position.
                    arrSortMP.add(String.format("%s%s%s%s", strAspectSort[aspLvl], sp2Zodiac((int) (sumpusGraphCal[lvl][valLvl] * 3600), 5), "0", sp2Zodiac(diffSec, 6)));
                }
            }
        }

        // pair each sort key with its display text, then sort by the key
        String[] arrMP2 = arrMP.toArray(new String[arrMP.size()]);
        String[] arrDescSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        // Row i pairs key i with text i; both lists were filled together, so they have equal
        // length.
        String[][] Arr2DSort = new String[arrDescSort.length][2];

        for (int i = 0; i < arrDescSort.length; i++) {
            Arr2DSort[i][0] = arrDescSort[i];
            Arr2DSort[i][1] = arrMP2[i];
        }

        // Arrays.sort on objects is stable, so rows with equal keys keep star order.
        Arrays.sort(Arr2DSort, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String time1 = entry1[0];
                final String time2 = entry2[0];
                return time1.compareTo(time2);
            }
        });

        // str is assigned only on a match, so when nothing matches the initial empty string is
        // returned.
        if (arrMP2.length > 0) {
            // The result is the angle text, then "=", then the entry-1 glyph, then the sorted
            // texts separated by single spaces.
            str = degree + "=" + starTypeFont[1];
            for (int i = 0; i < arrMP2.length; i++) {
                str = str + Arr2DSort[i][1];
                if (i < arrMP2.length - 1) {
                    str = str + " ";
                }
            }
        }
        return str;
    }
}
