/*
 * Hosts the analysis screen. It unpacks chart values from the launching Intent into fields and
 * shows six fragments in a ViewPager whose pages are mirrored by a scrollable row of TabHost tabs.
 * onCreate loads fonts and copies the extras before building the tabs and pager, so the public
 * getters already hold data once the pages exist. Tapping a tab moves the pager and swiping a page
 * moves the tab. The selected tab is scrolled to the centre of its strip and its name goes into
 * the title.
 */
package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltanix.uranianastrolite.adapters.MyFragmentPagerAdapter;
import com.teltanix.uranianastrolite.fragments.TabAnalysis1;
import com.teltanix.uranianastrolite.fragments.TabAnalysis2;
import com.teltanix.uranianastrolite.fragments.TabAnalysis3;
import com.teltanix.uranianastrolite.fragments.TabAnalysis4;
import com.teltanix.uranianastrolite.fragments.TabAnalysis5;
import com.teltanix.uranianastrolite.fragments.TabAnalysis9;

import java.util.List;
import java.util.Vector;

public class AnalysisActivity extends AppCompatActivity implements OnTabChangeListener,  ViewPager.OnPageChangeListener{
	/**
	 * Comes from the extras (0 when absent) and is also stored as the last entry of orbAspect.
	 */
	int chkMidOrb = 1;
	int[] chkHideMC = new int[4];
	int[] orbAspect = new int[19];
	/**
	 * Row n holds column 0 from spRadix, 1 from spTransit, 2 from spSolarArc and 3 from
	 * spSolarArc2, all at index n.
	 */
	int[][] sumpusStar = new int[22][4];
	/**
	 * Row n holds sumpusHouseR[n] in column 0 and sumpusHouseT[n] in column 1.
	 */
	int[][] sumpusHouse = new int[14][2];
  	int activeStar = 21;
	/**
	 * Indexes 0 and 2 hold the astro fonts and index 1 plain monospace; getTypeface hands out this
	 * same array.
	 */
	Typeface[] fonts = new Typeface[3];
	int createCount = 0;
	String[] txtData = new String[4];
	private TabHost tabHost;
	private ViewPager viewPager;
	private MyFragmentPagerAdapter myViewPagerAdapter;
	private String myString;
	int imgWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_viewpager_layout);
		setOrientation();
		
		fonts[1] = Typeface.MONOSPACE;
		// Below API 26 the fonts are read from asset files; from API 26 on they come from font
		// resources through ResourcesCompat.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
			fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
		}else{
			fonts[0] = ResourcesCompat.getFont(this, R.font.astromonospace);
			fonts[2] = ResourcesCompat.getFont(this, R.font.astromonospace2);

		}

		// --- retrieve Bundle from the calling activity ---
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// These arrays must hold at least 22, 14, 18 and 4 entries for the loops below, or
		// indexing throws.
		int[] spRadix = b.getIntArray("spRadix");
		int[] spTransit = b.getIntArray("spTransit");
		int[] spSolarArc = b.getIntArray("spSolarArc");
		int[] spSolarArc2 = b.getIntArray("spSolarArc2");
		// These two locals shadow the fields of the same name, which is why the copies below write
		// through this.
		int[] orbAspect = b.getIntArray("orbAspect");
		int[] chkHideMC = b.getIntArray("chkHideMC");
		int[] sumpusHouseR = b.getIntArray("sumpusHouseR");
		int[] sumpusHouseT = b.getIntArray("sumpusHouseT");
		chkMidOrb = i.getIntExtra("chkMidOrb", 0);
		activeStar = i.getIntExtra("activeStar", 21);
		int chkSleepMode = i.getIntExtra("chkSleepMode", 0); // sleep mode

		// With sleep mode set to 1 the screen stays on while this activity is visible.
		if (chkSleepMode == 1){getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
		txtData[0] = i.getStringExtra("KEY_RadixName");
		txtData[1] = i.getStringExtra("KEY_RadixDate");
		txtData[2] = i.getStringExtra("KEY_TransitName");
		txtData[3] = i.getStringExtra("KEY_TransitDate");
		imgWidth = i.getIntExtra("imgWidth", 0);
		for (int n = 0; n <= 21; n++) {
			sumpusStar[n][0] = spRadix[n];
			sumpusStar[n][1] = spTransit[n];
			sumpusStar[n][2] = spSolarArc[n];
			sumpusStar[n][3] = spSolarArc2[n];
		}
		for (int n = 0; n <= 13; n++) {
			sumpusHouse[n][0] = sumpusHouseR[n];
			sumpusHouse[n][1] = sumpusHouseT[n];
		}
		for (int n = 0; n <= 17; n++) {
			this.orbAspect[n] = orbAspect[n];
		}
		// Slot 18 takes chkMidOrb instead of an extra, so orbAspect ends with 18 copied values
		// plus this flag.
		this.orbAspect[18] = chkMidOrb;
		for (int n = 0; n <= 3; n++) {
			this.chkHideMC[n] = chkHideMC[n];
		}
		// --- Initialise ---
		createCount++;
		initializeTabHost(savedInstanceState);
		initializeViewPager();
	}

	public Typeface[] getTypeface() {
		return fonts;
	}

	public int getActiveStar() {
		return activeStar;
	}

	public String getMyData() {
		// Joins the radix value of row 3 and the transit value of row 5 with a space, so 12 and 40
		// give "12 40".
		myString = String.valueOf(sumpusStar[3][0]) + " " + String.valueOf(sumpusStar[5][1]);
		return myString;
	}

	/**
	 * Returns the field itself, so a caller's writes change this activity's state, unlike the
	 * house, star and text getters, which return copies.
	 */
	public int[] arrChkHideMC() {
		return chkHideMC;
	}

	public int[] arrOrbAspect() {
		return orbAspect;
	}

	public int[][] arrsumpusHouse() {
		int[][] spP2 = new int[14][2];
		for (int n = 0; n <= 13; n++) {
			spP2[n][0] = sumpusHouse[n][0];
			spP2[n][1] = sumpusHouse[n][1];
		}
		return spP2;
	}

	public int[][] arrSumpusStar() {
		// spP3[][] has more rows than sumpusStar[][]; the extra rows stay zero
		int[][] spP3 = new int[25][4]; 
		for (int n = 0; n <= 21; n++) {
			spP3[n][0] = sumpusStar[n][0];
			spP3[n][1] = sumpusStar[n][1];
			spP3[n][2] = sumpusStar[n][2];
			spP3[n][3] = sumpusStar[n][3];
		}
		return spP3;
	}
	public String[] arrTxtData(){
		String[] spT = new String[4];
		for(int n=0; n<=3; n++){
			spT[n] = txtData[n];
		}
		return spT;
	}
	public int sendImgWidth(){
		return imgWidth;
	}
	protected void setOrientation() {
	    if (getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
	        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
	}

	// --- Initialise ViewPager ---
	private void initializeViewPager() {

		// The list order decides which fragment appears under each tab. Position 2 is TabAnalysis4
		// under "Ar=Bv" and position 3 is TabAnalysis3 under "Ar/Br=Bv", so keep this list in step
		// with tabNames.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(new TabAnalysis1());
		fragments.add(new TabAnalysis2());
		fragments.add(new TabAnalysis4());
		fragments.add(new TabAnalysis3());
		fragments.add(new TabAnalysis5());
		fragments.add(new TabAnalysis9());
		
		this.myViewPagerAdapter = new MyFragmentPagerAdapter(
				super.getSupportFragmentManager(), fragments);

		this.viewPager = (ViewPager) super.findViewById(R.id.viewPager);
		this.viewPager.setAdapter(this.myViewPagerAdapter);
		// Lets onPageSelected move the tab when the user swipes between pages.
		this.viewPager.addOnPageChangeListener(this);
		this.onRestart();
	}

	/** create the six analysis tabs **/
	private void initializeTabHost(Bundle state) {
		String[] tabNames = { "Aspect", "Reciprocal", "Ar=Bv", "Ar/Br=Bv",
				"Ar=Br/Bv", "ALL=v" };

		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		for (int i = 1; i <= 6; i++) {
			TabSpec tabSpec = tabHost.newTabSpec(tabNames[i - 1]);
			tabSpec.setIndicator(tabNames[i - 1]);
			// TabHost needs content for every tab, and this zero-size view keeps the tabs from
			// showing anything themselves.
			tabSpec.setContent(new FakeContent(this));
			tabHost.addTab(tabSpec);
		}
		tabHost.setOnTabChangedListener(this);
		// The title starts on the first tab's name; onTabChanged later uses the tab id, which is
		// the name given to newTabSpec.
		setTitle("Analysis : " + tabNames[0]);
	}

	@Override
	public void onTabChanged(String tabId) {
		int selectedItem = tabHost.getCurrentTab();
		// Pager and tabs mirror each other: this moves the pager, and onPageSelected moves the tab
		// back in step.
		viewPager.setCurrentItem(selectedItem);
		HorizontalScrollView hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
		View tabView = tabHost.getCurrentTabView();
		// Centres the tab in the strip: with the tab's left at 300, a strip width of 400 and a tab
		// width of 100, the scroll goes to 300 - 150 = 150.
		int scrollPos = tabView.getLeft()
				- (hScrollView.getWidth() - tabView.getWidth()) / 2;
		hScrollView.smoothScrollTo(scrollPos, 0);
		setTitle("Analysis : " + tabId);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab row in step with the page reached by swiping.
		tabHost.setCurrentTab(position);
	}

	// Empty tab content; the pages are shown by the ViewPager.
	class FakeContent implements TabHost.TabContentFactory {
		private final Context mContext;

		public FakeContent(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View fakeView = new View(mContext);
			fakeView.setMinimumHeight(0);
			fakeView.setMinimumWidth(0);
			return fakeView;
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
		int id = item.getItemId();
		// The back item closes the screen and reports the event as handled; any other item falls
		// through to the default handling.
		if (id == R.id.action_back) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
