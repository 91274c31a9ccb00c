/*
 * Robolectric tests of CompassActivity fed by shadow sensors. openCompass registers an
 * accelerometer and a magnetometer before the activity is built, and keeps main, the intent and
 * the sensor shadow in fields for the tests. reading sends one gravity event and one field event
 * for a given heading. The tests cover the heading display, hold and plot, locked picks, saving
 * and closing, pausing, a comma locale, dragging the dial, and the hide-MC setting.
 */
package com.teltanix.uranianastrolite;

import static com.teltanix.uranianastrolite.HelioActivityTest.drag;
import static com.teltanix.uranianastrolite.HelioActivityTest.tap;
import static com.teltanix.uranianastrolite.HelioActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    MainActivity main;
    Intent intent;
    ShadowSensorManager sensors;
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    ActivityController<CompassActivity> openCompass() {
        main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        sensors = shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE));
        // Both sensors are added before the activity is built, so they already exist when setup
        // runs.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        intent = MainActivityTest.press(main, "Compass");
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The device lies flat, its top turned the given degrees east of magnetic north. */
    void reading(double heading) {
        // The field is horizontal at strength 30: heading 0 gives (0, 30), along the device top,
        // and heading 90 gives (-30, 0).
        float x = (float) -Math.sin(Math.toRadians(heading)) * 30, y = (float) Math.cos(Math.toRadians(heading)) * 30;
        // Gravity lies along z only, which is a flat device; the field event follows it.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[]{x, y, -40}).build());
    }

    @Test
    public void headingTurnsTheDialHoldKeepsItAndPlotMarksIt() {
        CompassActivity compass = openCompass().get();
        reading(45.5);
        // 45.5 shows as 45.50 in decimal and as 45:30 in degrees and minutes.
        assertEquals("45.50", text(compass, R.id.tvAngDial));
        assertEquals("45:30", text(compass, R.id.tvAngDialH));

        compass.findViewById(R.id.checkCompass).performClick();
        // Hold copies the heading into the seek bar in hundredths of a degree, 45.50 giving 4550,
        // and later readings no longer turn the dial.
        assertEquals(4550, ((SeekBar) compass.findViewById(R.id.seekBarDial)).getProgress());
        reading(90.5);
        assertEquals("45.5", text(compass, R.id.tvAngDial));
        compass.findViewById(R.id.btnPlot).performClick();
        // 45.5 - 180 + 360 = 225.5.
        assertEquals(45.5 - 180 + 360, compass.angDial, 1e-9); // the point, measured from the East preset

        // Lock: a tap on the radix Sun shows its position, 280 deg 22'.
        compass.findViewById(R.id.radioRa).performClick();
        compass.findViewById(R.id.checkLock).performClick();
        // The compass dial takes the point's angle as it is, with no tmpAS offset.
        tap(compass.findViewById(R.id.imgDial), compass.sumpusOngsaPosition[3][0], 330);
        assertEquals("d", text(compass, R.id.tvABC));
        assertEquals("280:22", text(compass, R.id.tvAngle));

        compass.findViewById(R.id.ibtCrop).performClick();
        ShadowLooper.idleMainLooper();
        HelioActivityTest.mediaStore();
        compass.findViewById(R.id.btnSaveImage).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("saved image"));
        shadowOf(compass).clickMenuItem(R.id.action_back); // closes the picture
        shadowOf(compass).clickMenuItem(R.id.action_back);
        assertTrue(compass.isFinishing());
        // After the cancelled result, main's chart still shows the Sun at 280 deg 22'.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(text(main, R.id.tvChart).contains("SU 280\u00b022'"));
    }

    @Test
    public void headingsWestOfNorthStayPositiveAndAPausedCompassIgnoresReadings() {
        ActivityController<CompassActivity> controller = openCompass();
        CompassActivity compass = controller.get();
        reading(-44.75);
        // A heading of -44.75 is shown as -44.75 + 360 = 315.25, which is 315:15.
        assertEquals("315.25", text(compass, R.id.tvAngDial));
        assertEquals("315:15", text(compass, R.id.tvAngDialH));

        // While paused, readings are ignored; after resume they show again.
        controller.pause();
        reading(10.5);
        assertEquals("315.25", text(compass, R.id.tvAngDial));
        controller.resume();
        reading(10.5);
        assertEquals("10.50", text(compass, R.id.tvAngDial));
    }

    @Test
    public void plotAfterAStarPickWorksInACommaLocale() {
        Locale.setDefault(Locale.GERMANY);
        try {
            CompassActivity compass = openCompass().get();
            compass.findViewById(R.id.radioRa).performClick();
            compass.findViewById(R.id.checkLock).performClick();
            tap(compass.findViewById(R.id.imgDial), compass.sumpusOngsaPosition[3][0], 330);
            compass.findViewById(R.id.btnPlot).performClick();
            // spRadix holds arc seconds, so dividing by 3600 gives the Sun in degrees for
            // comparison, within 0.01.
            assertEquals(main.spRadix[3] / 3600.0, compass.angDial, 0.01);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void aDraggedDialPlotsLikeTheSeekBar() {
        CompassActivity compass = openCompass().get();
        // The seek bar then holds 22550 hundredths, and plot gives 225.5 - 180 = 45.5.
        drag(compass.findViewById(R.id.imgDial), 0, 135.505); // from the preset 90 deg to 225.5
        assertEquals(22550, ((SeekBar) compass.findViewById(R.id.seekBarDial)).getProgress());
        compass.findViewById(R.id.btnPlot).performClick();
        assertEquals(225.5 - 180, compass.angDial, 1e-9);
    }

    @Test
    public void hideMcFromSettingsReachesTheDialsAndTheCompassStillPicksItsLastStars() {
        main = MainActivityTest.typeRadix("01/01/2000", "12:03:17"); // the MC 3" before the Sun
        Intent started = MainActivityTest.press(main, "Settings");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        setting.findViewById(R.id.checkShowMC).performClick(); // Hide MC and AS near SU
        SettingActivityTest.ok(main, started, setting);
        // An extra of 0 on the Double dial intent shows that the hide setting reached main.
        assertEquals(0, MainActivityTest.press(main, "Double dial").getIntExtra("chkShowMC", 1));
        intent = MainActivityTest.press(main, "Compass");
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
        compass.findViewById(R.id.radioRa).performClick();
        compass.findViewById(R.id.checkLock).performClick();
        View dial = compass.findViewById(R.id.imgDial);
        // 280.37 degrees is about 280 deg 22', the Sun's place.
        tap(dial, 280.37, 330); // the hidden MC leaves the Sun alone there
        assertEquals("d 280:22", text(compass, R.id.tvABC) + " " + text(compass, R.id.tvAngle));
        // 214.56 degrees is 214 deg 33' 36", shown truncated as 214:33.
        tap(dial, 214.56, 330); // PO, the last star
        assertEquals("v 214:33", text(compass, R.id.tvABC) + " " + text(compass, R.id.tvAngle));
        tap(dial, 170, 330); // no star there: the pick stays
        // The glyph label still shows the last pick.
        assertEquals("v", text(compass, R.id.tvABC));
    }
}
