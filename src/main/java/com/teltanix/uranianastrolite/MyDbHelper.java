package com.teltanix.uranianastrolite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's database file UranianData: stored radix charts, their transits (rid = radix _id) and
 * the atlas of places, filled from assets/atlas.csv when the file is created. Longitude and
 * latitude are degrees and minutes with ew 0=E/1=W and ns 0=N/1=S, tz is minutes east of GMT,
 * datetime is "dd/MM/yyyy HH:mm:ss" and datesort "yyyyMMddHHmmss" (":F" added for a favourite).
 */
public class MyDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "UranianData";
    private static final String CHART_COLUMNS = "name TEXT, datetime TEXT, place TEXT, longi INTEGER, longmin INTEGER,"
            + " ew INTEGER, lati INTEGER, latmin INTEGER, ns INTEGER, tz INTEGER, longlat TEXT, datesort TEXT)";
    private final Context context;

    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE radix (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CHART_COLUMNS);
        db.execSQL("CREATE TABLE transit (_id INTEGER PRIMARY KEY AUTOINCREMENT, rid INTEGER, " + CHART_COLUMNS);
        db.execSQL("CREATE TABLE atlas (_id INTEGER PRIMARY KEY, city TEXT, state TEXT, country TEXT, longi INTEGER,"
                + " longmin INTEGER, ew INTEGER, lati INTEGER, latmin INTEGER, ns INTEGER, tz INTEGER, longlat TEXT)");
        // atlas.csv: city,state,country,longitude,latitude,tz with places as "100E31" / "13N45";
        // an empty state is stored as NULL.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("atlas.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split(",");
                if (f.length < 6 || f[0].equals("city")) continue;
                String[] lon = f[3].split("[EW]"), lat = f[4].split("[NS]");
                db.execSQL("INSERT INTO atlas (city, state, country, longi, longmin, ew, lati, latmin, ns, tz, longlat)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{f[0], f[1].isEmpty() ? null : f[1], f[2],
                        Integer.parseInt(lon[0]), Integer.parseInt(lon[1]), f[3].contains("W") ? 1 : 0,
                        Integer.parseInt(lat[0]), Integer.parseInt(lat[1]), f[4].contains("S") ? 1 : 0,
                        Integer.parseInt(f[5]), f[3] + " " + f[4]});
            }
        } catch (IOException e) {
            throw new IllegalStateException("atlas.csv", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
