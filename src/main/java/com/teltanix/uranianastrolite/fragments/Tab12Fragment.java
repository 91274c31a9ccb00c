/*
 * Lists every three-point formula built from the positions held by the host FormulaListing
 * activity. onCreateView reads the positions, the point count, the hide flags and the fonts from
 * the activity. getSum then fills sumpusSum, strFormula and strStar for one chart column, and
 * setArrayStarList sorts and shows them. The chart radio buttons recompute for the other column,
 * and the dial labels re-sort. A long press returns the row's three point numbers to the caller
 * through setResult and closes the activity. Tab13Fragment reuses this flow by overriding position
 * and formula.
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

/** "A+B-C=D": the sum A+B-C of every pair A<B with a third point C, for the radix or the transit. */
public class Tab12Fragment extends Fragment {

    /**
     * Indexed by chart column; a 1 leaves points 1 and 2 out of every formula.
     */
    int[] chkHideMC = new int[4];
    int activeStar = 21;
    int[][] SumpusStar = new int[25][4];
    /**
     * getSum overwrites arrC with the number of rows it filled, while the arrays keep their first
     * size. With hiding on, 19 points give 171 pairs times 18 third points, which is 3078 rows
     * plus V1 and V2, so 3080.
     */
    int arrC = 4202; // 210 pairs x 20 third points plus V1 and V2
    int sType = 0;
    int formulaType = 0; // 0 = A+B-C, 1 = (A/B)/C (Tab13Fragment)
    /**
     * Each row's position in arc seconds of a 1296000 circle, column 0 for the radix and 1 for the
     * transit; getSum refills only the column being shown.
     */
    int[][] sumpusSum = new int[arrC][2];
    String[] strFormula = new String[arrC];
    String[] strStar = new String[arrC];
    String[] arrI;
    Typeface[] fonts = new Typeface[3];
    int fnt = 1;
    int defaultH = 16;
    TextView[] tvSort = new TextView[5];
    RadioButton[] radioChart = new RadioButton[2];
    TextView tvHeader;
    ListView lvData;
    /**
     * Rows are point numbers and columns fonts; fnt selects column 1.
     */
    String[][] StarFont = Global.arrStarFont2();

    public Tab12Fragment() {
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

        FormulaListing activity = (FormulaListing) getActivity();
        SumpusStar = activity.arrSumpusStar();
        activeStar = activity.getActiveStar();
        chkHideMC = activity.arrChkHideMC();
        fonts = activity.getTypeface();

        // getSum must run before the listing, because it sets arrC and the row arrays that
        // setArrayStarList reads.
        getSum(sType);
        blindButtonClick();
        setArrayStarList(sumpusSum, sType, defaultH);

        return rootView;
    }

