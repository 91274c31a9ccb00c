/*
 * Displays a star chart with a zoomable, croppable snapshot and can hand a chosen date back to the
 * calling screen. Star longitudes are handled in arc seconds, so 1296000 is a full circle and
 * 81000 is one 22.5 degree sector. getAspectSingleR compares one position with stars 1 to 21 and
 * builds a sorted line of aspect glyphs. setStarPositionHelio spreads sorted positions so that
 * labels keep a minimum gap. getX and getY place degrees around the centre radx, rady. The options
 * menu and the back key switch between the zoom overlay, the crop overlay and the plain chart, and
 * both overlays share lyBtnZoom as the marker that one of them is open.
 */
package com.teltanix.uranianastrolite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

public class GraphActivity extends AppCompatActivity {

    Spinner mSpinner;
    Spinner aSpinner;
    CheckBox checkRadix;
    TextView tvAngle;
    FrameLayout fragment_1;
    TextView[] tvTransit;
    TouchImageView3 imgZoom;
    LinearLayout lyEarthTmp;
    ImageView imgZoomCrop;
    LinearLayout lyZoom, lyBtnZoom;
    LinearLayout lyZoomCropAll, lyZoomCropAllZ;

    private ArrayAdapter<String> idAdapter;
    ImageView[] imgStarChart;

