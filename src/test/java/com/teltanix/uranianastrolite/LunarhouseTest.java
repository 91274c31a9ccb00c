/*
 * Checks the lunar house screen, which lists the moments after a New Moon when the Moon reaches
 * each house. Each entry holds a date and a time, then the house number after '!'. The tests
 * compute a lunation with ibtCal and check entries whose seconds carry into the next minute or
 * whose Moon lies near 0 degrees Aries. They also compare the Moon's longitude at a returned
 * moment, computed through Swiss Ephemeris by moon, with offsets from the New Moon place, using
 * the shared arc helper.
 */
package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.LunarCalendarTest.arc;
import static com.teltanix.uranianastrolite.LunarCalendarTest.click;
import static com.teltanix.uranianastrolite.LunarCalendarTest.giveBack;
import static com.teltanix.uranianastrolite.LunarCalendarTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarhouseTest {

    @Test
    public void pickedLunarHouseBecomesTheTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarhouse screen = open(main, "Lunar house", lunarhouse.class);
        screen.findViewById(R.id.ibtCal).performClick(); // the lunation of June 2004
        ListView list = screen.findViewById(R.id.lvData);
        // The June 2004 lunation gives 29 entries, and entry 0, house 1, is the New Moon itself.
        assertEquals(29, list.getAdapter().getCount());
        String newMoon = screen.resultEntries[0].split("!")[0];
        click(list, 1);
        screen.findViewById(R.id.ibtOK).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // suncase 2 marks a lunar house result; the phase screen returns 1.
        assertEquals(2, result.getIntExtra("suncase", -1));
        String datetime = result.getStringExtra("returnDateTime");
        // 30600 arc-seconds is 8.5 degrees; arc folds the difference, so a house lying across 0
        // degrees Aries still compares, within 30 arc-seconds.
        assertEquals("Transit " + datetime, giveBack(main, screen));
        // House 2 begins 8.5 deg past the Moon's place at the New Moon.
        assertTrue(Math.abs(arc(main.spTransit[4], moon(main, newMoon) + 30600)) < 30);
    }

    /** The Moon's longitude (arc-sec) at a "dd/MM/yyyy HH:mm:ss" moment, UT. */
    static int moon(MainActivity main, String datetime) {
        double[] xx = new double[6];
        String[] dt = datetime.split(" ");
        // Time zone 0 makes the parsed moment UT; body 1 is the Moon in Swiss Ephemeris numbering,
        // and xx[0] is its ecliptic longitude in degrees.
        main.sw.swe_calc_ut(MainActivity.julian(MainActivity.parseDate(dt[0], dt[1]), 0), 1, 0, xx, new StringBuffer());
        // The cast truncates toward zero, so 359.99 degrees gives 1295964 arc-seconds and never a
        // full circle.
        return (int) (xx[0] * 3600);
    }

    @Test
    public void housesNearZeroAriesAndAtTheTurnOfAMinute() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarhouse screen = open(main, "Lunar house", lunarhouse.class);
        // House 3 of June 2004 is reached at second 0 of 07:52; it read 07:51:60.
        screen.findViewById(R.id.ibtCal).performClick();
        // Entry 2 is house 3; its time must carry into 07:52 with the seconds at 00.
        assertEquals("19/06/2004 07:52:00!3", screen.resultEntries[2]);
        // House 7 of January 2004 lies at 359 deg 39': it came out in March as 05:60:60.
        ((EditText) screen.findViewById(R.id.editMonth)).setText("1");
        screen.findViewById(R.id.ibtCal).performClick();
        String newMoon = screen.resultEntries[0].split("!")[0], house7 = screen.resultEntries[6].split("!")[0];
        assertTrue(house7, house7.startsWith("26/01/2004"));
        // 6 * 30600 + 15 * 1800 is 210600 arc-seconds, 58.5 degrees past the New Moon place; arc
        // keeps the comparison valid where house 7 lies just below 360 degrees.
        assertTrue(Math.abs(arc(moon(main, house7), moon(main, newMoon) + 6 * 30600 + 15 * 1800)) < 30);
    }

    @Test
    public void newMoonJustBeforeZeroAriesIsTheTypedMonthsLunation() {
        // Swiss Ephemeris: New Moon on 19/03/1996 at 20:44:43.5 (time zone 10), at 359°07'.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30", "151.21", "-33.87", "10");
        lunarhouse screen = open(main, "Lunar house", lunarhouse.class);
        ((EditText) screen.findViewById(R.id.editYear)).setText("1996");
        ((EditText) screen.findViewById(R.id.editMonth)).setText("3");
        screen.findViewById(R.id.ibtCal).performClick();
        // Time zone 10 shifts the New Moon to local time, and 43.5 seconds is shown as 44.
        assertEquals("19/03/1996 20:44:44!1", screen.resultEntries[0]);
    }

    @Test
    public void newMoonWithTheMoonCrossingZeroAriesWithinTheHour() {
        // Swiss Ephemeris: New Moon on 20/03/2034 at 10:14:35 UT, at 359°52'.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarhouse screen = open(main, "Lunar house", lunarhouse.class);
        ((EditText) screen.findViewById(R.id.editYear)).setText("2034");
        ((EditText) screen.findViewById(R.id.editMonth)).setText("3");
        screen.findViewById(R.id.ibtCal).performClick();
        assertEquals("20/03/2034 10:14:35!1", screen.resultEntries[0]);
    }
}
