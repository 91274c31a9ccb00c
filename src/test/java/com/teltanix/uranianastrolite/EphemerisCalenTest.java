/*
 * Robolectric tests of EphemerisCalen, opened with the Intent MainActivity builds for "Ephemeris
 * calendar". Each test picks a year or month and idles the main looper so the CalendarAdapter is
 * filled. It then reads the adapter's strA day labels and strD event strings by zero-based day
 * index. Choosing a day and confirming finishes the activity, and feeding its result into
 * MainActivity sets transitDate to that day at 23:59:00.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EphemerisCalenTest {

    @Test
    public void dayOfNextMonthBecomesTransit() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent intent = MainActivityTest.press(main, "Ephemeris calendar");
        EphemerisCalen ec = Robolectric.buildActivity(EphemerisCalen.class, intent).setup().get();
        ec.findViewById(R.id.radioRd).performClick();
        ((Spinner) ec.findViewById(R.id.spinner)).setSelection(6);
        // Runs the work queued by the selection before the adapter is read. Spinner position 6
        // gives July, as the 31 days and the "22 Jul" label confirm.
        ShadowLooper.idleMainLooper();
        CalendarAdapter calendar = (CalendarAdapter) ((ListView) ec.findViewById(R.id.lvCalenData)).getAdapter();
        assertEquals(31, calendar.getCount());
        // The Sun enters Leo on 22 July 2004 (10:50 UT).
        assertEquals("22 Jul\n2004", calendar.strA[21]);
        assertTrue(calendar.strD[21], calendar.strD[21].contains("dD>E"));

        ((ListView) ec.findViewById(R.id.lvCalenData)).performItemClick(null, 21, 0);
        // Clicking a day row fills tvYearResult with that date in dd/MM/yyyy form.
        assertEquals("22/07/2004", ((TextView) ec.findViewById(R.id.tvYearResult)).getText().toString());
        // Each of the day's rows shows the typed radix point it hits (degrees:minutes).
        ListView aspects = ec.findViewById(R.id.lvData);
        String row = aspects.getAdapter().getItem(0).toString();
        // The text after the first '!' in arrI2[0] is an index into spRadix. The third
        // space-separated field of the row must be that point's position in sp2Zodiac style 5.
        int point = Integer.parseInt(ec.arrI2[0].split("!")[1]);
        assertEquals(row, Global.sp2Zodiac(main.spRadix[point], 5), row.trim().split(" +")[2]);
        aspects.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, ec.findViewById(R.id.lyDaily2).getVisibility());
        ec.findViewById(R.id.btClose2).performClick();
        // btClose2 hides the detail panel with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ec.findViewById(R.id.lyDaily2).getVisibility());

        ec.findViewById(R.id.ibtOK).performClick();
        assertTrue(ec.isFinishing());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(ec).getResultIntent());
        // The chosen day comes back with the time fixed at 23:59:00.
        assertArrayEquals(new int[]{2004, 7, 22, 23, 59, 0}, main.transitDate);
        assertTrue(((TextView) main.findViewById(R.id.tvChart)).getText().toString().contains("Transit 22/07/2004 23:59:00"));
    }

    @Test
    public void yearPastLiteLimitIsRefused() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        EphemerisCalen ec = Robolectric.buildActivity(EphemerisCalen.class, MainActivityTest.press(main, "Ephemeris calendar")).setup().get();
        ec.findViewById(R.id.btOK).performClick();
        EditText year = ec.findViewById(R.id.editYear);
        year.setText("2006");
        ec.findViewById(R.id.btOK).performClick();
        // Typing 2006 is refused, and the field and calendar fall back to 2004, starting at June.
        assertEquals("2004", year.getText().toString());
        assertEquals("01 Jun\n2004", ((CalendarAdapter) ((ListView) ec.findViewById(R.id.lvCalenData)).getAdapter()).strA[0]);
        for (int i = 0; i < 3; i++) ec.findViewById(R.id.tvYearMax).performClick();
        // Three clicks on tvYearMax after the refusal leave the year at 2005.
        assertEquals("2005", year.getText().toString());
    }

    @Test
    public void calendarDaysAreLocalDaysOfTheTypedTimeZone() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        ((EditText) main.findViewById(R.id.etTimezone)).setText("-12");
        // Recalculating after the timezone edit makes the change reach the Intent that the
        // calendar receives.
        main.findViewById(R.id.btnCalculate).performClick();
        EphemerisCalen ec = Robolectric.buildActivity(EphemerisCalen.class, MainActivityTest.press(main, "Ephemeris calendar")).setup().get();
        ec.findViewById(R.id.btOK).performClick();
        ((Spinner) ec.findViewById(R.id.spinner)).setSelection(6);
        ShadowLooper.idleMainLooper();
        // 22 July 10:50 UT is still 21 July at UT-12.
        CalendarAdapter calendar = (CalendarAdapter) ((ListView) ec.findViewById(R.id.lvCalenData)).getAdapter();
        // Index 20 is 21 July, one day before the UT date of the same ingress.
        assertTrue(calendar.strD[20], calendar.strD[20].contains("dD>E"));
    }
}
