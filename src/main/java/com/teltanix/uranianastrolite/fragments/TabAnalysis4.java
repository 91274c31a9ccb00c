/*
 * Builds a list of the arc between every ordered pair of chart points, plus two axis rows, and
 * lets the user reorder that list or pick a pair to send back to the calling activity.
 * onCreateView pulls positions, hide flags and fonts from AnalysisActivity, fills the shared row
 * arrays through getHalfSum, attaches listeners and renders the list. The five sort labels rerun
 * setArrayStarList, which either sorts the rows by their remainder within a harmonic arc or
 * rebuilds them in forward or reversed pair order. A long press on a pair row returns its two
 * indices and its remainder within 81000 as the activity result, then closes the activity.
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

public class TabAnalysis4 extends Fragment {
    Switch  switchPosition;
    TextView  tvHeader;
    ListView lvData;
    /**
     * Per-sType flag: a value of 1 drops points 1 and 2 from both pair loops.
     */
    int []chkHideMC=new int[4];
    int sType=0,activeStar=21;
    /**
     * Rows are points and columns are position types, in units where 1296000 is a full circle (360
     * x 3600).
     */
    int[][] SumpusStar;
    /**
     * Row count actually shown; getHalfSum overwrites it, e.g. 22 points (activeStar 21) give
     * 22*21 = 462 ordered pairs plus 2 axis rows = 464.
     */
    int arrC=464;
    int arrC1=464;
    int arrC2=171;
    /**
     * sumpusHalfSum, strMidpoint and strStar are parallel by row index and sized 464; only column
     * sType of sumpusHalfSum is written.
     */
    int[][] sumpusHalfSum= new int[arrC][4];
    /**
     * "i/j" key of each list position in displayed order, so a long-press position maps back to
     * its pair.
     */
    String[] arrI;
    String[] strMidpoint=new String[arrC],strStar=new String[arrC];
    String[][] StarFont;
    String[] starTypeFont;
    Typeface[] fonts=new Typeface[3];
    /**
     * Display mode: 1, 4, 8 and 16 sort by remainder within 1296000/defaultH; 99 shows rows
     * unsorted in i/j order and 98 unsorted in j/i order.
     */
    int fnt=0,defaultH=16;
    TextView[]tvSort=new TextView[5];
    int switchTr=0;

    public TabAnalysis4() {
        super();
        SumpusStar=new int[25][4];
        StarFont= Global.arrStarFont2();
        starTypeFont=new String[]{"x", "y", "z"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tab_analysis3_new, container, false);


        tvSort[0]= (TextView)view.findViewById(R.id.tvUnsort);
        tvSort[1]= (TextView)view.findViewById(R.id.tv360);
        tvSort[2]= (TextView)view.findViewById(R.id.tv90);
        tvSort[3]= (TextView)view.findViewById(R.id.tv45);
        tvSort[4]= (TextView)view.findViewById(R.id.tv225);

        lvData=(ListView)view.findViewById( R.id.lvData);
        tvHeader=(TextView)view.findViewById( R.id.tvHeader);
        switchPosition = (Switch) view.findViewById(R.id.switchPosition);


        AnalysisActivity activity = (AnalysisActivity) getActivity();

        // These must be loaded before getHalfSum, which reads SumpusStar, activeStar and
        // chkHideMC.
        SumpusStar=activity.arrSumpusStar();
        activeStar=activity.getActiveStar();
        chkHideMC=activity.arrChkHideMC();
        fonts = activity.getTypeface();
        if(activeStar==21) arrC=arrC1; else   arrC=arrC2;
        getHalfSum(sType);   //Half sum on sType
        blindButtonClick();
        setArrayStarList( sumpusHalfSum, sType,defaultH);    //show analysisList

        return view;
    }

    public void blindButtonClick() {

        switchPosition.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only records the switch state; the long-press handler reads the switch again
                // itself.
                switchTr = switchPosition.isChecked()?1:0;
            }
        });

        lvData.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id){
                String [] strPT = arrI[pos].split("/");
                // Axis rows carry the key "0/0", so this test leaves them unselectable.
                if(Integer.valueOf(strPT[0])>0 || Integer.valueOf(strPT[1])>0){
                    Intent intent = new Intent();
                    Bundle b=new Bundle();

                    int[]pt=new int[]{Integer.valueOf(strPT[0]),Integer.valueOf(strPT[1]),0,0,1};
                    // Arc from point j to point i folded into 81000: e.g. 100000 and 1200000 give
                    // (100000+1296000-1200000)%1296000 = 196000, then 196000%81000 = 34000.
                    intent.putExtra("solarVal", (SumpusStar[pt[0]][sType]+1296000-SumpusStar[pt[1]][sType])%1296000%81000);
                    b.putIntArray("arrSP",  pt);
                    intent.putExtras(b);
                    switchTr = switchPosition.isChecked()?1:0;
                    // The result code tells the caller which switch position was active: 3333 when
                    // off, 4444 when on.
                    if(switchTr==0) getActivity().setResult(3333,intent);
                    else getActivity().setResult(4444,intent);
                    getActivity().finish();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }});


        for(int i=0;i<tvSort.length;i++) {
            int finalI = i;
            tvSort[finalI].setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch(finalI){
                        case 0:
                            // Repeated taps on the first label toggle between reversed (98) and
                            // forward (99) order; the first tap from any sorted mode gives 99.
                            if(defaultH==99) defaultH=98;
                            else defaultH=99;
                            break;
                        case 1:defaultH=1; break;
                        case 2: defaultH =4;break;
                        case 3: defaultH=8; break;
                        case 4: defaultH=16;  break;
                    }
                    // A 98 or 99 rebuild overwrites the shared arrays, so later sorts work on
                    // whichever pair order was built last.
                    setArrayStarList(sumpusHalfSum, sType, defaultH);
                    // Greys all five labels, then highlights only the tapped one.
                    for (int j=0;j<5;j++ ) tvSort[j].setBackgroundColor(Color.rgb(0xd4 ,0xd4 ,0xd4 ));
                    tvSort[finalI].setBackgroundColor(Color.rgb(0x9f ,0xb4 ,0xff ));
                }});
        }
    }


    private void getHalfSum(int sType){  //Difference of every ordered star pair, plus the two axis entries
        int arrOrder=0;
        for (int i=0;i<=activeStar;i++){
            // Points 1 and 2 are skipped as both first and second member when hidden.
            if(chkHideMC[sType]==1 && (i==1 || i==2)) continue;
            for (int j = 0; j<=activeStar; j ++ ) {
                if (chkHideMC[sType]==1 && (j==1 || j==2)) continue;
                // A point paired with itself would always give 0, so it is skipped.
                if(i==j) continue;
                sumpusHalfSum[arrOrder][sType] = (SumpusStar[i][sType]+1296000-SumpusStar[j][sType])%1296000;
                strMidpoint[arrOrder]=StarFont[i][0]+starTypeFont[0]+"="+StarFont[j][0]+starTypeFont[2];
                strStar[arrOrder]=i+"/"+j;
                arrOrder++;
            }
        }
        // Both axis rows take columns 2 and 3 of point 0 whatever sType is.
        sumpusHalfSum[arrOrder][sType] = SumpusStar[0][2];
        strMidpoint[arrOrder]="--"+StarFont[0][0]+starTypeFont[2]+"1#";
        strStar[arrOrder]="0/0";
        arrOrder++;
        sumpusHalfSum[arrOrder][sType] = SumpusStar[0][3];
        strMidpoint[arrOrder]="--"+StarFont[0][0]+starTypeFont[2]+"2#";
        strStar[arrOrder]="0/0";
        arrOrder++;
        // Every later loop over the rows is bounded by this count.
        arrC=arrOrder;
    }

    private void getHalfSum2(int sType){  //Same as getHalfSum with the pair order reversed
        int arrOrder=0;
        for (int i=0;i<=activeStar;i++){
            if(chkHideMC[sType]==1 && (i==1 || i==2)) continue;
            for (int j = 0; j<=activeStar; j ++ ) {
                if (chkHideMC[sType]==1 && (j==1 || j==2)) continue;
                if(i==j) continue;
                // Same rows as getHalfSum, but each arc is measured from i to j and the key reads
                // "j/i".
                sumpusHalfSum[arrOrder][sType] = (SumpusStar[j][sType]+1296000-SumpusStar[i][sType])%1296000;
                strMidpoint[arrOrder]=StarFont[j][0]+starTypeFont[0]+"="+StarFont[i][0]+starTypeFont[2];
                strStar[arrOrder]=j+"/"+i;
                arrOrder++;
            }
        }
        sumpusHalfSum[arrOrder][sType] = SumpusStar[0][2];
        strMidpoint[arrOrder]="--"+StarFont[0][0]+starTypeFont[2]+"1#";
        strStar[arrOrder]="0/0";
        arrOrder++;
        sumpusHalfSum[arrOrder][sType] = SumpusStar[0][3];
        strMidpoint[arrOrder]="--"+StarFont[0][0]+starTypeFont[2]+"2#";
        strStar[arrOrder]="0/0";
        arrOrder++;
        arrC=arrOrder;
    }

    private void setArrayStarList(int [][]halfSum, int sType, int devide){

        final String axisStar= starTypeFont[2];

        // Each entry holds a sort key and the original row index, so sorting keeps the link to the
        // label arrays.
        int[][] sumpusStarDevide= new int[arrC][2];
        ArrayList<String> arrayList = new ArrayList<String>();
        ArrayList<String> arrayStrStar = new ArrayList<String>();

        // The header shows point 0's column-2 position over the four arc column titles.
        tvHeader.setText("v "+sp2Zodiac(SumpusStar[0][2],5)+"   360    90   45   22.5");
        // halfSum is sumpusHalfSum, so the rebuild just done is what the loops below read.
        if(devide==98) getHalfSum2(sType);
        else if(devide==99)  getHalfSum(sType);
        if(devide<98) {
            for (int i = 0; i < arrC; i++) {
                // E.g. devide 16 gives a modulus of 81000, so 196000 sorts under key 34000.
                sumpusStarDevide[i][0] = (halfSum[i][sType]) % (1296000 / devide);
                sumpusStarDevide[i][1] = i;
            }
            // Arrays.sort on objects is stable, so rows with equal keys keep their row order.
            Arrays.sort(sumpusStarDevide, new Comparator<int[]>() {
                @Override
                public int compare(int[] o1, int[] o2) { return Integer.compare(o1[0], o2[0]);}});
            for (int i = 0; i < arrC; i++) {
                // Columns are the full value and its remainders within 324000, 162000 and 81000,
                // matching the 360/90/45/22.5 header.
                String mysz=String.format("%s   %s#%s#%s#%s", strMidpoint[sumpusStarDevide[i][1]],sp2Zodiac(halfSum[sumpusStarDevide[i][1]][sType],5),
                        sp2Zodiac(halfSum[sumpusStarDevide[i][1]][sType]%324000,5),sp2Zodiac(halfSum[sumpusStarDevide[i][1]][sType]%162000,5),
                        sp2Zodiac(halfSum[sumpusStarDevide[i][1]][sType]%81000,5));
                // The two axis rows are recognised by label and tagged with their axis number.
                if(strMidpoint[sumpusStarDevide[i][1]].equals("--"+StarFont[0][0]+axisStar+"1#")) mysz=mysz+"="+axisStar+"1";
                if(strMidpoint[sumpusStarDevide[i][1]].equals("--"+StarFont[0][0]+axisStar+"2#")) mysz=mysz+"="+axisStar+"2";
                arrayList.add(mysz);
                arrayStrStar.add(strStar[sumpusStarDevide[i][1]]);     //sort
            }
        }else{
            for (int i = 0; i < arrC; i++) {
                String mysz=String.format("%s   %s#%s#%s#%s", strMidpoint[i],sp2Zodiac(halfSum[i][sType],5),
                        sp2Zodiac(halfSum[i][sType]%324000,5),sp2Zodiac(halfSum[i][sType]%162000,5),
                        sp2Zodiac(halfSum[i][sType]%81000,5));
                if(strMidpoint[i].equals("--"+StarFont[0][0]+axisStar+"1#")) mysz=mysz+"="+axisStar+"1";
                if(strMidpoint[i].equals("--"+StarFont[0][0]+axisStar+"2#")) mysz=mysz+"="+axisStar+"2";
                arrayList.add(mysz);
                arrayStrStar.add(strStar[i]);     //Unsort
            }
        }
        // Rebuilt on every call so list positions and pair keys stay aligned.
        arrI = arrayStrStar.toArray(new String[arrayStrStar.size()]);
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(getActivity(),R.layout.mytextview_output, arrayList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view =super.getView(position, convertView, parent);
                TextView textView=(TextView) view.findViewById(R.id.text1);
                // Every row is drawn with fonts[fnt], which fnt selects from the typefaces
                // supplied by the activity.
                textView.setTypeface(fonts[fnt]);
                return view;
            }
        };

        lvData.setAdapter( adapter);

    }


    /**
     * Delegates formatting to Global; every call in this class passes mode 5.
     */
    private String sp2Zodiac(int sumpusStar,int mode){
        return Global.sp2Zodiac(sumpusStar,mode);
    }

}
