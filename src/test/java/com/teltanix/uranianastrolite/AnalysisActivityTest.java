/*
 * Robolectric tests of the six-tab Analysis screen, opened from a typed radix through the TabPages
 * helpers. The first walks every tab and checks the titles and the aspect grid's names and image.
 * It checks that the difference pages show the Sun-Moon difference, its half and its double, and
 * that ALL=v stays near the arc. It then long-presses a row and reads what MainActivity shows on
 * return. The second revisits the grid and reads its private state by reflection.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabPages.RealTabHost.class, TabPages.RealTabSpec.class})
public class AnalysisActivityTest {

    // Point glyphs by point number; column 0 is the text the rows are matched against, with 3 and
    // 4 the Sun and Moon.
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
            // The title follows the current tab, so it is checked right after each page switch.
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
        // The half rounds down in integer seconds; the double wraps through the modulo, so 200
        // degrees doubles to 40.
        assertTrue(TabPages.rowText(pages[3], TabPages.row(pages[3], F[3][0] + "x/" + F[4][0] + "x=")).contains(Global.sp2Zodiac(diff / 2, 5)));
        assertTrue(TabPages.rowText(pages[4], TabPages.row(pages[4], F[3][0] + "x=" + F[4][0] + "x/")).contains(Global.sp2Zodiac(diff * 2 % 1296000, 5)));
        // ALL=v keeps the rows within 1 degree of the arc on the 22.5 degree dial.
        String[] last = TabPages.rowText(pages[5], 0).split("#");
        // The last '#' field of the first ALL=v row is degrees:minutes; split(":") yields those
        // two numbers.
        String[] dm = last[last.length - 1].trim().split(":");
        // Converted to seconds, "12:30" gives 12*3600 + 30*60 = 45000.
        int value = Integer.parseInt(dm[0]) * 3600 + Integer.parseInt(dm[1]) * 60;
        // The tolerance is one degree plus one minute, the extra minute covering the seconds the
        // row leaves out.
        assertTrue(Math.abs(value - arc % 81000) <= 3600 + 60);

        // Long-presses the Sun-Moon row of page 2, hands the result back to main and returns the
        // text that main then shows.
        String shown = TabPages.longPressAndReturn(main, screen, TabPages.page(screen, 2), suMo);
        // The returned value is the difference reduced to the 22.5 degree dial, modulo 81000
        // seconds.
        assertTrue(shown, shown.startsWith("Returned: SU MO  solarVal " + MainActivity.dms(diff % 81000)));
    }

    @Test
    public void aspectGridKeepsItsHouseCountsOnRevisitAndFindsThe330DegreeSoftAspect() throws Exception {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Activity screen = TabPages.open(main, "Analysis");
        TabPages.page(screen, 3);
        // Going back to tab 0 after tab 3 rebuilds the grid's view, so counting again on top of
        // the old counts would push a slot above 20.
        TabPages.page(screen, 0); // the pager makes the grid's view again
        Fragment grid = ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
        // countHouse is private, so reflection reads it; rows 1..12 are houses and columns 0..2
        // the slots summed below.
        Field field = grid.getClass().getDeclaredField("countHouse");
        field.setAccessible(true);
        int[][] countHouse = (int[][]) field.get(grid);
        for (int slot = 0; slot <= 2; slot++) {
            int placed = 0;
            for (int house = 1; house <= 12; house++) placed += countHouse[house][slot];
            assertEquals("every point but MC and AS is in one house", 20, placed);
        }
        // 335 deg to 5 deg is 330 deg: a soft aspect within the caller's orb (orbAspect[17]).
        Method soft = grid.getClass().getDeclaredMethod("getAspectSumpus", int.class, int.class, int.class);
        soft.setAccessible(true);
        // 335 deg 30' is 1207800 seconds and 5 deg is 18000, so the points are 330 deg 30' apart,
        // half a degree off the exact aspect and expected to give index 17.
        assertEquals(17, soft.invoke(grid, 335 * 3600 + 1800, 5 * 3600, 0));
    }
}
