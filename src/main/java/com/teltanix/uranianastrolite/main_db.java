/*
 * Lets the user browse, search, rename, mark as favourite and delete saved chart records in the
 * radix table and their linked rows in the transit table, then hands one or two chosen records
 * back to the calling activity through setResult. onCreate reads the caller's favourite list and
 * flags, opens a writable database through MyDbHelper, fills the main list with queryData and
 * wires every control in blindWidget. The shared fields lid and tid hold the selected radix and
 * second-record ids, while arrData and arrDataTR map list positions to row ids, so each query
 * method refreshes its id array together with its adapter. Backup writes both tables as
 * comma-separated text, through MediaStore on API 30 and above or as plain files otherwise. The
 * favourite ids travel as a ten-field comma string, favData, which is attached to each result this
 * screen sets.
 */
package com.teltanix.uranianastrolite;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class main_db extends AppCompatActivity {
	ListView lvUranianData, lvTransitData, lvFaverite;
	Cursor mCursor;
	/**
	 * Read from the intent; when it equals 2005, the backup, restore and outside menu actions only
	 * show the refusal dialog.
	 */
	int maxyear;
	/**
	 * A relative path built in onCreate and read only by deleteDb.
	 */
	String DB_PATH;
	LinearLayout lyMainData, lyTransit, lyUpdate, lyFaverite, lyTransitUpdate;
	LinearLayout lyDeleteRadix, lyDeleteTransit;
	EditText editRadix, editSynastry, editTransit, editTextSearch;
	Button btnUpdate, btnUpdateCancle, btnCloseTransit, btnSelectTransit, btnFavorite, btnTransitUpdate;
	Button btnTransitDelete, btnUpdateTR, btnUpdateTrCancle;
	/**
	 * arrData maps rows of whichever list ran the last query (main list or favourite list) to
	 * radix _id strings; arrDataTR maps rows of the transit list to transit ids, or to radix ids
	 * after a synastry search.
	 */
	String[] arrData, arrDataTR;
	TextView tvRadixName, tvTransitName, tvCount, tvTransitList, tvSynastry;
	TextView tvRadixUse, tvTransitUse, tvRadixUpdate, tvRadixDelete;
	/**
	 * Picks the search field for the search button: index 0 matches names, index 1 matches
	 * datetime text; the choice is kept in chkCase.
	 */
	RadioButton[] radioCase = new RadioButton[2];
	/**
	 * Gates every Log call in this class; with false nothing is logged.
	 */
	Boolean showLog = false;
	ImageButton ibtFav, ibtSearchName;
	MyDbHelper mHelper;
	SQLiteDatabase mDb;
	/**
	 * Shared id buffer for queryData, queryDataFav and queryDataSyn; each clears it before filling
	 * and then copies it into an array, so it never carries ids across queries.
	 */
	ArrayList<String> arrMP = new ArrayList<String>();
	/**
	 * Id buffer used only by queryTransitData.
	 */
	ArrayList<String> arrTR = new ArrayList<String>();
	/**
	 * The comma string sent back under "favData"; rebuilt by the select handlers and by
	 * cleanFovorite before each return.
	 */
	String favData = "2,0,0,0,0,0,0,0,0,0";

	/**
	 * Ten favourite slots of radix ids where 0 marks an empty slot; onCreate overwrites them from
	 * the caller's string, and the favourite list shows the non-zero slots in slot order.
	 */
	int[] arrFav = {2, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	int chkCloseList = 0; //0 DBList 1fav
	/**
	 * Set to 1 by the favourite list's long-click listener, which returns false; the item-click
	 * handler then reads it, turns that click into a removal and resets it to 0.
	 */
	int chkLongList = 0;
	/**
	 * Set by a long click on the main list so the item-click handler does nothing while the record
	 * is being returned; queryData resets it to 0.
	 */
	int chkLongListData = 0;
	/**
	 * 0 searches by name, 1 by datetime; set by the two radio buttons.
	 */
	int chkCase = 0;
	/**
	 * sortname and sortdate flip between 0 and 1 after each search, so running the same search
	 * twice reverses its order.
	 */
	int sortname = 0;
	int sortdate = 0;
	/**
	 * 1 while the main list shows only rows whose datesort carries the ":F" marker; queryData
	 * resets it for any other listing.
	 */
	int chkFavorite = 0;
	/**
	 * chkLongClick alternates the long-press listing between oldest-first and newest-first;
	 * chkLongTouch makes the search button ignore the click that follows a long press.
	 */
	int chkLongClick = 0, chkLongTouch = 0;

	/**
	 * Letters picked by the stored ew and ns values in getTextLocat, so those columns must hold 0
	 * or 1.
	 */
	String[] ew = {"E", "W"};
	String[] ns = {"N", "S"};
	/**
	 * Chosen by the menu: 1 opens the transit panel for the tapped row, 2 opens the rename panel,
	 * 3 asks to delete the row.
	 */
	int selecttype = 1;
	/**
	 * strD comes from the intent and is placed in the search box for a date search; lid and tid
	 * are the ids of the selected radix row and of the selected second row, empty when nothing is
	 * selected.
	 */
	String strD, lid = "", tid = "";
	String strClip;
	/**
	 * The selected radix row's datesort with any ":F" marker removed, so the favourite button can
	 * write it back with or without the marker.
	 */
	String txtDateSort;

	/**
	 * chkUpdateRadix and chkDeleteRadix are 0 when the action started from the transit panel and 2
	 * or 3 when it started from the list mode; they are passed as queryData's layout flag and
	 * decide whether the panel is refreshed or hidden afterwards.
	 */
	int chkUpdateRadix = 0, chkDeleteRadix = 0, chkImportFile;
	/**
	 * 1 while the transit list holds radix rows from a synastry search, so tid then names a radix
	 * row and rename and delete of transit rows are refused.
	 */
	int chkSynastry = 0;
	private static final String TAG = "PermissionAstro";
	private static final int REQUEST_WRITE_STORAGE = 1;
	private static final int REQUEST_LOCATION = 2;

	/**
	 * Reads the intent extras, binds all views, opens the database, shows every radix row newest
	 * first, and then optionally opens the favourite list and the file chooser for an import.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_db);
		setOrientation();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		DB_PATH = "data/data/" + getApplicationContext().getPackageName() + "/databases";
		Intent intent = getIntent();
		// The caller must supply favData; each comma field is parsed into arrFav in order, so
		// "5,3,0" fills slots 0 to 2 and leaves the rest as initialised.
		String str_a = intent.getStringExtra("favData");
		strD = intent.getStringExtra("strD");
		int chkF = intent.getIntExtra("chkFav", 0);
		maxyear = intent.getIntExtra("maxyear", 0);

		int chkSleepMode = intent.getIntExtra("chkSleepMode", 0);
		chkImportFile = intent.getIntExtra("chkImportFile", 0);
       // Keeps the screen on for this window when the caller asks for it.
       if(chkSleepMode==1){
           Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       }
		String[] arr_a = str_a.split(",");
		for (int i = 0; i < arr_a.length; i++) {
			arrFav[i] = Integer.parseInt(arr_a[i]);
		}
		tvTransitList = (TextView) findViewById(R.id.tvTransitList);
		tvSynastry = (TextView) findViewById(R.id.tvSynastry);
		editSynastry = (EditText) findViewById(R.id.editSynastry);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		ibtSearchName = (ImageButton) findViewById(R.id.ibtSearchName);
		ibtFav = (ImageButton) findViewById(R.id.ibtFav);

		tvCount = (TextView) findViewById(R.id.tvCount);
		lyFaverite = (LinearLayout) findViewById(R.id.lyFaverite);
		lyMainData = (LinearLayout) findViewById(R.id.lyMainData);
		lyDeleteRadix = (LinearLayout) findViewById(R.id.lyDeleteRadix);

		lyDeleteTransit = (LinearLayout) findViewById(R.id.lyDeleteTransit);
		lvFaverite = (ListView) findViewById(R.id.lvFaverite);
		lvUranianData = (ListView) findViewById(R.id.lvUranianData);
		lyUpdate = (LinearLayout) findViewById(R.id.lyUpdate);
		tvRadixName = (TextView) findViewById(R.id.tvRadixName);
		editRadix = (EditText) findViewById(R.id.editRadix);
		btnUpdateCancle = (Button) findViewById(R.id.btnUpdateCancle);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);

		lyTransit = (LinearLayout) findViewById(R.id.lyTransit);
		tvRadixUse = (TextView) findViewById(R.id.tvRadixUse);

		btnCloseTransit = (Button) findViewById(R.id.btnCloseTransit);
		btnFavorite = (Button) findViewById(R.id.btnFavorite);
		lvTransitData = (ListView) findViewById(R.id.lvTransitData);
		tvTransitUse = (TextView) findViewById(R.id.tvTransitUse);
		btnSelectTransit = (Button) findViewById(R.id.btnSelectTransit);
		btnTransitDelete = (Button) findViewById(R.id.btnTransitDelete);
		btnTransitUpdate = (Button) findViewById(R.id.btnTransitUpdate);

		lyTransitUpdate = (LinearLayout) findViewById(R.id.lyTransitUpdate);
		tvTransitName = (TextView) findViewById(R.id.tvTransitName);
		editTransit = (EditText) findViewById(R.id.editTransit);
		btnUpdateTrCancle = (Button) findViewById(R.id.btnUpdateTrCancle);
		btnUpdateTR = (Button) findViewById(R.id.btnUpdateTR);
        
		tvRadixUpdate = (TextView) findViewById(R.id.tvRadixUpdate);
		tvRadixDelete = (TextView) findViewById(R.id.tvRadixDelete);
		radioCase[0] = (RadioButton) findViewById(R.id.radioCase_0);
		radioCase[1] = (RadioButton) findViewById(R.id.radioCase_1);

		// mDb is the handle that all query methods share; they reopen it through mHelper whenever
		// it has been closed by a file export or by onPause.
		mHelper = new MyDbHelper(this);
		mDb = mHelper.getWritableDatabase();

		// Sort mode 0 lists newest ids first, and flag 1 picks the blue row layout.
		queryData(0, 1, "");
		blindWidget();

		if (chkF == 1) {
			getFavorite();
		}

		if (chkImportFile == 1) {
			// Runtime storage permission is only requested on API 23 to 29; on older and newer
			// releases the chooser opens directly.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) ) {
                if (!checkPermission()) {
					setPermission();
				} else {
					Toast.makeText(this, "Import Data", Toast.LENGTH_SHORT).show();
					Intent i1 = new Intent(this, FileChooser.class);
					startActivity(i1);
				}
			} else {
				Toast.makeText(this, "Import Data", Toast.LENGTH_SHORT).show();
				Intent i1 = new Intent(this, FileChooser.class);
				startActivity(i1);
			}
		}
	}

	private void blindWidget() {

		// Tapping the count clears the search text.
		tvCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editTextSearch.setText("");
			}
		});

		for (int i = 0; i < radioCase.length; i++) {
			// A final copy of the index is needed so each anonymous listener records its own
			// button number.
			final int j = i;
			radioCase[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					chkCase = j;
					if (chkCase == 1) {
						editTextSearch.setText(strD);
						// Selecting the whole inserted text lets the user type over it in one go.
						editTextSearch.setSelection(0, strD.length());
					} else {
						editTextSearch.setText("");
					}
				}
			});
		}

		// Leaves synastry mode and reloads the transit rows of the current radix, which clears any
		// shown second record.
		tvTransitList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chkSynastry = 0;
				tvTransitUse.setText("");
				lyDeleteTransit.setVisibility(View.INVISIBLE);
				queryTransitData(lid);
			}
		});

		// Fills the transit list with radix rows whose names contain the typed text; an empty text
		// matches every name through the LIKE pattern "%%".
		tvSynastry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideMyKeyboard();
				chkSynastry = 1;
				String strSyn = editSynastry.getText().toString();
				queryDataSyn(0, 1, strSyn);
			}
		});

		// Toggles between the favourite-only listing (mode 4 matching ":F" in datesort) and the
		// full newest-first listing, tinting the button to show the state.
		ibtFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideMyKeyboard();
				if (chkFavorite == 0) {
					chkFavorite = 1;
					queryData(4, 1, ":F");
					ibtFav.setBackgroundColor(Color.rgb(149, 222, 255));
				} else {
					chkFavorite = 0;
					queryData(0, 1, "");
					ibtFav.setBackgroundColor(Color.rgb(229, 229, 229));
				}
			}
		});

		// Each long press flips chkLongClick, so the first press lists oldest first (mode 1) and
		// the next one newest first (mode 0).
		ibtSearchName.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				hideMyKeyboard();
				chkLongTouch = 1;
				chkLongClick = (chkLongClick + 1) % 2;
				queryData(chkLongClick, 1, "");
				return false;
			}
		});

		ibtSearchName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click right after a long press only clears the flag so the listing just shown
				// is not replaced by a search.
				if (chkLongTouch == 1) {
					chkLongTouch = 0;
				} else {
					hideMyKeyboard();
					String strNameSearch = editTextSearch.getText().toString();
					queryData(3, 1, strNameSearch);
				}
			}
		});

		// Flag 0 makes deleteRadixData hide the transit panel after the delete and redraw the list
		// with the default layout.
		tvRadixDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chkDeleteRadix = 0;
				onShowDeleteDialog(lid);
			}
		});

		tvRadixUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chkUpdateRadix = 0;
				lyUpdate.setVisibility(View.VISIBLE);
				if (!mDb.isOpen()) {
					mDb = mHelper.getWritableDatabase();
				}
				// Assumes the row for lid still exists; moveToFirst positions on it before reading
				// the name.
				mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id =" + lid, null);
				mCursor.moveToFirst();
				String name = mCursor.getString(mCursor.getColumnIndex("name"));
				tvRadixName.setText(name);
				editRadix.setText(name);
			}
		});

		btnTransitDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a transit row that is currently shown, outside synastry mode, can be
				// deleted.
				if (tvTransitUse.getText().toString().length() > 0 && chkSynastry == 0) {
					if ((!tid.equals("")) && tid.length() > 0) {
						onShowDeleteTransitDialog(tid);
					}
				}
			}
		});

		// Returns the selected radix row, and a second record when one is shown, to the caller and
		// ends the activity.
		btnSelectTransit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle tmpLocat = new Bundle();
				Bundle tmpLocat1 = new Bundle();
				if (!mDb.isOpen()) {
					mDb = mHelper.getWritableDatabase();
				}
				mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
				mCursor.moveToFirst();
				int recId = mCursor.getInt(mCursor.getColumnIndex("_id"));
				String recName = mCursor.getString(mCursor.getColumnIndex("name"));
				String recDate = mCursor.getString(mCursor.getColumnIndex("datetime"));
				String recLocat = mCursor.getString(mCursor.getColumnIndex("place"));
				String recLongLat = mCursor.getString(mCursor.getColumnIndex("longlat"));
				int strTZ_i = mCursor.getInt(mCursor.getColumnIndex("tz"));
				String strTZ = Global.getTextTimezone(strTZ_i);
				// Layout shared with the caller: indices 0 to 5 are longi, longmin, ew, lati,
				// latmin and ns, index 6 the tz code, index 7 the row id, and index 8 the
				// second-record flag.
				int[] father = {mCursor.getInt(mCursor.getColumnIndex("longi")), mCursor.getInt(mCursor.getColumnIndex("longmin")), mCursor.getInt(mCursor.getColumnIndex("ew")), mCursor.getInt(mCursor.getColumnIndex("lati")), mCursor.getInt(mCursor.getColumnIndex("latmin")), mCursor.getInt(mCursor.getColumnIndex("ns")), strTZ_i, recId, 0};

				intent.putExtra("rid", recId);
				intent.putExtra("nm", recName);
				intent.putExtra("dt", recDate);
				intent.putExtra("pl", recLocat);
				intent.putExtra("longlat", recLongLat);
				intent.putExtra("tz", strTZ);
				tmpLocat.putIntArray("tmpLocation", father);
				intent.putExtras(tmpLocat);

				// An empty tid, or no second row shown in tvTransitUse (tid may be left from an
				// earlier radix), means only one chart is returned. Otherwise father[8] = 1 marks
				// that a second record is attached under the "…1" keys.
				if (!tid.equals("") && tvTransitUse.getText().length() > 0) {
					father[8] = 1;
					// In synastry mode tid holds a radix id, so the second record comes from the
					// radix table.
					if (chkSynastry == 0) {
						mCursor = mDb.rawQuery("SELECT * FROM transit WHERE _id=" + tid, null);
					} else {
						mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + tid, null);
					}

					// The "1" extras are only added when the second row is found.
					if (mCursor.getCount() > 0) {
						mCursor.moveToFirst();
						recId = mCursor.getInt(mCursor.getColumnIndex("_id"));
						recName = mCursor.getString(mCursor.getColumnIndex("name"));
						recDate = mCursor.getString(mCursor.getColumnIndex("datetime"));
						recLocat = mCursor.getString(mCursor.getColumnIndex("place"));
						recLongLat = mCursor.getString(mCursor.getColumnIndex("longlat"));
						strTZ_i = mCursor.getInt(mCursor.getColumnIndex("tz"));
						strTZ = Global.getTextTimezone(strTZ_i);
						// Same layout as the first array without the trailing flag.
						int[] son = {mCursor.getInt(mCursor.getColumnIndex("longi")), mCursor.getInt(mCursor.getColumnIndex("longmin")), mCursor.getInt(mCursor.getColumnIndex("ew")), mCursor.getInt(mCursor.getColumnIndex("lati")), mCursor.getInt(mCursor.getColumnIndex("latmin")), mCursor.getInt(mCursor.getColumnIndex("ns")), strTZ_i, recId};

						intent.putExtra("rid1", recId);
						intent.putExtra("nm1", recName);
						intent.putExtra("dt1", recDate);
						intent.putExtra("pl1", recLocat);
						intent.putExtra("longlat1", recLongLat);
						intent.putExtra("tz1", strTZ);
						tmpLocat1.putIntArray("tmpLocation1", son);
						intent.putExtras(tmpLocat1);
					}
				}
				// From the main list, an id not yet in arrFav is placed in front and the last slot
				// drops off: arrFav {2,0,...,0} with lid 7 gives "7,2,0,0,0,0,0,0,0,0"; an id
				// already present leaves the order unchanged.
				if (chkCloseList == 0) {
					//if chk fav match then fav
					boolean con = false;
					for (int i = 0; i < arrFav.length; i++) {
						if (Integer.parseInt(lid) == arrFav[i]) {
							con = true;
							break;
						}
					}
					if (!con) {
						favData = lid;
						for (int i = 0; i < arrFav.length - 1; i++) {
							favData = favData + "," + arrFav[i];
						}
					} else {
						favData = String.valueOf(arrFav[0]);
						for (int i = 1; i < arrFav.length; i++) {
							favData = favData + "," + arrFav[i];
						}
					}
				} else {
					// From the favourite list, the chosen id moves to the front and the others
					// keep their order: {4,7,2,0,...} with lid 7 gives "7,4,2,0,0,0,0,0,0,0",
					// still ten fields.
					favData = lid;
					for (int i = 0; i < arrFav.length; i++) {
						if (Integer.parseInt(lid) != arrFav[i]) {
							favData = favData + "," + arrFav[i];
						}
					}
				}
				intent.putExtra("favData", favData);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		btnFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button's own text is the favourite state: "Favorite" means the row is not
				// yet marked, so the marker is added and the label flips.
				if (btnFavorite.getText().toString().equals("Favorite")) {
					updateRadixFav(mHelper.getWritableDatabase(), lid, txtDateSort, 0);
					btnFavorite.setText("UnFavorite");
				} else {
					updateRadixFav(mHelper.getWritableDatabase(), lid, txtDateSort, 1);
					btnFavorite.setText("Favorite");
				}
			}
		});

		// Returns to whichever list opened the panel, as recorded in chkCloseList.
		btnCloseTransit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lyTransit.setVisibility(View.INVISIBLE);
				if (chkCloseList == 0) {
					lvUranianData.setVisibility(View.VISIBLE);
				} else {
					lyFaverite.setVisibility(View.VISIBLE);
				}
			}
		});

		btnUpdateCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lyUpdate.setVisibility(View.INVISIBLE);
			}
		});

		btnUpdateTrCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lyTransitUpdate.setVisibility(View.INVISIBLE);
			}
		});

		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideMyKeyboard();
				String txtEdit = editRadix.getText().toString().trim();
				// Renames only when the cleaned text differs from the current name; typing "Ann,"
				// for a row named "Ann" cleans to "Ann" and just closes the panel.
				if (!txtEdit.equals("") && !(cleanDataDB(txtEdit).equals(tvRadixName.getText().toString()))) {
					updateRadixData(mHelper.getWritableDatabase(), lid, txtEdit);
					lyUpdate.setVisibility(View.INVISIBLE);
				} else {
					lyUpdate.setVisibility(View.INVISIBLE);
				}
			}
		});

		btnTransitUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the rename panel only for a shown transit row outside synastry mode.
				if (tvTransitUse.getText().toString().length() > 0 && chkSynastry == 0) {
					if ((!tid.equals("")) && tid.length() > 0) {
						lyTransitUpdate.setVisibility(View.VISIBLE);
						if (!mDb.isOpen()) {
							mDb = mHelper.getWritableDatabase();
						}
						mCursor = mDb.rawQuery("SELECT * FROM transit WHERE _id=" + tid, null);
						mCursor.moveToFirst();
						String name = mCursor.getString(mCursor.getColumnIndex("name"));
						tvTransitName.setText(name);
						editTransit.setText(name);
					}
				}
			}
		});

		btnUpdateTR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideMyKeyboard();
				String TRName = editTransit.getText().toString().trim();
				// Compares the cleaned text with the current name so a rename that changes only
				// commas, quotes or outer spaces is skipped.
				if (!TRName.equals("") && TRName.length() != 0 && !(cleanDataDB(TRName).equals(tvTransitName.getText().toString()))) {
					updateTransitData(mHelper.getWritableDatabase(), tid, TRName);

					if (!mDb.isOpen()) {
						mDb = mHelper.getWritableDatabase();
					}
					// updateTransitData reloads the transit list, which clears tvTransitUse; the
					// shown row is rebuilt here in the same three-line form as the list rows, so
					// tid stays usable for select, rename and delete.
					mCursor = mDb.rawQuery("SELECT * FROM transit WHERE _id=" + tid, null);
					mCursor.moveToFirst();
					int[] tmpLocat = {mCursor.getInt(mCursor.getColumnIndex("longi")), mCursor.getInt(mCursor.getColumnIndex("longmin")), mCursor.getInt(mCursor.getColumnIndex("ew")), mCursor.getInt(mCursor.getColumnIndex("lati")), mCursor.getInt(mCursor.getColumnIndex("latmin")), mCursor.getInt(mCursor.getColumnIndex("ns"))};
					String strLocat = getTextLocat(tmpLocat);
					String name = mCursor.getString(mCursor.getColumnIndex("name")) + "\n" + mCursor.getString(mCursor.getColumnIndex("datetime")) + "\n" + mCursor.getString(mCursor.getColumnIndex("place")) + "  " + strLocat + " " + Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
					tvTransitUse.setText(name);
					lyTransitUpdate.setVisibility(View.INVISIBLE);
				} else {
					lyTransitUpdate.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Records the tapped row's id and copies its three text lines into tvTransitUse; that
		// non-empty text is what the select, rename and delete handlers check.
		lvTransitData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				hideMyKeyboard();
				tid = arrDataTR[position];
				TextView tv = (TextView) view.findViewById(R.id.line_a);
				String result = tv.getText() + "\n";
				tv = (TextView) view.findViewById(R.id.line_b);
				result = result + tv.getText() + "\n";
				tv = (TextView) view.findViewById(R.id.line_c);
				result = result + tv.getText();
				tvTransitUse.setText(result);
				lyDeleteTransit.setVisibility(View.VISIBLE);
			}
		});

		lvFaverite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				// SimpleAdapter reports a row's position as its id, and the favourite list holds
				// at most ten rows, so any row can arm the removal flag.
				if (l < 10) {
					chkLongList = 1;
				}
				return false;
			}
		});

		lvFaverite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, final long id) {
				// A plain click opens the transit panel for the favourite, the same way as mode 1
				// on the main list.
				if (chkLongList == 0) {
					chkCloseList = 1;
					lyTransit.setVisibility(View.VISIBLE);
					lyFaverite.setVisibility(View.INVISIBLE);
					// arrData was filled by queryDataFav, so positions refer to the favourite
					// list.
					lid = arrData[position];
					mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
					mCursor.moveToFirst();

					String strTmpDateSort = mCursor.getString(mCursor.getColumnIndex("datesort"));
					if (strTmpDateSort.indexOf(":F") < 0) {
						btnFavorite.setText("Favorite");
						txtDateSort = strTmpDateSort;
					} else {
						btnFavorite.setText("UnFavorite");
						txtDateSort = strTmpDateSort.replace(":F", "");
					}

					TextView tv = (TextView) view.findViewById(R.id.line_a);
					String result = tv.getText() + "\n";
					tv = (TextView) view.findViewById(R.id.line_b);
					result = result + tv.getText() + "\n";
					tv = (TextView) view.findViewById(R.id.line_c);
					result = result + tv.getText();
					tvRadixUse.setText(result);
					tvTransitUse.setText("");
					queryTransitData(lid);

				} else {
					chkLongList = 0;
					// The shown list skips zeroed slots, so the row's arrFav slot is found by its
					// radix id.
					int slot = 0;
					while (arrFav[slot] != Integer.parseInt(arrData[position])) slot++;
					// The slot and the removed id are kept so the Undo action puts the id back in
					// its original slot.
					final int idT = slot;
					final int idTmp = arrFav[idT];
					arrFav[idT] = 0;
					// Redrawing also zeroes any slot whose radix row no longer exists.
					queryDataFav(arrFav);
					Snackbar.make(lyFaverite, "Item Deleted", Snackbar.LENGTH_LONG).setAction("Undo", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							arrFav[idT] = idTmp;
							queryDataFav(arrFav);
						}
					}).show();
				}
			}
		});

		// A long press returns the tapped record at once, with no second chart, and ends the
		// activity.
		lvUranianData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Blocks the item-click handler from running mode-specific actions for this press.
				chkLongListData = 1;
				chkCloseList = 0;
				lid = arrData[position];
				if (!mDb.isOpen()) {
					mDb = mHelper.getWritableDatabase();
				}
				mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
				mCursor.moveToFirst();
				int recId = mCursor.getInt(mCursor.getColumnIndex("_id"));
				String recName = mCursor.getString(mCursor.getColumnIndex("name"));
				String recDate = mCursor.getString(mCursor.getColumnIndex("datetime"));
				String recLocat = mCursor.getString(mCursor.getColumnIndex("place"));
				String recLongLat = mCursor.getString(mCursor.getColumnIndex("longlat"));

				int strTZ_i = mCursor.getInt(mCursor.getColumnIndex("tz"));
				String strTZ = Global.getTextTimezone(strTZ_i);

				int[] father = {mCursor.getInt(mCursor.getColumnIndex("longi")), mCursor.getInt(mCursor.getColumnIndex("longmin")), mCursor.getInt(mCursor.getColumnIndex("ew")), mCursor.getInt(mCursor.getColumnIndex("lati")), mCursor.getInt(mCursor.getColumnIndex("latmin")), mCursor.getInt(mCursor.getColumnIndex("ns")), strTZ_i, recId, 0};
				Intent intent = new Intent();
				Bundle tmpLocat = new Bundle();
				Bundle tmpLocat1 = new Bundle();

				intent.putExtra("rid", recId);
				intent.putExtra("nm", recName);
				intent.putExtra("dt", recDate);
				intent.putExtra("pl", recLocat);
				intent.putExtra("longlat", recLongLat);
				intent.putExtra("tz", strTZ);
				tmpLocat.putIntArray("tmpLocation", father);
				intent.putExtras(tmpLocat);

				// chkCloseList was just set to 0, so only the main-list rule for favData applies
				// here.
				if (chkCloseList == 0) {
					//if chk fav match then fav
					boolean con = false;
					for (int i = 0; i < arrFav.length; i++) {
						if (Integer.parseInt(lid) == arrFav[i]) {
							con = true;
							break;
						}
					}
					if (!con) {
						favData = lid;
						for (int i = 0; i < arrFav.length - 1; i++) {
							favData = favData + "," + arrFav[i];
						}
					} else {
						favData = String.valueOf(arrFav[0]);
						for (int i = 1; i < arrFav.length; i++) {
							favData = favData + "," + arrFav[i];
						}
					}
				} else {
					favData = lid;
					for (int i = 0; i < arrFav.length; i++) {
						if (Integer.parseInt(lid) != arrFav[i]) {
							favData = favData + "," + arrFav[i];
						}
					}
				}
				intent.putExtra("favData", favData);
				setResult(RESULT_OK, intent);
				finish();
				return false;
			}
		});

		lvUranianData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Ignored while a long-press return is in progress.
				if (chkLongListData == 0) {
					hideMyKeyboard();
					chkCloseList = 0;
					chkSynastry = 0;
					editSynastry.setText("");
					lyDeleteRadix.setVisibility(View.VISIBLE);
					if (!mDb.isOpen()) {
						mDb = mHelper.getWritableDatabase();
					}
					// The action depends on the menu mode in selecttype.
					switch (selecttype) {
						case 0:
							lid = arrData[position];
							mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
							mCursor.moveToFirst();
							int recId = mCursor.getInt(mCursor.getColumnIndex("_id"));
							String recName = mCursor.getString(mCursor.getColumnIndex("name"));
							String recDate = mCursor.getString(mCursor.getColumnIndex("datetime"));
							String recLocat = mCursor.getString(mCursor.getColumnIndex("place"));
							String recLongLat = mCursor.getString(mCursor.getColumnIndex("longlat"));
							int strTZ_i = mCursor.getInt(mCursor.getColumnIndex("tz"));
							String strTZ = Global.getTextTimezone(strTZ_i);
							int[] father = {mCursor.getInt(mCursor.getColumnIndex("longi")), mCursor.getInt(mCursor.getColumnIndex("longmin")), mCursor.getInt(mCursor.getColumnIndex("ew")), mCursor.getInt(mCursor.getColumnIndex("lati")), mCursor.getInt(mCursor.getColumnIndex("latmin")), mCursor.getInt(mCursor.getColumnIndex("ns")), strTZ_i, recId, 0};

							Intent intent = new Intent();
							Bundle tmpLocat = new Bundle();

							intent.putExtra("rid", recId);
							intent.putExtra("nm", recName);
							intent.putExtra("dt", recDate);
							intent.putExtra("pl", recLocat);
							intent.putExtra("longlat", recLongLat);
							intent.putExtra("tz", strTZ);
							tmpLocat.putIntArray("tmpLocation", father);
							intent.putExtras(tmpLocat);

							setResult(RESULT_OK, intent);
							finish();
							break;
						case 1://select_radix
							lyTransit.setVisibility(View.VISIBLE);
							lyDeleteTransit.setVisibility(View.INVISIBLE);
							lid = arrData[position];
							mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
							mCursor.moveToFirst();

							// The ":F" marker in datesort decides the favourite button label, and
							// the stripped value is kept for writing back.
							String strTmpDateSort = mCursor.getString(mCursor.getColumnIndex("datesort"));
							if (strTmpDateSort.indexOf(":F") < 0) {
								btnFavorite.setText("Favorite");
								txtDateSort = strTmpDateSort;
							} else {
								btnFavorite.setText("UnFavorite");
								txtDateSort = strTmpDateSort.replace(":F", "");
							}

							TextView tv = (TextView) view.findViewById(R.id.line_a);
							String result = tv.getText() + "\n";
							tv = (TextView) view.findViewById(R.id.line_b);
							result = result + tv.getText() + "\n";
							tv = (TextView) view.findViewById(R.id.line_c);
							result = result + tv.getText();
							tvRadixUse.setText(result);
							tvTransitUse.setText("");

							queryTransitData(lid);

							// The main list is hidden while the transit panel covers it;
							// btnCloseTransit shows it again.
							lvUranianData.setVisibility(View.INVISIBLE);

							break;
						case 2://update

							// Flag 2 redraws the list in the green layout after a rename and
							// leaves the transit panel text alone.
							chkUpdateRadix = 2;
							lyUpdate.setVisibility(View.VISIBLE);
							lid = arrData[position];
							mCursor = mDb.rawQuery("SELECT * FROM radix WHERE _id=" + lid, null);
							mCursor.moveToFirst();
							int recId1 = mCursor.getInt(mCursor.getColumnIndex("_id"));
							String name = mCursor.getString(mCursor.getColumnIndex("name"));
							tvRadixName.setText(name);
							editRadix.setText(name);
							break;
						case 3://delete radix

							// Flag 3 redraws the list in the red layout after the delete and keeps
							// the panel state.
							chkDeleteRadix = 3;
							lid = arrData[position];
							onShowDeleteDialog(lid);
							break;
					}
				}
			}
		});
	}

	/**
	 * Builds the radix backup text, one line per row with twelve comma fields: name, datetime,
	 * place, longi, longmin, ew, lati, latmin, ns, tz, longlat and datesort. Commas in names
	 * become spaces and commas in places become "-", so "Paris, France" is stored as
	 * "Paris-France" and every line keeps twelve fields.
	 */
	public String queryDataFile() {
		if (!mDb.isOpen()) {
			mDb = mHelper.getWritableDatabase();
		}
		String fData;
		mCursor = mDb.rawQuery("SELECT * FROM radix", null);
		mCursor.moveToFirst();
		fData = "";
		while (!mCursor.isAfterLast()) {
			String recName = mCursor.getString(mCursor.getColumnIndex("name")).replace(",", " ").replace(" ", " ").trim();
			String recLocat = mCursor.getString(mCursor.getColumnIndex("place")).replace(", ", "-").replace(",", "-").replace("'", " ").trim();
			fData = fData + recName + ",";
			fData = fData + mCursor.getString(mCursor.getColumnIndex("datetime")) + ",";
			fData = fData + recLocat + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longi"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longmin"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ew"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("lati"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("latmin"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ns"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))) + ",";
			fData = fData + mCursor.getString(mCursor.getColumnIndex("longlat"))+ ",";
			fData = fData + mCursor.getString(mCursor.getColumnIndex("datesort"))+ "\n";
			mCursor.moveToNext();
		}
		mCursor.close();

		// The database is closed here, so later queries reopen it through their isOpen checks.
		mDb.close();
		return fData;
	}

	public String queryTransitFile() {
		// An inner join of transit rows to their radix rows, so transit rows whose rid matches no
		// radix row are left out of the backup.
		String sql = "select r.name rname,r.datetime rdate,t.name tname,t.datetime tdate,t.place,"
				+ "t.longi,t.longmin,t.ew,t.lati,t.latmin,t.ns,t.tz,t.longlat,t.datesort"
				+ " from radix r,transit t ";
		// Ordering by radix id then transit id keeps each radix's transits together and in
		// insertion order.
		sql += " where r._id=t.rid order by r._id,t._id";
		if (!mDb.isOpen()) {
			mDb = mHelper.getWritableDatabase();
		}
		mCursor = mDb.rawQuery(sql, null);
		mCursor.moveToFirst();
		String fData = "";
		while (!mCursor.isAfterLast()) {
			String recName = mCursor.getString(mCursor.getColumnIndex("rname")).replace(",", " ").replace("'", " ").trim();
			String TRName = mCursor.getString(mCursor.getColumnIndex("tname")).replace(",", " ").replace("'", " ").trim();
			String recLocat = mCursor.getString(mCursor.getColumnIndex("place")).replace(", ", "-").replace(",", "-").replace("'", " ").trim();
			// Each line has fourteen fields: radix name and date, transit name and date, place,
			// the six coordinate values, tz, longlat and datesort.
			fData = fData + recName + ",";
			fData = fData + mCursor.getString(mCursor.getColumnIndex("rdate")) + ",";
			fData = fData + TRName + ",";
			fData = fData + mCursor.getString(mCursor.getColumnIndex("tdate")) + ",";
			fData = fData + recLocat + ",";

			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longi"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("longmin"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ew"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("lati"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("latmin"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("ns"))) + ",";
			fData = fData + String.valueOf(mCursor.getInt(mCursor.getColumnIndex("tz"))) + ",";
			fData = fData + mCursor.getString(mCursor.getColumnIndex("longlat"))+ ",";
			fData = fData + mCursor.getString(mCursor.getColumnIndex("datesort"))+ "\n";
			mCursor.moveToNext();
		}
		mCursor.close();

		mDb.close();
		return fData;
	}

	/**
	 * Runs one query per slot in slot order, so the list follows arrFav's order; a slot whose id
	 * has no row, including 0, gives no list row and is set to 0 in the passed array, which is
	 * arrFav at every call shown.
	 */
	public void queryDataFav(int[] idData) {
		arrMP.clear();
		ArrayList<HashMap<String, String>> arrMana = new ArrayList<HashMap<String, String>>();
		if (!mDb.isOpen()) {
			mDb = mHelper.getWritableDatabase();
		}
		for (int i = 0; i < idData.length; i++) {
			boolean chkId = false;
			String sql = "SELECT * FROM radix Where _id=" + idData[i];
			mCursor = mDb.rawQuery(sql, null);
			mCursor.moveToFirst();
			int[] tmpLocat = new int[6];
			while (!mCursor.isAfterLast()) {
				chkId = true;
				tmpLocat[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
				tmpLocat[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
				tmpLocat[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
				tmpLocat[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
				tmpLocat[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
				tmpLocat[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
				String strLocat = getTextLocat(tmpLocat);

				HashMap<String, String> line = new HashMap<String, String>();
				line.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
				line.put("line2", mCursor.getString(mCursor.getColumnIndex("datetime")));
				line.put("line3", mCursor.getString(mCursor.getColumnIndex("place")) + "  " + strLocat + " " + Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz"))));

				arrMana.add(line);
				arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
				mCursor.moveToNext();
			}
			if (!chkId) {
				idData[i] = 0;
			}
		}
		// arrData only holds ids of found rows, so list positions shift past empty slots and do
		// not match slot numbers.
		arrData = arrMP.toArray(new String[arrMP.size()]);
		SimpleAdapter sra = new SimpleAdapter(this, arrMana, R.layout.multi_lines_fav, new String[]{"line1", "line2", "line3"}, new int[]{R.id.line_a, R.id.line_b, R.id.line_c});
		lvFaverite.setAdapter(sra);

		hideMyKeyboard();
	}

	/**
	 * Fills the transit list with radix rows for a synastry pick: mode 0 and mode 3 search names
	 * containing strName with apostrophes removed, mode 1 lists all rows by id.
	 */
	public void queryDataSyn(int chkSyn, int chkSort, String strName) {
		if (!mDb.isOpen()) {
			mDb = mHelper.getWritableDatabase();
		}
		if (chkSyn != 0) {
			String strNameSearch;
			switch (chkSyn) {
				case 1://start>>>initial
					mCursor = mDb.rawQuery("SELECT * FROM radix ORDER BY _id", null);
					break;
				case 3://search name
					strNameSearch = strName.replace("'", "");
					mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name", new String[]{"%" + strNameSearch + "%"});
					break;
			}
		} else {//search name
			String strNameSearch = strName.replace("'", "");
			mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name", new String[]{"%" + strNameSearch + "%"});
		}

		arrMP.clear();
		ArrayList<HashMap<String, String>> arrUrDb = new ArrayList<HashMap<String, String>>();
		mCursor.moveToFirst();
		int cnt = 0;
		int[] tmpLocat = new int[6];
		while (!mCursor.isAfterLast()) {
			cnt++;
			tmpLocat[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
			tmpLocat[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
			tmpLocat[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
			tmpLocat[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
			tmpLocat[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
			tmpLocat[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
			String strLocat = getTextLocat(tmpLocat);

			HashMap<String, String> line = new HashMap<String, String>();
			line.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
			line.put("line2", mCursor.getString(mCursor.getColumnIndex("datetime")));
			line.put("line3", mCursor.getString(mCursor.getColumnIndex("place")) + "  " + strLocat + " " + Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz"))));

			arrUrDb.add(line);
			arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
			mCursor.moveToNext();
		}
		tvCount.setText(getStrCount(cnt));
		// Storing radix ids in arrDataTR lets the transit-list click handler set tid the same way
		// in both modes.
		arrDataTR = arrMP.toArray(new String[arrMP.size()]);
		SimpleAdapter sra = new SimpleAdapter(this, arrUrDb, R.layout.multi_lines_blue, new String[]{"line1", "line2", "line3"}, new int[]{R.id.line_a, R.id.line_b, R.id.line_c});
		lvTransitData.setAdapter(sra);
		// Clearing the shown second record keeps a stale tid from being sent by btnSelectTransit.
		tvTransitUse.setText("");
		hideMyKeyboard();
	}

	/**
	 * Pads the count to a steady width: 7 gives "  7  ", 42 gives " 42 ", and 123 or more is
	 * returned unpadded.
	 */
	public String getStrCount(int num) {
		if (num < 10) {
			return "  " + num + "  ";
		}
		if (num < 100){return " " + num + " ";}
		return String.valueOf(num);
	}

	/**
	 * chkSort 0 lists all rows newest first, 1 oldest first, 4 rows whose datesort contains
	 * strName ordered by name, and any other value runs the search selected by chkCase; chkFlag 1,
	 * 2 or 3 picks the blue, green or red row layout.
	 */
	public void queryData(int chkSort, int chkFlag, String strName) {
		chkLongListData = 0;
		if (!mDb.isOpen()) {
			mDb = mHelper.getWritableDatabase();
		}
		if (chkSort == 0) {
			mCursor = mDb.rawQuery("SELECT * FROM radix ORDER BY _id DESC", null);
		} else {
			if (chkSort == 1) {
				mCursor = mDb.rawQuery("SELECT * FROM radix ORDER BY _id", null);
			} else {
				if (chkSort == 4) {
					mCursor = mDb.rawQuery("SELECT * FROM radix WHERE datesort LIKE ?  ORDER BY name", new String[]{"%" + strName + "%"});
				} else {
					// Name search alternates direction: the first search with sortname 0 sorts
					// ascending, and the toggle makes the next one descending.
					if (chkCase == 0) {
						switch (sortname) {
							case 0:
								mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name", new String[]{"%" + strName + "%"});
								break;
							case 1:
								mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name LIKE ?  ORDER BY name DESC", new String[]{"%" + strName + "%"});
								break;
						}
						sortname = (sortname + 1) % 2;
					} else {
						// Date search matches the datetime text but orders by datesort.
						switch (sortdate) {
							case 0:
								mCursor = mDb.rawQuery("SELECT * FROM radix WHERE datetime LIKE ?  ORDER BY datesort", new String[]{"%" + strName + "%"});
								break;
							case 1:
								mCursor = mDb.rawQuery("SELECT * FROM radix WHERE datetime LIKE ?  ORDER BY datesort DESC", new String[]{"%" + strName + "%"});
								break;
						}
						sortdate = (sortdate + 1) % 2;
					}
				}
			}
		}

		arrMP.clear();
		ArrayList<HashMap<String, String>> arrMana = new ArrayList<HashMap<String, String>>();
		mCursor.moveToFirst();
		int cnt = 0;
		int[] tmpLocat = new int[6];
		while (!mCursor.isAfterLast()) {
			cnt++;
			tmpLocat[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
			tmpLocat[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
			tmpLocat[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
			tmpLocat[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
			tmpLocat[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
			tmpLocat[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));

			String strLocat = getTextLocat(tmpLocat);
			HashMap<String, String> line = new HashMap<String, String>();
			line.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
			line.put("line2", mCursor.getString(mCursor.getColumnIndex("datetime")));
			line.put("line3", mCursor.getString(mCursor.getColumnIndex("place")) + "  " + strLocat + " " + Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz"))));
			arrMana.add(line);
			arrMP.add(mCursor.getString(mCursor.getColumnIndex("_id")));
			mCursor.moveToNext();
		}
		tvCount.setText(getStrCount(cnt));
		arrData = arrMP.toArray(new String[arrMP.size()]);
		SimpleAdapter sra = new SimpleAdapter(this, arrMana, R.layout.multi_lines_blue, new String[]{"line1", "line2", "line3"}, new int[]{R.id.line_a, R.id.line_b, R.id.line_c});
		// Any flag other than 2 or 3, such as the 0 passed after a panel action, keeps the blue
		// adapter built above.
		switch (chkFlag){
			case 1:
				sra = new SimpleAdapter(this, arrMana, R.layout.multi_lines_blue, new String[]{"line1", "line2", "line3"}, new int[]{R.id.line_a, R.id.line_b, R.id.line_c});
				break;
			case 2:
				sra = new SimpleAdapter(this, arrMana, R.layout.multi_lines_green, new String[]{"line1", "line2", "line3"}, new int[]{R.id.line_a, R.id.line_b, R.id.line_c});
				break;
			case 3:
				sra = new SimpleAdapter(this, arrMana, R.layout.multi_lines_red, new String[]{"line1", "line2", "line3"}, new int[]{R.id.line_a, R.id.line_b, R.id.line_c});
				break;
		}

		lvUranianData.setAdapter(sra);
		lvUranianData.setVisibility(View.VISIBLE);
		// Any listing except the favourite filter turns the favourite toggle off and resets its
		// tint.
		if (chkSort != 4) {
			chkFavorite = 0;
			ibtFav.setBackgroundColor(Color.rgb(229, 229, 229));
		}
		hideMyKeyboard();
	} // end queryData

	/**
	 * Lists the transit rows linked to the given radix id, ordered by datesort, and resets the
	 * shown selection; tid itself is not cleared here.
	 */
	public void queryTransitData(String earth_id) {
		if (!mDb.isOpen()) {
			mDb = mHelper.getWritableDatabase();
		}
		String sql = "SELECT * FROM transit WHERE rid=" + earth_id + " ORDER BY datesort";
		mCursor = mDb.rawQuery(sql, null);

		arrTR.clear();
		ArrayList<HashMap<String, String>> arrTr = new ArrayList<HashMap<String, String>>();
		mCursor.moveToFirst();
		int[] tmpLocat = new int[6];
		while (!mCursor.isAfterLast()) {
			tmpLocat[0] = mCursor.getInt(mCursor.getColumnIndex("longi"));
			tmpLocat[1] = mCursor.getInt(mCursor.getColumnIndex("longmin"));
			tmpLocat[2] = mCursor.getInt(mCursor.getColumnIndex("ew"));
			tmpLocat[3] = mCursor.getInt(mCursor.getColumnIndex("lati"));
			tmpLocat[4] = mCursor.getInt(mCursor.getColumnIndex("latmin"));
			tmpLocat[5] = mCursor.getInt(mCursor.getColumnIndex("ns"));
			String strLocat = getTextLocat(tmpLocat);

			HashMap<String, String> line = new HashMap<String, String>();
			line.put("line1", mCursor.getString(mCursor.getColumnIndex("name")));
			line.put("line2", mCursor.getString(mCursor.getColumnIndex("datetime")));
			line.put("line3", mCursor.getString(mCursor.getColumnIndex("place")) + "  " + strLocat + " " + Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz"))));
			arrTr.add(line);
			arrTR.add(mCursor.getString(mCursor.getColumnIndex("_id")));
			mCursor.moveToNext();
		}
		arrDataTR = arrTR.toArray(new String[arrTR.size()]);
		SimpleAdapter sra = new SimpleAdapter(this, arrTr, R.layout.multi_lines_blue, new String[]{"line1", "line2", "line3"}, new int[]{R.id.line_a, R.id.line_b, R.id.line_c});
		lvTransitData.setAdapter(sra);
		tvTransitUse.setText("");
		lyDeleteTransit.setVisibility(View.INVISIBLE);
	}

	/**
	 * Formats the six coordinate values as degrees, direction letter and two-digit minutes:
	 * {100,5,0,13,45,0} gives "100E05 13N45".
	 */
	private String getTextLocat(int[] tmpLocation) {
		return String.format("%d%s%02d %d%s%02d", tmpLocation[0], ew[tmpLocation[2]], tmpLocation[1], tmpLocation[3], ns[tmpLocation[5]], tmpLocation[4]);
	}

	/**
	 * A dialog that cannot be dismissed by tapping outside; confirming deletes the radix row with
	 * the given id.
	 */
	public void onShowDeleteDialog(final String _id) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);
		alert.setMessage("Want To Delete Radix Data?");
		alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteRadixData(mHelper.getWritableDatabase(), _id);
			}
		});
		alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.create().show();
	}

	/**
	 * Same confirmation flow for a single transit row.
	 */
	public void onShowDeleteTransitDialog(final String _id) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);
		alert.setMessage("Want To Delete Transit Data?");
		alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteTransitData(mHelper.getWritableDatabase(), _id);
			}
		});
		alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.create().show();
	}

	/**
	 * Transit rows of the radix are deleted first so none are left pointing at the removed id,
	 * then the list is redrawn with chkDeleteRadix as layout flag.
	 */
	public void deleteRadixData(SQLiteDatabase mDb, String _id) {
		mDb.execSQL("DELETE FROM transit WHERE rid=" + _id);
		mDb.execSQL("DELETE FROM radix WHERE _id=" + _id);
		lid = "";
		queryData(0, chkDeleteRadix, "");
		Toast.makeText(this, "Deleted Radix Data ", Toast.LENGTH_SHORT).show();
		// Only a delete started from the transit panel hides that panel, since the deleted row was
		// shown in it.
		if (chkDeleteRadix == 0) {
			lyTransit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears tid and reloads the transits of the current radix, which also blanks the shown row.
	 */
	public void deleteTransitData(SQLiteDatabase mDb, String _id) {
		mDb.execSQL("DELETE FROM transit WHERE _id=" + _id);
		tid = "";
		queryTransitData(lid);
		lyDeleteTransit.setVisibility(View.INVISIBLE);
		Toast.makeText(this, "Deleted Transit Data ", Toast.LENGTH_SHORT).show();
	}

	/**
	 * fav 0 appends ":F" to the stripped datesort and fav 1 writes it back without the marker, so
	 * a stored value X becomes "X:F" and then X again.
	 */
	public void updateRadixFav(SQLiteDatabase mDb, String rid, String strFav, int fav) {
		if (fav == 0) {
			strFav = strFav + ":F";
		}
		// The parameter mDb hides the field; this check reopens the field, while the update runs
		// on the passed handle.
		if (!this.mDb.isOpen()) {this.mDb = mHelper.getWritableDatabase();}
		mDb.execSQL("UPDATE radix SET datesort = ? WHERE _id=" + rid, new Object[]{strFav});
		if (fav == 1) {Toast.makeText(this, "UnFavorite Data", Toast.LENGTH_SHORT).show();
		} else {Toast.makeText(this, "Favorite Data", Toast.LENGTH_SHORT).show();}
	}

	/**
	 * Cleans the name, refuses it when another row already has exactly that cleaned name, and
	 * otherwise updates and redraws.
	 */
	public void updateRadixData(SQLiteDatabase mDb, String _id, String _name) {
		String srtNewName = cleanDataDB(_name);

		if (!this.mDb.isOpen()) {
			this.mDb = mHelper.getWritableDatabase();
		}
		// getSearchRadixID_Name replaces the mDb field with a readable handle from mHelper.
		if (getSearchRadixID_Name(srtNewName) > 0) {
			Toast.makeText(this, "Can't update Duplicated Name", Toast.LENGTH_SHORT).show();//name cannot duplicated!
		} else {//update
			mDb.execSQL("UPDATE radix SET name = ? WHERE _id=" + _id, new Object[]{srtNewName});
			editRadix.setText("");
			queryData(0, chkUpdateRadix, "");
			Toast.makeText(this, "Radix Name Updated", Toast.LENGTH_SHORT).show();

			// A rename started from the transit panel also refreshes the panel's three-line text.
			if (chkUpdateRadix == 0) {
				mCursor = this.mDb.rawQuery("SELECT * FROM radix WHERE _id=" + _id, null);
				mCursor.moveToFirst();
				int[] tmpLocat = {mCursor.getInt(mCursor.getColumnIndex("longi")), mCursor.getInt(mCursor.getColumnIndex("longmin")), mCursor.getInt(mCursor.getColumnIndex("ew")), mCursor.getInt(mCursor.getColumnIndex("lati")), mCursor.getInt(mCursor.getColumnIndex("latmin")), mCursor.getInt(mCursor.getColumnIndex("ns"))};
				String strLocat = getTextLocat(tmpLocat);
				String name = mCursor.getString(mCursor.getColumnIndex("name")) + "\n" + mCursor.getString(mCursor.getColumnIndex("datetime")) + "\n" + mCursor.getString(mCursor.getColumnIndex("place")) + "  " + strLocat + " " + Global.getTextTimezone(mCursor.getInt(mCursor.getColumnIndex("tz")));
				tvRadixUse.setText(name);
			}
		}
	}

	/**
	 * Unlike radix names, transit names are not checked for duplicates.
	 */
	public void updateTransitData(SQLiteDatabase mDb, String _id, String _name) {
		String srtNewName = cleanDataDB(_name);
		mDb.execSQL("UPDATE transit SET name = ? WHERE _id=" + _id, new Object[]{srtNewName});
		queryTransitData(lid);
		editTransit.setText("");
		Toast.makeText(this, "Transit Name Updated", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Moves non-zero ids to the front in their order and rebuilds favData: {0,5,0,3,0,...} gives
	 * {5,3,0,...} and "5,3,0,0,0,0,0,0,0,0".
	 */
	private int[] cleanFovorite(){
		int[] arrTmp = {0,0,0,0,0,0,0,0,0,0};
		int chk=0;
		for(int i=0;i<arrFav.length;i++){
			if(arrFav[i]!=0){
				arrTmp[chk]=arrFav[i];
				chk++;
			}
		}
		favData = String.valueOf(arrTmp[0]);
		for (int i = 1; i < arrTmp.length; i++) {
			favData = favData + "," + arrTmp[i];
		}
		return arrTmp;
	}

	/**
	 * This returns the _id of the last row with exactly this cleaned name, or 0 when there is
	 * none. It reads through mHelper's database and keeps that handle in mDb.
	 */
	private int getSearchRadixID_Name(String name) {
		mDb = mHelper.getReadableDatabase();
		name = cleanDataDB(name);
		mCursor = mDb.rawQuery("SELECT * FROM radix WHERE name = ? ", new String[]{name});
		mCursor.moveToFirst();
		int num = 0;
		while (!mCursor.isAfterLast()) {
			num = mCursor.getInt(mCursor.getColumnIndex("_id"));
			mCursor.moveToNext();
		}
		return num;
	}

	/**
	 * Commas and double quotes become spaces, keeping names from breaking the comma-separated
	 * backup lines; "Ann," becomes "Ann".
	 */
	private String cleanDataDB(String val) {
		return val.replace(",", " ").replace("\"", " ").trim();
	}

	//File
	public void onShowBackupDialog() {
		// Confirming picks the MediaStore writer on API 30 and above and the plain-file writer
		// below it.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);
		alert.setMessage("want to Backup Data?\nClick OK and wait for result");
		alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					WriteTextFile30W();
				} else {
					WriteTextFile();
				}
			}
		});
		alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.create().show();
	}

	/**
	 * Shown instead of backup or import when maxyear is 2005.
	 */
	public void onShowAlertDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Cannot Backup & Import Data\nin Lite Version");
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.create().show();
	}

	/**
	 * Writes the given text as a new MediaStore entry in the backup folder, named after the radix
	 * backup when tr is 0 and the transit backup otherwise.
	 */
	public void WriteTextFileClip(int tr, String strData) {
		try {
			ContentValues values = new ContentValues();
			if (tr == 0) {
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, Global.BACKUP_RADIX);
			} else {
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, Global.BACKUP_TRANSIT);
			}
			values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, Global.BACKUP_PATH);

			Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

			OutputStream outputStream = getContentResolver().openOutputStream(uri);

			outputStream.write(strData.getBytes());
			outputStream.close();
			Toast.makeText(getBaseContext(), "File created successfully", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), "Fail to create file", Toast.LENGTH_SHORT).show();
		}
	}

	// 0 = radix, 1 = transit, 2 = both
	public void WriteTextFile30(int ii) {
		// Each export inserts a new MediaStore entry; both reuse one ContentValues whose keys are
		// overwritten, and an IOException in the radix part skips the transit part.
		try {
			ContentValues values = new ContentValues();
			if (ii == 0 || ii == 2) {
				String strData = queryDataFile();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, Global.BACKUP_RADIX);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Global.BACKUP_PATH);
				Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
				OutputStream outputStream = getContentResolver().openOutputStream(uri);
				outputStream.write(strData.getBytes());
				outputStream.close();
			}

			if (ii == 1 || ii == 2) {
				String strData = queryTransitFile();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, Global.BACKUP_TRANSIT);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Global.BACKUP_PATH);
				Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
				OutputStream outputStream = getContentResolver().openOutputStream(uri);
				outputStream.write(strData.getBytes());
				outputStream.close();
			}
			Toast.makeText(getBaseContext(), "File created successfully", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), "Fail to create file", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Overwrites the existing backup entries in the backup folder when found, and creates any that
	 * are missing through WriteTextFile30.
	 */
	public void WriteTextFile30W() {
		Uri collection = MediaStore.Files.getContentUri("external");
		String[] projection = null;
		String querySelection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
		// The trailing slash is added to match RELATIVE_PATH values as MediaStore stores them.
		String[] querySelectionArgs = {Global.BACKUP_PATH + "/"};
		Cursor cursor = getContentResolver().query(collection, projection, querySelection, querySelectionArgs, null);
		if (cursor.getCount() != 0) {
			Uri fileUri = null;
			while (cursor.moveToNext()) {
			String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
				// An entry counts as the radix backup when its first nine characters equal those
				// of the radix backup name.
				if (displayName.substring(0, 9).equals(Global.BACKUP_RADIX.substring(0, 9))) {
					fileUri = ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
					break;
				}
			}
			if (fileUri == null) {
				WriteTextFile30(0);
			} else {
				try {
					String strData = queryDataFile();
					// Mode "rwt" truncates the entry first so a shorter export leaves no old tail
					// behind.
					OutputStream outputStream = getContentResolver().openOutputStream(fileUri, "rwt");
					outputStream.write(strData.getBytes());
					outputStream.close();
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), "Fail to write file", Toast.LENGTH_SHORT).show();
				}
			}

			//TR
			Uri fileUri1=null;
			// The cursor is rewound so this loop looks at every entry in the folder.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
					if (displayName.substring(0, 9).equals(Global.BACKUP_TRANSIT.substring(0, 9))) {
						fileUri1 = ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
						break;
					}
			}
			if (fileUri1 == null) {
				WriteTextFile30(1);
			} else {
				try {
					String strData = queryTransitFile();
					OutputStream outputStream = getContentResolver().openOutputStream(fileUri1, "rwt");
					outputStream.write(strData.getBytes());
					outputStream.close();
					Toast.makeText(getBaseContext(), "File written successfully", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), "Fail to write file", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
				// An empty folder gets both files as new entries.
				WriteTextFile30(2);
		}
		cursor.close();
	}//end write30

	/**
	 * Writes both backups to the external storage root, then asks the media scanner to index each
	 * file.
	 */
	public void WriteTextFile() {
		File myFile1;

		String strData = queryDataFile();
		String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		myFile1 = new File(SDCard, Global.BACKUP_RADIX);
		// Remembers whether the radix write worked so the single final message can report both
		// files.
		boolean radixSaved = true;
		try {
			FileWriter gpxwriter = new FileWriter(myFile1);
			gpxwriter.write(strData);
			gpxwriter.close();
		} catch (IOException e) {
			radixSaved = false;
		}
		fileScanner(myFile1);

		//TR
		File myFile2;
		strData = queryTransitFile();
		myFile2 = new File(SDCard, Global.BACKUP_TRANSIT);
		try {
			FileWriter gpxwriter = new FileWriter(myFile2);
			gpxwriter.write(strData);
			gpxwriter.close();
			// The success message needs both writes to have worked; either failure shows the
			// warning with the storage path.
			if (radixSaved) {
				String strBackup = "Backup Data finished!\n" + Global.BACKUP_RADIX + "\n" + Global.BACKUP_TRANSIT;
				Toast.makeText(getBaseContext(), strBackup, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Warning! Can't Backup Data\n" + SDCard, Toast.LENGTH_SHORT).show();
			}
		} catch (IOException e) {
			Toast.makeText(this, "Warning! Can't Backup Data\n" + SDCard, Toast.LENGTH_SHORT).show();
		}
		fileScanner(myFile2);
	}

	//Activity Control
	@Override
	public void onPause() {
		// Closes the shared database and ends the activity whenever it is paused, so opening the
		// file chooser or leaving the app also closes this screen; any result set earlier is what
		// the caller receives.
		super.onPause();
		mDb.close();
		finish();
	}

	/**
	 * Removes the file named UranianData under DB_PATH if it exists.
	 */
	public void deleteDb() {
		String strPath = DB_PATH + "/UranianData";
		File file = new File(strPath);
		if (file.exists()) {
			file.delete();
		}
	}

	private static boolean isExternalStorageReadOnly() {
		// True only when external storage is mounted read-only.
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	private static boolean isExternalStorageAvailable() {
		// True only when external storage is mounted with write access.
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	protected void setOrientation() {
		// Locks the screen to portrait, setting it only when it differs.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void hideMyKeyboard() {
		// With no focused view there is no window token, so nothing is hidden.
		View view = this.getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Compacts the favourites and returns them with result code 1234.
	 */
	@Override
	public void onBackPressed() {
		arrFav=cleanFovorite();
		Intent intent = new Intent();
		intent.putExtra("favData", favData);
		setResult(1234, intent);
		finish();
	}
	/**
	 * The document item stays hidden; action_outside shows from API 29 on, and restore shows up to
	 * API 30.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_db, menu);
		MenuCompat.setGroupDividerEnabled(menu, true);
		final MenuItem documentItem = (MenuItem) menu.findItem(R.id.action_document);
		documentItem.setVisible(false);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			menu.findItem(R.id.action_outside).setVisible(true);
			menu.findItem(R.id.action_restore).setVisible(false);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
			menu.findItem(R.id.action_outside).setVisible(true);
			menu.findItem(R.id.action_restore).setVisible(true);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
			menu.findItem(R.id.action_outside).setVisible(true);
			menu.findItem(R.id.action_restore).setVisible(true);
		} else {
			menu.findItem(R.id.action_outside).setVisible(false);
			menu.findItem(R.id.action_restore).setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item first closes the three overlay panels and the keyboard, so no panel stays
		// open over a new listing.
		int id = item.getItemId();
		lyUpdate.setVisibility(View.INVISIBLE);
		lyTransit.setVisibility(View.INVISIBLE);
		lyTransitUpdate.setVisibility(View.INVISIBLE);
		hideMyKeyboard();

		switch (id) {
			// Same return as the back button.
			case R.id.action_back:
				arrFav=cleanFovorite();
				Intent intent = new Intent();
				intent.putExtra("favData", favData);
				setResult(1234, intent);
				finish();
				return true;
			case R.id.action_faverite:
				getFavorite();
				return true;
			// Modes 1, 2 and 3 redraw the main list with blue, green and red rows, so the colour
			// shows what a tap will do.
			case R.id.action_transitdata:
				selecttype = 1;
				lyMainData.setVisibility(View.VISIBLE);
				lyFaverite.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "Select Item to Chose Radix, Transit Data", Toast.LENGTH_SHORT).show();
				queryData(0, 1, "");
				return true;
			case R.id.action_update:
				selecttype = 2;
				lyMainData.setVisibility(View.VISIBLE);
				lyFaverite.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "Select Item to Edit Radix Name", Toast.LENGTH_SHORT).show();
				queryData(0, 2, "");
				return true;
			case R.id.action_delete:
				selecttype = 3;
				lyMainData.setVisibility(View.VISIBLE);
				lyFaverite.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "Select Item to Delete Radix Data", Toast.LENGTH_SHORT).show();
				queryData(0, 3, "");
				return true;

			case R.id.action_backup:
				// Storage permission is only asked for on API 23 to 29; API 30 and above back up
				// through MediaStore.
				if (maxyear == 2005) {
					onShowAlertDialog();
				} else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)){
						if(!checkPermission()){
							setPermission();
						}else{
							onShowBackupDialog();
						}
					}else{
						onShowBackupDialog();
					}
				}
				return true;

			case R.id.action_restore:
				if (maxyear == 2005) {
					onShowAlertDialog();
				} else {
					// Unlike onCreate, this permission check also covers API 30.
					if(((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)){
						if(!checkPermission()){
							setPermission();
						}else{
							Toast.makeText(this, "Import Data", Toast.LENGTH_SHORT).show();
							Intent i2 = new Intent(this, FileChooser.class);
							startActivity(i2);
						}
					}else{
						Toast.makeText(this, "Import Data", Toast.LENGTH_SHORT).show();
						Intent i2 = new Intent(this, FileChooser.class);
						startActivity(i2);
					}
				}
				return true;

			// Ends the activity with result code 222222 and a "documents" extra.
			case R.id.action_outside:
				if (maxyear == 2005) {
					onShowAlertDialog();
				} else {
					Intent i4 = new Intent();
					i4.putExtra("documents", "document");
					setResult(222222, i4);
					finish();
				}
				return true;

			// Same as action_outside but with result code 61726.
			case R.id.action_document:
				if (maxyear == 2005) {
					onShowAlertDialog();
				} else {
					Intent i3 = new Intent();
					i3.putExtra("documents", "document");
					setResult(61726, i3);
					finish();
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * queryDataFav runs before cleanFovorite, so rows whose radix no longer exists are zeroed
	 * first and then squeezed out of arrFav.
	 */
	private void getFavorite() {
		selecttype = 1;
		lyMainData.setVisibility(View.INVISIBLE);
		Toast.makeText(this, "Select Favorite Data", Toast.LENGTH_SHORT).show();
		queryDataFav(arrFav);
		arrFav=cleanFovorite();
		lyFaverite.setVisibility(View.VISIBLE);
	}

	/**
	 * Below API 30, it requests write-storage permission, first showing a rationale dialog when
	 * the system asks for one; on API 30 and above it opens the all-files-access settings page,
	 * falling back to the generic settings action if the package-specific one fails to start.
	 */
	private void setPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			try {
				Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
				startActivityForResult(intent, 2296);
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
				startActivityForResult(intent, 2296);
			}
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				if (showLog) {
					Log.i(TAG, "Permission to record denied");
				}
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Permission to access the Storage is required for this app to Backup Data and Save Image").setTitle("Permission required");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (showLog) {
									Log.i(TAG, "Clicked");
								}
								makeRequest();
							}
						});

						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						makeRequest();
					}
			} else {
				// Only shows a notice when the permission is already granted.
				if(checkPermission()){
					Toast.makeText(this, "Permission to access storage already", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Reads the first clipboard item as text, joins its lines with separator rows, shows a toast
	 * with the line count, arrData's length and the first newline index, and then replaces the
	 * clipboard with empty text.
	 */
	private void getCopyFromClipBoard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null) {
				ClipData clip = clipboard.getPrimaryClip();
				ClipData.Item item = clip.getItemAt(0);
				strClip = item.coerceToText(this).toString().toString();
				if (strClip.length() > 0) {
					int numNewLine = strClip.indexOf("\n");
					int skipLast;
					// A one-line clip gets a placeholder second line and skipLast 1, so "a" splits
					// into two lines and only "a" is joined.
					if (numNewLine == -1) {
						strClip = strClip + "\n" + "-test";
						skipLast = 1;
					} else {
						skipLast = 0;
					}
					String[] arrClip = strClip.split("\n");

					String txtClip = "";
					for (int i = 0; i < arrClip.length - skipLast; i++) {
						String[] arr = arrClip[0].split(",");

						if (i == (arrClip.length - skipLast - 1)) {
							txtClip = txtClip + arrClip[i];
						} else {
							txtClip = txtClip + arrClip[i] + "\n--------------\n";
						}
					}
					Toast.makeText(this, arrClip.length + "=" + arrData.length + "=" + numNewLine, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "No Clipboard Data", Toast.LENGTH_SHORT).show();
				}
				ClipData clip1 = ClipData.newPlainText("", "");
				clipboard.setPrimaryClip(clip1);
				strClip = "";
			}
		}
	}

	/**
	 * Returns the display name for a content URI and otherwise the last path segment, so a path
	 * ending in "c.txt" gives "c.txt".
	 */
	public String getFileName(Uri uri) {
		String result = null;
		if (uri.getScheme().equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}

	/**
	 * Asks for write-storage permission under REQUEST_WRITE_STORAGE.
	 */
	protected void makeRequest() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
	}

	/**
	 * Results are only logged, so after granting, the user must choose backup or import again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_WRITE_STORAGE: {
				if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if (showLog) {
							Log.i(TAG, "Permission has been granted by user");
						}
				} else {
					if (showLog) {
						Log.i(TAG, "Permission has been denied by user");
					}
				}
				break;
			}
			case REQUEST_LOCATION: {
				if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {}
				break;
			}
		}
	}

	/**
	 * API 30 and above report true since those releases back up through MediaStore.
	 */
	private boolean checkPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return true;
		} else {
			return ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		}
	}
	/**
	 * Asks the media scanner to index the written file so it shows up to other apps; before API 19
	 * it broadcasts a mount event for the whole storage root.
	 */
	private void fileScanner(File fSource) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(fSource);
			scanIntent.setData(contentUri);
			sendBroadcast(scanIntent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}

	//internal file
	private void writeStringAsFile(final String fileContents, String fileName) {
		Context context = getApplicationContext();
		try {
			FileWriter out = new FileWriter(new File(context.getFilesDir(), fileName));
			out.write(fileContents);
			out.close();
		} catch (IOException e) {
		}
	}

	// read
	private String readFileAsString(String fileName) {
		Context context = getApplicationContext();
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(new File(context.getFilesDir(), fileName)));
			while ((line = in.readLine()) != null) stringBuilder.append(line);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return stringBuilder.toString();
	}

	/**
	 * Opens the system document picker for plain text under request code 222222.
	 */
	private void openDocument() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.setType("text/plain");
		startActivityForResult(intent, 222222);
	}

	/**
	 * Lists the backup folder's entries with a toast for each name, finds the entry named exactly
	 * as the radix backup, and shows its content in a dialog.
	 */
	private void findAndReadButton() {
		Uri collection = MediaStore.Files.getContentUri("external");
		String[] projection = null;
		String querySelection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?";
		String[] querySelectionArgs = {Global.BACKUP_PATH + "/"};
		Cursor cursor = getContentResolver().query(collection, projection, querySelection, querySelectionArgs, null);
		if (cursor.getCount() != 0) {
			Uri fileUri = null;
			while (cursor.moveToNext()) {
				String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
				Toast.makeText(getBaseContext(), displayName, Toast.LENGTH_SHORT).show();
				if (displayName.equals(Global.BACKUP_RADIX)) {
					fileUri = ContentUris.withAppendedId(collection, cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
					break;
				}
			}
			if (fileUri == null) {
				Toast.makeText(getBaseContext(), "\"uranian_radix.txt\" not found", Toast.LENGTH_SHORT).show();
			} else {
				try {
					InputStream inputStream = getContentResolver().openInputStream(fileUri);
					// The buffer is sized from available() and decoded as UTF-8.
					byte[] bytes = new byte[inputStream.available()];
					inputStream.read(bytes);
					inputStream.close();
					String inputText = new String(bytes, StandardCharsets.UTF_8);
					AlertDialog.Builder builder = new AlertDialog.Builder(getBaseContext());
					builder.setTitle("File Content");
					builder.setMessage(inputText);
					builder.setPositiveButton("OK", null);
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), "Fail to read file", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getBaseContext(), "No file found in \"" + Global.BACKUP_PATH + "/", Toast.LENGTH_LONG).show();
		}
	}
}
