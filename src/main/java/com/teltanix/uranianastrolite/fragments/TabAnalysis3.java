/*
 * Builds a list of midpoints for every ordered pair of points that the host AnalysisActivity
 * supplies, and shows each one's position in the full circle and reduced to the 90, 45 and 22.5
 * degree columns. onCreateView pulls the positions from the activity, getHalfSum or getHalfSum2
 * fill the parallel arrays sumpusHalfSum, strMidpoint and strStar and set count, and
 * setArrayStarList orders those rows into the ListView and records starIds in display order. The
 * header labels change the sort divisor in defaultH. A long press sends the chosen pair back to
 * the calling activity and closes it.
 */
package com.teltanix.uranianastrolite.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.uranianastrolite.AnalysisActivity;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

// Tab3: Liste der Halbsummen mit Positionen in 360, 90, 45 und 22.5 Grad

public class TabAnalysis3 extends Fragment {

	ListView lvData;
	TextView[] tvSort;
	TextView tvHeader;
	Switch switchPosition;

	/**
	 * count is the number of filled rows in the parallel arrays; it is reassigned by
	 * getHalfSum/getHalfSum2, and 464 is also their capacity.
	 */
	int count=464;
	int totalCount=464;
	int hiddenCount=171;
	int switchTr=0, sumpusType=0, activeStar=21;
	int[] chkHideMC=new int[4];
	int[][] sumpusStar=new int[25][4], sumpusHalfSum =new int[count][4];

	String[] strMidpoint=new String[count];
	String[] strStar=new String[count];

