/*
 * Checks the six tabs of "Formula listing 1" for a 01/01/2005 12:00 radix, using TabPages helpers
 * with the real TabHost shadows. Each expected value is worked out from main.spRadix and formatted
 * by deg. hasRow then asserts that the labelled row contains it. Further tests check declinations
 * in sp2Zodiac style 11.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabPages.RealTabHost.class, TabPages.RealTabSpec.class})
public class FormulaListingTest {

    static String deg(int arcsec) {
        // Uses style 5 with the surrounding spaces trimmed, so the value can be found inside a
        // row's text.
        return Global.sp2Zodiac(arcsec, 5).trim();
    }

    static void hasRow(View page, String label, int value) {
        // Fails with the row text as the message when the row lacks the formatted value.
        String row = TabPages.rowText(page, TabPages.row(page, label));
        assertTrue(row, row.contains(deg(value)));
    }

    @Test
    public void formulaTabsListTheRadixFormulasAndALongPressReturnsThePoints() throws Exception {
        MainActivity main = MainActivityTest.typeRadix("01/01/2005", "12:00");
        Activity screen = TabPages.open(main, "Formula listing 1");
        int[] r = main.spRadix;
        String[] titles = {"A(r,v,t)", "A(All)", "A/B(All)", "A/B,C(v)", "A+B-C=D", "A/B//C=D"};
        assertEquals(6, TabPages.tabCount(screen));
        View[] pages = new View[6];
        for (int k = 0; k < 6; k++) {
            pages[k] = TabPages.page(screen, k);
            assertEquals("Formula Listing 1 : " + titles[k], screen.getTitle().toString());
        }
        // The Sun line of the first tab is the text after "\nSU " up to the next newline; it must
        // show the longitude and end with the declination in style 11.
        String sun = TabPages.text(pages[0], R.id.tvOutput).split("\nSU ")[1].split("\n")[0];
        assertTrue(sun, sun.contains(deg(r[3])) && sun.endsWith(Global.sp2Zodiac(main.decRadix[3], 11)));
        hasRow(pages[1], "r  SU", r[3]);
        int suMo = Global.calMidpointStar(r[3], r[4]);
        hasRow(pages[2], "r  SU/MO", suMo);
        hasRow(pages[3], "SU/MO", suMo);
        // A + B - C in arcseconds, with 1296000 added so the sum stays non-negative before the
        // modulo.
        hasRow(pages[4], "SU+MO-JU", (1296000 + r[3] + r[4] - r[9]) % 1296000);
        // SU/MO//JU is the midpoint of the SU/MO midpoint with JU.
        hasRow(pages[5], "SU/MO//JU", Global.calMidpointStar(suMo, r[9]));

        String shown = TabPages.longPressAndReturn(main, screen, pages[5], TabPages.row(pages[5], "SU/MO//JU"));
        assertTrue(shown, shown.startsWith("Returned: SU MO JU (radix)\n"));
    }

    @Test
    public void mcAndAsListTheirDeclinations() throws Exception {
        MainActivity main = MainActivityTest.typeRadix("01/01/2005", "12:00");
        String shown = TabPages.text(TabPages.page(TabPages.open(main, "Formula listing 1"), 0), R.id.tvOutput);
        // Swiss Ephemeris (swe_cotrans, true obliquity 23.4407 deg): MC 280.330 deg at dec -23.0387,
        // AS 25.985 deg at dec 10.0375.
        assertTrue(shown, shown.split("\nMC ")[1].split("\n")[0].endsWith("-23:02"));
        assertTrue(shown, shown.split("\nAS ")[1].split("\n")[0].endsWith(" 10:02"));
    }

    @Test
    public void declinationsJustSouthOfTheEquatorKeepTheirSign() {
        // Tab "A(r,v,t)" prints declinations with style 11.
        assertEquals(" -0:30", Global.sp2Zodiac(-1800, 11));
        assertEquals("-23:01", Global.sp2Zodiac(-(23 * 3600 + 60), 11));
        assertEquals("  0:30", Global.sp2Zodiac(1800, 11));
    }
}
