package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.LunarCalendarTest.arc;
import static com.teltanix.uranianastrolite.LunarCalendarTest.click;
import static com.teltanix.uranianastrolite.LunarCalendarTest.giveBack;
import static com.teltanix.uranianastrolite.LunarCalendarTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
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
        assertEquals(50, list.getAdapter().getCount());
        click(list, 0); // age 1
        screen.findViewById(R.id.ibtOK).performClick();
        String datetime = shadowOf(screen).getResultIntent().getStringExtra("returnDateTime");
        assertEquals("Transit " + datetime, giveBack(main, screen));
        assertTrue(datetime, datetime.startsWith("14/03/2000") || datetime.startsWith("15/03/2000"));
        // The transit Sun is back at the radix Sun.
        assertTrue(Math.abs(arc(main.spTransit[3], main.spRadix[3])) < 3);
    }

    @Test
    public void returnInTheFirstHourOfTheDayKeepsAValidTime() {
        // The age-1 return of this radix falls at 00:22 local: the day probes must look at 00:00.
        MainActivity main = MainActivityTest.typeRadix("13/03/1999", "18:40");
        SolarArc screen = open(main, "Solar return", SolarArc.class);
        screen.findViewById(R.id.radioButton1).performClick();
        click(screen.findViewById(R.id.lvData), 0);
        screen.findViewById(R.id.ibtOK).performClick();
        String datetime = shadowOf(screen).getResultIntent().getStringExtra("returnDateTime");
        assertTrue(datetime, datetime.startsWith("13/03/2000 00:22:"));
        assertEquals("Transit " + datetime, giveBack(main, screen));
        assertTrue(Math.abs(arc(main.spTransit[3], main.spRadix[3])) < 3);
    }

    @Test
    public void returnAtTheTurnOfAMinuteReadsTheNextMinute() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        SolarArc screen = open(main, "Solar return", SolarArc.class);
        screen.findViewById(R.id.radioButton1).performClick();
        click(screen.findViewById(R.id.lvData), 30);
        assertEquals("Age 31 years   14/03/2030 18:32:00", ((TextView) screen.findViewById(R.id.tvYear)).getText().toString());
    }

    @Test
    public void natalSunInTheLastDegreeOfPisces() {
        // The day probe at 00:00 can already be in Aries: the age-2 return read 24/03/2001 01:01:00.
        MainActivity main = MainActivityTest.typeRadix("20/03/1999", "13:00");
        SolarArc screen = open(main, "Solar return", SolarArc.class);
        screen.findViewById(R.id.radioButton1).performClick();
        click(screen.findViewById(R.id.lvData), 1);
        screen.findViewById(R.id.ibtOK).performClick();
        giveBack(main, screen);
        assertEquals(2001, main.transitDate[0]);
        assertTrue(Math.abs(arc(main.spTransit[3], main.spRadix[3])) < 3);
    }
}
