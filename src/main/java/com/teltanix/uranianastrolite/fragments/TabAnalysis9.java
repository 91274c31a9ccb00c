/*
 * Lists pairwise relations between chart positions, held in arc-seconds with 1296000 to a full
 * circle, that fall within one degree of a reference position on the 22.5-degree dial.
 * onCreateView pulls positions, body count, hide flags and fonts from AnalysisActivity. getHalfSum
 * then fills three parallel arrays: values, display labels and "a/b/x/y" codes. setArrayStarList
 * renders them either unsorted or sorted modulo 360, 90, 45 or 22.5 degrees. Tapping a sort tab
 * sets defaultH and rebuilds the list, while long-pressing a row recomputes its value from its
 * code, returns it with the pair to the activity as a result and finishes it.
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

/**
 * Shared state flows one way: the generators write sumpusHalfSum, strMidpoint, strStar and arrC,
 * setArrayStarList reads them and writes arrI, and the long-click handler reads arrI and
 * SumpusStar.
 */
public class TabAnalysis9 extends Fragment {
    /**
     * At construction this sizes the row arrays below (443 slots); after a generator runs it holds
     * the number of filled rows, reference row included.
     */
    int arrC = 180 + 263;
    int arrC1 = 180 + 263;
    /**
     * Count assigned to arrC when activeStar is not 21.
     */
    int arrC2 = 11 + 160;
    int sType = 0;
    /**
     * Highest body index included; every pair loop runs from its start up to activeStar inclusive.
     */
    int activeStar = 21;
    /**
     * Indexed by column; a value of 1 in the active column drops bodies 1 and 2 from every pair
     * loop.
     */
    int[] chkHideMC = new int[4];

    /**
     * Replaced in onCreateView by the activity's array; rows are body indexes, columns are
     * position types, and SumpusStar[0][2] is the reference position throughout.
     */
    int[][] SumpusStar = new int[25][4];
    /**
     * One value per row; only column sType is written and read here.
     */
    int[][] sumpusHalfSum = new int[arrC][4];
    String[] strMidpoint = new String[arrC];
    /**
     * Per-row code "first/second/op/kind", where kind 0 is a difference, 1 a halved and 2 a
     * doubled difference; the reference row is "0/0/0".
     */
    String[] strStar = new String[arrC];

    /**
     * Codes in on-screen order, so a ListView position maps straight to its row's code.
     */
    String[] arrI;

    Switch switchPosition;
    Typeface[] fonts = new Typeface[3];
    int fnt = 0;
    /**
     * Values 1, 4, 8 and 16 sort by value modulo 360, 90, 45 and 22.5 degrees; 99 and 98 show
     * unsorted rows from getHalfSum and getHalfSum2.
     */
    int defaultH = 16;
    TextView tvHeader;
    ListView lvData;
    TextView[] tvSort = new TextView[5];
    int switchTr = 0;
    String[][] StarFont = Global.arrStarFont2();
    String[] starTypeFont = {"x", "y", "z"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an AnalysisActivity, since the cast below throws otherwise, and its
        // arrays must be read before getHalfSum indexes them.
        View rootView = inflater.inflate(R.layout.tab_analysis3_new, container, false);

        tvSort[0] = rootView.findViewById(R.id.tvUnsort);
        tvSort[1] = rootView.findViewById(R.id.tv360);
        tvSort[2] = rootView.findViewById(R.id.tv90);
        tvSort[3] = rootView.findViewById(R.id.tv45);
        tvSort[4] = rootView.findViewById(R.id.tv225);
        lvData = rootView.findViewById(R.id.lvData);
        tvHeader = rootView.findViewById(R.id.tvHeader);
        switchPosition = rootView.findViewById(R.id.switchPosition);

        AnalysisActivity activity = (AnalysisActivity) getActivity();
        SumpusStar = activity.arrSumpusStar();
        activeStar = activity.getActiveStar();
        chkHideMC = activity.arrChkHideMC();
        fonts = activity.getTypeface();

        // getHalfSum overwrites arrC with the row count, so this value stands only until that
        // call.
        if (activeStar == 21) arrC = arrC1;
        else arrC = arrC2;
        // Fills column sType before the first render, which uses defaultH 16, the 22.5-degree
        // sort.
        getHalfSum(sType);
        blindButtonClick();
        setArrayStarList(sumpusHalfSum, sType, defaultH);
        return rootView;
    }

