/*
 * Static helpers shared by the chart screens. They cover screen geometry for a square chart
 * canvas, dial ticks and rotated labels, saving a rendered Bitmap to the gallery, blocking HTTP(S)
 * GET requests, and text formatting of positions held as integer arc seconds (1296000 per full
 * circle). getX, getY and the PlotRotationFont methods read the static centre radx/rady, so the
 * drawing helpers assume the canvas size held in imgw and header. calRetrogradeClassic reads the
 * speedC table and changeAngle reads ZodiacFont; both tables are built once at class load.
 * setStarPosition sorts one column of positions and spreads crowded ones apart, returning the new
 * positions with their original row indexes.
 */
package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

public class Global {

    public static String API_KEY = "YOUR_API_KEY";
    public static String API_KEY_TIMEZONE = "YOUR_TIMEZONE_API_KEY";

    public static final int REQUEST_WRITE_STORAGE = 1;
    public static final int REQUEST_LOCATION = 2;

    /**
     * Environment.DIRECTORY_DOCUMENTS is the standard directory name, not an absolute path, so it
     * has to be resolved against a storage root before use.
     */
    public static String BACKUP_PATH = (Environment.DIRECTORY_DOCUMENTS);
    public static String BACKUP_RADIX ="uranian_radix.txt";
    public static String BACKUP_TRANSIT ="uranian_transit.txt";
    public static String URANIAN_RADIX ="hora_radix.txt";
    public static String URANIAN_TRANSIT ="hora_transit.txt";

    public static final int RQS_OPEN_DOCUMENT_TREE = 61726;

    public static final int OPEN_DOCUMENT_REQUEST = 222222;

    public static int COLOR_DKBLUE = Color.rgb( 0, 0, 200);
    public static int COLOR_DKRED = Color.rgb( 240, 0, 0);

    public static int COLOR_FONTDATA = Color.argb( 255, 75,75,75);

    /**
     * A fixed number, separate from Build.VERSION.SDK_INT; the version checks in this class read
     * Build.VERSION.SDK_INT, not this field.
     */
    public static final int SDK_INT = 30;

    /**
     * These geometry fields are computed once, in declaration order, at class initialisation.
     * Changing imgw or header later does not update imgh, radi, radx or rady. imgw / 2 is integer
     * division done before widening to float, so an odd width would lose the half pixel; with 1440
     * the centre is (720, 720).
     */
    public static int header = 0;
    public static int imgw = 1440;
    public static int imgh = imgw + header;
    public static float radi = imgw / 2;
    public static float radx = imgw / 2;
    public static float rady = imgh / 2;

    public static double sideralDay = 0.99726958;
    public static double adjsideraltime = 0.9973;

    /**
     * Built once at class load and indexed by changeAngle with a 30-degree sign number from 0 to
     * 11.
     */
    public static String[][] ZodiacFont = arrZodiacFont();

    /**
     * Read by calRetrogradeClassic; only column 0 of rows 3 to 8 is used there.
     */
    public static int[][] speedC = arrSpeedC();

    // timezone offsets (minutes) that are treated as standard GMT zones
    private static final int[] itzTest = {0, 60, 120, 180, 210, 240, 270, 300, 330, 345,
            360, 390, 420, 480, 510, 525, 540, 570, 600, 630, 660, 690, 720, 765, 780};

    /**
     * Index 0 is Sunday, so a Calendar.DAY_OF_WEEK value (Sunday = 1) needs 1 subtracted before
     * indexing.
     */
    public static String[] weekday = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
    public static String[] strDirection = {"SolarArc", "LunarArc", "Solar Tr", "Lunar Tr", "Meridian Tr"};
    public static int[] planets = {0, 1, 11, 2, 3, 4, 5, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47};
    /**
     * Four translucent colours (alpha 180) repeated four times, so entry i always equals entry i %
     * 4.
     */
    public static int[] zodiacColor = {
            Color.argb(180, 255, 203, 192), Color.argb(180, 202, 211, 255),
            Color.argb(180, 255, 255, 185), Color.argb(180, 201, 255, 196),
            Color.argb(180, 255, 203, 192), Color.argb(180, 202, 211, 255),
            Color.argb(180, 255, 255, 185), Color.argb(180, 201, 255, 196),
            Color.argb(180, 255, 203, 192), Color.argb(180, 202, 211, 255),
            Color.argb(180, 255, 255, 185), Color.argb(180, 201, 255, 196),
            Color.argb(180, 255, 203, 192), Color.argb(180, 202, 211, 255),
            Color.argb(180, 255, 255, 185), Color.argb(180, 201, 255, 196)};

