/*
 * Lists pairwise midpoints of the host activity's star positions for the r and t. groups, plus
 * single v1 and v2 positions, each with its full position and remainders under the 360, 90, 45 and
 * 22.5 columns. getHalfSum builds the rows in sumpusHalfSum, their labels in strMidpoint and an
 * i/j/group key in strStar, all at one shared index. setArrayStarList sorts the rows, shows them
 * and rebuilds arrI in display order. Tapping a header view re-sorts; long-pressing a midpoint row
 * sends its star indices back to the activity and closes it.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.uranianastrolite.FormulaListing;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Tab11Fragment extends Fragment
{
	ListView lvData;
	TextView tvHeader;
	TextView tvSort[];
	String strMidpoint[],strStar[];    
	Typeface fonts[];
	int sumpusHalfSum[][], SumpusStar[][];
	int chkHideMC[]={0,0,0,0};
	int activeStar=21;
	/**
	 * 548 is the row count for activeStar 21 with nothing hidden: 252 pairs in each midpoint group
	 * plus 22 rows each for v1 and v2. The same sum for activeStar 13 gives 236. The arrays keep
	 * the constructor size of 548.
	 */
	int arrC=548,arrC1=548,arrC2=236,sType=0;
	int fnt=1,defaultH=16;
	/**
	 * arrI holds each row's strStar key in displayed order, so a list position maps straight to
	 * its stars.
	 */
	String starTypeFont[],StarFont[][],arrI[];
	public Tab11Fragment()
	{
		SumpusStar=new int [25][4];
		sumpusHalfSum=new int [arrC][4];
		strMidpoint=new String [arrC];
		strStar=new String [arrC];
		fonts=new Typeface[3];
		tvSort=new TextView[5];
		StarFont=Global.arrStarFont2();
		starTypeFont=new String[]{"x","y","z"};
	}	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View rootView = inflater.inflate(R.layout.tab2fragment_new, container, false);
        tvSort[0]=(TextView)rootView.findViewById(R.id.tvUnsort);
        tvSort[1]=(TextView)rootView.findViewById(R.id.tv360);
        tvSort[2]=(TextView)rootView.findViewById(R.id.tv90);
        tvSort[3]=(TextView)rootView.findViewById(R.id.tv45);
        tvSort[4]=(TextView)rootView.findViewById(R.id.tv225);
        tvHeader=(TextView)rootView.findViewById(R.id.tvHeader);
        lvData=(ListView)rootView.findViewById(R.id.lvData);
        // The host must be a FormulaListing or this cast throws; its data must be in place before
        // getHalfSum runs.
        FormulaListing inMain =(FormulaListing) getActivity();
        SumpusStar=inMain.arrSumpusStar();
        activeStar=inMain.getActiveStar();
        chkHideMC=inMain.arrChkHideMC();
        fonts=inMain.getTypeface();  
        if(activeStar==21) {arrC=arrC1;}else {arrC=arrC2;}  
        getHalfSum(sType);
        blindButtonClick();
        tvHeader.setText("Star         360    90    45  22.5");
        setArrayStarList(sumpusHalfSum,sType,defaultH);
        return rootView;
    }    
    public void blindButtonClick()
    {
		lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
			{
				// The key is i/j/group; self pairs and all v1 and v2 rows carry equal indices and
				// are ignored.
				String strI[]=arrI[position].split("/");
				if(Integer.valueOf(strI[0])!=Integer.valueOf(strI[1])){
					Intent outIntent = new Intent();
					Bundle bundle = new Bundle();
					// The returned array is i, j, j, 0, 1 and the group number, sent with result
					// code 3333 just before the activity finishes.
					int arrSp[]=new int [] {Integer.valueOf(strI[0]),Integer.valueOf(strI[1]),Integer.valueOf(strI[1]),0,1,Integer.valueOf(strI[2])};
					bundle.putIntArray("arrSP", arrSp);
					outIntent.putExtras(bundle);
					getActivity().setResult(3333, outIntent);
					getActivity().finish();
				}					
				// Returning false leaves the long press unconsumed.
				return false;
			}});
		for (int j=0;j<tvSort.length;j++){		
			final int i=j;
			tvSort[i].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					switch (i){
						case 0:setArrayStarList(sumpusHalfSum,sType,99);break;
						case 1:setArrayStarList(sumpusHalfSum,sType,1);break;
						case 2:setArrayStarList(sumpusHalfSum,sType,4);break;
						case 3:setArrayStarList(sumpusHalfSum,sType,8);break;
						case 4:setArrayStarList(sumpusHalfSum,sType,16);break;
					}	
					for(int j=0;j<5;j++){tvSort[j].setBackgroundColor(Color.rgb(212, 212, 212));}
					tvSort[i].setBackgroundColor(Color.rgb(159, 180, 255));
				}
			});
		}
    }  
    private void getHalfSum(int type)
    {
		int c=0;
        // i starts at 0 but j at 1, and only i<=j is kept, so each pair appears once and star 0
        // never pairs with itself. Rows where i equals j are marked **. For activeStar 21 that is
        // 21 rows for i=0 plus 21+20+...+1 = 231, a total of 252.
        for(int i=0;i<=activeStar;i++){
        	if(chkHideMC[0]==1 && (i==1 || i==2)) continue;
	        for(int j=1;j<=activeStar;j++){
				// The hide flag removes stars 1 and 2 both as first and as second member of a
				// pair.
				if(chkHideMC[0]==1 && (j==1 || j==2)) continue;
    			if(i<=j){
        			sumpusHalfSum[c][type]=calMidpointStar(SumpusStar[i][0],SumpusStar[j][0]);
        			if(i!=j){strMidpoint[c]="r  "+StarFont[i][fnt]+"/"+StarFont[j][fnt];}else{strMidpoint[c]="r  "+StarFont[i][fnt]+"** ";}
					strStar[c]=i+"/"+j+"/0";
					c++;}}}
		for(int i=0;i<=activeStar;i++){
			if(chkHideMC[1]==1 && (i==1 || i==2)) continue;
			for(int j=1;j<=activeStar;j++){
				if(chkHideMC[1]==1 && (j==1 || j==2)) continue;
    			if(i<=j){
        			sumpusHalfSum[c][type]=calMidpointStar(SumpusStar[i][1],SumpusStar[j][1]);
        			if(i!=j){strMidpoint[c]="t. "+StarFont[i][fnt]+"/"+StarFont[j][fnt];}else{strMidpoint[c]="t. "+StarFont[i][fnt]+"** ";}
					strStar[c]=i+"/"+j+"/1";
					c++;}}}
   		// v1 and v2 rows hold single positions rather than midpoints and appear only when
   		// SumpusStar[0][2] is at least 60.
   		if(SumpusStar[0][2]>=60) 
		{
			for(int j=0;j<=activeStar;j++){
				if(chkHideMC[2]==1 && (j==1 || j==2)) continue;
   				sumpusHalfSum[c][type]=SumpusStar[j][2];
				if(j==0) {strMidpoint[c]="v1 AR== ";}else{strMidpoint[c]="v1 "+StarFont[j][fnt]+"=  ";}
				strStar[c]=j+"/"+j+"/2";
				c++;
   			} 
			for(int j=0;j<=activeStar;j++){
				if(chkHideMC[3]==1 && (j==1 || j==2)) continue;
   				sumpusHalfSum[c][type]=SumpusStar[j][3];
				if(j==0) {strMidpoint[c]="v2 AR== ";}else{strMidpoint[c]="v2 "+StarFont[j][fnt]+"=  ";}
				strStar[c]=j+"/"+j+"/3";
				c++;
   			} 
		}
		// The real row count replaces the preset arrC, and setArrayStarList depends on it.
		arrC=c;
    }
    private void setArrayStarList(int sumpusDegree[][],int houseCusp,int div)
    {
		// Divisors 1, 4, 8 and 16 give periods 1296000, 324000, 162000 and 81000, matching the
		// four columns; for 99 the keys are never used.
		int periodH=1296000/div;
    	int arrS[][]=new int[arrC][2];    	
    	for(int k=0;k<arrC;k++){
    		arrS[k][0]=sumpusDegree[k][houseCusp]%periodH;
    		arrS[k][1]=k;
    	}
    	// div 99 keeps the original order
    	if(div!=99){Arrays.sort(arrS, new Comparator<int[]>() {
			@Override
           		 public int compare(int[] entry1, int[] entry2) {
                		// The object sort is stable, so equal keys keep the build order.
                		return Integer.compare(entry1[0], entry2[0]);}});}
    	List<String> listS=new ArrayList<String>();
    	List<String> listI=new ArrayList<String>();
    	String strData; 
		for(int i=0;i<arrC;i++){
			// The reduced columns pass 12 to sp2Zodiac, where the full position passes 5.
			strData=String.format("%s  %s %s %s %s",strMidpoint[arrS[i][1]],sp2Zodiac(sumpusDegree[arrS[i][1]][houseCusp],5),sp2Zodiac((sumpusDegree[arrS[i][1]][houseCusp]%324000),12),sp2Zodiac((sumpusDegree[arrS[i][1]][houseCusp]%162000),12),sp2Zodiac((sumpusDegree[arrS[i][1]][houseCusp]%81000),12));
			// The AR rows are recognised by their exact labels from getHalfSum.
			if(strMidpoint[arrS[i][1]].equals("v1 AR== ")) {strData=strData+"=V1";}else if(strMidpoint[arrS[i][1]].equals("v2 AR== ")) {strData=strData+"=V2";}
			listS.add(strData);listI.add(strStar[arrS[i][1]]);}
		// arrI is rebuilt with each new adapter so long-press positions match the rows now shown.
		arrI=listI.toArray(new String[listI.size()]);
    	ArrayAdapter<String> adapter;
    	adapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview_nopad, listS){
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View v = super.getView(position, convertView, parent);
	            TextView tv = v.findViewById(R.id.text1);
				// The typeface index matches the one used for the StarFont glyphs in the labels.
				tv.setTypeface(fonts[fnt]);
				return v;}};
    	lvData.setAdapter(adapter);    	
    }
	private int calMidpointStar(int s1,int s2)
	{
		return Global.calMidpointStar(s1,s2);
	}
	private String sp2Zodiac(int sp,int plen)
	{
		return Global.sp2Zodiac(sp,plen);
	}     
}
