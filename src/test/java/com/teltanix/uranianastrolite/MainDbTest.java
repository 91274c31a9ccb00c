/*
 * Exercises the chart database screen opened from MainActivity: saving charts, renaming and
 * searching them, picking a chart together with one of its transits, and keeping MainActivity's
 * favData, a comma-separated list of ten recent chart ids. Each test saves charts through
 * MainActivity, opens main_db with the Intent its button starts, drives its lists and menu, and
 * feeds main_db's result back with giveBack. List rows are read as maps through the line1 key. The
 * tests rely on charts being listed newest first and on favData coming back ten ids long, with 0
 * in unused places.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainDbTest {

    static void click(ListView list, int position) {
        // Passes the position as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String line(ListView list, int position) {
        // Rows are maps, and line1 holds the chart name checked here.
        return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get("line1");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Saves the typed chart "Test" (15/06/2000) and a second one "Second" (01/01/1999), each with its transit. */
    static MainActivity saveTwoCharts() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2000", "08:30");
        MainActivityTest.press(main, "Save chart");
        // Only the name and date change for the second chart; the place, zone and transit typed
        // for Test are kept.
        type(main, R.id.etName, "Second");
        type(main, R.id.etDate, "01/01/1999");
        // Recalculates so that the second saved chart has its own positions.
        main.findViewById(R.id.btnCalculate).performClick();
        MainActivityTest.press(main, "Save chart");
        return main;
    }

    static main_db openDb(MainActivity main) {
        return Robolectric.buildActivity(main_db.class, MainActivityTest.press(main, "Chart database")).setup().get();
    }

    static void giveBack(MainActivity main, main_db db) {
        // A new Intent for main_db serves as the request intent, so the result is matched to
        // MainActivity's pending request.
        shadowOf(main).receiveResult(new Intent(main, main_db.class), shadowOf(db).getResultCode(), shadowOf(db).getResultIntent());
    }

    @Test
    public void savedChartIsRenamedFoundAndPickedBackWithItsTransit() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2000", "08:30");
        // Cloned from a separate MainActivity with the same input, to serve as the reference that
        // the picked chart must reproduce.
        int[] first = main.spRadix.clone();
        main = saveTwoCharts();
        main_db db = openDb(main);
        ListView list = db.findViewById(R.id.lvUranianData);
        // The chart saved last is listed first.
        assertEquals("Second", line(list, 0));
        assertEquals("Test", line(list, 1));

        click(list, 1);
        // Renames the chart at row 1, then closes the transit panel before searching.
        db.findViewById(R.id.tvRadixUpdate).performClick();
        type(db, R.id.editRadix, "First");
        db.findViewById(R.id.btnUpdate).performClick();
        db.findViewById(R.id.btnCloseTransit).performClick();
        type(db, R.id.editTextSearch, "Fir");
        db.findViewById(R.id.ibtSearchName).performClick();
        // The search for Fir matches only the renamed chart.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("First", line(list, 0));

        click(list, 0);
        ListView transits = db.findViewById(R.id.lvTransitData);
        // Each saved chart keeps the one transit it was saved with.
        assertEquals(1, transits.getAdapter().getCount());
        click(transits, 0);
        db.findViewById(R.id.btnSelectTransit).performClick();
        giveBack(main, db);

        assertEquals("First", ((TextView) main.findViewById(R.id.etName)).getText().toString());
        // The picked chart restores the same positions, name and transit it had before saving.
        assertArrayEquals(first, main.spRadix);
        assertEquals("01/06/2004 12:00:00", MainActivity.dateText(main.transitDate));
        String shown = ((TextView) main.findViewById(R.id.tvChart)).getText().toString();
        // The first line of the chart text holds the name, date and time, followed by two trailing
        // spaces.
        assertEquals("First  15/06/2000 08:30:00  ", shown.substring(0, shown.indexOf('\n')));
    }

    @Test
    public void transitTappedUnderAnotherRadixIsNotReturnedWithTheNextOne() {
        MainActivity main = saveTwoCharts();
        main_db db = openDb(main);
        ListView list = db.findViewById(R.id.lvUranianData);
        click(list, 1);
        // Taps a transit of row 1, closes the panel and then picks row 0; the result must hold
        // only row 0's chart, with no transit date and 0 at index 8 of tmpLocation.
        click((ListView) db.findViewById(R.id.lvTransitData), 0);
        db.findViewById(R.id.btnCloseTransit).performClick();
        click(list, 0);
        db.findViewById(R.id.btnSelectTransit).performClick();
        Intent result = shadowOf(db).getResultIntent();
        assertEquals("Second", result.getStringExtra("nm"));
        assertNull(result.getStringExtra("dt1"));
        assertEquals(0, result.getIntArrayExtra("tmpLocation")[8]);
    }

    @Test
    public void recentChartsComeBackWholeByBackKeyAndMenuBack() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2000", "08:30");
        main.favData = "1,2,3,4,5,6,7,8,9,10";
        main_db db = openDb(main);
        // The back key and the action_back menu item must both return favData whole, with all ten
        // ids.
        db.onBackPressed();
        giveBack(main, db);
        assertEquals("1,2,3,4,5,6,7,8,9,10", main.favData);
        db = openDb(main);
        shadowOf(db).clickMenuItem(R.id.action_back);
        giveBack(main, db);
        assertEquals("1,2,3,4,5,6,7,8,9,10", main.favData);
    }

    @Test
    public void liteEditionShowsItsAlertForBackupAndImport() {
        main_db db = openDb(MainActivityTest.typeRadix("15/06/2000", "08:30"));
        // Both menu items show the same alert, start nothing and leave the screen open.
        for (int id : new int[]{R.id.action_backup, R.id.action_outside}) {
            shadowOf(db).clickMenuItem(id);
            assertEquals("Cannot Backup & Import Data\nin Lite Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        assertNull(shadowOf(db).getNextStartedActivity());
        assertFalse(db.isFinishing());
    }

    @Test
    public void recentChartsRemovedOneAfterAnotherLeaveNone() {
        MainActivity main = saveTwoCharts();
        // Ids 2 and 1 are recent, and zeros fill the unused places.
        main.favData = "2,1,0,0,0,0,0,0,0,0";
        main_db db = openDb(main);
        shadowOf(db).clickMenuItem(R.id.action_faverite);
        ListView recent = db.findViewById(R.id.lvFaverite);
        for (int i = 0; i < 2; i++) {
            assertEquals(2 - i, recent.getAdapter().getCount());
            // Each round long-presses row 0 and then taps it, and the list shrinks by one.
            recent.getOnItemLongClickListener().onItemLongClick(recent, null, 0, 0);
            click(recent, 0);
        }
        assertEquals(0, recent.getAdapter().getCount());
        db.onBackPressed();
        giveBack(main, db);
        // With both entries removed, favData still has ten places, all 0.
        assertEquals("0,0,0,0,0,0,0,0,0,0", main.favData);
    }

    @Test
    public void chartLongPressedAfterARecentOneKeepsTenRecentIds() {
        MainActivity main = saveTwoCharts();
        main.favData = "1,0,0,0,0,0,0,0,0,0";
        main_db db = openDb(main);
        shadowOf(db).clickMenuItem(R.id.action_faverite);
        // Taps the recent chart before switching back to the chart list with action_transitdata.
        click((ListView) db.findViewById(R.id.lvFaverite), 0);
        shadowOf(db).clickMenuItem(R.id.action_transitdata);
        ListView list = db.findViewById(R.id.lvUranianData);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        giveBack(main, db);
        // The long-pressed chart's id, 2, goes to the front, and the list keeps ten places.
        assertEquals("2,1,0,0,0,0,0,0,0,0", main.favData);
        // Reopening the screen with the returned list must not throw; nothing else is checked
        // here.
        openDb(main); // an eleventh id overran its recent list
    }
}
