/*
 * Wires every control of the yearly graph screen to shared fields and redraw calls, using a year
 * box with step buttons and an OK button, month and harmonic spinners, period, angle and zodiac
 * radio buttons, checkboxes, share and save buttons for a captured image, and two seek bars for
 * the date and the dial angle. blindButtonClick registers all listeners and then calls getWheel.
 * The listeners communicate through fields such as dtime, countMonth, chkmonth, harChart, spdoy
 * and angDial. Most listeners redraw only after OK has accepted a year and set chkStart to 1;
 * until then they show a Snackbar asking the user to press OK.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

public class GraphActivity extends AppCompatActivity {
    /**
     * Anchor view for every Snackbar, and the view captured by Screenshot when the zoom layer is
     * open.
     */
    FrameLayout fragment_1;

    /**
     * Index 3 is the image PlotDial redraws; index 4 is hidden whenever the graph is recomputed
     * and is shown again on closing zoom only when chkCrossline is 1.
     */
    ImageView[] imgStarChart;
    /**
     * tvRadix holds five labels toggled together by checkRadix; tvTransit[1] shows the date for
     * the seek position and tvTransit[2] the aspect text; tvYear[0] steps the year down and
     * tvYear[1] steps it up.
     */
    TextView[] tvRadix, tvTransit, tvYear;
    TextView tvAngDial, tvAngDialH, tvAngle, tvAngle2;
    TextView tvZodi;

    Button btOK;
    ImageButton btnSaveImage, btnCloseZoom, btnSharePic;

    CheckBox checkHouse, checkRadix, checkTransNeptune;

    EditText editYear;
    Spinner mSpinner, aSpinner;
    /**
     * radioMonth has three period choices, radioAngle four and radioZodiac two, each indexed by
     * the loops in blindButtonClick.
     */
    RadioButton[] radioMonth, radioAngle, radioZodiac;
    /**
     * tvSeekBarDial are four step buttons for the dial, and tvSeekDate are two step buttons for
     * the date bar.
     */
    TextView tvOutput, tvSeekBarDial[], tvSeekDate[];
    SeekBar seekBarDate, seekBarDial;
    LinearLayout lyZoom, lyZoomCropAll, lyZoomCropAllZ, lyBtnZoom;
    ImageView imgZoomCrop, imgZoomCropZ;

    /**
     * Dial angle in units of 1/3600 degree, clamped to 0..1296000, which is 360 × 3600.
     */
    int angDialLibda;
    /**
     * angDial is in degrees (seekBarDial progress / 100), angDialH is angDial / harmonic,
     * dSetAngle is 360 − angDial, and dLastAngle keeps the previous dSetAngle as the start of the
     * next animate call.
     */
    double andoy, angDial, angDialH, dSetAngle, dLastAngle;

    /**
     * planetg[11] is switched between 1 and 40 by the month and trans-Neptune listeners; spdoy[0]
     * is the date progress / 100 plus 260, and spdoy[1] is the day index used to look up the graph
     * arrays.
     */
    int[] planetg = {0, 0, 11, 2, 3, 4, 5, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47, 1},
            spdoy = new int[2], starColorB, starColor;
    /**
     * dtime[1] holds the month and dtime[2] the year, kept within minyear..maxyear; chkStart stays
     * 0 until OK accepts a year; chkmonth 0, 1 or 2 chooses the date-bar mapping; stopyear caps
     * the day index; harChart indexes arrHarmo.
     */
    int maxyear = 2005, minyear = 1583, dtime[] = {1, 1, 2000, 0, 0, 0},
            chkStart = 0, chkTropical = 0, chkAxStar = 0, sType = 1, chkRadix = 1, chkmonth = 0,
            selectMonth = 0, countMonth = 0, halfyear = 0, stopyear = 364, leafyear = 0, chkAngle = 3,
            chkTransNeptune = 0, chkCrossline = 0, dofy = 30, activeStar, harmonic, harChart = 0,
            arrHarmo[] = {1, 4, 8, 16, 3, 12};

    /**
     * Indexed as [chkAxStar][day index]; sumpusGraph values are multiplied by 100 to become dial
     * progress, and sumpusGraphCal values by 3600 to pass to sp2Zodiac.
     */
    double[][] sumpusGraph, sumpusGraphCal;
    /**
     * StarFont[11][0] is swapped between "e" and "o" together with planetg[11] and starColor[11].
     */
    String[][] StarFont;