    public void blindButtonClick() {
        switchPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records state; the long-click handler rereads the switch itself.
                switchTr = switchPosition.isChecked() ? 1 : 0;
            }
        });
        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int hNum;
                hNum = defaultH;
                // The reference row's code has three parts; the test below stops it before part 3
                // is read.
                String[] arrStar = arrI[position].split("/");
                // Every generated pair has i != j, so only the reference row "0/0/0" fails this
                // test and is ignored.
                if (Integer.valueOf(arrStar[0]) > 0 || Integer.valueOf(arrStar[1]) > 0) {
                    int[] arrPosLon;
                    Intent returnIntent = new Intent();
                    Bundle extras = new Bundle();
                    int halfSum;
                    if (Integer.valueOf(arrStar[3]) == 0) {
                        // Part 3 selects the same formula the generator used, and part 0 is always
                        // the minuend, so getHalfSum2's swapped rows recompute correctly too.
                        arrPosLon = new int[]{Integer.valueOf(arrStar[0]), Integer.valueOf(arrStar[1]), Integer.valueOf(arrStar[1]), 0, 1};
                        extras.putIntArray("arrSP", arrPosLon);
                        // Plain difference wrapped into one circle: 100000 minus 300000 gives
                        // 1296000 - 200000 = 1096000.
                        halfSum = (1296000 + (SumpusStar[arrPosLon[0]][sType] - SumpusStar[arrPosLon[1]][sType])) % 1296000;
                    } else if (Integer.valueOf(arrStar[3]) == 1) {
                        arrPosLon = new int[]{Integer.valueOf(arrStar[0]), Integer.valueOf(arrStar[1]), Integer.valueOf(arrStar[1]), 0, 1};
                        extras.putIntArray("arrSP", arrPosLon);
                        // Same wrap, then halved with truncation: 1096000 becomes 548000.
                        halfSum = ((1296000 + (SumpusStar[arrPosLon[0]][sType] - SumpusStar[arrPosLon[1]][sType])) % 1296000) / 2;
                    } else {
                        arrPosLon = new int[]{Integer.valueOf(arrStar[0]), Integer.valueOf(arrStar[1]), Integer.valueOf(arrStar[1]), 3, 1};
                        extras.putIntArray("arrSP", arrPosLon);
                        // Adding 2592000 keeps the sum positive before doubling: 50000 minus
                        // 100000 gives (2542000 * 2) % 1296000 = 1196000, which is -100000
                        // wrapped.
                        halfSum = ((2592000 + (SumpusStar[arrPosLon[0]][sType] - SumpusStar[arrPosLon[1]][sType])) * 2) % 1296000;
                    }
                    // This reduces the value to the 22.5-degree dial (81000 arc-seconds). For
                    // example, halfSum 172800 gives 172800 - 2*81000 = 10800.
                    int rsv = halfSum % 81000;
                    returnIntent.putExtra("solarVal", rsv);
                    returnIntent.putExtras(extras);
                    // The caller receives result code 3333 or 4444 depending on whether the switch
                    // is checked. The intent always carries "solarVal" plus "arrSP".
                    switchTr = switchPosition.isChecked() ? 1 : 0;
                    if (switchTr == 0) getActivity().setResult(3333, returnIntent);
                    else getActivity().setResult(4444, returnIntent);
                    getActivity().finish();
                }
                // Returning false reports the long press as not consumed, for the ignored
                // reference row as well.
                return false;
            }
        });

        for (int s = 0; s < tvSort.length; s++) {
            // Copies s so each listener keeps its own tab index.
            int sortIdx = s;
            tvSort[s].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (sortIdx) {
                        case 0:
                            // Toggles between the two unsorted orderings
                            if (defaultH == 99) {
                                defaultH = 98;
                            }
                            else defaultH = 99;
                            break;
                        case 1:
                            defaultH = 1;
                            break;
                        case 2:
                            defaultH = 4;
                            break;
                        case 3:
                            defaultH = 8;
                            break;
                        case 4:
                            defaultH = 16;
                            break;
                        default:
                            break;
                    }
                    // Sorted modes reuse whatever rows the last generator left, so after 98 a
                    // sorted list shows the reversed pairs.
                    setArrayStarList(sumpusHalfSum, sType, defaultH);
                    // Resets all five tabs to gray before highlighting the tapped one.
                    for (int d = 0; d < 5; d++) {
                        tvSort[d].setBackgroundColor(Color.rgb(212, 212, 212));
                    }
                    tvSort[sortIdx].setBackgroundColor(Color.rgb(159, 180, 255));
                }
            });
        }
    }

    /**
     * Writes matching rows into column c in four groups: differences, halved differences, doubled
     * differences and one reference row; the row count is returned through arrC.
     */
    private void getHalfSum(int c) {
        int k = 0;
        // Differences
        for (int i = 0; i <= activeStar; i++) if (chkHideMC[c] != 1 || (i != 1 && i != 2)) {
            for (int j = 1; j <= activeStar; j++) if (chkHideMC[c] != 1 || (j != 1 && j != 2)) {
                if (i != j) {
                    // Example: 300000 minus 100000 gives 200000; the row is kept only if it is
                    // within 3600 arc-seconds, one degree, of SumpusStar[0][2] once both are
                    // reduced modulo 81000.
                    int rT = (1296000 + (SumpusStar[i][c] - SumpusStar[j][c])) % 1296000;
                    // The reference always comes from column 2, whatever c is.
                    if (calAspectOnly1(rT, SumpusStar[0][2], 3600) == 1) {
                        sumpusHalfSum[k][c] = rT;
                        strMidpoint[k] = StarFont[i][0] + starTypeFont[0] + "=" + StarFont[j][0] + starTypeFont[2] + "   ";
                        strStar[k] = i + "/" + j + "/" + "1" + "/" + "0";
                        k++;
                    }
                }
            }
        }
        // Halved differences
        for (int i = 0; i <= activeStar; i++) if (chkHideMC[c] != 1 || (i != 1 && i != 2)) {
            for (int j = 0; j <= activeStar; j++) if (chkHideMC[c] != 1 || (j != 1 && j != 2)) {
                if (i != j) {
                    // Halves after wrapping, so results lie in 0..647999 and an odd difference
                    // loses half an arc-second.
                    int rHS = ((1296000 + (SumpusStar[i][c] - SumpusStar[j][c])) % 1296000) / 2;
                    if (calAspectOnly1(rHS, SumpusStar[0][2], 3600) == 1) {
                        sumpusHalfSum[k][c] = rHS;
                        strMidpoint[k] = StarFont[i][0] + starTypeFont[0] + "/" + StarFont[j][0] + starTypeFont[0] + "=" + StarFont[j][0] + starTypeFont[2];
                        strStar[k] = i + "/" + j + "/" + "1" + "/" + "1";
                        k++;
                    }
                }
            }
        }
        // Doubled differences
        for (int i = 0; i <= activeStar; i++) if (chkHideMC[c] != 1 || (i != 1 && i != 2)) {
            for (int j = 0; j <= activeStar; j++) if (chkHideMC[c] != 1 || (j != 1 && j != 2)) {
                if (i != j) {
                    // Doubling can land anywhere on the circle; the same one-degree dial test
                    // decides whether the row is kept.
                    int rHS = ((2592000 + (SumpusStar[i][c] - SumpusStar[j][c])) * 2) % 1296000;
                    if (calAspectOnly1(rHS, SumpusStar[0][2], 3600) == 1) {
                        sumpusHalfSum[k][c] = rHS;
                        strMidpoint[k] = StarFont[i][0] + starTypeFont[0] + "=" + StarFont[j][0] + starTypeFont[0] + "/" + StarFont[j][0] + starTypeFont[2];
                        strStar[k] = i + "/" + j;
                        strStar[k] = i + "/" + j + "/" + "2" + "/" + "2";
                        k++;
                    }
                }
            }
        }
        // The reference row holds the reference position itself, so sorted views place it among
        // the rows it matches.
        sumpusHalfSum[k][c] = SumpusStar[0][2];
        strMidpoint[k] = "-----" + StarFont[0][0] + starTypeFont[2] + "1#";
        strStar[k] = "0" + "/" + "0" + "/" + "0";
        // setArrayStarList iterates exactly this many rows.
        arrC = k + 1;
    }

    /**
     * Runs the same three passes and reference row as getHalfSum with each subtraction reversed (j
     * minus i); labels and codes put j first, so part 0 of the code is still the minuend.
     */
    private void getHalfSum2(int c) {
        int k = 0;
        // Differences, reversed order
        for (int i = 0; i <= activeStar; i++) if (chkHideMC[c] != 1 || (i != 1 && i != 2)) {
            for (int j = 1; j <= activeStar; j++) if (chkHideMC[c] != 1 || (j != 1 && j != 2)) {
                if (i != j) {
                    int rT = (1296000 + (SumpusStar[j][c] - SumpusStar[i][c])) % 1296000;
                    if (calAspectOnly1(rT, SumpusStar[0][2], 3600) == 1) {
                        sumpusHalfSum[k][c] = rT;
                        strMidpoint[k] = StarFont[j][0] + starTypeFont[0] + "=" + StarFont[i][0] + starTypeFont[2] + "   ";
                        strStar[k] = j + "/" + i + "/" + "1" + "/" + "0";
                        k++;
                    }
                }
            }
        }
        // Halved differences, reversed order
        for (int i = 0; i <= activeStar; i++) if (chkHideMC[c] != 1 || (i != 1 && i != 2)) {
            for (int j = 0; j <= activeStar; j++) if (chkHideMC[c] != 1 || (j != 1 && j != 2)) {
                if (i != j) {
                    int rHS = ((1296000 + (SumpusStar[j][c] - SumpusStar[i][c])) % 1296000) / 2;
                    if (calAspectOnly1(rHS, SumpusStar[0][2], 3600) == 1) {
                        sumpusHalfSum[k][c] = rHS;
                        strMidpoint[k] = StarFont[j][0] + starTypeFont[0] + "/" + StarFont[i][0] + starTypeFont[0] + "=" + StarFont[i][0] + starTypeFont[2];
                        strStar[k] = j + "/" + i + "/" + "1" + "/" + "1";
                        k++;
                    }
                }
            }
        }
        // Doubled differences, reversed order
        for (int i = 0; i <= activeStar; i++) if (chkHideMC[c] != 1 || (i != 1 && i != 2)) {
            for (int j = 0; j <= activeStar; j++) if (chkHideMC[c] != 1 || (j != 1 && j != 2)) {
                if (i != j) {
                    int rHS = ((2592000 + (SumpusStar[j][c] - SumpusStar[i][c])) * 2) % 1296000;
                    if (calAspectOnly1(rHS, SumpusStar[0][2], 3600) == 1) {
                        sumpusHalfSum[k][c] = rHS;
                        strMidpoint[k] = StarFont[j][0] + starTypeFont[0] + "=" + StarFont[i][0] + starTypeFont[0] + "/" + StarFont[i][0] + starTypeFont[2];
                        strStar[k] = j + "/" + i + "/" + "2" + "/" + "2";
                        k++;
                    }
                }
            }
        }
        sumpusHalfSum[k][c] = SumpusStar[0][2];
        strMidpoint[k] = "-----" + StarFont[0][0] + starTypeFont[2] + "1#";
        strStar[k] = "0" + "/" + "0" + "/" + "0";

        arrC = k + 1;
    }

    // Returns 1 when both positions lie within orb of each other on the 22.5-degree dial
    private int calAspectOnly1(int rT, int rHS, int orb) {
        // Both values reduce to 0..80999, so dif stays below 81000. The second test catches pairs
        // across the dial's zero point: 80000 and 500 give dif 79500, within 3600 of 81000, a real
        // gap of 1500.
        int dif = Math.abs(rT % 1296000 % 81000 - rHS % 1296000 % 81000);
        if (dif >= -orb && dif <= orb) return 1;
        if (dif >= 81000 - orb && dif <= 81000 + orb) return 1;
        return 0;
    }

    private String sp2Zodiac(int rt, int decF) {return Global.sp2Zodiac(rt,decF);}

    /**
     * Regenerates rows only when rh is 98 or 99, then builds the display strings and a parallel
     * code list and installs a new adapter.
     */
    private void setArrayStarList(int[][] sumpusST, int c, int rh) {
        // Read before any regeneration; for 98 and 99 the sorted branch, the only user of
        // sortArray, is skipped.
        int kT = arrC;
        int[][] sortArray = new int[kT][2];
        ArrayList<String> results = new ArrayList<>();
        ArrayList<String> star = new ArrayList<>();
        // The header shows the reference position and the four dial columns.
        String strH = "v1 " + sp2Zodiac(SumpusStar[0][2], 5) + "   360    90   45   22.5";
        tvHeader.setText(strH);
        if (rh == 98){
            getHalfSum2(sType);
        }else if (rh == 99){
            getHalfSum(sType);
        }
        if (rh < 98) {
            for (int i = 0; i < arrC; i++) {
                // The sort key is the value reduced to the chosen dial: rh 8 uses 162000, so
                // 200000 keys as 38000.
                sortArray[i][0] = sumpusST[i][c]%(1296000/rh);
                sortArray[i][1] = i;
            }
            // Sorts ascending by key; Arrays.sort on objects is stable, so equal keys keep
            // generator order, and column 1 carries each row's original index.
            Arrays.sort(sortArray, new Comparator<int[]>() {
                @Override
                public int compare(int[] n1, int[] n2) {
                    return Integer.compare(n1[0], n2[0]);
                }
            });
            for (int i = 0; i < arrC; i++) {
                // Each row shows its label, then the value in full and reduced to 90, 45 and 22.5
                // degrees, via Global.sp2Zodiac with 5 as its second argument.
                String strV = String.format("%s %s#%s#%s#%s", strMidpoint[sortArray[i][1]],
                        sp2Zodiac(sumpusST[sortArray[i][1]][c], 5),
                        sp2Zodiac(sumpusST[sortArray[i][1]][c] % (1296000 / 4), 5),
                        sp2Zodiac(sumpusST[sortArray[i][1]][c] % (1296000 / 8), 5),
                        sp2Zodiac(sumpusST[sortArray[i][1]][c] % (1296000 / 16), 5));
                // Recognises the reference row by its label and appends "=" + starTypeFont[2] +
                // "1".
                if (strMidpoint[sortArray[i][1]].equals("-----" + StarFont[0][0] + starTypeFont[2] + "1#")) {
                    strV += "=" + starTypeFont[2] + "1";
                }
                if (strMidpoint[sortArray[i][1]].equals("-----" + StarFont[0][0] + starTypeFont[2] + "2#")) {
                    strV += "=" + starTypeFont[2] + "2";
                }
                results.add(strV);
                star.add(strStar[sortArray[i][1]]);
            }
        } else {
            for (int i = 0; i < arrC; i++) {
                String strV = String.format("%s %s#%s#%s#%s", strMidpoint[i],
                        sp2Zodiac(sumpusST[i][c], 5),
                        sp2Zodiac(sumpusST[i][c] % (1296000 / 4), 5),
                        sp2Zodiac(sumpusST[i][c] % (1296000 / 8), 5),
                        sp2Zodiac(sumpusST[i][c] % (1296000 / 16), 5));
                if (strMidpoint[i].equals("-----" + StarFont[0][0] + starTypeFont[2] + "1#")) {
                    strV += "=" + starTypeFont[2] + "1";
                }
                if (strMidpoint[i].equals("-----" + StarFont[0][0] + starTypeFont[2] + "2#")) {
                    strV += "=" + starTypeFont[2] + "2";
                }
                results.add(strV);
                star.add(strStar[i]);
            }
        }
        // Rebuilt on every render so long-click positions keep matching the displayed order.
        arrI = star.toArray(new String[star.size()]);
        // Overrides getView to apply fonts[0] to each row's text1 view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview_output, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(R.id.text1)).setTypeface(fonts[0]);
                return v;
            }
        };

        lvData.setAdapter(adapter);
    }
}
