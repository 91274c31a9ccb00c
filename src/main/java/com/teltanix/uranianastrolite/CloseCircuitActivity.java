package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.teltanix.uranianastrolite.fragments.TabAnalysis6;
import com.teltanix.uranianastrolite.fragments.TabAnalysis7;
import com.teltanix.uranianastrolite.fragments.TabAnalysis8;

import java.util.List;
import java.util.Vector;

/** The close-circuit tabs: transit formulas compared with the same formula in R, v1 and v2. */
public class CloseCircuitActivity extends AppCompatActivity implements OnTabChangeListener, ViewPager.OnPageChangeListener {
	int[] chkHideMC = new int[4];
	int[][] sumpusStar = new int[22][4];
	int activeStar = 21;
	Typeface[] fonts = new Typeface[3];
	private TabHost tabHost;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_viewpager_layout);
		setOrientation();

		fonts[1] = Typeface.MONOSPACE;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
			fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
		}else{
			fonts[0] = ResourcesCompat.getFont(this, R.font.astromonospace);
			fonts[2] = ResourcesCompat.getFont(this, R.font.astromonospace2);
		}

		Intent i = getIntent();
		Bundle b = i.getExtras();
		int[] spRadix = b.getIntArray("spRadix");
		int[] spTransit = b.getIntArray("spTransit");
		int[] spSolarArc = b.getIntArray("spSolarArc");
		int[] spSolarArc2 = b.getIntArray("spSolarArc2");
		int[] chkHideMC = b.getIntArray("chkHideMC");
		activeStar = i.getIntExtra("activeStar", 21);
		int chkSleepMode = i.getIntExtra("chkSleepMode", 0);

		if (chkSleepMode == 1){getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
		for (int n = 0; n <= 21; n++) {
			sumpusStar[n][0] = spRadix[n];
			sumpusStar[n][1] = spTransit[n];
			sumpusStar[n][2] = spSolarArc[n];
			sumpusStar[n][3] = spSolarArc2[n];
		}
		for (int n = 0; n <= 3; n++) {
			this.chkHideMC[n] = chkHideMC[n];
		}
		initializeTabHost();
		initializeViewPager();
	}

	public Typeface[] getTypeface() {
		return fonts;
	}

	public int getActiveStar() {
		return activeStar;
	}

	public int[] arrChkHideMC() {
		return chkHideMC;
	}

	public int[][] arrSumpusStar() {
		// rows 22..24 stay zero
		int[][] spP3 = new int[25][4];
		for (int n = 0; n <= 21; n++) {
			spP3[n][0] = sumpusStar[n][0];
			spP3[n][1] = sumpusStar[n][1];
			spP3[n][2] = sumpusStar[n][2];
			spP3[n][3] = sumpusStar[n][3];
		}
		return spP3;
	}

	protected void setOrientation() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void initializeViewPager() {
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(new TabAnalysis6());
		fragments.add(new TabAnalysis7());
		fragments.add(new TabAnalysis8());

		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		this.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		this.viewPager.addOnPageChangeListener(this);
	}

	/** create the three close-circuit tabs **/
	private void initializeTabHost() {
		String[] tabNames = { "A/B", "A+A-B", "A+B-C" };

		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		for (String name : tabNames) {
			TabSpec tabSpec = tabHost.newTabSpec(name);
			tabSpec.setIndicator(name);
			tabSpec.setContent(new FakeContent(this));
			tabHost.addTab(tabSpec);
		}
		tabHost.setOnTabChangedListener(this);
		setTitle("Close Circuit : " + tabNames[0]);
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
		HorizontalScrollView hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
		View tabView = tabHost.getCurrentTabView();
		hScrollView.smoothScrollTo(tabView.getLeft() - (hScrollView.getWidth() - tabView.getWidth()) / 2, 0);
		setTitle("Close Circuit : " + tabId);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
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
			return new View(mContext);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ana, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_back) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
