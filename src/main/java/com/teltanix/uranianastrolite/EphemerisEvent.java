package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * Started with the int-array extras spRadix, spTransit, spSolarArc, spSolarArc2, orbAspect and
 * dtime, plus maxyear, chkTropical, timezone1, julianradix and chkSleepMode. A picked day comes
 * back with RESULT_OK and the extra "datetime" set to "dd/mm/yyyy 23:59:00".
 */
public class EphemerisEvent extends AppCompatActivity {

    Button btClose, btClose2, btClose3;
    TextView tvYearResult, tvYearResult2, tvYearResult3, tvHead, tvHead2, tvHead3;
    TextView tvAstroType, tvChart, tvYear2;
    LinearLayout lyDaily, lyDaily2, lyDaily3;
    FrameLayout fragment_1 ;
    ListView lvData, lvData2, lvData3, lvCalenData;
    /**
     * Display rows of the monthly and pair-detail lists. Each hit adds a row here and a sort key
     * to arrSortMP in the same step, so index i of both lists describes the same hit.
     */
    ArrayList<String> arrMP = new ArrayList<>();
    /**
     * Bar rows "#key sd-ed##bar" built by setListMonth and setListData and shown in lvData.
     */
    ArrayList<String> arrMP2 = new ArrayList<>();
    /**
     * Display rows of the single-day list, paired by index with arrSortMP in the same way as
     * arrMP.
     */
    ArrayList<String> arrMP3 = new ArrayList<>();
    /**
     * Holds sort keys while a list is built. setListMonth and setListData then reuse it for
     * "planet1!planet2!mAngle" per bar, so what it holds depends on which method ran last.
     */
    ArrayList<String> arrSortMP = new ArrayList<>();
    /**
     * Display halves of the sorted monthly rows, shown by setListDetail in lvCalenData.
     * arrMonthEntries holds the matching data halves at the same indices.
     */
    ArrayList<String> arrMonth = new ArrayList<>();
    Spinner mSpinner;
    TextView[] tvYear = new TextView[2];
    EditText editYear;
    Button btOK;
    CheckBox checkOrb, checkTnps;
    RadioButton[] radioChart = new RadioButton[4];
    /**
     * Julian day of the radix chart. getSolarArc measures elapsed time from this instant.
     */
    double julianradix;

    ImageButton btnCloseZoom, btnSaveImage, btnSharePic;
    ImageView imgZoomCrop;
    LinearLayout lyBtnZoom, lyZoomCrop, lyZoomCropAll;

    Typeface[] fonts = new Typeface[3];

    private ArrayAdapter<String> idAdapter;

