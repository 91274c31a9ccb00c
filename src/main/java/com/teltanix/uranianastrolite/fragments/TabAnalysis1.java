/*
 * Draws a zoomable aspect grid for up to four chart slots into a 1440-pixel bitmap, with optional
 * sign and house tables and a quadrant circle beside it. onCreateView copies star positions, house
 * cusps, orbs, fonts and labels from the host AnalysisActivity. It then builds per-sign and
 * per-house star lists with setStarRasee and setStarInHouse, and calls plotAspectChart, which
 * draws every layer and finishes with setAspectTable's aspect letters. The slots on the columns
 * and rows are held in sdx and idx, set by two radio groups; each checkbox or radio click rebuilds
 * the whole bitmap. Positions are integer arcseconds, where 1296000 is a full circle.
 */
package com.teltanix.uranianastrolite.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltanix.uranianastrolite.AnalysisActivity;
import com.teltanix.uranianastrolite.Global;
import com.teltanix.uranianastrolite.R;
import com.teltanix.uranianastrolite.TouchImageView2;

/**
 * Keeps all drawing state in fields. sumpusStar rows are star indices and its columns are chart
 * slots 0 to 3, labelled R, T, v1 and v2 (Radix, Transit, V1, V2) in starTypeFont. Most helpers
 * read and write these shared arrays rather than passing values around, so the call order in
 * onCreateView matters.
 */
public class TabAnalysis1 extends Fragment {

    int header = 0;
    /**
     * Since header is 0, imgw and imgh make the bitmap 1440 by 1440. imgWidth is the on-screen
     * size in pixels taken from the activity, and it is used only for the view's layout params.
     */
    int imgw = 1440, imgh = imgw + header, imgWidth=0;
    /**
     * activeStar is the highest star index, so the loops run from 0 to activeStar inclusive. Its
     * initial 21 also sizes sumpusStar and starInHouse when the fields are initialised, before
     * onCreateView replaces it with the activity's value.
     */
    int chkMidOrb = 0, activeStar = 21, chkDate = 0;
    /**
     * cell2 is the side of one sign or house table cell in pixels. margin2 and margin3 are the
     * left and top offsets of the sign table, and the house table is placed relative to them;
     * onCreateView enlarges both when activeStar exceeds 130.
     */
    int cell2 = 115;
    int margin2 = 540;
    int margin3 = 60;

    /**
     * Centre and radius of the quadrant circle that plotHouseQuarter draws to the right of the
     * house table.
     */
    int cx = 1175, cy = 720, rw = 120;

    TouchImageView2 imgZoom;
    TextView tvRadixName, tvRadixDate,  tvTransitName, tvTransitDate;
    CheckBox checkSoft, checkBoxShowAll, checkBoxHouseRadix,  checkReciprocal;
    /**
     * Four radio buttons per axis. The index of the clicked button becomes sdx for the columns or
     * idx for the rows, in the same order as starTypeFont.
     */
    RadioButton[] radiox = new RadioButton[4]; RadioButton[] radioy = new RadioButton[4];

    Bitmap blankBitmap;
    /**
     * chkHideMC holds a 0 or 1 flag per slot. When the flag is 1, stars 1 and 2 are left out of
     * that slot's aspects and sign lists.
     */
    int[] chkHideMC = new int[4];  int[][] sumpusStar = new int[activeStar+1][4]; int[][] starInHouse = new int[activeStar+1][4];
    /**
     * sumpusHouse[cusp][system] holds the house cusps 1 to 12 in arcseconds; setStarInHouse picks
     * the system column.
     */
    int[][] sumpusHouse = new int[14][4];
    String[] txtData = new String[4];
    TextView[][] tr= new TextView[23][23];

    /**
     * fonts[0] is the glyph face for stars, signs, aspect letters and the 0x5C cell glyph.
     * fonts[1] is switched in for plain text labels and then switched back.
     */
    Typeface[] fonts = new Typeface[3];
    /**
     * StarFont[star][0] and ZodiacFont[sign][0] are glyph strings drawn in fonts[0].
     * setVariableChart replaces both arrays before the first plot.
     */
    String[][] StarFont = new String[25][4]; String[][] ZodiacFont = new String[12][3];
    /**
     * Entries 0 to 3 are the short slot labels drawn in the corner of the full grid. Entries 4 to
     * 7 are the long names drawn above the triangular grid, reached as sdx+4.
     */
    String[] starTypeFont = {"R","T","v1","v2", "Radix", "Transit", "V1", "V2"};

    /**
     * raseeStar[sign][slot] is a comma list that begins with a "0" sentinel, so stars 3 and 7 give
     * "0,3,7" and the real indices start at split index 1. countRasee holds how many indices were
     * appended, and house1 keeps the sign of star 1 for each slot.
     */
    String[][] raseeStar = new String[12][2]; int[][] countRasee=new int[12][2];
    int[] house1 = {0,0};
    /**
     * Same encoding per house 1 to 12, with slot 2 holding transit stars placed in radix houses.
     * countQuarter rows 0 to 3 are three-house sums, and rows 4 to 7 add pairs of those sums.
     */
    String[][] houseStar = new String[14][4]; int[][] countHouse=new int[14][4];
    int[][] countQuarter = new int[8][4];

    /**
     * Orb widths in arcseconds, indexed like strAspect. Entries 0 to 8 are the 45-degree multiples
     * from 0 to 360, 9 is the 22.5-degree series, and 10 to 17 match aspectAngel[10..17]. Entry 18
     * is read as chkMidOrb, and the activity's array replaces this one in onCreateView.
     */
    int[] orbAspect = new int[]{7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900,
            7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900, 0};
    /**
     * Aspect angles in degrees. They are multiplied by 3600 to compare with arcsecond positions,
     * so 120.0 becomes 432000.
     */
    Double[] aspectAngel = new Double[]{0.0, 45.0, 90.0, 135.0, 180.0, 225.0, 270.0, 315.0, 360.0,22.5,
            120.0, 240.0, 60.0, 300.0, 150.0, 210.0, 30.0,330.0};//elements
    String[] strAspectAngle = new String[]{"   0","  45","  90"," 135"," 180","-135"," -90"," -45","   0","22.5"};

    int[] colorHarmo2 = {Color.rgb(23, 131, 37), Color.BLUE, Color.BLACK, Color.BLUE, Color.RED, Color.BLUE, Color.BLACK, Color.BLUE,
            Color.rgb(81, 211, 97), Color.rgb(150,150,150), Color.rgb(81, 211, 97), Color.rgb(81, 211, 97 ),
            Color.rgb(23, 131, 37 ),  Color.rgb(81, 211, 97 ),
            Color.rgb(245, 159, 236 ), Color.rgb(245, 159, 236 ), Color.rgb(245, 159, 236 ), Color.rgb(245, 159, 236 )};

    /**
     * Letter colour per aspect index, used together with strAspect by both aspect passes. The
     * 45-degree steps cycle red, blue, black, blue; index 9 is gray, 10 to 13 green, and 14 to 17
     * pink.
     */
    int[] colorHarmo = {Color.RED, Color.BLUE, Color.BLACK, Color.BLUE, Color.RED, Color.BLUE, Color.BLACK, Color.BLUE, Color.RED,
            Color.rgb(140, 140, 140), Color.rgb( 23, 131, 37 ), Color.rgb( 23, 131, 37 ), Color.rgb( 23, 131, 37 ),
            Color.rgb( 23, 131, 37 ), Color.rgb(245, 159, 236 ),Color.rgb(245, 159, 236 ),Color.rgb(245, 159, 236 ),Color.rgb(245, 159, 236 )};

    /**
     * Glyph letter per aspect index, drawn in fonts[0]. Mirror angles share a letter, so 45 and
     * 315 degrees both draw P, and 120 and 240 both draw S.
     */
    String[] strAspect = {"M","P","O","Q","N","Q","O","P","M","R", "S", "S", "T", "T",  "V",   "V", "U", "U"};
    String[] strAspectSort = {"01","05", "03", "07", "02", "08", "04", "06","01","09","10","11","12","13","14","15","16","17"};

    /**
     * harmon is the working cycle length in arcseconds: 81000 is 22.5 degrees and 108000 is 30. It
     * is a shared field that getAspectSumpusHard resets to 81000 on every call. sdx and idx are
     * the slots currently on the columns and rows.
     */
    int harmon = 81000, sdx = 0, idx = 0;

    public TabAnalysis1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The order of the steps below matters: plotting only reads the sign lists, house lists
        // and glyph tables, so all of them are filled before the first plotAspectChart.
        View view = inflater.inflate(R.layout.tab_analysis1, container, false);
        // The host must be an AnalysisActivity, or this cast throws ClassCastException.
        final AnalysisActivity activity = (AnalysisActivity) getActivity();
        // These arrays come from the activity and replace the field defaults.
        // sumpusStar[star][slot] holds arcsecond positions that the helpers index directly.
        sumpusStar = activity.arrSumpusStar();
        sumpusHouse = activity.arrsumpusHouse();

        activeStar = activity.getActiveStar();
        txtData = activity.arrTxtData();
        imgWidth = activity.sendImgWidth();
        orbAspect = activity.arrOrbAspect();
        chkHideMC = activity.arrChkHideMC();
        fonts = activity.getTypeface();
        // Entry 18, after the 18 orbs, is the mid-orb flag.
        chkMidOrb = orbAspect[18];

        // Ids x0 to x3 and y0 to y3 map to slots 0 to 3, which the click handlers store as sdx and
        // idx.
        radiox[0] = view.findViewById(R.id.radio_x0); radiox[1] = view.findViewById(R.id.radio_x1);
        radiox[2] = view.findViewById(R.id.radio_x2); radiox[3] = view.findViewById(R.id.radio_x3);

