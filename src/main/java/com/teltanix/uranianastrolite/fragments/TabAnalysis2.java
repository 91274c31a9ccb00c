/*
 * Builds the reciprocal and same-as aspect listing for the analysis screen. It reads body
 * positions and orb settings from the host AnalysisActivity, then, for the chosen pair of chart
 * columns, scans bodies against other bodies or midpoints and keeps a contact only when it is
 * within orb in both columns. getReciprocal or getSameAs fill three parallel lists: display row,
 * body-index pair and sort key. getMidpointAll then sorts them together and hands the rows to the
 * ListView, while arrI keeps the body pairs in the same order so a long click can send the chosen
 * pair back to the activity. The sort buttons and the midpoint checkbox change the shared fields
 * sortAB, pType, idx and sdx and rebuild the list.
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

import com.teltanix.uranianastrolite.AnalysisActivity;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class TabAnalysis2 extends Fragment {
    /**
     * Body positions indexed by body, then by chart column. Values behave as arcseconds, with
     * 1296000 taken as a full circle. The array is replaced by the activity's own in onCreateView.
     */
    int[][] sumpusStar = new int[25][4];
    String[] txtData = new String[4];
    /**
     * Highest body index scanned. Loops run from 0 to activeStar inclusive, so it must stay below
     * the 25 rows of sumpusStar and below the row count of StarFont.
     */
    int activeStar = 21;
    /**
     * Per-column flag: when either scanned column holds 1, bodies 1 and 2 are left out of every
     * loop.
     */
    int[] chkHideMC = new int[4];
    ArrayList<String> arrMP = new ArrayList<String>();
    ArrayList<String> arrSortMP = new ArrayList<String>();
    ArrayList<String> arrStar = new ArrayList<String>();
    int chkMidOrb = 0;
    /**
     * Orb width for each aspect index posNeg, in the same units as positions; the scans only reach
     * indices 0 to 9. Index 18 carries the midpoint half-orb flag. The array is replaced from the
     * activity.
     */
    int[] orbAspect = {7500,3900,5700,3900,7500,3900,5700,3900,7500,3900,7500,7500,5700,5700,3900,3900,3900,3900,0};
    /**
     * Aspect symbol per posNeg. strAspectSort gives the matching rank used in sort keys, so
     * indices 0 and 8 share rank 01.
     */
    String[] strAspect = {"M","P","O","Q","N","Q","O","P","M","R","S","S","T","T","V","V","U","U"};
    String[] strAspectSort = {"01","05","03","07","02","08","04","06","01","09","10","11","12","13","14","15","16","17"};

    /**
     * Width of one aspect step, 22.5 degrees expressed as 81000 arcseconds. Each position is
     * reduced modulo this before comparing.
     */
    int harmon = 81000;
    /**
     * Sort mode, cycled through 0, 1 and 2 by the first sort button.
     */
    int sortAB = 0;
    /**
     * Listing mode: 1 to 3 run getReciprocal and 4 runs getSameAs. It starts at 4.
     */
    int pType = 4;
    /**
     * Chart columns compared: idx is set to 1 by every button, and sdx is 0, 2 or 3 depending on
     * the button.
     */
    int sdx = 0;
    int idx = 1;

    ListView lvData;
    private ArrayAdapter<String> idAdapter;
    /**
     * Body-index pairs such as "3/7", kept in the same order as the list rows so that a long click
     * at a position finds its pair.
     */
    String[] arrI;
    TextView tv,tvType;
    CheckBox checkMidpoint;
    Typeface[] fonts = new Typeface[3];
    int fnt = 1;
    int defaultH = 16;
    TextView[] tvSort = new TextView[5];

    String[][] StarFont = Global.arrStarFont2();
    /**
     * Column label glyph per chart column index, placed before a body in each row.
     */
    String[] starTypeFont = new String[]{"x", "y", String.valueOf(Character.toChars(211)),String.valueOf(Character.toChars(212))};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_analysis2, container, false);
        // The cast assumes the host is AnalysisActivity. The arrays read below are used as given
        // for every later rebuild.
        AnalysisActivity anls = ((AnalysisActivity) this.getActivity());

        fonts = anls.getTypeface();
        sumpusStar = anls.arrSumpusStar();
        activeStar = anls.getActiveStar();
        txtData = anls.arrTxtData();
        orbAspect = anls.arrOrbAspect();
        chkHideMC = anls.arrChkHideMC();
        // Element 18 of the activity's orb array, after the 18 orbs, is the half-orb flag for
        // midpoints (1 means halve).
        chkMidOrb = orbAspect[18];

        tvSort[0] = rootView.findViewById(R.id.tvUnsort);
        tvSort[1] = rootView.findViewById(R.id.tv360);
        tvSort[2] = rootView.findViewById(R.id.tv90);
        tvSort[3] = rootView.findViewById(R.id.tv45);
        tvSort[4] = rootView.findViewById(R.id.tv225);

        tvType = rootView.findViewById(R.id.tvType);
        tv = (TextView) rootView.findViewById(R.id.tvOutput);
        checkMidpoint = rootView.findViewById(R.id.checkMidpoint);
        lvData = (ListView) rootView.findViewById(R.id.lvData);

        // Listeners are attached before the first build; the build itself reads checkMidpoint and
        // fills lvData.
        blindButtonClick();

        tv.setTypeface(fonts[0]);
        // getMidpointAll fills the ListView and returns an empty string, so tvOutput ends up blank
        // while the results show in the list.
        tv.setText(getMidpointAll(sortAB, pType, idx,sdx));

        return rootView;
    }

    public void blindButtonClick() {
        lvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each arrI entry is two body indices joined by '/'. When the two indices are
                // equal, nothing is sent.
                String[] strSP = arrI[position].split("/");
                if (Integer.valueOf(strSP[0]) != Integer.valueOf(strSP[1])) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The result array carries the two indices with the second repeated, then 0
                    // and 1. Result code 3333 lets the calling activity tell this result apart
                    // before the screen closes.
                    mBundle.putIntArray("arrSP",new int[] {Integer.valueOf(strSP[0]),Integer.valueOf(strSP[1]),Integer.valueOf(strSP[1]),0,1});
                    intent.putExtras(mBundle);
                    getActivity().setResult(3333, intent);
                    getActivity().finish();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        checkMidpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling midpoints only changes which star pairs pass the filter, so a full
                // rebuild with the current modes is enough.
                tv.setText(getMidpointAll(sortAB, pType, idx,sdx));
            }
        });

        for (int i = 0; i < tvSort.length; i++) {
            final int index = i;
            tvSort[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (index) {
                        case 0:
                            // Cycles 0, 1, 2, 0 and leaves the highlight unchanged.
                            sortAB = (sortAB + 1) % 3;
                            tv.setText(getMidpointAll(sortAB, pType, idx,sdx));
                            break;
                        case 1:
                            tvType.setText("Reciprocal Transit = Radix");
                            idx = 1;
                            sdx = 0;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx,sdx));
                            break;
                        case 2:
                            tvType.setText("Reciprocal Transit = Solar Arc v1");
                            idx = 1;
                            sdx = 2;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx,sdx));
                            break;
                        case 3:
                            tvType.setText("Reciprocal Transit = Solar Arc v2");
                            idx = 1;
                            sdx = 3;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx,sdx));
                            break;
                        case 4:
                            tvType.setText("Same as Picture");
                            idx = 1;
                            sdx = 0;
                            pType = index;
                            tv.setText(getMidpointAll(sortAB, pType, idx,sdx));
                            break;
                    }
                    // Only mode buttons 1 to 4 take part in highlighting. All four are reset to
                    // grey before the chosen one is marked.
                    if (index > 0) {
                        for (int i = 1; i < tvSort.length; i++) {
                            tvSort[i].setBackgroundColor(Color.rgb(212,212,212));
                        }
                        tvSort[index].setBackgroundColor(Color.rgb(159,180,255));
                    }

                }
            });
        }
    }

    /**
     * Clears the three lists, lets the selected scanner refill them, then reorders rows and body
     * pairs by sort key. An unknown pType leaves every list empty, so an empty list is shown.
     */
    private String getMidpointAll(int sortAB,int pType, int idx, int sdx) {
        arrStar.clear();
        arrMP.clear();
        arrSortMP.clear();
        switch (pType) {
            case 3:
                getReciprocal( sortAB,  idx,  sdx);
                break;
            case 2:
                getReciprocal( sortAB,  idx,  sdx);
                break;
            case 1:
                getReciprocal( sortAB,  idx,  sdx);
                break;
            case 4:
                getSameAs( sortAB,  idx,  sdx);
                break;
        }
        //sorting
        String[] data = arrMP.toArray(new String[arrMP.size()]);
        String[] sortData = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] pairs1 = new String[sortData.length][2];
        String[][] pairs2 = new String[sortData.length][2];
        // The scanners fill arrMP, arrSortMP and arrStar in step, so index i in each refers to the
        // same contact.
        for (int i = 0; i < sortData.length; i++) {
            pairs1[i][0] = sortData[i];
            pairs1[i][1] = data[i];
            pairs2[i][0] = sortData[i];
            pairs2[i][1] = String.valueOf(i);
        }

        // Keys are compared as plain strings, so the zero-padded fields inside each key make their
        // numeric parts sort in numeric order.
        Arrays.sort(pairs1, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });

        // pairs2 is sorted by the same keys. Arrays.sort on objects is stable, so equal keys keep
        // their original order in both arrays, and row i of pairs1 and pairs2 stays matched.
        Arrays.sort(pairs2, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });

        ArrayList<String> arrMP2 = new ArrayList<String>();
        ArrayList<String> arrStar2 = new ArrayList<String>();
        for (int i = 0; i < data.length; i++) {
            arrMP2.add(pairs1[i][1]);
            // arrI still holds the scanner's unsorted pairs at this point; the saved original
            // index picks the pair that belongs to this sorted row.
            arrStar2.add(arrI[Integer.valueOf(pairs2[i][1])]);
        }

        arrI = arrStar2.toArray(new String[arrStar2.size()]);
        // The row layout must hold a TextView with id text1. Each row gets the first typeface so
        // the symbol glyphs draw.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview_output, arrMP2) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(R.id.text1);
                textView.setTypeface(fonts[0]);
                return view;
            }
        };
        lvData.setAdapter(adapter);

        return "";
    }

    /**
     * Scans body star1 in column x against body star2, or the midpoint star2/star3, in column y,
     * then checks the reverse pairing across the columns with calAspectSumpus. With y at 0, star3
     * starts at 1, so body 0 never appears alone as a partner.
     */
    private void getReciprocal(int sortAB,int x,int y) {
        int mid2,diff;
        int mpX1,mpX2,mpY1,mpX,mpY,calAspect,meanMP;
        Double float1 = 0.0;
        int star1,star2,star3;

        int iPos = 0;
        if (y == 0) {
            iPos = 1;
        }

        for (star1 = 0; star1 <= activeStar; star1++) {
            if (((chkHideMC[x] == 1) || (chkHideMC[y] == 1)) && ((star1 == 1) || (star1 == 2))) {
                continue;
            }
            mpY1 = sumpusStar[star1][x];
            for (star2 = 0; star2 <= activeStar; star2++) {
                if (((chkHideMC[x] == 1) || (chkHideMC[y] == 1)) && ((star2 == 1) || (star2 == 2))) {
                    continue;
                }
                for (star3 = iPos; star3 <= activeStar; star3++) {
                    if (((chkHideMC[x] == 1) || (chkHideMC[y] == 1)) && ((star3 == 1) || (star3 == 2))) {
                        continue;
                    }
                    // Requiring star3 >= star2 counts each midpoint once. For a single partner,
                    // requiring star2 >= star1 counts each body pair once but still lets a body
                    // pair with itself.
                    if (star3 < star2) {
                        continue;
                    }
                    if (star2 == star3) {
                        if (star2 < star1) {
                            continue;
                        }
                    }
                    // Midpoints are listed only while the checkbox is ticked.
                    if ((star2 != star3) && !checkMidpoint.isChecked()) {
                        continue;
                    }
                    int isMidpoint = 0;
                    if (star2 == star3) {
                        isMidpoint = 0;
                        mpX2 = sumpusStar[star2][y];
                    } else {
                        isMidpoint = 1;
                        mpX1 = sumpusStar[star2][y];
                        mpX2 = sumpusStar[star3][y];
                        mpX2 = calMidpointStar(mpX1, mpX2);
                    }
                    // Both positions are reduced to the circle and then to one aspect step, and
                    // diff is the gap between the remainders. Example: mpX2 100000 and mpY1 20000
                    // give 19000 and 20000, so diff is -1000.
                    diff = mpX2 % 1296000 % harmon - mpY1 % 1296000 % harmon;
                    calAspect = Math.abs(diff);
                    // posNeg counts whole aspect steps in the raw separation after adding 28800.
                    // Example: a separation of 162000 gives 190800 / 81000 = 2, an even count, so
                    // posNeg becomes 1. Any odd count maps to 9, and counts above 16 are folded
                    // back before halving, so 18 becomes 1.
                    double rasi = Math.abs(mpX2 - mpY1) + 28800;
                    rasi = Math.floor(rasi);
                    int posNeg =  (int) (rasi / harmon );
                    if (harmon == 81000) {
                        if ((posNeg % 2) == 1) {
                            posNeg = 9;
                        } else if (posNeg > 16) {
                            posNeg = posNeg - 16;
                            posNeg = posNeg / 2;
                        } else {
                            posNeg = posNeg / 2;
                        }
                    } else {
                        if (posNeg >= 9) {
                            posNeg = posNeg - 8;
                        }
                    }
                    // Single partners use the full orb; midpoints use half when chkMidOrb is 1.
                    // Any orb between 120 and 3600 is then raised to 3900, so 5700 halved to 2850
                    // becomes 3900, while 7500 halved to 3750 stays.
                    int orbMaxMin;
                    if ((isMidpoint == 0) && (star2 == star3)) {
                        orbMaxMin = orbAspect[posNeg];
                    } else {
                        if (chkMidOrb == 1) {
                            orbMaxMin = orbAspect[posNeg] / 2;
                        } else
                            orbMaxMin = orbAspect[posNeg];  // As full orb
                    }
                    if ((orbMaxMin < 3600) && (orbMaxMin > 120)) {
                        orbMaxMin = 3900;
                    }

                    // calAspect is never negative, so the first test reduces to calAspect <= orb.
                    // The second test catches remainders just under a full step, such as 80000
                    // with an orb of 3900.
                    if (((calAspect >= (-orbMaxMin) && calAspect <= orbMaxMin)) || (calAspect >= (harmon - orbMaxMin) && calAspect <= (harmon + orbMaxMin))) {
                        // This is the reverse pairing: the same partners in column x against star1
                        // in column y. For a single partner, star2 equals star3, so two equal
                        // positions go to calMidpointStar.
                        mpX = calMidpointStar(sumpusStar[star2][x], sumpusStar[star3][x]);
                        mpY = sumpusStar[star1][y];
                        int reSp[] = calAspectSumpus(mpY,mpX,isMidpoint);
                        // calAspectSumpus returns 99 as the aspect index when the reverse pairing
                        // is out of orb, and such contacts are dropped.
                        if (reSp[0] != 99) {
                            String bodyX;
                            if (isMidpoint == 0) {
                                // A single partner is shown as its glyph, a non-breaking space and
                                // a question mark.
                                bodyX = StarFont[star2][0] + String.valueOf(Character.toChars(160)) + "?";
                            } else {
                                bodyX = StarFont[star2][0] + "/" + StarFont[star3][0];
                            }
                            String bodyA = StarFont[star1][0];
                            String MpSign = "0";
                            // The signed separation is wrapped into 0 to 1296000 before rounding.
                            // Example: 120000 gives (120000 + 40501) / 81000 = 1.98, floored to 1
                            // step, which is 22.5 degrees.
                            float1 = (mpX2 - mpY1) * 1.0;
                            if (float1 < 0.0) {
                                float1 = float1 + 1296000.0;
                            }
                            // round to the nearest 22.5 degree step
                            float1 = (int) Math.floor((float1 + 40501.0) / 81000.0) * 22.5;
                            // When posNeg marks a conjunction but the rounding lands one step
                            // over, the mean is forced back to 0.
                            if (posNeg == 0 && float1 == 22.5) {
                                float1 = 0.0;
                            }
                            // meanMP is the rounded separation in arcseconds. Above 180 degrees it
                            // is mirrored and flagged: 270 degrees becomes -90, meanMP becomes
                            // |972000 - 1296000| = 324000, and MpSign becomes 1.
                            meanMP = (int) (float1 * 60 * 60);
                            if (float1 > 180.0) {
                                float1 = float1 - 360.0;
                                meanMP = Math.abs(meanMP - 1296000);
                                MpSign = "1";
                            }

                            // Both branches apply the same rule. A remainder past the orb is
                            // near the next multiple, so the distance to harmon is used instead.
                            // For example, 79000 becomes 2000.
                            if (diff < 0) {
                                if (calAspect > orbMaxMin) {
                                    mid2 = Math.abs(calAspect - harmon);
                                    calAspect = getCalAspect(mid2, orbMaxMin);
                                }
                            } else if (calAspect > orbMaxMin) {
                                mid2 = Math.abs(calAspect - harmon);
                                calAspect = getCalAspect(mid2, orbMaxMin);
                            }

                            // Each row is '#'-separated. It first shows the contact in scanned
                            // order with its orb distance, then, after three spaces, the reverse
                            // pairing with the aspect and distance from calAspectSumpus.
                            arrMP.add(String.format("%s#%s#%s#%s#%s#%4s   %s#%s#%s#%s#%s#%4s", starTypeFont[x],
                                    bodyA, strAspect[posNeg], starTypeFont[y], bodyX, sp2Zodiac(calAspect, 6),
                                    starTypeFont[y],
                                    bodyA, strAspect[reSp[0]], starTypeFont[x], bodyX, sp2Zodiac(reSp[1], 6)));

                            // The stored pair is star1/star2 for a single partner and the two
                            // midpoint bodies otherwise. The long-click handler reads it.
                            if (star2 == star3) {
                                arrStar.add(star1 + "/" + star2);
                            } else arrStar.add(star2 + "/" + star3);
                            // Sort keys: mode 0 groups by column, kind and aspect rank; mode 1 by
                            // kind, then star indices; mode 2 by kind, aspect, and then 20000
                            // minus the distance, so wider orbs sort first.
                            switch (sortAB) {
                                case 0:
                                    arrSortMP.add(String.format("%d%02d%s%07d%s%s",x,isMidpoint,strAspectSort[posNeg],meanMP,MpSign,sp2Zodiac(calAspect, 6)));
                                    break;
                                case 1:
                                    arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s",isMidpoint,star1,star2,star3,strAspectSort[posNeg],meanMP,MpSign,sp2Zodiac(calAspect, 6)));
                                    break;
                                case 2:
                                    arrSortMP.add(String.format("%02d%s%07d%s%05d",isMidpoint,strAspectSort[posNeg],meanMP,MpSign,20000 - calAspect));
                                    break;
                                case 3:
                                    arrSortMP.add(String.format("%02d%s%07d%s%s",isMidpoint,strAspectSort[posNeg],meanMP,MpSign,sp2Zodiac(calAspect, 6)));
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Publishes the unsorted pairs; getMidpointAll reorders them next.
        arrI = arrStar.toArray(new String[arrStar.size()]);
    }

    /**
     * Runs the same scan as getReciprocal, but star1 and its partner are both read from column x,
     * and the reverse check reads both from column y. star3 starts at 0, and a body is never
     * paired with itself or with a midpoint that contains it. A single partner must have a higher
     * index than star1.
     */
    private void getSameAs(int sortAB,int x,int y) {
        int mid2,diff;
        int mpX1,mpX2,mpY1,mpX,mpY,calAspect,meanMP;
        Double float1 = 0.0;
        int star1,star2,star3;

        for (star1 = 0; star1 <= activeStar; star1++) {
            if (((chkHideMC[x] == 1) || (chkHideMC[y] == 1)) && ((star1 == 1) || (star1 == 2))) {
                continue;
            }
            mpY1 = sumpusStar[star1][x];
            for (star2 = 0; star2 <= activeStar; star2++) {
                if (((chkHideMC[x] == 1) || (chkHideMC[y] == 1)) && ((star2 == 1) || (star2 == 2))) {
                    continue;
                }
                for (star3 = 0; star3 <= activeStar; star3++) {
                    if (((chkHideMC[x] == 1) || (chkHideMC[y] == 1)) && ((star3 == 1) || (star3 == 2))) {
                        continue;
                    }
                    if (star3 < star2) {
                        continue;
                    }
                    if (star2 == star3) {
                        if (star2 <= star1) {
                            continue;
                        }
                    }
                    if ((star2 == star1) || star3 == star1) {
                        continue;
                    }
                    if ((star2 != star3) && !checkMidpoint.isChecked()) {
                        continue;
                    }
                    int isMidpoint = 0;
                    if (star2 == star3) {
                        isMidpoint = 0;
                        mpX2 = sumpusStar[star2][x];
                    } else {
                        isMidpoint = 1;
                        mpX1 = sumpusStar[star2][x];
                        mpX2 = sumpusStar[star3][x];
                        mpX2 = calMidpointStar(mpX1, mpX2);
                    }
                    diff = mpX2 % 1296000 % harmon - mpY1 % 1296000 % harmon;
                    calAspect = Math.abs(diff);
                    double rasi = Math.abs(mpX2 - mpY1) + 28800;
                    rasi = Math.floor(rasi);
                    int posNeg =  (int) (rasi / harmon );
                    if (harmon == 81000) {
                        if ((posNeg % 2) == 1) {
                            posNeg = 9;
                        } else if (posNeg > 16) {
                            posNeg = posNeg - 16;
                            posNeg = posNeg / 2;
                        } else {
                            posNeg = posNeg / 2;
                        }
                    } else {
                        if (posNeg >= 9) {
                            posNeg = posNeg - 8;
                        }
                    }
                    int orbMaxMin;
                    if ((isMidpoint == 0) && (star2 == star3)) {
                        orbMaxMin = orbAspect[posNeg];
                    } else {
                        if (chkMidOrb == 1) {
                            orbMaxMin = orbAspect[posNeg] / 2;
                        } else
                            orbMaxMin = orbAspect[posNeg];  // As full orb
                    }
                    if ((orbMaxMin < 3600) && (orbMaxMin > 120)) {
                        orbMaxMin = 3900;
                    }
                    if (((calAspect >= (-orbMaxMin) && calAspect <= orbMaxMin)) || (calAspect >= (harmon - orbMaxMin) && calAspect <= (harmon + orbMaxMin))) {
                        // The reverse check reads all three bodies from column y.
                        mpX = calMidpointStar(sumpusStar[star2][y], sumpusStar[star3][y]);
                        mpY = sumpusStar[star1][y];
                        int reSp[] = calAspectSumpus(mpY,mpX,isMidpoint);
                        if (reSp[0] != 99) {
                            String bodyX;
                            if (isMidpoint == 0) {
                                bodyX = StarFont[star2][0] + String.valueOf(Character.toChars(160)) + "?";
                            } else {
                                bodyX = StarFont[star2][0] + "/" + StarFont[star3][0];
                            }
                            String bodyA = StarFont[star1][0];

                            String MpSign = "0";
                            float1 = (mpX2 - mpY1) * 1.0;
                            if (float1 < 0.0) {
                                float1 = float1 + 1296000.0;
                            }
                            // round to the nearest 22.5 degree step
                            float1 = (int) Math.floor((float1 + 40501.0) / 81000.0) * 22.5;
                            if (posNeg == 0 && float1 == 22.5) {
                                float1 = 0.0;
                            }
                            meanMP = (int) (float1 * 60 * 60);
                            if (float1 > 180.0) {
                                float1 = float1 - 360.0;
                                meanMP = Math.abs(meanMP - 1296000);
                                MpSign = "1";
                            }

                            if (diff < 0) {
                                if (calAspect > orbMaxMin) {
                                    mid2 = Math.abs(calAspect - harmon);
                                    calAspect = getCalAspect(mid2, orbMaxMin);
                                }
                            } else if (calAspect > orbMaxMin) {
                                mid2 = Math.abs(calAspect - harmon);
                                calAspect = getCalAspect(mid2, orbMaxMin);
                            }
                            // These rows have no column glyph before the partner, since both sides
                            // of each half come from one column.
                            arrMP.add(String.format("%s#%s#%s#%s#%4s   %s#%s#%s#%s#%4s",
                                    starTypeFont[x],
                                    bodyA, strAspect[posNeg], bodyX, sp2Zodiac(calAspect, 6),
                                    starTypeFont[y],
                                    bodyA, strAspect[reSp[0]], bodyX, sp2Zodiac(reSp[1], 6)));

                            if (star2 == star3) {
                                arrStar.add(star1 + "/" + star2);
                            } else arrStar.add(star2 + "/" + star3);
                            // Keys in this mode start with the kind, then the three star indices
                            // in an order set by sortAB, so modes 0 to 2 lead with star1, with the
                            // midpoint pair, or with star3.
                            switch (sortAB) {
                                case 0:
                                    arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s", isMidpoint, star1, star2, star3, strAspectSort[posNeg], meanMP, MpSign, sp2Zodiac(calAspect, 6)));
                                    break;
                                case 1:
                                    arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s", isMidpoint, star2, star3, star1, strAspectSort[posNeg], meanMP, MpSign, sp2Zodiac(calAspect, 6)));
                                    break;
                                case 2:
                                    arrSortMP.add(String.format("%d%02d%02d%02d%s%07d%s%s", isMidpoint, star3, star2, star1, strAspectSort[posNeg], meanMP, MpSign, sp2Zodiac(calAspect, 6)));
                                    break;
                            }
                        }
                    }
                }
            }
        }
        arrI = arrStar.toArray(new String[arrStar.size()]);
    }

    /**
     * Repeats the scan's aspect test for one position pair, first resetting harmon to 81000. It
     * returns {posNeg, orb distance} when in orb and {99, 9999999} otherwise. Here the orb is
     * halved for any midpoint when chkMidOrb is 1, without looking at star indices.
     */
    private int[] calAspectSumpus(int mpY,int mpX,int isMidpoint) {
        int posNeg,diff,mpX2;
        int calAspect;
        int reSp[] = {99,9999999};

        harmon = 81000;
        // The remainders are subtracted as mpY minus mpX, the reverse of the scan's order. Only
        // the sign of diff changes, and both sign branches below act alike.
        diff = mpY % 1296000 % harmon - mpX % 1296000 % harmon;
        calAspect = Math.abs(diff);
        double rasi = Math.abs(mpX - mpY) + 28800;
        rasi = Math.floor(rasi);
        posNeg =  (int) (rasi / harmon );
        if (harmon == 81000) {
            if ((posNeg % 2) == 1) {
                posNeg = 9;
            } else if (posNeg > 16) {
                posNeg = posNeg - 16;
                posNeg = posNeg / 2;
            } else {
                posNeg = posNeg / 2;
            }
        } else {
            if (posNeg >= 9) {
                posNeg = posNeg - 8;
            }
        }

        int orbMaxMin;
        if (isMidpoint == 0) {
            orbMaxMin = orbAspect[posNeg];
        } else {
            if (chkMidOrb == 1) {
                orbMaxMin = orbAspect[posNeg] / 2;
            } else orbMaxMin = orbAspect[posNeg];  // As full orb
        }
        if ((orbMaxMin < 3600) && (orbMaxMin > 120)) {
            orbMaxMin = 3900;
        }

        if ((calAspect >= (-orbMaxMin) && calAspect <= orbMaxMin) || (calAspect >= (harmon - orbMaxMin) && calAspect <= (harmon + orbMaxMin))) {
            if (diff < 0) {
                if (calAspect > orbMaxMin) {
                    mpX2 = Math.abs(calAspect - harmon);
                    calAspect = getCalAspect(mpX2, orbMaxMin);
                }
            } else if (calAspect > orbMaxMin) {
                mpX2 = Math.abs(calAspect - harmon);
                calAspect = getCalAspect(mpX2, orbMaxMin);
            }
            // The reported distance is always non-negative.
            calAspect = Math.abs(calAspect);
            reSp[0] = posNeg;
            reSp[1] = calAspect;
        }
        return reSp;
    }

    /**
     * Returns mod1 reduced by the orb, except that a value equal to the orb is kept instead of
     * becoming 0. So 3900 with orb 3900 stays 3900, and 2000 with orb 7500 stays 2000. mod2 must
     * not be 0 unless mod1 is also 0, or the remainder throws ArithmeticException.
     */
    private int getCalAspect(int mod1, int mod2) {
        if (mod1 != mod2) {
            return mod1 % mod2;
        } else return mod1;
    }

    /**
     * Thin wrapper over Global.calMidpointStar. The scans also call it with two equal positions
     * for single partners.
     */
    private int calMidpointStar(int mp1, int mp2) {
        return Global.calMidpointStar( mp1, mp2);

    }

    /**
     * Thin wrapper over Global.sp2Zodiac; every call here passes width 6 for the distances shown
     * or placed in sort keys.
     */
    private String sp2Zodiac(int spos, int spaceFill) {
        return Global.sp2Zodiac( spos,  spaceFill);
    }

}
