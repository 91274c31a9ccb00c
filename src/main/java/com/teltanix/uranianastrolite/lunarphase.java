/*
 * Lists the new moons, full moons or both for one year, marks which ones are eclipses, and returns
 * the chosen date and time to the calling screen. Intent extras supply the timezone offsets in
 * minutes, the tropical or sidereal choice, a start year and a keep-screen-on flag. The listeners
 * set up in blindWidget call getAllLunarPhase, which calls getLunarPhase from thirteen starting
 * days, sorts the results by date and fills the list. getLunarPhase narrows each crossing by day,
 * hour, minute and second, using longitudes in arcseconds from the shared SwissEph instance, then
 * asks getEclipse whether to mark it. A tap shows the choice, and the OK button or a long press
 * returns "suncase" and "returnDateTime" and finishes.
 */
package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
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
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * The listeners and the search methods share these fields; sd is replaced by every date
 * conversion.
 */
public class lunarphase extends AppCompatActivity {
	private ArrayAdapter<String> idAdapter;
	/**
	 * 0 gives tropical longitudes (flag 0); any other value adds SEFLG_SIDEREAL, which uses the
	 * Lahiri mode set in onCreate.
	 */
	int chkTropical = 0;
	ListView lvData;
	SwissEph sw;
	double DofY = 365.24219907400;
	ArrayList<String> arrMP = new ArrayList<>();
	ArrayList<String> arrSortMP = new ArrayList<>();
	/**
	 * Matches the list rows one for one: each entry is "date-time!case", where case 0 is New, 1 is
	 * Full, 2 is a solar eclipse and 3 is a lunar eclipse.
	 */
	String[] arrI;
	/**
	 * Stays empty until a row is tapped; the OK button checks its length to require a selection.
	 */
	String returnDateTime = "";
	int scase;
	/**
	 * Radio choice: 0 is new moons only, 1 is full moons only, 2 is both.
	 */
	int harcase = 0;
	TextView tvYearResult;
	TextView [] tvYear= new TextView[2];
	RadioButton [] radioYear= new RadioButton[3];
	ImageButton btOK;
	ImageButton ibtCal;
	int intYear = 2019;
	Switch checkFilter;
	EditText editYear;
	/**
	 * Offsets in hours, converted from the minute values in the intent; the conversions in this
	 * class read index 1.
	 */
	Double[] timezone = new Double[2];
	SweDate sd;
	// Set the planets
	int[] planets = Global.planets;
	/**
	 * The last result of getEclipse, either 0 or 2; added to the phase case, it indexes
	 * strEclipse.
	 */
	int eclipse;
	/**
	 * Indexed by eclipse + hc: indexes 0 and 1 add no suffix, 2 marks a new moon eclipse and 3 a
	 * full moon eclipse.
	 */
	final String[] strEclipse = { "", "", " Solar Eclipse", " Lunar Eclipse" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lunarphase);
		setOrientation();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		// The extras must be present and hold an array of at least two minute values under this
		// key.
		int[] timezoneSet = intent.getExtras().getIntArray("longTimezone");
		chkTropical = intent.getIntExtra("chkTropical", chkTropical);
		intYear = intent.getIntExtra("defaultYear", intYear);
		int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
		if(chkSleepMode == 1){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
		// Example: 420 minutes gives 7.0 hours.
		timezone[0] = timezoneSet[0] / 60.0d;
		timezone[1] = timezoneSet[1] / 60.0d;
		// Ephemeris files are read from the ephe folder under the app's files directory.
		sw = new SwissEph(getApplicationContext().getFilesDir()  + File.separator + "ephe");
		// Sidereal mode, used when a sidereal chart is requested
		// Lahiri Ayanamsa
		sw.swe_set_sid_mode ( SweConst.SE_SIDM_LAHIRI, 0, 0);
		btOK = findViewById(R.id.ibtOK);
		lvData = findViewById(R.id.lvData);
		tvYearResult = findViewById(R.id.tvYearResult);
		tvYear[0] = findViewById(R.id.tvYearMin);
		tvYear[1] = findViewById(R.id.tvYearMax);
		radioYear[0] = findViewById(R.id.radioButton1);
		radioYear[1] = findViewById(R.id.radioButton2);
		radioYear[2] = findViewById(R.id.radioButton3);
		editYear = findViewById(R.id.editYear);
		ibtCal = findViewById(R.id.ibtCal);
		checkFilter = findViewById(R.id.checkFilter);
		editYear.setText(String.valueOf(intYear));
		blindWidget();
		hideMyKeyboard();
	}
	private void blindWidget() {
		int i;
		// Year step buttons
		int j;
		// tvYear[0] decreases the year and tvYear[1] increases it; stepping changes only intYear
		// and the text field, with no range check and no new search.
		for(j = 0; j <= 1; j++){
			final int direction = j;
			tvYear[j].setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (direction == 0) {
						intYear--;
					}else {
						intYear++;
					}
					editYear.setText(String.valueOf(intYear));
				}
			});
		}
		
		lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arrI is built in the same sorted order as the rows, so the row position picks
				// the matching "date-time!case" string.
				String retSelected=arrI[arg2];
				String[] tokens = retSelected.split("!");
				scase = Integer.valueOf(tokens[1]);
				returnDateTime = tokens[0];
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				intent.putExtra("suncase", scase );
				intent.putExtra("returnDateTime", returnDateTime);
				intent.putExtras(mBundle);
				// A long press returns the row straight to the caller, without waiting for OK.
				setResult(RESULT_OK, intent);
				finish();
				return false;
			}
		});
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String retSelected=arrI[arg2];
				String[] tokens = retSelected.split("!");
				scase = Integer.valueOf(tokens[1]);
				returnDateTime = tokens[0];
				// Shows the choice in the result line; the case number was produced as eclipse +
				// hc in getLunarPhase.
				switch (scase) {
					case 0:
						tvYearResult.setText("New Moon" + "   " + returnDateTime);
						break;
					case 1:
						tvYearResult.setText("Full Moon" + "   " + returnDateTime);
						break;
					case 2:
						tvYearResult.setText("Solar Eclipse" + "   " + returnDateTime);
						break;
					case 3:
						tvYearResult.setText("Lunar Eclipse" + "   " + returnDateTime);
						break;
				}
				hideMyKeyboard();
			}
		});
		
		checkFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideMyKeyboard();
				// Rebuilds the list so that getLunarPhase reads the new filter state for every
				// phase.
				getAllLunarPhase(intYear, harcase);
			}
		});
		
		for(i = 0; i < radioYear.length; i++){
			final int ir = i;
			radioYear[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					harcase = ir;
					hideMyKeyboard();
					getAllLunarPhase(intYear, harcase);
				}
			});
		}
		
		ibtCal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int tempYear = intYear;
				// Accepts only a four-character entry between 1800 and 2100; anything else
				// restores the year held before the tap, so intYear never keeps a rejected value.
				if(editYear.getText().toString().length() == 4){
					hideMyKeyboard();
					intYear = Integer.valueOf(editYear.getText().toString());
					if (intYear >=1800 && intYear <=2100) {
						getAllLunarPhase(intYear, harcase);
						}else{
							editYear.setText(String.valueOf(tempYear));
							intYear = tempYear;
						}
					}else{
						editYear.setText(String.valueOf(tempYear));
						intYear = tempYear;
					}
			}
		});
		
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The value is longer than five characters only after a row tap has set it, so OK
				// does nothing before a selection.
				if (returnDateTime.length() > 5 ) {
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					intent.putExtra("suncase", scase );
					intent.putExtra("returnDateTime", returnDateTime);
					intent.putExtras(mBundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Calls getLunarPhase from local midnight on 1 January at cday = 0, 29, ..., 348, thirteen
	 * starting points in all. It keeps each non-empty result whose date key differs from the last
	 * one kept.
	 */
	private void getAllLunarPhase(int intYear, int hcase) {
		int cday = 0;
		String[] dmp= {"",""};
		String sOld = "";
		String sOldAll = "";
		// The list is hidden while it is rebuilt and shown again at the end.
		lvData.setVisibility(View.INVISIBLE);
		arrMP.clear();
		arrSortMP.clear();
		// calJulianDay takes {day, month, year, h, m, s}; subtracting timezone[1]/24 makes this a
		// UT day number.
		double startJD = calJulianDay(new int[] {1, 1, intYear, 0, 0, 0}, timezone[1]);
		
		switch (hcase){
			case 0:
				for(cday = 0; cday <= 365; cday+=29  ){
					dmp = getLunarPhase(intYear,startJD+cday, 0);
					// An empty dmp[0] means the moment fell outside the year or the filter dropped
					// it. Equal keys are skipped, so if two starting points land on the same event
					// it is added once.
					if (dmp[0].length() != 0 && dmp[1].equals(sOld) == false){
					arrSortMP.add(String.format("%s%s",dmp[1], dmp[0] ));
					arrMP.add(dmp[0]);
					sOld = dmp[1];
					}
				}
				break;
			case 1:
				for(cday = 0; cday <= 365; cday+=29  ){
					dmp =getLunarPhase(intYear,startJD+cday, 1);
					if (dmp[0].length() !=0 && dmp[1].equals(sOld) == false){
					arrSortMP.add(String.format("%s%s",dmp[1], dmp[0] ));
					arrMP.add(dmp[0]);
					sOld = dmp[1];
					}
				}
				break;
			case 2:
				for(cday = 0; cday <= 365; cday+=29  ){
					dmp =getLunarPhase(intYear,startJD+cday, 0);
					if (dmp[0].length() !=0 && dmp[1].equals(sOld) == false){
					arrSortMP.add(String.format("%s%s",dmp[1], dmp[0] ));
					arrMP.add(dmp[0]);
					sOld = dmp[1];
					}
				}
					
				// Full moons keep their own last key, so each full moon is compared only with the
				// previous full moon.
				for(cday = 0; cday <= 365; cday+=29  ){
					dmp =getLunarPhase(intYear,startJD+cday, 1);
					if (dmp[0].length() !=0 && dmp[1].equals(sOldAll) == false){
						arrSortMP.add(String.format("%s%s",dmp[1], dmp[0] ));
						arrMP.add(dmp[0]);
						sOldAll = dmp[1];
					}
				}
					break;
		}
		
			// Both lists grew together, so index ix pairs a "yyyymmdd"+label key with its label.
			String[] data = (String[]) arrMP.toArray(new String[arrMP.size()]);
			String[] date = (String[]) arrSortMP.toArray(new String[arrSortMP.size()]);
			final String[][] rc = new String[date.length][2];
			for(int ix=0; ix < date.length; ix++) {
				rc[ix][0] = date[ix];
				rc[ix][1] = data[ix];
			}
			// sort by the date key
			Arrays.sort(rc, new Comparator<String[]>() {
				@Override
				public int compare(final String[] entry1, final String[] entry2) {
					final String time1 = entry1[0];
					final String time2 = entry2[0];
					// Keys begin with yyyymmdd, so string order is date order; on the same day
					// "Full" sorts before "New ".
					return time1.compareTo(time2);
				}
			});
			
			ArrayList<String> yearData =new ArrayList<>();
			ArrayList<String> yearData2 =new ArrayList<>();
		for (int i=0; i<data.length ; i++){
			// Splits "label!date-time!case!year" into the row text and the "date-time!case" string
			// kept in arrI; the year field is dropped.
			dmp = rc[i][1].split("!");
			yearData.add(dmp[0]);
			yearData2.add(dmp[1]+"!"+dmp[2]);
		}
		arrI = (String[]) yearData2.toArray(new String[yearData2.size()]);
		idAdapter = new ArrayAdapter<String>(lunarphase.this,
				R.layout.mytextsolararc, yearData) {
			// Overrides only the text colour of each row.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView=(TextView) view.findViewById(R.id.text1);
				textView.setTextColor(Color.DKGRAY);
				return view;
			}
		};
			lvData.setAdapter(idAdapter);
		lvData.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Finds the crossing near or after jDTT where the longitude of planets[1] (lt1) reaches that
	 * of planets[0] plus phaseLon (lt2). Returns {"", ""} if the moment falls outside year yymm5
	 * or the filter drops it; otherwise returns {label!date-time!case!year, yyyymmdd}.
	 */
	private String[] getLunarPhase(int yymm5, Double jDTT, int hc) {
		int phaseLon = 0;
		double t0 = jDTT;
		String svnDay = "";
		String sphase = "";
		String[] dmp = {"", ""};
		switch (hc){
			case 0:
				// Padded to four characters like "Full", so the labels line up.
				sphase = "New ";
				break;
			case 1:
				sphase = "Full";
				// Arcseconds: 648000 is 180 degrees and 1296000 is a full circle; new moon uses 0.
				// Callers in this class pass hc 0 or 1 only.
				phaseLon = 648000;
				break;
			case 2:
				break;
		}
		// Fixed solar eclipse entry for March 2034
		if (yymm5 ==2034 && hc == 0 && t0 <= 2464041.92646 && t0 > 2464041.92646 - 29){
			int[] tji = jdtoGregorianTZ(2464041.92646, timezone[1]);
			svnDay = String.format("%02d/%02d/%4d %02d:%02d:%02d",
					tji[2], tji[1], tji[0], tji[3], tji[4], tji[5]);
			dmp[0] = sphase+" "+svnDay+strEclipse[2]+"!"+svnDay+"!"+String.valueOf(2)+"!"+String.valueOf(tji[0]);
			dmp[1] = String.format("%04d%02d%02d", tji[0], tji[1], tji[2]);
			return dmp;
		}
		double dt = 0;
		int t;
		int lt1 = 0;
		int lt2 = 0;
		
		// Search by day
		for (t = 0; t <= 31; t++) {
			dt = t;
			lt1 = calSumpusOneFromJD(sw, 4, t0 + dt);
			lt2 = calSumpusOneFromJD(sw, 3, t0 + dt);
			lt2 = (lt2 + phaseLon)%1296000;
			if ((lt1 > lt2 && (lt1 - lt2) <=54660 )||
					((lt1 < 7200 && lt2 > 1288800)||(lt2 < 7200 && lt1 > 1288800))||
					(lt1 < 7200 && lt2 < 7200)|
					 (lt2 > 1288800 && lt1 > 1288800)){
				// Near 0/360 degrees both values are turned 20 degrees and checked again: lt1 3600
				// and lt2 1292400 become 75600 and 68400, which are 7200 apart, so the loop stops.
				lt1= (lt1+72000)%1296000;
				lt2= (lt2+72000)%1296000;
				if (lt1>lt2 && (lt1 - lt2) <=54660 ){
					break;
				}
			}
			// Also stops when lt1 lies in the first 30 degrees and lt2 in the last 30, meaning lt1
			// has wrapped past 360 while lt2 has not.
			if (lt1 < lt2) {
				if ((Math.floor((double) lt1 / 108000) == 0) &&
						(Math.floor((double) lt2 / 108000) == 11)) {
					break;
				}
			}
		}
		// Steps back one day so the hour search starts before the crossing.
		t0 = (t0 + dt) - 1;
		
		// Search by hour
		for (t = 0; t <= 31 * 24; t++) {
			dt = t / 24.0;
			lt1 = calSumpusOneFromJD(sw, 4, t0 + dt);
			lt2 = calSumpusOneFromJD(sw, 3, t0 + dt);
			lt2 = (lt2 + phaseLon)%1296000;
			if ((lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1)||
					((lt1 < 7200 && lt2 > 1288800)||(lt2 < 7200 && lt1 > 1288800))||
					(lt1 < 7200 && lt2 < 7200)|
					(lt2 > 1288800 && lt1 > 1288800)){
				// A Moon just past 0 deg with the target still short of 360 deg counts one turn on.
				if (lt1 < 7200 && lt2 > 1288800) lt1 += 1296000;
				lt1= lt1+72000;
				lt2= lt2+72000;
				if (lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1){
					break;
				}
			}
		}
		// Steps back one hour, then refines by minute over the following day.
		t0 = t0 + dt - 1 / 24.0;
		// Search by minute
		for (t = 0; t <= 24 * 60; t++) {
			dt = t / (24 * 60.0);
			lt1 = calSumpusOneFromJD(sw, 4, t0 + dt);
			lt2 = calSumpusOneFromJD(sw, 3, t0 + dt);
			lt2 = (lt2 + phaseLon)%1296000;
			if ((lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1)||
					((lt1 < 7200 && lt2 > 1288800)||(lt2 < 7200 && lt1 > 1288800))||
					(lt1 < 7200 && lt2 < 7200)|
					(lt2 > 1288800 && lt1 > 1288800)){
				if (lt1 < 7200 && lt2 > 1288800) lt1 += 1296000;
				lt1= lt1+72000;
				lt2= lt2+72000;
				if (lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1){
					break;
				}
			}
		}
		// Steps back one minute and converts to local calendar time; a crossing that lands in
		// another year gives the empty pair.
		t0 = t0 + dt - 1 / (24 * 60.0);
		int[] t2 = jdtoGregorianTZ(t0, timezone[1]);
		if (t2[0] !=yymm5) {
			return dmp;
		}
		// Recomputes from calendar fields at minute t (0 to 60) of hour t2[3], second 0, and keeps
		// the minute before the first match.
		for (t = 0; t <= 60; t++) {
			lt1 = calSumpusOneFromDate(4, t2[0], t2[1], t2[2], t2[3], t, 0, timezone[1]);
			lt2 = calSumpusOneFromDate(3, t2[0], t2[1], t2[2], t2[3], t, 0, timezone[1]);
			lt2 = (lt2 + phaseLon)%1296000;
			if ((lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1)||
					((lt1 < 7200 && lt2 > 1288800)||(lt2 < 7200 && lt1 > 1288800))||
					(lt1 < 7200 && lt2 < 7200)|
					(lt2 > 1288800 && lt1 > 1288800)){
				if (lt1 < 7200 && lt2 > 1288800) lt1 += 1296000;
				lt1= lt1+72000;
				lt2= lt2+72000;
				if (lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1){
					break;
				}
			}
		}

		// If no minute matched, t is 61 and this becomes 60; the carry below moves it into the
		// hour.
		t2[4] = t - 1 ;
		// Scans seconds 1 to 59 within that minute.
		for (t = 1; t < 60; t++) {
			lt1 = calSumpusOneFromDate(4, t2[0], t2[1], t2[2], t2[3], t2[4], t, timezone[1]);
			lt2 = calSumpusOneFromDate(3, t2[0], t2[1], t2[2], t2[3], t2[4], t, timezone[1]);
			lt2 = (lt2 + phaseLon)%1296000;
			if ((lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1)||
					((lt1 < 7200 && lt2 > 1288800)||(lt2 < 7200 && lt1 > 1288800))||
					(lt1 < 7200 && lt2 < 7200)|
					(lt2 > 1288800 && lt1 > 1288800)){
				if (lt1 < 7200 && lt2 > 1288800) lt1 += 1296000;
				// Second pass uses a 36000 shift instead of 72000.
				lt1= lt1+36000;
				lt2= lt2+36000;
				if (lt1 >= lt2 && Math.abs( lt1 / 3600 - lt2 / 3600) <= 1){
					break;
				}
			}
		}
		// If no second matched, t ends at 60: the crossing is at second 0 of the next minute.
		t2[5] = t ;
		if (t2[5] == 60) { t2[5] = 0; t2[4]++; }
		if (t2[4] == 60) { t2[4] = 0; t2[3]++; }
		
		// Formatted as dd/mm/yyyy hh:mm:ss in local time.
		svnDay = String.format("%02d/%02d/%4d %02d:%02d:%02d",
				t2[2], t2[1], t2[0], t2[3], t2[4], t2[5]);
		
		eclipse =getEclipse(t2[0],t2[1],t2[2],t2[3],t2[4],t2[5], hc);
		
		// With the filter on, phases that are not eclipses come back empty and the caller drops
		// them.
		if (checkFilter.isChecked() && eclipse ==0){
			return dmp;
		}
		
		// Example: a new moon with eclipse 2 gives case 2 and the " Solar Eclipse" suffix; a full
		// moon with no eclipse gives case 1 and no suffix.
		dmp[0] = sphase+" "+svnDay+strEclipse[eclipse+hc]+"!"+svnDay+"!"+String.valueOf(eclipse+hc)+"!"+String.valueOf(t2[0]);
		// This key drives the sorting and the duplicate check in getAllLunarPhase.
		dmp[1] = String.format("%04d%02d%02d", t2[0], t2[1], t2[2]);
		return dmp;
	}
	
	/**
	 * Returns 2 when the moment counts as an eclipse and 0 otherwise. The local time is converted
	 * to UT. A fixed table of narrow day-number windows decides some moments directly; for all
	 * others, longitude and declination of planets[0], planets[1] and planets[2] are compared
	 * against arcsecond limits.
	 */
	private int getEclipse(int year, int month, int day, int hour, int minute, int second, int hc){
		int[] lab = {0,0,0} ;
		int[] lon = {0,0,0} ;
		double h = Double.valueOf(hour);
		double m = Double.valueOf(minute);
		double s = Double.valueOf(second);
		h = h + m / 60 + s / 3600;
		sd = new SweDate(year, month, day, h);
		Double jdASC_UT = sd.getJulDay() - timezone[1] / 24; //UT
		if (hc ==0){
			// Each window is 0.0002 day wide (about 17 seconds); a match returns the stored answer
			// without any calculation.
			if (jdASC_UT  >= 2425415.3624 && jdASC_UT  <= 2425415.3626) {
				return 2;
			}
			if (jdASC_UT  >= 2426596.6848 && jdASC_UT  <= 2426596.6850) {
				return 2;
			}
			if (jdASC_UT  >= 2427807.7222 && jdASC_UT  <= 2427807.7224) {
				return 2;
			}
			if (jdASC_UT  >= 2432000.6705 && jdASC_UT  <= 2432000.6707) {
				return 2;
			}

			if (jdASC_UT  >= 2464897.9281 && jdASC_UT  <= 2464897.9283) {
				return 2;
			}
			if (jdASC_UT  >= 2466315.2516 && jdASC_UT  <= 2466315.2518) {
				return 0;
			}
			if (jdASC_UT  >= 2471483.2411 && jdASC_UT  <= 2471483.2413) {
				return 2;
			}
			if (jdASC_UT  >= 2476887.2536 && jdASC_UT  <= 2476887.2538) {
				return 2;
			}
		} else {
			if (jdASC_UT  >= 2423303.8241 && jdASC_UT  <= 2423303.8243) {
				return 0;
			}
			if (jdASC_UT  >= 2428708.4579 && jdASC_UT  <= 2428708.4581) {
				return 0;
			}
			if (jdASC_UT  >= 2429889.1115 && jdASC_UT  <= 2429889.1117) {
				return 0;
			}
			if (jdASC_UT  >= 2433728.9511 && jdASC_UT  <= 2433728.9513) {
				return 2;
			}
			if (jdASC_UT  >= 2436297.656 && jdASC_UT  <= 2436297.6562) {
				return 2;
			}
			if (jdASC_UT  >= 2469784.8104 && jdASC_UT  <= 2469784.8106) {
				return 0;
			}
			if (jdASC_UT  >= 2473771.6782 && jdASC_UT  <= 2473771.6784) {
				return 2;
			}
			if (jdASC_UT  >= 2476370.1533 && jdASC_UT  <= 2476370.1535) {
				return 0;
			}
		}
		double[] xx = new double[6];
		StringBuffer serr2 = new StringBuffer();
		// equatorial coordinates, true positions
		int flg = 2064;
		for (int i = 0; i <= 2; i++) {
			sw.swe_calc_ut(jdASC_UT,
					planets[i], flg, xx,
					serr2);
			// In equatorial mode xx[1] is declination, stored here in arcseconds and truncated.
			lab[i] = (int) (xx[1] * 3600);
		}
		// Flag 0 gives ecliptic longitude with no sidereal flag, whatever chkTropical holds.
		flg = 0;
		for (int i = 0; i <= 2; i++) {
			sw.swe_calc_ut(jdASC_UT,
					planets[i], flg, xx,
					serr2);
			lon[i] = (int) (xx[0] * 3600);
		}
		int ecl = 0;
		if (hc ==0) {
			// A value within 10 degrees of 0 is lifted by a full circle when the other value is
			// within 10 degrees of 360, so the gap is measured across the wrap: lon[2] 1000 with
			// lon[0] 1295000 becomes 1297000, 2000 apart.
			if (lon[2] < 36000 && lon[0] > 1260000) {
				lon[2] += 1296000;
			}
			if (lon[0] < 36000 && lon[2] > 1260000) {
				lon[0] += 1296000;
			}
			// A gap of at most 56700 arcseconds (15.75 degrees) makes a candidate.
			if (Math.abs(lon[0] - lon[2]) <= 56700 || (Math.abs(lon[2] - lon[0])) <= 56700) {
				ecl = 2;
			}
			
			// Repeats the test against the point 180 degrees from lon[0], so a candidate can also
			// come from that side.
			lon[0] = (lon[0] + 648000) % 1296000;
			lon[2] = lon[2] % 1296000;
			if (lon[2] < 36000 && lon[0] > 1260000) {
				lon[2] += 1296000;
			}
			if (lon[0] < 36000 && lon[2] > 1260000) {
				lon[0] += 1296000;
			}
			if (Math.abs(lon[0] - lon[2]) <= 56700 || (Math.abs(lon[2] - lon[0])) <= 56700) {
				ecl = 2;
			}
			// A candidate stays 2 only if one of the declination patterns below holds; otherwise
			// ecl returns to 0. The differences compare absolute declinations, so the later
			// branches check the signs separately.
			if ((Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 16860 && Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 16860 &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5759) && ecl==2)
			{
				ecl =2;
			} else if ((Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 25200 && Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 25200 &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5220) && ecl==2)
			{
				ecl =2;
			} else if ((lab[0] >= 0 && lab[1] >= 0 && lab[2] >= 0 && (Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 12480 ||
					Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 12480) &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5220 ) && ecl==2)
			{
				ecl =2;
			} else if ((lab[0] < 0 && lab[1] < 0 && lab[2] < 0 && (Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 12480 ||
					Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 12480) &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5220) && ecl==2)
			{
				ecl =2;
			} else {
				ecl = 0;
			}
		} else {
			// For a full moon, lon[1] is paired with lon[2] using a 62880 arcsecond window, then
			// lon[1] is turned 180 degrees and tested again.
			if (lon[2] < 36000 && lon[1] > 1260000 ) {
				lon[2] += 1296000;
			}
			if (lon[1] < 36000 && lon[2] > 1260000) {
				lon[1] += 1296000;
			}
			if (Math.abs(lon[1] - lon[2]) <= 62880 || (Math.abs(lon[2] - lon[1])) <= 62880) {
				ecl = 2;
			}
			
			lon[1] = (lon[1] + 648000) % 1296000;
			lon[2] = lon[2] % 1296000;
			if (lon[2] < 36000 && lon[1] > 1260000) {
				lon[2] += 1296000;
			}
			if (lon[1] < 36000 && lon[2] > 1260000) {
				lon[1] += 1296000;
			}
			if (Math.abs(lon[1] - lon[2]) <= 62880 || (Math.abs(lon[2] - lon[1])) <= 62880) {
				ecl = 2;
			}
			// Same rule as the new moon branch: a candidate keeps 2 only if it passes one of these
			// full-moon declination limits.
			if ((Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 32400 && Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 32400 &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5220) && ecl==2)
			{
				ecl =2;
			} else if ((lab[0] >= 0 && lab[1] >= 0 && lab[2] >= 0 && (Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 12480 ||
					Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 12480) &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5880 ) && ecl==2)
			{
				ecl =2;
			} else if ((lab[0] < 0 && lab[1] < 0 && lab[2] < 0 && (Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 12480 ||
					Math.abs(Math.abs(lab[2]) - Math.abs(lab[1]))< 12480) &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5880) && ecl==2)
			{
				ecl =2;
			} else if ((lab[0] >= 0 && lab[2] >= 0 && Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 12659 &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5880 ) && ecl==2)
			{
				ecl =2;
			} else if ((lab[0] < 0 && lab[2] < 0 && Math.abs(Math.abs(lab[2]) - Math.abs(lab[0])) < 12659 &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5880) && ecl==2)
			{
				ecl =2;
			} else if ((lab[1] >= 0 && lab[2] >= 0 && Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 12659 &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5880) && ecl==2)
			{
				ecl =2;
			} else if ((lab[1] < 0 && lab[2] < 0 && Math.abs(Math.abs(lab[2]) - Math.abs(lab[1])) < 12659 &&
					Math.abs(Math.abs(lab[1]) - Math.abs(lab[0])) < 5880) && ecl==2)
			{
				ecl =2;
			} else {
				ecl = 0;
			}
		}
		
		return ecl;
	}
	/**
	 * Returns the longitude in arcseconds of planets[sumpustype - 3] at a local date and time,
	 * using timezone[1] to reach UT; sumpustype 3 or 4 selects planets[0] or planets[1]. The cast
	 * truncates toward zero.
	 */
	private int calSumpusOneFromDate(int sumpustype, int t2, int t3, int t4, int t5, int tm, int t7, Double tz) {
		Double ltud;
		Double h2 = Double.valueOf(t5);
		Double m2 = Double.valueOf(tm);
		Double s2 = Double.valueOf(t7);
		h2 = h2 + m2 / 60 + s2 / 3600;
		sd = new SweDate(t2, t3, t4, h2);
		ltud = sd.getJulDay() - timezone[1] / 24; //UT
		double[] xx = new double[6];
		StringBuffer serr2 = new StringBuffer();
		int iflag = chkTropical == 0 ? 0 : SweConst.SEFLG_SIDEREAL;
		sw.swe_calc_ut(ltud, planets[sumpustype - 3], iflag, xx,
				serr2);
		return (int) (xx[0] * 3600);
	}
	private int[] getValDateTime(String ds) {
		int[] val6 = { 0, 0, 0, 0, 0, 0};
		String[] ss = ds.split(" ");
		String[] sFrontOnly = ss[0].split("/");
		val6[2] = Integer.valueOf(sFrontOnly[2]);
		val6[1] = Integer.valueOf(sFrontOnly[1]);
		val6[0] = Integer.valueOf(sFrontOnly[0]);
		String[] sRearOnly = ss[1].split(":");
		val6[3] = Integer.valueOf(sRearOnly[0]);
		val6[4] = Integer.valueOf(sRearOnly[1]);
		if (sRearOnly.length == 3) {
			val6[5] = Integer.valueOf(sRearOnly[2]);
		} else {
			val6[5] = 0;
		}
		return val6;
	}
	
	/**
	 * Same lookup from a UT day number; the day, hour and minute scans use this one.
	 */
	private int calSumpusOneFromJD(SwissEph sw, int t2, Double tjd) {
		double[] xx = new double[6];
		StringBuffer serr = new StringBuffer();
		int iflag = chkTropical == 0 ? 0 : SweConst.SEFLG_SIDEREAL;
		sw.swe_calc_ut(tjd, planets[t2 - 3],
				iflag, xx, serr);
		return (int) (xx[0] * 3600);
	}
	/**
	 * Converts local {day, month, year, h, m, s} to a UT day number; with timezone 7, for example,
	 * the result is the local value minus 7/24 day.
	 */
	private double calJulianDay(int[] tx, double timezone) {
		Double jdsum;
		int yy = tx[2];
		int mm = tx[1];
		int dd = tx[0];
		double h = Double.valueOf(tx[3]);
		double m = Double.valueOf(tx[4]);
		double s = Double.valueOf(tx[5]);
		h = h + m / 60 + s / 3600;
		sd = new SweDate(yy, mm, dd, h);
		jdsum = sd.getJulDay() ;
		jdsum = jdsum - timezone / 24;
		return jdsum;
	}
	/**
	 * Reverses calJulianDay: adds tz/24 to reach local time, then splits the fractional hour by
	 * flooring, so 13.9999 h gives 13:59:59 and seconds are never rounded up. Carries into the
	 * next minute, hour, day and month by hand.
	 */
	private int[] jdtoGregorianTZ(double jdln, Double tz) {
		sd = new SweDate(jdln + tz / 24);
		int yy = sd.getYear();
		int mm = sd.getMonth();
		int dd = sd.getDay();
		Double h = sd.getHour();
		int hh = (int) Math.floor(h);
		int mn = (int) Math.floor((h - hh) * 60);
		int ss = (int) (Math.floor(((h - hh) * 60 - mn) * 60));
		if (mn >= 60) {
			mn -= 60;
			hh += 1;
		}
		if (hh >= 24) {
			hh -= 24;
			dd += 1;
		}
		// Overlap of day, month and year
		int mx = dayOfMonth(mm, yy);
		if (dd > mx) {
			dd -= mx;
			mm += 1;
		}
		if (mm > 12) {
			yy += 1;
			mm = 1;
		}
		return new int[] { yy, mm, dd, hh, mn, ss };
	}
	private int dayOfMonth(int m, int y) {
		int[] DIM = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if (m == 2) {
			// Gregorian rule: 2000 is a leap year, 1900 is not.
			if (y % 4 == 0 && (y % 100) != 0 || y % 400 == 0) {
				return 29;
			}
			return 28;
		}
		return DIM[m];
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Leaving the screen ends the activity, so the list is not kept when the user comes back.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the ephemeris files held by SwissEph.
		if (sw != null) sw.swe_close();
		super.onDestroy();
	}
	
	protected void setOrientation()
	{
		// Locks the screen to portrait.
		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	private void hideMyKeyboard() {
		// Needs a focused view for its window token; with none, nothing is hidden.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ana, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		hideMyKeyboard();
		// Handle item selection
		switch(item.getItemId()) {
			// Back finishes without setResult, so the caller receives the default canceled result.
			case R.id.action_back:
				// finish activity and return to calling activity
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
		// Keeps the keyboard hidden after a restore.
		hideMyKeyboard();
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}
}
