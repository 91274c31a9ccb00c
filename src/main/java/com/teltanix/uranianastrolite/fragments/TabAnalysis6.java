/*
 * Builds a list of midpoint and aspect rows from the host activity's position table and shows it
 * in a ListView, where the user can switch the calculation type, the sort order and several
 * filters. Positions are integer arcseconds, so 1296000 is a full circle and the harmonic width of
 * 81000 is 22.5 degrees. Each click calls getMidpointAll with the current sortAB, pType, idx and
 * sdx fields. That call clears the shared lists arrMP and arrSortMP and has one of three
 * calculation methods fill them in step, one display string and one sort key per row; it then
 * sorts by key and rebuilds the adapter and the arrI/arrJ index arrays. A long press on a row
 * hands that row's pair of indices back to the activity and closes it.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.uranianastrolite.CloseCircuitActivity;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Fragment holding a copy of the table, the view handles and the calculation state. onCreateView
 * must run before any listener or calculation, because it sets the table and view fields they
 * read.
 */
public class TabAnalysis6 extends Fragment {

    /**
     * Highest row index scanned in sumpusStar; every pair loop runs from 0 to activeStar
     * inclusive. onCreateView replaces it with the activity's value.
     */
    int activeStar = 21;
    /**
     * Position table indexed [row][column] in arcseconds. onCreateView replaces this default array
     * with the activity's table; columns 0 to 3 are read here.
     */
    int[][] sumpusStar = new int[activeStar + 1][4];
    /**
     * Set to 1 in onCreateView when rows 1 and 3 of column 0 nearly coincide. Once set, rows 1 and
     * 2 are skipped in every pair loop.
     */
    int chkMcSu;
    TextView tv, tvType;
    /**
     * Per-column flags from the activity, indexed 0 to 3. A 1 for either compared column also
     * makes the loops skip rows 1 and 2.
     */
    int[] chkHideMC = new int[4];
    CheckBox checkFilter, checkNotPP, checkOrb, checkAng225;
    /**
     * Filled in step with arrSortMP: entry n of one list belongs with entry n of the other, so a
     * calculation must append to both lists or to neither.
     */
    ArrayList<String> arrMP = new ArrayList<String>();
    ArrayList<String> arrSortMP = new ArrayList<String>();
    /**
     * Orb in arcseconds for each aspect index produced by the bucketing (0 to 9): 7500 is 2°05',
     * 5700 is 1°35' and 3900 is 1°05'. Index 9 is the fixed orb used when checkOrb is ticked, and
     * index 1 is used by the helper aspect checks.
     */
    int[] orbAspect = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900};
    /**
     * Display letter for each aspect index, printed in the list's font.
     */
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S", "S", "T", "T", "V", "V", "U", "U"};
    /**
     * Two-digit code for each aspect index, placed in the sort keys so that string order groups
     * rows by aspect. Indices 0 and 8 share the code 01.
     */
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06", "01", "09", "10", "11", "12", "13", "14", "15", "16", "17"};
    /**
     * Harmonic width in arcseconds, where 81000 is 22.5 degrees. The helper aspect methods set it
     * back to 81000 each time they run.
     */
    int harmon = 81000;
    /**
     * sortAB is the key layout, cycled 0, 1, 2 by tvSort[0]. pType chooses the calculation in
     * getMidpointAll and starts as 4 ("All"). idx and sdx are the two columns passed on as colA
     * and colB.
     */
    int sortAB = 1, pType = 4, sdx = 0, idx = 1;
    Typeface[] fonts = new Typeface[3];
    /**
     * Index 0 cycles the sort mode; indices 1 to 5 select calculation types 1 to 5.
     */
    TextView tvSort[] = new TextView[6];
    String[][] StarFont = Global.arrStarFont2();
    /**
     * Marker placed after a star glyph to show which column a value came from, indexed by column 0
     * to 3.
     */
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(0x00d3)), String.valueOf(Character.toChars(0x00d4))};
    ListView lvData;
    private ArrayAdapter<String> idAdapter;
    /**
     * Row indices i and j for each list position, parallel to the adapter's items. The long-click
     * listener reads them.
     */
    String[] arrI, arrJ;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tab_analysis6, container, false);
        CloseCircuitActivity activity = (CloseCircuitActivity) getActivity();
        // The table, row count, hide flags and typefaces all come from the host, so the cast fails
        // with a ClassCastException unless the host is a CloseCircuitActivity.
        sumpusStar = activity.arrSumpusStar();
        activeStar = activity.getActiveStar();
        chkHideMC = activity.arrChkHideMC();
        fonts = activity.getTypeface();
        tvSort[0] = (TextView) view.findViewById(R.id.tvUnsort);
        tvSort[1] = (TextView) view.findViewById(R.id.tv360);
        tvSort[2] = (TextView) view.findViewById(R.id.tv90);
        tvSort[3] = (TextView) view.findViewById(R.id.tv45);
        tvSort[4] = (TextView) view.findViewById(R.id.tv225);
        tvSort[5] = (TextView) view.findViewById(R.id.tvTrv);
        tvType = (TextView) view.findViewById(R.id.tvType);
        checkFilter = (CheckBox) view.findViewById(R.id.checkFilter);
        checkNotPP = (CheckBox) view.findViewById(R.id.checkNotPP);
        checkOrb = (CheckBox) view.findViewById(R.id.checkOrb);
        checkAng225 = (CheckBox) view.findViewById(R.id.checkAng225);
        lvData = (ListView) view.findViewById(R.id.lvData);
        checkAng225.setChecked(true);
        checkOrb.setChecked(false);
        tvSort[4].setText("t=All");
        tv = (TextView) view.findViewById(R.id.tvOutput);
        // 1295967 is 1296000 minus 33, so this test catches rows 1 and 3 of column 0 lying within
        // 33 arcseconds of each other, including across the 0/360 seam. For example, 10 and
        // 1295990 differ by 1295980, which counts as close.
        if (Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) < 33 || Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) > 1295967) chkMcSu = 1;
        // Listeners are attached only after every view handle above is set, because they use tv,
        // tvType, lvData and the checkboxes.
        blindButtonClick();
        tvType.setText("T = All");
        pType = 4;
        tv.setTypeface(fonts[0]);
        // The first list uses type 4, which compares column 1 against columns 0, 2 and 3.
        // getMidpointAll fills lvData itself and returns an empty string, so tv stays blank.
        tv.setText(getMidpointAll(sortAB, pType, idx, sdx));

        return view;
    }

    /**
     * Attaches the long-press handler to the list and click handlers to every checkbox and sort
     * label. Each handler recomputes the whole list from the current state fields.
     */
    public void blindButtonClick() {

        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // arrSP carries {i, j, i, 0, 1}, with i and j read from arrI and arrJ at the
                // pressed position. Both arrays are rebuilt by every getMidpointAll call, so they
                // match the rows currently shown.
                bundle.putIntArray("arrSP", new int[]{Integer.valueOf(arrI[position]), Integer.valueOf(arrJ[position]), Integer.valueOf(arrI[position]), 0, 1});
                resultIntent.putExtras(bundle);
                // Result code 3333 tells the caller that a pair was chosen. finish() closes the
                // whole host activity, not just this tab.
                getActivity().setResult(3333, resultIntent);
                getActivity().finish();

                return false;
            }
        });

        checkAng225.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checkbox change keeps the current type and sort order and only re-applies the
                // filters; the other three checkbox handlers below do the same.
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });

        checkOrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });

        checkNotPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });

        checkFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });

        // sortIndex is a final copy, so each listener keeps its own label index rather than the
        // shared loop counter.
        for (int i = 0; i < tvSort.length; i++) {
            final int sortIndex = i;
            tvSort[sortIndex].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (sortIndex) {
                        case 0:
                            // Cycles 0, 1, 2, 0 and so on. Key layout 3 in the calculation methods
                            // is never reached through this counter.
                            sortAB = (sortAB + 1) % 3;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 1:
                            tvType.setText("T = R");
                            // Type 1 compares the column-1 midpoints of each pair with their
                            // column-0 midpoints.
                            idx = 1;
                            sdx = 0;
                            pType = sortIndex;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 2:
                            tvType.setText("T = v1");
                            idx = 1;
                            // Type 2 compares column 1 against column 2.
                            sdx = 2;
                            pType = sortIndex;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 3:
                            tvType.setText("T = v2");
                            idx = 1;
                            // Type 3 compares column 1 against column 3.
                            sdx = 3;
                            pType = sortIndex;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 4:
                            tvType.setText("T = All");
                            idx = 1;
                            // For type 4, sdx = 0 only decides where j starts in getReciprocalAll;
                            // the compared columns come from its own loop.
                            sdx = 0;
                            pType = sortIndex;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 5:
                            tvType.setText("T = R/V");
                            idx = 1;
                            // getReciprocalTRV does not read this column; it loops over columns 2
                            // and 3 itself.
                            sdx = 4;
                            pType = sortIndex;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                    }
                    // Only the type labels 1 to 5 are highlighted, one at a time. The sort label
                    // leaves the highlight unchanged.
                    if (sortIndex > 0) {
                        for (int i = 1; i <= 5; i++) tvSort[i].setBackgroundColor(Color.rgb(212, 212, 212));
                        tvSort[sortIndex].setBackgroundColor(Color.rgb(159, 180, 255));
                    }
                }
            });
        }
    }

    /**
     * Runs the chosen calculation, sorts its rows by their sort keys and loads the sorted display
     * text into lvData. sortMode is not read; the calculations are passed the sortAB field
     * directly.
     */
    private String getMidpointAll(int sortMode, int type, int colA, int colB) {
        // Both lists are shared with the calculation methods and must start empty; otherwise rows
        // from an earlier run would be paired with the new keys.
        arrMP.clear();
        arrSortMP.clear();

        // Types 1 to 3 run the same method and differ only in the second column passed as colB.
        // Any other type adds no rows, so the list ends up empty.
        switch (type) {
            case 1:
                getReciprocal(sortAB, colA, colB);
                break;
            case 2:
                getReciprocal(sortAB, colA, colB);
                break;
            case 3:
                getReciprocal(sortAB, colA, colB);
                break;
            case 4:
                getReciprocalAll(sortAB, colA, colB);
                break;
            case 5:
                getReciprocalTRV(sortAB, colA, colB);
                break;
        }

        String[] arrMpStr = arrMP.toArray(new String[arrMP.size()]);
        String[] arrSortName = arrSortMP.toArray(new String[arrSortMP.size()]);

        // Each row of keys holds [sort key, display string], so sorting moves each key and its
        // text together.
        final String[][] keys = new String[arrSortName.length][2];

        for (int a = 0; a < arrSortName.length; a++) {
            keys[a][0] = arrSortName[a];
            keys[a][1] = arrMpStr[a];
        }

        // Keys are compared as plain strings, which works because their numeric fields have fixed
        // widths. Arrays.sort on objects is stable, so rows with equal keys keep the order in
        // which they were calculated.
        Arrays.sort(keys, new Comparator<String[]>() {
            @Override
            public int compare(String[] o1, String[] o2) {
                return (o1[0].compareTo(o2[0]));
            }
        });

        ArrayList<String> MP = new ArrayList<String>();
        ArrayList<String> IH = new ArrayList<String>();
        ArrayList<String> JH = new ArrayList<String>();

        // arrMpStr and keys have the same length because the two lists are always filled together.
        for (int x = 0; x < arrMpStr.length; x++) {
            String str = keys[x][1];
            // Every display string ends with "!i!j", so the split yields the text, i and j. A '!'
            // inside the text itself would shift these fields.
            String[] words = str.split("!");
            MP.add(words[0]);
            IH.add(words[1]);
            JH.add(words[2]);
        }

        arrI = IH.toArray(new String[IH.size()]);
        arrJ = JH.toArray(new String[JH.size()]);

        // A new adapter is built on each call. getActivity() must be non-null here, so this only
        // runs while the fragment is attached.
        idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.textlistview, MP) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView listItem = (TextView) view.findViewById(R.id.text1);
                listItem.setTextColor(Color.DKGRAY);
                listItem.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData.setAdapter(idAdapter);

        // The list carries the result. Returning an empty string clears tv.
        return "";
    }

    /**
     * Pairs each row i with each row j >= i and takes the pair's midpoint in column cid and in
     * column rid; when i == j it uses the row itself. It keeps pairs whose two values line up on
     * the 22.5-degree harmonic within the aspect orb, and appends one display string to arrMP and
     * one key to arrSortMP for each. sortMode is not read; the key layout follows the sortAB
     * field.
     */
    private void getReciprocal(int sortMode, int cid, int rid) {

        String sStar, key;
        String nextS = "?";
        double degReal;
        int aspectOut, diffInt, diffFull, diffAspect, orb, jStar = 0, arcseset, negatDiff;
        int midpoint, spMidpoint;
        boolean isMid;
        // Starts as {0, 0} because single-row entries skip the harmonic search, but the code below
        // may still read this array.
        int[] absAspectArr = {0, 0};
        String harmonicText;

        // When rid is 0, row 0 never serves as j, so no single-row entry is produced for row 0.
        if (rid == 0) jStar = 1;

        for (int i = 0; i <= activeStar; i++) {
            // Rows 1 and 2 drop out when either compared column is flagged hidden or when chkMcSu
            // is set.
            if (((chkHideMC[cid] == 1 || chkHideMC[rid] == 1) || chkMcSu == 1) && (i == 1 || i == 2)) continue;
            for (int j = jStar; j <= activeStar; j++) {
                if (((chkHideMC[cid] == 1 || chkHideMC[rid] == 1) || chkMcSu == 1) && (j == 1 || j == 2)) continue;
                if (j < i) continue;

                if (i == j) {
                    midpoint = sumpusStar[i][cid];
                    spMidpoint = sumpusStar[i][rid];
                    isMid = false;
                } else {
                    midpoint = calMidpointStar(sumpusStar[i][cid], sumpusStar[j][cid]);
                    spMidpoint = calMidpointStar(sumpusStar[i][rid], sumpusStar[j][rid]);
                    isMid = true;
                }

                // Measures distance on the 22.5-degree cycle. Each value is reduced to its offset
                // within its 81000-arcsecond slot, so for non-negative inputs diffInt lies between
                // -80999 and 80999. For example, offsets 80000 and 1000 give 79000, which is 2000
                // short of a full slot.
                diffInt = ((((spMidpoint % 1296000) % harmon) - ((midpoint % 1296000) % harmon)));
                diffAspect = Math.abs(diffInt);
                diffFull = spMidpoint - midpoint;

                // Buckets the raw arc into 22.5-degree steps, adding 8 degrees (28800) first. For
                // example, an arc of 324000 (90 degrees) gives (324000 + 28800) / 81000 = 4.
                aspectOut = ((int) Math.floor(Math.abs(diffFull) + 28800)) / harmon;

                // Odd steps map to index 9. Even steps are halved, so step 4 (90 degrees) becomes
                // index 2, step 8 (180 degrees) becomes index 4 and a near-full-circle step 16
                // becomes index 8.
                if (harmon == 81000) {
                    if (aspectOut % 2 == 1) {
                        aspectOut = 9;
                    } else {
                        if (aspectOut > 16) aspectOut = aspectOut - 16;
                        aspectOut = aspectOut / 2;
                    }
                } else {
                    if (aspectOut >= 9) aspectOut = aspectOut - 8;
                }

                // When checkAng225 is unticked, every row with aspect index 9 is dropped.
                if (checkAng225.isChecked() == false && aspectOut == 9)
                    continue;

                orb = orbAspect[aspectOut];
                // When checkOrb is ticked, every aspect uses the narrower orb orbAspect[9].
                if (checkOrb.isChecked()) orb = orbAspect[9];

                // A pair is kept when its slot distance is within the orb of 0 or within the orb
                // of a full slot (81000); the second case covers values that straddle a slot
                // boundary. For example, 79000 passes with orb 7500 because 81000 - 7500 = 73500.
                if ((diffAspect < -orb || diffAspect > orb) && (diffAspect < harmon - orb || diffAspect > harmon + orb))
                    continue;

                if (isMid == false) {
                    // A single-row label is the row's glyph, a non-breaking space and '?'.
                    sStar = StarFont[i][0] + String.valueOf(Character.toChars(0x00a0)) + nextS;
                    harmonicText = "";
                } else {
                    sStar = StarFont[i][0] + "/" + StarFont[j][0];
                    // Tries several column-0 and column-2 combinations of the two rows in a fixed
                    // order and stops at the first that forms an aspect under the narrow orb;
                    // calAspectArr returns 99 when a combination does not match. The label records
                    // which combination matched, using the column markers from starTypeFont.
                    absAspectArr = calAspectArr(sumpusStar[i][0], sumpusStar[j][2]);
                    if (absAspectArr[0] != 99) {
                        harmonicText = " " + StarFont[i][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                    } else {
                        absAspectArr = calAspectArr(sumpusStar[i][2], sumpusStar[j][0]);
                        if (absAspectArr[0] != 99) {
                            harmonicText = " " + StarFont[i][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                        } else {
                            absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][0], sumpusStar[j][0]), sumpusStar[j][2]);
                            if (absAspectArr[0] != 99) {
                                harmonicText = " " + StarFont[i][0] + "/" + StarFont[j][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                            } else {
                                absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][2], sumpusStar[j][2]), sumpusStar[j][0]);
                                if (absAspectArr[0] != 99) {
                                    harmonicText = " " + StarFont[i][0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                                } else {
                                    absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][0], sumpusStar[i][2]), sumpusStar[j][0]);
                                    if (absAspectArr[0] != 99) {
                                        harmonicText = " " + StarFont[i][0] + starTypeFont[0] + "/" + StarFont[i][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                                    } else {
                                        absAspectArr = calAspectArr(calMidpointStar(sumpusStar[j][0], sumpusStar[j][2]), sumpusStar[i][0]);
                                        if (absAspectArr[0] != 99) {
                                            harmonicText = " " + StarFont[j][0] + starTypeFont[0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[i][0] + starTypeFont[0];
                                        } else {
                                            harmonicText = "";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Placed at the end of every display string; getMidpointAll splits it off to
                // recover i and j.
                key = "!" + i + "!" + j;
                // With the filter box ticked, a row is dropped when no harmonic combination
                // matched.
                if (checkFilter.isChecked() == true && harmonicText.trim() == "") continue;

                // With checkNotPP ticked, the distance of the matched combination, taken from
                // absAspectArr[1], is placed before the harmonic label.
                if (harmonicText.trim() != "" && checkNotPP.isChecked())
                    harmonicText = "  " + sp2Zodiac(absAspectArr[1], 6) + harmonicText;

                // With checkNotPP unticked, the aspects from the column-rid point to rows 0 to 5
                // of each column 0 to 3 are added.
                if (checkNotPP.isChecked() == false) {
                    for (int k = 0; k <= 3; k++) {
                        harmonicText += calAspectPP(spMidpoint, k);
                    }
                }

                // round the arc to the nearest 22.5 degree step
                degReal = diffFull * 1.0;
                // Negative arcs are moved into the range 0 to 1296000 before rounding. 40501 is
                // just over half of 81000, so an arc of 320000 becomes floor(360501 / 81000) = 4
                // steps, which is 90.0 degrees.
                if (degReal < 0.0) degReal += 1296000.0;
                degReal = ((int) Math.floor((degReal + 40501.0) / 81000.0)) * 22.5;
                // An arc with aspect index 0 that rounds to a single step is counted as 0 degrees.
                if (aspectOut == 0 && degReal == 22.5) degReal = 0;
                // Converts the rounded arc back to arcseconds for the sort key.
                arcseset = (int) (degReal * 3600);

                negatDiff = 0;
                // An arc past 180 degrees is stored as its distance back to 360 and flagged. For
                // example, -50000 becomes 1246000, rounds to 337.5 degrees (1215000), and is
                // stored as 81000 with negatDiff set to 1.
                if (degReal > 180.0) {
                    arcseset = Math.abs(arcseset - 1296000);
                    negatDiff = 1;
                }

                // Both branches act the same way: a distance near a full slot is replaced by its
                // gap to 81000. For example, 79000 becomes getCalAspect(2000, 7500) = 2000.
                if (diffInt < 0) {
                    if (diffAspect > orb) {
                        diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orb);
                    }
                } else {
                    if (diffAspect > orb) {
                        diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orb);
                    }
                }
                // Display layout: pair label, '#', the aspect letter between the two column
                // markers, '#', the distance, the harmonic and pp text, then the index suffix.
                String midPoints = String.format("%s#%s%s%s#%s %s%s", sStar, starTypeFont[cid], strAspect[aspectOut], starTypeFont[rid], sp2Zodiac(diffAspect, 6), harmonicText, key);
                arrMP.add(midPoints);
                // Key layouts: 0 starts with the column and the single/pair flag; 1 puts i and j
                // right after the single/pair flag; both then give the aspect code, rounded arc,
                // side flag and distance text. Layout 2 ends with 20000 minus the distance in five
                // digits, so wider distances sort first among equal prefixes.
                switch (sortAB) {
                    case 0:
                        arrSortMP.add(String.format("%d%02d%s%07d%s%s", cid, isMid ? 1 : 0, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                        break;
                    case 1:
                        arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", isMid ? 1 : 0, i, j, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                        break;
                    case 2:
                        arrSortMP.add(String.format("%02d%s%07d%s%05d", isMid ? 1 : 0, strAspectSort[aspectOut], arcseset, "" + negatDiff, 20000 - diffAspect));
                        break;
                    case 3:
                        arrSortMP.add(String.format("%02d%s%07d%s%s", isMid ? 1 : 0, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                        break;
                }
            }
        }
    }

    /**
     * Compares the midpoint of each true pair (j > i) in column cid with the same pair's midpoint
     * in columns 0, 2 and 3 in turn, skipping k = 1. It uses the same harmonic test, rounding and
     * key layouts as getReciprocal. rid only sets where j starts, and j > i already keeps j above
     * 0.
     */
    private void getReciprocalAll(int sortMode, int cid, int rid) {

        String sStar, key;
        double degReal;
        // Written as 1 in the single/pair field of every key, since every row here is a pair.
        Integer cal360 = 1;
        int aspectOut, diffInt, diffFull, diffAspect, orb, jStar = 0, arcseset, negatDiff;
        int midpoint, spMidpoint;
        int[] absAspectArr;
        String harmonicText, ppText;

        if (rid == 0) jStar = 1;

        // Rows are produced one column at a time; the later sort interleaves them.
        for (int k = 0; k <= 3; k++) {
            if (k == 1) continue;
            for (int i = 0; i <= activeStar; i++) {
                // Hiding rows 1 and 2 here depends on the flag of the current column k.
                if (((chkHideMC[cid] == 1 || chkHideMC[k] == 1) || chkMcSu == 1) && (i == 1 || i == 2))
                    continue;
                for (int j = jStar; j <= activeStar; j++) {
                    if (((chkHideMC[cid] == 1 || chkHideMC[k] == 1) || chkMcSu == 1) && (j == 1 || j == 2))
                        continue;
                    if (j <= i) continue;

                    midpoint = calMidpointStar(sumpusStar[i][cid], sumpusStar[j][cid]);
                    spMidpoint = calMidpointStar(sumpusStar[i][k], sumpusStar[j][k]);

                    diffInt = ((((spMidpoint % 1296000) % harmon) - ((midpoint % 1296000) % harmon)));
                    diffAspect = Math.abs(diffInt);
                    diffFull = spMidpoint - midpoint;

                    aspectOut = ((int) Math.floor(Math.abs(diffFull) + 28800)) / harmon;

                    if (harmon == 81000) {
                        if (aspectOut % 2 == 1) {
                            aspectOut = 9;
                        } else {
                            if (aspectOut > 16) aspectOut = aspectOut - 16;
                            aspectOut = aspectOut / 2;
                        }
                    } else {
                        if (aspectOut >= 9) aspectOut = aspectOut - 8;
                    }

                    if (checkAng225.isChecked() == false && aspectOut == 9) continue;

                    orb = orbAspect[aspectOut];
                    if (checkOrb.isChecked()) orb = orbAspect[9];

                    if ((diffAspect < -orb || diffAspect > orb) && (diffAspect < harmon - orb || diffAspect > harmon + orb))
                        continue;

                    sStar = StarFont[i][0] + "/" + StarFont[j][0];
                    key = "!" + i + "!" + j;

                    // Uses the same search order as getReciprocal, plus two further tries that
                    // reflect one row's column-0 value through the other's.
                    absAspectArr = calAspectArr(sumpusStar[i][0], sumpusStar[j][2]);
                    ppText = "";
                    if (absAspectArr[0] != 99) {
                        harmonicText = " " + StarFont[i][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                    } else {
                        absAspectArr = calAspectArr(sumpusStar[i][2], sumpusStar[j][0]);
                        if (absAspectArr[0] != 99) {
                            harmonicText = " " + StarFont[i][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                        } else {
                            absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][0], sumpusStar[j][0]), sumpusStar[j][2]);
                            if (absAspectArr[0] != 99) {
                                harmonicText = " " + StarFont[i][0] + "/" + StarFont[j][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                            } else {
                                absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][2], sumpusStar[j][2]), sumpusStar[j][0]);
                                if (absAspectArr[0] != 99) {
                                    harmonicText = " " + StarFont[i][0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                                } else {
                                    absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][0], sumpusStar[i][2]), sumpusStar[j][0]);
                                    if (absAspectArr[0] != 99) {
                                        harmonicText = " " + StarFont[i][0] + starTypeFont[0] + "/" + StarFont[i][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                                    } else {
                                        absAspectArr = calAspectArr(calMidpointStar(sumpusStar[j][0], sumpusStar[j][2]), sumpusStar[i][0]);
                                        if (absAspectArr[0] != 99) {
                                            harmonicText = " " + StarFont[j][0] + starTypeFont[0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[i][0] + starTypeFont[0];
                                        } else {
                                            // (a + 1296000 + a - b) % 1296000 is the point a + (a
                                            // - b) wrapped into the circle. For example, a = 100
                                            // and b = 1295900 give 300.
                                            absAspectArr = calAspectArr((sumpusStar[i][0] + 1296000 + sumpusStar[i][0] - sumpusStar[j][0]) % 1296000, sumpusStar[j][2]);
                                            if (absAspectArr[0] != 99) {
                                                harmonicText = " " + StarFont[i][0] + "+" + StarFont[i][0] + "-" + StarFont[j][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                                            } else {
                                                absAspectArr = calAspectArr((sumpusStar[j][0] + 1296000 + sumpusStar[j][0] - sumpusStar[i][0]) % 1296000, sumpusStar[i][2]);
                                                if (absAspectArr[0] != 99) {
                                                    harmonicText = " " + StarFont[j][0] + "+" + StarFont[j][0] + "-" + StarFont[i][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[i][0] + starTypeFont[2];
                                                } else {
                                                    harmonicText = "";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (checkFilter.isChecked() == true && harmonicText.trim() == "") continue;

                    if (harmonicText.trim() != "" && checkNotPP.isChecked())
                        harmonicText = "  " + sp2Zodiac(absAspectArr[1], 6) + harmonicText;

                    // With checkNotPP unticked, the pp text replaces the harmonic text, except
                    // when both rows are 5 or higher; in that case the pp text is appended to it.
                    if (checkNotPP.isChecked() == false) {
                        for (int m = 0; m <= 3; m++) {
                            ppText += calAspectPP(spMidpoint, m);
                        }
                        if (j >= 5 && i >= 5) {
                            harmonicText = harmonicText + ppText;
                        } else {
                            harmonicText = ppText;
                        }
                    }

                    // round the arc to the nearest 22.5 degree step
                    degReal = diffFull * 1.0;
                    if (degReal < 0.0) degReal += 1296000.0;
                    degReal = ((int) Math.floor((degReal + 40501.0) / 81000.0)) * 22.5;
                    if (aspectOut == 0 && degReal == 22.5) degReal = 0;
                    arcseset = (int) (degReal * 3600);

                    negatDiff = 0;
                    if (degReal > 180.0) {
                        arcseset = Math.abs(arcseset - 1296000);
                        negatDiff = 1;
                    }

                    if (diffInt < 0) {
                        if (diffAspect > orb) {
                            diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orb);
                        }
                    } else {
                        if (diffAspect > orb) {
                            diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orb);
                        }
                    }

                    // Same layout as in getReciprocal, with column k in place of rid.
                    String midPoints = String.format("%s#%s%s%s#%s %s%s", sStar, starTypeFont[cid], strAspect[aspectOut], starTypeFont[k], sp2Zodiac(diffAspect, 6), harmonicText, key);
                    arrMP.add(midPoints);

                    switch (sortAB) {
                        case 0:
                            arrSortMP.add(String.format("%d%02d%s%07d%s%s", cid, cal360, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                            break;
                        case 1:
                            arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", cal360, i, j, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                            break;
                        case 2:
                            arrSortMP.add(String.format("%02d%s%07d%s%05d", cal360, strAspectSort[aspectOut], arcseset, "" + negatDiff, 20000 - diffAspect));
                            break;
                        case 3:
                            arrSortMP.add(String.format("%02d%s%07d%s%s", cal360, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                            break;
                    }
                }
            }
        }
    }

    /**
     * For each true pair and for column k = 2 and then 3, compares the pair's midpoint in column
     * cid with a combined point rv: the midpoint between the pair's column-0 midpoint and its
     * column-k midpoint. Filtering, labels, rounding and keys follow getReciprocalAll. Neither
     * sortMode nor rid is read.
     */
    private void getReciprocalTRV(int sortMode, int cid, int rid) {

        String sStar, key;
        double degReal;
        int aspectOut, diffInt, diffFull, diffAspect, orb, jStar, arcseset, negatDiff, rcIdx, rv;
        int[] absAspectArr;
        String harmonicText, ppText;

        jStar = 1;

        for (int k = 2; k <= 3; k++) {
            for (int i = 0; i <= activeStar; i++) {
                if (((chkHideMC[cid] == 1 || chkHideMC[k] == 1) || chkMcSu == 1) && (i == 1 || i == 2)) continue;

                for (int j = jStar; j <= activeStar; j++) {
                    if (((chkHideMC[cid] == 1 || chkHideMC[k] == 1) || chkMcSu == 1) && (j == 1 || j == 2)) continue;
                    if (j <= i) continue;

                    rcIdx = calMidpointStar(sumpusStar[i][cid], sumpusStar[j][cid]);
                    rv = calMidpointStar(sumpusStar[i][0], sumpusStar[j][0]);
                    rv = calMidpointStar(rv, calMidpointStar(sumpusStar[i][k], sumpusStar[j][k]));

                    // Same slot distance as in the other methods, measured from rcIdx to rv.
                    diffInt = ((((rv % 1296000) % harmon) - (rcIdx % 1296000) % harmon));
                    diffAspect = Math.abs(diffInt);
                    diffFull = rv - rcIdx;

                    aspectOut = ((int) Math.floor(Math.abs(diffFull) + 28800)) / harmon;

                    if (harmon == 81000) {
                        if (aspectOut % 2 == 1) {
                            aspectOut = 9;
                        } else {
                            if (aspectOut > 16) aspectOut = aspectOut - 16;
                            aspectOut = aspectOut / 2;
                        }
                    } else {
                        if (aspectOut >= 9) aspectOut = aspectOut - 8;
                    }

                    if (checkAng225.isChecked() == false && aspectOut == 9) continue;

                    orb = orbAspect[aspectOut];
                    if (checkOrb.isChecked()) orb = orbAspect[9];

                    if ((diffAspect < -orb || diffAspect > orb) && (diffAspect < harmon - orb || diffAspect > harmon + orb))
                        continue;

                    sStar = StarFont[i][0] + "/" + StarFont[j][0];
                    key = "!" + i + "!" + j;

                    absAspectArr = calAspectArr(sumpusStar[i][0], sumpusStar[j][2]);
                    ppText = "";
                    if (absAspectArr[0] != 99) {
                        harmonicText = " " + StarFont[i][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                    } else {
                        absAspectArr = calAspectArr(sumpusStar[i][2], sumpusStar[j][0]);
                        if (absAspectArr[0] != 99) {
                            harmonicText = " " + StarFont[i][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                        } else {
                            absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][0], sumpusStar[j][0]), sumpusStar[j][2]);
                            if (absAspectArr[0] != 99) {
                                harmonicText = " " + StarFont[i][0] + "/" + StarFont[j][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                            } else {
                                absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][2], sumpusStar[j][2]), sumpusStar[j][0]);
                                if (absAspectArr[0] != 99) {
                                    harmonicText = " " + StarFont[i][0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                                } else {
                                    absAspectArr = calAspectArr(calMidpointStar(sumpusStar[i][0], sumpusStar[i][2]), sumpusStar[j][0]);
                                    if (absAspectArr[0] != 99) {
                                        harmonicText = " " + StarFont[i][0] + starTypeFont[0] + "/" + StarFont[i][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[0];
                                    } else {
                                        absAspectArr = calAspectArr(calMidpointStar(sumpusStar[j][0], sumpusStar[j][2]), sumpusStar[i][0]);
                                        if (absAspectArr[0] != 99) {
                                            harmonicText = " " + StarFont[j][0] + starTypeFont[0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[absAspectArr[0]] + StarFont[i][0] + starTypeFont[0];
                                        } else {
                                            absAspectArr = calAspectArr((sumpusStar[i][0] + 1296000 + sumpusStar[i][0] - sumpusStar[j][0]) % 1296000, sumpusStar[j][2]);
                                            if (absAspectArr[0] != 99) {
                                                harmonicText = " " + StarFont[i][0] + "+" + StarFont[i][0] + "-" + StarFont[j][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[j][0] + starTypeFont[2];
                                            } else {
                                                absAspectArr = calAspectArr((sumpusStar[j][0] + 1296000 + sumpusStar[j][0] - sumpusStar[i][0]) % 1296000, sumpusStar[i][2]);
                                                if (absAspectArr[0] != 99) {
                                                    harmonicText = " " + StarFont[j][0] + "+" + StarFont[j][0] + "-" + StarFont[i][0] + starTypeFont[0] + strAspect[absAspectArr[0]] + StarFont[i][0] + starTypeFont[2];
                                                } else {
                                                    harmonicText = "";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (checkFilter.isChecked() == true && harmonicText.trim() == "") continue;

                    if (harmonicText.trim() != "" && checkNotPP.isChecked())
                        harmonicText = "  " + sp2Zodiac(absAspectArr[1], 6) + harmonicText;

                    if (checkNotPP.isChecked() == false) {
                        for (int m = 0; m <= 3; m++) {
                            // pp aspects are measured from the combined point rv.
                            ppText += calAspectPP(rv, m);
                        }
                        if (j >= 5 && i >= 5) {
                            harmonicText = harmonicText + ppText;
                        } else {
                            harmonicText = ppText;
                        }
                    }

                    // round the arc to the nearest 22.5 degree step
                    degReal = diffFull * 1.0;
                    if (degReal < 0.0) degReal += 1296000.0;
                    degReal = ((int) Math.floor((degReal + 40501.0) / 81000.0)) * 22.5;
                    if (aspectOut == 0 && degReal == 22.5) degReal = 0;
                    arcseset = (int) (degReal * 3600);

                    negatDiff = 0;
                    if (degReal > 180.0) {
                        arcseset = Math.abs(arcseset - 1296000);
                        negatDiff = 1;
                    }

                    if (diffInt < 0) {
                        if (diffAspect > orb) {
                            diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orb);
                        }
                    } else {
                        if (diffAspect > orb) {
                            diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orb);
                        }
                    }

                    // On the rv side, the label shows the markers for column 0 and column k,
                    // separated by '/'.
                    String midPoints = String.format("%s#%s%s%s/%s#%s %s%s", sStar, starTypeFont[cid], strAspect[aspectOut], starTypeFont[0], starTypeFont[k], sp2Zodiac(diffAspect, 6), harmonicText, key);
                    arrMP.add(midPoints);

                    switch (sortAB) {
                        case 0:
                            // The single/pair field is always 1 in these keys.
                            arrSortMP.add(String.format("%d%02d%s%07d%s%s", cid, 1, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                            break;
                        case 1:
                            arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", 1, i, j, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                            break;
                        case 2:
                            arrSortMP.add(String.format("%02d%s%07d%s%05d", 1, strAspectSort[aspectOut], arcseset, "" + negatDiff, 20000 - diffAspect));
                            break;
                        case 3:
                            arrSortMP.add(String.format("%02d%s%07d%s%s", 1, strAspectSort[aspectOut], arcseset, "" + negatDiff, sp2Zodiac(diffAspect, 6)));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Midpoint of two positions, computed by Global.
     */
    private int calMidpointStar(int star1, int star2) {
        return Global.calMidpointStar(star1, star2);
    }

    // [0] = aspect index (99 when none), [1] = distance from exact aspect
    private int[] calAspectArr(int star1, int star2) {
        // Tests two positions for an aspect under the fixed narrow orb orbAspect[1] (3900), and
        // resets the shared harmon to 81000. The index comes from the raw arc star2 - star1, while
        // the orb test uses slot offsets. For example, offsets 1000 and 80000 give 79000, which
        // lies within 81000 ± 3900, so [1] becomes 2000.
        int[] valAll = {99, 0};
        harmon = 81000;
        int aspectOut, diffInt;

        diffInt = (((star1 % 1296000) % 81000) - ((star2 % 1296000) % 81000));
        int diffAspect = Math.abs(diffInt);

        int diffInt1 = star2 - star1;

        aspectOut = ((int) Math.floor(Math.abs(diffInt1) + 28800)) / harmon;
        if (harmon == 81000) {
            if (aspectOut % 2 == 1) {
                aspectOut = 9;
            } else {
                if (aspectOut > 16) aspectOut = aspectOut - 16;
                aspectOut = aspectOut / 2;
            }
        } else {
            if (aspectOut >= 9) aspectOut = aspectOut - 8;
        }
        if ((diffAspect >= -orbAspect[1] && diffAspect <= orbAspect[1]) || ((diffAspect >= harmon - orbAspect[1] && diffAspect <= harmon + orbAspect[1]))) {
            valAll[0] = aspectOut;
            if (diffInt < 0) {
                if (diffAspect > orbAspect[1]) {
                    diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orbAspect[1]);
                }
            } else {
                if (diffAspect > orbAspect[1]) {
                    diffAspect = getCalAspect(Math.abs(diffAspect - harmon), orbAspect[1]);
                }
            }
            valAll[1] = diffAspect;
        } else {
            valAll[0] = 99;
        }

        return valAll;
    }

    /**
     * Same test as calAspectArr, but returns only the aspect index, or 99 when the positions are
     * outside the orb. It also resets harmon.
     */
    private int calAspectOnly1(int star1, int star2) {
        harmon = 81000;
        int aspectOut, diffInt;

        diffInt = (((star1 % 1296000) % 81000) - ((star2 % 1296000) % 81000));
        int diffAspect = Math.abs(diffInt);

        int diffInt1 = star2 - star1;

        aspectOut = ((int) Math.floor(Math.abs(diffInt1) + 28800)) / harmon;
        if (harmon == 81000) {
            if (aspectOut % 2 == 1) {
                aspectOut = 9;
            } else {
                if (aspectOut > 16) aspectOut = aspectOut - 16;
                aspectOut = aspectOut / 2;
            }
        } else {
            if (aspectOut >= 9) aspectOut = aspectOut - 8;
        }

        if ((diffAspect >= -orbAspect[1] && diffAspect <= orbAspect[1]) || ((diffAspect >= harmon - orbAspect[1] && diffAspect <= harmon + orbAspect[1]))) {
            return aspectOut;
        } else {
            return 99;
        }
    }

    /**
     * Lists the aspects from point to rows 0 to 5 of column level, each entry as "#aspect star
     * marker". For level 1, row 0 is skipped.
     */
    private String calAspectPP(int point, int level) {
        // Resets the shared harmon and tests each row against the narrow orb orbAspect[1]. The
        // four level cases compute the same values, with level choosing the column.
        harmon = 81000;
        int aspectOut, diffInt = 0;
        String ppOut = "";
        int diffAspect = 0;

        for (int i = 0; i <= 5; i++) {
            if (level == 1 && i == 0) continue;
            switch (level) {
                case 0:
                    diffInt = (((point % 1296000) % harmon) - ((sumpusStar[i][level] % 1296000) % harmon));
                    diffAspect = Math.abs(diffInt);
                    // The raw arc for bucketing is taken as the row minus point. Its sign does not
                    // matter, because the bucketing uses its absolute value.
                    diffInt = sumpusStar[i][level] - point;
                    break;
                case 1:
                    diffInt = (((point % 1296000) % harmon) - ((sumpusStar[i][level] % 1296000) % harmon));
                    diffAspect = Math.abs(diffInt);
                    diffInt = sumpusStar[i][level] - point;
                    break;
                case 2:
                    diffInt = (((point % 1296000) % harmon) - ((sumpusStar[i][level] % 1296000) % harmon));
                    diffAspect = Math.abs(diffInt);
                    diffInt = sumpusStar[i][level] - point;
                    break;
                case 3:
                    diffInt = (((point % 1296000) % harmon) - ((sumpusStar[i][level] % 1296000) % harmon));
                    diffAspect = Math.abs(diffInt);
                    diffInt = sumpusStar[i][level] - point;
                    break;
                default:
                    break;
            }

            // Buckets the raw arc between the row and point. For example, point 0 and a row at
            // 162000 (45 degrees) share slot offset 0, so they pass the orb test, and (162000 +
            // 28800) / 81000 = 2 gives index 1.
            aspectOut = ((int) Math.floor(Math.abs(diffInt) + 28800)) / harmon;
            if (harmon == 81000) {
                if (aspectOut % 2 == 1) {
                    aspectOut = 9;
                } else {
                    if (aspectOut > 16) aspectOut = aspectOut - 16;
                    aspectOut = aspectOut / 2;
                }
            } else {
                if (aspectOut >= 9) aspectOut = aspectOut - 8;
            }

            // Each matching row adds its own '#' entry, so the result holds 0 to 6 entries (at
            // most 5 for level 1).
            if ((diffAspect >= -orbAspect[1] && diffAspect <= orbAspect[1]) || ((diffAspect >= harmon - orbAspect[1] && diffAspect <= harmon + orbAspect[1])))
                ppOut += "#" + strAspect[aspectOut] + StarFont[i][0] + starTypeFont[level];
        }
        return ppOut;
    }

    /**
     * Returns diffAspect modulo orbAspect, except when the two are equal, where the value is kept
     * rather than becoming 0. Callers pass a gap no larger than the orb, so the result is normally
     * that gap unchanged; for example, (2000, 7500) gives 2000.
     */
    private int getCalAspect(int diffAspect, int orbAspect) {
        if (diffAspect != orbAspect) return diffAspect % orbAspect;
        else return diffAspect;
    }

    /**
     * Text form of an arcsecond value from Global. It is used both for displayed distances and for
     * the distance part of sort keys.
     */
    private String sp2Zodiac(int zm, int nr) {
        return Global.sp2Zodiac(zm, nr);
    }
}