        radioy[0] = view.findViewById(R.id.radio_y0); radioy[1] = view.findViewById(R.id.radio_y1);
        radioy[2] = view.findViewById(R.id.radio_y2); radioy[3] = view.findViewById(R.id.radio_y3);

        checkSoft = view.findViewById(R.id.checkSoft);
        checkBoxShowAll = view.findViewById(R.id.checkBoxShowAll);
        checkBoxHouseRadix = view.findViewById(R.id.checkBoxHouseRadix);
        checkReciprocal = view.findViewById(R.id.checkReciprocal);

        tvRadixName =  view.findViewById(R.id.tvRadixName);
        tvRadixDate =  view.findViewById(R.id.tvRadixDate);
        tvTransitName =  view.findViewById(R.id.tvTransitName);
        tvTransitDate =  view.findViewById(R.id.tvTransitDate);

        imgZoom = view.findViewById(R.id.imgZoom);
        // txtData entries 0 to 3 fill the two name/date label pairs. Entries 1 and 3 are also
        // compared by checkDateEQ.
        tvRadixName.setText(txtData[0]);
        tvRadixDate.setText(txtData[1]);
        tvTransitName.setText(txtData[2]);
        tvTransitDate.setText(txtData[3]);


        // chkDate is 1 when both date strings share their first space-separated token. The
        // reciprocal markers in setAspectTable are drawn only while it is 0.
        chkDate = checkDateEQ(txtData);

        // With more than 130 stars, the tables start at margin2 720 and margin3 120 instead of 540
        // and 60.
        if(activeStar>130){margin2=720; margin3=120; }

        // Sign lists for slot 0 (radix) and slot 1 (transit). plotElementTable reads only these
        // two slots.
        setStarRasee(sumpusStar, 0);
        setStarRasee(sumpusStar, 1);
        // The first two calls place each slot's stars in its own house system. The third fills
        // slot 2 with transit positions (slot 1) measured against radix cusps (system 0); it is
        // used when transit is on both axes and checkBoxHouseRadix is ticked.
        setStarInHouse(sumpusStar, 0, 0);
        setStarInHouse(sumpusStar, 1 , 1);
        setStarInHouse(sumpusStar, 2 , 0);

        // setVariableChart has to run before plotAspectChart, because every glyph drawn reads
        // StarFont or ZodiacFont.
        createDialChart(imgZoom);
        setVariableChart();

