/*
 * Tests the SolarArc solar return screen, opened from MainActivity with LunarCalendarTest's
 * helpers. Picking an age row sets returnDateTime, which MainActivity takes as its transit, and at
 * that moment the Sun must stand within 3 units of arc, as arc measures them, of the radix Sun in
 * spRadix[3]. A second test recomputes the Sun at the returned time with Swiss Ephemeris for birth
 * times chosen to hit edge cases of the search.
 */
package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.LunarCalendarTest.arc;
import static com.teltanix.uranianastrolite.LunarCalendarTest.click;
import static com.teltanix.uranianastrolite.LunarCalendarTest.giveBack;
import static com.teltanix.uranianastrolite.LunarCalendarTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolarArcTest {

    @Test
    public void pickedSolarReturnBecomesTheTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        SolarArc screen = open(main, "Solar return", SolarArc.class);
        screen.findViewById(R.id.radioButton1).performClick(); // ages 1-50
        ListView list = screen.findViewById(R.id.lvData);
        // The first range lists fifty rows, one for each age from 1 to 50.
        assertEquals(50, list.getAdapter().getCount());
        click(list, 0); // age 1
        screen.findViewById(R.id.ibtOK).performClick();
        String datetime = shadowOf(screen).getResultIntent().getStringExtra("returnDateTime");
        // giveBack hands the result to MainActivity, which shows "Transit" followed by the
        // returned date and time.
        assertEquals("Transit " + datetime, giveBack(main, screen));
        // A return one year after a 15 March birth may fall on the 14th or the 15th, so both dates
        // are accepted.
        assertTrue(datetime, datetime.startsWith("14/03/2000") || datetime.startsWith("15/03/2000"));
        // The transit Sun is back at the radix Sun.
        assertTrue(Math.abs(arc(main.spTransit[3], main.spRadix[3])) < 3);
    }

    @Test
    public void returnTimesAtTheEdgesOfTheSearch() {
        // {radix, age}: a return at 00:22 local (read 24:22 of the day before), one at second 0 of
        // a minute (read 18:31:60), and a natal Sun in the last degree of Pisces (read days late).
        String[][] cases = {{"13/03/1999 18:40", "1"}, {"15/03/1999 06:30", "31"}, {"20/03/1999 13:00", "2"}};
        for (String[] c : cases) {
            MainActivity main = MainActivityTest.typeRadix(c[0].split(" ")[0], c[0].split(" ")[1]);
            SolarArc screen = open(main, "Solar return", SolarArc.class);
            screen.findViewById(R.id.radioButton1).performClick();
            // Rows start at age 1, so age n is row n - 1.
            click(screen.findViewById(R.id.lvData), Integer.parseInt(c[1]) - 1);
            String[] dt = screen.returnDateTime.split(" ");
            double[] xx = new double[6];
            // Body 0 is the Sun in Swiss Ephemeris; xx[0] comes back as longitude in degrees.
            main.sw.swe_calc_ut(MainActivity.julian(MainActivity.parseDate(dt[0], dt[1]), 0), 0, 0, xx, new StringBuffer());
            // Multiplying by 3600 turns degrees into arcseconds, the unit of spRadix[3], before
            // arc compares them.
            assertTrue(c[0] + ": " + screen.returnDateTime, Math.abs(arc((int) (xx[0] * 3600), main.spRadix[3])) < 3);
        }
    }
}
