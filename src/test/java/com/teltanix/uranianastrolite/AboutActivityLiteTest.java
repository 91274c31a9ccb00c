/*
 * Opens About from a MainActivity with a typed radix under Robolectric. It checks the version
 * label and the note on the lite edition's limited range. It checks that the link label starts an
 * ACTION_VIEW intent to a store page, and that OK finishes the activity.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityLiteTest {

    @Test
    public void aboutShowsVersionAndLiteNoteOpensLinksAndCloses() {
        MainActivity main = MainActivityTest.typeRadix("01/01/2000", "12:00");
        Intent started = MainActivityTest.press(main, "About");
        // The activity is built from the intent MainActivity started, so it receives the same
        // extras.
        AboutActivityLite about = Robolectric.buildActivity(AboutActivityLite.class, started).setup().get();
        assertEquals("Version 7.12", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tvOutput)).getText().toString().contains("limited to 1995-2005"));

        about.findViewById(R.id.tvGoogle).performClick();
        // getNextStartedActivity reads the intent the click recorded, without launching anything.
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://play.google.com/"));
        about.findViewById(R.id.btnOK).performClick();
        // isFinishing is true only if the OK click called finish.
        assertTrue(about.isFinishing());
    }
}
