/*
 * Shows the chart points as a text table in one TextView, with one section each for the Radix,
 * Transit, V1 and V2 columns of the shared position array. onCreateView takes the positions, point
 * count, hide flags and typefaces from the hosting FormulaListing activity. It then wires the six
 * sort buttons and prints all four sections sorted on the 22.5° dial. Each button rebuilds every
 * section through setArrayStar with its own divisor and passes the joined text to printData.
 * Positions are in arcseconds: 1296000 is a full circle and 324000 is 90°.
 */
package com.teltanix.uranianastrolite.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.uranianastrolite.FormulaListing;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;

import java.util.Arrays;
import java.util.Comparator;

public class Tab1Fragment extends Fragment {
    /**
     * Per-column flag: when a column's entry is 1, points 1 and 2 are left out of that column's
     * section.
     */
    int[] chkHideMC = new int[4];
    /**
     * Rows are points. Columns 0 to 3 are the Radix, Transit, V1 and V2 positions, and columns 4
     * and 5 are the Radix and Transit declinations. The array is replaced by the activity's array
     * in onCreateView.
     */
    int[][] SumpusStar = new int[25][8];
    /**
     * Highest point index in use; rows 0 through activeStar are read.
     */
    int activeStar = 21;
    Typeface[] fonts = new Typeface[3];
    /**
     * fnt picks both the typeface in fonts and the glyph column in StarFont. defaultH is the
     * divisor for the first display (16, the 22.5° dial).
     */
    int fnt = 1, defaultH = 16;
    TextView[] tvSort = new TextView[6];
    String[][] StarFont = Global.arrStarFont2();
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};

    TextView tv;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3fragment, container, false);

        // get data from FormulaListing
        FormulaListing MainAct = (FormulaListing) getActivity();
        // The hosting activity must be a FormulaListing, or this cast throws ClassCastException.
        SumpusStar = MainAct.arrSumpusStar();
        activeStar = MainAct.getActiveStar();
        chkHideMC = MainAct.arrChkHideMC();
        fonts = MainAct.getTypeface();

        tvSort[0] = (TextView) view.findViewById(R.id.tvUnsort);
        tvSort[1] = (TextView) view.findViewById(R.id.tv360);
        tvSort[2] = (TextView) view.findViewById(R.id.tv90);
        tvSort[3] = (TextView) view.findViewById(R.id.tv45);
        tvSort[4] = (TextView) view.findViewById(R.id.tv225);
        tvSort[5] = (TextView) view.findViewById(R.id.tvDec);

        tv = view.findViewById(R.id.tvOutput);

        // The listeners index tvSort, so the views must be looked up before this call.
        blindButtonClick();

        // Default
		String tvdata = setArrayStar(SumpusStar, 0, defaultH) + 
						"\n\n" + setArrayStar(SumpusStar, 1, defaultH) + 
						"\n\n" + setArrayStar(SumpusStar, 2, defaultH) + 
						"\n\n" + setArrayStar(SumpusStar, 3, defaultH);

        // The first display is sorted by divisor 16 while no sort button is highlighted yet.
        printData(fnt ,tvdata);
        return view;
    }

    /**
     * Listener for the sort buttons
     */
    public void blindButtonClick() {

        for (int i = 0; i < tvSort.length; i++) {

            // The anonymous listener needs a final copy of the loop index to know which button it
            // serves.
            final int sortIndex = i;

            tvSort[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String tvdata = "";
                    // Button-to-divisor map: 99 leaves points in index order, 1 sorts on 360°, 4
                    // on 90°, 8 on 45°, 16 on 22.5°, and 90 sorts Radix and Transit by
                    // declination.
                    switch (sortIndex) {
                        case 0:
                            tvdata = setArrayStar(SumpusStar, 0, 99) +
                                    "\n\n" + setArrayStar(SumpusStar, 1, 99) +
                                    "\n\n" + setArrayStar(SumpusStar, 2, 99) +
                                    "\n\n" + setArrayStar(SumpusStar, 3, 99);
                            break;
                        case 1:
                            tvdata = setArrayStar(SumpusStar, 0, 1) +
                                    "\n\n" + setArrayStar(SumpusStar, 1, 1) +
                                    "\n\n" + setArrayStar(SumpusStar, 2, 1) +
                                    "\n\n" + setArrayStar(SumpusStar, 3, 1);
                            break;
                        case 2:
                            tvdata = setArrayStar(SumpusStar, 0, 4) +
                                    "\n\n" + setArrayStar(SumpusStar, 1, 4) +
                                    "\n\n" + setArrayStar(SumpusStar, 2, 4) +
                                    "\n\n" + setArrayStar(SumpusStar, 3, 4);
                            break;
                        case 3:
                            tvdata = setArrayStar(SumpusStar, 0, 8) +
                                    "\n\n" + setArrayStar(SumpusStar, 1, 8) +
                                    "\n\n" + setArrayStar(SumpusStar, 2, 8) +
                                    "\n\n" + setArrayStar(SumpusStar, 3, 8);
                            break;
                        case 4:
                            tvdata = setArrayStar(SumpusStar, 0, 16) +
                                    "\n\n" + setArrayStar(SumpusStar, 1, 16) +
                                    "\n\n" + setArrayStar(SumpusStar, 2, 16) +
                                    "\n\n" + setArrayStar(SumpusStar, 3, 16);
                            break;
                        case 5:
                            tvdata = setArrayStar(SumpusStar, 0, 90) +
                                    "\n\n" + setArrayStar(SumpusStar, 1, 90) +
                                    "\n\n" + setArrayStar(SumpusStar, 2, 90) +
                                    "\n\n" + setArrayStar(SumpusStar, 3, 90);
                            break;
                    }
                    printData(fnt, tvdata);

                    // All six buttons are reset to grey so that only the clicked one stays
                    // highlighted.
                    for (int i = 0; i < 6; i++) {
                        tvSort[i].setBackgroundColor(Color.rgb(212, 212, 212));
                    }
                    tvSort[sortIndex].setBackgroundColor(Color.rgb(159, 180, 255));
                }
            });
        }
    }


    /**
     * Builds one section: a header for the column type, a dashed line, then one row per point in
     * the order given by the divisor sType.
     */
    private String setArrayStar(int[][] SumpusStar, int type, int sType) {
        // type(0=Radix, 1=Transit, 2=V1, 3=V2)
        String tooltips = "";
        // Each entry pairs a sort key with the point's own index, so the row still knows its point
        // after sorting.
        int[][] Sumpus = new int[activeStar + 1][2];

        // Sorting by absolute declination places equal distances north and south together, so -5°
        // and +5° share a key.
        if (sType == 90 && type < 2) {
            for (int i = 0; i <= activeStar; i++) {
                Sumpus[i][0] = Math.abs(SumpusStar[i][type + 4]);
                Sumpus[i][1] = i;
            }
        } else {
            for (int i = 0; i <= activeStar; i++) {
                // get divided 360
                Sumpus[i][0] = SumpusStar[i][type] % (1296000 / sType);
                Sumpus[i][1] = i;
            }
        }


        // With 99 the keys are ignored. Arrays.sort on objects is stable, so points with equal
        // keys keep their index order.
        if (sType != 99) {
            Arrays.sort(Sumpus, new Comparator<int[]>() {
                @Override
                public int compare(final int[] first, final int[] second) {
                    return Integer.compare(first[0], second[0]);
                }
            });
        }


        if (type == 0) {
            tooltips += "Radix  360     90     45   22.5   Dec.\n";
        } else if (type == 1) {
            tooltips += "Transit 360    90     45   22.5   Dec.\n";
        } else if (type == 2) {
            tooltips += "V1    360      90     45   22.5\n";
        } else if (type == 3) {
            tooltips += "V2    360      90     45   22.5\n";
        }
        tooltips += "--------------------------------------\n";

        // Radix and Transit also list the declination
        if (type < 2) {
            for (int i = 1; i <= activeStar; i++) {
                // Hiding tests the point's own index in Sumpus[i][1], not its sorted position.
                if (chkHideMC[type] != 1 || ((Sumpus[i][1] != 1) && (Sumpus[i][1] != 2))) {
                    // The columns are the full position, then the position folded to 90°, 45° and
                    // 22.5° (mod 324000, 162000 and 81000), then the declination with format code
                    // 11.
                    tooltips += String.format("%s  %s %s %s %s %s\n", StarFont[Sumpus[i][1]][fnt],
                            sp2Zodiac(SumpusStar[Sumpus[i][1]][type], 5),
                            sp2Zodiac(SumpusStar[Sumpus[i][1]][type] % 324000, 5),
                            sp2Zodiac(SumpusStar[Sumpus[i][1]][type] % 162000, 5),
                            sp2Zodiac(SumpusStar[Sumpus[i][1]][type] % 81000, 5),
                            sp2Zodiac(SumpusStar[Sumpus[i][1]][type + 4], 11));
                }
            }
        } else {
            // The V1 and V2 rows are printed only when point 0's V1 value is at least 60;
            // otherwise the section holds just its header.
            if (SumpusStar[0][2] >= 60) {
                for (int i = 0; i <= activeStar; i++) {
                    if ((chkHideMC[type] != 1) || ((Sumpus[i][1] != 1) && (Sumpus[i][1] != 2))) {
                        tooltips += String.format("%s  %s %s %s %s\n", StarFont[Sumpus[i][1]][fnt],
                                sp2Zodiac(SumpusStar[Sumpus[i][1]][type], 5),
                                sp2Zodiac(SumpusStar[Sumpus[i][1]][type] % 324000, 5),
                                sp2Zodiac(SumpusStar[Sumpus[i][1]][type] % 162000, 5),
                                sp2Zodiac(SumpusStar[Sumpus[i][1]][type] % 81000, 5));
                    }
                }
            }
        }
		return tooltips;
	}
	
	
	/**
	 * plusH selects the typeface from fonts for the whole output.
	 */
	private void printData(int plusH, String tooltips) {
        tv.setTypeface(fonts[plusH]);
        tv.setText(tooltips);
	}
	
    private String sp2Zodiac (int zpos, int type) {
         return Global.sp2Zodiac(zpos, type);
    }


}
