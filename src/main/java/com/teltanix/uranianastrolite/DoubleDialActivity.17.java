/*
 * Scans pairs and triples of chart positions in sumpusStar and combines each into one point: a
 * midpoint, a sum, a difference, or an A+B-C form. It keeps only those points whose offset inside
 * a 22.5-degree sector lies within 3900 arc seconds of tropAscend's offset in its own sector. Each
 * kept hit appends a display row "#aspect#label#orb" to arrMP and a matching fixed-width key to
 * arrSortMP, whose layout sortAB selects. All three scans share the same filtering, aspect-step
 * and orb arithmetic, and differ in which index combinations they visit and how positions are
 * combined. No method here clears the lists, so successive calls accumulate results.
 */
package com.teltanix.uranianastrolite;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class DoubleDialActivity extends AppCompatActivity {
    /**
     * One display row per accepted hit, appended in scan order.
     */
    ArrayList<String> arrMP = new ArrayList<>();
    /**
     * One key per arrMP row, appended in the same step, so index i in both lists describes the
     * same hit.
     */
    ArrayList<String> arrSortMP = new ArrayList<>();
    /**
     * Indexed by the decans argument; a 1 removes indices 1 and 2 from every loop for that column.
     */
    int[] chkHideMC = {0, 0, 0, 0};
    /**
     * Inclusive last index scanned, so sumpusStar and StarFont need at least activeStar+1 rows, 22
     * with the default.
     */
    int activeStar = 21;
    /**
     * Positions in arc seconds, read as sumpusStar[index][decans]; the +1296000 corrections in the
     * sum and difference forms keep results non-negative only while entries stay below 1296000.
     */
    int[][] sumpusStar;
    /**
     * Selects the arrSortMP key layout: 0 leads with chkSolSort and column, 1 leads with the orb,
     * 2 with the pair A,B, and 3 with the pair reversed (C,A for triples).
     */
    int sortAB;
    /**
     * Display names indexed by aspect step 0 to 9; strAspectSort uses the same index after step 8
     * has been folded to 0.
     */
    String[] strAspect;
    String[] strAspectSort;
    String[][] StarFont;

    /**
     * Visits every ordered triple with A<=B and C distinct from both. majorSet 1 forms A+B-C
     * without index 0, and majorSet 2 forms the midpoint of the A/B midpoint with C. Unlike the
     * two-point scans, hits on aspect step 9 are rejected.
     */
    private void getMidpointFacABC(int planetIndexA, int planetIndexB, int planetIndexC, int outPlanet, int midpointLIM,
                                   int tropAscend, int decans, int majorSet) {
        // Assigned only in the majorSet 1 and 2 branches; chkSolSort becomes 1 in both.
        int calMP = 0;
        String calMidpt = "";
        int chkSolSort = 0;
        for (int A = 0; A <= activeStar; A++) {
            // Hidden indices 1 and 2 drop out as the first factor for this column.
            if (chkHideMC[decans] == 1 && (A == 1 || A == 2)) continue;
            // Equal residues mod 648000 mean the two positions coincide or lie exactly 180 degrees
            // apart; the skip applies only when outPlanet equals decans.
            if (planetIndexA == 3 && A == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 4 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            // This pair compares index 0's residue mod 648000 with index 3's residue mod 324000,
            // again only when outPlanet equals decans.
            if (planetIndexA == 0 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            if (planetIndexA == 3 && A == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            for (int B = 0; B <= activeStar; B++) {
                // Starting B at A visits each unordered pair once, and it still allows A==B, which
                // gives the form A+A-C.
                if (B < A) continue;
                if (chkHideMC[decans] == 1 && (B == 1 || B == 2)) continue;
                // When outPlanet equals decans and midpointLIM is 2 or less, any pair that touches
                // planetIndexA or planetIndexB is dropped.
                if ((A == planetIndexA || A == planetIndexB || B == planetIndexA || B == planetIndexB)
                        && outPlanet == decans && midpointLIM <= 2) continue;
                for (int C = 0; C <= activeStar; C++) {
                    // The third factor must differ from both pair members.
                    if (C == A || C == B) continue;
                    // The same coincidence exclusions as for A, now tested on the third factor.
                    if (planetIndexA == 3 && C == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 648000 && outPlanet == decans) continue;
                    if (planetIndexA == 4 && C == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 648000 && outPlanet == decans) continue;
                    if (planetIndexA == 0 && C == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 324000 && outPlanet == decans) continue;
                    if (planetIndexA == 3 && C == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[C][decans] % 324000 && outPlanet == decans) continue;

                    if (majorSet == 1) {
                        if (A == 0 || B == 0 || C == 0) continue;
                        if (A <= B) {
                            // Adding the full circle before the modulo keeps a negative result in
                            // range: 100000+200000-500000+1296000 = 1096000.
                            calMP = (sumpusStar[A][decans] + sumpusStar[B][decans] - sumpusStar[C][decans] + 1296000) % 1296000;
                            chkSolSort = 1;
                        }
                    } else if (majorSet == 2) {
                        if (A == B) continue;
                        // calMidpointStar is applied twice, first to the pair and then to that
                        // result with C.
                        calMP = calMidpointStar(calMidpointStar(sumpusStar[A][decans], sumpusStar[B][decans]),
                                sumpusStar[C][decans]);
                        chkSolSort = 1;
                    }
                    // positions are in arc seconds: 1296000 is the full circle, 81000 is 22.5 degrees
                    int midPoint_SeqAF = calMP % 1296000;
                    // Offset inside the current 22.5-degree sector: a point at 100000 gives 19000.
                    int midPoint_DecanAF = midPoint_SeqAF % 81000;
                    // The double modulo first brings tropAscend within one circle, then into its
                    // sector.
                    int tropAscendDecan = tropAscend % 1296000 % 81000;
                    int midPointDecanHALFAF = midPoint_DecanAF - tropAscendDecan;
                    // Absolute offset distance from 0 to 80999; values near 81000 mean the two sit
                    // on opposite sides of a sector boundary.
                    int midPointDecanHALF = Math.abs(midPointDecanHALFAF);
                    int aspectDecanAF = calMP - tropAscend;
                    // Counts 22.5-degree steps of the full separation with an 8-degree lead
                    // (28800): 90 degrees (324000) gives (324000+28800)/81000 = 4.35, truncated to
                    // 4.
                    int midPointAspectAF = (int) (Math.floor(Math.abs(aspectDecanAF) + 28800) / 81000);
                    int midPointAspect;
                    // Odd step counts map to index 9. Even counts halve, so 90 degrees gives 2,
                    // 180 degrees gives 4, and a near-full circle (16) gives 8.
                    if (midPointAspectAF % 2 == 1) {
                        midPointAspect = 9;
                    } else {
                        // Step counts above 16 are brought back into the 0 to 16 range before
                        // halving.
                        if (midPointAspectAF > 16) midPointAspectAF = midPointAspectAF - 16;
                        midPointAspect = midPointAspectAF / 2;
                    }
                    // Accepts offsets within 3900 directly, or from 77100 upward across a sector
                    // boundary; for example, a point offset of 500 against an ascendant offset of
                    // 80000 gives 79500, which passes.
                    if (midPointAspect != 9 && ((midPointDecanHALF >= -3900 && midPointDecanHALF <= 3900) ||
                            (midPointDecanHALF >= 81000 - 3900 && midPointDecanHALF <= 81000 + 3900))) {
                        if (majorSet == 1) {
                            calMidpt = StarFont[A][0] + "+" + StarFont[B][0] + "-" + StarFont[C][0];
                        } else if (majorSet == 2) {
                            // Character 59 is the semicolon that separates the pair from the third
                            // factor.
                            calMidpt = StarFont[A][0] + "/" + StarFont[B][0] + String.valueOf(Character.toChars(59)) + StarFont[C][0];
                        }
                        // The sort angle is built from the signed full separation, not from the
                        // sector offset.
                        double midPointDecanHALFSort = aspectDecanAF * 1.0;
                        if (midPointDecanHALFSort < 0) {
                            midPointDecanHALFSort = midPointDecanHALFSort + 360 * 3600;
                        }
                        // Rounds to the nearest multiple of 22.5 degrees, since 40501 is just over
                        // half a sector: 337.5 degrees (1215000) gives floor(15.50001) = 15, which
                        // is 337.5.
                        midPointDecanHALFSort = (int) Math.floor((midPointDecanHALFSort + 40501) / 81000) * 22.5;
                        // Forces the conjunction step to sort at 0 even when the separation rounds
                        // to one sector.
                        if (midPointAspect == 0 && midPointDecanHALFSort == 22.5) {
                            midPointDecanHALFSort = 0;
                        }

                        boolean isNegHoriz = false;
                        // Angles past 180 degrees are mirrored and flagged: 337.5 degrees becomes
                        // |1215000 - 1296000| = 81000 with isNegHoriz set.
                        if (midPointDecanHALFSort > 180) {
                            isNegHoriz = true;
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                            midPointDecanHALFSort = Math.abs(midPointDecanHALFSort - 1296000);
                        } else {
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                        }

                        // On a boundary wrap, the point's offset is moved one sector toward the
                        // ascendant's, and the orb is recomputed by getCalAspect from the distance
                        // measured across the boundary; with point 500 and ascendant 80000, the
                        // offset becomes 81500 and getCalAspect gets 1500.
                        if (midPointDecanHALFAF < 0) {
                            if (midPointDecanHALF >= 3900) {
                                midPoint_DecanAF = midPoint_DecanAF + 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        } else {
                            if (midPointDecanHALF >= 3900) {
                                midPoint_DecanAF = midPoint_DecanAF - 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        }
                        // The orb is negative when the point's adjusted offset falls before the
                        // ascendant's: point 500 against 2000 gives -1500, while the wrapped 81500
                        // against 80000 stays positive.
                        if (midPoint_DecanAF < tropAscendDecan) {
                            midPointDecanHALF = -midPointDecanHALF;
                        }
                        // The orb is formatted by Global.sp2Zodiac and right-aligned to width 5.
                        String midPointUranStr = String.format("#%s#%s#%5s", strAspect[midPointAspect],
                                calMidpt, Global.sp2Zodiac(midPointDecanHALF, 6));
                        arrMP.add(midPointUranStr);
                        String aspSubStr = "0";
                        // The display row already used strAspect[8]; only the sort key treats step
                        // 8 as conjunction.
                        if (midPointAspect == 8) {
                            midPointAspect = 0;
                        }
                        // aspSubStr separates mirrored angles from direct ones with the same sort
                        // angle; conjunctions never carry the flag.
                        if (isNegHoriz && midPointAspect != 0) {
                            aspSubStr = "1";
                        }
                        if (sortAB != 0) {
                            if (sortAB == 1) {
                                // In triples the orb key is the unsigned orb, so positive and
                                // negative orbs of equal size sort together.
                                String dialmpSort = String.format("%06d%02d%02d %d", Math.abs(midPointDecanHALF), A, B, decans);
                                arrSortMP.add(dialmpSort);
                            } else if (sortAB == 2) {
                                // Pair-led key; the seven-digit sort angle in arc seconds follows
                                // the aspect code.
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        A, B, strAspectSort[midPointAspect], (int) midPointDecanHALFSort, aspSubStr, Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            } else if (sortAB == 3) {
                                // Keyed by C then A, so hits group by the third factor.
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        C, A, strAspectSort[midPointAspect], (int) midPointDecanHALFSort, aspSubStr, Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            }
                        } else {
                            // The default key groups single points (0) apart from combinations
                            // (1), then by column and aspect; adding 54000 keeps the signed orb
                            // non-negative, so six-digit string order follows numeric order.
                            String dialmpSort = String.format("%02d%02d%s%07d%s%06d", chkSolSort, decans, strAspectSort[midPointAspect], (int) midPointDecanHALFSort, aspSubStr, (midPointDecanHALF + 54000));
                            arrSortMP.add(dialmpSort);
                        }
                    }
                }
            }
        }
    }

    /**
     * Visits pairs only. majorSet 0 forms the midpoint, or the single position when A==B. majorSet
     * 1 forms the sum of two positions. majorSet 2 forms their difference in both orders. Aspect
     * step 9 is kept here.
     */
    private void  getMidpointFacAB(int planetIndexA,int planetIndexB,int planetIndexC, int outPlanet,int midpointLIM,int tropAscend,int decans,int majorSet){
        int calMP = 0;
        String calMidpt= "";
        int chkSolSort = 0;
        for (int A = 0;A<=activeStar;A++) {
            if (chkHideMC[decans] == 1 && (A == 1 || A == 2) ) continue;
            if (planetIndexA == 3 && A == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 4 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 0 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            if (planetIndexA == 3 && A == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            for (int B = 0;B<=activeStar;B++) {
                // The difference form needs both orders because A-B and B-A are distinct points,
                // so B<A is allowed only for majorSet 2.
                if (B < A && majorSet != 2) continue;
                if (chkHideMC[decans] == 1 && (B == 1 || B == 2)) continue;
                if ((A == planetIndexA || A == planetIndexB || B == planetIndexA || B == planetIndexB)
                        && outPlanet == decans && midpointLIM <= 2) continue;

                if (majorSet == 0) {
                    // A pair with itself stands for the single position and is labelled apart in
                    // the output.
                    if (A == B) {
                        calMP = sumpusStar[A][decans];
                        chkSolSort = 0;
                    } else if (A < B) {
                        calMP = calMidpointStar(sumpusStar[A][decans], sumpusStar[B][decans]);
                        chkSolSort = 1;
                    }
                } else if (majorSet == 1) {
                    // Index 0 takes no part in sums or differences.
                    if (A == 0 || B == 0) continue;
                    if (A <= B) {
                        // A sum of two in-range positions is at most one circle over, so a single
                        // modulo is enough.
                        calMP = (sumpusStar[A][decans] + sumpusStar[B][decans]) % 1296000;
                        chkSolSort = 1;
                    }
                } else if (majorSet == 2) {
                    if (A == B || A == 0 || B == 0) continue;
                    // Example: 100000-300000+1296000 gives 1096000, the forward distance from B to
                    // A.
                    calMP = (sumpusStar[A][decans] - sumpusStar[B][decans] + 1296000) % 1296000;
                    chkSolSort = 1;
                }
                // positions are in arc seconds: 1296000 is the full circle, 81000 is 22.5 degrees
                int midPoint_SeqAF = calMP % 1296000;

                int midPoint_DecanAF = midPoint_SeqAF % 81000;
                int tropAscendDecan = tropAscend % 1296000 % 81000;
                int midPointDecanHALFAF = midPoint_DecanAF - tropAscendDecan;
                int midPointDecanHALF = Math.abs(midPointDecanHALFAF);
                int aspectDecanAF = calMP - tropAscend;
                int midPointAspectAF = (int) (Math.floor(Math.abs(aspectDecanAF) + 28800) / 81000);
                int midPointAspect;
                if (midPointAspectAF % 2 == 1) {
                    midPointAspect = 9;
                } else {
                    if (midPointAspectAF > 16) midPointAspectAF = midPointAspectAF - 16;
                    midPointAspect = midPointAspectAF / 2;
                }
                // Without an aspect-step check, odd steps pass and are shown with strAspect[9].
                if ((midPointDecanHALF >= -3900 && midPointDecanHALF <= 3900) ||
                        (midPointDecanHALF >= 81000 - 3900 && midPointDecanHALF <= 81000 + 3900)) {
                    if (majorSet == 0) {
                        if (chkSolSort == 0) {
                            // Character 160 is a non-breaking space; a single position shows its
                            // glyph followed by "?".
                            calMidpt = StarFont[A][0] + String.valueOf(Character.toChars(160)) + "?";
                        } else {
                            calMidpt = StarFont[A][0] + "/" + StarFont[B][0];
                        }
                    } else if (majorSet == 1) {
                        calMidpt = StarFont[A][0] + "+" + StarFont[B][0];
                    } else if (majorSet == 2) {
                        calMidpt = StarFont[A][0] + "-" + StarFont[B][0];
                    }

                    double midPointDecanHALFSort = aspectDecanAF * 1.0;
                    if (midPointDecanHALFSort < 0) {
                        midPointDecanHALFSort = midPointDecanHALFSort + 360 * 3600;
                    }
                    midPointDecanHALFSort = (int) Math.floor((midPointDecanHALFSort + 40501) / 81000) * 22.5;
                    if (midPointAspect == 0 && midPointDecanHALFSort ==22.5) midPointDecanHALFSort = 0;
                    boolean isNegHoriz = false;
                    if (midPointDecanHALFSort > 180) {
                        isNegHoriz = true;
                        midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                        midPointDecanHALFSort = Math.abs(midPointDecanHALFSort - 1296000);
                    } else {
                        midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                    }

                    if (midPointDecanHALFAF < 0) {
                        if (midPointDecanHALF >= 3900) {
                            midPoint_DecanAF = midPoint_DecanAF + 81000;
                            midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                        }
                    } else {
                        if (midPointDecanHALF >= 3900) {
                            midPoint_DecanAF = midPoint_DecanAF - 81000;
                            midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                        }
                    }
                    if (midPoint_DecanAF < tropAscendDecan) {
                        midPointDecanHALF = -midPointDecanHALF;
                    }
                    String midPointUranStr = String.format("#%s#%s#%5s", strAspect[midPointAspect],
                            calMidpt, Global.sp2Zodiac(midPointDecanHALF, 6));
                    arrMP.add(midPointUranStr);

                    String aspSubStr = "0";
                    if (midPointAspect == 8) {
                        midPointAspect = 0;
                    }
                    if (isNegHoriz && midPointAspect != 0) {
                        aspSubStr = "1";
                    }
                    if (sortAB!=0) {
                        if (sortAB == 1) {
                            // Unlike the triple scan, the orb keeps its sign, offset by 54000 so
                            // that negatives still format as six digits.
                            String dialmpSort = String.format("%06d%02d%02d %d", midPointDecanHALF + 54000,A,B,decans);
                            arrSortMP.add(dialmpSort);
                        }else if (sortAB == 2) {
                            String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                    A,B,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                            arrSortMP.add(dialmpSort);
                        }else if (sortAB == 3) {
                            // The reversed key lets the same pair list group by its second member.
                            String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                    B,A,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                            arrSortMP.add(dialmpSort);
                        }
                    } else {
                        String dialmpSort = String.format("%02d%02d%s%07d%s%06d",chkSolSort,decans,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,(midPointDecanHALF+54000));
                        arrSortMP.add(dialmpSort);
                    }
                }
            }
        }
    }


    /**
     * Does the same work as getMidpointFacAB with majorSet 0: each position alone plus each
     * unordered midpoint. The majorSet argument is not read.
     */
    private void  getMidpointFac(int planetIndexA,int planetIndexB,int planetIndexC, int outPlanet,int midpointLIM,int tropAscend,int decans,int majorSet){
        int calMP = 0;
        String calMidpt= "";
        int chkSolSort = 0;
        for (int A = 0;A<=activeStar;A++) {
            if (chkHideMC[decans] == 1 && (A == 1 || A == 2) ) continue;
            if (planetIndexA == 3 && A == 4 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 4 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 648000 && outPlanet == decans) continue;
            if (planetIndexA == 0 && A == 3 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            if (planetIndexA == 3 && A == 0 && sumpusStar[planetIndexA][decans] % 648000 == sumpusStar[A][decans] % 324000 && outPlanet == decans) continue;
            for (int B = 0;B<=activeStar;B++) {
                // Both the unordered-pair rule and the hidden-index rule are folded into one
                // guard, so a rejected B falls through without work.
                if (B >= A && !(chkHideMC[decans] == 1 && (B == 1 || B ==2)) ) {
                    if ((A == planetIndexA || A == planetIndexB || B == planetIndexA || B == planetIndexB)
                            && outPlanet == decans && midpointLIM <= 2) continue;

                    // Because B>=A, these two branches set calMP on every pass that gets this far.
                    if (A == B ) {
                        calMP = sumpusStar[A][decans];
                        chkSolSort = 0;
                    } else if (A < B) {
                        calMP = calMidpointStar(sumpusStar[A][decans],sumpusStar[B][decans]);
                        chkSolSort = 1;
                    }
                    // positions are in arc seconds: 1296000 is the full circle, 81000 is 22.5 degrees
                    int midPoint_SeqAF = calMP % 1296000;
                    int midPoint_DecanAF = midPoint_SeqAF % 81000;
                    int tropAscendDecan = tropAscend % 1296000 % 81000;
                    int midPointDecanHALFAF = midPoint_DecanAF - tropAscendDecan;
                    int midPointDecanHALF = Math.abs(midPointDecanHALFAF);
                    int aspectDecanAF = calMP - tropAscend;
                    int midPointAspectAF = (int) (Math.floor(Math.abs(aspectDecanAF) + 28800) / 81000);
                    int midPointAspect;
                    if (midPointAspectAF % 2 == 1) {
                        midPointAspect = 9;
                    } else {
                        if (midPointAspectAF > 16) midPointAspectAF = midPointAspectAF - 16;
                        midPointAspect = midPointAspectAF / 2;
                    }
                    if ((midPointDecanHALF >= -3900 && midPointDecanHALF <= 3900) ||
                            (midPointDecanHALF >= 81000 - 3900 && midPointDecanHALF <= 81000 + 3900)) {
                        if (chkSolSort == 0) {
                            calMidpt = StarFont[A][0] + String.valueOf(Character.toChars(160)) + "?";
                        } else {
                            calMidpt = StarFont[A][0] + "/" + StarFont[B][0];
                        }

                        double midPointDecanHALFSort = aspectDecanAF * 1.0;
                        if (midPointDecanHALFSort < 0) {
                            midPointDecanHALFSort = midPointDecanHALFSort + 360 * 3600;
                        }
                        midPointDecanHALFSort = (int) Math.floor((midPointDecanHALFSort + 40501) / 81000) * 22.5;
                        if (midPointAspect == 0 && midPointDecanHALFSort ==22.5) midPointDecanHALFSort = 0;
                        boolean isNegHoriz = false;
                        if (midPointDecanHALFSort > 180) {
                            isNegHoriz = true;
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                            midPointDecanHALFSort = Math.abs(midPointDecanHALFSort - 1296000);
                        } else {
                            midPointDecanHALFSort = (int) (midPointDecanHALFSort * 3600);
                        }

                        if (midPointDecanHALFAF < 0) {
                            if (midPointDecanHALF >= 3900) {
                                midPoint_DecanAF = midPoint_DecanAF + 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        } else {
                            if (midPointDecanHALF >= 3900) {
                                midPoint_DecanAF = midPoint_DecanAF - 81000;
                                midPointDecanHALF = getCalAspect(Math.abs(midPointDecanHALF - 81000), 3900);
                            }
                        }
                        if (midPoint_DecanAF < tropAscendDecan) {
                            midPointDecanHALF = -midPointDecanHALF;
                        }
                        String midPointUranStr = String.format("#%s#%s#%5s", strAspect[midPointAspect],
                                calMidpt, Global.sp2Zodiac(midPointDecanHALF, 6));
                        arrMP.add(midPointUranStr);

                        String aspSubStr = "0";
                        if (midPointAspect == 8) {
                            midPointAspect = 0;
                        }
                        if (isNegHoriz && midPointAspect != 0) {
                            aspSubStr = "1";
                        }
                        if (sortAB!=0) {
                            if (sortAB == 1) {
                                // The signed orb plus 54000 leads the key, so ascending string
                                // order runs from the most negative orb to the most positive.
                                String dialmpSort = String.format("%06d%02d%02d %d", midPointDecanHALF + 54000,A,B,decans);
                                arrSortMP.add(dialmpSort);
                            }else if (sortAB == 2) {
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        A,B,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            }else if (sortAB == 3) {
                                String dialmpSort = String.format("%02d%02d%s%07d%s%s",
                                        B,A,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,Global.sp2Zodiac(midPointDecanHALF, 6));
                                arrSortMP.add(dialmpSort);
                            }
                        } else {
                            String dialmpSort = String.format("%02d%02d%s%07d%s%06d",chkSolSort,decans,strAspectSort[midPointAspect],(int)midPointDecanHALFSort,aspSubStr,(midPointDecanHALF+54000));
                            arrSortMP.add(dialmpSort);
                        }

                    }
                }
            }
        }
    }


}
