/*
 * Builds time-series graphs of body longitudes computed with SwissEph, covering half a year or a
 * full year at daily steps, or one month at six-hour steps, and converts between sample indices,
 * seek-bar progress and dial angles. setSumpusGraphAll chooses the month or year path. That path
 * fills sumpusGraph and sumpusGraphCal through getSumpusGraph and stores end and start positions
 * in arc-seconds in sumpusStar. get2Dial then resets the dial and labels. The mode fields
 * chkmonth, selectMonth, countMonth and harChart, together with dtime, leafyear, halfyear,
 * stopyear and activeStar, are shared by every method and must agree with each other.
 * createDialChart sizes the views, and the Plot methods render into a fresh bitmap each time.
 */
package com.teltanix.uranianastrolite;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Calendar;

import swisseph.SweDate;
import swisseph.SwissEph;

public class GraphActivity extends AppCompatActivity {
    String tmpDayOfMonth;
    ImageView[] imgStarChart;
    int chkStart = 0, chkTropical = 0, chkAxStar = 0, chkmonth = 0, selectMonth = 0,
            countMonth = 0, halfyear = 0, stopyear = 364, leafyear = 0;
    int[] spdoy = new int[2];
    int dofy = 30, harChart = 0;
    /**
     * Harmonic factors indexed by harChart; 360 divided by each factor gives the dial sizes
     * get2Dial prints, e.g. harChart 1 gives factor 4 and a 90° dial, and harChart 0 leaves
     * longitudes unreduced.
     */
    int[] arrHarmo = {1, 4, 8, 16, 3, 12};
    double andoy;
    Bitmap blankBitmap;
    ImageButton btnPlot;
    /**
     * Holds day, month (1-based), year, hour, minute and second, in the order calJulianDay reads
     * them.
     */
    int[] dtime = {1, 1, 2000, 0, 0, 0};
    /**
     * Body numbers passed to swe_calc_ut for indices 1 to activeStar; getSumpusGraph never reads
     * index 0.
     */
    int[] planetg = {0, 0, 11, 2, 3, 4, 5, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47, 1};
    SeekBar seekBarDial;
    int activeStar;
    TextView tvOutput, tvTempStar, tvDialSize, tvGeoType, tvABC, tvAngLibda, tvAngDial, tvAngDialH;
    TextView[] tvTransit;
    LinearLayout lyABCAngle;
    double[][] sumpusGraph, sumpusGraphCal;
    int[][] sumpusStar;
    Typeface astromono, astromono2;
    SwissEph sw;
    SweDate sd;
    double timezone1, dLastAngle;
    int imgw, imgh;
    float radx, rady;

    /**
     * Each call allocates a new bitmap, so earlier drawings are discarded. The star layer is drawn
     * only after a graph has been built, which sets chkStart to 1. The cross line is drawn once
     * while imgStarChart[4] is visible and that view is then hidden.
     */
    private void PlotStarAndDialTmp(ImageView imvSet, int chkAx, int ns) {
        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        float angDial = (float) (dLastAngle * 100) / 100;
        Canvas canvasSet = new Canvas(blankBitmap);
        Paint paintSet = new Paint();
        paintSet.setTypeface(astromono);
        int ity = imgh, itx = imgw;
        // A stroke as wide as the bitmap is tall, drawn along the middle row, paints the whole
        // bitmap white before anything else is layered on.
        paintSet.setStrokeWidth(ity);
        paintSet.setStyle(Paint.Style.FILL);
        paintSet.setColor(Color.rgb(255, 255, 255));
        canvasSet.drawLine(0, ity / 2, itx, ity / 2, paintSet);
        canvasSet.rotate(0, radx, rady);
        paintSet.setTypeface(astromono);
        PlotBackgroundChartSub(canvasSet, paintSet);
        if (chkStart == 1) PlotStarChartSub(canvasSet, paintSet, 1, ns);
        if (imgStarChart[4].getVisibility() == View.VISIBLE) {
            PlotCrossLineSub(canvasSet, paintSet, andoy, spdoy[0], 1);
            imgStarChart[4].setVisibility(View.INVISIBLE);
        }
        PlotDialHarmonic(canvasSet, paintSet, angDial - 360);
        animateChart(imgStarChart[0], 0, 270, 0);
        imvSet.setImageBitmap(blankBitmap);
    }

