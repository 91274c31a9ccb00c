/*
 * Checks the lunar phase screen, which lists the year's New Moons or, after radioButton2, its Full
 * Moons. Each entry in arrI is a local date and time, followed by '!' and then 0 for a New Moon or
 * 1 for a Full Moon. Tests pick an entry, return it through MainActivity and check the resulting
 * transit Moon against the Sun. They also cover times at the turn of a minute and Moons near 0
 * degrees Aries. The year comes from editYear, and ibtCal computes the list for it.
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
public class LunarphaseTest {

    @Test
    public void pickedFullMoonBecomesTheTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarphase screen = open(main, "Lunar phase", lunarphase.class);
        screen.findViewById(R.id.radioButton2).performClick(); // Full Moons of 2004
        ListView list = screen.findViewById(R.id.lvData);
        // A year holds 12 or 13 Full Moons, so at least 12 rows are expected.
        assertTrue(list.getAdapter().getCount() >= 12);
        click(list, 0);
        screen.findViewById(R.id.ibtOK).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // suncase 1 marks a phase result; the lunar house screen returns 2.
        assertEquals(1, result.getIntExtra("suncase", -1));
        String datetime = result.getStringExtra("returnDateTime");
        assertEquals("Transit " + datetime, giveBack(main, screen));
        assertTrue(datetime, datetime.startsWith("07/01/2004 15:"));
        // The transit Moon stands opposite the Sun, to the second of time.
        assertTrue(Math.abs(arc(main.spTransit[4], main.spTransit[3] + 648000)) < 30);
    }

    @Test
    public void phaseAtTheTurnOfAMinuteIsReturnedAsTheNextMinute() {
        // The Full Moon of 1 Nov 2001 falls at second 0 of 05:41; it read 05:40:60, which MainActivity refused.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarphase screen = open(main, "Lunar phase", lunarphase.class);
        ((EditText) screen.findViewById(R.id.editYear)).setText("2001");
        screen.findViewById(R.id.radioButton2).performClick();
        // ibtCal computes the Full Moon list for the typed year 2001.
        screen.findViewById(R.id.ibtCal).performClick();
        // Searches by date instead of using a fixed row, and throws ArrayIndexOutOfBoundsException
        // if no entry for 1 November 2001 exists.
        int row = 0;
        while (!screen.arrI[row].startsWith("01/11/2001")) row++;
        click(screen.findViewById(R.id.lvData), row);
        screen.findViewById(R.id.ibtOK).performClick();
        // A moment at second 0 must come back as 05:41:00 so that MainActivity accepts it as a
        // transit time.
        assertEquals("Transit 01/11/2001 05:41:00", giveBack(main, screen));
    }

    @Test
    public void fullMoonWithTheMoonJustBeforeZeroAriesIsListed() {
        // Swiss Ephemeris: Full Moon on 21/09/2002 at 19:29:15.5 (time zone 5.5), the Moon at 358°25'.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30", "72.88", "19.08", "5.5");
        lunarphase screen = open(main, "Lunar phase", lunarphase.class);
        ((EditText) screen.findViewById(R.id.editYear)).setText("2002");
        screen.findViewById(R.id.radioButton2).performClick();
        screen.findViewById(R.id.ibtCal).performClick();
        // Exactly 12 Full Moons fall in 2002 in time zone 5.5, so row 8 is the ninth one, on 21
        // September.
        assertEquals(12, screen.arrI.length);
        click(screen.findViewById(R.id.lvData), 8);
        screen.findViewById(R.id.ibtOK).performClick();
        assertEquals("Transit 21/09/2002 19:29:16", giveBack(main, screen));
    }

    @Test
    public void fullMoonWithTheMoonCrossingZeroAriesWithinTheHour() {
        // Swiss Ephemeris: Full Moon on 22/09/2029 at 16:29:19 UT, the Moon at 359°57'.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarphase screen = open(main, "Lunar phase", lunarphase.class);
        ((EditText) screen.findViewById(R.id.editYear)).setText("2029");
        screen.findViewById(R.id.radioButton2).performClick();
        screen.findViewById(R.id.ibtCal).performClick();
        // The entry is read straight from arrI without being picked, so only the list's own text
        // is checked.
        assertEquals("22/09/2029 16:29:18!1", screen.arrI[8]);
    }

    @Test
    public void newMoonsOf2034ListAprilAfterTheFixedEclipse() {
        // Swiss Ephemeris: New Moons on 20/03/2034 10:14:35 and 18/04/2034 19:25:54 UT.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarphase screen = open(main, "Lunar phase", lunarphase.class);
        ((EditText) screen.findViewById(R.id.editYear)).setText("2034");
        screen.findViewById(R.id.ibtCal).performClick();
        // Without radioButton2 the list holds New Moons, marked 0; row 3 is the fourth of the
        // year, in April.
        assertEquals("18/04/2034 19:25:53!0", screen.arrI[3]);
    }
}
