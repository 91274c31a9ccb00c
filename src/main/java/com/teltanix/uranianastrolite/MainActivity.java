package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Locale;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * The app's start: holds a radix chart and a transit chart, computes their positions in the
 * layout the screens read (arc-seconds, 1296000 = 360 deg; rows 0..21 = Aries point, MC, ASC,
 * then Global.planets[i-3]; rows 22..25 stay 0 unless a screen needs them) and opens the screens.
 */
public class MainActivity extends AppCompatActivity {

    /** The Lite edition calculates charts of these years only. */
    static final int MIN_YEAR = 1995, MAX_YEAR = 2005;
    static final int ROWS = 26;
    static final String[] ROW_NAMES = {"AR", "MC", "AS", "SU", "MO", "NO", "ME", "VE", "MA", "JU", "SA",
            "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO"};

    EditText etName, etDate, etTime, etPlace, etLongitude, etLatitude, etTimezone, etTransitDate, etTransitTime;
    TextView tvChart;
    LinearLayout lyScreens;

    /** Radix and transit: name, place, date (year, month, day, hour, minute, second), longitude, latitude, time zone in hours. */
    String radixName = "", radixPlace = "", transitName = "Transit", transitPlace = "";
    int[] radixDate = new int[6], transitDate = new int[6];
    double radixLongitude, radixLatitude, radixTimezone, transitLongitude, transitLatitude, transitTimezone;
    boolean calculated = false;

    /** Computed positions (arc-sec), speeds (arc-sec per day), declinations (arc-sec), houses 1..12, retrograde states. */
    int[] spRadix = new int[ROWS], spTransit = new int[ROWS];
    int[] speedRadix = new int[ROWS], speedTransit = new int[ROWS];
    int[] decRadix = new int[ROWS], decTransit = new int[ROWS];
    int[] houseRadix = new int[13], houseTransit = new int[13];
    int[] retroRadix = new int[ROWS], retroTransit = new int[ROWS];
    double julianRadix, julianTransit;

