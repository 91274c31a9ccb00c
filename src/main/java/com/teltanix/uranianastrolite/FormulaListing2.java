package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltanix.uranianastrolite.adapters.MyFragmentPagerAdapter;
import com.teltanix.uranianastrolite.fragments.Tab4Fragment2;
import com.teltanix.uranianastrolite.fragments.Tab4Fragment3;

import java.util.List;
import java.util.Vector;

/**
 * Formula Listing 2: the (A-B)/2 and (A-B)*2 tabs, built like FormulaListing (tab host and pager
 * kept on the same index through the two listener callbacks).
 */
public class FormulaListing2 extends AppCompatActivity implements
        ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private TabHost tabHost;
    private ViewPager viewPager;

    /** Index 0 and 2 hold the bundled astrology fonts and index 1 is monospace. */
    Typeface[] fonts = new Typeface[3];
	/** Rows 0 to 21 filled; columns spRadix, spTransit, spSolarArc, spSolarArc2. */
	int[][] SumpusStar = new int[25][4];
	int[] chkHideMC = new int[4];
	int activeStar = 21;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tabs_viewpager_layout);
        setOrientation();

    	fonts[1] = Typeface.MONOSPACE;
    	
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
    		fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
    		fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/astroura.ttf");
    	}
    	else {
    		fonts[0] = ResourcesCompat.getFont(this, R.font.astromonospace);
    		fonts[2] = ResourcesCompat.getFont(this, R.font.astromonospace2);
    	}
        
        Intent i = getIntent();
        Bundle data =  i.getExtras();
        int[] passstr = data.getIntArray("spRadix");
        int[] passstr2 = data.getIntArray("spTransit");
        int[] passstr3 = data.getIntArray("spSolarArc");
        int[] passstr4 = data.getIntArray("spSolarArc2");
		int[] passstr7 = data.getIntArray("chkHideMC");

		activeStar = i.getIntExtra("activeStar", 21);
		int chkSleepMode = i.getIntExtra("chkSleepMode", 0);

		// Set the screen to not go off
		if(chkSleepMode==1) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		for(int p=0;p<=21;p++){
			SumpusStar[p][0] = passstr[p];
			SumpusStar[p][1] = passstr2[p];
			SumpusStar[p][2] = passstr3[p];
			SumpusStar[p][3] = passstr4[p];
		}
		
		for(int q=0;q<=3;q++){
			chkHideMC[q] = passstr7[q];
		}

        initializeTabHost(savedInstanceState);
        initializeViewPager();
    }
    
    public Typeface[] getTypeface(){
    	return fonts;
    }
    
    public int getActiveStar(){
    	return activeStar;
    }
    
    public int[] arrChkHideMC(){
    	return chkHideMC;
    }

    public int[][] arrSumpusStar() {
    	int[][] SumpusStarCopy = new int[25][4];
		for(int p=0;p<=21;p++){
			SumpusStarCopy[p][0] = SumpusStar[p][0];
			SumpusStarCopy[p][1] = SumpusStar[p][1];
			SumpusStarCopy[p][2] = SumpusStar[p][2];
			SumpusStarCopy[p][3] = SumpusStar[p][3];
		}
        return SumpusStarCopy;
    }
    
    
    @Override
    public void onTabChanged(String tabId) {
        int currentTab = this.tabHost.getCurrentTab();
        
        this.viewPager.setCurrentItem(currentTab);
        final HorizontalScrollView hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
        View tabView = this.tabHost.getCurrentTabView();
        int scrollPos = tabView.getLeft() - (hScrollView.getWidth() - tabView.getWidth()) / 2;
        hScrollView.smoothScrollTo(scrollPos, 0);
        
        String name = "Formula Listing 2 : " + tabId;
        setTitle(name);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
    	tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Do nothing
    }

    /* Assembles fragments */
    private void initializeViewPager() {
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(new Tab4Fragment2());
        fragments.add(new Tab4Fragment3());

        this.viewPager = (ViewPager) super.findViewById(R.id.viewPager);
        this.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        this.viewPager.addOnPageChangeListener(this);
    }

    
    private void initializeTabHost(Bundle args) {
        String labels[] = {"(A-B)/2", "(A-B)*2"};
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        String tabLabel;
        TabHost.TabSpec tabSpec;
        for (int i = 1; i <= labels.length; i++) {
        	tabLabel = labels[i-1];
        	tabSpec = tabHost.newTabSpec(tabLabel);
            tabSpec.setIndicator(tabLabel);
            tabSpec.setContent(new FakeContent(this));
            tabHost.addTab(tabSpec);
        }

        tabHost.setOnTabChangedListener(this);
        
        String name = "Formula Listing 2 : " + labels[0];
        setTitle(name);
    }

    class FakeContent implements TabHost.TabContentFactory {
        private final Context mContext;

        public FakeContent(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String s) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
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
	    switch (item.getItemId()) {
	        case R.id.action_back:
	        	finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
    protected void setOrientation() {
    	if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
    }

}
