/*
 * Drives the lunar calendar screen under Robolectric, starting from a radix typed into
 * MainActivity, and checks what the screen hands back. Each test opens the screen through
 * MainActivity's button and computes a month with btOK. It then taps or long-presses a day and an
 * ingress row, and returns the result through giveBack, which feeds it to MainActivity and reads
 * the transit line of its chart text. The static helpers open, giveBack, arc and click are shared
 * with the lunar house and lunar phase tests. Longitudes are compared in arc-seconds, where 108000
 * is one 30-degree sign and 1296000 a full circle.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    /** Presses MainActivity's button with this label and builds the screen it starts. */
    static <T extends Activity> T open(MainActivity main, String label, Class<T> cls) {
        // The started class is checked before the screen is built, so a button wired to the wrong
        // screen fails at this point and not later.
        Intent intent = MainActivityTest.press(main, label);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume with MainActivity's own intent,
        // so it reads the same extras the real launch carries.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the screen's result back to MainActivity and returns the transit line it shows. */
    static String giveBack(MainActivity main, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen must already have called finish after setting its result; reading the result
        // before that point would return one the screen has not yet delivered.
        assertTrue(screen.isFinishing());
        // Passing the intent the screen was started with lets Robolectric match it to
        // MainActivity's pending request and call its onActivityResult.
        shadowOf(main).receiveResult(screen.getIntent(),
                shadow.getResultCode(), shadow.getResultIntent());
        String shown = ((TextView) main.findViewById(R.id.tvChart)).getText().toString();
        // Index 2 is the third line of the chart text, where the transit line sits; text with
        // fewer than three lines throws ArrayIndexOutOfBoundsException.
        return shown.split("\n")[2];
    }

    /** a - b in arc-seconds, folded into -180..180 deg. */
    static int arc(int a, int b) {
        // Java's % keeps the sign of a - b, so one full circle is added before the half-circle
        // shift, and the result lies in -648000..647999. Example: a = 10, b = 1295990 gives
        // -1295980, still -1295980 after % 1296000; adding 1296000 gives 20, adding 648000 gives
        // 648020, % 1296000 leaves 648020, and subtracting 648000 gives 20 arc-seconds across 0
        // degrees.
        return ((a - b) % 1296000 + 1296000 + 648000) % 1296000 - 648000;
    }

    static void click(ListView list, int position) {
        // Builds a fresh row view for the position and passes row id 0, so only the position
        // carries the choice.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void pickedLunarIngressBecomesTheTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        LunarCalendar screen = open(main, "Lunar calendar", LunarCalendar.class);
        screen.findViewById(R.id.btOK).performClick();
        ListView month = screen.findViewById(R.id.lvCalenData);
        // typeRadix sets the transit date to 01/06/2004, so the computed month is June 2004, with
        // one row per day.
        assertEquals(30, month.getAdapter().getCount());
        // Finds the first day whose ingress cell is filled; position p is day p + 1, which the
        // date check below relies on.
        int day = 0;
        while (screen.arrData4[day].isEmpty()) day++;
        click(month, day);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyDaily).getVisibility());
        ListView daily = screen.findViewById(R.id.lvData);
        click(daily, daily.getAdapter().getCount() - 1); // the ingress row comes last
        screen.findViewById(R.id.ibtOK).performClick();
        // The result extras carry the chosen moment as datetime and the ingress label as
        // strTransit.
        String datetime = shadowOf(screen).getResultIntent().getStringExtra("datetime");
        String ingress = shadowOf(screen).getResultIntent().getStringExtra("strTransit");
        assertEquals("Transit " + datetime, giveBack(main, screen));
        assertTrue(datetime, datetime.startsWith(String.format("%02d/06/2004 ", day + 1)));
        // At the returned minute the transit Moon has just entered the sign named.
        int moon = main.spTransit[4];
        assertEquals("Lunar Ingress to " + screen.strZodiac[moon / 108000], ingress);
        assertTrue(moon % 108000 + "", moon % 108000 < 60);
    }

    @Test
    public void ingressAtLocalMidnightOpensItsDay() {
        // In this zone (UT-1:37:00.12) the Moon enters Taurus at local midnight of 13 June 2004.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        ((EditText) main.findViewById(R.id.etTimezone)).setText("-1.6167");
        // Recalculating after the zone is changed makes MainActivity use -1.6167 hours, that is
        // -5820.12 seconds or 1 h 37 min 0.12 s west, before the calendar opens.
        main.findViewById(R.id.btnCalculate).performClick();
        LunarCalendar screen = open(main, "Lunar calendar", LunarCalendar.class);
        screen.findViewById(R.id.btOK).performClick();
        // Position 12 is 13 June.
        click(screen.findViewById(R.id.lvCalenData), 12);
        ListView daily = screen.findViewById(R.id.lvData);
        click(daily, daily.getAdapter().getCount() - 1);
        screen.findViewById(R.id.ibtOK).performClick();
        assertEquals("Transit 13/06/2004 00:00:00", giveBack(main, screen));
        assertEquals("Lunar Ingress to Taurus", main.transitName);
    }

    @Test
    public void steppingToAnotherDayDropsThePickedIngressLabel() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        LunarCalendar screen = open(main, "Lunar calendar", LunarCalendar.class);
        screen.findViewById(R.id.btOK).performClick();
        click(screen.findViewById(R.id.lvCalenData), 1); // 2 June has an ingress
        ListView daily = screen.findViewById(R.id.lvData);
        click(daily, daily.getAdapter().getCount() - 1);
        // Stepping to 3 June drops the picked ingress, so the screen returns that day at 12:00 and
        // MainActivity labels it plain Transit.
        screen.findViewById(R.id.tvNext).performClick();
        screen.findViewById(R.id.ibtOK).performClick();
        assertEquals("Transit 03/06/2004 12:00:00", giveBack(main, screen));
        assertEquals("Transit", main.transitName);
    }

    @Test
    public void yearArrowRebuildsTheComputedMonth() {
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30");
        LunarCalendar screen = open(main, "Lunar calendar", LunarCalendar.class);
        screen.findViewById(R.id.btOK).performClick();
        // tvYearMin moves the shown month back one year and recomputes it, so row 0 now reads 1
        // June 2003.
        screen.findViewById(R.id.tvYearMin).performClick();
        assertEquals("01 Jun\n2003", screen.arrData1[0]);
        screen.lvCalenData.getOnItemLongClickListener().onItemLongClick(screen.lvCalenData, null, 0, 0); // long press
        assertTrue(giveBack(main, screen).startsWith("Transit 01/06/2003 "));
    }

    /** Types a Lisbon radix (time zone 1), opens the Lunar calendar and computes July 1999. */
    static LunarCalendar lisbonJuly1999(MainActivity main) {
        LunarCalendar screen = open(main, "Lunar calendar", LunarCalendar.class);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(6);
        // Spinner position 6 is July when positions count months from January; idling the main
        // looper delivers the spinner's posted selection callback before the year is typed and the
        // month is computed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.editYear)).setText("1999");
        screen.findViewById(R.id.btOK).performClick();
        return screen;
    }

    @Test
    public void softAspectsOfBodiesBehindTheMoonAreShown() {
        // Swiss Ephemeris, 5 July 1999, time zone 1: at 03h Venus is 150°34' and Mars 215°12' past
        // the Moon, at 06h the radix Venus 29°42' past it (across 0° Aries); none was shown.
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30", "-9.14", "38.72", "1");
        LunarCalendar screen = lisbonJuly1999(main);
        screen.findViewById(R.id.checkSoft).performClick();
        assertEquals("3=Vh\u00bfi", screen.arrData2[4].split("\n")[1]); // Venus 150°, Mars 216°
        click(screen.lvCalenData, 4);
        ListView daily = screen.findViewById(R.id.lvData);
        assertEquals(" 03:00 e\u00bfi##  24L46  29G58  -0:47", daily.getAdapter().getItem(2));
        assertEquals("      $eVh##          25E20   0:34", daily.getAdapter().getItem(3));
        screen.findViewById(R.id.radioRd).performClick();
        assertEquals("6=xQiUh", screen.arrData2[4].split("\n")[2]); // radix Venus 30°
        click(screen.lvCalenData, 4); // closes the day, the next tap opens it again
        click(screen.lvCalenData, 4);
        assertEquals(" 06:00 eyUhx##  26L26  26A08  -0:18", daily.getAdapter().getItem(2));
    }

    @Test
    public void ingressInTheLastMinuteOfASlotIsShown() {
        // Swiss Ephemeris: the Moon enters Gemini on 9 July 1999 at 17:59:47 (time zone 1).
        MainActivity main = MainActivityTest.typeRadix("15/03/1999", "06:30", "-9.14", "38.72", "1");
        LunarCalendar screen = lisbonJuly1999(main);
        // arrData4[8] is 9 July; the ingress at 17:59:47 appears in the 18:00 slot, and
        // long-pressing the day returns that slot's time.
        assertEquals("eB>C\n18:00", screen.arrData4[8]);
        screen.lvCalenData.getOnItemLongClickListener().onItemLongClick(screen.lvCalenData, null, 8, 0); // long press
        assertEquals("Transit 09/07/1999 18:00:00", giveBack(main, screen));
        assertEquals("Lunar Ingress to Gemini", main.transitName);
    }
}