    /** Settings kept for the screens, with the screens' own defaults. */
    int[] orbAspect = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900};
    int activeStar = 21, chkSleepMode = 0, chkTropical = 0;

    SwissEph sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
        etName = findViewById(R.id.etName);
        etDate = findViewById(R.id.etDate);
        etTime = findViewById(R.id.etTime);
        etPlace = findViewById(R.id.etPlace);
        etLongitude = findViewById(R.id.etLongitude);
        etLatitude = findViewById(R.id.etLatitude);
        etTimezone = findViewById(R.id.etTimezone);
        etTransitDate = findViewById(R.id.etTransitDate);
        etTransitTime = findViewById(R.id.etTransitTime);
        tvChart = findViewById(R.id.tvChart);
        lyScreens = findViewById(R.id.lyScreens);
        findViewById(R.id.btnCalculate).setOnClickListener(v -> calculate());
        // The screens, one button each.
        addScreen("Helio", this::openHelio);
        addScreen("AstroEarth", this::openAstroEarth);
        addScreen("Compass", this::openCompass);
    }

    /** Adds a button that opens a screen; it works once a chart has been calculated. */
    void addScreen(String label, Runnable open) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> {
            if (!calculated && !calculate()) return;
            open.run();
        });
        lyScreens.addView(button);
    }

    /** Reads the fields, checks them and computes both charts; a bad field gets a message. */
    boolean calculate() {
        try {
            int[] rd = parseDate(etDate.getText().toString(), etTime.getText().toString());
            int[] td = parseDate(etTransitDate.getText().toString(), etTransitTime.getText().toString());
            double lon = Double.parseDouble(etLongitude.getText().toString().trim());
            double lat = Double.parseDouble(etLatitude.getText().toString().trim());
            double tz = Double.parseDouble(etTimezone.getText().toString().trim());
            if (Math.abs(lon) > 180 || Math.abs(lat) > 90 || Math.abs(tz) > 14) {
                return message("Longitude, latitude or time zone out of range");
            }
            if (rd[0] < MIN_YEAR || rd[0] > MAX_YEAR || td[0] < MIN_YEAR || td[0] > MAX_YEAR) {
                return message("Lite edition: charts are limited to " + MIN_YEAR + "-" + MAX_YEAR);
            }
            radixName = etName.getText().toString().trim();
            radixPlace = etPlace.getText().toString().trim();
            radixDate = rd;
            transitDate = td;
            radixLongitude = transitLongitude = lon;
            radixLatitude = transitLatitude = lat;
            radixTimezone = transitTimezone = tz;
            transitPlace = radixPlace;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return message("Please fill in the date (dd/MM/yyyy), time (HH:mm), longitude, latitude and time zone");
        }
        compute();
        return true;
    }

    private boolean message(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        tvChart.setText(text);
        return false;
    }

    /** Parses "dd/MM/yyyy" and "HH:mm[:ss]" into {year, month, day, hour, minute, second}. */
    static int[] parseDate(String date, String time) {
        String[] d = date.trim().split("/");
        String[] t = time.trim().split(":");
        int[] r = {Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]),
                Integer.parseInt(t[0]), Integer.parseInt(t[1]), t.length > 2 ? Integer.parseInt(t[2]) : 0};
        if (d.length != 3 || r[1] < 1 || r[1] > 12 || r[2] < 1 || r[2] > 31 || r[3] > 23 || r[4] > 59 || r[5] > 59
                || r[3] < 0 || r[4] < 0 || r[5] < 0) {
            throw new IllegalArgumentException(date + " " + time);
        }
        return r;
    }

    /** Sets the transit from a returned "dd/MM/yyyy HH:mm:ss" and recomputes. */
    void setTransitDate(String datetime) {
        String[] parts = datetime.trim().split(" +");
        etTransitDate.setText(parts[0]);
        etTransitTime.setText(parts.length > 1 ? parts[1] : "12:00:00");
        calculate();
    }

    /** Computes both charts from the held data and shows them. */
    void compute() {
        julianRadix = julian(radixDate, radixTimezone);
        julianTransit = julian(transitDate, transitTimezone);
        computeChart(julianRadix, radixLatitude, radixLongitude, spRadix, speedRadix, decRadix, houseRadix, retroRadix);
        computeChart(julianTransit, transitLatitude, transitLongitude, spTransit, speedTransit, decTransit, houseTransit, retroTransit);
        calculated = true;
        tvChart.setText(chartText());
    }

    static double julian(int[] date, double timezone) {
        double hour = date[3] + date[4] / 60.0 + date[5] / 3600.0 - timezone;
        return new SweDate(date[0], date[1], date[2], hour).getJulDay();
    }

    private void computeChart(double jd, double lat, double lon, int[] sp, int[] speed, int[] dec, int[] house, int[] retro) {
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        double[] cusps = new double[13], ascmc = new double[10];
        sw.swe_houses(jd, 0, lat, lon, 'P', cusps, ascmc);
        sp[0] = 0;
        sp[1] = (int) (ascmc[1] * 3600);
        sp[2] = (int) (ascmc[0] * 3600);
        for (int i = 1; i <= 12; i++) house[i] = (int) (cusps[i] * 3600);
        for (int i = 3; i < 22; i++) {
            int planet = Global.planets[i - 3];
            sw.swe_calc_ut(jd, planet, SweConst.SEFLG_SPEED, xx, serr);
            sp[i] = (int) (xx[0] * 3600);
            speed[i] = (int) (xx[3] * 3600);
            sw.swe_calc_ut(jd, planet, SweConst.SEFLG_SPEED | SweConst.SEFLG_EQUATORIAL, xx, serr);
            dec[i] = (int) (xx[1] * 3600);
            retro[i] = Global.calRetrogradeClassic(i, speed[i], 0);
        }
    }

    String chartText() {
        StringBuilder sb = new StringBuilder();
        sb.append(radixName).append("  ").append(dateText(radixDate)).append("  ").append(radixPlace).append('\n');
        sb.append(String.format(Locale.US, "%s  %s\n", locationText(radixLongitude, radixLatitude), Global.getTextTimezone((int) Math.round(radixTimezone * 60))));
        sb.append("Transit ").append(dateText(transitDate)).append('\n');
        for (int i = 1; i < 22; i++) {
            sb.append(String.format(Locale.US, "%s %s   %s\n", ROW_NAMES[i], dms(spRadix[i]), dms(spTransit[i])));
        }
        return sb.toString();
    }

    static String dms(int arcsec) {
        arcsec = ((arcsec % 1296000) + 1296000) % 1296000;
        return String.format(Locale.US, "%3d\u00b0%02d'%02d\"", arcsec / 3600, arcsec / 60 % 60, arcsec % 60);
    }

    /** "dd/MM/yyyy HH:mm:ss", the date format the screens read and return. */
    static String dateText(int[] d) {
        return String.format(Locale.US, "%02d/%02d/%04d %02d:%02d:%02d", d[2], d[1], d[0], d[3], d[4], d[5]);
    }

    static String locationText(double lon, double lat) {
        return String.format(Locale.US, "%.4f%s %.4f%s", Math.abs(lon), lon < 0 ? "W" : "E", Math.abs(lat), lat < 0 ? "S" : "N");
    }

    /** Name, date, place, location and time zone, as the screens' KEY_RadixData / KEY_TransitData. */
    String[] radixData() {
        return new String[]{radixName, dateText(radixDate), radixPlace, locationText(radixLongitude, radixLatitude), Global.getTextTimezone((int) Math.round(radixTimezone * 60))};
    }

    String[] transitData() {
        return new String[]{transitName, dateText(transitDate), transitPlace, locationText(transitLongitude, transitLatitude), Global.getTextTimezone((int) Math.round(transitTimezone * 60))};
    }

    // Helio, AstroEarth and Compass (issues 12, 13).
    static final int REQUEST_HELIO = 600, REQUEST_ASTROEARTH = 601, REQUEST_COMPASS = 602;

    /** Geocentric chart with rows 3..21 replaced by heliocentric longitudes (arc-sec). */
    int[] helio(double jd, int[] geo) {
        int[] sp = geo.clone();
        double[] xx = new double[6];
        for (int i = 3; i < 22; i++) {
            sw.swe_calc_ut(jd, Global.planets[i - 3], SweConst.SEFLG_HELCTR, xx, new StringBuffer());
            sp[i] = (int) (xx[0] * 3600);
        }
        return sp;
    }

    /** Lahiri ayanamsa (arc-sec): the Sun's tropical less its sidereal longitude. */
    int ayanamsa(double jd) {
        double[] tropical = new double[6], sidereal = new double[6];
        sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
        sw.swe_calc_ut(jd, 0, 0, tropical, new StringBuffer());
        sw.swe_calc_ut(jd, 0, SweConst.SEFLG_SIDEREAL, sidereal, new StringBuffer());
        return (int) Math.round((tropical[0] - sidereal[0] + 360) % 360 * 3600);
    }

    /** AstroEarth wheel: row 22 = the MC at Greenwich, row 23 = the chart's place (row 22 + longitude). */
    int[] earth(double jd, int[] sp, double lon) {
        double[] cusps = new double[13], ascmc = new double[10];
        sw.swe_houses(jd, 0, 0, 0, 'P', cusps, ascmc);
        int[] e = sp.clone();
        e[22] = (int) (ascmc[1] * 3600);
        e[23] = (e[22] + (int) Math.round(lon * 3600) + 1296000) % 1296000;
        return e;
    }

    /** AstroEarth N/S per row: declinations, row 23 the place's latitude (arc-sec, N +). */
    static int[] northSouth(int[] dec, double lat) {
        int[] ns = new int[ROWS];
        System.arraycopy(dec, 3, ns, 3, 19);
        ns[23] = (int) Math.round(lat * 3600);
        return ns;
    }

    static int[] houses14(int[] house) {
        int[] h = java.util.Arrays.copyOf(house, 14);
        h[13] = house[1];
        return h;
    }

    private Intent screenIntent(Class<?> screen) {
        return new Intent(this, screen)
                .putExtra("spRadix", spRadix).putExtra("spTransit", spTransit)
                .putExtra("tmpRetroR", retroRadix).putExtra("tmpRetroT", retroTransit)
                .putExtra("KEY_RadixData", radixData()).putExtra("KEY_TransitData", transitData())
                .putExtra("activeStar", activeStar).putExtra("chkSleepMode", chkSleepMode);
    }

    void openHelio() {
        Intent intent = screenIntent(HelioActivity.class)
                .putExtra("spSolarArc", helio(julianRadix, spRadix))
                .putExtra("spSolarArc2", helio(julianTransit, spTransit))
                .putExtra("spAyanang", new int[]{ayanamsa(julianRadix), ayanamsa(julianTransit)});
        startActivityForResult(intent, REQUEST_HELIO);
    }

    void openAstroEarth() {
        Intent intent = screenIntent(AstroEarthActivity.class)
                .putExtra("spRadix", earth(julianRadix, spRadix, radixLongitude))
                .putExtra("spTransit", earth(julianTransit, spTransit, transitLongitude))
                .putExtra("sumpusRx", spRadix).putExtra("sumpusTr", spTransit)
                .putExtra("spSolarArc", northSouth(decRadix, radixLatitude))
                .putExtra("spSolarArc2", northSouth(decTransit, transitLatitude))
                .putExtra("sumpusHouseR", houses14(houseRadix)).putExtra("sumpusHouseT", houses14(houseTransit))
                .putExtra("spAyanangEarth", new int[]{ayanamsa(julianRadix), ayanamsa(julianTransit)})
                .putExtra("chkTropical", chkTropical);
        startActivityForResult(intent, REQUEST_ASTROEARTH);
    }

    /** The compass copies spSolarArc/spSolarArc2 (24 rows) but never reads them. */
    void openCompass() {
        Intent intent = screenIntent(CompassActivity.class)
                .putExtra("spSolarArc", new int[ROWS]).putExtra("spSolarArc2", new int[ROWS])
                .putExtra("chkShowMC", 1);
        startActivityForResult(intent, REQUEST_COMPASS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_HELIO:
            case REQUEST_ASTROEARTH:
            case REQUEST_COMPASS:
                // These screens return no result.
                break;
            default:
                break;
        }
    }
}
