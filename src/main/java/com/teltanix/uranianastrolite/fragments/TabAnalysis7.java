/*
 * Builds a list of reciprocal position combinations for a host CloseCircuitActivity and lets a
 * long press send one combination back to it. onCreateView copies the position table, body count,
 * hide flags and typefaces from the activity, wires the controls and fills the list. Every
 * checkbox or sort/type button click re-runs getMidpointAll with the current sortAB, pType, idx
 * and sdx fields. getMidpointAll picks one of three generators, which append display strings to
 * arrMP and matching sort keys to arrSortMP. It then sorts the pairs by key and keeps the body
 * indices in arrFirst, arrSecond and arrThird, so a list position maps back to its combination.
 * The generators read the checkbox states directly and share the harmon field with the aspect
 * helpers, which reset it to 81000.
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

public class TabAnalysis7 extends Fragment {
    /**
     * Highest body index the generator loops visit, inclusive. onCreateView replaces it with the
     * activity's value, and sumpusStar and StarFont need rows up to it.
     */
    int activeStar = 21;
    /**
     * Per-column flag. A 1 in either compared column hides rows 1 and 2 from every role in a
     * combination.
     */
    int[] chkHideMC = new int[4];
    /**
     * Positions indexed [body][column]. Arithmetic wraps them at 1296000, which is sixteen steps
     * of 81000. The initial array is discarded in onCreateView.
     */
    int[][] sumpusStar = new int[22][4];

    /**
     * Display entries and their sort keys. The generators fill both in step, and getMidpointAll
     * clears them at the start of each pass.
     */
    ArrayList<String> arrMP = new ArrayList<>();
    ArrayList<String> arrSortMP = new ArrayList<>();

    /**
     * Orb widths indexed by the aspect index 0 to 9 that the binning produces.
     */
    int[] orbAspect = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900,
            7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900};
    /**
     * Aspect letters, indexed like orbAspect. Indices 0 and 8 share "M", and index 9 is "R".
     */
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P",
            "M", "R", "S", "S", "T", "T", "V", "V", "U", "U"};
    /**
     * Two-digit codes that set the order of aspects inside sort keys. Indices 0 and 8 share "01",
     * so those rows group together.
     */
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06",
            "01", "09", "10", "11", "12", "13", "14", "15", "16", "17"};

    TextView tvType, tv;
    CheckBox checkAng225, checkOrb, checkFilter, checkNotPP;
    ListView lvData;
    private ArrayAdapter<String> idAdapter;
    /**
     * Step that positions are compared against. Every aspect helper sets it to 81000 before use.
     */
    int harmon = 81000;
    /**
     * Sort mode, 0 to 2. The first sort button advances it, and the generators read it directly.
     */
    int sortAB = 1;
    /**
     * Selects the generator getMidpointAll calls: 1 to 3 give getReciprocal, 4 gives
     * getReciprocalAll, 5 gives getReciprocalTRV.
     */
    int pType = 4;
    /**
     * Candidate form for getReciprocalAll and getReciprocalTRV; 0 gives a + b - j. It is also sent
     * back on long click. No shown code changes it from 0.
     */
    int abcType = 0;
    /**
     * sdx is the second column passed to the generators and idx the first; every button sets idx
     * to 1.
     */
    int sdx = 0;
    int idx = 1;
    /**
     * Set to 1 once in onCreateView when rows 1 and 3 nearly coincide in column 0. From then on it
     * hides rows 1 and 2, like chkHideMC.
     */
    int chkMcSu = 0;
    Typeface[] fonts = new Typeface[3];

    int fnt = 1;
    int defaultH = 16;
    /**
     * tvSort[0] toggles the sort mode. tvSort[1] to [5] choose the comparison and get highlighted.
     */
    TextView[] tvSort = new TextView[6];
    String[][] StarFont = Global.arrStarFont2();
    /**
     * Column glyphs indexed by column 0 to 3, placed around aspect letters in the display text.
     */
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(0x00d3)),
            String.valueOf(Character.toChars(0x00d4))};
    String[] pointFont = {"w", "W", "X", "Y"};

    /**
     * Body indices a, b and j as strings, one per list row in display order, used to build the
     * long-click result.
     */
    String[] arrFirst, arrSecond, arrThird;

    /**
     * Inflates the view, pulls shared data from the host and shows the initial All list (pType 4)
     * before attaching listeners. The cast requires the host to be a CloseCircuitActivity. tv only
     * receives the empty string getMidpointAll returns; the rows themselves go into lvData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.tab_analysis6, container, false);
        CloseCircuitActivity activity = (CloseCircuitActivity) getActivity();
        sumpusStar = activity.arrSumpusStar();
        activeStar = activity.getActiveStar();
        chkHideMC = activity.arrChkHideMC();
        fonts = activity.getTypeface();
        tvSort[0] = (TextView) layoutView.findViewById(R.id.tvUnsort);
        tvSort[1] = (TextView) layoutView.findViewById(R.id.tv360);
        tvSort[2] = (TextView) layoutView.findViewById(R.id.tv90);
        tvSort[3] = (TextView) layoutView.findViewById(R.id.tv45);
        tvSort[4] = (TextView) layoutView.findViewById(R.id.tv225);
        tvSort[5] = (TextView) layoutView.findViewById(R.id.tvTrv);
        tvType = (TextView) layoutView.findViewById(R.id.tvType);
        checkFilter = (CheckBox) layoutView.findViewById(R.id.checkFilter);
        checkNotPP = (CheckBox) layoutView.findViewById(R.id.checkNotPP);
        checkOrb = (CheckBox) layoutView.findViewById(R.id.checkOrb);
        checkAng225 = (CheckBox) layoutView.findViewById(R.id.checkAng225);
        lvData = (ListView) layoutView.findViewById(R.id.lvData);
        checkAng225.setChecked(false);
        // The 225 box starts unticked, so index-9 rows are dropped, and the orb box starts ticked,
        // so every bin uses orbAspect[9]. The next test sets chkMcSu when rows 1 and 3 differ by
        // under 33 either way round the circle. 1295967 is 1296000 minus 33, so a raw difference
        // of 1295990 counts, being 10 across the wrap.
        checkOrb.setChecked(true);
        // MC and Sun (nearly) conjunct
        if ((Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) < 33) || (Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) > 1295967
        )) chkMcSu = 1;

        tvSort[4].setText("t=All");
        tv = (TextView) layoutView.findViewById(R.id.tvOutput);

        tvType.setText("T = All");
        pType = 4;
        tv.setTypeface(fonts[0]);
        // In All mode sdx is passed but ignored; column 1 is compared with columns 0, 2 and 3.
        tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
        blindButtonClick();

        return layoutView;
    }

    /**
     * Attaches every listener. It runs once, after the first list is built, because the long-click
     * handler indexes arrFirst, arrSecond and arrThird, which getMidpointAll fills.
     */
    public void blindButtonClick() {
        lvData.setOnItemLongClickListener
                (
                        new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long id) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // position is the row in lvData, which matches the same index in
                                // the three arrays because all four come from one sorted pass. The
                                // indices are parsed back to ints and sent as the arrSP extra,
                                // together with abcType and a trailing 2. The activity then ends
                                // with result code 3333.
                                bundle.putIntArray("arrSP", new int[]{Integer.valueOf(arrFirst[position]), Integer.valueOf(arrSecond[position]), Integer.valueOf(arrThird[position]), abcType, 2});

                                intent.putExtras(bundle);
                                getActivity().setResult(3333, intent);
                                getActivity().finish();
                                // Returning false reports the long click as not consumed.
                                return false;
                            }
                        }
                );
        // Each checkbox only rebuilds the list, since the generators call isChecked() themselves
        // on every pass.
        checkAng225.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });
        checkOrb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });
        checkFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });
        checkNotPP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
            }
        });
        // btn is copied into a final local so each anonymous listener keeps its own index.
        for (int i = 0; i < tvSort.length; i++) {
            final int btn = i;
            tvSort[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switch (btn) {
                        case 0:
                            // From its initial 1, sortAB cycles 2, 0, 1, so the generators' case 3
                            // key format is never chosen from here.
                            sortAB = (sortAB + 1) % 3;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        // Buttons 1 to 3 keep column 1 as the first column and set the second to
                        // 0, 2 or 3. pType then routes all three to getReciprocal.
                        case 1:
                            tvType.setText("T = R");
                            idx = 1;
                            sdx = 0;
                            pType = btn;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 2:
                            tvType.setText("T = v1");
                            idx = 1;
                            sdx = 2;
                            pType = btn;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 3:
                            tvType.setText("T = v2");
                            idx = 1;
                            sdx = 3;
                            pType = btn;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        case 4:
                            tvType.setText("T = All");
                            idx = 1;
                            sdx = 0;
                            pType = btn;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        // Button 5 sets sdx 4, which getReciprocalTRV does not read. It compares
                        // column 1 with mixes of column 0 and columns 2 and 3.
                        case 5:
                            tvType.setText("T = R/V");
                            idx = 1;
                            sdx = 4;
                            pType = btn;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        default:
                            break;
                    }

                    // Only the type buttons get highlighted. All five are reset to grey and the
                    // pressed one turned blue, while the sort toggle keeps its look.
                    if (btn > 0) {
                        for (int k = 1; k <= 5; k++) {
                            tvSort[k].setBackgroundColor(Color.rgb(212, 212, 212));
                        }
                        tvSort[btn].setBackgroundColor(Color.rgb(159, 180, 255));
                    }
                }
            });
        }
    }

    /**
     * The sort parameter is not read; the generators use the sortAB field. A type outside 1 to 5
     * leaves both lists empty and sets an empty adapter.
     */
    private String getMidpointAll(int sort, int type, int colA, int colB) {
        arrMP.clear();
        arrSortMP.clear();
        switch (type) {
            case 1:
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
        // arrMP and arrSortMP each get one add per accepted combination, so index i in both refers
        // to the same row. arrTemp3 pairs them as {key, entry}.
        String[] arrTemp1 = arrMP.toArray(new String[arrMP.size()]);
        String[] arrTemp2 = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] arrTemp3 = new String[arrTemp2.length][2];
        for (int i = 0; i < arrTemp2.length; i++) {
            arrTemp3[i][0] = arrTemp2[i];
            arrTemp3[i][1] = arrTemp1[i];
        }
        // order the entries by their sort key
        Arrays.sort(arrTemp3, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });
        // Arrays.sort on objects is stable, so entries with equal keys keep their generation
        // order. Each entry is split on '!' into display text and the a, b and j indices. This
        // relies on the display text holding no '!' of its own, which would shift the parts.
        ArrayList<String> arrT = new ArrayList<>();
        ArrayList<String> arr1 = new ArrayList<>();
        ArrayList<String> arr2 = new ArrayList<>();
        ArrayList<String> arr3 = new ArrayList<>();
        for (int k = 0; k < arrTemp1.length; k++) {
            // text!a!b!j
            String[] arrTemp5 = arrTemp3[k][1].split("!");
            arrT.add(arrTemp5[0]);
            arr1.add(arrTemp5[1]);
            arr2.add(arrTemp5[2]);
            arr3.add(arrTemp5[3]);
        }
        arrFirst = arr1.toArray(new String[arr1.size()]);
        arrSecond = arr2.toArray(new String[arr2.size()]);
        arrThird = arr3.toArray(new String[arr3.size()]);
        // Each row is drawn dark grey in fonts[0], the same typeface as the output view, because
        // the text is built from StarFont and starTypeFont glyph strings.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.textlistview, arrT) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                final TextView textView = (TextView) view.findViewById(R.id.text1);
                textView.setTextColor(Color.DKGRAY);
                textView.setTypeface(fonts[0]);
                return view;
            }
        };
        lvData.setAdapter(adapter);
        // The empty string clears tv; results appear only in the list.
        return "";

    }

    /**
     * Generates a + b - j combinations for pType 1 to 3, comparing column colA with column colB.
     * The b != a guard leaves only b == a, so each candidate is 2a - j, and a == j is skipped. j
     * may be 0, while a and b start at 1. Each candidate is binned by its gap, kept only near a
     * multiple of harmon, annotated and appended to arrMP with a key in arrSortMP. MP2 stays 0 and
     * only pads the keys.
     */
    private void getReciprocal(int sort, int colA, int colB) {
        Double lon, lat;
        int dlon, dlat, ang, orb, fLon, MP2, lon2;
        String asp, strVal, lonRetro;
        int[] ii = new int[2];
        int[] aspArr;
        MP2 = 0;
        lon = 0.0;
        lat = 0.0;
        // When either compared column hides rows, or chkMcSu is set, rows 1 and 2 are skipped in
        // all three roles.
        for (int j = 0; j <= activeStar; j++) {
            // skip MC and Sun when they are hidden
            if (((chkHideMC[colA] == 1 || chkHideMC[colB] == 1) || chkMcSu == 1) && (j == 1 || j == 2))
                continue;

            for (int a = 1; a <= activeStar; a++) {
                if (((chkHideMC[colA] == 1 || chkHideMC[colB] == 1) || chkMcSu == 1) && (a == 1 || a == 2))
                    continue;
                for (int b = 1; b <= activeStar; b++) {
                    if (((chkHideMC[colA] == 1 || chkHideMC[colB] == 1) || chkMcSu == 1) && (b == 1 || b == 2))
                        continue;
                    if (b != a) continue;
                    if (b == j) continue;

                    // a + b - j in both columns
                    ii[0] = (sumpusStar[a][colA] + 1296000 + sumpusStar[b][colA] - sumpusStar[j][colA]) % 1296000;
                    // Adding 1296000 before the modulo keeps the result non-negative. Example: a
                    // and b at 10 and j at 30 give (10 + 1296000 + 10 - 30) % 1296000 = 1295990,
                    // not -10.
                    ii[1] = (sumpusStar[a][colB] + 1296000 + sumpusStar[b][colB] - sumpusStar[j][colB]) % 1296000;
                    // dlon is the difference of the two values, each reduced modulo harmon, so it
                    // lies strictly between -harmon and harmon. dlat is its size; a dlat near 0 or
                    // near harmon means the gap is near a multiple of harmon.
                    dlon = (ii[1] % 1296000) % harmon - ii[0] % 1296000 % harmon;
                    dlat = Math.abs(dlon);

                    // ang is the raw signed gap. The bin uses its size plus 28800, so bin k covers
                    // k*81000 - 28800 up to just under (k+1)*81000 - 28800. The largest size,
                    // 1295999, lands in bin 16. Odd bins become 9 and even bins are halved to
                    // 0..8. Examples: 324000 gives 352800 / 81000 = 4.35, so bin 4 and index 2
                    // ("O"); 81000 gives index 9; 1295900 gives bin 16 and index 8.
                    ang = ii[1] - ii[0];
                    fLon = (int) (Math.floor(Math.abs(ang) + 28800) / harmon);
                    if (harmon == 81000) {
                        if (fLon % 2 == 1) {
                            fLon = 9;
                        } else {
                            fLon = (fLon > 16) ? fLon - 16 : fLon;
                            fLon = fLon / 2;
                        }
                    } else {
                        fLon = (fLon >= 9) ? fLon - 8 : fLon;
                    }

                    // Index-9 rows are dropped unless the 225 box is ticked.
                    if ((checkAng225.isChecked() == false) && (fLon == 9)) continue;
                    orb = orbAspect[fLon];
                    // orbAspect[9] is 3900, the smallest value in the table, so the orb box
                    // replaces every per-bin width with it.
                    if (checkOrb.isChecked()) orb = orbAspect[9];
                    // dlat is never negative, so the first window is 0 to orb. Since dlat stays
                    // below harmon, the second window is in effect harmon - orb up to harmon. With
                    // orb 3900, 2500 and 79000 pass and 40000 does not.
                    if ((dlat >= -orb && dlat <= orb) || (dlat >= (harmon - orb) && dlat <= (harmon + orb))) {
                    } else {
                        continue;
                    }

                    // The chain below looks for an aspect between column 0 and column 2. It tests
                    // a against j each way, then the a/j midpoint, then 2a - j in each column,
                    // each time against j in the other column. The first hit wins and aspArr keeps
                    // that result for the orb text. With no hit, asp stays empty and aspArr[0] is
                    // 99.
                    asp = "";
                    aspArr = calAspectArr(sumpusStar[a][0], sumpusStar[j][2]);
                    if (aspArr[0] != 99) {
                        asp = " " + StarFont[a][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                    } else {
                        aspArr = calAspectArr(sumpusStar[a][2], sumpusStar[j][0]);
                        if (aspArr[0] != 99) {
                            asp = " " + StarFont[a][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                        } else {
                            aspArr = calAspectArr(calMidpointStar(sumpusStar[a][0], sumpusStar[j][0]), sumpusStar[j][2]);
                            if (aspArr[0] != 99) {
                                asp = " " + StarFont[a][0] + "/" + StarFont[j][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                            } else {
                                aspArr = calAspectArr(calMidpointStar(sumpusStar[a][2], sumpusStar[j][2]), sumpusStar[j][0]);
                                if (aspArr[0] != 99) {
                                    asp = " " + StarFont[a][0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                                } else {
                                    aspArr = calAspectArr((sumpusStar[a][0] + 1296000 + sumpusStar[b][0] - sumpusStar[j][0]) % 1296000, sumpusStar[j][2]);
                                    if (aspArr[0] != 99) {
                                        asp = " " + StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                                    } else {
                                        aspArr = calAspectArr((sumpusStar[a][2] + 1296000 + sumpusStar[b][2] - sumpusStar[j][2]) % 1296000, sumpusStar[j][0]);
                                        if (aspArr[0] != 99) {
                                            asp = " " + StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // With the filter off every row passes; with it on, only rows whose asp was
                    // filled are kept.
                    if ((!checkFilter.isChecked() | (checkFilter.isChecked() && (asp.trim() != ""))) == true) {
                        // checkNotPP switches the annotation. Ticked, a found aspect is prefixed
                        // by its orb text from aspArr[1]. Unticked, the hits of ii[1] against
                        // bodies 0 to 5 in columns 2 and 3 are prefixed instead.
                        if ((asp.trim() != "") && (checkNotPP.isChecked())) asp = "  " + sp2Zodiac(aspArr[1], 6) + asp;
                        if (checkNotPP.isChecked() == false) {
                            asp = calAspectPP(ii[1], 2) + calAspectPP(ii[1], 3) + asp;
                        }
                        lon = 1.0 * ang;
                        // ang is lifted into 0..1296000 so the rounding below works on a
                        // non-negative gap.
                        if (lon < 0) lon = lon + 1296000.0;
                        // nearest multiple of 22.5 degrees
                        lon = (int) Math.floor((lon + 40501.0) / 81000.0) * 22.5;
                        // Adding 40501, just over half of 81000, rounds to the nearest 22.5
                        // multiple: ang 330000 gives floor(370501 / 81000) = 4, so 90.0. Bin 0
                        // reaches up to 52199, but the rounding already turns a gap of 40499 or
                        // more into 22.5. In that overlap the value is set back to 0.
                        if (fLon == 0 && lon == 22.5) lon = 0.0;
                        lon2 = (int) (lon * 3600);
                        // Angles past 180 are folded: lon turns negative, lon2 becomes the
                        // distance the other way and lonRetro becomes "1". Example: 270.0 gives
                        // lon2 972000, then |972000 - 1296000| = 324000. 360.0 gives lon2 0. lon2
                        // thus stays within 0..648000 and fits the seven-digit key field.
                        if (lon > 180) {
                            lon = lon - 360.0;
                            lon2 = Math.abs(lon2 - 1296000);
                            lonRetro = "1";
                        } else {
                            lonRetro = "0";
                        }
                        // Both branches act alike. A dlat above orb came from the upper window, so
                        // |dlat - harmon| is at most orb and getCalAspect returns it unchanged.
                        // dlat becomes the distance to the next multiple: 80000 with orb 3900
                        // becomes 1000.
                        if (dlon < 0) {
                            if (dlat > orb) dlat = getCalAspect(Math.abs(dlat - harmon), orb);
                        } else {
                            if (dlat > orb) dlat = getCalAspect(Math.abs(dlat - harmon), orb);
                        }
                        // The entry is the label, '#', the two column glyphs around the bin's
                        // aspect letter, '#', the orb text and the annotation. It ends with
                        // '!a!b!j' for getMidpointAll to split off.
                        strVal = String.format("%s#%s%s%s#%s %s%s",
                                StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0],
                                starTypeFont[colA], strAspect[fLon], starTypeFont[colB], sp2Zodiac(dlat, 6), asp, "!" + a + "!" + b + "!" + j);
                        arrMP.add(strVal);
                        // Keys are compared as plain strings, so every numeric field is
                        // zero-padded to a fixed width. Case 0 orders by column, aspect code,
                        // rounded angle and orb text, and case 1 puts a and b first. Case 2 ends
                        // with 20000 - dlat, which stays five digits because dlat is at most 7500
                        // after folding; larger orbs sort first among equal prefixes.
                        switch (sortAB) {
                            case 0:
                                arrSortMP.add(String.format("%d%02d%s%07d%s%s", colA, MP2, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                break;
                            case 1:
                                arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", MP2, a, b, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                break;
                            case 2:
                                arrSortMP.add(String.format("%02d%s%07d%s%05d", MP2, strAspectSort[fLon], lon2, lonRetro, 20000 - dlat));
                                break;
                            case 3:
                                arrSortMP.add(String.format("%02d%s%07d%s%s", MP2, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pipeline as getReciprocal, but the second column comes from a loop over columns 0, 2
     * and 3 instead of colB. One call therefore yields all three comparisons with column colA.
     * abcType 0 gives a + b - j; any other value gives the midpoint of the a/b midpoint and j.
     * temp2 records the choice; it changes the label separators and leads the sort keys.
     */
    private void getReciprocalAll(int sort, int colA, int colB) {
        Double lon, lat;
        int dlon, dlat, ang, orb, fLon, temp2, lon2;
        String asp, strVal, lonRetro;
        int[] ii = new int[2];
        int[] aspArr;
        lon = 0.0;
        lat = 0.0;
        for (int temp = 0; temp <= 3; temp++) {
            // Column 1 is skipped. From the buttons that is always colA, so no column is compared
            // with itself.
            if (temp == 1) continue;

            for (int j = 0; j <= activeStar; j++) {
                if (((chkHideMC[colA] == 1 || chkHideMC[temp] == 1) || chkMcSu == 1) && (j == 1 || j == 2))
                    continue;

                for (int a = 1; a <= activeStar; a++) {
                    if (((chkHideMC[colA] == 1 || chkHideMC[temp] == 1) || chkMcSu == 1) && (a == 1 || a == 2))
                        continue;

                    for (int b = 1; b <= activeStar; b++) {
                        if (((chkHideMC[colA] == 1 || chkHideMC[temp] == 1) || chkMcSu == 1) && (b == 1 || b == 2))
                            continue;

                        // As in getReciprocal, only b == a survives, and rows with j equal to a
                        // are dropped.
                        if (b != a) continue;
                        if (b == a && b == j) continue;
                        if (b == a && abcType == 1) continue;
                        if (b != a && (b == j || a == j)) continue;

                        if (abcType == 0) {
                            ii[0] = (sumpusStar[a][colA] + 1296000 + sumpusStar[b][colA] - sumpusStar[j][colA]) % 1296000;
                            ii[1] = (sumpusStar[a][temp] + 1296000 + sumpusStar[b][temp] - sumpusStar[j][temp]) % 1296000;
                            temp2 = 0;
                        } else {
                            // calMidpointStar is applied twice, first to a and b, then to that
                            // result and j. With b == a the inner call gets two equal positions.
                            ii[0] = calMidpointStar(calMidpointStar(sumpusStar[a][colA], sumpusStar[b][colA]), sumpusStar[j][colA]);
                            ii[1] = calMidpointStar(calMidpointStar(sumpusStar[a][temp], sumpusStar[b][temp]), sumpusStar[j][temp]);
                            temp2 = 1;
                        }

                        dlon = (ii[1] % 1296000) % harmon - ii[0] % 1296000 % harmon;
                        dlat = Math.abs(dlon);

                        ang = (ii[1] - ii[0]);
                        fLon = (int) (Math.floor(Math.abs(ang) + 28800) / harmon);
                        if (harmon == 81000) {
                            if (fLon % 2 == 1) {
                                fLon = 9;
                            } else {
                                fLon = (fLon > 16) ? fLon - 16 : fLon;
                                fLon = fLon / 2;
                            }
                        } else {
                            fLon = (fLon >= 9) ? fLon - 8 : fLon;
                        }

                        // Binning, orb test, aspect chain, rounding and folding repeat
                        // getReciprocal step for step. A change there must be mirrored here and in
                        // getReciprocalTRV.
                        if ((checkAng225.isChecked() == false) && (fLon == 9)) continue;
                        orb = orbAspect[fLon];
                        if (checkOrb.isChecked()) orb = orbAspect[9];
                        if ((dlat >= -orb && dlat <= orb) || (dlat >= (harmon - orb) && dlat <= (harmon + orb))) {
                        } else {
                            continue;
                        }

                        asp = "";
                        aspArr = calAspectArr(sumpusStar[a][0], sumpusStar[j][2]);
                        if (aspArr[0] != 99) {
                            asp = " " + StarFont[a][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                        } else {
                            aspArr = calAspectArr(sumpusStar[a][2], sumpusStar[j][0]);
                            if (aspArr[0] != 99) {
                                asp = " " + StarFont[a][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                            } else {
                                aspArr = calAspectArr(calMidpointStar(sumpusStar[a][0], sumpusStar[j][0]), sumpusStar[j][2]);
                                if (aspArr[0] != 99) {
                                    asp = " " + StarFont[a][0] + "/" + StarFont[j][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                                } else {
                                    aspArr = calAspectArr(calMidpointStar(sumpusStar[a][2], sumpusStar[j][2]), sumpusStar[j][0]);
                                    if (aspArr[0] != 99) {
                                        asp = " " + StarFont[a][0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                                    } else {
                                        aspArr = calAspectArr((sumpusStar[a][0] + 1296000 + sumpusStar[b][0] - sumpusStar[j][0]) % 1296000, sumpusStar[j][2]);
                                        if (aspArr[0] != 99) {
                                            asp = " " + StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                                        } else {
                                            aspArr = calAspectArr((sumpusStar[a][2] + 1296000 + sumpusStar[b][2] - sumpusStar[j][2]) % 1296000, sumpusStar[j][0]);
                                            if (aspArr[0] != 99) {
                                                asp = " " + StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if ((!checkFilter.isChecked() | (checkFilter.isChecked() && (asp.trim() != ""))) == true) {
                            if ((asp.trim() != "") && (checkNotPP.isChecked())) asp = "  " + sp2Zodiac(aspArr[1], 6) + asp;
                            if (checkNotPP.isChecked() == false) {
                                asp = calAspectPP(ii[1], 2) + calAspectPP(ii[1], 3) + asp;
                            }
                            lon = 1.0 * ang;
                            if (lon < 0) lon = lon + 1296000.0;
                            lon = (int) Math.floor((lon + 40501.0) / 81000.0) * 22.5;
                            if (fLon == 0 && lon == 22.5) lon = 0.0;

                            lon2 = (int) (lon * 3600);
                            if (lon > 180) {
                                lon = lon - 360.0;
                                lon2 = Math.abs(lon2 - 1296000);
                                lonRetro = "1";
                            } else {
                                lonRetro = "0";
                            }

                            if (dlon < 0) {
                                if (dlat > orb) dlat = getCalAspect(Math.abs(dlat - harmon), orb);
                            } else {
                                if (dlat > orb) dlat = getCalAspect(Math.abs(dlat - harmon), orb);
                            }

                            // The label reads a+b-j for abcType 0 and a/b;j for the midpoint form.
                            // The second column glyph comes from the loop column temp.
                            strVal = String.format("%s#%s%s%s#%s %s%s",
                                    (temp2 == 0) ? StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] : StarFont[a][0] + "/" + StarFont[b][0] + ";" + StarFont[j][0],
                                    starTypeFont[colA], strAspect[fLon], starTypeFont[temp], sp2Zodiac(dlat, 6), asp, "!" + a + "!" + b + "!" + j);
                            arrMP.add(strVal);
                            // Keys start with temp2 instead of MP2. Case 0 leads with colA, which
                            // is the same for every row of one call, so the aspect code decides
                            // its order.
                            switch (sortAB) {
                                case 0:
                                    arrSortMP.add(String.format("%d%02d%s%07d%s%s", colA, temp2, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                    break;
                                case 1:
                                    arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", temp2, a, b, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                    break;
                                case 2:
                                    arrSortMP.add(String.format("%02d%s%07d%s%05d", temp2, strAspectSort[fLon], lon2, lonRetro, 20000 - dlat));
                                    break;
                                case 3:
                                    arrSortMP.add(String.format("%02d%s%07d%s%s", temp2, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Variant for pType 5. The first value still comes from column colA, while the second is the
     * midpoint of the column-0 combination and the column-temp combination, for temp 2 and 3. colB
     * is not read. Everything after the two values matches getReciprocalAll, except that the entry
     * shows both glyphs of the mixed second side.
     */
    private void getReciprocalTRV(int sort, int colA, int colB) {
        Double lon, lat;
        int dlon, dlat, ang, orb, fLon, temp2, lon2, tempA;
        String asp, strVal, lonRetro;
        int[] ii = new int[2];
        int[] aspArr;
        lon = 0.0;
        lat = 0.0;

        // Only columns 2 and 3 are mixed with column 0. Hide flags are checked for colA and the
        // current temp.
        for (int temp = 2; temp <= 3; temp++) {
            for (int j = 0; j <= activeStar; j++) {
                if (((chkHideMC[colA] == 1 || chkHideMC[temp] == 1) || chkMcSu == 1) && (j == 1 || j == 2))
                    continue;

                for (int a = 1; a <= activeStar; a++) {
                    if (((chkHideMC[colA] == 1 || chkHideMC[temp] == 1) || chkMcSu == 1) && (a == 1 || a == 2))
                        continue;

                    for (int b = 1; b <= activeStar; b++) {
                        if (((chkHideMC[colA] == 1 || chkHideMC[temp] == 1) || chkMcSu == 1) && (b == 1 || b == 2))
                            continue;

                        if (b != a) continue;
                        if (b == a && b == j) continue;
                        if (b == a && abcType == 1) continue;
                        if (b != a && (b == j || a == j)) continue;

                        if (abcType == 0) {
                            // Each combination is wrapped into 0..1296000 before the midpoint is
                            // taken, so calMidpointStar never sees a negative value.
                            ii[0] = (sumpusStar[a][colA] + 1296000 + sumpusStar[b][colA] - sumpusStar[j][colA]) % 1296000;
                            // midpoint of the radix and the progressed/transit a + b - j
                            ii[1] = calMidpointStar((sumpusStar[a][0] + 1296000 + sumpusStar[b][0] - sumpusStar[j][0]) % 1296000,
                                    (sumpusStar[a][temp] + 1296000 + sumpusStar[b][temp] - sumpusStar[j][temp]) % 1296000);
                            temp2 = 0;
                        } else {
                            // For a non-zero abcType each side is the nested a/b-then-j midpoint.
                            // The second side is the midpoint of the column-0 result held in tempA
                            // and the column-temp result.
                            ii[0] = calMidpointStar(calMidpointStar(sumpusStar[a][colA], sumpusStar[b][colA]), sumpusStar[j][colA]);
                            tempA = calMidpointStar(calMidpointStar(sumpusStar[a][0], sumpusStar[b][0]), sumpusStar[j][0]);
                            ii[1] = calMidpointStar(tempA,
                                    calMidpointStar(calMidpointStar(sumpusStar[a][temp], sumpusStar[b][temp]), sumpusStar[j][temp]));
                            temp2 = 1;
                        }
                        dlon = (ii[1] % 1296000) % harmon - ii[0] % 1296000 % harmon;
                        dlat = Math.abs(dlon);

                        ang = (ii[1] - ii[0]);
                        fLon = (int) (Math.floor(Math.abs(ang) + 28800) / harmon);
                        if (harmon == 81000) {
                            if (fLon % 2 == 1) {
                                fLon = 9;
                            } else {
                                fLon = (fLon > 16) ? fLon - 16 : fLon;
                                fLon = fLon / 2;
                            }
                        } else {
                            fLon = (fLon >= 9) ? fLon - 8 : fLon;
                        }

                        if ((checkAng225.isChecked() == false) && (fLon == 9)) continue;
                        orb = orbAspect[fLon];
                        if (checkOrb.isChecked()) orb = orbAspect[9];
                        if ((dlat >= -orb && dlat <= orb) || (dlat >= (harmon - orb) && dlat <= (harmon + orb))) {
                        } else {
                            continue;
                        }

                        asp = "";
                        aspArr = calAspectArr(sumpusStar[a][0], sumpusStar[j][2]);
                        if (aspArr[0] != 99) {
                            asp = " " + StarFont[a][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                        } else {
                            aspArr = calAspectArr(sumpusStar[a][2], sumpusStar[j][0]);
                            if (aspArr[0] != 99) {
                                asp = " " + StarFont[a][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                            } else {
                                aspArr = calAspectArr(calMidpointStar(sumpusStar[a][0], sumpusStar[j][0]), sumpusStar[j][2]);
                                if (aspArr[0] != 99) {
                                    asp = " " + StarFont[a][0] + "/" + StarFont[j][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                                } else {
                                    aspArr = calAspectArr(calMidpointStar(sumpusStar[a][2], sumpusStar[j][2]), sumpusStar[j][0]);
                                    if (aspArr[0] != 99) {
                                        asp = " " + StarFont[a][0] + "/" + StarFont[j][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                                    } else {
                                        aspArr = calAspectArr((sumpusStar[a][0] + 1296000 + sumpusStar[b][0] - sumpusStar[j][0]) % 1296000, sumpusStar[j][2]);
                                        if (aspArr[0] != 99) {
                                            asp = " " + StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] + starTypeFont[0] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[2];
                                        } else {
                                            aspArr = calAspectArr((sumpusStar[a][2] + 1296000 + sumpusStar[b][2] - sumpusStar[j][2]) % 1296000, sumpusStar[j][0]);
                                            if (aspArr[0] != 99) {
                                                asp = " " + StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] + starTypeFont[2] + strAspect[aspArr[0]] + StarFont[j][0] + starTypeFont[0];
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if ((!checkFilter.isChecked() | (checkFilter.isChecked() && (asp.trim() != ""))) == true) {
                            if ((asp.trim() != "") && (checkNotPP.isChecked())) asp = "  " + sp2Zodiac(aspArr[1], 6) + asp;
                            if (checkNotPP.isChecked() == false) {
                                asp = calAspectPP(ii[1], 2) + calAspectPP(ii[1], 3) + asp;
                            }
                            lon = 1.0 * ang;
                            if (lon < 0) lon = lon + 1296000.0;
                            lon = (int) Math.floor((lon + 40501.0) / 81000.0) * 22.5;

                            if (fLon == 0 && lon == 22.5) lon = 0.0;
                            lon2 = (int) (lon * 3600);
                            if (lon > 180) {
                                lon = lon - 360.0;
                                lon2 = Math.abs(lon2 - 1296000);
                                lonRetro = "1";
                            } else {
                                lonRetro = "0";
                            }

                            if (dlon < 0) {
                                if (dlat > orb) dlat = getCalAspect(Math.abs(dlat - harmon), orb);
                            } else {
                                if (dlat > orb) dlat = getCalAspect(Math.abs(dlat - harmon), orb);
                            }

                            // The extra '/' slot shows the column-0 glyph and the column-temp
                            // glyph together as the second side.
                            strVal = String.format("%s#%s%s%s/%s#%s %s%s",
                                    (temp2 == 0) ? StarFont[a][0] + "+" + StarFont[b][0] + "-" + StarFont[j][0] : StarFont[a][0] + "/" + StarFont[b][0] + ";" + StarFont[j][0],
                                    starTypeFont[colA], strAspect[fLon], starTypeFont[0], starTypeFont[temp], sp2Zodiac(dlat, 6), asp, "!" + a + "!" + b + "!" + j);
                            arrMP.add(strVal);

                            switch (sortAB) {
                                case 0:
                                    arrSortMP.add(String.format("%d%02d%s%07d%s%s", colA, temp2, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                    break;
                                case 1:
                                    arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", temp2, a, b, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                    break;
                                case 2:
                                    arrSortMP.add(String.format("%02d%s%07d%s%05d", temp2, strAspectSort[fLon], lon2, lonRetro, 20000 - dlat));
                                    break;
                                case 3:
                                    arrSortMP.add(String.format("%02d%s%07d%s%s", temp2, strAspectSort[fLon], lon2, lonRetro, sp2Zodiac(dlat, 6)));
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists which of bodies 0 to 5 in column iType sit near a multiple of harmon from aStar. Each
     * hit appends '#', the aspect letter, the body glyph and the column glyph; with no hits the
     * result is empty. It first sets the shared harmon field to 81000, which stays set for the
     * calling generator.
     */
    private String calAspectPP(int aStar, int iType) {
        int colA, colB, lon, lonV;
        harmon = 81000;
        String strVal = "";
        for (int temp = 0; temp <= 5; temp++) {
            // Body 0 is left out only for column 1. The generators call this with columns 2 and 3,
            // so all six bodies are checked.
            if ((iType == 1) && (temp == 0)) continue;
            lon = sumpusStar[temp][iType];

            // colA is reused as the distance modulo harmon and colB as the bin, both computed
            // exactly as in the generators.
            colA = (aStar % 1296000) % harmon - lon % 1296000 % harmon;
            colA = Math.abs(colA);
            colB = Math.abs(lon - aStar);
            colB = (int) (Math.floor((colB + 28800) / harmon));

            if (harmon == 81000) {
                if (colB % 2 == 1) {
                    colB = 9;
                } else {
                    colB = (colB > 16) ? colB - 16 : colB;
                    colB = colB / 2;
                }
            } else {
                colB = (colB >= 9) ? colB - 8 : colB;
            }

            lonV = orbAspect[colB];
            // For columns 2 and up, the width is orbAspect[1], 3900, whatever the bin.
            if (iType >= 2) lonV = orbAspect[1];
            if ((colA >= -lonV && colA <= lonV) || (colA >= (harmon - lonV) && colA <= (harmon + lonV))) {
                strVal += "#" + strAspect[colB] + StarFont[temp][0] + starTypeFont[iType];
            }
        }
        return strVal;
    }

    private int calAspectOnly1(int aStar, int iType) {
        int lon, colA, colB, lonV;
        harmon = 81000;
        lon = iType;

        colA = (aStar % 1296000) % harmon - lon % 1296000 % harmon;
        colA = Math.abs(colA);
        colB = Math.abs(lon - aStar);
        colB = (int) (Math.floor((colB + 28800) / harmon));

        if (harmon == 81000) {
            if (colB % 2 == 1) {
                colB = 9;
            } else {
                colB = (colB > 16) ? colB - 16 : colB;
                colB = colB / 2;
            }
        } else {
            colB = (colB >= 9) ? colB - 8 : colB;
        }

        lonV = orbAspect[1];
        if ((colA >= -lonV && colA <= lonV) || (colA >= (harmon - lonV) && colA <= (harmon + lonV))) {
            return colB;
        } else {
            return 99;
        }
    }

    // returns {aspect index or 99 if none, orb}
    private int[] calAspectArr(int aStar, int iType) {
        // Checks aStar against the single position passed as iType, despite the name. The default
        // {99, 0} is returned when the distance modulo harmon is not within 3900 of a multiple.
        // Otherwise slot 0 gets the aspect index and slot 1 the distance, folded when it came from
        // the upper window. Example: aStar 326000 against 0 gives distance 2000 and bin 4, so
        // index 2.
        int lon, colA, colB, lonV;
        colA = 99;
        colB = 0;
        // result starts as 99 and 0, so only the in-orb branch changes it.
        int[] result = {colA, colB};
        harmon = 81000;
        lon = iType;

        colA = (aStar % 1296000) % harmon - lon % 1296000 % harmon;
        colA = Math.abs(colA);
        colB = Math.abs(lon - aStar);
        colB = (int) (Math.floor((colB + 28800) / harmon));

        if (harmon == 81000) {
            if (colB % 2 == 1) {
                colB = 9;
            } else {
                colB = (colB > 16) ? colB - 16 : colB;
                colB = colB / 2;
            }
        } else {
            colB = (colB >= 9) ? colB - 8 : colB;
        }

        lonV = orbAspect[1];
        // Above lonV, colA must come from the upper window, and the fold turns 79500 into 1500.
        if ((colA >= -lonV && colA <= lonV) || (colA >= (harmon - lonV) && colA <= (harmon + lonV))) {
            result[0] = colB;
            if (colA < 0) {
                if (colA > lonV) colA = getCalAspect(Math.abs(colA - harmon), lonV);
            } else {
                if (colA > lonV) colA = getCalAspect(Math.abs(colA - harmon), lonV);
            }
            result[1] = colA;
        }
        return result;
    }

    /**
     * Formats a position as text through Global.sp2Zodiac; this class always passes 6 for mk.
     */
    private String sp2Zodiac(int sp, int mk) {
        return Global.sp2Zodiac(sp, mk);
    }

    /**
     * Reduces dlat modulo orb, except that a value equal to orb returns orb instead of 0. Callers
     * pass |dlat - harmon|, so values below orb come back unchanged: 1000 with orb 3900 stays
     * 1000.
     */
    private int getCalAspect(int dlat, int orb) {
        dlat = (dlat != orb) ? dlat % orb : dlat;
        return dlat;
    }

    /**
     * Delegates to Global.calMidpointStar. The generators pass values already wrapped into
     * 0..1296000 and nest calls for the three-body form.
     */
    private int calMidpointStar(int star1, int star2) {
        return Global.calMidpointStar(star1, star2);
    }
}
