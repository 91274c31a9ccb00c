/*
 * Robolectric tests of the heliocentric dial screen opened with "Helio" from a 15/06/2002 12:00
 * radix. tap and drag turn a chart angle and a radius scaled to 360 into dial pixels, with angle 0
 * at the top and angles growing towards the left. MediaImages is a content provider under the
 * "media" authority; it backs each inserted image row with a file in the cache folder. Tests that
 * save or share without it see the failure toasts, and tests that register it first see the save
 * succeed. The other tests check helio, geo and sidereal angles, number formatting in a comma
 * locale, and how a drag sets the seek bar and the zoom.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelioActivityTest {

    /** A press and release on a dial view at the given chart angle (deg) and scaled radius (360 = edge). */
    static void tap(View dial, double angle, double radius) {
        // c is the dial's centre in pixels, and r scales the 0 to 360 radius to it; a width of 800
        // gives c = 400, and a radius of 330 gives r = 366.7.
        float c = dial.getWidth() / 2f, r = (float) (radius * c / 360);
        // x = c - r sin(angle) and y = c - r cos(angle): 0 deg is straight up and 90 deg is to the
        // left.
        float x = c - r * (float) Math.sin(Math.toRadians(angle)), y = c - r * (float) Math.cos(Math.toRadians(angle));
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger going down at one chart angle and moving to another, at scaled radius 300. */
    static void drag(View dial, double from, double to) {
        // The drag runs at scaled radius 300, inside the rim that the taps at 330 use.
        float c = dial.getWidth() / 2f, r = 300 * c / 360;
        long t = SystemClock.uptimeMillis();
        // A press at the start angle, followed 50 ms later by a move to the end angle, without
        // lifting the finger.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                c - r * (float) Math.sin(Math.toRadians(from)), c - r * (float) Math.cos(Math.toRadians(from)), 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE,
                c - r * (float) Math.sin(Math.toRadians(to)), c - r * (float) Math.cos(Math.toRadians(to)), 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MediaStore's images as files in the cache folder, so that a save gets back the path it wrote. */
    public static class MediaImages extends ContentProvider {
        /**
         * Counts inserted rows, so the ids start at 1 and each insert gets a new file.
         */
        private int rows;

        /**
         * Each row's file is named after the last path segment, which is the row id, plus ".jpg".
         */
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".jpg");
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the next id to the table Uri to form the new row's Uri.
            Uri row = ContentUris.withAppendedId(uri, ++rows);
            try {
                // Registers a stream to the file, so that opening an output stream on the row Uri
                // writes into it.
                shadowOf(getContext().getContentResolver()).registerOutputStream(row, new FileOutputStream(file(row)));
            } catch (FileNotFoundException e) {
                // If the file cannot be opened, the insert returns no row.
                return null;
            }
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the requested columns, and the single value added fits a
            // one-column projection, such as the file path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {file(uri).getPath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        /**
         * Deleting a row removes its file, and the return value says whether one was removed.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return file(uri).delete() ? 1 : 0; }
    }

    static void mediaStore() {
        // Registers MediaImages under "media", MediaStore's authority, so saves after this call
        // find a provider.
        Robolectric.setupContentProvider(MediaImages.class, "media");
    }

    @Test
    public void geoAndHelioJupiterOfA2002Radix() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2002", "12:00");
        Intent intent = MainActivityTest.press(main, "Helio");
        HelioActivity helio = Robolectric.buildActivity(HelioActivity.class, intent).setup().get();
        // Idles the looper so that work the screen posts at start has run before any tap.
        ShadowLooper.idleMainLooper();
        assertEquals("Helio Centric", text(helio, R.id.tvGeoType));
        helio.findViewById(R.id.radioRa).performClick();
        helio.findViewById(R.id.radioTropical).performClick();
        helio.findViewById(R.id.checkLock).performClick();
        View dial = helio.findViewById(R.id.imgDial);

        // Heliocentric Jupiter 2002-06-15 12:00 UT: 114 deg 21'.
        tap(dial, helio.sumpusOngsaPosition[9][0], 330);
        // A tap at Jupiter's chart angle, near the rim, selects its glyph "j".
        assertEquals("j", text(helio, R.id.tvABC));
        // 114 deg 21' is the heliocentric tropical longitude given above.
        assertEquals("114:21", text(helio, R.id.tvAngle));

        helio.findViewById(R.id.radioGeo).performClick();
        assertEquals("Geo Centric", text(helio, R.id.tvGeoType));
        // The same tap after switching to geocentric.
        tap(dial, helio.sumpusOngsaPosition[9][0], 330);
        // The angle now matches the radix Jupiter from MainActivity, formatted by
        // Global.sp2Zodiac.
        assertEquals(Global.sp2Zodiac(main.spRadix[9], 7), text(helio, R.id.tvAngle));

        // ibtCrop opens the zoom panel that holds the save, share and close buttons.
        helio.findViewById(R.id.ibtCrop).performClick();
        ShadowLooper.idleMainLooper();
        helio.findViewById(R.id.btnSaveImage).performClick(); // no media store to take it
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("failed to save image"));
        // Registering the provider between the two saves is what turns the failure into "saved
        // image".
        mediaStore();
        helio.findViewById(R.id.btnSaveImage).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("saved image"));

        helio.findViewById(R.id.btnCloseZoom).performClick();
        shadowOf(helio).clickMenuItem(R.id.action_back);
        assertTrue(helio.isFinishing());
        // The screen hands back nothing, so it is delivered as RESULT_CANCELED with no data, and
        // MainActivity's chart still lists Jupiter.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(text(main, R.id.tvChart).contains("JU"));
    }

    @Test
    public void shareWithoutAMediaStoreSaysItFailed() {
        HelioActivity helio = Robolectric.buildActivity(HelioActivity.class,
                MainActivityTest.press(MainActivityTest.typeRadix("15/06/2002", "12:00"), "Helio")).setup().get();
        ShadowLooper.idleMainLooper();
        helio.findViewById(R.id.ibtCrop).performClick();
        ShadowLooper.idleMainLooper();
        // Without a media provider the share fails, a toast says so and no share activity is
        // started.
        helio.findViewById(R.id.btnSharePic).performClick(); // no media store to take it
        assertEquals("Share Image failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(helio).getNextStartedActivity());
    }

    @Test
    public void siderealStartSubtractsTheAyanamsa() {
        MainActivity main = MainActivityTest.typeRadix("15/06/2002", "12:00");
        HelioActivity helio = Robolectric.buildActivity(HelioActivity.class, MainActivityTest.press(main, "Helio")).setup().get();
        ShadowLooper.idleMainLooper();
        helio.findViewById(R.id.radioRa).performClick();
        helio.findViewById(R.id.checkLock).performClick();
        // Heliocentric Jupiter 114 deg 21' less the Lahiri ayanamsa of 2002, 23 deg 53'.
        tap(helio.findViewById(R.id.imgDial), helio.sumpusOngsaPosition[9][0], 330);
        // 114 deg 21' less 23 deg 53' is 90 deg 28'.
        assertEquals("90:28", text(helio, R.id.tvAngle));
    }

    @Test
    public void plotAfterATapWorksInACommaLocale() {
        // The German locale writes decimals with a comma; the finally block sets the US locale
        // again.
        Locale.setDefault(Locale.GERMANY);
        try {
            HelioActivity helio = Robolectric.buildActivity(HelioActivity.class,
                    MainActivityTest.press(MainActivityTest.typeRadix("15/06/2002", "12:00"), "Helio")).setup().get();
            ShadowLooper.idleMainLooper();
            helio.findViewById(R.id.checkLock).performClick();
            tap(helio.findViewById(R.id.imgDial), helio.sumpusOngsaPosition[9][1], 330);
            // Even in the comma locale the dial angle must show with a point, as Locale.US formats
            // it.
            assertEquals(String.format(Locale.US, "%.2f", helio.angChart), text(helio, R.id.tvAngDial));
            // Plotting after the tap must not fail on the angle text in this locale.
            helio.findViewById(R.id.btnPlot).performClick();
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void dragShowsTheDialAngleTheSeekBarShows() {
        HelioActivity helio = Robolectric.buildActivity(HelioActivity.class,
                MainActivityTest.press(MainActivityTest.typeRadix("15/06/2002", "12:00"), "Helio")).setup().get();
        ShadowLooper.idleMainLooper();
        drag(helio.findViewById(R.id.imgDial), 0, 135.505);
        // The seek bar counts 100 units a degree, so the 135.505 deg drag shows as 13550, with the
        // fraction of a unit dropped.
        assertEquals(13550, ((SeekBar) helio.findViewById(R.id.seekBarDial)).getProgress());
        assertEquals("135.5", text(helio, R.id.tvAngDial));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zoomFollowsTheTurnedDial() {
        HelioActivity helio = Robolectric.buildActivity(HelioActivity.class,
                MainActivityTest.press(MainActivityTest.typeRadix("15/06/2002", "12:00"), "Helio")).setup().get();
        ShadowLooper.idleMainLooper();
        Bitmap[] zoom = new Bitmap[2];
        // The same drag and zoom run twice, and the two zoom images are kept.
        for (int i = 0; i < 2; i++) {
            drag(helio.findViewById(R.id.imgDial), 0, 40);
            // The first menu click opens the zoom and the second closes it, so each pass draws a
            // new zoom.
            shadowOf(helio).clickMenuItem(R.id.action_zoom);
            zoom[i] = ((BitmapDrawable) helio.imgStarChart[0].getDrawable()).getBitmap();
            shadowOf(helio).clickMenuItem(R.id.action_zoom);
        }
        // The zoom drawn after the second drag must differ from the first.
        assertFalse(zoom[0].sameAs(zoom[1]));
    }
}