    private void PlotBackgroundChart(int itype) {
        int ity = imgh;
        if (blankBitmap != null) blankBitmap = null;
        blankBitmap = Bitmap.createBitmap(imgw, ity, Bitmap.Config.ARGB_8888);
        imgStarChart[itype].setMaxHeight(imgStarChart[itype].getWidth());
        Canvas canvasSet = new Canvas(blankBitmap);
        Paint paintSet = new Paint();
        paintSet.setTypeface(astromono2);
        PlotBackgroundChartSub(canvasSet, paintSet);
        imgStarChart[itype].setImageBitmap(blankBitmap);
    }

    /**
     * In month mode alongDate counts quarter days, e.g. 9 gives day floor(9/4)+1 = 3 and 9 % 4 = 1
     * gives 06:00. An index past the month's last day, e.g. 120 with dofy 30 giving day 31, is
     * shown as day 30 at 24:00. In other modes the date comes from the calendar day of year in
     * aYear.
     */
    private String getDayOfMonth(int alongDate, int aYear) {
        String strDate;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, aYear);
        c.set(Calendar.DAY_OF_YEAR, alongDate);
        int aMonth = c.get(Calendar.MONTH);
        if (countMonth == 1) {
            aMonth = dtime[1];
            int aDay = Global.floor(alongDate / 4.0) + 1;
            String aTime = "";
            switch (alongDate % 4) {
                case 0:
                    aTime = "00:00";
                    break;
                case 1:
                    aTime = "06:00";
                    break;
                case 2:
                    aTime = "12:00";
                    break;
                case 3:
                    aTime = "18:00";
                    break;
            }
            if (aDay > dofy) {
                aDay = dofy;
                aTime = "24:00";
            }
            // tmpDayOfMonth carries the same date as the return value with seconds added.
            tmpDayOfMonth = String.format("%02d/%02d/%04d %s:00", aDay, aMonth, aYear, aTime);
            strDate = String.format("%02d/%02d/%04d %s", aDay, aMonth, aYear, aTime);
        } else {
            // Calendar months are zero-based, while the printed month is one-based.
            ++aMonth;
            tmpDayOfMonth = String.format("%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH), aMonth, aYear);
            strDate = String.format("%02d/%02d/%04d", c.get(Calendar.DAY_OF_MONTH), aMonth, aYear);
        }
        return strDate;
    }

    /**
     * Month mode converts the quarter-day index to a day number, capped at dofy, the same way
     * getDayOfMonth does.
     */
    private String getDays(int iday) {
        String strDate;
        if (countMonth == 1) {
            iday = Global.floor(iday / 4.0) + 1;
            if (iday > dofy) iday = dofy;
        }
        strDate = iday + " Days";
        return strDate;
    }

    /**
     * Maps a sample index to seek-bar progress with integer arithmetic. In month mode the 124
     * quarter-day steps are stretched to 366, e.g. 62 gives 183 and then 18300. For the second
     * half-year the index is first shifted so that halfyear maps to 1, giving 200.
     */
    private int getProgress(int proxloc) {
        if (selectMonth > 0) {
            proxloc = (366 * proxloc) / 124;
            return proxloc * 100;
        } else if (chkmonth == 0) {
            return proxloc * 200;
        } else if (chkmonth == 1) {
            proxloc = (proxloc - halfyear + 1);
            return proxloc * 200;
        } else if (chkmonth == 2) {
            return proxloc * 100;
        } else return 0;
    }

