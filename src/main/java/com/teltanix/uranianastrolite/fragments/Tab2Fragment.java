/*
 * Lists the midpoints of every pair of chart points for the Radix or Transit column, followed by
 * the V1 and V2 points. A ListView shows them, sortable on the 360°, 90°, 45° or 22.5° dial.
 * getHalfSum fills three parallel arrays (positions, display labels and "i/s" index strings) and
 * sets arrV to their count. setArrayStarList sorts and shows them and keeps the index strings in
 * display order in arrI. A radio button switches the column and rebuilds, while a sort button only
 * redisplays. A long press on a pair returns it to the calling activity and closes this one.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.uranianastrolite.FormulaListing;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Tab2Fragment extends Fragment {
    int[] chkHideMC = new int[4];
    int activeStar = 21;
    /**
     * arrV holds the live entry count once getHalfSum has run.
     */
    int arrC = 296;
    int arrV = 296;
    int arrVV = 44;

    /**
     * Sizes for activeStar 21. Pairs i ≤ s with i from 0 and s from 1 give 21 + (21+20+…+1) = 252,
     * and 22 V1 plus 22 V2 entries bring the total to 296.
     */
    int arrC1 = 296;
    int arrV1 = 296;
    int arrVV1 = 44;
    /**
     * Sizes that fit activeStar 13: 13 + 91 = 104 pairs plus 2 × 14 V entries = 132.
     */
    int arrC2 = 132;
    int arrV2 = 132;
    int arrVV2 = 28;

    /**
     * Chart column in use: 0 is Radix, 1 is Transit.
     */
    int sType = 0;

    int[][] SumpusStar = new int[25][4];
    /**
     * These arrays take arrC's initial value of 296, because they are created before onCreateView
     * reassigns arrC.
     */
    int[][] sumpusHalfSum = new int[arrC][4];
    String[] strMidpoint = new String[arrC];
    String[] strStar = new String[arrC]; // star index pairs "i/s"

    Typeface[] fonts = new Typeface[3];
    /**
     * lastType keeps the last divisor, so a chart switch redisplays with the same sort.
     */
    int fnt = 1, defaultH = 16, lastType = 16;
    TextView[] tvSort = new TextView[5];
    RadioButton[] radioChart = new RadioButton[2];
    String[][] StarFont = Global.arrStarFont2();
    String[] starTypeFont = {"x", "y", "z"};
    TextView tvHeader;
    ListView lvData;
    /**
     * Index strings in list order; a long-pressed row position indexes into this array.
     */
    String  arrI[];

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1fragment_new, container, false);
        tvSort[0] = (TextView) view.findViewById(R.id.tvUnsort);
        tvSort[1] = (TextView) view.findViewById(R.id.tv360);
        tvSort[2] = (TextView) view.findViewById(R.id.tv90);
        tvSort[3] = (TextView) view.findViewById(R.id.tv45);
        tvSort[4] = (TextView) view.findViewById(R.id.tv225);

        radioChart[0] = (RadioButton) view.findViewById(R.id.radioRa);
        radioChart[1] = (RadioButton) view.findViewById(R.id.radioTr);

        lvData = (ListView) view.findViewById(R.id.lvData);
        tvHeader = (TextView) view.findViewById(R.id.tvHeader);

        FormulaListing MainAct = (FormulaListing) getActivity();
        SumpusStar = MainAct.arrSumpusStar();
        activeStar = MainAct.getActiveStar();
        chkHideMC = MainAct.arrChkHideMC();
        fonts = MainAct.getTypeface();

        // set list midpoint
        if (activeStar == 21) {
            arrC = arrC1;
            arrV = arrV1;
            arrVV = arrVV1;
        } else {
            arrC = arrC2;
            arrV = arrV2;
            arrVV = arrVV2;
        }

        // getHalfSum must fill the shared arrays before the listeners or the first display read
        // them.
        getHalfSum(sType);
        blindButtonClick();

        // Default
        setArrayStarList(sumpusHalfSum, sType, defaultH);

        return view;
    }

    /**
     * Listener for click button and longpress button and radio buttons
     */
    public void blindButtonClick() {

        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                // pos is the row's display position, and arrI turns it back into its "i/s" point
                // indices.
                String[] stArg = arrI[pos].split("/");

                // Entries whose two indices match, meaning single points and V entries, return
                // nothing.
                if (Integer.valueOf(stArg[0]) != Integer.valueOf(stArg[1])) {   // skip entries of a single point

                    // return the selected pair to the calling activity
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // Result layout: first index, then the second index twice, then 0, 1 and the
                    // chart column.
                    int[] arrSP = {Integer.valueOf(stArg[0]), Integer.valueOf(stArg[1]), Integer.valueOf(stArg[1]), 0, 1, sType};
                    b.putIntArray("arrSP", arrSP);
                    intent.putExtras(b);

                    // The caller reads the pair under result code 3333, and finish() returns to
                    // it.
                    getActivity().setResult(3333, intent);
                    getActivity().finish() ;	// switch to previous activity
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        int [] buttonToRadio = {0,1};
        for (int i : buttonToRadio){
            final int chartIndex = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Switching chart rebuilds the midpoints from that column and keeps the last
                    // sort.
                    sType = chartIndex;
                    getHalfSum(sType);
                    setArrayStarList(sumpusHalfSum, sType, lastType);
                }
            });
        }

        // Using tvSort array element 0, 1, 2...
        for (int i = 0; i < tvSort.length; i++) {

            final int sortIndex = i;

            tvSort[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (sortIndex) {
                        case 0:
                            // The divisor mapping matches Tab1Fragment, without the declination
                            // sort.
                            lastType = 99;
                            break;
                        case 1:
                            lastType = 1;
                            break;
                        case 2:
                            lastType = 4;
                            break;
                        case 3:
                            lastType = 8;
                            break;
                        case 4:
                            lastType = 16;
                            break;
                    }
                    setArrayStarList(sumpusHalfSum, sType, lastType);

                    for (int i = 0; i < 5; i++) {
                        tvSort[i].setBackgroundColor(Color.rgb(212, 212, 212));
                    }
                    tvSort[sortIndex].setBackgroundColor(Color.rgb(159, 180, 255));
                }
            });
        }
    }

    /**
     * Builds the list of midpoints of all point pairs, followed by the
     * V1 and V2 points when they are available.
     * @param type 0=Radix, 1=Transit
     */
    private void getHalfSum(int type) {

		int j = 0;
        for (int i= 0; i <= activeStar; i++) {
            // When the column's hide flag is 1, points 1 and 2 are skipped as either member of a
            // pair.
            if (chkHideMC[type] != 1 || ((i != 1) && (i != 2))) {
                // s starts at 1, so point 0 appears only as the first member. The test i ≤ s takes
                // each unordered pair once and each point with itself.
                for (int s = 1; s <= activeStar; s++) {
                    if (chkHideMC[type] != 1 || ((s != 1) && (s != 2))) {
                        if (i <= s) {
                            sumpusHalfSum[j][type] = calMidpointStar(SumpusStar[i][type], SumpusStar[s][type]);
                            if (i != s) {
                                strMidpoint[j] = StarFont[i][fnt] + "/" + StarFont[s][fnt];
                            } else {
                                // When i equals s, the midpoint of a point with itself is its own
                                // position, so the row shows that single point between asterisks.
                                strMidpoint[j] = "*" + StarFont[i][fnt] + "* ";
                            }
                            strStar[j] = (i) + "/" + (s);
                            j++;
                        }
                    }
                }
            }
        }
        // V1 and V2 entries are added only when point 0's V1 value is at least 60. They are stored
        // in the same column as the midpoints so they sort among them, and their hiding follows
        // flags 2 and 3.
        if (SumpusStar[0][2] >= 60) {
            for (int i=0; i <= activeStar; i++) {
                if ((chkHideMC[2] != 1) || ((i != 1) && (i != 2))) {
                    sumpusHalfSum[j][type] = SumpusStar[i][2];
                    if (i == 0) {
                        strMidpoint[j] = "=ARv1";
                    } else {
                        strMidpoint[j] = "=" + StarFont[i][fnt] + "v1";
                    }
                    // The "i/i" form makes a long press on these rows do nothing.
                    strStar[j] = (i) + "/" + (i);
                    j++;
                }
            }
                for (int i=0; i <= activeStar; i++) {
                    if ((chkHideMC[3] != 1) || ((i != 1) && (i != 2))) {
                        sumpusHalfSum[j][type] = SumpusStar[i][3];
                        if (i == 0) {
                            strMidpoint[j] = "=ARv2";
                        } else {
                            strMidpoint[j] = "=" + StarFont[i][fnt] + "v2";
                        }
                        strStar[j] = (i) + "/" + (i);
                        j++;
                    }
                }

        }
        // setArrayStarList reads only the first arrV rows, so entries beyond the count are
        // ignored.
        arrV = j;
	}

    /**
     * Show list data to ListView
     * @param sumpusHalfSum halfsum sumpus+planets
     * @param type 0=Ra, 1=Tr
     * @param hSize halfsum foldout
     */
    private void setArrayStarList(int sumpusHalfSum[][], int type, int hSize) {

        // Each entry pairs a dial key with a row index, so labels and index strings can follow the
        // sort.
        int[][] Sumpus = new int[arrV][2];

        ArrayList<String> arrList = new ArrayList<String>();
        ArrayList<String> arrList2 = new ArrayList<String>();

        String header = "", tooltips = "";
        if (type == 0) {
            header += "Radix     ";
        } else {
            header += "Transit   ";
        }
        header += "360     90     45   22.5";
        tvHeader.setText(header);

        for (int i = 0; i < arrV; i++) {
            // The key works as in Tab1Fragment. For example, hSize 8 gives 162000, so a midpoint
            // at 50° (180000) gets the key 18000, which is 5° on the 45° dial.
            Sumpus[i][0] = sumpusHalfSum[i][type] % (1296000 / hSize);
            Sumpus[i][1] = i;
        }

        // Divisor 99 keeps build order. The stable sort keeps build order among equal keys.
        if (hSize != 99) {
            Arrays.sort(Sumpus, new Comparator<int[]>() {
                @Override
                public int compare(final int[] entry1, final int[] entry2) {
                    return Integer.compare(entry1[0], entry2[0]);
                }
            });
        }

        for (int i = 0; i < arrV; i++) {
            tooltips = String.format("%s  %s %s %s %s",
                    strMidpoint[Sumpus[i][1]],
                    sp2Zodiac(sumpusHalfSum[Sumpus[i][1]][type], 5),
                    sp2Zodiac(sumpusHalfSum[Sumpus[i][1]][type] % 324000, 5),
                    sp2Zodiac(sumpusHalfSum[Sumpus[i][1]][type] % 162000, 5),
                    sp2Zodiac(sumpusHalfSum[Sumpus[i][1]][type] % 81000, 5));
            // Point 0's V entries get a trailing marker naming the V chart.
            if (strMidpoint[Sumpus[i][1]].equals("=ARv1")) {
                tooltips += "=V1";
            }
            if (strMidpoint[Sumpus[i][1]].equals("=ARv2")) {
                tooltips += "=V2";
            }
            arrList.add(tooltips);
            // arrList2 grows in step with arrList, so arrI[pos] matches the row shown at pos.
            arrList2.add(strStar[Sumpus[i][1]]);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview_nopad, arrList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView myText = (TextView) view.findViewById(R.id.text1);

                // The chart typeface is set on every row view, including recycled ones, so the
                // glyph labels render.
                myText.setTypeface(fonts[fnt]);
                return view;
            }
        };

        lvData.setAdapter(arrayAdapter);
        arrI = arrList2.toArray(new String[arrList2.size()]);

    }

    /**
     * get midpoint average of 2 objects(planet or astizodia or MC/Angle)
     * @param starA astizodia of referrent point
     * @param starB astizodia of other point
     */
    private int calMidpointStar(int starA, int starB) {
        // Starts from the plain average, which lies on the arc from the smaller to the larger
        // value. That average is moved by 180° when it falls on the longer arc.
        int mdpStar = (starA + starB) / 2;

        // order so that starA >= starB
        if (starA < starB) {
            int tp = starA;
            starA = starB;
            starB = tp;
        }

        // keep the midpoint on the shorter arc between both points
        if (starA - starB < 648000) {
            if (mdpStar > starA || mdpStar < starB) {
                mdpStar = (mdpStar + 648000) % 1296000;
            }
        } else {
            // Example: 10° (36000) and 350° (1260000) average to 648000 (180°). They are 1224000
            // apart, and 180° lies between them, so adding 648000 mod 1296000 gives 0°. Points
            // exactly 180° apart also take this branch: 0 and 648000 give 324000, which moves to
            // 972000.
            if (mdpStar > starB && mdpStar < starA) {
                mdpStar = (mdpStar + 648000) % 1296000;
            }
        }
        return mdpStar;
    }

    /**
     * Formatting is delegated to Global.sp2Zodiac, with the type code choosing the layout.
     */
    private String sp2Zodiac (int zpos, int type) {
        return Global.sp2Zodiac(zpos, type);
    }

}
