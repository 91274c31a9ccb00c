/*
 * Robolectric tests of the AstroEarth world wheel, opened from a MainActivity radix. They pick
 * points by tapping the dial with the lock on and read the glyph, zodiac and place labels. Further
 * tests cover the sidereal toggle, a comma-decimal locale, the 16-point set chosen in Settings or
 * kept across a recreate, saving a cropped image, and the place reaching main's chart on return.
 * The tap and text helpers come from HelioActivityTest.
 */
package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.HelioActivityTest.tap;
import static com.teltanix.uranianastrolite.HelioActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AstroEarthActivityTest {

    @Test
    public void sunAndPlaceOfA2002RadixOnTheWorldWheel() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2002", "12:00");
        ((EditText) main.findViewById(R.id.etLongitude)).setText("100.5");
        ((EditText) main.findViewById(R.id.etLatitude)).setText("13.75");
        // Calculate runs after the longitude and latitude are typed, so the AstroEarth intent
        // carries the new place.
        main.findViewById(R.id.btnCalculate).performClick();
        Intent intent = MainActivityTest.press(main, "AstroEarth");
        AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, intent).setup().get();
        // Runs the work queued during setup before the test touches the dial.
        ShadowLooper.idleMainLooper();
        earth.findViewById(R.id.radioRa).performClick();
        earth.findViewById(R.id.checkLock).performClick();
        View dial = earth.findViewById(R.id.imgDial);

        // The Sun at 12:00 UT culminates near Greenwich, at declination 23 deg 18' N.
        tap(dial, earth.sumpusOngsaPosition[3][0] + earth.tmpAS, 330);
        assertEquals("d", text(earth, R.id.tvABC));
        assertEquals(Global.sp2Zodiac(main.spRadix[3], 7), text(earth, R.id.tvZodi));
        // The pattern takes a zero-degree longitude east or west with two minute digits and a
        // fixed declination, e.g. "0W01 23N18".
        assertTrue(text(earth, R.id.tvAngle), text(earth, R.id.tvAngle).matches("0[EW]\\d\\d 23N18"));

        // 16 points: slot 15 shows the chart's place, at its longitude and latitude.
        CheckBox points = earth.findViewById(R.id.chkTransneptune);
        // Unchecking switches to the 16-point set, where slot 15 is the place.
        points.performClick();
        assertFalse(points.isChecked());
        tap(dial, earth.sumpusOngsaPosition[15][0] + earth.tmpAS, 330);
        assertEquals("{", text(earth, R.id.tvABC));
        // Decimal degrees become degrees and minutes: 100.5 gives 100E30 and 13.75 gives 13N45.
        assertEquals("100E30 13N45", text(earth, R.id.tvAngle));

        // The crop is idled through, and HelioActivityTest.mediaStore() is called before the save
        // so that it can report "saved image".
        earth.findViewById(R.id.ibtCrop).performClick();
        ShadowLooper.idleMainLooper();
        HelioActivityTest.mediaStore();
        earth.findViewById(R.id.btnSaveImage).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("saved image"));
        earth.findViewById(R.id.btnCloseZoom).performClick();
        shadowOf(earth).clickMenuItem(R.id.action_back);
        assertTrue(earth.isFinishing());
        // A cancelled result fed back to main must leave the typed longitude in main's chart text.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(text(main, R.id.tvChart).contains("100.5000E"));
    }

    @Test
    public void siderealZodiacSubtractsTheAyanamsa() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2002", "12:00");
        AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, MainActivityTest.press(main, "AstroEarth")).setup().get();
        ShadowLooper.idleMainLooper();
        // Tapping the zodiac label switches it to sidereal, and the label then reads back the mode
        // name as the code spells it.
        earth.findViewById(R.id.tvAngDialH).performClick();
        assertEquals("Sideral Zodiac", text(earth, R.id.tvAngDialH));
        earth.findViewById(R.id.radioRa).performClick();
        earth.findViewById(R.id.checkLock).performClick();
        // The Sun at 84 deg 12' less the Lahiri ayanamsa of 2002, 23 deg 53'.
        tap(earth.findViewById(R.id.imgDial), earth.sumpusOngsaPosition[3][0] + earth.tmpAS, 330);
        assertEquals("60:19", text(earth, R.id.tvZodi));
    }

    @Test
    public void dialTextStaysReadableInACommaLocale() {
        // German decimals use a comma; the finally block restores US so later tests keep their
        // formats.
        Locale.setDefault(Locale.GERMANY);
        try {
            AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class,
                    MainActivityTest.press(MainActivityTest.typeRadix("15/06/2002", "12:00"), "AstroEarth")).setup().get();
            ShadowLooper.idleMainLooper();
            earth.findViewById(R.id.tvDialMax).performClick();
            // The dial value must still use a point in this locale.
            assertEquals("0.11", text(earth, R.id.tvAngDial));
            // No assert follows; the test passes if reading the dial text for the drag does not
            // throw.
            tap(earth.findViewById(R.id.imgDial), 90, 200); // a drag starts from the dial text
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void sixteenPointsFromSettingsZoomOnTheOppositePoint() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2002", "12:00");
        Intent started = MainActivityTest.press(main, "Settings");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        // Toggling checkActiveStar and confirming through ok() hands the 16-point choice to main,
        // which the unchecked box then shows.
        setting.findViewById(R.id.checkActiveStar).performClick();
        SettingActivityTest.ok(main, started, setting);
        AstroEarthActivity earth = Robolectric.buildActivity(AstroEarthActivity.class, MainActivityTest.press(main, "AstroEarth")).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) earth.findViewById(R.id.chkTransneptune)).isChecked());
        earth.findViewById(R.id.check180).performClick();
        earth.findViewById(R.id.ibtZoom).performClick();
        assertEquals("Crop Zoom Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sixteenPointsStayShownAfterRecreate() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2002", "12:00");
        // The controller is kept so recreate can rebuild the activity as on a configuration
        // change.
        ActivityController<AstroEarthActivity> controller = Robolectric.buildActivity(AstroEarthActivity.class, MainActivityTest.press(main, "AstroEarth")).setup();
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(R.id.chkTransneptune).performClick();
        // recreate yields a new instance, so the activity is read again from the controller.
        AstroEarthActivity earth = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        earth.findViewById(R.id.checkLock).performClick();
        // Slot 15 of the 16-point set is the chart's place, as before the recreate.
        tap(earth.findViewById(R.id.imgDial), earth.sumpusOngsaPosition[15][1] + earth.tmpAS, 330);
        assertEquals("{", text(earth, R.id.tvABC));
    }
}
