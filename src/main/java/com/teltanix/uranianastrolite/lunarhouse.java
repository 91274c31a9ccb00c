/*
 * Lists, for a chosen month, the moments when planets[1] (called MPMoon) reaches 29 target
 * longitudes measured from its conjunction and opposition with planets[0], and hands one picked
 * moment back to the calling activity. getAllLunarPhase finds a conjunction with getLunarPhase and
 * steps out 13 waxing targets with getLunarHouse. It then finds the opposition and the following
 * conjunction, and mirrors 13 waning targets back from that conjunction. Each search narrows from
 * days to hours, minutes and seconds. Times cross between local calendar fields and UT Julian days
 * through timezone[1]. Results travel as '!'-joined strings that are sorted by a two-digit key,
 * split into list text and resultEntries, and returned as the "suncase" and "returnDateTime"
 * extras.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import swisseph.SweDate;
import swisseph.SwissEph;

public class lunarhouse extends AppCompatActivity {
	/**
	 * One SwissEph instance, opened in onCreate on the app's "ephe" folder, serves every
	 * calculation in this activity and is closed in onDestroy.
	 */
	SwissEph sw;
	/**
	 * Scratch SweDate that every date conversion overwrites; no value is carried from one call to
	 * the next.
	 */
	SweDate sd;

    double DofY = 365.242199074;
    /**
     * arrMP and arrSortMP are parallel lists filled by getAllLunarPhase: an entry string and its
     * two-digit sort key share the same index. Both lists are cleared at the start of each run.
     */
    ArrayList<String> arrMP = new ArrayList<String>();
    ArrayList<String> arrSortMP = new ArrayList<String>();
    TextView tvNext, tvYearResult;
    EditText editYear, editMonth;
    /**
     * Index 0 of tvYear and tvMonth steps the value down, index 1 steps it up.
     */
    TextView[] tvYear = new TextView[2];
    TextView[] tvMonth = new TextView[2];
    ImageButton btOK, ibtCal;
    ListView lvData;
    private ArrayAdapter<String> idAdapter;

    /**
     * Only indexes 0, 1 and 2 are read here; the longitude helpers map num 3 to planets[0] and num
     * 4 to planets[1].
     */
    int[] planets =  Global.planets;
    /**
     * A nonzero value makes both longitude helpers pass flag 65536, which uses the sidereal mode
     * set in onCreate; zero passes flag 0.
     */
    int chkTropical = 0;
    int intYear = 2019;
    int intMonth = 1;
    int harcase = 0;
    /**
     * Hours converted from the minutes in longTimezone; only timezone[1] feeds the conversions.
     */
    Double[] timezone = new Double[2];
    /**
     * Layout is [day, month, year, ...], the same order calJulianDay expects, so [1] is the month
     * and [2] the year.
     */
    int[] dtimeLunarhouse = new int[6];
    /**
     * Holds the closing conjunction's [day, month, year, hour, minute, second] from the last run;
     * tvNext reads the month and year from it.
     */
    int[] tmptime = new int[6];
    /**
     * Zero until the first run. After that it holds the UT Julian day one day before the closing
     * conjunction, which is where tvNext continues.
     */
    double jdayNew = (double) 0;
    int scase;
    int eclipse;
    /**
     * Indexed by getEclipse's result (0 or 2) plus the phase flag (0 conjunction, 1 opposition).
     * For example, an opposition flagged by getEclipse gives 2 + 1 = 3, " LunarEclipse".
     */
    String[] strEclipse ={" New Moon", " Full Moon", " SolarEclipse", " LunarEclipse"};
    /**
     * One "dd/MM/yyyy HH:mm:ss!number" per list row, in adapter order, so a click position indexes
     * it directly.
     */
    String[] resultEntries;
    /**
     * Empty until a row is clicked; btOK needs more than 5 characters here before it returns
     * anything.
     */
    String returnDateTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunarhouse);
        setOrientation();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        // Both int arrays must be present in the extras, or the indexing below throws.
        Bundle b = intent.getExtras();
        int[] longTimezone = b.getIntArray("longTimezone");
        dtimeLunarhouse = b.getIntArray("dtimeLunarhouse");
        chkTropical = intent.getIntExtra("chkTropical", chkTropical);
        intYear = dtimeLunarhouse[2];
        intMonth = dtimeLunarhouse[1];
        if (intent.getIntExtra("chkSleepMode", 0) == 1){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Minutes to hours, e.g. 420 becomes 7.0; calJulianDay later divides by 24 to get days.
        timezone[0] = longTimezone[0] / (double) 60;
        timezone[1] = longTimezone[1] / (double) 60;

        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
        // The Lahiri mode set here only takes effect when chkTropical adds the sidereal flag.
        sw.swe_set_sid_mode(swisseph.SweConst.SE_SIDM_LAHIRI,0,0);

        btOK  = (ImageButton) findViewById(R.id.ibtOK);
        lvData  = (ListView) findViewById(R.id.lvData);
        tvYearResult = (TextView) findViewById(R.id.tvYearResult);
        tvNext = (TextView) findViewById(R.id.tvNext);

        editYear= (EditText) findViewById(R.id.editYear);
        tvYear[0] = (TextView) findViewById(R.id.tvYearMin);
        tvYear[1] = (TextView) findViewById(R.id.tvYearMax);
        editMonth= (EditText) findViewById(R.id.editMonth);
        tvMonth[0] = (TextView) findViewById(R.id.tvMonthMin);
        tvMonth[1] = (TextView) findViewById(R.id.tvMonthMax);
        ibtCal  = (ImageButton) findViewById(R.id.ibtCal);
        // Only the fields are filled here; nothing is computed until ibtCal or tvNext is pressed.
        editMonth.setText(String.valueOf(dtimeLunarhouse[1]));
        editYear.setText(String.valueOf(dtimeLunarhouse[2]));

        blindWidget();
        hideMyKeyboard();
    }

    /**
     * Wires all controls. The year and month steppers only change intYear, intMonth and the text;
     * they never start a calculation.
     */
    private void blindWidget() {
        for (int i=0;i<=1;i++) {
            // Final copy of the loop index so the anonymous listener can capture which arrow it
            // serves.
            final int sign = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sign==0) {
                        intYear--;
                    } else {
                        intYear++;
                    }
                    editYear.setText(String.valueOf(intYear));
                }
            });
        }

        for (int i=0;i<=1;i++) {
            final int sign = i;
            tvMonth[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sign==0) {
                        intMonth--;
                        // Month wraps with a carry, so stepping down from month 1 gives month 12
                        // of the previous year; stepping up from 12 gives month 1 of the next
                        // year.
                        if (intMonth<=0) {
                            intMonth = 12;
                            intYear--;
                            editYear.setText(String.valueOf(intYear));
                        }
                    } else {
                        intMonth++;
                        if (intMonth>12) {
                            intMonth = 1;
                            intYear++;
                            editYear.setText(String.valueOf(intYear));
                        }
                    }
                    editMonth.setText(String.valueOf(intMonth));
                }
            });
        }

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a previous run, this continues from the closing conjunction and then syncs
                // the fields to that conjunction's month. tmptime is read only after
                // getAllLunarPhase has refilled it.
                if (jdayNew > 0) {
                    getAllLunarPhase(intMonth, intYear, 1);
                    intMonth = tmptime[1];
                    intYear = tmptime[2];
                    editMonth.setText(String.valueOf(intMonth));
                    editYear.setText(String.valueOf(intYear));
                }else {
                    // The first press uses the current intMonth and intYear values and does not
                    // read the edit fields again.
                    getAllLunarPhase(intMonth, intYear, 0);
                }
            }
        });

        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                // Splits into the date-time and the row number (1, 15 or 29 for phases, other
                // values for targets). The number is returned as "suncase", and the activity
                // closes without using btOK.
                String[] chartsDataDisplay = resultEntries[position].split("!");
                scase = Integer.valueOf(chartsDataDisplay[1]);
                returnDateTime = chartsDataDisplay[0];
                Intent intent = new Intent();
                Bundle b = new Bundle();
                intent.putExtra("suncase", scase);
                intent.putExtra("returnDateTime", returnDateTime);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String[] chartsDataDisplay = resultEntries[position].split("!");
                scase = Integer.valueOf(chartsDataDisplay[1]);
                returnDateTime = chartsDataDisplay[0];
                // For example, the row numbered 15 shows "15th  " followed by its dd/MM/yyyy
                // HH:mm:ss time.
                tvYearResult.setText(chartsDataDisplay[1] + "th  " + returnDateTime);
                hideMyKeyboard();
            }
        });

        ibtCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // val[0] marks a valid year and val[1] a valid month; both must be 1 before
                // anything is computed.
                int[] val = {0, 0};
                int intY = intYear;
                int intM = intMonth;

                // The year must be four characters and within 1800 to 2100; otherwise the field
                // and intYear revert to their previous value.
                if (editYear.getText().toString().length() == 4) {
                    hideMyKeyboard();
                    intYear = Integer.valueOf(editYear.getText().toString());
                    if (intYear >= 1800 && intYear <= 2100) {
                        val[0] = 1;
                    } else {
                        editYear.setText(String.valueOf(intY));
                        intYear = intY;
                        val[0] = 0;
                    }
                }else{
                    editYear.setText(String.valueOf(intY));
                    intYear = intY;
                    val[0] = 0;
                }
                // The month must be one or two characters and within 1 to 12; otherwise it reverts
                // the same way.
                if (editMonth.getText().toString().length() == 1 || editMonth.getText().toString().length() == 2) {
                    hideMyKeyboard();
                    intMonth = Integer.valueOf(editMonth.getText().toString());
                    if (intMonth >= 1 && intMonth <= 12) {
                        val[1] = 1;
                    } else {
                        editMonth.setText(String.valueOf(intM));
                        intMonth = intM;
                        val[1] = 0;
                    }
                }else{
                    editMonth.setText(String.valueOf(intM));
                    intMonth = intM;
                    val[1] = 0;
                }

                // If either check fails, the fields show the restored values and the list is left
                // as it was.
                if (val[0] == 1 && val[1] == 1) {
                    getAllLunarPhase(intMonth,intYear,0);
                }
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a row to have been clicked first; a long click returns on its own
                // without this button.
                if (returnDateTime.length()>5){
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    intent.putExtra("suncase", scase);
                    intent.putExtra("returnDateTime", returnDateTime);
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    /**
     * Builds 29 rows: key 01 is the conjunction, 02 to 14 the waxing targets, 15 the opposition,
     * 29 the closing conjunction and 16 to 28 the waning targets. They are added in that order and
     * sorted by key at the end. Each search starts where the previous one ended, so the order of
     * calls below matters.
     */
    private void  getAllLunarPhase(int intM, int intY, int perform) {
        // The list stays hidden while the searches run and is shown again once the new adapter is
        // set.
        lvData.setVisibility(View.INVISIBLE);
        arrMP.clear();arrSortMP.clear();

        String[] values2 = {"", "", "", ""};
        String[] values = {"", "", "", ""};
        int[] phaseAstro = {0, 0, 0};
        double jd, nextPhase;
        int[] valDateTime = {1,intM,intY,0,0,0};
        int houseDegree;
        // With perform 1 the start is jdayNew minus 2, which is three days before the known
        // conjunction. Otherwise it is three days before local midnight on day 1 of the month.
        // Starting early lets the day scan catch a conjunction in the first days of the month.
        if (perform == 1) {
            jd = jdayNew;
            nextPhase = jd - 2;
        }else {
            jd = calJulianDay(valDateTime, timezone[1]); //Julian day
            nextPhase = jd - 3;
        }
        values = getLunarPhase(nextPhase, 0);
        arrMP.add(values[0]);
        arrSortMP.add(String.format("%02d", 1));
        // Longitude of planets[1] at the conjunction, in arcseconds; the waxing targets are
        // offsets from it.
        phaseAstro[0] = Integer.valueOf(values[3]);
        // The found local time is converted back to a UT Julian day so later searches start from
        // it.
        nextPhase = calJulianDay(getValDateTime(values[2]), timezone[1]);
        int inc = 0;
        double newJd = nextPhase - 1;
        for (int i=1;i<=13;i++) {
            // Offset for step i is 30600*i plus the running inc. Worked values: i=1 gives 30600
            // (8°30'), i=2 gives 63000, i=3 gives 97200, so each gap grows by 1800. i=13 gives
            // 538200 (149°30'). The modulo keeps the target within 0 to 1295999 arcseconds.
            houseDegree = (phaseAstro[0] + (30600 * i) + inc) % 1296000;
            values = getLunarHouse(houseDegree, newJd, i+1);
            arrMP.add(values[0]);
            arrSortMP.add(String.format("%02d", i+1));
            // The next target search starts at the time just found, so the targets come out in
            // time order.
            newJd = calJulianDay(getValDateTime(values[2]), timezone[1]);
            // After step i, inc equals 1800*(1+...+i), the extra offset that step i+1 needs.
            inc += i * 1800;
        }
        // The opposition search starts 12 days after the conjunction.
        nextPhase = nextPhase + 12;
        values = getLunarPhase(nextPhase, 1);
        arrMP.add(values[0]);
        arrSortMP.add(String.format("%02d", 15));
        phaseAstro[1] = Integer.valueOf(values[3]);
        // The closing conjunction is searched from 12 days after the opposition.
        nextPhase = calJulianDay(getValDateTime(values[2]), timezone[1]) + 12;
        values = getLunarPhase(nextPhase, 0);
        tmptime = getValDateTime(values[2]);
        // Kept one day early; tvNext subtracts two more days, which matches the three-day lead of
        // a fresh run.
        jdayNew = calJulianDay(tmptime, timezone[1]) - 1;
        arrMP.add(values[0]);
        arrSortMP.add(String.format("%02d", 29));
        phaseAstro[2] = Integer.valueOf(values[3]);

        inc = 140400; // 1800 * (1 + 2 + ... + 12)
        // Mirrors the waxing offsets backwards from the closing conjunction. i=13 uses 538200
        // arcseconds before it and is labelled 16; i=1 uses 30600 and is labelled 28.
        for (int i=13;i>=1;i--) {
            // Adding 1296000 keeps the value non-negative before the modulo, since at most 538200
            // is subtracted. Example: phaseAstro[2]=100000 with i=13 gives
            // (100000+1296000-397800-140400) % 1296000 = 857800.
            houseDegree = (phaseAstro[2] + 1296000 - (30600 * i) - inc) % 1296000;
            // newJd still holds the time of target 14, before the opposition, so the forward
            // searches run in time order from 16 to 28.
            values2 = getLunarHouse(houseDegree,newJd,29-i);
            arrMP.add(values2[0]);
            arrSortMP.add(String.format("%02d", 29-i));
            newJd = calJulianDay(getValDateTime(values2[2]), timezone[1]);
            // After step i, inc equals 1800*(1+...+(i-2)), the same running offset the waxing loop
            // used for step i-1; it reaches 0 when i is 1.
            inc -= (i - 1) * 1800;
        }

        // arrSortMPstr2 holds the entry strings and arrMPstr the sort keys, the reverse of what
        // their names suggest.
        String[] arrSortMPstr2 = arrMP.toArray(new String[arrMP.size()]);
        String[] arrMPstr = arrSortMP.toArray(new String[arrSortMP.size()]);

        // Each row pairs [sort key, entry] so the sort can reorder both together.
        String[][] arrMPSorted = new String[arrMPstr.length][2];
        for (int i = 0; i < arrMPstr.length; i++) {
            arrMPSorted[i][0] = arrMPstr[i];
            arrMPSorted[i][1] = arrSortMPstr2[i];
        }

        // Zero-padded keys sort as numbers under string order. This moves key 29, which was added
        // before 16 to 28, to the end.
        Arrays.sort(arrMPSorted, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });

        ArrayList arrDateTimeDisplay = new ArrayList();
        ArrayList arrChartsDataDisplay = new ArrayList();
        for (int i = 0; i < arrSortMPstr2.length; i++) {
            // Each entry splits into list text, the dd/MM/yyyy HH:mm:ss time, the row number and
            // the year; the year is dropped here.
            String[] strSplit = arrMPSorted[i][1].split("!");
            arrDateTimeDisplay.add(strSplit[0]);
            arrChartsDataDisplay.add(strSplit[1]+"!"+strSplit[2]);
        }

        // Kept in the same order as the list rows, so click handlers can index it by position.
        resultEntries = (String[]) arrChartsDataDisplay.toArray(new String[arrChartsDataDisplay.size()]);

        // Rows use the mytextsolararc layout, and its text1 TextView is forced to dark gray on
        // every getView call.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.mytextsolararc, arrDateTimeDisplay) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tv = (TextView) view.findViewById(R.id.text1);
            tv.setTextColor(Color.DKGRAY);
            return view;
            }
        };
        lvData.setAdapter(adapter);
        lvData.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the first time at or after about jd0 when planets[1] reaches planets[0] plus MPs. It
     * returns [entry string, yyyyMMddHHmmss, dd/MM/yyyy HH:mm:ss, planets[1] longitude in
     * arcseconds].
     */
    private  String[] getLunarPhase(Double jd0, int eclipse0) {
        int valSunPlace = 0;
        String[] retData = {"", "", "", ""};
        String strPhaseDay = "";
        double jd = jd0;
        int MPs = 0;
        int phase = 0;
        // 0 searches for the conjunction (row 1); 1 adds 648000 arcseconds (180°) to the target
        // for the opposition (row 15).
        if (eclipse0 == 0) {
            phase = 1;
            strPhaseDay = " 1";
            MPs = 0;
        }else if (eclipse0 == 1) {
            phase = 15;
            strPhaseDay = "15";
            MPs = 648000;
        }

        double dayOffset = 0;
        // Day scan over at most 32 days. It stops on the first day MPMoon is ahead of the target
        // by no more than 54660 arcseconds (15°11'); if nothing matches, dayOffset stays 31.
        for (int i = 0; i <= 31; i++){
            dayOffset = i;
            int MPMoon = calSumpusOneFromJD(sw,4, jd+i);
            int MPSun = (calSumpusOneFromJD(sw,3, jd+i) + MPs) % 1296000;

            if (MPMoon>MPSun && MPMoon - MPSun<=54660) {
                break;
            }else if ((MPMoon<7200 && MPSun>1288800)|| (MPSun<7200 && MPMoon>1288800)
                    || (MPMoon<7200 && MPSun<7200)|| (MPSun>1288800 && MPMoon>1288800)) {
                int MPMoon2 = (MPMoon + 72000) % 1296000; //20
                int MPSun2 = (MPSun + 72000) % 1296000;
                if (MPMoon2 > MPSun2 && MPMoon2 - MPSun2 <= 54660) {
                    break;
                }
            }else if (MPMoon<MPSun && Math.floor(MPMoon / 108000) == 0 && Math.floor(MPSun / 108000) == 11) {
                break;
            }
        }
        // Steps back one day so the hourly scan starts before the crossing.
        double jd2 =  jd + dayOffset - 1;
        double hourOffset = 0;
        // Hourly scan over up to 744 hours (31 days). It stops when MPMoon is at or past the
        // target and their whole-degree parts differ by at most 1, e.g. 39599 against 36000 both
        // give 10.
        for (double ii = 0; ii <= 744; ii += 1){
            hourOffset = ii / 24;
            int MPMoon3 = calSumpusOneFromJD(sw, 4, jd2+hourOffset);
            int MPSun3 = (calSumpusOneFromJD(sw, 3, jd2+hourOffset) + MPs) % 1296000;

            if (MPMoon3>=MPSun3&&Math.abs((MPMoon3/3600)-(MPSun3/3600))<=1){
                break;
            }else if ((MPMoon3<7200 && MPSun3>1288800)|| (MPSun3<7200 && MPMoon3>1288800)
                    || (MPMoon3<7200 && MPSun3<7200)|| (MPSun3>1288800 && MPMoon3>1288800)) {
                int MPMoon4 = (MPMoon3 + 72000) % 1296000; //20
                int MPSun4 = (MPSun3 + 72000) % 1296000;
                if (MPMoon4 >= MPSun4 && Math.abs((MPMoon4 / 3600) - (MPSun4 / 3600)) <= 1) {
                    break;
                }
            }
        }
        // Steps back one hour; the minute scan then covers one day (1440 minutes).
        double jd3 =  jd2 + hourOffset - 1.0/24;
        double minuteOffset = 0;
        for (double iiii = 0; iiii <= 1440; iiii += 1){
            minuteOffset = iiii / 1440;
            int MPMoon5 = calSumpusOneFromJD(sw, 4, jd3+minuteOffset);
            int MPSun5 = (calSumpusOneFromJD(sw, 3, jd3+minuteOffset) + MPs) % 1296000;

            if (MPMoon5>=MPSun5&&Math.abs((MPMoon5/3600)-(MPSun5/3600))<=1){
                break;
            }else if ((MPMoon5<7200 && MPSun5>1288800)|| (MPSun5<7200 && MPMoon5>1288800)
                    || (MPMoon5<7200 && MPSun5<7200)|| (MPSun5>1288800 && MPMoon5>1288800)) {
                int MPMoon6 = (MPMoon5 + 72000) % 1296000; //20
                int MPSun6 = (MPSun5 + 72000) % 1296000;
                if (MPMoon6 >= MPSun6 && Math.abs((MPMoon6 / 3600) - (MPSun6 / 3600)) <= 1) {
                    break;
                }
            }
        }

        // Steps back one minute and converts to local [y, m, d, h, mi, sec] fields for the
        // calendar-based scans.
        double jd4 =  jd3 + minuteOffset - (double) 1/(24*60);
        int[] d = jdtoGregorianTZ(jd4, timezone[1]);

        //minute
        int minute;
        // Rescans minutes 0 to 60 of local hour d[3] at second 0 using calendar input; the loop
        // ends at 61 if nothing matches.
        for (minute = 0; minute <= 60; minute += 1){
            int MPMoon7 = calSumpusOneFromDate(4, d[0], d[1], d[2],d[3], minute, 0, 1);
            int MPSun7 = (calSumpusOneFromDate(3, d[0], d[1], d[2],d[3], minute, 0, 1) + MPs) % 1296000;

            if (MPMoon7>=MPSun7&&Math.abs((MPMoon7/3600)-(MPSun7/3600))<=1){
                break;
            }else if ((MPMoon7<7200 && MPSun7>1288800)|| (MPSun7<7200 && MPMoon7>1288800)
                    || (MPMoon7<7200 && MPSun7<7200)|| (MPSun7>1288800 && MPMoon7>1288800)) {
                int MPMoon8 = (MPMoon7 + 72000) % 1296000; //20
                int MPSun8 = (MPSun7 + 72000) % 1296000;
                if (MPMoon8 >= MPSun8 && Math.abs((MPMoon8 / 3600) - (MPSun8 / 3600)) <= 1) {
                    break;
                }
            }
        }

        // The minute before the first match; the seconds scan then runs inside it.
        d[4] = minute - 1;
        int i2;
        // Scans seconds 1 to 59 within that minute; its wrap shift is 10° (36000) instead of 20°.
        for (i2=1;i2<60;i2++){
            int MPMoon9 = calSumpusOneFromDate(4, d[0], d[1], d[2],d[3], d[4], i2,1);
            int MPSun9 = (calSumpusOneFromDate(3, d[0], d[1], d[2],d[3], d[4], i2,1)+ MPs) % 1296000;

            if (MPMoon9>=MPSun9&&Math.abs((MPMoon9/3600)-(MPSun9/3600))<=1){
                break;
            }else if ((MPMoon9<7200 && MPSun9>1288800)|| (MPSun9<7200 && MPMoon9>1288800)
                    || (MPMoon9<7200 && MPSun9<7200)|| (MPSun9>1288800 && MPMoon9>1288800)) {
                int MPMoon10 = (MPMoon9 + 36000) % 1296000; //10
                int MPSun10 = (MPSun9 + 36000) % 1296000;
                if (MPMoon10 >= MPSun10 && Math.abs((MPMoon10 / 3600) - (MPSun10 / 3600)) <= 1) {
                    break;
                }
            }
        }

        // If no second matches, the crossing is at second 0 of the next minute.
        d[5] = i2;
        if (d[5] == 60) { d[5] = 0; d[4]++; }
        // A minute count of 60 becomes minute 0 of the next hour.
        if (d[4] == 60) { d[4] = 0; d[3]++; }
        // Despite its name, valSunPlace here takes the planets[1] longitude at the final time; it
        // is shown in the list and returned in retData[3].
        valSunPlace = calSumpusOneFromDate(4, d[0], d[1], d[2],d[3], d[4], d[5],1);
        String strDateTime3 = String.format("%02d/%02d/%4d %02d:%02d:%02d", d[2], d[1], d[0], d[3], d[4], d[5]);
        String strDateTime = String.format("%02d/%02d/%4d %02d:%02d", d[2], d[1], d[0], d[3], d[4]);
        String strLon = Global.sp2Zodiac(valSunPlace, 16);
        // getEclipse returns 0 or 2, and adding eclipse0 selects one of the four strEclipse
        // labels.
        int eclipseType = getEclipse(d[0],d[1],d[2],d[3],d[4],d[5], eclipse0) + eclipse0;
        // Entry format is "label date lon type!dd/MM/yyyy HH:mm:ss!row number!year".
        // getAllLunarPhase keeps the first part for display and the middle two for resultEntries.
        retData[0] = strPhaseDay + " " + strDateTime + " " + strLon + strEclipse[eclipseType]+ "!" + strDateTime3 + "!" + String.valueOf(phase)  + "!"+String.valueOf(d[0]);
        retData[1] = String.format("%04d%02d%02d%02d%02d%02d", d[0], d[1], d[2], d[3], d[4], d[5]);
        retData[2] = strDateTime3;
        retData[3] = String.valueOf(valSunPlace);

        return retData;
    }

    /**
     * Uses the same day, hour, minute and second narrowing as getLunarPhase, but the target is the
     * fixed longitude valSunPlace and only planets[1] is computed at each step. houseNo becomes
     * both the label and the row number.
     */
    private  String[] getLunarHouse(int valSunPlace, Double jd0, int houseNo) {
        String[] retData = {"", "", "", ""};
        double jd = jd0;

        double dayOffset = 0;
        for (int i = 0; i <= 31; i++){
            dayOffset = i;
            int MPMoon = calSumpusOneFromJD(sw,4, jd+i);

            if (MPMoon>valSunPlace && MPMoon - valSunPlace<=54660) {
                break;
            }else if ((MPMoon<7200 && valSunPlace>1288800)|| (valSunPlace<7200 && MPMoon>1288800)
                    || (MPMoon<7200 && valSunPlace<7200)|| (valSunPlace>1288800 && MPMoon>1288800)) {
                int MPMoon2 = (MPMoon + 72000) % 1296000; //20
                int valSunPlace2 = (valSunPlace + 72000) % 1296000;
                if (MPMoon2 > valSunPlace2 && MPMoon2 - valSunPlace2 <= 54660) {
                    break;
                }
            }else if (MPMoon<valSunPlace && Math.floor(MPMoon / 108000) == 0 && Math.floor(valSunPlace / 108000) == 11) {
                break;
            }
        }
        // Steps back one day from the day scan's stopping point so the hourly scan begins before
        // the crossing.
        double jd2 =  jd + dayOffset - 1;
        double hourOffset = 0;
        for (double ii = 0; ii <= 744; ii += 1){
            hourOffset = ii / 24;
            int MPMoon3 = calSumpusOneFromJD(sw, 4, jd2+hourOffset);

            if (MPMoon3>=valSunPlace&&Math.abs((MPMoon3/3600)-(valSunPlace/3600))<=1){
                break;
            }else if ((MPMoon3<7200 && valSunPlace>1288800)|| (valSunPlace<7200 && MPMoon3>1288800)
                    || (MPMoon3<7200 && valSunPlace<7200)|| (valSunPlace>1288800 && MPMoon3>1288800)) {
                int MPMoon4 = (MPMoon3 + 72000) % 1296000; //20
                int valSunPlace2 = (valSunPlace + 72000) % 1296000;
                if (MPMoon4 >= valSunPlace2 && Math.abs((MPMoon4 / 3600) - (valSunPlace2 / 3600)) <= 1) {
                    break;
                }
            }
        }
        // Steps back one hour before the one-day minute scan.
        double jd3 =  jd2 + hourOffset - 1.0/24;
        double minuteOffset = 0;
        for (double iiii = 0; iiii <= 1440; iiii += 1){
            minuteOffset = iiii / 1440;
            int MPMoon5 = calSumpusOneFromJD(sw, 4, jd3+minuteOffset);

            if (MPMoon5>=valSunPlace&&Math.abs((MPMoon5/3600)-(valSunPlace/3600))<=1){
                break;
            }else if ((MPMoon5<7200 && valSunPlace>1288800)|| (valSunPlace<7200 && MPMoon5>1288800)
                    || (MPMoon5<7200 && valSunPlace<7200)|| (valSunPlace>1288800 && MPMoon5>1288800)) {
                int MPMoon6 = (MPMoon5 + 72000) % 1296000; //20
                int valSunPlace2 = (valSunPlace + 72000) % 1296000;
                if (MPMoon6 >= valSunPlace2 && Math.abs((MPMoon6 / 3600) - (valSunPlace2 / 3600)) <= 1) {
                    break;
                }
            }
        }

        // Steps back one minute and switches to local calendar fields for the minute and second
        // rescans.
        double jd4 =  jd3 + minuteOffset - (double) 1/(24*60);
        int[] d = jdtoGregorianTZ(jd4, timezone[1]);

        //minute
        int minute;
        for (minute = 0; minute <= 60; minute += 1){
            int MPMoon7 = calSumpusOneFromDate(4, d[0], d[1], d[2],d[3], minute, 0, 1);

            if (MPMoon7>=valSunPlace&&Math.abs((MPMoon7/3600)-(valSunPlace/3600))<=1){
                break;
            }else if ((MPMoon7<7200 && valSunPlace>1288800)|| (valSunPlace<7200 && MPMoon7>1288800)
                    || (MPMoon7<7200 && valSunPlace<7200)|| (valSunPlace>1288800 && MPMoon7>1288800)) {
                int MPMoon8 = (MPMoon7 + 72000) % 1296000; //20
                int valSunPlace2 = (valSunPlace + 72000) % 1296000;
                if (MPMoon8 >= valSunPlace2 && Math.abs((MPMoon8 / 3600) - (valSunPlace2 / 3600)) <= 1) {
                    break;
                }
            }
        }

        // The minute before the first calendar-based match; its seconds are scanned next with a
        // 10° wrap shift.
        d[4] = minute - 1;
        int i2;
        for (i2=1;i2<60;i2++){
            int MPMoon9 = calSumpusOneFromDate(4, d[0], d[1], d[2],d[3], d[4], i2,1);

            if (MPMoon9>=valSunPlace&&Math.abs((MPMoon9/3600)-(valSunPlace/3600))<=1){
                break;
            }else if ((MPMoon9<7200 && valSunPlace>1288800)|| (valSunPlace<7200 && MPMoon9>1288800)
                    || (MPMoon9<7200 && valSunPlace<7200)|| (valSunPlace>1288800 && MPMoon9>1288800)) {
                int MPMoon10 = (MPMoon9 + 36000) % 1296000; //10
                int valSunPlace2 = (valSunPlace + 36000) % 1296000;
                if (MPMoon10 >= valSunPlace2 && Math.abs((MPMoon10 / 3600) - (valSunPlace2 / 3600)) <= 1) {
                    break;
                }
            }
        }

        d[5] = i2;
        // The same carries as getLunarPhase: 60 seconds rolls into the next minute and 60 minutes
        // into the next hour.
        if (d[5] == 60) { d[5] = 0; d[4]++; }
        if (d[4] == 60) { d[4] = 0; d[3]++; }
        // The parameter is reused to hold the planets[1] longitude at the found time.
        valSunPlace = calSumpusOneFromDate(4, d[0], d[1], d[2],d[3], d[4], d[5],1);
        String strDateTime3 = String.format("%02d/%02d/%4d %02d:%02d:%02d", d[2], d[1], d[0], d[3], d[4], d[5]);
        String strDateTime = String.format("%02d/%02d/%4d %02d:%02d", d[2], d[1], d[0], d[3], d[4]);
        String strLon = Global.sp2Zodiac(valSunPlace, 16);

        String strHouse = "";
        // Single digits get a leading space so labels line up with " 1": 5 becomes " 5", while 12
        // stays "12".
        if (houseNo < 10){
            strHouse = " " + String.valueOf(houseNo);
        }else{
            strHouse = String.valueOf(houseNo);
        }

        // Same layout as the getLunarPhase entry, but with no eclipse suffix.
        retData[0] = strHouse + " " + strDateTime + " " + strLon + "!" + strDateTime3 + "!" + String.valueOf(houseNo) + "!"+String.valueOf(d[0]);
        retData[1] = String.format("%04d%02d%02d%02d%02d%02d", d[0], d[1], d[2], d[3], d[4], d[5]);
        retData[2] = strDateTime3;
        retData[3] = String.valueOf(valSunPlace);

        return retData;
    }

    /**
     * Returns 2 when the phase at this local time counts as an eclipse, else 0. A few exact
     * moments, matched within a 0.0002-day window, are answered from the fixed table. The rest are
     * judged from the latitudes and longitudes (cross) of planets[0] to planets[2].
     */
    private int getEclipse(int year, int month, int day, int hour, int minute, int second, int phase) {
        int[] latitudes = new int[3];
        int[] cross = new int[3];

        double dhour = Double.valueOf(hour) + Double.valueOf(minute)/60 + Double.valueOf(second)/3600;
        sd = new SweDate(year, month, day,dhour);
        // Local calendar time is turned into a UT Julian day by subtracting timezone[1]/24.
        double jd = sd.getJulDay() - (timezone[1]/24);
        if (phase == 0) {
            //new moon
            if (jd>=2425415.3624 && jd<=2425415.3626) {
                return 2;
            } else if (jd>=2426596.6848 && jd<=2426596.685) {
                return 2;
            } else if (jd>=2427807.7222 && jd<=2427807.7224) {
                return 2;
            } else if (jd>=2432000.6705 && jd<=2432000.6707) {
                return 2;
            } else if (jd>=2464897.9281 && jd<=2464897.9283) {
                return 2;
            } else if (jd>=2466315.2516 && jd<=2466315.2518) {
                return 0;
            } else if (jd>=2471483.2411 && jd<=2471483.2413) {
                return 2;
            } else if (jd>=2476887.2536 && jd<=2476887.2538) {
                return 2;
            }
        }else{
            //full moon
            if (jd>=2423303.8241 && jd<=2423303.8243) {
                return 0;
            } else if (jd>=2428708.4579 && jd<=2428708.4581) {
                return 0;
            } else if (jd>=2429889.1115 && jd<=2429889.1117) {
                return 0;
            } else if (jd>=2433728.9511 && jd<=2433728.9513) {
                return 2;
            } else if (jd>=2436297.656 && jd<=2436297.6562) {
                return 2;
            } else if (jd>=2469784.8104 && jd<=2469784.8106) {
                return 0;
            } else if (jd>=2473771.6782 && jd<=2473771.6784) {
                return 2;
            } else if (jd>=2476370.1533 && jd<=2476370.1535) {
                return 0;
            }
        }
        double[] x = new double[6];
        StringBuffer serr = new StringBuffer();
        // Latitudes x[1] of planets[0] to planets[2], computed with flag 2064 and truncated to
        // whole arcseconds.
        for (int j= 0; j<=2; j++) {
            sw.swe_calc_ut(jd, planets[j], 2064, x, serr);
            latitudes[j] = (int) (x[1] * 3600);
        }

        // Longitudes x[0] are computed with flag 0, so chkTropical has no effect here.
        for (int j= 0; j<=2; j++) {
            sw.swe_calc_ut(jd, planets[j], 0, x, serr);
            cross[j] = (int) (x[0] * 3600);
        }

        if (phase == 0) {
            //new moon
            if (cross[2] < 10 * 3600 && cross[0] > 350 * 3600) {
                cross[2] += (360 * 3600);
            }else if (cross[0] < 10 * 3600 && cross[2] > 350 * 3600) {
                cross[0] += (360 * 3600);
            }
            int NM;
            // Both sides compute the same absolute difference. NM becomes 2 when planets[0] and
            // planets[2] lie within 15.75° (56700 arcseconds).
            if (Math.abs(cross[0] - cross[2]) > 15.75 * 3600 && Math.abs(cross[2] - cross[0]) > 15.75 * 3600){
                NM = 0;
            }else{
                NM = 2;
            }
            // Checks planets[2] against the point opposite planets[0]. The modulo also removes any
            // 360° added above.
            cross[0] = (cross[0]+180*3600) % (360*3600);
            cross[2] = cross[2] % (360*3600);

            if (cross[2] < 10 * 3600 && cross[0] > 350 * 3600) {
                cross[2] += (360 * 3600);
            }else if (cross[0] < 10 * 3600 && cross[2] > 350 * 3600) {
                cross[0] += (360 * 3600);
            }
            // This check can only raise NM to 2; the empty branch keeps the earlier result.
            if (Math.abs(cross[0] - cross[2]) > 15.75 * 3600 && Math.abs(cross[2] - cross[0]) > 15.75 * 3600){
            }else{
                NM = 2;
            }
            // Four latitude tests, each needing NM == 2, with limits in arcseconds: 16860 and
            // 5759; 7° and 1.45°; and 12480 with all three latitudes north, or all three south.
            if (Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 16860 && Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 16860
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 5759 && NM == 2){
                return 2;
            }else if (Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 7 * 3600 && Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 7 * 3600
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 1.45 * 3600 && NM == 2){
                return 2;
            }else if ((latitudes[0]>= 0 && latitudes[1]>= 0 && latitudes[2]>= 0)&& (Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 12480
                    || Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 12480)
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 1.45 * 3600 && NM == 2){
                return 2;
            }else if ((latitudes[0]<0 && latitudes[1]<0 && latitudes[2]<0)&& (Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 12480
                    || Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 12480)
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 1.45 * 3600 && NM == 2){
                return 2;
            }
        }else{
            //full moon
            if (cross[2] < 10 * 3600 && cross[1] > 350 * 3600){
                cross[2] += (360 * 3600);
            }else if (cross[1] < 10 * 3600 && cross[2] > 350 * 3600){
                cross[1] += (360 * 3600);
            }
            int NM;
            if (Math.abs(cross[1] - cross[2]) > 62880 && Math.abs(cross[2] - cross[1]) > 62880){
                NM = 0;
            }else{
                NM = 2;
            }
            cross[1] = (cross[1]+180*3600) % (360*3600);
            cross[2] = cross[2] % (360*3600);

            if (cross[2] < 10 * 3600 && cross[1] > 350 * 3600){
                cross[2] += (360 * 3600);
            }else if (cross[1] < 10 * 3600 && cross[2] > 350 * 3600){
                cross[1] += (360 * 3600);
            }
            if (Math.abs(cross[1] - cross[2]) > 62880 && Math.abs(cross[2] - cross[1]) > 62880){
            }else{
                NM = 2;
            }
            // Seven latitude alternatives are ORed, and every one needs NM == 2. They use limits
            // of 9° and 1.45°, 12480 with 5880 when all three latitudes share a sign, and 12659
            // with 5880 when a pair shares a sign.
            if ((Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 9 * 3600 && Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 9 * 3600
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 1.45 * 3600 && NM == 2)
                    || ((latitudes[0]>= 0 && latitudes[1]>= 0 && latitudes[2]>= 0)&& (Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 12480
                    || Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 12480)
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 5880 && NM == 2)
                    || ((latitudes[0]<0 && latitudes[1]<0 && latitudes[2]<0)&& (Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 12480
                    || Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 12480)
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 5880 && NM == 2)

                    || ((latitudes[0]>= 0 && latitudes[2]>= 0)&& Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 12659
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 5880 && NM == 2)

                    || ((latitudes[0]< 0 && latitudes[2]< 0)&& Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[0])) < 12659
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 5880 && NM == 2)

                    || ((latitudes[1]>= 0 && latitudes[2]>= 0)&& Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 12659
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 5880 && NM == 2)

                    || ((latitudes[1]< 0 && latitudes[2]< 0)&& Math.abs(Math.abs(latitudes[2]) - Math.abs(latitudes[1])) < 12659
                    && Math.abs(Math.abs(latitudes[1]) - Math.abs(latitudes[0])) < 5880 && NM == 2)
            ){
                return 2;
            }
        }
        // No table entry and no test matched.
        return 0;
    }

    /**
     * Converts local calendar fields to a UT Julian day using timezone[1], then returns the
     * longitude of planets[num-3] in whole arcseconds.
     */
    private int calSumpusOneFromDate(int num, int year, int month, int day, int hour, int minute, int second , int aUnit) {
        int valSunPlace = 0;
        double dhour = Double.valueOf(hour) + Double.valueOf(minute)/60 + Double.valueOf(second)/3600;
        // Overwrites the shared sd field on every call.
        sd = new SweDate(year, month, day, dhour);

        double[] x = new double[6];
        StringBuffer serr = new StringBuffer();
        int iFlag = 0;
        if (chkTropical != 0) {
            iFlag = 65536; // sidereal
        }

        double jd = sd.getJulDay() - (timezone[1]/24);
        sw.swe_calc_ut(jd, planets[num-3], iFlag, x, serr);
        // Truncates toward zero, e.g. 123.4567° becomes 444444.
        valSunPlace = (int) (x[0] * 3600);
        return valSunPlace;
    }

    /**
     * Parses "dd/MM/yyyy HH:mm[:ss]", the strDateTime3 format, into [day, month, year, hour,
     * minute, second]. The local tmptime hides the field of the same name.
     */
    private int[] getValDateTime(String strDateTime0){
        String[] strDateTime = strDateTime0.split(" ");
        String[] in = strDateTime[0].split("/");
        int[] tmptime = new int[6];

        tmptime[2] = Integer.valueOf(in[2]);
        tmptime[1] = Integer.valueOf(in[1]);
        tmptime[0] = Integer.valueOf(in[0]);
        String[] in2 = strDateTime[1].split(":");
        tmptime[3] = Integer.valueOf(in2[0]);
        tmptime[4] = Integer.valueOf(in2[1]);
        // A time without seconds gets 0 seconds.
        if (in2.length == 3) {
            tmptime[5] = Integer.valueOf(in2[2]);
        }else{
            tmptime[5] = 0;
        }

        return tmptime;
    }

    /**
     * Takes a UT Julian day directly with no timezone shift, which makes it cheaper than the
     * calendar form for the coarse scans. It returns longitude in whole arcseconds; the sw
     * parameter hides the field.
     */
    private int calSumpusOneFromJD(SwissEph sw, int num, Double dmjdinput) {

        double[] x = new double[6];
        StringBuffer serr = new StringBuffer();
        int valSunPlace = 0;
        int iFlag = 0;
        if (chkTropical != 0) {
            iFlag = 65536; // sidereal
        }
        sw.swe_calc_ut(dmjdinput, planets[num-3], iFlag, x, serr);

        valSunPlace = (int) (x[0] * 3600);

        return valSunPlace;
    }

    // Converts a Julian day to Gregorian date and time in the given timezone
    private int[] jdtoGregorianTZ(double jd, Double timeZone) {
        // Adding timeZone/24 moves UT to local time before splitting into fields; this is the
        // inverse of calJulianDay.
        SweDate date = new SweDate(jd + (timeZone/24));
        int y = date.getYear();
        int m = date.getMonth();
        int d = date.getDay();
        Double hourtime = date.getHour();
        int h = (int) Math.floor(hourtime);
        int mi = (int) Math.floor((hourtime- h)*60);
        // Example: hour 13.5083 gives h 13, mi 30 and sec 29, with seconds truncated.
        int sec = (int) (((((hourtime- h)*60) -mi)) * 60);

        if (mi >= 60) {
            mi  -= 60;
            h++;
        }
        if (h >= 24) {
            h -= 24;
            d++;
        }

        // The day carry advances at most one month, and the month carry at most one year.
        if (d > dayOfMonth(m,y)) {
            d -= dayOfMonth(m,y);
            m++;
        }
        if (m > 12) {
            m = 1;
            y++;
        }

        // Order is [y, m, d, h, mi, sec], the reverse of the day-first arrays from getValDateTime.
        return new int[]{y,m,d,h,mi,sec};
    }

    /**
     * Gregorian month lengths; index 0 is a placeholder. February has 29 days when the year is
     * divisible by 4, except century years not divisible by 400.
     */
    private int dayOfMonth(int m, int y){
        int[] days = new int[]{0,31,28,31,30,31,30,31,31,30,31,30,31};
        if (m==2) {
            if (y%4==0 && (y%100!=0 || y%400==0)) {
                return 29;
            }
            else {
                return 28;
            }
        }
        else {
            return days[m];
        }
    }

    /**
     * Input is day-first [day, month, year, hour, minute, second] in local time. Subtracting
     * timezone/24 gives UT, e.g. a timezone of 7 moves the result 0.29167 days earlier; the
     * parameter hides the field.
     */
    private double calJulianDay(int[] input, double timezone) {
        sd = new SweDate(input[2], input[1], input[0], (Double.valueOf(input[3]) + Double.valueOf(input[4])/60 + Double.valueOf(input[5])/3600));
        double jDay = sd.getJulDay() - (timezone/24);
        return jDay;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause ends the activity; unless a row was already returned, the caller gets no
        // result data.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onCreate built sw.
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    protected void setOrientation() {
        // Locks the screen to portrait, requesting it only when another orientation is set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void hideMyKeyboard() {
        View view = this.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if(view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_ana, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideMyKeyboard();
        switch (item.getItemId()) {
            // Closes without calling setResult, so the caller receives no chosen time.
            case R.id.action_back:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
