package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.LunarCalendarTest.click;
import static com.teltanix.uranianastrolite.LunarCalendarTest.giveBack;
import static com.teltanix.uranianastrolite.LunarCalendarTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportantdayTest {

    @Test
    public void pickedSunAspectBecomesTheTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        importantday screen = open(main, "Important days", importantday.class);
        screen.findViewById(R.id.radioButton2).performClick(); // 45 deg steps in 2004
        ListView list = screen.findViewById(R.id.lvData);
        assertTrue(list.getAdapter().getCount() >= 8);
        int row = 0;
        while (!screen.arrI[row].equals("0")) row++; // rows come by day; take the first to the radix Sun
        click(list, row);
        screen.findViewById(R.id.ibtOK).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(0, result.getIntExtra("suncase", -1)); // transit Sun to radix Sun
        String datetime = result.getStringExtra("returnDateTime");
        assertEquals("Transit " + datetime, giveBack(main, screen));
        // The transit Sun is a multiple of 45 deg from the radix Sun.
        int off = (main.spTransit[3] - main.spRadix[3] + 1296000) % 162000;
        assertTrue(off + "", off < 5 || off > 162000 - 5);
    }

    static int sun(MainActivity main, double jd) {
        double[] xx = new double[6];
        main.sw.swe_calc_ut(jd, 0, 0, xx, new StringBuffer());
        return (int) (xx[0] * 3600);
    }

    @Test
    public void targetsNextToA45DegreeStepAreFoundOnTheirDay() {
        // Radix Sun 1 deg past 45 deg (07/05/1999), and solar-arc Suns that reach a step from below
        // in Sep and Dec 2004 (15/03/1999): their rows came 1-4 days early, as 01:01:01.
        for (String date : new String[]{"07/05/1999 12:00", "15/03/1999 06:30"}) {
            MainActivity main = MainActivityTest.typeRadix(date.split(" ")[0], date.split(" ")[1]);
            importantday screen = open(main, "Important days", importantday.class);
            screen.findViewById(R.id.radioButton2).performClick();
            ListView list = screen.findViewById(R.id.lvData);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String[] dt = list.getAdapter().getItem(i).toString().split("  :  ")[1].split(" ");
                double jd = MainActivity.julian(MainActivity.parseDate(dt[0], dt[1]), 0);
                int sunR = main.spRadix[3], arc = sun(main, main.julianRadix + (jd - main.julianRadix) / 365.242199) - sunR;
                int[] target = {sunR, sunR + arc, sunR - arc, arc, -arc}; // cases 0-4
                int off = ((sun(main, jd) - target[Integer.parseInt(screen.arrI[i])]) % 162000 + 162000) % 162000;
                // The screen takes the arc of the day it met the aspect: it moves about 10" a day.
                assertTrue(date + ": " + dt[0] + " " + dt[1] + " off " + off, off < 20 || off > 162000 - 20);
            }
        }
    }
}
