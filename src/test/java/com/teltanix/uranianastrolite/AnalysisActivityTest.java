package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabPages.RealTabHost.class, TabPages.RealTabSpec.class})
public class AnalysisActivityTest {

    static final String[][] F = Global.arrStarFont2();

    @Test
    public void analysisTabsShowTheRadixAndALongPressReturnsItsPoints() throws Exception {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Activity screen = TabPages.open(main, "Analysis");
        int[] r = main.spRadix;
        int arc = main.directed(1)[0];
        String[] titles = {"Aspect", "Reciprocal", "Ar=Bv", "Ar/Br=Bv", "Ar=Br/Bv", "ALL=v"};
        assertEquals(6, TabPages.tabCount(screen));
        View[] pages = new View[6];
        for (int k = 0; k < 6; k++) {
            pages[k] = TabPages.page(screen, k);
            assertEquals("Analysis : " + titles[k], screen.getTitle().toString());
        }
        // Aspect grid: the names, dates and the drawn grid.
        assertEquals("Test", TabPages.text(pages[0], R.id.tvRadixName));
        assertEquals("01/01/2000 12:00:00", TabPages.text(pages[0], R.id.tvRadixDate));
        assertNotNull(((ImageView) pages[0].findViewById(R.id.imgZoom)).getDrawable());
        assertTrue(TabPages.rows(pages[1]) > 0);
        // SU-MO, (SU-MO)/2 and 2(SU-MO) of the radix, with the solar arc in the headers.
        int diff = (r[3] - r[4] + 1296000) % 1296000;
        assertTrue(TabPages.text(pages[2], R.id.tvHeader).contains(Global.sp2Zodiac(arc, 5)));
        int suMo = TabPages.row(pages[2], F[3][0] + "x=" + F[4][0] + "z");
        assertTrue(TabPages.rowText(pages[2], suMo).contains(Global.sp2Zodiac(diff, 5)));
        assertTrue(TabPages.rowText(pages[3], TabPages.row(pages[3], F[3][0] + "x/" + F[4][0] + "x=")).contains(Global.sp2Zodiac(diff / 2, 5)));
        assertTrue(TabPages.rowText(pages[4], TabPages.row(pages[4], F[3][0] + "x=" + F[4][0] + "x/")).contains(Global.sp2Zodiac(diff * 2 % 1296000, 5)));
        // ALL=v keeps the rows within 1 degree of the arc on the 22.5 degree dial.
        String[] last = TabPages.rowText(pages[5], 0).split("#");
        String[] dm = last[last.length - 1].trim().split(":");
        int value = Integer.parseInt(dm[0]) * 3600 + Integer.parseInt(dm[1]) * 60;
        assertTrue(Math.abs(value - arc % 81000) <= 3600 + 60);

        String shown = TabPages.longPressAndReturn(main, screen, TabPages.page(screen, 2), suMo);
        assertTrue(shown, shown.startsWith("Returned: SU MO  solarVal " + MainActivity.dms(diff % 81000)));
    }
}