/**
 * Registers all listeners; getWheel is called last, once every handler is in place.
 */
private void blindButtonClick() {
    //checkbox
    checkTransNeptune.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chkTransNeptune = checkTransNeptune.isChecked() ? 1 : 0;
            // Without trans-Neptune the count is countMonth + 10, with it countMonth + 18; for
            // example a selected month (countMonth 1) gives 11 or 19.
            activeStar = chkTransNeptune == 0 ? countMonth+10 : countMonth+18;
            // The same three-field swap appears in the month spinner listener, and both copies
            // must stay identical so planetg, StarFont and starColor agree at index 11.
            if (countMonth == 1 && chkTransNeptune == 0) {
                planetg[11] = 1;
                StarFont[11][0] = "e";
                starColor[11] = starColorB[22];
            }
            else {
                planetg[11] = 40;
                StarFont[11][0] = "o";
                starColor[11] = starColorB[14];
            }
            // A redraw happens only after OK has produced data; resetting the date bar to 0 also
            // runs its listener.
            if(chkStart==1) {
                setSumpusGraphAll();
                seekBarDate.setProgress(0);
                imgStarChart[4].setVisibility(View.INVISIBLE);
            }
            else
                Snackbar.make(fragment_1, "Click OK and wait for result", Snackbar.LENGTH_SHORT).show();
        }
    });

        for(int i=0; i<=1; i++) {
            // Each listener needs its own final copy of the loop index; j 0 means step down and 1
            // means step up.
            final int j = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(j==0) {
                        dtime[2]--;
                        // The year 1582 is skipped, and the clamps below keep the result within
                        // minyear..maxyear, so stepping down from 1583 stays at 1583.
                        if(dtime[2]==1582)
                            dtime[2]=1581;
                    }
                    else{
                        dtime[2]++;
                        if(dtime[2]==1582)
                            dtime[2]=1583;
                    }
                    if(dtime[2]>maxyear)
                        dtime[2]=maxyear;
                    if(dtime[2]<minyear)
                        dtime[2]=minyear;
                    // Only the text box and dtime[2] change here; nothing is recomputed until OK
                    // parses the box again.
                    editYear.setText(String.valueOf(dtime[2]));
                }
            });
    }
        for(int i=0; i<=3; i++) {
            final int c = i;
            radioAngle[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the dial image is redrawn; the date graph is left unchanged.
                    chkAngle = c;
                    PlotDial(imgStarChart[3]);
                }
            });
        }
        aSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // position indexes arrHarmo; data are recomputed only when a single month is
                    // selected (countMonth > 0), and chkStart is not checked here.
                    harChart = position;
                    if(countMonth>0) {
                        getSumpusHarmonic(0,21);
                        getSumpusHarmonic(3, 21);
                        PlotDial(imgStarChart[3]);
                        PlotBackgroundChart(2);
                        setSumpusGraphAll();
                    }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectMonth = position;
                // Position 0 means the whole year and resets the month to 1; any other position is
                // stored directly as the month number.
                if(position>0) {
                    countMonth = 1;
                    dtime[1] = selectMonth;
                }
                else {
                    countMonth = 0;
                    dtime[1] = 1;
                }
                if (countMonth == 1 && chkTransNeptune == 0) {
                    planetg[11] = 1;
                    StarFont[11][0] = "e";
                    starColor[11] = starColorB[22];
                }
                else {
                    planetg[11] = 40;
                    StarFont[11][0] = "o";
                    starColor[11] = starColorB[14];
                }
                // activeStar must be recomputed after countMonth changes, because it is derived
                // from it.
                activeStar = chkTransNeptune == 0 ? countMonth+10 : countMonth+18;
                if (chkStart == 1) {
                    getSumpusHarmonic(0,21);
                    getSumpusHarmonic(3, 21);
                    PlotDial(imgStarChart[3]);
                    PlotBackgroundChart(2);
                    setSumpusGraphAll();
                    seekBarDate.setProgress(0);
                    imgStarChart[4].setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        for(int i=0; i <=2; i++) {
            final int mth = i;
            radioMonth[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a period clears the month and harmonic choices, so the period
                    // mapping in the date listener takes effect instead of the month mapping.
                    mSpinner.setSelection(0);
                    aSpinner.setSelection(0);
                    harChart = 0;
                    selectMonth = 0;
                    countMonth = 0;
                    dtime[1] = 1;
                    chkmonth = mth;
                    if(chkmonth==1) {
                        // The second half-year starts after leafyear + 180; with leafyear 0 this
                        // gives 180, and with leafyear 1 it gives 181.
                        halfyear = leafyear + 181-1;
                    }
                    else {
                        halfyear = 0;
                    }
                    // The harmonic data are rebuilt even before OK; only the drawing waits for
                    // chkStart.
                    getSumpusHarmonic(0,21);
                    getSumpusHarmonic(3, 21);
                    activeStar = chkTransNeptune == 0 ? countMonth+10 : countMonth+18;
                    if (chkStart == 1) {
                        PlotDial(imgStarChart[3]);
                        PlotBackgroundChart(2);
                        setSumpusGraphAll();
                        seekBarDate.setProgress(0);
                        imgStarChart[4].setVisibility(View.INVISIBLE);
                    }
                    else
                        Snackbar.make(fragment_1, "Click OK and wait for result : "+ radioMonth[mth].getText().toString() , Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        for(int i = 0; i<=1;i++) {
            final int index = i;
            radioZodiac[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // chkTropical takes the radio index, 0 or 1.
                    chkTropical = index;
                    hideMyKeyboard();
                    if(chkStart==1) {
                        setSumpusGraphAll();
                        seekBarDate.setProgress(0);
                        imgStarChart[4].setVisibility(View.INVISIBLE);
                    }
                    else
                        Snackbar.make(fragment_1, "Click OK and wait for result : "+ radioZodiac[index].getText().toString(), Snackbar.LENGTH_SHORT).show();
                }
            });
        }
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous year is kept so that an empty or out-of-range entry can be written
                // back to the box and to dtime[2].
                int oldYear = dtime[2];
                if (editYear.getText().toString().length() > 0) {
                    hideMyKeyboard();
                    dtime[2] = Integer.parseInt(editYear.getText().toString());
                    if (dtime[2] < minyear || dtime[2] > maxyear) {
                        editYear.setText(String.valueOf(oldYear));
                        dtime[2] = oldYear;
                    } else {
                        // A typed 1582 is moved to 1583, matching the step buttons.
                        if(dtime[2]==1582){
                            dtime[2] = 1583;
                            editYear.setText(String.valueOf(dtime[2]));
                        }
                        // This is the only place chkStart becomes 1, which unlocks redrawing in
                        // the other listeners.
                        chkStart = 1;
                        // leafyear must be set before the recompute, because the half-year offsets
                        // and day clamps in the date listener depend on it.
                        leafyear = checkLeafYear(dtime[2]);
                        // Without a single month the harmonic falls back to the first entry of
                        // arrHarmo.
                        if(countMonth==0) {
                            aSpinner.setSelection(0);
                            harChart = 0;
                        }
                        getSumpusHarmonic(0,21);
                        getSumpusHarmonic(3, 21);
                        PlotDial(imgStarChart[3]);
                        PlotBackgroundChart(2);
                        setSumpusGraphAll();
                        seekBarDate.setProgress(0);
                        imgStarChart[4].setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    editYear.setText(String.valueOf(oldYear));
                    dtime[2] = oldYear;
                }
            }
        });
        checkHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlotBackgroundChart(2);
            }
        });
        checkRadix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkRadix.isChecked()) {
                    chkRadix = 1;
                    for(int j=0; j<=4; j++)
                        tvRadix[j].setVisibility(View.VISIBLE);
                }
                else {
                    chkRadix = 0;
                    for(int j=0; j<=4; j++)
                        tvRadix[j].setVisibility(View.INVISIBLE);
                }
                PlotBackgroundChart(2);
            }
        });
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmpshare;
                String paths;
                // With zoom open, the step buttons are hidden before capturing fragment_1, so they
                // do not appear in the image. The capture is then shown briefly in imgZoomCropZ to
                // read its drawing cache, and the visibility is restored afterwards.
                if(lyZoom.getVisibility()==View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    bmpshare = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bmpshare);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                }
                else{
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCrop.getDrawingCache();
                }
                // The timestamp from getDateTimeNow(0) gives each saved image its own name.
                String fname = "Uranian_"+getDateTimeNow(0)+".jpg";
                // On Android Q and later, the bitmap goes to the album through
                // Global.saveBitmap2Album. It is shared through a FileProvider URI, whose
                // authority string must match the provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    paths = Global.saveBitmap2Album(GraphActivity.this, bmpshare,fname);
                    File fnew = new File(paths);
                    fnew = new File(fnew.getAbsolutePath());
                    Global.fileScanner(fnew, GraphActivity.this);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    fnew = new File(fnew.getAbsolutePath());
                    Uri fileurl = FileProvider.getUriForFile(GraphActivity.this, "com.teltanix.uranianastrolite.provider", fnew);
                    share.putExtra(Intent.EXTRA_STREAM, fileurl);
                    startActivity(Intent.createChooser(share, "Share Image"));
                }
                else {
                    // Before Q, the JPEG is written at quality 100 into DCIM/Camera under external
                    // storage; the directories are created first.
                    paths = Environment.getExternalStorageDirectory().toString();
                    FileOutputStream fout;
                    File file = new File(paths+"/DCIM/Camera/");
                    file.mkdirs();
                        File fnew = new File(file, fname);
                        try {
                            fout = new FileOutputStream(fnew);
                            bmpshare.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                            fout.flush();
                            fout.close();
                            final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/*");
                            File files = new File(file,fname);
                            // Below Android O a plain file URI is attached; from O onward a
                            // FileProvider URI is used instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));
                            } else {
                                Uri uri = FileProvider.getUriForFile(GraphActivity.this, "com.teltanix.uranianastrolite.provider", files);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        startActivity(Intent.createChooser(share, "Share Image Chart"));
                    }
                    catch (Exception e){
                    }
                    Global.fileScanner(fnew, GraphActivity.this);
                }
                // Disabling the drawing caches discards the cached bitmaps, so the next share or
                // save builds a fresh capture.
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmpshare;
                // The same capture steps as in sharing, but the result is handed to
                // Global.saveBitmapFile instead of a share intent.
                if(lyZoom.getVisibility()==View.VISIBLE) {
                    lyBtnZoom.setVisibility(View.INVISIBLE);
                    bmpshare = Screenshot.getInstance().takeScreenshotForView(fragment_1);
                    imgZoomCropZ.setImageBitmap(bmpshare);
                    lyZoomCropAllZ.setVisibility(View.VISIBLE);
                    lyZoomCropAll.setVisibility(View.INVISIBLE);
                    imgZoomCropZ.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCropZ.getDrawingCache();
                    lyBtnZoom.setVisibility(View.VISIBLE);
                    lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                }
                else{
                    imgZoomCrop.setDrawingCacheEnabled(true);
                    bmpshare = imgZoomCrop.getDrawingCache();
                }
                Global.saveBitmapFile(getBaseContext(), bmpshare);
                imgZoomCropZ.setDrawingCacheEnabled(false);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyZoomCropAllZ.setVisibility(View.INVISIBLE);
                lyZoom.setVisibility(View.INVISIBLE);
                // The crossline image comes back only if chkCrossline is 1.
                if(chkCrossline==1)
                    imgStarChart[4].setVisibility(View.VISIBLE);
            }
        });
        for(int i=0; i <=1; i++) {
            final int ip = i;
            tvSeekDate[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p = seekBarDate.getProgress();
                    // Step size is Math.round(295.16129032258067) = 295 when a month is selected,
                    // 200 for chkmonth 0 or 1, and 100 for chkmonth 2.
                    int minus = 200;
                    if(selectMonth>0)
                        minus =(int) Math.round(295.16129032258067);
                    else if(chkmonth==0 || chkmonth==1){
                        minus = 200;
                    }
                    else
                        minus = 100;
                    switch (ip) {
                        case 0:
                            p = p - minus;
                            if (p < 0)
                                p = 0;
                            break;
                        case 1:
                            p = p + minus;
                            // Clamped to 0..36600. For example, 36500 + 200 gives 36600, and the
                            // setProgress call below runs the date bar listener, which redraws
                            // everything.
                            if (p > 36600)
                                p = 36600;
                            break;
                    }
                    seekBarDate.setProgress(p);
                }
            });
        }
        for(int i=0; i <=3; i++) {
            final int im = i;
            tvSeekBarDial[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps are 900 units (a quarter degree) or 3600 units (one degree). For
                    // example, angDial 10.5 gives 37800, minus 900 gives 36900, which is 10.25
                    // degrees.
                    angDialLibda = (int) (angDial * 3600);
                    switch (im) {
                        case 0:
                            angDialLibda -= 900;
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            angDial = angDialLibda / 3600.0;
                            break;
                        case 1:
                            angDialLibda -= 3600;
                            if (angDialLibda < 0)
                                angDialLibda = 0;
                            angDial = angDialLibda / 3600;
                            break;
                        case 2:
                            angDialLibda += 900;
                            if (angDialLibda > 1296000)
                                angDialLibda = 1296000;
                            angDial = angDialLibda / 3600.0;
                            break;
                        case 3:
                            angDialLibda += 3600;
                            if (angDialLibda > 1296000)
                                angDialLibda = 1296000;
                            angDial = angDialLibda / 3600;
                            break;
                    }
                    angDialH = angDial / harmonic;

                    tvAngDial.setText(String.valueOf(angDial));
                    // A zodiac label is shown only for the base chart (harChart 0); harmonic
                    // charts leave it blank.
                    if(harChart==0)
                        tvZodi.setText(sp2Zodiac((int)(angDial*3600), 0));
                    else
                        tvZodi.setText("");
                    // The dial bar works in hundredths of a degree, so 10.25 becomes 1025.
                    seekBarDial.setProgress((int)(angDial*100));
                    // The dial image rotates opposite to the angle: 90 degrees gives a set angle
                    // of 270.
                    dSetAngle = 360 - angDial;
                    dLastAngle = dSetAngle;
                }
            });
            }



        seekBarDate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress runs in hundredths, so 36600 becomes 366 here.
                progress /= 100;
                // day index shown for the current seek position
                int day;
                if (selectMonth > 0) {
                    // Month mode: for example, progress 300 gives round(101.64) = 102. The result
                    // is capped at dofy × 4, which is 120 with the default dofy of 30, so 366
                    // gives 124 and then 120.
                    day = (int)Math.round(progress*0.33879781420765026);
                    if(day>dofy*4)
                        day = dofy*4;
                }
                else {
                    switch (chkmonth) {
                        // First half-year: the day is progress / 2, held between 1 and leafyear +
                        // 181; for example, 200 gives day 100.
                        case 0:
                            day = Math.round(progress / 2);
                            if (day <= 0)
                                day = 1;
                            if (day > leafyear + 181)
                                day = leafyear + 181;
                            break;
                        case 1:
                            // Second half-year: offset by 182 + leafyear. With leafyear 0,
                            // progress 100 gives 50 + 182 = 232, and the result is capped at
                            // stopyear.
                            day = Math.round(progress / 2) + 181 + leafyear + 1;
                            if (day < leafyear + 181 + 1)
                                day = leafyear + 181 + 1;
                            if (day > stopyear)
                                day = stopyear;
                            break;
                        case 2:
                            // Whole year: the day equals progress, held between 1 and stopyear.
                            day = progress;
                            if (day <= 0)
                                day = 1;
                            if (day > stopyear)
                                day = stopyear;
                            break;
                        default:
                            day = 0;
                            break;
                    }
                }
                spdoy[1] = day;
                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]));
                spdoy[0] = progress+260;
                // When a star is followed, the dial is moved to that star's graph value for this
                // day. This runs the dial listener, which rewrites tvAngle before it is read
                // below.
                if (chkAxStar > 0)
                    seekBarDial.setProgress ((int) (sumpusGraph[chkAxStar][spdoy[1]]*100));
                // The angle is parsed back from the label text, so it reflects whatever the dial
                // listener last wrote there.
                andoy =  libda2angle(tvAngle.getText().toString());
                tvAngDialH.setText(getDays(spdoy[1]));
                PlotCrossLine(andoy,spdoy[0],1);
                tvTransit[2].setVisibility(View.VISIBLE);
                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2), getAspectSingleR(andoy,spdoy[1],2)));
                // At the ends of the bar (progress ≤ 1 or 366) the crossline image is hidden.
                if(progress<=1 || progress==366)
                    imgStarChart[4].setVisibility(View.INVISIBLE);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarDial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress 36000 gives 360.0 degrees.
                angDial = progress / 100.0;
                angDialH = angDial / harmonic;
                tvAngDial.setText(String.valueOf(angDial));
                // The base chart shows zodiac text. A followed star with sType 1 shows its
                // calculated position. Otherwise angDialH is divided by the harmonic factor; for
                // example, harChart 1 divides by 4.
                if(harChart==0) {
                    tvAngle2.setText(sp2Zodiac((int) (angDial * 3600),7));
                    tvZodi.setText(sp2Zodiac((int) (angDial * 3600), 0));
                }
                else if(chkAxStar>0 && sType==1) {
                    tvAngle2.setText(sp2Zodiac((int) (sumpusGraphCal[chkAxStar][spdoy[1]]*3600), 7));
                    tvZodi.setText(sp2Zodiac((int)(sumpusGraphCal[chkAxStar][spdoy[1]]*3600), 0));
                }
                else{
                    tvAngle2.setText(sp2Zodiac((int)(angDialH*3600/arrHarmo[harChart]), 7));
                    tvZodi.setText("");
                }
                // tvAngle is formatted with sp2Zodiac mode 7 and then parsed by libda2angle, so
                // these two methods must stay in step.
                tvAngle.setText(sp2Zodiac((int)(angDialH*3600), 7));
                dSetAngle = 360 - angDial;
                // animate runs from the previous set angle to the new one, and then the new one
                // becomes the start of the next animation.
                animate(dLastAngle, dSetAngle, 0);
                dLastAngle = dSetAngle;
                andoy =  libda2angle(tvAngle.getText().toString());
                tvTransit[1].setText(getDayOfMonth(spdoy[1], dtime[2]));
                tvTransit[2].setVisibility(View.VISIBLE);
                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                // The crossline is redrawn only while it is visible, so moving the dial does not
                // bring back a hidden line.
                if(imgStarChart[4].getVisibility()==View.VISIBLE)
                    PlotCrossLine(andoy, spdoy[0], 1);
                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2), getAspectSingleR(andoy,spdoy[1],2)));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // getWheel runs after every listener has been attached.
        getWheel();
    }
}