    public void blindButtonClick() {
        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // arrI is in displayed order, so the tapped position gives the sorted row's
                // "a/b/c" tag directly.
                String[] s = arrI[position].split("/");
                // The V1/V2 rows are tagged "0/0/0" and stay on this screen.
                if (!s[0].equals(s[1])) {
                    Intent return2Intent = new Intent();
                    Bundle extras = new Bundle();
                    // a, b, c, formula type, 2 = three-point formula, chart
                    int[] arrSP = new int[]{Integer.valueOf(s[0]), Integer.valueOf(s[1]), Integer.valueOf(s[2]), formulaType, 2, sType};
                    extras.putIntArray("arrSP", arrSP);
                    return2Intent.putExtras(extras);
                    // The extras go to whatever started this activity under result code 3333, and
                    // finish then closes the screen.
                    getActivity().setResult(3333, return2Intent);
                    getActivity().finish();
                }
                return false;
            }
        });

        for (int i = 0; i <= 1; i++) {
            final int j = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chart switch sets sType, refills that column and lists it again with the
                    // current divisor.
                    sType = j;
                    getSum(sType);
                    setArrayStarList(sumpusSum, sType, defaultH);
                }
            });
        }

        // Indexed like tvSort: unsorted, then 360, 90, 45 and 22.5 degree dials. 1296000/h gives
        // spans of 1296000, 324000, 162000 and 81000 seconds. 99 only flags the unsorted order.
        final int[] divisor = {99, 1, 4, 8, 16};
        for (int i = 0; i < tvSort.length; i++) {
            final int j = i;
            tvSort[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultH = divisor[j];
                    setArrayStarList(sumpusSum, sType, defaultH);
                    for (int i = 0; i < 5; i++)
                        tvSort[i].setBackgroundColor(Color.rgb(212, 212, 212));
                    tvSort[j].setBackgroundColor(Color.rgb(159, 180, 255));
                }
            });
        }
    }

    /**
     * Walks each pair A<B over points 1..activeStar and each C over 0..activeStar other than A and
     * B. The one counter i indexes all three arrays. V1 and V2 are appended from SumpusStar[0][2]
     * and [0][3], whichever column is being filled.
     */
    private void getSum(int pType) {
        int i = 0;
        for (int a = 1; a <= activeStar; a++) {
            if (chkHideMC[pType] == 1 && (a == 1 || a == 2)) continue;
            for (int b = a + 1; b <= activeStar; b++) {
                if (chkHideMC[pType] == 1 && (b == 1 || b == 2)) continue;
                for (int c = 0; c <= activeStar; c++) {
                    if ((chkHideMC[pType] == 1 && (c == 1 || c == 2)) || c == a || c == b) continue;
                    sumpusSum[i][pType] = position(a, b, c, pType);
                    strFormula[i] = formula(a, b, c);
                    strStar[i] = a + "/" + b + "/" + c;
                    i++;
                }
            }
        }
        // i already points past the last formula row here, so V1 follows it directly.
        sumpusSum[i][pType] = SumpusStar[0][2];
        strFormula[i] = formulaType == 0 ? "=V1=====" : "=V1======";
        strStar[i] = "0/0/0";
        i++;
        sumpusSum[i][pType] = SumpusStar[0][3];
        strFormula[i] = formulaType == 0 ? "=V2=====" : "=V2======";
        strStar[i] = "0/0/0";
        // i indexes V2, the last row written, so the row count is i + 1.
        arrC = i + 1;
    }

    int position(int a, int b, int c, int pType) {
        // Adding 1296000 first keeps the sum non-negative when C exceeds A+B.
        return (1296000 + SumpusStar[a][pType] + SumpusStar[b][pType] - SumpusStar[c][pType]) % 1296000;
    }

    String formula(int a, int b, int c) {
        return StarFont[a][fnt] + "+" + StarFont[b][fnt] + "-" + StarFont[c][fnt];
    }

    /** isAsc is the chart column (0 radix, 1 transit); h is the dial divisor (1, 4, 8, 16) or 99 for unsorted. */
    private void setArrayStarList(final int[][] sumpus, int isAsc, int h) {
        // Each entry pairs a sort key with its row index, so the sorted order still finds the
        // row's strings.
        int[][] arrangeData = new int[arrC][2];
        ArrayList<String> myStringArray1 = new ArrayList<String>();
        ArrayList<String> arrStrStar = new ArrayList<String>();

        if (isAsc == 0) {
            tvHeader.setText("Radix        360    90    45  22.5");
        } else {
            tvHeader.setText("Transit      360    90    45  22.5");
        }
        for (int i = 0; i < arrC; i++) {
            // Example: a sum of 100 degrees (360000) on the 90 degree dial (h 4) keys as 360000 %
            // 324000 = 36000, that is 10 degrees. Unsorted uses the row index and keeps getSum's
            // order.
            arrangeData[i][0] = (h == 99) ? i : sumpus[i][isAsc] % (1296000 / h);
            arrangeData[i][1] = i;
        }
        // Arrays.sort on objects is stable, so rows with equal keys stay in getSum order.
        Arrays.sort(arrangeData, new Comparator<int[]>() {
            @Override
            public int compare(final int[] entry1, final int[] entry2) {
                return Integer.compare(entry1[0], entry2[0]);
            }
        });
        for (int i = 0; i < arrC; i++) {
            int n = arrangeData[i][1];
            // Each row shows the formula, then the position on the full circle with 5 digits, then
            // on the 90, 45 and 22.5 degree dials through modulo 324000, 162000 and 81000.
            String s = String.format("%s  %s %s %s %s", strFormula[n], sp2Zodiac(sumpus[n][isAsc], 5)
                    , sp2Zodiac(sumpus[n][isAsc] % 324000, 12)
                    , sp2Zodiac(sumpus[n][isAsc] % 162000, 12)
                    , sp2Zodiac(sumpus[n][isAsc] % 81000, 12));
            myStringArray1.add(s);
            arrStrStar.add(strStar[n]);
        }
        // Rebuilt on every listing, so the long-press lookup always matches the current sort.
        arrI = arrStrStar.toArray(new String[arrStrStar.size()]);

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview_nopad, myStringArray1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(R.id.text1);
                // Every row gets the typeface from fonts[fnt], which draws the formula's StarFont
                // characters.
                textView.setTypeface(fonts[fnt]);
                return view;
            }
        };
        lvData.setAdapter(adapter);
    }

    private String sp2Zodiac(int sp, int numDigit) {
        return Global.sp2Zodiac(sp, numDigit);
    }
}
