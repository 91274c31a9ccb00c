package com.teltanix.uranianastrolite;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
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
        addScreen(getString(R.string.db_save_chart), this::saveChart);
        addButton(getString(R.string.db_chart_database), this::openMainDb);
        addButton(getString(R.string.db_place), this::openPlaceDb);
        addScreen("Double dial", this::openDoubleDial);
        addScreen(getString(R.string.graphic_ephemeris), this::openGraphicEphemeris);
        addScreen(getString(R.string.graphic_declination), this::openGraphicDeclination);
        addScreen("Graph", this::openGraph);
        addScreen("Ephemeris calendar", this::openEphemerisCalen);
        addScreen("Ephemeris events", this::openEphemerisEvent);
        addScreen("Lunar calendar", this::openLunarCalendar);
        addScreen("Lunar phase", this::openLunarPhase);
        addScreen("Lunar house", this::openLunarHouse);
        addScreen("Important days", this::openImportantDay);
        addScreen("Solar return", this::openSolarArc);
        addScreen("Helio", this::openHelio);
        addScreen("AstroEarth", this::openAstroEarth);
        addScreen("Compass", this::openCompass);
        addScreen("Astro map", this::openMap);
        addScreen("Analysis", this::openAnalysis);
        addScreen("Close circuit", this::openCloseCircuit);
        addScreen("Formula listing 1", this::openFormulaListing);
        addScreen("Formula listing 2", this::openFormulaListing2);
        addButton("Settings", this::openSetting);
        addButton("About", this::openAbout);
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

    /** Parses "dd/MM/yyyy" and "HH:mm[:ss]" into {year, month, day, hour, minute, second}; 24:00 ends a day, as the screens return it. */
    static int[] parseDate(String date, String time) {
        String[] d = date.trim().split("/");
        String[] t = time.trim().split(":");
        int[] r = {Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]),
                Integer.parseInt(t[0]), Integer.parseInt(t[1]), t.length > 2 ? Integer.parseInt(t[2]) : 0};
        if (d.length != 3 || r[1] < 1 || r[1] > 12 || r[2] < 1 || r[2] > 31 || r[3] > 24 || r[3] == 24 && r[4] + r[5] > 0 || r[4] > 59 || r[5] > 59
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
        boolean own = transitLongitude != radixLongitude || transitLatitude != radixLatitude || transitTimezone != radixTimezone || !radixPlace.equals(transitPlace);
        double lon = transitLongitude, lat = transitLatitude, tz = transitTimezone;
        String place = transitPlace;
        if (!calculate() || !own) return;
        transitLongitude = lon;
        transitLatitude = lat;
        transitTimezone = tz;
        transitPlace = place;
        compute();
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
        // MC and AS lie on the ecliptic: sin(dec) = sin(true obliquity) * sin(longitude).
        sw.swe_calc_ut(jd, SweConst.SE_ECL_NUT, 0, xx, serr);
        for (int i = 1; i <= 2; i++) dec[i] = (int) (Math.toDegrees(Math.asin(Math.sin(Math.toRadians(xx[0])) * Math.sin(Math.toRadians(ascmc[2 - i])))) * 3600);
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

    static final int REQUEST_MAP = 900;

    /**
     * The astro map draws each body's meridian where it culminates: its right ascension less the
     * Greenwich sidereal time (row 22), with the body's icon at its declination.
     */
    void openMap() {
        Intent intent = new Intent(this, GoogleMapActivity.class);
        intent.putExtra("placename", radixPlace);
        intent.putExtra("xlatitude", radixLatitude);
        intent.putExtra("xlongitude", radixLongitude);
        intent.putExtra("sumpusRx", spRadix);
        intent.putExtra("sumpusTr", spTransit);
        intent.putExtra("spRadix", rightAscensions(julianRadix));
        intent.putExtra("spTransit", rightAscensions(julianTransit));
        intent.putExtra("spSolarArc", decRadix);
        intent.putExtra("spSolarArc2", decTransit);
        intent.putExtra("activeStar", activeStar);
        intent.putExtra("chkSleepMode", chkSleepMode);
        intent.putExtra("KEY_RadixData", radixData());
        intent.putExtra("KEY_TransitData", transitData());
        intent.putExtra("latitude", new double[]{radixLatitude, transitLatitude});
        intent.putExtra("longitude", new double[]{radixLongitude, transitLongitude});
        intent.putExtra("timezone", new double[]{radixTimezone, transitTimezone});
        startActivityForResult(intent, REQUEST_MAP);
    }

    /** Right ascensions of rows 3..21 and the Greenwich sidereal time in row 22, arc-sec. */
    int[] rightAscensions(double jd) {
        int[] ra = new int[ROWS];
        double[] xx = new double[6], cusps = new double[13], ascmc = new double[10];
        for (int i = 3; i < 22; i++) {
            sw.swe_calc_ut(jd, Global.planets[i - 3], SweConst.SEFLG_EQUATORIAL, xx, new StringBuffer());
            ra[i] = (int) (xx[0] * 3600);
        }
        sw.swe_houses(jd, 0, 0, 0, 'P', cusps, ascmc);
        ra[22] = (int) (ascmc[2] * 3600);
        return ra;
    }

    // Settings and About: SettingActivity's orb series and flags (its defaults), kept here for the screens.
    static final int REQUEST_SETTING = 200;
    /** Each series: the 8 picker orbs (0, 180, 90, 45, 22.5, 120, 60, 30/150 deg), chkMidOrb, activeStar. */
    String[] strOrbs = {"7500,7500,5700,3900,3900,7500,5700,3900,0,21", "7500,7500,5700,3900,3900,7500,5700,3900,0,21"};
    int chkMidOrb = 0, chkShowMC = 1, chkorbAspectSerie = 0, chkHouseStar = 1, chk360newDial = 1, chkShaker = 1,
            chkEqualMC = 0, chkReflexHouse = 0, chkTvOutput = 0, chkCalV2 = 0;
    /** The orbAspect entries (aspect classes) each SettingActivity picker sets, in picker order. */
    static final int[][] PICKER_CLASSES = {{0, 8}, {4}, {2, 6}, {1, 3, 5, 7}, {9}, {10, 11}, {12, 13}, {14, 15, 16, 17}};

    void openSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("orbAspect", orbAspect);
        intent.putExtra("strOrbs", strOrbs);
        intent.putExtra("chkMidOrb", chkMidOrb);
        intent.putExtra("chkShowMC", chkShowMC);
        intent.putExtra("activeStar", activeStar);
        intent.putExtra("chkorbAspectSerie", chkorbAspectSerie);
        intent.putExtra("chkHouseStar", chkHouseStar);
        intent.putExtra("chk360newDial", chk360newDial);
        intent.putExtra("chkShaker", chkShaker);
        intent.putExtra("chkEqualMC", chkEqualMC);
        intent.putExtra("chkReflexHouse", chkReflexHouse);
        intent.putExtra("chkTvOutput", chkTvOutput);
        intent.putExtra("chkSleepMode", chkSleepMode);
        intent.putExtra("chkCalV2", chkCalV2);
        startActivityForResult(intent, REQUEST_SETTING);
    }

    /** Stores SettingActivity's result; its orbAspect (8 orbs in picker order) is spread over the aspect classes. */
    void settingResult(Intent data) {
        int[] orbs = data.getIntArrayExtra("orbAspect");
        for (int i = 0; i < PICKER_CLASSES.length; i++) {
            for (int c : PICKER_CLASSES[i]) orbAspect[c] = orbs[i];
        }
        strOrbs = data.getStringArrayExtra("strOrbs");
        chkMidOrb = data.getIntExtra("chkMidOrb", chkMidOrb);
        chkShowMC = data.getIntExtra("chkShowMC", chkShowMC);
        activeStar = data.getIntExtra("activeStar", activeStar);
        chkorbAspectSerie = data.getIntExtra("chkorbAspectSerie", chkorbAspectSerie);
        chkHouseStar = data.getIntExtra("chkHouseStar", chkHouseStar);
        chk360newDial = data.getIntExtra("chk360newDial", chk360newDial);
        chkShaker = data.getIntExtra("chkShaker", chkShaker);
        chkEqualMC = data.getIntExtra("chkEqualMC", chkEqualMC);
        chkReflexHouse = data.getIntExtra("chkReflexHouse", chkReflexHouse);
        chkTvOutput = data.getIntExtra("chkTvOutput", chkTvOutput);
        chkSleepMode = data.getIntExtra("chkSleepMode", chkSleepMode);
        chkCalV2 = data.getIntExtra("chkCalV2", chkCalV2);
    }

    void openAbout() {
        startActivity(new Intent(this, AboutActivityLite.class));
    }

    // ---- Graphic ephemeris and graphic declination: a picked date comes back as the transit date.
    static final int REQUEST_GRAPHICEPHEMERIS = 300, REQUEST_GRAPHICDECLINATION = 301;

    void openGraphicEphemeris() {
        startActivityForResult(housesIntent(GraphicEphemeris.class), REQUEST_GRAPHICEPHEMERIS);
    }

    void openGraphicDeclination() {
        Intent intent = graphicIntent(GraphicDeclination.class);
        intent.putExtra("reSumpusDecR", decRadix);
        startActivityForResult(intent, REQUEST_GRAPHICDECLINATION);
    }

    /** The extras both graphic screens read: the transit year and zone, the tropical radix, the orbs. */
    private Intent graphicIntent(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("maxyear", MAX_YEAR);
        intent.putExtra("minyear", MIN_YEAR);
        intent.putExtra("chkTropical", chkTropical);
        intent.putExtra("defaultYear", transitDate[0]);
        intent.putExtra("timezone1", transitTimezone);
        intent.putExtra("chkSleepMode", chkSleepMode);
        intent.putExtra("tmpRadixData", radixData());
        intent.putExtra("spRadix", spRadix);
        intent.putExtra("orbAspect", orbAspect);
        return intent;
    }

    /** graphicIntent with the radix ayanamsa and house cusps, which the graphic ephemeris and the graph read too. */
    private Intent housesIntent(Class<?> screen) {
        Intent intent = graphicIntent(screen);
        intent.putExtra("ayanang", ayanamsa(julianRadix));
        intent.putExtra("sumpusHouseR", houses14(houseRadix));
        return intent;
    }

    /** Lahiri ayanamsa in arc-seconds at Julian day jd (UT): the Sun's tropical less its sidereal longitude. */
    int ayanamsa(double jd) {
        double[] tropical = new double[6], sidereal = new double[6];
        sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
        sw.swe_calc_ut(jd, Global.planets[0], 0, tropical, null);
        sw.swe_calc_ut(jd, Global.planets[0], SweConst.SEFLG_SIDEREAL, sidereal, null);
        return (int) Math.round((tropical[0] - sidereal[0] + 360) % 360 * 3600);
    }

    // Double dial: its settings (chkValue, 13 flags: mirror, antiscia, real, harmonic, chart,
    // local, -, -, -, direction, rotate font, colour, mirror colour) and the arc it returned,
    // both kept for its next opening.
    static final int REQUEST_DOUBLEDIAL = 70;
    int[] doubleDialChk = {1, 1, 1, 8, 0, 0, 0, 0, 0, 0, 1, 0, Color.argb(130, 255, 0, 0)};
    int doubleDialArc = 0;

    void openDoubleDial() {
        Intent intent = new Intent(this, DoubleDialActivity.class);
        intent.putExtra("spRadix", spRadix);
        intent.putExtra("spTransit", spTransit);
        intent.putExtra("spSolarArc", new int[]{doubleDialArc != 0 ? doubleDialArc : solarArc()});
        intent.putExtra("chkValue", doubleDialChk.clone());
        intent.putExtra("KEY_RadixData", radixData());
        intent.putExtra("KEY_TransitData", transitData());
        intent.putExtra("activeStar", activeStar);
        intent.putExtra("chkSleepMode", chkSleepMode);
        intent.putExtra("chkShowMC", chkShowMC);
        startActivityForResult(intent, REQUEST_DOUBLEDIAL);
    }

    /** Solar arc (arc-sec): the Sun one day after birth for each year lived, less the radix Sun. */
    int solarArc() {
        double[] xx = new double[6];
        sw.swe_calc_ut(julianRadix + (julianTransit - julianRadix) / 365.242199074, Global.planets[0], SweConst.SEFLG_SPEED, xx, new StringBuffer());
        return (1296000 + (int) (xx[0] * 3600) - spRadix[3]) % 1296000;
    }

    /** The dial returns {mirror, antiscia, real, harmonic, chart, rotate font, colour, mirror colour}. */
    void doubleDialResult(Intent data) {
        int[] back = data.getIntArrayExtra("tmpChkValue");
        System.arraycopy(back, 0, doubleDialChk, 0, 5);
        doubleDialChk[10] = back[5];
        doubleDialChk[11] = back[6];
        doubleDialChk[12] = back[7];
        doubleDialArc = data.getIntExtra("tmpSolarArc", 0);
    }

    // Transit graph: a year of transits against the radix; the date it returns becomes the transit.
    static final int REQUEST_GRAPH = 80;

    void openGraph() {
        startActivityForResult(housesIntent(GraphActivity.class), REQUEST_GRAPH);
    }

    // --- Analysis, close-circuit and formula-listing tabs ---
    static final int REQUEST_ANALYSIS = 701, REQUEST_CLOSECIRCUIT = 702, REQUEST_FORMULA = 703, REQUEST_FORMULA2 = 704;
    /** Per chart (r, t, v1, v2): 1 hides MC and AS. */
    int[] chkHideMC = {0, 0, 0, 0};

    /** The radix directed by the solar arc, forward (V1, sign 1) or back (V2, sign -1); row 0 is the arc itself. */
    int[] directed(int sign) {
        int arc = solarArc();
        int[] v = new int[ROWS];
        for (int i = 0; i < 22; i++) v[i] = ((spRadix[i] + sign * arc) % 1296000 + 1296000) % 1296000;
        return v;
    }

    Intent chartIntent(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("spRadix", spRadix);
        intent.putExtra("spTransit", spTransit);
        intent.putExtra("spSolarArc", directed(1));
        intent.putExtra("spSolarArc2", directed(-1));
        intent.putExtra("chkHideMC", chkHideMC);
        intent.putExtra("activeStar", activeStar);
        intent.putExtra("chkSleepMode", chkSleepMode);
        return intent;
    }

    void openAnalysis() {
        Intent intent = chartIntent(AnalysisActivity.class);
        intent.putExtra("orbAspect", orbAspect);
        intent.putExtra("sumpusHouseR", houses14(houseRadix));
        intent.putExtra("sumpusHouseT", houses14(houseTransit));
        intent.putExtra("chkMidOrb", chkMidOrb);
        intent.putExtra("KEY_RadixName", radixName);
        intent.putExtra("KEY_RadixDate", dateText(radixDate));
        intent.putExtra("KEY_TransitName", transitName);
        intent.putExtra("KEY_TransitDate", dateText(transitDate));
        intent.putExtra("imgWidth", getResources().getDisplayMetrics().widthPixels);
        startActivityForResult(intent, REQUEST_ANALYSIS);
    }

    void openCloseCircuit() {
        startActivityForResult(chartIntent(CloseCircuitActivity.class), REQUEST_CLOSECIRCUIT);
    }

    void openFormulaListing() {
        Intent intent = chartIntent(FormulaListing.class);
        intent.putExtra("reSumpusDecR", decRadix);
        intent.putExtra("reSumpusDecT", decTransit);
        startActivityForResult(intent, REQUEST_FORMULA);
    }

    void openFormulaListing2() {
        startActivityForResult(chartIntent(FormulaListing2.class), REQUEST_FORMULA2);
    }

    /** Names the points a long press returned: arrSP = {a, b, c, type, 1 (two points) or 2 (three)[, chart]}, and the solarVal. */
    static String formulaText(int resultCode, Intent data) {
        int[] arrSP = data.getIntArrayExtra("arrSP");
        StringBuilder sb = new StringBuilder(resultCode == 4444 ? "Returned (position):" : "Returned:");
        for (int k = 0; k < (arrSP[4] == 2 ? 3 : 2); k++) sb.append(' ').append(ROW_NAMES[arrSP[k]]);
        if (arrSP.length > 5) sb.append(arrSP[5] == 1 ? " (transit)" : " (radix)");
        if (data.hasExtra("solarVal")) sb.append("  solarVal ").append(dms(data.getIntExtra("solarVal", 0)));
        return sb.toString();
    }

    // Ephemeris calendar and ephemeris events: both read the same extras and return "datetime".
    static final int REQUEST_EPHEMERIS_CALEN = 400, REQUEST_EPHEMERIS_EVENT = 401;

    void openEphemerisCalen() {
        startActivityForResult(ephemerisIntent(EphemerisCalen.class), REQUEST_EPHEMERIS_CALEN);
    }

    void openEphemerisEvent() {
        startActivityForResult(ephemerisIntent(EphemerisEvent.class), REQUEST_EPHEMERIS_EVENT);
    }

    /** The radix in the zodiac chkTropical selects (1 = Lahiri sidereal), the transit, the radix
     *  moved on by the solar arc at the transit date and moved back by it, and the transit month. */
    Intent ephemerisIntent(Class<?> screen) {
        int[] radix = spRadix.clone();
        if (chkTropical == 1) {
            int ayanang = ayanamsa(julianRadix);
            for (int i = 1; i < 22; i++) radix[i] = (spRadix[i] - ayanang + 1296000) % 1296000;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("spRadix", radix);
        intent.putExtra("spTransit", spTransit);
        intent.putExtra("spSolarArc", directed(1));
        intent.putExtra("spSolarArc2", directed(-1));
        intent.putExtra("orbAspect", orbAspect);
        intent.putExtra("dtime", transitDtime());
        intent.putExtra("timezone1", transitTimezone);
        intent.putExtra("julianradix", julianRadix);
        intent.putExtra("chkTropical", chkTropical);
        intent.putExtra("chkSleepMode", chkSleepMode);
        intent.putExtra("maxyear", MAX_YEAR);
        return intent;
    }

    // Chart database (main_db, FileChooser) and place database (place_db).
    static final int REQUEST_MAIN_DB = 100, REQUEST_PLACE_DB = 101;
    /** The recent charts main_db keeps (ten radix ids, 0 = empty) and place_db's last country, state and search. */
    String favData = "0,0,0,0,0,0,0,0,0,0", defaultContry = "Thailand", defaultState = "", tmpGeoSearch = "";

    /** A button that opens its screen at once: a chart or a place is picked there before one is typed. */
    void addButton(String label, Runnable open) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> open.run());
        lyScreens.addView(button);
    }

    /** Stores the radix (once per name and date) and the current transit under it. */
    void saveChart() {
        SQLiteDatabase db = new MyDbHelper(this).getWritableDatabase();
        String name = radixName.replaceAll("[,\"']", " ").trim();
        long rid = findRow(db, "SELECT _id FROM radix WHERE name = ? AND datetime = ?", name, dateText(radixDate));
        if (rid == 0) {
            rid = db.insert("radix", null, chartValues(name, radixDate, radixPlace.replaceAll("[,\"']", " "), radixLongitude, radixLatitude, radixTimezone));
        }
        if (findRow(db, "SELECT _id FROM transit WHERE rid = ? AND datetime = ?", String.valueOf(rid), dateText(transitDate)) == 0) {
            ContentValues transit = chartValues(transitName, transitDate, transitPlace.replaceAll("[,\"']", " "), transitLongitude, transitLatitude, transitTimezone);
            transit.put("rid", rid);
            db.insert("transit", null, transit);
        }
        db.close();
        Toast.makeText(this, "Saved " + name, Toast.LENGTH_SHORT).show();
    }

    private static long findRow(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** A radix/transit row: degrees and minutes with ew/ns 0 = E/N, 1 = W/S, tz in minutes. */
    static ContentValues chartValues(String name, int[] d, String place, double lon, double lat, double tz) {
        int lonMin = (int) Math.round(Math.abs(lon) * 60), latMin = (int) Math.round(Math.abs(lat) * 60);
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("datetime", dateText(d));
        v.put("place", place);
        v.put("longi", lonMin / 60);
        v.put("longmin", lonMin % 60);
        v.put("ew", lon < 0 ? 1 : 0);
        v.put("lati", latMin / 60);
        v.put("latmin", latMin % 60);
        v.put("ns", lat < 0 ? 1 : 0);
        v.put("tz", (int) Math.round(tz * 60));
        v.put("longlat", String.format(Locale.US, "%d%s%02d %d%s%02d", lonMin / 60, lon < 0 ? "W" : "E", lonMin % 60, latMin / 60, lat < 0 ? "S" : "N", latMin % 60));
        v.put("datesort", String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", d[0], d[1], d[2], d[3], d[4], d[5]));
        return v;
    }

    void openMainDb() {
        Intent intent = new Intent(this, main_db.class);
        intent.putExtra("favData", favData);
        intent.putExtra("strD", etDate.getText().toString().trim());
        intent.putExtra("maxyear", MAX_YEAR);
        intent.putExtra("chkSleepMode", chkSleepMode);
        startActivityForResult(intent, REQUEST_MAIN_DB);
    }

    void openPlaceDb() {
        Intent intent = new Intent(this, place_db.class);
        intent.putExtra("defaultContry", defaultContry);
        intent.putExtra("defaultState", defaultState);
        intent.putExtra("tmpGeoSearch", tmpGeoSearch);
        intent.putExtra("chkSleepMode", chkSleepMode);
        startActivityForResult(intent, REQUEST_PLACE_DB);
    }

    /** Types main_db's chosen radix in and computes it; a second chart that comes back becomes the transit. */
    void applyChart(Intent data) {
        String[] dt = data.getStringExtra("dt").split(" ");
        etName.setText(data.getStringExtra("nm"));
        etPlace.setText(data.getStringExtra("pl"));
        setLocation(data.getIntArrayExtra("tmpLocation"));
        etDate.setText(dt[0]);
        etTime.setText(dt[1]);
        String dt1 = data.getStringExtra("dt1");
        if (dt1 != null) {
            etTransitDate.setText(dt1.split(" ")[0]);
            etTransitTime.setText(dt1.split(" ")[1]);
        } else if (etTransitDate.getText().length() == 0) {
            etTransitDate.setText(dt[0]);
            etTransitTime.setText(dt[1]);
        }
        if (!calculate() || dt1 == null) return;
        int[] loc = data.getIntArrayExtra("tmpLocation1");
        transitName = data.getStringExtra("nm1");
        transitPlace = data.getStringExtra("pl1");
        transitLongitude = degrees(loc, 0);
        transitLatitude = degrees(loc, 3);
        transitTimezone = loc[6] / 60.0;
        compute();
    }

    /** Signed degrees from loc[i] degrees, loc[i + 1] minutes and loc[i + 2] = 1 for W or S. */
    static double degrees(int[] loc, int i) {
        return (loc[i] + loc[i + 1] / 60.0) * (loc[i + 2] == 1 ? -1 : 1);
    }

    /** Puts {longDeg, longMin, ew, latDeg, latMin, ns, tz minutes (999 = unknown)} into the fields. */
    void setLocation(int[] loc) {
        etLongitude.setText(String.format(Locale.US, "%.4f", degrees(loc, 0)));
        etLatitude.setText(String.format(Locale.US, "%.4f", degrees(loc, 3)));
        etTimezone.setText(loc[6] == 999 ? "" : loc[6] % 60 == 0 ? String.valueOf(loc[6] / 60) : String.valueOf(loc[6] / 60.0));
    }

    // Lunar calendar, lunar phase, lunar house, important days and solar return.
    static final int REQUEST_LUNARCALENDAR = 500, REQUEST_LUNARPHASE = 501, REQUEST_LUNARHOUSE = 502,
            REQUEST_IMPORTANTDAY = 503, REQUEST_SOLARARC = 504;

    /** The transit as {day, month, year, hour, minute, second}, a new array each time (the screens change it). */
    int[] transitDtime() {
        return new int[]{transitDate[2], transitDate[1], transitDate[0], transitDate[3], transitDate[4], transitDate[5]};
    }

    /** Radix and transit time zones in minutes east; the screens read [1], the zone of the time they return. */
    int[] longTimezone() {
        return new int[]{(int) Math.round(radixTimezone * 60), (int) Math.round(transitTimezone * 60)};
    }

    void openLunarCalendar() {
        Intent intent = new Intent(this, LunarCalendar.class);
        int[] orb = Arrays.copyOf(orbAspect, 22);
        Arrays.fill(orb, orbAspect.length, 22, 3900); // the soft aspects 72..216 deg, LunarCalendar's own default
        intent.putExtra("spRadix", spRadix);
        intent.putExtra("spTransit", spTransit);
        intent.putExtra("spSolarArc", directed(1));
        intent.putExtra("spSolarArc2", directed(-1));
        intent.putExtra("orbAspect", orb);
        intent.putExtra("dtime", transitDtime());
        intent.putExtra("maxyear", MAX_YEAR);
        intent.putExtra("timezone1", transitTimezone);
        intent.putExtra("julianradix", julianRadix);
        intent.putExtra("chkTropical", chkTropical);
        intent.putExtra("chkSleepMode", chkSleepMode);
        startActivityForResult(intent, REQUEST_LUNARCALENDAR);
    }

    void openLunarPhase() {
        Intent intent = new Intent(this, lunarphase.class);
        intent.putExtra("longTimezone", longTimezone());
        intent.putExtra("defaultYear", transitDate[0]);
        intent.putExtra("chkTropical", chkTropical);
        intent.putExtra("chkSleepMode", chkSleepMode);
        startActivityForResult(intent, REQUEST_LUNARPHASE);
    }

    void openLunarHouse() {
        Intent intent = new Intent(this, lunarhouse.class);
        intent.putExtra("longTimezone", longTimezone());
        intent.putExtra("dtimeLunarhouse", new int[]{transitDate[2], transitDate[1], transitDate[0]});
        intent.putExtra("chkTropical", chkTropical);
        intent.putExtra("chkSleepMode", chkSleepMode);
        startActivityForResult(intent, REQUEST_LUNARHOUSE);
    }

    void openImportantDay() {
        Intent intent = new Intent(this, importantday.class);
        intent.putExtra("spRadix", spRadix);
        intent.putExtra("longTimezone", longTimezone());
        intent.putExtra("tmpRadixDataArc", radixData());
        intent.putExtra("defaultYear", transitDate[0]);
        intent.putExtra("julianday0", julianTransit);
        intent.putExtra("julianradix", julianRadix);
        intent.putExtra("chkTropical", chkTropical);
        intent.putExtra("chkSleepMode", chkSleepMode);
        startActivityForResult(intent, REQUEST_IMPORTANTDAY);
    }

    void openSolarArc() {
        Intent intent = new Intent(this, SolarArc.class);
        intent.putExtra("spRadix", spRadix);
        intent.putExtra("longTimezone", longTimezone());
        intent.putExtra("tmpRadixDataArc", radixData());
        intent.putExtra("julianday0", julianRadix);
        intent.putExtra("chkTropical", chkTropical);
        intent.putExtra("chkSleepMode", chkSleepMode);
        startActivityForResult(intent, REQUEST_SOLARARC);
    }

    // Helio, AstroEarth and Compass.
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
        int[] h = Arrays.copyOf(house, 14);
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
                .putExtra("chkShowMC", chkShowMC);
        startActivityForResult(intent, REQUEST_COMPASS);
    }

    @Override
    protected void onDestroy() {
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SETTING:
                if (resultCode == RESULT_OK && data != null) settingResult(data);
                break;
            case REQUEST_GRAPHICEPHEMERIS:
            case REQUEST_GRAPHICDECLINATION:
            case REQUEST_GRAPH:
            case REQUEST_EPHEMERIS_CALEN:
            case REQUEST_EPHEMERIS_EVENT:
                if (resultCode == RESULT_OK && data != null && data.getStringExtra("datetime") != null) {
                    setTransitDate(data.getStringExtra("datetime"));
                }
                break;
            case REQUEST_DOUBLEDIAL:
                if (resultCode == RESULT_OK && data != null) doubleDialResult(data);
                break;
            case REQUEST_ANALYSIS:
            case REQUEST_CLOSECIRCUIT:
            case REQUEST_FORMULA:
            case REQUEST_FORMULA2:
                if ((resultCode == 3333 || resultCode == 4444) && data != null) {
                    tvChart.setText(formulaText(resultCode, data) + "\n" + chartText());
                }
                break;
            case REQUEST_MAIN_DB:
                if (data != null && data.getStringExtra("favData") != null) favData = data.getStringExtra("favData");
                if (resultCode == RESULT_OK && data != null) applyChart(data);
                break;
            case REQUEST_PLACE_DB:
                if (resultCode != RESULT_OK || data == null) break;
                defaultContry = data.getStringExtra("defaultContry");
                defaultState = data.getStringExtra("defaultState");
                tmpGeoSearch = data.getStringExtra("tmpGeoSearch");
                etPlace.setText(data.getStringExtra("nm"));
                setLocation(data.getIntArrayExtra("tmpLocation"));
                if (data.getIntArrayExtra("tmpLocation")[6] == 999) message("Please type the time zone of " + data.getStringExtra("nm"));
                else calculate();
                break;
            case REQUEST_LUNARCALENDAR:
                if (resultCode == RESULT_OK && data != null) {
                    transitName = data.getStringExtra("strTransit");
                    setTransitDate(data.getStringExtra("datetime"));
                }
                break;
            case REQUEST_LUNARPHASE:
            case REQUEST_LUNARHOUSE:
            case REQUEST_IMPORTANTDAY:
            case REQUEST_SOLARARC:
                if (resultCode == RESULT_OK && data != null) setTransitDate(data.getStringExtra("returnDateTime"));
                break;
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
