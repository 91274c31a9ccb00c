/*
 * Shows an about screen for the Lite build, with the version name from BuildConfig, a fixed text
 * about the demo's 1995–2005 chart limit, and tappable text views that open fixed URIs through
 * ACTION_VIEW intents. onCreate inflates the layout, locks portrait and looks up every view before
 * blindButtonClick attaches listeners to them, so that order must be kept.
 */
package com.teltanix.uranianastrolite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivityLite extends Activity {
	TextView tv, tvVersion, tvYoutube, tvURL, tvGoogle;
	Button btnOK;
	/**
	 * Only versionName reaches the screen, as "Version " plus the name, giving "Version 7.12" with
	 * the BuildConfig shown.
	 */
	String versionName = com.teltanix.uranianastrolite.BuildConfig.VERSION_NAME;
	int versionCode = com.teltanix.uranianastrolite.BuildConfig.VERSION_CODE;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_lite);
		setOrientation();
				
		btnOK = (Button) findViewById(R.id.btnOK);
		tvURL = (TextView) findViewById(R.id.tvURL);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvYoutube = (TextView) findViewById(R.id.tvYoutube);
		tvGoogle = (TextView) findViewById(R.id.tvGoogle);
		tv = (TextView) findViewById(R.id.tvOutput);
		
		tvVersion.setText("Version " + versionName);
		String str = "This app is Lite(Demo) version\n\n"
				+ "calculate chart limited to 1995-2005 A.D."
				+ "\n\n" + "Full version name is \"Uranian Astro\" " + "\n\n";
		tv.setText(str);
		// Must run after the findViewById calls above, because each listener is set on a field
		// they fill.
		blindButtonClick();
	}

	/**
	 * Each text view hands an ACTION_VIEW intent to startActivity, so the system picks the app
	 * that opens the URI, while the button simply closes this screen.
	 */
	private void blindButtonClick() {
		tvYoutube.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				Intent i_play = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PL00000000000000000000000000000000"));
				startActivity(i_play);
				return;
			}
		});
		
		tvURL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i_url = new Intent(Intent.ACTION_VIEW, Uri.parse("http://charts.example"));
				startActivity(i_url);
				return;
			}
		});
	
		btnOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				return;
			}
		});
		
		tvGoogle.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent go = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teltanix.uranianastro"));
				startActivity(go);
			}
		});
	
	
	
	}

	protected void setOrientation() {
	    // Asks for portrait only when another orientation is requested, so an activity already in
	    // portrait is not asked again.
	    if (getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
	        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ana, menu);
		return true;
	}

	/**
	 * The back item closes the screen and reports the event as handled; any other item falls
	 * through to the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_back) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