    /**
     * Builds a 14-digit UTC timestamp in year, month, day, hour, minute, second order. Zero
     * padding keeps the strings the same length, so they sort in time order.
     */
    public static String getDateTime4file() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone( "UTC"));
        // Calendar.MONTH is zero-based, hence the +1; March (Calendar value 2) is written as 03.
        String date_string = String.format("%04d%02d%02d%02d%02d%02d", (calendar.get(Calendar.YEAR)), (calendar.get(Calendar.MONTH)+1),
                (calendar.get(Calendar.DAY_OF_MONTH)),  (calendar.get(Calendar.HOUR_OF_DAY)),
                (calendar.get(Calendar.MINUTE)), (calendar.get(Calendar.SECOND)));
        return date_string;
    }

    /**
     * On Q and later, the image is written through MediaStore. Older versions write a 100-quality
     * JPEG to DCIM/Camera. Write failures show a failure toast and skip the scan.
     */
    public static void saveBitmapFile(Context context, Bitmap bitmap) {

        // The name only has one-second resolution, so two saves in the same UTC second produce the
        // same name. Because this method shows Toasts, it must run on a thread with a Looper,
        // normally the main thread.
        String shotname = "Uranian_" + getDateTime4file() + ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // saveBitmap2Album returns "" when MediaStore rejects the insert or the cursor query
            // yields nothing, which the check below turns into the failure toast.
            String shotpath = saveBitmap2Album(context, bitmap, shotname);
            if (TextUtils.isEmpty(shotpath)) {
                Toast.makeText(context, "failed to save image\n" + shotname, Toast.LENGTH_SHORT).show();
                return;
            }
            File shotfile = new File(new File(shotpath).getAbsolutePath());
            Toast.makeText(context, "saved image\n" + shotname, Toast.LENGTH_SHORT).show();
            fileScanner(shotfile, context);

        } else {

            // The legacy branch writes straight into DCIM/Camera under the external storage root.
            String rootstring = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(rootstring + "/DCIM/Camera/");
            // The mkdirs result is not checked; a missing directory shows up as a FileOutputStream
            // exception in the catch below.
            myDir.mkdirs();
            File file = new File(myDir, shotname);
            FileOutputStream out = null;
            try{
                out = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Toast.makeText(context,"saved image : " + shotname, Toast.LENGTH_SHORT).show();
            } catch (Exception e){
                Toast.makeText(context,"failed to save image : " + shotname, Toast.LENGTH_SHORT).show();
                // The return skips the media scan for a file that was not written; the finally
                // block still runs first.
                return;
            } finally {
                if (out != null) {
                    // The stream was usually closed already in the try; closing a FileOutputStream
                    // a second time has no effect, so this only matters when the write threw.
                    try { out.close(); } catch (IOException ignored) {}
                }
            }

            // The broadcast asks the media scanner to index the new file so gallery apps can list
            // it.
            fileScanner(file, context);

        }
    }
    /**
     * Same saving flow as saveBitmapFile but without Toasts, so it can run where no Looper exists.
     * It returns the generated file name, not a path. It returns null when the legacy write
     * throws; exceptions from the MediaStore branch propagate to the caller.
     */
    public static String saveBitmapFileName(Context context, Bitmap bitmap) {

        String shotname = "Uranian_" + getDateTime4file() + ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            String shotpath = saveBitmap2Album(context, bitmap, shotname);
            File shotfile = new File(new File(shotpath).getAbsolutePath());
            fileScanner(shotfile, context);

        } else {

            String rootstring = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(rootstring + "/DCIM/Camera/");
            myDir.mkdirs();
            File file = new File(myDir, shotname);
            try{
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e){
                return null;
            }

            fileScanner(file, context);

        }
        return shotname;
    }

    /**
     * Builds a 22 by 2 table of thresholds indexed by id. Only rows 3 to 8 are filled; every other
     * cell stays 0.
     */
    public static int[][] arrSpeedC() {

        // speed thresholds indexed by planet id
        int[][] speedC = new int[22][2];

        speedC[5][0] = 10;
        speedC[5][1] = 40;
        speedC[3][0] = 34;
        speedC[3][1] = 98;
        speedC[6][0] = 3;
        speedC[6][1] = 11;
        speedC[4][0] = 15;
        speedC[4][1] = 74;
        speedC[7][0] = 1;
        speedC[7][1] = 6;
        speedC[8][0] = 0;
        speedC[8][1] = 1;

        return speedC;

    }

    /**
     * Unboxes the Double, so a null argument throws NullPointerException. Math.round returns a
     * long, and the cast keeps only its low 32 bits.
     */
    public static int round(Double n) {
        return (int) Math.round(n);
    }

    /**
     * Unlike a plain (int) cast, this rounds toward negative infinity: floor(-1.5) is -2, while
     * (int)-1.5 is -1.
     */
    public static int floor(Double n) {
        int n2 = (int)Math.floor(n);
        return n2;
    }

    /**
     * Converts a chart angle and radius into a screen x coordinate. The 180-degree shift puts
     * angle 0 at the top of the canvas: x = radx + R·sin(180°) = radx, and getY gives rady − R.
     * Angle 90 gives sin(270°) = −1, so x = radx − R (left), and increasing angles therefore run
     * counter-clockwise on screen.
     */
    public static float getX(double angle, double R) {
        double angle2;
        // Sine and cosine are periodic, so angles outside 0 to 360 still map to the right point.
        angle += 180;
        if (angle >= 360) {
            angle2 = angle - 360;
        } else {
            angle2 = angle;
        }
        return (float) (radx + R * Math.sin(Math.toRadians(angle2)));
    }

    /**
     * Partner of getX using cosine. Angle 0 gives rady − R (top) and angle 180 gives rady + R
     * (bottom), since screen y grows downward.
     */
    public static float getY(double angle, double R) {
        double angle2;
        angle += 180;
        if (angle >= 360) {
            angle2 = angle - 360;
        } else {
            angle2 = angle;
        }
        return (float) (rady + R * Math.cos(Math.toRadians(angle2)));
    }

    /**
     * dx and dy are pixel offsets added after the polar conversion. They let a caller nudge a
     * label without changing its angle or distance; the point is where the Paint places the text
     * origin.
     */
    public static void Canvas_Draw_Text(Canvas canvas, Paint font, String text, double angle, float distance, float dx, float dy) {
        canvas.drawText(text, getX(angle, distance) + dx, getY(angle, distance) + dy, font);
    }

    /**
     * The radius is in pixels and does not scale with distance.
     */
    public static void Canvas_Draw_Circle(Canvas canvas, Paint font, double angle, float distance, float radius) {
        canvas.drawCircle(getX(angle, distance), getY(angle, distance), radius, font);
    }

    /**
     * Draws from (angle, distanceStart) to (Angle, distanceEnd); the two angle parameters differ
     * only in case. Radial ticks pass the same angle twice.
     */
    public static void Canvas_Draw_Line(Canvas canvas, Paint font, double angle, float distanceStart, double Angle, float distanceEnd) {
        canvas.drawLine(getX(angle, distanceStart), getY(angle, distanceStart),
                getX(Angle, distanceEnd), getY(Angle, distanceEnd), font);
    }

    /**
     * Draws a tick at every whole degree from radius imgR inward. Each degree gets length imgLL;
     * multiples of 5 that are not multiples of 10 also get imgLL_M, and multiples of 10 get
     * imgLL_L. The ticks overlap, so the longer of the two lengths is what shows. For example, 15
     * gets imgLL and imgLL_M, and 20 gets imgLL and imgLL_L.
     */
    public static void Canvas_Draw_Scale360(Canvas canvas, Paint font, float imgR, float imgLL, float imgLL_M, float imgLL_L) {
        // The float counter holds whole numbers exactly, so j % 5 and j % 10 are exact.
        for (float j = 0; j < 360; j ++) {
            Canvas_Draw_Line(canvas, font, j, imgR, j, (imgR - imgLL));
            if ((j%5) == 0) {
                if  ((j%10) != 0) {
                    Canvas_Draw_Line(canvas, font, j, imgR, j, (imgR - imgLL_M));
                } else {
                    Canvas_Draw_Line(canvas, font, j, imgR, j, (imgR - imgLL_L));
                }
            }
        }
    }

    /**
     * Draws a dial tick pattern for harmonic 4, 8 or 16; any other value draws nothing.
     */
    public static void Canvas_Draw_ScaleHarmonic(Canvas canvas, Paint font, int harmonic, float imgR, float imgLL, float imgLL_M, float imgLL_S, float imgLL_L) {

        if (harmonic == 4) {
            // Steps of 4 from 0 to 356, each block drawing ticks at n to n+3, so the last tick is
            // at 359. Because n is always a multiple of 4, the n+2 medium tick is drawn on every
            // step. Example for n = 20: ticks at 21 and 23 with imgLL, 22 with imgLL_M, and 20
            // with imgLL_S plus imgLL_L because 20 % 20 == 0.
            for (int n = 0; n <= 360-harmonic; n += harmonic) {
                Canvas_Draw_Line(canvas, font, n + 1, imgR, n + 1, (imgR - imgLL));
                Canvas_Draw_Line(canvas, font, n + 3, imgR, n + 3, (imgR - imgLL));
                if ((n%2) == 0) {
                    Canvas_Draw_Line(canvas, font, n + 2, imgR, n + 2, (imgR - imgLL_M));
                }
                Canvas_Draw_Line(canvas, font, n, imgR, n, (imgR - imgLL_S));
                if  ((n%20) == 0) {
                    Canvas_Draw_Line(canvas, font, n, imgR, n, (imgR - imgLL_L));
                }
            }
        } else if ((harmonic == 8) || (harmonic == 16)) {
            // The step harmonic/(harmonic/4) equals 4 for both 8 (8/2) and 16 (16/4), so the
            // layout matches the harmonic 4 branch except that no long ticks are drawn.
            for (int n = 0; n <= 360-(harmonic/(harmonic/4)); n += (harmonic/(harmonic/4))) {
                Canvas_Draw_Line(canvas, font, n + 1, imgR, n + 1, (imgR - imgLL));
                Canvas_Draw_Line(canvas, font, n + 3, imgR, n + 3, (imgR - imgLL));
                if ((n%2) == 0) {
                    Canvas_Draw_Line(canvas, font, n + 2, imgR, n + 2, (imgR - imgLL_M));
                }
                Canvas_Draw_Line(canvas, font, n, imgR, n, (imgR - imgLL_S));
            }
        }
    }

    public static String saveBitmap2Album(Context context, Bitmap bitmap, String shotname) {
        // insertImage returns the new content URI as a string, or null when the insert fails;
        // TextUtils.isEmpty covers both null and "".
        String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, shotname, null);
        boolean recycled = bitmap.isRecycled();
        if (TextUtils.isEmpty(insertImage)) {
            return "";
        }
        // Resolves the content URI to a filesystem path so the caller can pass it on as a File.
        return getRealPathFromURI(context, Uri.parse(insertImage));
    }

    /**
     * Reads the DATA column of the row at contentUri and returns "" when the query yields no
     * cursor.
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return "";
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
            // column; the finally block still closes the cursor.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Draws text at distance rotfDstc from the canvas centre, rotated to follow the chart. The
     * anchor angle 270 − rotfATR − rotfDel is in PointOnCircle's frame, where 270 points up. With
     * rotfATR = 0 and rotfDel = 0 the text sits straight above the centre; with rotfATR = 90 the
     * angle is 180, which is the left side, matching getX(90). rotfDel slides the anchor along the
     * circle without changing the rotation.
     */
    public static void PlotRotationFont(Canvas canvas, Paint font, int fontsize, float rotfATR, float rotfDel, float rotfDstc, String rotfTxt) {
        // This changes the caller's Paint, so the new size stays in effect for later draws with
        // the same Paint.
        font.setTextSize(fontsize);
        // save and restore confine the rotation to this one drawText call.
        canvas.save();
        PointF rotfB = PointOnCircle( rotfDstc, (270-rotfATR-rotfDel), new PointF(radx, rady));
        canvas.rotate(-rotfATR, rotfB.x, rotfB.y);
        canvas.drawText(rotfTxt, rotfB.x, rotfB.y, font);
        canvas.restore();
    }

    /**
     * Like PlotRotationFont, but the circle is centred on the point opposite rotfATR at radius R
     * from the canvas centre instead of on the canvas centre itself.
     */
    public static void PlotRotationFont2(Canvas canvas, Paint font, int fontsize, float rotfATR, float rotfDel, float rotfDstc, String rotfTxt, float R) {

        // Adding 180 selects the diametrically opposite point. For rotfATR = 0 and R = 100,
        // getX(180) = radx and getY(180) = rady + 100, just below the centre.
        double rotfATR2 = rotfATR + 180;
        if (rotfATR2>360) {
            rotfATR2 = rotfATR2 - 360;
        }
        float rotfX = getX(rotfATR2, R);
        float rotfY = getY(rotfATR2, R);

        font.setTextSize(fontsize);
        canvas.save();
        PointF rotfB = PointOnCircle( rotfDstc, (270-rotfATR-rotfDel), new PointF(rotfX, rotfY));
        canvas.rotate(-rotfATR, rotfB.x, rotfB.y);
        canvas.drawText(rotfTxt, rotfB.x, rotfB.y, font);
        canvas.restore();
    }

    /**
     * Same anchor as PlotRotationFont, with 90 degrees added to the rotation so the text runs
     * across the radial direction.
     */
    public static void PlotRotationFont90(Canvas canvas, Paint font, int fontsize, float rotfATR, float rotfDel, float rotfDstc, String rotfTxt) {
        font.setTextSize(fontsize);
        canvas.save();
        PointF rotfB = PointOnCircle( rotfDstc, (270-rotfATR-rotfDel), new PointF(radx, rady));
        canvas.rotate(-rotfATR + 90f, rotfB.x, rotfB.y);
        canvas.drawText(rotfTxt, rotfB.x, rotfB.y, font);
        canvas.restore();
    }

    /**
     * Same anchor as PlotRotationFont, with 270 degrees added to the rotation, which turns the
     * text the opposite way from PlotRotationFont90.
     */
    public static void PlotRotationFont270(Canvas canvas, Paint font, int fontsize, float rotfATR, float rotfDel, float rotfDstc, String rotfTxt) {
        font.setTextSize(fontsize);
        canvas.save();
        PointF rotfB = PointOnCircle( rotfDstc, (270-rotfATR-rotfDel), new PointF(radx, rady));
        canvas.rotate(-rotfATR + 270f, rotfB.x, rotfB.y);
        canvas.drawText(rotfTxt, rotfB.x, rotfB.y, font);
        canvas.restore();
    }

    /**
     * Angles are measured from the +x axis in degrees. Screen y grows downward, so increasing
     * degrees turn clockwise and 270 points straight up. Example: r = 10, degrees = 270, o = (720,
     * 720) gives (720, 710).
     */
    protected static final PointF PointOnCircle(float r, float degrees, PointF o) {
        float xp = (float)( r * Math.cos(Math.PI * degrees/ 180)) + o.x;
        float yp = (float)( r * Math.sin(Math.PI * degrees/ 180)) + o.y;
        PointF p2 = new PointF(xp, yp);
        return p2;
    }

    public static void fileScanner(File file, Context context) {
        if( Build.VERSION.SDK_INT >= 19 )
        {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
        else
        {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Performs a blocking GET and returns the response body as text, with each line followed by
     * "\n", so the result ends with a newline and CRLF endings become LF. It returns null on a
     * malformed URL or any IOException. HttpURLConnection throws an IOException from
     * getInputStream for status 400 and above, so error responses also give null. Off the main
     * thread only: Android throws NetworkOnMainThreadException there, which is not caught.
     */
    public static String getJSON(String callUrl) {

        HttpsURLConnection connection = null;
        URL url = null;
        String data = null;

        try {
            url = new URL(callUrl);
            // The cast throws ClassCastException for a plain http URL, and that exception is not
            // caught here.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The read timeout is 10 seconds and the connect timeout is 15 seconds; exceeding
            // either raises SocketTimeoutException, an IOException, so the method returns null.
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(15 * 1000);
            connection.setDoOutput(false);
            connection.connect();
            // InputStreamReader without a charset decodes with the platform default, which is
            // UTF-8 on Android.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();
            data = sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on success and on both failure returns.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Same as getJSON but typed as HttpURLConnection, which accepts both http and https URLs
     * because HttpsURLConnection is a subclass. Both methods return the raw text without parsing
     * it.
     */
    public static String getJSONhttp(String callUrl) {

        HttpURLConnection connection = null;
        URL url = null;
        String data = null;

        try {
            url = new URL(callUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(15 * 1000);
            connection.setDoOutput(false);
            connection.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();
            data = sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Positions are arc seconds on a 1296000 circle, and 648000 is half a circle. The sum is
     * symmetric, so EW is correct before the swap. If the two positions are less than 180 degrees
     * apart, the midpoint stays between them. Otherwise the shorter arc crosses 0 and the average
     * is moved half a circle. Example: 1290000 and 6000 average 648000 and are 1284000 apart, so
     * the result is (648000 + 648000) % 1296000 = 0.
     */
    public static int calMidpointStar(int East, int West) {

        // midpoint (arc seconds) of the two positions, taken on the shorter arc
        int EW = (East + West) / 2;

        // Swapping makes East the larger value so the span checks below can use East − West
        // directly.
        if (East < West) {
            int W = West;
            West = East;
            East = W;
        }

        if ((East - West) < 648000) {
            if (( EW > East) || (EW < West)) {
                EW = (EW + 648000) % 1296000;
            }
        } else {
            // Exactly 180 degrees apart falls into this branch: 0 and 648000 average 324000, which
            // lies between them, so the result becomes 972000. Integer division drops the half
            // second when the sum is odd.
            if ((EW > West ) && (EW < East)) {
                EW = (EW + 648000) % 1296000;
            }
        }

        return EW;
    }


    /**
     * Maps a state from calRetrogradeClassic to a display string. State 0 gives a single space;
     * states 1 to 3 give one character each from the code points shown. Any other value returns
     * "".
     */
    public static String getRetro(int retroG) {
        String IR = "";
        switch (retroG) {
            case 0:
                IR = " ";
                break;
            case 1:
                IR = String.valueOf(Character.toChars(215));
                break;
            case 2:
                IR = String.valueOf(Character.toChars(214));
                break;
            case 3:
                IR = String.valueOf(Character.toChars(213));
                break;
        }
        return IR;
    }

    /**
     * Identical to getRetro except that state 2 uses code point 39.
     */
    public static String getRetroZ(int retroG) {
        String IR = "";
        switch (retroG) {
            case 0:
                IR = " ";
                break;
            case 1:
                IR = String.valueOf(Character.toChars(215));
                break;
            case 2:
                IR = String.valueOf(Character.toChars(39));
                break;
            case 3:
                IR = String.valueOf(Character.toChars(213));
                break;
        }
        return IR;
    }

    /**
     * The incoming retroG value is ignored and overwritten. Ids 0 and 1 always give 0. A negative
     * speed gives 1, except that id 2 gives 0. A non-negative speed gives 0 unless the id-specific
     * threshold test below yields 2.
     */
    public static int calRetrogradeClassic(int id, int speed, int retroG) {

        if ((id < 2)) {
            retroG = 0;
            return retroG;
        }
        retroG = 1;
        if (speed < 0) {
            if (id == 2) retroG = 0;
        } else {
            // With speedC the limits work out as: id 2 always; id 6 at speed ≤ 3×10 = 30; id 7 at
            // ≤ 1×20 = 20; id 3 at ≤ 1020; id 4 at ≤ 450; id 5 at ≤ 300; id 8 at ≤ 4; id 9 at ≤ 3;
            // id 10 at ≤ 1. For example, id 4 with speed 400 gives 2. Ids above 10 give 0, and
            // speedC is only indexed for ids below 8.
            retroG = 0;
            if (id == 2) {
                retroG = 2;
            } else if ((id == 6) && ((Math.abs(speed) <= (speedC[id][0] * 10)))) {
                retroG = 2;
            } else if ((id == 7) && ((Math.abs(speed) <= (speedC[id][0] * 20)))) {
                retroG = 2;
            } else if ((id < 8) && (id != 6) && (id != 7) && ((Math.abs(speed) <= (speedC[id][0] * 30)))) {
                retroG = 2;
            } else if ((id == 8 && (speed <= 4)) || (id == 9 && (speed <= 3)) || (id == 10 && (speed <= 1))) {
                retroG = 2;
            }
        }
        return retroG;
    }

    /**
     * Formats a position in arc seconds according to style 0 to 19; any other style returns "".
     * Values of 1296000 or more are reduced by one full circle, once. Example: 100000 gives nBlock
     * 27 whole degrees, sign 0, Deg 27, minutes 46 and seconds 40. Style 0 gives "27" + "A" +
     * "46", and style 2 gives " 0:Ari 27:46".
     */
    public static String sp2Zodiac(int cuspSp, int style) {

        // Sign texts are spliced into the format pattern itself, so they must contain no %. The
        // table is rebuilt on every call.
        String[][] zodiacFont = arrZodiacFont2();
        String txt = "";
        String F = String.valueOf(Character.toChars(176));
        String R = "#";
        int Deg = 0;
        int Mtis = 0;
        int MtisAbs = 0;
        int MtisSec = 0;
        int Deg_Mtis = 0;
        int nBlock = 0;
        int rh = 0;
        int rm = 0;

        int nZodiac = 0;

        if (cuspSp >= 1296000) {
            cuspSp = cuspSp - 1296000;
        }

        // Integer division truncates toward zero, so a negative input yields a negative or zero
        // nBlock and rm. For −90 that means nBlock 0, rm −1 and minutes shown as 01.
        nBlock = cuspSp / 3600;
        Deg_Mtis = cuspSp % 3600;
        rh = nBlock / 30;
        rm = Deg_Mtis / 60;

        Deg = nBlock % 30;
        Mtis = rm % 60;
        MtisAbs = Math.abs(Mtis);
        // Seconds come straight from cuspSp % 60 and are made positive for display.
        MtisSec = Math.abs(cuspSp % 60);
        Mtis = Math.abs(Math.round(Mtis));

        if (rh >= 12) {
            rh = rh - 12;
        }
        else if (rh < 0) {
            // A negative input gives a negative sign index, which is lifted into the range 0 to 11
            // so the table lookup stays in bounds.
            rh = rh + 12;
        }
        nZodiac = rh;
        // Styles 0 to 3, 8, 13 and 16 show degrees within a sign plus the sign text. The others
        // show total degrees from nBlock.
        switch(style) {
            case 0: txt = String.format("%02d" + zodiacFont[nZodiac][0] + "%02d", Deg, Mtis);
                break;
            case 1: txt = String.format(zodiacFont[nZodiac][0] + "%02d:%02d:%02d", Deg, MtisAbs, MtisSec);
                break;
            case 2: txt = String.format("%2d:%3s %02d:%02d", rh, zodiacFont[nZodiac][1], Deg, Mtis);
                break;
            case 3: txt = String.format("%2d:%2s %02d:%02d:%02d", rh, zodiacFont[nZodiac][2], Deg, MtisAbs, MtisSec);
                break;
            case 4:
                // A negative value whose nBlock is 0 cannot carry its sign in %d, so the sign is
                // written by hand with the absolute value.
                if (cuspSp < 0) {
                    txt = String.format("-%d:%02d:%02d", Math.abs(nBlock), Mtis, MtisSec);
                }  else {
                    txt = String.format("%d:%02d:%02d", nBlock, MtisAbs, MtisSec);
                }
                break;
            case 5: txt = String.format("%3d:%02d", nBlock, Mtis);
                break;
            case 6:
                if (cuspSp < 0) { // no minus sign for zero
                    if ((Math.abs(nBlock) == 0) && (Mtis == 0)) {
                        txt = String.format(" %d:%02d", Math.abs(nBlock), Mtis);
                    } else {
                        txt = String.format("-%d:%02d", Math.abs(nBlock), Mtis);
                    }
                }  else {
                    txt = String.format(" %d:%02d", nBlock, Mtis);
                }
                break;
            case 7: txt = String.format("%d:%02d", nBlock, Mtis);
                break;
            // F is the character from code point 176, placed between degrees and the sign glyph.
            case 8: txt = String.format("%02d" + F + zodiacFont[nZodiac][0] + "%02d'", Deg, Mtis);
                break;
            case 9: txt = String.format("%d:%02d", Math.abs(nBlock),Mtis);
                break;
            case 10:
                // Shows nBlock, minutes and seconds in the form 00:00:00.
                txt = String.format("%02d"+":"+"%02d:%02d", nBlock, MtisAbs, MtisSec);
                break;
            case 11:
                // Zero shows a placeholder dash instead of 0:00.
                if (cuspSp == 0) {
                    txt = "   -";
                } else if (cuspSp < 0 && nBlock == 0) { // -0 keeps its sign
                    txt = String.format(" -0:%02d", Mtis);
                } else {
                    txt = String.format("%3d:%02d", nBlock, Mtis);
                }
                break;
            case 12: txt = String.format("%2d:%02d", nBlock, Mtis);
                break;
            case 13: txt = String.format(zodiacFont[nZodiac][1]+" %02d" + F +"%02d'", Deg, Mtis);
                break;
            case 14:
                if (cuspSp < 0) {
                    txt = String.format("-%d:%02d", Math.abs(nBlock), Mtis);
                }  else {
                    // Non-negative values are prefixed with R ("#"), negative ones with "-".
                    txt = String.format(R+"%d:%02d", nBlock, Mtis);
                }
                break;
            // Whole degrees only; the minutes and seconds are dropped.
            case 15: txt = String.format("%2d" + F, nBlock);
                break;
            case 16: txt = String.format("%02d" + zodiacFont[nZodiac][1] + "%02d", Deg, Mtis);
                break;
            case 17: txt = String.format("%d" + F, nBlock);
                break;
            case 18:
                if (cuspSp < 0) {
                    txt = String.format("-%d:%02d", Math.abs(nBlock), Mtis);
                } else {
                    txt = String.format("%d:%02d", nBlock, Mtis);
                }
                break;
            case 19:
                txt = String.format("%3d:%02d:%02d", nBlock, MtisAbs, MtisSec);
                break;
        }
        return txt;
    }

    /**
     * The parameter's value is handled as minutes: it is compared with the itzTest minute offsets
     * and multiplied by 60 before formatting. Example: 330 matches the table, and sp2Zodiac(19800,
     * 18) gives "5:30", so the result is "GMT 5:30". 337 gives "LMT 5:37". −300 matches by
     * absolute value and gives "GMT -5:00".
     */
    public static String getTextTimezone(int timezone_sec) {
        boolean checkTimezone = false;
        for(int i:itzTest){
            if (Math.abs(timezone_sec) == i) {
                checkTimezone = true;
            }
        }
        String sTimezone = "";
        if (checkTimezone) {
            sTimezone = "GMT ";
        } else {
            sTimezone = "LMT ";
        }
        sTimezone = sTimezone + sp2Zodiac(timezone_sec * 60, 18);
        return sTimezone;

    }

    /**
     * Reverses the measuring direction with 360 − angle, normalises the result into 0 to 360,
     * divides by division, and formats. The double correction steps accept inputs from just above
     * −720 up to 1080. Example: 45.5 with division 1 becomes 314.5, giving degree 314, minutes 30,
     * sign block 10 and 14 degrees into the sign. Format 0 gives "314:30" and format 1 gives "14"
     * + F + "K" + "30'".
     */
    public static String changeAngle(double angle, int format, int division) {
        int degree, minutes;
        int nBlock = 0;

        angle = (360 - angle);
        if (angle>=360) {
            angle = angle - 360;
        }
        if (angle>=360) {
            angle = angle - 360;
        }
        if (angle<0) {
            angle = angle + 360; // mirror or clock wise for measurement.
        }
        if (angle<0) {
            angle = angle + 360; // mirror or clock wise for measurement.
        }
        // division must not be 0. After dividing, the degree must stay below 360, because nBlock
        // indexes the 12-row ZodiacFont.
        angle = angle / division;

        angle += 1.3888888888888889e-08; // for 59.999999
        // Casts truncate, so the minutes and seconds are the floor of the fraction, not rounded.
        degree = (int)(angle); // Deg
        minutes =  (int)(Math.abs((angle - (double)degree) * 60)); // Min
        int sec =  (int)( ((angle - (double)degree) * 60 - (double)minutes) * 60 ); // Sec
        String txt = "";
        String M = "'";
        String F = String.valueOf(Character.toChars(176));
        nBlock = degree/30;
        int rh = degree % 30; // Deg

        switch(format) {
            case 0:  txt = String.format("%d:%02d", degree, minutes);
                break;
            case 1: txt = String.format("%02d" + F + ZodiacFont[nBlock][0] + "%02d" + M, rh, minutes);
                break;
            case 2: txt = String.format("%02d" + ZodiacFont[nBlock][0] + "%02d", rh, minutes);
                break;
            case 3: txt = String.format("%3d:%02d:%02d", degree, minutes, sec);
                break;
            // Hundredths are derived from whole minutes only: 30 minutes gives 50, so "314.50",
            // and the seconds do not count.
            case 4: int hundredths = Math.abs((int)((minutes *1.0 / 60 *100)));
                txt = String.format("%d.%02d", degree, hundredths);
                break;
        }
        return txt;
    }

    /**
     * Builds "GMT+a:bb" or "GMT-a:bb", where a = |floor(60 × nTimezone)| and bb = |floor(3600 ×
     * nTimezone) mod 60|. Example: 0.5 gives a = 30 and bb = 1800 mod 60 = 0, so "GMT+30:00". The
     * sign comes only from nTimezone < 0, because both fields pass through abs.
     */
    public static String txtTimezone(double nTimezone) {

        String gmt = "GMT";

        String c = "";
        int txtTimezetHour = Math.abs( floor( (3600 * nTimezone)/60 ) );
        // Java % keeps the sign of the dividend, so a negative floor gives a negative remainder,
        // which abs then turns positive.
        int txtTimezetHourL = Math.abs( floor(3600 * nTimezone) % 60 );

        if (nTimezone < 0) {

            c = String.format("%s" + "-" + "%d:%02d", gmt,txtTimezetHour,txtTimezetHourL);

        } else {

            c = String.format("%s" + "+" + "%d:%02d", gmt,txtTimezetHour,txtTimezetHourL);

        }

        return c;

    }


    /**
     * Parses "h:m" or "h:m:s" into total seconds. Appending ":00" supplies the seconds when they
     * are missing, and any extra field is ignored because only indexes 0 to 2 are read. Examples:
     * "12:30" gives 43200 + 1800 = 45000, and "1:02:03" gives 3723. A non-numeric field throws
     * NumberFormatException.
     */
    public static int changeOngsa2Libda(String sOngsa) {

        int LibdaOngsa = 0;

        sOngsa += ":00";

        String[] sOngsaArray = sOngsa.split(":");
        int[] InnerOngsa = {0, 0, 0};

        InnerOngsa[0] = Integer.parseInt(sOngsaArray[0]) * 3600;
        InnerOngsa[1] = Integer.parseInt(sOngsaArray[1]) * 60;
        // Input without a colon, such as "5", splits into two parts after the append, so this
        // check skips the seconds and the result is 18000.
        if (sOngsaArray.length > 2) {
            InnerOngsa[2] = Integer.parseInt(sOngsaArray[2]);
        }
        LibdaOngsa = InnerOngsa[0] + InnerOngsa[1] + InnerOngsa[2];

        return LibdaOngsa;
    }

    /**
     * Reads the year in the device's default time zone, so near New Year it can differ from the
     * UTC year.
     */
    public static int getThisYear() {  // for year
        Calendar calNow = Calendar.getInstance(TimeZone.getDefault());
        int nThisYear = calNow.get(Calendar.YEAR);
        return nThisYear;
    }

    /**
     * Returns nYear as text when it lies in the range 1550 to 2400 inclusive, otherwise the
     * current year; for example, 1500 gives the current year.
     */
    public static String getTextThisYear(int nYear) {  // for year
        Calendar calNow = Calendar.getInstance(TimeZone.getDefault());
        String sThisYear = String.valueOf(calNow.get(Calendar.YEAR));
        if ((nYear >= 1550) && (nYear <= 2400)) {
            sThisYear = String.valueOf(nYear);
        }
        return sThisYear;
    }

    // Sorts the positions of column nCol and spreads close neighbours at least pointDist apart.
    // Returns {adjusted position, original row index} pairs.
    public static int[][] setStarPosition(int[][] positionArray, int nCol, int planetNum, final int pointDist, int roopLimit, int layer) {

        // Row k of the result holds {adjusted position, original row index}. Rows 0 to planetNum
        // are read, so positionArray needs at least planetNum + 1 rows.
        int[][] alignArray = new int [planetNum + 1][2];
        int checkTotal = 0;
        int i;
        // In layer 1, rows 1 and 2 are zeroed in the caller's array itself. The first three sorted
        // entries are then left out of the first and last passes, which start at checkTotal + 1.
        if (layer == 1) {
            positionArray[1][nCol] = 0;
            positionArray[2][nCol] = 0;
            checkTotal = 2;
        }

        for (i = 0; i <= planetNum; i++) {
            alignArray[i][0] = positionArray[i][nCol];
            alignArray[i][1] = i;
        }

        // Arrays.sort on objects is stable, so entries with equal positions keep their original
        // row order.
        Arrays.sort(alignArray, new Comparator<int[]>(){
            @Override
            public int compare(final int[] a, final int[] b) {
                return Integer.compare(a[0], b[0]);
            }
        });

        // The lookahead at i + 1 and i + 2 needs planetNum ≥ checkTotal + 3, otherwise it reads
        // past the array.
        for (i = checkTotal + 1; i <= planetNum; i++) {

            int nXY = alignArray[i][0];
            if ((nXY == 1) && (i <= 2) && (layer == 1)) {
                continue;
            }

            if ((i == checkTotal + 1) && (alignArray[i][0] < pointDist )) {

                // A first entry closer than pointDist to 0 is pushed to pointDist, and its
                // neighbour to at least 2 × pointDist, so labels keep clear of the 0 point.
                alignArray[i][0] = pointDist;
                if (alignArray[i+1][0] < pointDist*2) {
                    alignArray[i+1][0] = pointDist*2;
                }

            } else if ((i == checkTotal + 1) && ((alignArray[i][0]) >= (int)(pointDist*1.5))) {

                // A lone close pair at the start, with more than 1.5 × pointDist free after it, is
                // centred on its midpoint rather than pushed forward.
                if (((alignArray[i+1][0] - alignArray[i][0])<= pointDist) && ((alignArray[i+2][0] - alignArray[i+1][0]) > (int)(pointDist*1.5))) {

                    // The midpoint uses the original positionArray values, so earlier adjustments
                    // do not shift the centre. Example with pointDist 3600: 100000 and 101000 have
                    // midpoint 100500, giving 98700 and 102300.
                    alignArray[i][0] = positionArray[alignArray[i][1]][nCol] + (positionArray[alignArray[i+1][1]][nCol] - positionArray[alignArray[i][1]][nCol])/2 - (pointDist / 2);
                    alignArray[i+1][0] = alignArray[i][0] + pointDist;

                }

            } else {

                // Entries between the first handled one and the last: when crowding the previous
                // entry, the pair is centred if there is room behind it and the next entry crowds
                // too, otherwise the entry is pushed forward.
                if ((i >= checkTotal + 2) && (i < planetNum)) {

                    int max_dist_1 = alignArray[i][0] - alignArray[i-1][0];
                    if ((max_dist_1) <= (pointDist)) {

                        int max_dist_2 = alignArray[i-1][0] - alignArray[i-2][0];
                        int max_dist_3 = alignArray[i+1][0] - alignArray[i][0];
                        if (max_dist_2 > (pointDist) && max_dist_3 <= (pointDist)) {

                            alignArray[i][0] = positionArray[alignArray[i-1][1]][nCol] + (positionArray[alignArray[i][1]][nCol] - positionArray[alignArray[i-1][1]][nCol])/2 + (pointDist / 2) ;
                            alignArray[i-1][0] = alignArray[i][0] - pointDist;

                        } else {
                            alignArray[i][0] = alignArray[i-1][0] + pointDist;
                        }

                    }
                } else {

                    // The last entry, and a first entry lying between pointDist and 1.5 ×
                    // pointDist, are compared only with the entry before.
                    int max_dist_1 = alignArray[i][0] - alignArray[i-1][0];
                    if ((max_dist_1) <= (pointDist)) {

                        // 1294200 is 1800 arc seconds below a full circle. Entries at or past that
                        // point are not centred here; the clamp at the end handles them.
                        if (alignArray[i][0] < (1294200 - (pointDist/2))) {

                            alignArray[i][0] = positionArray[alignArray[i-1][1]][nCol] + (positionArray[alignArray[i][1]][nCol] - positionArray[alignArray[i-1][1]][nCol])/2 + (pointDist/2) ;
                            alignArray[i-1][0] = alignArray[i][0] - pointDist;

                        }

                    }

                }

            }

        }

        // center close pairs that have room on both sides
        for (i = checkTotal + 2; i <= planetNum - 2; i++) {

            if ((alignArray[i][0] == 1) && (i <= 2) && (layer == 1)) {
                continue;
            }

            // This pass uses the adjusted gaps but the original positions for the centre.
            int max_dist_1 = alignArray[i+1][0] - alignArray[i][0];
            if ((max_dist_1) <= (pointDist)) {

                int max_dist_2 = alignArray[i+2][0] - alignArray[i+1][0];
                int max_dist_3 = alignArray[i][0] - alignArray[i-1][0];

                // Centring is applied only when both outer gaps exceed 1.5 × pointDist, so moving
                // the pair cannot crowd its neighbours.
                if ((max_dist_2 > (int)(pointDist*1.5)) && (max_dist_3) > (int)(pointDist*1.5)) {

                    alignArray[i][0] = positionArray[alignArray[i][1]][nCol] + (positionArray[alignArray[i+1][1]][nCol] - positionArray[alignArray[i][1]][nCol])/2 - (pointDist / 2) ;
                    alignArray[i+1][0] = alignArray[i][0] + pointDist;
                    // Skips the partner just placed, so it is not considered again as the start of
                    // another pair.
                    i = i + 1;

                }
            }

        }

        // enforce the minimum gap
        for (i = checkTotal + 1; i <= planetNum; i++) {

            if ((alignArray[i][0] == 1) && (i <= 2) && (layer == 1)) {
                continue;
            }
            // Positions only move forward, so pushes cascade. Example with pointDist 3600: 10000,
            // 11000 and 12000 become 10000, 13600 and 17200.
            if ((alignArray[i][0] - alignArray [i-1][0]) < pointDist) {
                alignArray[i][0] = alignArray [i-1][0] + pointDist;
            }
        }

        // keep the last positions below 360 degrees
        if (alignArray[planetNum][0] >= (1296000 - pointDist)) {
            // Pulls the last entry back below a full circle and walks back over at most roopLimit
            // earlier entries. Each is capped at 1296000 − pointDist × (i + 1), and the walk stops
            // at the first entry that already fits. With pointDist 3600, the last entry becomes
            // 1292400 and the one before is capped at 1288800. roopLimit must be less than
            // planetNum.
            alignArray[planetNum][0]  = (1296000 - pointDist);
            for (i = 1; i <= roopLimit; i++) {
                if (alignArray[planetNum - i][0] > (1296000 - pointDist * (i+1))) {
                    alignArray[planetNum - i][0] = (1296000 - pointDist * (i+1));
                } else {
                    break;
                }
            }
        }

        return alignArray;

    }

    /**
     * Returns a 26 by 4 table in which column 3 is never filled and stays null. Column 0 holds a
     * single glyph key, column 1 a two-letter code and column 2 a longer label.
     */
    public static String[][] arrStarFont() {

        String[][] starFont = new String[26][4];

        starFont[ 0][0] = "a"; starFont[ 0][1] = "AR"; starFont[ 0][2] = "Aries";
        starFont[ 1][0] = "b"; starFont[ 1][1] = "MC"; starFont[ 1][2] = "MC";
        starFont[ 2][0] = "c"; starFont[ 2][1] = "AS"; starFont[ 2][2] = "AS";
        starFont[ 3][0] = "d"; starFont[ 3][1] = "SU"; starFont[ 3][2] = "Solar";
        starFont[ 4][0] = "e"; starFont[ 4][1] = "MO"; starFont[ 4][2] = "Lunar";
        starFont[ 5][0] = "f"; starFont[ 5][1] = "NO"; starFont[ 5][2] = "Node";
        starFont[ 6][0] = "g"; starFont[ 6][1] = "ME"; starFont[ 6][2] = "Mercury";
        starFont[ 7][0] = "h"; starFont[ 7][1] = "VE"; starFont[ 7][2] = "Venus";
        starFont[ 8][0] = "i"; starFont[ 8][1] = "MA"; starFont[ 8][2] = "Mars";
        starFont[ 9][0] = "j"; starFont[ 9][1] = "JU"; starFont[ 9][2] = "Jupiter";
        starFont[10][0] = "k"; starFont[10][1] = "SA"; starFont[10][2] = "Saturn";
        starFont[11][0] = "l"; starFont[11][1] = "UR"; starFont[11][2] = "Uranus";
        starFont[12][0] = "m"; starFont[12][1] = "NE"; starFont[12][2] = "Neptune";
        starFont[13][0] = "n"; starFont[13][1] = "PL"; starFont[13][2] = "Pluto";
        starFont[14][0] = "o"; starFont[14][1] = "CU"; starFont[14][2] = "CU";
        starFont[15][0] = "p"; starFont[15][1] = "HA"; starFont[15][2] = "HA";
        starFont[16][0] = "q"; starFont[16][1] = "ZE"; starFont[16][2] = "ZE";
        starFont[17][0] = "r"; starFont[17][1] = "KR"; starFont[17][2] = "KR";
        starFont[18][0] = "s"; starFont[18][1] = "AP"; starFont[18][2] = "AP";
        starFont[19][0] = "t"; starFont[19][1] = "AD"; starFont[19][2] = "AD";
        starFont[20][0] = "u"; starFont[20][1] = "VU"; starFont[20][2] = "VU";
        starFont[21][0] = "v"; starFont[21][1] = "PO"; starFont[21][2] = "PO";
        starFont[22][0] = "{"; starFont[22][1] = String.valueOf(Character.toChars(123)); starFont[22][2] = String.valueOf(Character.toChars(123));
        starFont[23][0] = "}"; starFont[23][1] = String.valueOf(Character.toChars(125)); starFont[23][2] = String.valueOf(Character.toChars(125));
        starFont[24][0] = "]"; starFont[24][1] = String.valueOf(Character.toChars(93)); starFont[24][2] = String.valueOf(Character.toChars(93));
        starFont[25][0] = "["; starFont[25][1] = String.valueOf(Character.toChars(91)); starFont[25][2] = String.valueOf(Character.toChars(91));

        return starFont;
    }

    /**
     * Index 0 to 11 is the 30-degree sign number counted from 0. The columns are glyph key,
     * three-letter code, two-letter code and full name. This is the table cached in ZodiacFont.
     */
    public static String[][] arrZodiacFont() {

        String[][] zodiacFont = new String[12][4];

        zodiacFont[ 0][0] = "A"; zodiacFont[ 0][1] = "Ari"; zodiacFont[ 0][2] = "AR"; zodiacFont[ 0][3] = "Aries";
        zodiacFont[ 1][0] = "B"; zodiacFont[ 1][1] = "Tau"; zodiacFont[ 1][2] = "TA"; zodiacFont[ 1][3] = "Taurus";
        zodiacFont[ 2][0] = "C"; zodiacFont[ 2][1] = "Gem"; zodiacFont[ 2][2] = "GE"; zodiacFont[ 2][3] = "Gemini";
        zodiacFont[ 3][0] = "D"; zodiacFont[ 3][1] = "Can"; zodiacFont[ 3][2] = "CN"; zodiacFont[ 3][3] = "Cancer";
        zodiacFont[ 4][0] = "E"; zodiacFont[ 4][1] = "Leo"; zodiacFont[ 4][2] = "LE"; zodiacFont[ 4][3] = "Leo";
        zodiacFont[ 5][0] = "F"; zodiacFont[ 5][1] = "Vir"; zodiacFont[ 5][2] = "VI"; zodiacFont[ 5][3] = "Virgo";
        zodiacFont[ 6][0] = "G"; zodiacFont[ 6][1] = "Lib"; zodiacFont[ 6][2] = "LI"; zodiacFont[ 6][3] = "Libra";
        zodiacFont[ 7][0] = "H"; zodiacFont[ 7][1] = "Sco"; zodiacFont[ 7][2] = "SC"; zodiacFont[ 7][3] = "Scorpio";
        zodiacFont[ 8][0] = "I"; zodiacFont[ 8][1] = "Sag"; zodiacFont[ 8][2] = "SG"; zodiacFont[ 8][3] = "Sagittarius";
        zodiacFont[ 9][0] = "J"; zodiacFont[ 9][1] = "Cap"; zodiacFont[ 9][2] = "CP"; zodiacFont[ 9][3] = "Capricorn";
        zodiacFont[10][0] = "K"; zodiacFont[10][1] = "Aqu"; zodiacFont[10][2] = "AQ"; zodiacFont[10][3] = "Aquarius";
        zodiacFont[11][0] = "L"; zodiacFont[11][1] = "Pis"; zodiacFont[11][2] = "PI"; zodiacFont[11][3] = "Pisces";

        return zodiacFont;
    }

    /**
     * Only rows 0 to 21 are filled; rows 22 to 24 stay null, so lookups must stay below 22.
     */
    public static String[][] arrStarFont2() {

        String[][] starFont = new String[25][2];

        starFont[ 0][0] = "a"; starFont[ 0][1] = "AR";
        starFont[ 1][0] = "b"; starFont[ 1][1] = "MC";
        starFont[ 2][0] = "c"; starFont[ 2][1] = "AS";
        starFont[ 3][0] = "d"; starFont[ 3][1] = "SU";
        starFont[ 4][0] = "e"; starFont[ 4][1] = "MO";
        starFont[ 5][0] = "f"; starFont[ 5][1] = "NO";
        starFont[ 6][0] = "g"; starFont[ 6][1] = "ME";
        starFont[ 7][0] = "h"; starFont[ 7][1] = "VE";
        starFont[ 8][0] = "i"; starFont[ 8][1] = "MA";
        starFont[ 9][0] = "j"; starFont[ 9][1] = "JU";
        starFont[10][0] = "k"; starFont[10][1] = "SA";
        starFont[11][0] = "l"; starFont[11][1] = "UR";
        starFont[12][0] = "m"; starFont[12][1] = "NE";
        starFont[13][0] = "n"; starFont[13][1] = "PL";
        starFont[14][0] = "o"; starFont[14][1] = "CU";
        starFont[15][0] = "p"; starFont[15][1] = "HA";
        starFont[16][0] = "q"; starFont[16][1] = "ZE";
        starFont[17][0] = "r"; starFont[17][1] = "KR";
        starFont[18][0] = "s"; starFont[18][1] = "AP";
        starFont[19][0] = "t"; starFont[19][1] = "AD";
        starFont[20][0] = "u"; starFont[20][1] = "VU";
        starFont[21][0] = "v"; starFont[21][1] = "PO";

        return starFont;
    }

    /**
     * Same rows as arrZodiacFont without the full-name column. sp2Zodiac builds a fresh copy on
     * each call.
     */
    public static String[][] arrZodiacFont2() {

        String[][] zodiacFont = new String[12][3];

        zodiacFont[ 0][0] = "A"; zodiacFont[ 0][1] = "Ari"; zodiacFont[ 0][2] = "AR";
        zodiacFont[ 1][0] = "B"; zodiacFont[ 1][1] = "Tau"; zodiacFont[ 1][2] = "TA";
        zodiacFont[ 2][0] = "C"; zodiacFont[ 2][1] = "Gem"; zodiacFont[ 2][2] = "GE";
        zodiacFont[ 3][0] = "D"; zodiacFont[ 3][1] = "Can"; zodiacFont[ 3][2] = "CN";
        zodiacFont[ 4][0] = "E"; zodiacFont[ 4][1] = "Leo"; zodiacFont[ 4][2] = "LE";
        zodiacFont[ 5][0] = "F"; zodiacFont[ 5][1] = "Vir"; zodiacFont[ 5][2] = "VI";
        zodiacFont[ 6][0] = "G"; zodiacFont[ 6][1] = "Lib"; zodiacFont[ 6][2] = "LI";
        zodiacFont[ 7][0] = "H"; zodiacFont[ 7][1] = "Sco"; zodiacFont[ 7][2] = "SC";
        zodiacFont[ 8][0] = "I"; zodiacFont[ 8][1] = "Sag"; zodiacFont[ 8][2] = "SG";
        zodiacFont[ 9][0] = "J"; zodiacFont[ 9][1] = "Cap"; zodiacFont[ 9][2] = "CP";
        zodiacFont[10][0] = "K"; zodiacFont[10][1] = "Aqu"; zodiacFont[10][2] = "AQ";
        zodiacFont[11][0] = "L"; zodiacFont[11][1] = "Pis"; zodiacFont[11][2] = "PI";

        return zodiacFont;
    }

}
