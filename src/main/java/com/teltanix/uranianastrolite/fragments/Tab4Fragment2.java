/*
 * Lists half of the forward difference between every ordered pair of chart positions taken from
 * the hosting FormulaListing2 activity, plus two extra V1 and V2 rows, and can sort the list by
 * position within four divisions of the circle. onCreateView copies the positions, star count,
 * hide flags and fonts from the activity. getHalfSum or getHalfSum2 then fills the parallel arrays
 * sumpusHalfSum, strMidpoint and strStar and sets arrC, and setArrayStarList renders the first
 * arrC rows. The fields sType and defaultH hold the chart column and the sort mode that all click
 * handlers share. A long press on a pair row hands that pair back to the activity with result code
 * 3333 and closes it.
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

public class Tab4Fragment2 extends Fragment {

    /**
     * Indexed by chart column; a value of 1 in the column being filled drops indices 1 and 2 from
     * both sides of every pair.
     */
    int[] chkHideMC = new int[4];
    int activeStar = 21;
    /**
     * Column 0 or 1 is chosen by sType, while star 0's columns 2 and 3 feed the V1 and V2 rows.
     */
    int[][] SumpusStar=new int[25][4];
    int arrC = 464; // 22 x 21 ordered pairs plus V1 and V2
    int sType = 0;
    /**
     * After each fill arrC shrinks to the rows actually written, but these arrays keep their
     * initial length.
     */
    int[][] sumpusHalfSum = new int[arrC][4];
    String[] strMidpoint = new String[arrC];
    String[] strStar = new String[arrC];
    /**
     * Maps a displayed list position to its "a/b" pair text; it is rebuilt on every render so
     * long-press positions match the current order.
     */
    String[] arrI;
    Typeface[] fonts = new Typeface[3];
    int fnt = 1;
    /**
     * Sort mode: 1, 4, 8 and 16 divide the circle for sorting, while 99 and 98 show unsorted rows
     * from getHalfSum and getHalfSum2.
     */
    int defaultH = 16;
    TextView[] tvSort = new TextView[5];
    RadioButton[] radioChart = new RadioButton[2];
    TextView tvHeader;
    ListView lvData;
    String[][] StarFont= Global.arrStarFont2();
    String[] starTypeFont = new String[]{"x","y","z"};

    public Tab4Fragment2( ) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab1fragment_new2, container, false);

        tvSort[0] = rootView.findViewById(R.id.tvUnsort);
        tvSort[1] = rootView.findViewById(R.id.tv360);
        tvSort[2] = rootView.findViewById(R.id.tv90);
        tvSort[3] = rootView.findViewById(R.id.tv45);
        tvSort[4] = rootView.findViewById(R.id.tv225);
        radioChart[0] = rootView.findViewById(R.id.radioRa);
        radioChart[1] = rootView.findViewById(R.id.radioTr);
        lvData = rootView.findViewById(R.id.lvData);
        tvHeader = rootView.findViewById(R.id.tvHeader);

        // The cast requires the host to be FormulaListing2.
        FormulaListing2 activity = (FormulaListing2) getActivity();
        SumpusStar = activity.arrSumpusStar();
        activeStar = activity.getActiveStar();
        chkHideMC = activity.arrChkHideMC();
        fonts = activity.getTypeface();

        // getHalfSum must run before setArrayStarList because it sets arrC and the row labels, and
        // blindButtonClick needs the views found above.
        getHalfSum(sType);
        blindButtonClick();
        setArrayStarList(sumpusHalfSum, sType, defaultH);

        return rootView;
    }

    public void blindButtonClick() {
        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Pair rows hold "a/b", while the V1 and V2 rows hold "0/0", so those rows fail
                // the inequality and do nothing.
                String[] s = arrI[position].split("/");

                if (Integer.valueOf(s[0]) != Integer.valueOf(s[1])) {
                    Intent return2Intent = new Intent();
                    Bundle extras = new Bundle();
                    // Sends the first index, the second index twice, then 0, 1 and the current
                    // chart column.
                    int[] arrSP = new int[]{Integer.valueOf(s[0]), Integer.valueOf(s[1]), Integer.valueOf(s[1]), 0, 1, sType};
                    extras.putIntArray("arrSP", arrSP);
                    return2Intent.putExtras(extras);
                    getActivity().setResult(3333, return2Intent);
                    getActivity().finish();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        for (int i = 0; i <= 1; i++) {
            final int j = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputes with getHalfSum and then redraws in the current sort mode; in
                    // mode 98 setArrayStarList refills with getHalfSum2 anyway.
                    sType = j;
                    getHalfSum(sType);
                    setArrayStarList(sumpusHalfSum, sType, defaultH);
                }
            });
        }

        for (int i = 0; i < tvSort.length; i++) {
            final int j = i;
            tvSort[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (j) {
                        case 0:
                            // The first tab toggles between 99 and 98, so from a sorted mode the
                            // first tap shows a-minus-b rows and the next shows b-minus-a rows.
                            if (defaultH == 99)
                                defaultH = 98;
                            else
                                defaultH = 99;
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
                    }
                    setArrayStarList(sumpusHalfSum, sType, defaultH);
                    // Clears every tab to gray before highlighting only the tapped one.
                    for (int i = 0; i < 5; i++)
                        tvSort[i].setBackgroundColor(Color.rgb(212, 212, 212));
                    tvSort[j].setBackgroundColor(Color.rgb(159, 180, 255));
                }
            });
        }
    }

    /**
     * Visits a and b from 0 to activeStar in nested order and writes one row per unequal pair into
     * column pType, then appends V1 and V2.
     */
    private void getHalfSum(int pType) {
        int i = 0;
        for (int a = 0; a <= activeStar; a++) {
            if (!(chkHideMC[pType] == 1 && (a == 1 || a == 2))) {
                for (int b = 0; b <= activeStar; b++) {
                    if (!(chkHideMC[pType] == 1 && (b == 1 || b == 2))) {
                        if (a != b) {
                            // Adding 1296000 before the modulo keeps the difference nonnegative: a
                            // at 100 and b at 300 give 1295800, halved to 647900, so results run
                            // from 0 to 647999.
                            sumpusHalfSum[i][pType] = ((1296000 + SumpusStar[a][pType] - SumpusStar[b][pType]) % 1296000) / 2;
                            strMidpoint[i] = "(" + StarFont[a][1] + "-" + StarFont[b][1] + ")/2";
                            strStar[i] = a + "/" + b;
                            i++;
                        }
                    }
                }
            }
        }
        // V1 and V2 copy star 0's columns 2 and 3 whatever pType is, but store them in column
        // pType.
        sumpusHalfSum[i][pType] = SumpusStar[0][2];
        strMidpoint[i] = "=V1======";
        strStar[i] = "0/0";

        i++;
        sumpusHalfSum[i][pType] = SumpusStar[0][3];
        strMidpoint[i] = "=V2======";
        strStar[i] = "0/0";

        // With activeStar 21 and nothing hidden this gives 22 × 21 pairs plus 2, or 464 rows,
        // exactly the array length, so more stars would not fit.
        arrC = i + 1;
    }

    /**
     * Same loop order as getHalfSum, but each row is b minus a and is labelled b/a, which reverses
     * every pair in place.
     */
    private void getHalfSum2(int pType) {
        int i = 0;
        for (int a = 0; a <= activeStar; a++) {
            if (!(chkHideMC[pType] == 1 && (a == 1 || a == 2))) {
                for (int b = 0; b <= activeStar; b++) {
                    if (!(chkHideMC[pType] == 1 && (b == 1 || b == 2))) {
                        if (a != b) {
                            sumpusHalfSum[i][pType] = ((1296000 + SumpusStar[b][pType] - SumpusStar[a][pType]) % 1296000) / 2;
                            strMidpoint[i] = "(" + StarFont[b][1] + "-" + StarFont[a][1] + ")/2";
                            strStar[i] = b + "/" + a;
                            i++;
                        }
                    }
                }
            }
        }
        sumpusHalfSum[i][pType] = SumpusStar[0][2];
        strMidpoint[i] = "=V1======";
        strStar[i] = "0/0";

        i++;
        sumpusHalfSum[i][pType] = SumpusStar[0][3];
        strMidpoint[i] = "=V2======";
        strStar[i] = "0/0";

        arrC = i + 1;
    }

    /**
     * isAsc is the chart column and also picks the header; h is the sort mode from defaultH.
     */
    private void setArrayStarList(final int[][] sumpus, int isAsc, int h) {
        int[][] arrangeData = new int[arrC][2];
        ArrayList<String> myStringArray1 = new ArrayList<String>();
        ArrayList<String> arrStrStar = new ArrayList<String>();

        if (isAsc == 0) {
            tvHeader.setText("Radix         360    90    45  22.5");
        } else {
            tvHeader.setText("Transit       360    90    45  22.5");
        }

        // Modes 98 and 99 refill the arrays and list rows in loop order, while the other modes
        // sort whatever the last fill left.
        if (h == 98)
            getHalfSum2(sType);
        else if (h == 99)
            getHalfSum(sType);
        if (h < 98) {
            for (int i = 0; i < arrC; i++) {
                // The sort key is the position modulo 1296000/h; with h 4 that is modulo 324000,
                // so 330000 sorts as 6000.
                arrangeData[i][0] = (sumpus[i][isAsc] % (1296000 / h));
                arrangeData[i][1] = i;
            }
            // Sort ascending by position within the chosen harmonic.
            Arrays.sort(arrangeData, new Comparator<int[]>() {
                @Override
                public int compare(final int[] entry1, final int[] entry2) {
                    // Arrays.sort on objects is stable, so rows with equal keys keep their fill
                    // order.
                    return Integer.compare(entry1[0], entry2[0]);
                }
            });

            for (int i = 0; i < arrC; i++) {
                // After the label come the full value with 5 digits, then the value reduced modulo
                // a quarter, an eighth and a sixteenth of 1296000, matching the header's 90, 45
                // and 22.5 columns.
                String s = String.format("%s  %s %s %s %s", strMidpoint[arrangeData[i][1]], sp2Zodiac((sumpus[arrangeData[i][1]][isAsc]), 5)
                        , sp2Zodiac((sumpus[arrangeData[i][1]][isAsc] % 324000), 12)
                        , sp2Zodiac((sumpus[arrangeData[i][1]][isAsc] % 162000), 12)
                        , sp2Zodiac((sumpus[arrangeData[i][1]][isAsc] % 81000), 12));
                // Marks the extra rows so they stand out after sorting.
                if (strMidpoint[arrangeData[i][1]].equals("=V1======"))
                    s += "=V1";
                if (strMidpoint[arrangeData[i][1]].equals("=V2======"))
                    s += "=V2";
                myStringArray1.add(s);
                arrStrStar.add(strStar[arrangeData[i][1]]);
            }
        } else {
            for (int i = 0; i < arrC; i++) {
                String s = String.format("%s  %s %s %s %s", strMidpoint[i], sp2Zodiac((sumpus[i][isAsc]), 5)
                        , sp2Zodiac((sumpus[i][isAsc] % 324000), 12)
                        , sp2Zodiac((sumpus[i][isAsc] % 162000), 12)
                        , sp2Zodiac((sumpus[i][isAsc] % 81000), 12));
                if (strMidpoint[i].equals("=V1======"))
                    s += "=V1";
                if (strMidpoint[i].equals("=V2======"))
                    s += "=V2";
                myStringArray1.add(s);
                arrStrStar.add(strStar[i]);
            }
        }
        // Built in the same order as the displayed strings, so index i here matches list row i.
        arrI = arrStrStar.toArray(new String[arrStrStar.size()]);

        // Each row gets fonts[fnt]; the row layout must contain a view with id text1.
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview_nopad, myStringArray1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = view.findViewById(R.id.text1);
                textView.setTypeface(fonts[fnt]);

                return view;
            }
        };
        lvData.setAdapter(adapter);
    }

    private String sp2Zodiac(int sp, int numDigit) {
        // Formatting of the value is left entirely to Global.
        return Global.sp2Zodiac(sp, numDigit);
    }

}
