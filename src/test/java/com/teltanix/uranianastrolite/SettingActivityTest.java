/*
 * Tests that SettingActivity returns changed orbs, series choice and flags to MainActivity, and
 * that MainActivity puts them into the next Settings intent so a reopened screen shows them. Each
 * test opens Settings from a typed radix, changes widgets, then closes it with OK, back or reset.
 * The ok helper clicks OK and passes the result back with receiveResult. The turn helper moves a
 * NumberPicker as a user would.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Turns a picker as a user does: the new value and its change listener. */
    static void turn(Activity setting, int pickerId, int value) {
        // Saves the old value first, since the listener is called with both the old and the new
        // value.
        NumberPicker picker = setting.findViewById(pickerId);
        int old = picker.getValue();
        picker.setValue(value);
        // setValue on its own does not notify the OnValueChangeListener, so the listener is called
        // by hand, as a user's turn would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    static void ok(MainActivity main, Intent started, SettingActivity setting) {
        // OK sets the result, and receiveResult then delivers it to MainActivity's
        // onActivityResult.
        setting.findViewById(R.id.btnOK).performClick();
        shadowOf(main).receiveResult(started, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    }

    @Test
    public void changedOrbAndActiveStarReachTheNextScreen() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent started = MainActivityTest.press(main, "Settings");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        // The trailing comment gives the label that value 7 shows on the picker.
        turn(setting, R.id.numberPicker_90, 7); // "3:00"
        setting.findViewById(R.id.checkActiveStar).performClick();
        ok(main, started, setting);

        // 90 deg and 270 deg take the new orb; the other classes keep theirs.
        assertEquals(11100, main.orbAspect[2]);
        // orbAspect[2] and orbAspect[6] both take 11100, while indexes 0 and 1 keep 7500 and 3900.
        assertEquals(11100, main.orbAspect[6]);
        assertEquals(7500, main.orbAspect[0]);
        assertEquals(3900, main.orbAspect[1]);
        // Clicking the checkbox once turns activeStar from 21, the value reset restores, into 13.
        assertEquals(13, main.activeStar);

        Intent next = MainActivityTest.press(main, "Settings");
        // The fallback of 21 only applies if the extra is missing, so reading 13 proves
        // MainActivity put it into the intent.
        assertEquals(13, next.getIntExtra("activeStar", 21));
        assertEquals(11100, next.getIntArrayExtra("orbAspect")[2]);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // The reopened screen shows picker value 7 again, and its checkbox is unchecked when
        // activeStar is 13.
        assertEquals(7, ((NumberPicker) again.findViewById(R.id.numberPicker_90)).getValue());
        assertFalse(((CheckBox) again.findViewById(R.id.checkActiveStar)).isChecked());
    }

    @Test
    public void backKeepsTheSettingsAndResetGivesTheDefaultsBack() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        // Cloned so that later changes to main.orbAspect cannot change the values the test
        // compares against.
        int[] defaults = main.orbAspect.clone();
        Intent started = MainActivityTest.press(main, "Settings");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        turn(setting, R.id.numberPicker_90, 7);
        // The back menu item finishes the screen; its result is still delivered, and the orbs must
        // stay at the defaults.
        setting.onOptionsItemSelected(new RoboMenuItem(R.id.action_back));
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertArrayEquals(defaults, main.orbAspect);

        started = MainActivityTest.press(main, "Settings");
        setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        turn(setting, R.id.numberPicker_90, 7);
        setting.findViewById(R.id.checkActiveStar).performClick();
        // Reset after changes must restore the default orbs and activeStar 21 before OK sends them
        // back.
        setting.findViewById(R.id.btnReset).performClick();
        ok(main, started, setting);
        assertArrayEquals(defaults, main.orbAspect);
        assertEquals(21, main.activeStar);
    }

    @Test
    public void secondSeriesZeroOrbAndInvertedFlagsAreReturned() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent started = MainActivityTest.press(main, "Settings");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        // Choosing the second series makes chkorbAspectSerie 1.
        setting.findViewById(R.id.radio_2).performClick();
        turn(setting, R.id.numberPicker_0, 0); // "0:00"
        setting.findViewById(R.id.checkShowMC).performClick();
        setting.findViewById(R.id.tv360newDial).performClick();
        ok(main, started, setting);

        // Setting the 0 degree orb to zero shows a toast naming the angle and the new orb.
        assertEquals("Angle 0\u00b0 orb=0:00", ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.chkorbAspectSerie);
        // With the second series chosen, the test expects both orbAspect[0] and orbAspect[8] to be
        // 2.
        assertEquals(2, main.orbAspect[0]);
        assertEquals(2, main.orbAspect[8]);
        // strOrbs[0] is a comma list of ten numbers; the test expects 0 in the ninth place and 21
        // in the last.
        assertEquals("7500,7500,5700,3900,3900,7500,5700,3900,0,21", main.strOrbs[0]);
        // Clicking the checkbox and the TextView each changes its flag, and both come back as 0.
        assertEquals(0, main.chkShowMC);
        assertEquals(0, main.chk360newDial);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, MainActivityTest.press(main, "Settings")).setup().get();
        // Reopening Settings shows the second series still chosen and the 0 degree picker at 0.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_2)).isChecked());
        assertEquals(0, ((NumberPicker) again.findViewById(R.id.numberPicker_0)).getValue());
    }
}
