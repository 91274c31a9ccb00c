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
public class LunarphaseTest {

    @Test
    public void pickedFullMoonBecomesTheTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        lunarphase screen = open(main, "Lunar phase", lunarphase.class);
        screen.findViewById(R.id.radioButton2).performClick(); // Full Moons of 2004
        ListView list = screen.findViewById(R.id.lvData);
        assertTrue(list.getAdapter().getCount() >= 12);
        click(list, 0);
        screen.findViewById(R.id.ibtOK).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(1, result.getIntExtra("suncase", -1));
        String datetime = result.getStringExtra("returnDateTime");
        assertEquals("Transit " + datetime, giveBack(main, screen));
        assertTrue(datetime, datetime.startsWith("07/01/2004 15:"));
        // The transit Moon stands opposite the Sun, to the second of time.
        assertTrue(Math.abs(arc(main.spTransit[4], main.spTransit[3] + 648000)) < 30);
    }
}