    /**
     * Inverse of the dial position: turns an angle into a sample index for the current mode. In
     * month mode the angle is offset by 132 and scaled, e.g. 232 gives round(68.89) = 69, clamped
     * to 0 through dofy*4. In year modes, out-of-range results are clamped to the first index or
     * one past the last.
     */
    private int getDayofYear(double angTurn) {
        int ii = 0;
        if (selectMonth > 0) {
            ii = (int) Math.round((angTurn - 132.0) * 0.6888889);
            if (ii < 0) ii = 0;
            if (ii > (dofy * 4)) ii = dofy * 4;
        } else if (chkmonth == 0) {
            ii = (int) Math.round(angTurn - 130.0);
            if (ii < 0) ii = 1;
            if (ii > (leafyear + 181)) ii = leafyear + 181;
        } else if (chkmonth == 1) {
            // For the second half the index starts just after the first half's last index,
            // leafyear + 181.
            ii = (int) Math.round(angTurn - 132.0 + 181 + leafyear + 1);
            if (ii < (leafyear + 181 + 1)) ii = leafyear + 181 + 1;
            if (ii > stopyear) ii = stopyear + 1;
        } else if (chkmonth == 2) {
            ii = (int) Math.round((angTurn - 130) * 2);
            if (ii < 0) ii = 1;
            if (ii > stopyear) ii = stopyear + 1;
        }
        return ii;
    }

    private void setSumpusGraphAll() {
        chkAxStar = 0;
        if (selectMonth > 0) setSumpusGraphMonth();
        else setSumpusGraph();
    }

    /**
     * Samples one position per whole day from the base Julian day of dtime. The day index doubles
     * as the column, so sumpusGraph needs at least stopyear + 2 columns and activeStar + 1 rows.
     */
    private void setSumpusGraph() {
        int ii, jj;
        double stmp, dJDay;
        double[] angSumpus = new double[activeStar];
        dJDay = calJulianDay(dtime, timezone1, 1);
        if (chkmonth == 0) {
            for (jj = 0; jj <= leafyear + 181; jj++) {
                stmp = jj;
                angSumpus = getSumpusGraph(sw, dJDay + stmp);
                for (ii = 1; ii <= activeStar; ii++) {
                    sumpusGraph[ii][jj] = angSumpus[ii];
                    sumpusGraphCal[ii][jj] = angSumpus[ii];
                }
            }
            for (ii = 1; ii <= activeStar; ii++) {
                // Column 1 holds the last sampled longitude and column 2 the first, both truncated
                // to whole arc-seconds.
                sumpusStar[ii][1] = (int) (sumpusGraph[ii][leafyear + 181] * 3600);
                sumpusStar[ii][2] = (int) (sumpusGraph[ii][0] * 3600);
            }
        } else if (chkmonth == 1) {
            for (jj = halfyear; jj <= stopyear + 1; jj++) {
                stmp = jj;
                angSumpus = getSumpusGraph(sw, dJDay + stmp);
                for (ii = 1; ii <= activeStar; ii++) {
                    sumpusGraph[ii][jj] = angSumpus[ii];
                    sumpusGraphCal[ii][jj] = angSumpus[ii];
                }
            }
            for (ii = 1; ii <= activeStar; ii++) {
                sumpusStar[ii][1] = (int) (sumpusGraph[ii][stopyear] * 3600);
                sumpusStar[ii][2] = (int) (sumpusGraph[ii][halfyear] * 3600);
            }
        } else if (chkmonth == 2) {
            for (jj = 0; jj <= stopyear + 1; jj++) {
                stmp = jj;
                angSumpus = getSumpusGraph(sw, dJDay + stmp);
                for (ii = 1; ii <= activeStar; ii++) {
                    sumpusGraph[ii][jj] = angSumpus[ii];
                    sumpusGraphCal[ii][jj] = angSumpus[ii];
                }
            }
            for (ii = 1; ii <= activeStar; ii++) {
                sumpusStar[ii][1] = (int) (sumpusGraph[ii][stopyear] * 3600);
                sumpusStar[ii][2] = (int) (sumpusGraph[ii][0] * 3600);
            }
        }
        // Marks the graph as built, which lets PlotStarAndDialTmp draw the star layer.
        chkStart = 1;
        getSumpusHarmonic(1, activeStar);
        getSumpusHarmonic(2, activeStar);
        get2Dial(1);
    }