	/**
	 * Sort mode: 1, 4, 8 or 16 sorts by position modulo 1296000 divided by that value; 99 and 98
	 * list the rows unsorted, built in i/k or k/i direction.
	 */
	int defaultH=16;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.tab_analysis3_new, container, false);

		tvSort= new TextView[5];
		tvSort[0]=view.findViewById(R.id.tvUnsort);
		tvSort[1]=view.findViewById(R.id.tv360);
		tvSort[2]=view.findViewById(R.id.tv90);
		tvSort[3]=view.findViewById(R.id.tv45);
		tvSort[4]=view.findViewById(R.id.tv225);
		lvData=view.findViewById(R.id.lvData);
		tvHeader=view.findViewById(R.id.tvHeader);
		switchPosition=view.findViewById(R.id.switchPosition);

		// The positions, the hide flags and the font must be loaded before getHalfSum and the
		// adapter use them.
		AnalysisActivity act=(AnalysisActivity)getActivity();
		sumpusStar=act.arrSumpusStar();
		activeStar=act.getActiveStar();
		chkHideMC=act.arrChkHideMC();
		fonts=act.getTypeface();

		// This value is provisional, since getHalfSum immediately overwrites count with the number
		// of rows it actually writes.
		if(activeStar==21){
			count=totalCount;
		}else{
			count=hiddenCount;
		}

		// The rows must exist before setArrayStarList runs, because in sorted modes it only
		// reorders the arrays and does not rebuild them.
		getHalfSum(sumpusType);

		blindButtonClick();
		setArrayStarList(sumpusHalfSum, sumpusType, defaultH);

		return view;
	}

	public void blindButtonClick(){
		switchPosition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTr=(switchPosition.isChecked())?1:0;
			}
		});
		lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// starIds follows the displayed order, so position maps straight to the tapped
				// row's "i/k" string.
				String[] arrA=starIds[position].split("/");
				// The two data-sum rows carry "0/0", so this test makes a long press on them do
				// nothing.
				if(Integer.valueOf(arrA[0])>0 || Integer.valueOf(arrA[1])>0){

					Intent intent=new Intent();
					Bundle extras =new Bundle();
					// Holds the first index, the second index twice, then 0 and 1.
					int[] arrSP={Integer.valueOf(arrA[0]), Integer.valueOf(arrA[1]), Integer.valueOf(arrA[1]), 0, 1};
					// Same half-sum as in getHalfSum, then reduced modulo 81000, a sixteenth of
					// the circle. For example, positions 100000 and 300000 give 1096000/2 =
					// 548000, and 548000 % 81000 = 62000.
					int solarVal=sumpusStar[arrSP[0]][sumpusType]+1296000-sumpusStar[arrSP[1]][sumpusType];
					solarVal=solarVal%1296000;
					solarVal=solarVal/2;

					//&&datensumme 1.:=((ASP[0,ax2,1]+1296000-ASP[0,ax2,2]) MOD 1296000) DIV 2
					solarVal=solarVal%81000;
					intent.putExtra("solarVal", solarVal);
					extras.putIntArray("arrSP", arrSP);
					intent.putExtras(extras);

					switchTr=(switchPosition.isChecked())?1:0;
					// The switch only selects which result code the caller receives: 3333 when it
					// is off, 4444 when it is on.
					if(switchTr==0) {
						getActivity().setResult(3333, intent);
					}else{
						getActivity().setResult(4444, intent);
					}
					getActivity().finish();
				}
				return false;
			}
		});

		for(int j=0; j<tvSort.length; j++) {
			final int index=j;
			tvSort[j].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch(index){
						// Repeated taps on the unsorted label flip between 99 (i/k) and 98 (k/i).
						case 0: if(defaultH==99){
							defaultH=98;
							}else{
							defaultH=99;
							}
							break;
						case 1: defaultH=1; break;
						case 2: defaultH=4; break;
						case 3: defaultH=8; break;
						case 4: defaultH=16; break;
					}
					setArrayStarList(sumpusHalfSum, sumpusType, defaultH);

					// Resets every label to grey, then marks the tapped one blue.
					for(int k=0; k<5; k++){
						tvSort[k].setBackgroundColor(Color.rgb(212, 212, 212));
					}
					tvSort[index].setBackgroundColor(Color.rgb(159, 180, 255));
				}
			});
		};
	}

	String[][] starFont=Global.arrStarFont2();
	String[] starTypeFont={"x", "y", "z"};

	/**
	 * Walks every ordered pair with i != k over indices 0..activeStar and skips indices 1 and 2
	 * when chkHideMC for this type is 1. With 22 points and no hiding, this gives 22*21 = 462
	 * pairs plus the 2 data-sum rows, 464 in all.
	 */
	private void getHalfSum(int sumpusType){

		int m=0;
		for(int i=0; i<=activeStar; i++){
			if(chkHideMC[sumpusType]!=1 || !(i==1 || i==2)) {
				for (int k = 0; k <= activeStar; k++) {
					if(chkHideMC[sumpusType]!=1 || !(k==1 || k==2)) {
						if (i != k) {
							// Adding 1296000 before the modulo keeps the difference non-negative.
							// Halving then puts the result in 0..647999.
							sumpusHalfSum[m][sumpusType] = (sumpusStar[i][sumpusType] + 1296000 - sumpusStar[k][sumpusType]) % 1296000;
							sumpusHalfSum[m][sumpusType] = sumpusHalfSum[m][sumpusType] / 2;

							strMidpoint[m]=starFont[i][0]+starTypeFont[0]+"/"+starFont[k][0]+starTypeFont[0]+"="+starFont[k][0]+starTypeFont[2];

							strStar[m]=String.valueOf(i)+"/"+String.valueOf(k);
							m++;
						}
					}
				}
			}
		}
		//vorletzte Position=Datensumme 1.
		sumpusHalfSum[m][sumpusType]=sumpusStar[0][2];
		// The data-sum rows read fixed columns 2 and 3 of point 0, whatever sumpusType is.
		// setArrayStarList recognises them by exactly this label text.
		strMidpoint[m]="-----"+starFont[0][0]+starTypeFont[2]+"1#";
		strStar[m]="0/0";
		m++;

		//letzte Position=Datensumme 2.
		sumpusHalfSum[m][sumpusType]=sumpusStar[0][3];
		strMidpoint[m]="-----"+starFont[0][0]+starTypeFont[2]+"2#";
		strStar[m]="0/0";
		m++;
		count=m;
	}

	/**
	 * Mirrors getHalfSum with the roles of i and k swapped, so every difference and label is
	 * reversed. Its strStar still lists the first displayed index first, so a long press stays
	 * consistent.
	 */
	private void getHalfSum2(int sumpusType){
		int m=0;
		for(int i=0; i<=activeStar; i++){
			if(chkHideMC[sumpusType]!=1 || !(i==1 || i==2)) {
				for (int k = 0; k <= activeStar; k++) {
					if(chkHideMC[sumpusType]!=1 || !(k==1 || k==2)) {
						if (i != k) {
							sumpusHalfSum[m][sumpusType] = (sumpusStar[k][sumpusType] + 1296000 - sumpusStar[i][sumpusType]) % 1296000;
							sumpusHalfSum[m][sumpusType] = sumpusHalfSum[m][sumpusType] / 2;

							strMidpoint[m]=starFont[k][0]+starTypeFont[0]+"/"+starFont[i][0]+starTypeFont[0]+"="+starFont[i][0]+starTypeFont[2];
							strStar[m]=String.valueOf(k)+"/"+String.valueOf(i);
							m++;
						}
					}
				}
			}
		}
		//vorletzte Position=Datensumme 1.
		sumpusHalfSum[m][sumpusType]=sumpusStar[0][2];
		strMidpoint[m]="-----"+starFont[0][0]+starTypeFont[2]+"1#";
		strStar[m]="0/0";
		m++;

		//letzte Position=Datensumme 2.
		sumpusHalfSum[m][sumpusType]=sumpusStar[0][3];
		strMidpoint[m]="-----"+starFont[0][0]+starTypeFont[2]+"2#";
		strStar[m]="0/0";
		m++;
		count=m;
	}

	String[] starIds;
	Typeface[] fonts=new Typeface[3];
	int fontIndex=0;

	private void setArrayStarList(int[][] arrSumpusHalfSum, int sumpusType, int defaultH){

		// Each entry holds a sort key and the original row index, so the parallel arrays can stay
		// in place.
		int[][] listMoons=new int[count][2];
		ArrayList<String> strList=new ArrayList<>();
		ArrayList<String> strStarList=new ArrayList<>();
		String strListItem="";

		tvHeader.setText("v1 "+sp2Zodiac(sumpusStar[0][2], 5)+"   360    90   45   22.5");
		// The unsorted modes rebuild the rows in the chosen direction before listing them.
		if(defaultH==98){
			getHalfSum2(sumpusType);
		}else if(defaultH==99){
			getHalfSum(sumpusType);
		}

		if(defaultH<98) {
			for (int i = 0; i < count; i++) {
				// Example with defaultH 16: the divisor is 81000, so a half-sum of 548000 gets the
				// key 62000.
				listMoons[i][0] = arrSumpusHalfSum[i][sumpusType] %(1296000/defaultH);
				listMoons[i][1] = i;
			}

			// Sorts ascending by key only.
			Arrays.sort(listMoons, new Comparator<int[]>() {

				@Override
				public int compare(int[] arr1, int[] arr2) {
					return Integer.compare(arr1[0], arr2[0]);
				}
			});

			for (int i = 0; i < count; i++) {
				strListItem = String.format("%s %s#%s#%s#%s", strMidpoint[listMoons[i][1]], sp2Zodiac(arrSumpusHalfSum[listMoons[i][1]][sumpusType], 5), sp2Zodiac(arrSumpusHalfSum[listMoons[i][1]][sumpusType] % 324000, 5), sp2Zodiac(arrSumpusHalfSum[listMoons[i][1]][sumpusType] % 162000, 5), sp2Zodiac(arrSumpusHalfSum[listMoons[i][1]][sumpusType] % 81000, 5));
				// Appends a marker to each data-sum row; pair rows match neither label.
				if (strMidpoint[listMoons[i][1]].equals("-----"+starFont[0][0]+starTypeFont[2]+"1#")) {
					strListItem = strListItem + "=" + starTypeFont[2] + "1";
				}
				if (strMidpoint[listMoons[i][1]].equals("-----"+starFont[0][0]+starTypeFont[2]+"2#")) {
					strListItem = strListItem + "=" + starTypeFont[2] + "2";
				}
				strList.add(strListItem);
				strStarList.add(strStar[listMoons[i][1]]);
			}
		}else{
			for (int i = 0; i < count; i++) {
				strListItem = String.format("%s %s#%s#%s#%s", strMidpoint[i], sp2Zodiac(arrSumpusHalfSum[i][sumpusType], 5), sp2Zodiac(arrSumpusHalfSum[i][sumpusType] % 324000, 5), sp2Zodiac(arrSumpusHalfSum[i][sumpusType] % 162000, 5), sp2Zodiac(arrSumpusHalfSum[i][sumpusType] % 81000, 5));
				if (strMidpoint[i].equals("-----"+starFont[0][0]+starTypeFont[2]+"1#")) {
					strListItem = strListItem + "=" + starTypeFont[2] + "1";
				}
				if (strMidpoint[i].equals("-----"+starFont[0][0]+starTypeFont[2]+"2#")) {
					strListItem = strListItem + "=" + starTypeFont[2] + "2";
				}

				strList.add(strListItem);
				strStarList.add(strStar[i]);
			}
		}

		// Must be rebuilt on every redraw, or a long press would resolve against a stale order.
		starIds=strStarList.toArray(new String[strStarList.size()]);

		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this.getActivity(),R.layout.mytextview_output ,strList){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Get the Item from ListView
				View view = super.getView(position, convertView, parent);

				// Set the typeface of the item's TextView
				TextView tv = (TextView) view.findViewById(R.id.text1);
				// Applies the first font from the activity to every row.
				tv.setTypeface(fonts[0]);

				return view;
			}

		};
		lvData.setAdapter(adapter);
	}

	/**
	 * Formats a position by delegating to Global with the given format code.
	 */
	private String sp2Zodiac(int seg, int format){
		return Global.sp2Zodiac(seg, format);
	};

}
