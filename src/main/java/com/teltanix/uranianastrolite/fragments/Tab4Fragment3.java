/*
 * Shows a list of doubled differences between every ordered pair of chart positions, for either
 * the radix or the transit column, and returns the chosen pair to the hosting FormulaListing2
 * activity. onCreateView pulls the positions, the active star count, the hide flags and the fonts
 * from that activity, fills the parallel arrays sumpusHalfSum, strMidpoint and strStar through
 * getHalfSum, then renders them through setArrayStarList. The radio buttons and the sort labels
 * change sType or defaultH and rebuild the list. A long press on a pair row sets the activity
 * result and closes it.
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

import com.teltanix.uranianastrolite.FormulaListing2;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Tab4Fragment3 extends Fragment {
    /**
     * Positions indexed by [star][chart type]; column sType is read for pair differences, and
     * columns 2 and 3 of row 0 are read for the V1 and V2 rows.
     */
    int[][] SumpusStar = new int[25][4];
    /**
     * Indexed by sType; a value of 1 drops stars 1 and 2 from both sides of every pair.
     */
    int[] chkHideMC = new int[4];
    int activeStar = 21;
    /**
     * With activeStar 21 and nothing hidden, 22 bodies give 22×21 = 462 ordered pairs plus the V1
     * and V2 rows, so 464 entries; getHalfSum resets it to the count actually filled.
     */
    int arrC = 464;
    int sType = 0;
    String[] arrI;
    ListView lvData;
    TextView tvHeader;
    int[][] sumpusHalfSum = new int[arrC][4];
    String[] strMidpoint = new String[arrC];
    /**
     * Holds "i/j" for each row so a tapped row can be traced back to its two star indices.
     */
    String[] strStar = new String[arrC]; // used for longclick return data
    Typeface[] fonts = new Typeface[3];
    int fnt = 1;
    /**
     * Divisor of the circle used as the sort dial; 99 and 98 are markers for the unsorted A-B and
     * B-A orders, not divisors.
     */
    int defaultH = 16;
    TextView[] tvSort = new TextView[5];
    RadioButton[] radioChart = new RadioButton[2];
    String[][] StarFont = Global.arrStarFont2();
    String[] starTypeFont = {"x", "y", "z"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.tab1fragment_new2, container, false);

        tvSort[0] = view.findViewById(R.id.tvUnsort);
        tvSort[1] = view.findViewById(R.id.tv360);
        tvSort[2] = view.findViewById(R.id.tv90);
        tvSort[3] = view.findViewById(R.id.tv45);
        tvSort[4] = view.findViewById(R.id.tv225);

        radioChart[0] = view.findViewById(R.id.radioRa);
        radioChart[1] = view.findViewById(R.id.radioTr);

        lvData = view.findViewById(R.id.lvData);
        tvHeader = view.findViewById(R.id.tvHeader);

        FormulaListing2 formulaListing = (FormulaListing2) getActivity();
        SumpusStar = formulaListing.arrSumpusStar();
        activeStar = formulaListing.getActiveStar();
        chkHideMC = formulaListing.arrChkHideMC();
        fonts = formulaListing.getTypeface();

        // The arrays must be filled before setArrayStarList reads them through arrC.
        getHalfSum(sType);

        blindButtonClick();

        setArrayStarList(sumpusHalfSum, sType, defaultH);

        return view;
    }

    public void blindButtonClick() {
        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // arrI follows the displayed order, so position maps straight to the pair behind
                // this row.
                String[] strSP = arrI[position].split("/");
                int sp1 = Integer.valueOf(strSP[0]);
                int sp2 = Integer.valueOf(strSP[1]);
                // The V1 and V2 rows carry "0/0", so they are ignored here.
                if (sp1 != sp2) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The second index is repeated and the constants 0 and 1 are fixed; sType
                    // tells the caller which chart the pair came from.
                    int[] arrSP = {sp1, sp2, sp2, 0, 1, sType};
                    bundle.putIntArray("arrSP", arrSP);
                    intent.putExtras(bundle);
                    getActivity().setResult(3333, intent);
                    getActivity().finish();
                }
                // Returning false leaves the event unconsumed, so a normal click may still follow.
                return false;
            }
        });

        for (int i = 0; i <= 1; i++) {
            final int choice = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recompute for the new chart, then redraw using the sort mode already in
                    // effect.
                    sType = choice;
                    getHalfSum(sType);
                    setArrayStarList(sumpusHalfSum, sType, defaultH);
                }
            });
        }

        // click to sort differences
        for (int j=0; j < tvSort.length; j++) {
            final int sortIndex = j;
            tvSort[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (sortIndex){
                        case 0:
                            // Repeated presses on the unsorted label alternate between A-B order
                            // (99) and B-A order (98); from any sorted mode the first press
                            // selects 99.
                            if (defaultH == 99){
                                defaultH = 98;
                            } else {
                                defaultH = 99;
                            }
                            break;
                        case 1: defaultH = 1; break;
                        case 2: defaultH = 4; break;
                        case 3: defaultH = 8; break;
                        case 4: defaultH = 16; break;
                    }
                    // Highlighting runs after the rebuild, resetting all five labels to grey
                    // before marking the pressed one blue.
                    setArrayStarList(sumpusHalfSum, sType, defaultH);
                    for (int j=0; j < tvSort.length; j++) {
                        tvSort[j].setBackgroundColor(Color.rgb(212,212,212));
                    }
                    tvSort[sortIndex].setBackgroundColor(Color.rgb(159,180,255));
                }
            });
        }

    }

    private void getHalfSum(int sType) {
        int count = 0;
        for (int i = 0; i <= activeStar; i++) {
            if ((chkHideMC[sType] == 1) && (i == 1 || i == 2)) {
                continue;
            }
            for (int j = 0; j <= activeStar; j++) {
                if ((chkHideMC[sType] == 1) && (j == 1 || j == 2)) {
                    continue;
                }
                if (i != j) {
                    // Adding a full circle before subtracting keeps the value non-negative, then
                    // doubling and the modulo wrap it back into the circle; e.g. A=100, B=300
                    // gives (100+1296000-300)*2 = 2591600, and 2591600 % 1296000 = 1295600.
                    sumpusHalfSum[count][sType] = (SumpusStar[i][sType] + 1296000 - SumpusStar[j][sType]) * 2 % 1296000;
                    strMidpoint[count] = "(" + StarFont[i][1] + "-" + StarFont[j][1] + ")*2";
                    strStar[count] = i + "/" + j;
                    count++;
                }
            }
        }
        // Two reference rows follow the pairs; they take the raw values from row 0, columns 2 and
        // 3, rather than a difference.
        sumpusHalfSum[count][sType] = SumpusStar[0][2];
        strMidpoint[count] = "=V1======";
        strStar[count] = "0/0";
        count++;
        sumpusHalfSum[count][sType] = SumpusStar[0][3];
        strMidpoint[count] = "=V2======";
        strStar[count] = "0/0";

        // count still points at the last row written, so one is added to get the number of
        // entries.
        arrC = count + 1;
    }

    private void getHalfSum2(int sType) {
        int count = 0;
        for (int i = 0; i <= activeStar; i++) {
            if ((chkHideMC[sType] == 1) && (i == 1 || i == 2)) {
                continue;
            }
            for (int j = 0; j <= activeStar; j++) {
                if ((chkHideMC[sType] == 1) && (j == 1 || j == 2)) {
                    continue;
                }
                if (i != j) {
                    // Same as getHalfSum with the operands swapped, giving (B-A)*2 and labels and
                    // indices in j/i order.
                    sumpusHalfSum[count][sType] = (SumpusStar[j][sType] + 1296000 - SumpusStar[i][sType]) * 2 % 1296000;
                    strMidpoint[count] = "(" + StarFont[j][1] + "-" + StarFont[i][1] + ")*2";
                    strStar[count] = j + "/" + i;
                    count++;
                }
            }
        }

        sumpusHalfSum[count][sType] = SumpusStar[0][2];
        strMidpoint[count] = "=V1======";
        strStar[count] = "0/0";
        count++;
        sumpusHalfSum[count][sType] = SumpusStar[0][3];
        strMidpoint[count] = "=V2======";
        strStar[count] = "0/0";

        arrC = count + 1;
    }

    private void setArrayStarList(int[][] intArrWhite, int type, int nH) {
        int[][] intMid = new int[arrC][2];
        // nH 1, 4, 8 and 16 give d = 1296000, 324000, 162000 and 81000, the 360, 90, 45 and 22.5
        // columns of the header; e.g. 400000 with nH 4 sorts by 400000 % 324000 = 76000.
        int d = 1296000/nH; // sort key: position within the selected harmonic dial
        ArrayList<String> listStr = new ArrayList<String>();
        ArrayList<String> listIndex = new ArrayList<String>();
        if(type == 0) {
            tvHeader.setText("Radix" +
                    "         360    90    45  22.5");
        } else {
            tvHeader.setText("Transit" +
                    "       360    90    45  22.5");
        }

        // The unsorted modes rebuild the arrays in the requested pair order before listing them
        // unchanged.
        if (nH == 98){
            getHalfSum2(sType);// reversed pairs B-A
        } else if (nH == 99){
            getHalfSum(sType);// pairs A-B
        }
        if (nH < 98) {
            for (int k = 0; k < arrC; k++) {
                // Column 0 is the sort key, column 1 the original row, so after sorting the text,
                // label and index are still read from the same entry.
                intMid[k][0] = intArrWhite[k][type] % d;
                intMid[k][1] = k;
            }

            // Sorts only the key/index pairs; the source arrays keep their order for the next
            // rebuild.
            Arrays.sort(intMid,new Comparator<int[]>() {
                @Override
                public int compare(int[] a,int[] b) {
                    return Integer.compare(a[0],b[0]);
                }
            });

            for (int j = 0; j < arrC; j++) {
                // Each row shows the label, the full position, then the position reduced to the
                // 90, 45 and 22.5 dials, all formatted by Global.sp2Zodiac.
                String strTmp = String.format("%s  %s %s %s %s", strMidpoint[intMid[j][1]],
                        sp2Zodiac(intArrWhite[intMid[j][1]][type], 5),
                        sp2Zodiac(intArrWhite[intMid[j][1]][type] % 324000, 12),
                        sp2Zodiac(intArrWhite[intMid[j][1]][type] % 162000, 12),
                        sp2Zodiac(intArrWhite[intMid[j][1]][type] % 81000, 12));
                // The reference rows get a trailing marker so they stand out once sorting scatters
                // them among the pairs.
                if (strMidpoint[intMid[j][1]].equals("=V1======")) {
                    strTmp = strTmp + "=V1";
                }
                if (strMidpoint[intMid[j][1]].equals("=V2======")) {
                    strTmp = strTmp + "=V2";
                }
                listStr.add(strTmp);
                listIndex.add(strStar[intMid[j][1]]);
            }
        } else {
            for (int j = 0; j < arrC; j++) {
                String strTmp = String.format("%s  %s %s %s %s", strMidpoint[j],
                        sp2Zodiac(intArrWhite[j][type], 5),
                        sp2Zodiac(intArrWhite[j][type] % 324000, 12),
                        sp2Zodiac(intArrWhite[j][type] % 162000, 12),
                        sp2Zodiac(intArrWhite[j][type] % 81000, 12));
                if (strMidpoint[j].equals("=V1======")) {
                    strTmp = strTmp + "=V1";
                }
                if (strMidpoint[j].equals("=V2======")) {
                    strTmp = strTmp + "=V2";
                }
                listStr.add(strTmp);
                listIndex.add(strStar[j]);
            }
        }
        // Built in the same order as listStr, which the long-press handler relies on.
        arrI = listIndex.toArray(new String[listIndex.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview_nopad, listStr) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(R.id.text1);

                // The font is applied in getView, since a plain ArrayAdapter row would keep the
                // layout's default typeface.
                textView.setTypeface(fonts[fnt]);
                return view;
            }
        };

        lvData.setAdapter(adapter);
    }

    private String sp2Zodiac(int ra1, int type) {
        return Global.sp2Zodiac(ra1, type);
    }
}
