/*
 * Lists, for a chosen band of ages, the local date and time at which the body at planets[0]
 * returns to its natal longitude sumpusStar[3][0], beside a one-day-per-year arc, and hands a
 * chosen return time back to the calling activity. onCreate unpacks natal positions, zone offsets
 * and the natal Julian day from the intent and opens the ephemeris. A radio button calls
 * queryData, which fills the list by calling getSolarReturn and calSolarArcV1 for each age. A tap
 * recomputes the return to the second with getSolarReturnFull and keeps it in returnDateTime; a
 * long press or OK sets it as the result and finishes. Longitudes are whole arc-seconds
 * throughout: 108000 per sign, 1296000 per circle.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class SolarArc extends AppCompatActivity {
	SweDate  sweDate;
	SwissEph swissEph;

    double daysPerYear=365.242199074;//365d 5h 48m 46s			
	/**
	 * Age strings in the same order as the list rows, so arrData[position] gives the age of a
	 * tapped row.
	 */
	ArrayList<String> arrMP	= new ArrayList<String>();
	/**
	 * returnDateTime starts empty, so OK does nothing until a row has been tapped.
	 */
	ImageButton btOK;			String lid="", returnDateTime="";
	ListView lvData;			String[] arrData;
	private ArrayAdapter<String> idAdapter;
	RadioButton[] radioYear		= new RadioButton[5];
    TextView tvYear;
	int[] planets				= Global.planets;
	int chkTropical				= 0;
	/**
	 * Zone offsets in hours, converted from minutes in onCreate; only index 1 is read by the
	 * searches and the date conversion.
	 */
	Double[] timezone			= new Double[2];
	/**
	 * One row per body index, with natal longitude in arc-seconds in column 0; onCreate fills rows
	 * 0 to 21 only, so rows 22 to 25 stay 0.
	 */
	int[][] sumpusStar			= new int[26][4];
	String[] radixData			= new String[5];
	/**
	 * Natal Julian day, taken as UT: jdtoGregorianTZ adds the zone hours to it.
	 */
	Double julianday0			= 0.0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solararc);
		setOrientation();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent			= getIntent();
		Bundle spb				= intent.getExtras();
		// spRadix needs at least 22 entries and tmpRadixDataArc at least 5, or the copy loops
		// below throw.
		int[] spval				= spb.getIntArray("spRadix");
		int[] longTimezone		= spb.getIntArray("longTimezone");
		String[] tmpRadixDataArc	= spb.getStringArray("tmpRadixDataArc");
		chkTropical				= intent.getIntExtra("chkTropical",chkTropical);
		julianday0				= intent.getDoubleExtra("julianday0",0.0);
		int chkSleepMode		= intent.getIntExtra("chkSleepMode",0);//0=sleep mode yes
		// A value of 1 keeps the screen on while this activity is shown.
		if (chkSleepMode==1) { getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }						
		for (int i=0;i<=21;i++) {
          sumpusStar[i][0]	= spval[i];
		}
		for (int i=0;i<=4;i++) {
          radixData[i]	= tmpRadixDataArc[i];
		  }		
		// Minutes to hours, e.g. 480 becomes 8.0.
		timezone[0]			= longTimezone[0]/1.0/60.0; 
		timezone[1]			= longTimezone[1]/1.0/60.0;
		swissEph = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");
		// Lahiri sidereal mode is set once here; the two calc methods apply it only when
		// chkTropical is nonzero.
		swissEph.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
		btOK				= (ImageButton) findViewById(R.id.ibtOK);	
		lvData				= (ListView) findViewById(R.id.lvData);
		tvYear				= (TextView) findViewById(R.id.tvYear);
		radioYear[0]		= (RadioButton) findViewById(R.id.radioButton1);
		radioYear[1]		= (RadioButton) findViewById(R.id.radioButton2);
		radioYear[2]		= (RadioButton) findViewById(R.id.radioButton3);
		radioYear[3]		= (RadioButton) findViewById(R.id.radioButton4);
		radioYear[4]		= (RadioButton) findViewById(R.id.radioButton5);
        blindWidget();
		hideMyKeyboard();       
    }

	private void blindWidget() {
	   lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id){
			// Long press recomputes the return to the second, sends it back with suncase 0 and
			// closes the activity.
			lid=arrData[position];
			returnDateTime = getSolarReturnFull(julianday0,Integer.valueOf(lid));
			Intent intent		= new Intent();
			Bundle basket		= new Bundle();
			intent.putExtra("returnDateTime",returnDateTime);
			intent.putExtra("suncase",0);
			intent.putExtras(basket);
			setResult(RESULT_OK,intent);		
            finish();
            return false;
		}});
	   lvData.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id){
		  // A tap shows "Age N years" with the return to the second and stores it for OK; the
		  // activity stays open.
		  lid=arrData[position];
		  String line		= getSolarReturnFull(julianday0,Integer.valueOf(lid));
          returnDateTime	= line;
		  String sk			= "Age "+lid+" years   "+line;
		  tvYear.setText(sk);       
		}
	  });
	   for (int i=0;i<radioYear.length;i++) {
		   final int radioIndex = i;
			 radioYear[i].setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				 // Button n lists ages 50n+1 to 50n+50, e.g. index 2 gives 101 to 150.
				 switch (radioIndex) {
				  case 0:
					queryData(1,50);
					break;
				  case 1:
					queryData(51,100);
					break;
				  case 2:
					queryData(101,150);
					break;
				  case 3:
					queryData(151,200);
					break;
				  case 4:
					queryData(201,250);
					break;
				   }
			 }
		  });
	  }
      btOK.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  // Passes only once a tap or long press has stored a formatted time; the initial
			  // empty string fails.
			  if (returnDateTime.length()>5) {
				  Intent intent		= new Intent();
				  Bundle basket		= new Bundle();//送回的東西放在這
				  intent.putExtra("returnDateTime",returnDateTime);	
				  intent.putExtras(basket);
				  setResult(RESULT_OK,intent);
				  finish();
			  }
		  }
	  });
	}
	
	private String getSolarReturn(Double jd0,int age) { // only minute
	  // Row 3 is the body read through swephnum 3, which calSumpusOneFromDate maps to planets[0].
	  int sumpusSun		= sumpusStar[3][0];
	  int dateCount		= 4;
	  Double julday1	= 0D;
	  int sumpusSun1	= 0;
	  // The estimate starts a quarter day (6 hours) before natal JD plus age tropical years.
	  // This keeps the first probe before the crossing, so the forward search can catch it. For
	  // example, age 10 starts at jd0 + 3652.42 - 0.25.
	  int[] jd0m		= jdtoGregorianTZ(jd0+Double.valueOf(age)*daysPerYear-0.25,timezone[1]);
	  int years		= jd0m[0];
	  int months		= jd0m[1];
	  int days		= jd0m[2];
	  int i;
	  // Coarse pass: reads local midnight of up to five consecutive days and stops at the first
	  // reading at or past the target.
	  for (i=0;i<=dateCount;i++) {
		  sumpusSun1	= calSumpusOneFromDate(3,years,months,days+i,0,0,0,1);
		   // When the natal Sun is in the first sign, a reading from the last sign is numerically
		   // large but comes before 0 degrees. Requiring sign 0 stops such a reading from counting
		   // as already past the target.
		   // In turn, with the natal Sun in the last sign, a reading already in the first sign is past it.
		   if (Math.floor(sumpusSun/108000)==0D) {
			 if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)==0D) {
			  break; 
			 }
		   } else {
			 if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)>=Math.floor(sumpusSun/108000) || Math.floor(sumpusSun/108000)==11 && Math.floor(sumpusSun1/108000)==0) {
			  break;
			 }
		   }
	  }
	  // The crossing lies between midnight of d1, the day before the first passing day, and the
	  // next midnight.
	  int d1		= days+i-1;
	  int j;
	  // Hour pass over d1; after the loop j-1 is the last hour before the crossing.
	  for (j=0;j<=24;j++) {//hh
		sumpusSun1	= calSumpusOneFromDate(3,years,months,d1,j,0,0,1);
		if (Math.floor(sumpusSun/108000)==0D) {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)==0D) {
		   break; 
		  }
		} else {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)>=Math.floor(sumpusSun/108000) || Math.floor(sumpusSun/108000)==11 && Math.floor(sumpusSun1/108000)==0) {
		   break;
		  }
		}
	  }
	  j=j-1;
	  int k;
	  // Allows up to 120 minutes from hour j, so a crossing just past the next hour boundary is
	  // still found; k is the first minute at or past the target, so the result is rounded up to
	  // the minute.
	  for (k=0;k<=120;k++) { //mm
		sumpusSun1=calSumpusOneFromDate(3,years,months,d1,j,k,0,1);
		if (Math.floor(sumpusSun/108000)==0D) {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)==0D) {
		   break; 
		  }
		} else {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)>=Math.floor(sumpusSun/108000) || Math.floor(sumpusSun/108000)==11 && Math.floor(sumpusSun1/108000)==0) {
		   break;
		  }
		}
	  }
	  // Carries overflow minutes into hours and days, e.g. j=13, k=75 becomes 14:15.
	  if (k>=60) {
		 k=k % 60;
		 j++;
		 if (j>=24) { j=j-24; d1++; }
	  }
	  // Carries a day past month end, e.g. 32 January becomes 1 February and 32 December becomes 1
	  // January of the next year.
	  if (d1>dayOfMonth(months,years)) { d1=d1-dayOfMonth(months,years); months++;
		if (months>12) {months=months-12; years++;}
	  }	
	  return String.format("%02d/%02d/%4d %02d:%02d",d1,months,years,j,k);
	}

	
	/**
	 * Same day and hour passes as getSolarReturn, then a minute pass and a second pass to reach
	 * whole seconds.
	 */
	private String getSolarReturnFull(Double jd0,int age) {//full
	  int sumpusSun		= sumpusStar[3][0];
	  int dateCount		= 4;
	  Double julday1	= 0D;
	  int sumpusSun1	= 0;
	  int[] jd0m		= jdtoGregorianTZ(jd0+Double.valueOf(age)*daysPerYear-0.25,timezone[1]);
	  int years		= jd0m[0];
	  int months		= jd0m[1];
	  int days		= jd0m[2];
	  int i;
	  for (i=0;i<=dateCount;i++) {
		  sumpusSun1	= calSumpusOneFromDate(3,years,months,days+i,0,0,0,1);
		   if (Math.floor(sumpusSun/108000)==0D) {
			 if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)==0D) {
			  break; 
			 }
		   } else {
			 if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)>=Math.floor(sumpusSun/108000) || Math.floor(sumpusSun/108000)==11 && Math.floor(sumpusSun1/108000)==0) {
			  break;
			 }
		   }
	  }
	  int d1		= days+i-1;
	  int j;
	  for (j=0;j<=24;j++) {//hh
		sumpusSun1	= calSumpusOneFromDate(3,years,months,d1,j,0,0,1);
		if (Math.floor(sumpusSun/108000)==0D) {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)==0D) {
		   break; 
		  }
		} else {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)>=Math.floor(sumpusSun/108000) || Math.floor(sumpusSun/108000)==11 && Math.floor(sumpusSun1/108000)==0) {
		   break;
		  }
		}
	  }
	  j=j-1;
	  int k;
	  // Minute pass is limited to one hour here, because the seconds pass below refines within a
	  // single minute.
	  for (k=0;k<=60;k++) { //mm
		sumpusSun1=calSumpusOneFromDate(3,years,months,d1,j,k,0,1);
		if (Math.floor(sumpusSun/108000)==0D) {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)==0D) {
		   break; 
		  }
		} else {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)>=Math.floor(sumpusSun/108000) || Math.floor(sumpusSun/108000)==11 && Math.floor(sumpusSun1/108000)==0) {
		   break;
		  }
		}
	  }
	  // k becomes the last minute before the crossing; if no minute matched, k is 60 and carries
	  // into the next hour.
	  k=k-1;
	  if (k>=60) {
		 k=k % 60;
		 j++;
		 if (j>=24) { j=j-24; d1++; }
	  }
	  int s;
	  // s is the first second of minute k at or past the target.
	  for (s=0;s<60;s++) { //ss
		sumpusSun1=calSumpusOneFromDate(3,years,months,d1,j,k,s,1);
		if (Math.floor(sumpusSun/108000)==0D) {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)==0D) {
		   break; 
		  }
		} else {
		  if (sumpusSun1>=sumpusSun && Math.floor(sumpusSun1/108000)>=Math.floor(sumpusSun/108000) || Math.floor(sumpusSun/108000)==11 && Math.floor(sumpusSun1/108000)==0) {
		   break;
		  }
		}
	  }		   
	  // No second matched: the crossing is at second 0 of the next minute.
	  if (s>=60) { s=0; k++; if (k>=60) { k=0; j++; if (j>=24) { j=0; d1++; } } }
	  if (d1>dayOfMonth(months,years)) { d1=d1-dayOfMonth(months,years); months++;
		if (months>12) {months=months-12; years++;}
	  }	
 	  return String.format("%02d/%02d/%4d %02d:%02d:%02d",d1,months,years,j,k,s);
	}

	private int calSumpusOneFromDate(int swephnum,int years,int months,int days,int hh,int mm,int ss,int iradix) {
	    // Local time as fractional hours, e.g. 13:30:36 gives 13.51.
	    Double hourx	= hh+mm/60.0+ss/3600.0;
		sweDate			= new SweDate(years,months,days,hourx);
		double[] x		= new double[6];
		StringBuffer serr	= new StringBuffer();
		int iflgret			= (chkTropical==0) ? 0 : SweConst.SEFLG_SIDEREAL;
		// Subtracting the zone offset turns local time into UT; iradix 1 matches the timezone[1]
		// used for the starting estimate.
		Double jd_ut	= sweDate.getJulDay()-timezone[iradix]/24.0;
		swissEph.swe_calc_ut(jd_ut, planets[swephnum-3], iflgret, x, serr);
		// Degrees times 3600, truncated, e.g. 123.4567 degrees gives 444444 arc-seconds.
		return (int) (x[0]*3600);			
	}

	/**
	 * V1 arc: the Sun's motion from jd0 to jd0 + age days (one day per year of age). Adding
	 * 1296000 before the modulo keeps the difference in 0..1295999 when the later Sun is
	 * numerically smaller.
	 */
	private String calSolarArcV1(Double jd0, int age) {
	  Double darc		= jd0+age;
	  int sp_mc			= calSumpusOneFromJD(swissEph, 3, darc);
	  int sp_diff		= (1296000+ sp_mc-sumpusStar[3][0])%1296000;
	  return sp2Zodiac(sp_diff,10);
	}

	/**
	 * Formats p arc-seconds as degrees, minutes and seconds of the whole circle, chosen by plen; a
	 * value of one circle or more is reduced once, and an unmatched plen yields an empty string.
	 * For plen 10, 45296 gives "12:34:56".
	 */
	private String sp2Zodiac(int p,int plen) {
	  if (p>=1296000) {p=p-1296000;} 
	  int zd			= p/3600;
	  int sign			= zd/30;
	  int dd			= zd % 30;
	  int mm1			= p%3600/60;
	  int mm			= Math.abs(Math.round(mm1));
	  int mmx			= Math.abs(mm1);
	  int ssx			= Math.abs(p % 60);
	  String chkDegree	= "";
	  switch (plen) {
		case 4:
			chkDegree	= String.format("%d:%02d:%02d",zd,mmx,ssx);
			break;
		case 5:
			chkDegree	= String.format("%3d:%02d",zd,mm);
			break;
		case 6:
			// Case 6 writes an explicit minus for negative p and a leading space otherwise.
			if(p<0)
			chkDegree	= String.format("-%d:%02d",Math.abs(zd),mm);
			else
			chkDegree	= String.format(" %d:%02d",zd,mm);
			break;
		case 7:
			chkDegree	= String.format("%d:%02d",zd,mm);
			break;
		case 9:
			chkDegree	= String.format("%d:%02d",Math.abs(zd),mm);
			break;
		case 10:
			chkDegree	= String.format("%02d:%02d:%02d",zd,mmx,ssx);
			break;
	  }
	  return chkDegree;
	}

	/**
	 * Same calculation as calSumpusOneFromDate, but takes a UT Julian day directly instead of a
	 * local date.
	 */
	private int calSumpusOneFromJD(SwissEph swissEph,int swephnum,Double jd_ut) {
	    double[] x			= new double[6];
	    StringBuffer serr	= new StringBuffer();
		int iflgret			= (chkTropical==0) ? 0 : SweConst.SEFLG_SIDEREAL;
		swissEph.swe_calc_ut(jd_ut, planets[swephnum-3], iflgret, x, serr);
		return (int) (x[0]*3600);							
	}
	
	/**
	 * Shifts a UT Julian day by the zone hours to local time and returns year, month, day, hour,
	 * minute, second with truncation; callers here read only the date.
	 */
	private int[] jdtoGregorianTZ(double jd,Double timezone) {
		SweDate date	= new SweDate(jd+timezone/24.0);
		int years	= date.getYear();
		int months	= date.getMonth();
		int days	= date.getDay();
		Double hh	= date.getHour();
		int hour	= (int) Math.floor(hh);
		int min		= (int) Math.floor((hh-hour)*60.0);
		int sec		= (int) (((hh-hour)*60.0-min)*60.0);
		   // Carries the fields upward, so an hour of 24 or more moves to the next day, month and
		   // year.
		   if (min>=60) {min=min-60;hour++;}
		   if (hour>=24) {hour=hour-24;days++;}
		   if (days>dayOfMonth(months,years)) {
			days =days -dayOfMonth(months,years);months++;
		   }
		   if (months>12) {
            months=1;years++;
		   }
		return new int[] {years,months,days,hour,min,sec};
	}	
	
	private int dayOfMonth(int months,int years) {
		// Index 0 is a placeholder so months 1 to 12 index directly; February uses the Gregorian
		// leap rule, so 1900 gives 28 and 2000 gives 29.
		int[] daysofmon={0,31,28,31,30,31,30,31,31,30,31,30,31};
		if (months==2) {
			daysofmon[months]= ((years % 4==0) && ((years % 100 !=0) || (years % 400==0))) ? 29 : 28;
		}
		return daysofmon[months];
	}

	public void queryData(int x, int y) {
		// The list is hidden while its rows are rebuilt.
		lvData.setVisibility(ListView.INVISIBLE);
		arrMP.clear();
		ArrayList<String> arrl = new ArrayList<String>();
		for (int i=x;i<=y;i++) {
		  String line		= getSolarReturn(julianday0,i); 
		  String line2		= calSolarArcV1(julianday0,i); 
		  line				= line + "   V1= "+line2;
		  arrl.add(String.format("%3d",i)+"   "+line);
          arrMP.add(String.valueOf(i));
		}
		// Snapshot kept parallel to arrl, so row positions map to ages in the click handlers.
		arrData = arrMP.toArray(new String[arrMP.size()]);
		idAdapter = new ArrayAdapter<String>(SolarArc.this, R.layout.mytextsolararc, arrl) {
		@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			 // Only delegates, so rows render as the plain text of arrl.
			 return super.getView(position, convertView, parent);
			}
		};
		lvData.setAdapter(idAdapter);
		lvData.setVisibility(ListView.VISIBLE);
		// Clears the previous tap text; returnDateTime keeps its last value, so OK can still
		// return it.
		tvYear.setText("");
	}	

	@Override
	public void onPause() {  
		super.onPause();
		// Leaving the foreground closes the activity, which then reaches onDestroy and closes the
		// ephemeris.
		finish();
	}	
	
	@Override
	protected void onDestroy() {
		if (swissEph != null) swissEph.swe_close();
		super.onDestroy();
	}
	
	protected void setOrientation() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void hideMyKeyboard() {
		View view =this.getCurrentFocus();
		if (view != null) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);				
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ana, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  hideMyKeyboard();
	  switch(item.getItemId()){
		// The back item finishes without setting a result.
		case   R.id.action_back:
			finish();
			break;
		default:
		  return super.onOptionsItemSelected(item);
	  }
	  return true;
	}

}
