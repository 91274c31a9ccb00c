/*
 * Robolectric tests of the graph screen opened from MainActivity, mostly with a radix of
 * 15/03/2001 08:30. Each test types the radix, presses "Graph" and builds GraphActivity from that
 * intent. It then drives the year, date bar and dial controls by clicking views, and reads the
 * texts they show through the text helper from DoubleDialActivityTest. btOK has to compute a year
 * before the date steps and the chart menu have anything to return. Where a date goes back, the
 * test hands the result code and intent to MainActivity with the same launching intent, then
 * checks main.transitDate and the chart text.
 */
package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.DoubleDialActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

    @Test
    public void stepYearAndDateThenReturnTheDateAsTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2001", "08:30");
        Intent intent = MainActivityTest.press(main, "Graph");
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        // With this radix the year field opens on 2004.
        assertEquals("2004", text(graph, R.id.editYear));

        // tvYearMin steps the year field down by one, from 2004 to 2003.
        graph.findViewById(R.id.tvYearMin).performClick();
        assertEquals("2003", text(graph, R.id.editYear));
        // OK computes the graph for the year in the field; the date steps and the chart menu below
        // depend on this having run.
        graph.findViewById(R.id.btOK).performClick();
        // checkRadix shows the radix's date and time in tvRadixDate.
        graph.findViewById(R.id.checkRadix).performClick();
        assertEquals("15/03/2001 08:30:00", text(graph, R.id.tvRadixDate));
        // Jan-Jun: the date bar runs 2 units a day, a step is 2 units (one day).
        for (int i = 0; i < 3; i++) graph.findViewById(R.id.tvSeekDateMax).performClick();
        // After three forward steps the date bar shows 3 January.
        assertEquals("03/01/2003", text(graph, R.id.tvTransitDate));
        // One backward step, 2 units, takes the date back exactly one day.
        graph.findViewById(R.id.tvSeekDateMin).performClick();
        assertEquals("02/01/2003", text(graph, R.id.tvTransitDate));

        // action_chart finishes the screen with the date under the bar as its result.
        shadowOf(graph).clickMenuItem(R.id.action_chart);
        assertTrue(graph.isFinishing());
        // Passes the screen's result code and intent to MainActivity as onActivityResult would,
        // matched by the intent that started it.
        shadowOf(main).receiveResult(intent, shadowOf(graph).getResultCode(), shadowOf(graph).getResultIntent());
        // transitDate holds year, month, day, hour, minute and second; the returned day comes back
        // set to 23:59:00.
        assertArrayEquals(new int[]{2003, 1, 2, 23, 59, 0}, main.transitDate);
        assertTrue(text(main, R.id.tvChart).contains("Transit 02/01/2003 23:59:00"));
    }

    @Test
    public void yearsOutsideTheLiteRangeAreRefused() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2001", "08:30");
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, MainActivityTest.press(main, "Graph")).setup().get();
        // tvYearMax is clicked twice from 2004, but the field stops at 2005, the top of the lite
        // range.
        graph.findViewById(R.id.tvYearMax).performClick();
        graph.findViewById(R.id.tvYearMax).performClick();
        assertEquals("2005", text(graph, R.id.editYear));
        ((EditText) graph.findViewById(R.id.editYear)).setText("1990");
        // 1990 lies outside the lite range, so OK refuses it and the field goes back to 2005.
        graph.findViewById(R.id.btOK).performClick();
        assertEquals("2005", text(graph, R.id.editYear));
        // Nothing was computed: the menu returns no date.
        shadowOf(graph).clickMenuItem(R.id.action_chart);
        // No graph has been computed, so the menu neither returns a date nor finishes the screen.
        assertEquals(false, graph.isFinishing());
    }

    @Test
    public void wholeDegreeDialStepsKeepTheFraction() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2001", "08:30");
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, MainActivityTest.press(main, "Graph")).setup().get();
        // OK computes first, so the dial buttons act on a computed graph.
        graph.findViewById(R.id.btOK).performClick();
        ((SeekBar) graph.findViewById(R.id.seekBarDial)).setProgress(1050);
        graph.findViewById(R.id.tvDialMinMin).performClick();
        // The dial bar counts 100 units a degree, so 1050 is 10.5 deg; one whole degree down gives
        // 9.5 with the half kept.
        assertEquals("9.5", text(graph, R.id.tvAngDial));
        graph.findViewById(R.id.tvDialMaxMax).performClick();
        graph.findViewById(R.id.tvDialMax).performClick();
        // A whole degree up brings 9.5 back to 10.5, and tvDialMax adds a quarter degree to give
        // 10.75.
        assertEquals("10.75", text(graph, R.id.tvAngDial));
    }

    @Test
    public void touchOnTheSecondHalfYearSpiralShowsTheDayUnderTheFinger() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2001", "08:30");
        Intent intent = MainActivityTest.press(main, "Graph");
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        // radioY_1 picks the July to December half of the year.
        graph.findViewById(R.id.radioY_1).performClick();
        graph.findViewById(R.id.btOK).performClick();
        // Jul-Dec 2004, a leap year: a touch 142 of 360 units out reads day 142 - 132 + 183 = 193
        // (11/07); the date bar it sets must give that day back, not 14/07.
        View chart = graph.findViewById(R.id.imgChart);
        // c is the centre of the square chart; y is 142.2 of 360 scaled units above it, straight
        // up, so the touch falls inside unit 142.
        float c = chart.getWidth() / 2f, y = c - 142.2f * c / 360;
        long t = SystemClock.uptimeMillis();
        // A press followed by a move at the same point, with the move 50 ms later, has the handler
        // read the day under the finger.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c, y, 0));
        assertEquals("11/07/2004", text(graph, R.id.tvTransitDate));

        shadowOf(graph).clickMenuItem(R.id.action_chart);
        shadowOf(main).receiveResult(intent, shadowOf(graph).getResultCode(), shadowOf(graph).getResultIntent());
        // The returned date is the day read from the touch, 11 July, again set to 23:59:00.
        assertArrayEquals(new int[]{2004, 7, 11, 23, 59, 0}, main.transitDate);
    }

    /**
     * Native graphics makes the bitmaps hold really drawn pixels, which the pixel scans below
     * read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondHalfYearCrossLineMeetsTheSunTrailOnTheDayShown() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2001", "08:30");
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, MainActivityTest.press(main, "Graph")).setup().get();
        graph.findViewById(R.id.radioY_1).performClick();
        graph.findViewById(R.id.btOK).performClick();
        // The Sun at 11/07/2004 0:00 UT stands at 109.03 deg.
        ((SeekBar) graph.findViewById(R.id.seekBarDial)).setProgress(10903);
        // Ten forward steps bring the date bar to 11 July 2004, the day on which the Sun stands at
        // the dial's 109.03 deg.
        for (int i = 0; i < 10; i++) graph.findViewById(R.id.tvSeekDateMax).performClick();
        assertEquals("11/07/2004", text(graph, R.id.tvTransitDate));

        // The red marker's centre lies on the Sun's (red) trail.
        Bitmap cross = ((BitmapDrawable) ((ImageView) graph.findViewById(R.id.imgCrossline)).getDrawable()).getBitmap();
        // The Sun's trail is drawn on a separate image from the cross line, so the two bitmaps are
        // compared pixel by pixel.
        Bitmap trail = ((BitmapDrawable) ((ImageView) graph.findViewById(R.id.imgTransitChart)).getDrawable()).getBitmap();
        // Sums the coordinates of every pixel in the marker's half-transparent red, argb(150, 255,
        // 0, 0), so that dividing by n gives the marker's centre.
        int sx = 0, sy = 0, n = 0;
        for (int x = 0; x < cross.getWidth(); x++)
            for (int y = 0; y < cross.getHeight(); y++)
                if (cross.getPixel(x, y) == Color.argb(150, 255, 0, 0)) { sx += x; sy += y; n++; }
        boolean onTrail = false;
        // Checks the 3 by 3 pixels around that centre for the trail's opaque red, which allows one
        // pixel of rounding either way.
        for (int x = sx / n - 1; x <= sx / n + 1; x++)
            for (int y = sy / n - 1; y <= sy / n + 1; y++)
                onTrail |= trail.getPixel(x, y) == Color.RED;
        assertTrue(onTrail);
    }
}
