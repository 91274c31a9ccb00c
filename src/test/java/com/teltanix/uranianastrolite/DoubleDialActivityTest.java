/*
 * Robolectric tests that drive DoubleDialActivity from a MainActivity set up by MainActivityTest
 * helpers. Each test presses "Double dial" to get the launch Intent, builds the dial activity from
 * it, then clicks views or menu items. The dial's result Intent is handed back to MainActivity
 * through receiveResult. A second press of "Double dial" then shows what MainActivity kept, in the
 * chkValue and spSolarArc extras of the new Intent. Positions are arcseconds, 1296000 to the
 * circle, and are formatted with Global.sp2Zodiac.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DoubleDialActivityTest {

    /**
     * Returns a view's text as a String; the cast throws ClassCastException if the id belongs to a
     * view that is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void radixMidpointTableSaveAndReturn() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent intent = MainActivityTest.press(main, "Double dial");
        DoubleDialActivity dial = Robolectric.buildActivity(DoubleDialActivity.class, intent).setup().get();
        assertEquals("Test", text(dial, R.id.tvRadix));
        // Transit 2004-06-01 is 4.41 years on: the Sun has moved about 4.5 deg in 4.41 days.
        int arc = intent.getIntArrayExtra("spSolarArc")[0];
        // spSolarArc[0] is in arcseconds, so the 4.3 to 4.7 degree window is 15480 to 16920; the
        // arc value goes into the message so a failure shows it.
        assertTrue(String.valueOf(arc), arc > 4.3 * 3600 && arc < 4.7 * 3600);
        // The header line shows the same arc after the prefix "V ", in sp2Zodiac style 4.
        assertTrue(text(dial, R.id.tvAngDialH).startsWith("V " + Global.sp2Zodiac(arc, 4)));

        dial.findViewById(R.id.radio_90).performClick();
        assertEquals("90\u00b0 Dial", text(dial, R.id.tvDialSize));
        dial.findViewById(R.id.btnLyPad).performClick();
        dial.findViewById(R.id.tvPointType_1).performClick();
        dial.findViewById(R.id.imgStar_3).performClick();
        dial.findViewById(R.id.imgStar_4).performClick();
        // These clicks must leave the A/B/C label reading "d/ex" before the midpoint table is
        // opened.
        assertEquals("d/ex", text(dial, R.id.tvABC));
        dial.findViewById(R.id.tvTableAB).performClick();

        // Every radix midpoint (or star) within 1 deg 05' of SU/MO on the 22.5 deg scale, and no
        // other, save those of SU and MO themselves; antiscia lines ("-&") are left aside here.
        int[] sp = main.spRadix;
        // Indices 3 and 4 of spRadix are the SU/MO pair. Dividing by 60 and multiplying back drops
        // the seconds to match the minute-precision tvAngle; for example, 12345 becomes 12300.
        int point = Global.calMidpointStar(sp[3], sp[4]) / 60 * 60;
        assertEquals(Global.sp2Zodiac(point, 7), text(dial, R.id.tvAngle));
        String[][] font = Global.arrStarFont();
        Set<String> expected = new TreeSet<>(), shown = new TreeSet<>();
        // Covers each pair with a <= b over indices 0 to 21. When a == b the entry is the point
        // itself, written as its font symbol, a no-break space and "?".
        for (int a = 0; a <= 21; a++) {
            for (int b = a; b <= 21; b++) {
                if (a == 3 || a == 4 || b == 3 || b == 4) continue;
                int mp = a == b ? sp[a] : Global.calMidpointStar(sp[a], sp[b]);
                // Both positions are reduced modulo 81000 (22.5 deg in arcseconds). An orb of up
                // to 3900 (1 deg 05') counts, and so does one of 77100 (81000 - 3900) or more,
                // which is a near distance across the wrap. For example, 100 and 80900 are only
                // 200 apart.
                int orb = Math.abs(mp % 81000 - point % 81000);
                if (orb <= 3900 || orb >= 77100) expected.add(font[a][0] + (a == b ? "\u00a0?" : "/" + font[b][0]));
            }
        }
        for (String line : text(dial, R.id.tvOutput).split("\n")) {
            // The third '#'-separated field of each output line is the picture text compared with
            // the expected set.
            String picture = line.split("#")[2];
            if (!picture.endsWith("-&")) shown.add(picture);
        }
        // A non-empty expected set keeps the equality check from passing on two empty sets.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shown);

        // Crop, then Save: a JPEG goes into the picture album.
        ShadowLooper.idleMainLooper();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Writes to this media URI land in saved, so the check depends on the image insert being
        // given item 1.
        shadowOf(dial.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved);
        shadowOf(dial).clickMenuItem(R.id.action_crop);
        dial.findViewById(R.id.btnSaveImage).performClick();
        byte[] jpeg = saved.toByteArray();
        // A JPEG stream begins with the bytes FF D8. Masking with 0xff turns the signed byte -1
        // into 255 so it can be compared with 0xff.
        assertTrue(jpeg.length > 1000 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);

        // Back closes the crop first, then returns the dial's settings and arc.
        shadowOf(dial).clickMenuItem(R.id.action_backtransit);
        // The first back press only closes the crop, so the activity must still be running.
        assertFalse(dial.isFinishing());
        shadowOf(dial).clickMenuItem(R.id.action_backtransit);
        Intent result = shadowOf(dial).getResultIntent();
        // The original launch Intent is passed so that MainActivity matches the result to its
        // request.
        shadowOf(main).receiveResult(intent, shadowOf(dial).getResultCode(), result);

        Intent again = MainActivityTest.press(main, "Double dial");
        // chkValue[3] holds 4 after the 90 deg dial was chosen, and the new dial restores radio_90
        // from it.
        assertEquals(4, again.getIntArrayExtra("chkValue")[3]);
        assertEquals(result.getIntExtra("tmpSolarArc", -1), again.getIntArrayExtra("spSolarArc")[0]);
        DoubleDialActivity second = Robolectric.buildActivity(DoubleDialActivity.class, again).setup().get();
        assertTrue(((RadioButton) second.findViewById(R.id.radio_90)).isChecked());
    }

    @Test
    public void plainBackKeepsSettingsWithTheComputedArc() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent intent = MainActivityTest.press(main, "Double dial");
        DoubleDialActivity dial = Robolectric.buildActivity(DoubleDialActivity.class, intent).setup().get();
        // The checkColor toggle comes back in chkValue[11] as 1.
        dial.findViewById(R.id.checkColor).performClick();
        shadowOf(dial).clickMenuItem(R.id.action_back);
        // A plain back returns tmpSolarArc 0, yet the arc passed on the next press equals the
        // first one, so this zero does not replace the stored arc.
        assertEquals(0, shadowOf(dial).getResultIntent().getIntExtra("tmpSolarArc", -1));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(dial).getResultIntent());
        Intent again = MainActivityTest.press(main, "Double dial");
        int[] chk = again.getIntArrayExtra("chkValue");
        assertEquals(13, chk.length);
        assertEquals(1, chk[11]);
        assertArrayEquals(intent.getIntArrayExtra("spSolarArc"), again.getIntArrayExtra("spSolarArc"));
    }

    @Test
    public void chartAngleFoldsByTheWholeDialSpanOnTheSmallDial() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        DoubleDialActivity dial = Robolectric.buildActivity(DoubleDialActivity.class, MainActivityTest.press(main, "Double dial")).setup().get();
        dial.findViewById(R.id.radio_22).performClick();
        // 400 deg on the chart is 25 deg on the 22.5 deg dial: 2.5 deg past one span.
        ((SeekBar) dial.findViewById(R.id.seekBarChart)).setProgress(40000);
        assertEquals("2:30", text(dial, R.id.tvAngle));
        // 2:30 means 2 deg 30'; tvAngLibda shows the same 2.5 deg as 9000 arcseconds.
        assertEquals("9000", text(dial, R.id.tvAngLibda));
    }

    @Test
    public void backWithArcAfterADialSizeChangeReturnsTheShownArc() {
        MainActivity main = MainActivityTest.typeRadix("03/03/1999", "02:00");
        Intent intent = MainActivityTest.press(main, "Double dial");
        DoubleDialActivity dial = Robolectric.buildActivity(DoubleDialActivity.class, intent).setup().get();
        assertTrue(text(dial, R.id.tvAngDialH).startsWith("V 5:15:27"));
        dial.findViewById(R.id.radio_90).performClick();
        // The shown arc 5:15:27 survives the change of dial size.
        assertTrue(text(dial, R.id.tvAngDialH).startsWith("V 5:15:27"));
        shadowOf(dial).clickMenuItem(R.id.action_backtransit);
        shadowOf(main).receiveResult(intent, shadowOf(dial).getResultCode(), shadowOf(dial).getResultIntent());
        // 5 deg 15' 27" is 18927 arcseconds, the arc MainActivity passes on after the
        // back-with-arc menu item.
        assertEquals(5 * 3600 + 15 * 60 + 27, MainActivityTest.press(main, "Double dial").getIntArrayExtra("spSolarArc")[0]);
    }
}
