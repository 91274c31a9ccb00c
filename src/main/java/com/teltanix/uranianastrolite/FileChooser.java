/*
 * Lets the user browse external storage for backup text files and imports their comma-separated
 * rows into the radix and transit tables of the local SQLite database. onCreate sets the start
 * folder and an optional extension filter, and fill lists the allowed folders and the matching
 * files. Tapping a folder or the parent row refills the list, while tapping a file runs ReadBtnSD.
 * ReadBtnSD picks one of four row formats from the first nine characters of the file name, and the
 * two formats matched against the URANIAN names have their dates converted first. Each row is
 * checked with getSearchNameDb or getSearchTransitDb so that duplicates are counted instead of
 * inserted, and a toast reports both counts.
 */
package com.teltanix.uranianastrolite;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends ListActivity
{
	/**
	 * Folder shown by the list; onKeyDown and onListItemClick change it before calling fill.
	 */
	private File currentDir;
	private FileArrayAdapter adapter;
	/**
	 * mDb is used for inserts and tDb for lookups; each is opened and closed within a single call.
	 */
	SQLiteDatabase mDb, tDb;
    Cursor mCursor;
    /**
     * Two helpers on the same context: tHelper serves getSearchNameDb, and mHelper serves the
     * transit lookup and the inserts, and is closed at the end of ReadBtnSD.
     */
    MyDbHelper mHelper, tHelper;
	
	/**
	 * Compared with the part of a name from its last dot onward, so entries must include the dot,
	 * as in ".txt".
	 */
	private ArrayList<String> extensions; 
    
    private FileFilter fileFilter;
    /**
     * rootPath is set to the storage root in onCreate; currentPath is compared with it on the back
     * key and on taps.
     */
    String rootPath="", currentPath="";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
       
		mHelper = new MyDbHelper(this);
		tHelper = new MyDbHelper(this);
		   	
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extensions = extras.getStringArrayList("filterFileExtension");
            if(extensions != null){
            	// Names without a dot, such as the folder "Download", always pass; other names
            	// pass only when their suffix is listed, so "a.bak.txt" is tested as ".txt".
            	fileFilter = new FileFilter(){
					@Override
					public boolean accept(File file) {
						if(file.getName().contains(".")){
							String ext = file.getName().substring(file.getName().lastIndexOf("."));
	            			if(extensions.contains(ext))return true;
	            			else return false;
						}
						return true;
					}
            	};
            }
        }
 
        final String selectedFromPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        
        // On Android 11 and later the list starts inside BACKUP_PATH under the storage root, and
        // earlier it starts at the root; rootPath is the root in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        	currentDir = new File(selectedFromPath + "/" + Global.BACKUP_PATH);
        }
        else {
        	currentDir = new File(selectedFromPath);
        }
       
        rootPath = selectedFromPath;
        fill(currentDir); 
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back at the root closes the activity; otherwise the list moves up one folder, unless the
		// folder is named "sdcard" or has no parent, in which case the activity closes. The key is
		// then reported as unhandled by returning false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			currentPath = currentDir.getPath();
			if (rootPath.equals(currentPath)) {
				finish();
			}
			
			if (!currentDir.getName().equals("sdcard")) {
				if (currentDir.getParentFile() != null)
				 {
					 currentDir = currentDir.getParentFile();
					 fill(currentDir);
				 }
				  else {
					  finish();
				  } 
			}
			else finish();
			
	        return false;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    private void fill(File f)
    {
        File[] dirs;
    	// Groups digits in threes, so 1234567 is shown as "1,234,567".
    	DecimalFormat formatVal = new DecimalFormat("#,###,###");
    	
    	// If f cannot be listed, listFiles returns null, the loop below throws, and the catch
    	// leaves both lists empty.
    	if(this.fileFilter!=null)dirs = f.listFiles(this.fileFilter);
    	else dirs = f.listFiles();
    	
    	this.setTitle(getString(R.string.currentDir)+": "+f.getName());
    	List<Option> dir = new ArrayList<Option>();
    	List<Option> fls = new ArrayList<Option>();
    	
    	try
    	{
    		for(File ff: dirs)
    		{
    			if(ff.isDirectory()&&!ff.isHidden()){
    				String folName = ff.getName();
    				// Only visible folders whose names start with Docu, docu, Down, down, back or
    				// Back are listed; all other folders are left out.
    				if(folName.startsWith("Docu")||(folName.startsWith("docu"))||(folName.startsWith("Down"))||(folName.startsWith("down"))||(folName.startsWith("back"))||(folName.startsWith("Back"))){
    					dir.add(new Option(ff.getName(),getString(R.string.folder),ff.getAbsolutePath(),true,false));
    				}
	            }
	            else
	            {
	            	if(!ff.isHidden()){
		            	String fileName = ff.getName();
		            	// The file must end in ".txt" and share its first nine characters with one
		            	// of the four known backup names.
		            	if(fileName.endsWith(".txt") && (fileName.startsWith(Global.BACKUP_RADIX.substring(0, 9))||(fileName.startsWith(Global.BACKUP_TRANSIT.substring(0, 9)))||(fileName.startsWith(Global.URANIAN_RADIX.substring(0, 9)))||(fileName.startsWith(Global.URANIAN_TRANSIT.substring(0, 9))))){
		            		fls.add(new Option(ff.getName(),getString(R.string.fileSize)+" : "+formatVal.format(ff.length())+"      Date : "+DateFormat.format("dd/MM/yyyy HH:mm", ff.lastModified()),ff.getAbsolutePath(),false,false));
		            	}
	            	}
	            }
    		}
    	}
    	catch(Exception e)
    	{   
    		
    	}
    	
    	// Each group is sorted on its own, and then the files are appended, so folders always come
    	// before files.
    	Collections.sort(dir);
    	Collections.sort(fls);
    	
    	dir.addAll(fls);
    
    	// The parent row goes in at index 0 so it heads the list. It is not added for a folder
    	// named "sdcard" or for one with no parent. On Android 11 and later its label depends on
    	// the folder name: "0" gives ".." and also closes the activity, "emulated" gives a blank
    	// row, and any other folder shows its own path.
    	if(!f.getName().equalsIgnoreCase("sdcard")) {
    		if (f.getParentFile() != null) {
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					String folName = "";
					if(currentDir.getName().equals("0")) {
						folName = getString(R.string.parentDirectory);
    					dir.add(0,new Option("..",folName,f.getParent(),false,true));
						finish();
					}
					else if(currentDir.getName().equals("emulated")){
						dir.add(0,new Option("","",f.getParent(),false,true));
					}
					else {
						folName = currentDir.getName();
    					dir.add(0,new Option(currentDir.getPath(),folName,f.getParent(),false,true));
					}
    				
				}
    			else {
    				dir.add(0,new Option("..",getString(R.string.parentDirectory),f.getParent(),false,true));
				}
    		}
    	}
    	
    	// A new adapter is made on each fill, so onListItemClick always reads the rows currently
    	// shown.
    	adapter = new FileArrayAdapter(FileChooser.this, R.layout.file_view, dir);
    	this.setListAdapter(adapter);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	Option o = adapter.getItem(position);
    	if(o.isFolder()||o.isParent()){
    		currentDir = new File(o.getPath());
    		currentPath = o.getPath();
    		// A path shorter than rootPath lies above the storage root, so the activity is closed;
    		// the list is still refilled.
    		if (rootPath.length()>currentPath.length()) {
    			finish();
    		}
    		fill(currentDir);
    	}
    	else
    	{
    		onFileClick(o);
    	}
    }
    private void onFileClick(Option o)
    {
       ReadBtnSD(o.getPath(),o.getName());
    }
     
    public void ReadBtnSD(String FilePath, String FileName) {
    	// Strips "/name" to get the folder, so "/a/b/name.txt" with name "name.txt" gives "/a/b";
    	// the file is then rebuilt from folder and name.
    	String Download =FilePath.replace("/"+FileName,"");
    	FileReader fr=null;
    	
    	// substring(0, 9) needs at least nine characters, and fill only lists names that start
    	// with a nine-character prefix, so every listed file qualifies. The branch taken fixes the
    	// row format.
    	if(FileName.substring(0, 9).equals(Global.BACKUP_RADIX.substring(0, 9)))
    	{
	    	// When storage is not mounted, nothing is read and no toast is shown.
	    	if(isExternalStorageAvailable()) {
	    		File file = new File (Download, FileName);        
		    
		    	try{
		    		fr = new FileReader(file);
		    		BufferedReader reader = new BufferedReader(fr);
		    		String  data = "";
		    		int ins = 0, nins = 0;
		    		// Blank lines are skipped and are not counted either way.
		    		while((data = reader.readLine()) != null){
		    			if(!data.equals("")){
		    				String[] resultFromTextFile = data.split(",");
		    				// A row counts as a duplicate when a radix with the same cleaned name
		    				// and datetime already exists. Rows with fewer than 12 fields count
		    				// as not imported.
		    				if(resultFromTextFile.length<12) { nins++; continue; }
		    				if(getSearchNameDb(resultFromTextFile[0], resultFromTextFile[1]) > 0){
			    	    		nins++;
			    	    	}
			    	    	else {
			    	    		ins++;
			    	    		saveRadixData(resultFromTextFile);
			    	    	}
		    			}
		    		}
		    			
		    		// Closing the reader also closes fr; the finally block covers the case where
		    		// an IOException stops the loop early.
		    		reader.close();
		    		Toast.makeText(getBaseContext(), "Radix imported "+ins+" items\nnot import "+nins+" items", Toast.LENGTH_SHORT).show();
		    	}
		    	catch (IOException e) {
		    	}
		    	finally {
		    		if(fr != null) try { fr.close(); } catch (IOException e) {}
		    	}
	    	}
    	}
    	else if(FileName.substring(0, 9).equals(Global.URANIAN_RADIX.substring(0, 9))) {
	    	if(isExternalStorageAvailable()) {
	    		File file = new File (Download, FileName);        
		    
		    	try{
		    		fr = new FileReader(file);
		    		BufferedReader reader = new BufferedReader(fr);
		    		String  data = "";
		    		int ins = 0, nins = 0;
		    		while((data = reader.readLine()) != null){
		    			if(!data.equals("")){
		    				String[] resultFromTextFile = data.split(",");
		    				// Only rows with exactly 12 fields are used; any other length counts
		    				// as not imported.
		    				if(resultFromTextFile.length==12) {
			    				int[] datetime;
			    				// A malformed date makes getValDateTime throw, and that row counts
			    				// as not imported.
			    				try { datetime = getValDateTime(resultFromTextFile[1]); }
			    				catch (RuntimeException e) { nins++; continue; }
			    				// The year is reduced by 543, so "05/03/2563 14:30" becomes
			    				// {5,3,2020,14,30,0}. Field 1 is rewritten as "05/03/2020
			    				// 14:30:00" and field 11 as "20200305143000", so the duplicate
			    				// check and the insert both see the converted values.
			    				datetime[2] -= 543;
			    				resultFromTextFile[1] = getStringDateTime(datetime);
			    				resultFromTextFile[11] = String.format("%04d%02d%02d%02d%02d%02d", datetime[2], datetime[1], datetime[0], datetime[3], datetime[4], datetime[5]);
			    				
			    				if(getSearchNameDb(resultFromTextFile[0], resultFromTextFile[1]) > 0){
				    	    		nins++;
				    	    	}
				    	    	else {
				    	    		ins++;
				    	    		saveRadixData(resultFromTextFile);
				    	    	}
		    				}
		    				else nins++;
		    			}
		    		}
		    			
		    		reader.close();
		    		Toast.makeText(getBaseContext(), "file"+Global.URANIAN_RADIX+"\nRadix imported "+ins+" items\nnot import "+nins+" items", Toast.LENGTH_SHORT).show();
		    	}
		    	catch (IOException e) {
		    	}
		    	finally {
		    		if(fr != null) try { fr.close(); } catch (IOException e) {}
		    	}
	    	}
	    }
    	else if(FileName.substring(0, 9).equals(Global.BACKUP_TRANSIT.substring(0, 9))) {
	    	if(isExternalStorageAvailable()) {
	    		File file = new File (Download, FileName);        
		    
		    	try{
		    		fr = new FileReader(file);
		    		BufferedReader reader = new BufferedReader(fr);
		    		String  data = "";
		    		int ins = 0, nins = 0;
		    		while((data = reader.readLine()) != null){
		    			if(!data.equals("")){
		    				String[] resultFromTextFile = data.split(",");
		    				// A transit row is kept only when its owning radix (fields 0 and 1)
		    				// exists; its id becomes the transit's rid. Rows with fewer than 14
		    				// fields count as not imported.
		    				if(resultFromTextFile.length<14) { nins++; continue; }
		    				// Fields 0 and 1 identify the owning radix; the returned id is 0 when
		    				// no radix matches.
		    				int radix_id = getSearchNameDb(resultFromTextFile[0], resultFromTextFile[1]);
		    				
				    		if(radix_id>0){
		    	    			// A transit is a duplicate when the name in field 2, the datetime
		    	    			// in field 3 and the owning rid all match.
		    	    			if(getSearchTransitDb(resultFromTextFile[2], resultFromTextFile[3], radix_id) <= 0) {
		    	    				ins++;
		    	    				saveTransitData(resultFromTextFile, radix_id);
		    	    	    	}
		    	    	    	else {
		    	    	    		nins++;
		    	    	    	}
		    	    	}
		    	    	else {
		    	    		nins++;
		    	    	}
		    			}
		    		}
		    			
		    		reader.close();
		    		Toast.makeText(getBaseContext(), "Transit imported "+ins+" item\nnot import "+nins+" items", Toast.LENGTH_SHORT).show();
		    	}
		    	catch (IOException e) {
		    	}
		    	finally {
		    		if(fr != null) try { fr.close(); } catch (IOException e) {}
		    	}
	    	}
    	}
    	else if(FileName.substring(0, 9).equals(Global.URANIAN_TRANSIT.substring(0, 9))) {
	    	if(isExternalStorageAvailable()) {
	    		File file = new File (Download, FileName);        
		    
		    	try{
		    		fr = new FileReader(file);
		    		BufferedReader reader = new BufferedReader(fr);
		    		String  data = "";
		    		int ins = 0, nins = 0;
		    		while((data = reader.readLine()) != null){
		    			if(!data.equals("")){
		    				String[] resultFromTextFile = data.split(",");
		    				// Only rows with exactly 14 fields are used. The radix date in field 1
		    				// is converted before looking up the owner. The transit date in field
		    				// 3 is converted, and field 13 rebuilt as the sort key, only after the
		    				// owner is found.
		    				if(resultFromTextFile.length==14) {
			    				int[] datetime;
			    				try { datetime = getValDateTime(resultFromTextFile[1]); }
			    				catch (RuntimeException e) { nins++; continue; }
			    				datetime[2] -= 543;
			    				resultFromTextFile[1] = getStringDateTime(datetime);
			    				int radix_id = getSearchNameDb(resultFromTextFile[0], resultFromTextFile[1]);
			    				
					    		if(radix_id>0){
					    			try { datetime = getValDateTime(resultFromTextFile[3]); }
					    			catch (RuntimeException e) { nins++; continue; }
				    				datetime[2] -= 543;
				    				resultFromTextFile[3] = getStringDateTime(datetime);
				    				resultFromTextFile[13] = String.format("%04d%02d%02d%02d%02d%02d", datetime[2], datetime[1], datetime[0], datetime[3], datetime[4], datetime[5]);
					    			
			    	    			if(getSearchTransitDb(resultFromTextFile[2], resultFromTextFile[3], radix_id) <= 0) {
			    	    				ins++;
			    	    				saveTransitData(resultFromTextFile, radix_id);
			    	    	    	}
			    	    	    	else {
			    	    	    		nins++;
			    	    	    	}
			    	    	}
			    	    	else {
			    	    		nins++;
			    	    	}
				    		
		    				}
		    				else nins++;
		    			}
		    		}
		    			
		    		reader.close();
		    		Toast.makeText(getBaseContext(), "file "+Global.URANIAN_TRANSIT+"\nTransit imported "+ins+" item\nnot import "+nins+" items", Toast.LENGTH_SHORT).show();
		    	}
		    	catch (IOException e) {
		    	}
		    	finally {
		    		if(fr != null) try { fr.close(); } catch (IOException e) {}
		    	}
	    	}
    	}
    	else {
    		// Reached by names that match none of the four prefixes.
    		Toast.makeText(getBaseContext(), "Error!\ncannot import this file", Toast.LENGTH_SHORT).show();
    	}
		// Runs after every branch, including the error toast.
		mHelper.close();
    }
    
    /**
     * Returns the _id of the last matching radix row, or 0 when there is none; callers treat a
     * value above 0 as "exists". The name is cleaned as saveRadixData cleans it, and the datetime
     * must match exactly after trimming.
     */
    public int getSearchNameDb(String name, String datetime){
    	int rdID = 0;
    	// The name is cleaned the same way saveRadixData cleans it, so a lookup matches what was
    	// stored.
    	name = cleanDataDB(name);

		tDb = tHelper.getReadableDatabase();
    	String selectQuery = "SELECT * FROM radix WHERE name = ?  AND datetime = ? ";

        mCursor = tDb.rawQuery(selectQuery, new String[]{name.trim(), datetime.trim()});
    	// On an empty result the cursor is already after the last row, so the loop is skipped and
    	// 0 is returned.
    	mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
    		rdID = mCursor.getInt(mCursor.getColumnIndex("_id"));
    		mCursor.moveToNext();
    	}   
    	mCursor.close();
        tDb.close();
        return rdID;
    }
    
    /**
     * Same lookup as getSearchNameDb, limited to the transits of one radix, and run through
     * mHelper.
     */
    public int getSearchTransitDb(String name, String datetime, int rid){
    	int rdID = 0;
    	name = cleanDataDB(name);

		tDb = mHelper.getReadableDatabase();
    	// rid is appended as a number, while name and datetime are bound as arguments.
    	String selectQuery = "SELECT * FROM transit WHERE name = ?  AND datetime = ?  AND rid = " + rid;

        mCursor = tDb.rawQuery(selectQuery, new String[]{name, datetime.trim()});
    	mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
    		rdID = mCursor.getInt(mCursor.getColumnIndex("_id"));
    		mCursor.moveToNext();
    	}   
    	mCursor.close();
        tDb.close();
        return rdID;
    }
     
    /**
     * Needs at least 12 fields. Fields 0 and 2 are cleaned in the caller's array, fields 3 to 9
     * are trimmed, and fields 1, 10 and 11 are stored as given.
     */
    public void saveRadixData(String[] value) {
    	mDb = mHelper.getWritableDatabase();
    	value[0] = cleanDataDB(value[0]);
    	value[2] = cleanDataDB(value[2]);

    	String sql= "INSERT INTO radix (name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort) " + 
    	"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
    	  
    	mDb.execSQL(sql, new Object[]{value[0], value[1], value[2],
    			value[3].trim(), value[4].trim(), value[5].trim(), value[6].trim(),
    			value[7].trim(), value[8].trim(), value[9].trim(),
    			value[10], value[11]});
    	mDb.close();
    }
    
    /**
     * Needs at least 14 fields. Fields 0 and 1 only identified the radix and are not stored.
     * Fields 2 to 13 go to name through datesort, and rid comes from radix_id.
     */
    public void saveTransitData(String[] value, int radix_id) {
    	mDb = mHelper.getWritableDatabase();
    	value[2] = cleanDataDB(value[2]);
    	value[4] = cleanDataDB(value[4]);

    	String sql= "INSERT INTO transit (rid, name, datetime, place, longi, longmin, ew, lati, latmin, ns, tz, longlat, datesort) " + 
    	"VALUES (" + String.valueOf(radix_id) + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
    	  
    	mDb.execSQL(sql, new Object[]{value[2], value[3], value[4],
    			value[5].trim(), value[6].trim(), value[7].trim(), value[8].trim(),
    			value[9].trim(), value[10].trim(), value[11].trim(),
    			value[12], value[13]});
    	mDb.close();
    }
    
    /**
     * Turns commas and both kinds of quote into spaces, then trims, so " O'Neil, Jr " becomes "O
     * Neil  Jr".
     */
    private String cleanDataDB(String str) {
        str = str.replace(","," ");
        str = str.replace("\""," ");
        str = str.replace("'"," ");
    	return str.trim();
    }
    
    private String getStringDateTime(int[] datetime) {
        // The day, month and time parts are padded to two digits and the year is not, so
        // {5,3,2020,14,30,0} gives "05/03/2020 14:30:00".
        String dateS = String.format("%02d/%02d/%d %02d:%02d:%02d", datetime[0], datetime[1], datetime[2], datetime[3], datetime[4], datetime[5]);
    	return dateS;
    }
    
    /**
     * Parses "D/M/Y h:m" with optional seconds into {day, month, year, hour, minute, second}, so
     * "1/2/2563 9:05" gives {1,2,2563,9,5,0}. A missing part or a non-number throws a
     * RuntimeException, which the callers catch.
     */
    private int[] getValDateTime(String datetime) {
        int[] valDate = new int[6];
    	// expected format: DD/MM/YYYY hh:mm[:ss]
    	String[] date =  datetime.split(" ");
		String[] dateval =  date[0].split("/");
		
		valDate[2] = Integer.parseInt(dateval[2]); /*YYYY*/
		valDate[1] = Integer.parseInt(dateval[1]); /*MM*/
		valDate[0] = Integer.parseInt(dateval[0]); /*DD*/
		
		String time =  date[1];
		String[] timeval =  time.split(":");
		
		valDate[3] = Integer.parseInt(timeval[0]); /*hh*/
		valDate[4] = Integer.parseInt(timeval[1]); /*mm*/
		
		if(timeval.length==3) valDate[5] = Integer.parseInt(timeval[2]); /*ss*/
		else valDate[5] = 0;
		
    	return valDate;
    }
    
    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    
	protected void setOrientation() {
		// Locks the screen to portrait, and requests it only when another orientation is set.
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
		    // The back item in the menu closes the activity.
		    case R.id.action_back:
		    	finish();
		        return true;
		    	default:
		        return super.onOptionsItemSelected(item);
		    }
	}
}
