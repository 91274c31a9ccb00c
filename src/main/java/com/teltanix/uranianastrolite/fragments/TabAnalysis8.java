/*
 * Finds three-row combinations from the host activity's position table and lists those whose value
 * in one column lies within an orb of a multiple of 81000 units from the same combination in
 * another column. A combination is either the sum A+B−C or, when the type toggle is on, nested
 * midpoints. onCreateView reads the table, the active row count and the hide flags from the host,
 * wires the check boxes and seven tab labels through blindButtonClick, then renders once. Every
 * control change calls getMidpointAll again: it clears the shared arrMP/arrSortMP lists, lets
 * getReciprocal, getReciprocalAll or getReciprocalTRV append rows and keys in lockstep, sorts, and
 * rebuilds both the adapter and the arrI/arrJ/arrK index arrays. The long-click handler reads
 * those arrays to hand the chosen row back to the host, and the helper calculators share and reset
 * the harmon field.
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

public class TabAnalysis8 extends Fragment {
    /**
     * When checked, the builders keep only combinations for which the six-step cross-column
     * fallback chain found a match, so strKn2 is non-blank.
     */
    CheckBox checkFilter;
    /**
     * Chooses what goes in front of each row's suffix. Checked puts the matched separation in
     * front. Unchecked puts the calAspectPP hits of aspMinus against rows 0–5 of columns 2 and 3
     * in front.
     */
    CheckBox checkNotPP;
    /**
     * When checked, every aspect index uses orbAspect[9] (3900) as its orb instead of its own
     * entry. For example, index 0 drops from 7500 to 3900 and index 2 drops from 5700 to 3900.
     */
    CheckBox checkOrb;
    /**
     * Aspect index 9, the bucket for odd multiples of 81000, is kept only while this is checked;
     * every other index passes regardless.
     */
    CheckBox checkAng225;

    /**
     * Receives getMidpointAll's return value, which is always the empty string, so each render
     * blanks it while the rows themselves go to lvData.
     */
    TextView tv;
    TextView tvType;
    ListView lvData;

    /**
     * Highest row index the search loops visit, inclusive. onCreateView replaces it with the
     * host's value, so sumpusStar must have at least activeStar+1 rows.
     */
    int activeStar = 21;
    /**
     * Per-column flags indexed 0–3. A 1 in either column being compared removes rows 1 and 2 from
     * all three loop positions for that pass.
     */
    int[] chkHideMC = new int[4];
    /**
     * Positions indexed [row][column] on a 1296000-unit circle (degKnP × 3600 maps 360 onto it).
     * onCreateView replaces this array with the host's array.
     */
    int[][] sumpusStar = new int[22][4];
    /**
     * Display rows for the current render, each ending in "!sA!sB!sC"; entry n belongs to
     * arrSortMP entry n, so the two lists must grow together.
     */
    ArrayList<String> arrMP = new ArrayList<>();
    /**
     * Fixed-width, zero-padded sort keys whose plain string order gives the list order; the layout
     * depends on sortAB.
     */
    ArrayList<String> arrSortMP = new ArrayList<>();
    /**
     * Orb widths in position units, indexed by aspect index and parallel with strAspect and
     * strAspectSort. Entry 1 (3900) is the fixed orb of every cross-column check, and entry 9 is
     * the override used when checkOrb is checked.
     */
    int[] orbAspect = new int[]{7500, 3900, 5700, 3900,7500,3900,5700,3900,7500,
            3900,7500,7500,5700,5700,3900,3900,3900,3900};
    /**
     * Aspect glyph per aspect index. Indices 0–8 mirror around 4, so a gap of k×45 and its
     * complement to 360 show the same letter.
     */
    String[] strAspect = new String[]{"M","P","O","Q","N","Q","O","P","M",
            "R","S","S","T","T","V","V","U","U"};
    /**
     * Two-digit rank that leads each key's aspect field, so rows group by aspect in this order.
     * Indices 0 and 8 share "01", so both ends of the circle sort together.
     */
    String[] strAspectSort = new String[]{"01","05","03","07","02","08","04","06","01",
            "09","10","11","12","13","14","15","16","17"};
    /**
     * Step width, 1/16 of the 1296000 circle. Values are compared by their residues modulo harmon
     * and bucketed in harmon-wide steps. calAspectPP, calAspectArr and calAspectOnly1 write 81000
     * back into it on every call.
     */
    int harmon = 81000;
    /**
     * Sort mode: 0 groups by column, 1 by row pair, 2 by aspect then separation. tvSort[0] cycles
     * it 0→1→2→0, and it starts at 1.
     */
    int sortAB = 1;
    /**
     * Active mode: 1, 2 or 3 run getReciprocal, 4 runs getReciprocalAll and 6 runs
     * getReciprocalTRV. It starts at 4, which matches the initial "T = All" label.
     */
    int pType = 4;
    /**
     * 0 builds A+B−C sums and 1 builds nested midpoints. tvSort[5] toggles it, and it is also sent
     * back in the long-click result.
     */
    int abcType = 0;
    /**
     * Second column passed to getReciprocal; the tab handlers set it per mode.
     */
    int sdx =0;
    /**
     * First column passed to every builder; every shown handler sets it to 1.
     */
    int idx = 1;
    /**
     * 1 when rows 1 and 3 of column 0 nearly coincide. Rows 1 and 2 are then excluded exactly as
     * if a hide flag were set.
     */
    int chkMcSu = 0;
    /**
     * Typefaces supplied by the host; fonts[0] is applied to the output view and to every list
     * row.
     */
    Typeface[] fonts = new Typeface[3];
    int fnt=1;

    int defaultH = 16;

    /**
     * Row indices sA, sB and sC as strings, one per sorted list position. They are rebuilt on
     * every render, so a long-click position always indexes the list as currently shown.
     */
    String[] arrI,arrJ,arrK;
    /**
     * Seven tab labels: 0 cycles the sort, 1–4 and 6 pick a mode, and 5 toggles sum versus
     * midpoint.
     */
    TextView[] tvSort = new TextView[7];
    /**
     * Glyph per row, read at [row][0] to label the rows in every display string.
     */
    String[][] StarFont = Global.arrStarFont2();
    /**
     * Glyph per column 0–3, used to mark which columns a row compares.
     */
    String[] starTypeFont = new String[]{"x", "y",
            String.valueOf(Character.toChars(211)),
            String.valueOf(Character.toChars(212))};

    /**
     * Replaced by a new adapter on every render.
     */
    private ArrayAdapter<String> idAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Shares the tab_analysis6_new layout; every view id looked up below must exist in it.
        View v = inflater.inflate(R.layout.tab_analysis6_new, container, false);
        // The host must be a CloseCircuitActivity; any other host makes this cast throw
        // ClassCastException.
        CloseCircuitActivity callingActivity = (CloseCircuitActivity) getActivity();
        // The table, active count, hide flags and fonts must be loaded before blindButtonClick and
        // the first render, because the builders read them directly.
        sumpusStar = callingActivity.arrSumpusStar();
        activeStar = callingActivity.getActiveStar();
        chkHideMC = callingActivity.arrChkHideMC();
        fonts = callingActivity.getTypeface();

        // Label order fixes the switch cases in blindButtonClick: 0 is the sort cycle, 1–4 and 6
        // are modes, and 5 is the type toggle.
        tvSort[0] = (TextView) v.findViewById(R.id.tvUnsort);
        tvSort[1] = (TextView) v.findViewById(R.id.tv360);
        tvSort[2] = (TextView) v.findViewById(R.id.tv90);
        tvSort[3] = (TextView) v.findViewById(R.id.tv45);
        tvSort[4] = (TextView) v.findViewById(R.id.tvPlanet);
        tvSort[5] = (TextView) v.findViewById(R.id.tv225);
        tvSort[6] = (TextView) v.findViewById(R.id.tvTrv);

        tvType = (TextView)v.findViewById(R.id.tvType);
        checkFilter = (CheckBox) v.findViewById(R.id.checkFilter);
        checkNotPP = (CheckBox) v.findViewById(R.id.checkNotPP);
        checkOrb = (CheckBox) v.findViewById(R.id.checkOrb);
        checkAng225  = (CheckBox) v.findViewById(R.id.checkAng225);
        lvData  = (ListView) v.findViewById(R.id.lvData);

        tv = (TextView) v.findViewById(R.id.tvOutput);
        // Only fonts[0] is used, here and in the list rows.
        tv.setTypeface(fonts[0]);
        // Starting state: index 9 excluded and the uniform 3900 orb on, so the first render
        // already uses these settings.
        checkAng225.setChecked(false);
        checkOrb.setChecked(true);
        // Flags rows 1 and 3 of column 0 within 33 units, directly or across the wrap, since
        // 1295967 is 1296000−33. For example, 10 and 1295990 differ by 1295980, which is above
        // 1295967, so chkMcSu becomes 1. It must be set before the first render because every loop
        // tests it.
        if(Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) < 33 || Math.abs(sumpusStar[1][0] - sumpusStar[3][0]) > 1295967){
            chkMcSu = 1;
        }
        // Listeners are attached before the first render; they take effect once the view is
        // returned.
        blindButtonClick();

        // Sets up the "All" mode by hand, highlighting tvSort[4] and greying tvSort[5] to match
        // abcType 0, because no click handler runs for the initial state.
        tvType.setText("T = All");
        pType=4;
        tvSort[4].setBackgroundColor(Color.rgb(159, 180, 255));
        tvSort[5].setBackgroundColor(Color.rgb(212, 212, 212));
        // First render with sortAB 1, pType 4 and idx 1; sdx is not read in this mode.
        tv.setText(getMidpointAll(sortAB,pType,idx,sdx));

        return v;
    }

    public void blindButtonClick(){

        // A long-click ends the screen and returns the row to the host. It sends result code 3333
        // with an int array "arrSP" holding sA, sB, sC, abcType and 2. The position indexes
        // arrI/arrJ/arrK, which follow the same sorted order as the adapter.
        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           final int position, long id) {
                Intent sendIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putIntArray("arrSP", new int[]{Integer.valueOf(arrI[position]), Integer.valueOf(arrJ[position]),
                        Integer.valueOf(arrK[position]),abcType,2});
                sendIntent.putExtras(bundle);
                getActivity().setResult(3333,sendIntent);
                getActivity().finish();
                // Returning false leaves the long click unconsumed, after the activity has already
                // been asked to finish.
                return false;
            }
        });

        // Each check box only triggers a re-render; the builders read isChecked during the render,
        // so no state is copied here.
        checkAng225.setOnClickListener(new View.OnClickListener (){
            public void onClick(View view) {
                tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
            }
        });
        checkOrb.setOnClickListener(new View.OnClickListener (){
            public void onClick(View view) {
                tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
            }
        });
        checkFilter.setOnClickListener(new View.OnClickListener (){
            public void onClick(View view) {
                tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
            }
        });
        checkNotPP.setOnClickListener(new View.OnClickListener (){
            public void onClick(View view) {
                tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
            }
        });

        // index is captured as final so each anonymous listener keeps its own label number.
        for(int i=0;i<tvSort.length;i++){
            final int index = i;
            tvSort[i].setOnClickListener(new View.OnClickListener (){
                public void onClick(View view) {
                    switch(index){
                        case 1: {
                            // Mode 1 compares column 1 with column 0 through getReciprocal.
                            tvType.setText("T = R");
                            idx=1;sdx=0;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        }
                        case 2: {
                            // Mode 2 compares column 1 with column 2.
                            tvType.setText("T = v1");
                            idx=1;sdx=2;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        }
                        case 3: {
                            // Mode 3 compares column 1 with column 3.
                            tvType.setText("T = v2");
                            idx=1;sdx=3;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        }
                        case 4: {
                            // Mode 4 runs getReciprocalAll, which takes its second columns from
                            // its own loop, so the sdx set here is not read.
                            tvType.setText("T = All");
                            idx=1;sdx=3;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        }
                        case 0: {
                            // Cycles the sort mode 1→2→0→1 and keeps the current mode, so only the
                            // key layout changes; this label gets no highlight.
                            sortAB = (sortAB + 1) % 3;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        }
                        case 5:
                            // Flips between sums and midpoints. This label's colour tracks its own
                            // on/off state because the shared highlight block below skips index 5.
                            abcType = (abcType + 1) % 2;
                            tv.setText(getMidpointAll(sortAB,pType,idx,sdx));
                            if(abcType == 1) {
                                tvSort[index].setBackgroundColor(Color.rgb(159, 180, 255));
                            }else{
                                tvSort[index].setBackgroundColor(Color.rgb(212, 212, 212));
                            }
                            break;
                        case 6: {
                            // Mode 6 compares column 1 with the blend of column 0 and columns 2
                            // and 3 in getReciprocalTRV.
                            tvType.setText("T = R/V");
                            idx=1;sdx=4;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx, sdx));
                            break;
                        }
                    }
                    // For the mode labels only, greys 1–4 and 6 and then highlights the one
                    // clicked, so exactly one mode label is lit. Labels 0 and 5 leave the mode
                    // highlight untouched.
                    if(index >0 && index<=6){
                        if(index != 5) {
                            for(int j=1;j<=6;j++) {
                                if(j !=5){
                                    tvSort[j].setBackgroundColor(Color.rgb(212, 212, 212));
                                }
                            }
                            tvSort[index].setBackgroundColor(Color.rgb(159, 180, 255));
                        }
                    }

                }
            });
        }
    }

    /**
     * Rebuilds the list for the current state. The builder receives op1 as its first column and
     * op2 as its second, and fills arrMP/arrSortMP. Rows are then paired with keys, sorted, split
     * into display text and indices, and installed in a new adapter.
     */
    private String getMidpointAll(int sortType,int p2Type, int op1, int op2){
        // Both lists must be cleared first, because the builders only append and a leftover row
        // would break the one-to-one pairing with keys.
        arrMP.clear();
        arrSortMP.clear();

        switch(p2Type){
            case 1: // T R
                getReciprocal(sortAB,op1,op2);
                break;
            case 2: // T v1
                getReciprocal(sortAB,op1,op2);
                break;
            case 3: // T v2
                getReciprocal(sortAB,op1,op2);
                break;
            case 4: // T All
                getReciprocalAll(sortAB,op1,op2);
                break;
            case 5:
                if(pType == 4) {
                    getReciprocalAll(sortAB, op1, op2);
                }else{
                    getReciprocal(sortAB,op1,op2);
                }
                break;
            case 6: // T R/V
                getReciprocalTRV(sortAB,op1,op2);
                break;
        }

        // items[n] and itemSort[n] come from the same builder step, so equal positions belong
        // together.
        String[] items = arrMP.toArray(new String[arrMP.size()]);
        String[] itemSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        // Each row is paired as [key, text] so that sorting on the key carries the text along.
        // This relies on both lists having equal length: each builder appends exactly one key per
        // row for sortAB 0, 1 and 2.
        String[][] items2DAry= new String[itemSort.length][2];

        for(int ii=0; ii<itemSort.length;ii++){
            items2DAry[ii][0] = itemSort[ii];
            items2DAry[ii][1] = items[ii];
        }

        // Plain string comparison works because every numeric key field is zero-padded to a fixed
        // width. Arrays.sort on objects is stable, so rows with equal keys keep their generation
        // order.
        Arrays.sort(items2DAry, new Comparator<String[]>(){
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String x = entry1[0];
                final String y = entry2[0];
                return x.compareTo(y);
            }
        });

        ArrayList<String> arrC = new ArrayList<String>();
        ArrayList<String> arrI = new ArrayList<String>();
        ArrayList<String> arrJ = new ArrayList<String>();
        ArrayList<String> arrK = new ArrayList<String>();
        // Splitting on "!" gives the display text at index 0 and sA, sB, sC at 1–3 from the
        // trailing link. This relies on the display part containing no "!" of its own.
        for(int i=0;i<items.length;i++){
            String str = items2DAry[i][1];
            String[] arrS = str.split("!");
            arrC.add(arrS[0]);
            arrI.add(arrS[1]);
            arrJ.add(arrS[2]);
            arrK.add(arrS[3]);
        }
        // The local lists shadow the fields, so these assignments publish the indices for the
        // long-click handler in sorted order.
        this.arrI = arrI.toArray(new String[arrI.size()]);
        this.arrJ = arrJ.toArray(new String[arrJ.size()]);
        this.arrK = arrK.toArray(new String[arrK.size()]);

        // A fresh adapter over the sorted display texts; every row is drawn in dark grey with
        // fonts[0]. The inner tv shadows the field of the same name.
        idAdapter = new ArrayAdapter<String>(getActivity().getBaseContext() ,  R.layout.textlistview , arrC) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.text1);
                tv.setTextColor(Color.DKGRAY);
                tv.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData.setAdapter(idAdapter);

        // Always empty; the visible output is the list view.
        return "";
    }
    //-------------------------------------------------------------------
    private void getReciprocal(int sortAB, int p2Type, int p2Sub) {
        int asp90, aspMinus, aspDiff, aspPlus, aspKn, degK, temp, mpType;
        for(int sC=0;sC<=activeStar;sC++) {
            // Rows 1 and 2 are dropped from every position when either compared column's hide flag
            // is 1 or chkMcSu is 1; the same test guards sA and sB below.
            if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[p2Sub] == 1) || (chkMcSu==1)) && ((sC == 1) || (sC == 2)))) {
                for (int sA = 1; sA <= activeStar; sA++) {
                    if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[p2Sub] == 1) || (chkMcSu==1)) && ((sA == 1) || (sA == 2)))) {
                        for (int sB = 1; sB <= activeStar; sB++) {
                            if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[p2Sub] == 1) || (chkMcSu==1)) && ((sB == 1) || (sB == 2)))) {
                                // sB > sA visits each unordered pair once, and sC must differ from
                                // both.
                                if ((sB > sA) && (sB != sC) && (sA != sC)) {
                                    if (abcType == 0) {
                                        // Sum form A+B−C taken modulo the circle. Adding 1296000
                                        // first keeps the result non-negative when C exceeds A+B,
                                        // provided positions lie in 0..1295999.
                                        asp90 = (1296000 + sumpusStar[sA][p2Type] + sumpusStar[sB][p2Type] - sumpusStar[sC][p2Type]) % 1296000;
                                        aspMinus = (1296000 + sumpusStar[sA][p2Sub] + sumpusStar[sB][p2Sub] - sumpusStar[sC][p2Sub]) % 1296000;
                                        mpType = 0;
                                    } else {
                                        // Midpoint form: the midpoint of A and B, then its
                                        // midpoint with C, both from Global.calMidpointStar.
                                        // mpType records which form was used so labels and keys
                                        // differ.
                                        asp90 = calMidpointStar(calMidpointStar(sumpusStar[sA][p2Type], sumpusStar[sB][p2Type]), sumpusStar[sC][p2Type]);
                                        aspMinus = calMidpointStar(calMidpointStar(sumpusStar[sA][p2Sub], sumpusStar[sB][p2Sub]), sumpusStar[sC][p2Sub]);
                                        mpType = 1;
                                    }

                                    // Difference of the two values' residues modulo harmon, in the
                                    // range −80999..80999. A small absolute value, or one near
                                    // harmon, means the values sit close to some multiple of
                                    // harmon apart.
                                    aspDiff = aspMinus % 1296000 % harmon - asp90 % 1296000 % harmon;
                                    aspPlus = Math.abs(aspDiff);
                                    // The signed raw difference, used only to classify the gap
                                    // into an aspect bucket and a rounded angle.
                                    degK = aspMinus - asp90;

                                    // Buckets |degK| in harmon steps, with each boundary set 28800
                                    // below a multiple. For example, |degK| = 324000 gives
                                    // (324000+28800)/81000 = 4.35, so 4, and |degK| = 81000 gives
                                    // 1.35, so 1.
                                    aspKn = (int) (Math.floor(Math.abs(degK) + 28800) / harmon);
                                    if (harmon == 81000) {
                                        // Odd buckets collapse to index 9. Even buckets are
                                        // halved: bucket 4 becomes index 2 ("O", orb 5700), bucket
                                        // 8 becomes index 4 ("N", orb 7500) and bucket 16 becomes
                                        // index 8 ("M").
                                        if (aspKn % 2 == 1) {
                                            aspKn = 9;
                                        }else {
                                            if(aspKn > 16) {aspKn = aspKn -16;}
                                            aspKn = (aspKn) / 2;
                                        }
                                    } else {
                                        if (aspKn >= 9)
                                            aspKn = aspKn - 8;
                                    }
                                    // Index 9 rows are skipped unless checkAng225 is checked.
                                    if ((checkAng225.isChecked()) || (aspKn != 9)) {
                                        // Orb for this bucket, replaced by the uniform
                                        // orbAspect[9] when checkOrb is checked.
                                        temp = orbAspect[aspKn];
                                        if (checkOrb.isChecked()) {
                                            temp = orbAspect[9];
                                        }
                                        // Matches when the residue gap is within temp of 0 or of
                                        // harmon. With temp 3900, aspMinus 326000 and asp90 0,
                                        // aspDiff is 2000, which matches. With aspMinus 322000 the
                                        // residue is 79000, so aspPlus is 79000, which is at least
                                        // 81000−3900, so it also matches.
                                        if (((aspPlus >= -temp) && (aspPlus <= temp)) || ((aspPlus >= harmon - temp) && (aspPlus <= harmon + temp))) {

                                            String strKn = "";
                                            String strKn2="";
                                            if (mpType == 0 ) {
                                                // Row label: "A+B-C" for the sum form or "A/B;C" for
                                                // the midpoint form, in row glyphs.
                                                strKn = StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0];
                                            } else {
                                                strKn = StarFont[sA][0] + "/" + StarFont[sB][0] + ";"  + StarFont[sC][0];
                                            }

                                            // Trailing link that getMidpointAll splits off to
                                            // recover the three row indices.
                                            String strLink = "!" + String.valueOf(sA) + "!" + String.valueOf(sB) + "!" + String.valueOf(sC);

                                            // Fallback chain that fills strKn2. It tries up to six
                                            // cross-column checks between column 0 and column 2:
                                            // the sum in column 0 against C in column 2, then the
                                            // reverse, then the A/B midpoint both ways, then the
                                            // A/B;C midpoint both ways. It stops at the first
                                            // check that calAspectArr does not mark with 99.
                                            int calAspectA = (1296000 + sumpusStar[sA][0] + sumpusStar[sB][0] - sumpusStar[sC][0]) % 1296000;
                                            int[] asp12a = calAspectArr(calAspectA, sumpusStar[sC][2]);
                                            // 99 is calAspectArr's no-match sentinel; any other
                                            // value is the aspect index and lets asp12a[1] carry
                                            // the separation.
                                            if (asp12a[0] != 99) {
                                                strKn2 = " " +  StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                            } else {
                                                int calAspectB = (1296000 + sumpusStar[sA][2] + sumpusStar[sB][2] - sumpusStar[sC][2]) % 1296000;
                                                asp12a = calAspectArr(calAspectB, sumpusStar[sC][0]);
                                                if (asp12a[0] != 99) {
                                                    strKn2 = " " +  StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                } else {
                                                    int calAspectC = calMidpointStar(sumpusStar[sA][0], sumpusStar[sB][0]);
                                                    asp12a = calAspectArr(calAspectC, sumpusStar[sC][2]);
                                                    if (asp12a[0] != 99) {
                                                        strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                    } else {
                                                        int calAspectD = calMidpointStar(sumpusStar[sA][2], sumpusStar[sB][2]);
                                                        asp12a = calAspectArr(calAspectD, sumpusStar[sC][0]);
                                                        if (asp12a[0] != 99) {
                                                            strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                        } else {
                                                            int calAspectE = calMidpointStar(calMidpointStar(sumpusStar[sA][0], sumpusStar[sB][0]), sumpusStar[sC][0]);
                                                            asp12a = calAspectArr(calAspectE, sumpusStar[sC][2]);
                                                            if (asp12a[0] != 99) {
                                                                if (sA == sB) {
                                                                    strKn2 = " " + StarFont[sA][0] + "/" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                                } else {
                                                                    strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + ";" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                                }
                                                            } else {
                                                                int calAspectF = calMidpointStar(calMidpointStar(sumpusStar[sA][2], sumpusStar[sB][2]), sumpusStar[sC][2]);
                                                                asp12a = calAspectArr(calAspectF, sumpusStar[sC][0]);
                                                                if (asp12a[0] != 99) {
                                                                    if (sA == sB) {
                                                                        strKn2 = " " + StarFont[sA][0] + "/" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                                    } else {
                                                                        strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + ";" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // With the filter on, only combinations that found a
                                            // cross-column match in the chain above are listed;
                                            // with it off, every orb match is listed.
                                            if ((checkFilter.isChecked() == false) || ((checkFilter.isChecked() == true) && (strKn2.trim() != ""))) {

                                                // With checkNotPP checked, a matched suffix is
                                                // prefixed by its own separation, formatted by
                                                // sp2Zodiac.
                                                if ((strKn2.trim() != "") && (checkNotPP.isChecked())) {
                                                    strKn2 = "  " + sp2Zodiac(asp12a[1],6) + strKn2;
                                                }
                                                // With checkNotPP unchecked, the suffix is prefixed
                                                // by any hits of aspMinus against rows 0–5 of
                                                // columns 2 and 3.
                                                if (!checkNotPP.isChecked()) {
                                                    strKn2 = calAspectPP(aspMinus, 2) + calAspectPP(aspMinus, 3) + strKn2;
                                                }
                                                // The raw difference is moved into 0..1295999 so
                                                // that the rounding below always counts forward
                                                // around the circle.
                                                double degKn = degK * 1.0;
                                                if (degKn < 0) {
                                                    degKn = degKn + 1296000;
                                                }
                                                // Rounds to the nearest multiple of 22.5 in circle
                                                // degrees. For example, degKn 322000 gives
                                                // (322000+40501)/81000 = 4.47, so 4, so 90.0.
                                                double degKnP = (int) Math.floor((degKn + 40501.0) / 81000.0) * 22.5;
                                                // Fixes the one case where the bucket and the
                                                // rounding disagree. degK 45000 lands in index 0
                                                // because (45000+28800)/81000 is below 1, yet it
                                                // rounds to 22.5; the angle is forced to 0 so the
                                                // key groups it with the other index 0 rows.
                                                if((aspKn == 0) && degKnP == 22.5){
                                                    degKnP = 0.0;
                                                }
                                                // Converts the angle back to position units and
                                                // folds angles past 180 onto their mirror, with
                                                // strRx "1" marking the fold. For example, 270.0
                                                // gives 972000, then |972000−1296000| = 324000, the
                                                // same value as 90.0.
                                                int degKnP2 = (int) (degKnP * 3600);
                                                String strRx = "0";
                                                if (degKnP > 180) {
                                                    degKnP2 = Math.abs(degKnP2 - 1296000);
                                                    strRx = "1";
                                                }

                                                // Both branches do the same thing. A gap that
                                                // matched near harmon rather than near 0 is turned
                                                // into its distance from harmon and reduced by
                                                // getCalAspect. For example, aspPlus 79000 with temp
                                                // 3900 becomes |79000−81000| = 2000, then 2000 %
                                                // 3900 = 2000.
                                                if (aspDiff < 0) {
                                                    if (aspPlus > temp) {
                                                        aspPlus = Math.abs(aspPlus - harmon);
                                                        aspPlus = getCalAspect(aspPlus, temp);
                                                    }
                                                } else {
                                                    if (aspPlus > temp) {
                                                        aspPlus = Math.abs(aspPlus - harmon);
                                                        aspPlus = getCalAspect(aspPlus, temp);
                                                    }
                                                }
                                                // Display text: the label, "#", the first column
                                                // glyph, the aspect glyph and the second column
                                                // glyph, then "#", the formatted separation, the
                                                // suffix and the link.
                                                String rsText = String.format("%s#%s%s%s#%s %s%s", strKn, starTypeFont[p2Type], strAspect[aspKn], starTypeFont[p2Sub], sp2Zodiac(aspPlus,6), strKn2,strLink);

                                                arrMP.add(rsText);

                                                // Mode 0 keys start with p2Type and mpType. Mode 1
                                                // keys start with mpType and the two-digit sA and
                                                // sB, so rows group by pair. Mode 2 keys end with
                                                // 20000−aspPlus, which is at least 12500 because
                                                // aspPlus never exceeds 7500 here, so wider
                                                // separations sort first within an aspect and angle.
                                                switch (sortAB) {
                                                    case 0:
                                                        arrSortMP.add(String.format("%d%02d%s%07d%s%s", p2Type, mpType, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                        break;
                                                    case 1:
                                                        arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", mpType, sA, sB, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                        break;
                                                    case 2:
                                                        arrSortMP.add(String.format("%02d%s%07d%s%05d",mpType, strAspectSort[aspKn], degKnP2, strRx, (20000-aspPlus)));
                                                        break;
                                                    case 3:
                                                        arrSortMP.add(String.format("%02d%s%07d%s%s",mpType, strAspectSort[aspKn], degKnP2, strRx,(sp2Zodiac(aspPlus,6))));
                                                        break;
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Like getReciprocal, but runs one full pass for each second column 0, 2 and 3, skipping 1,
     * and concatenates the results. A single render can therefore hold up to three times as many
     * rows, each labelled with the column it came from.
     */
    private void getReciprocalAll(int sortAB, int p2Type, int p2Sub) {
        int asp90, aspMinus, aspDiff, aspPlus, aspKn, degK, temp, mpType;

        for(int i=0;i<=3;i++){
            if(i !=1){
                for(int sC=0;sC<=activeStar;sC++) {
                    // The hide test here uses the current pass's column i, so an excluded column
                    // removes rows 1 and 2 only from its own pass, unless the p2Type column is
                    // excluded too.
                    if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[i] == 1) || (chkMcSu==1)) && ((sC == 1) || (sC == 2)))) {
                        for (int sA = 1; sA <= activeStar; sA++) {
                            if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[i] == 1) || (chkMcSu==1)) && ((sA == 1) || (sA == 2)))) {
                                for (int sB = 1; sB <= activeStar; sB++) {
                                    if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[i] == 1) || (chkMcSu==1)) && ((sB == 1) || (sB == 2)))) {
                                        if ((sB > sA) && (sB != sC) && (sA != sC)) {
                                            if (abcType == 0) {
                                                asp90 = (1296000 + sumpusStar[sA][p2Type] + sumpusStar[sB][p2Type] - sumpusStar[sC][p2Type]) % 1296000;
                                                // The second value comes from the pass column i
                                                // instead of a fixed parameter; everything after
                                                // this step matches getReciprocal.
                                                aspMinus = (1296000 + sumpusStar[sA][i] + sumpusStar[sB][i] - sumpusStar[sC][i]) % 1296000;
                                                mpType = 0;
                                            } else {
                                                asp90 = calMidpointStar(calMidpointStar(sumpusStar[sA][p2Type], sumpusStar[sB][p2Type]), sumpusStar[sC][p2Type]);
                                                aspMinus = calMidpointStar(calMidpointStar(sumpusStar[sA][i], sumpusStar[sB][i]), sumpusStar[sC][i]);
                                                mpType = 1;
                                            }

                                            aspDiff = aspMinus % 1296000 % harmon - asp90 % 1296000 % harmon;
                                            aspPlus = Math.abs(aspDiff);
                                            degK = aspMinus - asp90;

                                            // Same bucketing as getReciprocal:
                                            // (|degK|+28800)/81000 truncated, odd buckets to 9,
                                            // even buckets halved.
                                            aspKn = (int) (Math.floor(Math.abs(degK) + 28800) / harmon);
                                            if (harmon == 81000) {
                                                if (aspKn % 2 == 1) {
                                                    aspKn = 9;
                                                }else {
                                                    if(aspKn > 16) {aspKn = aspKn -16;}
                                                    aspKn = (aspKn) / 2;
                                                }
                                            } else {
                                                if (aspKn >= 9) {
                                                    aspKn = aspKn - 8;
                                                }
                                            }

                                            // The same index 9 filter and orb choice as
                                            // getReciprocal.
                                            if ((checkAng225.isChecked()) || (aspKn != 9)) {
                                                temp = orbAspect[aspKn];
                                                if (checkOrb.isChecked()) {
                                                    temp = orbAspect[9];
                                                }
                                                if (((aspPlus >= -temp) && (aspPlus <= temp)) || ((aspPlus >= harmon - temp) && (aspPlus <= harmon + temp))) {

                                                    String strKn = "";
                                                    String strKn2="";
                                                    if (mpType == 0 ) {
                                                        strKn = StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0];
                                                    } else {
                                                        strKn = StarFont[sA][0] + "/" + StarFont[sB][0] + ";"  + StarFont[sC][0];
                                                    }
                                                    String strLink = "!" + String.valueOf(sA) + "!" + String.valueOf(sB) + "!" + String.valueOf(sC);

                                                    // The same six-step column 0/column 2 fallback
                                                    // chain. It does not depend on the pass column i, so
                                                    // a given combination gets the same suffix in every
                                                    // pass.
                                                    int calAspectA = (1296000 + sumpusStar[sA][0] + sumpusStar[sB][0] - sumpusStar[sC][0]) % 1296000;
                                                    int[] asp12a = calAspectArr(calAspectA, sumpusStar[sC][2]);
                                                    if (asp12a[0] != 99) {
                                                        strKn2 = " " +  StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                    } else {
                                                        int calAspectB = (1296000 + sumpusStar[sA][2] + sumpusStar[sB][2] - sumpusStar[sC][2]) % 1296000;
                                                        asp12a = calAspectArr(calAspectB, sumpusStar[sC][0]);
                                                        if (asp12a[0] != 99) {
                                                            strKn2 = " " +  StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                        } else {
                                                            int calAspectC = calMidpointStar(sumpusStar[sA][0], sumpusStar[sB][0]);
                                                            asp12a = calAspectArr(calAspectC, sumpusStar[sC][2]);
                                                            if (asp12a[0] != 99) {
                                                                strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                            } else {
                                                                int calAspectD = calMidpointStar(sumpusStar[sA][2], sumpusStar[sB][2]);
                                                                asp12a = calAspectArr(calAspectD, sumpusStar[sC][0]);
                                                                if (asp12a[0] != 99) {
                                                                    strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                                } else {
                                                                    int calAspectE = calMidpointStar(calMidpointStar(sumpusStar[sA][0], sumpusStar[sB][0]), sumpusStar[sC][0]);
                                                                    asp12a = calAspectArr(calAspectE, sumpusStar[sC][2]);
                                                                    if (asp12a[0] != 99) {
                                                                        if (sA == sB) {
                                                                            strKn2 = " " + StarFont[sA][0] + "/" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                                        } else {
                                                                            strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + ";" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                                        }
                                                                    } else {
                                                                        int calAspectF = calMidpointStar(calMidpointStar(sumpusStar[sA][2], sumpusStar[sB][2]), sumpusStar[sC][2]);
                                                                        asp12a = calAspectArr(calAspectF, sumpusStar[sC][0]);
                                                                        if (asp12a[0] != 99) {
                                                                            if (sA == sB) {
                                                                                strKn2 = " " + StarFont[sA][0] + "/" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                                            } else {
                                                                                strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + ";" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Filter and prefix rules are the same as in
                                                    // getReciprocal.
                                                    if ((checkFilter.isChecked() == false) || ((checkFilter.isChecked() == true) && (strKn2.trim() != ""))) {
                                                        if ((strKn2.trim() != "") && (checkNotPP.isChecked())) {
                                                            strKn2 = "  " + sp2Zodiac(asp12a[1],6) + strKn2;
                                                        }
                                                        if (!checkNotPP.isChecked()) {
                                                            strKn2 = calAspectPP(aspMinus, 2) + calAspectPP(aspMinus, 3) + strKn2;
                                                        }
                                                        double degKn = degK * 1.0;
                                                        if (degKn < 0) {
                                                            degKn = degKn + 1296000;
                                                        }

                                                        // Same rounding to the nearest multiple of 22.5,
                                                        // with the index 0 correction and the fold past 180
                                                        // below.
                                                        double degKnP = (int) Math.floor((degKn + 40501.0) / 81000.0) * 22.5;
                                                        if((aspKn == 0) && degKnP == 22.5){
                                                            degKnP = 0.0;
                                                        }
                                                        int degKnP2 = (int) (degKnP * 3600);
                                                        String strRx = "0";
                                                        if (degKnP > 180) {
                                                            degKnP2 = Math.abs(degKnP2 - 1296000);
                                                            strRx = "1";
                                                        }

                                                        if (aspDiff < 0) {
                                                            if (aspPlus > temp) {
                                                                aspPlus = Math.abs(aspPlus - harmon);
                                                                aspPlus = getCalAspect(aspPlus, temp);
                                                            }
                                                        } else {
                                                            if (aspPlus > temp) {
                                                                aspPlus = Math.abs(aspPlus - harmon);
                                                                aspPlus = getCalAspect(aspPlus, temp);
                                                            }
                                                        }
                                                        // The second column glyph is starTypeFont[i], which
                                                        // is the only way to tell apart rows from different
                                                        // passes in the list.
                                                        String rsText = String.format("%s#%s%s%s#%s %s%s", strKn, starTypeFont[p2Type], strAspect[aspKn], starTypeFont[i], sp2Zodiac(aspPlus,6), strKn2,strLink);

                                                        arrMP.add(rsText);

                                                        switch (sortAB) {
                                                            case 0:
                                                                // The mode 0 key starts with p2Type, which is the
                                                                // same for every pass, so rows from different passes
                                                                // interleave by aspect rank instead of grouping by
                                                                // column.
                                                                arrSortMP.add(String.format("%d%02d%s%07d%s%s", p2Type, mpType, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                                break;
                                                            case 1:
                                                                arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", mpType, sA, sB, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                                break;
                                                            case 2:
                                                                arrSortMP.add(String.format("%02d%s%07d%s%05d", mpType, strAspectSort[aspKn], degKnP2, strRx, (20000 - aspPlus)));
                                                                break;
                                                            case 3:
                                                                arrSortMP.add(String.format("%02d%s%07d%s%s", mpType, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs one pass for each of columns 2 and 3. The first value comes from column p2Type, as
     * before. The second is the midpoint of the same combination taken in column 0 and in column
     * i, so each row measures column p2Type against a blend of two other columns.
     */
    private void getReciprocalTRV(int sortAB, int p2Type, int p2Sub) {
        int asp90, aspMinus, aspDiff, aspPlus, aspKn, degK, temp, mpType, asp90R, aspMinusR;

        for(int i=2;i<=3;i++){
            for(int sC=0;sC<=activeStar;sC++) {
                // Hide flags follow the pass column i, as in getReciprocalAll.
                if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[i] == 1) || (chkMcSu==1)) && ((sC == 1) || (sC == 2)))) {
                    for (int sA = 1; sA <= activeStar; sA++) {
                        if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[i] == 1) || (chkMcSu==1)) && ((sA == 1) || (sA == 2)))) {
                            for (int sB = 1; sB <= activeStar; sB++) {
                                if (!(((chkHideMC[p2Type] == 1) || (chkHideMC[i] == 1) || (chkMcSu==1)) && ((sB == 1) || (sB == 2)))) {
                                    if ((sB > sA) && (sB != sC) && (sA != sC)) {
                                        if (abcType == 0) {
                                            asp90 = (1296000 + sumpusStar[sA][p2Type] + sumpusStar[sB][p2Type] - sumpusStar[sC][p2Type]) % 1296000;
                                            // asp90R and aspMinusR are the combination in column 0
                                            // and in column i. Their midpoint becomes aspMinus,
                                            // which is compared against asp90 as usual.
                                            asp90R = (1296000 + sumpusStar[sA][0] + sumpusStar[sB][0] - sumpusStar[sC][0]) % 1296000;
                                            aspMinusR = (1296000 + sumpusStar[sA][i] + sumpusStar[sB][i] - sumpusStar[sC][i]) % 1296000;
                                            aspMinus = calMidpointStar(asp90R,aspMinusR );
                                            mpType = 0;
                                        } else {
                                            asp90 = calMidpointStar(calMidpointStar(sumpusStar[sA][p2Type], sumpusStar[sB][p2Type]), sumpusStar[sC][p2Type]);
                                            // In midpoint form both inputs are nested midpoints
                                            // before being blended, so this uses three levels of
                                            // Global.calMidpointStar.
                                            asp90R = calMidpointStar(calMidpointStar(sumpusStar[sA][0], sumpusStar[sB][0]), sumpusStar[sC][0]);
                                            aspMinusR = calMidpointStar(calMidpointStar(sumpusStar[sA][i], sumpusStar[sB][i]), sumpusStar[sC][i]);
                                            aspMinus = calMidpointStar(asp90R,aspMinusR );
                                            mpType = 1;
                                        }

                                        aspDiff = aspMinus % 1296000 % harmon - asp90 % 1296000 % harmon;
                                        aspPlus = Math.abs(aspDiff);
                                        degK = aspMinus - asp90;

                                        // Bucketing, orb and match test below are the same as in
                                        // the other builders, applied to the blended value.
                                        aspKn = (int) (Math.floor(Math.abs(degK) + 28800) / harmon);
                                        if (harmon == 81000) {
                                            if (aspKn % 2 == 1) {
                                                aspKn = 9;
                                            }else {
                                                if(aspKn > 16){aspKn = aspKn -16;}
                                                aspKn = (aspKn) / 2;
                                            }
                                        } else {
                                            if (aspKn >= 9) {
                                                aspKn = aspKn - 8;
                                            }
                                        }

                                        if ((checkAng225.isChecked()) || (aspKn != 9)) {
                                            temp = orbAspect[aspKn];
                                            if (checkOrb.isChecked()) {
                                                temp = orbAspect[9];
                                            }
                                            if (((aspPlus >= -temp) && (aspPlus <= temp)) || ((aspPlus >= harmon - temp) && (aspPlus <= harmon + temp))) {

                                                String strKn = "";
                                                String strKn2="";
                                                if (mpType == 0 ) {
                                                    strKn = StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0];
                                                } else {
                                                    strKn = StarFont[sA][0] + "/" + StarFont[sB][0] + ";"  + StarFont[sC][0];
                                                }
                                                String strLink = "!" + String.valueOf(sA) + "!" + String.valueOf(sB) + "!" + String.valueOf(sC);

                                                // The same column 0/column 2 fallback chain,
                                                // independent of the blend.
                                                int calAspectA = (1296000 + sumpusStar[sA][0] + sumpusStar[sB][0] - sumpusStar[sC][0]) % 1296000;
                                                int[] asp12a = calAspectArr(calAspectA, sumpusStar[sC][2]);
                                                if (asp12a[0] != 99) {
                                                    strKn2 = " " +  StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                } else {
                                                    int calAspectB = (1296000 + sumpusStar[sA][2] + sumpusStar[sB][2] - sumpusStar[sC][2]) % 1296000;
                                                    asp12a = calAspectArr(calAspectB, sumpusStar[sC][0]);
                                                    if (asp12a[0] != 99) {
                                                        strKn2 = " " +  StarFont[sA][0] + "+" + StarFont[sB][0] + "-" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                    } else {
                                                        int calAspectC = calMidpointStar(sumpusStar[sA][0], sumpusStar[sB][0]);
                                                        asp12a = calAspectArr(calAspectC, sumpusStar[sC][2]);
                                                        if (asp12a[0] != 99) {
                                                            strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                        } else {
                                                            int calAspectD = calMidpointStar(sumpusStar[sA][2], sumpusStar[sB][2]);
                                                            asp12a = calAspectArr(calAspectD, sumpusStar[sC][0]);
                                                            if (asp12a[0] != 99) {
                                                                strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                            } else {
                                                                int calAspectE = calMidpointStar(calMidpointStar(sumpusStar[sA][0], sumpusStar[sB][0]), sumpusStar[sC][0]);
                                                                asp12a = calAspectArr(calAspectE, sumpusStar[sC][2]);
                                                                if (asp12a[0] != 99) {
                                                                    if (sA == sB) {
                                                                        strKn2 = " " + StarFont[sA][0] + "/" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                                    } else {
                                                                        strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + ";" + StarFont[sC][0] + starTypeFont[0] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[2];
                                                                    }
                                                                } else {
                                                                    int calAspectF = calMidpointStar(calMidpointStar(sumpusStar[sA][2], sumpusStar[sB][2]), sumpusStar[sC][2]);
                                                                    asp12a = calAspectArr(calAspectF, sumpusStar[sC][0]);
                                                                    if (asp12a[0] != 99) {
                                                                        if (sA == sB) {
                                                                            strKn2 = " " + StarFont[sA][0] + "/" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                                        } else {
                                                                            strKn2 = " " +  StarFont[sA][0] + "/" + StarFont[sB][0] + ";" + StarFont[sC][0] + starTypeFont[2] + strAspect[asp12a[0]] + StarFont[sC][0] + starTypeFont[0];
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Filter and prefix rules as before. The calAspectPP
                                                // prefix uses the blended aspMinus.
                                                if ((checkFilter.isChecked() == false) || ((checkFilter.isChecked() == true) && (strKn2.trim() != ""))) {
                                                    if ((strKn2.trim() != "") && (checkNotPP.isChecked())) {
                                                        strKn2 = "  " + sp2Zodiac(asp12a[1],6) + strKn2;
                                                    }
                                                    if (!checkNotPP.isChecked()) {
                                                        strKn2 = calAspectPP(aspMinus, 2) + calAspectPP(aspMinus, 3) + strKn2;
                                                    }
                                                    double degKn = degK * 1.0;
                                                    if (degKn < 0) {
                                                        degKn = degKn + 1296000;
                                                    }

                                                    // Same rounding and fold as before.
                                                    double degKnP = (int) Math.floor((degKn + 40501.0) / 81000.0) * 22.5;
                                                    if((aspKn == 0) && degKnP == 22.5){
                                                        degKnP = 0.0;
                                                    }
                                                    int degKnP2 = (int) (degKnP * 3600);
                                                    String strRx = "0";
                                                    if (degKnP > 180) {
                                                        degKnP2 = Math.abs(degKnP2 - 1296000);
                                                        strRx = "1";
                                                    }

                                                    if (aspDiff < 0) {
                                                        if (aspPlus > temp) {
                                                            aspPlus = Math.abs(aspPlus - harmon);
                                                            aspPlus = getCalAspect(aspPlus, temp);
                                                        }
                                                    } else {
                                                        if (aspPlus > temp) {
                                                            aspPlus = Math.abs(aspPlus - harmon);
                                                            aspPlus = getCalAspect(aspPlus, temp);
                                                        }
                                                    }
                                                    // The label shows "column 0/column i" after the
                                                    // aspect glyph to mark the blended second value.
                                                    String rsText = String.format("%s#%s%s%s/%s%s %s%s", strKn, starTypeFont[p2Type], strAspect[aspKn],starTypeFont[0], starTypeFont[i], sp2Zodiac(aspPlus,6), strKn2,strLink);

                                                    arrMP.add(rsText);

                                                    // Key layouts are the same as in the other builders.
                                                    switch (sortAB) {
                                                        case 0:
                                                            arrSortMP.add(String.format("%d%02d%s%07d%s%s", p2Type, mpType, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                            break;
                                                        case 1:
                                                            arrSortMP.add(String.format("%d%02d%02d%s%07d%s%s", mpType, sA, sB, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                            break;
                                                        case 2:
                                                            arrSortMP.add(String.format("%02d%s%07d%s%05d", mpType, strAspectSort[aspKn], degKnP2, strRx, (20000 - aspPlus)));
                                                            break;
                                                        case 3:
                                                            arrSortMP.add(String.format("%02d%s%07d%s%s", mpType, strAspectSort[aspKn], degKnP2, strRx, (sp2Zodiac(aspPlus,6))));
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //-------------------------------------------------------------------
    private String calAspectPP(int sumPusPlanetRP,int ppType){

        // Builds a "#"-separated string of every row 0–5 whose position in column ppType lies
        // within orb of a multiple of harmon from the given value. Each hit is written as aspect
        // glyph, row glyph and column glyph; no hits return the empty string.
        String rsPP="";
        // Resets the shared harmon, so any caller reading harmon after this call sees 81000.
        harmon=81000;
        for(int j=0;j<=5;j++){
            // Row 0 is skipped only when ppType is 1; both shown callers pass 2 or 3, so rows 0–5
            // are all tested.
            if(!((ppType == 1) && (j==0)) ) {
                // Residue gap modulo harmon, the same closeness measure the builders use.
                int temp = Math.abs(sumPusPlanetRP % 1296000 % harmon - sumpusStar[j][ppType] % 1296000 % harmon);
                // Raw gap plus 28800, bucketed below the same way as degK in the builders. For
                // example, a gap of 648000 gives 676800/81000 = 8, which becomes index 4.
                int tempK = (int) Math.floor(Math.abs(sumpusStar[j][ppType] - sumPusPlanetRP) + 28800);

                int temp2 = tempK / harmon;
                if (harmon == 81000) {
                    if (temp2 % 2 == 1) {
                        temp2 = 9;
                    } else {
                        if (temp2 > 16) {
                            temp2 = temp2 - 16;
                        }
                        temp2 = (temp2) / 2;
                    }
                } else {
                    if (temp2 >= 9) {
                        temp2 = temp2 - 8;
                    }
                }

                // For ppType 2 or higher the orb is fixed at orbAspect[1] (3900), whatever the
                // bucket; index 9 hits are included here regardless of checkAng225.
                int orb = orbAspect[temp2];
                if (ppType >= 2) {
                    orb = orbAspect[1];
                }
                // The match test allows a residue gap within orb of 0 or of harmon. Every matching
                // row adds its own "#" segment, so several hits concatenate.
                if (((temp >= -orb) && (temp <= orb)) || ((temp >= harmon - orb) && (temp <= harmon + orb))) {
                    rsPP = rsPP + "#"+ strAspect[temp2] + StarFont[j][0]+starTypeFont[ppType];
                }
            }
        }
        return rsPP;
    }
    //-------------------------------------------------------------------

    private int[] calAspectArr(int sumPusPlanetRP, int sumPusStarAsp) {
        // Returns {aspect index, separation} on a match and {99, 0} otherwise; callers test index
        // 0 against 99 to walk their fallback chain.
        int[] temp2 = new int[2];
        temp2[0] = 99;temp2[1] = 0;
        // Resets the shared harmon before using it.
        harmon = 81000;
        int tempDiff = sumPusPlanetRP % 1296000 % harmon - sumPusStarAsp % 1296000 % harmon;
        int temp = Math.abs(tempDiff);
        // Raw gap plus 28800 for bucketing; for example, a gap of 162000 gives 190800/81000 = 2,
        // which becomes index 1.
        int tempK = (int) Math.floor(Math.abs(sumPusStarAsp - sumPusPlanetRP) + 28800);

        int temp2a = tempK / harmon;
        if(harmon == 81000) {
            if (temp2a % 2 == 1) {
                temp2a = 9;
            } else {
                if(temp2a > 16){temp2a = temp2a-16;}
                temp2a = (temp2a ) / 2;
            }
        }else {
            if (temp2a >= 9)
                temp2a = temp2a - 8;
        }

        // The cross-column checks always use orbAspect[1], 3900, independent of checkOrb.
        int orb = orbAspect[1];

        // On a match, the gap is folded to its distance from the nearest multiple of harmon, as in
        // the builders. For example, temp 80000 becomes 1000, then 1000 % 3900 = 1000.
        if (((temp >= -orb) && (temp <= orb)) || ((temp >= harmon - orb) && (temp <= harmon + orb))) {
            temp2[0] = temp2a;
            if (tempDiff < 0) {
                if (temp > orb) {
                    temp = Math.abs(temp - harmon);
                    temp = getCalAspect(temp, orb);
                }
            } else {
                if (temp > orb) {
                    temp = Math.abs(temp - harmon);
                    temp = getCalAspect(temp, orb);
                }
            }
            // The separation is stored for the checkNotPP prefix in the builders.
            temp2[1] = temp;
        }
        return temp2;
    }
    //-------------------------------------------------------------------
    private int calAspectOnly1(int sumPusPlanetRP,int sumPusStarAsp){
        // Same bucketing and orb test as calAspectArr, but returns only the aspect index, or 99
        // when outside the orb.
        int temp2 =99;

        // Also resets the shared harmon.
        harmon = 81000;
        int temp = Math.abs(sumPusPlanetRP % 1296000 % harmon - sumPusStarAsp % 1296000 % harmon);
        int tempK = (int) Math.floor(Math.abs(sumPusStarAsp-sumPusPlanetRP) + 28800);

        int temp2a = tempK / harmon;
        if(harmon == 81000) {
            if (temp2a % 2 == 1) {
                temp2a = 9;
            } else {
                if(temp2a > 16){temp2a = temp2a-16;}
                temp2a = (temp2a ) / 2;
            }
        }else {
            if (temp2a >= 9)
                temp2a = temp2a - 8;
        }

        int orb = orbAspect[1];

        if (((temp >= -orb) && (temp <= orb)) || ((temp >= harmon - orb) && (temp <= harmon + orb))) {
            temp2 = temp2a;
        }
        return temp2;
    }
    //-------------------------------------------------------------------
    private int getCalAspect(int temp, int temp2){
        // Reduces a folded gap modulo the orb unless the two are equal. For example, (2000, 3900)
        // gives 2000 and (3900, 3900) gives 3900, so a gap that equals the orb is returned
        // unchanged rather than becoming 0.
        int temp11;
        if(temp != temp2) {
            temp11 =temp % temp2;
        }else{
            temp11 = temp;
        }
        return temp11;
    }

    /**
     * Delegates to Global.calMidpointStar; every midpoint in this fragment goes through this
     * method.
     */
    private int calMidpointStar(int a ,int b){
        return Global.calMidpointStar(a, b);}

    /**
     * Delegates to Global.sp2Zodiac; every call here passes 6 as the second argument, so
     * separations in display text and sort keys share one format.
     */
    private String sp2Zodiac(int degree, int showS){
        return Global.sp2Zodiac(degree, showS);}
}