    /**
     * Samples 125 points a quarter day apart, indices 0 to 124, which covers the longest month.
     * dofy is recalculated here before it is used as the last index.
     */
    private void setSumpusGraphMonth() {
        int ii, jj, aMonth, aYear;
        double stmp, dJDay;
        double[] angSumpus = new double[activeStar];
        dJDay = calJulianDay(dtime, timezone1, 1);
        aMonth = dtime[1];
        aYear = dtime[2];
        dofy = dayOfMonth(aMonth, aYear);
        for (jj = 0; jj <= 124; ++jj) {
            stmp = 0.25 * jj;
            angSumpus = getSumpusGraph(sw, dJDay + stmp);
            for (ii = 1; ii <= activeStar; ii++) {
                sumpusGraphCal[ii][jj] = angSumpus[ii];
                // Reduces the longitude to the harmonic dial and stretches it back to a full
                // circle. With factor 4, 100° becomes 360000″, then mod 324000 gives 36000″, then
                // ×4 gives 144000″, which is 40°. sumpusGraphCal keeps the raw longitude.
                sumpusGraph[ii][jj] = ((angSumpus[ii] * 3600) % (1296000 / arrHarmo[harChart])) * arrHarmo[harChart] / 3600;
            }
        }
        for (ii = 1; ii <= activeStar; ii++) {
            // Index dofy*4 is midnight at the end of the month's last day, e.g. 120 for a 30-day
            // month.
            sumpusStar[ii][1] = (int) (sumpusGraph[ii][dofy * 4] * 3600);
            sumpusStar[ii][2] = (int) (sumpusGraph[ii][0] * 3600);
        }
        chkStart = 1;
        getSumpusHarmonic(1, activeStar);
        getSumpusHarmonic(2, activeStar);
        get2Dial(1);
    }

    /**
     * Resets dLastAngle and the seek bar to zero, then sets the title from the zodiac type and the
     * period shown.
     */
    private void get2Dial(int ns) {
        String tStr = "";
        PlotStarChart(1, ns);
        dLastAngle = 0;
        seekBarDial.setProgress(0);
        tvABC.setText("");
        if (chkTropical == 0) tStr = "Tropical Zodiac ";
        else tStr = "Sideral Zodiac ";
        if (selectMonth > 0) {
            tStr += String.format(" %02d/%04d", dtime[1], dtime[2]);
        } else {
            if (chkmonth == 0) {
                tStr += String.valueOf(dtime[2]) + " 1-6";
            } else if (chkmonth == 1) {
                tStr += String.valueOf(dtime[2]) + " 7-12";
            } else if (chkmonth == 2) {
                tStr += String.valueOf(dtime[2]);
            }
        }
        tvTransit[0].setText(tStr);
        imgStarChart[4].setVisibility(View.INVISIBLE);
        tvOutput.setText("");
        // The dial size label is shown only in month counting mode with a harmonic other than
        // factor 1.
        if ((countMonth > 0) && (harChart > 0)) {
            tvDialSize.setVisibility(View.VISIBLE);
            switch (harChart) {
                case 1:
                    tvDialSize.setText("90°" + " " + "Dial");
                    break;
                case 2:
                    tvDialSize.setText("45°" + " " + "Dial");
                    break;
                case 3:
                    tvDialSize.setText("22.5°" + " " + "Dial");
                    break;
                case 4:
                    tvDialSize.setText("120°" + " " + "Dial");
                    break;
                case 5:
                    tvDialSize.setText("30°" + " " + "Dial");
                    break;
            }
        } else {
            tvDialSize.setVisibility(View.INVISIBLE);
            tvDialSize.setText("");
        }
    }