    /**
     * maxyear caps the year that takeAction and the year arrows accept. chkStart becomes 1 at the
     * first takeAction and gates the spinner and tvChart handlers. chkTropical 1 requests sidereal
     * longitudes; 0 gives tropical ones.
     */
    int maxyear = 2005, chkStart = 0, chkTropical = 0, stopyear = 364, defaultYear;
    /**
     * chkChart selects the second body of each pair: 0 fixed radix, 1 transit, 2 radix plus solar
     * arc, 3 radix minus solar arc, matching radioChart and the "Tr = Rd/Tr/V1/V2" headers. dDay
     * is the day shown in the single-day list.
     */
    int ayanang, leafyear = 0, daymonth = 31, chkChart = 1, dDay = 1;
    /**
     * DofY is the number of elapsed days that getSolarArc counts as one progressed day. timezone1
     * is the hour offset removed when a local date is turned into UT.
     */
    double DofY = 365.242199074, timezone1;
    /**
     * Date fields in the order day, month, year, hour, minute, second, as calJulianDay reads them.
     * onCreate forces the 1st at 00:00:00, so day offsets count from the start of the month.
     */
    int[] dtime = {1, 1, 2000, 0, 0, 0};
    /**
     * Month lengths for indices 1 to 12. checkLeafYear rewrites the February slot.
     */
    int[] arrDay = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Maps a sumpusStar row to the body number passed to swe_calc_ut. Only rows 1 to activeStar
     * are computed, so row 0 is never fetched.
     */
    int[] planetg = {0, 0, 11, 2, 3, 4, 5, 6, 7, 8, 9, 40, 41, 42, 43, 44, 45, 46, 47};
    /**
     * Glyph written after the radix point in the radix-side lists, indexed by chartMode.
     */
    String[] starTypeFont = {"x", "y", String.valueOf(Character.toChars(211)), String.valueOf(Character.toChars(212))};
    int[] myOrbs = {7500, 7500, 5700, 3900, 3900, 7500, 5700, 3900};
    /**
     * Orb in arc-seconds for each aspect index mAngle. onCreate overwrites entries 0 to 16 from
     * the caller's orbAspect extra. At 3600 arc-seconds per degree, 7500 is 2°05' and 3900 is
     * 1°05'.
     */
    int[] orbAspect = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900, 3900, 3900};
    double[] aspectAngel = {0, 45, 90, 135, 180, 225, 270, 315, 360, 22.5, 120, 240, 60, 300, 150, 210, 30, 330};
    double[] aspectHard = {0, 22.5, 45, 67.5, 90, 112.5, 135, 157.5, 180, 202.5, 225, 247.5, 270, 292.5, 315, 337.5};
    String[] strAspect16 = {"M", "R", "P", "R", "O", "R", "Q", "R", "N", "R", "Q", "R", "O", "R", "P", "R"};
    int[] orbAspectHard = {7500, 3900, 5700, 3900, 7500, 3900, 5700, 3900, 7500, 3900, 7500, 7500, 5700, 5700, 3900, 3900};
    /**
     * Aspect glyph for each mAngle. mAngle k from 0 to 8 stands for a separation near k×45°, so 2
     * is 90° and glyph "O"; index 9 covers every odd multiple of 22.5°.
     */
    String[] strAspect = {"M", "P", "O", "Q", "N", "Q", "O", "P", "M", "R", "S", "S", "T", "T", "V", "V", "U", "U"};
    /**
     * Two-digit order codes for each mAngle, read only by the mySort 1 keys of the radix-side
     * builders.
     */
    String[] strAspectSort = {"01", "05", "03", "07", "02", "08", "04", "06", "01", "09", "10", "11", "12", "13", "14", "15", "16", "17"};
    /**
     * Longitudes in arc-seconds, indexed [row][column]. Column 0 is the midnight that starts the
     * 1st, and column d is d days later, which is the end of day d. Row 0 is never written, so it
     * stays 0 in every column.
     */
    int[][] sumpusStar = new int[26][40];
    /**
     * Caller positions for rows 0 to 21: column 0 from spRadix, 1 from spTransit, 2 from
     * spSolarArc and 3 from spSolarArc2. The calculations here read column 0 only.
     */
    int[][] sumpusHarmonic = new int[26][4];
    /**
     * Solar arc in arc-seconds for days 1 to daymonth. calSumpusStar fills it only when chkChart
     * is 2 or 3.
     */
    int[] sumpusSolarArc = new int[40];
    /**
     * Replaced by arrStarFont with a 26×3 table. Columns 0 (glyph) and 1 (label) are filled for
     * rows 0 to 18; column 2 (point glyph) for rows 0 to 25.
     */
    String[][] StarFont = new String[26][4];
    String[][] ZodiacFont = new String[12][3];
    String[] pointFont = {"w", "W", "X", "Y"};

    /**
     * Swiss Ephemeris instance reading the app's files/ephe directory. onDestroy closes it.
     */
    SwissEph sw;
    SweDate sd;

    /**
     * Data halves that line up with the rows on screen. arrBarEntries ("p1!p2!mAngle") matches
     * lvData, arrMonthEntries ("key!day!tightDay!p1!p2!mAngle") matches lvCalenData, and
     * arrDayEntries ("p1!p2!mAngle") matches lvData3.
     */
    String[] arrBarEntries, arrMonthEntries, arrDayEntries;

    /**
     * chkSort 0 orders the single-day list by the first body, 1 by the second. activeStar is the
     * highest sumpusStar row computed: 10 normally, 18 with checkTnps.
     */
    int chkSort = 0, activeStar = 10;

    /**
     * Reads the caller's chart data, moves the date to the start of its month, finds the views and
     * registers the handlers. The position extras need at least 22 entries and orbAspect at least
     * 17, because the copy loops read that far.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ephemerisevent);

        setOrientation();

        // fonts[0] is the glyph face set on every list row and on checkTnps. Below API 26 it is
        // loaded from the assets folder; from 26 on, from font resources.
        fonts[1] = Typeface.MONOSPACE;
        if (Build.VERSION.SDK_INT < 26) {
            fonts[0] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace.ttf");
            fonts[2] = Typeface.createFromAsset(getAssets(), "fonts/astromonospace2.ttf");
        } else {
            fonts[0] = ResourcesCompat.getFont(this, R.font.astromonospace);
            fonts[2] = ResourcesCompat.getFont(this, R.font.astromonospace2);
        }

        // Ephemeris data files are looked for in the ephe folder under the app's internal files
        // directory.
        sw = new SwissEph(getApplicationContext().getFilesDir() + File.separator + "ephe");

        // Sets the sidereal mode once. It affects only the calls that pass SEFLG_SIDEREAL, which
        // getSumpusStar and calSumpusOneFromJD add when chkTropical is 1.
        sw.swe_set_sid_mode(1, 0, 0);

        Intent myIntent = getIntent();
        Bundle bundle = myIntent.getExtras();

        int[] spRadix = bundle.getIntArray("spRadix");
        int[] spTransit = bundle.getIntArray("spTransit");
        int[] spSolarArc = bundle.getIntArray("spSolarArc");
        int[] spSolarArc2 = bundle.getIntArray("spSolarArc2");
        maxyear = myIntent.getIntExtra("maxyear", 2005);
        chkTropical = myIntent.getIntExtra("chkTropical", 0);
        // If the caller sends nothing, timezone1 is 7 hours and julianradix is 0.
        timezone1 = myIntent.getDoubleExtra("timezone1", 7);
        julianradix = myIntent.getDoubleExtra("julianradix", 0);
        int[] arrOrbAspect = bundle.getIntArray("orbAspect");
        dtime = bundle.getIntArray("dtime");
        // Sleep mode 1 keeps the screen on while this activity is shown.
        int chkSleepMode = myIntent.getIntExtra("chkSleepMode", 0);
        if (chkSleepMode == 1) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sets February's length and stopyear for the caller's year before anything reads them.
        leafyear = checkLeafYear(dtime[2]);
        activeStar = 10;
        // Forces the 1st at 00:00:00, so that calJulianDay in calSumpusStar yields the start of
        // the month. Only the month and year of the caller's date are kept.
        dtime[0] = 1;
        dtime[3] = 0;
        dtime[4] = 0;
        dtime[5] = 0;
        // Copies rows 0 to 21 of the four position sets. The radix-side builders read radix rows
        // up to 21.
        for(int i=0;i<=21;i++) {
            sumpusHarmonic[i][0] = spRadix[i];
            sumpusHarmonic[i][1] = spTransit[i];
            sumpusHarmonic[i][2] = spSolarArc[i];
            sumpusHarmonic[i][3] = spSolarArc2[i];
        }
        // Only indices 0 to 16 are copied, so orbAspect[17] keeps its built-in value.
        for(int i=0;i<=16;i++) {
            orbAspect[i] = arrOrbAspect[i];
        }

        lvCalenData = findViewById(R.id.lvCalenData);
        mSpinner = findViewById(R.id.spinner);
        tvYear[0] = findViewById(R.id.tvYearMin);
        tvYear[1] = findViewById(R.id.tvYearMax);
        tvAstroType = findViewById(R.id.tvAstroType);
        tvChart = findViewById(R.id.tvChart);
        editYear = findViewById(R.id.editYear);
        btOK = findViewById(R.id.btOK);
        checkOrb = findViewById(R.id.checkOrb);
        checkTnps =findViewById(R.id.checkTnps);

        radioChart[0] = findViewById(R.id.radioRd);
        radioChart[1] = findViewById(R.id.radioTr);
        radioChart[2] = findViewById(R.id.radioV1);
        radioChart[3] = findViewById(R.id.radioV2);

        fragment_1 = findViewById(R.id.fragment_1);
        btnSaveImage = findViewById(R.id.btnSaveImage);
        btnSharePic = findViewById(R.id.btnSharePic);
        btnCloseZoom = findViewById(R.id.btnCloseZoom);
        lyBtnZoom = findViewById(R.id.lyBtnZoom);
        lyZoomCrop = findViewById(R.id.lyZoomCrop);
        lyZoomCropAll = findViewById(R.id.lyZoomCropAll);
        imgZoomCrop = findViewById(R.id.imgZoomCrop);
        lyDaily = findViewById(R.id.lyDaily);
        btClose = findViewById(R.id.btClose);
        tvYearResult = findViewById(R.id.tvYearResult);
        tvHead = findViewById(R.id.tvHead);
        lvData = findViewById(R.id.lvData);

        lyDaily2 = findViewById(R.id.lyDaily2);
        btClose2 = findViewById(R.id.btClose2);
        tvYearResult2 = findViewById(R.id.tvYearResult2);
        tvHead2 = findViewById(R.id.tvHead2);
        tvYear2 = findViewById(R.id.tvYear2);
        lvData2 = findViewById(R.id.lvData2);

        lyDaily3 = findViewById(R.id.lyDaily3);
        btClose3 = findViewById(R.id.btClose3);
        tvYearResult3 = findViewById(R.id.tvYearResult3);
        tvHead3 = findViewById(R.id.tvHead3);
        lvData3 = findViewById(R.id.lvData3);

        checkTnps.setTypeface(fonts[0]);

        // The fonts and dtime must be ready before these two calls. blindMainActivity builds
        // StarFont, which every list builder reads.
        blindMainActivity();
        blindButtonClick();

    }

    /**
     * Sets up the parts that exist before any calculation: the glyph tables, the zodiac-type
     * label, the year field, the month length, the month spinner and the size of the crop image.
     */
    private void blindMainActivity() {
        StarFont = arrStarFont();
        ZodiacFont = arrZodiacFont();

        if (chkTropical==0) tvAstroType.setText("Tropical  Tr=");
        else tvAstroType.setText("Sideral  Tr=");

        editYear.setText(Global.getTextThisYear(dtime[2]));
        daymonth=dayOfMonth(dtime[1], dtime[2]);
        spinnerMonth(dtime[1]);
        // Only sizes the crop image; nothing is drawn into it until setCropImage runs.
        createDialChart(imgZoomCrop);
    }

    /**
     * Registers every click, selection and long-press handler. The chart, year, orb and star
     * controls lead to takeAction, and the list taps lead to the drill-down builders or return a
     * date.
     */
    private void blindButtonClick() {

        tvHead2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
            }
        });

        tvHead3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
                // Flips chkSort between 0 and 1 (the pre-increment happens before the modulo) and
                // rebuilds the single-day list for dDay in the other order.
                chkSort = ++chkSort % 2;
                if (chkChart==1) getAspectSingleDay(dDay, chkSort);
                else getAspectSingleDayR(dDay, chkChart, chkSort);
            }
        });

        lyDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
            }
        });

        lyDaily2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
            }
        });

        lyDaily3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
            }
        });



        tvChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMyKeyboard();
                // The calendar list reads arrMonth, which only takeAction fills, so it is shown
                // only after a calculation.
                if (chkStart==1) setListDetail();
            }
        });

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyDaily.setVisibility(View.INVISIBLE);
                hideMyKeyboard();
            }
        });
        btClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyDaily2.setVisibility(View.INVISIBLE);
                hideMyKeyboard();
            }
        });
        btClose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyDaily3.setVisibility(View.INVISIBLE);
                hideMyKeyboard();
            }
        });

        // Shares the image in imgZoomCrop, which setCropImage normally fills. The bitmap is read
        // from the view's drawing cache, so the cache is turned on first.
        btnSharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap;

                imgZoomCrop.setDrawingCacheEnabled(true);
                bitmap = imgZoomCrop.getDrawingCache();

                // The file name uses the UTC time to the second, in the form
                // Uranian_yyyyMMddHHmmss.jpg.
                String imgPicName = "Uranian_"+getDateTimeNow(0)+".jpg";

                // From Android 10 the image is stored through Global.saveBitmap2Album. A null or
                // empty path counts as a failure and shows a toast instead of sharing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String storedPath = Global.saveBitmap2Album(EphemerisEvent.this, bitmap, imgPicName);
                    if (TextUtils.isEmpty(storedPath)) {
                        Toast.makeText(EphemerisEvent.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                    } else {
                        File f = new File(new File(storedPath).getAbsolutePath());

                        // เขียนข้อมูล บันทึกข้อมูลลง Media Share
                        Global.fileScanner(f, EphemerisEvent.this);

                        //start share picture
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");

                        File media = new File(f.getAbsolutePath());
                        // getUriForFile turns the stored file into a content URI under this
                        // authority, which goes to the share intent as EXTRA_STREAM.
                        Uri contentUri = FileProvider.getUriForFile(EphemerisEvent.this, "com.teltanix.uranianastrolite.provider", media);
                        share.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }

                } else {
                        // Before Android 10 the JPEG is written at quality 100 straight into
                        // DCIM/Camera on external storage. mkdirs leaves an existing folder as it
                        // is.
                        OutputStream fOut = null;

                        String path = Environment.getExternalStorageDirectory().toString();

                        File file = new File(path + "/DCIM/Camera/");
                        file.mkdirs();
                        File imgFile = new File(file, imgPicName);

                        try {
                            fOut = new FileOutputStream(imgFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                            // The media scanner is told about the file only after the stream is
                            // flushed and closed, so the scan sees the finished JPEG.
                            fOut.close();
                            Global.fileScanner(imgFile, EphemerisEvent.this);

                            //start share picture
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");

                            File media = new File(file, imgPicName);

                            // Before Android 7, a plain file URI is shared; later versions need
                            // the FileProvider URI.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media));
                            } else {

                                Uri contentUri = FileProvider.getUriForFile(EphemerisEvent.this, "com.teltanix.uranianastrolite.provider", media);
                                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                            }

                            startActivity(Intent.createChooser(share, "Share Image Chart"));

                        } catch (Exception e) {
                            Toast.makeText(EphemerisEvent.this, "Unable to share image", Toast.LENGTH_SHORT).show();
                        } finally {
                            // Closes the stream if compress or flush threw before the first close.
                            // Any error from this close is ignored.
                            if (fOut != null) {
                                try {
                                    fOut.close();
                                } catch (Exception closeIgnored) {
                                }
                            }
                        }

                }

                // The cache is turned off only after the bitmap has been written, because the
                // bitmap comes from that cache.
                imgZoomCrop.setDrawingCacheEnabled(false);
                }
        });

        // Saves the same cached bitmap through Global.saveBitmapFile, with the same order as
        // sharing: enable the cache, read it, then disable it.
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap;
                imgZoomCrop.setDrawingCacheEnabled(true);
                bitmap = imgZoomCrop.getDrawingCache();

                Global.saveBitmapFile(getBaseContext(), bitmap);
                imgZoomCrop.setDrawingCacheEnabled(false);
            }
        });

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
            }
        });

        // Spinner position p sets month p+1 and refreshes daymonth for the current year. The list
        // is recomputed only once chkStart is 1, so the selection set by spinnerMonth during setup
        // starts no calculation.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                dtime[1] = position + 1;
                daymonth = dayOfMonth(dtime[1], dtime[2]);
                hideMyKeyboard();
                if(chkStart==1) takeAction();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        for(int i=0;i<=3;i++) {
            final int finalI = i;
            radioChart[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The radio index is used directly as the chart mode: 0 Rd, 1 Tr, 2 V1, 3 V2.
                    chkChart = finalI;
                    hideMyKeyboard();
                    takeAction();
                }
            });
        }

        for (int i=0;i<=1;i++){
            final int finalI = i;
            tvYear[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes only dtime[2] and editYear. The lists are rebuilt the next time
                    // takeAction runs and reads the year back from editYear.
                    if (finalI ==0) dtime[2]--;
                    else dtime[2]++;
                    // The year is kept between 1700 and maxyear here, the range takeAction
                    // accepts.
                    if (dtime[2]>maxyear) dtime[2]=maxyear;
                    if (dtime[2]<1700) dtime[2]=1700;
                    editYear.setText(String.valueOf(dtime[2]));
                }
            });
        }


        checkOrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeAction();
            }
        });

        checkTnps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 18 adds sumpusStar rows 11 to 18 to the daily calculation and to the
                // transit pairs; 10 keeps rows 1 to 10. The radix-side month list also widens its
                // radix rows from 13 to 21.
                if (checkTnps.isChecked()) activeStar = 18;
                else activeStar = 10;
                takeAction();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeAction();
            }
        });

        tvYearResult2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvYearResult2 holds a date picked in lvData2 and is cleared each time that list
                // opens. While it is empty, a tap only hides the keyboard.
                String dStr = tvYearResult2.getText().toString();
                if (dStr.length()>0) {
                    // The picked day goes back as "dd/mm/yyyy 23:59:00" under "datetime" with
                    // RESULT_OK, and the activity finishes.
                    dStr += " 23:59:00";
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", dStr);
                    returnIntent.putExtras(bundle);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    hideMyKeyboard();
                }
            }
        });

        // Same as tvYearResult2, for the day shown in the single-day header, which is always
        // filled once that list opens.
        tvYearResult3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dStr = tvYearResult3.getText().toString();
                if (dStr.length()>0) {
                    dStr += " 23:59:00";
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", dStr);
                    returnIntent.putExtras(bundle);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    hideMyKeyboard();
                }
            }
        });

        lvData2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                hideMyKeyboard();
                String itemValue = lvData2.getItemAtPosition(position).toString();
                // Each row ends with the date "dd/mm/yyyy", so the last space-separated token is
                // that date.
                String[] splitData = itemValue.split(" ");
                String dateStr = (splitData[splitData.length-1]);
                tvYearResult2.setText(dateStr);
            }
        });

        lvData2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
                String itemValue = lvData2.getItemAtPosition(position).toString();
                String[] splitData = itemValue.split(" ");
                // Returns the long-pressed row's date in the same form and under the same key as
                // the tvYearResult2 tap.
                String dateStr = (splitData[splitData.length-1])+" 23:59:00";
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("datetime", dateStr);
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK, returnIntent);
                finish();
                return false;
            }
        });

        lvData3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                hideMyKeyboard();
                // The position indexes arrDayEntries, which was built with lvData3's rows. Its
                // fields are planet1, planet2 and mAngle.
                String itemValue = arrDayEntries[position];
                String[] splitData = itemValue.split("!");
                // Transit mode lists the pair's in-orb days from sumpusStar. The other modes use
                // the radix-side variant with the current chart mode. Both use sort 0.
                if (chkChart==1) getAspectDailyDetail(Integer.parseInt(splitData[0]), Integer.parseInt(splitData[1]), 0, 0);
                else getAspectDailyDetailR(Integer.parseInt(splitData[0]), Integer.parseInt(splitData[1]), chkChart, 0);
                // Clears any earlier pick, so tvYearResult2 returns nothing until a row of the new
                // list is tapped.
                tvYearResult2.setText("");
                switch (chkChart) {
                    case 0: tvHead2.setText("Tr = Rd"); break;
                    case 1: tvHead2.setText("Tr = Tr"); break;
                    case 2: tvHead2.setText("Tr = V1"); break;
                    case 3: tvHead2.setText("Tr = V2"); break;
                }
                tvYear2.setText(String.valueOf(dtime[2]));
            }
        });

        // The same drill-down from the bar list. arrBarEntries holds "planet1!planet2!mAngle" for
        // each bar, taken from the last entry of its group.
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                hideMyKeyboard();
                String itemValue = arrBarEntries[position];
                String[] splitData = itemValue.split("!");
                if (chkChart==1) getAspectDailyDetail(Integer.parseInt(splitData[0]), Integer.parseInt(splitData[1]), 0, 0);
                else getAspectDailyDetailR(Integer.parseInt(splitData[0]), Integer.parseInt(splitData[1]), chkChart, 0);
                tvYearResult2.setText("");
                switch (chkChart) {
                    case 0: tvHead2.setText("Tr = Rd"); break;
                    case 1: tvHead2.setText("Tr = Tr"); break;
                    case 2: tvHead2.setText("Tr = V1"); break;
                    case 3: tvHead2.setText("Tr = V2"); break;
                }
                tvYear2.setText(String.valueOf(dtime[2]));
            }
        });

        lvCalenData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                hideMyKeyboard();
                String itemValue = arrMonthEntries[position];
                String[] splitData = itemValue.split("!");
                // Field 1 of arrMonthEntries is the day of the tapped row. Storing it in dDay lets
                // tvHead3 re-sort that same day later.
                dDay = Integer.parseInt(splitData[1]);
                // Each newly chosen day starts in first-body order.
                chkSort = 0;
                if (chkChart==1) getAspectSingleDay(dDay, chkSort);
                else getAspectSingleDayR(dDay, chkChart, chkSort);
            }
        });

        lvCalenData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
                String itemValue = lvCalenData.getItemAtPosition(position).toString();
                String[] splitData = itemValue.split(" ");
                // Calendar rows also end with their date, returned as in the other long presses.
                String dateStr = (splitData[splitData.length-1])+" 23:59:00";
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("datetime", dateStr);
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK, returnIntent);
                finish();
                return false;
            }
        });

    }

    /**
     * Reads the year from editYear and, if it is valid, rebuilds the month list for chkChart. An
     * empty field, a year outside 1700 to 2200, or a year above maxyear puts the previous year
     * back into dtime[2] and editYear and computes nothing.
     */
    private void takeAction() {
        int x = dtime[2];
        // Set before the year is checked, so even a rejected entry allows later spinner-driven
        // recalculation.
        chkStart = 1;
        if (editYear.getText().toString().length()>0) {
            hideMyKeyboard();
            dtime[2] = Integer.parseInt(editYear.getText().toString());
            if (dtime[2]>=1700 && dtime[2]<=2200 && dtime[2]<=maxyear ) {
                // The leap flag and month length must match the new year before calSumpusStar
                // loops over daymonth days. A year divisible by 100 but not by 400 gives February
                // 28 days; one divisible by 400 gives 29.
                leafyear = checkLeafYear(dtime[2]);
                daymonth=dayOfMonth(dtime[1], dtime[2]);
                // Both paths use sort mode 0.
                if (chkChart==1) getAspectSingleMonthly(0, 0);
                else getAspectSingleMonthlyR(chkChart, 0);
            } else {
                editYear.setText(String.valueOf(x));
                dtime[2]=x;
            }
        } else {
            editYear.setText(String.valueOf(x));
            dtime[2]=x;
        }
    }

    /**
     * Fills the spinner with the labels "01 " to "12 " and selects myMonth. myMonth is 1-based
     * while spinner positions are 0-based. The list is a local one, separate from the arrMonth
     * field.
     */
    private void spinnerMonth(int myMonth){
        ArrayList<String> arrMonth = new ArrayList<> ();
        for (int i = 1; i <= 12; i++) {
            arrMonth.add(String.format("%02d ", i));
        }
        idAdapter = new ArrayAdapter<>(this,R.layout.myspinner, arrMonth);
        idAdapter.setDropDownViewResource(R.layout.myspinner_1);
        mSpinner.setAdapter(idAdapter);
        mSpinner.setSelection(myMonth-1);
    }

    /**
     * Gives the image the full screen width and a height of whole tenth-of-width rows plus 2.5% of
     * the width. For a 1080×2340 display: minusPx 27, rows 2340*10/1080-1 = 20, newHeight
     * 108*20+27 = 2187.
     */
    private void createDialChart(ImageView img) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int minusPx = (int) (width*0.025);
        int rows  = height*10/width-1;
        int newHeight = (width/10*rows+minusPx);
        img.setLayoutParams(new LinearLayout.LayoutParams(width, newHeight));
    }

    /**
     * Fills sumpusStar columns 0 to daymonth for rows 1 to activeStar, starting from the month
     * start in dtime, plus the daily solar arc in modes 2 and 3. Column d is taken at JD+d. With
     * timezone1 7, column 0 is 00:00 local on the 1st (17:00 UT the day before), and column 1 is
     * 00:00 local on the 2nd. The retrograde checks compare column d-1 with column d, so column 0
     * is needed even though the lists start at day 1.
     */
    private void calSumpusStar() {
        double JD = calJulianDay(dtime, timezone1, 1);
        int[] s1 = new int[activeStar+1];
        s1 = getSumpusStar(sw, JD);
        for (int ps=1;ps<=activeStar;ps++) {
            sumpusStar[ps][0] = s1[ps];
        }
        for (int day=1;day<=daymonth;day++) {
            double nextJD = JD+day;
            s1 = getSumpusStar(sw, nextJD);
            for (int ps=1;ps<=activeStar;ps++) {
                sumpusStar[ps][day] = s1[ps];
            }
            // The solar arc for a day uses the same instant as that day's transit column.
            if (chkChart >= 2) sumpusSolarArc[day] = getSolarArc(julianradix, nextJD);
        }
    }

    /**
     * Groups sorted month data halves ("key!day!tightDay!p1!p2!mAngle") into one bar row per run
     * of equal keys. A row is emitted whenever the key changes. The rows go into lvData, and
     * lyDaily opens with the month and chart headers.
     */
    private void setListData(String[] myEntries) {
        String CalenBar;
        String tempday = "";
        int[] mytemp = {0, 0, 0};
        int myStartDay = 0, myEndDay = 0, myTransitDay = 0, myEndTransitDay = 0;
        String[] A1;
        int makeBar = 0;

        arrMP2.clear();
        arrSortMP.clear();
        for (int i = 0; i < myEntries.length; i++)
        {
            A1 = myEntries[i].split("!");
            if(i==0) {
                tempday = A1[0];
                myStartDay = Integer.parseInt(A1[1]);
                myEndDay = Integer.parseInt(A1[1]);
                myTransitDay = Integer.parseInt(A1[2]);
                myEndTransitDay = Integer.parseInt(A1[2]);
                mytemp[0]=Integer.parseInt(A1[3]);
                mytemp[1]=Integer.parseInt(A1[4]);
                mytemp[2]=Integer.parseInt(A1[5]);
            } else {
                if (A1[0].equals(tempday)) {
                    makeBar = Integer.parseInt(A1[1]);
                    myEndDay = makeBar;
                    if (myEndTransitDay < Integer.parseInt(A1[2])) myEndTransitDay = Integer.parseInt(A1[2]);
                    if (Integer.parseInt(A1[2])>0 && myTransitDay==0) myTransitDay = Integer.parseInt(A1[2]);
                    mytemp[0]=Integer.parseInt(A1[3]);
                    mytemp[1]=Integer.parseInt(A1[4]);
                    mytemp[2]=Integer.parseInt(A1[5]);
                } else {
                    CalenBar = setCalenBar(myStartDay, myEndDay, myTransitDay, myEndTransitDay, mytemp[0], mytemp[1], mytemp[2]);
                    arrMP2.add(String.format("#%s %02d-%02d##%s", tempday, myStartDay, myEndDay, CalenBar));
                    arrSortMP.add(String.format("%d!%d!%d", mytemp[0], mytemp[1], mytemp[2]));
                    tempday = A1[0];
                    myStartDay = Integer.parseInt(A1[1]);
                    myEndDay = Integer.parseInt(A1[1]);
                    myTransitDay = Integer.parseInt(A1[2]);
                    myEndTransitDay = Integer.parseInt(A1[2]);
                    mytemp[0]=Integer.parseInt(A1[3]);
                    mytemp[1]=Integer.parseInt(A1[4]);
                    mytemp[2]=Integer.parseInt(A1[5]);
                }
            }
        }

        arrBarEntries = arrSortMP.toArray(new String[arrSortMP.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc,arrMP2) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData.setAdapter(adapter);

        lyDaily.setVisibility(View.VISIBLE);
        tvYearResult.setText(String.format("%02d/%04d", dtime[1], dtime[2]));
        switch (chkChart) {
            case 0: tvHead.setText("Tr = Rd"); break;
            case 1: tvHead.setText("Tr = Tr"); break;
            case 2: tvHead.setText("Tr = V1"); break;
            case 3: tvHead.setText("Tr = V2"); break;
        }

    }

    /**
     * Turns the sorted data halves from a month builder into one bar row per run of consecutive
     * entries with the same glyph key. Each row reads "#key sd-ed##bar": sd and ed are the first
     * and last day of the run, and bar comes from setCalenBar. arrBarEntries gets
     * "planet1!planet2!mAngle" at the same index for the tap handler.
     */
    private void setListMonth(String[] myEntries) {
        String CalenBar;
        String tempday = "";
        int[] mytemp = {0, 0, 0};
        int myStartDay = 0, myEndDay = 0, myTransitDay = 0, myEndTransitDay = 0;
        String[] A1;
        int makeBar = 0;

        arrMP2.clear();
        arrSortMP.clear();
        for (int i = 0; i < myEntries.length; i++)
        {
            A1 = myEntries[i].split("!");
            // The first entry opens the first group, including its tight-day field, which may be
            // 0.
            if(i==0) {
                tempday = A1[0];
                myStartDay = Integer.parseInt(A1[1]);
                myEndDay = Integer.parseInt(A1[1]);
                myTransitDay = Integer.parseInt(A1[2]);
                myEndTransitDay = Integer.parseInt(A1[2]);
                mytemp[0]=Integer.parseInt(A1[3]);
                mytemp[1]=Integer.parseInt(A1[4]);
                mytemp[2]=Integer.parseInt(A1[5]);
            } else {
                // Same key: the run now ends on this day. myTransitDay keeps the first nonzero
                // tight day and myEndTransitDay the largest. For tight fields 0, 5, 6, 0 the span
                // becomes 5 to 6.
                if (A1[0].equals(tempday)) {
                    makeBar = Integer.parseInt(A1[1]);
                    myEndDay = makeBar;
                    if (myEndTransitDay < Integer.parseInt(A1[2])) myEndTransitDay = Integer.parseInt(A1[2]);
                    if (Integer.parseInt(A1[2])>0 && myTransitDay==0) myTransitDay = Integer.parseInt(A1[2]);
                    mytemp[0]=Integer.parseInt(A1[3]);
                    mytemp[1]=Integer.parseInt(A1[4]);
                    mytemp[2]=Integer.parseInt(A1[5]);
                } else {
                    // The key changed: close the previous group and build its bar before this
                    // entry opens a new group.
                    CalenBar = setCalenBar(myStartDay, myEndDay, myTransitDay, myEndTransitDay, mytemp[0], mytemp[1], mytemp[2]);
                    arrMP2.add(String.format("#%s %02d-%02d##%s", tempday, myStartDay, myEndDay, CalenBar));
                    // The planet and aspect indices stored here come from the group's last entry.
                    // setCalenBar also used them to test each day.
                    arrSortMP.add(String.format("%d!%d!%d", mytemp[0], mytemp[1], mytemp[2]));
                    tempday = A1[0];
                    myStartDay = Integer.parseInt(A1[1]);
                    myEndDay = Integer.parseInt(A1[1]);
                    myTransitDay = Integer.parseInt(A1[2]);
                    myEndTransitDay = Integer.parseInt(A1[2]);
                    mytemp[0]=Integer.parseInt(A1[3]);
                    mytemp[1]=Integer.parseInt(A1[4]);
                    mytemp[2]=Integer.parseInt(A1[5]);
                }
            }
        }

        // The last group ends with the list, so its bar is added here.
        if (myEntries.length > 0) {
            CalenBar = setCalenBar(myStartDay, myEndDay, myTransitDay, myEndTransitDay, mytemp[0], mytemp[1], mytemp[2]);
            arrMP2.add(String.format("#%s %02d-%02d##%s", tempday, myStartDay, myEndDay, CalenBar));
            arrSortMP.add(String.format("%d!%d!%d", mytemp[0], mytemp[1], mytemp[2]));
        }

        arrBarEntries = arrSortMP.toArray(new String[arrSortMP.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc,arrMP2) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData.setAdapter(adapter);
        lvData.setVisibility(View.VISIBLE);
        // If the panel is already open, the calendar list is refreshed from the new arrMonth too.
        if (lyDaily.getVisibility()==View.VISIBLE) setListDetail();

    }

    /**
     * Shows arrMonth, the display halves of the month rows, in lvCalenData and opens lyDaily with
     * the month/year and chart headers. Taps on it read arrMonthEntries at the same index.
     */
    private void setListDetail() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc, arrMonth) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvCalenData.setAdapter(adapter);

        lyDaily.setVisibility(View.VISIBLE);
        tvYearResult.setText(String.format("%02d/%04d", dtime[1], dtime[2]));
        switch (chkChart) {
            case 0: tvHead.setText("Tr = Rd"); break;
            case 1: tvHead.setText("Tr = Tr"); break;
            case 2: tvHead.setText("Tr = V1"); break;
            case 3: tvHead.setText("Tr = V2"); break;
        }
    }

    /**
     * Builds one character per day from 1 to daymonth. It is "-" outside sd..ed or on days
     * getAspect reports out of orb, "T" on in-orb days inside the tight span, and otherwise the
     * last digit of the day. With sd 3, ed 7, tight span 5..6, daymonth 10 and every day in orb,
     * the bar is "--34TT7---". A tight span of 0..0 gives no "T".
     */
    private String setCalenBar(int mysd, int myed, int myTrsd, int myTred, int mIndex1, int mIndex2, int mIndex3) {
        String strBar = "";
        for (int i=1;i<=daymonth;i++) {
            if (i>=mysd && i<=myed) {
		        if (getAspect(mIndex1, mIndex2, mIndex3, i, chkChart)==0) {
                    strBar += "-";
                } else {
                    if (i>=myTrsd && i<=myTred) {
                        strBar += "T";
                    } else {
                        strBar += String.valueOf(i%10);
                    }
                }
            } else {
                strBar += "-";
            }
        }
        return strBar;
    }

    /**
     * Returns 1 when the two bodies on that day are within orb of a multiple of 22.5°, otherwise
     * 0. p1 is always a transit row. p2 depends on chartMode: fixed radix, transit, or radix plus
     * or minus that day's solar arc, each kept in 0..1295999 arc-seconds.
     */
    private int getAspect(int mIndex1, int mIndex2, int aspectIndex, int day, int chartMode) {
	        int p1 = sumpusStar[mIndex1][day];
	        int p2 = 0, sumpusOrb = 0;
	        switch (chartMode) {
            case 0: p2 = sumpusHarmonic[mIndex2][0]; break;
            case 1: p2 = sumpusStar[mIndex2][day]; break;
            case 2: p2 = (sumpusHarmonic[mIndex2][0]+sumpusSolarArc[day])%1296000; break;
	            case 3: p2 = (sumpusHarmonic[mIndex2][0]+1296000-sumpusSolarArc[day])%1296000; break;
            }
            // Both positions are reduced to their remainder within 22.5° (81000 arc-seconds) and
            // subtracted, so p2 becomes a distance from 0 to 80999.
            p2 = Math.abs(((p2%1296000))%81000-((p1%1296000))%81000);
            sumpusOrb=orbAspect[aspectIndex];
            // The checkbox replaces every per-aspect orb with 3660 arc-seconds, which is 1°01'.
            if (checkOrb.isChecked()) sumpusOrb = 3660;
            // Because p2 is never negative, the first test is simply p2 ≤ orb. The second test
            // catches separations just past a 22.5° boundary. With orb 3900, remainders 1000 and
            // 79000 give 78000, which lies in 77100..84900, so the pair counts: it is 3000
            // arc-seconds from an exact multiple.
            if ((p2>=-sumpusOrb && p2<=sumpusOrb) || (p2>=81000-sumpusOrb && p2<=81000+sumpusOrb)) {
                return 1;
            } else {
                return 0;
            }
    }

    /**
     * Builds the transit-to-transit month list. For every day, it tests every pair planet1 <
     * planet2 among rows 0 to activeStar for a separation within orb of a multiple of 22.5°. Each
     * hit adds a display row and a data half. After sorting, the display halves go to arrMonth and
     * the data halves to arrMonthEntries, and setListMonth turns the data into bars.
     */
    private void getAspectSingleMonthly(int sortAspect, int mySort) {
        int myEntries1 = 0;
        int planetsAll = activeStar;
	    // Must run first, because every position below is read from the freshly filled sumpusStar.
	    calSumpusStar();

        arrMP.clear();
        arrSortMP.clear();
        for (int day=1;day<=daymonth;day++) {
            int p0 = 0;
            // Row 0 takes part as planet1 and is 0 in every column, so its pairs compare each body
            // against 0°.
            for (int planet1=0;planet1<=planetsAll;planet1++) {
                p0 = sumpusStar[planet1][day];
                String str1 = "";

                str1 = StarFont[planet1][0];
                for (int planet2=1;planet2<=planetsAll;planet2++) {
                    if (planet2>planet1) {

                        int p1 = sumpusStar[planet1][day];
                        int p2 = sumpusStar[planet2][day];
                        // p3 is the signed raw separation; m1 and m2 are the positions reduced
                        // within 22.5°.
                        int p3 = ((p2-p1));
                        int m2 = ((p2%1296000))%81000;
                        int m1 = ((p1%1296000))%81000;
                        int orbDiff = m2-m1;
                        int orbAbs = Math.abs(orbDiff);
                        // Sorts the separation into 22.5° steps shifted down by 8°: step k runs
                        // from k·22.5°−8° up to (k+1)·22.5°−8°. An odd step gives mAngle 9, and an
                        // even step 2j gives mAngle j, a multiple of 45°. For 85°:
                        // (306000+28800)/81000 = 4, so mAngle 2. For 20°: (72000+28800)/81000 = 1,
                        // so mAngle 9.
                        int deg = Math.abs(p3)+28800;
                        int degAspect = (int) Math.floor(deg/81000);
                        int mAngle;
                        if (degAspect%2==1) {
                            mAngle = 9;
                        } else {
                            if (degAspect>16) degAspect = degAspect-16;
                            mAngle = degAspect/2;
                        }
                        // The orb depends on the aspect chosen above, so mAngle must be known
                        // before the in-orb test.
                        int sumpusOrb = orbAspect[mAngle];

                        if (checkOrb.isChecked()) sumpusOrb = 3660;
                        // Same test as getAspect: the reduced distance must be within orb of 0 or
                        // of 81000.
                        if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                            // Rounds the separation to the nearest multiple of 22.5° by adding
                            // 11.25° plus one arc-second before flooring. Results above 180° are
                            // folded back, giving calDeg from 0 to 648000. For p3 = −95°: 265°
                            // gives step 12, which is 270°, so calDeg is 324000 (90°).
                            double sortDeg = p3*1.0;
                            if (sortDeg<0) sortDeg += 1296000.0;
                            sortDeg += 40501.0;
                            degAspect = (int) Math.floor(sortDeg/81000);
                            sortDeg = degAspect*22.5;
                            int calDeg = (int) (sortDeg*3600);
                            if (sortDeg>180) calDeg = Math.abs(calDeg-1296000);

                            // fold the distance back across the 22.5 degree boundary
                            if (orbDiff<0) {
                                if (orbAbs>sumpusOrb) {
                                    m2=m2+81000;
                                    orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                                }
                            } else if (orbAbs>sumpusOrb) {
                                m2=m2-81000;
                                orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                            }
                            // orbAbs now holds the distance to the nearest multiple, and its sign
                            // is negative when m2 ends up below m1. With m1 79000 and m2 1000,
                            // orbDiff −78000 exceeds the orb, m2 becomes 82000, getCalAspect
                            // returns 3000, and the sign stays positive.
                            if (m2<m1) orbAbs = -orbAbs;
                            String str2;
                            // A row is marked "!" and records its day as the tight day when its
                            // orb is under 3660 arc-seconds, mAngle is even (a multiple of 90°),
                            // and the override is off. Otherwise it is marked "##" with tight day
                            // 0. setListMonth turns the tight days into the "T" span of the bar.
                            if (Math.abs(orbAbs)<3660 && checkOrb.isChecked()==false && mAngle%2==0) {
                                str2 = StarFont[planet2][0]+"!";
                                myEntries1 = day;
                            } else {
                                str2 = StarFont[planet2][0]+"##";
                                myEntries1 = 0;
                            }
                            // Row 0 is keyed as 20, so it sorts after rows 1 to 18 in the
                            // two-character field.
                            int x = planet1;
                            if (planet1==0) x = 20;
                            // The retrograde flags compare the previous column with the current
                            // one; column 0 makes this work for day 1.
                            int retroP1 = sumpusStar[planet1][day-1];
                            retroP1 = calRetro(planet1, retroP1, sumpusStar[planet1][day]);
                            int retroP2 = calRetro(planet2, sumpusStar[planet2][day-1], sumpusStar[planet2][day]);
                            // Display half, then "=", then the data half
                            // "key!day!tightDay!planet1!planet2!mAngle". The display half ends
                            // with "dd/mm/yyyy", which the long-press handler reads back.
                            String strLong = String.format(" %s%s%s", str1, strAspect[mAngle], str2)
                                    +String.format(" %s%s %s%s %s", sp2Zodiac(p0, 0), Global.getRetro(retroP1), sp2Zodiac(p2, 0), Global.getRetro(retroP2), sp2Zodiac(orbAbs, 6))
                                    +String.format("   %02d/%02d/%04d", day, dtime[1], dtime[2])
                                    +String.format("=%s%s%s!%d!%d!%d!%d!%d", str1, strAspect[mAngle], StarFont[planet2][0], day, myEntries1, planet1, planet2, mAngle);
                            arrMP.add(strLong);
                            // mySort 0 keys by planet1, planet2, day; mySort 1 by planet2,
                            // planet1, day. The row text and calDeg that follow only break ties.
                            if (mySort==0) {
                                arrSortMP.add(String.format("%2d%2d%2d %s%05d", x, planet2, day, strLong, calDeg));
                            } else {
                                if (mySort==1) arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet2, x, day, strLong, calDeg));
                            }
                        }
                    }
                }
            }
        }

        String[] enList = arrMP.toArray(new String[arrMP.size()]);
        String[] sortList = arrSortMP.toArray(new String[arrSortMP.size()]);
        // For sort modes 0 and 1, a key and a row are added in the same step, so pairing them by
        // index keeps each key with its row through the sort.
        String[][] some_array = new String[sortList.length][2];
        for (int i=0;i<sortList.length;i++) {
        	some_array[i][0]=sortList[i];
        	some_array[i][1]=enList[i];
        }

        // Plain string order. "%2d" pads with a space, which sorts before digits, so " 9" comes
        // before "10".
        Arrays.sort(some_array, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String a = entry1[0];
                final String b = entry2[0];
                return a.compareTo(b);
            }
        });

        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> bodyList = new ArrayList<>();
        arrMonth.clear();
        for (int i=0;i<enList.length;i++) {
            // Splitting at "=" separates the text on screen from the fields the handlers parse.
            contentList =new ArrayList<>(Arrays.asList(some_array[i][1].split("=")));
            arrMonth.add(contentList.get(0));
            bodyList.add(contentList.get(1));
        }

        arrMonthEntries = bodyList.toArray(new String[bodyList.size()]);

        setListMonth(arrMonthEntries);

    }

    /**
     * Radix-side month list: transit rows 1 to 10 against radix rows 1 to 13, or 1 to 21 with
     * checkTnps. p2 is the radix position, fixed or plus or minus the daily solar arc. All pairs
     * are tested because the two sides are different charts. Only modes 0, 2 and 3 reach this
     * method, since chkChart 1 always goes to getAspectSingleMonthly.
     */
    private void getAspectSingleMonthlyR(int chartMode, int mySort) {
        int myEntries1 = 0;
	    int planetsAll = 13;
	    if (checkTnps.isChecked()) {
	        planetsAll = 21;
        }
	    calSumpusStar();

        arrMP.clear();
        arrSortMP.clear();
        int p2 = 0;
        for (int day=1;day<=daymonth;day++) {
            int p0 = 0;
            for (int planet1=1;planet1<=10;planet1++) {
                p0 = sumpusStar[planet1][day];
                String str1 = "";

                str1 = StarFont[planet1][0];
                for (int planet2=1;planet2<=planetsAll;planet2++) {
		            switch (chartMode) {
                        case 0: p2 = sumpusHarmonic[planet2][0]; break;
                        case 2: p2 = (sumpusHarmonic[planet2][0]+sumpusSolarArc[day])%1296000; break;
			            // Adding 1296000 before subtracting keeps the value non-negative ahead of
			            // the modulo. For radix 1000 and arc 5000 the result is 1292000.
			            case 3: p2 = (sumpusHarmonic[planet2][0]+1296000-sumpusSolarArc[day])%1296000; break;
		            }
                    {
                        int p1 = sumpusStar[planet1][day];
                        int p3 = ((p2-p1));
                        int m2 = ((p2%1296000))%81000;
                        int m1 = ((p1%1296000))%81000;
                        int orbDiff = m2-m1;
                        int orbAbs = Math.abs(orbDiff);
                        int deg = Math.abs(p3)+28800;
                        int degAspect = (int) Math.floor(deg/81000);
                        int mAngle;
                        if (degAspect%2==1) {
                            mAngle = 9;
                        } else {
                            if (degAspect>16) degAspect = degAspect-16;
                            mAngle = degAspect/2;
                        }
                        int sumpusOrb = orbAspect[mAngle];

                        if (checkOrb.isChecked()) sumpusOrb = 3660;
                        if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                            double sortDeg = p3*1.0;
                            if (sortDeg<0) sortDeg += 1296000.0;
                            sortDeg += 40501.0;
                            degAspect = (int) Math.floor(sortDeg/81000);
                            sortDeg = degAspect*22.5;
                            int calDeg = (int) (sortDeg*3600);
                            if (sortDeg>180) calDeg = Math.abs(calDeg-1296000);

                            if (orbDiff<0) {
                                if (orbAbs>sumpusOrb) {
                                    m2=m2+81000;
                                    orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                                }
                            } else if (orbAbs>sumpusOrb) {
                                m2=m2-81000;
                                orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                            }
                            if (m2<m1) orbAbs = -orbAbs;
                            String str2;
                            if (Math.abs(orbAbs)<3660 && checkOrb.isChecked()==false && mAngle%2==0) {
                                // The radix side uses column 2 of StarFont, the only column filled
                                // for rows 19 to 25, followed by the chart-mode glyph.
                                str2 = StarFont[planet2][2]+starTypeFont[chartMode]+"!";
                                myEntries1 = day;
                            } else {
                                str2 = StarFont[planet2][2]+starTypeFont[chartMode]+"##";
                                myEntries1 = 0;
                            }
                            // Only the transit body gets a retrograde flag. The radix point does
                            // not move from column to column, except by the solar arc.
                            int retroP1 = sumpusStar[planet1][day-1];
                            retroP1 = calRetro(planet1, retroP1, sumpusStar[planet1][day]);
                            String strLong = String.format(" %s%s%s", str1, strAspect[mAngle], str2)
                                    +String.format(" %s%s %s %s", sp2Zodiac(p0, 0), Global.getRetro(retroP1), sp2Zodiac(p2, 0), sp2Zodiac(orbAbs, 6))
                                    +String.format("   %02d/%02d/%04d", day, dtime[1], dtime[2])
                                    +String.format("=%s%s%s!%d!%d!%d!%d!%d", str1, strAspect[mAngle], StarFont[planet2][2], day, myEntries1, planet1, planet2, mAngle);
                            arrMP.add(strLong);
                            // mySort 1 would key by radix row, then the strAspectSort code, then
                            // the folded angle, then the orb text. The shown callers pass 0.
                            if (mySort==0) arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet1, planet2, day, strLong, calDeg));
                            else if (mySort==1) arrSortMP.add(String.format("%02d%s%07d%s", planet2, strAspectSort[mAngle], calDeg, sp2Zodiac(orbAbs, 6)));
                        }
                    }
                }

            }
        }

        String[] enList = arrMP.toArray(new String[arrMP.size()]);
        String[] sortList = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] some_array = new String[sortList.length][2];
        for (int i=0;i<sortList.length;i++) {
        	some_array[i][0]=sortList[i];
        	some_array[i][1]=enList[i];
        }

        Arrays.sort(some_array, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String a = entry1[0];
                final String b = entry2[0];
                return a.compareTo(b);
            }
        });

        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> bodyList = new ArrayList<>();
        arrMonth.clear();
        for (int i=0;i<enList.length;i++) {
            contentList =new ArrayList<>(Arrays.asList(some_array[i][1].split("=")));
            arrMonth.add(contentList.get(0));
            bodyList.add(contentList.get(1));
        }

        arrMonthEntries = bodyList.toArray(new String[bodyList.size()]);

        setListMonth(arrMonthEntries);

    }

    /**
     * Lists every day of the month on which transit rows mIndex1 and mIndex2 are within orb, in
     * the month-list row format and sorted by key, which for one pair means day order. The result
     * goes into lvData2, and lyDaily2 opens.
     */
    private void getAspectYearyDetail(int mIndex1, int mIndex2, int aspectIndex, int mySort) {
        int sumpusOrb = 0, myEntries1 = 0;
        arrMP.clear();
        arrSortMP.clear();
        for (int day=1;day<=daymonth;day++) {
            for (int planet1=mIndex1;planet1<=mIndex1;planet1++) {
                String str1 = StarFont[planet1][0];
                for (int planet2=mIndex2;planet2<=mIndex2;planet2++) {
                    int p1 = sumpusStar[planet1][day];
                    int p2 = sumpusStar[planet2][day];
                    int p3 = ((p2-p1));
                    int m2 = ((p2%1296000))%81000;
                    int m1 = ((p1%1296000))%81000;
                    int orbDiff = m2-m1;
                    int orbAbs = Math.abs(orbDiff);
                    int deg = Math.abs(p3)+28800;
                    int degAspect = (int) Math.floor(deg/81000);
                    int mAngle;
                    if (degAspect%2==1) {
                        mAngle = 9;
                    } else {
                        if (degAspect>16) degAspect = degAspect-16;
                        mAngle = degAspect/2;
                    }
                    sumpusOrb = orbAspect[mAngle];

                    if (checkOrb.isChecked()) sumpusOrb = 3660;
                    if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                        double sortDeg = p3*1.0;
                        if (sortDeg<0) sortDeg += 1296000.0;
                        sortDeg += 40501.0;
                        degAspect = (int) Math.floor(sortDeg/81000);
                        sortDeg = degAspect*22.5;
                        int calDeg = (int) (sortDeg*3600);
                        if (sortDeg>180) calDeg = Math.abs(calDeg-1296000);

                        if (orbDiff<0) {
                            if (orbAbs>sumpusOrb) {
                                m2=m2+81000;
                                orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                            }
                        } else if (orbAbs>sumpusOrb) {
                            m2=m2-81000;
                            orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                        }
                        if (m2<m1) orbAbs = -orbAbs;
                        String str2;
                        if (Math.abs(orbAbs)<3660 && checkOrb.isChecked()==false && mAngle%2==0) {
                            str2 = StarFont[planet2][0]+"!";
                            myEntries1 = day;
                        } else {
                            str2 = StarFont[planet2][0]+"##";
                            myEntries1 = 0;
                        }
                        int x = planet1;
                        if (planet1==0) x = 20;
                        int retroP1 = sumpusStar[planet1][day-1];
                        retroP1 = calRetro(planet1, retroP1, sumpusStar[planet1][day]);
                        int retroP2 = calRetro(planet2, sumpusStar[planet2][day-1], sumpusStar[planet2][day]);
                        String strLong = String.format(" %s%s%s", str1, strAspect[mAngle], str2)
                                +String.format(" %s%s %s%s %s", sp2Zodiac(p1, 0), Global.getRetro(retroP1), sp2Zodiac(p2, 0), Global.getRetro(retroP2), sp2Zodiac(orbAbs, 6))
                                +String.format("   %02d/%02d/%04d", day, dtime[1], dtime[2])
                                +String.format("=%s%s%s!%d!%d!%d!%d!%d", str1, strAspect[mAngle], StarFont[planet2][0], day, myEntries1, planet1, planet2, mAngle);
                        arrMP.add(strLong);
                        if (mySort==0) arrSortMP.add(String.format("%2d%2d%2d %s%05d", x, planet2, day, strLong, calDeg));
                        else if (mySort==1) arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet2, x, day, strLong, calDeg));
                        }
                    }
                }
            }

        String[] enList = arrMP.toArray(new String[arrMP.size()]);
        String[] sortList = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] some_array = new String[sortList.length][2];
        for (int i=0;i<sortList.length;i++) {
        	some_array[i][0]=sortList[i];
        	some_array[i][1]=enList[i];
        }

        Arrays.sort(some_array, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String a = entry1[0];
                final String b = entry2[0];
                return a.compareTo(b);
            }
        });

        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> bodyList = new ArrayList<>();
        for (int i=0;i<enList.length;i++) {
            contentList =new ArrayList<>(Arrays.asList(some_array[i][1].split("=")));
            bodyList.add(contentList.get(0));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc, bodyList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData2.setAdapter(adapter);

        lyDaily2.setVisibility(View.VISIBLE);

    }

    /**
     * Lists the in-orb days of one transit pair, mIndex1 against mIndex2, for the current month
     * and opens lyDaily2. The tap handlers call it when chkChart is 1, with indices from
     * arrBarEntries or arrDayEntries. sumpusStar must already hold the month.
     */
    private void getAspectDailyDetail(int mIndex1, int mIndex2, int aspectIndex, int mySort) {
        int sumpusOrb = 0, myEntries1 = 0;
        arrMP.clear();
        arrSortMP.clear();
        for (int day=1;day<=daymonth;day++) {
            for (int planet1=mIndex1;planet1<=mIndex1;planet1++) {
                String str1 = StarFont[planet1][0];
                for (int planet2=mIndex2;planet2<=mIndex2;planet2++) {
                    int p1 = sumpusStar[planet1][day];
                    int p2 = sumpusStar[planet2][day];
                    int p3 = ((p2-p1));
                    int m2 = ((p2%1296000))%81000;
                    int m1 = ((p1%1296000))%81000;
                    int orbDiff = m2-m1;
                    int orbAbs = Math.abs(orbDiff);
                    int deg = Math.abs(p3)+28800;
                    int degAspect = (int) Math.floor(deg/81000);
                    int mAngle;
                    if (degAspect%2==1) {
                        mAngle = 9;
                    } else {
                        if (degAspect>16) degAspect = degAspect-16;
                        mAngle = degAspect/2;
                    }
                    sumpusOrb = orbAspect[mAngle];

                    if (checkOrb.isChecked()) sumpusOrb = 3660;
                    if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                        double sortDeg = p3*1.0;
                        if (sortDeg<0) sortDeg += 1296000.0;
                        sortDeg += 40501.0;
                        degAspect = (int) Math.floor(sortDeg/81000);
                        sortDeg = degAspect*22.5;
                        int calDeg = (int) (sortDeg*3600);
                        if (sortDeg>180) calDeg = Math.abs(calDeg-1296000);

                        if (orbDiff<0) {
                            if (orbAbs>sumpusOrb) {
                                m2=m2+81000;
                                orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                            }
                        } else if (orbAbs>sumpusOrb) {
                            m2=m2-81000;
                            orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                        }
                        if (m2<m1) orbAbs = -orbAbs;
                        String str2;
                        if (Math.abs(orbAbs)<3660 && checkOrb.isChecked()==false && mAngle%2==0) {
                            str2 = StarFont[planet2][0]+"!";
                            myEntries1 = day;
                        } else {
                            str2 = StarFont[planet2][0]+"##";
                            myEntries1 = 0;
                        }
                        int x = planet1;
                        if (planet1==0) x = 20;
                        int retroP1 = sumpusStar[planet1][day-1];
                        retroP1 = calRetro(planet1, retroP1, sumpusStar[planet1][day]);
                        int retroP2 = calRetro(planet2, sumpusStar[planet2][day-1], sumpusStar[planet2][day]);
                        String strLong = String.format(" %s%s%s", str1, strAspect[mAngle], str2)
                                +String.format(" %s%s %s%s %s", sp2Zodiac(p1, 0), Global.getRetro(retroP1), sp2Zodiac(p2, 0), Global.getRetro(retroP2), sp2Zodiac(orbAbs, 6))
                                +String.format("   %02d/%02d/%04d", day, dtime[1], dtime[2])
                                +String.format("=%s%s%s!%d!%d!%d!%d!%d", str1, strAspect[mAngle], StarFont[planet2][0], day, myEntries1, planet1, planet2, mAngle);
                        arrMP.add(strLong);
                        if (mySort==0) arrSortMP.add(String.format("%2d%2d%2d %s%05d", x, planet2, day, strLong, calDeg));
                        else if (mySort==1) arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet2, x, day, strLong, calDeg));
                    }
                }
            }
        }

        // Only the display halves are kept here. A tap on lvData2 reads the date at the end of the
        // row text.
        String[] enList = arrMP.toArray(new String[arrMP.size()]);
        String[] sortList = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] some_array = new String[sortList.length][2];
        for (int i=0;i<sortList.length;i++) {
            some_array[i][0]=sortList[i];
            some_array[i][1]=enList[i];
        }

        Arrays.sort(some_array, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String a = entry1[0];
                final String b = entry2[0];
                return a.compareTo(b);
            }
        });

        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> bodyList = new ArrayList<>();
        for (int i=0;i<enList.length;i++) {
            contentList =new ArrayList<>(Arrays.asList(some_array[i][1].split("=")));
            bodyList.add(contentList.get(0));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc, bodyList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData2.setAdapter(adapter);

        lyDaily2.setVisibility(View.VISIBLE);

    }

    /**
     * Per-day list of one transit row against one radix row in chartMode 0, 2 or 3. It works like
     * getAspectDailyDetail, but takes the radix glyph from StarFont column 2 and flags retrograde
     * motion on the transit side only.
     */
    private void getAspectDailyDetailR(int mIndex1, int mIndex2, int chartMode, int mySort) {
        int p2 = 0, sumpusOrb = 0, myEntries1 = 0;
        arrMP.clear();
        arrSortMP.clear();
        for (int day=1;day<=daymonth;day++) {
            for (int planet1=mIndex1;planet1<=mIndex1;planet1++) {
                String str1 = StarFont[planet1][0];
                for (int planet2=mIndex2;planet2<=mIndex2;planet2++) {
                    switch (chartMode) {
                        case 0: p2 = sumpusHarmonic[planet2][0]; break;
                        case 2: p2 = (sumpusHarmonic[planet2][0]+sumpusSolarArc[day])%1296000; break;
                        case 3: p2 = (sumpusHarmonic[planet2][0]+1296000-sumpusSolarArc[day])%1296000; break;
                    }
                    {
                        int p1 = sumpusStar[planet1][day];
                        int p3 = ((p2-p1));
                        int m2 = ((p2%1296000))%81000;
                        int m1 = ((p1%1296000))%81000;
                        int orbDiff = m2-m1;
                        int orbAbs = Math.abs(orbDiff);
                        int deg = Math.abs(p3)+28800;
                        int degAspect = (int) Math.floor(deg/81000);
                        int mAngle;
                        if (degAspect%2==1) {
                            mAngle = 9;
                        } else {
                            if (degAspect>16) degAspect = degAspect-16;
                            mAngle = degAspect/2;
                        }
                        sumpusOrb = orbAspect[mAngle];

                        if (checkOrb.isChecked()) sumpusOrb = 3660;
                        if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                            double sortDeg = p3*1.0;
                            if (sortDeg<0) sortDeg += 1296000.0;
                            sortDeg += 40501.0;
                            degAspect = (int) Math.floor(sortDeg/81000);
                            sortDeg = degAspect*22.5;
                            int calDeg = (int) (sortDeg*3600);
                            if (sortDeg>180) calDeg = Math.abs(calDeg-1296000);

                            if (orbDiff<0) {
                                if (orbAbs>sumpusOrb) {
                                    m2=m2+81000;
                                    orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                                }
                            } else if (orbAbs>sumpusOrb) {
                                m2=m2-81000;
                                orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                            }
                            if (m2<m1) orbAbs = -orbAbs;
                            String str2;
                            if (Math.abs(orbAbs)<3660 && checkOrb.isChecked()==false && mAngle%2==0) {
                                str2 = StarFont[planet2][2]+starTypeFont[chartMode]+"!";
                                myEntries1 = day;
                            } else {
                                str2 = StarFont[planet2][2]+starTypeFont[chartMode]+"##";
                                myEntries1 = 0;
                            }
                            int retroP1 = sumpusStar[planet1][day-1];
                            retroP1 = calRetro(planet1, retroP1, sumpusStar[planet1][day]);
                            String strLong = String.format(" %s%s%s", str1, strAspect[mAngle], str2)
                                    +String.format(" %s%s %s %s", sp2Zodiac(p1, 0), Global.getRetro(retroP1), sp2Zodiac(p2, 0), sp2Zodiac(orbAbs, 6))
                                    +String.format("   %02d/%02d/%04d", day, dtime[1], dtime[2])
                                    +String.format("=%s%s%s!%d!%d!%d!%d!%d", str1, strAspect[mAngle], StarFont[planet2][2], day, myEntries1, planet1, planet2, mAngle);
                            arrMP.add(strLong);
                            if (mySort==0) arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet1, planet2, day, strLong, calDeg));
                            else if (mySort==1) {
                                arrSortMP.add(String.format("%02d%s%07d%s", planet2, strAspectSort[mAngle], calDeg, sp2Zodiac(orbAbs, 6)));
                            }
                        }
                    }
                }

            }
        }

        String[] enList = arrMP.toArray(new String[arrMP.size()]);
        String[] sortList = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] some_array = new String[sortList.length][2];
        for (int i=0;i<sortList.length;i++) {
            some_array[i][0]=sortList[i];
        	some_array[i][1]=enList[i];
        }

        Arrays.sort(some_array, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String a = entry1[0];
                final String b = entry2[0];
                return a.compareTo(b);
            }
        });

        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> bodyList = new ArrayList<>();
        for (int i=0;i<enList.length;i++) {
            contentList =new ArrayList<>(Arrays.asList(some_array[i][1].split("=")));
            bodyList.add(contentList.get(0));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc, bodyList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData2.setAdapter(adapter);

        lyDaily2.setVisibility(View.VISIBLE);

    }

    /**
     * Lists every transit pair planet1 < planet2 that is in orb on the given day, each with the
     * span of days in the month over which the same aspect holds. It fills lvData3 and
     * arrDayEntries ("planet1!planet2!mAngle") and opens lyDaily3. The orb comes from orbAspect
     * alone; checkOrb does not change it here.
     */
    private void getAspectSingleDay(int day, int mySort) {
        int sumpusOrb = 0;
        int planetsAll = activeStar;
        arrMP3.clear();
        arrSortMP.clear();
        for (int planet1=0;planet1<=planetsAll;planet1++) {
            int p0 = sumpusStar[planet1][day];
            String str1 = StarFont[planet1][0];
            for (int planet2=1;planet2<=planetsAll;planet2++) {
                if (planet2>planet1) {

                    int p1 = sumpusStar[planet1][day];
                    int p2 = sumpusStar[planet2][day];
                    int p3 = ((p2-p1));
                    int m2 = ((p2%1296000))%81000;
                    int m1 = ((p1%1296000))%81000;
                    int orbDiff = m2-m1;
                    int orbAbs = Math.abs(orbDiff);
                    int deg = Math.abs(p3)+28800;
                    int degAspect = (int) Math.floor(deg/81000);
                    int mAngle;
                    if (degAspect%2==1) {
                        mAngle = 9;
                    } else {
                        if (degAspect>16) degAspect = degAspect-16;
                        mAngle = degAspect/2;
                    }
                    sumpusOrb = orbAspect[mAngle];

                    if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                        double sortDeg = p3*1.0;
                        if (sortDeg<0) sortDeg += 1296000.0;
                        sortDeg += 40501.0;
                        degAspect = (int) Math.floor(sortDeg/81000);
                        sortDeg = degAspect*22.5;
                        int calDeg = (int) (sortDeg*3600);
                        if (sortDeg>180) calDeg = Math.abs(calDeg-1296000);

                        if (orbDiff<0) {
                            if (orbAbs>sumpusOrb) {
                                m2=m2+81000;
                                orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                            }
                        } else if (orbAbs>sumpusOrb) {
                            m2=m2-81000;
                            orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                        }
                        if (m2<m1) orbAbs = -orbAbs;
                        String str2;
                        // A row is marked "!" when its orb is under 3660 arc-seconds and mAngle is
                        // even, without the checkOrb condition the month list adds.
                        if (Math.abs(orbAbs)<3660 && mAngle%2==0) {
                            str2 = StarFont[planet2][0]+"!";
                        } else {
                            str2 = StarFont[planet2][0]+"##";
                        }
                        int x = planet1;
                        if (planet1==0) x = 20;
                        // The date part reads "sd-ed/mm/yyyy", with the span from
                        // getAspectSingleMonth. A tap on lvData3 therefore takes its indices from
                        // arrDayEntries rather than from this text.
                        String strLong = String.format(" %s%s%s", str1, strAspect[mAngle], str2)
                                +String.format(" %s %s %s", sp2Zodiac(p0, 0), sp2Zodiac(p2, 0), sp2Zodiac(orbAbs, 6))
                                +String.format("   %s", getAspectSingleMonth(planet1, planet2, day, mAngle))+String.format("/%02d/%04d", dtime[1], dtime[2])
                                +String.format("=%d!%d!%d", planet1, planet2, mAngle);
                        arrMP3.add(strLong);
                        // Any mySort other than 0 gives second-body order; chkSort only ever holds
                        // 0 or 1.
                        if (mySort==0) arrSortMP.add(String.format("%2d%2d%2d %s%05d", x, planet2, day, strLong, calDeg));
                        else arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet2, x, day, strLong, calDeg));
                    }
                }
            }
        }

        String[] enList = arrMP3.toArray(new String[arrMP3.size()]);
        String[] sortList = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] some_array = new String[sortList.length][2];
        for (int i=0;i<sortList.length;i++) {
            some_array[i][0]=sortList[i];
            some_array[i][1]=enList[i];
        }

        Arrays.sort(some_array, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String a = entry1[0];
                final String b = entry2[0];
                return a.compareTo(b);
            }
        });

        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> bodyList = new ArrayList<>();
        ArrayList<String> idList = new ArrayList<>();
        for (int i=0;i<enList.length;i++) {
            contentList =new ArrayList<>(Arrays.asList(some_array[i][1].split("=")));
            bodyList.add(contentList.get(0));
            idList.add(contentList.get(1));
        }
        arrDayEntries = idList.toArray(new String[idList.size()]);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc, bodyList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData3.setAdapter(adapter);

        lyDaily3.setVisibility(View.VISIBLE);
        // The header shows the chosen day as "dd/mm/yyyy", which a tap on tvYearResult3 returns.
        tvYearResult3.setText(String.format("%02d/%02d/%04d", day, dtime[1], dtime[2]));
    }

    /**
     * Single-day list of transit rows 1 to 10 against all radix rows 1 to 21, whatever checkTnps
     * says, in chartMode 0, 2 or 3. getAspectSingleMonthR supplies each day span.
     */
    private void getAspectSingleDayR(int day, int chartMode, int mySort) {
        int sumpusOrb = 0;
	    int p2 = 0, p1 = 0, p0 = 0;
	    int planetsAll = 21;

        arrMP3.clear();
        arrSortMP.clear();
        for (int planet1=1;planet1<=10;planet1++) {
            String str1 = StarFont[planet1][0];
            for (int planet2=1;planet2<=planetsAll;planet2++) {
                switch (chartMode) {
                    case 0: p2 = sumpusHarmonic[planet2][0]; break;
                    case 2: p2 = (sumpusHarmonic[planet2][0]+sumpusSolarArc[day])%1296000; break;
                    case 3: p2 = (sumpusHarmonic[planet2][0]+1296000-sumpusSolarArc[day])%1296000; break;
                }
                {
                    p1 = sumpusStar[planet1][day];
                    p0 = p1;
                    int p3 = ((p2-p1));
                    int m2 = ((p2%1296000))%81000;
                    int m1 = ((p1%1296000))%81000;
                    int orbDiff = m2-m1;
                    int orbAbs = Math.abs(orbDiff);
                    int deg = Math.abs(p3)+28800;
                    int degAspect = (int) Math.floor(deg/81000);
                    int mAngle;
                    if (degAspect%2==1) {
                        mAngle = 9;
                    } else {
                        if (degAspect>16) degAspect = degAspect-16;
                        mAngle = degAspect/2;
                    }
                    sumpusOrb = orbAspect[mAngle];

                    if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                        double sortDeg = p3*1.0;
                        if (sortDeg<0) sortDeg += 1296000.0;
                        sortDeg += 40501.0;
                        degAspect = (int) Math.floor(sortDeg/81000);
                        sortDeg = degAspect*22.5;
                        int calDeg = (int) (sortDeg*3600);
                        if (sortDeg>180) calDeg = Math.abs(calDeg-1296000);

                        if (orbDiff<0) {
                            if (orbAbs>sumpusOrb) {
                                m2=m2+81000;
                                orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                            }
                        } else if (orbAbs>sumpusOrb) {
                            m2=m2-81000;
                            orbAbs = getCalAspect(Math.abs(orbAbs-81000), sumpusOrb);
                        }
                        if (m2<m1) orbAbs = -orbAbs;
                        String str2;
                        if (Math.abs(orbAbs)<3660 && mAngle%2==0) {
                            str2 = StarFont[planet2][2]+starTypeFont[chartMode]+"!";
                        } else {
                            str2 = StarFont[planet2][2]+starTypeFont[chartMode]+"##";
                        }
                        // Positions here are formatted at sp2Zodiac level 5; the month lists use
                        // level 0.
                        String strLong = String.format(" %s%s%s", str1, strAspect[mAngle], str2)
                                +String.format(" %s %s %s", sp2Zodiac(p0, 5), sp2Zodiac(p2, 5), sp2Zodiac(orbAbs, 6))
                                + "  "+getAspectSingleMonthR(planet1, planet2, day, mAngle, chartMode)+String.format("/%02d/%04d", dtime[1], dtime[2])
                                +String.format("=%d!%d!%d", planet1, planet2, mAngle);
                        arrMP3.add(strLong);
                        if (mySort==0) arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet1, planet2, day, strLong, calDeg));
                        else arrSortMP.add(String.format("%2d%2d%2d %s%05d", planet2, planet1, day, strLong, calDeg));
                    }
                }

            }
        }

        String[] enList = arrMP3.toArray(new String[arrMP3.size()]);
        String[] sortList = arrSortMP.toArray(new String[arrSortMP.size()]);
        String[][] some_array = new String[sortList.length][2];
        for (int i=0;i<sortList.length;i++) {
            some_array[i][0]=sortList[i];
            some_array[i][1]=enList[i];
        }

        Arrays.sort(some_array, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String a = entry1[0];
                final String b = entry2[0];
                return a.compareTo(b);
            }
        });

        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> bodyList = new ArrayList<>();
        ArrayList<String> idList = new ArrayList<>();
        for (int i=0;i<enList.length;i++) {
            contentList =new ArrayList<>(Arrays.asList(some_array[i][1].split("=")));
            bodyList.add(contentList.get(0));
            idList.add(contentList.get(1));
        }
        arrDayEntries = idList.toArray(new String[idList.size()]);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.mytextsolararc, bodyList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv1 = (TextView) view.findViewById(R.id.text1);
                tv1.setTextColor(Color.DKGRAY);
                tv1.setTypeface(fonts[0]);
                return view;
            }
        };

        lvData3.setAdapter(adapter);

        lyDaily3.setVisibility(View.VISIBLE);
        tvYearResult3.setText(String.format("%02d/%02d/%04d", day, dtime[1], dtime[2]));

    }

    // Returns the "start-end" day span of the aspect run that contains the given day
    private String getAspectSingleMonth(int mIndex1, int mIndex2, int day, int aspectIndex) {

        // Scans days 1 to daymonth for runs of the given aspect between the pair and stops at the
        // run that contains day. Days classed as another aspect are skipped and neither extend nor
        // end a run. A run ends only at the second matching out-of-orb day in a row, so a single
        // missed day inside a run is bridged.
        int sumpusOrb = 0;
        String strStart = "", strEnd = "";
        int myTemp1 = 0, inRange = 0;
        int[] md = {0, 0};

        for (int day2=1;day2<=daymonth;day2++) {
            int planet1=mIndex1;
                int planet2=mIndex2;

                    int p1 = sumpusStar[planet1][day2];
                    int p2 = sumpusStar[planet2][day2];

                    int orbAbs = Math.abs(((p2%1296000))%81000-((p1%1296000))%81000);
                    int deg = Math.abs(p2-p1)+28800;
                    int degAspect = (int) Math.floor(deg/81000);
                    int mAngle;
                    if (degAspect%2==1) {
                        mAngle = 9;
                    } else {
                        if (degAspect>16) degAspect = degAspect-16;
                        mAngle = degAspect/2;
                    }

                    if (mAngle==aspectIndex) {
                        sumpusOrb = orbAspect[mAngle];
                        if ((orbAbs>=-sumpusOrb && orbAbs<=sumpusOrb) || (orbAbs>=81000-sumpusOrb && orbAbs<=81000+sumpusOrb)) {
                            myTemp1++;
                            if (myTemp1==1) {
                                strStart = String.format("%02d", day2);
                                md[0] = day2;
                            }
                            if (myTemp1>=1) {
                                strEnd = String.format("%02d", day2);
                                md[1] = day2;
                            }
                            inRange = 1;
                        } else if (myTemp1>0 && inRange==0){
                            // Hits on days 3, 4 and 5 and misses on 6 and 7, with day 4: day 6
                            // clears inRange, day 7 finds 4 inside 3..5 and stops the scan, and
                            // the result is "03-05".
                            if (day>=md[0] && day<=md[1]) break;
                            // The run did not contain day, so counting starts again, and the next
                            // hit overwrites strStart.
                            md[0] = 0;
                            md[1] = 0;
                            myTemp1=0;
                        } else {
                            inRange = 0;
                        }
                    }

        }
        // If no day of the month is a hit, the result is "-".
        return  strStart+"-"+strEnd;
    }

    /**
     * Same run search as getAspectSingleMonth, except that p2 is the radix point for each day2,
     * fixed or plus or minus that day's solar arc according to chartMode.
     */
    private String getAspectSingleMonthR(int mIndex1, int mIndex2, int day, int aspectIndex, int chartMode) {

        int sumpusOrb = 0;
        String strStart = "", strEnd = "";
        int myTemp1 = 0, inRange = 0;
        int p2 = 0;
        int[] md = {0, 0};

        for (int day2=1;day2<=daymonth;day2++) {
            int planet1=mIndex1;
                int planet2=mIndex2;

                    switch (chartMode) {
                        case 0: p2 = sumpusHarmonic[planet2][0]; break;
                        case 2: p2 = (sumpusHarmonic[planet2][0]+sumpusSolarArc[day2])%1296000; break;
                        case 3: p2 = (sumpusHarmonic[planet2][0]+1296000-sumpusSolarArc[day2])%1296000; break;
                    }

                    int p1 = sumpusStar[planet1][day2];
                {
                    int orbAbs = Math.abs(((p2%1296000))%81000-((p1%1296000))%81000);
                    int deg = Math.abs(p2-p1)+28800;
                    int degAspect = (int) Math.floor(deg/81000);
                    int mAngle;
                    if (degAspect%2==1) {
                        mAngle = 9;
                    } else {
                        if (degAspect>16) degAspect = degAspect-16;
                        mAngle = degAspect/2;
                    }

                    if (mAngle==aspectIndex) {
                        sumpusOrb = orbAspect[mAngle];
                        if ((orbAbs >= -sumpusOrb && orbAbs <= sumpusOrb) || (orbAbs >= 81000 - sumpusOrb && orbAbs <= 81000 + sumpusOrb)) {
                            myTemp1++;
                            if (myTemp1 == 1) {
                                strStart = String.format("%02d", day2);
                                md[0] = day2;
                            }
                            if (myTemp1 >= 1) {
                                strEnd = String.format("%02d", day2);
                                md[1] = day2;
                            }
                            inRange = 1;
                        } else if (myTemp1 > 0 && inRange == 0) {
                            if (day >= md[0] && day <= md[1]) break;
                            md[0] = 0;
                            md[1] = 0;
                            myTemp1 = 0;
                        } else {
                            inRange = 0;
                        }
                    }
                }
        }
        return  strStart+"-"+strEnd;
    }

    /**
     * Returns the longitudes of rows 1 to activeStar at JD (UT) in whole arc-seconds, with
     * fractions cut off; index 0 is left 0. swe_calc_ut puts the ecliptic longitude in degrees
     * into xx[0], so 123.5° becomes 444600.
     */
    private int[] getSumpusStar(SwissEph sw, double JD) {
        int[] sumpusStar = new int[activeStar + 1];
        int iflag = 0;
        int ipl;
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();

        if (chkTropical==1) iflag += SweConst.SEFLG_SIDEREAL;

        for(int i=1;i<=activeStar;i++){
            ipl = planetg[i];
            sw.swe_calc_ut(JD, ipl, iflag, xx, serr);
            sumpusStar[i]=(int)(xx[0]*3600);
        }

        return sumpusStar;
    }

    /**
     * The same calculation for a single body given by its Swiss Ephemeris number, with the same
     * flags and truncation.
     */
    private int calSumpusOneFromJD(SwissEph sw1, int myplanet, double JDTemp) {
        int calSumpusOneFromJD_return;
        int iflag = 0;
        int ipl;
	    double[] xx = new double[6];
	    StringBuffer serr = new StringBuffer();

        if (chkTropical==1) iflag += SweConst.SEFLG_SIDEREAL;

        ipl = myplanet;
        sw1.swe_calc_ut(JDTemp, ipl, iflag, xx, serr);
        calSumpusOneFromJD_return = (int)(xx[0]*3600);

        return calSumpusOneFromJD_return;
    }

    /**
     * Solar arc in arc-seconds for the instant JDTemp. The body planetg[1] is taken at the radix
     * instant plus one day for every DofY days elapsed, and radix row 3 of sumpusHarmonic is
     * subtracted modulo 360°. For example, 3652.42 days after the radix gives a progressed instant
     * 10 days after it.
     */
    private int getSolarArc(double JDradix, double JDTemp) {
        int getSolarArc;
        int localplanet = planetg[1];
        double myJulianDay = JDradix + (JDTemp - JDradix)/DofY;
	    int s = calSumpusOneFromJD(sw, localplanet, myJulianDay);
        // Adding 1296000 before the modulo keeps the arc within 0..1295999 when the progressed
        // position is below the radix one.
        getSolarArc = (s+1296000-sumpusHarmonic[3][0])%1296000;
        return getSolarArc;
    }

    /**
     * Returns sumpusOrb1 when it equals sumpusOrb, and otherwise its remainder by sumpusOrb.
     * Callers pass a distance already within the orb, so it comes back unchanged: (3000, 3900)
     * gives 3000 and (3900, 3900) gives 3900.
     */
    private int getCalAspect(int sumpusOrb1, int sumpusOrb) {
        int getCalAspect;
        if (sumpusOrb1==sumpusOrb) {
            getCalAspect = sumpusOrb1;
        } else {
            getCalAspect = sumpusOrb1%sumpusOrb;
        }
        return getCalAspect;
    }

    /**
     * Returns the Julian day in UT for a local date array (day, month, year, hour, minute,
     * second). SweDate gives the Julian day of the clock time, then timezone hours are subtracted;
     * 7 hours removes 0.2916667 day. The SweDate is also kept in sd.
     */
    private double calJulianDay(int covertDate[], double timezone, int method) {

        //Convert Time zone to UTC
        int y = covertDate[2];
        int m = covertDate[1];
        int d = covertDate[0];
        // Time of day in decimal hours; 06:30:00 gives 6.5.
        double t = covertDate[3] + (covertDate[4] / 60.0) + (covertDate[5] / 3600.0);

        sd = new SweDate(y, m, d, t);
        return sd.getJulDay() - timezone/24.0;

    }

    /**
     * Returns 1 when the longitude decreased from x1 to x2, and 0 otherwise. Row 2 always returns
     * 0.
     */
    private int calRetro(int planet, int x1, int x2) {

        int calRetro;

        if (planet==2) return 0;

	    // กรณีที่ ลองจิจูด อยู่ใกล้ 0 องศา จะ เปลี่ยนค่าที่ เทียบกับ ราศี ตุล เพื่อเลี่ยงการ false ที่ รอยต่อ ของ เมษ
        if (x1>1285200 || x1<10800) {
            x1=(x1+648000)%1296000;
            x2=(x2+648000)%1296000;
        }

        // With x1 1295000 and x2 500 a plain comparison would show a decrease. After the 180°
        // shift they become 647000 and 648500, an increase, so the result is 0.
        if (x2<x1) {
            calRetro = 1;
        } else {
            calRetro = 0;
        }

        return calRetro;
    }

    /**
     * Builds the body glyph table. Rows 0 to 18 get a glyph in column 0 and a two-letter label in
     * column 1; rows 0 to 25 get a point glyph in column 2. Rows 19 to 25 have no columns 0 or 1,
     * so only column 2 is safe for every radix row.
     */
    private String[][] arrStarFont() {
        String[][] arrStar = new String[26][3];

        String[] starFont = {"a", "d", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v"};
        String[] starEng = {"AR", "SU", "NO", "ME", "VE", "MA", "JU", "SA", "UR", "NE", "PL", "CU", "HA", "ZE", "KR", "AP", "AD", "VU", "PO"};
        String[] pointFont = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", String.valueOf(Character.toChars(123)),String.valueOf(Character.toChars(125)),String.valueOf(Character.toChars(93)),String.valueOf(Character.toChars(91))};

        for (int i=0;i<=18;i++) {
            arrStar[i][0]=starFont[i];
            arrStar[i][1]=starEng[i];
        }
        // The local pointFont has 26 entries, one for each row of the table.
        for (int i=0;i<=25;i++) {
            arrStar[i][2] = pointFont[i];
        }
        return arrStar;
    }

    /**
     * Sign table for the 12 signs: column 0 glyph, column 1 three-letter name, column 2 two-letter
     * code.
     */
    private String[][] arrZodiacFont() {

        String[][] arrSign = new String[12][3];

        String[] signFont = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        String[] signEng = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};
        String[] signThai = {"AR", "TA", "GE", "CN", "LE", "VI", "LI", "SC", "SG", "CP", "AQ", "PI"};

        for (int i=0;i<=11;i++) {
            arrSign[i][0]=signFont[i];
            arrSign[i][1]=signEng[i];
            arrSign[i][2]=signThai[i];
        }

        return arrSign;
    }

    /**
     * Gregorian month length; m must be 1 to 12. February has 29 days when the year is divisible
     * by 4, except centuries not divisible by 400.
     */
    private int dayOfMonth(int m, int y) {
        int month[] = {0, 31, 0, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if( m != 2 ) return( month[m] );
        else if( (y%4)==0 && ( (y%100)!=0 || (y%400)==0 ) )    return(29);  //leap    year
        else  return( 28);
    }

    /**
     * Returns 1 for a Gregorian leap year and 0 otherwise. It also sets arrDay[2] to 29 or 28 and
     * stopyear to 365 or 364.
     */
    private int checkLeafYear(int y){
        int temp = 0;
        if( (y%4)==0 && ( (y%100)!=0 || (y%400)==0 ) )    temp = 1;
        else temp = 0;
        arrDay[2] = 28 + temp;
        stopyear = 364+temp;
        return temp;
    }

    /**
     * UTC timestamp "yyyyMMddHHmmss" used in the names of shared image files.
     */
    private String getDateTimeNow(double utc){
        String getDateTimeNow = "";
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The fields are written in year, month, day order. The result is used only as a unique
        // file name.
        getDateTimeNow = String.format("%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), (calendar.get(Calendar.DAY_OF_MONTH)), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        return getDateTimeNow;
    }

    /**
     * Hides the soft keyboard of the focused view. With nothing focused it does nothing.
     */
    private void hideMyKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Formats an arc-second value through Global.sp2Zodiac; levels 0, 5 and 6 are used in this
     * class.
     */
    private String sp2Zodiac(int sp1, int level) {

        return Global.sp2Zodiac(sp1, level);
    }

    /**
     * Locks the screen to portrait unless that was already requested.
     */
    protected void setOrientation(){
        int orien = this.getRequestedOrientation();
        if (orien!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Draws fragment_1 at its measured size into a new ARGB bitmap and shows it in imgZoomCrop.
     * The zoom panels are hidden while drawing and shown again afterwards with the save and share
     * buttons.
     */
    private void setCropImage(){

        lyZoomCropAll.setVisibility(View.INVISIBLE);
        lyBtnZoom.setVisibility(View.INVISIBLE);
        Bitmap bmp = Bitmap.createBitmap(fragment_1.getMeasuredWidth(), fragment_1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        fragment_1.draw(canvas);
        imgZoomCrop.setImageBitmap(bmp);
        lyZoomCropAll.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Crop Image", Toast.LENGTH_SHORT).show();
        lyBtnZoom.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    /**
     * The back item closes the topmost open panel in this order: pair detail or zoom, then single
     * day, then the month panel. It finishes the activity only when none of these is open. The
     * crop item captures fragment_1 into the zoom view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_back) {
            hideMyKeyboard();

            if (lyDaily2.getVisibility()==View.VISIBLE || lyBtnZoom.getVisibility()==View.VISIBLE) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyDaily2.setVisibility(View.INVISIBLE);
                if (lyBtnZoom.getVisibility()==View.VISIBLE) lyDaily.setVisibility(View.INVISIBLE);

            } else if (lyDaily3.getVisibility()==View.VISIBLE) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyDaily3.setVisibility(View.INVISIBLE);

            } else if (lyDaily.getVisibility()==View.VISIBLE) {
                lyBtnZoom.setVisibility(View.INVISIBLE);
                lyZoomCropAll.setVisibility(View.INVISIBLE);
                lyDaily.setVisibility(View.INVISIBLE);

            } else {
                EphemerisEvent.this.finish();
            }
            return true;
        }

        if (id == R.id.action_crop) {
            setCropImage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases the ephemeris files held by sw before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (sw != null) sw.swe_close();
        super.onDestroy();
    }

    /**
     * Same layered close as the back menu item; the system back runs only when no panel is
     * visible.
     */
    @Override
    public void onBackPressed() {
        hideMyKeyboard();
        if (lyDaily2.getVisibility()==View.VISIBLE || lyBtnZoom.getVisibility()==View.VISIBLE) {
            lyBtnZoom.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyDaily2.setVisibility(View.INVISIBLE);
            if (lyBtnZoom.getVisibility()==View.VISIBLE) lyDaily.setVisibility(View.INVISIBLE);

        } else if (lyDaily3.getVisibility()==View.VISIBLE) {
            lyBtnZoom.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyDaily3.setVisibility(View.INVISIBLE);

        } else if (lyDaily.getVisibility()==View.VISIBLE) {
            lyBtnZoom.setVisibility(View.INVISIBLE);
            lyZoomCropAll.setVisibility(View.INVISIBLE);
            lyDaily.setVisibility(View.INVISIBLE);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard again after the views' state has been restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hideMyKeyboard();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