    ArrayList<String> arrMP = new ArrayList<>();
    ArrayList<String> arrSortMP = new ArrayList<>();
    String[] strAspectSort, strAspect, strMonth;
    /**
     * Only index 0 is read here: it is appended right after the "=" that opens a non-empty aspect
     * line.
     */
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(0x0D3)), String.valueOf(Character.toChars(0x0D4))};

    /**
     * chkCrossline saves whether imgStarChart[4] was visible when zoom opened, so closing zoom can
     * show it again. stopyear is 364 or 365 after checkLeafYear.
     */
    int chkStart = 0, chkRadix = 1, countMonth = 0, stopyear = 364, chkCrossline = 0;
    int harChart = 0;
    /**
     * Divisor per harChart value, in the same order as spinnerAngle's dials: 360/4 = 90 and 360/16
     * = 22.5.
     */
    int[] arrHarmo = {1, 4, 8, 16, 3, 12};
    /**
     * Index 0 is a filler so that a month number 1 to 12 indexes directly. checkLeafYear rewrites
     * entry 2.
     */
    int[] arrDay = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    String tmpDayOfMonth;

    /**
     * Glyph table from arrStarFont. Aspect labels read column 2.
     */
    String[][] StarFont;
    /**
     * Positions in arc seconds. getAspectSingleR reads [i][0] for i from 1 to 21, and the layout
     * code reads column pStype.
     */
    int[][] sumpusStar, sumpusHarmonic;
    /**
     * Positions in degrees, read by the axis search with a 3.5 degree window.
     */
    Double[][] sumpusOngsaPosition;
    /**
     * Orbs in arc seconds, indexed by the aspect class 0 to 9 that getAspectSingleR derives.
     * strAspect and strAspectSort use the same index.
     */
    int activeStar, selectChart, orbAspect[];
    /**
     * Centre point used by getX and getY.
     */
    float radx, rady;

    /**
     * Row 0 is a dashed placeholder and stays selected. Rows 1 to 12 read "01 : " plus
     * strMonth[0], and so on, so strMonth needs at least 12 entries. The shared idAdapter field is
     * replaced.
     */
    private void spinnerMonth(int sPos) {
        ArrayList<String> list = new ArrayList<>();
        list.add("--------------------");
        for (int i = 0; i <= 11; i++)
            list.add(String.format("%02d : ", i + 1) + strMonth[i]);

        idAdapter = new ArrayAdapter<>(this,
                R.layout.myspinner_blue, list);
        idAdapter.setDropDownViewResource(R.layout.myspinner_1);
        mSpinner.setAdapter(idAdapter);
        mSpinner.setSelection(0);
    }

    /**
     * Dial sizes in the order of arrHarmo: each one is 360 divided by the matching divisor, for
     * example 360/3 = 120.
     */
    private void spinnerAngle(int sPos) {
        ArrayList<String> list = new ArrayList<>();
        list.add(" 360");
        list.add("   90");
        list.add("   45");
        list.add("22.5");
        list.add(" 120");
        list.add("   30");
        idAdapter = new ArrayAdapter<>(this,
                R.layout.myspinner_blue, list);
        idAdapter.setDropDownViewResource(R.layout.myspinner_3);
        aSpinner.setAdapter(idAdapter);
        aSpinner.setSelection(0);
    }

    /**
     * Returns one line listing every star from 1 to 21 that lies within orb of a multiple of 22.5
     * degrees from pryTPos (degrees), sorted by aspect and orb. It returns "" when the radix box
     * is unchecked or when no star qualifies.
     */
    private String getAspectSingleR(double pryTPos, int pStype, int starType) {

        if (!checkRadix.isChecked())
            return "";

        // The two lists are fields, so they are cleared on every call, and each list entry lines
        // up with the entry of the same index in the other.
        arrMP.clear();
        arrSortMP.clear();

        String strReturn;
        String starText = tvAngle.getText().toString();
        double degMod = 60 * 60;
        // Converts degrees to whole arc seconds by truncating, for example 12.5 becomes 45000.
        int timePosition = (int) (pryTPos * degMod);

        if (countMonth > 0) {
            strReturn = "";
            if (harChart > 0) {
                // In harmonic month mode the position is divided by the harmonic, and the line
                // loses its star prefix.
                timePosition /= arrHarmo[harChart];
                starText = strReturn;
            }
        } else
            strReturn = "";

        for (int i = 1; i <= 21; i++) {
            int aspect,
                    aspDiff,
                    tPos, tStar,
                    tOrb, pfPos,
                    posDiff, absDiff;

            tStar = sumpusStar[i][0];
            // Both values are reduced to their offset inside a 22.5 degree sector, so any multiple
            // of 22.5 degrees compares as offset 0. For example, 100000 becomes 19000.
            tPos = tStar % 1296000 % 81000;
            pfPos = timePosition % 1296000 % 81000;

            posDiff = tPos - pfPos;
            absDiff = Math.abs(posDiff);

            aspDiff = Math.abs(tStar - (timePosition));
            // Adds 8 degrees, then counts whole sectors. For a 45 degree gap, (162000 + 28800) /
            // 81000 = 2.35, which gives class 2.
            aspDiff = (int) (Math.floor(aspDiff + (degMod * 8)) / 81000);
            aspect = aspDiff;

            // Odd sector counts all map to class 9. Even counts fold into 0 to 8, so a count of 16
            // (near 360 degrees) gives 8.
            if ((aspect % 2) == 1)
                aspect = 9;
            else {
                if (aspect > 16)
                    aspect = aspect - 16;
                aspect = aspect / 2;
            }
            tOrb = orbAspect[aspect];
            // The harmonic month mode uses one fixed orb of 3900 arc seconds.
            if (countMonth > 0 && harChart > 0)
                tOrb = 195 * 20;

            // Keeps the star only when its offset is within orb of 0 or of a full sector, which
            // covers pairs that straddle a sector boundary.
            if (!((absDiff >= -tOrb && absDiff <= tOrb)
                    || (absDiff >= 81000 - tOrb && absDiff <= 81000 + tOrb)))
                continue;

            // Shift the star position by one 22.5 degree sector when the orb wraps around
            if (posDiff < 0) {
                // When the offset is past the orb, the star is moved one sector to the other side.
                // For example, with tPos 80500, pfPos 500 and orb 3600, the else branch gives tPos
                // -500 and an orb of |80000 - 81000| = 1000.
                if (absDiff >= tOrb) {
                    tPos = tPos + (81000);
                    absDiff = absDiff - 81000;
                    absDiff = Math.abs(absDiff);
                    // Reduces the value modulo the orb so the stored orb stays below tOrb.
                    absDiff = getCalAspect(absDiff, tOrb);
                }
            } else if (absDiff >= tOrb) {
                tPos = tPos - (81000);
                absDiff = absDiff - 81000;
                absDiff = Math.abs(absDiff);
                absDiff = getCalAspect(absDiff, tOrb);
            }

            // A negative orb marks a star that lies before the position. In the example above,
            // -500 < 500 gives -1000.
            if (tPos < pfPos)
                absDiff = -absDiff;

            if (countMonth > 0 && harChart > 0) {
                // This sort key starts with the two-digit star number, so in harmonic mode the
                // entries keep star order.
                String tNow = String.format("%s", (StarFont[i][2] + sp2Zodiac(absDiff, 14)));
                arrMP.add(tNow);
                arrSortMP.add(String.format("%02d%s%s", i, sp2Zodiac(absDiff, 5), sp2Zodiac(sumpusHarmonic[i][0], 5)));
            } else {
                // With chkRadix 0 the star's harmonic position is shown in brackets in place of
                // its orb.
                String tNow = chkRadix == 0 ? StarFont[i][2] + "(" + sp2Zodiac(sumpusHarmonic[i][0], 7) + ")"
                        : StarFont[i][2] + sp2Zodiac(absDiff, 14);
                arrMP.add(String.format("%s%s", strAspect[aspect], tNow));
                // The key starts with the aspect's sort code and then the orb, so entries group by
                // aspect and then by closeness.
                arrSortMP.add(String.format("%s%s%s", strAspectSort[aspect], sp2Zodiac(absDiff, 5), sp2Zodiac(sumpusHarmonic[i][0], 5)));
            }
        }
        String[] aspectText = arrMP.toArray(new String[arrMP.size()]);
        String[] aspectSort = arrSortMP.toArray(new String[arrSortMP.size()]);
        // Sort keys and texts are paired so that each text moves with its key during the sort.
        String[][] sumAspect = new String[aspectSort.length][2];
        for (int i = 0; i < aspectSort.length; i++) {
            sumAspect[i][0] = aspectSort[i];
            sumAspect[i][1] = aspectText[i];
        }
        Arrays.sort(sumAspect, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                return entry1[0].compareTo(entry2[0]);
            }
        });

        if (aspectText.length > 0) {
            // Entries are joined with single spaces after starText and the "=" glyph prefix.
            strReturn = (starText) + "=" + this.starTypeFont[0];
            for (int i = 0; i < aspectText.length; i++) {
                strReturn = strReturn + sumAspect[i][1];
                if (i < aspectText.length - 1) {
                    strReturn = strReturn + " ";
                }
            }
        }
        return strReturn;
    }

    /**
     * Joins two strings with a newline, dropping any that are empty. Two empty strings give "".
     */
    private String getStringAspect(String pStr1, String pStr2) {
        if (pStr1.length() > 0 && pStr2.length() > 0)
            return pStr1 + "\n" + pStr2;
        else if ((pStr1.length() == 0) && (pStr2.length() > 0))
            return pStr2;
        else if ((pStr1.length() > 0) && (pStr2.length() == 0))
            return pStr1;
        else
            return "";
    }

    /**
     * Returns pint1 unchanged when it equals pint2 instead of 0. A pint2 of 0 with a different
     * pint1 throws ArithmeticException.
     */
    private int getCalAspect(int pint1, int pint2) {
        if (pint1 != pint2)
            return pint1 % pint2;
        else
            return pint1;
    }

    /**
     * Chooses the minimum label gap in arc seconds by chart type: 21600 (6 degrees) for types 0
     * and 3, 18000 for type 2, and 13500 otherwise.
     */
    private int[][] setStarPosition(int[][] pStar, int pStype, int activeStar) {
        int pMax = 13500;
        if (pStype == 0 || pStype == 3)
            pMax = 21600;
        else if (pStype == 2)
            pMax = 18000;
        return setStarPositionHelio(pStar, pStype, activeStar, pMax, 7, 0);
    }

    private int[][] setStarPositionHelio(int[][] pStar, int pStype, int activeStar, int pMax, int pShow, int preActiveStar) {
        // Each row holds a position and its original star index. pStar needs at least activeStar +
        // 1 rows, and the loops also read up to two rows ahead.
        int[][] starList = new int[activeStar + 1][2];
        int i, pprefin = 4;

        // With preActiveStar 1, stars 1 to 4 are zeroed in the caller's array for this column and
        // the first four sorted slots are left alone (pprefin 4).
        if (preActiveStar == 1) {
            pStar[1][pStype] = 0;
            pStar[2][pStype] = 0;
            pStar[3][pStype] = 0;
            pStar[4][pStype] = 0;
        } else
            pprefin = 0;

        for (i = 0; i <= activeStar; i++) {
            starList[i][0] = pStar[i][pStype];
            starList[i][1] = i;
        }

        Arrays.sort(starList, new Comparator<int[]>() {
            @Override
            public int compare(final int[] entry1, final int[] entry2) {
                return Integer.compare(entry1[0], entry2[0]);
            }
        });

        // Spread out stars that lie closer together than pMax
        for (i = 1; i <= activeStar; i++) {
            // The first free slot is pushed to at least pMax, and the next one to at least twice
            // pMax.
            if (i == (pprefin + 1) && starList[i][0] < pMax) {
                starList[i][0] = pMax;
                if (starList[i + 1][0] < pMax * 2)
                    starList[i + 1][0] = pMax * 2;
            } else {
                if (i == (pprefin + 1) && starList[i][0] >= (int) (pMax * 1.5)) {
                    if ((starList[i + 1][0] - starList[i][0]) <= pMax
                            && (starList[i + 2][0] - starList[i + 1][0]) > (int) (pMax * 1.5)) {
                        // Centres a close pair on the midpoint of their original pStar positions.
                        // With 100000 and 110000 and pMax 21600, this gives 94200 and 115800.
                        starList[i][0] = pStar[starList[i][1]][pStype] + ((pStar[starList[i + 1][1]][pStype] - pStar[starList[i][1]][pStype]) / 2) - (pMax / 2);
                        starList[i + 1][0] = starList[i][0] + (pMax);
                    }
                    continue;
                }
                if (i >= (pprefin + 2) && i < activeStar) {
                    if ((starList[i][0] - starList[i - 1][0]) <= pMax) {
                        if (starList[i - 1][0] - starList[i - 2][0] > pMax
                                && starList[i + 1][0] - starList[i][0] <= pMax) {
                            // Same centring for a pair whose left neighbour is far but whose right
                            // neighbour is also close. Otherwise the star is pushed one gap past
                            // the previous one.
                            starList[i][0] = pStar[starList[i - 1][1]][pStype] + ((pStar[starList[i][1]][pStype] - pStar[starList[i - 1][1]][pStype]) / 2) + (pMax / 2);
                            starList[i - 1][0] = starList[i][0] - (pMax);
                        } else {
                            starList[i][0] = starList[i - 1][0] + pMax;
                        }
                    }
                } else if ((starList[i][0] - starList[i - 1][0]) <= pMax
                        && starList[i][0] < 1294200 - (pMax / 2)) {
                    starList[i][0] = pStar[starList[i - 1][1]][pStype] + ((pStar[starList[i][1]][pStype] - pStar[starList[i - 1][1]][pStype]) / 2) + (pMax / 2);
                    starList[i - 1][0] = starList[i][0] - (pMax);
                }
            }
        }

        // Second pass: an isolated close pair, with more than 1.5 gaps on each side, is centred
        // again from original positions.
        for (i = pprefin + 2; i <= activeStar - 2; i++) {
            if ((starList[i][0] == 1 && i <= 2) && preActiveStar == 1) ;
            else if ((starList[i + 1][0] - starList[i][0]) <= pMax
                    && (starList[i + 2][0] - starList[i + 1][0]) > pMax + (pMax / 2)
                    && (starList[i][0] - starList[i - 1][0] > pMax + (pMax / 2))) {

                starList[i][0] = pStar[starList[i][1]][pStype] + ((pStar[starList[i + 1][1]][pStype] - pStar[starList[i][1]][pStype]) / 2) - (pMax / 2);
                starList[i + 1][0] = starList[i][0] + (pMax);

                // Skips the partner that was just placed.
                i++;
            }
        }

        // Final pass enforcing the minimum gap. For example, with pMax 13500, labels at 50000 and
        // 55000 become 50000 and 63500.
        for (i = pprefin + 1; i <= activeStar; i++) {
            if ((starList[i][0] == 1 && i <= pprefin) && preActiveStar == 1) {
            } else if ((starList[i][0] - starList[i - 1][0]) < pMax) {
                starList[i][0] = starList[i - 1][0] + pMax;
            }
        }

        // Labels pushed past the end of the circle are stacked back from 360 degrees. With pMax
        // 21600 the last one goes to 1274400 and the one before it to at most 1252800, for up to
        // pShow stars, stopping at the first that already fits.
        if (starList[activeStar][0] >= 1296000 - pMax) {
            starList[activeStar][0] = 1296000 - pMax;
            i = 1;
            while (i <= pShow) {
                if (starList[activeStar - i][0] > 1296000 - (pMax * (i + 1)))
                    starList[activeStar - i][0] = 1296000 - (pMax * (i + 1));
                else
                    break;
                i++;
            }

        }
        return starList;
    }


    /**
     * Returns the index of the first planet within 3.5 degrees of pMP (degrees), or 99 when none
     * matches or chkStart is 0. It checks 22 planets for types 0 and 3, and otherwise activeStar +
     * 1.
     */
    private int getAxisSingle(double pMP, int pStype) {
        int planet = 0, starL = 21, sp9trans = 99;

        if (chkStart == 0)
            return sp9trans;

        if (pStype == 0 || pStype == 3)
            starL = 21;
        else starL = activeStar;
        for (planet = 0; planet <= starL; planet++) {
            // Moves a negative angle above -360 into 0 to 360, so -10 becomes 350.
            double degPla = (sumpusOngsaPosition[planet][pStype] + 360) % 360;
            double midPos = Math.abs(degPla - pMP);
            // The second range catches the wrap: a planet at 358 and pMP 1 differ by 357, which
            // counts as a match.
            if ((midPos >= -3.5 && midPos <= 3.5)
                    || (midPos >= 360d - 3.5d && midPos <= 360d + 3.5d)) {
                sp9trans = planet;
                break;
            }
        }
        return sp9trans;
    }

    /**
     * Performs the same search and returns the same results as getAxisSingle.
     */
    private int getAxisSingleR(double pMP, int pStype) {
        int planet = 0;
        int starL, sp9trans = 99;

        if (chkStart == 0)
            return sp9trans;

        if (pStype == 0 || pStype == 3)
            starL = 21;
        else starL = activeStar;
        for (planet = 0; planet <= starL; planet++) {
            double degPla = (sumpusOngsaPosition[planet][pStype] + 360) % 360;
            double midPos = Math.abs(degPla - pMP);
            if ((midPos >= -3.5 && midPos <= 3.5)
                    || (midPos >= 360d - 3.5d && midPos <= 360d + 3.5d)) {
                sp9trans = planet;
                break;
            }
        }
        return sp9trans;
    }

    /**
     * Builds glyph letters for 26 stars. Columns 0 and 1 are filled only for rows 0 to 19 and stay
     * null in rows 20 to 25. Column 2 covers all 26 rows.
     */
    private String[][] arrStarFont() {
        String[][] strFont = new String[26][3];
        String[] star1 = new String[]{"a", "d", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "e"};
        String[] star2 = new String[]{"a", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v"},
                star3 = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", String.valueOf(Character.toChars(0x07B)),
                        String.valueOf(Character.toChars(0x07D)), String.valueOf(Character.toChars(0x05D)), String.valueOf(Character.toChars(0x05B))};
        for (int i = 0; i <= 19; i++) {
            strFont[i][0] = star1[i];
            strFont[i][1] = star2[i];
        }
        for (int i = 0; i <= 25; i++) {
            strFont[i][2] = star3[i];
        }
        return strFont;
    }

    /**
     * Gives each of the 12 signs three forms: a glyph letter, a three-letter abbreviation and a
     * two-letter code.
     */
    private String[][] arrZodiacFont() {
        String[][] strFont = new String[12][];
        String[] zodiac1, zodiac2, zodiac3;

        zodiac1 = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};

        zodiac2 = new String[]{"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};

        zodiac3 = new String[]{"AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI"};

        for (int i = 0; i <= 11; i++) {
            strFont[i] = new String[]{zodiac1[i], zodiac2[i], zodiac3[i]};
        }
        return strFont;
    }

    /**
     * m must be 1 to 12. February follows the Gregorian rule, so 1900 gives 28 and 2000 gives 29.
     */
    private int dayOfMonth(int m, int y) {
        int[] days = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int d = days[m];
        if (m == 2) {
            d = 28;
            if ((y % 4 == 0) && !(y % 100 == 0 && y % 400 != 0))
                d = 29;
        }
        return d;
    }

    /**
     * Uses the same leap rule as dayOfMonth, but also updates arrDay[2] and stopyear as a side
     * effect. Returns 1 in a leap year and 0 otherwise.
     */
    private int checkLeafYear(int y) {
        int ch = 0;
        if (y % 4 == 0) {
            if (y % 100 == 0 && y % 400 != 0) {
            } else
                ch = 1;
        }
        arrDay[2] = ch + 28;
        stopyear = ch + 364;
        return ch;
    }

    /**
     * Builds a 14-digit current UTC stamp from year, day of month, month (1-based), hour, minute
     * and second, in that order.
     */
    private String getDateTimeNow(double pTime) {
        String str = "";
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        str = String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        return str;
    }

    /**
     * Adding 180 makes 0 degrees point straight up from the centre. Because x uses sin, 90 degrees
     * lands to the left of the centre, so angles run anticlockwise on screen.
     */
    private float getX(double degree, double offSet) {
        double radians;
        degree = degree + 180;
        if (degree >= 360d)
            degree = degree - 360d;
        radians = Math.toRadians(degree);
        return (float) (radx + offSet * Math.sin(radians));
    }

    /**
     * Uses the same convention as getX: at 0 degrees, cos(180) = -1, which places the point offSet
     * pixels above rady.
     */
    private float getY(double degree, double offSet) {
        double radians;
        degree = degree + 180;
        if (degree >= 360d)
            degree = degree - 360d;
        radians = Math.toRadians(degree);
        return (float) (rady + offSet * Math.cos(radians));
    }

    /**
     * Rotates the view about its own centre from fp to tp degrees over tSec milliseconds.
     * Fill-after keeps the final angle once the animation ends.
     */
    private void animateChart(ImageView v, double fp, double tp, long tSec) {
        RotateAnimation anim = new RotateAnimation((float) fp, (float) tp,
                Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.50f);
        anim.setDuration(tSec);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * Performs the same rotation as animateChart, always applied to imgStarChart[3].
     */
    private void animate(double fp, double tp, long tSec) {
        RotateAnimation anim = new RotateAnimation((float) fp, (float) tp,
                Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.50f);
        anim.setDuration(tSec);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        imgStarChart[3].startAnimation(anim);
    }

    /**
     * Does nothing when no view holds focus, since a window token is needed to hide the keyboard.
     */
    private void hideMyKeyboard(){
        View v = getCurrentFocus();
        if (v!= null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private String sp2Zodiac(int elong, int pMaxSp) {
        return Global.sp2Zodiac(elong, pMaxSp);
    }

    /**
     * Captures the current chart frame as a bitmap and shows it in the crop overlay. Its measured
     * size must be non-zero, because Bitmap.createBitmap rejects a zero width or height.
     */
    private void setCropImage() {

        lyZoom.setVisibility(View.INVISIBLE);

        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        Bitmap bit = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bit);
        lyZoomCropAll.setVisibility(View.VISIBLE);

        Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the chart into the hidden layout lyEarthTmp and then captures it for the zoom view.
     * The plot must come before the capture, or the bitmap would hold the old drawing.
     */
    private void setCropZoomImage() {

        lyZoom.setVisibility(View.INVISIBLE);
        lyEarthTmp.setVisibility(View.VISIBLE);

        // Saves the crossline state so that closing zoom from the menu can show imgStarChart[4]
        // again.
        if (imgStarChart[4].getVisibility() == View.VISIBLE)
            chkCrossline = 1;
        else chkCrossline = 0;

        PlotStarAndDialTmp(imgStarChart[0], 1, selectChart);

        Bitmap bit = Bitmap.createBitmap(lyEarthTmp.getMeasuredWidth(), lyEarthTmp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        lyEarthTmp.draw(canvas);
        imgZoom.setImageBitmap(bit);
        lyBtnZoom.setVisibility(View.VISIBLE);

        lyZoomCropAllZ.setVisibility(View.INVISIBLE);
        lyZoomCropAll.setVisibility(View.INVISIBLE);
        lyZoom.setVisibility(View.VISIBLE);
        lyEarthTmp.setVisibility(View.INVISIBLE);

        Toast.makeText(this, "Crop Zoom Image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only requests portrait when a different orientation is set, so a repeated call changes
     * nothing.
     */
    protected void setOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_graph, menu);
        return true;
    }

    /**
     * Back, zoom and crop act as toggles. When lyBtnZoom is visible, an overlay is open and back
     * closes it instead of leaving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_back:
                if (lyBtnZoom.getVisibility() == View.VISIBLE) {

                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);

                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                return true;
            case R.id.action_chart:
                // Returns a date only while a transit line is shown. Unless countMonth is 1, the
                // time 23:59:00 is appended to tmpDayOfMonth under the "datetime" extra.
                if (tvTransit[1].getVisibility() == View.VISIBLE && tvTransit[1].getText().toString().length() > 0) {

                    String tDateText = tmpDayOfMonth;
                    if (countMonth != 1)
                        tDateText = tDateText + " 23:59:00";
                    Intent resultIntent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("datetime", tDateText);
                    resultIntent.putExtras(extras);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                // The chart and zoom cases break out of the switch, so they also reach the
                // superclass handler.
                break;
            case R.id.action_zoom:
                if (lyZoom.getVisibility() == View.VISIBLE) {

                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);

                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    if (chkCrossline == 1)
                        imgStarChart[4].setVisibility(View.VISIBLE);
                } else {
                    setCropZoomImage();
                }
                break;
            case R.id.action_crop:
                if (lyZoomCropAll.getVisibility() == View.VISIBLE) {
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    lyZoom.setVisibility(View.INVISIBLE);
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                } else {
                    setCropImage();
                }
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the menu's back action: an open overlay is closed first.
        if (lyBtnZoom.getVisibility() == View.VISIBLE) {
            lyZoomCropAllZ.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyZoom.setVisibility(View.INVISIBLE);
            lyBtnZoom.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Unlike getX and getY, 0 degrees points right of origin, and on a y-down screen 90 degrees
     * points down. For example, radius 10 at 90 degrees from (0, 0) gives about (0, 10).
     */
    protected static final PointF PointOnCircle(float radius, float angleInDegrees, PointF origin) {
        // Convert from degrees to radians via multiplication by PI/180
        float x = (float) (radius * Math.cos(angleInDegrees * Math.PI / 180F)) + origin.x;
        float y = (float) (radius * Math.sin(angleInDegrees * Math.PI / 180F)) + origin.y;

        return new PointF(x, y);
    }

}
