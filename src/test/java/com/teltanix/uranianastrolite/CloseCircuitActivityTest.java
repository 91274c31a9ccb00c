/*
 * Robolectric tests of the three-tab Close circuit screen. The first checks each tab's title and
 * rows. It recomputes the first A+B-C row's transit and radix sums on the 22.5 degree dial from
 * main's positions and compares them with the gap shown. It then long-presses that row to check
 * the point names main reports. The second sets a transit time that puts one A+A-B formula exactly
 * at the orb.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabPages.RealTabHost.class, TabPages.RealTabSpec.class})
public class CloseCircuitActivityTest {

    static final String[][] F = Global.arrStarFont2();

    // Maps a glyph back to its point number by scanning F's first 22 rows; an unknown glyph fails
    // the test.
    static int point(char glyph) {
        for (int i = 0; i < 22; i++) if (F[i][0].equals(String.valueOf(glyph))) return i;
        throw new AssertionError("glyph " + glyph);
    }

    @Test
    public void closeCircuitTabsCompareTransitFormulasWithTheRadixAndReturnThePoints() throws Exception {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Activity screen = TabPages.open(main, "Close circuit");
        String[] titles = {"A/B", "A+A-B", "A+B-C"};
        assertEquals(3, TabPages.tabCount(screen));
        View page = null;
        for (int k = 0; k < 3; k++) {
            page = TabPages.page(screen, k);
            assertEquals("Close Circuit : " + titles[k], screen.getTitle().toString());
            assertTrue(titles[k], TabPages.rows(page) > 0);
        }
        // A+B-C, transit against radix ("t=R"), uniform orb 3900": the row shows how far the two
        // sums lie from a multiple of 22.5 degrees.
        page.findViewById(R.id.tv360).performClick();
        String row = TabPages.rowText(page, 0);
        // The row text begins with the three glyphs at 0, 2 and 4, with the operators between
        // them.
        int a = point(row.charAt(0)), b = point(row.charAt(2)), c = point(row.charAt(4));
        // Each sum is reduced to the 22.5 degree dial: 100 degrees (360000) gives 360000 % 81000 =
        // 36000, that is 10 degrees.
        int t = (1296000 + main.spTransit[a] + main.spTransit[b] - main.spTransit[c]) % 1296000 % 81000;
        int r = (1296000 + main.spRadix[a] + main.spRadix[b] - main.spRadix[c]) % 1296000 % 81000;
        int gap = Math.abs(r - t);
        // The dial wraps, so r 80000 and t 1000 give 79000, and then |79000 - 81000| = 2000.
        if (gap >= 3900) gap = Math.abs(gap - 81000);
        assertTrue(row, gap < 3900 && row.contains("#" + Global.sp2Zodiac(gap, 6) + " "));

        String shown = TabPages.longPressAndReturn(main, screen, page, 0);
        // Points are named through ROW_NAMES by number, and a newline follows the third.
        assertTrue(shown, shown.startsWith("Returned: " + MainActivity.ROW_NAMES[a] + " " + MainActivity.ROW_NAMES[b] + " " + MainActivity.ROW_NAMES[c] + "\n"));
    }

    @Test
    public void aGapOfExactlyTheOrbShowsThatOrb() throws Exception {
        // Transit ZE+ZE-MO lies exactly 1 deg 05' (the orb, 3900") from the radix's on the 22.5 degree dial.
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        ((EditText) main.findViewById(R.id.etTransitTime)).setText("12:23:52");
        // Calculate recomputes the transit for the new time before the screen opens.
        main.findViewById(R.id.btnCalculate).performClick();
        View page = TabPages.page(TabPages.open(main, "Close circuit"), 1);
        page.findViewById(R.id.tv360).performClick();
        // The row is found by its leading text, ZE+ZE-MO followed by '#', on the A+A-B page.
        String row = TabPages.rowText(page, TabPages.row(page, F[16][0] + "+" + F[16][0] + "-" + F[4][0] + "#"));
        assertTrue(row, row.contains("#" + Global.sp2Zodiac(3900, 6) + " "));
    }
}
