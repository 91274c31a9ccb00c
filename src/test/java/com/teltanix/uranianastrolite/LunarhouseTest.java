package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.LunarCalendarTest.arc;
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
public class LunarhouseTest {

    @Test
    public void pickedLunarHouseBecomesTheTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarhouse screen = open(main, "Lunar house", lunarhouse.class);
        screen.findViewById(R.id.ibtCal).performClick(); // the lunation of June 2004
        ListView list = screen.findViewById(R.id.lvData);
        assertEquals(29, list.getAdapter().getCount());
        String newMoon = screen.resultEntries[0].split("!")[0];
        click(list, 1);
        screen.findViewById(R.id.ibtOK).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra("suncase", -1));
        String datetime = result.getStringExtra("returnDateTime");
        assertEquals("Transit " + datetime, giveBack(main, screen));
        // House 2 begins 8.5 deg past the Moon's place at the New Moon.
        double[] xx = new double[6];
        main.sw.swe_calc_ut(MainActivity.julian(MainActivity.parseDate(newMoon.split(" ")[0], newMoon.split(" ")[1]), 0), 1, 0, xx, new StringBuffer());
        assertTrue(Math.abs(arc(main.spTransit[4], (int) (xx[0] * 3600) + 30600)) < 30);
    }
}
