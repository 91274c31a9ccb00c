/*
 * Robolectric tests of the declination graph screen, built on the helpers from
 * GraphicEphemerisTest. at gives Swiss Ephemeris positions, rowY turns a day row into a y, touch
 * taps and shown reads a text. Each test opens the screen from MainActivity's "graphic
 * declination" button and picks a quarter or the whole year with the radio buttons. It then
 * touches the chart where a body's declination meets a day row and checks the date and glyph
 * shown. The x of a declination is dec * 6 + 180 of 360 width units, so 0 deg sits at the centre
 * and each degree spans 6 units. For example, -22 deg gives 48 units, and the extra 0.5 aims at
 * that unit's middle.
 */
package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.GraphicEphemerisTest.giveBack;
import static com.teltanix.uranianastrolite.GraphicEphemerisTest.rowY;
import static com.teltanix.uranianastrolite.GraphicEphemerisTest.shown;
import static com.teltanix.uranianastrolite.GraphicEphemerisTest.at;
import static com.teltanix.uranianastrolite.GraphicEphemerisTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import swisseph.SweConst;

@RunWith(RobolectricTestRunner.class)
public class GraphicDeclinationTest {

    @Test
    public void firstQuarterPicksDayOnSunsDeclinationAndBecomesTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2003", "10:00");
        Intent started = MainActivityTest.press(main, main.getString(R.string.graphic_declination));
        GraphicDeclination screen = Robolectric.buildActivity(GraphicDeclination.class, started).setup().get();

        screen.findViewById(R.id.radioMonth_1).performClick();      // January to March
        assertEquals("2004 Declination", shown(screen, R.id.tvTransit));

        // Row 40 of the quarter is 11 January; its sample is the midnight that ends it.
        double dec = at(main, MainActivity.julian(new int[]{2004, 1, 12, 0, 0, 0}, 0), 0, SweConst.SEFLG_EQUATORIAL, 1);
        // Touches go to the chart image view, whose own width rowY uses for its left offset.
        View chart = screen.findViewById(R.id.imgChart);
        // metricsXWid is the width in pixels that the screen divides into 360 units.
        int width = screen.metricsXWid;
        // For dec = -21.8, x = (-130.8 + 180 + 0.5) * width / 360, which is 49.7 units across.
        touch(chart, (float) (dec * 6 + 180 + 0.5) * width / 360f, rowY(chart, width, 41));
        // The message argument prints the actual text if the date does not start with 11/01/2004.
        assertTrue(shown(screen, R.id.tvTransitDate), shown(screen, R.id.tvTransitDate).startsWith("11/01/2004 "));
        // "d " is the Sun's glyph, so the touch found the Sun's declination on that row.
        assertTrue(shown(screen, R.id.tvTransitPlace), shown(screen, R.id.tvTransitPlace).startsWith("d "));

        // tvCalChart returns the touched day to MainActivity as the transit.
        screen.findViewById(R.id.tvCalChart).performClick();
        giveBack(main, started, screen);
        assertEquals("11/01/2004", ((TextView) main.findViewById(R.id.etTransitDate)).getText().toString());
        // The day comes back to MainActivity as a transit at 12:00:00.
        assertTrue(shown(main, R.id.tvChart), shown(main, R.id.tvChart).contains("Transit 11/01/2004 12:00:00"));
    }

    @Test
    public void redrawsWithoutOkFollowSteppedYearAndTnpMenu() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2003", "10:00");
        GraphicDeclination screen = Robolectric.buildActivity(GraphicDeclination.class,
                MainActivityTest.press(main, main.getString(R.string.graphic_declination))).setup().get();
        View chart = screen.findViewById(R.id.imgChart);
        int width = screen.metricsXWid;

        // From leap 2004 down to 2003: row 366 snaps to the year's last day.
        screen.findViewById(R.id.tvYearMin).performClick();
        // Choosing the whole year redraws the grid for the stepped-down 2003 without pressing OK.
        screen.findViewById(R.id.radioMonth_0).performClick();
        // 2003 has only 365 days, so row 366 is read as its last day.
        touch(chart, width / 2f, rowY(chart, width, 366));
        assertTrue(shown(screen, R.id.tvTransitDate), shown(screen, R.id.tvTransitDate).startsWith("31/12/2003 "));

        // The menu's TNPs adds Cupido ("o"): row 100 is the midnight ending 10 April.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_tnps));
        // Body 40 is Cupido, and index 1 of the equatorial result is its declination at the
        // midnight that ends 10 April.
        double cupido = at(main, MainActivity.julian(new int[]{2003, 4, 11, 0, 0, 0}, 0), 40, SweConst.SEFLG_EQUATORIAL, 1);
        touch(chart, (float) (cupido * 6 + 180 + 0.5) * width / 360f, rowY(chart, width, 100));
        // "o " is Cupido's glyph, which only shows once the menu has added the TNPs.
        assertTrue(shown(screen, R.id.tvTransitPlace), shown(screen, R.id.tvTransitPlace).contains("o "));
    }

    @Test
    public void touchBeforeARedrawReadsTheDrawnYear() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2003", "10:00");
        GraphicDeclination screen = Robolectric.buildActivity(GraphicDeclination.class,
                MainActivityTest.press(main, main.getString(R.string.graphic_declination))).setup().get();
        View chart = screen.findViewById(R.id.imgChart);
        // Draws the whole leap year 2004 before the year is stepped.
        screen.findViewById(R.id.radioMonth_0).performClick();
        // Stepped down to 2003, the grid still shows leap 2004 until a redraw.
        screen.findViewById(R.id.tvYearMin).performClick();
        // The field already reads 2003, but the grid is not redrawn by the step alone.
        assertEquals("2003", shown(screen, R.id.editYear));
        touch(chart, screen.metricsXWid / 2f, rowY(chart, screen.metricsXWid, 366));
        // The touch is read against the drawn grid, so row 366 is 31/12/2004 of the leap year, not
        // a 2003 date.
        assertTrue(shown(screen, R.id.tvTransitDate), shown(screen, R.id.tvTransitDate).startsWith("31/12/2004 "));
    }
}
