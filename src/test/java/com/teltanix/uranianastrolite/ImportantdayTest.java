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
    public void targetJustPastA45DegreeStepIsFoundOnItsDay() {
        // The radix Sun is 1 deg past 45 deg: the day search stopped on the day before and gave 01:01:01.
        MainActivity main = MainActivityTest.typeRadix("07/05/1999", "12:00");
        importantday screen = open(main, "Important days", importantday.class);
        screen.findViewById(R.id.radioButton2).performClick();
        ListView list = screen.findViewById(R.id.lvData);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (!screen.arrI[i].equals("0")) continue; // the rows to the radix Sun
            String[] dt = list.getAdapter().getItem(i).toString().split("  :  ")[1].split(" ");
            double[] xx = new double[6];
            main.sw.swe_calc_ut(MainActivity.julian(MainActivity.parseDate(dt[0], dt[1]), 0), 0, 0, xx, new StringBuffer());
            int off = (((int) (xx[0] * 3600) - main.spRadix[3]) % 162000 + 162000) % 162000;
            assertTrue(dt[0] + " " + dt[1] + " off " + off, off < 5 || off > 162000 - 5);
        }
    }
}
