/*
 * Robolectric tests of the graphic ephemeris screen, together with the static helpers that
 * GraphicDeclinationTest also uses. touch taps a point, and rowY gives the y of a day or step row.
 * at asks MainActivity's Swiss Ephemeris object for a position, shown reads a TextView and
 * giveBack hands a finished screen's result to MainActivity. The tests choose the month and strip
 * spinners, or year, sidereal and TNP settings. They then touch where a body's track crosses a row
 * and check the date, the glyph or the radix list. Tests that return a date finish by checking the
 * transit date and the chart text in MainActivity.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import swisseph.SweConst;

@RunWith(RobolectricTestRunner.class)
public class GraphicEphemerisTest {

    /** A finger put down and lifted at (x, y) on the chart image. */
    static void touch(View chart, float x, float y) {
        // The press at time 0 and the release 50 ms later, at the same point, make a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The y (px) that the touch handlers read as row `row` of a chart metricsXWid wide. */
    static float rowY(View chart, int metricsXWid, int row) {
        // An eighth of the width expressed in 360ths, which is 45 in exact arithmetic but
        // truncated by the int cast, plus one: the units above row 0.
        int top = (int) (metricsXWid * 0.125 / (metricsXWid / 360.0)) + 1;
        // The view's width / 8 in pixels, plus (row + top + 0.5) units of metricsXWid / 360 px
        // each. If both widths are 720, row 5 gives 90 + 51.5 * 2 = 193 px, with 0.5 aiming at the
        // row's middle.
        return chart.getWidth() / 8 + (row + top + 0.5f) * metricsXWid / 360f;
    }

    /** Hands the screen's result back to MainActivity. */
    static void giveBack(MainActivity main, Intent started, Activity screen) {
        // Before the result is passed on, the screen must have finished and returned RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivers the result against the intent that started the screen, as onActivityResult
        // would.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** xx[index] of a body at Julian day jd (UT), e.g. 0 the longitude, 1 with SEFLG_EQUATORIAL the declination. */
    static double at(MainActivity main, double jd, int body, int flags, int index) {
        // swe_calc_ut writes up to six values; the callers take one of them by index.
        double[] xx = new double[6];
        // No error text buffer is passed.
        main.sw.swe_calc_ut(jd, body, flags, xx, null);
        return xx[index];
    }

    @Test
    public void monthOn90DegreeStripPicksThreeHourStepAndBecomesTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2003", "10:00");
        Intent started = MainActivityTest.press(main, main.getString(R.string.graphic_ephemeris));
        GraphicEphemeris screen = Robolectric.buildActivity(GraphicEphemeris.class, started).setup().get();
        // With this radix the year field opens on 2004.
        assertEquals("2004", shown(screen, R.id.editYear));

        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(3);      // March
        // Idling runs the spinner's selection listener before the next spinner is set.
        ShadowLooper.idleMainLooper();
        ((Spinner) screen.findViewById(R.id.aspinner)).setSelection(1);     // 90 deg strip
        ShadowLooper.idleMainLooper();
        // The title now names the 90 deg strip, the month and the tropical zodiac.
        assertTrue(shown(screen, R.id.tvTransit), shown(screen, R.id.tvTransit).startsWith("90° 03/04 Tropical"));

        // Step 3 of the month (1 March 09:00), the cursor on the Sun's track folded to 90 deg.
        double sunFolded = at(main, MainActivity.julian(new int[]{2004, 3, 1, 9, 0, 0}, 0), 0, 0, 0) % 90 * 4;
        View chart = screen.findViewById(R.id.imgChart);
        int width = screen.metricsXWid;
        // The longitude mod 90, times 4, spreads the 90 deg strip over 360 units; for example,
        // 340.7 deg gives 70.7 * 4 = 282.8 units.
        touch(chart, (float) (sunFolded + 0.5) * width / 360f, rowY(chart, width, 5));
        // The trailing two spaces are part of the shown text, so the match is exact.
        assertEquals("01/03/2004 09:00  ", shown(screen, R.id.tvTransitDate));
        assertTrue(shown(screen, R.id.tvTransitPlace), shown(screen, R.id.tvTransitPlace).startsWith("d "));

        // action_chart finishes the screen with the touched step as its result.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_chart));
        giveBack(main, started, screen);
        assertEquals("01/03/2004", ((TextView) main.findViewById(R.id.etTransitDate)).getText().toString());
        // The step's 09:00 comes back to MainActivity as the transit time.
        assertTrue(shown(main, R.id.tvChart), shown(main, R.id.tvChart).contains("Transit 01/03/2004 09:00:00"));
    }

    @Test
    public void okRefusesYearsOutsideLiteAndAppliesSiderealAndTnps() {
        MainActivity main = MainActivityTest.typeRadix("15/03/2003", "10:00");
        Intent started = MainActivityTest.press(main, main.getString(R.string.graphic_ephemeris));
        GraphicEphemeris screen = Robolectric.buildActivity(GraphicEphemeris.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.editYear)).setText("1990");
        // 1990 lies outside the lite range, so OK refuses it and the field goes back to 2004.
        screen.findViewById(R.id.btOK).performClick();
        assertEquals("2004", shown(screen, R.id.editYear));

        screen.findViewById(R.id.radioSideral).performClick();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_tnps));
        // OK redraws with both the sidereal zodiac and the added TNPs.
        screen.findViewById(R.id.btOK).performClick();
        // checkRadix adds the radix list that tvOutput shows below.
        screen.findViewById(R.id.checkRadix).performClick();
        View chart = screen.findViewById(R.id.imgChart);
        int width = screen.metricsXWid;

        // On the sidereal radix Sun the radix list shows it conjunct ("M", radix Sun glyph "d").
        double radixSun = at(main, main.julianRadix, 0, SweConst.SEFLG_SIDEREAL, 0);
        // On the full 360 deg strip one unit is one degree, so the sidereal longitude plus 0.5
        // aims at the middle of its unit.
        touch(chart, (float) (radixSun + 0.5) * width / 360f, rowY(chart, width, 100));
        String output = shown(screen, R.id.tvOutput);
        // Only the part from "=x" onwards is searched, where the radix list is expected to hold
        // "Md(".
        assertTrue(output, output.substring(output.indexOf("=x")).contains("Md("));

        // Row 100 is 10 April 00:00; Cupido ("o") is drawn there.
        double cupido = at(main, MainActivity.julian(new int[]{2004, 4, 10, 0, 0, 0}, 0), 40, SweConst.SEFLG_SIDEREAL, 0);
        // Cupido is body 40; its sidereal longitude at 10 April 00:00 locates it on row 100.
        touch(chart, (float) (cupido + 0.5) * width / 360f, rowY(chart, width, 100));
        assertTrue(shown(screen, R.id.tvTransitPlace), shown(screen, R.id.tvTransitPlace).contains("o "));
    }
}