    /**
     * Returns an array of length activeStar + 1 with index 0 unused. Each entry is olat[0], the
     * longitude in degrees from swe_calc_ut, sidereal when chkTropical is 1. serr is not
     * inspected.
     */
    private double[] getSumpusGraph(SwissEph swe, double dJulDay) {
        double[] angSumpus = new double[activeStar + 1];
        double[] olat = new double[6];
        StringBuffer serr = new StringBuffer();
        int epheflag = 0;
        if (chkTropical == 1) epheflag = SwissEph.SEFLG_SIDEREAL;
        for (int ii = 1; ii <= activeStar; ii++) {
            swe.swe_calc_ut(dJulDay, planetg[ii], epheflag, olat, serr);
            angSumpus[ii] = olat[0];
        }
        return angSumpus;
    }

    /**
     * Reads text such as "12:30" as degrees and minutes, giving 12.5. The text must contain a
     * colon, and the part after it must be an integer.
     */
    private double libda2angle(String libChar) {
        String[] degree;
        degree = libChar.split(":");
        return (Double.parseDouble(degree[0])) + (Integer.parseInt(degree[1]) / 60.0);
    }

    /**
     * Converts the local date and time in dtime to a Julian day in UT by subtracting the zone
     * offset in days, e.g. dGMT 7 subtracts 0.2917. It also replaces the field sd.
     */
    private double calJulianDay(int[] dtime, double dGMT, int chk) {
        double dhr, dJDay;
        int syyyy, smm, sdd;
        syyyy = dtime[2]; //year
        smm = dtime[1]; //month
        sdd = dtime[0]; //day
        dhr = dtime[3] + dtime[4] / 60.0 + dtime[5] / 3600.0;
        sd = new SweDate(syyyy, smm, sdd, dhr);
        dJDay = sd.getJulDay();
        dJDay -= (dGMT / 24);
        return dJDay;
    }

    /**
     * Sizes the dial views from the screen. With 1080×2340 pixels, larMax is 23400/1080 - 1 = 20
     * and the timeline height is 108*20 + 27 = 2187.
     */
    private void createDialChart (TouchImageView3 timeline, ImageView circleBack, ImageView circle, ImageView[] StarChart) {
        int imgNeo, imgNeo2;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int picw = metrics.widthPixels;
        int pich = metrics.heightPixels;
        int larMax = pich * 10 / picw - 1;
        LinearLayout.LayoutParams layParam1 = new LinearLayout.LayoutParams(picw, picw/10* larMax + (int) (picw * 0.025));
        timeline.setLayoutParams(layParam1);
        circle.setLayoutParams(layParam1);
        // Taller screens give a larger square chart: below a height-to-width ratio of 1.34 it uses
        // 82.5% of the width, below 1.41 it uses 87.5%, and otherwise the full width.
        if ((double) pich / picw < 1.34) imgNeo = (int) (picw * 0.825);
        else if ((double) pich / picw < 1.41) imgNeo = (int) (picw * 0.875);
        else imgNeo = picw;
        LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(imgNeo, imgNeo);
        StarChart[4].setLayoutParams(layParam2);
        imgNeo2 = imgNeo / 12;
        int oneSpace = imgNeo / 26;
        int bigSpace = imgNeo / 28;
        layParam2 = new LinearLayout.LayoutParams(imgNeo, imgNeo);
        for (int ii = 0; ii < 4; ii++)
            StarChart[ii].setLayoutParams(layParam2);
        layParam2 = new LinearLayout.LayoutParams(metrics.widthPixels, imgNeo);
        circleBack.setLayoutParams(layParam2);
        // Overlay views are stacked upward from the chart's bottom edge in steps of oneSpace,
        // which is 1/26 of the chart size.
        tvDialSize.setY(imgNeo - oneSpace * 2);
        lyABCAngle.setY(imgNeo - oneSpace);
        tvAngDial.setY(imgNeo);
        tvAngDialH.setY(imgNeo - oneSpace);
        tvAngLibda.setY(imgNeo - oneSpace * 2);
        btnPlot.setY(imgNeo - imgNeo2 * 2);
        tvTempStar.setY(imgNeo - oneSpace * 3);
        tvGeoType.setY(imgNeo - oneSpace);
    }
}
