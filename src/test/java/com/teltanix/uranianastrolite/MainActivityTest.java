/*
 * Supplies the shared way of typing a radix into MainActivity and pressing its screen buttons, and
 * checks the chart it computes. typeRadix fills each input field, fixes the transit at 01/06/2004
 * 12:00 and presses btnCalculate, so the other test classes start from a computed chart unless the
 * input is refused. press finds a screen button by its label and returns the Intent that
 * MainActivity started. The tests cover the shown Sun, refused input, a returned 24:00 time and a
 * date returned from the graph screen, comparing Julian days built with SweDate.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import swisseph.SweDate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity typeRadix(String date, String time) {
        // Defaults to longitude 0, latitude 51.5 and time zone 0, so radix and transit times are
        // UT.
        return typeRadix(date, time, "0", "51.5", "0");
    }

    /** Types a radix at this longitude, latitude and time zone (hours east), with the transit 01/06/2004 12:00. */
    static MainActivity typeRadix(String date, String time, String lon, String lat, String tz) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("Test");
        ((EditText) activity.findViewById(R.id.etDate)).setText(date);
        ((EditText) activity.findViewById(R.id.etTime)).setText(time);
        ((EditText) activity.findViewById(R.id.etLongitude)).setText(lon);
        ((EditText) activity.findViewById(R.id.etLatitude)).setText(lat);
        ((EditText) activity.findViewById(R.id.etTimezone)).setText(tz);
        ((EditText) activity.findViewById(R.id.etTransitDate)).setText("01/06/2004");
        ((EditText) activity.findViewById(R.id.etTransitTime)).setText("12:00");
        // Calculates at once; refused input leaves calculated false without throwing.
        activity.findViewById(R.id.btnCalculate).performClick();
        return activity;
    }

    /** Presses MainActivity's screen button with this label and returns the Intent it started (null if none). */
    static Intent press(MainActivity main, String label) {
        ViewGroup buttons = main.findViewById(R.id.lyScreens);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every child of lyScreens is cast to Button, and every child with a matching label is
            // clicked.
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(label)) button.performClick();
        }
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call sees
        // only the activities started since the previous call.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void typedRadixShowsComputedSun() {
        MainActivity activity = typeRadix("01/01/2000", "12:00");
        // Sun at 2000-01-01 12:00 UT is 280 deg 22'.
        assertEquals(280 * 60 + 22, activity.spRadix[3] / 60);
        String shown = ((TextView) activity.findViewById(R.id.tvChart)).getText().toString();
        assertTrue(shown, shown.contains("SU 280\u00b022'"));
    }

    @Test
    public void yearOutsideLiteRangeAndMalformedFieldsAreRefused() {
        MainActivity activity = typeRadix("01/01/2010", "12:00");
        assertFalse(activity.calculated);
        // The refusal writes the accepted year range into the chart text.
        assertTrue(((TextView) activity.findViewById(R.id.tvChart)).getText().toString().contains("1995-2005"));
        activity = typeRadix("01/13/2000", "12:00");
        assertFalse(activity.calculated);
        activity = typeRadix("", "");
        assertFalse(activity.calculated);
    }

    @Test
    public void returnedEndOfDayIsMidnightOfTheNextDay() {
        MainActivity activity = typeRadix("01/01/2000", "12:00");
        // 24:00:00 is accepted as the end of 31 July and becomes 00:00 on 1 August; one minute
        // later is refused.
        activity.setTransitDate("31/07/2004 24:00:00");
        assertTrue(activity.calculated);
        // The tolerance of 1e-9 day is under a tenth of a millisecond.
        assertEquals(new SweDate(2004, 8, 1, 0).getJulDay(), activity.julianTransit, 1e-9);
        activity.setTransitDate("31/07/2004 24:01:00");
        assertTrue(((TextView) activity.findViewById(R.id.tvChart)).getText().toString().startsWith("Please fill in"));
    }

    @Test
    public void dateReturnedByTheGraphKeepsTheTransitChartsOwnZone() {
        // Radix in Bangkok (zone 7); the chart database gives a partner born in London (zone 0) as the transit.
        MainActivity main = typeRadix("15/06/2000", "08:30", "100.5", "13.75", "7");
        // The first save stores the Bangkok chart; the fields are then changed to London,
        // recalculated and saved as a second chart.
        press(main, "Save chart");
        MainDbTest.type(main, R.id.etName, "London");
        MainDbTest.type(main, R.id.etLongitude, "0");
        MainDbTest.type(main, R.id.etLatitude, "51.5");
        MainDbTest.type(main, R.id.etTimezone, "0");
        main.findViewById(R.id.btnCalculate).performClick();
        press(main, "Save chart");
        main_db db = MainDbTest.openDb(main);
        // Row 1 is the first chart saved, the Bangkok one, because the list puts the newest chart
        // first; the synastry search then offers London as its transit.
        MainDbTest.click((ListView) db.findViewById(R.id.lvUranianData), 1);
        MainDbTest.type(db, R.id.editSynastry, "London");
        db.findViewById(R.id.tvSynastry).performClick();
        MainDbTest.click((ListView) db.findViewById(R.id.lvTransitData), 0);
        db.findViewById(R.id.btnSelectTransit).performClick();
        MainDbTest.giveBack(main, db);

        // Pressing Graph records MainActivity's request, so the result below can be matched to it.
        press(main, "Graph");
        shadowOf(main).receiveResult(new Intent(main, GraphActivity.class), Activity.RESULT_OK, new Intent().putExtra("datetime", "01/06/2004 12:00:00"));
        // A returned 12:00 must stay 12:00 UT because the London transit has zone 0; applying
        // Bangkok's zone 7 would give 05:00 UT.
        assertEquals(new SweDate(2004, 6, 1, 12).getJulDay(), main.julianTransit, 1e-9);
    }
}
