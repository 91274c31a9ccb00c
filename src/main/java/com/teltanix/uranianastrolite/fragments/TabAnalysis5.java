/*
 * Builds and shows a list of every ordered pair of bodies taken from the host AnalysisActivity,
 * each with a doubled, wrapped position difference, and sends a chosen pair back to that activity.
 * onCreateView pulls positions, hide flags and fonts from the host, fills the parallel arrays
 * sumpusHalfSum, strMidpoint and strStar through getHalfSum, wires the controls, then renders
 * through setArrayStarList. The five sort labels set defaultH. setArrayStarList reads it either to
 * sort rows by the value reduced to a fraction of 1296000, or to rebuild them unsorted in one of
 * two pair orders. A long press puts the pair in an Intent, sets a result code chosen by the
 * switch and finishes the activity.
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

public class TabAnalysis5 extends Fragment {

    ListView lvData;
    Switch switchPosition;
    TextView tvHeader;
    TextView[] tvSort=new TextView[5];

    /**
     * Live row count used by every loop over the parallel arrays; getHalfSum resets it to the
     * number of rows actually built.
     */
    int arrC=464;
    int arrC1=464;
    int arrC2=171;
    int sType=0;
    int activeStar=21;
    int[] chkHideMC=new int[4];
    /**
     * Indexed [body][type]; only column sType (always 0 here) is used for pairs, and row 0 columns
     * 2 and 3 feed the two extra rows and the header.
     */
    int[][] SumpusStar=new int[25][4];
    /**
     * Sized from arrC's initial 464: with activeStar 21 and nothing hidden, 22 bodies give
     * 22*21=462 ordered pairs plus two extra rows.
     */
    int[][] sumpusHalfSum=new int[arrC][4];
    String[] strMidpoint=new String[arrC];
    String[] strStar=new String[arrC];
    Typeface[] fonts=new Typeface[3];
    int fnt=0;
    /**
     * 1, 4, 8 or 16 sort by the value modulo 1296000 divided by it; 98 and 99 mean unsorted, built
     * by getHalfSum2 or getHalfSum.
     */
    int defaultH=16;
    int switchTr=0;
    /**
     * Pair keys "i/j" in displayed row order, so a list position maps straight to its pair.
     */
    String[] arrI;
    String[][] StarFont=Global.arrStarFont2();
    String[] starTypeFont={"x","y","z"};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tab_analysis3_new, container, false);

        tvSort[0] = (TextView) rootView.findViewById(R.id.tvUnsort);
        tvSort[1] = (TextView) rootView.findViewById(R.id.tv360);
        tvSort[2] = (TextView) rootView.findViewById(R.id.tv90);
        tvSort[3] = (TextView) rootView.findViewById(R.id.tv45);
        tvSort[4] = (TextView) rootView.findViewById(R.id.tv225);

        lvData=(ListView)rootView.findViewById(R.id.lvData);
        tvHeader = (TextView) rootView.findViewById(R.id.tvHeader);
        switchPosition=(Switch)rootView.findViewById(R.id.switchPosition);

        // The cast requires the host to be AnalysisActivity; positions, flags and fonts come from
        // it rather than being computed here.
        AnalysisActivity a=(AnalysisActivity)getActivity();
        SumpusStar=a.arrSumpusStar();
        activeStar=a.getActiveStar();
        chkHideMC=a.arrChkHideMC();
        fonts=a.getTypeface();

        arrC=(activeStar==21)?arrC1:arrC2;

        // Must run before setArrayStarList, which with defaultH 16 only sorts and does not fill
        // the arrays.
        getHalfSum(sType);
        blindButtonClick();

        setArrayStarList(sumpusHalfSum,sType,defaultH);

        return rootView;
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
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                String[] ss=arrI[i].split("/");
                // The two extra rows carry "0/0" and fail this test, so they cannot be picked.
                if(Integer.valueOf(ss[0])>0||Integer.valueOf(ss[1])>0){
                    Intent intent1=new Intent();
                    Bundle bundle=new Bundle();
                    int[] iarr={Integer.valueOf(ss[0]),Integer.valueOf(ss[1]),Integer.valueOf(ss[1]),3,1};

                    // Same doubled difference as the list, further reduced to the 22.5 column by
                    // modulo 81000.
                    int nn=(SumpusStar[iarr[0]][sType]+2592000-SumpusStar[iarr[1]][sType])*2%1296000%81000;
                    intent1.putExtra("solarVal",nn);

                    bundle.putIntArray("arrSP",iarr);
                    intent1.putExtras(bundle);
                    // Re-read here so the result code follows the switch even if its click
                    // listener never fired.
                    switchTr=(switchPosition.isChecked())?1:0;
                    if(switchTr==0)
                        getActivity().setResult(3333,intent1);
                    else
                        getActivity().setResult(4444,intent1);
                    getActivity().finish();
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        for(int i=0;i<tvSort.length;i++){
            final int xx=i;
            tvSort[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (xx){
                        // Repeated taps alternate 99 and 98, switching between the two unsorted
                        // pair orders; from any sorted mode the first tap gives 99.
                        case 0: defaultH=(defaultH==99)?98:99; break;
                        case 1: defaultH=1; break;
                        case 2: defaultH=4; break;
                        case 3: defaultH=8; break;
                        case 4: defaultH=16; break;

                    }

                    setArrayStarList(sumpusHalfSum,sType,defaultH);
                    // Reset all five labels to grey, then mark only the tapped one.
                    for(int i=0;i<5;i++){
                        tvSort[i].setBackgroundColor(Color.rgb(212,212,212));
                    }
                    tvSort[xx].setBackgroundColor(Color.rgb(159,180,255));
                }
            });
        }
    }

    private void getHalfSum(int sType){//pair wise

        int cc=0;
        for(int i=0;i<=activeStar;i++){
            // When the flag for this type is set, bodies 1 and 2 are left out as both first and
            // second member.
            if((chkHideMC[sType]==1)&&(i==1||i==2))continue;
            for(int j=0;j<=activeStar;j++)
            {
                if((chkHideMC[sType]==1)&&(j==1||j==2))continue;
                if(i!=j){
                    // Adding 2592000 keeps the left side non-negative before Java's sign-keeping
                    // %; e.g. 100000 and 1200000 give (1492000*2)%1296000 = 392000.
                    sumpusHalfSum[cc][sType]=(SumpusStar[i][sType]+2592000-SumpusStar[j][sType])*2%1296000;
                    strMidpoint[cc]=StarFont[i][0]+starTypeFont[0]+"="+StarFont[j][0]+starTypeFont[0]+"/"+StarFont[j][0]+starTypeFont[2];
                    strStar[cc]=i+"/"+j;
                    cc++;
                }
            }
        }
        // Two extra rows hold row 0's columns 2 and 3 directly, marked by "-----" labels that
        // setArrayStarList matches to add suffixes.
        sumpusHalfSum[cc][sType]=SumpusStar[0][2];
        strMidpoint[cc]="-----"+StarFont[0][0]+starTypeFont[2]+"1"+"#";
        strStar[cc]="0/0";
        cc++;
        sumpusHalfSum[cc][sType]=SumpusStar[0][3];
        strMidpoint[cc]="-----"+StarFont[0][0]+starTypeFont[2]+"2"+"#";
        strStar[cc]="0/0";
        cc++;
        // Overwrites the count set in onCreateView, so arrC matches the rows filled.
        arrC=cc;
    }

    /**
     * Same pairs as getHalfSum but filled with the loop indices swapped, so rows come grouped by
     * the second body instead of the first.
     */
    private void getHalfSum2(int sType){//pair wise

        int cc=0;
        for(int i=0;i<=activeStar;i++){
            if((chkHideMC[sType]==1)&&(i==1||i==2))continue;
            for(int j=0;j<=activeStar;j++)
            {
                if((chkHideMC[sType]==1)&&(j==1||j==2))continue;
                if(i!=j){
                    int nn=(SumpusStar[j][sType]+2592000-SumpusStar[i][sType])*2%1296000;
                    sumpusHalfSum[cc][sType]=nn;
                    strMidpoint[cc]=StarFont[j][0]+starTypeFont[0]+"="+StarFont[i][0]+starTypeFont[0]+"/"+StarFont[i][0]+starTypeFont[2];
                    strStar[cc]=j+"/"+i;
                    cc++;
                }
            }
        }
        sumpusHalfSum[cc][sType]=SumpusStar[0][2];
        strMidpoint[cc]="-----"+StarFont[0][0]+starTypeFont[2]+"1"+"#";
        strStar[cc]="0/0";
        cc++;
        sumpusHalfSum[cc][sType]=SumpusStar[0][3];
        strMidpoint[cc]="-----"+StarFont[0][0]+starTypeFont[2]+"2"+"#";
        strStar[cc]="0/0";
        cc++;
        arrC=cc;
    }

    private void setArrayStarList(final int[][] arrHalfSum, final int type, int defaultH){
        // Each entry is [sort key, original row index], letting the sorted order index back into
        // the parallel arrays.
        int[][] iArr=new int[arrC][2];

        ArrayList<String> lvTree = new ArrayList<String>();
        ArrayList<String> lvArr = new ArrayList<String>();


        tvHeader.setText("v1 "+
                sp2Zodiac(SumpusStar[0][2],5)+
                "   360    90   45   22.5");

        // arrHalfSum is the sumpusHalfSum array itself, so rows rebuilt here are what the loops
        // below read.
        if(defaultH==98)
            getHalfSum2(sType);
        else if(defaultH==99)
            getHalfSum(sType);

        if(defaultH<98){
            for (int i = 0; i < arrC; i++) {
                // E.g. defaultH 4 gives modulus 324000, so a value of 392000 sorts by 68000.
                iArr[i][0]=arrHalfSum[i][type]%(1296000/defaultH);
                iArr[i][1]=i;
            }
            // Object-array sort is stable, so rows with equal keys keep their build order.
            Arrays.sort(iArr, new Comparator<int[]>() {
                @Override
                public int compare(int[] lhs, int[] rhs) {
                    return Integer.compare(lhs[0],rhs[0]);
                }
            });
            for (int i = 0; i < arrC; i++) {
                // Label, then the value and its reductions modulo 324000, 162000 and 81000,
                // '#'-separated to match the header's 360, 90, 45 and 22.5 columns.
                String ss=String.format("%s %s#%s#%s#%s",strMidpoint[iArr[i][1]],
                        sp2Zodiac(arrHalfSum[iArr[i][1]][type],5),
                        sp2Zodiac(arrHalfSum[iArr[i][1]][type]%324000,5),
                        sp2Zodiac(arrHalfSum[iArr[i][1]][type]%162000,5),
                        sp2Zodiac(arrHalfSum[iArr[i][1]][type]%81000,5)
                );
                // The two extra rows are found by their exact label and get a matching suffix.
                if (strMidpoint[iArr[i][1]].equals("-----"+StarFont[0][0]+starTypeFont[2]+"1"+"#")) ss+="="+starTypeFont[2]+"1";
                if (strMidpoint[iArr[i][1]].equals("-----"+StarFont[0][0]+starTypeFont[2]+"2"+"#")) ss+="="+starTypeFont[2]+"2";
                lvTree.add(ss);
                lvArr.add(strStar[iArr[i][1]]);
            }
        }
        else{//for unsort
            for (int i = 0; i < arrC; i++) {
                String ss=String.format("%s %s#%s#%s#%s",strMidpoint[i],
                        sp2Zodiac(arrHalfSum[i][type],5),
                        sp2Zodiac(arrHalfSum[i][type]%324000,5),
                        sp2Zodiac(arrHalfSum[i][type]%162000,5),
                        sp2Zodiac(arrHalfSum[i][type]%81000,5)
                );
                if (strMidpoint[i].equals("-----"+StarFont[0][0]+starTypeFont[2]+"1"+"#")) ss+="="+starTypeFont[2]+"1";
                if (strMidpoint[i].equals("-----"+StarFont[0][0]+starTypeFont[2]+"2"+"#")) ss+="="+starTypeFont[2]+"2";
                lvTree.add(ss);
                lvArr.add(strStar[i]);
            }
        }
        // Built alongside lvTree so arrI stays aligned with the adapter rows used by the
        // long-press handler.
        arrI=lvArr.toArray(new String[lvArr.size()]);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(),R.layout.mytextview_output, lvTree){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView textView=(TextView) view.findViewById(R.id.text1);
                // Needs a TextView with id text1 in the row layout; fnt stays 0, so the first host
                // font is used.
                textView.setTypeface(fonts[fnt]);
                return view;
            }
        };
        lvData.setAdapter(listAdapter);

    }

    private String sp2Zodiac(int sp,int digit2min){
        return Global.sp2Zodiac(sp,digit2min);
    }
}
