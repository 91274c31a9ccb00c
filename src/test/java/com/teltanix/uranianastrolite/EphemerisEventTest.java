/*
 * Robolectric tests of EphemerisEvent, opened through the open helper with the Intent MainActivity
 * builds for "Ephemeris events". The lvData list shows one bar per run of arrMonthEntries with the
 * same label. Clicking a bar opens lyDaily2 with that run's days, and tvChart opens lyDaily3 with
 * the days of the month. Clicking a shown date finishes the activity, and MainActivity, given the
 * result, sets transitDate to that day at 23:59:00.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EphemerisEventTest {

    static EphemerisEvent open(MainActivity main, Intent intent) {
        // Builds the activity from the launch Intent and clicks btOK once, a step every test here
        // needs before reading the lists.
        EphemerisEvent ee = Robolectric.buildActivity(EphemerisEvent.class, intent).setup().get();
        ee.findViewById(R.id.btOK).performClick();
        return ee;
    }

    @Test
    public void eventDayOfNextMonthBecomesTransit() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent intent = MainActivityTest.press(main, "Ephemeris events");
        EphemerisEvent ee = open(main, intent);
        ((Spinner) ee.findViewById(R.id.spinner)).setSelection(6);
        ShadowLooper.idleMainLooper();
        ListView events = ee.findViewById(R.id.lvData);
        // Sun square Node: 28-30 July 2004, exact (within 1 deg) on 28-30.
        int row = 0;
        while (!events.getAdapter().getItem(row).toString().startsWith("#dOf ")) row++;
        assertEquals("#dOf 28-30##---------------------------TT0-", events.getAdapter().getItem(row).toString());

        events.performItemClick(null, row, 0);
        ListView days = ee.findViewById(R.id.lvData2);
        assertEquals(View.VISIBLE, ee.findViewById(R.id.lyDaily2).getVisibility());
        int day = 0;
        while (!days.getAdapter().getItem(day).toString().endsWith(" 29/07/2004")) day++;
        assertTrue(days.getAdapter().getItem(day).toString().startsWith(" dOf"));
        days.performItemClick(null, day, 0);
        assertEquals("29/07/2004", ((TextView) ee.findViewById(R.id.tvYearResult2)).getText().toString());
        // Clicking the shown date ends the activity with that day as its result.
        ee.findViewById(R.id.tvYearResult2).performClick();
        assertTrue(ee.isFinishing());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(ee).getResultIntent());
        assertArrayEquals(new int[]{2004, 7, 29, 23, 59, 0}, main.transitDate);
        assertTrue(((TextView) main.findViewById(R.id.tvChart)).getText().toString().contains("Transit 29/07/2004 23:59:00"));
    }

    @Test
    public void everyPairOfTheMonthGetsItsBarAndPanelsClose() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        EphemerisEvent ee = open(main, MainActivityTest.press(main, "Ephemeris events"));
        // One bar per run of entries with the same pair and aspect, the month's last run included.
        int runs = 0;
        String label = "";
        // Counts changes in the label before the first '!'. Entries of one pair and aspect
        // therefore count as one run only when adjacent; for example, labels A, A, B, A give 3
        // runs.
        for (String entry : ee.arrMonthEntries) {
            if (!entry.split("!")[0].equals(label)) runs++;
            label = entry.split("!")[0];
        }
        ListView events = ee.findViewById(R.id.lvData);
        assertEquals(runs, events.getAdapter().getCount());
        // The last bar carries the month's last label followed by a space, so a final run is not
        // dropped.
        assertTrue(events.getAdapter().getItem(runs - 1).toString().startsWith("#" + label + " "));

        events.performItemClick(null, 0, 0);
        ee.findViewById(R.id.btClose2).performClick();
        assertEquals(View.INVISIBLE, ee.findViewById(R.id.lyDaily2).getVisibility());
        // tvChart opens the month's day list, and clicking its first row brings up lyDaily3.
        ee.findViewById(R.id.tvChart).performClick();
        ((ListView) ee.findViewById(R.id.lvCalenData)).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, ee.findViewById(R.id.lyDaily3).getVisibility());
        ee.findViewById(R.id.btClose3).performClick();
        assertEquals(View.INVISIBLE, ee.findViewById(R.id.lyDaily3).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void daysOnAPhoneListTheNewMonthAndItsTappedDayBecomesTransit() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent intent = MainActivityTest.press(main, "Ephemeris events");
        EphemerisEvent ee = open(main, intent);
        ((EditText) ee.findViewById(R.id.editYear)).setText("2001");
        Spinner month = ee.findViewById(R.id.spinner);
        // Position 9 gives October; the first day row ending in 14/10/2001 confirms it.
        month.setSelection(9);
        ShadowLooper.idleMainLooper();
        // "Days" lies wholly on the 360 dp wide screen.
        View days = ee.findViewById(R.id.tvChart);
        Rect shown = new Rect();
        assertTrue(days.getGlobalVisibleRect(shown));
        // The visible rectangle matches the full width and height only when no part of the view is
        // clipped.
        assertTrue(days.getWidth() > 0 && shown.width() == days.getWidth() && shown.height() == days.getHeight());
        days.performClick();
        ShadowLooper.idleMainLooper();
        ListView list = ee.findViewById(R.id.lvCalenData);
        assertEquals(View.VISIBLE, ee.findViewById(R.id.lyDaily).getVisibility());
        // getChildAt(0) reads the first laid-out row, which is why the looper is idled after the
        // click.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith(" 14/10/2001"));
        // Changing the month while the day list is open must refill it with November's rows.
        month.setSelection(10);
        ShadowLooper.idleMainLooper();
        // November's first row: Sun 12°38' Scorpio sesquiquadrate the true Node 27°53' Gemini.
        String row = ((TextView) list.getChildAt(0)).getText().toString();
        // The positions are compared exactly as the row prints them, together with the date at the
        // end.
        assertTrue(row, row.startsWith(" dQf## 12H38  27C53") && row.endsWith(" 04/11/2001"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, ee.findViewById(R.id.lyDaily3).getVisibility());
        assertEquals("04/11/2001", ((TextView) ee.findViewById(R.id.tvYearResult3)).getText().toString());
        ee.findViewById(R.id.tvYearResult3).performClick();
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(ee).getResultIntent());
        // The tapped day in lyDaily3 returns with the time 23:59:00, like the other paths.
        assertArrayEquals(new int[]{2001, 11, 4, 23, 59, 0}, main.transitDate);
        assertTrue(((TextView) main.findViewById(R.id.tvChart)).getText().toString().contains("Transit 04/11/2001 23:59:00"));
    }
}
