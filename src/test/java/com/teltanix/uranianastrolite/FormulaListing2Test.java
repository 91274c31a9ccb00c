/*
 * Checks the two tabs of "Formula listing 2" through TabPages helpers, with the real TabHost
 * shadows configured. Each tab sets the screen title and lists SU and MO as (A-B)/2 and (A-B)*2,
 * first for the radix and then for the transit after radioTr. A long press on a row returns the
 * pair to MainActivity.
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
public class FormulaListing2Test {

    @Test
    public void halfAndDoubleDifferencesOfTheChartsAndALongPressReturnsThePair() throws Exception {
        MainActivity main = MainActivityTest.typeRadix("01/01/2005", "12:00");
        Activity screen = TabPages.open(main, "Formula listing 2");
        assertEquals(2, TabPages.tabCount(screen));
        // Adding 1296000 before the modulo keeps the difference within 0 to 1295999 when SU is
        // behind MO; for example, 100 - 200 gives 1295900.
        int diff = (main.spRadix[3] - main.spRadix[4] + 1296000) % 1296000;
        View half = TabPages.page(screen, 0);
        assertEquals("Formula Listing 2 : (A-B)/2", screen.getTitle().toString());
        FormulaListingTest.hasRow(half, "(SU-MO)/2", diff / 2);
        View twice = TabPages.page(screen, 1);
        assertEquals("Formula Listing 2 : (A-B)*2", screen.getTitle().toString());
        // Doubling can pass a full circle, so the product is reduced modulo 1296000 again.
        FormulaListingTest.hasRow(twice, "(SU-MO)*2", diff * 2 % 1296000);

        half = TabPages.page(screen, 0);
        half.findViewById(R.id.radioTr).performClick();
        int transit = (main.spTransit[3] - main.spTransit[4] + 1296000) % 1296000;
        FormulaListingTest.hasRow(half, "(SU-MO)/2", transit / 2);
        String shown = TabPages.longPressAndReturn(main, screen, half, TabPages.row(half, "(SU-MO)/2"));
        // The returned text names the pair and marks it as transit because radioTr was chosen.
        assertTrue(shown, shown.startsWith("Returned: SU MO (transit)\n"));
    }
}