        plotAspectChart(imgZoom);
        // The listeners are attached after the first draw. Each click redraws from the current
        // field values.
        blindButtonClick();
        setColorText();
        return view;
    }

    /**
     * Each checkbox listener only redraws, because plotAspectChart and setAspectTable read the
     * checked states on every pass. The radio listeners also store the chosen slot and recolour
     * the name and date labels.
     */
    public void blindButtonClick() {

        checkReciprocal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                plotAspectChart(imgZoom);
            }
        });

        checkBoxHouseRadix.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                plotAspectChart(imgZoom);
            }
        });

        checkBoxShowAll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                plotAspectChart(imgZoom);
            }
        });

        checkSoft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                plotAspectChart(imgZoom);
            }
        });

        for (int x = 0; x <= 3; x++) {
            // The listener captures its own index through this final copy, because a loop variable
            // cannot be captured by an anonymous class.
            final int xIndex = x;
            radiox[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sdx = xIndex;
                    // Choosing transit on both axes unticks checkBoxHouseRadix, so the house table
                    // falls back to transit houses. setChecked does not fire the checkbox's click
                    // listener, so only the redraw below runs.
                    if(sdx == 1 && idx == 1)  checkBoxHouseRadix.setChecked(false);
                    plotAspectChart(imgZoom);
                    setColorText();
                }
            });
        }

        for (int y = 0; y <= 3; y++) {
            final int yIndex = y;
            radioy[y].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // idx picks the row slot; the same transit/transit rule as the column handler
                    // applies.
                    idx = yIndex;
                    if(sdx == 1 && idx == 1)  checkBoxHouseRadix.setChecked(false);
                    plotAspectChart(imgZoom);
                    setColorText();
                }
            });
        }
    }

    /**
     * Reduces a distance modulo the orb unless it equals the orb exactly. With orb 7500, 3000
     * stays 3000 and 9000 becomes 1500, while 7500 is returned unchanged. An orb of 0 throws
     * ArithmeticException for any nonzero distance.
     */
    private int getCalAspect(int tempA, int orb) {
        int tempB;
        if (tempA != orb) {
            tempB = tempA % orb;
            tempA = tempB;
        }
        return tempA;
    }

    /**
     * Colours the labels to match the red column headers and blue row headers: the column chart is
     * red and the other chart blue, and both turn dark gray when one slot is on both axes. The
     * branches are tried in order, so a radix or transit column wins over the row choice. With sdx
     * 2 and idx 0, radix is blue and transit red.
     */
    private void setColorText(){
        if(sdx != idx ){
            if(sdx == 0){
              tvRadixName.setTextColor(Color.RED);  tvRadixDate.setTextColor(Color.RED);
              tvTransitName.setTextColor(Color.BLUE);  tvTransitDate.setTextColor(Color.BLUE);
            }else if(sdx == 1){
              tvRadixName.setTextColor(Color.BLUE);  tvRadixDate.setTextColor(Color.BLUE);
              tvTransitName.setTextColor(Color.RED);  tvTransitDate.setTextColor(Color.RED);
            }else if(idx==0){
                tvRadixName.setTextColor(Color.BLUE);  tvRadixDate.setTextColor(Color.BLUE);
                tvTransitName.setTextColor(Color.RED);  tvTransitDate.setTextColor(Color.RED);
            }else if(idx==1){
                tvRadixName.setTextColor(Color.RED);  tvRadixDate.setTextColor(Color.RED);
                tvTransitName.setTextColor(Color.BLUE);  tvTransitDate.setTextColor(Color.BLUE);
            }else if(sdx>1){
                tvRadixName.setTextColor(Color.RED);  tvRadixDate.setTextColor(Color.RED);
                tvTransitName.setTextColor(Color.BLUE);  tvTransitDate.setTextColor(Color.BLUE);
            }

        }else{
            tvRadixName.setTextColor(Color.DKGRAY);  tvRadixDate.setTextColor(Color.DKGRAY);
            tvTransitName.setTextColor(Color.DKGRAY);  tvTransitDate.setTextColor(Color.DKGRAY);
        }
    }

    /**
     * Replaces the glyph tables from Global; this must happen before any plotting.
     */
    public void setVariableChart(){
        StarFont = Global.arrStarFont2();
        ZodiacFont = Global.arrZodiacFont2();
    }

    /**
     * Sizes the view to an imgWidth square. With fewer than 21 stars the grid is trimmed by cxx,
     * so the view starts zoomed to 1.35.
     */
    private void createDialChart(TouchImageView2 imgZoom) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        imgZoom.setLayoutParams(param);
        if (activeStar<21) imgZoom.setZoom((float) 1.35);
    }

    /**
     * Redraws the whole chart into a fresh bitmap on each call, so nothing from a previous
     * selection survives. The layers go in order: glyph cell backgrounds, grid lines, optional
     * sign and house tables with the quadrant circle, diagonal and header star glyphs, then the
     * aspect letters. Cells are 60 pixels with the origin at 30, so star n sits in column and row
     * n+1.
     */
    private void plotAspectChart(TouchImageView2 imgZoom) {

        // A new ARGB bitmap per call. setImageBitmap at the end replaces whatever the view showed
        // before.
        blankBitmap = Bitmap.createBitmap(imgw, imgh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);

        Paint borderPaint = new Paint();
        borderPaint.setTypeface(fonts[0]);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.FILL);
        // 1440*0.3328 truncates to 479, so trimmed lines stop at 1440-30-479 = 931 pixels.
        int cxx = 0; if(activeStar<21){cxx = (int) (imgw*0.3328); }// trims the grid width when fewer stars are shown

        borderPaint.setTextSize(72);// starfont
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.rgb(230, 230, 230));

        // Background glyphs for the header cells. The column header row at y 89 is filled only
        // where column headers will be drawn: when the axes differ, or when they match on slot 0
        // or 1 without show-all. The row header column is always filled.
        for (int l1 = 0; l1 <= activeStar; l1++) {
            if (sdx == idx) {// horizontal
                if (!checkBoxShowAll.isChecked() && sdx < 2) {
                    canvas.drawText(String.valueOf(Character.toChars(0x5C)), 31 + 60 + (l1 * 60), 89, borderPaint);
                }
            } else {
                canvas.drawText(String.valueOf(Character.toChars(0x5C)), 31 + 60 + (l1 * 60), 89, borderPaint);
            }
            canvas.drawText(String.valueOf(Character.toChars(0x5C)), 31, 149 + (l1 * 60), borderPaint); //vertical
        }

        // Diagonal cells hold the star glyphs; they are shaded a step darker when the two axes
        // differ.
        if (sdx != idx){borderPaint.setColor(Color.rgb(215, 215, 215 ));} // graylight
        for (int l1 = 0; l1 <= activeStar; l1++) {// diagonal
            canvas.drawText(String.valueOf(Character.toChars(0x5C)), 31 + 60 + (l1 * 60), 149 + (l1 * 60), borderPaint);
        }

        borderPaint.setColor(Color.rgb(190, 190, 190));
        // && binds tighter than ||, so the triangular layout is used when one slot is on both axes
        // and either show-all is ticked or that slot is 2 or 3.
        if (sdx == idx && checkBoxShowAll.isChecked() || sdx == idx && sdx > 1) {

            // Staircase of horizontal lines: row l1 runs from the left edge to one cell past the
            // diagonal. The last row, at activeStar+2, closes the bottom at full width.
            for (int l1 = 1; l1 <= activeStar + 2; l1++) {  // stepped lower-triangle rows
                if (l1 == activeStar + 2) {
                    canvas.drawLine(30.0F, 30 + l1 * 60.0F, (float) (30 + l1 * 60), 30 + l1 * 60.0F, borderPaint);
                } else {
                    canvas.drawLine(30.0F, (float) (30 + l1 * 60), (float) (30 + l1 * 60 + 60), (float) (30 + l1 * 60), borderPaint);
                }
            }
            canvas.drawLine(30f, 90f, 30f, 30.0F + (activeStar + 2) * 60, borderPaint); //left vertical

            // Vertical lines start at the diagonal, one cell higher for l1 above 1, and run to the
            // bottom edge, so only the lower triangle is boxed.
            for (int l1 = 1; l1 <= activeStar + 2; l1++) {
                if (l1 <= 1) {
                    canvas.drawLine((float) (30 + l1 * 60), (float) (30 + l1 * 60), (float) (30 + l1 * 60), imgw - 30 - cxx, borderPaint);
                } else {
                    canvas.drawLine((float) (30 + l1 * 60), (float) (30 + l1 * 60 - 60), (float) (30 + l1 * 60), imgw - 30 - cxx, borderPaint);
                }
            }

            borderPaint.setTypeface(fonts[1]);
            borderPaint.setTextSize(32);
            borderPaint.setStrokeWidth(2);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(Color.DKGRAY);
            // Writes the long slot name, such as Radix for slot 0, in the top-left corner of the
            // triangle.
            canvas.drawText(starTypeFont[sdx+4], 30 + 5, 30 + 50, borderPaint);
            borderPaint.setTypeface(fonts[0]);

            /*House Table*/
            if (sdx < 2) {
                setElementTable(canvas, borderPaint, sdx);  //View Element Table
                if (sdx==1 && checkBoxHouseRadix.isChecked()) {
                    setHouseTable(canvas, borderPaint, 2);
                    plotHouseQuarter(canvas, borderPaint, 2);
                }else{
                    setHouseTable(canvas, borderPaint, sdx);
                    plotHouseQuarter(canvas, borderPaint, sdx);
                }
                borderPaint.setStrokeWidth(2);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(Color.GRAY); //circle color
                canvas.drawCircle(cx, cy, rw, borderPaint);
                canvas.drawLine(cx-rw,cy, cx+rw+80, cy, borderPaint);//X-axis
                canvas.drawLine(cx,cy-rw, cx, cy+rw+80, borderPaint);//Y-axis
            }

            if (sdx < 2) {
                borderPaint.setTextSize(28);// starfont
                borderPaint.setStrokeWidth(2);
                borderPaint.setStyle(Paint.Style.FILL);
                borderPaint.setColor(Color.DKGRAY);
                // Writes each star's house number up and to the right of its diagonal glyph, with
                // star 0 given its own offset. Stars 1 and 2 are skipped because setStarInHouse
                // gives them no house.
                for (int i = 0; i <= activeStar; i++) { //show star in house
                    if (i == 1 || i == 2) {// MC points are skipped
                    } else {
                        if (checkBoxHouseRadix.isChecked() && sdx==1) {
                            if(i==0) {
                                canvas.drawText(String.valueOf(starInHouse[i][2]), 155 + (i * 60), 115 + (i * 60), borderPaint);
                            }else {
                                canvas.drawText(String.valueOf(starInHouse[i][2]), 137 + (i * 60), 85 + (i * 60), borderPaint);
                            }
                        }else {
                            if(i==0){
                                canvas.drawText(String.valueOf(starInHouse[i][sdx]), 155 + (i * 60), 115 + (i * 60), borderPaint);
                            }else {
                                canvas.drawText(String.valueOf(starInHouse[i][sdx]), 137 + (i * 60), 85 + (i * 60), borderPaint);
                            }
                        }
                    }
                }

                borderPaint.setTypeface(fonts[1]);
                borderPaint.setTextSize(28);// starfont
                borderPaint.setStrokeWidth(2);
                borderPaint.setStyle(Paint.Style.FILL);
                borderPaint.setColor(Color.DKGRAY);
                // Caption for the house numbers along the diagonal, in the label font.
                canvas.drawText("House", 275, 235, borderPaint);
                borderPaint.setTypeface(fonts[0]);
            }

        }else{

            // Full square: activeStar+3 lines in each direction. The diagonal across the whole
            // grid is added only when the same slot is on both axes.
            for (int l1 = 0; l1 <= activeStar + 2; l1++) { // full grid
                canvas.drawLine(30 + l1 * 60, 30, 30 + l1 * 60, imgw - 30 - cxx, borderPaint);
                canvas.drawLine(30, 30 + l1 * 60, imgw - 30 - cxx, 30 + l1 * 60, borderPaint);
            }
            if (sdx == idx) {
                canvas.drawLine(30, 30, imgw - 30 - cxx, imgw - 30 - cxx, borderPaint);
            }

            borderPaint.setTypeface(fonts[1]);
            borderPaint.setTextSize(28);// starfont
            borderPaint.setStrokeWidth(2);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(Color.DKGRAY);
            // Corner labels with the short names: the column slot goes to the right of the corner
            // slash and the row slot below it. A shared slot repeats R over T, which matches the
            // radix-below, transit-above split of setAspectTable.
            if (sdx == idx) {
                canvas.drawLine(30, 30, (activeStar + 2) * 60 + 30, (activeStar + 2) * 60 + 30, borderPaint);
                canvas.drawText(starTypeFont[1], 30 + 25, 30 + 25, borderPaint);
                canvas.drawText(starTypeFont[0], 30 + 10, 30 + 55, borderPaint);
            }else{
                canvas.drawLine(30, 30, 90, 90, borderPaint);
                canvas.drawText(starTypeFont[sdx], 30 + 25, 30 + 25, borderPaint);
                canvas.drawText(starTypeFont[idx], 30 + 10, 30 + 55, borderPaint);
            }
            borderPaint.setTypeface(fonts[0]);
        }

        borderPaint.setTextSize(48);// starfont
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.FILL);
        // Diagonal glyphs are dark gray when one slot is on both axes and white when the axes
        // differ.
        if (sdx == idx) {
            borderPaint.setColor(Color.DKGRAY);
        }else {
            borderPaint.setColor(Color.WHITE);
        }
        for (int l1 = 0; l1 <= activeStar; l1++) {// diagonal
            canvas.drawText(StarFont[l1][0], 100 + (l1 * 60), 135 + (l1 * 60), borderPaint);
        }

        borderPaint.setTextSize(54);// starfont
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.FILL);
        // Red column headers are drawn under the same condition that filled their background cells
        // above. Blue row headers are always drawn.
        if (sdx == idx) {
            if (!checkBoxShowAll.isChecked() && sdx<2) {
                borderPaint.setColor(Color.RED);
                for (int l1 = 0; l1 <= activeStar; l1++) {//X set
                    canvas.drawText(StarFont[l1][0], 98 + (l1 * 60), 79f, borderPaint);
                }
            }
        }else{
            borderPaint.setTextSize(54);// starfont
            borderPaint.setStrokeWidth(2);
            borderPaint.setColor(Color.RED);
            for (int l1 = 0; l1 <= activeStar; l1++) {//X set
                canvas.drawText(StarFont[l1][0], 98 + (l1 * 60), 79f, borderPaint);
            }
        }
        borderPaint.setColor(Color.BLUE);
        for (int l1 = 0; l1 <= activeStar; l1++) {//Y set
            canvas.drawText(StarFont[l1][0], 38, 139f+(l1*60), borderPaint);
        }
        // The paint is passed on with fonts[0] still set, which the aspect letters and the 0x7E
        // marker glyph are drawn in.
        setAspectTable(sdx, idx, canvas, borderPaint);

        imgZoom.setImageBitmap(blankBitmap);
    }

    /**
     * Draws a 3 by 4 grid of signs with columns headed C, F, M and rows headed F, E, A, W. Each
     * cell shows its sign glyph and the stars that setStarRasee listed for slot idx2. Sign 0 sits
     * at column 1, row 0, and sign 4 at column 2, row 0, so each row groups signs four apart and
     * each column signs three apart.
     */
    private void setElementTable(Canvas canvas, Paint gridPaint, int idx2) {
        //table design below
        int rw = 0;
        // Vertical lines at columns 1 to 4 times cell2 from margin2; column 0 is left open for the
        // row headers.
        for (int l1 = 1; l1 <= 4; l1++) {
            canvas.drawLine((float) (margin2 + cell2 * l1), (float) (margin3 + rw), (float) (margin2 + cell2 * l1), (float) (margin3 + (rw + cell2 * 4)), gridPaint);
        }
        for (int l1 = 0; l1 <= 4; l1++) {
            canvas.drawLine((float) (margin2 + cell2), (float) (margin3 + (cell2 * l1)), (float) (margin2 + (cell2 * 4)), (float) (margin3 + (cell2 * l1)), gridPaint);
        }

        gridPaint.setTypeface(fonts[1]);
        gridPaint.setTextSize(40f);// element fonts
        gridPaint.setStrokeWidth(2);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(Color.DKGRAY);

        canvas.drawText("C", margin2 + cell2 + 45, margin3 - 10, gridPaint);
        canvas.drawText("F", margin2 + 2 * cell2 + 45, margin3 - 10, gridPaint);
        canvas.drawText("M", margin2 + 3 * cell2 + 45, margin3 - 10, gridPaint);

        canvas.drawText("F", margin2 + cell2 - 35, margin3 + cell2 - 40, gridPaint);
        canvas.drawText("E", margin2 + cell2 - 35, margin3 + (2 * cell2) - 40, gridPaint);
        canvas.drawText("A", margin2 + cell2 - 35, margin3 + (3 * cell2) - 40, gridPaint);
        canvas.drawText("W", margin2 + cell2 - 35, margin3 + (4 * cell2) - 40, gridPaint);

        gridPaint.setTypeface(fonts[0]);
        gridPaint.setColor(Color.argb(200, 255, 100, 100));
        gridPaint.setTextSize(30);
        gridPaint.setStyle(Paint.Style.FILL);

        // Sign glyphs sit in the lower-right corner of each cell, in a translucent red, so the
        // star glyphs above them stay readable.
        canvas.drawText(ZodiacFont[0][0], margin2 + cell2 + 80, margin3 + 105, gridPaint);
        canvas.drawText(ZodiacFont[4][0], margin2 + cell2 * 2 + 80, margin3 + 105, gridPaint);
        canvas.drawText(ZodiacFont[8][0], margin2 + cell2 * 3 + 80, margin3 + 105, gridPaint);

        canvas.drawText(ZodiacFont[9][0], margin2 + cell2 + 80, margin3 + cell2 + 105, gridPaint);
        canvas.drawText(ZodiacFont[1][0], margin2 + cell2 * 2 + 80, margin3 + cell2 + 105, gridPaint);
        canvas.drawText(ZodiacFont[5][0], margin2 + cell2 * 3 + 80, margin3 + cell2 + 105, gridPaint);

        canvas.drawText(ZodiacFont[6][0], margin2 + cell2 + 80, margin3 + cell2 * 2 + 105, gridPaint);
        canvas.drawText(ZodiacFont[10][0], margin2 + cell2 * 2 + 80, margin3 + cell2 * 2 + 105, gridPaint);
        canvas.drawText(ZodiacFont[2][0], margin2 + cell2 * 3 + 80, margin3 + cell2 * 2 + 105, gridPaint);

        canvas.drawText(ZodiacFont[3][0], margin2 + cell2 + 80, margin3 + cell2 * 3 + 105, gridPaint);
        canvas.drawText(ZodiacFont[7][0], margin2 + cell2 * 2 + 80, margin3 + cell2 * 3 + 105, gridPaint);
        canvas.drawText(ZodiacFont[11][0], margin2 + cell2 * 3 + 80, margin3 + cell2 * 3 + 105, gridPaint);

        gridPaint.setTextSize(26f);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(Color.DKGRAY);

        gridPaint.setTextSize(42f);
        gridPaint.setStyle(Paint.Style.FILL);

        // The arguments are the sign index, the slot, the column n from 1 to 3 and the row n2 from
        // 0 to 3. The order of the calls does not matter because each call writes its own cell.
        plotElementTable(canvas, gridPaint, 0, idx2, 1, 0);
        plotElementTable(canvas, gridPaint, 9, idx2, 1, 1);
        plotElementTable(canvas, gridPaint, 6, idx2, 1, 2);
        plotElementTable(canvas, gridPaint, 3, idx2, 1, 3);

        plotElementTable(canvas, gridPaint, 4, idx2, 2, 0);
        plotElementTable(canvas, gridPaint, 1, idx2, 2, 1);
        plotElementTable(canvas, gridPaint, 10, idx2, 2, 2);
        plotElementTable(canvas, gridPaint, 7, idx2, 2, 3);

        plotElementTable(canvas, gridPaint, 8, idx2, 3, 0);
        plotElementTable(canvas, gridPaint, 5, idx2, 3, 1);
        plotElementTable(canvas, gridPaint, 2, idx2, 3, 2);
        plotElementTable(canvas, gridPaint, 11, idx2, 3, 3);
    }

    /**
     * Uses the same cell layout as the sign table, shifted right by cell2*3+40 pixels. House h
     * sits at column (h-1)%3+1 and row (h-1)/3, and Q1 to Q4 labels run down the right edge. The
     * title reads Radix House when checkBoxHouseRadix is ticked or the column slot is radix, and
     * Transit House otherwise.
     */
    private void setHouseTable(Canvas canvas, Paint gridPaint, int idx2) {
        int rw = 0;
        for (int l1 = 1; l1 <= 4; l1++) {
            canvas.drawLine((float) (margin2 + (cell2 * l1 + cell2 * 3 + 40)), (float) (margin3 + rw), (float) (margin2 + (cell2 * l1 + cell2 * 3 + 40)), (float) (margin3 + (rw + cell2 * 4)), gridPaint);
        }
        for (int l1 = 0; l1 <= 4; l1++) {
            canvas.drawLine((float) (margin2 + (cell2 * 3 + 40 + cell2)), (float) (margin3 + (cell2 * l1)), (float) (margin2 + (cell2 * 3 + 40 + cell2 * 4)), (float) (margin3 + (cell2 * l1)), gridPaint);
        }

        gridPaint.setTypeface(fonts[1]);
        gridPaint.setTextSize(36f);// fonts
        if (checkBoxHouseRadix.isChecked() || sdx == 0) {
            canvas.drawText("Radix House", margin2 + cell2 * 3 + 40 + cell2 + 50, margin3 + cell2 - 125, gridPaint);
        }else {
            canvas.drawText("Transit House", margin2 + cell2*3 + 40 + cell2 + 25, margin3 + cell2 - 125, gridPaint);
        }
        gridPaint.setTextSize(30f);
        gridPaint.setColor(Color.GRAY);
        for (int l1 = 1; l1 <= 4; l1++) {
            canvas.drawText("Q", margin2 + cell2 * 3 + 40 + cell2 * 4 + 10, margin3 + (cell2 * l1) - 60, gridPaint);
            canvas.drawText(String.valueOf(l1), margin2 + cell2 * 3 + 40 + cell2 * 4 + 10, margin3 + (cell2 * l1) - 25, gridPaint);
        }
        // Cell numbers are blue for slot 1, and translucent red for slots 0 and 2.
        if (idx2 == 1) {
            gridPaint.setColor(Color.argb(200, 0, 100, 255));
        } else {
            gridPaint.setColor(Color.argb(200, 255, 100, 100));
        }
        gridPaint.setTypeface(fonts[0]);
        gridPaint.setTextSize(30);
        gridPaint.setStyle(Paint.Style.FILL);

        canvas.drawText("1", margin2 + cell2 * 3 + 40 + cell2 + 85, margin3 + 105, gridPaint);
        canvas.drawText("2", margin2 + cell2 * 3 + 40 + cell2 * 2 + 85, margin3 + 105, gridPaint);
        canvas.drawText("3", margin2 + cell2 * 3 + 40 + cell2 * 3 + 85, margin3 + 105, gridPaint);
        canvas.drawText("4", margin2 + cell2 * 3 + 40 + cell2 + 85, margin3 + cell2 + 105, gridPaint);
        canvas.drawText("5", margin2 + cell2 * 3 + 40 + cell2 * 2 + 85, margin3 + cell2 + 105, gridPaint);
        canvas.drawText("6", margin2 + cell2 * 3 + 40 + cell2 * 3 + 85, margin3 + cell2 + 105, gridPaint);
        canvas.drawText("7", margin2 + cell2 * 3 + 40 + cell2 + 85, margin3 + cell2 * 2 + 105, gridPaint);
        canvas.drawText("8", margin2 + cell2 * 3 + 40 + cell2 * 2 + 85, margin3 + cell2 * 2 + 105, gridPaint);
        canvas.drawText("9", margin2 + cell2 * 3 + 40 + cell2 * 3 + 85, margin3 + cell2 * 2 + 105, gridPaint);
        // Two-digit house numbers start 15 pixels further left so they stay aligned with the
        // single digits.
        canvas.drawText("10", margin2 + cell2 * 3 + 40 + cell2 + 85 - 15, margin3 + cell2 * 3 + 105, gridPaint);
        canvas.drawText("11", margin2 + cell2 * 3 + 40 + cell2 * 2 + 85 - 15, margin3 + cell2 * 3 + 105, gridPaint);
        canvas.drawText("12", margin2 + cell2 * 3 + 40 + cell2 * 3 + 85 - 15, margin3 + cell2 * 3 + 105, gridPaint);

        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setTextSize(42f);
        gridPaint.setStyle(Paint.Style.FILL);

        plotHouseTable(canvas, gridPaint, 1, idx2, 1, 0);
        plotHouseTable(canvas, gridPaint, 4, idx2, 1, 1);
        plotHouseTable(canvas, gridPaint, 7, idx2, 1, 2);
        plotHouseTable(canvas, gridPaint, 10, idx2, 1, 3);

        plotHouseTable(canvas, gridPaint, 2, idx2, 2, 0);
        plotHouseTable(canvas, gridPaint, 5, idx2, 2, 1);
        plotHouseTable(canvas, gridPaint, 8, idx2, 2, 2);
        plotHouseTable(canvas, gridPaint, 11, idx2, 2, 3);

        plotHouseTable(canvas, gridPaint, 3, idx2, 3, 0);
        plotHouseTable(canvas, gridPaint, 6, idx2, 3, 1);
        plotHouseTable(canvas, gridPaint, 9, idx2, 3, 2);
        plotHouseTable(canvas, gridPaint, 12, idx2, 3, 3);

    }

    /**
     * Writes the star glyphs listed in raseeStar[j][idx2] into cell (n, n2), reading split entries
     * from index 1 to skip the "0" sentinel. Up to three glyphs fit on one line; four to six split
     * over two lines, so five becomes three over two. Seven or more use three lines of three,
     * three and the rest. countRasee must match the number of list entries, or the indexing
     * throws.
     */
    private void plotElementTable(Canvas canvas, Paint borderPaint, int j, int idx2, int n, int n2) {

        // An empty sign draws nothing.
        if (countRasee[j][idx2] > 0) {
            String[] arrRasee = raseeStar[j][idx2].split(",");

            if (countRasee[j][idx2] == 1) {
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[1])][0], margin2 + cell2 * n + 40, margin3 + cell2 * n2 + 70, borderPaint);
            } else if (countRasee[j][idx2] == 2) {
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[1])][0] + StarFont[Integer.valueOf(arrRasee[2])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 70, borderPaint);
            } else if (countRasee[j][idx2] == 3) {
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[1])][0] + StarFont[Integer.valueOf(arrRasee[2])][0] + StarFont[Integer.valueOf(arrRasee[3])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 70, borderPaint);
            } else if (countRasee[j][idx2] == 4) {
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[1])][0] + StarFont[Integer.valueOf(arrRasee[2])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 50, borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[3])][0] + StarFont[Integer.valueOf(arrRasee[4])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 90, borderPaint);
            } else if (countRasee[j][idx2] == 5) {
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[1])][0] + StarFont[Integer.valueOf(arrRasee[2])][0] + StarFont[Integer.valueOf(arrRasee[3])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 50, borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[4])][0] + StarFont[Integer.valueOf(arrRasee[5])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 90, borderPaint);
            } else if (countRasee[j][idx2] == 6) {
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[1])][0] + StarFont[Integer.valueOf(arrRasee[2])][0] + StarFont[Integer.valueOf(arrRasee[3])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 50, borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[4])][0] + StarFont[Integer.valueOf(arrRasee[5])][0] + StarFont[Integer.valueOf(arrRasee[6])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 90, borderPaint);
            } else if (countRasee[j][idx2] > 6) {
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[1])][0] + StarFont[Integer.valueOf(arrRasee[2])][0] + StarFont[Integer.valueOf(arrRasee[3])][0], (margin2 + cell2 * n + 10), margin3 + (cell2 * n2 + 35), borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrRasee[4])][0] + StarFont[Integer.valueOf(arrRasee[5])][0] + StarFont[Integer.valueOf(arrRasee[6])][0], (margin2 + cell2 * n + 10), margin3 + (cell2 * n2 + 75), borderPaint);
                if (countRasee[j][idx2] == 7) {
                    canvas.drawText(StarFont[Integer.valueOf(arrRasee[7])][0], margin2 + cell2 * n + 25 + 15, margin3 + cell2 * n2 + 110, borderPaint);
                } else if (countRasee[j][idx2] == 8) {
                    canvas.drawText(StarFont[Integer.valueOf(arrRasee[7])][0] + StarFont[Integer.valueOf(arrRasee[8])][0], margin2 + cell2 * n + 10 + 15, margin3 + cell2 * n2 + 110, borderPaint);
                } else if (countRasee[j][idx2] == 9) {
                    canvas.drawText(StarFont[Integer.valueOf(arrRasee[7])][0] + StarFont[Integer.valueOf(arrRasee[8])][0] + StarFont[Integer.valueOf(arrRasee[9])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 110, borderPaint);
                } else {
                    // Four glyphs are wider than the cell, so this line starts 10 pixels left of
                    // the cell edge.
                    canvas.drawText(StarFont[Integer.valueOf(arrRasee[7])][0] + StarFont[Integer.valueOf(arrRasee[8])][0] + StarFont[Integer.valueOf(arrRasee[9])][0] + StarFont[Integer.valueOf(arrRasee[10])][0], margin2 + cell2 * n + -10, margin3 + cell2 * n2 + 110, borderPaint);
                }
            }
        }
    }

    /**
     * Draws the quadrant circle with the glyphs of stars 1 and 2 at the left and top ends of its
     * axes, then the eight countQuarter values. Rows 0 to 3 go in the lower-left, lower-right,
     * upper-right and upper-left quadrants. Text uses the size and typeface left on the paint by
     * the caller.
     */
    private void plotHouseQuarter(Canvas canvas, Paint borderPaint, int idx2) {
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY); //circle color
        canvas.drawCircle(cx, cy, rw, borderPaint);
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine((float) (cx - rw), (float) (cy), (float) (cx + rw + 80), (float) (cy), borderPaint);//X-axis
        canvas.drawLine((cx), (cy - rw), (cx), (cy + rw + 80), borderPaint);//Y-axis

        canvas.drawText(StarFont[2][0], cx - 160, cy + 15, borderPaint);
        canvas.drawText(StarFont[1][0], cx - 18, cy - 130, borderPaint);

        borderPaint.setColor(Color.DKGRAY);
        //qadrant
        if (countQuarter[0][idx2] >= 10) {
            // Two-digit counts start further left so they stay roughly centred in the quadrant.
            canvas.drawText(String.valueOf(countQuarter[0][idx2]), cx - 75, cy + 60, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[0][idx2]), cx - 60, cy + 60, borderPaint);
        }

        if (countQuarter[1][idx2] >= 10) {
            canvas.drawText(String.valueOf(countQuarter[1][idx2]), cx + 25, cy + 60, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[1][idx2]), cx + 40, cy + 60, borderPaint);
        }

        if (countQuarter[2][idx2] >= 10) {
            canvas.drawText(String.valueOf(countQuarter[2][idx2]), cx + 25, cy - 30, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[2][idx2]), cx + 40, cy - 30, borderPaint);
        }

        if (countQuarter[3][idx2] >= 10) {
            canvas.drawText(String.valueOf(countQuarter[3][idx2]), cx - 75, cy - 30, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[3][idx2]), cx - 60, cy - 30, borderPaint);
        }

        // Row 4 (left half) and row 5 (right half) sit below the circle. Row 6 (upper half) and
        // row 7 (lower half) sit to its right, above and below the X axis.
        if (countQuarter[4][idx2] >= 10) {
            canvas.drawText(String.valueOf(countQuarter[4][idx2]), cx - 65, cy + 170, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[4][idx2]), cx - 40, cy + 170, borderPaint);
        }

        if (countQuarter[5][idx2] >= 10) {
            canvas.drawText(String.valueOf(countQuarter[5][idx2]), cx + 5, cy + 170, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[5][idx2]), cx + 15, cy + 170, borderPaint);
        }

        if (countQuarter[6][idx2] >= 10) {
            canvas.drawText(String.valueOf(countQuarter[6][idx2]), cx + 130, cy - 20, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[6][idx2]), cx + 150, cy - 20, borderPaint);
        }

        if (countQuarter[7][idx2] >= 10) {
            canvas.drawText(String.valueOf(countQuarter[7][idx2]), cx + 130, cy + 45, borderPaint);
        } else {
            canvas.drawText(String.valueOf(countQuarter[7][idx2]), cx + 150, cy + 45, borderPaint);
        }
    }

    /**
     * Does for houseStar and countHouse what plotElementTable does for signs, with the same
     * one-to-three-line layout and the same ten-glyph limit.
     */
    private void plotHouseTable(Canvas canvas, Paint borderPaint, int house, int idx2, int n, int n2) {
        // This local shadows the margin2 field and moves the x origin to the house table,
        // cell2*3+40 pixels right of the sign table.
        int margin2 = this.margin2 + cell2 * 3 + 40;

        if (countHouse[house][idx2] > 0) {
            String[] arrHouse = houseStar[house][idx2].split(",");

            if (countHouse[house][idx2] == 1) {
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[1])][0], margin2 + cell2 * n + 40, margin3 + cell2 * n2 + 70, borderPaint);
            } else if (countHouse[house][idx2] == 2) {
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[1])][0] + StarFont[Integer.valueOf(arrHouse[2])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 70, borderPaint);
            } else if (countHouse[house][idx2] == 3) {
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[1])][0] + StarFont[Integer.valueOf(arrHouse[2])][0] + StarFont[Integer.valueOf(arrHouse[3])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 70, borderPaint);
            } else if (countHouse[house][idx2] == 4) {
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[1])][0] + StarFont[Integer.valueOf(arrHouse[2])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 50, borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[3])][0] + StarFont[Integer.valueOf(arrHouse[4])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 90, borderPaint);
            } else if (countHouse[house][idx2] == 5) {
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[1])][0] + StarFont[Integer.valueOf(arrHouse[2])][0] + StarFont[Integer.valueOf(arrHouse[3])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 50, borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[4])][0] + StarFont[Integer.valueOf(arrHouse[5])][0], margin2 + cell2 * n + 25, margin3 + cell2 * n2 + 90, borderPaint);
            } else if (countHouse[house][idx2] == 6) {
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[1])][0] + StarFont[Integer.valueOf(arrHouse[2])][0] + StarFont[Integer.valueOf(arrHouse[3])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 50, borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[4])][0] + StarFont[Integer.valueOf(arrHouse[5])][0] + StarFont[Integer.valueOf(arrHouse[6])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 90, borderPaint);
            } else if (countHouse[house][idx2] > 6) {
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[1])][0] + StarFont[Integer.valueOf(arrHouse[2])][0] + StarFont[Integer.valueOf(arrHouse[3])][0], (margin2 + cell2 * n + 10), margin3 + (cell2 * n2 + 35), borderPaint);
                canvas.drawText(StarFont[Integer.valueOf(arrHouse[4])][0] + StarFont[Integer.valueOf(arrHouse[5])][0] + StarFont[Integer.valueOf(arrHouse[6])][0], (margin2 + cell2 * n + 10), margin3 + (cell2 * n2 + 75), borderPaint);

                if (countHouse[house][idx2] == 7) {
                    canvas.drawText(StarFont[Integer.valueOf(arrHouse[7])][0], margin2 + cell2 * n + 25 + 15, margin3 + cell2 * n2 + 110, borderPaint);
                } else if (countHouse[house][idx2] == 8) {
                    canvas.drawText(StarFont[Integer.valueOf(arrHouse[7])][0] + StarFont[Integer.valueOf(arrHouse[8])][0], margin2 + cell2 * n + 10 + 15, margin3 + cell2 * n2 + 110, borderPaint);
                } else if (countHouse[house][idx2] == 9) {
                    canvas.drawText(StarFont[Integer.valueOf(arrHouse[7])][0] + StarFont[Integer.valueOf(arrHouse[8])][0] + StarFont[Integer.valueOf(arrHouse[9])][0], margin2 + cell2 * n + 10, margin3 + cell2 * n2 + 110, borderPaint);
                } else {
                    canvas.drawText(StarFont[Integer.valueOf(arrHouse[7])][0] + StarFont[Integer.valueOf(arrHouse[8])][0] + StarFont[Integer.valueOf(arrHouse[9])][0] + StarFont[Integer.valueOf(arrHouse[10])][0], margin2 + cell2 * n + -10, margin3 + cell2 * n2 + 110, borderPaint);
                }
            }
        }

    }


    /**
     * Fills grid cells with aspect letters and orb text for each star pair: column star i from
     * slot tempA and row star j from slot tempB. The soft pass, for the angles
     * aspectAngel[10..17], runs when checkSoft is ticked and at least one slot is 0 or 1. The hard
     * pass over multiples of 22.5 degrees always runs.
     */
    private void setAspectTable(int tempA, int tempB, Canvas canvas, Paint borderPaint) {
        borderPaint.setTextSize(60);// disc or aspect icons
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.FILL);

       // With the same radix or transit slot on both axes and show-all off, both are forced to 0.
       // Cells below the diagonal (i<j) then use radix, and cells above it use slot (0+1)%2 = 1,
       // transit. Picking transit/transit therefore gives the same combined grid as radix/radix.
       if (tempA == tempB && tempA < 2 && !checkBoxShowAll.isChecked()) {
            tempA = 0; tempB = 0;}

        /*starting Soft*/
        if (tempA >= 2 && tempB >= 2) {
        }else if(checkSoft.isChecked()){ //Aspect Planet Soft
                int tempC, arcSpeed = 0, iStar = 0 , jStar = 0;// 108000 = 30 degree;
                int iTempA, iTempB, jTempA, jTempB;

                harmon = 108000;
                // Each soft angle scans every pair. chkAspectTemp is the angle in arcseconds, so
                // 60.0 gives 216000.
                for(int k = 10; k <= 17; k++){
                    int chkAspectTemp;
                    chkAspectTemp = (int) (aspectAngel[k] * 3600);

                    for (int i = 0; i <= activeStar; i++) {
                        // Stars 1 and 2 are skipped on any axis whose slot has its chkHideMC flag
                        // set.
                        if (chkHideMC[tempA] == 1 && (i == 1 || i == 2)) {
                        } else {

                        for (int j = 0; j <= activeStar; j++) {
                            if (chkHideMC[tempB] == 1 && (j == 1 || j == 2)) {
                            } else {
                                // A star is never paired with itself when one slot is on both
                                // axes.
                                if (tempA == tempB && i == j) {
                                } else if (tempA == tempB && tempA >= 2 && i > j) {
                                } else {

                                    if (tempA == tempB && tempA < 2 && i < j) {
                                        iStar = i;
                                        jStar = j;
                                        iTempA = sumpusStar[iStar][tempA];
                                        iTempB = sumpusStar[jStar][tempA];
                                        jTempA = tempA;
                                        jTempB = jTempA;
                                    } else if (tempA == tempB && tempA < 2 && i > j) {// mirrored half uses the other chart
                                        if (checkBoxShowAll.isChecked()) {
                                            continue;
                                        }
                                        jTempA = (tempA + 1) % 2;
                                        iStar = i;
                                        jStar = j;
                                        iTempA = sumpusStar[iStar][jTempA];
                                        iTempB = sumpusStar[jStar][jTempA];
                                        jTempB = jTempA;
                                    } else {
                                        iStar = i;
                                        jStar = j;
                                        iTempA = sumpusStar[iStar][tempA];
                                        iTempB = sumpusStar[jStar][tempB];
                                        jTempA = tempA; jTempB = tempB;
                                    }
                                    // tempC is the forward distance from the column star to the
                                    // row star, wrapped into 0..1295999. iTempA is the raw
                                    // backward difference, which can be negative. A column star at
                                    // 10 degrees (36000) and a row star at 130 (468000) give tempC
                                    // 432000, exactly 120 degrees.
                                    iTempB = iTempB % 1296000; iTempA = iTempA % 1296000;
                                    tempC = iTempB - iTempA;

                                    if (tempC < 0) { tempC = tempC + 1296000; }
                                    iTempA = iTempA - iTempB;
                                    if (tempC < 0) { tempC = tempC + 1296000; }

                                    // A pair matches when either direction falls within
                                    // orbAspect[k] of the angle.
                                    if ((tempC >= (int) (chkAspectTemp - orbAspect[k]) && tempC <= (int) (chkAspectTemp + orbAspect[k])) || (iTempA >= (int) (chkAspectTemp - orbAspect[k]) && iTempA <= (int) (chkAspectTemp + orbAspect[k]))) {
                                        // arcSpeed is the absolute offset from the exact angle,
                                        // from whichever direction matched, checking the forward
                                        // one first. tempC 434000 against 432000 gives 2000.
                                        arcSpeed = Math.abs(tempC >= (int) (chkAspectTemp - orbAspect[k]) && tempC <= (int) (orbAspect[k] + chkAspectTemp) ? getCalOrb(tempC, chkAspectTemp) : getCalOrb(iTempA, chkAspectTemp));

                                        //Reciprocal
                                        if (chkDate == 0 && checkReciprocal.isChecked()) {
                                            // Reciprocal check, done only when the two dates
                                            // differ. The same star pair is tested with each star
                                            // taken from the counterpart slot, radix for transit
                                            // and the reverse, as the branches list. A hard match
                                            // there draws the 0x7E glyph in light blue; failing
                                            // that, a soft match draws it in pink. 99 from the
                                            // helpers means no aspect.
                                            int chkSumpusAR = 99;
                                            if (jTempA == jTempB && jTempA == 0) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][1], sumpusStar[jStar][1]); // counterpart aspects check
                                            } else if (jTempA == jTempB && jTempA == 1) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][0], sumpusStar[jStar][0]);
                                            } else if (jTempA != jTempB && jTempA == 0 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][1], sumpusStar[jStar][0]);
                                            } else if (jTempA != jTempB && jTempA == 1 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][0], sumpusStar[jStar][1]);
                                            }
                                            if (chkSumpusAR != 99) {
                                                borderPaint.setTextSize(80);
                                                borderPaint.setStrokeWidth(1);
                                                borderPaint.setColor(Color.argb(200, 0, 200, 240));
                                                canvas.drawText(String.valueOf(Character.toChars(0x7E)), 88 + i * 60, 152 + j * 60, borderPaint);
                                            } else if (checkSoft.isChecked()) {
                                                chkSumpusAR = 99;
                                                if (jTempA == jTempB && jTempA == 0) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][1], sumpusStar[jStar][1], 0);
                                                } else if (jTempA == jTempB && jTempA == 1) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][0], sumpusStar[jStar][0], 0);
                                                } else if (jTempA != jTempB && jTempA == 0 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][1], sumpusStar[jStar][0], 0);
                                                } else if (jTempA != jTempB && jTempA == 1 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][0], sumpusStar[jStar][1], 0);
                                                }
                                                if (chkSumpusAR != 99) {
                                                    borderPaint.setTextSize(80);
                                                    borderPaint.setStrokeWidth(1);
                                                    borderPaint.setColor(Color.argb(200, 255, 100, 150));
                                                    canvas.drawText(String.valueOf(Character.toChars(0x7E)), 88 + i * 60, 152 + j * 60, borderPaint);
                                                }
                                            }
                                        }
                                        // The soft letter is drawn in its colour, and under it the
                                        // offset formatted by Global.sp2Zodiac with style 6, in
                                        // small dark text.
                                        borderPaint.setTextSize(50); //plot all abr
                                        borderPaint.setColor(colorHarmo[k]);
                                        canvas.drawText(strAspect[k], 105 + (i * 60), 130 + (j * 60), borderPaint);

                                        borderPaint.setTextSize(20);
                                        borderPaint.setColor(Color.DKGRAY);

                                        String txtStr = sp2Zodiac(arcSpeed, 6);
                                        canvas.drawText(txtStr, 85 + (i * 60), 145 + (j * 60), borderPaint);
                                    }
                                }
                            }
                        }
                        }
                    }
                }

           }

        /*starting Hardaspect*/
        harmon = 81000;
        // Hard pass for every slot pair, using the same skip rules as the soft pass and the same
        // diagonal and mirrored-half handling.
        for (int i = 0; i <= activeStar; i++) {
            if (chkHideMC[tempA] == 1 && (i == 1 || i == 2)) {
            } else {
                for (int j = 0; j <= activeStar; j++) {
                    if (chkHideMC[tempB] == 1 && (j == 1 || j == 2)) {
                    } else {

                        if (tempA == tempB && i == j) {
                        } else if (tempA == tempB && tempA >= 2 && i > j) {
                        } else {
                            // Star 0 is not compared with itself across radix and transit.
                            if (tempA == 0 && tempB == 1 && i == 0 && j == 0) {
                            } else if (tempA == 1 && tempB == 0 && i == 0 && j == 0) {
                            } else {

                            int tempC, arcSpeed, iStar = 0 , jStar = 0;// 108000 = 30 degree;
                            int iTempA, iTempB, jTempA, jTempB;

                            if (tempA == tempB && tempA < 2 && i < j) {
                                iStar = i;
                                jStar = j;
                                iTempA = sumpusStar[iStar][tempA];
                                iTempB = sumpusStar[jStar][tempA];
                                jTempA = tempA;
                                jTempB = jTempA;
                            } else if (tempA == tempB && tempA < 2 && i > j) {// mirrored half uses the other chart
                                if (checkBoxShowAll.isChecked()) {
                                    continue;
                                }
                                jTempA = (tempA + 1) % 2;
                                iStar = i;
                                jStar = j;
                                iTempA = sumpusStar[iStar][jTempA];
                                iTempB = sumpusStar[jStar][jTempA];
                                jTempB = jTempA;
                            } else {
                                iStar = i;
                                jStar = j;
                                iTempA = sumpusStar[iStar][tempA];
                                iTempB = sumpusStar[jStar][tempB];
                                jTempA = tempA;
                                jTempB = tempB;
                            }

                                // tempD counts 22.5-degree steps in the raw difference after
                                // adding 28800 (8 degrees). The division is integer, so floor
                                // changes nothing. Even steps become 45-degree indices 0 to 8 by
                                // halving, after folding steps above 16 down by 16; odd steps
                                // become index 9. A 90-degree difference gives 352800/81000 = 4,
                                // index 2. A 22.5-degree difference gives 1, index 9.
                                double tempD = Math.floor((Math.abs((iTempA - iTempB)) + 28800) / harmon);//normalise
                                iTempA = iTempA % 1296000;
                                iTempB = iTempB % 1296000;
                                // tempC is how far apart the two stars sit within their own
                                // 22.5-degree cycles, from 0 to 80999. A value near 0 or near
                                // 81000 means the pair is close to some multiple of 22.5 degrees.
                                tempC = Math.abs((iTempB % harmon) - iTempA % harmon);
                                arcSpeed = tempC;

                                if (harmon == 81000) {
                                    if (tempD % 2 != 1) {
                                        if (tempD > 16) {
                                            tempD = tempD - 16;
                                        }
                                        tempD = (tempD / 2);
                                    } else {
                                        tempD = 9;
                                    }
                                } else {
                                    if (tempD >= 9) {
                                        tempD = tempD - 8;
                                    }
                                }

                                int tempE = (int) tempD;
                                // The orb follows the classified index, except that the slot pair
                                // 0/2 uses 3900 and the pair 2/3 uses 7320. Index 9 is not shown
                                // between slots 2 and 3.
                                int orb = orbAspect[tempE];
                                if ((tempA == 0 && tempB == 2) || (tempA == 2 && tempB == 0)) {
                                    orb = 3900;
                                }
                                if ((tempA == 2 && tempB == 3) || (tempA == 3 && tempB == 2)) {
                                    orb = 7320;
                                }
                                if (((tempA == 2 && tempB == 3) || (tempA == 3 && tempB == 2)) && tempE == 9) {
                                } else {
                                    // An offset above the orb can only pass as a value near 81000.
                                    // It is then measured back from 81000 and reduced by
                                    // getCalAspect. tempC 79000 with orb 3900 gives 81000-79000 =
                                    // 2000, which stays 2000.
                                    if ((arcSpeed >= -orb && arcSpeed <= orb) || (arcSpeed >= harmon - orb && arcSpeed <= harmon + orb)) {
                                        if (arcSpeed > orb) {
                                            arcSpeed = getCalAspect(Math.abs(arcSpeed - harmon), orb);
                                        }
                                        arcSpeed = Math.abs(arcSpeed);

                                        // Same reciprocal test as in the soft pass, with the two
                                        // marker colours swapped. Here the slot pairs 1/2 and 1/3
                                        // are also tested, with each star read from the other slot
                                        // of its pair.
                                        if (chkDate == 0 && checkReciprocal.isChecked()) {
                                            int chkSumpusAR = 99;
                                            if (jTempA == jTempB && jTempA == 0) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][1], sumpusStar[jStar][1]);// counterpart aspects check
                                            } else if (jTempA == jTempB && jTempA == 1) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][0], sumpusStar[jStar][0]);
                                            } else if (jTempA != jTempB && jTempA == 0 && jTempB == 1 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][1], sumpusStar[jStar][0]);
                                            } else if (jTempA != jTempB && jTempA == 1 && jTempB == 0 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][0], sumpusStar[jStar][1]);
                                            } else if (jTempA != jTempB && jTempA == 1 && jTempB == 2 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][2], sumpusStar[jStar][1]);
                                            } else if (jTempA != jTempB && jTempA == 2 && jTempB == 1 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][1], sumpusStar[jStar][2]);
                                            } else if (jTempA != jTempB && jTempA == 1 && jTempB == 3 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][3], sumpusStar[jStar][1]);
                                            } else if (jTempA != jTempB && jTempA == 3 && jTempB == 1 && i != j) {
                                                chkSumpusAR = getAspectSumpusHard(sumpusStar[iStar][1], sumpusStar[jStar][3]);
                                            }

                                            if (chkSumpusAR != 99) {//chkSumpusAR=99 no data
                                                borderPaint.setTextSize(80);
                                                borderPaint.setStrokeWidth(1);
                                                borderPaint.setColor(Color.argb(200, 255, 100, 150));
                                                canvas.drawText(String.valueOf(Character.toChars(0x7E)), 88 + i * 60, 152 + j * 60, borderPaint);
                                            } else if (checkSoft.isChecked()) {
                                                chkSumpusAR = 99;
                                                if (jTempA == jTempB && jTempA == 0) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][1], sumpusStar[jStar][1], 0);
                                                } else if (jTempA == jTempB && jTempA == 1) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][0], sumpusStar[jStar][0], 0);
                                                } else if (jTempA != jTempB && jTempA == 0 && jTempB == 1 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][1], sumpusStar[jStar][0], 0);
                                                } else if (jTempA != jTempB && jTempA == 1 && jTempB == 0 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][0], sumpusStar[jStar][1], 0);
                                                } else if (jTempA != jTempB && jTempA == 1 && jTempB == 2 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][2], sumpusStar[jStar][1], 0);
                                                } else if (jTempA != jTempB && jTempA == 2 && jTempB == 1 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][1], sumpusStar[jStar][2], 0);
                                                } else if (jTempA != jTempB && jTempA == 1 && jTempB == 3 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][3], sumpusStar[jStar][1], 0);
                                                } else if (jTempA != jTempB && jTempA == 3 && jTempB == 1 && i != j) {
                                                    chkSumpusAR = getAspectSumpus(sumpusStar[iStar][1], sumpusStar[jStar][3], 0);
                                                }

                                                if (chkSumpusAR != 99) {//chkSumpusAR=99 no data
                                                    borderPaint.setTextSize(80);
                                                    borderPaint.setStrokeWidth(1);
                                                    borderPaint.setColor(Color.argb(200, 0, 200, 240));
                                                    canvas.drawText(String.valueOf(Character.toChars(0x7E)), 88 + i * 60, 152 + j * 60, borderPaint);
                                                }
                                            }
                                        }

                                        // Letter and colour come from index tempE, so index 2
                                        // draws O in black.
                                        borderPaint.setTextSize(56); //plot all abr
                                        borderPaint.setStrokeWidth(2);
                                        borderPaint.setColor(colorHarmo[tempE]);
                                        canvas.drawText(strAspect[tempE], 103 + (i * 60), 130 + (j * 60), borderPaint);

                                        borderPaint.setTextSize(20);
                                        borderPaint.setColor(Color.DKGRAY);

                                        String txtStr = sp2Zodiac(arcSpeed, 6);
                                        canvas.drawText(txtStr, 85 + (i * 60), 145 + (j * 60), borderPaint);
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
     * Classifies one pair of positions the same way as the hard pass. Returns the index 0 to 9, or
     * 99 when the offset lies outside that index's orb. As a side effect it sets the shared harmon
     * field to 81000. The special orbs for slots 2 and 3 are not applied here.
     */
    private int getAspectSumpusHard(int iTempA, int iTempB) {
        int[] edates = new int[] {99, 9999999};
        int tempC, arcSpeed=0, orb=0, tempE=0;// 108000 = 30 degree;
        harmon = 81000;
        double tempD = Math.floor((Math.abs((iTempA - iTempB)) + 28800) / harmon);//normalise
        iTempA = iTempA % 1296000;
        iTempB = iTempB % 1296000;
        tempC = Math.abs((iTempB % harmon) - iTempA % harmon);
        arcSpeed = tempC;

        if (harmon == 81000) {
            if (tempD % 2 != 1) {
                if (tempD > 16) {
                    tempD = tempD - 16;
                }
                tempD = (tempD / 2);
            } else {
                tempD = 9; //Opp
            }
        } else {
            if (tempD >= 9) {
                tempD = tempD - 8;
            }
        } tempE = (int) tempD; orb = orbAspect[tempE];


        // The acceptance test and the fold back from 81000 match the hard pass in setAspectTable.
        if ((arcSpeed >= -orb && arcSpeed <= orb) || (arcSpeed >= (int) (harmon-orb) && arcSpeed <= (int) (harmon+orb))) {
            if(arcSpeed < 0) {
                if(arcSpeed > orb) { arcSpeed = getCalAspect(Math.abs(arcSpeed - harmon), orb); }
            }else{
                if(arcSpeed > orb) { arcSpeed = getCalAspect(Math.abs(arcSpeed - harmon), orb); }
            }
                arcSpeed = Math.abs(arcSpeed);
                edates[0] = tempE;
                edates[1] = arcSpeed;
        }

        return edates[0];
    }

    /**
     * Tests the forward distance from iTempA to iTempB, wrapped into range, against each soft
     * angle using orbAspect[k], or half of it when getpr is not 0. Returns the last matching k
     * from 10 to 17, or 99. With iTempA 0 and iTempB 1080000, the difference -1080000 wraps to
     * 216000, which matches k 12 (60 degrees). Only this one direction is checked.
     */
    private int getAspectSumpus(int iTempA, int iTempB,int getpr) {
        int[] edates = new int[] {99, 9999999};
        int tempC;        // 108000 = 30 degree
        int chkAspectTemp;
        int orb;

        for(int k = 10; k <= 17; k++){// soft aspects only
            chkAspectTemp = (int) (aspectAngel[k] * 3600);
            iTempA=iTempA % 1296000; iTempB=iTempB % 1296000;
            // The difference is wrapped by adding a full circle, because both inputs were reduced
            // to 0..1295999 first.
            tempC = iTempA - iTempB;     //avoid out of range
            if(tempC < 0){ tempC=tempC + 1296000;}
            if (getpr == 0) {
                orb = orbAspect[k];
            } else {
                orb = orbAspect[k] / 2;
            }

            if((tempC >= (int) (chkAspectTemp - orb) && tempC <= (int) (chkAspectTemp +orb))){
                edates[0] = k;//aspectype
            }
        }

        return edates[0];

    }



    /**
     * Formats an arcsecond offset through Global.sp2Zodiac; both passes call it with style 6.
     */
    private String sp2Zodiac(int sp, int style) {
        return Global.sp2Zodiac(sp, style);
    }

    /**
     * Returns 1 when the date texts agree and 0 otherwise. The result is stored in chkDate and
     * gates the reciprocal markers.
     */
    private int checkDateEQ(String[] txtData) {
        int date_checkDateEQ = 0;
        String[] transit, radix;

        // Only the first space-separated token of each string is compared, so any text after the
        // first space does not affect the result.
        radix = txtData[1].split(" ");           transit = txtData[3].split(" ");

        if (radix[0].equals(transit[0])){ // same date
            date_checkDateEQ = 1;
        }

        return date_checkDateEQ;

    }

    /**
     * Integer division by 108000 (30 degrees) gives the sign index, so 400000 gives 3. Callers
     * rely on positions in 0..1295999: 1296000 or more gives 12 or more, beyond the 12 rows of
     * countRasee.
     */
    private int sp2Rasee(int tempA) {
        int tempC;// 108000 = 30 degree;

        tempC = tempA / 108000;

        return tempC;
    }


    /**
     * Rebuilds the sign lists for one slot. All 12 signs are first reset to the "0" sentinel with
     * count 0, so calling it again does not duplicate entries; then each star's index is appended
     * to its sign. Must run before plotElementTable reads the lists.
     */
    private void setStarRasee(int[][] sumpusStar, int idx2) {

        for (int i = 0; i <= 11; i++) {
            raseeStar[i][idx2] = "0"; countRasee[i][idx2] = 0;
        }

        // The loop starts at star 1, so star 0 is never listed. Stars 1 and 2 are skipped when the
        // slot's chkHideMC flag is set.
        for (int j = 1; j <= activeStar; j++) {
            if (chkHideMC[idx2] == 1 && (j == 1 || j == 2)) {
            } else {
                int tempA = sp2Rasee(sumpusStar[j][idx2]); //arrsumpusStar called from related Activity
                countRasee[tempA][idx2] = countRasee[tempA][idx2] + 1;
                raseeStar[tempA][idx2] = raseeStar[tempA][idx2] + "," + j;
            }
        }
        // Records the sign of star 1 whatever the hide flag.
        house1[idx2] = sp2Rasee(sumpusStar[1][idx2]);

    }


    /**
     * Places each star of slot starIdx in one of the 12 houses of house system `house`, and stores
     * the result in slot idx2. Cusps and stars are rotated so cusp 1 sits at 0, turning the
     * circular search into plain comparisons. With cusp 1 at 100 degrees, a star at 50 degrees
     * becomes 310. The chain below assumes the rotated cusps rise from cusp 2 to cusp 12.
     */
    private void setStarInHouse(int[][] sumpusStar, int idx2, int house) {
        int deg0 = sumpusHouse[1][house];
        int[] arrStar = new int[activeStar+1], arrHouse = new int[14];

        int starIdx = idx2 == 2 ? 1 : idx2; // slot 2 takes the transit stars

        // Resets rows 0 to 12 to the sentinel so repeated calls start clean. Only rows 1 to 12 are
        // filled below.
        for (int i = 0; i <= 12; i++) {
            houseStar[i][idx2] = "0";
            countHouse[i][idx2] = 0;
        }

        for (int j = 1; j <= 12; j++) {
            // Adding 1296000 before the modulo keeps the result non-negative when a cusp lies
            // before cusp 1.
            arrHouse[j] = (sumpusHouse[j][house] + 1296000 - deg0) % 1296000;
        }

        for (int j = 0; j <= activeStar; j++) {
            // Star positions come from starIdx, so slot 2 measures transit positions against the
            // chosen cusps.
            arrStar[j] = (sumpusStar[j][starIdx] + 1296000 - deg0) % 1296000;
        }

        for (int i = 0; i <= activeStar; i++) {
            // Stars 1 and 2 get no house number and are not counted in any house or quadrant.
            if(i == 1 || i == 2) { //remove mc
            }else{
                // A star below cusp 2 is in house 1; one at or past cusp 12 falls through to house
                // 12.
                if (arrStar[i] < arrHouse[2]) {
                    starInHouse[i][idx2] = 1;
                } else if (arrStar[i] >= arrHouse[2] && arrStar[i] < arrHouse[3]) {
                    starInHouse[i][idx2] = 2;
                } else if (arrStar[i] >= arrHouse[3] && arrStar[i] < arrHouse[4]) {
                    starInHouse[i][idx2] = 3;
                } else if (arrStar[i] >= arrHouse[4] && arrStar[i] < arrHouse[5]) {
                    starInHouse[i][idx2] = 4;
                } else if (arrStar[i] >= arrHouse[5] && arrStar[i] < arrHouse[6]) {
                    starInHouse[i][idx2] = 5;
                } else if (arrStar[i] >= arrHouse[6] && arrStar[i] < arrHouse[7]) {
                    starInHouse[i][idx2] = 6;
                } else if (arrStar[i] >= arrHouse[7] && arrStar[i] < arrHouse[8]) {
                    starInHouse[i][idx2] = 7;
                } else if (arrStar[i] >= arrHouse[8] && arrStar[i] < arrHouse[9]) {
                    starInHouse[i][idx2] = 8;
                } else if (arrStar[i] >= arrHouse[9] && arrStar[i] < arrHouse[10]) {
                    starInHouse[i][idx2] = 9;
                } else if (arrStar[i] >= arrHouse[10] && arrStar[i] < arrHouse[11]) {
                    starInHouse[i][idx2] = 10;
                } else if (arrStar[i] >= arrHouse[11] && arrStar[i] < arrHouse[12]) {
                    starInHouse[i][idx2] = 11;
                } else {
                    starInHouse[i][idx2] = 12;
                }
                // The house number doubles as the row in countHouse and houseStar.
                int tempA0 = starInHouse[i][idx2];

                countHouse[tempA0][idx2] = countHouse[tempA0][idx2] + 1;
                houseStar[tempA0][idx2] = houseStar[tempA0][idx2] + "," + i;
            }

        }

        // Each quadrant is three consecutive houses: row 0 is houses 1 to 3, through row 3 for
        // houses 10 to 12. Rows 4 to 7 add pairs: 4 = rows 0+3, 5 = 1+2, 6 = 2+3, 7 = 0+1.
        countQuarter[0][idx2] = countHouse[1][idx2] + countHouse[2][idx2] + countHouse[3][idx2];
        countQuarter[1][idx2] = countHouse[4][idx2] + countHouse[5][idx2] + countHouse[6][idx2];
        countQuarter[2][idx2] = countHouse[7][idx2] + countHouse[8][idx2] + countHouse[9][idx2];
        countQuarter[3][idx2] = countHouse[10][idx2] + countHouse[11][idx2] + countHouse[12][idx2];
        countQuarter[4][idx2] = countQuarter[0][idx2] + countQuarter[3][idx2];
        countQuarter[5][idx2] = countQuarter[1][idx2] + countQuarter[2][idx2];
        countQuarter[6][idx2] = countQuarter[2][idx2] + countQuarter[3][idx2];
        countQuarter[7][idx2] = countQuarter[0][idx2] + countQuarter[1][idx2];
    }

    /**
     * Signed difference a-b, written as two cases. Callers take its absolute value, so 434000 and
     * 432000 give 2000 either way round.
     */
    private int getCalOrb(int a, int b){return a >= b ?  a - b :  -1*(b - a);}

}
